/*
 * Provides a shared screen shell for the Aqua section. It inflates a base layout with a side
 * drawer and a content area, puts a custom title-and-logo view into the action bar, and wires each
 * drawer row to close the drawer and then call a hook that a subclass implements. The protected
 * set* helpers each start one fixed screen. A tap on the title opens or closes the drawer based on
 * the parity of drawerEventCount, which the toggle callbacks in Formenu update. onCreate must run
 * init before the listeners are attached and must install the custom view before settitle and
 * setimage, because those read fields filled there; one ProgressDialog is reused and dismissed in
 * onDestroy.
 */
package in.sylanor.adlabs;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.adlabs.themepark.R;

/**
 * Concrete subclasses must implement the eleven abstract setOnAction* hooks, each run when its
 * drawer row is tapped; the coupon row instead goes to the private setOnActionMcoupon.
 */
public abstract class BaseActivity_Aqua extends Activity {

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
     * Created lazily by showProgress and kept for reuse; it stays null until the first call, which
     * is why onDestroy and stopProgress check it.
     */
    private ProgressDialog pd;
    private LinearLayout lin_history;
    private LinearLayout lin_edit_profile;
    private LinearLayout lin_mcoupon;
    private RelativeLayout header;
    TextView txt_title;
    ImageView imageView4;
    private LinearLayout lin_home;
    // counts drawer open/close events; an even value means the drawer is closed
    int drawerEventCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set first, since init and Formenu look up the drawer and its rows by
        // id in it.
        this.setContentView(R.layout.layout_baselayout_aqua);

        inlfater = LayoutInflater.from(this);
        // init fills the row fields that the click listeners below dereference, so it has to run
        // before they are attached.
        init();

        Formenu();


        
        ActionBar bar = getActionBar();
        bar.setDisplayShowCustomEnabled(true);
        // Fixed blue background for this section's action bar.
        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#0744bc"));
        bar.setBackgroundDrawable(colorDrawable);
        LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = mInflater.inflate(R.layout.actionbar_icon_aqua, null);
         txt_title=(TextView)v.findViewById(R.id.txt_title);
        imageView4=(ImageView)v.findViewById(R.id.imageView4);

        // txt_title and imageView4 come from this custom view, so settitle and setimage below only
        // work once it has been inflated and found.
        bar.setCustomView(v);
        
        settitle("Imagicaa");
        
