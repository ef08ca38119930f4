/*
 * Lists street entertainment and opens the tab detail screen for the tapped item. init fetches
 * items from ItemImpl, filtered by Constant.Imagica, the entertainment type and the street
 * category, and binds them to an EntertainmentAdapter. A tap reads the item's fields and
 * processfordetail forwards them as extras to EntertainmentDetailTabActivity. Unlike the events
 * list, onRestart repeats the same query and sets a fresh adapter, so data changed while the
 * screen was hidden is shown on return.
 */
package in.sylanor.adlabs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.adlabs.themepark.R;

import in.sylanor.adapter.EntertainmentAdapter;
import in.sylanor.data.ItemData;
import in.sylanor.data.impl.ItemImpl;
import in.sylanor.util.Constant;
import in.sylanor.util.Util;

import java.util.List;

public class EntertainmentStreetActivity extends Activity implements InitInterface,
		View.OnClickListener {

	private ProgressDialog dialog = null;
	EntertainmentAdapter adapterEntertainment;
	private ListView list;
	public List<ItemData> itemData;
	private static SharedPreferences  mediaPrefs = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.entertainment_street_layout);
		
		
		
		// init has to run before the click listener is set, because list is assigned there.
		init();
		setListener();
		Util.anaylic(this, Constant.Analyticas_Activity,Constant.Analyticas_name_imagica+"Entertainment - Street"); 	
				
		
		list.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				
				ItemData item = (ItemData) parent.getItemAtPosition(position);
				
				
				String name = item.getName();
				String tagline = item.getTag_line();
				String dis = item.getDis();
				String banner = item.getBanner();
				String share = item.getShare_text();
				
				int w_id = item.getW_id();
				
				 processfordetail(w_id,name,tagline,dis,banner,share) ;
				
			}
			
		});
		
	}

	@Override
	public void init() {
		
		dialog = new ProgressDialog(EntertainmentStreetActivity.this);
		mediaPrefs = getSharedPreferences("Adlabs", Context.MODE_PRIVATE);
		
		
		list = (ListView) findViewById(R.id.list);
		
		
		ItemImpl allimpl = new ItemImpl(this);

		// Same query as the events list except for the category constant.
		itemData = allimpl.getAll_data(Constant.Imagica, Constant.type_name_entertainment, Constant.entertainment_street);
		adapterEntertainment = new EntertainmentAdapter(this, itemData);
		list.setAdapter(adapterEntertainment);
	}

	

	
	@Override
	public void setListener() {
		
	}
	
	// Reload the list when returning to this screen
	@Override
	protected void onRestart() {
		
			// onRestart runs only when the stopped activity comes back, never on first launch, so
			// init still does the first load. list is already set at this point because onCreate
			// ran init earlier.
			ItemImpl allimpl = new ItemImpl(this);

			itemData = allimpl.getAll_data(Constant.Imagica, Constant.type_name_entertainment, Constant.entertainment_street);

			adapterEntertainment = new EntertainmentAdapter(this, itemData);
			
			// Binding a new adapter replaces the old list contents rather than merging with them.
			list.setAdapter(adapterEntertainment);
			
		super.onRestart();
		
	}
	

	@Override
	public void onClick(View v) {
		switch(v.getId()){			
		
		}		
		
	}
	
	
	/**
	 * Extra keys must match those EntertainmentDetailTabActivity reads in init; the name is sent
	 * as "header". Each tap starts a new detail activity.
	 */
	private void processfordetail(int w_id,String tital,String tagline,String dis,String baner,String share) {
		Intent ii;
		
		ii = new Intent(EntertainmentStreetActivity.this,
				EntertainmentDetailTabActivity.class);
		
		ii.putExtra("w_id", w_id);
		ii.putExtra("header", tital);
		ii.putExtra("tagline", tagline);
		ii.putExtra("dis", dis);
		ii.putExtra("banner", baner);
		ii.putExtra("share", share);
		
		startActivity(ii);
		
	}	

}
