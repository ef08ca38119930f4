/*
 * Builds an information menu inside the base activity's middle area, picking a tablet or phone
 * layout, then sets up nine rows that each show a banner image and open a detail screen when
 * tapped. onCreate inflates the layout first, then init() looks up the views and loads the
 * banners, then setListener() attaches click handling to the rows that init() found. A row click
 * runs one of the process methods, which shows the shared progress dialog, starts the target
 * activity from a new thread and dismisses the dialog back on the UI thread. The setOnAction
 * overrides pass bottom-bar actions to the base class helpers, and the More action is left empty.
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import in.sylanor.data.impl.ContentBannerImpl;
import in.sylanor.util.Constant;
import in.sylanor.util.Util;

public class MoreAquaActivity extends BaseActivity_Aqua implements InitInterface, View.OnClickListener {

	/**
	 * Set in onCreate and used only there, to inflate the chosen layout into getMiddleContent().
	 */
	private LayoutInflater inflater; 

	/**
	 * Static, so it is shared by every instance and reassigned on each init().
	 */
	private static SharedPreferences mediaPrefs = null;

	/**
	 * A single dialog is created in init() and shared by every process method, so each show and
	 * dismiss pair acts on this one instance.
	 */
	private ProgressDialog dialog = null;
	private View view;
	/**
	 * Row containers found in init(). A click on any of them arrives in onClick, which routes it
	 * by view id.
	 */
	private LinearLayout lin_get_imagica,lin_do,lin_clothing,lin_guest,lin_safty,lin_policy,lin_contact,lin_faq,lin_height;
	/**
	 * Each image view shows the banner for the row with the same suffix.
	 */
	private ImageView img_get_imagica,img_do,img_clothing,img_guest,img_safty,img_policy,img_contact,img_faq,img_height;


	DisplayImageOptions options;
	ImageLoader imageLoader = ImageLoader.getInstance();


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		inflater = LayoutInflater.from(this);

		// check for tablet
		boolean isTablet = Util.isTablet(this);

		// Both layouts inflate into the same parent, so each must define every view id that init()
		// looks up; a missing id leaves a null field that setListener() then dereferences.
		if(isTablet){
			view = inflater.inflate(R.layout.activity_more_aqua_tab, getMiddleContent());
		}else {
			view = inflater.inflate(R.layout.activity_more_aqua, getMiddleContent());
		}
		// init() must run before setListener(), because the rows are still null until init()
		// assigns them.
		init();
		setListener();

		// The analytics name is the aqua prefix constant with "More" appended.
		Util.anaylic(MoreAquaActivity.this,Constant.Analyticas_Activity,Constant.Analyticas_name_aquamagica+"More");

	}

	@Override
	public void init() {

		dialog = new ProgressDialog(this);
		// Reassigns the static field on every init(), so all instances end up holding the most
		// recent handle.
		mediaPrefs = getSharedPreferences("Adlabs", MODE_PRIVATE);
		settitle("More");


		// findViewById searches the whole activity content, which already includes the layout
		// inflated into the middle area in onCreate.
		lin_get_imagica = (LinearLayout) findViewById(R.id.lin_get_imagica);
		lin_do = (LinearLayout) findViewById(R.id.lin_do);
		lin_clothing = (LinearLayout) findViewById(R.id.lin_clothing);
		lin_guest = (LinearLayout) findViewById(R.id.lin_guest);
		lin_safty = (LinearLayout) findViewById(R.id.lin_safty);
		lin_policy = (LinearLayout) findViewById(R.id.lin_policy);
		lin_contact = (LinearLayout) findViewById(R.id.lin_contact);
		lin_faq = (LinearLayout) findViewById(R.id.lin_faq);
		lin_height = (LinearLayout) findViewById(R.id.lin_height);

		img_get_imagica = (ImageView) findViewById(R.id.img_get_imagica);
		img_do = (ImageView) findViewById(R.id.img_do);
		img_clothing = (ImageView) findViewById(R.id.img_clothing);
		img_guest = (ImageView) findViewById(R.id.img_guest);
		img_safty = (ImageView) findViewById(R.id.img_safty);
		img_policy = (ImageView) findViewById(R.id.img_policy);
		img_contact = (ImageView) findViewById(R.id.img_contact);
		img_faq = (ImageView) findViewById(R.id.img_faq);
		img_height = (ImageView) findViewById(R.id.img_height);


		// Each banner value is looked up by the Aquamagica section and a per-row key, then passed
		// unchanged to SetImageMore.
		ContentBannerImpl bannerimpl=new ContentBannerImpl(MoreAquaActivity.this);
		SetImageMore(bannerimpl.getBanner(Constant.Aquamagica, Constant.aqua_about_how_to_get_aquamagica),img_get_imagica);
		SetImageMore(bannerimpl.getBanner(Constant.Aquamagica, Constant.aqua_about_dos_donts),img_do);
		SetImageMore(bannerimpl.getBanner(Constant.Aquamagica, Constant.aqua_about_clothing_and_footwear),img_clothing);
		SetImageMore(bannerimpl.getBanner(Constant.Aquamagica, Constant.aqua_about_guest_services_aquamagica),img_guest);
		SetImageMore(bannerimpl.getBanner(Constant.Aquamagica, Constant.aqua_about_safety_warning),img_safty);
		SetImageMore(bannerimpl.getBanner(Constant.Aquamagica, Constant.aqua_about_policy),img_policy);
		SetImageMore(bannerimpl.getBanner(Constant.Aquamagica, Constant.aqua_about_contact_us_aquamagica),img_contact);
		SetImageMore(bannerimpl.getBanner(Constant.Aquamagica, Constant.aqua_about_faq_aquamagica),img_faq);
		SetImageMore(bannerimpl.getBanner(Constant.Aquamagica, Constant.aqua_about_height_aquamagica),img_height);

	}

	@Override
	public void setListener() {



		lin_get_imagica.setOnClickListener(this);
		lin_do.setOnClickListener(this);
		lin_clothing.setOnClickListener(this);
		lin_guest.setOnClickListener(this);
		lin_safty.setOnClickListener(this);
		lin_policy.setOnClickListener(this);
		lin_contact.setOnClickListener(this);
		lin_faq.setOnClickListener(this);
		lin_height.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Each case calls one process method. A view id with no case falls through without doing
		// anything.
		switch (v.getId()) {

		case R.id.lin_get_imagica :
			processforimagica();
			break;

		case R.id.lin_do :
			processfordo();
			break;

		case R.id.lin_clothing :
			processforclothing();
			break;

		case R.id.lin_guest :
			processforguest();
			break;

		case R.id.lin_safty :
			processforsafty();
			break;

		case R.id.lin_policy :
			processforpolicy();
			break;

		case R.id.lin_contact :
			processforcontact();
			break;

		case R.id.lin_faq :
			processforfaq();
			break;
		}

	}

	/**
	 * Glide loads the banner asynchronously into the view and first shows a thumbnail request at
	 * 0.3 of the target size, so a low-resolution image appears before the full one.
	 */
	private void SetImageMore(String banner, ImageView img_banner) {

		Glide.with(this).load(banner).thumbnail(0.3f).into(img_banner);


	}
	/**
	 * The dialog is shown on the UI thread before the worker starts. The worker starts the contact
	 * screen, then posts the dismiss back through runOnUiThread, because the dialog may only be
	 * changed on the UI thread. The other process methods repeat this sequence with a different
	 * target activity.
	 */
	private void processforcontact() {
		dialog.setMessage(Constant.PLEASE_WAIT);
		dialog.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				Intent ii=new Intent(MoreAquaActivity.this, ContactUsAquaActivity.class);
				startActivity(ii);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dialog.dismiss();
					}
				});
			}
		}).start();
	}

	/**
	 * Same show, start and dismiss sequence as processforcontact, opening AquaPolicyActivity.
	 */
	private void processforpolicy() {
		dialog.setMessage(Constant.PLEASE_WAIT);
		dialog.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				Intent ii=new Intent(MoreAquaActivity.this, AquaPolicyActivity.class);
				startActivity(ii);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dialog.dismiss();
					}
				});
			}
		}).start();
	}

	/**
	 * Opens AquaGetImagicaActivity using the same dialog and worker-thread sequence.
	 */
	private void processforimagica() {
		dialog.setMessage(Constant.PLEASE_WAIT);
		dialog.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				Intent ii=new Intent(MoreAquaActivity.this, AquaGetImagicaActivity.class);
				startActivity(ii);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dialog.dismiss();
					}
				});
			}
		}).start();
	}
	/**
	 * Opens DoDontActivity using the same dialog and worker-thread sequence.
	 */
	private void processfordo() {
		dialog.setMessage(Constant.PLEASE_WAIT);
		dialog.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				Intent ii=new Intent(MoreAquaActivity.this, DoDontActivity.class);
				startActivity(ii);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dialog.dismiss();
					}
				});
			}
		}).start();
	}
	private void processforclothing() {
		dialog.setMessage(Constant.PLEASE_WAIT);
		dialog.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				Intent ii=new Intent(MoreAquaActivity.this, AquaClothingActivity.class);
				startActivity(ii);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dialog.dismiss();
					}
				});
			}
		}).start();
	}

	private void processforguest() {
		dialog.setMessage(Constant.PLEASE_WAIT);
		dialog.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				Intent ii=new Intent(MoreAquaActivity.this, AquaGuestActivity.class);
				startActivity(ii);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dialog.dismiss();
					}
				});
			}
		}).start();
	}

	private void processforfaq() {
		dialog.setMessage(Constant.PLEASE_WAIT);
		dialog.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				Intent ii=new Intent(MoreAquaActivity.this, AquaFAQActivity.class);
				startActivity(ii);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dialog.dismiss();
					}
				});
			}
		}).start();
	}

	/**
	 * Opens AquaSafetyActivity using the same dialog and worker-thread sequence.
	 */
	private void processforsafty() {
		dialog.setMessage(Constant.PLEASE_WAIT);
		dialog.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				Intent ii=new Intent(MoreAquaActivity.this, AquaSafetyActivity.class);
				startActivity(ii);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dialog.dismiss();
					}
				});
			}
		}).start();
	}


	/**
	 * This override and the ones below each call the base class helper of the matching name.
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
	 * Left empty, so the More action does nothing while this screen is showing.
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
