/*
 * Lets the user send part of a product's balance to another mobile number, using the product and
 * order details passed in by the launching screen. The form opens with the suggested amount filled
 * in, and a tap on the transfer button checks it against the minimum and the recipient number
 * against a length of ten. Only when both checks pass does the inner task post the transfer as
 * form data to the server, off the UI thread. It then shows the server's message. On success it
 * returns to the product list, asking it to refresh.
 */
package in.sylanor.adlabs;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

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

import org.json.JSONException;
import org.json.JSONObject;

public class AcTransferMoney extends Activity implements InitInterface {

    private EditText edMobileNumber;
    private EditText edEnterAmount;
    private Button btnTransfer;
    /**
     * Each value is read once from the launching intent in onCreate and is null if that extra was
     * not sent; product_id, order_id, visual_id and product_category are later posted to the
     * server unchanged.
     */
    private String product_id, order_id, visual_id, product_category, min_topup_amount, transfer_amount, min_transfer_amount;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_transfer_money);


        // The bar is given a title and logo and then hidden at once, so none of it shows on this
        // screen.
        final ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            Log.e("crash", "actionBar if");
            actionBar.setTitle("  IMAGICAA");
            actionBar.setLogo(R.drawable.imagica_new_logo_original_size);
            actionBar.setDisplayUseLogoEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.hide();
        }

        product_id = getIntent().getStringExtra("product_id");
        order_id = getIntent().getStringExtra("order_id");
        visual_id = getIntent().getStringExtra("visual_id");
        product_category = getIntent().getStringExtra("product_category");
        min_topup_amount = getIntent().getStringExtra("min_topup_amount");
        transfer_amount = getIntent().getStringExtra("transfer_amount");
        min_transfer_amount = getIntent().getStringExtra("min_transfer_amount");

        edMobileNumber = (EditText) findViewById(R.id.edMobileNumber);
        edEnterAmount = (EditText) findViewById(R.id.edEnterAmount);
        btnTransfer = (Button) findViewById(R.id.btnTransfer);

        // String concatenation turns a missing transfer_amount extra into the text null, which the
        // whole-number check on tap then rejects.
        edEnterAmount.setText(transfer_amount+"");

        btnTransfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // The amount rule is checked before the mobile number. Both the field and the
                // extra are parsed as whole numbers, for example 150 against a minimum of 100; an
                // empty or decimal amount is asked for again.
                try {
                    // A missing min_transfer_amount extra also makes parseInt throw
                    // NumberFormatException, so it lands in the same prompt as a bad amount.
                    if(Integer.parseInt(edEnterAmount.getText().toString()) < Integer.parseInt(min_transfer_amount)){
                        Constant.generateSimpleDialogBox("Minimum transfer amount should be "+min_transfer_amount, AcTransferMoney.this);
                    }else if(edMobileNumber.getText().toString().length() == 10){
                        // A fresh task is built on every accepted tap, since one AsyncTask
                        // instance can run only once.
                        new TransferMoney().execute();
                    }else{
                        Constant.generateSimpleDialogBox("Please enter a 10 digit recipient mobile number.", AcTransferMoney.this);
                    }
                } catch (NumberFormatException e) {
                    Constant.generateSimpleDialogBox("Please enter the amount in whole rupees.", AcTransferMoney.this);
                }



            }
        });

    }

    @Override
    public void init() {
    }

    @Override
    public void setListener() {
    }

    /**
     * onPreExecute shows a progress dialog on the UI thread, doInBackground does the whole network
     * exchange and returns the raw response body, and onPostExecute reads that body back on the UI
     * thread.
     */
    public class TransferMoney extends AsyncTask<String, Void, String> {

        private ProgressDialog pDialog;
        /**
         * Set by any caught failure in doInBackground and read in onPostExecute; once set, the
         * response body is not parsed at all.
         */
        boolean error = false;

        @Override
        protected void onPreExecute() {
            pDialog = new ProgressDialog(AcTransferMoney.this);
            pDialog.setMessage("Getting data..Please wait..");
            pDialog.setIndeterminate(false);
            // Cancelling only closes this dialog; the request keeps running and onPostExecute
            // still fires afterwards.
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {


            URL url = null;
            try {
                url = new URL(Constant.SERVER_URL_TRANSFER_MONEY);
            } catch (MalformedURLException e) {
                error = true;
                e.printStackTrace();
            }
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) url.openConnection();
                // Both the connect and read waits are 60000 ms, so a silent server holds the task
                // for up to a minute at each stage.
                conn.setReadTimeout(60000);
                conn.setConnectTimeout(60000);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);
            } catch (IOException e) {
                error = true;
                e.printStackTrace();
            }
            // The sender's number comes from the app's private "Adlabs" preferences and is sent as
            // an empty value if it was never stored.
            final SharedPreferences mediaPrefs = getSharedPreferences("Adlabs", Context.MODE_PRIVATE);
            // The builder is used only to percent-encode key and value pairs into one form body,
            // with no scheme or host.
            Uri.Builder builder = new Uri.Builder();
            builder.appendQueryParameter("os_version", Build.VERSION.RELEASE);
            builder.appendQueryParameter("os_name", Constant.getOSName());
            builder.appendQueryParameter("device_name", Constant.getDeviceName());
            builder.appendQueryParameter("deviceid", Constant.getDeviceId(AcTransferMoney.this));
            builder.appendQueryParameter("sender_mobile", mediaPrefs.getString("SharedPreferences_Book_Phone", ""));
            builder.appendQueryParameter("receiver_mobile", edMobileNumber.getText().toString());
            builder.appendQueryParameter("order_id", order_id);
            builder.appendQueryParameter("product_id", product_id);
            builder.appendQueryParameter("visual_id", visual_id);
            builder.appendQueryParameter("amountToBeTransferred", edEnterAmount.getText().toString());
            builder.appendQueryParameter("product_category", product_category);
            // getEncodedQuery yields the pairs joined as key=value with & and no leading question
            // mark, for example os_version=...&os_name=...
            String query = builder.build().getEncodedQuery();


            Constant.logDakhav(query);

            try {
                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                writer.write(query);
                writer.flush();
                writer.close();
                os.close();
                // getOutputStream has already opened the connection, so this call does not start a
                // second request.
                conn.connect();
            } catch (UnsupportedEncodingException e) {
                error = true;
                e.printStackTrace();
            } catch (IOException e) {
                error = true;
                e.printStackTrace();
            }

            String result = "";
            StringBuilder sb = new StringBuilder();
            try {
                // Reading the input stream is what waits for the server's reply; a non-2xx status
                // throws IOException here and sets error.
                BufferedReader reader = new BufferedReader(new InputStreamReader(conn
                        .getInputStream()));
                String inputLine;
                while ((inputLine = reader.readLine()) != null) {
                    // Lines are joined with no separator, so a multi-line JSON reply still parses
                    // as one object.
                    sb.append(inputLine);
                }
                result = sb.toString();
                Log.e("all data", "returned data" + result);
                reader.close();
            } catch (IOException e) {
                error = true;
                e.printStackTrace();
            }

            return result;

        }
        /**
         * Runs on the UI thread with whatever doInBackground returned, which is an empty string
         * after a read failure.
         */
        protected void onPostExecute(String result) {

            if (pDialog.isShowing())
                pDialog.dismiss();
            // A user who closed the dialog and left the screen gets no dialog on it.
            if (isFinishing())
                return;
            // Any failure in the background steps sets error, and the user is told that the server
            // could not be reached.
            if (error) {
                Constant.generateSimpleDialogBox("There is an issue connecting to the server.", AcTransferMoney.this);
            } else {
                // The fallback text stays in place if parsing fails before the message field is
                // read, so a JSON error still shows a sensible prompt.
                String message = "There is an issue connecting to the server.";
                try {
                    JSONObject json_data = new JSONObject(result);
                    // Both fields are required: a body without responseType or message throws
                    // JSONException and goes to the catch below.
                    String responseType = json_data.getString("responseType");
                    message = json_data.getString("message");
                    // The match is exact and case-sensitive, so any other value, such as
                    // "success", is shown as a plain message instead.
                    if (responseType.equals("Success")) {

                        final AlertDialog alertDialog = new AlertDialog.Builder(
                                AcTransferMoney.this).create();
                        alertDialog.setMessage(message);
                        // The user cannot dismiss this dialog with back or an outside tap, so OK
                        // is the only way on from a successful transfer.
                        alertDialog.setCancelable(false);
                        alertDialog.setButton("OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {

                                        Intent i = new Intent(AcTransferMoney.this, AcProductList.class);
                                        // CLEAR_TOP drops the screens above an existing product
                                        // list, and the refresh extra asks that list to reload the
                                        // changed balances.
                                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        i.putExtra("refresh", "true");
                                        startActivity(i);
                                        // This screen is closed so that back from the product list
                                        // does not return to a finished transfer.
                                        finish();
                                    }
                                });
                        alertDialog.show();

                    } else {
                        Constant.generateSimpleDialogBox(message, AcTransferMoney.this);
                    }
                } catch (JSONException e) {
                    // Shows the server's message if it was read before the failure, otherwise the
                    // connection fallback text.
                    Constant.generateSimpleDialogBox(message, AcTransferMoney.this);
                    error = true;
                    e.printStackTrace();
                }

            }
        }
    }


}
