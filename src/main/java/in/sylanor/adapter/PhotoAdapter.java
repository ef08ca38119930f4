/*
 * Fills a grid with one image per ItemMediaData, loading each URL with Glide into the row's
 * img_photo. Subclasses change only the row layout, through rowLayout. Items are the media objects
 * themselves, so a click handler can read the tapped entry.
 */
package in.sylanor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.adlabs.themepark.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import in.sylanor.data.ItemMediaData;

import java.util.List;

/** Photo grid of an item: one thumbnail per ItemMediaData url; items are the ItemMediaData. */
public class PhotoAdapter extends BaseAdapter {
	private Context context;
	private List<ItemMediaData> values;

	public PhotoAdapter(Context context, List<ItemMediaData> tableList) {
		this.context = context;
		this.values = tableList;
	}

	/** Row layout (an ImageView img_photo); the menu's twin has its own. */
	protected int rowLayout() {
		return R.layout.row_photo;
	}

	@Override
	public int getCount() {
		return values.size();
	}

	@Override
	public ItemMediaData getItem(int position) {
		return values.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused. Glide's into replaces any earlier request on the same
		// ImageView, so a fast scroll does not show the wrong photo.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(rowLayout(), parent, false);
		}
		ImageView img_photo = (ImageView) convertView.findViewById(R.id.img_photo);
		// A 30% size thumbnail shows first and the placeholder shows while loading. All cache
		// strategies keep both the source and the resized images on disk.
		Glide.with(context).load(values.get(position).getUrl()).thumbnail(0.3f)
				.placeholder(R.drawable.placeholder).diskCacheStrategy(DiskCacheStrategy.ALL)
				.into(img_photo);
		return convertView;
	}
}
