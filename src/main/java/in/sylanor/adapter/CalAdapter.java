/*
 * Fills a calendar grid where each item is either an empty string for a blank cell or
 * "day-dd/MM/yyyy". A cell shows the day label and is tinted for today, for past dates, and for
 * dates found in the peak tables. The date is turned into epoch seconds, PdateImpl finds a type id
 * for it, and PeakDayImpl gives that type's color. Cells are styled only when a view is first
 * inflated; a recycled view is returned with its tagged holder.
 */
package in.sylanor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.adlabs.themepark.R;

import in.sylanor.data.PdateData;
import in.sylanor.data.PeakDayData;
import in.sylanor.data.impl.PdateImpl;
import in.sylanor.data.impl.PeakDayImpl;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Holds the cell strings as given; their order is the grid order.
 */
public class CalAdapter extends BaseAdapter {
	Context context;
	List<String> rowItem;

	public CalAdapter(Context context, List<String> rowItem) {
		this.context = context;
		this.rowItem = rowItem;
	}

	/**
	 * Styles a cell in layers, each later rule overriding the earlier ones: default white, then
	 * today in gray, then past dates dimmed, then a peak color if one is found.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Styling happens only in this branch; the else branch returns the recycled view as it
		// stands.
		if (convertView == null) {

			convertView = mInflater.inflate(R.layout.calendaritem, null);
			holder = new ViewHolder();

			holder.title = (TextView) convertView.findViewById(R.id.button1);

			// Empty strings are blank cells and get no text or styling.
			if(rowItem.get(position).length()>0)
			{
				// The date part uses slashes, so splitting on the dash yields exactly the day
				// label and the date, provided the label has no dash.
				String[] dayParts=rowItem.get(position).split("-");
	
				String theday=dayParts[0];
				String cellDate=dayParts[1];
	
				holder.title.setText(theday);
	
				Calendar calendar = Calendar.getInstance();
				Date today = calendar.getTime();
				SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
				String todayAsString = dateFormat.format(today);
	
				if (convertDate(cellDate).equalsIgnoreCase("Sat")
						|| convertDate(cellDate).equalsIgnoreCase("Sun")) {
					holder.title.setBackgroundResource(R.color.white);
					holder.title.setTextColor(context.getResources().getColor(
							R.color.text_color));
				} else {
					holder.title.setBackgroundResource(R.color.white);
					holder.title.setTextColor(context.getResources().getColor(
							R.color.text_color));
				}
	
				// Today's cell is matched by comparing formatted strings in the device's default
				// locale.
				if (todayAsString.equals(cellDate)) {
					holder.title.setBackgroundResource(R.color.cal_gray);
					holder.title.setTextColor(context.getResources().getColor(
							R.color.white));
				}
	
				// If parsing fails, both values stay 0, so the cell is not treated as past and the
				// peak lookup uses 0.
				long milliseconds = 0;
				long millisecondsNow = 0;
				
				try {
				     Date date = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).parse(cellDate);
	
				     // Formats now and parses it back, which drops the time of day, so today's
				     // midnight is compared with the cell's midnight.
				     String todate = getDate(new Date().getTime(), "dd/MM/yyyy");
				     Date date1 = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).parse(todate);
	
				     milliseconds = date.getTime();
				     millisecondsNow = date1.getTime();
	
				} catch (ParseException e) {
					e.printStackTrace();
				}
				
				// Earlier than today's midnight means a past day, which gets white with dimmed
				// text.
				if (milliseconds < millisecondsNow) {
					// It has expired
					holder.title.setBackgroundResource(R.color.white);
					holder.title.setTextColor(context.getResources().getColor(
							R.color.cal_gray_ope));
				}
	
				Log.v("dateea", milliseconds/1000+"");
	
				PdateImpl pdateimpl = new PdateImpl(context);
				// Peak dates are looked up in epoch seconds, so the milliseconds are divided by
				// 1000.
				List<PdateData> peak = pdateimpl.getAll_data(milliseconds/1000);
	
				PeakDayImpl peakimpl = new PeakDayImpl(context);
	
				// Only the first matching peak date and the first color row for its type are used.
				if (peak.size() > 0) {
					List<PeakDayData> peak_color = peakimpl.getAll_data(peak.get(0)
							.getTypeid());
	
					Log.v("date", peak.get(0).getTypeid() + "");
	
					if (peak_color.size() > 0) {
						Log.v("date1", peak_color.get(0).getIs_special() + "");
	
						// The trimmed color text must be in a form Color.parseColor accepts, such
						// as #RRGGBB; otherwise parseColor throws IllegalArgumentException.
						holder.title.setBackgroundColor(Color.parseColor(peak_color
								.get(0).getColor().trim()));
						holder.title.setTextColor(context.getResources().getColor(
								R.color.white));
	
					}
	
				}
			}
			convertView.setTag(holder);
		}

		else
			holder = (ViewHolder) convertView.getTag();

		
		return convertView;
	}

	@Override
	public int getCount() {
		return rowItem.size();
	}

	@Override
	public Object getItem(int postion) {
		return rowItem.get(postion);
	}

	@Override
	public long getItemId(int position) {
		// indexOf returns the first equal string, so repeated items, such as several empty cells,
		// share one id.
		return rowItem.indexOf(getItem(position));
	}

	/**
	 * Returns the abbreviated weekday name in the default locale, or an empty string if the date
	 * cannot be parsed.
	 */
	private String convertDate(String date) {
		String s = "";
		try {
			SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
			Date d = format.parse(date);
			SimpleDateFormat serverFormat = new SimpleDateFormat("EEE");
			s = serverFormat.format(d);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return s;
	}

	/* private view holder class */
	private class ViewHolder {
		TextView title;
	}
	
	/**
	 * Formats an epoch-millisecond time with the given pattern in the default time zone and
	 * locale.
	 */
	public static String getDate(long milliSeconds, String dateFormat)
	{
	    // Create a DateFormatter object for displaying date in specified format.
	    SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);
	    // Create a calendar object that will convert the date and time value in milliseconds to date. 
	     Calendar calendar = Calendar.getInstance();
	     calendar.setTimeInMillis(milliSeconds);
	     return formatter.format(calendar.getTime());
	}
}
