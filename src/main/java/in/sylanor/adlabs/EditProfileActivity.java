/*
 * Shows an edit-profile form filled from the private "Adlabs" preferences, lets the user pick a
 * date of birth, and posts the profile to the server on a background task. When the server replies
 * with status "OK", the entered values are written back to the same preferences. If no user id is
 * stored yet, FetchUserId looks one up by the stored phone number and saves it, because the update
 * button refuses to send without one. onCreate must call init before setListener, setdata and the
 * preference read, since init assigns the views and mediaPrefs that they use.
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

public class EditProfileActivity extends BaseActivity implements InitInterface,
		View.OnClickListener {

	private LayoutInflater inflater;
	private View view;
	/**
	 * Static and assigned in init, so every read of it in this class depends on init having run
	 * first.
	 */
	private static SharedPreferences mediaPrefs = null;
	private ProgressDialog dialog = null;
	private EditText edtemail,edtmobile,edtname,edtlastname;
	private TextView btnupdate,edtdb;
	/**
	 * day, month and year give the date picker its starting date, set to today in init; picked
	 * dates do not change them, because onDateSet and showDate use parameters with the same names.
	 */
	private int day;
	private int month;
	private int year;
	private Calendar calendar;
	private RadioGroup radioSex;
	private RadioButton radioSexButton;
	/**
	 * Holds "M" or "F", set on each valid update click just before SendReg runs, and read by both
	 * doInBackground and onPostExecute.
	 */
	private String Send_Gender;
	/**
	 * Stays empty until filled from preferences or by FetchUserId; while it is empty, the update
	 * click shows the reload dialog instead of sending.
	 */
	private String user_id="";
	ProgressDialog pDialog;
	RadioButton radioMale,radioFemale;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater = LayoutInflater.from(this);
		view = inflater.inflate(R.layout.activity_editi_profile,
				getMiddleContent());
		init();
		setListener();
		setdata();

		// This read must come after init, which assigns mediaPrefs.
		user_id=mediaPrefs.getString("SharedPreferences_UserId", "");
		if(user_id.length()==0 || user_id.equals("")){
			// The task runs on the thread-pool executor, so it does not wait behind other
			// AsyncTasks queued on the default serial executor.
			new FetchUserId().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}

		Util.anaylic(EditProfileActivity.this,
				Constant.Analyticas_Activity, Constant.Analyticas_name_imagica
						+ "Edit Profile");
	}

	@Override
	public void init() {
		pDialog = new ProgressDialog(this);
		dialog = new ProgressDialog(this);
		mediaPrefs = getSharedPreferences("Adlabs", MODE_PRIVATE);
		settitle("Edit Profile");

		edtmobile = (EditText) findViewById(R.id.edtmobile);
		edtname = (EditText) findViewById(R.id.edtname);
		edtemail  = (EditText) findViewById(R.id.edtemail);
		edtdb = (TextView) findViewById(R.id.edtdb);
		edtlastname = (EditText) findViewById(R.id.edtlastname);
		btnupdate = (TextView) findViewById(R.id.btnupdate);
		radioSex = (RadioGroup) findViewById(R.id.radioSex);
		radioMale = (RadioButton)findViewById(R.id.radioMale);
		radioFemale = (RadioButton)findViewById(R.id.radioFemale);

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
				// 999 is the only id onCreateDialog builds a dialog for; showDialog creates the
				// dialog once for an id and shows the same one again later.
				showDialog(999);
				break;

			case R.id.btnupdate:

				boolean isNetAvailable = UtilityService
						.checkInternetConnection(EditProfileActivity.this);

				if (!isNetAvailable) {
					Toast.makeText(EditProfileActivity.this,
							R.string.internet_connection_unavailable,
							Toast.LENGTH_LONG).show();
				} else {
					if(user_id.length()!=0 && !user_id.equals("")){
						// All five fields must have a length above zero before trimming, so text
						// made only of spaces passes this check.
						if (edtname.getText().toString().length() > 0
								&& edtemail.getText().toString().length() > 0
								&& edtdb.getText().toString().length() > 0
								&& edtmobile.getText().toString().length() > 0
								&& edtlastname.getText().toString().length() > 0) {
							if(!Util.validMail(edtemail.getText().toString())){
								Util.showDialogforCustome("please enter valid email address",EditProfileActivity.this);
								return;
							}
							// setdata always checks one radio button, so the group has a selection
							// here; any label other than "Male" is sent as "F".
							int selectedId_sex = radioSex.getCheckedRadioButtonId();
							radioSexButton = (RadioButton) findViewById(selectedId_sex);
							if (radioSexButton.getText().toString().trim().equals("Male"))
								Send_Gender = "M";
							else
								Send_Gender = "F";
							// SendReg reads the field values when it runs, so the server gets
							// whatever the form holds at that moment.
							new SendReg().execute();
						} else {
							showDialogforpost();
						}
					}else{
						Constant.generateSimpleDialogBox("Invalid user id. Please reload the page",EditProfileActivity.this);
					}
				}

				break;

			default:
				break;
		}
	}

	/**
	 * Shows the wait dialog, starts HomeActivity from a new thread, then dismisses the dialog on
	 * the UI thread.
	 */
	private void processforresdetail() {

		dialog.setMessage(Constant.PLEASE_WAIT);
		dialog.show();

		new Thread(new Runnable() {
			public void run() {
				Intent ii = new Intent(EditProfileActivity.this,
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
	 * A missing key leaves its field empty; for gender, only "M" checks Male, and any other value,
	 * including empty, checks Female.
	 */
	public void setdata() {

		edtmobile.setText(mediaPrefs.getString("SharedPreferences_Book_Phone", ""));

		edtname.setText(mediaPrefs.getString("SharedPreferences_Book_First_Name", ""));

		edtlastname.setText(mediaPrefs.getString("SharedPreferences_Book_Last_Name", ""));

		edtemail.setText(mediaPrefs.getString("SharedPreferences_Book_Email", ""));

		edtdb.setText(mediaPrefs.getString("SharedPreferences_Book_DOB", ""));

		String s_geneder= mediaPrefs.getString("SharedPreferences_Gender", "");
		if(s_geneder.equals("M"))
			radioMale.setChecked(true);
		else
			radioFemale.setChecked(true);
	}

	@SuppressWarnings("deprecation")
	public void setDate(View view) {
		showDialog(999);
		Toast.makeText(getApplicationContext(), "ca", Toast.LENGTH_SHORT)
				.show();
	}

	@Override
	@SuppressWarnings("deprecation")
	protected Dialog onCreateDialog(int id) {
		DatePickerDialog datePickerDialog=null;
		// For any id other than 999 this returns null; the max date is the moment of creation, so
		// the picker allows no future dates.
		if (id == 999) {
			datePickerDialog = new DatePickerDialog(this, myDateListener, year, month,day);
			datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
		}
		return datePickerDialog;
	}

	private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			// DatePicker months run 0 to 11, so 1 is added for the MM field. Picking 5 March 1990
			// gives monthOfYear = 2 and the string "3/5/1990".
			showDate(year,monthOfYear+1, dayOfMonth);
		}


	};

	private void showDate(int year, int month, int day) {

		// Month and day are not zero-padded, but SimpleDateFormat still parses them because "/"
		// separates the fields; for example, 3, 5 and 1990 give "3/5/1990", which is shown as "05
		// Mar 1990".
		String dateReceivedFromUser = month + "/"+day+"/"+year; //your date from user in format MM/dd/yyyy
		DateFormat userDateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);
		DateFormat dateFormatNeeded = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
		Date date = null;
		String convertedDate = "";
		try {
			date = userDateFormat.parse(dateReceivedFromUser);
			convertedDate = dateFormatNeeded.format(date);
			// If parsing fails, the field keeps its earlier text.
			edtdb.setText(convertedDate);
		} catch (ParseException e) {
			// Invalid date was entered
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

	@Override
	protected void setOnActionEditProfile() {

	}

	/**
	 * Builds a non-cancelable alert for an empty required field; only its Ok button closes it.
	 */
	private void showDialogforpost() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("All fields are mandatory.")
				.setCancelable(false)
				.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
												int id) {
								dialog.cancel();
							}
						});

		AlertDialog alert = builder.create();
		alert.show();
	}
	/**
	 * Turns the shown "dd MMM yyyy" text into "dd-MM-yyyy" for the server; for example, "05 Mar
	 * 1990" becomes "05-03-1990". Text that does not parse returns "", and that empty value is
	 * then sent as dob.
	 */
	private String convertDate(String date){
		String s="";
		try {
			SimpleDateFormat format = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
			Date d = format.parse(date);
			SimpleDateFormat serverFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
			s = serverFormat.format(d);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return s;
	}


	/**
	 * pDialog is shown in onPreExecute and dismissed in onPostExecute on every path there.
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

		protected String doInBackground(String... args) {

			// The device's ANDROID_ID is sent as deviceid.
			String android_id = Settings.Secure.getString(getContentResolver(),
					Settings.Secure.ANDROID_ID);

			URL url = null;
			try {
				url = new URL(Constant.SERVER_URL_USER_REG);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
			HttpURLConnection conn = null;
			try {
				conn = (HttpURLConnection) url.openConnection();
				// 240000 ms is four minutes, used here for both the read and the connect timeout.
				conn.setReadTimeout(240000 /* milliseconds */);
				conn.setConnectTimeout(240000 /* milliseconds */);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded");
				conn.setDoInput(true);
				conn.setDoOutput(true);
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Uri.Builder here only encodes the pairs; getEncodedQuery gives the
			// key=value&key=value body that matches the form-urlencoded Content-Type.
			Uri.Builder builder = new Uri.Builder();
			try {
				builder.appendQueryParameter("user_id", user_id);
				builder.appendQueryParameter("deviceid",android_id);
				builder.appendQueryParameter("devicetype",
						"Android");
				builder.appendQueryParameter("email", edtemail
						.getText().toString().trim());
				builder.appendQueryParameter("mobile", edtmobile
						.getText().toString().trim());
				// "name" is the first and last name joined by one space; both parts are also sent
				// separately as fname and lname.
				builder.appendQueryParameter("name",
						edtname
								.getText()
								.toString()
								.trim()
								+ " "
								+ edtlastname.getText()
								.toString()
								.trim());
				builder.appendQueryParameter("fname", edtname
						.getText().toString().trim());
				builder.appendQueryParameter("lname",
						edtlastname.getText().toString()
								.trim());
				// The field shows "dd MMM yyyy", so convertDate reformats it to the server's
				// dd-MM-yyyy.
				builder.appendQueryParameter("dob",
						convertDate(edtdb.getText().toString().trim()));
				builder.appendQueryParameter("gcmid",
						mediaPrefs.getString("GCM_ID", ""));

				builder.appendQueryParameter("gender",Send_Gender);
			} catch (Exception e) {
				e.printStackTrace();
			}
			String query = builder.build().getEncodedQuery();
			Log.e("query", query);

			try {
				// Writing the body to the output stream sends the request; the reply is read below
				// with getResponseCode.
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
			String result = "";
			StringBuilder sb = new StringBuilder();
			try {
				// getResponseCode blocks until the server answers.
				int status = conn.getResponseCode();
				BufferedReader br = null;
				// Only 400 to 499 are read from the error stream. Every other code
				// goes to getInputStream.
				if ((status >= 400) && (status < 500))
					br = new BufferedReader(new InputStreamReader(
							conn.getErrorStream()));
				else {
					br = new BufferedReader(new InputStreamReader(
							conn.getInputStream()));
				}

				String inputLine;
				// readLine drops line breaks, so a body spread over several lines is joined
				// without separators.
				while ((inputLine = br.readLine()) != null) {
					sb.append(inputLine);
				}
				result = sb.toString();
				br.close();

				return result;
			} catch (Exception e) {
				// On read failure the result stays "". onPostExecute then shows a generic message.
				pDialog.dismiss();
				e.printStackTrace();
			}

			return result;
		}

		/**
		 * Expects an object with "status" and "Message". An empty reply shows a generic message. A
		 * missing key throws, and the catch dismisses the dialog without showing any message.
		 */
		protected void onPostExecute(String jsonText) {
			if (jsonText.length() == 0) {
				pDialog.dismiss();
				Constant.generateSimpleDialogBox("Unable to update profile. Please try again.",EditProfileActivity.this);
				return;
			}
			try {
				Log.i("Response_adlab_reg",jsonText);
				JSONObject jobject = new JSONObject(jsonText);

				String status = jobject.getString("status");
				String message = jobject.getString("Message");
				// "OK" is matched without regard to case; the entered values are saved so that
				// setdata shows them next time, with DOB kept in its "dd MMM yyyy" display form.
				if (status.equalsIgnoreCase("OK")) {

					Util.storeStateOfString(mediaPrefs,"SharedPreferences_Book_Phone",edtmobile
							.getText().toString().trim());

					Util.storeStateOfString(mediaPrefs,"SharedPreferences_Book_First_Name",edtname
							.getText().toString().trim());

					Util.storeStateOfString(mediaPrefs,"SharedPreferences_Book_Email",edtemail
							.getText().toString().trim());

					Util.storeStateOfString(mediaPrefs,"SharedPreferences_Book_DOB",edtdb
							.getText().toString().trim());

					Util.storeStateOfString(mediaPrefs,"SharedPreferences_Book_Last_Name",edtlastname.
							getText().toString().trim());

					Util.storeStateOfString(mediaPrefs,
							"SharedPreferences_Gender", Send_Gender);

				}else if(status.equals("updatemobile")){
				}
				// Newlines are removed first, so a message split across lines still matches the
				// bracket check.
				message=message.replaceAll("\n", "");
				// Message comes wrapped as ["..."]; strip the brackets and quotes
				if(message.startsWith("[\"") && message.endsWith("\"]")){
				// For example, the message ["Saved"] becomes Saved after cutting two characters
				// from each end.
				message=message.substring(2,message.length()-2);
				Constant.generateSimpleDialogBox(message,EditProfileActivity.this);
				}else{
					Constant.generateSimpleDialogBox("Something went wrong in the response.",EditProfileActivity.this);
				}
				pDialog.dismiss();
			} catch (Exception e) {
				pDialog.dismiss();
				Log.e("GetBearerTokenTask", "Error:" + e.getMessage());
			}
		}
	}


	/**
	 * Fetches the user id with a GET to the base URL plus the stored phone plus ".json";
	 * responseCode passes the HTTP status from doInBackground to onPostExecute and stays -1 if no
	 * response was read.
	 */
	protected class FetchUserId extends AsyncTask<String, String, String> {
		int responseCode=-1;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		protected String doInBackground(String... args) {

			URL url = null;
			try {
				url = new URL(Constant.SERVER_URL_Iksula_get_user_id + mediaPrefs.getString(
						"SharedPreferences_Book_Phone", "")+".json");
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
			HttpURLConnection conn = null;
			try {
				conn = (HttpURLConnection) url.openConnection();
				conn.setReadTimeout(240000 /* milliseconds */);
				conn.setConnectTimeout(240000 /* milliseconds */);
				conn.setRequestMethod("GET");
				conn.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded");
			} catch (IOException e) {
				e.printStackTrace();
			}
			String result = "";
			StringBuilder sb = new StringBuilder();
			try {
				responseCode = conn.getResponseCode();
				BufferedReader br = null;
				// As in SendReg, only 4xx replies are read from the error stream.
				if ((responseCode >= 400) && (responseCode < 500))
					br = new BufferedReader(new InputStreamReader(
							conn.getErrorStream()));
				else {
					br = new BufferedReader(new InputStreamReader(
							conn.getInputStream()));
				}

				String inputLine;
				while ((inputLine = br.readLine()) != null) {
					sb.append(inputLine);
				}
				result = sb.toString();
				br.close();

				return result;
			} catch (Exception e) {
				e.printStackTrace();
			}

			return result;
		}

		protected void onPostExecute(String jsonText) {
			Log.i("query", jsonText);

			try {
				// Expects a JSON array whose first element is the user id on HTTP 200 or a message
				// otherwise; for example, ["1234"] with 200 stores "1234". An empty or non-array
				// reply throws JSONException, which leaves user_id empty.
				JSONArray jsonarray = new JSONArray(jsonText);
				// String.valueOf turns a numeric element into its decimal text, so a number works
				// as an id too.
				String myResponse = String.valueOf(jsonarray.get(0));
				if(responseCode ==HttpURLConnection.HTTP_OK)
				{

					user_id=myResponse;
					Util.storeStateOfString(mediaPrefs, "SharedPreferences_UserId", user_id);
					Log.i("query", "query user_id = " + user_id);
				}else
				{
					Constant.generateSimpleDialogBox(myResponse,EditProfileActivity.this);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
