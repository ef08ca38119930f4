package in.sylanor.testing;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.adlabs.themepark.R;

import in.sylanor.data.IksulaOrderListData;

import org.robolectric.RuntimeEnvironment;

/** A park's booking history screen and the order view that its row opens. */
public final class History {
    private History() {
    }

    /** Opens the history screen, checks that it lists just this order, and opens its view once the order is shown. */
    public static Activity viewOfOnlyOrder(Class<? extends Activity> historyScreen, String order) {
        Activity history = Flow.launch(new Intent(RuntimeEnvironment.getApplication(), historyScreen));
        ListView list = history.findViewById(R.id.list);
        Flow.idleUntil(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(order, ((IksulaOrderListData) list.getAdapter().getItem(0)).getOrder_id());
        list.performItemClick(null, 0, 0);
        return shows(Flow.launch(Flow.nextStarted(history)), order);
    }

    /** Taps "View Booking" on a success screen, and checks that the screen it opens shows this order. */
    public static Activity viewFromSuccess(Activity success, String order) {
        return shows(Flow.next(success, R.id.btn_view_booking), order);
    }

    private static Activity shows(Activity view, String order) {
        Flow.idleUntil(() -> Flow.text(view, R.id.txt_cart_total).startsWith("TOTAL"));
        assertEquals("Transaction ID : " + order, Flow.text(view, R.id.txt_detail));
        return view;
    }
}
