/*
 * The app's home screen: it lays out six section tiles whose banner images come from the content
 * store, plus three text rows. The parallel arrays describe each tile by index, and init walks
 * them to load every banner with its own fallback image. A single onClick maps each view id to the
 * activity it starts. A "noti_msg" extra is shown as a notification both at creation and on a
 * later intent.
 */
package in.sylanor.adlabs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.adlabs.themepark.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import in.sylanor.data.impl.ContentBannerImpl;
import in.sylanor.util.Constant;
import in.sylanor.util.Util;

/**
 * The hub of the app: one tile per section, each with its banner from the content store, leading
 * to ticket booking, the theme park, the water park, the snow park, promotions and coupons; rows
 * lead to ride queue booking, the hotel and the in-park notifications.
 */
public class HomeActivity extends Activity implements InitInterface, View.OnClickListener {

	/**
	 * The arrays are parallel and all six long, so index i describes one tile. For example, i = 2
	 * pairs lin_water_park, img_water_park, home_aquamagica for Constant.Aquamagica, and the
	 * aquamagica_home_main fallback. Reordering one array without the others mismatches the tiles.
	 */
	private static final int[] TILES = { R.id.lin_book_tickets, R.id.lin_theme_park,
			R.id.lin_water_park, R.id.lin_snow_park, R.id.lin_promotions, R.id.lin_mcoupon };
	private static final int[] IMAGES = { R.id.img_book_tickets, R.id.img_theme_park,
			R.id.img_water_park, R.id.img_snow_park, R.id.img_promotions, R.id.img_mcoupon };
	private static final String[] BANNERS = { Constant.home_book_tickets, Constant.home_imagica,
			Constant.home_aquamagica, Constant.home_snow_park, Constant.home_promotions_offers,
			Constant.home_mcoupon_inpark_vouchers_and_gift_cards };
	private static final int[] PARKS = { Constant.Imagica, Constant.Imagica, Constant.Aquamagica,
			Constant.snow_park_id, Constant.Imagica, Constant.Imagica };
	private static final int[] DEFAULTS = { R.drawable.bookticketsforthemepark,
			R.drawable.imagica_home_main, R.drawable.aquamagica_home_main,
			R.drawable.snowparkhome, R.drawable.themeparkpromotions, R.drawable.placeholder };

	ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		// Listeners are set after init, which loads the banners; the analytics hit is logged last.
		init();
		setListener();
		Util.anaylic(this, Constant.Analyticas_Activity, "Home");
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Reached again with CLEAR_TOP | SINGLE_TOP: a new notification message is shown too.
		super.onNewIntent(intent);
		// Without setIntent, getIntent would still return the first intent and showMessage would
		// repeat the old message.
		setIntent(intent);
		showMessage();
	}

	@Override
	public void init() {
		getActionBar().hide();
		showMessage();
		// The loader is initialised before any displayImage call below.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		ContentBannerImpl bannerimpl = new ContentBannerImpl(this);
		for (int i = 0; i < IMAGES.length; i++) {
			// Options are built per tile because each tile has its own fallback for loading, empty
			// URI and failure.
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showImageOnLoading(DEFAULTS[i]).showImageForEmptyUri(DEFAULTS[i])
					.showImageOnFail(DEFAULTS[i]).cacheInMemory(true).cacheOnDisk(true)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
			// The banner URI is looked up by park id and banner key. A null or empty result shows
			// that tile's fallback image.
			imageLoader.displayImage(bannerimpl.getBanner(PARKS[i], BANNERS[i]),
					(ImageView) findViewById(IMAGES[i]), options);
		}
	}

	private void showMessage() {
		String datas = getIntent().getStringExtra("noti_msg");
		// Without the extra, nothing is shown.
		if (datas != null) {
			Constant.showNotification(this, datas);
		}
	}

	@Override
	public void setListener() {
		// The activity is the single click listener for all nine views; onClick tells them apart
		// by id.
		for (int id : TILES) {
			findViewById(id).setOnClickListener(this);
		}
		findViewById(R.id.txt_queue).setOnClickListener(this);
		findViewById(R.id.txt_hotel).setOnClickListener(this);
		findViewById(R.id.txt_notifications).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent ii = null;
		switch (v.getId()) {
		case R.id.lin_book_tickets:
			// The same booking screen opens for tickets and promotions, told apart by the "type"
			// extra, "b" here and "p" below.
			ii = new Intent(this, BookMainActivity.class).putExtra("type", "b");
			break;
		case R.id.lin_theme_park:
			ii = new Intent(this, ImagicaActivity.class);
			break;
		case R.id.lin_water_park:
			ii = new Intent(this, AquamagicaActivity.class);
			break;
		case R.id.lin_snow_park:
			ii = new Intent(this, AcSnowPark.class);
			break;
		case R.id.lin_promotions:
			ii = new Intent(this, BookMainActivity.class).putExtra("type", "p");
			break;
		case R.id.lin_mcoupon:
			ii = new Intent(this, AcProductList.class);
			break;
		case R.id.txt_queue:
			ii = new Intent(this, ParkSelectionActivity.class);
			break;
		case R.id.txt_hotel:
			ii = new Intent(this, AcNovotelBooking.class);
			break;
		case R.id.txt_notifications:
			ii = new Intent(this, AcNotifications.class);
			break;
		// An unknown id returns before startActivity, so a null intent is never started.
		default:
			return;
		}
		startActivity(ii);
	}
}
