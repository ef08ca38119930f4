/*
 * Shows one snow park booking that it fetches from the server by order id. onCreate sets up the
 * views through init and setListener, then runs GetOrderList, but only when a connection is
 * available. GetOrderList's doInBackground POSTs device details and the saved phone number to a
 * URL built from the order id. Its onPostExecute parses the JSON reply into the header labels and
 * a product list adapter. Three of the labels are static, so they outlive the instance, and
 * onDestroy clears them only when they still belong to this activity.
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

import in.sylanor.adapter.ViewBookingAdapter;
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

public class AcSnowParkViewBooking extends Activity implements
		InitInterface, View.OnClickListener {

	private TextView txt_header;
	private LinearLayout linear_back;
	/**
	 * Public and static, so these labels can be reached without an instance; they keep pointing at
	 * the views of the most recently created instance until onDestroy clears them.
	 */
	public static TextView txt_date, txt_cart_total,txt_detail;
	private TextView txt_cart_service_tax, txt_cart_swachh_bharat, txt_cart_kkc;
	private ListView lstview;
	private TextView btn_done;
	private LayoutInflater inflater;
	private View view;
	private ProgressDialog dialog = null;
	/**
	 * Assigned in init and read later on the background thread for the mobile number sent with the
	 * request.
	 */
	private static SharedPreferences mediaPrefs = null;
	/**
	 * Filled from the "view_booking" extra and placed directly into the request URL, so the empty
	 * default produces a URL that ends in just ".json".
	 */
	private String orderId = "";
	ProgressDialog pDialog;
	/**
	 * "1" makes the done button simply finish; any other value sends the user back to HomeActivity
	 * in a new task.
	 */
	private String where_pass="1";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view_booking);
		init();
		setListener();
		boolean isNetAvailable = UtilityService
				.checkInternetConnection(AcSnowParkViewBooking.this);
		// Without a connection only a toast is shown and nothing is fetched, so the labels keep
		// the placeholder text set in init.
		if (!isNetAvailable) {
			Toast.makeText(AcSnowParkViewBooking.this,
					R.string.internet_connection_unavailable, Toast.LENGTH_LONG)
					.show();
		} else {
			new GetOrderList().execute();
		}
		Util.anaylic(AcSnowParkViewBooking.this, Constant.Analyticas_Activity,
				Constant.Analyticas_name_snow_park + "View Booking");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Another instance may already have replaced the static labels with its own views;
		// comparing the context ensures only this activity's references are dropped, so the newer
		// screen keeps its labels.
		if (txt_date != null && txt_date.getContext() == this) {
			txt_date = null;
			txt_cart_total = null;
			txt_detail = null;
		}
	}

	@Override
	public void init() {
		getActionBar().hide();
		dialog = new ProgressDialog(AcSnowParkViewBooking.this);
		mediaPrefs = getSharedPreferences("Adlabs", MODE_PRIVATE);
		pDialog = new ProgressDialog(AcSnowParkViewBooking.this);
		txt_header = (TextView) findViewById(R.id.txt_header);
		linear_back = (LinearLayout) findViewById(R.id.linear_back);
		txt_header.setText("View Booking");
		txt_date = (TextView) findViewById(R.id.txt_date);
		txt_cart_total = (TextView) findViewById(R.id.txt_cart_total);
		txt_detail= (TextView) findViewById(R.id.txt_detail);
		txt_cart_service_tax = (TextView) findViewById(R.id.txt_cart_service_tax);
		txt_cart_swachh_bharat = (TextView) findViewById(R.id.txt_cart_swachh_bharat);
		txt_cart_kkc = (TextView) findViewById(R.id.txt_cart_kkc);
		
		// Placeholders shown until onPostExecute replaces them with the server's values.
		txt_cart_service_tax.setText("SERVICE TAX: - INR");
		txt_cart_swachh_bharat.setText("SWACHH BHARAT CESS: - INR");
		txt_cart_kkc.setText("");
		
		lstview = (ListView) findViewById(R.id.list);
		btn_done = (TextView) findViewById(R.id.btn_done);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			orderId = bundle.getString("view_booking");
			where_pass= bundle.getString("where_pass");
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
				Intent intent = new Intent(AcSnowParkViewBooking.this,
						HomeActivity.class);
				// NEW_TASK together with CLEAR_TASK starts HomeActivity as the root of a fresh
				// task, so the booking screens behind it are discarded rather than left on the
				// back stack.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				finish();
			}

			break;
		case R.id.linear_back:
			finish();
			break;

		default:
			break;
		}

	}

	private void processforresdetail() {
		dialog.setMessage(Constant.PLEASE_WAIT);
		dialog.show();
		Thread thread = new Thread(new Runnable() {
			public void run() {
				Intent intent = new Intent(AcSnowParkViewBooking.this,
						HomeActivity.class);
				startActivity(intent);
				runOnUiThread(new Runnable() {
					public void run() {
						dialog.dismiss();
					}
				});
			}
		});
		thread.start();

	}

	/**
	 * Runs once per onCreate; it returns the raw response body, or "" when writing the request or
	 * reading the reply fails.
	 */
	protected class GetOrderList extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			pDialog.setMessage("Please wait...");
			pDialog.setIndeterminate(false);
			// Not cancelable, so the user cannot interact until onPostExecute dismisses it on
			// either its success path or its error path.
			pDialog.setCancelable(false);
			pDialog.show();

		}

		@Override
		protected String doInBackground(String... args) {
			String android_id = Settings.Secure.getString(
					AcSnowParkViewBooking.this.getContentResolver(),
					Settings.Secure.ANDROID_ID);
			HttpURLConnection conn = null;

			URL url = null;
			try {
				// For an orderId of 1234 the request goes to SERVER_URL_Iksula_order_view_booking
				// followed by "1234.json".
				url = new URL(Constant.SERVER_URL_Iksula_order_view_booking
						+ orderId + ".json");
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}

			try {
				conn = (HttpURLConnection) url.openConnection();
				// Both timeouts are 240000 ms, which is four minutes each for connecting and for
				// reading.
				conn.setReadTimeout(240000);
				conn.setConnectTimeout(240000);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded");
				conn.setDoInput(true);
				// setDoOutput is needed so getOutputStream can carry the form body of this POST.
				conn.setDoOutput(true);
			} catch (IOException e1) {

				e1.printStackTrace();
			}

			// adding to post params
			Uri.Builder builder = new Uri.Builder();

			try {
				builder.appendQueryParameter("os_version",
						android.os.Build.VERSION.RELEASE);
				builder.appendQueryParameter("os_name", Constant.getOSName());
				builder.appendQueryParameter("device_name",
						Constant.getDeviceName());
				builder.appendQueryParameter("deviceid",
						Constant.getDeviceId(AcSnowParkViewBooking.this));
				builder.appendQueryParameter("deviceid", android_id);
				builder.appendQueryParameter("mobile_number",mediaPrefs
								.getString("SharedPreferences_Book_Phone", ""));

			} catch (Exception e) {
				pDialog.dismiss();
				e.printStackTrace();
			}

			// Produces the body in "os_version=...&os_name=...&..." form; it is written as the
			// request body, not appended to the URL.
			String query = builder.build().getEncodedQuery();

			try {
				OutputStream os;

				os = conn.getOutputStream();

				BufferedWriter writer = new BufferedWriter(
						new OutputStreamWriter(os, "UTF-8"));
				writer.write(query);
				writer.flush();
				writer.close();
				os.close();

				conn.connect();

			} catch (Exception e2) {

				e2.printStackTrace();
				if (conn != null) {
					conn.disconnect();
				}
				// "" cannot be parsed as either an object or an array, so onPostExecute only
				// dismisses the dialog and logs the error.
				return "";
			}

			String response = "";
			BufferedReader br = null;
			try {

				int responseCode = conn.getResponseCode();

				// Only codes 400 to 499 with a body are read from the error stream, so their body
				// still reaches onPostExecute. For 500 and up, getInputStream throws, the
				// IOException is caught and an empty response is returned.
				if ((responseCode >= 400) && (responseCode < 500) && conn.getErrorStream() != null) {
					br = new BufferedReader(new InputStreamReader(
							(conn.getErrorStream())));
				} else {
					br = new BufferedReader(new InputStreamReader(
							(conn.getInputStream())));
				}

				String line = "";
				StringBuilder responseOutput = new StringBuilder();
				while ((line = br.readLine()) != null) {
					responseOutput.append(line);
				}
				br.close();

				response = responseOutput.toString();

			} catch (IOException e) {
				pDialog.dismiss();
				e.printStackTrace();
			} finally {
				if (br != null) {
					try {
						br.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				// Runs in every case after reading, releasing the connection whether the read
				// succeeded or threw.
				conn.disconnect();
			}

			return response;
		}

		/**
		 * Accepts two reply shapes: an object holding the order fields, or an array whose first
		 * element is a message shown in a dialog.
		 */
		protected void onPostExecute(String json) {

			try {
				Log.i("Response_adlab_book_view", json);
				Log.v("time_end_order_view", "end");
				JSONObject jobject = new JSONObject(json);

				// reading order fields from the response
				String order_number = jobject.getString("order_number");
				String visit_date = jobject.getString("visit_date");
				String order_total = jobject.getString("order_total");

				txt_cart_service_tax.setText("SERVICE TAX: "+ jobject.getString("service_tax"));
				txt_cart_swachh_bharat.setText("SWACHH BHARAT CESS: "
						+ jobject.getString("swachh_bharat_abhiyan_tax"));

				// krishi_kalyan_cess is optional: when the key is missing, the label is blanked
				// instead of the whole parse being abandoned.
				try {
					txt_cart_kkc.setText("Krishi Kalyan CESS: "
							+ jobject.getString("krishi_kalyan_cess"));
				} catch (Exception e) {
					txt_cart_kkc.setText("");
					e.printStackTrace();
				}
				txt_date.setText("DATE OF VISIT: " + Util.convertDateView(visit_date));
				txt_cart_total.setText("TOTAL: " + order_total);
				txt_detail.setText("Transaction ID : "+order_number);
				JSONArray products = new JSONArray();

				try {
					// A missing "products" key leaves the empty array, so an empty adapter is set
					// and the totals still show.
					products = jobject.getJSONArray("products");
				} catch (Exception e) {
				}

				ArrayList<ViewBookingData> cartDataToBeInserted = new ArrayList<ViewBookingData>();
				cartDataToBeInserted.clear();

				// Rows follow the array order; every product needs all six keys, because one
				// missing key aborts the loop and no adapter is set.
				for (int i = 0; i < products.length(); i++) {

					JSONObject productJson = products.getJSONObject(i);
					// reading product fields from the array entry
					String title = productJson.getString("title");
					String plu = productJson.getString("plu");
					String unit_price = productJson.getString("unit_price");
					String quantity = productJson.getString("quantity");
					String total_price = productJson.getString("total_price");
					String image = productJson.getString("image");

					// adding values to the list
					cartDataToBeInserted.add(new ViewBookingData(0, image, title,
							plu, total_price, quantity));

				}

				ViewBookingAdapter book_cart_adapter = new ViewBookingAdapter(
						AcSnowParkViewBooking.this, cartDataToBeInserted);
				lstview.setAdapter(book_cart_adapter);
				pDialog.dismiss();
			} catch (Exception e) {
				try {
					// Fallback for error replies; if the body is not an array either, the
					// JSONException is only printed.
					JSONArray jsonobj = new JSONArray(json);
					String show_toast_error = jsonobj.getString(0);
					Util.showDialogforCustome(show_toast_error,
							AcSnowParkViewBooking.this);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				pDialog.dismiss();
				Log.e("GetBearerTokenTask", "Error:" + e.getMessage());
			}
		}

	}

}
