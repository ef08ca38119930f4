/*
 * Binds a list of ItemData entries to list rows, each showing a name, a five-star rating, a banner
 * image and a favourite marker. The constructor picks the tablet or phone layout once and caches
 * the inflater. getView inflates a row only when no recycled view is offered and keeps its image
 * views in a ViewHolder tag. On every call it re-reads the favourite state through ItemFavImpl,
 * sets the stars from getRating and starts a Glide load of the banner.
 */
package in.sylanor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.adlabs.themepark.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import in.sylanor.data.ItemData;
import in.sylanor.data.ItemDataFav;
import in.sylanor.data.impl.ItemFavImpl;
import in.sylanor.util.Util;

import java.util.List;

public class AquaRestaurantsAdapter extends BaseAdapter {

	private Context context;
	LayoutInflater inflater;
	/**
	 * Kept as the caller passed it. getCount, getItem and getView all index into this list, so the
	 * caller's edits reach the rows the next time they are bound.
	 */
	private List<ItemData> values;
	DisplayImageOptions options;
	ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Read once in the constructor, so every row this adapter inflates uses the same layout and
	 * any recycled row fits the holder lookups.
	 */
	boolean isTablet;

	public AquaRestaurantsAdapter(Context context, List<ItemData> tableList) {
		this.context = context;
		this.values = tableList;
		isTablet = Util.isTablet(context);
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return values.size();
	}

	@Override
	public ItemData getItem(int position) {
		return values.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when entries are inserted or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// A null convertView means there is no row to recycle, so one is inflated and its image
		// views are cached in the tag. The else branch relies on every recycled row having been
		// tagged here.
		if (convertView == null) {
			holder = new ViewHolder();
			if (isTablet) {
				convertView = inflater.inflate(R.layout.row_aqua_restaurant_tab, parent, false);
			} else {
				convertView = inflater.inflate(R.layout.row_aqua_restaurant, parent, false);
			}

			holder.img_start1 = (ImageView) convertView
					.findViewById(R.id.img_start1);
			holder.img_start2 = (ImageView) convertView
					.findViewById(R.id.img_start2);
			holder.img_start3 = (ImageView) convertView
					.findViewById(R.id.img_start3);
			holder.img_start4 = (ImageView) convertView
					.findViewById(R.id.img_start4);
			holder.img_start5 = (ImageView) convertView
					.findViewById(R.id.img_start5);


			holder.img_banner = (ImageView) convertView
					.findViewById(R.id.img_banner);
			holder.img_like = (ImageView) convertView
					.findViewById(R.id.img_like);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Favourite state is queried on every bind rather than cached, and the query runs on the
		// calling thread. No result for the row's w_id shows like_g, and one or more shows like_b.
		ItemFavImpl itemimplfav = new ItemFavImpl(context);
		List<ItemDataFav> itemData = itemimplfav.getAll_wid(values.get(position).getW_id());
		if (itemData.size() == 0) {
			holder.img_like.setBackgroundResource(R.drawable.like_g);
			holder.img_like.setScaleType(ImageView.ScaleType.FIT_CENTER);
		} else {
			holder.img_like.setBackgroundResource(R.drawable.like_b);
			holder.img_like.setScaleType(ImageView.ScaleType.FIT_CENTER);
		}


		TextView txt_name = (TextView) convertView.findViewById(R.id.txt_name);
		txt_name.setText(String.valueOf(values.get(position).getName().trim()));

		// The first N stars get rating_b and the rest rating_g, e.g. a rating of 3 gives
		// b,b,b,g,g. A rating outside 0 to 5 matches no branch, so a recycled row keeps the
		// previous item's stars.
		if (values.get(position).getRating() == 0) {
			holder.img_start1.setBackgroundResource(R.drawable.rating_g);
			holder.img_start2.setBackgroundResource(R.drawable.rating_g);
			holder.img_start3.setBackgroundResource(R.drawable.rating_g);
			holder.img_start4.setBackgroundResource(R.drawable.rating_g);
			holder.img_start5.setBackgroundResource(R.drawable.rating_g);
		} else if (values.get(position).getRating() == 1) {
			holder.img_start1.setBackgroundResource(R.drawable.rating_b);
			holder.img_start2.setBackgroundResource(R.drawable.rating_g);
			holder.img_start3.setBackgroundResource(R.drawable.rating_g);
			holder.img_start4.setBackgroundResource(R.drawable.rating_g);
			holder.img_start5.setBackgroundResource(R.drawable.rating_g);
		} else if (values.get(position).getRating() == 2) {
			holder.img_start1.setBackgroundResource(R.drawable.rating_b);
			holder.img_start2.setBackgroundResource(R.drawable.rating_b);
			holder.img_start3.setBackgroundResource(R.drawable.rating_g);
			holder.img_start4.setBackgroundResource(R.drawable.rating_g);
			holder.img_start5.setBackgroundResource(R.drawable.rating_g);
		} else if (values.get(position).getRating() == 3) {
			holder.img_start1.setBackgroundResource(R.drawable.rating_b);
			holder.img_start2.setBackgroundResource(R.drawable.rating_b);
			holder.img_start3.setBackgroundResource(R.drawable.rating_b);
			holder.img_start4.setBackgroundResource(R.drawable.rating_g);
			holder.img_start5.setBackgroundResource(R.drawable.rating_g);
		} else if (values.get(position).getRating() == 4) {
			holder.img_start1.setBackgroundResource(R.drawable.rating_b);
			holder.img_start2.setBackgroundResource(R.drawable.rating_b);
			holder.img_start3.setBackgroundResource(R.drawable.rating_b);
			holder.img_start4.setBackgroundResource(R.drawable.rating_b);
			holder.img_start5.setBackgroundResource(R.drawable.rating_g);
		} else if (values.get(position).getRating() == 5) {
			holder.img_start1.setBackgroundResource(R.drawable.rating_b);
			holder.img_start2.setBackgroundResource(R.drawable.rating_b);
			holder.img_start3.setBackgroundResource(R.drawable.rating_b);
			holder.img_start4.setBackgroundResource(R.drawable.rating_b);
			holder.img_start5.setBackgroundResource(R.drawable.rating_b);
		}
		
		// Glide shows a thumbnail at 0.3 of full size first, then the full image.
		// DiskCacheStrategy.ALL keeps both the source and the resized result on disk. A new load
		// into the same ImageView replaces the earlier request.
		Glide.with(context)
		.load(values.get(position).getBanner())
		.thumbnail(0.3f)
		.diskCacheStrategy(DiskCacheStrategy.ALL)
		.into(holder.img_banner);

		return convertView;
	}

	/**
	 * Filled once per inflated row. Only the image fields are set, and the name view is looked up
	 * on each bind instead.
	 */
	static class ViewHolder {
		TextView txt_name, txt_height, txt_wait;
		ImageView img_height, img_wait, img_banner, img_like, img_start1,
				img_start2, img_start3, img_start4, img_start5;

	}
}
