/*
 * Lets the user pick addons for a booking and checks the resulting cart with the server. On
 * create, SendBookingDetail posts device details and the visit date, replaces the local addon
 * table with the parsed reply, and binds five expandable lists: bus, car, "snomagica", express,
 * and every other type. Selections live in shared maps on Constant, and setValueBottom turns them
 * into the subtotal, adding up ticket, package and addon totals. Tapping the bottom bar runs
 * SendValidation, which posts each selected item as an indexed commerce_product pair and opens the
 * details screen when the reply's first array element is "Success". If the server reports no
 * addons, validation starts at once, and this screen closes once it succeeds.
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

import in.sylanor.adapter.AddonsExpandableBrunchListAdapter;
import in.sylanor.adapter.AddonsExpandableCarListAdapter;
import in.sylanor.adapter.AddonsExpandableListAdapter;
import in.sylanor.adapter.AddonsExpandableSnomagicaListAdapter;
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

public class BookAddonsActivity extends Activity implements InitInterface,
		View.OnClickListener {
	/**
	 * Written in init and read by SendValidation for the booking phone number, which falls back to
	 * an empty string when none is stored.
	 */
	private static SharedPreferences mediaPrefs;
	private ProgressDialog dialog = null;
	private LinearLayout linear_back;
	private RelativeLayout rel_bus, rel_car, rel_brunch, rel_snomagica, rel_express;
	/**
	 * Bottom bar; a tap starts cart validation through onClick.
	 */
	public static RelativeLayout rel_addons;
	private TextView txt_header;
	/**
	 * Holds the text "<total> INR" that setValueBottom writes.
	 */
	public static TextView txt_subtotal;
	/**
	 * Progress dialog shared by both tasks. It is non-cancelable, so it stays up until a task
	 * dismisses it on success or error.
	 */
	ProgressDialog pDialog;

	/**
	 * -1 means no bus group has been expanded yet; otherwise it holds the one bus group that is
	 * open.
	 */
	private int lastExpandedPosition = -1;
	ExpandableListView expListView, Explv_pack_car, Explv_pack_brunch, Explv_pack_snomagica, Explv_pack_express;
	AddonsExpandableListAdapter listAdapter;
	AddonsExpandableCarListAdapter listAdapter_car;
	AddonsExpandableBrunchListAdapter listAdapter_brunch;
	AddonsExpandableSnomagicaListAdapter listAdapter_snomagica;
	/**
	 * A fresh empty map is made each time the lists are rebuilt and handed to every adapter.
	 */
	HashMap<String, List<String>> listDataChild;
	/**
	 * Time slot labels for the "snomagica" list in ascending key order. It is cleared once per
	 * fetch and passed to that list's adapter.
	 */
	ArrayList<String> time_slot_list = new ArrayList<String>();
	/**
	 * Scratch list of (key, label) pairs. It is cleared for each "snomagica" entry and sorted by
	 * key before the labels are copied out.
	 */
	ArrayList<TimeSlotData> time_slot_list_new = new ArrayList<TimeSlotData>();
	private boolean timeSlotError;
	/**
	 * Set when the server reports no addons. It is passed to the details screen and makes a
	 * successful validation finish this screen.
	 */
	private boolean blankAddons = false;

	/**
	 * Order matters: init finds the views and clears the addon maps before setListener and
	 * setValueBottom use them. The first subtotal therefore counts only tickets and packages.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addons);

		init();
		setListener();
		setValueBottom();
		Util.anaylic(BookAddonsActivity.this, Constant.Analyticas_Activity, Constant.Analyticas_name_imagica + "Book Tickets - Addons");
		Constant comobj = new Constant();
		comobj.AddImpression(Constant.ee_funnel_Addons, Constant.ee_funnel_Addons, Constant.ee_brand_theme_park, BookAddonsActivity.this, Constant.Analyticas_name_imagica + "Book Tickets - Addons");
		// Without a connection only a toast is shown: no fetch runs, and the lists stay without
		// adapters.
		boolean isNetAvailable = UtilityService.checkInternetConnection(BookAddonsActivity.this);
        if (!isNetAvailable) {
            Toast.makeText(BookAddonsActivity.this, R.string.internet_connection_unavailable,Toast.LENGTH_LONG).show();
        }else{
			new SendBookingDetail().execute();
        }
		// Keeps at most one bus group open. For example, with group 0 open, expanding group 2
		// collapses 0 and stores 2.
		expListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

			@Override
			public void onGroupExpand(int groupPosition) {
				if (lastExpandedPosition != -1
						&& groupPosition != lastExpandedPosition) {
					expListView.collapseGroup(lastExpandedPosition);
				}
				lastExpandedPosition = groupPosition;
			}
		});
		// Clicking a collapsed bus group, which is about to expand, removes every selected addon
		// listed in the local table, of any type. It also clears all bus locations and then
		// recomputes the subtotal.
		expListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			public boolean onGroupClick(ExpandableListView parent, View v,int groupPosition, long id) 
			{
				if (!parent.isGroupExpanded(groupPosition)) 
				{
					IksulaAddonsImpl addonsimpl = new IksulaAddonsImpl(BookAddonsActivity.this);
					List<IksulaAddonsData> list_addon = addonsimpl.getAll();
					for (int i = 0; i < list_addon.size(); i++) {
			        	if(Constant.hashMap_addons.get(list_addon.get(i).get_id()) != null){
			        		Constant.hashMap_addons_bus_location.clear();
			        		
			        		Constant.hashMap_addons.remove(list_addon.get(i).get_id());
			        	}
			         }
				 	setValueBottom();
				}
					// This runs for collapsing clicks too; returning false lets the list carry out
					// its default expand or collapse afterwards.
					Util.setListViewHeight(parent, groupPosition);
				return false;
			}
		});
		
		// The car, "other" and express lists only pass the clicked group to the height helper;
		// unlike the bus list, they leave selections untouched.
		Explv_pack_car.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			public boolean onGroupClick(ExpandableListView parent, View v,int groupPosition, long id) {

					Util.setListViewHeight(parent, groupPosition);
				return false;
			}
		});
		Explv_pack_brunch.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			public boolean onGroupClick(ExpandableListView parent, View v,int groupPosition, long id) {

					Util.setListViewHeight(parent, groupPosition);
				return false;
			}
		});
		Explv_pack_snomagica.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			public boolean onGroupClick(ExpandableListView parent, View v,int groupPosition, long id) {

					Util.setListViewHeight(parent, groupPosition);
				return false;
			}
		});
		Explv_pack_express.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			public boolean onGroupClick(ExpandableListView parent, View v,int groupPosition, long id) {

					Util.setListViewHeight(parent, groupPosition);
				return false;
			}
		});
		
	
    
	}

	/**
	 * Clears only the addon selection and addon total maps, so the ticket and package maps from
	 * earlier screens survive into the subtotal.
	 */
	@Override
	public void init() {
		getActionBar().hide();
		pDialog = new ProgressDialog(BookAddonsActivity.this);
		dialog = new ProgressDialog(BookAddonsActivity.this);
		mediaPrefs = BookAddonsActivity.this.getSharedPreferences("Adlabs", Context.MODE_PRIVATE);
		Constant.hashMap_addons.clear();
		Constant.hashMap_total_addons.clear();
		expListView = (ExpandableListView) findViewById(R.id.Explv_pack);
		Explv_pack_car = (ExpandableListView) findViewById(R.id.Explv_pack_car);
		Explv_pack_brunch = (ExpandableListView) findViewById(R.id.Explv_pack_brunch);
		Explv_pack_snomagica = (ExpandableListView) findViewById(R.id.Explv_pack_snomagica);
		Explv_pack_express = (ExpandableListView) findViewById(R.id.Explv_pack_express);
		rel_bus = (RelativeLayout) findViewById(R.id.rel_bus);
		rel_car = (RelativeLayout) findViewById(R.id.rel_car);
		rel_brunch = (RelativeLayout) findViewById(R.id.rel_brunch);
		rel_snomagica = (RelativeLayout) findViewById(R.id.rel_snomagica);
		rel_express = (RelativeLayout) findViewById(R.id.rel_express);
		
		// Passing null removes the default expand arrow from each list.
		expListView.setGroupIndicator(null);
		Explv_pack_car.setGroupIndicator(null);
		Explv_pack_brunch.setGroupIndicator(null);
		Explv_pack_snomagica.setGroupIndicator(null);
		Explv_pack_express.setGroupIndicator(null);

		txt_header = (TextView) findViewById(R.id.txt_header);
		linear_back = (LinearLayout) findViewById(R.id.linear_back);
		txt_header.setText("Select Addons");
		rel_addons = (RelativeLayout) findViewById(R.id.rel_addons);
		txt_subtotal = (TextView) findViewById(R.id.txt_subtotal);

	}

	/**
	 * Only the back row and the bottom bar react to clicks here; the list rows are handled by
	 * their adapters.
	 */
	@Override
	public void setListener() {
		linear_back.setOnClickListener(this);
		rel_addons.setOnClickListener(this);
	}

	/**
	 * Back simply finishes. The bottom bar starts validation only when a connection is available,
	 * and otherwise shows a toast.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_back:
			finish();
			break;
		case R.id.rel_addons:
			boolean isNetAvailable = UtilityService.checkInternetConnection(BookAddonsActivity.this);
	        if (!isNetAvailable) {
	            Toast.makeText(BookAddonsActivity.this, R.string.internet_connection_unavailable,Toast.LENGTH_LONG).show();
	        }else{
	        	new SendValidation().execute();
	        
	        }
			break;
		
		default:
			break;
		}
	}
    
	/**
	 * Orders time slots by integer id, ascending, for example ids 3, 1, 2 become 1, 2, 3. It is
	 * needed because JSON object keys come back in no fixed order.
	 */
	static class TimeSlotIdComparator implements Comparator<TimeSlotData> {

		// Comparator interface requires defining compare method.
		public int compare(TimeSlotData a, TimeSlotData b) {
			// Integer id comparison
			return a.get_id() == b.get_id() ? 0
					: a.get_id() > b.get_id() ? 1 : -1;

		}
	}

	/**
	 * Posts the whole cart (tickets, packages, addons and any bus pickup) as a form body and reads
	 * back a JSON array verdict.
	 */
	protected class SendValidation extends AsyncTask<String, String, String> {

		/**
		 * Runs on the UI thread before the request and blocks the screen with the shared dialog.
		 */
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog.setMessage("Please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();

		}

		protected String doInBackground(String... params) {

			String result = "";
			StringBuilder sb = new StringBuilder();
			// Building Parameters
			String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
			Log.v("andrid",android_id);
			URL url = null;
			try {
				url = new URL(Constant.SERVER_URL_Iksula_cart);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
			HttpURLConnection conn = null;
			try {
				conn = (HttpURLConnection) url.openConnection();
				// Both the connect and read timeouts are 240000 ms, which is four minutes.
				conn.setReadTimeout(240000 /* milliseconds */);
				conn.setConnectTimeout(240000/* milliseconds */);
				conn.setRequestMethod("POST");

				conn.setRequestProperty("Content-Type","application/x-www-form-urlencoded");

				conn.setDoInput(true);
				conn.setDoOutput(true);
			} catch (IOException e) {
				e.printStackTrace();
			}
			// The builder is used only to URL-encode the key/value pairs; its query string becomes
			// the POST body.
			Uri.Builder builder = new Uri.Builder();
			
			builder.appendQueryParameter("os_version",
					Build.VERSION.RELEASE);
			builder.appendQueryParameter("os_name", Constant.getOSName());
			builder.appendQueryParameter("device_name",
					Constant.getDeviceName());
			builder.appendQueryParameter("deviceid",
					Constant.getDeviceId(BookAddonsActivity.this));
			
			// A single-day visit: the visit and departure dates are the same intent "date",
			// converted by Util.convertDate1.
			builder.appendQueryParameter("total_day", "1");
			builder.appendQueryParameter("field_visit_date", Util.convertDate1(getIntent().getStringExtra("date")));
			builder.appendQueryParameter("field_departure_date", Util.convertDate1(getIntent().getStringExtra("date")));
			builder.appendQueryParameter("field_evt_res_business_unit", Constant.Imagica_Pass);
			builder.appendQueryParameter("mobile_number", mediaPrefs.getString("SharedPreferences_Book_Phone", ""));
			builder.appendQueryParameter("review_flag", "0");

			try {
				IksulaTicketImpl bookdataimpl = new IksulaTicketImpl(BookAddonsActivity.this);
				List<IksulaTicketData> list_ticket_a = bookdataimpl.getAll();
				IksulaTicketDetailImpl detaildataimpl = new IksulaTicketDetailImpl(
						BookAddonsActivity.this);
				// One running index is shared by tickets, packages and addons, so each item gets a
				// unique slot. For example, two ticket details take 0 and 1, one package takes 2,
				// and addons start at 3.
				int send_id = 0;
				Log.v("p_id",
						Util.convertDate1(getIntent().getStringExtra("date"))
								+ "   "
								+ getIntent().getStringExtra("date"));
				// For each ticket whose total in hashMap_total is non-zero, the ticket details for
				// its term are scanned. Those with a non-zero quantity in hashMap are sent by
				// their p_id.
				for (int i = 0; i < list_ticket_a.size(); i++) {
					List<IksulaTicketDetailData> list_ticket_detail = detaildataimpl
							.getSelected(list_ticket_a.get(i).getT_term());
					if (Constant.hashMap_total.get(list_ticket_a.get(i).get_id()) != null
							&& Constant.hashMap_total.get(list_ticket_a.get(i)
									.get_id()) != 0) {

						for (int j = 0; j < list_ticket_detail.size(); j++) {
							if (Constant.hashMap
									.get(list_ticket_detail.get(j).get_id()) != null
									&& Constant.hashMap.get(list_ticket_detail
											.get(j).get_id()) != 0) {
								builder.appendQueryParameter(
										"commerce_product["
												+ send_id
												+ "][id]",
										list_ticket_detail.get(j).getP_id() + "");
								Log.v("p_id",
										list_ticket_detail.get(j).getP_id()
												+ "");
								builder.appendQueryParameter(
										"commerce_product["
												+ send_id
												+ "][quantity]",
										Constant.hashMap.get(list_ticket_detail
												.get(j).get_id()) + "");

								send_id++;
							}
						}
					}

				}
				// A package is sent only when hashMap_package has a non-null, non-zero quantity
				// for its row id; the server id sent is getP_id.
				IksulaPackageImpl packagedataimpl = new IksulaPackageImpl(
						BookAddonsActivity.this);
				List<IksulaPackageData> list_package = packagedataimpl.getAll();
				for (int i = 0; i < list_package.size(); i++) {

					if (Constant.hashMap_package.get(list_package.get(i)
							.get_id()) != null) {
						if (Constant.hashMap_package.get(list_package.get(i).get_id()) != 0) {
							
							builder.appendQueryParameter("commerce_product["+ send_id+ "][id]",
									list_package.get(i).getP_id() + "");
							Log.v("p_id_packa",list_package.get(i).getP_id() + "");
							builder.appendQueryParameter("commerce_product["+ send_id + "][quantity]",
									Constant.hashMap_package.get(list_package.get(i).get_id()) + "");
							send_id++;
						}
						}
				}
				// An addon is sent by its aid and the quantity chosen for its row id. Only addons
				// that have both a city and a location recorded also add the place and location
				// ids.
				IksulaAddonsImpl addonsimpl = new IksulaAddonsImpl(
						BookAddonsActivity.this);
				List<IksulaAddonsData> list_addon = addonsimpl.getAll();
				for (int i = 0; i < list_addon.size(); i++) {

					if (Constant.hashMap_addons.get(list_addon.get(i).get_id()) != null) {
						if (Constant.hashMap_addons.get(list_addon.get(i).get_id()) != 0) {
							builder.appendQueryParameter("commerce_product["+ send_id+ "][id]",
									list_addon.get(i).getAid() + "");
							builder.appendQueryParameter("commerce_product["+ send_id + "][quantity]",
									Constant.hashMap_addons.get(list_addon.get(i).get_id()) + "");
							if (Constant.hashMap_addons_bus_city.get(list_addon.get(i).get_id()) != null 
									&& Constant.hashMap_addons_bus_location.get(list_addon.get(i).get_id()) != null) {
								
								IksulaLocationImpl locationimpl = new IksulaLocationImpl(BookAddonsActivity.this);
								IksulaCityImpl cityimpl = new IksulaCityImpl(BookAddonsActivity.this);
								List<IksulaCityData> list_city = cityimpl.getcityname(Constant.hashMap_addons_bus_city.get(list_addon.get(i).get_id()).trim());
								List<IksulaLocationData> list_location = locationimpl.getlocationname(Constant.hashMap_addons_bus_location.get(list_addon.get(i).get_id()).trim());
								// The city lookup only has to return a row; only the first
								// matching location supplies place_id and location_id. These keys
								// are not indexed, so they are appended once per bus addon that
								// qualifies.
								if (list_city.size() > 0 && list_location.size() > 0) {
									builder.appendQueryParameter("place_id", list_location.get(0).getPlace_id()+ "");
									builder.appendQueryParameter("location_id",list_location.get(0).getLocation_id()+ "");
									Log.v("busid",list_location.get(0).getPlace_id()+ " "+ list_location.get(0).getLocation_id()+ "");
								}
							}
							// For "snomagica" addons the slot chosen in the shared
							// Constant.Snomagica_Time_slot goes out as the timeslot parameter.
							if(list_addon.get(i).getType().equalsIgnoreCase("snomagica")){
								Log.v("reached",Constant.Snomagica_Time_slot);
								builder.appendQueryParameter("timeslot",Constant.Snomagica_Time_slot);
							}
							send_id++;
						}
						}
				}
			} catch (Exception e) {
				pDialog.dismiss();
				e.printStackTrace();
			}
			// getEncodedQuery yields "a=1&b=2" with no leading question mark, which is what a
			// form-encoded body needs.
			String query = builder.build().getEncodedQuery();

			OutputStream os;
			BufferedWriter writer = null;
			try {

				os = conn.getOutputStream();
				writer = new BufferedWriter(
						new OutputStreamWriter(os, "UTF-8"));
				writer.write(query);
				writer.flush();
				writer.close();
				os.close();
				conn.connect();

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (writer != null) {
					try {
						writer.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

			BufferedReader reader = null;
			try {
				int responseCode = conn.getResponseCode();

				// Codes 400 to 499 with a body are read from the error stream; every other code is
				// read from the normal input stream.
				if (responseCode >= 400 && responseCode < 500 && conn.getErrorStream() != null) {
					reader = new BufferedReader(new InputStreamReader(
							conn.getErrorStream()));
				} else {
					reader = new BufferedReader(new InputStreamReader(
							conn.getInputStream()));
				}

				String inputLine;

				// Lines are joined without separators, which is harmless for a JSON reply.
				while ((inputLine = reader.readLine()) != null) {
					sb.append(inputLine);
				}

				result = sb.toString();

				reader.close();

			} catch (IOException e) {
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

			// An empty string comes back when reading failed; onPostExecute then fails to parse it
			// and only dismisses the dialog.
			return result;

		}

		/**
		 * The reply must be a JSON array whose first element is either "Success" or a message for
		 * the user. Anything unparsable just dismisses the dialog.
		 */
		@Override
		protected void onPostExecute(String jsonText) {
			final JSONArray jobject;
			try {
				
				Log.i("Response_adlab_date_for_iksula_cart_validation", jsonText  + "  dasd");
				
				 jobject = new JSONArray(jsonText);
				String show_toast_error = jobject.getString(0);
				if(show_toast_error.equalsIgnoreCase("Success"))
				{
					pDialog.dismiss();
					// The details screen receives the original date, the blankAddons flag and the
					// incoming "btn_addon" extra unchanged.
					Intent ii = new Intent(BookAddonsActivity.this,
							BookAddYourDetailActivity.class);
					ii.putExtra("date", getIntent()
							.getStringExtra("date"));
					ii.putExtra("blank_addons", blankAddons);
					ii.putExtra("btn_addon", getIntent().getStringExtra("btn_addon"));
					startActivity(ii);
					// Finishing removes this screen from the back stack, so Back from the details
					// screen skips it when it had no addons to show.
					if (blankAddons) {
						finish();
					}
				}else{
					// Any other first element is shown to the user through Util's custom dialog.
					Util.showDialogforCustome(show_toast_error,BookAddonsActivity.this);
					
					pDialog.dismiss();
				}
			} catch (Exception e) {
				Log.e("GetBearerTokenTask", "Error:" + e.getMessage());
				pDialog.dismiss();
			}
		}
	}
	/**
	 * Plain alert with a title and message; its OK button does nothing beyond closing it.
	 */
	void showDialog(String message,String name){
		
		new AlertDialog.Builder(BookAddonsActivity.this).setTitle(name).setMessage(message).setPositiveButton("OK", new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		           }
		       }).setIcon(android.R.drawable.ic_dialog_alert)
		        .setCancelable(true)
		       .show();

		
}
	/**
	 * On returning to this screen, the subtotal is recomputed and all five adapters are rebuilt
	 * from the local table, with no new fetch. Section visibility stays as the last fetch left it.
	 */
	@Override
	protected void onRestart() {

		setValueBottom();
		
		IksulaAddonsImpl addonsimpl = new IksulaAddonsImpl(BookAddonsActivity.this);
		List<IksulaAddonsData> list_addon = addonsimpl.getType("Bus");
		List<IksulaAddonsData> list_addon_car = addonsimpl.getType("Car");
		List<IksulaAddonsData> list_addon_snomagica = addonsimpl.getType("snomagica");
		List<IksulaAddonsData> list_addon_express = addonsimpl.getType("express");
		// The "other" list takes every addon whose type is none of the four named ones.
		List<IksulaAddonsData> list_addon_brunch = addonsimpl.getTypeOther("Bus","Car","snomagica","express");
		listDataChild = new HashMap<String, List<String>>();
		listAdapter = new AddonsExpandableListAdapter(this, list_addon,listDataChild);
		listAdapter_car = new AddonsExpandableCarListAdapter(this, list_addon_car,listDataChild);
		listAdapter_brunch = new AddonsExpandableBrunchListAdapter(this, list_addon_brunch,listDataChild);
		// setting list adapter

		expListView.setAdapter(listAdapter);
		Explv_pack_car.setAdapter(listAdapter_car);
		Explv_pack_brunch.setAdapter(listAdapter_brunch);
		// The time slot labels from the last fetch are reused as they are.
		listAdapter_snomagica = new AddonsExpandableSnomagicaListAdapter(BookAddonsActivity.this,list_addon_snomagica, listDataChild, time_slot_list);
		Explv_pack_snomagica.setAdapter(listAdapter_snomagica);
		// The express list also uses the brunch adapter class, and listAdapter_brunch ends up
		// pointing at the express adapter.
		listAdapter_brunch = new AddonsExpandableBrunchListAdapter(this, list_addon_express,listDataChild);
		Explv_pack_express.setAdapter(listAdapter_brunch);
		
		Util.setListViewHeight(expListView, -1);
		Util.setListViewHeight(Explv_pack_car, -1);
		Util.setListViewHeight(Explv_pack_brunch, -1);
		Util.setListViewHeight(Explv_pack_snomagica, -1);
		Util.setListViewHeight(Explv_pack_express, -1);
		super.onRestart();
	}

	/**
	 * Shows the message as HTML in a title-less dialog that can only be left through OK. OK
	 * revalidates when online and then finishes this activity at once, before the task's result
	 * arrives.
	 */
	public void showDialogforCustome(String message, Context context) {

        final Dialog dialog = new Dialog(context);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.show_dialog);
        dialog.setCancelable(false);

        TextView text = (TextView) dialog.findViewById(R.id.txt_title);
        text.setText(Html.fromHtml(String.valueOf(message.trim())));


        TextView dialogButton = (TextView) dialog.findViewById(R.id.btn_ok);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	boolean isNetAvailable = UtilityService.checkInternetConnection(BookAddonsActivity.this);
		        if (!isNetAvailable) {
		            Toast.makeText(BookAddonsActivity.this, R.string.internet_connection_unavailable,Toast.LENGTH_LONG).show();
		        }else{
		        		new SendValidation().execute();
		        		finish();
		        }
            }
        });

        dialog.show();


    }

	/**
	 * Fetches the addons available for the visit date and rebuilds the local addon table and all
	 * five lists from the reply.
	 */
	protected class SendBookingDetail extends AsyncTask<String, String, String> {

		protected void onPreExecute() {
			super.onPreExecute();
			
			pDialog.setMessage("Please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();

		}

		protected String doInBackground(String... params) {
			URL url = null;
			try {
				url = new URL(Constant.SERVER_URL_Iksula_addons);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
			HttpURLConnection conn = null;
			try {
				conn = (HttpURLConnection) url.openConnection();
				conn.setReadTimeout(240000 /* milliseconds */);
				conn.setConnectTimeout(240000 /* milliseconds */);
				conn.setRequestMethod("POST");

				conn.setRequestProperty("Content-Type","application/x-www-form-urlencoded");

				conn.setDoInput(true);
				conn.setDoOutput(true);
			} catch (IOException e) {
				e.printStackTrace();
			}

			// The body carries device details, the destination constant and the converted visit
			// date.
			Uri.Builder builder = new Uri.Builder();
			builder.appendQueryParameter("os_version",Build.VERSION.RELEASE);
			builder.appendQueryParameter("os_name", Constant.getOSName());
			builder.appendQueryParameter("device_name",Constant.getDeviceName());
			builder.appendQueryParameter("deviceid",Constant.getDeviceId(BookAddonsActivity.this));
			builder.appendQueryParameter("destination", Constant.Imagica_Pass);
			builder.appendQueryParameter("date_visit", Util.convertDate1(getIntent().getStringExtra("date")));
			
			String query = builder.build().getEncodedQuery();
			OutputStream os;
			try {

				os = conn.getOutputStream();
				BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
				writer.write(query);
				writer.flush();
				writer.close();
				os.close();
				conn.connect();

			} catch (Exception e) {
				e.printStackTrace();
			}

			// result stays empty when the reply cannot be read, which sends onPostExecute straight
			// to its catch branch.
			String result = "";
			StringBuilder sb = new StringBuilder();
			try {
				BufferedReader reader;
				int responseCode = conn.getResponseCode();

				if (responseCode >= 400 && responseCode < 500 && conn.getErrorStream() != null) {
					reader = new BufferedReader(new InputStreamReader(conn.getErrorStream()));
				} else {
					reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
				}

				String inputLine;

				while ((inputLine = reader.readLine()) != null) {
					sb.append(inputLine);
				}

				result = sb.toString();

				reader.close();

			} catch (IOException e) {
				pDialog.dismiss();
				e.printStackTrace();
			}

			return result;

		}

		/**
		 * The reply is expected to be a JSON object with up to five sections. Each missing section
		 * falls back to an empty object through the swallowed exceptions, so its loop runs zero
		 * times.
		 */
		@Override
		protected void onPostExecute(String jsonText) {

			try {
				Log.i("Response_adlab_date_for_iksula_addons", jsonText);
				Log.v("time_end_addon","end");
				JSONObject jobject = new JSONObject(jsonText);
				JSONObject event_json_bus = new JSONObject();
				try{
					event_json_bus = jobject
							.getJSONObject("addon_bus_data");
				}catch(Exception e){}
				JSONObject event_json_brunch = new JSONObject();
				try{
					event_json_brunch = jobject
							.getJSONObject("addon_brunch_data");
				}catch(Exception e){}
				JSONObject event_json_car = new JSONObject();
				try{
					event_json_car = jobject
							.getJSONObject("addon_car_data");
				}catch(Exception e){}
				JSONObject event_json_snomagica = new JSONObject();
				try{
					event_json_snomagica = jobject
							.getJSONObject("addon_snomagica");
				}catch(Exception e){}
				JSONObject event_json_express = new JSONObject();
				try{
					event_json_express = jobject
							.getJSONObject("addon_express");
				}catch(Exception e){}
				// Bus, car, "snomagica" and express entries are nested under "data"; brunch
				// entries sit directly inside their section.
				JSONObject event_json_addon_bus = new JSONObject();
				try{
					event_json_addon_bus = event_json_bus
							.getJSONObject("data");
				}catch(Exception e){}
				JSONObject event_json_addon_car = new JSONObject();
				try{
					event_json_addon_car = event_json_car
							.getJSONObject("data");
				}catch(Exception e){}
				JSONObject event_json_addon_snomagica = new JSONObject();
				try{
					event_json_addon_snomagica = event_json_snomagica
							.getJSONObject("data");
				}catch(Exception e){}
				JSONObject event_json_addon_express = new JSONObject();
				try{
					event_json_addon_express = event_json_express
							.getJSONObject("data");
				}catch(Exception e){}
				Iterator<String> keys_icon_bus = event_json_addon_bus.keys();
				Iterator<String> keys_icon_car = event_json_addon_car.keys();
				Iterator<String> keys_icon_brunch = event_json_brunch.keys();
				Iterator<String> keys_icon_snomagica = event_json_addon_snomagica.keys();
				Iterator<String> keys_icon_express = event_json_addon_express.keys();
				// The table is emptied before parsing. If any entry then throws, insertAll never
				// runs, the table stays empty, and the catch branch tries to read the reply as an
				// array.
				IksulaAddonsImpl addonsimpl = new IksulaAddonsImpl(BookAddonsActivity.this);
				addonsimpl.deleteAll();
				time_slot_list.clear();
				
				// All sections are collected first and inserted in one insertAll call.
				ArrayList<IksulaAddonsData> addonsDataToBeInserted = new ArrayList<IksulaAddonsData>();
				while (keys_icon_bus.hasNext()) {
					String key = keys_icon_bus.next();
					JSONObject jsonObject = event_json_addon_bus.getJSONObject(key);
					int type_id = jsonObject.getInt("type_id");
					String currency_code = jsonObject.getString("currency_code");
					int quantity = jsonObject.getInt("quantity");
					String type = jsonObject.getString("type");
					// The stored total always starts at 0; real totals are computed in
					// setValueBottom from addon_cost times the chosen quantity.
					int total_addon_cost = 0;
					int addon_cost = jsonObject.getInt("addon_cost");
					String title = jsonObject.getString("title");
					int aid = jsonObject.getInt("aid");
					String description = jsonObject.getString("description");
					String img_url = jsonObject.getString("img_url");
					String plu = jsonObject.getString("plu");
					addonsDataToBeInserted.add(new IksulaAddonsData(0,type_id,currency_code,quantity,type,total_addon_cost,addon_cost,title,aid,description,img_url,key,plu));
				}
				while (keys_icon_car.hasNext()) {
					String key = keys_icon_car.next();
					JSONObject jsonObject = event_json_addon_car.getJSONObject(key);
					int type_id = jsonObject.getInt("type_id");
					String currency_code = jsonObject.getString("currency_code");
					int quantity = jsonObject.getInt("quantity");
					String type = jsonObject.getString("type");
					int total_addon_cost = 0;
					int addon_cost = jsonObject.getInt("addon_cost");
					String title = jsonObject.getString("title");
					int aid = jsonObject.getInt("aid");
					String description = jsonObject.getString("description");
					String img_url = jsonObject.getString("img_url");
					String plu = jsonObject.getString("plu");
					addonsDataToBeInserted.add(new IksulaAddonsData(0,type_id,currency_code,quantity,type,total_addon_cost,addon_cost,title,aid,description,img_url,key,plu));
				}
				while (keys_icon_brunch.hasNext()) {
					String key = keys_icon_brunch.next();
					JSONObject jsonObject = event_json_brunch.getJSONObject(key);
					// Brunch entries carry type_id as a string and their type in "pess_type". A
					// non-numeric type_id makes parseInt throw and aborts the whole parse.
					String type_id = jsonObject.getString("type_id");
					String currency_code = jsonObject.getString("currency_code");
					int quantity = jsonObject.getInt("quantity");
					String type = jsonObject.getString("pess_type");
					int total_addon_cost = 0;
					int addon_cost = jsonObject.getInt("addon_cost");
					String title = jsonObject.getString("title");
					int aid = jsonObject.getInt("aid");
					String description = jsonObject.getString("description");
					String img_url = jsonObject.getString("img_url");
					String plu = jsonObject.getString("plu");
					addonsDataToBeInserted.add(new IksulaAddonsData(0,Integer.parseInt(type_id),currency_code,quantity,type,total_addon_cost,addon_cost,title,aid,description,img_url,key,plu));
				}
				while (keys_icon_snomagica.hasNext()) {
					String key = keys_icon_snomagica.next();
					JSONObject jsonObject = event_json_addon_snomagica.getJSONObject(key);
					String type_id = jsonObject.getString("type_id");
					String currency_code = jsonObject.getString("currency_code");
					int quantity = jsonObject.getInt("quantity");
					// Fixed type strings let getType("snomagica") and getType("express") find
					// these rows later.
					String type = "snomagica";
					JSONObject event_json_addon_snomagica_timeslots = new JSONObject();
					try{
						event_json_addon_snomagica_timeslots = jsonObject.getJSONObject("timeslots");
					}catch(Exception e){}
					Iterator<String> keys_icon_snomagica_time = event_json_addon_snomagica_timeslots.keys();
					// Only the scratch list is reset per entry; time_slot_list was cleared once
					// before the loop, so slots from several entries end up together in it.
					time_slot_list_new.clear();
				while(keys_icon_snomagica_time.hasNext())
				{
				String keys_icon_snomagica_timeslot=keys_icon_snomagica_time.next();
				String time_slot=event_json_addon_snomagica_timeslots.getString(keys_icon_snomagica_timeslot);
				Log.v("timeslot", time_slot);
				// Slot keys must be integer strings, for example "2" and "1", which the sort then
				// orders as 1, 2.
				time_slot_list_new.add(new TimeSlotData(Integer.parseInt(keys_icon_snomagica_timeslot), time_slot));
				}
				Collections.sort(time_slot_list_new, new TimeSlotIdComparator());
		        List<TimeSlotData> time = time_slot_list_new;
		        for (int i = 0; i < time.size(); i++) {
		            Log.v("timslot",time.get(i).get_id()+"    "+time.get(i).getValue());
		            time_slot_list.add(time.get(i).getValue());
		        }
					int total_addon_cost = 0;
					int addon_cost = jsonObject.getInt("addon_cost");
					String title = jsonObject.getString("title");
					int aid = jsonObject.getInt("aid");
					String description = jsonObject.getString("description");
					String img_url = jsonObject.getString("img_url");
					String plu = jsonObject.getString("plu");
					addonsDataToBeInserted.add(new IksulaAddonsData(0,Integer.parseInt(type_id),currency_code,quantity,type,total_addon_cost,addon_cost,title,aid,description,img_url,key,plu));
				}
				while (keys_icon_express.hasNext()) {
					String key = keys_icon_express.next();
					JSONObject jsonObject = event_json_addon_express.getJSONObject(key);
					String type_id = jsonObject.getString("type_id");
					String currency_code = jsonObject.getString("currency_code");
					int quantity = jsonObject.getInt("quantity");
					String type = "express";
					int total_addon_cost = 0;
					int addon_cost = jsonObject.getInt("addon_cost");
					String title = jsonObject.getString("title");
					int aid = jsonObject.getInt("aid");
					String description = jsonObject.getString("description");
					String img_url = jsonObject.getString("img_url");
					String plu = jsonObject.getString("plu");
					addonsDataToBeInserted.add(new IksulaAddonsData(0,Integer.parseInt(type_id),currency_code,quantity,type,total_addon_cost,addon_cost,title,aid,description,img_url,key,plu));
				}
				addonsimpl.insertAll(addonsDataToBeInserted);
				// The lists are read back from the table rather than from the parsed batch, so
				// each list sees the rows as stored.
				List<IksulaAddonsData> list_addon = addonsimpl.getType("Bus");
				List<IksulaAddonsData> list_addon_car = addonsimpl.getType("Car");
				List<IksulaAddonsData> list_addon_snomagica = addonsimpl.getType("snomagica");
				List<IksulaAddonsData> list_addon_express = addonsimpl.getType("express");
				List<IksulaAddonsData> list_addon_brunch = addonsimpl.getTypeOther("Bus","Car","snomagica","express");
				listDataChild = new HashMap<String, List<String>>();

				listAdapter = new AddonsExpandableListAdapter(BookAddonsActivity.this, list_addon,listDataChild);
				listAdapter_car = new AddonsExpandableCarListAdapter(BookAddonsActivity.this, list_addon_car,listDataChild);
				listAdapter_brunch = new AddonsExpandableBrunchListAdapter(BookAddonsActivity.this, list_addon_brunch,listDataChild);
				// setting list adapter
				expListView.setAdapter(listAdapter);
				Explv_pack_car.setAdapter(listAdapter_car);
				Explv_pack_brunch.setAdapter(listAdapter_brunch);
				listAdapter_snomagica = new AddonsExpandableSnomagicaListAdapter(BookAddonsActivity.this,list_addon_snomagica, listDataChild, time_slot_list);
				Explv_pack_snomagica.setAdapter(listAdapter_snomagica);
				listAdapter_brunch = new AddonsExpandableBrunchListAdapter(BookAddonsActivity.this, list_addon_express,listDataChild);
				Explv_pack_express.setAdapter(listAdapter_brunch);
				// The bus section is only ever hidden here; the other four sections are switched
				// explicitly between VISIBLE and GONE.
				if (list_addon.size() > 0) {
					Util.setListViewHeight(expListView, -1);
				}else{
					rel_bus.setVisibility(View.GONE);
					expListView.setVisibility(View.GONE);
				}
				
				if(list_addon_car.size()>0)
				{
				Util.setListViewHeight(Explv_pack_car, -1);
				rel_car.setVisibility(View.VISIBLE);
				Explv_pack_car.setVisibility(View.VISIBLE);
				}
				else{
					rel_car.setVisibility(View.GONE);
					Explv_pack_car.setVisibility(View.GONE);
				}
				if(list_addon_brunch.size()>0)
				{
					Util.setListViewHeight(Explv_pack_brunch, -1);
					rel_brunch.setVisibility(View.VISIBLE);
					Explv_pack_brunch.setVisibility(View.VISIBLE);
				}
				else{
					rel_brunch.setVisibility(View.GONE);
					Explv_pack_brunch.setVisibility(View.GONE);
				}
				if(list_addon_snomagica.size()>0)
				{
					Util.setListViewHeight(Explv_pack_snomagica, -1);
					rel_snomagica.setVisibility(View.VISIBLE);
					Explv_pack_snomagica.setVisibility(View.VISIBLE);
				}
				else{
					rel_snomagica.setVisibility(View.GONE);
					Explv_pack_snomagica.setVisibility(View.GONE);
				}
				if(list_addon_express.size()>0)
				{
					Util.setListViewHeight(Explv_pack_express, -1);
					rel_express.setVisibility(View.VISIBLE);
					Explv_pack_express.setVisibility(View.VISIBLE);
				}
				else{
					rel_express.setVisibility(View.GONE);
					Explv_pack_express.setVisibility(View.GONE);
				}
				// Reached only when every section parsed; each failure path dismisses the dialog
				// in the catch instead.
				pDialog.dismiss();
			} catch (Exception e) {
				// A reply that is not a JSON object, or any parse failure above, is retried as a
				// JSON array whose first element is a message.
				JSONArray jsonobj;
				try {
					 jsonobj = new JSONArray(jsonText);
					String show_toast_error = jsonobj.getString(0);
					// When the server reports no addons, the cart is validated straight away; on
					// success the next screen opens and this screen closes.
					if(show_toast_error.contains("Addons are not available.")){
						blankAddons = true;
						boolean isNetAvailable = UtilityService.checkInternetConnection(BookAddonsActivity.this);
				        if (!isNetAvailable) {
				            Toast.makeText(BookAddonsActivity.this, R.string.internet_connection_unavailable,
				                    Toast.LENGTH_LONG).show();
				        }else{
				        	new SendValidation().execute();
				        }
					}else{
						// Any other message is shown through Util's custom dialog, and the lists
						// stay empty.
						Util.showDialogforCustome(show_toast_error,BookAddonsActivity.this);	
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
	 * Proceed drops every chosen bus addon and all bus locations and then recomputes the subtotal;
	 * Cancel only collapses bus group s_term and keeps the current choice.
	 */
	public void confirm_dialog(final int s_term) {

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

		alertDialogBuilder.setMessage("Only one of the available add-ons can be added to your cart. Tap proceed to remove previously added bus add-on else tap cancel.");

		alertDialogBuilder.setCancelable(false).setPositiveButton("Proceed", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog,int id) {
				IksulaAddonsImpl addonsimpl = new IksulaAddonsImpl(BookAddonsActivity.this);
				// Only bus addons are scanned here, whereas the bus group click handler drops
				// selections of every type.
				List<IksulaAddonsData> list_addon = addonsimpl.getType("Bus");
				for (int i = 0; i < list_addon.size(); i++) {
					if(Constant.hashMap_addons.get(list_addon.get(i).get_id()) != null){
						Constant.hashMap_addons_bus_location.clear();
						Constant.hashMap_addons.remove(list_addon.get(i).get_id());
					}
				}
				setValueBottom();
			}
		}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int id) {
				expListView.collapseGroup(s_term);
				dialog.cancel();
			}
		});

		AlertDialog alertDialog = alertDialogBuilder.create();

		alertDialog.show();

	}
	/**
	 * Rebuilds hashMap_total_addons as addon_cost times the chosen quantity for each selected
	 * addon, then sums tickets, packages and addons. For example, tickets 1500 plus one addon at
	 * 300 with quantity 2 gives "2100 INR".
	 */
	public void setValueBottom(){
		int total =0;
		Constant.hashMap_total_addons.clear();
		IksulaAddonsImpl addonsimpl = new IksulaAddonsImpl(BookAddonsActivity.this);
		List<IksulaAddonsData> list_addon = addonsimpl.getAll();
		for (int i = 0; i < list_addon.size(); i++) {
			if(Constant.hashMap_addons.get(list_addon.get(i).get_id()) != null){
				int total_addons=list_addon.get(i).getAddon_cost()*Constant.hashMap_addons.get(list_addon.get(i).get_id());
				Constant.hashMap_total_addons.put(list_addon.get(i).get_id(), total_addons);
				// A quantity of zero keeps a 0 total but drops the bus city and location recorded
				// for that addon.
				if(Constant.hashMap_addons.get(list_addon.get(i).get_id()) != null && Constant.hashMap_addons.get(list_addon.get(i).get_id()) == 0){
					Constant.hashMap_addons_bus_city.remove(list_addon.get(i).get_id());
            		Constant.hashMap_addons_bus_location.remove(list_addon.get(i).get_id());
		}
	}
	}
	// hashMap_total and hashMap_total_package are read as they are; only the addon totals are
	// recomputed here.
	for (Map.Entry<Integer, Integer> entry : Constant.hashMap_total.entrySet())
	{
	    total = total + entry.getValue();
	}
	for (Map.Entry<Integer, Integer> entry : Constant.hashMap_total_package.entrySet())
	{
	    total = total + entry.getValue();
	}
	for (Map.Entry<Integer, Integer> entry : Constant.hashMap_total_addons.entrySet())
	{
	    total = total + entry.getValue();
	}
	txt_subtotal.setText(total+" INR");
	IksulaPackageImpl packagedataimpl = new IksulaPackageImpl(BookAddonsActivity.this);
	List<IksulaPackageData> list_package = packagedataimpl.getAll();
	// When any selected package has a positive bus_exists value, the bus section and list are
	// hidden; nothing here shows them again. bus_exists is a string and must parse as an integer.
	for (int i = 0; i < list_package.size(); i++) {
		if(Constant.hashMap_package.get(list_package.get(i).get_id()) != null && Constant.hashMap_package.get(list_package.get(i).get_id()) != 0 && Integer.parseInt(list_package.get(i).getBus_exists()) > 0){
		rel_bus.setVisibility(View.GONE); 
		expListView.setVisibility(View.GONE);
		}
	}
}
}
