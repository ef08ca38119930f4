/*
 * Lists the Imagica ride favourites and opens the ride detail screen for the one tapped. init
 * finds the ListView, loads the favourites via ItemFavImpl for the Imagica park and the ride type,
 * and binds them with a FavouriteAdapter. onCreate sets the click listener only after init, since
 * lstview is null before that. A tap sends the item's fields to processfordetail, which starts
 * Ride_DetailActivity behind a progress dialog, and onRestart reruns init to reload the list.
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

public class FavRideActivity extends Activity implements InitInterface,
		View.OnClickListener {
	/**
	 * Static, so all instances share one reference; each init call reassigns it.
	 */
	private static SharedPreferences mediaPrefs = null;
    private ProgressDialog dialog = null;
    private FavouriteAdapter adapterRide;
    private ListView lstview;
    public List<ItemDataFav> itemfavData;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fav_ride);
		init();
		setListener();
		
		Util.anaylic(FavRideActivity.this, Constant.Analyticas_Activity,
				Constant.Analyticas_name_imagica+"Favourites Rides");
		 lstview.setOnItemClickListener(new AdapterView.OnItemClickListener()
	        {

	            @Override
	            public void onItemClick(AdapterView<?> parent, View v, int position,
	                                    long id)
	            {

	                // The item comes from the adapter's getItem, so the cast requires
	                // FavouriteAdapter to hold ItemDataFav objects.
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
		// Reloads the favourites and replaces the adapter so that returning from another screen
		// shows the current list. The click listener is kept because the same ListView instance is
		// looked up again.
		init();
	}

	@Override
	public void init() {
		dialog = new ProgressDialog(FavRideActivity.this);
		mediaPrefs = getSharedPreferences("Adlabs",
				MODE_PRIVATE);
		lstview= (ListView) findViewById(R.id.list);
		ItemFavImpl allimpl= new ItemFavImpl(FavRideActivity.this);
		itemfavData=allimpl.getAll_data(Constant.Imagica, Constant.type_name_ride);
		adapterRide=new FavouriteAdapter(FavRideActivity.this, itemfavData);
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
	 * The dialog appears on the UI thread, the Intent is started on a worker thread, and the
	 * dismiss is posted back via runOnUiThread because dialogs belong to the UI thread.
	 */
	private void processfordetail(final int w_id,final String header,final String tagline,final String dis,final String banner,final String share) {
        dialog.setMessage(Constant.PLEASE_WAIT);
        dialog.show();
        new Thread(new Runnable() {
            public void run() {

                Intent ii=new Intent(FavRideActivity.this, Ride_DetailActivity.class);
                // The receiver can get these values back only by these exact keys; the item's name
                // is sent as "header".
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
