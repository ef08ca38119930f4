/*
 * Collects a user's first name, last name, email, date of birth and gender, and sends them to
 * remote services before moving on to HomeActivity. On start, init fills the form from shared
 * preferences. If the network is up, it also fetches a stored profile by phone number in
 * SendNumberIksula, which overwrites those preferences and the fields. On submit, onClick
 * validates the fields, records the gender in Send_Gender, and starts SendRegIksula, SendReg and
 * ExecuteLoginSignup. All three read the views and the static mediaPrefs. Only SendReg acts on its
 * reply: on success it saves the details and opens HomeActivity through processforresdetail. The
 * progress dialog pDialog is shared by the first two tasks and by the profile fetch.
 */
package in.sylanor.adlabs;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.adlabs.themepark.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.firebase.iid.FirebaseInstanceId;

import in.sylanor.util.Constant;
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
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * onCreate calls init and then setListener. setListener attaches this activity as click handler to
 * the submit button and the date field, and onClick tells them apart by view id.
 */
public class LoginDetailActivity extends Activity implements InitInterface, View.OnClickListener {
    /**
     * Holds null until init opens the private preferences file named by PREFERENCES, so no
     * background task may start before that line.
     */
    private static SharedPreferences mediaPrefs = null;
    /**
     * Built in onCreate before init runs. onCreateDialog passes it to the date picker, so a chosen
     * date reaches showDate.
     */
    private DatePickerDialog.OnDateSetListener myDateListener;
    private EditText edtname, edtemail, edtlastname;
    private TextView edtdb, btnupdate;
    private RadioButton radioSexButton;
    private RadioGroup radioSex;
    private ProgressDialog dialog = null;
    /**
     * token is read once in onCreate and sent as gcmid by SendRegIksula and SendReg. Send_Gender
     * is set only in onClick, to "M" or "F".
     */
    private String name, email, mobile_number, date_of_birth, last_name, Send_Gender, token;
    RadioButton radioMale, radioFemale;
    GoogleCloudMessaging gcm;
    String regid;
    private static final String PROPERTY_APP_VERSION = "appVersion";
    public static final String PROPERTY_REG_ID = "registration_id";

