/*
 * Loads the PayU checkout page in a WebView and collects the gateway's outcome through a
 * JavaScript bridge named "PayU". On success it parses the result string into fields and posts
 * them to the booking server on a background task, together with the booking profile saved in
 * SharedPreferences. It then opens the success screen if the server replies with a JSON object,
 * and otherwise shows an error dialog. The bridge callback fills the shared fields on the UI
 * thread before the task starts, and the task reads them from its worker thread.
 */
package in.sylanor.adlabs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.adlabs.themepark.R;
import com.payu.india.Model.PayuConfig;

import cz.msebera.android.httpclient.util.EncodingUtils;

import in.sylanor.util.Constant;
import in.sylanor.util.Util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AquaBookPaymentWebViewActivity extends Activity implements InitInterface, View.OnClickListener {

	private LinearLayout linear_back;
	private TextView txt_header;
	ProgressDialog pDialog;
	/**
	 * Assigned in init and read only in SendPaymentDetail, which fills most profile_data fields
	 * from the "SharedPreferences_Book_*" keys.
	 */
	private static SharedPreferences mediaPrefs = null;
	private ProgressDialog dialog = null;
	/**
	 * Stays "" when the launching intent has no extras; it is sent as both payment_data[uid] and
	 * profile_data[uid].
	 */
	private String uid = "";
	/**
	 * These five fields hold values parsed from the gateway result, and each keeps "" when its key
	 * is absent, so the server receives an empty value rather than none.
	 */
	String mihpayid = "";
	String txnid = "";
	String amount = "";
	String mode = "";
	String payment_source = "";
	/**
	 * The raw gateway result string, forwarded unchanged as the "pnr" extra to the success screen.
	 */
	String result_send = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aqua_book_payment_webview);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// init must run before setListener, because linear_back is only assigned inside init.
		init();
		setListener();
		Util.anaylic(this, Constant.Analyticas_Activity,
				Constant.Analyticas_name_aquamagica + "Book Tickets - Payment");
	}

	@Override
	public void init() {
		getActionBar().hide();
		pDialog = new ProgressDialog(this);
		dialog = new ProgressDialog(this);

		mediaPrefs = getSharedPreferences("Adlabs", Context.MODE_PRIVATE);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			uid = extras.getString("uid");
		}

		txt_header = (TextView) findViewById(R.id.txt_header);
		linear_back = (LinearLayout) findViewById(R.id.linear_back);
		txt_header.setText("Payment");

		// The spinner shows from here until the first page finishes loading, when onPageFinished
		// hides it.
		progressBarVisibilityPayuChrome(View.VISIBLE);
		// The launching intent must carry a "payuConfig" parcelable, since its environment and
		// post data drive the request below.
		PayuConfig payuConfig = (PayuConfig) getIntent().getExtras()
				.getParcelable("payuConfig");

		final WebView mWebView = (WebView) findViewById(R.id.webview);

		// environment 0 is production, anything else goes to the test gateway
		String postUrl = payuConfig.getEnvironment() == 0 ? "https://secure.payu.in/_payment"
				: "https://test.payu.in/_payment";
		byte[] encodedData = EncodingUtils.getBytes(payuConfig.getData(),
				"base64");
		// The form body comes entirely from payuConfig.getData(), and postUrl sends it as a POST
		// to the chosen gateway.
		mWebView.postUrl(postUrl, encodedData);

		mWebView.getSettings().setSupportMultipleWindows(true);
		mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setDomStorageEnabled(true);
		mWebView.setWebChromeClient(new WebChromeClient() {

		});

		mWebView.setWebViewClient(new WebViewClient() {

		});
		// A WebView holds one client, so this one replaces the client set just above, and only its
		// onPageFinished takes effect.
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				progressBarVisibilityPayuChrome(View.GONE);
			}

		});
		// The gateway page calls PayU.onSuccess or PayU.onFailure. WebView runs such calls off the
		// UI thread, which is why each handler wraps its work in runOnUiThread.
		mWebView.addJavascriptInterface(new Object() {
			@JavascriptInterface
			public void onSuccess() {
				Log.v("success", "reached");
				onSuccess("");
			}

			@JavascriptInterface
			public void onSuccess(final String result) {

				runOnUiThread(new Runnable() {
					public void run() {
						Log.v("resultt", result);
						result_send = result;

						try {
							// The separator is the literal HTML-escaped "&amp;", not "&". For
							// "mihpayid=77&amp;mode=CC" the first piece is "mihpayid=77", which
							// becomes "77". Without any "&amp;", the whole string is used.
							mihpayid = result.split("&amp;", 2)[0].replace(
									"mihpayid=", "");
						} catch (Exception e) {
							e.printStackTrace();
						}

						// Each field is taken from the text after the first "key=" up to the next
						// "&amp;". For "txnid=T9&amp;amount=10.00", parts[1] is
						// "T9&amp;amount=10.00", so txnid becomes "T9".
						if (result != null && result.contains("txnid=")) {
							String[] parts = result.split("txnid=");

							if (parts != null && parts.length > 1) {
								txnid = parts[1].split("&amp;", 2)[0];
								Log.v("txnid", txnid + "   " + mihpayid);
							}
						}

						if (result != null && result.contains("amount=")) {
							String[] parts = result.split("amount=");

							if (parts != null && parts.length > 1) {
								amount = parts[1].split("&amp;", 2)[0];
								Log.v("txnid_a", amount);
							}

						}

						if (result != null && result.contains("mode=")) {
							String[] parts = result.split("mode=");

							if (parts != null && parts.length > 1) {
								mode = parts[1].split("&amp;", 2)[0];
								Log.v("txnid_m", mode);
							}

						}

						if (result != null && result.contains("payment_source=")) {
							String[] parts = result.split("payment_source=");

							if (parts != null && parts.length > 1) {
								payment_source = parts[1].split("&amp;", 2)[0];
								Log.v("txnid_ps", payment_source);
							}

						}
						// The task starts only after all five fields are assigned on this thread,
						// so doInBackground reads the final values.
						new SendPaymentDetail().execute();
					}
				});

			}

			@JavascriptInterface
			public void onFailure() {
				Log.v("success_not", "reached");
				onFailure("");
			}

			@JavascriptInterface
			public void onFailure(final String result) {
				runOnUiThread(new Runnable() {
					public void run() {

						// A failure opens the failure screen in a cleared task and passes the raw
						// result as "pnr", so Back cannot return to the payment page.
						Intent panel = new Intent(
								AquaBookPaymentWebViewActivity.this,
								AquaTransFailActivity.class);
						panel.putExtra("pnr", result);
						panel.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						panel.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						panel.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(panel);
						finish();
					}
				});

			}

		}, "PayU");
	}

	@JavascriptInterface
	public void AndroidSuccess(final String result) {
		runOnUiThread(new Runnable() {
			public void run() {
				Intent intent = new Intent();
				intent.putExtra("result", result);
				setResult(RESULT_OK, intent);
				finish();
			}
		});

	}

	@JavascriptInterface
	public void AndroidFailure(final String result) {
		runOnUiThread(new Runnable() {
			public void run() {
				Intent intent = new Intent();
				intent.putExtra("result", result);
				setResult(RESULT_OK, intent);
				finish();
			}
		});

	}

	@Override
	public void setListener() {
		linear_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.linear_back:
			finish();
			break;

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK)
			return super.onKeyDown(keyCode, event);
		Intent intent = new Intent(getApplicationContext(),
				AquaBookTicket_DateActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		finish();
		return super.onKeyDown(keyCode, event);
	}

	private ProgressDialog progressDialog;

	/** Changes the progress bar visibility along with its Initialization */
	public void progressBarVisibilityPayuChrome(int visibility) {
		if ((this.getBaseContext() != null && !AquaBookPaymentWebViewActivity.this
				.isFinishing())) {
			if (visibility == View.GONE || visibility == View.INVISIBLE) {
				if (progressDialog != null && progressDialog.isShowing())
					progressDialog.dismiss();
			} else {
				if (progressDialog == null || !progressDialog.isShowing()) {
					progressDialog = showProgress(AquaBookPaymentWebViewActivity.this);
				}
			}
		}
	}

	/**
	 * Returns null when the activity is finishing, and progressBarVisibilityPayuChrome then treats
	 * that as no dialog.
	 */
	public ProgressDialog showProgress(Context context) {
		if ((this.getBaseContext() != null && !AquaBookPaymentWebViewActivity.this
				.isFinishing())) {
			LayoutInflater mInflater = LayoutInflater.from(context);
			final Drawable[] drawables = { getResources().getDrawable(
					R.drawable.l_icon1), getResources().getDrawable(
					R.drawable.l_icon2), getResources().getDrawable(
					R.drawable.l_icon3), getResources().getDrawable(
					R.drawable.l_icon4) };
			View layout = mInflater.inflate(R.layout.prog_dialog, null);
			final ImageView imageView = (ImageView) layout
					.findViewById(R.id.imageView);

			final ProgressDialog progDialog = new ProgressDialog(this);
			final Timer timer = new Timer();
			// Every 500 ms the timer thread posts a frame change to the UI thread, because views
			// may only be touched there. Since i starts at -1, the first tick shows drawables[0],
			// and after index 3 it wraps back to 0.
			timer.scheduleAtFixedRate(new TimerTask() {
				int i = -1;

				@Override
				public synchronized void run() {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							i++;
							if (i >= drawables.length)
								i = 0;
							imageView.setImageBitmap(null);
							imageView.destroyDrawingCache();
							imageView.refreshDrawableState();
							imageView.setImageDrawable(drawables[i]);
						}
					});
				}
			}, 0, 500);
			// Cancelling the timer on dismiss stops the animation thread, which would otherwise
			// keep posting frames.
			progDialog
					.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							timer.cancel();
						}
					});
			progDialog.show();
			// The layout is set after show(), because ProgressDialog installs its own content when
			// first shown, and that would overwrite a layout set earlier.
			progDialog.setContentView(layout);
			progDialog.setCancelable(true);
			progDialog.setCanceledOnTouchOutside(false);
			return progDialog;
		}
		return null;
	}

	@Override
	protected void onDestroy() {
		// A dialog still showing at destroy time would leak its window, so it is dismissed first.
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
		super.onDestroy();
	}

	/**
	 * onPreExecute shows a non-cancelable wait dialog, doInBackground posts the payment and
	 * profile form and returns the response body, and onPostExecute decides between the success
	 * screen and an error dialog.
	 */
	protected class SendPaymentDetail extends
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
		protected String doInBackground(String... params) {
			StringBuffer buffer = new StringBuffer("");
			String android_id = Settings.Secure.getString(
					AquaBookPaymentWebViewActivity.this.getContentResolver(),
					Settings.Secure.ANDROID_ID);
			URL url = null;
			try {
				url = new URL(Constant.SERVER_URL_Iksula_payment);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}

			HttpURLConnection conn = null;
			try {
				conn = (HttpURLConnection) url.openConnection();
				// Both the read timeout and the connect timeout are 240000 ms, which is four
				// minutes.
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

			// The Uri.Builder only builds a percent-encoded form body. For example, key
			// "payment_data[uid]" with value "42" is encoded as "payment_data%5Buid%5D=42".
			Uri.Builder builder = new Uri.Builder();
			try {
				builder.appendQueryParameter("os_version", Build.VERSION.RELEASE);
				builder.appendQueryParameter("os_name", Constant.getOSName());
				builder.appendQueryParameter("device_name", Constant.getDeviceName());
				builder.appendQueryParameter("deviceid", Constant.getDeviceId(AquaBookPaymentWebViewActivity.this));
				builder.appendQueryParameter("payment_data[uid]", uid);
				builder.appendQueryParameter("payment_data[mobile_number]",
						mediaPrefs.getString("SharedPreferences_Book_Phone", ""));
				builder.appendQueryParameter("payment_data[username]",
						mediaPrefs.getString("SharedPreferences_Book_Phone", ""));
				builder.appendQueryParameter("payment_data[password]",
						android_id);

				builder.appendQueryParameter("payment_data[amount]", ""
						+ amount);
				builder.appendQueryParameter("payment_data[order_id]", txnid);
				builder.appendQueryParameter("payment_data[transaction_id]",
						mihpayid);
				builder.appendQueryParameter("payment_data[currency_code]",
						"INR");
				builder.appendQueryParameter("payment_data[payment_mode]",
						Constant.payment_mode);
				builder.appendQueryParameter("payment_data[remote_status]",
						mode);
				// The status is always sent as "success", because this task only runs from the
				// onSuccess bridge callback.
				builder.appendQueryParameter("payment_data[status]", "success");

				builder.appendQueryParameter("profile_data[uid]", uid);
				builder.appendQueryParameter("profile_data[name_title]",
						mediaPrefs.getString("SharedPreferences_Book_Title", ""));
				builder.appendQueryParameter("profile_data[first_name]",
						mediaPrefs.getString(
								"SharedPreferences_Book_First_Name", ""));
				builder.appendQueryParameter("profile_data[last_name]",
						mediaPrefs.getString(
								"SharedPreferences_Book_Last_Name", ""));
				builder.appendQueryParameter("profile_data[email_id]",
						mediaPrefs.getString("SharedPreferences_Book_Email",
								""));
				builder.appendQueryParameter("profile_data[dob]",
						Util.convertDatemember(mediaPrefs.getString(
								"SharedPreferences_Book_DOB", "")));
				builder.appendQueryParameter("profile_data[mob_num]",
						mediaPrefs.getString("SharedPreferences_Book_Phone",
								""));
				builder.appendQueryParameter("profile_data[address]",
						mediaPrefs.getString(
								"SharedPreferences_Book_Address", ""));
				builder.appendQueryParameter("profile_data[postal_code]",
						mediaPrefs.getString("SharedPreferences_Book_Pin_Code",
								""));
				builder.appendQueryParameter("profile_data[country]", "In");
				builder.appendQueryParameter("profile_data[state]",
						mediaPrefs.getString("SharedPreferences_Book_State",
								""));
				builder.appendQueryParameter("profile_data[city]",
						mediaPrefs.getString("SharedPreferences_Book_City", ""));
				builder.appendQueryParameter("profile_data[order_id]", txnid);

				// One preference feeds both clickfor_infant and num_infant, and each defaults to
				// "0".
				builder.appendQueryParameter("profile_data[clickfor_infant]",
						mediaPrefs.getString(
								"SharedPreferences_Book_Infant", "0"));
				builder.appendQueryParameter("profile_data[num_infant]",
						mediaPrefs.getString(
								"SharedPreferences_Book_Infant", "0"));

			} catch (Exception e) {
				e.printStackTrace();
			}
			String query;

			// getEncodedQuery gives the pairs joined by "&" without a leading "?", which is the
			// form-urlencoded body the request declares.
			query = builder.build().getEncodedQuery();

			OutputStream os;
			try {
				os = conn.getOutputStream();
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
			// Receive response as inputStream
			StringBuilder sb = new StringBuilder();
			try {
				// Statuses of 400 or above read the error stream when one exists, so the server's
				// error body still reaches onPostExecute. Lines are joined without newlines.
				int responseCode = conn.getResponseCode();
				BufferedReader in;
				if (responseCode >= 400 && conn.getErrorStream() != null)
					in = new BufferedReader(new InputStreamReader(
							conn.getErrorStream()));
				else
					in = new BufferedReader(new InputStreamReader(
							conn.getInputStream()));
				String inputLine;
				while ((inputLine = in.readLine()) != null) {
					sb.append(inputLine);
				}
				result = sb.toString();
				in.close();
				return result;
			} catch (IOException e) {
				// On a read failure the wait dialog is closed here and result stays "", which
				// onPostExecute turns into the generic error message.
				pDialog.dismiss();
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String jsonText) {
			// Any body that parses as a JSON object counts as a confirmed booking, whatever its
			// contents.
			try {
				Log.i("Response_adlab_date_for_iksula_payment", jsonText);
				try {
					JSONObject json = new JSONObject(jsonText.trim());

					Intent panel = new Intent(
							AquaBookPaymentWebViewActivity.this,
							AquaTransSuccessActivity.class);
					panel.putExtra("pnr", result_send);
					panel.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					panel.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					panel.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(panel);
					finish();
				} catch (Exception e) {
					String show_toast_error="";
					try {
						// If the body is not an object, its first array element becomes the dialog
						// text. For example, ["Seat unavailable"] shows "Seat unavailable". An
						// empty or non-array body falls to the generic message.
						JSONArray jsonArray=new JSONArray(jsonText);
						show_toast_error=jsonArray.getString(0);
						Util.showDialogforCustomeFinishAqua(show_toast_error,AquaBookPaymentWebViewActivity.this);
					} catch (JSONException e1) {
						e1.printStackTrace();
						Util.showDialogforCustomeFinishAqua("Unable to confirm your booking. Please contact support.",AquaBookPaymentWebViewActivity.this);
					}


					e.printStackTrace();
				}
				// The wait dialog is dismissed on both the success path and the error-dialog path.
				// The outer catch below covers anything else, such as a null body reaching Log.i.
				pDialog.dismiss();

			} catch (Exception e) {

				pDialog.dismiss();
				Log.e("GetBearerTokenTask", "Error:" + e.getMessage());
			}
		}
	}
}
