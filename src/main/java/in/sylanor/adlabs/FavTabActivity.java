/*
 * Shows a Favourites screen: a three-tab host whose tabs each run a separate activity, under an
 * action bar with a custom title view and a side navigation drawer. onCreate sets the layout,
 * binds the drawer rows to this class's click handler, builds the drawer toggle, installs the
 * custom action bar view and then builds the tabs. Drawer rows start other screens through
 * intents. Tapping the custom title opens or closes the drawer, based on a counter that the toggle
 * callbacks advance. A private preferences file opened in onCreate backs storeState.
 */
package in.sylanor.adlabs;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.adlabs.themepark.R;

public class FavTabActivity extends TabActivity implements
		TabHost.OnTabChangeListener, View.OnClickListener {

	private CharSequence mDrawerTitle;
	private CharSequence mTitle;
	private DrawerLayout mDrawerLayout;
	private LinearLayout mDrawerList;
	private ActionBarDrawerToggle mDrawerToggle;
	private TabHost tabHost;
	private Intent tabIntent = null;
	private LinearLayout lin_home, lin_fav, lin_book, lin_offer, lin_rides,
			lin_restaurants, lin_entertainment, lin_shop, lin_more,
			lin_history, lin_edit_profile;
	/**
	 * Static, so it is shared by every instance. It stays null until the first onCreate runs, so
	 * storeState must not be called before then.
	 */
	private static SharedPreferences mediaPrefs = null;
	static Context context;
	String[] menutitles;
	int drawerEventCount = 0;
	TextView txt_title;
	ImageView imageView4;

	/**
	 * Steps run in dependency order: the layout must be set before init looks up views, and
	 * Formenu must create mDrawerToggle before onPostCreate syncs it.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ride_tab);
		// The same file name and private mode are used each time, so every onCreate reopens the
		// same preference store.
		mediaPrefs = getSharedPreferences("Adlabs", MODE_PRIVATE);
		init();
		setlistner();
		Formenu();

		ActionBar act = getActionBar();
		act.setDisplayShowCustomEnabled(true);
		act.setBackgroundDrawable(new ColorDrawable(Color
				.parseColor("#e31d1a")));

		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.actionbar_icon, null);

		// settitle and setimage write into these two views, so they must be looked up before the
		// calls below.
		txt_title = (TextView) v.findViewById(R.id.txt_title);
		imageView4 = (ImageView) v.findViewById(R.id.imageView4);
		act.setCustomView(v);
		settitle("Favourites");
		setimage("");

		txt_title.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// drawerEventCount counts drawer open and close events and starts at 0 (closed), so
				// an even value means closed and an odd value means open. This holds only while
				// every open is followed by a close.
				if (drawerEventCount % 2 == 0)
					mDrawerLayout.openDrawer(mDrawerList);
				else
					mDrawerLayout.closeDrawer(mDrawerList);
			}
		});
		// Tabs are built last, after the action bar and drawer are ready.
		ForTab();
	}

	private void init() {
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		lin_fav = (LinearLayout) findViewById(R.id.lin_fav);
		lin_book = (LinearLayout) findViewById(R.id.lin_book);
		lin_offer = (LinearLayout) findViewById(R.id.lin_offer);
		lin_rides = (LinearLayout) findViewById(R.id.lin_rides);
		lin_restaurants = (LinearLayout) findViewById(R.id.lin_restaurants);
		lin_entertainment = (LinearLayout) findViewById(R.id.lin_entertainment);
		lin_shop = (LinearLayout) findViewById(R.id.lin_shop);
		lin_more = (LinearLayout) findViewById(R.id.lin_more);
		lin_history = (LinearLayout) findViewById(R.id.lin_history);
		lin_edit_profile = (LinearLayout) findViewById(R.id.lin_edit_profile);
		lin_home = (LinearLayout) findViewById(R.id.lin_home);

		mDrawerList = (LinearLayout) findViewById(R.id.mDrawerList);

	}

	/**
	 * Every drawer row uses this activity as its listener, so one switch in onClick routes all of
	 * them.
	 */
	private void setlistner() {
		lin_fav.setOnClickListener(this);
		lin_book.setOnClickListener(this);
		lin_offer.setOnClickListener(this);
		lin_rides.setOnClickListener(this);
		lin_restaurants.setOnClickListener(this);
		lin_entertainment.setOnClickListener(this);
		lin_shop.setOnClickListener(this);
		lin_more.setOnClickListener(this);
		lin_history.setOnClickListener(this);
		lin_edit_profile.setOnClickListener(this);
		lin_home.setOnClickListener(this);

	}

	/**
	 * Each branch closes the drawer before starting the target screen, so the drawer is shut when
	 * the user comes back. This activity is not finished, so it stays on the back stack.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.lin_book:
			mDrawerLayout.closeDrawer(mDrawerList);
			Intent ii = new Intent(FavTabActivity.this,
					TicketsActivity.class);
			startActivity(ii);
			break;
		case R.id.lin_edit_profile:
			mDrawerLayout.closeDrawer(mDrawerList);
			Intent oii = new Intent(FavTabActivity.this,
					EditProfileActivity.class);
			startActivity(oii);

			break;
		case R.id.lin_entertainment:
			mDrawerLayout.closeDrawer(mDrawerList);
			Intent entt = new Intent(FavTabActivity.this,
					EntertainmentTabActivity.class);
			startActivity(entt);
			break;
		// This is the current screen, so the row only closes the drawer and starts nothing.
		case R.id.lin_fav:
			mDrawerLayout.closeDrawer(mDrawerList);
			break;
		case R.id.lin_history:
			mDrawerLayout.closeDrawer(mDrawerList);
			Intent h = new Intent(FavTabActivity.this, BookingHistoryActivity.class);
			startActivity(h);

			break;
		case R.id.lin_home:
			mDrawerLayout.closeDrawer(mDrawerList);
			Intent hi = new Intent(FavTabActivity.this,
					HomeActivity.class);
			startActivity(hi);
			break;
		case R.id.lin_more:
			mDrawerLayout.closeDrawer(mDrawerList);
			Intent it = new Intent(FavTabActivity.this, MoreActivity.class);
			startActivity(it);
			break;
		case R.id.lin_offer:
			mDrawerLayout.closeDrawer(mDrawerList);
			Intent offer = new Intent(FavTabActivity.this,
					PromotionsActivity.class);
			startActivity(offer);
			break;
		case R.id.lin_restaurants:
			mDrawerLayout.closeDrawer(mDrawerList);
			Intent rest = new Intent(FavTabActivity.this,
					RestaurantsActivity.class);
			startActivity(rest);

			break;
		case R.id.lin_rides:
			mDrawerLayout.closeDrawer(mDrawerList);
			Intent ride = new Intent(FavTabActivity.this,
					RideTabActivity.class);
			startActivity(ride);
			break;
		case R.id.lin_shop:
			mDrawerLayout.closeDrawer(mDrawerList);
			Intent store = new Intent(FavTabActivity.this,
					StoreActivity.class);
			startActivity(store);
			break;

		// Ids not listed here, such as clicks from other views, are ignored.
		default:
			break;
		}

	}

	private void ForTab() {
		tabHost = getTabHost();
		// Rides
		View ridesIndicator = LayoutInflater.from(this).inflate(
				R.layout.tab_indicator, getTabWidget(), false);
		((ImageView) ridesIndicator.findViewById(R.id.icon))
				.setImageResource(R.drawable.tab_ride);
		((TextView) ridesIndicator.findViewById(R.id.txt_title)).setText("Rides");
		// tabIntent is reused for all three tabs. Each TabSpec takes the intent when
		// setContent is called, before the field is reassigned.
		tabIntent = new Intent().setClass(this, FavRideActivity.class)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The strings passed to newTabSpec are the tab tags that TabHost uses to tell tabs apart,
		// so each must differ. The visible label comes from the inflated indicator view.
		TabHost.TabSpec ridesTab = tabHost.newTabSpec("Search")
				.setIndicator(ridesIndicator).setContent(tabIntent);

		// Entertainment
		View entertainmentIndicator = LayoutInflater.from(this).inflate(
				R.layout.tab_indicator, getTabWidget(), false);
		((ImageView) entertainmentIndicator.findViewById(R.id.icon))
				.setImageResource(R.drawable.tab_entertainment);
		((TextView) entertainmentIndicator.findViewById(R.id.txt_title))
				.setText("Entertainment");

		tabIntent = new Intent().setClass(this,
				FavEntertainmentActivity.class).addFlags(
				Intent.FLAG_ACTIVITY_CLEAR_TOP);

		TabHost.TabSpec entertainmentTab = tabHost.newTabSpec("Station")
				.setIndicator(entertainmentIndicator).setContent(tabIntent);

		// Restaurants
		View restaurantsIndicator = LayoutInflater.from(this).inflate(
				R.layout.tab_indicator, getTabWidget(), false);
		((ImageView) restaurantsIndicator.findViewById(R.id.icon))
				.setImageResource(R.drawable.tab_restaurants);
		((TextView) restaurantsIndicator.findViewById(R.id.txt_title))
				.setText("Restaurants");
		tabIntent = new Intent().setClass(this,
				FavRestaurantsActivity.class).addFlags(
				Intent.FLAG_ACTIVITY_CLEAR_TOP);
		TabHost.TabSpec restaurantsTab = tabHost.newTabSpec("Maps")
				.setIndicator(restaurantsIndicator).setContent(tabIntent);

		// Tabs are added in this order, so index 0, selected below, is the rides tab.
		tabHost.addTab(ridesTab);
		tabHost.addTab(entertainmentTab);
		tabHost.addTab(restaurantsTab);
		tabHost.setCurrentTab(0);

		// Spread the tabs evenly across the available width
		ViewTreeObserver vto = tabHost.getViewTreeObserver();
		// This runs on every global layout pass, after the tab widths are known. The three tabs
		// are added before it runs, so the child count it divides by is nonzero.
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				int w = 0;
				int i = 0;
				for (i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
					w += (tabHost.getTabWidget().getChildAt(i)).getWidth();
				}
				// This is half of the free space per tab, used as a margin on each side. Example:
				// host 720 px, tabs summing to 600 px, 3 tabs gives 120 / 3 = 40, then 40 / 2 = 20
				// px on the left and right of each tab. Integer division truncates before
				// Math.floor is reached. If the tabs are wider than the host, the margin comes out
				// negative.
				int padding = (int) Math.floor((tabHost.getWidth() - w) / tabHost.getTabWidget().getChildCount()/2);
				Log.v("tab_width", padding + " " + tabHost.getWidth() + " " + w);

				for (i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
					// The cast assumes the TabWidget lays out its children with LinearLayout
					// parameters. The margins are changed in place on the existing params object.
					LinearLayout.LayoutParams currelayout = (LinearLayout.LayoutParams) (tabHost
							.getTabWidget().getChildAt(i)).getLayoutParams();
					currelayout.setMargins(padding, 0, padding, 0);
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
					.setBackgroundResource(R.drawable.toptabactive);
		}
		tabHost.getTabWidget()
				.getChildAt(tabHost.getCurrentTab())
				.setBackgroundResource(R.drawable.toptabactive);
	}

	/**
	 * commit writes to disk synchronously and returns only when it is done. An existing value
	 * under the same key is overwritten.
	 */
	public void storeState(String prefsKeys, int prefsValue) {
		SharedPreferences.Editor prefEditor = mediaPrefs.edit();
		prefEditor.putInt(prefsKeys, prefsValue);
		prefEditor.commit();

	}

	/**
	 * The home button is enabled here so that taps on the app icon reach onOptionsItemSelected,
	 * where the toggle can consume them.
	 */
	private void Formenu() {
		// enable ActionBar app icon to behave as action to toggle nav
		// drawer
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);

		// Both title fields start from the activity title. The drawer item listener later replaces
		// mTitle.
		mTitle = mDrawerTitle = getTitle();
		menutitles = getResources().getStringArray(R.array.titles);

		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

		// ActionBarDrawerToggle ties together the the proper
		// interactions
		// between the sliding drawer and the action bar app icon
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
				R.drawable.header_menu, ai.api.R.string.app_name, ai.api.R.string.app_name) {

			/** Called when a drawer has settled in a completely closed state. */

			@SuppressLint("NewApi")
			public void onDrawerClosed(View view) {
				// Both callbacks bump drawerEventCount so its parity tracks drawer state for the
				// title click handler.
				drawerEventCount++;
				invalidateOptionsMenu(); // calls onPrepareOptionsMenu()
			}

			/** Called when a drawer has settled in a completely open state. */
			@SuppressLint("NewApi")
			public void onDrawerOpened(View drawerView) {
				drawerEventCount++;
				invalidateOptionsMenu(); // calls onPrepareOptionsMenu()
			}
		};
		// Once registered, the toggle receives every drawer open and close event, which keeps
		// drawerEventCount in step.
		mDrawerLayout.setDrawerListener(mDrawerToggle);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// The inflater is fetched but nothing is inflated. Returning true still lets the menu be
		// displayed.
		getMenuInflater();
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Pass the event to ActionBarDrawerToggle, if it returns
		// true, then it has handled the app icon touch event
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			// The toggle consumed the tap, so the drawer has been toggled and the base class is
			// skipped.
			return true;
		}
		int id = item.getItemId();
		return super.onOptionsItemSelected(item);
	}

	/**
	 * When using the ActionBarDrawerToggle, you must call it during
	 * onPostCreate() and onConfigurationChanged()...
	 */

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {

		// Syncing in onPostCreate lets the indicator match the drawer state restored by the base
		// class.
		super.onPostCreate(savedInstanceState);
		// Sync the toggle state after onRestoreInstanceState has
		// occurred.
		mDrawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Pass any configuration change to the drawer toggls
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

	/**
	 * The title is shown in two places: as white HTML-styled text in the standard action bar
	 * title, and as plain text in the custom title view. The title is concatenated into the markup
	 * without escaping, so any tags it contains are parsed as HTML.
	 */
	public void settitle(String title) {
		getActionBar().setTitle(
				Html.fromHtml("<font color=\"#FFffff\">" + title + "</font>"));
		txt_title.setText(title);
	}

	/**
	 * The argument only picks a branch, and the image is scaled with FIT_CENTER afterwards. It
	 * calls equals on the argument, so a null string throws NullPointerException.
	 */
	public void setimage(String title) {
		if (title.equals("main"))
			imageView4.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.imagica_new_logo_original_size));
		else
			imageView4.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.imagica_new_logo_original_size));

		imageView4.setScaleType(ImageView.ScaleType.FIT_CENTER);
	}

	/* The click listner for ListView in the navigation drawer */
	class SlideitemListener implements AdapterView.OnItemClickListener {
		/**
		 * Position indexes straight into menutitles, so it must be below the length of the titles
		 * array. The chosen title becomes the activity title, is stored in mTitle, and is shown
		 * white in the action bar.
		 */
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			setTitle(menutitles[position]);
			mTitle = menutitles[position];
			getActionBar()
					.setTitle(
							Html.fromHtml("<font color=\"#FFffff\">"
									+ String.valueOf(mTitle) + "</font>"));

		}
	}

}
