package in.sylanor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.adlabs.themepark.R;

import in.sylanor.data.ItemMediaData;

import java.util.List;

/**
 * Video grid of an item: one play tile per ItemMediaData, labelled with its video id or url;
 * items are the ItemMediaData (the screens play getUrl()).
 */
public class VideoAdapter extends BaseAdapter {
	private Context context;
	private List<ItemMediaData> values;

	public VideoAdapter(Context context, List<ItemMediaData> tableList) {
		this.context = context;
		this.values = tableList;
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.row_video, parent, false);
		}
		((TextView) convertView.findViewById(R.id.txt_video)).setText(values.get(position).getUrl());
		return convertView;
	}
}
