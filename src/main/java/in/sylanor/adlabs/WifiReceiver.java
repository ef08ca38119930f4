/*
 * Watches for Wi-Fi being switched on, fetches a zone configuration from the server, and runs a
 * service that, while a park's notification window includes today, checks the connected access
 * point every 30 seconds. onReceive starts GetZoneConfig only while
 * WifiActiveService.service_chalu is false. GetZoneConfig posts device fields through postDevice,
 * copies the returned config object into the "prefs" preferences and then starts
 * WifiActiveService, which reads its date windows and zone tables from those keys. When the
 * current BSSID matches a stored zone MAC, sendDataToTheServer reports the zone and turns each
 * returned item into a notification through sendNotification. Data passes between these steps in
 * the static fields notification_id, notification_text, notification_image and previousBSSID.
 */
package in.sylanor.adlabs;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.adlabs.themepark.R;

import in.sylanor.util.Constant;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Broadcast receiver that only reacts to the Wi-Fi radio being enabled, not to a network
 * connection being made.
 */
public class WifiReceiver extends BroadcastReceiver {

    private static final String TAG = WifiReceiver.class.getSimpleName();
    /**
     * These three are static so that sendDataToTheServer can fill them while parsing and
     * sendNotification can read them afterwards; they hold the values of the item being shown.
     */
    private static String notification_id;
    private static String notification_text;
    private static String notification_image;
    /**
     * BSSID seen on the previous 30-second check, shared by every run of the service loop. It
     * starts as "" so the first matching zone is always sent; it is replaced after each check,
     * including by non-zone access points.
     */
    private static String previousBSSID = "";

