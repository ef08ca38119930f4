/*
 * Lets the user pick a visit date for snow park tickets, then fetches and stores the ticket offer
 * for that date. A date comes from a tap on the month grid or from one of three quick picks:
 * today, coming Saturday or coming Sunday. Each pick writes the date to pass_date in dd/MM/yyyy
 * form, checks connectivity and starts SendBookingDetail. That task posts device details,
 * destination and date to the search URL, reads the JSON reply, and replaces the local package,
 * ticket and ticket-detail tables with its contents. It then opens AcSnowParkTicketsPackage with
 * the date and time slots. booking_calendar is shared by the month buttons and the grid builder,
 * which always leaves it on day 1 of the shown month.
 */
package in.sylanor.adlabs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.adlabs.themepark.R;

import in.sylanor.adapter.CalAdapter;
import in.sylanor.adapter.PdateAdapter;
import in.sylanor.data.IksulaPackageData;
import in.sylanor.data.IksulaTicketData;
import in.sylanor.data.IksulaTicketDetailData;
import in.sylanor.data.PeakDayData;
import in.sylanor.data.impl.IksulaPackageImpl;
import in.sylanor.data.impl.IksulaTicketDetailImpl;
import in.sylanor.data.impl.IksulaTicketImpl;
import in.sylanor.data.impl.PeakDayImpl;
import in.sylanor.util.Constant;
import in.sylanor.util.ExpandableHeightGridView;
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
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AcSnowParkSelectDate extends Activity implements InitInterface, View.OnClickListener {

	private ImageButton imgpremonthm, imgnextmonth;
	private TextView txtmonth, txttoday, txttomorrow, txtsunday, txt_header;
	private GridView calendarView;
	private View view;
	/**
	 * Static, so every instance shares it; init reassigns it on each creation to the "Adlabs"
	 * private preferences.
	 */
	private static SharedPreferences mediaPrefs = null;
	private LayoutInflater inflater;
	private static final String dateTemplate = "MMMM yyyy";
	private RelativeLayout rel_month;
	private LinearLayout linear_back;
	private ProgressDialog dialog = null;
	/**
	 * Month shown in the grid, held at day 1 between builds; the previous and next buttons shift
	 * it by one month before rebuilding.
	 */
	@SuppressLint("NewApi")
	private Calendar booking_calendar;
	/**
	 * One string per grid cell, in grid order: "" for leading padding cells, otherwise the day
	 * number, a dash and the full dd/MM/yyyy date.
	 */
	List<String> cal_data;
	ExpandableHeightGridView grid_pick_day;
	PdateAdapter adapterPeack;
	public List<PeakDayData> peakData;
	ProgressDialog pDialog;

	/**
	 * The three quick-pick dates are kept in "dd MMMM yyyy" form and turned into dd/MM/yyyy by
	 * convertDate_SHOW when tapped.
	 */
	String todayAsString;
	String comingSaturdayAsString;
	String coming_sunday;
	/**
	 * pass_date is written on the UI thread before SendBookingDetail starts and read by it, both
	 * in the request and in the extras of the next screen.
	 */
	private String pass_date = "", from = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_snow_park_select_date);
		init();
		setListener();

		Util.anaylic(this, Constant.Analyticas_Activity,
				Constant.Analyticas_name_snow_park +"Book Tickets - Select Date");

		// A view holds one click listener, so this replaces the one setListener attached to this
		// button; onClick has no case for it.
		imgpremonthm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Steps back from day 1 of the shown month; setGridCellAdapterToDate then rebuilds
				// and resets the calendar to day 1.
				booking_calendar.add(Calendar.MONTH, -1);
				setGridCellAdapterToDate();

			}
		});

		calendarView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				Log.e("dddd", cal_data.get(position));

				// Padding cells hold "", so taps on them do nothing.
				if (cal_data.get(position).length() > 0) {

					// Splitting at "-" gives the day number and the dd/MM/yyyy date, which is the
					// part used from here on.
					String dayParts[] = cal_data.get(position).split("-");
					String s = dayParts[0];
					String pickedDate = dayParts[1];

					long milliseconds = 0;
					long millisecondsNow = 0;

					// compare the picked date with today's date
					Date date;
					try {

						date = new SimpleDateFormat("dd/MM/yyyy",
								Locale.ENGLISH).parse(pickedDate);

						// Today is formatted without time and parsed back, so both values are
						// midnight and a pick of today passes the check below.
						String todate = getDate(new Date().getTime(),
								"dd/MM/yyyy");

						Date date1 = new SimpleDateFormat("dd/MM/yyyy",
								Locale.ENGLISH).parse(todate);

						milliseconds = date.getTime();
						millisecondsNow = date1.getTime();

					} catch (ParseException e1) {
						e1.printStackTrace();
					}

					// Only dates from today on start a search; taps on past days are ignored
					// without a message.
					if (millisecondsNow <= milliseconds) {
						// A grid tap stores the visit date at once; every pick stores it again
						// once the search succeeds.
						Util.storeStateOfString(mediaPrefs,
								"SharedPreferences_Visit_Date",
								pickedDate);
						// Must be set before execute, because doInBackground reads pass_date for
						// the request.
						pass_date = pickedDate;
						boolean cd = UtilityService
								.checkInternetConnection(AcSnowParkSelectDate.this);
						if (cd == false) {

							Toast.makeText(AcSnowParkSelectDate.this,
									R.string.internet_connection_unavailable,
									Toast.LENGTH_LONG).show();
						} else {
							
							new SendBookingDetail().execute();
						}

					}

				}

			}
		});
	}

	@Override
	public void init() {
		
		// A "noti_msg" extra, when present, is shown as a notification before the screen is built.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			String datas = extras.getString("noti_msg");

			if (datas != null) {
				Constant.showNotification(AcSnowParkSelectDate.this, datas);
			}

		}
		
		try {
			// getStringExtra returns null when no "from" extra was passed, so the back handling
			// checks from for null.
			from = getIntent().getStringExtra("from");
		} catch (Exception e) {
			e.printStackTrace();
			from = "";
		}
		
		getActionBar().hide();
		dialog = new ProgressDialog(AcSnowParkSelectDate.this);
		
		pDialog = new ProgressDialog(AcSnowParkSelectDate.this);

		// Must run before any pick, since grid taps and onPostExecute store the visit date here.
		mediaPrefs = getSharedPreferences("Adlabs", MODE_PRIVATE);

		txt_header = (TextView) findViewById(R.id.txt_header);
		linear_back = (LinearLayout) findViewById(R.id.linear_back);

		txt_header.setText("Select Date");

		calendarView = (GridView) findViewById(R.id.calendar);
		grid_pick_day = (ExpandableHeightGridView) findViewById(R.id.grid_pick_day);

		imgpremonthm = (ImageButton) findViewById(R.id.imgpremonth);
		imgnextmonth = (ImageButton) findViewById(R.id.imgnextmonth);

		txtmonth = (TextView) findViewById(R.id.txtmonth);
		txttoday = (TextView) findViewById(R.id.txttoday);
		txttomorrow = (TextView) findViewById(R.id.txttomorrow);
		txtsunday = (TextView) findViewById(R.id.txtsunday);

		rel_month = (RelativeLayout) findViewById(R.id.rel_month);

		// The text views must be found before setDates and the grid build, which write into them.
		booking_calendar = Calendar.getInstance(Locale.getDefault());
		txtmonth.setText(DateFormat.format(dateTemplate,
				booking_calendar.getTime()));
		
		setDates();
		setGridCellAdapterToDate();
		
		// Peak days are read from local storage, not from the network, and shown in a second grid.
		PeakDayImpl allimpl = new PeakDayImpl(this);
		peakData = allimpl.getAll();

		adapterPeack = new PdateAdapter(AcSnowParkSelectDate.this, peakData);
		grid_pick_day.setAdapter(adapterPeack);
		grid_pick_day.setExpanded(true);

	}

	/**
	 * Builds cal_data for the month of booking_calendar in a Monday-first layout and sets it as
	 * the grid adapter. startday counts the weekday of the next cell (2 is Monday, wrapping from 7
	 * to 1), so padding is only added before day 1. For a month that starts on a Wednesday
	 * (DAY_OF_WEEK 4), two "" cells are added for Monday and Tuesday before "1-".
	 */
	private void setGridCellAdapterToDate() {

		cal_data = new ArrayList<String>();
		Calendar cal = booking_calendar;
		// cal is the same object as booking_calendar, so the walk below moves the shared calendar
		// too.
		cal.set(Calendar.DATE, 1);
		int startday = 2;
		int myMonth = cal.get(Calendar.MONTH);
		txtmonth.setText(DateFormat.format(dateTemplate, cal.getTime()));

		int start_week = 1;

		while (myMonth == cal.get(Calendar.MONTH)) {

			int day = cal.get(Calendar.DAY_OF_WEEK);
			while (day != startday) {
				cal_data.add("");
				startday++;
				if (startday > 7) {
					startday = 1;

				}
			}

			SimpleDateFormat sdf1 = new SimpleDateFormat("dd/MM/yyyy",
					Locale.ENGLISH);
			SimpleDateFormat sdf = new SimpleDateFormat("d", Locale.ENGLISH);

			// Day 5 of the month becomes "5-" followed by the date in dd/MM/yyyy form; the grid
			// tap handler splits on that dash.
			cal_data.add(sdf.format(cal.getTime()) + "-"
					+ sdf1.format(cal.getTime()));
			startday++;
			if (startday > 7) {
				startday = 1;
				start_week++;

			}
			// The loop ends once this step crosses into the next month, leaving the calendar on
			// day 1 of that month.
			cal.add(Calendar.DATE, 1);
		}

		CalAdapter ca = new CalAdapter(AcSnowParkSelectDate.this, cal_data);
		calendarView.setAdapter(ca);

		// Moves the calendar back from the next month to day 1 of the month just built, so a later
		// plus or minus one month is measured from the shown month.
		booking_calendar.add(Calendar.MONTH, -1);
		booking_calendar.set(Calendar.DATE, 1);

	}

	/**
	 * Fills the three quick-pick labels and their date strings in "dd MMMM yyyy" form with English
	 * month names.
	 */
	private void setDates() {

		Calendar calendar = Calendar.getInstance();

		Date today = calendar.getTime();

		// From here calendar holds tomorrow; the Sunday search below starts from this day.
		calendar.add(Calendar.DAY_OF_YEAR, 1);
		calendar.getTime();
		
		
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMMM yyyy",
				Locale.ENGLISH);
		todayAsString = dateFormat.format(today);
		txttoday.setText("TODAY" + "\n" + todayAsString);
		
		// Setting SUNDAY stays inside the week of Locale.US, which starts on Sunday, and adding 6
		// gives the Saturday of the current week.
		Calendar myc = Calendar.getInstance(Locale.US);

		myc.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
		myc.set(Calendar.HOUR_OF_DAY, 0);
		myc.set(Calendar.MINUTE, 0);
		myc.set(Calendar.SECOND, 0);
		SimpleDateFormat df = new SimpleDateFormat("dd MMMM yyyy",
				Locale.ENGLISH);
		myc.add(Calendar.DATE, 6); // Coming Saturday
		comingSaturdayAsString = df.format(myc.getTime());

		txttomorrow.setText("COMING SATURDAY" + "\n" + comingSaturdayAsString);

		// Moves to the Sunday of the week that holds tomorrow, with weeks as defined by the
		// default locale, at midnight. If that is earlier than now, a week is added. In a
		// Sunday-first week with today a Wednesday, that Sunday is three days back, so seven days
		// are added to reach the next one.
		calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);

		if (calendar.getTime().before(today)) {
			calendar.add(Calendar.DATE, 7);
		}
		
		System.out.println(dateFormat.format(calendar.getTime()));

		coming_sunday = dateFormat.format(calendar.getTime());
		txtsunday.setText("COMING SUNDAY" + "\n"
				+ dateFormat.format(calendar.getTime()));

	}

	@Override
	public void setListener() {
		imgpremonthm.setOnClickListener(this);
		imgnextmonth.setOnClickListener(this);

		txttoday.setOnClickListener(this);
		txttomorrow.setOnClickListener(this);
		txtsunday.setOnClickListener(this);
		linear_back.setOnClickListener(this);

	}

	/**
	 * Connectivity is checked once up front for every click, including month and back buttons,
	 * where the result is unused.
	 */
	@Override
	public void onClick(View v) {

		boolean cd = UtilityService.checkInternetConnection(AcSnowParkSelectDate.this);

		switch (v.getId()) {

		case R.id.txttoday:
			pass_date = convertDate_SHOW(todayAsString);

			if (cd == false) {

				Toast.makeText(this, R.string.internet_connection_unavailable,
						Toast.LENGTH_LONG).show();
			} else {

				new SendBookingDetail().execute();
			}

			break;

		case R.id.txttomorrow:
			pass_date = convertDate_SHOW(comingSaturdayAsString);

			if (cd == false) {

				Toast.makeText(this, R.string.internet_connection_unavailable,
						Toast.LENGTH_LONG).show();
			} else {

				new SendBookingDetail().execute();
			}

			break;

		case R.id.txtsunday:
			pass_date = convertDate_SHOW(coming_sunday);

			if (cd == false) {

				Toast.makeText(this, R.string.internet_connection_unavailable,
						Toast.LENGTH_LONG).show();
			} else {

				new SendBookingDetail().execute();
			}
			break;

		case R.id.imgnextmonth:
			booking_calendar.add(Calendar.MONTH, 1);
			setGridCellAdapterToDate();

			break;

		case R.id.linear_back:
			
			// All routes close this screen; only "cart" first opens BookMainActivity. A null or
			// unknown "from" just finishes.
			if (from != null && (from.equals("snow_home") || from == "snow_home")) {
				
				finish();

			} else if (from != null && (from.equals("cart") || from == "cart")) {

				Intent i = new Intent(AcSnowParkSelectDate.this,
						BookMainActivity.class);
				startActivity(i);
				finish();

			}else if (from != null && (from.equals("ticket_package") || from == "ticket_package")) {

				finish();

			}else{
				finish();
			}

			break;

		default:
			break;
		}

	}

	/**
	 * Converts a "dd MMMM yyyy" string with English month names to dd/MM/yyyy; returns "" if
	 * parsing fails.
	 */
	private String convertDate_SHOW(String date) {

		String s = "";

		try {

			SimpleDateFormat dt = new SimpleDateFormat("dd MMMM yyyy",
					Locale.ENGLISH);
			Date d = dt.parse(date);

			SimpleDateFormat dt1 = new SimpleDateFormat("dd/MM/yyyy",
					Locale.ENGLISH);
			s = dt1.format(d);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return s;
	}

	/**
	 * Formats an instant in the given pattern with English names, using the calendar of the
	 * default time zone.
	 */
	public static String getDate(long milliSeconds, String dateFormat) {
		// Create a DateFormatter object for displaying date in specified
		// format.
		SimpleDateFormat formatter = new SimpleDateFormat(dateFormat,
				Locale.ENGLISH);

		// Create a calendar object that will convert the date and time value in
		// milliseconds to date.
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(milliSeconds);
		return formatter.format(calendar.getTime());
	}

	/**
	 * Runs the date search: shows pDialog, posts the form in the background, then parses and
	 * stores the reply on the UI thread and moves on, or shows an error. pDialog is dismissed on
	 * every path through onPostExecute.
	 */
	protected class SendBookingDetail extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {

			super.onPreExecute();

			// Cancelable, so the user can dismiss the wait dialog while the request keeps running.
			pDialog.setMessage("Please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(true);
			pDialog.show();

		}

		@Override
		protected String doInBackground(String... params) {

			Log.v("time_start_search", "start");
			new StringBuffer("");

			Settings.Secure.getString(
					AcSnowParkSelectDate.this.getContentResolver(),
					Settings.Secure.ANDROID_ID);

			URL url = null;

			try {

				url = new URL(Constant.SERVER_URL_Iksula_search);

			} catch (MalformedURLException e) {
				e.printStackTrace();
			}

			HttpURLConnection conn = null;
			try {
				conn = (HttpURLConnection) url.openConnection();
				// Both timeouts are 240000 ms, four minutes each for connecting and for reading.
				conn.setReadTimeout(240000 /* milliseconds */);
				conn.setConnectTimeout(240000 /* milliseconds */);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded");
				conn.setDoInput(true);
				conn.setDoOutput(true);
			} catch (IOException e) {
				e.printStackTrace();
			}

			// Form fields go into a Uri builder only to get them percent-encoded as
			// "name=value&name=value".
			Uri.Builder builder = new Uri.Builder();
			try {
				builder.appendQueryParameter("os_version",
						Build.VERSION.RELEASE);
				builder.appendQueryParameter("os_name", Constant.getOSName());
				builder.appendQueryParameter("device_name",
						Constant.getDeviceName());
				builder.appendQueryParameter("deviceid",
						Constant.getDeviceId(AcSnowParkSelectDate.this));
				builder.appendQueryParameter("destination",
						Constant.Snow_Park_Destination);
				builder.appendQueryParameter("date_visit", Util.convertDate1(pass_date));

			} catch (Exception e) {
				e.printStackTrace();
			}

			// The encoded query is written as the POST body in UTF-8, so all fields travel in the
			// body, not in the URL.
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
			BufferedReader br = null;
			int resposecode;
			StringBuilder sb = new StringBuilder();

			try {
				resposecode = conn.getResponseCode();

				// Only 400 to 499 with a body read the error stream; for 5xx getInputStream throws,
				// and "" is returned.
				if (resposecode >= 400 && resposecode < 500 && conn.getErrorStream() != null) {

					br = new BufferedReader(new InputStreamReader(
							conn.getErrorStream()));

				} else {

					br = new BufferedReader(new InputStreamReader(
							conn.getInputStream()));

				}

				String inputLine;
				while ((inputLine = br.readLine()) != null) {
					sb.append(inputLine);
				}

				result = sb.toString();
				br.close();

				return result;

			} catch (IOException e) {
				// On an IOException the reader is closed by finally and result stays "", which
				// onPostExecute cannot parse as an object.
				pDialog.dismiss();
				e.printStackTrace();
			} finally {
				if (br != null) {
					try {
						br.close();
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

		/**
		 * Expects a JSON object whose "package", "ticket" and "snomagica_timeslots" entries are
		 * optional and each default to empty. Any other failure lands in the outer catch.
		 */
		@Override
		protected void onPostExecute(String jsonText) {

			JSONObject jobject;
			try {
				Log.i("Response_adlab_date_for_iksula", jsonText);
				Log.v("time_end_search", "end");

				jobject = new JSONObject(jsonText);

				JSONArray packages = new JSONArray();

				try {
					packages = jobject.getJSONArray("package");
				} catch (Exception e) {
				}

				JSONObject event_json_ticket = new JSONObject();
				try {
					event_json_ticket = jobject.getJSONObject("ticket");
				} catch (Exception e) {
				}

				JSONObject json_timeslots = new JSONObject();
				try {
					json_timeslots = jobject
							.getJSONObject("snomagica_timeslots");
				} catch (Exception e) {
				}

				ArrayList<String> list_time_slots=new ArrayList<String>();

				// Time slot values are collected in the order the keys are iterated; the keys
				// themselves are dropped.
				Iterator<String> keys_timeslots = json_timeslots.keys();
				while (keys_timeslots.hasNext()) {

					String keys = keys_timeslots.next();

					list_time_slots.add(json_timeslots.getString(keys));
					
					

				}

				ArrayList<IksulaTicketData> bookDataToBeInserted = new ArrayList<IksulaTicketData>();

				ArrayList<IksulaTicketDetailData> bookdetailDataToBeInserted = new ArrayList<IksulaTicketDetailData>();

				IksulaTicketImpl bookdataimpl = new IksulaTicketImpl(
						AcSnowParkSelectDate.this);

				// All three tables are emptied before any reply row is built, so a parse error
				// further down leaves them empty or only partly refilled.
				bookdataimpl.deleteAll();

				IksulaTicketDetailImpl bookingdataimpl = new IksulaTicketDetailImpl(
						AcSnowParkSelectDate.this);

				bookingdataimpl.deleteAll();

				IksulaPackageImpl packageimpl = new IksulaPackageImpl(
						AcSnowParkSelectDate.this);

				packageimpl.deleteAll();
				ArrayList<IksulaPackageData> packageDataToBeInserted = new ArrayList<IksulaPackageData>();

				// Every package needs img_url, package_des, package_title, cost_per, cost_total,
				// currency, product_id (an integer in string form) and quantity; a missing one
				// throws into the outer catch.
				for (int i = 0; i < packages.length(); i++) {

					JSONObject jsonObject = packages.getJSONObject(i);

					String icon = jsonObject.getString("img_url");

					String des = jsonObject.getString("package_des");

					String name = jsonObject.getString("package_title");

					int cost_per = jsonObject.getInt("cost_per");

					int cost_total = jsonObject.getInt("cost_total");

					jsonObject.getString("currency");

					String product_id = jsonObject.getString("product_id");

					int quantity = jsonObject.getInt("quantity");

					JSONObject packageDetails = new JSONObject();
					try {
						packageDetails = jsonObject.getJSONObject("details");
					} catch (Exception e) {
					}

					// car_exists and bus_exists are read even when "details" was missing and
					// defaulted to an empty object, in which case these reads throw into the outer
					// catch.
					String car_exists = packageDetails.getString("car_exists");
					String bus_exists = packageDetails.getString("bus_exists");
					String car_addon_detail = "", bus_addon_detail = "";

					Iterator<String> keys_detail = packageDetails.keys();

					StringBuilder messages = new StringBuilder();

					while (keys_detail.hasNext()) {

						String j = keys_detail.next();

						if (j.equals("ticket_details")) {

							JSONObject jsonObject_detail = packageDetails
									.getJSONObject(j);

							String passenger_type = jsonObject_detail
									.getString("passenger_type");

							String quantity_ti_detail = jsonObject_detail
									.getString("quantity");

							// Builds a text such as "2 Adult" from the single ticket_details
							// entry.
							messages.append(quantity_ti_detail + " "
									+ passenger_type);

						} else if (j.equals("package_details")) {

							// Package and addon details are read only for their title and
							// quantity; a missing field throws, but the values are not stored.
							JSONObject jsonObject_detail = packageDetails
									.getJSONObject(j);

							jsonObject_detail.getString("title");

							jsonObject_detail.getString("quantity");

						} else if (j.equals("addon_details")) {

							JSONObject jsonObject_detail = packageDetails
									.getJSONObject(j);

							jsonObject_detail.getString("title");

							jsonObject_detail.getString("quantity");

						} else if (j.equals("car_addon_details")) {

							JSONObject jsonObject_detail = packageDetails
									.getJSONObject(j);

							// The car and bus addon entries are stored as their raw JSON text, not
							// as parsed fields.
							car_addon_detail = packageDetails.getString(j);

							jsonObject_detail.getString("addon_name");

							jsonObject_detail.getString("addon_id");

							jsonObject_detail.getString("quantity");

						} else if (j.equals("bus_addon_details")) {

							bus_addon_detail = packageDetails.getString(j);

						}

					}

					packageDataToBeInserted.add(new IksulaPackageData(0, icon,
							des, name, quantity, cost_per, cost_total, Integer
									.parseInt(product_id), messages.toString(),
							car_exists, bus_exists, car_addon_detail,
							bus_addon_detail));

				}

				packageimpl.insertAll(packageDataToBeInserted);

				// Each key of "ticket" maps to one ticket object holding prodType, ticket_des,
				// title, image_url, ticket_term (an integer in string form) and currency.
				Iterator<String> keys_ticket = event_json_ticket.keys();

				while (keys_ticket.hasNext()) {

					String j = keys_ticket.next();

					JSONObject jsonObject_ticket = event_json_ticket
							.getJSONObject(j);

					String prodType = jsonObject_ticket.getString("prodType");

					String ticket_des = jsonObject_ticket
							.getString("ticket_des");

					String title = jsonObject_ticket.getString("title");

					String image_url = jsonObject_ticket.getString("image_url");

					String ticket_term = jsonObject_ticket
							.getString("ticket_term");

					String currency = jsonObject_ticket.getString("currency");

					bookDataToBeInserted.add(new IksulaTicketData(0, prodType,
							ticket_des, title, image_url, Integer
									.parseInt(ticket_term), currency));

					Iterator<String> keys_ticket_detail = jsonObject_ticket
							.keys();

					// Every key of the ticket object is tried as a nested object; plain string
					// fields such as title throw in getJSONObject and are skipped by the catch, so
					// only nested objects become detail rows.
					while (keys_ticket_detail.hasNext()) {

						String k = keys_ticket_detail.next();
						try {
							JSONObject jsonObject_ticket_detail = jsonObject_ticket
									.getJSONObject(k);

							String type = jsonObject_ticket_detail
									.getString("type");

							int quantity = 0;

							// A JSON null quantity is stored as 0 instead of failing getInt.
							if (jsonObject_ticket_detail.isNull("quantity")) {

								quantity = 0;
							} else {
								quantity = jsonObject_ticket_detail
										.getInt("quantity");
							}

							int cost_per = jsonObject_ticket_detail
									.getInt("cost_per");

							int total_cost = jsonObject_ticket_detail
									.getInt("total_cost");

							int product_id = jsonObject_ticket_detail
									.getInt("product_id");
							
							Log.v("patigayu", total_cost+" "+cost_per+"   "+quantity);

							String plu = jsonObject_ticket_detail
									.getString("plu");

							// Each detail row carries its ticket's ticket_term, which ties it to
							// the ticket row built above.
							bookdetailDataToBeInserted
									.add(new IksulaTicketDetailData(0, type,
											quantity, cost_per, total_cost,
											product_id, Integer
													.parseInt(ticket_term), 0,
											plu));

						} catch (Exception e) {
							e.printStackTrace();
						}

					}

				}
				// Tickets and details are written only after all tickets are parsed; a failure
				// before this point leaves both tables empty.
				bookdataimpl.insertAll(bookDataToBeInserted);
				bookingdataimpl.insertAll(bookdetailDataToBeInserted);

				Intent ii = new Intent(AcSnowParkSelectDate.this,
						AcSnowParkTicketsPackage.class);
				ii.putExtra("date", pass_date);
				Util.storeStateOfString(mediaPrefs, "SharedPreferences_Visit_Date", pass_date);
				// The time slot list goes to the next screen as an ArrayList of strings.
				ii.putExtra("timeslot_list", list_time_slots);
				startActivity(ii);

				pDialog.dismiss();

			} catch (Exception e) {

				// Reached when the reply is not a usable JSON object, including the "" returned
				// after a network failure, which falls through to the generic toast.
				pDialog.dismiss();
				JSONArray jsonobj;
				try {
					// Error bodies are expected as a JSON array whose first element is the message
					// to show; anything else shows a generic message.
					jsonobj = new JSONArray(jsonText);

					String show_toast_error = jsonobj.getString(0);

					Util.showDialogforCustome(show_toast_error, AcSnowParkSelectDate.this);
				} catch (JSONException e1) {

					e1.printStackTrace();
					Toast.makeText(AcSnowParkSelectDate.this, "Unable to load tickets. Please try again.", Toast.LENGTH_LONG).show();
				}

				Log.e("GetBearerTokenTask", "Error:" + e.getMessage());
			}

		}

	}
}
