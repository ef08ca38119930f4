/*
 * Splash screen that decides at launch whether the local park content must be refreshed from the
 * server before the user moves on. onCreate clears the local database on early launches, then
 * checks connectivity. When offline it shows a notice and goes to HomeActivity. When online it
 * starts GetContentUpdateCount, which compares the server's count and the saved verification
 * flags. It then either goes to HomeActivity or runs GetLocationData, GetPeakDate and GetData
 * together. All tasks share the static mediaPrefs and the serverContentUpdateCount field, and
 * GetData alone stores the new count and picks the next screen from the app version.
 */
package in.sylanor.adlabs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;

import com.adlabs.themepark.R;

import in.sylanor.data.ContentBannerData;
import in.sylanor.data.ContentHolderData;
import in.sylanor.data.HowToGetData;
import in.sylanor.data.IksulaCityData;
import in.sylanor.data.IksulaLocationData;
import in.sylanor.data.IksulaPincodeAutoData;
import in.sylanor.data.IksulaPincodeData;
import in.sylanor.data.ItemData;
import in.sylanor.data.ItemIconData;
import in.sylanor.data.ItemMediaData;
import in.sylanor.data.PdateData;
import in.sylanor.data.PeakDayData;
import in.sylanor.data.impl.ContentBannerImpl;
import in.sylanor.data.impl.ContentHolderImpl;
import in.sylanor.data.impl.HowToGetImpl;
import in.sylanor.data.impl.IksulaCityImpl;
import in.sylanor.data.impl.IksulaLocationImpl;
import in.sylanor.data.impl.IksulaPincodeAutoImpl;
import in.sylanor.data.impl.IksulaPincodeImpl;
import in.sylanor.data.impl.ItemIconImpl;
import in.sylanor.data.impl.ItemImpl;
import in.sylanor.data.impl.ItemMediaImpl;
import in.sylanor.data.impl.PdateImpl;
import in.sylanor.data.impl.PeakDayImpl;
import in.sylanor.util.Constant;
import in.sylanor.util.Util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each inner AsyncTask performs one POST in doInBackground and applies the result in onPostExecute
 * on the main thread. That is where the database tables, preferences and navigation are touched.
 */
public class SplashActivity extends Activity implements View.OnClickListener {

	/**
	 * Delay in milliseconds before leaving the splash, used only on the offline path when stored
	 * items already exist.
	 */
	private static int SPLASH_TIME_OUT = 250;	
	/**
	 * Preferences file "Adlabs", opened in onCreate and then read and written by storeState and
	 * every task. It is static, so tasks started by one instance of the activity see whatever the
	 * most recent onCreate assigned.
	 */
	private static SharedPreferences mediaPrefs=null;
	/** The server's content count, stored once the content it stands for is in the tables. */
	private String serverContentUpdateCount;
	/**
	 * Runs the database reset first, then branches on connectivity. Every path either starts a
	 * network task or starts HomeActivity and finishes.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		getActionBar().hide();
		
		// Must be assigned before storeState or any task runs, since they all dereference it.
		mediaPrefs = getSharedPreferences("Adlabs", Context.MODE_PRIVATE);
		
				// The four different defaults mean the condition holds when the key is missing
				// (default 0 matches the first test) or when it holds 0, 1, 2 or 3. For example, a
				// stored 2 makes the third test true. Once 4 is stored, each getInt returns 4, no
				// test matches, and the database is kept on later launches.
				if (mediaPrefs.getInt("SharedPreferences_FirstTime", 0)==0 || mediaPrefs.getInt("SharedPreferences_FirstTime", 1)==1 || mediaPrefs.getInt("SharedPreferences_FirstTime", 2)==2 || mediaPrefs.getInt("SharedPreferences_FirstTime", 3)==3)
				{
					// delete database
					SplashActivity.this.deleteDatabase("Adlabs.db");
					// Writing 4 is what stops the reset from repeating; any value outside 0 to 3
					// would have the same effect.
					storeState("SharedPreferences_FirstTime", 4);
				}
				
				
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            // Only an active network that reports itself both available and connected counts as
            // online; a null NetworkInfo takes the offline branch.
            if (cm.getActiveNetworkInfo()!=null && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected()) {
            	new GetContentUpdateCount().execute();
            	
			} else {
				
				// The OK button only dismisses the dialog; navigation below happens regardless of
				// what the user does.
				DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which){
						case DialogInterface.BUTTON_POSITIVE:
							
							break;
						}
					}
				};
				AlertDialog.Builder builder = new AlertDialog.Builder(SplashActivity.this);    
				builder.setCancelable(true);
				builder.setTitle("No internet");
				builder.setMessage("Please turn on internet to use the app").setPositiveButton("OK", dialogClickListener).show();
				
				// With no connection the app still continues to HomeActivity using whatever the
				// local tables hold, so the check below only changes timing.
				ItemImpl itemImpl=new ItemImpl(SplashActivity.this);
		    	List<ItemData> storedItems=itemImpl.getAll();
		    	// With stored items the move to HomeActivity is delayed by SPLASH_TIME_OUT (250
		    	// ms); with an empty item table it happens at once.
		    	if(storedItems.size()>0){
		    		new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
						    Intent i = new Intent(SplashActivity.this, HomeActivity.class);
						    startActivity(i);
						    finish();
						}
					}, SPLASH_TIME_OUT);
		    		
		    	}
		    	else{
		    		Intent i = new Intent(SplashActivity.this, HomeActivity.class);
				    startActivity(i);
				    finish();
		    	}
			}
		}
	
	/**
	 * Writes one integer to mediaPrefs with commit, which blocks until the value is on disk. This
	 * way the reset flag is saved before the rest of onCreate proceeds.
	 */
	public void storeState(String prefsKeys, int prefsValue)
	{
		SharedPreferences.Editor prefEditor = mediaPrefs.edit();
		prefEditor.putInt(prefsKeys, prefsValue);
		prefEditor.commit();		
	}
	
