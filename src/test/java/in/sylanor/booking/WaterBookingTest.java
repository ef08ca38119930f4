/*
 * Drives the water-park booking screens end to end on a fresh back-end for each test, from picking
 * a date through tickets, add-ons, visitor details and the priced cart to a payment page answered
 * as failed, card-paid or cash on delivery. Each test signs a different phone number in, so the
 * back-end's latest order for that number is the one under test. The private cart() builds the
 * same Sunday cart every time and asserts its full price, which lets the tests show that a promo
 * code does not carry over into a later cart. Checks read the back-end's stored order (lines,
 * total, status, coupon) alongside the texts on screen.
 */
package in.sylanor.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import com.adlabs.themepark.R;

import in.sylanor.adlabs.AquaBookTicket_DateActivity;
import in.sylanor.adlabs.AquaTransFailActivity;
import in.sylanor.adlabs.AquaTransSuccessActivity;
import in.sylanor.adlabs.AquaViewBookingActivity;
import in.sylanor.data.BookingHistoryData;
import in.sylanor.data.impl.BookingHistoryImpl;
import in.sylanor.testing.AppData;
import in.sylanor.testing.Backend;
import in.sylanor.testing.Flow;
import in.sylanor.testing.History;
import in.sylanor.testing.PaymentPage;
import in.sylanor.util.Constant;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Water-park ticket booking against the back-end replacement. */
@RunWith(RobolectricTestRunner.class)
public class WaterBookingTest {

    /**
     * Runs before every test so each one starts on a fresh back-end with no orders from earlier
     * tests.
     */
    @Before
    public void setUp() {
        Backend.start();
    }

    /** Coming Sunday (a peak day): an adult day pass and the splash combo, no add-ons; the priced cart. */
    private Activity cart() {
        // The Sunday tab priced at 3068.0 is what the final assertion pins; a different day tab
        // would give a different total.
        Activity tickets = Booking.pickDate(AquaBookTicket_DateActivity.class, R.id.txtsunday);
        Booking.tickets(tickets, 0, 0, 1);
        Booking.plus(tickets, R.id.Explv_pack, 0, 1);
        Activity details = Flow.next(tickets, R.id.lin_cart);
        Booking.visitor(details);
        Activity cart = Flow.next(details, R.id.txt_proceed);
        // The promo tests rely on this figure: 3068.0 less 10% is the 2761.2 they expect once
        // FUN10 is applied.
        Booking.cartTotal(cart, "Cart Total: 3068.0 INR");
        return cart;
    }

    @Test
    public void unpaidBookingWithAddOnsEndsOnTheFailureScreen() throws Exception {
        String phone = "9830000001";
        AppData.signedIn(phone);
        Activity tickets = Booking.pickDate(AquaBookTicket_DateActivity.class, R.id.txttoday);
        Booking.tickets(tickets, 0, 0, 1);
        Booking.plus(tickets, R.id.Explv_pack, 0, 1);
        Activity addons = Flow.next(tickets, R.id.btn_addon);
        // The order already exists when the tickets screen is left for add-ons, holding the three
        // ticket and pack lines.
        String order = (String) Backend.call("TicketApi", "lastOrder", phone);
        assertEquals(Arrays.asList("301x1", "371x1", "351x1"), ThemeBookingTest.lines(order));

        Booking.plus(addons, R.id.Explv_pack, 0, 1);
        Booking.plus(addons, R.id.Explv_pack_brunch, 0, 1);
        Activity details = Flow.next(addons, R.id.rel_addons);
        Booking.visitor(details);
        Activity cart = Flow.next(details, R.id.txt_proceed);
        String total = Booking.priced(cart);
        // The same order id from before now has the two add-on lines appended, so the add-ons
        // extend the existing order rather than start a new one.
        assertEquals(Arrays.asList("301x1", "371x1", "351x1", "401x1", "421x1"), ThemeBookingTest.lines(order));
        // The back-end keeps the total in hundredths, so a stored 306800 would have to show as
        // "Cart Total: 3068.0 INR".
        assertEquals("Cart Total: " + Long.parseLong(Backend.order(order).get("total")) / 100.0 + " INR", total);

        Intent fail = PaymentPage.answer(PaymentPage.netBanking(Flow.next(cart, R.id.txt_proceed)));
        assertEquals(AquaTransFailActivity.class.getName(), fail.getComponent().getClassName());
        Activity screen = Flow.launch(fail);
        // The failure screen must show the id of the order that was not paid.
        assertEquals(order, Flow.text(screen, R.id.txt_booking_id));
    }

