/*
 * Hub screen that lists park information entries, each a tile with a banner image from local
 * content storage and a click that opens the matching detail screen. onCreate inflates a tablet or
 * phone layout into the middle area that BaseActivity provides, then init finds the views and
 * loads seven banners before setListener attaches clicks to the seven tiles. Each click shows the
 * shared progress dialog, starts the target activity from a new thread and dismisses the dialog
 * back on the UI thread. The other overrides route BaseActivity's action bar to its navigation
 * helpers, and the More action does nothing.
 */
package in.sylanor.adlabs;

import android.app.ProgressDialog;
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

public class MoreActivity extends BaseActivity implements InitInterface, View.OnClickListener  {
	/**
	 * One dialog, created in init, is reused by all seven navigation methods.
	 */
	private ProgressDialog dialog = null;
	/**
	 * Static, so one preferences handle is shared by every instance and is reassigned on each
	 * init.
	 */
	private static SharedPreferences mediaPrefs=null;

	private View view;
	private LayoutInflater inflater;
	private LinearLayout lin_contact,lin_faqs,lin_guest,lin_imagica_care,lin_get_imagica,lin_rules,lin_inside;
	private ImageView img_contact,img_faqs,img_guest,img_imagica_care,img_get_imagica,img_rules,img_inside;

	DisplayImageOptions options;

	ImageLoader imageLoader = ImageLoader.getInstance();
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		inflater = LayoutInflater.from(this);