	@Override
	protected void onResume() {
		
		super.onResume();
	}



	@Override
	public void onClick(View v) {

	}
	
	/**
	 * Asks the server for its content update count, and on the main thread compares it with the
	 * saved count and verification flags. This decides between going straight to HomeActivity and
	 * starting the full refresh.
	 */
	protected class GetContentUpdateCount extends AsyncTask<String, String, String> 
	{

		protected void onPreExecute() {
			super.onPreExecute();
		}
		/**
		 * Sends a POST with no request body and returns the raw response text. The result is empty
		 * when the request fails, because every exception is only printed.
		 */
		@Override
		protected String doInBackground(String... params) {
			URL url = null;
			try {
				url=new URL(Constant.SERVER_URL_GET_UPDATE_CONTENT_COUNT);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
			HttpURLConnection conn = null;
			try {
				conn = (HttpURLConnection) url.openConnection();
				conn.setReadTimeout(Constant.CONNECTION_READ_TIME_OUT);
				conn.setConnectTimeout(Constant.CONNECTION_TIME_OUT);
				conn.setRequestMethod("POST");
				conn.setDoInput(true);
				conn.setDoOutput(true);
			} catch (IOException e) {
				e.printStackTrace();
			}

			StringBuilder sb = new StringBuilder();
			int responseCode;
			try {
				// getResponseCode performs the request, so connection failures surface here and
				// are caught below.
				responseCode = conn.getResponseCode();
				BufferedReader reader;
				// Codes 400 to 499 with a body are read from the error stream.
				// HttpURLConnection.getInputStream throws for codes of 400 and above, so a 5xx
				// lands in the catch below and the result stays empty.
				if(responseCode>=400 && responseCode<500 && conn.getErrorStream() != null){
					reader = new BufferedReader(new InputStreamReader((conn.getErrorStream())));
				}
				else{
					reader = new BufferedReader(new InputStreamReader((conn.getInputStream())));
				}
				String inputLine = "";
				while ((inputLine = reader.readLine()) != null) {
					sb.append(inputLine);
				}
				reader.close();
			} 
			catch (IOException e) {
				e.printStackTrace();
			}
			return sb.toString();
		}

		@Override
		protected void onPostExecute(String jsonText) {
			try {
				// An empty or non-JSON body throws here and ends in the generic error dialog in
				// the catch below.
				JSONObject jobject = new JSONObject(jsonText);
				String responseCode= jobject.getString("responseCode");
				String message = jobject.getString("message");
				// Only a responseCode of "0" refreshes or navigates. Any other value shows the
				// server's message over the splash screen.
				if(responseCode.equals("0"))
				{
					serverContentUpdateCount= jobject.getString("contentUpdateCount");
					// The saved count defaults to "", so on a fresh install it never equals a
					// server count and the refresh path is taken.
					String storedContentUpdateCount = mediaPrefs.getString("contentUpdateCount","");
					// The phone number and both verification flags come from preferences written
					// elsewhere. Both flags must be the exact string "true".
					String storedMobileNumber = mediaPrefs.getString("SharedPreferences_Book_Phone","");
					String storedVerificationPIN = mediaPrefs.getString("isVerifiedPIN","false");
					String storedVerificationDetails = mediaPrefs.getString("isVerifiedDetails","false");
					
					// All four conditions must hold to skip the refresh. For example, a matching
					// count of "7" but an isVerifiedPIN of "false" still starts the three refresh
					// tasks.
					if(storedContentUpdateCount.equals(serverContentUpdateCount) && !storedMobileNumber.equals("") && storedVerificationPIN.equals("true") && storedVerificationDetails.equals("true"))
					{
						Intent intent = new Intent(SplashActivity.this, HomeActivity.class);
						startActivity(intent);
						finish();
					}
					else
					{
						// The new count is saved once GetData has replaced the content tables, so
						// a refresh that fails or is cut short is tried again on the next launch.
						// Only GetData navigates onward. The location and peak-day results are
						// written to their tables, but nothing here waits on them.
						new GetLocationData().execute();
						new GetPeakDate().execute();
						new GetData().execute();
					}
				}
				else
				{
					// A non-zero responseCode leaves the user on the splash with the server's
					// message; no task is started and no navigation happens.
					Constant.generateSimpleDialogBox(message, SplashActivity.this);
				}
			} catch (Exception e) {
				// This also catches a missing responseCode, message or contentUpdateCount key,
				// since getString throws when a key is absent.
				Constant.generateSimpleDialogBox("Unknown error, please close and open the app again.", SplashActivity.this);
				
			}

			
		}
	}
	
	/**
	 * Fetches a list of city, state, country and pincode records and replaces the table behind
	 * IksulaPincodeAutoImpl with them.
	 */
	protected class GetPincodeAuto extends AsyncTask<String, String, String> 
	{
		protected void onPreExecute() {
			super.onPreExecute();

		}

