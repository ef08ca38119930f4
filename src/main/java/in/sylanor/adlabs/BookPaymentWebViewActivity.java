/*
 * Runs the payment step of a booking flow by posting prepared payment data to the PayU gateway
 * inside a WebView and waiting for the page to call back through a JavaScript bridge named "PayU".
 * On success the callback parses the gateway's response string into the transaction fields.
 * SendPaymentDetail then posts those fields, plus the profile values stored in shared preferences,
 * to the configured payment server, and opens the success screen when the reply is a JSON object.
 * On failure the user goes straight to the failure screen. An animated progress dialog covers page
 * loads and the server call, and the hardware back key returns to the date-selection screen.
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
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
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

public class BookPaymentWebViewActivity extends Activity implements InitInterface, View.OnClickListener{

    /**
     * Plain spinner shown by SendPaymentDetail while it talks to the server; kept separate from
     * progressDialog, which holds the animated loader.
     */
    ProgressDialog pDialog;
    private ProgressDialog dialog = null;
    private LinearLayout linear_back;
    private TextView txt_header;
    /**
     * Static, but reassigned in every init; SendPaymentDetail reads the phone, name, address and
     * other profile values from it.
     */
    private static SharedPreferences mediaPrefs = null;
    /**
     * Animated loader, changed only through progressBarVisibilityPayuChrome; it is null until
     * first shown, and also when showProgress returned null.
     */
    private ProgressDialog progressDialog;

    /**
     * Filled from the "uid" intent extra and forwarded both to the server and to the failure
     * screen; stays "" when the intent has no extras.
     */
    private String uid = "";
    /**
     * Written by the success callback on the UI thread and read by SendPaymentDetail; a key
     * missing from a later response leaves the previous value, initially "".
     */
    String mihpayid = "", txnid = "", amount = "", mode  = "", payment_source = "", result_send = "";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_payment_webview);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // init must run before setListener, because setListener uses linear_back, which is only
        // looked up in init.
        init();

        setListener();
        Util.anaylic(this, Constant.Analyticas_Activity, Constant.Analyticas_name_imagica+"Book Tickets - Payment");
    }

    @Override
    public void init() {

        getActionBar().hide();

        pDialog = new ProgressDialog(this);
        dialog = new ProgressDialog(this);

        mediaPrefs = getSharedPreferences("Adlabs",
                Context.MODE_PRIVATE);

        // Extras may be null here, and then uid keeps its default "".
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            uid = extras.getString("uid");
        }
        Log.v("uid hahahah", uid);

        txt_header = (TextView) findViewById(R.id.txt_header);
        linear_back = (LinearLayout) findViewById(R.id.linear_back);

        txt_header.setText("Payment");

        progressBarVisibilityPayuChrome(View.VISIBLE);
        // Precondition: the intent must carry a "payuConfig" parcelable, since getExtras() is
        // dereferenced here without the null check above and getData() is called right after.
        PayuConfig payuConfig = (PayuConfig) getIntent().getExtras().getParcelable("payuConfig");
        Log.v("Alex_log_web", payuConfig.getData());

        final WebView mWebView = (WebView) findViewById(R.id.webview);

        // environment 0 is production, anything else goes to the test gateway
        final String url = payuConfig.getEnvironment() == 0 ? "https://secure.payu.in/_payment"
                : "https://test.payu.in/_payment";
        byte[] encodedData = EncodingUtils.getBytes(payuConfig.getData(), "base64");
        Log.v("test_log_webview", payuConfig.getData());
        // postUrl sends these bytes as the body of a POST to the gateway URL chosen above, so the
        // gateway page opens already holding the payment data.
        mWebView.postUrl(url, encodedData);

        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // JavaScript must be on for the gateway page to run and for it to reach the "PayU" bridge
        // registered below.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);

        mWebView.setWebChromeClient(new WebChromeClient() {
        });

        mWebView.setWebViewClient(new WebViewClient() {
        });


        // Replaces the client set just above; only this one's onPageFinished hides the loader that
        // init shows before posting.
        mWebView.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                Log.v("WebviewURL", url);
                progressBarVisibilityPayuChrome(View.GONE);
            }
        });

        // Exposed to page script as "PayU". WebView calls these methods on a background thread, so
        // all UI work is posted through runOnUiThread. Each no-argument overload delegates with an
        // empty string.
        mWebView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void onSuccess() {
                Log.v("success", "reached");
                onSuccess("");
            }

            @JavascriptInterface
            public void onSuccess(final String result) {

                Log.v("resulttaa", result);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // The loader stays up while the payment detail is sent; onPostExecute
                        // hides it again.
                        progressBarVisibilityPayuChrome(View.VISIBLE);

                        Log.v("resultt", result);
                        // The raw response is kept unchanged so the success screen can receive it
                        // as the "pnr" extra.
                        result_send = result;

                        // the response is a "&amp;"-joined list of key=value pairs, mihpayid first
                        try {
                            // The first pair carries the payment id. For example,
                            // "mihpayid=123&amp;mode=CC&amp;txnid=T1" gives parts[0] =
                            // "mihpayid=123", and the replace leaves "123". An empty result gives
                            // "".
                            String parts[] = result.split("&amp;", 2);
                            mihpayid = parts[0];
                            mihpayid = mihpayid.replace("mihpayid=", "");

                        }catch (Exception e){
                            e.printStackTrace();
                        }


                        // The split takes the text after the first "txnid=", and the second split
                        // keeps it up to the next "&amp;". For example, "…txnid=T1&amp;amount=10"
                        // gives "T1". If "txnid=" ends the string, split drops the trailing empty
                        // piece, length is 1, and txnid keeps its old value.
                        if (result != null && result.contains("txnid=")) {
                            String[] tranxId = result.split("txnid=");
                            if (tranxId != null && tranxId.length > 1) {
                                String parts[] = tranxId[1].split("&amp;", 2);
                                txnid = parts[0];

                                Log.v("txnid", txnid + "   " + mihpayid);
                            }
                        }

                        // Same extraction for amount; "amount=10.00&amp;…" yields "10.00".
                        if (result != null && result.contains("amount=")) {
                            String[] tranxAmt = result.split("amount=");
                            if (tranxAmt != null && tranxAmt.length > 1) {
                                String parts[] = tranxAmt[1].split("&amp;", 2);
                                amount = parts[0];
                                Log.v("txnid_a", amount);
                            }
                        }

                        // Same extraction for the text after the first "mode="; with
                        // "mihpayid=123&amp;mode=CC&amp;…" it yields "CC".
                        if (result != null && result.contains("mode=")) {
                            String[] tranxMode = result.split("mode=");
                            if (tranxMode != null && tranxMode.length > 1) {
                                String parts[] = tranxMode[1].split("&amp;", 2);
                                mode = parts[0];
                                Log.v("txnid_m", mode);
                            }
                        }

                        // payment_source is parsed and stored but not added to the server request.
                        if (result != null && result.contains("payment_source=")) {
                            String[] tranxPS = result.split("payment_source=");
                            if (tranxPS != null && tranxPS.length > 1) {
                                String parts[] = tranxPS[1].split("&amp;", 2);
                                payment_source = parts[0];
                                Log.v("txnid_ps", payment_source);
                            }
                        }

                        // Started only after every field above is set, because doInBackground
                        // reads them when building the request.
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

                Log.v("resulttaba", result);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // On failure the raw response goes out as "pnr", together with uid. The
                        // clear-task flags drop this activity and the gateway page from the back
                        // stack.
                        Intent mIntent = new Intent(BookPaymentWebViewActivity.this, TransFailActivity.class);
                        mIntent.putExtra("pnr", result);
                        mIntent.putExtra("uid", uid);
                        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(mIntent);
                        finish();
                    }
                });

            }

        }, "PayU");


    }

    /**
     * Returns the result string to whichever activity started this one for a result, then closes.
     */
    @JavascriptInterface
    public void AndroidSuccess(final String result) {

        Log.v("resulttabac", result );

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.putExtra("result", result);
                setResult(Activity.RESULT_OK,intent);
                finish();
            }
        });


    }

    /**
     * Also reports RESULT_OK, so a caller can tell failure from success only by the "result"
     * string.
     */
    @JavascriptInterface
    public void AndroidFailure(final String result) {

        Log.v("resulttabacu", result );

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.putExtra("result", result);
                setResult(Activity.RESULT_OK,intent);
                finish();
            }
        });

    }

    @Override
    public void setListener() {
        linear_back.setOnClickListener(this);
    }

    /**
     * The on-screen back arrow only closes this activity, unlike the hardware back key, which
     * opens the date screen.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.linear_back:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        // Hardware back abandons the payment and restarts at the date-selection screen in a fresh
        // task.
        Intent mIntent = new Intent(getApplicationContext(), BookTicket_DateActivity.class);
        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(mIntent);
        finish();
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 100) {
            if (data != null) {
                String result = data.getStringExtra("result");
                String payu_response = data.getStringExtra("payu_response");
            }
        }
    }

    /**
     * GONE or INVISIBLE dismisses the loader, and any other value shows it. Nothing happens once
     * the activity is finishing.
     */
    public void progressBarVisibilityPayuChrome(int visibility)
    {
        if (getBaseContext() != null && !isFinishing()) {
            if (visibility == View.GONE || visibility == View.INVISIBLE) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } else {
                // A new dialog is built only when none is showing, so repeated VISIBLE calls never
                // stack loaders.
                if (progressDialog == null || (progressDialog != null && !progressDialog.isShowing())) {
                    progressDialog  = showProgress(this);
                }
            }
        }
    }


    /**
     * Builds and shows a dialog that cycles four drawables. It returns null when the activity has
     * no base context or is finishing, so callers must allow for a null dialog.
     */
    public ProgressDialog showProgress(final Context context){
        final ProgressDialog progDialog = null;
        final ProgressDialog mProgressDialog;

        if (getBaseContext() != null && !isFinishing()) {
            LayoutInflater mInflater = LayoutInflater.from(context);
            final Drawable[] drawables = new Drawable[] {
                    getResources().getDrawable(R.drawable.l_icon1),
                    getResources().getDrawable(R.drawable.l_icon2),
                    getResources().getDrawable(R.drawable.l_icon3),
                    getResources().getDrawable(R.drawable.l_icon4),
            };

            View layout = mInflater.inflate(R.layout.prog_dialog, null);
            final ImageView imageView = (ImageView) layout.findViewById(R.id.imageView);

            // Built with the activity rather than with the context argument, which is used only to
            // get the inflater.
            mProgressDialog = new ProgressDialog(this);
            final Timer timer = new Timer();
            // cycle through the loader frames every 500 ms
            timer.scheduleAtFixedRate(new TimerTask() {
                // Starts at -1 so the first tick at 0 ms shows drawables[0]; the frames then go
                // 0,1,2,3,0,… every 500 ms.
                int i = -1;

                @Override
                public synchronized void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (++i >= drawables.length) {
                                i = 0;
                            }
                            imageView.setImageBitmap(null);
                            imageView.destroyDrawingCache();
                            imageView.refreshDrawableState();
                            imageView.setImageDrawable(drawables[i]);
                        }
                    });
                }
            }, 0, 500);

            // Cancelling the timer on dismiss stops its thread; without this it would keep posting
            // frame changes after the dialog is gone.
            mProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    timer.cancel();
                }
            });

            mProgressDialog.show();
            // The custom layout is set after show(), because ProgressDialog builds its own content
            // when first shown and would replace a view set earlier.
            mProgressDialog.setContentView(layout);
            // The back key can cancel the loader, and cancelling dismisses it and so stops the
            // timer; touches outside cannot.
            mProgressDialog.setCancelable(true);
            mProgressDialog.setCanceledOnTouchOutside(false);

            return mProgressDialog;
        }else{
            return progDialog;
        }

    }

    @Override
    protected void onDestroy() {
        // Dismissing before destruction keeps a showing dialog from outliving its window.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }


    /**
     * Sends the parsed payment fields and the stored profile to the server as a URL-encoded form.
     * The reply string decides between the success screen and an error message.
     */
    protected class SendPaymentDetail extends AsyncTask<String, String, String> {

        public SendPaymentDetail() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Not cancelable, so the user cannot leave the wait while the request is in flight.
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();

        }

        @Override
        protected String doInBackground(String... params) {

            StringBuffer response = new StringBuffer("");

            // The device's ANDROID_ID is what gets sent below as payment_data[password].
            String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

            URL url2 = null;
            try {
                url2 = new URL(Constant.SERVER_URL_Iksula_payment);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) url2.openConnection();
                // Both timeouts are 240000 ms, that is 4 minutes.
                conn.setReadTimeout(240000);
                conn.setConnectTimeout(240000);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded");

                conn.setDoInput(true);
                conn.setDoOutput(true);

            } catch (IOException e1) {
                e1.printStackTrace();
            }

            // Uri.Builder percent-encodes each key and value, so bracketed keys such as
            // payment_data[uid] go out as payment_data%5Buid%5D.
            Uri.Builder builder = new Uri.Builder();
            try {
                builder.appendQueryParameter("os_version",
                        android.os.Build.VERSION.RELEASE);
                builder.appendQueryParameter("os_name",
                        Constant.getOSName());
                builder.appendQueryParameter("device_name",
                        Constant.getDeviceName());
                builder.appendQueryParameter("deviceid",
                        Constant.getDeviceId(BookPaymentWebViewActivity.this));

                builder.appendQueryParameter("payment_data[uid]", uid);
                // The one stored phone value fills mobile_number, username and profile mob_num.
                builder.appendQueryParameter("payment_data[mobile_number]", mediaPrefs.getString("SharedPreferences_Book_Phone", ""));
                builder.appendQueryParameter("payment_data[username]", mediaPrefs.getString("SharedPreferences_Book_Phone", ""));
                builder.appendQueryParameter("payment_data[password]", android_id);
                // amount is the raw text from the gateway response, or "" if none was parsed.
                builder.appendQueryParameter("payment_data[amount]", ""+amount);
                builder.appendQueryParameter("payment_data[order_id]", txnid);
                builder.appendQueryParameter("payment_data[transaction_id]", mihpayid);
                builder.appendQueryParameter("payment_data[currency_code]", "INR");
                builder.appendQueryParameter("payment_data[payment_mode]", Constant.payment_mode);
                builder.appendQueryParameter("payment_data[remote_status]", mode);
                builder.appendQueryParameter("payment_data[status]", "success");

                builder.appendQueryParameter("profile_data[uid]", uid);
                builder.appendQueryParameter("profile_data[name_title]", mediaPrefs.getString("SharedPreferences_Book_Title", ""));
                builder.appendQueryParameter("profile_data[first_name]", mediaPrefs.getString("SharedPreferences_Book_First_Name", ""));
                builder.appendQueryParameter("profile_data[last_name]", mediaPrefs.getString("SharedPreferences_Book_Last_Name", ""));
                builder.appendQueryParameter("profile_data[email_id]", mediaPrefs.getString("SharedPreferences_Book_Email", ""));
                // The stored date of birth passes through Util.convertDatemember before sending.
                builder.appendQueryParameter("profile_data[dob]", Util.convertDatemember(mediaPrefs.getString("SharedPreferences_Book_DOB", "")));
                builder.appendQueryParameter("profile_data[mob_num]", mediaPrefs.getString("SharedPreferences_Book_Phone", ""));
                builder.appendQueryParameter("profile_data[address]", mediaPrefs.getString("SharedPreferences_Book_Address", ""));
                builder.appendQueryParameter("profile_data[postal_code]", mediaPrefs.getString("SharedPreferences_Book_Pin_Code", ""));
                builder.appendQueryParameter("profile_data[country]", "In");
                builder.appendQueryParameter("profile_data[state]", mediaPrefs.getString("SharedPreferences_Book_State", ""));
                builder.appendQueryParameter("profile_data[city]", mediaPrefs.getString("SharedPreferences_Book_City", ""));
                // The one infant preference, default "0", fills both clickfor_infant and
                // num_infant.
                builder.appendQueryParameter("profile_data[clickfor_infant]", mediaPrefs.getString("SharedPreferences_Book_Infant", "0"));
                builder.appendQueryParameter("profile_data[num_infant]", mediaPrefs.getString("SharedPreferences_Book_Infant", "0"));
                builder.appendQueryParameter("profile_data[order_id]", txnid);

            } catch (Exception e) {
                e.printStackTrace();
            }

            // getEncodedQuery gives "k1=v1&k2=v2" with no leading "?", which matches the form
            // Content-Type set above.
            String query = builder.build().getEncodedQuery();
            Constant.logDakhav(query);
            try {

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

            String responce = "";
            BufferedReader br = null;
            try {
                // For status 400 or higher the error body is read when there is one, so server
                // error messages still reach onPostExecute.
                int responseCode = conn.getResponseCode();
                if (responseCode >= 400 && conn.getErrorStream() != null) {
                    br = new BufferedReader(new InputStreamReader(
                            conn.getErrorStream()));
                } else {
                    br = new BufferedReader(new InputStreamReader(
                            conn.getInputStream()));
                }

                String line = "";
                while ((line = br.readLine()) != null) {
                    response.append(line);

                }
                // readLine strips line breaks, so a multi-line reply is joined into one line; JSON
                // parsing is unaffected.
                responce = response.toString();

                br.close();

            } catch (IOException e) {
                pDialog.dismiss();
                e.printStackTrace();
            } finally {
                if (br != null) {
                    try {
                        br.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }

            // Empty when reading failed; onPostExecute then falls through to the generic message.
            return responce;
        }

        @Override
        protected void onPostExecute(String jsonAsString) {

            Constant.logDakhav(jsonAsString);
            try {
                Log.i("Response_adlab_date_for_iksula_payment",
                        jsonAsString + "  check");
                try {
                    // The loader is hidden before parsing, so it goes away on both the success and
                    // the error path.
                    progressBarVisibilityPayuChrome(View.GONE);
                    // a JSON object means success; an error comes back as a JSON array
                    JSONObject c = new JSONObject(jsonAsString.trim());

                    Intent mIntent = new Intent(BookPaymentWebViewActivity.this,
                            TransSuccessActivity.class);
                    // The success screen receives the gateway's raw response string, not the
                    // server reply.
                    mIntent.putExtra("pnr", result_send);
                    mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(mIntent);
                    finish();
                } catch (Exception e) {

                    try {
                        // An array reply is expected to hold the error text at index 0. For
                        // example, ["Seat unavailable"] shows "Seat unavailable".
                        JSONArray jData = new JSONArray(jsonAsString);
                        final String show_toast_error = jData
                                .getString(0);
                        Util.showDialogforCustomeFinish(show_toast_error,
                                BookPaymentWebViewActivity.this);
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                        // Reached when the reply is neither an object nor an array with a string
                        // at index 0, for example an empty reply after a read failure.
                        Util.showDialogforCustomeFinish("Unable to confirm your booking. Please contact support.",
                                BookPaymentWebViewActivity.this);
                    }

                    e.printStackTrace();
                }

                // pDialog is dismissed after either branch; the outer catch dismisses it too if
                // something else throws.
                pDialog.dismiss();
            } catch (Exception e) {

                pDialog.dismiss();
                Log.e("GetBearerTokenTask", "Error:" + e.getMessage());
            }
        }
    }

    /**
     * Carries the same success and failure handlers as the anonymous "PayU" bridge in init. It
     * writes the same activity fields and starts the same SendPaymentDetail.
     */
    class MyJavaScriptInterface {

        Context context;

        MyJavaScriptInterface(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void onSuccess() {
            Log.v("success", "reached");
            // Delegates with "", so the parse yields an empty mihpayid and leaves the other fields
            // unchanged.
            onSuccess("");
        }

        @JavascriptInterface
        public void onSuccess(final String result) {

            Log.v("resulttaa", result);

            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // Shows the loader again while the server call runs; onPostExecute hides it.
                    progressBarVisibilityPayuChrome(View.VISIBLE);

                    Log.v("resultt", result);
                    result_send = result;

                    try {
                        // Same split as the bridge in init: "mihpayid=123&amp;…" becomes "123".
                        String parts[] = result.split("&amp;", 2);
                        mihpayid = parts[0];
                        mihpayid = mihpayid.replace("mihpayid=", "");

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    // Takes the text between the first "txnid=" and the next "&amp;"; a key with
                    // an empty trailing value leaves txnid unchanged.
                    if (result != null && result.contains("txnid=")) {
                        String[] tranxId = result.split("txnid=");
                        if (tranxId != null && tranxId.length > 1) {
                            String parts[] = tranxId[1].split("&amp;", 2);
                            txnid = parts[0];

                            Log.v("txnid", txnid + "   " + mihpayid);
                        }
                    }

                    if (result != null && result.contains("amount=")) {
                        String[] tranxAmt = result.split("amount=");
                        if (tranxAmt != null && tranxAmt.length > 1) {
                            String parts[] = tranxAmt[1].split("&amp;", 2);
                            amount = parts[0];
                            Log.v("txnid_a", amount);
                        }
                    }

                    if (result != null && result.contains("mode=")) {
                        String[] tranxMode = result.split("mode=");
                        if (tranxMode != null && tranxMode.length > 1) {
                            String parts[] = tranxMode[1].split("&amp;", 2);
                            mode = parts[0];
                            Log.v("txnid_m", mode);
                        }
                    }

                    if (result != null && result.contains("payment_source=")) {
                        String[] tranxPS = result.split("payment_source=");
                        if (tranxPS != null && tranxPS.length > 1) {
                            String parts[] = tranxPS[1].split("&amp;", 2);
                            payment_source = parts[0];
                            Log.v("txnid_ps", payment_source);
                        }
                    }

                    // Runs only after all fields are parsed, since the task reads them in the
                    // background.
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

            Log.v("resulttaba", result);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // Opens the failure screen with the raw response and uid, clearing the task so
                    // back does not return to the gateway page.
                    Intent mIntent = new Intent(BookPaymentWebViewActivity.this, TransFailActivity.class);
                    mIntent.putExtra("pnr", result);
                    mIntent.putExtra("uid", uid);
                    mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(mIntent);
                    finish();
                }
            });

        }
    }

}
