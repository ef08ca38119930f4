/*
 * Runs the payment step of a food coupon purchase. It posts the gateway form data from the
 * launching intent's PayuConfig into a WebView and listens for the page's JavaScript callbacks. A
 * success callback parses the result string into the shared fields mihpayid, txnid, amount, mode
 * and payment_source. SendPaymentDetail then posts those fields, with intent extras and stored
 * billing details, to the app's server. A failure callback, a "Success" reply or an unparseable
 * reply opens AcFoodCouponTransactionSuccessful with a message; any other reply shows the server's
 * message in a dialog.
 */
package in.sylanor.adlabs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.adlabs.themepark.R;
import com.payu.india.Model.PayuConfig;

import cz.msebera.android.httpclient.util.EncodingUtils;

import in.sylanor.util.Constant;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class AcFoodCouponPaymentWebView extends Activity implements InitInterface, View.OnClickListener {
    /**
     * Current animated indicator from showProgress, or null when showProgress declined because the
     * activity was finishing.
     */
    private ProgressDialog progressDialog;
    private ProgressDialog dialog = null;
    private String uid = "";
    /**
     * Filled from the success callback's result string on the UI thread and read by
     * SendPaymentDetail in the background; each stays empty when its key is absent.
     */
    String mihpayid = "";
    String txnid = "";
    String amount = "";
    String mode = "";
    String payment_source = "";
    String result_send = "";
    private TextView txt_header;
    private LinearLayout linear_back;
    /**
     * Static and reassigned in each init(); holds the booking contact details that
     * SendPaymentDetail copies into the billing fields.
     */
    private static SharedPreferences mediaPrefs = null;
    /**
     * Sent to the server as the id parameter.
     */
    private String id;
    /**
     * Blocking dialog shown only while SendPaymentDetail runs, separate from progressDialog, which
     * progressBarVisibilityPayuChrome manages.
     */
    ProgressDialog pDialog;
    /**
     * This field and the three below are copied from intent extras in init and sent unchanged as
     * txn_type, expiry_date_end, product_category and visual_id.
     */
    private String coupon_type;
    private String expiry_date;
    private String product_category;
    private String visual_id;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_payment_webview);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // init must run before setListener, since setListener uses linear_back, which init looks
        // up.
        init();
        setListener();
    }

    @Override
    public void init() {
        pDialog = new ProgressDialog(this);
        dialog = new ProgressDialog(this);
        mediaPrefs = getSharedPreferences("Adlabs", MODE_PRIVATE);
        // The launching intent must carry a payuConfig extra; the fields below stay null when
        // extras are absent.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            id = extras.getString("id");
            uid =extras.getString("uid");
            coupon_type=extras.getString("coupon_type");
            expiry_date=extras.getString("expiry_date");
            product_category=extras.getString("product_category");
            visual_id=extras.getString("visual_id");

        }
        Log.v("uid", uid);

        //Initializing the textview
        txt_header = (TextView) findViewById(R.id.txt_header);
        linear_back = (LinearLayout) findViewById(R.id.linear_back);
        txt_header.setText("Payment");

        progressBarVisibilityPayuChrome(View.VISIBLE); // Turn on PROGRESS Dialog

        //Getting the PayuConfig value from the intent
        PayuConfig payuConfig = getIntent().getExtras().getParcelable("payuConfig");
        //Extracting the payment post data from the payuConfig object
        String data = payuConfig.getData();
        //Logging the values for payment
        Log.v("Alex_log_web", data);

        WebView mWebView = (WebView) findViewById(R.id.webview);
        String url = "";
        //Using the environment value from payuConfig object, will either use prod environment or test environment
        if (payuConfig.getEnvironment() == 0) {
            url = "https://secure.payu.in/_payment";
        } else {
            url = "https://test.payu.in/_payment";
        }
        //Posting the payment data to the Url in the Webview
        byte[] bEncodedData = EncodingUtils.getBytes(payuConfig.getData(), "base64");
        Log.v("test_log_webview", payuConfig.getData());
        mWebView.postUrl(url, bEncodedData);

        mWebView.getSettings().setSupportMultipleWindows(true);
        // To allow javascript to open windows
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        //Enabling JavaScript code to execute
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);

        mWebView.setWebChromeClient(new WebChromeClient() {
        });

        mWebView.setWebViewClient(new WebViewClient() {
        });

        // Instantiating the webviewclient for loading the page
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, final String url) {
                Log.v("WebviewURL", url);
                //Turning off the progress indicator after the page is loaded
                progressBarVisibilityPayuChrome(View.GONE);
            }
        });

        //Success and failure callbacks exposed to the payment page's JavaScript as "PayU"
        mWebView.addJavascriptInterface(new Object() {

            // No-argument form for pages that report success without data. It passes an empty
            // string to the one-argument form, so mihpayid becomes empty and the other fields keep
            // their values.
            @JavascriptInterface
            public void onSuccess() {
                Log.v("success", "reached");
                onSuccess("");
            }

            @JavascriptInterface
            public void onSuccess(final String result) {
                // JavaScript interface methods run on a WebView background thread, so the parsing
                // and the AsyncTask start are posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressBarVisibilityPayuChrome(View.VISIBLE);
                        Log.v("resultt", result);
                        result_send = result;
                        try {
                            // The result is an HTML-escaped query string, so fields are separated
                            // by the literal text &amp; and the first field is taken as mihpayid.
                            // For example, "mihpayid=12345&amp;mode=CC" gives "12345".
                            String arr[] = result.split("&amp;", 2);
                            mihpayid = arr[0];
                            mihpayid = mihpayid.replace("mihpayid=", "");

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (result != null && result.contains("txnid=")) {
                            // Splitting on the key and keeping what follows up to the next &amp;
                            // extracts its value. With "...&amp;txnid=T9&amp;amount=50.00", txnid
                            // becomes "T9"; if the key is the last field, the whole remainder is
                            // kept.
                            String txnRef[] = result.split("txnid=");
                            if (txnRef != null && txnRef.length > 1) {
                                txnid = txnRef[1].split("&amp;", 2)[0];
                                Log.v("txnid", txnid + "   " + mihpayid);
                            }
                        }

                        // Same key-split extraction as for txnid, applied to amount, mode and
                        // payment_source in turn; a missing key leaves the earlier value
                        // untouched.
                        if (result != null && result.contains("amount=")) {
                            String txnRef[] = result.split("amount=");
                            if (txnRef != null && txnRef.length > 1) {
                               amount= txnRef[1].split("&amp;", 2)[0];
                                Log.v("txnid_a", amount);
                            }
                        }
                        if (result != null && result.contains("mode=")) {
                            String txnRef[] = result.split("mode=");
                            if (txnRef != null && txnRef.length > 1) {
                                mode= txnRef[1].split("&amp;", 2)[0];
                                Log.v("txnid_m", mode);
                            }
                        }
                        if (result != null && result.contains("payment_source=")) {
                            String txnRef[] = result.split("payment_source=");
                            if (txnRef != null && txnRef.length > 1) {
                                payment_source= txnRef[1].split("&amp;", 2)[0];
                                Log.v("txnid_ps", payment_source);
                            }
                        }
                        // Starts the server report. A new task is created for each callback
                        // because an AsyncTask instance can run only once.
                        new SendPaymentDetail().execute();
                    }
                });

            }

            // Delegates to the one-argument form with an empty string.
            @JavascriptInterface
            public void onFailure() {
                Log.v("success_not", "reached");
                onFailure("");
            }

            @JavascriptInterface
            public void onFailure(final String string) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Failure goes straight to the result screen with a fixed message and an
                        // empty visualId, without contacting the server; finish removes this
                        // activity from the back stack.
                        Intent ii = new Intent(AcFoodCouponPaymentWebView.this, AcFoodCouponTransactionSuccessful.class);
                        ii.putExtra("visualId", "");
                        ii.putExtra("message", "Your transaction was unsuccessful. Please make another transaction.");
                        ii.putExtra("expiry_date","");
                        startActivity(ii);
                        finish();
                    }
                });

            }
        }, "PayU");
    }

    //When transaction is success, result is returned to the calling activity
    @JavascriptInterface
    public void AndroidSuccess(final String result) {
        // Hands the result string back to the activity that started this one for a result, then
        // closes.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent i = new Intent();
                i.putExtra("result", result);
                setResult(Activity.RESULT_OK, i);
                finish();
            }
        });
    }

    //When transaction fails, result is returned to the calling activity
    @JavascriptInterface
    public void AndroidFailure(final String result) {
        // Also reports RESULT_OK, so a caller can tell failure from success only by the content of
        // the result extra.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                Intent i = new Intent();
                i.putExtra("result", result);
                setResult(Activity.RESULT_OK, i);
                finish();

            }
        });

    }

    @Override
    public void setListener() {
        linear_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back row is handled. It closes the page without calling setResult, so a caller
        // that started it for a result gets RESULT_CANCELED.
        switch (v.getId()) {

            case R.id.linear_back:
                finish();
        }

    }

    /**
     * This method is called when result is got from the activity
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 100 && data != null) {
            data.getStringExtra("result");
            data.getStringExtra("payu_response");
        }
    }

    /**
     * Any value other than GONE or INVISIBLE, such as VISIBLE, shows the indicator. A new one is
     * created only when none is showing, so repeated VISIBLE calls do not stack dialogs. Nothing
     * happens once the activity is finishing.
     */
    public void progressBarVisibilityPayuChrome(int visibility) {
        if (getBaseContext() == null || isFinishing()) {
            return;
        }

        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            if ((progressDialog != null) && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } else if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = showProgress(this);
        }
    }

    /**
     * Method to show the progress indicator
     */
    public ProgressDialog showProgress(Context context) {
        // Returns null when the activity is finishing, which leaves progressDialog null so that a
        // later VISIBLE call tries again.
        if (getBaseContext() == null || isFinishing()) {
            return null;
        }
        LayoutInflater mInflater = LayoutInflater.from(context);
        final Drawable[] drawables = new Drawable[] {
                getResources().getDrawable(R.drawable.l_icon1),
                getResources().getDrawable(R.drawable.l_icon2),
                getResources().getDrawable(R.drawable.l_icon3),
                getResources().getDrawable(R.drawable.l_icon4)
        };

        final View layout = mInflater.inflate(R.layout.prog_dialog, null);
        final ImageView imageView = (ImageView) layout.findViewById(R.id.imageView);

        ProgressDialog progDialog = new ProgressDialog(this);
        final Timer timer = new Timer();

        // Every 500 ms from time zero the image advances one frame. i starts at -1, so the first
        // tick shows frame 0, then 1, 2 and 3, then wraps back to 0. The Timer thread only posts
        // the change, because views may be touched only on the UI thread.
        timer.scheduleAtFixedRate(new TimerTask() {
            int i = -1;

            @Override
            public synchronized void run() {

                AcFoodCouponPaymentWebView.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (++i >= drawables.length)
                            i = 0;

                        imageView.setImageBitmap(null);
                        imageView.destroyDrawingCache();
                        imageView.refreshDrawableState();
                        imageView.setImageDrawable(drawables[i]);
                    }
                });

            }
        }, 0, 500);
        // Cancelling the timer on dismiss stops its thread; otherwise frame updates would keep
        // being posted after the dialog closes.
        progDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                timer.cancel();
            }
        });

        progDialog.show();
        // The custom layout is set after show(), because ProgressDialog builds its default layout
        // when first shown and would replace a view set earlier. Being cancelable, the back key
        // dismisses it, which also stops the timer.
        progDialog.setContentView(layout);
        progDialog.setCancelable(true);
        progDialog.setCanceledOnTouchOutside(false);
        return progDialog;
    }

    protected class SendPaymentDetail extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Not cancelable, so the user cannot leave while the payment is being reported.
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... unused) {

            StringBuffer response = new StringBuffer("");

            // The device id is only logged here; the deviceid parameter comes from
            // Constant.getDeviceId.
            String android_id = Settings.Secure.getString(getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            Log.v("andrid", android_id);
            URL url = null;
            try {
                url = new URL(Constant.SERVERL_URL_SEND_TRANSACTION_DETAILS);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) url.openConnection();

                // 240000 ms, or four minutes, for both connecting and reading.
                conn.setReadTimeout(240000);
                conn.setConnectTimeout(240000);

                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded");
                conn.setDoInput(true);
                conn.setDoOutput(true);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The builder is used only to produce a URL-encoded form body; its query part becomes
            // the POST body.
            Uri.Builder builder = new Uri.Builder();
            try {
                builder.appendQueryParameter("os_version",
                        Build.VERSION.RELEASE);
                builder.appendQueryParameter("os_name", Constant.getOSName());
                builder.appendQueryParameter("device_name",
                        Constant.getDeviceName());
                builder.appendQueryParameter("deviceid",
                        Constant.getDeviceId(AcFoodCouponPaymentWebView.this));
                builder.appendQueryParameter("id", id);
                builder.appendQueryParameter("pmt_amount", amount);
                // The gateway transaction id is sent both as order_id and as payu_txnid.
                builder.appendQueryParameter("order_id", txnid);
                builder.appendQueryParameter("payu_txnid", txnid);
                builder.appendQueryParameter("visual_id", visual_id);

                builder.appendQueryParameter("payu_mihpayid", mihpayid);
                builder.appendQueryParameter("payu_mode", Constant.payment_mode);
                // The status fields are fixed to success because this task is started only from
                // the success callback.
                builder.appendQueryParameter("payu_unmappedstatus", "1");
                builder.appendQueryParameter("payu_status", "success");
                // Billing details come from the shared preferences and default to empty strings
                // when unset.
                builder.appendQueryParameter("payu_firstname", mediaPrefs
                        .getString("SharedPreferences_Book_First_Name", ""));
                builder.appendQueryParameter("payu_lastname", mediaPrefs
                        .getString("SharedPreferences_Book_Last_Name", ""));
                builder.appendQueryParameter("payu_cardCategory", "cc");
                builder.appendQueryParameter("payu_PG_TYPE", "Payu");
                builder.appendQueryParameter("payu_email", mediaPrefs
                        .getString("SharedPreferences_Book_Email", ""));
                builder.appendQueryParameter("payu_address1", mediaPrefs
                        .getString("SharedPreferences_Book_Address", ""));
                builder.appendQueryParameter("payu_zipcode", mediaPrefs
                        .getString("SharedPreferences_Book_Pin_Code", ""));
                builder.appendQueryParameter("payu_country", "In");
                builder.appendQueryParameter("payu_state", mediaPrefs
                        .getString("SharedPreferences_Book_State", ""));
                builder.appendQueryParameter("payu_city", mediaPrefs
                        .getString("SharedPreferences_Book_City", ""));
                builder.appendQueryParameter("txn_type",
                        coupon_type);
                builder.appendQueryParameter("product_category",
                        product_category);
                builder.appendQueryParameter("expiry_date_end",
                        expiry_date);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // getEncodedQuery joins the pairs with & and percent-encodes them, for example
            // id=7&pmt_amount=50.00.
            String query = builder.build().getEncodedQuery();
            Constant.logDakhav(query);
            try {

                // Writing the body starts the request, so the connect() call after it is ignored
                // on the already-open connection.
                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(query);
                writer.flush();
                writer.close();
                os.close();
                conn.connect();

            } catch (Exception e) {
                e.printStackTrace();
            }
            String result = "";
            BufferedReader in;
            StringBuilder sb = new StringBuilder();
            try {
                // For 4xx codes the error stream holds the body, and getInputStream would throw.
                // Other codes read the normal stream, so a 5xx reply ends in the IOException
                // branch with an empty result.
                int HttpResult = conn.getResponseCode();
                if (HttpResult >= 400 && HttpResult < 500 && conn.getErrorStream() != null)
                    in = new BufferedReader(new InputStreamReader(
                            conn.getErrorStream()));
                else {
                    in = new BufferedReader(new InputStreamReader(
                            conn.getInputStream()));
                }
                String inputLine;
                while ((inputLine = in.readLine()) != null) {
                    sb.append(inputLine);
                }
                result = sb.toString();
                in.close();
            } catch (IOException e) {
                // After a read failure the result stays empty, and onPostExecute then fails to
                // parse it.
                pDialog.dismiss();
                e.printStackTrace();
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(String jsonText) {

            // Both indicators are closed: pDialog from this task and the animated one raised by
            // the success callback.
            pDialog.dismiss();
            progressBarVisibilityPayuChrome(View.GONE);
            Constant.logDakhav(jsonText);
            JSONObject json_data = null;
            try {
                // getString throws when any of the five keys is missing, so a reply without
                // barCode also ends in the catch branch.
                json_data = new JSONObject(jsonText);

                String responseType = json_data.getString("responseType");
                String visualId = json_data.getString("visualId");
                String ExpiryDate = json_data.getString("ExpiryDate");
                String message = json_data.getString("message");
                String barCode = json_data.getString("barCode");

                // Only the exact, case-sensitive string Success opens the result screen; any other
                // responseType keeps the user here and shows the server's message in a dialog.
                if (responseType.equals("Success")) {

                    Intent ii = new Intent(AcFoodCouponPaymentWebView.this, AcFoodCouponTransactionSuccessful.class);
                    ii.putExtra("visualId", visualId);
                    ii.putExtra("message", message);
                    ii.putExtra("expiry_date",ExpiryDate);
                        startActivity(ii);
                    finish();
                } else {
                    Constant.generateSimpleDialogBox(message, AcFoodCouponPaymentWebView.this);
                }

            } catch (JSONException e) {
                // Empty or malformed replies land here. visualId "0" and a contact-support message
                // mark a payment whose outcome is unknown.
                Intent ii = new Intent(AcFoodCouponPaymentWebView.this, AcFoodCouponTransactionSuccessful.class);
                ii.putExtra("visualId", "0");
                ii.putExtra("message", "Something went wrong. Please contact customer care for transaction status.");
                ii.putExtra("expiry_date","");
                startActivity(ii);
                finish();
                e.printStackTrace();
            }
        }
    }

}
