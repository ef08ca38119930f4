/*
 * Shows one entertainment item's details: its name, tag line, description and banner come from
 * Intent extras, while its icon grid, star rating and favourite state are looked up by the item id
 * w_id. onCreate picks a tablet or phone layout and then calls init before setListener, because
 * init finds the views and reads the extras that the listener and the analytics label use. Tapping
 * the like area adds or removes a favourites record for w_id. SetLike then re-reads the favourites
 * store to choose the heart icon, so the icon always follows what is stored.
 */
package in.sylanor.adlabs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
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

public class EntertainmentDetailInfo extends Activity implements InitInterface, View.OnClickListener {

	private static SharedPreferences mediaPrefs = null;
	private ProgressDialog dialog = null;

	private TextView txt_dis, txt_tag_line, txt_name;
	private ImageView img_start1, img_start2, img_start3, img_start4, img_start5;
	public List<ItemIconData> itemiconData;
	GridRideAdapter adapterRide;
	private ExpandableHeightGridView gridinfo;
	private LinearLayout linearlike;
	private ImageView imglike;
	/**
	 * Item id shared by the icon, rating and favourites lookups; it is 0 when the "w_id" extra is
	 * absent.
	 */
	int w_id;
	String header;
	String tagline;
	String dis;
	String banner;
	private ImageView img_banner;
	private int like_check = 0;
	ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both layouts are searched for the same view ids in init, so each layout must define all
		// of them.
		boolean isTablet = Util.isTablet(EntertainmentDetailInfo.this);
		
		if(isTablet)
		{
			setContentView(R.layout.entertainment_detail_info_tab);
		}
		else
		{
		setContentView(R.layout.entertainment_detail_info);
		}

		// init must run first: setListener uses linearlike and the analytics label uses header,
		// and both are set in init. With header "X", the label is Constant.Analyticas_name_imagica
		// followed by "X - Info".
		init();
		setListener();

		Util.anaylic(EntertainmentDetailInfo.this,
				Constant.Analyticas_Activity,
				Constant.Analyticas_name_imagica + header + " - Info");
		

	}

	@Override
	public void init() {

		dialog = new ProgressDialog(EntertainmentDetailInfo.this);
		mediaPrefs = getSharedPreferences("Adlabs", MODE_PRIVATE);
		
		
		linearlike = (LinearLayout) findViewById(R.id.linearlike);
		imglike = (ImageView) findViewById(R.id.imglike);

		header = getIntent().getStringExtra("header");
		tagline = getIntent().getStringExtra("tagline");
		dis = getIntent().getStringExtra("dis");
		banner = getIntent().getStringExtra("banner");
		w_id = getIntent().getIntExtra("w_id", 0);

		img_banner = (ImageView) findViewById(R.id.img_banner);

		img_start1 = (ImageView) findViewById(R.id.img_start1);
		img_start2 = (ImageView) findViewById(R.id.img_start2);
		img_start3 = (ImageView) findViewById(R.id.img_start3);
		img_start4 = (ImageView) findViewById(R.id.img_start4);
		img_start5 = (ImageView) findViewById(R.id.img_start5);

		gridinfo = (ExpandableHeightGridView) findViewById(R.id.gridinfo);
		gridinfo.setExpanded(true);
		ItemIconImpl allimpl = new ItemIconImpl(EntertainmentDetailInfo.this);
		// The icon rows for this item become the grid adapter's data.
		itemiconData = allimpl.getAll(w_id);

		adapterRide = new GridRideAdapter(EntertainmentDetailInfo.this,
				itemiconData);
		gridinfo.setAdapter(adapterRide);

		ItemImpl itemimpl = new ItemImpl(getApplicationContext());
		// A stored rating of 0 to 5 fills that many stars from the left with rating_r and the rest
		// with rating_g. For example, 3 gives stars 1 to 3 rating_r and stars 4 and 5 rating_g.
		// Any other value except -1 matches no branch, so the layout's own star backgrounds stay.
		int star = itemimpl.getrating(w_id);

		// -1 means no rating stored; otherwise fill that many stars red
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

		
		txt_dis = (TextView) findViewById(R.id.txt_dis);
		txt_tag_line = (TextView) findViewById(R.id.txt_tag_line);
		txt_name = (TextView) findViewById(R.id.txt_name);

		// Runs after imglike and w_id are set, because it needs both.
		SetLike();
		
		txt_name.setText(header);
		txt_tag_line.setText(tagline);
		txt_dis.setText(dis);
		
		 // Glide loads the banner URL into img_banner, first showing a thumbnail at 0.3 of full
		 // size and caching on disk with DiskCacheStrategy.ALL.
		 Glide.with(EntertainmentDetailInfo.this)
			.load(banner)
			.thumbnail(0.3f)
			.diskCacheStrategy(DiskCacheStrategy.ALL)
			.into(img_banner);
		
	}

	@Override
	public void setListener() {

		linearlike.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linearlike:

			ItemImpl allimpl = new ItemImpl(EntertainmentDetailInfo.this);
			// The item's full row is read so that its first element can be copied into a
			// favourites record.
			List<ItemData> itemData = allimpl.getAll_perticulardata(w_id);

			ItemFavImpl itemimplfav = new ItemFavImpl(
					EntertainmentDetailInfo.this);
			// An empty result means the item is not yet a favourite.
			List<ItemDataFav> itemData_fav = itemimplfav.getAll_wid(w_id);

			// toggle favourite: add when absent, remove when present
			if (itemData_fav.size() == 0) {

				ArrayList<ItemDataFav> itemDataToBeInserted = new ArrayList<ItemDataFav>();

				// Passes 0 as the first constructor argument and copies every other field from the
				// first item row.
				itemDataToBeInserted.add(new ItemDataFav(0, itemData.get(0)
						.getW_id(), itemData.get(0).getPark_id(), itemData
						.get(0).getType_name(), itemData.get(0).getCategory(),
						itemData.get(0).getName(), itemData.get(0).getTag_line(),
						itemData.get(0).getDis(), itemData.get(0).getBanner(),
						itemData.get(0).getThe_order(), itemData.get(0)
								.getRating(), itemData.get(0).getShare_text()));

				itemimplfav.insertAll(itemDataToBeInserted);

			} else {
				// Removes the favourites record by item id.
				itemimplfav.delete_id(w_id);

			}
			// The icon is refreshed from the store after the change, not flipped directly, so it
			// shows the stored result.
			SetLike();
			break;
		default:
			break;
		}

	}

	/**
	 * Chooses like_g when no favourites row has this w_id and like_r otherwise. It queries the
	 * store on each call.
	 */
	private void SetLike() {

		ItemFavImpl itemimplfav = new ItemFavImpl(EntertainmentDetailInfo.this);
		List<ItemDataFav> itemData = itemimplfav.getAll_wid(w_id);

		if (itemData.size() == 0) {

			imglike.setBackgroundResource(R.drawable.like_g);

		} else {
			imglike.setBackgroundResource(R.drawable.like_r);

		}

	}
}
