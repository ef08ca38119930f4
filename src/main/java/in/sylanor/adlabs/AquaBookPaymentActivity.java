/*
 * Runs the ticket payment screen. It reads the order id, amount and uid from the launching intent
 * and the buyer's details from the Adlabs preferences, then fetches PayU hashes and, with them,
 * the merchant's net-banking and cash-card bank lists. The hashes land in payuHash, which
 * afterHashGenerate and every later payment request read. Tapping a method tab records it in
 * check_payment. Proceed then either posts a cash-on-delivery order through SendPaymentDetail, or
 * builds PayU post data for card, net banking, cash card or PayU Money and opens
 * AquaBookPaymentWebViewActivity.
 */
package in.sylanor.adlabs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;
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

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as InitInterface for init and setListener, as click listener for its own views, and as the
 * callback target of GetPaymentRelatedDetailsTask through onPaymentRelatedDetailsResponse.
 */
public class AquaBookPaymentActivity extends Activity implements InitInterface, View.OnClickListener, PaymentRelatedDetailsListener {
    /**
     * Static, so these two views are held by the class rather than per instance; init reassigns
     * them on each creation.
     */
    public static TextView txt_proceed, txt_cart_total;
    Spinner spinner_year, spinner_month, spinner_bank_netbank, spinner_bank_cash_card;
    /**
     * Last payment-options response from the SDK, set in onPaymentRelatedDetailsResponse.
     */
    PayuResponse mPayuResponse;
    /**
     * Starts empty and is replaced whole by whichever hash path finishes; afterHashGenerate and
     * getReadyForPayment read the payment hash from it, so they depend on that step having
     * completed.
     */
    PayuHashes payuHash = new PayuHashes();
    /**
     * Used only by afterHashGenerate for the payment-options request; each PayBy method builds its
     * own PayuConfig.
     */
    PayuConfig payuConfig = new PayuConfig();
    /**
     * Wait dialog shared by the hash fetch and SendPaymentDetail; it is created in init.
     */
    ProgressDialog pDialog;
    private static SharedPreferences mediaPrefs = null;
    private ProgressDialog dialog = null;
    private PostData postData;
    private LinearLayout linear_back, lin_credit_card, lin_cash_card, lin_pay_you, lin_netbank;
    private TextView txt_credit_card, txt_netbank, txt_pay_you, txt_cash_card, txt_cash_on_delivery;
    /**
     * check_payment holds the label of the selected method ("Credit Card", "Net Banking", "Cash
     * Card", "Pay You Money", "Cash On Delivery") or "" when none is selected; onClick and
     * SendPaymentDetail compare against these exact strings, so a label changed in one place must
     * change in all.
     */
    private String uid = "", amount = "", order_id = "", check_payment = "";
    private ArrayList<PaymentDetails> netBankingList;
    private ArrayList<PaymentDetails> cashCardList;
    /**
     * Each flag is set to 1 while its method is opened and back to 0 when that method is toggled
     * off.
     */
    int show_credit_card = 0, show_cash_card = 0, show_pay_you = 0, show_netbank = 0, show_cod = 0;
    private EditText edit_card_number, edit_card_name, edit_cvv;
    private TextView txt_header;
    /**
     * Bank codes recorded by the two spinners; an empty code makes PayByNetBanking or
     * PayByCashCard fall back to the first entry of the loaded list.
     */
    String bankcode = "", cash_bankcode = "";
    /**
     * Sent as card_bin to the hash server only when non-null.
     */
    private String cardBin;
    /**
     * Read by onCreate to choose the hash path, and by generateHashFromSDK and calculateHash as
     * the checksum salt.
     */
    private String salt = Constant.ForPayuSlat;
    /**
     * Compared against "default" in generateHashFromSDK to decide whether the stored-card hashes
     * are computed.
     */
    private String userCredentials = Constant.ForPayuKey + ":payutest@payu.in";
    private String key = Constant.ForPayuKey;
    /**
     * Replaced by a fresh PayUChecksum for every hash computed on the device.
     */
    private PayUChecksum checksum;
    /**
     * Sets up views and listeners, shows a non-cancelable wait dialog, then starts hash generation
     * for this order; the dialog stays up until the hash step dismisses it. The bank spinner
     * listeners index lists that only exist once the payment options arrive.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aqua_book_payment);
        // Keeps the soft keyboard closed when the method list first appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // init must run first: it creates pDialog and loads mediaPrefs, both used straight after.
        init();
        setListener();
        pDialog.setMessage("Please wait...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        pDialog.show();
        // These values feed the hash request; afterHashGenerate and getReadyForPayment rebuild the
        // same fields from the same sources, so the stored hashes pair with identical payment
        // data.
        PaymentParams mPaymentParams = new PaymentParams();
        mPaymentParams.setKey(Constant.ForPayuKey);
        mPaymentParams.setAmount(amount);
        mPaymentParams.setProductInfo(Constant.Imagica_Pass);
        mPaymentParams.setFirstName(mediaPrefs.getString("SharedPreferences_Book_First_Name", ""));
        mPaymentParams.setEmail(mediaPrefs.getString("SharedPreferences_Book_Email", ""));
        mPaymentParams.setLastName(mediaPrefs.getString("SharedPreferences_Book_Last_Name", ""));
        mPaymentParams.setPhone(mediaPrefs.getString("SharedPreferences_Book_Phone", ""));
        // The order id serves as the PayU transaction id and reappears as txnid in the success
        // screen's pnr extra.
        mPaymentParams.setTxnId(order_id);
        mPaymentParams.setSurl(Constant.SUrl);
        mPaymentParams.setFurl(Constant.FUrl);
        // The five user-defined fields are empty strings, which generateHashFromServer sends as
        // pairs like "udf1=&".
        mPaymentParams.setUdf1("");
        mPaymentParams.setUdf2("");
        mPaymentParams.setUdf3("");
        mPaymentParams.setUdf4("");
        mPaymentParams.setUdf5("");
        // The salt is cleared so the hashes are always generated on the server side.
        salt = null;
        // With the server path, generateHashFromServer returns at once; the hashes arrive later on
        // the UI thread in GetHashesFromServerTask.onPostExecute, which continues the setup.
        if (salt == null) {// generate hash at server side
            generateHashFromServer(mPaymentParams);
        } else {// generate hash at sdk side
            generateHashFromSDK(mPaymentParams, Constant.ForPayuSlat);
        }

        // Reports this screen to analytics under the water-park card-payment label; nothing here
        // uses a result.
        Util.anaylic(AquaBookPaymentActivity.this, Constant.Analyticas_Activity, Constant.Analyticas_name_aquamagica + "Book Tickets - Card Payment");
        Constant constant = new Constant();
        constant.AddImpression(Constant.ee_funnel_proceed_to_payment, Constant.ee_funnel_proceed_to_payment, Constant.ee_brand_water_park, AquaBookPaymentActivity.this, Constant.Analyticas_name_aquamagica + "Book Tickets - Card Payment");

        // pos indexes netBankingList, the same list the spinner's adapter was built from, so the
        // stored code matches the bank name shown at that row.
        spinner_bank_netbank.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, android.view.View view, int pos, long id) {
                bankcode = netBankingList.get(pos).getBankCode();
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Same pairing for cash cards: pos indexes cashCardList, the list given to this spinner's
        // adapter.
        spinner_bank_cash_card.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, android.view.View view, int pos, long id) {
                cash_bankcode = cashCardList.get(pos).getBankCode();
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Reads the order extras, creates both dialogs, opens the Adlabs preferences, binds the views
     * and fills the expiry spinners. Without extras, order_id, amount and uid keep their
     * empty-string defaults.
     */
    @Override
    public void init() {
        getActionBar().hide();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            order_id = bundle.getString("order_id");
            amount = bundle.getString("amount");
            uid = bundle.getString("uid");
        }
        pDialog = new ProgressDialog(AquaBookPaymentActivity.this);
        this.dialog = new ProgressDialog(AquaBookPaymentActivity.this);
        mediaPrefs = getSharedPreferences("Adlabs", Context.MODE_PRIVATE);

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
        IksulaPincodeImpl pincodeimpl = new IksulaPincodeImpl(AquaBookPaymentActivity.this);
        // Looks up the saved booking pincode; a non-empty result means cash on delivery is
        // offered. Otherwise the COD row is greyed, relabelled and disabled, and the proceed
        // branch in onClick re-runs the same lookup before posting a COD order.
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
        spinner_month = (Spinner) findViewById(R.id.auto_expiry_month);
        spinner_year = (Spinner) findViewById(R.id.auto_expiry_year);
        spinner_bank_cash_card = (Spinner) findViewById(R.id.auto_bank_cash_card);
        spinner_bank_netbank = (Spinner) findViewById(R.id.auto_bank_netbank);
        // An amount of "1500" shows "CART TOTAL: 1500 INR"; the string is shown exactly as passed,
        // with no formatting.
        txt_cart_total.setText("CART TOTAL: " + amount + " INR");

