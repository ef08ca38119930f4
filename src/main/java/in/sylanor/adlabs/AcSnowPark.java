/*
 * Acts as the home screen of the snow park section. onCreate picks a tablet or phone layout,
 * inflates it into the base activity's middle content area, then runs init and setListener in that
 * order. init reads an optional notification message from the launching intent, looks up each tile
 * view and starts loading the banner image. setListener makes this activity the click handler for
 * every tile, and onClick opens the matching activity, usually passing a "type" extra that tells
 * the shared target screen which list to show. The setOnAction overrides pass the base class's
 * action callbacks on to inherited helpers.
 */
package in.sylanor.adlabs;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.adlabs.themepark.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import in.sylanor.data.impl.ContentBannerImpl;
import in.sylanor.util.Constant;
import in.sylanor.util.Util;

public class AcSnowPark extends BaseActivitySnowPark implements
		InitInterface, View.OnClickListener {
	private LinearLayout lin_mcoupon, lin_book_tickets,lin_restaurants,lin_rides,
	lin_entertainment,lin_shop;
	private View view;
	private LayoutInflater inflater;
	private static SharedPreferences mediaPrefs = null;
	private ProgressDialog dialog = null;
	private ImageView img_banner;
	DisplayImageOptions options;
	ImageLoader imageLoader = ImageLoader.getInstance();
	
	private ImageButton img_restaurants,img_rides,img_entertainment,img_shop;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater = LayoutInflater.from(this);
		// Both layouts must declare every id that init looks up. If one is missing, findViewById
		// returns null and setListener throws a NullPointerException.
		boolean b = Util.isTablet(this);
		if (b) {
			view = inflater.inflate(R.layout.ac_snow_park_tab, getMiddleContent());
		} else {
			view = inflater.inflate(R.layout.ac_snow_park, getMiddleContent());
		}

		// init must run before setListener, because setListener dereferences the view fields that
		// init assigns.
		init();

		setListener();
		
		// The analytics name is the snow park prefix with "Home" appended.
		Util.anaylic(this,Constant.Analyticas_Activity,Constant.Analyticas_name_snow_park+"Home");

	}

	/**
	 * Each setOnAction override only forwards to the inherited set method with the matching
	 * suffix.
	 */
	@Override
	protected void setOnActionFav() {
		setFav();

	}

	@Override
	protected void setOnActionBook() {
		setBook();

	}

	@Override
	protected void setOnActionRide() {
		setRide();

	}

	@Override
	protected void setOnActionMore() {
		setMore();

	}
	
	@Override
	protected void setOnActionShop() {
		setShop();

	}

	@Override
	protected void setOnActionEntertainment() {
		setEntertainment();

	}

	@Override
	protected void setOnActionRestaurants() {
		setRestaurants();

	}

	@Override
	protected void setOnActionOffer() {
		setOffer();

	}

	@Override
	protected void setOnActionHome() {
		setHome();

	}

	@Override
	protected void setOnActionHistory() {
		setHistory();

	}
	
	@Override
	protected void setOnActionEditProfile() {
		setEditProfile();

	}

	// Loads the banner image, showing the given drawable while loading, on empty URI and on failure.
	private void SetImageMore(String banner, ImageView img_banner,
			int loading) {
			// The image loader singleton has to be configured before displayImage is called on it.
			imageLoader.init(ImageLoaderConfiguration.createDefault(this));

			// The same drawable is used while loading, for an empty URI and on failure, so the
			// bundled snow park banner still shows when the content store has no URL. RGB_565
			// stores 2 bytes per pixel instead of 4. For example, a 1080x400 banner takes 864,000
			// bytes rather than 1,728,000.
			options = new DisplayImageOptions.Builder()
					.showImageOnLoading(loading)
					.showImageForEmptyUri(loading)
					.showImageOnFail(loading).cacheInMemory(true)
					.cacheOnDisk(true).considerExifParams(true)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
			imageLoader.displayImage(banner, img_banner, options,
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri,
								View view) {

						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {

						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {

						}
					}, new ImageLoadingProgressListener() {
						@Override
						public void onProgressUpdate(String imageUri, View view,
								int current, int total) {

						}
					});
		
	}
	
	@Override
	public void init() {
		
		// getExtras returns null when the activity was started without extras, so both checks are
		// needed before the notification is shown.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			String datas = extras.getString("noti_msg");
			
			if (datas != null) {
				Constant.showNotification(this,datas);
			}

		}
		
		
		dialog = new ProgressDialog(this);
		mediaPrefs = getSharedPreferences("Adlabs", MODE_PRIVATE);
		lin_rides=(LinearLayout)findViewById(R.id.lin_rides);
		lin_restaurants=(LinearLayout)findViewById(R.id.lin_restaurants);
		lin_entertainment=(LinearLayout)findViewById(R.id.lin_entertainment);
		lin_shop=(LinearLayout)findViewById(R.id.lin_shop);
		lin_mcoupon=(LinearLayout)findViewById(R.id.lin_mcoupon);
		
		img_rides=(ImageButton)findViewById(R.id.img_rides);
		img_restaurants=(ImageButton)findViewById(R.id.img_restaurants);
		img_entertainment=(ImageButton)findViewById(R.id.img_entertainment);
		img_shop=(ImageButton)findViewById(R.id.img_shop);
		
		
		
		lin_book_tickets=(LinearLayout)findViewById(R.id.lin_book_tickets);
		img_banner=(ImageView)findViewById(R.id.img_banner);
		
		settitle("Snow Park");
		
		// The banner URL comes from the content store, keyed by the snow park id and the home
		// banner key. Whatever it returns, including null, goes straight to SetImageMore.
		ContentBannerImpl bannerimpl=new ContentBannerImpl(this);
		
		SetImageMore(bannerimpl.getBanner(Constant.snow_park_id, Constant.home_snow_park_banner), img_banner, R.drawable.banner_snow_park);
	}

	@Override
	public void setListener() {
		lin_rides.setOnClickListener(this);
		lin_restaurants.setOnClickListener(this);
		lin_entertainment.setOnClickListener(this);
		lin_shop.setOnClickListener(this);
		lin_mcoupon.setOnClickListener(this);
		img_rides.setOnClickListener(this);
		img_restaurants.setOnClickListener(this);
		img_entertainment.setOnClickListener(this);
		img_shop.setOnClickListener(this);
		lin_book_tickets.setOnClickListener(this);
	}

	
	
	
	/**
	 * Each image button and its surrounding row go to the same handler, so tapping either one
	 * opens the same screen. The coupon row opens the product list with no extras.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.img_entertainment:
			processforentertainment();
			break;
			
		case R.id.img_restaurants:
			processforrestaurants();
			break;
		case R.id.img_rides:
			processforride();
			break;

		case R.id.img_shop:
			processforshope();
			break;
		case R.id.lin_book_tickets:
			processforbook();
			break;
		case R.id.lin_entertainment:
			processforentertainment();
			break;
			
		case R.id.lin_mcoupon:
			
			Intent ii=new Intent(this,AcProductList.class);
			startActivity(ii);
			break;

		case R.id.lin_restaurants:
			processforrestaurants();
			break;
		case R.id.lin_rides:
			processforride();
			break;

		case R.id.lin_shop:
			processforshope();
			break;
			
		}
	}

	/**
	 * Ticket booking starts at date selection. The "from" extra of "snow_home" tells that screen
	 * where it was launched from.
	 */
	private void processforbook() {
		Intent ii=new Intent(this,AcSnowParkSelectDate.class);
		ii.putExtra("from","snow_home");
		startActivity(ii);
		
	}

	/**
	 * Shop is the only category that opens the separate store activity. Its "type" extra is
	 * "shop".
	 */
	private void processforshope() {
		Intent ii=new Intent(this,AcSnowParkStore.class);
		ii.putExtra("type","shop");
		startActivity(ii);
	}

	/**
	 * Rides, entertainment and restaurants all open the same attractions activity, and only the
	 * "type" extra tells them apart. Rides sends "attractions" rather than "rides".
	 */
	private void processforride() {
		Intent ii=new Intent(this,AcSnowparkAttractions.class);
		ii.putExtra("type","attractions");
		startActivity(ii);
	}
	
	private void processforentertainment() {
		Intent ii=new Intent(this,AcSnowparkAttractions.class);
		ii.putExtra("type","entertainment");
		startActivity(ii);
	}
	
	private void processforrestaurants() {
		Intent ii=new Intent(this,AcSnowparkAttractions.class);
		ii.putExtra("type","restaurants");
		startActivity(ii);
	}
	

}
