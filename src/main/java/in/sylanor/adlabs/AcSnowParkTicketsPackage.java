/*
 * Runs the ticket and package selection step of snow park booking. init clears the static
 * selection maps in Constant and the promo code, then sets up a two-tab pager whose fragments fill
 * those maps and call setValueBottom to refresh the subtotal. Both the add-on button and the cart
 * bar need a network connection and a chosen slot (selectedTimeslot, an index into list_timeslots
 * from the launching intent) before they run SendValidation. SendValidation POSTs the visit date,
 * slot and chosen product ids and quantities to the cart endpoint. On a "Success" reply,
 * pass_btn_addon picks the next screen; otherwise the server's message is shown.
 */
package in.sylanor.adlabs;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.adlabs.themepark.R;
import com.android.viewpager.PagerSlidingTabStrip;

import in.sylanor.data.IksulaCityData;
import in.sylanor.data.IksulaLocationData;
import in.sylanor.data.IksulaPackageData;
import in.sylanor.data.IksulaTicketData;
import in.sylanor.data.IksulaTicketDetailData;
import in.sylanor.data.impl.IksulaCityImpl;
import in.sylanor.data.impl.IksulaLocationImpl;
import in.sylanor.data.impl.IksulaPackageImpl;
import in.sylanor.data.impl.IksulaTicketDetailImpl;
import in.sylanor.data.impl.IksulaTicketImpl;
import in.sylanor.fragment.FrSnowParkTicket;
import in.sylanor.fragment.FragmentPackage;
import in.sylanor.util.Constant;
import in.sylanor.util.CustomViewPager;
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
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AcSnowParkTicketsPackage extends FragmentActivity implements InitInterface,
		View.OnClickListener {
	private View view;
	private LayoutInflater inflater;

	private LinearLayout linear_back;
	private TextView txt_header;
	private ProgressDialog dialog = null;
	/**
	 * Static so the fragments and the static setValueBottom can reach it; it is assigned in init,
	 * so setValueBottom needs init to have run first.
	 */
	public static TextView txt_subtotal;

	private CustomViewPager pager;

	private MyPagerAdapter adapter;
	private PagerSlidingTabStrip tabs;
	public ArrayList<String> tabTitles = new ArrayList<String>();

	private static SharedPreferences mediaPrefs = null;
	/**
	 * Static like lin_cart so the fragments can reach these views; both are reassigned each time
	 * init runs.
	 */
	public static LinearLayout linAddon;
	private TextView btn_addon;
	public static LinearLayout lin_cart;
	/**
	 * The fragments set this index into list_timeslots; -1 means no slot, and both buttons refuse
	 * to validate until it is 0 or more.
	 */
	public static int selectedTimeslot = -1;
	/**
	 * Taken from the "timeslot_list" extra of the launching intent.
	 */
	public static ArrayList<String> list_timeslots;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_snow_park_tickets_package);
		init();
		setListener();
		Util.anaylic(this, Constant.Analyticas_Activity, Constant.Analyticas_name_snow_park
				+ "Book Tickets - Ticket selections");
		Constant constant = new Constant();
		constant.AddImpression(Constant.ee_funnel_ticket_search,
				Constant.ee_funnel_ticket_search, Constant.ee_brand_snow_park, this,
				Constant.Analyticas_name_snow_park + "Book Tickets - Tickets Selection");
	}

	@Override
	public void init() {
		getActionBar().hide();
		// pDialog is the dialog SendValidation shows and dismisses; it is created here, before any
		// click can start the task.
		pDialog = new ProgressDialog(this);
		dialog = new ProgressDialog(this);
		mediaPrefs = getSharedPreferences("Adlabs", MODE_PRIVATE);
		// Clears selections and the promo code left by an earlier visit. This runs before the
		// pager adapter creates the fragments, so they start from empty maps.
		Constant.hashMap.clear();
		Constant.hashMap_total.clear();
		Constant.hashMap_package.clear();
		Constant.hashMap_total_package.clear();
		Constant.hashMap_book_data.clear();
		Constant.hashMap_addons_bus_location.clear();
		Constant.hashMap_addons_bus_city.clear();
		Constant.hashMap_addons.clear();
		Constant.hashMap_total_addons.clear();
		Constant.promo_code = "";
		selectedTimeslot = -1;

		txt_header = (TextView) findViewById(R.id.txt_header);
		linear_back = (LinearLayout) findViewById(R.id.linear_back);
		txt_header.setText("Select Tickets");
		btn_addon = (TextView) findViewById(R.id.btn_addon);
		linAddon = (LinearLayout) findViewById(R.id.lin_add);
		lin_cart = (LinearLayout) findViewById(R.id.lin_cart);
		txt_subtotal = (TextView) findViewById(R.id.txt_subtotal);
		// The add-on bar starts hidden.
		linAddon.setVisibility(View.GONE);

		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		pager = (CustomViewPager) findViewById(R.id.pager);
		adapter = new MyPagerAdapter(getSupportFragmentManager());

		pager.setAdapter(adapter);
		tabs.setViewPager(pager);
		list_timeslots = getIntent().getStringArrayListExtra("timeslot_list");

	}
	@Override
	public void setListener() {
		linear_back.setOnClickListener(this);
		btn_addon.setOnClickListener(this);
		lin_cart.setOnClickListener(this);
	}

	public class MyPagerAdapter extends FragmentPagerAdapter {

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
			// The list is cleared first so that a new adapter still has exactly two titles;
			// getCount returns this size, which keeps the tabs in step with getItem's indices 0
			// and 1.
			tabTitles.clear();
			tabTitles.add("TICKETS");
			tabTitles.add("PACKAGES");
		}

		@Override
		public Fragment getItem(int index) {

			switch (index) {
			case 0:
				return new FrSnowParkTicket();

			case 1:
				return new FragmentPackage();
			}
			// Only indices 0 and 1 produce a page; any other index gives null.
			return null;
		}

		@Override
		public CharSequence getPageTitle(int position) {

			return tabTitles.get(position);

		}

		@Override
		public int getCount() {
			return tabTitles.size();
		}

	}
	/**
	 * Builds page 0 or 1 through the fragments' newInstance factories, passing the id; other page
	 * numbers give null.
	 */
	public Fragment newPageFragment(int page, int id) {
		switch (page) {
		case 0:
			Log.e("click2", "111");
			return FrSnowParkTicket.newInstance(id);
		case 1:
			return FragmentPackage.newInstance(id);
		}
		return null;
	}
	@Override
	public void onClick(View v) {
		// Connectivity is checked once per click, before the branch is chosen.
		boolean isNetAvailable = UtilityService.checkInternetConnection(this);
		switch (v.getId()) {
		case R.id.linear_back:
			Intent ii = new Intent(new Intent(AcSnowParkTicketsPackage.this,
					AcSnowParkSelectDate.class));
			ii.putExtra("from", "ticket_package");
			// finish closes this screen and returns to the activity beneath it.
			finish();
			break;
		case R.id.btn_addon:
			// Records which control started validation; onPostExecute reads it after a "Success"
			// reply, and "No" leads to the add-ons screen.
			pass_btn_addon = "No";
			if (!isNetAvailable) {
				Toast.makeText(
						AcSnowParkTicketsPackage.this,
						getResources().getString(R.string.internet_connection_unavailable),
						Toast.LENGTH_LONG).show();
			} else {
				// -1 means no slot is selected.
				if(selectedTimeslot>=0)
					new SendValidation().execute();	
				else{
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AcSnowParkTicketsPackage.this);
					 alertDialogBuilder.setMessage("Please select a time slot");
					 
					 alertDialogBuilder.setPositiveButton("OK",new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) { }
						});
					 AlertDialog alertDialog = alertDialogBuilder.create();
					 alertDialog.show();

				}
			}
			break;
		case R.id.lin_cart:
			// "Yes" makes a successful validation open the user details screen.
			pass_btn_addon = "Yes";
			if (!isNetAvailable) {
				Toast.makeText(
						AcSnowParkTicketsPackage.this,
						getResources().getString(R.string.internet_connection_unavailable),
						Toast.LENGTH_LONG).show();
			} else if (selectedTimeslot < 0) {
				Util.showDialogforCustome("Please select a time slot", AcSnowParkTicketsPackage.this);
			} else {
				new SendValidation().execute();
			}
			break;
		}
	}
	/**
	 * Adds every value in hashMap_total (tickets) and hashMap_total_package (packages); for
	 * example, ticket totals 500 and 300 plus a package total of 1200 show "2000 INR". The slot
	 * label is shown only while the sum is above zero, which needs
	 * FrSnowParkTicket.tvSnowParkTimeslots to be set.
	 */
	public static void setValueBottom(boolean date_value) {
		int total_price = 0;

		for (Map.Entry<Integer, Integer> entry : Constant.hashMap_total.entrySet()) {
			total_price = total_price + entry.getValue();
		}

		for (Map.Entry<Integer, Integer> entry : Constant.hashMap_total_package.entrySet()) {
			total_price = total_price + entry.getValue();
		}
			
			txt_subtotal.setText(total_price + " INR");
			
		if (total_price > 0) {
			FrSnowParkTicket.tvSnowParkTimeslots.setVisibility(View.VISIBLE);
		} else {
			FrSnowParkTicket.tvSnowParkTimeslots.setVisibility(View.GONE);
		}
	}
	@Override
	protected void onRestart() {
		// The maps are static and shared with later screens, so the subtotal is recomputed when
		// the user comes back to this screen.
		setValueBottom(true);
		super.onRestart();
	}

	ProgressDialog pDialog;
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
		protected String doInBackground(String... args) {

			StringBuffer chaine = new StringBuffer("");
			String android_id = Settings.Secure.getString(AcSnowParkTicketsPackage.this
					.getContentResolver(), Settings.Secure.ANDROID_ID);
			Log.v("andrid", android_id);
			URL url = null;
			try {
				url = new URL(Constant.SERVER_URL_Iksula_cart);
			} catch (MalformedURLException e2) {
				e2.printStackTrace();
			}
			HttpURLConnection conn = null;
			try {
				conn = (HttpURLConnection) url.openConnection();
				// Connect and read timeouts are 240000 ms each, that is four minutes.
				conn.setReadTimeout(240000 /* milliseconds */);
				conn.setConnectTimeout(240000 /* milliseconds */);
				conn.setRequestMethod("POST");
				// The body is form-encoded; the Uri.Builder below collects the fields, and
				// getEncodedQuery turns them into a "key=value&key=value" string.
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				conn.setDoInput(true);
				conn.setDoOutput(true);
			} catch (IOException e1) {
				e1.printStackTrace();
			}

			Uri.Builder builder = new Uri.Builder();
			try {
				builder.appendQueryParameter("os_version", Build.VERSION.RELEASE);
				builder.appendQueryParameter("os_name", Constant.getOSName());
				builder.appendQueryParameter("device_name", Constant.getDeviceName());
				builder.appendQueryParameter("deviceid",
						Constant.getDeviceId(AcSnowParkTicketsPackage.this));
				// One day is sent, with the same date as both visit and departure date.
				builder.appendQueryParameter("total_day", "1");
				builder.appendQueryParameter("field_visit_date", Util
						.convertDate1(getIntent().getStringExtra("date")));
				builder.appendQueryParameter("field_departure_date", Util
						.convertDate1(getIntent().getStringExtra("date")));
				builder.appendQueryParameter("field_evt_res_business_unit",
						Constant.Snow_Park_Destination);
				// Needs a valid index; both click paths start the task only when selectedTimeslot
				// is 0 or more.
				builder.appendQueryParameter("timeslot", list_timeslots.get(selectedTimeslot));
				builder.appendQueryParameter("mobile_number", mediaPrefs.getString(
						"SharedPreferences_Book_Phone", ""));
				builder.appendQueryParameter("review_flag", "0");
			

				// send_id numbers the commerce_product entries from 0 and goes up by one per
				// product sent.
				int send_id = 0;
				IksulaTicketImpl ticketdataimpl = new IksulaTicketImpl(
						AcSnowParkTicketsPackage.this);
				List<IksulaTicketData> list_ticket_a = ticketdataimpl.getAll();
				IksulaTicketDetailImpl detaildataimpl = new IksulaTicketDetailImpl(
						AcSnowParkTicketsPackage.this);
				Log.v("p_id", Util.convertDate1(getIntent().getStringExtra("date")) + "   "
						+ getIntent().getStringExtra("date"));
				// A ticket type counts only when its total in hashMap_total is present and
				// non-zero; then each of its detail rows with a quantity in hashMap (keyed by
				// detail id) is sent. For example, rows with quantities 2 and 1 give
				// commerce_product[0] with quantity 2 and commerce_product[1] with quantity 1.
				for (int i = 0; i < list_ticket_a.size(); i++) {
					List<IksulaTicketDetailData> list_ticket_detail = detaildataimpl
							.getSelected(list_ticket_a.get(i).getT_term());
					if (Constant.hashMap_total.get(list_ticket_a.get(i).get_id()) != null) {
						if (Constant.hashMap_total.get(list_ticket_a.get(i).get_id()) != 0) {
							for (int j = 0; j < list_ticket_detail.size(); j++) {

								if (Constant.hashMap.get(list_ticket_detail.get(j).get_id()) != null) {
									builder.appendQueryParameter("commerce_product["
											+ send_id + "][id]",
											list_ticket_detail.get(j).getP_id() + "");
									Log.v("p_id",
											list_ticket_detail.get(j).getP_id() + "");
									builder.appendQueryParameter(
											"commerce_product[" + send_id + "][quantity]",
											Constant.hashMap.get(list_ticket_detail.get(j).get_id())
													+ "");
									send_id++;
								}
							}
						}
					}
				}
				IksulaPackageImpl iksulapakageimpl = new IksulaPackageImpl(
						AcSnowParkTicketsPackage.this);
				// Package entries are numbered on after the ticket entries.
				int send_id_2 = send_id;
				List<IksulaPackageData> list_package = iksulapakageimpl.getAll();
				// Each package with a non-zero quantity adds an optional car add-on entry, an
				// optional bus add-on entry, then the package entry itself, each with the package
				// quantity. For example, starting at send_id 2, a package with car and bus and
				// quantity 3 fills entries 2, 3 and 4, all with quantity 3.
				for (int i = 0; i < list_package.size(); i++) {
					if (Constant.hashMap_package.get(list_package.get(i).get_id()) != null) {
						if (Constant.hashMap_package.get(list_package.get(i).get_id()) != 0) {
							// A non-numeric flag throws, and the outer catch then stops building
							// parameters, so the request carries only the fields appended before
							// that point.
							if (Integer.parseInt(list_package.get(i).getCar_exists()) > 0) {
								Log.v("carrrr", list_package.get(i).getCar_addon_detail());
								// The add-on detail is stored as a JSON string; only its
								// "addon_id" field is sent.
								JSONObject jobject = new JSONObject(list_package.get(i)
										.getCar_addon_detail());
								builder.appendQueryParameter("commerce_product[" + send_id_2
										+ "][id]", "" + jobject.getString("addon_id"));
								builder.appendQueryParameter("commerce_product[" + send_id_2
										+ "][quantity]",
										Constant.hashMap_package.get(list_package.get(i).get_id())
												+ "");
								send_id_2++;
							}
							if (Integer.parseInt(list_package.get(i).getBus_exists()) > 0) {
								JSONObject jobject = new JSONObject(list_package.get(i)
										.getBus_addon_detail()

								);
								builder.appendQueryParameter("commerce_product[" + send_id_2
										+ "][id]", "" + jobject.getString("addon_id"));
								builder.appendQueryParameter("commerce_product[" + send_id_2
										+ "][quantity]",
										Constant.hashMap_package.get(list_package.get(i).get_id())
												+ "");
								send_id_2++;

								// place_id and location_id are sent only when both a city and a
								// location are chosen for this package and both names match stored
								// rows; the first matching location is used.
								if (Constant.hashMap_addons_bus_city.get(list_package.get(i)
										.get_id()) != null
										&& Constant.hashMap_addons_bus_location.get(list_package
												.get(i).get_id()) != null) {

									Log.v("buss",
											Constant.hashMap_addons_bus_city.get(list_package.get(
													i).get_id()));
									IksulaLocationImpl locationimpl = new IksulaLocationImpl(
											AcSnowParkTicketsPackage.this);
									IksulaCityImpl cityimpl = new IksulaCityImpl(
											AcSnowParkTicketsPackage.this);
									List<IksulaCityData> list_city = cityimpl
											.getcityname(Constant.hashMap_addons_bus_city.get(
													list_package.get(i).get_id()).trim());
									List<IksulaLocationData> list_location = locationimpl
											.getlocationname(Constant.hashMap_addons_bus_location
													.get(list_package.get(i).get_id()).trim());
									if (list_city.size() > 0 && list_location.size() > 0) {
										builder.appendQueryParameter("place_id",
												list_location.get(0).getPlace_id() + "");
										builder.appendQueryParameter("location_id",
												list_location.get(0).getLocation_id() + "");
										Log.v("busid",
												list_location.get(0).getPlace_id() + " "
														+ list_location.get(0).getLocation_id());
									}

								}

							}

							// The package's own product entry always comes after its add-on
							// entries.
							builder.appendQueryParameter("commerce_product[" + send_id_2 + "][id]",
									list_package.get(i).getP_id() + "");
							Log.v("p_id_packa", list_package.get(i).getP_id() + "");
							builder.appendQueryParameter("commerce_product[" + send_id_2
									+ "][quantity]",
									Constant.hashMap_package.get(list_package.get(i).get_id()) + "");

							send_id_2++;

						}
					}
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}

			// getEncodedQuery percent-encodes the keys, so the brackets in commerce_product[n][id]
			// go out encoded.
			String query = builder.build().getEncodedQuery();

			try {

				OutputStream os = conn.getOutputStream();
				BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
				writer.write(query);
				writer.flush();
				writer.close();
				os.close();

				conn.connect();
			} catch (Exception e) {
				e.printStackTrace();
			}
			BufferedReader reader = null;
			String result = "";
			String line = null;
			StringBuilder sb = new StringBuilder();
			try {
				int responseCode = conn.getResponseCode();

				// 4xx replies with a body are read from the error stream so the server's message
				// body can still be parsed.
				if (responseCode >= 400 && responseCode < 500 && conn.getErrorStream() != null) {
					reader = new BufferedReader(new InputStreamReader(conn.getErrorStream()));
				} else {
					reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
				}
				while ((line = reader.readLine()) != null) {
					sb.append(line);
				}
				result = sb.toString();
				reader.close();
			} catch (IOException e) {
				// If reading fails, the dialog is closed here and an empty result is returned,
				// which onPostExecute cannot parse, so it shows "Parse error".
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
					// Disconnecting after each request frees the connection whether or not reading
					// succeeded.
					conn.disconnect();
				}
			}

			return result;
		}

		@Override
		protected void onPostExecute(String json_result) {
			try {
				Log.i("Response_adlab_date_for_iksula_cart_valid", json_result + "  dasd");
				// The reply must be a JSON array whose first element is the status; "Success" is
				// matched ignoring case, and any other string is shown to the user as the error
				// message.
				JSONArray array_view = new JSONArray(json_result);
				String show_toast_error = array_view.getString(0);
				if (show_toast_error.equalsIgnoreCase("Success")) {
					pDialog.dismiss();
					if (pass_btn_addon.equals("No")) {
						Intent ii = new Intent(AcSnowParkTicketsPackage.this,
								AcSnowParkAddons.class);
						ii.putExtra("date", getIntent().getStringExtra("date"));
						// The slot goes under "mytimeslot" for the add-ons screen but under
						// "timeslot" for the user details screen.
						ii.putExtra("mytimeslot",list_timeslots.get(selectedTimeslot));
						ii.putExtra("btn_addon", "No");
						startActivity(ii);
					} else {
						Intent ic = new Intent(AcSnowParkTicketsPackage.this,
								AcSnowparkUserDetails.class);
						ic.putExtra("date", getIntent().getStringExtra("date"));
						ic.putExtra("timeslot", list_timeslots.get(selectedTimeslot));
						ic.putExtra("btn_addon", "Yes");
						startActivity(ic);
					}

				} else {

					Util.showDialogforCustome(show_toast_error, AcSnowParkTicketsPackage.this);
					pDialog.dismiss();
				}
			} catch (Exception e) {
				// Any parsing failure, such as an empty or non-array reply, ends here with a short
				// toast.
				pDialog.dismiss();
				Toast.makeText(getApplicationContext(), "Parse error", Toast.LENGTH_SHORT).show();
				Log.e("GetBearerTokenTask", "Error:" + e.getMessage());
			}
		}
	}
	/**
	 * Stays empty until one of the two controls is clicked; onPostExecute compares it with "No".
	 */
	String pass_btn_addon = "";
}
