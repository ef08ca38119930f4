/*
 * Lets the user pick tickets and packages for one visit date in two tabs, then sends the selection
 * to a cart endpoint before moving on. init empties the selection maps held in Constant. When the
 * request is built, this activity reads ticket and package quantities from those maps, and
 * setValueBottom reads subtotals from them. The add-on button and the cart area both start
 * SendValidation, and each first records in pass_btn_addon which screen should open when the
 * request succeeds. The response is read as a JSON array. A first element of "Success" opens the
 * next screen, and any other first element is shown to the user as a message.
 */
package in.sylanor.adlabs;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.adlabs.themepark.R;
import com.android.viewpager.PagerSlidingTabStrip;

import in.sylanor.data.IksulaCityData;
import in.sylanor.data.IksulaLocationData;
import in.sylanor.data.IksulaPackageData;
import in.sylanor.data.IksulaTicketData;
import in.sylanor.data.IksulaTicketDetailData;
import in.sylanor.data.impl.IksulaCityImpl;
import in.sylanor.data.impl.IksulaLocationImpl;
import in.sylanor.data.impl.IksulaPackageImpl;
import in.sylanor.data.impl.IksulaTicketDetailImpl;
import in.sylanor.data.impl.IksulaTicketImpl;
import in.sylanor.fragment.FragmentPackage;
import in.sylanor.fragment.FragmentTicket;
import in.sylanor.util.Constant;
import in.sylanor.util.CustomViewPager;
import in.sylanor.util.Util;
import in.sylanor.util.UtilityService;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookTicketsPackageActivity extends FragmentActivity implements InitInterface, View.OnClickListener {
    /**
     * These are static so that the static setValueBottom can reach them. They hold the views of
     * whichever instance last ran init, so setValueBottom needs init to have run first.
     */
    public static LinearLayout lin_cart, linAddon;
    private LinearLayout linear_back;
    private TextView txt_header;
    private TextView btn_addon;
    public static TextView txt_subtotal;
    /**
     * Assigned in init and read in the background task for the saved phone number.
     */
    private static SharedPreferences mediaPrefs = null;
    ProgressDialog pDialog;
    private PagerSlidingTabStrip tabs;
    private CustomViewPager pager;
    private MyPagerAdapter adapter;
    private ProgressDialog dialog = null;
    /**
     * The adapter constructor resets this list to the two tab titles, and getCount reports its
     * size.
     */
    public ArrayList<String> tabTitles = new ArrayList<String>();

    private LayoutInflater inflater;

    private View view;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_tickets_package);
        init();
        setListener();
        // Records a screen view and a funnel impression, both under the same screen label.
        Util.anaylic(this, Constant.Analyticas_Activity,
                Constant.Analyticas_name_imagica + "Book Tickets - Tickets Selection");
        Constant objConstant = new Constant();
        objConstant.AddImpression(Constant.ee_funnel_ticket_search, Constant.ee_funnel_ticket_search,
                Constant.ee_brand_theme_park, this, Constant.Analyticas_name_imagica + "Book Tickets - Tickets Selection");

    }

    /**
     * Every shared selection and total map is cleared here, so a new visit to this screen starts
     * with no quantities, no subtotal and no bus city or location. The pager gets its adapter
     * before the tab strip is bound to it, because the strip builds its tabs from the pager's
     * adapter.
     */
    @Override
    public void init() {
        getActionBar().hide();
        pDialog = new ProgressDialog(this);
        dialog = new ProgressDialog(this);
        mediaPrefs = getSharedPreferences("Adlabs", MODE_PRIVATE);
        Constant.hashMap.clear();
        Constant.hashMap_total.clear();
        Constant.hashMap_package.clear();
        Constant.hashMap_total_package.clear();
        Constant.hashMap_book_data.clear();
        Constant.hashMap_addons_bus_location.clear();
        Constant.hashMap_addons_bus_city.clear();
        txt_header = (TextView) findViewById(R.id.txt_header);
        linear_back = (LinearLayout) findViewById(R.id.linear_back);
        txt_header.setText("Select Tickets");
        btn_addon = (TextView) findViewById(R.id.btn_addon);
        linAddon = (LinearLayout) findViewById(R.id.lin_add);
        lin_cart = (LinearLayout) findViewById(R.id.lin_cart);
        txt_subtotal = (TextView) findViewById(R.id.txt_subtotal);
        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        pager = (CustomViewPager) findViewById(R.id.pager);
        adapter = new MyPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);
        tabs.setViewPager(pager);
    }

    @Override
    public void setListener() {
        linear_back.setOnClickListener(this);
        btn_addon.setOnClickListener(this);
        lin_cart.setOnClickListener(this);

    }

    /**
     * Set just before SendValidation starts: "No" from the add-on button and "Yes" from the cart
     * area. onPostExecute reads it to choose the next screen.
     */
    String pass_btn_addon = "";

    @Override
    public void onClick(View v) {
        // Connectivity is checked on every click, including back, but only the two validation
        // paths use the result.
        boolean isNetAvailable = UtilityService.checkInternetConnection(BookTicketsPackageActivity.this);
        switch (v.getId()) {
        case R.id.linear_back:
            finish();
            break;
        case R.id.btn_addon:
            pass_btn_addon = "No";
            if (!isNetAvailable) {
                Toast.makeText(BookTicketsPackageActivity.this, R.string.internet_connection_unavailable,
                        Toast.LENGTH_LONG).show();
            } else {
                new SendValidation().execute();
            }
            break;
        case R.id.lin_cart:
            pass_btn_addon = "Yes";
            if (!isNetAvailable) {
                Toast.makeText(BookTicketsPackageActivity.this, R.string.internet_connection_unavailable,
                        Toast.LENGTH_LONG).show();
            } else {
                new SendValidation().execute();
            }
            break;
        }
    }

    @Override
    protected void onRestart() {
        // Coming back from a later screen recomputes the subtotal text from the shared total maps.
        setValueBottom(true);
        super.onRestart();
    }

    /**
     * Posts the current selection as a form to the cart URL and routes on the first element of the
     * JSON reply. The progress dialog is shown before the work starts and is dismissed on every
     * path through onPostExecute.
     */
    protected class SendValidation extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            StringBuffer sb = new StringBuffer("");
            String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

            URL url = null;
            try {
                url = new URL(Constant.SERVER_URL_Iksula_cart);
            } catch (MalformedURLException e1) {
                e1.printStackTrace();
            }
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) url.openConnection();
                // Both the connect and read timeouts are 240000 ms, which is four minutes each.
                conn.setReadTimeout(240000);
                conn.setConnectTimeout(240000);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.setDoInput(true);
                conn.setDoOutput(true);
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            // The builder has no scheme or path, so it serves only to collect and encode the
            // name=value pairs that make up the POST body.
            Uri.Builder builder = new Uri.Builder();

            builder.appendQueryParameter("os_version", Build.VERSION.RELEASE);
            builder.appendQueryParameter("os_name", Constant.getOSName());
            builder.appendQueryParameter("device_name", Constant.getDeviceName());
            builder.appendQueryParameter("deviceid", Constant.getDeviceId(BookTicketsPackageActivity.this));
            // A single day is sent, so the visit and departure dates are the same intent "date"
            // after conversion by Util.convertDate1.
            builder.appendQueryParameter("total_day", "1");

            builder.appendQueryParameter(
                    "field_visit_date",
                    Util.convertDate1(BookTicketsPackageActivity.this.getIntent().getStringExtra(
                            "date")));
            builder.appendQueryParameter(
                    "field_departure_date",
                    Util.convertDate1(BookTicketsPackageActivity.this.getIntent().getStringExtra(
                            "date")));

            builder.appendQueryParameter("field_evt_res_business_unit", Constant.Imagica_Pass);
            // If no phone number has been saved, an empty value is sent.
            builder.appendQueryParameter("mobile_number",
                    mediaPrefs.getString("SharedPreferences_Book_Phone", ""));
            builder.appendQueryParameter("review_flag", "0");
            Log.e("testa", builder.toString());
            // Running index for the commerce_product[n] entries. Tickets take indices 0 upward,
            // and packages carry on from wherever this ends.
            int send_id = 0;
            List<IksulaTicketData> list_ticket_a = new IksulaTicketImpl(BookTicketsPackageActivity.this).getAll();
            IksulaTicketDetailImpl detaildataimpl = new IksulaTicketDetailImpl(BookTicketsPackageActivity.this);

            Log.v("p_id", Util.convertDate1(BookTicketsPackageActivity.this.getIntent().getStringExtra(
                    "date"))
                    + "   "
                    + BookTicketsPackageActivity.this.getIntent().getStringExtra("date"));

            // A ticket type is skipped if its total in hashMap_total is missing or zero.
            // Otherwise, each of its detail rows (looked up by the ticket's term) that has a
            // quantity in hashMap is sent as one indexed id and quantity pair. For example, detail
            // rows with quantities 2 and 1 become [0] and [1], and send_id ends at 2.
            for (int k = 0; k < list_ticket_a.size(); k++) {
                List<IksulaTicketDetailData> list_ticket_detail = detaildataimpl.getSelected(list_ticket_a.get(k)
                        .getT_term());

                // The null check comes before the zero comparison because comparing a missing
                // Integer with 0 would unbox null and throw.
                if (Constant.hashMap_total.get(list_ticket_a.get(k).get_id()) != null) {
                    if (Constant.hashMap_total.get(list_ticket_a.get(k).get_id()) != 0) {
                        for (int m = 0; m < list_ticket_detail.size(); m++) {

                            if (Constant.hashMap.get(list_ticket_detail.get(m).get_id()) != null) {

                                builder.appendQueryParameter("commerce_product[" + send_id + "][id]",
                                        list_ticket_detail.get(m).getP_id() + "");

                                Log.v("p_id", list_ticket_detail.get(m).getP_id() + "");
                                builder.appendQueryParameter("commerce_product[" + send_id + "][quantity]", Constant.hashMap.get(list_ticket_detail.get(m).get_id()) + "");
                                send_id++;
                            }
                        }

                    }
                }

            }

            int send_id1 = send_id;
            List<IksulaPackageData> list_package = new IksulaPackageImpl(BookTicketsPackageActivity.this).getAll();

            // Package entries are numbered on after the ticket entries.
            for (int l = 0; l < list_package.size(); l++) {
                // A package is sent only when hashMap_package holds a non-zero quantity for it.
                // Its entries are sent in this order: car add-on, bus add-on, then the package
                // itself, all with the package quantity. For example, if tickets used [0] and [1],
                // a package with quantity 3 and both add-ons becomes [2] for the car add-on, [3]
                // for the bus add-on and [4] for the package, leaving send_id1 at 5.
                if (Constant.hashMap_package.get(list_package.get(l).get_id()) != null) {
                    if (Constant.hashMap_package.get(list_package.get(l).get_id()) != 0) {

                        // The car and bus flags are stored as strings and parsed here. A value
                        // above zero means the matching detail field holds a JSON object with an
                        // addon_id.
                        if (Integer.parseInt(list_package.get(l).getCar_exists()) > 0) {
                            Log.v("carrrr", list_package.get(l).getCar_addon_detail());
                            JSONObject jb = null;
                            try {
                                jb = new JSONObject(list_package.get(l).getCar_addon_detail());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // The addon id takes its own index, ahead of the package's own id and
                            // quantity. The addon quantity always equals the package quantity.
                            try {
                                builder.appendQueryParameter("commerce_product[" + send_id1 + "][id]",
                                        jb.getString("addon_id"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            builder.appendQueryParameter("commerce_product[" + send_id1 + "][quantity]",
                                    Constant.hashMap_package.get(list_package.get(l).get_id()) + "");
                            send_id1++;
                        }

                       
                        // The bus add-on takes an indexed entry in the same way as the car add-on.
                        // It can also add the chosen pick-up point.
                        if (Integer.parseInt(list_package.get(l).getBus_exists()) > 0) {
                            JSONObject jb = null;
                            try {
                                jb = new JSONObject(list_package.get(l).getBus_addon_detail());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            try {
                                builder.appendQueryParameter("commerce_product[" + send_id1 + "][id]",
                                        jb.getString("addon_id"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            builder.appendQueryParameter("commerce_product[" + send_id1 + "][quantity]",
                                    Constant.hashMap_package.get(list_package.get(l).get_id()) + "");
                            send_id1++;

                            // The pick-up point is sent only when both a city and a location are
                            // recorded for this package. The lookups use the trimmed names, and
                            // the first matching location row supplies place_id and location_id.
                            // These two are plain top-level parameters rather than indexed ones,
                            // so they are appended once for each package that qualifies.
                            if (Constant.hashMap_addons_bus_city.get(list_package.get(l).get_id()) != null && Constant.hashMap_addons_bus_location.get(list_package.get(l).get_id()) != null) {

                                Log.v("buss", Constant.hashMap_addons_bus_city.get(list_package.get(l).get_id()));
                                IksulaLocationImpl impl = new IksulaLocationImpl(BookTicketsPackageActivity.this);
                                IksulaCityImpl impl1 = new IksulaCityImpl(BookTicketsPackageActivity.this);
                                List<IksulaCityData> list_city = impl1.getcityname(Constant.hashMap_addons_bus_city.get(list_package.get(l).get_id()).trim());
                                List<IksulaLocationData> list_location = impl.getlocationname(Constant.hashMap_addons_bus_location.get(list_package.get(l).get_id()).trim());
                                if (list_city.size() > 0 && list_location.size() > 0) {
                                    builder.appendQueryParameter("place_id", list_location.get(0).getPlace_id() + "");
                                    builder.appendQueryParameter("location_id", list_location.get(0).getLocation_id() + "");
                                    Log.v("busid", list_location.get(0).getPlace_id() + " " + list_location.get(0).getLocation_id());
                                }
                            }
                          
                        }

                        builder.appendQueryParameter("commerce_product[" + send_id1 + "][id]",
                                list_package.get(l).getP_id() + "");

                        Log.v("p_id_packa", list_package.get(l).getP_id() + "");
                        builder.appendQueryParameter("commerce_product[" + send_id1 + "][quantity]",
                                Constant.hashMap_package.get(list_package.get(l).get_id()) + "");
                        send_id1++;
                    }
                }

            }

            // The encoded query percent-encodes the square brackets in the commerce_product keys
            // as well as the values.
            String query = builder.build().getEncodedQuery();
            try {
                // The body is written as UTF-8. If writing fails for any reason, the task returns
                // an empty string, which onPostExecute cannot parse as a JSON array, so the user
                // stays on this screen with the dialog dismissed.
                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                writer.write(query);
                writer.flush();
                writer.close();
                os.close();

                conn.connect();
            } catch (Exception e) {
                e.printStackTrace();
                if (conn != null) {
                    conn.disconnect();
                }
                return "";
            }
            String text = "";
            BufferedReader reader = null;
            int responseCode;
            StringBuilder sbs = new StringBuilder();
            try {

                // Get the server response
                responseCode = conn.getResponseCode();
                // Only codes 400 to 499 with a body are read from the error stream. Every other
                // code, including 5xx, goes through getInputStream.
                if (responseCode >= 400 && responseCode < 500 && conn.getErrorStream() != null) {
                    reader = new BufferedReader(new InputStreamReader(conn.getErrorStream())); /* Error codes 400-499 */
                } else {
                    reader = new BufferedReader(new InputStreamReader(conn.getInputStream())); /* All other codes */
                }
                String line = "";
                // Lines are joined with no separator, which is fine for a JSON reply.
                while ((line = reader.readLine()) != null) {
                    sbs.append(line);
                }
                // text is assigned only after the whole body has been read, so a read failure
                // leaves it as the empty string.
                text = sbs.toString();
                reader.close();

            } catch (IOException e) {
                pDialog.dismiss();
                e.printStackTrace();

            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // The connection is released whether or not the read succeeded.
                conn.disconnect();
            }
            return text;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                Log.i("Response_adlab_date_for_iksula_cart_valid", result + "  dasd");

                // The reply must be a JSON array. Its first element is either "Success", compared
                // without regard to case, or a message to show the user. An empty or non-array
                // reply throws here, and the catch below only dismisses the dialog and logs the
                // error.
                JSONArray mainArr = new JSONArray(result);
                String show_toast_error = mainArr.getString(0);
                if (show_toast_error.equalsIgnoreCase("Success")) {
                    pDialog.dismiss();
                    // "No" comes from the add-on button and opens the add-ons screen. Any other
                    // value opens the details screen. Both screens receive the same visit date
                    // along with the flag.
                    if (pass_btn_addon.equals("No")) {
                        Intent ii = new Intent(BookTicketsPackageActivity.this, BookAddonsActivity.class);
                        ii.putExtra("date", getIntent().getStringExtra(
                                "date"));
                        ii.putExtra("btn_addon", "No");
                        startActivity(ii);
                    } else {
                        Intent ic = new Intent(BookTicketsPackageActivity.this, BookAddYourDetailActivity.class);
                        ic.putExtra("date", getIntent().getStringExtra(
                                "date"));
                        ic.putExtra("btn_addon", "Yes");
                        startActivity(ic);
                    }
                } else {
                    Util.showDialogforCustome(show_toast_error, BookTicketsPackageActivity.this);
                    pDialog.dismiss();
                }

            } catch (Exception e) {
                pDialog.dismiss();
                Log.e("GetBearerTokenTask", "Error:" + e.getMessage());
            }
        }
    }

    /**
     * Supplies the two fixed tabs, with position 0 for tickets and 1 for packages.
     * FragmentPagerAdapter calls getItem only when it holds no fragment for a position, so each
     * tab is created once and then reused while the pager keeps it.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
            tabTitles.clear();
            tabTitles.add("TICKETS");
            tabTitles.add("PACKAGES");

        }

        @Override
        public int getCount() {
            return tabTitles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
            case 0:
                return new FragmentTicket();
            case 1:
                return new FragmentPackage();
            }
            // Reached only for positions other than 0 and 1, and getCount never allows those.
            return null;
        }

    }

    /**
     * Builds a tab fragment through its newInstance factory, passing the given id. Any position
     * other than 0 or 1 gives null.
     */
    public Fragment newPageFragment(int pos, int id) {

        Fragment fragment = null;
        switch (pos) {
        case 0:
            Log.e("click2", "111");
            fragment = FragmentTicket.newInstance(id);
            break;
        case 1:
            fragment = FragmentPackage.newInstance(id);
            break;

        }
        return fragment;
    }

    /**
     * Adds up every value in the ticket totals map and the package totals map, then shows the sum
     * followed by " INR". For example, ticket totals of 500 and 300 plus a package total of 1200
     * display "2000 INR". Empty maps show "0 INR".
     */
    public static void setValueBottom(boolean is_a) {

        linAddon.setVisibility(View.VISIBLE);
        int total_price = 0;
        int total_price1 = 0;

        for (Map.Entry<Integer, Integer> entry : Constant.hashMap_total.entrySet()) {

            total_price = total_price + entry.getValue();
        }
        for (Map.Entry<Integer, Integer> entry : Constant.hashMap_total_package.entrySet()) {

            total_price1 = total_price1 + entry.getValue();
        }

        txt_subtotal.setText((total_price + total_price1) + " INR");
        total_price += total_price1;
        if (total_price > 0) {
            linAddon.setVisibility(View.VISIBLE);

        }


    }
}
