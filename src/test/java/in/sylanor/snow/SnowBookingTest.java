package in.sylanor.snow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.adlabs.themepark.R;

import in.sylanor.adlabs.AcSnowParkBookingHistory;
import in.sylanor.adlabs.AcSnowParkSelectDate;
import in.sylanor.adlabs.AcSnowParkTicketsPackage;
import in.sylanor.adlabs.AcSnowParkTransFail;
import in.sylanor.adlabs.AcSnowParkTransSuccess;
import in.sylanor.adlabs.AcSnowparkUserDetails;
import in.sylanor.booking.Booking;
import in.sylanor.data.BookingHistoryData;
import in.sylanor.data.impl.BookingHistoryImpl;
import in.sylanor.testing.AppData;
import in.sylanor.testing.Backend;
import in.sylanor.testing.Flow;
import in.sylanor.testing.History;
import in.sylanor.testing.PaymentPage;
import in.sylanor.util.Constant;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** Snow park booking against the back-end replacement: time slots, add-ons, payment, history. */
@RunWith(RobolectricTestRunner.class)
public class SnowBookingTest {
    /**
     * Every test here needs the back-end before any screen loads slots or prices.
     */
    @Before
    public void setUp() {
        Backend.start();
    }

    /** The date screen as the snow home opens it; taps a quick pick (0: the month's last day); the ticket screen. */
    static Activity tickets(int quickPick) {
        // The "from" extra marks the snow home as the caller of the date screen.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), AcSnowParkSelectDate.class).putExtra("from", "snow_home");
        Activity date = Flow.launch(i);
        // A non-zero argument is taken as the view id of a quick-pick button; 0 instead taps the
        // calendar grid's last cell.
        if (quickPick != 0) {
            date.findViewById(quickPick).performClick();
        } else {
            GridView grid = date.findViewById(R.id.calendar);
            // Taps adapter position count - 1; with 35 cells that is position 34.
            grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
        }
        Activity tickets = Flow.launch(Flow.nextStarted(date));
        ExpandableListView list = tickets.findViewById(R.id.Explv);
        // The ticket groups arrive asynchronously, so wait until the list has an adapter.
        Flow.idleUntil(() -> list.getExpandableListAdapter() != null);
        return tickets;
    }

    /** Taps "+" of a ticket type (row) of the first ticket group, times times. */
    static void plus(Activity tickets, int row, int times) {
        ExpandableListView list = tickets.findViewById(R.id.Explv);
        // Ticket types sit in an inner ListView inside child 0 of group 0, bound fresh here to
        // reach its rows.
        ListView rows = list.getExpandableListAdapter().getChildView(0, 0, true, null, list).findViewById(R.id.listView1);
        View r = rows.getAdapter().getView(row, null, rows);
        // Each click of the row's up control adds one of that type, so times 2 gives a quantity of
        // 2.
        for (int i = 0; i < times; i++) r.findViewById(R.id.lin_up).performClick();
    }

    static void slot(Activity tickets, int which) {
        // Opens the slot chooser; clickOnItem then picks entry which of the latest dialog, e.g. 0
        // for the first slot offered.
        tickets.findViewById(R.id.tvSnowParkTimeslots).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
    }

    /** Fills the booker's fields that the signed-in profile leaves empty, and opens the cart with its priced total. */
    static Activity cart(Activity details) {
        ((TextView) details.findViewById(R.id.edtdb)).setText("15 Aug 1990");
        ((EditText) details.findViewById(R.id.edit_address)).setText("4 Snow Lane");
        ((EditText) details.findViewById(R.id.edit_pincode)).setText("400058");
        ((EditText) details.findViewById(R.id.edit_state)).setText("Maharashtra");
        ((EditText) details.findViewById(R.id.edit_city)).setText("Mumbai");
        // The cart is priced asynchronously and its total shows a decimal point only once priced,
        // so wait for one.
        Activity cart = Flow.next(details, R.id.txt_proceed);
        TextView total = cart.findViewById(R.id.txt_cart_total);
        Flow.idleUntil(() -> total.getText().toString().contains("."));
        return cart;
    }

    static double total(Activity cart) {
        // Keeps only digits and dots, so "CART TOTAL: 1652.0  INR" parses as 1652.0.
        return Double.parseDouble(Flow.text(cart, R.id.txt_cart_total).replaceAll("[^0-9.]", ""));
    }

