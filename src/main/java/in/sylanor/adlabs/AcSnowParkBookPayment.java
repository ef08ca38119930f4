/*
 * Collects the payment method for a ticket order and hands the payment off to the PayU SDK or, for
 * cash on delivery, to a booking server. On creation it reads order_id, amount and uid from the
 * launching intent and posts the booking fields stored in shared preferences to a hash server
 * through GetHashesFromServerTask. When the hashes arrive, afterHashGenerate asks the SDK for
 * payment-related details, and the SDK's callback fills the net banking and cash card spinners.
 * Tapping a method header toggles its panel and sets check_payment. Proceed then either posts a
 * cash-on-delivery record through SendPaymentDetail or builds an SDK post body with the server's
 * payment hash and opens AcSnowParkBookPaymentWebView, so those paths depend on payuHash having
 * been replaced by the server result first.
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

/**
 * Implements InitInterface so onCreate can call init and then setListener. It also implements
 * PaymentRelatedDetailsListener so the SDK task started in afterHashGenerate can call back into
 * onPaymentRelatedDetailsResponse.
 */
public class AcSnowParkBookPayment extends Activity implements InitInterface, View.OnClickListener, PaymentRelatedDetailsListener {

	/**
	 * Static, so these references outlive the activity instance and are reassigned each time init
	 * runs.
	 */
	public static TextView txt_proceed, txt_cart_total;
	/**
	 * Set by the credit card checks in onClick. Once it is true, the remaining checks are skipped
	 * and PayByCreditCard is not called.
	 */
	boolean error=false;
	private ProgressDialog dialog = null;

	private LinearLayout linear_back, lin_cash_card, lin_credit_card, lin_netbank, lin_pay_you;
	/**
	 * check_payment holds the label of the selected method as one of five exact strings, matched
	 * in onClick, otherClose and SendPaymentDetail. An empty string means no method is selected
	 * and proceed shows a prompt instead.
	 */
	private String uid = "", amount = "", order_id = "",  check_payment = "";
	private TextView txt_header, txt_credit_card, txt_netbank, txt_pay_you, txt_cash_card, txt_cash_on_delivery;
	private EditText edit_card_number, edit_card_name, edit_cvv;
	/**
	 * Each flag is 1 while its panel (or, for cash on delivery, its highlight) is open and 0
	 * otherwise. onClick flips a flag, and otherClose zeroes every flag except the one matching
	 * check_payment.
	 */
	int show_credit_card = 0, show_cash_card = 0, show_pay_you = 0, show_netbank = 0, show_cod = 0;

	/**
	 * Points at the "Adlabs" preferences and is assigned in init. onCreate reads from it right
	 * after init, so init must run first.
	 */
	private static SharedPreferences mediaPrefs = null;

	Spinner spinner_month, spinner_year, spinner_bank_cash_card, spinner_bank_netbank;

	/**
	 * Starts empty and is replaced in GetHashesFromServerTask.onPostExecute. getReadyForPayment
	 * and PayByCreditCard read the payment hash from whatever object is here at that moment.
	 */
	PayuHashes payuHash = new PayuHashes();
	/**
	 * Used only by afterHashGenerate for the details request. The PayBy methods each build their
	 * own local PayuConfig.
	 */
	PayuConfig payuConfig = new PayuConfig();

	ProgressDialog pDialog;

	/**
	 * Both lists stay null until onPaymentRelatedDetailsResponse runs. The spinner listeners index
	 * into them by the selected position.
	 */
	private ArrayList<PaymentDetails> netBankingList, cashCardList;
	/**
	 * Both bank codes are empty until a spinner selection sets them. PayByNetBanking and
	 * PayByCashCard then fall back to the first entry of the matching list.
	 */
	String bankcode = "";
	String cash_bankcode = "";
	/**
	 * Appended to the hash request as card_bin only when it is non-null.
	 */
	private String cardBin;
	private PayUChecksum checksum;
	PayuResponse mPayuResponse;
	private String salt = Constant.ForPayuSlat;

	private String userCredentials = Constant.ForPayuKey+":payutest@payu.in";
	private String key = Constant.ForPayuKey;

	private PostData postData;
	/**
	 * These are first-selection guards. A Spinner reports a selection when its adapter is first
	 * laid out, so the first callback only moves focus to the card number field, and later
	 * callbacks advance to the next input.
	 */
	private boolean once = false;
	private boolean onceYear = false;


	/**
	 * Order matters here: init creates pDialog and assigns mediaPrefs before either is used below.
	 * The progress dialog shown here stays up until GetHashesFromServerTask finishes.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_book_payment);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		Log.e("BookPayment", "AcSnowParkBookPayment chi activity aali aahe");
		init();
		setListener();

		pDialog.setMessage("Please wait...");
		pDialog.setIndeterminate(false);
		pDialog.setCancelable(false);
		pDialog.show();


		// These params only feed the hash request. afterHashGenerate and getReadyForPayment
		// rebuild the same fields, so a change to any field must be made in all three places to
		// keep the values the server hashes equal to the values later posted.
		PaymentParams mPaymentParams = new PaymentParams();
		mPaymentParams.setKey(Constant.ForPayuKey);
		mPaymentParams.setAmount(amount);
		mPaymentParams.setProductInfo(Constant.Snow_Park_Pass);
		mPaymentParams.setFirstName(mediaPrefs.getString("SharedPreferences_Book_First_Name", ""));
		mPaymentParams.setLastName(mediaPrefs.getString("SharedPreferences_Book_Last_Name", ""));
		mPaymentParams.setPhone(mediaPrefs.getString("SharedPreferences_Book_Phone", ""));
		mPaymentParams.setEmail(mediaPrefs.getString("SharedPreferences_Book_Email", ""));
		mPaymentParams.setTxnId(order_id);
		mPaymentParams.setSurl(Constant.SUrl);
		mPaymentParams.setFurl(Constant.FUrl);
		mPaymentParams.setUdf1("");
		mPaymentParams.setUdf2("");
		mPaymentParams.setUdf3("");
		mPaymentParams.setUdf4("");
		mPaymentParams.setUdf5("");

		// Clearing salt sends the request down the server hash path. The request runs on a
		// background task, so onCreate continues to register analytics and listeners while it is
		// in flight.
		salt = null;
		if (salt == null) {
			generateHashFromServer(mPaymentParams);
		}

		// Records the screen view and a funnel impression for the proceed-to-payment step.
		Util.anaylic(AcSnowParkBookPayment.this, Constant.Analyticas_Activity, Constant.Analyticas_name_snow_park+"Book Tickets - Card Payment");
		Constant constant=new Constant();
		constant.AddImpression(Constant.ee_funnel_proceed_to_payment, Constant.ee_funnel_proceed_to_payment, Constant.ee_brand_snow_park, AcSnowParkBookPayment.this, Constant.Analyticas_name_snow_park+"Book Tickets - Card Payment");

		// Keeps bankcode in step with the net banking spinner. The position indexes
		// netBankingList, the same list given to this spinner's adapter in
		// onPaymentRelatedDetailsResponse.
		spinner_bank_netbank.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view,
									   int position, long id) {
				bankcode = netBankingList.get(position)
						.getBankCode();
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {


			}
		});

		// Keeps cash_bankcode in step with the cash card spinner, indexing cashCardList the same
		// way.
		spinner_bank_cash_card.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view,
									   int position, long id) {
				cash_bankcode = cashCardList.get(position)
						.getBankCode();
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});
	}

	/**
	 * Reads the intent extras, wires the views, decides cash-on-delivery availability and fills
	 * the expiry spinners. If the intent carries no extras, order_id, amount and uid keep their
	 * empty-string defaults.
	 */
	@Override
	public void init() {
		Log.e("PaymentFlow","init(): ");
		getActionBar().hide();
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			order_id = extras.getString("order_id");
			amount = extras.getString("amount");
			uid = extras.getString("uid");
		}

