/*
 * Searches for hotel room packages and lists the results. onCreate reads the search inputs from
 * the launching Intent, attaches an empty ListAdapter and starts SearchForRooms. SearchForRooms
 * sends the inputs as a form-encoded POST on a background thread. Back on the main thread, it
 * parses the JSON reply into parallel lists and notifies the adapter. Each row shows a package
 * title and amount. Its button opens AcNovotelBookCart with the launching Intent's extras plus
 * that room's id, title, amount and date.
 */
package in.sylanor.adlabs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.adlabs.themepark.R;

import in.sylanor.util.Constant;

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

import org.json.JSONException;
import org.json.JSONObject;

public class AcNovotelRoomSearchResults extends Activity {
	private ListAdapter adapter;
	private ListView lvNovotelSearchResults;
	/**
	 * Parallel lists: entry n of each belongs to the n-th room parsed from the response.
	 * onPostExecute only appends to them, and ListAdapter reads them by row position.
	 */
	private ArrayList<String> list_hotel_image_uri=new ArrayList<String>(),list_hotel_details=new ArrayList<String>(),list_package_title=new ArrayList<String>(),list_hotel_id=new ArrayList<String>();
	private ArrayList<String> list_amount=new ArrayList<String>();
	//Tax details
	private ArrayList<String> list_service_tax=new ArrayList<String>(),list_service_tax_price_per_quantity=new ArrayList<String>(),list_swachh_tax=new ArrayList<String>();
	private ArrayList<String> list_swachh_tax_price_per_quantity=new ArrayList<String>(),list_kkc_tax=new ArrayList<String>(),list_kkc_tax_price_per_quantity=new ArrayList<String>();
	private ArrayList<String> list_itinerary_details=new ArrayList<String>(),list_itinerary_image_uri=new ArrayList<String>();
    private ArrayList<String> list_facilities=new ArrayList<String>(),list_terms_conditions=new ArrayList<String>();
    private ArrayList<String> list_ticket_quantity=new ArrayList<String>(),list_ticket_description=new ArrayList<String>(),list_ticket_image=new ArrayList<String>(),list_ticket_title=new ArrayList<String>();
    private ArrayList<String> list_child = new ArrayList<String>();
    private ArrayList<String> list_adult = new ArrayList<String>();
    private ArrayList<String> list_room_type;

