/*
 * Lists promotional offers from ContentHolderData, each row inflated fresh with an optional banner
 * image, title and HTML description. Each row also has a book button that opens
 * AquaBookTicket_DateActivity for that offer.
 */
package in.sylanor.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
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

import in.sylanor.adlabs.AquaBookTicket_DateActivity;
import in.sylanor.data.ContentHolderData;
import in.sylanor.util.Constant;

import java.util.List;

/**
 * Adapter to display offers
 */
public class AquaPromotionAdapter extends BaseAdapter {

    private Context context;
    private List<ContentHolderData> values;
    private static LayoutInflater inflater = null;
    ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions options;


    /*Construct*/
    public AquaPromotionAdapter(Context context, List<ContentHolderData> tableList) {
        this.context = context;
        values = tableList;
    }

    @Override
    public int getCount() {
        return values.size();
    }

    @Override
    public ContentHolderData getItem(int position) {
        return values.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        // A new row is inflated on every call and convertView is not reused, so nothing from a
        // previous row carries over.
        View vi = ((LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.row_aqua_promotions, parent, false);

        ImageView img_banner = (ImageView) vi.findViewById(R.id.img_banner);
        TextView txt_title = (TextView) vi.findViewById(R.id.txt_title);
        TextView txt_des = (TextView) vi.findViewById(R.id.txt_des);

        TextView btn_book = (TextView) vi.findViewById(R.id.btn_book);

        // An empty title, description or photo URL hides the matching view; the text is set either
        // way, and the description is rendered as HTML.
        if (values.get(position).getTitle().length() > 0) {
            txt_title.setVisibility(View.VISIBLE);
        } else {
            txt_title.setVisibility(View.GONE);
        }

        if (values.get(position).getDis().length() > 0) {
            txt_des.setVisibility(View.VISIBLE);
        } else {
            txt_des.setVisibility(View.GONE);
        }
        txt_des.setText(Html.fromHtml(String.valueOf(values.get(position).getDis().trim())));
        txt_title.setText(String.valueOf(values.get(position).getTitle().trim()));
        if (values.get(position).getPhoto_url().length() > 0) {
            img_banner.setVisibility(View.VISIBLE);
        } else {
            img_banner.setVisibility(View.GONE);
        }

        // Glide first shows a thumbnail at 30% of the full image size while the full image loads,
        // and DiskCacheStrategy.ALL caches both the source and the resized image on disk.
        Glide.with(context)
                .load(values.get(position).getPhoto_url())
                .thumbnail(0.3f)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(img_banner);


        // The row position travels in the button tag and is read back on click, so the third row
        // stores 2 and books with values.get(2)'s promo code.
        btn_book.setTag(position);
        btn_book.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = (Integer) v.getTag();
                // The tapped row's promo code is stored in the shared Constant.promo_code and
                // handed to the date screen, which starts the booking with it.
                Constant.promo_code = values.get(index).get_promo_code();
                /*Proceed To Book Tickets*/
                Intent ii = new Intent(context, AquaBookTicket_DateActivity.class);
                ii.putExtra("promo_code", Constant.promo_code);
                context.startActivity(ii);
            }
        });
        return vi;
    }
}
