/*
 * Shows the ticket options for a chosen visit date and visitor counts, fetched from the booking
 * server. init reads the date and counts from the launching intent, shows the date, and starts
 * SendBookingDetail only when a network connection is reported. That task posts a form-encoded
 * search off the UI thread and returns the raw response body. onPostExecute parses the JSON, saves
 * the session id, refills the local booking tables and binds the stored tickets to the list
 * through AquaBookingPickAdapter. The date arrives as dd/MM/yyyy and is reformatted separately for
 * display and for the server.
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

import in.sylanor.adapter.AquaBookingPickAdapter;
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

public class AquaBookPickUpActivity extends Activity implements InitInterface, View.OnClickListener {
	private LayoutInflater inflater;
	private View view;
	private TextView txt_date, txt_header;
	private LinearLayout linear_back;
	private ListView list;
	/**
	 * Opened in init on the "Adlabs" private preferences; the session id from each successful
	 * search is written here.
	 */
	private static SharedPreferences mediaPrefs = null;
	/**
	 * Both converters parse this with the dd/MM/yyyy pattern; any other shape makes them return an
	 * empty string.
	 */
	private String date;
	ProgressDialog pDialog;
	AquaBookingPickAdapter adapterRide;
	public List<BookData> bookData;
	public List<BookDetailData> bookdetailData;
	private ProgressDialog dialog = null;
	/**
	 * Intent extras that default to 0; they are sent as search parameters and handed unchanged to
	 * the adapter.
	 */
	int adult_count = 0, child_count = 0, sr_count = 0, collage_count = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aqua_book_pickup);
		init();
		setListener();
		Util.anaylic(AquaBookPickUpActivity.this, Constant.Analyticas_Activity,Constant.Analyticas_name_aquamagica + "Book Tickets - Pick up");
	}

	@Override
	public void init() {
		getActionBar().hide();
		dialog = new ProgressDialog(AquaBookPickUpActivity.this);
		// pDialog must exist before the task starts below, because onPreExecute shows it.
		pDialog = new ProgressDialog(AquaBookPickUpActivity.this);
		mediaPrefs = getSharedPreferences("Adlabs", MODE_PRIVATE);
		/** List */
		list = (ListView) findViewById(R.id.list);
		txt_date = (TextView) findViewById(R.id.txt_date);
		date = getIntent().getStringExtra("date");
		adult_count = getIntent().getIntExtra("adult_count", 0);
		child_count = getIntent().getIntExtra("child_count", 0);
		sr_count = getIntent().getIntExtra("sr_count", 0);
		collage_count = getIntent().getIntExtra("collage_count", 0);
		bookData = new ArrayList<BookData>();
		bookdetailData = new ArrayList<BookDetailData>();

		// For example "05/03/2016" is shown as "DATE OF VISIT: 05 Mar 2016" under an English
		// default locale.
		txt_date.setText("DATE OF VISIT: " + convertDateShow(date));
		boolean isNetAvailable = UtilityService.checkInternetConnection(AquaBookPickUpActivity.this);
		if (isNetAvailable != true) {
			Toast.makeText(AquaBookPickUpActivity.this, R.string.internet_connection_unavailable, Toast.LENGTH_LONG).show();
		} else {
			new SendBookingDetail().execute();
		}

		/** Header */
		txt_header = (TextView) findViewById(R.id.txt_header);
		linear_back = (LinearLayout) findViewById(R.id.linear_back);
		txt_header.setText("Book Tickets- Detail");
	}

	@Override
	public void setListener() {
		linear_back.setOnClickListener(this);

	}


	@Override
	protected void onPause() {
		// Any move to the background closes the screen, so it never resumes with stale results;
		// onDestroy then closes the wait dialog.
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



	/**
	 * The String params are not read; the String result is the response body, or "" when reading
	 * it failed.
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
			// Sent as deviceid so the server can tie the search to this device.
			String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID); 
			URL url = null;
			try {
				url = new URL(Constant.SERVER_URL_BOOKING);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
			HttpURLConnection conn = null;
			try {
				conn = (HttpURLConnection) url.openConnection();
				// Both timeouts are 240000 ms, that is four minutes.
				conn.setReadTimeout(240000);
				conn.setConnectTimeout(240000);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

				conn.setDoInput(true);
				conn.setDoOutput(true);
			} catch (IOException e) {
				e.printStackTrace();
			}
			// The fields are built as a URI query only so that getEncodedQuery yields a
			// percent-encoded a=b&c=d body, matching the form Content-Type set above.
			Uri.Builder builder = new Uri.Builder();
			try {
				builder.appendQueryParameter("f","search");
				// For example "05/03/2016" is sent as "2016-03-05"; an unparseable date is sent as
				// an empty value.
				builder.appendQueryParameter("dateofvisit", convertDate(date));
				builder.appendQueryParameter("deviceid", android_id);
				builder.appendQueryParameter("servicetype", (Constant.Aquamagica-1)+"");
				// Counts go out as decimal text, so zero is sent as "0" rather than being left
				// out.
				builder.appendQueryParameter("adults", adult_count+"");
				builder.appendQueryParameter("children", child_count+"");
				builder.appendQueryParameter("seniors",sr_count+"");
				builder.appendQueryParameter("college_student",collage_count+"");

			} catch (final Exception e) {
				e.printStackTrace();
				/**
				 * This is fatal Error.
				 */
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						Toast.makeText(AquaBookPickUpActivity.this, "Something went wrong. Please try again", Toast.LENGTH_LONG).show();
					}
				});
				finish();
			}
			String query = builder.build().getEncodedQuery();
			try {
				// Opening the output stream already connects, so the later connect() call does
				// nothing more; the body must be written before the response code is requested.
				OutputStream os = conn.getOutputStream();
				BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
				writer.write(query);
				writer.flush();
				writer.close();
				os.close();
				conn.connect();
			} catch (Exception e) {
				e.printStackTrace();
			}

			
			String result = "";
			BufferedReader reader = null;
			StringBuilder sb = new StringBuilder();
			try {
				// Requesting the response code is what sends the request and waits for the
				// server's reply.
				int responseCode=conn.getResponseCode();
				 // Only codes 400 to 499 with a body take the error stream. For 5xx or any other
				 // failure of getInputStream, the IOException leaves result empty, and parsing it
				 // in onPostExecute then closes the screen.
				 if(responseCode >= 400 && responseCode < 500 && conn.getErrorStream() != null){
					 reader = new BufferedReader(new InputStreamReader(conn.getErrorStream()));
				    }
				    else {
				        reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
				    }
	             
				String inputLine;
				while ((inputLine = reader.readLine()) != null)
					sb.append(inputLine);
				result = sb.toString();
				reader.close();

				// For a 4xx code the body is read from the error stream.

			} catch (IOException e) {
				pDialog.dismiss();
				e.printStackTrace();
			} finally {
				// The reader may already be closed by the try block; closing a BufferedReader
				// twice has no effect.
				if (reader != null) {
					try {
						reader.close();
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

		@Override
		protected void onPostExecute(String jsonText) {
			try {
				// The response carries the session id, so only its length is logged.
				Log.i("Response_adlab_date", "Response length: " + jsonText.length());
				// An empty or non-JSON body throws here and reaches the catch below, which closes
				// the screen.
				JSONObject jobject = new JSONObject(jsonText);
				// A missing sessionid also throws, so no table is cleared unless a session id came
				// back.
				String sessionid = jobject.getString("sessionid");
				Util.storeStateOfString(mediaPrefs,"sessionid", sessionid);

				/** Retrieve data. */
				
				ArrayList<BookData> bookDataToBeInserted = new ArrayList<BookData>();
				ArrayList<BookDetailData> bookdetailDataToBeInserted = new ArrayList<BookDetailData>();
				
				BookImpl bookdataimpl = new BookImpl(AquaBookPickUpActivity.this);
				// All three tables are emptied before inserting, so stored data only reflects this
				// search; NextDetailImpl gets no new rows here.
				bookdataimpl.deleteAll();

				BookingDetailImpl bookingdataimpl = new BookingDetailImpl(AquaBookPickUpActivity.this);
				bookingdataimpl.deleteAll();
				
				NextDetailImpl nextdataimpl = new NextDetailImpl(AquaBookPickUpActivity.this);
				nextdataimpl.deleteAll();
				
				/**	Parsing Event.	*/
				JSONArray resultsJson = new JSONArray();
				// A missing or non-array results field leaves the empty array, which the check
				// below treats as a failure.
				try{
					/**	Try with results.	*/
					resultsJson = jobject.getJSONArray("results");
				}catch(Exception e){
				}
				if(resultsJson.length()<=0){
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							Toast.makeText(AquaBookPickUpActivity.this, "Something went wrong. Please try again", Toast.LENGTH_LONG).show();
						}
					});
					// finish() does not return, so execution goes on with zero rows and an empty
					// list is still bound.
					finish();
				}
				/** Build the rows to insert from the results. */
				for (int i = 0; i < resultsJson.length(); i++) {
					

					JSONObject jsonObject = resultsJson.getJSONObject(i);

					// title, thumbnail, price, description, extra_info and analytics are all
					// required; one missing key throws and aborts the whole parse.
					String name = jsonObject.getString("title");
								String icon = jsonObject.getString("thumbnail");
								int total = jsonObject.getInt("price");
								String des = jsonObject.getString("description");
								String extra_info = jsonObject.getString("extra_info");
								String analytics = jsonObject.getString("analytics");

								// The loop index i is passed here, and the same i goes into every
								// variation row built below for this result.
								bookDataToBeInserted.add(new BookData(0, i, name, icon, des, total,extra_info,analytics));
								/** Variations of this ticket.	*/
								
								JSONArray variationJson = new JSONArray();
								// A ticket without variations simply adds no detail rows.
								try{
									variationJson = jsonObject.getJSONArray("variations");
								}catch(Exception e){
									
								}

								for (int j = 0; j < variationJson.length(); j++) {
									JSONObject variationObject = variationJson.getJSONObject(j);
									String variationName = variationObject.getString("title");
									// count is kept as text while amount must parse as an int.
									String variationQty = variationObject.getString("count");  
									int variationTotal = variationObject.getInt("amount");
									bookdetailDataToBeInserted.add(new BookDetailData(0,i,i,variationQty,variationTotal,variationName));
									}

				}
				// Inserts run only after the whole loop, so a parse failure midway leaves the
				// just-cleared tables empty.
				bookdataimpl.insertAll(bookDataToBeInserted);
				bookingdataimpl.insertAll(bookdetailDataToBeInserted);

								// The adapter gets the rows read back from the table, not the
								// in-memory list built above.
								bookData  =bookdataimpl.getAll_data();

				adapterRide = new AquaBookingPickAdapter(AquaBookPickUpActivity.this, bookData,date, adult_count,child_count,sr_count,collage_count);
				list.setAdapter(adapterRide);
				pDialog.dismiss();

			} catch (Exception e) {
				// Every failure in parsing or storing lands here: the dialog closes, a toast is
				// shown and the screen finishes.
				pDialog.dismiss();
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						Toast.makeText(AquaBookPickUpActivity.this, "Something went wrong. Please try again", Toast.LENGTH_LONG).show();
					}
				});
				finish();
				Log.e("GetBearerTokenTask", "Error:" + e.getMessage());

			}
		}

	}
	/**
	 * Turns dd/MM/yyyy into the server's yyyy-MM-dd form, returning "" when parsing fails.
	 */
	private String convertDate(String date){
		String return_date = "";
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
			Date d = sdf.parse(date);
			SimpleDateFormat sdf_server = new SimpleDateFormat("yyyy-MM-dd");
			return_date = sdf_server.format(d);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return return_date;
	}
	/**
	 * Turns dd/MM/yyyy into dd MMM yyyy for display, with month names from the default locale;
	 * returns "" on a parse failure.
	 */
	private String convertDateShow(String date){
		String return_date = "";
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
			Date d = sdf.parse(date);
			SimpleDateFormat sdf_display = new SimpleDateFormat("dd MMM yyyy");
			return_date = sdf_display.format(d);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return return_date;
	}
}
