/*
 * Provides a tab-based screen shell with a side drawer and a content area. onCreate inflates the
 * base layout, hides the action bar, and wires each drawer row to set a title, close the drawer at
 * once and then call a hook. Eight row actions are abstract hooks for subclasses, while the coupon
 * row opens the product list directly. The drawer toggle is built in Formenu and kept in sync
 * through onPostCreate and onConfigurationChanged. init must run before the listeners are
 * attached, and one ProgressDialog is reused by showProgress and stopProgress and dismissed in
 * onDestroy.
 */
package in.sylanor.adlabs;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.adlabs.themepark.R;

/**
 * Concrete subclasses must implement the eight abstract setOnAction* hooks, one per drawer row
 * apart from the coupon row.
 */
public abstract class BaseTabActivity extends TabActivity {

    protected LayoutInflater inlfater;
    String[] menutitles;
    private DrawerLayout mDrawerLayout;
    private LinearLayout mDrawerList;
    private ActionBarDrawerToggle mDrawerToggle;
    private CharSequence mDrawerTitle;
    private CharSequence mTitle;
    private LinearLayout lin_fav;
    private LinearLayout lin_book;
    private LinearLayout lin_offer;
    private LinearLayout lin_rides;
    private LinearLayout lin_restaurants;
    private LinearLayout lin_entertainment;
    private LinearLayout lin_shop;
    private LinearLayout lin_more;
    /**
     * Content area of the base layout, reachable by subclasses directly or through
     * getMiddleContent.
     */
    protected LinearLayout middlelayout;
    /**
     * Created lazily by showProgress and kept for reuse; it stays null until the first call.
     */
    private ProgressDialog pd;
    private LinearLayout lin_mcoupon;
    private RelativeLayout header;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // layout_baselayout must contain the drawer, content area and row ids that init and
        // Formenu look up.
        this.setContentView(R.layout.layout_baselayout);

        inlfater = LayoutInflater.from(this);
        // init also hides the action bar; the background, icon and title set below still apply to
        // the hidden bar.
        init();

        Formenu();


