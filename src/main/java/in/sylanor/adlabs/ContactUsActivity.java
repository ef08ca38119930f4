/*
 * Contact screen built on a plain Activity, choosing a tablet or phone layout with Util.isTablet.
 * init reads the website, phone and email values and their titles from shared preferences. It also
 * loads three icons with Glide from banner URLs held by ContentBannerImpl. Tapping a row places a
 * call, opens an email chooser or opens the website, and the back row finishes the screen. Calls
 * need CALL_PHONE at runtime on API 23 and above: checkPermission may request it, and
 * onRequestPermissionsResult places the call once it is granted.
 */
package in.sylanor.adlabs;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.adlabs.themepark.R;
import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import in.sylanor.data.impl.ContentBannerImpl;
import in.sylanor.util.Constant;
import in.sylanor.util.Util;

public class ContactUsActivity extends Activity implements
		View.OnClickListener, InitInterface {
	private View view;
	private LayoutInflater inflater;
	private TextView txt_header;
	private LinearLayout linear_back;
	private ProgressDialog dialog = null;
	private static SharedPreferences mediaPrefs = null;
	private TextView txt_website, txt_contact, txt_email;
	private LinearLayout lin_website, lin_email, lin_contact;
	private TextView txt_website_title, txt_contact_title, txt_email_title;
	private ImageView img_website, img_email, img_contact;
	/**
	 * This request code links the requestPermissions calls in checkPermission to the matching case
	 * in onRequestPermissionsResult.
	 */
	public static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 123;
	ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both layouts must define every id looked up in init and setListener, or findViewById
		// returns null and the later calls on that view fail.
		boolean isTablet = Util.isTablet(this);
		if (isTablet) {

			setContentView(R.layout.activity_contact_us_tab);

		} else
			setContentView(R.layout.activity_contact_us);
		init();
		setListener();
		Util.anaylic(ContactUsActivity.this, Constant.Analyticas_Activity,
				Constant.Analyticas_name_imagica + "Contact Us");

	}

	@Override
	public void init() {
		getActionBar().hide();
		dialog = new ProgressDialog(this);
		mediaPrefs = getSharedPreferences("Adlabs",
				Context.MODE_PRIVATE);
		txt_header = (TextView) findViewById(R.id.txt_header);
		linear_back = (LinearLayout) findViewById(R.id.linear_back);
		txt_header.setText("Contact Us");
		txt_website = (TextView) findViewById(R.id.txt_website);
		txt_contact = (TextView) findViewById(R.id.txt_contact);
		txt_email = (TextView) findViewById(R.id.txt_email);

		txt_website_title = (TextView) findViewById(R.id.txt_website_title);
		txt_contact_title = (TextView) findViewById(R.id.txt_contact_title);
		txt_email_title = (TextView) findViewById(R.id.txt_email_title);

		// getString falls back to "" when a key has not been stored, so the row shows blank text.
		txt_website.setText(mediaPrefs.getString(Constant.Imagica_website, ""));
		txt_contact.setText(mediaPrefs.getString(Constant.Imagica_contact, ""));
		txt_email.setText(mediaPrefs.getString(Constant.Imagica_email, ""));

		txt_website_title.setText(mediaPrefs.getString(
				Constant.Imagica_website_title, ""));
		txt_contact_title.setText(mediaPrefs.getString(
				Constant.Imagica_contact_title, ""));
		txt_email_title.setText(mediaPrefs.getString(
				Constant.Imagica_email_title, ""));
		lin_website = (LinearLayout) findViewById(R.id.lin_website);
		lin_email = (LinearLayout) findViewById(R.id.lin_email);
		lin_contact = (LinearLayout) findViewById(R.id.lin_contact);

		img_website = (ImageView) findViewById(R.id.img_website);
		img_email = (ImageView) findViewById(R.id.img_email);
		img_contact = (ImageView) findViewById(R.id.img_contact);

		// Each getBanner result is used as the image source for the matching icon.
		ContentBannerImpl bannerimpl = new ContentBannerImpl(
				ContactUsActivity.this);
		SetImageMore(
				bannerimpl.getBanner(Constant.Imagica,
						Constant.imagica_contactus_website), img_website);
		SetImageMore(
				bannerimpl.getBanner(Constant.Imagica,
						Constant.imagica_contactus_email), img_email);
		SetImageMore(
				bannerimpl.getBanner(Constant.Imagica,
						Constant.imagica_contactus_contact_number),
				img_contact);

	}

	@Override
	public void setListener() {
		lin_website.setOnClickListener(this);
		lin_email.setOnClickListener(this);
		lin_contact.setOnClickListener(this);
		linear_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lin_contact:

			// False means a permission request is now pending, so the call is placed later in
			// onRequestPermissionsResult instead of here.
			boolean result = checkPermission();
			if (result) {
				// ACTION_CALL dials at once without the dialer. With no stored number the URI is
				// just "tel:".
				Intent intentc = new Intent(
						Intent.ACTION_CALL,
						Uri.parse("tel:"
								+ mediaPrefs.getString(
										Constant.Imagica_contact, "")));
				startActivity(intentc);
			}
			break;
		case R.id.lin_email:
			// ACTION_SENDTO with a mailto URI limits matching apps to email clients, and
			// createChooser lets the user pick one under the "Send email..." title.
			Intent emailIntent = Intent.createChooser(
					new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto",
							mediaPrefs.getString(Constant.Imagica_email, ""),
							null)), "Send email...");
			startActivity(emailIntent);
			break;
		case R.id.lin_website:
			// Only this launch is wrapped: if no app handles the parsed URI, the exception is
			// printed and nothing opens.
			Intent browserIntent = new Intent(Intent.ACTION_VIEW,
					Uri.parse(mediaPrefs.getString(Constant.Imagica_website, "")));
			try {
				startActivity(browserIntent);
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
			break;
		case R.id.linear_back:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			@NonNull String[] permissions, @NonNull int[] grantResults) {
		switch (requestCode) {

		case MY_PERMISSIONS_REQUEST_CALL_PHONE:
			try {
				// grantResults can be empty when the request is interrupted, and then nothing
				// happens.
				if (grantResults.length > 0) {
					if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {

						Intent intentc = new Intent(
								Intent.ACTION_CALL,
								Uri.parse("tel:"
										+ mediaPrefs.getString(
												Constant.Imagica_contact, "")));
						startActivity(intentc);

					} else {
						// A denied permission shows an explanatory dialog instead of dialing.
						Constant.generateSimpleDialogBox(
								"Please allow permission to make a call from the app",
								this);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		default:
			// Request codes other than 123 go to the framework's default handling.
			super.onRequestPermissionsResult(requestCode, permissions,
					grantResults);
		}
	}

	/**
	 * Returns true only when the call can proceed now: below API 23 the permission comes from
	 * install time, and on 23+ only if already granted. Otherwise it requests CALL_PHONE with the
	 * same call whether or not a rationale applies, and returns false.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public boolean checkPermission() {
		boolean result = false;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

			if (ContextCompat.checkSelfPermission(getApplicationContext(),
					Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
				if (ActivityCompat.shouldShowRequestPermissionRationale(this,
						Manifest.permission.CALL_PHONE)) {
					ActivityCompat
					.requestPermissions(
							this,
							new String[] { Manifest.permission.CALL_PHONE },
							MY_PERMISSIONS_REQUEST_CALL_PHONE);

				} else {
					ActivityCompat
							.requestPermissions(
									this,
									new String[] { Manifest.permission.CALL_PHONE },
									MY_PERMISSIONS_REQUEST_CALL_PHONE);
				}
			} else {
				result = true;
			}

		} else
			result = true;
		return result;
	}

	private void SetImageMore(String banner, ImageView img_banner) {
		// thumbnail(0.3f) first shows a copy at 30% of full size while the full image loads into
		// the view.
		Glide.with(ContactUsActivity.this).load(banner).thumbnail(0.3f)
				.into(img_banner);
	}
}
