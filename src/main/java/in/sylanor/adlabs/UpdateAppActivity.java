package in.sylanor.adlabs;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.adlabs.themepark.R;

/**
 * Version gate opened by SplashActivity when the installed version is older than the server's.
 * Shows the server's message and offers the update in the store. Only when the server's skip flag
 * is "1" may the user go on to login; otherwise the app goes no further.
 */
public class UpdateAppActivity extends Activity implements InitInterface, View.OnClickListener {
	private TextView txt_message, btn_update, btn_skip;
	private boolean canSkip;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_app);
		init();
		setListener();
	}

	@Override
	public void init() {
		getActionBar().hide();
		txt_message = (TextView) findViewById(R.id.txt_message);
		btn_update = (TextView) findViewById(R.id.btn_update);
		btn_skip = (TextView) findViewById(R.id.btn_skip);
		String message = getIntent().getStringExtra("user_message");
		if (message != null) {
			txt_message.setText(message);
		}
		canSkip = "1".equals(getIntent().getStringExtra("skip"));
		btn_skip.setVisibility(canSkip ? View.VISIBLE : View.GONE);
	}

	@Override
	public void setListener() {
		btn_update.setOnClickListener(this);
		btn_skip.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_update:
			Uri uri = Uri.parse("market://details?id=" + getPackageName());
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, uri));
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
			break;
		case R.id.btn_skip:
			if (canSkip) {
				startActivity(new Intent(this, LoginNumberActivity.class));
				finish();
			}
			break;
		default:
			break;
		}
	}
}
