/*
 * Binds ride entries to rows showing a name, rating stars, a favourite marker, a banner, a wait
 * time and a queue-booking button. Besides the rides, the constructor takes a list of ItemMin
 * key/value pairs whose keys are parsed as integers and matched against each ride's w_id. A
 * matching value is shown as the wait in minutes and is passed on as the ride duration when
 * booking. Tapping a row opens AquamagicaRide_DetailActivity, and tapping the button opens
 * BookQueueActivity, both with the ride's fields as intent extras. When the pair list is empty,
 * every row shows a blinking wait icon instead of text.
 */
package in.sylanor.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.adlabs.themepark.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import in.sylanor.adlabs.AquamagicaRide_DetailActivity;
import in.sylanor.adlabs.BookQueueActivity;
import in.sylanor.data.ItemData;
import in.sylanor.data.ItemDataFav;
import in.sylanor.data.ItemMin;
import in.sylanor.data.impl.ItemFavImpl;
import in.sylanor.util.Util;

import java.util.ArrayList;
import java.util.List;

public class AquaRideAdapter extends BaseAdapter {

    private Context context;
    /**
     * The empty list set here is replaced by the constructor argument, which is kept by reference.
     * getView reads it on every bind, and the booking listener reads it again at click time.
     */
    ArrayList<ItemMin> itemMinToBeInserted = new ArrayList<>();
    private List<ItemData> values;
    private int w_id;
    /**
     * A single field shared by all rows. getView points it at the current row's wait view and
     * writes to it within the same call, so it only holds the view of the row bound last.
     */
    private TextView txt_wait;
    DisplayImageOptions options;
    ImageLoader imageLoader = ImageLoader.getInstance();
    private LayoutInflater inflater;
    /**
     * Fixed in the constructor. It selects the tablet or phone row layout for every row, so
     * recycled rows always match the holder lookups.
     */
    boolean isTablet;