    @Test
    public void unpaidPackageWithASessionAndAPromoCodeThenOtherTicketsByCashOnDelivery() throws Exception {
        // Each test uses its own number, because the back-end keeps orders for the whole JVM and
        // lastOrder looks them up by number.
        String phone = "9840000001";
        // Going through the number screen also stores the cash-on-delivery pin codes that the
        // second booking pays with.
        AppData.signedInThroughTheNumberScreen(phone);
        Activity tickets = tickets(0);
        // The ticket screen receives its slot list as an intent extra.
        assertEquals(Arrays.asList("10:00 AM - 11:00 AM", "12:00 PM - 1:00 PM", "3:00 PM - 4:00 PM"),
                tickets.getIntent().getStringArrayListExtra("timeslot_list"));
        plus(tickets, 0, 1);
        // The subtotal is a static field of the ticket screen, read directly, holding a text like
        // "800 INR".
        String ticketOnly = AcSnowParkTicketsPackage.txt_subtotal.getText().toString();
        ExpandableListView packages = tickets.findViewById(R.id.Explv_pack);
        View family = packages.getExpandableListAdapter().getChildView(0, 0, true, null, packages);
        family.findViewById(R.id.lin_up).performClick();
        // Adding the package adds its own subtotal: the " INR" suffix is stripped from both texts
        // for the sum and appended again.
        assertEquals(Integer.parseInt(ticketOnly.replace(" INR", "")) + Integer.parseInt(
                Flow.text(family, R.id.SubTotal).replace(" INR", "")) + " INR", AcSnowParkTicketsPackage.txt_subtotal.getText().toString());
        // A slot must be chosen before leaving the ticket screen; the second test shows the
        // refusal without one.
        slot(tickets, 0);
        Activity addons = Flow.next(tickets, R.id.btn_addon);
        assertEquals("10:00 AM - 11:00 AM", addons.getIntent().getStringExtra("mytimeslot"));
        String id = (String) Backend.call("TicketApi", "lastOrder", phone);
        assertEquals(Arrays.asList("501x1", "511x1"), Backend.call("TicketApi", "lines", id));

        ExpandableListView sessions = addons.findViewById(R.id.Explv_pack_snomagica);
        // The session list fills asynchronously, so wait for its adapter.
        Flow.idleUntil(() -> sessions.getExpandableListAdapter() != null);
        String before = Flow.text(addons, R.id.txt_subtotal);
        Spinner slots = sessions.getExpandableListAdapter().getChildView(0, 0, true, null, sessions)
                .findViewById(R.id.auto_location1);
        // Selects position 1 and calls the listener directly with the same position, so the screen
        // handles the choice before the next step.
        slots.setSelection(1, false);
        slots.getOnItemSelectedListener().onItemSelected(slots, null, 1, 1);
        String session = slots.getSelectedItem().toString();
        // The list binds its rows again (a group click measures them); the chosen session stays.
        sessions.getExpandableListAdapter().getChildView(0, 0, true, null, sessions).findViewById(R.id.lin_up).performClick();
        // One session add-on raises the subtotal by 300, e.g. 2300 INR becomes 2600 INR.
        assertEquals(Integer.parseInt(before.replace(" INR", "")) + 300 + " INR",
                Flow.text(addons, R.id.txt_subtotal));
        Activity cart = cart(Flow.next(addons, R.id.rel_addons));
        // Reaching the cart adds the session add-on as a third line of the same order.
        assertEquals(Arrays.asList("501x1", "511x1", "531x1"), Backend.call("TicketApi", "lines", id));
        assertEquals(3, ((ListView) cart.findViewById(R.id.list)).getAdapter().getCount());
        assertEquals("Snomagica", Backend.order(id).get("unit"));
        // The order's timeslot becomes the session chosen in the spinner.
        assertEquals(session, Backend.order(id).get("timeslot"));
        double full = total(cart);
        Booking.promo(cart, "SNOW15");
        // Promo pricing is asynchronous, so wait until the total changes.
        Flow.idleUntil(() -> total(cart) != full);
        // The code takes 15% off the whole total: 2000.0 becomes 1700.0.
        assertEquals(full * 0.85, total(cart), 0.01);

        Activity payment = Flow.next(cart, R.id.txt_proceed);
        Intent fail = PaymentPage.answer(PaymentPage.netBanking(payment));
        assertEquals(AcSnowParkTransFail.class.getName(), fail.getComponent().getClassName());
        Activity screen = Flow.launch(fail);
        // The failure screen shows the order id as the booking id.
        assertEquals(id, Flow.text(screen, R.id.txt_booking_id));
        Flow.idleUntil(() -> "failed".equals(Backend.order(id).get("status")));

        // A second booking, other tickets straight to the cart: no add-on, package or promo code of the first.
        tickets = tickets(0);
        // Two of ticket type 1; lin_cart skips the add-ons screen and goes to the booker's
        // details.
        plus(tickets, 1, 2);
        slot(tickets, 0);
        Activity second = cart(Flow.next(tickets, R.id.lin_cart));
        String order = (String) Backend.call("TicketApi", "lastOrder", phone);
        // Only the new line: the package, add-on and promo code of the first order are not carried
        // over.
        assertEquals(Arrays.asList("502x2"), Backend.call("TicketApi", "lines", order));
        assertEquals(1, ((ListView) second.findViewById(R.id.list)).getAdapter().getCount());
        assertEquals("", Backend.order(order).get("coupon"));
        Intent done = PaymentPage.cashOnDelivery(Flow.next(second, R.id.txt_proceed));
        assertEquals(AcSnowParkTransSuccess.class.getName(), done.getComponent().getClassName());
        // Opens the history view from the success screen and checks that it shows this order.
        History.viewFromSuccess(Flow.launch(done), order);
    }

