/*
 * Shows one ride's details as five tabs: info, photos, videos, reviews and share. Each tab is its
 * own activity, launched with a subset of the extras this screen received. onCreate reads the
 * extras in init, wires the back control, then builds the tabs in ForTab. The analytics call uses
 * header, so it must run after init. A global layout listener spreads the tab indicators evenly
 * across the host width.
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

public class Ride_DetailActivity extends TabActivity implements TabHost.OnTabChangeListener, View.OnClickListener {

	private Intent tabIntent = null;
	private TabHost tabHost;
	/**
	 * Static, so all instances of this activity share it. It is assigned in onCreate, and
	 * storeState depends on that having happened first.
	 */
	private static SharedPreferences mediaPrefs = null;
	private LinearLayout linear_back;
	private TextView txt_header;
	
	String header, tagline, dis, banner, share;
	int w_id;
	
	static Context context;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ride_detail);
		mediaPrefs = getSharedPreferences("Adlabs", MODE_PRIVATE);
		init();
		setlistner();
		ForTab();
		
		Util.anaylic(Ride_DetailActivity.this, Constant.Analyticas_Activity,
                Constant.Analyticas_name_imagica + header + " - Info");

	}
	
	private void init() {

		header = getIntent().getStringExtra("header");
		tagline = getIntent().getStringExtra("tagline");
		dis = getIntent().getStringExtra("dis");
		banner = getIntent().getStringExtra("banner");
		share = getIntent().getStringExtra("share");
		// Falls back to 0 when the intent has no "w_id" extra.
		w_id = getIntent().getIntExtra("w_id", 0);
		
		linear_back = (LinearLayout) findViewById(R.id.linear_back);
		txt_header = (TextView) findViewById(R.id.txt_header);
		txt_header.setText(header);
		
		
		// The action bar is hidden because the layout supplies its own header text and back
		// control (linear_back).
		getActionBar().hide();
	}
	
	private void setlistner() {
		linear_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		// The back control closes only this screen, returning to whatever started it.
		case R.id.linear_back:
			finish();
			break;
		}

	}

	/**
	 * Each tab follows the same steps: inflate a tab_indicator view, set its icon and title, point
	 * a content intent at a tab activity, and make a TabSpec. The tag strings ("Search",
	 * "Station", "Maps") differ from the visible titles, so any code that looks tabs up by tag
	 * must use the tags.
	 */
	@SuppressWarnings("deprecation")
	private void ForTab() {

		tabHost = getTabHost();
		// The view is inflated against the TabWidget without being attached, so its layout params
		// are LinearLayout params. The later cast in onGlobalLayout relies on this.
		View infoIndicator = LayoutInflater.from(Ride_DetailActivity.this).inflate(R.layout.tab_indicator, getTabWidget(), false);
		ImageView infoIcon = (ImageView) infoIndicator.findViewById(R.id.icon);
		infoIcon.setImageResource(R.drawable.tab_info);
		TextView infoTitle = (TextView) infoIndicator.findViewById(R.id.txt_title);
		infoTitle.setText("INFO");
		 

		// tabIntent is reassigned for every tab. Each TabSpec keeps the Intent object it was
		// given, so later assignments do not change earlier tabs.
		tabIntent = new Intent().setClass(Ride_DetailActivity.this, Ride_TD_InfoActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		tabIntent.putExtra("w_id", w_id);
		tabIntent.putExtra("header", header);
		tabIntent.putExtra("tagline", tagline);
		tabIntent.putExtra("dis", dis);
		tabIntent.putExtra("banner", banner);
		// The info tab gets w_id, header, tagline, dis and banner, but not share.
		TabHost.TabSpec infoTab = tabHost.newTabSpec("Search").setIndicator(infoIndicator).setContent(tabIntent);

		// Photos
		View photosIndicator = LayoutInflater.from(Ride_DetailActivity.this).inflate(R.layout.tab_indicator, getTabWidget(), false);
		ImageView photosIcon = (ImageView) photosIndicator.findViewById(R.id.icon);
		photosIcon.setImageResource(R.drawable.tab_photo);
		TextView photosTitle = (TextView) photosIndicator.findViewById(R.id.txt_title);
		photosTitle.setText("PHOTOS");

		// The photo, video and review tabs get only w_id and header.
		tabIntent = new Intent().setClass(Ride_DetailActivity.this, Ride_TD_PhotoActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		tabIntent.putExtra("header", header);
		tabIntent.putExtra("w_id", w_id);
		
		
		TabHost.TabSpec photosTab = tabHost.newTabSpec("Station").setIndicator(photosIndicator).setContent(tabIntent);

		
		// Videos
		View videosIndicator = LayoutInflater.from(Ride_DetailActivity.this).inflate(R.layout.tab_indicator, getTabWidget(), false);
		ImageView videosIcon = (ImageView) videosIndicator.findViewById(R.id.icon);
		videosIcon.setImageResource(R.drawable.tab_video);
		TextView videosTitle = (TextView) videosIndicator.findViewById(R.id.txt_title);
		videosTitle.setText("VIDEOS");

		tabIntent = new Intent().setClass(Ride_DetailActivity.this, Ride_TD_VideoActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		tabIntent.putExtra("w_id", w_id);
		tabIntent.putExtra("header", header);
		TabHost.TabSpec videosTab = tabHost.newTabSpec("Maps").setIndicator(videosIndicator).setContent(tabIntent);

		
		
		// Reviews
		View reviewsIndicator = LayoutInflater.from(Ride_DetailActivity.this).inflate(R.layout.tab_indicator, getTabWidget(), false);
		ImageView reviewsIcon = (ImageView) reviewsIndicator.findViewById(R.id.icon);
		reviewsIcon.setImageResource(R.drawable.tab_reviews);
		TextView reviewsTitle = (TextView) reviewsIndicator.findViewById(R.id.txt_title);
		reviewsTitle.setText("REVIEWS");

		tabIntent = new Intent().setClass(Ride_DetailActivity.this, Ride_TD_ReviewActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		tabIntent.putExtra("w_id", w_id);
		tabIntent.putExtra("header", header);
		TabHost.TabSpec reviewsTab = tabHost.newTabSpec("Reviews").setIndicator(reviewsIndicator).setContent(tabIntent);
		
		// Share
		View shareIndicator = LayoutInflater.from(Ride_DetailActivity.this).inflate(R.layout.tab_indicator, getTabWidget(), false);
		ImageView shareIcon = (ImageView) shareIndicator.findViewById(R.id.icon);
		shareIcon.setImageResource(R.drawable.tab_share);
		TextView shareTitle = (TextView) shareIndicator.findViewById(R.id.txt_title);
		shareTitle.setText("SHARE");

		// The share tab gets banner, header and share, but not w_id.
		tabIntent = new Intent().setClass(Ride_DetailActivity.this, Ride_TD_ShareActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		tabIntent.putExtra("banner", banner);
		tabIntent.putExtra("header", header);
		tabIntent.putExtra("share", share);
		TabHost.TabSpec shareTab = tabHost.newTabSpec("Share").setIndicator(shareIndicator).setContent(tabIntent);

		// The order of the addTab calls sets each tab's index, so setCurrentTab(0) selects the
		// info tab.
		tabHost.addTab(infoTab);
		tabHost.addTab(photosTab);
		tabHost.addTab(videosTab);
		tabHost.addTab(reviewsTab);
		tabHost.addTab(shareTab);
		tabHost.setCurrentTab(0);

		// Spread the tabs evenly by splitting the leftover width into side margins
		ViewTreeObserver observer = tabHost.getViewTreeObserver();
		// This listener stays registered and recomputes the margins after every layout pass. All
		// five tabs are added before this point, so the child count used as a divisor is nonzero.
		observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {

				int tabs_width = 0;

				for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
					tabs_width = tabs_width + tabHost.getTabWidget().getChildAt(i).getWidth();
				}

				// Example: host width 1080 and tab widths totalling 780 give 300 / 5 = 60, then 60
				// / 2 = 30 px on each side. Integer division truncates before Math.floor runs. If
				// the tabs are wider than the host, the margins come out negative.
				int sideMargin = (int) Math.floor((tabHost.getWidth() - tabs_width) / tabHost.getTabWidget().getChildCount() / 2);

				Log.v("tab_width", sideMargin + " " + tabHost.getWidth() + " " + tabs_width);

				for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
					LinearLayout.LayoutParams curreLayout = (LinearLayout.LayoutParams) tabHost.getTabWidget().getChildAt(i).getLayoutParams();

					curreLayout.setMargins(sideMargin, 0, sideMargin, 0);
				}
			}
		});

	}

	@Override
	public void onTabChanged(String tabId) {
		// Sets every indicator's background, then sets the current one again. All indicators end
		// up with the toptabactive drawable.
		for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
			tabHost.getTabWidget().getChildAt(i).setBackgroundResource(R.drawable.toptabactive);
		}
		tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab()).setBackgroundResource(R.drawable.toptabactive);

	}

	/**
	 * Applies the same background pass as onTabChanged, to the tabs as they currently stand.
	 */
	private void tabStyling() {
		for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
			tabHost.getTabWidget().getChildAt(i).setBackgroundResource(R.drawable.toptabactive);
		}
		tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab()).setBackgroundResource(R.drawable.toptabactive);

	}

	/**
	 * Writes one int under prefsKeys into the "Adlabs" preferences. commit writes synchronously,
	 * and its boolean result is ignored here.
	 */
	public void storeState(String prefsKeys, int prefsValue) {
		SharedPreferences.Editor prefEditor = mediaPrefs.edit();

		prefEditor.putInt(prefsKeys, prefsValue);
		prefEditor.commit();
	}

	

}
