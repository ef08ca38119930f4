/*
 * Lists a park's attractions for today with their wait time and queue count, and asks the user to
 * accept the terms at most once per day. onCreate reads the stored acceptance date and, when it is
 * not today, fetches the terms text on a background task and shows it in a full-screen popup whose
 * buttons write the outcome to shared preferences. Every onResume fetches the attraction list for
 * the park passed in the intent. Each attraction then starts a wait-time request, whose result
 * starts a queue-count request, whose result adds a row to the list and rebinds the adapter. The
 * shared progress dialog is created by the list request and dismissed by the wait-time results or
 * by an empty or unparseable list.
 */
package in.sylanor.adlabs;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.adlabs.themepark.R;

import in.sylanor.adapter.RideListForBookQueueAdapter;
import in.sylanor.data.GetAttractionsData;
import in.sylanor.util.Constant;
import in.sylanor.util.Util;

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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RideListForBookQueueActivity extends AppCompatActivity {

    /**
     * Log tag used by the background requests when they log their response bodies.
     */
    public static final String TAG = RideListForBookQueueActivity.class.getSimpleName();
    /**
     * Cleared by the list task before parsing, then grown by one row per finished queue-count
     * task; both happen in onPostExecute, so the list is only touched on the main thread.
     */
    List<GetAttractionsData> getAttractionsDataList = new ArrayList<>();
    RecyclerView recyclerViewRideList;
    /**
     * Replaced by a fresh adapter over the whole list each time a row is added.
     */
    RideListForBookQueueAdapter rideListForBookQueueAdapter;
    /**
     * Static, so it outlives this activity instance; onCreate reassigns it to the private
     * preferences file each time it runs.
     */
    private static SharedPreferences mediaPrefs = null;
    /**
     * Read once in onCreate. termsAcceptedDate holds the yyyy-MM-dd day the terms were last
     * accepted, or "" if no date was ever stored.
     */
    String termsAndConditionFlag,termsAcceptedDate;
    /**
     * Created in ExecuteBookForQueue.onPreExecute and dismissed from GetWaitTime.onPostExecute or
     * from the list task's empty or failed branches. The terms task has its own separate field
     * with the same name.
     */
    ProgressDialog pDialog;
    long currentDate;
    Date date;
    /**
     * Both are yyyy-MM-dd strings. todaysDate is recomputed when the terms popup opens, so the
     * stored acceptance matches the day the popup was shown.
     */
    String todaysDate,yesterdayDate;
    ImageButton imgHistory;

    /**
     * rideId and rideAttractionName are overwritten for every attraction the list task parses.
     * After a load they hold the last attraction's values, and the history button sends those.
     */
    String parkName,rideId,rideAttractionName,rideZone,ridePark,rideDuration,rideCapacity,rideSequenceDate;
    /**
     * Minute-precision timestamp sent as VisitDate to the wait-time and queue-count requests; it
     * is set once in onCreate and is not refreshed on resume.
     */
    String eventsDate;



    /**
     * Binds the views, loads the stored terms state, derives the date strings from one clock
     * reading and starts the terms fetch when needed. The list itself is loaded by onResume, which
     * always follows.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ride_list_for_book_queue);
        getSupportActionBar().hide();


        imgHistory = (ImageButton) findViewById(R.id.imgHistory);


        recyclerViewRideList = (RecyclerView) findViewById(R.id.recyclerViewRideList);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerViewRideList.setLayoutManager(layoutManager);

        // Must be opened before the terms check below, which reads from it. The popup buttons
        // write to the same file.
        mediaPrefs = getSharedPreferences("Adlabs", Context.MODE_PRIVATE);
        termsAndConditionFlag = (mediaPrefs.getString("SharedPreferences_Terms_Condition",""));
        termsAcceptedDate = (mediaPrefs.getString("SharedPreferences_Yesterday_Date",""));
        Constant.logDakhav("TermsAndConditionFlag: "+termsAndConditionFlag);

        parkName = getIntent().getStringExtra("parkName");
        Constant.logDakhav("RideList onResume ParkName: "+parkName);

        // A single clock reading feeds every formatted date here, so eventsDate, rideSequenceDate
        // and todaysDate all name the same day.
        currentDate = System.currentTimeMillis();
        // Gives year-month-day, a literal T, then the 24-hour hour and minute.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm");
        eventsDate = sdf.format(currentDate);

        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
        rideSequenceDate = sdf2.format(currentDate);

        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat sdf3 = new SimpleDateFormat("yyyy-MM-dd");

        Calendar c = Calendar.getInstance();
        // Calendar.add rolls over months and years, so on the first of a month yesterdayDate
        // becomes the last day of the previous month.
        c.add(Calendar.DATE, -1);

        yesterdayDate = sdf3.format(c.getTime());
        todaysDate = sdf1.format(currentDate);

        // The history screen gets whatever rideId and rideAttractionName hold at tap time: null
        // before any list has loaded, otherwise the last parsed attraction.
        imgHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(RideListForBookQueueActivity.this,QueueBookingsHistoryActivity.class);
                intent.putExtra("rideId",rideId);
                intent.putExtra("rideName",rideAttractionName);
                startActivity(intent);
            }
        });

        // show the terms once per day
        if(termsAcceptedDate.equals("")){
            // An empty stored date means the terms were never accepted. Both branches fetch the
            // terms, so the popup appears whenever the stored date is not today. Without a network
            // nothing is recorded, so the same check runs again on the next onCreate.
            if (Constant.isNetworkAvailable(RideListForBookQueueActivity.this)) {
                new ExecuteTermsAndConditions().execute();
            } else {
                Toast.makeText(RideListForBookQueueActivity.this, "No internet connection", Toast.LENGTH_SHORT).show();
            }
        }
        else if(!termsAcceptedDate.equals(todaysDate)){
            if (Constant.isNetworkAvailable(RideListForBookQueueActivity.this)) {
                new ExecuteTermsAndConditions().execute();
            } else {
                Toast.makeText(RideListForBookQueueActivity.this, "No internet connection", Toast.LENGTH_SHORT).show();
            }
        }


    }

    @Override
    protected void onResume() {
        // Runs after onCreate and again on every return to this screen, such as coming back from
        // the history screen, so the list request is repeated each time.
        super.onResume();
        // Reread from the intent that launched this activity; the list request puts this name in
        // its URL.
        parkName = getIntent().getStringExtra("parkName");
        Constant.logDakhav("RideList onResume ParkName: "+parkName);
        if (Constant.isNetworkAvailable(RideListForBookQueueActivity.this)) {
            new ExecuteBookForQueue().execute();
        } else {
            Toast.makeText(RideListForBookQueueActivity.this, "No internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the fetched terms in a full-screen popup and records the user's choice. Accept needs
     * the box ticked and stores today's date and the flag "true". Cancel needs it unticked, stores
     * "false" and closes the activity. The text may be "" or an error body when the request
     * failed, and it is shown as it arrives.
     */
    private void openTermsAndConditionsLayout(String termsAndConditionsStr) {
        // open the pop up window
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.terms_and_conditions_layout, null);

        // MATCH_PARENT in both directions makes the popup cover the whole screen.
        int width = CardView.LayoutParams.MATCH_PARENT;
        int height = CardView.LayoutParams.MATCH_PARENT;

        final PopupWindow popupWindow = new PopupWindow(popupView, width, height);
        // The popup is shown first. The background, focus and outside-touch settings that follow
        // are applied to the visible window by update().
        popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
        // An alpha of 128 out of 255 gives a roughly half-transparent black behind the card.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.argb(128,0,0,0)));
        popupWindow.setFocusable(true);
        // Outside touches are turned off, so touching beside the card does not dismiss the popup.
        popupWindow.setOutsideTouchable(false);
        popupWindow.update();

        Button btnAcceptTermsAndCondition = (Button) popupView.findViewById(R.id.btnAcceptTermsAndCondition);
        Button btnCancelTermsAndCondition = (Button) popupView.findViewById(R.id.btnCancelTermsAndCondition);

        TextView tvTermsAndConditionsData = (TextView) popupView.findViewById(R.id.tvTermsAndConditionsData);
        final CheckBox cbTermsAndCondition = (CheckBox) popupView.findViewById(R.id.cbTermsAndCondition);

        CardView cardViewFops= (CardView) popupView.findViewById(R.id.cardViewFops);

        btnCancelTermsAndCondition.setVisibility(View.VISIBLE);

        // This runs once while the popup is built, so the cancel button is hidden only if the
        // layout starts with the box ticked. Ticking it later does not hide the button, which is
        // why the cancel handler checks the box itself.
        if(cbTermsAndCondition.isChecked()){
            btnCancelTermsAndCondition.setVisibility(View.GONE);
        }

        tvTermsAndConditionsData.setText(termsAndConditionsStr);

        // Recomputed here instead of reusing onCreate's value, so a popup opened after midnight
        // stores the new day.
        currentDate = System.currentTimeMillis();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        todaysDate = sdf.format(currentDate);

        btnAcceptTermsAndCondition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Acceptance counts only with the box ticked. The stored date then equals
                // todaysDate, so a later onCreate on the same day skips the terms fetch.
                if(cbTermsAndCondition.isChecked()){
                    Constant.logDakhav("PopupWindow Date: "+todaysDate);
                    Util.storeStateOfString(mediaPrefs, "SharedPreferences_Yesterday_Date", todaysDate);
                    Util.storeStateOfString(mediaPrefs, "SharedPreferences_Terms_Condition", "true");
                    popupWindow.dismiss();
                }else{
                    Toast.makeText(RideListForBookQueueActivity.this,"You have to accept terms and condition",Toast.LENGTH_SHORT).show();
                }
            }
        });

        btnCancelTermsAndCondition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel only works while the box is unticked. It writes the flag "false" and
                // leaves the stored date unchanged, so the popup returns on the next onCreate.
                if(!cbTermsAndCondition.isChecked()){
                    Util.storeStateOfString(mediaPrefs, "SharedPreferences_Terms_Condition", "false");
                    popupWindow.dismiss();
                    finish();
                }else{
                    Toast.makeText(RideListForBookQueueActivity.this,"You have to accept terms and condition",Toast.LENGTH_SHORT).show();
                }
            }
        });

