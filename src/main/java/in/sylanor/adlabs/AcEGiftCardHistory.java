/*
 * Fetches the e-gift card transaction history for one visual ID and shows it as a scrolling list
 * plus a current-balance label. onCreate binds the list to an adapter over ten parallel string
 * lists, reads the visual ID from the launching intent, then starts GetGiftCardHistory. That task
 * posts a form-encoded request off the UI thread and returns the raw body. Back on the UI thread
 * it parses the JSON, appends one value per transaction to each list and asks the adapter to
 * redraw. Network, parse or server-side failures end in a simple dialog from Constant carrying
 * either the server's message or a default text.
 */
package in.sylanor.adlabs;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.adlabs.themepark.R;

import in.sylanor.util.Constant;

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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AcEGiftCardHistory extends Activity {

	/**
	 * Read from the intent extra "visual_id" in onCreate and sent as the visualID form field.
	 */
	private String visual_id;

	private TextView tvCouponHistoryCurrentBalance;
	private ListView lvCouponHistory;
	private AdGiftCardHistory adapter;

	/**
	 * Parallel lists: index i in each list belongs to the i-th element of the server's array, and
	 * the adapter reads them by position, so they must stay the same length.
	 */
	private ArrayList<String> list_transaction_number = new ArrayList<>();
	private ArrayList<String> list_node_number = new ArrayList<>();
	private ArrayList<String> list_transaction_date = new ArrayList<>();
	private ArrayList<String> list_transaction_type = new ArrayList<>();
	private ArrayList<String> list_previous_balance = new ArrayList<>();
	private ArrayList<String> list_sale = new ArrayList<>();
	private ArrayList<String> list_current_balance = new ArrayList<>();
	private ArrayList<String> list_external_transaction_number = new ArrayList<>();
	private ArrayList<String> list_external_station = new ArrayList<>();
	private ArrayList<String> list_transferred_to = new ArrayList<>();


	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_coupon_history);


		final ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			Log.e("crash", "actionBar if");
			actionBar.setTitle("  IMAGICAA");
			actionBar.setLogo(R.drawable.imagica_new_logo_original_size);
			actionBar.setDisplayUseLogoEnabled(true);
			actionBar.setDisplayShowHomeEnabled(true);
			actionBar.hide();
		}

		tvCouponHistoryCurrentBalance = (TextView) findViewById(R.id.tvCouponHistoryCurrentBalance);
		lvCouponHistory = (ListView) findViewById(R.id.lvCouponHistory);

		lvCouponHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

			}
		});

		adapter = new AdGiftCardHistory();
		lvCouponHistory.setAdapter(adapter);

		// Must be read before the task starts on the next line, because doInBackground sends this
		// field.
		visual_id = getIntent().getStringExtra("visual_id");

		// THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of waiting in
		// the default serial queue.
		new GetGiftCardHistory().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Runs the history request: onPreExecute shows a progress dialog, doInBackground does the HTTP
	 * round trip, and onPostExecute fills the lists and handles every error path.
	 */
	protected class GetGiftCardHistory extends AsyncTask<String, String, String> {

		private ProgressDialog pDialog;
		int responseCode = -1;
		/**
		 * Set only when writing the request body fails (and again on a parse failure);
		 * onPostExecute skips parsing when it is true.
		 */
		private boolean error = false;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(AcEGiftCardHistory.this);
			pDialog.setMessage("Getting transaction history..Please wait...");
			pDialog.setIndeterminate(false);
			// Cancelable, so the user can close the dialog, but the request keeps running and
			// onPostExecute still updates the screen.
			pDialog.setCancelable(true);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... param) {

			String result = "";

			URL url = null;

			try {
				url = new URL(Constant.SERVER_URL_GET_FNB_HISTORY);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}


			HttpURLConnection conn = null;
			OutputStream os;
			try {
				conn = (HttpURLConnection) url.openConnection();
				// 4 * 60 * 1000 = 240000 ms, so both connect and read wait up to four minutes.
				conn.setReadTimeout(4 * 60 * 1000);
				conn.setConnectTimeout(4 * 60 * 1000);
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			} catch (IOException e) {
				e.printStackTrace();
			}

			AcEGiftCardHistory.this.getSharedPreferences("Adlabs", Context.MODE_PRIVATE);
			Uri.Builder builder = new Uri.Builder();

			builder.appendQueryParameter("os_version", Build.VERSION.RELEASE);
			builder.appendQueryParameter("os_name", Constant.getOSName());
			builder.appendQueryParameter("device_name", Constant.getDeviceName());
			builder.appendQueryParameter("deviceid", Constant.getDeviceId(AcEGiftCardHistory.this));
			builder.appendQueryParameter("visualID", visual_id);
			builder.appendQueryParameter("type","egiftcard");

			// The encoded query has the form key=value&key=value, matching the form-urlencoded
			// Content-Type set above.
			String query = builder.build().getEncodedQuery();
			Constant.logDakhav(query);
			try {
				os = conn.getOutputStream();
				BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
				writer.write(query);
				writer.flush();
				writer.close();
				os.close();
				// getOutputStream already opened the connection, so this connect call has no
				// further effect.
				conn.connect();
			} catch (UnsupportedEncodingException e1) {
				// Only write failures set error. A failed read leaves result as "", which then
				// fails JSON parsing in onPostExecute, where the default message is shown.
				error = true;
				e1.printStackTrace();
			} catch (IOException e) {
				error = true;
				e.printStackTrace();
			}

			StringBuilder sb = new StringBuilder();
			try {
				responseCode = conn.getResponseCode();
				BufferedReader br;
				// 4xx responses with a body are read from the error stream
				if (responseCode < 400 || responseCode >= 500 || conn.getErrorStream() == null) {
					// For 5xx codes getInputStream throws an IOException, which the catch below
					// swallows, so the method returns "".
					br = new BufferedReader(new InputStreamReader(
							conn.getInputStream()));
				} else {
					br = new BufferedReader(new InputStreamReader(
							conn.getErrorStream()));
				}
				String line;
				while ((line = br.readLine()) != null) {
					sb.append(line);
				}
				result = sb.toString();
				br.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {

			if (pDialog.isShowing()) {
				pDialog.dismiss();
			}

			// Default text shown for an empty history, a JSON parse failure or a write failure; it
			// is replaced only by the server's message on a non-success response.
			String message="EGIFT cards history not available";
			Constant.logDakhav("Result: " + result);

			if (!error) {
				try {
					JSONObject json_data = new JSONObject(result);
					String responseType = json_data.getString("responseType");
					String response = json_data.getString("response");

					// "response" holds a JSON array as a string. It is parsed only after
					// responseType is checked, so the failure branch does not depend on it.

					if (responseType.equals("Success")) {
						JSONArray jArray = new JSONArray(response);

						int count = jArray.length();
						if (count > 0) {
							// Every listed key must be present with a value; one missing key
							// throws JSONException and skips the rest of the array.
							for (int i = 0; i < jArray.length(); i++) {
								json_data = jArray.getJSONObject(i);

								list_transaction_date.add(json_data.getString("TransactionDate"));
								list_transaction_number.add(json_data.getString("TransactionNo"));
								list_node_number.add(json_data.getString("NodeNo"));
								list_transaction_type.add(json_data.getString("TransactionType"));
								list_previous_balance.add(json_data.getString("PreviousBalance"));
								list_sale.add(json_data.getString("Sale"));
								list_current_balance.add(json_data.getString("CurrentBalance"));
								list_external_transaction_number.add(json_data.getString("ExternalTransactionNo"));
								list_external_station.add(json_data.getString("ExternalStation"));
								list_transferred_to.add(json_data.getString("TransferredTo"));
							}

							// The adapter reads the activity's lists directly, so this call is
							// what makes the new rows appear.
							adapter.notifyDataSetChanged();

							// json_data now holds the last array element, so the label shows that
							// entry's balance; with balances 500, 300, 200 in order it reads
							// "Current balance: 200".
							tvCouponHistoryCurrentBalance.setText("Current balance: "+json_data.getString("CurrentBalance"));
						} else {
							Constant.generateSimpleDialogBox(message, AcEGiftCardHistory.this);
						}
					} else {
						// If the failure response has no "message" key, getString throws and the
						// catch shows the default text instead.
						message = json_data.getString("message");
						Constant.generateSimpleDialogBox(message, AcEGiftCardHistory.this);
					}
				} catch (JSONException e) {
					error = true;
					e.printStackTrace();
					Constant.generateSimpleDialogBox(message, AcEGiftCardHistory.this);
				}
			} else {
				Constant.generateSimpleDialogBox(message, AcEGiftCardHistory.this);
			}
		}
	}

	/**
	 * Reads the activity's parallel lists in place; it keeps no copy of its own, so it only
	 * changes when those lists do.
	 */
	public class AdGiftCardHistory extends BaseAdapter {

		AdGiftCardHistory() {}

		@Override
		public int getCount() {
			// The row count comes from the transaction number list alone, and the other lists are
			// indexed with the same position.
			return list_transaction_number.size();
		}

		@Override
		public Object getItem(int position) {
			return list_transaction_number.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position serves as the row ID, so IDs are not stable if the lists are reordered.
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {

			ViewHolder holder = new ViewHolder();

			if (view == null) {
				// Inflating with a null parent means the root layout params from the XML are not
				// applied.
				view = getLayoutInflater().inflate(R.layout.list_coupon_history, null);
				holder.tvCouponHistoryExternalStation = (TextView) view.findViewById(R.id.tvCouponHistoryExternalStation);
				holder.tvCouponHistoryTransactionID = (TextView) view.findViewById(R.id.tvCouponHistoryTransactionID);
				holder.tvCouponHistoryCurrentBalance = (TextView) view.findViewById(R.id.tvCouponHistoryCurrentBalance);
				holder.tvCouponHistoryTransactionDate = (TextView) view.findViewById(R.id.tvCouponHistoryTransactionDate);
				holder.tvCouponHistoryRedeemedAmount = (TextView) view.findViewById(R.id.tvCouponHistoryRedeemedAmount);
				holder.tvTransferredTo = (TextView) view.findViewById(R.id.tvTransferredTo);
				holder.tvReceivedFrom = (TextView) view.findViewById(R.id.tvReceivedFrom);

				view.setTag(holder);
			} else {
				// A recycled row already carries its holder, so the fresh holder made above is
				// discarded.
				holder = (ViewHolder) view.getTag();
			}

			holder.tvCouponHistoryExternalStation.setText(list_external_station.get(position));
			holder.tvCouponHistoryTransactionID.setText("Transaction ID: "+list_external_transaction_number.get(position));
			holder.tvCouponHistoryCurrentBalance.setText("Current balance: "+list_current_balance.get(position));
			holder.tvCouponHistoryTransactionDate.setText("Transaction date: "+list_transaction_date.get(position));
			// The station name doubles as the label, so station X with a sale of 150 reads "X
			// amount: 150".
			holder.tvCouponHistoryRedeemedAmount.setText(list_external_station.get(position)+" amount: "+list_sale.get(position));

			// The else branch must restore VISIBLE, because a recycled row may have been hidden
			// for an earlier position.
			if(list_transferred_to.get(position).equals("")){
				holder.tvTransferredTo.setVisibility(View.GONE);
			}else {
				holder.tvTransferredTo.setText("Transferred to: " + list_transferred_to.get(position));
				holder.tvTransferredTo.setVisibility(View.VISIBLE);
			}

			// Hidden on every row; no value is ever bound to it.
			holder.tvReceivedFrom.setVisibility(View.GONE);

			return view;
		}

		/**
		 * Caches the row's TextViews on the view tag so recycled rows skip the findViewById
		 * lookups.
		 */
		class ViewHolder {
			TextView tvCouponHistoryExternalStation = null, tvCouponHistoryTransactionID = null,
					tvCouponHistoryCurrentBalance = null, tvCouponHistoryTransactionDate = null,
					tvCouponHistoryRedeemedAmount = null, tvTransferredTo = null, tvReceivedFrom;
		}
	}
}
