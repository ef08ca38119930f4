/*
 * Shows a promotions screen inside the base activity's middle area. It holds a list of promotion
 * content built with PromotionAdapter and two banner images loaded through Glide. init() first
 * checks the launch intent for the "noti_msg" extra, the key that the push notification intent
 * sets, and passes any message to Constant.showNotification. It then looks up the views, fills the
 * list and loads the banners. Nothing is registered for clicks, and the Offer bottom-bar action is
 * left empty.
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

import in.sylanor.adapter.PromotionAdapter;
import in.sylanor.data.ContentHolderData;
import in.sylanor.data.impl.ContentBannerImpl;
import in.sylanor.data.impl.ContentHolderImpl;
import in.sylanor.util.Constant;
import in.sylanor.util.Util;

import java.util.List;

public class PromotionsActivity extends BaseActivity implements InitInterface, View.OnClickListener {

	private LayoutInflater inflater; 

	/**
	 * Static, so it is shared by every instance and reassigned each time init() runs.
	 */
	private static SharedPreferences mediaPrefs = null;

	private ProgressDialog dialog = null;
	private View view;
	private ListView list;
	public List<ContentHolderData> contentData;
	PromotionAdapter adapterRide;
	private ImageView img_pro_1,img_pro_2;

	DisplayImageOptions options;

	ImageLoader imageLoader = ImageLoader.getInstance();


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		inflater = LayoutInflater.from(this);
		view = inflater.inflate(R.layout.activity_promotions, getMiddleContent());

		init();
	   	setListener();

		Util.anaylic(PromotionsActivity.this,Constant.Analyticas_Activity,Constant.Analyticas_name_imagica+"Promotions");

	}

	@Override
	public void init() {

		// Extras are null when the screen is opened without them, and the message is shown only
		// when the "noti_msg" string is present.
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {

			String datas = bundle.getString("noti_msg");
			if (datas != null) {
				Constant.showNotification(this, datas);
			}
		}


		dialog = new ProgressDialog(this);
		mediaPrefs = getSharedPreferences("Adlabs", MODE_PRIVATE);
		img_pro_1 = (ImageView) findViewById(R.id.img_pro_1);
		img_pro_2 = (ImageView) findViewById(R.id.img_pro_2);

		settitle("Promotions");

		list = (ListView) findViewById(R.id.list);
		ContentHolderImpl allimpl=new ContentHolderImpl(PromotionsActivity.this);
		// Promotion rows are fetched by the promotion_imagica key, and the returned list is handed
		// directly to the adapter that backs the ListView.
		contentData=allimpl.getAll(Constant.promotion_imagica);
		adapterRide=new PromotionAdapter(PromotionsActivity.this, contentData);
		list.setAdapter(adapterRide);

		ContentBannerImpl bannerimpl=new ContentBannerImpl(PromotionsActivity.this);
		// The two banners use the Imagica section with separate keys, one for each image view.
		SetImageMore(bannerimpl.getBanner(Constant.Imagica, Constant.imagica_promotions_1),img_pro_1);
		SetImageMore(bannerimpl.getBanner(Constant.Imagica, Constant.imagica_promotions_2),img_pro_2);


	}

	/**
	 * Left empty. This activity is never registered as a click listener, and the switch in onClick
	 * has no cases.
	 */
	@Override
	public void setListener() {


	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {


		}

	}
	private void SetImageMore(String banner, ImageView img_banner) {

		// Same Glide loading as the aqua menu, showing a thumbnail at 0.3 of the target size
		// before the full banner.
		Glide.with(PromotionsActivity.this).load(banner).thumbnail(0.3f).into(img_banner);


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

	/**
	 * Left empty, so the Offer action does nothing while this screen is showing.
	 */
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