    public AquaRideAdapter(Context context, List<ItemData> tableList, ArrayList<ItemMin> itemMinToBeInserted) {
        this.isTablet = Util.isTablet(context);
        this.context = context;
        this.values = tableList;
        this.itemMinToBeInserted = itemMinToBeInserted;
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
        // Views are inflated and cached only when there is nothing to recycle. A recycled row's
        // holder comes back from the tag set below.
        if (convertView == null) {
            holder = new ViewHolder();
            if (isTablet) {
                convertView = inflater.inflate(R.layout.row_aqua_rides_tab, parent, false);
            }else{
                convertView = inflater.inflate(R.layout.row_aqua_rides, parent, false);
            }

            holder.img_start1 = (ImageView) convertView.findViewById(R.id.img_start1);
            holder.img_start2 = (ImageView) convertView.findViewById(R.id.img_start2);
            holder.img_start3 = (ImageView) convertView.findViewById(R.id.img_start3);
            holder.img_start4 = (ImageView) convertView.findViewById(R.id.img_start4);
            holder.img_start5 = (ImageView) convertView.findViewById(R.id.img_start5);
            holder.img_height = (ImageView) convertView.findViewById(R.id.img_height);
            holder.img_wait = (ImageView) convertView.findViewById(R.id.img_wait);
            holder.img_banner = (ImageView) convertView.findViewById(R.id.img_banner);
            holder.img_like = (ImageView) convertView.findViewById(R.id.img_like);
            holder.btnBookAquaQueue = (Button) convertView.findViewById(R.id.btnBookAquaQueue);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Looked up on every bind. No stored favourite for this w_id shows like_g, and one or more
        // shows like_b.
        ItemFavImpl itemimplfav = new ItemFavImpl(context);
        List<ItemDataFav> itemData = itemimplfav.getAll_wid(values.get(position).getW_id());
        if (itemData.size() == 0) {
            holder.img_like.setBackgroundResource(R.drawable.like_g);
            holder.img_like.setScaleType(ImageView.ScaleType.FIT_CENTER);
        } else {
            holder.img_like.setBackgroundResource(R.drawable.like_b);
            holder.img_like.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }

        // These text views are found on every bind rather than through the holder.
        TextView txt_name = convertView.findViewById(R.id.txt_name);
        TextView txtHeight = convertView.findViewById(R.id.txt_height);
        txt_wait = convertView.findViewById(R.id.txt_wait);
        txt_name.setText(String.valueOf(values.get(position).getName().trim()));

        // The first N stars get rating_b and the rest rating_g, e.g. a rating of 4 gives
        // b,b,b,b,g. Values outside 0 to 5 leave a recycled row's previous stars in place.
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

        // Shows a thumbnail at 0.3 of full size before the full banner and caches both on disk. A
        // new load into the same view replaces the earlier request.
        Glide.with(context)
                .load(values.get(position).getBanner())
                .thumbnail(0.3f)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.img_banner);

        // Both listeners are installed on every bind, replacing those a recycled row carried. Each
        // captures the final position and reads values at click time, so a tap always refers to
        // the item the row currently shows.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent detailIntent = new Intent(context, AquamagicaRide_DetailActivity.class);
                // The detail screen is keyed by w_id. Queue booking below passes w_id as text as
                // "rideId" and as an int as "rideWId". These extra keys are the contract
                // with the receiving activities.
                detailIntent.putExtra("w_id", values.get(position).getW_id());
                detailIntent.putExtra("header", values.get(position).getName());
                detailIntent.putExtra("tagline", values.get(position).getTag_line());
                detailIntent.putExtra("dis", values.get(position).getDis());
                detailIntent.putExtra("banner", values.get(position).getBanner());
                detailIntent.putExtra("share", values.get(position).getShare_text());
                context.startActivity(detailIntent);

            }
        });

        holder.btnBookAquaQueue.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // rideDuration is added only when some key equals this w_id. With several matches
                // each putExtra overwrites the previous one, and with none the extra is absent.
                // For example, keys 3, 7, 7 with values 10, 15, 20 and a w_id of 7 send "20". A
                // key that is not an integer throws NumberFormatException here at click time.
                Intent intent = new Intent(context, BookQueueActivity.class);
                intent.putExtra("rideId", String.valueOf(values.get(position).getW_id()));
                for (int i = 0; i < itemMinToBeInserted.size(); i++) {
                    if (Integer.parseInt(itemMinToBeInserted.get(i).getKey()) == values.get(position).getW_id()) {
                        intent.putExtra("rideDuration", "" + itemMinToBeInserted.get(i).getValue());
                    }
                }
                intent.putExtra("rideBanner", values.get(position).getBanner());
                intent.putExtra("rideDis", values.get(position).getDis());
                intent.putExtra("rideName", values.get(position).getName());
                intent.putExtra("rideCategory", values.get(position).getCategory());
                intent.putExtra("rideWId", values.get(position).getW_id());
                context.startActivity(intent);

            }
        });

        // An empty pair list means there are no wait times. The icon becomes wait_g and fades
        // linearly from full to 0.4 alpha over 500 ms, repeating without end.
        if (itemMinToBeInserted.size() == 0) {
            holder.img_wait.setBackgroundResource(R.drawable.wait_g);
            AlphaAnimation blinkanimation= new AlphaAnimation(1.0f,0.4f); // Fade between fully visible and 40% opacity
            blinkanimation.setDuration(500); // duration - half a second
            blinkanimation.setInterpolator(new LinearInterpolator()); // do not alter animation rate
            blinkanimation.setRepeatCount(Animation.INFINITE); // Repeat animation infinitely
            holder.img_wait.startAnimation(blinkanimation);
        }else{

            if (itemMinToBeInserted.size() > 0) {
                // Cleared before the scan so the wait text of the row's previous item cannot
                // remain. A matching value of 15, for example, shows "15 min wait".
                txt_wait.setText("");
                for (int i = 0; i < itemMinToBeInserted.size(); i++) {
                    // Keys must parse as integers, or parseInt throws NumberFormatException. Every
                    // entry is scanned, so with duplicate keys the last match wins. A ride with no
                    // matching key shows empty wait text.
                    if (Integer.parseInt(itemMinToBeInserted.get(i).getKey()) == values.get(position).getW_id()) {
                        txt_wait.setText(itemMinToBeInserted.get(i).getValue() + " min wait");
                    }
                }
            }
            // wait_b marks that wait times are available and is set whether or not this ride found
            // a matching key.
            holder.img_wait.setBackgroundResource(R.drawable.wait_b);
        }

        return convertView;
    }

    /**
     * Filled once per inflated row with the image views and the booking button. The text views are
     * looked up on each bind instead.
     */
    static class ViewHolder {
        TextView txt_name, txt_height, txt_wait;
        ImageView img_height, img_wait, img_banner, img_like, img_start1, img_start2, img_start3, img_start4, img_start5;
        Button btnBookAquaQueue;

    }
}
