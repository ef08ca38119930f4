/*
 * Fetches and lists the tickets issued to the phone number stored in the app's "Adlabs"
 * preferences. Each onResume starts GetReturningCustomerData. It shows a progress dialog and POSTs
 * device details and the phone number. It then unwraps a JSON reply of the form {responseType,
 * response}, where response holds an array of tickets. A successful reply replaces the contents of
 * seven parallel lists and refreshes AdReturningCustomer. That adapter draws each ticket's texts
 * and loads its barcode image with Glide. Connection or parsing problems end in a simple dialog
 * built by Constant.
 */
package in.sylanor.adlabs;

import android.app.Activity;
import android.app.ProgressDialog;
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

public class AcReturningCustomer extends Activity {
    private ListView lvReturningCustomer;
    private AdReturningCustomer adapter;
    /**
     * Parallel lists: index n of each belongs to the n-th ticket of the last successful reply. All
     * seven are cleared and refilled together in onPostExecute.
     */
    private ArrayList<String> list_customer_name=new ArrayList<String>();
    private ArrayList<String> list_park_name=new ArrayList<String>();
    private ArrayList<String> list_issued_on=new ArrayList<String>();
    private ArrayList<String> list_ticket_id=new ArrayList<String>();
    private ArrayList<String> list_ticket_amount=new ArrayList<String>();
    private ArrayList<String> list_barcode_url=new ArrayList<String>();
    private ArrayList<String> list_valid_upto=new ArrayList<String>();
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_returning_customer);
        lvReturningCustomer=(ListView) findViewById(R.id.lvReturningCustomer);
        lvReturningCustomer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            }
        });
        adapter=new AdReturningCustomer();
        lvReturningCustomer.setAdapter(adapter);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The fetch runs on every resume, including the first, on the thread pool executor. A new
        // fetch can start while an earlier one is still running. Both finish on the main thread,
        // and each clears the lists, so the last one to finish decides what is shown.
        new GetReturningCustomerData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
    protected class GetReturningCustomerData extends AsyncTask<String, String, String> {
        private ProgressDialog pDialog;
        /**
         * Stays -1 until getResponseCode returns.
         */
        int responseCode = -1;
        /**
         * Set only when sending fails. onPostExecute then skips parsing and shows the connection message.
         */
        private boolean error=false;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(AcReturningCustomer.this);
            pDialog.setMessage("Fetching returning tickets..Please wait...");
            pDialog.setIndeterminate(false);
            // Cancelling only dismisses the dialog. The request keeps running, and onPostExecute
            // still runs, which is why it checks isShowing before dismissing.
            pDialog.setCancelable(true);
            pDialog.show();
        }
        @Override
        protected String doInBackground(String... params) {
            URL url = null;
            try {
                url = new URL(Constant.SERVER_URL_GET_RETURNING_CUSTOMERS);
            } catch (MalformedURLException e1) {
                e1.printStackTrace();
            }
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) url.openConnection();
                // Four-minute connect and read timeouts, the same values as the room search.
                conn.setReadTimeout(240000);
                conn.setConnectTimeout(240000);
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded");
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            // The phone number is read from the "Adlabs" preferences. If it was never stored, an
            // empty string is sent as mobile.
            SharedPreferences mediaPrefs = getSharedPreferences("Adlabs", MODE_PRIVATE);
            Uri.Builder builder = new Uri.Builder();
            builder.appendQueryParameter("os_version", Build.VERSION.RELEASE);
            builder.appendQueryParameter("os_name", Constant.getOSName());
            builder.appendQueryParameter("device_name", Constant.getDeviceName());
            builder.appendQueryParameter("deviceid", Constant.getDeviceId(AcReturningCustomer.this));
            builder.appendQueryParameter("mobile",(mediaPrefs.getString("SharedPreferences_Book_Phone", "")));
            String query = builder.build().getEncodedQuery();
            Constant.logDakhav(query);
            // Open connection for sending data
            try {
                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(query);
                writer.flush();
                writer.close();
                os.close();
                conn.connect();
            } catch (UnsupportedEncodingException e1) {
                error=true;
                e1.printStackTrace();
            } catch (IOException e1) {
                error=true;
                e1.printStackTrace();
            }
            String result = "";
            StringBuilder sb = new StringBuilder();
            try {
                // Get server response
                responseCode = conn.getResponseCode();
                BufferedReader reader;
                // Any status of 400 or above, 5xx included, is read from the error stream when one
                // exists, so an error body reaches onPostExecute.
                if (responseCode >= 400 && conn.getErrorStream() != null) {
                    reader = new BufferedReader(new InputStreamReader(
                            conn.getErrorStream()));
                } else {
                    reader = new BufferedReader(new InputStreamReader(
                            conn.getInputStream()));
                }
                String inputLine = "";
                while ((inputLine = reader.readLine()) != null) {
                    sb.append(inputLine);
                }
                result = sb.toString();
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }
        @Override
        protected void onPostExecute(String result) {
            // The dialog is dismissed before any branch, so it closes on every outcome.
            if(pDialog.isShowing())
                pDialog.dismiss();
            Constant.logDakhav("Result: "+result);
            if(!error){
                // Shown when responseType is not "Success" or the JSON cannot be parsed.
                String message="There is an issue connecting to the server.";
                try {
                    JSONObject json_data = new JSONObject(result);
                    // Both envelope keys are required. A missing responseType or response throws
                    // JSONException, and the catch shows the message.
                    String responseType=json_data.getString("responseType");
                    // getString coerces non-string values to their JSON text. The array text is
                    // therefore parsed again below, whether the server sends the array itself or
                    // as a string.
                    result=json_data.getString("response");
                    // The comparison is exact and case-sensitive. Any other value leaves the
                    // current tickets on screen and shows the dialog.
                    if(responseType.equals("Success")){
                        JSONArray jArray;
                        // The array is parsed before the lists are cleared, so a malformed array
                        // keeps the previously loaded tickets.
                        jArray = new JSONArray(result);
                        // Reload runs on every resume, so drop previously loaded tickets
                        list_barcode_url.clear();
                        list_ticket_id.clear();
                        list_issued_on.clear();
                        list_valid_upto.clear();
                        list_park_name.clear();
                        list_customer_name.clear();
                        list_ticket_amount.clear();
                        for (int i = 0; i < jArray.length(); i++) {
                            // Each ticket needs all seven keys. A missing one throws partway
                            // through the loop; tickets read before it are kept and the catch
                            // notifies the adapter.
                            json_data = jArray.getJSONObject(i);
                            // All seven values are read before any list is appended to. A missing
                            // key therefore never leaves the lists at different lengths.
                            String barcode=json_data.getString("barcode");
                            String ticketId=json_data.getString("TicketID");
                            String issueDate=json_data.getString("IssueDate");
                            String validUpto=json_data.getString("ValidUpto");
                            String park=json_data.getString("Park");
                            String customerName=json_data.getString("CustomerName");
                            String ticketAmount=json_data.getString("TicketAmount");
                            list_barcode_url.add(barcode);
                            list_ticket_id.add(ticketId);
                            list_issued_on.add(issueDate);
                            list_valid_upto.add(validUpto);
                            list_park_name.add(park);
                            list_customer_name.add(customerName);
                            list_ticket_amount.add(ticketAmount);
                        }
                        adapter.notifyDataSetChanged();
                    }
                    else
                        Constant.generateSimpleDialogBox(message, AcReturningCustomer.this);
                } catch (JSONException e) {
                    error=true;
                    e.printStackTrace();
                    // Refreshes the list so tickets added before the exception appear.
                    adapter.notifyDataSetChanged();
                    Constant.generateSimpleDialogBox(message, AcReturningCustomer.this);
                }
            }
            else
                Constant.generateSimpleDialogBox("There is an issue connecting to the server.", AcReturningCustomer.this);
        }
    }
    /**
     * Binds rows to the parallel lists, using the ticket id list for count and item.
     */
    public class AdReturningCustomer extends BaseAdapter {
        AdReturningCustomer() {
        }
        @Override
        public int getCount() {
            return list_ticket_id.size();
        }
        @Override
        public Object getItem(int position) {
            return list_ticket_id.get(position);
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // A holder is allocated on every call. For a recycled row it is replaced by the tagged
            // one, so only newly inflated rows fill a new holder.
            ViewHolder holder=new ViewHolder();
            if(view==null){
                view = getLayoutInflater().inflate(R.layout.list_returning_customer,null);
                // Find views by Id
                holder.tvReturningCustomerName=(TextView) view.findViewById(R.id.tvReturningCustomerName);
                holder.tvReturningCustomerTicketId=(TextView) view.findViewById(R.id.tvReturningCustomerTicketId);
                holder.tvReturningCustomerTicketAmount=(TextView) view.findViewById(R.id.tvReturningCustomerTicketAmount);
                holder.tvReturningCustomerPark=(TextView) view.findViewById(R.id.tvReturningCustomerPark);
                holder.tvReturningCustomerIssueDate=(TextView) view.findViewById(R.id.tvReturningCustomerIssueDate);
                holder.tvReturningCustomerValidUpto=(TextView) view.findViewById(R.id.tvReturningCustomerValidUpto);
                holder.ivReturningCustomerCardBarcodeImage=(ImageView) view.findViewById(R.id.ivReturningCustomerCardBarcodeImage);
                view.setTag(holder);
            }
            else{
                holder=(ViewHolder) view.getTag();
            }
            // Glide ties the load to this activity. Loading into a recycled ImageView replaces its
            // earlier request, so a previous ticket's barcode does not land in the reused row.
            // thumbnail(0.3f) shows a version at 30 percent size while the full image loads.
            Glide.with(AcReturningCustomer.this)
                    .load(list_barcode_url.get(position))
                    .thumbnail( 0.3f )
                    .into(holder.ivReturningCustomerCardBarcodeImage);
            // Every text is set on each bind, so a recycled row never keeps the previous ticket's
            // values.
            holder.tvReturningCustomerName.setText("Name: "+list_customer_name.get(position));
            holder.tvReturningCustomerTicketId.setText("ID:"+list_ticket_id.get(position));
            holder.tvReturningCustomerTicketAmount.setText("Amount:"+list_ticket_amount.get(position));
            holder.tvReturningCustomerPark.setText(list_park_name.get(position));
            holder.tvReturningCustomerIssueDate.setText("Issued on:"+list_issued_on.get(position));
            holder.tvReturningCustomerValidUpto.setText("Valid upto: "+list_valid_upto.get(position));
            return view;
        }
        /**
         * Holds the looked-up child views so that recycled rows skip findViewById.
         */
        class ViewHolder{
            ImageView ivReturningCustomerCardBarcodeImage=null;
            TextView tvReturningCustomerName=null,tvReturningCustomerPark=null;
            TextView tvReturningCustomerIssueDate=null,tvReturningCustomerValidUpto=null;
            TextView tvReturningCustomerTicketId=null;
            TextView tvReturningCustomerTicketAmount=null;
        }
    }
}
