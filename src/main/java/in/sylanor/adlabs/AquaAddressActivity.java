/*
 * Collects a postal address for an Aqua booking and passes the booking on to the confirm-order
 * screen. onCreate calls init to read the intent extras, parse the analytics JSON and bind the
 * views, then setListener, then setdata. setdata must run after init because it writes into the
 * views that init looks up. On submit, with a network connection and the required fields filled,
 * the address, analytics and total are saved to the "Adlabs" preferences and
 * AquaBookingConfirmOrderActivity is started.
 */
package in.sylanor.adlabs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.adlabs.themepark.R;

import in.sylanor.util.Constant;
import in.sylanor.util.Util;
import in.sylanor.util.UtilityService;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AquaAddressActivity extends Activity implements InitInterface, View.OnClickListener{
	
	private EditText edtadd1,edtadd2,edtlastcity,edtstate,edtzip,edtcountry;
	private TextView txt_total,btnupdate;	
	private LinearLayout linear_back;	
	ProgressDialog pDialog;
	private ProgressDialog dialog = null ;
	private String extra_info,name,date,analytics;
	/**
	 * The counts, total and id fall back to 0 when the starting intent lacks the matching extra.
	 */
	int id,adult_count=0,child_count=0,sr_count=0,collage_count=0,total=0;
	/**
	 * Static, so every instance shares one reference, which each init call reassigns to the same
	 * private "Adlabs" preferences file.
	 */
	private static SharedPreferences mediaPrefs = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aqua_address);
		init();
		setListener();
		setdata();
		Util.anaylic(this,Constant.Analyticas_Activity,Constant.Analyticas_name_aquamagica+"Address Detail");
	}

	@Override
	public void init() {
		getActionBar().hide();
		pDialog = new ProgressDialog(this);
		dialog= new ProgressDialog(this);
		mediaPrefs = getSharedPreferences("Adlabs",MODE_PRIVATE);		
		date=getIntent().getStringExtra("date");
		name=getIntent().getStringExtra("name");
		adult_count=getIntent().getIntExtra("adult_count", 0);
		child_count=getIntent().getIntExtra("child_count", 0);
		sr_count=getIntent().getIntExtra("sr_count", 0);	
		total=getIntent().getIntExtra("total", 0);
		collage_count=getIntent().getIntExtra("collage_count", 0);
		id=getIntent().getIntExtra("id", 0);
		extra_info=getIntent().getStringExtra("extra_info");
		analytics=getIntent().getStringExtra("analytics");
		
		ArrayList<String> mStringList = new ArrayList<String>();
		ArrayList<String> mStringListQty=new ArrayList<String>();
			try
		    { 
		    	// Collects each variation's SKU and quantity across all categories. For example,
		    	// [{"category":"x","variations":[{"SKU":"A","quantity":"2"}]}] yields ["A"] and
		    	// ["2"].
		    	JSONArray jobject = new JSONArray(analytics);
		        for(int i=0;i<jobject.length();i++) 
		        {                           
			        JSONObject jsonObject = jobject.getJSONObject(i); 
			        // A missing "category" throws JSONException, which stops parsing of the
			        // remaining entries. The catch below logs the exception and lets init
			        // continue.
			        String category=jsonObject.getString("category");
			        JSONArray variations = new JSONArray();
			        try
			        {
			        	// A missing or non-array "variations" is swallowed here, so that category
			        	// adds nothing.
			        	variations = jsonObject.getJSONArray("variations");
			        }catch(Exception e){}
			        for(int j=0;j<variations.length();j++)
			        {
			        	JSONObject jsonObject1 = variations.getJSONObject(j); 
			        	String SKU = jsonObject1.getString("SKU");
			        	String quantity = jsonObject1.getString("quantity");
			        	mStringList.add(SKU);
			        	mStringListQty.add(quantity);
			        }			        
		        }
		        String[] cartList = new String[mStringList.size()];
		        for (int i = 0; i < mStringList.size(); i++) {
		        	cartList[i] = mStringList.get(i);		        	
		        }        
		    }
		    catch(JSONException e) 
		    {
		        e.printStackTrace();
		    }
		
		edtadd1=(EditText) findViewById(R.id.edtadd1);
		edtadd2=(EditText) findViewById(R.id.edtadd2);
		edtlastcity=(EditText) findViewById(R.id.edtlastcity);
		edtstate=(EditText) findViewById(R.id.edtstate);
		edtzip=(EditText) findViewById(R.id.edtzip);
		edtcountry=(EditText) findViewById(R.id.edtcountry);
		// This is only a placeholder: setdata later overwrites it with the saved country, or
		// "India" again if none was saved.
		edtcountry.setText("India");
		txt_total=(TextView) findViewById(R.id.txt_total);
		linear_back=(LinearLayout) findViewById(R.id.linear_back);
		btnupdate=(TextView) findViewById(R.id.btnupdate);
		// Shows the total passed in the intent, prefixed with the currency string resource.
		txt_total.setText("TOTAL AMOUNT : "+getResources().getString(R.string.rs)+" "+total);
	}

	@Override
	public void setListener() {
		btnupdate.setOnClickListener(this);
		linear_back.setOnClickListener(this);		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.btnupdate:
			boolean isNetAvailable = UtilityService
					.checkInternetConnection(AquaAddressActivity.this);
			if (!isNetAvailable) {
				Toast.makeText(AquaAddressActivity.this,
						R.string.internet_connection_unavailable,
						Toast.LENGTH_LONG).show();
			} else {			
				if (edtadd1.getText().toString().length()>0 && edtstate.getText().toString().length()>0 && edtlastcity.getText().toString().length()>0 && edtzip.getText().toString().length()>0 && edtcountry.getText().toString().length()>0) 
				{
					Log.v("any1", analytics);
					// Saving here lets setdata prefill the same address the next time this screen
					// opens.
					Util.storeStateOfString(mediaPrefs,"SharedPreferences_Add1", edtadd1.getText().toString().trim());				
					Util.storeStateOfString(mediaPrefs,"SharedPreferences_Add2", edtadd2.getText().toString().trim());										
					Util.storeStateOfString(mediaPrefs,"SharedPreferences_City", edtlastcity.getText().toString().trim());											
					Util.storeStateOfString(mediaPrefs,"SharedPreferences_State", edtstate.getText().toString().trim());										
					Util.storeStateOfString(mediaPrefs,"SharedPreferences_Zip", edtzip.getText().toString().trim());											
					Util.storeStateOfString(mediaPrefs,"SharedPreferences_Country", edtcountry.getText().toString().trim());					
					// The analytics JSON and the total go only into preferences, not into the
					// intent extras below. The confirm screen must read them from there.
					Util.storeStateOfString(mediaPrefs,"SharedPreferences_Analytics", analytics);					
					Util.storeStateOfString(mediaPrefs,"Total", ""+total);											
					Intent ii=new Intent(AquaAddressActivity.this,AquaBookingConfirmOrderActivity.class);
					ii.putExtra("id", id);
					ii.putExtra("date", date);
					ii.putExtra("name", name);
					ii.putExtra("adult_count", adult_count);
					ii.putExtra("child_count", child_count);
					ii.putExtra("sr_count", sr_count);	
					ii.putExtra("collage_count", collage_count);
					// Falls back to an empty string when no session id has been stored.
					ii.putExtra("sessionid", mediaPrefs.getString("sessionid","").toString());
					ii.putExtra("extra_info", extra_info);
					startActivity(ii);
					// Finishing removes this screen from the back stack, so pressing back on the
					// confirm screen skips it.
					finish();
				}
				else
				{
					// Reached when any required field is empty. The no-network case shows a toast
					// instead.
					showDialogforpost();
				}
			}
			break;
		case R.id.linear_back:
			// The back control just closes the screen. Nothing typed is saved.
			finish();
			break;

		default:
			break;
		}
		
	}	
	
	/**
	 * The dialog cannot be dismissed by back or an outside touch; only the Ok button closes it.
	 */
	private void showDialogforpost() {
			  AlertDialog.Builder builder = new AlertDialog.Builder(AquaAddressActivity.this);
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
	 * Restores the last submitted address, with empty strings for fields never saved.
	 */
	public void setdata()
	{
		edtadd1.setText(mediaPrefs.getString("SharedPreferences_Add1","").toString());
		edtadd2.setText(mediaPrefs.getString("SharedPreferences_Add2","").toString());
		edtlastcity.setText(mediaPrefs.getString("SharedPreferences_City","").toString());
		edtstate.setText(mediaPrefs.getString("SharedPreferences_State","").toString());
		// Unlike the other fields, country defaults to "India" when nothing has been stored.
		edtcountry.setText(mediaPrefs.getString("SharedPreferences_Country","India").toString());
		edtzip.setText(mediaPrefs.getString("SharedPreferences_Zip","").toString());
		
	}

}
