/*
 * Collects and stores a postal address during booking. The activity reads the booking details and
 * a JSON cart description from its launching Intent and fills the fields from the address saved
 * last time in private preferences. On submit, it needs a network connection and the required
 * fields filled. It then writes the address, the cart JSON and the total to preferences and
 * forwards the booking extras and stored session id to BookingConfirmOrderActivity before
 * finishing.
 */
package in.sylanor.adlabs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.adlabs.themepark.R;
import com.google.android.gms.analytics.Tracker;

import in.sylanor.util.Constant;
import in.sylanor.util.Util;
import in.sylanor.util.UtilityService;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressActivity extends Activity implements InitInterface,
		View.OnClickListener {
	/**
	 * Static, so it is shared by all instances; init() reassigns it before setdata() or onClick
	 * read it.
	 */
	private static SharedPreferences mediaPrefs = null;

	private EditText edtadd1, edtadd2, edtlastcity, edtstate, edtzip,
			edtcountry;
	private TextView btnupdate;
	private ProgressDialog dialog = null;
	private TextView txt_total;
	private String date, name;
	int adult_count = 0;
	int child_count = 0;
	int sr_count = 0;
	int collage_count = 0;
	private String analytics;
	int total = 0;
	int id;
	private String extra_info;
	ProgressDialog pDialog;
	private LinearLayout linear_back;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address);
		// init() must come first, because setListener() and setdata() use the views it finds.
		init();
		setListener();
		setdata();
		Util.anaylic(this, Constant.Analyticas_Activity,
				Constant.Analyticas_name_profile + "Address edit");

	}

	@Override
	public void init() {
		pDialog = new ProgressDialog(this);
		dialog = new ProgressDialog(this);
		mediaPrefs = getSharedPreferences("Adlabs", Context.MODE_PRIVATE);
		// Missing int extras fall back to 0, and missing string extras come back as null.
		date = getIntent().getStringExtra("date");
		name = getIntent().getStringExtra("name");
		adult_count = getIntent().getIntExtra("adult_count", 0);
		child_count = getIntent().getIntExtra("child_count", 0);
		sr_count = getIntent().getIntExtra("sr_count", 0);
		collage_count = getIntent().getIntExtra("collage_count", 0);
		total = getIntent().getIntExtra("total", 0);
		id = getIntent().getIntExtra("id", 0);
		extra_info = getIntent().getStringExtra("extra_info");

		analytics = getIntent().getStringExtra("analytics");
		Log.v("anal", analytics + "  " + total);

		ArrayList<String> mStringList = new ArrayList<String>();
		ArrayList<String> mStringListQty = new ArrayList<String>();

		// Expects an array of objects with a "category" key and an optional "variations" array
		// whose objects hold "SKU" and "quantity". For example,
		// [{"category":"x","variations":[{"SKU":"a","quantity":2}]}] yields SKU list ["a"] and
		// quantity list ["2"]. An entry without variations adds nothing. A missing category, SKU
		// or quantity throws JSONException, which ends parsing of the remaining entries.
		try {
			JSONArray jobject = new JSONArray(analytics);
			for (int i = 0; i < jobject.length(); i++) {
				JSONObject jsonObject = jobject.getJSONObject(i);
				jsonObject.getString("category");
				JSONArray variations = new JSONArray();
				try {
					variations = jsonObject.getJSONArray("variations");
				} catch (Exception e) {
				}
				for (int j = 0; j < variations.length(); j++) {
					JSONObject jsonObject_1 = variations.getJSONObject(j);
					mStringList.add(jsonObject_1.getString("SKU"));
					mStringListQty.add(jsonObject_1.getString("quantity"));
				}
			}

			String[] cartList = new String[mStringList.size()];
			for (int i = 0; i < mStringList.size(); i++) {
				cartList[i] = mStringList.get(i);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		edtadd1 = (EditText) findViewById(R.id.edtadd1);
		edtadd2 = (EditText) findViewById(R.id.edtadd2);
		edtlastcity = (EditText) findViewById(R.id.edtlastcity);
		edtstate = (EditText) findViewById(R.id.edtstate);
		edtzip = (EditText) findViewById(R.id.edtzip);
		edtcountry = (EditText) findViewById(R.id.edtcountry);
		// Only a starting value; setdata() replaces it with the stored country, or "India" when
		// none is stored.
		edtcountry.setText("India");
		btnupdate = (TextView) findViewById(R.id.btnupdate);

		txt_total = (TextView) findViewById(R.id.txt_total);
		txt_total.setText("TOTAL AMOUNT : "
				+ getResources().getString(R.string.rs) + " " + total);

		linear_back = (LinearLayout) findViewById(R.id.linear_back);
	}

	@Override
	public void setListener() {
		btnupdate.setOnClickListener(this);
		linear_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btnupdate:
			// Without a connection only a toast appears: nothing is validated, saved or started.
			boolean isNetAvailable = UtilityService
					.checkInternetConnection(AddressActivity.this);
			if (isNetAvailable) {
				if (edtadd1.getText().toString().length() > 0
						&& edtstate.getText().toString().length() > 0
						&& edtlastcity.getText().toString().length() > 0
						&& edtzip.getText().toString().length() > 0
						&& edtcountry.getText().toString().length() > 0) {

					Log.v("any1", analytics);

					Util.storeStateOfString(mediaPrefs,
							"SharedPreferences_Add1", edtadd1.getText()
									.toString().trim());
					Util.storeStateOfString(mediaPrefs,
							"SharedPreferences_Add2", edtadd2.getText()
									.toString().trim());
					Util.storeStateOfString(mediaPrefs,
							"SharedPreferences_City", edtlastcity.getText()
									.toString().trim());
					Util.storeStateOfString(mediaPrefs,
							"SharedPreferences_State", edtstate.getText()
									.toString().trim());
					Util.storeStateOfString(mediaPrefs,
							"SharedPreferences_Zip", edtzip.getText()
									.toString().trim());
					Util.storeStateOfString(mediaPrefs,
							"SharedPreferences_Country", edtcountry.getText()
									.toString().trim());
					// The raw cart JSON and the total go into preferences as well, so later
					// screens can read them without Intent extras.
					Util.storeStateOfString(mediaPrefs,
							"SharedPreferences_Analytics", analytics);
					Util.storeStateOfString(mediaPrefs, "Total", "" + total);

					Intent intent = new Intent(AddressActivity.this,
							BookingConfirmOrderActivity.class);
					intent.putExtra("id", id);
					intent.putExtra("date", date);
					intent.putExtra("name", name);
					intent.putExtra("adult_count", adult_count);
					intent.putExtra("child_count", child_count);
					intent.putExtra("sr_count", sr_count);
					intent.putExtra("collage_count", collage_count);
					// Session id comes from the same preferences file, or an empty string when
					// none was stored.
					intent.putExtra("sessionid", mediaPrefs.getString(
							"sessionid", "").toString());
					intent.putExtra("extra_info", extra_info);
					startActivity(intent);
					// Finishing means back from the confirmation screen skips this form and goes
					// to the screen that opened it.
					finish();

				} else {
					showDialogforpost();
				}

			} else {
				Toast.makeText(AddressActivity.this,
						R.string.internet_connection_unavailable,
						Toast.LENGTH_LONG).show();
			}
			break;

		case R.id.linear_back:
			finish();
			break;
			
		default:
			break;

		}

	}

	private void showDialogforpost() {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				AddressActivity.this);
		builder.setMessage("All fields are mandatory.").setCancelable(false)
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Restores the last saved address; every field defaults to empty except country, which
	 * defaults to "India".
	 */
	public void setdata() {
		edtadd1.setText(mediaPrefs.getString("SharedPreferences_Add1", "")
				.toString());
		edtadd2.setText(mediaPrefs.getString("SharedPreferences_Add2", "")
				.toString());
		edtlastcity.setText(mediaPrefs.getString("SharedPreferences_City", "")
				.toString());
		edtstate.setText(mediaPrefs.getString("SharedPreferences_State", "")
				.toString());
		edtcountry.setText(mediaPrefs.getString("SharedPreferences_Country",
				"India").toString());
		edtzip.setText(mediaPrefs.getString("SharedPreferences_Zip", "")
				.toString());
	}
	
	/**
	 * Sends one parameter map to both the app and ecommerce trackers; the Application object must
	 * be a GoogleAnalyticsApp or the cast throws ClassCastException.
	 */
	private void sendDataToTwoTrackers(Map<String, String> params) {
		// Get the trackers
		GoogleAnalyticsApp app = (GoogleAnalyticsApp) getApplication();
		Tracker appTracker = app
				.getTracker(GoogleAnalyticsApp.TrackerName.APP_TRACKER);
		Tracker ecommerceTracker = app
				.getTracker(GoogleAnalyticsApp.TrackerName.ECOMMERCE_TRACKER);
		// Send data to each tracker individually
		appTracker.send(params);
		ecommerceTracker.send(params);
	}

}
