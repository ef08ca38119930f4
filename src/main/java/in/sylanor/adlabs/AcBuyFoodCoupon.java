/*
 * Runs a screen for adding money to a coupon balance or transferring money out of it, set up
 * entirely from the launching Intent's extras. onCreate decides between "recharge" and "topup"
 * from the balance and visual id, then wires two mode buttons that share the selection_type field.
 * The Go button runs purchase or transfer according to that field, after a terms dialog that only
 * has to be accepted once. Transfer checks its limits and opens the transfer screen. Purchase
 * checks its limits and then runs BookOrder, which POSTs the order and, on a "Success" reply,
 * opens the payment screen with the returned order details. The visit date chosen through the date
 * picker is kept in visit_date and sent with the order.
 */
package in.sylanor.adlabs;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.adlabs.themepark.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import in.sylanor.util.Constant;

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
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity whose state is held in the fields below; listeners and the BookOrder task read and
 * change those fields, so their values depend on which buttons were tapped before.
 */
public class AcBuyFoodCoupon extends Activity implements InitInterface {
    //Initialize class-level variables

    private Spinner spCouponType;

    /**
     * Holds "recharge" or "topup", assigned once in onCreate; it decides the amount hint and which
     * limits sendToPurchase applies.
     */
    public String coupon_type;
    /**
     * Most of these are copied from Intent extras in onCreate; id, order_id, expiryDate and mobile
     * are overwritten from the booking response. order_id starts as "", so a transfer started
     * before any successful booking passes an empty order id.
     */
    private String product_category,
            order_id = "",
            expiryDate,
            mobile,
            id,
            retail_balance,
            fnb_balance,
            balance,
            visual_id,
            barcode,
            product_id,
            offer_name,
            description,
            price,
            min_recharge_amount,
            max_recharge_amount,
            quantity,
            offer_in,
            offer,
            valid_from_date,
            valid_till_date,
            ExpireOn,
            tnc,
            min_topup_amount,
            min_transfer_amount;


    private EditText edAmount;
    private Button btnGo, btnAddMoney, btnTransfer;
    List<String> coupon_type_list;

    /**
     * One flag serves both the purchase and transfer paths, so accepting the terms in either mode
     * skips the dialog for both for the life of this activity instance.
     */
    private boolean terms_and_conditions_accepted = false;

    private ImageView ivBarcode;

    //TextView
    private TextView tvDiscountMoney, tvDiscountPercentage, tvCouponCost, tvNonRefundable,
            tvVisualId, tvDescription, tvDescriptionTitle, tvVisitDate;

    /**
     * Either "purchase" or "transfer"; the two mode buttons switch it, and the Go button and the
     * amount watcher branch on it.
     */
    private String selection_type = "purchase";
    private String denomination;
    /**
     * Sent as the visit_date form field in the booking request.
     */
    private String visit_date = "";