		/**
		 * Builds a form-encoded body of device details, the saved phone number and fixed account
		 * fields, posts it, and returns the response text. It returns "" on any read failure.
		 */
		@Override
		protected String doInBackground(String... params) {
			URL url = null;
			try {
				url=new URL(Constant.SERVER_URL_Iksula_auto_pincode);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
			HttpURLConnection conn = null;
			try {
				conn = (HttpURLConnection) url.openConnection();
				conn.setReadTimeout(240000);
				conn.setConnectTimeout(240000);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
				conn.setDoInput(true);
				conn.setDoOutput(true);
			} catch (IOException e) {
				e.printStackTrace();
			}
			// appendQueryParameter percent-encodes each value, and getEncodedQuery joins them with
			// "&", producing an application/x-www-form-urlencoded body.
			Uri.Builder builder = new Uri.Builder();
			Settings.Secure.getString(SplashActivity.this.getContentResolver(),	Settings.Secure.ANDROID_ID);

			try {

				builder.appendQueryParameter("os_version", Build.VERSION.RELEASE);
				builder.appendQueryParameter("os_name", Constant.getOSName());
				builder.appendQueryParameter("device_name", Constant.getDeviceName());					
				builder.appendQueryParameter("deviceid", Constant.getDeviceId(SplashActivity.this));
				builder.appendQueryParameter("mobile_number",mediaPrefs.getString("SharedPreferences_Book_Phone",""));	
				builder.appendQueryParameter("username", "mobile_admin");	
				builder.appendQueryParameter("password", "PASSWORD_PLACEHOLDER");	

			} catch (Exception e) {
				e.printStackTrace();
			}
			String query = builder.build().getEncodedQuery();
			// Posting data to server
			try {
				// Opening the output stream starts the connection; the later connect call has no
				// further effect once the connection is open.
				OutputStream post = conn.getOutputStream();
				BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(post, "UTF-8"));
				writer.write(query);
				writer.flush();
				writer.close();
				post.close();    
				conn.connect();
			} catch (Exception e) {
				e.printStackTrace();
			}
			String result="";
			StringBuilder sb = new StringBuilder();
			int responseCode;
			try {
				responseCode = conn.getResponseCode();
				BufferedReader reader;
				// Same stream choice as in GetContentUpdateCount: a 4xx body is read from the
				// error stream, and other codes go to the input stream.
				if(responseCode>=400 && responseCode<500 && conn.getErrorStream() != null){
					reader = new BufferedReader(new InputStreamReader((conn.getErrorStream())));
				}
				else{

					reader = new BufferedReader(new InputStreamReader((conn.getInputStream())));
				}
				String inputLine = "";
				while ((inputLine = reader.readLine()) != null) {
					sb.append(inputLine);
				}
				result=sb.toString();
				reader.close();
			} 
			catch (IOException e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String jsonText) {


			JSONArray jobject;
			try {
				// The response must be a JSON array at the top level; an object or empty text
				// throws before the table is touched.
				jobject = new JSONArray(jsonText);

				IksulaPincodeAutoImpl pincodeAutoImpl = new IksulaPincodeAutoImpl(SplashActivity.this);
				// The table is cleared before the loop, so an entry missing any of the four keys
				// aborts the task and leaves the table empty.
				pincodeAutoImpl.deleteAll();
				ArrayList<IksulaPincodeAutoData> pincodeDataToBeInserted=new ArrayList<IksulaPincodeAutoData>();

				for(int i=0;i<jobject.length();i++){
					JSONObject jsonObject_pincode = jobject.getJSONObject(i);
					String city = jsonObject_pincode.getString("city");
					String state = jsonObject_pincode.getString("state");
					String country = jsonObject_pincode.getString("country");
					String pincode = jsonObject_pincode.getString("pincode");

					// The leading 0 is passed for the first constructor argument of every row; the
					// four strings come straight from the entry.
					pincodeDataToBeInserted.add(new IksulaPincodeAutoData(0, city,state,country,pincode));


				}
				pincodeAutoImpl.insertAll(pincodeDataToBeInserted);	



			} catch (Exception e) {
				
			}



		}
	}
	
	/**
	 * Fetches a flat JSON array of pincodes and replaces the table behind IksulaPincodeImpl with
	 * one row per element.
	 */
	protected class GetPincode extends AsyncTask<String, String, String> 
	{
		protected void onPreExecute() {
			super.onPreExecute();

		}

		/**
		 * Posts the same form fields as GetPincodeAuto to a different endpoint and returns the
		 * response text, or "" if reading fails.
		 */
		@Override
		protected String doInBackground(String... params) {
			URL url = null;
			try {
				url=new URL(Constant.SERVER_URL_Iksula_pincode);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
			HttpURLConnection conn = null;
			try {
				conn = (HttpURLConnection) url.openConnection();
				conn.setReadTimeout(240000);
				conn.setConnectTimeout(240000);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
				conn.setDoInput(true);
				conn.setDoOutput(true);
			} catch (IOException e) {
				e.printStackTrace();
			}
			Uri.Builder builder = new Uri.Builder();
			Settings.Secure.getString(SplashActivity.this.getContentResolver(),	Settings.Secure.ANDROID_ID);

			try {

				builder.appendQueryParameter("os_version", Build.VERSION.RELEASE);
				builder.appendQueryParameter("os_name", Constant.getOSName());
				builder.appendQueryParameter("device_name", Constant.getDeviceName());					
				builder.appendQueryParameter("deviceid", Constant.getDeviceId(SplashActivity.this));
				builder.appendQueryParameter("mobile_number",mediaPrefs.getString("SharedPreferences_Book_Phone",""));	
				builder.appendQueryParameter("username", "mobile_admin");	
				builder.appendQueryParameter("password", "PASSWORD_PLACEHOLDER");	

			} catch (Exception e) {
				e.printStackTrace();
			}
			String query = builder.build().getEncodedQuery();
			// Posting data to server
			try {
				OutputStream post = conn.getOutputStream();
				BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(post, "UTF-8"));
				writer.write(query);
				writer.flush();
				writer.close();
				post.close();    
				conn.connect();
			} catch (Exception e) {
				e.printStackTrace();
			}
			String result="";
			StringBuilder sb = new StringBuilder();
			int responseCode;
			try {
				responseCode = conn.getResponseCode();
				BufferedReader reader;
				if(responseCode>=400 && responseCode<500 && conn.getErrorStream() != null){
					reader = new BufferedReader(new InputStreamReader((conn.getErrorStream())));
				}
				else{

					reader = new BufferedReader(new InputStreamReader((conn.getInputStream())));
				}
				String inputLine = "";
				while ((inputLine = reader.readLine()) != null) {
					sb.append(inputLine);
				}
				result=sb.toString();
				reader.close();
			} 
			catch (IOException e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String jsonText) {


			JSONArray jobject;
			try {
				// The top level must be a JSON array; otherwise the empty catch below leaves the
				// table untouched.
				jobject = new JSONArray(jsonText);

				IksulaPincodeImpl pincodeImpl = new IksulaPincodeImpl(SplashActivity.this);
				// Cleared before inserting, but the loop below cannot throw for a parsed array, so
				// a parsed response always ends with the table holding exactly its elements.
				pincodeImpl.deleteAll();
				ArrayList<IksulaPincodeData> pincodeDataToBeInserted=new ArrayList<IksulaPincodeData>();

				for(int i=0;i<jobject.length();i++){
					// Each element is turned into text by string concatenation, so a numeric
					// element 123 and a string element "123" are both stored as "123".
					pincodeDataToBeInserted.add(new IksulaPincodeData(0, jobject.get(i)+""));


				}
				pincodeImpl.insertAll(pincodeDataToBeInserted);	



			} catch (Exception e) {
				

			}



		}
	}
	
