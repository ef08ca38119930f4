/*
 * Lists the Imagica restaurant favourites and opens a detail screen for the one tapped. init finds
 * the ListView, loads the favourites through ItemFavImpl and binds them with a FavouriteAdapter.
 * onCreate attaches the click listener only after init, because lstview is null until init sets
 * it. A tap hands the item's fields to processfordetail, which starts RestaurantsDeatilTabActivity
 * behind a progress dialog, and onRestart reruns init so the list is reloaded on return.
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

import in.sylanor.adapter.FavouriteAdapter;
import in.sylanor.data.ItemDataFav;
import in.sylanor.data.impl.ItemFavImpl;
import in.sylanor.util.Constant;
import in.sylanor.util.Util;

import java.util.List;

public class FavRestaurantsActivity extends Activity implements
		InitInterface, View.OnClickListener {
	/**
	 * Static, so every instance of this activity shares it; each init call reassigns it from the
	 * "Adlabs" preferences.
	 */
	private static SharedPreferences mediaPrefs = null;
    private ProgressDialog dialog = null;
    private FavouriteAdapter adapterRide;
    private ListView lstview;
    public List<ItemDataFav> itemfavData;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fav_restaurants);
		init();
		setListener();
		Util.anaylic(FavRestaurantsActivity.this, Constant.Analyticas_Activity,
				Constant.Analyticas_name_imagica+"Favourites Restaurants");
		 lstview.setOnItemClickListener(new AdapterView.OnItemClickListener()
	        {

	            @Override
	            public void onItemClick(AdapterView<?> parent, View v, int position,
	                                    long id)
	            {

	                // getItemAtPosition returns the adapter's item, so this cast holds only while
	                // the adapter stores ItemDataFav objects.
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
		// Rebuilds the list and adapter so that changes made while this screen was stopped show
		// up. The click listener stays attached because findViewById returns the same ListView
		// that was wired in onCreate.
		init();
	}

	@Override
	public void init() {
		dialog = new ProgressDialog(FavRestaurantsActivity.this);
		mediaPrefs = getSharedPreferences("Adlabs",
				MODE_PRIVATE);
		lstview= (ListView) findViewById(R.id.list);
		ItemFavImpl allimpl= new ItemFavImpl(FavRestaurantsActivity.this);
		itemfavData=allimpl.getAll_data(Constant.Imagica, Constant.type_name_restaurants);
		adapterRide=new FavouriteAdapter(FavRestaurantsActivity.this, itemfavData);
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
	  * The dialog is shown on the UI thread and the Intent is started from a worker thread.
	  * dismiss is posted back with runOnUiThread because the dialog belongs to the UI thread.
	  */
	 private void processfordetail(final int w_id,final String header,final String tagline,final String dis,final String banner,final String share) {
        dialog.setMessage(Constant.PLEASE_WAIT);
        dialog.show();
        new Thread(new Runnable() {
            public void run() {

                Intent ii=new Intent(FavRestaurantsActivity.this, RestaurantsDeatilTabActivity.class);
                // The receiving activity can read these values only under these exact key strings;
                // the item's name travels as "header".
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
