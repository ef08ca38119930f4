/*
 * Shows an order-confirmation screen for the booking identified by the intent's id, then registers
 * that booking with the server and opens the returned payment page inside the screen's WebView.
 * init reads the visit date, name and party counts from the intent, fills the summary views and
 * the list from the local detail store, and starts SendBookingOrder if the device is online. The
 * task posts a form-encoded reservation built from the intent values and the contact and address
 * fields kept in the "Adlabs" preferences. The reply must be JSON carrying web_url and
 * confirmationid: the id is saved back to preferences and the URL is loaded by startWebView with a
 * JavaScript bridge attached. The continue button leaves for WebViewActivity and closes this
 * screen.
 */
package in.sylanor.adlabs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.adlabs.themepark.R;

import in.sylanor.adapter.ConfirmAdapter;
import in.sylanor.data.BookData;
import in.sylanor.data.BookDetailData;
import in.sylanor.data.NextDetailData;
import in.sylanor.data.impl.BookImpl;
import in.sylanor.data.impl.BookingDetailImpl;
import in.sylanor.data.impl.NextDetailImpl;
import in.sylanor.util.AdlabsAndroidInterface;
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
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves both as the init/setListener implementation and as the click handler for the continue and
 * back views.
 */
public class BookingConfirmOrderActivity extends Activity implements InitInterface,View.OnClickListener{
	 
private TextView txt_header,txt_title,btncontinue,txt_sr,txt_child,txt_adult,txt_total,txt_date;
private LinearLayout linear_back;
private ListView list;

private View view;
private LayoutInflater inflater;
private ProgressDialog dialog = null;
public List<NextDetailData> nextData;
/**
 * Each count falls back to 0 when the launching intent does not carry that extra; all four are
 * sent as strings in the reservation form.
 */
int adult_count=0,child_count=0,sr_count=0,collage_count=0;
private String date,name,extra_info;
 WebView web_booking;
 
 /**
  * Static, so it is shared by all instances; it is assigned in init, and both jsonparse and the
  * background task read it, so neither may run before init.
  */
 private static SharedPreferences mediaPrefs = null;
 ProgressDialog pDialog;
 
