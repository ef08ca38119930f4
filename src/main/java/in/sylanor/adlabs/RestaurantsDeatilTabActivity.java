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

/**
 * Hosts five activity tabs (info, photos, menu, reviews, share) for one item, using the details
 * passed in the launching Intent.
 */
public class RestaurantsDeatilTabActivity extends TabActivity implements
		TabHost.OnTabChangeListener, View.OnClickListener {
	private TabHost tabHost;
	private static SharedPreferences mediaPrefs = null;
	private Intent intentAccount = null;
	static Context context;

	String header;
	String banner;
	String tagline;
	String dis;
	String share;
	int w_id;

	private TextView txt_header;
	private LinearLayout linear_back;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.restaurants_detail_tab);
		// init must run before ForTab, because ForTab copies the fields that init reads from the
		// Intent.
		init();
		setlistner();
		ForTab();
	}

	private void init() {
		Bundle extras = getIntent().getExtras();
		// A "noti_msg" extra is shown as a notification before the detail screen is built.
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
		// w_id falls back to 0 when the extra is absent.
		w_id = getIntent().getIntExtra("w_id", 0);

		linear_back = (LinearLayout) findViewById(R.id.linear_back);

		getActionBar().hide();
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
	 * Builds one indicator view and one Intent per tab. Tab indices follow the addTab order below:
	 * INFO is 0 and SHARE is 4.
	 */
	private void ForTab() {

		tabHost = getTabHost();
		// TabInfo
		View searchIndicator = LayoutInflater.from(this).inflate(
				R.layout.tab_indicator, getTabWidget(), false);
		ImageView accountIcon = (ImageView) searchIndicator
				.findViewById(R.id.icon);
		accountIcon.setImageResource(R.drawable.tab_info);
		TextView title = (TextView) searchIndicator
				.findViewById(R.id.txt_title);
		title.setText("INFO");
		// Each tab gets a new Intent. The field is reassigned, but each TabSpec keeps the Intent
		// it was given.
		intentAccount = new Intent().setClass(this,
				RestaurantsDeatilInfo.class).addFlags(
				Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intentAccount.putExtra("w_id", w_id);
		intentAccount.putExtra("header", header);
		intentAccount.putExtra("tagline", tagline);
		intentAccount.putExtra("dis", dis);
		intentAccount.putExtra("banner", banner);
		TabHost.TabSpec tabBRTSaSearch = tabHost.newTabSpec("Search")
				.setIndicator(searchIndicator).setContent(intentAccount);
		// TabPhoto
		View stationIndicator = LayoutInflater.from(this).inflate(
				R.layout.tab_indicator, getTabWidget(), false);
		ImageView stationIcon = (ImageView) stationIndicator
				.findViewById(R.id.icon);
		stationIcon.setImageResource(R.drawable.tab_photo);
		TextView title1 = (TextView) stationIndicator
				.findViewById(R.id.txt_title);
		title1.setText("PHOTOS");
		// PHOTOS, MENU and REVIEWS receive only header and w_id.
		intentAccount = new Intent().setClass(this,
				RestaurantsDeatilPhoto.class).addFlags(
				Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intentAccount.putExtra("header", header);
		intentAccount.putExtra("w_id", w_id);
		TabHost.TabSpec tabBRTSastation = tabHost.newTabSpec("Station")
				.setIndicator(stationIndicator).setContent(intentAccount);

		// TabMenu
		View mapIndicator = LayoutInflater.from(this).inflate(
				R.layout.tab_indicator, getTabWidget(), false);
		ImageView mapIcon = (ImageView) mapIndicator.findViewById(R.id.icon);
		mapIcon.setImageResource(R.drawable.tab_menu);
		TextView title2 = (TextView) mapIndicator.findViewById(R.id.txt_title);
		title2.setText("MENU");
		intentAccount = new Intent().setClass(this,
				RestaurantsDeatilMenu.class).addFlags(
				Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intentAccount.putExtra("header", header);
		intentAccount.putExtra("w_id", w_id);
		TabHost.TabSpec tabBRTSamap = tabHost.newTabSpec("Maps")
				.setIndicator(mapIndicator).setContent(intentAccount);
		// Reviews
		View mapIndicator1 = LayoutInflater.from(this).inflate(
				R.layout.tab_indicator, getTabWidget(), false);
		ImageView mapIcon1 = (ImageView) mapIndicator1.findViewById(R.id.icon);
		mapIcon1.setImageResource(R.drawable.tab_reviews);
		TextView title3 = (TextView) mapIndicator1
				.findViewById(R.id.txt_title);
		title3.setText("REVIEWS");
		intentAccount = new Intent().setClass(this,
				RestaurantsDeatilReview.class).addFlags(
				Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intentAccount.putExtra("header", header);
		intentAccount.putExtra("w_id", w_id);
		TabHost.TabSpec tabBRTSamap1 = tabHost.newTabSpec("Maps1")
				.setIndicator(mapIndicator1).setContent(intentAccount);
		// Share
		View mapIndicator2 = LayoutInflater.from(this).inflate(
				R.layout.tab_indicator, getTabWidget(), false);
		ImageView mapIcon2 = (ImageView) mapIndicator2.findViewById(R.id.icon);
		mapIcon2.setImageResource(R.drawable.tab_share);
		TextView title4 = (TextView) mapIndicator2.findViewById(R.id.txt_title);
		title4.setText("SHARE");

		// SHARE receives banner, header and share, but no w_id.
		intentAccount = new Intent().setClass(this,
				Ride_TD_ShareActivity.class).addFlags(
				Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intentAccount.putExtra("banner", banner);
		intentAccount.putExtra("header", header);
		intentAccount.putExtra("share", share);
		TabHost.TabSpec tabBRTSamap2 = tabHost.newTabSpec("Maps2")
				.setIndicator(mapIndicator2).setContent(intentAccount);
		tabHost.addTab(tabBRTSaSearch);
		tabHost.addTab(tabBRTSastation);
		tabHost.addTab(tabBRTSamap);
		tabHost.addTab(tabBRTSamap1);
		tabHost.addTab(tabBRTSamap2);
		// Opens on the INFO tab.
		tabHost.setCurrentTab(0);
		// Spread the leftover width evenly as side margins on each tab
		ViewTreeObserver observer = tabHost.getViewTreeObserver();
		// Runs on every global layout pass, so margins are recomputed from the current tab widths
		// each time.
		observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				int width = 0;
				for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
					width += tabHost.getTabWidget().getChildAt(i).getWidth();
				}
				// Leftover width is split per tab, then halved for the left and right margin.
				// Example: a 1080 px host, 900 px of tabs and 5 tabs give (180 / 5) / 2 = 18 px on
				// each side.
				int padding = (int) Math.floor((tabHost.getWidth() - width)
						/ tabHost.getTabWidget().getChildCount() / 2);
				Log.v("tab_width", padding + " " + tabHost.getWidth() + " "
						+ width);
				for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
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
	 * Writes through mediaPrefs, a static field that this class never assigns.
	 */
	public void storeState(String prefsKeys, int prefsValue) {
		SharedPreferences.Editor prefEditor = mediaPrefs.edit();
		prefEditor.putInt(prefsKeys, prefsValue);
		prefEditor.commit();
	}

}
