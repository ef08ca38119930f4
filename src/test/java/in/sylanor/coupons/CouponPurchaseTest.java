/*
 * Exercises food coupon flows against the backend from Backend.start: a top-up through the payment
 * page, an offer's bonus text, an unpaid top-up, a food PMT order with its history, and balance
 * transfers with their refusals. Coupons.pick(row, visualId) gives the intent for a product-list
 * row and visual id. Balances are read through Backend.call before and after each flow and
 * compared. PaymentPage.card, followed by paid or answer, settles the payment page as paid or not
 * paid.
 */
package in.sylanor.coupons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.adlabs.themepark.R;

import in.sylanor.adlabs.AcBuyFoodCoupon;
import in.sylanor.adlabs.AcFoodCouponTransactionSuccessful;
import in.sylanor.adlabs.AcProductList;
import in.sylanor.testing.AppData;
import in.sylanor.testing.Backend;
import in.sylanor.testing.Flow;
import in.sylanor.testing.PaymentPage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Top-up of a food coupon through the payment page, transfers of its balance, and a paid food order's history. */
@RunWith(RobolectricTestRunner.class)
public class CouponPurchaseTest {

    @Before
    public void setUp() {
        // Starts the backend before every test, so balances read in one test come from a fresh
        // start.
        Backend.start();
    }

    /** From the product list's popup to the payment page, for a top-up of Rs. 300 on VC1001. */
    private Activity topUpToPaymentPage() throws Exception {
        // Enters 300, presses Go and accepts the popup; the next started intent is the order,
        // which must be marked "topup" before the card page is filled.
        AppData.signedIn("9800000001");
        AcBuyFoodCoupon buy = Flow.launch(Coupons.pick(0, "VC1001"));
        ((EditText) buy.findViewById(R.id.edAmount)).setText("300");
        buy.findViewById(R.id.btnGo).performClick();
        Coupons.accept();
        Intent order = Flow.nextStarted(buy);
        assertEquals("topup", order.getStringExtra("coupon_type"));
        return PaymentPage.card(Flow.launch(order));
    }

    @Test
    public void paidTopUpRaisesTheBalanceInTheListAndTheHistory() throws Exception {
        int before = (Integer) Backend.call("CouponApi", "balance", "VC1001");
        Intent done = PaymentPage.paid(topUpToPaymentPage());
        assertEquals(AcFoodCouponTransactionSuccessful.class.getName(), done.getComponent().getClassName());
        // Paying for a 300 top-up must credit 330, that is 30 more than entered, both in the
        // message and in the balance checked below.
        assertTrue(done.getStringExtra("message"), done.getStringExtra("message").startsWith("Rs. 330 added to visual id VC1001"));

        Intent again = Coupons.pick(0, "VC1001");
        // Re-picking the row reads the balance extra, which must equal before + 330.
        assertEquals(String.valueOf(before + 330), again.getStringExtra("balance"));
        AcBuyFoodCoupon buy = Flow.launch(again);
        buy.findViewById(R.id.ivHistory).performClick();
        Activity history = Flow.launch(Flow.nextStarted(buy));
        TextView current = history.findViewById(R.id.tvCouponHistoryCurrentBalance);
        // The history's balance text loads asynchronously, so it is polled until it has its prefix
        // and then compared exactly.
        Flow.idleUntil(() -> current.getText().toString().startsWith("Current balance"));
        assertEquals("Current balance: " + (before + 330), current.getText().toString());
    }

    @Test
    public void anAmountOfferShowsItsOwnSumAsTheBonus() throws Exception {
        AppData.signedIn("9800000001");
        // Row 1 is picked with no visual id; entering 200 must show a bonus of Rs.50, which is the
        // offer's own sum.
        AcBuyFoodCoupon buy = Flow.launch(Coupons.pick(1, null));
        ((EditText) buy.findViewById(R.id.edAmount)).setText("200");
        assertEquals("You get additional Rs.50 on this purchase", Flow.text(buy, R.id.tvDiscountMoney));
    }

    @Test
    public void unpaidTopUpLeavesTheBalance() throws Exception {
        int before = (Integer) Backend.call("CouponApi", "balance", "VC1001");
        // answer settles the page without payment; the failure message appears and the balance
        // stays as it was.
        Intent done = PaymentPage.answer(topUpToPaymentPage());
        assertEquals("Your transaction was unsuccessful. Please make another transaction.", done.getStringExtra("message"));
        assertEquals(String.valueOf(before), Coupons.pick(0, "VC1001").getStringExtra("balance"));
    }

