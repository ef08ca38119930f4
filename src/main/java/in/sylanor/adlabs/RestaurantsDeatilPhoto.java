/*
 * Shows a grid of a venue's photos and opens TestImageActivity on the one tapped. init loads media
 * rows of type Constant.type_media_photo for the Intent's w_id into a PhotoAdapter. onCreate then
 * attaches the grid click listener, which passes the tapped position to processfortest. That
 * method shows the shared progress dialog, starts the next screen from a new thread with the
 * position and w_id as extras, and dismisses the dialog on the UI thread.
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

public class RestaurantsDeatilPhoto extends Activity implements InitInterface,
		View.OnClickListener {
	private static SharedPreferences mediaPrefs = null;
	private ProgressDialog dialog = null;
	private ImageView img1, img2;
	private GridView gridview;
	int w_id;
	private String header;
	public List<ItemMediaData> itemData;
	PhotoAdapter adapterPhoto;
	


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.restaurants_detail_photo);
		

		init();

		setListener();
		Util.anaylic(RestaurantsDeatilPhoto.this, Constant.Analyticas_Activity,
				Constant.Analyticas_name_imagica + header + " - Photos");
		// Attached after init because gridview is only assigned there.
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				ItemMediaData item = (ItemMediaData) parent.getItemAtPosition(position);
				int w_id=item.getW_id();
				String url=item.getUrl();
				// Only the position is forwarded; the next screen receives w_id from this
				// activity's field, not from the tapped item.
				processfortest(position);
				
			}
		});
	}

	@Override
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
		adapterPhoto = new PhotoAdapter(RestaurantsDeatilPhoto.this, itemData);
		gridview.setAdapter(adapterPhoto);

	}

	@Override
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
		}
	}
	private void processfortest(final int position) {
		dialog.setMessage(Constant.PLEASE_WAIT);
		dialog.show();
		new Thread(new Runnable() {
			public void run() {
				
				Intent i = new Intent(RestaurantsDeatilPhoto.this, TestImageActivity.class);
				// The receiving activity must read the position under this exact key string.
				i.putExtra("posiion", position);
				i.putExtra("w_id", w_id);
				startActivity(i);
				
				// The dismiss is posted with runOnUiThread because the dialog belongs to the UI
				// thread; it runs after startActivity has returned on this worker thread.
				runOnUiThread(new Runnable() {
					public void run() {
						dialog.dismiss();
					}
				});

			}
		}).start();
	}
}
