/*
 * Shows the snow park payment-success screen, records the booking locally and offers next steps.
 * init reads the gateway response from the "pnr" extra, takes txnid as Order_id and reads amount,
 * then reports a success analytics event with that amount. It also builds a customer-service link
 * from the stored confirmation id and names, and inserts a BookingHistoryData row holding the
 * current time and the parsed stored visit date. The click handler then routes to booking screens
 * for other parks, to AcSnowParkViewBooking with Order_id, or to HomeActivity.
 */
package in.sylanor.adlabs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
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

public class AcSnowParkTransSuccess extends Activity implements
		InitInterface, View.OnClickListener {

	private LayoutInflater inflater;
	private View view;
	private LinearLayout linear_back;
	private TextView tvMessage,txt_header,tvHaveYouVisited;
	private TextView btn_book_water_park, btn_book_snow_park,btn_view_booking,btn_continue;
	private String pnr,Sucess_URL;
	private ProgressDialog dialog = null;
	/**
	 * Both default to "0", so Double.parseDouble(amount) and the view-booking extra still get a
	 * value when the response lacks txnid or amount.
	 */
	String Order_id = "0",amount="0";

	/**
	 * The field is static and shared by every instance of this class. init assigns it before
	 * reading the confirmation id, names and visit date.
	 */
	private static SharedPreferences mediaPrefs = null ;
	ProgressDialog pDialog;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trans_success);
		init();
		setListener();
		
		Util.anaylic(AcSnowParkTransSuccess.this, Constant.Analyticas_Activity,Constant.Analyticas_name_snow_park+ "Transaction Success");
		
		Constant constant=new Constant();
		constant.AddImpression(Constant.ee_funnel_success,Constant.ee_funnel_success,Constant.ee_brand_snow_park, AcSnowParkTransSuccess.this,Constant.Analyticas_name_snow_park+ "Transaction Success");
		
		
	}

	/**
	 * This is used to Intialize all variables
	 */
	@Override
	public void init() {
		getActionBar().hide();

		dialog = new ProgressDialog(AcSnowParkTransSuccess.this);
		mediaPrefs = getSharedPreferences("Adlabs", MODE_PRIVATE);
		pDialog = new ProgressDialog(AcSnowParkTransSuccess.this);
		
		txt_header=(TextView)findViewById(R.id.txt_header);

		
		linear_back=(LinearLayout)findViewById(R.id.linear_back);
		
		txt_header.setText("Transaction Success");
		tvMessage = (TextView) findViewById(R.id.tvMessage);
		tvHaveYouVisited = (TextView) findViewById(R.id.tvHaveYouVisited);
		btn_book_water_park = (TextView) findViewById(R.id.btn_book_water_park);
		btn_book_snow_park = (TextView) findViewById(R.id.btn_book_snow_park);
		btn_view_booking = (TextView) findViewById(R.id.btn_view_booking);
		btn_continue = (TextView) findViewById(R.id.btn_continue);
		
		tvHaveYouVisited.setText("Have you visited our Theme Park and Water Park?");
		btn_book_snow_park.setText("Book for\nWater Park");
		btn_book_water_park.setText("Book for\nTheme Park");
		
		pnr = getIntent().getStringExtra("pnr");
		Log.v("pnr", pnr);
		
		String souce=""+pnr;
		// pnr holds the gateway response as "&amp;"-separated key=value pairs
		if(pnr!=null&&pnr.contains("txnid=")){
			String[] separated = pnr.split("txnid=");
			if(separated!=null&&separated.length>1){
				Order_id=separated[1].split("&amp;",2)[0];
				Log.v("txnid",Order_id);
			}
		}
		
		if(pnr!=null&&pnr.contains("amount=")){
			String[] separated = pnr.split("amount=");
			if(separated!=null&&separated.length>1){
				amount=separated[1].split("&amp;",2)[0];
				Log.v("txnid_a",amount);
			}
		}
		
		// "$" is escaped because split takes a regular expression. Only the text before the first
		// "$" is kept, so "abc$FAILED" becomes "abc".
		String[] separated = pnr.split("\\$");
		if(separated!=null&&separated.length>0){
			pnr=separated[0];
			Log.v("pnr", pnr);
		}
		
		String analytics=mediaPrefs.getString("SharedPreferences_Analytics", "").toString().trim();
		
		Log.v("analy",analytics);
		
		ArrayList<String> list = new ArrayList<String>();
		
		
		 String promo_code = "";
		 try
		 { 
			 promo_code =AcSnowParkBookCart.edit_promo.getText().toString();
		 }
		 catch(Exception e)
		 {
		
		 }
		 
		 
		Constant constant=new Constant();
		// amount starts as "0", so it is never null here, and a response without an amount reports
		// 0.0.
		constant.onTransactionSuccess(Constant.ee_brand_snow_park, Order_id,Constant.ee_funnel_success, AcSnowParkTransSuccess.this,Constant.ee_funnel_success,Double.parseDouble(amount), promo_code);
		// The booking ends here, so its promo code is not carried into the next one.
		Constant.promo_code = "";
		
		// The link is built from the stored confirmation id and the traveller's first and last
		// names, and it is saved with the history row below.
		Sucess_URL="api.themepark.example/park/customerServiceServlet?tripIdText="+mediaPrefs.getString("confirmationid", "").toString()+"&paxFirstName="+mediaPrefs.getString("SharedPreferences_Book_First_Name", "").toString()+"&paxLastName="+mediaPrefs.getString("SharedPreferences_Book_Last_Name", "").toString()+"&affiliateID=PARK-AFFILIATE";
		
		
		BookingHistoryImpl book_history = new BookingHistoryImpl(AcSnowParkTransSuccess.this);

		// The booking time is taken now. The visit time comes from the stored visit date, parsed
		// in the pattern dd/MM/yyyy with the English locale.
		long curMillis = new Date().getTime();

		Date date_timestamp = null;
		String str_date=mediaPrefs.getString("SharedPreferences_Visit_Date", "0").toString();
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
		
		try {
			date_timestamp = dateFormat.parse(str_date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		long timeMilli = date_timestamp.getTime();

		// Inserts the history row with a first value of 0, the confirmation id, both timestamps,
		// the link and the snow park id.
		book_history.insert(new BookingHistoryData(0,mediaPrefs.getString("confirmationid", "").toString(),curMillis,timeMilli,Sucess_URL,Constant.snow_park_id));
		
	}
	
	/**
	 * Sends the same parameter map to both the app tracker and the ecommerce tracker, which are
	 * taken from the application object.
	 */
	private void sendDataToTwoTrackers(Map<String, String> params)
	{
	    // Send data to the two trackers
	    GoogleAnalyticsApp application = (GoogleAnalyticsApp)getApplication();
	    Tracker appTracker = application.getTracker(GoogleAnalyticsApp.TrackerName.APP_TRACKER);
	    Tracker ecommerceTracker = application.getTracker(GoogleAnalyticsApp.TrackerName.ECOMMERCE_TRACKER);
	    appTracker.send(params);
	    ecommerceTracker.send(params);
	}
	
	/**
	 * This is used to Set all Listener
	 */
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
		// The labels set in init are crossed with the ids. btn_book_snow_park reads "Book for
		// Water Park" and opens AquaBookTicket_DateActivity, while btn_book_water_park reads "Book
		// for Theme Park" and opens BookTicket_DateActivity.
		switch (v.getId()) {
		case R.id.btn_book_snow_park:
			Intent waterParkIntent = new Intent(
					AcSnowParkTransSuccess.this,
					AquaBookTicket_DateActivity.class);
			waterParkIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			waterParkIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			waterParkIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(waterParkIntent);
			finish();
			break;
		case R.id.btn_book_water_park:
			Intent themeParkIntent = new Intent(
					AcSnowParkTransSuccess.this,
					BookTicket_DateActivity.class);
			themeParkIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			themeParkIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			themeParkIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(themeParkIntent);
			finish();
			break;
		case R.id.btn_view_booking:
			processforviewbooking();
			break;
			
		case R.id.btn_continue:
			processforcontinue();
			break;
		
		case R.id.linear_back:
			// Returns to HomeActivity and finishes this screen.
			Intent intenb = new Intent(getApplicationContext(),HomeActivity.class);
			
			intenb.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intenb.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intenb);
			finish();
			break;
			
		default:
			break;
		}

	}

	 @Override
	 public boolean onKeyDown (int keyCode, KeyEvent event){
		 // The back key opens home with NEW_TASK and CLEAR_TOP only. This screen is not finished here.
		 if (keyCode == KeyEvent.KEYCODE_BACK) {
		 Intent intena = new Intent(getApplicationContext(),HomeActivity.class);
			intena.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intena.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intena);
		 }
			
			return super.onKeyDown(keyCode, event);
  }
	/**
	 * Passes Order_id, which holds the txnid, as "view_booking" and "0" as "where_pass". The task
	 * is cleared, so Back from the booking view cannot return to the payment screens.
	 */
	private void processforviewbooking() {
				
				Intent ii = new Intent(AcSnowParkTransSuccess.this,AcSnowParkViewBooking.class);
				Bundle bundle = new Bundle();
			  	bundle.putString("view_booking", Order_id);
			  	bundle.putString("where_pass", "0");
			  	ii.putExtras(bundle);
			  	ii.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				ii.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				ii.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			  	
				startActivity(ii);
				finish();
	}
	
	/**
	 * Continue clears the task and opens HomeActivity as its only activity.
	 */
	private void processforcontinue() {
				Intent ii = new Intent(AcSnowParkTransSuccess.this,HomeActivity.class);
				ii.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				ii.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				ii.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(ii);
				finish();

	}
	
}
