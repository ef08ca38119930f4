/*
 * Fetches the optional extras for a one-day booking from a server, shows them in five expandable
 * lists, and then submits the whole cart for validation. onCreate wires the views and, when
 * online, starts SendBookingDetail. That task posts the destination and visit date, replaces every
 * stored addon row with the parsed reply and builds one adapter per list. Selections live in
 * static maps on Constant that other screens share, and setValueBottom sums the ticket, package
 * and addon totals from those maps into the subtotal bar. Tapping that bar runs SendValidation,
 * which posts every nonzero selection and opens the user-details screen when the reply's first
 * element is Success.
 */
package in.sylanor.adlabs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.adlabs.themepark.R;

import in.sylanor.data.IksulaAddonsData;
import in.sylanor.data.IksulaCityData;
import in.sylanor.data.IksulaLocationData;
import in.sylanor.data.IksulaPackageData;
import in.sylanor.data.IksulaTicketData;
import in.sylanor.data.IksulaTicketDetailData;
import in.sylanor.data.TimeSlotData;
import in.sylanor.data.impl.IksulaAddonsImpl;
import in.sylanor.data.impl.IksulaCityImpl;
import in.sylanor.data.impl.IksulaLocationImpl;
import in.sylanor.data.impl.IksulaPackageImpl;
import in.sylanor.data.impl.IksulaTicketDetailImpl;
import in.sylanor.data.impl.IksulaTicketImpl;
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
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * onCreate calls init and then setListener from InitInterface, in that order, before any listener,
 * subtotal or network task touches the views those two methods look up.
 */
