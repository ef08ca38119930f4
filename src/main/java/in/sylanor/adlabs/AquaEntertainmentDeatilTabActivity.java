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

/**
 * Hosts the five detail tabs for one item. Each tab is its own activity, started with extras
 * copied from this activity's intent.
 */
public class AquaEntertainmentDeatilTabActivity extends TabActivity implements
		TabHost.OnTabChangeListener, View.OnClickListener {

	private TabHost tabHost;
	private Intent intentAccount = null;
	static Context context;
	private static SharedPreferences mediaPrefs = null;
	private TextView txt_header;
	private LinearLayout linear_back;
	String header, tagline, dis, banner, share;
	int w_id;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.restaurants_detail_tab_aqua);
		init();
		setlistner();
		ForTab();
	}

	/**
	 * Reads the extras once so that ForTab can forward them, so it must run before ForTab. w_id
	 * falls back to 0 when the extra is absent.
	 */
	private void init() {
		getActionBar().hide();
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_back:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Builds one indicator view and one content intent per tab. intentAccount is reused, so each
	 * tab's extras must be put before the next new Intent replaces it. The TabSpec built from an
	 * intent holds on to that intent.
	 */
	private void ForTab() {
		tabHost = getTabHost();
		// Tab for Info
		View searchIndicator = LayoutInflater.from(this).inflate(
				R.layout.tab_indicator_aqua, getTabWidget(), false);
		ImageView accountIcon = (ImageView) searchIndicator
				.findViewById(R.id.icon);
		accountIcon.setImageResource(R.drawable.tab_info_a);
		TextView title = (TextView) searchIndicator
				.findViewById(R.id.txt_title);
		title.setText("INFO");
		intentAccount = new Intent().setClass(this,
				AquaEntertainmentInfoActivity.class).addFlags(
				Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intentAccount.putExtra("w_id", w_id);
		intentAccount.putExtra("header", header);
		intentAccount.putExtra("tagline", tagline);
		intentAccount.putExtra("dis", dis);
		intentAccount.putExtra("banner", banner);
		// Only the Info tab gets the tagline, description and banner. The photo, video and review
		// tabs get just w_id and header.
		TabHost.TabSpec tabBRTSaSearch = tabHost.newTabSpec("Search")
				.setIndicator(searchIndicator).setContent(intentAccount);
		// Tab for Photos
		View stationIndicator = LayoutInflater.from(this).inflate(
				R.layout.tab_indicator_aqua, getTabWidget(), false);
		ImageView stationIcon = (ImageView) stationIndicator
				.findViewById(R.id.icon);
		stationIcon.setImageResource(R.drawable.tab_photo_a);
		TextView title1 = (TextView) stationIndicator
				.findViewById(R.id.txt_title);
		title1.setText("PHOTOS");
		intentAccount = new Intent().setClass(this,
				AquaEntertainmentPhotoActivity.class).addFlags(
				Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intentAccount.putExtra("w_id", w_id);
		intentAccount.putExtra("header", header);
		TabHost.TabSpec tabBRTSastation = tabHost.newTabSpec("Station")
				.setIndicator(stationIndicator).setContent(intentAccount);
		// Tab for Videos
		View mapIndicator = LayoutInflater.from(this).inflate(
				R.layout.tab_indicator_aqua, getTabWidget(), false);
		ImageView mapIcon = (ImageView) mapIndicator.findViewById(R.id.icon);
		mapIcon.setImageResource(R.drawable.tab_video_a);
		TextView title2 = (TextView) mapIndicator.findViewById(R.id.txt_title);
		title2.setText("VIDEOS");
		intentAccount = new Intent().setClass(this,
				AquaEntertainmentVideoActivity.class).addFlags(
				Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intentAccount.putExtra("w_id", w_id);
		intentAccount.putExtra("header", header);
		TabHost.TabSpec tabBRTSamap = tabHost.newTabSpec("Maps")
				.setIndicator(mapIndicator).setContent(intentAccount);

		// Tab for Reviews
		View mapIndicator1 = LayoutInflater.from(this).inflate(
				R.layout.tab_indicator_aqua, getTabWidget(), false);
		ImageView mapIcon1 = (ImageView) mapIndicator1.findViewById(R.id.icon);
		mapIcon1.setImageResource(R.drawable.tab_reviews_a);
		TextView title3 = (TextView) mapIndicator1.findViewById(R.id.txt_title);
		title3.setText("REVIEWS");
		intentAccount = new Intent().setClass(this,
				AquaEntertainmentReviewActivity.class).addFlags(
				Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intentAccount.putExtra("w_id", w_id);
		intentAccount.putExtra("header", header);
		TabHost.TabSpec tabBRTSamap1 = tabHost.newTabSpec("Maps1")
				.setIndicator(mapIndicator1).setContent(intentAccount);

		// Tab for Share
		View mapIndicator2 = LayoutInflater.from(this).inflate(
				R.layout.tab_indicator_aqua, getTabWidget(), false);
		ImageView mapIcon2 = (ImageView) mapIndicator2.findViewById(R.id.icon);
		mapIcon2.setImageResource(R.drawable.tab_share_a);
		TextView title4 = (TextView) mapIndicator2.findViewById(R.id.txt_title);
		title4.setText("SHARE");
		// The Share tab gets no w_id. It works only from the banner, header and share text.
		intentAccount = new Intent().setClass(this,
				Ride_TD_ShareActivity.class).addFlags(
				Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intentAccount.putExtra("banner", banner);
		intentAccount.putExtra("header", header);
		intentAccount.putExtra("share", share);
		TabHost.TabSpec tabBRTSamap2 = tabHost.newTabSpec("Maps2")
				.setIndicator(mapIndicator2).setContent(intentAccount);

		/** Add all the tabs to TabHost */
		tabHost.addTab(tabBRTSaSearch); // Add info
		tabHost.addTab(tabBRTSastation); // Add photos
		tabHost.addTab(tabBRTSamap); // Add videos
		tabHost.addTab(tabBRTSamap1); // Add reviews
		tabHost.addTab(tabBRTSamap2); // Add share

		// Tab indexes follow the addTab order, so index 0 opens the Info tab.
		tabHost.setCurrentTab(0);
		final android.view.ViewTreeObserver observer = tabHost
				.getViewTreeObserver();
		// This runs after layout, when the tab widths are known, and it runs again on every later
		// layout pass.
		observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				int i;
				int width = 0;
				for (i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
					width += tabHost.getTabWidget().getChildAt(i).getWidth();
				}
				// Splits the leftover width into a margin on each side of each tab. For example, a
				// 1080 px host with tabs totalling 880 px gives 200 / 5 / 2 = 20 px per side.
				// Integer division already truncates, and the margin goes negative when the tabs
				// are wider than the host.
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
	 * Gives every tab the same background, then sets the current tab's background again.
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
	 * Writes one int and commits it synchronously. mediaPrefs must already be assigned when this
	 * is called.
	 */
	public void storeState(String str_prefsKeys, int str_prefsValue) {
		SharedPreferences.Editor prefEditor = mediaPrefs.edit();
		prefEditor.putInt(str_prefsKeys, str_prefsValue);
		prefEditor.commit();
	}

}
