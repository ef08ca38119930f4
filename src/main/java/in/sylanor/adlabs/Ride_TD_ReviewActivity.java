/*
 * Shows the reviews for one item, lets the signed-in user rate it and post a review, and lets them
 * delete their own. onCreate calls init, which reads the item id and header from the Intent,
 * resets the five stars and starts GetReview when a network is connected; setListener then routes
 * the stars and the send button to onClick. GetReview posts the item id, stores the parsed reviews
 * locally and calls SetAdapter, which fills the list and shows the entry panel only when the
 * stored email has no review for this item. SendReview and DeleteReview post to the server, update
 * the item's rating on an OK status and then rerun GetReview; all three tasks share pDialog and
 * read the user's email from mediaPrefs.
 */
package in.sylanor.adlabs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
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

import in.sylanor.adapter.ReviewAdapter;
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
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class Ride_TD_ReviewActivity extends Activity implements
		InitInterface, View.OnClickListener {

	/**
	 * Title passed in the Intent extra "header"; it is only used to build the analytics screen
	 * label in onCreate.
	 */
	private String header;

	/**
	 * Five star images; onClick gives stars 1..n the rating_r background and the rest rating_g.
	 */
	private ImageView img_start1_enter, img_start2_enter, img_start3_enter,
			img_start4_enter, img_start5_enter;
	/**
	 * Item id from the Intent extra "w_id" (0 if absent); it is sent as "itemid" by all three
	 * tasks and used for the local lookups.
	 */
	int w_id;

	private ListView list;
	private ImageView img_enter;
	private EditText edit_enter_review;

	/**
	 * Static, but reassigned to the "Adlabs" preferences on every init; the stored keys supply the
	 * email, phone and name used for ownership checks and for the request bodies.
	 */
	private static SharedPreferences mediaPrefs = null;

	public List<ItemReviewData> itemData;
	ReviewAdapter adapterReview;

	/**
	 * One progress dialog shared by GetReview, SendReview and DeleteReview; each shows it in
	 * onPreExecute and dismisses it in onPostExecute.
	 */
	ProgressDialog pDialog;

	private ProgressDialog dialog = null;
	/**
	 * Chosen star count; 0 means none has been picked yet, and onClick refuses to send while it is
	 * 0.
	 */
	int rating = 0;

	/**
	 * Review entry panel; it stays GONE until SetAdapter finds no stored review by this user for
	 * the item, so if init skips GetReview for lack of network it never appears.
	 */
	private LinearLayout lin_send;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_td_reviews);
		init();
		setListener();

		Util.anaylic(this, Constant.Analyticas_Activity,
				Constant.Analyticas_name_imagica + header + " - Reviews");

		// A long press offers deletion only on a row whose email matches the stored email;
		// returning true consumes the press even when no dialog opens.
		list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int pos, long id) {

				Log.v("long clicked", "pos: " + pos);
				ItemReviewData review = (ItemReviewData) parent
						.getItemAtPosition(pos);
				String email = review.getEmail();

				// Only the user's own review can be deleted
				if (email
						.equals(mediaPrefs.getString(
								"SharedPreferences_Book_Email", "").toString())) {
					showDialogfordelete();
				}

				return true;
			}

		});

	}

	@Override
	public void init() {

		// Both extras must be read before GetReview starts, because the task posts w_id.
		w_id = getIntent().getIntExtra("w_id", 0);
		header = getIntent().getStringExtra("header");
		
		pDialog = new ProgressDialog(this);
		dialog = new ProgressDialog(this);

		mediaPrefs = getSharedPreferences("Adlabs", MODE_PRIVATE);

		img_start1_enter = (ImageView) findViewById(R.id.img_start1_enter);
		img_start2_enter = (ImageView) findViewById(R.id.img_start2_enter);
		img_start3_enter = (ImageView) findViewById(R.id.img_start3_enter);
		img_start4_enter = (ImageView) findViewById(R.id.img_start4_enter);
		img_start5_enter = (ImageView) findViewById(R.id.img_start5_enter);

		// All stars start with the unselected rating_g background, matching rating = 0.
		img_start1_enter.setBackgroundResource(R.drawable.rating_g);
		img_start2_enter.setBackgroundResource(R.drawable.rating_g);
		img_start3_enter.setBackgroundResource(R.drawable.rating_g);
		img_start4_enter.setBackgroundResource(R.drawable.rating_g);
		img_start5_enter.setBackgroundResource(R.drawable.rating_g);

		lin_send = (LinearLayout) findViewById(R.id.lin_send);
		edit_enter_review = (EditText) findViewById(R.id.edit_enter_review);

		img_enter = (ImageView) findViewById(R.id.img_enter);

		lin_send.setVisibility(View.GONE);

		list = (ListView) findViewById(R.id.list);

		final ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Activity.CONNECTIVITY_SERVICE);

		// GetReview runs only with a connected active network; otherwise no fetch happens and
		// SetAdapter is never called from here, so the list stays empty.
		if (connMgr.getActiveNetworkInfo() != null
				&& connMgr.getActiveNetworkInfo().isAvailable()
				&& connMgr.getActiveNetworkInfo().isConnected()) {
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

	@Override
	public void onClick(View v) {
		// Each star case sets rating to its position and repaints all five stars, so tapping star
		// 3 gives rating 3 with stars 1 to 3 on rating_r and stars 4 and 5 on rating_g, whatever
		// was picked before.
		switch (v.getId()) {
		case R.id.img_start1_enter:
			rating = 1;
			img_start1_enter.setBackgroundResource(R.drawable.rating_r);
			img_start2_enter.setBackgroundResource(R.drawable.rating_g);
			img_start3_enter.setBackgroundResource(R.drawable.rating_g);
			img_start4_enter.setBackgroundResource(R.drawable.rating_g);
			img_start5_enter.setBackgroundResource(R.drawable.rating_g);
			break;

		case R.id.img_start2_enter:
			rating = 2;
			img_start1_enter.setBackgroundResource(R.drawable.rating_r);
			img_start2_enter.setBackgroundResource(R.drawable.rating_r);
			img_start3_enter.setBackgroundResource(R.drawable.rating_g);
			img_start4_enter.setBackgroundResource(R.drawable.rating_g);
			img_start5_enter.setBackgroundResource(R.drawable.rating_g);
			break;
		case R.id.img_start3_enter:
			rating = 3;
			img_start1_enter.setBackgroundResource(R.drawable.rating_r);
			img_start2_enter.setBackgroundResource(R.drawable.rating_r);
			img_start3_enter.setBackgroundResource(R.drawable.rating_r);
			img_start4_enter.setBackgroundResource(R.drawable.rating_g);
			img_start5_enter.setBackgroundResource(R.drawable.rating_g);
			break;
		case R.id.img_start4_enter:
			rating = 4;
			img_start1_enter.setBackgroundResource(R.drawable.rating_r);
			img_start2_enter.setBackgroundResource(R.drawable.rating_r);
			img_start3_enter.setBackgroundResource(R.drawable.rating_r);
			img_start4_enter.setBackgroundResource(R.drawable.rating_r);
			img_start5_enter.setBackgroundResource(R.drawable.rating_g);
			break;
		case R.id.img_start5_enter:
			rating = 5;
			img_start1_enter.setBackgroundResource(R.drawable.rating_r);
			img_start2_enter.setBackgroundResource(R.drawable.rating_r);
			img_start3_enter.setBackgroundResource(R.drawable.rating_r);
			img_start4_enter.setBackgroundResource(R.drawable.rating_r);
			img_start5_enter.setBackgroundResource(R.drawable.rating_r);
			break;
		// Sending needs a live connection, non-empty review text and a star rating; a missing
		// field shows the Constant.Review_Dialog error instead of starting SendReview.
		case R.id.img_enter:
			boolean isNetAvailable = UtilityService
					.checkInternetConnection(getApplicationContext());
			if (isNetAvailable == false) {
				Toast.makeText(getApplicationContext(),
						R.string.internet_connection_unavailable,
						Toast.LENGTH_LONG).show();
			} else {

				if ((edit_enter_review.getText().toString().length() > 0)
						&& rating > 0) {
					Util.hideSoftKeyboard(this);
					new SendReview().execute();
				} else {
					Util.show_error_dialog(this, Constant.Review_Dialog);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Called on the UI thread after GetReview finishes, whether the server data was stored or the
	 * response could not be parsed, so the list always comes from the local store.
	 */
	public void SetAdapter() {

		ItemReviewImpl allimpl = new ItemReviewImpl(
				getApplicationContext());

		// A non-zero count of reviews stored under this email for w_id hides the entry panel,
		// which keeps a user at one review per item on this screen.
		int count = allimpl
				.getCountEmail(
						w_id,
						mediaPrefs.getString("SharedPreferences_Book_Email", "")
								.toString());

		if (count > 0) {
			lin_send.setVisibility(View.GONE);
		} else {
			lin_send.setVisibility(View.VISIBLE);
		}

		itemData = allimpl.getAll_Review(w_id,
				mediaPrefs.getString("SharedPreferences_Book_Email", "")
						.toString());

		// The user's own reviews from getMy_Review are appended after the getAll_Review results,
		// so they show at the end of the list.
		List<ItemReviewData> my_data = allimpl.getMy_Review(w_id,
				mediaPrefs.getString("SharedPreferences_Book_Email", "")
						.toString());
		itemData.addAll(my_data);

		adapterReview = new ReviewAdapter(getApplicationContext(), itemData);
		adapterReview.notifyDataSetChanged();

		list.setAdapter(adapterReview);

	}

	/**
	 * Fetches the reviews for w_id from Constant.SERVER_URL_REVIEW and replaces the stored reviews
	 * with them before redrawing the list.
	 */
	protected class GetReview extends AsyncTask<String, String, String> {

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
				url = new URL(Constant.SERVER_URL_REVIEW);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}

			HttpURLConnection conn = null;

			try {
				conn = (HttpURLConnection) url.openConnection();

				// Read and connect timeouts are 240 * 1000 = 240000 ms, four minutes each.
				conn.setReadTimeout(240 * 1000);
				conn.setConnectTimeout(240 * 1000);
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

				// The form body holds only the item id; for w_id 42 getEncodedQuery gives
				// "itemid=42", which is written as the POST body in UTF-8.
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
			String inputLine;
			StringBuilder sb = new StringBuilder();

			try {
				int responseCode = conn.getResponseCode();
				BufferedReader reader;
				// Client errors carry their body on the error stream
				if (responseCode >= 400 && responseCode < 500 && conn.getErrorStream() != null) {
					reader = new BufferedReader(new InputStreamReader(
							conn.getErrorStream()));
				} else {
					reader = new BufferedReader(new InputStreamReader(
							conn.getInputStream()));
				}
				// readLine drops the line breaks, so a multi-line JSON reply is joined into one
				// string, which JSONObject still parses.
				while ((inputLine = reader.readLine()) != null) {
					sb.append(inputLine);
				}
				result = sb.toString();

				reader.close();
			} catch (IOException e) {
				pDialog.dismiss();
				e.printStackTrace();
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
			return result;
		}

		@Override
		protected void onPostExecute(String jsonText) {

			try {
				Log.i("Response_adlab", jsonText);

				JSONObject jobject = new JSONObject();
				try {
					// An empty or non-JSON reply falls back to SetAdapter, which shows whatever
					// reviews are already stored.
					jobject = new JSONObject(jsonText);

				} catch (Exception e) {
					SetAdapter();
					pDialog.dismiss();
					return;
				}

				// The reply is an object whose values are review objects; the keys themselves are
				// ignored and only each value's fields are read.
				Iterator<String> keys_review = jobject.keys();

				ItemReviewImpl reviewdataimpl = new ItemReviewImpl(Ride_TD_ReviewActivity.this);
				ArrayList<ItemReviewData> reviewDataToBeInserted = new ArrayList<>();

				while (keys_review.hasNext()) {

					String j = keys_review.next();

					JSONObject jsonObject = jobject.getJSONObject(j);

					// This local w_id is the review's own "id" and shadows the item id field
					// inside the loop.
					String w_id = jsonObject.getString("id");
					String itemid = jsonObject.getString("itemid");
					String user_id = jsonObject.getString("userid");
					String name = jsonObject.getString("name");
					String rating = jsonObject.getString("rating");
					String comment = jsonObject.getString("comment");
					String date = jsonObject.getString("timetoset");
					String email = jsonObject.getString("email");
					// Numeric fields arrive as strings and are parsed here; a non-numeric id,
					// itemid, userid, rating or timetoset throws, which jumps to the outer catch.
					reviewDataToBeInserted.add(new ItemReviewData(0, Integer.parseInt(w_id), Integer.parseInt(itemid), Integer.parseInt(user_id), name, Integer.parseInt(rating), comment,
							Long.parseLong(date), email));

				}

				// The whole list is parsed before deleteAll and insertAll run, so a bad entry
				// anywhere in the reply leaves the stored reviews untouched.
				reviewdataimpl.deleteAll();
				reviewdataimpl.insertAll(reviewDataToBeInserted);
				SetAdapter();

				pDialog.dismiss();
			} catch (Exception e) {
				pDialog.dismiss();
				Log.e("GetBearerTokenTask", "Error:" + e.getMessage());
			}

		}
	}

	/**
	 * Posts the user's review and rating for w_id to Constant.SERVER_URL_NEW_REVIEW and, on an OK
	 * status, reloads the reviews through GetReview.
	 */
	protected class SendReview extends AsyncTask<String, String, String> {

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
				url = new URL(Constant.SERVER_URL_NEW_REVIEW);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}

			HttpURLConnection conn = null;

			try {
				conn = (HttpURLConnection) url.openConnection();

				conn.setReadTimeout(240 * 1000);
				conn.setConnectTimeout(240 * 1000);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded");
				conn.setDoInput(true);
				conn.setDoOutput(true);
			} catch (IOException e) {
				e.printStackTrace();
			}

			Uri.Builder builder = new Uri.Builder();

			// The device's ANDROID_ID from Settings.Secure is sent as "deviceid" together with the
			// fixed "dtype" value.
			String android_id = Settings.Secure.getString(Ride_TD_ReviewActivity.this.getContentResolver(),
					Settings.Secure.ANDROID_ID);

			try {
				builder.appendQueryParameter("deviceid", android_id);
				builder.appendQueryParameter("dtype", "Android");

				builder.appendQueryParameter("email", mediaPrefs.getString("SharedPreferences_Book_Email", "").toString());

				builder.appendQueryParameter("mobile",mediaPrefs.getString("SharedPreferences_Book_Phone", "").toString());

				// Name is first name, a space, then last name; with neither stored it is a single
				// space.
				builder.appendQueryParameter("name", mediaPrefs.getString("SharedPreferences_Book_First_Name","").toString()
						+ " "
						+ mediaPrefs.getString("SharedPreferences_Book_Last_Name","").toString());

				// The review text is sent trimmed, and the rating is the star count chosen in
				// onClick.
				builder.appendQueryParameter("review", edit_enter_review.getText().toString().trim());

				builder.appendQueryParameter("itemid", "" + w_id);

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
			String inputLine;
			StringBuilder sb = new StringBuilder();

			try {
				int responseCode = conn.getResponseCode();
				BufferedReader reader;
				if (responseCode >= 400 && responseCode < 500 && conn.getErrorStream() != null) {
					reader = new BufferedReader(new InputStreamReader(
							conn.getErrorStream()));
				} else {
					reader = new BufferedReader(new InputStreamReader(
							conn.getInputStream()));
				}
				while ((inputLine = reader.readLine()) != null) {
					sb.append(inputLine);
				}
				result = sb.toString();
				reader.close();

			} catch (IOException e) {
				pDialog.dismiss();
				e.printStackTrace();
			} finally {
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

				JSONObject jobject = new JSONObject(jsonText);

				// Only a reply whose "status" is "OK" counts as posted; any other status, an empty
				// reply or a parse error shows the same retry toast.
				String status = jobject.getString("status");

				if (status.equals("OK")) {

					// The reply's "rating" becomes the item's stored rating through
					// ItemImpl.updaterating; here w_id is the item id field.
					String rating = jobject.getString("rating");

					ItemImpl item = new ItemImpl(Ride_TD_ReviewActivity.this);
					item.updaterating(w_id, Integer.parseInt(rating));

					edit_enter_review.setText("");
					// Hiding the panel right away stops a second send while GetReview runs;
					// SetAdapter then keeps it hidden once the new review is stored.
					lin_send.setVisibility(View.GONE);
					edit_enter_review.setText("");
					pDialog.dismiss();
					// The method returns here so the dialog is not dismissed twice and the
					// reload's own dialog handling takes over.
					new GetReview().execute();
					return;

				} else {
					Toast.makeText(getApplicationContext(),
							"Your review could not be posted. Please try again.",
							Toast.LENGTH_LONG).show();
				}
				pDialog.dismiss();
			} catch (Exception e) {
				pDialog.dismiss();
				Log.e("GetBearerTokenTask", "Error:" + e.getMessage());
				Toast.makeText(getApplicationContext(),
						"Your review could not be posted. Please try again.",
						Toast.LENGTH_LONG).show();
			}

		}
	}

	/**
	 * Asks Constant.SERVER_URL_DELETE_REVIEW to delete the review for w_id; started only from the
	 * confirmation dialog in showDialogfordelete.
	 */
	protected class DeleteReview extends AsyncTask<String, String, String> {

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
				url = new URL(Constant.SERVER_URL_DELETE_REVIEW);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}

			HttpURLConnection conn = null;

			try {
				conn = (HttpURLConnection) url.openConnection();

				conn.setReadTimeout(240 * 1000);
				conn.setConnectTimeout(240 * 1000);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded");
				conn.setDoInput(true);
				conn.setDoOutput(true);
			} catch (IOException e) {
				e.printStackTrace();
			}

			Uri.Builder builder = new Uri.Builder();

			String android_id = Settings.Secure.getString(Ride_TD_ReviewActivity.this.getContentResolver(),
					Settings.Secure.ANDROID_ID);

			try {

				// The request names the review only by device id, stored email and item id; the
				// long-pressed row itself is not sent.
				builder.appendQueryParameter("deviceid", android_id);

				Log.v("Response_adlab_review", mediaPrefs.getString("SharedPreferences_Book_Email", "")
								.toString()+w_id);
				builder.appendQueryParameter("email", mediaPrefs.getString("SharedPreferences_Book_Email", "")
						.toString());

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
			String inputLine;
			StringBuilder sb = new StringBuilder();

			try {
				int responseCode = conn.getResponseCode();
				BufferedReader reader;
				if (responseCode >= 400 && responseCode < 500 && conn.getErrorStream() != null) {
					reader = new BufferedReader(new InputStreamReader(
							conn.getErrorStream()));
				} else {
					reader = new BufferedReader(new InputStreamReader(
							conn.getInputStream()));
				}
				while ((inputLine = reader.readLine()) != null) {
					sb.append(inputLine);
				}
				result = sb.toString();
				reader.close();

			} catch (IOException e) {
				pDialog.dismiss();
				e.printStackTrace();
			} finally {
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

				JSONObject jobject = new JSONObject(jsonText);

				String status = jobject.getString("status");

				// On an OK status the item's stored rating is replaced by the reply's "rating" and
				// the reviews are fetched again; any other status only dismisses the dialog.
				if (status.equals("OK")) {

					String rating = jobject.getString("rating");

					ItemImpl item = new ItemImpl(Ride_TD_ReviewActivity.this);
					item.updaterating(w_id, Integer.parseInt(rating));

					pDialog.dismiss();
					new GetReview().execute();
					return;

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
	 * The confirmation cannot be dismissed by back or an outside tap, so the user must press Ok,
	 * which starts DeleteReview, or Cancel, which just closes it.
	 */
	private void showDialogfordelete() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(Constant.Delete_Review_String).setCancelable(false)
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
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

}
