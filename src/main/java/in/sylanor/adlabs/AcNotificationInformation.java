/*
 * Shows a single notification screen. The title, body and image URL are read from the starting
 * intent's extras, and the image view is hidden when no URL is given. The back area closes the
 * screen.
 */
package in.sylanor.adlabs;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.adlabs.themepark.R;
import com.bumptech.glide.Glide;

/**
 * One notification from AcNotifications: its title, text and image (extras "notification_title",
 * "notification", "image_name").
 */
public class AcNotificationInformation extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_notification_information);
		// The theme must provide an action bar, otherwise getActionBar returns null here.
		getActionBar().hide();
		((TextView) findViewById(R.id.txt_header)).setText("Notification");
		((TextView) findViewById(R.id.tvNotificationTitle)).setText(getIntent().getStringExtra("notification_title"));
		((TextView) findViewById(R.id.tvNotification)).setText(getIntent().getStringExtra("notification"));
		String image = getIntent().getStringExtra("image_name");
		ImageView ivNotificationImage = (ImageView) findViewById(R.id.ivNotificationImage);
		// A null or empty image extra hides the view so no blank image area is left.
		if (image == null || image.length() == 0) {
			ivNotificationImage.setVisibility(View.GONE);
		} else {
			Glide.with(this).load(image).into(ivNotificationImage);
		}
		((LinearLayout) findViewById(R.id.linear_back)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closing the screen returns to whichever screen started it.
				finish();
			}
		});
	}
}
