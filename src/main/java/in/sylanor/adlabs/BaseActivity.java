/*
 * Provides a base screen with a custom action bar and a navigation drawer whose entries start
 * other activities. onCreate inflates the shared layout, finds the drawer entries in init and
 * builds the drawer toggle in Formenu. It then installs a custom action-bar view whose title text
 * opens and closes the drawer. Each drawer entry schedules the drawer to close and calls an
 * abstract hook that a subclass implements, while the protected set* helpers each start one target
 * activity. Subclass content goes into the middle layout, and helpers cover progress dialogs,
 * toasts, the title and the logo.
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
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.adlabs.themepark.R;

public abstract class BaseActivity extends Activity {
	/**
	 * Created in onCreate from this activity; subclasses can use it to inflate views into
	 * middlelayout.
	 */
	protected LayoutInflater inlfater;

	/**
	 * Container for subclass content, found in init; getMiddleContent returns it and setBackground
	 * paints it.
	 */
	protected LinearLayout middlelayout;

	private DrawerLayout mDrawerLayout;

	private LinearLayout mDrawerList;

	private ActionBarDrawerToggle mDrawerToggle;

	private CharSequence mDrawerTitle;

	private CharSequence mTitle;

	/**
	 * Filled from R.array.titles in Formenu; SlideitemListener indexes it by list position.
	 */
	String[] menutitles;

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

	/**
	 * Created lazily by showProgress and reused for every later message.
	 */
	private ProgressDialog pd;

	private RelativeLayout header;

	/**
	 * Title view inside the custom action-bar view; it is null until onCreate inflates that view,
	 * so settitle must not run earlier.
	 */
	TextView txt_title;

	ImageView imageView4;

	private LinearLayout lin_mcoupon;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_baselayout);
		inlfater = LayoutInflater.from(this);

		// init must run first: the click listeners below use the entries it finds, and Formenu
		// looks up the same drawer_layout.
		init();
		Formenu();

		final ActionBar bar = getActionBar();

		// Fixed red bar colour; the transparent icon drawable makes the default app icon
		// invisible.
		bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#e31d1a")));
		getActionBar().setIcon(
				new ColorDrawable(getResources().getColor(
						android.R.color.transparent)));

		final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent, so its root layout params are not applied.
		final View v = inflater.inflate(R.layout.actionbar_icon, null);

		txt_title = (TextView) v.findViewById(R.id.txt_title);

		imageView4 = (ImageView) v.findViewById(R.id.imageView4);

		bar.setDisplayShowCustomEnabled(true);
		bar.setCustomView(v);
		// settitle and setimage need txt_title and imageView4, so they follow the lookups above;
		// an empty string is not "main", so setimage shows the logo.
		settitle("Imagicaa");
		setimage("");
		
		// Each entry schedules the drawer close and calls its hook right away, so the next screen
		// starts while the drawer is still waiting to close.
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
		txt_title.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// drawerEventCount counts the drawer's settle events. Even means the drawer is
				// closed, so a tap opens it; odd means open, so a tap closes it. drawerEventCount
				// starts at 0, so the first tap opens the drawer.
				if ((drawerEventCount % 2)== 0) {
					mDrawerLayout.openDrawer(mDrawerList);
				} else {
					mDrawerLayout.closeDrawer(mDrawerList);
				}
			}

		});
	}
	
	/**
	 * Unlike the other entries, this one has no abstract hook and always opens AcProductList.
	 */
	private void setOnActionMcoupon() {
		Intent ii = new Intent(this, AcProductList.class);
		startActivity(ii);
	}

	/**
	 * Posts the close 500 ms later on a new Handler bound to the calling thread's looper, which is
	 * the UI thread when called from the click handlers.
	 */
	private void closeMyDrawer() {
		Handler h = new Handler();
		h.postDelayed(new Runnable() {

			@Override
			public void run() {
				mDrawerLayout.closeDrawer(mDrawerList);

			}
		}, 500);

	}

	/**
	 * Each drawer entry calls one of these hooks; the subclass decides what the entry does.
	 */
	protected abstract void setOnActionHome();

	protected abstract void setOnActionEditProfile();

	protected abstract void setOnActionHistory();

	protected abstract void setOnActionMore();

	protected abstract void setOnActionShop();

	protected abstract void setOnActionEntertainment();

	protected abstract void setOnActionRestaurants();

	protected abstract void setOnActionOffer();

	protected abstract void setOnActionRide();

	protected abstract void setOnActionBook();

	protected abstract void setOnActionFav();

	protected void setFav() {
		Intent ii = new Intent(this, FavTabActivity.class);
		startActivity(ii);
	}

	protected void setBook() {
		Intent ii = new Intent(this, BookTicket_DateActivity.class);
		startActivity(ii);
	}

	 /**
	  * Passes "attractions" as the type extra; setEntertainment and setRestaurants pass their own
	  * type strings the same way.
	  */
	 protected void setRide() {
	 Intent ii = new Intent(this, RideTabActivity.class);
	 ii.putExtra("type", "attractions");
	 startActivity(ii);
	 }

	protected void setMore() {
		Intent ii = new Intent(this, MoreActivity.class);
		startActivity(ii);
	}

	protected void setShop() {
		Intent ii = new Intent(this, StoreActivity.class);
		startActivity(ii);
	}

	protected void setEntertainment() {
		Intent ii = new Intent(this, EntertainmentTabActivity.class);
		ii.putExtra("type", "entertainment");
		startActivity(ii);
	}

	protected void setRestaurants() {
		Intent ii = new Intent(this, RestaurantsActivity.class);
		ii.putExtra("type", "restaurants");
		startActivity(ii);
	}

	protected void setOffer() {
		Intent ii = new Intent(this, PromotionsActivity.class);
		startActivity(ii);
	}

	protected void setHistory() {
		Intent ii = new Intent(this, BookingHistoryActivity.class);
		startActivity(ii);
	}

	protected void setEditProfile() {
		Intent ii = new Intent(this, EditProfileActivity.class);
		startActivity(ii);
	}

	/**
	 * CLEAR_TOP with SINGLE_TOP returns to an existing HomeActivity and removes activities above
	 * it instead of stacking a new one; finish then closes this screen too.
	 */
	protected void setHome() {
		Intent ii = new Intent(this, HomeActivity.class);
		ii.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(ii);
		finish();
	}

	private void Formenu() {
		getActionBar().setIcon(
				new ColorDrawable(getResources().getColor(
						android.R.color.transparent)));

		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);

		// Both titles start as the activity's title; SlideitemListener later replaces mTitle.
		mTitle = mDrawerTitle = getTitle();

		menutitles = getResources().getStringArray(R.array.titles);

		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

		// The toggle uses header_menu as the drawer indicator and app_name for both the open and
		// close accessibility strings.
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
				R.drawable.header_menu, R.string.app_name, R.string.app_name) {

			/** Called when a drawer has settled in a completely closed state. */
			@SuppressLint("NewApi")
			public void onDrawerClosed(View view) {
				// Both callbacks increment drawerEventCount, which keeps the parity check in the
				// title click handler matching the drawer's state.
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

		// Registering the toggle as the drawer listener is what makes the settle callbacks, and so
		// the counter, fire.
		mDrawerLayout.setDrawerListener(mDrawerToggle);

	}
	
	/**
	 * Only the drawer callbacks and the title click handler use drawerEventCount. Only its parity
	 * matters.
	 */
	int drawerEventCount = 0;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true shows the options menu, and nothing is inflated into it.
		getMenuInflater();
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		item.getItemId();
		// The toggle consumes home-button presses to open or close the drawer; any other item goes
		// to the default handling.
		return mDrawerToggle.onOptionsItemSelected(item) ? true : super
				.onOptionsItemSelected(item);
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
		// Pass any configuration change to the drawer toggle
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

	/**
	 * Shows the chosen drawer title in white in the action bar; pos must be a valid index into
	 * menutitles, or the array lookup throws.
	 */
	class SlideitemListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int pos,
				long id) {

			setTitle(menutitles[pos]);
			mTitle = menutitles[pos];
			getActionBar().setTitle(
					Html.fromHtml("<font color=\"#FFffff\">"
							+ String.valueOf(mTitle) + "</font>"));

		}

	}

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
		mDrawerList = (LinearLayout) findViewById(R.id.mDrawerList);

	}

	@Override
	protected void onDestroy() {
		// Dismissing a dialog that is still showing before destruction avoids a leaked-window
		// error.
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
		@SuppressWarnings("deprecation")
		Drawable drawable = new BitmapDrawable(backGoundBitmap);
		middlelayout.setBackgroundDrawable(drawable);
	}

	/**
	 * The single dialog is reused, so a second call while it shows only changes the message.
	 */
	protected void showProgress(String message) {
		if (pd == null) {
			pd = new ProgressDialog(this);
		}
		pd.setMessage(message);
		pd.show();
	}

	protected void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	protected void showToast(int id) {
		Toast.makeText(this, getString(id), Toast.LENGTH_SHORT).show();

	}

	public void stopProgress() {
		if (pd != null) {
			// Does nothing if showProgress has never run; cancel also dismisses the dialog.
			pd.cancel();
		}
	}

	public void settitle(String title) {
		// The action-bar title gets the text in white through HTML, where String.valueOf turns a
		// null title into "null", while txt_title receives the raw value.
		getActionBar().setTitle(
				Html.fromHtml("<font color=\"#FFffff\">" + String.valueOf(title)
						+ "</font>"));
		txt_title.setText(title);

	}

	public void setimage(String title) {
		// title must be non-null because equals is called on it; "main" sets the logo and then
		// clears it, leaving no background, while any other value keeps the logo.
		if (title.equals("main")) {

			imageView4
					.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.imagica_new_logo_original_size));
			imageView4.setBackgroundDrawable(null);
		} else {
			imageView4
					.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.imagica_new_logo_original_size));

		}
		imageView4.setScaleType(ImageView.ScaleType.FIT_CENTER);
	}

}
