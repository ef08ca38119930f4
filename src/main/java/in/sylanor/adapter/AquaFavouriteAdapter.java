/*
 * Binds a list of ItemDataFav entries to list rows. The caller passes the list in once at
 * construction. The list widget then calls getCount, getItem and getView, and each reads that same
 * list by position. getView builds a tablet or phone row, fills five star images from the item's
 * rating, sets the trimmed name and loads the banner through Glide.
 */
package in.sylanor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.adlabs.themepark.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import in.sylanor.data.ItemDataFav;
import in.sylanor.util.Util;

import java.util.List;

public class AquaFavouriteAdapter extends BaseAdapter {

    private Context context;
    /**
     * The list is stored by reference, so changes the caller makes to it show up on the next
     * getCount or getView once the adapter is notified.
     */
    private List<ItemDataFav> values;
    private static LayoutInflater inflater = null;
    DisplayImageOptions options;
    ImageLoader imageLoader = ImageLoader.getInstance();
    String str = null;

    /**
     * Reassigned on every getView call, so it points at the wait text of the most recently built
     * row rather than at any particular position.
     */
    private TextView txt_wait;

    public AquaFavouriteAdapter(Context context,
                            List<ItemDataFav> itemData) {
        this.context = context;
        this.values = itemData;
    }

    @Override
    public int getCount() {
        // Row count is the list size; an empty list yields no rows.
        return values.size();
    }

    @Override
    public ItemDataFav getItem(int position) {
        return values.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is ignored and a new row is inflated on each call, so every row starts from
        // the layout defaults before the code below fills it.
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View vi;

        // Util.isTablet picks between the tablet and phone layouts. Both must define every id
        // looked up below, otherwise findViewById returns null and the later calls throw.
        boolean isTablet = Util.isTablet(context);

        if (isTablet) {
            vi = inflater.inflate(R.layout.row_aqua_fav_tab, parent, false);
        } else {
            vi = inflater.inflate(R.layout.row_aqua_fav, parent, false);
        }
        ImageView img_start1 = (ImageView) vi.findViewById(R.id.img_start1);
        ImageView img_start2 = (ImageView) vi.findViewById(R.id.img_start2);
        ImageView img_start3 = (ImageView) vi.findViewById(R.id.img_start3);
        ImageView img_start4 = (ImageView) vi.findViewById(R.id.img_start4);
        ImageView img_start5 = (ImageView) vi.findViewById(R.id.img_start5);
        ImageView img_height = (ImageView) vi.findViewById(R.id.img_height);
        ImageView img_wait = (ImageView) vi.findViewById(R.id.img_wait);
        ImageView img_banner = (ImageView) vi.findViewById(R.id.img_banner);
        ImageView img_like = (ImageView) vi.findViewById(R.id.img_like);
        // The like icon is always hidden in these rows.
        img_like.setVisibility(View.GONE);

        TextView txt_name = (TextView) vi.findViewById(R.id.txt_name);
        TextView txt_height = (TextView) vi.findViewById(R.id.txt_height);
        txt_wait = (TextView) vi.findViewById(R.id.txt_wait);

        // Rating n paints the first n stars with rating_b and the rest with rating_g. For example,
        // rating 3 gives b, b, b, g, g. A rating outside 0 to 5 matches no branch and leaves the
        // stars as the layout defines them.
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

        // getName must be non-null because trim() is called on it; surrounding whitespace is
        // dropped before display.
        txt_name.setText(String.valueOf(values.get(position).getName().trim()));

        // Glide first shows a thumbnail at 30 percent of full size, then the full banner, and
        // keeps both source and resized images in its disk cache.
        Glide.with(context)
                .load(values.get(position).getBanner())
                .thumbnail(0.3f)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(img_banner);
        return vi;
    }
}
