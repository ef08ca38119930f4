/*
 * Lists themed rides read from local data and opens a detail screen for a tapped ride. While the
 * activity is resumed, a background thread starts a GetMinData task every five minutes; the task
 * POSTs to the queue URL off the main thread, and onPostExecute parses the returned wait times
 * into six parallel lists and hands them to the adapter. The volatile run flag, together with an
 * interrupt from onPause, ends the thread.
 */
package in.sylanor.adlabs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.adlabs.themepark.R;

import in.sylanor.adapter.RideAdapter;
import in.sylanor.data.ItemData;
import in.sylanor.data.ItemMin;
import in.sylanor.data.impl.ItemImpl;
import in.sylanor.util.Constant;
import in.sylanor.util.Util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RideThemedActivity extends Activity implements InitInterface, View.OnClickListener {
    private static SharedPreferences mediaPrefs = null;
    private ListView list;
    RideAdapter adapterRide;
    public List<ItemData> itemData;
    private Handler handler;
    /**
     * Written on the main thread and read by the poll thread; volatile makes a write visible at
     * the loop's next check.
     */
    private volatile boolean run = false;
    /**
     * Parallel lists: index i in each holds one field of the same wait_time_data entry.
     */
    private ArrayList<String> list_ride_id = new ArrayList<String>();
    private ArrayList<String> list_ride_status = new ArrayList<String>();
    private ArrayList<String> list_message = new ArrayList<String>();
    private ArrayList<String> list_op_from = new ArrayList<String>();
    private ArrayList<String> list_op_to = new ArrayList<String>();
    private ArrayList<String> list_wait_time = new ArrayList<String>();
    private ProgressDialog dialog = null;
    private Thread pollThread;
    ArrayList<ItemMin> itemMinToBeInserted =new ArrayList<ItemMin>();
    private int mInterval = 15000;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ride_themed_layout);
        init();
        setListener();
        Util.anaylic(this, Constant.Analyticas_Activity, Constant.Analyticas_name_imagica+"Themed Rides");
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v,int position, long id) {
                // The row's ItemData supplies every extra for the detail screen; w_id is the only
                // int among them.
                ItemData item = (ItemData) parent.getItemAtPosition(position);
                String name = item.getName();
                String tagline = item.getTag_line();
                String dis = item.getDis();
                String banner = item.getBanner();
                String share = item.getShare_text();
                int w_id = item.getW_id();
                processfordetail(w_id, name, tagline, dis, banner, share);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.e("thread", "onpause baaher");
        // Clearing run alone would leave the thread asleep for up to five minutes; the interrupt
        // makes sleep throw InterruptedException, so the thread returns at once. onResume always
        // runs before onPause, so pollThread is set here.
        run = false;
        pollThread.interrupt();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("thread", "ondestroy baaher");
        run = false;

    }

    @Override
    protected void onResume() {
        super.onResume();
        run = true;
        // Refresh wait times every 5 minutes while running
        pollThread = new Thread() {
            @Override
            public void run() {
                while (run) {
                    try {
                        new GetMinData().execute();
                        sleep(1000 * 60 * 5);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        return;
                    }
                }

            }
        };
        pollThread.start();
    }
    @Override
    public void init() {
        // Loads this screen's rides from local data, selected by the Imagica, ride type and themed
        // keys, and binds them to the list; wait times arrive later through GetMinData.
        dialog = new ProgressDialog(this);
        mediaPrefs = getSharedPreferences("Adlabs", MODE_PRIVATE);
        list = (ListView) findViewById(R.id.list);
        ItemImpl allimpl = new ItemImpl(this);
        itemData = allimpl.getAll_data(Constant.Imagica, Constant.type_name_ride, Constant.ride_themed);
        adapterRide = new RideAdapter(this, itemData, itemMinToBeInserted);
        list.setAdapter(adapterRide);

    }

    @Override
    public void setListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Opens Ride_DetailActivity with the ride's id and texts as extras under the keys w_id,
     * header, tagline, dis, banner and share.
     */
    private void processfordetail(int w_id, String header, String tagline,
                                  String dis, String banner, String share) {
        Intent ii = new Intent(this, Ride_DetailActivity.class);
        ii.putExtra("w_id", w_id);
        ii.putExtra("header", header);
        ii.putExtra("tagline", tagline);
        ii.putExtra("dis", dis);
        ii.putExtra("banner", banner);
        ii.putExtra("share", share);
        startActivity(ii);
    }
    /**
     * Empties all six wait-time lists so each response replaces the last one instead of adding to
     * it.
     */
    private void sarvaListClear() {
        list_message.clear();
        list_op_from.clear();
        list_op_to.clear();
        list_ride_id.clear();
        list_ride_status.clear();
        list_wait_time.clear();

    }
    // -------------fetching JSON wait times-----------------------
    protected class GetMinData extends AsyncTask<String,String,String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            URL url = null;
            try {
                url = new URL(Constant.SERVER_URL_QUEUE);
            } catch (MalformedURLException e1) {
                e1.printStackTrace();
            }


            // Create connection
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) url.openConnection();
                // 240000 ms, four minutes, for both connecting and reading.
                int timeoutMS = 240000;
                conn.setReadTimeout(timeoutMS);
                conn.setConnectTimeout(timeoutMS);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

                conn.setDoInput(true);
                conn.setDoOutput(true);
            } catch (IOException e1) {
                e1.printStackTrace();
            }

            // Stays empty when the request or the read fails, and onPostExecute's JSON parse then
            // rejects it.
            String result = "";

            // Send request and read response
            StringBuilder sb = new StringBuilder();
            try {
                BufferedReader rd;

                int responseCode = conn.getResponseCode();

                // Only codes 400 to 499 with a body read the error stream. A 5xx goes to
                // getInputStream, which throws for error codes, so the result stays empty.
                if (responseCode >= 400 && responseCode < 500 && conn.getErrorStream() != null) {
                    rd = new BufferedReader(
                            new InputStreamReader(conn.getErrorStream()));
                } else {
                    rd = new BufferedReader(
                            new InputStreamReader(conn.getInputStream()));
                }


                String line;
                while ((line = rd.readLine()) != null) {
                    sb.append(line);
                }


                result = sb.toString();
                rd.close();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return result;

        }
        @Override
        protected void onPostExecute(String s) {

            try {
                // Cleared before parsing. Example: an empty result makes new JSONObject throw
                // JSONException, so the catch runs with the lists already empty and both adapter
                // calls skipped.
                sarvaListClear();
                JSONObject jsonmin = new JSONObject(s);
                // A responseType other than Success leaves the lists empty, and those empty lists
                // are still sent to the adapter.
                if (jsonmin.getString("responseType").equals("Success")) {

                    JSONArray jsonArray = jsonmin.getJSONArray("wait_time_data");
                    for (int i = 0; i < jsonArray.length(); i++) {

                        // getString throws if any of the six keys is missing, which stops the loop
                        // with the lists out of step and skips the adapter update.
                        JSONObject dataObject = jsonArray.getJSONObject(i);
                        list_ride_id.add(dataObject.getString("rideId"));
                        list_wait_time.add(dataObject.getString("waitTime"));
                        list_ride_status.add(dataObject.getString("rideStatus"));
                        list_op_from.add(dataObject.getString("opFrom"));
                        list_op_to.add(dataObject.getString("opTo"));
                        list_message.add(dataObject.getString("message"));
                    }
                }
                // The argument order differs from the fields' declared order: wait time, status,
                // ride id, op to, message, op from.
                adapterRide.sendDataToAdapter(list_wait_time, list_ride_status, list_ride_id, list_op_to, list_message, list_op_from);
                adapterRide.notifyDataSetChanged();

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