		// The tablet check picks the layout; both layouts need the same view ids, because init
		// looks them up either way.
		boolean isTablet = Util.isTablet(this);
		if (isTablet) {
			// Passing getMiddleContent as the parent attaches the inflated layout to
			// BaseActivity's content area, so findViewById in init can reach these views.
			view=inflater.inflate(R.layout.activity_more_tab, getMiddleContent());
		}
		else
		{
			view=inflater.inflate(R.layout.activity_more, getMiddleContent());
		}
		init();
		setListener();
		Util.anaylic(this,Constant.Analyticas_Activity, Constant.Analyticas_name_imagica +"More");

	}

	public void init() {
		dialog=new ProgressDialog(this);

		mediaPrefs=getSharedPreferences("Adlabs",MODE_PRIVATE);

		settitle("More");

		lin_get_imagica=(LinearLayout)findViewById(R.id.lin_get_imagica);
		lin_inside=(LinearLayout)findViewById(R.id.lin_inside);
		lin_imagica_care=(LinearLayout)findViewById(R.id.lin_imagica_care);
		lin_rules=(LinearLayout)findViewById(R.id.lin_rules);
		lin_faqs=(LinearLayout)findViewById(R.id.lin_faqs);
		lin_guest=(LinearLayout)findViewById(R.id.lin_guest);
		lin_contact=(LinearLayout)findViewById(R.id.lin_contact);

		img_get_imagica=(ImageView)findViewById(R.id.img_get_imagica);
		img_inside=(ImageView)findViewById(R.id.img_inside);
		img_imagica_care=(ImageView)findViewById(R.id.img_imagica_care);
		img_rules=(ImageView)findViewById(R.id.img_rules);
		img_faqs=(ImageView)findViewById(R.id.img_faqs);
		img_guest=(ImageView)findViewById(R.id.img_guest);
		img_contact=(ImageView)findViewById(R.id.img_contact);



		// Each tile's image URL is found by the section key Constant.Imagica together with an
		// entry key, then passed to SetImageMore.
		ContentBannerImpl bannerimpl=new ContentBannerImpl(MoreActivity.this);
		SetImageMore(bannerimpl.getBanner(Constant.Imagica, Constant.imagica_about_how_to_get_imagica), img_get_imagica);
		SetImageMore(bannerimpl.getBanner(Constant.Imagica, Constant.imagica_about_inside_imagica_map), img_inside);
		SetImageMore(bannerimpl.getBanner(Constant.Imagica, Constant.imagica_about_imagica_cares), img_imagica_care);
		SetImageMore(bannerimpl.getBanner(Constant.Imagica, Constant.imagica_about_rules_regulations), img_rules);
		SetImageMore(bannerimpl.getBanner(Constant.Imagica, Constant.imagica_about_faqs), img_faqs);
		SetImageMore(bannerimpl.getBanner(Constant.Imagica, Constant.imagica_about_guest_services), img_guest);
		SetImageMore(bannerimpl.getBanner(Constant.Imagica, Constant.imagica_about_contact_us), img_contact);


	}

	public void setListener() {
		lin_get_imagica.setOnClickListener(this);
		lin_inside.setOnClickListener(this);
		lin_imagica_care.setOnClickListener(this);
		lin_rules.setOnClickListener(this);
		lin_faqs.setOnClickListener(this);
		lin_guest.setOnClickListener(this);
		lin_contact.setOnClickListener(this);

	}


	@Override
	public void onClick(View v) {


		// Only the LinearLayout tiles registered in setListener reach this switch; the ImageViews
		// inside them have no listener of their own.
		switch (v.getId()) {
		case R.id.lin_contact:
			processforcontact();
			break;
		case R.id.lin_faqs:
			processforfaq();
			break;
		case R.id.lin_get_imagica:
			processforimagica();
			break;
		case R.id.lin_guest:
			processforguest();
			break;
		case R.id.lin_imagica_care:
			processforcares();
			break;
		case R.id.lin_inside:
			processforinside();
			break;
		case R.id.lin_rules:
			processforrules();
			break;
		}
	}

	/**
	 * The pattern shared by all seven process methods: show the one dialog, build and start the
	 * intent on a background thread, then post the dismiss to the UI thread, because dialogs may
	 * only be changed there.
	 */
	private void processforcontact(){
		dialog.setMessage(Constant.PLEASE_WAIT);
		dialog.show();

		new Thread(new Runnable() {
			public void run() {
				Intent ii=new Intent(MoreActivity.this,ContactUsActivity.class);
				startActivity(ii);

				runOnUiThread(new Runnable() {
					public void run() {
						dialog.dismiss();
					}
				});

			}
		}).start();
	}

	private void processforrules(){
		dialog.setMessage(Constant.PLEASE_WAIT);
		dialog.show();

		new Thread(new Runnable() {
			public void run() {
				Intent ii=new Intent(MoreActivity.this,RulesActivity.class);
				startActivity(ii);

				runOnUiThread(new Runnable() {
					public void run() {
						dialog.dismiss();
					}
				});

			}
		}).start();
	}

	private void processforimagica(){
		dialog.setMessage(Constant.PLEASE_WAIT);
		dialog.show();
		new Thread(new Runnable() {
			public void run() {
				Intent ii=new Intent(MoreActivity.this,GetImagicaActivity.class);
				startActivity(ii);

				runOnUiThread(new Runnable() {
					public void run() {
						dialog.dismiss();
					}
				});
			}
		}).start();
	}

	private void processforcares(){
		dialog.setMessage(Constant.PLEASE_WAIT);
		dialog.show();
		new Thread(new Runnable() {
			public void run() {
				Intent ii=new Intent(MoreActivity.this,ImagicaCareActivity.class);
				startActivity(ii);

				runOnUiThread(new Runnable() {
					public void run() {
						dialog.dismiss();
					}
				});
			}
		}).start();
	}

	private void processforinside(){
		dialog.setMessage(Constant.PLEASE_WAIT);
		dialog.show();
		new Thread(new Runnable() {
			public void run() {
				Intent ii=new Intent(MoreActivity.this,InsideActivity.class);
				startActivity(ii);

				runOnUiThread(new Runnable() {
					public void run() {
						dialog.dismiss();
					}
				});
			}
		}).start();
	}

	private void processforguest(){
		dialog.setMessage(Constant.PLEASE_WAIT);
		dialog.show();
		new Thread(new Runnable() {
			public void run() {
				Intent ii=new Intent(MoreActivity.this,GuestActivity.class);
				startActivity(ii);

				runOnUiThread(new Runnable() {
					public void run() {
						dialog.dismiss();
					}
				});
			}
		}).start();
	}


	private void processforfaq(){
		dialog.setMessage(Constant.PLEASE_WAIT);
		dialog.show();
		new Thread(new Runnable() {
			public void run() {
				Intent ii=new Intent(MoreActivity.this,FAQActivity.class);
				startActivity(ii);

				runOnUiThread(new Runnable() {
					public void run() {
						dialog.dismiss();
					}
				});
			}
		}).start();
	}
	/**
	 * Glide first shows a 30% thumbnail and keeps both the original and the transformed images in
	 * its disk cache (DiskCacheStrategy.ALL), so tiles can reappear without fetching again.
	 */
	private void SetImageMore(String banner,final  ImageView img_banner){

		Glide.with(MoreActivity.this)
				.load(banner)
				.thumbnail(0.3f)
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.into(img_banner);

	}

	/**
	 * Each action override forwards to the BaseActivity helper with the matching name, so Fav
	 * calls setFav.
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
	/**
	 * Left empty: unlike every other action here, More calls no navigation helper.
	 */
	@Override
	protected void setOnActionMore() {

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
