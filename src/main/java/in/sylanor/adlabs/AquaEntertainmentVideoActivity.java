/*
 * Shows a grid of video entries for the world id passed in the launching Intent, and plays the one
 * that is tapped. onCreate calls init first. init reads the "w_id" and "header" extras, loads the
 * video media rows through ItemMediaImpl and binds them to the grid with VideoAdapter. setListener
 * and the grid click handler rely on views that init has already looked up. Tapping a cell hands
 * that item's URL to Util.watchYoutubeVideo. Tapping the video1 image opens
 * OpenYouTubePlayerActivity with a fixed video id.
 */
package in.sylanor.adlabs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.adlabs.themepark.R;

import in.sylanor.adapter.VideoAdapter;
import in.sylanor.data.ItemMediaData;
import in.sylanor.data.impl.ItemMediaImpl;
import in.sylanor.util.Constant;
import in.sylanor.util.Util;
import in.sylanor.youtube.OpenYouTubePlayerActivity;

import java.util.List;

public class AquaEntertainmentVideoActivity extends Activity implements InitInterface,View.OnClickListener {
	
	private ProgressDialog dialog=null;
	private static SharedPreferences mediaPrefs=null;
	private GridView gridview;
	private ImageView video1;
	int w_id;
	public List<ItemMediaData> itemData;
	VideoAdapter adapterVideo;
	private String header;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_entertainment_video_aqua);
		init();
		setListener();
		// Must run after init, because header is filled there; if the launching Intent had no
		// "header" extra, string concatenation puts "null" into the analytics name.
		Util.anaylic(this, Constant.Analyticas_Activity, Constant.Analyticas_name_aquamagica+header+" Entertainment videos");
		
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView parent, View v, int position, long id) {
				// The clicked cell's item comes back from the VideoAdapter built in init, so it is
				// one of the itemData rows.
				ItemMediaData media = (ItemMediaData) parent.getItemAtPosition(position);
				media.getW_id();
				
				String url = media.getUrl();
				Util.watchYoutubeVideo(AquaEntertainmentVideoActivity.this, url);
				
			}
		});
	}
	
	@Override
	public void init() {
		
		// When the extra is absent, w_id is 0 and that 0 is passed to the media query unchanged.
		w_id=getIntent().getIntExtra("w_id",0);
		header=getIntent().getStringExtra("header");
		
		dialog = new ProgressDialog(this);
		
		mediaPrefs = getSharedPreferences("Adlabs", Context.MODE_PRIVATE);
		video1 = (ImageView)findViewById(R.id.video1);
		gridview = (GridView) findViewById(R.id.gridview);
		
		ItemMediaImpl allimpl = new ItemMediaImpl(this);
		// Only rows of type Constant.type_media_videos for this w_id are loaded; the grid shows
		// exactly this list, and an empty list gives an empty grid.
		itemData = allimpl.getAll_data(w_id, Constant.type_media_videos);
		adapterVideo = new VideoAdapter(this, itemData);
		gridview.setAdapter(adapterVideo);
		
	}

	@Override
	public void setListener() {
		video1.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.video1:
			String video_id = "8q3Xshslwws";
			Intent lVideoIntent = new Intent(null, Uri.parse("ytv://" + video_id), this, OpenYouTubePlayerActivity.class);
			startActivity(lVideoIntent);
			break;
		}
		
	}
	

	
}
