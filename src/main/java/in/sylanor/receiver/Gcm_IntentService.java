/*
 * Handles push intents on an IntentService worker thread and chooses one of two paths from the
 * message extra. If the message equals the update marker string, the content is refreshed.
 * GetPeakDate and then GetData each POST the device id to a server URL from Constant, parse the
 * JSON reply and replace their local tables through the data Impl classes. GetData also writes
 * contact and store values to shared preferences. Any other non-empty message becomes a
 * notification that opens the activity named by the activity extra, with a picture when image_url
 * downloads. Here the AsyncTask subclasses have doInBackground and onPostExecute called directly,
 * so the refresh runs synchronously on the service thread and relies on con and mediaPrefs being
 * set first in onHandleIntent.
 */
package in.sylanor.receiver;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.adlabs.themepark.R;

import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.entity.UrlEncodedFormEntity;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.message.BasicNameValuePair;
import cz.msebera.android.httpclient.util.EntityUtils;

import in.sylanor.data.ContentBannerData;
import in.sylanor.data.ContentHolderData;
import in.sylanor.data.HowToGetData;
import in.sylanor.data.ItemData;
import in.sylanor.data.ItemIconData;
import in.sylanor.data.ItemMediaData;
import in.sylanor.data.PdateData;
import in.sylanor.data.PeakDayData;
import in.sylanor.data.impl.ContentBannerImpl;
import in.sylanor.data.impl.ContentHolderImpl;
import in.sylanor.data.impl.HowToGetImpl;
import in.sylanor.data.impl.ItemIconImpl;
import in.sylanor.data.impl.ItemImpl;
import in.sylanor.data.impl.ItemMediaImpl;
import in.sylanor.data.impl.PdateImpl;
import in.sylanor.data.impl.PeakDayImpl;
import in.sylanor.util.Constant;
import in.sylanor.util.Util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class Gcm_IntentService extends IntentService {

    /**
     * Static, so it keeps counting across intents for as long as the process lives. It goes up
     * once per posted notification and is only used in the log line.
     */
    @SuppressWarnings("deprecation")
    private static int count = 1;
    /**
     * Holds the picture decoded for the current notification. handleMessage resets it to null on
     * each call.
     */
    public static Bitmap bmpImage = null;
    /**
     * Reopened on every intent and then read by GetData.onPostExecute when it writes contact and
     * store values.
     */
    private static SharedPreferences mediaPrefs = null;
    /**
     * Set to this at the start of onHandleIntent and passed to every Impl constructor, so the
     * refresh tasks must run after that assignment.
     */
    Context con;

    /**
     * Per-instance counter, incremented once per posted notification.
     */
    int meCount = 0;


	/**
	 * IntentService uses the string passed to super as the name of its worker thread.
	 */
	public Gcm_IntentService() {
        super("658651569743");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        con = this;

        mediaPrefs = getSharedPreferences("Adlabs", Context.MODE_PRIVATE);


        Bundle gcmData = intent.getExtras();
        String mess = gcmData.getString("message");
        String activity = gcmData.getString("activity");
        String image_url = gcmData.getString("image_url");

        // An empty activity extra falls back to HomeActivity. A missing one makes activity.equals
        // throw a NullPointerException, and the catch sets the same default, so activity is
        // non-empty from here on.
        try {
            if (activity.equals("") || activity.equals(null) || activity == "") {
                activity = "HomeActivity";
            }
        } catch (Exception e) {
            activity = "HomeActivity";
        }


        Log.e("Haha", "gcm data = " + gcmData.toString());

        Log.v("messAdlab", "sdasd" + mess);

        // The raw extra is checked for null first so that mess.length() is only reached when a
        // message exists. An absent or empty message does nothing.
        if (gcmData.getString("message") != null && mess.length() > 0)

        {

            // Only an exact match triggers the refresh. Any other text, even a near variant, is
            // shown as a notification.
            if (mess.equals("Update Data..!!!")) {

                // UPDATE

                GetPeakDate getPeakDate = new GetPeakDate();
                // Both steps run here on the worker thread, peak data first. Each onPostExecute
                // catches its own exceptions, so if one refresh fails the other still runs.
                getPeakDate.onPostExecute(getPeakDate.doInBackground());
                GetData getData = new GetData();
                getData.onPostExecute(getData.doInBackground());


            } else {
                // MESSAGE

                handleMessage(this, mess, 1, activity, image_url);
            }
        }
    }

    /**
     * Downloads the optional picture, builds and posts the notification, then wakes the screen.
     * Any failure after the download step is caught as Throwable and only printed, so no
     * notification appears.
     */
    private void handleMessage(Context mContext, String msg, int wid, String activity, String image_url) {
        Log.e("image_url", "" + image_url);
        // Reset first so that a failed download in this call cannot attach the previous message's
        // picture.
        bmpImage = null;
        try {

            // A missing or malformed image_url, or a failed connection, throws an IOException that
            // is caught below. bmpImage then stays null and the notification is plain.
            URL url = new URL(image_url);

            InputStream imageStream = url.openConnection().getInputStream();
            try {
                // decodeStream returns null for data it cannot decode, which gives the same plain
                // notification.
                bmpImage = BitmapFactory.decodeStream(imageStream);
            } finally {
                // Closed in finally, so the stream is released even if decoding throws.
                imageStream.close();
            }

        } catch (IOException e1) {
            e1.printStackTrace();
        }


        try {
            NotificationManager notificationManager = (NotificationManager) mContext
                    .getSystemService(Context.NOTIFICATION_SERVICE);


            Intent notificationIntent = new Intent();

            // The activity name is prefixed with the same package used for HomeActivity, so an
            // extra of HomeActivity resolves to the same class as the default. An unknown name
            // throws ClassNotFoundException, which the outer catch swallows, and nothing is
            // posted.
            if (activity.equals("") || activity.equals(null)) {
                notificationIntent.setClass(getApplicationContext(), Class.forName("in.sylanor.adlabs.HomeActivity"));
            } else {
                notificationIntent.setClass(getApplicationContext(), Class.forName("in.sylanor.adlabs." + activity));
            }


            // Passes the message text to the activity that the notification opens.
            notificationIntent.putExtra("noti_msg", msg);

            // A time-based request code gives each notification its own PendingIntent. Because of
            // this, FLAG_UPDATE_CURRENT does not overwrite an earlier notification's noti_msg
            // extra. The int cast keeps only the low 32 bits, so the value can be negative.
            int requestID = (int) System.currentTimeMillis();
            PendingIntent contentIntent = PendingIntent.getActivity(mContext,
                    requestID, notificationIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(
                    getApplicationContext());
            // The notification is removed when the user taps it.
            builder.setAutoCancel(true);
            builder.setContentTitle("Imagicaa");
            builder.setContentText(msg);

            Bitmap largeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.imagica_new_logo_original_size);
            builder.setLargeIcon(largeIcon);
            builder.setSmallIcon(R.drawable.imagica_new_logo_original_size);
            builder.setContentIntent(contentIntent);

            // The expanded picture view is added only when the download and decode succeeded, and
            // its summary repeats the message.
            if (bmpImage != null) {
                NotificationCompat.BigPictureStyle s = new NotificationCompat.BigPictureStyle()
                        .bigPicture(bmpImage)
                        .setSummaryText(msg);

                builder.setStyle(s);
            }

            Notification notification = builder.build();


            // A time-based id posts each message as a separate notification instead of replacing
            // the last one. Two messages posted in the same millisecond share an id, and the later
            // one replaces the earlier.
            notificationManager.notify((int) System.currentTimeMillis(), notification);
            count++;

            meCount++;


            // ACQUIRE_CAUSES_WAKEUP turns the screen on to show the new notification. The 15000 ms
            // timeout passed to acquire releases the lock by itself after 15 seconds, so there is
            // no matching release call.
            PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
            PowerManager.WakeLock wakelock = pm.newWakeLock
                    (PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "TAG");
            wakelock.acquire(15000);


            Log.e("notification", "Message = " + msg + "\nCount = " + count);
        } catch (Throwable e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Fetches the main content. doInBackground returns the raw response body, and onPostExecute
     * parses it into preferences and tables.
     */
    protected class GetData extends AsyncTask<String, String, String> {

        protected void onPreExecute() {


            super.onPreExecute();


        }


        @Override
        protected String doInBackground(String... params) {
            // Stays empty if the request fails. onPostExecute then fails to parse it before
            // writing anything.
            String w = "";

            String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(Constant.SERVER_URL);


            PackageInfo pInfo = null;
            try {
                pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e1) {
                e1.printStackTrace();
            }
            String version = pInfo.versionName;
            Log.v("gcm_ver", version);


            try {

                // Sends a URL-encoded form with two fields: the device id and the app's
                // versionName.
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
                nameValuePairs.add(new BasicNameValuePair("deviceid", android_id));
                nameValuePairs.add(new BasicNameValuePair("version", version));

                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                // HttpClient returns a response for any HTTP status, so an error page body is also
                // returned and goes on to JSON parsing.
                HttpResponse response = httpclient.execute(httppost);


                w = EntityUtils.toString(response.getEntity());
            } catch (Exception e) {
                e.printStackTrace();
            }


            return w;


        }


        /**
         * Parses every section and builds every list before any table is touched. One outer catch
         * covers the parsing, the deletes and the inserts.
         */
        protected void onPostExecute(String jsonText) {
            try {

                Log.i("Response_adlab_gcm", jsonText);

                // An empty or non-JSON body throws here, before any preference or table is
                // written.
                JSONObject jobject = new JSONObject(jsonText);


                // The JSONObjects start empty, so a missing section yields an empty key iterator.
                // For tables, that section is still cleared later and refilled with nothing. For
                // contact and store, the preferences keep their old values.
                JSONObject event_json_items = new JSONObject();
                JSONObject event_json_banner = new JSONObject();
                JSONObject event_json_media = new JSONObject();
                JSONObject event_json_holder = new JSONObject();
                JSONObject event_json_icon = new JSONObject();
                JSONObject event_json_contact = new JSONObject();
                JSONObject event_json_how_to = new JSONObject();
                JSONObject event_json_store = new JSONObject();


                // Each section is optional; a missing one stays empty
                try {

                    event_json_items = jobject.getJSONObject("items");
                } catch (Exception e) {
                }
                Iterator<String> keys_item = event_json_items.keys();


                try {

                    event_json_banner = jobject.getJSONObject("content_banners");
                } catch (Exception e) {
                }
                Iterator<String> keys_banner = event_json_banner.keys();


                try {

                    event_json_media = jobject.getJSONObject("items_media");
                } catch (Exception e) {
                }
                Iterator<String> keys_media = event_json_media.keys();


                try {

                    event_json_holder = jobject.getJSONObject("content_holder");
                } catch (Exception e) {
                }
                Iterator<String> keys_holder = event_json_holder.keys();


                try {

                    event_json_icon = jobject.getJSONObject("items_signage");
                } catch (Exception e) {
                }
                Iterator<String> keys_icon = event_json_icon.keys();


                try {

                    event_json_contact = jobject.getJSONObject("contact");
                } catch (Exception e) {
                }
                Iterator<String> keys_contact = event_json_contact.keys();


                try {

                    event_json_how_to = jobject.getJSONObject("how_to_get");
                } catch (Exception e) {
                }
                Iterator<String> keys_how_to = event_json_how_to.keys();


                try {

                    event_json_store = jobject.getJSONObject("store");
                } catch (Exception e) {
                }
                Iterator<String> keys_store = event_json_store.keys();





                // These preference writes happen before the table lists are built. A record that
                // fails to parse later does not undo them.
                while (keys_contact.hasNext()) {
                    String j = keys_contact.next();

                    JSONObject jsonObject = event_json_contact.getJSONObject(j);


                    // A park_id of 1 or 2 selects one of two key sets, and any other park_id is
                    // ignored. A later entry with the same park_id overwrites the earlier values.
                    // A missing field makes getString throw, which aborts the whole update.
                    if (jsonObject.getString("park_id").equals("1")) {
                        Util.storeStateOfString(mediaPrefs, Constant.Imagica_contact_title, jsonObject.getString("number_title"));
                        Util.storeStateOfString(mediaPrefs, Constant.Imagica_website_title, jsonObject.getString("website_title"));
                        Util.storeStateOfString(mediaPrefs, Constant.Imagica_email_title, jsonObject.getString("email_title"));

                        //value
                        Util.storeStateOfString(mediaPrefs, Constant.Imagica_contact, jsonObject.getString("number_value"));

                        Util.storeStateOfString(mediaPrefs, Constant.Imagica_website, jsonObject.getString("website_value"));
                        Util.storeStateOfString(mediaPrefs, Constant.Imagica_email, jsonObject.getString("email_value"));

                    }
                    else if(jsonObject.getString("park_id").equals("2")){

                        //title
                        Util.storeStateOfString(mediaPrefs, Constant.Aquamagica_contact_title, jsonObject.getString("number_title"));

                        Util.storeStateOfString(mediaPrefs, Constant.Aquamagica_website_title, jsonObject.getString("website_title"));
                        Util.storeStateOfString(mediaPrefs, Constant.Aquamagica_email_title, jsonObject.getString("email_title"));

                        //value
                        Util.storeStateOfString(mediaPrefs, Constant.Aquamagica_contact, jsonObject.getString("number_value"));

                        Util.storeStateOfString(mediaPrefs, Constant.Aquamagica_website, jsonObject.getString("website_value"));
                        Util.storeStateOfString(mediaPrefs, Constant.Aquamagica_email, jsonObject.getString("email_value"));
                    }

                }


                while (keys_store.hasNext()) {
                    String j = keys_store.next();

                    JSONObject jsonObject = event_json_store.getJSONObject(j);


                    if (jsonObject.getString("park_id").equals("1")) {
                        Util.storeStateOfString(mediaPrefs, Constant.Imagica_store_link, jsonObject.getString("store_link"));
                        Util.storeStateOfString(mediaPrefs, Constant.Imagica_store_text, jsonObject.getString("store_text"));
                    }
                    else if(jsonObject.getString("park_id").equals("2")){
                        Util.storeStateOfString(mediaPrefs, Constant.Aquamagica_store_link, jsonObject.getString("store_link"));
                        Util.storeStateOfString(mediaPrefs, Constant.Aquamagica_store_text, jsonObject.getString("store_text"));
                    }

                    else{
                        // Every park_id other than 1 or 2 writes to the Snow_park_store keys. The
                        // inner try means a missing field here only prints the error. In the two
                        // branches above, a missing field aborts the update.
                        try {
                        Util.storeStateOfString(mediaPrefs, Constant.Snow_park_store_link, jsonObject.getString("store_link"));
                        Util.storeStateOfString(mediaPrefs, Constant.Snow_park_store_text, jsonObject.getString("store_text"));
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                }



                // Each Impl gets the service context stored in con.
                ItemImpl itemdataimpl = new ItemImpl(con);

                ContentBannerImpl bannerdataimpl = new ContentBannerImpl(con);

                ItemMediaImpl meidadataimpl = new ItemMediaImpl(con);

                ContentHolderImpl holderdataimpl = new ContentHolderImpl(con);

                ItemIconImpl icondataimpl = new ItemIconImpl(con);

                HowToGetImpl howimpl = new HowToGetImpl(con);





                // Each record's id and theorder are parsed as ints, so "theorder":"3" becomes 3. A
                // non-numeric value such as "" throws NumberFormatException, which aborts the
                // update before any table is cleared. park_id is kept as a string.
                ArrayList<HowToGetData> howtoDataToBeInserted = new ArrayList<HowToGetData>();
                while (keys_how_to.hasNext()) {
                    String j = keys_how_to.next();

                    JSONObject jsonObject = event_json_how_to.getJSONObject(j);


                    String w_id = jsonObject.getString("id");
                    String parkid = jsonObject.getString("park_id");
                    String title = jsonObject.getString("title");
                    String subtitle = jsonObject.getString("subtitle");
                    String distance = jsonObject.getString("distance");
                    String direction = jsonObject.getString("direction");
                    String category = jsonObject.getString("category");
                    String book_cab = jsonObject.getString("book_cab");
                    String theorder = jsonObject.getString("theorder");


                    // Every record is built with 0 as its first argument. Argument order differs
                    // from read order: category, book_cab and parkid come after direction.
                    howtoDataToBeInserted.add(new HowToGetData(0, Integer.parseInt(w_id), title, subtitle, distance, direction, category ,book_cab,  parkid , Integer.parseInt(theorder)));


                }




                // id, parkid, theorder and rating must all be whole numbers. A rating of "4"
                // becomes 4, but "4.5" throws and stops the whole update.
                ArrayList<ItemData> itemDataToBeInserted = new ArrayList<ItemData>();
                while (keys_item.hasNext()) {
                    String j = keys_item.next();

                    JSONObject jsonObject = event_json_items.getJSONObject(j);


                    String w_id = jsonObject.getString("id");
                    String parkid = jsonObject.getString("parkid");
                    String typename = jsonObject.getString("typename");
                    String category = jsonObject.getString("category");
                    String name = jsonObject.getString("name");
                    String tagline = jsonObject.getString("tagline");
                    String description = jsonObject.getString("description");
                    String banner = jsonObject.getString("banner");
                    String theorder = jsonObject.getString("theorder");
                    String rating = jsonObject.getString("rating");
                    String share_text = jsonObject.getString("share_text");


                    itemDataToBeInserted.add(new ItemData(0, Integer.parseInt(w_id), Integer.parseInt(parkid), typename, category, name,
                            tagline, description, banner, Integer.parseInt(theorder), Integer.parseInt(rating), share_text));


                }


                ArrayList<ContentBannerData> bannerDataToBeInserted = new ArrayList<ContentBannerData>();
                while (keys_banner.hasNext()) {
                    String j = keys_banner.next();

                    JSONObject jsonObject = event_json_banner.getJSONObject(j);


                    String w_id = jsonObject.getString("id");
                    String parkid = jsonObject.getString("parkid");
                    String name = jsonObject.getString("name");
                    String typealias = jsonObject.getString("typealias");
                    String bannerurl = jsonObject.getString("bannerurl");


                    // Constructor order is id, typealias, bannerurl, parkid, name, which differs
                    // from the order in which the fields were read.
                    bannerDataToBeInserted.add(new ContentBannerData(0, Integer.parseInt(w_id), typealias, bannerurl, Integer.parseInt(parkid), name));


                }


                ArrayList<ItemMediaData> mediaDataToBeInserted = new ArrayList<ItemMediaData>();
                while (keys_media.hasNext()) {
                    String j = keys_media.next();

                    JSONObject jsonObject = event_json_media.getJSONObject(j);


                    String w_id = jsonObject.getString("id");
                    String itemid = jsonObject.getString("itemid");
                    String url = jsonObject.getString("url");
                    String typename = jsonObject.getString("typename");
                    String theorder = jsonObject.getString("theorder");


                    // itemid ties each media row to an item id from the items section.
                    mediaDataToBeInserted.add(new ItemMediaData(0, Integer.parseInt(w_id), Integer.parseInt(itemid), url, typename, Integer.parseInt(theorder)));


                }



                ArrayList<ContentHolderData> holderDataToBeInserted = new ArrayList<ContentHolderData>();
                while (keys_holder.hasNext()) {
                    String j = keys_holder.next();

                    JSONObject jsonObject = event_json_holder.getJSONObject(j);


                    String w_id = jsonObject.getString("id");
                    String typealias = jsonObject.getString("typealias");
                    String title = jsonObject.getString("title");
                    String description = jsonObject.getString("description");
                    String photourl = jsonObject.getString("photourl");
                    String theorder = jsonObject.getString("theorder");
                    String promo_code = jsonObject.getString("promo_code");


                    // promo_code is kept as text, and only id and theorder are parsed.
                    holderDataToBeInserted.add(new ContentHolderData(0, Integer.parseInt(w_id), typealias, title, description, photourl, Integer.parseInt(theorder), promo_code));


                }


                ArrayList<ItemIconData> iconDataToBeInserted = new ArrayList<ItemIconData>();
                while (keys_icon.hasNext()) {
                    String j = keys_icon.next();

                    JSONObject jsonObject = event_json_icon.getJSONObject(j);


                    String w_id = jsonObject.getString("id");
                    String itemid = jsonObject.getString("itemid");
                    String iconid = jsonObject.getString("iconid");
                    String url = jsonObject.getString("imageurl");
                    String value = jsonObject.getString("value");


                    // The imageurl field is passed as url, and iconid is passed last, after value.
                    iconDataToBeInserted.add(new ItemIconData(0, Integer.parseInt(w_id), Integer.parseInt(itemid), url, value, Integer.parseInt(iconid)));


                }

                // All six tables are cleared only after every list above was built. A parse error
                // anywhere leaves the old data in place, and clearing happens before any insert.
                itemdataimpl.deleteAll();
                bannerdataimpl.deleteAll();
                meidadataimpl.deleteAll();
                holderdataimpl.deleteAll();
                icondataimpl.deleteAll();
                howimpl.deleteAll();

                // An exception in one of these calls skips the remaining inserts. Those tables
                // then stay cleared until the next successful refresh.
                howimpl.insertAll(howtoDataToBeInserted);
                itemdataimpl.insertAll(itemDataToBeInserted);
                bannerdataimpl.insertAll(bannerDataToBeInserted);
                meidadataimpl.insertAll(mediaDataToBeInserted);
                holderdataimpl.insertAll(holderDataToBeInserted);
                icondataimpl.insertAll(iconDataToBeInserted);


            } catch (Exception e) {

                Log.e("GetBearerTokenTask", "Error:" + e.getMessage());

            }

        }

    }


    /**
     * Fetches peak-day types and calendar dates and replaces their two tables, using the same
     * build-then-replace pattern as GetData.
     */
    protected class GetPeakDate extends AsyncTask<String, String, String> {

        protected void onPreExecute() {


            super.onPreExecute();


        }


        @Override
        protected String doInBackground(String... params) {
            String w = "";

            String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(Constant.SERVER_URL_PEAK_DAY);

            try {
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
                nameValuePairs.add(new BasicNameValuePair("deviceid", android_id));
                // This request sends a fixed devicetype field in place of the app version.
                nameValuePairs.add(new BasicNameValuePair("devicetype", "Android"));

                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpResponse response = httpclient.execute(httppost);


                w = EntityUtils.toString(response.getEntity());
            } catch (Exception e) {
                e.printStackTrace();
            }


            return w;
        }


        protected void onPostExecute(String jsonText) {
            try {

                Log.i("Response_adlab_reg_ddd", jsonText);

                JSONObject jobject = new JSONObject(jsonText);


                JSONObject event_json_type = new JSONObject();
                JSONObject event_json_dates = new JSONObject();


                try {

                    event_json_type = jobject.getJSONObject("types");
                } catch (Exception e) {
                }
                Iterator<String> keys_type = event_json_type.keys();


                try {

                    event_json_dates = jobject.getJSONObject("dates");
                } catch (Exception e) {
                }
                Iterator<String> keys_dates = event_json_dates.keys();

                // Both lists are filled completely before either table is cleared.
                ArrayList<PeakDayData> peakDayDataToBeInserted = new ArrayList<PeakDayData>();
                ArrayList<PdateData> pdateDataToBeInserted = new ArrayList<PdateData>();

                PeakDayImpl peakimpl = new PeakDayImpl(con);

                PdateImpl pdateimpl = new PdateImpl(con);

                while (keys_type.hasNext()) {
                    String j = keys_type.next();

                    JSONObject jsonObject = event_json_type.getJSONObject(j);
                    String w_id = jsonObject.getString("id");
                    String name = jsonObject.getString("name");
                    String color = jsonObject.getString("color");


                    // Every type row gets 0L as its third argument. Only id, name and color come
                    // from the reply.
                    peakDayDataToBeInserted.add(new PeakDayData(0, Integer.parseInt(w_id), 0L, name, color));


                }



                while (keys_dates.hasNext()) {
                    String j = keys_dates.next();

                    JSONObject jsonObject = event_json_dates.getJSONObject(j);
                    String w_id = jsonObject.getString("id");
                    String typeid = jsonObject.getString("typeid");
                    String cal_date = jsonObject.getString("cal_date");

                    // cal_date is parsed with Long.parseLong, so a value such as "3000000000",
                    // which is larger than Integer.MAX_VALUE, is accepted where parseInt would
                    // throw. typeid refers to an id from the types section.
                    pdateDataToBeInserted.add(new PdateData(0, Integer.parseInt(w_id), Integer.parseInt(typeid), Long.parseLong(cal_date)));


                }
                // Cleared only after both sections parsed. A reply missing "types" or "dates"
                // leaves that table empty.
                peakimpl.deleteAll();
                pdateimpl.deleteAll();
                peakimpl.insertAll(peakDayDataToBeInserted);
                pdateimpl.insertAll(pdateDataToBeInserted);


            } catch (Exception e) {

                Log.e("GetBearerTokenTask", "Error:" + e.getMessage());

            }


        }

    }


    /**
     * Joins the lines of a stream with no separators, since readLine strips line endings; "a\nb\n"
     * becomes "ab". An IOException part way through returns what was read so far. Closing the
     * reader in finally also closes the stream. Bytes are decoded with the platform default
     * charset.
     */
    private static String getStringFromInputStream(InputStream is) {

        BufferedReader br = null;
        StringBuilder sb = new StringBuilder();

        String line;
        try {

            br = new BufferedReader(new InputStreamReader(is));
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return sb.toString();

    }

}
