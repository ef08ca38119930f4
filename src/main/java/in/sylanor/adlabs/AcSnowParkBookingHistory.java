/*
 * Shows the user's snow park bookings by fetching an order list from the server and listing it.
 * onCreate runs init, which binds views and sets the preferences the request reads, and then
 * starts GetOrderList when a connection is available. That task POSTs device details and the
 * stored phone number as form data, clears the local order table, stores each parsed order, reads
 * the orders back for the snow park destination, reverses them and binds them to the list. Tapping
 * a row opens AcSnowParkViewBooking for that order, and the book button opens
 * AcSnowParkSelectDate.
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

public class AcSnowParkBookingHistory extends BaseActivitySnowPark implements InitInterface, View.OnClickListener {

	private ListView lstview;
	/**
	 * Filled in init from BookingHistoryImpl for Constant.snow_park_id; the list view is bound to
	 * iksulaitemhisData instead.
	 */
	public List<BookingHistoryData> itemhisData;
	/**
	 * Orders read back after each sync, reversed before they reach the adapter; null until
	 * GetOrderList finishes parsing.
	 */
	public List<IksulaOrderListData> iksulaitemhisData;
	private BookingHistoryAdapter adapterHis;
	/**
	 * Progress dialog for the order list request, separate from dialog, which covers only the move
	 * to date selection.
	 */
	ProgressDialog pDialog;
	private LayoutInflater inflater;
	private View view;
	private LinearLayout lin_his;
	private LinearLayout lin_no_his;
	private TextView btn_book;
	private ProgressDialog dialog = null;
	/**
	 * Static and assigned in init; GetOrderList reads the phone number from it, so init must run
	 * before the task starts.
	 */
	private static SharedPreferences mediaPrefs = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater = LayoutInflater.from(this);
		view = inflater.inflate(R.layout.activity_booking_history,
				getMiddleContent());
		init();
        setListener();
        
        
        // Without a connection only a toast is shown, so no request is made and no adapter is ever
        // set on the list.
        boolean isNetAvailable =  UtilityService.checkInternetConnection(this);
		
		if(!isNetAvailable)
		{
			Toast.makeText(this, R.string.internet_connection_unavailable,
					Toast.LENGTH_LONG).show();
		
		}
		else {
			new GetOrderList().execute();
		}
        
        Util.anaylic(this, Constant.Analyticas_Activity, Constant.Analyticas_name_snow_park+"Booking History");
        
        lstview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
    		@Override
    		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
    			// The cast holds only while the adapter holds IksulaOrderListData rows, as
    			// BookingHistoryAdapter is given in onPostExecute.
    			IksulaOrderListData order = (IksulaOrderListData) parent.getItemAtPosition(position);
    			Intent ii = new Intent(AcSnowParkBookingHistory.this,AcSnowParkViewBooking.class);
    			Bundle bundle = new Bundle();
    			bundle.putString("view_booking", order.getOrder_id());
    			// Passed alongside the order id so the booking screen receives the value "1" under
    			// "where_pass".
    			bundle.putString("where_pass", "1");
    			ii.putExtras(bundle);
    			startActivity(ii);
    		}
        });
	}

	@Override
	public void init() {
		
		dialog = new ProgressDialog(this);
		// Must run before GetOrderList, whose doInBackground reads "SharedPreferences_Book_Phone"
		// from these preferences.
		mediaPrefs = getSharedPreferences("Adlabs", Context.MODE_PRIVATE);
		pDialog = new ProgressDialog(this);		
		settitle("Booking History");
		lstview = (ListView) findViewById(R.id.list);
		lin_no_his = (LinearLayout) findViewById(R.id.lin_no_his);
		lin_his = (LinearLayout) findViewById(R.id.lin_his);
		btn_book = (TextView) findViewById(R.id.btn_book);

		BookingHistoryImpl allimpl = new BookingHistoryImpl(this);
		itemhisData = allimpl.getAll(Constant.snow_park_id);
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
	 * Shows the wait dialog, starts the date selection screen from a worker thread, and dismisses
	 * the dialog through runOnUiThread because dialogs must be touched on the UI thread.
	 */
	private void processforbook() {

		dialog.setMessage(Constant.PLEASE_WAIT);
		dialog.show();
		new Thread(new Runnable() {
			public void run() {
				Intent ii = new Intent(AcSnowParkBookingHistory.this,AcSnowParkSelectDate.class);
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
	 * Left empty, so the history action does nothing on this screen.
	 */
	@Override
	protected void setOnActionHistory() {
		
	}

	@Override
	protected void setOnActionEditProfile() {
		
		setEditProfile();
	}
	
	/**
	 * Runs the order list request off the UI thread and returns the raw response text, or an empty
	 * string on failure, to onPostExecute for parsing.
	 */
	protected class GetOrderList extends AsyncTask<String, String, String> {

		protected void onPreExecute() {
			super.onPreExecute();
			pDialog
					.setMessage("Please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
			
			
		}

		protected String doInBackground(String... params) {
			
			String android_id = Settings.Secure.getString(getContentResolver(),
                    Settings.Secure.ANDROID_ID); 
			
			URL url = null;
			try {
				// On a malformed URL, url stays null and the next openConnection call throws a
				// NullPointerException that is not caught.
				url = new URL(Constant.SERVER_URL_Iksula_order_list);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}

			HttpURLConnection conn = null;
			try {
				conn = (HttpURLConnection) url.openConnection();
				// Both timeouts are 240000 ms, four minutes each, so a stalled server can keep the
				// dialog up that long.
				conn.setReadTimeout(240000 /*
											 * milliseconds
											 */);
				conn.setConnectTimeout(240000 /*
												 * milliseconds
												 */);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded");
				conn.setDoInput(true);
				conn.setDoOutput(true);
			} catch (IOException e) {
				e.printStackTrace();
			}

			Uri.Builder builder = new Uri.Builder();
			Log.v("time_start_order_list","start");
			try {
				builder.appendQueryParameter("os_version",
						Build.VERSION.RELEASE);
				builder.appendQueryParameter("os_name", Constant.getOSName());
				builder.appendQueryParameter("device_name",
						Constant.getDeviceName());
				// deviceid is appended twice, first from Constant.getDeviceId and then as
				// ANDROID_ID, so the body carries two deviceid pairs.
				builder.appendQueryParameter("deviceid",
						Constant.getDeviceId(AcSnowParkBookingHistory.this));
				builder.appendQueryParameter("deviceid", android_id);
				// Falls back to an empty string when no phone number has been saved.
				builder.appendQueryParameter("mobile_number", mediaPrefs.getString("SharedPreferences_Book_Phone",""));
			} catch (Exception e) {
				pDialog.dismiss();
				e.printStackTrace();
			}

			// The encoded query doubles as the form body, for example
			// "os_version=...&os_name=...&...&mobile_number=...".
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

			String result = "";
			StringBuilder sb = new StringBuilder();
			BufferedReader streamReader = null;
			
			try {
				// Only 4xx codes with an error stream are read from getErrorStream; for other
				// codes of 400 and above, getInputStream throws IOException, which leaves result
				// empty.
				int responseCode = conn.getResponseCode();

				// client errors carry their body on the error stream
				if (responseCode >= 400 && responseCode < 500 && conn.getErrorStream() != null) {
					streamReader = new BufferedReader(new InputStreamReader(
							conn.getErrorStream()));
				} else {
					streamReader = new BufferedReader(new InputStreamReader(
							conn.getInputStream()));
				}
				String inputLine;

				// Lines are joined without separators, which does not affect JSON parsing.
				while ((inputLine = streamReader.readLine()) != null) {
					sb.append(inputLine);
				}

				result = sb.toString();

				streamReader.close();

			} catch (IOException e) {
				pDialog.dismiss();
				e.printStackTrace();
			} finally {
				if (streamReader != null) {
					try {
						streamReader.close();
					} catch (IOException ignored) {
					}
				}
				if (conn != null) {
					conn.disconnect();
				}
			}
			return result;
		}

		/**
		 * Runs on the UI thread, so the database work and the view updates both happen here; an
		 * empty jsonText makes both parses below throw, and the dialog is still dismissed.
		 */
		protected void onPostExecute(String jsonText) {
			
			try {

				Log.i("Response_adlab_book_history",jsonText);

				Log.v("time_start_order_end","end");
				
				// A top-level JSON array of order objects is expected; every listed key must be
				// present or getString throws and the fallback runs.
				JSONArray jobject = new JSONArray(jsonText);

				IksulaOrderListImpl orderListImpl = new IksulaOrderListImpl(
						AcSnowParkBookingHistory.this);
				
				// Existing rows are removed before parsing finishes, so a failure inside the loop
				// leaves the table empty.
				orderListImpl.deleteAll();

				ArrayList<IksulaOrderListData> ordersToBeInserted = new ArrayList<IksulaOrderListData>();
				for (int i1 = 0; i1 < jobject.length(); i1++) {

					JSONObject orderJson = jobject.getJSONObject(i1);
					
					String order_id = orderJson.getString("order_id");
					String booking_date = orderJson.getString("booking_date");
					String amount = orderJson.getString("amount");
					String visit_date = orderJson.getString("visit_date");
					String business_unit = orderJson.getString("business_unit");
		            
		            // Each row is built with 0 as its first argument; the server fields are passed
		            // through as strings.
		            ordersToBeInserted.add(new IksulaOrderListData(0,order_id,booking_date,amount,visit_date,business_unit));
				}

				orderListImpl.insertAll(ordersToBeInserted);
				
				// The list is read back from the table rather than from the parsed list, using
				// Constant.Snow_Park_Destination as the argument.
				iksulaitemhisData = orderListImpl.getAll(Constant.Snow_Park_Destination);
				
				// Visibility is decided before reversing, since reversal does not change the size.
				if (iksulaitemhisData.size() > 0) {
					lin_his.setVisibility(View.VISIBLE);
					lin_no_his.setVisibility(View.GONE);
				} else {
					lin_his.setVisibility(View.GONE);
					lin_no_his.setVisibility(View.VISIBLE);
				}
				
				// Reverses the read-back order, so the last row returned by getAll appears at the
				// top.
				Collections.reverse(iksulaitemhisData);
				
				adapterHis = new BookingHistoryAdapter(AcSnowParkBookingHistory.this, iksulaitemhisData);
				lstview.setAdapter(adapterHis);
				
				pDialog.dismiss();
				
			} catch (Exception e) {
			
				// For a response such as ["Invalid number"], getJSONObject(0) fails in the main
				// path, then this parse succeeds and the string is shown in a dialog.
				try {
					// error responses carry the message as the first array element
					JSONArray jobject = new JSONArray(jsonText);
					
					// Used only when the full parse fails; the first array element, when it is a
					// string, is shown as the server's error text.
					if (jobject.get(0) instanceof String) {
						String show_toast_error = jobject.getString(0);
						
						Util.showDialogforCustome(show_toast_error,AcSnowParkBookingHistory.this);
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				// Runs after either branch, so the dialog closes even when the fallback parse
				// throws too.
				pDialog.dismiss();
				Log.e("GetBearerTokenTask", "Error:" + e.getMessage());
			}
			
		}
	}
}
