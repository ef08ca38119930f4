/*
 * Lets a user book a queue slot for one attraction. onCreate reads the ride details from the
 * launching Intent and the customer's name and phone from the "Adlabs" shared preferences. When
 * the network is up, it starts ExecuteGetAttractionSlots, which fetches the current day's slots
 * and appends their ids and time ranges to two parallel lists behind the spinner. Picking a
 * spinner row stores the matching id in slotId, and the book button checks slotId and the party
 * size before AddBookSlot posts the booking and shows the server's reply in a toast. Both tasks do
 * their network I/O in doInBackground and touch views only in onPostExecute.
 */
package in.sylanor.adlabs;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.adlabs.themepark.R;

import in.sylanor.util.Constant;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookQueueActivity extends AppCompatActivity {
    LinearLayout linear_back;
    private LinearLayout lilyQueueQRCode;

    private Button btnYourBookings;
    private EditText etNumberOfPax;
    private Button btnBookSlot;
    Spinner spnAttractionSlot;
    /**
     * listSlotId and listSlotTime are kept in step, but listSlotTime starts with a "Select Slot"
     * placeholder, so spinner position p maps to listSlotId index p - 1.
     */
    List<String> listSlotId = new ArrayList<>();
    List<String> listSlotTime = new ArrayList<>();
    ArrayAdapter<String> adapterSlot;
    /**
     * Stays null until a non-placeholder spinner row is chosen, and the book button refuses to
     * submit while it is null or empty.
     */
    String slotId;

    TextView txt_header, tvQueueNo;
    TextView tvRideDuration;
    String rideId, rideName, rideZone, ridePark, rideDuration, rideCapacity, rideQueueCount;

    private ImageView imgQueueQRCode;
    /**
     * Set once in onCreate from the current time and sent as the SlotDate parameter when slots are
     * fetched.
     */
    String eventsDate;
    long currentDate;
    String mobileNumber,firstName,lastName,customerName;
    /**
     * Written only by updateFromDateLabel, from myCalendarFrom.
     */
    String dateForApi = "";
    Date date;
    SimpleDateFormat simpleDateFormat;
    public static final String TAG = BookQueueActivity.class.getSimpleName();
    /**
     * Static, but reassigned on every onCreate before it is read.
     */
    private static SharedPreferences mediaPrefs = null;
    Calendar myCalendarFrom;

    RecyclerView rvSlotList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_queue);
        getSupportActionBar().hide();

        // getStringExtra returns null for any extra the caller did not supply. rideId goes into
        // both request URLs and rideName into the header and the history Intent.
        rideId = getIntent().getStringExtra("rideId");
        rideName = getIntent().getStringExtra("rideName");
        rideZone = getIntent().getStringExtra("rideZone");
        ridePark = getIntent().getStringExtra("ridePark");
        rideDuration = getIntent().getStringExtra("rideDuration");
        rideCapacity = getIntent().getStringExtra("rideCapacity");
        rideQueueCount = getIntent().getStringExtra("rideQueueCount");

        linear_back = findViewById(R.id.linear_back);
        lilyQueueQRCode = findViewById(R.id.lilyQueueQRCode);
        txt_header = findViewById(R.id.txt_header);
        tvRideDuration = findViewById(R.id.tvRideDuration);
        tvQueueNo = findViewById(R.id.tvQueueNo);

        imgQueueQRCode = findViewById(R.id.imgQueueQRCode);
        btnYourBookings = findViewById(R.id.btnYourBookings);
        etNumberOfPax = findViewById(R.id.etNumberOfPax);
        btnBookSlot = findViewById(R.id.btnBookSlot);
        spnAttractionSlot = findViewById(R.id.spnAttractionSlot);

        linear_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        lilyQueueQRCode.setVisibility(View.GONE);

        // Setting values
        txt_header.setText(rideName);
        // No space is inserted before the unit, so a rideDuration of "15" displays as "Wait time -
        // 15Minutes".
        tvRideDuration.setText("Wait time - "+rideDuration+"Minutes");
        mediaPrefs = getSharedPreferences("Adlabs", MODE_PRIVATE);

        // Missing keys fall back to "", so a user with only a first name stored gets a
        // customerName ending in a trailing space.
        mobileNumber = mediaPrefs.getString("SharedPreferences_Book_Phone", "");
        firstName = mediaPrefs.getString("SharedPreferences_Book_First_Name", "");
        lastName = mediaPrefs.getString("SharedPreferences_Book_Last_Name", "");

        // Guards a null lastName so the concatenation below never spells out the word "null".
        if (lastName == null)
            lastName = "";

        customerName = firstName + " " + lastName;

        // getDate String
        currentDate = System.currentTimeMillis();
        myCalendarFrom = Calendar.getInstance();
        simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm");
        // Uses a default-locale formatter. This string, not dateForApi, is what the slot request
        // sends as SlotDate.
        eventsDate = simpleDateFormat.format(currentDate);
        Constant.logDakhav("WaitTime: " + eventsDate);
        String myFormat = "yyyy-MM-dd'T'HH:mm";
        String formatForEdittext = "dd/MM/yyyy";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(myFormat, Locale.US);
        SimpleDateFormat simpleDateFormatEdittext = new SimpleDateFormat(formatForEdittext, Locale.US);

        // The placeholder must be added before the adapter wraps the list, so position 0 never
        // stands for a real slot.
        listSlotTime.add("Select Slot");

        // Attraction list adapter
        adapterSlot = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, listSlotTime);
        adapterSlot.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnAttractionSlot.setAdapter(adapterSlot);
        spnAttractionSlot.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    Constant.logDakhav("Selected Slot: 0");
                } else {
                        // Subtracts one for the placeholder. For example, position 2 selects
                        // listSlotId.get(1), the second slot the server returned.
                        slotId = listSlotId.get(position - 1);
                        Constant.logDakhav("Selected Slot: " + slotId);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        btnYourBookings.setVisibility(View.GONE);
        // Starts QueueBookingsHistoryActivity with this ride's id and name, so the history screen
        // can show bookings for the same attraction.
        btnYourBookings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intentQueueHistory = new Intent(BookQueueActivity.this, QueueBookingsHistoryActivity.class);
                intentQueueHistory.putExtra("rideId", rideId);
                intentQueueHistory.putExtra("rideName", rideName);
                startActivity(intentQueueHistory);
            }
        });

        // Copies the picked year, the 0-based month as DatePicker reports it and the day into
        // myCalendarFrom, keeping its time of day, then recomputes dateForApi.
        final DatePickerDialog.OnDateSetListener dateFrom = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendarFrom.set(Calendar.YEAR, year);
                myCalendarFrom.set(Calendar.MONTH, monthOfYear);
                myCalendarFrom.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateFromDateLabel();
            }

        };

        btnBookSlot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: a slot must be chosen, then the text must be non-empty,
                // then the count must lie in 1..10. For example, "12" parses to 12 and is rejected
                // by the > 10 branch, while "3" passes on to the network check.
                String pax = etNumberOfPax.getText().toString().trim();
                int numberOfPax = 0;
                if (!pax.equals(""))
                     numberOfPax = Integer.parseInt(pax);
                if (slotId == null || slotId.equals("")){
                    Toast.makeText(BookQueueActivity.this, "Please select ride slot", Toast.LENGTH_SHORT).show();
                } else if (pax.isEmpty()) {
                    Toast.makeText(BookQueueActivity.this, "Please enter number of people", Toast.LENGTH_SHORT).show();
                }else if (numberOfPax <= 0){
                    Toast.makeText(BookQueueActivity.this, "Maximum 10 people allowed.", Toast.LENGTH_SHORT).show();
                }else if (numberOfPax > 10){
                    Toast.makeText(BookQueueActivity.this, "Maximum 10 people allowed.", Toast.LENGTH_SHORT).show();
                } else {
                    if (Constant.isNetworkAvailable(BookQueueActivity.this)) {
                       // Passes the trimmed text, not the parsed int, and that text becomes the
                       // pax query parameter.
                       new AddBookSlot(pax).execute();
                    } else {
                        Toast.makeText(BookQueueActivity.this, "No internet connection", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // Slots are requested once per onCreate. Without a connection the spinner holds only the
        // placeholder, so no booking can pass the slot check.
        if (Constant.isNetworkAvailable(this)) {
            new ExecuteGetAttractionSlots().execute();
        } else {
            Toast.makeText(this, "No internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Posts one booking for the selected slot and party size. It reads slotId, rideId,
     * customerName and mobileNumber from the activity when doInBackground runs, then hands the raw
     * response body to onPostExecute.
     */
    private class AddBookSlot extends AsyncTask<String, Void, String> {
        private ProgressDialog pDialog;
        private String responseMessage;
        int responseCode;
        private boolean error = false ;
        private String paxNumber;

        public AddBookSlot(String pax) {
            paxNumber = pax;
        }

        @Override
        protected void onPreExecute() {
            pDialog = new ProgressDialog(BookQueueActivity.this);
            pDialog.setMessage("Getting data..Please wait...");
            pDialog.setIndeterminate(false);
            // Unlike the slot loader's dialog, this one can be dismissed with back while the
            // request is still running.
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {
            URL url = null;
            try {
                // User-entered values are encoded so they cannot break or alter the query string
                url = new URL("https://queue-service.example/queuemanagement/api/BookAttractionSlot?" +
                        "AttractionID="+rideId+"" +
                        "&SlotID="+slotId+"" +
                        "&CustomerName="+URLEncoder.encode(customerName, "UTF-8")+"" +
                        "&MobileNumber="+URLEncoder.encode(mobileNumber, "UTF-8")+"" +
                        "&pax="+paxNumber);
            } catch (IOException e) {
                // A failure here is recorded in error, and execution continues with url still
                // null.
                error = true;
                e.printStackTrace();
            }
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) url.openConnection();
                // 4 * 60000 ms is 240000 ms, so both connect and read may wait up to four minutes
                // each.
                conn.setReadTimeout(4 * 60000);
                conn.setConnectTimeout(4 * 60000);
                // All booking data travels in the query string, so the request carries no body of
                // its own.
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/json");
                conn.setRequestProperty("Accept", "application/json");
            } catch (IOException e) {
                error = true;
                e.printStackTrace();
            }
            try {
                conn.getOutputStream().close();
                conn.connect();
                responseCode = conn.getResponseCode();
                responseMessage = conn.getResponseMessage();
            } catch (Exception e) {
                // Any failure while sending is caught and recorded, and the method still goes on
                // to try to read a response.
                error = true;
                e.printStackTrace();
            }
            String result = "";
            StringBuilder sb = new StringBuilder();
            BufferedReader reader=null;
            try {

                responseCode = conn.getResponseCode();
                responseMessage = conn.getResponseMessage();
                // Success codes read the normal stream; error codes read the error stream, so the
                // server's error text becomes the result.
                if (responseCode < 400) {
                    reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                } else {
                    InputStream errorStream = conn.getErrorStream();
                    if (errorStream != null)
                        reader = new BufferedReader(new InputStreamReader(errorStream));
                }

                String inputLine;

                // reader stays null when an error response has no error stream, and in that case
                // result stays "".
                while(reader != null && (inputLine = reader.readLine()) != null){
                    sb.append(inputLine);
                }

                result = sb.toString();
                // Closing here and again in closeReader is harmless, because closing an already
                // closed BufferedReader has no effect.
                if (reader != null)
                    reader.close();
            } catch (IOException e) {
                error = true;
                e.printStackTrace();
            } finally {
                closeReader(reader);
                if (conn != null)
                    conn.disconnect();
            }
            // Logged at error level whatever the outcome, including an empty result.
            Log.e(TAG, "AddBookSlot: " + result);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            pDialog.dismiss();
            try {
                // Parsing only tests whether the reply is a JSON object. On success the toast
                // shows the text with double quotes stripped, so {"message":"Booked"} appears as
                // {message:Booked}, and the pax field is cleared.
                JSONObject jsonObject = new JSONObject(result);
                Toast.makeText(BookQueueActivity.this, ""+result.replace("\"", ""), Toast.LENGTH_SHORT).show();
                etNumberOfPax.setText("");

            } catch (JSONException e) {
                e.printStackTrace();
                // For a non-object reply, including the empty string left by a failed request, the
                // raw text is shown and the pax field keeps its value.
                Toast.makeText(BookQueueActivity.this, ""+result + "", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Formats myCalendarFrom with a US-locale formatter into dateForApi and passes the same text
     * to Constant.logDakhav.
     */
    private void updateFromDateLabel() {
        String myFormat = "yyyy-MM-dd'T'HH:mm";
        String formatForEdittext = "dd/MM/yyyy";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(myFormat, Locale.US);

        SimpleDateFormat simpleDateFormatEdittext = new SimpleDateFormat(formatForEdittext, Locale.US);

        dateForApi = simpleDateFormat.format(myCalendarFrom.getTime());

        Constant.logDakhav("fromdate: " + simpleDateFormat.format(myCalendarFrom.getTime()));

    }

    /**
     * Accepts null and swallows IOException, so it can run in a finally block without masking the
     * earlier exception or throwing a new one.
     */
    private static void closeReader(BufferedReader reader) {
        if (reader == null)
            return;
        try {
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the slots for rideId on eventsDate with a GET request, parses the returned JSON
     * array and appends each slot to listSlotId and listSlotTime, then refreshes the spinner.
     */
    private class ExecuteGetAttractionSlots extends AsyncTask<String, Void, String> {
        private String accessToken;
        /**
         * Starts at -1 so a request that never got a response code is distinguishable from any
         * real HTTP status.
         */
        int responseCode = -1;
        private String responseMessage;
        private ProgressDialog pDialog;
        private boolean error = false ;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(BookQueueActivity.this);
            pDialog.setMessage("Getting data..Please wait...");
            pDialog.setIndeterminate(false);
            // Not cancelable, so the screen is blocked until the slot list has loaded or failed.
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {

            URL url = null;
            try {

                url =  new URL("https://queue-service.example/queuemanagement/api/getattractionslots?AttractionID=" + rideId + "" +
                        "&SlotDate=" + eventsDate + "");
                Constant.logDakhav("Book Queue GetAttractionUrl: " + url);
            } catch (MalformedURLException e) {
                error = true;
                e.printStackTrace();
            }
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) url.openConnection();
                conn.setReadTimeout(4 * 60000);
                conn.setConnectTimeout(4 * 60000);
                conn.setRequestMethod("GET");
                conn.setRequestProperty("Content-Type", "application/json");
                conn.setRequestProperty("Accept", "application/json");
            } catch (IOException e) {
                error = true;
                e.printStackTrace();
            }

            try {
                conn.connect();
            } catch (Exception e) {
                error = true;
                e.printStackTrace();
            }

            String result = "";

            StringBuilder sb = new StringBuilder();

            BufferedReader reader=null;
            try {

                responseCode =  conn.getResponseCode();
                responseMessage = conn.getResponseMessage();
                // Only 4xx replies with an error stream are read from it. Any other error code
                // goes to getInputStream, which throws IOException for HTTP error statuses, so
                // result stays "" and onPostExecute shows the failure toast.
                if((responseCode>=400)&&(responseCode<500) && conn.getErrorStream() != null) {
                    // For client errors read the error stream,
                    // otherwise read the input stream
                    reader = new BufferedReader(new InputStreamReader(conn.getErrorStream()));
                } else {
                    reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                }
                String inputLine;
                while((inputLine = reader.readLine()) != null){
                    sb.append(inputLine);
                }
                result = sb.toString();
                reader.close();
            } catch (IOException e) {
                error = true;
                e.printStackTrace();
            } finally {
                closeReader(reader);
                if (conn != null)
                    conn.disconnect();
            }

            Log.e(TAG, "Get attraction Slot: " + result);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            pDialog.dismiss();
            try {
                // The reply must be a top-level JSON array. An element missing any of the eight
                // keys makes getString throw, which ends the loop, but rows appended before it
                // stay in the lists.
                JSONArray jsonArray = new JSONArray(result);

                for (int i = 0; i < jsonArray.length(); i++){
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String id = jsonObject.getString("id");
                    String attractionID = jsonObject.getString("attractionID");
                    String slotStartTime = jsonObject.getString("slotStartTime");
                    String slotEndTime = jsonObject.getString("slotEndTime");
                    String slotCapacity = jsonObject.getString("slotCapacity");
                    String attractionName = jsonObject.getString("attractionName");
                    String booked = jsonObject.getString("booked");
                    String balance = jsonObject.getString("balance");

                    String startTime = slotStartTime;
                    // Assumes timestamps shaped like yyyy-MM-ddTHH:mm..., where characters 0-9 are
                    // the date and 11-15 are HH:mm. For example, "...T09:30:00" yields startClock
                    // "09:30".
                    String startDate = startTime.substring(0, 10);
                    String  startClock = startTime.substring(11, 16);
                    startTime = startDate + " " + startClock;

                    String endTime = slotEndTime;
                    String endDate = endTime.substring(0, 10);
                    String  endClock = endTime.substring(11, 16);
                    endTime = endDate + " " + endClock;

                    // Both lists grow in the same iteration, which keeps the one-place offset. The
                    // first slot's id lands at listSlotId[0] and its label at listSlotTime[1],
                    // which is spinner position 1.
                    listSlotId.add(id);
                    listSlotTime.add(startClock + " - " + endClock);

                }
                // Keeps the placeholder selected, so onItemSelected only logs position 0 and
                // slotId stays unset until the user picks a row.
                spnAttractionSlot.setSelection(0);
                // The ArrayAdapter holds listSlotTime itself rather than a copy, so it must be
                // told the list has grown before the new rows appear.
                adapterSlot.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(BookQueueActivity.this, "Unable to load slots, please try again", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
