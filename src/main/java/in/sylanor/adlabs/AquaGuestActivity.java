/*
 * Shows guest-service entries in a plain ListView. init shows a notification when the Intent
 * carries a "noti_msg" extra, hides the action bar and sets the header text. It then loads the
 * content rows stored under Constant.guest_services_aquamagica through ContentHolderImpl and binds
 * them with AquaGuestAdapter. setListener runs after init because it uses the back row that init
 * finds, and tapping that row finishes the activity.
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

public class AquaGuestActivity extends Activity implements InitInterface,View.OnClickListener {
	
	private ProgressDialog dialog=null;private static SharedPreferences mediaPrefs=null;
	private LayoutInflater inflater;
	private View view;private LinearLayout linear_back;private TextView txt_header;
	AquaGuestAdapter adapterRide;
	public List<ContentHolderData> contentData;
	private ListView list;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aqua_guest);
		init();
		setListener();
		Util.anaylic(this, Constant.Analyticas_Activity, Constant.Analyticas_name_aquamagica+"Guest Services");
		
	}
	
	@Override
	public void init() {
		
		Bundle extras = getIntent().getExtras();
	    if(extras != null)
	    {
	       // The notification is shown only when extras exist and this key holds a non-null
	       // message.
	       String datas = extras.getString("noti_msg");
	       if (datas != null)
	       {
	    	   Constant.showNotification(this,datas);
		    }
	    }
		// Assumes the activity theme provides an action bar; getActionBar returns null otherwise.
		getActionBar().hide();
		dialog = new ProgressDialog(this);
		mediaPrefs = getSharedPreferences("Adlabs", Context.MODE_PRIVATE);
		linear_back = (LinearLayout)findViewById(R.id.linear_back);
		txt_header = (TextView)findViewById(R.id.txt_header);txt_header.setText("Guest Services");
	     list=(ListView)findViewById(R.id.list);
	     
	     
	     ContentHolderImpl allimpl = new ContentHolderImpl(this);
		 // Rows are fetched by this key; an empty result gives an empty list on screen.
		 contentData = allimpl.getAll(Constant.guest_services_aquamagica);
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

		// Back simply finishes the activity and returns to the previous screen.
		case R.id.linear_back:
			finish();
			break;
		
		}
	}
	
}
