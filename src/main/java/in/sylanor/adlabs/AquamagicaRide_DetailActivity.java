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
import in.sylanor.util.Util;

/**
 * Hosts one ride's detail screen as five tabs: info, photos, videos, reviews and share. Each tab
 * runs its own activity, which gets some of the extras this activity received.
 */
public class AquamagicaRide_DetailActivity extends TabActivity implements
		TabHost.OnTabChangeListener, View.OnClickListener {
	static Context context;

	private TabHost tabHost;
	private Intent intentAccount = null;

	private TextView txt_header;
	private LinearLayout linear_back;

	int w_id;
	String header;
	String tagline;
	String dis;
	String banner;
	String share;

	private static SharedPreferences mediaPrefs = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aquamagica_ride_detail);

		init();
		setlistner();
		ForTab();

	}

	private void init() {
		// The action bar is hidden because this layout draws its own header and back button.
		// onTabChanged hides it again on every tab switch.
		getActionBar().hide();

		header = getIntent().getStringExtra("header");
		tagline = getIntent().getStringExtra("tagline");
		dis = getIntent().getStringExtra("dis");
		banner = getIntent().getStringExtra("banner");
		share = getIntent().getStringExtra("share");

		// Defaults to 0 when the caller passes no "w_id". The value goes to the info, photos,
		// videos and reviews tabs.
		w_id = getIntent().getIntExtra("w_id", 0);
		
		// If the "header" extra is missing, string concatenation puts the text "null" in the
		// label.
		Util.anaylic(this, Constant.Analyticas_Activity, Constant.Analyticas_name_aquamagica + header + " - Info");

		linear_back = (LinearLayout) findViewById(R.id.linear_back);
		txt_header = (TextView) findViewById(R.id.txt_header);
		txt_header.setText(getIntent().getStringExtra("header"));

	}

	private void setlistner() {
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

	/**
	 * Every tab uses the same indicator layout and sets only the icon and title. The order of
	 * addTab below fixes the tab indices.
	 */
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

		// Each tab gets a new Intent before the field is reassigned. That way every TabSpec keeps
		// its own intent and extras.
		intentAccount = new Intent().setClass(this,
				Aqua_Ride_TD_InfoActivity.class).addFlags(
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
				Aqua_Ride_TD_PhotoActivity.class).addFlags(
				Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intentAccount.putExtra("w_id", w_id);
		intentAccount.putExtra("header", header);
		TabHost.TabSpec tabBRTSastation = tabHost.newTabSpec("Station")
				.setIndicator(stationIndicator).setContent(intentAccount);

		View mapIndicator = LayoutInflater.from(this).inflate(
				R.layout.tab_indicator_aqua, getTabWidget(), false);
		ImageView mapIcon = (ImageView) mapIndicator.findViewById(R.id.icon);
		mapIcon.setImageResource(R.drawable.tab_video_a);
		TextView title2 = (TextView) mapIndicator.findViewById(R.id.txt_title);
		title2.setText("VIDEOS");
		intentAccount = new Intent().setClass(this,
				Aqua_Ride_TD_VideoActivity.class).addFlags(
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
				Aqua_Ride_TD_ReviewActivity.class).addFlags(
				Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intentAccount.putExtra("w_id", w_id);
		intentAccount.putExtra("header", header);
		// This tag differs from the video and share tabs' tags, so each of those three tabs keeps
		// its own activity.
		TabHost.TabSpec tabBRTSamap1 = tabHost.newTabSpec("Reviews")
				.setIndicator(mapIndicator1).setContent(intentAccount);

		View mapIndicator2 = LayoutInflater.from(this).inflate(
				R.layout.tab_indicator_aqua, getTabWidget(), false);
		ImageView mapIcon2 = (ImageView) mapIndicator2.findViewById(R.id.icon);
		mapIcon2.setImageResource(R.drawable.tab_share_a);
		TextView title4 = (TextView) mapIndicator2.findViewById(R.id.txt_title);
		title4.setText("SHARE");
		// The share tab gets banner, header and share text, but no w_id.
		intentAccount = new Intent().setClass(this, Ride_TD_ShareActivity.class)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intentAccount.putExtra("banner", banner);
		intentAccount.putExtra("header", header);
		intentAccount.putExtra("share", share);
		
		TabHost.TabSpec tabBRTSamap2 = tabHost.newTabSpec("Share")
				.setIndicator(mapIndicator2).setContent(intentAccount);

		// Indices follow this order: 0 info, 1 photos, 2 videos, 3 reviews, 4 share.
		// setCurrentTab(0) opens on info.
		tabHost.addTab(tabBRTSaSearch);
		tabHost.addTab(tabBRTSastation);
		tabHost.addTab(tabBRTSamap);
		tabHost.addTab(tabBRTSamap1);
		tabHost.addTab(tabBRTSamap2);

		tabHost.setCurrentTab(0);

		// Spread the tabs evenly by giving each the same side margins
		ViewTreeObserver observer = tabHost.getViewTreeObserver();
		// Runs after each layout pass, once the tab widths are measured. It splits the free width
		// across both sides of every tab. Example: host 720 px, tabs 500 px in total, 5 tabs gives
		// (720 - 500) / 5 / 2 = 22 px of margin on each side. The integer division already
		// truncates. If the tabs are wider than the host, the margin comes out negative. The
		// division needs at least one tab.
		observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				int w = 0;
				int i = 0;
				for (i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
					w += tabHost.getTabWidget().getChildAt(i).getWidth();
				}
				int per_width = (int) Math.floor((tabHost.getWidth() - w)
						/ tabHost.getTabWidget().getChildCount() / 2);
				Log.v("tab_width", per_width + " " + tabHost.getWidth() + " "
						+ w);
				for (i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
					LinearLayout.LayoutParams curreLayout = (LinearLayout.LayoutParams) tabHost
							.getTabWidget().getChildAt(i).getLayoutParams();
					curreLayout.setMargins(per_width, 0, per_width, 0);
				}

			}
		});

	}

	/**
	 * Re-hides the action bar and resets every tab's background, then sets the current tab's
	 * background.
	 */
	@Override
	public void onTabChanged(String tabId) {
		getActionBar().hide();

		for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {

			tabHost.getTabWidget().getChildAt(i)
					.setBackgroundResource(R.drawable.toptabactive);

		}
		tabHost.getTabWidget()
				.getChildAt(tabHost.getCurrentTab())
				.setBackgroundResource(R.drawable.toptabactive);

	}

	private void tabStyling() {

		for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
			tabHost.getTabWidget().getChildAt(i)
					.setBackgroundResource(R.drawable.toptabactive);
		}
		tabHost.getTabWidget()
				.getChildAt(tabHost.getCurrentTab())
				.setBackgroundResource(R.drawable.toptabactive);
	}

	public void storeState(String prefsKeys, int prefsValue) {
		// You need an editor to modify SharedPreferences
		final SharedPreferences.Editor prefEditor = AquamagicaRide_DetailActivity.mediaPrefs
				.edit();
		// Save the state
		prefEditor.putInt(prefsKeys, prefsValue);
		// commit() writes synchronously on the calling thread and returns only when the write is
		// done.
		prefEditor.commit();
	}

}
