/*
 * Shows a list of name and total rows, one row_confirm view per entry, and draws the row whose
 * trimmed name is "TOTAL COST" in inverted colors. getCount, getItem and getView all read the list
 * passed to the constructor, and each row's position is also its id. The constructor also sets up
 * the shared ImageLoader singleton with default settings.
 */
package in.sylanor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.adlabs.themepark.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import in.sylanor.data.NextDetailData;

import java.util.List;

public class ConfirmAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Kept by reference, so if the caller changes this list it must call notifyDataSetChanged
	 * before the rows reflect it.
	 */
	private List<NextDetailData> values;
	private static LayoutInflater inflater = null;
	DisplayImageOptions options;
	ImageLoader imageLoader = ImageLoader.getInstance(); 
	
	public ConfirmAdapter(Context context, List<NextDetailData> tableList) {
		this.context = context;
		this.values = tableList;	
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.loading_1)
		.showImageForEmptyUri(R.drawable.loading_1)
		.showImageOnFail(R.drawable.loading_1)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true) 
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
	}
	@Override
	public int getCount() {
		return values.size();
	}

	@Override
	public NextDetailData getItem(int position) {
		return values.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids change when the list is reordered.
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call, so each row starts from the layout's default
        // colors; that is why the TOTAL COST branch below needs no else branch to reset them.
        View view = vi.inflate(R.layout.row_confirm, parent, false);
				
		TextView txt_title = (TextView)view.findViewById(R.id.txt_title) ;
		TextView txt_total = (TextView)view.findViewById(R.id.txt_total);
		
		txt_title.setText(String.valueOf(values.get(position).getName().trim()));
		// Text is the rs string resource, a space, then the total; a total of 250 shows as "<rs>
		// 250".
		txt_total.setText(context.getResources().getString(R.string.rs)+" "+values.get(position).getTotal());
		
		// Exact, case-sensitive match after trimming: " TOTAL COST " matches, "Total Cost" does
		// not.
		if(values.get(position).getName().trim().equals("TOTAL COST"))
		{
			txt_title.setBackgroundColor(context.getResources().getColor(R.color.text_color));
			txt_total.setBackgroundColor(context.getResources().getColor(R.color.text_color));
			txt_title.setTextColor(context.getResources().getColor(R.color.white));
			txt_total.setTextColor(context.getResources().getColor(R.color.white));
		}
		
		
								
		return view;
	}
	
	
				
	
	
}