    @Test
    public void paidBookingNeedsASlotAndShowsInTheSnowHistoryAndItsView() throws Exception {
        String phone = "9840000002";
        AppData.signedIn(phone);
        // The Sunday quick pick chooses the visit date, which the ticket screen receives as the
        // "date" extra.
        Activity tickets = tickets(R.id.txtsunday);
        String visit = tickets.getIntent().getStringExtra("date");
        plus(tickets, 0, 1);
        plus(tickets, 1, 1);
        tickets.findViewById(R.id.lin_cart).performClick();
        // Without a slot, the cart button shows a dialog and starts no screen.
        assertEquals("Please select a time slot", Flow.dialogText(R.id.txt_title));
        assertNull(shadowOf(tickets).getNextStartedActivity());
        // Entry 2 is "3:00 PM - 4:00 PM", as checked on the order below.
        slot(tickets, 2);
        tickets.findViewById(R.id.tvSnowParkTimeslots).performClick();
        // Reopening the chooser and cancelling keeps the choice made before.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Lets the dialog's dismissal run before the next click.
        ShadowLooper.idleMainLooper();
        Activity details = Flow.next(tickets, R.id.lin_cart);
        assertEquals(AcSnowparkUserDetails.class, details.getClass());
        Activity cart = cart(details);
        // The ticket lines in the history view are 800.00 + 600.00 = 1400.00, while the cart total
        // is 1652.0.
        assertEquals("CART TOTAL: 1652.0  INR", Flow.text(cart, R.id.txt_cart_total));

        Activity payment = Flow.next(cart, R.id.txt_proceed);
        // The order id travels to the payment screen as an intent extra.
        String id = payment.getIntent().getStringExtra("order_id");
        assertEquals("3:00 PM - 4:00 PM", Backend.order(id).get("timeslot"));
        // Card, then net banking, then card again (as card() taps it): the card form is the one left open.
        payment.findViewById(R.id.txt_credit_card).performClick();
        payment.findViewById(R.id.txt_netbank).performClick();
        Intent done = PaymentPage.paid(PaymentPage.card(payment));
        assertEquals(AcSnowParkTransSuccess.class.getName(), done.getComponent().getClassName());
        assertEquals("paid", Backend.order(id).get("status"));
        Flow.launch(done);
        List<BookingHistoryData> rows = new BookingHistoryImpl(RuntimeEnvironment.getApplication()).getAll(Constant.snow_park_id);
        assertEquals(1, rows.size());
        // The history row stores the visit date as milliseconds at midnight in the default zone,
        // parsed from the dd/MM/yyyy extra.
        assertEquals(new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).parse(visit).getTime(), rows.get(0).getView_date());

        // Opens the history screen's view of the order with this id, the only one stored.
        Activity view = History.viewOfOnlyOrder(AcSnowParkBookingHistory.class, id);
        assertEquals("TOTAL: 1652.00", Flow.text(view, R.id.txt_cart_total));
        // Each row reads as its texts, each followed by a newline: name, quantity, price.
        assertEquals(Arrays.asList("Snow Park Entry - Adult\nQuantity - 1\n800.00\n",
                "Snow Park Entry - Child\nQuantity - 1\n600.00\n"), Flow.rows(view.findViewById(R.id.list)));
    }
}
