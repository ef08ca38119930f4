/*
 * Shows the result of a failed payment and reports it to the payment server. init reads the
 * gateway response from the "pnr" intent extra and pulls mihpayid, txnid, amount, mode and
 * payment_source into fields. It then sends an analytics failure event, shows txnid as the booking
 * id and starts SendPaymentDetail. That task posts those fields, together with the booking profile
 * kept in the "Adlabs" shared preferences, and only logs the reply. The back button and the
 * hardware Back key both clear the task and start HomeActivity, while the header back area only
 * closes this screen.
 */
package in.sylanor.adlabs;

import android.app.Activity;
import android.app.ProgressDialog;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.adlabs.themepark.R;
import com.google.android.gms.common.api.GoogleApiClient;

import in.sylanor.util.Constant;
import in.sylanor.util.Util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class TransFailActivity extends Activity implements InitInterface,View.OnClickListener{

	private LinearLayout linear_back;
	private TextView txt_header,btn_back,txt_booking_id;
	private ProgressDialog pDialog;
	/**
	 * Filled by init from the gateway response. A key that is absent leaves its field null, and
	 * amount is then posted as the text "null" through ""+amount.
	 */
	private String pnr,mode,payment_source,amount,uid;
	private GoogleApiClient client;
	/**
	 * Static, so every TransFailActivity shares one reference. init reassigns it from the "Adlabs"
	 * file before the task reads from it in doInBackground.
	 */
	private static SharedPreferences mediaPrefs = null;
	private View view;
	private LayoutInflater inflater;
	/**
	 * These start empty, so the post carries "" rather than null when the response lacks a txnid
	 * pair.
	 */
	String mihpayid = "", txnid = "";
	private ProgressDialog dialog = null;


	/**
	 * init must run before setListener, because setListener uses the views that init looks up.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trans_fail);
		init();
		setListener();
		Util.anaylic(TransFailActivity.this,
				Constant.Analyticas_Activity,
				Constant.Analyticas_name_imagica+"Transaction Failed");
	}

	@Override
	public void init() {
		getActionBar().hide();
		dialog = new ProgressDialog(this);
		mediaPrefs = getSharedPreferences("Adlabs", MODE_PRIVATE);
		txt_header=(TextView) findViewById(R.id.txt_header);
		linear_back=(LinearLayout) findViewById(R.id.linear_back);
		txt_header.setText("Transaction Failed");
		btn_back=(TextView)findViewById(R.id.btn_back);
		txt_booking_id=(TextView)findViewById(R.id.txt_booking_id);
		// pnr keeps the raw gateway response. The "$FAILED" marker is removed only for the log
		// line below, and all parsing uses the full string.
		pnr = getIntent().getStringExtra("pnr");
		uid = getIntent().getStringExtra("uid");
		Log.v("pnr", pnr.replace("$FAILED", ""));
		// The gateway response is a "&amp;"-separated list of key=value pairs
		try {
			// Takes the first pair and strips its key. For
			// "mihpayid=123&amp;txnid=T9&amp;amount=500.00" this gives "123". If the response does
			// not start with mihpayid, the whole first pair is kept as the value.
			mihpayid = pnr.split("&amp;", 2)[0].replace("mihpayid=", "");
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (pnr!=null && pnr.contains("txnid=")) {
			// Each value is the text after the first "key=" up to the next "&amp;". With the
			// example above, txnid is "T9" and amount is "500.00". A missing key leaves the field
			// unchanged.
			String[] s1 = pnr.split("txnid=");
			if (s1!=null && s1.length >1) {
				txnid = s1[1].split("&amp;", 2)[0];
				Log.v("txnid", txnid+"   "+mihpayid);
			}
		}
		if (pnr!=null && pnr.contains("amount=")) {

			String[] s1 = pnr.split("amount=");
			if (s1!=null && s1.length >1) {


				amount = s1[1].split("&amp;", 2)[0];
			}
		}
		if (pnr!=null && pnr.contains("mode=")) {

			String[] s1 = pnr.split("mode=");

			if (s1!=null && s1.length >1) {
			mode = s1[1].split("&amp;", 2)[0];
			}
		}
		if (pnr!=null && pnr.contains("payment_source=")) {

			String[] s1 = pnr.split("payment_source=");
			if (s1!=null && s1.length >1) {

			payment_source = s1[1].split("&amp;", 2)[0];
			Log.v("txnid_ps", payment_source);
			}
		}
		String promoCode = "";
		try{
			// The promo code comes from a static field on BookCartActivity. Any exception while
			// reading it leaves the code empty.
			promoCode=BookCartActivity.edit_promo.getText().toString();
		}catch (Exception e){

		}
		Constant constant = new Constant();
		// A present amount pair must be numeric, because it is parsed as a double before the
		// booking id is shown or the post is sent. Without it the analytics hit is skipped.
		if (amount != null)
		constant.onTransactionFailure(Constant.ee_brand_theme_park, txnid,
				Constant.ee_funnel_payment_failure, TransFailActivity.this,
				Constant.ee_funnel_payment_failure, Double.parseDouble(amount), promoCode);
				txt_booking_id.setText(txnid);
				// The task reads txnid, mihpayid, amount, mode and uid from fields, so it is
				// started only after all the parsing above.
				new SendPaymentDetail().execute();
	}


	@Override
	public void setListener() {
		btn_back.setOnClickListener(this);
		linear_back.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		// btn_back clears the whole task and starts HomeActivity as its new root, while
		// linear_back only finishes, which returns to whatever screen lies below.
		switch (v.getId()) {
		case R.id.btn_back:
			Intent intent = new Intent(getApplicationContext(),HomeActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
			finish();
			break;
		case R.id.linear_back:
			finish();
			break;
		default:
			break;
		}
	}




	/**
	 * The Back key sends the user home and finishes this screen. The event is then still passed
	 * to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK)
			return super.onKeyDown(keyCode, event);

		Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		finish();

		return super.onKeyDown(keyCode, event);
	}






	private void processforresdetail() {
		dialog.setMessage(Constant.PLEASE_WAIT);
		dialog.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
					Intent ii = new Intent(TransFailActivity.this, HomeActivity.class);
					startActivity(ii);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							dialog.dismiss();
						}
					});

			}
		}).start();

	}


	@Override
	public void onStart() {
		super.onStart();


	}

	@Override
	public void onStop() {
		super.onStop();
	}


	// Posts the failed payment and the booking profile to the payment server
	protected class SendPaymentDetail extends AsyncTask<String, String, String> {

		   @Override
		   protected void onPreExecute() {
			super.onPreExecute();
			// A new dialog is made on each run. It cannot be cancelled, so it blocks the screen
			// until onPostExecute or the read-failure branch dismisses it.
			pDialog = new ProgressDialog(TransFailActivity.this);
			pDialog.setMessage("Please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... arg0) {
				@SuppressWarnings("unused")
				StringBuffer chaine = new StringBuffer("");
				// The device's ANDROID_ID is sent below as payment_data[password].
				String android_id = Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID);
				URL url = null;
				try {
					url = new URL(Constant.SERVER_URL_Iksula_payment);
				} catch (MalformedURLException e) {
					e.printStackTrace();
				}
				HttpURLConnection conn = null;
				try {
					conn = (HttpURLConnection) url.openConnection();
					// Each timeout is 240000 ms, four minutes, so a stalled connect and a stalled
					// read can each keep the blocking dialog up for that long.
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
				// Builds the form body that is sent as application/x-www-form-urlencoded.
				// getEncodedQuery percent-encodes every name and value, including the square
				// brackets in names such as payment_data[uid].
				Uri.Builder builder = new Uri.Builder();
				try {
					builder.appendQueryParameter("os_version", Build.VERSION.RELEASE);
					builder.appendQueryParameter("os_name", Constant.getOSName());
					builder.appendQueryParameter("device_name", Constant.getDeviceName());
					builder.appendQueryParameter("deviceid", Constant.getDeviceId(TransFailActivity.this));
					builder.appendQueryParameter("payment_data[uid]", uid);
					// The stored booking phone number is sent three times, as mobile_number, as
					// username and as profile mob_num.
					builder.appendQueryParameter("payment_data[mobile_number]", mediaPrefs.getString("SharedPreferences_Book_Phone", ""));
				    builder.appendQueryParameter("payment_data[username]", mediaPrefs.getString("SharedPreferences_Book_Phone", ""));
					builder.appendQueryParameter("payment_data[password]",android_id);
				    builder.appendQueryParameter("payment_data[amount]", ""+amount);
				    builder.appendQueryParameter("payment_data[order_id]", txnid);
				    builder.appendQueryParameter("payment_data[transaction_id]", mihpayid);
				    builder.appendQueryParameter("payment_data[currency_code]", "INR");
				    builder.appendQueryParameter("payment_data[payment_mode]", Constant.payment_mode);
				    builder.appendQueryParameter("payment_data[remote_status]", mode);
				    builder.appendQueryParameter("payment_data[status]", "failure");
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
				    builder.appendQueryParameter("profile_data[state]", mediaPrefs.getString("SharedPreferences_Book_State", ""));
				    builder.appendQueryParameter("profile_data[city]", mediaPrefs.getString("SharedPreferences_Book_City", ""));
				    builder.appendQueryParameter("profile_data[order_id]", txnid);
				    // clickfor_infant and num_infant both carry the same stored infant value,
				    // which defaults to "0".
				    builder.appendQueryParameter("profile_data[clickfor_infant]", mediaPrefs.getString("SharedPreferences_Book_Infant", "0"));
				    builder.appendQueryParameter("profile_data[num_infant]", mediaPrefs.getString("SharedPreferences_Book_Infant", "0"));
				} catch (final Exception e) {
				e.printStackTrace();
			}
			final String query = builder.build().getEncodedQuery();

			try {
				final OutputStream os = conn.getOutputStream();
				final BufferedWriter writer = new BufferedWriter(
				new OutputStreamWriter(os, "UTF-8"));
				// The body is written and the stream is closed before connect(). Because doOutput
				// is set, getOutputStream has already opened the connection, so the connect() call
				// after it is ignored.
				writer.write(query);
				writer.flush();
				writer.close();
				os.close();
				conn.connect();
			} catch (final Exception e) {
				e.printStackTrace();
			}

		int HttpResult = 0;
		String result = "";
		StringBuilder sb = new StringBuilder();
		try {
			// getResponseCode waits for the server's status line and headers after the body has
			// been sent.
			HttpResult = conn.getResponseCode();
			BufferedReader in = null;
			// Only codes 400 through 499 with a body are read from the error stream. For 500 and
			// above, getInputStream throws, the catch dismisses the dialog and an empty string is
			// returned.
			if (HttpResult >= 400 && HttpResult < 500 && conn.getErrorStream() != null) {
				in = new BufferedReader(
				new InputStreamReader(conn.getErrorStream()));
			} else {
				in = new BufferedReader(new InputStreamReader(
				conn.getInputStream()));
			}
			String inputLine;
			// Lines are joined without separators, so a multi-line reply comes back as a single
			// string.
			while ((inputLine = in.readLine()) != null) {
				sb.append(inputLine);
			}
			result = sb.toString();

			in.close();
		} catch (IOException e) {
			pDialog.dismiss();
			e.printStackTrace();
		}
		return result;



		}
		
		@Override
		protected void onPostExecute(String jsonText){
			try {
				Log.i("Response_adlab_date_for_iksula_payment", jsonText+"  check");
			    pDialog.dismiss();
		      }catch (Exception e) {
				pDialog.dismiss();
			   Log.e("GetBearerTokenTask", "Error:" + e.getMessage());
			}
		}
   }
}
