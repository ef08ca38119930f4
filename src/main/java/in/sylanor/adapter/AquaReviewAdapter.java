/*
 * Binds review entries to rows showing the reviewer's name, a formatted date, the comment text,
 * five rating stars and a delete label. getView inflates a fresh row on every call, so convertView
 * is never reused and each row starts from its layout defaults. The delete label's visibility
 * depends on comparing the review's email with the email stored in the shared preferences that the
 * constructor opens.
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
import java.util.Calendar;
import java.util.List;

public class AquaReviewAdapter extends BaseAdapter {

    private Context context;
    private List<ItemReviewData> values;
    private static LayoutInflater inflater = null;
    /**
     * Static, so it is shared by all instances. Each constructor call replaces it with the
     * preferences named Adlabs, and getView reads the saved email from whichever instance set it
     * last.
     */
    private static SharedPreferences mediaPrefs = null;

    public AquaReviewAdapter(Context context, List<ItemReviewData> tableList) {
        this.context = context;
        this.values = tableList;
        mediaPrefs = context.getSharedPreferences("Adlabs", Context.MODE_PRIVATE);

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
        // The row is built from scratch each time, so no state carries over between rows. The cost
        // is one inflate and nine view lookups per bind.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View vi = inflater.inflate(R.layout.row_aqua_review, parent, false);

        ImageView img_start1 = vi.findViewById(R.id.img_start1);
        ImageView img_start2 = vi.findViewById(R.id.img_start2);
        ImageView img_start3 = vi.findViewById(R.id.img_start3);
        ImageView img_start4 = vi.findViewById(R.id.img_start4);
        ImageView img_start5 = vi.findViewById(R.id.img_start5);

        TextView txt_name = vi.findViewById(R.id.txt_name);
        TextView txt_date = vi.findViewById(R.id.txt_date);
        TextView txt_text = vi.findViewById(R.id.txt_text);
        TextView txt_delete = vi.findViewById(R.id.txt_delete);

        txt_name.setText(String.valueOf(values.get(position).getName().trim()));
        // getDate is read as seconds, and multiplying by 1000L gives milliseconds in long
        // arithmetic. The product is turned into a string and parsed back by the static
        // convertDate, e.g. 90 becomes "90000" and then 90000 ms before formatting with the given
        // pattern.
        txt_date.setText("" + convertDate("" + values.get(position).getDate() * 1000L, "MMM dd, yyyy"));
        txt_text.setText(String.valueOf(values.get(position).getComment().trim()));

        // Only the author of a review may delete it
        if (values.get(position).getEmail().equals(mediaPrefs.getString("SharedPreferences_Book_Email", "").toString())) {
            txt_delete.setVisibility(View.VISIBLE);
        } else {
            txt_delete.setVisibility(View.GONE);
        }

        // The first N stars get rating_b and the rest rating_g, e.g. a rating of 2 gives
        // b,b,g,g,g. A rating outside 0 to 5 sets nothing, so the stars show whatever the layout
        // defines.
        if (values.get(position).getRating() == 0) {
            img_start1.setBackgroundResource(R.drawable.rating_g);
            img_start2.setBackgroundResource(R.drawable.rating_g);
            img_start3.setBackgroundResource(R.drawable.rating_g);
            img_start4.setBackgroundResource(R.drawable.rating_g);
            img_start5.setBackgroundResource(R.drawable.rating_g);
        } else if (values.get(position).getRating() == 1) {
            img_start1.setBackgroundResource(R.drawable.rating_b);
            img_start2.setBackgroundResource(R.drawable.rating_g);
            img_start3.setBackgroundResource(R.drawable.rating_g);
            img_start4.setBackgroundResource(R.drawable.rating_g);
            img_start5.setBackgroundResource(R.drawable.rating_g);
        } else if (values.get(position).getRating() == 2) {
            img_start1.setBackgroundResource(R.drawable.rating_b);
            img_start2.setBackgroundResource(R.drawable.rating_b);
            img_start3.setBackgroundResource(R.drawable.rating_g);
            img_start4.setBackgroundResource(R.drawable.rating_g);
            img_start5.setBackgroundResource(R.drawable.rating_g);
        } else if (values.get(position).getRating() == 3) {
            img_start1.setBackgroundResource(R.drawable.rating_b);
            img_start2.setBackgroundResource(R.drawable.rating_b);
            img_start3.setBackgroundResource(R.drawable.rating_b);
            img_start4.setBackgroundResource(R.drawable.rating_g);
            img_start5.setBackgroundResource(R.drawable.rating_g);
        } else if (values.get(position).getRating() == 4) {
            img_start1.setBackgroundResource(R.drawable.rating_b);
            img_start2.setBackgroundResource(R.drawable.rating_b);
            img_start3.setBackgroundResource(R.drawable.rating_b);
            img_start4.setBackgroundResource(R.drawable.rating_b);
            img_start5.setBackgroundResource(R.drawable.rating_g);
        } else if (values.get(position).getRating() == 5) {
            img_start1.setBackgroundResource(R.drawable.rating_b);
            img_start2.setBackgroundResource(R.drawable.rating_b);
            img_start3.setBackgroundResource(R.drawable.rating_b);
            img_start4.setBackgroundResource(R.drawable.rating_b);
            img_start5.setBackgroundResource(R.drawable.rating_b);
        }

        return vi;
    }

    /**
     * Formats milliseconds with a fixed pattern. Any exception inside is caught and printed, and
     * the method then returns the empty string it started with.
     */
    private String convertDate(long milliseconds) {
        String date = "";
        try {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(milliseconds);
            Date currenTimeZone = (Date) cal.getTime();
            SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy");
            date = sdf.format(currenTimeZone);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Parses the string as milliseconds and formats it with android.text.format.DateFormat. Text
     * that is not a valid long throws NumberFormatException to the caller.
     */
    public static String convertDate(String dateInMilliseconds, String dateFormat) {
        return DateFormat.format(dateFormat, Long.parseLong(dateInMilliseconds)).toString();
    }

}
