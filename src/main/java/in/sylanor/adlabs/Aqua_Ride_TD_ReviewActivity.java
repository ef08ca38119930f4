/*
 * Shows the reviews for one item, whose id and title come from the launching Intent, and lets the
 * signed-in user rate it, post a review and delete their own. GetReview fetches the item's reviews
 * from the server, replaces the local review store through ItemReviewImpl, then calls SetAdapter,
 * which rebuilds the list from that store. SendReview and DeleteReview post to the server, save
 * the returned rating through ItemImpl when the status is "OK", and then start GetReview again so
 * the list and input row catch up. The email saved in the "Adlabs" shared preferences links these
 * steps: it decides whether the input row shows, which rows can be long-pressed to delete, and it
 * is sent with each post. All three tasks share the one pDialog progress dialog.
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

/**
 * Acts as the click listener for the five rating stars and the send button, and through
 * InitInterface splits setup into init and setListener.
 */
public class Aqua_Ride_TD_ReviewActivity extends Activity implements InitInterface, View.OnClickListener {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_td_reviews_aqua);
		// setListener attaches listeners to views that init looks up, so init must run first.
		init();
		setListener();
		// header is read from the Intent in init, so this call has to come after it; if the extra
		// is missing, string concatenation puts "null" in the label.
		Util.anaylic(this, Constant.Analyticas_Activity, Constant.Analyticas_name_aquamagica + header + " - Reviews");


		list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int pos, long id) {
				// Only the author of a review may delete it
				Log.v("long clicked","pos: " + pos);
				// The row comes from the adapter's list, which is itemData after SetAdapter
				// reversed it.
				ItemReviewData review=(ItemReviewData)parent.getItemAtPosition(pos);

				String email=review.getEmail();
				// The stored email defaults to "" when none is saved; the comparison is exact and
				// case-sensitive.
				if(email.equals(mediaPrefs.getString("SharedPreferences_Book_Email","").toString())) {
					showDialogfordelete();
				}

				// Returning true consumes the long press even when no dialog opens, so no normal
				// item click follows it.
				return true;
			}
		});

	}
	private ProgressDialog dialog = null;

	@Override
	public void init() {
		dialog = new ProgressDialog(this);
		// This one dialog is shown and dismissed by GetReview, SendReview and DeleteReview alike.
		pDialog = new ProgressDialog(this);

		// Defaults to 0 when the extra is absent; it is sent as itemid in every request and is the
		// key for the local review queries.
		w_id=getIntent().getIntExtra("w_id",0);
		header=getIntent().getStringExtra("header");
		mediaPrefs = getSharedPreferences("Adlabs", MODE_PRIVATE);
		img_start1_enter =(ImageView)findViewById(R.id.img_start1_enter);
		img_start2_enter =(ImageView)findViewById(R.id.img_start2_enter);
		img_start3_enter =(ImageView)findViewById(R.id.img_start3_enter);
		img_start4_enter =(ImageView)findViewById(R.id.img_start4_enter);
		img_start5_enter =(ImageView)findViewById(R.id.img_start5_enter);

		// All stars start with rating_g, which matches rating 0 until the user taps one.
		img_start1_enter.setBackgroundResource(R.drawable.rating_g);
		img_start2_enter.setBackgroundResource(R.drawable.rating_g);
		img_start3_enter.setBackgroundResource(R.drawable.rating_g);
		img_start4_enter.setBackgroundResource(R.drawable.rating_g);
		img_start5_enter.setBackgroundResource(R.drawable.rating_g);

		lin_send=(LinearLayout)findViewById(R.id.lin_send);
		edit_enter_review=(EditText)findViewById(R.id.edit_enter_review);
		img_enter=(ImageView)findViewById(R.id.img_enter);

		list=(ListView)findViewById(R.id.list);

		// The row stays hidden until SetAdapter finds no review by this user; when offline,
		// GetReview never runs, so the row and list stay empty.
		lin_send.setVisibility(View.GONE);

		ConnectivityManager cm1 = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when there is no network, so that check must come
		// before the other two.
		if (null != cm1.getActiveNetworkInfo() && cm1.getActiveNetworkInfo().isAvailable() && cm1.getActiveNetworkInfo().isConnected()) {
			// Apart from this line, GetReview is started only after a successful send or delete.
			new Aqua_Ride_TD_ReviewActivity.GetReview().execute();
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

	private LinearLayout lin_send;
	private EditText edit_enter_review;
	private ImageView img_start1_enter;
	private ImageView img_start2_enter;
	private ImageView img_start3_enter;
	private ImageView img_start4_enter;
	private ImageView img_start5_enter;
	/**
	 * 0 means no star chosen yet; onClick sets 1 to 5, and sending is refused while it is 0. Once
	 * set, it cannot go back to 0.
	 */
	int rating=0;
	private ImageView img_enter;
	private ListView list;
	AquaReviewAdapter adapterReview;
	int w_id;
	private String header;

	@Override
	public void onClick(View v) {
		// Each star sets rating to its position and paints every star up to it with rating_b and
		// the rest with rating_g; tapping the third star gives rating 3, stars 1–3 rating_b and
		// 4–5 rating_g.
		switch (v.getId()) {
		case R.id.img_start1_enter:
			rating=1;
			img_start1_enter.setBackgroundResource(R.drawable.rating_b);
			img_start2_enter.setBackgroundResource(R.drawable.rating_g);
			img_start3_enter.setBackgroundResource(R.drawable.rating_g);
			img_start4_enter.setBackgroundResource(R.drawable.rating_g);
			img_start5_enter.setBackgroundResource(R.drawable.rating_g);
			break;
		case R.id.img_start2_enter:
			rating=2;
			img_start1_enter.setBackgroundResource(R.drawable.rating_b);
			img_start2_enter.setBackgroundResource(R.drawable.rating_b);
			img_start3_enter.setBackgroundResource(R.drawable.rating_g);
			img_start4_enter.setBackgroundResource(R.drawable.rating_g);
			img_start5_enter.setBackgroundResource(R.drawable.rating_g);
			break;
		case R.id.img_start3_enter:
			rating=3;
			img_start1_enter.setBackgroundResource(R.drawable.rating_b);
			img_start2_enter.setBackgroundResource(R.drawable.rating_b);
			img_start3_enter.setBackgroundResource(R.drawable.rating_b);
			img_start4_enter.setBackgroundResource(R.drawable.rating_g);
			img_start5_enter.setBackgroundResource(R.drawable.rating_g);
			break;
		case R.id.img_start4_enter:
			rating=4;
			img_start1_enter.setBackgroundResource(R.drawable.rating_b);
			img_start2_enter.setBackgroundResource(R.drawable.rating_b);
			img_start3_enter.setBackgroundResource(R.drawable.rating_b);
			img_start4_enter.setBackgroundResource(R.drawable.rating_b);
			img_start5_enter.setBackgroundResource(R.drawable.rating_g);
			break;
		case R.id.img_start5_enter:
			rating=5;
			img_start1_enter.setBackgroundResource(R.drawable.rating_b);
			img_start2_enter.setBackgroundResource(R.drawable.rating_b);
			img_start3_enter.setBackgroundResource(R.drawable.rating_b);
			img_start4_enter.setBackgroundResource(R.drawable.rating_b);
			img_start5_enter.setBackgroundResource(R.drawable.rating_b);
			break;
		case R.id.img_enter:
			// The send path checks the network through UtilityService, while init queries
			// ConnectivityManager directly.
			if (UtilityService.checkInternetConnection(getApplicationContext())) {
				// The length check uses the untrimmed text; trimming happens only when SendReview
				// builds the request.
				if(edit_enter_review.getText().toString().length()>0 && rating >0)
				{
					Util.hideSoftKeyboard(this);
					new Aqua_Ride_TD_ReviewActivity.SendReview().execute();
				}
				else {
					Util.show_error_dialog(this, Constant.Review_Dialog);
				}
			} else {
				Toast.makeText(getApplicationContext(), R.string.internet_connection_unavailable, Toast.LENGTH_LONG).show();
			}
			break;
		}

	}

	/**
	 * Reads only the local store, never the network, so it shows whatever the last successful
	 * GetReview saved.
	 */
	public void SetAdapter() {
		ItemReviewImpl allimpl  = new ItemReviewImpl(getApplicationContext());
		// Counts the stored reviews for this item under the saved email; the result drives the
		// visibility below.
		int count=allimpl.getCountEmail(w_id,mediaPrefs.getString("SharedPreferences_Book_Email","").toString());

		// Hide the input once the user has already reviewed this item
		if(count>0)
		{
			lin_send.setVisibility(View.GONE);
		}else{
			lin_send.setVisibility(View.VISIBLE);
		}
		itemData  = allimpl.getAll_Review(w_id,mediaPrefs.getString("SharedPreferences_Book_Email", "").toString());
		List<ItemReviewData> my_data =  allimpl.getMy_Review(w_id, mediaPrefs.getString("SharedPreferences_Book_Email", "").toString());
		// The user's own reviews are added after all the others, so the reverse below puts them
		// first: [A, B] plus [M] becomes [A, B, M], then [M, B, A].
		itemData.addAll(my_data);


		Collections.reverse(itemData);
		// A new adapter is built on every call and replaces the one the list held.
		adapterReview = new AquaReviewAdapter(getApplicationContext(), itemData);
		list.setAdapter(adapterReview);
	}

	/**
	 * Replaced on each SetAdapter call; the long-press handler reads its rows through the adapter.
	 */
	public List<ItemReviewData> itemData;


	ProgressDialog pDialog;
	/**
	 * Being static, it is shared by all instances of this activity and reassigned in each init.
	 */
	private static SharedPreferences mediaPrefs = null;



	/**
	 * Downloads every review for w_id, replaces the local store with them, and refreshes the list.
	 */
	protected class GetReview extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog.setMessage("Please wait...");
			pDialog.setIndeterminate(false);
			// Cancelable, so the user can dismiss the dialog with back while the request is still
			// running.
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

				// 240000 ms is four minutes, used for both the read and the connect timeout.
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

			// Uri.Builder is used only to form-encode the body; for w_id 12 the query is
			// "itemid=12".
			Uri.Builder builder = new Uri.Builder();
			try {
				builder.appendQueryParameter("itemid",""+w_id);
			} catch (Exception e) {
				e.printStackTrace();
			}

			String query = builder.build().getEncodedQuery();

			try {
				// getOutputStream already opens the connection, so the later connect call has no
				// further effect.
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

				int responseCode = conn.getResponseCode();
				BufferedReader in;
				// For a 4xx response with an error body, that body is read so the server's reply
				// still reaches onPostExecute; for 5xx, getInputStream throws an IOException and
				// the result stays "".
				if (responseCode >= 400 && responseCode < 500 && conn.getErrorStream() != null) {
					in = new BufferedReader(new InputStreamReader(conn.getErrorStream()));
				} else {
					in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
				}
				String inputLine;
				while ((inputLine = in.readLine()) != null) {
					// Lines are joined with no separator, which keeps JSON intact but drops
					// newlines inside the text.
					sb.append(inputLine);
				}
				result = sb.toString();
				in.close();
			} catch (IOException e) {
				pDialog.dismiss();
				e.printStackTrace();
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
			// Returns "" whenever reading failed, and onPostExecute handles that as an unparsable
			// body.
			return result;
		}

		@Override
		protected void onPostExecute(String jsonText) {

			try {

				Log.i("Response_adlab", jsonText);
				// If the body is not a JSON object, for example "" after a failed request, the
				// list is still built from the reviews already stored.
				org.json.JSONObject jobject = new org.json.JSONObject();
				try {
					jobject = new org.json.JSONObject(jsonText);
				}catch (Exception e){
					SetAdapter();
					pDialog.dismiss();
					return;
				}

				// Each top-level value is one review object; the key names themselves are not
				// used.
				Iterator<String> keys = jobject.keys();


				ItemReviewImpl reviewdataimpl=new ItemReviewImpl(getApplicationContext());


				ArrayList<ItemReviewData> reviewDataToBeInserted=new ArrayList<ItemReviewData>();

				while( keys.hasNext() ){
					String j = keys.next();
					JSONObject jsonObject= jobject.getJSONObject(j);



					// The local w_id and rating hide the activity fields of the same name inside
					// this loop; here w_id holds the review's own "id".
					String  w_id,itemid,user_id,name,rating,comment,date,email;


					// A missing field, or a non-numeric id, itemid, userid, rating or timetoset,
					// throws to the outer catch before deleteAll runs, so the stored reviews and
					// the list stay as they were.
					w_id=jsonObject.getString("id");
					itemid=jsonObject.getString("itemid");
					user_id=jsonObject.getString("userid");
					name=jsonObject.getString("name");
					rating=jsonObject.getString("rating");
					comment=jsonObject.getString("comment");
					date=jsonObject.getString("timetoset");
					email=jsonObject.getString("email");

					reviewDataToBeInserted.add(new ItemReviewData(0,Integer.parseInt(w_id),Integer.parseInt(itemid),Integer.parseInt(user_id),name,Integer.parseInt(rating),comment,Long.parseLong(date),email));

				}

				// The store is cleared and refilled with the server's set rather than merged; all
				// parsing finishes first, so a bad entry cannot leave it empty.
				reviewdataimpl.deleteAll();
				reviewdataimpl.insertAll(reviewDataToBeInserted);
				// Rebuilding after the insert lets the input row's visibility reflect whether the
				// server has a review by this user.
				SetAdapter();

			pDialog.dismiss();
			} catch (Exception e) {
				pDialog.dismiss();
				Log.e("GetBearerTokenTask", "Error:" + e.getMessage());
			}
		}
	}


	/**
	 * Posts the user's review and rating along with their booking details from shared preferences,
	 * then reloads the list on success.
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

			// The device's ANDROID_ID is sent as deviceid.
			final String android_id = Settings.Secure.getString(getContentResolver(),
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
				builder.appendQueryParameter("deviceid",android_id);
				builder.appendQueryParameter("dtype","Android");
				builder.appendQueryParameter("email", mediaPrefs.getString("SharedPreferences_Book_Email","").toString());
				builder.appendQueryParameter("mobile", mediaPrefs.getString("SharedPreferences_Book_Phone","").toString());
				// First and last name are joined with a space; if both are unsaved, the name sent
				// is " ".
				builder.appendQueryParameter("name", mediaPrefs.getString("SharedPreferences_Book_First_Name","").toString()+" "+mediaPrefs.getString("SharedPreferences_Book_Last_Name","").toString());
				builder.appendQueryParameter("review", edit_enter_review.getText().toString().trim());
				builder.appendQueryParameter("itemid",""+w_id);
				// rating is read at send time, so it is the star most recently tapped, from 1 to
				// 5.
				builder.appendQueryParameter("rating",""+rating);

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
			StringBuilder sb = new StringBuilder();
			try {

				int responseCode = conn.getResponseCode();
				BufferedReader in;
				if (responseCode >= 400 && responseCode < 500 && conn.getErrorStream() != null) {
					in = new BufferedReader(new InputStreamReader(conn.getErrorStream()));
				} else {
					in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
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
				// The body must be a JSON object with a "status" field; anything else, including
				// "" after a failed request, lands in the catch and shows the error toast.
				final JSONObject jobject = new JSONObject(jsonText);
				String status=jobject.getString("status");


				if (status.equals("OK")) {
					String rating=jobject.getString("rating");
					ItemImpl item=new ItemImpl(Aqua_Ride_TD_ReviewActivity.this);
					// The server's "rating" value must parse as an int, or the catch below runs;
					// it is saved for this item through ItemImpl.
					item.updaterating(w_id,Integer.parseInt(rating));
					edit_enter_review.setText("");
					// The row is hidden at once; the GetReview that follows calls SetAdapter,
					// which keeps it hidden once the new review is stored.
					lin_send.setVisibility(View.GONE);
					// Dismissed here because GetReview shows the same pDialog again in its
					// onPreExecute, and the return below skips the later dismiss.
					pDialog.dismiss();
					new Aqua_Ride_TD_ReviewActivity.GetReview().execute();
					return;
				} else {
					Toast.makeText(getApplicationContext(), "Your review could not be posted. Please try again.", Toast.LENGTH_LONG).show();
				}
				pDialog.dismiss();
			} catch (Exception e) {
				pDialog.dismiss();
				Log.e("GetBearerTokenTask", "Error:" + e.getMessage());
				Toast.makeText(getApplicationContext(), "Your review could not be posted. Please try again.", Toast.LENGTH_LONG).show();
			}
		}
	}


	/**
	 * The body names the review only by device id, email and item id; no review id is sent.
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

			final String android_id = Settings.Secure.getString(getContentResolver(),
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
				builder.appendQueryParameter("deviceid",android_id);
				builder.appendQueryParameter("email", mediaPrefs.getString("SharedPreferences_Book_Email","").toString());
				builder.appendQueryParameter("itemid",""+w_id);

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
			StringBuilder sb = new StringBuilder();
			try {

				int responseCode = conn.getResponseCode();
				BufferedReader in;
				if (responseCode >= 400 && responseCode < 500 && conn.getErrorStream() != null) {
					in = new BufferedReader(new InputStreamReader(conn.getErrorStream()));
				} else {
					in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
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
				final JSONObject jobject = new JSONObject(jsonText);
				String status=jobject.getString("status");


				// On "OK" this does the same as SendReview: it saves the returned rating, then
				// reloads the reviews.
				if (status.equals("OK")) {
					String rating=jobject.getString("rating");
					ItemImpl item=new ItemImpl(Aqua_Ride_TD_ReviewActivity.this);
					item.updaterating(w_id,Integer.parseInt(rating));
					pDialog.dismiss();
					new Aqua_Ride_TD_ReviewActivity.GetReview().execute();
					return;
				} else if (status.equals("BAD")) {

				}
				// Any status other than "OK" just closes the progress dialog and shows no message.
				pDialog.dismiss();
			} catch (Exception e) {
				pDialog.dismiss();
				Log.e("GetBearerTokenTask", "Error:" + e.getMessage());
			}
		}
	}


	/**
	 * Asks the user to confirm before deleting; setCancelable(false) means only one of the two
	 * buttons can close it.
	 */
	private void showDialogfordelete() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(Constant.Delete_Review_String)
				.setCancelable(false)
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// Nothing is deleted until the user presses Ok.
						new Aqua_Ride_TD_ReviewActivity.DeleteReview().execute();
					}
				});
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();

			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}



}
