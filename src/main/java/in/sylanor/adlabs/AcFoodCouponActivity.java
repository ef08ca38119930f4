/*
 * Lists the food coupons for one product category and the phone number stored in the app's shared
 * preferences. onCreate sets up a vertical RecyclerView, reads the product ID from the intent and
 * starts GetFoodVisualId, and onResume starts it again each time the screen returns. The task
 * posts the category and mobile number, then on success rebuilds foodCouponDataList from the
 * "bf_lunch" array and attaches a new FoodCouponAdapter over it. A non-success response shows the
 * server's message, and a parse failure shows a fixed message.
 */
package in.sylanor.adlabs;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.adlabs.themepark.R;

import in.sylanor.adapter.FoodCouponAdapter;
import in.sylanor.data.FoodCouponData;
import in.sylanor.util.Constant;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AcFoodCouponActivity extends AppCompatActivity {

    RecyclerView recyclerViewFoodCoupon;
    FoodCouponAdapter foodCouponAdapter;
    /**
     * Filled alongside foodCouponDataList for each coupon; they are appended to on every
     * successful fetch and are not cleared.
     */
    private ArrayList<String> list_visual_id = new ArrayList<>();
    private ArrayList<String> list_balance = new ArrayList<>();
    private ArrayList<String> list_barcode_url = new ArrayList<>();
    private ArrayList<String> list_expiry_date = new ArrayList<>();
    private ArrayList<String> list_product_id = new ArrayList<>();

    /**
     * The list handed to FoodCouponAdapter; cleared and refilled on each successful response.
     */
    List<FoodCouponData> foodCouponDataList = new ArrayList<FoodCouponData>();
    /**
     * Comes from the "product_id" intent extra but is sent as the category_id form field.
     */
    String productId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ac_food_coupon);
        getSupportActionBar().hide();

        recyclerViewFoodCoupon = (RecyclerView) findViewById(R.id.recyclerViewFoodCoupon);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerViewFoodCoupon.setLayoutManager(layoutManager);

        productId = getIntent().getStringExtra("product_id");

        new GetFoodVisualId().execute();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate on first launch, so two fetches start; execute
        // uses the default serial executor, so they run one after the other.
        new GetFoodVisualId().execute();
    }

    /**
     * Does one fetch: a progress dialog before the request, the HTTP POST off the UI thread, and
     * parsing plus list binding in onPostExecute.
     */
    private class GetFoodVisualId extends AsyncTask<String, Void, String> {

        private ProgressDialog pDialog;
        int responseCode = -1;
        private boolean error = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog = new ProgressDialog(AcFoodCouponActivity.this);
            pDialog.setMessage("Fetching food coupon list..Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();

        }

        @Override
        protected String doInBackground(String... strings) {
            String result = "";

            URL url = null;

            try {
                url = new URL(Constant.SERVER_URL_GET_FOOD_VISUAL_ID);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }

            HttpURLConnection conn = null;
            OutputStream os;
            try {
                conn = (HttpURLConnection) url.openConnection();
                // 4 * 60 * 1000 = 240000 ms, a four-minute limit for both connecting and reading.
                conn.setReadTimeout(4 * 60 * 1000);
                conn.setConnectTimeout(4 * 60 * 1000);
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Reads the "Adlabs" preferences file to get the phone number saved under
            // SharedPreferences_Book_Phone.
            SharedPreferences mainpref = AcFoodCouponActivity.this.getSharedPreferences("Adlabs",
                    Context.MODE_PRIVATE);
            Uri.Builder builder = new Uri.Builder();

            builder.appendQueryParameter("category_id", productId);
            // Sends an empty mobile value when no phone number has been stored.
            builder.appendQueryParameter("mobile",mainpref.getString("SharedPreferences_Book_Phone",""));

            String query = builder.build().getEncodedQuery();
            Constant.logDakhav(query);
            try {
                os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                writer.write(query);
                writer.flush();
                writer.close();
                os.close();
                conn.connect();
            } catch (UnsupportedEncodingException e1) {
                error = true;
                e1.printStackTrace();
            } catch (IOException e) {
                // Only write failures set error, and no dialog appears then. A failed read returns
                // "", which fails parsing below, where a message is shown.
                error = true;
                e.printStackTrace();
            }

            StringBuilder sb = new StringBuilder();
            try {
                responseCode = conn.getResponseCode();
                BufferedReader br;
                // 4xx responses with a body are read from the error stream
                if (responseCode < 400 || responseCode >= 500 || conn.getErrorStream() == null) {
                    // Codes of 500 and above go to getInputStream, which throws for them, so
                    // result stays "".
                    br = new BufferedReader(new InputStreamReader(
                            conn.getInputStream()));
                } else {
                    br = new BufferedReader(new InputStreamReader(
                            conn.getErrorStream()));
                }
                String line;
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }
                result = sb.toString();
                br.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }

            if (!error) {
                try {
                    JSONObject json_data = new JSONObject(result);
                    String responseType = json_data.getString("responseType");
                    // "data" is a JSON object encoded as a string and is parsed again only in the
                    // success branch.
                    String data = json_data.getString("data");
                    // "message" is read before responseType is checked, so a success response
                    // without it throws JSONException and the generic message is shown.
                    String message = json_data.getString("message");

                    if (responseType.equals("Success")) {
                        // Clearing first means a repeat fetch from onResume replaces the coupons
                        // instead of appending duplicates.
                        foodCouponDataList.clear();

                        JSONObject jObjectFoodCouponData = new JSONObject(data);
                        JSONArray jArrayFoodCoupon = jObjectFoodCouponData.getJSONArray("bf_lunch");

                        // With an empty array no adapter is set and no dialog is shown.
                        if (jArrayFoodCoupon.length() > 0) {
                            for (int j=0; j < jArrayFoodCoupon.length(); j++){
                                JSONObject jObjectFoodCoupon=jArrayFoodCoupon.getJSONObject(j);

                                list_barcode_url.add(jObjectFoodCoupon.getString("barcode"));
                                list_visual_id.add(jObjectFoodCoupon.getString("visualID"));
                                list_balance.add(jObjectFoodCoupon.getString("balance"));
                                list_expiry_date.add(jObjectFoodCoupon.getString("expiryDate"));

                                // Every coupon must carry all six keys; one missing key throws and
                                // the whole list falls back to the catch message.
                                foodCouponDataList.add(new FoodCouponData(jObjectFoodCoupon.getString("visualID"),
                                        jObjectFoodCoupon.getString("balance"), jObjectFoodCoupon.getString("expiryDate"),
                                        jObjectFoodCoupon.getString("barcode"), jObjectFoodCoupon.getString("balance_label"),
                                        jObjectFoodCoupon.getString("expiry_label")));
                            }

                            // A new adapter is created and attached on every successful fetch,
                            // replacing any earlier one.
                            foodCouponAdapter = new FoodCouponAdapter(getApplicationContext(), foodCouponDataList);
                            recyclerViewFoodCoupon.setAdapter(foodCouponAdapter);
                        }
                    } else {
                        Constant.generateSimpleDialogBox(message, AcFoodCouponActivity.this);
                    }
                } catch (JSONException e) {
                    error = true;
                    e.printStackTrace();
                    // Covers malformed JSON, an empty body from a failed read, and any missing
                    // key.
                    Constant.generateSimpleDialogBox("Food coupons not available", AcFoodCouponActivity.this);
                }
            }
        }
    }
}
