/*
 * Lets the user edit their profile. onCreate inflates the form into the base layout's middle area,
 * init binds the views and opens the shared "Adlabs" preferences, and setdata fills the fields
 * from the stored booking details. If no user id is stored, FetchUserId looks it up by the saved
 * phone number and stores it. Pressing update checks connectivity, the user id, that no field is
 * empty and that the email is valid, then SendReg posts the form. When the server answers with an
 * "OK" status, SendReg writes the new values back to the same preference keys, which closes the
 * loop with setdata.
 */
package in.sylanor.adlabs;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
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

public class AquaEditProfileActivity extends BaseActivity_Aqua implements
		InitInterface, View.OnClickListener {

	private View view;
	private LayoutInflater inflater;

	private EditText edtmobile, edtname, edtemail, edtlastname;
	private TextView edtdb;
	private TextView btnupdate;

	/**
	 * Static, so it is shared by all instances. It is assigned in init, which must therefore run
	 * before setdata, the user id read in onCreate, or either background task.
	 */
	private static SharedPreferences mediaPrefs = null;

	private Calendar calendar;
	/**
	 * Today's date, taken in init and used only as the date picker's starting selection. The month
	 * is zero-based, as Calendar returns it.
	 */
	private int year, month, day;

	/**
	 * An empty string means the id is not known yet. It is filled from preferences or by
	 * FetchUserId, and onClick refuses to send an update while it is empty.
	 */
	private String user_id = "";

	/**
	 * Wait dialog used by processforresdetail. pDialog below is the one shown while SendReg runs.
	 */
	private ProgressDialog dialog = null;
	ProgressDialog pDialog;

	private RadioGroup radioSex;
	RadioButton radioMale;
	RadioButton radioFemale;
	/**
	 * Holds "M" or "F". It is set in onClick just before SendReg starts, which sends it as gender
	 * and stores it on success.
	 */
	private String Send_Gender;
	private RadioButton radioSexButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		inflater = LayoutInflater.from(this);
		view = inflater.inflate(R.layout.activity_edit_profile_aqua,
				getMiddleContent());

		// The order matters: setListener and setdata both use the views and the mediaPrefs value
		// that init assigns.
		init();
		setListener();
		setdata();

		user_id = mediaPrefs.getString("SharedPreferences_UserId", "");

		// The thread pool executor lets this lookup run alongside other AsyncTasks instead of
		// waiting behind them on the default serial executor.
		if (user_id.length() == 0 || user_id.equals("")) {
			new FetchUserId().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}

		Util.anaylic(AquaEditProfileActivity.this,
				Constant.Analyticas_Activity,
				Constant.Analyticas_name_aquamagica + "Edit Profile");

	}

	@Override
	public void init() {

		pDialog = new ProgressDialog(this);

		dialog = new ProgressDialog(AquaEditProfileActivity.this);
		mediaPrefs = getSharedPreferences("Adlabs", Context.MODE_PRIVATE);

		settitle("Edit Profile");

		edtmobile = (EditText) findViewById(R.id.edtmobile);
		edtname = (EditText) findViewById(R.id.edtname);
		edtemail = (EditText) findViewById(R.id.edtemail);
		edtlastname = (EditText) findViewById(R.id.edtlastname);
		edtdb = (TextView) findViewById(R.id.edtdb);
		btnupdate = (TextView) findViewById(R.id.btnupdate);

		radioSex = (RadioGroup) findViewById(R.id.radioSex);
		radioMale = (RadioButton) findViewById(R.id.radioMale);
		radioFemale = (RadioButton) findViewById(R.id.radioFemale);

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
		case R.id.btnupdate:

			boolean isNetAvailable = UtilityService
					.checkInternetConnection(AquaEditProfileActivity.this);

			if (!isNetAvailable) {

				Toast.makeText(AquaEditProfileActivity.this,
						R.string.internet_connection_unavailable,
						Toast.LENGTH_LONG).show();

			} else {

				// The id can still be empty here if FetchUserId has not finished or did not return
				// a 200 response.
				if (user_id.length() == 0 || user_id.equals("")) {

					Constant.generateSimpleDialogBox(
							"Invalid user id. Please reload the page",
							AquaEditProfileActivity.this);

				} else {

					// The check uses lengths before trimming, so a field holding only spaces
					// counts as filled.
					if (edtname.getText().toString().length() > 0
							&& edtemail.getText().toString().length() > 0
							&& edtdb.getText().toString().length() > 0
							&& edtmobile.getText().toString().length() > 0
							&& edtlastname.getText().toString().length() > 0) {

						if (!Util.validMail(edtemail.getText().toString())) {
							Util.showDialogforCustome(
									"please enter valid email address",
									AquaEditProfileActivity.this);
							return;
						}

						// get selected radio button from radioGroup
						int selectedId_sex = radioSex.getCheckedRadioButtonId();

						// find the radiobutton by returned id
						radioSexButton = (RadioButton) findViewById(selectedId_sex);

						// Any label other than exactly "Male" after trimming maps to "F".
						if (radioSexButton.getText().toString().trim()
								.equals("Male")) {
							Send_Gender = "M";
						} else {
							Send_Gender = "F";
						}

						// SendReg takes no parameters; it reads the fields and Send_Gender itself.
						new SendReg().execute();

					} else {

						showDialogforpost();

					}
				}

			}

			break;

		case R.id.edtdb:
			// This is a managed dialog. The Activity builds it once through onCreateDialog and
			// reuses it on later calls.
			showDialog(999);
			break;

		default:
			break;
		}
	}

	/**
	 * The gender defaults to female unless the stored value is exactly "M", and that includes the
	 * case where nothing has been stored yet.
	 */
	public void setdata() {

		edtmobile.setText(mediaPrefs.getString("SharedPreferences_Book_Phone",
				""));
		edtname.setText(mediaPrefs.getString(
				"SharedPreferences_Book_First_Name", ""));
		edtlastname.setText(mediaPrefs.getString(
				"SharedPreferences_Book_Last_Name", ""));
		edtemail.setText(mediaPrefs.getString("SharedPreferences_Book_Email",
				""));
		edtdb.setText(mediaPrefs.getString("SharedPreferences_Book_DOB", ""));

		if (mediaPrefs.getString("SharedPreferences_Gender", "").equals("M")) {
			radioMale.setChecked(true);
		} else {
			radioFemale.setChecked(true);
		}

	}

	/**
	 * Shows the wait dialog, starts HomeActivity from a new thread, then dismisses the dialog back
	 * on the UI thread.
	 */
	private void processforresdetail() {

		dialog.setMessage(Constant.PLEASE_WAIT);
		dialog.show();

		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {

				Intent ii = new Intent(AquaEditProfileActivity.this,
						HomeActivity.class);
				startActivity(ii);

				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						dialog.dismiss();
					}
				});

			}
		});
		thread.start();
	}

	/**
	 * Opens the same date picker as tapping the date field.
	 */
	public void setDate(View view) {

		showDialog(999);

		Toast.makeText(getApplicationContext(), "ca", Toast.LENGTH_SHORT)
				.show();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// 999 is the id used by both onClick and setDate. Any other id returns null.
		if (id == 999) {
			// The picker starts on the date captured in init, not on the date already shown in the
			// field.
			DatePickerDialog dialog = new DatePickerDialog(this,
					myDateListener, year, month, day);

			// no dates after today
			dialog.getDatePicker().setMaxDate(new Date().getTime());

			return dialog;
		}
		return null;
	}

	private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			// The picker's months are zero-based, so one is added to give showDate a month from 1
			// to 12.
			showDate(year, monthOfYear + 1, dayOfMonth);
		}

	};

	/**
	 * Builds a "month/day/year" string, parses it with MM/dd/yyyy and reformats it for display.
	 * For example, 1990, 3 and 7 give "3/7/1990", which becomes "07 Mar 1990". If parsing fails,
	 * the field keeps its previous text.
	 */
	private void showDate(int year, int month, int day) {

		String dateReceivedFromUser = month + "/" + day + "/" + year;
		DateFormat userDateFormat = new SimpleDateFormat("MM/dd/yyyy",
				Locale.ENGLISH);
		DateFormat dateFormatNeeded = new SimpleDateFormat("dd MMM yyyy",
				Locale.ENGLISH);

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
	 * Left empty because this screen is the edit-profile destination itself.
	 */
	@Override
	protected void setOnActionEditProfile() {
	};

	/**
	 * The dialog cannot be cancelled, so only the Ok button closes it.
	 */
	private void showDialogforpost() {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				AquaEditProfileActivity.this);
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
	 * Turns the display date into the server's format; for example, "07 Mar 1990" becomes
	 * "07-03-1990". Empty or unparsable input returns "".
	 */
	private String convertDate(String date) {
		String s;
		try {
			SimpleDateFormat format = new SimpleDateFormat("dd MMM yyyy",
					Locale.ENGLISH);
			Date d = format.parse(date);

			SimpleDateFormat serverFormat = new SimpleDateFormat("dd-MM-yyyy",
					Locale.ENGLISH);

			s = serverFormat.format(d);

		} catch (Exception e) {
			e.printStackTrace();
			s = "";
		}
		return s;
	}

	/**
	 * Posts the profile as a form-encoded body to the registration URL. doInBackground returns the
	 * response body, or "" if any step throws, and onPostExecute maps that result to a dialog and,
	 * on success, to stored preferences.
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

			// The device's ANDROID_ID is sent as deviceid.
			String android_id = Settings.Secure.getString(
					AquaEditProfileActivity.this.getContentResolver(),
					Settings.Secure.ANDROID_ID);

			URL url = null;
			try {
				url = new URL(Constant.SERVER_URL_USER_REG);
			} catch (MalformedURLException e1) {
				e1.printStackTrace();
			}

			HttpURLConnection conn = null;
			try {
				conn = (HttpURLConnection) url.openConnection();
				// Both timeouts are 240000 ms, which is four minutes.
				conn.setReadTimeout( 240000 );
				conn.setConnectTimeout(240000);
				conn.setRequestMethod( "POST" );
				conn.setRequestProperty( "Content-Type", "application/x-www-form-urlencoded" );
				conn.setDoInput( true );
				conn.setDoOutput( true );
			} catch (IOException e1) {
				e1.printStackTrace();
			}

			// Uri.Builder is used only to URL-encode the pairs. getEncodedQuery then yields the
			// "key=value&key=value" body.
			Uri.Builder builder = new Uri.Builder();

			try {
				builder.appendQueryParameter("user_id", user_id);
				builder.appendQueryParameter("deviceid", android_id);
				builder.appendQueryParameter("devicetype", "Android");
				builder.appendQueryParameter("email", edtemail.getText()
						.toString().trim());
				builder.appendQueryParameter("mobile", edtmobile.getText()
						.toString().trim());
				// name is the first and last names joined by a space, and fname and lname are also
				// sent separately.
				builder.appendQueryParameter("name", edtname.getText()
						.toString().trim()
						+ " "
						+ edtlastname.getText().toString().trim());
				builder.appendQueryParameter("fname", edtname.getText()
						.toString().trim());
				builder.appendQueryParameter("lname", edtlastname.getText()
						.toString().trim());
				// The date of birth is converted from "dd MMM yyyy" to "dd-MM-yyyy".
				builder.appendQueryParameter("dob", convertDate(edtdb.getText()
						.toString().trim()));
				builder.appendQueryParameter("gcmid",
						mediaPrefs.getString("GCM_ID", ""));
				builder.appendQueryParameter("gender", Send_Gender);

			} catch (Exception e) {
				e.printStackTrace();
			}

			String query = builder.build().getEncodedQuery();
			
			Log.e("query",query);

			try {
				// The body must be written and closed before getResponseCode below reads the
				// response.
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

			// result stays "" if reading fails, and onPostExecute treats that as a failed update.
			String result = "";
			StringBuilder sb = new StringBuilder();

			BufferedReader br = null;
			try {
				int responseCode = conn.getResponseCode();

				// Only codes 400 to 499 are read from the error stream. Every other code goes
				// through getInputStream.
				if (responseCode >= 400 && responseCode < 500) {
					br = new BufferedReader(new InputStreamReader(
							conn.getErrorStream()));
				} else {
					br = new BufferedReader(new InputStreamReader(
							conn.getInputStream()));
				}

				String inputLine;

				// Lines are joined without separators, so any line breaks in the body are dropped.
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

		protected void onPostExecute(String jsonText) {

			// An empty result covers both a failed request and an empty body.
			if (jsonText.length() == 0) {
				pDialog.dismiss();
				Constant.generateSimpleDialogBox(
						"Unable to update profile. Please try again.",
						AquaEditProfileActivity.this);
				return;
			}

			try {

				Log.i("Response_adlab_reg", jsonText);

				// The response must carry "status" and "Message". If either is missing, a
				// JSONException is caught below and only the progress dialog is dismissed.
				JSONObject jobject = new JSONObject(jsonText);
				String status = jobject.getString("status");
				String message = jobject.getString("Message");

				// The status is compared case-insensitively. On success the trimmed values, with
				// the date of birth still in display format, are saved so setdata shows them next
				// time.
				if (status.equalsIgnoreCase("OK")) {

					Util.storeStateOfString(mediaPrefs,
							"SharedPreferences_Book_Phone", edtmobile.getText()
									.toString().trim());
					Util.storeStateOfString(mediaPrefs,
							"SharedPreferences_Book_First_Name", edtname
									.getText().toString().trim());
					Util.storeStateOfString(mediaPrefs,
							"SharedPreferences_Book_Email", edtemail.getText()
									.toString().trim());
					Util.storeStateOfString(mediaPrefs,
							"SharedPreferences_Book_DOB", edtdb.getText()
									.toString().trim());
					Util.storeStateOfString(mediaPrefs,
							"SharedPreferences_Book_Last_Name", edtlastname
									.getText().toString().trim());
					Util.storeStateOfString(mediaPrefs, "SharedPreferences_Gender", Send_Gender);

				} else if (status.equals("updatemobile")) {
				}

				// The message is expected to be JSON array text holding one string. For example,
				// ["Profile updated"] has its first two and last two characters stripped, leaving
				// Profile updated. Any other shape shows the generic error dialog.
				String out = message.replaceAll("\n", "");

				if (out.startsWith("[\"") && out.endsWith("\"]")) {
					out = out.substring(2, out.length() - 2);
					Constant.generateSimpleDialogBox(out,
							AquaEditProfileActivity.this);
				} else {
					Constant.generateSimpleDialogBox(
							"Something went wrong in the response.",
							AquaEditProfileActivity.this);
				}

				pDialog.dismiss();

			} catch (Exception e) {
				pDialog.dismiss();
				Log.e("GetBearerTokenTask", "Error:" + e.getMessage());
			}
		}
	}

	/**
	 * Looks up the user id with a GET request to the base URL plus the stored phone number plus
	 * ".json". The responseCode field carries the HTTP status over to onPostExecute.
	 */
	protected class FetchUserId extends AsyncTask<String, String, String> {

		/**
		 * Stays -1 if no response code was read.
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
				url = new URL(Constant.SERVER_URL_Iksula_get_user_id
						+ mediaPrefs.getString("SharedPreferences_Book_Phone",
								"") + ".json");
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}

			HttpURLConnection conn = null;
			try {
				conn = (HttpURLConnection) url.openConnection();
				conn.setReadTimeout(240000);
				conn.setConnectTimeout(240000);
				conn.setRequestMethod("GET");
				conn.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded");
			} catch (IOException e1) {
				e1.printStackTrace();
			}

			String result = "";
			StringBuilder sb = new StringBuilder();

			try {

				responseCode = conn.getResponseCode();

				BufferedReader br;
				// Uses the same rule as SendReg: only 4xx codes are read from the error stream.
				if (responseCode >= 400 && responseCode < 500) {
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
				e.printStackTrace();
			}
			return result;
		}

		protected void onPostExecute(String jsonText) {

			Log.i("query", jsonText);

			try {

				// Expects a JSON array whose first element is the id on a 200 response, or a
				// message otherwise. An empty or non-array body throws a JSONException, which is
				// caught, and nothing is shown.
				JSONArray jArray = new JSONArray(jsonText);
				String myResponse = String.valueOf(jArray.get(0));

				if (responseCode == HttpURLConnection.HTTP_OK) {

					// Stored in preferences so that the next onCreate skips this lookup.
					user_id = myResponse;
					Util.storeStateOfString(mediaPrefs, "SharedPreferences_UserId", user_id);
					Log.i("query", "query user_id = " + user_id);

				} else {

					Constant.generateSimpleDialogBox(myResponse,
							AquaEditProfileActivity.this);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

	}

}
