/*
 * Shows the photo-type media for one w_id in a grid. Tapping a cell opens TestImageActivity at
 * that position, with a progress dialog shown while the launch is sent.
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

public class AquaEntertainmentPhotoActivity extends Activity implements
		InitInterface, View.OnClickListener {

	private static SharedPreferences mediaPrefs = null;
	private ProgressDialog dialog = null;
	private ImageView img1;
	private ImageView img2;
	private String header;
	private GridView gridview;
	int w_id;
	public List<ItemMediaData> itemData;
	PhotoAdapter adapterPhoto;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_entertainment_photo_aqua);
		init();
		setListener();
		Util.anaylic(this, Constant.Analyticas_Activity,
				Constant.Analyticas_name_aquamagica
						+ header+" Entertainment photos");

		// The clicked position is passed on as-is, so TestImageActivity must load the same photo
		// list in the same order for the index to match.
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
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

		dialog = new ProgressDialog(this);
		mediaPrefs = getSharedPreferences("Adlabs", MODE_PRIVATE);

		w_id = getIntent().getIntExtra("w_id", 0);
		header = getIntent().getStringExtra("header");
		img1 = (ImageView) findViewById(R.id.img1);
		img2 = (ImageView) findViewById(R.id.img2);
		gridview = (GridView) findViewById(R.id.gridview);
		ItemMediaImpl allimpl = new ItemMediaImpl(this);
		// The grid holds only media rows whose type is Constant.type_media_photo for this w_id.
		itemData = allimpl.getAll_data(w_id, Constant.type_media_photo);
		adapterPhoto = new PhotoAdapter(this, itemData);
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
		default:
			break;
		}
	}

	/**
	 * The launch runs on a new thread, and the dialog is dismissed back on the UI thread, because
	 * a ProgressDialog must only be touched there.
	 */
	private void processfortest(final int position) {

		dialog.setMessage(Constant.PLEASE_WAIT);
		dialog.show();
		new Thread(new Runnable() {

			@Override
			public void run() {
				Intent ii = new Intent(AquaEntertainmentPhotoActivity.this,
						TestImageActivity.class);
				// The key is spelled "posiion", so the receiving activity must read that exact
				// key.
				ii.putExtra("posiion", position);
				ii.putExtra("w_id", w_id);
				startActivity(ii);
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
