/*
 * Lets a user pick a payment method for a food coupon order and hands the chosen payment to a PayU
 * web view. onCreate calls init and setListener, then posts the order fields to the hash server
 * through GetHashesFromServerTask while a non-cancelable progress dialog is shown. onPostExecute
 * stores the returned hashes in payuHash and, if a payment hash came back, afterHashGenerate asks
 * PayU for payment details, which onPaymentRelatedDetailsResponse binds to the net banking and
 * cash card spinners. Tapping a method row toggles its panel and records the choice in
 * check_payment; proceed validates, builds PaymentParams in getReadyForPayment and passes them to
 * a PayBy method, which converts them for its mode and starts the web view activity that orderType
 * names. Proceed depends on the hash request having finished, because every method except cash on
 * delivery needs the payment hash.
 */
package in.sylanor.adlabs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.adlabs.themepark.R;
import com.payu.india.Extras.PayUChecksum;
import com.payu.india.Interfaces.PaymentRelatedDetailsListener;
import com.payu.india.Model.MerchantWebService;
import com.payu.india.Model.PaymentDetails;
import com.payu.india.Model.PaymentParams;
import com.payu.india.Model.PayuConfig;
import com.payu.india.Model.PayuHashes;
import com.payu.india.Model.PayuResponse;
import com.payu.india.Model.PostData;
import com.payu.india.PostParams.MerchantWebServicePostParams;
import com.payu.india.PostParams.PaymentPostParams;
import com.payu.india.Tasks.GetPaymentRelatedDetailsTask;

import in.sylanor.data.IksulaPackageData;
import in.sylanor.data.impl.IksulaPincodeImpl;
import in.sylanor.util.Constant;
import in.sylanor.util.Util;
import in.sylanor.util.UtilityService;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener for every method row, the proceed button and the back
 * area. It is also the PaymentRelatedDetailsListener, so the PayU details task started in
 * afterHashGenerate reports back to onPaymentRelatedDetailsResponse on this instance.
 */
public class AcFoodCouponPayment extends Activity implements InitInterface, View.OnClickListener, PaymentRelatedDetailsListener {

