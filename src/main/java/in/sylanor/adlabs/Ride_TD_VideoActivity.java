/*
 * Shows a grid of videos for one item and plays the one the user taps. The item is chosen by the
 * w_id passed in the launching intent. init loads that item's video media through ItemMediaImpl
 * and binds the list to the grid through VideoAdapter. onCreate then hooks up the grid's item
 * clicks, and a tap passes that item's URL to Util.watchYoutubeVideo. A separate image view starts
 * one fixed video in OpenYouTubePlayerActivity. init has to run before the analytics call, because
 * that call reads header, which init sets.
 */
package in.sylanor.adlabs;

import android.app.Activity;
import android.app.ProgressDialog;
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

public class Ride_TD_VideoActivity extends Activity implements InitInterface,View.OnClickListener{
	
	private ImageView video1;
	private GridView gridview;
	/**
	 * Defaults to 0 when the launching intent carries no w_id extra, and the lookup in init then
	 * runs with 0.
	 */
	int w_id;
	public List<ItemMediaData> itemData;
	VideoAdapter adapterVideo;
	/**
	 * Comes from the intent's header extra; if it is missing, the string concatenation in the
	 * analytics name turns it into "null".
	 */
	private String header;
	
	 private static SharedPreferences mediaPrefs=null;
	 private ProgressDialog dialog = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_td_video);
		init();
		setListener();
		Util.anaylic(Ride_TD_VideoActivity.this, Constant.Analyticas_Activity, Constant.Analyticas_name_imagica +header+ " - Video");
		// This is attached after init() because gridview is only assigned there; attaching it
		// earlier would throw a NullPointerException.
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView parent, View v, int position, long id)
			{
				// The cast relies on the grid's adapter returning ItemMediaData objects from the
				// list that init passed to VideoAdapter.
				ItemMediaData media=(ItemMediaData	)parent.getItemAtPosition(position);
				 media.getW_id();
				 String url=media.getUrl();
				 Util.watchYoutubeVideo(Ride_TD_VideoActivity.this, url);
			}
	  	});	
	}

	@Override
	public void init() {
		dialog=new ProgressDialog(Ride_TD_VideoActivity.this);
		mediaPrefs=getSharedPreferences("Adlabs", MODE_PRIVATE);
		w_id=getIntent().getIntExtra("w_id", 0);
		header= getIntent().getStringExtra("header");
		video1=(ImageView) findViewById(R.id.video1);
		gridview=(GridView) findViewById(R.id.gridview);
		ItemMediaImpl allimpl=new ItemMediaImpl(Ride_TD_VideoActivity.this);
		itemData=allimpl.getAll_data(w_id,Constant.type_media_videos);
		adapterVideo=new VideoAdapter(Ride_TD_VideoActivity.this, itemData);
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
			String video_id="8q3Xshslwws";
			 // The video id is carried as a ytv URI, and the player activity is named explicitly,
			 // so the intent is not resolved by its scheme.
			 Intent lVideoIntent = new Intent(null, Uri.parse("ytv://"+video_id), Ride_TD_VideoActivity.this, OpenYouTubePlayerActivity.class);
		        startActivity(lVideoIntent);
			break;

		default:
			break;
		}
	}

	

}
