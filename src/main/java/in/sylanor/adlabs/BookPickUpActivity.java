/*
 * Shows ticket options for a visit date and group size picked on an earlier screen. The date and
 * four visitor counts come from the launching intent, and the formatted date is shown in the
 * header. A background task posts a search form to the booking server and parses the JSON reply.
 * The reply's session id goes into shared preferences, and its results replace the locally stored
 * booking rows. The list adapter is then built from the stored rows and also receives the date and
 * counts.
 */
package in.sylanor.adlabs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.adlabs.themepark.R;

import in.sylanor.adapter.BookingPickAdapter;
import in.sylanor.data.BookData;
import in.sylanor.data.BookDetailData;
import in.sylanor.data.impl.BookImpl;
import in.sylanor.data.impl.BookingDetailImpl;
import in.sylanor.data.impl.NextDetailImpl;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BookPickUpActivity extends Activity implements InitInterface,
		View.OnClickListener {

	private LayoutInflater inflater;
	private ListView list;
	private View view;
	private TextView txt_header, txt_date;
	private LinearLayout linear_back;
	public List<BookData> bookData;
	public List<BookDetailData> bookdetailData;
	private ProgressDialog dialog = null;
	/**
	 * Static, so it is shared by every instance of this screen; init reassigns it, and each
	 * successful search writes "sessionid" into it.
	 */
	private static SharedPreferences mediaPrefs = null;
	/**
	 * Each count is 0 when its intent extra is absent; the counts are sent as form fields and
	 * handed on to the adapter.
	 */
	int adult_count = 0, child_count = 0, sr_count = 0, collage_count = 0;
	/**
	 * Both converters parse this as dd/MM/yyyy, so the launching screen must pass it in that
	 * pattern.
	 */
	private String date;
	BookingPickAdapter adapterRide;
	ProgressDialog pDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_book_pickup);
		// init must come first because setListener uses linear_back, which init looks up.
		init();
		setListener();

		Util.anaylic(this, Constant.Analyticas_Activity,Constant.Analyticas_name_imagica+"Book Tickets- Detail");
	}

	@Override
	public void init() {
		getActionBar().hide();
		dialog = new ProgressDialog(this);
		// pDialog has to exist before the task starts below, because execute runs onPreExecute at
		// once and shows it.
		pDialog = new ProgressDialog(this);
		mediaPrefs = getSharedPreferences("Adlabs", MODE_PRIVATE);
		list = (ListView) findViewById(R.id.list);
		txt_date = (TextView) findViewById(R.id.txt_date);
		date = getIntent().getStringExtra("date");
		adult_count = getIntent().getIntExtra("adult_count", 0);
		child_count = getIntent().getIntExtra("child_count", 0);
		sr_count = getIntent().getIntExtra("sr_count", 0);
		collage_count = getIntent().getIntExtra("collage_count", 0);
		bookData = new ArrayList<BookData>();
		bookdetailData = new ArrayList<BookDetailData>();
		// In an English locale, for example, "05/03/2016" is shown as "DATE OF VISIT: 05 Mar
		// 2016"; an unparseable or missing date leaves only the prefix.
		txt_date.setText("DATE OF VISIT: " + convertDateShow(date));

		boolean isNetAvailable = UtilityService
				.checkInternetConnection(BookPickUpActivity.this);
		// With no connection no request is made, so the list stays empty and no wait dialog
		// appears.
		if (!isNetAvailable) {
			Toast.makeText(this, R.string.internet_connection_unavailable,
					Toast.LENGTH_LONG).show();
		} else {
			new SendBookingDetail().execute();
		}

		// SET HEADER
		txt_header = (TextView) findViewById(R.id.txt_header);
		linear_back = (LinearLayout) findViewById(R.id.linear_back);
		txt_header.setText("Book Tickets- Detail");
	}

	@Override
	public void setListener() {
		linear_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_back:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		// Any move away from this screen, including opening another screen on top, finishes it, so
		// it is never kept in the back stack.
		finish();
		super.onPause();
	}

	/**
	 * The wait dialog closes with the screen, so the search task's later dismiss finds it closed.
	 */
	@Override
	protected void onDestroy() {
		pDialog.dismiss();
		super.onDestroy();
	}

	/**
	 * Turns the display-style date into the server's form, e.g. "05/03/2016" becomes "2016-03-05";
	 * on a parse failure it returns "" and that empty value is sent.
	 */
	private String convertDate(String date) {
		String myDate = "";
		try {
			SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
			Date d = format.parse(date);
			SimpleDateFormat serverFormat = new SimpleDateFormat("yyyy-MM-dd");
			myDate = serverFormat.format(d);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return myDate;
	}

	private String convertDateShow(String date) {
		String myDate = "";
		try {
			SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
			Date d = format.parse(date);
			SimpleDateFormat displayFormat = new SimpleDateFormat("dd MMM yyyy");
			myDate = displayFormat.format(d);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return myDate;
	}

	/**
	 * onPreExecute shows the wait dialog on the UI thread, doInBackground performs the POST and
	 * returns the raw body text, and onPostExecute parses that text and fills the list.
	 */
	protected class SendBookingDetail extends AsyncTask<String, String, String> {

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
			// The device's ANDROID_ID is sent as the deviceid form field.
			String android_id = Settings.Secure.getString(getContentResolver(),
					Settings.Secure.ANDROID_ID);

			URL url = null;
			try {
				url = new URL(Constant.SERVER_URL_BOOKING);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
			HttpURLConnection conn = null;
			try {
				conn = (HttpURLConnection) url.openConnection();
				// Both timeouts are 240000 ms, i.e. four minutes.
				conn.setReadTimeout(240000);
				conn.setConnectTimeout(240000);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded");
				conn.setDoInput(true);
				conn.setDoOutput(true);
			} catch (IOException e) {
				e.printStackTrace();
			}
			// The builder holds only query parameters, so getEncodedQuery yields a form body such
			// as
			// "f=search&dateofvisit=2016-03-05&...&adults=2&children=1&seniors=0&college_student=0".
			Uri.Builder builder = new Uri.Builder();
			try {
				builder.appendQueryParameter("f", "search");
				builder.appendQueryParameter("dateofvisit",
						convertDate(BookPickUpActivity.this.date));
				builder.appendQueryParameter("deviceid", android_id);
				// servicetype is Constant.Imagica minus one, written as decimal text.
				builder.appendQueryParameter("servicetype", ""
						+ (Constant.Imagica - 1));
				builder.appendQueryParameter("adults", "" + adult_count);
				builder.appendQueryParameter("children", "" + child_count);
				builder.appendQueryParameter("seniors", "" + sr_count);
				builder.appendQueryParameter("college_student", ""
						+ collage_count);
			} catch (final Exception e) {
				e.printStackTrace();
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						Toast.makeText(
								BookPickUpActivity.this,
								"Something went wrong. Please try again",
								Toast.LENGTH_LONG).show();
					}
				});
				// finish only ends the screen; this method keeps running and still sends the
				// request.
				finish();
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
			} catch (Exception e) {
				e.printStackTrace();
			}
			BufferedReader reader = null;

			String result = "";
			StringBuilder sb = new StringBuilder();
			try {
				int responseCode = conn.getResponseCode();

				// Only codes 400 to 499 with a body read the error stream. Any other code goes
				// through getInputStream, and if that throws, the result stays an empty string.
				if (responseCode >= 400 && responseCode < 500 && conn.getErrorStream() != null) {
					reader = new BufferedReader(new InputStreamReader(
							conn.getErrorStream()));
				} else {
					reader = new BufferedReader(new InputStreamReader(
							conn.getInputStream()));
				}

				String inputLine;
				// Lines are joined with no separator, which leaves JSON content intact.
				while ((inputLine = reader.readLine()) != null) {
					sb.append(inputLine);

				}
				result = sb.toString();

				reader.close();

			} catch (IOException e) {
				// On a read failure the result stays "", and onPostExecute then fails to parse it
				// and shows the error toast.
				pDialog.dismiss();
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String jsonText) {
			try {
				Log.i("Response_adlab_date_for", jsonText);
				ArrayList<String> logtext = Util.splitString(jsonText);
				for (int x = 0; x < logtext.size(); x++) {
					Util.splitAndLog("Response_adlab_date_new",
							logtext.get(x));
				}

				JSONObject jobject = new JSONObject(jsonText);

				// getString throws when "sessionid" is absent, which sends control to the outer
				// catch before any stored rows are deleted.
				String sessionid = jobject.getString("sessionid");
				Util.storeStateOfString(mediaPrefs, "sessionid", sessionid);

				ArrayList<BookData> bookDataToBeInserted = new ArrayList<BookData>();
				ArrayList<BookDetailData> bookdetailDataToBeInserted = new ArrayList<BookDetailData>();
				BookImpl bookdataimpl = new BookImpl(BookPickUpActivity.this);
				// All three stores are emptied here, so a failure later in parsing leaves them
				// empty; NextDetailImpl is cleared but not refilled by this screen.
				bookdataimpl.deleteAll();
				BookingDetailImpl bookingdataimpl = new BookingDetailImpl(
						BookPickUpActivity.this);
				bookingdataimpl.deleteAll();
				NextDetailImpl nextdataimpl = new NextDetailImpl(
						BookPickUpActivity.this);
				nextdataimpl.deleteAll();
				JSONArray results = new JSONArray();
				try {
					results = jobject.getJSONArray("results");
				} catch (Exception e) {
				}
				// A missing or empty "results" shows the toast and finishes, but execution
				// continues: the loop runs zero times, and empty lists are stored and bound.
				if (results.length() <= 0) {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							Toast.makeText(
									BookPickUpActivity.this,
									"Something went wrong. Please try again",
									Toast.LENGTH_LONG).show();
						}
					});
					finish();
				}
				// Every result must carry title, thumbnail, an integer price, description,
				// extra_info and analytics, or the outer catch ends the screen.
				for (int i = 0; i < results.length(); i++) {
					JSONObject jsonObject = results.getJSONObject(i);
					String name = jsonObject.getString("title");
					String icon = jsonObject.getString("thumbnail");
					int total = jsonObject.getInt("price");
					String des = jsonObject.getString("description");
					String extra_info = jsonObject.getString("extra_info");
					String analytics = jsonObject.getString("analytics");
					Log.v("any", analytics);
					// The loop index i is stored with each result so that its variation rows can
					// refer back to it.
					bookDataToBeInserted.add(new BookData(0, i, name, icon, des,
							total, extra_info,analytics));

					JSONArray variations = new JSONArray();
					try {
						variations = jsonObject.getJSONArray("variations");
					} catch (Exception e) {
					}
					for (int j = 0; j < variations.length(); j++) {
						JSONObject jsonObject_detail = variations
								.getJSONObject(j);
						String name_d = jsonObject_detail.getString("title");
						String qty_d = jsonObject_detail.getString("count");
						int total_d = jsonObject_detail.getInt("amount");

						// Each variation stores its parent's index i twice, so variations of the
						// second result get 1 and 1.
						bookdetailDataToBeInserted.add(new BookDetailData(0, i,
								i, qty_d, total_d, name_d));

					}
				}

				bookdataimpl.insertAll(bookDataToBeInserted);
				bookingdataimpl.insertAll(bookdetailDataToBeInserted);
				// The adapter is filled from what the store returns after insertion, not from the
				// parsed lists directly.
				bookData = bookdataimpl.getAll_data();
				adapterRide = new BookingPickAdapter(BookPickUpActivity.this,
						bookData, date, adult_count, child_count, sr_count,
						collage_count);
				list.setAdapter(adapterRide);
				pDialog.dismiss();
			} catch (Exception e) {
				// Any parse, store or adapter error ends here: the dialog is closed, a toast is
				// shown, and the screen is finished.
				pDialog.dismiss();
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						Toast.makeText(BookPickUpActivity.this,
								"Something went wrong. Please try again",
								Toast.LENGTH_LONG).show();
					}
				});
				finish();
				Log.e("GetBearerTokenTask", "Error:" + e.getMessage());
			}
		}

	}
}
