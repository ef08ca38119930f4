/*
 * Shows one entertainment item as a row of five tabs (info, photos, videos, reviews, share), each
 * hosting its own activity. onCreate opens the "Adlabs" preferences, then init copies the item's
 * fields from the launching Intent, setlistner wires the back bar and ForTab builds the tabs. That
 * order is required: setlistner uses the view init looked up, and ForTab forwards the fields init
 * read. Each tab's Intent carries only the fields its activity reads, so the extra keys used by
 * the caller and by the tab activities must match the ones used here. Once laid out, a listener
 * spreads the tab indicators across the host width with equal side margins.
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

public class EntertainmentDetailTabActivity extends TabActivity implements
		TabHost.OnTabChangeListener, View.OnClickListener{

	private TabHost tabHost;
	private Intent tabIntent = null;
	private TextView txt_header;
	private LinearLayout linear_back;
	static Context context;

	/**
	 * Item fields copied from the launching Intent in init. A key the caller left out stays null,
	 * and w_id falls back to 0; these values are forwarded unchanged to the tabs.
	 */
	int w_id;
	String header, tagline, dis, banner,share;
	/**
	 * Static, so every instance shares it and each onCreate reassigns it; storeState writes
	 * through it.
	 */
	private static SharedPreferences mediaPrefs = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.entertainment_detail_tab);
		mediaPrefs = getSharedPreferences("Adlabs", MODE_PRIVATE);
		init();
		setlistner();
		ForTab();

	}
	private void init(){
		getActionBar().hide();

				 header = getIntent().getStringExtra("header");
				 tagline = getIntent().getStringExtra("tagline");
				 dis = getIntent().getStringExtra("dis");
				 banner = getIntent().getStringExtra("banner");
				 share = getIntent().getStringExtra("share");
				 w_id = getIntent().getIntExtra("w_id",  0);
		
				 linear_back = (LinearLayout) findViewById(R.id.linear_back);
				 txt_header = (TextView) findViewById(R.id.txt_header);
				 
				

		txt_header.setText(getIntent().getStringExtra("header"));
		
	}
	private void setlistner()
	{
		linear_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The back bar only finishes this activity, which returns to whichever screen started it.
		case R.id.linear_back:
			finish();
			break;
		}
		
	}
	
	/**
	 * Each indicator is inflated from tab_indicator with its own icon and caption. A new Intent is
	 * built for every tab before tabIntent is reassigned, so extras put for one tab never land
	 * on another tab's Intent.
	 */
	private void ForTab() {
		tabHost = getTabHost();

		// Info tab
		View infoIndicator = LayoutInflater.from(this).inflate(
				R.layout.tab_indicator, getTabWidget(), false);
		ImageView infoIcon = (ImageView) infoIndicator
				.findViewById(R.id.icon);
		infoIcon.setImageResource(R.drawable.tab_info);
		TextView infoTitle = (TextView) infoIndicator.findViewById(R.id.txt_title);
		infoTitle.setText("INFO");
		tabIntent = new Intent()
				.setClass(this, EntertainmentDetailInfo.class)	
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The info tab is the only one that is also given tagline and dis.
		tabIntent.putExtra("w_id", w_id);
		tabIntent.putExtra("header", header);
		tabIntent.putExtra("tagline", tagline);
		tabIntent.putExtra("dis", dis);
		tabIntent.putExtra("banner", banner);
		
		// Tab tags ("Search", "Station", "Maps", "Reviews", "Share") differ from the captions, so
		// code that picks or reacts to a tab by tag must use these strings.
		TabHost.TabSpec infoTab = tabHost.newTabSpec("Search")
				.setIndicator(infoIndicator).setContent(tabIntent);

		// Photos tab
		View photosIndicator = LayoutInflater.from(this).inflate(
				R.layout.tab_indicator, getTabWidget(), false);
		ImageView photosIcon = (ImageView) photosIndicator
				.findViewById(R.id.icon);
		photosIcon.setImageResource(R.drawable.tab_photo);
		TextView photosTitle = (TextView) photosIndicator.findViewById(R.id.txt_title);
		photosTitle.setText("PHOTOS");

		tabIntent = new Intent().setClass(this, EntertainmentDetailPhoto.class)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		tabIntent.putExtra("w_id", w_id);
		tabIntent.putExtra("header", header);
		
		TabHost.TabSpec photosTab = tabHost.newTabSpec("Station")
				.setIndicator(photosIndicator).setContent(tabIntent);

		// Videos tab
		View videosIndicator = LayoutInflater.from(this).inflate(
				R.layout.tab_indicator, getTabWidget(), false);
		ImageView videosIcon = (ImageView) videosIndicator.findViewById(R.id.icon);
		videosIcon.setImageResource(R.drawable.tab_video);
		TextView videosTitle = (TextView) videosIndicator.findViewById(R.id.txt_title);
		videosTitle.setText("VIDEOS");

		tabIntent = new Intent()
				.setClass(this, EntertainmentDetailVideo.class)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		tabIntent.putExtra("w_id", w_id);
		tabIntent.putExtra("header", header);
		
		TabHost.TabSpec videosTab = tabHost.newTabSpec("Maps")
				.setIndicator(videosIndicator).setContent(tabIntent);

		// Reviews tab
		View reviewsIndicator = LayoutInflater.from(this).inflate(
				R.layout.tab_indicator, getTabWidget(), false);
		ImageView reviewsIcon = (ImageView) reviewsIndicator.findViewById(R.id.icon);
		reviewsIcon.setImageResource(R.drawable.tab_reviews);
		TextView reviewsTitle = (TextView) reviewsIndicator.findViewById(R.id.txt_title);
		reviewsTitle.setText("REVIEWS");

		tabIntent = new Intent()
				.setClass(this, EntertainmentDetailReview.class)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		tabIntent.putExtra("w_id", w_id);
		tabIntent.putExtra("header", header);
		
		TabHost.TabSpec reviewsTab = tabHost.newTabSpec("Reviews")
				.setIndicator(reviewsIndicator).setContent(tabIntent);
		

		// Share tab
		 View shareIndicator = LayoutInflater.from(this).inflate(
		 R.layout.tab_indicator, getTabWidget(), false);
		 ImageView shareIcon = (ImageView)
		 shareIndicator.findViewById(R.id.icon);
		 shareIcon.setImageResource(R.drawable.tab_share);
		 TextView shareTitle  = (TextView) shareIndicator.findViewById(R.id.txt_title);
		 shareTitle.setText("SHARE");
		 
		  // The share tab gets banner, header and share but no w_id.
		  tabIntent = new Intent()
		 .setClass(this, Ride_TD_ShareActivity.class)
		 .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		 
		 tabIntent.putExtra("banner", banner);
		 tabIntent.putExtra("header", header);
		 tabIntent.putExtra("share", share);
		 
		 TabHost.TabSpec shareTab = tabHost.newTabSpec("Share")
		 .setIndicator(shareIndicator).setContent(tabIntent);


		// Adding all TabSpec to TabHost
		tabHost.addTab(infoTab);
		tabHost.addTab(photosTab);
		tabHost.addTab(videosTab);
		tabHost.addTab(reviewsTab);
		 tabHost.addTab(shareTab);
		// Index 0 is the info tab because indexes follow the order of addTab above.
		tabHost.setCurrentTab(0);
		// Spread the tabs evenly across the host width once laid out
		ViewTreeObserver observer = tabHost.getViewTreeObserver();
	    // The listener is never removed, so it runs on every global layout pass and recomputes the
	    // margins each time.
	    observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
	    	
            @Override
            public void onGlobalLayout() {
            	// Sums the current widths of all indicators; margins are not part of getWidth.
            	int width = 0;
            	for(int i=0; i<tabHost.getTabWidget().getChildCount();i++){
            		width += tabHost.getTabWidget().getChildAt(i).getWidth();
            	}
            	// Leftover host width split into one margin per side of each tab. Example: host
            	// 1080, tabs totalling 900, 5 tabs gives (180 / 5) / 2 = 18 px per side. The
            	// division is integer, so the result is already truncated before Math.floor. If
            	// the tabs are wider than the host, the margin comes out negative.
            	int padding = (int) Math.floor(((tabHost.getWidth()  - width)/tabHost.getTabWidget().getChildCount())/2);
            	Log.v("tab_width", padding+" "+tabHost.getWidth()+" "+width);
            	for(int i=0; i<tabHost.getTabWidget().getChildCount();i++){
            		 // The cast to LinearLayout.LayoutParams holds because TabWidget is a
            		 // LinearLayout, so its children carry that params type.
            		 LinearLayout.LayoutParams curreLayout = (LinearLayout.LayoutParams)tabHost.getTabWidget().getChildAt(i).getLayoutParams();
            		 // Only left and right margins change; top and bottom are forced to 0.
            		 curreLayout.setMargins(padding, 0, padding, 0);
            	}
            	
            }
        });

		
	}

	@Override
	public void onTabChanged(String tabId) {
		// Every indicator, the current one included, gets the same toptabactive background.
		for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
			tabHost.getTabWidget().getChildAt(i).setBackgroundResource(R.drawable.toptabactive);
		}
		tabHost.getTabWidget()
		.getChildAt(tabHost.getCurrentTab())
		.setBackgroundResource(R.drawable.toptabactive);
	}
	private void tabStyling() {

		for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
			tabHost.getTabWidget().getChildAt(i).setBackgroundResource(R.drawable.toptabactive);
		}

		tabHost.getTabWidget()
				.getChildAt(tabHost.getCurrentTab())
				.setBackgroundResource(R.drawable.toptabactive);

	}
	/**
	 * Saves one int under prefsKeys in the "Adlabs" file, replacing any earlier value; commit
	 * writes synchronously. mediaPrefs is null until some instance's onCreate has run.
	 */
	public void storeState(String prefsKeys, int prefsValue) {
		SharedPreferences.Editor prefEditor = mediaPrefs.edit();
		prefEditor.putInt(prefsKeys, prefsValue);
		prefEditor.commit();

	}
	
	

}
