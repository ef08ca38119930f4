/*
 * Lists items with a name, a banner, a five-star rating and a like marker. It uses a tablet or
 * phone row layout, chosen once in the constructor by Util.isTablet. Rows are recycled through a
 * ViewHolder stored as the row's tag, so every visual that depends on the item must be set on
 * every call, not only when the row is created. The like marker comes from querying ItemFavImpl
 * for favourites with the item's w_id: no match gives like_g, any match gives like_r.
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

public class EntertainmentAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Kept by reference; getCount and getView read it directly each time.
	 */
	private List<ItemData> values;
	LayoutInflater inflater;
	DisplayImageOptions options;
	ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Fixed at construction, so a recycled convertView always comes from the same layout that this
	 * call would have inflated.
	 */
	boolean tablet;

	public EntertainmentAdapter(Context context, List<ItemData> tableList) {
		this.context = context;
		this.values = tableList;
		// Fetched once and reused for every row that needs inflating.
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		tablet = Util.isTablet(context);
	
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View vi = convertView;
		ViewHolder holder=null;

		// convertView is null only when the list has no row to reuse. In that case the layout is
		// inflated and its views are looked up once and stored in a new holder.
		if (vi == null)
		{
			holder=new ViewHolder();
			if(tablet){
			vi = inflater.inflate(R.layout.row_entertainment_tab, parent, false);
		}else{
			vi = inflater.inflate(R.layout.row_entertainment, parent, false);
		}
			holder.img_start1 = (ImageView) vi.findViewById(R.id.img_start1);
			holder.img_start2 = (ImageView) vi.findViewById(R.id.img_start2);
			holder.img_start3 = (ImageView) vi.findViewById(R.id.img_start3);
			holder.img_start4 = (ImageView) vi.findViewById(R.id.img_start4);
			holder.img_start5 = (ImageView) vi.findViewById(R.id.img_start5);

			holder. img_banner = (ImageView) vi.findViewById(R.id.img_banner);
			holder. img_like=(ImageView) vi.findViewById(R.id.img_like);
		// Storing the holder as the tag lets later calls for a recycled row skip the findViewById
		// lookups.
		vi.setTag(holder);
	}else{
		holder=(ViewHolder)vi.getTag();
	}

				// A new ItemFavImpl is created and queried on every bind, including for recycled
				// rows, so the like marker reflects the favourites store at the moment the row is
				// shown.
				ItemFavImpl itemimplfav=new ItemFavImpl(context);
		List<ItemDataFav> itemData=itemimplfav.getAll_wid(values.get(position).getW_id());
		
	
	// Both branches set the drawable, so a recycled row never keeps the previous item's like
	// marker.
	if(itemData.size()==0)
	{
		holder.img_like.setBackgroundResource(R.drawable.like_g);
		holder.img_like.setScaleType(ImageView.ScaleType.FIT_CENTER);
		
	}else{
		holder.img_like.setBackgroundResource(R.drawable.like_r);
		holder.img_like.setScaleType(ImageView.ScaleType.FIT_CENTER);
		
	}
		

		// Looked up from the row on each call instead of from the holder.
		TextView txt_name = (TextView) vi.findViewById(R.id.txt_name);

		txt_name.setText(String.valueOf(values.get(position).getName().trim()));

		// A rating of n colors the first n stars rating_r and the rest rating_g; for example, 3
		// gives r, r, r, g, g. A rating outside 0 to 5 matches no branch and changes no star, so
		// the row keeps whatever it already shows.
		if (values.get(position).getRating() == 0) {
			holder.img_start1.setBackgroundResource(R.drawable.rating_g);
			holder.img_start2.setBackgroundResource(R.drawable.rating_g);
			holder.img_start3.setBackgroundResource(R.drawable.rating_g);
			holder.img_start4.setBackgroundResource(R.drawable.rating_g);
			holder.img_start5.setBackgroundResource(R.drawable.rating_g);

		} else if (values.get(position).getRating() == 1) {
			holder.img_start1.setBackgroundResource(R.drawable.rating_r);
			holder.img_start2.setBackgroundResource(R.drawable.rating_g);
			holder.img_start3.setBackgroundResource(R.drawable.rating_g);
			holder.img_start4.setBackgroundResource(R.drawable.rating_g);
			holder.img_start5.setBackgroundResource(R.drawable.rating_g);

		} else if (values.get(position).getRating() == 2) {
			holder.img_start1.setBackgroundResource(R.drawable.rating_r);
			holder.img_start2.setBackgroundResource(R.drawable.rating_r);
			holder.img_start3.setBackgroundResource(R.drawable.rating_g);
			holder.img_start4.setBackgroundResource(R.drawable.rating_g);
			holder.img_start5.setBackgroundResource(R.drawable.rating_g);

		} else if (values.get(position).getRating() == 3) {
			holder.img_start1.setBackgroundResource(R.drawable.rating_r);
			holder.img_start2.setBackgroundResource(R.drawable.rating_r);
			holder.img_start3.setBackgroundResource(R.drawable.rating_r);
			holder.img_start4.setBackgroundResource(R.drawable.rating_g);
			holder.img_start5.setBackgroundResource(R.drawable.rating_g);

		} else if (values.get(position).getRating() == 4) {
			holder.img_start1.setBackgroundResource(R.drawable.rating_r);
			holder.img_start2.setBackgroundResource(R.drawable.rating_r);
			holder.img_start3.setBackgroundResource(R.drawable.rating_r);
			holder.img_start4.setBackgroundResource(R.drawable.rating_r);
			holder.img_start5.setBackgroundResource(R.drawable.rating_g);

		} else if (values.get(position).getRating() == 5) {

			holder.img_start1.setBackgroundResource(R.drawable.rating_r);
			holder.img_start2.setBackgroundResource(R.drawable.rating_r);
			holder.img_start3.setBackgroundResource(R.drawable.rating_r);
			holder.img_start4.setBackgroundResource(R.drawable.rating_r);
			holder.img_start5.setBackgroundResource(R.drawable.rating_r);
		}
		// DiskCacheStrategy.ALL caches both the source image and the resized result, and
		// thumbnail(0.3f) shows a 30%-size copy first.
		Glide.with(context).load(values.get(position).getBanner()).thumbnail(0.3f).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.img_banner);
 
		return vi;
	}
	/**
	 * Per-row cache of views kept as the row's tag; getView fills the five stars, img_banner and
	 * img_like from it.
	 */
	static class ViewHolder{

		ImageView img_start1;
		ImageView img_start2;
		ImageView img_start3;
		ImageView img_start4;
		ImageView img_start5;
		ImageView img_banner,img_like;
		ImageView img_height;
		TextView txt_name;
		ImageView img_wait;
		TextView txt_height;
		TextView txt_wait;
		}
}
