/*
 * An empty serializable class that declares no fields or methods.
 */
package in.sylanor.data;

import java.io.Serializable;

public class PluChildItemsModel implements Serializable {
}
