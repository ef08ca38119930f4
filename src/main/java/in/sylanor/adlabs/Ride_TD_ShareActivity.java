/*
 * Shows a ride, show or restaurant together with its share text, and sends that text to any app
 * that accepts plain text. init() reads the extras, fills the name and share text, and loads the
 * banner image. The share button builds an ACTION_SEND intent whose subject is the header and
 * whose body is the share text, or the header when that text is missing.
 */
package in.sylanor.adlabs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.adlabs.themepark.R;
import com.bumptech.glide.Glide;

/**
 * SHARE tab of the ride, show and restaurant detail screens (extras "banner", "header",
 * "share"): shows the item and shares its share text through the apps that take text.
 */
public class Ride_TD_ShareActivity extends Activity implements InitInterface, View.OnClickListener {
	private ImageView img_banner;
	private TextView txt_name, txt_share, btn_share;
	private String header, share;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_td_share);
		init();
		setListener();
	}

	@Override
	public void init() {
		header = getIntent().getStringExtra("header");
		share = getIntent().getStringExtra("share");
		img_banner = (ImageView) findViewById(R.id.img_banner);
		txt_name = (TextView) findViewById(R.id.txt_name);
		txt_share = (TextView) findViewById(R.id.txt_share);
		btn_share = (TextView) findViewById(R.id.btn_share);
		txt_name.setText(header);
		txt_share.setText(share);
		// thumbnail(0.3f) makes Glide first show a copy at 30% of full size while the full image
		// loads.
		Glide.with(this).load(getIntent().getStringExtra("banner")).thumbnail(0.3f).into(img_banner);
	}

	@Override
	public void setListener() {
		btn_share.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_share) {
			Intent send = new Intent(Intent.ACTION_SEND);
			send.setType("text/plain");
			send.putExtra(Intent.EXTRA_SUBJECT, header);
			// A null or empty share text falls back to the header, so the shared message is not
			// empty as long as a header was passed.
			send.putExtra(Intent.EXTRA_TEXT, share == null || share.length() == 0 ? header : share);
			// Wrapping the intent in a chooser shows the app picker titled "Share via" each time,
			// rather than a remembered default app.
			startActivity(Intent.createChooser(send, "Share via"));
		}
	}
}
