/*
 * Theme-park home screen built on BaseActivity: it inflates a tablet or phone layout into the base
 * middle content, looks up the tiles, sets the title and shows a banner image. Each section has a
 * tile layout and an image button that route to the same screen opener, so tapping either one
 * opens rides, restaurants, entertainment or the store. Tickets and coupons each have a single
 * tile. The banner URL comes from ContentBannerImpl and is drawn by the shared Universal Image
 * Loader instance. The setOnAction overrides answer BaseActivity's action hooks by calling the
 * matching inherited set methods.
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

public class ImagicaActivity extends BaseActivity implements InitInterface,View.OnClickListener {
	private static SharedPreferences mediaPrefs = null;
	private LayoutInflater inflater;
	private ProgressDialog dialog = null;
	private View view;


	private LinearLayout lin_rides,lin_restaurants,lin_entertainment,lin_shop,lin_book_tickets,lin_mcoupon;
	private ImageView img_banner;
	private ImageButton img_rides,img_restaurants,img_entertainment,img_shop;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater = LayoutInflater.from(this);
		// Util.isTablet picks between two layouts; init and setListener look up the same ids in
		// either one, so both layouts need every id.
		boolean b= Util.isTablet(this);
		if(b){
			// Passing getMiddleContent() as root attaches the inflated layout to it, which is what
			// lets init find these views through the activity's findViewById.
			view = inflater.inflate(R.layout.activity_imagica_tab,
					getMiddleContent());
		}else{
			view = inflater.inflate(R.layout.activity_imagica,
					getMiddleContent());				
		}
		init();
		setListener();
		Util.anaylic(ImagicaActivity.this, Constant.Analyticas_Activity,
				Constant.Analyticas_name_imagica + "Home");

	}
	@Override
	public void init() {
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			String datas = extras.getString("noti_msg");
			if (datas != null) {
				Constant.showNotification(ImagicaActivity.this, datas);
			}
		}
		dialog = new ProgressDialog(this);
		mediaPrefs = getSharedPreferences("Adlabs", MODE_PRIVATE);


		lin_rides  = (LinearLayout)findViewById(R.id.lin_rides);
		lin_restaurants  = (LinearLayout)findViewById(R.id.lin_restaurants);
		lin_entertainment  = (LinearLayout)findViewById(R.id.lin_entertainment);
		lin_shop  = (LinearLayout)findViewById(R.id.lin_shop);
		lin_mcoupon  = (LinearLayout)findViewById(R.id.lin_mcoupon);
		img_rides  = (ImageButton)findViewById(R.id.img_rides);
		img_restaurants  = (ImageButton)findViewById(R.id.img_restaurants);
		img_entertainment  = (ImageButton)findViewById(R.id.img_entertainment);
		img_shop  = (ImageButton)findViewById(R.id.img_shop);
		lin_book_tickets  = (LinearLayout)findViewById(R.id.lin_book_tickets);
		img_banner = (ImageView) findViewById(R.id.img_banner);
		
		
		
		
		settitle("Theme Park");

		ContentBannerImpl bannerimpl = new ContentBannerImpl(ImagicaActivity.this);
		// The banner is looked up by park and banner keys and handed to SetImageMore as a URI
		// string.
		SetImageMore(bannerimpl.getBanner(Constant.Imagica, Constant.imagica_banner));		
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
	@Override
	public void onClick(View v) {
		// Layout tiles and image buttons share handlers, so lin_rides and img_rides both open
		// RideTabActivity. lin_mcoupon opens AcProductList inline rather than through a helper.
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
			Intent ii = new Intent(ImagicaActivity.this, AcProductList.class);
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
				default:
			break;
		}
		
		
	}
	private void processforbook() {
		Intent ii = new Intent(ImagicaActivity.this, TicketsActivity.class);
		startActivity(ii);
		
	}
	private void processforshope() {
		Intent ii = new Intent(ImagicaActivity.this, StoreActivity.class);
		startActivity(ii);
		
	}
	private void processforride() {
		Intent ii = new Intent(ImagicaActivity.this, RideTabActivity.class);
		startActivity(ii);
		
	}
	private void processforentertainment() {
		Intent ii = new Intent(ImagicaActivity.this, EntertainmentTabActivity.class);
		startActivity(ii);
		
	}
	private void processforrestaurants() {
		Intent ii = new Intent(ImagicaActivity.this, RestaurantsActivity.class);
		startActivity(ii);
		
	}
	

	ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;

	/**
	 * The shared loader is given a default configuration before displayImage, because the library
	 * will not display without one.
	 */
	private void SetImageMore(String image) {
		imageLoader.init(ImageLoaderConfiguration
				.createDefault(ImagicaActivity.this));
		// One placeholder drawable covers loading, an empty URI and a failed load, so the banner
		// is never left blank. RGB_565 keeps 2 bytes per pixel instead of ARGB_8888's 4, so a 1080
		// by 540 banner needs 1,166,400 bytes rather than 2,332,800. Caching in memory and on disk
		// lets later opens reuse the image, and EXIF orientation is applied.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.imagica_home_main)
				// resource or drawable
				.showImageForEmptyUri(R.drawable.imagica_home_main)
				// resource or drawable
				.showImageOnFail(R.drawable.imagica_home_main)
				// resource or drawable
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		imageLoader.displayImage(image, img_banner, options,
				new SimpleImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {	
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
					}
				}, new ImageLoadingProgressListener() {
					@Override
					public void onProgressUpdate(String imageUri, View view,
							int current, int total) {
					}
				});
	}
	
	/**
	 * Each setOnAction override forwards a BaseActivity action hook to the inherited set method of
	 * the same name and adds nothing of its own.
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
	
}
