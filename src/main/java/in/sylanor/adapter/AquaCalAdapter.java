/*
 * Renders the day cells of a calendar grid from strings of the form "<day>-<dd/MM/yyyy>", and
 * empty strings give blank cells. A cell starts white with the normal text colour. It turns gray
 * with white text when it is today, and gets a faded text colour when it is before today. Finally
 * it takes a peak-day colour when PdateImpl finds an entry for its date and PeakDayImpl finds a
 * colour for that entry's type. Styling is applied only when a cell view is first inflated; a
 * recycled view is returned unchanged.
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

public class AquaCalAdapter extends BaseAdapter {
    Context context;
    List<String> rowItem;

    public AquaCalAdapter(Context context, List<String> rowItem) {
        this.context = context;
        this.rowItem = rowItem;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {

            convertView = mInflater.inflate(R.layout.aqua_calendaritem, null);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.button1);
            // Blank cells get no text and keep the layout's default styling.
            if (rowItem.get(position).length() > 0) {
                // Item format: "<day>-<dd/MM/yyyy>"
                String[] dayParts = rowItem.get(position).split("-");

                // Each item needs at least two parts after splitting on "-", or dayParts[1] throws
                // ArrayIndexOutOfBoundsException.
                String theday = dayParts[0];
                String cellDate = dayParts[1];


                holder.title.setText(theday);

                Calendar c = Calendar.getInstance();
                Date today = c.getTime();

                SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");

// Format the date

                String todayAsString = df.format(today);

                // Both outcomes give a white background and the normal text colour; the checks
                // below may then override it.
                if (convertDate(cellDate).equalsIgnoreCase("Sat") || convertDate(cellDate).equalsIgnoreCase("Sun")) {
                    holder.title.setBackgroundResource(R.color.white);
                    holder.title.setTextColor(context.getResources().getColor(R.color.text_color));
                } else {
                    holder.title.setBackgroundResource(R.color.white);
                    holder.title.setTextColor(context.getResources().getColor(R.color.text_color));
                }


                // Today is matched by comparing dd/MM/yyyy strings, so the time of day plays no
                // part.
                if (todayAsString.equals(cellDate)) {
                    holder.title.setBackgroundResource(R.color.cal_gray);
                    holder.title.setTextColor(context.getResources().getColor(R.color.white));

                }
                long millisecondsNow = 0L;
                long milliseconds = 0L;

                // Both values end up as local midnight, because today is formatted to a date
                // string and parsed back. If the cell date fails to parse, both stay 0, so the
                // cell is not treated as past and the peak lookup below uses 0.
                try {
                    Date date = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).parse(cellDate);
                    String todate = getDate(new Date().getTime(), "dd/MM/yyyy");
                    Date date1 = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).parse(todate);
                    milliseconds = date.getTime();
                    millisecondsNow = date1.getTime();
                } catch (ParseException e) {
                    e.printStackTrace();
                }


                // A cell for yesterday is one day's worth of milliseconds earlier than today's
                // midnight and gets the faded colour. Today's cell is equal, so it keeps its today
                // style.
                if (milliseconds < millisecondsNow) {
                    holder.title.setBackgroundResource(R.color.white);
                    holder.title.setTextColor(context.getResources().getColor(R.color.cal_gray_ope));
                }

                PdateImpl pdateimpl = new PdateImpl(context);
                // The peak table is queried in seconds, so the cell's midnight in milliseconds is
                // divided by 1000.
                List<PdateData> peak = pdateimpl.getAll_data(milliseconds / 1000);

                PeakDayImpl peakimpl = new PeakDayImpl(context);


                if (peak.size() > 0) {
                    // Only the first matching date row and the first colour row are used.
                    List<PeakDayData> peak_color = peakimpl.getAll_data(peak.get(0).getTypeid());

                    Log.v("date", peak.get(0).getTypeid() + "");
                    if (peak_color.size() > 0) {
                        Log.v("date1", peak_color.get(0).getIs_special() + "");
                        // The stored colour text is trimmed and parsed. Color.parseColor throws
                        // IllegalArgumentException for text it cannot read.
                        holder.title.setBackgroundColor(Color.parseColor(peak_color.get(0).getColor().trim()));
                        holder.title.setTextColor(context.getResources().getColor(R.color.white));
                    }
                }


            }

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        return convertView;
    }


    @Override
    public int getCount() {
        return rowItem.size();
    }

    @Override
    public Object getItem(int position) {
        return rowItem.get(position);
    }

    @Override
    public long getItemId(int position) {
        // indexOf returns the first equal element, so duplicate strings, such as several blank
        // cells, all share the id of the first one.
        return rowItem.indexOf(getItem(position));
    }

    private class ViewHolder {

        TextView title;

    }

    /**
     * Returns the weekday abbreviation in the default locale, or an empty string if the date
     * cannot be parsed.
     */
    private String convertDate(String date) {

        String str = "";

        try {
            SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
            Date d = df.parse(date);
            SimpleDateFormat serverFormat = new SimpleDateFormat("EEE");
            str = serverFormat.format(d);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }


    /**
     * Formats a millisecond timestamp with the given pattern in the default time zone; getView
     * uses it to get today's date string.
     */
    public static String getDate(long milliSeconds, String dateFormat) {
        // Create a DateFormatter object for displaying date in specified
        // format.
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);

        // Create a calendar object that will convert the date and time value in
        // milliseconds to date.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliSeconds);
        return formatter.format(calendar.getTime());
    }
}
