/*
 * Lists past ticket orders fetched from the server for the phone number saved at booking, and
 * opens an order's details when a row is tapped. onCreate builds the view, wires the book button
 * and, when a connection is available, runs GetOrderList. That task POSTs device details and the
 * stored phone number off the UI thread. Back on the UI thread it replaces the local order table
 * with the returned array, reads back the Aquamagica pass orders, reverses them and binds them to
 * the list. The progress dialogs, the list views and the static preference handle are set in init,
 * which must run before the task starts.
 */
package in.sylanor.adlabs;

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
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.adlabs.themepark.R;

import in.sylanor.adapter.AquaBookingHistoryAdapter;
import in.sylanor.data.BookingHistoryData;
import in.sylanor.data.IksulaOrderListData;
import in.sylanor.data.impl.BookingHistoryImpl;
import in.sylanor.data.impl.IksulaOrderListImpl;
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
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AquaBookingHistoryActivity extends BaseActivity_Aqua implements InitInterface, View.OnClickListener {
    private View view;
    private LayoutInflater inflater;
    public List<BookingHistoryData> itemhisData;
    private AquaBookingHistoryAdapter adapterHis;
    private ListView lstview;
    private LinearLayout lin_his, lin_no_his;
    private TextView btn_book;
    private static SharedPreferences mediaPrefs = null;
    ProgressDialog pDialog;
    public List<IksulaOrderListData> iksulaitemhisData;
    private ProgressDialog dialog = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflater = LayoutInflater.from(this);
        // Inflates the screen layout into the base activity's middle container, so the
        // findViewById calls in init can resolve the list and the two panels.
        view = inflater.inflate(R.layout.activity_aqua_booking_history, getMiddleContent());
        // init must come first: setListener uses btn_book, and the order task reads mediaPrefs and
        // pDialog, all of which init assigns.
        init();
        setListener();

        boolean isNetAvailable = UtilityService.checkInternetConnection(this);
        // Without a connection the request is skipped entirely, so no dialog is shown and the
        // panels keep their layout defaults.
        if (!isNetAvailable) {
            Toast.makeText(this, R.string.internet_connection_unavailable, Toast.LENGTH_LONG).show();
        } else {
            new GetOrderList().execute();
        }

        Util.anaylic(AquaBookingHistoryActivity.this, Constant.Analyticas_Activity, Constant.Analyticas_name_aquamagica + "Booking History");

        lstview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The cast assumes the adapter hands back IksulaOrderListData rows, as built in
                // onPostExecute; only the order id is passed on.
                IksulaOrderListData order = (IksulaOrderListData) parent.getItemAtPosition(position);

                Intent ii = new Intent(AquaBookingHistoryActivity.this, AquaViewBookingActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("view_booking", order.getOrder_id());
                // where_pass is stored as the string "1", so it has to be read back from the
                // Bundle as a string.
                bundle.putString("where_pass", "1");
                ii.putExtras(bundle);
                startActivity(ii);
            }
        });
    }

    @Override
    public void init() {
        // Two separate dialogs are used: dialog covers the book button's hand-off and pDialog
        // covers the order-list request.
        dialog = new ProgressDialog(AquaBookingHistoryActivity.this);
        // The field is static, so every instance shares the same prefs handle.
        mediaPrefs = getSharedPreferences("Adlabs", MODE_PRIVATE);
        pDialog = new ProgressDialog(AquaBookingHistoryActivity.this);

        settitle("Booking History");

        lstview = (ListView) findViewById(R.id.list);
        lin_no_his = (LinearLayout) findViewById(R.id.lin_no_his);
        lin_his = (LinearLayout) findViewById(R.id.lin_his);
        btn_book = (TextView) findViewById(R.id.btn_book);

        BookingHistoryImpl allimpl = new BookingHistoryImpl(this);
        itemhisData = allimpl.getAll(Constant.Aquamagica);
    }

    @Override
    public void setListener() {
        btn_book.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_book:
                processforbook();
                break;
        }
    }

    /**
     * Shows the wait dialog, then starts the date-picking booking screen from a worker thread; the
     * dismiss is posted back with runOnUiThread because dialogs may only be touched on the UI
     * thread.
     */
    private void processforbook() {

        dialog.setMessage(Constant.PLEASE_WAIT);
        dialog.show();

        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                Intent ii = new Intent(AquaBookingHistoryActivity.this, AquaBookTicket_DateActivity.class);
                startActivity(ii);
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        dialog.dismiss();
                    }
                });
            }
        });
        t.start();
    }

    @Override
    protected void setOnActionFav() {
        setFav();
    }

    @Override
    protected void setOnActionBook() {
        setBook();
    }

    @Override
    protected void setOnActionRide() {
        setRide();
    }

    @Override
    protected void setOnActionMore() {
        setMore();
    }

    @Override
    protected void setOnActionShop() {
        setShop();
    }

    @Override
    protected void setOnActionEntertainment() {
        setEntertainment();
    }

    @Override
    protected void setOnActionRestaurants() {
        setRestaurants();
    }

    @Override
    protected void setOnActionOffer() {
        setOffer();
    }

    @Override
    protected void setOnActionHome() {
        setHome();
    }

    /**
     * The body is empty, so the history action does nothing while this screen is open.
     */
    @Override
    protected void setOnActionHistory() {

    }

    @Override
    protected void setOnActionEditProfile() {
        setEditProfile();
    }

    /*
     * Iksula order list
     */
    protected class GetOrderList extends AsyncTask<String, String, String> {
        /**
         * The dialog is not cancelable, so the user cannot close it; onPostExecute dismisses it on
         * both its success and error paths.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // display a progress dialog for good user experiance
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            Settings.Secure.getString(AquaBookingHistoryActivity.this.getContentResolver(),
                    Settings.Secure.ANDROID_ID);

            URL url = null;
            try {
                url = new URL(Constant.SERVER_URL_Iksula_order_list);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }

            // make a HttpURLConnection instance to hit the url
            HttpURLConnection conn = null;
            try {
                // setup the url connection for POST method , set the timeout for the request,
                conn = (HttpURLConnection) url.openConnection();
                // Both limits are 240000 ms, that is four minutes, one for opening the connection
                // and one for each wait on a read.
                conn.setReadTimeout(240000 /* milliseconds */);
                conn.setConnectTimeout(240000 /* milliseconds */);
                conn.setRequestMethod("POST");

                // enabling the dooutput parameter to send some data to server
                // so here we are sending the device details and
                // the booking mobile number to the server
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.setDoInput(true);
                conn.setDoOutput(true);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // setting the output stream for attaching the post parameters
            Uri.Builder builder = new Uri.Builder();
            try {
                // Uri.Builder form-encodes each pair; getEncodedQuery below returns only the part
                // after '?', such as os_version=...&os_name=..., which becomes the POST body.
                builder.appendQueryParameter("os_version", String.valueOf(android.os.Build.VERSION.RELEASE));
                builder.appendQueryParameter("os_name", Constant.getOSName());
                builder.appendQueryParameter("device_name", Constant.getDeviceName());
                builder.appendQueryParameter("deviceid", Constant.getDeviceId(AquaBookingHistoryActivity.this));
                // Falls back to an empty string when no booking phone has been stored, so the
                // request is still sent, just without a number.
                builder.appendQueryParameter("mobile_number", mediaPrefs.getString("SharedPreferences_Book_Phone", ""));
            } catch (Exception e) {
                pDialog.dismiss();
                e.printStackTrace();
            }
            Log.v("time_start_order_list", url.toString());
            // attaching all parameters
            String query = builder.build().getEncodedQuery();
            Log.e("query", query);
            try {
                // getting the output stream from the connection and
                // converting the key value pair to the http url
                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                // Written as UTF-8 to match the form content type. getOutputStream has already
                // opened the connection, so the connect call below has no further effect.
                writer.write(query);
                writer.flush();
                writer.close();
                os.close();
                conn.connect();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            // Stays empty if the request fails before or during the read; onPostExecute then
            // cannot parse it as JSON and takes its error path.
            String result = "";
            StringBuilder sb = new StringBuilder();
            BufferedReader reader = null;
            try {
                // reading the response from the server
                int responseCode = conn.getResponseCode();
                // Any status of 400 or above is read from the error stream when it has a body.
                // Otherwise getInputStream is used, which throws IOException for error codes
                // and leaves result as "".
                if (responseCode >= 400 && conn.getErrorStream() != null) {
                    reader = new BufferedReader(new InputStreamReader((conn.getErrorStream())));
                } else {
                    reader = new BufferedReader(new InputStreamReader((conn.getInputStream())));
                }
                String inputLine;
                // Lines are joined without separators, which does not affect JSON parsing because
                // newlines are only whitespace there.
                while ((inputLine = reader.readLine()) != null) {
                    sb.append(inputLine);
                }
                result = sb.toString();
                reader.close();
            } catch (IOException e1) {
                pDialog.dismiss();
                e1.printStackTrace();
            } finally {
                // Closes the reader again to cover the exception path; closing a BufferedReader
                // that is already closed has no effect.
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(String jsonText) {
            try {
                Log.i("Response_adlab_book_history", jsonText);

                // A successful response is a JSON array of order objects; any other shape throws
                // and lands in the catch below.
                JSONArray jobject = new JSONArray(jsonText);
                IksulaOrderListImpl orderListImpl = new IksulaOrderListImpl(AquaBookingHistoryActivity.this);
                // The local order table is cleared before parsing, so it ends up holding only this
                // response. If an object lacks one of the five keys, getString throws and
                // insertAll is never reached.
                orderListImpl.deleteAll();
                ArrayList<IksulaOrderListData> ordersToBeInserted = new ArrayList<IksulaOrderListData>();
                for (int i = 0; i < jobject.length(); i++) {
                    JSONObject orderJson = jobject.getJSONObject(i);
                    String order_id = orderJson.getString("order_id");
                    String booking_date = orderJson.getString("booking_date");
                    String amount = orderJson.getString("amount");
                    String visit_date = orderJson.getString("visit_date");
                    String business_unit = orderJson.getString("business_unit");

                    ordersToBeInserted.add(new IksulaOrderListData(0, order_id, booking_date, amount, visit_date, business_unit));

                }

                orderListImpl.insertAll(ordersToBeInserted);

                // Reads the stored rows back through getAll with Constant.Aquamagica_Pass; this
                // list, not the raw response, drives the panels and the adapter.
                iksulaitemhisData = orderListImpl.getAll(Constant.Aquamagica_Pass);


                // An empty result hides the list panel and shows the no-history panel instead.
                if (iksulaitemhisData.size() > 0) {
                    lin_his.setVisibility(View.VISIBLE);
                    lin_no_his.setVisibility(View.GONE);
                } else {
                    lin_his.setVisibility(View.GONE);
                    lin_no_his.setVisibility(View.VISIBLE);
                }

                // Reverses the order in which getAll returned the rows; for example A, B, C is
                // shown as C, B, A.
                Collections.reverse(iksulaitemhisData);
                adapterHis = new AquaBookingHistoryAdapter(AquaBookingHistoryActivity.this, iksulaitemhisData);
                lstview.setAdapter(adapterHis);


                pDialog.dismiss();
            } catch (Exception e) {
                // Error path: the server may answer with an array whose first element is a message
                // string, for example ["some message"], which is shown in a dialog. An empty
                // response or an empty array throws JSONException here, and only the log entry
                // remains.
                try {
                    JSONArray errorArray = new JSONArray(jsonText);
                    if (errorArray.get(0) instanceof String) {
                        String show_toast_error = errorArray.getString(0);
                        Util.showDialogforCustome(show_toast_error, AquaBookingHistoryActivity.this);
                    }
                } catch (JSONException ee) {
                    ee.printStackTrace();
                }

                pDialog.dismiss();
                Log.e("GetBearerTokenTask", "Error:" + e.getMessage());
            }
        }
    }
}
