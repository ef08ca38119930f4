/*
 * Shows location names in an ArrayAdapter subclass that overrides count, item lookup and row
 * creation to read its own reference to the list given to the constructor. Each row is a freshly
 * inflated city_view_row showing the trimmed location name.
 */
package in.sylanor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.adlabs.themepark.R;

import in.sylanor.data.IksulaLocationData;

import java.util.List;

public class LocationAdapter extends ArrayAdapter<IksulaLocationData> {
	private static LayoutInflater inflater = null;
	int layoutResourceId;
	private Context context;
	private List<IksulaLocationData> values;
	
	
	public LocationAdapter(Context context,int layoutResourceId,List<IksulaLocationData> tableList) {
		// The same list object is handed to the superclass and stored in values, so both read the
		// same entries.
		super(context, layoutResourceId, tableList);
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		this.values = tableList;	
		
	}
	@Override
	public int getCount() {
		return values.size();
	}
	@Override
	public IksulaLocationData getItem(int position) {
		return values.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = vi.inflate(R.layout.city_view_row, parent, false);
		
		TextView textViewItem = (TextView) view.findViewById(R.id.textViewItem);
		// getLocation_name must not return null, since trim is called on it before display.
		textViewItem.setText(String.valueOf(values.get(position).getLocation_name().trim()));
		return view;
	}

}
