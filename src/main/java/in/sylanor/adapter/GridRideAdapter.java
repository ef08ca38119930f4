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

import in.sylanor.data.ItemIconData;

import java.util.List;

/**
 * Grid of an item's signage icons on the info screens: the icon image (its URL is kept in
 * ItemIconData's name) above its value text.
 */
public class GridRideAdapter extends BaseAdapter {
	private Context context;
	private List<ItemIconData> values;

	public GridRideAdapter(Context context, List<ItemIconData> tableList) {
		this.context = context;
		this.values = tableList;
	}

	/** Row layout; the water park's twin has its own. */
	protected int rowLayout() {
		return R.layout.row_grid_ride;
	}

	@Override
	public int getCount() {
		return values.size();
	}

	@Override
	public ItemIconData getItem(int position) {
		return values.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(rowLayout(), parent, false);
		}
		ImageView img_icon = (ImageView) convertView.findViewById(R.id.img_icon);
		TextView txt_value = (TextView) convertView.findViewById(R.id.txt_value);
		txt_value.setText(values.get(position).getValue());
		Glide.with(context).load(values.get(position).getName())
				.diskCacheStrategy(DiskCacheStrategy.ALL).into(img_icon);
		return convertView;
	}
}
