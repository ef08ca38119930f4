/*
 * Shows one restaurant's details as five tabs (info, photos, menu, reviews, share), each hosting
 * its own activity. onCreate must run setContentView, then init, then ForTab. init reads header,
 * tagline, dis, banner, share and w_id from the launching intent and finds the back row, which
 * setlistner wires to finish. ForTab copies a subset of those fields into each tab's intent before
 * adding the tabs. After layout, a listener sets side margins on the tab indicators, and
 * storeState writes integers into the "Adlabs" preferences that onCreate opens.
 */
package in.sylanor.adlabs;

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

import in.sylanor.util.Constant;

public class RestaurantsDeatilTabActivity extends TabActivity implements
		TabHost.OnTabChangeListener, View.OnClickListener {
	private TabHost tabHost;
	/**
	 * Static, so it is shared by every instance; each onCreate reassigns it to the same private
	 * "Adlabs" file.
	 */
	private static SharedPreferences mediaPrefs = null;
	/**
	 * Reused for every tab, but each tab gets a freshly built Intent before setContent, so
	 * reassigning the field does not change TabSpecs built earlier.
	 */
	private Intent tabIntent = null;
	static Context context;

	String header;
	String banner;
	String tagline;
	String dis;
	String share;
	/**
	 * Zero when the launching intent carries no "w_id" extra.
	 */
	int w_id;

	private TextView txt_header;
	private LinearLayout linear_back;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.restaurants_detail_tab);
		// Must run before any storeState call, which dereferences mediaPrefs.
		mediaPrefs = getSharedPreferences("Adlabs", MODE_PRIVATE);
		// init fills the fields that ForTab copies into the tab intents; calling them the other
		// way round would send null strings and a 0 id to every tab.
		init();
		setlistner();
		ForTab();
	}

	private void init() {
		Bundle extras = getIntent().getExtras();
		// Only when the intent has extras and a "noti_msg" string is that text passed to
		// Constant.showNotification; otherwise this step is skipped.
		if (extras != null) {
			String datas = extras.getString("noti_msg");
			if (datas != null) {
				Constant.showNotification(this, datas);
			}
		}
		header = getIntent().getStringExtra("header");
		tagline = getIntent().getStringExtra("tagline");
		dis = getIntent().getStringExtra("dis");
		banner = getIntent().getStringExtra("banner");
		share = getIntent().getStringExtra("share");
		w_id = getIntent().getIntExtra("w_id", 0);

		linear_back = (LinearLayout) findViewById(R.id.linear_back);

		// With the action bar hidden, the title comes from the layout's own txt_header view.
		getActionBar().hide();
		txt_header = (TextView) findViewById(R.id.txt_header);
		txt_header.setText(getIntent().getStringExtra("header"));
	}

	private void setlistner() {
		linear_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the back row is wired, and it closes this activity; any other id falls through to
		// the empty default.
		switch (v.getId()) {
		case R.id.linear_back:
			finish();
			break;

		default:
			break;
		}

	}

	private void ForTab() {

		// Each tab is built the same way: inflate tab_indicator without attaching it, set its icon
		// and caption, then point it at an activity with only the extras it needs. Info gets w_id,
		// header, tagline, dis and banner; photos, menu and reviews get header and w_id; share
		// gets banner, header and share text.
		tabHost = getTabHost();
		// TabInfo
		View infoIndicator = LayoutInflater.from(this).inflate(
				R.layout.tab_indicator, getTabWidget(), false);
		ImageView infoIcon = (ImageView) infoIndicator
				.findViewById(R.id.icon);
		infoIcon.setImageResource(R.drawable.tab_info);
		TextView infoTitle = (TextView) infoIndicator
				.findViewById(R.id.txt_title);
		infoTitle.setText("INFO");
		tabIntent = new Intent().setClass(this,
				RestaurantsDeatilInfo.class).addFlags(
				Intent.FLAG_ACTIVITY_CLEAR_TOP);
		tabIntent.putExtra("w_id", w_id);
		tabIntent.putExtra("header", header);
		tabIntent.putExtra("tagline", tagline);
		tabIntent.putExtra("dis", dis);
		tabIntent.putExtra("banner", banner);
		TabHost.TabSpec infoTab = tabHost.newTabSpec("Search")
				.setIndicator(infoIndicator).setContent(tabIntent);
		// TabPhoto
		View photosIndicator = LayoutInflater.from(this).inflate(
				R.layout.tab_indicator, getTabWidget(), false);
		ImageView photosIcon = (ImageView) photosIndicator
				.findViewById(R.id.icon);
		photosIcon.setImageResource(R.drawable.tab_photo);
		TextView photosTitle = (TextView) photosIndicator
				.findViewById(R.id.txt_title);
		photosTitle.setText("PHOTOS");
		tabIntent = new Intent().setClass(this,
				RestaurantsDeatilPhoto.class).addFlags(
				Intent.FLAG_ACTIVITY_CLEAR_TOP);
		tabIntent.putExtra("header", header);
		tabIntent.putExtra("w_id", w_id);
		TabHost.TabSpec photosTab = tabHost.newTabSpec("Station")
				.setIndicator(photosIndicator).setContent(tabIntent);

		// TabMenu
		View menuIndicator = LayoutInflater.from(this).inflate(
				R.layout.tab_indicator, getTabWidget(), false);
		ImageView menuIcon = (ImageView) menuIndicator.findViewById(R.id.icon);
		menuIcon.setImageResource(R.drawable.tab_menu);
		TextView menuTitle = (TextView) menuIndicator.findViewById(R.id.txt_title);
		menuTitle.setText("MENU");
		tabIntent = new Intent().setClass(this,
				RestaurantsDeatilMenu.class).addFlags(
				Intent.FLAG_ACTIVITY_CLEAR_TOP);
		tabIntent.putExtra("header", header);
		tabIntent.putExtra("w_id", w_id);
		TabHost.TabSpec menuTab = tabHost.newTabSpec("Maps")
				.setIndicator(menuIndicator).setContent(tabIntent);
		// Reviews
		View reviewsIndicator = LayoutInflater.from(this).inflate(
				R.layout.tab_indicator, getTabWidget(), false);
		ImageView reviewsIcon = (ImageView) reviewsIndicator.findViewById(R.id.icon);
		reviewsIcon.setImageResource(R.drawable.tab_reviews);
		TextView reviewsTitle = (TextView) reviewsIndicator
				.findViewById(R.id.txt_title);
		reviewsTitle.setText("REVIEWS");
		tabIntent = new Intent().setClass(this,
				RestaurantsDeatilReview.class).addFlags(
				Intent.FLAG_ACTIVITY_CLEAR_TOP);
		tabIntent.putExtra("header", header);
		tabIntent.putExtra("w_id", w_id);
		TabHost.TabSpec reviewsTab = tabHost.newTabSpec("Maps1")
				.setIndicator(reviewsIndicator).setContent(tabIntent);
		// Share
		View shareIndicator = LayoutInflater.from(this).inflate(
				R.layout.tab_indicator, getTabWidget(), false);
		ImageView shareIcon = (ImageView) shareIndicator.findViewById(R.id.icon);
		shareIcon.setImageResource(R.drawable.tab_share);
		TextView shareTitle = (TextView) shareIndicator.findViewById(R.id.txt_title);
		shareTitle.setText("SHARE");

		tabIntent = new Intent().setClass(this,
				Ride_TD_ShareActivity.class).addFlags(
				Intent.FLAG_ACTIVITY_CLEAR_TOP);
		tabIntent.putExtra("banner", banner);
		tabIntent.putExtra("header", header);
		tabIntent.putExtra("share", share);
		TabHost.TabSpec shareTab = tabHost.newTabSpec("Maps2")
				.setIndicator(shareIndicator).setContent(tabIntent);
		// Tabs are indexed in the order they are added, so tab 0, selected next, is the info tab.
		tabHost.addTab(infoTab);
		tabHost.addTab(photosTab);
		tabHost.addTab(menuTab);
		tabHost.addTab(reviewsTab);
		tabHost.addTab(shareTab);
		tabHost.setCurrentTab(0);
		// Spread the leftover width evenly as side margins on each tab
		ViewTreeObserver observer = tabHost.getViewTreeObserver();
		observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				// Example: a 1080 px host whose five indicators total 880 px gives (1080 - 880) /
				// 5 / 2 = 20, so each tab gets 20 px on both sides. The division is integer, so
				// remainder pixels are already dropped before Math.floor. If the indicators are
				// wider than the host, the margin comes out negative.
				int width = 0;
				for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
					width += tabHost.getTabWidget().getChildAt(i).getWidth();
				}
				int padding = (int) Math.floor((tabHost.getWidth() - width)
						/ tabHost.getTabWidget().getChildCount() / 2);
				Log.v("tab_width", padding + " " + tabHost.getWidth() + " "
						+ width);
				for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
					// The cast holds because TabWidget is a LinearLayout, so its children carry
					// LinearLayout.LayoutParams.
					android.widget.LinearLayout.LayoutParams curreLayout = (android.widget.LinearLayout.LayoutParams) tabHost
							.getTabWidget().getChildAt(i).getLayoutParams();
					curreLayout.setMargins(padding, 0, padding, 0);
				}
			}
		});

	}

	@Override
	public void onTabChanged(String tabId) {
		for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
			tabHost.getTabWidget().getChildAt(i)
					.setBackgroundResource(R.drawable.toptabactive);

		}
		tabHost.getTabWidget()
				.getChildAt(tabHost.getCurrentTab())
				.setBackgroundResource(R.drawable.toptabactive);
	}

	/**
	 * Performs the same two-step background pass as onTabChanged.
	 */
	private void tabStyling() {
		for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
			tabHost.getTabWidget().getChildAt(i)
					.setBackgroundResource(R.drawable.toptabactive); // unselected

		}
		tabHost.getTabWidget()
				.getChildAt(tabHost.getCurrentTab())
				.setBackgroundResource(R.drawable.toptabactive); // selected

	}

	/**
	 * Writes through mediaPrefs, which onCreate assigns.
	 */
	public void storeState(String prefsKeys, int prefsValue) {
		// commit writes synchronously and returns only once the value is stored, so a caller on
		// the main thread waits for the write.
		SharedPreferences.Editor prefEditor = mediaPrefs.edit();
		prefEditor.putInt(prefsKeys, prefsValue);
		prefEditor.commit();
	}

}
