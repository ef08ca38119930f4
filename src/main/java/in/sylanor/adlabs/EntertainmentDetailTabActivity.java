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
 * Detail screen for one entertainment item, with five tabs (Info, Photos, Videos, Reviews, Share).
 * Each tab is its own activity and receives a subset of this screen's intent extras.
 */
public class EntertainmentDetailTabActivity extends TabActivity implements
		TabHost.OnTabChangeListener, View.OnClickListener{

	private TabHost tabHost;
	private Intent intentAccount = null;
	private TextView txt_header;
	private LinearLayout linear_back;
	static Context context;

	int w_id;
	String header, tagline, dis, banner,share;
	private static SharedPreferences mediaPrefs = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.entertainment_detail_tab);
		// init must run first. It reads the extras that ForTab forwards and finds linear_back,
		// which setlistner needs.
		init();
		setlistner();
		ForTab();

	}
	/**
	 * Missing string extras come back null and are passed to the tabs as null. A missing w_id
	 * becomes 0.
	 */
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
		case R.id.linear_back:
			finish();
			break;
		}
		
	}
	
	/**
	 * Each indicator is inflated from tab_indicator with its own icon and caption. A new Intent is
	 * built for every tab before intentAccount is reassigned, so extras put for one tab never land
	 * on another tab's Intent.
	 */
	private void ForTab() {
		tabHost = getTabHost();

		// Info tab
		View searchIndicator = LayoutInflater.from(this).inflate(
				R.layout.tab_indicator, getTabWidget(), false);
		ImageView accountIcon = (ImageView) searchIndicator
				.findViewById(R.id.icon);
		accountIcon.setImageResource(R.drawable.tab_info);
		TextView title = (TextView) searchIndicator.findViewById(R.id.txt_title);
		title.setText("INFO");
		intentAccount = new Intent()
				.setClass(this, EntertainmentDetailInfo.class)	
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Info is the only tab that gets tagline and dis.
		intentAccount.putExtra("w_id", w_id);
		intentAccount.putExtra("header", header);
		intentAccount.putExtra("tagline", tagline);
		intentAccount.putExtra("dis", dis);
		intentAccount.putExtra("banner", banner);
		
		TabHost.TabSpec tabBRTSaSearch = tabHost.newTabSpec("Search")
				.setIndicator(searchIndicator).setContent(intentAccount);

		// Photos tab
		View stationIndicator = LayoutInflater.from(this).inflate(
				R.layout.tab_indicator, getTabWidget(), false);
		ImageView stationIcon = (ImageView) stationIndicator
				.findViewById(R.id.icon);
		stationIcon.setImageResource(R.drawable.tab_photo);
		TextView title1 = (TextView) stationIndicator.findViewById(R.id.txt_title);
		title1.setText("PHOTOS");

		intentAccount = new Intent().setClass(this, EntertainmentDetailPhoto.class)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intentAccount.putExtra("w_id", w_id);
		intentAccount.putExtra("header", header);
		
		TabHost.TabSpec tabBRTSastation = tabHost.newTabSpec("Station")
				.setIndicator(stationIndicator).setContent(intentAccount);

		// Videos tab
		View mapIndicator = LayoutInflater.from(this).inflate(
				R.layout.tab_indicator, getTabWidget(), false);
		ImageView mapIcon = (ImageView) mapIndicator.findViewById(R.id.icon);
		mapIcon.setImageResource(R.drawable.tab_video);
		TextView title2 = (TextView) mapIndicator.findViewById(R.id.txt_title);
		title2.setText("VIDEOS");

		intentAccount = new Intent()
				.setClass(this, EntertainmentDetailVideo.class)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intentAccount.putExtra("w_id", w_id);
		intentAccount.putExtra("header", header);
		
		TabHost.TabSpec tabBRTSamap = tabHost.newTabSpec("Maps")
				.setIndicator(mapIndicator).setContent(intentAccount);

		// Reviews tab
		View mapIndicator1 = LayoutInflater.from(this).inflate(
				R.layout.tab_indicator, getTabWidget(), false);
		ImageView mapIcon1 = (ImageView) mapIndicator1.findViewById(R.id.icon);
		mapIcon1.setImageResource(R.drawable.tab_reviews);
		TextView title3 = (TextView) mapIndicator1.findViewById(R.id.txt_title);
		title3.setText("REVIEWS");

		intentAccount = new Intent()
				.setClass(this, EntertainmentDetailReview.class)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intentAccount.putExtra("w_id", w_id);
		intentAccount.putExtra("header", header);
		
		TabHost.TabSpec tabBRTSamap1 = tabHost.newTabSpec("Reviews")
				.setIndicator(mapIndicator1).setContent(intentAccount);
		

		// Share tab
		 View mapIndicator2 = LayoutInflater.from(this).inflate(
		 R.layout.tab_indicator, getTabWidget(), false);
		 ImageView mapIcon2 = (ImageView)
		 mapIndicator2.findViewById(R.id.icon);
		 mapIcon2.setImageResource(R.drawable.tab_share);
		 TextView txttitles  = (TextView) mapIndicator2.findViewById(R.id.txt_title);
		 txttitles.setText("SHARE");
		 
		  // Share gets banner, header and share text, but no w_id.
		  intentAccount = new Intent()
		 .setClass(this, Ride_TD_ShareActivity.class)
		 .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		 
		 intentAccount.putExtra("banner", banner);
		 intentAccount.putExtra("header", header);
		 intentAccount.putExtra("share", share);
		 
		 TabHost.TabSpec tabBRTSamap2 = tabHost.newTabSpec("Share")
		 .setIndicator(mapIndicator2).setContent(intentAccount);


		// Adding all TabSpec to TabHost
		tabHost.addTab(tabBRTSaSearch);
		tabHost.addTab(tabBRTSastation);
		tabHost.addTab(tabBRTSamap);
		tabHost.addTab(tabBRTSamap1);
		 tabHost.addTab(tabBRTSamap2);
		tabHost.setCurrentTab(0);
		// Spread the tabs evenly across the host width once laid out
		ViewTreeObserver observer = tabHost.getViewTreeObserver();
	    observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
	    	
            @Override
            public void onGlobalLayout() {
            	// This runs on every layout pass, because child widths are 0 until the widget has
            	// been measured.
            	int width = 0;
            	for(int i=0; i<tabHost.getTabWidget().getChildCount();i++){
            		width += tabHost.getTabWidget().getChildAt(i).getWidth();
            	}
            	// The leftover width is shared equally per tab, half on each side. Example: host
            	// 1080, tabs 900 in total, 5 tabs gives (180 / 5) / 2 = 18 px per side. Integer
            	// division already truncates, so floor changes nothing. If the tabs are wider than
            	// the host, the margin is negative.
            	int padding = (int) Math.floor(((tabHost.getWidth()  - width)/tabHost.getTabWidget().getChildCount())/2);
            	Log.v("tab_width", padding+" "+tabHost.getWidth()+" "+width);
            	for(int i=0; i<tabHost.getTabWidget().getChildCount();i++){
            		 LinearLayout.LayoutParams curreLayout = (LinearLayout.LayoutParams)tabHost.getTabWidget().getChildAt(i).getLayoutParams();
            		 curreLayout.setMargins(padding, 0, padding, 0);
            	}
            	
            }
        });

		
	}

	/**
	 * Resets every tab's background, then sets the one at getCurrentTab(). That index counts
	 * widget children in addTab order.
	 */
	@Override
	public void onTabChanged(String tabId) {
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
	 * commit() writes synchronously on the calling thread and returns whether the write succeeded.
	 */
	public void storeState(String prefsKeys, int prefsValue) {
		SharedPreferences.Editor prefEditor = mediaPrefs.edit();
		prefEditor.putInt(prefsKeys, prefsValue);
		prefEditor.commit();

	}
	
	

}
