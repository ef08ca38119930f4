/*
 * Shows one attraction's details as five tabs: INFO, PHOTOS, VIDEOS, REVIEWS and SHARE. onCreate
 * reads the details from the launching Intent's extras, wires the back link, then builds every tab
 * in ForTab. Each tab's content is a separate child activity started from an Intent that carries a
 * subset of those extras. After layout, a listener spreads the tab host's spare width as equal
 * side margins around the tab indicators. The "Adlabs" preferences opened in onCreate are used
 * only by storeState.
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

public class AquaEntertainmentDeatilTabActivity extends TabActivity implements
		TabHost.OnTabChangeListener, View.OnClickListener {

	private TabHost tabHost;
	private Intent tabIntent = null;
	static Context context;
	/**
	 * Static, so it is shared by every instance and reassigned on each onCreate; it stays null
	 * until an onCreate has run.
	 */
	private static SharedPreferences mediaPrefs = null;
	private TextView txt_header;
	private LinearLayout linear_back;
	String header, tagline, dis, banner, share;
	int w_id;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.restaurants_detail_tab_aqua);
		// Must be set before storeState is called, or mediaPrefs.edit() throws a
		// NullPointerException.
		mediaPrefs = getSharedPreferences("Adlabs", MODE_PRIVATE);
		// Order matters: init looks up linear_back before setlistner attaches to it, and ForTab
		// reads the fields that init fills from the extras.
		init();
		setlistner();
		ForTab();
	}

	private void init() {
		// The action bar is hidden because the layout provides its own header text and back link.
		getActionBar().hide();
		header = getIntent().getStringExtra("header");
		tagline = getIntent().getStringExtra("tagline");
		dis = getIntent().getStringExtra("dis");
		banner = getIntent().getStringExtra("banner");
		share = getIntent().getStringExtra("share");

		// w_id is 0 when the extra is missing, and that 0 is passed on to the tabs unchanged.
		w_id = getIntent().getIntExtra("w_id", 0);
		linear_back = (LinearLayout) findViewById(R.id.linear_back);
		txt_header = (TextView) findViewById(R.id.txt_header);
		// Reads the "header" extra again rather than using the field; both give the same value.
		txt_header.setText(getIntent().getStringExtra("header"));
	}

	private void setlistner() {
		linear_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_back:
			// Back only closes this host; Android finishes the child tab activities along with it.
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Builds one indicator view and one content intent per tab. tabIntent is reused, so each
	 * tab's extras must be put before the next new Intent replaces it. The TabSpec built from an
	 * intent holds on to that intent.
	 */
	private void ForTab() {
		tabHost = getTabHost();
		// Tab for Info
		View infoIndicator = LayoutInflater.from(this).inflate(
				R.layout.tab_indicator_aqua, getTabWidget(), false);
		ImageView infoIcon = (ImageView) infoIndicator
				.findViewById(R.id.icon);
		infoIcon.setImageResource(R.drawable.tab_info_a);
		TextView infoTitle = (TextView) infoIndicator
				.findViewById(R.id.txt_title);
		infoTitle.setText("INFO");
		tabIntent = new Intent().setClass(this,
				AquaEntertainmentInfoActivity.class).addFlags(
				Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// INFO is the only tab that gets tagline, dis and banner. PHOTOS, VIDEOS and REVIEWS get
		// only w_id and header.
		tabIntent.putExtra("w_id", w_id);
		tabIntent.putExtra("header", header);
		tabIntent.putExtra("tagline", tagline);
		tabIntent.putExtra("dis", dis);
		tabIntent.putExtra("banner", banner);
		// Tab tags do not match the visible titles, so any code that looks tabs up by tag must use
		// "Search", "Station", "Maps", "Maps1" and "Maps2".
		TabHost.TabSpec infoTab = tabHost.newTabSpec("Search")
				.setIndicator(infoIndicator).setContent(tabIntent);
		// Tab for Photos
		View photosIndicator = LayoutInflater.from(this).inflate(
				R.layout.tab_indicator_aqua, getTabWidget(), false);
		ImageView photosIcon = (ImageView) photosIndicator
				.findViewById(R.id.icon);
		photosIcon.setImageResource(R.drawable.tab_photo_a);
		TextView photosTitle = (TextView) photosIndicator
				.findViewById(R.id.txt_title);
		photosTitle.setText("PHOTOS");
		tabIntent = new Intent().setClass(this,
				AquaEntertainmentPhotoActivity.class).addFlags(
				Intent.FLAG_ACTIVITY_CLEAR_TOP);
		tabIntent.putExtra("w_id", w_id);
		tabIntent.putExtra("header", header);
		TabHost.TabSpec photosTab = tabHost.newTabSpec("Station")
				.setIndicator(photosIndicator).setContent(tabIntent);
		// Tab for Videos
		View videosIndicator = LayoutInflater.from(this).inflate(
				R.layout.tab_indicator_aqua, getTabWidget(), false);
		ImageView videosIcon = (ImageView) videosIndicator.findViewById(R.id.icon);
		videosIcon.setImageResource(R.drawable.tab_video_a);
		TextView videosTitle = (TextView) videosIndicator.findViewById(R.id.txt_title);
		videosTitle.setText("VIDEOS");
		tabIntent = new Intent().setClass(this,
				AquaEntertainmentVideoActivity.class).addFlags(
				Intent.FLAG_ACTIVITY_CLEAR_TOP);
		tabIntent.putExtra("w_id", w_id);
		tabIntent.putExtra("header", header);
		TabHost.TabSpec videosTab = tabHost.newTabSpec("Maps")
				.setIndicator(videosIndicator).setContent(tabIntent);

		// Tab for Reviews
		View reviewsIndicator = LayoutInflater.from(this).inflate(
				R.layout.tab_indicator_aqua, getTabWidget(), false);
		ImageView reviewsIcon = (ImageView) reviewsIndicator.findViewById(R.id.icon);
		reviewsIcon.setImageResource(R.drawable.tab_reviews_a);
		TextView reviewsTitle = (TextView) reviewsIndicator.findViewById(R.id.txt_title);
		reviewsTitle.setText("REVIEWS");
		tabIntent = new Intent().setClass(this,
				AquaEntertainmentReviewActivity.class).addFlags(
				Intent.FLAG_ACTIVITY_CLEAR_TOP);
		tabIntent.putExtra("w_id", w_id);
		tabIntent.putExtra("header", header);
		TabHost.TabSpec reviewsTab = tabHost.newTabSpec("Maps1")
				.setIndicator(reviewsIndicator).setContent(tabIntent);

		// Tab for Share
		View shareIndicator = LayoutInflater.from(this).inflate(
				R.layout.tab_indicator_aqua, getTabWidget(), false);
		ImageView shareIcon = (ImageView) shareIndicator.findViewById(R.id.icon);
		shareIcon.setImageResource(R.drawable.tab_share_a);
		TextView shareTitle = (TextView) shareIndicator.findViewById(R.id.txt_title);
		shareTitle.setText("SHARE");
		tabIntent = new Intent().setClass(this,
				Ride_TD_ShareActivity.class).addFlags(
				Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// SHARE gets banner, header and the share text, but no w_id.
		tabIntent.putExtra("banner", banner);
		tabIntent.putExtra("header", header);
		tabIntent.putExtra("share", share);
		TabHost.TabSpec shareTab = tabHost.newTabSpec("Maps2")
				.setIndicator(shareIndicator).setContent(tabIntent);

		/** Add all the tabs to TabHost */
		tabHost.addTab(infoTab); // Add info
		tabHost.addTab(photosTab); // Add photos
		tabHost.addTab(videosTab); // Add videos
		tabHost.addTab(reviewsTab); // Add reviews
		tabHost.addTab(shareTab); // Add share

		// Tab indexes follow the addTab order, so index 0 opens INFO first.
		tabHost.setCurrentTab(0);
		final android.view.ViewTreeObserver observer = tabHost
				.getViewTreeObserver();
		// The listener is never removed, so it runs on every global layout pass and recomputes the
		// margins each time.
		observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				int i;
				int width = 0;
				for (i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
					width += tabHost.getTabWidget().getChildAt(i).getWidth();
				}
				// The spare width is split evenly into left and right margins by integer division.
				// For example, a host 720 px wide with tabs totalling 600 px gives (120 / 5) / 2 =
				// 12 px on each side. If the tabs are wider than the host, the padding is
				// negative.
				int padding = (int) Math.floor((tabHost.getWidth() - width)
						/ tabHost.getTabWidget().getChildCount() / 2);

				Log.v("tab_width",
						padding + " " + tabHost.getWidth() + " " + width);
				for (i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
					// Get the current layout
					LinearLayout.LayoutParams curreLayout = (LinearLayout.LayoutParams) tabHost
							.getTabWidget().getChildAt(i).getLayoutParams();
					// Spread the remaining width evenly around the tabs
					curreLayout.setMargins(padding, 0, padding, 0);
				}
			}
		});
	}

	/**
	 * Sets the toptabactive background on every indicator, then sets it again on the current one,
	 * so all tabs end up with the same background.
	 */
	@Override
	public void onTabChanged(String s) {
		for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
			tabHost.getTabWidget().getChildAt(i)
					.setBackgroundResource(R.drawable.toptabactive);
		}
		tabHost.getTabWidget()
				.getChildAt(tabHost.getCurrentTab())
				.setBackgroundResource(R.drawable.toptabactive);
	}

	/**
	 * Does the same background pass as onTabChanged.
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
	 * Stores an int under the given key in the "Adlabs" preferences. commit() writes synchronously
	 * on the calling thread.
	 */
	public void storeState(String str_prefsKeys, int str_prefsValue) {
		SharedPreferences.Editor prefEditor = mediaPrefs.edit();
		prefEditor.putInt(str_prefsKeys, str_prefsValue);
		prefEditor.commit();
	}

}
