/*
 * Shows a ride's detail page. init fills the views from intent extras (header, tagline, dis,
 * banner, w_id) and from local stores (icon grid, star rating, favourite state), and onClick
 * toggles the ride in the favourites store. While the activity is resumed, a background thread
 * launches GetMinData every five minutes. GetMinData posts to the queue endpoint and, on the UI
 * thread, writes the wait time and message of the entry whose rideId equals w_id. onResume starts
 * the thread and onPause stops it; pollThread and run are volatile because both the main thread
 * and the poll thread read them.
 */
package in.sylanor.adlabs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.adlabs.themepark.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.entity.UrlEncodedFormEntity;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.util.EntityUtils;

import in.sylanor.adapter.GridRideAdapter;
import in.sylanor.data.ItemData;
import in.sylanor.data.ItemDataFav;
import in.sylanor.data.ItemIconData;
import in.sylanor.data.impl.ItemFavImpl;
import in.sylanor.data.impl.ItemIconImpl;
import in.sylanor.data.impl.ItemImpl;
import in.sylanor.util.Constant;
import in.sylanor.util.ExpandableHeightGridView;
import in.sylanor.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Ride_TD_InfoActivity extends Activity implements InitInterface,View.OnClickListener{


    private static SharedPreferences mediaPrefs = null;
    private LinearLayout linearlike;
    private TextView txt_dis,txt_tag_line,txt_wait,txt_name,txt_status;
    private ImageView img_banner;
    String header,tagline,dis,banner;
    private ImageView imglike;
    private int like_check=0;
    ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions options;
    public List<ItemIconData> itemiconData;
    GridRideAdapter adapterRide;
    private ExpandableHeightGridView gridinfo;
    int w_id;
    private ImageView img_start1,img_start2,img_start3,img_start4,img_start5;
    private TextView txt_disables,txt_patient;
    private ImageView img_disables,img_patient;
    AlphaAnimation blinkanimation;
    private ProgressDialog dialog = null;

    // polling
    private int mInterval = 1000*60*5; // 5 mins
    /**
     * Holds the live poll thread. Each loop pass compares it with itself, so an older thread stops
     * once onResume assigns a newer one.
     */
    private volatile Thread pollThread;
    /**
     * Cleared by onPause and onDestroy and set again by onResume. The poll loop checks it before
     * each request.
     */
    private volatile boolean run = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tablets get the _tab layout. Both layouts must hold every view ID that init looks up, or
        // the casts and setText calls fail.
        boolean b = Util.isTablet(this);

        if (b) {
            setContentView(R.layout.activity_td_info_tab);
        } else {
            setContentView(R.layout.activity_td_info);
        }

        // init must follow setContentView because it resolves views. It must also precede the
        // analytics call because it sets header.
        init();
        setListener();
        Util.anaylic(Ride_TD_InfoActivity.this, Constant.Analyticas_Activity, Constant.Analyticas_name_imagica+header+" - Info");

        Log.e("thread","Ride_TD_InfoActivity + " +header);
        run = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.e("thread","onpause baaher");
        run = false;
        // The interrupt wakes the poll thread out of sleep. The catch swallows it, and the loop
        // ends because run is false or a newer thread has replaced it. So no further request
        // starts after pause.
        if (pollThread != null) {
            pollThread.interrupt();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("thread","ondestroy baaher");
        run = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("thread","onResume baaher");
        run = true;

        // A new thread is made on every resume. A thread from an earlier resume that is still
        // asleep ends at its next check, since pollThread no longer points to it.
        pollThread = new Thread() {
            @Override
            public void run() {
                while(run && pollThread == this){
                    try {
                        Log.e("thread","rideinfoactivity thread");
                        // The first request goes out at once on resume, then one every mInterval
                        // ms (1000*60*5 = 300000). An interrupt cuts the sleep short and the loop
                        // re-checks its condition.
                        new GetMinData().execute();
                        sleep(mInterval);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        pollThread.start();
    }

    @Override
    public void init() {
        dialog = new ProgressDialog(this);
        mediaPrefs = getSharedPreferences("Adlabs", MODE_PRIVATE);
        linearlike = (LinearLayout)findViewById(R.id.linearlike);
        imglike = (ImageView)findViewById(R.id.imglike);

        header = getIntent().getStringExtra("header");
        tagline = getIntent().getStringExtra("tagline");
        dis = getIntent().getStringExtra("dis");
        banner = getIntent().getStringExtra("banner");
        // Defaults to 0 when the extra is absent. w_id keys every store lookup and the wait-time
        // match in GetMinData.
        w_id = getIntent().getIntExtra("w_id", 0);
        Log.v("header", header);
        img_banner = (ImageView)findViewById(R.id.img_banner);

        img_start1 = (ImageView)findViewById(R.id.img_start1);
        img_start2 = (ImageView)findViewById(R.id.img_start2);
        img_start3 = (ImageView)findViewById(R.id.img_start3);
        img_start4 = (ImageView)findViewById(R.id.img_start4);
        img_start5 = (ImageView)findViewById(R.id.img_start5);

        gridinfo = (ExpandableHeightGridView)findViewById(R.id.gridinfo);
        gridinfo.setExpanded(true);

        ItemIconImpl allimpl = new ItemIconImpl(this);
        itemiconData = allimpl.getAll(w_id);
        adapterRide = new GridRideAdapter(this, itemiconData);
        gridinfo.setAdapter(adapterRide);


        int  star;
        ItemImpl itemimpl = new ItemImpl(getApplicationContext());
        // A result of -1 leaves the stars as the layout drew them. Values 0 to 5 paint that many
        // leading stars rating_r and the rest rating_g; for example, 3 gives r, r, r, g, g. Any
        // other value also leaves them untouched.
        star = itemimpl.getrating(w_id);

        if(star!=-1) {
            if (star == 0) {
                img_start1.setBackgroundResource(R.drawable.rating_g);
                img_start2.setBackgroundResource(R.drawable.rating_g);
                img_start3.setBackgroundResource(R.drawable.rating_g);
                img_start4.setBackgroundResource(R.drawable.rating_g);
                img_start5.setBackgroundResource(R.drawable.rating_g);
            }else if (star == 1) {
                img_start1.setBackgroundResource(R.drawable.rating_r);
                img_start2.setBackgroundResource(R.drawable.rating_g);
                img_start3.setBackgroundResource(R.drawable.rating_g);
                img_start4.setBackgroundResource(R.drawable.rating_g);
                img_start5.setBackgroundResource(R.drawable.rating_g);
            }else if (star == 2) {
                img_start1.setBackgroundResource(R.drawable.rating_r);
                img_start2.setBackgroundResource(R.drawable.rating_r);
                img_start3.setBackgroundResource(R.drawable.rating_g);
                img_start4.setBackgroundResource(R.drawable.rating_g);
                img_start5.setBackgroundResource(R.drawable.rating_g);
            }else if (star == 3) {
                img_start1.setBackgroundResource(R.drawable.rating_r);
                img_start2.setBackgroundResource(R.drawable.rating_r);
                img_start3.setBackgroundResource(R.drawable.rating_r);
                img_start4.setBackgroundResource(R.drawable.rating_g);
                img_start5.setBackgroundResource(R.drawable.rating_g);
            }else if (star == 4) {
                img_start1.setBackgroundResource(R.drawable.rating_r);
                img_start2.setBackgroundResource(R.drawable.rating_r);
                img_start3.setBackgroundResource(R.drawable.rating_r);
                img_start4.setBackgroundResource(R.drawable.rating_r);
                img_start5.setBackgroundResource(R.drawable.rating_g);
            }else if (star == 5) {
                img_start1.setBackgroundResource(R.drawable.rating_r);
                img_start2.setBackgroundResource(R.drawable.rating_r);
                img_start3.setBackgroundResource(R.drawable.rating_r);
                img_start4.setBackgroundResource(R.drawable.rating_r);
                img_start5.setBackgroundResource(R.drawable.rating_r);
            }

        }


        txt_dis = (TextView)findViewById(R.id.txt_dis);
        txt_tag_line = (TextView)findViewById(R.id.txt_tag_line);
        txt_wait = (TextView)findViewById(R.id.txt_wait);
        txt_name = (TextView)findViewById(R.id.txt_name);
        txt_status = (TextView)findViewById(R.id.txt_status);

        txt_name.setText(header);
        txt_tag_line.setText(tagline);
        txt_dis.setText(dis);

        // Paints the heart from the favourites store, so it needs imglike and w_id set above.
        SetLike();


        // Glide first shows a thumbnail at 30% of the full size, then the full banner.
        // DiskCacheStrategy.ALL keeps both the source and the resized image on disk.
        Glide.with(this).load(banner).thumbnail(0.3f).diskCacheStrategy(DiskCacheStrategy.ALL).into(img_banner);


    }

    @Override
    public void setListener() {
        linearlike.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.linearlike:

                ItemImpl allimpl = new ItemImpl(Ride_TD_InfoActivity.this);
                List<ItemData> itemData = allimpl.getAll_perticulardata(w_id);

                ItemFavImpl itemimplfav = new ItemFavImpl(Ride_TD_InfoActivity.this);
                List<ItemDataFav> itemData_fav = itemimplfav.getAll_wid(w_id);

                // Toggles the favourite. With no favourite row for w_id, the first item-store row
                // for w_id is copied into the favourites store with id 0; otherwise the row for
                // w_id is deleted. The insert path uses get(0), so it needs at least one item row
                // for this w_id.
                if(itemData_fav.size()==0){
                    ArrayList<ItemDataFav> itemDataToBeInserted = new ArrayList<>();
                    itemDataToBeInserted.add(new ItemDataFav(0,itemData.get(0).getW_id(),itemData.get(0).getPark_id(),itemData.get(0).getType_name(),itemData.get(0).getCategory(),itemData.get(0).getName(),itemData.get(0).getTag_line(),
                            itemData.get(0).getDis(),itemData.get(0).getBanner(),itemData.get(0).getThe_order(),itemData.get(0).getRating(),itemData.get(0).getShare_text()));
                    itemimplfav.insertAll(itemDataToBeInserted);


                }else{
                    itemimplfav.delete_id(w_id);
                }

                // Repaints from the store instead of flipping the icon locally, so the heart
                // always shows what was saved.
                SetLike();

                break;
        }

    }

    /**
     * Shows like_g when no favourite row exists for w_id and like_r when one or more rows exist.
     */
    private void SetLike(){
        ItemFavImpl itemimplfav = new ItemFavImpl(Ride_TD_InfoActivity.this);
        List<ItemDataFav> itemData = itemimplfav.getAll_wid(w_id);
        if(itemData.size()==0){
            imglike.setBackgroundResource(R.drawable.like_g);
        }else{
            imglike.setBackgroundResource(R.drawable.like_r);
        }
    }

    protected class GetMinData extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }
        @Override
        protected String doInBackground(String... strings) {

            // Stays empty if the request throws. onPostExecute then fails to parse "" and catches
            // the JSONException, so the wait and status texts keep their old values.
            String w = "";
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(Constant.SERVER_URL_QUEUE);
            try {

                // The list is never filled, so the POST body is an empty form.
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpResponse response1 = httpclient.execute(httppost);
                w = EntityUtils.toString(response1.getEntity());

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs whether or not execute threw, closing the connections of the client made
                // for this call alone.
                httpclient.getConnectionManager().shutdown();
            }

            return w;
        }

        @Override
        protected void onPostExecute(String jsonText) {

            try {
                JSONObject jsonmin = new JSONObject(jsonText);
                // Only a "Success" response updates the views. A missing key makes getString throw
                // a JSONException, which the catch below absorbs.
                if (jsonmin.getString("responseType").equals("Success")) {
                    JSONArray json_wait_time_data = jsonmin.getJSONArray("wait_time_data");
                    for (int i = 0; i < json_wait_time_data.length(); i++) {
                        JSONObject dataObject = json_wait_time_data.getJSONObject(i);
                        // rideId arrives as a string and is compared as a number; for example,
                        // "12" matches w_id 12. Every entry is scanned, so if several match, the
                        // last one's values stay on screen.
                        if(Integer.parseInt(dataObject.getString("rideId"))==w_id){

                            txt_wait.setText(dataObject.getString("waitTime"));
                            txt_status.setText(dataObject.getString("message"));

                        }

                    }
                }
            } catch (JSONException e) {

                e.printStackTrace();
            }

        }

    }
}
