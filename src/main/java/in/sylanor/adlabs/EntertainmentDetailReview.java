/*
 * Shows the reviews for the item given by the "w_id" intent extra, lets the user pick a
 * one-to-five star rating and post a comment, and lets them delete their own review by
 * long-pressing it. Three AsyncTasks send form-encoded POSTs. GetReview downloads every review,
 * replaces the local review store with them and redraws the list through SetAdapter. SendReview
 * and DeleteReview post a change, store the item's new rating from the reply and then start
 * GetReview. The list is rebuilt only from the local store, and all three tasks share the progress
 * dialog pDialog and the "Adlabs" preferences.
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
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class EntertainmentDetailReview extends Activity implements InitInterface, View.OnClickListener{
	/**
	 * Assigned in init(). Its "SharedPreferences_Book_*" entries supply the email, phone and name
	 * sent to the server, and the email also decides which review belongs to this user.
	 */
	private static SharedPreferences mediaPrefs = null;
	
	private ImageView img_start1_enter,img_start2_enter,img_start3_enter,img_start4_enter,img_start5_enter,img_enter;
	private ProgressDialog dialog = null;
	private LinearLayout lin_send;
	private EditText edit_enter_review;
	private String header;
	/**
	 * rating stays 0 until a star is tapped, and onClick refuses to send while it is 0. w_id is
	 * the item id from the intent, or 0 when the extra is missing.
	 */
	int rating = 0,w_id;
	private ListView list;
	ReviewAdapter adapterReview;
	ProgressDialog pDialog;
	/**
	 * Filled by SetAdapter and handed straight to the adapter, so changing it afterwards changes
	 * what the list holds.
	 */
	public List<ItemReviewData> itemData;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.entertainment_detail_review);
		// init() must run first, because setListener(), the analytics call below and the
		// long-click listener all use the views and the header it sets up.
		init();
		setListener();
		// header comes from the intent in init(). If the extra is missing, string concatenation
		// writes it as "null".
		Util.anaylic(EntertainmentDetailReview.this, Constant.Analyticas_Activity, Constant.Analyticas_name_imagica+header+" - Reviews");
		//On Long Click
		list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
	         
		    @Override
		    public boolean onItemLongClick(AdapterView<?> parent, View view,
		            int position, long id) {
		                 
		        Log.v("long clicked","pos: " + position);
		         
		        ItemReviewData review_list= (ItemReviewData) parent.getItemAtPosition(position);
		        String email = review_list.getEmail();
		        // Deletion is offered only when the pressed review's email equals the stored
		        // booking email. A long press on someone else's review does nothing, but it is
		        // still consumed.
		        if(email.equals(mediaPrefs.getString("SharedPreferences_Book_Email", "").toString())){
		        	showDialogfordelete();
				}
				
		 
		        // Returning true marks the long press as handled, so no ordinary item click
		        // follows it.
		        return true;
		    }
		});
	}

	@Override
	public void init() {
		pDialog = new ProgressDialog(this);
		dialog = new ProgressDialog(this);
		// Must be assigned before SetAdapter or any task runs, since they all read the user's
		// email from it.
		mediaPrefs = getSharedPreferences("Adlabs", MODE_PRIVATE);
		w_id = getIntent().getIntExtra("w_id", 0);
		header = getIntent().getStringExtra("header");
		
		img_start1_enter = (ImageView) findViewById(R.id.img_start1_enter);
		img_start2_enter = (ImageView) findViewById(R.id.img_start2_enter);
		img_start3_enter = (ImageView) findViewById(R.id.img_start3_enter);
		img_start4_enter = (ImageView) findViewById(R.id.img_start4_enter);
		img_start5_enter = (ImageView) findViewById(R.id.img_start5_enter);

		// Every star starts with the unselected rating_g drawable, which matches rating 0. onClick
		// later gives the chosen stars rating_r.
		img_start1_enter.setBackgroundResource(R.drawable.rating_g);
		img_start2_enter.setBackgroundResource(R.drawable.rating_g);
		img_start3_enter.setBackgroundResource(R.drawable.rating_g);
		img_start4_enter.setBackgroundResource(R.drawable.rating_g);
		img_start5_enter.setBackgroundResource(R.drawable.rating_g);
		 
		lin_send = (LinearLayout) findViewById(R.id.lin_send);
		edit_enter_review = (EditText) findViewById(R.id.edit_enter_review);
		img_enter = (ImageView) findViewById(R.id.img_enter);
		list= (ListView) findViewById(R.id.list);
		
		// The send row stays hidden until SetAdapter finds that this user has no stored review for
		// the item.
		lin_send.setVisibility(View.GONE);
		

		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// Reviews are fetched only while a network is connected. Otherwise SetAdapter never runs,
		// the list stays empty and the send row stays hidden.
		if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected()) {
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
		switch (v.getId()) {
		case R.id.img_enter:
			boolean isnet = UtilityService.checkInternetConnection(getApplicationContext());
			if (!isnet) {
				Toast.makeText(getApplicationContext(),R.string.internet_connection_unavailable, Toast.LENGTH_LONG).show();;
			}else {
				// Text of only spaces passes this length check, but it is trimmed to empty when
				// SendReview builds the request.
				if(edit_enter_review.getText().toString().length()>0 && rating>0){
					Util.hideSoftKeyboard(EntertainmentDetailReview.this);
					// The keyboard is hidden before the task starts so the progress dialog and the
					// refreshed list are not covered.
					new SendReview().execute();
				}else{
					Util.show_error_dialog(EntertainmentDetailReview.this,Constant.Review_Dialog);
				}
			}
			break;
		// Each star case sets rating to the star's position and gives that many stars, counted
		// from the left, rating_r; the rest get rating_g. For example, tapping the third star
		// gives rating 3 and marks stars one to three.
		case R.id.img_start1_enter:
			rating=1;
			img_start1_enter.setBackgroundResource(R.drawable.rating_r);
			img_start2_enter.setBackgroundResource(R.drawable.rating_g);
			img_start3_enter.setBackgroundResource(R.drawable.rating_g);
			img_start4_enter.setBackgroundResource(R.drawable.rating_g);
			img_start5_enter.setBackgroundResource(R.drawable.rating_g);
			break;
		case R.id.img_start2_enter:
			rating=2;
			img_start1_enter.setBackgroundResource(R.drawable.rating_r);
			img_start2_enter.setBackgroundResource(R.drawable.rating_r);
			img_start3_enter.setBackgroundResource(R.drawable.rating_g);
			img_start4_enter.setBackgroundResource(R.drawable.rating_g);
			img_start5_enter.setBackgroundResource(R.drawable.rating_g);
			break;
		case R.id.img_start3_enter:
			rating=3;
			img_start1_enter.setBackgroundResource(R.drawable.rating_r);
			img_start2_enter.setBackgroundResource(R.drawable.rating_r);
			img_start3_enter.setBackgroundResource(R.drawable.rating_r);
			img_start4_enter.setBackgroundResource(R.drawable.rating_g);
			img_start5_enter.setBackgroundResource(R.drawable.rating_g);
			break;
		case R.id.img_start4_enter:
			rating=4;
			img_start1_enter.setBackgroundResource(R.drawable.rating_r);
			img_start2_enter.setBackgroundResource(R.drawable.rating_r);
			img_start3_enter.setBackgroundResource(R.drawable.rating_r);
			img_start4_enter.setBackgroundResource(R.drawable.rating_r);
			img_start5_enter.setBackgroundResource(R.drawable.rating_g);
			break;
		case R.id.img_start5_enter:
			rating=5;
			img_start1_enter.setBackgroundResource(R.drawable.rating_r);
			img_start2_enter.setBackgroundResource(R.drawable.rating_r);
			img_start3_enter.setBackgroundResource(R.drawable.rating_r);
			img_start4_enter.setBackgroundResource(R.drawable.rating_r);
			img_start5_enter.setBackgroundResource(R.drawable.rating_r);
			break;

		default:
			break;
		}
	}
	/**
	 * Rebuilds the list from the local store on the UI thread, since it is called from GetReview's
	 * onPostExecute. Hiding the send row when the store already holds a review with this user's
	 * email keeps to one review per user per item.
	 */
	public void SetAdapter(){
		ItemReviewImpl allimpl = new ItemReviewImpl(
				getApplicationContext());
		int ab=allimpl.getCountEmail(w_id, mediaPrefs.getString("SharedPreferences_Book_Email", "").toString());
		if(ab>0){
			lin_send.setVisibility(View.GONE);
		}else{
			lin_send.setVisibility(View.VISIBLE);
		}
		itemData = allimpl.getAll_Review(w_id, mediaPrefs.getString("SharedPreferences_Book_Email", "").toString());
		List<ItemReviewData> my_data = allimpl.getMy_Review(w_id, mediaPrefs.getString("SharedPreferences_Book_Email", "").toString());
		itemData.addAll(my_data);
		// The user's own reviews are appended last and then reversed, so they come first. For
		// example, all-reviews [A, B] plus own [M] gives [A, B, M], which reverses to [M, B, A].
		Collections.reverse(itemData);
		adapterReview = new ReviewAdapter(getApplicationContext(), itemData);
		list.setAdapter(adapterReview);
	}
					
	/**
	 * Posts the new review and rating. On an "OK" reply it stores the returned item rating, clears
	 * the input and reloads the reviews through GetReview.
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
	 
		/**
		 * Builds the form body from the preferences, the text box and rating, posts it to
		 * SERVER_URL_NEW_REVIEW and returns the response body as text.
		 */
		protected String doInBackground(String... args) {
		String result = "";
			final String android_id = Settings.Secure.getString(
					getContentResolver(), Settings.Secure.ANDROID_ID);
			
			URL url = null;
			try {
				url = new URL(Constant.SERVER_URL_NEW_REVIEW);
			} catch (MalformedURLException e1) {
				e1.printStackTrace();
			}
			HttpURLConnection conn = null;
			try {
				conn = (HttpURLConnection) url.openConnection();
				// 240000 ms is four minutes, used for both the connect and the read timeout.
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
				builder.appendQueryParameter("dtype", "Android");
				builder.appendQueryParameter("email", mediaPrefs.getString("SharedPreferences_Book_Email", "").toString());
				builder.appendQueryParameter("mobile", mediaPrefs.getString("SharedPreferences_Book_Phone", "").toString());
				// The name is first and last name joined by one space, so a missing part leaves a
				// leading or trailing space.
				builder.appendQueryParameter("name", mediaPrefs.getString("SharedPreferences_Book_First_Name", "").toString()+" "+mediaPrefs.getString("SharedPreferences_Book_Last_Name", "").toString());
				builder.appendQueryParameter("review", edit_enter_review.getText().toString().trim());
				// itemid and rating are sent as decimal text. For example, item 12 rated four
				// stars gives itemid=12 and rating=4.
				builder.appendQueryParameter("itemid", ""+w_id);
				builder.appendQueryParameter("rating", ""+rating);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// getEncodedQuery() gives the percent-encoded "key=value&key=value" text without a
			// leading '?', which is exactly an x-www-form-urlencoded body.
			String query = builder.build().getEncodedQuery();
			try {
				// Opening the output stream starts the connection itself, so the body is written
				// before the response is requested below.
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

			int responseCode = 0;
			BufferedReader br;
			
			StringBuilder responseOutput = new StringBuilder();
			try {
				// getResponseCode() completes the request and reads the status line before either
				// stream is chosen.
				responseCode=conn.getResponseCode();

				// Codes 400 to 499 with a body are read from the error stream. Every other code,
				// including 5xx, goes to getInputStream(), which throws for error codes, so the
				// result stays "".
				if (responseCode >= 400 && responseCode < 500 && conn.getErrorStream() != null) {
					br = new BufferedReader(new InputStreamReader(conn.getErrorStream()));
				} else {
					br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
				}
				String line = "";
				 // readLine() drops line breaks, so a multi-line body is joined into one line.
				 // That is harmless for the JSON parsed later.
				 while((line = br.readLine()) != null ) { 
					 responseOutput.append(line);
		         }
				 result = responseOutput.toString();
				 br.close();
			} catch (IOException e) {
				pDialog.dismiss();
				e.printStackTrace();
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
			// An empty string is returned on any read failure. onPostExecute then fails to parse
			// it and tells the user.
			return result;
		}

		@Override
		protected void onPostExecute(String jsonText) {
			try {
				Log.i("Response_adlab_review", jsonText);
				JSONObject jobject = new JSONObject(jsonText);
				
				String status = jobject.getString("status");
				// Only "OK" changes anything. "BAD" and any other status close the progress
				// dialog and tell the user.
				if (status.equals("OK")) {
					// The reply's "rating" is the item's new overall rating and must be an integer
					// string. Anything else throws into the catch below and shows the failure
					// message.
					String rating = jobject.getString("rating");
					ItemImpl item = new ItemImpl(EntertainmentDetailReview.this);
					item.updaterating(w_id, Integer.parseInt(rating));
					edit_enter_review.setText("");
					// The row is hidden at once. GetReview then recomputes its visibility through
					// SetAdapter from the refreshed store.
					lin_send.setVisibility(View.GONE);
					pDialog.dismiss();
					// Reloading makes the new review appear, because the list is drawn only from
					// the local store.
					new GetReview().execute();
				} else {
					pDialog.dismiss();
					Toast.makeText(getApplicationContext(), "Your review could not be posted. Please try again.", Toast.LENGTH_LONG).show();
				}
			} catch (Exception e) {
				pDialog.dismiss();
				Toast.makeText(getApplicationContext(), "Your review could not be posted. Please try again.", Toast.LENGTH_LONG).show();
				Log.e("GetBearerTokenTask", "Error:" + e.getMessage());
			}
		}
	}
	/**
	 * Downloads every review of the item, replaces the local review store with them and redraws
	 * the list. SetAdapter also runs when the reply cannot be parsed at all.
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
	 
		protected String doInBackground(String... args) {
			String result = "";
			URL url = null;
			try {
				url = new URL(Constant.SERVER_URL_REVIEW);
			} catch (MalformedURLException e1) {
				e1.printStackTrace();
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
				// The item id is the only parameter, so the reply holds the reviews of every user
				// for this item.
				builder.appendQueryParameter("itemid", ""+w_id);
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

			int responseCode = 0;
			BufferedReader br;
			StringBuilder responseOutput = new StringBuilder();
			try {
				responseCode=conn.getResponseCode();

				if (responseCode >= 400 && responseCode < 500 && conn.getErrorStream() != null) {
					br = new BufferedReader(new InputStreamReader(conn.getErrorStream()));
				} else {
					br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
				}
				String line = "";
				 while((line = br.readLine()) != null ) { 
					 responseOutput.append(line);
		         }
				 result = responseOutput.toString();
				 br.close();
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
				// An unparseable or empty response keeps the store as it is and shows the stored
				// reviews again.
				JSONObject jobject = new JSONObject();
				try {
					jobject = new JSONObject(jsonText);
				} catch (Exception e) {
					SetAdapter();
					pDialog.dismiss();
					return;
				}
				
					// Reviews
					Iterator<String> keys_review = jobject.keys();

					ItemReviewImpl reviewdataimpl = new ItemReviewImpl(
							EntertainmentDetailReview.this);
					ArrayList<ItemReviewData> reviewDataToBeInserted = new ArrayList<ItemReviewData>();
					// Each top-level value is one review object, and the keys themselves are not
					// used. A missing field or a non-numeric number throws here and skips
					// insertAll() and SetAdapter(), leaving the stored reviews as they were and the
					// old adapter on screen.
					while (keys_review.hasNext()) {
						String key = keys_review.next();
						JSONObject c_obj = jobject.getJSONObject(key);
						String w_id = c_obj.getString("id");
						String itemid = c_obj.getString("itemid");
						String user_id = c_obj.getString("userid");
						String name = c_obj.getString("name");
						String rating = c_obj.getString("rating");
						String comment = c_obj.getString("comment");
						String date = c_obj.getString("timetoset");
						String email = c_obj.getString("email");
						// The server's review id is passed second, and the first argument is fixed
						// at 0. "timetoset" must be a whole number, because it is parsed as a
						// long.
						reviewDataToBeInserted.add(new ItemReviewData(0,
								Integer.parseInt(w_id), Integer
										.parseInt(itemid), Integer
										.parseInt(user_id), name, Integer
										.parseInt(rating), comment, Long
										.parseLong(date), email));

					}
					// These run only after every record has parsed. With an empty object "{}" the
					// loop adds nothing, so deleteAll() still runs and nothing is inserted.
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
	 * Asks for confirmation before deleting. setCancelable(false) stops the back key from closing
	 * it, so the user must choose Ok, which starts DeleteReview, or Cancel.
	 */
	private void showDialogfordelete() {
    	AlertDialog.Builder builder = new AlertDialog.Builder(EntertainmentDetailReview.this);
		builder.setMessage(
				Constant.Delete_Review_String)
				.setCancelable(false)
				.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog,
									int id) {
								new DeleteReview().execute();
							}
						});
		builder.setNegativeButton(
				"Cancel",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(
							DialogInterface dialog,
							int which) {
						dialog.cancel();
					}

				});

		AlertDialog alert = builder.create();
		alert.show();
	}
	
	/**
	 * Asks the server to delete this user's review of the item. The request carries the device id,
	 * email and item id but no review id, so the review is identified by user and item.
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
	 
		protected String doInBackground(String... args) {
		String result = "";
			
			URL url = null;
			try {
				url = new URL(Constant.SERVER_URL_DELETE_REVIEW);
			} catch (MalformedURLException e1) {
				e1.printStackTrace();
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
			final String android_id = Settings.Secure.getString(
					getContentResolver(), Settings.Secure.ANDROID_ID);
			try {
				builder.appendQueryParameter("deviceid", android_id);
				builder.appendQueryParameter("email", mediaPrefs.getString("SharedPreferences_Book_Email", "").toString());
				builder.appendQueryParameter("itemid", ""+w_id);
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

			int responseCode = 0;
			BufferedReader br;
			
			StringBuilder responseOutput = new StringBuilder();
			try {
				responseCode=conn.getResponseCode();

				if (responseCode >= 400 && responseCode < 500 && conn.getErrorStream() != null) {
					br = new BufferedReader(new InputStreamReader(conn.getErrorStream()));
				} else {
					br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
				}
				String line = "";
				 while((line = br.readLine()) != null ) { 
					 responseOutput.append(line);
		         }
				 result = responseOutput.toString();
				 br.close();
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
				// An "OK" reply stores the item's new rating and reloads the reviews. With the
				// review gone, SetAdapter shows the send row again. Any other status only closes
				// the dialog, with no message.
				if (status.equals("OK")) {
					String rating = jobject.getString("rating");
					ItemImpl item = new ItemImpl(EntertainmentDetailReview.this);
					item.updaterating(w_id, Integer.parseInt(rating));
					pDialog.dismiss();
					new GetReview().execute();
				} else {
					pDialog.dismiss();
				}
			} catch (Exception e) {
				pDialog.dismiss();
				Log.e("GetBearerTokenTask", "Error:" + e.getMessage());
			}
		}
	}
}
