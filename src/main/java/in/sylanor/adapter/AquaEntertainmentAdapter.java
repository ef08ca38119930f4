/*
 * Fills a list of entertainment items, each with a name, a banner image, a five-star rating and a
 * favourite marker. A tablet or phone row layout is chosen once in the constructor, and views are
 * recycled through ViewHolder, so getView has to reset every piece of per-row state it touches.
 * The favourite marker comes from looking up the item's w_id in ItemFavImpl on each call, and
 * Glide loads the banner.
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

import in.sylanor.data.ItemData;
import in.sylanor.data.ItemDataFav;
import in.sylanor.data.impl.ItemFavImpl;
import in.sylanor.util.Util;

import java.util.List;

public class AquaEntertainmentAdapter extends BaseAdapter {
    private Context context;
    private List<ItemData> values;

    LayoutInflater inflater;
    ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions options;
    /**
     * Decided once from Util.isTablet, so every recycled view matches the chosen layout.
     */
    boolean isTablet;

    @SuppressWarnings("deprecation")
    public AquaEntertainmentAdapter(Context con,
                                    List<ItemData> tableList) {
        this.context = con;
        values = tableList;
        isTablet = Util.isTablet(con);
        // Obtained once here and reused for every row.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return values.size();
    }

    @Override
    public ItemData getItem(int position) {
        return values.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            // The holder keeps the star images, the banner and the like icon; the name view is
            // looked up again on each call below.
            holder = new ViewHolder();

            if (isTablet == true) {
                convertView = inflater.inflate(R.layout.row_aqua_entertainment_tab, parent, false);
            } else {
                convertView = inflater.inflate(R.layout.row_aqua_entertainment, parent, false);
            }

            holder.img_start1 = (ImageView) convertView.findViewById(R.id.img_start1);
            holder.img_start2 = (ImageView) convertView.findViewById(R.id.img_start2);
            holder.img_start3 = (ImageView) convertView.findViewById(R.id.img_start3);
            holder.img_start4 = (ImageView) convertView.findViewById(R.id.img_start4);
            holder.img_start5 = (ImageView) convertView.findViewById(R.id.img_start5);
            holder.img_banner = (ImageView) convertView.findViewById(R.id.img_banner);
            holder.img_like = (ImageView) convertView.findViewById(R.id.img_like);


            // The holder is stored on the view so the else branch can recover it when the list
            // recycles this row.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ItemFavImpl itemimplfav = new ItemFavImpl(context);
        // Queried on every bind, and any stored favourite entry for this w_id counts as liked.
        List<ItemDataFav> itemData = itemimplfav.getAll_wid(values.get(position).getW_id());

        // Both branches set the background, so a recycled row never keeps the previous item's like
        // state.
        if (itemData.size() == 0) {
            holder.img_like.setBackgroundResource(R.drawable.like_g);
            holder.img_like.setScaleType(ImageView.ScaleType.FIT_CENTER);
        } else {
            holder.img_like.setBackgroundResource(R.drawable.like_b);
            holder.img_like.setScaleType(ImageView.ScaleType.FIT_CENTER);

        }

        // Found by id on every call rather than taken from the holder.
        TextView txt_name = (TextView) convertView.findViewById(R.id.txt_name);
        txt_name.setText(String.valueOf(values.get(position).getName().trim()));

        // A rating of n gives the first n stars rating_b and the rest rating_g, so 3 gives three
        // rating_b followed by two rating_g. A rating outside 0 to 5 changes no star, so a
        // recycled row keeps the stars of the item it showed before.
        if (values.get(position).getRating() == 0) {
            holder.img_start1.setBackgroundResource(R.drawable.rating_g);
            holder.img_start2.setBackgroundResource(R.drawable.rating_g);
            holder.img_start3.setBackgroundResource(R.drawable.rating_g);
            holder.img_start4.setBackgroundResource(R.drawable.rating_g);
            holder.img_start5.setBackgroundResource(R.drawable.rating_g);
        } else if (values.get(position).getRating() == 1) {
            holder.img_start1.setBackgroundResource(R.drawable.rating_b);
            holder.img_start2.setBackgroundResource(R.drawable.rating_g);
            holder.img_start3.setBackgroundResource(R.drawable.rating_g);
            holder.img_start4.setBackgroundResource(R.drawable.rating_g);
            holder.img_start5.setBackgroundResource(R.drawable.rating_g);
        } else if (values.get(position).getRating() == 2) {
            holder.img_start1.setBackgroundResource(R.drawable.rating_b);
            holder.img_start2.setBackgroundResource(R.drawable.rating_b);
            holder.img_start3.setBackgroundResource(R.drawable.rating_g);
            holder.img_start4.setBackgroundResource(R.drawable.rating_g);
            holder.img_start5.setBackgroundResource(R.drawable.rating_g);
        } else if (values.get(position).getRating() == 3) {
            holder.img_start1.setBackgroundResource(R.drawable.rating_b);
            holder.img_start2.setBackgroundResource(R.drawable.rating_b);
            holder.img_start3.setBackgroundResource(R.drawable.rating_b);
            holder.img_start4.setBackgroundResource(R.drawable.rating_g);
            holder.img_start5.setBackgroundResource(R.drawable.rating_g);
        } else if (values.get(position).getRating() == 4) {
            holder.img_start1.setBackgroundResource(R.drawable.rating_b);
            holder.img_start2.setBackgroundResource(R.drawable.rating_b);
            holder.img_start3.setBackgroundResource(R.drawable.rating_b);
            holder.img_start4.setBackgroundResource(R.drawable.rating_b);
            holder.img_start5.setBackgroundResource(R.drawable.rating_g);
        } else if (values.get(position).getRating() == 5) {
            holder.img_start1.setBackgroundResource(R.drawable.rating_b);
            holder.img_start2.setBackgroundResource(R.drawable.rating_b);
            holder.img_start3.setBackgroundResource(R.drawable.rating_b);
            holder.img_start4.setBackgroundResource(R.drawable.rating_b);
            holder.img_start5.setBackgroundResource(R.drawable.rating_b);
        }


        // Glide ties the request to the ImageView, so a recycled row's earlier banner load is
        // replaced. A thumbnail at 30% size shows first, and both the source and the resized image
        // are cached on disk.
        Glide.with(context)
                .load(values.get(position).getBanner())
                .thumbnail(0.3f)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.img_banner);

        return convertView;
    }


    /**
     * Holds a row's child views, found once at inflation, so getView can skip findViewById when
     * the row is reused.
     */
    static class ViewHolder {

        TextView txt_name;
        TextView txt_wait;
        TextView txt_height;

        ImageView img_height;
        ImageView img_banner;
        ImageView img_like;
        ImageView img_start1;
        ImageView img_start2;
        ImageView img_start3;
        ImageView img_start4;
        ImageView img_start5;
        ImageView img_wait;

    }

}
