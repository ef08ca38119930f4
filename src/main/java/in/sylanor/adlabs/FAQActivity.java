/*
 * Shows the FAQ screen as an expandable list whose groups are question titles and whose children
 * are their answers, read through ContentHolderImpl for the faqs_imagica key. init hides the
 * action bar and shows any "noti_msg" notification passed in the launch intent. It then builds the
 * list data and attaches the adapter, and setListener wires the back row so that it finishes the
 * activity.
 */
package in.sylanor.adlabs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.adlabs.themepark.R;

import in.sylanor.adapter.ExpandableListAdapter;
import in.sylanor.data.ContentHolderData;
import in.sylanor.data.impl.ContentHolderImpl;
import in.sylanor.util.Constant;
import in.sylanor.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FAQActivity extends Activity implements InitInterface,
		View.OnClickListener {
	private ExpandableListAdapter listAdapter;
	private ExpandableListView expListView;
	private List<String> listDataHeader;
	private HashMap<String, String> listDataChild;
	private ProgressDialog dialog = null;
	private TextView txt_header;
	private LinearLayout linear_back;
	private static SharedPreferences mediaPrefs = null;
	private LayoutInflater inflater;
	private View view;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_faq);
		init();
		setListener();
		Util.anaylic(FAQActivity.this, Constant.Analyticas_Activity,
				Constant.Analyticas_name_imagica + "FAQs & Help");

	}

	@Override
	public void init() {
		Bundle extras = getIntent().getExtras();
		if (extras != null) {

			String datas = extras.getString("noti_msg");
			if (datas != null) {
				Constant.showNotification(FAQActivity.this, datas);
			}
		}
		getActionBar().hide();

		dialog = new ProgressDialog(this);
		mediaPrefs = getSharedPreferences("Adlabs", MODE_PRIVATE);

		txt_header = (TextView) findViewById(R.id.txt_header);
		linear_back = (LinearLayout) findViewById(R.id.linear_back);
		txt_header.setText("FAQs & Help");

		// get the listview
		expListView = (ExpandableListView) findViewById(R.id.Explv);

		// Passing null removes the default expand and collapse arrow from the groups.
		expListView.setGroupIndicator(null);

		// preparing list data
		prepareListData();

		// prepareListData must have run first, because the adapter takes the header list and map
		// it fills.
		listAdapter = new ExpandableListAdapter(this, listDataHeader,
				listDataChild);

		// setting list adapter
		expListView.setAdapter(listAdapter);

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

	public List<ContentHolderData> holderData;

	/*
	 * Preparing the list data
	 */
	private void prepareListData() {
		ContentHolderImpl allimpl = new ContentHolderImpl(this);
		holderData = allimpl.getAll(Constant.faqs_imagica);
		listDataHeader = new ArrayList<String>();
		listDataChild = new HashMap<String, String>();

		// Adding child data
		for (int i = 0; i < holderData.size(); i++) {
			listDataHeader.add(holderData.get(i).getTitle());
			listDataChild.put("" + listDataHeader.get(i), holderData.get(i)
					.getDis());
		}

	}
}