    /**
     * Starts at the current time, so the picker opens on today until the user picks a date; after
     * that it reopens on the last pick.
     */
    Calendar myCalendar = Calendar.getInstance();

    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            // Calendar months are zero-based, as is DatePicker's monthOfYear, so the value is
            // stored without adjustment.
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateLabel();
        }

    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_buy_food_coupon);

        //To add Imagica as title in actionbar
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            Log.e("crash", "actionBar if");
            actionBar.setTitle("  IMAGICAA");
            actionBar.setLogo(R.drawable.imagica_new_logo_original_size);
            actionBar.setDisplayUseLogoEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            // The bar is configured and then hidden, so none of these settings is visible while
            // this screen is shown.
            actionBar.hide();
        }
        if (denomination != null && !denomination.equals("")) {
            tvDiscountMoney.setVisibility(View.VISIBLE);
        }
        spCouponType = (Spinner) findViewById(R.id.spCouponType);

        btnAddMoney = (Button) findViewById(R.id.btnAddMoney);

        btnTransfer = (Button) findViewById(R.id.btnTransfer);
        btnGo = (Button) findViewById(R.id.btnGo);
        edAmount = (EditText) findViewById(R.id.edAmount);
        tvDiscountMoney = (TextView) findViewById(R.id.tvDiscountMoney);
        tvDiscountPercentage = (TextView) findViewById(R.id.tvDiscountPercentage);
        tvCouponCost = (TextView) findViewById(R.id.tvCouponCost);
        tvNonRefundable = (TextView) findViewById(R.id.tvNonRefundable);
        tvVisualId = (TextView) findViewById(R.id.tvVisualId);
        ivBarcode = (ImageView) findViewById(R.id.ivBarcode);
        tvDescription = (TextView) findViewById(R.id.tvDescription);
        tvDescriptionTitle = (TextView) findViewById(R.id.tvDescriptionTitle);
        tvVisitDate = (TextView) findViewById(R.id.tvVisitDate);

        // getStringExtra returns null for a missing key; several of these values are later passed
        // to parseDouble or parseInt, so the launching screen has to supply them as numeric text.
        product_category = getIntent().getStringExtra("product_category");
        balance = getIntent().getStringExtra("balance");
        fnb_balance = getIntent().getStringExtra("fnb_balance");
        retail_balance = getIntent().getStringExtra("retail_balance");
        product_id = getIntent().getStringExtra("product_id");

        offer_name = getIntent().getStringExtra("offer_name");

        description = getIntent().getStringExtra("description");
        price = getIntent().getStringExtra("price");
        min_recharge_amount = getIntent().getStringExtra("min_recharge_amount");
        max_recharge_amount = getIntent().getStringExtra("max_recharge_amount");
        offer_in = getIntent().getStringExtra("offer_in");
        offer = getIntent().getStringExtra("offer");
        valid_from_date = getIntent().getStringExtra("valid_from_date");
        valid_till_date = getIntent().getStringExtra("valid_till_date");
        quantity = getIntent().getStringExtra("quantity");
        tnc = getIntent().getStringExtra("tnc");
        min_topup_amount = getIntent().getStringExtra("min_topup_amount");
        min_transfer_amount = getIntent().getStringExtra("min_transfer_amount");
        ExpireOn = getIntent().getStringExtra("ExpireOn");
        // The visit date is seeded from the same "ExpireOn" extra that is shown as the expiry
        // date.
        visit_date = getIntent().getStringExtra("ExpireOn");
        denomination = getIntent().getStringExtra("denomination");

        tvDescription.setText(description);
        tvDescriptionTitle.setText(offer_name);

        // Without that extra, today's date is used in dd-MMM-yyyy form and shown; when the extra
        // is present, the label keeps whatever text the layout gives it.
        if (visit_date == null || visit_date.equals("")) {
            Date c = Calendar.getInstance().getTime();
            SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
            visit_date = df.format(c);
            tvVisitDate.setText("Visit date\n" + visit_date);
        }

        tvVisitDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(AcBuyFoodCoupon.this, dateSetListener, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();

            }
        });

        ImageView ivHistory;
        ivHistory = (ImageView) findViewById(R.id.ivHistory);

        ivHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(AcBuyFoodCoupon.this, AcCouponHistory.class);
                i.putExtra("visual_id", visual_id);
                startActivity(i);
            }
        });
        //SharedPreferences
        getSharedPreferences("Adlabs", MODE_PRIVATE);
        // The "0" fallback applies only if the lookup throws; a missing extra gives null, and null
        // skips the Visual ID label below.
        try {
            visual_id = getIntent().getStringExtra("visual_id");
        } catch (Exception e1) {
            visual_id = "0";
            e1.printStackTrace();
        }
        try {
            barcode = getIntent().getStringExtra("barcode");
        } catch (Exception e1) {
            barcode = "0";
            e1.printStackTrace();
        }
        tvNonRefundable.setText(tnc);

        //For different offers in coupon

        if (offer_in.equals("percent")) {

            tvCouponCost.setText(Html.fromHtml("<b><font color='red'>BALANCE: Rs. " + balance + "</font></b>"
                    + "<br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<b><font color='red'>EXPIRY DATE: "
                    + ExpireOn + "</font></b>" + "<br><br>Now, get additional " + offer + "% on this purchase</br>"));
        } else if (offer_in.equals("amount")) {

            tvCouponCost.setText(Html.fromHtml("<b><font color='red'>BALANCE: Rs. " + balance + "</font></b>"
                    + "<br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<b><font color='red'>EXPIRY DATE: "
                    + ExpireOn + "</font></b>" + "<br><br>Now, get additional Rs. " + offer + " on this purchase</br>"));
        }

        //Sets visual id of coupon
        if (visual_id != null && !visual_id.equals("0")) {
            tvVisualId.setVisibility(View.VISIBLE);
            tvVisualId.setText("Visual ID - " + visual_id);
        }
        //Sets barcode of coupon
        if (barcode != null) {
            ivBarcode.setVisibility(View.VISIBLE);
            Glide
                    .with(this)
                    .load(barcode)
                    .thumbnail(0.3f)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.placeholder)
                    .into(ivBarcode);
        }

        //Check if recharge or topup
        if (!(Double.parseDouble(balance) > 0) && visual_id.equals("0")) {
            coupon_type = "recharge";
        } else {
            btnAddMoney.setText("Top up");
            btnTransfer.setText("Transfer money");
            tvVisitDate.setVisibility(View.GONE);
            coupon_type = "topup";
        }
        //Sets hint of edittext according to coupon type
        if (coupon_type.equals("recharge")) {
            edAmount.setHint("Min. " + min_recharge_amount);
        } else {
            edAmount.setHint("Min. " + min_topup_amount);
        }

        //This listener is to select proceed button
        btnGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Goes to terms and conditions on premise of click action


                if (selection_type.equals("purchase")) {
                if (terms_and_conditions_accepted) {
                    sendToPurchase();
                } else {
                    AlertDialog.Builder builder;
                    //check for lollipop
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // Lollipop and later get the Material alert theme; older versions use the
                        // default dialog theme.
                        builder = new AlertDialog.Builder(AcBuyFoodCoupon.this, android.R.style.Theme_Material_Dialog_Alert);
                    } else {
                        builder = new AlertDialog.Builder(AcBuyFoodCoupon.this);
                    }
                    builder.setTitle("Terms and conditions")
                            .setMessage(tnc)
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // The flag is set before sending, so later taps on Go skip the
                                    // dialog.
                                    terms_and_conditions_accepted = true;
                                    sendToPurchase();
                                }
                            })
                            .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                // No just closes the dialog; nothing is sent and the flag stays
                                // false.
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .show();
                }
            }
                else if (selection_type.equals("transfer")) {
                if (terms_and_conditions_accepted) {
                    sendToTransfer();
                } else {
                    AlertDialog.Builder builder;
                    //check for lollipop
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        builder = new AlertDialog.Builder(AcBuyFoodCoupon.this, android.R.style.Theme_Material_Dialog_Alert);
                    } else {
                        builder = new AlertDialog.Builder(AcBuyFoodCoupon.this);
                    }
                    builder.setTitle("Terms and conditions")
                            .setMessage(tnc)
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    terms_and_conditions_accepted = true;
                                    sendToTransfer();
                                }
                            })
                            .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .show();
                }
            }


            }
        });

        // Switches to transfer mode: highlights this button, greys the other, hides the bonus
        // preview and shows the transfer minimum as the hint.
        btnTransfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selection_type = "transfer";
                btnTransfer.setBackgroundColor(Color.parseColor("#e31d1a"));
                btnAddMoney.setBackgroundColor(Color.GRAY);
                tvDiscountMoney.setVisibility(View.GONE);
                edAmount.setHint("Min. " + min_transfer_amount);
            }
        });

        edAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

                // The bonus preview appears only in purchase mode; in transfer mode every edit
                // keeps it hidden.
                if (selection_type.equals("purchase")) {

                if (charSequence.length() != 0) {
                    tvDiscountMoney.setVisibility(View.VISIBLE);

                    int additional_amount = 0;
                    // Worked example: entering 500 with offer 10 gives 500*10/100 = 50. Entering
                    // 55 gives 550/100 = 5, because integer division drops the fraction. With
                    // "amount", the bonus is the fixed offer whatever is typed.
                    if (offer_in.equals("percent"))
                        additional_amount = Integer.parseInt(charSequence.toString()) * Integer.parseInt(offer) / 100;
                    else if (offer_in.equals("amount"))
                        additional_amount = Integer.parseInt(offer);

                    // A non-empty denomination replaces the computed line. When denomination is
                    // null the view becomes visible but its text is not changed.
                    if (denomination != null) {
                        if (denomination.equals("")) {
                            tvDiscountMoney.setText("You get additional Rs." + additional_amount + " on this purchase");
                        } else {
                            tvDiscountMoney.setText(denomination);
                        }
                    }
                } else {
                    tvDiscountMoney.setVisibility(View.GONE);
                }
            }
                else {
                    tvDiscountMoney.setVisibility(View.GONE);
                }
        }

            @Override
            public void afterTextChanged(Editable editable) {

            }

        });

        // Returns to purchase mode and restores the hint for coupon_type, since transfer mode
        // replaced it with the transfer minimum.
        btnAddMoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selection_type = "purchase";
                btnAddMoney.setBackgroundColor(Color.parseColor("#e31d1a"));
                btnTransfer.setBackgroundColor(Color.GRAY);
                if (coupon_type.equals("recharge")) {
                    edAmount.setHint("Min. " + min_recharge_amount);
                } else {
                    edAmount.setHint("Min. " + min_topup_amount);
                }
            }
        });

    }

    /**
     * Both InitInterface methods have empty bodies; all setup is done in onCreate.
     */
    @Override
    public void init() {
    }

    @Override
    public void setListener() {

    }

    //Shows the picked visit date in the label
    private void updateLabel() {


        // Same pattern as the default date in onCreate; Locale.US keeps the month abbreviation in
        // English whatever the device locale.
        String myFormat = "dd-MMM-yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        visit_date = sdf.format(myCalendar.getTime());
        tvVisitDate.setText("Visit date\n" + visit_date);
    }

    //Opens transfer money screen after validation
    void sendToTransfer() {

        // Checks run in this order: positive balance, non-empty amount, then a positive minimum
        // with the amount at or above it. Example: minimum 100 with 50 entered shows the
        // minimum-amount dialog.
        if (Double.parseDouble(balance) > 0) {
            if (!edAmount.getText().toString().equals("")) {
                if(Integer.parseInt(min_transfer_amount) > 0 && Integer.parseInt(edAmount.getText().toString()) >= Integer.parseInt(min_transfer_amount)) {
                    Intent i = new Intent(AcBuyFoodCoupon.this, AcTransferMoney.class);
                    i.putExtra("product_id",product_id);
                    i.putExtra("order_id",order_id);
                    i.putExtra("visual_id",visual_id);
                    i.putExtra("product_category",product_category);
                    i.putExtra("min_topup_amount",min_topup_amount);
                    i.putExtra("min_transfer_amount",min_transfer_amount);
                    // The entered text is forwarded as transfer_amount, together with the ids and
                    // limits the transfer screen receives.
                    i.putExtra("transfer_amount",""+edAmount.getText().toString());
                    startActivity(i);
                }
                else
                {
                    Constant.generateSimpleDialogBox("Minimum amount to transfer money is Rs. "+min_transfer_amount,AcBuyFoodCoupon.this);
                }
            } else {
                Constant.generateSimpleDialogBox("Please enter an amount to transfer", AcBuyFoodCoupon.this);
            }
        } else {
            Constant.generateSimpleDialogBox("Please add money to your balance to transfer money", AcBuyFoodCoupon.this);
        }
    }

    /**
     * A top-up only has to meet the minimum; a recharge must fall inside min..max inclusive.
     * Example: with min 100 and max 5000, both 100 and 5000 pass and 5001 is rejected. A new
     * BookOrder task is started for each accepted tap.
     */
    void sendToPurchase(){
        //Sends eventually to AcFoodCouponPayment.java on termination after check on validation

        if (edAmount.getText().toString().length() > 0) {
            if (coupon_type.equals("topup")) {
                if (Integer.parseInt(edAmount.getText().toString()) >= Integer.parseInt(min_topup_amount)) {
                    new BookOrder().execute();
                } else {
                    Constant.generateSimpleDialogBox("Minimum top up amount is Rs. " + min_topup_amount, AcBuyFoodCoupon.this);
                }
            } else if (coupon_type.equals("recharge")) {
                if (Integer.parseInt(edAmount.getText().toString()) >= Integer.parseInt(min_recharge_amount) && Integer.parseInt(edAmount.getText().toString()) <= Integer.parseInt(max_recharge_amount)) {
                    new BookOrder().execute();
                } else {
                    Constant.generateSimpleDialogBox("Minimum recharge amount is " + min_recharge_amount + " and maximum recharge amount is " + max_recharge_amount, AcBuyFoodCoupon.this);
                }
            }
        } else {
            Constant.generateSimpleDialogBox("Please enter an amount to purchase", AcBuyFoodCoupon.this);
        }
    }


    //Async class to initiate and display result of webservice call
    protected class BookOrder extends AsyncTask<String, String, String> {

        /**
         * Per-task state: the progress dialog, the amount captured when the task starts, the HTTP
         * status code, and an error flag set when the reply cannot be parsed.
         */
        private ProgressDialog pDialog;
        private String amount;
        int responseCode = -1;
        private boolean error = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The amount is read on the UI thread before the background work, so later edits to
            // the field do not change this request.
            amount = edAmount.getText().toString();
            pDialog = new ProgressDialog(AcBuyFoodCoupon.this);
            pDialog.setMessage("Getting data..Please wait...");
            pDialog.setIndeterminate(false);
            // Cancelable only lets the user dismiss the dialog; the AsyncTask keeps running and
            // onPostExecute still acts on the result.
            pDialog.setCancelable(true);
            pDialog.show();

        }

        @Override
        protected String doInBackground(String... params) {

            String result = "";
            URL url = null;
            try {
                url = new URL(Constant.SERVERL_URL_BOOK_ORDER);
            } catch (MalformedURLException e2) {
                e2.printStackTrace();
            }
            HttpURLConnection conn = null;

            try {
                conn = (HttpURLConnection) url.openConnection();
                // 240000 ms is four minutes, applied separately to connecting and to each read.
                conn.setReadTimeout(240000 /* milliseconds */);
                conn.setConnectTimeout(240000 /* milliseconds */);
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded");
            } catch (IOException e3) {
                e3.printStackTrace();
            }
            //This is to store and retrieve shared preferences
            SharedPreferences mediaPrefs = getSharedPreferences("Adlabs", MODE_PRIVATE);

            //Builds the form-encoded request body
            Uri.Builder builder = new Uri.Builder();

            try {

                builder
                        .appendQueryParameter("os_version", Build.VERSION.RELEASE)
                        .appendQueryParameter("os_name", Constant.getOSName())
                        .appendQueryParameter("device_name", Constant.getDeviceName())
                        .appendQueryParameter("deviceid", Constant.getDeviceId(AcBuyFoodCoupon.this))
                        .appendQueryParameter("visual_id", visual_id)
                        .appendQueryParameter("mobile", mediaPrefs.getString("SharedPreferences_Book_Phone", ""))
                        .appendQueryParameter("product_id", product_id)
                        .appendQueryParameter("product_amount", amount)
                        .appendQueryParameter("product_category", product_category)
                        .appendQueryParameter("visit_date", visit_date);


            } catch (Exception e) {
                e.printStackTrace();
            }
            // getEncodedQuery gives percent-encoded key=value pairs joined by '&', which is the
            // body format the Content-Type header declares.
            String query = builder.build().getEncodedQuery();
            Log.e("query", query);

            OutputStream os = null;
            try {
                // The body is written as UTF-8; closing the writer flushes it before the response
                // is requested.
                os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(query);
                writer.flush();
                writer.close();
                os.close();
                conn.connect();
            } catch (Exception e1) {

                e1.printStackTrace();
            }

            BufferedReader in = null;
            try {
                StringBuilder sb = new StringBuilder();

                // getResponseCode blocks until the server's status line arrives.
                responseCode = conn.getResponseCode();

                // Codes from 400 up are read from the error stream when the server sent one. Every
                // other code goes through getInputStream.
                if (responseCode >= 400 && conn.getErrorStream() != null) {
                    in = new BufferedReader(new InputStreamReader(
                            conn.getErrorStream()));
                } else {
                    in = new BufferedReader(new InputStreamReader(
                            conn.getInputStream()));
                }
                String inputLine;
                // readLine drops line breaks, so a multi-line body is joined into one string; JSON
                // still parses the same way.
                while ((inputLine = in.readLine()) != null) {
                    sb.append(inputLine);

                }

                result = sb.toString();

                in.close();
                return result;
            } catch (IOException e1) {
                e1.printStackTrace();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }

            // This line runs only when reading failed. result is then "", unless the failure came
            // while closing the reader after the body had already been read.
            return result;
        }

        @Override
        protected void onPostExecute(String result) {

            // The dialog is dismissed before the result is handled, so a failure dialog is not
            // hidden behind it.
            if (pDialog.isShowing())
                pDialog.dismiss();
            Log.e("result", result);
            if (!error) {
                // This default text stays only if parsing fails before the server's own message is
                // read.
                String message = "There is an issue connecting to the server.";
                try {
                    JSONObject json_data;
                    json_data = new JSONObject(result);
                    // getString throws JSONException when a key is missing; the catch below turns
                    // that into a dialog.
                    String responseType = json_data.getString("responseType");
                    message = json_data.getString("message");
                    String orderData = json_data.getString("orderData");
                    if (responseType.equals("Success")) {

                        // orderData arrives as a string holding a JSON array, so it is parsed a
                        // second time.
                        JSONArray jArray = new JSONArray(orderData);

                        // Each element overwrites the same fields, so the last element wins. An
                        // empty array leaves them as they were, which is null or "" for order_id.
                        for (int i = 0; i < jArray.length(); i++) {
                            json_data = jArray.getJSONObject(i);


                            id = json_data.getString("id");
                            order_id = json_data.getString("order_id");
                            expiryDate = json_data.getString("ExpiryDate");
                            mobile = json_data.getString("mobile");

                        }
                        Intent intent = new Intent(AcBuyFoodCoupon.this, AcFoodCouponPayment.class);
                        intent.putExtra("id", id);
                        intent.putExtra("visual_id", visual_id);
                        intent.putExtra("order_id", order_id);
                        // The amount sent on is the field's text at the moment the order
                        // was started.
                        intent.putExtra("amount", amount);
                        intent.putExtra("mobile", mobile);
                        intent.putExtra("expiry_date", expiryDate);
                        intent.putExtra("product_category", product_category);

                        // Applies the same recharge/topup rule as onCreate, so the value matches
                        // coupon_type.
                        if (!(Double.parseDouble(balance) > 0) && visual_id.equals("0"))
                            intent.putExtra("coupon_type", "recharge");
                        else
                            intent.putExtra("coupon_type", "topup");
                        intent.putExtra("orderType", "bookOrder");
                        startActivity(intent);

                    } else {
                        Constant.generateSimpleDialogBox(message, AcBuyFoodCoupon.this);
                    }


                } catch (JSONException e1) {
                    // Depending on how far parsing got, the dialog shows either the default
                    // connection text or the server's message.
                    Constant.generateSimpleDialogBox(message, AcBuyFoodCoupon.this);
                    error = true;
                    e1.printStackTrace();
                }


            }
        }
    }


}