// Consume touches on the card so the popup window is not dismissed
        cardViewFops.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                return;
            }
        });
    }

    /**
     * Fetches the terms text with a GET and passes the raw body, or "" after an IOException, to
     * the popup on the main thread.
     */
    private class ExecuteTermsAndConditions extends AsyncTask<String, Void, String> {
        private String accessToken;
        int responseCode=-1;
        private String responseMessage;
        private boolean error = false;
        private ProgressDialog pDialog;

        @SuppressLint("WrongThread")
        @Override
        protected String doInBackground(String... strings) {
            URL url = null;
            try {
                url = new URL("https://parkqueue.example/queuemanagement/api/getterms");
            } catch (MalformedURLException e) {
                error = true;
                e.printStackTrace();
            }

            HttpURLConnection conn = null;

            try {
                conn = (HttpURLConnection) url.openConnection();
                // 240000 ms is four minutes each for reading and for connecting.
                conn.setReadTimeout(240000); // miliseconds
                conn.setConnectTimeout(240000); // miliseconds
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
            BufferedReader reader = null;

            try {
                responseCode = conn.getResponseCode();
                responseMessage = conn.getResponseMessage();

                // Any code other than 200 with an error body reads the error stream instead. Any
                // IOException leaves result as "".
                if (responseCode != HttpURLConnection.HTTP_OK && conn.getErrorStream() != null) {
                    reader = new BufferedReader(new InputStreamReader(conn.getErrorStream()));
                } else {
                    reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                }

                String inputLine = "";

                // readLine drops line breaks, so a multi-line body is joined into one line with no
                // separators.
                while ((inputLine = reader.readLine()) != null) {
                    sb.append(inputLine);
                }
                result = sb.toString();
                reader.close();
            } catch (IOException e) {
                error = true;
                e.printStackTrace();
            }


            Constant.logDakhav("TermsAndCondition: "+result);
            return result;
        }

        @Override
        protected void onPostExecute(final String result) {
            // Runs on the main thread, so the popup is built there even when the result is "".
            openTermsAndConditionsLayout(result);

        }
    }

    /**
     * Fetches one attraction's queue count and turns it into a row, together with the ride fields
     * and wait time the task was built with.
     */
    private class ExecuteQueueCount extends AsyncTask<String, Void, String> {
        private String rideId;
        private String rideAttractionName;
        private String rideZone;
        private String ridePark;
        private String rideDuration;
        private String rideCapacity;
        private String waitTime;
        int responseCode=-1;
        private String responseMessage;
        private boolean error = false;

        /**
         * Each task keeps its own copy of the ride fields, so its row describes its own ride and
         * not the activity fields that the parsing loop keeps overwriting.
         */
        public ExecuteQueueCount(String rideId, String rideAttractionName, String rideZone, String ridePark, String rideDuration, String rideCapacity,String waitTime) {
            this.rideId = rideId;
            this.rideAttractionName = rideAttractionName;
            this.rideZone = rideZone;
            this.ridePark = ridePark;
            this.rideDuration = rideDuration;
            this.rideCapacity = rideCapacity;
            this.waitTime = waitTime;
        }

        @SuppressLint("WrongThread")
        @Override
        protected String doInBackground(String... strings) {
            URL url = null;
            try {
                // rideId here is this task's field, which shadows the activity's. eventsDate is
                // the activity's minute timestamp.
                url = new URL("https://parkqueue.example/queuemanagement/api/getqueuecount?AttractionID="+rideId+"&VisitDate="+eventsDate);
            } catch (MalformedURLException e) {
                error = true;
                e.printStackTrace();
            }

            HttpURLConnection conn = null;

            try {
                conn = (HttpURLConnection) url.openConnection();
                conn.setReadTimeout(240000); // miliseconds
                conn.setConnectTimeout(240000); // miliseconds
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
            BufferedReader reader = null;

            try {
                responseCode = conn.getResponseCode();
                responseMessage = conn.getResponseMessage();

                // Codes 400 to 499 read the error body when there is one. Every other code goes
                // through getInputStream.
                if (responseCode >= 400 && responseCode < 500 && conn.getErrorStream() != null) {
                    reader = new BufferedReader(new InputStreamReader(conn.getErrorStream()));
                } else {
                    // For codes 500 and above, getInputStream throws an IOException and the catch
                    // leaves result as "". For example, a 404 with an error body returns that
                    // body, while a 503 returns "".
                    reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                }

                String inputLine = "";

                while ((inputLine = reader.readLine()) != null) {
                    sb.append(inputLine);
                }
                result = sb.toString();
                reader.close();
            } catch (IOException e) {
                error = true;
                e.printStackTrace();
            }


            Log.e(TAG, "Get queue count: "+result );
            return result;
        }

        @Override
        protected void onPostExecute(final String result) {
            // The raw queue-count body goes in the slot after capacity and the wait-time body goes
            // last. Rows are added in the order the queue-count tasks finish.
            getAttractionsDataList.add(new GetAttractionsData(rideId,rideAttractionName,rideZone,ridePark,rideDuration,rideCapacity,result,waitTime));
            // A new adapter over the whole list is set after every row, so the list redraws once
            // per attraction.
            rideListForBookQueueAdapter = new RideListForBookQueueAdapter(RideListForBookQueueActivity.this,getAttractionsDataList);
            recyclerViewRideList.setAdapter(rideListForBookQueueAdapter);
        }
    }

    /**
     * Fetches one attraction's wait time, then chains into the queue-count request for the same
     * ride.
     */
    private class GetWaitTime extends AsyncTask<String, Void, String> {
        private String rideId;
        private String rideAttractionName;
        private String rideZone;
        private String ridePark;
        private String rideDuration;
        private String rideCapacity;
        int responseCode;
        private String responseMessage;
        private String numberOfPeople;
        private boolean error = false;

        public GetWaitTime(String rideId, String rideAttractionName, String rideZone, String ridePark, String rideDuration, String rideCapacity) {
            this.rideId = rideId;
            this.rideAttractionName = rideAttractionName;
            this.rideZone = rideZone;
            this.ridePark = ridePark;
            this.rideDuration = rideDuration;
            this.rideCapacity = rideCapacity;
        }

        @SuppressLint("WrongThread")
        @Override
        protected String doInBackground(String... strings) {
            URL url = null;
            try {
                url = new URL("https://parkqueue.example/queuemanagement/api/getwaittime?AttractionID="+rideId+"&VisitDate="+eventsDate);
            } catch (MalformedURLException e) {
                error = true;
                e.printStackTrace();
            }

            HttpURLConnection conn = null;

            try {
                conn = (HttpURLConnection) url.openConnection();
                conn.setReadTimeout(240000); // miliseconds
                conn.setConnectTimeout(240000); // miliseconds
                conn.setRequestMethod("GET");
                conn.setRequestProperty("Content-Type", "application/json");
                conn.setRequestProperty("Accept", "application/json");

            } catch (IOException e) {
                error = true;
                e.printStackTrace();
            }
            try {
                conn.connect();
                // The code and message are read here and read again in the next block; the second
                // read is the one that picks the stream.
                responseCode = conn.getResponseCode();
                responseMessage = conn.getResponseMessage();
            } catch (Exception e) {
                error = true;
                e.printStackTrace();
            }
            String result = "";

            StringBuilder sb = new StringBuilder();
            BufferedReader reader = null;

            try {
                responseCode = conn.getResponseCode();
                responseMessage = conn.getResponseMessage();

                if (responseCode >= 400 && responseCode < 500 && conn.getErrorStream() != null) {
                    reader = new BufferedReader(new InputStreamReader(conn.getErrorStream()));
                } else {
                    reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                }

                String inputLine = "";

                while ((inputLine = reader.readLine()) != null) {
                    sb.append(inputLine);
                }
                result = sb.toString();
                reader.close();
            } catch (IOException e) {
                error = true;
                e.printStackTrace();
            }


            return result;
        }

        @Override
        protected void onPostExecute(final String result) {

            // Every wait-time result dismisses the dialog, so it closes when the first
            // attraction's wait time arrives, while the other rows are still loading.
            pDialog.dismiss();
            // The wait-time response body, "" if the request failed, goes with the ride to its queue count.
            new ExecuteQueueCount(rideId,rideAttractionName,rideZone,ridePark,rideDuration,rideCapacity,result).execute();
        }
    }

    /**
     * Loads the day's attraction sequence for the park and starts one wait-time task per
     * attraction. This task also creates and shows the shared progress dialog.
     */
    private class ExecuteBookForQueue extends AsyncTask<String, Void, String> {
        int responseCode = -1;
        private String responseMessage;
        private String numberOfPeople;
        private boolean error = false;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog = new ProgressDialog(RideListForBookQueueActivity.this);
            pDialog.setMessage("Getting data..Please wait...");
            pDialog.setIndeterminate(false);
            // Not cancelable, so the dialog stays until one of the tasks dismisses it.
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @SuppressLint("WrongThread")
        @Override
        protected String doInBackground(String... strings) {
            URL url = null;
            try {
                // Only spaces in the park name are replaced, so a name "A B" is sent as "A%20B".
                // rideSequenceDate gives the day in yyyy-MM-dd form.
                url = new URL("https://parkqueue.example/queuemanagement/api/getattractionbysequence?Date="+rideSequenceDate+"&Park="+parkName.replace(" ", "%20"));
                Constant.logDakhav("GetAttractionBySequenceURL: " + url);
            } catch (MalformedURLException e) {
                error = true;
                e.printStackTrace();
            }

            HttpURLConnection conn = null;

            try {
                conn = (HttpURLConnection) url.openConnection();
                conn.setReadTimeout(240000); // miliseconds
                conn.setConnectTimeout(240000); // miliseconds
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
            BufferedReader reader = null;

            try {
                responseCode = conn.getResponseCode();
                responseMessage = conn.getResponseMessage();

                if (responseCode >= 400 && responseCode < 500 && conn.getErrorStream() != null) {
                    reader = new BufferedReader(new InputStreamReader(conn.getErrorStream()));
                } else {
                    reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                }

                String inputLine = "";

                while ((inputLine = reader.readLine()) != null) {
                    sb.append(inputLine);
                }
                result = sb.toString();
                reader.close();
            } catch (IOException e) {
                error = true;
                e.printStackTrace();
            }


            Log.e(TAG, "Get attraction list: " + result);
            return result;
        }

        @Override
        protected void onPostExecute(final String result) {
            try {
                // An exact "[]" means no attractions: the dialog closes, and the earlier rows stay
                // because the list is not cleared on this path. An empty result from a failed
                // request is not "[]", so it goes to the JSON parse, which throws.
                if(result.equals("[]")){
                    pDialog.dismiss();
                }else{
                    // Cleared before new rows arrive, so rows from the previous load are dropped.
                    getAttractionsDataList.clear();
                    JSONArray jsonArray = new JSONArray(result);
                    for(int i=0;i<jsonArray.length();i++){
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // getString throws JSONException when a key is missing. The loop then
                        // stops, and tasks already started for earlier entries still run to
                        // completion.
                        rideId = jsonObject.getString("id");
                        rideAttractionName = jsonObject.getString("attractionName");
                        rideZone = jsonObject.getString("zone");
                        ridePark = jsonObject.getString("park");
                        rideDuration = jsonObject.getString("duration");
                        rideCapacity = jsonObject.getString("capacity");

                        // Each attraction gets its own chain of tasks. Plain execute() queues them
                        // on AsyncTask's serial executor, so they run one after another.
                        new GetWaitTime(
                                rideId, rideAttractionName,
                                rideZone, ridePark, rideDuration, rideCapacity).execute();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Also reached when the result is "" or an error body that is not a JSON array.
                pDialog.dismiss();
            }
        }
    }
}
