/*
 * Lists the e-gift cards tied to the phone number saved in shared preferences and opens a card's
 * history when a row is tapped. The GetEGiftCard task runs on every onResume: it posts device
 * details and that phone number as a form body and returns the response text. onPostExecute clears
 * the four parallel lists, then parses data.giftcard and refills them. The adapter shows each
 * card's balance, expiry, visual ID and a barcode image loaded with Glide. The history icon opens
 * the same history screen for the visual ID this activity received.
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
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.adlabs.themepark.R;
import com.bumptech.glide.Glide;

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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AcEGiftCard extends Activity {

    /**
     * Parallel lists: index i in each list describes the i-th card. clearAllList and the parse
     * loop keep their lengths equal.
     */
    private ArrayList<String> list_visual_id = new ArrayList<String>();
    private ArrayList<String> list_balance = new ArrayList<String>();
    private ArrayList<String> list_barcode_url = new ArrayList<String>();
    private ArrayList<String> list_expiry_date = new ArrayList<String>();

    private ListView lvEgiftCard;

    private AdEgiftCard adapter;

    /**
     * The visual ID this screen was opened with. The history icon forwards it, while row taps
     * forward the tapped card's own ID.
     */
    private String visual_id;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_egift_card);

        lvEgiftCard = (ListView) findViewById(R.id.lvEgiftCard);

        lvEgiftCard.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

        adapter = new AdEgiftCard();
        lvEgiftCard.setAdapter(adapter);
        try {
            visual_id = getIntent().getStringExtra("visual_id");
        } catch (Exception e) {
            visual_id = "0";
            e.printStackTrace();
        }

        ImageView ivHistory = (ImageView) findViewById(R.id.ivHistory);
        ivHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(AcEGiftCard.this, AcEGiftCardHistory.class);
                // Sends the ID received by this screen, not one from the list, so it works even
                // before the list has loaded.
                i.putExtra("visual_id", visual_id);
                startActivity(i);
            }
        });

        lvEgiftCard.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(AcEGiftCard.this, AcEGiftCardHistory.class);
                // The row position is a direct index into the lists, since the adapter maps
                // positions one to one.
                intent.putExtra("visual_id", list_visual_id.get(i));
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on the first resume after onCreate and again on each return, for example from the
        // history screen. The list is therefore refetched each time, and onPostExecute clears it
        // first so cards are not duplicated.
        new GetEGiftCard().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Empties all four lists together so they keep equal lengths. The caller must notify the
     * adapter afterwards.
     */
    void clearAllList() {
        list_barcode_url.clear();
        list_visual_id.clear();
        list_balance.clear();
        list_expiry_date.clear();
    }


    protected class GetEGiftCard extends AsyncTask<String, String, String> {
        private ProgressDialog pDialog;
        /**
         * Stays -1 until getResponseCode returns. It decides which stream the body is read from.
         */
        int responseCode = -1;
        /**
         * Set only when writing the request fails. onPostExecute then does nothing, and the list
         * shown before stays.
         */
        private boolean error = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(AcEGiftCard.this);
            pDialog.setMessage("Fetching E-Gift card list..Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {

            URL url = null;
            try {
                url = new URL(Constant.SERVER_URL_GET_EGIFT_CARD);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            HttpURLConnection conn = null;
            try {

                conn = (HttpURLConnection) url.openConnection();
                conn.setReadTimeout(240000);
                conn.setConnectTimeout(240000);
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");


            } catch (IOException e) {
                e.printStackTrace();
            }

            // The phone number is read from the private "Adlabs" preferences. If it was never
            // saved, the default "" is sent as an empty mobile parameter.
            SharedPreferences mediaPrefs = getSharedPreferences("Adlabs", MODE_PRIVATE);

            Uri.Builder builder = new Uri.Builder();

            builder.appendQueryParameter("os_version", Build.VERSION.RELEASE);
            builder.appendQueryParameter("os_name", Constant.getOSName());
            builder.appendQueryParameter("device_name", Constant.getDeviceName());
            builder.appendQueryParameter("deviceid", Constant.getDeviceId(AcEGiftCard.this));
            builder.appendQueryParameter("mobile", mediaPrefs.getString("SharedPreferences_Book_Phone", ""));

            // Gives "os_version=...&...&mobile=..." without a leading '?', matching the
            // form-encoded content type.
            String query = builder.build().getEncodedQuery();
            Constant.logDakhav(query);


            try {
                OutputStream os = null;

                // getOutputStream opens the connection itself, so the connect call after closing
                // the stream adds nothing.
                os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(query);
                writer.flush();
                writer.close();
                os.close();
                conn.connect();
            } catch (UnsupportedEncodingException e) {
                error = true;
                e.printStackTrace();
            } catch (IOException e) {
                error = true;
                e.printStackTrace();
            }

            // Stays empty when reading fails, and the empty text then makes the JSON parse throw.
            String result = "";

            {
                StringBuilder sb = new StringBuilder();
                BufferedReader in = null;
                try {
                    responseCode = conn.getResponseCode();
                    // Statuses 400 to 499 with a body are read from the error stream. Other error
                    // statuses make getInputStream throw, which leaves the result empty.
                    if (responseCode >= 400 && responseCode < 500 && conn.getErrorStream() != null) {
                        in = new BufferedReader(new InputStreamReader(
                                conn.getErrorStream()));
                    } else {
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
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            // The dialog may already be gone if the user cancelled it.
            if (pDialog.isShowing())
                pDialog.dismiss();
            Constant.logDakhav("Result: " + result);
            if (!error) {
                try {
                    JSONObject json_data;

                    JSONArray jArrayGiftCards;
                    // The list is cleared and redrawn before parsing, so a parse failure leaves an
                    // empty list rather than stale cards.
                    clearAllList();
                    adapter.notifyDataSetChanged();

                    json_data = new JSONObject(result);
                    String responseType = json_data.getString("responseType");
                    // All three keys are read before the branch, so a response missing any of them
                    // throws and shows the generic dialog even when it reports success.
                    String data = json_data.getString("data");
                    String message = json_data.getString("message");

                    if (responseType.equals("Success")) {

                        // The "data" value is taken as text and parsed as an object that must hold
                        // a "giftcard" array.
                        JSONObject jObjectData = new JSONObject(data);
                        jArrayGiftCards = jObjectData.getJSONArray("giftcard");

                        // An empty array shows no dialog. The list simply stays empty after the
                        // earlier clear.
                        if (jArrayGiftCards.length() > 0) {
                            for (int j = 0; j < jArrayGiftCards.length(); j++) {

                                JSONObject jObjectGiftCard = jArrayGiftCards.getJSONObject(j);
                                list_barcode_url.add(jObjectGiftCard.getString("barcode"));
                                list_visual_id.add(jObjectGiftCard.getString("visualID"));
                                list_balance.add(jObjectGiftCard.getString("balance"));
                                // Each card must have all four keys. A missing one throws and goes
                                // to the catch.
                                list_expiry_date.add(jObjectGiftCard.getString("expiryDate"));
                            }
                            adapter.notifyDataSetChanged();
                        }

                    } else {
                        // For a non-Success response, the server's own message is shown.
                        Constant.generateSimpleDialogBox(message, AcEGiftCard.this);
                    }

                } catch (JSONException e) {
                    error = true;
                    e.printStackTrace();
                    Constant.generateSimpleDialogBox("E-Gift cards not available", AcEGiftCard.this);
                }
            }
        }
    }

    /**
     * One row per card, counted by list_visual_id. The other three lists are read at the same
     * position.
     */
    public class AdEgiftCard extends BaseAdapter {

        public int getCount() {
            return list_visual_id.size();
        }

        public Object getItem(int position) {
            return list_visual_id.get(position);
        }

        public long getItemId(int position) {
            return position;
        }


        public View getView(final int position, View convertView, ViewGroup parent) {
            // Replaced by the tagged holder when a recycled row is reused.
            ViewHolder holder = new ViewHolder();

            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.list_egift_card, null);

                holder.tveGiftCardBalance = (TextView) convertView.findViewById(R.id.tveGiftCardBalance);
                holder.tvVisualId = (TextView) convertView.findViewById(R.id.tvVisualId);
                holder.tveGiftCardExpiry = (TextView) convertView.findViewById(R.id.tveGiftCardExpiry);
                holder.ivEgiftCardBarcodeImage = (ImageView) convertView.findViewById(R.id.ivEgiftCardBarcodeImage);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Glide first shows a thumbnail at 30% of the target size while the full barcode image
            // loads. A new load into a recycled ImageView replaces the one started for its
            // previous row.
            Glide.with(AcEGiftCard.this).load(list_barcode_url.get(position)).thumbnail(0.3f).into(holder.ivEgiftCardBarcodeImage);
            // The newline puts the date on its own line under the label.
            holder.tveGiftCardExpiry.setText("E-Gift card expiry date:\n" + list_expiry_date.get(position));
            holder.tvVisualId.setText("Visual ID: " + list_visual_id.get(position));
            holder.tveGiftCardBalance.setText("E-Giftcard balance: " + list_balance.get(position));

            return convertView;
        }

        /**
         * Caches the row's image and three text views so recycled rows skip the view lookups.
         */
        class ViewHolder {
            ImageView ivEgiftCardBarcodeImage = null;
            TextView tvVisualId = null;
            TextView tveGiftCardExpiry = null;
            TextView tveGiftCardBalance = null;
        }
    }
}
