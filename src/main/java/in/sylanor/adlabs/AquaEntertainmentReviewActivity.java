/*
 * Shows the reviews for one item, whose id comes from the "w_id" intent extra. The signed-in user
 * can pick a star rating, send a text review, and long-press their own review to delete it. Three
 * AsyncTasks post form data to the server. GetReview sends the item id, replaces the local review
 * table with the reply and rebuilds the list through SetAdapter. SendReview and DeleteReview store
 * the rating the server returns through ItemImpl, then start GetReview so the list shows the
 * change. The booking email kept in the "Adlabs" preferences is shared by all of them: it picks
 * out the user's own reviews, decides whether the entry row is shown, and goes with each write.
 */
package in.sylanor.adlabs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.adlabs.themepark.R;

import in.sylanor.adapter.AquaReviewAdapter;
import in.sylanor.data.ItemReviewData;
import in.sylanor.data.impl.ItemImpl;
import in.sylanor.data.impl.ItemReviewImpl;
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class AquaEntertainmentReviewActivity extends Activity implements
		InitInterface, View.OnClickListener {

	private ProgressDialog dialog = null;

	/**
	 * Assigned in init from the private "Adlabs" preferences. It is read for the booking email,
	 * phone, first name and last name keys, so init must run before any listener or task reads it.
	 */
	private static SharedPreferences mediaPrefs = null;

	/**
	 * The five star images. Each one's background switches between rating_g and rating_b to show
	 * the chosen rating, and init starts them all at rating_g to match a rating of 0.
	 */
	private ImageView img_start1_enter, img_start2_enter, img_start3_enter,
			img_start4_enter, img_start5_enter;

	/**
	 * The row for writing a new review. It is hidden at start and shown only by SetAdapter, when
	 * the local table holds no review by this user for this item.
	 */
	private LinearLayout lin_send;

	private EditText edit_enter_review;

	private ImageView img_enter;

	private ListView list;

	/**
	 * Read from the "header" intent extra and used only to build the analytics screen name in
	 * onCreate.
	 */
	private String header;

	/**
	 * Rebuilt on each SetAdapter call, from the local table rather than from the server reply.
	 */
	public List<ItemReviewData> itemData;

	AquaReviewAdapter adapterReview;

	/**
	 * The item id from the intent, or 0 when the extra is missing. It goes as "itemid" in every
	 * request and is the key for the local review queries and the rating update.
	 */
	int w_id;

	/**
	 * One progress dialog shared by all three tasks. Each task shows it in onPreExecute and
	 * dismisses it once its reply has been handled or has failed to parse.
	 */
	ProgressDialog pDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_entertainment_reviews_aqua);

		// init must come first: setListener attaches to views that init looks up, and the
		// analytics name below uses header, which init sets.
		init();
		setListener();

		// Analytic Call for Entertainment Review Activity
		Util.anaylic(
				this,
				Constant.Analyticas_Activity,
				Constant.Analyticas_name_aquamagica + header
						+ " Entertainment review");

		list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int pos, long id) {
				Log.v("long clicked", "pos: " + pos);

				// Only the user's own review may be deleted
				ItemReviewData review = (ItemReviewData) parent
						.getItemAtPosition(pos);
				String email = review.getEmail();
				// The delete dialog is offered only when the pressed entry's email matches the
				// stored booking email. Other entries do nothing, and returning true consumes the
				// long press in both cases.
				if (email.equals(mediaPrefs.getString(
						"SharedPreferences_Book_Email", "").toString())) {

					showDialogfordelete();

				}

				return true;
			}
		});
	}

	@Override
	public void init() {
		pDialog = new ProgressDialog(AquaEntertainmentReviewActivity.this);

		// With no extra present this is 0, and every request and local query then uses item 0.
		w_id = getIntent().getIntExtra("w_id", 0);
		header = getIntent().getStringExtra("header");

		dialog = new ProgressDialog(this);
		mediaPrefs = AquaEntertainmentReviewActivity.this
				.getSharedPreferences("Adlabs", Context.MODE_PRIVATE);

		img_start1_enter = (ImageView) findViewById(R.id.img_start1_enter);
		img_start2_enter = (ImageView) findViewById(R.id.img_start2_enter);
		img_start3_enter = (ImageView) findViewById(R.id.img_start3_enter);
		img_start4_enter = (ImageView) findViewById(R.id.img_start4_enter);
		img_start5_enter = (ImageView) findViewById(R.id.img_start5_enter);

		img_start1_enter.setBackgroundResource(R.drawable.rating_g);
		img_start2_enter.setBackgroundResource(R.drawable.rating_g);
		img_start3_enter.setBackgroundResource(R.drawable.rating_g);
		img_start4_enter.setBackgroundResource(R.drawable.rating_g);
		img_start5_enter.setBackgroundResource(R.drawable.rating_g);

		lin_send = (LinearLayout) findViewById(R.id.lin_send);

		edit_enter_review = (EditText) findViewById(R.id.edit_enter_review);
		img_enter = (ImageView) findViewById(R.id.img_enter);

		list = (ListView) findViewById(R.id.list);

		// Hidden until SetAdapter has checked the local table for a review by this user.
		lin_send.setVisibility(View.GONE);

		// The first fetch runs only when there is an active, connected network. Otherwise
		// GetReview never runs, SetAdapter is not called, the list stays empty and the entry row
		// stays hidden.
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm.getActiveNetworkInfo() != null
				&& cm.getActiveNetworkInfo().isAvailable()
				&& cm.getActiveNetworkInfo().isConnected()) {
			new GetReview().execute();
		}
	}

	@Override
	public void setListener() {
		img_start1_enter.setOnClickListener(this);
		img_start2_enter.setOnClickListener(this);
		img_start3_enter.setOnClickListener(this);
		img_start4_enter.setOnClickListener(this);
		img_start5_enter.setOnClickListener(this);
		img_enter.setOnClickListener(this);
	}

	/**
	 * The chosen star count. It is 0 until a star is tapped, each star sets it to 1 through 5, and
	 * submitting is refused while it is still 0. SendReview sends the value it holds when the
	 * request is built.
	 */
	int rating = 0;

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.img_enter:
			boolean isNetAvailable = UtilityService
					.checkInternetConnection(getApplicationContext());

			if (!isNetAvailable) {
				Toast.makeText(getApplicationContext(),
						R.string.internet_connection_unavailable,
						Toast.LENGTH_LONG).show();
			} else {

				// Submitting needs both some review text and a chosen star. Otherwise the shared
				// error dialog is shown and nothing is sent.
				if (edit_enter_review.getText().toString().length() <= 0
						|| rating <= 0) {
					Util.show_error_dialog(AquaEntertainmentReviewActivity.this,
							Constant.Review_Dialog);
				} else {

					// The keyboard is hidden before the task starts so the progress dialog and the
					// refreshed list are not covered.
					Util.hideSoftKeyboard(AquaEntertainmentReviewActivity.this);
					new SendReview().execute();
				}
			}
			break;
		// Every star case follows one pattern: star n sets rating to n, paints stars 1 to n
		// rating_b and the rest rating_g. Star 3, for example, gives rating 3 with stars 1 to 3 in
		// rating_b and stars 4 and 5 in rating_g.
		case R.id.img_start1_enter:
			rating = 1;

			img_start1_enter.setBackgroundResource(R.drawable.rating_b);
			img_start2_enter.setBackgroundResource(R.drawable.rating_g);
			img_start3_enter.setBackgroundResource(R.drawable.rating_g);
			img_start4_enter.setBackgroundResource(R.drawable.rating_g);
			img_start5_enter.setBackgroundResource(R.drawable.rating_g);
			break;
		case R.id.img_start2_enter:
			rating = 2;

			img_start1_enter.setBackgroundResource(R.drawable.rating_b);
			img_start2_enter.setBackgroundResource(R.drawable.rating_b);
			img_start3_enter.setBackgroundResource(R.drawable.rating_g);
			img_start4_enter.setBackgroundResource(R.drawable.rating_g);
			img_start5_enter.setBackgroundResource(R.drawable.rating_g);
			break;
		case R.id.img_start3_enter:
			rating = 3;

			img_start1_enter.setBackgroundResource(R.drawable.rating_b);
			img_start2_enter.setBackgroundResource(R.drawable.rating_b);
			img_start3_enter.setBackgroundResource(R.drawable.rating_b);
			img_start4_enter.setBackgroundResource(R.drawable.rating_g);
			img_start5_enter.setBackgroundResource(R.drawable.rating_g);
			break;
		case R.id.img_start4_enter:
			rating = 4;
			img_start1_enter.setBackgroundResource(R.drawable.rating_b);
			img_start2_enter.setBackgroundResource(R.drawable.rating_b);
			img_start3_enter.setBackgroundResource(R.drawable.rating_b);
			img_start4_enter.setBackgroundResource(R.drawable.rating_b);
			img_start5_enter.setBackgroundResource(R.drawable.rating_g);

			break;
		case R.id.img_start5_enter:
			rating = 5;

			img_start1_enter.setBackgroundResource(R.drawable.rating_b);
			img_start2_enter.setBackgroundResource(R.drawable.rating_b);
			img_start3_enter.setBackgroundResource(R.drawable.rating_b);
			img_start4_enter.setBackgroundResource(R.drawable.rating_b);
			img_start5_enter.setBackgroundResource(R.drawable.rating_b);

			break;
		default:
			break;
		}
	}

	/**
	 * Rebuilds the list and the entry row from the local review table only, so it shows whatever
	 * GetReview last stored. It shows the row when getCountEmail finds no review by the booking
	 * email for w_id.
	 */
	public void SetAdapter() {
		ItemReviewImpl allimpl = new ItemReviewImpl(
				getApplicationContext());

		int count = allimpl.getCountEmail(w_id, mediaPrefs.getString(
				"SharedPreferences_Book_Email", "").toString());
		if (count > 0) {
			lin_send.setVisibility(View.GONE);
		} else {

			lin_send.setVisibility(View.VISIBLE);
		}

		itemData = allimpl.getAll_Review(w_id, mediaPrefs.getString(
				"SharedPreferences_Book_Email", "").toString());

		// The user's own reviews are appended after the others and the whole list is then
		// reversed, so they come first. For example, others [A, B] plus own [M] gives [A, B, M],
		// which becomes [M, B, A].
		List<ItemReviewData> my_data = allimpl.getMy_Review(w_id,
				mediaPrefs.getString("SharedPreferences_Book_Email", "")
						.toString());

		itemData.addAll(my_data);

		Collections.reverse(itemData);

		// A new adapter replaces the previous one on each call, so the ListView always shows the
		// latest itemData.
		adapterReview = new AquaReviewAdapter(
				getApplicationContext(), itemData);

		list.setAdapter(adapterReview);

	}

	/**
	 * Asks for confirmation before deleting. The dialog cannot be dismissed by back or an outside
	 * tap: "Ok" starts DeleteReview and "Cancel" closes it. The request carries no review id, only
	 * the device id, email and item.
	 */
	private void showDialogfordelete() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(Constant.Delete_Review_String)
				.setCancelable(false)
				.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int id) {

								new DeleteReview().execute();

							}
						});

		builder.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});

		AlertDialog alert = builder.create();

		alert.show();
	}

	/**
	 * Posts deviceid, email and itemid to the delete endpoint. On an "OK" reply it stores the
	 * returned rating for the item and reloads the reviews.
	 */
	protected class DeleteReview extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Showing progress dialog
			pDialog.setMessage("Please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(true);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {

			// The device's ANDROID_ID setting, sent as "deviceid".
			String android_id = Settings.Secure.getString(
					AquaEntertainmentReviewActivity.this.getContentResolver(),
					Settings.Secure.ANDROID_ID);

			URL url = null;
			try {
				url = new URL(Constant.SERVER_URL_DELETE_REVIEW);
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
				conn.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded");
				conn.setDoInput(true);
				conn.setDoOutput(true);

			} catch (IOException e) {
				e.printStackTrace();
			}

			// Uri.Builder is used only to form-encode the pairs. getEncodedQuery then yields a
			// body such as "deviceid=...&email=...&itemid=12" for w_id 12, which matches the
			// urlencoded Content-Type set above.
			Uri.Builder builder = new Uri.Builder();

			try {
				builder.appendQueryParameter("deviceid", android_id);
				builder.appendQueryParameter(
						"email",
						mediaPrefs.getString("SharedPreferences_Book_Email",
								"").toString());
				builder.appendQueryParameter("itemid", "" + w_id);

			} catch (Exception e) {
				e.printStackTrace();
			}
			String query = builder.build().getEncodedQuery();

			try {
				// The body must be written and the stream closed before the response is read.
				// getResponseCode below is what completes the exchange and waits for the server.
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

			BufferedReader reader = null;
			StringBuilder sb = new StringBuilder();
			try {
				int responseCode = conn.getResponseCode();

				// Codes 400 to 499 with a body are read from the error stream. For 5xx,
				// getInputStream throws IOException, so result stays "" and the JSONObject parse in
				// onPostExecute fails into its catch.
				if (responseCode >= 400 && responseCode < 500 && conn.getErrorStream() != null) {
					reader = new BufferedReader(new InputStreamReader(
							conn.getErrorStream()));
				} else {
					reader = new BufferedReader(new InputStreamReader(
							conn.getInputStream()));

				}

				String inputLine;
				while ((inputLine = reader.readLine()) != null) {
					sb.append(inputLine);

				}

				result = sb.toString();
				reader.close();

			} catch (IOException e) {
				pDialog.dismiss();
				e.printStackTrace();
			} finally {
				// The reader is closed again and the connection released whether or not reading
				// succeeded.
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

				Log.i("Response_adlab_review", jsonText);
				JSONObject jobject;
				jobject = new JSONObject(jsonText);
				String status = jobject.getString("status");
				pDialog.dismiss();

				if (status.equals("OK")) {
					String rating = jobject.getString("rating");
					ItemImpl item = new ItemImpl(
							AquaEntertainmentReviewActivity.this);
					item.updaterating(w_id, Integer.parseInt(rating));

					new GetReview().execute();

				}

				else if (status.equals("BAD")) {

				}

			} catch (Exception e) {
				pDialog.dismiss();
				Log.e("GetBearerTokenTask", "Error:" + e.getMessage());
			}

		}
	}

	/**
	 * Posts a new review with the user's details, the trimmed text, the item id and the current
	 * star count. On success it clears the entry, stores the returned rating and reloads the
	 * reviews.
	 */
	protected class SendReview extends AsyncTask<String, String, String> {

		/**
		 * Captured in onPreExecute on the UI thread, because doInBackground runs on a worker
		 * thread and must not read the EditText.
		 */
		private String reviewText;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			reviewText = edit_enter_review.getText().toString().trim();
			// Showing progress dialog
			pDialog.setMessage("Please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(true);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {

			String android_id = Settings.Secure.getString(
					AquaEntertainmentReviewActivity.this.getContentResolver(),
					Settings.Secure.ANDROID_ID);

			URL url = null;
			try {
				url = new URL(Constant.SERVER_URL_NEW_REVIEW);
			} catch (MalformedURLException e) {
				e.printStackTrace();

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

			} catch (IOException e) {
				e.printStackTrace();
			}

			Uri.Builder builder = new Uri.Builder();

			try {
				builder.appendQueryParameter("deviceid", android_id);
				// Always the fixed value "Android".
				builder.appendQueryParameter("dtype", "Android");
				builder.appendQueryParameter(
						"email",
						mediaPrefs.getString("SharedPreferences_Book_Email",
								"").toString());
				builder.appendQueryParameter(
						"mobile",
						mediaPrefs.getString("SharedPreferences_Book_Phone",
								"").toString());

				// The first and last names joined with one space, so when both are missing the
				// name sent is a single space.
				builder.appendQueryParameter(
						"name",
						mediaPrefs.getString("SharedPreferences_Book_First_Name",
								"").toString()
								+ " "
								+ mediaPrefs.getString(
										"SharedPreferences_Book_Last_Name", "")
										.toString());

				builder.appendQueryParameter("review",
						reviewText);
				builder.appendQueryParameter("itemid", "" + w_id);
				// The star count at the time the request is built.
				builder.appendQueryParameter("rating", "" + rating);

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

			} catch (Exception e) {
				e.printStackTrace();
			}

			String result = "";

			BufferedReader reader;
			StringBuilder sb = new StringBuilder();
			try {
				int responseCode = conn.getResponseCode();

				// Codes 400 to 499 with a body are read from the error stream. For 5xx,
				// getInputStream throws IOException and result stays "".
				if (responseCode >= 400 && responseCode < 500 && conn.getErrorStream() != null) {
					reader = new BufferedReader(new InputStreamReader(
							conn.getErrorStream()));
				} else {
					reader = new BufferedReader(new InputStreamReader(
							conn.getInputStream()));

				}

				String inputLine;
				while ((inputLine = reader.readLine()) != null) {
					sb.append(inputLine);

				}

				result = sb.toString();
				reader.close();

			} catch (IOException e) {
				pDialog.dismiss();
				e.printStackTrace();
			}

			return result;
		}

		@Override
		protected void onPostExecute(String jsonText) {
			try {

				Log.i("Response_adlab_review", jsonText);
				JSONObject jobject;
				jobject = new JSONObject(jsonText);
				String status = jobject.getString("status");
				pDialog.dismiss();

				if (status.equals("OK")) {
					String rating = jobject.getString("rating");
					ItemImpl item = new ItemImpl(
							AquaEntertainmentReviewActivity.this);
					item.updaterating(w_id, Integer.parseInt(rating));

					edit_enter_review.setText("");

					// Hidden right away. The refresh that follows also hides it, through
					// SetAdapter, once the new review is in the local table.
					lin_send.setVisibility(View.GONE);

					new GetReview().execute();

				}

				else if (status.equals("BAD")) {
					Toast.makeText(getApplicationContext(),
							"Your review could not be saved. Please try again.",
							Toast.LENGTH_LONG).show();
				}

			} catch (Exception e) {
				pDialog.dismiss();
				Log.e("GetBearerTokenTask", "Error:" + e.getMessage());
				// Parse failures, including the empty result from a failed read, also tell the
				// user the review was not saved.
				Toast.makeText(getApplicationContext(),
						"Your review could not be saved. Please try again.",
						Toast.LENGTH_LONG).show();
			}

		}
	}

	/**
	 * Fetches all reviews for w_id, replaces the local review table with them and shows the list.
	 * It also runs as the follow-up to a successful send or delete.
	 */
	protected class GetReview extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Showing progress dialog
			pDialog.setMessage("Please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(true);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {

			URL url = null;
			try {
				url = new URL(Constant.SERVER_URL_REVIEW);
			} catch (MalformedURLException e) {
				e.printStackTrace();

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

			} catch (IOException e) {
				e.printStackTrace();
			}

			Uri.Builder builder = new Uri.Builder();

			try {
				// The item id is the only parameter of this request.
				builder.appendQueryParameter("itemid", "" + w_id);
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

			} catch (Exception e) {
				e.printStackTrace();
			}

			String result = "";

			BufferedReader reader;
			StringBuilder sb = new StringBuilder();
			try {
				int responseCode = conn.getResponseCode();

				// Codes 400 to 499 with a body are read from the error stream. For 5xx,
				// getInputStream throws IOException and result stays "", which leaves the parsed
				// object empty.
				if (responseCode >= 400 && responseCode < 500 && conn.getErrorStream() != null) {
					reader = new BufferedReader(new InputStreamReader(
							conn.getErrorStream()));
				} else {
					reader = new BufferedReader(new InputStreamReader(
							conn.getInputStream()));

				}

				String inputLine;
				while ((inputLine = reader.readLine()) != null) {
					sb.append(inputLine);

				}

				result = sb.toString();
				reader.close();

			} catch (IOException e) {
				pDialog.dismiss();
				e.printStackTrace();
			}

			return result;
		}

		@Override
		protected void onPostExecute(String jsonText) {
			try {

				Log.i("Response_adlab", jsonText);
				JSONObject jobject = new JSONObject();
				// When the body is not a JSON object, for example the empty result of a failed
				// read, the list is still rebuilt from the rows already stored, and the method
				// returns.
				try {
					jobject = new JSONObject(jsonText);

				} catch (Exception ex) {
					Log.e("GetBearerTokenTask", "Error:" + ex.getMessage());
					SetAdapter();
					pDialog.dismiss();
					return;
				}

				// Each top-level value is one review object, and its key is not used. Every field
				// is read as a string and then parsed: "id", "itemid", "userid" and "rating" to
				// int, and "timetoset" to long. The first constructor argument is always 0.
				Iterator<String> keys_review = jobject.keys();
				ItemReviewImpl reviewdataimpl = new ItemReviewImpl(AquaEntertainmentReviewActivity.this);
				ArrayList<ItemReviewData> reviewDataToBeInserted = new ArrayList<ItemReviewData>();
				while (keys_review.hasNext()) {
					String j = keys_review.next();
					JSONObject jsonObject = jobject.getJSONObject(j);
					String review_id = jsonObject.getString("id");
					String itemid = jsonObject.getString("itemid");
					String user_id = jsonObject.getString("userid");
					String name = jsonObject.getString("name");
					String rating = jsonObject.getString("rating");
					String comment = jsonObject.getString("comment");
					// A missing field or a value that does not parse throws straight to the outer
					// catch. That catch only dismisses the dialog and logs, so the list is not
					// rebuilt.
					String date = jsonObject.getString("timetoset");
					String email = jsonObject.getString("email");

					reviewDataToBeInserted.add(new ItemReviewData(0, Integer
							.parseInt(review_id), Integer.parseInt(itemid), Integer
							.parseInt(user_id), name, Integer
							.parseInt(rating), comment, Long.parseLong(date),
							email));

				}

				// The local table is emptied only once every entry has been read, so afterwards it
				// holds exactly what this response listed. If the body or an entry could not be read,
				// the table keeps its earlier rows.
				reviewdataimpl.deleteAll();
				reviewdataimpl.insertAll(reviewDataToBeInserted);
				// The list is rebuilt only after the new rows are stored, so SetAdapter's count
				// and queries see this reply.
				SetAdapter();
				pDialog.dismiss();

			} catch (Exception e) {
				pDialog.dismiss();
				Log.e("GetBearerTokenTask", "Error:" + e.getMessage());
			}

		}
	}
}
