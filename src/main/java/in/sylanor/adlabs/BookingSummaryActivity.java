/*
 * Confirmation screen shown after a booking succeeds. onCreate hides the action bar, inflates the
 * summary layout into the base screen's middle area, and sets the title. It then fills a styled
 * message that points the user to My Bookings in the main menu. Most bottom-menu actions delegate
 * to base class helpers, but the shop action does nothing.
 */
package in.sylanor.adlabs;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.adlabs.themepark.R;

import in.sylanor.util.Constant;
import in.sylanor.util.Util;

public class BookingSummaryActivity extends BaseActivity implements
		InitInterface, View.OnClickListener {
	private View view;
	private LayoutInflater inflater;
	private TextView txt_text;
	private ListView list;
	private ProgressDialog dialog = null;
	/**
	 * Static, so each instance of this screen reassigns the same shared reference to the app's
	 * private preferences.
	 */
	private static SharedPreferences mediaPrefs = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		inflater = LayoutInflater.from(this);
		view = inflater.inflate(R.layout.activity_booking_summary, getMiddleContent());

		// init fills views, and setListener registers no listeners here.
		init();
		setListener();
		Util.anaylic(BookingSummaryActivity.this,
				Constant.Analyticas_Activity, Constant.Analyticas_name_imagica
						+ "Booking Summary!");
	}

	@Override
	public void init() {
		getActionBar().hide();
		dialog = new ProgressDialog(this);
		mediaPrefs = getSharedPreferences("Adlabs",
				Context.MODE_PRIVATE);

		list = (ListView) findViewById(R.id.list);
		settitle("Booking Successful!");
		txt_text = (TextView) findViewById(R.id.txt_text);
		// &#34; renders as a double quote, so the text shows "My Bookings" in quotes, bold and
		// red, inside the sentence.
		txt_text.setText(Html
				.fromHtml("You can access your booking in &#34;<font color='#e31d1a'><strong>My Bookings</strong></font>&#34; throught the main menu"));
	}

	@Override
	public void setListener() {
	}

	@Override
	public void onClick(View v) {
		// The switch has only a default case, so clicks routed here change nothing.
		int id = v.getId();

		switch (id) {
		default:
			break;
		}
	}

	@Override
	protected void setOnActionFav() {
		setFav();
	}

	@Override
	protected void setOnActionBook() {
		setBook();
	}

	@Override
	protected void setOnActionRide() {
		setRide();
	}

	@Override
	protected void setOnActionMore() {
		setMore();
	}

	/**
	 * Left empty, so the shop action does nothing on this screen while the other actions delegate
	 * to base class helpers.
	 */
	@Override
	protected void setOnActionShop() {

	}

	@Override
	protected void setOnActionEntertainment() {
		setEntertainment();
	}

	@Override
	protected void setOnActionRestaurants() {
		setRestaurants();
	}

	@Override
	protected void setOnActionOffer() {
		setOffer();
	}

	@Override
	protected void setOnActionHome() {
		setHome();
	}

	@Override
	protected void setOnActionHistory() {
		setHistory();
	}

	@Override
	protected void setOnActionEditProfile() {
		setEditProfile();
	}

}
