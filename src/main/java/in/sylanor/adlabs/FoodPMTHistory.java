/*
 * Shows a list of orders, each with a date, item, quantity and amount, for the visual id passed in
 * the intent extra "visual_id". onCreate starts GetFoodPMTHistory, which shows a progress dialog
 * and POSTs the id to Constant.GET_FOOD_PMT_HISTORY on a background thread. The raw response body
 * is handed back to the main thread, parsed as JSON, and each order becomes one row of the
 * ListView. A parse failure shows a toast instead.
 */
package in.sylanor.adlabs;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.adlabs.themepark.R;

import in.sylanor.util.Constant;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FoodPMTHistory extends AppCompatActivity {
    public static final String TAG = "BookQueueActivity";
    String visualId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_pmt_history);
        getSupportActionBar().hide();
        // Read before the task starts, because doInBackground takes the id from this field.
        visualId = getIntent().getStringExtra("visual_id");
        Constant.logDakhav(TAG + visualId);
        new GetFoodPMTHistory().execute();
    }

    private class GetFoodPMTHistory extends AsyncTask<String, Void, String> {
        /**
         * Stays -1 until a response code has been read.
         */
        int responseCode = -1;
        private String queueCount, responseMessage;
        private ProgressDialog pDialog;
        /**
         * Set by each step that fails. The steps still run in sequence after a failure.
         */
        private boolean error = false;

        @Override
        protected void onPreExecute() {

            pDialog = new ProgressDialog(FoodPMTHistory.this);
            pDialog.setMessage("Getting data..Please wait...");
            pDialog.setIndeterminate(false);
            // The user can cancel the dialog, and onPostExecute dismisses it either way.
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {

            URL url = null;
            try {
                url = new URL(Constant.GET_FOOD_PMT_HISTORY);
            } catch (MalformedURLException e) {
                error = true;

                e.printStackTrace();
            }
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) url.openConnection();
                // Both the read timeout and the connect timeout are 240000 ms, which is four
                // minutes.
                conn.setReadTimeout(240000);
                conn.setConnectTimeout(240000);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                // setDoOutput(true) is required before writing the form body to the connection.
                conn.setDoOutput(true);
            } catch (IOException e) {
                error = true;

                e.printStackTrace();
            }
            Uri.Builder builder = new Uri.Builder();
            try {
                builder.appendQueryParameter("visualID", visualId);
            } catch (Exception e) {
                error = true;

                e.printStackTrace();
            }

            // Gives the form-encoded pairs without a leading '?'. A visualId of ABC becomes the
            // body "visualID=ABC".
            String query = builder.build().getEncodedQuery();
            Constant.logDakhav(TAG + "Post" + "Params: " + query);
            try {
                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                writer.write(query);
                writer.flush();
                writer.close();
                os.close();
                conn.connect();
            } catch (Exception e) {
                error = true;

                e.printStackTrace();
            }

            String result = "";
            StringBuilder sb = new StringBuilder();
            BufferedReader reader = null;
            try {
                responseCode = conn.getResponseCode();
                responseMessage = conn.getResponseMessage();

                // For a non-200 status, the error stream is read instead, or an empty stream if
                // there is none. result is then the server's error body or "".
                if (responseCode != HttpURLConnection.HTTP_OK) {
                    InputStream errorStream = conn.getErrorStream();
                    reader = new BufferedReader(new InputStreamReader(errorStream != null ? errorStream : new ByteArrayInputStream(new byte[0])));
                } else {
                    reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                }
                String inputLine;

                // Lines are joined with no separator, so any line breaks in the body are dropped.
                while ((inputLine = reader.readLine()) != null) {
                    sb.append(inputLine);
                }
                result = sb.toString();
                reader.close();
            } catch (IOException e) {
                error = true;

                e.printStackTrace();

            } finally {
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

            Log.e(TAG, "Get " + "FoodPMTHistory:"+" " + result);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {

            // The dialog is dismissed before parsing, so it closes even when parsing fails.
            pDialog.dismiss();
            try {
                // An empty or non-JSON result throws a JSONException here, which leads to the
                // toast.
                JSONObject json_data = new JSONObject(result);
                String responseType = json_data.getString("responseType");
                // Throws when "response" is absent, which also leads to the toast.
                json_data.getString("response");
                // Any other responseType, or an empty array, leaves the list unchanged and shows
                // no message.
                if (responseType.equals("Success")) {
                    JSONArray jsonArray = json_data.getJSONArray("response");
                    if(jsonArray.length()>0){
                        List<Map<String, String>> rows = new ArrayList<>();
                        for(int i=0; i<jsonArray.length() ; i++){
                            JSONObject order = jsonArray.getJSONObject(i);
                            // An order with ItemName "Fries", Quantity "2" and Amount "150"
                            // becomes the row values "Fries", "Quantity: 2" and "Amount: Rs. 150",
                            // plus the date prefixed with "Date: ".
                            Map<String, String> row = new HashMap<>();
                            row.put("date", "Date: " + order.getString("TransactionDate"));
                            row.put("item", order.getString("ItemName"));
                            row.put("quantity", "Quantity: " + order.getString("Quantity"));
                            row.put("amount", "Amount: Rs. " + order.getString("Amount"));
                            rows.add(row);
                        }
                        ((ListView) findViewById(R.id.lvFoodPMTHistory)).setAdapter(new SimpleAdapter(FoodPMTHistory.this, rows,
                                R.layout.list_food_pmt_history, new String[]{"date", "item", "quantity", "amount"},
                                new int[]{R.id.tvFoodPMTHistoryDate, R.id.tvFoodPMTHistoryItem, R.id.tvFoodPMTHistoryQuantity, R.id.tvFoodPMTHistoryAmount}));
                    } 
                } 
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(FoodPMTHistory.this, "Unable to get data. Please try again.", Toast.LENGTH_SHORT).show();
            }
                       
        }
    }
}