    @Test
    public void paidFoodOrderShowsInTheHistoryOfItsTicket() throws Exception {
        // A different number is used, so the history below holds only this order.
        AppData.signedIn("9800000005");
        Activity pmt = Flow.launch(Coupons.pick(6, null));
        // Waits for the unit price before entering the quantity, so the total is computed from a
        // loaded price.
        Flow.idleUntil(() -> Flow.text(pmt, R.id.tvMoneyToPay).length() > 0);
        ((EditText) pmt.findViewById(R.id.edQuantity)).setText("3");
        pmt.findViewById(R.id.btnGo).performClick();
        Activity web = PaymentPage.card(Flow.launch(Flow.nextStarted(pmt)));
        Flow.idleUntilTasksDone(); // the web view's token, which the page's answer needs to fetch the tickets
        // The ticket's visual id comes from the success intent and is used below to open that
        // ticket's history.
        String ticket = PaymentPage.paid(web).getStringExtra("visualId");

        Activity again = Flow.launch(Coupons.pick(6, ticket));
        again.findViewById(R.id.ivHistory).performClick();
        ListView history = Flow.launch(Flow.nextStarted(again)).findViewById(R.id.lvFoodPMTHistory);
        Flow.idleUntil(() -> history.getAdapter() != null);
        assertEquals(1, history.getAdapter().getCount());
        String row = Flow.rows(history).get(0);
        // The single row must start with today's date in dd-MMM-yyyy form and end with 3 × 189.00
        // = 567.00.
        assertTrue(row, row.startsWith("Date: " + new SimpleDateFormat("dd-MMM-yyyy", Locale.US).format(new Date())));
        assertTrue(row, row.endsWith("\nMeal Deal\nQuantity: 3\nAmount: Rs. 567.00\n"));
    }

    /** Opens VC1101 of 9800000003 in transfer mode with the amount, and accepts the terms. */
    private AcBuyFoodCoupon transfer(String amount) throws Exception {
        // Returns the screen after Go so that callers can read either the next started intent or
        // the alert.
        AppData.signedIn("9800000003");
        AcBuyFoodCoupon buy = Flow.launch(Coupons.pick(0, "VC1101"));
        buy.findViewById(R.id.btnTransfer).performClick();
        ((EditText) buy.findViewById(R.id.edAmount)).setText(amount);
        buy.findViewById(R.id.btnGo).performClick();
        Coupons.accept();
        return buy;
    }

    @Test
    public void transferMovesBalanceToAnotherNumber() throws Exception {
        int before = (Integer) Backend.call("CouponApi", "balance", "VC1101");
        // An amount of 150 meets the Rs. 100 minimum, so the screen for the recipient's number
        // starts.
        Activity money = Flow.launch(Flow.nextStarted(transfer("150")));
        ((EditText) money.findViewById(R.id.edMobileNumber)).setText("9800000004");
        money.findViewById(R.id.btnTransfer).performClick();
        Flow.idleUntil(() -> "Rs. 150 transferred to 9800000004.".equals(Flow.alertMessage()));
        Coupons.accept();
        Intent list = Flow.nextStarted(money);
        assertEquals(AcProductList.class.getName(), list.getComponent().getClassName());
        // Accepting the confirmation must return to the product list with "refresh" set to "true".
        assertEquals("true", list.getStringExtra("refresh"));

        assertEquals(String.valueOf(before - 150), Coupons.pick(0, "VC1101").getStringExtra("balance"));
        AppData.signedIn("9800000004");
        // The recipient's first visual id for product "101" must hold exactly the transferred 150.
        String theirs = (String) ((java.util.List<?>) Backend.call("CouponApi", "visualIds", "9800000004", "101")).get(0);
        assertEquals("150", Coupons.pick(0, theirs).getStringExtra("balance"));
    }

    @Test
    public void transferBelowTheMinimumOrAboveTheBalanceIsRefused() throws Exception {
        int before = (Integer) Backend.call("CouponApi", "balance", "VC1101");
        AcBuyFoodCoupon buy = transfer("50");
        // An amount of 50 is below the 100 minimum, so an alert is raised and no activity starts.
        assertEquals("Minimum amount to transfer money is Rs. 100", Flow.alertMessage());
        assertNull(shadowOf(buy).getNextStartedActivity());

        ((EditText) buy.findViewById(R.id.edAmount)).setText("5000");
        buy.findViewById(R.id.btnGo).performClick();
        Activity money = Flow.launch(Flow.nextStarted(buy));
        ((EditText) money.findViewById(R.id.edMobileNumber)).setText("9800000004");
        money.findViewById(R.id.btnTransfer).performClick();
        Flow.idleUntil(() -> String.valueOf(Flow.alertMessage()).startsWith("Insufficient balance"));
        assertEquals(before, Backend.call("CouponApi", "balance", "VC1101"));

        EditText amount = money.findViewById(R.id.edEnterAmount);
        amount.setText("");
        money.findViewById(R.id.btnTransfer).performClick();
        // An empty amount on the transfer screen is refused before any request is sent.
        assertEquals("Please enter the amount in whole rupees.", Flow.alertMessage());
        amount.setText("150");
        // While the lambda runs, the transfer endpoint answers 500 with an empty body; the app
        // must show the server alert and leave the balance untouched.
        Backend.answering("/imagica/webservice_mcoupon_transfer.php", 500, "", () -> {
            money.findViewById(R.id.btnTransfer).performClick();
            Flow.idleUntil(() -> "There is an issue connecting to the server.".equals(Flow.alertMessage()));
        });
        assertEquals(before, Backend.call("CouponApi", "balance", "VC1101"));
    }
}
