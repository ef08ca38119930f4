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

/**
 * Tab host for one restaurant's detail. It reads the caller's extras and hands them on to five
 * child activities, shown as the tabs info, photos, menu, reviews and share.
 */
public class AquaRestaurantsDeatilTabActivity extends TabActivity implements
		TabHost.OnTabChangeListener, View.OnClickListener {

	private TabHost tabHost;
	static Context context;
	private static SharedPreferences mediaPrefs = null;
	private Intent intentAccount = null;
	private LinearLayout linear_back;
	int w_id;
	private TextView txt_header;
	String header, tagline, dis, banner, share;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.restaurants_detail_tab_aqua);
		init();
		setlistner();
		ForTab();
	}

	private void init() {
		final ActionBar ab = getActionBar();
		ab.hide();
		// Any string extra the caller did not set comes back null and is passed on to the tabs as
		// null. w_id falls back to 0 when absent.
		header = getIntent().getStringExtra("header");
		tagline = getIntent().getStringExtra("tagline");
		dis = getIntent().getStringExtra("dis");
		banner = getIntent().getStringExtra("banner");
		share = getIntent().getStringExtra("share");
		w_id = getIntent().getIntExtra("w_id", 0);
		linear_back = (LinearLayout) findViewById(R.id.linear_back);
		txt_header = (TextView) findViewById(R.id.txt_header);
		txt_header.setText(getIntent().getStringExtra("header"));

	}

	private void setlistner() {
		linear_back.setOnClickListener(this);

	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_back:
			finish();
			break;
		}
	}

	private void ForTab() {
		tabHost = getTabHost();
		View searchIndicator = LayoutInflater.from(this).inflate(
				R.layout.tab_indicator_aqua, getTabWidget(), false);

		ImageView accountIcon = (ImageView) searchIndicator
				.findViewById(R.id.icon);
		accountIcon.setImageResource(R.drawable.tab_info_a);
		TextView title = (TextView) searchIndicator
				.findViewById(R.id.txt_title);
		title.setText("INFO");

		// Each tab gets its own new Intent, even though they all go through the one intentAccount
		// field. Only this info tab receives tagline, dis and banner.
		intentAccount = new Intent().setClass(this,
				AquaRestaurantsDeatilInfo.class).addFlags(
				Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intentAccount.putExtra("w_id", w_id);
		intentAccount.putExtra("header", header);
		intentAccount.putExtra("tagline", tagline);
		intentAccount.putExtra("dis", dis);
		intentAccount.putExtra("banner", banner);
		TabHost.TabSpec tabBRTSaSearch = tabHost.newTabSpec("Search")
				.setIndicator(searchIndicator).setContent(intentAccount);
		View stationIndicator = LayoutInflater.from(this).inflate(
				R.layout.tab_indicator_aqua, getTabWidget(), false);

		ImageView stationIcon = (ImageView) stationIndicator
				.findViewById(R.id.icon);
		stationIcon.setImageResource(R.drawable.tab_photo_a);
		TextView title1 = (TextView) stationIndicator
				.findViewById(R.id.txt_title);
		title1.setText("PHOTOS");

		intentAccount = new Intent().setClass(this,
				AquaRestaurantsDeatilPhoto.class).addFlags(
				Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The photos, menu and reviews tabs receive only w_id and header.
		intentAccount.putExtra("w_id", w_id);
		intentAccount.putExtra("header", header);
		TabHost.TabSpec tabBRTSastation = tabHost.newTabSpec("Station")
				.setIndicator(stationIndicator).setContent(intentAccount);

		View mapIndicator = LayoutInflater.from(this).inflate(
				R.layout.tab_indicator_aqua, getTabWidget(), false);

		ImageView mapIcon = (ImageView) mapIndicator.findViewById(R.id.icon);
		mapIcon.setImageResource(R.drawable.tab_menu_a);
		TextView title2 = (TextView) mapIndicator.findViewById(R.id.txt_title);
		title2.setText("MENU");

		intentAccount = new Intent().setClass(this,
				AquaRestaurantsDeatilMenu.class).addFlags(
				Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intentAccount.putExtra("w_id", w_id);
		intentAccount.putExtra("header", header);
		TabHost.TabSpec tabBRTSamap = tabHost.newTabSpec("Maps")
				.setIndicator(mapIndicator).setContent(intentAccount);

		View mapIndicator1 = LayoutInflater.from(this).inflate(
				R.layout.tab_indicator_aqua, getTabWidget(), false);

		ImageView mapIcon1 = (ImageView) mapIndicator1.findViewById(R.id.icon);
		mapIcon1.setImageResource(R.drawable.tab_reviews_a);
		TextView title3 = (TextView) mapIndicator1.findViewById(R.id.txt_title);
		title3.setText("REVIEWS");

		intentAccount = new Intent().setClass(this,
				AquaRestaurantsDeatilReview.class).addFlags(
				Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intentAccount.putExtra("w_id", w_id);
		intentAccount.putExtra("header", header);
		// Three tabs share the tag "Maps", so selecting a tab by tag would be ambiguous. Tabs are
		// addressed by index instead.
		TabHost.TabSpec tabBRTSamap1 = tabHost.newTabSpec("Maps1")
				.setIndicator(mapIndicator1).setContent(intentAccount);

		View mapIndicator2 = LayoutInflater.from(this).inflate(
				R.layout.tab_indicator_aqua, getTabWidget(), false);

		ImageView mapIcon2 = (ImageView) mapIndicator2.findViewById(R.id.icon);
		mapIcon2.setImageResource(R.drawable.tab_share_a);
		TextView title4 = (TextView) mapIndicator2.findViewById(R.id.txt_title);
		title4.setText("SHARE");
		// The share tab receives banner, header and share, but no w_id.
		intentAccount = new Intent().setClass(this,
				Ride_TD_ShareActivity.class).addFlags(
				Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intentAccount.putExtra("banner", banner);
		intentAccount.putExtra("header", header);
		intentAccount.putExtra("share", share);
		TabHost.TabSpec tabBRTSamap2 = tabHost.newTabSpec("Maps2")
				.setIndicator(mapIndicator2).setContent(intentAccount);

		// The order of addTab sets the indices: 0 info, 1 photos, 2 menu, 3 reviews, 4 share.
		// setCurrentTab(0) therefore opens info.
		tabHost.addTab(tabBRTSaSearch);
		tabHost.addTab(tabBRTSastation);
		tabHost.addTab(tabBRTSamap);
		tabHost.addTab(tabBRTSamap1);
		tabHost.addTab(tabBRTSamap2);
		tabHost.setCurrentTab(0);
		ViewTreeObserver observer = tabHost.getViewTreeObserver();

		// Spread the leftover host width evenly as side margins of the tabs
		observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				int width = 0;
				for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
					width += tabHost.getTabWidget().getChildAt(i).getWidth();
				}
				// Integer division already rounds down before Math.floor sees the value. For
				// example, a 1080 px host with 780 px of tabs over 5 tabs gives (300 / 5) / 2 = 30
				// px per side. If the tabs are wider than the host, the margin is negative.
				int tab_width = (int) Math.floor((tabHost.getWidth() - width)
						/ (tabHost.getTabWidget().getChildCount()) / 2);
				Log.v("tab_width", tab_width + " " + tabHost.getWidth() + " "
						+ width);
				// This runs on every global layout pass, and the listener is never removed.
				// Margins are not part of a child's width, so the sum of widths and the result
				// stay the same on later passes.
				for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
					LinearLayout.LayoutParams curreLayout = (LinearLayout.LayoutParams) tabHost
							.getTabWidget().getChildAt(i).getLayoutParams();
					curreLayout.setMargins(tab_width, 0, tab_width, 0);
				}

			}
		});
	}

	public void onTabChanged(String tabId) {
		final ActionBar ab = getActionBar();
		ab.hide();
		tabStyling();
	}

	private void tabStyling() {

		for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
			tabHost.getTabWidget().getChildAt(i)
					.setBackgroundResource(R.drawable.toptabactive);
		}
		tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab())
				.setBackgroundResource(R.drawable.toptabactive);
	}

	public void storeState(String prefsKeys, int prefsValue) {
		SharedPreferences.Editor prefEditor = mediaPrefs.edit();
		prefEditor.putInt(prefsKeys, prefsValue);
		prefEditor.commit();
	}

}