	/**
	 * Fetches pickup places with their locations and rebuilds the city and location tables from
	 * them. Each location row carries its place_id so it can be matched to its city row.
	 */
	protected class GetLocationData extends AsyncTask<String, String, String> 
	{

		protected void onPreExecute() {
			super.onPreExecute();

		}

		/**
		 * Posts device details, the saved phone number and fixed account fields as a query string
		 * and returns the response text, or "" if reading fails.
		 */
		@Override
		protected String doInBackground(String... params) {
			URL url = null;
			Settings.Secure.getString(SplashActivity.this.getContentResolver(),
					Settings.Secure.ANDROID_ID); 
			try {
				url=new URL(Constant.SERVER_URL_Iksula_location);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
			HttpURLConnection conn = null;
			try {
				conn = (HttpURLConnection) url.openConnection();
				conn.setReadTimeout(Constant.CONNECTION_READ_TIME_OUT);
				conn.setConnectTimeout(Constant.CONNECTION_TIME_OUT);
				conn.setRequestMethod("POST");
				conn.setDoInput(true);
				conn.setDoOutput(true);
			} catch (IOException e) {
				e.printStackTrace();
			}

			// The body is built from appendQueryParameter calls, so each value is percent-encoded
			// before being joined with "&".
			Uri.Builder builder = new Uri.Builder();
			builder.appendQueryParameter("os_version", Build.VERSION.RELEASE);
			builder.appendQueryParameter("os_name", Constant.getOSName());
			builder.appendQueryParameter("device_name", Constant.getDeviceName());					
			builder.appendQueryParameter("deviceid", Constant.getDeviceId(SplashActivity.this));	
			builder.appendQueryParameter("mobile_number",mediaPrefs.getString("SharedPreferences_Book_Phone",""));	
			builder.appendQueryParameter("username", "mobile_admin");	
			builder.appendQueryParameter("password", "PASSWORD_PLACEHOLDER");

			String query = builder.build().getEncodedQuery();
			// Posting data to server
			try {
				OutputStream post = conn.getOutputStream();
				BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(post, "UTF-8"));
				writer.write(query);
				writer.flush();
				writer.close();
				post.close();    
				conn.connect();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			StringBuilder sb = new StringBuilder();
			int responseCode;
			try {
				responseCode = conn.getResponseCode();
				BufferedReader reader;
				if(responseCode>=400 && responseCode<500 && conn.getErrorStream() != null){
					reader = new BufferedReader(new InputStreamReader((conn.getErrorStream())));
				}
				else{
					
					reader = new BufferedReader(new InputStreamReader((conn.getInputStream())));
				}
				String inputLine = "";
				while ((inputLine = reader.readLine()) != null) {
					sb.append(inputLine);
				}
				reader.close();
			} 
			catch (IOException e) {
				e.printStackTrace();
			}
			return sb.toString();
		}

		@Override
		protected void onPostExecute(String jsonText)
		{	JSONArray jobject;
		try {
			// The response must be a JSON array of objects; empty text or an object throws and the
			// empty catch leaves both tables as they were.
			jobject = new JSONArray(jsonText);

			IksulaCityImpl cityimpl = new IksulaCityImpl(SplashActivity.this);
			IksulaLocationImpl locationimpl = new IksulaLocationImpl(SplashActivity.this);
			ArrayList<IksulaCityData> cityDataToBeInserted=new ArrayList<IksulaCityData>();
			ArrayList<IksulaLocationData> locationDataToBeInserted=new ArrayList<IksulaLocationData>();
			
			// Each array element needs pickup_suggestions. Without it the empty fallback makes
			// getInt throw, and the batch is abandoned before either table is cleared.
			for(int i=0;i<jobject.length();i++){
				JSONObject jsonObject = jobject.getJSONObject(i);
				// The empty fallback lets getJSONObject fail quietly; the failure then shows up at
				// getInt below, as the existing comment describes.
				JSONObject pickupSuggestion = new JSONObject();
				try{
				pickupSuggestion = jsonObject.getJSONObject("pickup_suggestions");
				}
				catch(Exception e){
					
				}
				int place_id=pickupSuggestion.getInt("place_id");
				String place_name = pickupSuggestion.getString("place_name");
				JSONArray jarray_location=pickupSuggestion.getJSONArray("location");
				// An empty location array is allowed: the place still gets a city row with no
				// location rows.
				for(int k=0;k<jarray_location.length();k++){
					JSONObject jsonObject_location = jarray_location.getJSONObject(k);
					int location_id = jsonObject_location.getInt("location_id");
					String location_name = jsonObject_location.getString("location_name");
					// place_id from the enclosing pickup_suggestions is copied into each location
					// row, linking it to the city row added after this loop.
					locationDataToBeInserted.add(new IksulaLocationData(0, place_id, location_id, location_name));
				}
				
				cityDataToBeInserted.add(new IksulaCityData(0, place_id, place_name));


			}		
			// Nothing is cleared or inserted until the whole array parses, and then cities go in
			// before locations.
			cityimpl.deleteAll();
			locationimpl.deleteAll();
			cityimpl.insertAll(cityDataToBeInserted);		
			locationimpl.insertAll(locationDataToBeInserted);


		} catch (Exception e) {
			
		}

		}
	}
	
