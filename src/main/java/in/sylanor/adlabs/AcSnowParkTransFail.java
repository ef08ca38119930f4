/*
 * Shows the snow park payment-failure screen and reports the failed payment to analytics and to
 * the payment server. onCreate runs init, which reads the gateway response from the "pnr" intent
 * extra and pulls mihpayid, txnid, amount, mode and payment_source out of it. It then sends a
 * failure analytics event, shows the txnid as the booking id and starts SendPaymentDetail, and
 * setListener wires the back controls afterwards. SendPaymentDetail posts the parsed fields as one
 * form-encoded request, together with device details and the booking profile stored in shared
 * preferences. Two of the exits, btn_back and the Back key, restart HomeActivity in a fresh task.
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

public class AcSnowParkTransFail extends Activity implements InitInterface,View.OnClickListener {

	private LayoutInflater inflater;
	private View view;
	private TextView btn_back,txt_booking_id,txt_header;
	private LinearLayout linear_back;
	private GoogleApiClient client;
	/**
	 * Both start as "" so that a key missing from the response is posted as an empty value rather
	 * than the text "null".
	 */
	String mihpayid ="", txnid ="";
	/**
	 * init fills these from the intent and the response text, and SendPaymentDetail reads them
	 * later on a background thread. Because the task is started at the end of init, all of them
	 * are set before it runs.
	 */
	private String pnr,amount,mode,payment_source,uid;
	/**
	 * The field is static, so it is shared by every instance of this class. init assigns it before
	 * the task reads the booking profile from it.
	 */
	private static SharedPreferences mediaPrefs = null;
	/**
	 * dialog is used only by processforresdetail. pDialog is created anew in the task's
	 * onPreExecute.
	 */
	private ProgressDialog dialog = null, pDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// init must run before setListener, because setListener uses the views that init looks up.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trans_fail);
		init();
		setListener();
		
		Util.anaylic(AcSnowParkTransFail.this, Constant.Analyticas_Activity,Constant.Analyticas_name_snow_park+ "Transaction Failed");
		
		Constant constant=new Constant();
		constant.AddImpression(Constant.ee_funnel_payment_failure,Constant.ee_funnel_payment_failure,Constant.ee_brand_snow_park, AcSnowParkTransFail.this,Constant.Analyticas_name_snow_park+ "Transaction Failed");
		
		
	}
	/**
	 * This is used to Intialize all variables
	 */
	@Override
	public void init() {
		getActionBar().hide();

		dialog = new ProgressDialog(AcSnowParkTransFail.this);
		mediaPrefs = getSharedPreferences("Adlabs", MODE_PRIVATE);
		txt_header=(TextView)findViewById(R.id.txt_header);
		linear_back=(LinearLayout)findViewById(R.id.linear_back);
		
		txt_header.setText("Transaction Failed");
		
		
		btn_back = (TextView) findViewById(R.id.btn_back);
		
		txt_booking_id=(TextView)findViewById(R.id.txt_booking_id);
		pnr=getIntent().getStringExtra("pnr");
		uid=getIntent().getStringExtra("uid");
		Log.v("pnr",pnr.replace("$FAILED", ""));
		
		// Concatenating with "" turns a null extra into the text "null", so the split below always
		// has a string to work on.
		String souce=""+pnr;
		
		// pnr holds the gateway response as "&amp;"-separated key=value pairs
		try {
			// This takes the first pair and strips the "mihpayid=" prefix, so it relies on
			// mihpayid being the first field. For example, "mihpayid=123&amp;txnid=T9" gives
			// "123". If the first pair has another key, the whole pair is kept unchanged.
			mihpayid=souce.split("&amp;",2)[0].replace("mihpayid=", "");
		} catch (Exception e) {

			e.printStackTrace();
		}
		
		if(pnr!=null&&pnr.contains("txnid=")){
			// Splitting on the key and keeping the text up to the next "&amp;" extracts one value.
			// For example, "...&amp;txnid=T9&amp;amount=10.0" gives "T9". The text after the first
			// occurrence of the key is used. If the key is absent, the field keeps its initial
			// value: "" for txnid and null for amount, mode and payment_source.
			String[] separated = pnr.split("txnid=");
			if(separated!=null&&separated.length>1){
				txnid=separated[1].split("&amp;",2)[0];
				Log.v("txnid",txnid+"   "+mihpayid);
			}
		}
		
		if(pnr!=null&&pnr.contains("amount=")){
			String[] separated = pnr.split("amount=");
			if(separated!=null&&separated.length>1){
				amount=separated[1].split("&amp;",2)[0];
			}
		}
		
		if(pnr!=null&&pnr.contains("mode=")){
			String[] separated = pnr.split("mode=");
			if(separated!=null&&separated.length>1){
				mode=separated[1].split("&amp;",2)[0];
			}
		}
		

		if(pnr!=null&&pnr.contains("payment_source=")){
			String[] separated = pnr.split("payment_source=");
			if(separated!=null&&separated.length>1){
				payment_source=separated[1].split("&amp;",2)[0];
				Log.v("txnid_ps",payment_source);
			}
		}
		
		
		// The promo code comes from a static field of the cart screen. If reading it throws, the
		// exception is swallowed and the empty default is reported.
		String promo_code = "";
		 try
		 { 
				 promo_code =AcSnowParkBookCart.edit_promo.getText().toString();
		 }
		 catch(Exception e)
		 {
		
		 }
		 
		 
		 Constant constant=new Constant();
		 // The failure event is sent only when an amount was found, since Double.parseDouble needs
		 // text. For example, "amount=10.0" reports 10.0.
		 if (amount != null)
		 constant.onTransactionFailure(Constant.ee_brand_snow_park, txnid,Constant.ee_funnel_payment_failure, AcSnowParkTransFail.this,Constant.ee_funnel_payment_failure,Double.parseDouble(amount), promo_code);
		 // The booking ends here, so its promo code is not carried into the next one.
		 Constant.promo_code = "";
		
		 // The booking id shown is the txnid. It stays empty if the response had no txnid.
		 txt_booking_id.setText(txnid);
		 // The upload starts only after every field it posts has been parsed above.
		 new SendPaymentDetail().execute();
	}
	/**
	 * This is used to Set all Listener
	 */
	@Override
	public void setListener() {
		
		btn_back.setOnClickListener(this);
		linear_back.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// linear_back only finishes this screen and returns to whatever activity lies below it.
		// btn_back clears the whole task and opens HomeActivity.
		switch (v.getId()) {
		
		case R.id.linear_back:
			finish();
			break;
			
		case R.id.btn_back:
			
			// NEW_TASK together with CLEAR_TASK leaves HomeActivity as the only activity in the
			// task, so Back from home cannot reach the payment flow.
			Intent intena = new Intent(getApplicationContext(),HomeActivity.class);
			intena.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intena.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intena.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intena);
			finish();
			break;
			
		default:
			
			break;
		}
	}
	
	 @Override
	 public boolean onKeyDown (int keyCode, KeyEvent event){
		 
		 	// The Back key sends the user home and closes this screen.
		 	if (keyCode == KeyEvent.KEYCODE_BACK) {
		 	Intent intena = new Intent(getApplicationContext(),HomeActivity.class);
			intena.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intena.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intena.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intena);
		 	
			finish();
		 	}
		 
		 	return super.onKeyDown(keyCode, event);
  }

	/**
	 * Shows the wait dialog and opens HomeActivity from a worker thread. The dialog is dismissed
	 * through runOnUiThread, because views may only be changed on the main thread.
	 */
	private void processforresdetail() {
		dialog.setMessage(Constant.PLEASE_WAIT);
		dialog.show();
		// Start lengthy operation in a background thread
		new Thread(new Runnable() {
			public void run() {
				Intent ii = new Intent(AcSnowParkTransFail.this,HomeActivity.class);
				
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
	
	
	/*Async Task To post the failed payment and profile details to the payment server*/
	protected class SendPaymentDetail extends
			AsyncTask<String, String, String> {


		/**
		 * Runs on the UI thread before doInBackground. The dialog cannot be cancelled, so it
		 * blocks the screen until onPostExecute or a failed read dismisses it.
		 */
		@SuppressWarnings("deprecation")
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			pDialog = new ProgressDialog(AcSnowParkTransFail.this);
			pDialog.setMessage("Please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
			
		}

		@SuppressWarnings("deprecation")
		@Override
		protected String doInBackground(String... args) {
			
			StringBuffer output = new StringBuffer("");
			// The device's ANDROID_ID is the value sent in the password field below.
			String android_id = Settings.Secure.getString(AcSnowParkTransFail.this.getContentResolver(), Settings.Secure.ANDROID_ID); 
		
			
			URL url = null;
			try {
				url = new URL(Constant.SERVER_URL_Iksula_payment);
			} catch (MalformedURLException e2) {
				e2.printStackTrace();
			}
			HttpURLConnection conn = null;
			try {
				conn = (HttpURLConnection) url.openConnection();
				// 240000 ms sets a four-minute limit both for connecting and for each read.
				conn.setReadTimeout(240000);
				conn.setConnectTimeout(240000);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded");

				conn.setDoInput(true);
				conn.setDoOutput(true);
			} catch (IOException e2) {
				e2.printStackTrace();
			}

			// Uri.Builder is used only to encode the form. getEncodedQuery yields key=value pairs
			// joined by "&", with bracketed names such as payment_data[uid] percent-encoded.
			Uri.Builder builder = new Uri.Builder();

			
			try {
				builder.appendQueryParameter("os_version",""+Build.VERSION.RELEASE);
				builder.appendQueryParameter("os_name",""+Constant.getOSName());
				builder.appendQueryParameter("device_name",""+Constant.getDeviceName());
				builder.appendQueryParameter("deviceid",""+Constant.getDeviceId(AcSnowParkTransFail.this));
				builder.appendQueryParameter("payment_data[uid]",""+uid);
				// The stored booking phone number is sent as both the mobile number and the
				// username.
				builder.appendQueryParameter("payment_data[mobile_number]",""+mediaPrefs.getString("SharedPreferences_Book_Phone",""));
				builder.appendQueryParameter("payment_data[username]",""+mediaPrefs.getString("SharedPreferences_Book_Phone",""));
				builder.appendQueryParameter("payment_data[password]",""+android_id);
				// Prefixing with "" means a null amount or mode is sent as the text "null" instead
				// of throwing.
				builder.appendQueryParameter("payment_data[amount]",""+amount);
				builder.appendQueryParameter("payment_data[order_id]",""+txnid);
				builder.appendQueryParameter("payment_data[transaction_id]",""+mihpayid);
				builder.appendQueryParameter("payment_data[currency_code]",""+"INR");
				builder.appendQueryParameter("payment_data[payment_mode]",""+Constant.payment_mode);
				builder.appendQueryParameter("payment_data[remote_status]",""+mode);
				builder.appendQueryParameter("payment_data[status]",""+"failure");
				builder.appendQueryParameter("profile_data[uid]",""+uid);
				builder.appendQueryParameter("profile_data[name_title]",""+mediaPrefs.getString("SharedPreferences_Book_Title", ""));
				builder.appendQueryParameter("profile_data[first_name]",""+mediaPrefs.getString("SharedPreferences_Book_First_Name", ""));
				builder.appendQueryParameter("profile_data[last_name]",""+mediaPrefs.getString("SharedPreferences_Book_Last_Name", ""));
				builder.appendQueryParameter("profile_data[email_id]",""+mediaPrefs.getString("SharedPreferences_Book_Email", ""));
				builder.appendQueryParameter("profile_data[dob]",""+Util.convertDatemember(mediaPrefs.getString("SharedPreferences_Book_DOB", "")));
				builder.appendQueryParameter("profile_data[mob_num]",""+mediaPrefs.getString("SharedPreferences_Book_Phone", ""));
				builder.appendQueryParameter("profile_data[address]",""+mediaPrefs.getString("SharedPreferences_Book_Address", ""));
				builder.appendQueryParameter("profile_data[postal_code]",""+mediaPrefs.getString("SharedPreferences_Book_Pin_Code", ""));
				builder.appendQueryParameter("profile_data[country]",""+"In");
				builder.appendQueryParameter("profile_data[state]",""+mediaPrefs.getString("SharedPreferences_Book_State", ""));
				builder.appendQueryParameter("profile_data[city]",""+mediaPrefs.getString("SharedPreferences_Book_City", ""));
				builder.appendQueryParameter("profile_data[order_id]",""+txnid);
				// Both infant fields carry the same stored value, which defaults to "0".
				builder.appendQueryParameter("profile_data[clickfor_infant]",""+mediaPrefs.getString("SharedPreferences_Book_Infant", "0"));
				builder.appendQueryParameter("profile_data[num_infant]",""+mediaPrefs.getString("SharedPreferences_Book_Infant", "0"));
		
			} catch (Exception e1) {
				e1.printStackTrace();
			}

			String query = builder.build().getEncodedQuery();

			// The body is written and its stream closed before connect(). Opening the output
			// stream already connects, so the later connect() call changes nothing.
			try {
				OutputStream os = conn.getOutputStream();
				BufferedWriter writer = new BufferedWriter(
						new OutputStreamWriter(os, "UTF-8"));
				writer.write(query);
				writer.flush();
				writer.close();
				os.close();

				conn.connect();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			String result = ""; 
			StringBuilder sb = new StringBuilder();
			try {
				// getResponseCode blocks until the server's status line arrives.
				int responseCode = conn.getResponseCode();
				BufferedReader in;
				// Codes 400 to 499 with a body are read from the error stream. Any other code,
				// including 5xx, is read through getInputStream.
				if (responseCode >= 400 && responseCode < 500 && conn.getErrorStream() != null)
					in = new BufferedReader(
							new InputStreamReader(conn.getErrorStream()));
				else
					in = new BufferedReader(new InputStreamReader(
							conn.getInputStream()));

				String inputLine;

				while ((inputLine = in.readLine()) != null) {
					sb.append(inputLine);
				}
				result = sb.toString();
				in.close();
			} catch (IOException e) {
				// On a read failure the dialog is dismissed here, and result keeps its "" value.
				pDialog.dismiss();
				e.printStackTrace();
			} 
		
			return result;
		}

		/* After completing background task Dismiss the progress dialog **/
		@Override
		protected void onPostExecute(String resp) {
			// Only logs the response and closes the dialog; the response body is not parsed
			// further.
			try {
				Log.i("Response_park_date_for_gateway_payment",resp + "  check");
				pDialog.dismiss();
			} catch (Exception e) {
				pDialog.dismiss();
				Log.e("GetBearerTokenTask", "Error:" + e.getMessage());
			}
		}
	}
}
