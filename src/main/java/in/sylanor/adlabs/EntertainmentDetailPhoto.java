/*
 * Shows a grid of photos for item w_id and opens a full-screen viewer at the tapped photo. init
 * reads the "w_id" and "header" extras, loads only the media rows of type
 * Constant.type_media_photo, and binds them to the grid through PhotoAdapter. onCreate then
 * attaches the click listeners and logs an analytics screen named from header.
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

public class EntertainmentDetailPhoto extends Activity implements
		InitInterface, View.OnClickListener {

	private static SharedPreferences mediaPrefs = null;
	private ProgressDialog dialog = null;

	private ImageView img1, img2;
	private GridView gridview;
	public List<ItemMediaData> itemData;
	PhotoAdapter adapterPhoto;
	int w_id;
	private String header;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.entertainment_detail_photo);
		init();
		setListener();

		Util.anaylic(EntertainmentDetailPhoto.this,
				Constant.Analyticas_Activity,
				Constant.Analyticas_name_imagica + header + " - Photos");

		// The grid position equals the index into itemData, because that list is the adapter's
		// data.
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView parent, View v, int position,
					long id) {

				ItemMediaData media = (ItemMediaData) parent
						.getItemAtPosition(position);
				
				media.getW_id();
				media.getUrl();
				
				processfortest(position);
			}
		});

	}

	@Override
	public void init() {
		dialog = new ProgressDialog(EntertainmentDetailPhoto.this);
		mediaPrefs = getSharedPreferences("Adlabs", MODE_PRIVATE);

		// Defaults to 0 when the extra is absent.
		w_id =  getIntent().getIntExtra("w_id", 0);
		header = getIntent().getStringExtra("header");
		
		img1 = (ImageView) findViewById(R.id.img1);
		img2 = (ImageView) findViewById(R.id.img2);

		gridview = (GridView) findViewById(R.id.gridview);
		
		ItemMediaImpl allimpl = new ItemMediaImpl(EntertainmentDetailPhoto.this);
		
		// Filters the media rows to photos only.
		itemData = allimpl.getAll_data(w_id, Constant.type_media_photo);

		adapterPhoto = new PhotoAdapter(EntertainmentDetailPhoto.this, itemData);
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

		default:
			break;
		}

	}
	
	// opens the full-screen image viewer at the tapped position
	private void processfortest(final int position) {

		// The wait dialog is shown on the UI thread before the worker starts. It is dismissed
		// through runOnUiThread because the dialog must be touched from the UI thread.
		dialog.setMessage(Constant.PLEASE_WAIT);
		dialog.show();
		new Thread(new Runnable() {
			public void run() {
				Intent intent = new Intent(EntertainmentDetailPhoto.this,
						TestImageActivity.class);
				// The receiving activity must read these exact extra keys, "posiion" and "w_id",
				// to get the position and item id.
				intent.putExtra("posiion", position);
				intent.putExtra("w_id", w_id);
				startActivity(intent);

				runOnUiThread(new Runnable() {
					public void run() {
						dialog.dismiss();
					}
				});

			}
		}).start();
	}
}
