/*
 * Shows one venue's info screen for the w_id passed in the launching Intent. It picks a tablet or
 * phone layout, fills an icon grid from ItemIconImpl and paints five star images from the stored
 * rating. It shows the name, tag line and description from Intent extras and loads the banner with
 * Glide. onCreate runs init before setListener and the analytics call, since both depend on the
 * views and the header that init sets. Tapping the like row adds or removes a favourite record in
 * ItemFavImpl, copying the item row from ItemImpl, and SetLike then redraws the heart from whether
 * a favourite for w_id exists.
 */
package in.sylanor.adlabs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.adlabs.themepark.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import in.sylanor.adapter.GridRideAdapter;
import in.sylanor.data.ItemData;
import in.sylanor.data.ItemDataFav;
import in.sylanor.data.ItemIconData;
import in.sylanor.data.impl.ItemFavImpl;
import in.sylanor.data.impl.ItemIconImpl;
import in.sylanor.data.impl.ItemImpl;
import in.sylanor.util.Constant;
import in.sylanor.util.ExpandableHeightGridView;
import in.sylanor.util.Util;

import java.util.ArrayList;
import java.util.List;

public class RestaurantsDeatilInfo extends Activity implements
		InitInterface, View.OnClickListener {
	/**
	 * Static, so one reference is shared by every instance of this class; each init reassigns it.
	 */
	private static SharedPreferences mediaPrefs = null;
	private ProgressDialog dialog = null;
	private ExpandableHeightGridView gridinfo;
	private LinearLayout linearlike;
	public List<ItemIconData> itemiconData;
	GridRideAdapter	adapterRide;
	private ImageView img_banner, img_start1, img_start2, img_start3,
			img_start4, img_start5, imglike;
	private TextView txt_dis, txt_tag_line, txt_name;
	int w_id;
	private int like_check = 0;
	String header, tagline, dis, banner;
	ImageLoader imageLoader = ImageLoader.getInstance();

	DisplayImageOptions options;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Both layouts must define every view id looked up in init, or findViewById returns null
		// for the missing one.
		boolean isTablet = Util.isTablet(this);
		if (isTablet){
		setContentView(R.layout.restaurants_detail_info_tab);
		}else{
			setContentView(R.layout.restaurants_detail_info);
		}

		// init must come first: setListener uses linearlike, and the analytics label reads header,
		// both assigned in init.
		init();
		setListener();
		Util.anaylic(RestaurantsDeatilInfo.this, Constant.Analyticas_Activity,
				Constant.Analyticas_name_imagica + header + " - Info");

	}

	@Override
	public void init() {
		dialog = new ProgressDialog(this);
		mediaPrefs = getSharedPreferences("Adlabs",
				Activity.MODE_PRIVATE);

		linearlike = (LinearLayout) findViewById(R.id.linearlike);
		imglike = (ImageView) findViewById(R.id.imglike);
		
		
		gridinfo = (ExpandableHeightGridView) findViewById(R.id.gridinfo);
		gridinfo.setExpanded(true);
		// A missing extra gives 0, and every query in this class then uses w_id 0.
		w_id = getIntent().getIntExtra("w_id", 0);
		ItemIconImpl allimpl = new ItemIconImpl(this);
		itemiconData = allimpl.getAll(w_id);

		adapterRide = new GridRideAdapter(RestaurantsDeatilInfo.this, itemiconData);
		gridinfo.setAdapter(adapterRide);
		
		header = getIntent().getStringExtra("header");
		tagline = getIntent().getStringExtra("tagline");
		dis = getIntent().getStringExtra("dis");
		banner = getIntent().getStringExtra("banner");
		Log.v("header", header);
		img_banner = (ImageView) findViewById(R.id.img_banner);

		img_start1 = (ImageView) findViewById(R.id.img_start1);
		img_start2 = (ImageView) findViewById(R.id.img_start2);
		img_start3 = (ImageView) findViewById(R.id.img_start3);
		img_start4 = (ImageView) findViewById(R.id.img_start4);
		img_start5 = (ImageView) findViewById(R.id.img_start5);

		txt_dis = (TextView) findViewById(R.id.txt_dis);
		txt_tag_line = (TextView) findViewById(R.id.txt_tag_line);
		txt_name = (TextView) findViewById(R.id.txt_name);

		
		// RATING
		ItemImpl itemimpl = new ItemImpl(getApplicationContext());
		// A rating of -1 leaves the stars as the layout draws them. Values 0 to 5 colour that many
		// leading stars rating_r and the rest rating_g; for example, 3 gives r, r, r, g, g. Any
		// other value is also left untouched.
		int star = itemimpl.getrating(w_id);
		if (star != -1) {
			if (star == 0) {
				img_start1.setBackgroundResource(R.drawable.rating_g);
				img_start2.setBackgroundResource(R.drawable.rating_g);
				img_start3.setBackgroundResource(R.drawable.rating_g);
				img_start4.setBackgroundResource(R.drawable.rating_g);
				img_start5.setBackgroundResource(R.drawable.rating_g);
			} else if (star == 1) {
				img_start1.setBackgroundResource(R.drawable.rating_r);
				img_start2.setBackgroundResource(R.drawable.rating_g);
				img_start3.setBackgroundResource(R.drawable.rating_g);
				img_start4.setBackgroundResource(R.drawable.rating_g);
				img_start5.setBackgroundResource(R.drawable.rating_g);
			} else if (star == 2) {
				img_start1.setBackgroundResource(R.drawable.rating_r);
				img_start2.setBackgroundResource(R.drawable.rating_r);
				img_start3.setBackgroundResource(R.drawable.rating_g);
				img_start4.setBackgroundResource(R.drawable.rating_g);
				img_start5.setBackgroundResource(R.drawable.rating_g);
			} else if (star == 3) {
				
				img_start1.setBackgroundResource(R.drawable.rating_r);
				img_start2.setBackgroundResource(R.drawable.rating_r);
				img_start3.setBackgroundResource(R.drawable.rating_r);
				img_start4.setBackgroundResource(R.drawable.rating_g);
				img_start5.setBackgroundResource(R.drawable.rating_g);
			} else if (star == 4) {
				
				img_start1.setBackgroundResource(R.drawable.rating_r);
				img_start2.setBackgroundResource(R.drawable.rating_r);
				img_start3.setBackgroundResource(R.drawable.rating_r);
				img_start4.setBackgroundResource(R.drawable.rating_r);
				img_start5.setBackgroundResource(R.drawable.rating_g);
			} else if (star == 5) {
				
				img_start1.setBackgroundResource(R.drawable.rating_r);
				img_start2.setBackgroundResource(R.drawable.rating_r);
				img_start3.setBackgroundResource(R.drawable.rating_r);
				img_start4.setBackgroundResource(R.drawable.rating_r);
				img_start5.setBackgroundResource(R.drawable.rating_r);
			}
		}

		// Runs after imglike is found and w_id is read, since SetLike needs both.
		SetLike();
		
		// SHOW DATA
		txt_name.setText(header);
		txt_tag_line.setText(tagline);
		txt_dis.setText(dis);
		// thumbnail(0.3f) first shows a version at 30% of the banner's size while the full image
		// loads. DiskCacheStrategy.ALL caches both the source and the transformed image on disk.
		Glide.with(RestaurantsDeatilInfo.this).load(banner).thumbnail(0.3f).diskCacheStrategy(DiskCacheStrategy.ALL).into(img_banner);

	}

	@Override
	public void setListener() {
		
		// Only the like row gets a click handler, so onClick handles only its id.
		linearlike.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.linearlike:
			ItemImpl allimpl = new ItemImpl(this);
			// The item row is used only in the add branch, which reads index 0, so ItemImpl must
			// hold a row for w_id whenever no favourite exists yet.
			List<ItemData> itemData = allimpl.getAll_perticulardata(w_id);
		
			ItemFavImpl itemimplfav = new ItemFavImpl(this);
			
			List<ItemDataFav> itemData_fav = itemimplfav.getAll_wid(w_id);
			
			// No favourite for w_id means this tap adds one; otherwise it deletes it, so
			// successive taps alternate the state.
			if(itemData_fav.size()==0){
				
				ArrayList<ItemDataFav> itemDataToBeInserted = new ArrayList<ItemDataFav>();
			    // The new record gets 0 as its first field, and every other field is copied one to
			    // one from the item row.
			    itemDataToBeInserted.add(new ItemDataFav(0, itemData.get(0).getW_id(),itemData.get(0).getPark_id(),itemData.get(0).getType_name(),itemData.get(0).getCategory(),
			    		itemData.get(0).getName(),itemData.get(0).getTag_line(),itemData.get(0).getDis(),itemData.get(0).getBanner(),
			    		itemData.get(0).getThe_order(),itemData.get(0).getRating(),itemData.get(0).getShare_text()));
			    itemimplfav.insertAll(itemDataToBeInserted);
			}else{
				itemimplfav.delete_id(w_id);
			}
			// The heart is redrawn by re-reading the favourites table after the change, not from
			// the branch taken.
			SetLike();

			break;
		
		}
	}
	
	/**
	 * Queries the favourites for w_id on every call. It shows like_g when the list is empty and
	 * like_r when it holds one or more records.
	 */
	private void SetLike() {
		ItemFavImpl itemimplfav = new ItemFavImpl(this);
		List<ItemDataFav> itemData = itemimplfav.getAll_wid(w_id);
		
		if(itemData.size()==0){
			
			imglike.setBackgroundResource(R.drawable.like_g);
		}else{
			
			imglike.setBackgroundResource(R.drawable.like_r);
		}
		
	}

}
