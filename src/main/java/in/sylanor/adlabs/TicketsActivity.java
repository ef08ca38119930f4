/*
 * A tickets and promotions hub built on BaseActivity. It inflates a tablet or phone layout into
 * the base middle area, loads three banner images whose URLs come from ContentBannerImpl, and
 * sends taps on the booking and promotion tiles to their screens. The BaseActivity action hooks
 * forward to matching helpers, except the book action, which does nothing here.
 */
package in.sylanor.adlabs;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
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

public class TicketsActivity extends BaseActivity implements InitInterface,
		View.OnClickListener {
	private View view;
	private ProgressDialog dialog = null;
	private static SharedPreferences mediaPrefs = null;
	private LinearLayout lin_book_tickets;
	private LinearLayout lin_tariff;
	private LinearLayout lin_promotion;

	private ImageView img_book_tickets;
	private ImageView img_tariff;
	private ImageView img_promotion;

	DisplayImageOptions options;
	ImageLoader imageLoader = ImageLoader.getInstance();

	private LayoutInflater inflater;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflating with getMiddleContent() as the root attaches the layout to that container.
		// init must run after this step, or its findViewById calls would find none of the tiles.
		inflater = LayoutInflater.from(TicketsActivity.this);
		boolean b = Util.isTablet(TicketsActivity.this);
		if (b) {
			view = inflater.inflate(R.layout.activity_tickets_tab,
					getMiddleContent());
		} else {
			view = inflater.inflate(R.layout.activity_tickets,
					getMiddleContent());
		}
		init();
		setListener();

		// Logs this screen to analytics under a name made from a shared prefix plus "Tickets and
		// Promotions".
		Util.anaylic(TicketsActivity.this, Constant.Analyticas_Activity,
				Constant.Analyticas_name_imagica + "Tickets and Promotions");
	}

	@Override
	public void init() {

		dialog = new ProgressDialog(TicketsActivity.this);
		mediaPrefs = getSharedPreferences("Adlabs", MODE_PRIVATE);

		lin_book_tickets = (LinearLayout) findViewById(R.id.lin_book_tickets);
		lin_tariff = (LinearLayout) findViewById(R.id.lin_tariff);
		lin_promotion = (LinearLayout) findViewById(R.id.lin_promotion);
		img_book_tickets = (ImageView) findViewById(R.id.img_book_tickets);
		img_tariff = (ImageView) findViewById(R.id.img_tariff);
		img_promotion = (ImageView) findViewById(R.id.img_promotion);

		settitle("Tickets and Promotions");
		ContentBannerImpl bannerimpl = new ContentBannerImpl(TicketsActivity.this);
		// Each banner URL is looked up by a content key. The drawable passed with it is shown
		// while loading, when the URL is empty, and when loading fails.
		SetImageMore(
                bannerimpl.getBanner(Constant.Imagica, Constant.imagica_user_tickets_book_tickets),
				img_book_tickets, R.drawable.bookticketsforthemepark);
		SetImageMore(bannerimpl.getBanner(Constant.Imagica, Constant.imagica_user_tickets_tariff), img_tariff,
				R.drawable.loading_1);
		SetImageMore(
                bannerimpl.getBanner(Constant.Imagica, Constant.imagica_user_tickets_promotions),
				img_promotion, R.drawable.themeparkpromotions);
	}

	@Override
	public void setListener() {
		lin_book_tickets.setOnClickListener(this);
		lin_tariff.setOnClickListener(this);
		lin_promotion.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		// Taps on lin_tariff also reach here, but no case matches them, so they fall to default
		// and do nothing.
		switch (v.getId()) {
		case R.id.lin_book_tickets:
			processforbook();
			break;
		case R.id.lin_promotion:
			processforpromo();
			break;
		default:
			break;
		}

	}

	private void processforbook() {

		Intent ii = new Intent(TicketsActivity.this,
				BookTicket_DateActivity.class);
		startActivity(ii);
	}

	private void processforpromo() {
		Intent ii = new Intent(TicketsActivity.this, PromotionsActivity.class);
		startActivity(ii);
	}

	private void SetImageMore(String banner, ImageView img_banner, int loading) {
		// The image loader is a shared singleton. It takes a configuration only the first time it
		// is initialised, and later calls leave the existing one in place.
		imageLoader.init(ImageLoaderConfiguration
				.createDefault(TicketsActivity.this));

		// The options are rebuilt on each call so each banner gets its own placeholder. RGB_565
		// uses 2 bytes per pixel instead of 4, so a 1000 by 500 banner takes 1,000,000 bytes
		// rather than 2,000,000.
		options = new DisplayImageOptions.Builder().showImageOnLoading(loading)
				.showImageForEmptyUri(loading).showImageOnFail(loading).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		// The loading and progress listeners have empty bodies, so what the user sees comes only
		// from the options: the placeholder or the loaded image.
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

	@Override
    protected void setOnActionFav() {
        setFav();
    }

    /**
     * The book action is deliberately left empty on this screen.
     */
    @Override
    protected void setOnActionBook() {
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