		Log.v("amount", amount);

		pDialog = new ProgressDialog(this);
		dialog = new ProgressDialog(this);

		// Must be assigned before the pin code lookup just below, which reads the stored pin code
		// from it.
		mediaPrefs = getSharedPreferences("Adlabs", MODE_PRIVATE);

		txt_header = (TextView)findViewById(R.id.txt_header);
		linear_back = (LinearLayout)findViewById(R.id.linear_back);
		txt_header.setText("Select Payment Method");
		txt_proceed = (TextView)findViewById(R.id.txt_proceed);
		txt_cart_total = (TextView)findViewById(R.id.txt_cart_total);
		txt_credit_card = (TextView)findViewById(R.id.txt_credit_card);
		txt_netbank = (TextView)findViewById(R.id.txt_netbank);
		txt_pay_you= (TextView)findViewById(R.id.txt_pay_you);
		txt_cash_card= (TextView)findViewById(R.id.txt_cash_card);
		txt_cash_on_delivery= (TextView)findViewById(R.id.txt_cash_on_delivery);
		IksulaPincodeImpl pincodeimpl = new IksulaPincodeImpl(AcSnowParkBookPayment.this);
		// Cash on delivery is offered only when the stored pin code yields at least one
		// IksulaPackageData row. Otherwise the option is greyed out, relabelled and disabled, and
		// onClick repeats the same lookup when proceed is pressed.
		List<IksulaPackageData> list_pin = pincodeimpl.getpincode(mediaPrefs.getString("SharedPreferences_Book_Pin_Code", ""));
		if(list_pin.size()>0){
			txt_cash_on_delivery.setEnabled(true);
		}else {
			txt_cash_on_delivery.setBackgroundColor(getResources().getColor(R.color.payment_select_color));
			txt_cash_on_delivery.setText("COD is Not available in your pincode.");
			txt_cash_on_delivery.setTextColor(getResources().getColor(R.color.text_gray));
			txt_cash_on_delivery.setEnabled(false);
		}

		lin_credit_card = (LinearLayout)findViewById(R.id.lin_credit_card);
		lin_cash_card = (LinearLayout)findViewById(R.id.lin_cash_card);
		lin_pay_you = (LinearLayout)findViewById(R.id.lin_pay_you);
		lin_netbank = (LinearLayout)findViewById(R.id.lin_netbank);

		edit_card_number = (EditText)findViewById(R.id.edit_card_number);
		edit_card_name = (EditText)findViewById(R.id.edit_card_name);
		edit_cvv = (EditText)findViewById(R.id.edit_cvv);
		// Pressing Next on the name field closes the keyboard and opens the month dropdown.
		// Returning true consumes every editor action, not only Next. spinner_month is assigned a
		// few lines below, before this listener can fire.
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

		spinner_month= (Spinner)findViewById(R.id.auto_expiry_month);
		spinner_year= (Spinner)findViewById(R.id.auto_expiry_year);
		spinner_bank_cash_card = (Spinner)findViewById(R.id.auto_bank_cash_card);
		spinner_bank_netbank = (Spinner)findViewById(R.id.auto_bank_netbank);

