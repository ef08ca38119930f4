/*
 * Drives theme-park booking end to end under Robolectric against the back-end replacement. Each
 * test signs a phone number in and walks date screen, ticket screen, optional add-ons, visitor
 * details, cart and payment through the Booking, Flow and PaymentPage helpers, then checks both
 * the screens and the back end's record of the order. details and cart build the common path up to
 * a filled details screen and a priced cart; visitDate carries the picked date to the history
 * check. The remaining tests cover promo codes and removed lines, validation messages, per-guest
 * birth dates and the empty history.
 */
package in.sylanor.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.adlabs.themepark.R;

import in.sylanor.adlabs.AquaBookingHistoryActivity;
import in.sylanor.adlabs.BookTicket_DateActivity;
import in.sylanor.adlabs.BookTicketsPackageActivity;
import in.sylanor.adlabs.BookingHistoryActivity;
import in.sylanor.adlabs.TransFailActivity;
import in.sylanor.adlabs.TransSuccessActivity;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Theme-park ticket booking against the back-end replacement, its cart rules, and the booking history. */
@RunWith(RobolectricTestRunner.class)
public class ThemeBookingTest {
    /**
     * Set by details() from the ticket screen's "date" extra, in dd/MM/yyyy, and compared with the
     * stored history row in the paid-booking test.
     */
    private String visitDate;

    @Before
    public void setUp() {
        // Runs before every test, so each one starts with the back-end replacement running.
        Backend.start();
    }

    static Object lines(String id) {
        // Returns the back end's lines for an order as code-times-quantity strings such as
        // "101x2".
        return Backend.call("TicketApi", "lines", id);
    }

    /** Coming Sunday (a peak day): 2 adult day passes and the family package, no add-ons; the details screen. */
    private Activity details() {
        Activity tickets = Booking.pickDate(BookTicket_DateActivity.class, R.id.txtsunday);
        // Kept before any tickets are chosen; the date screen passes it to the ticket screen as
        // this extra.
        visitDate = tickets.getIntent().getStringExtra("date");
        Booking.tickets(tickets, 0, 0, 2);
        Booking.plus(tickets, R.id.Explv_pack, 0, 1);
        // The subtotal is read from a static field of the ticket screen, before any tax.
        assertEquals("5400 INR", BookTicketsPackageActivity.txt_subtotal.getText().toString());
        return Flow.next(tickets, R.id.lin_cart);
    }

    private Activity cart() {
        Activity details = details();
        Booking.visitor(details);
        Activity cart = Flow.next(details, R.id.txt_proceed);
        // 6372.0 is the 5400 subtotal plus 486 CGST and 486 SGST, 9% each, as the promo test's tax
        // lines also show.
        Booking.cartTotal(cart, "CART TOTAL: 6372.0 INR");
        return cart;
    }

    @Test
    public void unpaidBookingWithAddOnsEndsOnTheFailureScreenAndIsRecordedFailed() throws Exception {
        String phone = "9820000001";
        AppData.signedIn(phone);
        Activity tickets = Booking.pickDate(BookTicket_DateActivity.class, 0);
        Booking.tickets(tickets, 0, 0, 2);
        Booking.plus(tickets, R.id.Explv_pack, 0, 1);
        Activity addons = Flow.next(tickets, R.id.btn_addon);
        // The order already exists on the back end when the add-ons screen opens, found through
        // the signed-in phone number.
        String order = (String) Backend.call("TicketApi", "lastOrder", phone);
        // Two tickets and two single lines that come with the package, in this order.
        assertEquals(Arrays.asList("101x2", "171x1", "151x1"), lines(order));

        Booking.plus(addons, R.id.Explv_pack_brunch, 0, 1);
        Activity details = Flow.next(addons, R.id.rel_addons);
        Booking.visitor(details);
        Activity cart = Flow.next(details, R.id.txt_proceed);
        String total = Booking.priced(cart);
        // The brunch add-on is appended as a fourth line once the cart is priced.
        assertEquals(Arrays.asList("101x2", "171x1", "151x1", "221x1"), lines(order));
        // The back end keeps the total in hundredths; dividing by 100.0 gives the figure the cart
        // prints, so a stored 637200 would show as 6372.0.
        assertEquals("CART TOTAL: " + Long.parseLong(Backend.order(order).get("total")) / 100.0 + " INR", total);

        Activity payment = Flow.next(cart, R.id.txt_proceed);
        assertEquals(order, payment.getIntent().getStringExtra("order_id"));
        // The net-banking answer here leaves the order unpaid, so the next screen must be
        // TransFailActivity.
        Intent fail = PaymentPage.answer(PaymentPage.netBanking(payment));
        assertEquals(TransFailActivity.class.getName(), fail.getComponent().getClassName());
        Activity screen = Flow.launch(fail);
        assertEquals(order, Flow.text(screen, R.id.txt_booking_id));
        // The failed status reaches the back end after the screen opens, so the test idles until
        // it appears instead of asserting once.
        Flow.idleUntil(() -> "failed".equals(Backend.order(order).get("status")));
    }

