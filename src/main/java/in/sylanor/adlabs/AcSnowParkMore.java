/*
 * Builds the snow park "More" screen: onCreate inflates a tablet or phone layout into the base
 * class's middle content area, then init binds seven tappable rows and their images and loads each
 * image with Glide from a banner string that ContentBannerImpl returns for a fixed key.
 * setListener makes this activity the click handler for every row, and onClick routes each row id
 * to a method that shows the shared progress dialog, starts the matching activity on a new thread
 * and dismisses the dialog back on the UI thread. The setOnAction* overrides forward the base
 * class's action callbacks to its navigation helpers. init must run before setListener and before
 * any click, because it assigns the row fields and the dialog.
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

public class AcSnowParkMore extends BaseActivitySnowPark implements
		InitInterface, View.OnClickListener {

	private View view;
	private LayoutInflater inflater;
	private LinearLayout lin_get_imagica, lin_inside, lin_imagica_care,
			lin_rules, lin_faqs, lin_guest,
			lin_contact;
	private ImageView img_get_imagica, img_inside, img_imagica_care, img_rules,
			img_faqs, img_guest, img_contact;

	private static SharedPreferences mediaPrefs = null;
	
	/**
	 * Stays null until init runs, then one instance is shared by all seven process methods, so
	 * each click reuses the same dialog with a new message.
	 */
	private ProgressDialog dialog = null;
	DisplayImageOptions options;
	ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.inflater = LayoutInflater.from(this);
		// The chosen layout decides which views init finds, so both layouts need every row and
		// image id used below or findViewById returns null and setListener fails.
		boolean isTablet = Util.isTablet(this);
		if (isTablet) {
			this.view = inflater.inflate(R.layout.activity_more_tab,
					getMiddleContent());	
		} else {
			this.view = inflater.inflate(R.layout.activity_more,
					getMiddleContent());	
		}
		// Order matters: setListener dereferences the row fields that init assigns, so calling it
		// first would throw a NullPointerException.
		init();
		setListener();
		// The screen name sent to analytics is the snow park name constant with "More" appended.
		Util.anaylic(this, Constant.Analyticas_Activity,
				 Constant.Analyticas_name_snow_park +"More");

	}

	@Override
	public void init() {
		// Created here, after super.onCreate, so it exists before setListener makes any row
		// clickable.
		dialog = new ProgressDialog(this);
		// The field is static, so every instance writes the same reference.
		mediaPrefs = getSharedPreferences("Adlabs", MODE_PRIVATE);
		settitle("More");
		lin_get_imagica = (LinearLayout) findViewById(R.id.lin_get_imagica);
		lin_inside = (LinearLayout) findViewById(R.id.lin_inside);
		lin_imagica_care = (LinearLayout) findViewById(R.id.lin_imagica_care);
		lin_rules = (LinearLayout) findViewById(R.id.lin_rules);
		
		lin_faqs = (LinearLayout) findViewById(R.id.lin_faqs);
		lin_guest = (LinearLayout) findViewById(R.id.lin_guest);
		lin_contact = (LinearLayout) findViewById(R.id.lin_contact);

		img_get_imagica = (ImageView) findViewById(R.id.img_get_imagica);
		img_inside = (ImageView) findViewById(R.id.img_inside);
		img_imagica_care = (ImageView) findViewById(R.id.img_imagica_care);
		img_rules = (ImageView) findViewById(R.id.img_rules);
		img_faqs = (ImageView) findViewById(R.id.img_faqs);
		img_guest = (ImageView) findViewById(R.id.img_guest);
		img_contact = (ImageView) findViewById(R.id.img_contact);

		// Each getBanner call uses the same Constant.Imagica category with a per-row key, and the
		// returned string becomes the Glide load source for that row's image.
		ContentBannerImpl bannerimpl = new ContentBannerImpl(AcSnowParkMore.this);
		
		SetImageMore(bannerimpl.getBanner(Constant.Imagica,
				Constant.imagica_about_how_to_get_imagica), img_get_imagica);
		SetImageMore(bannerimpl.getBanner(Constant.Imagica,
				Constant.imagica_about_inside_imagica_map), img_inside);
		SetImageMore(bannerimpl.getBanner(Constant.Imagica,
				Constant.imagica_about_imagica_cares), img_imagica_care);
		SetImageMore(bannerimpl.getBanner(Constant.Imagica,
				Constant.imagica_about_rules_regulations), img_rules);
		SetImageMore(bannerimpl.getBanner(Constant.Imagica,
				Constant.imagica_about_faqs), img_faqs);
		SetImageMore(bannerimpl.getBanner(Constant.Imagica,
				Constant.imagica_about_guest_services), img_guest);
		SetImageMore(bannerimpl.getBanner(Constant.Imagica,
				Constant.imagica_about_contact_us), img_contact);

	}

	@Override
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
		// Matches the clicked view's id against the seven row ids, and any other id falls through
		// to default and is ignored.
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
		
		default:
			break;
		}

	}

	/**
	 * The dialog is shown on the UI thread before the worker starts, and dismiss is posted back
	 * through runOnUiThread because dialog methods must run on the UI thread. Since startActivity
	 * returns without waiting for the new screen, the dismiss is queued right after the launch
	 * request.
	 */
	private void processforcontact() {
		dialog.setMessage(Constant.PLEASE_WAIT);
		dialog.show();
		new Thread(new Runnable() {
			public void run() {
				Intent contact = new Intent(AcSnowParkMore.this,
						ContactUsActivity.class);
				startActivity(contact);
				runOnUiThread(new Runnable() {
					public void run() {
						dialog.dismiss();
					}
				});
			}
		}).start();
	}

	/**
	 * Same show, launch on a worker thread, dismiss on the UI thread sequence as
	 * processforcontact, with RulesActivity as the target.
	 */
	private void processforrules() {
		dialog.setMessage(Constant.PLEASE_WAIT);
		dialog.show();
		new Thread(new Runnable() {
			public void run() {
				Intent rules = new Intent(AcSnowParkMore.this,
						RulesActivity.class);
				startActivity(rules);
				runOnUiThread(new Runnable() {
					public void run() {
						dialog.dismiss();
					}
				});
			}
		}).start();
	}

	/**
	 * Same sequence as processforcontact, launching GetImagicaActivity.
	 */
	private void processforimagica() {
		dialog.setMessage(Constant.PLEASE_WAIT);
		dialog.show();
		new Thread(new Runnable() {
			public void run() {
				Intent imagica = new Intent(AcSnowParkMore.this,
						GetImagicaActivity.class);
				startActivity(imagica);
				runOnUiThread(new Runnable() {
					public void run() {
						dialog.dismiss();
					}
				});
			}
		}).start();
	}

	
	/**
	 * Same sequence as processforcontact, launching ImagicaCareActivity.
	 */
	private void processforcares() {
		dialog.setMessage(Constant.PLEASE_WAIT);
		dialog.show();
		new Thread(new Runnable() {
			public void run() {
				Intent cares = new Intent(AcSnowParkMore.this,
						ImagicaCareActivity.class);
				startActivity(cares);
				runOnUiThread(new Runnable() {
					public void run() {
						dialog.dismiss();
					}
				});
			}
		}).start();
	}

	/**
	 * Same sequence as processforcontact, launching InsideActivity.
	 */
	private void processforinside() {
		dialog.setMessage(Constant.PLEASE_WAIT);
		dialog.show();
		new Thread(new Runnable() {
			public void run() {
				Intent inside = new Intent(AcSnowParkMore.this,
						InsideActivity.class);
				startActivity(inside);
				runOnUiThread(new Runnable() {
					public void run() {
						dialog.dismiss();
					}
				});
			}
		}).start();
	}

	/**
	 * Same sequence as processforcontact, launching GuestActivity.
	 */
	private void processforguest() {
		dialog.setMessage(Constant.PLEASE_WAIT);
		dialog.show();
		new Thread(new Runnable() {
			public void run() {
				Intent guest = new Intent(AcSnowParkMore.this,
						GuestActivity.class);
				startActivity(guest);
				runOnUiThread(new Runnable() {
					public void run() {
						dialog.dismiss();
					}
				});
			}
		}).start();
	}

	/**
	 * Same sequence as processforcontact, launching FAQActivity.
	 */
	private void processforfaq() {
		dialog.setMessage(Constant.PLEASE_WAIT);
		dialog.show();
		new Thread(new Runnable() {
			public void run() {
				Intent faq = new Intent(AcSnowParkMore.this,
						FAQActivity.class);
				startActivity(faq);
				runOnUiThread(new Runnable() {
					public void run() {
						dialog.dismiss();
					}
				});
			}
		}).start();
	}
	
	private void SetImageMore(String banner, ImageView img_banner) {
		// Glide ties the request to this activity's lifecycle. thumbnail(0.3f) first loads a
		// preview at 0.3 of the target size, for example 300 by 150 pixels for a 1000 by 500 view,
		// and shows it until the full image replaces it.
		Glide.with(AcSnowParkMore.this).load(banner).thumbnail(0.3f).into(img_banner);
	}

	/**
	 * Each override below forwards the base class's action callback to the matching base-class set
	 * method.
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
	 * Left empty, so the More action does nothing while this screen is already showing.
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
