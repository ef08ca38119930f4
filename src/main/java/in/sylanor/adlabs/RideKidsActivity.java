/*
 * Shows a list of kids' rides read through ItemImpl and refreshes their live wait times from a
 * server while the screen is in the foreground. onCreate builds the list and makes each row tap
 * open a detail screen, passing the tapped ride's fields as extras. onResume starts a polling
 * thread that launches GetMinData, and onPause stops that thread. GetMinData posts the park id to
 * the queue URL off the main thread. Back on the main thread, it parses the JSON reply into six
 * parallel string lists, hands them to the adapter and asks the list to redraw.
 */
package in.sylanor.adlabs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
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
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RideKidsActivity extends Activity implements InitInterface,
		View.OnClickListener {

	private static SharedPreferences mediaPrefs = null;
	RideAdapter adapterRide;
	public List<ItemData> itemData;
	private ListView list;
	private Thread pollThread;
	private volatile boolean run = false;
	/**
	 * The six lists are parallel: index i in each holds one field of the i-th entry of
	 * wait_time_data, because onPostExecute appends to all six in the same loop step.
	 */
	private ArrayList<String> list_ride_id = new ArrayList<>();
	private ArrayList<String> list_ride_status = new ArrayList<>();
	private ArrayList<String> list_message = new ArrayList<>();
	private ArrayList<String> list_op_from = new ArrayList<>();
	private ArrayList<String> list_op_to = new ArrayList<>();
	private ArrayList<String> list_wait_time= new ArrayList<>();
	private ProgressDialog dialog = null;

	/**
	 * Handed to the adapter in init; this class never adds to it.
	 */
	ArrayList<ItemMin> itemMinToBeInserted = new ArrayList<>();
	private int mInterval = 15000;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ride_kids_layout);
		// init assigns list, so it must run before the item click listener is set on list below.
		init();
		setListener();
		Util.anaylic(RideKidsActivity.this, Constant.Analyticas_Activity,
				Constant.Analyticas_name_imagica + "Kids rides");

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView parent, View v, int position,
									long id) {
				// The row's item comes from the adapter, which init built over itemData.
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
		// Clearing run and interrupting the sleep together end the loop at once: the interrupt
		// lands in the catch, which returns. A GetMinData already started still runs to the end.
		run = false;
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
		// run must be true before start, or the loop test fails and the thread exits at once. A
		// fresh thread is made on each resume because onPause ended the last one.
		run = true;
		// polls the wait-time data every five minutes while run is set
		pollThread = new Thread() {

			@Override
			public void run() {
				// run is only checked between sleeps. onPause and onDestroy clear it, and onResume
				// sets it to true.
				while (run) {
					try {
						Log.e("thread", "RideThrillActivity thread");
						// execute returns at once and the request runs on the task's background
						// thread, so the loop never waits for a reply before sleeping.
						new GetMinData().execute();
						// 300000 ms is five minutes; onPause interrupts the sleep.
						sleep(300000);
					} catch (InterruptedException e) {
						e.printStackTrace();
						return;
					}
				}
			}
		};

		pollThread.start();
	}
	/**
	 * Empties all six lists together so they keep equal lengths.
	 */
	private void sarvaListClear(){
		list_message.clear();list_op_from.clear();list_op_to.clear();
		list_ride_id.clear();list_ride_status.clear();list_wait_time.clear();
	}

	@Override
	public void init() {

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			String datas = extras.getString("noti_msg");
			if (datas != null) {
				Constant.showNotification(RideKidsActivity.this, datas);
			}
		}
		dialog=new ProgressDialog(this);
		mediaPrefs = getSharedPreferences("Adlabs", MODE_PRIVATE);

		list = (ListView) findViewById(R.id.list);

		ItemImpl allimpl = new ItemImpl(RideKidsActivity.this);
		// Loads the items for the Imagica park, ride type and kids category.
		itemData = allimpl.getAll_data(Constant.Imagica,
				Constant.type_name_ride, Constant.ride_kids);

		adapterRide = new RideAdapter(RideKidsActivity.this, itemData,itemMinToBeInserted);
		list.setAdapter(adapterRide);

	}

	@Override
	public void setListener() {

	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}

	// for showing details of rides
	private void processfordetail(int w_id, String header, String tagline,
								  String dis, String banner, String share) {
		// The detail screen gets the item name under the key header; the other extras keep the
		// item's own field names.
		Intent ii = new Intent(RideKidsActivity.this, Ride_DetailActivity.class);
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
			URL url = null;
			try {
				url = new URL(Constant.SERVER_URL_QUEUE);
			} catch (MalformedURLException e2) {
				e2.printStackTrace();
			}

			HttpURLConnection conn = null;
			try {
				conn = (HttpURLConnection)url.openConnection();
				// Both timeouts are 240000 ms, four minutes, which is shorter than the five-minute
				// poll gap.
				conn.setReadTimeout(240000);
				conn.setConnectTimeout(240000);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

				conn.setDoInput(true);
				conn.setDoOutput(true);


			} catch (IOException e3) {
				e3.printStackTrace();
			}

			Uri.Builder builder = new Uri.Builder();
			try {
				// The body is a form-encoded query with the single parameter parkid, sent as UTF-8
				// bytes; a park id of 1 would be sent as parkid=1.
				builder
						.appendQueryParameter("parkid", (Constant.Imagica + ""));
				OutputStream os = conn.getOutputStream();
				os.write(builder.build().getEncodedQuery().getBytes("UTF-8"));
				os.close();

			} catch (Exception e) {
				e.printStackTrace();
			}


			String result = "";
			StringBuilder sb = new StringBuilder();

			BufferedReader reader ;
			try {
				// getResponseCode sends the request if it has not gone yet, then waits for the
				// status line.
				final int responseCode = conn.getResponseCode();
				String inputLine;
				// Only codes 400 to 499 with a body read the error stream. Any other code reads the
				// input stream, and if that throws, result stays "".
				if (responseCode >= 400 && responseCode < 500 && conn.getErrorStream() != null){
					reader= new BufferedReader(
							new InputStreamReader(conn.getErrorStream()));

				}else{
					reader = new BufferedReader(
							new InputStreamReader(conn.getInputStream()));
				}


				while ((inputLine = reader.readLine()) != null) {
					sb.append(inputLine);
				}
				result=sb.toString();

				reader.close();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
			// When reading fails this is "", so the JSONObject constructor in onPostExecute throws
			// and the adapter is not updated.
			return result;
		}

		@Override
		protected void onPostExecute(String jsonText) {

			try {
				RideKidsActivity.this.sarvaListClear();
				JSONObject jsonmin = new JSONObject(jsonText);
                // getString throws JSONException if responseType is missing, and that is caught
                // below. Any value other than Success skips the loop but still passes the emptied
                // lists to the adapter.
                if (jsonmin.getString("responseType").equals("Success")) {
					JSONArray jsonArray = jsonmin.getJSONArray("wait_time_data");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject dataObject = jsonArray.getJSONObject(i);
						// A missing key in any entry throws mid-loop, leaving only the earlier
						// entries in the lists, and the adapter call is skipped.
						list_ride_id.add(dataObject.getString("rideId"));
						list_wait_time.add(dataObject.getString("waitTime"));
						list_ride_status.add(dataObject.getString("rideStatus"));
						list_op_from.add(dataObject.getString("opFrom"));
						list_op_to.add(dataObject.getString("opTo"));
						list_message.add(dataObject.getString("message"));

					}

				}
				// The adapter takes the lists in this order: wait time, status, ride id, open-to,
				// message, open-from. This differs from the order in which they are filled.
				adapterRide.sendDataToAdapter(list_wait_time,
						list_ride_status, list_ride_id,
						list_op_to, list_message,list_op_from);
				adapterRide.notifyDataSetChanged();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
