/*
 * Builds the entertainment screen: a red action bar with a custom title view, a side navigation
 * drawer, and a tab host of three embedded activities (characters, events & performances, street).
 * onCreate must run init before setlistner and Formenu, because both read the drawer and row views
 * that init looks up. The custom title view must also be inflated before settitle writes to it.
 * drawerEventCount, bumped by the toggle callbacks in Formenu and read by the title tap handler,
 * tracks whether the drawer is open. Drawer rows launch other screens through onClick, and
 * storeState writes integers to the "Adlabs" preferences opened in onCreate.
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

public class EntertainmentTabActivity extends TabActivity implements
		TabHost.OnTabChangeListener, View.OnClickListener {
	/**
	 * Reused while the tabs are built in ForTab; after ForTab it holds the street tab's intent.
	 */
	private Intent tabIntent = null;
	static Context context;
	private TabHost tabHost;
	/**
	 * Static, so every instance shares it; it stays null until onCreate runs, and storeState fails
	 * on it before then.
	 */
	private static SharedPreferences mediaPrefs = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ride_tab);
		mediaPrefs = getSharedPreferences("Adlabs", MODE_PRIVATE);
		init();
		setlistner();
		Formenu();
		ActionBar bar = getActionBar();
		// Custom display must be enabled, or the view later passed to setCustomView is not shown.
		bar.setDisplayShowCustomEnabled(true);
		bar.setBackgroundDrawable(new ColorDrawable(
				Color.parseColor("#e31d1a")));
		LayoutInflater inflator = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent; the action bar becomes its parent through setCustomView.
		View v = inflator.inflate(R.layout.actionbar_icon, null);

		txt_title = (TextView) v.findViewById(R.id.txt_title);
		imageView4 = (ImageView) v.findViewById(R.id.imageView4);

		bar.setCustomView(v);
		// Sets both the action bar title and the custom txt_title text, so this call must stay
		// after txt_title is assigned above.
		settitle("Entertainment");
		// An empty string is not "main", so setimage takes its second branch.
		setimage("");
		txt_title.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// drawerEventCount goes up by one on every completed drawer open or close (see
				// Formenu). An even count means the drawer is shut, so the tap opens it; an odd
				// count closes it.
				if (drawerEventCount % 2 == 0) {
					mDrawerLayout.openDrawer(mDrawerList);

				} else {
					mDrawerLayout.closeDrawer(mDrawerList);

				}

			}
		});
		// The tabs are built last, once the action bar and drawer are ready.
		ForTab();

	}

	/**
	 * Every row sends its taps to this activity's onClick, which switches on the view id; a row
	 * left out here never responds.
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

	@Override
	public void onClick(View v) {
		// Every case closes the drawer first, and all but the entertainment row then start another
		// screen on top of this one.
		switch (v.getId()) {
		case R.id.lin_home:
			mDrawerLayout.closeDrawer(mDrawerList);

			Intent ii = new Intent(EntertainmentTabActivity.this,
					HomeActivity.class);

			startActivity(ii);

			break;

		case R.id.lin_book:
			mDrawerLayout.closeDrawer(mDrawerList);

			ii = new Intent(EntertainmentTabActivity.this,
					TicketsActivity.class);

			startActivity(ii);

			break;
		case R.id.lin_offer:
			mDrawerLayout.closeDrawer(mDrawerList);

			ii = new Intent(EntertainmentTabActivity.this,
					PromotionsActivity.class);

			startActivity(ii);

			break;
		case R.id.lin_fav:
			mDrawerLayout.closeDrawer(mDrawerList);

			ii = new Intent(EntertainmentTabActivity.this, FavTabActivity.class);

			startActivity(ii);
			break;

		case R.id.lin_rides:
			mDrawerLayout.closeDrawer(mDrawerList);

			ii = new Intent(EntertainmentTabActivity.this, RideTabActivity.class);

			startActivity(ii);

			break;
		// This row names the screen already shown, so it only closes the drawer.
		case R.id.lin_entertainment:
			mDrawerLayout.closeDrawer(mDrawerList);

			break;
		case R.id.lin_restaurants:
			mDrawerLayout.closeDrawer(mDrawerList);

			ii = new Intent(EntertainmentTabActivity.this,
					RestaurantsActivity.class);

			startActivity(ii);

			break;
		case R.id.lin_shop:
			mDrawerLayout.closeDrawer(mDrawerList);

			ii = new Intent(EntertainmentTabActivity.this, StoreActivity.class);

			startActivity(ii);

			break;

		case R.id.lin_more:
			mDrawerLayout.closeDrawer(mDrawerList);

			ii = new Intent(EntertainmentTabActivity.this, MoreActivity.class);

			startActivity(ii);
			break;
		case R.id.lin_history:
			mDrawerLayout.closeDrawer(mDrawerList);
			ii = new Intent(EntertainmentTabActivity.this,
					BookingHistoryActivity.class);

			startActivity(ii);
			break;
		case R.id.lin_edit_profile:
			mDrawerLayout.closeDrawer(mDrawerList);
			ii = new Intent(EntertainmentTabActivity.this,
					EditProfileActivity.class);

			startActivity(ii);
			break;
		default:
			break;
		}
	}

	/**
	 * Each tab gets its own inflated tab_indicator view with an icon and caption, and its content
	 * comes from an intent. The tabs are added in the order characters, events, street, so index
	 * 0, selected below, is the characters tab.
	 */
	private void ForTab() {
		tabHost = getTabHost();
		View charactersIndicator = LayoutInflater.from(this).inflate(
				R.layout.tab_indicator, getTabWidget(), false);
		ImageView charactersIcon = (ImageView) charactersIndicator
				.findViewById(R.id.icon);
		charactersIcon.setImageResource(R.drawable.tab_character);
		((TextView) charactersIndicator.findViewById(R.id.txt_title))
				.setText("CHARACTERS");
		// tabIntent gets a new Intent for each tab, so reassigning it does not alter the
		// intents already handed to earlier TabSpecs.
		tabIntent = new Intent().setClass(EntertainmentTabActivity.this,
				EntertainmentCharActivity.class).addFlags(
				Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The tags "Search", "Station" and "Maps" are the ids TabHost reports to tab change
		// listeners; they are separate from the visible captions.
		TabHost.TabSpec charactersTab = tabHost.newTabSpec("Search")
				.setIndicator(charactersIndicator).setContent(tabIntent);

		View eventsIndicator = LayoutInflater.from(this).inflate(
				R.layout.tab_indicator, getTabWidget(), false);
		ImageView eventsIcon = (ImageView) eventsIndicator
				.findViewById(R.id.icon);
		eventsIcon.setImageResource(R.drawable.tab_event);
		((TextView) eventsIndicator.findViewById(R.id.txt_title))
				.setText("EVENTS & PERFORMANCES");
		tabIntent = new Intent().setClass(this,
				EntertainmentEventActivity.class).addFlags(
				Intent.FLAG_ACTIVITY_CLEAR_TOP);
		TabHost.TabSpec eventsTab = tabHost.newTabSpec("Station")
				.setIndicator(eventsIndicator).setContent(tabIntent);

		View streetIndicator = LayoutInflater.from(this).inflate(
				R.layout.tab_indicator, getTabWidget(), false);
		ImageView streetIcon = (ImageView) streetIndicator.findViewById(R.id.icon);
		streetIcon.setImageResource(R.drawable.tab_street);
		((TextView) streetIndicator.findViewById(R.id.txt_title))
				.setText("STREET");
		tabIntent = new Intent().setClass(this,
				EntertainmentStreetActivity.class).addFlags(
				Intent.FLAG_ACTIVITY_CLEAR_TOP);
		TabHost.TabSpec streetTab = tabHost.newTabSpec("Maps")
				.setIndicator(streetIndicator).setContent(tabIntent);

		tabHost.addTab(charactersTab);
		tabHost.addTab(eventsTab);
		tabHost.addTab(streetTab);
		tabHost.setCurrentTab(0);
		// The listener runs after every layout pass of the tab host's view tree and is never
		// removed, so the margins are recomputed each time.
		ViewTreeObserver observer = tabHost.getViewTreeObserver();
		observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// spread the tabs evenly over the full tab host width
				int tabsWidth = 0;
				for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
					tabsWidth += tabHost.getTabWidget().getChildAt(i)
							.getWidth();
				}
				// The free width is split into equal side margins. With a 1080 px host and three
				// tabs totalling 900 px, the result is (1080 - 900) / 3 / 2 = 30 px on each side
				// of each tab. The division is on ints, so any remainder is dropped before
				// Math.floor sees it, and tabs wider than the host give a negative margin.
				int padding = (int) Math
						.floor((tabHost.getWidth() - tabsWidth)
								/ tabHost.getTabWidget().getChildCount() / 2);
				Log.v("tab_width", padding + " " + tabHost.getWidth() + " "
						+ tabsWidth);
				for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
					// TabWidget is a LinearLayout, so its children carry LinearLayout.LayoutParams
					// and this cast holds.
					LinearLayout.LayoutParams curreLayout = (LinearLayout.LayoutParams) tabHost
							.getTabWidget().getChildAt(i).getLayoutParams();
					curreLayout
							.setMargins(padding, 0, padding, 0);
				}
			}
		});

	}

	@Override
	public void onTabChanged(String tabId) {
		for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
			tabHost.getTabWidget()
					.getChildAt(i)
					.setBackgroundResource(
							R.drawable.toptabactive);
		}
		tabHost.getTabWidget()
				.getChildAt(tabHost.getCurrentTab())
				.setBackgroundResource(R.drawable.toptabactive);
	}

	/**
	 * Runs the same background pass as onTabChanged over all tabs and then the current one.
	 */
	private void tabStyling() {
		for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
			tabHost.getTabWidget()
					.getChildAt(i)
					.setBackgroundResource(
							R.drawable.toptabactive);
		}
		tabHost.getTabWidget()
				.getChildAt(tabHost.getCurrentTab())
				.setBackgroundResource(R.drawable.toptabactive);

	}

	/**
	 * Writes one int under prefsKeys into the "Adlabs" preferences. commit writes synchronously on
	 * the calling thread, and a later call with the same key replaces the value.
	 */
	public void storeState(String prefsKeys, int prefsValue) {
		SharedPreferences.Editor prefEditor = mediaPrefs.edit();
		prefEditor.putInt(prefsKeys, prefsValue);
		prefEditor.commit();
	}

	/**
	 * Hides the action bar icon by giving it a transparent drawable; any exception there is only
	 * printed, so the view lookups below still run.
	 */
	private void init() {
		try {
			getActionBar().setIcon(
					new ColorDrawable(getResources().getColor(
							android.R.color.transparent)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// These lookups must happen before setlistner, which registers a listener on each of these
		// fields.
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
	 * Sets the activity and action bar titles from menutitles at the clicked position, so the
	 * position must fall inside the titles array loaded in Formenu. The title is wrapped in a
	 * white font tag for Html.fromHtml.
	 */
	class SlideitemListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			setTitle(menutitles[position]);
			mTitle = menutitles[position];
			getActionBar().setTitle(
					Html.fromHtml("<font color=\"#FFffff\">"
							+ String.valueOf(mTitle) + "</font>"));
		}
	}

	/**
	 * Turns the action bar home button into the drawer toggle and builds an ActionBarDrawerToggle
	 * bound to drawer_layout; mDrawerTitle and mTitle both start as the activity title.
	 */
	private void Formenu() {
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);
		mTitle = mDrawerTitle = getTitle();
		menutitles = getResources().getStringArray(R.array.titles);
		// Looks up the same drawer_layout view that init already stored.
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

		mDrawerToggle = new ActionBarDrawerToggle(this, /* host Activity */
		mDrawerLayout, /* DrawerLayout object */
		R.drawable.header_menu, /* nav drawer image to replace 'Up' caret */
		ai.api.R.string.app_name, /*
								 * "open drawer" description for accessibility
								 */
		ai.api.R.string.app_name /*
								 * "close drawer" description for
								 * accessibility
								 */
		) {
			// Both the open and the close callback increment drawerEventCount, so its parity tracks
			// the drawer state for the title tap handler in onCreate. Changing only one callback
			// would break the toggle.
			@Override
			@SuppressLint("NewApi")
			public void onDrawerClosed(View view) {
				drawerEventCount++;
				invalidateOptionsMenu(); // calls onPrepareOptionsMenu()
			}

			@Override
			@SuppressLint("NewApi")
			public void onDrawerOpened(View drawerView) {
				drawerEventCount++;
				invalidateOptionsMenu(); // calls onPrepareOptionsMenu()
			}

		};

		// Registering the toggle as the drawer listener is what delivers the open and close
		// callbacks that bump drawerEventCount.
		mDrawerLayout.setDrawerListener(mDrawerToggle);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The inflater is fetched but nothing is inflated into the menu, and returning true still
		// lets the menu be shown.
		getMenuInflater();
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// toggle nav drawer on selecting action bar app icon/title
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}
		return super.onOptionsItemSelected(item);

	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Needs mDrawerToggle from onCreate; once state restoration is done, this aligns the
		// toggle icon with the drawer's actual state.
		mDrawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Forwards configuration changes to the toggle so its icon stays in step with the new
		// configuration.
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

	private LinearLayout lin_fav, lin_book, lin_offer, lin_rides,
			lin_restaurants, lin_entertainment, lin_shop, lin_more,
			lin_history, lin_edit_profile, lin_home;
	private CharSequence mDrawerTitle;
	private CharSequence mTitle;
	private ActionBarDrawerToggle mDrawerToggle;
	private DrawerLayout mDrawerLayout;
	private LinearLayout mDrawerList;
	TextView txt_title;
	ImageView imageView4;
	/**
	 * Parity counter read by the title tap handler; it starts at 0, which means closed.
	 */
	int drawerEventCount = 0;
	/**
	 * Filled from R.array.titles in Formenu and indexed by SlideitemListener.
	 */
	String[] menutitles;

	/**
	 * The title goes into the action bar inside a white font tag and also into the custom
	 * txt_title view; any markup in title is rendered by Html.fromHtml.
	 */
	public void settitle(String title) {
		getActionBar().setTitle(
				Html.fromHtml("<font color=\"#FFffff\">" + title + "</font>"));
		txt_title.setText(title);

	}

	/**
	 * Sets the logo drawable as imageView4's background and fits it centred. title is compared
	 * with equals, so a null argument throws a NullPointerException.
	 */
	public void setimage(String title) {
		if (title.equals("main")) {
			imageView4
					.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.imagica_new_logo_original_size));
		} else {
			imageView4
					.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.imagica_new_logo_original_size));
		}
		imageView4.setScaleType(ImageView.ScaleType.FIT_CENTER);

	}
}
