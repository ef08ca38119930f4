/*
 * Lists route entries, each row showing a title and distance text plus two tap targets. btn_book
 * places a call to the entry's cab number with ACTION_CALL, and txt_direc1 opens the entry's
 * direction string as a URI with ACTION_VIEW. Rows are inflated fresh on every call, and each
 * click listener captures the final position so it can read its entry when tapped.
 */
package in.sylanor.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.adlabs.themepark.R;

import in.sylanor.data.HowToGetData;

import java.util.List;

public class HowToGetImagicaAdapter extends BaseAdapter{

	private Context context;
	/**
	 * Kept by reference and read at click time, so a listener uses whatever entry sits at its
	 * position when the tap happens.
	 */
	private List<HowToGetData> values;
	private static LayoutInflater inflater = null;
	
	
	public HowToGetImagicaAdapter(Context context,List<HowToGetData> tableList) {
		this.context = context;
		this.values = tableList;	
		
	}
	@Override
	public int getCount() {
		return values.size();
	}
	@Override
	public HowToGetData getItem(int position) {
		return values.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = vi.inflate(R.layout.row_get_imagica, parent, false);
		TextView txt_title = (TextView)view.findViewById(R.id.txt_title);
		TextView txt_des   = (TextView)view.findViewById(R.id.txt_des);
		TextView btn_book  = (TextView)view.findViewById(R.id.btn_book);
		TextView txt_direc1 = (TextView)view.findViewById(R.id.txt_direc1);
		
		txt_title.setText(values.get(position).getTitle());
		txt_des.setText(values.get(position).getDistance());
		
		btn_book.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The URI is "tel:" followed by the number, so a number of 1234 becomes tel:1234.
				// ACTION_CALL places the call directly rather than opening the dialer, which
				// requires the CALL_PHONE permission.
				Intent intentc = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+values.get(position).getBook_cab()));
		        context.startActivity(intentc);
				
			}
		});
		txt_direc1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// startActivity throws ActivityNotFoundException when no installed app handles the
				// URI; catching it here means the tap only logs a stack trace.
				try {
					Intent myIntent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(values.get(position).getDirection()));
					context.startActivity(myIntent);
				} catch (ActivityNotFoundException e) {
				   e.printStackTrace();
				}
				
			}
		});
		
		
		
		return view;
	}

}
