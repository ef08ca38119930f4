/*
 * Share screen that only inflates its layout and opens the "Adlabs" preferences; setListener
 * registers nothing and onClick has no cases, so the screen has no interactive behaviour.
 */
package in.sylanor.adlabs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.adlabs.themepark.R;

public class RestaurantsDeatilShare extends Activity implements InitInterface, View.OnClickListener

{
	private ProgressDialog dialog = null;
	
	/**
	 * Static, so every instance shares it, and init reassigns it on each create.
	 */
	private static SharedPreferences mediaPrefs = null;	
	

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.restaurants_detail_share);

		init();
		setListener();

	}

	@Override
	public void init() {

		dialog = new ProgressDialog(this);
		mediaPrefs = getSharedPreferences("Adlabs", MODE_PRIVATE);

	}

	@Override
	public void setListener() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}

	}

}
