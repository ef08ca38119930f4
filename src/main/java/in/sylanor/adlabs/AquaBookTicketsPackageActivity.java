/*
 * Lets the user pick tickets and packages for one visit date in a two-tab pager, shows a running
 * subtotal, and checks the selection with a cart-validation server before moving on. The
 * quantities and totals live in static maps on Constant: init clears them, setValueBottom sums
 * them, and SendValidation reads them. A click on the add-on button or the cart bar sets
 * pass_btn_addon and starts SendValidation. Its doInBackground posts a form-encoded list of
 * commerce_product ids and quantities built from local ticket and package records. onPostExecute
 * opens the add-ons screen or the details screen when the reply's first element is "Success"; the
 * "date" intent extra must be present throughout.
 */
package in.sylanor.adlabs;

import android.app.ProgressDialog;
import android.content.Context;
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
import com.android.viewpager.AquaPagerSlidingTabStrip;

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
import in.sylanor.fragment.AquaFragmentPackage;
import in.sylanor.fragment.AquaFragmentTicket;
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
import org.json.JSONObject;

/**
 * onCreate calls init before setListener because setListener attaches listeners to views that init
 * looks up; swapping them would hit null fields.
 */
public class AquaBookTicketsPackageActivity extends FragmentActivity implements InitInterface, View.OnClickListener {
    private TextView txt_header;
    private LinearLayout linear_back;
    /**
     * Static so that the static setValueBottom can reach these views; each init overwrites them
     * with the newest activity's views.
     */
    public static LinearLayout linAddon;
    private View view;
    /**
     * Filled by the MyPagerAdapter constructor; its size is the page count and its entries are the
     * tab labels.
     */
    public ArrayList<String> tabTitles = new ArrayList<String>();
    private AquaPagerSlidingTabStrip tabs;
    private CustomViewPager pager;
    private MyPagerAdapter adapter;
    private LayoutInflater inflater;
    private TextView btn_addon;
    public static LinearLayout lin_cart;
    public static TextView txt_subtotal;
    private ProgressDialog dialog = null;
    /**
     * "No" when the add-on button was pressed and "Yes" for the cart bar; onPostExecute reads it
     * to choose the next screen, so it must be set before the task starts.
     */
    String pass_btn_addon = "";
    /**
     * Assigned in init and read on the background thread for the stored phone number.
     */
    private static SharedPreferences mediaPrefs = null;
    /**
     * Shown while SendValidation runs and dismissed on every path that ends the task.
     */
    ProgressDialog pDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_tickets_package_aqua);
        init();
        setListener();
        Util.anaylic(AquaBookTicketsPackageActivity.this, Constant.Analyticas_Activity, Constant.Analyticas_name_aquamagica + "Book Tickets - Tickets selection");
        Constant c = new Constant();
        c.AddImpression(Constant.ee_funnel_ticket_search, Constant.ee_funnel_ticket_search, Constant.ee_brand_water_park, AquaBookTicketsPackageActivity.this, Constant.Analyticas_name_aquamagica + "Book Tickets - Tickets Selection");
    }

    @Override
    public void init() {
        getActionBar().hide();
        pDialog = new ProgressDialog(AquaBookTicketsPackageActivity.this);
        dialog = new ProgressDialog(AquaBookTicketsPackageActivity.this);
        mediaPrefs = getSharedPreferences("Adlabs", Context.MODE_PRIVATE);
        // Empties all seven shared maps, so quantities, totals and bus choices from an earlier
        // visit never reach the subtotal or the cart request.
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
        tabs = (AquaPagerSlidingTabStrip) findViewById(R.id.tabs);
        pager = (CustomViewPager) findViewById(R.id.pager);
        // The adapter constructor fills tabTitles, so setViewPager after setAdapter sees both
        // titles.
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

    @Override
    public void onClick(View v) {
        // Connectivity is checked on every click, the back button included, though only the two
        // validation branches use the result.
        boolean isNetAvailable = UtilityService.checkInternetConnection(AquaBookTicketsPackageActivity.this);
        switch (v.getId()) {
            case R.id.linear_back:
                finish();
                break;
            case R.id.btn_addon:
                pass_btn_addon = "No";
                if (isNetAvailable) {

                    // A fresh task is built on each click because an AsyncTask instance can be
                    // executed only once.
                    new SendValidation().execute();
                } else {
                    Toast.makeText(this, R.string.internet_connection_unavailable, Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.lin_cart:

                // The cart bar differs from the add-on button only in this flag, which later
                // routes to the details screen instead of the add-ons screen.
                pass_btn_addon = "Yes";
                if (isNetAvailable) {
                    new SendValidation().execute();
                } else {
                    Toast.makeText(this, R.string.internet_connection_unavailable, Toast.LENGTH_LONG).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The order of tabTitles sets both the tab titles and the page count, so it must stay in step
     * with the switch in getItem; any index past 1 yields null.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {


        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
            // Clearing first keeps the list at exactly two entries even if an adapter is built
            // again on the same activity.
            tabTitles.clear();
            tabTitles.add("TICKETS");
            tabTitles.add("PACKAGES");
        }

        @Override
        public Fragment getItem(int i) {
            Fragment fragment = null;
            switch (i) {
                case 0:
                    fragment = new AquaFragmentTicket();
                    break;
                case 1:
                    fragment = new AquaFragmentPackage();
                    break;
            }

            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles.get(position);
        }

        @Override
        public int getCount() {
            return tabTitles.size();
        }
    }

    /**
     * Like getItem, but the pages come from the newInstance factories, which take a type argument;
     * positions other than 0 and 1 give null.
     */
    public Fragment newPageFragment(int position, int type) {
        Fragment fragment = null;

        switch (position) {
            case 0:
                Log.e("click2", "111");
                fragment = AquaFragmentTicket.newInstance(type);
                break;
            case 1:
                fragment = AquaFragmentPackage.newInstance(type);
                break;
        }
        return fragment;
    }

    @Override
    protected void onRestart() {
        // Returning from a later screen recomputes the subtotal, because the shared maps may have
        // changed while this activity was stopped.
        setValueBottom(true);
        super.onRestart();
    }

    /**
     * Adds every value in hashMap_total and hashMap_total_package. For example, ticket totals
     * {1:500, 2:300} and package totals {5:1200} give "2000 INR" and a visible bar, while a sum of
     * 0 hides it. The static views must already be set by init; the parameter is not read.
     */
    public static void setValueBottom(boolean b) {
        int total = 0;
        // This first visibility call is always overridden by the check on total below.
        linAddon.setVisibility(View.VISIBLE);
        for (Map.Entry<Integer, Integer> entry : Constant.hashMap_total.entrySet()) {
            total += entry.getValue();
        }
        for (Map.Entry<Integer, Integer> entry : Constant.hashMap_total_package.entrySet()) {
            total += entry.getValue();
        }
        txt_subtotal.setText(total + " INR");
        if (total > 0) {
            linAddon.setVisibility(View.VISIBLE);

        } else {
            linAddon.setVisibility(View.GONE);
        }
    }

    protected class SendValidation extends AsyncTask<String,
            String,
            String> {

        /**
         * The dialog cannot be cancelled, so the screen is blocked until onPostExecute or the
         * read-failure branch dismisses it.
         */
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();


        }

        protected String doInBackground(
                String... arg0) {

            StringBuffer chaine = new StringBuffer(
                    "");
            URL url = null;
            // The device id is only logged; the request uses Constant.getDeviceId instead.
            String android_id = Settings.Secure.getString(AquaBookTicketsPackageActivity.this.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            Log.v("andrid", android_id);
            try {
                url = new URL(Constant.SERVER_URL_Iksula_cart);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) url.openConnection();
                // Both timeouts are 240000 ms, which is four minutes each for connecting and for
                // reading.
                conn.setReadTimeout(240000);
                conn.setConnectTimeout(240000);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded");
                conn.setDoInput(true);
                conn.setDoOutput(true);
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Uri.Builder is used only for its encoding: getEncodedQuery later turns the
            // parameters into a key=value&key=value body that matches the form content type.
            Uri.Builder builder = new Uri.Builder();
            try {
                builder.appendQueryParameter("os_version", Build.VERSION.RELEASE)
                        .appendQueryParameter("os_name", Constant.getOSName())
                        .appendQueryParameter("device_name", Constant.getDeviceName())
                        .appendQueryParameter("deviceid", Constant.getDeviceId(AquaBookTicketsPackageActivity.this));
                // A one-day booking, so the visit and departure dates are both the same converted
                // "date" extra.
                builder.appendQueryParameter("total_day", "1");
                builder.appendQueryParameter("field_visit_date", Util.convertDate1(getIntent().getStringExtra("date")));
                builder.appendQueryParameter("field_departure_date", Util.convertDate1(getIntent().getStringExtra("date")));
                builder.appendQueryParameter("field_evt_res_business_unit", Constant.Aquamagica_Pass);
                // Falls back to an empty string when no phone number has been stored.
                builder.appendQueryParameter("mobile_number", mediaPrefs.getString("SharedPreferences_Book_Phone", ""));
                builder.appendQueryParameter("review_flag", "0");

                //for ticket
                IksulaTicketImpl ticket_data_impl = new IksulaTicketImpl(AquaBookTicketsPackageActivity.this);
                List<IksulaTicketData> list_ticket_a = ticket_data_impl.getAll();
                IksulaTicketDetailImpl detaildataimpl = new IksulaTicketDetailImpl(AquaBookTicketsPackageActivity.this);
                // Running index for the commerce_product[n] keys, so ticket entries are numbered
                // 0, 1, 2 with no gaps.
                int send_id = 0;
                Log.v("p_id", Util.convertDate1(getIntent().getStringExtra("date")) + "   " + getIntent().getStringExtra("date"));

                // For each ticket type whose total is set and not zero, every detail row of that
                // term that has a quantity in hashMap sends its p_id and quantity. For example, an
                // adult row with 2 and a child row with 1 become commerce_product[0] and [1], and
                // send_id ends at 2.
                for (int i = 0; i < list_ticket_a.size(); i++) {
                    List<IksulaTicketDetailData> list_ticket_detail = detaildataimpl.getSelected(list_ticket_a.get(i).getT_term());
                    // The null check must come first: comparing a null Integer with 0 would unbox
                    // it and throw.
                    if (Constant.hashMap_total.get(list_ticket_a.get(i).get_id()) != null)
                        if (Constant.hashMap_total.get(list_ticket_a.get(i).get_id()) != 0) {
                            for (int j = 0; j < list_ticket_detail.size(); j++) {
                                if (Constant.hashMap.get(list_ticket_detail.get(j).get_id()) != null) {
                                    builder.appendQueryParameter("commerce_product[" + send_id + "][id]", list_ticket_detail.get(j).getP_id() + "");
                                    Log.v("p_id", list_ticket_detail.get(j).getP_id() + "");
                                    builder.appendQueryParameter("commerce_product[" + send_id + "][quantity]", Constant.hashMap.get(list_ticket_detail.get(j).get_id()) + "");
                                    send_id++;
                                }


                            }
                        }


                }
                // Package entries continue the numbering where the ticket entries stopped.
                int send_id1 = send_id;
                IksulaPackageImpl package_data = new IksulaPackageImpl(AquaBookTicketsPackageActivity.this);
                List<IksulaPackageData> list_package = package_data.getAll();
                // Each selected package sends its car add-on if present, then its bus add-on if
                // present, then the package itself, all with the package quantity. After two
                // ticket entries, a package with both add-ons and quantity 3 becomes [2] car, [3]
                // bus and [4] package, each with quantity 3.
                for (int i = 0; i < list_package.size(); i++) {
                    if (Constant.hashMap_package.get(list_package.get(i).get_id()) != null)
                        if (Constant.hashMap_package.get(list_package.get(i).get_id()) != 0) {
                            // A flag that does not parse as an int throws; the outer catch then
                            // stops adding products, but everything appended so far is still
                            // posted.
                            if (Integer.parseInt(list_package.get(i).getCar_exists()) > 0) {
                                Log.v("carrrr", list_package.get(i).getCar_addon_detail());
                                // The add-on detail is a JSON string that must contain addon_id,
                                // or getString throws into the same catch.
                                JSONObject jobject = new JSONObject(list_package.get(i).getCar_addon_detail());
                                builder.appendQueryParameter("commerce_product[" + send_id1 + "][id]", "" + jobject.getString("addon_id"));
                                builder.appendQueryParameter("commerce_product[" + send_id1 + "][quantity]", Constant.hashMap_package.get(list_package.get(i).get_id()) + "");
                                send_id1++;
                            }
                            if (Integer.parseInt(list_package.get(i).getBus_exists()) > 0) {
                                JSONObject jobject = new JSONObject(list_package.get(i).getBus_addon_detail());
                                builder.appendQueryParameter("commerce_product[" + send_id1 + "][id]", "" + jobject.getString("addon_id"));
                                builder.appendQueryParameter("commerce_product[" + send_id1 + "][quantity]", Constant.hashMap_package.get(list_package.get(i).get_id()) + "");
                                send_id1++;
                                // Pickup place and location are sent only when both a city and a
                                // location were chosen for this package and both lookups return
                                // rows; the first row is used. These keys carry no index, so
                                // several such packages repeat them in the body.
                                if (Constant.hashMap_addons_bus_city.get(list_package.get(i).get_id()) != null && Constant.hashMap_addons_bus_location.get(list_package.get(i).get_id()) != null) {
                                    Log.v("buss", Constant.hashMap_addons_bus_city.get(list_package.get(i).get_id()));
                                    IksulaLocationImpl location_data_impl = new IksulaLocationImpl(AquaBookTicketsPackageActivity.this);
                                    IksulaCityImpl city_data_impl = new IksulaCityImpl(AquaBookTicketsPackageActivity.this);
                                    List<IksulaCityData> list_city = city_data_impl.getcityname(Constant.hashMap_addons_bus_city.get(list_package.get(i).get_id()).trim());
                                    List<IksulaLocationData> list_location = location_data_impl.getlocationname(Constant.hashMap_addons_bus_location.get(list_package.get(i).get_id()).trim());
                                    if (list_city.size() > 0 && list_location.size() > 0) {
                                        builder.appendQueryParameter("place_id", list_location.get(0).getPlace_id() + "");
                                        builder.appendQueryParameter("location_id", list_location.get(0).getLocation_id() + "");
                                        Log.v("busid", list_location.get(0).getPlace_id() + " " + list_location.get(0).getLocation_id());
                                    }
                                }
                            }
                            // The package's own product is appended after its add-ons, so it
                            // always takes the last index of its group.
                            builder.appendQueryParameter("commerce_product[" + send_id1 + "][id]", list_package.get(i).getP_id() + "");
                            Log.v("p_id_packa", list_package.get(i).getP_id() + "");
                            builder.appendQueryParameter("commerce_product[" + send_id1 + "][quantity]", Constant.hashMap_package.get(list_package.get(i).get_id()) + "");
                            send_id1++;

                        }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            String query = builder.build().getEncodedQuery();
            try {
                // A failed write returns an empty string, which onPostExecute cannot parse as a
                // JSON array, so its catch dismisses the dialog.
                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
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
            String output = "";
            BufferedReader in = null;
            try {
                int code = conn.getResponseCode();
                // Bodies for codes 400 to 499 come from the error stream; every other code is read
                // from the normal stream, which throws for error codes and leaves the result
                // empty.
                if (code >= 400 && code < 500 && conn.getErrorStream() != null) {
                    in = new BufferedReader(new InputStreamReader(
                            conn.getErrorStream()));
                } else {
                    in = new BufferedReader(new InputStreamReader(
                            conn.getInputStream()));
                }
                String inputLine;
                StringBuilder response = new StringBuilder();
                // readLine drops line breaks, so a multi-line body is joined into one string
                // before JSON parsing.
                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
                output = response.toString();
                in.close();
            } catch (IOException e) {
                // On a read failure output stays empty, and onPostExecute then fails to parse it.
                pDialog.dismiss();
                e.printStackTrace();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return output;
        }

        /**
         * Expects a JSON array whose first element is a status string. "Success", in any letter
         * case, moves to the next screen, and any other string is shown to the user as the
         * message. An empty, non-array or unparsable reply lands in the catch, which dismisses the
         * dialog and only logs the error.
         */
        protected void onPostExecute(String result) {
            try {
                Log.i("Response_adlab_date_for_iksula_cart_valid", result + "  dasd");

                JSONArray array = new JSONArray(result);
                String valid = array.getString(0);
                if (valid.equalsIgnoreCase("Success")) {
                    pDialog.dismiss();
                    // The add-on button leads to the add-ons screen and the cart bar leads to the
                    // details screen; both forward the same "date" extra and the flag value.
                    if (pass_btn_addon.equals("No")) {
                        Intent ii = new Intent(AquaBookTicketsPackageActivity.this,
                                AquaBookAddonsActivity.class);
                        ii.putExtra("date", getIntent().getStringExtra("date"));
                        ii.putExtra("btn_addon", "No");
                        startActivity(ii);
                    } else {
                        Intent ic = new Intent(AquaBookTicketsPackageActivity.this,
                                AquaBookAddYourDetailActivity.class);
                        ic.putExtra("date", getIntent().getStringExtra("date"));
                        ic.putExtra("btn_addon", "Yes");
                        startActivity(ic);
                    }

                } else {

                    // The server's status string is shown as it stands in a dialog, and the user
                    // stays on this screen to change the selection.
                    Util.showDialogforCustome(valid, AquaBookTicketsPackageActivity.this);
                    pDialog.dismiss();
                }

            } catch (Exception e) {
                pDialog.dismiss();
                Log.e("GetBearerTokenTask", "Error:" + e.getMessage());
            }

        }
    }
}
