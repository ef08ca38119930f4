/*
 * Shows the add-ons that can be attached to a snow-park booking for one visit date, and submits
 * the chosen cart for server validation before the booking moves on. On creation the screen clears
 * the add-on selections held in static maps on Constant, shows the running subtotal, and, when
 * online, starts SendBookingDetail. That task posts the destination and date, replaces the locally
 * stored add-on catalogue with the JSON reply, and binds five expandable lists: bus, car, other
 * types, snomagica and express. setValueBottom turns the selections into the subtotal. Tapping the
 * add-ons bar runs SendValidation, which posts every nonzero ticket, package and add-on line and
 * opens the detail-entry screen when the server answers Success.
 */
package in.sylanor.adlabs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.adlabs.themepark.R;

import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.entity.UrlEncodedFormEntity;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.message.BasicNameValuePair;
import cz.msebera.android.httpclient.util.EntityUtils;

import in.sylanor.adapter.AddonsExpandableBrunchListAdapter;
import in.sylanor.adapter.AddonsExpandableCarListAdapter;
import in.sylanor.adapter.AddonsExpandableListAdapter;
import in.sylanor.adapter.AddonsExpandableSnomagicaListAdapter;
import in.sylanor.data.IksulaAddonsData;
import in.sylanor.data.IksulaCityData;
import in.sylanor.data.IksulaLocationData;
import in.sylanor.data.IksulaPackageData;
import in.sylanor.data.IksulaTicketData;
import in.sylanor.data.IksulaTicketDetailData;
import in.sylanor.data.TimeSlotData;
import in.sylanor.data.impl.IksulaAddonsImpl;
import in.sylanor.data.impl.IksulaCityImpl;
import in.sylanor.data.impl.IksulaLocationImpl;
import in.sylanor.data.impl.IksulaPackageImpl;
import in.sylanor.data.impl.IksulaTicketDetailImpl;
import in.sylanor.data.impl.IksulaTicketImpl;
import in.sylanor.util.Constant;
import in.sylanor.util.Util;
import in.sylanor.util.UtilityService;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The screen implements InitInterface, so onCreate calls init before setListener: the listeners
 * need the views that init looks up.
 */
public class AcAddonsSnowPark extends Activity implements InitInterface, View.OnClickListener {
    /**
     * expListView holds the bus add-ons. It is the only list with the collapse-others and
     * replace-bus-confirmation behaviour. The other four lists only pass clicks on to
     * Util.setListViewHeight.
     */
    ExpandableListView expListView, Explv_pack_car, Explv_pack_brunch, Explv_pack_snomagica, Explv_pack_express;
    /**
     * pDialog is shared by both network tasks, which show it in onPreExecute and dismiss it on
     * every outcome of onPostExecute. If the two tasks overlap, the first to finish closes it for
     * both.
     */
    ProgressDialog pDialog;
    private ProgressDialog dialog = null;
    private TextView txt_header;
    private LinearLayout linear_back;
    /**
     * mediaPrefs is static and assigned in init. SendValidation reads the booking phone number
     * from it, and a missing value is sent as an empty string.
     */
    private static SharedPreferences mediaPrefs = null;
    /**
     * txt_subtotal and rel_addons are public static so other code can reach this screen's subtotal
     * text and add-ons bar. onDestroy clears them only when they still belong to the instance
     * being destroyed.
     */
    public static TextView txt_subtotal;
    public static RelativeLayout rel_addons;
    /**
     * The adapters are rebuilt from the stored catalogue after each successful load and on every
     * restart. None of them is reused across a reload.
     */
    AddonsExpandableListAdapter listAdapter;
    AddonsExpandableCarListAdapter listAdapter_car;
    AddonsExpandableBrunchListAdapter listAdapter_brunch;
    in.sylanor.adapter.AddonsExpandableSnomagicaListAdapter listAdapter_snomagica;
    /**
     * A single map is passed to all five adapters as their child data, and it is replaced with a
     * fresh empty map each time the adapters are rebuilt.
     */
    HashMap<String, List<String>> listDataChild;
    private RelativeLayout rel_bus, rel_car, rel_brunch, rel_snomagica, rel_express;
    /**
     * Holds the index of the bus group that is currently open, with -1 meaning none has been
     * expanded yet. The expand listener uses it to keep at most one bus group open.
     */
    private int lastExpandedPosition = -1;
    /**
     * Time-slot labels for snomagica add-ons, in ascending numeric key order. The list is cleared
     * once per catalogue load and then filled for each snomagica add-on in turn, so slots from
     * several such add-ons end up in one list. It is passed to the snomagica adapter.
     */
    ArrayList<String> time_slot_list = new ArrayList<String>();

    /**
     * Scratch list reused for each snomagica add-on: it collects that add-on's slots so they can
     * be sorted by numeric id before their labels are copied into time_slot_list.
     */
    ArrayList<TimeSlotData> time_slot_list_new = new ArrayList<TimeSlotData>();

