/*
 * Checks coupon screens reachable from the product list for one signed-in number: the e-gift card
 * list and its history, the food e-wallet's coupons, a stored value voucher whose barcode is
 * decoded with ZXing, and the PMT order total. Each test starts the backend and signs in before it
 * runs.
 */
package in.sylanor.coupons;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.adlabs.themepark.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import in.sylanor.testing.AppData;
import in.sylanor.testing.Backend;
import in.sylanor.testing.Flow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The e-gift cards, the e-wallet, the stored value voucher and the food PMT order of 9800000001. */
@RunWith(RobolectricTestRunner.class)
public class CouponWalletTest {

    @Before
    public void setUp() {
        Backend.start();
        AppData.signedIn("9800000001");
    }

    @Test
    public void eGiftCardListAndItsHistory() throws Exception {
        // Row 2 with VG3001 opens the e-gift card list, whose rows load asynchronously.
        Activity cards = Flow.launch(Coupons.pick(2, "VG3001"));
        ListView list = cards.findViewById(R.id.lvEgiftCard);
        Flow.idleUntil(() -> list.getAdapter().getCount() > 0);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Visual ID: VG3001", Flow.text(row, R.id.tvVisualId));
        assertEquals("E-Giftcard balance: 750", Flow.text(row, R.id.tveGiftCardBalance));

        // Clicking row 0 with id 0 opens that card's history, which must list two entries.
        list.performItemClick(row, 0, 0);
        Activity history = Flow.launch(Flow.nextStarted(cards));
        ListView rows = history.findViewById(R.id.lvCouponHistory);
        Flow.idleUntil(() -> rows.getAdapter().getCount() == 2);
        assertEquals("Current balance: 750", Flow.text(history, R.id.tvCouponHistoryCurrentBalance));
        // The second history entry must show the food court amount redeemed.
        assertEquals("Food Court amount: 250", Flow.text(rows.getAdapter().getView(1, null, rows), R.id.tvCouponHistoryRedeemedAmount));
    }

    @Test
    public void foodRowOpensTheEWalletOfItsCategory() throws Exception {
        Intent wallet = Coupons.pick(3, "VF4002");
        // The row with VF4002 must carry product id "104" into the e-wallet screen.
        assertEquals("104", wallet.getStringExtra("product_id"));
        Activity screen = Flow.launch(wallet);
        RecyclerView coupons = screen.findViewById(R.id.recyclerViewFoodCoupon);
        Flow.idleUntil(() -> coupons.getAdapter() != null && coupons.getAdapter().getItemCount() == 2);
        @SuppressWarnings("unchecked")
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = coupons.getAdapter();
        // Binds position 1 into a fresh holder of view type 0, so the second coupon's texts are
        // read without any layout or scrolling.
        RecyclerView.ViewHolder second = adapter.createViewHolder(coupons, 0);
        adapter.bindViewHolder(second, 1);
        assertEquals("Visual ID: VF4002", Flow.text(second.itemView, R.id.tvVisualId));
        assertEquals("Meals left: 3", Flow.text(second.itemView, R.id.tveGiftCardBalance));
    }

    @Test
    public void storedValueVoucherShowsItsValidityAndDrawsItsCode128Barcode() throws Exception {
        Activity voucher = Flow.launch(Coupons.pick(5, null));
        TextView svid = voucher.findViewById(R.id.tvVisualId);
        Flow.idleUntil(() -> svid.getText().length() > 0);
        assertEquals("SV7001001", svid.getText().toString());
        assertEquals("Contact name: Ravi Kumar", Flow.text(voucher, R.id.tvContactName));
        assertEquals("Valid From\n01-Jan-2025", Flow.text(voucher, R.id.tvValidFrom));
        assertEquals("Valid To\n31-Dec-2030", Flow.text(voucher, R.id.tvValidTo));

        // Copies the drawn bitmap's pixels into an ARGB array for ZXing; if no barcode can be
        // found, decode throws and the test fails.
        Bitmap b = ((BitmapDrawable) ((ImageView) voucher.findViewById(R.id.ivBarcode)).getDrawable()).getBitmap();
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        Result code = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(b.getWidth(), b.getHeight(), px))));
        // The barcode must be CODE_128 and must encode the same id as the voucher's text.
        assertEquals(BarcodeFormat.CODE_128, code.getBarcodeFormat());
        assertEquals("SV7001001", code.getText());
    }

    @Test
    public void foodPmtOrderTotalHasDiscountAndTaxes() throws Exception {
        Activity pmt = Flow.launch(Coupons.pick(6, null));
        TextView toPay = pmt.findViewById(R.id.tvMoneyToPay);
        Flow.idleUntil(() -> toPay.getText().length() > 0);
        // Row 6 is the PMT order; the default total of 189.00 appears once the price loads.
        assertEquals("189.00", toPay.getText().toString());

        ((EditText) pmt.findViewById(R.id.edQuantity)).setText("3");
        // The total updates as soon as the quantity changes, with no waiting: 3 × 189.00 = 567.00.
        assertEquals("567.00", toPay.getText().toString());
        pmt.findViewById(R.id.btnGo).performClick();
        Intent pay = Flow.nextStarted(pmt);
        assertEquals("addOrder", pay.getStringExtra("orderType"));
        assertEquals("567.00", pay.getStringExtra("amount"));
        // The payment intent must be an "addOrder" for 567.00, and the backend's stored total for
        // that order id must be the same.
        assertEquals("567.00", Backend.call("CouponApi", "pmtOrderTotal", pay.getStringExtra("order_id")));
    }
}
