package in.sylanor.coupons;


import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.adlabs.themepark.R;

import in.sylanor.adlabs.AcProductList;
import in.sylanor.testing.Flow;

import java.lang.reflect.Field;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** Steps the coupon tests share: picking a product in the list, and accepting a dialog. */
final class Coupons {
    private Coupons() {
    }

    /** Taps the product at a grid position (and the visual id in its popup, if given); returns the screen started. */
    static Intent pick(int position, String visualId) throws Exception {
        AcProductList list = Flow.launch(new Intent(RuntimeEnvironment.getApplication(), AcProductList.class));
        GridView grid = list.findViewById(R.id.gridView1);
        Flow.idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > position);
        grid.performItemClick(null, position, 0);
        if (visualId != null) {
            Field f = AcProductList.class.getDeclaredField("popupWindow");
            f.setAccessible(true);
            View row = find(((PopupWindow) f.get(list)).getContentView(), visualId);
            row.performClick();
        }
        return Flow.nextStarted(list);
    }

    static View find(View v, String text) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE && text.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Presses the positive button of the latest dialog (its listener runs through the main looper). */
    static void accept() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }
}
