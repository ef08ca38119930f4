/*
 * Shows the Do's and Don'ts screen as a list, with rows from ContentHolderImpl for the dodonts key
 * rendered by NewDodontAdapter. If the screen was opened with a "noti_msg" extra, that message is
 * shown as a notification first. The back row finishes the activity.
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

import in.sylanor.adapter.NewDodontAdapter;
import in.sylanor.data.ContentHolderData;
import in.sylanor.data.impl.ContentHolderImpl;
import in.sylanor.util.Constant;
import in.sylanor.util.Util;

import java.util.List;

public class DoDontActivity extends Activity implements InitInterface,
		View.OnClickListener {
	private TextView txt_header;
	private ListView list;

	private NewDodontAdapter adapter;
	/**
	 * Filled once in init from the content store and shared with the adapter; it is not reloaded
	 * later.
	 */
	public List<ContentHolderData> contentData;
	private LayoutInflater inflater;
	private View view;
	private ProgressDialog dialog = null;
	private static SharedPreferences mediaPrefs = null;
	private LinearLayout linear_back;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aqua_dodont_new);
		// init must come before setListener, which uses the back view that init finds.
		init();
		setListener();
		Util.anaylic(DoDontActivity.this, Constant.Analyticas_Activity,
				Constant.Analyticas_name_aquamagica+"Do'S AND DONT'S");
	}

	@Override
	public void init() {
		Bundle extras = getIntent().getExtras();

		// The extras are null when the screen is opened with none, and the message is null when
		// opened without "noti_msg"; in both cases no notification is shown.
		if (extras != null) {
			String datas = extras.getString("noti_msg");

			if (datas != null) {
				Constant.showNotification(DoDontActivity.this, datas);
			}
		}

		getActionBar().hide();
		dialog = new ProgressDialog(this);
		mediaPrefs = getSharedPreferences("Adlabs", MODE_PRIVATE);

		linear_back = (LinearLayout) findViewById(R.id.linear_back);
		txt_header = (TextView) findViewById(R.id.txt_header);
		txt_header.setText("Do'S AND DONT'S");

		list = (ListView) findViewById(R.id.list);

		ContentHolderImpl allimpl = new ContentHolderImpl(DoDontActivity.this);
		// All rows stored under this key become the list's data, in the order getAll returns them.
		contentData = allimpl.getAll(Constant.dodonts_imagica);

		adapter = new NewDodontAdapter(DoDontActivity.this, contentData);
		list.setAdapter(adapter);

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

		}

	}
}
