/*
 * Lists rides loaded from local storage through ItemImpl for Constant.ride_family and passes live
 * queue data fetched from the server to the same adapter. While the activity is resumed, a
 * background thread starts a GetMinData request and then sleeps, repeating until onPause clears
 * the run flag and interrupts it. Each response is parsed into six parallel lists, which
 * sarvaListClear empties first, and all six are then handed to RideAdapter together. Tapping a row
 * opens Ride_DetailActivity with that item's fields as extras.
 */
package in.sylanor.adlabs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.adlabs.themepark.R;

import in.sylanor.adapter.RideAdapter;
import in.sylanor.data.ItemData;
import in.sylanor.data.ItemMin;
import in.sylanor.data.impl.ItemImpl;
import in.sylanor.util.Constant;
import in.sylanor.util.Util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RideFamilyActivity extends Activity implements InitInterface,
		View.OnClickListener {
	private ListView list;
	public List<ItemData> itemData;
	RideAdapter adapterRide;
	private static SharedPreferences mediaPrefs = null;
	private Thread pollThread;
	/**
	 * volatile so the poll thread sees the changes that lifecycle callbacks make on the main
	 * thread.
	 */
	private volatile boolean run = false;
	/**
	 * These six lists stay index-aligned: entry i of each describes the same ride from the latest
	 * response.
	 */
	private ArrayList<String> list_ride_id = new ArrayList<String>();
	private ArrayList<String> list_ride_status = new ArrayList<String>();
	private ArrayList<String> list_message = new ArrayList<String>();
	private ArrayList<String> list_op_from = new ArrayList<String>();
	private ArrayList<String> list_op_to = new ArrayList<String>();
	private ArrayList<String> list_wait_time = new ArrayList<String>();
	private ProgressDialog dialog = null;
	ArrayList<ItemMin> itemMinToBeInserted = new ArrayList<ItemMin>();
	private int mInterval = 15000;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.ride_family_layout);
		init();
		setListener();
		Util.anaylic(this, Constant.Analyticas_Activity,
				Constant.Analyticas_name_imagica + "Family rides");
		// Each row is an ItemData; its name becomes the "header" extra and its other fields keep
		// their own keys.
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {

				ItemData item = (ItemData) parent.getItemAtPosition(position);
				String name = item.getName();
				String tagline = item.getTag_line();
				String dis = item.getDis();
				String banner = item.getBanner();
				String share = item.getShare_text();
				int w_id = item.getW_id();
				processfordetail(w_id, name, tagline, dis, banner, share);

			}
		});

	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.e("thread", "onpause baaher");
		// Clearing run alone would leave the thread asleep for up to five minutes; the interrupt
		// wakes it into the catch block, which returns.
		run = false;
		pollThread.interrupt();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.e("thread", "ondestroy baaher");
		// Also clears run, so a poll thread still inside its loop exits at its next check.
		run = false;

	}

	@Override
	protected void onResume() {
		super.onResume();
		// A new thread is created on every resume because onPause ends the previous one.
		run = true;
		// Refresh the wait times every 5 minutes while running
		pollThread = new Thread() {
			@Override
			public void run() {
				while (run) {
					try {
						Log.e("thread", "RideThrillActivity thread");
						// execute returns at once, so the first fetch starts right after resume
						// and the five-minute sleep separates request starts, not completions.
						new GetMinData().execute();
						sleep(5 * 60 * 1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
						return;
					}
				}
			}
		};
		pollThread.start();
	}

	@Override
	public void init() {
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			String datas = extras.getString("noti_msg");
			if (datas != null) {
				Constant.showNotification(this, datas);
			}
		}
		dialog = new ProgressDialog(this);
		mediaPrefs = getSharedPreferences("Adlabs", MODE_PRIVATE);
		list = (ListView) findViewById(R.id.list);
		ItemImpl allimpl = new ItemImpl(this);
		// Rows come from the local store; server data reaches the adapter separately through
		// sendDataToAdapter.
		itemData = allimpl.getAll_data(Constant.Imagica, Constant.type_name_ride, Constant.ride_family);
		// itemMinToBeInserted is still empty when it is handed to the adapter.
		adapterRide = new RideAdapter(this, itemData, itemMinToBeInserted);
		list.setAdapter(adapterRide);
	}

	@Override
	public void setListener() {

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		default:
			break;
		}

	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	private void processfordetail(int w_id, String header, String tagline,
			String dis, String banner, String share) {

		Intent ii = new Intent(RideFamilyActivity.this,
				Ride_DetailActivity.class);
		ii.putExtra("w_id", w_id);
		ii.putExtra("header", header);
		ii.putExtra("tagline", tagline);
		ii.putExtra("dis", dis);
		ii.putExtra("banner", banner);
		ii.putExtra("share", share);
		startActivity(ii);
	}

	protected class GetMinData extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			int responseCode;
			URL url = null;
			try {
				url = new URL(Constant.SERVER_URL_QUEUE);
			} catch (MalformedURLException e2) {
				e2.printStackTrace();
			}
			HttpURLConnection conn = null;
			try {
				conn = (HttpURLConnection) url.openConnection();
				// Both timeouts are 240000 ms, four minutes, which is shorter than the five-minute
				// polling gap.
				conn.setReadTimeout(240000);
				conn.setConnectTimeout(240000);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded");
				conn.setDoInput(true);
				conn.setDoOutput(true);
			} catch (IOException e3) {
				e3.printStackTrace();
			}
			BufferedReader in1 = null;
			String inputLine = "";
			String result = "";
			StringBuilder sb = new StringBuilder();

			try {

				// Calling getResponseCode sends the POST; no request body is written first.
				responseCode = conn.getResponseCode();
				// Only codes 400 to 499 with a body are read from the error stream. Every other
				// code is read from the normal input stream.
				if (responseCode >= 400 && responseCode < 500 && conn.getErrorStream() != null)
					in1 = new BufferedReader(new InputStreamReader(
							conn.getErrorStream()));
				else
					in1 = new BufferedReader(new InputStreamReader(
							conn.getInputStream()));
				// Lines are joined without separators, which JSON parsing does not need.
				while ((inputLine = in1.readLine()) != null) {
					sb.append(inputLine);
				}
				result = sb.toString();
				in1.close();
				return result;
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
			// Reached only after an IOException. The empty string then makes new JSONObject throw
			// in onPostExecute.
			return result;
		}

		@Override
		protected void onPostExecute(String jsonText) {

			try {
				// Cleared before parsing, so each response replaces the previous data instead of
				// adding to it. If parsing throws, the lists stay empty or partly filled, and
				// sendDataToAdapter and notifyDataSetChanged are skipped.
				sarvaListClear();
				JSONObject jsonmin = new JSONObject(jsonText);
				// Any responseType other than "Success" leaves all six lists empty, and the empty
				// lists are still sent to the adapter.
				if (jsonmin.getString("responseType").equals("Success")) {

					JSONArray jsonArray = jsonmin
							.getJSONArray("wait_time_data");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject dataObject = jsonArray.getJSONObject(i);
						// getString throws when a key is missing, which aborts the loop and skips
						// the adapter update.
						list_ride_id.add(dataObject.getString("rideId"));
						list_wait_time.add(dataObject.getString("waitTime"));
						list_ride_status
								.add(dataObject.getString("rideStatus"));
						list_op_from.add(dataObject.getString("opFrom"));
						list_op_to.add(dataObject.getString("opTo"));
						list_message.add(dataObject.getString("message"));

					}
				}

				// The arguments go in the order wait time, status, id, op-to, message, op-from,
				// which differs from the order of the field declarations.
				adapterRide.sendDataToAdapter(list_wait_time, list_ride_status,
						list_ride_id, list_op_to, list_message, list_op_from);
				adapterRide.notifyDataSetChanged();

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private void sarvaListClear() {
		list_message.clear();
		list_op_from.clear();
		list_op_to.clear();
		list_ride_id.clear();
		list_ride_status.clear();
		list_wait_time.clear();
	}
}
