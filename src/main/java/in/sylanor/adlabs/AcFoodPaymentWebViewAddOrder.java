/*
 * Runs the payment step for a food coupon order. It first requests an access token from the
 * ticketing API, then POSTs PayU form data from the launching intent into a WebView. The payment
 * page reports back through a JavaScript object registered as "PayU". On success, the result
 * string is parsed into the mihpayid, txnid, amount, mode and payment_source fields, and txnid is
 * sent as the OrderID to a GetTickets call authorised with the stored token. Every outcome ends by
 * opening AcFoodCouponTransactionSuccessful with a message, except when GetTickets returns an
 * empty array, which leaves this screen open.
 */
package in.sylanor.adlabs;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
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
import android.widget.Toast;

import com.adlabs.themepark.R;
import com.payu.india.Model.PayuConfig;

import cz.msebera.android.httpclient.util.EncodingUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AcFoodPaymentWebViewAddOrder extends AppCompatActivity implements InitInterface, View.OnClickListener {

    public static final String TAG = AcFoodPaymentWebViewAddOrder.class.getSimpleName();
    private TextView txt_header;
    private LinearLayout linear_back;
    private ProgressDialog dialog = null;
    private static SharedPreferences mediaPrefs = null;
    private ProgressDialog progressDialog;
    private String uid = "";
    private String id;
    private String visual_id;
    private String coupon_type;
    private String product_category;
    private String expiry_date;
    /**
     * Filled on the UI thread by the PayU onSuccess callback and read later by
     * ExecuteTicketPrinting; txnid must parse as an int for the ticket request to count as valid.
     */
    String mihpayid = "", txnid = "", amount = "", mode = "", payment_source = "", result_send = "";

    ProgressDialog pDialog;

    /**
     * Set only by GetAccessToken.onPostExecute and sent as the Bearer token by
     * ExecuteTicketPrinting, so the ticket call uses whatever value it holds when the payment
     * succeeds.
     */
    String accessToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_food_payment_web_view_add_order);
        getSupportActionBar().hide();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        init();
        setListener();
    }

    @Override
    public void init() {
        pDialog = new ProgressDialog(this);
        dialog = new ProgressDialog(this);
        // Assigns the static field on every init, so all instances of this activity share the most
        // recent preferences handle.
        mediaPrefs = getSharedPreferences("Adlabs", Context.MODE_PRIVATE);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            id = extras.getString("id");
            uid = extras.getString("uid");
            coupon_type = extras.getString("coupon_type");
            expiry_date = extras.getString("expiry_date");
            product_category = extras.getString("product_category");
            visual_id = extras.getString("visual_id");
        }
        Log.v("uid", uid);

        // Runs in parallel with the payment page load; the token arrives asynchronously and is
        // needed only once the payment succeeds.
        new GetAccessToken().execute();

        txt_header = (TextView) findViewById(R.id.txt_header);
        linear_back = (LinearLayout) findViewById(R.id.linear_back);
        txt_header.setText("Payment");

        // Any value other than INVISIBLE or GONE shows the animated dialog; onPageFinished hides
        // it again.
        progressBarVisibilityPayuChrome(View.VISIBLE);

        // Assumes the intent carries extras with a PayuConfig parcelable; its data string is the
        // form body posted to the gateway.
        PayuConfig payuConfig = getIntent().getExtras().getParcelable("payuConfig");

        String data = payuConfig.getData();
        Log.v("AddOrder_log_web", data);
        WebView mWebView = (WebView) findViewById(R.id.webview);
        // Environment 0 selects the production gateway URL; any other value selects the test
        // gateway.
        String url = payuConfig.getEnvironment() == 0 ? "https://secure.payu.in/_payment" : "https://test.payu.in/_payment";
        byte[] postData = EncodingUtils.getBytes(payuConfig.getData(), "base64");
        Log.v("test_log_webview", payuConfig.getData());
        mWebView.postUrl(url, postData);
        mWebView.getSettings().setSupportMultipleWindows(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebChromeClient(new WebChromeClient() {
        });

        mWebView.setWebViewClient(new WebViewClient() {
        });

        // This client replaces the plain one set just above, so page-finished events hide the
        // progress dialog.
        mWebView.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                Log.v("WebviewURL", url);
                progressBarVisibilityPayuChrome(View.GONE);
            }
        });

        // The page calls these methods as PayU.onSuccess(...) or PayU.onFailure(...); each
        // no-argument overload forwards an empty string to the one-argument version.
        mWebView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void onFailure() {
                Log.v("success_not","reached");
                onFailure("");

            }

            @JavascriptInterface
            public void onFailure(final String result) {
                // JavaScript interface methods run on a WebView background thread, so navigation
                // and finish() are posted to the UI thread.
                runOnUiThread(new Runnable() {
                    public void run() {
                        Intent i = new Intent(AcFoodPaymentWebViewAddOrder.this, AcFoodCouponTransactionSuccessful.class);
                        // An empty visualId marks a failed payment, while "0" marks a payment
                        // whose ticket lookup failed.
                        i.putExtra("visualId", "");
                        i.putExtra("message", "Your transaction was unsuccessful. Please make another transaction.");
                        i.putExtra("expiry_date", "");
                        startActivity(i);
                        finish();

                    }
                });
            }

            @JavascriptInterface
            public void onSuccess() {
                Log.v("success","reached");
                onSuccess("");

            }

            @JavascriptInterface
            public void onSuccess(final String result) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        // Shows the dialog again while the ticket request runs; it is dismissed in
                        // onDestroy once finish() is reached.
                        progressBarVisibilityPayuChrome(View.VISIBLE);
                        Log.v("resultt", result);

                        // The raw result is a query-style string whose separators are the HTML
                        // entity "&amp;", not a bare ampersand.
                        result_send = result;
                        String[] stSplit;
                        try {
                            // Takes the first segment and strips its key, e.g.
                            // "mihpayid=123&amp;mode=CC" gives stSplit[0] "mihpayid=123" and
                            // mihpayid "123"; if the key is absent the whole first segment is kept
                            // unchanged.
                            stSplit = result.split("&amp;", 2);
                            mihpayid = stSplit[0];
                            mihpayid = mihpayid.replace("mihpayid=","");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (result != null && result.contains("txnid=")) {

                            // Uses the first "txnid=" occurrence and cuts at the next separator,
                            // e.g. "...&amp;txnid=456&amp;amount=10" gives arrSplit[1]
                            // "456&amp;amount=10" and txnid "456". A missing key leaves the field
                            // at its earlier value.
                            String[] arrSplit = result.split("txnid=");
                            if (arrSplit != null && arrSplit.length > 1) {
                                txnid = arrSplit[1].split("&amp;", 2)[0];
                                Log.v("txnid", txnid+"   "+mihpayid);
                            }
                        }

                        if (result != null && result.contains("amount=")) {

                            // The same first-occurrence rule applies to amount, mode and
                            // payment_source, so the value after the first matching key text is
                            // taken.
                            String[] arrSplit = result.split("amount=");
                            if (arrSplit != null && arrSplit.length > 1) {
                                amount = arrSplit[1].split("&amp;", 2)[0];
                                Log.v("txnid_a", amount);
                            }
                        }

                        if (result != null && result.contains("mode=")) {

                            String[] arrSplit = result.split("mode=");
                            if (arrSplit != null && arrSplit.length > 1) {
                                mode = arrSplit[1].split("&amp;", 2)[0];
                                Log.v("txnid_m", mode);
                            }
                        }

                        if (result != null && result.contains("payment_source=")) {

                            String[] arrSplit = result.split("payment_source=");
                            if (arrSplit != null && arrSplit.length > 1) {
                                payment_source = arrSplit[1].split("&amp;", 2)[0];
                                Log.v("txnid_ps", payment_source);
                            }
                        }
                        // Started regardless of parsing results; a txnid that is not a decimal
                        // integer makes the task flag an error and show the contact-customer-care
                        // message.
                        new ExecuteTicketPrinting().execute();
                    }
                });
            }
        }, "PayU");
    }

    //On success callback
    @JavascriptInterface
    public void AndroidSuccess(final String result) {
        // Returns the result string to the calling activity with RESULT_OK and closes this screen;
        // the failure variant below returns RESULT_OK too, so callers must inspect the result
        // extra.
        runOnUiThread(new Runnable() {
            public void run() {
                Intent i = new Intent();
                i.putExtra("result", result);
                setResult(RESULT_OK, i);
                finish();
            }
        });
    }

    //On failure callback
    @JavascriptInterface
    public void AndroidFailure(final String result) {
        runOnUiThread(new Runnable() {
            public void run() {
                Intent i = new Intent();
                i.putExtra("result", result);
                setResult(RESULT_OK, i);
                finish();
            }
        });
    }

    @Override
    public void setListener() {
        linear_back.setOnClickListener(this);
    }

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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 100 && data != null) {
            String result = data.getStringExtra("result");
            String payuResponse = data.getStringExtra("payu_response");
        }

    }

    @Override
    protected void onDestroy() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Showing is idempotent: a new dialog is created only when none is currently showing, and
     * nothing happens once the activity is finishing.
     */
    public void progressBarVisibilityPayuChrome(int visibility) {
        if (getBaseContext() != null && !isFinishing()) {
            if (visibility == View.INVISIBLE || visibility == View.GONE) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } else {
                if (progressDialog == null || !progressDialog.isShowing()) {
                    progressDialog = showProgress(this);
                }
            }
        }

    }

    public ProgressDialog showProgress(Context context) {
        ProgressDialog progDialog = null;
        if (getBaseContext() != null && !isFinishing()) {
            LayoutInflater mInflater = LayoutInflater.from(context);
            // The four drawables are the animation frames cycled by the timer below.
            Drawable[] drawables = {getResources().getDrawable(R.drawable.l_icon1), getResources().getDrawable(R.drawable.l_icon2), getResources().getDrawable(R.drawable.l_icon3), getResources().getDrawable(R.drawable.l_icon4),};
            View layout = mInflater.inflate(R.layout.prog_dialog, null);
            final ImageView imageView = (ImageView) layout
                    .findViewById(R.id.imageView);
            progDialog = new ProgressDialog(this);

            // Cycles through the loading icons every 500 ms until the dialog is dismissed
            final Timer timer = new Timer();
            timer.scheduleAtFixedRate(new TimerTask() {
                // Starts at -1 so the first tick, at time 0, shows frame 0; after frame 3 the
                // index reaches the array length of 4 and wraps to 0.
                int i = -1;

                public synchronized void run() {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            i++;
                            if (i == drawables.length) {
                                i = 0;
                            }
                            imageView.setImageBitmap(null);
                            imageView.destroyDrawingCache();
                            imageView.refreshDrawableState();
                            imageView.setImageDrawable(
                                    drawables[i]);

                        }

                    });

                }

            }, 0, 500);
            // Without this the timer thread would keep posting frame updates after the dialog
            // closes; dismissing in onDestroy therefore also stops the timer.
            progDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    timer.cancel();
                }
            });
            // The custom layout is applied after show(), since the dialog builds its own content
            // when first shown and would replace an earlier view.
            progDialog.show();
            progDialog.setContentView(layout);
            // Back can close the dialog, which cancels the timer, but taps outside it cannot.
            progDialog.setCancelable(true);
            progDialog.setCanceledOnTouchOutside(false);
        }

        return progDialog;
    }

    /**
     * POSTs login credentials as JSON to the authenticate endpoint and stores the returned
     * accessToken in the activity field and in the "prefs" preferences.
     */
    private class GetAccessToken extends AsyncTask<String, Void, String> {
        private ProgressDialog pDialog;
        private String responseMessage;
        private boolean error = false;
        /**
         * Stays at -1 unless a response code is actually read.
         */
        int responseCode = -1;

        @Override
        protected String doInBackground(String... strings) {
            URL url = null;
            try {
                url = new URL("https://api.themepark.example/AmuzeTest/api/token/authenticate");
            } catch (MalformedURLException e) {
                error = true;
                e.printStackTrace();
            }

            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) url.openConnection();
                // Both read and connect timeouts are 240000 ms, four minutes each.
                conn.setReadTimeout(240000);
                conn.setConnectTimeout(240000);
                conn.setRequestProperty("Content-Type", "application/json");
                conn.setRequestProperty("Accept", "application/json");
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);
            } catch (IOException e) {
                error = true;
                e.printStackTrace();
            }

            // The body is {"LoginID": ..., "Password": ...}, written as UTF-8 before connecting.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("LoginID", "YOUR_LOGIN_ID");
                jsonObject.put("Password", "YOUR_PASSWORD");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                OutputStream os = conn.getOutputStream();
                os.write(jsonObject.toString().getBytes("UTF-8"));
                os.close();
                conn.connect();
            } catch (Exception e) {
                error = true;
                e.printStackTrace();
            }

            String result = "";
            StringBuilder sb = new StringBuilder();
            try {
                responseCode = conn.getResponseCode();
                responseMessage = conn.getResponseMessage();
                BufferedReader in = null;
                // Only 4xx responses with an error body are read from the error stream; for other
                // failures getInputStream throws and the error flag is set.
                if (responseCode >= 400 && responseCode < 500 && conn.getErrorStream() != null) {
                    in = new BufferedReader(new InputStreamReader((conn.getErrorStream())));
                } else {
                    in = new BufferedReader(new InputStreamReader((conn.getInputStream())));
                }
                // read the response

                String inputLine;
                while ((inputLine = in.readLine()) != null)
                    sb.append(inputLine);
                result = sb.toString();
                in.close();

            } catch (IOException e) {
                error = true;
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            // Any I/O failure recorded in doInBackground skips parsing and only shows a toast,
            // leaving accessToken unchanged.
            if (!error) {
                try {
                    // All four keys must be present; a missing one throws JSONException before the
                    // token is saved, even though only accessToken is stored.
                    JSONObject jsonObject = new JSONObject(result);
                    accessToken = jsonObject.getString("accessToken");
                    String tokenType = jsonObject.getString("tokenType");
                    String expiresOn = jsonObject.getString("expiresOn");
                    String pluGroupName = jsonObject.getString("pluGroupName");

                    SharedPreferences prefs = getSharedPreferences("prefs", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("accessToken", accessToken);
                    editor.apply();

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(AcFoodPaymentWebViewAddOrder.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(AcFoodPaymentWebViewAddOrder.this, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Exchanges the PayU txnid for issued tickets and opens the result screen with the first
     * ticket's ID and validTo date.
     */
    private class ExecuteTicketPrinting extends AsyncTask<String, Void, String> {
        ProgressDialog progressDialog;
        boolean error = false;
        int orderId;
        int responseCode;
        String responseMessage;

        @Override
        protected String doInBackground(String... strings) {

            String result = "";
            URL url = null;
            try {
                url = new URL("https://api.themepark.example/AmuzeTest/api/orders/GetTickets");
            } catch (MalformedURLException e) {
                error = true;
                e.printStackTrace();
            }

            HttpURLConnection connection = null;

            try {
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/json");
                connection.setRequestProperty("Accept", "application/json");
                // Uses the accessToken field as it stands when this task runs.
                connection.setRequestProperty("Authorization", "Bearer " + accessToken);
                // Only the connect timeout is set here, at 60000 ms.
                connection.setConnectTimeout(60000);
                connection.setDoInput(true);
                connection.setDoOutput(true);
            } catch (IOException e) {
                error = true;
                e.printStackTrace();
            }

            JSONObject jsonObject = new JSONObject();
            try {
                // The order ID sent to the API is the PayU txnid parsed as an int.
                jsonObject.put("OrderID", Integer.parseInt(txnid));
                Log.e(TAG, "Get ticket post parameters: " + jsonObject);

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (NumberFormatException e) {
                error = true;
                e.printStackTrace();
            }

            try {
                OutputStream outputStream = connection.getOutputStream();
                outputStream.write(jsonObject.toString().getBytes("UTF-8"));
                outputStream.close();
                connection.connect();

                responseCode = connection.getResponseCode();
                responseMessage = connection.getResponseMessage();
                Log.e(TAG, "GetTicket response code: " + responseCode);
                Log.e(TAG, "GetTicket response message: " + responseMessage);
            } catch (IOException e) {
                error = true;
                e.printStackTrace();
            }

            StringBuilder sb = new StringBuilder();
            try {
                BufferedReader br;
                // Any status other than 200 reads the error body when one exists, so error JSON
                // reaches onPostExecute and usually fails array parsing.
                if (responseCode != HttpURLConnection.HTTP_OK && connection.getErrorStream() != null) {
                    br = new BufferedReader(new InputStreamReader((connection.getErrorStream())));
                } else {
                    br = new BufferedReader(new InputStreamReader((connection.getInputStream())));
                }
                // read the response
                String inputLine;
                while ((inputLine = br.readLine()) != null)
                    sb.append(inputLine);
                result = sb.toString();
                br.close();
            } catch (IOException e) {
                error = true;
                e.printStackTrace();
            }
            Log.e(TAG, "Get ticket api response: " + result);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            if (!error) {
                try {
                    // The response must be a JSON array; an object or plain-text error throws
                    // JSONException and leads to the customer-care message.
                    JSONArray jsonArrayTicket = new JSONArray(result);
                    if (jsonArrayTicket.length() > 0) {
                        // Each listed key must exist in the ticket object or getString throws,
                        // turning the whole result into the failure screen.
                        for (int i = 0; i < jsonArrayTicket.length(); i++) {
                            JSONObject jsonDataTickets = jsonArrayTicket.getJSONObject(i);
                            String ticketID = jsonDataTickets.getString("ticketID");
                            String businessUnitName = jsonDataTickets.getString("businessUnitName");
                            String pluCode = jsonDataTickets.getString("pluCode");
                            String pluName = jsonDataTickets.getString("pluName");
                            String eventID = jsonDataTickets.getString("eventID");
                            String eventName = jsonDataTickets.getString("eventName");
                            String eventTypeName = jsonDataTickets.getString("eventTypeName");
                            String resourceName = jsonDataTickets.getString("resourceName");
                            String quantity = jsonDataTickets.getString("quantity");
                            String price = jsonDataTickets.getString("price");
                            String discount = jsonDataTickets.getString("discount");
                            String taxes = jsonDataTickets.getString("taxes");
                            String amount = jsonDataTickets.getString("amount");
                            String deposit = jsonDataTickets.getString("deposit");
                            String validFrom = jsonDataTickets.getString("validFrom");
                            String validTo = jsonDataTickets.getString("validTo");

                            Intent intent = new Intent(AcFoodPaymentWebViewAddOrder.this, AcFoodCouponTransactionSuccessful.class);
                            intent.putExtra("visualId", ticketID);
                            intent.putExtra("message", "Your transaction is completed successfully.");
                            intent.putExtra("expiry_date", validTo);
                            startActivity(intent);
                            finish();
                            // Only the first ticket is used; the break leaves the loop after
                            // navigating. An empty array skips the loop and no screen is opened.
                            break;

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Parsing failures and request errors both lead to the same screen with
                    // visualId "0".
                    Intent i = new Intent(AcFoodPaymentWebViewAddOrder.this, AcFoodCouponTransactionSuccessful.class);
                    i.putExtra("visualId", "0");
                    i.putExtra("message", "Something went wrong. Please contact customer care for transaction status.");
                    i.putExtra("expiry_date", "");
                    startActivity(i);
                    finish();
                }
            } else {
                // Reached when any network, URL or order ID step set the error flag.
                Intent i = new Intent(AcFoodPaymentWebViewAddOrder.this, AcFoodCouponTransactionSuccessful.class);
                i.putExtra("visualId", "0");
                i.putExtra("message", "Something went wrong. Please contact customer care for transaction status.");
                i.putExtra("expiry_date", "");
                startActivity(i);
                finish();
            }
        }
    }
}