    //Inputs
    private String visit_day,departure,destination,rooms_count_0_adult,rooms_count_0_child,rooms_count_1_adult,rooms_count_1_child,
            rooms_count_2_adult,rooms_count_2_child,rooms_count_3_adult,rooms_count_3_child,night_count;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_novotel_search_results);
		lvNovotelSearchResults =(ListView)findViewById(R.id.lvNovotelSearchResults);
		// The adapter is attached before the search starts, so the list shows zero rows until
		// onPostExecute fills the lists and calls notifyDataSetChanged.
		adapter=new ListAdapter();
		lvNovotelSearchResults.setAdapter(adapter);
        //Get data
        visit_day =getIntent().getStringExtra("visit_day");
        departure=getIntent().getStringExtra("departure");
        destination=getIntent().getStringExtra("destination");
        // Each room's counts are read under the same bracketed names that are later sent as form
        // parameters, so the values pass through unchanged.
        rooms_count_0_adult=getIntent().getStringExtra("rooms_count[0][adult]");
        rooms_count_0_child=getIntent().getStringExtra("rooms_count[0][child]");
        rooms_count_1_adult=getIntent().getStringExtra("rooms_count[1][adult]");
        rooms_count_1_child=getIntent().getStringExtra("rooms_count[1][child]");
        rooms_count_2_adult=getIntent().getStringExtra("rooms_count[2][adult]");
        rooms_count_2_child=getIntent().getStringExtra("rooms_count[2][child]");
        rooms_count_3_adult=getIntent().getStringExtra("rooms_count[3][adult]");
        rooms_count_3_child=getIntent().getStringExtra("rooms_count[3][child]");
        night_count=getIntent().getStringExtra("night_count");
        // The search runs once per onCreate. The lists are never cleared, so only a newly created
        // activity starts from empty lists.
        new SearchForRooms().execute();
	}
    /**
     * doInBackground builds and sends the POST and returns the raw body, or an empty string when
     * sending fails. onPostExecute runs on the main thread, which lets it change the lists the
     * adapter reads without extra locking.
     */
    protected class SearchForRooms extends AsyncTask<String, String, String> {
        /**
         * Stays -1 until getResponseCode returns.
         */
        int responseCode = -1;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(String... params) {
            URL url = null;
            try {
                url = new URL(Constant.SERVER_URL_Iksula_search_for_rooms);
            } catch (MalformedURLException e1) {
                e1.printStackTrace();
            }
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) url.openConnection();
                // 240000 ms is four minutes, used for both the connect and the read timeout.
                conn.setReadTimeout(240000);
                conn.setConnectTimeout(240000);
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded");
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            // The builder has no scheme or host and is used only for its query encoding.
            // getEncodedQuery gives a percent-encoded "key=value&key=value" string, which becomes
            // the request body.
            Uri.Builder builder = new Uri.Builder();
            try{
                //Common data

                builder.appendQueryParameter("os_version", Build.VERSION.RELEASE);
                builder.appendQueryParameter("os_name", Constant.getOSName());
                builder.appendQueryParameter("device_name", Constant.getDeviceName());
                builder.appendQueryParameter("deviceid", Constant.getDeviceId(AcNovotelRoomSearchResults.this));
                builder.appendQueryParameter("visit_day", visit_day);
                builder.appendQueryParameter("departure", departure);
                // The destination sent is this fixed text, not the destination extra read in
                // onCreate.
                builder.appendQueryParameter("destination", "Stay at Novotel");
                // Room 0 is always sent, whatever its counts.
                builder.appendQueryParameter("rooms_count[0][adult]", rooms_count_0_adult);
                builder.appendQueryParameter("rooms_count[0][child]", rooms_count_0_child);

                // Rooms 1 to 3 are sent only when their adult count is not the string "0". For
                // example, adult counts "2", "0", "0", "0" send only room 0's pair. If one of
                // these extras is absent, equals throws, the catch below logs it, and no later
                // parameter is appended, night_count included.
                if(!rooms_count_1_adult.equals("0")){
                    builder.appendQueryParameter("rooms_count[1][adult]", rooms_count_1_adult);
                    builder.appendQueryParameter("rooms_count[1][child]", rooms_count_1_child);
                }

                if(!rooms_count_2_adult.equals("0")){
                    builder.appendQueryParameter("rooms_count[2][adult]", rooms_count_2_adult);
                    builder.appendQueryParameter("rooms_count[2][child]", rooms_count_2_child);
                }
                if(!rooms_count_3_adult.equals("0")){
                    builder.appendQueryParameter("rooms_count[3][adult]", rooms_count_3_adult);
                    builder.appendQueryParameter("rooms_count[3][child]", rooms_count_3_child);
                }

                builder.appendQueryParameter("night_count", night_count);
            }catch (Exception e){
                e.printStackTrace();
            }
            String query = builder.build().getEncodedQuery();
            Log.e("query",query);
            // Open connection for sending data
            try {
                // Getting the output stream already opens the connection, so the connect() call
                // after the write is ignored by HttpURLConnection.
                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(query);
                writer.flush();
                writer.close();
                os.close();
                conn.connect();
            } catch (Exception e1) {
                // On a send failure the task returns "". onPostExecute then cannot parse "" as
                // JSON, catches the exception, and leaves the lists unchanged.
                e1.printStackTrace();
                if (conn != null) conn.disconnect();
                return "";
            }
            String result = "";
            StringBuilder sb = new StringBuilder();
            BufferedReader reader = null;
            try {
                // Get server response
                responseCode = conn.getResponseCode();
                // Only statuses 400 to 499 with a body are read from the error stream. For 5xx,
                // getInputStream throws; the IOException is caught and an empty string is
                // returned.
                if (responseCode >= 400 && responseCode < 500 && conn.getErrorStream() != null) {
                    reader = new BufferedReader(new InputStreamReader(
                            conn.getErrorStream()));
                } else {
                    reader = new BufferedReader(new InputStreamReader(
                            conn.getInputStream()));
                }
                String inputLine = "";
                // Lines are joined without separators, which keeps JSON intact but drops line
                // breaks inside the body.
                while ((inputLine = reader.readLine()) != null) {
                    sb.append(inputLine);
                }
                result = sb.toString();
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // Runs in finally, so the connection is released after both a successful read and
                // a read failure.
                conn.disconnect();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            Log.e("query",result);
            try {
                JSONObject json_data = new JSONObject(result);
                // Rooms are keyed "0", "1", ... in the response object
                for (int i = 0; i < json_data.length(); i++) {
                    JSONObject json_data_room = json_data.getJSONObject(""+i);
                    // hotel_id, amount and package_title are appended first. Because getCount uses
                    // package_title's size, every counted row has all three entries, even if
                    // parsing stops later in the same room.
                    list_hotel_id.add(json_data_room.getString("hotel_id"));
                    list_amount.add(json_data_room.getString("amount"));
                    list_package_title.add(json_data_room.getString("package_title"));
                    JSONObject json_data_hotel_details = json_data_room.getJSONObject("hotel_details");
                        list_hotel_details.add(json_data_hotel_details.getString("detail"));
                        list_hotel_image_uri.add(json_data_hotel_details.getString("image_uri"));
                    // tax_details must hold service_tax, swachh_tax and kkc_tax objects, each with
                    // name and price_per_quantity. A missing one throws after that room's title is
                    // already counted.
                    JSONObject json_data_tax_details = json_data_room.getJSONObject("tax_details");
                        JSONObject json_data_service_tax = json_data_tax_details.getJSONObject("service_tax");
                            list_service_tax.add(json_data_service_tax.getString("name"));
                            list_service_tax_price_per_quantity.add(json_data_service_tax.getString("price_per_quantity"));
                        JSONObject json_data_swachh_tax = json_data_tax_details.getJSONObject("swachh_tax");
                        list_swachh_tax.add(json_data_swachh_tax.getString("name"));
                        list_swachh_tax_price_per_quantity.add(json_data_swachh_tax.getString("price_per_quantity"));
                        JSONObject json_data_kkc_tax = json_data_tax_details.getJSONObject("kkc_tax");
                        list_kkc_tax.add(json_data_kkc_tax.getString("name"));
                        list_kkc_tax_price_per_quantity.add(json_data_kkc_tax.getString("price_per_quantity"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Called outside the try, so rooms parsed before a JSONException still appear.
            adapter.notifyDataSetChanged();
        }
    }
	/**
	 * Binds rows to the parallel lists by position. Only package title, amount and hotel id are
	 * read here.
	 */
	public class ListAdapter extends BaseAdapter {
		LayoutInflater inflater=null;
		public ListAdapter() {// constructor
			inflater=(LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		public int getCount() {
			// The row count follows the package title list, which is the third list filled per
			// room.
			return list_package_title.size();
		}
		public Object getItem(int position) {
			// Returns the position itself, not the room's data.
			return position;
		}
		public long getItemId(int position) {
			return position;
		}
		public View getView(final int position, View vi, ViewGroup parent) {
			View v=vi;
			// Recycled rows are reused as they are. Only the room type and cost texts and the
			// button's listener are set below.
			if(vi==null){
				// With a null parent, the row layout's root layout_ attributes are not applied.
				v=inflater.inflate(R.layout.list_novotel_search_results, null);
			}
			TextView tvRoomType=(TextView)v.findViewById(R.id.tvRoomType),tvAdult=(TextView)v.findViewById(R.id.tvAdult),tvChild=(TextView)v.findViewById(R.id.tvChild),
					tvRoomCost=(TextView) v.findViewById(R.id.tvRoomCost);
			Button button=(Button) v.findViewById(R.id.btnMoreDetails);

            tvRoomType.setText(list_package_title.get(position));
            // The amount string is shown as received, after a label and a line break.
            tvRoomCost.setText("Room charges\n"+list_amount.get(position));
            // A new listener is set on every bind. A recycled row's button therefore uses the
            // current position, not the one it was first bound to.
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(AcNovotelRoomSearchResults.this, AcNovotelBookCart.class);
                    // putExtras(Intent) copies every extra of this activity's launching Intent, so
                    // the cart receives all search inputs as well.
                    i.putExtras(getIntent());
                    i.putExtra("hotel_id", list_hotel_id.get(position));
                    i.putExtra("package_title", list_package_title.get(position));
                    i.putExtra("amount", list_amount.get(position));
                    // Each "-" in visit_day becomes "/".
                    i.putExtra("date", visit_day.replace("-", "/"));
                    i.putExtra("btn_addon", "No");
                    startActivity(i);
                }
            });
			return v;
		}
	}
}
