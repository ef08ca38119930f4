/*
 * Shows the water-park rides list and opens a ride's detail screen when a row is tapped. Rides
 * come from the local ItemImpl store. They are shown by an AquaRideAdapter that also receives the
 * shared itemMinToBeInserted list. GetMinData posts the park id to a queue URL in the background,
 * turns the JSON reply into ItemMin entries, and then rebuilds the adapter. onRestart re-reads the
 * rides but reuses the last fetched entries without fetching again.
 */
package in.sylanor.adlabs;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.adlabs.themepark.R;

import in.sylanor.adapter.AquaRideAdapter;
import in.sylanor.data.ItemData;
import in.sylanor.data.ItemMin;
import in.sylanor.data.impl.ItemImpl;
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
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AquamagicaRideActivity extends BaseActivity_Aqua implements
		InitInterface, View.OnClickListener {

	private ProgressDialog dialog = null;
	private LayoutInflater inflater;
	private View view;
	private ImageView img_logo;
	private ListView list;
	AquaRideAdapter adapterRide;
	private static SharedPreferences mediaPrefs = null;
	
	
	public List<ItemData> itemData;
	
	
	//min work
		ArrayList<ItemMin> itemMinToBeInserted = new ArrayList<ItemMin>();

		private int mInterval = 15000; // 15 seconds
		

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		inflater = LayoutInflater.from(this);
		view = inflater
				.inflate(R.layout.activity_aquamagica_ride, getMiddleContent());
		init();
		setListener();
		Util.anaylic(this, Constant.Analyticas_Activity,
				Constant.Analyticas_name_aquamagica + "Ride List");
		
		// The listener is set after init, which is where list is assigned.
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
                // The ride's fields travel as intent extras. The detail screen gets its data from
                // these extras, not from a new lookup.
                processfordetail(w_id,name,tagline,dis,banner,share);
                        
            }
        });

	}

	@Override
	public void init() {
		
		
		Bundle extras = getIntent().getExtras();
		if (extras != null) {

			String datas = extras.getString("noti_msg");
			if (datas != null)
				Constant.showNotification(this, datas);
		}

		dialog = new ProgressDialog(this);

		mediaPrefs = getSharedPreferences("Adlabs", Context.MODE_PRIVATE);

		settitle("Rides");
		img_logo = (ImageView) findViewById(R.id.img_logo);
		list = (ListView) findViewById(R.id.list);
		
	
		ItemImpl allimpl = new ItemImpl(this);
       	itemData = allimpl.getAll_data(Constant.Aquamagica,Constant.type_name_ride,"");
		adapterRide = new AquaRideAdapter(this, itemData,itemMinToBeInserted);
		list.setAdapter(adapterRide);
		// The adapter is attached before the fetch starts, so rides appear at once with no ItemMin
		// data. The fetch result swaps in a new adapter later.
		new GetMinData().execute();

		
		}

	@Override
	protected void onRestart() {
		// The rides are reloaded each time the screen comes back, using the same query as init. No
		// new queue request is made, so the ItemMin entries stay as the last fetch left them.
		ItemImpl allimpl = new ItemImpl(this);
       	itemData = allimpl.getAll_data(Constant.Aquamagica,Constant.type_name_ride,"");
		adapterRide = new AquaRideAdapter(this, itemData,itemMinToBeInserted);
		list.setAdapter(adapterRide);
		
		super.onRestart();
	}
	
	@Override
	public void setListener() {
		
		img_logo.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}
	}
	private void processfordetail(int w_id, String header, String tagline,
			String dis, String banner, String share) {
		Intent ii = new Intent(this, AquamagicaRide_DetailActivity.class);
		ii.putExtra("w_id", w_id);
		ii.putExtra("header", header);
		ii.putExtra("tagline", tagline);
		ii.putExtra("dis", dis);
		ii.putExtra("banner", banner);
		ii.putExtra("share", share);
		startActivity(ii);	
		
	}
	
	//onAction Menu
	
	@Override
	protected void setOnActionFav() {
		// The action hooks forward to the inherited set methods of the same suffix.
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
	
	@Override
	protected void setOnActionHistory() {
		setHistory();
	}
	
	@Override
	protected void setOnActionEditProfile() {
		setEditProfile();
	}
	
	//min
	
	protected class GetMinData extends AsyncTask<String, String, String>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}
		/**
		 * Runs off the main thread. It returns the raw response text, or "" when reading the
		 * response fails.
		 */
		@Override
		protected String doInBackground(String... params) {
			URL url = null;
			try {
				url = new URL(Constant.SERVER_URL_QUEUE);
			} catch (MalformedURLException e2) {
				e2.printStackTrace();
			}
			
			// Set up the HttpURLConnection for a form POST
			HttpURLConnection conn = null;
			
			try {
				conn = (HttpURLConnection) url.openConnection();
				// Both timeouts are 240000 ms, which is four minutes each.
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

			// Build the form-encoded request body
			Uri.Builder builder = new Uri.Builder();
			try {
				// The "" + concatenation sends the park id as its decimal text.
				builder.appendQueryParameter("parkid", ""+Constant.Aquamagica);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// getEncodedQuery returns "parkid=<value>" with no leading '?', which is the form body
			// that is written below.
			String query = builder.build().getEncodedQuery();

			// Open connection for sending data
			OutputStream os = null;
			try {
				os = conn.getOutputStream();
				BufferedWriter writer = new BufferedWriter(
						new OutputStreamWriter(os, "UTF-8"));
				// The body is written and the stream closed before getResponseCode, which sends
				// the request and reads the status.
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
			BufferedReader in = null;
			try {

				int responseCode = conn.getResponseCode();

				// Only codes 400 to 499 with a body are read from the error stream. Every other
				// code is read from the normal input stream.
				if (responseCode >= 400 && responseCode < 500 && conn.getErrorStream() != null) {
					// Get input stream
					in = new BufferedReader(new InputStreamReader(
							conn.getErrorStream()));
				} else {
					// Get input stream
					in = new BufferedReader(new InputStreamReader(
							conn.getInputStream()));
				}
				String inputLine;
				// readLine drops line breaks, so the lines are joined with no separator. This does
				// not change how the JSON is parsed.
				while ((inputLine = in.readLine()) != null) {
					sb.append(inputLine);
				}

				result = sb.toString();

				in.close();

			} catch (IOException e) {

				e.printStackTrace();
			} finally {
				if (in != null) {
					try {
						in.close();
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
		
		@Override
		protected void onPostExecute(String jsonText) {
			
			try {
				
				// The reply is expected to be a flat object of key to integer. For example,
				// {"12":5,"13":0} gives ItemMin("12",5) and ItemMin("13",0). An empty reply throws
				// JSONException before clear(), so the old entries stay.
				JSONObject jsonmin = new JSONObject(jsonText);
				Iterator<String> keys_min = jsonmin.keys();

				itemMinToBeInserted.clear();
				while (keys_min.hasNext()) {
					String j = keys_min.next();
					// getInt also accepts numeric strings. A non-numeric value throws
					// JSONException here, after clear(), which leaves only the entries added so
					// far.
					itemMinToBeInserted.add(new ItemMin(j, jsonmin.getInt(j)));

				}
				// onPostExecute runs on the main thread, so the list can be given its new adapter
				// directly.
				adapterRide = new AquaRideAdapter(AquamagicaRideActivity.this, itemData,itemMinToBeInserted);
				adapterRide.notifyDataSetChanged();
				list.setAdapter(adapterRide);

			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			
		}
	}

	}
