/*
 * Supplies list rows for restaurant entries held in an ItemData list, each row showing a banner
 * image, a name, five rating stars and a like icon. getView reuses recycled rows through a
 * ViewHolder stored in the view's tag, then fills it from values at the given position. The like
 * icon comes from an ItemFavImpl query, the stars from getRating, the name from getName and the
 * banner through Glide. The row layout is chosen once in the constructor from Util.isTablet, so
 * all rows of one adapter share a layout.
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

public class RestaurantsAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Held by reference, not copied; getCount and getView read it directly, so an empty list
	 * yields no rows.
	 */
	private List<ItemData> values;

	LayoutInflater inflater;
	ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;
/**
 * Fixed at construction, so every row this adapter inflates uses the same layout, which keeps
 * recycled views interchangeable between positions.
 */
boolean isTablet;
	public RestaurantsAdapter(Context context, List<ItemData> tableList) {
		this.context = context;
		this.values = tableList;
		inflater = (LayoutInflater) context
	            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		isTablet = Util.isTablet(context);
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
		// The position doubles as the id, so ids shift whenever items are inserted or removed
		// ahead of a row.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// A null convertView means no recycled row is available: inflate one and cache its child
		// views in a ViewHolder set as the tag, so later reuse skips the findViewById lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			if(isTablet)
    			convertView = inflater.inflate(R.layout.row_restaurant_tab, parent, false);
    		else
    			convertView = inflater.inflate(R.layout.row_restaurant, parent, false); 
			 
			holder.img_start1 = (ImageView) convertView.findViewById(R.id.img_start1);
			holder.img_start2 = (ImageView) convertView.findViewById(R.id.img_start2);
			holder.img_start3 = (ImageView) convertView.findViewById(R.id.img_start3);
			holder.img_start4 = (ImageView) convertView.findViewById(R.id.img_start4);
			holder.img_start5 = (ImageView) convertView.findViewById(R.id.img_start5);
			holder.img_banner = (ImageView) convertView.findViewById(R.id.img_banner);
		holder.img_like=(ImageView)convertView.findViewById(R.id.img_like);
			convertView.setTag(holder);

		} else {
			// Every row this adapter creates passes through the branch above, so a recycled row
			// always carries a ViewHolder tag.
			holder = (ViewHolder) convertView.getTag();
		}
		//-------------------------------------------------fav Get-------------------------------------------
		 ItemFavImpl itemimplfav = new ItemFavImpl(context);
         List<ItemDataFav> itemData = itemimplfav.getAll_wid(values.get(position).getW_id());
         if(itemData.size()==0)
				{
					holder.img_like.setBackgroundResource(R.drawable.like_g);
					holder.img_like.setScaleType(ImageView.ScaleType.FIT_CENTER);
				}
				else
				{
					holder.img_like.setBackgroundResource(R.drawable.like_r);
					holder.img_like.setScaleType(ImageView.ScaleType.FIT_CENTER);
				}

		 // A rating of n gives the first n stars rating_r and the rest rating_g; for example 3
		 // sets stars one to three to rating_r and four and five to rating_g. Only ratings 0
		 // through 5 are matched; any other value changes no star backgrounds.
		 if(values.get(position).getRating()==0)
	        { 
	            holder.img_start1.setBackgroundResource(R.drawable.rating_g);
	            holder.img_start2.setBackgroundResource(R.drawable.rating_g);
	            holder.img_start3.setBackgroundResource(R.drawable.rating_g);
	            holder.img_start4.setBackgroundResource(R.drawable.rating_g);
	            holder.img_start5.setBackgroundResource(R.drawable.rating_g);
	        }
		 else if(values.get(position).getRating()==1)
	        { 
	            holder.img_start1.setBackgroundResource(R.drawable.rating_r);
	            holder.img_start2.setBackgroundResource(R.drawable.rating_g);
	            holder.img_start3.setBackgroundResource(R.drawable.rating_g);
	            holder.img_start4.setBackgroundResource(R.drawable.rating_g);
	            holder.img_start5.setBackgroundResource(R.drawable.rating_g);
	        }
	        else if(values.get(position).getRating()==2)
	        { 
	            holder.img_start1.setBackgroundResource(R.drawable.rating_r);
	            holder.img_start2.setBackgroundResource(R.drawable.rating_r);
	            holder.img_start3.setBackgroundResource(R.drawable.rating_g);
	            holder.img_start4.setBackgroundResource(R.drawable.rating_g);
	            holder.img_start5.setBackgroundResource(R.drawable.rating_g);
	        }
	        else if(values.get(position).getRating()==3)
	        { 
	            holder.img_start1.setBackgroundResource(R.drawable.rating_r);
	            holder.img_start2.setBackgroundResource(R.drawable.rating_r);
	            holder.img_start3.setBackgroundResource(R.drawable.rating_r);
	            holder.img_start4.setBackgroundResource(R.drawable.rating_g);
	            holder.img_start5.setBackgroundResource(R.drawable.rating_g);
	        }
	        else if(values.get(position).getRating()==4)
	        { 
	            holder.img_start1.setBackgroundResource(R.drawable.rating_r);
	            holder.img_start2.setBackgroundResource(R.drawable.rating_r);
	            holder.img_start3.setBackgroundResource(R.drawable.rating_r);
	            holder.img_start4.setBackgroundResource(R.drawable.rating_r);
	            holder.img_start5.setBackgroundResource(R.drawable.rating_g);
	        }
	        else if(values.get(position).getRating()==5)
	        { 
	            holder.img_start1.setBackgroundResource(R.drawable.rating_r);
	            holder.img_start2.setBackgroundResource(R.drawable.rating_r);
	            holder.img_start3.setBackgroundResource(R.drawable.rating_r);
	            holder.img_start4.setBackgroundResource(R.drawable.rating_r);
	            holder.img_start5.setBackgroundResource(R.drawable.rating_r);
	        }
		// Looked up on each call rather than through the holder; the name is trimmed before it is
		// shown.
		TextView txt_name = (TextView) convertView.findViewById(R.id.txt_name);
		
		
				txt_name.setText(String.valueOf(values.get(position).getName().trim()));
		
		// Glide first shows a thumbnail at 30% of full size, keeps both source and resized images
		// in its disk cache, and binding into the holder's ImageView lets a new load replace the
		// previous one when the row is recycled.
		Glide.with(context).load(values.get(position).getBanner()).thumbnail(0.3f).diskCacheStrategy(DiskCacheStrategy.ALL)
        .into(holder.img_banner);
		return convertView;

	}

	/**
	 * Holds the child views found once per inflated row; only the stars, banner and like icon are
	 * assigned in getView.
	 */
	static class ViewHolder {
		
		ImageView img_start1,img_banner,img_like,img_wait,img_height;
		TextView txt_height,txt_name,txt_wait;
		ImageView img_start2;
		ImageView img_start3;
		ImageView img_start4;
		ImageView img_start5;
	}
}
