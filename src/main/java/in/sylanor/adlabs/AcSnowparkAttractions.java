/*
 * Lists the snow park items of one category, chosen by the "type" intent extra, loaded through
 * ItemImpl.getAll_data and shown with an AdSnowParkAttraction adapter. init loads the list once
 * and onRestart loads it again, and both map the same four type values to the same query
 * arguments. The setOnAction callbacks inherited from BaseActivitySnowPark forward to the matching
 * set methods of the base class, except shop, which does nothing. Back navigation opens AcSnowPark
 * and finishes this screen.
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

import in.sylanor.data.ItemData;
import in.sylanor.data.impl.ItemImpl;
import in.sylanor.util.Constant;
import in.sylanor.util.Util;

import java.util.List;

public class AcSnowparkAttractions extends BaseActivitySnowPark implements
		InitInterface, View.OnClickListener {
	private LayoutInflater inflater;
	private View view;
	/**
	 * Expected to be "attractions", "entertainment", "shop" or "restaurants"; init replaces it
	 * with "attractions" when loading throws.
	 */
	private String type;
	private ListView list;
	private ProgressDialog dialog = null;
	AdSnowParkAttraction itemsAdapter;
	private static SharedPreferences mediaPrefs = null;

	public List<ItemData> itemData;
	private LinearLayout linear_back;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		inflater = LayoutInflater.from(this);
		setContentView(R.layout.ac_snow_park_attractions);

		// Read before init because init chooses its query from it.
		type = getIntent().getStringExtra("type");
		init();
		setListener();
		Util.anaylic(AcSnowparkAttractions.this, Constant.Analyticas_Activity,
				Constant.Analyticas_name_snow_park + type);

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {

			}
		});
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

	}

	@Override
	protected void setOnActionEntertainment() {
		setEntertainment();

	}

	@Override
	protected void setOnActionRestaurants() {
		setRestaurants();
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

	@Override
	public void init() {
		Bundle extras = getIntent().getExtras();
		// When launched with a "noti_msg" extra, the notification text is shown before the list is
		// built.
		if (extras != null) {
			String datas = extras.getString("noti_msg");
			if (datas != null) {
				Constant.showNotification(AcSnowparkAttractions.this, datas);
			}
		}

		dialog = new ProgressDialog(AcSnowparkAttractions.this);
		mediaPrefs = getSharedPreferences("Adlabs", MODE_PRIVATE);

		getActionBar().hide();

		linear_back = (LinearLayout) findViewById(R.id.linear_back);

		// Back starts AcSnowPark explicitly and then finishes, instead of relying on the back
		// stack.
		linear_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(AcSnowparkAttractions.this,
						AcSnowPark.class));
				finish();

			}
		});
		list = (ListView) findViewById(R.id.list);

		try {
			// Separate ifs rather than else-if; since the values differ, at most one branch runs
			// for a given type.
			if (type.equals("attractions")) {

				ItemImpl allimpl = new ItemImpl(AcSnowparkAttractions.this);
				itemData = allimpl.getAll_data(Constant.snow_park_id,
						Constant.type_name_ride, Constant.ride_thrill);

			}

			if (type.equals("entertainment")) {

				ItemImpl allimpl = new ItemImpl(AcSnowparkAttractions.this);
				itemData = allimpl.getAll_data(Constant.snow_park_id,
						Constant.type_name_entertainment,
						Constant.entertainment_characters);

			}

			if (type.equals("shop")) {

				ItemImpl allimpl = new ItemImpl(AcSnowparkAttractions.this);
				// "shop" queries type_name_attractions with an empty third argument, not a
				// shop-specific type.
				itemData = allimpl.getAll_data(Constant.snow_park_id,
						Constant.type_name_attractions, "");

			}

			if (type.equals("restaurants")) {

				ItemImpl allimpl = new ItemImpl(AcSnowparkAttractions.this);
				itemData = allimpl.getAll_data(Constant.snow_park_id,
						Constant.type_name_restaurants, "");

			}
		} catch (Exception e) {
			// A missing "type" extra makes the first equals call throw; resetting type here loads
			// the ride/thrill list and gives onRestart a non-null value to compare.
			e.printStackTrace();
			type = "attractions";
			ItemImpl allimpl = new ItemImpl(AcSnowparkAttractions.this);
			itemData = allimpl.getAll_data(Constant.snow_park_id,
					Constant.type_name_ride, Constant.ride_thrill);
		}

		itemsAdapter = new AdSnowParkAttraction(
				AcSnowparkAttractions.this, itemData);
		list.setAdapter(itemsAdapter);

	}

	@Override
	public void setListener() {

	}

	/**
	 * Queries again on every restart, so data changed while the activity was stopped is shown; it
	 * relies on init having already made type non-null.
	 */
	protected void onRestart() {
		super.onRestart();
		if (type.equals("attractions")) {

			ItemImpl allimpl = new ItemImpl(AcSnowparkAttractions.this);
			itemData = allimpl.getAll_data(Constant.snow_park_id,
					Constant.type_name_ride, Constant.ride_thrill);

		}

		if (type.equals("entertainment")) {

			ItemImpl allimpl = new ItemImpl(AcSnowparkAttractions.this);
			itemData = allimpl.getAll_data(Constant.snow_park_id,
					Constant.type_name_entertainment,
					Constant.entertainment_characters);

		}

		if (type.equals("shop")) {

			ItemImpl allimpl = new ItemImpl(AcSnowparkAttractions.this);
			itemData = allimpl.getAll_data(Constant.snow_park_id,
					Constant.type_name_attractions, "");

		}

		if (type.equals("restaurants")) {

			ItemImpl allimpl = new ItemImpl(AcSnowparkAttractions.this);
			itemData = allimpl.getAll_data(Constant.snow_park_id,
					Constant.type_name_restaurants, "");

		}

		// A fresh adapter over the reloaded list replaces the previous one.
		itemsAdapter = new AdSnowParkAttraction(
				AcSnowparkAttractions.this, itemData);
		list.setAdapter(itemsAdapter);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}

	}

	/**
	 * Packs the six detail values as extras under the same names and opens
	 * RestaurantsDeatilTabActivity with them.
	 */
	private void processfordetail(int w_id, String header, String tagline,
			String dis, String banner, String share) {
		Intent intent = new Intent(AcSnowparkAttractions.this,
				RestaurantsDeatilTabActivity.class);
		intent.putExtra("w_id", w_id);
		intent.putExtra("header", header);
		intent.putExtra("tagline", tagline);
		intent.putExtra("dis", dis);
		intent.putExtra("banner", banner);
		intent.putExtra("share", share);
		startActivity(intent);

	}

}
