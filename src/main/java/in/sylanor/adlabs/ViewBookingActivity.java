/*
 * Shows the details of one booking: the intent extras supply an order id and a flag that decides
 * where the done button leads, and a background task posts device details and the stored phone
 * number to a URL built from that order id. The task's JSON reply fills the date, total, tax and
 * transaction text views and a list of booked products. init must run before setListener and the
 * task, since both use the views and fields it assigns. Three text views are static, so they
 * outlive their activity; onDestroy clears them only when they still belong to the instance being
 * destroyed.
 */
package in.sylanor.adlabs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.adlabs.themepark.R;

import in.sylanor.adapter.ViewBookingAdapter;
import in.sylanor.data.ViewBookingData;
import in.sylanor.util.Constant;
import in.sylanor.util.Util;
import in.sylanor.util.UtilityService;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewBookingActivity extends Activity implements InitInterface,
        View.OnClickListener {

    /**
     * These static references stay set after the activity that assigned them is gone, which is why
     * onDestroy checks the owning context before nulling them.
     */
    public static TextView txt_date, txt_cart_total, txt_detail;
    private TextView txt_cart_service_tax, txt_cart_swachh_bharat, txt_cart_kkc;
    /**
     * Reassigned on each init; the background task reads the booking phone number from it.
     */
    private static SharedPreferences mediaPrefs = null;
    private View view;
    private LayoutInflater inflater;
    private ProgressDialog dialog = null;
    private ListView lstview;

    private TextView txt_header, btn_done;
    private LinearLayout linear_back;
    ProgressDialog pDialog;
    /**
     * Used only when the intent has no extras bundle; with no extras the URL ends in just ".json"
     * and the done button simply finishes.
     */
    private String orderId = "", where_pass = "1";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_booking);
        // Order matters: setListener attaches handlers to btn_done and linear_back, which are only
        // assigned inside init.
        init();
        setListener();
        boolean isNetAvailable = UtilityService.checkInternetConnection(ViewBookingActivity.this);
        // When offline, only a toast is shown and no request starts, so the views keep the
        // placeholder text set in init.
        if (!isNetAvailable) {
            Toast.makeText(ViewBookingActivity.this, R.string.internet_connection_unavailable, Toast.LENGTH_LONG).show();
        } else {
            new GetOrderList().execute();
        }
        Util.anaylic(ViewBookingActivity.this, Constant.Analyticas_Activity, Constant.Analyticas_name_imagica + "View Booking");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A newer instance may already have stored its own views in these static fields; comparing
        // the context to this stops a finishing instance from wiping them.
        if (txt_date != null && txt_date.getContext() == this) {
            txt_date = null;
            txt_cart_total = null;
            txt_detail = null;
        }
    }

    @Override
    public void init() {
        getActionBar().hide();
        dialog = new ProgressDialog(this);
        mediaPrefs = getSharedPreferences("Adlabs", MODE_PRIVATE);
        pDialog = new ProgressDialog(this);

        txt_header = (TextView) findViewById(R.id.txt_header);
        linear_back = (LinearLayout) findViewById(R.id.linear_back);
        txt_header.setText("View Booking");

        //-----Text view------//
        txt_date = (TextView) findViewById(R.id.txt_date);
        txt_cart_total = (TextView) findViewById(R.id.txt_cart_total);
        txt_detail = (TextView) findViewById(R.id.txt_detail);

        //-----Text view------//
        txt_cart_service_tax = (TextView) findViewById(R.id.txt_cart_service_tax);
        txt_cart_swachh_bharat = (TextView) findViewById(R.id.txt_cart_swachh_bharat);
        txt_cart_kkc = (TextView) findViewById(R.id.txt_cart_kkc);

        // Placeholders stay visible until onPostExecute replaces them; the cess line stays blank
        // unless the reply carries that value.
        txt_cart_service_tax.setText("SERVICE TAX: - INR");
        txt_cart_swachh_bharat.setText("SWACHH BHARAT CESS: - INR");
        txt_cart_kkc.setText("");


        lstview = (ListView) findViewById(R.id.list);
        btn_done = (TextView) findViewById(R.id.btn_done);


        Bundle bundle = getIntent().getExtras();
        // Both the order id and the navigation flag come from this bundle, so a missing bundle
        // leaves the defaults from the field declarations.
        if (bundle != null) {
            orderId = bundle.getString("view_booking");
            where_pass = bundle.getString("where_pass");
            Log.v("view", orderId);
        }


    }

    @Override
    public void setListener() {
        btn_done.setOnClickListener(this);
        linear_back.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {


            case R.id.btn_done:

                // A where_pass of "1" returns to the previous screen. Any other value starts
                // HomeActivity with NEW_TASK and CLEAR_TASK, so the back stack is emptied and home
                // becomes the only activity.
                if (where_pass.equals("1"))
                    finish();
                else {
                    Intent intent = new Intent(ViewBookingActivity.this, HomeActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                }


                break;
            case R.id.linear_back:
                finish();
                break;
        }
    }

    /**
     * Shows the shared progress dialog, starts HomeActivity from a worker thread, then posts the
     * dialog dismissal back to the UI thread, where dialogs must be touched.
     */
    private void processforresdetail() {
        dialog.setMessage(Constant.PLEASE_WAIT);
        dialog.show();
        Thread Connectiontime = new Thread() {
            @Override
            public void run() {
                Intent intent = new Intent(ViewBookingActivity.this, HomeActivity.class);
                startActivity(intent);
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        dialog.dismiss();

                    }
                });
            }
        };

        Connectiontime.start();
    }


    /**
     * The string returned by doInBackground is the raw response body, or an empty string when the
     * request fails, and onPostExecute receives it on the UI thread.
     */
    protected class GetOrderList extends
            AsyncTask<String, String, String> {

        protected void onPreExecute() {
            super.onPreExecute();
            // Showing progress dialog
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            // Not cancelable, so the user cannot dismiss it while loading; onPostExecute dismisses
            // it on both its success and error paths.
            pDialog.setCancelable(false);
            pDialog.show();

        }

        protected String doInBackground(String... params) {

            // Making HTTP request

            URL url = null;
            try {
                // The order id is appended directly to the base path, so an id of 123 requests the
                // base URL followed by 123.json.
                url = new URL(Constant.SERVER_URL_Iksula_order_view_booking + orderId + ".json");
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) url.openConnection();
                // Both timeouts are 240000 ms, four minutes each, so a stalled server can hold the
                // dialog up for a long time.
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

            Uri.Builder builder = new Uri.Builder();
            Settings.Secure.getString(getContentResolver(),
                    Settings.Secure.ANDROID_ID);

            Log.v("time_start_order_view", "start");
            try {
                // The builder only collects form fields; its encoded query becomes the POST body,
                // matching the urlencoded content type set above.
                builder.appendQueryParameter("os_version",
                        Build.VERSION.RELEASE);
                builder.appendQueryParameter("os_name",
                        Constant.getOSName());
                builder.appendQueryParameter("device_name",
                        Constant.getDeviceName());
                builder.appendQueryParameter("deviceid", Constant.getDeviceId(ViewBookingActivity.this));
                builder.appendQueryParameter("mobile_number", mediaPrefs.getString("SharedPreferences_Book_Phone", ""));


            } catch (Exception e) {
                pDialog.dismiss();
                e.printStackTrace();
            }

            // getEncodedQuery returns the fields joined with ampersands and percent-encoded, for
            // example os_version=...&os_name=....
            String query = builder.build()
                    .getEncodedQuery();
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
                if (conn != null) {
                    conn.disconnect();
                }
                // An empty result makes the JSON parse in onPostExecute fail and fall through to
                // its error handling, which ends in a toast.
                return "";
            }

            String result = "";
            int responseCode = 0;

            // Reading response
            StringBuilder sb = new StringBuilder();
            BufferedReader br = null;

            try {
                responseCode = conn.getResponseCode();
                // Only status codes 400 to 499 read the error body when there is one. Any other
                // code, 5xx included, goes through getInputStream, which throws IOException for
                // codes of 400 and above, so the task then returns an empty string.
                if (responseCode >= 400 && responseCode < 500 && conn.getErrorStream() != null) {
                    br = new BufferedReader(new InputStreamReader(
                            conn.getErrorStream()));
                } else {
                    br = new BufferedReader(new InputStreamReader(
                            conn.getInputStream()));
                }
                String line = "";
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }
                result = sb.toString();
                br.close();
                return result;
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
                conn.disconnect();
            }
            // Reached only after an IOException, when result is still the empty string, so the
            // same fallback as a failed write applies.
            return result;

        }

        protected void onPostExecute(String jsonText) {
            try {
                Log.i("Response_adlab_book_view", jsonText);

                Log.v("time_end_order_view", "end");

                // The success path expects a JSON object; any JSONException below jumps to the
                // outer catch, leaving views that were already set in place.
                JSONObject jobject = new JSONObject(jsonText);


                // getString throws when a key is missing, so order_number, visit_date,
                // order_total, service_tax and the Swachh Bharat value are all required for a
                // successful render.
                String order_number = jobject.getString("order_number");

                String visit_date = jobject.getString("visit_date");
                String order_total = jobject.getString("order_total");


                txt_cart_service_tax.setText("SERVICE TAX: " + jobject.getString("service_tax"));
                txt_cart_swachh_bharat.setText("SWACHH BHARAT CESS: " + jobject.getString("swachh_bharat_abhiyan_tax"));
                // The Krishi Kalyan cess is optional: a missing key blanks that line instead of
                // failing the whole response.
                try {
                    txt_cart_kkc.setText("Krishi Kalyan CESS: " + jobject.getString("krishi_kalyan_cess"));

                } catch (Exception e) {
                    txt_cart_kkc.setText("");
                    e.printStackTrace();
                }
                txt_date.setText("DATE OF VISIT: " + Util.convertDateView(visit_date));
                txt_cart_total.setText("TOTAL: " + order_total);
                txt_detail.setText("Transaction ID : " + order_number);
                //product
                JSONArray products = new JSONArray();
                // A missing products key leaves the empty array, so the list shows no rows while
                // the header values still display.
                try {
                    products = jobject.getJSONArray("products");

                } catch (Exception e) {

                }

                ArrayList<ViewBookingData> cartDataToBeInserted = new ArrayList<ViewBookingData>();

                cartDataToBeInserted.clear();

                // Every product must carry title, plu, unit_price, quantity, total_price and
                // image, or getString throws and the whole reply is treated as an error.
                for (int i = 0; i < products.length(); i++) {
                    JSONObject productJson = products.getJSONObject(i);

                    String title = productJson.getString("title");
                    String plu = productJson.getString("plu");
                    productJson.getString("unit_price");
                    String quantity = productJson.getString("quantity");
                    String total_price = productJson.getString("total_price");
                    String image = productJson.getString("image");

                    cartDataToBeInserted.add(new ViewBookingData(
                            0, image, title, plu, total_price, quantity));


                }
                // A new adapter is built on each run, replacing any earlier list contents rather
                // than adding to them.
                ViewBookingAdapter book_cart_adapter = new ViewBookingAdapter(ViewBookingActivity.this, cartDataToBeInserted);
                lstview.setAdapter(book_cart_adapter);


                pDialog.dismiss();


            } catch (Exception e) {

                try {
                    // Error replies are expected as a JSON array whose first element is the
                    // message, so ["Invalid order"] opens a dialog reading Invalid order. An empty
                    // body or plain text fails this parse too and falls to the toast.
                    JSONArray jsonobj = new JSONArray(jsonText);
                    String show_toast_error = jsonobj.getString(0);
                    Util.showDialogforCustome(
                            show_toast_error, ViewBookingActivity.this);
                } catch (JSONException e1) {
                    Toast.makeText(ViewBookingActivity.this, "Unable to load the booking. Please try again.",
                            Toast.LENGTH_LONG).show();
                    e1.printStackTrace();
                }

                // Dismissed here as well, so the non-cancelable dialog never stays on screen after
                // a failed parse.
                pDialog.dismiss();
                Log.e("GetBearerTokenTask", "Error:" + e.getMessage());

            }


        }
    }


}
