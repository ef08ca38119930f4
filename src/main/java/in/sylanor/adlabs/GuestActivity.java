/*
 * Shows the Guest Services screen: it posts any noti_msg extra as a notification, hides the action
 * bar, loads the content entries stored under Constant.guest_services_imagica through
 * ContentHolderImpl and lists them with GuestAdapter. The back bar is the only view given a click
 * listener, and it finishes the activity. onCreate sets the layout before init because init looks
 * views up in it. It calls setListener after init because the listener attaches to a view that
 * init assigned.
 */
package in.sylanor.adlabs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.adlabs.themepark.R;

import in.sylanor.adapter.GuestAdapter;
import in.sylanor.data.ContentHolderData;
import in.sylanor.data.impl.ContentHolderImpl;
import in.sylanor.util.Constant;
import in.sylanor.util.Util;

import java.util.List;

public class GuestActivity extends Activity implements InitInterface,View.OnClickListener {
	private static SharedPreferences mediaPrefs = null;
	private LayoutInflater inflater;
	private ProgressDialog dialog = null;
	private View view;

	private TextView txt_header;
	private LinearLayout linear_back;
	private ListView list;
	GuestAdapter adapterRide;
	public List<ContentHolderData> contentData;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guest);
		init();
		setListener();
		Util.anaylic(GuestActivity.this, Constant.Analyticas_Activity,
				Constant.Analyticas_name_imagica + "Guest Services");

	}

	@Override
	public void init() {
		// A notification message passed in the launch extras is shown on arrival; with no extras,
		// or no noti_msg key, nothing is shown.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			String datas = extras.getString("noti_msg");
			if (datas != null) {
				Constant.showNotification(GuestActivity.this,
						datas);
			}
		}
		getActionBar().hide();
		dialog = new ProgressDialog(this);
		mediaPrefs = getSharedPreferences("Adlabs", MODE_PRIVATE);

		txt_header = (TextView) findViewById(R.id.txt_header);
		linear_back = (LinearLayout)findViewById(R.id.linear_back);
		txt_header.setText("Guest Services" );

		list = (ListView)findViewById(R.id.list);
		ContentHolderImpl allimpl = new ContentHolderImpl(GuestActivity.this);
		contentData = allimpl.getAll(Constant.guest_services_imagica);
		adapterRide = new GuestAdapter(GuestActivity.this,contentData);
		list.setAdapter(adapterRide);
	
	}

	@Override
	public void setListener() {
		linear_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_back:
			finish();
			break;

		default:
			break;
		}

	}

}
