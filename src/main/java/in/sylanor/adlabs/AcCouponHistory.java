/*
 * Fetches the coupon transaction history for one visual ID and shows it as a list with the latest
 * balance above it. onCreate attaches an adapter that reads eleven parallel string lists, takes
 * the visual ID from the launching intent and starts the GetCouponHistory task. The task posts
 * device details, the visual ID and the type "coupon" as a form body, then returns the raw
 * response text. On the main thread, the text is parsed as JSON and one entry per array element is
 * appended to every list. The adapter is then refreshed. Every failure path shows the same fixed
 * dialog message.
 */
package in.sylanor.adlabs;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.adlabs.themepark.R;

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

public class AcCouponHistory extends Activity {

    /**
     * Parallel lists: index i in each list belongs to the i-th history entry, and all grow
     * together in onPostExecute, so the adapter can read any of them at the same position.
     */
    private ArrayList<String> list_transaction_number = new ArrayList<String>();
    private ArrayList<String> list_node_number = new ArrayList<String>();
    private ArrayList<String> list_transaction_date = new ArrayList<String>();
    private ArrayList<String> list_transaction_type = new ArrayList<String>();
    private ArrayList<String> list_previous_balance = new ArrayList<String>();
    private ArrayList<String> list_sale = new ArrayList<String>();
    private ArrayList<String> list_current_balance = new ArrayList<String>();
    private ArrayList<String> list_external_transaction_number = new ArrayList<String>();
    private ArrayList<String> list_external_station = new ArrayList<String>();
    private ArrayList<String> list_transferred_to = new ArrayList<String>();
    private ArrayList<String> list_received_from = new ArrayList<String>();

    private ListView lvCouponHistory;

    private TextView tvCouponHistoryCurrentBalance;