    /**
     * Set by the credit card checks in onClick. Each later check runs only while this is still
     * false, so only the first failing check shows a dialog.
     */
    boolean error = false;
    /**
     * Shown in onCreate while the hash request runs. It is dismissed either in
     * GetHashesFromServerTask's catch blocks or in onPostExecute.
     */
    ProgressDialog pDialog;
    /**
     * Static, but init reassigns it on every creation, so it always points at the "Adlabs"
     * preferences file. The booking name, phone, email and pin code are all read from it.
     */
    private static SharedPreferences mediaPrefs = null;
    /**
     * These are static, so they outlive a single instance; onDestroy clears them only while they
     * still hold this instance's views.
     */
    public static TextView txt_proceed, txt_cart_total;
    private TextView txt_header, txt_credit_card, txt_netbank, txt_pay_you, txt_cash_card, txt_cash_on_delivery;
    private LinearLayout linear_back, lin_credit_card, lin_cash_card, lin_netbank, lin_pay_you;
    private EditText edit_card_number, edit_card_name, edit_cvv;
    Spinner spinner_month, spinner_year, spinner_bank_cash_card, spinner_bank_netbank;
    private ProgressDialog dialog = null;
    /**
     * Taken from the "amount" extra and used as-is in the hash request, in every PaymentParams and
     * in the cart total label. It stays "" when the intent carries no extras.
     */
    private String amount = "";
    private PostData postData;
    private String cardBin;
    private ArrayList<PaymentDetails> netBankingList;
    private ArrayList<PaymentDetails> cashCardList;
    private PayUChecksum checksum;
    PayuResponse mPayuResponse;
    /**
     * salt is overwritten with null in onCreate before anything reads it, and that null is what
     * routes the flow to the server hash request.
     */
    private String salt = Constant.ForPayuSlat, key = Constant.ForPayuKey, userCredentials = Constant.ForPayuKey + ":payutest@payu.in";
    /**
     * Label of the currently selected method, or "" when none is selected. onClick compares it
     * against the literal labels "Cash Card", "Cash On Delivery", "Credit Card", "Net Banking" and
     * "Pay You Money", so renaming a label means changing every comparison.
     */
    private String check_payment = "";
    int show_credit_card = 0, show_cash_card = 0, show_pay_you = 0, show_netbank = 0, show_cod = 0;
    /**
     * Starts as an empty instance; GetHashesFromServerTask.onPostExecute replaces it with the
     * server's hashes. The proceed check and getReadyForPayment read the payment hash from
     * whichever instance is here at the time.
     */
    PayuHashes payuHash = new PayuHashes();
    /**
     * Carries the details request built in afterHashGenerate. The PayBy methods build their own
     * local PayuConfig instead of reusing this one.
     */
    PayuConfig payuConfig = new PayuConfig();
    /**
     * Net banking bank code, written by the bank spinner's listener. If it is still empty,
     * PayByNetBanking fills it from the first listed bank. cash_bankcode plays the same role for
     * cash cards.
     */
    String bankcode = "";
    String cash_bankcode = "";
    /**
     * These arrive as extras in init. All except order_id are forwarded unchanged to the payment
     * web view activity; order_id becomes the PayU transaction id instead.
     */
    private String uid = "", id, order_id = "", coupon_type, expiry_date, visual_id, product_category;
    /**
     * "bookOrder" or "addOrder" selects the web view activity in each PayBy method. Any other
     * value launches nothing, and a null value throws, because equals is called on it.
     */
    private String orderType;
    /**
     * Record whether each expiry spinner has already had its first selection callback; the
     * listeners in init branch on them.
     */
    private boolean once = false, onceYear = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_food_payment_select_mode);
        // Keeps the keyboard closed on entry, even though init requests focus on the card number
        // field.
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
        );
        // init must run first: it creates pDialog, loads mediaPrefs and reads amount and order_id,
        // all of which are used below. setListener in turn needs the views that init looked up.
        this.init();
        this.setListener();
        // Not cancelable, so the screen stays blocked until GetHashesFromServerTask dismisses this
        // dialog on success or failure.
        pDialog.setMessage("Please wait...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        pDialog.show();

        // These params only feed the hash request body. afterHashGenerate and getReadyForPayment
        // rebuild the same fields, and the payment hash fetched for this copy is attached to the
        // one built in getReadyForPayment, so the three copies have to stay in step.
        PaymentParams mPaymentParams = new PaymentParams();
        mPaymentParams.setKey(Constant.ForPayuKey);
        mPaymentParams.setAmount(amount);
        mPaymentParams.setProductInfo(Constant.Food_Coupon_Pass);
        mPaymentParams.setFirstName(mediaPrefs.getString("SharedPreferences_Book_First_Name", ""));
        mPaymentParams.setLastName(mediaPrefs.getString("SharedPreferences_Book_Last_Name", ""));
        mPaymentParams.setPhone(mediaPrefs.getString("SharedPreferences_Book_Phone", ""));
        mPaymentParams.setEmail(mediaPrefs.getString("SharedPreferences_Book_Email", ""));
        // order_id serves as the PayU transaction id and is "" when no extras arrived.
        mPaymentParams.setTxnId(order_id);
        mPaymentParams.setSurl(Constant.SUrl);
        mPaymentParams.setFurl(Constant.FUrl);
        mPaymentParams.setUdf1("");
        mPaymentParams.setUdf2("");
        mPaymentParams.setUdf3("");
        mPaymentParams.setUdf4("");
        mPaymentParams.setUdf5("");
        // hashes are always fetched from the server
        salt = null;

        // salt was set to null just above, so this branch always runs and starts the hash request
        // on a background task. onCreate returns without waiting for the result.
        if(salt == null){
            this.generateHashFromServer(mPaymentParams);
        }

        // The event name is coupon_type followed directly by "Card Payment", with no space. For
        // example, "Food" gives "FoodCard Payment", and a null coupon_type gives "nullCard
        // Payment".
        Util.anaylic(AcFoodCouponPayment.this,Constant.Analyticas_Activity,coupon_type+"Card Payment");

        // The adapter behind this spinner is built from netBankingList in
        // onPaymentRelatedDetailsResponse, so position here indexes that same list. Until that
        // adapter is set, the spinner has no items to select.
        spinner_bank_netbank.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                bankcode = netBankingList.get(position).getBankCode();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinner_bank_cash_card.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Same index rule as the net banking spinner, against cashCardList.
                cash_bankcode = cashCardList.get(position).getBankCode();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        // Another instance may already have reassigned these static fields in its own init.
        // Comparing the view's context leaves that instance's views in place and drops only this
        // one's.
        if (txt_proceed != null && txt_proceed.getContext() == this) {
            txt_proceed = null;
            txt_cart_total = null;
        }
        super.onDestroy();
    }

    public void init() {
        Log.e("app_log","init(): ");
        // With no extras, every field keeps its default: amount and order_id stay "", and
        // orderType stays null.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            order_id = extras.getString("order_id");
            id = extras.getString("id");
            amount = extras.getString("amount");
            uid = extras.getString("uid");
            coupon_type = getIntent().getStringExtra("coupon_type");
            visual_id = getIntent().getStringExtra("visual_id");
            expiry_date = getIntent().getStringExtra("expiry_date");
            product_category = getIntent().getStringExtra("product_category");
            orderType = getIntent().getStringExtra("orderType");
        }
        // Both progress dialogs are created here, which is why onCreate can only configure pDialog
        // after calling init.
        pDialog = new ProgressDialog(this);
        dialog = new ProgressDialog(this);
        mediaPrefs = getSharedPreferences("Adlabs", MODE_PRIVATE);
        txt_header = (TextView) findViewById(R.id.txt_header);
        linear_back = (LinearLayout) findViewById(R.id.linear_back);
        txt_header.setText("Select Payment Method");

        txt_proceed = (TextView) findViewById(R.id.txt_proceed);
        txt_cart_total = (TextView) findViewById(R.id.txt_cart_total);
        txt_credit_card = (TextView) findViewById(R.id.txt_credit_card);
        txt_netbank = (TextView) findViewById(R.id.txt_netbank);
        txt_pay_you = (TextView) findViewById(R.id.txt_pay_you);
        txt_cash_card = (TextView) findViewById(R.id.txt_cash_card);

        txt_cash_on_delivery = (TextView) findViewById(R.id.txt_cash_on_delivery);
        IksulaPincodeImpl pincodeimpl = new IksulaPincodeImpl(AcFoodCouponPayment.this);
        // Looks up the pin code saved under SharedPreferences_Book_Pin_Code. A non-empty result
        // enables the cash on delivery row; an empty one greys it out, replaces its text and
        // disables it. The same lookup is repeated when proceed is tapped with this method
        // selected.
        List<IksulaPackageData> list_pin = pincodeimpl.getpincode(mediaPrefs.getString("SharedPreferences_Book_Pin_Code", ""));
        if (list_pin.size() > 0) {
            txt_cash_on_delivery.setEnabled(true);
        } else {
            txt_cash_on_delivery.setBackgroundColor(getResources().getColor(R.color.payment_select_color));
            txt_cash_on_delivery.setText("COD is Not available in your pincode.");
            txt_cash_on_delivery.setTextColor(getResources().getColor(R.color.text_gray));
            txt_cash_on_delivery.setEnabled(false);
        }
        lin_credit_card = (LinearLayout) findViewById(R.id.lin_credit_card);
        lin_cash_card = (LinearLayout) findViewById(R.id.lin_cash_card);
        lin_pay_you = (LinearLayout) findViewById(R.id.lin_pay_you);
        lin_netbank = (LinearLayout) findViewById(R.id.lin_netbank);

        edit_card_number = (EditText) findViewById(R.id.edit_card_number);
        edit_card_name = (EditText) findViewById(R.id.edit_card_name);
        edit_cvv = (EditText) findViewById(R.id.edit_cvv);
        // spinner_month is only looked up a few lines below, but this listener reads it when the
        // action fires, after init has finished. On Next it hides the keyboard and opens the month
        // dropdown. It returns true for every action, so the default IME handling never applies to
        // this field.
        edit_card_name.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    hideKeyboard();
                    v.clearFocus();
                    spinner_month.requestFocus();
                    spinner_month.performClick();
                }
                return true;
            }
        });
        spinner_month = (Spinner) findViewById(R.id.auto_expiry_month);
        spinner_year = (Spinner) findViewById(R.id.auto_expiry_year);
        spinner_bank_cash_card = (Spinner) findViewById(R.id.auto_bank_cash_card);
        spinner_bank_netbank = (Spinner) findViewById(R.id.auto_bank_netbank);

        // The first callback, such as the one for the initial selection once the adapter is set,
        // only sends focus back to the card number. Every later selection moves on to the year
        // spinner and opens it. once is never reset, so this holds for the life of the activity.
        spinner_month.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if(!once) {
                    edit_card_number.requestFocus();
                    once = true;
                } else {
                    spinner_year.requestFocus();
                    spinner_year.performClick();
                    once = true;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Same first-callback rule as the month spinner: the first call returns focus to the card
        // number. Later selections force the soft keyboard open and move focus to the CVV field,
        // the next input after the expiry.
        spinner_year.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (!onceYear) {
                    edit_card_number.requestFocus();
                    edit_card_number.performClick();
                    onceYear = true;
                } else {
                    ((InputMethodManager)AcFoodCouponPayment.this.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                    edit_cvv.requestFocus();
                    edit_cvv.performClick();
                    onceYear = true;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Focus starts on the card number, while the ALWAYS_HIDDEN input mode set in onCreate
        // still keeps the keyboard closed.
        edit_card_number.requestFocus();
        // For example, an amount of "450" shows "CART TOTAL: 450 INR"; with no extras it shows
        // "CART TOTAL:  INR".
        txt_cart_total.setText("CART TOTAL: " + amount + " INR");

        // Two-digit strings "01" to "12". PayByCreditCard sends the selected string straight
        // through as the expiry month, so the leading zero is part of what is sent.
        List<String> months = new ArrayList<String>();
        months.add("01");
        months.add("02");
        months.add("03");
        months.add("04");
        months.add("05");
        months.add("06");
        months.add("07");
        months.add("08");
        months.add("09");
        months.add("10");
        months.add("11");
        months.add("12");

        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, months);
        dataAdapter.setDropDownViewResource(R.layout.spinner_item);
        spinner_month.setAdapter(dataAdapter);

        // The list has 31 entries: with current year Y, the loop adds Y, Y+1, up to Y+30. The
        // selected text is sent as the expiry year.
        List<String> years = new ArrayList<String>();
        int year = Calendar.getInstance().get(Calendar.YEAR);
        for (int i = year; i <= (year + 30); i++) {
            years.add("" + i);
        }

        ArrayAdapter<String> yearAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, years);
        yearAdapter.setDropDownViewResource(R.layout.spinner_item);
        spinner_year.setAdapter(yearAdapter);
    }

    /**
     * The window token comes from the focused view, so with nothing focused this method does
     * nothing.
     */
    void hideKeyboard() {
        // Check if no view has focus:
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Every registration targets this activity's onClick, which dispatches on view id. These views
     * are looked up in init, so this must run after it.
     */
    public void setListener() {
        txt_proceed.setOnClickListener(this);
        linear_back.setOnClickListener(this);
        txt_credit_card.setOnClickListener(this);
        txt_netbank.setOnClickListener(this);
        txt_pay_you.setOnClickListener(this);
        txt_cash_card.setOnClickListener(this);
        txt_cash_on_delivery.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Checked on every click, though only the cash on delivery path reads it.
        boolean isNetAvailable = UtilityService.checkInternetConnection(this);
        switch (v.getId()) {
            case R.id.linear_back:
                finish();
                break;
            case R.id.txt_cash_card:
                // Every method branch first closes all panels, then toggles the tapped method.
                // Example: with net banking open, tapping cash card hides the net banking panel,
                // shows the cash card panel and sets check_payment to "Cash Card"; tapping cash
                // card again hides it and clears check_payment.
                this.otherClose();
                if (!check_payment.equals("Cash Card")) {
                    lin_cash_card.setVisibility(View.VISIBLE);
                    show_cash_card = 1;
                    check_payment = "Cash Card";
                } else {
                    lin_cash_card.setVisibility(View.GONE);
                    show_cash_card = 0;
                    check_payment = "";
                }
                break;
            case R.id.txt_cash_on_delivery:
                // Cash on delivery has no panel. Its selection shows only through its background
                // colour, which otherClose has just reset to white.
                this.otherClose();
                if (!check_payment.equals("Cash On Delivery")) {
                    show_cod = 1;
                    txt_cash_on_delivery.setBackgroundColor(getResources().getColor(R.color.payment_select_color));
                    check_payment = "Cash On Delivery";
                } else {
                    txt_cash_on_delivery.setBackgroundColor(getResources().getColor(R.color.white));
                    show_cod = 0;
                    check_payment = "";
                }
                break;
            case R.id.txt_credit_card:

                this.otherClose();
                // Opening the credit card panel also focuses and clicks the card number field, so
                // typing can start at once.
                if (!check_payment.equals("Credit Card")) {
                    lin_credit_card.setVisibility(View.VISIBLE);
                    edit_card_number.requestFocus();
                    edit_card_number.performClick();
                    show_credit_card = 1;
                    check_payment = "Credit Card";
                } else {
                    lin_credit_card.setVisibility(View.GONE);
                    show_credit_card = 0;
                    check_payment = "";
                }

                break;
            case R.id.txt_netbank:
                this.otherClose();
                if (!check_payment.equals("Net Banking")) {
                    lin_netbank.setVisibility(View.VISIBLE);
                    show_netbank = 1;
                    check_payment = "Net Banking";
                } else {
                    lin_netbank.setVisibility(View.GONE);
                    show_netbank = 0;
                    check_payment = "";
                }
                break;
            case R.id.txt_pay_you:
                this.otherClose();
                // Besides its panel, the PayU Money row shows selection through its background
                // colour, which otherClose resets before the toggle.
                if (!check_payment.equals("Pay You Money")) {
                    lin_pay_you.setVisibility(View.VISIBLE);
                    show_pay_you = 1;
                    txt_pay_you.setBackgroundColor(getResources().getColor(R.color.payment_select_color));
                    check_payment = "Pay You Money";
                } else {
                    lin_pay_you.setVisibility(View.GONE);
                    show_pay_you = 0;
                    txt_pay_you.setBackgroundColor(getResources().getColor(R.color.white));
                    check_payment = "";
                }
                break;
            case R.id.txt_proceed:
                Log.e("app_log","proceed pressed: ");
                // Every method except cash on delivery needs the payment hash. If a method is
                // chosen and the hash is missing, because the request is still pending or failed,
                // proceed shows a dialog instead of building params with no hash.
                if (check_payment.length() > 0 && !check_payment.equals("Cash On Delivery")
                        && (payuHash.getPaymentHash() == null || payuHash.getPaymentHash().length() == 0)) {
                    showDialog("Unable to start the payment. Please try again later.", "Payment unavailable");
                } else if (check_payment.length() > 0) {

                    if (check_payment.equals("Cash On Delivery")) {
                        // For cash on delivery, the connection and the pin code are checked again.
                        // Only the unavailable cases produce a message on this path.
                        if (!isNetAvailable) {
                            Toast.makeText(this, R.string.internet_connection_unavailable, Toast.LENGTH_LONG).show();
                        } else {
                            IksulaPincodeImpl pincodeimpl = new IksulaPincodeImpl(AcFoodCouponPayment.this);
                            List<IksulaPackageData> list_pin = pincodeimpl.getpincode(mediaPrefs.getString("SharedPreferences_Book_Pin_Code", ""));
                            if (list_pin.size() <= 0) {
                                Toast.makeText(this, "COD is Not available", Toast.LENGTH_LONG).show();
                            }
                        }
                    } else if (check_payment.equals("Credit Card")) {
                        Log.e("app_log", "pay by credit card called ");

                        // Only the length is checked. For example, a 14-character entry sets error
                        // and shows this dialog, and the name and CVV checks are then skipped.
                        if (edit_card_number.getText().toString().length() == 15 || edit_card_number.getText().toString().length() == 16) {
                            error = false;
                        } else {
                            error = true;
                            showDialog("Card number has to be 15 or 16 characters!", "Incorrect card number");
                        }

                        // The name and the CVV are checked only for being non-empty, and only if
                        // no earlier check failed.
                        if (!error) {
                            if (!edit_card_name.getText().toString().equals("") && edit_card_name.getText().toString() != "") {
                                error = false;
                            } else {
                                error = true;
                                showDialog("Please enter your name on the card!", "Incorrect card name");
                            }
                        }

                        if (!error) {
                            if (!edit_cvv.getText().toString().equals("") && edit_cvv.getText().toString() != "") {
                                error = false;
                            } else {
                                error = true;
                                showDialog("CVV number cannot be blank!", "Blank CVV number");
                            }
                        }

                        // Params are built and sent only when all three checks pass.
                        if (!error) {
                            PayByCreditCard(getReadyForPayment());
                        }


                    } else if (check_payment.equals("Net Banking")) {
                        // Net banking, cash card and PayU Money go straight to their PayBy methods
                        // with no field checks; any missing bank code is handled inside those
                        // methods.
                        PayByNetBanking(getReadyForPayment());
                    } else if (check_payment.equals("Cash Card")) {
                        PayByCashCard(getReadyForPayment());
                    } else if (check_payment.equals("Pay You Money")) {

                        PayByPayUMoney(getReadyForPayment());

                    }

                } else {
                    // Reached when proceed is tapped with check_payment empty.
                    showDialog("Please select a payment method", "Select payment method");
                }

                break;

            default:
                break;
        }
    }

    /**
     * Hides every method panel and resets the two colour-marked rows to white. onClick calls this
     * before every toggle, so at most one panel is open at a time.
     */
    public void otherClose() {
        lin_credit_card.setVisibility(View.GONE);
        lin_netbank.setVisibility(View.GONE);
        lin_pay_you.setVisibility(View.GONE);
        lin_cash_card.setVisibility(View.GONE);

        txt_pay_you.setBackgroundColor(getResources().getColor(R.color.white));
        txt_cash_on_delivery.setBackgroundColor(getResources().getColor(R.color.white));
    }

    /**
     * Runs from onPostExecute once a payment hash exists. It asks PayU for the payment details for
     * these params using the hash for payment related details. The task gets this activity as
     * listener, so the result arrives in onPaymentRelatedDetailsResponse.
     */
    public void afterHashGenerate(){

        Log.e("app_log","afterHashGenerate(): ");
        PaymentParams mPaymentParams = new PaymentParams();
        mPaymentParams.setKey(Constant.ForPayuKey);
        mPaymentParams.setAmount(amount);
        mPaymentParams.setProductInfo(Constant.Food_Coupon_Pass);
        mPaymentParams.setFirstName(mediaPrefs.getString("SharedPreferences_Book_First_Name",""));
        mPaymentParams.setLastName(mediaPrefs.getString("SharedPreferences_Book_Last_Name",""));
        mPaymentParams.setPhone(mediaPrefs.getString("SharedPreferences_Book_Phone",""));
        mPaymentParams.setEmail(mediaPrefs.getString("SharedPreferences_Book_Email",""));
        mPaymentParams.setTxnId(order_id);
        mPaymentParams.setSurl(Constant.SUrl);
        mPaymentParams.setFurl(Constant.FUrl);
        mPaymentParams.setUdf1("");
        mPaymentParams.setUdf2("");
        mPaymentParams.setUdf3("");
        mPaymentParams.setUdf4("");
        mPaymentParams.setUdf5("");

        MerchantWebService merchantWebService = new MerchantWebService();
        merchantWebService.setKey(mPaymentParams.getKey());
        merchantWebService.setCommand("payment_related_details_for_mobile_sdk");

        // var1 falls back to "default" when the params carry no user credentials.
        // generateHashFromServer uses the same fallback for user_credentials, so the request and
        // the hash refer to the same value.
        merchantWebService.setVar1(mPaymentParams.getUserCredentials() == null ? "default"
                : mPaymentParams.getUserCredentials());
        merchantWebService.setHash(payuHash.getPaymentRelatedDetailsForMobileSdkHash());
        Log.e("", "afterHashGenerate: hash value = " + payuHash.getPaymentRelatedDetailsForMobileSdkHash());
        PostData postData = new MerchantWebServicePostParams(merchantWebService).getMerchantWebServicePostParams();

        // A non-zero code means the post data could not be built. Nothing is sent, no message
        // appears, and the bank spinners stay empty.
        if (postData.getCode() == 0) {
            String data = postData.getResult();
            Log.v("app_log_data",data);
            payuConfig.setData(postData.getResult());
            payuConfig.setEnvironment(Constant.ForPayuEnv);
            GetPaymentRelatedDetailsTask paymentRelatedDetailsForMobileSdkTask = new GetPaymentRelatedDetailsTask(this);
            paymentRelatedDetailsForMobileSdkTask.execute(payuConfig);

        }
    }

    /**
     * Builds the params shared by all four PayBy methods, carrying the payment hash fetched
     * earlier. Its fields match the copy the hash was requested for in onCreate, and one-click
     * payment is turned off.
     */
    public PaymentParams getReadyForPayment(){

        Log.e("app_log","getReadyForPayment(): ");
        PaymentParams mPaymentParams = new PaymentParams();
        mPaymentParams.setKey(Constant.ForPayuKey);
        mPaymentParams.setAmount(amount);
        mPaymentParams.setProductInfo(Constant.Food_Coupon_Pass);
        mPaymentParams.setFirstName(mediaPrefs.getString("SharedPreferences_Book_First_Name",""));
        mPaymentParams.setLastName(mediaPrefs.getString("SharedPreferences_Book_Last_Name",""));
        mPaymentParams.setPhone(mediaPrefs.getString("SharedPreferences_Book_Phone",""));
        mPaymentParams.setEmail(mediaPrefs.getString("SharedPreferences_Book_Email",""));
        mPaymentParams.setTxnId(order_id);
        mPaymentParams.setSurl(Constant.SUrl);
        mPaymentParams.setFurl(Constant.FUrl);
        mPaymentParams.setUdf1("");
        mPaymentParams.setUdf2("");
        mPaymentParams.setUdf3("");
        mPaymentParams.setUdf4("");
        mPaymentParams.setUdf5("");
        mPaymentParams.setHash(payuHash.getPaymentHash());
        Log.e("", "getReadyForPayment: hash value = " + payuHash.getPaymentHash());
        mPaymentParams.setEnableOneClickPayment(0);

        return mPaymentParams;
    }
    /**
     * Adds the card fields to the shared params and converts them with the "CC" mode. With code 0,
     * a fresh PayuConfig holding the post data goes to the web view chosen by orderType, started
     * for result with request code 100. A non-zero code does nothing.
     */
    public void PayByCreditCard(PaymentParams mPaymentParams){

        // Same hash getReadyForPayment has already set on these params.
        mPaymentParams.setHash(payuHash.getPaymentHash());
        Log.e("", "PayByCreditCard: hash value = " + payuHash.getPaymentHash());
        mPaymentParams.setCardNumber(edit_card_number.getText().toString());
        mPaymentParams.setCardName(edit_card_name.getText().toString());
        // The text from the card name field fills both the card name and the name on card.
        mPaymentParams.setNameOnCard(edit_card_name.getText().toString());
        mPaymentParams.setExpiryMonth("" + spinner_month.getSelectedItem().toString());
        mPaymentParams.setExpiryYear("" + spinner_year.getSelectedItem().toString());
        mPaymentParams.setCvv(edit_cvv.getText().toString());
        mPaymentParams.setEnableOneClickPayment(0);
        PostData postData = new PaymentPostParams(mPaymentParams, "CC").getPaymentPostParams();

        if (postData.getCode() == 0) {
            PayuConfig payuConfig = new PayuConfig();
            payuConfig.setEnvironment(Constant.ForPayuEnv);
            payuConfig.setData(postData.getResult());

            // "bookOrder" opens AcFoodCouponPaymentWebView and "addOrder" opens
            // AcFoodPaymentWebViewAddOrder. Both receive the same extras plus the config.
            if(orderType.equals("bookOrder")) {
                Intent intent = new Intent(AcFoodCouponPayment.this, AcFoodCouponPaymentWebView.class);

                // The "" + prefix turns a null uid or id into the text "null" rather than a null
                // extra.
                intent.putExtra("uid", "" + uid);
                intent.putExtra("id", "" + id);
                intent.putExtra("coupon_type", coupon_type);
                intent.putExtra("product_category", product_category);
                intent.putExtra("expiry_date", expiry_date);
                intent.putExtra("visual_id", visual_id);
                intent.putExtra("payuConfig", payuConfig);
                startActivityForResult(intent, 100);
            }else if(orderType.equals("addOrder")){
                Intent intent = new Intent(AcFoodCouponPayment.this, AcFoodPaymentWebViewAddOrder.class);

                intent.putExtra("uid", "" + uid);
                intent.putExtra("id", "" + id);
                intent.putExtra("coupon_type", coupon_type);
                intent.putExtra("product_category", product_category);
                intent.putExtra("expiry_date", expiry_date);
                intent.putExtra("visual_id", visual_id);
                intent.putExtra("payuConfig", payuConfig);
                startActivityForResult(intent, 100);
            }

        }


    }

    /**
     * Alert with one OK button whose listener does nothing; the dialog still closes on that tap,
     * and because it is cancelable the back key also closes it.
     */
    void showDialog(String message, String title) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {


                    }
                })

                .setIcon(android.R.drawable.ic_dialog_alert).setCancelable(true).show();
    }
    /**
     * Uses the bank chosen in the spinner. If none was chosen yet, it takes the first bank from
     * netBankingList when that list is loaded; otherwise the empty code is sent. The "NB"
     * conversion and the launch then match PayByCreditCard.
     */
    public void PayByNetBanking(PaymentParams mPaymentParams){

        if (bankcode.length() <= 0) {
            if (netBankingList != null && netBankingList.size() > 0) {
                bankcode = netBankingList.get(0).getBankCode();
            }
        }
        mPaymentParams.setBankCode(bankcode);
        PostData postData = new PaymentPostParams(mPaymentParams, "NB").getPaymentPostParams();

        if (postData.getCode() == 0) {
            PayuConfig payuConfig = new PayuConfig();
            payuConfig.setEnvironment(Constant.ForPayuEnv);
            payuConfig.setData(postData.getResult());

            if(orderType.equals("bookOrder")) {
                Intent intent = new Intent(AcFoodCouponPayment.this, AcFoodCouponPaymentWebView.class);

                intent.putExtra("uid", "" + uid);
                intent.putExtra("id", "" + id);
                intent.putExtra("coupon_type", coupon_type);
                intent.putExtra("product_category", product_category);
                intent.putExtra("expiry_date", expiry_date);
                intent.putExtra("visual_id", visual_id);
                intent.putExtra("payuConfig", payuConfig);
                startActivityForResult(intent, 100);
            }else if(orderType.equals("addOrder")){
                Intent intent = new Intent(AcFoodCouponPayment.this, AcFoodPaymentWebViewAddOrder.class);

                intent.putExtra("uid", "" + uid);
                intent.putExtra("id", "" + id);
                intent.putExtra("coupon_type", coupon_type);
                intent.putExtra("product_category", product_category);
                intent.putExtra("expiry_date", expiry_date);
                intent.putExtra("visual_id", visual_id);
                intent.putExtra("payuConfig", payuConfig);
                startActivityForResult(intent, 100);
            }

        }

    }
    /**
     * Cash card counterpart of PayByNetBanking: cash_bankcode falls back to the first entry of
     * cashCardList, and the params are converted with the "CASH" mode.
     */
    public void PayByCashCard(PaymentParams mPaymentParams){

        if (cash_bankcode.length() <= 0) {
            if (cashCardList != null && cashCardList.size() > 0) {
                cash_bankcode = cashCardList.get(0).getBankCode();
            }
        }
        mPaymentParams.setBankCode(cash_bankcode);

        PostData postData = new PaymentPostParams(mPaymentParams, "CASH").getPaymentPostParams();

        if (postData.getCode() == 0) {
            PayuConfig payuConfig = new PayuConfig();
            payuConfig.setEnvironment(Constant.ForPayuEnv);
            payuConfig.setData(postData.getResult());

            if(orderType.equals("bookOrder")) {
                Intent intent = new Intent(AcFoodCouponPayment.this, AcFoodCouponPaymentWebView.class);

                intent.putExtra("uid", "" + uid);
                intent.putExtra("id", "" + id);
                intent.putExtra("coupon_type", coupon_type);
                intent.putExtra("product_category", product_category);
                intent.putExtra("expiry_date", expiry_date);
                intent.putExtra("visual_id", visual_id);
                intent.putExtra("payuConfig", payuConfig);
                startActivityForResult(intent, 100);
            }else if(orderType.equals("addOrder")){
                Intent intent = new Intent(AcFoodCouponPayment.this, AcFoodPaymentWebViewAddOrder.class);

                intent.putExtra("uid", "" + uid);
                intent.putExtra("id", "" + id);
                intent.putExtra("coupon_type", coupon_type);
                intent.putExtra("product_category", product_category);
                intent.putExtra("expiry_date", expiry_date);
                intent.putExtra("visual_id", visual_id);
                intent.putExtra("payuConfig", payuConfig);
                startActivityForResult(intent, 100);
            }

        }

    }
    /**
     * PayU Money has no bank choice, so the bank code is sent empty with the "PAYU_MONEY" mode.
     * The launch matches the other PayBy methods.
     */
    public void PayByPayUMoney(PaymentParams mPaymentParams){

        mPaymentParams.setBankCode("");
        PostData postData = new PaymentPostParams(mPaymentParams, "PAYU_MONEY").getPaymentPostParams();

        if (postData.getCode() == 0) {
            PayuConfig payuConfig = new PayuConfig();
            payuConfig.setEnvironment(Constant.ForPayuEnv);
            payuConfig.setData(postData.getResult());

            if(orderType.equals("bookOrder")) {
                Intent intent = new Intent(AcFoodCouponPayment.this, AcFoodCouponPaymentWebView.class);

                intent.putExtra("uid", "" + uid);
                intent.putExtra("id", "" + id);
                intent.putExtra("coupon_type", coupon_type);
                intent.putExtra("product_category", product_category);
                intent.putExtra("expiry_date", expiry_date);
                intent.putExtra("visual_id", visual_id);
                intent.putExtra("payuConfig", payuConfig);
                startActivityForResult(intent, 100);
            }else if(orderType.equals("addOrder")){
                Intent intent = new Intent(AcFoodCouponPayment.this, AcFoodPaymentWebViewAddOrder.class);

                intent.putExtra("uid", "" + uid);
                intent.putExtra("id", "" + id);
                intent.putExtra("coupon_type", coupon_type);
                intent.putExtra("product_category", product_category);
                intent.putExtra("expiry_date", expiry_date);
                intent.putExtra("visual_id", visual_id);
                intent.putExtra("payuConfig", payuConfig);
                startActivityForResult(intent, 100);
            }

        }

    }

    /**
     * Builds a URL-encoded form body from the params and posts it on a background task; the result
     * arrives in GetHashesFromServerTask.onPostExecute. For example, key K, amount 450 and txnid
     * T1 start the body as "key=K&amount=450&txnid=T1&".
     */
    public void generateHashFromServer(PaymentParams mPaymentParams) {
        // lets create the post params

        StringBuffer postParamsBuffer = new StringBuffer();

        postParamsBuffer.append(concatParams("key", mPaymentParams.getKey()));
        postParamsBuffer.append(concatParams("amount", mPaymentParams.getAmount()));
        postParamsBuffer.append(concatParams("txnid", mPaymentParams.getTxnId()));
        // Fields that may be null are sent as "", and user_credentials defaults to "default". key,
        // amount, txnid and productinfo are sent as given.
        postParamsBuffer.append(concatParams("email", null == mPaymentParams.getEmail() ? "" : mPaymentParams.getEmail()));
        postParamsBuffer.append(concatParams("productinfo", mPaymentParams.getProductInfo()));
        postParamsBuffer.append(concatParams("firstname", null == mPaymentParams.getFirstName() ? "" : mPaymentParams.getFirstName()));
        postParamsBuffer.append(concatParams("lastname", null == mPaymentParams.getLastName() ? "" : mPaymentParams.getLastName()));
        postParamsBuffer.append(concatParams("phone", null == mPaymentParams.getPhone() ? "" : mPaymentParams.getPhone()));
        postParamsBuffer.append(concatParams("udf1", mPaymentParams.getUdf1() == null ? "" : mPaymentParams.getUdf1()));
        postParamsBuffer.append(concatParams("udf2", mPaymentParams.getUdf2() == null ? "" : mPaymentParams.getUdf2()));
        postParamsBuffer.append(concatParams("udf3", mPaymentParams.getUdf3() == null ? "" : mPaymentParams.getUdf3()));
        postParamsBuffer.append(concatParams("udf4", mPaymentParams.getUdf4() == null ? "" : mPaymentParams.getUdf4()));
        postParamsBuffer.append(concatParams("udf5", mPaymentParams.getUdf5() == null ? "" : mPaymentParams.getUdf5()));
        postParamsBuffer.append(concatParams("user_credentials", mPaymentParams.getUserCredentials() == null ? "default" : mPaymentParams.getUserCredentials()));

        // offer_key and card_bin are appended only when present; otherwise the body ends with the
        // user_credentials pair.
        if (null != mPaymentParams.getOfferKey())
            postParamsBuffer.append(concatParams("offer_key", mPaymentParams.getOfferKey()));

        if (null != cardBin)
            postParamsBuffer.append(concatParams("card_bin", cardBin));

        String postParams = null;
        // concatParams ends every pair with '&', so the last character here is always '&' and gets
        // stripped. For example, "...&user_credentials=default&" becomes
        // "...&user_credentials=default".
        if (postParamsBuffer.charAt(postParamsBuffer.length() - 1) == '&')
            postParams = postParamsBuffer.substring(0, postParamsBuffer.length() - 1).toString();
        else
            postParams = postParamsBuffer.toString();

        Log.v("app_log_post",postParams);
        // lets make an api call
        GetHashesFromServerTask getHashesFromServerTask = new GetHashesFromServerTask();
        getHashesFromServerTask.execute(postParams);

    }

    /**
     * Produces one form pair with a trailing separator. For example, ("txnid", "A1") gives
     * "txnid=A1&". The value is URL-encoded.
     */
    protected String concatParams(String key, String value) {
        return key + "=" + android.net.Uri.encode(value) + "&";
    }

    /**
     * Posts the form body to Constant.PaymentHash and turns the JSON reply into a PayuHashes.
     * Every failure path returns a PayuHashes with no hashes set, which onPostExecute reports as
     * "Payment unavailable".
     */
    class GetHashesFromServerTask extends AsyncTask<String, String, PayuHashes> {

        @Override
        protected PayuHashes doInBackground(String... postParams) {

            PayuHashes payuHashes = new PayuHashes();
            HttpURLConnection conn = null;

            try {
                URL url = new URL(Constant.PaymentHash);

                String postParam = postParams[0];
                Log.v("test_log",postParam+"");
                // Content-Length is the UTF-8 byte count rather than the character count, so it
                // matches the bytes written even when names contain multibyte characters.
                byte[] postParamsByte = postParam.getBytes("UTF-8");

                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.setRequestProperty("Content-Length", String.valueOf(postParamsByte.length));
                conn.setDoOutput(true);
                OutputStream outputStream = conn.getOutputStream();
                outputStream.write(postParamsByte);
                outputStream.close();

                InputStream responseInputStream = null;
                StringBuffer responseStringBuffer = new StringBuffer();
                int responseCode = conn.getResponseCode();
                // Only statuses 400 to 499 are read from the error stream.
                // HttpURLConnection.getInputStream throws IOException for 5xx. Those
                // cases go to the IOException catch, and an empty PayuHashes is returned.
                if(responseCode >= 400 && responseCode < 500){
                    responseInputStream = conn.getErrorStream();
                } else {
                    responseInputStream = conn.getInputStream();
                }
                // Reads in 1024-byte chunks until read returns -1. A null stream leaves the buffer
                // empty, and parsing "" then throws JSONException, which is caught below.
                byte[] byteContainer = new byte[1024];
                if (responseInputStream != null) {
                    for (int i; (i = responseInputStream.read(byteContainer)) != -1; ) {
                        responseStringBuffer.append(new String(byteContainer, 0, i));
                    }
                    responseInputStream.close();
                }

                JSONObject response = new JSONObject(responseStringBuffer.toString());
                Log.v("hash_log",response.toString());
                // Each known key sets its hash, and unknown keys are skipped. A key missing from
                // the reply leaves that hash unset, so a missing "payment_hash" makes the checks
                // in onPostExecute and onClick refuse payment.
                Iterator<String> payuHashIterator = response.keys();
                while (payuHashIterator.hasNext()) {
                    String key = payuHashIterator.next();
                    switch (key) {
                        case "payment_hash":
                            payuHashes.setPaymentHash(response.getString(key));
                            Log.e("", "GetHashesFromServerTask - payment_hash: hash value = "+response.getString(key));
                            break;
                        case "get_merchant_ibibo_codes_hash":
                            payuHashes.setMerchantIbiboCodesHash(response.getString(key));
                            break;
                        case "vas_for_mobile_sdk_hash":
                            payuHashes.setVasForMobileSdkHash(response.getString(key));
                            break;
                        case "payment_related_details_for_mobile_sdk_hash":
                            payuHashes.setPaymentRelatedDetailsForMobileSdkHash(response.getString(key));
                            break;
                        case "delete_user_card_hash":
                            payuHashes.setDeleteCardHash(response.getString(key));
                            break;
                        case "get_user_cards_hash":
                            payuHashes.setStoredCardsHash(response.getString(key));
                            break;
                        case "edit_user_card_hash":
                            payuHashes.setEditCardHash(response.getString(key));
                            break;
                        case "save_user_card_hash":
                            payuHashes.setSaveCardHash(response.getString(key));
                            break;
                        case "check_offer_status_hash":
                            payuHashes.setCheckOfferStatusHash(response.getString(key));
                            break;
                        case "check_isDomestic_hash":
                            payuHashes.setCheckIsDomesticHash(response.getString(key));
                            break;
                        default:
                            break;
                    }
                }
                return payuHashes;
            } catch (MalformedURLException e) {
                // Each failure dismisses the progress dialog and falls through to return the empty
                // PayuHashes.
                pDialog.dismiss();
                e.printStackTrace();
            } catch (ProtocolException e) {
                pDialog.dismiss();
                e.printStackTrace();
            } catch (IOException e) {
                pDialog.dismiss();
                e.printStackTrace();
            } catch (JSONException e) {
                pDialog.dismiss();
                e.printStackTrace();
            } finally {
                // Runs on success and on failure, so the connection is always released.
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return payuHashes;
        }

        @Override
        protected void onPostExecute(PayuHashes payuHashes) {
            super.onPostExecute(payuHashes);
            // This replaces the PayuHashes created at field init. Until this runs,
            // getReadyForPayment reads the payment hash from that empty instance, so a proceed
            // tapped before the hash request finishes finds no hash and is refused.
            payuHash = payuHashes;
            pDialog.dismiss();
            if (payuHashes.getPaymentHash() == null || payuHashes.getPaymentHash().length() == 0) {
                showDialog("Unable to start the payment. Please try again later.", "Payment unavailable");
                return;
            }
            Log.e("app_log","GetHashesFromServerTask before of afterHashGenerate(): ");
            // This runs only when a payment hash arrived. The details request is then sent with
            // whatever related-details hash is present, which may be none.
            afterHashGenerate();
        }
    }
    /**
     * Callback from the details task started in afterHashGenerate. It stores the response and
     * binds the net banking and cash card lists to their spinners. A null or empty list leaves
     * that spinner without an adapter, and PayByNetBanking or PayByCashCard then sends an empty
     * bank code.
     */
    @Override
    public void onPaymentRelatedDetailsResponse(PayuResponse payuResponse) {

        mPayuResponse = payuResponse;
        netBankingList = new ArrayList<PaymentDetails>();
        // The fresh list is replaced at once by the response's list, which may be null; the null
        // check below covers that case.
        netBankingList = mPayuResponse.getNetBanks();
        if (netBankingList != null && netBankingList.size() > 0) {
            PayUNetBankingAdapter payUNetBankingAdapter = new PayUNetBankingAdapter(this, netBankingList);
            spinner_bank_netbank.setAdapter(payUNetBankingAdapter);
        }

        cashCardList = new ArrayList<PaymentDetails>();
        cashCardList = mPayuResponse.getCashCard();
        if (cashCardList != null && cashCardList.size() > 0) {
            PayUNetBankingAdapter payUCashBankingAdapter = new PayUNetBankingAdapter(this, cashCardList);
            spinner_bank_cash_card.setAdapter(payUCashBankingAdapter);

        }
    }

    /**
     * Sets key, command, var1 and salt on a new PayUChecksum and returns the PostData its getHash
     * produces. The checksum field keeps the last one built.
     */
    private PostData calculateHash(String key1, String command, String userCredentials, String salt) {

        checksum = null;
        checksum = new PayUChecksum();
        checksum.setKey(key1);
        checksum.setCommand(command);
        checksum.setVar1(userCredentials);
        checksum.setSalt(salt);
        return checksum.getHash();
    }
    /**
     * Scale animation that also shifts the view by animating its bottom margin, and can hide the
     * view when it ends. The cast in the constructor requires the view's layout params to be
     * LinearLayout.LayoutParams.
     */
    public class MyScaler extends ScaleAnimation {
        private View mView;

        private LinearLayout.LayoutParams mLayoutParams;
        private int mMarginBottomFromY, mMarginBottomToY;

        private boolean mVanishAfter = false;

        public MyScaler(float fromX, float toX, float fromY, float toY, int duration, View view, boolean vanishAfter) {
            super(fromX, toX, fromY, toY);
            setDuration(duration);
            mView = view;
            mVanishAfter = vanishAfter;
            mLayoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();

            // Height is read once, at construction. A view that has not been laid out yet reports
            // 0, and both margins then reduce to the bottom margin terms alone.
            int height = mView.getHeight();

            // Example: height 100, bottomMargin 0, fromY 1, toY 0 gives from = (100*1+0)-100 = 0
            // and to = (0-(0+0))-100 = -100.
            mMarginBottomFromY = (int) ((height * fromY) + mLayoutParams.bottomMargin) - height;


            mMarginBottomToY = (int) (0 - ((height * toY) + mLayoutParams.bottomMargin)) - height;

        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            if (interpolatedTime < 1.0f) {

                // Linear interpolation between the two margins. With those numbers,
                // interpolatedTime 0.5 gives 0 + (-100-0)*0.5 = -50. Asking the parent to lay out
                // again makes each new margin take effect.
                int newMarginBottom = mMarginBottomFromY
                        + (int) ((mMarginBottomToY - mMarginBottomFromY) * interpolatedTime);

                mLayoutParams.setMargins(mLayoutParams.leftMargin, mLayoutParams.topMargin,
                        mLayoutParams.rightMargin, newMarginBottom);
                mView.getParent().requestLayout();

            } else if (mVanishAfter) {
                mView.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Spinner adapter over PaymentDetails that shows bank names, used for both the net banking and
     * the cash card lists. BaseAdapter's getDropDownView defaults to getView, so the dropdown rows
     * use the same layout as the closed spinner.
     */
    class PayUNetBankingAdapter extends BaseAdapter {
        ArrayList<PaymentDetails> mNetBankingList;

        Context mContext;

        public PayUNetBankingAdapter(Context context, ArrayList<PaymentDetails> netBankingList) {
            mContext = context;
            mNetBankingList = netBankingList;
        }

        @Override
        public int getCount() {
            // Assumes a non-null list; onPaymentRelatedDetailsResponse only builds this adapter
            // with non-empty lists.
            return mNetBankingList.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns a boxed 0 when the list is null, and getItemId returns 0 for every row. The
            // spinner listeners rely on position, not on these values.
            return mNetBankingList != null ? mNetBankingList.get(i) : 0;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {


            NetbankingViewHolder netbankingViewHolder;
            // Inflates a row only when no recycled view is offered. Recycled rows reuse the holder
            // stored in the tag, so findViewById runs once per inflated row.
            if (view == null) {
                LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = layoutInflater.inflate(R.layout.spinner_item, null);
                netbankingViewHolder = new NetbankingViewHolder(view);
                view.setTag(netbankingViewHolder);
            } else {
                netbankingViewHolder = (NetbankingViewHolder) view.getTag();
            }

            PaymentDetails paymentDetails = mNetBankingList.get(i);
            netbankingViewHolder.netbankingTextView.setText(paymentDetails.getBankName());

            return view;
        }

        /**
         * Caches the row's txt_spinner TextView so getView can set the bank name without looking
         * it up again.
         */
        class NetbankingViewHolder {

            TextView netbankingTextView;

            NetbankingViewHolder(View view) {
                netbankingTextView = (TextView) view.findViewById(R.id.txt_spinner);

            }
        }
    }
}
