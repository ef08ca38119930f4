package in.sylanor.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.adlabs.themepark.R;
import com.payu.india.Model.PayuConfig;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The payment page's part, which a WebView under Robolectric doesn't play. */
public final class PaymentPage {
    private PaymentPage() {
    }

    /**
     * Posts what the payment web view activity posts to the payment gateway stand-in, and hands the page's answer to
     * the "PayU" JavaScript interface that the activity registered.
     */
    public static void play(Activity web) throws Exception {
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
