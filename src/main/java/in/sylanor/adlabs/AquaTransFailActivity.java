/*
 * Shows the screen for a failed payment. The "pnr" extra holds the payment response text. init
 * pulls the transaction id and amount out of it, reports the failure to analytics with the cart's
 * promo code, clears Constant.promo_code and shows the transaction id. onCreate must call init
 * before setListener, because the listeners attach to views that init looks up. The back key and
 * the back button both restart HomeActivity in a new, cleared task, while linear_back only closes
 * this screen.
 */
package in.sylanor.adlabs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.adlabs.themepark.R;

import in.sylanor.util.Constant;
import in.sylanor.util.Util;

public class AquaTransFailActivity extends Activity implements InitInterface, View.OnClickListener {
	private TextView btn_back,txt_header;
	private TextView txt_booking_id;
	private View view;
	private ProgressDialog dialog = null;
	private String pnr,amount;
	private LayoutInflater inflater;
	private static SharedPreferences mediaPrefs = null;
	private LinearLayout linear_back;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aqua_trans_fail);
		init();
		setListener();
		Util.anaylic(this,Constant.Analyticas_Activity,Constant.Analyticas_name_aquamagica+"Transaction Failed");
	}

	@Override
	public void init() {
		getActionBar().hide();
		dialog = new ProgressDialog(this);
		mediaPrefs = getSharedPreferences("Adlabs",MODE_PRIVATE);
		txt_header=(TextView)findViewById(R.id.txt_header);
		linear_back=(LinearLayout)findViewById(R.id.linear_back);
		txt_header.setText("Transaction Failed");
		btn_back=(TextView)findViewById(R.id.btn_back);
		txt_booking_id=(TextView)findViewById(R.id.txt_booking_id);
		pnr=getIntent().getStringExtra("pnr");
		// The logged text leaves out every "$FAILED" marker in the response.
		Log.v("pnr",pnr.replace("$FAILED",""));
		// Both start as "", so the booking id shows blank text when the response has no "txnid="
		// key.
		String mihpayid="",txnid="";
		try {
			// Fields in the response are separated by the HTML-escaped "&amp;", not "&". A limit
			// of 2 cuts only at the first separator. For example
			// "mihpayid=123&amp;txnid=T9&amp;amount=500.00" gives mihpayid "123".
			String[] sArray = pnr.split("&amp;", 2);
			// mihpayid is used only in the log line below.
			mihpayid = sArray[0].replace("mihpayid=","");
		} catch (Exception e) {
			e.printStackTrace();
		}

		if(pnr!=null&&pnr.contains("txnid="))
		{
			// Cutting after "txnid=" and then before the next "&amp;" gives "T9" in the example
			// above. When the key is absent, txnid stays "".
			String s1[]=pnr.split("txnid=");
			if(s1!=null&&s1.length>1)
			{
				 txnid = s1[1].split("&amp;", 2)[0];
				Log.v("txnid", txnid+"   "+mihpayid);
			}
		}



		// amount stays null when the key is missing, and the null check further down then skips
		// the failure report.
		if(pnr!=null&&pnr.contains("amount="))
		{
			String s1[]=pnr.split("amount=");
			if(s1!=null&&s1.length>1)
			{
				amount= s1[1].split("&amp;", 2)[0];
				Log.v("txnid_a", amount);
			}
		}
		// The promo code is read from the cart screen's static field. If reading it throws, the
		// exception is swallowed and promoCode stays "".
		String promoCode="";
		try
		{
			promoCode = AquaBookCartActivity.edit_promo.getText().toString();
		}catch (Exception e){}
		Constant constant=new Constant();
		// The failure is reported only when an amount was parsed. For example "500.00" gives 500.0
		// through Double.parseDouble.
		if(amount!=null)
		constant.onTransactionFailure(Constant.ee_brand_water_park,txnid,Constant.ee_funnel_payment_failure,this,Constant.ee_funnel_payment_failure,Double.parseDouble(amount),promoCode);
		// The booking ends here, so its promo code is not carried into the next one.
		Constant.promo_code = "";
		txt_booking_id.setText(txnid);
	}

	@Override
	public void setListener() {
		btn_back.setOnClickListener(this);
		linear_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		// NEW_TASK together with CLEAR_TASK empties the back stack, so the payment screens can't
		// be reached again by going back.
		case R.id.btn_back:
			Intent intent=new Intent(getApplicationContext(), HomeActivity.class);
			intent.setFlags(Intent. FLAG_ACTIVITY_NEW_TASK) ;
			intent.addFlags(Intent. FLAG_ACTIVITY_CLEAR_TOP) ;
			intent.addFlags(Intent. FLAG_ACTIVITY_CLEAR_TASK) ;
			startActivity(intent);
			finish();
			break;

		// This only closes the screen and returns to whatever activity is below it.
		case R.id.linear_back:
			finish();
			break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Keys other than back go to the default handling unchanged.
		if(keyCode!=KeyEvent.KEYCODE_BACK)
			return super.onKeyDown(keyCode, event);
		Intent intent=new Intent(getApplicationContext(), HomeActivity.class);
        intent.setFlags(Intent. FLAG_ACTIVITY_NEW_TASK) ;
        intent.addFlags(Intent. FLAG_ACTIVITY_CLEAR_TOP) ;
        intent.addFlags(Intent. FLAG_ACTIVITY_CLEAR_TASK) ;
        startActivity(intent);
		finish();
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * A wait dialog is shown, and HomeActivity is started from a worker thread. The dialog is
	 * dismissed through runOnUiThread because dialogs must be touched on the UI thread.
	 */
	private void processforresdetail() {
		dialog.setMessage(Constant.PLEASE_WAIT);
		dialog.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				Intent ii=new Intent(AquaTransFailActivity.this,HomeActivity.class);
				startActivity(ii);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dialog.dismiss();
					}
				});
			}
		}).start();
	}
}
