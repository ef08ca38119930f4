/*
 * Shows the menu entries of one water-park restaurant. init reads w_id (0 when absent) and header
 * from the launching intent, loads the menu-type media rows for that w_id, and binds them to the
 * list through MenuAdapter. onClick handles no view ids.
 */
package in.sylanor.adlabs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.adlabs.themepark.R;

import in.sylanor.adapter.MenuAdapter;
import in.sylanor.data.ItemMediaData;
import in.sylanor.data.impl.ItemMediaImpl;
import in.sylanor.util.Constant;
import in.sylanor.util.Util;

import java.util.List;

public class AquaRestaurantsDeatilMenu extends Activity implements
		InitInterface, View.OnClickListener {

	private ProgressDialog dialog = null;
	private static SharedPreferences mediaPrefs = null;
	private ListView list;
	private String header;
	int w_id;
	public List<ItemMediaData> itemData;
	MenuAdapter adapterMenu;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.restaurants_detail_menu_aqua);
		init();
		setListener();
		// Placed after init so header has already been read; a missing header appears as "null" in
		// the logged name.
		Util.anaylic(this, Constant.Analyticas_Activity,
				Constant.Analyticas_name_aquamagica + header
						+ " - Restaurants menu");
	}

	public void init() {
		dialog = new ProgressDialog(this);
		mediaPrefs = getSharedPreferences("Adlabs",
				Activity.MODE_PRIVATE);
		
		w_id = getIntent().getIntExtra("w_id", 0);
		header = getIntent().getStringExtra("header");
		
		list = (ListView) findViewById(R.id.list);
		ItemMediaImpl allimpl = new ItemMediaImpl(this);
		// Only rows of the menu media type are loaded for this w_id.
		itemData = allimpl.getAll_data(w_id, Constant.type_media_menu);
		adapterMenu = new MenuAdapter(this, itemData);
		list.setAdapter(adapterMenu);

	}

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
