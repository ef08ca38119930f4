/*
 * Shows a three-tab favourites screen for the aqua park inside a side drawer menu. onCreate finds
 * the drawer rows and routes their clicks to onClick, builds the drawer toggle, and puts a custom
 * title view in the action bar. It then builds the tabs, and each tab runs its own child activity.
 * Drawer rows close the drawer and start another activity. Tapping the title opens or closes the
 * drawer, based on a counter that the toggle's callbacks advance on every open and close. After
 * layout, each tab gets equal side margins to spread the tabs across the host's width.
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

/**
 * The activity is its own click listener, so every drawer row set in setlistner is dispatched
 * through the single onClick switch below.
 */
public class FavTabAquaActivity extends TabActivity implements TabHost.OnTabChangeListener, View.OnClickListener {
    private CharSequence mDrawerTitle;
    private CharSequence mTitle;
    String[] menutitles;
    private DrawerLayout mDrawerLayout;

    private LinearLayout lin_fav;
    private LinearLayout lin_book;
    private LinearLayout lin_offer;
    private LinearLayout lin_rides;
    private LinearLayout lin_restaurants;
    private LinearLayout lin_entertainment;
    private LinearLayout lin_shop;
    private LinearLayout lin_more;
    private LinearLayout lin_history;
    private LinearLayout lin_edit_profile;
    private LinearLayout lin_home;
    private LinearLayout mDrawerList;
    private Intent tabIntent = null;
    private ActionBarDrawerToggle mDrawerToggle;
    TextView txt_title;
    ImageView imageView4;
    /**
     * Starts at 0, matching a closed drawer, so even values mean closed and odd values mean open.
     */
    int drawerEventCount=0;
    static Context context;
    /**
     * Static and assigned only in onCreate, so storeState works only after an instance has been
     * created.
     */
    private static SharedPreferences mediaPrefs = null;
    private TabHost tabHost;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fav_tab_aqua);
        // Opens the app-private preferences file "Adlabs" before anything that could call
        // storeState.
        mediaPrefs = getSharedPreferences("Adlabs", MODE_PRIVATE);
        // init must come before setlistner, because setlistner dereferences every field that init
        // fills.
        init();
        setlistner();
        // Formenu creates mDrawerToggle, which onPostCreate, onOptionsItemSelected and
        // onConfigurationChanged all dereference, so it has to run here in onCreate.
        Formenu();
        ActionBar ab = getActionBar();

        ab.setDisplayShowCustomEnabled(true); // enable it to display a
        // custom view in the action
        // bar.
        ab.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#0744bc")));
        LayoutInflater inflator = (LayoutInflater) this
                .getSystemService(this.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, because setCustomView attaches it to the action bar.
        View v = inflator.inflate(R.layout.actionbar_icon, null);

        txt_title = (TextView) v.findViewById(R.id.txt_title);
        imageView4 = (ImageView) v.findViewById(R.id.imageView4);

        ab.setCustomView(v);
        // settitle and setimage write into txt_title and imageView4, so they can run only after
        // the lookups above. The empty string passed to setimage selects the aquamagica logo.
        settitle("Favourites");
        setimage("");
        txt_title.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Parity of drawerEventCount picks the action, so the title toggles the drawer. The
                // drawer toggle updates drawerEventCount on every open and close, which keeps this
                // in step even when the drawer is swiped.
                if (drawerEventCount % 2 == 0)
                    mDrawerLayout.openDrawer(mDrawerList);
                else
                    mDrawerLayout.closeDrawer(mDrawerList);
            }
        });

        // Tabs are built last, after the drawer and action bar are ready.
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
        // The cases match the ids of the rows wired in setlistner. lin_fav only closes the drawer
        // and starts nothing, so the user stays on this screen.
        switch (v.getId()) {
            case R.id.lin_home:
                mDrawerLayout.closeDrawer(mDrawerList);
                // ii is declared in this first case, but its scope is the whole switch. Every
                // later case assigns it before startActivity, and deleting or moving this
                // declaration breaks them.
                Intent ii = new Intent(FavTabAquaActivity.this, HomeActivity.class);
                startActivity(ii);
                break;

            case R.id.lin_fav:
                mDrawerLayout.closeDrawer(mDrawerList);
                break;

            case R.id.lin_book:
                mDrawerLayout.closeDrawer(mDrawerList);
                 ii = new Intent(FavTabAquaActivity.this, AquaTicketsActivity.class);
                startActivity(ii);
                break;

            case R.id.lin_offer:
                mDrawerLayout.closeDrawer(mDrawerList);
                 ii = new Intent(FavTabAquaActivity.this, AquaPromotionsActivity.class);
                startActivity(ii);
                break;

            case R.id.lin_rides:
                mDrawerLayout.closeDrawer(mDrawerList);
                 ii = new Intent(FavTabAquaActivity.this, AquamagicaRideActivity.class);
                startActivity(ii);
                break;

            case R.id.lin_entertainment:
                mDrawerLayout.closeDrawer(mDrawerList);
                ii = new Intent(FavTabAquaActivity.this, AquaEntertainmentActivity.class);
                startActivity(ii);

                break;

            case R.id.lin_shop:
                mDrawerLayout.closeDrawer(mDrawerList);
                ii = new Intent(FavTabAquaActivity.this, StoreAquaActivity.class);
                startActivity(ii);
                break;



            case R.id.lin_edit_profile:
                mDrawerLayout.closeDrawer(mDrawerList);
                 ii = new Intent(FavTabAquaActivity.this, AquaEditProfileActivity.class);
                startActivity(ii);
                break;

            case R.id.lin_history:
                mDrawerLayout.closeDrawer(mDrawerList);
                 ii = new Intent(FavTabAquaActivity.this, AquaBookingHistoryActivity.class);
                startActivity(ii);
                break;

            case R.id.lin_more:
                mDrawerLayout.closeDrawer(mDrawerList);
                ii = new Intent(FavTabAquaActivity.this, MoreAquaActivity.class);
                startActivity(ii);
                break;

            case R.id.lin_restaurants:
                mDrawerLayout.closeDrawer(mDrawerList);
                ii = new Intent(FavTabAquaActivity.this, AquaRestaurantsActivity.class);
                startActivity(ii);
                break;

        }
    }

    /**
     * Builds three tabs from the same indicator layout, each with its own icon, label and child
     * activity, and then evens out their spacing once layout is done.
     */
    private void ForTab() {

        tabHost = getTabHost();

        // Inflated against the tab widget with attachToRoot false, so the view gets the widget's
        // layout params while TabHost does the attaching.
        View ridesIndicator = LayoutInflater.from(this).inflate(
                R.layout.tab_indicator_aqua, getTabWidget(), false);
        ((ImageView) ridesIndicator.findViewById(R.id.icon))
                .setImageResource(R.drawable.tab_ride_aqua);
        ((TextView) ridesIndicator.findViewById(R.id.txt_title))
                .setText("Rides");

        // tabIntent is rebound to a new Intent for each tab, so the intent already handed to
        // setContent is not changed by the next assignment.
        tabIntent = new Intent().setClass(this, FavRideAquaActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The tag passed to newTabSpec identifies the tab inside TabHost and is independent of the
        // label text set on the indicator.
        TabHost.TabSpec ridesTab = tabHost
                .newTabSpec("Search").setIndicator(ridesIndicator)
                .setContent(tabIntent);

        View entertainmentIndicator = LayoutInflater.from(this).inflate(
                R.layout.tab_indicator_aqua, getTabWidget(), false);
        ((ImageView) entertainmentIndicator.findViewById(R.id.icon))
                .setImageResource(R.drawable.tab_entertainment_aqua);
        ((TextView) entertainmentIndicator.findViewById(R.id.txt_title))
                .setText("Entertainment");

        tabIntent = new Intent().setClass(this,
                FavEntertainmentAquaActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        TabHost.TabSpec entertainmentTab = tabHost
                .newTabSpec("Station").setIndicator(entertainmentIndicator)
                .setContent(tabIntent);

        View restaurantsIndicator = LayoutInflater.from(this).inflate(
                R.layout.tab_indicator_aqua, getTabWidget(), false);
        ((ImageView) restaurantsIndicator.findViewById(R.id.icon))
                .setImageResource(R.drawable.tab_restaurants_aqua);
        ((TextView) restaurantsIndicator.findViewById(R.id.txt_title))
                .setText("Restaurants");

        tabIntent = new Intent().setClass(this,
                FavRestaurantsAquaActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        TabHost.TabSpec restaurantsTab = tabHost
                .newTabSpec("Maps").setIndicator(restaurantsIndicator)
                .setContent(tabIntent);

        // Adding order sets the tab indices: rides is 0, entertainment is 1 and restaurants is 2.
        // setCurrentTab(0) therefore opens on rides.
        tabHost.addTab(ridesTab);

        tabHost.addTab(entertainmentTab);
        tabHost.addTab(restaurantsTab);

        tabHost.setCurrentTab(0);
        ViewTreeObserver vto = tabHost.getViewTreeObserver();
        // The listener stays registered and runs on every global layout pass, so the margins are
        // recomputed from the current widths each time.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int tabWidth = 0;
                for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
                    tabWidth += tabHost.getTabWidget().getChildAt(i).getWidth();
                }
                // leftover is the host width not taken up by the tabs. For example, a host 1080
                // wide with three tabs 300 wide each gives a tabWidth of 900 and a leftover of
                // 180.
                int leftover = tabHost.getWidth() - tabWidth;
                // Integer division already truncates toward zero, so 180/3/2 gives a margin of 30
                // on each side of every tab. If the tabs are wider than the host, leftover and
                // margin come out negative.
                int margin = (int) Math.floor(leftover/tabHost.getTabWidget().getChildCount()/2);
                Log.v("tab_width", margin + " " + (tabHost.getWidth()) + " " + tabWidth);
                for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
                    // The cast holds because TabWidget is a LinearLayout, so its children carry
                    // LinearLayout.LayoutParams.
                    LinearLayout.LayoutParams curreLayout = (LinearLayout.LayoutParams) tabHost.getTabWidget().getChildAt(i)
                            .getLayoutParams();
                    curreLayout.setMargins(margin, 0, margin, 0);
                }
            }
        });


    }

    /**
     * Sets a background on every tab child, then sets one on the child at getCurrentTab(). Both
     * steps use toptabactive.
     */
    public void onTabChanged(String tabId) {
        for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
            tabHost.getTabWidget().getChildAt(i)
                    .setBackgroundResource(R.drawable.toptabactive);
        }

        tabHost.getTabWidget()
                .getChildAt(tabHost.getCurrentTab())
                .setBackgroundResource(R.drawable.toptabactive);
    }

    /**
     * Runs the same two-pass background update as onTabChanged.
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
     * Writes one int under the given key and commits it synchronously. mediaPrefs must already be
     * set by onCreate.
     */
    public void storeState(String prefsKeys, int prefsValue) {
        SharedPreferences.Editor prefEditor = mediaPrefs.edit();
        prefEditor.putInt(prefsKeys, prefsValue);
        prefEditor.commit();
    }

    private void Formenu() {
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setHomeButtonEnabled(true);
        // mTitle and mDrawerTitle both start as the activity's title.
        mTitle = mDrawerTitle = getTitle();
        // menutitles is indexed by position in SlideitemListener.
        menutitles = getResources().getStringArray(R.array.titles);
        // Repeats the lookup done in init. The toggle below takes header_menu as its drawer icon
        // and app_name as both the open and close description.
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle ties the home/up icon to the drawer and keeps drawerEventCount in step with
        // the drawer state.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
                R.drawable.header_menu, ai.api.R.string.app_name,
                ai.api.R.string.app_name) {

            @SuppressLint("NewApi")
            public void onDrawerClosed(View view) {

                // Every close and every open increments drawerEventCount, so its parity tracks
                // whether the drawer is open.
                drawerEventCount++;
                // Asks for the options menu to be rebuilt, which calls onCreateOptionsMenu again.
                invalidateOptionsMenu();
            }

            @SuppressLint("NewApi")
            public void onDrawerOpened(View drawerView) {

                drawerEventCount++;
                invalidateOptionsMenu();
            }
        };
        // Registering the toggle as the drawer listener makes its open and close callbacks fire
        // for both swipes and programmatic openDrawer or closeDrawer calls.
        mDrawerLayout.setDrawerListener(mDrawerToggle);
    }

    /**
     * Returning true lets the options menu be shown. No items are added here.
     */
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater();
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();
        // The toggle returns true when the tapped item was the home icon and it opened or closed
        // the drawer. Other items fall through to the superclass.
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after state restore, so the drawer indicator matches whether the drawer is open.
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwards the configuration change so the toggle can refresh its indicator.
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * Turns a clicked position into a title. position must be within the range of menutitles, and
     * the title is shown in white through an HTML font tag.
     */
    class SlideitemListener implements
            android.widget.AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {

            setTitle(menutitles[position]);
            mTitle = menutitles[position];
            getActionBar().setTitle(
                    Html.fromHtml("<font color=\"#FFffff\">" + String.valueOf(mTitle)
                            + "</font>"));
        }
    }


    /**
     * Sets the same text on the standard action bar title, in white via Html.fromHtml, and on the
     * custom txt_title. The text goes into the HTML as given.
     */
    public void settitle(String title) {
        getActionBar().setTitle(Html.fromHtml("<font color=\"#FFffff\">" + title + "</font>"));
        txt_title.setText(title);
    }

    /**
     * "main" selects the imagica logo, and any other string, including "", selects the aquamagica
     * logo. title must be non-null because equals is called on it.
     */
    public void setimage(String title) {
        if (title.equals("main"))
            imageView4.setBackgroundDrawable(getResources().getDrawable(R.drawable.imagica_new_logo_original_size));
        else
            imageView4.setBackgroundDrawable(getResources().getDrawable(R.drawable.aquamagica_logo));
        imageView4.setScaleType(ImageView.ScaleType.FIT_CENTER);


    }
}
