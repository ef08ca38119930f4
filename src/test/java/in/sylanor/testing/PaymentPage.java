package in.sylanor.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;

import com.adlabs.themepark.R;
import com.payu.india.Model.PayuConfig;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The payment screen's choices, and the payment page's part, which a WebView under Robolectric doesn't play. */
public final class PaymentPage {
    private PaymentPage() {
    }

    /** On the payment screen (bank lists loaded), pays by card and opens the payment web view. */
    public static Activity card(Activity payment) {
        banksLoaded(payment);
        payment.findViewById(R.id.txt_credit_card).performClick();
        ((EditText) payment.findViewById(R.id.edit_card_number)).setText("4111111111111111");
        ((EditText) payment.findViewById(R.id.edit_card_name)).setText("Ravi Kumar");
        ((EditText) payment.findViewById(R.id.edit_cvv)).setText("123");
        return Flow.next(payment, R.id.txt_proceed);
    }

    /** On the payment screen (bank lists loaded), picks net banking and opens the payment web view. */
    public static Activity netBanking(Activity payment) {
        banksLoaded(payment);
        payment.findViewById(R.id.txt_netbank).performClick();
        return Flow.next(payment, R.id.txt_proceed);
    }

    /** On the payment screen (the booker's pin code takes cash on delivery), orders so; returns the next screen. */
    public static Intent cashOnDelivery(Activity payment) {
        payment.findViewById(R.id.txt_cash_on_delivery).performClick();
        payment.findViewById(R.id.txt_proceed).performClick();
        return Flow.nextStarted(payment);
    }

    private static void banksLoaded(Activity payment) {
        Spinner banks = payment.findViewById(R.id.auto_bank_netbank);
        Flow.idleUntil(() -> banks.getAdapter() != null);
    }

    /** Plays the page as the stand-in answers by itself (unpaid); returns the screen the web view started. */
    public static Intent answer(Activity web) throws Exception {
        play(web);
        return Flow.nextStarted(web);
    }

    /** Plays the page with the stand-in set to approve this payment; returns the screen the web view started. */
    public static Intent paid(Activity web) throws Exception {
        Backend.approvePayments(true);
        try {
            return answer(web);
        } finally {
            Backend.approvePayments(false);
        }
    }

    /**
     * Posts what the payment web view activity posts to the payment gateway stand-in, and hands the page's answer to
     * the "PayU" JavaScript interface that the activity registered.
     */
    private static void play(Activity web) throws Exception {
        PayuConfig config = web.getIntent().getParcelableExtra("payuConfig");
        HttpURLConnection c = (HttpURLConnection) new URL(config.getEnvironment() == 0
                ? "https://secure.payu.in/_payment" : "https://test.payu.in/_payment").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.getOutputStream().write(config.getData().getBytes("UTF-8"));
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
        }
        Matcher m = Pattern.compile("PayU\\.(onSuccess|onFailure)\\(\"([^\"]*)\"\\)").matcher(body.toString("UTF-8"));
        if (!m.find()) throw new AssertionError("no answer in the payment page");
        Object js = shadowOf((WebView) web.findViewById(R.id.webview)).getJavascriptInterface("PayU");
        Method answer = js.getClass().getMethod(m.group(1), String.class);
        answer.setAccessible(true);
        answer.invoke(js, m.group(2));
    }
}
