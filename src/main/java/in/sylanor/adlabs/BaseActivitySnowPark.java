/*
 * Serves as the base screen for the Snow Park pages. It loads one shared layout: a side drawer of
 * menu rows, a custom red action bar with a title and an image, and a middle area that subclasses
 * fill. Each drawer row schedules the drawer to close and then calls an abstract hook; subclasses
 * can meet those hooks with the protected helpers, each of which starts the matching activity. The
 * drawer toggle's callbacks count open and close events in drawerEventCount, and tapping the title
 * reads that count to decide whether to open or close the drawer. A progress dialog is created
 * lazily and shared by showProgress, stopProgress and onDestroy.
 */
package in.sylanor.adlabs;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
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

public abstract class BaseActivitySnowPark extends Activity {

	/**
	 * Content area for subclasses, returned by getMiddleContent and painted by setBackground; it
	 * is null until init has run.
	 */
	protected LinearLayout middlelayout;
	private RelativeLayout header;
	private LinearLayout lin_fav, lin_book, lin_offer, lin_rides,
			lin_restaurants, lin_entertainment, lin_shop, lin_more,
			lin_history, lin_edit_profile, lin_mcoupon,lin_home;
	/**
	 * Created on the first showProgress call and reused afterwards; it stays null until then,
	 * which is why stopProgress and onDestroy check it.
	 */
	private ProgressDialog pd;
	/**
	 * Built from this activity in onCreate, so subclasses can use it only after super.onCreate has
	 * run.
	 */
	protected LayoutInflater inlfater;
  
	private DrawerLayout mDrawerLayout;
	/**
	 * The drawer panel itself, a LinearLayout rather than a list, passed to openDrawer and
	 * closeDrawer.
	 */
	private LinearLayout mDrawerList;
	/**
	 * Filled in Formenu from R.array.titles and indexed by SlideitemListener with the clicked
	 * position.
	 */
	String[] menutitles;
	/**
	 * Both start as the activity title in Formenu; mTitle is replaced when a slide item is picked.
	 */
	private CharSequence mDrawerTitle, mTitle;

	private ActionBarDrawerToggle mDrawerToggle;
	TextView txt_title;
	ImageView imageView4;

	@Override
	public void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		// Must come before init, because every findViewById there searches this layout; with no
		// layout set, the fields stay null and the listener wiring below throws.
		setContentView(R.layout.layout_baselayout);
	
		
		inlfater = LayoutInflater.from(this);
		init();
		Formenu();
		
		
		// Used without a null check, so the theme must provide an action bar.
		ActionBar bar = getActionBar();
		bar.setDisplayShowCustomEnabled(true);

		bar.setBackgroundDrawable(new ColorDrawable(Color
				.parseColor("#e31d1a")));

		LayoutInflater inflator = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent and then installed through setCustomView, which lays it out
		// inside the action bar.
		View v = inflator.inflate(R.layout.actionbar_icon, null);
		
		txt_title = (TextView) v.findViewById(R.id.txt_title);
		
		imageView4 = (ImageView) v.findViewById(R.id.imageView4);
		

		bar.setCustomView(v);

		// These must follow the lookups of txt_title and imageView4 above, since both write to
		// those views; the empty string makes setimage choose the logo.
		settitle("Imagicaa");
		setimage("");

		// Every drawer row follows the same pattern: close is only scheduled, so the subclass hook
		// runs first and a new activity can start while the drawer is still sliding shut.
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
		
