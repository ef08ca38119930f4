/*
 * Lists restaurant items in a ListView placed inside the base activity's middle content area, and
 * opens a detail screen for a tapped row. onCreate inflates the layout. init then loads the items
 * through ItemImpl and binds a RestaurantsAdapter, and setListener wires the click handler. The
 * item listener is registered after init because it needs the list view. onRestart repeats the
 * load so the list is rebuilt on return. The setOnAction overrides forward each base-activity
 * action to the base's matching set method.
 */
package in.sylanor.adlabs;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.adlabs.themepark.R;

import in.sylanor.adapter.RestaurantsAdapter;
import in.sylanor.data.ItemData;
import in.sylanor.data.impl.ItemImpl;
import in.sylanor.util.Constant;
import in.sylanor.util.Util;

import java.util.List;

public class RestaurantsActivity extends BaseActivity implements InitInterface, View.OnClickListener {

    private ProgressDialog dialog = null;
    private View view;

    private LinearLayout lin_test;
    private ListView list;

    private LayoutInflater inflater;
    RestaurantsAdapter adapterRestaurants;
    /**
     * itemData is public and is replaced, not modified, by init and onRestart.
     */
    public List<ItemData> itemData;

    // to store data in sharedpreference
    private static SharedPreferences mediaPrefs = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        inflater = LayoutInflater.from(this);
        // The layout is inflated into the base activity's middle content container, which attaches
        // it, so init can find its views with findViewById.
        view = inflater.inflate(R.layout.activity_restaurants, getMiddleContent());

        // init must run before setListener and before the item listener below, since both use
        // views that init looks up.
        init();
        setListener();

        Util.anaylic(this, Constant.Analyticas_Activity, Constant.Analyticas_name_imagica + "Restaurants" + " - list");

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView parent, View v, int position, long id) {

                // The tapped row's ItemData comes from the adapter, and its fields are passed on
                // unchanged to processfordetail.
                ItemData item = (ItemData) parent.getItemAtPosition(position);

                String name = item.getName();
                String tagline = item.getTag_line();
                String dis = item.getDis();
                String banner = item.getBanner();
                String share = item.getShare_text();
                int w_id = item.getW_id();

                processfordetail(w_id, name, tagline, dis, banner, share);

            }
        });
    }

    @Override
    protected void setOnActionFav() {
        setFav();

    }

    @Override
    protected void setOnActionBook() {

        setBook();

    }

    @Override
    protected void setOnActionRide() {
        setRide();

    }

    @Override
    protected void setOnActionMore() {
        setMore();

    }

    @Override
    protected void setOnActionShop() {
        setShop();

    }

    @Override
    protected void setOnActionEntertainment() {
        setEntertainment();

    }

    @Override
    protected void setOnActionRestaurants() {
        setRestaurants();

    }

    @Override
    protected void setOnActionOffer() {
        setOffer();

    }

    @Override
    protected void setOnActionHome() {
        setHome();

    }

    @Override
    protected void setOnActionHistory() {
        setHistory();

    }

    @Override
    protected void setOnActionEditProfile() {
        setEditProfile();

    }

    @Override
    public void init() {

        dialog = new ProgressDialog(this);
        mediaPrefs = getSharedPreferences("Adlabs", MODE_PRIVATE);

        settitle("Restaurants");

        lin_test = (LinearLayout) findViewById(R.id.lin_test);

        list = (ListView) findViewById(R.id.list);

        ItemImpl allimpl = new ItemImpl(this);
        itemData = allimpl.getAll_data(Constant.Imagica, Constant.type_name_restaurants, "");

        adapterRestaurants = new RestaurantsAdapter(this, itemData);

        list.setAdapter(adapterRestaurants);

    }

    @Override
    public void setListener() {

        lin_test.setOnClickListener(this);

    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // A new ItemImpl query and a new adapter replace the ones from onCreate, so returning to
        // this screen shows whatever ItemImpl returns at that moment.
        ItemImpl allimpl = new ItemImpl(this);
        itemData = allimpl.getAll_data(Constant.Imagica, Constant.type_name_restaurants,
                "");

        adapterRestaurants = new RestaurantsAdapter(this, itemData);
        list.setAdapter(adapterRestaurants);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            default:
                break;

        }

    }

    /**
     * Starts RestaurantsDeatilTabActivity with the row's fields as extras under the keys w_id,
     * header, tagline, dis, banner and share; the item name travels under header.
     */
    private void processfordetail(int w_id, String header, String tagline, String dis,
                                  String banner, String share) {

        Intent in = new Intent(this, RestaurantsDeatilTabActivity.class);

        in.putExtra("w_id", w_id);
        in.putExtra("header", header);
        in.putExtra("tagline", tagline);
        in.putExtra("dis", dis);
        in.putExtra("banner", banner);
        in.putExtra("share", share);

        startActivity(in);
    }
}