        // Two-digit month labels, passed as they stand to setExpiryMonth in PayByCreditCard.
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
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(AquaBookPaymentActivity.this, R.layout.spinner_item, months);

        // Drop down layout style
        dataAdapter.setDropDownViewResource(R.layout.spinner_item);

        // attaching data adapter to spinner
        spinner_month.setAdapter(dataAdapter);

        List<String> years = new ArrayList<String>();
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);

        // Offers the current year and the next thirty: for current year Y the list holds Y through
        // Y+30, 31 entries, and the chosen text goes to setExpiryYear.
        for (int i = year; i <= year + 30; i++) {
            years.add("" + i);
        }
        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(AquaBookPaymentActivity.this, R.layout.spinner_item, years);

        // Drop down layout style
        dataAdapter1.setDropDownViewResource(R.layout.spinner_item);

        // attaching data adapter to spinner
        spinner_year.setAdapter(dataAdapter1);

    }

    /**
     * The back row, proceed and each method tab share this activity as click listener; onClick
     * tells them apart by view id.
     */
    @Override
    public void setListener() {
        txt_proceed.setOnClickListener(this);
        linear_back.setOnClickListener(this);
        txt_credit_card.setOnClickListener(this);
        txt_netbank.setOnClickListener(this);
        txt_pay_you.setOnClickListener(this);
        txt_cash_card.setOnClickListener(this);
        txt_cash_on_delivery.setOnClickListener(this);
    }

    /**
     * Toggles a method tab or acts on proceed. Each tab calls otherClose, then either opens its
     * panel and records its label, or, when that label was already selected, closes it and clears
     * check_payment. Tapping Net Banking twice gives "Net Banking" then ""; tapping Credit Card
     * then Net Banking hides the card panel and leaves "Net Banking".
     */
    @Override
    public void onClick(View v) {
        // Checked on every click but read only by the cash-on-delivery proceed branch.
        boolean isNetAvailable = UtilityService.checkInternetConnection(AquaBookPaymentActivity.this);
        switch (v.getId()) {
            case R.id.linear_back:
                AquaBookPaymentActivity.this.finish();
                break;
            case R.id.txt_credit_card:
                otherClose();
                if (!check_payment.equals("Credit Card")) {
                    lin_credit_card.setVisibility(View.VISIBLE);
                    show_credit_card = 1;
                    check_payment = "Credit Card";
                } else {
                    lin_credit_card.setVisibility(View.GONE);
                    show_credit_card = 0;
                    check_payment = "";
                }
                break;
            case R.id.txt_cash_card:
                otherClose();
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
                otherClose();
                // Cash on delivery has no panel; its selection shows only as the row's background
                // colour, which otherClose resets to white.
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
            case R.id.txt_pay_you:
                otherClose();
                // PayU Money both opens its panel and tints its row; otherClose undoes both.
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
            case R.id.txt_netbank:
                otherClose();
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
            case R.id.txt_proceed:
                // Empty check_payment means no method is selected, so only the toast is shown.
                if (check_payment.length() > 0) {
                    if (check_payment.equals("Cash On Delivery")) {
                        if (isNetAvailable == true) {
                            // The pincode is looked up again from preferences, so a COD order is
                            // posted only when the saved pincode has a match at submit time.
                            IksulaPincodeImpl pincodeimpl = new IksulaPincodeImpl(AquaBookPaymentActivity.this);
                            List<IksulaPackageData> list_pin = pincodeimpl.getpincode(mediaPrefs.getString("SharedPreferences_Book_Pin_Code", ""));
                            if (list_pin.size() > 0) {
                                new SendPaymentDetail().execute();
                            } else {
                                Toast.makeText(AquaBookPaymentActivity.this, "COD is Not available", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(AquaBookPaymentActivity.this, R.string.internet_connection_unavailable, Toast.LENGTH_LONG).show();
                        }
                    } else if (check_payment.equals("Credit Card")) {
                        // Each online method starts from fresh common params carrying the stored
                        // payment hash; the PayBy method adds its own fields, turns them into post
                        // data and opens the web view.
                        PayByCreditCard(getReadyForPayment());
                    } else if (check_payment.equals("Net Banking")) {
                        PayByNetBanking(getReadyForPayment());
                    } else if (check_payment.equals("Cash Card")) {
                        PayByCashCard(getReadyForPayment());
                    } else if (check_payment.equals("Pay You Money")) {
                        PayByPayUMoney(getReadyForPayment());
                    }
                } else {
                    Toast.makeText(AquaBookPaymentActivity.this, "Please Select Payment Method", Toast.LENGTH_LONG).show();
                }
                break;
            default:
                break;


        }
    }

    /**
     * Hides every method panel and resets both tinted rows to white, so the caller can then
     * reapply just its own state. check_payment and the show flags are left untouched.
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
     * Second setup step, reached once payuHash holds a payment hash. It asks PayU for the
     * merchant's payment options using the payment_related_details_for_mobile_sdk hash; the answer
     * arrives in onPaymentRelatedDetailsResponse.
     */
    public void afterHashGenerate() {

        PaymentParams mPaymentParams = new PaymentParams();
        mPaymentParams.setKey(Constant.ForPayuKey);
        mPaymentParams.setAmount(amount);
        mPaymentParams.setProductInfo(Constant.Imagica_Pass);
        mPaymentParams.setFirstName(mediaPrefs.getString("SharedPreferences_Book_First_Name", ""));
        mPaymentParams.setEmail(mediaPrefs.getString("SharedPreferences_Book_Email", ""));
        mPaymentParams.setLastName(mediaPrefs.getString("SharedPreferences_Book_Last_Name", ""));
        mPaymentParams.setPhone(mediaPrefs.getString("SharedPreferences_Book_Phone", ""));
        mPaymentParams.setTxnId(order_id);
        mPaymentParams.setSurl(Constant.SUrl);
        mPaymentParams.setFurl(Constant.FUrl);
        mPaymentParams.setUdf1("");
        mPaymentParams.setUdf2("");
        mPaymentParams.setUdf3("");
        mPaymentParams.setUdf4("");
        mPaymentParams.setUdf5("");

        /**
         * Submitting all payment related details to payu to fetch the relevant details
         */
        mPaymentParams.setHash(payuHash.getPaymentHash());

        /**
         * Get merchant wallets and other useful information related with other supported payment modes like credit card / debit card, nb etc.
         */
        MerchantWebService merchantWebService = new MerchantWebService();
        merchantWebService.setKey(mPaymentParams.getKey());
        merchantWebService.setCommand("payment_related_details_for_mobile_sdk");
        // Falls back to "default", the same fallback generateHashFromServer sends as
        // user_credentials, so var1 matches the value the stored hash was requested for.
        merchantWebService.setVar1(mPaymentParams.getUserCredentials() == null ? "default" : mPaymentParams.getUserCredentials());
        merchantWebService.setHash(payuHash.getPaymentRelatedDetailsForMobileSdkHash());
        PostData postData = new MerchantWebServicePostParams(merchantWebService).getMerchantWebServicePostParams();
        // Code 0 means the SDK built the post body; any other code carries a message in getResult,
        // shown as a toast, and the bank spinners then get no adapters.
        if (postData.getCode() == 0) {
            // ok we got the post params, let make an api call to payu to fetch the payment related details
            payuConfig.setData(postData.getResult());
            // The environment comes from Constant.ForPayuEnv, the same value every PayBy method
            // sets.
            payuConfig.setEnvironment(Constant.ForPayuEnv);
            GetPaymentRelatedDetailsTask paymentRelatedDetailsForMobileSdkTask = new GetPaymentRelatedDetailsTask(this);
            paymentRelatedDetailsForMobileSdkTask.execute(payuConfig);
        } else {
            Toast.makeText(AquaBookPaymentActivity.this, postData.getResult(), Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Builds the common params at proceed time from the current extras and preferences, with the
     * payment hash from payuHash and one-click payment off. A new object on each call keeps card
     * or bank fields of an earlier attempt out of the next one.
     */
    public PaymentParams getReadyForPayment() {
        PaymentParams mPaymentParams = new PaymentParams();
        mPaymentParams.setKey(Constant.ForPayuKey);
        mPaymentParams.setAmount(amount);
        mPaymentParams.setProductInfo(Constant.Imagica_Pass);
        mPaymentParams.setFirstName(mediaPrefs.getString("SharedPreferences_Book_First_Name", ""));
        mPaymentParams.setEmail(mediaPrefs.getString("SharedPreferences_Book_Email", ""));
        mPaymentParams.setLastName(mediaPrefs.getString("SharedPreferences_Book_Last_Name", ""));
        mPaymentParams.setPhone(mediaPrefs.getString("SharedPreferences_Book_Phone", ""));
        mPaymentParams.setTxnId(order_id);
        mPaymentParams.setSurl(Constant.SUrl);
        mPaymentParams.setFurl(Constant.FUrl);
        mPaymentParams.setUdf1("");
        mPaymentParams.setUdf2("");
        mPaymentParams.setUdf3("");
        mPaymentParams.setUdf4("");
        mPaymentParams.setUdf5("");
        mPaymentParams.setHash(payuHash.getPaymentHash());
        mPaymentParams.setEnableOneClickPayment(0);
        return mPaymentParams;

    }
    /**
     * Copies the typed card details and chosen expiry into the params and asks the SDK for "CC"
     * post data. The cardholder field fills both card name and name on card. On code 0 the data
     * goes, in a PayuConfig, to AquaBookPaymentWebViewActivity under request code 100; otherwise
     * the SDK's message is toasted.
     */
    public void PayByCreditCard(PaymentParams mPaymentParams) {
        mPaymentParams.setCardNumber(edit_card_number.getText().toString());
        mPaymentParams.setCardName(edit_card_name.getText().toString());
        mPaymentParams.setNameOnCard(edit_card_name.getText().toString());
        // Spinner text such as "07" and a four-digit year; the empty-string prefix only makes the
        // expression a String.
        mPaymentParams.setExpiryMonth("" + spinner_month.getSelectedItem().toString());
        mPaymentParams.setExpiryYear("" + spinner_year.getSelectedItem().toString());
        mPaymentParams.setCvv(edit_cvv.getText().toString());
        mPaymentParams.setEnableOneClickPayment(0);

        // Call the api to return you the relevant params
        PostData postData = new PaymentPostParams(mPaymentParams, "CC").getPaymentPostParams();
        if (postData.getCode() == 0) {
            PayuConfig payuConfig = new PayuConfig();
            payuConfig.setEnvironment(Constant.ForPayuEnv);
            payuConfig.setData(postData.getResult());

            // Lets set the webview
            Intent intent = new Intent(AquaBookPaymentActivity.this, AquaBookPaymentWebViewActivity.class);
            // uid travels with the config, so the web view activity receives the booking's uid.
            intent.putExtra("uid", ""+uid);
            intent.putExtra("payuConfig", payuConfig);
            startActivityForResult(intent, 100);

        } else {
            Toast.makeText(AquaBookPaymentActivity.this, postData.getResult(), Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Uses the bank recorded from the net-banking spinner and, if none was recorded, the first
     * bank of the loaded list. When the list never loaded, the code stays empty and is still
     * handed to the SDK, whose PostData code decides whether the web view opens.
     */
    public void PayByNetBanking(PaymentParams mPaymentParams) {
        if (bankcode.length() <= 0) {
            if (netBankingList != null && netBankingList.size() > 0) {
                bankcode = netBankingList.get(0).getBankCode();
            }
        }
        mPaymentParams.setBankCode(bankcode);
        // Call the api to return you the relevant params
        PostData postData = new PaymentPostParams(mPaymentParams, "NB").getPaymentPostParams();
        if (postData.getCode() == 0) {
            PayuConfig payuConfig = new PayuConfig();
            payuConfig.setEnvironment(Constant.ForPayuEnv);
            payuConfig.setData(postData.getResult());

            // Lets set the webview
            Intent intent = new Intent(AquaBookPaymentActivity.this, AquaBookPaymentWebViewActivity.class);
            intent.putExtra("uid", ""+uid);
            intent.putExtra("payuConfig", payuConfig);
            startActivityForResult(intent, 100);

        } else {
            Toast.makeText(AquaBookPaymentActivity.this, postData.getResult(), Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Same flow as net banking, but with cashCardList, cash_bankcode and the "CASH" mode.
     */
    public void PayByCashCard(PaymentParams mPaymentParams) {
        if (cash_bankcode.length() <= 0) {
            if (cashCardList != null && cashCardList.size() > 0) {
                cash_bankcode = cashCardList.get(0).getBankCode();
            }
        }
        mPaymentParams.setBankCode(cash_bankcode);

        // Call the api to return you the relevant params
        PostData postData = new PaymentPostParams(mPaymentParams, "CASH").getPaymentPostParams();
        if (postData.getCode() == 0) {
            PayuConfig payuConfig = new PayuConfig();
            payuConfig.setEnvironment(Constant.ForPayuEnv);
            payuConfig.setData(postData.getResult());

            // Lets set the webview
            Intent intent = new Intent(AquaBookPaymentActivity.this, AquaBookPaymentWebViewActivity.class);
            intent.putExtra("payuConfig", payuConfig);
            intent.putExtra("uid", ""+uid);
            startActivityForResult(intent, 100);

        } else {
            Toast.makeText(AquaBookPaymentActivity.this, postData.getResult(), Toast.LENGTH_LONG).show();
        }
    }
    /**
     * PayU Money takes no bank, so the code is set to empty before building "PAYU_MONEY" post
     * data.
     */
    public void PayByPayUMoney(PaymentParams mPaymentParams) {
        mPaymentParams.setBankCode("");

        // Call the api to return you the relevant params
        PostData postData = new PaymentPostParams(mPaymentParams, "PAYU_MONEY").getPaymentPostParams();
        if (postData.getCode() == 0) {
            PayuConfig payuConfig = new PayuConfig();
            payuConfig.setEnvironment(Constant.ForPayuEnv);
            payuConfig.setData(postData.getResult());

            // Lets set the webview
            Intent intent = new Intent(AquaBookPaymentActivity.this, AquaBookPaymentWebViewActivity.class);
            intent.putExtra("uid", ""+uid);
            intent.putExtra("payuConfig", payuConfig);
            startActivityForResult(intent, 100);

        } else {
            Toast.makeText(AquaBookPaymentActivity.this, postData.getResult(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * This method generates hash from server.
     *
     * @param mPaymentParams payments params used for hash generation
     */
    public void generateHashFromServer(PaymentParams mPaymentParams) {
        // lets create the post params
        StringBuffer postParamsBuffer = new StringBuffer();
        // Builds a form body of key=value pairs with concatParams; optional fields that are null
        // go out empty, and user_credentials falls back to "default". For key K and amount 100 the
        // body starts "key=K&amount=100&".
        postParamsBuffer.append(concatParams("key", mPaymentParams.getKey()));
        postParamsBuffer.append(concatParams("amount", mPaymentParams.getAmount()));
        postParamsBuffer.append(concatParams("txnid", mPaymentParams.getTxnId()));
        postParamsBuffer.append(concatParams("email", null == mPaymentParams.getEmail() ? "" : mPaymentParams.getEmail()));
        postParamsBuffer.append(concatParams("productinfo", mPaymentParams.getProductInfo()));
        postParamsBuffer.append(concatParams("firstname", null == mPaymentParams.getFirstName() ? "" : mPaymentParams.getFirstName()));
        postParamsBuffer.append(concatParams("lastname", null == mPaymentParams.getLastName() ? "" : mPaymentParams.getLastName()));
        postParamsBuffer.append(concatParams("phone", null == mPaymentParams.getPhone() ? "" : mPaymentParams.getPhone()));
        postParamsBuffer.append(concatParams("udf1", null == mPaymentParams.getUdf1() ? "" : mPaymentParams.getUdf1()));
        postParamsBuffer.append(concatParams("udf2", null == mPaymentParams.getUdf2() ? "" : mPaymentParams.getUdf2()));
        postParamsBuffer.append(concatParams("udf3", null == mPaymentParams.getUdf3() ? "" : mPaymentParams.getUdf3()));
        postParamsBuffer.append(concatParams("udf4", null == mPaymentParams.getUdf4() ? "" : mPaymentParams.getUdf4()));
        postParamsBuffer.append(concatParams("udf5", null == mPaymentParams.getUdf5() ? "" : mPaymentParams.getUdf5()));
        postParamsBuffer.append(concatParams("user_credentials", mPaymentParams.getUserCredentials() == null ? "default" : mPaymentParams.getUserCredentials()));

        // offer_key and card_bin are appended only when set, so the server sees them only for an
        // offer or a known card bin.
        if (null != mPaymentParams.getOfferKey())
            postParamsBuffer.append(concatParams("offer_key", mPaymentParams.getOfferKey()));

        if(cardBin != null)
            postParamsBuffer.append(concatParams("card_bin", cardBin));
        // Drops the '&' that concatParams leaves after the last pair: "key=K&amount=100&" becomes
        // "key=K&amount=100".
        String postParams = postParamsBuffer.charAt(postParamsBuffer.length() - 1) == '&' ? postParamsBuffer.substring(0, postParamsBuffer.length() - 1).toString() : postParamsBuffer.toString();

        // The POST runs off the UI thread; this method returns before any hash exists.
        GetHashesFromServerTask getHashesFromServerTask = new GetHashesFromServerTask();
        getHashesFromServerTask.execute(postParams);
    }

    /**
     * This AsyncTask generates hash from server.
     */
    class GetHashesFromServerTask extends AsyncTask<String, String, PayuHashes> {
        /**
         * Posts the body to Constant.PaymentHash and copies each known hash name from the JSON
         * reply into a PayuHashes. A URL, protocol, I/O or JSON failure is caught, the dialog
         * dismissed, and the partly filled or empty PayuHashes returned; onPostExecute spots this
         * by its null payment hash.
         */
        @Override
        protected PayuHashes doInBackground(String... postParams) {
            PayuHashes payuHashes = new PayuHashes();
            try {
                URL url = new URL(Constant.PaymentHash);
                String postParam = postParams[0];
                byte[] postParamsByte = postParam.getBytes("UTF-8");

                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                // Content-Length is the UTF-8 byte count rather than the character count, so
                // non-ASCII names or emails are measured correctly.
                conn.setRequestProperty("Content-Length", String.valueOf(postParamsByte.length));
                conn.setDoOutput(true);
                conn.getOutputStream().write(postParamsByte);

                InputStream responseInputStream;
                int responseCode = conn.getResponseCode();
                // A 4xx reply that has an error body is read from the error stream so its JSON is
                // still parsed; other codes use the normal stream, which throws IOException for
                // 5xx and ends in the catch.
                if (responseCode >= 400 && responseCode < 500 && conn.getErrorStream() != null)
                    responseInputStream = conn.getErrorStream();
                else
                    responseInputStream = conn.getInputStream();

                StringBuffer responseStringBuffer = new StringBuffer();
                byte[] byteContainer = new byte[1024];
                // Reads 1 KB chunks until read returns -1, appending each chunk as text.
                for (int i; (i = responseInputStream.read(byteContainer)) != -1; ) {
                    responseStringBuffer.append(new String(byteContainer, 0, i));
                }

                JSONObject response = new JSONObject(responseStringBuffer.toString());

                Iterator<String> payuHashIterator = response.keys();
                // Keys are matched one by one; unknown names hit default and are skipped, so extra
                // fields in the reply don't break the parse.
                while (payuHashIterator.hasNext()) {
                    String key = payuHashIterator.next();
                    switch (key) {
                        case "payment_hash":
                            payuHashes.setPaymentHash(response.getString(key));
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

            } catch (MalformedURLException e) {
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
            }
            return payuHashes;
        }

        /**
         * Runs on the UI thread: stores the hashes even when incomplete, closes the wait dialog,
         * and moves on to afterHashGenerate only when a payment hash arrived; otherwise the user
         * is told setup failed and the bank lists never load.
         */
        @Override
        protected void onPostExecute(PayuHashes payuHashes) {
            super.onPostExecute(payuHashes);
            payuHash = payuHashes;
            pDialog.dismiss();
            if (payuHashes.getPaymentHash() == null) {
                Toast.makeText(AquaBookPaymentActivity.this, "Unable to set up payment. Please try again.", Toast.LENGTH_LONG).show();
                return;
            }
            afterHashGenerate();
        }
    }

    /**
     * Returns one form pair with the value percent-encoded and a trailing '&':
     * concatParams("email", "a b@x") gives "email=a%20b%40x&".
     */
    protected String concatParams(String key, String value) {
        return key + "=" + Uri.encode(value) + "&";
    }

    /**
     * This method is called when payment related options with respect to a merchant key is available
     */
    @Override
    public void onPaymentRelatedDetailsResponse(PayuResponse mPayuResponse) {

        // Keeps the response and loads the net-banking and cash-card banks into their spinners; a
        // null or empty list leaves that spinner without an adapter, and the PayBy fallbacks then
        // find no first entry.
        this.mPayuResponse = mPayuResponse;
        netBankingList = new ArrayList<PaymentDetails>();
        netBankingList = this.mPayuResponse.getNetBanks();
        if (netBankingList != null && netBankingList.size() > 0) {
            PayUNetBankingAdapter adapter_for_netbank = new PayUNetBankingAdapter(AquaBookPaymentActivity.this, netBankingList);
            spinner_bank_netbank.setAdapter(adapter_for_netbank);
        }
        cashCardList = new ArrayList<PaymentDetails>();
        cashCardList = this.mPayuResponse.getCashCard();
        if (cashCardList != null && cashCardList.size() > 0) {
            PayUNetBankingAdapter adapter_for_store = new PayUNetBankingAdapter(AquaBookPaymentActivity.this, cashCardList);
            spinner_bank_cash_card.setAdapter(adapter_for_store);
        }

    }

    /**
     * This adapter is used for the cash card spinner and netbanking bank spinner population.
     */
    class PayUNetBankingAdapter extends BaseAdapter {
        /**
         * Holds the list it was given, not a copy, so getView and the selection listeners index
         * the same entries.
         */
        Context mContext;
        ArrayList<PaymentDetails> mNetBankingList;

        public PayUNetBankingAdapter(Context context, ArrayList<PaymentDetails> netBankingList) {
            this.mContext = context;
            this.mNetBankingList = netBankingList;
        }

        @Override
        public int getCount() {
            return mNetBankingList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns a boxed 0 instead of an item when no list is held; item ids are always 0, so
            // callers work by position.
            return mNetBankingList == null ? 0 : mNetBankingList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Inflates spinner_item only when no view is recycled and caches its txt_spinner TextView
         * in a holder kept as the view's tag, so reused rows skip findViewById. BaseAdapter's
         * default drop-down view also comes from here. Rows show only the bank name; listeners
         * read the code by position.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View mView = convertView;
            NetbankingViewHolder netbankingViewHolder;
            if (mView == null) {
                LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                mView = layoutInflater.inflate(R.layout.spinner_item, null);
                netbankingViewHolder = new NetbankingViewHolder(mView);
                mView.setTag(netbankingViewHolder);

            } else {
                netbankingViewHolder = (NetbankingViewHolder) mView.getTag();
            }

            PaymentDetails paymentDetails = mNetBankingList.get(position);
            netbankingViewHolder.netbankingTextView.setText(paymentDetails.getBankName());

            return mView;
        }

        class NetbankingViewHolder {
            TextView netbankingTextView;

            NetbankingViewHolder(View view) {
                netbankingTextView = (TextView) view.findViewById(R.id.txt_spinner);
            }
        }
    }

    /**
     * Scale animation that also moves the view's bottom margin between two values each frame,
     * optionally hiding the view at the end. The view must carry LinearLayout.LayoutParams, and
     * its height is read once, here.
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

            int height = mView.getHeight();

            // For height 100, bottom margin 0, fromY 1 and toY 0: from = 100 + 0 - 100 = 0, and to
            // = (0 - (0 + 0)) - 100 = -100.
            mMarginBottomFromY = (int) (height * fromY) + mLayoutParams.bottomMargin - height;
            mMarginBottomToY = (int) (0 - ((height * toY) + mLayoutParams.bottomMargin)) - height;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            if (interpolatedTime < 1.0f) {
                // Linear interpolation between the two margins: with the numbers above, time 0.5
                // gives 0 + (-100 - 0) * 0.5 = -50. The parent relayouts each frame so the new
                // margin takes effect.
                int newMarginBottom = mMarginBottomFromY + (int) ((mMarginBottomToY - mMarginBottomFromY) * interpolatedTime);
                mLayoutParams.setMargins(mLayoutParams.leftMargin, mLayoutParams.topMargin, mLayoutParams.rightMargin, newMarginBottom);
                mView.getParent().requestLayout();
            } else if (mVanishAfter) {
                mView.setVisibility(View.GONE);
            }
        }
    }

    // Used before Payment Success
    protected class SendPaymentDetail extends AsyncTask<String, String, String> {

        /**
         * Shows the wait dialog before the COD post; unlike during hash setup, the user can cancel
         * this one.
         */
        @Override
        protected void onPreExecute() {
            // Things to be done before execution of long running operation. For
            // example showing ProgessDialog
            super.onPreExecute();
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        /**
         * Posts the COD order to Constant.SERVER_URL_Iksula_payment as a form body of device,
         * payment_data[...] and profile_data[...] fields, and returns the reply text, or "" when
         * reading fails.
         */
        @Override
        protected String doInBackground(String... params) {
            StringBuffer result = new StringBuffer("");
            String android_id = Settings.Secure.getString(getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            URL url = null;
            try {
                url = new URL(Constant.SERVER_URL_Iksula_payment);
            } catch (MalformedURLException e1) {
                e1.printStackTrace();
            }
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) url.openConnection();
                // Read and connect timeouts are 240000 ms, four minutes each.
                conn.setReadTimeout(240000);
                conn.setConnectTimeout(240000);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded");
                conn.setDoInput(true);
                conn.setDoOutput(true);

            } catch (IOException e) {
                e.printStackTrace();
            }
            // Uri.Builder encodes each name and value, so bracketed names like payment_data[uid]
            // go out with percent-encoded brackets, and getEncodedQuery yields the finished body
            // without a leading '?'.
            Uri.Builder builder = new Uri.Builder();
            try {
                builder.appendQueryParameter("os_version", Build.VERSION.RELEASE);
                builder.appendQueryParameter("os_name", Constant.getOSName());
                builder.appendQueryParameter("device_name", Constant.getDeviceName());
                builder.appendQueryParameter("deviceid", Constant.getDeviceId(AquaBookPaymentActivity.this));
                builder.appendQueryParameter("payment_data[uid]", uid);
                builder.appendQueryParameter("payment_data[mobile_number]", mediaPrefs.getString("SharedPreferences_Book_Phone", ""));
                builder.appendQueryParameter("payment_data[username]", mediaPrefs.getString("SharedPreferences_Book_Phone", ""));//Currently set user name as phone
                builder.appendQueryParameter("payment_data[password]", android_id);//Currently set android_id
                builder.appendQueryParameter("payment_data[amount]", ""+amount);
                builder.appendQueryParameter("payment_data[order_id]", order_id);
                builder.appendQueryParameter("payment_data[currency_code]", "INR");
                // Only cash on delivery adds a payment mode and remote status; the status field
                // below is sent as success on every run of this task.
                if (check_payment.equals("Cash On Delivery")) {
                    builder.appendQueryParameter("payment_data[payment_mode]", "cod");
                    builder.appendQueryParameter("payment_data[remote_status]", "COD");
                }
                builder.appendQueryParameter("payment_data[status]", "success");
                // profile_data
                builder.appendQueryParameter("profile_data[uid]", uid);
                builder.appendQueryParameter("profile_data[name_title]", mediaPrefs.getString("SharedPreferences_Book_Title", ""));
                builder.appendQueryParameter("profile_data[first_name]", mediaPrefs.getString("SharedPreferences_Book_First_Name", ""));
                builder.appendQueryParameter("profile_data[last_name]", mediaPrefs.getString("SharedPreferences_Book_Last_Name", ""));
                builder.appendQueryParameter("profile_data[email_id]", mediaPrefs.getString("SharedPreferences_Book_Email", ""));
                // The saved date of birth passes through Util.convertDatemember before sending.
                builder.appendQueryParameter("profile_data[dob]", Util.convertDatemember(mediaPrefs.getString("SharedPreferences_Book_DOB", "")));
                builder.appendQueryParameter("profile_data[mob_num]", mediaPrefs.getString("SharedPreferences_Book_Phone", ""));
                builder.appendQueryParameter("profile_data[address]", mediaPrefs.getString("SharedPreferences_Book_Address", ""));
                builder.appendQueryParameter("profile_data[postal_code]", mediaPrefs.getString("SharedPreferences_Book_Pin_Code", ""));
                builder.appendQueryParameter("profile_data[country]", "In");
                builder.appendQueryParameter("profile_data[state]", mediaPrefs.getString("SharedPreferences_Book_State", ""));

                builder.appendQueryParameter("profile_data[city]", mediaPrefs.getString("SharedPreferences_Book_City", ""));

                builder.appendQueryParameter("profile_data[order_id]", order_id);
                // The same saved infant value, default "0", fills both infant fields.
                builder.appendQueryParameter("profile_data[clickfor_infant]", mediaPrefs.getString("SharedPreferences_Book_Infant", "0"));
                builder.appendQueryParameter("profile_data[num_infant]", mediaPrefs.getString("SharedPreferences_Book_Infant", "0"));
            } catch (Exception e) {
                e.printStackTrace();
            }


            String query = builder.build().getEncodedQuery();
            try {
                // Writes the body as UTF-8 and closes the stream before asking for the response
                // code.
                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(query);
                writer.flush();
                writer.close();
                os.close();

                conn.connect();
            } catch (Exception e) {
                e.printStackTrace();
            }

            BufferedReader in = null;
            StringBuilder sb = new StringBuilder();
            try {
                String line;
                int responseCode = conn.getResponseCode();
                // Same stream choice as the hash task: a 4xx reply with a body is read from the
                // error stream so a server message can reach onPostExecute.
                if (responseCode >= 400 && responseCode < 500 && conn.getErrorStream() != null)
                    in = new BufferedReader(new InputStreamReader(
                            conn.getErrorStream()));
                else
                    in = new BufferedReader(new InputStreamReader(
                            conn.getInputStream()));
                // readLine drops line breaks, so the reply is joined into one line, which leaves
                // JSON parsing unaffected.
                while ((line = in.readLine()) != null) {
                    sb.append(line);
                }
                result.append(sb.toString());
                in.close();

            } catch (IOException e) {
                pDialog.dismiss();
                e.printStackTrace();
            }
            return result.toString();
        }

        /**
         * Treats a reply that parses as a JSON object as an accepted order: opens
         * AquaTransSuccessActivity in a cleared task and finishes this screen. Any other reply
         * falls into the catch, which tries to read it as a JSON array and shows its first string
         * in a dialog.
         */
        @Override
        protected void onPostExecute(String jsonText) {
            try {
                Log.i("Response_adlab_date_for_iksula_payment", jsonText);
                // A JSON object response means the order was accepted
                new JSONObject(jsonText.trim());
                Intent i = new Intent(AquaBookPaymentActivity.this, AquaTransSuccessActivity.class);
                // For order_id "A1" and amount "500" the extra is "txnid=A1&amp;amount=500", with
                // the ampersand written as the HTML entity.
                i.putExtra("pnr", "txnid=" + order_id + "&amp;amount=" + amount);
                // NEW_TASK with CLEAR_TASK empties the back stack, so back from the success screen
                // cannot return to payment.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
                AquaBookPaymentActivity.this.finish();
                pDialog.dismiss();

            } catch (Exception e) {
                try {
                    // An array reply shows its first element; a reply that is neither object nor
                    // array, including "" after a read failure, only logs the error and closes the
                    // dialog.
                    String show_toast_error = new JSONArray(jsonText).getString(0);
                    Util.showDialogforCustome(show_toast_error, AquaBookPaymentActivity.this);

                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                pDialog.dismiss();
                Log.e("GetBearerTokenTask", "Error:" + e.getMessage());
            }
        }
    }
    /**
     * This method generates the hashes on the client using the SDK checksum.
     */
    public void generateHashFromSDK(PaymentParams mPaymentParams, String Salt) {
        // Computes the hashes on the device with PayUChecksum using the salt field, filling the
        // same slots the server path fills, then goes straight on to afterHashGenerate on the
        // calling thread. Each result is stored only when its PostData code is 0.
        PayuHashes payuHashes = new PayuHashes();
        postData = new PostData();

        // payment hash;
        checksum = null;
        checksum = new PayUChecksum();
        // The payment hash takes amount, key, txnid, email, salt, productinfo, firstname and udf1
        // to udf5 from the params; last name and phone are not part of it.
        checksum.setAmount(mPaymentParams.getAmount());
        checksum.setKey(mPaymentParams.getKey());
        checksum.setTxnid(mPaymentParams.getTxnId());
        checksum.setEmail(mPaymentParams.getEmail());
        checksum.setSalt(salt);
        checksum.setProductinfo(mPaymentParams.getProductInfo());
        checksum.setFirstname(mPaymentParams.getFirstName());
        checksum.setUdf1(mPaymentParams.getUdf1());
        checksum.setUdf2(mPaymentParams.getUdf2());
        checksum.setUdf3(mPaymentParams.getUdf3());
        checksum.setUdf4(mPaymentParams.getUdf4());
        checksum.setUdf5(mPaymentParams.getUdf5());

        postData = checksum.getHash();
        if (postData.getCode() == 0) {
            payuHashes.setPaymentHash(postData.getResult());
        }

        // payment related details hash
        userCredentials = userCredentials == null ? "default" : userCredentials;
        postData = calculateHash(key, "payment_related_details_for_mobile_sdk", userCredentials, salt);
        if (postData != null && postData.getCode() == 0) {
            payuHashes.setPaymentRelatedDetailsForMobileSdkHash(postData.getResult());
        }

        // vas hash
        postData = calculateHash(key, "vas_for_mobile_sdk", "default", salt);
        if (postData != null && postData.getCode() == 0) {
            payuHashes.setVasForMobileSdkHash(postData.getResult());
        }

        // merchant ibibo codes hash
        postData = calculateHash(key, "get_merchant_ibibo_codes", "default", salt);
        if (postData != null && postData.getCode() == 0) {
            payuHashes.setMerchantIbiboCodesHash(postData.getResult());
        }

        // Stored-card hashes are computed only when userCredentials is not "default".
        if (!userCredentials.contentEquals("default")) {
            // get user card
            postData = calculateHash(key, "get_user_cards", userCredentials, salt);
            if (postData != null && postData.getCode() == 0) {
                payuHashes.setStoredCardsHash(postData.getResult());
            }
            // save user card
            postData = calculateHash(key, "save_user_card", userCredentials, salt);
            if (postData != null && postData.getCode() == 0) {
                payuHashes.setSaveCardHash(postData.getResult());
            }

            // delete user card
            postData = calculateHash(key, "delete_user_card", userCredentials, salt);
            if (postData != null && postData.getCode() == 0) {
                payuHashes.setDeleteCardHash(postData.getResult());
            }

            // edit user card
            postData = calculateHash(key, "edit_user_card", userCredentials, salt);
            if (postData != null && postData.getCode() == 0) {
                payuHashes.setEditCardHash(postData.getResult());
            }
        }

        // Both offer blocks run only when the params carry an offer key, and both write to the
        // check-offer-status slot.
        if (null != mPaymentParams.getOfferKey()) {
            postData = calculateHash(key, "offer_key", mPaymentParams.getOfferKey(), salt);
            if (postData.getCode() == 0) {
                payuHashes.setCheckOfferStatusHash(postData.getResult());
            }
        }

        if (null != mPaymentParams.getOfferKey()) {
            postData = calculateHash(key, "check_offer_status", mPaymentParams.getOfferKey(), salt);
            if (postData != null && postData.getCode() == 0) {
                payuHashes.setCheckOfferStatusHash(postData.getResult());
            }
        }



        // set the hash values in the response
        payuHash = payuHashes;
        pDialog.dismiss();
        afterHashGenerate();
    }
    /**
     * This method generates the hashes with respect to parameters used in this method.
     */
    private PostData calculateHash(String key, String command, String userCredentials, String salt) {

        // Builds a fresh checksum for one web-service command, with userCredentials or an offer
        // key as var1, and returns the SDK's PostData; code 0 means getResult holds the hash.
        checksum = null;
        checksum = new PayUChecksum();
        checksum.setKey(key);
        checksum.setCommand(command);
        checksum.setVar1(userCredentials);
        checksum.setSalt(salt);
        return checksum.getHash();
    }

}
