/*
 * Lists the water-park restaurants and opens a detail screen for the tapped one. init loads the
 * park's restaurant rows from the item store into the list adapter. onCreate then attaches an
 * item-click handler that copies the row's fields into intent extras. onRestart rebuilds the list
 * from the store, so the rows reflect data changed while another screen was in front. Bottom-bar
 * actions go to inherited set* helpers, except Restaurants, which does nothing on this screen.
 */
package in.sylanor.adlabs;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.adlabs.themepark.R;

import in.sylanor.adapter.AquaRestaurantsAdapter;
import in.sylanor.data.ItemData;
import in.sylanor.data.impl.ItemImpl;
import in.sylanor.util.Constant;
import in.sylanor.util.Util;

import java.util.List;

public class AquaRestaurantsActivity extends BaseActivity_Aqua implements
		InitInterface, View.OnClickListener {

	private View view;
	public List<ItemData> itemData;
	private ListView list;
	private ProgressDialog dialog = null;
	private static SharedPreferences mediaPrefs = null;

	AquaRestaurantsAdapter adapterRes;
	private LayoutInflater inflater;
	private LinearLayout lin_test;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		inflater = LayoutInflater.from(this);
		view = inflater.inflate(R.layout.activity_restaurant_aqua,
				getMiddleContent());
		init();
		setListener();
		Util.anaylic(this, Constant.Analyticas_Activity,
				Constant.Analyticas_name_aquamagica + "Restaurants list");
		// Registered after init because list is only assigned there; setting it earlier would
		// dereference a null field.
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View arg1,
					int position, long id) {

				// The tapped row is read back from the adapter and cast to ItemData, so the
				// adapter's items must be the ItemData rows loaded in init.
				ItemData item = (ItemData) parent.getItemAtPosition(position);
				String name = item.getName();
				String tagline = item.getTag_line();
				String dis = item.getDis();
				String banner = item.getBanner();
				String share = item.getShare_text();
				int w_id = item.getW_id();

				processfordetail(w_id, name, tagline, dis, banner, share);

			}
		});

	}

	public void init() {
		Bundle extras = getIntent().getExtras();
		if (extras != null) {

			String datas = extras.getString("noti_msg");

			if (datas != null) {
				Constant.showNotification(this, datas);
			}

		}

		dialog = new ProgressDialog(this);
		mediaPrefs = getSharedPreferences("Adlabs", MODE_PRIVATE);

		settitle("Restaurants");

		lin_test = (LinearLayout) findViewById(R.id.lin_test);

		list = (ListView) findViewById(R.id.list);
		ItemImpl allimpl = new ItemImpl(this);
		// Rows are selected by park and by the restaurant type name, with an empty third argument.
		itemData = allimpl.getAll_data(Constant.Aquamagica,
				Constant.type_name_restaurants, "");
		adapterRes = new AquaRestaurantsAdapter(this, itemData);
		list.setAdapter(adapterRes);

	}

	@Override
	protected void onRestart() {

		// A fresh query and a new adapter replace the old ones rather than updating them in place,
		// so every row is redrawn from the store when the user returns.
		ItemImpl allimpl = new ItemImpl(this);
		itemData = allimpl.getAll_data(Constant.Aquamagica,
				Constant.type_name_restaurants, "");
		adapterRes = new AquaRestaurantsAdapter(this, itemData);
		list.setAdapter(adapterRes);

		super.onRestart();
	}

	public void setListener() {
		lin_test.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lin_test:
			// The lin_test case only breaks, so clicking that layout has no effect.
			break;
		default:
			break;
		}

	}

	private void processfordetail(int w_id, String header, String tagline,
			String dis, String banner, String share) {
		// Each field goes under its own key. The detail info and menu screens in this package read
		// w_id, header, tagline, dis and banner under these same names, and w_id falls back to 0
		// when missing.
		Intent ii = new Intent(this, AquaRestaurantsDeatilTabActivity.class);
		ii.putExtra("w_id", w_id);
		ii.putExtra("header", header);
		ii.putExtra("tagline", tagline);
		ii.putExtra("dis", dis);
		ii.putExtra("banner", banner);
		ii.putExtra("share", share);
		startActivity(ii);
	}

	@Override
	protected void setOnActionFav() {
		setFav();
	}

	@Override
	protected void setOnActionBook() {
		setBook();
	}

	@Override
	protected void setOnActionRide() {
		setRide();
	}

	@Override
	protected void setOnActionMore() {
		setMore();
	}

	@Override
	protected void setOnActionShop() {
		setShop();
	}

	@Override
	protected void setOnActionEntertainment() {
		setEntertainment();
	}

	@Override
	protected void setOnActionRestaurants() {

	}

	@Override
	protected void setOnActionOffer() {
		setOffer();
	}

	@Override
	protected void setOnActionHome() {
		setHome();
	}

	@Override
	protected void setOnActionHistory() {
		setHistory();
	}

	@Override
	protected void setOnActionEditProfile() {
		setEditProfile();
	}

}
