/*
 * Runs the checkout payment screen: it reads an order from the launching intent and booking
 * details from shared preferences, then lets the user pick one payment method and submit it. On
 * start it shows a progress dialog and posts the order fields to a server for hashes
 * (generateHashFromServer, then GetHashesFromServerTask). Their result goes into payuHash, and
 * afterHashGenerate uses it to ask the PayU SDK for bank lists, which arrive in
 * onPaymentRelatedDetailsResponse and fill the two bank spinners. Tapping Proceed dispatches on
 * check_payment: card, net banking, cash card and PayU Money build SDK post data and open
 * BookPaymentWebViewActivity, while cash on delivery posts the order through SendPaymentDetail and
 * opens TransSuccessActivity on a JSON-object reply.
 */
package in.sylanor.adlabs;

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
import android.provider.Settings;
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

public class BookPaymentActivity extends Activity implements
		InitInterface, View.OnClickListener , PaymentRelatedDetailsListener {
	/**
	 * Validation flag for the Credit Card branch of onClick; each check sets it again, so it only
	 * reflects the most recent Proceed press.
	 */
	boolean error = false;
	private PostData postData;

	private TextView txt_credit_card;
	private TextView txt_netbank;
	private TextView txt_pay_you;
	private TextView txt_cash_card;
	private TextView txt_cash_on_delivery;
	private TextView txt_header;
	private LinearLayout linear_back;
	public static TextView txt_proceed;
	public static TextView txt_cart_total;
	private LinearLayout lin_credit_card;
	private LinearLayout lin_cash_card;
	private LinearLayout lin_pay_you;
	private LinearLayout lin_netbank;
	private EditText edit_card_number;
	private EditText edit_card_name;
	private EditText edit_cvv;
	ProgressDialog pDialog;

	private ProgressDialog dialog = null;

	/**
	 * uid, amount and order_id are filled from the intent extras in init; they stay empty strings
	 * when the intent has no extras, but Bundle.getString yields null when extras exist without
	 * that key.
	 */
	private String uid = "";
	private String amount = "";
	private String order_id = "";
	/**
	 * Label of the open payment method, or "" when none is open; onClick uses it both as the
	 * toggle state and as the dispatch key for Proceed, and SendPaymentDetail reads it to add the
	 * COD fields.
	 */
	private String check_payment = "";
	/**
	 * Each show_ flag is 1 while its method is selected and 0 otherwise; onClick keeps them in
	 * step with check_payment.
	 */
	int show_credit_card = 0;
	int show_cash_card = 0;
	int show_pay_you = 0;
	int show_netbank = 0;
	int show_cod = 0;

	Spinner spinner_month;
	Spinner spinner_year;
	Spinner spinner_bank_netbank;
	Spinner spinner_bank_cash_card;

	/**
	 * Replaced by GetHashesFromServerTask.onPostExecute; afterHashGenerate, getReadyForPayment and
	 * PayByCreditCard read their hashes from this field, so they depend on that task having
	 * finished.
	 */
	PayuHashes payuHash = new PayuHashes();
	PayuConfig payuConfig = new PayuConfig();
	/**
	 * Both lists stay null until onPaymentRelatedDetailsResponse; the spinner listeners index into
	 * them by position and the PayBy methods fall back to their first entry.
	 */
	private ArrayList<PaymentDetails> netBankingList;
	private ArrayList<PaymentDetails> cashCardList;
	/**
	 * Bank codes picked in the spinners; an empty value makes PayByNetBanking or PayByCashCard use
	 * the first entry of the matching list.
	 */
	String bankcode = "";
	String cash_bankcode = "";
	/**
	 * onCreate sets this to null before testing it, so hashes always come from
	 * generateHashFromServer rather than being computed on the device.
	 */
	private String salt = Constant.ForPayuSlat;
	private String userCredentials = Constant.ForPayuKey + ":payutest@payu.in";
	private String key = Constant.ForPayuKey; 
	/**
	 * Assigned in init; holds the booking form values read under the "SharedPreferences_Book_"
	 * keys for the payment params, the pincode lookup and the COD upload.
	 */
	private static SharedPreferences mediaPrefs = null; 
	private PayUChecksum checksum;
	PayuResponse mPayuResponse;
	
	/**
	 * Sent as card_bin in the hash request only when it is non-null.
	 */
	private String cardBin; 
	/**
	 * A Spinner delivers onItemSelected for its initial selection as well as for user picks; these
	 * flags tell the first call apart so it only moves focus to the card number instead of opening
	 * the next picker.
	 */
	private boolean once = false;
	private boolean onceYear = false;
	/**
	 * The order of the steps matters: init must run before setListener and before the spinner
	 * listeners below, because it assigns the views and pDialog they use. The progress dialog
	 * stays up until the hash task's onPostExecute or one of its catch blocks dismisses it.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_book_payment);
		
		// Keeps the soft keyboard closed on entry, even though init requests focus on the card
		// number field.
		getWindow().setSoftInputMode(
			    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		init();
		setListener();
		pDialog.setMessage("Please wait...");
		pDialog.setIndeterminate(false);
		pDialog.setCancelable(false);
		pDialog.show();

		// These fields are posted to the hash server, and getReadyForPayment later rebuilds the
		// same fields separately for the real payment, so the two builders must stay in step for
		// the returned hashes to fit the request.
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
		// The udf values are set to empty strings, so generateHashFromServer sends empty values
		// rather than falling back for nulls.
		mPaymentParams.setUdf1("");
		mPaymentParams.setUdf2("");
		mPaymentParams.setUdf3("");
		mPaymentParams.setUdf4("");
		mPaymentParams.setUdf5("");

		salt = null;
		if (salt == null) {
			// hashes are generated on the server
			generateHashFromServer(mPaymentParams);
		}
		
		Util.anaylic(this, Constant.Analyticas_Activity,
				Constant.Analyticas_name_imagica+"Book Tickets - Card Payment");
		
		Constant constant = new Constant();
		constant.AddImpression(Constant.ee_funnel_proceed_to_payment, 
				Constant.ee_funnel_proceed_to_payment, 
				Constant.ee_brand_theme_park, this , 
				Constant.Analyticas_name_imagica+"Book Tickets - Card Payment");

		// This spinner has no adapter until bank lists arrive, so the callback only fires once
		// netBankingList holds the entries the adapter shows, and position maps straight into that
		// list.
		spinner_bank_netbank.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
						bankcode =  netBankingList.get(position).getBankCode();
					}
					@Override
					public void onNothingSelected(AdapterView<?> parent) {}
				});

		spinner_bank_cash_card.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
						cash_bankcode = cashCardList.get(position).getBankCode();
					}
					@Override
					public void onNothingSelected(AdapterView<?> parent) {}
				});

	}

	/**
	 * Reads the order extras, creates both progress dialogs, opens the "Adlabs" preferences, binds
	 * the views, sets the COD state from a pincode lookup and fills the expiry spinners.
	 */
	@Override
	public void init() {

		getActionBar().hide();

		Bundle extras = this.getIntent().getExtras();
		if (extras != null) {
			order_id = extras.getString("order_id");
			amount = extras.getString("amount");
			uid = extras.getString("uid");
		}

		pDialog = new ProgressDialog(this);
		dialog = new ProgressDialog(this);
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

		// COD is offered only when the lookup for the stored pin code returns at least one entry;
		// a disabled view delivers no clicks, so in the empty case the COD tile cannot be
		// selected.
		IksulaPincodeImpl pincodeimpl = new IksulaPincodeImpl(this);
		List<IksulaPackageData> list_pin = pincodeimpl.getpincode(mediaPrefs
				.getString("SharedPreferences_Book_Pin_Code", ""));

		if (list_pin.size() > 0) {
			txt_cash_on_delivery.setEnabled(true);
		} else {
			txt_cash_on_delivery.setBackgroundColor(getResources().getColor(
					R.color.payment_select_color));
			txt_cash_on_delivery
					.setText("COD is Not available in your pincode.");
			txt_cash_on_delivery.setTextColor(getResources().getColor(
					R.color.text_gray));
			txt_cash_on_delivery.setEnabled(false);
		}

		lin_credit_card = (LinearLayout) findViewById(R.id.lin_credit_card);
		lin_cash_card = (LinearLayout) findViewById(R.id.lin_cash_card);
		lin_pay_you = (LinearLayout) findViewById(R.id.lin_pay_you);
		lin_netbank = (LinearLayout) findViewById(R.id.lin_netbank);

		edit_card_number = (EditText) findViewById(R.id.edit_card_number);
		edit_card_name = (EditText) findViewById(R.id.edit_card_name);
		edit_cvv = (EditText) findViewById(R.id.edit_cvv);
		

		// spinner_month is assigned further down, but before any editor action can fire. On Next
		// the keyboard is hidden and the month picker opens; the listener returns true for every
		// action, so other IME actions are consumed and do nothing.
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
		
		spinner_month.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				
				// The first call, caused by the initial selection, only moves focus to the card
				// number; every later pick opens the year picker so entry flows from month to
				// year.
				if(!once){
					edit_card_number.requestFocus();
					once = true;
				}
				else{
					spinner_year.requestFocus();
					spinner_year.performClick();
					once = true;
				}
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) { }
		});
		
		spinner_year.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				
				// As with the month spinner, the initial selection only moves focus to the card
				// number; later picks force the keyboard open and move on to the CVV field.
				if(!onceYear){
					edit_card_number.requestFocus();
					edit_card_number.performClick();
					onceYear = true;
				}
				else{
					((InputMethodManager) BookPaymentActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED,0);
					edit_cvv.requestFocus();
					edit_cvv.performClick();
					onceYear = true;
				}
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) { }
		});
		
		
		edit_card_number.requestFocus();
		txt_cart_total.setText("CART TOTAL: " + amount + " INR");

		// Two-digit month strings, passed unchanged by PayByCreditCard as the expiry month, so
		// March goes out as "03".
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

		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,	R.layout.spinner_item, months);
		dataAdapter.setDropDownViewResource(R.layout.spinner_item);
		spinner_month.setAdapter(dataAdapter);

		List<String> years = new ArrayList<String>();
		// Offers the current year and the next 30, 31 entries in all; if the year is Y, the list
		// runs from Y to Y+30.
		int year = Calendar.getInstance().get(Calendar.YEAR);
		for (int i = year; i <= year + 30; i++) {
			years.add(i + "");
		}
		ArrayAdapter<String> year_dataAdapter = new ArrayAdapter<String>(this,R.layout.spinner_item, years);
		year_dataAdapter.setDropDownViewResource(R.layout.spinner_item);
		spinner_year.setAdapter(year_dataAdapter);

	}
	
	/**
	 * Uses the focused view's window token to close the keyboard; does nothing when no view has
	 * focus.
	 */
	void hideKeyboard() { 
	    View view = getCurrentFocus();
	    if (view != null) { 
	        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE); 
	        imm.hideSoftInputFromWindow(view.getWindowToken(), 0); 
	    } 
	}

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
	 * Each method tile first hides every panel with otherClose and then toggles: a tap on a method
	 * other than check_payment opens it and records its label, while a tap on the open method
	 * closes it and clears the label. For example, tapping Net Banking twice opens it and then
	 * leaves nothing selected; tapping Credit Card while Net Banking is open swaps the panels.
	 */
	@Override
	public void onClick(View view) {

		// Checked on every click but only consulted in the COD branch of Proceed.
		boolean isNetAvailable = UtilityService.checkInternetConnection(this);
		switch (view.getId()) {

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
			// COD has no panel; its selection is shown only by the background colour, which
			// otherClose resets.
			if (!check_payment.equals("Cash On Delivery")) {
				show_cod = 1;
				txt_cash_on_delivery.setBackgroundColor(getResources()
						.getColor(R.color.payment_select_color));
				check_payment = "Cash On Delivery";
			} else {
				txt_cash_on_delivery.setBackgroundColor(getResources()
						.getColor(R.color.white));
				show_cod = 0;
				check_payment = "";
			}
			break;
			
		case R.id.txt_credit_card:
			otherClose();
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
			
		case R.id.txt_pay_you:
			otherClose();
			if (!check_payment.equals("Pay You Money")) {
				lin_pay_you.setVisibility(View.VISIBLE);
				show_pay_you = 1;
				txt_pay_you.setBackgroundColor(getResources().getColor(
						R.color.payment_select_color));
				check_payment = "Pay You Money";
			} else {
				lin_pay_you.setVisibility(View.GONE);
				show_pay_you = 0;
				txt_pay_you.setBackgroundColor(getResources().getColor(
						R.color.white));
				check_payment = "";
			}
			break;
			
		case R.id.linear_back:
			finish();
			break;
			
		case R.id.txt_proceed:
			Log.e("devtag", "proceed pressed: " );
			if (check_payment.length() > 0) {

				// Repeats the pincode lookup from init and posts the order only when it still
				// returns entries.
				if (check_payment.equals("Cash On Delivery")) {
					
					if (!isNetAvailable) {
						Toast.makeText(this,
								R.string.internet_connection_unavailable,
								Toast.LENGTH_LONG).show();
						break;
					}
					
					IksulaPincodeImpl pincodeimpl = new IksulaPincodeImpl(this);
					List<IksulaPackageData> list_pin = pincodeimpl
							.getpincode(mediaPrefs.getString(
									"SharedPreferences_Book_Pin_Code", ""));

					if (list_pin.size() > 0) {
						Constant constant = new Constant();
						constant.measureCheckoutOption(this, Constant.ee_funnel_proceed_to_payment, "Cash On Delivery");
						new SendPaymentDetail().execute();
					} else {
						Toast.makeText(BookPaymentActivity.this,
								"COD is Not available", Toast.LENGTH_LONG)
								.show();
					}
				}
				else if (check_payment.equals("Credit Card")) {
					Log.e("devtag", "pay by credit card called " );
					// Counts typed characters, so spaces and dashes count too: "4111 1111 1111
					// 1111" has 19 characters and is rejected.
					if(edit_card_number.getText().toString().length() == 15 || edit_card_number.getText().toString().length() == 16 ){
						error = false;
					}
					else{
						error = true;
						showDialog("Card number has to be 15 or 16 characters!", "Incorrect card number");
					}
					// The name and CVV checks run only when the earlier checks passed, so only the
					// first failing field's dialog is shown.
					if(!error){
						if(edit_card_name.getText().toString().equals("") || edit_card_name.getText().toString() == ""){
							error = true;
							showDialog("Please enter your name on the card!", "Incorrect card name");
						}else{
							error = false;
						}
					}
					if(!error){
						if(edit_cvv.getText().toString().equals("") || edit_cvv.getText().toString() == ""){
							error = true;
							showDialog("CVV number cannot be blank!", "Blank CVV number");
						}else{
							error = false;
						}
					}
					if(!error){
						Constant constant = new Constant();
						constant.measureCheckoutOption(this, Constant.ee_funnel_proceed_to_payment, "Credit Card");
						PayByCreditCard(getReadyForPayment());
					}
				}
				else if (check_payment.equals("Net Banking")) {
					// Net banking, cash card and PayU Money do no field checks here; bank code
					// defaults are handled inside their PayBy methods.
					Constant constant = new Constant();
					constant.measureCheckoutOption(this, Constant.ee_funnel_proceed_to_payment, "Net Banking");
					PayByNetBanking(getReadyForPayment());
				}
				else if (check_payment.equals("Cash Card")) {
					Constant constant = new Constant();
					constant.measureCheckoutOption(this, Constant.ee_funnel_proceed_to_payment, "Cash Card");
					PayByCashCard(getReadyForPayment());
				}
				else if (check_payment.equals("Pay You Money")) {
					Constant constant = new Constant();
					constant.measureCheckoutOption(this, Constant.ee_funnel_proceed_to_payment, "Pay You Money");
					PayByPayUMoney(getReadyForPayment());
				}

			} else {
				showDialog("Please select a payment method", "Select payment method");
			}

			break;

		default:
			break;

		}

	}

	/**
	 * Hides all panels and resets both tile highlight colours; it leaves check_payment and the
	 * show_ flags alone because onClick sets them right after.
	 */
	public void otherClose() {
		lin_credit_card.setVisibility(View.GONE);
		lin_netbank.setVisibility(View.GONE);
		lin_pay_you.setVisibility(View.GONE);
		lin_cash_card.setVisibility(View.GONE);
		txt_pay_you.setBackgroundColor(getResources().getColor(R.color.white));
		txt_cash_on_delivery.setBackgroundColor(getResources().getColor(
				R.color.white));
	}
	
	/**
	 * Runs only after GetHashesFromServerTask produced a payment hash. It asks the SDK for
	 * payment-related details using the server's hash for that command;
	 * GetPaymentRelatedDetailsTask reports back to onPaymentRelatedDetailsResponse because this
	 * activity is its listener. When the post params come back with a non-zero code nothing is
	 * requested and both bank spinners stay empty.
	 */
	public void afterHashGenerate(){
		Log.e("devtag", "afterHashGenerate(): " );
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
		 
		  MerchantWebService merchantWebService = new MerchantWebService();
		  merchantWebService.setKey(mPaymentParams.getKey());
		  merchantWebService.setCommand("payment_related_details_for_mobile_sdk");
		  // No user credentials are set on these params, so var1 is "default", which matches the
		  // user_credentials value that generateHashFromServer sent for the hash.
		  merchantWebService.setVar1(mPaymentParams.getUserCredentials()==null?"default": mPaymentParams.getUserCredentials());
		  merchantWebService.setHash(payuHash.getPaymentRelatedDetailsForMobileSdkHash());
		  Log.e("", "afterHashGenerate: hash value = "+payuHash.getPaymentRelatedDetailsForMobileSdkHash());
		  PostData postData = new MerchantWebServicePostParams(merchantWebService).getMerchantWebServicePostParams();
	        if (postData.getCode() == 0) {
	        	Log.v("Dev_log",postData.getResult());
	            // Stores the request in the shared payuConfig field; the PayBy methods build their
	            // own PayuConfig instead.
	            payuConfig.setData(postData.getResult());
	            payuConfig.setEnvironment(Constant.ForPayuEnv);
	            GetPaymentRelatedDetailsTask paymentRelatedDetailsForMobileSdkTask = new GetPaymentRelatedDetailsTask(this);
	            paymentRelatedDetailsForMobileSdkTask.execute(payuConfig);
	        }
		
	}
	
	/**
	 * Builds the params shared by every online method, carrying the server's payment hash and with
	 * one-click payment turned off; each PayBy method adds its own fields before posting.
	 */
	public PaymentParams getReadyForPayment(){
		Log.e("devtag", "getReadyForPayment(): " );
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
		Log.e("", "getReadyForPayment: hash value = "+payuHash.getPaymentHash());

		mPaymentParams.setEnableOneClickPayment(0);
		
		return mPaymentParams;
	}
	
	/**
	 * Adds the card fields and posts as "CC"; the name field is used both as card name and name on
	 * card, and expiry comes from the spinners, for example month "03". When the SDK returns code
	 * 0, a new PayuConfig carries the post body and environment to BookPaymentWebViewActivity
	 * under request code 100; any other code ends the call with no message.
	 */
	public void PayByCreditCard(PaymentParams mPaymentParams){
		
		mPaymentParams.setHash(payuHash.getPaymentHash());
		Log.e("", "PayByCreditCard: hash value = "+ payuHash.getPaymentHash());
		mPaymentParams.setCardNumber(edit_card_number.getText().toString());  
		mPaymentParams.setCardName(edit_card_name.getText().toString());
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

			Intent intent = new Intent(this, BookPaymentWebViewActivity.class);
			intent.putExtra("uid", "" + uid);
			intent.putExtra("payuConfig", payuConfig);
			startActivityForResult(intent, 100);
		}
	}

	/**
	 * Shows a cancelable alert whose OK button only closes it; used for validation messages.
	 */
	void showDialog(String message, String title) {
	    new AlertDialog.Builder(this)
	       .setTitle(title)
	       .setMessage(message)
	       .setPositiveButton("OK", new DialogInterface.OnClickListener() {
	           @Override
	           public void onClick(DialogInterface dialog, int which) {
	           }
	        })
	       .setIcon(android.R.drawable.ic_dialog_alert)
	        .setCancelable(true)
	     .show();
	    }
	
	/**
	 * When the user never picked a bank, the first entry of netBankingList is used; if that list
	 * is null or empty the code stays "" and is posted as it is.
	 */
	public void PayByNetBanking(PaymentParams mPaymentParams){
		if(bankcode.length() <= 0 && netBankingList != null && netBankingList.size() > 0) {
			bankcode = netBankingList.get(0).getBankCode();
		}
		mPaymentParams.setBankCode(bankcode);
		
		
		PostData postData = new PaymentPostParams(mPaymentParams,"NB").getPaymentPostParams();
		if(postData.getCode() == 0){
			PayuConfig payuConfig = new PayuConfig(); 
			payuConfig.setEnvironment(Constant.ForPayuEnv);
			payuConfig.setData(postData.getResult());
			Intent intent = new Intent(this, BookPaymentWebViewActivity.class);
			intent.putExtra("payuConfig", payuConfig);
			intent.putExtra("uid", "" + uid);
			startActivityForResult(intent, 100);
		}
	}
	
	
	/**
	 * Same fallback as PayByNetBanking, applied to the cash card list and posted as "CASH".
	 */
	public void PayByCashCard(PaymentParams mPaymentParams){
		if(cash_bankcode.length() <= 0 && cashCardList != null && cashCardList.size() > 0) {
			cash_bankcode = cashCardList.get(0).getBankCode();
		}
		
		mPaymentParams.setBankCode(cash_bankcode);
		
		PostData postData = new PaymentPostParams(mPaymentParams, "CASH").getPaymentPostParams();
		if(postData.getCode() == 0){
			PayuConfig payuConfig = new PayuConfig(); 
			payuConfig.setEnvironment(Constant.ForPayuEnv);
			payuConfig.setData(postData.getResult());
			Intent intent = new Intent(this, BookPaymentWebViewActivity.class);
			intent.putExtra("payuConfig", payuConfig);
			intent.putExtra("uid", "" + uid);
			startActivityForResult(intent, 100);
		}
	}
	
	/**
	 * PayU Money needs no bank, so the code is set to "" before posting as "PAYU_MONEY".
	 */
	public void PayByPayUMoney(PaymentParams mPaymentParams){
		
		mPaymentParams.setBankCode("");
		
		PostData postData = new PaymentPostParams(mPaymentParams, "PAYU_MONEY").getPaymentPostParams();
		if(postData.getCode() == 0){
			PayuConfig payuConfig = new PayuConfig(); 
			payuConfig.setEnvironment(Constant.ForPayuEnv);
			payuConfig.setData(postData.getResult());
			Intent intent = new Intent(this, BookPaymentWebViewActivity.class);
			intent.putExtra("payuConfig", payuConfig);
			intent.putExtra("uid", "" + uid);
			startActivityForResult(intent, 100);
		}
	}
	
	/**
	 * Builds an x-www-form-urlencoded body of the payment fields and runs GetHashesFromServerTask
	 * with it. Nullable optional fields become "" and missing user credentials become "default";
	 * offer_key and card_bin are added only when set. Each concatParams call ends in '&', so the
	 * last one is removed, for example "key=K&...&user_credentials=default".
	 */
	public void generateHashFromServer(PaymentParams mPaymentParams){
		
		StringBuffer postParamsBuffer = new StringBuffer();
		
		postParamsBuffer.append(concatParams("key",mPaymentParams.getKey() ));
		postParamsBuffer.append(concatParams("amount",mPaymentParams.getAmount() ));
		postParamsBuffer.append(concatParams("txnid",mPaymentParams.getTxnId()));
		postParamsBuffer.append(concatParams("email",mPaymentParams.getEmail() == null?"":mPaymentParams.getEmail() ));
		postParamsBuffer.append(concatParams("productinfo",mPaymentParams.getProductInfo() ));
		postParamsBuffer.append(concatParams("firstname",mPaymentParams.getFirstName() == null?"":mPaymentParams.getFirstName() ));
		postParamsBuffer.append(concatParams("lastname",mPaymentParams.getLastName() == null?"":mPaymentParams.getLastName() ));
		postParamsBuffer.append(concatParams("phone",mPaymentParams.getPhone() == null?"":mPaymentParams.getPhone() ));
		postParamsBuffer.append(concatParams("udf1",mPaymentParams.getUdf1() == null?"":mPaymentParams.getUdf1()));
		postParamsBuffer.append(concatParams("udf2",mPaymentParams.getUdf2() == null?"":mPaymentParams.getUdf2()));
		postParamsBuffer.append(concatParams("udf3",mPaymentParams.getUdf3() == null?"":mPaymentParams.getUdf3()));
		postParamsBuffer.append(concatParams("udf4",mPaymentParams.getUdf4() == null?"":mPaymentParams.getUdf4()));
		postParamsBuffer.append(concatParams("udf5",mPaymentParams.getUdf5() == null?"":mPaymentParams.getUdf5()));
		postParamsBuffer.append(concatParams("user_credentials", mPaymentParams.getUserCredentials() == null?"default":mPaymentParams.getUserCredentials()));

		if(mPaymentParams.getOfferKey() != null){
			postParamsBuffer.append(concatParams("offer_key", mPaymentParams.getOfferKey()));
		}

		if(cardBin != null){
			postParamsBuffer.append(concatParams("card_bin", cardBin));
		}

		// drop the trailing '&'
		String postParams = postParamsBuffer.charAt(postParamsBuffer.length() - 1) == '&' ? postParamsBuffer.substring(0, postParamsBuffer.length() -1).toString() : postParamsBuffer.toString();

		Log.v("Dev_log_post", postParams);
		
		GetHashesFromServerTask getHashesFromServerTask = new GetHashesFromServerTask();
		getHashesFromServerTask.execute(postParams);
	}
	
	/**
	 * Percent-encodes only the value, so "a b" becomes "email=a%20b&"; keys are written as given.
	 */
	protected String concatParams(String key, String value) {
		return key + "=" + Uri.encode(value) + "&";
	}
	
	/**
	 * Builds a PayUChecksum from key, command, var1 and salt and returns its PostData; the
	 * checksum field is replaced on each call.
	 */
	private PostData calculateHash(String key, String command, String var1, String salt) {
		checksum = null;

		checksum = new PayUChecksum();
		checksum.setKey(key);
		checksum.setCommand(command);
		checksum.setVar1(var1);
		checksum.setSalt(salt);

		return checksum.getHash();
	}
	
	/**
	 * Adapters are set only for non-empty lists, so the spinner listeners never index into an
	 * empty list; a null list from the response is stored as null, which the PayBy fallbacks check
	 * for.
	 */
	@Override
	public void onPaymentRelatedDetailsResponse(
			PayuResponse payuResponse) {
		mPayuResponse = payuResponse;
		
		netBankingList = new ArrayList<PaymentDetails>();
		netBankingList = mPayuResponse.getNetBanks();
		
		if (netBankingList != null && netBankingList.size() > 0) {
			PayUNetBankingAdapter netBankingAdapter = new PayUNetBankingAdapter(this, netBankingList);
			spinner_bank_netbank.setAdapter(netBankingAdapter);
		}

		cashCardList = new ArrayList<PaymentDetails>();
		cashCardList = mPayuResponse.getCashCard();
		
		if (cashCardList != null && cashCardList.size() > 0) {
			PayUNetBankingAdapter cashCardBankingAdapter = new PayUNetBankingAdapter(this, cashCardList);
			spinner_bank_cash_card.setAdapter(cashCardBankingAdapter);
		}
	}

	
	
	/**
	 * Spinner adapter that shows the bank name of each PaymentDetails entry; it is used for both
	 * the net banking and cash card lists.
	 */
	class PayUNetBankingAdapter extends BaseAdapter {

		Context mContext;
		ArrayList<PaymentDetails>mNetBankingList ;

		public PayUNetBankingAdapter(Context context, ArrayList<PaymentDetails> netBankingList) {
			this.mContext = context;
			this.mNetBankingList = netBankingList;
		}

		@Override
		public int getCount() {
			// Assumes a non-null list; onPaymentRelatedDetailsResponse only creates this adapter
			// for non-empty lists.
			return mNetBankingList.size();
		}

		@Override
		public Object getItem(int index) {
			return mNetBankingList != null?mNetBankingList.get(index):0;
		}

		@Override
		public long getItemId(int index) {
			// Every item id is 0; the spinner listeners use position, not id.
			return 0;
		}

		@Override
		public View getView(int index, View convertView, ViewGroup viewGroup) {

			NetbankingViewHolder netbankingViewHolder;

			// Recycled rows keep their holder in the view tag, so the text view lookup happens
			// once per inflated row.
			if(convertView == null) {
				convertView = ((LayoutInflater) mContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
						.inflate(R.layout.spinner_item, null);
				netbankingViewHolder = new NetbankingViewHolder(convertView);
				convertView.setTag(netbankingViewHolder);
			}
			else {
				netbankingViewHolder = (NetbankingViewHolder) convertView.getTag();
			}

			PaymentDetails pd = mNetBankingList.get(index);
			netbankingViewHolder.netbankingTextView.setText(pd.getBankName());

			return convertView;
			
		}


		 class NetbankingViewHolder {
			TextView netbankingTextView;
			NetbankingViewHolder(View base) {
				this.netbankingTextView = (TextView) base.findViewById(R.id.txt_spinner);
			}
		}

	}
	
	// fetches the payment hashes from the server
	class GetHashesFromServerTask extends AsyncTask<String, String, PayuHashes> {

		/**
		 * POSTs the form body to the hash endpoint and copies each recognised key of the JSON
		 * reply into a PayuHashes; unknown keys are skipped. On any caught failure the dialog is
		 * dismissed and the partly filled or empty object is returned, which onPostExecute detects
		 * by a null payment hash.
		 */
		@Override
		protected PayuHashes doInBackground(String... postParams) {
			HttpURLConnection conn = null;
			
			PayuHashes payuHashes = new PayuHashes(); 
			
			try {
				
				URL url = new URL(Constant.PaymentHash); 
				
				String postParam = postParams[0];
				
				Log.v("test_log",postParam+"");
				
				// Content-Length comes from the UTF-8 byte count, not the character count: a name
				// containing "é" is one character but two bytes.
				byte[] postParamsByte = postParam.getBytes("UTF-8");
				
				conn = (HttpURLConnection)url.openConnection();
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				conn.setRequestProperty("Content-Length", String.valueOf(postParamsByte.length));
				conn.setDoOutput(true);
				conn.getOutputStream().write(postParamsByte);
				
				InputStream responseInputStream = null;
				StringBuffer responseStringBuffer = new StringBuffer();
				byte[] byteContainer = new byte[1024];
				
				int responseCode = conn.getResponseCode();
				
				// For 4xx replies the error body is read and parsed like a normal reply; for 5xx,
				// getInputStream throws an IOException, which the catch below handles.
				if(responseCode >= 400 && responseCode < 500 && conn.getErrorStream() != null){
					responseInputStream = conn.getErrorStream();
				}else{
					responseInputStream = conn.getInputStream();
				}
				
				for(int i;(i = responseInputStream.read(byteContainer)) != -1;){
					responseStringBuffer.append(new String(byteContainer, 0, i));
				}
				
				JSONObject response = new JSONObject(responseStringBuffer.toString());
				Log.v("Iksula_hash",response+"");
				
				// Only payment_hash and payment_related_details_for_mobile_sdk_hash are read later
				// in this activity; the other keys are stored so the object stays complete.
				Iterator<String> payuHashIterator = response.keys();
				while(payuHashIterator.hasNext()){
					String key = payuHashIterator.next();
					switch(key){
					
					case "payment_hash":
						payuHashes.setPaymentHash(response.getString(key));
						Log.e("", "GetHashesFromServerTask - payment_hash: hash value = "+(response.getString(key)));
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
			}
			catch (MalformedURLException e) {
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
				if (conn != null) {
					conn.disconnect();
				}
			}

			return payuHashes;
		}

		
		@Override
		protected void onPostExecute(PayuHashes result) {
			super.onPostExecute(result);
			payuHash = result;
			pDialog.dismiss();
			if (result.getPaymentHash() == null) {
				Toast.makeText(BookPaymentActivity.this, "Unable to set up payment. Please try again.", Toast.LENGTH_LONG).show();
				return;
			}
			Log.e("devtag", "GetHashesFromServerTask before of afterHashGenerate(): " );
			afterHashGenerate();
		}

	}
	

	/**
	 * ScaleAnimation that also moves the view's bottom margin from a start value to an end value
	 * on each frame, and can hide the view at the end. The layout params must be
	 * LinearLayout.LayoutParams, and height is read at construction, so the view must already be
	 * measured. Example: height 100, margin 0, fromY 0, toY 1 gives from -100 and to -200, so at
	 * half time the margin is -150.
	 */
	public class MyScaler extends ScaleAnimation {
		private View mView;
		private LinearLayout.LayoutParams mLayoutParams;
		private int mMarginBottomFromY, mMarginBottomToY;
		private boolean mVanishAfter = false;

		public MyScaler(float fromX, float toX, float fromY, float toY, int duration, View v, boolean vanishAfter) {

			super(fromX, toX, fromY, toY);
			setDuration(duration);
			mView = v;
			mVanishAfter = vanishAfter;
			mLayoutParams = (LinearLayout.LayoutParams) v.getLayoutParams();
			int height = mView.getHeight();
			mMarginBottomFromY = (int) (height * fromY) + mLayoutParams.bottomMargin - height;
			mMarginBottomToY = (int) (0 - ((height * toY) + mLayoutParams.bottomMargin)) - height;

		}

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {
			super.applyTransformation(interpolatedTime, t);
			// Margins are set only on intermediate frames; the final frame only applies the
			// optional GONE.
			if (interpolatedTime < 1.0f) {
				int newMarginBottom = mMarginBottomFromY
						+ (int) ((mMarginBottomToY - mMarginBottomFromY) * interpolatedTime);
				mLayoutParams.setMargins(mLayoutParams.leftMargin, mLayoutParams.topMargin, mLayoutParams.rightMargin,
						newMarginBottom);
				mView.getParent().requestLayout();
			} else if (mVanishAfter) {
				mView.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * Used only by the COD branch of onClick. It shows the dialog, posts device, payment and
	 * profile fields as a form, and treats any JSON object reply as a confirmed order.
	 */
	protected class SendPaymentDetail extends AsyncTask<String, String, String> {
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog.setMessage("Please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}
		
		@Override
		protected String doInBackground(String... params) {

			StringBuffer sb2 = new StringBuffer("");
			String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
			URL url = null;
			try {
				url = new URL(Constant.SERVER_URL_Iksula_payment);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
			HttpURLConnection conn = null;
			try {
				conn = (HttpURLConnection) url.openConnection();
				// Both timeouts are 240000 ms, that is four minutes each.
				conn.setReadTimeout(240000); /* milliseconds */
				conn.setConnectTimeout(240000); /* milliseconds */
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				conn.setDoInput(true);
				conn.setDoOutput(true);
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			// The builder is used only to produce an encoded "name=value&..." query string for the
			// POST body, not a URL.
			Uri.Builder builder = new Uri.Builder();
			try {
				builder.appendQueryParameter("os_version", Build.VERSION.RELEASE);
				builder.appendQueryParameter("os_name", Constant.getOSName());
				builder.appendQueryParameter("device_name", Constant.getDeviceName());
				builder.appendQueryParameter("deviceid", Constant.getDeviceId(BookPaymentActivity.this));
				
				builder.appendQueryParameter("payment_data[uid]", uid);
				builder.appendQueryParameter("payment_data[mobile_number]", mediaPrefs.getString("SharedPreferences_Book_Phone", ""));
				builder.appendQueryParameter("payment_data[username]", mediaPrefs.getString("SharedPreferences_Book_Phone", ""));
				builder.appendQueryParameter("payment_data[password]", android_id);
				builder.appendQueryParameter("payment_data[amount]", amount + "");
				builder.appendQueryParameter("payment_data[order_id]", order_id);
				builder.appendQueryParameter("payment_data[currency_code]", "INR");
				
				// This task is started only from the COD branch, so in practice these two fields
				// are always sent.
				if (check_payment.equals("Cash On Delivery")) {
					builder.appendQueryParameter("payment_data[payment_mode]", "cod");
					builder.appendQueryParameter("payment_data[remote_status]", "COD");
				}
				
				builder.appendQueryParameter("payment_data[status]", "success");


				builder.appendQueryParameter("profile_data[uid]", uid);
				builder.appendQueryParameter("profile_data[name_title]", mediaPrefs.getString("SharedPreferences_Book_Title", ""));
				builder.appendQueryParameter("profile_data[first_name]", mediaPrefs.getString("SharedPreferences_Book_First_Name", ""));
				builder.appendQueryParameter("profile_data[last_name]", mediaPrefs.getString("SharedPreferences_Book_Last_Name", ""));
				builder.appendQueryParameter("profile_data[email_id]", mediaPrefs.getString("SharedPreferences_Book_Email", ""));
				
				
				builder.appendQueryParameter("profile_data[dob]", Util.convertDatemember(mediaPrefs.getString("SharedPreferences_Book_DOB", "")));
				
				builder.appendQueryParameter("profile_data[mob_num]", mediaPrefs.getString("SharedPreferences_Book_Phone", ""));
				builder.appendQueryParameter("profile_data[address]", mediaPrefs.getString("SharedPreferences_Book_Address", ""));
				builder.appendQueryParameter("profile_data[postal_code]", mediaPrefs.getString("SharedPreferences_Book_Pin_Code", ""));
				builder.appendQueryParameter("profile_data[country]", "In");
				builder.appendQueryParameter("profile_data[state]",mediaPrefs.getString("SharedPreferences_Book_State", ""));
				builder.appendQueryParameter("profile_data[city]",mediaPrefs.getString("SharedPreferences_Book_City", ""));
				// The same stored infant value is sent as both the flag and the count.
				builder.appendQueryParameter("profile_data[clickfor_infant]", mediaPrefs.getString("SharedPreferences_Book_Infant", "0"));
				builder.appendQueryParameter("profile_data[num_infant]", mediaPrefs.getString("SharedPreferences_Book_Infant", "0"));

			} catch (Exception e) {
				e.printStackTrace();
			}

			String query = builder.build().getEncodedQuery();
			try {
				OutputStream os = conn.getOutputStream();
				BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(
						os, "UTF-8"));
				writer.write(query);
				writer.flush();
				writer.close();
				os.close();

				conn.connect();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			 String result = "";
		     StringBuilder sb = new StringBuilder();
			try{
		        BufferedReader in;
		        // If the connection or reading fails, result stays "", so onPostExecute fails both
		        // JSON parses and shows the generic message.
		        int responseCode = conn.getResponseCode();
		        if(responseCode >= 400 && responseCode < 500 && conn.getErrorStream() != null){
		        	in = new BufferedReader(
			                new InputStreamReader(conn.getErrorStream()));
		        }else{
		        	in = new BufferedReader(
			                new InputStreamReader(conn.getInputStream()));
		        }
		        String inputLine;
		         
		        while((inputLine = in.readLine())!= null){
		        	sb.append(inputLine);
		        }
		        result = sb.toString();
		        in.close();
			}catch(IOException e){
				pDialog.dismiss();
				e.printStackTrace();
			}
			return result;
		}

		/**
		 * Any text that parses as a JSON object, even "{}", counts as success: the success screen
		 * opens as a new task with the back stack cleared and this activity finishes. Otherwise a
		 * JSON array's first string is shown, for example ["Slot full"] shows "Slot full", and any
		 * other reply shows the fallback message.
		 */
		@Override
		protected void onPostExecute(String result) {

			try {
				
				Log.i("Response_adlab_date_for_iksula_payment", result);
				// a response that is not a JSON object is treated as an error
				new JSONObject(result.trim());
				Intent intent = new Intent(BookPaymentActivity.this, TransSuccessActivity.class);
				// The extra holds the literal text "&amp;" between the two pairs, for example
				// "txnid=A1&amp;amount=500".
				intent.putExtra("pnr", "txnid=" + order_id + "&amp;amount=" + amount);
				
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				
				BookPaymentActivity.this.startActivity(intent);	
				finish();
				pDialog.dismiss();
			} catch (Exception e) {
				try {
					String show_toast_error = new JSONArray(result).getString(0); 
				    Util.showDialogforCustome(show_toast_error, BookPaymentActivity.this);
				} catch (JSONException e1) {
					e1.printStackTrace();
					Util.showDialogforCustome("Unable to confirm your order. Please try again.", BookPaymentActivity.this);
				}
				
				pDialog.dismiss();
				Log.e("GetBearerTokenTask", "Error:" + e.getMessage());
			}
		}
	}
}