    /**
     * Reads the activity's lists directly rather than holding its own copy, so it must be notified
     * after they change.
     */
    private AdCouponHistory adapter;
    private String visual_id;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_coupon_history);

        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            Log.e("crash", "actionBar if");
            actionBar.setTitle("  IMAGICAA");
            actionBar.setLogo(R.drawable.imagica_new_logo_original_size);
            actionBar.setDisplayUseLogoEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.hide();
        }

        tvCouponHistoryCurrentBalance = (TextView) findViewById(R.id.tvCouponHistoryCurrentBalance);
        lvCouponHistory = (ListView) findViewById(R.id.lvCouponHistory);

        lvCouponHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

        adapter = new AdCouponHistory();
        lvCouponHistory.setAdapter(adapter);

        // Read before the task starts, because doInBackground sends this value as the visualID
        // parameter.
        visual_id = getIntent().getStringExtra("visual_id");

        // The thread pool executor lets this task run alongside other AsyncTasks instead of
        // queuing behind them on the default serial executor. The task starts only from onCreate,
        // so the lists are filled once per activity creation and are never cleared.
        new GetCouponHistory().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }


    /**
     * Runs the request off the main thread and hands the response text to onPostExecute, which
     * alone touches the lists and views. It takes no arguments from execute.
     */
    protected class GetCouponHistory extends AsyncTask<String, String, String> {
        private ProgressDialog pDialog;
        /**
         * Stays -1 until getResponseCode returns. It decides which stream the body is read from.
         */
        int responseCode = -1;
        /**
         * Set when writing the request fails. onPostExecute then skips parsing and goes straight
         * to the fixed dialog.
         */
        private boolean error = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(AcCouponHistory.this);
            pDialog.setMessage("Getting transaction history..Please wait...");
            pDialog.setIndeterminate(false);
            // The user can dismiss the dialog with back, but the task keeps running and still
            // fills the list when it finishes.
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {

            URL url = null;
            try {
                url = new URL(Constant.SERVER_URL_GET_FNB_HISTORY);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            HttpURLConnection conn = null;
            try {

                conn = (HttpURLConnection) url.openConnection();
                // Both timeouts are in milliseconds: 240000 ms is four minutes for connecting and
                // four for each read.
                conn.setReadTimeout(240000);
                conn.setConnectTimeout(240000);
                conn.setRequestMethod("POST");
                // Needed before getOutputStream can be used to send the form body.
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");


            } catch (IOException e) {
                e.printStackTrace();
            }

            getSharedPreferences("Adlabs", MODE_PRIVATE);

            // The builder is used only to percent-encode the parameters. getEncodedQuery gives
            // "os_version=...&os_name=...&..." with no leading '?', which is the exact form body
            // format declared in Content-Type.
            Uri.Builder builder = new Uri.Builder();

            builder.appendQueryParameter("os_version", Build.VERSION.RELEASE);
            builder.appendQueryParameter("os_name", Constant.getOSName());
            builder.appendQueryParameter("device_name", Constant.getDeviceName());
            builder.appendQueryParameter("deviceid", Constant.getDeviceId(AcCouponHistory.this));
            builder.appendQueryParameter("visualID", visual_id);
            builder.appendQueryParameter("type", "coupon");

            String query = builder.build().getEncodedQuery();
            Constant.logDakhav(query);


            // getOutputStream already opens the connection, so the later connect call has no
            // further effect. The body must be fully written and closed before the response code
            // is read.
            try {
                OutputStream os = null;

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

            // Stays empty when reading fails, and the empty text makes the JSON parse in
            // onPostExecute throw.
            String result = "";

            {
                StringBuilder sb = new StringBuilder();
                BufferedReader in = null;
                try {
                    responseCode = conn.getResponseCode();
                    // Only statuses 400 to 499 with a body are read from the error stream. A 5xx
                    // status goes to getInputStream, which throws for error statuses, so the result
                    // stays empty.
                    if (responseCode >= 400 && responseCode < 500 && conn.getErrorStream() != null) {
                        in = new BufferedReader(new InputStreamReader(
                                conn.getErrorStream()));
                    } else {
                        in = new BufferedReader(new InputStreamReader(
                                conn.getInputStream()));
                    }
                    String inputLine;
                    // readLine drops line breaks, so a multi-line body is joined into one string.
                    // This does not change how JSON parses.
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
                        // Runs on success and on failure, releasing the connection once the body
                        // has been read.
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
            // The same text is used for every failure: a parse error, a non-Success response, an
            // empty array, or a failed request.
            String message = "Coupon history not available";
            Constant.logDakhav("Result: " + result);

            // A failure while reading the response does not set error. It reaches the parse below
            // as an empty string instead.
            if (!error) {
                try {
                    String response;
                    String responseType;
                    JSONArray jArray;
                    // An empty result makes this throw. The exception is caught below, and the
                    // message is shown.
                    JSONObject json_data = new JSONObject(result);
                    responseType = json_data.getString("responseType");

                    // The "response" value is taken as text and parsed again as an array, whether
                    // it arrives as a JSON array or as a string holding one.
                    response = json_data.getString("response");

                    // Parsed before responseType is checked, so a failure response whose
                    // "response" is not an array throws and goes to the catch, which shows the
                    // same dialog.
                    jArray = new JSONArray(response);

                    if (responseType.equals("Success")) {

                        if (jArray.length() > 0) {
                            // Extract data.
                            for (int i = 0; i < jArray.length(); i++) {
                                // json_data is reused for each entry. After the loop it holds the
                                // last entry, and that entry supplies the balance shown in the
                                // header.
                                json_data = jArray.getJSONObject(i);
                                // Each getString throws JSONException if its key is absent, which
                                // ends the loop and shows the dialog. All eleven keys must be
                                // present in every entry.
                                list_transaction_date.add(json_data.getString("TransactionDate"));
                                list_transaction_number.add(json_data.getString("TransactionNo"));
                                list_node_number.add(json_data.getString("NodeNo"));
                                list_transaction_type.add(json_data.getString("TransactionType"));
                                list_previous_balance.add(json_data.getString("PreviousBalance"));
                                list_sale.add(json_data.getString("Sale"));
                                list_current_balance.add(json_data.getString("CurrentBalance"));
                                list_external_transaction_number.add(json_data.getString("ExternalTransactionNo"));
                                list_external_station.add(json_data.getString("ExternalStation"));
                                list_transferred_to.add(json_data.getString("TransferredTo"));
                                list_received_from.add(json_data.getString("ReceivedFrom"));
                            }
                            // Called once, after all entries are appended, so the list redraws a
                            // single time.
                            adapter.notifyDataSetChanged();
                            // With entries whose CurrentBalance values are "500" and then "350",
                            // the header reads "Current balance: 350", because the last array
                            // element is taken as the current state.
                            tvCouponHistoryCurrentBalance.setText("Current balance: " + json_data.getString("CurrentBalance"));
                        } else {
                            Constant.generateSimpleDialogBox(message, AcCouponHistory.this);
                        }
                    } else {
                        Constant.generateSimpleDialogBox(message, AcCouponHistory.this);
                    }

                } catch (JSONException e) {
                    // The header and list stay as they were, and the user sees the fixed message.
                    error = true;
                    e.printStackTrace();
                    Constant.generateSimpleDialogBox(message, AcCouponHistory.this);
                }
            }

            else {
                Constant.generateSimpleDialogBox(message, AcCouponHistory.this);
            }

        }
    }

    /**
     * One row per history entry. The row count comes from list_transaction_number, so the other
     * lists must be at least as long.
     */
    public class AdCouponHistory extends BaseAdapter {

        public int getCount() {
            return list_transaction_number.size();
        }

        public Object getItem(int position) {
            return list_transaction_number.get(position);
        }

        public long getItemId(int position) {
            // The position doubles as the row id, because entries have no stable key here.
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            // A fresh holder is filled only for newly inflated rows. Recycled rows replace it with
            // the one stored in their tag.
            ViewHolder holder = new ViewHolder();

            // New views are inflated only when the ListView has none to recycle. The holder is
            // stored as the tag so recycled rows skip the findViewById lookups.
            if (convertView == null) {
                // With a null parent, the root layout parameters from the XML are not applied to
                // the row.
                convertView = getLayoutInflater().inflate(R.layout.list_coupon_history, null);

                holder.tvCouponHistoryExternalStation = (TextView) convertView.findViewById(R.id.tvCouponHistoryExternalStation);
                holder.tvCouponHistoryTransactionID = (TextView) convertView.findViewById(R.id.tvCouponHistoryTransactionID);
                holder.tvCouponHistoryCurrentBalance = (TextView) convertView.findViewById(R.id.tvCouponHistoryCurrentBalance);
                holder.tvCouponHistoryTransactionDate = (TextView) convertView.findViewById(R.id.tvCouponHistoryTransactionDate);
                holder.tvCouponHistoryRedeemedAmount = (TextView) convertView.findViewById(R.id.tvCouponHistoryRedeemedAmount);
                holder.tvTransferredTo = (TextView) convertView.findViewById(R.id.tvTransferredTo);
                holder.tvReceivedFrom = (TextView) convertView.findViewById(R.id.tvReceivedFrom);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.tvCouponHistoryExternalStation.setText(list_external_station.get(position));
            holder.tvCouponHistoryTransactionID.setText("Transaction ID: " + list_external_transaction_number.get(position));
            holder.tvCouponHistoryCurrentBalance.setText("Current balance: " + list_current_balance.get(position));
            holder.tvCouponHistoryTransactionDate.setText("Transaction date: " + list_transaction_date.get(position));
            // The station name is reused as a label: station "Cafe" and sale "120" give "Cafe
            // amount: 120".
            holder.tvCouponHistoryRedeemedAmount.setText(list_external_station.get(position) + " amount: " + list_sale.get(position));

            // Both branches set visibility, because a recycled row may still be hidden or shown
            // from the entry it displayed before. An empty string hides the line.
            if (list_transferred_to.get(position).equals("")) {
                holder.tvTransferredTo.setVisibility(View.GONE);
            } else {
                holder.tvTransferredTo.setText("Transferred to: " + list_transferred_to.get(position));
                holder.tvTransferredTo.setVisibility(View.VISIBLE);
            }

            // Same rule as the transfer line: an empty value hides the row's "Received from" text,
            // and any other value shows it.
            if (list_received_from.get(position).equals("")) {
                holder.tvReceivedFrom.setVisibility(View.GONE);
            } else {
                holder.tvReceivedFrom.setText("Received from: " + list_received_from.get(position));
                holder.tvReceivedFrom.setVisibility(View.VISIBLE);
            }

            return convertView;
        }

        /**
         * Caches the seven row views found when a row is first inflated.
         */
        class ViewHolder {
            TextView tvCouponHistoryExternalStation = null;
            TextView tvCouponHistoryTransactionID = null;
            TextView tvCouponHistoryCurrentBalance = null;
            TextView tvCouponHistoryTransactionDate = null;
            TextView tvCouponHistoryRedeemedAmount = null;
            TextView tvTransferredTo = null;
            TextView tvReceivedFrom;
        }
    }
}
