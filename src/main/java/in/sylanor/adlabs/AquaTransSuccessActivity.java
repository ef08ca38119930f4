/*
 * Shows the screen for a successful water park payment. init parses the transaction id and amount
 * from the "pnr" extra and reports the sale to analytics with the cart's promo code, then clears
 * Constant.promo_code. It also builds a customer-service link from stored preferences and saves a
 * booking history row with the current time and the stored visit date. onCreate adds a success
 * impression after init has run. The buttons open snow park or water park booking in a fresh task,
 * open the booking view for this order, or open the store listing. Back returns to HomeActivity in
 * a cleared task.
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

public class AquaTransSuccessActivity extends Activity implements InitInterface, View.OnClickListener {
	private TextView tvMessage, btn_view_booking, btn_book_water_park, btn_book_snow_park, btn_continue;
	private View view;
	private ProgressDialog dialog = null;
	private String pnr, Sucess_URL;
	private LayoutInflater inflater;
	private TextView txt_header;
	private static SharedPreferences mediaPrefs = null;
	/**
	 * Both default to "0". With no "amount=" key, Double.parseDouble gets "0" and the sale is
	 * reported as 0.0, and the booking view is opened with order id "0".
	 */
	String Order_id = "0", amount = "0";
	private LinearLayout linear_back;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aqua_trans_success);
		init();
		setListener();
		Util.anaylic(this, Constant.Analyticas_Activity, Constant.Analyticas_name_aquamagica + "Transaction Success");
		Constant cc = new Constant();
		cc.AddImpression(Constant.ee_funnel_success, Constant.ee_funnel_success, Constant.ee_brand_water_park, this,
				Constant.Analyticas_name_aquamagica + "Transaction Success");
	}

	@Override
	public void init() {
		getActionBar().hide();
		dialog = new ProgressDialog(this);
		mediaPrefs = getSharedPreferences("Adlabs", MODE_PRIVATE);
		txt_header = (TextView) findViewById(R.id.txt_header);
		linear_back = (LinearLayout) findViewById(R.id.linear_back);
		txt_header.setText("Transaction Success");
		tvMessage = (TextView) findViewById(R.id.tvMessage);
		btn_book_water_park = (TextView) findViewById(R.id.btn_book_water_park);
		btn_book_snow_park = (TextView) findViewById(R.id.btn_book_snow_park);
		btn_view_booking = (TextView) findViewById(R.id.btn_view_booking);
		btn_continue = (TextView) findViewById(R.id.btn_continue);
		pnr = getIntent().getStringExtra("pnr");
		Log.v("pnr", pnr);
		if (pnr != null && pnr.contains("txnid=")) {
			String s1[] = pnr.split("txnid=");
			if (s1 != null && s1.length > 1) {
				// Text after "txnid=" up to the next "&amp;" is kept, so
				// "txnid=T9&amp;amount=500.00" gives "T9".
				Order_id = s1[1].split("&amp;", 2)[0];
				Log.v("txnid", Order_id);
			}
		}

		if (pnr != null && pnr.contains("amount=")) {
			String s1[] = pnr.split("amount=");
			if (s1 != null && s1.length > 1) {
				amount = s1[1].split("&amp;", 2)[0];
				Log.v("txnid_a", amount);
			}
		}
		String promoCode = "";
		try {
			promoCode = AquaBookCartActivity.edit_promo.getText().toString();
		} catch (Exception e) {
		}
		Constant constant = new Constant();
		// The amount string is parsed here, so "500.00" is reported as 500.0.
		constant.onTransactionSuccess(Constant.ee_brand_water_park, Order_id, Constant.ee_funnel_success,
				this, Constant.ee_funnel_success, Double.parseDouble(amount), promoCode);
		// The booking ends here, so its promo code is not carried into the next one.
		Constant.promo_code = "";

		// The "$" is escaped because a bare "$" is a regex end anchor and would never split. pnr
		// keeps only the text before the first "$", for example "abc$SUCCESS" becomes "abc".
		String seperated[] = pnr.split("\\$");

		if (seperated != null && seperated.length > 0) {
			pnr = seperated[0];
			Log.v("pnr", pnr);
		}

		mediaPrefs.getString("SharedPreferences_Analytics", "").toString().trim();
		new ArrayList<>();
		String imagicaCAll_URL = "api.themepark.example/park/customerServiceServlet?";
		// The link is made from the stored confirmation id and the booker's first and last names,
		// and it is saved in the history row below.
		Sucess_URL = imagicaCAll_URL + "tripIdText="
				+ mediaPrefs.getString("confirmationid", "").toString() + "&paxFirstName="
				+ mediaPrefs.getString("SharedPreferences_Book_First_Name", "").toString()
				+ "&paxLastName="
				+ mediaPrefs.getString("SharedPreferences_Book_Last_Name", "").toString()
				+ "&affiliateID=PARK-AFFILIATE";

		BookingHistoryImpl book_history = new BookingHistoryImpl(this);
		Date curDate = new Date();
		// curMillis stays 0 only if reading the current time throws.
		long curMillis = 0;
		if (curDate != null) {
			try {
				curMillis = curDate.getTime();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		Date timestamp = null;
		// The stored visit date is parsed as day/month/year in the device's default time zone,
		// which gives midnight at the start of that day. A value that doesn't fit this pattern
		// leaves timestamp null.
		try {
			timestamp = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH)
					.parse(mediaPrefs.getString("SharedPreferences_Visit_Date", "0").toString());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Each row records the confirmation id, the booking time, the visit time in milliseconds,
		// the service link and Constant.Aquamagica as the park.
		book_history.insert(new BookingHistoryData(0, mediaPrefs.getString("confirmationid", "").toString(),
				curMillis, timestamp.getTime(), Sucess_URL, Constant.Aquamagica));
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
		switch (v.getId()) {
			case R.id.btn_book_snow_park:
				// NEW_TASK together with CLEAR_TASK starts date selection with an empty back
				// stack, so going back can't return to this success screen.
				Intent snowParkIntent = new Intent(this, AcSnowParkSelectDate.class);
				snowParkIntent.setFlags(Intent. FLAG_ACTIVITY_NEW_TASK) ;
				snowParkIntent.addFlags(Intent. FLAG_ACTIVITY_CLEAR_TOP) ;
				snowParkIntent.addFlags(Intent. FLAG_ACTIVITY_CLEAR_TASK) ;
				startActivity(snowParkIntent);
				finish();
				break;

			case R.id.btn_book_water_park:
				Intent waterParkIntent = new Intent(this, BookTicket_DateActivity.class);
				waterParkIntent.setFlags(Intent. FLAG_ACTIVITY_NEW_TASK) ;
				waterParkIntent.addFlags(Intent. FLAG_ACTIVITY_CLEAR_TOP) ;
				waterParkIntent.addFlags(Intent. FLAG_ACTIVITY_CLEAR_TASK) ;
				startActivity(waterParkIntent);
				finish();
				break;

			// AquaViewBookingActivity receives "view_booking" = Order_id and "where_pass" = "0".
			case R.id.btn_view_booking:
				processforviewbooking();
				break;

			case R.id.btn_continue:
				processforcontinue();
				break;

			// Unlike linear_back on the failure screen, this returns home in a cleared task rather
			// than simply finishing.
			case R.id.linear_back: {
				Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
				intent.setFlags(Intent. FLAG_ACTIVITY_NEW_TASK) ;
				intent.addFlags(Intent. FLAG_ACTIVITY_CLEAR_TOP) ;
				intent.addFlags(Intent. FLAG_ACTIVITY_CLEAR_TASK) ;
				startActivity(intent);
				finish();
				break;
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode!=KeyEvent.KEYCODE_BACK)
			return super.onKeyDown(keyCode, event);
		// Going back always leads home with the task cleared, never to the payment screens.
		Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
		intent.setFlags(Intent. FLAG_ACTIVITY_NEW_TASK) ;
		intent.addFlags(Intent. FLAG_ACTIVITY_CLEAR_TOP) ;
		intent.addFlags(Intent. FLAG_ACTIVITY_CLEAR_TASK) ;
		startActivity(intent);
		finish();
		return super.onKeyDown(keyCode, event);

	}

	/**
	 * startActivity and finish run on a worker thread. Only the dialog dismissal is sent back to
	 * the UI thread, where dialogs must be handled.
	 */
	private void processforviewbooking() {
		dialog.setMessage(Constant.PLEASE_WAIT);
		dialog.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				Intent ii = new Intent(AquaTransSuccessActivity.this, AquaViewBookingActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("view_booking", Order_id);
				bundle.putString("where_pass", "0");
				ii.putExtras(bundle);
				ii.setFlags(Intent. FLAG_ACTIVITY_NEW_TASK) ;
				ii.addFlags(Intent. FLAG_ACTIVITY_CLEAR_TOP) ;
				ii.addFlags(Intent. FLAG_ACTIVITY_CLEAR_TASK) ;
				startActivity(ii);
				finish();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dialog.dismiss();
					}
				});
			}
		}).start();
	}

	private void processforcontinue() {
		Uri uri = Uri.parse("market://details?id=" + getPackageName());
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		try {
			startActivity(goToMarket);
		} catch (ActivityNotFoundException e) {
		}
	}

	/**
	 * The application object must be a GoogleAnalyticsApp, or the cast throws ClassCastException.
	 */
	private void sendDataToTwoTrackers(Map<String, String> map) {
		// Get the Tracker objects from the application
		GoogleAnalyticsApp application = (GoogleAnalyticsApp) getApplication();
		Tracker myTracker1 = application.getTracker(GoogleAnalyticsApp.TrackerName.APP_TRACKER);
		Tracker myTracker2 = application.getTracker(GoogleAnalyticsApp.TrackerName.ECOMMERCE_TRACKER);

		// Send the same data to the app tracker and the ecommerce tracker
		myTracker1.send(map);
		myTracker2.send(map);
	}
}
