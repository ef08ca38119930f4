/*
 * Second login step: asks for a PIN, compares it with the PIN stored in the "Adlabs" shared
 * preferences and, on a match, opens the detail step and marks the PIN as verified. The phone
 * number comes in intent extras: "number" is shown in the prompt and "mobile_number" is passed on
 * to the next screen. The change button writes "N" to the PIN flag and goes back to number entry,
 * and both paths finish this screen.
 */
package in.sylanor.adlabs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.adlabs.themepark.R;

import in.sylanor.util.Constant;
import in.sylanor.util.Util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LoginPinActivity extends Activity implements InitInterface,View.OnClickListener {

	private ProgressDialog dialog = null;
	
	private static SharedPreferences mediaPrefs=null;
	
	private EditText edtpin;
	private TextView btncontinue,btnchange;
	private TextView txtnumber;
	
	private String vcode;
	private BroadcastReceiver mIntentReceiver;
	ProgressDialog pDialog;
	
	private String number,mobile_number;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_login_pin);

		init();

		setListener();
		Util.anaylic(this,Constant.Analyticas_Activity, Constant.Analyticas_name_imagica +"Login Pin");

	}

	public void init() {
		
		getActionBar().hide();
		pDialog=new ProgressDialog(this);
		dialog=new ProgressDialog(this);

		
		mediaPrefs=getSharedPreferences("Adlabs",MODE_PRIVATE);
	
		
		edtpin=(EditText)findViewById(R.id.edtpin);
		
		txtnumber=(TextView)findViewById(R.id.txtnumber);
		
		btncontinue=(TextView)findViewById(R.id.btncontinue);
		
		btnchange=(TextView)findViewById(R.id.btnchange);

		// If the "number" extra is missing, string concatenation puts the text "null" into the
		// prompt.
		txtnumber.setText("5 DIGIT PIN HAS BEEN SENT TO "+getIntent().getStringExtra("number")+"\n" +"PLEASE ENTER IT BELOW");
		
		mobile_number=getIntent().getStringExtra("mobile_number");
	}

	public void setListener() {
		
		btncontinue.setOnClickListener(this);
		btnchange.setOnClickListener(this);

	}


	@Override
	public void onClick(View v) {


		switch (v.getId()) {
		
		case R.id.btnchange:
			// Writes "N" under SharedPreferences_PIN_OR_NOT before returning to number entry;
			// finish removes this screen from the back stack.
			Util.storeStateOfString(mediaPrefs, "SharedPreferences_PIN_OR_NOT", "N");
			Intent intent=new Intent(LoginPinActivity.this,LoginNumberActivity.class);
			startActivity(intent);
			finish();
			break;
			
		case R.id.btncontinue:
			
		// Exact, case-sensitive string comparison with the stored PIN; any other input shows the
		// PIN error dialog and stays on this screen.
		if(edtpin.getText().toString().equals(mediaPrefs.getString("SharedPreferences_Pin", "").toString())){
			
			processfordetail();
			
		}
		else
		{
			Util.show_error_dialog(LoginPinActivity.this, Constant.PIN_MESSAGE);
			
		}	
			break;
			
		}
	}
	
	private void processfordetail(){
		
			dialog.setMessage(Constant.PLEASE_WAIT);
			
			dialog.show();
			// Starts the detail screen and stores "isVerifiedPIN" as "true" on a worker thread,
			// then dismisses the dialog through runOnUiThread, because dialogs must be changed on
			// the UI thread.
			new Thread(new Runnable() {
				
				@Override
				public void run() {
			
		Intent intent=new Intent(LoginPinActivity.this,LoginDetailActivity.class);
		intent.putExtra("mobile_number",mobile_number);
		LoginPinActivity.this.startActivity(intent);
		
		Util.storeStateOfString(mediaPrefs, "isVerifiedPIN", "true");
		finish();
		
		LoginPinActivity.this.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
		
				dialog.dismiss();
				
			}
		});
				}
			}).start();
	}
	
	@Override
protected void onPause() {
	
	super.onPause();
	
	}
	
	@Override
	protected void onResume() {

		super.onResume();
		
		Log.e("onresume", LoginPinActivity.class.getSimpleName());
		
		
	}
	
	/**
	 * Turns a "dd-MM-yyyy" string into "dd MMM yyyy", replacing the numeric month with its short
	 * name; if parsing fails, the stack trace is printed and "" is returned.
	 */
	private String convertDate(String date) {

		String dt2 = "";
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
			Date d = sdf.parse(date);
			SimpleDateFormat sdf1 = new SimpleDateFormat("dd MMM yyyy");
			dt2 = sdf1.format(d);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return dt2;

	}
}
