/*
 * Holds two LinearLayouts and three TextViews as package-private fields, with no behaviour.
 */
package in.sylanor.adlabs;

import android.widget.LinearLayout;
import android.widget.TextView;

class Holder {
    LinearLayout linUp, linDown;
    TextView txt_qty, txt_candCategory, txt_candRs;
}
