/*
 * Lists the park's rules and regulations from locally stored content, with a back control that
 * closes the screen. init first shows any noti_msg text the launching intent carries. It then
 * hides the action bar, sets the header text, and loads the rules content through
 * ContentHolderImpl under the rules key. That list is bound to the ListView through GuestAdapter.
 * setListener must run after init because it uses the back view that init finds.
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

public class RulesActivity extends Activity implements InitInterface,
		View.OnClickListener {
	private LayoutInflater inflater;
	private View view;
	private LinearLayout linear_back;
	private TextView txt_header;

	private ProgressDialog dialog = null;
	private static SharedPreferences mediaPrefs = null;
	private ListView list;
	public List<ContentHolderData> contentData;
	GuestAdapter adapterRide;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rules);
		init();
		setListener();
		Util.anaylic(RulesActivity.this, Constant.Analyticas_Activity,
				Constant.Analyticas_name_imagica + "Rules & Regulations");
	}

	@Override
	public void init() {
		// Launches from a notification carry its text in noti_msg, and it is shown before the
		// screen builds; other launches have no extras or no such key, so this step is skipped.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			String datas = extras.getString("noti_msg");
			if (datas != null) {
				Constant.showNotification(RulesActivity.this, datas);
			}
		}
		getActionBar().hide();
		dialog = new ProgressDialog(RulesActivity.this);
		mediaPrefs = getSharedPreferences("Adlabs", MODE_PRIVATE);
		txt_header = (TextView) findViewById(R.id.txt_header);
		linear_back = (LinearLayout) findViewById(R.id.linear_back);
		txt_header.setText("Rules & Regulations");
		list = (ListView) findViewById(R.id.list);
		ContentHolderImpl allimpl = new ContentHolderImpl(RulesActivity.this);
		// The content is read on the calling thread, so the list is filled before onCreate
		// returns; the adapter receives whatever list getAll returns.
		contentData = allimpl
				.getAll(Constant.imagica_rules_and_regulations);
		adapterRide = new GuestAdapter(RulesActivity.this, contentData);
		list.setAdapter(adapterRide);

	}

	@Override
	public void setListener() {
		linear_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		// The back control is the only view registered with this listener, so every other id falls
		// through to the default and nothing happens.
		switch (v.getId()) {
		case R.id.linear_back:
			finish();
			break;

		default:
			break;
		}

	}

}