    @Override
    public void onReceive(Context c, Intent intent) {

        // A missing extra yields -1, which never equals WIFI_STATE_ENABLED, so such intents are
        // ignored.
        int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, -1);
        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())
                && state == WifiManager.WIFI_STATE_ENABLED) {
            WifiManager wifiManager = (WifiManager) c.getSystemService(Context.WIFI_SERVICE);
            wifiManager.getConnectionInfo();
            if (!WifiActiveService.service_chalu) {
                // The application context is passed because the task outlives this onReceive call
                // and later starts the service with it.
                new GetZoneConfig(c.getApplicationContext()).execute();
            }
        }
    }

    /** Posts the device and user fields of the in-park services to the url and returns the answer. */
    static String postDevice(Context context, String url) {
        // Whatever was read before an IOException is returned as is, so a failed request usually
        // gives "" and the caller's JSON parse then fails.
        StringBuilder sb = new StringBuilder();
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            // Both timeouts are 240000 ms, that is four minutes.
            conn.setReadTimeout(240000);
            conn.setConnectTimeout(240000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            SharedPreferences mediaPrefs = context.getSharedPreferences("Adlabs", Context.MODE_PRIVATE);
            // Fields are form-encoded as the POST body, not put on the URL; a missing user id or
            // phone in the "Adlabs" preferences is sent as an empty value.
            String query = new Uri.Builder()
                    .appendQueryParameter("os_version", Build.VERSION.RELEASE)
                    .appendQueryParameter("os_name", Constant.getOSName())
                    .appendQueryParameter("device_name", Constant.getDeviceName())
                    .appendQueryParameter("userid", mediaPrefs.getString("SharedPreferences_UserId", ""))
                    .appendQueryParameter("mobile", mediaPrefs.getString("SharedPreferences_Book_Phone", ""))
                    .build().getEncodedQuery();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(conn.getOutputStream(), "UTF-8"));
            writer.write(query);
            writer.close();
            // Lines are joined without separators, which is fine for a JSON body but drops any
            // line breaks inside it.
            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            String inputLine;
            while ((inputLine = reader.readLine()) != null) {
                sb.append(inputLine);
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * Stores the parks' notification windows and zones (keys read by WifiActiveService) in the
     * "prefs" preferences, then starts the service.
     */
    static class GetZoneConfig extends AsyncTask<String, String, String> {
        /**
         * Application context handed in by onReceive, used both for preferences and to start the
         * service.
         */
        private final Context context;

        GetZoneConfig(Context context) {
            this.context = context;
        }

        /**
         * Runs off the main thread, so the network call in postDevice does not block the UI.
         */
        @Override
        protected String doInBackground(String... params) {
            return postDevice(context, Constant.SERVER_URL_GET_ZONE_MASTER);
        }

        /**
         * Runs on the main thread after the request, whether it succeeded or not.
         */
        @Override
        protected void onPostExecute(String result) {
            try {
                // An empty or non-JSON result throws JSONException here; the catch below only logs
                // it, so nothing is stored.
                JSONObject json_data = new JSONObject(result);
                if (json_data.getString("responseType").equals("Success")) {
                    JSONObject config = json_data.getJSONObject("config");
                    SharedPreferences.Editor editor = context.getSharedPreferences("prefs", Context.MODE_PRIVATE).edit();
                    // names() returns null for an empty config object, which the loop condition
                    // guards against.
                    JSONArray keys = config.names();
                    for (int i = 0; keys != null && i < keys.length(); i++) {
                        // Every config entry is stored as a string, since getString turns numbers
                        // into text; this is why the service parses the zone_count_* keys with
                        // Integer.parseInt.
                        editor.putString(keys.getString(i), config.getString(keys.getString(i)));
                    }
                    // commit() writes synchronously, so the values are on disk before the service
                    // below reads them.
                    editor.commit();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The service is started even when parsing failed; it then works from whatever values
            // the "prefs" preferences already held, or from the defaults.
            context.startService(new Intent(context, WifiActiveService.class));
        }
    }

    /**
     * Started service that decides which parks are in their notification window and, if any, polls
     * the Wi-Fi connection on a repeating Handler task.
     */
    public static class WifiActiveService extends Service {
        /**
         * Set true in onStartCommand; onReceive fetches the config only while it is false.
         */
        public static boolean service_chalu = false;
        private static final String TAG = WifiActiveService.class.getSimpleName();
        /**
         * Per-park switches set by onStartCommand when today falls inside that park's window; the
         * polling runnable checks them on each run.
         */
        private boolean run_theme_park_notification_thread = false;
        private boolean run_water_park_notification_thread = false;
        private boolean run_snow_park_notification_thread = false;

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {

            final WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
            // Marking the service as running here stops later Wi-Fi enable broadcasts from
            // fetching the config again.
            service_chalu = true;
            // The Handler is tied to the thread that calls onStartCommand, the main thread, so the
            // polling runnable and the tasks it starts all begin there.
            final Handler handler = new Handler();

            /**
             * Check if notification should be sent to theme park or snow park
             * or water park based on the theme park time, snow park time and
             * water park time.
             */
            SharedPreferences prefs = getSharedPreferences("prefs", Context.MODE_PRIVATE);
            // Flags are compared with "1", and a missing key defaults to "0", so a park stays off
            // until the config sets it.
            String is_tp_notification_set = prefs.getString("is_tp_notification_set", "0");
            String is_wp_notification_set = prefs.getString("is_wp_notification_set", "0");
            String send_notification_to_sp = prefs.getString("send_notification_to_sp", "0");
            String tp_from_date_string = prefs.getString("tp_from_date", "");
            String tp_to_date_string = prefs.getString("tp_to_date", "");
            String wp_from_date_string = prefs.getString("wp_from_date", "");
            String wp_to_date_string = prefs.getString("wp_to_date", "");
            String sp_from_date_string = prefs.getString("sp_from_date", "");
            String sp_to_date_string = prefs.getString("sp_to_date", "");
            // Only the date part is compared; an empty or malformed date string makes parse throw
            // ParseException, which leaves that park's flag false.
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");

            /**
             * Notification service for theme park.
             */
            if (is_tp_notification_set.equals("1")) {
                // Today is formatted and parsed back so that it becomes midnight, the same time of
                // day as the parsed window dates.
                Date c = Calendar.getInstance().getTime();
                String todays_date_string = df.format(c);
                Date todays_date, tp_from_date, tp_to_date;
                try {
                    todays_date = df.parse(todays_date_string);
                    tp_from_date = df.parse(tp_from_date_string);
                    tp_to_date = df.parse(tp_to_date_string);
                    // The empty branch skips days outside the window, so both ends count: if today
                    // equals tp_to_date, after() is false and the flag is set.
                    if (todays_date.after(tp_to_date) || todays_date.before(tp_from_date)) ;
                    else {
                        run_theme_park_notification_thread = true;
                    }
                } catch (ParseException e1) {
                    e1.printStackTrace();
                }
            }

            /**
             * Notification service for snow park.
             */
            if (send_notification_to_sp.equals("1")) {
                // Same window test as for the theme park, using the sp_* keys and the
                // send_notification_to_sp flag.
                Date c = Calendar.getInstance().getTime();
                String todays_date_string = df.format(c);
                Date todays_date, sp_from_date, sp_to_date;
                try {
                    todays_date = df.parse(todays_date_string);
                    sp_from_date = df.parse(sp_from_date_string);
                    sp_to_date = df.parse(sp_to_date_string);
                    if (todays_date.after(sp_to_date) || todays_date.before(sp_from_date)) ;
                    else {
                        run_snow_park_notification_thread = true;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            /**
             * Notification service for water park.
             */
            if (is_wp_notification_set.equals("1")) {
                // Same window test again, using the wp_* keys.
                Date c = Calendar.getInstance().getTime();
                String todays_date_string = df.format(c);
                Date todays_date, wp_from_date, wp_to_date;
                try {
                    todays_date = df.parse(todays_date_string);
                    wp_from_date = df.parse(wp_from_date_string);
                    wp_to_date = df.parse(wp_to_date_string);
                    if (todays_date.after(wp_to_date) || todays_date.before(wp_from_date)) ;
                    else {
                        run_water_park_notification_thread = true;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            /**
             * Send the notification to the server.
             */
            if (run_theme_park_notification_thread || run_water_park_notification_thread || run_snow_park_notification_thread) {
                // Polling task, first run 30 seconds after the service starts and then rescheduled
                // by itself at the end of each run.
                Runnable r = new Runnable() {
                    public void run() {
                        // The connection is read afresh on every run, so ssid and bssid describe
                        // the access point the device is on at that moment.
                        WifiInfo info = wifiManager.getConnectionInfo();
                        info.getMacAddress();
                        final String ssid = info.getSSID();
                        final String bssid = info.getBSSID();

                        int zone_count_tp, zone_count_wp, zone_count_sp;
                        SharedPreferences prefs = getSharedPreferences("prefs", Context.MODE_PRIVATE);
                        // A zone table is stored as a count plus keys tp_zone_mac_id_0 up to
                        // tp_zone_mac_id_(count-1); with a count of 0 the loop below does nothing.
                        zone_count_tp = Integer.parseInt(prefs.getString("zone_count_tp", "0"));
                        zone_count_wp = Integer.parseInt(prefs.getString("zone_count_wp", "0"));
                        zone_count_sp = Integer.parseInt(prefs.getString("zone_count_sp", "0"));

                        // Zones are matched for every park whose flag is set, in the order tp, wp,
                        // sp.
                        if (run_theme_park_notification_thread) {
                            for (int i = 0; i < zone_count_tp; i++) {
                                String zoneMac = prefs.getString("tp_zone_mac_id_" + i, "");
                                // String.equals(null) is false, so a null BSSID matches no zone.
                                // A zone is sent once on arriving at its access point, and the
                                // break sends only the first matching zone.
                                if (zoneMac.equals(bssid) && !bssid.equals(previousBSSID)) {
                                    Constant.logDakhav("Sending zone to the server");
                                    new sendDataToTheServer(WifiActiveService.this, ssid, "tp_zone_id_" + i, bssid, "0").execute();
                                    break;
                                }
                            }
                        }
                        if (run_water_park_notification_thread) {
                            for (int i = 0; i < zone_count_wp; i++) {
                                String zoneMac = prefs.getString("wp_zone_mac_id_" + i, "");
                                if (zoneMac.equals(bssid) && !bssid.equals(previousBSSID)) {
                                    Constant.logDakhav("Sending zone to the server");
                                    new sendDataToTheServer(WifiActiveService.this, ssid, "wp_zone_id_" + i, bssid, "0").execute();
                                    break;
                                }
                            }
                        }
                        if (run_snow_park_notification_thread) {
                            for (int i = 0; i < zone_count_sp; i++) {
                                String zoneMac = prefs.getString("sp_zone_mac_id_" + i, "");
                                if (zoneMac.equals(bssid) && !bssid.equals(previousBSSID)) {
                                    Constant.logDakhav("Sending zone to the server");
                                    new sendDataToTheServer(WifiActiveService.this, ssid, "sp_zone_id_" + i, bssid, "0").execute();
                                    break;
                                }
                            }
                        }

                        // Rescheduling happens on every run, even when no zone matched, so polling
                        // continues for as long as the service's main thread runs.
                        handler.postDelayed(this, 30000);
                        // Example: at zone access point X the first run sends X, since X differs
                        // from ""; the next run skips X because previousBSSID is X; moving to a
                        // non-zone point Y records Y, and returning to X sends it again.
                        previousBSSID = info.getBSSID();

                    }
                };
                // Polling starts only when at least one park is inside its window; otherwise the
                // service just stays started.
                handler.postDelayed(r, 30000);
            }
            // START_STICKY lets the system recreate the service after killing it; the intent is
            // not used here, so a restart only rereads the preferences.
            return START_STICKY;

        }

        /**
         * Reports one matched zone to the in-park notification endpoint and shows each
         * notification the server returns.
         */
        protected class sendDataToTheServer extends AsyncTask<String, String, String> {

            private final Context context;
            /**
             * Stays -1 unless getResponseCode succeeds.
             */
            int responseCode = -1;
            private String ssid, zone_id, bssid;
            /**
             * Set when writing the request body fails; onPostExecute then skips parsing.
             */
            private boolean error = false;

            public sendDataToTheServer(Context context, String ssid, String zone_id, String bssid, String notification_id) {
                this.ssid = ssid;
                this.zone_id = zone_id;
                this.bssid = bssid;
                // The static notification_id is reset to the passed value, "0" in every call
                // shown, before each request and is then sent as a form field.
                WifiReceiver.notification_id = notification_id;
                this.context = context;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(String... params) {
                URL url = null;
                try {
                    // On a malformed URL, url stays null and openConnection below throws
                    // NullPointerException, which the IOException catch does not handle.
                    url = new URL(Constant.SERVER_URL_GET_INPARK_NOTIFICATIONS);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setReadTimeout(240000);
                    conn.setConnectTimeout(240000);
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
                } catch (IOException e) {
                    e.printStackTrace();
                }
                SharedPreferences mediaPrefs = context.getSharedPreferences("Adlabs", Context.MODE_PRIVATE);
                String user_id = mediaPrefs.getString("SharedPreferences_UserId", "");
                SharedPreferences prefs = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
                // zone_id arrives as a preference key such as "tp_zone_id_2" and is replaced here
                // by the stored zone id, or "0" if that key is missing.
                zone_id = prefs.getString(zone_id, "0");
                // distance and signal_strength are always sent as "0".
                Uri.Builder builder = new Uri.Builder()
                        .appendQueryParameter("os_version", Build.VERSION.RELEASE)
                        .appendQueryParameter("os_name", Constant.getOSName())
                        .appendQueryParameter("device_name", Constant.getDeviceName())
                        .appendQueryParameter("userid", user_id)
                        .appendQueryParameter("ssid", ssid)
                        .appendQueryParameter("zone_id", zone_id)
                        .appendQueryParameter("bssid", bssid)
                        .appendQueryParameter("distance", "0")
                        .appendQueryParameter("signal_strength", "0")
                        .appendQueryParameter("notification_id", notification_id)
                        .appendQueryParameter("mobile", mediaPrefs.getString("SharedPreferences_Book_Phone", ""));
                String query = builder.build().getEncodedQuery();
                Constant.logDakhav(query);
                OutputStream os;
                try {
                    // getOutputStream opens the connection, so the later connect() call has no
                    // further effect.
                    os = conn.getOutputStream();
                    BufferedWriter writer = new BufferedWriter(
                            new OutputStreamWriter(os, "UTF-8"));
                    writer.write(query);
                    writer.flush();
                    writer.close();
                    os.close();
                    conn.connect();
                } catch (UnsupportedEncodingException e) {
                    error = true;
                    e.printStackTrace();
                } catch (IOException e) {
                    error = true;
                    e.printStackTrace();
                }

                String result = "";
                StringBuilder sb = new StringBuilder();
                BufferedReader reader;
                try {
                    // getResponseCode sends the request if it has not been sent yet and blocks
                    // until the status line arrives.
                    responseCode = conn.getResponseCode();
                    String inputLine = "";
                    // Only codes 400 to 499 with a body read the error stream. A 5xx goes to
                    // getInputStream, which throws IOException, so the result stays "".
                    if (responseCode >= 400 && responseCode < 500 && conn.getErrorStream() != null) {
                        reader = new BufferedReader(
                                new InputStreamReader(conn.getErrorStream()));
                    } else {
                        reader = new BufferedReader(
                                new InputStreamReader(conn.getInputStream()));
                    }
                    while ((inputLine = reader.readLine()) != null) {
                        sb.append(inputLine);
                    }
                    result = sb.toString();
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // disconnect runs even after a read failure and releases the connection.
                    if (conn != null) {
                        conn.disconnect();
                    }
                }

                return result;

            }

            @Override
            protected void onPostExecute(String result) {
                Constant.logDakhav("RESULT = " + result);
                // A failure while writing skips all parsing, so no notification is shown for that
                // request.
                if (!error) {
                    try {
                        // All four keys must be present; if any is missing, getString throws and
                        // no notification is shown.
                        JSONObject json_data = new JSONObject(result);
                        String responseType = json_data.getString("responseType");
                        json_data.getString("sendNotification");
                        json_data.getString("message");
                        // getString returns the array's JSON text when the value is an array, and
                        // the JSONArray constructor parses it back, so a string holding JSON and a
                        // real array both work.
                        String inpark_notification = json_data.getString("inpark_notification");

                        final JSONArray jArray = new JSONArray(inpark_notification);

                        // Each item is shown only when responseType is "Success"; an empty array
                        // shows nothing.
                        if (responseType.equals("Success")) {
                            if (jArray.length() > 0) {
                                // Each element is written to the same static fields and then shown
                                // by its own sendNotification call.
                                for (int i = 0; i < jArray.length(); i++) {
                                    json_data = jArray.getJSONObject(i);
                                    // Every item needs notification_id, notification_text and
                                    // notification_image; an item missing one stops the loop, and
                                    // only the items before it have been shown.
                                    notification_id = json_data.getString("notification_id");
                                    notification_text = json_data.getString("notification_text");
                                    notification_image = json_data.getString("notification_image");
                                    sendNotification();
                                }
                            }
                        }
                    } catch (JSONException e) {
                        error = true;
                        e.printStackTrace();
                    }
                }
            }
        }

        /**
         * Only started, never bound, so null is returned.
         */
        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }

        /**
         * Builds and posts one notification from the static notification_text, so it must run
         * after that field is set for the current item.
         */
        void sendNotification() {
            // The big picture is this bundled banner; if decoding returns null, the big-picture
            // style is skipped further down.
            Bitmap bmpImage = BitmapFactory.decodeResource(getResources(), R.drawable.banner_theme_park);

            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

            Intent notificationIntent = new Intent();
            try {
                // The target activity is looked up by name at run time; tapping the notification
                // opens it with the text in the noti_msg extra.
                notificationIntent.setClass(getApplicationContext(), Class.forName("in.sylanor.adlabs.AcSnowPark"));
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            notificationIntent.putExtra("noti_msg", notification_text);
            // requestID comes from System.nanoTime(). With FLAG_UPDATE_CURRENT, a repeated request
            // code would reuse the existing PendingIntent and replace its noti_msg extra.
            int requestID = (int) System.nanoTime();

            // PendingIntent.getActivity starts the activity from outside any task, which is why
            // the intent is wrapped here instead of being started directly.
            PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), requestID,
                    notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext());
            builder.setAutoCancel(true);
            builder.setContentTitle(getString(ai.api.R.string.app_name));
            builder.setContentText(notification_text);
            // The same bundled logo is used as both the large and the small icon.
            Bitmap largeIcon = BitmapFactory.decodeResource(this.getResources(), R.drawable.imagica_new_logo_original_size);
            builder.setLargeIcon(largeIcon);
            builder.setSmallIcon(R.drawable.imagica_new_logo_original_size);
            builder.setContentIntent(contentIntent);
            Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            builder.setSound(notificationSound);
            builder.setPriority(Notification.PRIORITY_HIGH);
            if (bmpImage != null)
                builder.setStyle(new NotificationCompat.BigPictureStyle()
                        .bigPicture(bmpImage)
                        .setSummaryText(notification_text));
            // High priority together with the default notification sound makes the notification
            // show as a heads-up alert on versions that support it.
            Notification notification = builder.build();
            // The request code serves as the id, so each call normally posts a separate
            // notification instead of replacing the last one.
            notificationManager.notify(requestID, notification);
        }
    }
}
