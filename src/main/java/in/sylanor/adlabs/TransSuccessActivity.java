/*
 * Confirms a successful payment and records the booking on the device. init parses txnid and
 * amount from the "pnr" intent extra and totals the item prices from the analytics JSON kept in
 * the "Adlabs" shared preferences. It then sends an analytics success event and inserts a
 * booking-history row holding the confirmation id, the current time, the visit date and a customer
 * service link. The buttons lead on to snow park or water park booking, to the booking details, to
 * the Play Store page or back home.
 */
package in.sylanor.adlabs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.adlabs.themepark.R;
import com.google.android.gms.analytics.Tracker;

import in.sylanor.data.BookingHistoryData;
import in.sylanor.data.impl.BookingHistoryImpl;
import in.sylanor.util.Constant;
import in.sylanor.util.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TransSuccessActivity extends Activity implements InitInterface,View.OnClickListener{
	private LinearLayout linear_back;
	private TextView txt_header,btn_continue,btn_view_booking,btn_book_snow_park,btn_book_water_park;
	private String pnr,Sucess_URL;
	private LayoutInflater inflater;
	private View view;
	private TextView tvMessage;
	private static SharedPreferences mediaPrefs = null;
	private ProgressDialog dialog = null;
	/**
	 * Both default to "0", so Double.parseDouble(amount) in init still succeeds when the response
	 * has no amount pair.
	 */
	String Order_id = "0", amount = "0";
	/**
	 * Filled from the stored analytics array. The string fields keep the last item's values, while
	 * maprice adds up every item's price, so prices "100" and "250.5" give 350.5.
	 */
	private String macategory,maname,masku;
	private double maprice = 0;
	private int maquantity = 0;
	ProgressDialog pDialog;


	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trans_success);
		init();
		setListener();
		Util.anaylic(
				TransSuccessActivity.this,
				Constant.Analyticas_Activity,
				Constant.Analyticas_name_imagica+"Transaction Success");
	}

	@Override
	public void init() {
		getActionBar().hide();
		dialog = new ProgressDialog(this);
		mediaPrefs = getSharedPreferences("Adlabs", MODE_PRIVATE);
		pDialog = new ProgressDialog(this);
		txt_header=(TextView) findViewById(R.id.txt_header);
		linear_back = (LinearLayout) findViewById(R.id.linear_back);
		txt_header.setText("Transaction Success");
		tvMessage = (TextView) findViewById(R.id.tvMessage);
		btn_book_water_park = (TextView)findViewById(R.id.btn_book_water_park);
		btn_book_snow_park = (TextView)findViewById(R.id.btn_book_snow_park);
		btn_view_booking = (TextView) findViewById(R.id.btn_view_booking);
		btn_continue= (TextView) findViewById(R.id.btn_continue);
		pnr = getIntent().getStringExtra("pnr");
		if (pnr!=null && pnr.contains("txnid=")) {
			String[] s1 = pnr.split("txnid=");
			if (s1!=null && s1.length >1) {
				// The value runs from just after the first "txnid=" up to the next "&amp;". A
				// missing key leaves Order_id at "0".
				Order_id = s1[1].split("&amp;", 2)[0];
				Log.v("txnid", Order_id);
			}
		}
		if (pnr!=null && pnr.contains("amount=")) {

			String[] s1 = pnr.split("amount=");
			if (s1!=null && s1.length >1) {


				amount = s1[1].split("&amp;", 2)[0];
				Log.v("txnid_a", amount);
			}
		}
		// Keeps only the text before the first "$". split takes a regular expression, so the "$"
		// has to be escaped. After this, pnr is only logged.
		String[] separated = pnr.split("\\$");
		if (separated!=null && separated.length >0) {
		pnr = separated[0];
		Log.v("pnr", pnr);
		}
		String analytics= mediaPrefs.getString("SharedPreferences_Analytics","").toString().trim();
		Log.v("analy", analytics);
		new ArrayList<>();
				
				try {
				// A value that is not a JSON array throws JSONException and leaves the ma fields
				// at their defaults. Items parsed before a bad entry keep their effect on maprice.
				JSONArray maJobject = new JSONArray(analytics);
				for(int i =0; i <maJobject.length(); i++){
				            final JSONObject majsonObject = maJobject.getJSONObject(i);
				            macategory = majsonObject.getString("category");
				            maname = majsonObject.getString("name");
				            masku  = majsonObject.getString("SKU");
				            maprice += Double.parseDouble(majsonObject.getString("price"));
				  }
				} catch (JSONException e1) {
				e1.printStackTrace();
				}

		String promoCode = "";
		try{
			promoCode=BookCartActivity.edit_promo.getText().toString();
		}catch (Exception e){

		}
		Constant constant = new Constant();
		// Unlike on the failure screen, this event is always sent, using the default "0" when no
		// amount was parsed.
		constant.onTransactionSuccess(Constant.ee_brand_theme_park, Order_id,
				Constant.ee_funnel_success, TransSuccessActivity.this,
							Constant.ee_funnel_success, Double.parseDouble(amount),promoCode);

		// Builds the customer service link from the stored confirmation id and the booking first
		// and last names. The values are concatenated as stored, without URL encoding.
		Sucess_URL = "api.adlabsimagica.com/park/customerServiceServlet?tripIdText="+mediaPrefs.getString("confirmationid", "").toString()+"&"
		+"paxFirstName=" + mediaPrefs.getString("SharedPreferences_Book_First_Name", "").toString() + "&paxLastName="+ 
		mediaPrefs.getString("SharedPreferences_Book_Last_Name", "").toString()+"&affiliateID=ADLABS-IMAGICA";
		BookingHistoryImpl book_history = new BookingHistoryImpl(this);
		long curMillis = 0;
		try {
			curMillis = new java.util.Date().getTime();
		} catch (Exception e) {
			e.printStackTrace();
		}
		Date date = null;
		try {
			// The stored visit date is parsed as dd/MM/yyyy in the English locale. On a
			// ParseException, date stays null.
			date = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH)
					.parse(mediaPrefs.getString("SharedPreferences_Visit_Date", "0").toString());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Stores the creation time and the visit date as epoch milliseconds, next to the
		// confirmation id and the link, tagged with Constant.Imagica.
		book_history.insert(new BookingHistoryData(0, mediaPrefs.getString(
				"confirmationid", "").toString(),
				curMillis, date.getTime(), Sucess_URL, Constant.Imagica));
	}

	/**
	 * Sends the same hit map to both the app tracker and the ecommerce tracker. getApplication
	 * must return a GoogleAnalyticsApp, or the cast fails.
	 */
	private void sendDataToTwoTrackers(Map<String, String> data) {
		GoogleAnalyticsApp application = (GoogleAnalyticsApp) getApplication();
		Tracker appTracker = application.getTracker(GoogleAnalyticsApp.TrackerName.APP_TRACKER);
		Tracker ecommerceTracker = application.getTracker(GoogleAnalyticsApp.TrackerName.ECOMMERCE_TRACKER);

		appTracker.send(data);
		ecommerceTracker.send(data);
	}

	@Override
	public void setListener() {
		btn_book_snow_park.setOnClickListener(this);
		btn_book_water_park.setOnClickListener(this);
		btn_view_booking.setOnClickListener(this);
		btn_continue.setOnClickListener(this);
		linear_back.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		// The park buttons and view booking clear the task before starting their screen.
		// linear_back clears it too, but without FLAG_ACTIVITY_NEW_TASK, and continue leaves this
		// screen open.
		switch (v.getId()) {
		case R.id.btn_book_snow_park:
			Intent snowParkIntent = new Intent(TransSuccessActivity.this, AcSnowParkSelectDate.class);
			snowParkIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			snowParkIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			snowParkIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(snowParkIntent);
			finish();
			break;
		case R.id.btn_book_water_park:
			Intent waterParkIntent = new Intent(TransSuccessActivity.this, AquaBookTicket_DateActivity.class);
			waterParkIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			waterParkIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			waterParkIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(waterParkIntent);
			finish();
			break;
		case R.id.btn_continue:
			processforcontinue();
			break;
		case R.id.btn_view_booking:
			processforviewbooking();
			break;
		case R.id.linear_back:
			Intent intent = new Intent(getApplicationContext(),HomeActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK)
			return super.onKeyDown(keyCode, event);
		// The Back key starts HomeActivity, but this screen is not finished here. The event is passed
		// on to the superclass afterwards.
		Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		return super.onKeyDown(keyCode, event);
	}

	

	private void processforviewbooking() {
		Intent ii = new Intent(TransSuccessActivity.this, ViewBookingActivity.class);
		Bundle bundle = new Bundle();
		// ViewBookingActivity receives the parsed txnid under "view_booking", with "where_pass"
		// set to "0".
		bundle.putString("view_booking", Order_id);
		bundle.putString("where_pass", "0");
		ii.putExtras(bundle);
		ii.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ii.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		ii.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(ii);
		finish();
	}

	// Opens this app's page in the Play Store, if a store app is installed
	private void processforcontinue() {
		Uri uri = Uri.parse("market://details?id=" + getPackageName());
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		try {
			// An ActivityNotFoundException is swallowed, so where nothing handles market: links,
			// the tap does nothing.
			startActivity(goToMarket);
		} catch (ActivityNotFoundException e) {
		}
	}
	
}