    /**
     * setValueBottom runs before any catalogue is loaded, so the first subtotal comes from the
     * ticket and package totals alone. init has just cleared the add-on maps, so the add-on share
     * is zero.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_snow_park_addons);
        init();
        setListener();
        setValueBottom();
        Util.anaylic(AcAddonsSnowPark.this, Constant.Analyticas_Activity,
                Constant.Analyticas_name_snow_park + "Addons");

        // Offline, the screen stays with empty lists and only a toast; nothing retries the load
        // until the activity is created again.
        boolean isNetAvailable = UtilityService.checkInternetConnection(AcAddonsSnowPark.this);
        if (!isNetAvailable) {
            Toast.makeText(AcAddonsSnowPark.this, R.string.internet_connection_unavailable, Toast.LENGTH_LONG)
                    .show();
        } else {
            new SendBookingDetail().execute();
        }

        // This would collapse the previously expanded group
        // before expanding the selected group.
        expListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // On the first expansion lastExpandedPosition is -1, so nothing is collapsed. For
                // example, opening group 2 and then group 0 collapses group 2 and records 0.
                if (lastExpandedPosition != -1 && groupPosition != lastExpandedPosition) {
                    expListView.collapseGroup(lastExpandedPosition);
                }
                lastExpandedPosition = groupPosition;

            }
        });
        expListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int position, long id) {
                // The dialog is offered only when the tapped group is about to open and some bus
                // pickup location is already recorded in hashMap_addons_bus_location. Tapping an
                // open group, which collapses it, never asks.
                if (!parent.isGroupExpanded(position)) {
                    if (Constant.hashMap_addons_bus_location.size() > 0) {
                        confirm_dialog(position);
                    }
                }

                Util.setListViewHeight(parent, position);
                // Returning false leaves the click unconsumed, so the list still expands or
                // collapses the group; a Cancel in confirm_dialog then collapses it again.
                return false;
            }
        });
        // The car, other-type, snomagica and express lists just pass the clicked group to
        // Util.setListViewHeight and let the default expand or collapse happen.
        Explv_pack_car.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int position, long id) {
                Util.setListViewHeight(parent, position);
                return false;
            }
        });
        Explv_pack_brunch.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int position, long id) {
                Util.setListViewHeight(parent, position);
                return false;
            }
        });

        Explv_pack_snomagica.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int position, long id) {
                Util.setListViewHeight(parent, position);
                return false;
            }
        });

        Explv_pack_express.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int position, long id) {
                Util.setListViewHeight(parent, position);
                return false;
            }
        });
    }

    /**
     * Both ProgressDialog fields are created here, but only pDialog is shown by the tasks. The two
     * add-on maps are cleared so each visit to this screen starts with no add-on quantities or
     * add-on totals. Ticket and package maps are kept.
     */
    @Override
    public void init() {
        pDialog = new ProgressDialog(AcAddonsSnowPark.this);
        dialog = new ProgressDialog(this);
        mediaPrefs = getSharedPreferences("Adlabs", Context.MODE_PRIVATE);
        Constant.hashMap_addons.clear();
        Constant.hashMap_total_addons.clear();
        expListView = (ExpandableListView) findViewById(R.id.Explv_pack);
        Explv_pack_car = (ExpandableListView) findViewById(R.id.Explv_pack_car);
        Explv_pack_brunch = (ExpandableListView) findViewById(R.id.Explv_pack_brunch);
        Explv_pack_snomagica = (ExpandableListView) findViewById(R.id.Explv_pack_snomagica);
        Explv_pack_express = (ExpandableListView) findViewById(R.id.Explv_pack_express);

        rel_bus = (RelativeLayout) findViewById(R.id.rel_bus);
        rel_car = (RelativeLayout) findViewById(R.id.rel_car);
        rel_brunch = (RelativeLayout) findViewById(R.id.rel_brunch);
        rel_snomagica = (RelativeLayout) findViewById(R.id.rel_snomagica);
        rel_express = (RelativeLayout) findViewById(R.id.rel_express);
        // Passing null removes the default expand arrow from each list's group rows.
        expListView.setGroupIndicator(null);
        Explv_pack_car.setGroupIndicator(null);
        Explv_pack_brunch.setGroupIndicator(null);

        Explv_pack_snomagica.setGroupIndicator(null);
        Explv_pack_express.setGroupIndicator(null);

        txt_header = (TextView) findViewById(R.id.txt_header);
        linear_back = (LinearLayout) findViewById(R.id.linear_back);
        txt_header.setText("Select Addons");
        rel_addons = (RelativeLayout) findViewById(R.id.rel_addons);
        txt_subtotal = (TextView) findViewById(R.id.txt_subtotal);
    }

    @Override
    public void setListener() {
        linear_back.setOnClickListener(AcAddonsSnowPark.this);
        rel_addons.setOnClickListener(AcAddonsSnowPark.this);
    }