    @Test
    public void paidBookingIsRecordedListedInItsParkAndViewed() throws Exception {
        String phone = "9820000002";
        // A "+" in the address: the hash request sends it as the payment form does, so the hashes match.
        AppData.signedIn(phone).edit().putString("SharedPreferences_Book_Email", "ravi+1@mail.example").commit();
        Activity payment = Flow.next(cart(), R.id.txt_proceed);
        String order = payment.getIntent().getStringExtra("order_id");
        // Card, then net banking, then card again (as card() taps it): the card form is the one left open.
        payment.findViewById(R.id.txt_credit_card).performClick();
        payment.findViewById(R.id.txt_netbank).performClick();
        // Card payment succeeds, and the back end marks the order paid before the success screen
        // is launched.
        Intent done = PaymentPage.paid(PaymentPage.card(payment));
        assertEquals(TransSuccessActivity.class.getName(), done.getComponent().getClassName());
        assertEquals("paid", Backend.order(order).get("status"));
        Flow.launch(done);
        // getAll(Constant.Imagica) reads only the theme park's local history; exactly one row is
        // expected, for this order.
        List<BookingHistoryData> rows = new BookingHistoryImpl(RuntimeEnvironment.getApplication()).getAll(Constant.Imagica);
        assertEquals(1, rows.size());
        // The row holds the visit date as epoch milliseconds of local midnight, the same value
        // SimpleDateFormat gives for the dd/MM/yyyy extra.
        assertEquals(new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).parse(visitDate).getTime(), rows.get(0).getView_date());

