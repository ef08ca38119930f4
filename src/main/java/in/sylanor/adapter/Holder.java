/*
 * Package-private plain holder bundling three TextView and two LinearLayout references, with no
 * behavior of its own.
 */
package in.sylanor.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

class Holder{
	 TextView txt_qty,txt_candRs,txt_candCategory;
	 LinearLayout linUp,linDown;
}
