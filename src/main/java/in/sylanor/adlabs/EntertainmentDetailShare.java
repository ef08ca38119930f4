/*
 * Shows the share screen. onCreate sets the layout, then init() creates a progress dialog and
 * opens the "Adlabs" preferences. setListener() registers no listeners, and onClick reacts to no
 * view ids.
 */
package in.sylanor.adlabs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.adlabs.themepark.R;

public class EntertainmentDetailShare extends Activity implements InitInterface, View.OnClickListener{
	private static SharedPreferences mediaPrefs = null;
	private ProgressDialog dialog = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.entertainment_detail_share);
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

		default:
			break;
		}
	}
}
