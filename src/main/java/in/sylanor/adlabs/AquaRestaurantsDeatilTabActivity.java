/*
 * Hosts a five-tab detail screen for one restaurant, built from the extras of the launching
 * Intent. onCreate opens the shared preferences, then init reads header, tagline, dis, banner,
 * share and w_id from the Intent and sets the header text. setlistner wires the back row, and
 * ForTab builds the tabs from the fields init has filled, so init must run before ForTab. Each tab
 * shows its own activity and gets a subset of those values as extras. A global layout listener
 * then spreads the spare host width as equal side margins on the tab indicators.
 */
package in.sylanor.adlabs;

import android.app.ActionBar;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.adlabs.themepark.R;

public class AquaRestaurantsDeatilTabActivity extends TabActivity implements
		TabHost.OnTabChangeListener, View.OnClickListener {

	private TabHost tabHost;
	static Context context;
	/**
	 * Preferences file "Adlabs", opened in onCreate; storeState writes through it, so storeState
	 * depends on onCreate having run first.
	 */
	private static SharedPreferences mediaPrefs = null;
	/**
	 * Reassigned for each tab in ForTab; once ForTab returns it holds the share tab's Intent.
	 */
	private Intent tabIntent = null;
	private LinearLayout linear_back;
	/**
	 * Item id from the "w_id" extra, or 0 when the extra is absent; it is forwarded to the info,
	 * photos, menu and reviews tabs.
	 */
	int w_id;
	private TextView txt_header;
	/**
	 * Raw string extras from the launching Intent. Any of them is null when its extra was not
	 * sent, and it is forwarded to the tabs as is.
	 */
	String header, tagline, dis, banner, share;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.restaurants_detail_tab_aqua);
		mediaPrefs = getSharedPreferences("Adlabs", MODE_PRIVATE);
		init();
		setlistner();
		ForTab();
	}

	private void init() {
		final ActionBar ab = getActionBar();
		// The action bar is hidden so that the layout's own header row, with linear_back and
		// txt_header, acts as the title bar.
		ab.hide();
		header = getIntent().getStringExtra("header");
		tagline = getIntent().getStringExtra("tagline");
		dis = getIntent().getStringExtra("dis");
		banner = getIntent().getStringExtra("banner");
		share = getIntent().getStringExtra("share");
		w_id = getIntent().getIntExtra("w_id", 0);
		linear_back = (LinearLayout) findViewById(R.id.linear_back);
		txt_header = (TextView) findViewById(R.id.txt_header);
		// Reads the "header" extra from the Intent again instead of using the header field; both
		// hold the same value.
		txt_header.setText(getIntent().getStringExtra("header"));

	}

	private void setlistner() {
		linear_back.setOnClickListener(this);

	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_back:
			// Tapping the back row finishes this activity and returns to the caller.
			finish();
			break;
		}
	}

	private void ForTab() {
		tabHost = getTabHost();
		// Each indicator is inflated against the tab widget with attachToRoot false. It therefore
		// gets the widget's layout params, and addTab attaches it later.
		View infoIndicator = LayoutInflater.from(this).inflate(
				R.layout.tab_indicator_aqua, getTabWidget(), false);

		ImageView infoIcon = (ImageView) infoIndicator
				.findViewById(R.id.icon);
		infoIcon.setImageResource(R.drawable.tab_info_a);
		TextView infoTitle = (TextView) infoIndicator
				.findViewById(R.id.txt_title);
		infoTitle.setText("INFO");

		// Each tab gets its own new Intent, even though they all go through the one tabIntent
		// field. Only this info tab receives tagline, dis and banner.
		tabIntent = new Intent().setClass(this,
				AquaRestaurantsDeatilInfo.class).addFlags(
				Intent.FLAG_ACTIVITY_CLEAR_TOP);
		tabIntent.putExtra("w_id", w_id);
		tabIntent.putExtra("header", header);
		tabIntent.putExtra("tagline", tagline);
		tabIntent.putExtra("dis", dis);
		tabIntent.putExtra("banner", banner);
		TabHost.TabSpec infoTab = tabHost.newTabSpec("Search")
				.setIndicator(infoIndicator).setContent(tabIntent);
		View photosIndicator = LayoutInflater.from(this).inflate(
				R.layout.tab_indicator_aqua, getTabWidget(), false);

		ImageView photosIcon = (ImageView) photosIndicator
				.findViewById(R.id.icon);
		photosIcon.setImageResource(R.drawable.tab_photo_a);
		TextView photosTitle = (TextView) photosIndicator
				.findViewById(R.id.txt_title);
		photosTitle.setText("PHOTOS");

		tabIntent = new Intent().setClass(this,
				AquaRestaurantsDeatilPhoto.class).addFlags(
				Intent.FLAG_ACTIVITY_CLEAR_TOP);
		tabIntent.putExtra("w_id", w_id);
		tabIntent.putExtra("header", header);
		TabHost.TabSpec photosTab = tabHost.newTabSpec("Station")
				.setIndicator(photosIndicator).setContent(tabIntent);

		View menuIndicator = LayoutInflater.from(this).inflate(
				R.layout.tab_indicator_aqua, getTabWidget(), false);

		ImageView menuIcon = (ImageView) menuIndicator.findViewById(R.id.icon);
		menuIcon.setImageResource(R.drawable.tab_menu_a);
		TextView menuTitle = (TextView) menuIndicator.findViewById(R.id.txt_title);
		menuTitle.setText("MENU");

		tabIntent = new Intent().setClass(this,
				AquaRestaurantsDeatilMenu.class).addFlags(
				Intent.FLAG_ACTIVITY_CLEAR_TOP);
		tabIntent.putExtra("w_id", w_id);
		tabIntent.putExtra("header", header);
		TabHost.TabSpec menuTab = tabHost.newTabSpec("Maps")
				.setIndicator(menuIndicator).setContent(tabIntent);

		View reviewsIndicator = LayoutInflater.from(this).inflate(
				R.layout.tab_indicator_aqua, getTabWidget(), false);

		ImageView reviewsIcon = (ImageView) reviewsIndicator.findViewById(R.id.icon);
		reviewsIcon.setImageResource(R.drawable.tab_reviews_a);
		TextView reviewsTitle = (TextView) reviewsIndicator.findViewById(R.id.txt_title);
		reviewsTitle.setText("REVIEWS");

		tabIntent = new Intent().setClass(this,
				AquaRestaurantsDeatilReview.class).addFlags(
				Intent.FLAG_ACTIVITY_CLEAR_TOP);
		tabIntent.putExtra("w_id", w_id);
		tabIntent.putExtra("header", header);
		// Each tab has its own tag. Tabs are addressed by index.
		TabHost.TabSpec reviewsTab = tabHost.newTabSpec("Maps1")
				.setIndicator(reviewsIndicator).setContent(tabIntent);

		View shareIndicator = LayoutInflater.from(this).inflate(
				R.layout.tab_indicator_aqua, getTabWidget(), false);

		ImageView shareIcon = (ImageView) shareIndicator.findViewById(R.id.icon);
		shareIcon.setImageResource(R.drawable.tab_share_a);
		TextView shareTitle = (TextView) shareIndicator.findViewById(R.id.txt_title);
		shareTitle.setText("SHARE");
		tabIntent = new Intent().setClass(this,
				Ride_TD_ShareActivity.class).addFlags(
				Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The share tab gets banner, header and share, but no w_id.
		tabIntent.putExtra("banner", banner);
		tabIntent.putExtra("header", header);
		tabIntent.putExtra("share", share);
		TabHost.TabSpec shareTab = tabHost.newTabSpec("Maps2")
				.setIndicator(shareIndicator).setContent(tabIntent);

		// The tabs are added in this order, so index 0 is INFO and index 4 is SHARE;
		// setCurrentTab(0) opens INFO first.
		tabHost.addTab(infoTab);
		tabHost.addTab(photosTab);
		tabHost.addTab(menuTab);
		tabHost.addTab(reviewsTab);
		tabHost.addTab(shareTab);
		tabHost.setCurrentTab(0);
		ViewTreeObserver observer = tabHost.getViewTreeObserver();

		// Spread the leftover host width evenly as side margins of the tabs
		observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				int width = 0;
				// Sums the current laid-out widths of all tab indicators.
				for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
					width += tabHost.getTabWidget().getChildAt(i).getWidth();
				}
				// The leftover width is split across the tabs, then halved for the left and right
				// sides. For example, a 1000 px host with indicators summing 700 px over 5 tabs
				// gives 300 / 5 = 60, then 60 / 2 = 30 px per side. The division is integer, so
				// Math.floor gets a value that is already truncated.
				int tab_width = (int) Math.floor((tabHost.getWidth() - width)
						/ (tabHost.getTabWidget().getChildCount()) / 2);
				Log.v("tab_width", tab_width + " " + tabHost.getWidth() + " "
						+ width);
				for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
					LinearLayout.LayoutParams curreLayout = (LinearLayout.LayoutParams) tabHost
							.getTabWidget().getChildAt(i).getLayoutParams();
					// TabWidget is a LinearLayout, so its children carry
					// LinearLayout.LayoutParams, which are changed here in place.
					curreLayout.setMargins(tab_width, 0, tab_width, 0);
				}

			}
		});
	}

	/**
	 * When a tab change is reported, hides the action bar again and reapplies the indicator
	 * backgrounds.
	 */
	public void onTabChanged(String tabId) {
		final ActionBar ab = getActionBar();
		ab.hide();
		tabStyling();
	}

	/**
	 * Sets every indicator's background to toptabactive, then sets the current tab's background to
	 * the same drawable.
	 */
	private void tabStyling() {

		for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
			tabHost.getTabWidget().getChildAt(i)
					.setBackgroundResource(R.drawable.toptabactive);
		}
		tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab())
				.setBackgroundResource(R.drawable.toptabactive);
	}

	/**
	 * Saves one int under prefsKeys in the "Adlabs" preferences. commit writes synchronously and
	 * blocks until the write is done.
	 */
	public void storeState(String prefsKeys, int prefsValue) {
		SharedPreferences.Editor prefEditor = mediaPrefs.edit();
		prefEditor.putInt(prefsKeys, prefsValue);
		prefEditor.commit();
	}

}