public class AcSnowParkAddons extends Activity implements InitInterface,
		View.OnClickListener {
	ExpandableListView expListView;
	ExpandableListView Explv_pack_car;
	ExpandableListView Explv_pack_brunch;
	ExpandableListView Explv_pack_express;
	ExpandableListView Explv_pack_snomagica;
	AdSnowParkAddonsExpandableList listAdapter;
	AdSnowParkAddonsExpandableCarList listAdapter_car;
	/**
	 * After the express list is built, this field holds the express list's adapter, because the
	 * same field is reassigned for it.
	 */
	AdSnowParkAddonsBrunchList listAdapter_brunch;
	in.sylanor.adlabs.AddonsExpandableSnomagicaListAdapter listAdapter_snomagica;
	/**
	 * Created empty and passed to every adapter; nothing in this class adds entries to it.
	 */
	HashMap<String, List<String>> listDataChild;
	/**
	 * Progress dialog shared by both network tasks; each task shows it in onPreExecute and
	 * dismisses it on every outcome of onPostExecute.
	 */
	ProgressDialog pDialog;
	/**
	 * Static fields, so they point at the views of whichever instance ran init most recently.
	 */
	public static RelativeLayout rel_addons;
	public static TextView txt_subtotal;
	private TextView txt_header;
	private RelativeLayout rel_bus;
	private RelativeLayout rel_car;
	private RelativeLayout rel_brunch;
	private RelativeLayout rel_snomagica;
	private RelativeLayout rel_express;
	private LinearLayout linear_back;
	/**
	 * Read from the "mytimeslot" extra; sent as the timeslot parameter on validation and forwarded
	 * as the "timeslot" extra.
	 */
	private String myTimeSlot;
	private ProgressDialog dialog = null;
	private static SharedPreferences mediaPrefs = null;
	/**
	 * -1 means no bus group is expanded yet; the expand listener uses it to keep at most one bus
	 * group open.
	 */
	private int lastExpandedPosition = -1;

	/**
	 * Values of the snomagica time slots in ascending key order, cleared before each parse and
	 * handed to the snomagica adapter; slots from every snomagica addon are appended to this one
	 * list.
	 */
	ArrayList<String> time_slot_list = new ArrayList<String>();
	/**
	 * Scratch list for one snomagica addon's slots; it is cleared per addon and sorted before
	 * being copied into time_slot_list.
	 */
	ArrayList<TimeSlotData> time_slot_list_new = new ArrayList<TimeSlotData>();
	/**
	 * Set only when the server reports that no addons exist; it is forwarded to the next screen
	 * and makes a successful validation finish this one.
	 */
	private boolean blankAddons = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.ac_snow_park_addons);
		init();
		setListener();
		// Runs before any addon is loaded, and init has just cleared the addon maps, so the first
		// subtotal holds only ticket and package totals.
		setValueBottom();
        Util.anaylic(this, Constant.Analyticas_Activity, Constant.Analyticas_name_snow_park+"Book Tickets - Addons");

        Constant constant=new Constant();
        constant.AddImpression(Constant.ee_funnel_Addons, Constant.ee_funnel_Addons, Constant.ee_brand_snow_park, this,
                Constant.Analyticas_name_snow_park+"Book Tickets - Addons");

		// Offline, only a toast is shown and no adapters are set, so the lists stay empty until
		// onRestart rebuilds them from stored rows.
		boolean isNetAvailable = UtilityService
				.checkInternetConnection(AcSnowParkAddons.this);
		if (!isNetAvailable) {
			Toast.makeText(AcSnowParkAddons.this,
					R.string.internet_connection_unavailable, Toast.LENGTH_LONG)
					.show();
		} else {
			new SendBookingDetail().execute();
		}

		// Listview Group expanded listener
		expListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			@Override
			public void onGroupExpand(int groupPosition) {
				// Collapses the group that was open before, so at most one bus group is open.
				// Example: with group 0 open, expanding group 2 collapses 0 and records 2.
				if (lastExpandedPosition != -1
						&& groupPosition != lastExpandedPosition) {
					expListView.collapseGroup(lastExpandedPosition);
				}
				lastExpandedPosition = groupPosition;
			}
		});
		// Listview expListView group listener
		expListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

				// Runs only when the group is about to open. It clears the selection of every
				// stored addon of any type, plus the whole bus-location map, and then recomputes
				// the subtotal.
				if (!parent.isGroupExpanded(groupPosition)){
					IksulaAddonsImpl bookdataimpl = new IksulaAddonsImpl(AcSnowParkAddons.this);
					List <IksulaAddonsData> list_ticket = bookdataimpl.getAll();

					for (int i = 0;i<list_ticket.size();i++){
						if ( Constant.hashMap_addons.get(list_ticket.get(i).get_id()) != null){
							Constant.hashMap_addons_bus_location.clear();
							Constant.hashMap_addons.remove(list_ticket.get(i).get_id());
						}
					}
					setValueBottom();
				}
				Util.setListViewHeight(parent,groupPosition);
				// Returning false lets the list carry out its normal expand or collapse after the
				// height update.
				return false;
			}
		});

		// Listview Car group click listener
		Explv_pack_car.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

				Util.setListViewHeight(parent,groupPosition);
				return false;
			}
		});
		// Listview Brunch group click listener
		Explv_pack_brunch.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

				Util.setListViewHeight(parent,groupPosition);
				return false;
			}
		});
		// Listview Snomagica group click listener
		Explv_pack_snomagica.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				Util.setListViewHeight(parent,groupPosition);
				return false;
			}
		});

		// Listview Express group click listener
		Explv_pack_express.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

				Util.setListViewHeight(parent,groupPosition);
				return false;
			}
		});
		}

	@Override
	public void init() {

		getActionBar().hide();

		myTimeSlot = getIntent().getStringExtra("mytimeslot");

		pDialog = new ProgressDialog(AcSnowParkAddons.this);
		
		dialog = new ProgressDialog(this);

		// Private preferences file; SendValidation reads the booking phone number from it.
		mediaPrefs = getSharedPreferences("Adlabs", MODE_PRIVATE);

		// Starts each visit with no addon quantities or totals; the ticket and package maps are
		// left as they are, so their totals carry over from earlier screens.
		Constant.hashMap_addons.clear();
		Constant.hashMap_total_addons.clear();

		expListView = (ExpandableListView) findViewById(R.id.Explv_pack);
		Explv_pack_car = (ExpandableListView)findViewById(R.id.Explv_pack_car);
		Explv_pack_brunch = (ExpandableListView)findViewById(R.id.Explv_pack_brunch);
		Explv_pack_snomagica = (ExpandableListView)findViewById(R.id.Explv_pack_snomagica);
		Explv_pack_express = (ExpandableListView)findViewById(R.id.Explv_pack_express);

		rel_bus = (RelativeLayout)findViewById(R.id.rel_bus);
		rel_car = (RelativeLayout)findViewById(R.id.rel_car);
		rel_brunch = (RelativeLayout)findViewById(R.id.rel_brunch);
		rel_snomagica = (RelativeLayout)findViewById(R.id.rel_snomagica);
		rel_express = (RelativeLayout)findViewById(R.id.rel_express);

		// Hide group indicators
		expListView.setGroupIndicator(null);
		Explv_pack_car.setGroupIndicator(null);
		Explv_pack_brunch.setGroupIndicator(null);
		Explv_pack_snomagica.setGroupIndicator(null);
		Explv_pack_express.setGroupIndicator(null);

		txt_header = (TextView) findViewById(R.id.txt_header);
		linear_back    = (LinearLayout)findViewById(R.id.linear_back);
		txt_header.setText("Select Addons");
		rel_addons = (RelativeLayout)findViewById(R.id.rel_addons);
		txt_subtotal = (TextView)findViewById(R.id.txt_subtotal);
	}

	@Override
	public void setListener() {
		linear_back.setOnClickListener(this);
		rel_addons.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Back opens the package screen and finishes this one instead of relying on the back
		// stack.
		case R.id.linear_back:
			Intent ii = new Intent(AcSnowParkAddons.this,AcSnowParkTicketsPackage.class);
			startActivity(ii);
			finish();
			break;
		case R.id.rel_addons:
			// Checks connectivity before each validation, so offline taps only show a toast.
			boolean isNetAvailable = UtilityService.checkInternetConnection(AcSnowParkAddons.this);
			if (!isNetAvailable) {
				Toast.makeText(AcSnowParkAddons.this,
						R.string.internet_connection_unavailable,
						Toast.LENGTH_LONG).show();
			} else {
				new SendValidation().execute();
			}

			break;
		default:
			break;
		}
	}

	/**
	 * Rebuilds all five adapters from the rows the last SendBookingDetail stored, without any
	 * network call; section visibility is left as it was.
	 */
	@Override
	protected void onRestart() {
		setValueBottom();
		IksulaAddonsImpl packageimpl = new IksulaAddonsImpl(AcSnowParkAddons.this);
		List<IksulaAddonsData> list_ticket =packageimpl.getType("Bus");
		List<IksulaAddonsData> list_ticket_car =packageimpl.getType("Car");
		List<IksulaAddonsData> list_ticket_snomagica =packageimpl.getType("snomagica");
		List<IksulaAddonsData> list_ticket_express =packageimpl.getType("express");
		// Rows whose type is none of the four named types fill the brunch list.
		List<IksulaAddonsData> list_ticket_brunch =packageimpl.getTypeOther("Bus", "Car","snomagica","express");

		listDataChild = new HashMap<String, List<String>>();
		listAdapter = new AdSnowParkAddonsExpandableList(AcSnowParkAddons.this, list_ticket,
				listDataChild);
		listAdapter_car = new AdSnowParkAddonsExpandableCarList(AcSnowParkAddons.this, list_ticket_car,
				listDataChild);
		listAdapter_brunch = new AdSnowParkAddonsBrunchList(AcSnowParkAddons.this, list_ticket_brunch,
				listDataChild);
    	expListView.setAdapter(listAdapter);
    	Explv_pack_car.setAdapter(listAdapter_car);
    	Explv_pack_brunch.setAdapter(listAdapter_brunch);

		listAdapter_snomagica = new in.sylanor.adlabs.AddonsExpandableSnomagicaListAdapter(AcSnowParkAddons.this, list_ticket_snomagica,
				listDataChild,time_slot_list);
		Explv_pack_snomagica.setAdapter(listAdapter_snomagica);

		// The express list reuses the brunch adapter class and the brunch field.
		listAdapter_brunch = new AdSnowParkAddonsBrunchList(AcSnowParkAddons.this, list_ticket_express,
				listDataChild);
		Explv_pack_express.setAdapter(listAdapter_brunch);
		Util.setListViewHeight(expListView,-1);
		Util.setListViewHeight(Explv_pack_car,-1);
		Util.setListViewHeight(Explv_pack_brunch,-1);
		Util.setListViewHeight(Explv_pack_snomagica,-1);
		Util.setListViewHeight(Explv_pack_express,-1);


		super.onRestart();
	}

	/**
	 * Posts the complete cart, made of selected ticket details, packages and addons, and moves on
	 * when the server accepts it.
	 */
	protected class SendValidation extends AsyncTask<String, String, String> {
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
			StringBuffer buffer = new StringBuffer("");
			String android_id = Settings.Secure.getString(
					getContentResolver(),
					Settings.Secure.ANDROID_ID);
			Log.v("andrid",android_id);
			URL url = null;
			try {
				url = new URL(Constant.SERVER_URL_Iksula_cart);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
			HttpURLConnection conn = null;
			try {
				conn = (HttpURLConnection) url
						.openConnection();
				// Setup Http parameters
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

			// Collects form fields; getEncodedQuery later turns them into the url-encoded POST
			// body.
			Uri.Builder builder = new Uri.Builder();

			try {
				builder.appendQueryParameter("os_version", Build.VERSION.RELEASE);
				builder.appendQueryParameter("os_name", Constant.getOSName());
				builder.appendQueryParameter("device_name", Constant.getDeviceName());
				builder.appendQueryParameter("deviceid",Constant.getDeviceId(AcSnowParkAddons.this));
				// Visit and departure date are the same converted date, which matches total_day of
				// 1.
				builder.appendQueryParameter("total_day", "1");
				builder.appendQueryParameter("timeslot", myTimeSlot);
				builder.appendQueryParameter("field_visit_date", Util.convertDate1(getIntent().getStringExtra("date")));
				builder.appendQueryParameter("field_departure_date", Util.convertDate1(getIntent().getStringExtra("date")));
				builder.appendQueryParameter("field_evt_res_business_unit", Constant.Snow_Park_Destination);
				// An empty string is sent when no phone number was saved.
				builder.appendQueryParameter("mobile_number",mediaPrefs.getString("SharedPreferences_Book_Phone",""));
				builder.appendQueryParameter("review_flag", "0");

				List<IksulaTicketData> list_ticket_a =new  IksulaTicketImpl(AcSnowParkAddons.this).getAll();
				IksulaTicketDetailImpl detaildataimpl = new IksulaTicketDetailImpl(AcSnowParkAddons.this);
				List<IksulaTicketDetailData> list_ticket_detail;
				// Running index shared by tickets, packages and addons, so the commerce_product
				// entries are numbered without gaps. Example: two ticket details and one addon use
				// indices 0, 1 and 2.
				int send_id = 0;
				Log.v("p_id", Util.convertDate1(getIntent().getStringExtra("date"))+ "   "+getIntent().getStringExtra("date"));

				for (int i = 0; i< list_ticket_a.size();i++ ){

					list_ticket_detail = detaildataimpl.getSelected(list_ticket_a.get(i).getT_term());

					// A ticket's detail rows are sent only when that ticket's total is neither
					// null nor 0, and each row only when its own quantity is neither null nor 0.
					if(Constant.hashMap_total.get(list_ticket_a.get(i).get_id()) != null && Constant.hashMap_total.get(list_ticket_a.get(i).get_id()) != 0) {
						for (int j = 0; j< list_ticket_detail.size();j++ ){
							if(Constant.hashMap.get(list_ticket_detail.get(j).get_id()) != null && Constant.hashMap.get(list_ticket_detail.get(j).get_id()) != 0) {
								builder.appendQueryParameter("commerce_product["+send_id+"][id]", list_ticket_detail.get(j).getP_id()+"");
								Log.v("p_id", list_ticket_detail.get(j).getP_id()+"");
								builder.appendQueryParameter("commerce_product["+send_id+"][quantity]", Constant.hashMap.get(list_ticket_detail.get(j).get_id())+"");
								send_id++;
							}
						}
					}
				}
				List<IksulaPackageData> list_package =new  IksulaPackageImpl(AcSnowParkAddons.this).getAll();

				for (int i = 0;i<list_package.size();i++){
					// Packages with a null or zero quantity are skipped.
					if(Constant.hashMap_package.get(list_package.get(i).get_id()) != null && Constant.hashMap_package.get(list_package.get(i).get_id()) != 0) {
						builder.appendQueryParameter("commerce_product["+send_id+"][id]",list_package.get(i).getP_id()+"");
						Log.v("p_id_packa",list_package.get(i).getP_id()+"");
						builder.appendQueryParameter("commerce_product["+send_id+"][quantity]",Constant.hashMap_package.get(list_package.get(i).get_id())+"");
					send_id++;
					}
				}

				List<IksulaAddonsData> list_ticket =new  IksulaAddonsImpl(AcSnowParkAddons.this).getAll();
				for (int i = 0; i< list_ticket.size();i++ ){
					if(Constant.hashMap_addons.get(list_ticket.get(i).get_id()) != null && Constant.hashMap_addons.get(list_ticket.get(i).get_id()) != 0) {
						// The server-side aid is sent as the product id, while the local row id
						// only keys the selection maps.
						builder.appendQueryParameter("commerce_product["+send_id+"][id]", list_ticket.get(i).getAid()+"");
						builder.appendQueryParameter("commerce_product["+send_id+"][quantity]", Constant.hashMap_addons.get(list_ticket.get(i).get_id())+"");
						// Pickup data is added only when both a city and a location name were
						// chosen for this addon, and only when both names match stored rows.
						if (Constant.hashMap_addons_bus_city.get(list_ticket.get(i).get_id()) != null && Constant.hashMap_addons_bus_location.get(list_ticket.get(i).get_id()) != null){
							IksulaLocationImpl locationimpl = new IksulaLocationImpl(AcSnowParkAddons.this);
							IksulaCityImpl cityimpl = new IksulaCityImpl(AcSnowParkAddons.this);
							List <IksulaCityData> list_city = cityimpl.getcityname(Constant.hashMap_addons_bus_city.get(list_ticket.get(i).get_id()).trim());
							List <IksulaLocationData> list_location = locationimpl.getlocationname(Constant.hashMap_addons_bus_location.get(list_ticket.get(i).get_id()).trim());
							if (list_city.size()>0 && list_location.size() > 0){
								// place_id and location_id carry no index, so each matching addon
								// appends another pair under the same keys.
								builder.appendQueryParameter("place_id",
										list_location.get(0).getPlace_id()
												+ "");
								builder.appendQueryParameter("location_id",
										list_location.get(0).getLocation_id()
												+ "");
								Log.v("busid", list_location.get(0).getPlace_id()+" "+list_location.get(0).getLocation_id());
							}
						}
						// Appends a second timeslot field; the body then carries both myTimeSlot
						// and the snomagica slot.
						if (list_ticket.get(i).getType().equalsIgnoreCase("snomagica")){
							Log.v("reached",Constant.Snomagica_Time_slot);
							builder.appendQueryParameter("timeslot", Constant.Snomagica_Time_slot);
						}
						send_id++;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The encoded query has no leading question mark, so it can be written as the form
			// body as it is.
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
			String jsonResults = "";
			StringBuilder body = new StringBuilder();
			try {
				int n = conn.getResponseCode();
				// Status codes 400 to 499 with a body are read from the error stream. Every other
				// code is read through getInputStream.
				if(n >= 400 && n < 500 && conn.getErrorStream() != null){
					BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getErrorStream()));
					String line;
					while ((line = reader.readLine()) != null) {
						body.append(line);
					}
					jsonResults = body.toString();
					reader.close();
				}else{
					BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
					String line;
					while ((line = reader.readLine()) != null) {
						body.append(line);
					}
					jsonResults = body.toString();
					reader.close();
				}
			} catch (IOException e) {
				// On a read failure jsonResults stays empty, so onPostExecute cannot parse it and
				// shows the retry toast.
				pDialog.dismiss();
				e.printStackTrace();
			}
			if (conn != null) {
				conn.disconnect();
			}
			return jsonResults;
		}

		/**
		 * The reply must be a JSON array whose first element is either "Success" or a message to
		 * show.
		 */
		protected void onPostExecute(String jsonText) {
			try {
				Log.i("Response_adlab_date_for_iksula_cart_validation", jsonText+"  dasd");
				JSONArray jobject = new JSONArray(jsonText);
				String show_toast_error = jobject.getString(0);

				if(show_toast_error.equalsIgnoreCase("Success")){

					Intent ii = new Intent(AcSnowParkAddons.this,AcSnowparkUserDetails.class);
					ii.putExtra("date", getIntent().getStringExtra("date"));
					ii.putExtra("timeslot",myTimeSlot);
					ii.putExtra("blank_addons",blankAddons);
					ii.putExtra("btn_addon", getIntent().getStringExtra("btn_addon"));
					startActivity(ii);
					pDialog.dismiss();
					// This screen is finished only when there were no addons; otherwise it stays
					// on the back stack and onRestart rebuilds its lists on return.
					if (blankAddons) {
						finish();
					}

				}else{
					// Uses Util's dialog, not the method of the same name in this class.
					Util.showDialogforCustome(show_toast_error, AcSnowParkAddons.this);
					pDialog.dismiss();
				}
			} catch (Exception e) {
				Log.e("GetBearerTokenTask", "Error:" + e.getMessage());
				pDialog.dismiss();
				Toast.makeText(AcSnowParkAddons.this,
						"Unable to process your request. Please try again.",
						Toast.LENGTH_LONG).show();
			}
		}
	}



	/**
	 * Loads the addons available for the destination and visit date, stores them and builds the
	 * lists.
	 */
	protected class SendBookingDetail extends AsyncTask<String, String, String> {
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
			StringBuffer buffer = new StringBuffer("");
			String android_id = Settings.Secure.getString(
					getContentResolver(),
					Settings.Secure.ANDROID_ID);
			URL url = null;
			try {
				url = new URL(Constant.SERVER_URL_Iksula_addons);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
			HttpURLConnection conn = null;
			try {
				conn = (HttpURLConnection) url.openConnection();
				// Setup Http parameters
				conn.setReadTimeout(240000);
				conn.setConnectTimeout(240000);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type","application/x-www-form-urlencoded");

				conn.setDoInput(true);
				conn.setDoOutput(true);
			} catch (IOException e) {
				e.printStackTrace();
			}

			Uri.Builder builder = new Uri.Builder();

			try {

				// Only the destination and the converted visit date are posted.
				builder.appendQueryParameter("destination", Constant.Snow_Park_Destination);
                builder.appendQueryParameter("date_visit", Util.convertDate1(getIntent().getStringExtra("date")));
			} catch (Exception e) {
				e.printStackTrace();
				pDialog.dismiss();
			}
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
			String jsonResults = "";
			StringBuilder body = new StringBuilder();
			try {
				int n = conn.getResponseCode();
				// Status codes 400 to 499 with a body are read from the error stream. Every other
				// code is read through getInputStream.
				if(n >= 400 && n < 500 && conn.getErrorStream() != null){
					BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getErrorStream()));
					String line;
					while ((line = reader.readLine()) != null) {
						body.append(line);
					}
					jsonResults = body.toString();
					reader.close();
				}else{
					BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
					String line;
					while ((line = reader.readLine()) != null) {
						body.append(line);
					}
					jsonResults = body.toString();
					reader.close();
				}

			} catch (IOException e) {
				pDialog.dismiss();
				e.printStackTrace();
			}

			return jsonResults;
		}

		/**
		 * A normal reply is a JSON object with up to five sections. A section that is missing or
		 * not an object stays an empty JSONObject, so one absent category does not stop the
		 * others.
		 */
		protected void onPostExecute(String jsonText) {
			try {
				Log.i("Response_adlab_date_for_iksula_addons", jsonText);

				Log.v("time_end_addon","end");

				JSONObject jobject = new JSONObject(jsonText);

				JSONObject event_json_bus = new JSONObject();
				try {
					event_json_bus = jobject.getJSONObject("addon_bus_data");
				}catch (Exception e){}

				JSONObject event_json_brunch = new JSONObject();
				try {
					event_json_brunch = jobject.getJSONObject("addon_brunch_data");
				}catch (Exception e){}

				JSONObject event_json_car = new JSONObject();
				try {
					event_json_car = jobject.getJSONObject("addon_car_data");
				}catch (Exception e){}

				JSONObject event_json_snomagica = new JSONObject();
				try {
					event_json_snomagica = jobject.getJSONObject("addon_snomagica");
				}catch (Exception e){}

				JSONObject event_json_express = new JSONObject();
				try {
					event_json_express = jobject.getJSONObject("addon_express");
				}catch (Exception e){}

				// When all five sections are empty, the user-details screen is opened and this one
				// finished; finish does not return, so the code below still runs and clears the
				// stored addons.
				if (event_json_brunch.length() == 0 && event_json_bus.length() == 0 && event_json_car.length() ==0 && event_json_express.length() ==0 && event_json_snomagica.length() == 0){
					Intent ii = new Intent(AcSnowParkAddons.this,AcSnowparkUserDetails.class);
					ii.putExtra("date", getIntent().getStringExtra("date"));
					ii.putExtra("timeslot",myTimeSlot);
					ii.putExtra("blank_addons",blankAddons);
					ii.putExtra("btn_addon", getIntent().getStringExtra("btn_addon"));
					startActivity(ii);
					finish();
				}

				// Bus, car, snomagica and express sections hold their entries under "data", while
				// brunch entries sit directly in their section.
				JSONObject event_json_addon_bus =new JSONObject();
				try {
					event_json_addon_bus = event_json_bus.getJSONObject("data");
				}catch (Exception e){}

				JSONObject event_json_addon_car =new JSONObject();
				try {
					event_json_addon_car = event_json_car.getJSONObject("data");
				}catch (Exception e){}

				JSONObject event_json_addon_snomagica =new JSONObject();
				try {
					event_json_addon_snomagica = event_json_snomagica.getJSONObject("data");
				}catch (Exception e){}

				JSONObject event_json_addon_express =new JSONObject();
				try {
					event_json_addon_express = event_json_express.getJSONObject("data");
				}catch (Exception e){}

				Iterator<?> keys_icon_bus = event_json_addon_bus.keys();
				Iterator<?> keys_icon_car = event_json_addon_car.keys();
				Iterator<?> keys_icon_brunch = event_json_brunch.keys();
				Iterator<?> keys_icon_snomagica = event_json_addon_snomagica.keys();
				Iterator<?> keys_icon_express = event_json_addon_express.keys();

				IksulaAddonsImpl packageimpl = new IksulaAddonsImpl(AcSnowParkAddons.this);
				// Stored rows are replaced on every load, so the adapters and the selection loops
				// only see this reply's addons.
				packageimpl.deleteAll();
				time_slot_list.clear();

				// Collected here and inserted in one call
				ArrayList<IksulaAddonsData> addonsDataToBeInserted = new ArrayList<IksulaAddonsData>();


				while (keys_icon_bus.hasNext()) {
					// Each entry's JSON key is stored as the last constructor argument, beside its
					// numeric fields; a missing field throws and sends control to the catch below.
					String j = (String) keys_icon_bus.next();
					JSONObject jsonObject = event_json_addon_bus.getJSONObject(j);
					int type_id =jsonObject.getInt("type_id");
					String currency_code =jsonObject.getString("currency_code");
					int quantity =jsonObject.getInt("quantity");
					String type =jsonObject.getString("type");
					int total_addon_cost = 0;
					int addon_cost =jsonObject.getInt("addon_cost");
					String title =jsonObject.getString("title");
					int aid =jsonObject.getInt("aid");
					String description =jsonObject.getString("description");
					String img_url =jsonObject.getString("img_url");
					String plu 			= jsonObject.getString("plu");

					addonsDataToBeInserted.add(new IksulaAddonsData(
							0,type_id,currency_code,quantity,type,total_addon_cost,
							addon_cost,title,aid,description,img_url,j,plu
					));
				}

				while (keys_icon_car.hasNext()) {
					String j = (String) keys_icon_car.next();
					JSONObject jsonObject = event_json_addon_car.getJSONObject(j);
					int type_id =jsonObject.getInt("type_id");
					String currency_code =jsonObject.getString("currency_code");
					int quantity =jsonObject.getInt("quantity");
					String type =jsonObject.getString("type");
					int total_addon_cost = 0;
					int addon_cost =jsonObject.getInt("addon_cost");
					String title =jsonObject.getString("title");
					int aid =jsonObject.getInt("aid");
					String description =jsonObject.getString("description");
					String img_url =jsonObject.getString("img_url");
					String plu 			= jsonObject.getString("plu");

					addonsDataToBeInserted.add(new IksulaAddonsData(
							0,type_id,currency_code,quantity,type,total_addon_cost,
							addon_cost,title,aid,description,img_url,j, plu
					));
				}

				while (keys_icon_brunch.hasNext()) {
					String j = (String) keys_icon_brunch.next();
					JSONObject jsonObject = event_json_brunch.getJSONObject(j);
					// Brunch type comes from "pess_type", so these rows keep the server's type and
					// reach the brunch list through getTypeOther; Integer.parseInt throws on a
					// non-numeric type_id.
					String type_id =jsonObject.getString("type_id");
					String currency_code =jsonObject.getString("currency_code");
					int quantity =jsonObject.getInt("quantity");
					String type =jsonObject.getString("pess_type");
					int total_addon_cost = 0;
					int addon_cost =jsonObject.getInt("addon_cost");
					String title =jsonObject.getString("title");
					int aid =jsonObject.getInt("aid");
					String description =jsonObject.getString("description");
					String img_url =jsonObject.getString("img_url");
					String plu 			= jsonObject.getString("plu");

					addonsDataToBeInserted.add(new IksulaAddonsData(
							0,Integer.parseInt(type_id),currency_code,quantity,type,
							total_addon_cost,addon_cost,title,aid,description,img_url,j, plu
					));
				}

				while (keys_icon_snomagica.hasNext()) {
					String j = (String) keys_icon_snomagica.next();
					JSONObject jsonObject = event_json_addon_snomagica.getJSONObject(j);
					String type_id =jsonObject.getString("type_id");
					String currency_code =jsonObject.getString("currency_code");
					int quantity =jsonObject.getInt("quantity");
					// The type is fixed to "snomagica" so getType("snomagica") finds these rows
					// whatever the server sends.
					String type ="snomagica";
					JSONObject event_json_addon_snomagica_timeslots =new JSONObject();
					try {
						event_json_addon_snomagica_timeslots = jsonObject.getJSONObject("timeslots");
					}catch (Exception e){}

					Iterator<?> keys_icon_snomagica_time = event_json_addon_snomagica_timeslots.keys();
					time_slot_list_new.clear();
					while (keys_icon_snomagica_time.hasNext()) {
						String j1 = (String) keys_icon_snomagica_time.next();
						String time_slot = event_json_addon_snomagica_timeslots.getString(j1);
						Log.v("timeslot", time_slot);

						// Slot keys must be numeric, because they are parsed as ids for sorting.
						// Example: keys "3", "1" and "2" end up as the values of 1, 2 and 3 in
						// that order.
						time_slot_list_new.add(new TimeSlotData(Integer.parseInt(j1), time_slot));
					}
					Collections.sort(time_slot_list_new,new TimeSlotIdComparator());

					// collect the time slots in sorted order
					for (int i = 0; i < time_slot_list_new.size(); i++) {
						Log.v("timslot",time_slot_list_new.get(i).get_id()+"    "+time_slot_list_new.get(i).getValue());
						time_slot_list.add( time_slot_list_new.get(i).getValue());
					}
					int total_addon_cost = 0;
					int addon_cost =jsonObject.getInt("addon_cost");
					String title =jsonObject.getString("title");
					int aid =jsonObject.getInt("aid");
					String description =jsonObject.getString("description");
					String img_url =jsonObject.getString("img_url");
					String plu 			= jsonObject.getString("plu");

					addonsDataToBeInserted.add(new IksulaAddonsData(
							0,Integer.parseInt(type_id),currency_code,quantity,type,
							total_addon_cost,addon_cost,title,aid,description,img_url,j, plu
					));
				}

				while (keys_icon_express.hasNext()) {
					String j = (String) keys_icon_express.next();
					JSONObject jsonObject = event_json_addon_express.getJSONObject(j);
					String type_id =jsonObject.getString("type_id");
					String currency_code =jsonObject.getString("currency_code");
					int quantity =jsonObject.getInt("quantity");
					// The type is fixed to "express" so that getType("express") returns these
					// rows.
					String type ="express";
					int total_addon_cost = 0;
					int addon_cost =jsonObject.getInt("addon_cost");
					String title =jsonObject.getString("title");
					int aid =jsonObject.getInt("aid");
					String description =jsonObject.getString("description");
					String img_url =jsonObject.getString("img_url");
					String plu 			= jsonObject.getString("plu");

					addonsDataToBeInserted.add(
							new IksulaAddonsData(
									0,Integer.parseInt(type_id),currency_code,quantity,type,
									total_addon_cost,addon_cost,title,aid,description,img_url,j, plu
							)
					);
				}

				packageimpl.insertAll(addonsDataToBeInserted);
				// Re-queries by type after the insert, so the adapters read exactly what the store
				// now holds.
				List<IksulaAddonsData> list_ticket =packageimpl.getType("Bus");
				List<IksulaAddonsData> list_ticket_car =packageimpl.getType("Car");
				List<IksulaAddonsData> list_ticket_snomagica =packageimpl.getType("snomagica");
				List<IksulaAddonsData> list_ticket_express =packageimpl.getType("express");
				List<IksulaAddonsData> list_ticket_brunch =packageimpl.getTypeOther("Bus", "Car","snomagica","express");

				listDataChild = new HashMap<String, List<String>>();
				listAdapter = new AdSnowParkAddonsExpandableList(AcSnowParkAddons.this, list_ticket,
						listDataChild);
				listAdapter_car = new AdSnowParkAddonsExpandableCarList(AcSnowParkAddons.this, list_ticket_car,
						listDataChild);
				listAdapter_brunch = new AdSnowParkAddonsBrunchList(AcSnowParkAddons.this, list_ticket_brunch,
						listDataChild);
		    	expListView.setAdapter(listAdapter);
		    	Explv_pack_car.setAdapter(listAdapter_car);
		    	Explv_pack_brunch.setAdapter(listAdapter_brunch);

				listAdapter_snomagica = new in.sylanor.adlabs.AddonsExpandableSnomagicaListAdapter(AcSnowParkAddons.this, list_ticket_snomagica,
						listDataChild,time_slot_list);
				Explv_pack_snomagica.setAdapter(listAdapter_snomagica);

				listAdapter_brunch = new AdSnowParkAddonsBrunchList(AcSnowParkAddons.this, list_ticket_express,
						listDataChild);
				Explv_pack_express.setAdapter(listAdapter_brunch);

				// Unlike the other four sections, the bus section is only hidden here and never
				// shown again, so a hide from setValueBottom for a package that includes a bus
				// stays in effect.
				if ( list_ticket.size() > 0){
					Util.setListViewHeight(expListView,-1);
				}else{
					rel_bus.setVisibility(View.GONE);
					expListView.setVisibility(View.GONE);
				}
				if ( list_ticket_car.size() > 0){
					Util.setListViewHeight(Explv_pack_car,-1);
					rel_car.setVisibility(View.VISIBLE);
					Explv_pack_car.setVisibility(View.VISIBLE);
				}else{
					rel_car.setVisibility(View.GONE);
					Explv_pack_car.setVisibility(View.GONE);
				}
				if ( list_ticket_brunch.size() > 0){
					Util.setListViewHeight(Explv_pack_brunch,-1);
					rel_brunch.setVisibility(View.VISIBLE);
					Explv_pack_brunch.setVisibility(View.VISIBLE);
				}else{
					rel_brunch.setVisibility(View.GONE);
					Explv_pack_brunch.setVisibility(View.GONE);
				}
				if ( list_ticket_snomagica.size() > 0){
					Util.setListViewHeight(Explv_pack_snomagica,-1);
					rel_snomagica.setVisibility(View.VISIBLE);
					Explv_pack_snomagica.setVisibility(View.VISIBLE);
				}else{
					rel_snomagica.setVisibility(View.GONE);
					Explv_pack_snomagica.setVisibility(View.GONE);
				}
				if ( list_ticket_express.size() > 0){
					Util.setListViewHeight(Explv_pack_express,-1);
					rel_express.setVisibility(View.VISIBLE);
					Explv_pack_express.setVisibility(View.VISIBLE);
				}else{
					rel_express.setVisibility(View.GONE);
					Explv_pack_express.setVisibility(View.GONE);
				}

				pDialog.dismiss();

			} catch (Exception e) {

				try {
					JSONArray jsonobj = new JSONArray(jsonText);
					String show_toast_error = jsonobj.getString(0);
					Log.e("haha", "" + show_toast_error);
					// The no-addons message counts as a normal outcome. It sets blankAddons and
					// validates the cart; on success this screen is left. Any other message is
					// shown in a dialog.
					if (show_toast_error.contains("Addons are not available.")){

						blankAddons = true;
						// Offline, only a toast is shown and the screen stays on its empty lists.
						boolean 	isNetAvailable = UtilityService.checkInternetConnection(AcSnowParkAddons.this);
						if (!isNetAvailable) {
							Toast.makeText(AcSnowParkAddons.this,
									R.string.internet_connection_unavailable,
									Toast.LENGTH_LONG).show();
						} else {
							new SendValidation().execute();
						}
					}else{

						Util.showDialogforCustome(show_toast_error, AcSnowParkAddons.this);
					}

				} catch (JSONException e1) {
					e1.printStackTrace();
				}

				pDialog.dismiss();

				Log.e("GetBearerTokenTask", "Error:" + e.getMessage());
			}
		}
	}

	/**
	 * Shows the message as HTML after trimming it, in a dialog without a title that cannot be
	 * cancelled.
	 */
	public void showDialogforCustome(String message, final Context context) {

		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.show_dialog);
		dialog.setCancelable(false);

		TextView text = (TextView) dialog.findViewById(R.id.txt_title);

		text.setText(Html.fromHtml(message.trim()));

		TextView dialogButton = (TextView) dialog.findViewById(R.id.btn_ok);
		// on click, validate the cart and close this screen
		dialogButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean isNetAvailable = UtilityService
						.checkInternetConnection(AcSnowParkAddons.this);
				// Offline, only a toast appears and the dialog stays open, because it cannot be
				// cancelled.
				if (!isNetAvailable) {
					Toast.makeText(AcSnowParkAddons.this,
							R.string.internet_connection_unavailable,
							Toast.LENGTH_LONG).show();
				} else {
					new SendValidation().execute();

					// The screen finishes at once, while the validation task it just started is
					// still running.
					finish();

				}
			}
		});
		dialog.show();
	}

	/**
	 * Rebuilds the addon totals, updates the subtotal text and hides the bus section when a chosen
	 * package already includes a bus.
	 */
	public void setValueBottom(){

		Constant.hashMap_total_addons.clear();
		IksulaAddonsImpl bookdataimpl = new IksulaAddonsImpl(AcSnowParkAddons.this);
		List <IksulaAddonsData> list_ticket = bookdataimpl.getAll();
		int i,total_price1,total_price;
		for (i=0;i<list_ticket.size();i++ )
		{
			// Rows with no entry are skipped. A row with quantity 0 gets a total of 0, and its bus
			// city and location are removed.
			if ( Constant.hashMap_addons.get(list_ticket.get(i).get_id()) != null){

				// Line total is unit cost times quantity. Example: cost 500 and quantity 2 store
				// 1000.
				total_price1 = list_ticket.get(i).getAddon_cost()*Constant.hashMap_addons.get(list_ticket.get(i).get_id());
				Constant.hashMap_total_addons.put(list_ticket.get(i).get_id(), total_price1);

				if (Constant.hashMap_addons.get(list_ticket.get(i).get_id()) != null && Constant.hashMap_addons.get(list_ticket.get(i).get_id()) == 0){
					Constant.hashMap_addons_bus_city.remove(list_ticket.get(i).get_id());
					Constant.hashMap_addons_bus_location.remove(list_ticket.get(i).get_id());
				}
			}
		}

		// Sums all three total maps. Example: ticket totals of 1500, no package and an addon line
		// of 1000 show "2500 INR".
		total_price = 0;
		for (Map.Entry<Integer, Integer> entry : Constant.hashMap_total.entrySet()) {

			total_price += entry.getValue();

		}

		for (Map.Entry<Integer, Integer> entry : Constant.hashMap_total_package.entrySet()) {

			total_price += entry.getValue();

		}

		for (Map.Entry<Integer, Integer> entry : Constant.hashMap_total_addons.entrySet()) {

			total_price += entry.getValue();

		}

		txt_subtotal.setText(total_price+" INR");

		IksulaPackageImpl packagedataimpl = new IksulaPackageImpl(AcSnowParkAddons.this);
		List <IksulaPackageData> list_package = packagedataimpl.getAll();

		for (i=0;i<list_package.size();i++ )
		{
			if ( Constant.hashMap_package.get(list_package.get(i).get_id()) != null){
				if ( Constant.hashMap_package.get(list_package.get(i).get_id()) != 0){
					// bus_exists is parsed as an integer, so a non-numeric value throws here.
					if (Integer.parseInt(list_package.get(i).getBus_exists())>0){
						rel_bus.setVisibility(View.GONE);
						expListView.setVisibility(View.GONE);
					}
				}
			}
		}


	}
	/**
	 * Proceed drops all bus addon selections and bus locations, then recalculates the subtotal.
	 * Cancel collapses group pos in the bus list.
	 */
	public void confirm_dialog(final int pos){
		// Not cancelable, so one of the two buttons must be chosen.
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AcSnowParkAddons.this);
		alertDialogBuilder.setMessage("Only one of the available add-ons can be added to your cart. Tap proceed to remove previously added bus add-on else tap cancel.")
		.setCancelable(false)
		.setPositiveButton("Proceed",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int id) {
				IksulaAddonsImpl bookdataimpl = new IksulaAddonsImpl(AcSnowParkAddons.this);
				// Only Bus rows are cleared here, unlike the bus group click listener, which
				// clears the selections of every type.
				List <IksulaAddonsData> list_ticket = bookdataimpl.getType("Bus");

				for (int i = 0;i<list_ticket.size();i++){
					if ( Constant.hashMap_addons.get(list_ticket.get(i).get_id()) != null){
						Constant.hashMap_addons_bus_location.clear();
						Constant.hashMap_addons.remove(list_ticket.get(i).get_id());
					}
				}
				setValueBottom();
			}
		})
		.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int id) {
				// Cancel keeps the earlier bus selection by collapsing the group the user just
				// opened.
				expListView.collapseGroup(pos);
				dialog.cancel();
			}
		});
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}

	/**
	 * Orders time slots by ascending numeric id; comparing rather than subtracting the ids means
	 * large values cannot overflow.
	 */
	static class TimeSlotIdComparator implements Comparator<TimeSlotData>
	{
		public int compare(TimeSlotData p1, TimeSlotData p2)
		{
			int id1 = p1.get_id();
			int id2 = p2.get_id();

			if(id1 == id2)
				return 0;
			else if(id1 > id2)
				return 1;
			else
				return -1;
		}
	}
}
