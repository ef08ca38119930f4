/*
 * Drives the room search form, opens a result's cart, applies and removes a promo code, removes
 * the item, rebuilds the cart, pays through the payment page and checks the booking history. A
 * second test checks the form's guest, night and room caps. searchTwoRoomsForTwoNights fills the
 * form, picks a date through the date picker dialog, and returns the results list once it has
 * rows; the first test builds on it. checkIn() is recomputed wherever the date is needed, so each
 * call gives a date ten days from that moment.
 */
package in.sylanor.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.adlabs.themepark.R;

import in.sylanor.adlabs.AcNovotelBookCart;
import in.sylanor.adlabs.AcNovotelBooking;
import in.sylanor.adlabs.AquaBookPaymentActivity;
import in.sylanor.adlabs.AquaTransSuccessActivity;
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
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Room search, booking an offer into the cart, and the limits of the search form. */
@RunWith(RobolectricTestRunner.class)
public class HotelBookingTest {

    @Before
    public void setUp() {
        Backend.start();
    }

    /**
     * Taps the same view the given number of times; each tap is one step of that counter.
     */
    private static void tap(Activity a, int id, int times) {
        for (int i = 0; i < times; i++) a.findViewById(id).performClick();
    }

    /**
     * Ten days ahead of now, so the date lies in the future for both the picker and the search.
     */
    private static Calendar checkIn() {
        Calendar in = Calendar.getInstance();
        in.add(Calendar.DATE, 10);
        return in;
    }

    /** Check-in in ten days; room 1 with 2 adults, room 2 with 2 adults and a child; 2 nights. */
    private ListView searchTwoRoomsForTwoNights() {
        AcNovotelBooking form = Flow.launch(new Intent(RuntimeEnvironment.getApplication(), AcNovotelBooking.class));
        tap(form, R.id.ivNumberOfRoomsIncrease, 2);
        tap(form, R.id.ivRoom1AdultIncrease, 2);
        tap(form, R.id.ivRoom2AdultIncrease, 2);
        tap(form, R.id.ivRoom2ChildIncrease, 1);
        tap(form, R.id.ivNumberOfNightsIncrease, 2);
        form.findViewById(R.id.btnCheckInDate).performClick();
        Calendar in = checkIn();
        // The check-in button shows a DatePickerDialog. Being the latest dialog, it is cast and
        // set to the check-in day before its positive button confirms the choice.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(in.get(Calendar.YEAR), in.get(Calendar.MONTH), in.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The main looper is idled so that whatever the confirm posted has run before the search
        // is tapped.
        ShadowLooper.idleMainLooper();
        form.findViewById(R.id.btnSearchForRooms).performClick();
        // Robolectric only records the started intent, so the results screen is launched from it
        // here.
        Activity results = Flow.launch(shadowOf(form).getNextStartedActivity());
        ListView list = results.findViewById(R.id.lvNovotelSearchResults);
        // The results fill in later, so the helper waits until the adapter has a row before
        // returning.
        Flow.idleUntil(() -> list.getAdapter().getCount() > 0);
        return list;
    }

