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

public class Aqua_Ride_TD_VideoActivity extends Activity implements
		InitInterface, View.OnClickListener {
	private String header;
	VideoAdapter adapterVideo;
	private ProgressDialog dialog = null;
	private static SharedPreferences mediaPrefs = null;
	int w_id;
	public List<ItemMediaData> itemData;
	private GridView gridview;

	private ImageView video1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_td_video_aqua);

		// init must run first: setListener and the grid listener below use video1 and gridview,
		// and the analytics label needs header, all of which init sets.
		init();
		setListener();
		Util.anaylic(this, Constant.Analyticas_Activity,
				Constant.Analyticas_name_aquamagica + header + " - Videos");

		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				ItemMediaData media = (ItemMediaData) parent
						.getItemAtPosition(position);
				media.getW_id();
				String url = media.getUrl();

				// The URL is passed on exactly as it is stored on the tapped item.
				Util.watchYoutubeVideo(Aqua_Ride_TD_VideoActivity.this, url);

			}
		});
	}

	@Override
	public void init() {
		dialog = new ProgressDialog(this);
		mediaPrefs = getSharedPreferences("Adlabs", Context.MODE_PRIVATE);
		// A missing w_id extra gives 0. A missing header gives null, and the analytics label in
		// onCreate then contains the text "null".
		w_id = getIntent().getIntExtra("w_id", 0);
		header = getIntent().getStringExtra("header");
		video1 = (ImageView) findViewById(R.id.video1);

		gridview = (GridView) findViewById(R.id.gridview);

		ItemMediaImpl allimpl = new ItemMediaImpl(this);
		// The adapter gets this list, so getItemAtPosition in the grid listener returns these
		// ItemMediaData entries.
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
			Intent lVideoIntent = new Intent(null, Uri.parse("ytv://"
					+ video_id), this, OpenYouTubePlayerActivity.class);
			startActivity(lVideoIntent);

			break;

		default:
			break;
		}
	}

}
