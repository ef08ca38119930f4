/*
 * Lists the user's saved Aquamagica entertainment favourites and opens the Aquamagica
 * entertainment detail screen for a tapped item. init reads favourites through ItemFavImpl,
 * filtered by Constant.Aquamagica, and sets a new AquaFavouriteAdapter; it runs in onCreate and
 * again in onRestart, so the list is rebuilt when the user comes back. A tap hands the item's
 * fields to processfordetail, which shows a wait dialog, starts the detail activity from a worker
 * thread and dismisses the dialog on the UI thread.
 */
package in.sylanor.adlabs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.adlabs.themepark.R;

import in.sylanor.adapter.AquaFavouriteAdapter;
import in.sylanor.data.ItemDataFav;
import in.sylanor.data.impl.ItemFavImpl;
import in.sylanor.util.Constant;
import in.sylanor.util.Util;

import java.util.List;

public class FavEntertainmentAquaActivity extends Activity implements
		InitInterface, View.OnClickListener {
	private ProgressDialog dialog = null;
	private ListView lstview;
	public List<ItemDataFav> itemfavData;
	private AquaFavouriteAdapter adapterRide;
	private static SharedPreferences mediaPrefs = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fav_entertainment_aqua);
		init();
		setListener();
		Util.anaylic(FavEntertainmentAquaActivity.this,Constant.Analyticas_Activity, Constant.Analyticas_name_aquamagica+"Favourites Entertainment");
	

		// Attached once in onCreate; later init calls keep the same ListView, so the listener
		// survives the adapter swap.
		lstview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView parent, View v,
					int position, long id) {
				// The cast assumes AquaFavouriteAdapter hands back ItemDataFav objects from
				// getItemAtPosition.
				ItemDataFav item = (ItemDataFav) parent.getItemAtPosition(position);
				String name = item.getName();
				String tagline = item.getTag_line();
				String dis = item.getDis();
				String banner = item.getBanner();
				String share =item.getShare_text();
				int w_id = item.getW_id();
				processfordetail(w_id, name, tagline, dis, banner, share);

			}
		});
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		init();
	}

	@Override
	public void init() {
		// Each call builds a fresh ProgressDialog, which later taps then use.
		dialog = new ProgressDialog(this);
		mediaPrefs = getSharedPreferences("Adlabs", MODE_PRIVATE);
		lstview = (ListView) findViewById(R.id.list);
		ItemFavImpl allimpl = new ItemFavImpl(this);
		// Favourites are read here, filtered to Aquamagica entertainment, again on every return.
		itemfavData = allimpl.getAll_data(Constant.Aquamagica,
				Constant.type_name_entertainment);
		adapterRide = new AquaFavouriteAdapter(this,
				itemfavData);
		lstview.setAdapter(adapterRide);
	}

	@Override
	public void setListener() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}
	}

	private void processfordetail(final int w_id, final String header,
			final String tagline, final String dis, final String banner,
			final String share) {
		dialog.setMessage(Constant.PLEASE_WAIT);
		dialog.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The extras use the keys w_id, header, tagline, dis, banner and share, and
				// whatever reads them must ask for these same names.
				Intent ii = new Intent(FavEntertainmentAquaActivity.this,
						AquaEntertainmentDeatilTabActivity.class);
				ii.putExtra("w_id", w_id);
				ii.putExtra("header", header);
				ii.putExtra("tagline", tagline);
				ii.putExtra("dis", dis);
				ii.putExtra("banner", banner);
				ii.putExtra("share", share);
				startActivity(ii);
				// The dismiss is posted to the UI thread because the dialog may only be changed
				// there.
				runOnUiThread(new Runnable() {
					public void run() {
						dialog.dismiss();
					}
				});
			}
		}).start();

	}
}