    @Test
    public void searchPricesOffersForTheStayAndTheBookedOneIsShownPricedAndPaid() throws Exception {
        // Signing in with this phone lets the order be looked up later by the same number.
        AppData.signedIn("9800000011");
        ListView list = searchTwoRoomsForTwoNights();
        // Superior: 2 nights x (6000 + 6000 + 1000 for the third guest); Deluxe: 2 x (9000 + 9000 + 1500).
        assertEquals("Superior Room\nRoom charges\n26000\nMore details\n", Flow.texts(list.getAdapter().getView(0, null, list)));
        assertEquals("Deluxe Room with Park Tickets\nRoom charges\n39000\nMore details\n",
                Flow.texts(list.getAdapter().getView(1, null, list)));

        list.getAdapter().getView(0, null, list).findViewById(R.id.btnMoreDetails).performClick();
        // The results screen is the list's context, and tapping More details on row 0 is expected
        // to start the cart.
        Intent toCart = shadowOf((Activity) list.getContext()).getNextStartedActivity();
        assertEquals(AcNovotelBookCart.class.getName(), toCart.getComponent().getClassName());
        Activity cart = Flow.launch(toCart);
        // The wait ends when the total begins with a nonzero digit, meaning the cart has been
        // priced rather than still showing an empty or zero total.
        Flow.idleUntil(() -> Flow.text(cart, R.id.txt_cart_total).matches("Cart Total: [1-9].* INR"));
        // 26000 for the rooms, plus 9% service tax and 9% Swachh Bharat cess.
        assertEquals("Cart Total: 30680.0 INR", Flow.text(cart, R.id.txt_cart_total));
        // A single cart row for the Superior offer, at the two-night room total.
        assertEquals(Arrays.asList("Superior Room\nNights 2\n26000 INR\n"), Flow.rows(cart.findViewById(R.id.list)));
        // The order is fetched by phone number and reused below to check its lines, its coupon and
        // the payment.
        String order = (String) Backend.call("TicketApi", "lastOrder", "9800000011");
        // Two identical lines, one for each room booked.
        assertEquals(Arrays.asList("601x1", "601x1"), Backend.call("TicketApi", "lines", order));
        // FUN10 takes 10% off the whole total: 30680 × 0.9 = 27612.
        Booking.promo(cart, "FUN10");
        Booking.cartTotal(cart, "Cart Total: 27612.0 INR");
        cart.findViewById(R.id.img_cancel_promo).performClick();
        Booking.cartTotal(cart, "Cart Total: 30680.0 INR");
        // Cancelling the promo must also clear the coupon on the backend order, not just the shown
        // total.
        assertEquals("", Backend.order(order).get("coupon"));
        ListView cartList = cart.findViewById(R.id.list);
        cartList.getAdapter().getView(0, null, cartList).findViewById(R.id.img_cancel).performClick();
        assertEquals("Are you sure you want to remove this item from your cart?", Flow.alertMessage());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Removing the only item closes the cart.
        assertTrue(cart.isFinishing());

        // The same results row is tapped again to rebuild the cart, and the total returns to the
        // same 30680.
        list.getAdapter().getView(0, null, list).findViewById(R.id.btnMoreDetails).performClick();
        Activity again = Flow.launch(shadowOf((Activity) list.getContext()).getNextStartedActivity());
        Booking.cartTotal(again, "Cart Total: 30680.0 INR");
        again.findViewById(R.id.txt_proceed).performClick();
        Intent pay = Flow.nextStarted(again);
        assertEquals(AquaBookPaymentActivity.class.getName(), pay.getComponent().getClassName());
        // The payment carries the order id read before the item was removed.
        assertEquals(order, pay.getStringExtra("order_id"));
        assertEquals("30680.0", pay.getStringExtra("amount"));
        // PaymentPage.card and PaymentPage.paid drive the payment screen, and the intent they
        // return is launched as the success screen.
        Activity success = Flow.launch(PaymentPage.paid(PaymentPage.card(Flow.launch(pay))));
        assertEquals(AquaTransSuccessActivity.class, success.getClass());
        SimpleDateFormat day = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        // The history rows are read under Constant.Aquamagica, and the first one must carry the
        // check-in day.
        List<BookingHistoryData> rows = new BookingHistoryImpl(success).getAll(Constant.Aquamagica);
        // Both sides are cut to the day by formatting as dd/MM/yyyy and parsing back. The stored
        // value must therefore be midnight of the check-in day in the default time zone.
        assertEquals(day.parse(day.format(checkIn().getTime())).getTime(), rows.get(0).getView_date());
        Activity view = History.viewFromSuccess(success, order);
        // Each room is listed separately: room 1 costs 2 × 6000 = 12000 and room 2 costs 2 × (6000
        // + 1000) = 14000. Together they make the cart's 26000.
        assertEquals(Arrays.asList("Superior Room (2 Adult, 0 Child, 2 Night)\nQuantity - 1\n12000.00\n",
                "Superior Room (2 Adult, 1 Child, 2 Night)\nQuantity - 1\n14000.00\n"), Flow.rows(view.findViewById(R.id.list)));
    }

    @Test
    public void roomTakesAtMostFourGuestsAndTheStayLimitsShowTheirMessages() {
        AcNovotelBooking form = Flow.launch(new Intent(RuntimeEnvironment.getApplication(), AcNovotelBooking.class));
        // Only one room tap is made, and room 1's counters are then pushed past the guest cap.
        tap(form, R.id.ivNumberOfRoomsIncrease, 1);
        tap(form, R.id.ivRoom1AdultIncrease, 3);
        tap(form, R.id.ivRoom1ChildIncrease, 2);
        // Three adults and one child make four guests. The second child tap is dropped with no
        // alert, unlike the night and room caps below.
        assertEquals("3", Flow.text(form, R.id.edRoom1Adult));
        assertEquals("1", Flow.text(form, R.id.edRoom1Child));
        assertEquals(null, Flow.alertMessage());

        // Three taps end at 2 nights, and an alert explains the cap.
        tap(form, R.id.ivNumberOfNightsIncrease, 3);
        assertEquals("2", Flow.text(form, R.id.edNumberOfNights));
        assertEquals("You can book rooms for a maximum of 2 nights", Flow.alertMessage());
        // Four more room taps stop at 4, and the fourth room's row is shown.
        tap(form, R.id.ivNumberOfRoomsIncrease, 4);
        assertEquals("4", Flow.text(form, R.id.edNumberOfRooms));
        assertEquals(View.VISIBLE, form.findViewById(R.id.llRoom4).getVisibility());
        assertEquals("You can book a maximum of 4 rooms", Flow.alertMessage());
        // Searching without a check-in date only shows an alert; no results screen is started.
        form.findViewById(R.id.btnSearchForRooms).performClick();
        assertEquals("Please select a check-in date", Flow.alertMessage());
        assertNull(shadowOf(form).getNextStartedActivity());
    }
}