    /**
     * The back row finishes the activity. The add-ons bar checks connectivity again at tap time
     * before starting validation, because the network may have dropped since onCreate.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_back:
                finish();
                break;
            case R.id.rel_addons:
                boolean isNetAvailable1 = UtilityService.checkInternetConnection(AcAddonsSnowPark.this);
                if (!isNetAvailable1) {
                    Toast.makeText(AcAddonsSnowPark.this, R.string.internet_connection_unavailable, Toast.LENGTH_LONG)
                            .show();
                } else {
                    new SendValidation().execute();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Submits the whole cart, not just the add-ons, to the cart endpoint, and advances the booking
     * only if the reply array's first element is Success.
     */
    protected class SendValidation extends AsyncTask<String, String, String> {
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        /**
         * The visit and departure dates are both the intent's date, and total_day is fixed at 1,
         * so the request always describes a single-day visit.
         */
        @Override
        protected String doInBackground(String... params) {
            StringBuffer stringBuffer = new StringBuffer("");
            // The device id is fetched here only for the log line that follows.
            String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            Log.v("andrid", android_id);
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(Constant.SERVER_URL_Iksula_cart);
            BufferedReader bufferedReader = null;
            httppost.addHeader("Content-Type", "application/x-www-form-urlencoded");
            try {
                // The capacity of 2 is only an initial size; the list grows to hold every field
                // and product pair.
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
                nameValuePairs.add(new BasicNameValuePair("total_day", "1"));
                nameValuePairs
                        .add(new BasicNameValuePair("field_visit_date", Util.convertDate1(getIntent().getStringExtra("date"))));
                nameValuePairs.add(new BasicNameValuePair("field_departure_date",
                        Util.convertDate1(getIntent().getStringExtra("date"))));
                // Identifies the business unit with Constant.Imagica_Pass, and sets review_flag to
                // 0 on every submission.
                nameValuePairs.add(new BasicNameValuePair("field_evt_res_business_unit", Constant.Imagica_Pass));
                nameValuePairs
                        .add(new BasicNameValuePair("mobile_number", mediaPrefs.getString("SharedPreferences_Book_Phone", "")));
                nameValuePairs.add(new BasicNameValuePair("review_flag", "0"));
                // send_id is shared by the ticket, package and add-on loops, so product indices
                // run on without gaps. Two ticket lines and one add-on give commerce_product[0],
                // [1] and [2].
                int send_id = 0;
                IksulaTicketImpl ticketimpl = new IksulaTicketImpl(AcAddonsSnowPark.this);
                List<IksulaTicketData> list_ticket_a = ticketimpl.getAll();
                IksulaTicketDetailImpl detaildataimpl = new IksulaTicketDetailImpl(AcAddonsSnowPark.this);
                List<IksulaTicketDetailData> list_ticket_detail;
                Log.v("p_id", Util.convertDate1(getIntent().getStringExtra("date")) + "   "
                        + getIntent().getStringExtra("date"));
                // A ticket's detail lines are sent only if the ticket's entry in hashMap_total is
                // present and nonzero. Within it, each detail line needs a present, nonzero
                // quantity in hashMap. Null and zero are both treated as not selected.
                for (int i = 0; i < list_ticket_a.size(); i++) {
                    list_ticket_detail = detaildataimpl.getSelected(list_ticket_a.get(i).getT_term());

                    // The ticket total check keeps detail lines of a ticket whose total is zero
                    // from being posted, even if hashMap still has quantities for them.
                    if (Constant.hashMap_total.get(list_ticket_a.get(i).get_id()) != null
                            && Constant.hashMap_total.get(list_ticket_a.get(i).get_id()) != 0) {
                        for (int j = 0; j < list_ticket_detail.size(); j++) {
                            if (Constant.hashMap.get(list_ticket_detail.get(j).get_id()) != null
                                    && Constant.hashMap.get(list_ticket_detail.get(j).get_id()) != 0) {
                                // The server product id comes from the detail row's p_id, and the
                                // quantity is the count stored in hashMap under the row's local
                                // _id.
                                nameValuePairs.add(new BasicNameValuePair("commerce_product[" + send_id + "][id]",
                                        list_ticket_detail.get(j).getP_id() + ""));
                                Log.v("p_id", list_ticket_detail.get(j).getP_id() + "");
                                nameValuePairs.add(new BasicNameValuePair("commerce_product[" + send_id + "][quantity]",
                                        Constant.hashMap.get(list_ticket_detail.get(j).get_id()) + ""));
                                send_id++;
                            }
                        }
                    }
                }

                // Packages follow the same rule: a present, nonzero quantity in hashMap_package
                // adds one indexed product pair with the package's p_id.
                IksulaPackageImpl packageimpl = new IksulaPackageImpl(AcAddonsSnowPark.this);
                List<IksulaPackageData> list_package = packageimpl.getAll();
                for (int i = 0; i < list_package.size(); i++) {
                    if (Constant.hashMap_package.get(list_package.get(i).get_id()) != null
                            && Constant.hashMap_package.get(list_package.get(i).get_id()) != 0) {
                        nameValuePairs.add(new BasicNameValuePair("commerce_product[" + send_id + "][id]", list_package
                                .get(i).getP_id() + ""));
                        Log.v("p_id_packa", list_package.get(i).getP_id() + "");
                        nameValuePairs.add(new BasicNameValuePair("commerce_product[" + send_id + "][quantity]",
                                Constant.hashMap_package.get(list_package.get(i).get_id()) + ""));
                        send_id++;
                    }
                }

                // Add-ons are sent with their aid as the product id and their hashMap_addons count
                // as the quantity.
                IksulaAddonsImpl addonsimpl = new IksulaAddonsImpl(AcAddonsSnowPark.this);
                List<IksulaAddonsData> list_addon = addonsimpl.getAll();
                for (int i = 0; i < list_addon.size(); i++) {
                    if (Constant.hashMap_addons.get(list_addon.get(i).get_id()) != null
                            && Constant.hashMap_addons.get(list_addon.get(i).get_id()) != 0) {
                        nameValuePairs.add(new BasicNameValuePair("commerce_product[" + send_id + "][id]", list_addon
                                .get(i).getAid() + ""));
                        nameValuePairs.add(new BasicNameValuePair("commerce_product[" + send_id + "][quantity]",
                                Constant.hashMap_addons.get(list_addon.get(i).get_id()) + ""));
                        // Pickup details are added only when both a city and a location name are
                        // recorded for this add-on. The names are trimmed and looked up locally,
                        // and the first matching location supplies place_id and location_id.
                        if (Constant.hashMap_addons_bus_city.get(list_addon.get(i).get_id()) != null
                                && Constant.hashMap_addons_bus_location.get(list_addon.get(i).get_id()) != null) {
                            IksulaLocationImpl locationimpl = new IksulaLocationImpl(AcAddonsSnowPark.this);
                            IksulaCityImpl cityimpl = new IksulaCityImpl(AcAddonsSnowPark.this);

                            List<IksulaCityData> list_city = cityimpl.getcityname(Constant.hashMap_addons_bus_city
                                    .get(list_addon.get(i).get_id()).trim());
                            List<IksulaLocationData> list_location = locationimpl
                                    .getlocationname(Constant.hashMap_addons_bus_location.get(list_addon.get(i)
                                            .get_id()).trim());
                            // place_id and location_id are top-level fields, not tied to a
                            // commerce_product index. If either name lookup finds no match, the
                            // add-on is posted without them.
                            if (list_city.size() > 0 && list_location.size() > 0) {
                                nameValuePairs.add(new BasicNameValuePair("place_id", list_location.get(0).getPlace_id()
                                        + ""));
                                nameValuePairs.add(new BasicNameValuePair("location_id", list_location.get(0)
                                        .getLocation_id() + ""));
                                Log.v("busid",
                                        list_location.get(0).getPlace_id() + " " + list_location.get(0).getLocation_id());
                            }
                        }
                        // A snomagica add-on carries the slot held in Constant.Snomagica_Time_slot
                        // as a top-level timeslot field. The type match ignores case.
                        if (list_addon.get(i).getType().equalsIgnoreCase("snomagica")) {
                            Log.v("reached", Constant.Snomagica_Time_slot);
                            nameValuePairs.add(new BasicNameValuePair("timeslot", Constant.Snomagica_Time_slot));
                        }
                        // The index advances once per add-on, after its optional pickup and slot
                        // fields, so those fields do not take an index.
                        send_id++;
                    }

                }

                // The pairs are form-encoded to match the Content-Type header set above.
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                Log.v("Namevalue", nameValuePairs.toString());
                HttpResponse response1 = httpclient.execute(httppost);

                InputStream inputStream = response1.getEntity().getContent();
                bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                // The body is read line by line, and each line is appended with a newline, so the
                // JSON parser later sees the whole reply.
                String readLine = bufferedReader.readLine();
                while (readLine != null) {
                    stringBuffer.append(readLine);
                    stringBuffer.append("\n");
                    readLine = bufferedReader.readLine();
                }
            }

            catch (Exception e) {
                e.printStackTrace();
            }
            finally {
                try {
                    if (bufferedReader != null) {
                        bufferedReader.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                httpclient.getConnectionManager().shutdown();
            }
            // If any step throws, whatever was read so far is returned, possibly an empty string.
            // onPostExecute then fails to parse it, and its catch dismisses the progress dialog
            // and asks the user to try again.
            return stringBuffer.toString();
        }

        /**
         * The reply must be a JSON array. Its first element is either the word Success, matched
         * without regard to case, or a message to show the user.
         */
        protected void onPostExecute(String jsonText) {
            try {
                Log.i("Response_adlab_date_for_iksula_cart_validation", jsonText + "  dasd");
                JSONArray jobject = null;
                String Show_toast_error = "";
                jobject = new JSONArray(jsonText);
                Show_toast_error = jobject.getString(0);
                if (Show_toast_error.equalsIgnoreCase("Success")) {
                    pDialog.dismiss();
                    // The visit date and the btn_addon extra received by this screen are passed on
                    // unchanged, so the next screen sees the same booking context.
                    Intent ii = new Intent(AcAddonsSnowPark.this, BookAddYourDetailActivity.class);
                    ii.putExtra("date", getIntent().getStringExtra("date"));
                    ii.putExtra("btn_addon", getIntent().getStringExtra("btn_addon"));
                    startActivity(ii);
                } else {
                    // Any non-Success first element, such as an availability message, is shown in
                    // a dialog and the user stays on this screen to change the cart.
                    Util.showDialogforCustome(Show_toast_error, AcAddonsSnowPark.this);
                    pDialog.dismiss();
                }

            } catch (Exception e) {
                // This is reached when the text is not a JSON array or the array is empty, for
                // example when the request failed and an empty string came back.
                Log.e("GetBearerTokenTask", "Error:" + e.getMessage());
                pDialog.dismiss();
                Toast.makeText(AcAddonsSnowPark.this, "Unable to validate your cart. Please try again.",
                        Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Coming back to this screen rebuilds the lists from the stored catalogue without contacting
     * the server. The subtotal is recomputed first, so quantity changes made elsewhere show up.
     * Section visibility is left as the last load set it.
     */
    @Override
    protected void onRestart() {
        setValueBottom();

        IksulaAddonsImpl addonsimpl = new IksulaAddonsImpl(AcAddonsSnowPark.this);
        List<IksulaAddonsData> list_addon_bus = addonsimpl.getType("Bus");
        List<IksulaAddonsData> list_addon_car = addonsimpl.getType("Car");
        List<IksulaAddonsData> list_addon_snomagica = addonsimpl.getType("snomagica");
        List<IksulaAddonsData> list_addon_express = addonsimpl.getType("express");

        // The fourth list takes every stored add-on whose type is none of the four named types.
        List<IksulaAddonsData> list_addon_brunch = addonsimpl.getTypeOther("Bus", "Car", "snomagica", "express");

        // The snomagica adapter reuses time_slot_list from the last successful load, because no
        // new slots are fetched here.
        listDataChild = new HashMap<String, List<String>>();
        listAdapter = new AddonsExpandableListAdapter(AcAddonsSnowPark.this, list_addon_bus, listDataChild);
        listAdapter_car = new AddonsExpandableCarListAdapter(AcAddonsSnowPark.this, list_addon_car, listDataChild);
        listAdapter_brunch = new AddonsExpandableBrunchListAdapter(AcAddonsSnowPark.this, list_addon_brunch,
                listDataChild);
        // setting list adapter
        expListView.setAdapter(listAdapter);

        Explv_pack_car.setAdapter(listAdapter_car);
        Explv_pack_brunch.setAdapter(listAdapter_brunch);

        // snomagica
        listAdapter_snomagica = new AddonsExpandableSnomagicaListAdapter(AcAddonsSnowPark.this, list_addon_snomagica,
                listDataChild, time_slot_list);
        Explv_pack_snomagica.setAdapter(listAdapter_snomagica);

        // express
        listAdapter_brunch = new AddonsExpandableBrunchListAdapter(AcAddonsSnowPark.this, list_addon_express,
                listDataChild);
        // The express list uses the same adapter class as the other-types list, built over the
        // express rows.
        Explv_pack_express.setAdapter(listAdapter_brunch);

        // Passing -1 instead of a group position gives the heights for the lists as a whole, with
        // no group just clicked.
        Util.setListViewHeight(expListView, -1);
        Util.setListViewHeight(Explv_pack_car, -1);
        Util.setListViewHeight(Explv_pack_brunch, -1);
        Util.setListViewHeight(Explv_pack_snomagica, -1);
        Util.setListViewHeight(Explv_pack_express, -1);

        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        // The context check matters because the static views may already belong to a newer
        // instance of this screen. Clearing them only when they are this instance's views leaves a
        // newer screen's views in place.
        if (txt_subtotal != null && txt_subtotal.getContext() == this) {
            txt_subtotal = null;
        }
        if (rel_addons != null && rel_addons.getContext() == this) {
            rel_addons = null;
        }
        super.onDestroy();
    }

    /**
     * Recomputes the subtotal from the shared maps and hides the bus section when a chosen package
     * already includes bus transport. It is called on create, on restart and after a bus add-on is
     * replaced.
     */
    public void setValueBottom() {
        int total_price = 0;

        // This will set addons ticket cost to hash_total_addton
        Constant.hashMap_total_addons.clear();
        // hashMap_total_addons is rebuilt from scratch: each add-on with a quantity entry gets
        // cost times quantity. For example, cost 250 with quantity 2 stores 500.
        IksulaAddonsImpl addonsimpl = new IksulaAddonsImpl(AcAddonsSnowPark.this);
        List<IksulaAddonsData> list_addon = addonsimpl.getAll();
        for (int i = 0; i < list_addon.size(); i++) {
            if (Constant.hashMap_addons.get(list_addon.get(i).get_id()) != null) {
                int total_price1 = list_addon.get(i).getAddon_cost()
                        * Constant.hashMap_addons.get(list_addon.get(i).get_id());

                Constant.hashMap_total_addons.put(list_addon.get(i).get_id(), total_price1);
                // A quantity left at zero keeps a zero total, and its stored pickup city and
                // location are dropped, so a deselected bus add-on no longer carries pickup
                // details into SendValidation.
                if (Constant.hashMap_addons.get(list_addon.get(i).get_id()) != null
                        && Constant.hashMap_addons.get(list_addon.get(i).get_id()) == 0) {
                    Constant.hashMap_addons_bus_city.remove(list_addon.get(i).get_id());
                    Constant.hashMap_addons_bus_location.remove(list_addon.get(i).get_id());
                }
            }
        }

        // The subtotal is the sum of all three total maps. Tickets at 1200, no packages and
        // add-ons at 500 give the text 1700 INR. The sum is a plain int and is shown without
        // formatting.
        for (Map.Entry<Integer, Integer> entry : Constant.hashMap_total.entrySet()) {
            total_price = total_price + entry.getValue();
        }
        for (Map.Entry<Integer, Integer> entry : Constant.hashMap_total_package.entrySet()) {
            total_price = total_price + entry.getValue();
        }
        for (Map.Entry<Integer, Integer> entry : Constant.hashMap_total_addons.entrySet()) {
            total_price = total_price + entry.getValue();
        }
        txt_subtotal.setText(total_price + " INR");
        IksulaPackageImpl packagedataimpl = new IksulaPackageImpl(AcAddonsSnowPark.this);
        List<IksulaPackageData> list_package = packagedataimpl.getAll();

        // Only packages with a present, nonzero quantity are checked. A bus_exists value above
        // zero hides the bus header and list, and a non-numeric bus_exists makes parseInt throw.
        for (int i = 0; i < list_package.size(); i++) {
            if (Constant.hashMap_package.get(list_package.get(i).get_id()) != null
                    && Constant.hashMap_package.get(list_package.get(i).get_id()) != 0) {
                // Nothing here shows the bus section again, and SendBookingDetail only ever hides
                // it. Once a chosen package hides it, it stays hidden for the life of this screen.
                if (Integer.parseInt(list_package.get(i).getBus_exists()) > 0) {
                    rel_bus.setVisibility(View.GONE);
                    expListView.setVisibility(View.GONE);

                }
            }
        }

    }

    /**
     * Asks before replacing a chosen bus add-on. Proceed removes every selected bus add-on,
     * clears all bus locations and recomputes the subtotal. Cancel collapses the group
     * that was just expanded.
     */
    public void confirm_dialog(final int pos) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AcAddonsSnowPark.this);
        // set dialog message
        alertDialogBuilder
                .setMessage(
                        "Only one of the available add-ons can be added to your cart. Tap proceed to remove previously added bus add-on else tap cancel.")
                .setCancelable(false).setPositiveButton("Proceed", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        IksulaAddonsImpl addonsimpl = new IksulaAddonsImpl(AcAddonsSnowPark.this);
                        List<IksulaAddonsData> list_addon_bus = addonsimpl.getType("Bus");
                        for (int i = 0; i < list_addon_bus.size(); i++) {
                            // The location map is cleared on the first bus add-on that has a
                            // quantity entry. If none has an entry, the location map is left as it
                            // was.
                            if (Constant.hashMap_addons.get(list_addon_bus.get(i).get_id()) != null) {
                                Constant.hashMap_addons_bus_location.clear();
                                // Removing the entry, rather than setting it to zero, drops the
                                // add-on from the quantity map entirely. setValueBottom then gives
                                // it no total, and SendValidation skips it.
                                Constant.hashMap_addons.remove(list_addon_bus.get(i).get_id());

                            }
                        }
                        setValueBottom();

                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Cancel undoes the expansion that the group click let through, so the
                        // earlier bus choice stays as it was.
                        expListView.collapseGroup(pos);
                        dialog.cancel();
                    }
                });
        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();
        // show it
        alertDialog.show();
    }

    /**
     * Loads the add-on catalogue for this destination and visit date and rebuilds the five lists
     * from it. A successful load replaces every previously stored add-on row.
     */
    protected class SendBookingDetail extends AsyncTask<String, String, String> {
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            StringBuffer stringBuffer = new StringBuffer("");
            Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(Constant.SERVER_URL_Iksula_addons);
            BufferedReader bufferedReader = null;
            httppost.addHeader("Content-Type", "application/x-www-form-urlencoded");
            Log.v("time_start_addon", "start");
            try {

                // The request sends only the snow-park destination constant and the converted
                // visit date.
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
                nameValuePairs.add(new BasicNameValuePair("destination", Constant.Snow_Park_Destination));
                nameValuePairs
                        .add(new BasicNameValuePair("date_visit", Util.convertDate1(getIntent().getStringExtra("date"))));

                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

                HttpResponse response1 = httpclient.execute(httppost);

                InputStream inputStream = response1.getEntity().getContent();
                bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                String readLine = bufferedReader.readLine();
                // The whole body is collected before onPostExecute parses it. A failed request
                // leaves this buffer empty, and the parser rejects the empty text.
                while (readLine != null) {
                    stringBuffer.append(readLine);
                    stringBuffer.append("\n");
                    readLine = bufferedReader.readLine();
                }
                EntityUtils.toString(response1.getEntity());

            }

            catch (Exception e) {
                e.printStackTrace();
                pDialog.dismiss();
            }
            finally {
                try {
                    if (bufferedReader != null) {
                        bufferedReader.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                httpclient.getConnectionManager().shutdown();
            }
            return stringBuffer.toString();
        }

        /**
         * The reply is expected to be a JSON object. If it is something else, the outer catch
         * tries it as an error array instead.
         */
        protected void onPostExecute(String jsonText) {

            try {
                Log.i("Response_adlab_date_for_iksula_addons", jsonText);
                Log.v("time_end_addon", "end");
                JSONObject jobject = new JSONObject(jsonText);
                JSONObject event_json_bus = new JSONObject();
                // Each section is optional: a missing key leaves an empty object, whose key
                // iterator yields nothing, so that category ends up with no rows and its section
                // is hidden.
                try {
                    event_json_bus = jobject.getJSONObject("addon_bus_data");

                } catch (Exception e) {

                }
                JSONObject event_json_brunch = new JSONObject();
                try {
                    event_json_brunch = jobject.getJSONObject("addon_brunch_data");

                } catch (Exception e) {

                }
                JSONObject event_json_car = new JSONObject();
                try {
                    event_json_car = jobject.getJSONObject("addon_car_data");

                } catch (Exception e) {

                }

                JSONObject event_json_snomagica = new JSONObject();
                try {
                    event_json_snomagica = jobject.getJSONObject("addon_snomagica");

                } catch (Exception e) {

                }

                JSONObject event_json_express = new JSONObject();
                try {
                    event_json_express = jobject.getJSONObject("addon_express");

                } catch (Exception e) {

                }

                // Bus, car, snomagica and express rows sit one level deeper, under a data key.
                // Brunch rows are read straight from addon_brunch_data.
                JSONObject event_json_addon_bus = new JSONObject();
                try {
                    event_json_addon_bus = event_json_bus.getJSONObject("data");

                } catch (Exception e) {

                }

                JSONObject event_json_addon_car = new JSONObject();
                try {
                    event_json_addon_car = event_json_car.getJSONObject("data");

                } catch (Exception e) {

                }

                JSONObject event_json_addon_snomagica = new JSONObject();
                try {
                    event_json_addon_snomagica = event_json_snomagica.getJSONObject("data");

                } catch (Exception e) {

                }

                JSONObject event_json_addon_express = new JSONObject();
                try {
                    event_json_addon_express = event_json_express.getJSONObject("data");

                } catch (Exception e) {

                }

                // Each JSON key names one add-on and is saved with its row as the last-but-one
                // constructor argument.
                Iterator<String> keys_icon_bus = event_json_addon_bus.keys();
                Iterator<String> keys_icon_car = event_json_addon_car.keys();
                Iterator<String> keys_icon_brunch = event_json_brunch.keys();

                Iterator<String> keys_icon_snomagica = event_json_addon_snomagica.keys();

                Iterator<String> keys_icon_express = event_json_addon_express.keys();

                IksulaAddonsImpl addonsimpl = new IksulaAddonsImpl(AcAddonsSnowPark.this);
                // The stored catalogue is wiped before parsing. The new rows are collected in a
                // list and written together by insertAll only after all five sections have parsed.
                addonsimpl.deleteAll();
                // Slots from the previous load are discarded here, not per add-on, so every
                // snomagica add-on in this reply adds its labels to the same list.
                time_slot_list.clear();
                ArrayList<IksulaAddonsData> addonsDataToBeInserted = new ArrayList<>();
                String j, type, type_id, currency_code, title, description, img_url, plu;
                int addon_cost, aid, quantity, addon_type_id;
                // Bus and car rows read type_id as an integer and take the category name from
                // their own type field.
                while (keys_icon_bus.hasNext()) {
                    j = keys_icon_bus.next();

                    JSONObject jsonObject = event_json_addon_bus.getJSONObject(j);
                    addon_type_id = jsonObject.getInt("type_id");
                    currency_code = jsonObject.getString("currency_code");
                    quantity = jsonObject.getInt("quantity");
                    type = jsonObject.getString("type");
                    addon_cost = jsonObject.getInt("addon_cost");
                    title = jsonObject.getString("title");
                    aid = jsonObject.getInt("aid");
                    description = jsonObject.getString("description");
                    img_url = jsonObject.getString("img_url");
                    plu = jsonObject.getString("plu");
                    IksulaAddonsData d = new IksulaAddonsData(0, addon_type_id, currency_code, quantity,
                            type, 0, addon_cost, title, aid, description, img_url, j, plu);

                    addonsDataToBeInserted.add(d);
                }

                while (keys_icon_car.hasNext()) {
                    j = keys_icon_car.next();

                    JSONObject jsonObject = event_json_addon_car.getJSONObject(j);
                    addon_type_id = jsonObject.getInt("type_id");
                    currency_code = jsonObject.getString("currency_code");
                    quantity = jsonObject.getInt("quantity");
                    type = jsonObject.getString("type");
                    addon_cost = jsonObject.getInt("addon_cost");
                    title = jsonObject.getString("title");
                    aid = jsonObject.getInt("aid");
                    description = jsonObject.getString("description");
                    img_url = jsonObject.getString("img_url");
                    plu = jsonObject.getString("plu");
                    IksulaAddonsData d = new IksulaAddonsData(0, addon_type_id, currency_code, quantity,
                            type, 0, addon_cost, title, aid, description, img_url, j, plu);
                    addonsDataToBeInserted.add(d);
                }

                // Brunch rows take their category name from pess_type, and type_id comes as a
                // string and goes through Integer.parseInt. A non-numeric value throws and aborts
                // the whole load through the outer catch.
                while (keys_icon_brunch.hasNext()) {
                    j = keys_icon_brunch.next();

                    JSONObject jsonObject = event_json_brunch.getJSONObject(j);
                    type_id = jsonObject.getString("type_id");
                    currency_code = jsonObject.getString("currency_code");
                    quantity = jsonObject.getInt("quantity");
                    type = jsonObject.getString("pess_type");
                    addon_cost = jsonObject.getInt("addon_cost");
                    title = jsonObject.getString("title");
                    aid = jsonObject.getInt("aid");
                    description = jsonObject.getString("description");
                    img_url = jsonObject.getString("img_url");
                    plu = jsonObject.getString("plu");
                    IksulaAddonsData d = new IksulaAddonsData(0, Integer.parseInt(type_id), currency_code, quantity,
                            type, 0, addon_cost, title, aid, description, img_url, j, plu);
                    addonsDataToBeInserted.add(d);
                }

                JSONObject event_json_addon_snomagica_timeslots;

                while (keys_icon_snomagica.hasNext()) {
                    j = keys_icon_snomagica.next();

                    JSONObject jsonObject = event_json_addon_snomagica.getJSONObject(j);
                    type_id = jsonObject.getString("type_id");
                    currency_code = jsonObject.getString("currency_code");
                    quantity = jsonObject.getInt("quantity");
                    // Snomagica and express rows get a fixed type string instead of reading one,
                    // so getType finds them under the names queried below.
                    type = "snomagica";
                    event_json_addon_snomagica_timeslots = new JSONObject();
                    try {
                        event_json_addon_snomagica_timeslots = jsonObject.getJSONObject("timeslots");

                    } catch (Exception e) {

                    }

                    // A snomagica add-on without a timeslots object still gets its row, but adds
                    // no slot labels.
                    Iterator<String> keys_icon_snomagica_time = event_json_addon_snomagica_timeslots.keys();

                    time_slot_list_new.clear();

                    while (keys_icon_snomagica_time.hasNext()) {
                        String i = keys_icon_snomagica_time.next();

                        String time_slot = event_json_addon_snomagica_timeslots.getString(i);
                        Log.v("timeslot", time_slot);

                        // Slot keys are parsed as integers so they can be sorted by number. A
                        // non-numeric key throws and ends the load through the outer catch.
                        time_slot_list_new.add(new TimeSlotData(Integer.parseInt(i), time_slot));
                    }

                    // Time slots are ordered by their numeric key
                    Collections.sort(time_slot_list_new, new TimeSlotIdComparator());

                    // Sorting by number rather than by string matters: keys 10, 2 and 1 sort as
                    // string to 1, 10, 2, but as numbers to 1, 2, 10. The labels are appended in
                    // that numeric order.
                    List<TimeSlotData> time = time_slot_list_new;

                    for (int k = 0; k < time.size(); k++) {
                        Log.v("timslot", time.get(k).get_id() + "    " + time.get(k).getValue());

                        time_slot_list.add(time.get(k).getValue());
                    }

                    addon_cost = jsonObject.getInt("addon_cost");
                    title = jsonObject.getString("title");
                    aid = jsonObject.getInt("aid");
                    description = jsonObject.getString("description");
                    img_url = jsonObject.getString("img_url");
                    plu = jsonObject.getString("plu");
                    IksulaAddonsData d = new IksulaAddonsData(0, Integer.parseInt(type_id), currency_code, quantity,
                            type, 0, addon_cost, title, aid, description, img_url, j, plu);
                    addonsDataToBeInserted.add(d);
                }

                while (keys_icon_express.hasNext()) {
                    j = keys_icon_express.next();

                    JSONObject jsonObject = event_json_addon_express.getJSONObject(j);
                    type_id = jsonObject.getString("type_id");
                    currency_code = jsonObject.getString("currency_code");
                    quantity = jsonObject.getInt("quantity");
                    type = "express";
                    addon_cost = jsonObject.getInt("addon_cost");
                    title = jsonObject.getString("title");
                    aid = jsonObject.getInt("aid");
                    description = jsonObject.getString("description");
                    img_url = jsonObject.getString("img_url");
                    plu = jsonObject.getString("plu");
                    IksulaAddonsData d = new IksulaAddonsData(0, Integer.parseInt(type_id), currency_code, quantity,
                            type, 0, addon_cost, title, aid, description, img_url, j, plu);
                    addonsDataToBeInserted.add(d);
                }
                // The lists are built from the store's contents, not from the parsed rows, so the
                // five queries see exactly what insertAll wrote.
                addonsimpl.insertAll(addonsDataToBeInserted);
                List<IksulaAddonsData> list_addon_bus = addonsimpl.getType("Bus");
                List<IksulaAddonsData> list_addon_car = addonsimpl.getType("Car");
                List<IksulaAddonsData> list_addon_snomagica = addonsimpl.getType("snomagica");
                List<IksulaAddonsData> list_addon_express = addonsimpl.getType("express");
                // The fourth list holds any stored type other than the four named ones. The brunch
                // rows, whose type comes from pess_type, can only land here unless their pess_type
                // equals one of those four names.
                List<IksulaAddonsData> list_addon_brunch = addonsimpl.getTypeOther("Bus", "Car", "snomagica",
                        "express");
                listDataChild = new HashMap<String, List<String>>();

                listAdapter = new AddonsExpandableListAdapter(AcAddonsSnowPark.this, list_addon_bus, listDataChild);
                listAdapter_car = new AddonsExpandableCarListAdapter(AcAddonsSnowPark.this, list_addon_car,
                        listDataChild);
                listAdapter_brunch = new AddonsExpandableBrunchListAdapter(AcAddonsSnowPark.this,
                        list_addon_brunch, listDataChild);
                // setting list adapter
                expListView.setAdapter(listAdapter);

                Explv_pack_car.setAdapter(listAdapter_car);
                Explv_pack_brunch.setAdapter(listAdapter_brunch);

                // snomagica
                listAdapter_snomagica = new AddonsExpandableSnomagicaListAdapter(AcAddonsSnowPark.this,
                        list_addon_snomagica, listDataChild, time_slot_list);
                Explv_pack_snomagica.setAdapter(listAdapter_snomagica);

                // express
                listAdapter_brunch = new AddonsExpandableBrunchListAdapter(AcAddonsSnowPark.this,
                        list_addon_express, listDataChild);
                Explv_pack_express.setAdapter(listAdapter_brunch);

                // An empty bus category only hides its section. Unlike the other four, a non-empty
                // one is not made visible here, so a bus section hidden by setValueBottom stays
                // hidden.
                if (list_addon_bus.size() > 0) {
                    Util.setListViewHeight(expListView, -1);
                } else {
                    rel_bus.setVisibility(View.GONE);
                    expListView.setVisibility(View.GONE);
                }
                // Car, other types, snomagica and express are each shown when they have at least
                // one row and hidden otherwise, so a reload can bring back a section hidden
                // before.
                if (list_addon_car.size() > 0) {
                    Util.setListViewHeight(Explv_pack_car, -1);
                    rel_car.setVisibility(View.VISIBLE);
                    Explv_pack_car.setVisibility(View.VISIBLE);
                } else {
                    rel_car.setVisibility(View.GONE);
                    Explv_pack_car.setVisibility(View.GONE);
                }
                if (list_addon_brunch.size() > 0) {
                    Util.setListViewHeight(Explv_pack_brunch, -1);
                    rel_brunch.setVisibility(View.VISIBLE);
                    Explv_pack_brunch.setVisibility(View.VISIBLE);
                } else {
                    rel_brunch.setVisibility(View.GONE);
                    Explv_pack_brunch.setVisibility(View.GONE);
                }
                if (list_addon_snomagica.size() > 0) {
                    Util.setListViewHeight(Explv_pack_snomagica, -1);
                    rel_snomagica.setVisibility(View.VISIBLE);
                    Explv_pack_snomagica.setVisibility(View.VISIBLE);
                } else {
                    rel_snomagica.setVisibility(View.GONE);
                    Explv_pack_snomagica.setVisibility(View.GONE);
                }
                if (list_addon_express.size() > 0) {
                    Util.setListViewHeight(Explv_pack_express, -1);
                    rel_express.setVisibility(View.VISIBLE);
                    Explv_pack_express.setVisibility(View.VISIBLE);
                } else {
                    rel_express.setVisibility(View.GONE);
                    Explv_pack_express.setVisibility(View.GONE);
                }
                // Success path: the dialog is dismissed only after every list is bound and sized.
                pDialog.dismiss();

            }

            catch (Exception e) {
                // Any failure of the success path lands here, including an error array. A JSON
                // array's first element is shown to the user as the server's message; for other
                // text the parse fails and is only logged.
                JSONArray jsonobj;
                try {
                    jsonobj = new JSONArray(jsonText);
                    String Show_toast_error = "";
                    Show_toast_error = jsonobj.getString(0);
                    Util.showDialogforCustome(Show_toast_error, AcAddonsSnowPark.this);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }

                // The dialog is dismissed whether or not an error message could be shown, so the
                // screen never stays blocked.
                pDialog.dismiss();
                Log.e("GetBearerTokenTask", "Error:" + e.getMessage());
            }

        }
    }

    /**
     * Orders time slots by ascending numeric id. Explicit comparisons avoid the overflow that
     * subtracting two far-apart ints could cause.
     */
    static class TimeSlotIdComparator implements Comparator<TimeSlotData> {
        public int compare(TimeSlotData p1, TimeSlotData p2) {
            int id1 = p1.get_id();
            int id2 = p2.get_id();

            // Equal ids compare as 0, so Collections.sort, which is stable, keeps such slots in
            // the order the JSON keys were read.
            if (id1 == id2)
                return 0;
            else if (id1 > id2)
                return 1;
            else
                return -1;
        }
    }

}
