/*
 * Lets the user pick a visit date from a month calendar grid or from three quick picks (today,
 * this week's Saturday, the coming Sunday), then posts a search for that date. On success it
 * stores the returned packages, tickets and ticket detail rows in local tables and opens
 * BookTicketsPackageActivity with the date and a PLU. onCreate runs init, which fills the
 * quick-pick strings and builds the grid, and then setListener. Every date path writes pass_date
 * and starts SendBookingDetail, which reads pass_date on its background thread. booking_calendar
 * holds the month shown and is shared by the grid builder and the month buttons.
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

/**
 * Implements InitInterface, whose init and setListener are both called from onCreate, and handles
 * the clicks of the month buttons, quick picks and back row itself.
 */
public class BookTicket_DateActivity extends Activity implements
        InitInterface, View.OnClickListener {

    private GridView calendarView;
    /**
     * Month header pattern: full month name and four-digit year.
     */
    private static final String dateTemplate = "MMMM yyyy";
    private ImageButton imgpremonthm, imgnextmonth;
    private RelativeLayout rel_month;
    private TextView txtmonth, txt_header, txttoday, txttomorrow, txtsunday;
    /**
     * Peak-day rows read from local storage in init and shown in grid_pick_day.
     */
    public List<PeakDayData> peakData;
    private ProgressDialog dialog = null;
    /**
     * Visit date in "dd/MM/yyyy" form, set by a grid click or a quick pick just before
     * SendBookingDetail starts. It is posted to the server and passed on in the Intent.
     */
    private String pass_date = "";
    /**
     * Month shown in the grid. Between builds it always sits on day 1 of that month, so adding or
     * subtracting a month never clamps the day.
     */
    @SuppressLint("NewApi")
    private Calendar booking_calendar;
    /**
     * One string per grid cell, in adapter order: "" for leading padding cells, otherwise
     * "day-dd/MM/yyyy". Item clicks index into it by position.
     */
    List<String> cal_data;
    ProgressDialog pDialog;
    /**
     * Static and reassigned in every init; holds the "Adlabs" preferences file used to store the
     * visit date.
     */
    private static SharedPreferences mediaPrefs = null; // media prefs
    PdateAdapter adapterPeack;
    ExpandableHeightGridView grid_pick_day;
    private LinearLayout linear_back;

    private LayoutInflater inflater;

    private View view;
    /**
     * Quick-pick labels in "dd MMMM yyyy" form, filled by setDates and turned back into
     * "dd/MM/yyyy" by convertDate_SHOW.
     */
    String todayAsString;
    String comingSaturdayAsString;
    String coming_sunday;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookticker_date);

        // init must run first because setListener attaches listeners to views that init looks up.
        init();
        setListener();

        Util.anaylic(BookTicket_DateActivity.this,
                Constant.Analyticas_Activity, Constant.Analyticas_name_imagica
                        + "Book Tickets - Select Date");

        // Set after setListener, so this listener replaces the activity as the previous-month
        // handler. booking_calendar is on day 1 here, so subtracting a month lands on day 1 of the
        // month before.
        imgpremonthm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                booking_calendar.add(Calendar.MONTH, -1);
                setGridCellAdapterToDate();
            }
        });

        // Grid cell clicks open a search only for real dates that are today or later.
        calendarView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View clickedView,
                                    int position, long id) {

                Log.e("dddd", cal_data.get(position));
                // Padding cells hold "" and are ignored.
                if (cal_data.get(position).length() > 0) {
                    // Entries are "day-dd/MM/yyyy"
                    String[] dayParts = cal_data.get(position).split("-");

                    // For an entry such as "7-07/MM/yyyy", day is "7" and pickedDate is
                    // "07/MM/yyyy".
                    String day = dayParts[0];
                    String pickedDate = dayParts[1];

                    long milliseconds = 0;
                    long millisecondsNow = 0;

                    Date date;
                    try {
                        date = new SimpleDateFormat("dd/MM/yyyy",
                                Locale.ENGLISH).parse(pickedDate);
                        // Formatting now as "dd/MM/yyyy" and parsing it back drops the time of
                        // day, so both values are midnight and today compares equal to the picked
                        // date.
                        String todate = getDate(new Date().getTime(),
                                "dd/MM/yyyy");
                        Date date1 = new SimpleDateFormat("dd/MM/yyyy",
                                Locale.ENGLISH).parse(todate);
                        milliseconds = date.getTime();
                        millisecondsNow = date1.getTime();
                    } catch (ParseException e1) {
                        e1.printStackTrace();
                    }

                    // Only today or later dates can be booked
                    if (millisecondsNow <= milliseconds) {
                        // Stored for later booking screens.
                        Util.storeStateOfString(mediaPrefs,
                                "SharedPreferences_Visit_Date",
                                pickedDate);

                        // SendBookingDetail reads this field when it runs, so it must be set
                        // before execute.
                        pass_date = pickedDate;

                        boolean isNetAvailable = UtilityService
                                .checkInternetConnection(BookTicket_DateActivity.this);
                        if (isNetAvailable == false) {
                            Toast.makeText(
                                    BookTicket_DateActivity.this,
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
        getActionBar().hide();
        // Both dialogs are created here. Only pDialog is used by the search task.
        dialog = new ProgressDialog(this);
        pDialog = new ProgressDialog(this);
        mediaPrefs = getSharedPreferences("Adlabs",
                MODE_PRIVATE);
        txt_header = (TextView) findViewById(R.id.txt_header);
        linear_back = (LinearLayout) findViewById(R.id.linear_back);
        txt_header.setText("Select Date");

        calendarView = (GridView) findViewById(R.id.calendar);
        grid_pick_day=(ExpandableHeightGridView)findViewById(R.id.grid_pick_day);

        imgpremonthm = (ImageButton) findViewById(R.id.imgpremonth);
        imgnextmonth = (ImageButton) findViewById(R.id.imgnextmonth);
        txtmonth = (TextView) findViewById(R.id.txtmonth);
        txttoday = (TextView) findViewById(R.id.txttoday);
        txttomorrow = (TextView) findViewById(R.id.txttomorrow);
        txtsunday = (TextView) findViewById(R.id.txtsunday);


        rel_month = (RelativeLayout) findViewById(R.id.rel_month);
        // Starts at the current date. setGridCellAdapterToDate moves it to day 1.
        booking_calendar = Calendar.getInstance(Locale.getDefault());

        txtmonth.setText(DateFormat.format(dateTemplate,
                booking_calendar.getTime()));

        // Fills todayAsString, comingSaturdayAsString and coming_sunday, which onClick() later
        // converts into pass_date.
        setDates();
        // Builds the grid for the current month.
        setGridCellAdapterToDate();

        // Peak days come from the local store, not from the network.
        PeakDayImpl allimpl = new PeakDayImpl(this);
        peakData = allimpl.getAll();
        adapterPeack = new PdateAdapter(this, peakData);
        grid_pick_day.setAdapter(adapterPeack);
        grid_pick_day.setExpanded(true);
    }

    /**
     * Rebuilds cal_data for the month in booking_calendar by walking it a day at a time until the
     * month changes, and binds a new CalAdapter to the grid.
     */
    private void setGridCellAdapterToDate() {
        cal_data = new ArrayList<String>();

        // cal is the same object as booking_calendar, not a copy, so every change below moves the
        // activity's calendar.
        Calendar cal = booking_calendar; // Get month instance
        cal.set(Calendar.DAY_OF_MONTH, 1); // Set to the 1st day of month
        startday_init:
        {
        }
        // startday tracks the weekday the next cell stands for. Cells begin on Monday, and SUNDAY
        // (1) follows SATURDAY (7) when it wraps.
        int startday = 2; // 2 = Monday, the first day of the week
        int myMonth = cal.get(Calendar.MONTH);
        txtmonth.setText(DateFormat.format(dateTemplate, cal.getTime()));
        int start_week = 1;
        while (myMonth == cal.get(Calendar.MONTH)) {
            // Pad the grid with empty cells until the weekday of this date
            int day = cal.get(Calendar.DAY_OF_WEEK);
            // Only fires for the 1st of the month. If the 1st is a Thursday (5), it adds three
            // blanks for Monday to Wednesday. A Sunday 1st gives six blanks. After that startday
            // always matches the next day.
            while (day != startday) {
                cal_data.add("");
                startday++;
                if (startday > Calendar.SATURDAY)
                    startday = Calendar.SUNDAY;
            }
            SimpleDateFormat sdf1 = new SimpleDateFormat("dd/MM/yyyy",
                    Locale.ENGLISH);
            SimpleDateFormat sdf = new SimpleDateFormat("d", Locale.ENGLISH);
            // The "d" part is the cell label and the "dd/MM/yyyy" part is the bookable date, e.g.
            // "7-07/MM/yyyy".
            cal_data.add(sdf.format(cal.getTime()) + "-" + sdf1.format(cal.getTime()));
            startday++;
            if (startday > Calendar.SATURDAY) {
                startday = Calendar.SUNDAY;
                start_week++;
            }

            // After the last day this moves cal into the next month, which ends the loop.
            cal.add(Calendar.DAY_OF_MONTH, 1);
        }

        // A new adapter is bound on every rebuild, so the grid always reflects the latest
        // cal_data.
        CalAdapter ca = new CalAdapter(BookTicket_DateActivity.this, cal_data);
        calendarView.setAdapter(ca);

        // The loop moved the calendar into the next month; go back to the shown month
        booking_calendar.add(Calendar.MONTH, -1);
        booking_calendar.set(Calendar.DAY_OF_MONTH, 1);

    }


    /**
     * Computes the three quick-pick dates in "dd MMMM yyyy" form, stores them in the fields read
     * by onClick, and writes the button labels.
     */
    private void setDates() {


        Calendar calendar = Calendar.getInstance();
        Date today = calendar.getTime();
        // calendar now holds tomorrow. The coming-Sunday step below starts from it.
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        Date tomorrow = calendar.getTime();

        SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMMM yyyy", Locale.ENGLISH);
        todayAsString = dateFormat.format(today);
        comingSaturdayAsString = dateFormat.format(tomorrow);
        txttoday.setText("TODAY" + "\n" + todayAsString);

        // Here it will cal the Saturday of the current week
        Calendar myc = Calendar.getInstance(Locale.US);
        // Locale.US starts the week on Sunday, so a Wednesday resolves to the Sunday just past,
        // and adding 6 days gives the Saturday of the same week. On a Saturday this gives today.
        myc.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        myc.set(Calendar.HOUR_OF_DAY, 0);
        myc.set(Calendar.MINUTE, 0);
        myc.set(Calendar.SECOND, 0);
        SimpleDateFormat df = new SimpleDateFormat("dd MMMM yyyy", Locale.ENGLISH);
        myc.add(Calendar.DAY_OF_MONTH, 6);
        comingSaturdayAsString = df.format(myc.getTime());
        txttomorrow.setText("COMING SATURDAY" + "\n" + comingSaturdayAsString);

        // Here it will cal coming sunday date
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        if (calendar.getTime().before(today)) {
            calendar.add(Calendar.DAY_OF_MONTH, 7);
        }

        System.out.println(dateFormat.format(calendar.getTime()));
        // Kept in the same "dd MMMM yyyy" form as the label so convertDate_SHOW can parse it.
        coming_sunday = dateFormat.format(calendar.getTime());
        txtsunday.setText("COMING SUNDAY" + "\n" +dateFormat.format(calendar.getTime()) );
    }


    @Override
    public void setListener() {
        // The previous-month entry set here is later replaced in onCreate.
        imgpremonthm.setOnClickListener(this);
        imgnextmonth.setOnClickListener(this);
        txttoday.setOnClickListener(this);
        txttomorrow.setOnClickListener(this);
        txtsunday.setOnClickListener(this);
        linear_back.setOnClickListener(this);
    }

    /**
     * The network check runs for every click, but only the three quick picks use it. Month
     * navigation and back work offline.
     */
    @Override
    public void onClick(final View v) {

        boolean isNetAvailable = UtilityService
                .checkInternetConnection(BookTicket_DateActivity.this);

        switch (v.getId()) {
            case R.id.imgnextmonth:
                // booking_calendar is on day 1, so this always lands on day 1 of the next month
                // before the grid rebuilds.
                booking_calendar.add(Calendar.MONTH, 1);

                setGridCellAdapterToDate();

                break;
            case R.id.txttoday:

                // Quick picks are turned into the same "dd/MM/yyyy" form the grid cells carry, so
                // pass_date has one format on every path.
                pass_date = convertDate_SHOW(todayAsString);

                if (isNetAvailable == false) {
                    Toast.makeText(BookTicket_DateActivity.this,
                            R.string.internet_connection_unavailable,
                            Toast.LENGTH_LONG).show();

                } else {
                    new SendBookingDetail().execute();
                }

                break;
            case R.id.txttomorrow:
                // Despite the view name, this button shows and books this week's Saturday.
                pass_date = convertDate_SHOW(comingSaturdayAsString);

                if (isNetAvailable == false) {
                    Toast.makeText(BookTicket_DateActivity.this,
                            R.string.internet_connection_unavailable,
                            Toast.LENGTH_LONG).show();

                } else {
                    new SendBookingDetail().execute();
                }

                break;
            case R.id.txtsunday:

                pass_date = convertDate_SHOW(coming_sunday);

                if (isNetAvailable == false) {
                    Toast.makeText(BookTicket_DateActivity.this,
                            R.string.internet_connection_unavailable,
                            Toast.LENGTH_LONG).show();

                } else {
                    new SendBookingDetail().execute();
                }

                break;

            // Back row closes this screen.
            case R.id.linear_back:
                finish();

                break;

        }

    }


    /**
     * Parses a "dd MMMM yyyy" label and formats it as "dd/MM/yyyy". For example, "07 March yyyy"
     * becomes "07/03/yyyy".
     */
    private String convertDate_SHOW(String date) {

        String convertDate_r = null;
        try {


            SimpleDateFormat format = new SimpleDateFormat("dd MMMM yyyy", Locale.ENGLISH);
            Date d = format.parse(date);
            SimpleDateFormat serverFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);

            convertDate_r = serverFormat.format(d);

        } catch (Exception e) {
            e.printStackTrace();
            // On any parse failure the caller gets "" instead of null.
            convertDate_r = "";
        }

        return convertDate_r;
    }

    /**
     * Posts the search for pass_date off the main thread and, back on the main thread, saves the
     * response locally and moves to the package screen. The progress dialog is shown before the
     * request and dismissed on each exit path of onPostExecute.
     */
    protected class SendBookingDetail extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // Post the search request for the selected visit date

            StringBuffer response = new StringBuffer("");

            String android_id = Settings.Secure.getString(getContentResolver(),
                    Settings.Secure.ANDROID_ID);


            URL url = null;
            try {
                // The endpoint comes from Constant.
                url = new URL(Constant.SERVER_URL_Iksula_search);
            } catch (MalformedURLException e1) {
                e1.printStackTrace();
            }
            HttpURLConnection conn = null;
            try {

                conn = (HttpURLConnection) url.openConnection();
                // Read and connect timeouts are each 240000 ms, which is four minutes.
                conn.setReadTimeout(240000/* milliseconds */);
                conn.setConnectTimeout(240000/* milliseconds */);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded");
                conn.setDoInput(true);
                conn.setDoOutput(true);

            } catch (IOException e) {
                e.printStackTrace();
            }
            // The form body carries the device's OS version, OS name, device name and device id,
            // followed by the search fields below.
            Uri.Builder builder = new Uri.Builder()
                    .appendQueryParameter(
                            "os_version",
                            android.os.Build.VERSION.RELEASE)
                    .appendQueryParameter("os_name",
                            Constant.getOSName())
                    .appendQueryParameter("device_name",
                            Constant.getDeviceName())
                    .appendQueryParameter(
                            "deviceid",
                            Constant.getDeviceId(BookTicket_DateActivity.this));

            builder.appendQueryParameter("f", "search");
            builder.appendQueryParameter("destination", Constant.Imagica_Pass);
            // pass_date is read here on the background thread, so its value is the one set when
            // the task was started.
            builder.appendQueryParameter("date_visit",
                    Util.convertDate1(pass_date));

            // The encoded query string is sent as the x-www-form-urlencoded POST body.
            String query = builder.build().getEncodedQuery();

            try {

                // The body is written and the streams closed before connect and getResponseCode
                // are used.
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
            String result = "", inputLine = "";
            StringBuilder sb = new StringBuilder();
            try {
                int responseCode = conn.getResponseCode();
                BufferedReader br;
                // Only codes 400–499 with a body are read from the error stream. For 5xx,
                // getInputStream throws, and the result stays "".
                if (responseCode >= 400 && responseCode < 500 && conn.getErrorStream() != null)
                    br = new BufferedReader(new InputStreamReader(conn.getErrorStream()));
                else
                    br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                while ((inputLine = br.readLine()) != null) {

                    sb.append(inputLine);
                }
                result = sb.toString();
                br.close();
            } catch (IOException e) {
                pDialog.dismiss();
                e.printStackTrace();
            }


            // The body is returned as one string with line breaks removed, or "" if reading
            // failed.
            return result;
        }

        @Override
        protected void onPostExecute(String jsonText) {

            try {
                Log.i("Response_adlab_date_for_iksula", jsonText);
                Log.v("time_end_search", "end");

                // The success reply is a JSON object. Anything else, including "", throws to the
                // outer catch, which treats it as an error reply.
                JSONObject jobject = new JSONObject(jsonText);
                JSONArray packages = new JSONArray();
                try {
                    // "package" and "ticket" are both optional. When missing, the empty defaults
                    // make their loops run zero times.
                    packages = jobject.getJSONArray("package");
                } catch (Exception e) {
                }
                JSONObject event_json_ticket = new JSONObject();
                try {
                    event_json_ticket = jobject.getJSONObject("ticket");
                } catch (Exception e) {
                }

                String plu = "";

                ArrayList<IksulaTicketData> bookDataToBeInserted = new ArrayList<IksulaTicketData>();
                ArrayList<IksulaTicketDetailData> bookdetailDataToBeInserted = new ArrayList<IksulaTicketDetailData>();
                IksulaTicketImpl bookdataimpl = new IksulaTicketImpl(BookTicket_DateActivity.this);
                // All three local tables are cleared before the new rows are built, so the next
                // screens see only this response's data.
                bookdataimpl.deleteAll();
                IksulaTicketDetailImpl bookingdataimpl = new IksulaTicketDetailImpl(BookTicket_DateActivity.this);
                bookingdataimpl.deleteAll();

                IksulaPackageImpl packageimpl = new IksulaPackageImpl(BookTicket_DateActivity.this);
                packageimpl.deleteAll();
                ArrayList<IksulaPackageData> packageDataToBeInserted = new ArrayList<IksulaPackageData>();

                //Loop through packages
                for (int i1 = 0; i1 < packages.length(); i1++) {

                    JSONObject jsonObject = packages.getJSONObject(i1);

                    String icon = jsonObject.getString("img_url");
                    String des = jsonObject.getString("package_des");
                    String name = jsonObject.getString("package_title");
                    int cost_per = jsonObject.getInt("cost_per");
                    int cost_total = jsonObject.getInt("cost_total");
                    String curency = jsonObject.getString("currency");
                    String product_id = jsonObject.getString("product_id");
                    int quantity = jsonObject.getInt("quantity");

                    JSONObject packageDetails = new JSONObject();
                    try {
                        packageDetails = jsonObject.getJSONObject("details");
                    } catch (Exception e) {

                    }
                    // When "details" is absent, packageDetails is empty and these lookups throw.
                    // The whole response then goes to the outer catch.
                    String car_exists = packageDetails.getString("car_exists");
                    String bus_exists = packageDetails.getString("bus_exists");
                    String car_addon_detail = "";
                    String bus_addon_detail = "";
                    Iterator<String> keys_detail = packageDetails.keys();

                    // Only "ticket_details" adds text. Since keys in one JSON object are unique,
                    // the result is at most one "quantity passenger_type" pair, such as "2 Adult".
                    StringBuilder messages = new StringBuilder();
                    while (keys_detail.hasNext()) {
                        String j = keys_detail.next();
                        if (j.equals("ticket_details")) {
                            JSONObject jsonObject_detail = packageDetails.getJSONObject(j);
                            String passenger_type = jsonObject_detail.getString("passenger_type");
                            String quantity_ti_detail = jsonObject_detail.getString("quantity");
                            messages.append(quantity_ti_detail + " " + passenger_type);
                        } else if (j.equals("package_details")) {
                            JSONObject jsonObject_detail = packageDetails.getJSONObject(j);
                            String title = jsonObject_detail.getString("title");
                            String quantity_detail = jsonObject_detail.getString("quantity");

                        } else if (j.equals("addon_details")) {
                            JSONObject jsonObject_detail = packageDetails.getJSONObject(j);
                            String title = jsonObject_detail.getString("title");
                            String quantity_detail = jsonObject_detail.getString("quantity");

                        } else if (j.equals("car_addon_details")) {
                            JSONObject jsonObject_detail = packageDetails.getJSONObject(j);
                            // The add-on fields keep the raw JSON text of those objects for later
                            // screens to read.
                            car_addon_detail = packageDetails.getString(j);
                            String addon_name = jsonObject_detail.getString("addon_name");
                            String addon_id = jsonObject_detail.getString("addon_id");
                            String car_quantity_detail = jsonObject_detail.getString("quantity");

                        } else if (j.equals("bus_addon_details")) {
                            bus_addon_detail = packageDetails.getString(j);
                        }
                    }

                    // product_id arrives as a string and must parse as an int. Otherwise the outer
                    // catch handles the response.
                    packageDataToBeInserted.add(new IksulaPackageData(0, icon, des, name, quantity, cost_per, cost_total, Integer.parseInt(product_id), messages.toString(), car_exists
                            , bus_exists, car_addon_detail, bus_addon_detail));
                }
                // Packages are inserted before tickets are parsed.
                packageimpl.insertAll(packageDataToBeInserted);
                // Each key of "ticket" maps to one ticket object, which gives one IksulaTicketData
                // row.
                Iterator<String> keys_ticket = event_json_ticket.keys();
                while (keys_ticket.hasNext()) {
                    String j = keys_ticket.next();

                    JSONObject jsonObject_ticket = event_json_ticket.getJSONObject(j);
                    final String prodType = jsonObject_ticket.getString("prodType");
                    final String ticket_des = jsonObject_ticket.getString("ticket_des");
                    final String title = jsonObject_ticket.getString("title");
                    final String image_url = jsonObject_ticket.getString("image_url");
                    String ticket_term = jsonObject_ticket.getString("ticket_term");
                    String currency = jsonObject_ticket.getString("currency");

                    // ticket_term must be an integer string. It is also the link written into each
                    // of this ticket's detail rows.
                    bookDataToBeInserted.add(new IksulaTicketData(0, prodType, ticket_des, title, image_url, Integer.parseInt(ticket_term), currency));

                    // Nested objects of a ticket hold its detail rows
                    Iterator<String> keys_ticket_detail = jsonObject_ticket.keys();
                    while (keys_ticket_detail.hasNext()) {
                        String k = keys_ticket_detail.next();
                        try {

                            // Plain string fields such as "title" throw here and are skipped by
                            // the catch, so only nested objects become detail rows.
                            JSONObject jsonObject_ticket_detail = jsonObject_ticket.getJSONObject(k);

                            final String type = jsonObject_ticket_detail.getString("type");
                            int quantity = 0;
                            // A null or JSON-null quantity is stored as 0.
                            if (jsonObject_ticket_detail.isNull("quantity")) {
                                quantity = 0;
                            } else {
                                quantity = jsonObject_ticket_detail.getInt("quantity");
                            }


                            int cost_per = jsonObject_ticket_detail.getInt("cost_per");
                            int total_cost = jsonObject_ticket_detail.getInt("total_cost");
                            int product_id = jsonObject_ticket_detail.getInt("product_id");
                            // plu is overwritten by every detail row, so the value passed on is
                            // the last one read across all tickets, in key iteration order.
                            plu = jsonObject_ticket_detail.getString("plu");

                            Log.v("patigayu", total_cost + " " + cost_per + "   " + quantity);

                            bookdetailDataToBeInserted.add(new IksulaTicketDetailData(0, type, quantity, cost_per, total_cost, product_id, Integer.parseInt(ticket_term), 0, plu));
                        } catch (Exception e) {

                            e.printStackTrace();
                        }
                    }
                }
                // Ticket rows and detail rows are inserted only after every ticket has been
                // parsed.
                bookdataimpl.insertAll(bookDataToBeInserted);
                bookingdataimpl.insertAll(bookdetailDataToBeInserted);

                // The next screen gets the visit date and the last PLU. The date is also stored
                // again in preferences.
                Intent ii = new Intent(BookTicket_DateActivity.this, BookTicketsPackageActivity.class);
                ii.putExtra("date", pass_date);
                Util.storeStateOfString(mediaPrefs, "SharedPreferences_Visit_Date", pass_date);
                ii.putExtra("PLU", plu);
                startActivity(ii);
                pDialog.dismiss();
            } catch (Exception e) {
                pDialog.dismiss();
                try {
                    // Error replies are expected as a JSON array whose first element is the
                    // message shown. An empty result, as returned after a failed read, fails here
                    // too and a generic message is shown.
                    JSONArray jsonobj = new JSONArray(jsonText);
                    String show_toast_error = jsonobj.getString(0);
                    Util.showDialogforCustome(show_toast_error, BookTicket_DateActivity.this);//Show Dialog box
                }catch (JSONException e1){e1.printStackTrace();
                    Toast.makeText(BookTicket_DateActivity.this, "Unable to load tickets. Please try again.", Toast.LENGTH_LONG).show();}
                Log.e("GetBearerTokenTask", "Error:" + e.getMessage());
            }

        }
    }
    /**
     * Formats an epoch-millisecond time with the given pattern in the default time zone. The date
     * click uses it with "dd/MM/yyyy" to get today without its time of day.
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

}
