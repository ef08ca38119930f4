/*
 * Shows one water-park restaurant's details and lets the user mark it as a favourite. init reads
 * the name, tagline, description, banner URL and w_id from the launching intent, fills an icon
 * grid for that w_id, paints five star images from the stored rating, and sets the text and
 * banner. The like control toggles a favourites record for the same w_id. SetLike runs at start
 * and after each toggle, and repaints the like icon according to whether such a record exists. All
 * lookups key on w_id, which is 0 when the intent lacks it.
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

public class AquaRestaurantsDeatilInfo extends Activity implements
		InitInterface, View.OnClickListener {

	private ExpandableHeightGridView gridinfo;
	private ProgressDialog dialog = null;
	private static SharedPreferences mediaPrefs = null;
	private TextView txt_dis, txt_tag_line, txt_name;
	private ImageView img_banner;
	private ImageView img_start1, img_start2, img_start3, img_start4, img_start5;
	public List<ItemIconData> itemiconData;
	GridAquaAdapter adapterRide;
	String header, tagline, dis, banner;
	int w_id;
	DisplayImageOptions options;
	ImageLoader imageLoader = ImageLoader.getInstance();
	private int id = 0;
	private LinearLayout linearlike;
	private ImageView imglike;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The tablet or phone layout is chosen here, and both must contain every view id that init
		// looks up.
		if (Util.isTablet(this)) {
			setContentView(R.layout.restaurants_detail_info_aqua_tab);
		} else {
			setContentView(R.layout.restaurants_detail_info_aqua);
		}

		init();
		setListener();
		// Runs after init so that header already holds the intent value; if the intent had no
		// header, the concatenation inserts the text "null".
		Util.anaylic(this, Constant.Analyticas_Activity,
				Constant.Analyticas_name_aquamagica + header
						+ " - Restaurant info");
	}

	public void init() {

		header = getIntent().getStringExtra("header");
		tagline = getIntent().getStringExtra("tagline");
		dis = getIntent().getStringExtra("dis");
		banner = getIntent().getStringExtra("banner");
		w_id = getIntent().getIntExtra("w_id", 0);

		dialog = new ProgressDialog(this);
		mediaPrefs = getSharedPreferences("Adlabs",
				Activity.MODE_PRIVATE);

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
		itemiconData = allimpl.getAll(w_id);
		adapterRide = new GridAquaAdapter(this, itemiconData);
		gridinfo.setAdapter(adapterRide);

		ItemImpl itemimpl = new ItemImpl(getApplicationContext());
		// A rating of -1, or any value outside 0 to 5, leaves all five star images as the layout
		// defines them. For 0 to 5, the first star-count images get rating_b and the rest get
		// rating_g; for example, 3 gives three rating_b followed by two rating_g.
		int star = itemimpl.getrating(w_id);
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

		// SetLike needs imglike, which is found above, and w_id from the intent, so this call must
		// stay after both are set.
		SetLike();
		txt_name.setText(header);
		txt_tag_line.setText(tagline);
		txt_dis.setText(dis);
		Glide.with(this).load(banner).thumbnail(0.3f).into(img_banner);

	}

	public void setListener() {
		linearlike.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linearlike:
			// Toggle the favourite state of this item
			ItemImpl allimpl = new ItemImpl(this);
			// The full item row is loaded so its fields can be copied into a favourites record.
			// The insert branch needs at least one row for w_id, because get(0) on an empty list
			// throws IndexOutOfBoundsException.
			List<ItemData> itemData = allimpl.getAll_perticulardata(w_id);
			ItemFavImpl itemimplfav = new ItemFavImpl(this);
			List<ItemDataFav> itemData_fav = itemimplfav.getAll_wid(w_id);
			// An empty favourites result means the item is not yet a favourite, so a record copied
			// from the first item row is inserted with 0 as its first constructor argument;
			// otherwise the favourites store is asked to delete by w_id.
			if (itemData_fav.size() == 0) {
				ArrayList<ItemDataFav> itemDataToBeInserted = new ArrayList<ItemDataFav>();
				itemDataToBeInserted.add(new ItemDataFav(0, itemData.get(0)
						.getW_id(), itemData.get(0).getPark_id(), itemData
						.get(0).getType_name(), itemData.get(0).getCategory(),
						itemData.get(0).getName(), itemData.get(0).getTag_line(),
						itemData.get(0).getDis(), itemData.get(0).getBanner(),
						itemData.get(0).getThe_order(), itemData.get(0)
								.getRating(), itemData.get(0).getShare_text()));
				itemimplfav.insertAll(itemDataToBeInserted);

			} else {
				itemimplfav.delete_id(w_id);
			}

			// Reading the store again after the change keeps the icon in step with what was
			// actually written, rather than with a local flag.
			SetLike();
			break;
		default:
			break;
		}

	}

	private void SetLike() {
		ItemFavImpl itemimplfav = new ItemFavImpl(this);
		List<ItemDataFav> itemData = itemimplfav.getAll_wid(w_id);

		// like_g is shown when no favourites record exists for w_id, and like_b when one or more
		// do.
		if (itemData.size() == 0) {
			imglike.setBackgroundResource(R.drawable.like_g);

		} else {
			imglike.setBackgroundResource(R.drawable.like_b);

		}
	}

}
