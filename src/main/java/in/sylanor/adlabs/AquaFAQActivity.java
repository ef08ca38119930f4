/*
 * Shows FAQ entries as an expandable list in which each title is a group header that expands to
 * its description. init shows a notification when the Intent carries a "noti_msg" extra, hides the
 * action bar and finds the views. It then calls prepareListData, which must run before the
 * AquaExpandableListAdapter is built, because it creates both the header list and the
 * title-to-description map that the adapter receives. Tapping the back row finishes the activity.
 */
package in.sylanor.adlabs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.adlabs.themepark.R;

import in.sylanor.adapter.AquaExpandableListAdapter;
import in.sylanor.data.ContentHolderData;
import in.sylanor.data.impl.ContentHolderImpl;
import in.sylanor.util.Constant;
import in.sylanor.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AquaFAQActivity extends Activity implements InitInterface,View.OnClickListener {
	
	private ProgressDialog dialog=null;private static SharedPreferences mediaPrefs=null;
	private LayoutInflater inflater;
	private View view;private LinearLayout linear_back;private TextView txt_header;
	public List<ContentHolderData> holderData;
	private ExpandableListView expListView;
	private HashMap<String, String> listDataChild;
	private AquaExpandableListAdapter listAdapter;
	private List<String> listDataHeader;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aqua_faq);
		init();
		setListener();
		Util.anaylic(this, Constant.Analyticas_Activity, Constant.Analyticas_name_aquamagica+"FAQ");
	}
	
	@Override
	public void init() {
		Bundle extras = getIntent().getExtras();
	    if(extras != null)
	    {
	       // A notification is shown only when extras exist and "noti_msg" is non-null; otherwise
	       // the screen opens normally.
	       String datas = extras.getString("noti_msg");
	       if (datas != null)
	       {
	    	   Constant.showNotification(this,datas);
		    }
	    }
		getActionBar().hide();
		dialog = new ProgressDialog(this);
		mediaPrefs = getSharedPreferences("Adlabs", Context.MODE_PRIVATE);
		linear_back = (LinearLayout)findViewById(R.id.linear_back);
		txt_header = (TextView)findViewById(R.id.txt_header);txt_header.setText("FAQs & Help");
		expListView = (ExpandableListView) findViewById(R.id.Explv);
		// Passing null removes the default group expand indicator.
		expListView.setGroupIndicator(null);
		// preparing list data
		prepareListData();
		// listDataHeader and listDataChild are null until prepareListData has filled them, so this
		// must stay after that call.
		listAdapter = new AquaExpandableListAdapter(this, listDataHeader, listDataChild);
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
	
	private void prepareListData() {
		
		ContentHolderImpl allimpl = new ContentHolderImpl(this);
		// Rows are fetched by the Constant.faqs_aquamagica key; their order sets the order of the
		// groups.
		holderData = allimpl.getAll(Constant.faqs_aquamagica);

		listDataHeader = new ArrayList<String>();
		listDataChild = new HashMap<String, String>();

		for (int i = 0; i < holderData.size(); i++) {
			
			listDataHeader.add(holderData.get(i).getTitle()); 
			// Descriptions are keyed by title, so duplicate titles share one entry: rows
			// ("Timings", A) then ("Timings", B) leave two "Timings" headers that both map to B;
			// the + "" turns a null title into the key "null".
			listDataChild.put(listDataHeader.get(i) + "",holderData.get(i).getDis());// Header, Child data
		}	
	}
	
}