	/**
	 * Fetches event types and calendar dates and rebuilds the peak-day and date tables from them.
	 */
	protected class GetPeakDate extends AsyncTask<String, String, String> 
	{


		protected void onPreExecute() {
			super.onPreExecute();

		}

		/**
		 * Posts only the Android ID and a device type of "Android" and returns the response text,
		 * or "" if reading fails.
		 */
		@Override
		protected String doInBackground(String... params) {
			URL url = null;
			try {
				url=new URL(Constant.SERVER_URL_PEAK_DAY);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
			HttpURLConnection conn = null;
			try {
				conn = (HttpURLConnection) url.openConnection();
				conn.setReadTimeout(240000);
				conn.setConnectTimeout(240000);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
				conn.setDoInput(true);
				conn.setDoOutput(true);
			} catch (IOException e) {
				e.printStackTrace();
			}
			Uri.Builder builder = new Uri.Builder();
			// The Android ID is sent as deviceid here, whereas GetLocationData sends the value
			// from Constant.getDeviceId.
			String android_id = Settings.Secure.getString(SplashActivity.this.getContentResolver(),	Settings.Secure.ANDROID_ID);

			try {

				builder.appendQueryParameter("deviceid", android_id);
				builder.appendQueryParameter("devicetype", "Android");

			} catch (Exception e) {
				e.printStackTrace();
			}
			String query = builder.build().getEncodedQuery();
			// Posting data to server
			try {
				OutputStream post = conn.getOutputStream();
				BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(post, "UTF-8"));
				writer.write(query);
				writer.flush();
				writer.close();
				post.close();    
				conn.connect();
			} catch (Exception e) {
				e.printStackTrace();
			}
			String result="";
			StringBuilder sb = new StringBuilder();
			int responseCode;
			try {
				responseCode = conn.getResponseCode();
				BufferedReader reader;
				if(responseCode>=400 && responseCode<500 && conn.getErrorStream() != null){
					reader = new BufferedReader(new InputStreamReader((conn.getErrorStream())));
				}
				else{
					reader = new BufferedReader(new InputStreamReader((conn.getInputStream())));
				}
				String inputLine = "";
				while ((inputLine = reader.readLine()) != null) {
					sb.append(inputLine);
				}
				result=sb.toString();
				reader.close();
			} 
			catch (IOException e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String jsonText) {


			JSONObject jobject;
			try {
				// The top level must be a JSON object; anything else ends in the empty catch with
				// both tables unchanged.
				jobject = new JSONObject(jsonText);
				// A missing or non-object "types" falls back to an empty object. If both "types"
				// and "dates" are missing, the loops add nothing and the deleteAll calls below
				// leave both tables empty.
				JSONObject event_json_type = new JSONObject();
				try{
				event_json_type = jobject.getJSONObject("types");
				}
				catch(Exception e){
					
				}
				JSONObject event_json_dates = new JSONObject();
				try{
				event_json_dates = jobject.getJSONObject("dates");
				}
				catch(Exception e){
					
				}
				
				ArrayList<PeakDayData> peakDayDataToBeInserted=new ArrayList<PeakDayData>();
				ArrayList<PdateData> pdateDataToBeInserted=new ArrayList<PdateData>();

				// Only the values under each key are used; the keys themselves are read but not
				// stored.
				Iterator<String> keys_type = event_json_type.keys(); 
				Iterator<String> keys_dates = event_json_dates.keys(); 
				
				PeakDayImpl peakimpl = new PeakDayImpl(SplashActivity.this);
				// Both tables are cleared only after both lists are parsed. A bad entry throws
				// before anything is cleared.
				
				PdateImpl pdateimpl = new PdateImpl(SplashActivity.this);
				
				while (keys_type.hasNext()) 
				{
					String j = keys_type.next();
					JSONObject jsonObject = event_json_type.getJSONObject(j);
					String w_id = jsonObject.getString("id");
					String name = jsonObject.getString("name");
					String color = jsonObject.getString("color");
					// id must be numeric, or parseInt throws before any table is cleared. The
					// third argument is always 0L for type rows.
					peakDayDataToBeInserted.add(new PeakDayData(0, Integer.parseInt(w_id),0L, name, color));
				}
				
				while (keys_dates.hasNext()) 
				{
					String j = keys_dates.next();
					JSONObject jsonObject = event_json_dates.getJSONObject(j);
					String w_id = jsonObject.getString("id");
					String typeid = jsonObject.getString("typeid");
					String cal_date = jsonObject.getString("cal_date");
					// id, typeid and cal_date are all numeric strings. A non-numeric value throws
					// before either table is cleared or filled.
					pdateDataToBeInserted.add(new PdateData(0, Integer.parseInt(w_id), Integer.parseInt(typeid), Long.parseLong(cal_date)));
				}
				// Both deletes and inserts run only after every entry has parsed, and all four run
				// in sequence with nothing between them that can throw.
				peakimpl.deleteAll();
				pdateimpl.deleteAll();
				peakimpl.insertAll(peakDayDataToBeInserted);
				pdateimpl.insertAll(pdateDataToBeInserted);
				




			} catch (Exception e) {
				

			}



		}
	}
	
