/*
 * Shows the user's booking history fetched from a server. onCreate inflates the layout into the
 * base screen's middle area and calls init and setListener. If the network is up, it then starts
 * GetOrderList, which POSTs device details and the saved phone number as form data. GetOrderList
 * then parses the returned JSON array and replaces the local order table with those orders. It
 * reads back the Constant.Imagica_Pass subset, switches between the history panel and the empty
 * panel, and binds the reversed list to the ListView. Tapping a row opens ViewBookingActivity for
 * that order id, and the book button opens BookTicket_DateActivity.
 */
package in.sylanor.adlabs;

import android.app.ProgressDialog;
import android.content.Context;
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
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.adlabs.themepark.R;

import in.sylanor.adapter.BookingHistoryAdapter;
import in.sylanor.data.BookingHistoryData;
import in.sylanor.data.IksulaOrderListData;
import in.sylanor.data.impl.BookingHistoryImpl;
import in.sylanor.data.impl.IksulaOrderListImpl;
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
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookingHistoryActivity extends BaseActivity implements
		InitInterface, View.OnClickListener {
	private View view;
	private LayoutInflater inflater;
	private ListView lstview;
	private BookingHistoryAdapter adapterHis;
	public List<IksulaOrderListData> iksulaitemhisData;
	public List<BookingHistoryData> itemhisData;
	private ProgressDialog dialog = null;
	private static SharedPreferences mediaPrefs = null;
private LinearLayout lin_no_his, lin_his;
private TextView btn_book;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		inflater = LayoutInflater.from(this);
		view = inflater.inflate(R.layout.activity_booking_history,
				getMiddleContent());

		// init must run first, because setListener, the task and the item listener all use
		// lstview, btn_book, pDialog and mediaPrefs, which init assigns.
		init();
		setListener();
		boolean isNetAvailable = UtilityService
				.checkInternetConnection(BookingHistoryActivity.this);
		// When offline only the toast appears: no adapter is set and both panels keep their
		// layout-defined visibility.
		if (!isNetAvailable) {

			Toast.makeText(this, R.string.internet_connection_unavailable,
					Toast.LENGTH_LONG).show();

		} else {
			new GetOrderList().execute();
		}
		Util.anaylic(BookingHistoryActivity.this,
				Constant.Analyticas_Activity, Constant.Analyticas_name_imagica
						+ "Booking History");
		lstview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				// Rows come from the adapter built over the reversed list, so position 0 is the
				// last order returned by the store.
				IksulaOrderListData order = (IksulaOrderListData) parent
						.getItemAtPosition(position);
				Intent ii = new Intent(BookingHistoryActivity.this,
						ViewBookingActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("view_booking", order.getOrder_id());
				bundle.putString("where_pass", "1");
				ii.putExtras(bundle);
				BookingHistoryActivity.this.startActivity(ii);
			}
		});
	}

	@Override
	public void init() {
		dialog = new ProgressDialog(this);
		// The field is static, so every instance overwrites it with the same preferences file.
		// GetOrderList reads the saved booking phone number from it.
		mediaPrefs = getSharedPreferences("Adlabs",
				Context.MODE_PRIVATE);
		pDialog = new ProgressDialog(this);
		settitle("Booking History");
		lstview = (ListView) findViewById(R.id.list);
		lin_no_his = (LinearLayout) findViewById(R.id.lin_no_his);
		lin_his = (LinearLayout) findViewById(R.id.lin_his);
		btn_book = (TextView) findViewById(R.id.btn_book);
		BookingHistoryImpl allimpl = new BookingHistoryImpl(this);

		itemhisData = allimpl.getAll(Constant.Imagica);
	}

	@Override
	public void setListener() {
		btn_book.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_book:
			processforbook();
			break;

		default:
			break;
		}
	}
	/**
	 * The wait dialog is shown on the UI thread. The activity launch runs on a worker thread, and
	 * the dismiss is posted back with runOnUiThread because dialogs must be touched on the main
	 * thread.
	 */
	private void processforbook() {
		dialog.setMessage(Constant.PLEASE_WAIT);
		dialog.show();
		new Thread(new Runnable() {

			public void run() {
				Intent ii = new Intent(BookingHistoryActivity.this,
						BookTicket_DateActivity.class);
				BookingHistoryActivity.this.startActivity(ii);
				runOnUiThread(new Runnable() {
					public void run() {
						dialog.dismiss();
					}
				});
			}
		}).start();
	}
	@Override
	protected void setOnActionFav() {
		setFav();
	}

	@Override
	protected void setOnActionBook() {
		setBook();
	}

	@Override
	protected void setOnActionRide() {
		setRide();
	}

	@Override
	protected void setOnActionMore() {
		setMore();
	}

	@Override
	protected void setOnActionShop() {
		setShop();
	}

	@Override
	protected void setOnActionEntertainment() {
		setEntertainment();
	}

	@Override
	protected void setOnActionRestaurants() {
		setRestaurants();
	}

	@Override
	protected void setOnActionOffer() {
		setOffer();
	}

	@Override
	protected void setOnActionHome() {
		setHome();
	}

	/**
	 * Left empty: the history action does nothing on this screen, while the other actions delegate
	 * to the base class helpers.
	 */
	@Override
	protected void setOnActionHistory() {

	}

	@Override
	protected void setOnActionEditProfile() {
		setEditProfile();
	}

	ProgressDialog pDialog;

	/**
	 * Runs in three phases: onPreExecute blocks the UI with pDialog, doInBackground returns the
	 * raw response text, and onPostExecute parses it on the UI thread and fills the list.
	 */
	protected class GetOrderList extends AsyncTask<String, String, String> {

		protected void onPreExecute() {
			super.onPreExecute();
			pDialog.setMessage("Please wait...");
			pDialog.setIndeterminate(false);
			// Non-cancelable, so the screen stays blocked until a dismiss call in doInBackground's
			// read-failure path or in onPostExecute.
			pDialog.setCancelable(false);
			pDialog.show();
		}

		/**
		 * Builds the request, writes the form body, then reads the whole response into one string.
		 * If reading fails, the result stays "".
		 */
		protected String doInBackground(String... args) {
			String android_id = Settings.Secure.getString(getContentResolver(),
					Settings.Secure.ANDROID_ID);
			URL url = null;
			try {
				url = new URL(Constant.SERVER_URL_Iksula_order_list);
			} catch (MalformedURLException e) {

				e.printStackTrace();
			}
			HttpURLConnection conn = null;
			try {
				conn = (HttpURLConnection) url.openConnection();
				// 240000 ms is four minutes, applied to both the connect and the read phases.
				conn.setReadTimeout(240000 /* milliseconds */);
				conn.setConnectTimeout(240000 /* milliseconds */);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded");
				conn.setDoInput(true);
				conn.setDoOutput(true);
			} catch (IOException e) {
				e.printStackTrace();
			}

			Log.v("time_start_order_list", url.toString());

			// Uri.Builder is used only to produce a percent-encoded form body such as
			// "os_version=...&os_name=...", matching the Content-Type header set above.
			Uri.Builder builder = new Uri.Builder();
			builder.appendQueryParameter("os_version",
					Build.VERSION.RELEASE);
			builder.appendQueryParameter("os_name",
					Constant.getOSName());
			builder.appendQueryParameter("device_name",
					Constant.getDeviceName());
			builder.appendQueryParameter("deviceid",
					Constant.getDeviceId(BookingHistoryActivity.this));
			// deviceid is appended a second time, so the body carries two deviceid pairs: first
			// the Constant.getDeviceId value, then ANDROID_ID.
			builder.appendQueryParameter("deviceid", android_id);
		
			// If no phone number has been saved yet, the body carries "mobile_number=" with an
			// empty value.
			builder.appendQueryParameter("mobile_number", mediaPrefs.getString("SharedPreferences_Book_Phone",
					""));
			String query = builder.build().getEncodedQuery();
			Log.e("query", query);

			try {
				OutputStream os = conn.getOutputStream();
				BufferedWriter writer = new BufferedWriter(
						new OutputStreamWriter(os, "UTF-8"));
				writer.write(query);
				writer.flush();
				writer.close();
				os.close();

				// connect() has no effect once getOutputStream has opened the connection. The
				// response is fetched by getResponseCode below.
				conn.connect();
			} catch (Exception e) {
				e.printStackTrace();

			}

			// Read from server
			String result = "";
			BufferedReader reader = null;
			StringBuilder sb = new StringBuilder();
			try {
				int responseCode = conn.getResponseCode();
				// Only codes 400–499 with a body are read from the error stream. For 5xx,
				// getInputStream throws, and result stays "".
				if (responseCode >= 400 && responseCode < 500 && conn.getErrorStream() != null) {
					reader = new BufferedReader(new InputStreamReader(
							conn.getErrorStream()));
				} else {
					reader = new BufferedReader(new InputStreamReader(
							conn.getInputStream()));
				}
				String inputLine;
				// Lines are joined without separators. This is harmless for a JSON body, which
				// does not depend on line breaks.
				while ((inputLine = reader.readLine()) != null)
					sb.append(inputLine);
				result = sb.toString();
				reader.close();
			} catch (IOException e) {
				// On a read failure the dialog is closed here and "" is returned. onPostExecute
				// then fails to parse it and dismisses again.
				pDialog.dismiss();
				e.printStackTrace();
			} finally {
				if (reader != null) {
					try {
						reader.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (conn != null) {
					conn.disconnect();
				}
			}
			return result;
		}

		protected void onPostExecute(String jsonText) {
			try {
				Log.i("Response_adlab_book_history", jsonText);
				Log.v("time_start_order_end", "end");
				// Expects a top-level array of objects, each with string fields order_id,
				// booking_date, amount, visit_date and business_unit. A reply like ["some
				// message"] makes getJSONObject(0) throw, which sends control to the catch block.
				JSONArray jobject = new JSONArray(jsonText);
				IksulaOrderListImpl orderListImpl = new IksulaOrderListImpl(
						BookingHistoryActivity.this);
				// The table is cleared before the loop. If any object lacks one of the five keys,
				// getString throws after this point and the local table is left empty.
				orderListImpl.deleteAll();

				ArrayList<IksulaOrderListData> ordersToBeInserted = new ArrayList<IksulaOrderListData>();
				for (int i = 0; i < jobject.length(); i++) {
					JSONObject orderJson = jobject.getJSONObject(i);
					String order_id = orderJson
							.getString("order_id");
					String booking_date = orderJson
							.getString("booking_date");
					String amount = orderJson.getString("amount");
					String visit_date = orderJson
							.getString("visit_date");
					String business_unit = orderJson
							.getString("business_unit");

					ordersToBeInserted.add(new IksulaOrderListData(0,
							order_id, booking_date, amount, visit_date,
							business_unit));
				}

				orderListImpl.insertAll(ordersToBeInserted);
				// The list shown is what the store returns for Constant.Imagica_Pass, so it can
				// hold fewer rows than were just inserted.
				iksulaitemhisData = orderListImpl
						.getAll(Constant.Imagica_Pass);
				if(iksulaitemhisData.size()>0){
					lin_his.setVisibility(View.VISIBLE);
					lin_no_his.setVisibility(View.GONE);
				}
				else{
					lin_his.setVisibility(View.GONE);
					lin_no_his.setVisibility(View.VISIBLE);
				}
				// Reversal puts the last stored row first; for example [A, B, C] is displayed as
				// C, B, A.
				Collections.reverse(iksulaitemhisData);
				 adapterHis = new BookingHistoryAdapter(BookingHistoryActivity.this, iksulaitemhisData);
				lstview.setAdapter(adapterHis);
				
				
				pDialog.dismiss();
			} catch (Exception e) {

				// Reparses the reply to look for a server message, e.g. ["Invalid number"] shows
				// "Invalid number" in a custom dialog. An empty reply or an empty array throws
				// JSONException here, which is only logged.
				try {
					JSONArray jobject = new JSONArray(jsonText);
					if (jobject.get(0) instanceof String) {
						String show_toast_error = jobject.getString(0);
						Util.showDialogforCustome(show_toast_error,
								BookingHistoryActivity.this);
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				pDialog.dismiss();
				Log.e("GetBearerTokenTask", "Error:" + e.getMessage());
			}

		}
	}

}
