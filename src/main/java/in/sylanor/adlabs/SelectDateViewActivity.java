/*
 * Collects ticket counts for four visitor groups on a date that the launching intent supplies,
 * then hands them to BookPickUpActivity. Each group has an up and a down control. onClick changes
 * that group's counter and rewrites its text view, and a down tap stops at zero. The book button
 * needs a positive adult, child or sr count and a working network. processforpickup then stores
 * the date, starts the next screen with all four counts from a background thread and closes this
 * one. The progress dialog is dismissed back on the UI thread.
 */
package in.sylanor.adlabs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.adlabs.themepark.R;

import in.sylanor.util.Constant;
import in.sylanor.util.Util;
import in.sylanor.util.UtilityService;

public class SelectDateViewActivity extends Activity implements InitInterface,
		View.OnClickListener {
	private LayoutInflater inflater;
	private View view;
	private LinearLayout linear_back;
	private TextView txt_header;
	private ProgressDialog dialog = null;
	private static SharedPreferences mediaPrefs = null;
	private LinearLayout lin_adult_up, lin_child_up, lin_adult_down,
			lin_child_down, lin_sr_up, lin_sr_down, lin_collage_up,
			lin_collage_down;
	private TextView txt_child, txt_adult, txt_sr, txt_collage, btn_book,
			txtdate;
	/**
	 * All four counters start at zero on each creation of this activity and are kept only in these
	 * fields.
	 */
	int adult_count = 0, child_count = 0, sr_count = 0, collage_count = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_date_view);
		init();
		setListener();
		Util.anaylic(SelectDateViewActivity.this, Constant.Analyticas_Activity,
				Constant.Analyticas_name_imagica + "Book Tickets - Select date");
	}

	@Override
	public void init() {
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			String datas = extras.getString("noti_msg");
			if (datas != null) {
				Constant.showNotification(SelectDateViewActivity.this, datas);
			}
		}
		dialog = new ProgressDialog(SelectDateViewActivity.this);
		mediaPrefs = getSharedPreferences("Adlabs", MODE_PRIVATE);
		txt_header = (TextView) findViewById(R.id.txt_header);
		linear_back = (LinearLayout) findViewById(R.id.linear_back);
		txt_header.setText("Book Tickets- Detail");
		txtdate = (TextView) findViewById(R.id.txtdate);
		txt_child = (TextView) findViewById(R.id.txt_child);
		txt_adult = (TextView) findViewById(R.id.txt_adult);
		btn_book = (TextView) findViewById(R.id.btn_book);
		txt_sr = (TextView) findViewById(R.id.txt_sr);
		txt_collage = (TextView) findViewById(R.id.txt_collage);

		lin_adult_up = (LinearLayout) findViewById(R.id.lin_adult_up);
		// The down controls use ids ending in 1, and the case labels in onClick must name the same
		// ids, or their taps will be ignored.
		lin_adult_down = (LinearLayout) findViewById(R.id.lin_adult_down1);
		lin_child_up = (LinearLayout) findViewById(R.id.lin_child_up);
		lin_child_down = (LinearLayout) findViewById(R.id.lin_child_down1);

		lin_sr_down = (LinearLayout) findViewById(R.id.lin_sr_down1);
		lin_sr_up = (LinearLayout) findViewById(R.id.lin_sr_up);

		lin_collage_down = (LinearLayout) findViewById(R.id.lin_collage_down1);
		lin_collage_up = (LinearLayout) findViewById(R.id.lin_collage_up);
		txt_child.setText("" + child_count);
		txt_adult.setText("" + adult_count);
		txt_sr.setText("" + sr_count);
		txt_collage.setText("" + collage_count);

		// The same date extra is read again when booking, so this text view is only for display.
		txtdate.setText(getIntent().getStringExtra("date"));

	}

	@Override
	public void setListener() {
		lin_adult_up.setOnClickListener(this);
		lin_adult_down.setOnClickListener(this);
		lin_child_up.setOnClickListener(this);
		lin_child_down.setOnClickListener(this);
		lin_sr_down.setOnClickListener(this);
		lin_sr_up.setOnClickListener(this);

		btn_book.setOnClickListener(this);

		lin_collage_down.setOnClickListener(this);
		lin_collage_up.setOnClickListener(this);

		linear_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.linear_back:
			finish();
			break;

		case R.id.lin_adult_up:
			adult_count++;
			txt_adult.setText("" + adult_count);

			break;

		// A down tap at zero leaves the count at zero, while a count of 2 becomes 1, so a counter
		// never goes negative.
		case R.id.lin_adult_down1:
			if (adult_count != 0) {
				adult_count--;
			}
			txt_adult.setText("" + adult_count);

			break;

		case R.id.lin_child_up:
			child_count++;
			txt_child.setText("" + child_count);

			break;

		case R.id.lin_child_down1:
			if (child_count != 0) {
				child_count--;
			}
			txt_child.setText("" + child_count);

			break;

		case R.id.lin_sr_down1:
			if (sr_count != 0) {
				sr_count--;
			}
			txt_sr.setText("" + sr_count);

			break;

		case R.id.lin_sr_up:
			sr_count++;
			txt_sr.setText("" + sr_count);

			break;

		case R.id.btn_book:
			// Only the adult, child and sr counts are checked here. For example, adult 0, child 0,
			// sr 0 and collage 2 shows the mandatory-fields dialog instead of booking.
			if (adult_count > 0 || child_count > 0 || sr_count > 0) {
				boolean isNetAvailable = UtilityService
						.checkInternetConnection(SelectDateViewActivity.this);
				if (isNetAvailable) {

					// The date is taken from the intent, not from txtdate, and all four counts are
					// passed on, collage included.
					processforpickup(getIntent().getStringExtra("date"),
							adult_count, child_count, sr_count, collage_count);
				} else {
					Toast.makeText(SelectDateViewActivity.this,
							R.string.internet_connection_unavailable,
							Toast.LENGTH_LONG).show();
				}

			} else {
				Util.showDialogforpost("All fields are mandatory.",
						SelectDateViewActivity.this);
			}
			break;

		case R.id.lin_collage_down1:
			if (collage_count != 0) {
				collage_count--;
			}
			txt_collage.setText("" + collage_count);

			break;

		case R.id.lin_collage_up:
			collage_count++;
			txt_collage.setText("" + collage_count);

			break;

		}

	}

	/**
	 * Takes the values at the moment of the tap; they are final so the background runnable can
	 * capture them.
	 */
	private void processforpickup(final String date, final int adultCount,
			final int childCount, final int srCount, final int collageCount) {

		// The success screen reads the visit date that the ticket date screens store.
		Util.storeStateOfString(mediaPrefs, "SharedPreferences_Visit_Date", date);
		dialog.setMessage(Constant.PLEASE_WAIT);
		dialog.show();
		// The intent is built and started inside this thread, while the dialog shown above stays
		// up until the UI-thread runnable below dismisses it.
		new Thread(new Runnable() {

			@Override
			public void run() {

				Intent ii = new Intent(SelectDateViewActivity.this,
						BookPickUpActivity.class);
				ii.putExtra("date", date);
				ii.putExtra("adult_count", adultCount);
				ii.putExtra("child_count", childCount);
				ii.putExtra("sr_count", srCount);
				ii.putExtra("collage_count", collageCount);
				startActivity(ii);
				// finish() removes this screen from the back stack, so pressing back from the
				// pickup screen skips the count selection.
				finish();
				// Dialogs may only be touched on the UI thread, so the dismissal is posted there
				// rather than run on this worker thread.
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
