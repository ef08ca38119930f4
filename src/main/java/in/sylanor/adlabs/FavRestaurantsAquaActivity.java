/*
 * Lists the Aquamagica restaurant favourites and opens a detail screen for the one tapped. init
 * looks up the ListView, fetches the favourites through ItemFavImpl for the Aquamagica park and
 * the restaurants type, and binds them with an AquaFavouriteAdapter. The click listener is set in
 * onCreate after init has assigned lstview. A tap passes the item's fields to processfordetail,
 * which launches AquaRestaurantsDeatilTabActivity while a progress dialog shows, and onRestart
 * calls init again to reload the list.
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

public class FavRestaurantsAquaActivity extends Activity implements
		InitInterface, View.OnClickListener {
	/**
	 * Static and shared by all instances of this class; it is overwritten on every init call.
	 */
	private static SharedPreferences mediaPrefs = null;
    private ProgressDialog dialog = null;
    private AquaFavouriteAdapter adapterRide;
    private ListView lstview;
    public List<ItemDataFav> itemfavData;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fav_restaurants_aqua);
		init();
		setListener();
		Util.anaylic(FavRestaurantsAquaActivity.this, Constant.Analyticas_Activity,
				Constant.Analyticas_name_aquamagica+"Favourites Restaurants");
		 lstview.setOnItemClickListener(new AdapterView.OnItemClickListener()
	        {

	            @Override
	            public void onItemClick(AdapterView<?> parent, View v, int position,
	                                    long id)
	            {

	                // The adapter's getItem supplies this object, so the cast relies on
	                // AquaFavouriteAdapter holding ItemDataFav entries.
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
		// Queries the favourites again and swaps in a new adapter, so the list reflects edits made
		// elsewhere. The listener from onCreate survives because the same ListView is found again.
		init();
	}

	@Override
	public void init() {
		dialog = new ProgressDialog(FavRestaurantsAquaActivity.this);
		mediaPrefs = getSharedPreferences("Adlabs",
				MODE_PRIVATE);
		lstview= (ListView) findViewById(R.id.list);
		ItemFavImpl allimpl= new ItemFavImpl(FavRestaurantsAquaActivity.this);
		// The two constants select which favourites come back: Aquamagica park, restaurants type.
		itemfavData=allimpl.getAll_data(Constant.Aquamagica, Constant.type_name_restaurants);
		adapterRide=new AquaFavouriteAdapter(FavRestaurantsAquaActivity.this, itemfavData);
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
	  * Shows the dialog on the calling UI thread and starts the Intent from a new thread. The
	  * dismissal goes back through runOnUiThread, since the dialog may only be touched on the UI
	  * thread.
	  */
	 private void processfordetail(final int w_id,final String header,final String tagline,final String dis,final String banner,final String share) {
        dialog.setMessage(Constant.PLEASE_WAIT);
        dialog.show();
        new Thread(new Runnable() {
            public void run() {

                Intent ii=new Intent(FavRestaurantsAquaActivity.this, AquaRestaurantsDeatilTabActivity.class);
                // These key strings are the only way the receiving activity can read the values
                // back.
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
