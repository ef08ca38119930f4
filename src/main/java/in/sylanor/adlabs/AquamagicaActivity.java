/*
 * Serves as the water-park home screen inside the BaseActivity_Aqua frame. It inflates a tablet or
 * phone layout, shows any pending notification message, and loads a banner image. Taps on the
 * section tiles are routed to the rides, restaurants, entertainment, shop, ticket and coupon
 * screens. The setOnAction hooks at the end forward each menu action to the matching inherited set
 * method.
 */
package in.sylanor.adlabs;

import android.app.ProgressDialog;
import android.content.Context;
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

public class AquamagicaActivity extends BaseActivity_Aqua implements
		InitInterface, View.OnClickListener {

	private ProgressDialog dialog = null;
	private ImageButton img_rides, img_restaurants, img_entertainment, img_shop;
	private static SharedPreferences mediaPrefs = null;
	private LayoutInflater inflater;
	private View view;
	private LinearLayout lin_entertainment, lin_shop, lin_rides,
			lin_restaurants, lin_book_tickets, lin_mcoupon;
	private ImageView img_banner;

	DisplayImageOptions options;
	/**
	 * This is the library's process-wide singleton, so it is configured and shared beyond this
	 * screen.
	 */
	ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		inflater = LayoutInflater.from(this);
		// Both layouts are attached to the getMiddleContent container, so the findViewById calls
		// in init resolve against whichever layout was chosen. Both layouts must therefore define
		// the same ids.
		boolean b = Util.isTablet(this);
		if (b) {
			view = inflater.inflate(R.layout.activity_aquamagica_tab,
					getMiddleContent());
		} else {
			view = inflater.inflate(R.layout.activity_aquamagica,
					getMiddleContent());
		}

		// init must come before setListener, because setListener uses the view fields that init
		// assigns.
		init();
		setListener();
		Util.anaylic(this, Constant.Analyticas_Activity,
				Constant.Analyticas_name_aquamagica + "Home");
	}

	@Override
	public void init() {

		Bundle extras = getIntent().getExtras();
		// A notification is shown only when the intent has extras and also carries a non-null
		// noti_msg string.
		if (extras != null) {

			String datas = extras.getString("noti_msg");
			if (datas != null)
				Constant.showNotification(this, datas);
		}

		dialog = new ProgressDialog(this);

		mediaPrefs = getSharedPreferences("Adlabs", Context.MODE_PRIVATE);

		lin_rides = (LinearLayout) findViewById(R.id.lin_rides);
		lin_restaurants = (LinearLayout) findViewById(R.id.lin_restaurants);
		lin_entertainment = (LinearLayout) findViewById(R.id.lin_entertainment);
		lin_shop = (LinearLayout) findViewById(R.id.lin_shop);
		lin_mcoupon = (LinearLayout) findViewById(R.id.lin_mcoupon);

		img_rides = (ImageButton) findViewById(R.id.img_rides);
		img_restaurants = (ImageButton) findViewById(R.id.img_restaurants);
		img_entertainment = (ImageButton) findViewById(R.id.img_entertainment);
		img_shop = (ImageButton) findViewById(R.id.img_shop);

		lin_book_tickets = (LinearLayout) findViewById(R.id.lin_book_tickets);

		settitle("Water Park");

		img_banner = (ImageView) findViewById(R.id.img_banner);

		ContentBannerImpl bannerimpl = new ContentBannerImpl(this);

		// The banner URL comes from the local content store. aquamagica_home_main is shown while
		// it loads, for an empty URI, and on failure.
		SetImageMore(bannerimpl.getBanner(Constant.Aquamagica,
				Constant.aquamagica_banner), img_banner,
				R.drawable.aquamagica_home_main);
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
		// Rides, restaurants, entertainment and shop each have both a container and an image
		// button. Both ids go to the same method, so tapping either one opens the same screen.
		// Tickets and coupons have only a container id.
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

			Intent ii = new Intent(this, AcProductList.class);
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

		Intent ii = new Intent(this, AquaTicketsActivity.class);
		startActivity(ii);
	}

	private void processforshope() {

		Intent ii = new Intent(this, StoreAquaActivity.class);
		startActivity(ii);

	}

	private void processforride() {

		Intent ii = new Intent(this, AquamagicaRideActivity.class);
		startActivity(ii);

	}

	private void processforentertainment() {
		Intent ii = new Intent(this, AquaEntertainmentActivity.class);
		startActivity(ii);
	}

	private void processforrestaurants() {
		Intent ii = new Intent(this, AquaRestaurantsActivity.class);
		startActivity(ii);
	}

	/**
	 * The shared loader is initialised with the default configuration before any display call,
	 * because displayImage needs an initialised loader.
	 */
	private void SetImageMore(String banner, ImageView img_banner, int loading) {

		imageLoader.init(ImageLoaderConfiguration.createDefault(this));

		// RGB_565 stores 2 bytes per pixel instead of 4. For example, a 1000×500 banner needs
		// about 1,000,000 bytes rather than 2,000,000. The decoded image is also cached in memory
		// and on disk.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(loading)
				.showImageForEmptyUri(loading).showImageOnFail(loading)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		// All callbacks are empty. The loader itself places the bitmap, or the fallback drawable,
		// into img_banner.
		imageLoader.displayImage(banner, img_banner, options,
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

	// onAction Menu

	@Override
	protected void setOnActionFav() {
		// Each action hook forwards to the set method of the same suffix inherited from
		// BaseActivity_Aqua.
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
