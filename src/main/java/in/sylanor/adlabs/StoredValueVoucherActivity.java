/*
 * Shows a stored-value voucher for the contact saved in the "Adlabs" preferences. It runs two
 * network calls in a fixed order. GetAuthenticationApi posts a login JSON and saves the returned
 * accessToken. Only if that token parses does it start GetVoucherInfo with the token. That second
 * task posts the contact's name, phone and a visit timestamp, then fills the labels and a barcode.
 * The contact fields and eventsDate are read once in onCreate and then read by the second task
 * through the outer activity. Both tasks follow the same pattern: an error flag for transport
 * failures, and an empty string or the raw body as the result.
 */
package in.sylanor.adlabs;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.adlabs.themepark.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.journeyapps.barcodescanner.BarcodeEncoder;

import in.sylanor.util.Constant;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class StoredValueVoucherActivity extends AppCompatActivity {
    ImageView ivBarcode, ivHistory;
    TextView tvVisualId, tvCouponCost, tvDescription, tvDescriptionTitle, tvSvValue;
    TextView tvValidFrom, tvValidTo, tvContactName;
    Date date;
    /**
     * Both formats print dates as day, abbreviated month and four-digit year. onPostExecute
     * replaces both with new instances before formatting the validity dates.
     */
    SimpleDateFormat simpleDateFormat, simpleDateFormat1;
    long currentDate;
    SharedPreferences mediaPrefs;
    /**
     * Each value falls back to an empty string when the key was never saved, and that empty string
     * is sent in the voucher request as it is.
     */
    String firstName, lastName, mobileNumber;
    String productId;
    /**
     * Fixed once in onCreate, so every later fetch from onResume or the history icon sends the
     * creation time, not the time of that fetch.
     */
    String eventsDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stored_value_voucher);
        getSupportActionBar().hide();
        tvDescriptionTitle = (TextView) findViewById(R.id.tvDescriptionTitle);
        tvDescription = (TextView) findViewById(R.id.tvDescription);
        tvVisualId = (TextView) findViewById(R.id.tvVisualId);
        tvCouponCost = (TextView) findViewById(R.id.tvCouponCost);
        tvSvValue = (TextView) findViewById(R.id.tvSvValue);
        tvValidFrom = (TextView) findViewById(R.id.tvValidFrom);
        tvValidTo = (TextView) findViewById(R.id.tvValidTo);
        tvContactName = (TextView) findViewById(R.id.tvContactName);
        ivBarcode = (ImageView) findViewById(R.id.ivBarcode);
        ivHistory = (ImageView) findViewById(R.id.ivHistory);
        mediaPrefs = getSharedPreferences("Adlabs", MODE_PRIVATE);
        firstName = mediaPrefs.getString("SharedPreferences_Book_First_Name", "");
        lastName = mediaPrefs.getString("SharedPreferences_Book_Last_Name", "");
        mobileNumber = mediaPrefs.getString("SharedPreferences_Book_Phone", "");

        productId = getIntent().getStringExtra("product_id");

        simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy");
        simpleDateFormat1 = new SimpleDateFormat("dd-MMM-yyyy");
        date = Calendar.getInstance().getTime();
        currentDate = System.currentTimeMillis();
        // The pattern carries no time-zone field, so the text is local wall-clock time with no
        // offset. DateFormat.format(Object) accepts the Long millisecond value directly and treats
        // it as a date.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
        eventsDate = dateFormat.format(currentDate);

        ivHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap starts a fresh authenticate-then-fetch chain with its own progress
                // dialog, separate from any chain still running.
                new GetAuthenticationApi().execute();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so the first display triggers one chain. Each
        // later return to the foreground triggers another.
        new GetAuthenticationApi().execute();
    }

    /**
     * First step of the chain. It posts login credentials and, on success, stores the token and
     * starts GetVoucherInfo with it.
     */
    private class GetAuthenticationApi extends AsyncTask<String, Void, String> {
        private ProgressDialog pDialog;
        private String responseMessage;
        /**
         * Stays -1 when no status line was read, for example when the connection could not be
         * opened.
         */
        int responseCode = -1;
        /**
         * Set by any exception caught in doInBackground. AsyncTask makes it visible to
         * onPostExecute on the UI thread.
         */
        private boolean error = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(StoredValueVoucherActivity.this);
            pDialog.setMessage("Getting data..Please wait...");
            pDialog.setIndeterminate(false);
            // Cancelling with back only closes the dialog. The task keeps running and
            // onPostExecute still fires and may start the second task.
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            URL url = null;
            try {
                url = new URL("https://tickets.example/AmuzeTest/api/token/authenticate");
            } catch (MalformedURLException e) {
                error = true;
                e.printStackTrace();
            }

            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) url.openConnection();
                // Both timeouts are 240000 ms, which is four minutes each for connecting and for
                // waiting on data.
                conn.setReadTimeout(240000);
                conn.setConnectTimeout(240000);
                conn.setRequestProperty("Content-Type", "application/json");
                conn.setRequestProperty("Accept", "application/json");
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                // setDoOutput lets getOutputStream send the JSON body below.
                conn.setDoOutput(true);
            } catch (IOException e) {
                error = true;
                e.printStackTrace();
            }

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("LoginID", "YOUR_LOGIN_ID");
                jsonObject.put("Password", "YOUR_PASSWORD");
            } catch (JSONException e) {
                e.printStackTrace();
            }


            try {
                // getOutputStream opens the connection implicitly, so the later connect() call has
                // nothing left to do.
                OutputStream os = conn.getOutputStream();
                os.write(jsonObject.toString().getBytes("UTF-8"));
                os.close();
                conn.connect();
            } catch (Exception e) {
                error = true;
                e.printStackTrace();
            }

            // Stays empty if reading fails. In that case error is true and onPostExecute never
            // parses it.
            String result = "";
            BufferedReader reader = null;
            StringBuilder sb = new StringBuilder();
            try {
                responseCode = conn.getResponseCode();
                responseMessage = conn.getResponseMessage();
                // Only codes 400 to 499 read the error body when there is one. Any other code reads
                // the normal stream, and getInputStream throws IOException for 5xx, which sets error.
                if (responseCode >= 400 && responseCode < 500 && conn.getErrorStream() != null) {
                    reader = new BufferedReader(new InputStreamReader(conn.getErrorStream()));
                } else {
                    reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                }

                String inputLine;
                // readLine strips line endings, so a multi-line body is joined without separators.
                // For JSON this only removes whitespace between tokens.
                while ((inputLine = reader.readLine()) != null) {
                    sb.append(inputLine);
                }

                result = sb.toString();
                reader.close();

            } catch (IOException e) {
                error = true;
                e.printStackTrace();
            } finally {
                // This second close releases the stream when readLine threw before the close
                // inside the try. Closing an already closed BufferedReader has no effect.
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
        protected void onPostExecute(String result) {
            try {
                // dismiss throws IllegalArgumentException when the dialog's window is no longer
                // attached, for example when the activity finished while the request ran. Catching
                // it lets the result still be handled.
                pDialog.dismiss();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            // error covers only transport failures. A 400-499 body is still parsed here; if it
            // lacks accessToken, the JSONException is only logged and no toast appears.
            if (!error) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // getString throws JSONException if a key is missing, so all four keys must be
                    // present or nothing is saved and no voucher request starts.
                    String accessToken = jsonObject.getString("accessToken");
                    String tokenType = jsonObject.getString("tokenType");
                    String expiresOn = jsonObject.getString("expiresOn");
                    String pluGroupName = jsonObject.getString("pluGroupName");

                    // The token goes to the "prefs" file, not the "Adlabs" file the contact is
                    // read from. apply writes it in the background without blocking the UI thread.
                    SharedPreferences tokenPrefs = getSharedPreferences("prefs", MODE_PRIVATE);
                    SharedPreferences.Editor editor = tokenPrefs.edit();
                    editor.putString("accessToken", "" + accessToken);
                    editor.apply();

                    new GetVoucherInfo(accessToken).execute();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(StoredValueVoucherActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Second step of the chain. It fetches the voucher with the bearer token and renders its
     * fields.
     */
    private class GetVoucherInfo extends AsyncTask<String, Void, String> {
        private String accessToken;
        private ProgressDialog pDialog;
        private String responseMessage;
        int responseCode = -1;
        private boolean error = false;

        public GetVoucherInfo(String accessToken) {
            this.accessToken = accessToken;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(StoredValueVoucherActivity.this);
            pDialog.setMessage("Getting data..Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            URL url = null;
            try {
                url = new URL("https://tickets.example/AmuzeTest/api/Offers/GetMerchandizeVoucher");
            } catch (MalformedURLException e) {
                error = true;
                e.printStackTrace();
            }

            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) url.openConnection();
                conn.setReadTimeout(240000);
                conn.setConnectTimeout(240000);
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json");
                conn.setRequestProperty("Accept", "application/json");
                // The token from the first step goes in the standard bearer form, "Bearer "
                // followed by the token text.
                conn.setRequestProperty("Authorization", "Bearer " + accessToken);
            } catch (IOException e) {
                error = true;
                e.printStackTrace();
            }

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("FirstName", firstName);
                jsonObject.put("LastName", lastName);
                jsonObject.put("MobileNumber", mobileNumber);
                jsonObject.put("VisitDate", eventsDate);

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
            BufferedReader reader = null;
            StringBuilder sb = new StringBuilder();
            try {
                responseCode = conn.getResponseCode();
                responseMessage = conn.getResponseMessage();
                // The 400-499 error-body rule here is the same as in the authenticate task, so a
                // client-error body also reaches onPostExecute with error still false.
                if (responseCode >= 400 && responseCode < 500 && conn.getErrorStream() != null) {
                    reader = new BufferedReader(new InputStreamReader(conn.getErrorStream()));
                } else {
                    reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                }

                String inputLine;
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

            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                pDialog.dismiss();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            if (!error) {
                try {
                    // Every key from svid to hasErrors must be present. One missing key throws
                    // before any view is touched, and the catch below shows the error dialog.
                    // Android's getString turns numbers and booleans into text, so svValue and
                    // balance print as the server sent them.
                    JSONObject jsonObject = new JSONObject(result);
                    String svid = jsonObject.getString("svid");
                    String svTypeID = jsonObject.getString("svTypeID");
                    String externalSVID = jsonObject.getString("externalSVID");
                    String redeemOnline = jsonObject.getString("redeemOnline");
                    String validFrom = jsonObject.getString("validFrom");
                    String validTo = jsonObject.getString("validTo");
                    String transactionID = jsonObject.getString("transactionID");
                    String transactionDetailID = jsonObject.getString("transactionDetailID");
                    String contactID = jsonObject.getString("contactID");
                    String svValue = jsonObject.getString("svValue");
                    String balance = jsonObject.getString("balance");
                    String svStatus = jsonObject.getString("svStatus");
                    String typeName = jsonObject.getString("typeName");
                    String contactName = jsonObject.getString("contactName");
                    String userName = jsonObject.getString("userName");
                    String nodeNo = jsonObject.getString("nodeNo");
                    String lastUpdate = jsonObject.getString("lastUpdate");
                    String updateBy = jsonObject.getString("updateBy");
                    String hasErrors = jsonObject.getString("hasErrors");

                    tvDescription.setText(typeName);
                    BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
                    try {
                        // Encodes svid as a CODE_128 barcode bitmap of 400 by 100 pixels. If
                        // encoding fails, the exception is logged, the previous image stays, and
                        // the text fields below are still filled.
                        Bitmap bitmap = barcodeEncoder.encodeBitmap(svid, BarcodeFormat.CODE_128, 400, 100);
                        ivBarcode.setImageBitmap(bitmap);
                    } catch (WriterException e) {
                        e.printStackTrace();
                    }
                    tvVisualId.setText(svid);
                    tvSvValue.setText("Sv Value: " + svValue);
                    tvCouponCost.setText("Sv Balance: " + balance);
                    simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy");
                    // Parsing from ParsePosition(0) reads only the leading year-month-day part and
                    // ignores the rest. A value with a trailing time still gives its date, and
                    // month 03, for example, prints as its abbreviated name in the default locale.
                    // Text that does not start with that pattern gives null instead of an
                    // exception.
                    Date fromDate = new SimpleDateFormat("yyyy-MM-dd").parse(validFrom, new ParsePosition(0));
                    // On null the label keeps its previous text, and the other fields are still
                    // set.
                    if (fromDate != null) {
                        String from = simpleDateFormat.format(fromDate);
                        tvValidFrom.setText("Valid From\n" + from);
                    }
                    simpleDateFormat1 = new SimpleDateFormat("dd-MMM-yyyy");
                    Date toDate = new SimpleDateFormat("yyyy-MM-dd").parse(validTo, new ParsePosition(0));
                    if (toDate != null) {
                        String to = simpleDateFormat1.format(toDate);
                        tvValidTo.setText("Valid To\n" + to);
                    }
                    tvContactName.setText("Contact name: " + contactName);

                } catch (JSONException e) {
                    e.printStackTrace();
                    // Unlike the authenticate task, a parse failure here is shown to the user, and
                    // it is reported the same way as a transport failure.
                    Constant.generateSimpleDialogBox("Something went wrong", StoredValueVoucherActivity.this);
                }
            } else {
                Constant.generateSimpleDialogBox("Something went wrong", StoredValueVoucherActivity.this);
            }
        }
    }
}
