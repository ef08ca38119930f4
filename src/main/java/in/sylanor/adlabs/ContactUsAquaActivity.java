/*
 * Shows the water park's contact screen: website, phone number and email, with their titles and
 * banner images, and opens a browser, a phone call or an email chooser when a row is tapped. The
 * texts come from the "Adlabs" shared preferences, and the images come from banner addresses that
 * ContentBannerImpl returns, loaded by Glide. onCreate picks a layout, then init binds and fills
 * the views, and setListener wires the clicks that onClick handles. A phone call goes through
 * checkPermission; when the permission still has to be asked for, the call is placed later in
 * onRequestPermissionsResult instead.
 */
package in.sylanor.adlabs;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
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

public class ContactUsAquaActivity extends Activity implements InitInterface,
		View.OnClickListener {
	private TextView txt_header;
	private LinearLayout lin_website, lin_email, lin_contact, linear_back;
	private ProgressDialog dialog = null;
	/**
	 * Static, so every instance shares it; init assigns it again before any read, and both click
	 * handlers and the permission callback read it.
	 */
	private static SharedPreferences mediaPrefs = null;
	private LayoutInflater inflater;
	private View view;
	private TextView txt_website, txt_contact, txt_email, txt_website_title,
			txt_contact_title, txt_email_title;
	/**
	 * Request code that ties the CALL_PHONE request in checkPermission to its case in
	 * onRequestPermissionsResult.
	 */
	public static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 123;
	private ImageView img_contact, img_website, img_email;

	ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Tablets get their own layout; both layouts must contain every view id that init looks
		// up.
		boolean isTablet = Util.isTablet(this);
		if (isTablet) {
			setContentView(R.layout.activity_contact_us_aqua_tab);
		} else {
			setContentView(R.layout.activity_contact_us_aqua);
		}
		// init has to run before setListener, because setListener uses the layouts that init
		// finds; in the other order they would still be null.
		init();
		setListener();
		Util.anaylic(ContactUsAquaActivity.this, Constant.Analyticas_Activity, Constant.Analyticas_name_aquamagica+"Contact Us");
	}

	@Override
	public void init() {
		getActionBar().hide();
		dialog = new ProgressDialog(this);
		mediaPrefs = getSharedPreferences("Adlabs", MODE_PRIVATE);
		txt_header = (TextView) findViewById(R.id.txt_header);
		txt_header.setText("Contact Us");

		lin_website = (LinearLayout) findViewById(R.id.lin_website);
		lin_email = (LinearLayout) findViewById(R.id.lin_email);
		lin_contact = (LinearLayout) findViewById(R.id.lin_contact);

		txt_website = (TextView) findViewById(R.id.txt_website);
		txt_contact = (TextView) findViewById(R.id.txt_contact);
		txt_email = (TextView) findViewById(R.id.txt_email);
		txt_website_title = (TextView) findViewById(R.id.txt_website_title);
		txt_contact_title = (TextView) findViewById(R.id.txt_contact_title);
		txt_email_title = (TextView) findViewById(R.id.txt_email_title);

		// A key missing from the preferences falls back to "", so its row shows empty text and its
		// action gets an empty target.
		txt_website.setText(mediaPrefs.getString(
				Constant.Aquamagica_website, ""));
		txt_contact.setText(mediaPrefs.getString(
				Constant.Aquamagica_contact, ""));
		txt_email.setText(mediaPrefs.getString(Constant.Aquamagica_email, ""));

		txt_website_title.setText(mediaPrefs.getString(
				Constant.Aquamagica_website_title, ""));
		txt_contact_title.setText(mediaPrefs.getString(
				Constant.Aquamagica_contact_title, ""));
		txt_email_title.setText(mediaPrefs.getString(
				Constant.Aquamagica_email_title, ""));

		linear_back = (LinearLayout) findViewById(R.id.linear_back);

		img_website = (ImageView) findViewById(R.id.img_website);
		img_email = (ImageView) findViewById(R.id.img_email);
		img_contact = (ImageView) findViewById(R.id.img_contact);

		ContentBannerImpl bannerimpl = new ContentBannerImpl(
				ContactUsAquaActivity.this);

		// Each banner string returned for the Aquamagica section is handed to Glide as the image
		// source for its row.
		SetImageMore(
				bannerimpl.getBanner(Constant.Aquamagica,
						Constant.aqua_website), img_website);
		SetImageMore(bannerimpl.getBanner(Constant.Aquamagica,
				Constant.aqua_email), img_email);
		SetImageMore(bannerimpl.getBanner(Constant.Aquamagica,
				Constant.aqua_contactnumber), img_contact);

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
			// When this is false, the permission dialog has been started and the call is made from
			// the permission callback, not here.
			boolean result = checkPermission();
			if (result) {
				Intent intentc = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
						+ mediaPrefs.getString(Constant.Aquamagica_contact, "")));
				startActivity(intentc);
			}
			break;
		case R.id.lin_email:
			// The chooser lets the user pick an email app for a mailto address built from the
			// stored email.
			startActivity(Intent.createChooser(new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
					"mailto", mediaPrefs.getString(Constant.Aquamagica_email, ""), null)),
					"Send email..."));

			break;
		case R.id.lin_website:
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(mediaPrefs
					.getString(Constant.Aquamagica_website, "")));
			// With no app able to view the stored address, the exception is caught and logged, so
			// the tap does nothing instead of crashing.
			try {
				startActivity(browserIntent);
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
			break;
		case R.id.linear_back:
			finish();
			break;

		}

	}

	/**
	 * Returns true only when a call may be placed at once: below Android M, where the install-time
	 * permission applies, or when CALL_PHONE is already granted; otherwise it asks for the
	 * permission and returns false.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public boolean checkPermission() {
		boolean result = false;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

			if (ContextCompat.checkSelfPermission(getApplicationContext(),
					Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

				// Should we show an explanation?
				if (ActivityCompat.shouldShowRequestPermissionRationale(this,
						Manifest.permission.CALL_PHONE)) {

					// Whether or not a rationale is suggested, the same request is made with the
					// same request code.
					ActivityCompat.requestPermissions(this, new String[] {
							Manifest.permission.CALL_PHONE },
							MY_PERMISSIONS_REQUEST_CALL_PHONE);

				} else {

					ActivityCompat
							.requestPermissions(
									this,
									new String[] { Manifest.permission.CALL_PHONE },
									MY_PERMISSIONS_REQUEST_CALL_PHONE);

					// MY_PERMISSIONS_REQUEST_CALL_PHONE is an
					// app-defined int constant. The callback method gets the
					// result of the request.
				}
			} else {
				// Permission has already been granted
				result = true;
			}

		} else {
			result = true;
		}
		return result;

	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			@NonNull String permissions[], @NonNull int[] grantResults) {

		// Only the CALL_PHONE request code is handled here; other codes go to the superclass.
		switch (requestCode) {
		case MY_PERMISSIONS_REQUEST_CALL_PHONE:
			try {
				// An empty result array, as when the request is cancelled, leaves the call
				// unplaced and shows no message.
				if (grantResults.length > 0) {

					// Only the first result is checked, because the request asks for one
					// permission only.
					if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
						Intent intentc = new Intent(Intent.ACTION_CALL,
								Uri.parse("tel:"
										+ mediaPrefs.getString(
												Constant.Aquamagica_contact, "")));
						startActivity(intentc);

					} else {

						// On denial the user is told why the call could not be made.
						Constant.generateSimpleDialogBox(
								"Please allow permission to make a call from the app",
								ContactUsAquaActivity.this);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;

		default:
			super.onRequestPermissionsResult(requestCode, permissions,
					grantResults);
			break;
		}
	}

	/**
	 * thumbnail(0.3f) makes Glide first show a copy at 30% of full size while the full image
	 * loads.
	 */
	private void SetImageMore(String banner, ImageView img_banner) {
		Glide.with(ContactUsAquaActivity.this)
				.load(banner).thumbnail(0.3f)
				.into(img_banner);
	}
}
