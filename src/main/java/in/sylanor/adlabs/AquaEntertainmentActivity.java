/*
 * Lists the Aquamagica park's entertainment items and opens a detail screen for the one tapped.
 * init loads the items through ItemImpl, filtered by park and entertainment type, and binds them
 * to AquaEntertainmentAdapter. onRestart repeats the load so the list is rebuilt when the user
 * returns. A tap copies the item's fields into Intent extras for
 * AquaEntertainmentDeatilTabActivity. The setOnAction overrides pass the base class's navigation
 * actions on, and the entertainment action does nothing because this is that screen.
 */
package in.sylanor.adlabs;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.adlabs.themepark.R;

import in.sylanor.adapter.AquaEntertainmentAdapter;
import in.sylanor.data.ItemData;
import in.sylanor.data.impl.ItemImpl;
import in.sylanor.util.Constant;
import in.sylanor.util.Util;

import java.util.List;

public class AquaEntertainmentActivity extends BaseActivity_Aqua implements InitInterface,View.OnClickListener {

	private View view;
	private static SharedPreferences mediaPrefs = null;
	private LayoutInflater inflater;
	private ListView list;
	private LinearLayout lin_test;
	private ProgressDialog dialog = null;
	
	AquaEntertainmentAdapter adapterEnter;
	/**
	 * Replaced with a new list on each load, not updated in place.
	 */
	public List<ItemData> itemData;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		inflater = LayoutInflater.from(this);
		view = inflater.inflate(R.layout.activity_entertainment_aqua, getMiddleContent());

		init();
		setListener();

		Util.anaylic(AquaEntertainmentActivity.this, Constant.Analyticas_Activity,
				Constant.Analyticas_name_aquamagica+"Entertainment list");
		
		// The tapped row's item is read back through the adapter and cast to ItemData, so the
		// adapter must hold ItemData objects.
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView parent, View v,
				int position, long id) {

				ItemData item = (ItemData) parent
						.getItemAtPosition(position);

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

	@Override
	public void init() {

		dialog = new ProgressDialog(AquaEntertainmentActivity.this);
		mediaPrefs = getSharedPreferences("Adlabs", Context.MODE_PRIVATE);

		settitle("Entertainment");
		
		lin_test = (LinearLayout) findViewById(R.id.lin_test);

		list = (ListView) findViewById(R.id.list);
		
		ItemImpl allimpl = new ItemImpl(AquaEntertainmentActivity.this);
		// Loads only entries matching the Aquamagica park and the entertainment type, with an
		// empty third argument.
		itemData = allimpl.getAll_data(Constant.Aquamagica,Constant.type_name_entertainment,"");
		
		adapterEnter = new AquaEntertainmentAdapter(AquaEntertainmentActivity.this, itemData);
		list.setAdapter(adapterEnter);
		
	}

	@Override
	public void setListener() {
		lin_test.setOnClickListener(this);
	}

	@Override
	protected void onRestart() {
		
		// Reloads the items and installs a new adapter before calling super, so the list reflects
		// any data changed while the screen was stopped.
		ItemImpl allimpl = new ItemImpl(AquaEntertainmentActivity.this);
		itemData = allimpl.getAll_data(Constant.Aquamagica,Constant.type_name_entertainment,"");
		
		adapterEnter = new AquaEntertainmentAdapter(AquaEntertainmentActivity.this, itemData);
		list.setAdapter(adapterEnter);
		
		super.onRestart();
	}
	
	@Override
	public void onClick(View v) {
		// No ids are handled, so clicks on lin_test fall through to default.
		switch (v.getId()) {


		default:
			break;
		}

	}

	/**
	 * w_id travels as an int extra and the texts under the keys header, tagline, dis, banner and
	 * share. The detail activity must read these same keys.
	 */
	private void processfordetail(final int w_id,final String header,final String tagline,
			 final String dis,final String banner,final String share) {

				Intent ii = new Intent(AquaEntertainmentActivity.this,
						AquaEntertainmentDeatilTabActivity.class);
				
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
	};
	
	/**
	 * Left empty because this screen is the entertainment destination itself.
	 */
	@Override
	protected void setOnActionEntertainment() {
		
	};
	
	@Override
	protected void setOnActionRestaurants() {
		setRestaurants();
	};
	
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
