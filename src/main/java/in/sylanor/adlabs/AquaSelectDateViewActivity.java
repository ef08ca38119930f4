/*
 * Collects how many adult, child, sr and collage tickets to book for the date in the "date" extra,
 * then passes the counts on to AquaBookPickUpActivity. Each counter has an up row and a down row,
 * and onClick updates the matching int field and its TextView. The book button checks the counts
 * and the network connection. processforpickup then saves the date in preferences, shows a
 * progress dialog, and starts the pick-up screen from a worker thread before finishing this one.
 */
package in.sylanor.adlabs;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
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

public class AquaSelectDateViewActivity extends Activity implements
		InitInterface, View.OnClickListener {

	private LayoutInflater inflater;
	private ProgressDialog dialog = null;
	/**
	 * The "Adlabs" preferences, opened in init; processforpickup stores the visit date through
	 * them.
	 */
	private static SharedPreferences mediaPrefs = null;
	private TextView txtdate, txt_child, txt_adult, txt_header, btn_book,
			txt_collage, txt_sr;
	private LinearLayout lin_adult_up, lin_adult_down, lin_child_up,
			lin_child_down, lin_sr_down1, lin_sr_up, lin_collage_down1,
			lin_collage_up;
	private LinearLayout linear_back;
	private View view;

	/**
	 * All counts start at 0 and init shows them. Each down handler stops at 0, and the up handlers
	 * have no upper bound.
	 */
	int adult_count = 0, child_count = 0, sr_count = 0, collage_count = 0 ;

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_aqua_select_date_view);
		init();
		setListener();
		Util.anaylic(
				this,
				Constant.Analyticas_Activity,
				Constant.Analyticas_name_aquamagica
						+ "Book Tickets - Detail");

	}

	/**
	 * Called by onCreate method to initialize the fields
	 */
	@Override
	public void init() {
		final ActionBar ab = getActionBar();
		ab.hide();
		dialog = new ProgressDialog(this);
		mediaPrefs = getSharedPreferences("Adlabs",
				Context.MODE_PRIVATE);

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
		lin_adult_down = (LinearLayout) findViewById(R.id.lin_adult_down1);
		lin_child_up = (LinearLayout) findViewById(R.id.lin_child_up);
		lin_child_down = (LinearLayout) findViewById(R.id.lin_child_down1);

		lin_sr_down1 = (LinearLayout) findViewById(R.id.lin_sr_down1);
		lin_sr_up = (LinearLayout) findViewById(R.id.lin_sr_up);

		lin_collage_down1 = (LinearLayout) findViewById(R.id.lin_collage_down1);
		lin_collage_up = (LinearLayout) findViewById(R.id.lin_collage_up);

		txt_child.setText("" + child_count);
		txt_adult.setText("" + adult_count);
		txt_sr.setText("" + sr_count);
		txt_collage.setText("" + collage_count);

		// Shows the "date" extra as a raw string; the booking step reads it from the Intent again
		// instead of from this view.
		txtdate.setText(getIntent().getStringExtra("date"));

	}

	/**
	 * Called by onCreate method to set all setOnClickListener
	 */
	@Override
	public void setListener() {
		lin_adult_up.setOnClickListener(this);
		lin_adult_down.setOnClickListener(this);
		lin_child_up.setOnClickListener(this);
		lin_child_down.setOnClickListener(this);
		btn_book.setOnClickListener(this);
		lin_sr_down1.setOnClickListener(this);
		lin_sr_up.setOnClickListener(this);
		lin_collage_down1.setOnClickListener(this);
		lin_collage_up.setOnClickListener(this);
		linear_back.setOnClickListener(this);
	}

	/**
	 * This method is use to perform click operation on any view gives in this
	 * screen
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.lin_adult_up:
			adult_count++;
			txt_adult.setText("" + adult_count);
			break;

		// Decrements only when the count is above zero, so it never goes negative; the text is
		// refreshed in either case.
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

		case R.id.lin_sr_up:
			sr_count++;
			txt_sr.setText("" + sr_count);
			break;

		case R.id.lin_sr_down1:
			if (sr_count != 0) {
				sr_count--;
			}
			txt_sr.setText("" + sr_count);

			break;

		case R.id.lin_collage_up:

			collage_count++;
			txt_collage.setText("" + collage_count);

			break;

		case R.id.lin_collage_down1:

			if (collage_count != 0) {
				collage_count--;
			}
			txt_collage.setText("" + collage_count);

			break;

		case R.id.btn_book: {
			// Booking goes ahead when the adult, child or sr count is above zero. collage_count is
			// not part of this test, so 0 adults, 0 children, 0 sr and 2 collage shows the
			// mandatory-fields dialog.
			if (adult_count > 0 || child_count > 0|| sr_count > 0) {

				// With no network, a long toast is shown and nothing is stored or started.
				boolean isNetAvailable = UtilityService
						.checkInternetConnection(this);
				if (isNetAvailable) {
					processforpickup(getIntent().getStringExtra("date"),
							adult_count, child_count, sr_count, collage_count);
				} else {
					Toast.makeText(
							this,
							R.string.internet_connection_unavailable,
							Toast.LENGTH_LONG).show();
				}
			} else {
				Util.showDialogforpost("All fields are mandatory.", this);
			}
			break;

		}

		case R.id.linear_back:
			finish();
			break;

		}

	}

	/**
	 * The counts arrive as final parameters copied from the fields at click time, so the worker
	 * thread sees fixed values.
	 */
	private void processforpickup(final String date, final int adult_count,
			final int child_count, final int sr_count, final int collage_count) {
		// The success screen reads the visit date that the ticket date screens store.
		Util.storeStateOfString(mediaPrefs, "SharedPreferences_Visit_Date", date);
		// The dialog stays visible until the worker thread posts dismiss back to the UI thread.
		dialog.setMessage(Constant.PLEASE_WAIT);
		dialog.show();

		new Thread(new Runnable() {
			@Override
			public void run() {
				Intent ii = new Intent(AquaSelectDateViewActivity.this,
						AquaBookPickUpActivity.class);
				ii.putExtra("date", date);
				ii.putExtra("adult_count", adult_count);
				ii.putExtra("child_count", child_count);
				ii.putExtra("sr_count", sr_count);
				ii.putExtra("collage_count", collage_count);
				startActivity(ii);
				// Finishing this screen means that pressing back on the pick-up screen skips past
				// it.
				finish();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Runs on the UI thread through runOnUiThread, after finish has already
						// been called on this activity.
						dialog.dismiss();
					}
				});
			}
		}).start();

	}

}
