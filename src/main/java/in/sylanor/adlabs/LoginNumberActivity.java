/*
 * Runs the mobile-number sign-in screen. On start it fills empty local content and peak-day tables
 * from the server, registers for push messages when no id is stored, and then either routes to the
 * PIN or home screen or leaves the user here, depending on values already in the "Adlabs"
 * preferences. Entering a ten-digit number starts SendNumber. SendNumber posts the number with a
 * fresh five-digit pin and, by the reply's status, fetches location and pincode lists and moves to
 * the detail or PIN screen. The download tasks share one pattern: they build a form-encoded POST
 * body off the main thread, read the whole reply as a single string, and in onPostExecute parse it
 * as JSON and replace the matching local tables. The static mediaPrefs, assigned in init, is state
 * shared by the activity and all its tasks, so init must run before anything reads it.
 */
package in.sylanor.adlabs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.adlabs.themepark.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.mobileapptracker.MobileAppTracker;

import in.sylanor.data.ContentBannerData;
import in.sylanor.data.ContentHolderData;
import in.sylanor.data.HowToGetData;
import in.sylanor.data.IksulaCityData;
import in.sylanor.data.IksulaLocationData;
import in.sylanor.data.IksulaPincodeAutoData;
import in.sylanor.data.IksulaPincodeData;
import in.sylanor.data.ItemData;
import in.sylanor.data.ItemIconData;
import in.sylanor.data.ItemMediaData;
import in.sylanor.data.PdateData;
import in.sylanor.data.PeakDayData;
import in.sylanor.data.impl.ContentBannerImpl;
import in.sylanor.data.impl.ContentHolderImpl;
import in.sylanor.data.impl.HowToGetImpl;
import in.sylanor.data.impl.IksulaCityImpl;
import in.sylanor.data.impl.IksulaLocationImpl;
import in.sylanor.data.impl.IksulaPincodeAutoImpl;
import in.sylanor.data.impl.IksulaPincodeImpl;
import in.sylanor.data.impl.ItemIconImpl;
import in.sylanor.data.impl.ItemImpl;
import in.sylanor.data.impl.ItemMediaImpl;
import in.sylanor.data.impl.PdateImpl;
import in.sylanor.data.impl.PeakDayImpl;
import in.sylanor.util.Constant;
import in.sylanor.util.Util;
import in.sylanor.util.UtilityService;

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
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginNumberActivity extends Activity implements
        InitInterface, View.OnClickListener, GoogleApiClient.OnConnectionFailedListener {
    /**
     * Static so the helper methods and every inner task read and write the same "Adlabs"
     * preferences. It stays null until init assigns it, so any read before init would throw.
     */
    private static SharedPreferences mediaPrefs = null;

    private ProgressDialog dialog = null;

    private EditText edtnumber;

    private TextView btncontinue;
    /**
     * Shown by SendNumber for the whole registration request. The download tasks also dismiss it
     * when reading their reply fails.
     */
    ProgressDialog pDialog;

    /**
     * Created in onCreate before any routing. onResume calls setReferralSources and measureSession
     * on it, and onResume always follows onCreate, so it is set by then.
     */
    public MobileAppTracker mobileAppTracker = null;

    GoogleCloudMessaging gcm;
    /**
     * regid holds the push id, read from the GCM preferences or returned by register.
     * mobile_number is assigned only in onClick, just before SendNumber runs.
     */
    String regid, mobile_number;
    /**
     * Only read by registerInBackground, and only when gcm is still null at that point.
     */
    Context context;

    public static final String EXTRA_MESSAGE = "message";
    /**
     * Keys inside the separate GCM preferences file, not mediaPrefs: the push id and the
     * versionCode it was saved under, both read by getRegistrationId.
     */
    public static final String PROPERTY_REG_ID = "registration_id";
    private static final String PROPERTY_APP_VERSION = "appVersion";

    static final String TAG = "UserReg";
    String SENDER_ID = "YOUR_GCM_SENDER_ID";

    /**
     * The order of steps matters. init assigns mediaPrefs and the views, setListener needs
     * btncontinue from init, and the tracker must exist before the routing at the end of this
     * method uses it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_number);
        init();
        setListener();

        mobileAppTracker = MobileAppTracker.init(
                getApplicationContext(), "YOUR_MAT_ADVERTISER_ID", "YOUR_MAT_CONVERSION_KEY");

        // Records a screen-view event through Util.anaylic, using the activity category and a name
        // built from a Constant prefix.
        Util.anaylic(LoginNumberActivity.this,Constant.Analyticas_Activity,Constant.Analyticas_name_imagica+ "Login Number");

        // Both downloads run only when the active network is available and connected, and each
        // runs only when its local table is empty. Once data is cached, this screen does not
        // refresh it.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable()
                && cm.getActiveNetworkInfo().isConnected()) {

            ItemImpl itemImpl = new ItemImpl(LoginNumberActivity.this);
            List<ItemData> storedItems = itemImpl.getAll();
            if (storedItems.size() > 0) {
                Log.v("aaa", "rea");
            } else {
                new GetData().execute();
            }

            PeakDayImpl peakDayImpl = new PeakDayImpl(LoginNumberActivity.this);
            List<PeakDayData> storedPeakDays = peakDayImpl.getAll();
            if (storedPeakDays.size() > 0) {
                Log.v("aaa1", "rea");
            } else {
                new GetPeakDate().execute();
            }
        }
        // Push registration is attempted only while "GCM_ID" in mediaPrefs is empty. In this class
        // that key is written only after register returns, so a failed attempt is tried again on
        // the next launch.
        if (mediaPrefs.getString("GCM_ID", "").length() <= 0) {
            if (checkPlayServices()) {
                gcm = GoogleCloudMessaging.getInstance(LoginNumberActivity.this);
                // getRegistrationId reads the separate GCM preferences file. An id found there
                // skips the task even though GCM_ID in mediaPrefs is still empty.
                regid = getRegistrationId(LoginNumberActivity.this);

                if (regid.isEmpty()) {
                    new registerInBackground().execute();
                }
            }
        }

        // Routing by stored state. A "Y" PIN flag, set by SendNumber on an ok or updatemobile
        // reply, goes to the PIN screen. Otherwise, a stored first name, email and phone that are
        // all non-empty mark an existing user and go home. If any of the three is empty, the user
        // stays here to enter a number.
        if (mediaPrefs.getString("SharedPreferences_PIN_OR_NOT", "").equals("Y")) {
            processforpin();
        } else {
            if (mediaPrefs.getString("SharedPreferences_Book_First_Name", "").length() > 0 && mediaPrefs.getString("SharedPreferences_Book_Email", "").length() > 0
                    && mediaPrefs.getString("SharedPreferences_Book_Phone", "").length() > 0) {
                mobileAppTracker.setExistingUser(true);
                mobileAppTracker.measureSession();
                processforhome();
            } else {
                mobileAppTracker.measureSession();
                if (mediaPrefs.getString("SharedPreferences_PIN_OR_NOT", "").equals("Y")) {
                    processforpin();
                }
            }
        }
    }

    /**
     * Runs after onCreate on every start and on each return to this screen, so referral sources
     * and a session are reported every time the screen comes to the front.
     */
    @Override
    public void onResume() {
        super.onResume();
        mobileAppTracker.setReferralSources(this);
        mobileAppTracker.measureSession();
    }

    /**
     * Must run before any read of mediaPrefs, which it assigns from the private "Adlabs" file. It
     * also looks up the number field and the button that setListener and onClick rely on.
     */
    @Override
    public void init() {
        try {
            // getActionBar returns null for themes without an action bar. The null check and the
            // catch both let init continue.
            if (getActionBar() != null) {
                getActionBar().hide();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // pDialog is created here, before any task can show or dismiss it.
        pDialog = new ProgressDialog(LoginNumberActivity.this);

        dialog = new ProgressDialog(this);

        mediaPrefs = getSharedPreferences("Adlabs", MODE_PRIVATE);

        edtnumber = (EditText) findViewById(R.id.edtnumber);
        btncontinue = (TextView) findViewById(R.id.btncontinue);

        // Asks for the soft keyboard on the number field. SHOW_IMPLICIT is only a hint, so the
        // system may not open it.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(edtnumber, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    public void setListener() {
        btncontinue.setOnClickListener(this);
    }

    /**
     * Checks run in this order. No network shows a toast. An empty field shows the
     * mandatory-fields dialog. Any length other than 10, such as 9 or 11 characters, shows the
     * 10-digit dialog. Exactly 10 characters, counted before trimming, stores the trimmed number
     * and starts SendNumber.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btncontinue:
                boolean isNetAvailable = UtilityService.checkInternetConnection(LoginNumberActivity.this);
                if (!isNetAvailable) {
                    Toast.makeText(LoginNumberActivity.this, R.string.internet_connection_unavailable, Toast.LENGTH_LONG).show();
                } else {
                    if (edtnumber.getText().toString().length() > 0) {
                        if (edtnumber.getText().toString().length() == 10) {
                            // The phone is stored before the request because GetLocationData,
                            // GetPincode and GetPincodeAuto later read it back from mediaPrefs as
                            // their mobile_number field.
                            Util.storeStateOfString(mediaPrefs, "SharedPreferences_Book_Phone", edtnumber.getText().toString().trim());
                            mobile_number = edtnumber.getText().toString();
                            new SendNumber().execute();
                        } else {
                            showIncorrectNumberDialog();
                        }


                    } else {
                        LoginNumberActivity.this.showDialogforpost();
                    }
                }
                break;

            default:
                break;
        }
    }


    /**
     * The alert is not cancelable, so back does not close it and only Ok dismisses it.
     */
    private void showIncorrectNumberDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Please enter your 10 digit mobile number")
                .setCancelable(false)
                .setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Returns the stored push id, or an empty string when none is stored. A missing version reads
     * as Integer.MIN_VALUE, which no positive versionCode equals, so an id saved without a version
     * also comes back as empty.
     */
    private String getRegistrationId(Context context) {
        final SharedPreferences prefs = getGCMPreferences(context);
        String registrationId = prefs.getString(PROPERTY_REG_ID, "");
        if (registrationId.isEmpty()) {
            Log.i(TAG, "Registration not found.");
            return "";
        }

        // A registration stored by another app version is discarded.
        int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
        int currentVersion = getAppVersion(context);
        if (registeredVersion != currentVersion) {
            Log.i(TAG, "App version changed.");
            return "";
        }
        return registrationId;
    }

    /**
     * Reads this package's versionCode. A NameNotFoundException for the app's own package is
     * rethrown unchecked, so callers need no handling.
     */
    private static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    /**
     * Keeps push data in its own private file, named by this class's simple name and separate from
     * the "Adlabs" file behind mediaPrefs.
     */
    private SharedPreferences getGCMPreferences(Context context) {
        return getSharedPreferences(LoginNumberActivity.class.getSimpleName(),
                Context.MODE_PRIVATE);
    }

    /**
     * Returns true only when Play services report SUCCESS. For a user-recoverable code it shows
     * the library's error dialog with 9000 as the request code. For any other code it finishes
     * this activity. Both failure paths return false, so onCreate skips push registration.
     */
    private boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil
                .isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, this,
                        9000).show();
            } else {
                Log.i(TAG, "This device is not supported.");
                finish();
            }
            return false;
        }
        return true;
    }


    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    /**
     * Writes one int to mediaPrefs with commit, which writes synchronously and returns a success
     * flag that is ignored here.
     */
    public void storeState(String prefsKeys, int prefsValue) {
        SharedPreferences.Editor prefEditor = mediaPrefs.edit();
        prefEditor.putInt(prefsKeys, prefsValue);
        prefEditor.commit();
    }

    /**
     * Parses a dd-MM-yyyy string and reformats it as dd MMM yyyy, with the month abbreviation
     * taken from the default locale. Unparseable input returns an empty string instead of
     * throwing.
     */
    private String convertDate(String date) {
        String s;
        try {
            SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
            Date d = format.parse(date);
            SimpleDateFormat serverFormat = new SimpleDateFormat("dd MMM yyyy");
            s = serverFormat.format(d);
        } catch (Exception e) {
            e.printStackTrace();
            s = "";
        }
        return s;
    }

    /**
     * Downloads the park content bundle in the background. On the main thread it then writes
     * contact and store details to mediaPrefs and replaces six local tables.
     */
    protected class GetData extends AsyncTask<String, String, String> {

        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected String doInBackground(String... params) {

            URL url = null;
            try {
                url = new URL(Constant.SERVER_URL);
            } catch (MalformedURLException e1) {
                e1.printStackTrace();
            }

            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) url.openConnection();
                // Both timeouts are 240000 ms, four minutes each, here and in the other tasks that
                // use the literal.
                conn.setReadTimeout(240000);
                conn.setConnectTimeout(240000);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded");
                conn.setDoInput(true);
                conn.setDoOutput(true);

            } catch (IOException e1) {
                e1.printStackTrace();
            }

            Uri.Builder builder = new Uri.Builder();
            // The body carries the device's ANDROID_ID and this app's versionName as form fields.
            String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            PackageInfo pInfo = null;
            try {
                pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            String version = pInfo.versionName;
            try {
                builder.appendQueryParameter("deviceid",
                        android_id);
                builder.appendQueryParameter("version",
                        version);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // getEncodedQuery gives the percent-encoded name=value pairs joined by &, without a
            // leading question mark. That matches the form-urlencoded body declared above.
            String query = builder.build().getEncodedQuery();
            try {
                // getOutputStream itself opens the connection, so writing before connect works and
                // the later connect call has nothing left to do.
                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(query);
                writer.flush();
                writer.close();
                os.close();
                conn.connect();

            } catch (Exception e1) {
                e1.printStackTrace();
            }
            String result = "";
            StringBuilder sb = new StringBuilder();
            try {
                // For a 4xx code that has an error body, that body is read so the server's text
                // reaches onPostExecute. For a 5xx code, getInputStream throws, the catch runs,
                // and an empty string is returned. readLine drops line breaks, so the reply is
                // joined into one line, which JSON parsing accepts.
                int responseCode = conn.getResponseCode();
                BufferedReader in;
                if (responseCode >= 400 && responseCode < 500 && conn.getErrorStream() != null) {
                    in = new BufferedReader(new InputStreamReader(
                            conn.getErrorStream()));

                } else {
                    in = new BufferedReader(new InputStreamReader(
                            conn.getInputStream()));
                }

                String inputLine;
                while ((inputLine = in.readLine()) != null) {
                    sb.append(inputLine);
                }

                result = sb.toString();
                in.close();

            } catch (IOException e) {
                pDialog.dismiss();
                e.printStackTrace();
            }
            return result;
        }

        /**
         * Each top-level section is optional. If a key is missing, getJSONObject throws, the empty
         * catch keeps a fresh empty object, and its iterator yields nothing. An empty or non-JSON
         * reply fails at the first JSONObject constructor, and the outer catch only logs, leaving
         * stored data as it was.
         */
        protected void onPostExecute(String jsonText) {

            try {
                Log.i("Response_adlab", jsonText);

                JSONObject jobject = new JSONObject(jsonText);

                JSONObject event_json_items = new JSONObject();
                try {
                    event_json_items = jobject.getJSONObject("items");
                } catch (Exception e) {
                }
                Iterator<String> keys_item = event_json_items.keys();

                JSONObject event_json_banner = new JSONObject();
                try {
                    event_json_banner = jobject.getJSONObject("content_banners");
                } catch (Exception e) {
                }
                Iterator<String> keys_banner = event_json_banner.keys();

                JSONObject event_json_media = new JSONObject();
                try {
                    event_json_media = jobject.getJSONObject("items_media");
                } catch (Exception e) {
                }
                Iterator<String> keys_media = event_json_media.keys();


                JSONObject event_json_holder = new JSONObject();
                try {
                    event_json_holder = jobject.getJSONObject("content_holder");
                } catch (Exception e) {
                }
                Iterator<String> keys_holder = event_json_holder.keys();


                JSONObject event_json_icon = new JSONObject();
                try {
                    event_json_icon = jobject.getJSONObject("items_signage");
                } catch (Exception e) {
                }
                Iterator<String> keys_icon = event_json_icon.keys();

                JSONObject event_json_contact = new JSONObject();
                try {
                    event_json_contact = jobject.getJSONObject("contact");
                } catch (Exception e) {
                }
                Iterator<String> keys_contact = event_json_contact.keys();

                JSONObject event_json_how_to = new JSONObject();
                try {
                    event_json_how_to = jobject.getJSONObject("how_to_get");
                } catch (Exception e) {
                }
                Iterator<String> keys_how_to = event_json_how_to.keys();

                JSONObject event_json_store = new JSONObject();
                try {
                    event_json_store = jobject.getJSONObject("store");
                } catch (Exception e) {
                }
                Iterator<String> keys_store = event_json_store.keys();
                // Contacts are split by park_id. Rows with "1" and rows with "2" each fill their
                // own six preference keys, three titles and three values. Rows with any other id
                // are skipped. A missing field throws and stops the whole update after earlier
                // rows have already been saved.
                while (keys_contact.hasNext()) {
                    String j = keys_contact.next();

                    JSONObject jsonObject = event_json_contact
                            .getJSONObject(j);

                    String parkid = jsonObject
                            .getString("park_id");

                    if (parkid.equals("1")) {

                        String number_title = jsonObject
                                .getString("number_title");
                        Util.storeStateOfString(mediaPrefs,
                                Constant.Imagica_contact_title, number_title);

                        String website_title = jsonObject
                                .getString("website_title");
                        Util.storeStateOfString(mediaPrefs,
                                Constant.Imagica_website_title, website_title);

                        String email_title = jsonObject
                                .getString("email_title");
                        Util.storeStateOfString(mediaPrefs,
                                Constant.Imagica_email_title, email_title);

                        String number_value = jsonObject
                                .getString("number_value");
                        Util.storeStateOfString(mediaPrefs,
                                Constant.Imagica_contact, number_value);

                        String website_value = jsonObject
                                .getString("website_value");
                        Util.storeStateOfString(mediaPrefs,
                                Constant.Imagica_website, website_value);

                        String email_value = jsonObject
                                .getString("email_value");
                        Util.storeStateOfString(mediaPrefs,
                                Constant.Imagica_email, email_value);
                    } else if (parkid.equals("2")) {
                        String number_title = jsonObject
                                .getString("number_title");
                        Util.storeStateOfString(mediaPrefs,
                                Constant.Aquamagica_contact_title, number_title);

                        String website_title = jsonObject
                                .getString("website_title");
                        Util.storeStateOfString(mediaPrefs,
                                Constant.Aquamagica_website_title, website_title);

                        String email_title = jsonObject
                                .getString("email_title");
                        Util.storeStateOfString(mediaPrefs,
                                Constant.Aquamagica_email_title, email_title);

                        String number_value = jsonObject
                                .getString("number_value");
                        Util.storeStateOfString(mediaPrefs,
                                Constant.Aquamagica_contact, number_value);

                        String website_value = jsonObject
                                .getString("website_value");
                        Util.storeStateOfString(mediaPrefs,
                                Constant.Aquamagica_website, website_value);

                        String email_value = jsonObject
                                .getString("email_value");
                        Util.storeStateOfString(mediaPrefs,
                                Constant.Aquamagica_email, email_value);

                    }

                }

                // Store rows use the same split, but every id other than "1" or "2" writes to a
                // third pair of keys. Only that branch catches its own missing-field errors, so
                // one bad row there does not stop the update. If several such rows exist, each
                // overwrites the last.
                while (keys_store.hasNext()) {
                    String j = keys_store.next();

                    JSONObject jsonObject = event_json_store
                            .getJSONObject(j);

                    String parkid = jsonObject
                            .getString("park_id");

                    if (parkid.equals("1")) {

                        String store_link = jsonObject
                                .getString("store_link");
                        Util.storeStateOfString(mediaPrefs, Constant.Imagica_store_link,
                                store_link);
                        String store_text = jsonObject
                                .getString("store_text");
                        Util.storeStateOfString(mediaPrefs,
                                Constant.Imagica_store_text, store_text);


                    } else if (parkid.equals("2")) {
                        String store_link = jsonObject
                                .getString("store_link");
                        Util.storeStateOfString(mediaPrefs,
                                Constant.Aquamagica_store_link, store_link);
                        String store_text = jsonObject
                                .getString("store_text");
                        Util.storeStateOfString(mediaPrefs,
                                Constant.Aquamagica_store_text, store_text);
                    } else {
                        try {
                            String store_link = jsonObject
                                    .getString("store_link");
                            Util.storeStateOfString(mediaPrefs, Constant.Snow_park_store_link,
                                    store_link);
                            String store_text = jsonObject
                                    .getString("store_text");
                            Util.storeStateOfString(mediaPrefs,
                                    Constant.Snow_park_store_text, store_text);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                }


                // All six lists are built before any table is cleared. A missing field or a
                // non-numeric id anywhere, such as Integer.parseInt("x"), jumps to the outer catch
                // while every table still holds its previous rows.
                ItemImpl itemdataimpl = new ItemImpl(LoginNumberActivity.this);

                ContentBannerImpl bannerdataimpl = new ContentBannerImpl(LoginNumberActivity.this);

                ItemMediaImpl meidadataimpl = new ItemMediaImpl(LoginNumberActivity.this);

                ContentHolderImpl holderdataimpl = new ContentHolderImpl(LoginNumberActivity.this);

                ItemIconImpl icondataimpl = new ItemIconImpl(LoginNumberActivity.this);

                HowToGetImpl howimpl = new HowToGetImpl(LoginNumberActivity.this);

                ArrayList<HowToGetData> DataToBeInserted = new ArrayList<HowToGetData>();
                while (keys_how_to.hasNext()) {
                    String j = keys_how_to.next();

                    JSONObject jsonObject = event_json_how_to.getJSONObject(j);


                    String w_id = jsonObject.getString("id");
                    String park_id = jsonObject.getString("park_id");
                    String title = jsonObject.getString("title");
                    String subtitle = jsonObject.getString("subtitle");
                    String distance = jsonObject.getString("distance");
                    String direction = jsonObject.getString("direction");
                    String category = jsonObject.getString("category");
                    String book_cab = jsonObject.getString("book_cab");
                    String theorder = jsonObject.getString("theorder");
                    // Numeric fields arrive as JSON strings and are parsed here. For example,
                    // "theorder":"3" becomes the int 3, and a blank or decimal value throws.
                    DataToBeInserted.add(new HowToGetData(0,
                            Integer.parseInt(w_id), title, subtitle, distance, direction, category, book_cab, park_id, Integer.parseInt(theorder)));
                }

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
                    // parkid, theorder and rating must be whole numbers. A rating such as "4.5"
                    // makes parseInt throw, which stops the entire content update.
                    itemDataToBeInserted.add(new ItemData(0,
                            Integer.parseInt(w_id), Integer.parseInt(parkid), typename, category, name, tagline, description, banner, Integer.parseInt(theorder), Integer.parseInt(rating), share_text));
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
                    // Banner rows keep typealias and bannerurl as text and convert id and parkid
                    // to ints.
                    bannerDataToBeInserted.add(new ContentBannerData(0,
                            Integer.parseInt(w_id), typealias, bannerurl, Integer.parseInt(parkid), name));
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
                    // Each media row is linked to its item by itemid, with theorder as an int.
                    mediaDataToBeInserted.add(new ItemMediaData(0,
                            Integer.parseInt(w_id), Integer.parseInt(itemid), url, typename, Integer.parseInt(theorder)));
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
                    holderDataToBeInserted.add(new ContentHolderData(0,
                            Integer.parseInt(w_id), typealias, title, description, photourl, Integer.parseInt(theorder), promo_code));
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
                    // The JSON field imageurl is passed in the url position, and iconid goes last
                    // as an int.
                    iconDataToBeInserted.add(new ItemIconData(0,
                            Integer.parseInt(w_id), Integer.parseInt(itemid), url, value, Integer.parseInt(iconid)));
                }
                // Delete-then-insert replaces each table wholesale rather than merging rows. Each
                // table is cleared and filled by separate calls.
                itemdataimpl.deleteAll();
                bannerdataimpl.deleteAll();
                meidadataimpl.deleteAll();
                holderdataimpl.deleteAll();
                icondataimpl.deleteAll();
                howimpl.deleteAll();

                howimpl.insertAll(DataToBeInserted);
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
     * Fetches peak-day types and their calendar dates, then replaces the peak-day and date tables.
     */
    protected class GetPeakDate extends AsyncTask<String, String, String> {

        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected String doInBackground(String... params) {

            URL url = null;
            try {
                url = new URL(Constant.SERVER_URL_PEAK_DAY);
            } catch (MalformedURLException e1) {
                e1.printStackTrace();
            }

            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) url.openConnection();
                conn.setReadTimeout(240000);
                conn.setConnectTimeout(240000);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded");
                conn.setDoInput(true);
                conn.setDoOutput(true);

            } catch (IOException e1) {
                e1.printStackTrace();
            }

            Uri.Builder builder = new Uri.Builder();
            String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

            try {
                builder.appendQueryParameter("deviceid",
                        android_id);
                // Unlike GetData, this body sends devicetype=Android instead of the app version.
                builder.appendQueryParameter("devicetype",
                        "Android");
            } catch (Exception e) {
                e.printStackTrace();
            }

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

            } catch (Exception e1) {
                e1.printStackTrace();
            }
            String result = "";
            StringBuilder sb = new StringBuilder();
            try {
                int responseCode = conn.getResponseCode();
                BufferedReader in;
                if (responseCode >= 400 && responseCode < 500 && conn.getErrorStream() != null) {
                    in = new BufferedReader(new InputStreamReader(
                            conn.getErrorStream()));

                } else {
                    in = new BufferedReader(new InputStreamReader(
                            conn.getInputStream()));
                }

                String inputLine;
                while ((inputLine = in.readLine()) != null) {
                    sb.append(inputLine);
                }

                result = sb.toString();
                in.close();

            } catch (IOException e) {
                pDialog.dismiss();
                e.printStackTrace();
            }
            return result;
        }

        /**
         * Types become PeakDayData rows built from id, name and color. Dates become PdateData rows
         * that link a typeid to cal_date parsed as a long. As in GetData, both lists are complete
         * before either table is cleared, so any parse error keeps the old rows.
         */
        protected void onPostExecute(String jsonText) {

            try {
                Log.i("Response_adlab_reg", jsonText);

                JSONObject jobject = new JSONObject(jsonText);

                JSONObject event_json_type = new JSONObject();
                try {
                    event_json_type = jobject.getJSONObject("types");
                } catch (Exception e) {
                }

                JSONObject event_json_dates = new JSONObject();
                try {
                    event_json_dates = jobject.getJSONObject("dates");
                } catch (Exception e) {
                }

                ArrayList<PeakDayData> peakDayDataToBeInserted = new ArrayList<PeakDayData>();
                ArrayList<PdateData> pdateDataToBeInserted = new ArrayList<PdateData>();

                Iterator<String> keys_type = event_json_type.keys();
                Iterator<String> keys_dates = event_json_dates.keys();

                PeakDayImpl peakimpl = new PeakDayImpl(LoginNumberActivity.this);

                PdateImpl pdateimpl = new PdateImpl(LoginNumberActivity.this);

                while (keys_type.hasNext()) {
                    String j = keys_type.next();

                    JSONObject jsonObject = event_json_type
                            .getJSONObject(j);


                    String w_id = jsonObject.getString("id");
                    String name = jsonObject.getString("name");
                    String color = jsonObject.getString("color");
                    // The third constructor argument is fixed at 0L for every type row.
                    peakDayDataToBeInserted.add(new PeakDayData(0,
                            Integer.parseInt(w_id), 0L, name, color));
                }


                while (keys_dates.hasNext()) {
                    String j = keys_dates.next();

                    JSONObject jsonObject = event_json_dates
                            .getJSONObject(j);

                    String w_id = jsonObject.getString("id");
                    String typeid = jsonObject.getString("typeid");
                    String cal_date = jsonObject.getString("cal_date");

                    // typeid "2" becomes the int 2. cal_date goes through Long.parseLong, so it
                    // must be an integer string with no separators.
                    pdateDataToBeInserted.add(new PdateData(0,
                            Integer.parseInt(w_id), Integer.parseInt(typeid), Long.parseLong(cal_date)));
                }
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
     * Posts the entered number and a new pin to the user-registration URL while pDialog is shown,
     * then routes by the reply's status field.
     */
    protected class SendNumber extends AsyncTask<String, String, String> {

        /**
         * Runs on the main thread before doInBackground, so the dialog covers the whole request.
         * setCancelable(true) lets back dismiss it without stopping the task.
         */
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        protected String doInBackground(String... params) {

            URL url = null;
            try {
                url = new URL(Constant.SERVER_URL_USER_REG);
            } catch (MalformedURLException e1) {
                e1.printStackTrace();
            }

            // Connection setup matches GetData: a POST with four-minute timeouts and a
            // form-urlencoded body.
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) url.openConnection();
                conn.setReadTimeout(240000);
                conn.setConnectTimeout(240000);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded");
                conn.setDoInput(true);
                conn.setDoOutput(true);

            } catch (IOException e1) {
                e1.printStackTrace();
            }

            Uri.Builder builder = new Uri.Builder();
            String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            int min = 10000;
            try {
                // five-digit verification pin, kept locally and sent to the server
                Random r = new SecureRandom();
                // nextInt(90000) returns 0 to 89999, and adding min (10000) gives 10000 to 99999.
                // For example, 4321 becomes 14321. The pin is saved before the request is sent, so
                // it stays stored even if the post fails.
                int u_key = r.nextInt(90000) + min;
                Util.storeStateOfString(mediaPrefs, "SharedPreferences_Pin", u_key + "");
                builder.appendQueryParameter("deviceid",
                        android_id);
                builder.appendQueryParameter("devicetype",
                        "Android");
                builder.appendQueryParameter("mobile",
                        mobile_number);
                builder.appendQueryParameter("u_key",
                        u_key + "");
                builder.appendQueryParameter("firstscreen",
                        "1");
            } catch (Exception e1) {
                pDialog.dismiss();
                e1.printStackTrace();
            }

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

            } catch (Exception e1) {
                e1.printStackTrace();
            }
            String result = "";
            StringBuilder sb = new StringBuilder();
            try {
                int responseCode = conn.getResponseCode();
                BufferedReader in;
                if (responseCode >= 400 && responseCode < 500 && conn.getErrorStream() != null) {
                    in = new BufferedReader(new InputStreamReader(
                            conn.getErrorStream()));

                } else {
                    in = new BufferedReader(new InputStreamReader(
                            conn.getInputStream()));
                }

                String inputLine;
                while ((inputLine = in.readLine()) != null) {
                    sb.append(inputLine);
                }

                result = sb.toString();
                in.close();

            } catch (IOException e1) {
                pDialog.dismiss();
                e1.printStackTrace();
            }
            return result;
        }

        /**
         * Status "ok" is compared ignoring case, while "updatemobile" and "BAD" must match
         * exactly. Any other status only dismisses the dialog. Both success statuses start fetches
         * for whichever lookup tables are empty and set the PIN flag to "Y". An ok reply then goes
         * to the detail screen, and an updatemobile reply goes to the PIN screen.
         */
        protected void onPostExecute(String jsonText_login) {
            try {
                Log.i("Response_adlab_reg12", jsonText_login);


                // An empty reply, which doInBackground returns when reading fails, or a missing
                // status key throws here. The catch below then dismisses the dialog and shows the
                // generic retry toast.
                JSONObject jobject = new JSONObject(jsonText_login);

                String status = jobject.getString("status");

                if (status.equalsIgnoreCase("ok")) {
                    IksulaLocationImpl locationimpl = new IksulaLocationImpl(LoginNumberActivity.this);
                    List<IksulaLocationData> listlocation = locationimpl.getAll();

                    // The lookup fetches start before finish is called. They keep running after
                    // this screen closes and write their tables from their own onPostExecute.
                    if (listlocation.size() <= 0) {
                        new GetLocationData().execute();
                    }

                    IksulaPincodeImpl pinimpl = new IksulaPincodeImpl(LoginNumberActivity.this);
                    List<IksulaPincodeData> listpincode = pinimpl.getAll();

                    if (listpincode.size() <= 0) {
                        new GetPincode().execute();
                    }

                    IksulaPincodeAutoImpl autopinimpl = new IksulaPincodeAutoImpl(LoginNumberActivity.this);
                    List<IksulaPincodeAutoData> listautopincode = autopinimpl.getAll();

                    if (listautopincode.size() <= 0) {
                        new GetPincodeAuto().execute();
                    }

                    // With this flag set, the next onCreate routes straight to the PIN screen
                    // without asking for the number again.
                    Util.storeStateOfString(mediaPrefs, "SharedPreferences_PIN_OR_NOT", "Y");
                    processfordetail();
                } else if (status.equals("updatemobile")) {
                    IksulaLocationImpl locationimpl = new IksulaLocationImpl(LoginNumberActivity.this);
                    List<IksulaLocationData> listlocation = locationimpl.getAll();

                    if (listlocation.size() <= 0) {
                        new GetLocationData().execute();
                    }

                    IksulaPincodeImpl pinimpl = new IksulaPincodeImpl(LoginNumberActivity.this);
                    List<IksulaPincodeData> listpincode = pinimpl.getAll();

                    if (listpincode.size() <= 0) {
                        new GetPincode().execute();
                    }

                    IksulaPincodeAutoImpl autopinimpl = new IksulaPincodeAutoImpl(LoginNumberActivity.this);
                    List<IksulaPincodeAutoData> listautopincode = autopinimpl.getAll();

                    if (listautopincode.size() <= 0) {
                        new GetPincodeAuto().execute();
                    }
                    Util.storeStateOfString(mediaPrefs, "SharedPreferences_PIN_OR_NOT", "Y");
                    processforpin();
                } else if (status.equals("BAD")) {
                    Toast.makeText(LoginNumberActivity.this, "Unable to register this number. Please try again.", Toast.LENGTH_LONG).show();
                }
                // Reached on every path that does not throw, so the dialog also closes after a
                // screen change has been requested.
                pDialog.dismiss();

            } catch (Exception e) {
                pDialog.dismiss();
                Toast.makeText(LoginNumberActivity.this, "Something went wrong. Please try again.", Toast.LENGTH_LONG).show();
                Log.e("GetBearerTokenTask", "Error:" + e.getMessage());
            }
        }

    }

    /**
     * Registers with the push service off the main thread and saves the id as GCM_ID in
     * mediaPrefs. On IOException nothing is stored, so the next onCreate sees an empty GCM_ID and
     * tries again. onPostExecute does not use the returned message.
     */
    protected class registerInBackground extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            String msg = "";
            try {
                if (gcm == null) {
                    gcm = GoogleCloudMessaging.getInstance(context);
                }
                // register performs blocking network I/O, which is why it runs in doInBackground.
                regid = gcm.register(SENDER_ID);
                Util.storeStateOfString(mediaPrefs, "GCM_ID", regid);

                msg = "Device registered, registration ID=" + regid;

                if (regid.length() > 0) {
                }
            } catch (IOException ex) {
                msg = "Error :" + ex.getMessage();
            }
            return msg;
        }

        @Override
        protected void onPostExecute(String msg) {
        }
    }

    /**
     * Each navigation helper calls finish, so this screen leaves the back stack and back does not
     * return to it.
     */
    private void processfordetail() {
        Intent intent = new Intent(this, LoginDetailActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * The "number" extra comes from mediaPrefs, so it is filled on every route here. mobile_number
     * is assigned only when this instance went through onClick, so on the route from onCreate it
     * is still null.
     */
    private void processforpin() {
        Intent intent = new Intent(this, LoginPinActivity.class);
        intent.putExtra("number", mediaPrefs.getString("SharedPreferences_Book_Phone", ""));
        intent.putExtra("mobile_number", mobile_number);
        startActivity(intent);
        finish();
    }

    private void processforhome() {
        Intent ii = new Intent(LoginNumberActivity.this, HomeActivity.class);
        startActivity(ii);
        finish();
    }

    /**
     * Shown by onClick when the number field is empty.
     */
    private void showDialogforpost() {

        AlertDialog.Builder builder = new AlertDialog.Builder(LoginNumberActivity.this);
        builder.setMessage("All fields are mandatory.")
                .setCancelable(false)
                .setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Downloads pickup places and their locations as a JSON array and rebuilds the city and
     * location tables.
     */
    protected class GetLocationData extends AsyncTask<String, String, String> {

        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected String doInBackground(String... params) {
            Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

            Log.v("time_start_location", "start");
            URL url = null;
            try {
                url = new URL(Constant.SERVER_URL_Iksula_location);
            } catch (MalformedURLException e1) {
                e1.printStackTrace();
            }
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) url.openConnection();
                // This task takes its timeouts from Constant instead of the fixed 240000 ms, and
                // it sets no Content-Type header.
                conn.setReadTimeout(Constant.CONNECTION_READ_TIME_OUT);
                conn.setConnectTimeout(Constant.CONNECTION_TIME_OUT);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);

            } catch (IOException e1) {
                e1.printStackTrace();
            }
            Uri.Builder builder = new Uri.Builder();
            builder.appendQueryParameter("os_version", Build.VERSION.RELEASE);
            builder.appendQueryParameter("os_name", Constant.getOSName());
            builder.appendQueryParameter("device_name", Constant.getDeviceName());
            // Besides device details, the body carries the stored booking phone and the username
            // and password fields written here.
            builder.appendQueryParameter("deviceid", Constant.getDeviceId(LoginNumberActivity.this))
                    .appendQueryParameter("mobile_number", mediaPrefs.getString("SharedPreferences_Book_Phone", ""))
                    .appendQueryParameter("username", "mobile_admin")
                    .appendQueryParameter("password", "YOUR_API_PASSWORD");
            String query = builder.build().getEncodedQuery();
            Log.e("doInBackground login", "doInBackground: ");
            try {
                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(query);
                writer.flush();
                writer.close();
                os.close();
                conn.connect();

            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            } catch (IOException e1) {
                e1.printStackTrace();

            }
            StringBuilder sb = new StringBuilder();
            try {
                int responseCode = conn.getResponseCode();
                BufferedReader in;
                if (responseCode >= 400 && responseCode < 500 && conn.getErrorStream() != null) {
                    in = new BufferedReader(new InputStreamReader(
                            conn.getErrorStream()));

                } else {
                    in = new BufferedReader(new InputStreamReader(
                            conn.getInputStream()));
                }
                String inputLine;
                while ((inputLine = in.readLine()) != null) {
                    sb.append(inputLine);

                }
                in.close();

            } catch (IOException e1) {
                e1.printStackTrace();
            }
            // Returns whatever was read, so a failed read yields an empty string and the JSONArray
            // parse in onPostExecute then throws.
            return sb.toString();
        }

        /**
         * Both tables are cleared before parsing, so if any entry lacks a field, the outer catch
         * leaves them empty until a later fetch. Each entry adds one city row and one location row
         * per element of its location array, tagged with its place_id. For example, place_id 3
         * with two locations adds one city row and two location rows.
         */
        protected void onPostExecute(String jsonText) {
            try {
                Log.i("Response_adlab_location", jsonText);

                JSONArray jobject = new JSONArray(jsonText);

                IksulaCityImpl cityimpl = new IksulaCityImpl(LoginNumberActivity.this);
                cityimpl.deleteAll();

                IksulaLocationImpl locationimpl = new IksulaLocationImpl(LoginNumberActivity.this);
                locationimpl.deleteAll();

                ArrayList<IksulaCityData> cityDataToBeInserted = new ArrayList<IksulaCityData>();
                ArrayList<IksulaLocationData> locationDataToBeInserted = new ArrayList<IksulaLocationData>();
                for (int i = 0; i < jobject.length(); i++) {
                    JSONObject jsonObject = jobject.getJSONObject(i);

                    // A missing pickup_suggestions leaves an empty object. Its getInt then throws,
                    // so that entry still ends the whole parse.
                    JSONObject pickupSuggestion = new JSONObject();
                    try {
                        pickupSuggestion = jsonObject.getJSONObject("pickup_suggestions");
                    } catch (Exception e) {
                    }
                    int place_id = pickupSuggestion.getInt("place_id");
                    String place_name = pickupSuggestion.getString("place_name");

                    JSONArray jarray_location = pickupSuggestion.getJSONArray("location");

                    for (int k = 0; k < jarray_location.length(); k++) {

                        JSONObject jsonObject_location = jarray_location
                                .getJSONObject(k);

                        int location_id = jsonObject_location.getInt("location_id");
                        String location_name = jsonObject_location.getString("location_name");
                        IksulaLocationData dataloc = new IksulaLocationData(0, place_id, location_id, location_name);
                        locationDataToBeInserted.add(dataloc);
                    }
                    IksulaCityData datacity = new IksulaCityData(0, place_id, place_name);
                    cityDataToBeInserted.add(datacity);
                }
                cityimpl.insertAll(cityDataToBeInserted);
                locationimpl.insertAll(locationDataToBeInserted);
            } catch (Exception e) {
                Log.e("GetBearerTokenTask", "Error:" + e.getMessage());
            }
        }
    }


    /**
     * Fetches a JSON array of pincodes and rebuilds the table behind IksulaPincodeImpl.
     */
    protected class GetPincode extends AsyncTask<String, String, String> {

        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected String doInBackground(String... params) {
            URL url = null;
            try {
                url = new URL(Constant.SERVER_URL_Iksula_pincode);
            } catch (MalformedURLException e1) {
                e1.printStackTrace();
            }

            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) url.openConnection();
                conn.setReadTimeout(240000);
                conn.setConnectTimeout(240000);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded");
                conn.setDoInput(true);
                conn.setDoOutput(true);

            } catch (IOException e1) {
                e1.printStackTrace();
            }

            Uri.Builder builder = new Uri.Builder();
            Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

            try {
                builder.appendQueryParameter("os_version", Build.VERSION.RELEASE);
                builder.appendQueryParameter("os_name", Constant.getOSName());
                builder.appendQueryParameter("device_name", Constant.getDeviceName());
                builder.appendQueryParameter("deviceid", Constant.getDeviceId(LoginNumberActivity.this));
                builder.appendQueryParameter("mobile_number", mediaPrefs.getString("SharedPreferences_Book_Phone", ""));
                builder.appendQueryParameter("username", "mobile_admin");
                builder.appendQueryParameter("password", "YOUR_API_PASSWORD");
            } catch (Exception e) {
                e.printStackTrace();
            }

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

            } catch (Exception e1) {
                e1.printStackTrace();
            }
            String result = "";
            StringBuilder sb = new StringBuilder();
            try {
                int responseCode = conn.getResponseCode();
                BufferedReader in;
                if (responseCode >= 400 && responseCode < 500 && conn.getErrorStream() != null) {
                    in = new BufferedReader(new InputStreamReader(
                            conn.getErrorStream()));

                } else {
                    in = new BufferedReader(new InputStreamReader(
                            conn.getInputStream()));
                }

                String inputLine;
                while ((inputLine = in.readLine()) != null) {
                    sb.append(inputLine);
                }

                result = sb.toString();
                in.close();

            } catch (IOException e) {
                pDialog.dismiss();
                e.printStackTrace();
            }
            return result;
        }

        /**
         * The table is cleared before parsing. Each element is stored in its string form whatever
         * its JSON type, so the number 12345 and the string "12345" give the same row.
         */
        protected void onPostExecute(String jsonText) {
            try {
                Log.i("Response_adlab_pincode", jsonText);

                JSONArray jobject = new JSONArray(jsonText);

                IksulaPincodeImpl pincodeImpl = new IksulaPincodeImpl(LoginNumberActivity.this);
                pincodeImpl.deleteAll();
                ArrayList<IksulaPincodeData> pincodeDataToBeInserted = new ArrayList<IksulaPincodeData>();
                for (int i = 0; i < jobject.length(); i++) {
                    IksulaPincodeData pincodeData = new IksulaPincodeData(0, jobject.get(i) + "");
                    pincodeDataToBeInserted.add(pincodeData);
                }
                pincodeImpl.insertAll(pincodeDataToBeInserted);
            } catch (Exception e) {
                Log.e("GetBearerTokenTask", "Error:" + e.getMessage());
            }
        }
    }

    /**
     * Fetches pincode records with city, state and country and rebuilds the table behind
     * IksulaPincodeAutoImpl.
     */
    protected class GetPincodeAuto extends AsyncTask<String, String, String> {

        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected String doInBackground(String... params) {

            URL url = null;
            try {
                url = new URL(Constant.SERVER_URL_Iksula_auto_pincode);
            } catch (MalformedURLException e1) {
                e1.printStackTrace();
            }

            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) url.openConnection();
                conn.setReadTimeout(240000);
                conn.setConnectTimeout(240000);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded");
                conn.setDoInput(true);
                conn.setDoOutput(true);

            } catch (IOException e1) {
                e1.printStackTrace();
            }

            Uri.Builder builder = new Uri.Builder();
            Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

            try {
                builder.appendQueryParameter("os_version", Build.VERSION.RELEASE);
                builder.appendQueryParameter("os_name", Constant.getOSName());
                builder.appendQueryParameter("device_name", Constant.getDeviceName());
                builder.appendQueryParameter("deviceid", Constant.getDeviceId(LoginNumberActivity.this));
                builder.appendQueryParameter("mobile_number", mediaPrefs.getString("SharedPreferences_Book_Phone", ""));
                builder.appendQueryParameter("username", "mobile_admin");
                builder.appendQueryParameter("password", "YOUR_API_PASSWORD");
            } catch (Exception e) {
                e.printStackTrace();
            }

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

            } catch (Exception e1) {
                e1.printStackTrace();
            }
            String result = "";
            StringBuilder sb = new StringBuilder();
            try {
                int responseCode = conn.getResponseCode();
                BufferedReader in;
                if (responseCode >= 400 && responseCode < 500 && conn.getErrorStream() != null) {
                    in = new BufferedReader(new InputStreamReader(
                            conn.getErrorStream()));

                } else {
                    in = new BufferedReader(new InputStreamReader(
                            conn.getInputStream()));
                }

                String inputLine;
                while ((inputLine = in.readLine()) != null) {
                    sb.append(inputLine);
                }

                result = sb.toString();
                in.close();

            } catch (IOException e) {
                pDialog.dismiss();
                e.printStackTrace();
            }
            return result;
        }

        /**
         * Unlike GetPincode, every element must be an object with city, state, country and
         * pincode. A missing field stops the loop after the table has already been cleared.
         * Logging uses the same tag as GetPincode.
         */
        protected void onPostExecute(String jsonText) {
            try {
                Log.i("Response_adlab_pincode", jsonText);

                JSONArray jobject = new JSONArray(jsonText);

                IksulaPincodeAutoImpl pincodeAutoImpl = new IksulaPincodeAutoImpl(LoginNumberActivity.this);
                pincodeAutoImpl.deleteAll();
                ArrayList<IksulaPincodeAutoData> pincodeDataToBeInserted = new ArrayList<IksulaPincodeAutoData>();
                for (int i = 0; i < jobject.length(); i++) {
                    JSONObject jsonObject_pincode = jobject.getJSONObject(i);

                    String city = jsonObject_pincode.getString("city");
                    String state = jsonObject_pincode.getString("state");
                    String country = jsonObject_pincode.getString("country");
                    String pincode = jsonObject_pincode.getString("pincode");
                    IksulaPincodeAutoData pincodeAutoData = new IksulaPincodeAutoData(0, city, state, country, pincode);

                    pincodeDataToBeInserted.add(pincodeAutoData);
                }
                pincodeAutoImpl.insertAll(pincodeDataToBeInserted);
            } catch (Exception e) {
                Log.e("GetBearerTokenTask", "Error:" + e.getMessage());
            }
        }
    }

}
