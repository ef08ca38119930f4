/*
 * Lists bookable packages for one chosen date and visitor mix, one row per BookData item. Each row
 * shows the item's name, its total price, an optional banner image and a nested list of detail
 * lines. For each row, getView reads the detail lines from BookingDetailImpl by the item's wid,
 * hands them to AquaBookingPickDetailAdapter and sizes the nested list so every line shows. The
 * date and the four visitor counts given to the constructor are shared by all rows. When a row's
 * book button is tapped, they go to AquaAddressActivity together with that row's own fields and
 * the stored session id.
 */
package in.sylanor.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.adlabs.themepark.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import in.sylanor.adlabs.AquaAddressActivity;
import in.sylanor.data.BookData;
import in.sylanor.data.BookDetailData;
import in.sylanor.data.BookDetailShowData;
import in.sylanor.data.impl.BookingDetailImpl;
import in.sylanor.util.Util;

import java.util.ArrayList;
import java.util.List;

public class AquaBookingPickAdapter extends BaseAdapter {
    private Context context;
    /**
     * Row data in display order. getCount, getItem and every click handler index into it by
     * position, so it must not be null and must not shrink while the list is shown.
     */
    private List<BookData> values;
    private List<BookDetailShowData> bookdetailshow;
    private static LayoutInflater inflater = null;
    ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions options;
    /**
     * Replaced on every getView call, so it only holds the detail adapter of the row built most
     * recently.
     */
    AquaBookingPickDetailAdapter adapterRide;
    /**
     * The date and the four counts below are fixed at construction and sent unchanged with every
     * row's booking, so all rows book for the same day and the same party.
     */
    String date;
    int adult_count = 0;
    int child_count = 0;
    int sr_count = 0;
    int collage_count = 0;


    /**
     * Static, so all instances share it. Each constructor reassigns it, and the book handler reads
     * it only at tap time.
     */
    private static SharedPreferences mediaPrefs = null;

    @SuppressWarnings("deprecation")
    public AquaBookingPickAdapter(Context con, List<BookData> tableList,String date,int adult_count,int child_count,int sr_count,int collage_count) {
        this.context = con;
        values = tableList;
        this.date = date;
        this.adult_count = adult_count;
        this.child_count = child_count;
        this.sr_count = sr_count;
        this.collage_count = collage_count;
        // The session id is read from these prefs only when book is tapped.
        mediaPrefs = context.getSharedPreferences("Adlabs", Context.MODE_PRIVATE);

        bookdetailshow = new ArrayList<>();
        bookdetailshow.clear();


        // Sets up the process-wide ImageLoader singleton with the library defaults; this has to
        // happen before displayImage is called in getView.
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));

        // Banner options: keep decoded images in memory and on disk, honour EXIF orientation, and
        // decode as RGB_565, which uses 2 bytes per pixel instead of 4.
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
    public BookData getItem(int position) {
        return values.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fresh row is inflated on every call and convertView is ignored, so each row's
        // listeners and nested adapter are built from scratch for its position.
        View vi = inflater.inflate(R.layout.row_aqua_booking_pickup, parent, false);

        ImageView img_banner=(ImageView)vi.findViewById(R.id.img_banner);
        TextView txt_title=(TextView)vi.findViewById(R.id.txt_title);
        TextView txt_total=(TextView)vi.findViewById(R.id.txt_total);
        TextView txt_view=(TextView)vi.findViewById(R.id.txt_view);
        TextView btn_book=(TextView)vi.findViewById(R.id.btn_book);
        ListView gridinfo=(ListView)vi.findViewById(R.id.gridinfo);


        txt_title.setText(String.valueOf(values.get(position).getName().trim()));
        // The total follows the currency string resource and a space; a total of 1200, for
        // example, shows as that resource text, a space, then 1200.
        txt_total.setText(context.getResources().getString(R.string.rs)+" "+values.get(position).getTotal());

        // An empty icon string hides the banner, but the image request below is still made with
        // that string.
        if(values.get(position).getIcon().length()>0){
            img_banner.setVisibility(View.VISIBLE);
        }
        else{
            img_banner.setVisibility(View.GONE);
        }

        BookingDetailImpl bookingdataimpl = new BookingDetailImpl(context);
        // Detail lines are read for this row's wid on every getView call, and their count also
        // sets the nested list's height.
        List<BookDetailData> bookdata = bookingdataimpl.getAll_wid(values.get(position).getWid());

        txt_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows this row's description text in a dialog through Util.
                Util.showDialogforCustomeaqua(values.get(position).getDes(),context);
            }
        });

        btn_book.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Starts the address step. Because position is final, each handler reads the row
                // it was built for.
                Intent ii = new Intent(context, AquaAddressActivity.class);
                ii.putExtra("id", values.get(position).getWid());
                ii.putExtra("date", date);
                ii.putExtra("name",values.get(position).getName());
                ii.putExtra("adult_count",adult_count);
                ii.putExtra("child_count",child_count);
                ii.putExtra("sr_count",sr_count);
                ii.putExtra("total",values.get(position).getTotal());
                ii.putExtra("collage_count",collage_count);
                // Read when tapped rather than when the row is built, so a session id stored after
                // the list appeared is still sent; if the key is absent, an empty string is sent.
                ii.putExtra("sessionid",mediaPrefs.getString("sessionid","").toString());
                ii.putExtra("extra_info",values.get(position).getExtra_info());
                ii.putExtra("analytics",values.get(position).getAnalytics());
                context.startActivity(ii);
            }
        });

        // Size the nested list to fit all detail rows (30dp each)
        gridinfo.setLayoutParams(new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, (bookdata.size() * dpToPx(30, context))));


        adapterRide = new AquaBookingPickDetailAdapter(context,bookdata) ;

        // The nested list gets the height set above, so it shows every line without scrolling of
        // its own. For example, 4 detail lines at density 1.5 give 4 × 45 = 180 px.
        gridinfo.setAdapter(adapterRide);

        // Loads the banner into img_banner with the constructor's options; the attached loading
        // and progress callbacks take no action.
        imageLoader.displayImage(values.get(position).getIcon(), img_banner, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view,
                                        FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view,
                                          Bitmap loadedImage) {
            }
        }, new ImageLoadingProgressListener() {
            @Override
            public void onProgressUpdate(String imageUri, View view, int current,
                                         int total) {
            }
        });


        return vi;
    }

    /**
     * Scales by the screen's logical density, as layouts do for dp. For example, 30 dp at
     * density 2.0 gives round(30 * 2.0) = 60 px. Zero detail rows give a height of 0.
     */
    public int dpToPx(int dp, Context con) {
        DisplayMetrics displayMetrics = con.getResources().getDisplayMetrics();
        int px = Math.round(dp * displayMetrics.density);
        return px;
    }

}