    /**
     * year, month and day hold today's date from init and are the picker's starting date. month is
     * zero-based, as Calendar returns it.
     */
    private int year;
    private int month;
    private int day;
    private Calendar calendar;
    Context context;
    ProgressDialog pDialog;
    String SENDER_ID = "YOUR_GCM_SENDER_ID";
    static final String TAG = "UserReg";
    public static final String EXTRA_MESSAGE = "message";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.adlabs.themepark.R.layout.activity_login_detail);
        token = FirebaseInstanceId.getInstance().getToken();
        // Read from the launching Intent's "mobile_number" extra. The requests below use the phone
        // stored under "SharedPreferences_Book_Phone" instead.
        mobile_number = getIntent().getStringExtra("mobile_number");
        myDateListener = new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // DatePicker reports months from 0 to 11, so 1 is added before formatting. For
                // example, picking 5 March 2001 gives monthOfYear = 2, which becomes "3/5/2001".
                showDate(year, monthOfYear + 1, dayOfMonth);

            }
        };
        // init must run before setListener, because setListener uses btnupdate and edtdb, which
        // are only found inside init.
        init();
        setListener();
        Util.anaylic(LoginDetailActivity.this, Constant.Analyticas_Activity, Constant.Analyticas_name_imagica + "Login Detail");

    }

    @Override
    public void init() {
        ActionBar mActionBar = getActionBar();
        mActionBar.hide();
        pDialog = new ProgressDialog(this);
        dialog = new ProgressDialog(this);
        // The field is static, and all background tasks of this class read it.
        mediaPrefs = getSharedPreferences(PREFERENCES, MODE_PRIVATE);
        // The profile fetch starts before the views are looked up. Its onPostExecute runs on the
        // main thread after init returns, so the fields exist by the time it writes to them.
        boolean isNetAvailable = UtilityService.checkInternetConnection(this);
        if (!isNetAvailable) {
            Toast.makeText(this, R.string.internet_connection_unavailable, Toast.LENGTH_LONG).show();
        } else {
            new SendNumberIksula().execute();
        }


        edtname = (EditText) findViewById(R.id.edtname);
        edtemail = (EditText) findViewById(R.id.edtemail);
        edtlastname = (EditText) findViewById(R.id.edtlastname);
        edtdb = (TextView) findViewById(R.id.edtdb);
        radioSex = (RadioGroup) findViewById(R.id.radioSex);
        radioMale = (RadioButton) findViewById(R.id.radioMale);
        radioFemale = (RadioButton) findViewById(R.id.radioFemale);
        btnupdate = (TextView) findViewById(R.id.btnupdate);
        // Get Current Date
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        // Prefills from the values left by an earlier session. A missing key gives "", which trim
        // leaves empty.
        edtname.setText(mediaPrefs.getString("SharedPreferences_Book_First_Name", "").trim());
        edtlastname.setText(mediaPrefs.getString("SharedPreferences_Book_Last_Name", "").trim());
        edtdb.setText(mediaPrefs.getString("SharedPreferences_Book_DOB", "").trim());
        edtemail.setText(mediaPrefs.getString("SharedPreferences_Book_Email", "").trim());

        // A missing gender key defaults to "M" and checks Male. Any other stored value, including
        // "F" or an empty string, checks Female, so exactly one button is selected after init.
        if (mediaPrefs.getString("SharedPreferences_Gender", "M").equals("M")) {
            radioMale.setChecked(true);
        } else {
            radioFemale.setChecked(true);
        }
    }

    @Override
    public void setListener() {
        btnupdate.setOnClickListener(this);
        edtdb.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // btnupdate submits the form and edtdb opens the date picker. Any other view id falls
        // through without action.
        switch (v.getId()) {
            case R.id.btnupdate:
                // The network check runs before validation, so an offline user sees only the
                // connectivity toast, even with empty fields.
                boolean isNetAvailable = UtilityService.checkInternetConnection(this);
                if (!isNetAvailable) {
                    Toast.makeText(this, R.string.internet_connection_unavailable, Toast.LENGTH_LONG).show();
                } else {
                    // All four fields must be non-empty. Name and last name are trimmed here, so
                    // either holding only spaces fails this check.
                    if (edtname.getText().toString().trim().length() > 0 && edtemail.getText().toString().length() > 0 && edtdb.getText().toString().length() > 0 && edtlastname.getText().toString().trim().length() > 0) {
                        // Util.validMail decides whether the email text is acceptable. A failure
                        // shows a dialog and starts no request.
                        if (Util.validMail(edtemail.getText().toString())) {
                            // init always checks one of the two buttons, so a checked id is
                            // present here and findViewById returns that button.
                            int selectedId_sex = radioSex.getCheckedRadioButtonId();
                            radioSexButton = (RadioButton) findViewById(selectedId_sex);

                            // Gender is chosen from the button's visible label: exactly "Male"
                            // after trimming gives "M", and any other label gives "F".
                            if (radioSexButton.getText().toString().trim().equals("Male")) {
                                Send_Gender = "M";
                            } else {
                                Send_Gender = "F";
                            }

                            Log.v("gender", Send_Gender);
                            // Stored before the tasks start, so the preference holds the submitted
                            // gender even if every request fails.
                            Util.storeStateOfString(mediaPrefs, "SharedPreferences_Gender",
                                    Send_Gender);


                            // On Android 3.0 and later, execute() puts tasks on one serial
                            // executor. These three therefore run in the order started, and
                            // SendRegIksula and SendReg share pDialog.
                            new SendRegIksula().execute();
                            new SendReg().execute();

                            // This local token is read fresh for ExecuteLoginSignup and hides the
                            // field of the same name, which the other two tasks send.
                            String token = FirebaseInstanceId.getInstance().getToken();

                            Log.e("LoginDetailActivity"," Token: "+token);
                            new ExecuteLoginSignup(token).execute();

                        } else {
                            Util.showDialogforCustome("please enter valid email address", this);
                        }
                    } else {
                        Util.showDialogforCustome("All fields are mandatory.", this);

                    }
                }
                break;
            case R.id.edtdb:
                // showDialog(999) leads to onCreateDialog with the same id. The Activity keeps the
                // created dialog, so later taps reopen that same picker instead of building a new
                // one.
                showDialog(999);
                break;
        }
    }

    /**
     * Registers with Google Cloud Messaging under SENDER_ID on a background thread and saves the
     * returned id under "GCM_ID". It returns a status message that onPostExecute does not use.
     */
    protected class registerInBackground extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            String msg = "";
            try {

                if (gcm == null) {
                    gcm = GoogleCloudMessaging.getInstance(context);
                }
                // gcm.register blocks until the service answers, which is why this runs in
                // doInBackground.
                regid = gcm.register(SENDER_ID);
                Util.storeStateOfString(mediaPrefs, "GCM_ID", regid);
                // Persist the regID - no need to register again.
                msg = "Device registered, registration ID=" + regid;

                if (regid.length() > 0) {

                }
            } catch (IOException ex) {
                // On IOException the message carries the error text, and nothing is written to
                // preferences.
                msg = "Error :" + ex.getMessage();
            }
            return msg;
        }

        @Override
        protected void onPostExecute(String msg) {

        }
    }

    /**
     * Returns true only when Google Play services report SUCCESS. A recoverable error shows the
     * library's fix-up dialog. Any other error finishes the activity. Both failure paths return
     * false.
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

    /**
     * Returns this app's versionCode from the package manager. A NameNotFoundException for the
     * app's own package is rethrown unchecked.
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
     * Starts HomeActivity and then finishes this activity, so Back from home does not return to
     * the form. The wait dialog is shown and dismissed within the same main-thread call.
     */
    private void processforresdetail() {

        dialog.setMessage(Constant.PLEASE_WAIT);
        dialog.show();

        Intent ii = new Intent(LoginDetailActivity.this, HomeActivity.class);
        startActivity(ii);
        dialog.dismiss();
        finish();

    }

    /**
     * Opens the same date picker as tapping edtdb and also shows a short toast.
     */
    public void setDate(View view) {

        showDialog(999);
        Toast.makeText(getApplicationContext(), "ca", Toast.LENGTH_SHORT).show();

    }

    /**
     * Only id 999 builds a dialog, starting at the year, month and day set in init. Any other id
     * returns null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == 999) {
            DatePickerDialog mDatePicker = new DatePickerDialog(this, myDateListener, year, month, day);
            // The maximum date is the current moment, so the picker refuses future birth dates.
            mDatePicker.getDatePicker().setMaxDate(new Date().getTime());
            return mDatePicker;
        }
        return null;
    }

    /**
     * Reformats the picked date for display. For example, month 3, day 5, year 2001 gives
     * "3/5/2001", which parses under "MM/dd/yyyy" and shows as "05 Mar 2001". A ParseException
     * leaves edtdb unchanged.
     */
    private void showDate(int year, int month, int day) {

        String dateReceivedFromUser = month + "/" + day + "/" + year;

        // Using java.text.SimpleDateFormat, create a specific DateFormat for the date which you receive from your User
        DateFormat userDateFormat = new SimpleDateFormat("MM/dd/yyyy");

        // Using SimpleDateFormat once more, create a DateFormat which has the format the date is needed in
        DateFormat dateFormatNeeded = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);

        Date date = null;
        try {
            date = userDateFormat.parse(dateReceivedFromUser);
            String convertedDate = dateFormatNeeded.format(date);
            edtdb.setText(convertedDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    /**
     * POSTs the device details and the entered profile as a form-encoded body to
     * Constant.SERVER_URL_Iksula_register. The reply is only logged and never parsed.
     */
    protected class SendRegIksula extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            // The user can cancel this dialog, unlike the one shown by SendNumberIksula.
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            URL url = null;
            try {
                url = new URL(Constant.SERVER_URL_Iksula_register);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }

            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) url.openConnection();
                // 240000 ms gives four minutes each for connecting and for reading.
                conn.setReadTimeout(240000);
                conn.setConnectTimeout(240000);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.setDoOutput(true);
            } catch (IOException e) {
                e.printStackTrace();
            }

            Uri.Builder builder = new Uri.Builder();
            // The device's ANDROID_ID is sent below as the "pass" parameter.
            String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

            Log.v("time_start_register", "start");

            try {
                builder.appendQueryParameter("os_version", Build.VERSION.RELEASE);
                builder.appendQueryParameter("os_name", Constant.getOSName());
                builder.appendQueryParameter("device_name", Constant.getDeviceName());
                builder.appendQueryParameter("deviceid", Constant.getDeviceId(LoginDetailActivity.this));
                builder.appendQueryParameter("devicetype", "Android");
                builder.appendQueryParameter("mail", edtemail.getText().toString().trim());
                builder.appendQueryParameter("pass", android_id);
                // uname and mobile_num both carry the stored phone, or an empty string if no phone
                // was saved.
                builder.appendQueryParameter("uname", mediaPrefs.getString("SharedPreferences_Book_Phone", "").toString());
                builder.appendQueryParameter("mobile_num", mediaPrefs.getString("SharedPreferences_Book_Phone", "").toString());
                builder.appendQueryParameter("gender", Send_Gender);
                builder.appendQueryParameter("first_name", edtname.getText().toString().trim());
                builder.appendQueryParameter("last_name", edtlastname.getText().toString().trim());
                // Util.convertDatemember turns the displayed date, such as "05 Mar 2001", into the
                // form this endpoint receives.
                builder.appendQueryParameter("dob", Util.convertDatemember(edtdb.getText().toString().trim()));
                builder.appendQueryParameter("gcmid", token);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // getEncodedQuery yields URL-encoded "key=value&key=value" text with no leading '?',
            // which matches the form-encoded Content-Type.
            String query = builder.build().getEncodedQuery();

            try {
                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                writer.write(query);
                writer.flush();
                writer.close();
                os.close();
                // getOutputStream has already opened the connection, so this connect() call does
                // nothing more.
                conn.connect();

            } catch (Exception e1) {
                e1.printStackTrace();
            }

            // Stays "" if reading fails, so onPostExecute always gets a non-null string.
            String result = "";
            StringBuilder sb = new StringBuilder();
            try {
                int responseCode = conn.getResponseCode();
                Log.e("query", "code = " + responseCode);

                // 400 <> 500
                BufferedReader in1;
                // Only codes 400 to 499 with a body are read from the error stream. For 5xx and
                // other error codes, getInputStream throws IOException. The catch then dismisses
                // the dialog and an empty string is returned.
                if (responseCode >= 400 && responseCode < 500 && conn.getErrorStream() != null) {
                    in1 = new BufferedReader(new InputStreamReader(conn.getErrorStream()));
                } else {
                    in1 = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                }
                String inputLine;

                // Lines are joined without separators, which makes no difference to JSON parsing.
                while ((inputLine = in1.readLine()) != null) {
                    sb.append(inputLine);
                }
                result = sb.toString();
                in1.close();
            } catch (IOException e1) {
                pDialog.dismiss();
                e1.printStackTrace();
            }

            return result;
        }

        @Override
        protected void onPostExecute(String jsonText) {
            try {
                Log.i("Profile_registration", jsonText);
                Log.v("time_end_register", "end");
                pDialog.dismiss();
            } catch (Exception e) {
                pDialog.dismiss();
                Log.e("GetBearerTokenTask", "Error:" + e.getMessage());
            }

        }
    }

    /**
     * POSTs the entered profile to Constant.SERVER_URL_USER_REG. Its JSON "status" decides whether
     * the details are saved and the user moves on to HomeActivity.
     */
    protected class SendReg extends AsyncTask<String, String, String> {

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
            URL url = null;
            try {
                url = new URL(Constant.SERVER_URL_USER_REG);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }

            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) url.openConnection();
                conn.setReadTimeout(240000);
                conn.setConnectTimeout(240000);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                // setDoInput(true) is already the HttpURLConnection default, and the reply is read
                // below.
                conn.setDoInput(true);
                conn.setDoOutput(true);
            } catch (IOException e) {
                e.printStackTrace();
            }

            Uri.Builder builder = new Uri.Builder();
            String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

            try {

                // This endpoint gets the raw ANDROID_ID as deviceid, while SendRegIksula sends
                // Constant.getDeviceId for the same name.
                builder.appendQueryParameter("deviceid", android_id);
                builder.appendQueryParameter("devicetype", "Android");
                builder.appendQueryParameter("email", edtemail.getText().toString().trim());
                builder.appendQueryParameter("mobile", mediaPrefs.getString("SharedPreferences_Book_Phone", "").toString());
                // name is the trimmed first and last names joined by one space. fname and lname
                // also send them separately.
                builder.appendQueryParameter("name", edtname.getText().toString().trim() + " " + edtlastname.getText().toString().trim());
                builder.appendQueryParameter("fname", edtname.getText().toString().trim());
                builder.appendQueryParameter("lname", edtlastname.getText().toString().trim());
                // convertDate turns "05 Mar 2001" into "2001-03-05". If parsing fails it sends an
                // empty string.
                builder.appendQueryParameter("dob", convertDate(edtdb.getText().toString().trim()));
                builder.appendQueryParameter("gcmid", token);
            } catch (Exception e) {
                e.printStackTrace();
            }
            String query = builder.build().getEncodedQuery();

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

            String result = "";
            StringBuilder sb = new StringBuilder();
            try {
                int responseCode = conn.getResponseCode();

                // 400 <> 500
                BufferedReader in1;
                if (responseCode >= 400 && responseCode < 500 && conn.getErrorStream() != null) {
                    in1 = new BufferedReader(new InputStreamReader(conn.getErrorStream()));
                } else {
                    in1 = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                }
                String inputLine;

                while ((inputLine = in1.readLine()) != null) {
                    sb.append(inputLine);
                }
                result = sb.toString();
                in1.close();
            } catch (IOException e1) {
                pDialog.dismiss();
                e1.printStackTrace();
            }

            return result;
        }

        @Override
        protected void onPostExecute(String jsonText) {
            try {
                Log.i("Response_user_reg", jsonText);
                // An empty or non-JSON body, or a missing "status", throws here. The outer catch
                // then dismisses the dialog, and nothing is saved.
                JSONObject JSONObj = new JSONObject(jsonText);
                String status = JSONObj.getString("status");
                // "ok" and "updatemobile" match in any letter case. The "BAD" check needs that
                // exact case and takes no action.
                if (status.equalsIgnoreCase("ok") || status.equalsIgnoreCase("updatemobile")) {
                    // The trimmed field values are saved so that init prefills them on the next
                    // visit.
                    Util.storeStateOfString(mediaPrefs, "SharedPreferences_Book_First_Name", edtname.getText().toString().trim());
                    Util.storeStateOfString(mediaPrefs, "SharedPreferences_Book_Email", edtemail.getText().toString().trim());
                    Util.storeStateOfString(mediaPrefs, "SharedPreferences_Book_DOB", edtdb.getText().toString().trim());
                    Util.storeStateOfString(mediaPrefs, "SharedPreferences_Book_Last_Name", edtlastname.getText().toString().trim());
                    // Marked as verified only once registration has succeeded.
                    Util.storeStateOfString(mediaPrefs, "isVerifiedDetails", "true");
                    // This finishes the activity, but the pDialog.dismiss below still runs in this
                    // call.
                    processforresdetail();

                } else if (status.equals("BAD")) {
                }
                pDialog.dismiss();
            } catch (Exception e) {
                pDialog.dismiss();
                Log.e("GetBearerTokenTask", "Error:" + e.getMessage());
            }

        }
    }

    /**
     * GETs the stored profile for the saved phone number. It clears the cached profile keys, then
     * refills them and the form fields from the JSON reply.
     */
    protected class SendNumberIksula extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            // Not cancelable, so the form stays blocked until the fetch returns or fails.
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            URL url = null;
            try {
                // The URL is the profile base, then the phone, then ".json". A random UUID query
                // value makes every request URL different.
                url = new URL(Constant.SERVER_URL_Iksula_profile + mediaPrefs.getString("SharedPreferences_Book_Phone", "").trim() + ".json?unused=" + UUID.randomUUID().toString());
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }

            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) url.openConnection();
                conn.setReadTimeout(240000);
                conn.setConnectTimeout(240000);
                conn.setRequestMethod("GET");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            } catch (IOException e) {
                e.printStackTrace();
            }
            String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

            // Logs the full request URL, phone number included.
            Log.v("Profile", url.toString());

            String result = "";
            StringBuilder sb = new StringBuilder();
            try {
                int responseCode = conn.getResponseCode();

                // 400 <> 500
                BufferedReader in1;
                if (responseCode >= 400 && responseCode < 500 && conn.getErrorStream() != null) {
                    in1 = new BufferedReader(new InputStreamReader(conn.getErrorStream()));
                } else {
                    in1 = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                }
                String inputLine;

                while ((inputLine = in1.readLine()) != null) {
                    sb.append(inputLine);
                }
                result = sb.toString();
                in1.close();
            } catch (IOException e1) {
                pDialog.dismiss();
                e1.printStackTrace();
            }

            // Any read failure returns "". The inner JSON parse below then fails and leaves the
            // cleared preferences as they are.
            return result;
        }

        @Override
        protected void onPostExecute(String jsonText) {
            try {
                // The seven keys are cleared before parsing. A failed fetch therefore leaves them
                // as empty strings, while the fields keep the text set in init. An empty gender
                // then checks Female on the next init.
                Util.storeStateOfString(mediaPrefs,
                        "SharedPreferences_Book_First_Name", "");
                Util.storeStateOfString(mediaPrefs,
                        "SharedPreferences_Book_Email", "");
                Util.storeStateOfString(mediaPrefs,
                        "SharedPreferences_Book_DOB", "");
                Util.storeStateOfString(mediaPrefs,
                        "SharedPreferences_Book_Last_Name", "");

                Util.storeStateOfString(mediaPrefs,
                        "SharedPreferences_sessid", "");
                Util.storeStateOfString(mediaPrefs,
                        "SharedPreferences_UserId", "");
                Util.storeStateOfString(mediaPrefs,
                        "SharedPreferences_Gender", "");
                // Keys are read in order. If one is missing, the rest are skipped: without
                // "gender", sessid and uid are saved but no field is updated.
                try {
                    JSONObject JSONObj = new JSONObject(jsonText);
                    Util.storeStateOfString(mediaPrefs,
                            "SharedPreferences_sessid",
                            JSONObj.getString("sessid"));
                    Util.storeStateOfString(mediaPrefs,
                            "SharedPreferences_UserId",
                            JSONObj.getString("uid"));

                    Util.storeStateOfString(mediaPrefs,
                            "SharedPreferences_Gender",
                            JSONObj.getString("gender"));

                    edtname.setText(JSONObj.getString("first_name"));
                    edtlastname.setText(JSONObj.getString("last_name"));
                    // convertDateRece turns "05-03-2001" into "05 Mar 2001", and anything
                    // unparsable becomes an empty field.
                    edtdb.setText(convertDateRece(JSONObj.getString("dob")));
                    edtemail.setText(JSONObj.getString("email"));
                    // Only an exact "M" checks Male. Any other gender value checks Female.
                    if (JSONObj.getString("gender").equals("M")) {
                        radioMale.setChecked(true);
                    } else {
                        radioFemale.setChecked(true);
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }

                pDialog.dismiss();
            } catch (Exception e) {
                pDialog.dismiss();
                Log.e("GetBearerTokenTask", "Error:" + e.getMessage());
            }

        }
    }

    /**
     * Shows a modal "All fields are mandatory." alert. The back key cannot close it, and its Ok
     * button cancels it.
     */
    private void showDialogforpost() {
        AlertDialog.Builder builder = new AlertDialog.Builder(LoginDetailActivity.this);
        builder.setMessage("All fields are mandatory.").setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int id) {
                dialog.cancel();
            }
        });

        final AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Turns display text such as "05 Mar 2001" into "2001-03-05". It returns an empty string when
     * the input does not match "dd MMM yyyy".
     */
    private String convertDate(String date) {
        Date d;
        SimpleDateFormat s = null;
        s = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);

        try {
            d = s.parse(date);
            SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            return sd.format(d);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * Turns "dd-MM-yyyy" text from the profile reply into the display form "dd MMM yyyy". It
     * returns an empty string on failure.
     */
    private String convertDateRece(String date) {
        Date d;
        SimpleDateFormat s = null;
        s = new SimpleDateFormat("dd-MM-yyyy");
        try {
            d = s.parse(date);
            SimpleDateFormat sd = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
            return sd.format(d);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * POSTs the names, email, stored phone and FCM token to the login or signup endpoint. It
     * parses the reply only when no IOException happened along the way.
     */
    private class ExecuteLoginSignup extends AsyncTask<String, Void, String> {
        int responseCode;
        /**
         * Set to true by any IOException in doInBackground. onPostExecute reads it on the main
         * thread to skip parsing.
         */
        boolean error = false;
        String responseMessage;
        ProgressDialog progressDialog;
        String dateForApi;
        String fcmToken;

        /**
         * Receives the token that onClick read just before starting this task.
         */
        public ExecuteLoginSignup(String fcmToken) {
            this.fcmToken = fcmToken;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... strings) {
            String result = "";

            URL url = null;
            try {
                url = new URL("https://tracking.example/customertracking/customer/login_signup.php");
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }

            HttpURLConnection httpURLConnection = null;
            try {
                httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setRequestMethod("POST");
                // Both timeouts here are 60000 ms, one minute, shorter than the four minutes used
                // by the other tasks.
                httpURLConnection.setReadTimeout(60000);
                httpURLConnection.setConnectTimeout(60000);
                httpURLConnection.setDoInput(true);
                httpURLConnection.setDoOutput(true);

            } catch (IOException e) {
                error = true;
                e.printStackTrace();
            }

            final Uri.Builder builder = new Uri.Builder();
            // first_name comes from the edit field, like the other entered details.
            builder.appendQueryParameter("first_name", edtname.getText().toString());
            // Unlike in the other tasks, these values are sent untrimmed.
            builder.appendQueryParameter("last_name", edtlastname.getText().toString());
            builder.appendQueryParameter("email", edtemail.getText().toString());
            builder.appendQueryParameter("mobile_number", mediaPrefs.getString("SharedPreferences_Book_Phone", ""));
            // Concatenating with "" turns a null token into the text "null" instead of failing.
            builder.appendQueryParameter("fcm_id", "" + fcmToken);

            String query = builder.build().getEncodedQuery();

            try {
                OutputStream os = httpURLConnection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(query);
                writer.flush();
                writer.close();
                os.close();
                // getResponseCode sends the request and waits for the status line. The connect()
                // that follows has no further effect.
                responseCode = httpURLConnection.getResponseCode();
                httpURLConnection.connect();
            } catch (IOException e) {
                error = true;
                e.printStackTrace();
            }


            StringBuilder sb = new StringBuilder();
            try {
                // Only the normal input stream is read. For an error status it throws IOException,
                // which sets error and leaves result empty.
                BufferedReader in1 = new BufferedReader(new InputStreamReader(
                        httpURLConnection.getInputStream()));
                String inputLine;

                while ((inputLine = in1.readLine()) != null) {
                    sb.append(inputLine);
                }
                result = sb.toString();
                in1.close();
            } catch (IOException e) {
                error = true;
                e.printStackTrace();
            }


            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            if (!error) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // response_code is compared as a string, so a numeric 0 in the JSON also
                    // matches "0".
                    String responsecode = jsonObject.getString("response_code");
                    String message = jsonObject.getString("response_message");
                    if (responsecode.equals("0")) {
                        // On code "0", response_message is read again as an object. Android's
                        // getString above returns any value's JSON text, so that earlier read does
                        // not fail for an object.
                        JSONObject jsonObject1 = jsonObject.getJSONObject("response_message");
                        String userid = jsonObject1.getString("user_id");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        }
    }

    /**
     * Name of the private preferences file that init opens into mediaPrefs.
     */
    private static final String PREFERENCES = "Adlabs";

}
