/*
 * Shows a zoomable park map image that Glide loads from a banner URL in local content storage,
 * with plus and minus buttons that change the zoom and a back area that closes the screen.
 * onCreate runs init before setListener, because the listeners go on views that init looks up.
 * Each zoom tap first reads the current zoom from the TouchImageView, so pinch gestures and button
 * taps change the same value instead of a separate counter.
 */
package in.sylanor.adlabs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.adlabs.themepark.R;
import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import in.sylanor.data.impl.ContentBannerImpl;
import in.sylanor.util.Constant;
import in.sylanor.util.TouchImageView;
import in.sylanor.util.Util;

public class InsideActivity extends Activity implements InitInterface,View.OnClickListener {

	private ProgressDialog dialog = null;

	private static SharedPreferences mediaPrefs = null;

	private View view;

	private LayoutInflater inflater;

	private TextView txt_header;

	private LinearLayout linear_back;
	
	ImageView img_location,img_plus,img_minus;
	
	TouchImageView ivLargeImage;
	
	DisplayImageOptions options;

	ImageLoader imageLoader = ImageLoader.getInstance();
	
	private Bitmap myBitmap;
	
	/**
	 * Holds the last zoom read or set; onClick reads it again from the view before each change.
	 */
	float check_zoom=0.0f;

	ImageView imgDisplay;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_inside);

		init();

		setListener();
		Util.anaylic(this,Constant.Analyticas_Activity, Constant.Analyticas_name_imagica +"Inside Imagicaa Map");

	}

	public void init() {
		
		getActionBar().hide();

		dialog=new ProgressDialog(this);

		// Reassigns the static preferences handle shared by all instances of this screen.
		mediaPrefs=getSharedPreferences("Adlabs",MODE_PRIVATE);

		img_location=(ImageView)findViewById(R.id.img_location);
		
		img_plus=(ImageView)findViewById(R.id.img_plus);
		
		img_minus=(ImageView)findViewById(R.id.img_minus);
		txt_header=(TextView)findViewById(R.id.txt_header);
		
		linear_back=(LinearLayout)findViewById(R.id.linear_back);
		
		txt_header.setText("Inside Imagicaa Map");
		
		ivLargeImage = (TouchImageView) findViewById(R.id.snoop);
		
		check_zoom=ivLargeImage.getCurrentZoom();
		
		ContentBannerImpl bannerimpl=new ContentBannerImpl(InsideActivity.this);
		
		// Glide shows a thumbnail at 30% of the full size while the full image loads.
		Glide.with(InsideActivity.this).load(bannerimpl.getBanner(Constant.Imagica,Constant.inside_imagica_map)).thumbnail(0.3f).into(ivLargeImage);
		
		
		
	}

	public void setListener() {
		img_plus.setOnClickListener(this);
		
		img_minus.setOnClickListener(this);
		
		img_location.setOnClickListener(this);
		
		linear_back.setOnClickListener(this);

	}




	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		
		case R.id.img_minus:
			
			check_zoom=ivLargeImage.getCurrentZoom();
			// Zooming out only happens while the current zoom is above 1, and each tap lowers it
			// by 0.2.
			if(check_zoom>1){
				check_zoom=check_zoom-0.2f;
				ivLargeImage.setZoom(check_zoom);
			}
			break;
			
		case R.id.img_plus:
			check_zoom=ivLargeImage.getCurrentZoom();
			// Each tap asks for 0.2 more than the current zoom, so 1.0 becomes 1.2.
			check_zoom=check_zoom+0.2f;
			ivLargeImage.setZoom(check_zoom);
			break;
			
		case R.id.linear_back:
			finish();
			break;
			}
		}

}
