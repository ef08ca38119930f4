/*
 * Android screen for editing a booking profile. onCreate binds the form and fills it from the
 * "Adlabs" shared preferences. If no user id is stored there, FetchUserId looks one up by the
 * saved phone number. The update button checks the form, then SendReg posts it as form-encoded
 * fields. Only a response with status OK writes the form values back to preferences. Dates are
 * shown as "dd MMM yyyy" and sent to the server as "dd-MM-yyyy".
 */
package in.sylanor.adlabs;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.adlabs.themepark.R;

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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AcSnowParkEditProfile extends BaseActivitySnowPark implements InitInterface, View.OnClickListener {
	private EditText edtlastname;
    private LayoutInflater inflater;
	private View view;
	private ProgressDialog dialog = null;
	private EditText edtemail;
	private TextView btnupdate;
	/**
	 * Static, so every instance shares one preferences handle; it is assigned in init, so any
	 * reader must run after init.
	 */
	private static SharedPreferences mediaPrefs = null;
	private EditText edtmobile, edtname;
	private RadioGroup radioSex;
	private RadioButton radioSexButton;
	/**
	 * Starts empty and is filled from preferences in onCreate or by FetchUserId; while it stays
	 * empty the update button shows an error instead of sending.
	 */
	private String user_id = "";
	ProgressDialog pDialog;
	/**
	 * Set in onClick from the checked radio button just before SendReg starts; SendReg sends it,
	 * and onPostExecute stores it on success.
	 */
	private String Send_Gender;
	RadioButton radioMale, radioFemale;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater = LayoutInflater.from(this);
		view = inflater.inflate(R.layout.activity_editi_profile,getMiddleContent());
		// init must run before setdata and the user id lookup, because both read mediaPrefs and
		// the bound views.
		init();
		setListener();
		setdata();

		user_id = mediaPrefs.getString("SharedPreferences_UserId", "");
		if(user_id.length()==0 || user_id.equals("")){
			// Runs on the thread pool, so this lookup does not wait behind other AsyncTasks on the
			// default serial executor.
			new FetchUserId().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
		Util.anaylic(AcSnowParkEditProfile.this,Constant.Analyticas_Activity,Constant.Analyticas_name_snow_park+"Book Tickets - Edit Profile");
	}
	@Override
	public void init() {
		pDialog = new ProgressDialog(this);
		dialog = new ProgressDialog(this);
		mediaPrefs = getSharedPreferences("Adlabs", MODE_PRIVATE);
		settitle("Edit Profile");
		edtmobile = (EditText) findViewById(R.id.edtmobile);
		edtname = (EditText) findViewById(R.id.edtname);
		edtemail = (EditText) findViewById(R.id.edtemail);
		edtdb = (TextView) findViewById(R.id.edtdb);
		edtlastname = (EditText) findViewById(R.id.edtlastname);
		btnupdate = (TextView) findViewById(R.id.btnupdate);
		radioSex = (RadioGroup) findViewById(R.id.radioSex);
		radioMale = (RadioButton) findViewById(R.id.radioMale);
		radioFemale = (RadioButton) findViewById(R.id.radioFemale);
		// Today's date at setup becomes the date the birth-date picker first shows.
		calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);
	}

	@Override
	public void setListener() {
		btnupdate.setOnClickListener(this);
		edtdb.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.edtdb:
			// Id 999 matches the case in onCreateDialog; the activity's managed-dialog mechanism
			// builds the picker once and reuses it on later taps.
			showDialog(999);
			break;
		case R.id.btnupdate:
			// Checks run in order: network, user id, empty fields, email format, then gender; the
			// first failure shows a message and nothing is sent.
			boolean isNetAvailable = UtilityService
					.checkInternetConnection(this);
			if (!isNetAvailable) {
				Toast.makeText(this,R.string.internet_connection_unavailable, Toast.LENGTH_LONG).show();
				return;
			}
			if(user_id.length()==0 || user_id.equals("")){
				Constant.generateSimpleDialogBox("Invalid user id. Please reload the page",this);
				return;
			}
			// Lengths are checked on the untrimmed text, while the values sent and stored are
			// trimmed.
			if (edtname.getText().toString().length() <= 0
					|| edtemail.getText().toString().length() <= 0
					|| edtdb.getText().toString().length() <= 0
					|| edtmobile.getText().toString().length() <= 0
					|| edtlastname.getText().toString().length() <= 0) {
				showDialogforpost();
			} else if (!Util.validMail(edtemail.getText().toString())) {
				Util.showDialogforCustome(
						"Please enter valid email address", this);
			} else {
				int selectedId_sex = radioSex.getCheckedRadioButtonId();
				radioSexButton = (RadioButton) findViewById(selectedId_sex);
				// Any checked button whose trimmed text is not exactly "Male" maps to "F".
				if(radioSexButton.getText().toString().trim().equals("Male")){
					Send_Gender = "M";
				}else{
					Send_Gender = "F";
				}
				new SendReg().execute();
			}
			break;

		default:
			break;
		}

	}

	/**
	 * Shows the wait dialog, starts HomeActivity from a worker thread, then dismisses the dialog
	 * back on the UI thread.
	 */
	private void processforresdetail() {
		dialog.setMessage(Constant.PLEASE_WAIT);
		dialog.show();
		new Thread(new Runnable() {

			@Override
			public void run() {
				
				Intent ii = new Intent(AcSnowParkEditProfile.this,
						HomeActivity.class);
				startActivity(ii);

				runOnUiThread(new Runnable() {
					public void run() {
						dialog.dismiss();
					}
				});

			}
		}).start();

	}

	/**
	 * Keys absent from preferences fill their fields with empty text; a stored gender other than
	 * "M", including none, checks Female.
	 */
	public void setdata() {

		edtmobile.setText(mediaPrefs.getString(
				"SharedPreferences_Book_Phone", ""));
		edtname.setText(mediaPrefs.getString(
				"SharedPreferences_Book_First_Name", ""));
		edtlastname.setText(mediaPrefs.getString(
				"SharedPreferences_Book_Last_Name", ""));
		edtemail.setText(mediaPrefs.getString(
				"SharedPreferences_Book_Email", ""));
		edtdb.setText(mediaPrefs.getString("SharedPreferences_Book_DOB", ""));
		if(mediaPrefs.getString("SharedPreferences_Gender", "").equals("M")){
			radioMale.setChecked(true);
		}else{
			radioFemale.setChecked(true);
		}

	}

	private TextView edtdb;

	private int year;
	private int month;
	private int day;
	private Calendar calendar;

	/**
	 * Opens the same birth-date picker as tapping the date field.
	 */
	public void setDate(View view) {
		showDialog(999);
		Toast.makeText(getApplicationContext(), "ca", Toast.LENGTH_SHORT)
				.show();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		
		switch (id) {
		case 999:
			// setMaxDate with the current time keeps future dates out of the picker.
			DatePickerDialog dateDialog = new DatePickerDialog(this, myDateListener, year, month, day);
			dateDialog.getDatePicker().setMaxDate(new Date().getTime());
			
			return dateDialog;
			
		}
		// Ids other than 999 produce no dialog.
		return null;
	}

	private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			// DatePicker months are zero-based, so one is added before parsing as MM. For example,
			// picking 5 March 1990 gives monthOfYear = 2 and the text "3/5/1990", which is shown as
			// "05 Mar 1990".
			showDate(year, monthOfYear + 1, dayOfMonth);
		}
	};

	/**
	 * The picked parts are joined as month/day/year and reparsed, so the shown text always comes
	 * from SimpleDateFormat; on a parse failure the field keeps its old text.
	 */
	private void showDate(int year, int month, int day) {
		String dateReceivedFromUser = month + "/" + day + "/" + year;
		
		DateFormat userDateFormat = new SimpleDateFormat("MM/dd/yyyy",  Locale.ENGLISH);
		DateFormat dateFormatNeeded = new SimpleDateFormat("dd MMM yyyy",  Locale.ENGLISH);
		Date date;
		try {
			date = userDateFormat.parse(dateReceivedFromUser);
			String convertedDate = dateFormatNeeded.format(date);
			
			edtdb.setText(convertedDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void setOnActionFav() {
		setFav();
	}

	@Override
	protected void setOnActionBook() {
		setBook();
	}

	@Override
	protected void setOnActionRide() {
		setRide();
	}

	@Override
	protected void setOnActionMore() {
		setMore();
	}

	@Override
	protected void setOnActionShop() {
		setShop();
	}

	@Override
	protected void setOnActionEntertainment() {
		setEntertainment();
	}

	@Override
	protected void setOnActionRestaurants() {
		setRestaurants();
	}

	@Override
	protected void setOnActionOffer() {
		setOffer();
	}

	@Override
	protected void setOnActionHome() {
		setHome();
	}

	@Override
	protected void setOnActionHistory() {
		setHistory();
	}

	/**
	 * Left empty because this screen is already the edit-profile destination; the other actions
	 * delegate to the base class helpers.
	 */
	@Override
	protected void setOnActionEditProfile() {
	}

	/**
	 * The alert cannot be dismissed with back; only Ok closes it.
	 */
	private void showDialogforpost() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("All fields are mandatory.")
				.setCancelable(false)
				.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Builds the form body from the current fields, posts it, and returns the response body text,
	 * or an empty string if reading fails.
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
			// The device's ANDROID_ID is sent as the deviceid field.
			String android_id = Settings.Secure.getString(getContentResolver(),	Settings.Secure.ANDROID_ID); 
			URL url = null;
			try {
				url = new URL(Constant.SERVER_URL_USER_REG);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
			HttpURLConnection conn = null;
			try {
				conn = (HttpURLConnection) url.openConnection();
				// Both timeouts are 240000 ms, which is four minutes.
				conn.setReadTimeout(240000);
				conn.setConnectTimeout(240000);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
				conn.setDoInput(true);
				conn.setDoOutput(true);
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Uri.Builder is used only to percent-encode the pairs; getEncodedQuery yields
			// "user_id=…&deviceid=…" with no leading "?", ready as a POST body.
			android.net.Uri.Builder builder = new android.net.Uri.Builder();

			try {
				builder.appendQueryParameter("user_id", user_id);
				builder.appendQueryParameter("deviceid", android_id);
				builder.appendQueryParameter("devicetype", "Android");
				builder.appendQueryParameter("email", edtemail.getText().toString().trim());
				builder.appendQueryParameter("mobile", edtmobile.getText().toString().trim());
				// The full name is the trimmed first and last names joined by one space, and the
				// two parts are also sent separately.
				builder.appendQueryParameter("name", edtname.getText().toString().trim()+" "+edtlastname.getText().toString().trim());
				builder.appendQueryParameter("fname", edtname.getText().toString().trim());
				builder.appendQueryParameter("lname", edtlastname.getText().toString().trim());
				// The shown date is converted for the server, e.g. "05 Mar 1990" becomes
				// "05-03-1990"; text that will not parse sends an empty dob.
				builder.appendQueryParameter("dob", convertDate(edtdb.getText().toString().trim()));
				// If no GCM_ID is saved, an empty gcmid is sent.
				builder.appendQueryParameter("gcmid", mediaPrefs.getString("GCM_ID", ""));
				builder.appendQueryParameter("gender", Send_Gender);

			} catch (Exception e) {
				e.printStackTrace();
			}
			String query = builder.build().getEncodedQuery();
			Log.e("query", query);
			try {
				OutputStream os = conn.getOutputStream();
				BufferedWriter writer = new BufferedWriter(
						new OutputStreamWriter(os, "UTF-8"));
				writer.write(query);
				writer.flush();
				writer.close();
				os.close();
				conn.connect();
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Stays empty when the response cannot be read, which makes onPostExecute fall into
			// its error branch.
			String result = "";

			BufferedReader br = null;
			StringBuilder sb = new StringBuilder();

			try {
				int responseCode = conn.getResponseCode();
				// Codes 400 and above are read from the error stream. Every other code reads the
				// normal input stream.
				if (responseCode >= 400) {
					br = new BufferedReader(new InputStreamReader(
							conn.getErrorStream()));
				} else {
					br = new BufferedReader(new InputStreamReader(
							conn.getInputStream()));
				}

				String inputLine;
				while ((inputLine = br.readLine()) != null) {
					sb.append(inputLine);
				}

				result = sb.toString();
				br.close();
			} catch (Exception e) {
				pDialog.dismiss();
				e.printStackTrace();
			} finally {
				if (br != null) {
					try {
						br.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (conn != null) {
					conn.disconnect();
				}
			}
			return result;
		}

		/**
		 * Stores the profile locally on success and shows the server message.
		 */
		@Override
		protected void onPostExecute(String jsonText) {

			try {
				Log.i("Response_adlab_reg", jsonText);

				// An empty result from a failed request cannot be parsed. The exception is caught,
				// the progress dialog is closed, and a generic message is shown.
				JSONObject jobject = new JSONObject(jsonText);
				// Both "status" and "Message" are required; getString throws if either key is
				// missing, which leads to the generic failure dialog.
				String status = jobject.getString("status");
				String message = jobject.getString("Message");

				// The comparison ignores case. The values written back are read from the form at
				// response time, not captured when the request was sent.
				if (status.equalsIgnoreCase("OK")) {
					Util.storeStateOfString(mediaPrefs,
							"SharedPreferences_Book_Phone",    edtmobile.getText().toString().trim());
					Util.storeStateOfString(mediaPrefs,
							"SharedPreferences_Book_First_Name",    edtname.getText().toString().trim());
					Util.storeStateOfString(mediaPrefs,
							"SharedPreferences_Book_Email",    edtemail.getText().toString().trim());
					Util.storeStateOfString(mediaPrefs,
							"SharedPreferences_Book_DOB",    edtdb.getText().toString().trim());
					Util.storeStateOfString(mediaPrefs,
							"SharedPreferences_Book_Last_Name",    edtlastname.getText().toString().trim());
					Util.storeStateOfString(mediaPrefs,
							"SharedPreferences_Gender",    Send_Gender);
				} 
				else if(status.equals("updatemobile")){
				}
				// The message is expected to be JSON-array text. For example, ["Profile saved"]
				// becomes Profile saved. Any other shape shows the generic text, even when the
				// status was OK.
				message = message.replaceAll("\n", "");
				if (message.startsWith("[\"") && message.endsWith("\"]")) {
					// strip the surrounding [" and "]
					message = message.substring(2, message.length() - 2);
					Constant.generateSimpleDialogBox(message, AcSnowParkEditProfile.this);
				} else {
					Constant.generateSimpleDialogBox(
							"Something went wrong in the response.",AcSnowParkEditProfile.this);
				}
				pDialog.dismiss();
			} catch (Exception e) {
				pDialog.dismiss();
				Log.e("GetBearerTokenTask", "Error:" + e.getMessage());
				Constant.generateSimpleDialogBox(
						"Unable to update profile. Please try again.", AcSnowParkEditProfile.this);
			}

		}
	}
	/**
	 * Parses "dd MMM yyyy" and reformats it as "dd-MM-yyyy", e.g. "12 Jan 2001" becomes
	 * "12-01-2001"; any parse failure returns an empty string.
	 */
	private String convertDate(String date) {
		Date d;
		String s;
		try {
			String pattern = "dd MMM yyyy";
			SimpleDateFormat format = new SimpleDateFormat(pattern,  Locale.ENGLISH);
			d = format.parse(date);
			pattern = "dd-MM-yyyy";
			SimpleDateFormat serverFormat = new SimpleDateFormat(pattern,  Locale.ENGLISH);
			Log.e("date", serverFormat.format(d));
			s = serverFormat.format(d);
		} catch (Exception e) {
			e.printStackTrace();
			s = "";
		}

		return s;
	}

	/**
	 * Looks up the user id with a GET keyed by the saved phone number. The id is kept in the field
	 * and in preferences, so later launches skip the lookup.
	 */
	protected class FetchUserId extends AsyncTask<String, String, String> {
		/**
		 * Stays -1 unless getResponseCode succeeds; onPostExecute treats anything but 200 as an
		 * error.
		 */
		int responseCode = -1;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			URL url = null;
			try {
				// The saved phone number plus ".json" is appended to the base URL; with no saved
				// phone only ".json" is appended.
				url = new URL(Constant.SERVER_URL_Iksula_get_user_id +
						mediaPrefs.getString("SharedPreferences_Book_Phone","") + ".json");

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

			String result = "";
			BufferedReader br=null;
			StringBuilder sb = new StringBuilder();
			try {
				responseCode = conn.getResponseCode();
				// Only 4xx responses are read from the error stream; 5xx and other codes use the
				// input stream.
				if(responseCode >= 400 && responseCode < 500) {
					br = new BufferedReader(new InputStreamReader(conn.getErrorStream()));
				}else {
					br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
				}

				String inputLine;
				while ((inputLine = br.readLine()) != null) {
					sb.append(inputLine);
				}

				result = sb.toString();
				br.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
		/**
		 * Takes the user id from the first element of the response array.
		 */
		@Override
		protected void onPostExecute(String jsonText) {
			Log.i("query", jsonText);
			try {
				// The body must be a JSON array; empty or non-array text throws JSONException,
				// which is only logged, so user_id stays empty and later updates are refused.
				JSONArray jobject = new JSONArray(jsonText);
				String myResponse = String.valueOf(jobject.get(0));

				// On 200 the first element becomes the user id; on any other code the same element
				// is shown as the error message.
				if (responseCode == HttpURLConnection.HTTP_OK) {
					user_id = myResponse;
					Util.storeStateOfString(mediaPrefs, "SharedPreferences_UserId", user_id);
					Log.i("query", "query user_id = "+user_id);
				} else {
					Constant.generateSimpleDialogBox(myResponse, AcSnowParkEditProfile.this);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}
}