	/**
	 * Downloads the full park content, writes contact and store details to preferences, and
	 * rebuilds the six content tables. It then saves the server count and sends the user to login
	 * or to the update screen based on the app's version code.
	 */
	protected class GetData extends AsyncTask<String, String, String> 
	{
		
		
		protected void onPreExecute() {
			super.onPreExecute();


		}
		
		/**
		 * Posts the Android ID and the app's versionName, and returns the response text, or "" if
		 * reading fails.
		 */
		@Override
		protected String doInBackground(String... params) {
			URL url = null;
			try {
				url=new URL(Constant.SERVER_URL);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
			HttpURLConnection conn = null;
			try {
				conn = (HttpURLConnection) url.openConnection();
				conn.setReadTimeout(240000);
				conn.setConnectTimeout(240000);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
				conn.setDoInput(true);
				conn.setDoOutput(true);
			} catch (IOException e) {
				e.printStackTrace();
			}
			Uri.Builder builder = new Uri.Builder();
			String android_id = Settings.Secure.getString(SplashActivity.this.getContentResolver(),	Settings.Secure.ANDROID_ID);
			PackageInfo pInfo = null;
			try {
				pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			// versionName is read from the app's own package, which is always installed while it
			// runs.
			String version = pInfo.versionName;

			try {

				builder.appendQueryParameter("deviceid", android_id);
				builder.appendQueryParameter("version", version);

			} catch (Exception e) {
				e.printStackTrace();
			}
			String query = builder.build().getEncodedQuery();
			// Posting data to server
			try {
				OutputStream post = conn.getOutputStream();
				BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(post, "UTF-8"));
				writer.write(query);
				writer.flush();
				writer.close();
				post.close();    
				conn.connect();
			} catch (Exception e) {
				e.printStackTrace();
			}
			String result="";
			StringBuilder sb = new StringBuilder();
			int responseCode;
			try {
				responseCode = conn.getResponseCode();
				BufferedReader reader;
				if(responseCode>=400 && responseCode<500 && conn.getErrorStream() != null){
					reader = new BufferedReader(new InputStreamReader((conn.getErrorStream())));
				}
				else{
					reader = new BufferedReader(new InputStreamReader((conn.getInputStream())));
				}
				String inputLine = "";
				while ((inputLine = reader.readLine()) != null) {
					sb.append(inputLine);
				}
				result=sb.toString();
				reader.close();
			} 
			catch (IOException e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String jsonText) {


			JSONObject jobject;
			try {
				// Empty or non-object text throws here, which skips every write below and goes to
				// the catch that opens LoginNumberActivity.
				jobject = new JSONObject(jsonText);
				// These three keys are required; a missing one throws before any preference or
				// table is written.
				String android_version = jobject.getString("androidversion");
				String usermessageandroid = jobject.getString("usermessageandroid");
				String skipandroid = jobject.getString("skipandroid");
				
				// Each of the eight sections falls back to an empty object when missing, so its
				// loop below adds nothing. For the six table sections, that table ends up empty
				// after the delete.
				JSONObject event_json_items = new JSONObject();
				try{
					event_json_items = jobject.getJSONObject("items");
				}
				catch(Exception e){
					e.printStackTrace();
				}
				Iterator<String> keys_item = event_json_items.keys(); 
				JSONObject event_json_banner = new JSONObject();
				try{
					event_json_banner = jobject.getJSONObject("content_banners");
				}
				catch(Exception e){
					e.printStackTrace();
				}
				Iterator<String> keys_banner = event_json_banner.keys(); 
				JSONObject event_json_media = new JSONObject();
				try{
					event_json_media = jobject.getJSONObject("items_media");
				}
				catch(Exception e){
					e.printStackTrace();
				}
				Iterator<String> keys_media = event_json_media.keys(); 
				JSONObject event_json_holder = new JSONObject();
				try{
					event_json_holder = jobject.getJSONObject("content_holder");
				}
				catch(Exception e){
					e.printStackTrace();
				}
				Iterator<String> keys_holder = event_json_holder.keys(); 
				JSONObject event_json_icon = new JSONObject();
				try{
					event_json_icon = jobject.getJSONObject("items_signage");
				}
				catch(Exception e){
					e.printStackTrace();
				}
				Iterator<String> keys_icon = event_json_icon.keys(); 
				JSONObject event_json_contact = new JSONObject();
				try{
					event_json_contact = jobject.getJSONObject("contact");
				}
				catch(Exception e){
					e.printStackTrace();
				}
				Iterator<String> keys_contact = event_json_contact.keys(); 
				JSONObject event_json_how_to = new JSONObject();
				try{
					event_json_how_to = jobject.getJSONObject("how_to_get");
				}
				catch(Exception e){
					e.printStackTrace();
				}
				Iterator<String> keys_how_to = event_json_how_to.keys(); 
				JSONObject event_json_store = new JSONObject();
				try{
					event_json_store = jobject.getJSONObject("store");
				}
				catch(Exception e){
					e.printStackTrace();
				}
				Iterator<String> keys_store = event_json_store.keys(); 
				// Contact and store values are written to preferences as they are read, before the
				// table parsing. They therefore stay written even if a later entry throws and the
				// tables are left unchanged.
				while (keys_contact.hasNext()) 
				{
					String j = keys_contact.next();
					JSONObject jsonObject = event_json_contact.getJSONObject(j);
					// park_id "1" fills the Imagica keys and "2" the Aquamagica keys; other parks
					// are not stored. When several entries share a park, the last one iterated
					// wins.
					if(jsonObject.getString("park_id").equals("1")){
						Util.storeStateOfString(mediaPrefs, Constant.Imagica_contact_title, jsonObject.getString("number_title"));
						Util.storeStateOfString(mediaPrefs, Constant.Imagica_website_title,jsonObject.getString("website_title"));
						Util.storeStateOfString(mediaPrefs, Constant.Imagica_email_title, jsonObject.getString("email_title"));
						Util.storeStateOfString(mediaPrefs, Constant.Imagica_contact, jsonObject.getString("number_value"));
						Util.storeStateOfString(mediaPrefs, Constant.Imagica_website,jsonObject.getString("website_value"));
						Util.storeStateOfString(mediaPrefs, Constant.Imagica_email, jsonObject.getString("email_value"));
					}else if(jsonObject.getString("park_id").equals("2")){
						Util.storeStateOfString(mediaPrefs, Constant.Aquamagica_contact_title, jsonObject.getString("number_title"));
						Util.storeStateOfString(mediaPrefs, Constant.Aquamagica_website_title,jsonObject.getString("website_title"));
						Util.storeStateOfString(mediaPrefs, Constant.Aquamagica_email_title, jsonObject.getString("email_title"));
						Util.storeStateOfString(mediaPrefs, Constant.Aquamagica_contact, jsonObject.getString("number_value"));
						Util.storeStateOfString(mediaPrefs, Constant.Aquamagica_website,jsonObject.getString("website_value"));
						Util.storeStateOfString(mediaPrefs, Constant.Aquamagica_email, jsonObject.getString("email_value"));
					}
				}
				
				// park_id "1" and "2" fill the Imagica and Aquamagica keys. Any other id is
				// written to the Snow park keys, and a failure there is caught so it does not stop
				// the refresh.
				while (keys_store.hasNext()) 
				{
					String j = keys_store.next();
					JSONObject jsonObject = event_json_store.getJSONObject(j);
					if(jsonObject.getString("park_id").equals("1")){
						Util.storeStateOfString(mediaPrefs, Constant.Imagica_store_link, jsonObject.getString("store_link"));
						Util.storeStateOfString(mediaPrefs, Constant.Imagica_store_text,jsonObject.getString("store_text"));
					}
					else if(jsonObject.getString("park_id").equals("2")){
						Util.storeStateOfString(mediaPrefs, Constant.Aquamagica_store_link, jsonObject.getString("store_link"));
						Util.storeStateOfString(mediaPrefs, Constant.Aquamagica_store_text,jsonObject.getString("store_text"));
					}
					else{
						try{
						Util.storeStateOfString(mediaPrefs, Constant.Snow_park_store_link, jsonObject.getString("store_link"));
						Util.storeStateOfString(mediaPrefs, Constant.Snow_park_store_text,jsonObject.getString("store_text"));
						}
						catch(Exception e){
							e.printStackTrace();
						}
					}
					
				}

				
				// The six tables are cleared only after every entry has been read. An exception
				// part-way through leaves them as they were until the next successful refresh.
				ItemImpl itemdataimpl=new ItemImpl(SplashActivity.this);
				ContentBannerImpl bannerdataimpl=new ContentBannerImpl(SplashActivity.this);
				ItemMediaImpl meidadataimpl=new ItemMediaImpl(SplashActivity.this);
				ContentHolderImpl holderdataimpl=new ContentHolderImpl(SplashActivity.this);

				ItemIconImpl icondataimpl=new ItemIconImpl(SplashActivity.this);
				
				HowToGetImpl howimpl=new HowToGetImpl(SplashActivity.this);
				
				// How-to-get rows are collected first but, like the others, are only written after
				// all six lists are complete.
				ArrayList<HowToGetData> howtoDataToBeInserted=new ArrayList<HowToGetData>();
				while (keys_how_to.hasNext()) 
				{
					String j = keys_how_to.next();
					JSONObject jsonObject = event_json_how_to.getJSONObject(j);
					String w_id = jsonObject.getString("id");
					String parkid = jsonObject.getString("park_id");
					String title = jsonObject.getString("title");
					String subtitle = jsonObject.getString("subtitle");
					String distance = jsonObject.getString("distance");
					String direction = jsonObject.getString("direction");
					String category = jsonObject.getString("category");
					String book_cab = jsonObject.getString("book_cab");
					// theorder defaults to "0", but getString throws when the key is absent, so in
					// practice each entry must contain theorder.
					String theorder="0";
					if(jsonObject.getString("theorder")!=null){
						theorder = jsonObject.getString("theorder");
					}	
					
					
					
					// id and theorder must be numeric strings, or parseInt throws and the whole
					// refresh is abandoned before any table is cleared.
					howtoDataToBeInserted.add(new HowToGetData(0, Integer.parseInt(w_id), title, subtitle, distance, direction, category, book_cab, parkid, Integer.parseInt(theorder)));

				}

				ArrayList<ItemData> itemDataToBeInserted=new ArrayList<ItemData>();
				while (keys_item.hasNext()) 
				{
					String j = keys_item.next();
					JSONObject jsonObject = event_json_items.getJSONObject(j);
					String w_id = jsonObject.getString("id");
					String parkid = jsonObject.getString("parkid");
					String typename = jsonObject.getString("typename");
					String category = jsonObject.getString("category");
					String name = jsonObject.getString("name");
					String tagline = jsonObject.getString("tagline");
					String description = jsonObject.getString("description");
					String banner = jsonObject.getString("banner");
					String theorder="0";
					if(jsonObject.getString("theorder")!=null){
						theorder = jsonObject.getString("theorder");
					}	
					
					String rating = jsonObject.getString("rating");
					String share_text = jsonObject.getString("share_text");
					
					// id, parkid, theorder and rating must all be numeric; for example, a rating
					// of "4.5" makes parseInt throw and abandons the refresh.
					itemDataToBeInserted.add(new ItemData(0, Integer.parseInt(w_id), Integer.parseInt(parkid), typename, category, name, tagline,description,banner, Integer.parseInt(theorder), Integer.parseInt(rating), share_text));

				}



				ArrayList<ContentBannerData> bannerDataToBeInserted=new ArrayList<ContentBannerData>();
				while (keys_banner.hasNext()) 
				{
					String j = keys_banner.next();
					JSONObject jsonObject = event_json_banner.getJSONObject(j);
					String w_id = jsonObject.getString("id");
					String parkid = jsonObject.getString("parkid");
					String name = jsonObject.getString("name");
					String typealias = jsonObject.getString("typealias");
					String bannerurl = jsonObject.getString("bannerurl");

					// The constructor order differs from the key order: id, typealias, bannerurl,
					// parkid, name.
					bannerDataToBeInserted.add(new ContentBannerData(0, Integer.parseInt(w_id), typealias, bannerurl, Integer.parseInt(parkid), name));

				}

				ArrayList<ItemMediaData> mediaDataToBeInserted=new ArrayList<ItemMediaData>();
				while (keys_media.hasNext()) 
				{
					String j = keys_media.next();
					JSONObject jsonObject = event_json_media.getJSONObject(j);
					String w_id = jsonObject.getString("id");
					String itemid = jsonObject.getString("itemid");
					String url = jsonObject.getString("url");
					String typename = jsonObject.getString("typename");
					String theorder="0";
					if(jsonObject.getString("theorder")!=null){
						theorder = jsonObject.getString("theorder");
					}	


					// itemid ties each media row to an item's id from the items section.
					mediaDataToBeInserted.add(new ItemMediaData(0, Integer.parseInt(w_id), Integer.parseInt(itemid), url, typename, Integer.parseInt(theorder)));

				}
				ArrayList<ContentHolderData> holderDataToBeInserted=new ArrayList<ContentHolderData>();
				while (keys_holder.hasNext()) 
				{
					String j = keys_holder.next();
					JSONObject jsonObject = event_json_holder.getJSONObject(j);
					String w_id = jsonObject.getString("id");
					String typealias = jsonObject.getString("typealias");
					String title = jsonObject.getString("title");
					String description = jsonObject.getString("description");
					String photourl = jsonObject.getString("photourl");
					
					String theorder="0";
					if(jsonObject.getString("theorder")!=null){
						theorder = jsonObject.getString("theorder");
					}	
					String promo_code = jsonObject.getString("promo_code");

					
					// id and theorder are parsed as integers; the other five values are stored as
					// text.
					holderDataToBeInserted.add(new ContentHolderData(0,Integer.parseInt(w_id), typealias, title, description, photourl, Integer.parseInt(theorder),promo_code));

				}
				ArrayList<ItemIconData> iconDataToBeInserted=new ArrayList<ItemIconData>();
				while (keys_icon.hasNext()) 
				{
					String j = keys_icon.next();
					JSONObject jsonObject = event_json_icon.getJSONObject(j);
					String w_id = jsonObject.getString("id");
					String itemid = jsonObject.getString("itemid");
					String iconid = jsonObject.getString("iconid");
					String url = jsonObject.getString("imageurl");
					String value = jsonObject.getString("value");
					// The imageurl key is stored as the url argument, and iconid goes last in the
					// constructor.
					iconDataToBeInserted.add(new ItemIconData(0, Integer.parseInt(w_id), Integer.parseInt(itemid), url, value, Integer.parseInt(iconid)));

				}
				// All six deletes run only after all six lists are built, so a parse failure above
				// leaves the existing content in place.
				itemdataimpl.deleteAll();
				bannerdataimpl.deleteAll();
				meidadataimpl.deleteAll();
				holderdataimpl.deleteAll();
				icondataimpl.deleteAll();
				howimpl.deleteAll();
				howimpl.insertAll(howtoDataToBeInserted);
				itemdataimpl.insertAll(itemDataToBeInserted);
				bannerdataimpl.insertAll(bannerDataToBeInserted);
				meidadataimpl.insertAll(mediaDataToBeInserted);
				holderdataimpl.insertAll(holderDataToBeInserted);
				icondataimpl.insertAll(iconDataToBeInserted);
				// The count is saved only after all inserts, so the next launch skips the refresh
				// only when this one completed. serverContentUpdateCount was set by
				// GetContentUpdateCount before this task started.
				Util.storeStateOfString(mediaPrefs, "contentUpdateCount",serverContentUpdateCount);
				
				PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
				int version = pInfo.versionCode;

				// The installed versionCode is compared with the server's minimum. For example,
				// versionCode 12 with androidversion "13" opens UpdateAppActivity, while 13 or
				// higher opens LoginNumberActivity. A non-numeric androidversion throws here,
				// after the tables and count are already saved.
				if(version>=Integer.parseInt(android_version)){
					
					Intent intent = new Intent(SplashActivity.this, LoginNumberActivity.class);
					startActivity(intent);
					finish();
				}
				else{
					// The server's message and skip flag are passed as strings under
					// "user_message" and "skip" for UpdateAppActivity to read.
					Intent intent = new Intent(SplashActivity.this, UpdateAppActivity.class);
					intent.putExtra("user_message", usermessageandroid);
					intent.putExtra("skip", skipandroid);
					startActivity(intent);
					finish();
				}



			} catch (Exception e) {
				// Any failure while parsing or saving still moves the user on to
				// LoginNumberActivity. The splash is not finished on this path, so it stays
				// beneath the new screen.
				Intent intent = new Intent(SplashActivity.this, LoginNumberActivity.class);
				startActivity(intent);
				e.printStackTrace();
			}



		}
	}

	

}
