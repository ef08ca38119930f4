/*
 * Builds one row per ItemReviewData, showing reviewer name, date, comment text, five rating stars
 * and a delete label. Every getView call inflates row_review afresh and ignores convertView, so
 * rows carry no cached state between positions. The delete label appears only when the review's
 * email equals the value stored under SharedPreferences_Book_Email in the Adlabs preferences,
 * which the constructor loads into a static field. The date is rendered by the static
 * convertDate(String, String), which parses a millisecond string and formats it with
 * android.text.format.DateFormat.
 */
package in.sylanor.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.adlabs.themepark.R;

import in.sylanor.data.ItemReviewData;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.List;

public class ReviewAdapter extends BaseAdapter {
	private Context context;
	private List<ItemReviewData> values;

	private static LayoutInflater inflater = null;
	/**
	 * Static, so each constructor call replaces the preferences object that every instance of this
	 * adapter reads.
	 */
	private static  SharedPreferences mediaPrefs=null;
	public ReviewAdapter(Context context, List<ItemReviewData> tableList) {
		this.context = context;
		this.values = tableList;
		mediaPrefs =context.getSharedPreferences("Adlabs", Context.MODE_PRIVATE);
	}

	@Override
	public int getCount() {
		return values.size();
	}

	@Override
	public ItemReviewData getItem(int position) {
		return values.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		LayoutInflater inflater = (LayoutInflater) context
		        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Inflated fresh for each position, so scrolling creates new views instead of reusing
		// convertView; false means parent is used only for layout parameters and the row is not
		// attached here.
		View vi=inflater.inflate(R.layout.row_review, parent,false);
	
		ImageView img_start1 = (ImageView) vi.findViewById(R.id.img_start1);
		ImageView img_start2 = (ImageView) vi.findViewById(R.id.img_start2);
		ImageView img_start3 = (ImageView) vi.findViewById(R.id.img_start3);
		ImageView img_start4 = (ImageView) vi.findViewById(R.id.img_start4);
		ImageView img_start5 = (ImageView) vi.findViewById(R.id.img_start5);
		TextView txt_name = (TextView) vi.findViewById(R.id.txt_name);
		TextView txt_date = (TextView) vi.findViewById(R.id.txt_date);
		TextView txt_text = (TextView) vi.findViewById(R.id.txt_text);
		TextView txt_delete = (TextView) vi.findViewById(R.id.txt_delete);
		
				txt_name.setText(String.valueOf(values.get(position).getName().trim()));
		
			// getDate is multiplied by 1000L, forcing long arithmetic, to turn seconds into
			// milliseconds, then passed as a string that convertDate parses back; a getDate of 60
			// becomes "60000" before formatting with MMM dd, yyyy.
			txt_date.setText(""+convertDate(""+(values.get(position).getDate()*1000L),"MMM dd, yyyy"));
		
		txt_text.setText(String.valueOf(values.get(position).getComment().trim()));
		// Only an exact, case-sensitive match with the stored email shows the delete label;
		// otherwise GONE removes it from the row's layout entirely.
		if(values.get(position).getEmail().equals(mediaPrefs.getString("SharedPreferences_Book_Email", "").toString()))
			txt_delete.setVisibility(View.VISIBLE);
		else
		txt_delete.setVisibility(View.GONE);
		
		 // A rating of n marks the first n stars rating_r and the rest rating_g; 2 gives rating_r
		 // on stars one and two and rating_g on three to five. Other values leave the stars as the
		 // freshly inflated layout defines them.
		 if(values.get(position).getRating()==0)
	        { 
	            img_start1.setBackgroundResource(R.drawable.rating_g);
	            img_start2.setBackgroundResource(R.drawable.rating_g);
	            img_start3.setBackgroundResource(R.drawable.rating_g);
	            img_start4.setBackgroundResource(R.drawable.rating_g);
	            img_start5.setBackgroundResource(R.drawable.rating_g);
	        }
		 else if(values.get(position).getRating()==1)
	        { 
	            img_start1.setBackgroundResource(R.drawable.rating_r);
	            img_start2.setBackgroundResource(R.drawable.rating_g);
	            img_start3.setBackgroundResource(R.drawable.rating_g);
	            img_start4.setBackgroundResource(R.drawable.rating_g);
	            img_start5.setBackgroundResource(R.drawable.rating_g);
	        }
	        else if(values.get(position).getRating()==2)
	        { 
	            img_start1.setBackgroundResource(R.drawable.rating_r);
	            img_start2.setBackgroundResource(R.drawable.rating_r);
	            img_start3.setBackgroundResource(R.drawable.rating_g);
	            img_start4.setBackgroundResource(R.drawable.rating_g);
	            img_start5.setBackgroundResource(R.drawable.rating_g);
	        }
	        else if(values.get(position).getRating()==3)
	        { 
	            img_start1.setBackgroundResource(R.drawable.rating_r);
	            img_start2.setBackgroundResource(R.drawable.rating_r);
	            img_start3.setBackgroundResource(R.drawable.rating_r);
	            img_start4.setBackgroundResource(R.drawable.rating_g);
	            img_start5.setBackgroundResource(R.drawable.rating_g);
	        }
	        else if(values.get(position).getRating()==4)
	        { 
	            img_start1.setBackgroundResource(R.drawable.rating_r);
	            img_start2.setBackgroundResource(R.drawable.rating_r);
	            img_start3.setBackgroundResource(R.drawable.rating_r);
	            img_start4.setBackgroundResource(R.drawable.rating_r);
	            img_start5.setBackgroundResource(R.drawable.rating_g);
	        }
	        else if(values.get(position).getRating()==5)
	        { 
	            img_start1.setBackgroundResource(R.drawable.rating_r);
	            img_start2.setBackgroundResource(R.drawable.rating_r);
	            img_start3.setBackgroundResource(R.drawable.rating_r);
	            img_start4.setBackgroundResource(R.drawable.rating_r);
	            img_start5.setBackgroundResource(R.drawable.rating_r);
	        }
		
		return vi;
	}
	/**
	 * Wraps the millisecond value in a java.sql.Date and formats it with the fixed pattern MMM dd,
	 * yyyy; any exception is printed and an empty string returned.
	 */
	private String convertDate(long val) {
		String sCurrentDate="";
		try {
			SimpleDateFormat formatter;
			formatter = new SimpleDateFormat("MMM dd, yyyy");
			Date mDate = new java.sql.Date(val);
			sCurrentDate = formatter.format(mDate);
		} catch (Exception e) {

			e.printStackTrace();

		}
		return sCurrentDate;
	}
	/**
	 * Long.parseLong throws NumberFormatException to the caller if the string is not a whole
	 * number; otherwise the value is formatted with the given pattern.
	 */
	public static String convertDate(String dateInMilliseconds,String dateFormat) {
		return android.text.format.DateFormat.format(dateFormat, Long.parseLong(dateInMilliseconds)).toString();
	}
}
