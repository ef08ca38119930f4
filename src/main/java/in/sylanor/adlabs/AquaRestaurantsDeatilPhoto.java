/*
 * Shows a photo grid for one water-park restaurant and opens an image viewer for the tapped photo.
 * init reads w_id and header from the intent and loads that restaurant's photo media rows into the
 * grid. The item-click handler passes the tapped position to processfortest. processfortest shows
 * a wait dialog, starts TestImageActivity from a background thread with the position and w_id, and
 * then dismisses the dialog on the UI thread.
 */
package in.sylanor.adlabs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.adlabs.themepark.R;

import in.sylanor.adapter.PhotoAdapter;
import in.sylanor.data.ItemMediaData;
import in.sylanor.data.impl.ItemMediaImpl;
import in.sylanor.util.Constant;
import in.sylanor.util.Util;

import java.util.List;

public class AquaRestaurantsDeatilPhoto extends Activity implements
		InitInterface, View.OnClickListener {

	private ProgressDialog dialog = null;
	private static SharedPreferences mediaPrefs = null;
	private ImageView img1, img2;
	private GridView gridview;
	private String header;
	int w_id;
	public List<ItemMediaData> itemData;

	PhotoAdapter adapterPhoto;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.restaurants_detail_photo_aqua);
		init();
		setListener();
		Util.anaylic(this, Constant.Analyticas_Activity,
				Constant.Analyticas_name_aquamagica + header
						+ " - Restaurant photos");
		// Attached after init because gridview is assigned there.
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View arg1,
					int position, long id) {

				ItemMediaData media = (ItemMediaData) parent
						.getItemAtPosition(position);
				int w_id = media.getW_id();
				String url = media.getUrl();

				// Only the grid position is forwarded. It indexes the photo rows loaded for this
				// w_id, so it picks the same image only if the viewer loads the same rows in the
				// same order.
				processfortest(position);

			}
		});
	}

	public void init() {
		dialog = new ProgressDialog(this);
		mediaPrefs = getSharedPreferences("Adlabs",
				Activity.MODE_PRIVATE);
		w_id = getIntent().getIntExtra("w_id", 0);
		header = getIntent().getStringExtra("header");

		img1 = (ImageView) findViewById(R.id.img1);
		img2 = (ImageView) findViewById(R.id.img2);
		gridview = (GridView) findViewById(R.id.gridview);

		ItemMediaImpl allimpl = new ItemMediaImpl(this);
		itemData = allimpl.getAll_data(w_id, Constant.type_media_photo);
		adapterPhoto = new PhotoAdapter(this, itemData);
		gridview.setAdapter(adapterPhoto);

	}

	public void setListener() {
		img1.setOnClickListener(this);
		img2.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img1:

			break;
		case R.id.img2:

			break;
		default:
			break;
		}

	}

	private void processfortest(final int position) {

		dialog.setMessage(Constant.PLEASE_WAIT);
		dialog.show();
		new Thread(new Runnable() {
			public void run() {

				Intent ii = new Intent(AquaRestaurantsDeatilPhoto.this,
						TestImageActivity.class);
				// The position goes under the key "posiion" exactly as spelled, so the receiving
				// screen must read that same key.
				ii.putExtra("posiion", position);
				ii.putExtra("w_id", w_id);
				startActivity(ii);

				// dialog belongs to the UI, so its dismissal is posted back to the main thread
				// instead of being called from this worker thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dialog.dismiss();
					}
				});

			}
		}).start();
	}

}
