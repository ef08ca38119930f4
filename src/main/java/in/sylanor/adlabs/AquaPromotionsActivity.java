/*
 * Shows the water-park promotions screen inside the shared base layout. onCreate inflates this
 * screen's layout into the base activity's middle container, and init then fills a list from
 * stored promotion content and loads two banner images whose URLs come from the banner store. If
 * the launching intent carries a notification message, that message is shown first. Bottom-bar
 * actions are forwarded to inherited set* helpers, except Offer, which does nothing here.
 */
package in.sylanor.adlabs;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.adlabs.themepark.R;
import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import in.sylanor.adapter.AquaPromotionAdapter;
import in.sylanor.data.ContentHolderData;
import in.sylanor.data.impl.ContentBannerImpl;
import in.sylanor.data.impl.ContentHolderImpl;
import in.sylanor.util.Constant;
import in.sylanor.util.Util;

import java.util.List;

public class AquaPromotionsActivity extends BaseActivity_Aqua implements InitInterface, View.OnClickListener {

	private View view;
	public List<ContentHolderData> contentData;
	private ListView list;
	private ProgressDialog dialog = null;
	private static SharedPreferences mediaPrefs = null;
	private ImageView img_pro_1, img_pro_2;

	AquaPromotionAdapter adapterRide;
	private LayoutInflater inflater;
	DisplayImageOptions options;
	ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		inflater = LayoutInflater.from(this);
		// Passing getMiddleContent() as the parent attaches the layout to that container, so the
		// findViewById calls in init only find the list and banner views after this inflation;
		// init must not run earlier.
		view = inflater.inflate(R.layout.activity_promotions_aqua,
				getMiddleContent());
		init();
		setListener();
		Util.anaylic(this, Constant.Analyticas_Activity,
				Constant.Analyticas_name_aquamagica + "Promotions");
	}

	public void init() {
		Bundle extras = getIntent().getExtras();
		if (extras != null) {

			// A notification message arrives under "noti_msg"; when either the extras bundle or
			// that key is absent, no notification is shown.
			String datas = extras.getString("noti_msg");

			if (datas != null) {
				Constant.showNotification(this, datas);
			}

		}
		dialog = new ProgressDialog(this);
		// mediaPrefs is static, so all instances of this screen share one field, and each init
		// points it at the private "Adlabs" store again.
		mediaPrefs = getSharedPreferences("Adlabs", MODE_PRIVATE);

		settitle("Promotions");

		list = (ListView) findViewById(R.id.list);
		ContentHolderImpl allimpl = new ContentHolderImpl(this);
		contentData = allimpl.getAll(Constant.promotion_aquamagica);
		adapterRide = new AquaPromotionAdapter(this, contentData);
		list.setAdapter(adapterRide);

		img_pro_1 = (ImageView) findViewById(R.id.img_pro_1);
		img_pro_2 = (ImageView) findViewById(R.id.img_pro_2);
		ContentBannerImpl bannerimpl = new ContentBannerImpl(this);
		// Each banner slot gets its image URL from the banner store by park and slot key, and
		// SetImageMore hands it to Glide.
		SetImageMore(
				bannerimpl.getBanner(Constant.Aquamagica,
						Constant.aqua_promotions_1_aquamagica),
				this.img_pro_1);
		SetImageMore(
				bannerimpl.getBanner(Constant.Aquamagica,
						Constant.aqua_promotions_2_aquamagica),
				this.img_pro_2);

	}

	public void setListener() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both banner cases only break, so a click on either image has no effect.
		case R.id.img_pro_1:
			break;
		case R.id.img_pro_2:
			break;
		default:
			break;
		}

	}

	private void SetImageMore(String banner, ImageView img_banner) {
		// Glide first shows a thumbnail at 30% of full size and swaps in the full image once it
		// loads; the request is tied to this activity's lifecycle.
		Glide.with(this).load(banner).thumbnail(0.3f).into(img_banner);
	}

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
