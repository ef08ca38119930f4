/*
 * Shows the add-on choices for an Aqua Magica booking and sends the whole cart to the server for
 * validation. On creation it clears the add-on selection held in the static maps of Constant.
 * SendBookingDetail then fetches the add-on catalogue for the visit date, replaces the local
 * add-on store with it and builds five expandable lists from that store: bus, car, snomagica,
 * express, and one list for every other type. The adapters and dialogs write the chosen quantities
 * into Constant.hashMap_addons, and setValueBottom adds them to the ticket and package totals to
 * give the subtotal. The continue bar runs SendValidation, which posts every selected ticket,
 * package and add-on as numbered commerce_product entries; a "Success" reply opens the detail
 * screen. When the server reports that no add-ons exist, validation starts at once with
 * blankAddons set, and this screen finishes once the next one is launched.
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
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ExpandableListView.OnGroupExpandListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.adlabs.themepark.R;

import in.sylanor.adapter.AquaAddonsExpandableListAdapter;
import in.sylanor.adapter.AquaAddonsExpandableListBrunchAdapter;
import in.sylanor.adapter.AquaAddonsExpandableListCarAdapter;
import in.sylanor.adapter.AquaAddonsExpandableListSnomagicaAdapter;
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

public class AquaBookAddonsActivity extends Activity implements
		InitInterface, View.OnClickListener {
	/**
	 * Created in init but not shown by any code here; both tasks use pDialog for their progress
	 * display.
	 */
	private ProgressDialog dialog = null;
	/**
	 * Opened in init on the "Adlabs" preferences file; SendValidation reads the saved booking
	 * phone number from it.
	 */
	private static SharedPreferences mediaPrefs = null;
	private LinearLayout linear_back;
	private TextView txt_header;
	/**
	 * Public and static so other classes can reach the continue bar and subtotal text without an
	 * activity reference; init reassigns both on each creation.
	 */
	public static RelativeLayout rel_addons;
	public static TextView txt_subtotal;
	/**
	 * In order: bus list, car list, the list for every other type (fed by the brunch adapter),
	 * snomagica list and express list.
	 */
	ExpandableListView expListView, Explv_pack_car, Explv_pack_brunch, Explv_pack_snomagica,Explv_pack_express;
	AquaAddonsExpandableListAdapter listAdapter;
	AquaAddonsExpandableListCarAdapter listAdapter_car;
	AquaAddonsExpandableListBrunchAdapter listAdapter_brunch;
	AquaAddonsExpandableListSnomagicaAdapter listAdapter_snomagica;
	/**
	 * One empty map shared by every adapter; it is created again each time the adapters are
	 * rebuilt.
	 */
	HashMap<String, List<String>> listDataChild;
	/**
	 * Shared by SendValidation and SendBookingDetail, so only one "Please wait..." dialog is on
	 * screen however the tasks overlap.
	 */
	ProgressDialog pDialog;
	private RelativeLayout rel_bus, rel_car, rel_brunch, rel_snomagica,rel_express;
	
	/**
	 * -1 means no bus group has been expanded yet; it holds the group position last reported by
	 * onGroupExpand.
	 */
	private int lastExpandedPosition = -1;
	/**
	 * Set only when the server answers that no add-ons are available; it is sent to the next
	 * screen and makes this activity finish after validation succeeds.
	 */
	private boolean blankAddons = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addons_aqua);
		// init must run before setListener and setValueBottom, because both use views and maps
		// that init sets up.
		init();
		setListener();
		// init has just cleared the add-on maps, so this first subtotal holds only the ticket and
		// package totals chosen on earlier screens.
		setValueBottom();

		Util.anaylic(this, Constant.Analyticas_Activity,
				Constant.Analyticas_name_aquamagica + "Book Tickets - Addons");
		Constant constant = new Constant();
		constant.AddImpression(Constant.ee_funnel_Addons,
				Constant.ee_funnel_Addons, Constant.ee_brand_water_park, this,
				Constant.Analyticas_name_aquamagica + "Book Tickets - Addons");
		
		
		// Without a connection no task starts and every list keeps no adapter, so the screen stays
		// empty apart from the subtotal.
		boolean isNetAvailable = UtilityService.checkInternetConnection(this);
		if (!isNetAvailable) {
			Toast.makeText(this, R.string.internet_connection_unavailable,
					Toast.LENGTH_LONG).show();
		} else {
			// Loads the catalogue; the lists are filled in its onPostExecute on the main thread.
			new SendBookingDetail().execute();

		}

		// Only one bus group may stay expanded at a time
		expListView.setOnGroupExpandListener(new OnGroupExpandListener() {
			@Override
			public void onGroupExpand(int groupPosition) {
				if (lastExpandedPosition != -1
						&& groupPosition != lastExpandedPosition) {
					expListView.collapseGroup(lastExpandedPosition);
				}
				lastExpandedPosition = groupPosition;
			}
		});
		expListView.setOnGroupClickListener(new OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// Runs only when the tapped group is about to open. getAll returns add-ons of
				// every type, so each selected add-on (car, snomagica and the rest too) is dropped
				// from hashMap_addons, and the bus location map is emptied whenever any add-on was
				// selected.
				if (!parent.isGroupExpanded(groupPosition)) {
					IksulaAddonsImpl addonsimpl = new IksulaAddonsImpl(AquaBookAddonsActivity.this);
					List<IksulaAddonsData> list_addon = addonsimpl.getAll();
					for (int i = 0; i < list_addon.size(); i++) {

						if (Constant.hashMap_addons
								.get(list_addon.get(i).get_id()) != null) {
							Constant.hashMap_addons_bus_location.clear();
							Constant.hashMap_addons.remove(Integer
									.valueOf(list_addon.get(i).get_id()));

						}

					}
					// Recomputes the subtotal after the quantities removed above.
					setValueBottom();
				}

				// Return false to expand the group (action performed by
				// system), true to prevent expansion.
				Util.setListViewHeight(parent, groupPosition);
				return false;
			}

		});
		// The car, other-type, snomagica and express lists only resize on a group tap and never
		// clear any selection.
		Explv_pack_car.setOnGroupClickListener(new OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				Util.setListViewHeight(parent, groupPosition);
				return false;
			}

		});

		Explv_pack_brunch.setOnGroupClickListener(new OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				Util.setListViewHeight(parent, groupPosition);
				return false;
			}

		});
		Explv_pack_snomagica.setOnGroupClickListener(new OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				Util.setListViewHeight(parent, groupPosition);
				return false;
			}

		});
		
		Explv_pack_express.setOnGroupClickListener(new OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				Util.setListViewHeight(parent, groupPosition);
				return false;
			}

		});

	}

	@Override
	public void init() {
		// The default action bar is hidden; the layout supplies its own header text and back area.
		getActionBar().hide();
		pDialog = new ProgressDialog(AquaBookAddonsActivity.this);
		dialog = new ProgressDialog(this);
		mediaPrefs = getSharedPreferences("Adlabs", MODE_PRIVATE);

		// Each new visit starts with no add-ons chosen and no add-on totals. The ticket and
		// package maps are left alone, because the subtotal and the cart still count them.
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
		// A null indicator removes the default expand arrow from every group row.
		expListView.setGroupIndicator(null);
		Explv_pack_car.setGroupIndicator(null);
		Explv_pack_brunch.setGroupIndicator(null);
		Explv_pack_snomagica.setGroupIndicator(null);
		Explv_pack_express.setGroupIndicator(null);

		txt_header = (TextView) findViewById(R.id.txt_header);
		linear_back = (LinearLayout) findViewById(R.id.linear_back);
		// Replaces whatever header text the layout sets.
		txt_header.setText("Select Addons");

		rel_addons = (RelativeLayout) findViewById(R.id.rel_addons);

		txt_subtotal = (TextView) findViewById(R.id.txt_subtotal);

	}

	@Override
	public void setListener() {
		linear_back.setOnClickListener(this);
		rel_addons.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Back closes this screen only; the selections stay in the static maps.
		case R.id.linear_back:
			finish();
			break;
		// The continue bar validates the cart with the server before the next screen opens.
		case R.id.rel_addons:
			boolean isNetAvailable = UtilityService
					.checkInternetConnection(this);
			if (!isNetAvailable) {
				Toast.makeText(this,
						R.string.internet_connection_unavailable,
						Toast.LENGTH_LONG).show();
			} else {
				new SendValidation().execute();
			}

			break;
		}
	}

	@Override
	protected void onRestart() {
		// Other screens can change the shared maps while this one is stopped, so the subtotal is
		// recomputed before the lists are rebuilt.
		setValueBottom();

		// The lists are rebuilt from the local add-on store written by the last SendBookingDetail,
		// with no network call. The snomagica adapter reuses the time slots kept from that fetch.
		IksulaAddonsImpl addonsimpl = new IksulaAddonsImpl(AquaBookAddonsActivity.this);
		List<IksulaAddonsData> list_addon = addonsimpl
				.getType("Bus");
		List<IksulaAddonsData> list_addon_car = addonsimpl
				.getType("Car");
		List<IksulaAddonsData> list_addon_snomagica = addonsimpl
				.getType("snomagica");
		List<IksulaAddonsData> list_addon_express = addonsimpl
				.getType("express");
		List<IksulaAddonsData> list_addon_brunch = addonsimpl
				.getTypeOther("Bus", "Car", "snomagica","express");
		

		listDataChild = new HashMap<String, List<String>>();
		listAdapter = new AquaAddonsExpandableListAdapter(this, list_addon,
				listDataChild);

		listAdapter_car = new AquaAddonsExpandableListCarAdapter(this, list_addon_car,
				listDataChild);
		listAdapter_brunch = new AquaAddonsExpandableListBrunchAdapter(this,
				list_addon_brunch, listDataChild);

		expListView.setAdapter(listAdapter);
		Explv_pack_car.setAdapter(listAdapter_car);
		Explv_pack_brunch.setAdapter(listAdapter_brunch);
		listAdapter_snomagica = new AquaAddonsExpandableListSnomagicaAdapter(this,
				list_addon_snomagica, listDataChild,time_slot_list);
		Explv_pack_snomagica.setAdapter(listAdapter_snomagica);
		
		// The express list uses the brunch adapter class as well, so after this line
		// listAdapter_brunch refers to the express adapter.
		listAdapter_brunch = new AquaAddonsExpandableListBrunchAdapter(this,
				list_addon_express, listDataChild);
		Explv_pack_express.setAdapter(listAdapter_brunch);
		
		

		// -1 asks for each list's height with no group singled out.
		Util.setListViewHeight(expListView, -1);

		Util.setListViewHeight(Explv_pack_car, -1);
		Util.setListViewHeight(Explv_pack_brunch, -1);
		Util.setListViewHeight(Explv_pack_snomagica, -1);
		Util.setListViewHeight(Explv_pack_express, -1);

		// The superclass call comes after the rebuild rather than first.
		super.onRestart();

	}

	/**
	 * Builds a dialog with no title from the show_dialog layout. The message is trimmed and
	 * rendered as HTML, so tags in it become formatting.
	 */
	public void showDialogforCustome(String message, Context context) {
		// custom dialog
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.show_dialog);
		// Not cancelable, so back and outside taps leave it open; only the OK handler acts.
		dialog.setCancelable(false);
		TextView text = (TextView) dialog.findViewById(R.id.txt_title);

		text.setText(Html.fromHtml(String.valueOf(message.trim())));
		TextView dialogButton = (TextView) dialog.findViewById(R.id.btn_ok);
		// on click, validate the cart and leave this screen
		dialogButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no connection the dialog stays up and a toast appears. Otherwise validation
				// starts and this activity finishes straight away, without waiting for the reply.
				boolean isNetAvailable = UtilityService
						.checkInternetConnection(AquaBookAddonsActivity.this);
				if (!isNetAvailable) {
					Toast.makeText(
							AquaBookAddonsActivity.this,
							R.string.internet_connection_unavailable,
							Toast.LENGTH_LONG).show();
				} else {
					new SendValidation().execute();
					AquaBookAddonsActivity.this.finish();
				}
			}
		});

		dialog.show();

	}

	/**
	 * Subtotal = the sum of the ticket totals, the package totals and each add-on's cost ×
	 * quantity. Example: tickets 1000, no package, one add-on costing 300 with quantity 2 gives
	 * 1000 + 600 = "1600 INR".
	 */
	public void setValueBottom() {
		// Add-on totals are rebuilt from scratch each time, so an add-on removed from
		// hashMap_addons also leaves the sum.
		Constant.hashMap_total_addons.clear();
		int total_price = 0;
		IksulaAddonsImpl addonsimpl = new IksulaAddonsImpl(AquaBookAddonsActivity.this);
		List<IksulaAddonsData> list_addon = addonsimpl.getAll();
		for (int i = 0; i < list_addon.size(); i++) {

			// Only add-ons that have a quantity entry are priced; an entry of 0 still stores a
			// total of 0.
			if (Constant.hashMap_addons.get(list_addon.get(i).get_id()) != null) {
				int total_price1 = list_addon.get(i).getAddon_cost()
						* Constant.hashMap_addons.get(list_addon.get(i)
								.get_id());
				Constant.hashMap_total_addons.put(list_addon.get(i).get_id(),
						total_price1);
				// A bus add-on set back to quantity 0 loses its chosen city and location, so
				// SendValidation cannot send a place for it later.
				if (Constant.hashMap_addons.get(list_addon.get(i).get_id()) != null
						&& Constant.hashMap_addons.get(Integer
								.valueOf(list_addon.get(i).get_id())) == 0) {

					Constant.hashMap_addons_bus_city.remove(Integer
							.valueOf(list_addon.get(i).get_id()));
					Constant.hashMap_addons_bus_location.remove(Integer
							.valueOf(list_addon.get(i).get_id()));

				}
			}

		}
		for (Map.Entry<Integer, Integer> entry : Constant.hashMap_total
				.entrySet()) {
			total_price += entry.getValue();

		}
		for (Map.Entry<Integer, Integer> entry : Constant.hashMap_total_package
				.entrySet()) {
			total_price += entry.getValue();

		}

		for (Map.Entry<Integer, Integer> entry : Constant.hashMap_total_addons
				.entrySet()) {
			total_price += entry.getValue();

		}
		
		txt_subtotal.setText(total_price + " INR");
		IksulaPackageImpl packagedataimpl = new IksulaPackageImpl(AquaBookAddonsActivity.this);
		List<IksulaPackageData> list_package = packagedataimpl.getAll();
		// When any selected package (non-zero quantity) has a bus_exists value above 0, the bus
		// header and list are hidden. This method never makes them visible again. parseInt throws
		// NumberFormatException if bus_exists is not numeric.
		for (int i = 0; i < list_package.size(); i++) {

			if (Constant.hashMap_package.get(list_package.get(i).get_id()) != null
					&& Constant.hashMap_package.get(list_package.get(i)
							.get_id()) != 0) {
				if (Integer.parseInt(list_package.get(i).getBus_exists()) > 0) {
					rel_bus.setVisibility(View.GONE);
					expListView.setVisibility(View.GONE);

				}

			}
		}

	}

	/**
	 * Posts the full cart to the cart endpoint and, on a "Success" reply, opens the detail screen.
	 */
	protected class SendValidation extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Not cancelable, so the screen is blocked until onPostExecute or an error path
			// dismisses it.
			pDialog.setMessage("Please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();

		}

		@Override
		protected String doInBackground(String... params) {
			// The result stays "" if the response cannot be read, and onPostExecute then fails to
			// parse it.
			String result = "";
			StringBuilder sb = new StringBuilder();
			String android_id = Settings.Secure.getString(getContentResolver(),
					Settings.Secure.ANDROID_ID);

			URL url = null;
			try {
				url = new URL(Constant.SERVER_URL_Iksula_cart);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}

			HttpURLConnection conn = null;
			try {
				conn = (HttpURLConnection) url.openConnection();
				// Both timeouts are 240000 ms, which is four minutes.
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

			// The Uri builder is used only to percent-encode form fields; getEncodedQuery later
			// returns them joined as "a=1&b=2".
			Uri.Builder builder = new Uri.Builder();

			try {
				builder.appendQueryParameter("os_version", Build.VERSION.RELEASE);
				builder.appendQueryParameter("os_name", Constant.getOSName());
				builder.appendQueryParameter("device_name", Constant.getDeviceName());
				builder.appendQueryParameter("deviceid", Constant.getDeviceId( AquaBookAddonsActivity.this));
				// A one-day visit, so the visit and departure dates are both the converted "date"
				// extra from the launching intent.
				builder.appendQueryParameter("total_day", "1");
				builder.appendQueryParameter("field_visit_date",
						Util.convertDate1(getIntent().getStringExtra("date")));
				builder.appendQueryParameter("field_departure_date",
						Util.convertDate1(getIntent().getStringExtra("date")));
				builder.appendQueryParameter("field_evt_res_business_unit",
				  Constant.Aquamagica_Pass);
				// Defaults to an empty number when no booking phone was saved.
				builder.appendQueryParameter("mobile_number",
				  mediaPrefs.getString("SharedPreferences_Book_Phone", ""));

				builder.appendQueryParameter("review_flag", "0");

				
				
				IksulaTicketImpl ticketdataimpl = new IksulaTicketImpl(
						AquaBookAddonsActivity.this);
				List<IksulaTicketData> list_ticket_a = ticketdataimpl.getAll();

				IksulaTicketDetailImpl detaildataimpl = new IksulaTicketDetailImpl(
						AquaBookAddonsActivity.this);
				// One running index shared by tickets, packages and add-ons, so all products form
				// one sequence. Example: two ticket details and then one package give
				// commerce_product[0], [1] and [2].
				int send_id = 0;
				Log.v("p_id",
						Util.convertDate1(getIntent().getStringExtra("date"))
								+ "   "
								+ getIntent().getStringExtra("date"));
				
				// A ticket counts only if its hashMap_total entry is present and non-zero. Its
				// details are then looked up by term, and each detail with a non-zero quantity in
				// Constant.hashMap is sent by its p_id.
				for (int i = 0; i < list_ticket_a.size(); i++) {
					List<IksulaTicketDetailData> list_ticket_detail = detaildataimpl
							.getSelected(list_ticket_a.get(i).getT_term());

					if (Constant.hashMap_total.get(list_ticket_a.get(i).get_id()) != null) {

						if (Constant.hashMap_total.get(list_ticket_a.get(i)
								.get_id()) != 0) {
							for (int j = 0; j < list_ticket_detail.size(); j++) {

								if (Constant.hashMap.get(list_ticket_detail
										.get(j).get_id()) != null
										&& Constant.hashMap
												.get(list_ticket_detail.get(j)
														.get_id()) != 0) {

									builder.appendQueryParameter("commerce_product["+ send_id+"][id]", ""+ list_ticket_detail.get(j).getP_id());
									Log.v("p_id", ""+ list_ticket_detail.get(j).getP_id());
									builder.appendQueryParameter("commerce_product["+ send_id+"][quantity]", ""+ Constant.hashMap.get(list_ticket_detail.get(j).get_id()));
									send_id++;

								}

							}
						}
					}

				}

				
				IksulaPackageImpl packagedataimpl = new IksulaPackageImpl(
						AquaBookAddonsActivity.this);
				List<IksulaPackageData> list_package = packagedataimpl.getAll();

				// Packages with a non-zero quantity are sent by p_id, numbered after the tickets.
				for (int i = 0; i < list_package.size(); i++) {

					if (Constant.hashMap_package.get(list_package.get(i)
							.get_id()) != null) {

						if (Constant.hashMap_package.get(list_package.get(i)
								.get_id()) != 0) {

							builder.appendQueryParameter("commerce_product["+ send_id+"][id]", ""+ list_package.get(i).getP_id());
							Log.v("p_id_packa", ""+ list_package.get(i).getP_id());
							builder.appendQueryParameter("commerce_product["+ send_id+"][quantity]", ""+ Constant.hashMap_package.get(list_package
									.get(i).get_id()));
							send_id++;
						}
					}

				}

				
				IksulaAddonsImpl addonsdataimpl = new IksulaAddonsImpl(
						AquaBookAddonsActivity.this);
				List<IksulaAddonsData> list_addon = addonsdataimpl.getAll();

				// Add-ons are sent by aid, not p_id, with their quantity from hashMap_addons.
				for (int i = 0; i < list_addon.size(); i++) {

					if (Constant.hashMap_addons.get(list_addon.get(i)
							.get_id()) != null) {

						if (Constant.hashMap_addons.get(list_addon.get(i)
								.get_id()) != 0) {

							builder.appendQueryParameter("commerce_product["+ send_id+"][id]", ""+ list_addon.get(i).getAid());
							
							builder.appendQueryParameter("commerce_product["+ send_id+"][quantity]", ""+ Constant.hashMap_addons.get(list_addon
									.get(i).get_id()));

							// A place is sent only when both a city and a location were chosen for
							// this add-on. Names are matched through the local stores, and only
							// the first match from each lookup is used.
							if (Constant.hashMap_addons_bus_city.get(list_addon.get(i)
									.get_id()) != null
									&& Constant.hashMap_addons_bus_location.get(list_addon.get(i)
											.get_id()) != null) {
								
								IksulaLocationImpl locationimpl = new IksulaLocationImpl(AquaBookAddonsActivity.this);
								IksulaCityImpl cityimpl = new IksulaCityImpl(AquaBookAddonsActivity.this);
								
								List<IksulaCityData> list_city = cityimpl.getcityname(Constant.hashMap_addons_bus_city.get(list_addon.get(i).get_id()).trim());
					  			List<IksulaLocationData> list_location = locationimpl.getlocationname(Constant.hashMap_addons_bus_location.get(list_addon.get(i).get_id()).trim());
					  			
					  			if(list_city.size()>0&&list_location.size()>0){
									
									// place_id and location_id carry no product index, so each
									// qualifying add-on appends one more pair with the same names.
									builder.appendQueryParameter("place_id", list_location.get(0).getPlace_id()+ "");
									builder.appendQueryParameter("location_id", list_location.get(0).getLocation_id()+ "");
									Log.v("busid", list_location.get(0).getPlace_id()+ " "+ list_location.get(0).getLocation_id());
					  			}
								
							}

							// Every selected snomagica add-on sends the same single slot held in
							// Constant.Snomagica_Time_slot.
							if (list_addon.get(i).getType().equalsIgnoreCase("snomagica")) {
								Log.v("reached", Constant.Snomagica_Time_slot);
								builder.appendQueryParameter("timeslot",Constant.Snomagica_Time_slot);
							}
							
							

							// The index moves on only after the add-on's optional place and slot
							// fields have been added.
							send_id++;

						}
					}

				}
				
			} catch (Exception e2) {
				e2.printStackTrace();

			}

			String query = builder.build().getEncodedQuery();

			try {
				// The encoded form is written as UTF-8 in the request body.
				OutputStream os = conn.getOutputStream();
				BufferedWriter writer = new BufferedWriter(
						new OutputStreamWriter(os, "UTF-8"));
				writer.write(query);
				writer.flush();
				writer.close();
				os.close();

				// The connection is already open once getOutputStream has been called, so connect
				// makes no difference here.
				conn.connect();
			} catch (Exception e1) {
				e1.printStackTrace();

			}

			try {

				int HttpResult = conn.getResponseCode();
				// Only codes 400 to 499 with a body are read from the error stream. Every other
				// code goes through getInputStream().
				if (HttpResult >= 400 && HttpResult < 500 && conn.getErrorStream() != null) {
					BufferedReader br = new BufferedReader(
							new InputStreamReader((conn.getErrorStream())));
					String line = null;
					sb = new StringBuilder();

					// readLine drops line breaks, so a reply over several lines is joined into one
					// string.
					while ((line = br.readLine()) != null) {
						sb.append(line);
					}

					result = sb.toString();
					br.close();
				} else {
					BufferedReader br = new BufferedReader(
							new InputStreamReader((conn.getInputStream())));
					String line = null;
					sb = new StringBuilder();

					while ((line = br.readLine()) != null) {
						sb.append(line);
					}

					result = sb.toString();
					br.close();

				}
			} catch (IOException e) {
				// On a read failure the dialog is closed from this background thread and the
				// partial or empty text is returned.
				pDialog.dismiss();
				e.printStackTrace();
			}

			return result;
		}

		@Override
		protected void onPostExecute(String jsonText) {
			try {

				Log.i("Response_adlab_date_for_iksula_cart_validation",
						    jsonText + "  dasd");
				JSONArray jsonobj = new JSONArray(jsonText);

				String show_toast_error = jsonobj.getString(0);
				if (show_toast_error.equalsIgnoreCase("Success")) {
				  pDialog.dismiss();
				  // The date, blankAddons and the incoming btn_addon extra are passed on
				  // unchanged.
				  Intent ii = new Intent(AquaBookAddonsActivity.this, AquaBookAddYourDetailActivity.class);
				  ii.putExtra("date", getIntent().getStringExtra("date"));
				  ii.putExtra("blank_addons", blankAddons);
				  ii.putExtra("btn_addon", getIntent().getStringExtra("btn_addon"));
				  
				  startActivity(ii);
				  // Normally this screen stays in the back stack, so returning to it triggers
				  // onRestart and a rebuild. With no add-ons available there is nothing to return
				  // to, so it finishes.
				  if (blankAddons) {
					  finish();
				  }

				} else {

				  // The server's message goes into the shared dialog in Util, not this class's
				  // showDialogforCustome.
				  Util.showDialogforCustome(show_toast_error, AquaBookAddonsActivity.this);
				  pDialog.dismiss();
				}

			} catch (Exception e) {
				// A reply that is not a JSON array, or is empty, is only logged; the user sees no
				// message.
				Log.e("GetBearerTokenTask", "Error:" + e.getMessage());
				pDialog.dismiss();
			}

		}
	}

	/**
	 * Fetches the add-on catalogue for the Aqua Magica visit date and rebuilds the local store and
	 * every list from it.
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
			String result = "";
			StringBuilder sb = new StringBuilder();
			String android_id = Settings.Secure.getString(getContentResolver(),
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

			Uri.Builder builder = new Uri.Builder();

			try {
				builder.appendQueryParameter("os_version", Build.VERSION.RELEASE);
				builder.appendQueryParameter("os_name", Constant.getOSName());
				builder.appendQueryParameter("device_name", Constant.getDeviceName());
				builder.appendQueryParameter("deviceid", Constant.getDeviceId( AquaBookAddonsActivity.this));
				builder.appendQueryParameter("destination",  Constant.Aquamagica_Pass);
				builder.appendQueryParameter("date_visit", Util.convertDate1(getIntent().getStringExtra("date")));
				} catch (Exception e2) {
					e2.printStackTrace();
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
				} catch (Exception e1) {
					e1.printStackTrace();

				}

				try {

					int HttpResult = conn.getResponseCode();
					if (HttpResult >= 400 && HttpResult < 500 && conn.getErrorStream() != null) {
						BufferedReader br = new BufferedReader(
								new InputStreamReader((conn.getErrorStream())));
						String line = null;
						sb = new StringBuilder();

						while ((line = br.readLine()) != null) {
							sb.append(line);
						}

						result = sb.toString();
						br.close();
					} else {
						BufferedReader br = new BufferedReader(
								new InputStreamReader((conn.getInputStream())));
						String line = null;
						sb = new StringBuilder();

						while ((line = br.readLine()) != null) {
							sb.append(line);
						}

						result = sb.toString();
						br.close();

					}
				} catch (IOException e) {
					pDialog.dismiss();
					e.printStackTrace();
				}

				return result;
			}

		@Override
		protected void onPostExecute(String jsonText) {
			try {
				Log.i("Response_adlab_date_for_iksula_addons", jsonText);

				// A reply that is not a JSON object, such as the array sent when no add-ons exist,
				// throws here and goes to the catch at the end.
				JSONObject jobject = new JSONObject(jsonText);
				JSONObject bus_section = new JSONObject();
				// Each section is optional; a missing one leaves an empty object, which gives no
				// items. Bus, car, snomagica and express wrap their items in "data", while the
				// brunch section holds its items directly.
				try {

					bus_section = jobject.getJSONObject("addon_bus_data");
				} catch (Exception e) {
				}
				JSONObject brunch_section = new JSONObject();
				try {

					brunch_section = jobject
							.getJSONObject("addon_brunch_data");
				} catch (Exception e) {
				}
				JSONObject car_section = new JSONObject();
				try {

					car_section = jobject.getJSONObject("addon_car_data");
				} catch (Exception e) {
				}
				JSONObject snomagica_section = new JSONObject();
				try {

					snomagica_section = jobject
							.getJSONObject("addon_snomagica");
				} catch (Exception e) {
				}
				JSONObject express_section = new JSONObject();
				try {

					express_section = jobject
							.getJSONObject("addon_express");
				} catch (Exception e) {
				}
				JSONObject bus_addons = new JSONObject();
				try {

					bus_addons = bus_section.getJSONObject("data");
				} catch (Exception e) {
				}
				JSONObject car_addons = new JSONObject();
				try {

					car_addons = car_section.getJSONObject("data");
				} catch (Exception e) {
				}
				JSONObject snomagica_addons = new JSONObject();
				try {

					snomagica_addons = snomagica_section
							.getJSONObject("data");
				} catch (Exception e) {
				}
				JSONObject express_addons = new JSONObject();
				try {

					express_addons = express_section
							.getJSONObject("data");
				} catch (Exception e) {
				}
				Iterator<String> bus_keys = bus_addons.keys();
				Iterator<String> car_keys = car_addons.keys();
				Iterator<String> brunch_keys = brunch_section.keys();
				Iterator<String> snomagica_keys = snomagica_addons
						.keys();
				Iterator<String> express_keys = express_addons
						.keys();

				IksulaAddonsImpl addonsimpl = new IksulaAddonsImpl(
						AquaBookAddonsActivity.this);
				// The store is emptied before the insert so it holds only this reply. The time
				// slots are reset as well so slots from earlier fetches are not kept.
				addonsimpl.deleteAll();
				time_slot_list.clear();

				// Storing each json item in variable
				String currency_code,  title, description, img_url, place_id, plu, type, type_id_new;
				int type_id, quantity, aid;
				int addon_cost, total_addon_cost;
				ArrayList<IksulaAddonsData> arraylist = new ArrayList<IksulaAddonsData>();
				// In every section the item's key becomes its place_id and the running total
				// starts at 0. A missing field throws JSONException, which abandons the whole
				// parse and falls to the catch.
				while (bus_keys.hasNext()) {

					String j = bus_keys.next();

					JSONObject jsonObject = bus_addons
							.getJSONObject(j);

					type_id = jsonObject.getInt("type_id");
					currency_code = jsonObject.getString("currency_code");
					quantity = jsonObject.getInt("quantity");
					type = jsonObject.getString("type");
					total_addon_cost = 0;
					addon_cost = jsonObject.getInt("addon_cost");
					title = jsonObject.getString("title");
					aid = jsonObject.getInt("aid");
					description = jsonObject.getString("description");
					img_url = jsonObject.getString("img_url");
					place_id = j;

					plu = jsonObject.getString("plu");

					arraylist.add(new IksulaAddonsData(0, type_id, currency_code,
							quantity, type, total_addon_cost, addon_cost, title, aid,
							description, img_url, place_id, plu));

				}
				while (car_keys.hasNext()) {

					String j = car_keys.next();

					JSONObject jsonObject = car_addons
							.getJSONObject(j);

					type_id = jsonObject.getInt("type_id");
					currency_code = jsonObject.getString("currency_code");
					quantity = jsonObject.getInt("quantity");
					type = jsonObject.getString("type");
					total_addon_cost = 0;
					addon_cost = jsonObject.getInt("addon_cost");
					title = jsonObject.getString("title");
					aid = jsonObject.getInt("aid");
					description = jsonObject.getString("description");
					img_url = jsonObject.getString("img_url");
					place_id = j;

					plu = jsonObject.getString("plu");

					arraylist.add(new IksulaAddonsData(0, type_id, currency_code,
							quantity, type, total_addon_cost, addon_cost, title, aid,
							description, img_url, place_id, plu));

				}

				// Items here take their type from "pess_type". type_id arrives as a string and is
				// parsed to an int, so a non-numeric value throws NumberFormatException.
				while (brunch_keys.hasNext()) {
					String j = brunch_keys.next();

					JSONObject jsonObject = brunch_section
							.getJSONObject(j);

					type_id_new = jsonObject.getString("type_id");
					currency_code = jsonObject.getString("currency_code");
					quantity = jsonObject.getInt("quantity");
					type = jsonObject.getString("pess_type");
					total_addon_cost = 0;
					addon_cost = jsonObject.getInt("addon_cost");
					title = jsonObject.getString("title");
					aid = jsonObject.getInt("aid");
					description = jsonObject.getString("description");
					img_url = jsonObject.getString("img_url");
					place_id = j;

					plu = jsonObject.getString("plu");

					arraylist.add(new IksulaAddonsData(0, Integer.parseInt(type_id_new), currency_code,
							quantity, type, total_addon_cost, addon_cost, title, aid,
							description, img_url, place_id, plu));

				}

				while (snomagica_keys.hasNext()) {
					String j = snomagica_keys.next();

					JSONObject jsonObject = snomagica_addons
							.getJSONObject(j);

					type_id_new = jsonObject.getString("type_id");
					currency_code = jsonObject.getString("currency_code");
					quantity = jsonObject.getInt("quantity");
					// The type is forced to "snomagica" so getType("snomagica") finds these rows
					// whatever the server sends.
					type = "snomagica";
					total_addon_cost = 0;
					addon_cost = jsonObject.getInt("addon_cost");
					title = jsonObject.getString("title");
					aid = jsonObject.getInt("aid");
					description = jsonObject.getString("description");
					img_url = jsonObject.getString("img_url");
					place_id = j;
					plu = jsonObject.getString("plu");

					
					// Each timeslots key must be numeric, because it becomes the TimeSlotData id
					// that sets the sort order.
					JSONObject snomagica_timeslots = new JSONObject();
					try {

						snomagica_timeslots = jsonObject.getJSONObject("timeslots");
					} catch (Exception e) {
					}
					Iterator<String> snomagica_timeslot_keys = snomagica_timeslots
							.keys();
					// A scratch list reused for each snomagica item, while time_slot_list collects
					// the slots of every item one after another.
					time_slot_list_new.clear();
					while (snomagica_timeslot_keys.hasNext()) {
						String j_snow = snomagica_timeslot_keys.next();
						String time_slot = snomagica_timeslots.getString(j_snow);
						Log.v("timeslot", time_slot);
						time_slot_list_new.add(new TimeSlotData(Integer.parseInt(j_snow),time_slot));
						
					}
					
					 // time slots are shown in the order of their numeric keys
					 Collections.sort(time_slot_list_new, new TimeSlotIdComparator());
					 List<TimeSlotData> time = time_slot_list_new;
					 for(int kk=0;kk<time.size();kk++){
						 Log.v("timslot", time.get(kk).get_id()+"    "+time.get(kk).getValue());
						 time_slot_list.add(time.get(kk).getValue());
					 }

					arraylist.add(new IksulaAddonsData(0, Integer.parseInt(type_id_new), currency_code,
							quantity, type, total_addon_cost, addon_cost, title, aid,
							description, img_url, place_id, plu));

				}

				String type_id_express, express_place_id;
				while (express_keys.hasNext()) {
					String j = express_keys.next();

					JSONObject jsonObject = express_addons
							.getJSONObject(j);

					type_id_express = jsonObject.getString("type_id");
					currency_code = jsonObject.getString("currency_code");
					quantity = jsonObject.getInt("quantity");
					// Forced to "express" so the express list's getType query matches these rows.
					type = "express";
					total_addon_cost = 0;
					addon_cost = jsonObject.getInt("addon_cost");
					title = jsonObject.getString("title");
					aid = jsonObject.getInt("aid");
					description = jsonObject.getString("description");
					img_url = jsonObject.getString("img_url");
					express_place_id = j;
					plu = jsonObject.getString("plu");
					
					arraylist.add(new IksulaAddonsData(0, Integer.parseInt(type_id_express), currency_code,
							quantity, type, total_addon_cost, addon_cost, title, aid,
							description, img_url, express_place_id, plu));

				}

				// The data is read back by type after insertion, so the lists show what the store
				// returns rather than the parsed objects.
				addonsimpl.insertAll(arraylist);

				List<IksulaAddonsData> list_addon = addonsimpl
						.getType("Bus");
				List<IksulaAddonsData> list_addon_car = addonsimpl
						.getType("Car");
				List<IksulaAddonsData> list_addon_snomagica = addonsimpl
						.getType("snomagica");
				List<IksulaAddonsData> list_addon_express = addonsimpl
						.getType("express");
				// The list for every other type is read with getTypeOther, given the four type
				// names that have lists of their own.
				List<IksulaAddonsData> list_addon_brunch = addonsimpl
						.getTypeOther("Bus", "Car", "snomagica","express");
				
				listDataChild = new HashMap<String, List<String>>();
				listAdapter = new AquaAddonsExpandableListAdapter(
						AquaBookAddonsActivity.this, list_addon, listDataChild);
				listAdapter_car = new AquaAddonsExpandableListCarAdapter(
						AquaBookAddonsActivity.this, list_addon_car,
						listDataChild);
				listAdapter_brunch = new AquaAddonsExpandableListBrunchAdapter(
						AquaBookAddonsActivity.this, list_addon_brunch,
						listDataChild);

				expListView.setAdapter(listAdapter);
				Explv_pack_car.setAdapter(listAdapter_car);
				Explv_pack_brunch.setAdapter(listAdapter_brunch);
				listAdapter_snomagica = new AquaAddonsExpandableListSnomagicaAdapter(
						AquaBookAddonsActivity.this, list_addon_snomagica,
						listDataChild,time_slot_list);
				Explv_pack_snomagica.setAdapter(listAdapter_snomagica);
				
				listAdapter_brunch = new AquaAddonsExpandableListBrunchAdapter(
						AquaBookAddonsActivity.this, list_addon_express,
						listDataChild);
				Explv_pack_express.setAdapter(listAdapter_brunch);

				// The bus section is only hidden here and never set visible, while the other four
				// are shown or hidden to match their data. This leaves any hiding done by
				// setValueBottom in place.
				if (list_addon.size() > 0) {
					Util.setListViewHeight(expListView, -1);
				} else {
					rel_bus.setVisibility(View.GONE);
					expListView.setVisibility(View.GONE);
				}
				if (list_addon_car.size() > 0) {
					Util.setListViewHeight(Explv_pack_car, -1);
					rel_car.setVisibility(View.VISIBLE);
					Explv_pack_car.setVisibility(View.VISIBLE);
				} else {
					rel_car.setVisibility(View.GONE);
					Explv_pack_car.setVisibility(View.GONE);
				}
				if (list_addon_brunch.size() > 0) {
					Util.setListViewHeight(Explv_pack_brunch, -1);
					rel_brunch.setVisibility(View.VISIBLE);
					Explv_pack_brunch.setVisibility(View.VISIBLE);
				} else {
					rel_brunch.setVisibility(View.GONE);
					Explv_pack_brunch.setVisibility(View.GONE);
				}
				if (list_addon_snomagica.size() > 0) {
					Util.setListViewHeight(Explv_pack_snomagica, -1);
					rel_snomagica.setVisibility(View.VISIBLE);
					Explv_pack_snomagica.setVisibility(View.VISIBLE);
				} else {
					rel_snomagica.setVisibility(View.GONE);
					Explv_pack_snomagica.setVisibility(View.GONE);
				}
				
				if (list_addon_express.size() > 0) {
					Util.setListViewHeight(Explv_pack_express, -1);
					rel_express.setVisibility(View.VISIBLE);
					Explv_pack_express.setVisibility(View.VISIBLE);
				} else {
					rel_express.setVisibility(View.GONE);
					Explv_pack_express.setVisibility(View.GONE);
				}
				
				pDialog.dismiss();

			} catch (Exception e) {
				// the server answers with a JSON array holding a message when no add-ons are returned
				try {
					JSONArray jsonobj = new JSONArray(jsonText);

					String show_toast_error = jsonobj.getString(0);
					// No add-ons at all means nothing to choose, so the cart goes straight to
					// validation with blankAddons set.
					if(show_toast_error.contains("Addons are not available.")){
						blankAddons = true;
						boolean isNetAvailable = UtilityService.checkInternetConnection(AquaBookAddonsActivity.this);
						if (!isNetAvailable) {
							Toast.makeText(AquaBookAddonsActivity.this,R.string.internet_connection_unavailable,Toast.LENGTH_LONG).show();
						} else {
							new SendValidation().execute();
							
						}
					}
					else{
						// Any other message from the array is shown to the user in a dialog.
						Util.showDialogforCustome(show_toast_error, AquaBookAddonsActivity.this);
					}
					
				} catch (JSONException e1) {
					e1.printStackTrace();
					Toast.makeText(AquaBookAddonsActivity.this,
							"Unable to load add-ons. Please try again.",
							Toast.LENGTH_LONG).show();
				}
				pDialog.dismiss();
                Log.e("GetBearerTokenTask", "Error:" + e.getMessage());
			}

		}
	}

	/**
	 * The snomagica slot labels in sorted order, filled by SendBookingDetail and handed to the
	 * snomagica adapter both there and in onRestart.
	 */
	ArrayList<String> time_slot_list = new ArrayList<String>();
	/**
	 * Holds one snomagica item's parsed slots at a time so they can be sorted before they are
	 * copied.
	 */
	ArrayList<TimeSlotData> time_slot_list_new = new ArrayList<TimeSlotData>();
	/**
	 * Proceed clears every selected bus add-on and all bus locations, then refreshes the subtotal.
	 * Cancel collapses the bus group at pos.
	 */
	public void confirm_dialog(final int pos) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

		// Not cancelable, so the user must pick Proceed or Cancel.
		alertDialogBuilder
		.setMessage("Only one of the available add-ons can be added to your cart. Tap proceed to remove previously added bus add-on else tap cancel.")
		.setCancelable(false)
		.setPositiveButton("Proceed",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int id) {
				IksulaAddonsImpl addonsimpl = new IksulaAddonsImpl(AquaBookAddonsActivity.this);
				List<IksulaAddonsData> list_addon = addonsimpl.getType("Bus");
				// Only bus add-ons are checked here, but the whole bus location map is cleared
				// whenever any of them was selected.
				for (int i = 0; i < list_addon.size(); i++) {

					if (Constant.hashMap_addons.get(list_addon.get(i).get_id()) != null) {
						Constant.hashMap_addons_bus_location.clear();
						Constant.hashMap_addons.remove(Integer.valueOf(list_addon.get(i).get_id()));

					}

				}
				setValueBottom();
			}
		})
		.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int id) {

				// pos is a group position in the bus list, so Cancel closes the group the user had
				// just opened.
				expListView.collapseGroup(pos);
				dialog.cancel();

			}
		});

		AlertDialog alertDialog = alertDialogBuilder.create();

		alertDialog.show();

	}
	
	/**
	 * Sorts time slots by their numeric id, smallest first.
	 */
	static class TimeSlotIdComparator implements Comparator<TimeSlotData>
	{
	    public int compare(TimeSlotData p1, TimeSlotData p2)
	    {
	        int id1 = p1.get_id();
	        int id2 = p2.get_id();

	        // Compares the ids directly instead of subtracting them, so extreme ids cannot
	        // overflow. Example: ids 3 and 1 give 1, and equal ids give 0.
	        return (id1 == id2) ? 0 : (id1 > id2 ? 1 : -1);
	    }
	}

}