        ActionBar bar = getActionBar();
        // Fixed red background for the action bar.
        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#e31d1a"));
        bar.setBackgroundDrawable(colorDrawable);
        this.getActionBar().setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));

        
        settitle("Imagicaa");

        // Each row handler sets the title, closes the drawer immediately and then runs its hook,
        // in that order.
        lin_fav.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                settitle("Favourites");
                mDrawerLayout.closeDrawer(mDrawerList);
                setOnActionFav();

            }
        });

        lin_book.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                settitle("Book tickets");
                mDrawerLayout.closeDrawer(mDrawerList);
                setOnActionBook();
            }
        });

        lin_offer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                settitle("Offers & Promotions");
                mDrawerLayout.closeDrawer(mDrawerList);
                setOnActionOffer();
            }
        });

        lin_rides.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                settitle("Rides");
                mDrawerLayout.closeDrawer(mDrawerList);
                setOnActionRide();
            }
        });

        lin_restaurants.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                settitle("Restaurants");
                mDrawerLayout.closeDrawer(mDrawerList);
                setOnActionRestaurants();
            }
        });

        lin_mcoupon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                settitle("Restaurants");
                mDrawerLayout.closeDrawer(mDrawerList);
                setOnActionMcoupon();
            }
        });
        
        lin_entertainment.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                settitle("Entertainment");
                mDrawerLayout.closeDrawer(mDrawerList);
                setOnActionEntertainment();
            }
        });

        lin_shop.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                settitle("Shop");
                mDrawerLayout.closeDrawer(mDrawerList);
                setOnActionShop();
            }
        });

        lin_more.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                settitle("More");
                mDrawerLayout.closeDrawer(mDrawerList);
                setOnActionMore();
            }
        });


    }

    /**
     * Starts the product list; the coupon row is wired to this private method rather than to a
     * hook.
     */
    private void setOnActionMcoupon() {
		Intent ii=new Intent(this,AcProductList.class);
		startActivity(ii);
	}

	protected void setFav() {
    }

    protected void setBook() {
    }

    /**
     * Starts the ride tab screen with no extras.
     */
    protected void setRide() {
        Intent ii = new Intent(this, RideTabActivity.class);
        startActivity(ii);
    }

    protected void setMore() {
    }

    protected void setShop() {
    }

    protected void setEntertainment() {
    }

    protected void setRestaurants() {
    }

    protected void setOffer() {
    }


    /**
     * Builds the toggle that turns the action bar home icon into the header_menu drawer button;
     * its open and closed callbacks only refresh the options menu.
     */
    private void Formenu() {
        this.getActionBar().setDisplayHomeAsUpEnabled(true);
        this.getActionBar().setHomeButtonEnabled(true);
        // Both title fields start as the activity title; settitle reads mTitle and
        // SlideitemListener replaces it.
        mTitle = mDrawerTitle = getTitle();
        menutitles = getResources().getStringArray(R.array.titles);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerToggle = new ActionBarDrawerToggle(
                this, // host Activity
                mDrawerLayout, // DrawerLayout object
                R.drawable.header_menu, // nav drawer icon to replace 'Up'
                // caret
                ai.api.R.string.app_name, // "open drawer"
                // description
                // for
                // accessibility
                ai.api.R.string.app_name // "close drawer"
                // description for
                // accessibility
        ) {
            @SuppressLint("NewApi")
            public void onDrawerClosed(View view) {
                invalidateOptionsMenu(); // creates call to
                // onPrepareOptionsMenu()
            }

            @SuppressLint("NewApi")
            public void onDrawerOpened(View drawerView) {
                invalidateOptionsMenu(); // creates call to
                // onPrepareOptionsMenu()
            }
        };

        // Registering the toggle as the drawer listener lets its indicator and callbacks follow
        // the drawer as it opens and closes.
        mDrawerLayout.setDrawerListener(mDrawerToggle);
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu, menu);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {

        // The action bar home/up action should open or close the drawer.
        // ActionBarDrawerToggle will take care of this.
        int id = item.getItemId();
        // The toggle consumes the home icon press and opens or closes the drawer; any other item
        // falls through to the default handling.
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);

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
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * Sets the window title and the white action bar title from the menutitles entry at the tapped
     * position; position must be below menutitles.length or the array access throws.
     */
    class SlideitemListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            setTitle(menutitles[position]);
            mTitle = menutitles[position];
            getActionBar().setTitle(Html.fromHtml("<font color=\"#FFffff\">" + mTitle + "</font>"));
        }

    }

    /**
     * Hides the action bar, then finds the drawer, the content area and the nine drawer rows; an
     * id missing from the layout leaves a null that the listeners in onCreate would dereference.
     */
    private void init() {
        getActionBar().hide();
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        middlelayout = (LinearLayout) findViewById(R.id.middlelayout);

        lin_fav = (LinearLayout) findViewById(R.id.lin_fav);
        lin_book = (LinearLayout) findViewById(R.id.lin_book);
        lin_offer = (LinearLayout) findViewById(R.id.lin_offer);
        lin_rides = (LinearLayout) findViewById(R.id.lin_rides);
        lin_restaurants = (LinearLayout) findViewById(R.id.lin_restaurants);
        lin_entertainment = (LinearLayout) findViewById(R.id.lin_entertainment);
        lin_shop = (LinearLayout) findViewById(R.id.lin_shop);
        lin_more = (LinearLayout) findViewById(R.id.lin_more);
        lin_mcoupon = (LinearLayout) findViewById(R.id.lin_mcoupon);

        // The panel that closeDrawer acts on in every row handler.
        mDrawerList = (LinearLayout) findViewById(R.id.mDrawerList);
    }

    protected abstract void setOnActionFav();

    protected abstract void setOnActionBook();

    protected abstract void setOnActionRide();

    protected abstract void setOnActionMore();

    protected abstract void setOnActionShop();

    protected abstract void setOnActionEntertainment();

    protected abstract void setOnActionRestaurants();

    protected abstract void setOnActionOffer();

    /**
     * Dismisses a still-visible dialog before teardown so its window does not outlive the
     * activity.
     */
    @Override
    protected void onDestroy() {
        if (pd != null && pd.isShowing())
            pd.dismiss();
        super.onDestroy();
    }

    protected void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    protected LinearLayout getMiddleContent() {
        return middlelayout;
    }

    protected void setBackground(Bitmap backGoundBitmap) {
        Drawable drawable = new BitmapDrawable(backGoundBitmap);
        middlelayout.setBackgroundDrawable(drawable);
    }

    /**
     * Reuses one dialog: a second call while it is showing only replaces the message.
     */
    protected void showProgress(String message) {

        if (pd == null)
            pd = new ProgressDialog(this);
        pd.setMessage(message);
        pd.show();
    }

    protected void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    protected void showToast(int id) {
        Toast.makeText(this, getString(id), Toast.LENGTH_SHORT).show();
    }

    /**
     * cancel leaves pd in place, so the next showProgress shows the same dialog again.
     */
    public void stopProgress() {
        if (pd != null)
            pd.cancel();

    }
    
    /**
     * Shows the given title in white on the action bar through HTML font markup.
     */
    public void settitle(String title){
		
		getActionBar().setTitle(Html.fromHtml("<font color=\"#FFffff\">" + mTitle + "</font>"));
	 	getActionBar().setTitle(Html.fromHtml("<font color=\"#FFffff\">" + title + "</font>"));
		
	}


}
