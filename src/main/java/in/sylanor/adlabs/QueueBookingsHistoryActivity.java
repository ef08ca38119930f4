/*
 * Shows the user's queue bookings for one chosen day, plus a block of history terms fetched from a
 * server. onCreate reads the stored phone number, sets the day to now and, when online, starts two
 * background requests. One fills historyTermsList and the shared jsonArray field that
 * HistoryTermsConditionAdapter reads while binding. The other builds QueueBookingsData rows from a
 * bookings query on mobileNumber and eventsDate. Picking a date in the EditText updates
 * myCalendarFrom, recomputes eventsDate in updateFromDateLabel and reruns only the bookings
 * request. Each request shows a progress dialog until its result reaches onPostExecute on the UI
 * thread.
 */
package in.sylanor.adlabs;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.adlabs.themepark.R;

import in.sylanor.adapter.QueueBookingsAdapter;
import in.sylanor.data.QueueBookingsData;
import in.sylanor.util.Constant;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueueBookingsHistoryActivity extends AppCompatActivity {

    /**
     * Static, so one reference is shared by every instance of the activity; onCreate reassigns it
     * to the "Adlabs" preferences file before reading the phone number.
     */
    private static SharedPreferences mediaPrefs = null;
    public static final String TAG = "QueueBookingsHistory";

    RecyclerView recyclerYourBooking;
    QueueBookingsAdapter queueBookingsAdapter;

    /**
     * mobileNumber comes from preferences and goes straight into the bookings query; when no phone
     * was saved it is the empty default and is sent as is.
     */
    String mobileNumber, numberOfPeople, rideId, rideName;
    /**
     * eventsDate is the SlotDate sent to the bookings API, in yyyy-MM-dd'T'HH:mm form; onCreate
     * sets it from the current time and updateFromDateLabel rewrites it after each date pick.
     */
    String eventsDate;

    long currentDate;

    /**
     * myCalendarFrom holds the chosen day. It is created at the current time and later only its
     * year, month and day change, so every later eventsDate keeps the hour and minute from when
     * the screen opened.
     */
    Calendar myCalendarFrom;
    EditText etBookingDate;

    Date date;
    SimpleDateFormat simpleDateFormat, displayDateFormat;

    RecyclerView rvHistoryTerms;
    HistoryTermsConditionAdapter termsConditionAdapter;
    List<String> historyTermsList = new ArrayList<>();
    /**
     * Written by GetHistoryTermsAndCondition and read by HistoryTermsConditionAdapter for every
     * row; it stays null until a response parses as a JSON array, and a later failed parse leaves
     * the previous array in place.
     */
    JSONArray jsonArray;

    /**
     * Rows for the bookings list; GetBookingHistory clears and refills it on each response.
     */
    List<QueueBookingsData> queueBookingsDataList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_your_bookings);

        getSupportActionBar().hide();

        recyclerYourBooking = (RecyclerView) findViewById(R.id.recyclerYourBooking);
        rvHistoryTerms = (RecyclerView) findViewById(R.id.rvHistoryTerms);
        etBookingDate = (EditText) findViewById(R.id.etBookingDate);

        // Each RecyclerView gets its own LinearLayoutManager, since a LayoutManager can be
        // attached to only one RecyclerView at a time.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerYourBooking.setLayoutManager(layoutManager);

        RecyclerView.LayoutManager rvLayoutManager = new LinearLayoutManager(getApplicationContext());
        rvHistoryTerms.setLayoutManager(rvLayoutManager);

        mediaPrefs = getSharedPreferences("Adlabs", MODE_PRIVATE);
        mobileNumber = mediaPrefs.getString("SharedPreferences_Book_Phone", "");

        numberOfPeople = getIntent().getStringExtra("numberOfPeople");
        rideId = getIntent().getStringExtra("rideId");
        rideName = getIntent().getStringExtra("rideName");

        currentDate = System.currentTimeMillis();

        myCalendarFrom = Calendar.getInstance();
        // The API format uses Locale.US so its digits stay ASCII; displayDateFormat uses the
        // default locale, so the month abbreviation in the field follows the device language.
        simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm", Locale.US);
        displayDateFormat = new SimpleDateFormat("dd-MMM-yyyy");

        // A long works here because DateFormat.format(Object) takes a Number as epoch
        // milliseconds.
        eventsDate = simpleDateFormat.format(currentDate);

        etBookingDate.setText(displayDateFormat.format(myCalendarFrom.getTime()));

        // An adapter is set before any response so the RecyclerView has one from the start;
        // GetBookingHistory later either notifies it or replaces it.
        queueBookingsAdapter = new QueueBookingsAdapter(getApplicationContext(), queueBookingsDataList);
        recyclerYourBooking.setAdapter(queueBookingsAdapter);

        // Both tasks use AsyncTask.execute, which on API 11 and later runs tasks one at a time, so
        // the bookings request starts only after the terms request finishes. Without a connection
        // neither runs, but the date picker below is still wired.
        if (Constant.isNetworkAvailable(this)) {

            new GetHistoryTermsAndCondition().execute();

            new GetBookingHistory().execute();

        } else {

            Constant.generateSimpleDialogBox("No internet connection", this);
        }

        // Declared final so the click listener below can hand it to each new picker.
        final DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                // Only the date fields are set; hour and minute keep their values from when
                // myCalendarFrom was created.
                myCalendarFrom.set(Calendar.YEAR, year);
                myCalendarFrom.set(Calendar.MONTH, monthOfYear);
                myCalendarFrom.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                updateFromDateLabel();

            }
        };

        etBookingDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // The picker opens on the day already in myCalendarFrom, so reopening it shows the
                // last chosen date.
                DatePickerDialog fromDatePickerDialog = new DatePickerDialog(QueueBookingsHistoryActivity.this, dateSetListener, myCalendarFrom
                        .get(Calendar.YEAR), myCalendarFrom.get(Calendar.MONTH),
                        myCalendarFrom.get(Calendar.DAY_OF_MONTH));

                // The maximum is one second before now, so future days cannot be picked; during
                // the first second after midnight that limit still falls on the previous day.
                fromDatePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis() - 1000);

                fromDatePickerDialog.show();

            }
        });
    }

    /**
     * Runs after each date pick: it refreshes the field text, recomputes eventsDate from
     * myCalendarFrom and, when online, fetches bookings for that day. The terms list is not
     * fetched again.
     */
    private void updateFromDateLabel() {

        String myFormat = "yyyy-MM-dd'T'HH:mm";
        String formatForEdittext = "dd/MM/yyyy";

        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        SimpleDateFormat sdfEditext = new SimpleDateFormat(formatForEdittext, Locale.US);
        // displayDateFormat is rebuilt with the same pattern as in onCreate, so the field keeps
        // the dd-MMM-yyyy look.
        displayDateFormat = new SimpleDateFormat("dd-MMM-yyyy");

        etBookingDate.setText(displayDateFormat.format(myCalendarFrom.getTime()));

        eventsDate = sdf.format(myCalendarFrom.getTime());
        Constant.logDakhav("EventsDate: "+sdf.format(myCalendarFrom.getTime()));

        if (Constant.isNetworkAvailable(this)) {

            new GetBookingHistory().execute();

        } else {

            Constant.generateSimpleDialogBox("No internet connection", this);
        }

    }

    /**
     * Sends a GET to a fixed terms URL and returns the raw body; onPostExecute parses it on the UI
     * thread.
     */
    private class GetHistoryTermsAndCondition extends AsyncTask<String, Void, String> {

        private String numberOfPeople;
        private ProgressDialog pDialog;
        private String responseMessage;
        int responseCode;
        private boolean error = false;

        @Override
        protected void onPreExecute() {

            pDialog = new ProgressDialog(QueueBookingsHistoryActivity.this);
            pDialog.setMessage("Getting data..Please wait...");
            pDialog.setIndeterminate(false);
            // Being cancelable lets the user close the dialog with back; the request keeps
            // running, and onPostExecute still dismisses the dialog and binds the result.
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected String doInBackground(final String... strings) {

            URL url = null;
            try {
                url = new URL("https://parkqueue.example/queuemanagement/api/gethistoryterms");

                Constant.logDakhav("HistoryTermsUrl: "+url);

            } catch (MalformedURLException e) {
                error = true;
                e.printStackTrace();
            }
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) url.openConnection();
                // Both timeouts are 240000 ms, that is four minutes each for connecting and for
                // reading.
                conn.setReadTimeout(240000);
                conn.setConnectTimeout(240000);
                conn.setRequestMethod("GET");
                conn.setRequestProperty("Content-Type", "application/json");
                conn.setRequestProperty("Accept", "application/json");
            } catch (IOException e) {
                error = true;
                e.printStackTrace();
            }

            // A failure in this block only sets error; the next block asks for the response code
            // again and still tries to read.
            try {
                conn.connect();
                responseCode = conn.getResponseCode();
                responseMessage = conn.getResponseMessage();
            } catch (Exception e) {
                error = true;
                e.printStackTrace();
            }

            String result = "";
            StringBuilder sb = new StringBuilder();

            try {
                responseCode = conn.getResponseCode();
                responseMessage = conn.getResponseMessage();

                BufferedReader bufferedReader;

                // A non-200 reply with an error body is read from the error stream, so its body is
                // still returned and logged. If reading throws, the result stays "".
                if (responseCode != HttpURLConnection.HTTP_OK && conn.getErrorStream() != null) {
                    bufferedReader = new BufferedReader(new InputStreamReader(conn.getErrorStream()));
                } else {
                    bufferedReader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                }
                String inputLine = null;
                while ((inputLine = bufferedReader.readLine()) != null) {
                    sb.append(inputLine);
                }
                result = sb.toString();
                bufferedReader.close();

            } catch (IOException e) {
                error = true;
                e.printStackTrace();
            }
            // Logged at error level in every case, so the body, or an empty string after a failed
            // read, appears in logcat.
            Log.e(TAG, "HistoryTermsResponse: " + result);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {

            // The dialog is dismissed before parsing so it closes even when the body is not JSON.
            pDialog.dismiss();

            try {
                // An empty body throws JSONException here, and the jsonArray field keeps its
                // earlier value.
                jsonArray = new JSONArray(result);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Every fetch that yields a JSON array adds one entry here, and the entry count is the
            // row count.
            if (jsonArray != null) {
                // The raw response string is what gets stored, but rows draw their text from
                // jsonArray, not from this entry.
                historyTermsList.add(result);
            }

            // A new adapter is set on every response, and it holds historyTermsList itself rather
            // than a copy.
            termsConditionAdapter = new HistoryTermsConditionAdapter(getApplicationContext(), historyTermsList);
            rvHistoryTerms.setAdapter(termsConditionAdapter);

        }
    }

    /**
     * A non-static inner class, so onBindViewHolder can read the activity's jsonArray field; the
     * row count comes from the list passed in, while the text comes from jsonArray.
     */
    public class HistoryTermsConditionAdapter extends RecyclerView.Adapter<HistoryTermsConditionAdapter.HistoryTermsHolder> {

        Context context;
        /**
         * The empty list made here is replaced in the constructor by the caller's list, so later
         * adds to historyTermsList change getItemCount.
         */
        List<String> historyList = new ArrayList<>();

        public HistoryTermsConditionAdapter(Context context, List<String> termsList) {

            this.context = context;
            this.historyList = termsList;
        }

        @Override
        public HistoryTermsHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View rootView = LayoutInflater.from(context).inflate(R.layout.history_terms_layout, parent, false);

            return new HistoryTermsHolder(rootView);
        }

        @Override
        public void onBindViewHolder(HistoryTermsHolder holder, int position) {

            // Each row appends every array element followed by a newline, so an array of three
            // strings adds three lines. append adds to whatever text the TextView already holds.
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    holder.tvHistoryTerms.append(jsonArray.getString(i) + "\n");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public int getItemCount() {

            return historyList.size();
        }

        public class HistoryTermsHolder extends RecyclerView.ViewHolder {

            TextView tvHistoryTerms;

            public HistoryTermsHolder(View itemView) {
                super(itemView);

                tvHistoryTerms = (TextView) itemView.findViewById(R.id.tvHistoryTerms);
            }
        }
    }

    /**
     * Fetches bookings for mobileNumber on eventsDate. On a non-200 reply that has an error body
     * it reads that body instead. The reader is closed and the connection disconnected in finally.
     */
    private class GetBookingHistory extends AsyncTask<String, Void, String> {

        private String numberOfPeople;
        private ProgressDialog pDialog;
        private String responseMessage;
        int responseCode;
        private boolean error = false;

        @Override
        protected void onPreExecute() {

            pDialog = new ProgressDialog(QueueBookingsHistoryActivity.this);
            pDialog.setMessage("Getting data..Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected String doInBackground(final String... strings) {

            URL url = null;
            try {
                // SlotDate takes eventsDate in the yyyy-MM-dd'T'HH:mm form set by onCreate or
                // updateFromDateLabel.
                url = new URL("https://parkqueue.example/queuemanagement/api/getbookings?MobileNumber=" + mobileNumber + "&SlotDate=" + eventsDate);

                Constant.logDakhav("GetBookings url: " + url);

            } catch (MalformedURLException e) {
                error = true;
                e.printStackTrace();
            }
            HttpURLConnection conn = null;
            BufferedReader bufferedReader = null;
            try {
                conn = (HttpURLConnection) url.openConnection();
                conn.setReadTimeout(240000);
                conn.setConnectTimeout(240000);
                conn.setRequestMethod("GET");
                conn.setRequestProperty("Content-Type", "application/json");
                conn.setRequestProperty("Accept", "application/json");
            } catch (IOException e) {
                error = true;
                e.printStackTrace();
            }

            try {
                conn.connect();
                responseCode = conn.getResponseCode();
                responseMessage = conn.getResponseMessage();
            } catch (Exception e) {
                error = true;
                e.printStackTrace();
            }

            String result = "";
            StringBuilder sb = new StringBuilder();

            try {
                responseCode = conn.getResponseCode();
                responseMessage = conn.getResponseMessage();

                if (responseCode != HttpURLConnection.HTTP_OK && conn.getErrorStream() != null) {
                    bufferedReader = new BufferedReader(new InputStreamReader(conn.getErrorStream()));
                } else {
                    bufferedReader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                }
                String inputLine = null;
                while ((inputLine = bufferedReader.readLine()) != null) {
                    sb.append(inputLine);
                }
                result = sb.toString();
                bufferedReader.close();

            } catch (IOException e) {
                error = true;
                e.printStackTrace();
            } finally {
                // The reader may already be closed in the try; closing a BufferedReader a second
                // time has no effect, so this block also covers the path where reading threw.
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
            Log.e(TAG, "GetBookingHistory: " + result);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {

            pDialog.dismiss();

            try {
                // An empty or non-JSON body lands in the catch below, which empties the list and
                // shows no toast.
                JSONArray jsonArray = new JSONArray(result);

                // A non-empty array rebuilds the list; an empty one clears it and shows a toast.
                if (jsonArray.length() > 0) {

                    // Clearing before the loop keeps bookings from an earlier date out of the new
                    // list.
                    queueBookingsDataList.clear();

                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        // getString throws JSONException when a key is missing. That jumps to the
                        // outer catch, which clears the list, including rows already added from
                        // this response.
                        String bookingId = jsonObject.getString("id");
                        String bookingTimeText = jsonObject.getString("bookingTime");
                        String attractionName = jsonObject.getString("attractionName");
                        String pax = jsonObject.getString("pax");
                        String slotStartTime = jsonObject.getString("slotStartTime");
                        String slotEndTime = jsonObject.getString("slotEndTime");

                        // Server times are read as yyyy-MM-dd'T'HH:mm:ss. A slot start whose time
                        // part is 14:30:00 shows as 14:30 through the HH:mm format, and the
                        // booking date is shown through dd-MMM-yyyy.
                        SimpleDateFormat inputDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                        SimpleDateFormat outputDate = new SimpleDateFormat("dd-MMM-yyyy");
                        SimpleDateFormat time = new SimpleDateFormat("HH:mm");

                        Date bookingDateTime = null;
                        Date slotStart = null;
                        Date slotEnd = null;
                        String bookingDate = null;
                        String bookingTime = null;
                        String sStartTime = null;
                        String sEndTime = null;

                        // All three parses come before any formatting, so a single ParseException
                        // leaves the booking date, booking time and both slot times null for that
                        // row, and the row is still added.
                        try {
                            bookingDateTime = inputDate.parse(bookingTimeText);
                            slotStart = inputDate.parse(slotStartTime);
                            slotEnd = inputDate.parse(slotEndTime);

                            bookingDate = outputDate.format(bookingDateTime);
                            String sStartDate = outputDate.format(slotStart);
                            String sEndDate = outputDate.format(slotEnd);

                            bookingTime = time.format(bookingDateTime);
                            sStartTime = time.format(slotStart);
                            sEndTime = time.format(slotEnd);

                        } catch (java.text.ParseException e) {
                            e.printStackTrace();
                        }

                        // The slot columns show times only
                        queueBookingsDataList.add(new QueueBookingsData(bookingId, bookingDate, bookingTime, attractionName, pax, sStartTime, sEndTime));
                    }

                    // On success a new adapter is set instead of notifying the old one; the field
                    // is updated too, so later notifyDataSetChanged calls reach the adapter on
                    // screen.
                    queueBookingsAdapter = new QueueBookingsAdapter(getApplicationContext(), queueBookingsDataList);
                    recyclerYourBooking.setAdapter(queueBookingsAdapter);

                } else {

                    // The current adapter is notified rather than replaced, so the old rows
                    // disappear before the toast shows.
                    queueBookingsDataList.clear();
                    queueBookingsAdapter.notifyDataSetChanged();

                    Toast.makeText(QueueBookingsHistoryActivity.this, "No booking history available.", Toast.LENGTH_SHORT).show();

                }
            } catch (JSONException e) {
                e.printStackTrace();
                queueBookingsDataList.clear();
                queueBookingsAdapter.notifyDataSetChanged();
            }
        }
    }
}
