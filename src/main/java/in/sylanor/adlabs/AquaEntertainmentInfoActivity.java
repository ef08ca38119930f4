/*
 * Shows the INFO tab for one attraction: name, tagline, description and banner come from Intent
 * extras, while the icon grid, star rating and favourite state are looked up locally by w_id. init
 * loads and draws everything, and setListener makes the like area clickable. Each tap on the like
 * area either adds or removes a favourite record for w_id, then SetLike redraws the like icon from
 * what is stored. onCreate sends the analytics event only after init, because the label uses
 * header.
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import in.sylanor.adapter.GridAquaAdapter;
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

public class AquaEntertainmentInfoActivity extends Activity implements
		InitInterface, View.OnClickListener {

	private static SharedPreferences mediaPrefs = null;
	private ProgressDialog dialog = null;
	private ImageView img_banner;
	private ImageView img_start1;
	private ImageView img_start2;
	private ImageView img_start3;
	private ImageView img_start4;
	private ImageView img_start5;

	private TextView txt_dis;
	private TextView txt_name;
	private TextView txt_tag_line;
	private int id = 0;
	String header, tagline, dis, banner;
	int w_id;
	public List<ItemIconData> itemiconData;
	GridAquaAdapter adapterRide;
	private ExpandableHeightGridView gridinfo;
	private LinearLayout linearlike;
	private ImageView imglike;
	ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both layouts must contain every id that init looks up, because init runs the same
		// findViewById calls for either one.
		if (Util.isTablet(this)) {
			setContentView(R.layout.activity_entertainment_info_aqua_tab);
		} else {
			setContentView(R.layout.activity_entertainment_info_aqua);
		}
		init();
		setListener();
		// If the "header" extra is missing, Java string concatenation puts the text "null" into
		// the label.
		Util.anaylic(this, Constant.Analyticas_Activity,
				Constant.Analyticas_name_aquamagica
						+ header+" Entertainment info");
	}

	@Override
	public void init() {
		header = getIntent().getStringExtra("header");
		tagline = getIntent().getStringExtra("tagline");
		dis = getIntent().getStringExtra("dis");
		banner = getIntent().getStringExtra("banner");
		w_id = getIntent().getIntExtra("w_id", 0);
		Log.v("header", header);
		dialog = new ProgressDialog(this);
		mediaPrefs = getSharedPreferences("Adlabs", MODE_PRIVATE);

		linearlike = (LinearLayout) findViewById(R.id.linearlike);
		imglike = (ImageView) findViewById(R.id.imglike);
		img_banner = (ImageView) findViewById(R.id.img_banner);
		img_start1 = (ImageView) findViewById(R.id.img_start1);
		img_start2 = (ImageView) findViewById(R.id.img_start2);
		img_start3 = (ImageView) findViewById(R.id.img_start3);
		img_start4 = (ImageView) findViewById(R.id.img_start4);
		img_start5 = (ImageView) findViewById(R.id.img_start5);
		gridinfo = (ExpandableHeightGridView) findViewById(R.id.gridinfo);
		gridinfo.setExpanded(true);
		
		ItemIconImpl allimpl = new ItemIconImpl(this);
		// The icon rows for this w_id become the grid's data; the grid is filled once here and not
		// refreshed later.
		itemiconData = allimpl.getAll(w_id);
		adapterRide = new GridAquaAdapter(this, itemiconData);
		gridinfo.setAdapter(adapterRide);
		
		ItemImpl itemimpl = new ItemImpl(getApplicationContext());
		// A rating of -1 skips the star block. Any value outside 0..5 also leaves the stars as the
		// layout draws them.
		int star = itemimpl.getrating(w_id);

		// Star n shows rating_b on the first n images and rating_g on the rest. For example, 3
		// gives b, b, b, g, g.
		if (star != -1) {
			if (star == 0) {
				img_start1.setBackgroundResource(R.drawable.rating_g);
				img_start2.setBackgroundResource(R.drawable.rating_g);
				img_start3.setBackgroundResource(R.drawable.rating_g);
				img_start4.setBackgroundResource(R.drawable.rating_g);
				img_start5.setBackgroundResource(R.drawable.rating_g);
			} else if (star == 1) {
				img_start1.setBackgroundResource(R.drawable.rating_b);
				img_start2.setBackgroundResource(R.drawable.rating_g);
				img_start3.setBackgroundResource(R.drawable.rating_g);
				img_start4.setBackgroundResource(R.drawable.rating_g);
				img_start5.setBackgroundResource(R.drawable.rating_g);
			} else if (star == 2) {
				img_start1.setBackgroundResource(R.drawable.rating_b);
				img_start2.setBackgroundResource(R.drawable.rating_b);
				img_start3.setBackgroundResource(R.drawable.rating_g);
				img_start4.setBackgroundResource(R.drawable.rating_g);
				img_start5.setBackgroundResource(R.drawable.rating_g);
			} else if (star == 3) {
				img_start1.setBackgroundResource(R.drawable.rating_b);
				img_start2.setBackgroundResource(R.drawable.rating_b);
				img_start3.setBackgroundResource(R.drawable.rating_b);
				img_start4.setBackgroundResource(R.drawable.rating_g);
				img_start5.setBackgroundResource(R.drawable.rating_g);
			} else if (star == 4) {
				img_start1.setBackgroundResource(R.drawable.rating_b);
				img_start2.setBackgroundResource(R.drawable.rating_b);
				img_start3.setBackgroundResource(R.drawable.rating_b);
				img_start4.setBackgroundResource(R.drawable.rating_b);
				img_start5.setBackgroundResource(R.drawable.rating_g);
			} else if (star == 5) {
				img_start1.setBackgroundResource(R.drawable.rating_b);
				img_start2.setBackgroundResource(R.drawable.rating_b);
				img_start3.setBackgroundResource(R.drawable.rating_b);
				img_start4.setBackgroundResource(R.drawable.rating_b);
				img_start5.setBackgroundResource(R.drawable.rating_b);
			}

		}

		txt_dis = (TextView) findViewById(R.id.txt_dis);
		txt_tag_line = (TextView) findViewById(R.id.txt_tag_line);
		txt_name = (TextView) findViewById(R.id.txt_name);
		// SetLike must run after imglike is found above, because it sets that view's background.
		SetLike();
		txt_name.setText(header);
		txt_tag_line.setText(tagline);
		txt_dis.setText(dis);
		// Glide shows a thumbnail at 0.3 of full size while the full banner loads.
		Glide.with(this).load(banner).thumbnail(0.3f).into(img_banner);

	}

	@Override
	public void setListener() {
		linearlike.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linearlike:
			// Reads the full item row so its fields can be copied into a favourite record.
			ItemImpl allimpl = new ItemImpl(this);
			List<ItemData> itemData = allimpl.getAll_perticulardata(w_id);

			ItemFavImpl itemimplfav = new ItemFavImpl(this);
			List<ItemDataFav> itemData_fav = itemimplfav.getAll_wid(w_id);
			// This toggles the favourite. With no favourite row for w_id, the first item row is
			// copied in with id 0; otherwise every favourite for w_id is deleted. The copy needs
			// at least one item row, or get(0) throws IndexOutOfBoundsException.
			if (itemData_fav.size() == 0) {
				ArrayList<ItemDataFav> itemDataToBeInserted = new ArrayList<ItemDataFav>();
				itemDataToBeInserted.add(new ItemDataFav(0, itemData.get(0)
						.getW_id(), itemData.get(0).getPark_id(), itemData
						.get(0).getType_name(),
						itemData.get(0).getCategory(),
						itemData.get(0).getName(),
						itemData.get(0).getTag_line(),
						itemData.get(0).getDis(),
						itemData.get(0).getBanner(),
						itemData.get(0).getThe_order(), itemData.get(0)
								.getRating(), itemData.get(0).getShare_text()));
				itemimplfav.insertAll(itemDataToBeInserted);

			} else {
				itemimplfav.delete_id(w_id);
			}
			// Redraws the like icon from storage, so it matches whatever the insert or delete left
			// behind.
			SetLike();
			break;

		default:
			break;
		}
	}

	/**
	 * like_g means no favourite record exists for w_id; like_b means at least one does.
	 */
	private void SetLike() {
		ItemFavImpl itemimplfav = new ItemFavImpl(this);
		List<ItemDataFav> itemData = itemimplfav.getAll_wid(w_id);
		if (itemData.size() == 0) {
			imglike.setBackgroundResource(R.drawable.like_g);
		} else {
			imglike.setBackgroundResource(R.drawable.like_b);
		}
	}
}
