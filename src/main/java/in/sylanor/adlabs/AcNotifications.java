/*
 * Shows the park's in-park notifications as a list and opens a detail screen when a row is tapped.
 * onCreate binds the list view to an adapter that reads three parallel lists: titles, texts and
 * image names. It then starts a background task that posts to the server's notification endpoint.
 * On a "Success" response the task appends one entry per notification to each list and tells the
 * adapter to redraw. The adapter, the click handler and the task all share these lists by
 * position, so they must always have the same length.
 */
package in.sylanor.adlabs;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.adlabs.themepark.R;
import com.bumptech.glide.Glide;

import in.sylanor.util.Constant;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AcNotifications extends Activity {
    /**
     * The size of this list is the row count, and index i here lines up with index i in
     * list_notification and list_image_name.
     */
    private ArrayList<String> list_notification_title = new ArrayList<>();
    private ArrayList<String> list_notification = new ArrayList<>();
    private ArrayList<String> list_image_name = new ArrayList<>();
    private ArrayList<String> list_park_name = new ArrayList<>();
    private ArrayList<String> list_screen_name = new ArrayList<>();
    private ArrayList<String> list_notification_type = new ArrayList<>();
    private ArrayList<String> list_sent_on = new ArrayList<>();
    private ArrayList<String> list_valid_from = new ArrayList<>();
    private ArrayList<String> list_valid_to = new ArrayList<>();

    private ListView lvNotification;

    private AdNewsFeedList adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_notifications);

        lvNotification = (ListView) findViewById(R.id.lvNotification);
        // Passes the tapped row's title, text and image name, read by its position, to
        // AcNotificationInformation under the keys shown.
        lvNotification.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(AcNotifications.this, AcNotificationInformation.class);
                i.putExtra("notification_title", list_notification_title.get(position));
                i.putExtra("notification", list_notification.get(position));
                i.putExtra("image_name", list_image_name.get(position));
                startActivity(i);
            }
        });
        // The adapter is attached before the fetch starts, so the list first shows zero rows and
        // fills in when the task calls notifyDataSetChanged.
        adapter = new AdNewsFeedList();
        lvNotification.setAdapter(adapter);
        // doInBackground does the network call off the main thread, while onPostExecute runs on
        // the main thread, so the lists only change on the thread where the ListView reads them.
        new GetNotifications().execute();
    }

    /** Fills the title, text and image lists from the park's in-park notifications. */
    protected class GetNotifications extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            return WifiReceiver.postDevice(AcNotifications.this, Constant.SERVER_URL_GET_ALL_INPARK_NOTIFICATIONS);
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                JSONObject json_data = new JSONObject(result);
                // Any responseType other than "Success" leaves the lists untouched and the screen
                // empty; a missing key throws JSONException, which the catch below handles.
                if (json_data.getString("responseType").equals("Success")) {
                    JSONArray jArray = json_data.getJSONArray("notifications");
                    // All three fields are read before anything is added, so an item missing a key
                    // adds nothing to any list. Earlier items stay added, but the throw skips
                    // notifyDataSetChanged. For example, with three complete items, rows appear at
                    // positions 0 to 2.
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject n = jArray.getJSONObject(i);
                        String title = n.getString("notification_title");
                        String text = n.getString("notification");
                        String image = n.getString("image_name");
                        list_notification_title.add(title);
                        list_notification.add(text);
                        list_image_name.add(image);
                    }
                    adapter.notifyDataSetChanged();
                }
            } catch (JSONException e) {
                // Parse failures are only logged, and the list keeps whatever entries it already
                // holds.
                e.printStackTrace();
            }
        }
    }

    /**
     * Adds six sample rows, each with the same image address, which keeps the three lists aligned
     * at six entries each.
     */
    private void fillList() {
        list_notification_title.add("notif 1");
        list_notification_title.add("notif 2");
        list_notification_title.add("notif 3");
        list_notification_title.add("notif 4");
        list_notification_title.add("notif 5");
        list_notification_title.add("notif 6");

        list_notification.add("notif summary 1");
        list_notification.add("notif summary 2");
        list_notification.add("notif summary 3");
        list_notification.add("notif summary 4");
        list_notification.add("notif summary 5");
        list_notification.add("notif summary 6");

        list_image_name.add("http://www.freedigitalphotos.net/images/img/homepage/87357.jpg");
        list_image_name.add("http://www.freedigitalphotos.net/images/img/homepage/87357.jpg");
        list_image_name.add("http://www.freedigitalphotos.net/images/img/homepage/87357.jpg");
        list_image_name.add("http://www.freedigitalphotos.net/images/img/homepage/87357.jpg");
        list_image_name.add("http://www.freedigitalphotos.net/images/img/homepage/87357.jpg");
        list_image_name.add("http://www.freedigitalphotos.net/images/img/homepage/87357.jpg");
    }

    /**
     * Serves rows straight from the activity's lists, so it holds no data of its own.
     */
    public class AdNewsFeedList extends BaseAdapter {
        AdNewsFeedList() {}

        @Override
        public int getCount() {
            return list_notification_title.size();
        }

        @Override
        public Object getItem(int position) {
            return list_notification_title.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is simply its position, since rows have no other key.
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder holder = new ViewHolder();

            // Inflates the row and looks up its three views only when there is no recycled row to
            // reuse; otherwise it takes the holder stored in the row's tag.
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.list_notification, null);
                holder.tvNotification = (TextView) view.findViewById(R.id.tvNotification);
                holder.tvNotificationTitle = (TextView) view.findViewById(R.id.tvNotificationTitle);
                holder.ivNotificationImage = (ImageView) view.findViewById(R.id.ivNotificationImage);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            // Glide first shows a thumbnail at 0.3 of full size, then the full image. The image is
            // loaded on every bind, so a recycled row gets the image for its new position.
            Glide.with(AcNotifications.this).load(list_image_name.get(position)).thumbnail(0.3f).into(holder.ivNotificationImage);
            holder.tvNotificationTitle.setText(list_notification_title.get(position));
            holder.tvNotification.setText(list_notification.get(position));
            return view;
        }

        /**
         * Keeps the looked-up child views so that a reused row skips findViewById.
         */
        class ViewHolder {
            ImageView ivNotificationImage = null;
            TextView tvNotificationTitle = null, tvNotification = null;
        }
    }
}
