/*
 * Lists ride rows read from local storage through ItemImpl and, while the screen is in the
 * foreground, overlays them with live queue data fetched every five minutes. onResume starts a
 * background loop that launches GetMinData, and onPause stops it by clearing the volatile run flag
 * and interrupting the sleep. GetMinData posts to the queue server, reads the whole body as one
 * string and, back on the UI thread, parses it into six parallel lists. Those lists are handed to
 * the adapter, which is then told to refresh.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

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

public class RideThrillActivity extends Activity implements InitInterface, View.OnClickListener {

	private ListView list;
	/**
	 * Filled once in init from local storage and given to RideAdapter. The polling path never
	 * reloads it.
	 */
	public List<ItemData> itemData;
	private static SharedPreferences mediaPrefs = null;
	private LinearLayout lin_test;

	RideAdapter adapterRide;
	private ProgressDialog dialog = null;
	/**
	 * Time in milliseconds between polls: 300000 ms is five minutes. It is also the length of each
	 * sleep in the polling thread.
	 */
	private int mInterval = 300000;
	ArrayList<ItemMin> itemMinToBeInserted = new ArrayList<ItemMin>();

	/**
	 * These six lists run in parallel: index i of each holds one field of the same wait_time_data
	 * entry. They are reused across polls and emptied by sarvaListClear before each parse.
	 */
	private ArrayList<String> list_ride_id = new ArrayList<String>();
	private ArrayList<String> list_ride_status = new ArrayList<String>();
	private ArrayList<String> list_message = new ArrayList<String>();
	private ArrayList<String> list_op_from = new ArrayList<String>();
	private ArrayList<String> list_op_to = new ArrayList<String>();
	private ArrayList<String> list_wait_time = new ArrayList<String>();

	private Thread pollThread;
	/**
	 * Polling flag read by the background loop. It is set true in onResume and cleared in
	 * onPause and onDestroy.
	 */
	private volatile boolean run = false;
	private TextView txt_height;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ride_thrill_layout);
		init();
		setListener();

		Util.anaylic(RideThrillActivity.this, Constant.Analyticas_Activity,
                Constant.Analyticas_name_imagica + "Thrill rides");

	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.e("thread", "onpause baaher");
		run = false;
		// Clearing run alone would leave the thread asleep for up to five minutes. The interrupt
		// wakes it, and the catch block returns, so polling ends at once.
		pollThread.interrupt();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.e("thread", "ondestroy baaher");
		run = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Must be true before the thread starts, because the loop checks it before its first
		// request.
		run = true;

		// Refresh the queue wait times every five minutes while the screen is active
		pollThread = new Thread() {
			@Override
			public void run() {
				while (run) {
					try {
						Log.e("thread", "RideThrillActivity thread");

						new GetMinData().execute();

						sleep(mInterval);
					} catch (InterruptedException e) {
						e.printStackTrace();
						return;
					}
				}
			}
		};
		pollThread.start();

	}

	public void init() {

		// If the launching intent carries a "noti_msg" string, it is shown through
		// Constant.showNotification before the list is built.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			String datas = extras.getString("noti_msg");
			if (datas != null) {
				Constant.showNotification(this, datas);

			}
		}

		dialog = new ProgressDialog(this);
		mediaPrefs = getSharedPreferences("Adlabs", MODE_PRIVATE);

		lin_test = (LinearLayout) findViewById(R.id.lin_test);

		txt_height = (TextView) findViewById(R.id.txt_height);
		list = (ListView) findViewById(R.id.list);

		ItemImpl allimpl = new ItemImpl(this);
		itemData = allimpl.getAll_data(Constant.Imagica,
				Constant.type_name_ride, Constant.ride_thrill);

		// The adapter starts with only the locally stored rows. Wait times reach it later, through
		// sendDataToAdapter in GetMinData.onPostExecute.
		adapterRide = new RideAdapter(this, itemData, itemMinToBeInserted);
		list.setAdapter(adapterRide);

	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	public void setListener() {
		lin_test.setOnClickListener(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {

		}

	}

	/**
	 * Packs the ride fields as extras under the keys that Ride_DetailActivity.init reads back;
	 * w_id travels as an int.
	 */
	private void processfordetail(int w_id, String header, String tagline,
			String dis, String banner, String share) {
		Intent ii = new Intent(RideThrillActivity.this, Ride_DetailActivity.class);
		ii.putExtra("w_id", w_id);
		ii.putExtra("header", header);
		ii.putExtra("tagline", tagline);
		ii.putExtra("dis", dis);
		ii.putExtra("banner", banner);
		ii.putExtra("share", share);
		startActivity(ii);
	}

	/**
	 * Clearing first makes each response replace the previous data instead of appending to it.
	 */
	private void sarvaListClear() {
		list_message.clear();
		list_op_from.clear();
		list_op_to.clear();
		list_ride_id.clear();
		list_ride_status.clear();
		list_wait_time.clear();

	}

	protected class GetMinData extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			URL url = null;

			try {
				url = new URL(Constant.SERVER_URL_QUEUE);

			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
			HttpURLConnection conn = null;
			try {
				conn = (HttpURLConnection) url.openConnection();

				// Both timeouts are 240000 ms (four minutes), which is shorter than the
				// five-minute poll interval.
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

			// Stays "" when any IOException occurs. onPostExecute then fails to parse it and skips
			// the adapter update.
			String result = "";
			StringBuilder sb = new StringBuilder();
			BufferedReader reader;
			try {

				int responseCode = conn.getResponseCode();
				// Codes 400 to 499 with a body are read from the error stream so the server's body
				// still reaches the parser. All other codes use the input stream. On any
				// IOException the result stays "".
				if (responseCode >= 400 && responseCode < 500 && conn.getErrorStream() != null) {
					reader = new BufferedReader(new InputStreamReader(
							conn.getErrorStream()));
				} else {
					reader = new BufferedReader(new InputStreamReader(
							conn.getInputStream()));
				}
				String inputLine = "";
				while ((inputLine = reader.readLine()) != null) {
					sb.append(inputLine);
				}
				result = sb.toString();
				reader.close();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}

			return result;
		}

		@Override
		protected void onPostExecute(String jsonText) {
			try {
				Log.i("Response_getall_queue", jsonText);

				// The lists are emptied before parsing. If parsing then throws, the adapter call
				// is skipped, even though the lists are already empty.
				sarvaListClear();
				JSONObject jsonmin = new JSONObject(jsonText);

				// Only a responseType of "Success" fills the lists. Any other value still sends
				// the emptied lists to the adapter.
				if (jsonmin.getString("responseType").equals("Success")) {

					JSONArray jsonArray = jsonmin
							.getJSONArray("wait_time_data");
					// Every entry needs all six keys. A missing key throws JSONException, which
					// leaves the lists holding the earlier entries and skips the adapter update.
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject dataObject = jsonArray.getJSONObject(i);

						list_ride_id.add(dataObject.getString("rideId"));

						list_wait_time.add(dataObject.getString("waitTime"));

						list_ride_status.add(dataObject.getString("rideStatus"));

						list_op_from.add(dataObject.getString("opFrom"));

						list_op_to.add(dataObject.getString("opTo"));

						list_message.add(dataObject.getString("message"));

					}

				}

				adapterRide.sendDataToAdapter(list_wait_time, list_ride_status,
						list_ride_id, list_op_to, list_message, list_op_from);
				adapterRide.notifyDataSetChanged();

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

}