		// Tapping the custom title toggles the drawer instead of navigating.
		txt_title.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// drawerEventCount counts drawer open/close events; even means the drawer is closed
				if (drawerEventCount % 2 == 0) {
					mDrawerLayout.openDrawer(mDrawerList);
				} else {
					mDrawerLayout.closeDrawer(mDrawerList);
				  }
					
				
			}
		});
	  
	}
	
	
	/**
	 * Unlike the other rows, coupons are not a subclass hook; every subclass opens AcProductList
	 * from this row.
	 */
	private void setOnActionMcoupon() {
		Intent ii = new Intent(BaseActivitySnowPark.this,
				AcProductList.class);
		startActivity(ii);
	}


	/**
	 * The close runs 500 ms after the tap on the main thread's looper; each tap queues its own
	 * close.
	 */
	private void closeMyDrawer() {
		Handler h = new Handler();
	    h.postDelayed(new Runnable() {
		public void run() {
			mDrawerLayout.closeDrawer(mDrawerList);
			
		}
	},  500);
	}

	/**
	 * Each hook is called by exactly one drawer row in onCreate, after the drawer close has been
	 * scheduled.
	 */
	protected abstract void setOnActionEditProfile();

	protected abstract void setOnActionHistory();

	protected abstract void setOnActionEntertainment();

	protected abstract void setOnActionRestaurants();

	protected abstract void setOnActionRide();

	protected abstract void setOnActionOffer();

	protected abstract void setOnActionFav();

	protected abstract void setOnActionShop();

	protected abstract void setOnActionBook();

	protected abstract void setOnActionMore();
	
	protected abstract void setOnActionHome();
	

	/**
	 * The dialog cannot be dismissed by back or an outside touch; the empty OK listener is enough,
	 * because pressing an AlertDialog button dismisses it.
	 */
	protected void setFav() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				BaseActivitySnowPark.this);
		alertDialogBuilder.setTitle("No favourites");
		alertDialogBuilder
				.setMessage("Favourites not available on Snow park")
				.setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
					}
				});
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}

	protected void setBook() {
		Intent ii = new Intent(BaseActivitySnowPark.this,
				AcSnowParkSelectDate.class);
		startActivity(ii);
	}

	/**
	 * Rides, entertainment and restaurants open the same activity and differ only in the "type"
	 * extra: "attractions", "entertainment" or "restaurants".
	 */
	protected void setRide() {
		Intent ii = new Intent(BaseActivitySnowPark.this,
				AcSnowparkAttractions.class);
		ii.putExtra("type", "attractions");
		startActivity(ii);
	}

	protected void setMore() {
		Intent ii = new Intent(BaseActivitySnowPark.this, AcSnowParkMore.class);
		startActivity(ii);
	}

	protected void setShop() {
		Intent ii = new Intent(BaseActivitySnowPark.this,
				AcSnowParkStore.class);
		startActivity(ii);
	}

	protected void setEntertainment() {
		Intent ii = new Intent(BaseActivitySnowPark.this,
				AcSnowparkAttractions.class);
		ii.putExtra("type", "entertainment");
		startActivity(ii);
	}

	protected void setRestaurants() {
		Intent ii = new Intent(BaseActivitySnowPark.this,
				AcSnowparkAttractions.class);
		ii.putExtra("type", "restaurants");
		startActivity(ii);
	}

	protected void setOffer() {
		Intent ii = new Intent(BaseActivitySnowPark.this,
				PromotionsActivity.class);
		startActivity(ii);
	}
	
	protected void setHistory() {
		Intent ii = new Intent(BaseActivitySnowPark.this,
				AcSnowParkBookingHistory.class);
		startActivity(ii);
	}

	protected void setEditProfile() {
		Intent ii = new Intent(BaseActivitySnowPark.this,
				AcSnowParkEditProfile.class);
		startActivity(ii);
	}
	
		/**
		 * CLEAR_TOP drops any activities above an existing HomeActivity in the task, and finish
		 * also removes this screen, so back does not return here.
		 */
		protected void setHome() {
		
		Intent ii = new Intent(BaseActivitySnowPark.this,
		HomeActivity.class);
		ii.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
		| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(ii);
		finish();
		
		}
	
	/**
	 * Incremented on every drawer open and close. Its parity stands for the drawer state only if
	 * the drawer starts closed with drawerEventCount at 0.
	 */
	int drawerEventCount = 0;

	/**
	 * The transparent icon hides the app icon. Enabling home-as-up lets the toggle draw its
	 * indicator and pass taps to onOptionsItemSelected.
	 */
	private void Formenu() {

		getActionBar().setIcon(
				new ColorDrawable(getResources()
						.getColor(android.R.color.transparent)));
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);
		mTitle = mDrawerTitle = getTitle();

		menutitles = getResources().getStringArray(R.array.titles);
		
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		// Sets mDrawerLayout again to the same view that init() found. The toggle's open and close
		// callbacks keep drawerEventCount and the options menu up to date.
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
				R.drawable.header_menu, ai.api.R.string.app_name,
				ai.api.R.string.app_name) {
			@SuppressLint("NewApi")
			public void onDrawerClosed(View view) {

				drawerEventCount++;
				// Rebuilds the options menu by calling onCreateOptionsMenu again.
				invalidateOptionsMenu();
			}

			@SuppressLint("NewApi")
			public void onDrawerOpened(View drawerView) {

				drawerEventCount++;
				invalidateOptionsMenu();
			}
		};
		// Without this registration the toggle callbacks never fire, so drawerEventCount stays 0
		// and a title tap would always try to open.
		mDrawerLayout.setDrawerListener(mDrawerToggle);
	}
	
	 /**
	  * Picks the title by item position, so position must lie within menutitles; for example,
	  * position 2 shows the third title in white.
	  */
	 class SlideitemListener implements AdapterView.OnItemClickListener {
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				setTitle(menutitles[position]);
				mTitle = menutitles[position];
				getActionBar()
						.setTitle(
								Html.fromHtml("<font color=\"#FFffff\">"
										+ mTitle + "</font>"));
	}
	 }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true lets the menu show, but no menu resource is inflated, so it has no items.
		getMenuInflater();
		return true;
	}
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The action bar home/up action should open or close the drawer.
		// ActionBarDrawerToggle will take care of this.
		item.getItemId();

		// The toggle claims the item only when it is the home/up button and opens or closes the
		// drawer; anything else falls through to the default.
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		} else
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Runs after any restored state, so the toggle indicator matches whether the drawer is
		// actually open.
		mDrawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Pass any configuration change to the drawer toggle
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

	/**
	 * Looks up every view that onCreate wires; an id missing from layout_baselayout leaves its
	 * field null and the matching setOnClickListener throws.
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
		
		mDrawerList = (LinearLayout) findViewById(R.id.mDrawerList);
	}

	@Override
	protected void onDestroy() {
		// Dismisses a dialog that is still showing, so its window does not outlive the activity.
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

	/**
	 * Wraps the bitmap in a drawable and sets it as the middle area's background; it needs
	 * onCreate to have found middlelayout.
	 */
	protected void setBackground(Bitmap backGoundBitmap) {
		Drawable drawable = new BitmapDrawable(backGoundBitmap);
		middlelayout.setBackgroundDrawable(drawable);
	}

	/**
	 * One dialog is shared, so a second call only replaces the message on it.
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

	/**
	 * Uses cancel, which also dismisses the dialog; a call before any showProgress does nothing.
	 */
	public void stopProgress() {
		if (pd != null) {
			pd.cancel();
		}

	}

	/**
	 * The action bar gets the title wrapped in a white font tag, and the custom view shows the
	 * same plain text; the text is inserted into the HTML as is.
	 */
	public void settitle(String title) {

		getActionBar().setTitle(
				Html.fromHtml("<font color=\"#FFffff\">" + title + "</font>"));
		txt_title.setText(title);

	}

	public void setimage(String title) {
		
		// Only the exact string "main" selects the snow park image; any other value, including the
		// empty string, gives the logo, and null throws from equals.
		if (title.equals("main")) {
			imageView4.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.snowparkhome));
		
		} else {
			imageView4.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.imagica_new_logo_original_size));

		}
	
		// Scaling is set after either branch, so both images are fitted to the view the same way.
		imageView4.setScaleType(ImageView.ScaleType.FIT_CENTER);
	}
}