 /**
  * Booking key used to select rows from the local stores; 0 when the intent has no id.
  */
 int id;
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_confirm_order);
		init();
		setListener();
		Util.anaylic(this,Constant.Analyticas_Activity,Constant.Analyticas_name_imagica+"Confirm Your Order");
		 // Placeholder client that only logs and lets the WebView load each URL itself (false);
		 // startWebView replaces it once the server returns a page.
		 web_booking.setWebViewClient(new WebViewClient() { 
		 @Override 
		 public boolean shouldOverrideUrlLoading(WebView view, String url){ 
			 Log.d("payme", url);
             return false; 
         } 
	 });
	}
	/**
	 * Order matters here: preferences are bound before jsonparse and the task read them, and each
	 * view is found before its text is set.
	 */
	@Override
	public void init(){
		getActionBar().hide();
		 dialog=new ProgressDialog(this);
		 pDialog=new ProgressDialog(this);
		 mediaPrefs = getSharedPreferences("Adlabs", MODE_PRIVATE);
		 Util.storeStateOfString(mediaPrefs,"SharedPreferences_Type", "1");
		 date=getIntent().getStringExtra("date");
		 name=getIntent().getStringExtra("name");
		 adult_count=getIntent().getIntExtra("adult_count", 0);
		 child_count=getIntent().getIntExtra("child_count", 0);
		 sr_count=getIntent().getIntExtra("sr_count", 0);
		 collage_count=getIntent().getIntExtra("collage_count", 0);
		 id=getIntent().getIntExtra("id", 0);
		 extra_info=getIntent().getStringExtra("extra_info");
		 web_booking=(WebView) findViewById(R.id.web_booking);
		 txt_sr=(TextView) findViewById(R.id.txt_sr);
		 txt_child=(TextView) findViewById(R.id.txt_child);
		 txt_adult=(TextView) findViewById(R.id.txt_adult);
		 txt_date=(TextView) findViewById(R.id.txt_date);
		 btncontinue=(TextView) findViewById(R.id.btncontinue);
		 txt_title=(TextView) findViewById(R.id.txt_title);
		 txt_total=(TextView) findViewById(R.id.txt_total);
		 
		 
		 txt_title.setText(name);
		 txt_sr.setText(sr_count+"");
		 txt_child.setText(child_count+"");
		 txt_adult.setText(adult_count+"");
		 // convertDateShow turns a dd/MM/yyyy extra into dd MMM yyyy; an absent or unparsable date
		 // shows as an empty label.
		 txt_date.setText(convertDateShow(date)+"");
		 
		 list= (ListView)findViewById(R.id.list);
		 txt_header=(TextView) findViewById(R.id.txt_header);
		 linear_back=(LinearLayout) findViewById(R.id.linear_back);
		 txt_header.setText("Confirm Your Order");
			 	
	        NextDetailImpl nextdetailimpl=new NextDetailImpl(BookingConfirmOrderActivity.this);
	        // The same rows for this booking id back the list adapter.
	        nextData=nextdetailimpl.getAll_wid(id);
		adapterCon =new ConfirmAdapter(this, nextData);
		list.setAdapter(adapterCon);
		 BookImpl bookimpl=new BookImpl(BookingConfirmOrderActivity.this);
		 bookdata=new ArrayList<BookData>();
		 bookdata=bookimpl.getAll_wid(id);
		 String jsonStr= jsonparse(bookdata);
			Log.e("jsonStr", jsonStr);
	        
	        boolean isNetAvailable = UtilityService
					.checkInternetConnection(BookingConfirmOrderActivity.this);
			// Offline, only a toast is shown: no request is made and the WebView stays empty, but
			// the summary is still displayed.
			if (!isNetAvailable) {
				Toast.makeText(this,
						R.string.internet_connection_unavailable,
						Toast.LENGTH_LONG).show();
			} else {
				new SendBookingOrder().execute(new String[] {});
			}
	}
	ConfirmAdapter adapterCon;
	List<BookData> bookdata;
	/**
	 * Builds a JSON summary of the booking rows under the key "0". Every field goes onto one
	 * shared object, so with several rows each later row overwrites the earlier row's values, and
	 * an empty list gives {"0":{}}. A JSONException stops filling at that point, but whatever was
	 * built is still returned.
	 */
	private String jsonparse(List<BookData> data) {

		List<BookDetailData> booldetail;
		List<NextDetailData> nextdetail;
		// Device id read from the platform's secure settings; the same value is sent again in the
		// reservation form.
		String android_id = Settings.Secure.getString(getContentResolver(),
				Settings.Secure.ANDROID_ID);

		JSONObject booking = new JSONObject();
		int i;
		try {

			for (i = 0; i < data.size(); i++) {
				booking.put("deviceid", android_id);
				booking.put("mobile", mediaPrefs.getString("SharedPreferences_Book_Phone", "").toString());
				booking.put("email", mediaPrefs.getString("SharedPreferences_Book_Email", "").toString());
				booking.put("pid", data.get(i).getWid());
				booking.put("total", data.get(i).getTotal());
				booking.put("description",data.get(i).getDes());
				booking.put("transaction_ref", "jetbro");
				booking.put("name", data.get(i).getName());
				JSONArray jsonArray = new JSONArray();

				BookingDetailImpl bookimpl = new BookingDetailImpl(
						BookingConfirmOrderActivity.this);
				booldetail = new ArrayList<BookDetailData>();
				// Line items are looked up by the row's wid, not by the activity's id.
				booldetail = bookimpl.getAll_wid(data.get(i).getWid());
				int qty = 0;
				for (int j = 0; j < booldetail.size(); j++) {
					JSONObject detail = new JSONObject();
					detail.put("qty", booldetail.get(j).getQty());
					detail.put("name", booldetail.get(j).getName());
					detail.put("total", booldetail.get(j).getTotal());
					detail.put("pluid", booldetail.get(j).getSid());
					// qty is stored as text and summed as an int, e.g. items "2" and "3" give "5".
					// A non-numeric value throws NumberFormatException, which the JSONException
					// catch does not handle.
					qty = qty + Integer.parseInt(booldetail.get(j).getQty());
					jsonArray.put(detail);

				}

				booking.put("qty",  qty + "");
				NextDetailImpl nextimpl = new NextDetailImpl(
						BookingConfirmOrderActivity.this);
				nextdetail = new ArrayList<NextDetailData>();
				// Only next-detail rows matching the check value "1" are included.
				nextdetail = nextimpl.getAll_wid_check(data.get(i).getWid(),"1");
				JSONArray jsonArrayNext = new JSONArray();
				for (int j = 0; j < nextdetail.size(); j++) {
					JSONObject nextobject = new JSONObject();
					nextobject.put("name", nextdetail.get(j).getName());
					nextobject.put("total", nextdetail.get(j).getTotal());
					jsonArrayNext.put(nextobject);
				}
				booking.put("details", jsonArray);
				booking.put("next_details", jsonArrayNext);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		JSONObject bookings = new JSONObject();
		try {
			bookings.put("0", booking);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String jsonStr = bookings.toString();
		System.out.println("jsonString: " + jsonStr);
		
		return jsonStr;

	}
	@Override
	public void setListener() {
		btncontinue.setOnClickListener(this);
		linear_back.setOnClickListener(this);
		
	}
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.btncontinue:
				processforresdetail();
			break;
		case R.id.linear_back:
			finish();
			break;
		default:
			break;
		}
		
	}
	/**
	 * The wait dialog is shown first; the worker thread starts WebViewActivity and finishes this
	 * one, then posts the dismissal back to the UI thread, since dialogs must be touched there.
	 */
	private void processforresdetail(){
		dialog.setMessage(Constant.PLEASE_WAIT);
			dialog.show();
  		new Thread(
      			new Runnable() {
      				public void run() {
      					Intent ii=new Intent(BookingConfirmOrderActivity.this,WebViewActivity.class);
      					startActivity(ii);
      					finish();
      						
      			            runOnUiThread(new Runnable() {
      			                public void run() {
      			                	dialog.dismiss();
      			                }
      			            });
      			        }
      			    }).start();
  		}
	/**
	 * Parses dd/MM/yyyy and formats it as dd MMM yyyy for display. Any exception, including a null
	 * input, is swallowed and "" is returned.
	 */
	private String convertDateShow(String visitDate){

	    String dateInString = "";
		try {
			SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
			Date date = formatter.parse(visitDate);
	        
			SimpleDateFormat displayFormat = new SimpleDateFormat("dd MMM yyyy");
			
			dateInString = displayFormat.format(date);
			
		} catch (Exception e) {
				e.printStackTrace();
		}
		return dateInString;
	    
	  } 
	
	/**
	 * Same input format as convertDateShow, but the output is yyyy-MM-dd for the server's
	 * dateofvisit field; "" on failure.
	 */
	private String convertDate(String visitDate){

	    String dateInString = "";
		try {
			SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
			Date date = formatter.parse(visitDate);
	        
			SimpleDateFormat serverFormat = new SimpleDateFormat("yyyy-MM-dd");
			
			dateInString = serverFormat.format(date);
			
		} catch (Exception e) {
				e.printStackTrace();
		}
		return dateInString;
	    
	  } 
	
	
	/**
	 * Posts the reservation off the UI thread. onPreExecute shows a non-cancelable dialog,
	 * doInBackground returns the raw response body, and onPostExecute parses it on the UI thread.
	 */
	protected class SendBookingOrder extends
	AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			pDialog.setMessage("Please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... arg) {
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
				// Both timeouts are 240000 ms, i.e. four minutes each.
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

			// Uri.Builder is used only to URL-encode the pairs; getEncodedQuery yields the
			// key=value&... body that matches the form Content-Type.
			Uri.Builder builder = new Uri.Builder();
			builder.appendQueryParameter("destination", Constant.Imagica_Pass);
			builder.appendQueryParameter("date_visit",
					Util.convertDate1(getIntent().getStringExtra("date")));
			builder.appendQueryParameter("f","reserve");
			builder.appendQueryParameter("dateofvisit", convertDate(date));
			builder.appendQueryParameter("deviceid", android_id);
			builder.appendQueryParameter("adults", adult_count+""  );
			builder.appendQueryParameter("children", child_count+"");
			builder.appendQueryParameter("seniors", sr_count+"");
			builder.appendQueryParameter("college_student", collage_count+"");
			
			builder.appendQueryParameter("mobilenumber", mediaPrefs.getString("SharedPreferences_Book_Phone","").toString() );
			builder.appendQueryParameter("name", mediaPrefs.getString("SharedPreferences_Book_First_Name", "").toString());
			builder.appendQueryParameter("l_name", mediaPrefs.getString("SharedPreferences_Book_Last_Name","").toString());
			builder.appendQueryParameter("email",mediaPrefs.getString("SharedPreferences_Book_Email", "").toString());
			// The stored date of birth is expected as dd MMM yyyy and is sent as yyyy-MM-dd; it is
			// sent as "" if missing or unparsable.
			builder.appendQueryParameter("b_date", convertDate_new(mediaPrefs.getString("SharedPreferences_Book_DOB", "").toString()));
			// servicetype is sent as the constant's value minus one.
			builder.appendQueryParameter("servicetype",(Constant.Imagica-1)+"");
			builder.appendQueryParameter("address1", mediaPrefs.getString("SharedPreferences_Add1","").toString() );
			builder.appendQueryParameter("address2", mediaPrefs.getString("SharedPreferences_Add2", "").toString());
			builder.appendQueryParameter("city",mediaPrefs.getString("SharedPreferences_City", "").toString());
			builder.appendQueryParameter("state", mediaPrefs.getString("SharedPreferences_State","").toString());
			builder.appendQueryParameter("country",
					mediaPrefs.getString("SharedPreferences_Country", "").toString() );
			builder.appendQueryParameter("pincode", mediaPrefs.getString("SharedPreferences_Zip","").toString());
			
			Log.v("payment_done",convertDate_new(mediaPrefs.getString("SharedPreferences_Book_DOB", "").toString()));
			builder.appendQueryParameter("sessionid", mediaPrefs.getString("sessionid","").toString());
			builder.appendQueryParameter("extra_info", extra_info);
			String query=builder.build().getEncodedQuery();

			try {
				OutputStream os = conn.getOutputStream();
				BufferedWriter writer = new BufferedWriter(
						new OutputStreamWriter(os, "UTF-8"));
				// The body is written as UTF-8, and the writer is flushed and closed before the
				// response is requested.
				writer.write(query);
				writer.flush();
				writer.close();

				os.close();

				conn.connect();

			} catch (Exception e) {

				e.printStackTrace();
			}

			// Read response
			String result = "";
			StringBuilder sb = new StringBuilder();
			BufferedReader in = null;
			try {
				int responseCode = conn.getResponseCode();
				// For status 400 and above the error stream is read instead, so the server's error
				// body still reaches onPostExecute.
				if (responseCode >= 400 && conn.getErrorStream() != null) {
					in = new BufferedReader(new InputStreamReader(
							conn.getErrorStream()));

				} else {
					in = new BufferedReader(new InputStreamReader(
							conn.getInputStream()));
				}

				String inputLine;

				while ((inputLine = in.readLine()) != null) {
					sb.append(inputLine);

				}
				// Lines are joined without separators, which is enough for a single JSON document.
				result = sb.toString();

				in.close();

			} catch (IOException e) {
				// On a read failure result stays "", which onPostExecute cannot parse, so it ends
				// in the error toast.
				pDialog.dismiss();
				e.printStackTrace();
			} finally {
				if (in != null) {
					try {
						in.close();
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
				Log.i("payment_done", " Response : "+jsonText);
				// An empty or non-JSON reply, or one missing web_url or confirmationid, throws
				// here. The catch dismisses the dialog and shows a toast, so nothing is stored and
				// no page loads.
				JSONObject jobject = new JSONObject(jsonText);
				String web_url=jobject.getString("web_url");
				
				String confirmationid =jobject.getString("confirmationid");
				// The confirmation id is saved before the page loads, so code run from the loaded
				// page can read it from preferences.
				Util.storeStateOfString(mediaPrefs,"confirmationid", confirmationid);
				  startWebView(web_url);
				pDialog.dismiss();
				
				
			} catch (Exception e) {
				pDialog.dismiss();

				Log.e("GetBearerTokenTask",
						"Error:" + e.getMessage());
				Toast.makeText(BookingConfirmOrderActivity.this,
						"Unable to process booking. Please try again.",
						Toast.LENGTH_LONG).show();
			}
		}

	}
	
	
	/**
	 * Swaps in a client that shows a "Loading..." dialog from page start until page finish, then
	 * enables JavaScript with a bridge object and loads the given URL.
	 */
	private void startWebView(String url) {
      web_booking.setWebViewClient(new WebViewClient() {
          ProgressDialog progressDialog;

          @Override
          public void onPageStarted(WebView view, String url, Bitmap favicon) {
              // The null check means redirects that start several pages reuse one dialog;
              // onPageFinished clears the field so the next navigation makes a new one.
              if (progressDialog == null) {
                  progressDialog = new ProgressDialog(BookingConfirmOrderActivity.this);
                  progressDialog.setMessage("Loading...");
                  progressDialog.setCancelable(false);
                  progressDialog.show();   

              }
              super.onPageStarted(view, url, favicon);
          }
          @Override
          public void onLoadResource(WebView view, String url) {

          }
          @Override
          public void onReceivedError (WebView view, int errorCode, String description, String failingUrl){
              super.onReceivedError(view, errorCode, description, failingUrl);
              Log.i("payment_done", "error:"+description);
          }

          @Override
          public void onPageFinished(WebView view, String url) {
              try {
                  // If a finish arrives with no dialog created, the resulting NullPointerException
                  // is caught and only printed.
                  if(progressDialog.isShowing()){
                      progressDialog.dismiss();

                      progressDialog = null;
                  } 

              } catch (Exception exception) {
                  exception.printStackTrace();
              }     

          }


      });
      final AdlabsAndroidInterface jsInterface = new AdlabsAndroidInterface(BookingConfirmOrderActivity.this);
      web_booking.getSettings().setJavaScriptEnabled(true);
      
      // Page scripts can call the bridge's exposed methods under the global name
      // AdlabsAndroidInterface.
      web_booking.addJavascriptInterface(jsInterface, "AdlabsAndroidInterface");
      web_booking.getSettings().setSupportZoom(true);
      web_booking.getSettings().setBuiltInZoomControls(true);
      web_booking.getSettings().setDisplayZoomControls(false);
      web_booking.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
      // Together with the wide viewport, the page is first shown zoomed out to fit the screen
      // width.
      web_booking.getSettings().setLoadWithOverviewMode(true);
      web_booking.getSettings().setUseWideViewPort(true);
      web_booking.loadUrl(url);

     }
	
	/**
	 * Converts dd MMM yyyy, the stored date-of-birth format, to yyyy-MM-dd. Month names are parsed
	 * in the device's default locale, and any failure returns "".
	 */
	private String convertDate_new(String dob_var){

	    String dateInString = "";
		try {
			SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy");
			Date date = formatter.parse(dob_var);
	        
			SimpleDateFormat serverFormat = new SimpleDateFormat("yyyy-MM-dd");
			
			dateInString = serverFormat.format(date);
			
		} catch (Exception e) {
				e.printStackTrace();
		}
		return dateInString;
	    
	  }
	
	
	
	
}
