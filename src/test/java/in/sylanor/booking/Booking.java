package in.sylanor.booking;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.adlabs.themepark.R;

import in.sylanor.testing.Flow;

import org.robolectric.RuntimeEnvironment;

/** Steps the booking tests share (the same ids serve the parks' and the hotel's screens). */
public final class Booking {
    private Booking() {
    }

    /** Opens a date screen, taps a quick pick (or, for 0, the month's last day) and opens the ticket screen. */
    static Activity pickDate(Class<? extends Activity> dateScreen, int quickPick) {
        Activity date = Flow.launch(new Intent(RuntimeEnvironment.getApplication(), dateScreen));
        if (quickPick != 0) {
            date.findViewById(quickPick).performClick();
        } else {
            GridView grid = date.findViewById(R.id.calendar);
            grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
        }
        return Flow.launch(Flow.nextStarted(date));
    }

    /** Taps "+" of a ticket type (row) of a ticket group, times times. */
    static void tickets(Activity screen, int group, int row, int times) {
        ExpandableListView list = screen.findViewById(R.id.Explv);
        Flow.idleUntil(() -> list.getExpandableListAdapter() != null);
        View child = list.getExpandableListAdapter().getChildView(group, 0, true, null, list);
        ListView rows = child.findViewById(R.id.listView1);
        View r = rows.getAdapter().getView(row, null, rows);
        for (int i = 0; i < times; i++) r.findViewById(R.id.lin_up).performClick();
    }

    /** Taps "+" of the child row of an expandable list (packages, add-ons), times times. */
    static void plus(Activity screen, int listId, int group, int times) {
        ExpandableListView list = screen.findViewById(listId);
        Flow.idleUntil(() -> list.getExpandableListAdapter() != null);
        View child = list.getExpandableListAdapter().getChildView(group, 0, true, null, list);
        for (int i = 0; i < times; i++) child.findViewById(R.id.lin_up).performClick();
    }

    /**
     * Fills the booker's fields that the signed-in profile leaves empty (a pin code that takes cash on delivery), and
     * takes the driver from the booker.
     */
    static void visitor(Activity details) {
        ((TextView) details.findViewById(R.id.edtdb)).setText("15 Aug 1990");
        ((EditText) details.findViewById(R.id.edit_address)).setText("12 Hill Road");
        ((EditText) details.findViewById(R.id.edit_pincode)).setText("400058");
        ((EditText) details.findViewById(R.id.edit_state)).setText("Maharashtra");
        ((EditText) details.findViewById(R.id.edit_city)).setText("Mumbai");
        if (details.findViewById(R.id.lin_car).getVisibility() == View.VISIBLE) {
            details.findViewById(R.id.check_copy_car).performClick();
        }
    }

    /** Waits until the cart shows the total (the local sum shows first, then the priced one), and checks it. */
    public static void cartTotal(Activity cart, String expected) {
        TextView total = cart.findViewById(R.id.txt_cart_total);
        try {
            Flow.idleUntil(() -> total.getText().toString().equals(expected));
        } catch (AssertionError e) {
            assertEquals(expected, total.getText().toString());
        }
    }

    /** Waits for the cart's priced total ("...: 1234.5 INR"; the local sum shows no decimals) and returns it. */
    static String priced(Activity cart) {
        TextView total = cart.findViewById(R.id.txt_cart_total);
        Flow.idleUntil(() -> total.getText().toString().matches(".*: \\d+\\.\\d+ INR"));
        return total.getText().toString();
    }

    /** Opens the cart's promo field, types the code and applies it. */
    public static void promo(Activity cart, String code) {
        cart.findViewById(R.id.txt_apply_promo).performClick();
        EditText edit = cart.findViewById(R.id.edit_promo);
        edit.setText(code);
        cart.findViewById(R.id.txt_use_promo_code).performClick();
    }
}
