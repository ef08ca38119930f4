/*
 * Lists booking options, with one freshly inflated row per BookData showing name, total, an
 * optional banner and a nested list of detail lines. The detail lines are loaded by the option's
 * wid and drawn by BookingPickDetailAdapter at a fixed height per line. The view link opens a
 * dialog with the option's description. The Book button starts AddressActivity with the option's
 * fields, the date and visitor counts given to the constructor, and the session id read from
 * shared preferences.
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

import in.sylanor.adlabs.AddressActivity;
import in.sylanor.data.BookData;
import in.sylanor.data.BookDetailData;
import in.sylanor.data.BookDetailShowData;
import in.sylanor.data.impl.BookingDetailImpl;
import in.sylanor.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the option list as given, not a copy, so changes made by the caller appear on the next
 * redraw.
 */
public class BookingPickAdapter extends BaseAdapter {

    private Context context;
    private List<BookData> values;
    private static LayoutInflater inflater = null;
    /**
     * Static, so every instance shares one preferences handle; each constructor call replaces it.
     */
    private static SharedPreferences mediaPrefs = null;
    /**
     * Reassigned on every getView call, so it refers only to the detail adapter of the most
     * recently drawn row.
     */
    BookingPickDetailAdapter adapterRide;
    String date;
    private List<BookDetailShowData> bookdetailshow;
    ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions options;

    /**
     * Visitor counts are not used for display; they are passed unchanged into every Book intent.
     */
    int adult_count=0;
    int child_count=0;
    int sr_count=0;
    int collage_count=0;

    /**
     * Keeps the date and counts for the Book intents and sets up the shared image loader with
     * placeholder-backed display options.
     */
    public BookingPickAdapter(Context context,
                              List<BookData> tableList,String date,int adult_count,int child_count,int sr_count,int collage_count) {
        this.context = context;
        this.values = tableList;
        this.date=date;

        this.adult_count=adult_count;
        this.child_count=child_count;
        this.sr_count=sr_count;
        this.collage_count=collage_count;

        // The session id is read from these preferences only when Book is clicked.
        mediaPrefs = context.getSharedPreferences("Adlabs", Context.MODE_PRIVATE);

        // Created empty and then cleared, so it starts with no entries.
        bookdetailshow = new ArrayList<BookDetailShowData>();
        bookdetailshow.clear();

        // Gives the shared loader a default configuration built from this context.
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));

        // One drawable stands in while loading, for an empty URI and on failure, so the banner
        // never shows a blank frame.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.loading_1)
                .showImageForEmptyUri(R.drawable.loading_1)
                .showImageOnFail(R.drawable.loading_1)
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

    /**
     * Inflates a new row on every call without reusing convertView, so each call also repeats the
     * detail query and builds a new nested adapter.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View vi = inflater.inflate(R.layout.row_booking_pickup, parent,
                false);

        ImageView img_banner=(ImageView) vi.findViewById(R.id.img_banner);

        TextView txt_title=(TextView) vi.findViewById(R.id.txt_title);
        TextView txt_total=(TextView) vi.findViewById(R.id.txt_total);
        TextView txt_view=(TextView) vi.findViewById(R.id.txt_view);
        TextView btn_book=(TextView) vi.findViewById(R.id.btn_book);
        ListView gridinfo=(ListView) vi.findViewById(R.id.gridinfo);

        // The name is trimmed before display, so it must be non-null.
        txt_title.setText(String
                .valueOf(values.get(position).getName().trim()));
        // Prefixes the total with the currency string resource and a space.
        txt_total.setText(context.getResources().getString(R.string.rs)+" "+values.get(position).getTotal());

        // An empty icon URL hides the banner. The image load below still runs, and the view stays
        // gone.
        if(values.get(position).getIcon().length()>0)
        {
            img_banner.setVisibility(View.VISIBLE);
        }
        else
        {
            img_banner.setVisibility(View.GONE);
        }


        BookingDetailImpl bookingdataimpl=new BookingDetailImpl(context);
        // Detail lines for this option, looked up by its wid; their count sets the nested list's
        // height below.
        List<BookDetailData> bookdata=bookingdataimpl.getAll_wid(values.get(position).getWid());

        txt_view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Shows this option's description in a dialog built by Util.
                Util.showDialogforCustome(values.get(position).getDes(), context);

            }
        });

        btn_book.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Carries the option's id, name, total, extra info and analytics, plus the date
                // and all four counts, to AddressActivity.
                Intent ii=new Intent(context, AddressActivity.class);
                ii.putExtra("id", values.get(position).getWid());
                ii.putExtra("date", date);
                ii.putExtra("name", values.get(position).getName());

                ii.putExtra("adult_count", adult_count);
                ii.putExtra("child_count", child_count);
                ii.putExtra("sr_count", sr_count);
                ii.putExtra("collage_count", collage_count);

                ii.putExtra("total", values.get(position).getTotal());
                // Falls back to an empty session id when none has been stored under "sessionid".
                ii.putExtra("sessionid", mediaPrefs.getString("sessionid", "").toString());
                ii.putExtra("extra_info", values.get(position).getExtra_info());
                ii.putExtra("analytics", values.get(position).getAnalytics());
                context.startActivity(ii);
            }
        });

        // The nested list gets a fixed height of 30 dp per detail row, so the row_pickup_detail
        // layout must fit in 30 dp. With 4 rows at density 2.0, that is 4 x 60 = 240 px.
        gridinfo.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, bookdata.size()*dpToPx(30,context)));
        // The nested list shows every detail line at once because its height is fixed to fit all
        // of them.
        adapterRide=new BookingPickDetailAdapter(context, bookdata);
        gridinfo.setAdapter(adapterRide);

        // Loads the banner asynchronously with the placeholder options; the listener callbacks are
        // empty.
        imageLoader.displayImage(values.get(position).getIcon(), img_banner, options, new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {

                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            }
        }, new ImageLoadingProgressListener() {
                            @Override
                            public void onProgressUpdate(String imageUri, View view, int current, int total) {
                            }
        });

        return vi;
    }

    /**
     * Scales by the screen's logical density, as layouts do for dp. For example, 30 dp at
     * density 3.0 becomes 90 px.
     */
    public int dpToPx(int dp,Context con) {
        DisplayMetrics displayMetrics = con.getResources().getDisplayMetrics();
        int px = Math.round(dp * displayMetrics.density);
        return px;
    }
}
