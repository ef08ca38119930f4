/*
 * Draws one text-only row per booking detail line, showing its name and quantity next to its
 * currency-prefixed total. Each call inflates a new row. The image loader and options are set up
 * in the constructor, but rows show no images.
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

import in.sylanor.data.BookDetailData;

import java.util.List;

/**
 * Used by BookingPickAdapter as the adapter of each option's nested list, whose height is fixed at
 * 30 dp per line.
 */
public class BookingPickDetailAdapter extends BaseAdapter {

    private Context context;
    private List<BookDetailData> values;
    private static LayoutInflater inflater = null;
    ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions options;

    /**
     * Keeps the given list without copying it; its size is the row count.
     */
    public BookingPickDetailAdapter(Context context,
                                    List<BookDetailData> tableList) {
        this.context = context;
        this.values = tableList;


        // Gives the shared loader a default configuration built from this context.
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));

        options = new DisplayImageOptions.Builder()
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
    public BookDetailData getItem(int position) {
        return values.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Ignores convertView and inflates a fresh row on every call.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View vi = inflater.inflate(R.layout.row_pickup_detail, parent,
                false);

        TextView txt_title=(TextView) vi.findViewById(R.id.txt_title);
        TextView txt_total=(TextView) vi.findViewById(R.id.txt_total);

        // Name and quantity are trimmed and joined by one space; for example, "Adult " and " 2"
        // give "Adult 2". Both must be non-null.
        txt_title.setText(String
                .valueOf(values.get(position).getName().trim()+" "+values.get(position).getQty().trim()));
        // The currency string resource, a space, then the line's total.
        txt_total.setText(context.getResources().getString(R.string.rs)+" "+values.get(position).getTotal());

        return vi;
    }
}
