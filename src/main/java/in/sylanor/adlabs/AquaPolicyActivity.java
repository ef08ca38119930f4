/*
 * Shows policy entries as a plain list, reusing the guest-services layout and AquaGuestAdapter.
 * init hides the action bar, sets the header to "Policy" and loads the rows stored under
 * Constant.aqua_policy through ContentHolderImpl into the list. Unlike the guest screen, there is
 * no "noti_msg" handling. Tapping the back row finishes the activity.
 */
package in.sylanor.adlabs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.adlabs.themepark.R;

import in.sylanor.adapter.AquaGuestAdapter;
import in.sylanor.data.ContentHolderData;
import in.sylanor.data.impl.ContentHolderImpl;
import in.sylanor.util.Constant;
import in.sylanor.util.Util;

import java.util.List;

public class AquaPolicyActivity extends Activity implements InitInterface,View.OnClickListener {
	
	private ProgressDialog dialog=null;
	private static SharedPreferences mediaPrefs=null;
	private LayoutInflater inflater;
	private View view;
	private LinearLayout linear_back;
	private TextView txt_header;
	AquaGuestAdapter adapterRide;
	public List<ContentHolderData> contentData;
	private ListView list;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The guest layout is reused, so it must contain the linear_back, txt_header and list ids
		// looked up in init.
		setContentView(R.layout.activity_aqua_guest);
		init();
		setListener();
		Util.anaylic(this, Constant.Analyticas_Activity, Constant.Analyticas_name_aquamagica+"Policy");
		
	}
	
	@Override
	public void init() {
		
		// Assumes the activity theme provides an action bar; getActionBar returns null otherwise.
		getActionBar().hide();
		dialog = new ProgressDialog(this);
		mediaPrefs = getSharedPreferences("Adlabs", Context.MODE_PRIVATE);
		linear_back = (LinearLayout)findViewById(R.id.linear_back);
		txt_header = (TextView)findViewById(R.id.txt_header);txt_header.setText("Policy");
		list=(ListView)findViewById(R.id.list);
		ContentHolderImpl allimpl = new ContentHolderImpl(this);
		 // Only the content key differs from the guest screen; the same adapter renders the policy
		 // rows.
		 contentData = allimpl.getAll(Constant.aqua_policy);
		 adapterRide = new AquaGuestAdapter(this, contentData);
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
		
		}
	}
	
}
