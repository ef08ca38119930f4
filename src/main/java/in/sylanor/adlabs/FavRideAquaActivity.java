/*
 * Lists the Aquamagica ride favourites and opens a ride detail screen for the one tapped. init
 * locates the ListView, fetches the favourites through ItemFavImpl for the Aquamagica park and the
 * ride type, and binds them with an AquaFavouriteAdapter. The click listener is set in onCreate
 * after init, because lstview is not assigned before it. A tap forwards the item's fields to
 * processfordetail, which starts AquamagicaRide_DetailActivity while a progress dialog shows, and
 * onRestart calls init again to refresh the list.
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

public class FavRideAquaActivity extends Activity implements InitInterface,
		View.OnClickListener {
	/**
	 * Static and therefore shared across instances; overwritten each time init runs.
	 */
	private static SharedPreferences mediaPrefs = null;
    private ProgressDialog dialog = null;
    private AquaFavouriteAdapter adapterRide;
    private ListView lstview;
    public List<ItemDataFav> itemfavData;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fav_ride_aqua);
		init();
		setListener();
		
		Util.anaylic(FavRideAquaActivity.this, Constant.Analyticas_Activity,
				Constant.Analyticas_name_aquamagica+"Favourites Rides");
		 lstview.setOnItemClickListener(new AdapterView.OnItemClickListener()
	        {

	            @Override
	            public void onItemClick(AdapterView<?> parent, View v, int position,
	                                    long id)
	            {

	                // getItemAtPosition delegates to the adapter's getItem, so the cast depends on
	                // AquaFavouriteAdapter storing ItemDataFav entries.
	                ItemDataFav item = (ItemDataFav) parent.getItemAtPosition(position);
	                String name = item.getName();
	                String tagline = item.getTag_line();
	                String dis = item.getDis();
	                String banner = item.getBanner();
	                String share = item.getShare_text();
	                int w_id = item.getW_id();
	                processfordetail(w_id,name,tagline,dis,banner,share);
	            }
	        });
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Fetches the favourites again and sets a fresh adapter so the list is current after
		// returning. The listener set in onCreate stays because the same ListView is found.
		init();
	}

	@Override
	public void init() {
		dialog = new ProgressDialog(FavRideAquaActivity.this);
		mediaPrefs = getSharedPreferences("Adlabs",
				MODE_PRIVATE);
		lstview= (ListView) findViewById(R.id.list);
		ItemFavImpl allimpl= new ItemFavImpl(FavRideAquaActivity.this);
		// Aquamagica park and ride type together decide which favourites are returned.
		itemfavData=allimpl.getAll_data(Constant.Aquamagica, Constant.type_name_ride);
		adapterRide=new AquaFavouriteAdapter(FavRideAquaActivity.this, itemfavData);
		lstview.setAdapter(adapterRide);
	}

	@Override
	public void setListener() {

	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}

	}
	/**
	 * Shows the dialog on the UI thread, then starts the Intent from a new thread. The dismiss is
	 * posted back with runOnUiThread because the dialog must only be handled on the UI thread.
	 */
	private void processfordetail(final int w_id,final String header,final String tagline,final String dis,final String banner,final String share) {
        dialog.setMessage(Constant.PLEASE_WAIT);
        dialog.show();
        new Thread(new Runnable() {
            public void run() {

                Intent ii=new Intent(FavRideAquaActivity.this, AquamagicaRide_DetailActivity.class);
                // The receiving activity reads each value back by these exact key strings, with
                // the name under "header".
                ii.putExtra("w_id", w_id);
                ii.putExtra("header", header);
                ii.putExtra("tagline", tagline);
                ii.putExtra("dis", dis);
                ii.putExtra("banner", banner);
                ii.putExtra("share", share);
                startActivity(ii);
                runOnUiThread(new Runnable() {
                    public void run() {
                        dialog.dismiss();
                    }
                });
            }
        }
        ).start();
    }
}
