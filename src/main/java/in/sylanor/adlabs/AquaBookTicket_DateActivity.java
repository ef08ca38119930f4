/*
 * Shows a month calendar and three shortcut dates (today, coming Saturday, coming Sunday), turns
 * the chosen day into a dd/MM/yyyy string in pass_date, and posts it to a search endpoint.
 * Calendar taps and shortcut taps both check connectivity first and then start SendBookingDetail,
 * which reads pass_date on a background thread. The response replaces the package, ticket and
 * ticket-detail tables, and the package screen is then opened with the date. booking_calendar is
 * shared by the month buttons and the grid builder, which always leaves it on the first day of the
 * month being shown.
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

import in.sylanor.adapter.AquaCalAdapter;
import in.sylanor.adapter.AquaPdateAdapter;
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

public class AquaBookTicket_DateActivity extends Activity implements
		InitInterface, View.OnClickListener {
	private TextView txt_header;
	private ProgressDialog dialog = null;
	private LinearLayout linear_back;

	@SuppressLint("NewApi")
	private Calendar booking_calendar;
	private static final String dateTemplate = "MMMM yyyy";
	private RelativeLayout rel_month;
	private LayoutInflater inflater;
	private TextView txtmonth, txtsunday, txttoday, txttomorrow;
	private ImageButton imgpremonthm, imgnextmonth;
	private View view;
	private GridView calendarView;
	/**
	 * Static, but reassigned from getSharedPreferences in every init(), so it points at the
	 * "Adlabs" preferences of the latest instance.
	 */
	private static SharedPreferences mediaPrefs = null;
	public List<PeakDayData> peakData;
	AquaPdateAdapter adapterPeack;
	/**
	 * Visit date in dd/MM/yyyy form; set just before each SendBookingDetail run and read by its
	 * background and post-execute steps.
	 */
	private String pass_date = "";
	ExpandableHeightGridView grid_pick_day;
	/**
	 * One entry per grid cell, in grid order: "" for a leading blank, otherwise "d-dd/MM/yyyy", so
	 * the item position indexes it directly.
	 */
	List<String> cal_data;
	ProgressDialog pDialog;
	/**
	 * Display strings in "dd MMMM yyyy" form filled by setDates() and converted back to dd/MM/yyyy
	 * when a shortcut is tapped.
	 */
	String todayAsString,comingSaturdayAsString,coming_sunday;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aqua_bookticker_date);
		// A booking starts with only the code its own start handed on, such as a promotion's.
		Constant.promo_code = getIntent().hasExtra("promo_code") ? getIntent().getStringExtra("promo_code") : "";
		// init() must run before setListener(), because it looks up the views that get the
		// listeners.
		init();
		setListener();
		Util.anaylic(
				this,
				Constant.Analyticas_Activity,
				Constant.Analyticas_name_aquamagica + "Book Tickets - Select Date");
		// Set after setListener(), so this listener replaces the activity as the previous-month
		// button's handler.
		imgpremonthm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View e) {
				booking_calendar.add(Calendar.MONTH, -1);
				setGridCellAdapterToDate();
			}
		});

		calendarView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
									long arg3) {
				Log.e("dddd",cal_data.get(position));
				// Padding cells hold "" and are ignored, so only real days respond.
				if(cal_data.get(position).length()>0)
				{
					// A cell such as the fifth of a month reads "5-05/" plus month and year; index
					// 1 is the full date used for the booking.
					final String[] dayParts = cal_data.get(position).split("-");
					String s =dayParts[0] ;
					String pickedDate = dayParts[1];
					long milliseconds= 0 ;
					long millisecondsNow= 0 ;
					try {
						SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy",Locale.ENGLISH);
						Date d = df.parse(pickedDate);
						milliseconds = d.getTime();

						SimpleDateFormat sdf = new SimpleDateFormat(
								"dd/MM/yyyy",Locale.ENGLISH);
						// Formatting now and parsing it back drops the time of day, so both values
						// are midnight and today compares equal to itself.
						String todate = getDate(new Date().getTime(), "dd/MM/yyyy");
						Date date = sdf.parse(todate);
						millisecondsNow = date.getTime();

					} catch (ParseException e1) {
						e1.printStackTrace();
					}
					// Today and later days proceed; a past day is ignored with no message.
					if(millisecondsNow<=milliseconds)
					{
						// Stored for later booking screens.
						Util.storeStateOfString(mediaPrefs,
								"SharedPreferences_Visit_Date", pickedDate);
						pass_date = pickedDate;
						boolean isNetAvailable = UtilityService
								.checkInternetConnection(AquaBookTicket_DateActivity.this);

						if (!isNetAvailable) {


							Toast.makeText(AquaBookTicket_DateActivity.this,
									R.string.internet_connection_unavailable,
									Toast.LENGTH_LONG).show();
						} else {

							new SendBookingDetail().execute();}
					}
				}
			}

		});
	}

	@Override
	public void init() {
		// An optional "noti_msg" extra is shown as a notification when the screen is opened from
		// one.
		Bundle extras = getIntent().getExtras();
        if (extras != null) {
			String datas = extras.getString("noti_msg");
			if (datas != null) {
				Constant.showNotification(this, datas);
			}
		}
		getActionBar().hide();
		dialog = new ProgressDialog(this);
		pDialog = new ProgressDialog(this);
		mediaPrefs = getSharedPreferences("Adlabs", MODE_PRIVATE);
		txt_header = (TextView) findViewById(R.id.txt_header);
		linear_back = (LinearLayout) findViewById(R.id.linear_back);

		(txt_header).setText("Select Date");
		calendarView = (GridView) findViewById(R.id.calendar);
		grid_pick_day = (ExpandableHeightGridView) findViewById(R.id.grid_pick_day);
		imgpremonthm = (ImageButton) findViewById(R.id.imgpremonth);
		imgnextmonth = (ImageButton) findViewById(R.id.imgnextmonth);
		txtmonth = (TextView) findViewById(R.id.txtmonth);
		txttoday = (TextView) findViewById(R.id.txttoday);
		txttomorrow = (TextView) findViewById(R.id.txttomorrow);
		txtsunday = (TextView) findViewById(R.id.txtsunday);
		rel_month = (RelativeLayout) findViewById(R.id.rel_month);

		// Starts at the current month in the device locale.
		booking_calendar = Calendar.getInstance(Locale.getDefault());
		txtmonth.setText(DateFormat.format(dateTemplate,
				booking_calendar.getTime()));
		// setDates() fills the shortcut strings that onClick later converts, so it must run before
		// any shortcut can be tapped.
		setDates();
		setGridCellAdapterToDate();
		PeakDayImpl allimpl = new PeakDayImpl(this);
		// Peak-day rows come from local storage and are shown in their own non-scrolling grid
		// below the calendar.
		peakData = allimpl.getAll();
		adapterPeack = new AquaPdateAdapter(this, peakData);
		grid_pick_day.setAdapter(adapterPeack);
		grid_pick_day.setExpanded(true);
	}

	private void setGridCellAdapterToDate() {
		// A fresh list each time, so moving months never keeps cells from the previous month.
		cal_data = new ArrayList<String>();
		// cal is the same object as booking_calendar, so every change below moves the shared
		// cursor too.
		Calendar cal = booking_calendar;
		cal.set(Calendar.DAY_OF_MONTH, 1);
		// Calendar.MONDAY is 2, so the first grid column is Monday; a month starting on Wednesday
		// (4) gets two blanks, and one starting on Sunday (1) gets six as startday wraps from 7 to
		// 1.
		int startday = 2;
		int myMonth = cal.get(Calendar.MONTH);
		int day, start_week = 1;
		txtmonth.setText(DateFormat.format(dateTemplate, cal.getTime()));
		// Steps one day at a time until the month changes, giving one cell per day of the month.
		while (myMonth == cal.get(Calendar.MONTH)) {
			day = cal.get(cal.DAY_OF_WEEK);
			// Pad with blank cells until the grid column matches this weekday
			while (day != startday) {
				cal_data.add("");
				startday++;
				if (startday > 7) {
					startday = 1;
				}
			}

			SimpleDateFormat sdf1 = new SimpleDateFormat("dd/MM/yyyy",
					Locale.ENGLISH);
			SimpleDateFormat sdf = new SimpleDateFormat(
					"d", Locale.ENGLISH);
			// Cell text joins the short day number shown in the cell and the full dd/MM/yyyy date
			// that the click handler reads.
			cal_data.add(sdf.format(cal.getTime())+"-"+sdf1.format(cal.getTime()));
			startday++;
			if (startday > 7) {
				startday = 1;
				start_week++;
			}
			cal.add(Calendar.DATE, 1);
		}

		AquaCalAdapter ca = new AquaCalAdapter(AquaBookTicket_DateActivity.this, cal_data);
		calendarView.setAdapter(ca);
		// The loop ran into the next month; step back to the displayed one
		booking_calendar.add(Calendar.MONTH, -1);
		// Resetting to day 1 keeps later one-month moves from rolling over short months.
		booking_calendar.set(Calendar.DAY_OF_MONTH, 1);
	}

	private void setDates() {
		Calendar calendar = Calendar.getInstance();
		Date today = calendar.getTime();
		// calendar now holds tomorrow; the coming-Sunday search below starts from it.
		calendar.add(Calendar.DAY_OF_YEAR, 1);
		Date tomorrow = calendar.getTime();

		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"dd MMMM yyyy",Locale.ENGLISH);
		 todayAsString = dateFormat.format(today);
		 // Replaced further down by the real coming Saturday before it is shown.
		 comingSaturdayAsString = dateFormat.format(tomorrow);
		txttoday.setText("TODAY" + "\n" + todayAsString);

		Calendar myc = Calendar.getInstance(Locale.US);

		// Setting DAY_OF_WEEK to 1 (Sunday) stays within the current week, which Locale.US starts
		// on Sunday. So Sunday + 6 is the Saturday of the same week.
		myc.set(Calendar.DAY_OF_WEEK, 1);
		myc.set(Calendar.HOUR_OF_DAY, 0);
		myc.set(Calendar.MINUTE, 0);
		myc.set(Calendar.SECOND, 0);


		SimpleDateFormat df = new SimpleDateFormat("dd MMMM yyyy",Locale.ENGLISH);

		// If today is Saturday this gives today itself.
		myc.add(Calendar.DAY_OF_MONTH, 6 );
		comingSaturdayAsString = df.format(myc.getTime()); // This is the date we want.

		txttomorrow.setText("COMING SATURDAY" + "\n" + comingSaturdayAsString);
		// Moves to the Sunday of tomorrow's week, whose start depends on the default locale, at
		// midnight.
		calendar.set(Calendar.DAY_OF_WEEK,1);
		calendar.set(Calendar.HOUR_OF_DAY,0);
		calendar.set(Calendar.MINUTE,0);
		calendar.set(Calendar.SECOND,0);
		// Compared with the current moment, so a Sunday that resolves to today at midnight still
		// counts as past and is pushed a week ahead.
		if(calendar.getTime().before(today)){
			calendar.add(Calendar.DAY_OF_MONTH,7);
		}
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

	@Override
	public void onClick(View view) {

		// Checked for every tap, including back and month navigation, though only the three
		// shortcut cases use it.
		boolean isNetAvailable = UtilityService
				.checkInternetConnection(this);

		switch (view.getId()) {
		case R.id.linear_back:
			finish();
			break;

		case R.id.imgnextmonth:
			// Moves one month forward; setGridCellAdapterToDate() then resets the cursor to that
			// month's first day.
			booking_calendar.add(Calendar.MONTH, 1);
			setGridCellAdapterToDate();
			break;
		case R.id.txttoday:
			// Converts the "dd MMMM yyyy" display string to the dd/MM/yyyy form that calendar taps
			// also produce, so the task always gets one format.
			pass_date = convertDate_SHOW(todayAsString);
			if (!isNetAvailable) {


				Toast.makeText(AquaBookTicket_DateActivity.this,
						R.string.internet_connection_unavailable,
						Toast.LENGTH_LONG).show();
			} else {

				new SendBookingDetail().execute();
			}
			break;
		case R.id.txttomorrow:
			pass_date = convertDate_SHOW(comingSaturdayAsString);
			if (!isNetAvailable) {


				Toast.makeText(AquaBookTicket_DateActivity.this,
						R.string.internet_connection_unavailable,
						Toast.LENGTH_LONG).show();
			} else {

				new SendBookingDetail().execute();
			}
			break;
		case R.id.txtsunday:
			pass_date = convertDate_SHOW(coming_sunday);
			if (!isNetAvailable) {
				Toast.makeText(AquaBookTicket_DateActivity.this,
						R.string.internet_connection_unavailable,
						Toast.LENGTH_LONG).show();
			} else {

				new SendBookingDetail().execute();
			}
			break;
		}
	}
	/**
	 * Formats an epoch time in the default time zone with English month and day names.
	 */
	public static String getDate(long milliSeconds, String dateFormat)
	{
		// Create a DateFormatter object for displaying date in specified format.
		SimpleDateFormat formatter = new SimpleDateFormat(dateFormat,Locale.ENGLISH);

		// Create a calendar object that will convert the date and time value in milliseconds to date.
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(milliSeconds);
		return formatter.format(calendar.getTime());
	}
    /**
     * Parses "dd/MMMM/yyyy", a full month name between slashes, and returns the English short
     * weekday such as "Mon"; returns "" when parsing fails.
     */
    private String convertDate(String date) {
		String datetime_to_show = "";
		try {
			SimpleDateFormat format1 = new SimpleDateFormat("dd/MMMM/yyyy",Locale.ENGLISH);
			Date dt1;
			dt1 = format1.parse(date);

			SimpleDateFormat format2 = new SimpleDateFormat("EEE",Locale.ENGLISH);
			datetime_to_show = format2.format(dt1);
			return datetime_to_show;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return datetime_to_show;

	}

	/**
	 * Turns "dd MMMM yyyy" into "dd/MM/yyyy", so a full month name such as "March" becomes "03";
	 * returns "" when parsing fails.
	 */
	private String convertDate_SHOW(String date) {
		String datetime_to_show = "";
		try {
			SimpleDateFormat format1 = new SimpleDateFormat("dd MMMM yyyy",Locale.ENGLISH);
			Date dt1;
			dt1 = format1.parse(date);

			SimpleDateFormat format2 = new SimpleDateFormat("dd/MM/yyyy",Locale.ENGLISH);
			datetime_to_show = format2.format(dt1);
			return datetime_to_show;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return datetime_to_show;

	}
	/**
	 * Runs the date search: a progress dialog on the UI thread, the HTTP POST in the background,
	 * then table replacement and navigation in onPostExecute().
	 */
	protected class SendBookingDetail extends AsyncTask<String, String, String> {

		protected void onPreExecute() {
			super.onPreExecute();
			pDialog.setMessage("Please wait...");
			pDialog.setIndeterminate(false);
			// Cancelable only dismisses the dialog; the request keeps running and onPostExecute()
			// still navigates on success.
			pDialog.setCancelable(true);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... aurl) {
			StringBuffer chaine = new StringBuffer("");
			String android_id = Settings.Secure.getString(getContentResolver(),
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

				// 240000 ms is four minutes for both connecting and reading.
				conn.setReadTimeout(240000 /* milliseconds */);
				conn.setConnectTimeout(240000 /* milliseconds */);
				conn.setRequestMethod("POST");
				// The body is form-encoded, built below as name=value pairs joined by "&".
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				conn.setDoInput(true);
				conn.setDoOutput(true);
			} catch (IOException e) {
				e.printStackTrace();
			}

			//setting params.
			Uri.Builder builder = new Uri.Builder();
			try {
				builder.appendQueryParameter("os_version", Build.VERSION.RELEASE);
				builder.appendQueryParameter("os_name", Constant.getOSName());
				builder.appendQueryParameter("device_name", Constant.getDeviceName());
				builder.appendQueryParameter("deviceid", Constant.getDeviceId(AquaBookTicket_DateActivity.this));

				builder.appendQueryParameter("f", "search");
				builder.appendQueryParameter("destination", Constant.Aquamagica_Pass);
				// pass_date is in dd/MM/yyyy form here; Util.convertDate1 decides what the server
				// receives.
				builder.appendQueryParameter("date_visit", Util.convertDate1(pass_date));
			} catch (Exception e) {
				e.printStackTrace();
			}
			// getEncodedQuery() gives the percent-encoded pairs without a leading "?", which is
			// the form body format.
			String query = builder.build().getEncodedQuery();

			// Open connection for sending data
			try {
				OutputStream os = conn.getOutputStream();
				BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
				writer.write(query);
				writer.flush();
				writer.close();
				os.close();
				conn.connect();
			} catch (Exception e1) {
				e1.printStackTrace();
			}


			// It stays "" when reading fails. onPostExecute() then fails both JSON parses, shows a
			// message and does not navigate.
			String result = "";
			StringBuilder sb = new StringBuilder();
			BufferedReader bufferedReader = null;
			try {
				//Responses 400-499 are read from the error stream
				int responseCode = conn.getResponseCode();

				if (responseCode >= 400 && responseCode < 500 && conn.getErrorStream() != null) {
					bufferedReader = new BufferedReader(new InputStreamReader(conn.getErrorStream()));
				} else {
					bufferedReader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
				}
				String inputLine;
				// Lines are joined with no separator, which JSON parsing does not need.
				while ((inputLine = bufferedReader.readLine()) != null) {
					sb.append(inputLine);
				}

				result = sb.toString();
				bufferedReader.close();
			} catch (IOException e) {
				pDialog.dismiss();
				e.printStackTrace();
			} finally {
				if (bufferedReader != null) {
					try {
						bufferedReader.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (conn != null) {
					conn.disconnect();
				}
			}


			return (result);
		}

		protected void onPostExecute(String jsonText) {

			try {
				// Expects a JSON object with an optional "package" array and an optional "ticket"
				// object; any other shape goes to the catch at the end.
				Log.i("Response_adlab_date_for_iksula", jsonText);


				JSONObject jobject = new JSONObject(jsonText);

				// Defaults stay empty when a key is missing, so the matching loop below simply
				// runs zero times.
				JSONArray packages = new JSONArray();
				try {
					packages = jobject.getJSONArray("package");
				} catch (Exception e) {

				}


				JSONObject tickets_json = new JSONObject();
				try {
					tickets_json = jobject.getJSONObject("ticket");
				} catch (Exception e) {

				}

				//adding pakages
				ArrayList<IksulaTicketData> bookDataToBeInserted = new ArrayList<IksulaTicketData>();
				ArrayList<IksulaTicketDetailData> bookdetailDataToBeInserted = new ArrayList<IksulaTicketDetailData>();
				IksulaTicketImpl bookdataimpl = new IksulaTicketImpl(AquaBookTicket_DateActivity.this);

				// All three tables are emptied before any parsing, so a failure below leaves them
				// empty or partly filled, never holding the previous search.
				bookdataimpl.deleteAll();
				IksulaTicketDetailImpl bookingdataimpl = new IksulaTicketDetailImpl(AquaBookTicket_DateActivity.this);
				bookingdataimpl.deleteAll();


				IksulaPackageImpl packageimpl = new IksulaPackageImpl(AquaBookTicket_DateActivity.this);
				packageimpl.deleteAll();
				ArrayList<IksulaPackageData> packageDataToBeInserted = new ArrayList<IksulaPackageData>();
				JSONObject jsonObject = null;
				for (int i = 0; i < packages.length(); i++) {
					jsonObject = packages.getJSONObject(i);

					String icon = jsonObject.getString("img_url");
					String des = jsonObject.getString("package_des");
					String name = jsonObject.getString("package_title");
					int cost_per = jsonObject.getInt("cost_per");
					int cost_total = jsonObject.getInt("cost_total");
					String currency = jsonObject.getString("currency");
					String product_id = jsonObject.getString("product_id");
					int quantity = jsonObject.getInt("quantity");


					JSONObject packageDetails = new JSONObject();
					try {
						packageDetails = jsonObject.getJSONObject("details");
					} catch (Exception e) {

					}

					// getString throws when "details" lacks these keys, which ends processing in
					// the outer catch.
					String car_exists =packageDetails.getString("car_exists");
					String bus_exists =packageDetails.getString("bus_exists");
					String car_addon_detail =""  ;
					String bus_addon_detail = "";


					JSONObject jsonObject_detail = null;

					Iterator<String> keys_detail = packageDetails.keys();
					// Only "ticket_details" adds to this, giving text such as "2 Adult" stored as
					// the pass type and quantity.
					StringBuilder messages = new StringBuilder();

					while (keys_detail.hasNext()) {
						String j = keys_detail.next();
						if (j.equals("ticket_details")) {
							jsonObject_detail = packageDetails.getJSONObject(j);

							String passenger_type = jsonObject_detail.getString("passenger_type");
							String quantity_ti_detail = jsonObject_detail.getString("quantity");
							messages.append(quantity_ti_detail + " " + passenger_type);
						} else if (j.equals("package_details")) {
							jsonObject_detail = packageDetails.getJSONObject(j);

							String pdata = jsonObject_detail.getString("title");
							String pquantity = jsonObject_detail.getString("quantity");

						} else if (j.equals("addon_details")) {
							jsonObject_detail = packageDetails.getJSONObject(j);

							String adata = jsonObject_detail.getString("title");
							String aquantity = jsonObject_detail.getString("quantity");

						} else if (j.equals("car_addon_details")) {
							jsonObject_detail = packageDetails.getJSONObject(j);
							// The whole add-on object is kept as its JSON text for later screens.
							car_addon_detail=   packageDetails.getString(j);


							String addon_name = jsonObject_detail.getString("addon_name");
							String addon_id = jsonObject_detail.getString("addon_id");
							String quantity_car = jsonObject_detail.getString("quantity");


						}
						else if (j.equals("bus_addon_details")) {
							bus_addon_detail = packageDetails.getString(j);

						}

					}


					packageDataToBeInserted.add(new IksulaPackageData( 0, //int id_data,
							icon, //String img_url,
							des, //String des,
							name, //String title,
							quantity, //int quantity,
							cost_per, //int price_per,
							cost_total, //int price_total,
							Integer.parseInt(product_id),// int product_id,
							messages.toString(), //String passtype_qty,
							car_exists,
							bus_exists,
							car_addon_detail,
							bus_addon_detail
							));


				}

				// Packages are saved before tickets are parsed, so a later ticket failure still
				// leaves the packages stored.
				packageimpl.insertAll(packageDataToBeInserted);

				JSONObject jsonObject_ticket = null;
				// Every key of "ticket" must map to an object, or getJSONObject throws to the
				// outer catch.
				Iterator<String> keys_ticket = tickets_json.keys();

				while (keys_ticket.hasNext()) {
					String j = keys_ticket.next();
					jsonObject_ticket = tickets_json.getJSONObject(j);

					String prodType = jsonObject_ticket.getString("prodType");
					String ticket_des = jsonObject_ticket.getString("ticket_des");
					String title = jsonObject_ticket.getString("title");
					String image_url = jsonObject_ticket.getString("image_url");
					String ticket_term = jsonObject_ticket.getString("ticket_term");
					String currency = jsonObject_ticket.getString("currency");

					bookDataToBeInserted.add(new IksulaTicketData(0, //int id,
							prodType, //String prodType,
							ticket_des, //String ticket_des,
							title, //String title,
							image_url, //String image_url,
							Integer.parseInt(ticket_term),//int ticket_term,
							currency //String currency
					));

					//adding details
					JSONObject jsonObject_ticket_detail = null;
					// The keys mix plain fields such as "title" with nested detail objects;
					// getJSONObject throws for the plain ones and the inner catch skips them, so
					// only object entries become detail rows.
					Iterator<String> keys_ticket_detail = jsonObject_ticket.keys();


					while (keys_ticket_detail.hasNext()) {
						String k = keys_ticket_detail.next();
						try {
							jsonObject_ticket_detail = jsonObject_ticket.getJSONObject(k);

							String type = jsonObject_ticket_detail.getString("type");
							int quantity=  0;

							// A missing or null quantity is stored as 0 rather than failing the
							// row.
							if(jsonObject_ticket_detail.isNull("quantity"))
							{
								 quantity=  0;
							}
							else{
								 quantity=  jsonObject_ticket_detail.getInt("quantity");
							}
							int cost_per = jsonObject_ticket_detail.getInt("cost_per");
							int total_cost = jsonObject_ticket_detail.getInt("total_cost");
							int product_id = jsonObject_ticket_detail.getInt("product_id");

							Log.v("patigayu", total_cost+" "+cost_per+"   "+quantity);
							String plu = jsonObject_ticket_detail.getString("plu");

							// Each detail row carries its parent ticket's term; the ticket id is
							// left 0.
							bookdetailDataToBeInserted.add(new IksulaTicketDetailData(0, //int id,
									type, //String type,
									quantity, //int quantity,
									cost_per, //int cost_per,
									total_cost, //int total_cost,
									product_id, //int product_id,
									Integer.parseInt(ticket_term),//int ticket_term,
									0, //int ticket_id,
									plu //String plu
							));


						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				}
				bookdataimpl.insertAll(bookDataToBeInserted);
				bookingdataimpl.insertAll(bookdetailDataToBeInserted);

				Intent ii = new Intent(
						AquaBookTicket_DateActivity.this,
						AquaBookTicketsPackageActivity.class);
				// The next screen gets the same dd/MM/yyyy string, which is also saved to
				// preferences because shortcut taps did not save it earlier.
				ii.putExtra("date",pass_date);
				Util.storeStateOfString(mediaPrefs, "SharedPreferences_Visit_Date", pass_date);
				startActivity(ii);


				pDialog.dismiss();


			} catch (Exception e) {
				pDialog.dismiss();
				String show_toast_error = "";
				// Error replies are tried as a JSON array whose first element is the message shown
				// in a dialog; anything else, including an empty body, falls back to a generic
				// toast.
				JSONArray jsonobj = null;
				try {
					jsonobj = new JSONArray(jsonText);

					show_toast_error = jsonobj.getString(0);

					Util.showDialogforCustome(show_toast_error, AquaBookTicket_DateActivity.this);

				} catch (JSONException e1) {
					e1.printStackTrace();
					Toast.makeText(AquaBookTicket_DateActivity.this,
							"Unable to load tickets. Please try again.",
							Toast.LENGTH_LONG).show();
				}
				Log.e("GetBearerTokenTask", "Error:" + e.getMessage());
			}

		}
	}


}
