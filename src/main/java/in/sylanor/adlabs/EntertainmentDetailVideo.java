/*
 * Shows the videos of one item in a grid and opens the tapped one through Util.watchYoutubeVideo.
 * init reads w_id and header from the Intent sent by the tab host. It then loads that item's media
 * of the video type through ItemMediaImpl and binds them to a VideoAdapter. onCreate calls init
 * before logging the analytics screen name, because that name is built from header.
 */
package in.sylanor.adlabs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.adlabs.themepark.R;

import in.sylanor.adapter.VideoAdapter;
import in.sylanor.data.ItemMediaData;
import in.sylanor.data.impl.ItemMediaImpl;
import in.sylanor.util.Constant;
import in.sylanor.util.Util;

import java.util.List;

public class EntertainmentDetailVideo extends Activity implements InitInterface,View.OnClickListener {

	private ProgressDialog dialog = null;
	
	
	VideoAdapter adapterVideo;
	
	public List<ItemMediaData> itemData;
	private GridView gridview;
	private static SharedPreferences  mediaPrefs = null;
	private String header;
	int w_id;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.entertainment_detail_video);
	
	
	
		init();
		setListener();
		// A missing header extra makes the logged name end in "null - Videos".
		Util.anaylic(this, Constant.Analyticas_Activity,Constant.Analyticas_name_imagica+header+" - Videos"); 	
				
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				
				// The ItemMediaData comes from the adapter; its URL is passed to the player helper
				// as is.
				ItemMediaData media = (ItemMediaData) parent.getItemAtPosition(position);
				int w_id = media.getW_id();
				
				String url = media.getUrl();
				
				Util.watchYoutubeVideo(EntertainmentDetailVideo.this, url);
				
			}
			
		});
		
	}

	@Override
	public void init() {
		
		
		dialog = new ProgressDialog(EntertainmentDetailVideo.this);
		mediaPrefs = getSharedPreferences("Adlabs", Context.MODE_PRIVATE);
		w_id = getIntent().getIntExtra("w_id", 0);
		header = getIntent().getStringExtra("header");
		
		gridview = (GridView) findViewById(R.id.gridview);
		
		
		ItemMediaImpl allimpl = new ItemMediaImpl(this);

		// Loaded on the calling thread, here the UI thread inside onCreate. A missing w_id extra
		// arrives as 0 and is passed on unchanged.
		itemData = allimpl.getAll_data(w_id, Constant.type_media_videos);
		adapterVideo = new VideoAdapter(this,itemData);
		
		gridview.setAdapter(adapterVideo);
				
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
	
	
	

}
