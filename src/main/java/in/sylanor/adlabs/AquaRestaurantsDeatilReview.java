/*
 * Shows the reviews for one item, whose id arrives as the intent extra "w_id", and lets the user
 * rate it, post a review, or delete their own review. Three AsyncTasks send form-encoded POSTs.
 * GetReview fetches the item's reviews, replaces the local review table through ItemReviewImpl,
 * then calls SetAdapter, which rebuilds the list and the entry form from that table. SendReview
 * and DeleteReview, on an "OK" status, store the returned rating through ItemImpl and then start
 * GetReview. All three tasks share one pDialog, the stored user email in mediaPrefs, and w_id.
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
import android.provider.Settings.Secure;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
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

public class AquaRestaurantsDeatilReview extends Activity implements
		InitInterface, OnClickListener {
	private ListView list;
	private ProgressDialog dialog = null;
	/**
	 * The five star images. Choosing star n colours stars 1..n with rating_b and the rest with
	 * rating_g.
	 */
	private ImageView img_start1_enter, img_start2_enter, img_start3_enter,
			img_start4_enter, img_start5_enter;
	private EditText edit_enter_review;
	private ImageView img_enter;
	private LinearLayout lin_send;
	/**
	 * Holds 0 until a star is tapped, then 1 to 5; onClick refuses to post while it is 0.
	 */
	int rating = 0;
	AquaReviewAdapter adapterReview;
	ProgressDialog pDialog;
	/**
	 * Assigned in init from the "Adlabs" preferences. The key "SharedPreferences_Book_Email"
	 * identifies the current user for ownership checks, the local queries and every request, and
	 * reads as "" when absent.
	 */
	private static SharedPreferences mediaPrefs = null;
	/**
	 * Rebuilt on each SetAdapter call from the local table, with the current user's reviews placed
	 * ahead of the others.
	 */
	public List<ItemReviewData> itemData;
	/**
	 * Item id from the intent, or 0 when the extra is missing; it is sent as "itemid" in all three
	 * requests and keys the local queries.
	 */
	int w_id;
	/**
	 * Null when the intent has no "header" extra; string concatenation then puts "null" into the
	 * analytics name.
	 */
	private String header;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.restaurants_detail_review_aqua);
		// init must run before setListener, because setListener uses the views that init finds. It
		// must also precede the analytics call, because header is only read in init.
		init();
		setListener();
		Util.anaylic(AquaRestaurantsDeatilReview.this,
				Constant.Analyticas_Activity,
				Constant.Analyticas_name_aquamagica + header + " - Restaurant reviews");
		list.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int pos, long id) {
				Log.v("long clicked", "pos: " + pos);
				ItemReviewData review = (ItemReviewData) parent
						.getItemAtPosition(pos);
				String email = review.getEmail();

				// only the user's own review can be deleted
				if (email.equals(mediaPrefs.getString(
						"SharedPreferences_Book_Email", "").toString())) {
					// The tapped row is not passed on. DeleteReview names the review only by
					// device id, stored email and item id.
					showDialogfordelete();

				}
				// Returning true consumes the long press.
				return true;
			}
		});

	}

	@Override
	public void init() {
		// This one dialog is shown and dismissed by all three tasks; each task's onPreExecute
		// resets its message and shows it again.
		pDialog = new ProgressDialog(
				AquaRestaurantsDeatilReview.this);
		dialog = new ProgressDialog(AquaRestaurantsDeatilReview.this);
		w_id = getIntent().getIntExtra("w_id", 0);
		header=getIntent().getStringExtra("header");
		mediaPrefs = getSharedPreferences("Adlabs",
				Context.MODE_PRIVATE);

		img_start1_enter = (ImageView) findViewById(R.id.img_start1_enter);
		img_start2_enter = (ImageView) findViewById(R.id.img_start2_enter);
		img_start3_enter = (ImageView) findViewById(R.id.img_start3_enter);
		img_start4_enter = (ImageView) findViewById(R.id.img_start4_enter);
		img_start5_enter = (ImageView) findViewById(R.id.img_start5_enter);

		// Every star starts grey to match rating = 0.
		img_start1_enter.setBackgroundResource(R.drawable.rating_g);
		img_start2_enter.setBackgroundResource(R.drawable.rating_g);
		img_start3_enter.setBackgroundResource(R.drawable.rating_g);
		img_start4_enter.setBackgroundResource(R.drawable.rating_g);
		img_start5_enter.setBackgroundResource(R.drawable.rating_g);

		lin_send = (LinearLayout) findViewById(R.id.lin_send);
		edit_enter_review = (EditText) findViewById(R.id.edit_enter_review);
		img_enter = (ImageView) findViewById(R.id.img_enter);
		list = (ListView) findViewById(R.id.list);
		// Only SetAdapter can reveal the form, and only GetReview calls SetAdapter. When offline
		// at start, the form stays hidden and the list gets no adapter.
		lin_send.setVisibility(View.GONE);
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		// getActiveNetworkInfo returns null when there is no active network, so the null test must
		// come first.
		if (cm.getActiveNetworkInfo() != null
				&& cm.getActiveNetworkInfo().isAvailable()
				&& cm.getActiveNetworkInfo().isConnected()) {
			new GetReview().execute();

		}
	}

	@Override
	public void setListener() {
		img_start1_enter.setOnClickListener(AquaRestaurantsDeatilReview.this);
		img_start2_enter.setOnClickListener(AquaRestaurantsDeatilReview.this);
		img_start3_enter.setOnClickListener(AquaRestaurantsDeatilReview.this);
		img_start4_enter.setOnClickListener(AquaRestaurantsDeatilReview.this);
		img_start5_enter.setOnClickListener(AquaRestaurantsDeatilReview.this);
		img_enter.setOnClickListener(AquaRestaurantsDeatilReview.this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_enter:
			boolean isNetAvailable = UtilityService
					.checkInternetConnection(getApplicationContext());
			if (!isNetAvailable) {

				Toast.makeText(getApplicationContext(),
						R.string.internet_connection_unavailable,
						Toast.LENGTH_LONG).show();
			} else {

				// The length check uses the untrimmed text, so whitespace-only input passes here.
				// SendReview then trims it and sends "".
				if (edit_enter_review.getText().toString().length() > 0
						&& rating > 0) {
					Util.hideSoftKeyboard(AquaRestaurantsDeatilReview.this);
					new SendReview().execute();
				} else {
					Util.show_error_dialog(AquaRestaurantsDeatilReview.this,
							Constant.Review_Dialog);
				}

			}
			break;
		// Each star case sets rating to its position and recolours all five images. For example,
		// tapping star 3 gives rating 3 and stars 1 to 3 with rating_b.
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

		}

	}

	/**
	 * Reads only the local table, not the network, and runs on the UI thread. For example, if
	 * getAll_Review yields [A, B] and getMy_Review yields [M], the combined list [A, B, M] is
	 * reversed to [M, B, A], so the user's own reviews lead.
	 */
	public void SetAdapter() {

		ItemReviewImpl allimpl = new ItemReviewImpl(getApplicationContext());

		// hide the entry form once the user has already reviewed this item
		int count = allimpl.getCountEmail(w_id, mediaPrefs.getString(
				"SharedPreferences_Book_Email", "").toString());
		if (count > 0) {
			lin_send.setVisibility(View.GONE);
		} else {
			lin_send.setVisibility(View.VISIBLE);
		}
		
		
		itemData = allimpl.getAll_Review(w_id, mediaPrefs.getString(
				"SharedPreferences_Book_Email", "").toString());
		
		List<ItemReviewData> my_data = allimpl.getMy_Review(w_id, mediaPrefs
				.getString("SharedPreferences_Book_Email", "").toString());

		itemData.addAll(my_data);

		Collections.reverse(itemData);
		
		
		// A new adapter replaces any previous one on each call, so the list always shows the
		// latest table contents.
		adapterReview = new AquaReviewAdapter(getApplicationContext(), itemData);
		list.setAdapter(adapterReview);

		
	}

	/**
	 * Asks for confirmation before deleting. setCancelable(false) means only Ok or Cancel closes
	 * it; Ok starts DeleteReview.
	 */
	private void showDialogfordelete() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setMessage(Constant.Delete_Review_String).setCancelable(false)
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						new DeleteReview().execute();

						return;
					}
				});
		builder.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
		final AlertDialog alert = builder.create();

		alert.show();

	}

	/**
	 * Posts deviceid, email and itemid to the delete endpoint. On an "OK" reply it saves the
	 * returned rating and refreshes the reviews.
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
			// ANDROID_ID is a device-specific string and is sent as "deviceid".
			String android_id = Secure.getString(getContentResolver(),
					Secure.ANDROID_ID);
			URL url = null;
			try {

				url = new URL(Constant.SERVER_URL_DELETE_REVIEW);
			} catch (MalformedURLException e) {

				e.printStackTrace();
			}

			HttpURLConnection conn = null;
			try {
				conn = (HttpURLConnection) url.openConnection();
				// 4 * 60000 ms = 240000 ms, so both the connect and read timeouts are four
				// minutes.
				conn.setReadTimeout(4 * 60000);
				conn.setConnectTimeout(4 * 60000);
				conn.setRequestMethod("POST");

				conn.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded");

				conn.setDoInput(true);
				// setDoOutput(true) is needed before getOutputStream can be used to write the POST
				// body.
				conn.setDoOutput(true);

			} catch (IOException e) {

				e.printStackTrace();
			}

			// Uri.Builder serves only to percent-encode the form fields. getEncodedQuery yields a
			// body such as "deviceid=...&email=...&itemid=5", matching the declared content type.
			Uri.Builder builder = new Uri.Builder();
			try {

				builder.appendQueryParameter("deviceid", android_id);

				builder.appendQueryParameter("email", mediaPrefs.getString(
						"SharedPreferences_Book_Email", "").toString());
				builder.appendQueryParameter("itemid", w_id + "");

			} catch (Exception e1) {

				e1.printStackTrace();
			}
			String query = builder.build().getEncodedQuery();

			try {

				// getOutputStream opens the connection itself, so the later connect() call has
				// nothing left to do.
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

			// Pull data from server
			StringBuilder sb = new StringBuilder();
			String output;
			try {

				int responseCode = conn.getResponseCode();

				// Only statuses 400 to 499 read the error body when there is one. Every other
				// status goes through getInputStream; if that throws, result stays empty and the
				// JSON parse in onPostExecute fails.
				if (responseCode >= 400 && responseCode < 500 && conn.getErrorStream() != null) {

					reader = new BufferedReader(new InputStreamReader(
							conn.getErrorStream()));

				} else {

					reader = new BufferedReader(new InputStreamReader(
							conn.getInputStream()));
				}

				while ((output = reader.readLine()) != null) {
					sb.append(output);

				}
				result = sb.toString();

				reader.close();

			} catch (IOException e) {

				pDialog.dismiss();
				e.printStackTrace();
			}

			// Returns "" when reading the response failed.
			return result;
		}

		@Override
		protected void onPostExecute(String jsonText) {
			JSONObject jobject = null;
			try {
				Log.i("Response_adlab_review", jsonText);

				jobject = new JSONObject(jsonText);

				// A missing "status" or "rating" key, or a rating that is not an integer, throws
				// into the catch below, which only logs.
				String status = jobject.getString("status");

				if (status.equals("OK")) {

					String rating = jobject.getString("rating");
					ItemImpl item = new ItemImpl( AquaRestaurantsDeatilReview.this);
					item.updaterating(w_id, Integer.parseInt(rating));
			
					// The dialog is dismissed before GetReview starts, and GetReview shows it
					// again. The return skips the dismiss further down.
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
	 * Posts the device id, the device type, the stored email, phone and name, the trimmed review
	 * text, the item id and the chosen rating to the new-review endpoint.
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
			String android_id = Secure.getString(getContentResolver(),
					Secure.ANDROID_ID);
			URL url = null;
			try {

				url = new URL(Constant.SERVER_URL_NEW_REVIEW);
			} catch (MalformedURLException e) {

				e.printStackTrace();
			}

			HttpURLConnection conn = null;
			try {
				conn = (HttpURLConnection) url.openConnection();
				conn.setReadTimeout(4 * 60000);
				conn.setConnectTimeout(4 * 60000);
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
				builder.appendQueryParameter("dtype", "Android");
				builder.appendQueryParameter("email", mediaPrefs.getString(
						"SharedPreferences_Book_Email", "").toString());
				builder.appendQueryParameter("mobile", mediaPrefs.getString(
						"SharedPreferences_Book_Phone", "").toString());
				// The name is first name, a space, then last name; with neither stored it is a
				// single space.
				builder.appendQueryParameter(
						"name",
						mediaPrefs
								.getString("SharedPreferences_Book_First_Name",
										"").toString()
								+ " "
								+ mediaPrefs.getString(
										"SharedPreferences_Book_Last_Name", "")
										.toString());
				builder.appendQueryParameter("review", edit_enter_review
						.getText().toString().trim());
				builder.appendQueryParameter("itemid", w_id + "");
				// rating is sent as its decimal string, "1" to "5".
				builder.appendQueryParameter("rating", rating + "");
			} catch (Exception e1) {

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

			} catch (Exception e) {
				e.printStackTrace();
			}

			String result = "";
			BufferedReader reader = null;

			// Pull data from server
			StringBuilder sb = new StringBuilder();
			String output;
			try {

				int responseCode = conn.getResponseCode();

				if (responseCode >= 400 && responseCode < 500 && conn.getErrorStream() != null) {

					reader = new BufferedReader(new InputStreamReader(
							conn.getErrorStream()));

				} else {

					reader = new BufferedReader(new InputStreamReader(
							conn.getInputStream()));
				}

				while ((output = reader.readLine()) != null) {
					sb.append(output);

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
			JSONObject jobject = null;
			try {
				Log.i("Response_adlab_review", jsonText);

				jobject = new JSONObject(jsonText);

				String status = jobject.getString("status");

				if (status.equals("OK")) {
					String rating = jobject.getString("rating");

					ItemImpl item = new ItemImpl( AquaRestaurantsDeatilReview.this);
					item.updaterating(w_id, Integer.parseInt(rating));
			
					// Clears the text and hides the form at once. The GetReview started below
					// later calls SetAdapter, which sets the form's visibility again from the
					// refreshed table.
					edit_enter_review.setText("");
					lin_send.setVisibility(View.GONE);
					pDialog.dismiss();
					new GetReview().execute();
					return;
				} else {
					// Any status other than "OK" gets the same message as a parse failure in the
					// catch below.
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
	 * Posts only the item id, expects a JSON object of reviews keyed by arbitrary names, and
	 * replaces the local review table with them.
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
				conn.setReadTimeout(4 * 60000);
				conn.setConnectTimeout(4 * 60000);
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

				
				builder.appendQueryParameter("itemid", w_id + "");

			} catch (Exception e1) {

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

			} catch (Exception e) {
				e.printStackTrace();
			}

			String result = "";
			BufferedReader reader = null;

			// Pull data from server
			StringBuilder sb = new StringBuilder();
			String output;
			try {

				int responseCode = conn.getResponseCode();

				// Same status split as in DeleteReview. Here an empty result keeps the cached
				// reviews.
				if (responseCode >= 400 && responseCode < 500 && conn.getErrorStream() != null) {

					reader = new BufferedReader(new InputStreamReader(
							conn.getErrorStream()));

				} else {

					reader = new BufferedReader(new InputStreamReader(
							conn.getInputStream()));
				}

				while ((output = reader.readLine()) != null) {
					sb.append(output);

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
			// Starts as an empty object. An empty but valid response "{}" therefore passes the
			// loop with no entries.
			JSONObject jobject = new JSONObject();
			
			try {
				Log.i("Response_adlab", jsonText);

				// an unparsable response keeps the cached reviews
				try {
					jobject = new JSONObject(jsonText);
				} catch (Exception e) {
					SetAdapter();
					pDialog.dismiss();
					return;
				}

				// Each key maps to one review object. Its "id", "itemid", "userid", "rating" and
				// "timetoset" fields must parse as numbers.
				Iterator<String> keys_review = jobject.keys();

				ItemReviewImpl reviewdataimpl = new ItemReviewImpl(
						AquaRestaurantsDeatilReview.this);

				ArrayList<ItemReviewData> reviewDataToBeInserted = new ArrayList<ItemReviewData>();
				while (keys_review.hasNext()) {
					final String key = keys_review.next();
					// loop to get the dynamic key
					JSONObject jsonObject = jobject.getJSONObject(key);
					String review_id = jsonObject.getString("id");
					String itemid = jsonObject.getString("itemid");
					String user_id = jsonObject.getString("userid");
					String name = jsonObject.getString("name");
					String rating = jsonObject.getString("rating");
					String comment = jsonObject.getString("comment");
					String date = jsonObject.getString("timetoset");
					String email = jsonObject.getString("email");
					// The first constructor argument is always 0; the server's own id goes in the
					// second. A non-numeric field throws a NumberFormatException before deleteAll,
					// so SetAdapter is skipped and the list and form stay as they were.
					reviewDataToBeInserted.add(new ItemReviewData(0, Integer
							.parseInt(review_id), Integer.parseInt(itemid), Integer
							.parseInt(user_id), name, Integer.parseInt(rating),
							comment, Long.parseLong(date), email));

				}
				// SetAdapter reads the rows back from the table rather than using this list.
				// The local review table is emptied only after every entry is read, so after each
				// fetch it holds only what this response yielded. If any entry throws, the table keeps
				// its earlier rows.
				reviewdataimpl.deleteAll();
				// With "{}" as the response, the table is emptied and nothing is inserted, so
				// SetAdapter shows an empty list and reveals the form.
				reviewdataimpl.insertAll(reviewDataToBeInserted);
				SetAdapter();
				pDialog.dismiss();

			} catch (Exception e) {

				pDialog.dismiss();
				// Errors reaching this catch are only logged; the user sees no message.
				Log.e("GetBearerTokenTask", "Error:" + e.getMessage());
			}

		}

	}
}