		// The first selection, caused by the initial layout, only focuses the card number field.
		// Later user selections move on to the year dropdown and open it.
		spinner_month.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> av, View v, int position, long id) {


				if(!once){
					edit_card_number.requestFocus();
					once = true;
				}else {
					spinner_year.requestFocus();
					spinner_year.performClick();
					once = true;
				}

			}
			@Override
			public void onNothingSelected(AdapterView<?> av) {
			}
		});

		spinner_year.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> av, View v, int position, long id) {


				// The first selection only focuses the card number field. Later selections force
				// the soft keyboard open and move to the CVV field, completing the number, name,
				// month, year, CVV sequence.
				if(!onceYear){
					edit_card_number.requestFocus();
					edit_card_number.performClick();
					onceYear = true;
				}else {

					((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
					edit_cvv.requestFocus();
					edit_cvv.performClick();
					onceYear = true;
				}



			}
			@Override
			public void onNothingSelected(AdapterView<?> av) {
			}
		});

		edit_card_number.requestFocus();

		// Shows the amount exactly as received in the intent, followed by the currency label.
		txt_cart_total.setText("CART TOTAL: "+amount+" INR");



		// Two-digit month strings are kept because PayByCreditCard passes the selected text
		// straight through as the expiry month.
		List<String> categories = new ArrayList<>();
		categories.add("01");
		categories.add("02");
		categories.add("03");
		categories.add("04");
		categories.add("05");
		categories.add("06");
		categories.add("07");
		categories.add("08");
		categories.add("09");
		categories.add("10");
		categories.add("11");
		categories.add("12");

		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
				R.layout.spinner_item, categories);
		dataAdapter.setDropDownViewResource(R.layout.spinner_item);

		spinner_month.setAdapter(dataAdapter);

		List<String> categories_year = new ArrayList<>();
		int year = Calendar.getInstance().get(Calendar.YEAR);

		// Covers the current year through 30 years ahead, inclusive, giving 31 entries. For a
		// current year Y, the list runs Y, Y+1, …, Y+30.
		for (int i = year; i <= year + 30; i++) {
			categories_year.add(i + "");
		}
		ArrayAdapter<String> dataAdapter_year = new ArrayAdapter<String>(this,
				R.layout.spinner_item, categories_year);
		dataAdapter_year.setDropDownViewResource(R.layout.spinner_item);

		spinner_year.setAdapter(dataAdapter_year);
	}

	/**
	 * Does nothing when no view currently has focus, since there is then no window token to hide
	 * the keyboard from.
	 */
	void hideKeyboard() {
		View view = getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * Routes every clickable header, the back area and proceed to the single onClick dispatcher.
	 */
	@Override
	public void setListener() {
		//Add onClick listner
		txt_proceed.setOnClickListener(this);
		linear_back.setOnClickListener(this);

		txt_credit_card.setOnClickListener(this);
		txt_netbank.setOnClickListener(this);
		txt_pay_you.setOnClickListener(this);
		txt_cash_card.setOnClickListener(this);
		txt_cash_on_delivery.setOnClickListener(this);
	}

	/**
	 * Connectivity is checked up front but only consulted on the cash-on-delivery path. Each
	 * method header toggles: a tap calls otherClose, opens its own panel and records
	 * check_payment, while a second tap on the same header closes it and clears the selection.
	 */
	@Override
	public void onClick(View v) {

		boolean isNetAvailable = UtilityService.checkInternetConnection(this);

		switch (v.getId()){
			case R.id.linear_back:
				finish();
				break;
			case R.id.txt_credit_card:
				// Example trace: with nothing selected, otherClose zeroes show_credit_card, so the
				// panel opens and check_payment becomes "Credit Card". On a second tap otherClose
				// leaves show_credit_card at 1 because check_payment matches, so the else branch
				// closes the panel.
				otherClose();
				if(show_credit_card == 0){
					lin_credit_card.setVisibility(View.VISIBLE);
					edit_card_number.requestFocus();
					edit_card_number.performClick();
					
					show_credit_card = 1;
					check_payment = "Credit Card";
				}else {
					lin_credit_card.setVisibility(View.GONE);
					show_credit_card = 0;
					check_payment = "";
				}
				break;

			case R.id.txt_netbank:
				otherClose();
				if(show_netbank == 0){
					lin_netbank.setVisibility(View.VISIBLE);
					show_netbank = 1;
					check_payment = "Net Banking";
				}else {
					lin_netbank.setVisibility(View.GONE);
					show_netbank = 0;
					check_payment = "";
				}
				break;
			case R.id.txt_pay_you:
				otherClose();
				if(show_pay_you == 0){
					lin_pay_you.setVisibility(View.VISIBLE);
					show_pay_you = 1;
					txt_pay_you.setBackgroundColor(getResources().getColor(R.color.payment_select_color));
					check_payment = "Pay You Money";
				}else {
					lin_pay_you.setVisibility(View.GONE);
					show_pay_you = 0;
					txt_pay_you.setBackgroundColor(getResources().getColor(R.color.white));
					check_payment = "";
				}
				break;
			case R.id.txt_cash_card:
				otherClose();
				if(show_cash_card == 0){
					lin_cash_card.setVisibility(View.VISIBLE);
					show_cash_card = 1;
					check_payment = "Cash Card";
				}else {
					lin_cash_card.setVisibility(View.GONE);
					show_cash_card = 0;
					check_payment = "";
				}
				break;
			// Cash on delivery has no panel. Its selection is shown only by the highlight colour.
			case R.id.txt_cash_on_delivery:
				otherClose();
				if(show_cod == 0){
					show_cod = 1;
					txt_cash_on_delivery.setBackgroundColor(getResources().getColor(R.color.payment_select_color));
					check_payment = "Cash On Delivery";
				}else {
					txt_cash_on_delivery.setBackgroundColor(getResources().getColor(R.color.white));
					show_cod = 0;
					check_payment = "";
				}
				break;
			// Dispatches on the exact check_payment string. A string that matches none of the
			// branches does nothing.
			case R.id.txt_proceed:
				Log.e("PaymentFlow","proceed pressed: ");
				if(check_payment.length() > 0){
					if(check_payment.equals("Cash On Delivery")){

						if(isNetAvailable==false){
							Toast.makeText(AcSnowParkBookPayment.this, R.string.internet_connection_unavailable, Toast.LENGTH_LONG).show();
						}else {

							// Repeats the pin code lookup from init, so the payment record is sent
							// only when the pin code currently stored still has a matching row.
							IksulaPincodeImpl pincodeimpl = new IksulaPincodeImpl(AcSnowParkBookPayment.this);
							List<IksulaPackageData> list_pin = pincodeimpl.getpincode(mediaPrefs.getString("SharedPreferences_Book_Pin_Code", ""));
							if(list_pin.size()>0){

								new SendPaymentDetail().execute();
							}else {
								Toast.makeText(AcSnowParkBookPayment.this, "COD is Not available", Toast.LENGTH_LONG).show();
							}


						}

					}else if(check_payment.equals("Credit Card")){
						// Validation runs in this order: card number length (15 or 16 characters),
						// card holder name, then CVV. The first failure shows a dialog and leaves
						// error true, so the later checks are skipped. For example, a 14-character
						// number sets error and neither the name nor the CVV is examined.
						Log.e("PaymentFlow","pay by credit card called ");

						// performing some basic card number validations
						if (edit_card_number.getText().toString().length() == 15 || edit_card_number.getText().toString().length() == 16)
							error = false;
						else {
							error = true;
							showDialog("Card number has to be 15 or 16 characters!", "Incorrect card number");
						}
						// checking for card holder name
						if (!error) {
							if (edit_card_name.getText().toString().equals(
									"")
									|| edit_card_name.getText().toString() == "")
							{
								error = true;
								showDialog(
										"Please enter your name on the card!",
										"Incorrect card name");
							} else
								error = false;
						}
						// cvv
						if (!error) {
							if (edit_cvv.getText().toString().equals("")
									|| edit_cvv.getText().toString() == "") {
								error = true;
								showDialog("CVV number cannot be blank!",
										"Blank CVV number");
							} else
								error = false;
						}

						if (!error)
							PayByCreditCard(getReadyForPayment());
					}else if(check_payment.equals("Net Banking")){
						// Net banking, cash card and PayU Money get no local field checks. Their
						// bank code fallback happens inside each PayBy method.
						PayByNetBanking(getReadyForPayment());
					}else if(check_payment.equals("Cash Card")){
						PayByCashCard(getReadyForPayment());
					}else if(check_payment.equals("Pay You Money")){
						PayByPayUMoney(getReadyForPayment());
					}
				}else {
					showDialog("Please select a payment method", "Select payment method");
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Resets the open flag of every method except the one currently named in check_payment, then
	 * hides every panel and clears both highlights. Keeping the current method's flag is what lets
	 * a second tap on the same header reach its close branch in onClick.
	 */
	public void otherClose(){
		show_credit_card = "Credit Card".equals(check_payment) ? show_credit_card : 0;
		show_netbank = "Net Banking".equals(check_payment) ? show_netbank : 0;
		show_pay_you = "Pay You Money".equals(check_payment) ? show_pay_you : 0;
		show_cash_card = "Cash Card".equals(check_payment) ? show_cash_card : 0;
		show_cod = "Cash On Delivery".equals(check_payment) ? show_cod : 0;
		lin_credit_card.setVisibility(View.GONE);
		lin_netbank.setVisibility(View.GONE);
		lin_pay_you.setVisibility(View.GONE);
		lin_cash_card.setVisibility(View.GONE);
		txt_pay_you.setBackgroundColor(getResources().getColor(R.color.white));
		txt_cash_on_delivery.setBackgroundColor(getResources().getColor(R.color.white));
	}

	/**
	 * Runs on the main thread from GetHashesFromServerTask.onPostExecute. It builds a request for
	 * the payment_related_details_for_mobile_sdk command, signed with the matching hash from the
	 * server, and starts the SDK task, whose result arrives in onPaymentRelatedDetailsResponse.
	 * The params here only supply the key and the user credentials.
	 */
	public void afterHashGenerate() {

		Log.e("PaymentFlow", "afterHashGenerate(): ");
		PaymentParams mPaymentParams = new PaymentParams();

		mPaymentParams.setKey(Constant.ForPayuKey);
		mPaymentParams.setAmount(amount);
		mPaymentParams.setProductInfo(Constant.Snow_Park_Pass);
		mPaymentParams.setFirstName(mediaPrefs.getString("SharedPreferences_Book_First_Name", ""));
		mPaymentParams.setLastName(mediaPrefs.getString("SharedPreferences_Book_Last_Name", ""));
		mPaymentParams.setPhone(mediaPrefs.getString("SharedPreferences_Book_Phone", ""));
		mPaymentParams.setEmail(mediaPrefs.getString("SharedPreferences_Book_Email", ""));
		mPaymentParams.setTxnId(order_id);
		mPaymentParams.setSurl(Constant.SUrl);
		mPaymentParams.setFurl(Constant.FUrl);
		// udf
		mPaymentParams.setUdf1("");
		mPaymentParams.setUdf2("");
		mPaymentParams.setUdf3("");
		mPaymentParams.setUdf4("");
		mPaymentParams.setUdf5("");

		// Now make webservice call for payment related details

		MerchantWebService merchantWebService = new MerchantWebService();
		merchantWebService.setKey(mPaymentParams.getKey());
		merchantWebService
				.setCommand("payment_related_details_for_mobile_sdk");
		// Falls back to "default" when no user credentials are set, the same fallback
		// generateHashFromServer sent as user_credentials, so the signed value matches.
		merchantWebService
				.setVar1(mPaymentParams.getUserCredentials() == null ? "default"
						: mPaymentParams.getUserCredentials());
		merchantWebService.setHash(payuHash
				.getPaymentRelatedDetailsForMobileSdkHash());

		Log.e("", "afterHashGenerate: hash value = "+payuHash
				.getPaymentRelatedDetailsForMobileSdkHash());
		PostData postData = new MerchantWebServicePostParams(merchantWebService)
				.getMerchantWebServicePostParams();
		// The request starts only when the SDK builder returns code 0. Otherwise nothing is
		// requested and the bank spinners stay empty.
		if (postData.getCode() == 0) {


			String data = postData.getResult();
			Log.v("hash_log", data);
			payuConfig.setData(postData.getResult());
			payuConfig.setEnvironment(Constant.ForPayuEnv);

			GetPaymentRelatedDetailsTask paymentRelatedDetailsForMobileSdkTask = new GetPaymentRelatedDetailsTask(this);
			paymentRelatedDetailsForMobileSdkTask
					.execute(new PayuConfig[] { payuConfig });
		}
	}


	/**
	 * Rebuilds the customer and order fields hashed in onCreate and attaches the server's payment
	 * hash. If the hash request failed, payuHash still holds the failed result without a payment
	 * hash.
	 */
	public PaymentParams getReadyForPayment() {


		Log.e("PaymentFlow","getReadyForPayment(): ");
		PaymentParams mPaymentParams = new PaymentParams();

		mPaymentParams.setKey(Constant.ForPayuKey);
		mPaymentParams.setAmount(amount);
		mPaymentParams.setProductInfo(Constant.Snow_Park_Pass);
		mPaymentParams.setFirstName(mediaPrefs.getString("SharedPreferences_Book_First_Name", ""));
		mPaymentParams.setLastName(mediaPrefs.getString("SharedPreferences_Book_Last_Name", ""));
		mPaymentParams.setPhone(mediaPrefs.getString("SharedPreferences_Book_Phone", ""));
		mPaymentParams.setEmail(mediaPrefs.getString("SharedPreferences_Book_Email", ""));
		mPaymentParams.setTxnId(order_id);
		mPaymentParams.setSurl(Constant.SUrl);
		mPaymentParams.setFurl(Constant.FUrl);
		// udf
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
	 * Adds the card fields and builds a "CC" post body. Only when the SDK reports code 0 does it
	 * open the web view activity with request code 100, passing uid and the config. Month and year
	 * come straight from the spinner strings built in init.
	 */
	public void PayByCreditCard(PaymentParams mPaymentParams) {


		mPaymentParams.setHash(payuHash.getPaymentHash());
		Log.e("", "PayByCreditCard: hash value = "+payuHash.getPaymentHash());
		mPaymentParams.setCardNumber(edit_card_number.getText().toString());
		mPaymentParams.setCardName(edit_card_name.getText().toString());
		mPaymentParams.setNameOnCard(edit_card_name.getText().toString());
		mPaymentParams.setExpiryMonth("" + spinner_month.getSelectedItem().toString());
		mPaymentParams.setExpiryYear("" + spinner_year.getSelectedItem().toString());
		mPaymentParams.setCvv(edit_cvv.getText().toString());
		// blank for one click disabled
		mPaymentParams.setEnableOneClickPayment(0);
		PostData postData = new PaymentPostParams(mPaymentParams, "CC").getPaymentPostParams();
		if (postData.getCode() == 0) {


			PayuConfig payuConfig = new PayuConfig();

			payuConfig.setEnvironment(Constant.ForPayuEnv);
			payuConfig.setData(postData.getResult());


			Intent intent = new Intent(this, AcSnowParkBookPaymentWebView.class);
			intent.putExtra("uid", ""+uid);
			intent.putExtra("payuConfig", payuConfig);

			startActivityForResult(intent, 100);
		}
	}

	/**
	 * The OK button only dismisses the dialog, and the dialog can also be cancelled with back.
	 */
	void showDialog(String message, String title) {
		new AlertDialog.Builder(this).setTitle(title).setMessage(message)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int i) {
					}
				}).setIcon(android.R.drawable.ic_dialog_alert).setCancelable(true).show();
	}

	/**
	 * With no spinner selection, the first bank in the list is used. If the list is null or empty,
	 * bankcode stays empty and is passed as it is.
	 */
	public void PayByNetBanking(PaymentParams mPaymentParams) {

		if (bankcode.length() <= 0 && netBankingList != null
				&& netBankingList.size() > 0) {
			bankcode = netBankingList.get(0).getBankCode();
		}
		mPaymentParams.setBankCode(bankcode);
		PostData postData = new PaymentPostParams(mPaymentParams, "NB").getPaymentPostParams();
		if (postData.getCode() == 0) {
			// ok to call
			PayuConfig payuConfig = new PayuConfig();
			payuConfig.setEnvironment(Constant.ForPayuEnv);
			payuConfig.setData(postData.getResult());
			// lauching web stuff
			Intent intent = new Intent(this, AcSnowParkBookPaymentWebView.class);
			intent.putExtra("payuConfig", payuConfig);
			intent.putExtra("uid", ""+uid);
			startActivityForResult(intent, 100);
		}
	}

	/**
	 * Same flow as net banking but with cashCardList, cash_bankcode and the "CASH" method code.
	 */
	public void PayByCashCard(PaymentParams mPaymentParams) {

		if (cash_bankcode.length() <= 0 && cashCardList != null
				&& cashCardList.size() > 0) {
			cash_bankcode = cashCardList.get(0).getBankCode();
		}
		mPaymentParams.setBankCode(cash_bankcode);
		PostData postData = new PaymentPostParams(mPaymentParams, "CASH").getPaymentPostParams();
		if (postData.getCode() == 0) {
			// ok to call
			PayuConfig payuConfig = new PayuConfig();
			payuConfig.setEnvironment(Constant.ForPayuEnv);
			payuConfig.setData(postData.getResult());
			// lauching web stuff
			Intent intent = new Intent(this, AcSnowParkBookPaymentWebView.class);
			intent.putExtra("payuConfig", payuConfig);
			intent.putExtra("uid", ""+uid);
			startActivityForResult(intent, 100);
		}
	}

	/**
	 * Sends an empty bank code with the "PAYU_MONEY" method code. Otherwise it follows the same
	 * launch path as the other methods.
	 */
	public void PayByPayUMoney(PaymentParams mPaymentParams) {

		mPaymentParams.setBankCode("");
		PostData postData = new PaymentPostParams(mPaymentParams, "PAYU_MONEY").getPaymentPostParams();
		if (postData.getCode() == 0) {
			// ok to call
			PayuConfig payuConfig = new PayuConfig();
			payuConfig.setEnvironment(Constant.ForPayuEnv);
			payuConfig.setData(postData.getResult());
			// lauching web stuff
			Intent intent = new Intent(this, AcSnowParkBookPaymentWebView.class);
			intent.putExtra("payuConfig", payuConfig);
			intent.putExtra("uid", ""+uid);
			startActivityForResult(intent, 100);
		}
	}

	/**
	 * Builds a form-encoded body of the fields the server needs to compute hashes. Null name,
	 * email, phone and udf fields become empty strings, and user_credentials becomes "default".
	 * offer_key and card_bin are added only when non-null.
	 */
	public void generateHashFromServer(PaymentParams mPaymentParams) {

		StringBuffer postParamsBuffer = new StringBuffer();
		postParamsBuffer.append(concatParams("key",
				mPaymentParams.getKey()));
		postParamsBuffer.append(concatParams("amount",
				mPaymentParams.getAmount()));
		postParamsBuffer.append(concatParams("txnid",
				mPaymentParams.getTxnId()));
		postParamsBuffer.append(concatParams("email",
				null == mPaymentParams.getEmail() ? "" : mPaymentParams
						.getEmail()));
		postParamsBuffer.append(concatParams("productinfo",
				mPaymentParams.getProductInfo()));
		postParamsBuffer.append(concatParams("firstname",
				null == mPaymentParams.getFirstName() ? ""
						: mPaymentParams.getFirstName()));

		postParamsBuffer.append(concatParams("lastname",
				null == mPaymentParams.getLastName() ? ""
						: mPaymentParams.getLastName()));
		postParamsBuffer.append(concatParams("phone",
				null == mPaymentParams.getPhone() ? ""
						: mPaymentParams.getPhone()));
		postParamsBuffer
				.append(concatParams(
						"udf1",
						mPaymentParams.getUdf1() == null ? "" : mPaymentParams
								.getUdf1()));
		postParamsBuffer
				.append(concatParams(
						"udf2",
						mPaymentParams.getUdf2() == null ? "" : mPaymentParams
								.getUdf2()));
		postParamsBuffer
				.append(concatParams(
						"udf3",
						mPaymentParams.getUdf3() == null ? "" : mPaymentParams
								.getUdf3()));
		postParamsBuffer
				.append(concatParams(
						"udf4",
						mPaymentParams.getUdf4() == null ? "" : mPaymentParams
								.getUdf4()));
		postParamsBuffer
				.append(concatParams(
						"udf5",
						mPaymentParams.getUdf5() == null ? "" : mPaymentParams
								.getUdf5()));

		postParamsBuffer.append(concatParams(
				"user_credentials",
				mPaymentParams.getUserCredentials() == null ? "default"
						: mPaymentParams.getUserCredentials()));
		// for offer_key
		if (null != mPaymentParams.getOfferKey())
			postParamsBuffer.append(concatParams("offer_key",
					mPaymentParams.getOfferKey()));

		// for check offer

		if (null != cardBin)
			postParamsBuffer.append(concatParams("card_bin",
					cardBin));

		// Every concatParams piece ends with '&', so the last one is stripped. For example,
		// "key=K&amount=100&" becomes "key=K&amount=100".
		String postParams = postParamsBuffer.charAt(postParamsBuffer.length() - 1) == '&' ? postParamsBuffer.substring(0, postParamsBuffer.length() - 1).toString() : postParamsBuffer.toString();

		Log.v("hash_log_post", postParams);

		GetHashesFromServerTask getHashesFromServerTask = new GetHashesFromServerTask();
		getHashesFromServerTask.execute(postParams);

	}

	/**
	 * Uri.encode percent-encodes only the value, so keys must already be URL-safe. Each pair ends
	 * with '&' for the next one to follow.
	 */
	protected String concatParams(String key, String value) {
		return key + "=" + Uri.encode(value) + "&";
	}

	// Async task call for hashes from server
	class GetHashesFromServerTask extends
			AsyncTask<String, String, PayuHashes> {

		/**
		 * POSTs the form body to Constant.PaymentHash and parses the reply as one JSON object.
		 * Each recognised key is copied onto a new PayuHashes, and unknown keys are ignored. On
		 * any caught failure it returns whatever was filled so far, possibly nothing, which
		 * onPostExecute treats as failure when payment_hash is missing.
		 */
		@Override
		protected PayuHashes doInBackground(String... postParams) {
			PayuHashes payuHashes = new PayuHashes();
			HttpURLConnection conn = null;
			try {

				URL url = new URL(Constant.PaymentHash);
				String postParam = postParams[0];
				Log.v("test_log", postParam+"");

				// Content-Length is taken from the UTF-8 byte count, not the character count, so
				// non-ASCII values are measured correctly.
				byte[] postParamsByte = postParam.getBytes("UTF-8");

				conn = (HttpURLConnection) url
						.openConnection();
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded");
				conn.setRequestProperty("Content-Length",
						String.valueOf(postParamsByte.length));
				conn.setDoOutput(true);
				OutputStream postOutputStream = conn.getOutputStream();
				postOutputStream.write(postParamsByte);
				postOutputStream.close();

				InputStream responseInputStream = null;
				// get
				int responseCode = conn.getResponseCode();
				// For a 4xx status with an error body, that body is read instead of letting
				// getInputStream throw. Any other status uses getInputStream, which throws for 5xx
				// codes and lands in the IOException handler.
				if (responseCode >= 400 && responseCode < 500 && conn.getErrorStream() != null) {
					responseInputStream = conn.getErrorStream();
				} else {
					responseInputStream = conn.getInputStream();
				}

				// Read the full response message
				StringBuffer responseStringBuffer = new StringBuffer();
				byte[] byteContainer = new byte[1024];
				// Reads the response in 1024-byte chunks. Each chunk is turned into a String on
				// its own using the platform default charset.
				for (int i; (i = responseInputStream.read(byteContainer)) != -1;) {
					responseStringBuffer
							.append(new String(byteContainer, 0, i));
				}
				responseInputStream.close();

				JSONObject response = new JSONObject(
						responseStringBuffer.toString());

				Log.v("Iksula_hash", response.toString());
				// Only string values are read, and a key the switch does not list leaves
				// PayuHashes unchanged.
				Iterator<String> payuHashIterator = response.keys();
				while (payuHashIterator.hasNext()) {
					String key = payuHashIterator.next();
					switch (key) {

						case "payment_hash":
							payuHashes.setPaymentHash(response.getString(key));
							Log.e("", "GetHashesFromServerTask - payment_hash: hash value = "+response.getString(key));
							break;
						case "get_merchant_ibibo_codes_hash":
							payuHashes.setMerchantIbiboCodesHash(response
									.getString(key));
							break;
						case "vas_for_mobile_sdk_hash":
							payuHashes.setVasForMobileSdkHash(response
									.getString(key));
							break;
						case "payment_related_details_for_mobile_sdk_hash":
							payuHashes
									.setPaymentRelatedDetailsForMobileSdkHash(response
											.getString(key));
							break;
						case "delete_user_card_hash":
							payuHashes
									.setDeleteCardHash(response.getString(key));
							break;
						case "get_user_cards_hash":
							payuHashes.setStoredCardsHash(response
									.getString(key));
							break;
						case "edit_user_card_hash":
							payuHashes
									.setEditCardHash(response.getString(key));
							break;
						case "save_user_card_hash":
							payuHashes
									.setSaveCardHash(response.getString(key));
							break;
						case "check_offer_status_hash":
							payuHashes.setCheckOfferStatusHash(response
									.getString(key));
							break;
						case "check_isDomestic_hash":
							payuHashes.setCheckIsDomesticHash(response
									.getString(key));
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
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
			return payuHashes;
		}

		/**
		 * Replaces payuHash even on failure and always dismisses the progress dialog. Without a
		 * payment hash it shows an error and stops. Otherwise it continues to the SDK details
		 * request.
		 */
		@Override
		protected void onPostExecute(PayuHashes result) {
			super.onPostExecute(result);

			payuHash = result;

			pDialog.dismiss();
			if (result.getPaymentHash() == null) {
				showDialog("Unable to start payment. Please try again.", "Payment error");
				return;
			}
			// after success
			Log.e("PaymentFlow","GetHashesFromServerTask before of afterHashGenerate(): ");
			afterHashGenerate();

		}
	}


	//get response from payu same class implements Payurespone listener

	@Override
	public void onPaymentRelatedDetailsResponse(PayuResponse payuResponse) {

		// SDK callback for the task started in afterHashGenerate. Each list is replaced by
		// whatever the response holds, which may be null. Adapters are set only for non-empty
		// lists, and otherwise the PayBy fallbacks pass an empty bank code.
		mPayuResponse = payuResponse;
		netBankingList = new ArrayList<>();
		netBankingList = mPayuResponse.getNetBanks();
		if (netBankingList != null && netBankingList.size() > 0) {
			PayUNetBankingAdapter payUNetBankingAdapter = new PayUNetBankingAdapter(
					this, netBankingList);
			spinner_bank_netbank.setAdapter(payUNetBankingAdapter);
		}

		cashCardList = new ArrayList<>();
		cashCardList = mPayuResponse.getCashCard();
		if (cashCardList != null && cashCardList.size() > 0) {
			PayUNetBankingAdapter payUCashBankingAdapter = new PayUNetBankingAdapter(
					this, cashCardList);
			spinner_bank_cash_card.setAdapter(payUCashBankingAdapter);
		}
	}

	/**
	 * Builds a PayUChecksum from key, command, var1 and salt and returns its result as PostData. A
	 * new checksum object replaces the field on every call.
	 */
	private PostData calculateHash(String key, String command, String var1,
								   String salt) {
		checksum = null;
		checksum = new PayUChecksum();
		checksum.setKey(key);
		checksum.setCommand(command);
		checksum.setVar1(var1);
		checksum.setSalt(salt);
		return checksum.getHash();
	}

	/**
	 * Shared by both bank spinners. It shows each PaymentDetails bank name in the spinner_item
	 * layout, and positions map one-to-one to the list, which is why the spinner listeners can
	 * index the list directly.
	 */
	class PayUNetBankingAdapter extends BaseAdapter {
		Context mContext;
		ArrayList<PaymentDetails> mNetBankingList;

		public PayUNetBankingAdapter(Context context,
									 ArrayList<PaymentDetails> netBankingList) {
			this.mContext = context;
			this.mNetBankingList = netBankingList;
		}

		@Override
		public int getCount() {

			return this.mNetBankingList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the integer 0 instead of an item when the list is null.
			return (null != this.mNetBankingList) ? this.mNetBankingList
					.get(position) : 0;
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so callers must rely on position rather than id.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			NetbankingViewHolder netbankingViewHolder;

			// Inflates and tags a holder only when no recycled view is offered. A recycled view
			// reuses the holder stored in its tag.
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) this.mContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = inflater.inflate(R.layout.spinner_item, null);
				netbankingViewHolder = new NetbankingViewHolder(view);
				view.setTag(netbankingViewHolder);
			} else
				netbankingViewHolder = (NetbankingViewHolder) view.getTag();

			PaymentDetails paymentDetails = mNetBankingList.get(position);
			netbankingViewHolder.netbankingTextView.setText(paymentDetails
					.getBankName());
			return view;
		}

		/**
		 * Caches the text view lookup so recycled rows skip findViewById.
		 */
		class NetbankingViewHolder {
			TextView netbankingTextView;

			NetbankingViewHolder(View view) {
				netbankingTextView = (TextView) view
						.findViewById(R.id.txt_spinner);
			}
		}
	}

	/**
	 * Scale animation that also slides the view by animating its bottom margin, optionally hiding
	 * it when done. The view's layout params must be LinearLayout.LayoutParams or the cast in the
	 * constructor fails.
	 */
	public class MyScaler extends ScaleAnimation {
		private View mView;
		private LinearLayout.LayoutParams mLayoutParams;
		private int mMarginBottomFromY, mMarginBottomToY;
		private boolean mVanishAfter = false;

		public MyScaler(float fromX, float toX, float fromY, float toY,
						int duration, View view, boolean vanishAfter) {
			super(fromX, toX, fromY, toY);
			setDuration(duration);
			mView = view;
			mVanishAfter = vanishAfter;
			mLayoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
			// Height is read once at construction, so a view not yet laid out reports 0 and both
			// margins are then derived from bottomMargin alone.
			int height = mView.getHeight();

			// Example: with height 100, bottomMargin 0, fromY 1 and toY 0, the start margin is 100
			// + 0 - 100 = 0 and the end margin is (0 - (0 + 0)) - 100 = -100.
			mMarginBottomFromY = (int) (height * fromY)
					+ mLayoutParams.bottomMargin - height;
			mMarginBottomToY = (int) (0 - ((height * toY) + mLayoutParams.bottomMargin))
					- height;
		}

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {
			super.applyTransformation(interpolatedTime, t);
			// Interpolates linearly between the two margins. In the example above, time 0.5 gives
			// 0 + (-100 - 0) * 0.5 = -50. The parent is asked to relayout so the new margin takes
			// effect each frame.
			if (interpolatedTime < 1.0f) {
				int newMarginBottom = mMarginBottomFromY
						+ (int) ((mMarginBottomToY - mMarginBottomFromY) * interpolatedTime);
				mLayoutParams.setMargins(mLayoutParams.leftMargin,
						mLayoutParams.topMargin, mLayoutParams.rightMargin,
						newMarginBottom);
				mView.getParent().requestLayout();
			} else if (mVanishAfter) {
				mView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Posts the order and profile data to the booking server for cash on delivery, then opens the
	 * success screen if the reply is a JSON object. It is launched only from the cash-on-delivery
	 * branch of onClick.
	 */
	protected class SendPaymentDetail extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			// Reuses the same progress dialog as the hash request, keeping it up until
			// onPostExecute dismisses it.
			super.onPreExecute();
			pDialog.setMessage("Please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			String data = "";
			StringBuffer sb1 = new StringBuffer("");

			// the device id doubles as the account password
			String android_id = Settings.Secure.getString(getContentResolver(),
					Settings.Secure.ANDROID_ID);
			URL url = null;
			try{
				url = new URL(Constant.SERVER_URL_Iksula_payment);
			}catch (MalformedURLException e) {
				e.printStackTrace();
			}
			HttpURLConnection conn = null;
			try {
				conn = (HttpURLConnection) url.openConnection();
				// 240 * 1000 ms gives 240 seconds, that is four minutes, for both connecting and
				// reading.
				conn.setReadTimeout(240 * 1000);
				conn.setConnectTimeout(240 * 1000);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				conn.setDoInput(true);
				conn.setDoOutput(true);
			} catch (IOException e) {
				e.printStackTrace();
			}

			// Uri.Builder is used only to percent-encode the pairs. getEncodedQuery then yields
			// the a=b&c=d form body with bracketed keys encoded.
			Uri.Builder builder = new Uri.Builder();

			try {
				builder.appendQueryParameter("os_version", "" + Build.VERSION.RELEASE);
				builder.appendQueryParameter("os_name", "" + Constant.getOSName());
				builder.appendQueryParameter("device_name", "" + Constant.getDeviceName());
				builder.appendQueryParameter("deviceid", "" + Constant.getDeviceId(AcSnowParkBookPayment.this));
				builder.appendQueryParameter("payment_data[uid]", "" + uid);
				builder.appendQueryParameter("payment_data[mobile_number]", "" + mediaPrefs.getString("SharedPreferences_Book_Phone", ""));
				builder.appendQueryParameter("payment_data[username]", "" + mediaPrefs.getString("SharedPreferences_Book_Phone", ""));
				builder.appendQueryParameter("payment_data[password]", "" + android_id);
				builder.appendQueryParameter("payment_data[amount]", "" + amount);
				builder.appendQueryParameter("payment_data[order_id]", "" + order_id);
				builder.appendQueryParameter("payment_data[currency_code]", "" + "INR");

				// Always true in the flow shown, since this task runs only from the
				// cash-on-delivery branch. The mode and remote status are therefore sent as "cod"
				// and "COD".
				if(check_payment.equals("Cash On Delivery")){
					builder.appendQueryParameter("payment_data[payment_mode]", "" + "cod");
					builder.appendQueryParameter("payment_data[remote_status]", "" + "COD");
				}

				// The status is sent as "success" whatever the payment mode.
				builder.appendQueryParameter("payment_data[status]", "" + "success");

				builder.appendQueryParameter("profile_data[uid]", "" + uid);
				builder.appendQueryParameter("profile_data[name_title]", "" + mediaPrefs.getString("SharedPreferences_Book_Title", ""));
				builder.appendQueryParameter("profile_data[first_name]", "" + mediaPrefs.getString("SharedPreferences_Book_First_Name", ""));
				builder.appendQueryParameter("profile_data[last_name]", "" + mediaPrefs.getString("SharedPreferences_Book_Last_Name", ""));
				builder.appendQueryParameter("profile_data[email_id]", "" + mediaPrefs.getString("SharedPreferences_Book_Email", ""));
				builder.appendQueryParameter("profile_data[dob]", "" + Util.convertDatemember(mediaPrefs.getString("SharedPreferences_Book_DOB", "")));
				builder.appendQueryParameter("profile_data[mob_num]", "" + mediaPrefs.getString("SharedPreferences_Book_Phone", ""));
				builder.appendQueryParameter("profile_data[address]", "" + mediaPrefs.getString("SharedPreferences_Book_Address", ""));
				builder.appendQueryParameter("profile_data[postal_code]", "" + mediaPrefs.getString("SharedPreferences_Book_Pin_Code", ""));
				builder.appendQueryParameter("profile_data[country]", "" + "In");
				builder.appendQueryParameter("profile_data[state]", "" + mediaPrefs.getString("SharedPreferences_Book_State", ""));
				builder.appendQueryParameter("profile_data[city]", "" + mediaPrefs.getString("SharedPreferences_Book_City", ""));
				builder.appendQueryParameter("profile_data[order_id]", "" + order_id);
				// Both infant fields come from the same preference and default to "0" when unset.
				builder.appendQueryParameter("profile_data[clickfor_infant]", "" + mediaPrefs.getString("SharedPreferences_Book_Infant", "0"));
				builder.appendQueryParameter("profile_data[num_infant]", "" + mediaPrefs.getString("SharedPreferences_Book_Infant", "0"));

			}catch(Exception e){
				e.printStackTrace();
			}


			String query = builder.build().getEncodedQuery();


			try {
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
				int responseCode = conn.getResponseCode();
				// Same status handling as the hash task: a 4xx with an error body is read as the
				// reply, and other failures end in the IOException handler.
				if (responseCode >= 400 && responseCode < 500 && conn.getErrorStream() != null) {
					in = new BufferedReader(new InputStreamReader(conn.getErrorStream()));
				} else {
					in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
				}

				String inputLine;
				while ((inputLine = in.readLine()) != null) {
					sb.append(inputLine);
				}
				data = sb.toString();
				in.close();
			} catch (IOException e) {
				pDialog.dismiss();
				e.printStackTrace();
			} finally {
				try {
					if (in != null) in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (conn != null) conn.disconnect();
			}

			return data;
		}

		@Override
		protected void onPostExecute(String json) {

			// Success is judged only by whether the reply parses as a JSON object. Otherwise the
			// reply is tried as a JSON array and its first element is shown as the error message.
			// A reply that is neither only dismisses the dialog and logs.
			try {

				Log.i("Response_adlab_date_for_iksula_payment",json);

				JSONObject finalObject = new JSONObject(json.trim());

				Intent intent = new Intent(AcSnowParkBookPayment.this, AcSnowParkTransSuccess.class);
				// Passes the order id and amount as one string. For example, order A1 with amount
				// 500 gives "txnid=A1&amp;amount=500".
				intent.putExtra("pnr", "txnid=" + order_id + "&amp;amount=" + amount);
				// NEW_TASK together with CLEAR_TASK starts the success screen in an emptied task,
				// so back cannot return to this payment screen.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				finish();

				pDialog.dismiss();

			} catch (Exception e) {
				try {
					JSONArray finalObject = new JSONArray(json);
					// Takes the first array element as the message text. An empty array throws
					// here and falls into the JSONException handler.
					String show_toast_error = finalObject.getString(0);

					Util.showDialogforCustome(show_toast_error, AcSnowParkBookPayment.this);

				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				pDialog.dismiss();
				Log.e("GetBearerTokenTask", "Error:" + e.getMessage());
			}

		}
	}
}
