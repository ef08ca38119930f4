/*
 * Fills the nested detail list inside each booking row, one line per BookDetailData, showing its
 * name and quantity and its total with the currency prefix. The parent row sizes this list at 30
 * dp per item, so all items are on screen at once and none are scrolled off.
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

public class AquaBookingPickDetailAdapter extends BaseAdapter {
    private Context context;
    private List<BookDetailData> values;
    private static LayoutInflater inflater = null;
    ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions options;

    @SuppressWarnings("deprecation")
    public AquaBookingPickDetailAdapter(Context con, List<BookDetailData> tableList) {

        this.context = con;
        values = tableList;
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

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated for every position; convertView is not reused.
        View vi = inflater.inflate(R.layout.row_aqua_pickup_detail, parent, false);


        TextView txt_title=(TextView)vi.findViewById(R.id.txt_title);
        TextView txt_total=(TextView)vi.findViewById(R.id.txt_total);

        // Joins the trimmed name and the trimmed quantity with one space, so " Adult " and "2 "
        // give "Adult 2".
        txt_title.setText(String.valueOf(values.get(position).getName().trim()+" "+values.get(position).getQty().trim()));
        // The total follows the currency string resource and a space, the same format the parent
        // row uses for its own total.
        txt_total.setText(context.getResources().getString(R.string.rs)+" "+values.get(position).getTotal());

        return vi;
    }

}
