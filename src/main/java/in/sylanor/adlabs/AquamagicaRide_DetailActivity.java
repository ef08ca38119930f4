/*
 * Shows the detail screen for one water-park ride as five tabs: info, photos, videos, reviews and
 * share, each hosting its own activity. onCreate opens the shared preferences. Then init reads the
 * ride's fields from the launching intent and logs an analytics event, setlistner wires the back
 * control, and ForTab builds the tabs from those fields, so init must run before ForTab. Each tab
 * gets only the extras it needs through a fresh Intent. After layout, a listener sets equal side
 * margins on every tab indicator, and storeState writes integers to the same preferences file.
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
import in.sylanor.util.Util;

public class AquamagicaRide_DetailActivity extends TabActivity implements
		TabHost.OnTabChangeListener, View.OnClickListener {
	static Context context;

	private TabHost tabHost;
	/**
	 * Reassigned once per tab in ForTab; each TabSpec keeps the Intent object it was given, so
	 * reusing the field does not alter earlier tabs.
	 */
	private Intent tabIntent = null;

	private TextView txt_header;
	private LinearLayout linear_back;

	/**
	 * Ride id passed to every content tab except share; it is 0 when the launching intent has no
	 * "w_id" extra.
	 */
	int w_id;
	String header;
	String tagline;
	String dis;
	String banner;
	String share;

	/**
	 * Static and set in onCreate, so storeState works only after an instance has been created;
	 * every instance reopens the same private "Adlabs" file.
	 */
	private static SharedPreferences mediaPrefs = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aquamagica_ride_detail);
		mediaPrefs = getSharedPreferences("Adlabs", MODE_PRIVATE);

		init();
		setlistner();
		ForTab();

	}

	private void init() {
		// With the action bar hidden, the layout's txt_header and linear_back serve as the title
		// bar instead.
		getActionBar().hide();

		// A missing string extra comes back as null and is passed on to the tabs as null.
		header = getIntent().getStringExtra("header");
		tagline = getIntent().getStringExtra("tagline");
		dis = getIntent().getStringExtra("dis");
		banner = getIntent().getStringExtra("banner");
		share = getIntent().getStringExtra("share");

		w_id = getIntent().getIntExtra("w_id", 0);
		
		// A null header is joined into the analytics name as the text "null".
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
		// Only the back control is handled; any other view id matches no case and does nothing.
		switch (v.getId()) {
		case R.id.linear_back:
			finish();
			break;

		}
	}

	private void ForTab() {
		tabHost = getTabHost();
		// Inflated against the tab widget without attaching, so the layout params suit the widget
		// while TabHost adds the view itself.
		View infoIndicator = LayoutInflater.from(this).inflate(
				R.layout.tab_indicator_aqua, getTabWidget(), false);

		ImageView infoIcon = (ImageView) infoIndicator
				.findViewById(R.id.icon);
		infoIcon.setImageResource(R.drawable.tab_info_a);

		TextView infoTitle = (TextView) infoIndicator
				.findViewById(R.id.txt_title);
		infoTitle.setText("INFO");

		tabIntent = new Intent().setClass(this,
				Aqua_Ride_TD_InfoActivity.class).addFlags(
				Intent.FLAG_ACTIVITY_CLEAR_TOP);
		tabIntent.putExtra("w_id", w_id);
		tabIntent.putExtra("header", header);
		// The info tab is the only one given tagline and dis.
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
				Aqua_Ride_TD_PhotoActivity.class).addFlags(
				Intent.FLAG_ACTIVITY_CLEAR_TOP);
		tabIntent.putExtra("w_id", w_id);
		tabIntent.putExtra("header", header);
		TabHost.TabSpec photosTab = tabHost.newTabSpec("Station")
				.setIndicator(photosIndicator).setContent(tabIntent);

		View videosIndicator = LayoutInflater.from(this).inflate(
				R.layout.tab_indicator_aqua, getTabWidget(), false);
		ImageView videosIcon = (ImageView) videosIndicator.findViewById(R.id.icon);
		videosIcon.setImageResource(R.drawable.tab_video_a);
		TextView videosTitle = (TextView) videosIndicator.findViewById(R.id.txt_title);
		videosTitle.setText("VIDEOS");
		tabIntent = new Intent().setClass(this,
				Aqua_Ride_TD_VideoActivity.class).addFlags(
				Intent.FLAG_ACTIVITY_CLEAR_TOP);
		tabIntent.putExtra("w_id", w_id);
		tabIntent.putExtra("header", header);
		TabHost.TabSpec videosTab = tabHost.newTabSpec("Maps")
				.setIndicator(videosIndicator).setContent(tabIntent);

		View reviewsIndicator = LayoutInflater.from(this).inflate(
				R.layout.tab_indicator_aqua, getTabWidget(), false);
		ImageView reviewsIcon = (ImageView) reviewsIndicator.findViewById(R.id.icon);
		reviewsIcon.setImageResource(R.drawable.tab_reviews_a);
		TextView reviewsTitle = (TextView) reviewsIndicator.findViewById(R.id.txt_title);
		reviewsTitle.setText("REVIEWS");
		tabIntent = new Intent().setClass(this,
				Aqua_Ride_TD_ReviewActivity.class).addFlags(
				Intent.FLAG_ACTIVITY_CLEAR_TOP);
		tabIntent.putExtra("w_id", w_id);
		tabIntent.putExtra("header", header);
		// This tag differs from the video and share tabs' tags, so each of those three tabs keeps
		// its own activity.
		TabHost.TabSpec reviewsTab = tabHost.newTabSpec("Reviews")
				.setIndicator(reviewsIndicator).setContent(tabIntent);

		View shareIndicator = LayoutInflater.from(this).inflate(
				R.layout.tab_indicator_aqua, getTabWidget(), false);
		ImageView shareIcon = (ImageView) shareIndicator.findViewById(R.id.icon);
		shareIcon.setImageResource(R.drawable.tab_share_a);
		TextView shareTitle = (TextView) shareIndicator.findViewById(R.id.txt_title);
		shareTitle.setText("SHARE");
		// The share tab gets banner, header and share text but no w_id.
		tabIntent = new Intent().setClass(this, Ride_TD_ShareActivity.class)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		tabIntent.putExtra("banner", banner);
		tabIntent.putExtra("header", header);
		tabIntent.putExtra("share", share);
		
		TabHost.TabSpec shareTab = tabHost.newTabSpec("Share")
				.setIndicator(shareIndicator).setContent(tabIntent);

		// Tabs are added in display order, so index 0 selected below is the info tab.
		tabHost.addTab(infoTab);
		tabHost.addTab(photosTab);
		tabHost.addTab(videosTab);
		tabHost.addTab(reviewsTab);
		tabHost.addTab(shareTab);

		tabHost.setCurrentTab(0);

		// Spread the tabs evenly by giving each the same side margins
		ViewTreeObserver observer = tabHost.getViewTreeObserver();
		// The listener is never removed, so it runs again after every layout pass; margins do not
		// change child widths, so repeated passes compute the same value.
		observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				int w = 0;
				int i = 0;
				for (i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
					w += tabHost.getTabWidget().getChildAt(i).getWidth();
				}
				// Free width is split over both sides of every tab: with a 1080 px host and five
				// 180 px tabs, w is 900 and each tab gets (1080 - 900) / 5 / 2 = 18 px left and
				// right. The division is already integer, so Math.floor changes nothing.
				int per_width = (int) Math.floor((tabHost.getWidth() - w)
						/ tabHost.getTabWidget().getChildCount() / 2);
				Log.v("tab_width", per_width + " " + tabHost.getWidth() + " "
						+ w);
				for (i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
					LinearLayout.LayoutParams curreLayout = (LinearLayout.LayoutParams) tabHost
							.getTabWidget().getChildAt(i).getLayoutParams();
					// The existing params object is changed in place; no new params are set on the
					// child.
					curreLayout.setMargins(per_width, 0, per_width, 0);
				}

			}
		});

	}

	@Override
	public void onTabChanged(String tabId) {
		// Hides the action bar again on each tab change; every indicator, including the current
		// one, ends with the toptabactive background.
		getActionBar().hide();

		for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {

			tabHost.getTabWidget().getChildAt(i)
					.setBackgroundResource(R.drawable.toptabactive);

		}
		tabHost.getTabWidget()
				.getChildAt(tabHost.getCurrentTab())
				.setBackgroundResource(R.drawable.toptabactive);

	}

	/**
	 * Runs the same background pass as onTabChanged without hiding the action bar.
	 */
	private void tabStyling() {

		for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
			tabHost.getTabWidget().getChildAt(i)
					.setBackgroundResource(R.drawable.toptabactive);
		}
		tabHost.getTabWidget()
				.getChildAt(tabHost.getCurrentTab())
				.setBackgroundResource(R.drawable.toptabactive);
	}

	/**
	 * Writes one int under prefsKeys; commit writes synchronously on the calling thread and its
	 * boolean result is ignored.
	 */
	public void storeState(String prefsKeys, int prefsValue) {
		// You need an editor to modify SharedPreferences
		final SharedPreferences.Editor prefEditor = AquamagicaRide_DetailActivity.mediaPrefs
				.edit();
		// Save the state
		prefEditor.putInt(prefsKeys, prefsValue);
		prefEditor.commit();
	}

}
