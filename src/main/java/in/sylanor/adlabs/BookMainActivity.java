/*
 * Shows a menu screen that serves either as the ticket-booking entry or as the promotions entry,
 * depending on a "type" string extra. onCreate picks a tablet or phone layout, then init binds the
 * views, settles the mode, sets the header text and loads banner images through Universal Image
 * Loader with drawable placeholders. setListener then wires the tiles and the back row to onClick,
 * which routes each tile to a booking or promotions activity by mode. The mode lives in a static
 * field, so it is shared by every instance of this activity.
 */
package in.sylanor.adlabs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.adlabs.themepark.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import in.sylanor.data.impl.ContentBannerImpl;
import in.sylanor.util.Constant;
import in.sylanor.util.Util;

public class BookMainActivity extends Activity implements InitInterface,
        View.OnClickListener {

    private ProgressDialog dialog = null;
    private LinearLayout lin_book_tickets_ima, lin_book_tickets_aqa, lin_book_tickets_snow_park;
    private ImageView img_book_tickets_ima, img_book_tickets_aqa, img_book_tickets_snow_park;
    /**
     * Mode flag read by init and onClick: "b" is booking and "p" is promotions. Any other non-null
     * extra leaves the header text unset and loads the booking banners. In that case the two park
     * tiles do nothing on click, while the snow park tile still opens its date screen.
     */
    public static String type = "b";
    private static SharedPreferences mediaPrefs = null;
    private TextView txt_header;
    private CardView cardview_tickets_snow_park;
    private LinearLayout linear_back;

    /**
     * Process-wide loader singleton; init below must configure it before any displayImage call.
     */
    ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions options;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both layouts must define every id looked up in init, since the lookups run
        // unconditionally whichever layout is chosen.
        boolean isTablet = Util.isTablet(this);
        if (isTablet) {
            setContentView(R.layout.activity_book_main_tab);
        } else {
            setContentView(R.layout.activity_book_main);
        }
        // init must run before setListener, because setListener attaches to the views that init
        // finds; otherwise those fields are still null.
        init();
        setListener();
        Util.anaylic(this, Constant.Analyticas_Activity,
                Constant.Analyticas_name_imagica + "Booking main");

    }

    @SuppressWarnings("deprecation")
    public void init() {
        // The layout's own header text and back row stand in for the hidden action bar.
        getActionBar().hide();
        dialog = new ProgressDialog(this);
        mediaPrefs = getSharedPreferences("Adlabs", MODE_PRIVATE);

        txt_header = (TextView) findViewById(R.id.txt_header);

        linear_back = (LinearLayout) findViewById(R.id.linear_back);

        imageLoader.init(ImageLoaderConfiguration.createDefault(this));

        // RGB_565 uses two bytes per pixel instead of four, trading colour depth for memory. Each
        // three-argument SetImageMore call replaces these options.
        options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        // getStringExtra returns null rather than throwing when the extra is absent; the null
        // check below covers that case.
        try {
            type = getIntent().getStringExtra("type");
        } catch (Exception e) {
            e.printStackTrace();
        }

        lin_book_tickets_snow_park = (LinearLayout) findViewById(R.id.lin_book_tickets_snow_park);
        cardview_tickets_snow_park = (CardView) findViewById(R.id.cardview_tickets_snow_park);
        lin_book_tickets_ima = (LinearLayout) findViewById(R.id.lin_book_tickets_ima);
        lin_book_tickets_aqa = (LinearLayout) findViewById(R.id.lin_book_tickets_aqa);
        img_book_tickets_ima = (ImageView) findViewById(R.id.img_book_tickets_ima);
        img_book_tickets_aqa = (ImageView) findViewById(R.id.img_book_tickets_aqa);

        img_book_tickets_snow_park = (ImageView) findViewById(R.id.img_book_tickets_snow_park);

        // A missing extra falls back to booking mode, so the equals calls below and in onClick
        // never run on null.
        if (type == null) {
            type = "b";
        }

        // In promotions mode only two banners are loaded below, so the snow park card is hidden
        // rather than left with an empty image.
        if (type.equals("p")) {
            txt_header.setText("" + "Promotions");
            cardview_tickets_snow_park.setVisibility(View.GONE);
        } else if (type.equals("b")) {
            txt_header.setText("" + "Book Tickets");
        }

        // Each getBanner result is handed to the loader as an image URI. The drawable passed
        // alongside it is shown while loading, for an empty URI and on failure, so every tile
        // always shows a picture.
        ContentBannerImpl bannerimpl = new ContentBannerImpl(
                BookMainActivity.this);
        if (type.equals("p")) {
            SetImageMore(
                    bannerimpl.getBanner(Constant.Imagica,
                            Constant.imagica_promotions_1), img_book_tickets_ima,
                    R.drawable.themeparkpromotions);
            SetImageMore(
                    bannerimpl.getBanner(Constant.Imagica,
                            Constant.imagica_promotions_2), img_book_tickets_aqa,
                    R.drawable.waterparkpromotions);
        } else {

            SetImageMore(
                    bannerimpl.getBanner(Constant.Imagica, Constant.book_imagica),
                    img_book_tickets_ima, R.drawable.imagica_book_main);
            SetImageMore(
                    bannerimpl.getBanner(Constant.Aquamagica,
                            Constant.book_aquamagica), img_book_tickets_aqa,
                    R.drawable.aquaagica_book_main);
            SetImageMore(
                    bannerimpl.getBanner(Constant.snow_park_id,
                            Constant.book_snow_park), img_book_tickets_snow_park,
                    R.drawable.snow_park);

        }

    }

    @Override
    public void setListener() {
        lin_book_tickets_ima.setOnClickListener(this);
        lin_book_tickets_aqa.setOnClickListener(this);
        lin_book_tickets_snow_park.setOnClickListener(this);
        linear_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each tile's meaning depends on type. For example, with type "p", tapping the aqua tile
        // opens AquaPromotionsActivity instead of the aqua booking date screen.
        switch (v.getId()) {
            case R.id.lin_book_tickets_aqa:
                if (type.equals("b")) {
                    processforbookAqua();
                } else if (type.equals("p")) {
                    processforproAqua();
                }
                break;
            case R.id.lin_book_tickets_ima:
                if (type.equals("b")) {
                    processforbook();
                } else if (type.equals("p")) {
                    processforpro();
                }

                break;
            // Opens the snow park date screen without checking the mode; in promotions mode the
            // card is hidden, so the tile cannot be tapped.
            case R.id.lin_book_tickets_snow_park:
                Intent ii = new Intent(BookMainActivity.this, AcSnowParkSelectDate.class);
                startActivity(ii);
                break;
            // Starts the home screen and finishes this one, so pressing back from home does not
            // return here.
            case R.id.linear_back:
                Intent ii1 = new Intent(BookMainActivity.this, HomeActivity.class);
                startActivity(ii1);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * The four launchers below start their targets without extras, so the chosen mode is not
     * passed on.
     */
    private void processforbook() {
        Intent ii = new Intent(BookMainActivity.this,
                BookTicket_DateActivity.class);
        startActivity(ii);

    }

    private void processforbookAqua() {
        Intent ii = new Intent(BookMainActivity.this,
                AquaBookTicket_DateActivity.class);
        startActivity(ii);

    }

    private void processforpro() {
        Intent ii = new Intent(BookMainActivity.this,
                PromotionsActivity.class);
        startActivity(ii);

    }

    private void processforproAqua() {
        Intent ii = new Intent(BookMainActivity.this,
                AquaPromotionsActivity.class);
        startActivity(ii);

    }

    /**
     * Uses whatever options the field currently holds, which is the placeholder of the last
     * three-argument call if one has run. The listener callbacks are empty, so loading results are
     * not observed.
     */
    private void SetImageMore(String banner, ImageView img_banner) {

        imageLoader.displayImage(banner, img_banner,
                options, new SimpleImageLoadingListener() {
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
                    public void onProgressUpdate(String imageUri, View view,
                                                 int current, int total) {


                    }
                });
    }

    /**
     * Rebuilds the shared options field with the given drawable for the loading, empty-URI and
     * failure states. Every call therefore overwrites the options that later calls without a
     * placeholder would use.
     */
    private void SetImageMore(String banner, ImageView img_banner, int loading) {
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(loading).showImageForEmptyUri(loading)
                .showImageOnFail(loading).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        // displayImage returns at once and the bitmap is set on the view when it arrives. Memory
        // and disk caching let repeat visits reuse an image instead of fetching it again.
        imageLoader.displayImage(banner, img_banner,
                options, new SimpleImageLoadingListener() {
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
                    public void onProgressUpdate(String imageUri, View view,
                                                 int current, int total) {


                    }
                });
    }
}
