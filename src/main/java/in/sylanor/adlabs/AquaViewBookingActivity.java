/*
 * Shows one booking fetched from the server. init reads the order id and "where_pass" from the
 * extras. onCreate then checks the connection and starts GetOrderList, which POSTs device details
 * and the stored phone number to a URL ending in the order id plus ".json". onPostExecute fills in
 * the visit date, totals, taxes and product list from the JSON reply, or shows a message taken
 * from an error array. where_pass decides whether Done closes this screen ("1") or restarts
 * HomeActivity in a cleared task. Three text views are static, and onDestroy releases them.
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
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.adlabs.themepark.R;

import in.sylanor.adapter.AquaViewBookingAdapter;
import in.sylanor.data.ViewBookingData;
import in.sylanor.util.Constant;
import in.sylanor.util.Util;
import in.sylanor.util.UtilityService;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AquaViewBookingActivity extends Activity implements InitInterface, View.OnClickListener {
	private TextView btn_done, txt_header;
	private View view;
	private ProgressDialog dialog = null;
	/**
	 * where_pass defaults to "1" when no extras arrive, so Done then only finishes. The success
	 * screen passes "0", which makes Done go home instead.
	 */
	private String orderId = "", where_pass = "1";
	private LayoutInflater inflater;
	private static SharedPreferences mediaPrefs = null;
	/**
	 * These static views can be reached from outside this instance. onDestroy sets them to null so
	 * they don't hold on to a destroyed activity.
	 */
	public static TextView txt_date, txt_cart_total, txt_detail;
	private TextView txt_cart_service_tax, txt_cart_swachh_bharat ,txt_cart_kkc;
	private ListView lstview;
	ProgressDialog pDialog;
	private LinearLayout linear_back;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aqua_view_booking);
		init();
		setListener();
		boolean b = UtilityService.checkInternetConnection(this);
		if (!b)
			Toast.makeText(this, R.string.internet_connection_unavailable, Toast.LENGTH_LONG).show();
		else
			new GetOrderList().execute();
		Util.anaylic(this, Constant.Analyticas_Activity, Constant.Analyticas_name_aquamagica + "View Booking");
	}

	@Override
	public void init() {
		getActionBar().hide();
		dialog = new ProgressDialog(this);
		mediaPrefs = getSharedPreferences("Adlabs", MODE_PRIVATE);
		pDialog = new ProgressDialog(this);
		txt_header = (TextView) findViewById(R.id.txt_header);
		linear_back = (LinearLayout) findViewById(R.id.linear_back);
		txt_header.setText("View Booking");
		btn_done = (TextView) findViewById(R.id.btn_done);
		txt_date = (TextView) findViewById(R.id.txt_date);
		txt_cart_total = (TextView) findViewById(R.id.txt_cart_total);
		txt_detail = (TextView) findViewById(R.id.txt_detail);
		txt_cart_service_tax = (TextView) findViewById(R.id.txt_cart_service_tax);
		txt_cart_swachh_bharat = (TextView) findViewById(R.id.txt_cart_swachh_bharat);
		txt_cart_kkc = (TextView) findViewById(R.id.txt_cart_kkc);
		// Placeholder tax labels are shown until the reply fills in the real amounts, and the cess
		// line stays blank until then.
		txt_cart_service_tax.setText("SERVICE TAX: - INR");
		txt_cart_swachh_bharat.setText("SWACHH BHARAT CESS: - INR");
		txt_cart_kkc.setText("");
		lstview = (ListView) findViewById(R.id.list);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			orderId = bundle.getString("view_booking");
			where_pass = bundle.getString("where_pass");
			Log.v("view", orderId);
		}
	}

	@Override
	public void setListener() {
		btn_done.setOnClickListener(this);
		linear_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_done:
				if (where_pass.equals("1")) {
					finish();
				} else {
					Intent ii = new Intent(AquaViewBookingActivity.this, HomeActivity.class);
					ii.setFlags(Intent. FLAG_ACTIVITY_NEW_TASK) ;
					ii.addFlags(Intent. FLAG_ACTIVITY_CLEAR_TOP) ;
					ii.addFlags(Intent. FLAG_ACTIVITY_CLEAR_TASK) ;
					startActivity(ii);
					finish();
				}
				break;

			case R.id.linear_back:
				finish();
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The views are cleared only when they belong to this instance, so a newer instance that
		// has already reassigned them keeps its own views.
		if (txt_date != null && txt_date.getContext() == this) {
			txt_date = null;
			txt_cart_total = null;
			txt_detail = null;
		}
	}

	/**
	 * A wait dialog is shown and HomeActivity is started from a worker thread. The dialog is
	 * dismissed on the UI thread.
	 */
	private void processforresdetail() {
		dialog.setMessage(Constant.PLEASE_WAIT);
		dialog.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				Intent ii = new Intent(AquaViewBookingActivity.this, HomeActivity.class);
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

	/**
	 * The dialog is shown on the UI thread in onPreExecute, the network work runs in
	 * doInBackground, and the result comes back to onPostExecute on the UI thread.
	 */
	protected class GetOrderList extends AsyncTask<String, String, String> {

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
			URL url = null;
			String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
			try {
				// For order id "T9" the request goes to the order base URL followed by "T9.json".
				url = new URL(Constant.SERVER_URL_Iksula_order_view_booking + orderId + ".json");
			} catch (MalformedURLException e1) {
				e1.printStackTrace();
			}
			HttpURLConnection conn = null;
			try {
				conn = (HttpURLConnection) url.openConnection();
				// 4 * 60000 is 240000 ms, so both the connect timeout and the read timeout are
				// four minutes.
				conn.setReadTimeout(4 * 60000); // milliseconds
				conn.setConnectTimeout(4 * 60000); // milliseconds
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				conn.setDoInput(true);
				conn.setDoOutput(true);
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			Uri.Builder builder = new Uri.Builder();
			try {
				builder.appendQueryParameter("os_version", android.os.Build.VERSION.RELEASE);
				builder.appendQueryParameter("os_name", Constant.getOSName());
				builder.appendQueryParameter("device_name", Constant.getDeviceName());
				builder.appendQueryParameter("deviceid", Constant.getDeviceId(AquaViewBookingActivity.this));
				builder.appendQueryParameter("mobile_number", mediaPrefs.getString("SharedPreferences_Book_Phone", ""));
			} catch (Exception e) {
				pDialog.dismiss();
				e.printStackTrace();
			}
			// getEncodedQuery gives the form-encoded pairs joined by "&", without a leading "?".
			// They are written as the POST body, which matches the form Content-Type.
			String query = builder.build().getEncodedQuery();
			try {
				OutputStream os = conn.getOutputStream();
				BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
				writer.write(query);
				writer.flush();
				writer.close();
				os.close();
				conn.connect();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			BufferedReader in = null;
			String result = "";
			StringBuilder sb = new StringBuilder();
			try {
				int responseCode = conn.getResponseCode();
				// Codes 400 to 499 with a body are read from the error stream, because
				// HttpURLConnection.getInputStream throws for codes of 400 and above. 5xx goes
				// through getInputStream, whose exception leaves result "".
				if (responseCode >= 400 && responseCode < 500 && conn.getErrorStream() != null) {
					in = new BufferedReader(new InputStreamReader(conn.getErrorStream()));
				} else {
					in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
				}
				String inputLine;
				while ((inputLine = in.readLine()) != null) {
					sb.append(inputLine);
				}
				result = sb.toString();
				in.close();
				// Returning from inside try still runs finally, which closes the reader and
				// disconnects.
				return result;
			} catch (IOException e1) {
				pDialog.dismiss();
				e1.printStackTrace();
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e2) {
						e2.printStackTrace();
					}
				}
				if (conn != null) {
					conn.disconnect();
				}
			}
			// This is reached only after an IOException and returns "". In onPostExecute both JSON
			// parses then fail on that text, so the generic toast is shown.
			return result;
		}

		@Override
		protected void onPostExecute(final String jsonText) {
			try {
				Log.i("Response_adlab_book_view", jsonText);
				// order_number, visit_date, order_total, service_tax and swachh_bharat_abhiyan_tax
				// are required. If any of them is missing, control jumps to the error-array
				// fallback below.
				JSONObject jobject = new JSONObject(jsonText);
				String order_number = jobject.getString("order_number");
				String visit_date = jobject.getString("visit_date");
				String order_total = jobject.getString("order_total");
				txt_cart_service_tax.setText("SERVICE TAX: " + jobject.getString("service_tax"));
				txt_cart_swachh_bharat
						.setText("SWACHH BHARAT CESS: " + jobject.getString("swachh_bharat_abhiyan_tax"));

				// krishi_kalyan_cess is optional, and its line is blanked when the key is absent.
				try {
					txt_cart_kkc.setText("Krishi Kalyan CESS: " + jobject.getString("krishi_kalyan_cess"));
				} catch (Exception e) {
					txt_cart_kkc.setText("");
					e.printStackTrace();
				}

				txt_date.setText("DATE OF VISIT: " + Util.convertDateView(visit_date));
				txt_cart_total.setText("TOTAL: " + order_total);
				txt_detail.setText("Transaction ID : " + order_number);
				// A reply without "products" keeps this empty array, so the list is shown with no
				// rows.
				JSONArray products = new JSONArray();
				try {
					products = jobject.getJSONArray("products");
				} catch (Exception e) {
				}
				ArrayList<ViewBookingData> cartDataToBeInserted = new ArrayList<ViewBookingData>();
				cartDataToBeInserted.clear();
				// Each product must have all six keys, or the whole reply falls to the fallback.
				// unit_price is read but not passed on, and each row gets image, title, plu,
				// total_price and quantity.
				for (int i = 0; i < products.length(); i++) {
					JSONObject productJson = products.getJSONObject(i);
					String title = productJson.getString("title");
					String plu = productJson.getString("plu");
					String price = productJson.getString("unit_price");
					String quantity = productJson.getString("quantity");
					String total_price = productJson.getString("total_price");
					String image = productJson.getString("image");

					ViewBookingData mData = new ViewBookingData(0, image, title, plu, total_price, quantity);
					cartDataToBeInserted.add(mData);
				}
				AquaViewBookingAdapter book_cart_adapter = new AquaViewBookingAdapter(AquaViewBookingActivity.this,
						cartDataToBeInserted);
				lstview.setAdapter(book_cart_adapter);
				pDialog.dismiss();
			} catch (Exception e) {
				// This is the fallback for an error array. Text that is neither an object nor an
				// array shows a generic message.
				try {
					JSONArray jsonobj = new JSONArray(jsonText);
					// Only the first element is shown. For example ["Order not found"] shows
					// "Order not found" in the custom dialog.
					String show_toast_error = jsonobj.getString(0);
					Util.showDialogforCustome(show_toast_error, AquaViewBookingActivity.this);
				} catch (JSONException e1) {
					Toast.makeText(AquaViewBookingActivity.this, "Unable to load the booking. Please try again.",
							Toast.LENGTH_LONG).show();
					e1.printStackTrace();
				}
				pDialog.dismiss();
				Log.e("GetBearerTokenTask", "Error:" + e.getMessage());
			}
		}
	}
}