        // The water park's history must stay empty and show its no-history panel: the booking is
        // listed only under its own park.
        Activity water = Flow.launch(new Intent(RuntimeEnvironment.getApplication(), AquaBookingHistoryActivity.class));
        ListView waterList = water.findViewById(R.id.list);
        Flow.idleUntil(() -> waterList.getAdapter() != null);
        assertEquals(0, waterList.getAdapter().getCount());
        assertEquals(View.VISIBLE, water.findViewById(R.id.lin_no_his).getVisibility());
        // Views the single theme-park order; amounts show two decimals and the package's pick-up
        // line is priced 0.00.
        Activity view = History.viewOfOnlyOrder(BookingHistoryActivity.class, order);
        assertEquals("TOTAL: 6372.00", Flow.text(view, R.id.txt_cart_total));
        assertEquals(Arrays.asList("Regular Day Pass - Adult\nQuantity - 2\n2400.00\n",
                "Car pick-up (package)\nQuantity - 1\n0.00\n", "Family Drive Package\nQuantity - 1\n3000.00\n"),
                Flow.rows(view.findViewById(R.id.list)));
    }

    @Test
    public void cashOnDeliveryOrderIsTheOneItsViewBookingShows() {
        // Signs in through the number screen instead of presetting the profile.
        AppData.signedInThroughTheNumberScreen("9820000006");
        Activity payment = Flow.next(cart(), R.id.txt_proceed);
        String order = payment.getIntent().getStringExtra("order_id");
        // Cash on delivery also leads to the success screen, and the back end records the order as
        // "cod".
        Intent done = PaymentPage.cashOnDelivery(payment);
        assertEquals(TransSuccessActivity.class.getName(), done.getComponent().getClassName());
        assertEquals("cod", Backend.order(order).get("status"));
        // View Booking reached from the success screen must show this same order.
        History.viewFromSuccess(Flow.launch(done), order);
    }

    @Test
    public void cartPricesGoodAndBadPromoCodesAndALineRemovedAfterEach() {
        AppData.signedIn("9820000003");
        Activity tickets = Booking.pickDate(BookTicket_DateActivity.class, R.id.txtsunday);
        Booking.tickets(tickets, 0, 0, 2);
        Booking.plus(tickets, R.id.Explv_pack, 0, 1);
        Activity addons = Flow.next(tickets, R.id.btn_addon);
        Booking.plus(addons, R.id.Explv_pack_brunch, 0, 1);
        Activity details = Flow.next(addons, R.id.rel_addons);
        Booking.visitor(details);
        Activity cart = Flow.next(details, R.id.txt_proceed);
        // An unknown code brings up a message dialog and clears the promo field.
        Booking.promo(cart, "NOPE");
        Flow.idleUntil(() -> "Please provide a valid promo code.".equals(Flow.dialogText(R.id.txt_title)));
        assertEquals("", ((EditText) cart.findViewById(R.id.edit_promo)).getText().toString());
        ListView list = cart.findViewById(R.id.list);
        // Removing row 2 and confirming drops the add-on: the subtotal falls back to 5400 and the
        // total to 6372.0.
        list.getAdapter().getView(2, null, list).findViewById(R.id.img_cancel).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Booking.cartTotal(cart, "CART TOTAL: 6372.0 INR");
        assertEquals("SUB TOTAL: 5400.0 INR\n\nCGST: 486.0 INR\n\nSGST: 486.0 INR\n\nIGST: 0.0 INR\n\n",
                Flow.text(cart, R.id.tvTaxInfo));

        // FUN10 takes 10%: 5400 - 540 = 4860, plus 437.4 CGST and 437.4 SGST at 9% each, gives
        // 5734.8.
        Booking.promo(cart, "FUN10");
        Booking.cartTotal(cart, "CART TOTAL: 5734.8 INR");
        assertTrue(Flow.text(cart, R.id.tvTaxInfo)
                .startsWith("SUB TOTAL: 4860.0 INR\n\nPromotions discount 540.0 INR"));
        // Cancelling the promo restores the undiscounted 6372.0.
        cart.findViewById(R.id.img_cancel_promo).performClick();
        Booking.cartTotal(cart, "CART TOTAL: 6372.0 INR");

        Booking.promo(cart, "FUN10");
        Booking.cartTotal(cart, "CART TOTAL: 5734.8 INR");
        // Removing row 1 leaves a single 2400 line: 10% off is 240, and 2160 taxed at 9% twice
        // (194.4 each) gives 2548.8.
        list.getAdapter().getView(1, null, list).findViewById(R.id.img_cancel).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Booking.cartTotal(cart, "CART TOTAL: 2548.8 INR");
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("SUB TOTAL: 2160.0 INR\n\nPromotions discount 240.0 INR\n\nCGST: 194.4 INR\n\nSGST: 194.4 INR\n\n"
                + "IGST: 0.0 INR\n\n", Flow.text(cart, R.id.tvTaxInfo));
    }

    @Test
    public void missingOrBadVisitorFieldStopsAtItsMessage() {
        AppData.signedIn("9820000004");
        Activity details = details();
        Booking.visitor(details);
        ((EditText) details.findViewById(R.id.edit_email)).setText("ravi@");
        // An address with nothing after the "@" fails the email check, so proceeding stops at the
        // message dialog.
        details.findViewById(R.id.txt_proceed).performClick();
        assertEquals("please enter email address", Flow.dialogText(R.id.txt_title));
        ((EditText) details.findViewById(R.id.edit_email)).setText("ravi@mail.example");
        ((EditText) details.findViewById(R.id.edit_address)).setText("");
        // With the email fixed and the address blanked, the next check's message shows, so the
        // checks stop at the first failure.
        details.findViewById(R.id.txt_proceed).performClick();
        assertEquals("please enter address", Flow.dialogText(R.id.txt_title));
        // Neither attempt started another screen.
        assertNull(shadowOf(details).getNextStartedActivity());
    }

    /** Taps guest i's birth date on the details screen and picks 15 January of the year. */
    private static void birthDate(Activity details, int guest, int year) {
        ListView guests = details.findViewById(R.id.list);
        guests.getAdapter().getView(guest, null, guests).findViewById(R.id.edtdb).performClick();
        // The tap opens a DatePickerDialog; month 0 is January because the picker's months are
        // zero-based.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, 0, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the main looper so the chosen date reaches the row before the next tap.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void eachAnnualPassGuestKeepsTheBirthDatePickedForThem() {
        AppData.signedIn("9820000007");
        Activity tickets = Booking.pickDate(BookTicket_DateActivity.class, R.id.txtsunday);
        // Two tickets of group 1, row 0, give the details screen two guest rows.
        Booking.tickets(tickets, 1, 0, 2);
        Activity details = Flow.next(tickets, R.id.lin_cart);
        birthDate(details, 0, 2001);
        birthDate(details, 1, 2002);
        // Picking guest 0 again must replace only that guest's date, while guest 1 keeps 2002.
        birthDate(details, 0, 2003);
        ListView guests = details.findViewById(R.id.list);
        assertEquals("15 Jan 2003", Flow.text(guests.getAdapter().getView(0, null, guests), R.id.edtdb));
        assertEquals("15 Jan 2002", Flow.text(guests.getAdapter().getView(1, null, guests), R.id.edtdb));
    }

    @Test
    public void emptyHistoryOffersTheBookButton() {
        AppData.signedIn("9820000005");
        Activity history = Flow.launch(new Intent(RuntimeEnvironment.getApplication(), BookingHistoryActivity.class));
        ListView list = history.findViewById(R.id.list);
        Flow.idleUntil(() -> list.getAdapter() != null);
        // With no bookings the empty-state panel shows, and its Book button starts the date
        // screen.
        assertEquals(View.VISIBLE, history.findViewById(R.id.lin_no_his).getVisibility());
        history.findViewById(R.id.btn_book).performClick();
        assertEquals(BookTicket_DateActivity.class.getName(), Flow.nextStarted(history).getComponent().getClassName());
    }
}
