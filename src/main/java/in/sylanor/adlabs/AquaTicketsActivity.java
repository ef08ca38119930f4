/*
 * Shows three image rows, for booking, tariff and promotions, inside the middle content area
 * provided by BaseActivity_Aqua. onCreate inflates a tablet or phone layout into getMiddleContent.
 * init then finds the rows and loads each row image with Glide from a banner URL looked up through
 * ContentBannerImpl. Clicks on the booking and promotion rows open their screens. The setOnAction
 * overrides route the base class's navigation hooks to the matching base methods.
 */
package in.sylanor.adlabs;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.adlabs.themepark.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import in.sylanor.data.impl.ContentBannerImpl;
import in.sylanor.util.Constant;
import in.sylanor.util.Util;

public class AquaTicketsActivity extends BaseActivity_Aqua implements
		InitInterface, View.OnClickListener {

	private LayoutInflater inflater;
	private ProgressDialog dialog = null;
	private static SharedPreferences mediaPrefs = null;
	private View view;
	private LinearLayout lin_book_tickets, lin_promotion, lin_tariff;
	private ImageView img_book_tickets, img_tariff, img_promotion;
	DisplayImageOptions options;

	ImageLoader imageLoader = ImageLoader.getInstance();

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		inflater = LayoutInflater.from(this);
		// Both the tablet and the phone layout are inflated into the same container, and each must
		// define every view id that init looks up.
		boolean b = Util.isTablet(this);
		if (b) {
			view = inflater.inflate(R.layout.activity_aqua_tickets_tab,
					getMiddleContent());
		} else {
			view = inflater.inflate(R.layout.activity_aqua_tickets,
					getMiddleContent());
		}
		init();
		setListener();
		Util.anaylic(
				this,
				Constant.Analyticas_Activity,
				Constant.Analyticas_name_aquamagica + "Tickets and Promotions");
	}

	/**
	 * Called by onCreate method to initialize the fields
	 */
	@Override
	public void init() {

		dialog = new ProgressDialog(this);
		mediaPrefs = getSharedPreferences("Adlabs",
				Context.MODE_PRIVATE);
		lin_book_tickets = (LinearLayout) findViewById(R.id.lin_book_tickets);
		lin_tariff = (LinearLayout) findViewById(R.id.lin_tariff);
		lin_promotion = (LinearLayout) findViewById(R.id.lin_promotion);
		img_book_tickets = (ImageView) findViewById(R.id.img_book_tickets);
		img_tariff = (ImageView) findViewById(R.id.img_tariff);
		img_promotion = (ImageView) findViewById(R.id.img_promotion);
		// settitle is inherited from BaseActivity_Aqua and sets this screen's title text.
		settitle("Tickets and Promotions");

		/*****************Banner*****/

		ContentBannerImpl bannerimpl = new ContentBannerImpl(this);
		// Each banner URL is looked up with the Aquamagica key plus a section key, and each row
		// has its own fallback drawable.
		SetImageMore(
				bannerimpl.getBanner(Constant.Aquamagica,
						Constant.aqua_user_tickets_book_tickets_aquamagica),
				img_book_tickets, R.drawable.aquaagica_book_main);
		SetImageMore(
				bannerimpl.getBanner(Constant.Aquamagica,
						Constant.aqua_user_tickets_tariff_aquamagica),
				img_tariff, R.drawable.loading_aqua);
		SetImageMore(
				bannerimpl.getBanner(Constant.Aquamagica,
						Constant.aqua_user_tickets_promotions_aquamagica),
				img_promotion, R.drawable.waterparkpromotions);
	}

	/**
	 * Called by onCreate method to set all setOnClickListener
	 */
	@Override
	public void setListener() {
		lin_book_tickets.setOnClickListener(this);
		lin_tariff.setOnClickListener(this);
		lin_promotion.setOnClickListener(this);
	}

	/**
	 * This method is use to perform click operation on any view gives in this
	 * screen
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.lin_book_tickets:
			processforbook();
			break;

		case R.id.lin_promotion:
			processforpromo();
			break;

		}

	}

	/**
	 * Opens the date selection screen for Aqua Magica bookings; this activity stays on the back
	 * stack.
	 */
	private void processforbook() {
		Intent ii = new Intent(this, AquaBookTicket_DateActivity.class);
		startActivity(ii);
	}

	private void processforpromo() {

		Intent ii = new Intent(this, AquaPromotionsActivity.class);
		startActivity(ii);

	}

	/**
	 * Glide first shows a thumbnail at 0.3 of full size and uses placeholder_image both while
	 * loading and when the load fails. DiskCacheStrategy.ALL keeps both the source image and the
	 * resized image on disk.
	 */
	private void SetImageMore(String banner, ImageView img_banner,
			int placeholder_image) {
		Glide.with(this).load(banner).thumbnail(0.3f)
				.placeholder(placeholder_image).error(placeholder_image)
				.diskCacheStrategy(DiskCacheStrategy.ALL).into(img_banner);
	}

	/**
	 * Each override forwards one of the base class's action hooks to the matching set method of
	 * BaseActivity_Aqua.
	 */
	@Override
	protected void setOnActionFav() {
		setFav();
	}

	/**
	 * The book action is left empty on this screen, so choosing it does nothing here.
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
