/*
 * Shows a grid of the photos stored locally for the ride given by the w_id extra and opens a full
 * image view on a tap. init loads the photo rows and binds them through PhotoAdapter, and
 * setListener wires img1 and img2. Tapping a cell shows a wait dialog, starts TestImageActivity
 * from a worker thread with the cell's position and w_id, and dismisses the dialog back on the UI
 * thread.
 */
package in.sylanor.adlabs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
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

public class Aqua_Ride_TD_PhotoActivity extends Activity implements InitInterface, View.OnClickListener
{
	private GridView gridview;
	private ImageView img1,img2;
	private ProgressDialog dialog = null;
	PhotoAdapter adapterPhoto;
	public List<ItemMediaData> itemData;
	private static SharedPreferences mediaPrefs = null;
	int w_id;
	private String header;


	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_td_photo_aqua);
		
		// init must come before the analytics call, which reads header from the intent, and before
		// the grid listener, which needs gridview.
		init();
		setListener();
		Util.anaylic(this, Constant.Analyticas_Activity, Constant.Analyticas_name_aquamagica + header + " - Photos");
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{

			@Override
			public void onItemClick(AdapterView parent, View v, int position, long id) 
			{
				// Rows come from the list loaded in init, in adapter order.
				ItemMediaData item = (ItemMediaData)parent.getItemAtPosition(position);
				int id_auto = item.getW_id();
				String url = item.getUrl();
				processfortest(position);
			}
		});




	}
	@Override
	public void init() {
		dialog = new ProgressDialog(this);
		mediaPrefs = getSharedPreferences("Adlabs",Context.MODE_PRIVATE);
		w_id = getIntent().getIntExtra("w_id", 0);
		header = getIntent().getStringExtra("header");
		img1 = (ImageView)findViewById(R.id.img1);
		img2 = (ImageView)findViewById(R.id.img2);
		gridview = (GridView)findViewById(R.id.gridview);
		
		ItemMediaImpl allimpl = new ItemMediaImpl(this);
		// Only rows of the photo media type for this ride are loaded.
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
		switch (v.getId())
		{
		case R.id.img1:
			
			break;
		case R.id.img2:
			
			break;

		default:
			break;
		}
	}
	/**
	 * The dialog is shown on the UI thread before the worker starts, and dismissed through
	 * runOnUiThread, since dialogs may only be touched on that thread.
	 */
	private void processfortest(final int position)
	{
		dialog.setMessage(Constant.PLEASE_WAIT);
		dialog.show();
		Thread thread = new Thread(new Runnable()
		{

			@Override
			public void run()
			{
				Intent photo_intent = new Intent(Aqua_Ride_TD_PhotoActivity.this,TestImageActivity.class);
				// The receiving activity must read this exact key, "posiion", to get the tapped
				// position.
				photo_intent.putExtra("posiion", position);
				photo_intent.putExtra("w_id", w_id);
				startActivity(photo_intent);
				runOnUiThread(new Runnable()
				{
					@Override
					public void run() 
					{
						dialog.dismiss();
					}
				});
			}
		});
		thread.start();
	}
}
