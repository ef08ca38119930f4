/*
 * Lists the menu entries for one venue. init reads w_id and header from the Intent, loads media
 * rows of type Constant.type_media_menu through ItemMediaImpl and gives them to a MenuAdapter on
 * the ListView. onCreate then sends an analytics screen name built from the header, so init must
 * run before it.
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

public class RestaurantsDeatilMenu extends Activity implements InitInterface,
		View.OnClickListener {
	private static SharedPreferences mediaPrefs = null;
	private ProgressDialog dialog = null;
	private ListView list;
    public List<ItemMediaData> itemData;
	int w_id;
	private String header;
	MenuAdapter adapterMenu;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.restaurants_detail_menu);
		init();

		setListener();
		Util.anaylic(RestaurantsDeatilMenu.this, Constant.Analyticas_Activity,
				Constant.Analyticas_name_imagica + header + " - Menu");

	}

	@Override
	public void init() {
		dialog = new ProgressDialog(this);
		mediaPrefs = getSharedPreferences("Adlabs",
				Activity.MODE_PRIVATE);

		// A missing extra gives w_id 0, which is then used as the query key for the menu rows.
		w_id = getIntent().getIntExtra("w_id", 0);
		header = getIntent().getStringExtra("header");
		list = (ListView) findViewById(R.id.list);
		ItemMediaImpl allimpl = new ItemMediaImpl(this);
		itemData = allimpl.getAll_data(w_id, Constant.type_media_menu);
		adapterMenu = new MenuAdapter(RestaurantsDeatilMenu.this, itemData);
		list.setAdapter(adapterMenu);
	}

	@Override
	public void setListener() {

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		}
	}
}
