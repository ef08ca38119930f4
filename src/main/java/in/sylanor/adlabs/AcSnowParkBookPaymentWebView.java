/*
 * Runs the payment step of snow park ticket booking. A WebView posts the PayU configuration's data
 * to the gateway, and the gateway page reports back through a JavaScript object registered as
 * "PayU". On success, the callback parses the transaction fields out of the returned string into
 * fields. SendPaymentDetail then posts them, with device details and the booking profile from the
 * "Adlabs" shared preferences, to the app server, and opens the success screen once the reply
 * parses as a JSON object. On failure, the callback goes straight to the failure screen, and a
 * custom animated loading dialog covers the page while it loads and while the result is sent.
 */
package in.sylanor.adlabs;

import android.annotation.SuppressLint;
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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import in.sylanor.util.Util;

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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Needs the intent extra "payuConfig" (a PayuConfig parcelable) and optionally "uid"; init() reads
 * both when the activity is created.
 */
@SuppressLint("SetJavaScriptEnabled")
public class AcSnowParkBookPaymentWebView extends Activity implements
        InitInterface, OnClickListener {

    private LinearLayout linear_back;
    /**
     * Static, so the last instance to run init() sets it; SendPaymentDetail reads the booking and
     * profile values from it in the background.
     */
    private static SharedPreferences mediaPrefs = null;
    private ProgressDialog dialog = null;
    private TextView txt_header;
    private String uid = "";
    /**
     * Shown by SendPaymentDetail as a non-cancelable wait dialog during the server post, and
     * dismissed on its read-failure and completion paths.
     */
    ProgressDialog pDialog;
    /**
     * Filled from the gateway's success string on the UI thread before SendPaymentDetail starts,
     * then read by its background thread; result_send keeps the whole string for the success
     * screen.
     */
    String mihpayid = "", txnid = "", amount = "", mode = "",
            payment_source = "", result_send = "";
    /**
     * The animated loading dialog from showProgress, kept so later calls can tell whether one is
     * already showing and so onDestroy can dismiss it.
     */
    private ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_book_payment_webview);
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // init must run before setListener, since setListener uses linear_back, which init looks
        // up.
        init();
        setListener();
        Util.anaylic(AcSnowParkBookPaymentWebView.this,
                Constant.Analyticas_Activity, Constant.Analyticas_name_snow_park
                + "Book Tickets - Payment");
    }

    @SuppressWarnings("deprecation")
    @Override
    public void init() {
        getActionBar().hide();
        pDialog = new ProgressDialog(AcSnowParkBookPaymentWebView.this);
        dialog = new ProgressDialog(AcSnowParkBookPaymentWebView.this);
        mediaPrefs = getSharedPreferences("Adlabs", MODE_PRIVATE);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            uid = bundle.getString("uid");
        }
        Log.v("uid", uid);
        txt_header = (TextView) findViewById(R.id.txt_header);
        linear_back = (LinearLayout) findViewById(R.id.linear_back);
        txt_header.setText("Payment");
        // The loading dialog stays up until a page finishes loading in the WebViewClient set
        // below.
        progressBarVisibilityPayuChrome(View.VISIBLE);


        // getData() is called on the result directly, so the launching intent must carry a
        // "payuConfig" parcelable.
        PayuConfig payuConfig = getIntent().getExtras().getParcelable(
                "payuConfig");

        String data = payuConfig.getData();
        Log.v("Dev_log_web",  data);

        WebView mWebView;
        mWebView = (WebView) findViewById(R.id.webview);
        // Environment 0 posts to the secure live host; any other value posts to the test host.
        String url = (payuConfig.getEnvironment() == 0) ? "https://secure.payu.in/_payment"
                : "https://test.payu.in/_payment";
        byte[] post = EncodingUtils.getBytes(payuConfig.getData(), "base64");
        Log.v("test_log_webview", payuConfig.getData());
        mWebView.postUrl(url, post);
        // JavaScript, DOM storage and script-opened windows are turned on because the gateway page
        // runs as script and must call the PayU object registered below.
        mWebView.getSettings().setSupportMultipleWindows(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);

        mWebView.setWebChromeClient(new WebChromeClient() {
        });

        mWebView.setWebViewClient(new WebViewClient() {
        });

        // This client's only behaviour is hiding the loading dialog whenever a page finishes, so
        // each redirect in the gateway flow also dismisses it.
        mWebView.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                Log.v("WebviewURL", url);
                progressBarVisibilityPayuChrome(View.GONE);
            }

        });

        // Page script reaches these methods as PayU.onSuccess and PayU.onFailure; WebView calls
        // them off the UI thread, which is why each handler posts its work with runOnUiThread.
        mWebView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void onSuccess() {
                // A call with no argument passes the empty string on, so mihpayid becomes empty,
                // the other fields keep their earlier values, and the server post still runs.
                Log.v("success", "reached");
                onSuccess("");
            }

            @JavascriptInterface
            public void onSuccess(final String result) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Re-shows the loading dialog while the result is sent; onPostExecute
                        // hides it again.
                        progressBarVisibilityPayuChrome(View.VISIBLE);

                        Log.v("resultt", result);
                        result_send = result;
                        try {
                            // For result "mihpayid=123&amp;txnid=T9&amp;amount=500.0", splitting
                            // on the literal "&amp;" gives "mihpayid=123", and removing the key
                            // leaves "123". If mihpayid is not first, the whole first pair, minus
                            // any "mihpayid=" text, is kept.
                            mihpayid = result.split("&amp;", 2)[0].replace("mihpayid=", "");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (result != null) {
                            // Each block below takes the text after the first match of its key, up
                            // to the next "&amp;"; in the example, txnid becomes "T9" and amount
                            // becomes "500.0". A missing key leaves the field's earlier value.
                            if (result.contains("txnid=")) {
                                String[] s = result.split("txnid=");
                                if (s != null && s.length > 1) {
                                    txnid = s[1].split("&amp;", 2)[0];
                                    Log.v("txnid", txnid + "   " + mihpayid);
                                }
                            }
                        }
                        if (result != null) {
                            if (result.contains("amount=")) {
                                String[] s = result.split("amount=");
                                if (s != null && s.length > 1) {
                                    amount = s[1].split("&amp;", 2)[0];
                                    Log.v("txnid_a", amount);
                                }
                            }
                        }
                        if (result != null) {
                            // The match is on the plain text "mode=", so it takes the first place
                            // that text occurs anywhere in the string.
                            if (result.contains("mode=")) {
                                String[] s = result.split("mode=");
                                if (s != null && s.length > 1) {
                                    mode = s[1].split("&amp;", 2)[0];
                                    Log.v("txnid_m", mode);
                                }
                            }

                        }
                        if (result != null) {
                            if (result.contains("payment_source=")) {
                                String[] s = result.split("payment_source=");
                                if (s != null && s.length > 1) {
                                    payment_source = s[1].split("&amp;", 2)[0];
                                    Log.v("txnid_ps", payment_source);
                                }
                            }

                        }
                        // Started only after all fields are set, so the background post sends this
                        // callback's values.
                        new SendPaymentDetail().execute();
                    }
                });
            }

            @JavascriptInterface
            public void onFailure() {
                Log.v("success_not", "reached");
                onFailure("");
            }

            @JavascriptInterface
            public void onFailure(final String result) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // The raw failure string goes to the failure screen as "pnr", and the
                        // flags clear the task so that back does not return to the payment page.
                        Intent intent = new Intent(
                                AcSnowParkBookPaymentWebView.this,
                                AcSnowParkTransFail.class);
                        intent.putExtra("pnr", result);
                        intent.putExtra("uid", uid);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();

                    }
                });
            }

        }, "PayU");
    }

    /**
     * Sets RESULT_OK with the given string as "result" and finishes; AndroidFailure below does the
     * same, so a caller can tell the two apart only by the string.
     */
    @JavascriptInterface
    public void AndroidSuccess(final String result) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent myIntent = new Intent();
                myIntent.putExtra("result", result);
                setResult(RESULT_OK, myIntent);
                finish();
            }
        });
    }

    @JavascriptInterface
    public void AndroidFailure(final String result) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent myIntent = new Intent();
                myIntent.putExtra("result", result);
                setResult(RESULT_OK, myIntent);
                finish();

            }
        });
    }

    @Override
    public void setListener() {
        linear_back.setOnClickListener(AcSnowParkBookPaymentWebView.this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The header back control only finishes, unlike the hardware back key below.
            case R.id.linear_back:
                finish();
                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hardware back leaves the payment for the date selection screen in a fresh task; super
        // still runs afterwards, on the finishing activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(getApplicationContext(),
                    AcSnowParkSelectDate.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Check which request we're responding to
        if (requestCode == 100) {
            if (data != null) {
                String result = data.getStringExtra("result");
                String payu_response = data.getStringExtra("payu_response");
            }
        }
    }

    /**
     * GONE or INVISIBLE dismisses the dialog if it is showing. Any other value creates one only
     * when none is showing, so repeated VISIBLE calls do not stack dialogs. Nothing happens once
     * the activity is finishing, so no dialog is shown on a window being torn down.
     */
    public void progressBarVisibilityPayuChrome(int visibility) {
        if (getBaseContext() == null || isFinishing())
            return;
        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } else {
            if (progressDialog == null || (!progressDialog.isShowing())) {
                progressDialog = showProgress(this);
            }

        }
    }

    /**
     * Builds a ProgressDialog with the prog_dialog layout, whose image cycles through four loading
     * icons; returns null when the activity is finishing.
     */
    public ProgressDialog showProgress(Context context) {
        ProgressDialog progDialog = null;
        final ImageView imageView;
        final Timer timer;
        if (getBaseContext() == null || isFinishing())
            return progDialog;
        LayoutInflater mInflater = LayoutInflater.from(context);
        final Drawable[] drawables = {getResources().getDrawable(R.drawable.l_icon1), getResources().getDrawable(R.drawable.l_icon2)
                , getResources().getDrawable(R.drawable.l_icon3), getResources().getDrawable(R.drawable.l_icon4)};

        View layout = mInflater.inflate(R.layout.prog_dialog, null);
        imageView = (ImageView) layout.findViewById(R.id.imageView);
        progDialog = new ProgressDialog(this);
        timer = new Timer();
        // Cycles the loading icons every 500 ms while the dialog is shown
        timer.scheduleAtFixedRate(new TimerTask() {
            // Starts at -1 so that the first tick, which runs at once because the delay is 0,
            // shows index 0; after index 3 it wraps back to 0.
            int i = -1;

            @Override
            public synchronized void run() {
                // Timer ticks run on the timer's own thread, so each image change is posted to the
                // UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        i++;
                        if (i >= drawables.length)
                            i = 0;

                        imageView.setImageBitmap(null);
                        imageView.destroyDrawingCache();
                        imageView.refreshDrawableState();
                        imageView.setImageDrawable(drawables[i]);
                    }
                });

            }
        },0, 500);

        // Stopping the timer on dismissal ends the image updates for a dialog that is no longer
        // shown.
        progDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                timer.cancel();
            }
        });

        // show() comes before setContentView because ProgressDialog installs its own layout when
        // first shown, which would replace a custom layout set earlier.
        progDialog.show();

        progDialog.setContentView(layout);
        // Back can cancel the dialog, which also dismisses it and so stops the timer; touches
        // outside it do not.
        progDialog.setCancelable(true);
        progDialog.setCanceledOnTouchOutside(false);

        return progDialog;
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the dialog from outliving the activity's window.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Posts the parsed transaction and the stored booking profile to the app server, then moves to
     * the success screen or shows an error dialog. It is started with no arguments from the
     * success callback.
     */
    protected class SendPaymentDetail extends AsyncTask<String, String, String> {

        protected void onPreExecute() {
            super.onPreExecute();
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        /**
         * Returns the response body as one string with line breaks removed, or an empty string
         * when the connection or read fails.
         */
        protected String doInBackground(String... args) {
            int responseCode = 0;
            StringBuffer sb = new StringBuffer("");
            // The device's ANDROID_ID is sent below as payment_data[password].
            String android_id = Settings.Secure.getString(getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            URL url = null;
            try {
                url = new URL(Constant.SERVER_URL_Iksula_payment);
            } catch (MalformedURLException e1) {
                e1.printStackTrace();
            }
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) url.openConnection();
                // 240000 ms gives four minutes each for connect and read.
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
            // Uri.Builder is used only to produce the percent-encoded form body; getEncodedQuery
            // joins key=value pairs with &, with the brackets in keys such as
            // payment_data[currency_code] encoded.
            Uri.Builder builder = new Uri.Builder();
            try {
                builder.appendQueryParameter("os_version",
                        Build.VERSION.RELEASE);
                builder.appendQueryParameter("os_name",
                        Constant.getOSName());
                builder.appendQueryParameter("device_name",
                        Constant.getDeviceName());
                builder.appendQueryParameter("deviceid",
                        Constant.getDeviceId(AcSnowParkBookPaymentWebView.this));

                builder.appendQueryParameter("payment_data[uid]", uid);
                // The stored booking phone number is sent as mobile_number, username and profile
                // mob_num.
                builder.appendQueryParameter("payment_data[mobile_number]",
                        mediaPrefs.getString("SharedPreferences_Book_Phone", ""));
                builder.appendQueryParameter("payment_data[username]",
                        mediaPrefs.getString("SharedPreferences_Book_Phone", ""));
                builder.appendQueryParameter("payment_data[password]",
                        android_id);
                builder.appendQueryParameter("payment_data[amount]", ""+amount);
                builder.appendQueryParameter("payment_data[order_id]", txnid);
                builder.appendQueryParameter("payment_data[transaction_id]",
                        mihpayid);
                builder.appendQueryParameter("payment_data[currency_code]",
                        "INR");
                builder.appendQueryParameter("payment_data[payment_mode]",
                        Constant.payment_mode);
                builder.appendQueryParameter("payment_data[remote_status]",
                        mode);

                // Status is fixed to success because this task runs only from the success
                // callback.
                builder.appendQueryParameter("payment_data[status]", "success");


                // profile_data
                builder.appendQueryParameter(
                        "profile_data[uid]", uid);
                builder.appendQueryParameter(
                        "profile_data[name_title]",
                        mediaPrefs
                                .getString("SharedPreferences_Book_Title", ""));
                builder.appendQueryParameter(
                        "profile_data[first_name]",
                        mediaPrefs.getString(
                                "SharedPreferences_Book_First_Name", ""));
                builder.appendQueryParameter(
                        "profile_data[last_name]",
                        mediaPrefs.getString(
                                "SharedPreferences_Book_Last_Name", ""));
                builder.appendQueryParameter(
                        "profile_data[email_id]",
                        mediaPrefs.getString("SharedPreferences_Book_Email", ""));
                builder.appendQueryParameter(
                        "profile_data[dob]",
                        Util.convertDatemember(mediaPrefs.getString(
                                "SharedPreferences_Book_DOB", "")));
                builder.appendQueryParameter(
                        "profile_data[mob_num]",
                        mediaPrefs.getString("SharedPreferences_Book_Phone", ""));
                builder.appendQueryParameter(
                        "profile_data[address]",
                        mediaPrefs.getString(
                                "SharedPreferences_Book_Address", ""));
                builder.appendQueryParameter(
                        "profile_data[postal_code]",
                        mediaPrefs.getString(
                                "SharedPreferences_Book_Pin_Code", ""));
                builder.appendQueryParameter(
                        "profile_data[country]", "In");
                builder.appendQueryParameter(
                        "profile_data[state]",
                        mediaPrefs
                                .getString("SharedPreferences_Book_State", ""));
                builder.appendQueryParameter(
                        "profile_data[city]",
                        mediaPrefs.getString("SharedPreferences_Book_City", ""));
                builder.appendQueryParameter("profile_data[order_id]", txnid);
                // Both infant fields send the same stored value, defaulting to "0".
                builder.appendQueryParameter(
                        "profile_data[clickfor_infant]",
                        mediaPrefs.getString("SharedPreferences_Book_Infant",
                                "0"));
                builder.appendQueryParameter(
                        "profile_data[num_infant]",
                        mediaPrefs.getString("SharedPreferences_Book_Infant",
                                "0"));

            } catch (Exception ex) {
                ex.printStackTrace();
            }

            String query = builder.build().getEncodedQuery();

            try {
                // The body is written as UTF-8; a failure here is only logged, and the response
                // read below then decides the outcome.
                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(query);
                writer.flush();
                writer.close();
                os.close();
                conn.connect();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            String line = "";
            String jsonText = "";
            BufferedReader in = null;
            try {
                responseCode = conn.getResponseCode();
                // A 4xx reply is read from the error stream, because getInputStream throws for
                // those codes. Other codes, 5xx included, use the input stream, where a 5xx throws
                // IOException and leaves the result empty.
                if ((responseCode >= 400) && responseCode < 500 && conn.getErrorStream() != null) {
                    in = new BufferedReader(new InputStreamReader(
                            conn.getErrorStream()));
                } else
                    in = new BufferedReader(new InputStreamReader(
                            conn.getInputStream()));

                while ((line = in.readLine()) != null) {
                    sb.append(line);
                }
                jsonText = sb.toString();
                in.close();

            } catch (IOException e) {
                // On a read failure the wait dialog is dismissed, and the empty string is returned
                // to onPostExecute.
                pDialog.dismiss();
                e.printStackTrace();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return jsonText;

        }

        @Override
        protected void onPostExecute(String json_response) {
            try {
                Log.i("Response_adlab_date_for_iksula_payment", json_response
                        + "  check");
                try {
                    progressBarVisibilityPayuChrome(View.GONE);
                    // Any reply that parses as a JSON object, whatever its fields, counts as
                    // confirmed, and the success screen receives the raw gateway string as "pnr".
                    JSONObject object = new JSONObject(json_response.trim());
                    Intent resultIntent = new Intent(
                            AcSnowParkBookPaymentWebView.this,
                            AcSnowParkTransSuccess.class);
                    resultIntent.putExtra("pnr", result_send);
                    resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(resultIntent);
                    finish();
                } catch (Exception ex) {
                    try {
                        // Otherwise, the first element of a JSON array is shown as the error; for
                        // example, ["Invalid order"] shows Invalid order. An empty or non-JSON
                        // reply falls through to the fixed message.
                        JSONArray jarry = new JSONArray(json_response);
                        String show_toast_error = jarry.getString(0);
                        Util.showDialogforCustomeFinish(show_toast_error,
                                AcSnowParkBookPaymentWebView.this);
                    } catch (JSONException e1) {
                        Util.showDialogforCustomeFinish(
                                "Unable to confirm your payment. Please check your connection and contact support.",
                                AcSnowParkBookPaymentWebView.this);
                        e1.printStackTrace();
                    }
                    ex.printStackTrace();
                }
                // The wait dialog is dismissed on every path out of this method, including when an
                // unexpected exception is caught below.
                pDialog.dismiss();
            } catch (Exception e) {
                pDialog.dismiss();
                Log.e("GetBearerTokenTask", "Error:" + e.getMessage());
            }
        }

    }

}