        // Any value other than "main" takes the else branch in setimage and shows the logo.
        setimage("");

        
        // Each row handler calls closeMyDrawer first, but that close is delayed, so the hook runs
        // and starts its screen while the drawer is still open.
        lin_fav.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                closeMyDrawer();
                setOnActionFav();

            }
        });

        lin_book.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                closeMyDrawer();
                setOnActionBook();
            }
        });

        lin_offer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                closeMyDrawer();
                setOnActionOffer();
            }
        });

        lin_rides.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                closeMyDrawer();
                setOnActionRide();
            }
        });

        lin_restaurants.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                closeMyDrawer();
                setOnActionRestaurants();
            }
        });

        lin_entertainment.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                closeMyDrawer();
                setOnActionEntertainment();
            }
        });

        lin_shop.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                closeMyDrawer();
                setOnActionShop();
            }
        });

        lin_more.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                closeMyDrawer();
                setOnActionMore();
            }
        });
        lin_history.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                closeMyDrawer();
                setOnActionHistory();
            }
        });
        
        lin_edit_profile.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                closeMyDrawer();
                setOnActionEditProfile();
            }
        });
        
        lin_mcoupon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                closeMyDrawer();
                setOnActionMcoupon();
            }
        });

        lin_home.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                closeMyDrawer();
                setOnActionHome();
            }
        });

        // The title works as a drawer button; it does not ask the drawer for its state and relies
        // only on the event count.
        txt_title.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Example: an open followed by a close leaves drawerEventCount at 2, so the next
				// tap opens again. A tap during a slide uses the count from the last finished
				// transition.
				if(drawerEventCount%2==0){
					mDrawerLayout.openDrawer(mDrawerList);
					}
					else{
						mDrawerLayout.closeDrawer(mDrawerList);
					}
				
			}
		});
    

    }
    
    /**
     * Opens the product list screen; it is the only row action that is not a subclass hook.
     */
    private void setOnActionMcoupon() {
		
    	Intent ii=new Intent(this,AcProductList.class);
		startActivity(ii);
	}

	/**
	 * new Handler() binds to the looper of the calling thread, here the UI thread of a click, so
	 * the close runs 500 ms after the click, after the caller's hook has already been called.
	 */
	private void closeMyDrawer(){
    	Handler h=new Handler();
    	h.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				mDrawerLayout.closeDrawer(mDrawerList);
		        			
			}
		}, 500);
    	
    }

    /**
     * Starts this section's favourites screen; the helpers below do the same for one fixed screen
     * each, with no extras, except setHome.
     */
    protected void setFav() {
        Intent ii = new Intent(this, FavTabAquaActivity.class);
        startActivity(ii);

    }

    protected void setBook() {
        Intent ii = new Intent(this, AquaBookTicket_DateActivity.class);
        startActivity(ii);
    }

    protected void setRide() {
        Intent ii = new Intent(this, AquamagicaRideActivity.class);
        startActivity(ii);
    }

    protected void setMore() {
        Intent ii = new Intent(this, MoreAquaActivity.class);
        startActivity(ii);
    }

    protected void setShop() {
        Intent ii = new Intent(this, StoreAquaActivity.class);
        startActivity(ii);
    }

    protected void setEntertainment() {
        Intent ii = new Intent(this, AquaEntertainmentActivity.class);
        startActivity(ii);
    }

    protected void setRestaurants() {
        Intent ii = new Intent(this, AquaRestaurantsActivity.class);
        startActivity(ii);
    }

    protected void setOffer() {
        Intent ii = new Intent(this, AquaPromotionsActivity.class);
        startActivity(ii);
    }
    
    /**
     * With CLEAR_TOP an existing HomeActivity in the task is brought forward and the activities
     * above it are closed; finish also removes this screen so back does not return to it.
     */
    protected void setHome() {
        Intent ii = new Intent(this, HomeActivity.class);
        ii.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(ii);
        finish();
    }
    
    protected void setHistory() {
        Intent ii = new Intent(this, AquaBookingHistoryActivity.class);
        startActivity(ii);
    }
    
    protected void setEditProfile() {
        Intent ii = new Intent(this, AquaEditProfileActivity.class);
        startActivity(ii);
    }

    /**
     * Builds the toggle that makes the action bar home icon a header_menu drawer button: the
     * transparent icon hides the app icon, and home-as-up plus an enabled home button make the
     * icon send presses to onOptionsItemSelected.
     */
    private void Formenu() {
        this.getActionBar().setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        this.getActionBar().setDisplayHomeAsUpEnabled(true);
        this.getActionBar().setHomeButtonEnabled(true);
        // Both title fields start as the activity title; within this class only SlideitemListener
        // changes mTitle afterwards.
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
                // Both callbacks increment drawerEventCount, so every finished open or close flips
                // its parity.
                drawerEventCount++;
                invalidateOptionsMenu(); // creates call to
                // onPrepareOptionsMenu()
            }

            @SuppressLint("NewApi")
            public void onDrawerOpened(View drawerView) {
            	drawerEventCount++;
            	invalidateOptionsMenu(); // creates call to
                // onPrepareOptionsMenu()
            }
        };

        // This registration is what delivers onDrawerOpened and onDrawerClosed, and so keeps
        // drawerEventCount in step with the drawer.
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        
    }

    /**
     * Adds no items; returning true still lets the options menu be shown.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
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
        // Forwarded so the toggle can refresh its drawer indicator after rotation or another
        // configuration change.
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
     * Looks up the drawer, the content area and the twelve drawer rows; an id missing from the
     * layout leaves a null that the listeners in onCreate would dereference.
     */
    private void init() {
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
        lin_history = (LinearLayout) findViewById(R.id.lin_history);
        lin_edit_profile = (LinearLayout) findViewById(R.id.lin_edit_profile);
        lin_mcoupon = (LinearLayout) findViewById(R.id.lin_mcoupon);
        lin_home = (LinearLayout) findViewById(R.id.lin_home);

        // The panel that openDrawer and closeDrawer act on.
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

    protected abstract void setOnActionHistory();
    
    protected abstract void setOnActionHome();

    protected abstract void setOnActionEditProfile();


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
	  * Writes the title to the action bar in white through HTML font markup and to the custom
	  * view's text; the custom view must already be installed.
	  */
	 public void settitle(String title){
			
		 getActionBar().setTitle(Html.fromHtml("<font color=\"#FFffff\">" + title + "</font>"));
		 txt_title.setText(title);
			
		}
	 
	 /**
	  * Any argument other than "main" sets the logo as the background, and the scale type is set
	  * either way; a null argument throws, since equals is called on it.
	  */
	 public void setimage(String title){
			
		 if(title.equals("main"))
		 {
			 imageView4.setBackgroundDrawable(getResources().getDrawable(R.drawable.imagica_new_logo_original_size));
			 imageView4.setBackgroundDrawable(null);
		 }
		 else
			 imageView4.setBackgroundDrawable(getResources().getDrawable(R.drawable.imagica_new_logo_original_size));
		 imageView4.setScaleType(ImageView.ScaleType.FIT_CENTER);
		 }
	 


}
