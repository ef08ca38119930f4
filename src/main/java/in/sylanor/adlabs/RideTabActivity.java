/*
 * Hosts the ride screen: a TabActivity whose four tabs each run their own ride-list activity,
 * under an action bar with a custom title view and a slide-out navigation drawer. onCreate finds
 * the drawer rows, wires them to onClick, builds the drawer toggle, inflates the action bar view
 * and builds the tabs, in that order, since each later step uses views or fields set by earlier
 * ones. Drawer state is tracked only through drawerEventCount, which the toggle's callbacks
 * advance and the title tap reads. Every drawer row but the rides row closes the drawer and then
 * starts another activity.
 */
package in.sylanor.adlabs;

import android.annotation.SuppressLint;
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

import in.sylanor.util.Constant;

public class RideTabActivity extends TabActivity implements TabHost.OnTabChangeListener, View.OnClickListener {
    private TabHost tabHost;
    private Intent tabIntent = null;
    /**
     * Static, so every instance of this activity shares one preferences handle; onCreate assigns
     * it, and storeState writes through it.
     */
    private static SharedPreferences mediaPrefs = null;
    static Context context;
    private DrawerLayout mDrawerLayout;
    /**
     * Drawer rows found in init; mDrawerList is the drawer panel itself, the view passed to
     * openDrawer and closeDrawer.
     */
    private LinearLayout mDrawerList, lin_fav, lin_book, lin_offer, lin_rides, lin_restaurants, lin_entertainment, lin_shop, lin_more, lin_history, lin_edit_profile,lin_home;
    private ActionBarDrawerToggle mDrawerToggle;
    private CharSequence mDrawerTitle, mTitle;
    TextView txt_title;
    String[] menutitles;
    /**
     * Count of drawer open and close callbacks; only its parity is used, read by the title tap to
     * decide between opening and closing.
     */
    int drawerEventCount = 0;
    ImageView imageView4;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ride_tab);
        mediaPrefs = getSharedPreferences("Adlabs", MODE_PRIVATE);
        // init must run first: setlistner calls setOnClickListener on the rows that init looks up,
        // and a row left null would throw there.
        init();
        setlistner();
        Formenu();
        // Lets the action bar show the view given to setCustomView below.
        getActionBar().setDisplayShowCustomEnabled(true);
        getActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#e31d1a")));
        LayoutInflater inflator = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, since setCustomView attaches it to the action bar.
        View v = inflator.inflate(R.layout.actionbar_icon, null);
        txt_title = (TextView) v.findViewById(R.id.txt_title);
        imageView4 = (ImageView) v.findViewById(R.id.imageView4);
        getActionBar().setCustomView(v);
        // settitle and setimage write to txt_title and imageView4, so they must come after the two
        // lookups above.
        settitle("Rides");
        setimage("");
        txt_title.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // drawerEventCount goes up by one on every drawer open and close callback, so even
                // means closed and odd means open. Starting at 0: a tap opens the drawer, the open
                // callback makes drawerEventCount 1, and the next tap closes it.
                if (drawerEventCount % 2 == 0) {
                    mDrawerLayout.openDrawer(mDrawerList);
                } else {
                    mDrawerLayout.closeDrawer(mDrawerList);
                }
            }
        });
        // Tabs are built last; the first tab is shown as soon as setCurrentTab runs inside ForTab.
        ForTab();
    }

    private void init() {
        try {
            // Gives the action bar a transparent icon; the try block means a failure here, such as
            // getActionBar returning null, doesn't stop the view lookups below.
            getActionBar().setIcon(
                    new ColorDrawable(
                            getResources().getColor(android.R.color.transparent)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A launch intent carrying a noti_msg extra has that text passed to
        // Constant.showNotification; with no extras or no such key, nothing happens.
        Bundle extras = getIntent().getExtras();
        if(extras!=null){
            String datas = extras.getString("noti_msg");
            if(datas!=null){
                Constant.showNotification(this, datas);
            }
        }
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
     * Routes every drawer row to this activity's onClick, which tells them apart by view id.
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
        // Each row closes the drawer before starting its screen, so the drawer is shut on return,
        // and the close fires onDrawerClosed, which keeps drawerEventCount in step with the
        // drawer.
        switch (v.getId()) {
            case R.id.lin_fav:
                mDrawerLayout.closeDrawer(mDrawerList);
                Intent ii = new Intent(this, FavTabActivity.class);
                startActivity(ii);
                break;
            case R.id.lin_book:
                mDrawerLayout.closeDrawer(mDrawerList);
                ii = new Intent(this, TicketsActivity.class);
                startActivity(ii);
                break;
            case R.id.lin_offer:
                mDrawerLayout.closeDrawer(mDrawerList);
                ii = new Intent(this, PromotionsActivity.class);
                startActivity(ii);
                break;
            // This activity already shows the ride tabs (its title is set to Rides), so this row
            // only closes the drawer.
            case R.id.lin_rides:
                mDrawerLayout.closeDrawer(mDrawerList);

                break;
            case R.id.lin_restaurants:
                mDrawerLayout.closeDrawer(mDrawerList);
                ii = new Intent(this, RestaurantsActivity.class);
                startActivity(ii);
                break;
            case R.id.lin_entertainment:
                mDrawerLayout.closeDrawer(mDrawerList);
                ii = new Intent(this, EntertainmentTabActivity.class);
                startActivity(ii);
                break;
            case R.id.lin_shop:
                mDrawerLayout.closeDrawer(mDrawerList);
                ii = new Intent(this, StoreActivity.class);
                startActivity(ii);
                break;
            case R.id.lin_more:
                mDrawerLayout.closeDrawer(mDrawerList);
                ii = new Intent(this, MoreActivity.class);
                startActivity(ii);
                break;
            case R.id.lin_history:
                mDrawerLayout.closeDrawer(mDrawerList);
                ii = new Intent(this, BookingHistoryActivity.class);
                startActivity(ii);
                break;
            case R.id.lin_edit_profile:
                mDrawerLayout.closeDrawer(mDrawerList);
                ii = new Intent(this, EditProfileActivity.class);
                startActivity(ii);
                break;
            case R.id.lin_home:
                mDrawerLayout.closeDrawer(mDrawerList);
                ii = new Intent(this, HomeActivity.class);
                startActivity(ii);
                break;
            default:
                break;
        }

    }

    /**
     * Builds four tabs the same way: inflate tab_indicator, set its icon and label, and pair it
     * with an Intent for that tab's activity.
     */
    private void ForTab() {
        tabHost = getTabHost();
        // ----- Adding activities to the tabs -----
        View thrillIndicator = LayoutInflater.from(this).inflate(
                R.layout.tab_indicator,
                tabHost.getTabWidget(), // tab widget the tab will be added to
                false // the tab host adds the view itself
        );
        ImageView thrillIcon = (ImageView) thrillIndicator.findViewById(R.id.icon);
        thrillIcon.setImageResource(R.drawable.tab_thrill);
        TextView thrillTitle = (TextView) thrillIndicator.findViewById(R.id.txt_title);
        thrillTitle.setText("THRILL");
        // Each tab gets a new Intent, so reusing tabIntent for the next tab leaves earlier
        // TabSpecs unchanged.
        tabIntent = new Intent().setClass(this, RideThrillActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The tag given to newTabSpec is the tab's id, the string passed to onTabChanged and used
        // by setCurrentTabByTag; the tags here are Search, Station, Maps and Themed.
        TabHost.TabSpec thrillTab = tabHost.newTabSpec("Search")
                .setIndicator(thrillIndicator).setContent(tabIntent);

        View familyIndicator = LayoutInflater.from(this).inflate(
                R.layout.tab_indicator, tabHost.getTabWidget(), false);
        ImageView familyIcon = (ImageView) familyIndicator.findViewById(R.id.icon);
        familyIcon.setImageResource(R.drawable.tab_family);
        TextView familyTitle = (TextView) familyIndicator.findViewById(R.id.txt_title);
        familyTitle.setText("FAMILY");
        tabIntent = new Intent().setClass(this, RideFamilyActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        TabHost.TabSpec familyTab = tabHost.newTabSpec("Station")
                .setIndicator(familyIndicator).setContent(tabIntent);

        View kidsIndicator = LayoutInflater.from(this).inflate(
                R.layout.tab_indicator, tabHost.getTabWidget(), false);

        ImageView kidsIcon = (ImageView) kidsIndicator.findViewById(R.id.icon);
        kidsIcon.setImageResource(R.drawable.tab_kids);
        TextView kidsTitle = (TextView) kidsIndicator.findViewById(R.id.txt_title);
        kidsTitle.setText("KIDS");
        tabIntent = new Intent().setClass(this, RideKidsActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        TabHost.TabSpec kidsTab = tabHost.newTabSpec("Maps")
                .setIndicator(kidsIndicator).setContent(tabIntent);

        View themedIndicator = LayoutInflater.from(this).inflate(
                R.layout.tab_indicator, tabHost.getTabWidget(), false);

        ImageView themedIcon = (ImageView) themedIndicator.findViewById(R.id.icon);
        themedIcon.setImageResource(R.drawable.tab_themed);
        TextView themedTitle = (TextView) themedIndicator.findViewById(R.id.txt_title);
        themedTitle.setText("THEMED");
        tabIntent = new Intent().setClass(this, RideThemedActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        TabHost.TabSpec themedTab = tabHost.newTabSpec("Themed")
                .setIndicator(themedIndicator).setContent(tabIntent);

        // Tabs appear in the order added, so index 0 is THRILL, 1 FAMILY, 2 KIDS and 3 THEMED.
        tabHost.addTab(thrillTab);
        tabHost.addTab(familyTab);
        tabHost.addTab(kidsTab);
        tabHost.addTab(themedTab);
        // Opens on THRILL, the first tab added.
        tabHost.setCurrentTab(0);

        // Spreads the tabs across the host's width by giving each the same left and right margin
        // from the space the tabs leave over.
        ViewTreeObserver observer = tabHost.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Example: a host 1080 wide with four tabs whose widths add up to 800 leaves 280;
                // 280 / 4 / 2 is 35, so each tab gets 35 on both sides, 8 × 35 = 280 in all. The
                // division is on ints, so it already rounds toward zero before Math.floor, and it
                // goes negative when the tabs are wider than the host.
                int width = 0;
                // Get total width of tab
                for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++)
                    width += tabHost.getTabWidget().getChildAt(i).getWidth();
                // Get each tab padding size
                int padding = (int) Math.floor((tabHost.getWidth() - width)
                        / tabHost.getTabWidget().getChildCount() / 2);
                Log.v("tab_width", padding + " " + tabHost.getWidth() + " "
                        + width);
                for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
                    // Get and update the layout parameters
                    LinearLayout.LayoutParams curreLayout = (LinearLayout.LayoutParams) tabHost
                            .getTabWidget().getChildAt(i).getLayoutParams();
                    // The listener stays registered, so this runs on every global layout of the
                    // tab host, recomputing from the tabs' widths at that moment.
                    curreLayout.setMargins(padding, 0, padding, 0);
                }
            }
        });

    }
    @Override
    public void onTabChanged(String tabId) {
        // Hides the action bar, then gives every tab indicator, the current one included, the
        // toptabactive background.
        getActionBar().hide();
        for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
            tabHost.getTabWidget().getChildAt(i)
                    .setBackgroundResource(R.drawable.toptabactive);
        }
        tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab())
                .setBackgroundResource(R.drawable.toptabactive);
    }

    /**
     * The same background pass as onTabChanged, without hiding the action bar.
     */
    private void tabStyling() {
        for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
            tabHost.getTabWidget().getChildAt(i)
                    .setBackgroundResource(R.drawable.toptabactive);
        }
        tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab())
                .setBackgroundResource(R.drawable.toptabactive);
    }


    /**
     * Saves one int under the given key in the shared Adlabs preferences; commit writes
     * synchronously on the calling thread. mediaPrefs must already be set by onCreate, or edit is
     * called on null.
     */
    public void storeState(String prefsKeys, int prefsValue) {
        SharedPreferences.Editor prefEditor = mediaPrefs.edit();

        prefEditor.putInt(prefsKeys, prefsValue);
        prefEditor.commit();
    }

    /**
     * Sets up the drawer toggle. Its open and closed callbacks both advance drawerEventCount, which
     * the title tap relies on to tell the drawer's state.
     */
    private void Formenu() {
        // Shows the home affordance, where the toggle draws header_menu and receives the taps
        // forwarded by onOptionsItemSelected.
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setHomeButtonEnabled(true);

        // Both titles start as the activity title; SlideitemListener later replaces mTitle.
        mTitle = mDrawerTitle = getTitle();
        // Drawer row titles, indexed by list position in SlideitemListener.
        menutitles = getResources().getStringArray(R.array.titles);
        // DrawerLayout
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Anonymous subclass so both drawer callbacks can advance drawerEventCount; the same
        // app_name string serves as both accessibility descriptions.
        mDrawerToggle = new ActionBarDrawerToggle(this, /* host Activity */
                mDrawerLayout, /* DrawerLayout object */
                R.drawable.header_menu, /* nav draw image to replace 'Up' caret */
                ai.api.R.string.app_name, /* "open drawer" description for accessibility */
                ai.api.R.string.app_name) { /* "close drawer" description for accessibility */

            @SuppressLint("NewApi")
            @Override
            public void onDrawerClosed(View view) {
                drawerEventCount++;
                // Has the framework call onCreateOptionsMenu again after the drawer state changes.
                invalidateOptionsMenu();
            }



            @SuppressLint("NewApi")
            @Override
            public void onDrawerOpened(View drawerView) {
                drawerEventCount++;
                invalidateOptionsMenu();

            }

        };
        // Registers the toggle for drawer events; without it the open and closed callbacks never
        // run and drawerEventCount stays 0.
        mDrawerLayout.setDrawerListener(mDrawerToggle);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater();
        return true;
    }

    /**
     * The toggle handles the home button tap and returns true for it; any other item falls through
     * to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Activate the navigation drawer toggle
        return mDrawerToggle.onOptionsItemSelected(item)
                || super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Passes the new configuration on so the toggle can update to match it.
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * Sets the activity and action bar titles from menutitles at the clicked position; a position
     * outside the titles array throws.
     */
    class SlideitemListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position,
                                long id) {
            setTitle(menutitles[position]);
            mTitle = menutitles[position];
            // The font tag makes Html.fromHtml render the title in white.
            getActionBar().setTitle(
                    Html.fromHtml("<font color=\"#FFffff\">" + mTitle
                            + "</font>"));
        }
    }

    /**
     * Writes the title twice: white text into the standard action bar title and plain text into
     * the custom txt_title view, so txt_title must be inflated first.
     */
    public void settitle(String title) {
        getActionBar().setTitle(
                Html.fromHtml("<font color=\"#FFffff\">" + title + "</font>"));
        txt_title.setText(title);
    }

    @SuppressWarnings("deprecation")
    public void setimage(String title) {
        // title must not be null, since equals is called on it; onCreate passes an empty string.
        if (title.equals("main")) {
            imageView4.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.imagica_new_logo_original_size));

        } else {
            imageView4.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.imagica_new_logo_original_size));

        }

        imageView4.setScaleType(ImageView.ScaleType.FIT_CENTER);
    }

}
