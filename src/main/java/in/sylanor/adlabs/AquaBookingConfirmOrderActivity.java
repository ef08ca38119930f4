/*
 * Confirms an Aquamagica ticket order: it reads the visit date, visitor counts, an id and extra
 * info from the launching Intent, shows them, and lists the matching rows from NextDetailImpl. At
 * creation it also posts a form-encoded "reserve" request to Constant.SERVER_URL_BOOKING in the
 * background through SendBookingOrder, built from those Intent values plus the visitor profile
 * saved in the "Adlabs" SharedPreferences. When the server replies with JSON holding web_url and
 * confirmationid, the id goes back into the same preferences and web_url opens in the embedded
 * WebView, which has a JavaScript bridge. The continue button opens WebViewActivity and closes
 * this screen, and back just closes it.
 */
package in.sylanor.adlabs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.adlabs.themepark.R;

import in.sylanor.adapter.ConfirmAdapter;
import in.sylanor.data.BookData;
import in.sylanor.data.BookDetailData;
import in.sylanor.data.NextDetailData;
import in.sylanor.data.impl.BookImpl;
import in.sylanor.data.impl.BookingDetailImpl;
import in.sylanor.data.impl.NextDetailImpl;
import in.sylanor.util.AdlabsAndroidInterface;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AquaBookingConfirmOrderActivity extends Activity implements InitInterface,
        View.OnClickListener {

    private TextView txt_sr,txt_child,txt_adult, txt_date;
    private TextView btncontinue,txt_title,txt_total;
    private TextView txt_header;
    private String name;
    /**
     * Shown only while processforresdetail hands over to WebViewActivity; the reservation request
     * uses pDialog instead.
     */
    private ProgressDialog dialog = null;
    private ListView list;
    ConfirmAdapter adapterCon;
    public List<NextDetailData> nextData;
    private View view;
    private LayoutInflater inflater;

    private String date;
    private String extra_info;
    /**
     * Static but reassigned in every init, so it is valid only after onCreate has run at least
     * once.
     */
    private static SharedPreferences mediaPrefs = null;
    /**
     * Each count defaults to 0 when the Intent lacks the extra, and is sent to the server as a
     * decimal string.
     */
    int adult_count=0,child_count=0,sr_count=0,collage_count=0;
    /**
     * Key used to select rows from both NextDetailImpl and BookImpl.
     */
    int id;
    List<BookData> bookdata;
    WebView web_booking;
    private LinearLayout linear_back;
    ProgressDialog pDialog;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_order_aqua);

        init();
        setListener();
        Util.anaylic(this, Constant.Analyticas_Activity, Constant.Analyticas_name_aquamagica+"Confirm Your Order");

        // This first client only logs each URL and returns false so the WebView loads it itself;
        // startWebView replaces it with the loader-showing client once the server has answered.
        web_booking.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d("payme",url);
                return false;
            }
        });
    }

    @Override
    public void init() {
        // Binds every view and starts the network request, so it must run before setListener,
        // which needs btncontinue and linear_back to be non-null.
        getActionBar().hide();
        dialog = new ProgressDialog(this);
        pDialog = new ProgressDialog(this);
        mediaPrefs = getSharedPreferences("Adlabs",
                Context.MODE_PRIVATE);
        // Writes "2" under SharedPreferences_Type before any booking field is read back from the
        // same preferences.
        Util.storeStateOfString(mediaPrefs,
                "SharedPreferences_Type", "2");
        date = getIntent().getStringExtra("date");
        name = getIntent().getStringExtra("name");
        adult_count = getIntent().getIntExtra("adult_count", 0);
        child_count = getIntent().getIntExtra("child_count", 0);
        sr_count = getIntent().getIntExtra("sr_count", 0);
        collage_count = getIntent().getIntExtra("collage_count", 0);
        id = getIntent().getIntExtra("id", 0);
        extra_info = getIntent().getStringExtra("extra_info");
        web_booking=(WebView)findViewById(R.id.web_booking);
        txt_sr = (TextView) findViewById(R.id.txt_sr);
        txt_child = (TextView) findViewById(R.id.txt_child);
        txt_adult = (TextView) findViewById(R.id.txt_adult);
        txt_date = (TextView) findViewById(R.id.txt_date);
        btncontinue = (TextView) findViewById(R.id.btncontinue);
        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_total = (TextView) findViewById(R.id.txt_total);
        txt_title.setText(name);
        txt_sr.setText(""+sr_count);
        txt_child.setText(""+child_count);
        txt_adult.setText(""+adult_count);
        // Converts a dd/MM/yyyy extra to dd MMM yyyy, for example month 01 shows as Jan in the
        // default locale; a missing or malformed date shows an empty string.
        txt_date.setText(""+convertDateShow(date));
        list = (ListView) findViewById(R.id.list);
        txt_header = (TextView) findViewById(R.id.txt_header);
        linear_back = (LinearLayout) findViewById(R.id.linear_back);
        txt_header.setText("Confirm Your Order");


        NextDetailImpl bookingdataimpl = new NextDetailImpl(
                this);
        // These rows feed ConfirmAdapter for the on-screen list; jsonparse queries NextDetailImpl
        // separately with getAll_wid_check.
        nextData = bookingdataimpl.getAll_wid(id);
        adapterCon = new ConfirmAdapter(this, nextData);
        list.setAdapter(adapterCon);

        BookImpl bookimpl = new BookImpl(this);
        bookdata = new ArrayList<BookData>();
        bookdata = bookimpl.getAll_wid(id);
        // The JSON summary is only logged here; SendBookingOrder builds its own form body from
        // fields and preferences.
        String jsonStr = jsonparse(bookdata);
        Log.e("jsonStr", jsonStr);

        boolean isNetAvailable = UtilityService
                .checkInternetConnection(AquaBookingConfirmOrderActivity.this);
        // With no connection only a toast appears, pDialog is never shown and the WebView stays
        // blank until the screen is reopened.
        if (isNetAvailable == false) {
            Toast.makeText(
                    AquaBookingConfirmOrderActivity.this,
                    R.string.internet_connection_unavailable,
                    Toast.LENGTH_LONG).show();
        } else {

            // execute runs onPreExecute on the UI thread to show pDialog before doInBackground
            // starts the POST.
            new SendBookingOrder().execute();
        }

    }

    /**
     * Builds a summary of the booking rows: device id and contact details from preferences, the
     * row's pid, total, description and name, a "details" array of ticket lines from
     * BookingDetailImpl, and a "next_details" array from NextDetailImpl rows flagged "1". The
     * result is wrapped under key "0", so an empty list yields {"0":{}}.
     */
    private String jsonparse(List<BookData> bookList) {
        String android_id = Settings.Secure.getString(this.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        JSONObject booking = new JSONObject();
        int i = 0;
        try {
            for (i = 0; i < bookList.size(); i++) {
                booking.put("deviceid", android_id);
                booking.put("mobile",
                        mediaPrefs.getString(
                                "SharedPreferences_Book_Phone", "")
                                .toString());
                booking.put("email",
                        mediaPrefs.getString(
                                "SharedPreferences_Book_Email", "")
                                .toString());
                booking.put("pid", bookList.get(i).getWid());
                booking.put("total", bookList.get(i).getTotal());
                booking.put("description", bookList.get(i).getDes());
                booking.put("transaction_ref", "jetbro");
                booking.put("name", bookList.get(i).getName());


                JSONArray jsonArray = new JSONArray();
                BookingDetailImpl bookimpl = new BookingDetailImpl(this);
                List<BookDetailData> booldetail = new ArrayList<BookDetailData>();
                booldetail = bookimpl.getAll_wid(bookList.get(i).getWid());
                int qty=0,j;
                for (j = 0; j < booldetail.size(); j++) {
                    JSONObject detail = new JSONObject();
                    detail.put("qty", booldetail.get(j).getQty());
                    detail.put("name", booldetail.get(j).getName());
                    detail.put("total", booldetail.get(j).getTotal());
                    detail.put("pluid", booldetail.get(j).getSid());
                    // Quantities are stored as strings, so they are parsed and summed, e.g. lines
                    // of 2 and 3 give qty "5"; Integer.parseInt throws NumberFormatException for a
                    // non-numeric qty, and the JSONException handler does not catch it.
                    qty=qty+Integer.parseInt(booldetail.get(j).getQty());
                    jsonArray.put(detail);
                }
                booking.put("qty", qty+"");


                NextDetailImpl nextimpl = new NextDetailImpl(this);
                List<NextDetailData> nextdetail = new ArrayList<NextDetailData>();
                // The "1" argument selects only the next-detail rows marked with that value for
                // this wid.
                nextdetail = nextimpl.getAll_wid_check(bookList.get(i).getWid(),"1");
                JSONArray jsonArrayNext = new JSONArray();
                for (j = 0; j < nextdetail.size(); j++) {
                    JSONObject nextobject = new JSONObject();
                    nextobject.put("name", nextdetail.get(j).getName());
                    nextobject.put("total", nextdetail.get(j).getTotal());
                    jsonArrayNext.put(nextobject);
                }
                booking.put("details", jsonArray);
                booking.put("next_details", jsonArrayNext);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject bookings = new JSONObject();
        try {
            bookings.put("0", booking);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String jsonStr = bookings.toString();
        System.out.println("jsonString: " + jsonStr);
        return jsonStr;
    }

    @Override
    public void setListener() {
        btncontinue.setOnClickListener(this);
        linear_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btncontinue:
                processforresdetail();
                break;
            case R.id.linear_back:
                this.finish();
                break;
            default:
                break;
        }
    }

    /**
     * Shows the wait dialog, then on a new thread starts WebViewActivity and finishes this
     * activity; the dismissal is posted back with runOnUiThread because a ProgressDialog must be
     * touched on the UI thread.
     */
    private void processforresdetail() {

        dialog.setMessage(Constant.PLEASE_WAIT);
        dialog.show();
        new Thread(new Runnable() {
            public void run() {
                            Intent ii = new Intent(
                                AquaBookingConfirmOrderActivity.this,
                                        WebViewActivity.class);
                                startActivity(ii);
                                finish();
                runOnUiThread(new Runnable() {
                    public void run() {
                        dialog.dismiss();

                    }
                });
            }
        }).start();

    }

    private String convertDateShow(String date) {
        String s = "";
        try {

            java.text.SimpleDateFormat format = new java.text.SimpleDateFormat(
                    "dd/MM/yyyy");
            Date d = format.parse(date);
            java.text.SimpleDateFormat displayFormat = new java.text.SimpleDateFormat(
                    "dd MMM yyyy");
            s = displayFormat.format(d);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;

    }

    /**
     * Turns the dd/MM/yyyy visit date into yyyy-MM-dd for the dateofvisit field; null or
     * unparsable input is logged and yields an empty string.
     */
    private String convertDate(String date) {
        String s = "";
        try {

            java.text.SimpleDateFormat format = new java.text.SimpleDateFormat(
                    "dd/MM/yyyy");
            Date d = format.parse(date);
            java.text.SimpleDateFormat serverFormat = new java.text.SimpleDateFormat(
                    "yyyy-MM-dd");
            s = serverFormat.format(d);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;

    }

    /**
     * Loads the payment page returned by the server; called from onPostExecute on the UI thread.
     */
    private void startWebView(String url) {


        WebViewClient client = new WebViewClient() {
            ProgressDialog progressDialog;


            // Show loader on url load
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Creates the loader only once per load, so redirects that fire several
                // onPageStarted calls do not stack dialogs; onPageFinished nulls it for the next
                // load.
                if (progressDialog == null) {

                    progressDialog = new ProgressDialog(AquaBookingConfirmOrderActivity.this);
                    progressDialog.setMessage("Loading...");
                    progressDialog.show();

                }
                super.onPageStarted(view, url, favicon);
            }




            public void onLoadResource (WebView view, String url) {

            }



            // Load failures are only logged under the payment_done tag; the page stays as the
            // WebView leaves it.
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Log.i("payment_done","error:"+description);

            }

            public void onPageFinished(WebView view, String url) {
                // If onPageFinished arrives without a prior onPageStarted, progressDialog is null
                // and the resulting NullPointerException is caught here.
                try{
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                }catch(Exception   exception){
                    exception.printStackTrace();
                }

            }

        };

        web_booking.setWebViewClient(client);

        // JavaScript is enabled so the page can reach the bridge registered next under the name
        // AdlabsAndroidInterface.
        AdlabsAndroidInterface jsInterface = new AdlabsAndroidInterface(this);
        web_booking.getSettings().setJavaScriptEnabled(true);
        // expose the app interface to the page's JavaScript
        web_booking.addJavascriptInterface(jsInterface, "AdlabsAndroidInterface");
        web_booking.getSettings().setSupportZoom(true);
        web_booking.getSettings().setBuiltInZoomControls(true);
        web_booking.getSettings().setDisplayZoomControls(false);
        web_booking.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        // Together with setUseWideViewPort this scales a wide page down to fit the screen width.
        web_booking.getSettings().setLoadWithOverviewMode(true);
        web_booking.getSettings().setUseWideViewPort(true);
        web_booking.loadUrl(url);
    }

    /**
     * Parses the stored date of birth in dd MMM yyyy form, the month name being read in the
     * default locale, and emits yyyy-MM-dd for b_date; an empty or unparsable value gives an empty
     * string.
     */
    private String convertDate_new(String date) {
        String s = "";
        try {

            java.text.SimpleDateFormat format = new java.text.SimpleDateFormat(
                    "dd MMM yyyy");
            Date d = format.parse(date);
            java.text.SimpleDateFormat serverFormat = new java.text.SimpleDateFormat(
                    "yyyy-MM-dd");
            s = serverFormat.format(d);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;

    }


    /**
     * Posts the reservation off the UI thread and returns the raw response text, or an empty
     * string if writing fails, to onPostExecute, which turns it into a payment page or an error
     * toast.
     */
    protected class SendBookingOrder extends
            AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {



            String android_id = android.provider.Settings.Secure.getString(
                    getContentResolver(),
                    android.provider.Settings.Secure.ANDROID_ID);


            URL url = null;
            try {
                url = new URL(Constant.SERVER_URL_BOOKING);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }

            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) url.openConnection();
                // Both timeouts are 240000 ms, four minutes each, so a stalled server keeps
                // pDialog up for that long.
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
            // Uri.Builder percent-encodes each value, and getEncodedQuery returns the pairs as
            // "f=reserve&dateofvisit=..." without a leading "?", which is the form body written
            // below.
            Uri.Builder builder = new Uri.Builder();
            try {
                builder.appendQueryParameter("f", "reserve");
                builder.appendQueryParameter("dateofvisit", convertDate(date));

                builder.appendQueryParameter("deviceid",android_id);

                // Subtraction happens before concatenation, so this sends one less than
                // Constant.Aquamagica as text.
                builder.appendQueryParameter("servicetype",Constant.Aquamagica-1+"");
                builder.appendQueryParameter("adults",adult_count+"");

                builder.appendQueryParameter("children", child_count + "");

                builder.appendQueryParameter("seniors",sr_count+"");

                builder.appendQueryParameter("college_student",collage_count+"");

                // Missing preference keys fall back to "", so absent profile fields are still
                // sent, just empty.
                builder.appendQueryParameter("mobilenumber",mediaPrefs.getString("SharedPreferences_Book_Phone", "").toString());

                builder.appendQueryParameter("name",mediaPrefs.getString("SharedPreferences_Book_First_Name", "").toString());
                builder.appendQueryParameter("l_name",mediaPrefs.getString("SharedPreferences_Book_Last_Name", "").toString());
                builder.appendQueryParameter("email",mediaPrefs.getString("SharedPreferences_Book_Email", "").toString());
                builder.appendQueryParameter("b_date",convertDate_new(mediaPrefs.getString("SharedPreferences_Book_DOB", "").toString()));
                Log.v("payment_done",convertDate_new(mediaPrefs.getString("SharedPreferences_Book_DOB", "").toString()));
                builder.appendQueryParameter("sessionid",mediaPrefs.getString("sessionid", "").toString());
                // extra_info comes straight from the Intent.
                builder.appendQueryParameter("extra_info",extra_info);
                builder.appendQueryParameter("address1",mediaPrefs.getString("SharedPreferences_Add1", "").toString());
                builder.appendQueryParameter("address2",mediaPrefs.getString("SharedPreferences_Add2", "").toString());
                builder.appendQueryParameter("city",mediaPrefs.getString("SharedPreferences_City", "").toString());
                builder.appendQueryParameter("state",mediaPrefs.getString("SharedPreferences_State", "").toString());
                builder.appendQueryParameter("country",mediaPrefs.getString("SharedPreferences_Country", "").toString());
                builder.appendQueryParameter("pincode",mediaPrefs.getString("SharedPreferences_Zip", "").toString());

            } catch (Exception e) {
                e.printStackTrace();
            }
            // If an exception stopped the parameter list early, only the pairs appended before it
            // are sent.
            String query = builder.build().getEncodedQuery();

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
                // An empty result makes the JSONObject constructor in onPostExecute throw, which
                // leads to the error toast.
                return "";
            }


            // Read the response body
            BufferedReader in = null;
            String result = "";

            StringBuilder sb = new StringBuilder();
            String inputLine = "";
            try {
                int responseCode = conn.getResponseCode();
                // For status 400 and above the error stream is read instead, so a server error
                // body still reaches onPostExecute and fails there only if it lacks the expected
                // keys.
                if (responseCode >= 400 && conn.getErrorStream() != null) {
                    in = new BufferedReader(new InputStreamReader(conn.getErrorStream()));
                } else {
                    in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                }

                // readLine drops line breaks, which JSON parsing does not need.
                while ((inputLine = in.readLine()) != null) {
                    sb.append(inputLine);
                }
                result = sb.toString();
                in.close();

            } catch (IOException e) {
                // On a read failure result stays "", and onPostExecute still runs and shows the
                // failure toast.
                pDialog.dismiss();
                e.printStackTrace();
            }
            return result;

        }


        @Override
        protected void onPostExecute(String jsonText) {

            try {
                // store the confirmation id and open the returned payment page

                Log.i("payment_done","Res : "+jsonText);
                // The reply must be a JSON object containing both web_url and confirmationid;
                // getString throws for either missing key, and the catch below handles it.
                JSONObject jobject = new JSONObject(jsonText);

                String web_url = jobject.getString("web_url");
                String confirmationid =  jobject.getString("confirmationid");
                // The confirmation id is saved before the page loads, so it is already stored
                // while the payment page is open.
                Util.storeStateOfString(mediaPrefs, "confirmationid", confirmationid);
                startWebView(web_url);
                pDialog.dismiss();

            } catch (Exception e) {
                pDialog.dismiss();
                Log.e("GetBearerTokenTask", "Error:" + e.getMessage());
                Toast.makeText(AquaBookingConfirmOrderActivity.this,
                        "Unable to complete booking. Please try again.",
                        Toast.LENGTH_LONG).show();
            }

        }

    }
}