    @Test
    public void comingSaturdayIsTheSaturdayOfThisWeekOnADeviceWhoseWeekStartsOnMonday() {
        // The device locale is saved so that the finally block can put it back and later tests in
        // the same run are not left on the UK locale.
        Locale device = Locale.getDefault();
        Locale.setDefault(Locale.UK);
        try {
            Activity tickets = Booking.pickDate(AquaBookTicket_DateActivity.class, R.id.txttomorrow);
            // The "tomorrow" tab is expected to carry the coming Saturday, or today if it is
            // Saturday, as a dd/MM/yyyy "date" extra, whatever weekday the UK locale starts its
            // week on.
            assertEquals(LocalDate.now().with(TemporalAdjusters.nextOrSame(DayOfWeek.SATURDAY))
                    .format(DateTimeFormatter.ofPattern("dd/MM/yyyy")), tickets.getIntent().getStringExtra("date"));
        } finally {
            Locale.setDefault(device);
        }
    }

    @Test
    public void paidBookingAfterACartLeftWithACodeIsFullPriceAndIsRecorded() throws Exception {
        AppData.signedIn("9830000002");
        Activity left = cart();
        Booking.promo(left, "FUN10");
        Booking.cartTotal(left, "Cart Total: 2761.2 INR");
        left.findViewById(R.id.linear_back).performClick();
        // A second cart built after going back from the discounted one is asserted by cart() at
        // 3068.0 again, so the code left on the abandoned cart is not applied.
        Activity payment = Flow.next(cart(), R.id.txt_proceed); // the full price again
        // The payment screen is given the order id as its "order_id" extra; the back-end lookups
        // below use it.
        String order = payment.getIntent().getStringExtra("order_id");
        Intent done = PaymentPage.paid(PaymentPage.card(payment));
        assertEquals(AquaTransSuccessActivity.class.getName(), done.getComponent().getClassName());
        assertEquals("paid", Backend.order(order).get("status"));
        assertEquals("Water Park", Backend.order(order).get("unit"));
        Activity success = Flow.launch(done);
        // Exactly one water-park row is expected in the local history once the success screen has
        // been launched for the paid order.
        List<BookingHistoryData> rows = new BookingHistoryImpl(RuntimeEnvironment.getApplication()).getAll(Constant.Aquamagica);
        assertEquals(1, rows.size());
        assertEquals(AquaViewBookingActivity.class, History.viewFromSuccess(success, order).getClass());
    }

    @Test
    public void cashOnDeliveryWithAPromoCodeIsViewedAndTheNextCartOpensWithoutTheCode() {
        // Signs in through the phone-number screen rather than the direct sign-in the other tests
        // use, so the promo flow is also covered on that path.
        AppData.signedInThroughTheNumberScreen("9830000004");
        Activity cart = cart();
        Booking.promo(cart, "FUN10");
        Booking.cartTotal(cart, "Cart Total: 2761.2 INR");
        Activity payment = Flow.next(cart, R.id.txt_proceed);
        String order = payment.getIntent().getStringExtra("order_id");
        History.viewFromSuccess(Flow.launch(PaymentPage.cashOnDelivery(payment)), order);
        // Cash on delivery still records the code on the order.
        assertEquals("FUN10", Backend.order(order).get("coupon"));
        // cart() asserts the undiscounted 3068.0, so the code used on the finished order does not
        // come back for the next cart.
        cart(); // the full price again
    }

    @Test
    public void promoDiscountStaysShownAfterARemovedLineAndIsNoLongerSentOnceCancelled() {
        AppData.signedIn("9830000003");
        Activity cart = cart();
        Booking.promo(cart, "FUN10");
        Booking.cartTotal(cart, "Cart Total: 2761.2 INR");
        ListView list = cart.findViewById(R.id.list);
        // Row 1 of the cart is removed through its cancel icon; the removal only happens once the
        // confirmation dialog's positive button is pressed.
        list.getAdapter().getView(1, null, list).findViewById(R.id.img_cancel).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The figures fit a 1100.0 remainder: 10% off gives the 110.0 discount and a 990.0
        // subtotal, and 990.0 plus 18% is 1168.2, so the discount is recomputed on the smaller
        // cart and stays shown.
        Booking.cartTotal(cart, "Cart Total: 1168.2 INR");
        assertTrue(Flow.text(cart, R.id.tvTaxInfo).startsWith("SUB TOTAL: 990.0 INR\n\nPromotions discount 110.0 INR"));
        cart.findViewById(R.id.img_cancel_promo).performClick();
        // Cancelling the code puts the 110.0 back: 1100.0 plus 18% is 1298.0.
        Booking.cartTotal(cart, "Cart Total: 1298.0 INR");
        // After cancelling, the phone's latest order is expected to carry an empty coupon, so the
        // code is no longer sent.
        assertEquals("", Backend.order((String) Backend.call("TicketApi", "lastOrder", "9830000003")).get("coupon"));
    }
}
