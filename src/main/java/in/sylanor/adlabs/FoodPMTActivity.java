/*
 * Lets a user buy a food coupon item. It shows the offer passed in the launching Intent, gets an
 * access token, then the PLU catalogue, and prices the chosen PLU: the offer discount comes off
 * first, then the first two tax percentages apply. GetAuthenticationApiFood sets accessToken and
 * on success starts GetPluDetails, which fills pluModelList and shows the total for quantity one.
 * The quantity watcher recomputes that total on every edit. Pressing Go runs ExecuteAddOrders,
 * which posts the order using accessToken, pluModelList, the shared discount field and the hidden
 * tvMoneyToPay text as the payment amount. It opens AcFoodCouponPayment when the server reports
 * success.
 */
package in.sylanor.adlabs;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.adlabs.themepark.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import in.sylanor.data.PluChildItemsModel;
import in.sylanor.data.PluModel;
import in.sylanor.data.PluTaxesModel;
import in.sylanor.util.Constant;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FoodPMTActivity extends AppCompatActivity {
    /**
     * Tag for the Log.e calls that print the order request body and the order response.
     */
    public static final String TAG = "FoodPMTActivity";
    private TextView tvOfferName, tvOfferDescription, tvDiscountMoney, tvMoneyToPay, tvVisitDate;
    private ImageView ivBarcode, ivHistory;
    private TextView tvVisualId, tvCouponCost;
    private Button btnGo;
    private EditText edQuantity;
    /**
     * Offer details are copied from Intent extras in onCreate. price and offer are parsed as
     * numbers each time a total is computed, so they must hold numeric text.
     */
    private String displayType, image, offerName, productId, price, visualId, denomination;
    private String offerDescription, minRechargeAmount, maxRechargeAmount, offer, validFromDate, validTillDate,
            quantity, tnc, minTopupAmount, minTransferAmount, productCategory, balance, offerIn, expireOn, couponExpireOn, eventsDate,
            externalIdDate;
    /**
     * mobileNumber is read from the "Adlabs" prefs, sent as Contact.MobileNumber and forwarded to
     * the payment screen. barcode is used as a Glide image source.
     */
    private String mobileNumber, barcode;
    String firstName, lastName, mobileNo, city;
    SharedPreferences mediaPrefs;
    /**
     * Catalogue filled by GetPluDetails. The entry whose PLU code equals productListPlu is the one
     * priced and ordered. Until that task finishes the list is empty, so totals stay 0 and an
     * order would carry no items.
     */
    List<PluModel> pluModelList = new ArrayList<>();
    /**
     * Gets one empty PluChildItemsModel per tax entry parsed. The same list instance is passed to
     * every PluModel built from the catalogue, and nothing here clears it.
     */
    List<PluChildItemsModel> pluChildItemsModelList = new ArrayList<>();
    /**
     * PLU code from the "plu" extra. It selects the matching entry in pluModelList for both
     * pricing and the order.
     */
    String productListPlu;
    /**
     * Displayed as dd-MMM-yyyy in onCreate and updateLabel. The Go handler overwrites it with
     * yyyy-MM-dd for the order.
     */
    private String visitDate = "";
    /**
     * Bearer token set by GetAuthenticationApiFood and sent by the other two tasks. It is null
     * until that task succeeds.
     */
    String accessToken;
    String addOrderPluCode, addOrderTaxId, addOrderTaxPercent;
    int additionalAmount = 0;
    double priceIntoQuantity = 0;

    int discountAmount = 0;
    double temp_amount = 0;
    /**
     * Results of the latest total calculation. cgst and sgst hold the first and second tax
     * percents of the matched PLU. discount is the per-unit discount posted as the item's
     * Discount, and discountIntoQuantity is the discount over the whole quantity.
     */
    double cgst = 0, sgst = 0, discountWithGST = 0, discountIntoQuantity = 0, discount = 0;
    /**
     * Updated by pickerDate and formatted by updateLabel.
     */
    Calendar myCalendar = Calendar.getInstance();
    /**
     * Reused as a fresh System.currentTimeMillis() value before each format in the Go handler.
     */
    long date, dateInActualTicket;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_pmt);

        getSupportActionBar().hide();

        tvOfferName = (TextView) findViewById(R.id.tvOfferName);
        tvOfferDescription = (TextView) findViewById(R.id.tvOfferDescription);
        ivBarcode = (ImageView) findViewById(R.id.ivBarcode);
        ivHistory = (ImageView) findViewById(R.id.ivHistory);
        tvVisualId = (TextView) findViewById(R.id.tvVisualId);
        tvCouponCost = (TextView) findViewById(R.id.tvCouponCost);
        btnGo = (Button) findViewById(R.id.btnGo);
        edQuantity = (EditText) findViewById(R.id.edQuantity);
        tvDiscountMoney = (TextView) findViewById(R.id.tvDiscountMoney);
        tvMoneyToPay = (TextView) findViewById(R.id.tvMoneyToPay);
        tvVisitDate = (TextView) findViewById(R.id.tvVisitDate);

        // The payable total lives in this hidden view. ExecuteAddOrders parses its text as the
        // payment Amount and forwards it to the payment screen, so it must always hold a plain
        // number.
        tvMoneyToPay.setVisibility(View.GONE);

        // Customer details for the order Contact come from the "Adlabs" prefs file. Missing keys
        // give empty strings rather than null, so city.length() in the order builder sees "" for
        // an unset city.
        mediaPrefs = getSharedPreferences("Adlabs", MODE_PRIVATE);
        firstName = mediaPrefs.getString("SharedPreferences_Book_First_Name", "");
        lastName = mediaPrefs.getString("SharedPreferences_Book_Last_Name", "");
        mobileNumber = mediaPrefs.getString("SharedPreferences_Book_Phone", "");
        city = mediaPrefs.getString("SharedPreferences_Book_City", "");

        // getStringExtra returns null for an absent key. offerIn is dereferenced and price is
        // parsed further down, so the launching Intent has to supply offer_in and price.
        productCategory = getIntent().getStringExtra("product_category");
        balance = getIntent().getStringExtra("balance");
        productId = getIntent().getStringExtra("product_id");
        offerName = getIntent().getStringExtra("offer_name");
        offerDescription = getIntent().getStringExtra("description");
        price = getIntent().getStringExtra("price");
        minRechargeAmount = getIntent().getStringExtra("min_recharge_amount");
        maxRechargeAmount = getIntent().getStringExtra("max_recharge_amount");
        offerIn = getIntent().getStringExtra("offer_in");
        offer = getIntent().getStringExtra("offer");
        validFromDate = getIntent().getStringExtra("valid_from_date");
        validTillDate = getIntent().getStringExtra("valid_till_date");
        quantity = getIntent().getStringExtra("quantity");
        tnc = getIntent().getStringExtra("tnc");
        minTopupAmount = getIntent().getStringExtra("min_topup_amount");
        minTransferAmount = getIntent().getStringExtra("min_transfer_amount");
        // Both expireOn and visitDate read the "ExpireOn" extra. expireOn is shown as the expiry
        // date; visitDate is only the initial visit date.
        expireOn = getIntent().getStringExtra("ExpireOn");
        visitDate = getIntent().getStringExtra("ExpireOn");
        denomination = getIntent().getStringExtra("denomination");
        visualId = getIntent().getStringExtra("visual_id");
        couponExpireOn = getIntent().getStringExtra("couponExpireOn");
        productListPlu = getIntent().getStringExtra("plu");

        tvOfferName.setText(offerName);
        tvOfferDescription.setText(offerDescription);

        // Starts the chain of token, then PLU catalogue. It runs asynchronously, so everything
        // below executes before accessToken or pluModelList are set.
        new GetAuthenticationApiFood().execute();

        // getStringExtra returns null rather than throwing for a missing key. The catch blocks
        // therefore only cover unexpected failures, and a missing barcode leaves null.
        try {
            barcode = getIntent().getStringExtra("barcode");
        } catch (Exception e) {
            barcode = "0";
            e.printStackTrace();
        }
        try {
            visualId = getIntent().getStringExtra("visual_id");
        } catch (Exception e) {
            visualId = "0";
            e.printStackTrace();
        }

        // The barcode view is only made visible when a barcode exists. Glide shows a 0.3-size
        // thumbnail first and caches both source and transformed results on disk.
        if (barcode != null) {
            ivBarcode.setVisibility(View.VISIBLE);
            Glide.with(this)
                    .load(barcode)
                    .thumbnail(0.3f)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.placeholder)
                    .into(ivBarcode);
        }

        // "0" is the value assigned when reading the extra fails, so it is treated the same as
        // absent.
        if (visualId != null && !visualId.equals("0")) {
            tvVisualId.setVisibility(View.VISIBLE);
            tvVisualId.setText("Visual ID - " + visualId);
        }

        if (denomination != null && !denomination.equals("")) {
            tvDiscountMoney.setVisibility(View.VISIBLE);
        }
        // Only when no ExpireOn value arrived is today's date shown, in dd-MMM-yyyy. Otherwise the
        // label keeps its layout text.
        if (visitDate == null || visitDate.equals("")) {
            Date currentTime = Calendar.getInstance().getTime();
            SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
            visitDate = df.format(currentTime);
            tvVisitDate.setText("Visit date\n" + visitDate);
        }
        tvVisitDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Both offer types render the same markup. It shows the balance in red (0 when absent or
        // the text "null"), then the expiry, then the offer value.
        if (offerIn.equals("percent")) {
            if (balance != null && !balance.equals("null"))
                tvCouponCost.setText(Html.fromHtml("<b><font color='red'>Balance Qty/Rs: " + balance +
                        "</font></b><br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<b><font color='red'>EXPIRY DATE: " + expireOn + "" +
                        "</font></b><br><br>Now, get additional " + offer + "% on this purchase</br>"));
            else
                tvCouponCost.setText(Html.fromHtml("<b><font color='red'>Balance Qty/Rs: 0" +
                        "</font></b><br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<b><font color='red'>EXPIRY DATE: " + expireOn + "" +
                        "</font></b><br><br>Now, get additional " + offer + "% on this purchase</br>"));
        } else if (offerIn.equals("amount")) {
            if (balance != null && !balance.equals("null"))
                tvCouponCost.setText(Html.fromHtml("<b><font color='red'>Balance Qty/Rs: " + balance +
                        "</font></b><br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<b><font color='red'>EXPIRY DATE: " + expireOn + "" +
                        "</font></b><br><br>Now, get additional " + offer + "% on this purchase</br>"));
            else

                tvCouponCost.setText(Html.fromHtml("<b><font color='red'>Balance Qty/Rs: 0" +
                        "</font></b><br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<b><font color='red'>EXPIRY DATE: " + expireOn + "" +
                        "</font></b><br><br>Now, get additional " + offer + "% on this purchase</br>"));
        }

        // The field starts at the unit price, that is, quantity one. This matches the fixed
        // quantity of 1 that GetPluDetails uses for the first total.
        priceIntoQuantity = Double.parseDouble(price) * Double.parseDouble("1");

        // Puts the cursor after any preset quantity text.
        edQuantity.setSelection(edQuantity.getText().length());
        edQuantity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty input hides the message but leaves tvMoneyToPay at its previous value,
                // which Go would still post.
                if (s.length() != 0) {
                    tvDiscountMoney.setVisibility(View.VISIBLE);
                    // This updates the field with int arithmetic, so price and the quantity text
                    // must be whole numbers here. The loops below declare a local of the same name
                    // and use that instead.
                    priceIntoQuantity = Integer.parseInt(price) * Integer.parseInt(edQuantity.getText().toString());
                    // Worked example for a percent offer: price 100, quantity 2, offer 10, taxes 9
                    // and 9. Gross is 200 and the discount is 20 (10 per unit, stored in
                    // discount), leaving 180 taxable. Tax is 18% of 180 = 32.4, so 212.4 is
                    // payable.
                    if (offerIn.equals("percent")) {
                        double amountWithgst = 0;
                        // Only the entry whose code equals productListPlu contributes. If none
                        // matches, amountWithgst stays 0 and 0 is shown.
                        for (int k = 0; k < pluModelList.size(); k++) {
                            PluModel pluModel = pluModelList.get(k);
                            if (productListPlu.equals(pluModelList.get(k).getPluCode())) {
                                double priceIntoQuantity = Double.parseDouble(price) * Double.parseDouble(edQuantity.getText().toString());
                                double pluPrice = Double.parseDouble(price);
                                double pluQuantity = Double.parseDouble(edQuantity.getText().toString());
                                discountIntoQuantity = (Double.parseDouble(offer) * pluPrice * pluQuantity) / 100;
                                discount = (Double.parseDouble(offer) * pluPrice) / 100;
                                // Tax percents are taken by position, index 0 into cgst and index
                                // 1 into sgst. A PLU with taxes therefore needs at least two tax
                                // entries.
                                if (pluModelList.get(k).getTaxes().size() != 0 && pluModelList.get(k).getTaxes() != null)
                                    cgst = Double.parseDouble(pluModel.getTaxes().get(0).getTaxPercent());
                                else
                                    cgst = 0;
                                if (pluModelList.get(k).getTaxes().size() != 0 && pluModelList.get(k).getTaxes() != null)
                                    sgst = Double.parseDouble(pluModel.getTaxes().get(1).getTaxPercent());
                                else
                                    sgst = 0;
                                double totalCgstSgst = cgst + sgst;
                                // Tax is charged on the amount after the discount, not on the list
                                // price.
                                discountWithGST = ((priceIntoQuantity - discountIntoQuantity) * totalCgstSgst) / 100;
                                amountWithgst = (priceIntoQuantity - discountIntoQuantity) + discountWithGST;
                            }
                        }
                        // The same formatted string goes into the hidden payable view used by the
                        // order and into the visible message.
                        tvMoneyToPay.setText(Constant.donDashamlaDakhava(String.valueOf(amountWithgst)));
                        String tempAmount = Constant.donDashamlaDakhava(String.valueOf(amountWithgst));
                        tvDiscountMoney.setText("You have to pay Rs. " + tempAmount + " on this purchase");
                    } else if (offerIn.equals("amount")) {
                        double amountWithgst = 0;
                        for (int j = 0; j < pluModelList.size(); j++) {
                            PluModel pluModel = pluModelList.get(j);
                            if (productListPlu.equals(pluModelList.get(j).getPluCode())) {
                                double priceIntoQuantity = Double.parseDouble(price) * Double.parseDouble(edQuantity.getText().toString());
                                double pluQuantity = Double.parseDouble(edQuantity.getText().toString());
                                discountIntoQuantity = Double.parseDouble(offer) * pluQuantity;
                                discount = Double.parseDouble(offer);
                                if (pluModelList.get(j).getTaxes().size() != 0 && pluModelList.get(j).getTaxes() != null)
                                    cgst = Double.parseDouble(pluModel.getTaxes().get(0).getTaxPercent());
                                else
                                    cgst = 0;
                                if (pluModelList.get(j).getTaxes().size() != 0 && pluModelList.get(j).getTaxes() != null)
                                    sgst = Double.parseDouble(pluModel.getTaxes().get(1).getTaxPercent());
                                else
                                    sgst = 0;
                                double totalCgstSgst = cgst + sgst;
                                discountWithGST = ((priceIntoQuantity - discountIntoQuantity) * totalCgstSgst) / 100;
                                amountWithgst = (priceIntoQuantity - discountIntoQuantity) + discountWithGST;
                            }
                        }
                        tvMoneyToPay.setText(Constant.donDashamlaDakhava(String.valueOf(amountWithgst)));
                        String tempAmount = Constant.donDashamlaDakhava(String.valueOf(amountWithgst));
                        tvDiscountMoney.setText("You have to pay Rs. " + tempAmount + " on this purchase");
                    }
                } else {
                    tvDiscountMoney.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Requires a non-empty quantity. The order uses whatever total was last computed, from the
        // latest text change or the quantity-one default.
        btnGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String txtQuantity = edQuantity.getText().toString();
                tvDiscountMoney.getText().toString();

                if (!txtQuantity.equals("") && !txtQuantity.isEmpty()) {
                    // Three formats of near-identical moments: a millisecond transaction
                    // timestamp, the visit date as yyyy-MM-dd (replacing the display value), and a
                    // compact string for the external id.
                    date = System.currentTimeMillis();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
                    eventsDate = sdf.format(date).toString();

                    date = System.currentTimeMillis();
                    SimpleDateFormat visitDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    visitDate = visitDateFormat.format(date).toString();

                    date = System.currentTimeMillis();
                    // SimpleDateFormat pads the SS milliseconds field to at least two digits but
                    // prints all three when needed. The id string is therefore 14 or 15 characters
                    // long.
                    SimpleDateFormat sdfForExternalId = new SimpleDateFormat("yyMMddHHmmssSS");
                    externalIdDate = sdfForExternalId.format(date).toString();

                    // The three strings are handed to the task's constructor, so the task uses
                    // these values even if fields change later.
                    new ExecuteAddOrders(eventsDate, visitDate, externalIdDate).execute();
                } else {
                    Toast.makeText(FoodPMTActivity.this, "Please enter quantity", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Opens the purchase history for the same visual id passed to this screen.
        ivHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(FoodPMTActivity.this, FoodPMTHistory.class);
                i.putExtra("visual_id", visualId);
                startActivity(i);
            }
        });
    }

    /**
     * Writes the picked day into myCalendar and refreshes the label. DatePicker's zero-based month
     * matches Calendar.MONTH directly.
     */
    DatePickerDialog.OnDateSetListener pickerDate = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DATE, dayOfMonth);
            updateLabel();
        }

    };

    /**
     * Locale.US keeps the month abbreviation in English whatever the device language is.
     */
    private void updateLabel() {
        String myFormat = "dd-MMM-yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        visitDate = sdf.format(myCalendar.getTime());
        tvVisitDate.setText("Visit date\n" + visitDate);
    }

    /**
     * Posts one order and, on a response whose success is "true", opens the payment screen. Its
     * visitDate field shadows the activity's, so the task keeps the value captured when Go was
     * pressed.
     */
    private class ExecuteAddOrders extends AsyncTask<String, Void, String> {
        int responseCode, eventId;
        String responseMessage;
        ProgressDialog progressDialog;
        String currentDateAndTime, visitDate, uniqueExternalId;
        /**
         * Set by any caught failure in doInBackground. onPostExecute uses it to choose between
         * parsing the response and showing a toast.
         */
        boolean error = false;

        public ExecuteAddOrders(String currentDateAndTime, String visitDate, String uniqueExternalId) {
            this.currentDateAndTime = currentDateAndTime;
            this.visitDate = visitDate;
            this.uniqueExternalId = uniqueExternalId;
        }

        @Override
        protected void onPreExecute() {
            // The non-cancelable dialog blocks input until onPostExecute dismisses it.
            progressDialog = new ProgressDialog(FoodPMTActivity.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            String result = "", eventId = "", eventTypeId = "", resourceId = "";
            URL url = null;
            try {
                url = new URL("https://booking.example/api/orders/Add");
            } catch (MalformedURLException e) {
                error = true;
                e.printStackTrace();
            }
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestProperty("Content-Type", "application/json");
                connection.setRequestProperty("Accept", "application/json");
                connection.setRequestProperty("Authorization", "Bearer " + accessToken);
                connection.setRequestMethod("POST");
                // Only a 5-second connect timeout is set; no read timeout is set here.
                connection.setConnectTimeout(5000);
                connection.setDoOutput(true);
                connection.setDoInput(true);
            } catch (IOException e) {
                error = true;
                e.printStackTrace();
            }
            JSONObject jsonOrderMain = new JSONObject();
            try {
                // A literal Z is appended to a time formatted in the device's default time zone.
                jsonOrderMain.put("TransactionDate", currentDateAndTime + "Z");
                jsonOrderMain.put("VisitDate", visitDate);
                // The external id is the timestamp string prefixed with M.
                jsonOrderMain.put("ExternalID", "M" + uniqueExternalId);
                jsonOrderMain.put("Channel", "B2CM");
                JSONObject jsonContact = new JSONObject();
                jsonContact.put("FirstName", firstName);
                jsonContact.put("LastName", lastName);
                jsonContact.put("MobileNumber", mobileNumber);
                if (city.length() > 0)
                    jsonContact.put("City", city);
                else
                    jsonContact.put("City", "");
                jsonOrderMain.put("Contact", jsonContact);
                JSONArray jsonArrayItem = new JSONArray();
                // Every catalogue entry gets a JSONObject, but only the entry matching
                // productListPlu gets its PLU and taxes filled and is appended to Items. eventId,
                // eventTypeId and resourceId are declared outside the loop, so a match's values
                // carry into later iterations.
                for (int i = 0; i < pluModelList.size(); i++) {
                    JSONObject jsonItem = new JSONObject();
                    if (productListPlu.equals(pluModelList.get(i).getPluCode())) {
                        String addOrderPluCode = pluModelList.get(i).getPluCode();
                        eventId = pluModelList.get(i).getEventID();
                        eventTypeId = pluModelList.get(i).getEventTypeID();
                        resourceId = pluModelList.get(i).getResourceID();
                        jsonItem.put("PLU", addOrderPluCode);
                    }
                    jsonItem.put("PLUDescription", productCategory);
                    // Each id is sent as an integer only when it is non-empty and not the text
                    // "null".
                    if (!eventTypeId.equals("") && eventTypeId != null && !eventTypeId.equals("null"))
                        jsonItem.put("EventTypeID", Integer.parseInt(eventTypeId));
                    if (!resourceId.equals("") && resourceId != null && !resourceId.equals("null"))
                        jsonItem.put("ResourceID", Integer.parseInt(resourceId));
                    if (!eventId.equals("") && eventId != null && !eventId.equals("null"))
                        jsonItem.put("EventID", Integer.parseInt(eventId));
                    // Quantity is read from the edit text now, Price from the extra, and Discount
                    // is the per-unit value from the last calculation.
                    jsonItem.put("Quantity", Integer.parseInt(edQuantity.getText().toString()));
                    jsonItem.put("Price", Double.parseDouble(price));
                    jsonItem.put("Discount", discount);
                    JSONArray jArrayTax = new JSONArray();
                    if (productListPlu.equals(pluModelList.get(i).getPluCode())) {
                        // When the PLU has taxes, slots 0 and 1 are always written. With no taxes
                        // the Taxes array stays empty.
                        for (int j = 0; j <= 1; j++) {
                            JSONObject jsonTax = new JSONObject();
                            PluModel pluModel = pluModelList.get(i);
                            if (pluModel.getTaxes().size() != 0) {
                                jsonTax.put("TaxID", Integer.parseInt(pluModel.getTaxes().get(j).getTaxID()));
                                jsonTax.put("TaxDescription", pluModel.getTaxes().get(j).getTaxDescription());
                                jsonTax.put("TaxPercent", Double.parseDouble(pluModel.getTaxes().get(j).getTaxPercent()));
                                jArrayTax.put(j, jsonTax);
                            }
                        }
                        jsonItem.put("Taxes", jArrayTax);
                        jsonArrayItem.put(jsonItem);
                    }
                }
                jsonOrderMain.put("Items", jsonArrayItem);
                JSONArray jArrayPaymentDetails = new JSONArray();
                JSONObject jsonPaymentDetails = new JSONObject();
                // One payment line with FOPID 12 and description WEBCO as given. Its Amount is
                // parsed from tvMoneyToPay, so the posted amount equals the displayed total.
                jsonPaymentDetails.put("FOPID", 12);
                jsonPaymentDetails.put("FOPDescription", "WEBCO");
                jsonPaymentDetails.put("SVID", "");
                jsonPaymentDetails.put("Amount", Double.parseDouble(tvMoneyToPay.getText().toString()));
                jArrayPaymentDetails.put(jsonPaymentDetails);
                jsonOrderMain.put("Payments", jArrayPaymentDetails);
                Log.e(TAG, "Add order post parameters: " + jsonOrderMain);
            } catch (JSONException e) {
                error = true;
                e.printStackTrace();
            }
            try {
                // Writing the body sends the request. connect() after getOutputStream does nothing
                // further, and getResponseCode waits for the status.
                OutputStream outputStream = connection.getOutputStream();
                outputStream.write(jsonOrderMain.toString().getBytes("UTF-8"));
                outputStream.close();
                connection.connect();
                responseCode = connection.getResponseCode();
                responseMessage = connection.getResponseMessage();
            } catch (IOException e) {
                error = true;
                e.printStackTrace();
            }
            StringBuilder sb = new StringBuilder();
            try {
                BufferedReader reader;
                // A non-200 status with an error body reads the error stream. result can therefore
                // be an error payload even when error stays false.
                if (responseCode != HttpURLConnection.HTTP_OK && connection.getErrorStream() != null)
                    reader = new BufferedReader(new InputStreamReader(connection.getErrorStream()));
                else
                    reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                String inputLine;
                while ((inputLine = reader.readLine()) != null)
                    sb.append(inputLine);
                result = sb.toString();
                reader.close();
            } catch (IOException e) {
                error = true;
                e.printStackTrace();
            }
            Log.e(TAG, "Add order api response: " + result);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            if (!error) {
                try {
                    // Each getString throws JSONException when its key is missing. A response
                    // lacking id, transactionStatus, success or paymentAdjustment ends in the
                    // catch without navigating, and the id must also parse as an int.
                    JSONObject json_data = new JSONObject(result);
                    String orderId = json_data.getString("id");
                    json_data.getString("transactionStatus");
                    String success = json_data.getString("success");
                    json_data.getString("paymentAdjustment");

                    Integer.parseInt(orderId);

                    // getString turns a JSON boolean true into the text "true", so both forms pass
                    // this check.
                    if (success.equals("true")) {
                        Intent intent = new Intent(FoodPMTActivity.this, AcFoodCouponPayment.class);
                        intent.putExtra("id", "");
                        intent.putExtra("visual_id", visualId);
                        intent.putExtra("order_id", orderId);
                        // The amount is the hidden total's text. expiry_date is this task's
                        // yyyy-MM-dd visit date, not the ExpireOn extra.
                        intent.putExtra("amount", "" + tvMoneyToPay.getText().toString());
                        intent.putExtra("mobile", mobileNumber);
                        intent.putExtra("expiry_date", visitDate);
                        intent.putExtra("product_category", productCategory);
                        intent.putExtra("coupon_type", "");
                        intent.putExtra("orderType", "addOrder");
                        startActivity(intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(FoodPMTActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Downloads the PLU catalogue with the bearer token, rebuilds pluModelList and shows the total
     * for quantity one.
     */
    private class GetPluDetails extends AsyncTask<String, Void, String> {
        int responseCode;
        String responseMessage;
        ProgressDialog progressDialog;
        boolean error = false;

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(FoodPMTActivity.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            String result = "";
            URL url = null;
            try {
                url = new URL("https://booking.example/api/plu/get");
            } catch (MalformedURLException e) {
                error = true;
                e.printStackTrace();
            }
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                connection.setRequestProperty("Authorization", "Bearer " + accessToken);
                // 60-second connect timeout; no read timeout is set.
                connection.setConnectTimeout(60000);
                connection.setDoInput(true);
            } catch (IOException e) {
                error = true;
                e.printStackTrace();
            }
            try {
                connection.connect();
                responseCode = connection.getResponseCode();
                responseMessage = connection.getResponseMessage();
            } catch (IOException e) {
                error = true;
                e.printStackTrace();
            }
            StringBuilder sb = new StringBuilder();
            try {
                BufferedReader reader;
                // Same stream choice as the order task: a non-200 status with an error body reads
                // the error stream.
                if (responseCode != HttpURLConnection.HTTP_OK && connection.getErrorStream() != null)
                    reader = new BufferedReader(new InputStreamReader(connection.getErrorStream()));
                else
                    reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                String inputLine;
                while ((inputLine = reader.readLine()) != null)
                    sb.append(inputLine);
                result = sb.toString();
                reader.close();
            } catch (IOException e) {
                error = true;
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            try {
                // A result that is not a JSON array throws here, before pluModelList is cleared,
                // so the previous catalogue and totals stay.
                JSONArray jsonArray = new JSONArray(result);
                pluModelList.clear();
                String id, pluCode, pluName, pluType, hsn, odPrice, odDeposite, eventTypeID, resourceID, eventID, odQuantity, odDiscountPercent, odDiscountAmount;
                JSONObject jsonObject;
                JSONArray jsonTaxesArray;
                for (int i = 0; i < jsonArray.length(); i++) {
                    jsonObject = jsonArray.getJSONObject(i);

                    id = jsonObject.getString("id");
                    pluCode = jsonObject.getString("pluCode");
                    pluName = jsonObject.getString("pluName");
                    pluType = jsonObject.getString("pluType");
                    hsn = jsonObject.getString("hsn");
                    odPrice = jsonObject.getString("price");
                    odDeposite = jsonObject.getString("deposit");
                    eventTypeID = jsonObject.getString("eventTypeID");
                    resourceID = jsonObject.getString("resourceID");
                    eventID = jsonObject.getString("eventID");
                    odQuantity = jsonObject.getString("quantity");
                    odDiscountPercent = jsonObject.getString("discountPercent");
                    odDiscountAmount = jsonObject.getString("discountAmount");
                    double totalTaxAmount, totalAmount, totalTaxPercentage = 0;
                    jsonTaxesArray = jsonObject.getJSONArray("taxes");
                    List<PluTaxesModel> pluTaxesModelList = new ArrayList<>();
                    String taxId, taxDescription, taxPercent;
                    for (int j = 0; j < jsonTaxesArray.length(); j++) {
                        JSONObject jsonTaxes = jsonTaxesArray.getJSONObject(j);
                        taxId = jsonTaxes.getString("taxID");
                        taxDescription = jsonTaxes.getString("taxDescription");
                        taxPercent = jsonTaxes.getString("taxPercent");
                        pluTaxesModelList.add(new PluTaxesModel(taxId, taxDescription, taxPercent));
                        // Adds one blank child model per tax entry to the shared list, not per
                        // PLU.
                        pluChildItemsModelList.add(new PluChildItemsModel());
                        totalTaxPercentage += Double.parseDouble(taxPercent);
                    }
                    // The value is discarded; the call only requires the childItems key to exist.
                    jsonObject.getString("childItems");
                    // Each PLU stores a total built from the summed tax percent. Price 100, taxes
                    // 9 and 9, discountAmount 0 gives 100 + 18 - 0 = 118, stored as text.
                    totalTaxAmount = (Double.parseDouble(odPrice) * totalTaxPercentage) / 100;
                    totalAmount = (Double.parseDouble(odPrice) + totalTaxAmount) - Double.parseDouble(odDiscountAmount);
                    pluModelList.add(new PluModel(id, pluCode, pluName, pluType, hsn, odPrice, odDeposite, eventTypeID, resourceID, eventID, odQuantity,
                            odDiscountPercent, odDiscountAmount, pluTaxesModelList, pluChildItemsModelList, totalAmount + ""));
                }
                // Uses the same formula as the quantity watcher with quantity fixed at 1, so the
                // hidden total is set before the user edits the quantity.
                if (offerIn.equals("percent")) {
                    double amountWithgst = 0;
                    for (int i = 0; i < pluModelList.size(); i++) {
                        PluModel pluModel = pluModelList.get(i);
                        if (productListPlu.equals(pluModelList.get(i).getPluCode())) {
                            double priceIntoQuantity = Double.parseDouble(price) * Double.parseDouble("1");
                            double pluPrice = Double.parseDouble(price);
                            double pluQuantity = Double.parseDouble("1");
                            discountIntoQuantity = (Double.parseDouble(offer) * pluPrice * pluQuantity) / 100;
                            discount = (Double.parseDouble(offer) * pluPrice) / 100;
                            if (pluModelList.get(i).getTaxes().size() != 0 && pluModelList.get(i).getTaxes() != null)
                                cgst = Double.parseDouble(pluModel.getTaxes().get(0).getTaxPercent());
                            else
                                cgst = 0;
                            if (pluModelList.get(i).getTaxes().size() != 0 && pluModelList.get(i).getTaxes() != null)
                                sgst = Double.parseDouble(pluModel.getTaxes().get(1).getTaxPercent());
                            else
                                sgst = 0;
                            double totalCgstSgst = cgst + sgst;
                            // Dividing the percent first gives the same value as the watcher: 90
                            // taxable at 18% = 16.2.
                            discountWithGST = ((priceIntoQuantity - discountIntoQuantity) * (totalCgstSgst / 100));
                            amountWithgst = (priceIntoQuantity - discountIntoQuantity) + discountWithGST;
                        }
                    }
                    tvMoneyToPay.setText(Constant.donDashamlaDakhava(String.valueOf(amountWithgst)));
                    String tempAmount = Constant.donDashamlaDakhava(String.valueOf(amountWithgst));
                    tvDiscountMoney.setText("You have to pay Rs. " + tempAmount + " on this purchase");
                } else if (offerIn.equals("amount")) {
                    double amountWithgst = 0;
                    for (int i = 0; i < pluModelList.size(); i++) {
                        PluModel pluModel = pluModelList.get(i);
                        if (productListPlu.equals(pluModelList.get(i).getPluCode())) {
                            double priceIntoQuantity = Double.parseDouble(price) * Double.parseDouble("1");
                            double pluQuantity = Double.parseDouble("1");
                            discountIntoQuantity = Double.parseDouble(offer) * pluQuantity;
                            discount = Double.parseDouble(offer);
                            if (pluModelList.get(i).getTaxes().size() != 0 && pluModelList.get(i).getTaxes() != null)
                                cgst = Double.parseDouble(pluModel.getTaxes().get(0).getTaxPercent());
                            else
                                cgst = 0;
                            if (pluModelList.get(i).getTaxes().size() != 0 && pluModelList.get(i).getTaxes() != null)
                                sgst = Double.parseDouble(pluModel.getTaxes().get(1).getTaxPercent());
                            else
                                sgst = 0;
                            double totalCgstSgst = cgst + sgst;
                            discountWithGST = ((priceIntoQuantity - discountIntoQuantity) * (totalCgstSgst / 100));
                            amountWithgst = (priceIntoQuantity - discountIntoQuantity) + discountWithGST;
                        }
                    }
                    tvMoneyToPay.setText(Constant.donDashamlaDakhava(String.valueOf(amountWithgst)));
                    String tempAmount = Constant.donDashamlaDakhava(String.valueOf(amountWithgst));
                    tvDiscountMoney.setText("You have to pay Rs." + tempAmount + " on this purchase");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts login credentials to the token endpoint. On success it keeps accessToken in the field
     * and in the "prefs" file, then starts GetPluDetails.
     */
    private class GetAuthenticationApiFood extends AsyncTask<String, Void, String> {
        private ProgressDialog pDialog;
        private String responseMessage;
        private boolean error = false;
        int responseCode = -1;

        @Override
        protected String doInBackground(String... params) {
            URL url = null;
            try {
                url = new URL("https://booking.example/api/token/authenticate");
            } catch (MalformedURLException e2) {
                error = true;
                e2.printStackTrace();
            }
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) url.openConnection();
                // Read and connect timeouts are each 240000 ms, four minutes.
                conn.setReadTimeout(240000);
                conn.setConnectTimeout(240000);
                conn.setRequestProperty("Content-Type", "application/json");
                conn.setRequestProperty("Accept", "application/json");
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);
            } catch (IOException e3) {
                error = true;
                e3.printStackTrace();
            }
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("LoginID", "YOUR_LOGIN_ID");
                jsonObject.put("Password", "YOUR_PASSWORD");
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
            StringBuilder sb = new StringBuilder();
            try {
                responseCode = conn.getResponseCode();
                responseMessage = conn.getResponseMessage();
                BufferedReader reader;
                // Only 4xx statuses with an error body read the error stream. Other failing
                // statuses go to getInputStream, which throws IOException for codes of 400 and
                // above and sets error.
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
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            if (!error) {
                try {
                    // The discarded getString calls require tokenType, expiresOn and pluGroupName
                    // to be present. Without any of them no token is stored and the catalogue is
                    // not requested.
                    JSONObject jsonObject = new JSONObject(result);
                    accessToken = jsonObject.getString("accessToken");
                    jsonObject.getString("tokenType");
                    jsonObject.getString("expiresOn");
                    jsonObject.getString("pluGroupName");

                    SharedPreferences prefs = getSharedPreferences("prefs", MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("accessToken", accessToken);
                    editor.apply();
                    // Chained here so the catalogue request is only made once a token has been
                    // parsed.
                    new GetPluDetails().execute();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(FoodPMTActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
