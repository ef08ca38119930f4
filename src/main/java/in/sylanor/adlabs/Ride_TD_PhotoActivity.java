/*
 * Shows a photo grid for the ride given by the w_id extra, loaded from the media store and
 * filtered to Constant.type_media_photo. Tapping a cell shows a wait dialog. A worker thread then
 * starts TestImageActivity with the tapped position and w_id, and posts the dialog's dismissal
 * back to the UI thread.
 */
package in.sylanor.adlabs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.adlabs.themepark.R;

import in.sylanor.adapter.PhotoAdapter;
import in.sylanor.data.ItemMediaData;
import in.sylanor.data.impl.ItemMediaImpl;
import in.sylanor.util.Constant;
import in.sylanor.util.Util;

import java.util.List;

public class Ride_TD_PhotoActivity extends Activity implements InitInterface,View.OnClickListener {
    private static SharedPreferences mediaPrefs = null;
    private GridView gridview;
    private ImageView img1, img2;
    int w_id;
    private String header;
    public List<ItemMediaData> itemData;
    private ProgressDialog dialog = null;
    PhotoAdapter adapterPhoto;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_td_photo);
        // init must run first: it sets header for the analytics call and gridview for the click
        // listener below.
        init();
        setListener();
        Util.anaylic(Ride_TD_PhotoActivity.this, Constant.Analyticas_Activity, Constant.Analyticas_name_imagica+header+" - Photos");

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView parent, View v, int position, long id) {

                ItemMediaData media = (ItemMediaData) parent.getItemAtPosition(position);
                media.getUrl();
                // Only the tapped position is passed on with w_id, not the media item itself.
                processfortest(position);
            }
        });
    }

    @Override
    public void init() {
        dialog = new ProgressDialog(this);
        mediaPrefs = getSharedPreferences("Adlabs", MODE_PRIVATE);
        w_id = getIntent().getIntExtra("w_id", 0);
        header = getIntent().getStringExtra("header");

        img1 = (ImageView) findViewById(R.id.img1);
        img2 = (ImageView) findViewById(R.id.img2);
        gridview = (GridView) findViewById(R.id.gridview);

        ItemMediaImpl allimpl = new ItemMediaImpl(this);
        itemData = allimpl.getAll_data(w_id, Constant.type_media_photo);
        adapterPhoto = new PhotoAdapter(this, itemData);
        gridview.setAdapter(adapterPhoto);

    }

    @Override
    public void setListener() {

        img1.setOnClickListener(this);
        img2.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

        }

    }

    private void processfortest(final int position) {

        // The dialog is shown before the thread starts. Its dismissal is posted back with
        // runOnUiThread because the dialog belongs to the UI thread.
        dialog.setMessage(Constant.PLEASE_WAIT);
        dialog.show();

        new Thread(new Runnable() {
            public void run() {
                Intent ii = new Intent(Ride_TD_PhotoActivity.this, TestImageActivity.class);
                // The extra key is "posiion" exactly as written, and the receiving activity has to
                // read that same key.
                ii.putExtra("posiion", position);
                ii.putExtra("w_id", w_id);
                startActivity(ii);


                runOnUiThread(new Runnable() {
                    public void run() {

                        dialog.dismiss();
                    }
                });
            }
        }).start();

    }


}
