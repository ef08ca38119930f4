/*
 * Adapts a list of ItemData into rows showing banner image, name and tag line, for the snow park's
 * listings. The inflater is fetched once from the activity and reused for each new row. Recycled
 * rows get all three fields set again.
 */
package in.sylanor.adlabs;

import android.app.Activity;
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

import in.sylanor.data.ItemData;

import java.util.List;

/** Rows of the snow park's attractions, shows, shops or restaurants: banner, name, tag line. */
public class AdSnowParkAttraction extends BaseAdapter {
	private Activity context;
	private List<ItemData> values;
	/**
	 * Held so getView does not fetch the system inflater service on every row.
	 */
	private LayoutInflater inflater;

	public AdSnowParkAttraction(Activity context, List<ItemData> tableList) {
		this.context = context;
		this.values = tableList;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		// The position doubles as the id; there are no stable ids.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as is, and every field is overwritten below.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.row_snow_park_attraction, parent, false);
		}
		ItemData item = values.get(position);
		((TextView) convertView.findViewById(R.id.txt_name)).setText(item.getName());
		((TextView) convertView.findViewById(R.id.txt_tag_line)).setText(item.getTag_line());
		// The banner is loaded with a 30% size thumbnail first and all variants cached on disk.
		// Glide replaces any pending load on the same recycled ImageView.
		Glide.with(context).load(item.getBanner()).thumbnail(0.3f)
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.into((ImageView) convertView.findViewById(R.id.img_banner));
		return convertView;
	}
}
