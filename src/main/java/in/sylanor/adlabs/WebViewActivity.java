package in.sylanor.adlabs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.adlabs.themepark.R;

import in.sylanor.util.AdlabsAndroidInterface;
import in.sylanor.util.Constant;

/**
 * Web step of the reserve flow, opened by the confirm-order screens. Loads the ticketing site's
 * page for the reservation stored in prefs "Adlabs" (confirmationid and the booker's names); the
 * page reports the payment through the "AdlabsAndroidInterface" JavaScript interface, which opens
 * the success or failure screen for SharedPreferences_Type.
 */
public class WebViewActivity extends Activity implements InitInterface, View.OnClickListener {
	private WebView webview;
	private TextView txt_header;
	private LinearLayout linear_back;
	private ProgressDialog progressDialog;
	private static SharedPreferences mediaPrefs = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_view);
		init();
		setListener();
	}

	@Override
	public void init() {
		getActionBar().hide();
		mediaPrefs = getSharedPreferences("Adlabs", MODE_PRIVATE);
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("Loading...");
		txt_header = (TextView) findViewById(R.id.txt_header);
		linear_back = (LinearLayout) findViewById(R.id.linear_back);
		webview = (WebView) findViewById(R.id.webview);
		txt_header.setText("Payment");

		webview.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				progressDialog.show();
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				progressDialog.dismiss();
			}
		});
		webview.getSettings().setJavaScriptEnabled(true);
		webview.addJavascriptInterface(new AdlabsAndroidInterface(this), "AdlabsAndroidInterface");
		webview.getSettings().setLoadWithOverviewMode(true);
		webview.getSettings().setUseWideViewPort(true);
		webview.loadUrl(pageUrl());
	}

	/** The ticketing site's page for the stored reservation. */
	private String pageUrl() {
		return "https://" + Constant.SERVER_URL_BOOKING_SUCCESS_LIVE
				+ "tripIdText=" + Uri.encode(mediaPrefs.getString(Constant.SharedPreferences_Confirmationid, ""))
				+ "&paxFirstName=" + Uri.encode(mediaPrefs.getString("SharedPreferences_Book_First_Name", ""))
				+ "&paxLastName=" + Uri.encode(mediaPrefs.getString("SharedPreferences_Book_Last_Name", ""))
				+ "&affiliateID=PARK-AFFILIATE";
	}

	@Override
	public void setListener() {
		linear_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.linear_back) {
			finish();
		}
	}
}
