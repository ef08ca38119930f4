/*
 * Shows the water-park booking cart for review, prices it on the server, and hands the resulting
 * order to the payment screen. The cart lives in static maps on Constant (ticket detail counts,
 * ticket, package and add-on totals, package and add-on counts, bus picks) and in local ticket,
 * package and add-on catalogs. SetListData turns those into list rows, SKU and quantity lists and
 * an analytics JSON array. SendBookingDetail posts the same cart with an optional coupon and fills
 * uid, order_id, cart_amount and the tax lines from the reply. Removing an item or changing the
 * promo code edits the maps or Constant.promo_code first, then repeats both steps. Proceed is
 * possible only when no cart error is stored; it posts the saved profile with order_id and opens
 * payment on success.
 */
package in.sylanor.adlabs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.adlabs.themepark.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import in.sylanor.adapter.AquaBookCartAdapter;
import in.sylanor.data.BookAddYourDetailData;
import in.sylanor.data.BookCartData;
import in.sylanor.data.IksulaAddonsData;
import in.sylanor.data.IksulaCityData;
import in.sylanor.data.IksulaLocationData;
import in.sylanor.data.IksulaPackageData;
import in.sylanor.data.IksulaTicketData;
import in.sylanor.data.IksulaTicketDetailData;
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
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Review-cart screen. onCreate calls init to bind views before setListener attaches handlers to
 * them, so the two InitInterface methods must run in that order.
 */
public class AquaBookCartActivity extends Activity implements InitInterface,
        View.OnClickListener {

    private TextView txt_header, txt_cart_base_total, txt_apply_promo;
    private LinearLayout linear_back, lin_edit_promo, lin_success_promo;
    private ListView lstview;
    /**
     * Static, so these refer to the views of whichever instance of this screen ran init most
     * recently; init reassigns them each time.
     */
    public static TextView txt_proceed, txt_date, txt_cart_total,
            txt_use_promo_code, txt_view_addon;
    private LayoutInflater inflater;
    private ProgressDialog dialog = null;
    /**
     * Static like the text views above; cleared whenever a promo code is cancelled or rejected.
     */
    public static EditText edit_promo;
    private View view;
    private ImageView img_cancel_promo;
    /**
     * Label of the chosen payment radio button, "Pay Online" until the radio listener sets "Cash
     * On Delivery".
     */
    private String check_payment = "Pay Online";
    private RadioGroup radio_payment;
    /**
     * Both stay empty until a cart reply parses; order_id is posted with the profile and both are
     * passed to the payment screen.
     */
    private String uid = "", order_id = "";
    /**
     * Order total in currency units from the last cart reply, the server amount divided by 100,
     * e.g. 125000 becomes 1250.0; it is passed on as the payment amount.
     */
    double cart_amount = 0;
    /**
     * Pre-discount base price from the reply, used for the SUB TOTAL line.
     */
    double base_amount = 0;
    double service_tax_amount = 0;
    double swachh_bharat_amount = 0;
    ProgressDialog pDialog;
    /**
     * Rebuilt in parallel by SetListData, so index i in this list and in mStringListQty describes
     * the same cart line.
     */
    ArrayList<String> mStringListSKU = new ArrayList<String>();
    ArrayList<String> mStringListQty = new ArrayList<String>();
    /**
     * Static handle on the "Adlabs" preferences that supply profile, phone and car details and
     * store the analytics cart JSON.
     */
    private static SharedPreferences mediaPrefs = null;
    /**
     * Sum of all quantities sent in the last cart request, reset at the start of each one. A
     * package with both car and bus rows adds its count three times, e.g. 2 packages give 6.
     */
    int globalQuantity = 0;
    /**
     * Error text from the last cart reply; while non-empty, the proceed button shows it instead of
     * continuing to payment.
     */
    String show_toast_error = "";
    private double promotions_discount;
    /**
     * These lines are fields, so a tax component missing from a later reply keeps the line built
     * from an earlier reply.
     */
    private String strSubTotal = "", strPromotionsDiscount = "", strServiceTax = "", strSwacchBharatCess = "", strKKC = "";
    private double krishiKalyanCess;
    /**
     * True while the displayed breakdown should include the promotions discount line and a SUB
     * TOTAL that has the discount added back.
     */
    private boolean promoCode = false;
    private TextView tvTaxInfo;

    /**
     * Binds views, shows the locally summed total and the list, then asks the server to price the
     * cart when a connection is available.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart_aqua);

        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        init();
        setListener();
        setValueBottom();
        SetListData();

        Util.anaylic(AquaBookCartActivity.this, Constant.Analyticas_Activity,
                Constant.Analyticas_name_aquamagica+"Book Tickets - Cart");

        // An instance is created only to call its analytics method; nothing else is kept from it.
        Constant constant = new Constant();
        constant.AddImpression(Constant.ee_funnel_proceed_to_review,
                Constant.ee_funnel_proceed_to_review,
                Constant.ee_brand_water_park, AquaBookCartActivity.this,Constant.Analyticas_name_aquamagica+"Book Tickets - Cart");

        boolean isNetAvailable = UtilityService
                .checkInternetConnection(AquaBookCartActivity.this);
        // Offline, the screen keeps the local total and list, and no order is created, so order_id
        // stays empty.
        if (!isNetAvailable) {
            Toast.makeText(AquaBookCartActivity.this, R.string.internet_connection_unavailable, Toast.LENGTH_LONG)
                    .show();
        } else {
            // A promo code left in Constant.promo_code from earlier in the flow is sent again, and
            // the flag lets the discount line show once the reply arrives.
            if (!Constant.promo_code.equals(""))
                promoCode = true;
            new SendBookingDetail().execute(Constant.promo_code);
        }

        // Only records the chosen payment label; changing it sends no request.
        radio_payment.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radio_cash_on_delivery:
                        check_payment = "Cash On Delivery";
                        break;
                    case R.id.radio_online:
                        check_payment = "Pay Online";
                        break;
                }

            }
        });


    }

    /**
     * Expects the starting intent to carry "btn_addon" and "date" extras. Only the exact value
     * "Yes" of "btn_addon" shows the add-ons link.
     */
    @Override
    public void init() {
        getActionBar().hide();
        // pDialog serves the cart request; showProgress later swaps in a new instance that later
        // cart requests then use.
        pDialog = new ProgressDialog(this);
        dialog = new ProgressDialog(this);
        mediaPrefs = getSharedPreferences("Adlabs", MODE_PRIVATE);
        txt_header = (TextView) findViewById(R.id.txt_header);
        linear_back = (LinearLayout) findViewById(R.id.linear_back);
        txt_header.setText("Review Cart");
        lstview = (ListView) findViewById(R.id.list);
        txt_proceed = (TextView) findViewById(R.id.txt_proceed);
        txt_date = (TextView) findViewById(R.id.txt_date);
        txt_cart_total = (TextView) findViewById(R.id.txt_cart_total);
        txt_use_promo_code = (TextView) findViewById(R.id.txt_use_promo_code);
        txt_view_addon = (TextView) findViewById(R.id.txt_view_addon);
        txt_cart_base_total = (TextView) findViewById(R.id.txt_cart_base_total);
        tvTaxInfo = (TextView) findViewById(R.id.tvTaxInfo);
        // Placeholder until the first cart reply replaces it with the full breakdown.
        tvTaxInfo.setText("SUB TOTAL:  INR");

        lin_edit_promo = (LinearLayout) findViewById(R.id.lin_edit_promo);
        lin_success_promo = (LinearLayout) findViewById(R.id.lin_success_promo);
        txt_apply_promo = (TextView) findViewById(R.id.txt_apply_promo);
        img_cancel_promo = (ImageView) findViewById(R.id.img_cancel_promo);
        radio_payment = (RadioGroup) findViewById(R.id.radio_payment);
        // String.equals is called on the extra, so a missing "btn_addon" extra throws
        // NullPointerException here.
        if (getIntent().getStringExtra("btn_addon").equals("Yes")) {
            txt_view_addon.setVisibility(View.VISIBLE);
        } else {
            txt_view_addon.setVisibility(View.GONE);
        }

        edit_promo = (EditText) findViewById(R.id.edit_promo);
        txt_date.setText("DATE OF VISIT: " + getIntent().getStringExtra("date"));

    }

    @Override
    public void setListener() {
        linear_back.setOnClickListener(this);
        txt_use_promo_code.setOnClickListener(this);
        txt_view_addon.setOnClickListener(this);
        txt_proceed.setOnClickListener(this);
        txt_apply_promo.setOnClickListener(this);
        img_cancel_promo.setOnClickListener(this);
    }

    /**
     * The connection is checked once, before the switch, for every branch, even those that make no
     * request.
     */
    @Override
    public void onClick(View v) {


        boolean isNetAvailable = UtilityService
                .checkInternetConnection(AquaBookCartActivity.this);
        switch (v.getId()) {
            // Only opens the promo editor; nothing is sent until the use-promo button is pressed.
            case R.id.txt_apply_promo:
                lin_success_promo.setVisibility(View.GONE);
                img_cancel_promo.setVisibility(View.VISIBLE);
                lin_edit_promo.setVisibility(View.VISIBLE);
                break;
            // Cancelling clears the global code as well. The next request then omits coupon_code
            // entirely, because the body adds it only for a non-empty code.
            case R.id.img_cancel_promo:
                edit_promo.setText("");
                Constant.promo_code = "";
                lin_success_promo.setVisibility(View.GONE);
                lin_edit_promo.setVisibility(View.GONE);
                img_cancel_promo.setVisibility(View.GONE);

                Util.anaylic(AquaBookCartActivity.this, Constant.Analyticas_Activity,
                        Constant.Analyticas_name_aquamagica+"Book Tickets - Addons");

                if (!isNetAvailable) {
                    Toast.makeText(AquaBookCartActivity.this, R.string.internet_connection_unavailable, Toast.LENGTH_LONG)
                            .show();
                } else {
                    new SendBookingDetail().execute(Constant.promo_code);

                }
                break;
            // Uses the title of the first stored ticket as the analytics name, so the ticket table
            // must have at least one row.
            case R.id.txt_proceed:

                IksulaTicketImpl bookticketimpl = new IksulaTicketImpl(this);
                List<IksulaTicketData> list_ticket_a = bookticketimpl.getAll();
                String name = list_ticket_a.get(0).getTitle();

                Constant constant = new Constant();
                // The tax figure passed here is the sum of the first two tax components from the
                // last cart response.
                constant.MeasureCheckOutStep(cart_amount, service_tax_amount + swachh_bharat_amount,
                        Constant.promo_code, Constant.ee_brand_water_park, "", this,
                        Constant.ee_funnel_proceed_to_payment, name, globalQuantity);

                final String[] withdrawCategory = new String[mStringListSKU.size()];

                for (int j = 0; j < mStringListSKU.size(); j++) {
                    withdrawCategory[j] = mStringListSKU.get(j);
                }
                // A stored cart error, such as a failed refresh, stops checkout here. Otherwise
                // the profile is posted and its success starts payment.
                if (show_toast_error.length() > 0) {
                    Toast.makeText(this, show_toast_error,
                            Toast.LENGTH_LONG).show();
                } else {
                    CustomerWebAPICall();
                }
                    break;

            // Closes the screen without changing the cart maps.
            case R.id.linear_back:
                finish();
                break;
            // Hides the keyboard before validating so a dialog or toast is not covered.
            case R.id.txt_use_promo_code:

                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                View focus = getCurrentFocus();
                if (focus != null)
                    inputManager.hideSoftInputFromWindow(
                            focus.getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);


                Util.anaylic(AquaBookCartActivity.this, Constant.Analyticas_Activity,
                        Constant.Analyticas_name_aquamagica+"Book Tickets - Addons");

                if (!isNetAvailable) {
                    Toast.makeText(AquaBookCartActivity.this, R.string.internet_connection_unavailable, Toast.LENGTH_LONG)
                            .show();
                } else {

                    // A non-empty code becomes the global code for every later refresh until it is
                    // cancelled or rejected. A blank field only shows a dialog.
                    if (edit_promo.getText().toString().length() > 0) {
                        promoCode = true;

                        Constant.promo_code = edit_promo.getText().toString();

                        new SendBookingDetail().execute(Constant.promo_code);
                    } else {
                        Constant.generateSimpleDialogBox("Promo code cannot be blank.", AquaBookCartActivity.this);
                    }
                }
                break;
            // Reopens add-on selection for the same visit date with "btn_addon" set to "No", and
            // finishes this screen, so returning starts a new cart screen.
            case R.id.txt_view_addon:
                Intent ic = new Intent(this, AquaBookAddonsActivity.class);
                ic.putExtra("date", getIntent().getStringExtra("date"));
                ic.putExtra("btn_addon", "No");
                startActivity(ic);
                finish();
                break;

        }
    }

    /**
     * Reports promo-code analytics with the given revenue and tax, the current global code, and
     * the first stored ticket title as the name.
     */
    void sendMyPromoCodeInfo(double revenue, double tax) {
        IksulaTicketImpl bookticketimpl = new IksulaTicketImpl(this);
        List<IksulaTicketData> list_ticket_a = bookticketimpl.getAll();
        String name = list_ticket_a.get(0).getTitle();
        Constant constant = new Constant();
        constant.SendPromoCode(revenue, tax, Constant.promo_code, Constant.ee_brand_water_park,
                "", AquaBookCartActivity.this, Constant.ee_funnel_promo_code, name);
    }

    /**
     * Adds the integer values of the three total maps, e.g. tickets {1:1200}, packages {3:2500},
     * add-ons {2:300} give "Cart Total: 4000 INR". This local figure includes no tax or discount
     * and is replaced when a cart reply parses.
     */
    public void setValueBottom() {
        int total_price = 0;
        for (Map.Entry<Integer, Integer> entry : Constant.hashMap_total
                .entrySet()) {
            total_price = total_price + entry.getValue();
        }

        for (Map.Entry<Integer, Integer> entry : Constant.hashMap_total_package
                .entrySet()) {
            total_price = total_price + entry.getValue();
        }

        for (Map.Entry<Integer, Integer> entry : Constant.hashMap_total_addons
                .entrySet()) {
            total_price = total_price + entry.getValue();
        }
        txt_cart_total.setText("Cart Total: " + total_price + " INR");
    }

    /**
     * Asks before removing a cart row; the dialog cannot be dismissed by tapping outside, only by
     * one of its buttons.
     */
    public void confirm_dialog(final int _id, final String type) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                AquaBookCartActivity.this);
        alertDialogBuilder
                .setMessage(
                        "Are you sure you want to remove this item from your cart?")
                .setCancelable(false)
                .setPositiveButton("Remove",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // _id and type are captured as final, so the removal applies to
                                // the row that opened the dialog.
                                remove_cart_item(_id, type);
                            }
                        })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

    }

    /**
     * type must be one of the strings SetListData stores on each row: "ticket", "package" or
     * "addons", compared ignoring case; any other value removes nothing but still refreshes.
     */
    public void remove_cart_item(int _id, String type) {
        if (type.equalsIgnoreCase("ticket")) {
            // Removes the ticket total, then each per-detail count under the ticket's term so the
            // cart request stops sending them.
            Constant.hashMap_total.remove(_id);

            IksulaTicketImpl bookdataimpl = new IksulaTicketImpl(this);
            List<IksulaTicketData> list_ticket = bookdataimpl.getselectedid(_id);
            if (list_ticket.size() > 0) {
                IksulaTicketDetailImpl book_ticket_impl = new IksulaTicketDetailImpl(this);
                List<IksulaTicketDetailData> list_ticket_detail = book_ticket_impl.getSelected(list_ticket.get(0).getT_term());
                for (int j = 0; j < list_ticket_detail.size(); j++) {
                    // A detail with no count entry makes the unboxing to int throw. The catch
                    // skips only that row, and the loop goes on to the next detail.
                    try {

                        int quan = Constant.hashMap.get(list_ticket_detail.get(j).get_id());
                        String name = list_ticket.get(0).getTitle();
                        String PLU = list_ticket_detail.get(j).getPLU();
                        String typa = list_ticket_detail.get(j).get_type();
                        double ticket_cost = list_ticket_detail.get(j).getCost_p();
                        Constant constant = new Constant();
                        constant.MyRemoveFromCartInfo(j, Constant.ee_brand_water_park,
                                "", AquaBookCartActivity.this, Constant.ee_funnel_cart_removal, PLU, name, ticket_cost,
                                quan, typa);

                        Constant.hashMap.remove(list_ticket_detail.get(j).get_id());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            }
        } else if (type.equalsIgnoreCase("package")) {

            // Both the count and the total map must drop the package, or SetListData and
            // setValueBottom would still show it.
            Constant.hashMap_package.remove(_id);
            Constant.hashMap_total_package.remove(_id);
        } else if (type.equalsIgnoreCase("addons")) {

            // The add-on is found by list position _id - 1, so add-on ids must start at 1 and
            // follow the order of getAll, e.g. id 3 is read from index 2.
            List<IksulaAddonsData> list_addon = new IksulaAddonsImpl(
                    AquaBookCartActivity.this).getAll();

            String name = list_addon.get(_id - 1).getTitle();
            String PLU = list_addon.get(_id - 1).getPLU();
            String typa = list_addon.get(_id - 1).getType();

            double addon_cost = list_addon.get(_id - 1).getAddon_cost();
            // Unboxed straight to int, so the add-on must still have a count entry.
            int quantity = Constant.hashMap_addons.get(_id);

            Constant constant = new Constant();
            constant.MyRemoveFromCartInfo(_id, Constant.ee_brand_water_park, "",
                    AquaBookCartActivity.this, Constant.ee_funnel_cart_removal,
                    PLU, name, addon_cost, quantity, typa);

            Constant.hashMap_addons.remove(_id);
            Constant.hashMap_total_addons.remove(_id);
        }

        // The list is rebuilt from the local maps right away, before the asynchronous
        // server refresh started below.
        SetListData();
        // Offline, the list is already updated but the server total stays at the last reply.
        boolean isNetAvailable = UtilityService
                .checkInternetConnection(AquaBookCartActivity.this);
        if (!isNetAvailable) {
            Toast.makeText(AquaBookCartActivity.this, R.string.internet_connection_unavailable, Toast.LENGTH_LONG)
                    .show();
        } else {
            new SendBookingDetail().execute(Constant.promo_code);
        }
    }

    /**
     * Rebuilds the list rows, the SKU and quantity lists and the analytics cart JSON from the
     * static maps and local catalogs; it sends nothing.
     */
    public void SetListData() {
        mStringListQty.clear();
        mStringListSKU.clear();
        JSONArray jArray = new JSONArray();
        ArrayList<BookCartData> cartDataToBeInserted = new ArrayList<BookCartData>();
        // The list is new and still empty, so this clear has no effect.
        cartDataToBeInserted.clear();

        IksulaTicketImpl bookdataimpl = new IksulaTicketImpl(AquaBookCartActivity.this);
        List<IksulaTicketData> list_ticket = bookdataimpl.getAll();
        IksulaTicketDetailImpl book_ticket_impl = new IksulaTicketDetailImpl(
                AquaBookCartActivity.this);
        // For each stored ticket, collects detail rows under the same term and summarises the
        // non-zero counts.
        for (int i = 0; i < list_ticket.size(); i++) {
            List<IksulaTicketDetailData> list_ticket_detail = book_ticket_impl
                    .getSelected(list_ticket.get(i).getT_term());
            StringBuilder sb = new StringBuilder();
            String prefix = "";

            // Each Integer is checked for null before being compared with 0, because comparing a
            // null Integer unboxes it and throws.
            if (Constant.hashMap_total.get(list_ticket.get(i).get_id()) != null) {
                if (Constant.hashMap_total.get(list_ticket.get(i).get_id()) != 0) {
                    for (int j = 0; j < list_ticket_detail.size(); j++) {
                        if (Constant.hashMap.get(list_ticket_detail.get(j)
                                .get_id()) != null) {
                            if (Constant.hashMap.get(list_ticket_detail.get(j)
                                    .get_id()) != 0) {
                                // The prefix starts empty and becomes ", " after the first part,
                                // so counts join as e.g. "2 Adult, 1 Child".
                                sb.append(prefix);
                                prefix = ", ";
                                sb.append(Constant.hashMap
                                        .get(list_ticket_detail.get(j)
                                                .get_id())
                                        + " "
                                        + list_ticket_detail.get(j).get_type());


                                // Ticket SKUs come from the detail row's P_id; add-ons later use
                                // Aid instead.
                                mStringListSKU.add(list_ticket_detail.get(j).getP_id() + "");
                                mStringListQty.add(Constant.hashMap
                                        .get(list_ticket_detail.get(j)
                                                .get_id()) + "");

                                JSONObject cartLineJson = new JSONObject();

                                try {
                                    cartLineJson.put("category", list_ticket.get(i).getTitle());
                                    cartLineJson.put("SKU", list_ticket_detail.get(j).getP_id() + "");
                                    cartLineJson.put("name", list_ticket_detail.get(j).get_type());
                                    cartLineJson.put("quantity", Constant.hashMap.get(list_ticket_detail.get(j)
                                            .get_id()));
                                    cartLineJson.put("price", list_ticket_detail.get(j).getCost_p());

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                jArray.put(cartLineJson);

                            }
                        }
                    }
                }
            }
            // One row per ticket with a non-zero total. The summary can be empty if none of its
            // detail counts is non-zero.
            if (Constant.hashMap_total.get(list_ticket.get(i).get_id()) != null) {
                if (Constant.hashMap_total.get(list_ticket.get(i).get_id()) != 0) {
                    cartDataToBeInserted
                            .add(new BookCartData(list_ticket.get(i).get_id(),
                                    list_ticket.get(i).getImg_url(), list_ticket
                                    .get(i).getTitle(), list_ticket.get(i)
                                    .getT_desc(),
                                    Constant.hashMap_total.get(list_ticket
                                            .get(i).get_id()), sb.toString(),
                                    "ticket"));



                }
            }

        }

        // Add-ons are listed only while the detail-count map has at least one entry, even an entry
        // of 0; otherwise the else branch lists packages alone.
        if (Constant.hashMap.size() > 0) {
            List<IksulaPackageData> list_package = new IksulaPackageImpl(
                    AquaBookCartActivity.this).getAll();
            for (int i = 0; i < list_package.size(); i++) {

                // A package needs a non-zero total and a non-zero count to be listed; either alone
                // is skipped.
                if (Constant.hashMap_total_package.get(list_package.get(i)
                        .get_id()) != null) {
                    if (Constant.hashMap_total_package.get(list_package.get(i)
                            .get_id()) != 0) {

                        if (Constant.hashMap_package.get(list_package.get(i)
                                .get_id()) != null) {
                            if (Constant.hashMap_package.get(list_package.get(
                                    i).get_id()) != 0) {
                                cartDataToBeInserted.add(new BookCartData(
                                        list_package.get(i).get_id(),
                                        list_package.get(i).getImg_url(),
                                        list_package.get(i).getPackage_title(),
                                        list_package.get(i).getPackage_des(),
                                        Constant.hashMap_total_package
                                                .get(list_package.get(i)
                                                        .get_id()),
                                        "Qty "
                                                + Constant.hashMap_package
                                                .get(list_package
                                                        .get(i).get_id()),
                                        "package"));


                                mStringListSKU.add(list_package.get(i).getP_id() + "");
                                mStringListQty.add(Constant.hashMap_package
                                        .get(list_package.get(i).get_id()) + "");


                                JSONObject cartLineJson = new JSONObject();


                                try {
                                    cartLineJson.put("category",  list_package.get(i).getPackage_title());
                                    cartLineJson.put("SKU", list_package.get(i).getP_id() + "");
                                    // Every package line has the fixed name "Package" in the
                                    // analytics JSON.
                                    cartLineJson.put("name", "Package");
                                    cartLineJson.put("quantity", Constant.hashMap_package
                                            .get(list_package.get(i).get_id()));
                                    cartLineJson.put("price", list_package.get(i).getCost_p());

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                jArray.put(cartLineJson);


                            }
                        }
                    }
                }

            }

            // Add-on rows use Aid as SKU, matching the id sent for add-ons in the cart request.
            List<IksulaAddonsData> list_addon = new IksulaAddonsImpl(
                    AquaBookCartActivity.this).getAll();
            for (int i = 0; i < list_addon.size(); i++) {

                if (Constant.hashMap_total_addons.get(list_addon.get(i)
                        .get_id()) != null) {
                    if (Constant.hashMap_total_addons.get(list_addon.get(i)
                            .get_id()) != 0) {

                        if (Constant.hashMap_addons.get(list_addon.get(i)
                                .get_id()) != null) {
                            if (Constant.hashMap_addons.get(list_addon.get(i)
                                    .get_id()) != 0) {
                                cartDataToBeInserted.add(new BookCartData(
                                        list_addon.get(i).get_id(),
                                        list_addon.get(i).getImg_url(),
                                        list_addon.get(i).getTitle(),
                                        list_addon.get(i).getDescription(),
                                        Constant.hashMap_total_addons
                                                .get(list_addon.get(i).get_id()),
                                        "People "
                                                + Constant.hashMap_addons
                                                .get(list_addon.get(i)
                                                        .get_id()), "addons"));


                                mStringListSKU.add(list_addon.get(i).getAid() + "");
                                mStringListQty.add(Constant.hashMap_addons
                                        .get(list_addon.get(i).get_id()) + "");


                                JSONObject cartLineJson = new JSONObject();

                                try {
                                    cartLineJson.put("category",  list_addon.get(i).getTitle());
                                    cartLineJson.put("SKU", list_addon.get(i).getAid() + "");
                                    cartLineJson.put("name", list_addon.get(i).getType());
                                    cartLineJson.put("quantity", Constant.hashMap_addons
                                            .get(list_addon.get(i).get_id()));
                                    cartLineJson.put("price", list_addon.get(i).getAddon_cost());

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                jArray.put(cartLineJson);


                            }
                        }
                    }
                }

            }
        } else {
            // Clearing the global add-on maps is permanent. Later requests and setValueBottom lose
            // the add-ons as well, not only this list.
            Constant.hashMap_addons.clear();
            Constant.hashMap_total_addons.clear();
            List<IksulaPackageData> list_package = new IksulaPackageImpl(
                    AquaBookCartActivity.this).getAll();
            for (int i = 0; i < list_package.size(); i++) {

                if (Constant.hashMap_total_package.get(list_package.get(i)
                        .get_id()) != null) {
                    if (Constant.hashMap_total_package.get(list_package.get(i)
                            .get_id()) != 0) {

                        if (Constant.hashMap_package.get(list_package.get(i)
                                .get_id()) != null) {
                            if (Constant.hashMap_package.get(list_package.get(
                                    i).get_id()) != 0) {
                                cartDataToBeInserted.add(new BookCartData(
                                        list_package.get(i).get_id(),
                                        list_package.get(i).getImg_url(),
                                        list_package.get(i).getPackage_title(),
                                        list_package.get(i).getPackage_des(),
                                        Constant.hashMap_total_package
                                                .get(list_package.get(i)
                                                        .get_id()),
                                        "Qty "
                                                + Constant.hashMap_package
                                                .get(list_package
                                                        .get(i).get_id()),
                                        "package"));


                                mStringListSKU.add(list_package.get(i).getP_id() + "");
                                mStringListQty.add(Constant.hashMap_package
                                        .get(list_package.get(i).get_id()) + "");


                                JSONObject cartLineJson = new JSONObject();


                                try {
                                    cartLineJson.put("category",  list_package.get(i).getPackage_title());
                                    cartLineJson.put("SKU", list_package.get(i).getP_id() + "");
                                    cartLineJson.put("name", "Package");
                                    cartLineJson.put("quantity", Constant.hashMap_package
                                            .get(list_package.get(i).get_id()));
                                    cartLineJson.put("price", list_package.get(i).getCost_p());

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                jArray.put(cartLineJson);
                            }
                        }
                    }
                }

            }
        }

        Log.v("anaaa_awua", jArray.toString());
        // Replaces the stored analytics cart JSON on every rebuild, so it always reflects the last
        // list shown.
        Util.storeStateOfString(mediaPrefs, "SharedPreferences_Analytics", jArray.toString());

        // A new adapter is set each time, so the shown rows always match the maps as they are
        // right now.
        AquaBookCartAdapter book_cart_adapter = new AquaBookCartAdapter(
                AquaBookCartActivity.this, cartDataToBeInserted);
        lstview.setAdapter(book_cart_adapter);

    }

    /**
     * Posts the saved profile with the current order_id, which stays empty if no cart reply has
     * parsed yet. A JSON object reply leads to the payment screen.
     */
    void CustomerWebAPICall() {
        showProgress();
        HashMap<String, String> paramMap = new HashMap<String, String>();
        AsyncHttpClient client = new AsyncHttpClient();

        // Every profile value is read from preferences with "" as the default, so a missing value
        // is posted as an empty field.
        paramMap.put("profile_data[title]",
                mediaPrefs.getString("SharedPreferences_Book_Title", ""));
        paramMap.put("profile_data[first_name]",
                mediaPrefs.getString("SharedPreferences_Book_First_Name", ""));
        paramMap.put("profile_data[last_name]",
                mediaPrefs.getString("SharedPreferences_Book_Last_Name", ""));
        paramMap.put("profile_data[email_id]",
                mediaPrefs.getString("SharedPreferences_Book_Email", ""));

        paramMap.put("profile_data[dob]",
                Util.convertDatemember(mediaPrefs.getString("SharedPreferences_Book_DOB", "")));
        paramMap.put("profile_data[mobile_number]",
                mediaPrefs.getString("SharedPreferences_Book_Phone", ""));
        // The same preference value, default "0", is sent as both the infant flag and the infant
        // count.
        paramMap.put("profile_data[click_for_infant]",
                mediaPrefs.getString("SharedPreferences_Book_Infant", "0"));
        paramMap.put("profile_data[num_infant]",
                mediaPrefs.getString("SharedPreferences_Book_Infant", "0"));
        paramMap.put("profile_data[address]", mediaPrefs.getString("SharedPreferences_Book_Address", ""));
        paramMap.put("profile_data[pincode]", mediaPrefs.getString("SharedPreferences_Book_Pin_Code", ""));
        paramMap.put("profile_data[country]",
                mediaPrefs.getString("SharedPreferences_Book_Country", ""));
        paramMap.put("profile_data[state]", mediaPrefs.getString("SharedPreferences_Book_State", ""));
        paramMap.put("profile_data[city]", mediaPrefs.getString("SharedPreferences_Book_City", ""));
        // Links the profile to the order created by the last successful cart request.
        paramMap.put("profile_data[order_id]", order_id + "");

        Log.v("params", paramMap.toString());
        RequestParams params = new RequestParams(paramMap);
        client.post(Constant.SERVER_URL_Iksula_customer_data, params,
                new JsonHttpResponseHandler() {
                    // Success with a non-null JSON object hides the spinner and opens payment.
                    // This screen stays open beneath it.
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        Log.v("Response:", String.valueOf(response));
                        if (response != null) {
                            hideProgress();
                            Intent ip = new Intent(AquaBookCartActivity.this, AquaBookPaymentActivity.class);
                            ip.putExtra("order_id", order_id + "");
                            // The amount passes through string concatenation of a double, e.g.
                            // 1250.0 becomes "1250.0".
                            ip.putExtra("amount", cart_amount + "");
                            ip.putExtra("uid", uid + "");

                            startActivity(ip);

                        }
                    }

                    // A JSON array success reply falls to the library default: the spinner stays
                    // and no screen opens.
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONArray response) {
                        super.onSuccess(statusCode, headers, response);
                    }

                    // Shows the first element of the error array. The local variable shadows the
                    // field, so this error does not block the next proceed.
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, JSONArray errorResponse) {
                        hideProgress();
                        try {
                            String show_toast_error = errorResponse.getString(0);
                            Util.showDialogforCustome(show_toast_error, AquaBookCartActivity.this);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        super.onFailure(statusCode, headers, throwable,
                                errorResponse);
                    }

                    // Object and plain-text failures both get the same generic toast after the
                    // spinner is hidden.
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, JSONObject errorResponse) {
                        hideProgress();
                        Toast.makeText(AquaBookCartActivity.this, "Something went wrong. Please try again.",
                                Toast.LENGTH_LONG).show();
                        super.onFailure(statusCode, headers, throwable,
                                errorResponse);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable throwable) {
                        hideProgress();
                        Toast.makeText(AquaBookCartActivity.this, "Something went wrong. Please try again.",
                                Toast.LENGTH_LONG).show();
                        super.onFailure(statusCode, headers, responseString,
                                throwable);
                    }
                });
    }

    /**
     * Each call creates a new dialog and keeps it in pDialog, replacing the reference to any
     * earlier one.
     */
    void showProgress() {
        pDialog = new ProgressDialog(AquaBookCartActivity.this);
        pDialog.setMessage("Please wait...");
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.show();
    }

    /**
     * Safe to call when nothing is showing: it checks for null and isShowing first.
     */
    void hideProgress() {
        if (pDialog != null && pDialog.isShowing())
            pDialog.dismiss();
    }

    /**
     * Prices the cart on the server. params[0] is the promo code, which every caller passes as
     * Constant.promo_code. The reply string goes to onPostExecute on the UI thread.
     */
    protected class SendBookingDetail extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Reuses the current pDialog and lets the user cancel it with back.
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // Reset first so the total reflects only the lines in this request.
            globalQuantity = 0;

            StringBuffer buffff = new StringBuffer("");
            String android_id = Settings.Secure.getString(getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            URL url = null;
            try {
                url = new URL(Constant.SERVER_URL_Iksula_cart);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) url.openConnection();
                // Both timeouts are 240000 ms, i.e. four minutes each for connecting and reading.
                conn.setReadTimeout(240000 /* milliseconds */);
                conn.setConnectTimeout(240000 /* milliseconds */);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded");
                conn.setDoInput(true);
                conn.setDoOutput(true);

            } catch (IOException e) {
                e.printStackTrace();
            }
            // 2. build form-encoded request body
            Uri.Builder builder = new Uri.Builder();

            try {

                // The visit and departure dates are both the single visit date converted by
                // Util.convertDate1, for a one-day booking.
                builder.appendQueryParameter("total_day", "1");
                builder.appendQueryParameter("field_visit_date",
                        Util.convertDate1(getIntent().getStringExtra("date")));
                builder.appendQueryParameter("field_departure_date",
                        Util.convertDate1(getIntent().getStringExtra("date")));
                builder.appendQueryParameter("field_evt_res_business_unit",
                        Constant.Aquamagica_Pass);
                builder.appendQueryParameter("mobile_number",
                        mediaPrefs.getString("SharedPreferences_Book_Phone", ""));
                builder.appendQueryParameter("review_flag", "1");

                // The check reads the global code while the value sent is params[0]; for the calls
                // in this class the two are the same.
                if (Constant.promo_code.length() > 0) {
                    builder.appendQueryParameter("coupon_code", params[0]);
                }

                IksulaTicketImpl bookdataimpl = new IksulaTicketImpl(
                        AquaBookCartActivity.this);
                List<IksulaTicketData> list_ticket_a = bookdataimpl.getAll();


                IksulaTicketDetailImpl detaildataimpl = new IksulaTicketDetailImpl(
                        AquaBookCartActivity.this);
                // One running index across tickets, car and bus rows, packages and add-ons, so
                // keys stay unique. For example, two ticket lines give [0] and [1], then a package
                // with a car row gives [2] for the car and [3] for the package.
                int send_id = 0;
                Log.v("p_id", Util.convertDate1(getIntent().getStringExtra("date"))
                        + "   " + getIntent().getStringExtra("date"));


                for (int i = 0; i < list_ticket_a.size(); i++) {

                    List<IksulaTicketDetailData> list_ticket_detail = detaildataimpl
                            .getSelected(list_ticket_a.get(i).getT_term());

                    // Same selection as SetListData: a non-zero ticket total, then each detail
                    // with a non-zero count.
                    if (Constant.hashMap_total.get(list_ticket_a.get(i).get_id()) != null) {
                        if (Constant.hashMap_total.get(
                                list_ticket_a.get(i).get_id()) != 0) {

                            for (int j = 0; j < list_ticket_detail.size(); j++) {


                                if (Constant.hashMap.get(list_ticket_detail.get(j)
                                        .get_id()) != null) {
                                    if (Constant.hashMap.get(list_ticket_detail.get(j)
                                            .get_id()) != 0) {

                                        builder.appendQueryParameter("commerce_product[" + send_id + "][id]", list_ticket_detail.get(j).getP_id() + "");

                                        Log.v("p_id", list_ticket_detail.get(j).getP_id() + "");
                                        builder.appendQueryParameter("commerce_product[" + send_id + "][quantity]", Constant.hashMap.get(list_ticket_detail.get(j)
                                                .get_id()) + "");


                                        globalQuantity += Constant.hashMap.get(list_ticket_detail.get(j)
                                                .get_id());

                                        send_id++;
                                    }
                                }


                            }
                        }
                    }

                }
                List<IksulaPackageData> list_package = new IksulaPackageImpl(AquaBookCartActivity.this).getAll();
                for (int i = 0; i < list_package.size(); i++) {

                    if (Constant.hashMap_package.get(list_package.get(i).get_id()) != null) {
                        if (Constant.hashMap_package.get(
                                list_package.get(i).get_id()) != 0) {

                            // car_exists is parsed as an integer. A non-numeric value throws into
                            // the outer catch, which stops adding fields, but the partial body is
                            // still sent.
                            if (Integer.parseInt(list_package.get(i).getCar_exists()) > 0) {
                                Log.v("carrrr", list_package.get(i).getCar_addon_detail());
                                // The car row's product id is the addon_id in the package's stored
                                // car JSON, and its quantity equals the package count.
                                JSONObject jobject = new JSONObject(list_package.get(i).getCar_addon_detail());
                                builder.appendQueryParameter("commerce_product[" + send_id + "][id]", jobject.getString("addon_id") + "");
                                builder.appendQueryParameter("commerce_product[" + send_id + "][quantity]", + Constant.hashMap_package.get(list_package.get(i).get_id()) + "");
                                globalQuantity += Constant.hashMap_package.get(list_package.get(i).get_id());
                                send_id++;
                            }


                            // The bus row works like the car row, and also sends place_id and
                            // location_id when a bus city and location are chosen for this package
                            // id.
                            if (Integer.parseInt(list_package.get(i).getBus_exists()) > 0) {
                                JSONObject jobject = new JSONObject(list_package.get(i).getBus_addon_detail());
                                builder.appendQueryParameter("commerce_product[" + send_id + "][id]", jobject.getString("addon_id") + "");
                                builder.appendQueryParameter("commerce_product[" + send_id + "][quantity]", + Constant.hashMap_package.get(list_package.get(i).get_id()) + "");
                                globalQuantity += Constant.hashMap_package.get(list_package.get(i).get_id());
                                send_id++;


                                if (Constant.hashMap_addons_bus_city.get(list_package.get(i).get_id()) != null
                                        && Constant.hashMap_addons_bus_location.get(list_package.get(i).get_id()) != null) {
                                    Log.v("buss",  Constant.hashMap_addons_bus_city.get(list_package.get(i).get_id()));
                                    IksulaLocationImpl locationimpl = new IksulaLocationImpl(AquaBookCartActivity.this);
                                    IksulaCityImpl cityimpl = new IksulaCityImpl(AquaBookCartActivity.this);
                                    // City and location are looked up by trimmed name and the
                                    // first location match is used. Both lists must be non-empty
                                    // before the ids are sent.
                                    List<IksulaCityData> list_city = cityimpl.getcityname(Constant.hashMap_addons_bus_city.get(list_package.get(i).get_id()).trim());
                                    List<IksulaLocationData> list_location = locationimpl.getlocationname(Constant.hashMap_addons_bus_location.get(list_package.get(i).get_id()).trim());

                                    if (list_city.size() > 0 && list_location.size() > 0) {
                                        // appendQueryParameter adds another pair rather than
                                        // replacing one, so each package or add-on with a bus pick
                                        // adds its own place_id and location_id.
                                        builder.appendQueryParameter("place_id", list_location.get(0).getPlace_id() + "");
                                        builder.appendQueryParameter("location_id", list_location.get(0).getLocation_id() + "");
                                        Log.v("busid", list_location.get(0).getPlace_id() + " " + list_location.get(0).getLocation_id());
                                    }
                                }

                            }


                            // The package's own product row comes after its car and bus rows, with
                            // the same quantity.
                            builder.appendQueryParameter("commerce_product[" + send_id + "][id]", list_package.get(i).getP_id() + "");
                            Log.v("p_id_packa", list_package.get(i).getP_id() + "");
                            builder.appendQueryParameter("commerce_product[" + send_id + "][quantity]", Constant.hashMap_package.get(list_package.get(i).get_id()) + "");

                            globalQuantity += Constant.hashMap_package.get(list_package.get(i).get_id());


                            send_id++;
                        }
                    }
                }

                // Add-ons are sent whenever their count is non-zero; unlike packages, the total
                // map is not checked here.
                List<IksulaAddonsData> list_addons = new IksulaAddonsImpl(AquaBookCartActivity.this).getAll();
                for (int i = 0; i < list_addons.size(); i++) {

                    if (Constant.hashMap_addons.get(list_addons.get(i).get_id()) != null) {
                        if (Constant.hashMap_addons.get(
                                list_addons.get(i).get_id()) != 0) {

                            builder.appendQueryParameter("commerce_product[" + send_id + "][id]", list_addons.get(i).getAid() + "");
                            builder.appendQueryParameter("commerce_product[" + send_id + "][quantity]", + Constant.hashMap_addons.get(list_addons.get(i).get_id()) + "");
                            globalQuantity += Constant.hashMap_addons.get(list_addons.get(i).get_id());
                            // The bus city and location maps are keyed by the add-on id here, the
                            // same maps that the package loop keys by package id.
                            if (Constant.hashMap_addons_bus_city.get(list_addons.get(i).get_id()) != null
                                    && Constant.hashMap_addons_bus_location.get(list_addons.get(i).get_id()) != null) {
                                Log.v("buss",  Constant.hashMap_addons_bus_city.get(list_addons.get(i).get_id()));
                                IksulaLocationImpl locationimpl = new IksulaLocationImpl(AquaBookCartActivity.this);
                                IksulaCityImpl cityimpl = new IksulaCityImpl(AquaBookCartActivity.this);
                                List<IksulaCityData> list_city = cityimpl.getcityname(Constant.hashMap_addons_bus_city.get(list_addons.get(i).get_id()).trim());
                                List<IksulaLocationData> list_location = locationimpl.getlocationname(Constant.hashMap_addons_bus_location.get(list_addons.get(i).get_id()).trim());

                                if (list_city.size() > 0 && list_location.size() > 0) {
                                    builder.appendQueryParameter("place_id", list_location.get(0).getPlace_id() + "");
                                    builder.appendQueryParameter("location_id", list_location.get(0).getLocation_id() + "");
                                    Log.v("busid", list_location.get(0).getPlace_id() + " " + list_location.get(0).getLocation_id());
                                }
                            }

                            // Add-ons of type "snomagica", matched ignoring case, also send the
                            // global time slot.
                            if(list_addons.get(i).getType().equalsIgnoreCase("snomagica")) {
                                Log.v("reached", Constant.Snomagica_Time_slot);
                                builder.appendQueryParameter("timeslot", Constant.Snomagica_Time_slot);
                            }
                            send_id++;

                        }
                    }
                }


                // "guest" must be present in the intent. "Yes" adds one profile_details group per
                // stored guest, keyed by that guest's own id.
                if (getIntent().getStringExtra("guest")
                        .equalsIgnoreCase("Yes")) {

                    for (Map.Entry<Integer, BookAddYourDetailData> entry : Constant.hashMap_book_data.entrySet()) {
                        BookAddYourDetailData bydd = entry.getValue();
                        Log.v("detail_id", bydd.get_id() + "");
                        builder.appendQueryParameter("profile_details["
                                + bydd.get_id() + "][title]", bydd.getTitle() + "");
                        builder.appendQueryParameter("profile_details["
                                + bydd.get_id() + "][fname]", bydd.getF_name() + "");
                        builder.appendQueryParameter("profile_details["
                                + bydd.get_id() + "][lname]", bydd.getL_name() + "");
                        builder.appendQueryParameter("profile_details["
                                + bydd.get_id() + "][dob]", Util.convertDatemember(bydd.getDob()) + "");
                        Log.v("sadasd", Util.convertDatemember(bydd.getDob()));
                        builder.appendQueryParameter("profile_details["
                                + bydd.get_id() + "][contact]", bydd.getPhone() + "");
                        builder.appendQueryParameter("profile_details["
                                + bydd.get_id() + "][email]", bydd.getEmail() + "");
                    }
                }

                // "car" must be present in the intent as well. "Yes" adds car details from
                // preferences with the country fixed to "In".
                if (getIntent().getStringExtra("car")
                        .equalsIgnoreCase("Yes")) {

                    builder.appendQueryParameter("car_details[title]",
                            mediaPrefs.getString("SharedPreferences_Book_Title_Car", ""));
                    builder.appendQueryParameter("car_details[fname]",
                            mediaPrefs.getString("SharedPreferences_Book_First_Name_Car", ""));
                    builder.appendQueryParameter("car_details[lname]",
                            mediaPrefs.getString("SharedPreferences_Book_Last_Name_Car", ""));
                    builder.appendQueryParameter("car_details[pin]",
                            mediaPrefs.getString("SharedPreferences_Book_Pin_Code_Car", ""));
                    builder.appendQueryParameter("car_details[country]",
                            "In");
                    builder.appendQueryParameter("car_details[city]",
                            mediaPrefs.getString("SharedPreferences_Book_City_Car", ""));
                    builder.appendQueryParameter("car_details[state]",
                            mediaPrefs.getString("SharedPreferences_Book_State_Car", ""));
                    builder.appendQueryParameter("car_details[contact]",
                            mediaPrefs.getString("SharedPreferences_Book_Phone_Car", ""));

                    // Builds "<converted date> HH:MM:00" from the saved hour and minute, e.g. hour
                    // "10" and minutes "30" give "<date> 10:30:00".
                    String pick_time = Util.convertDate1(getIntent().getStringExtra("date"))
                            + " " + mediaPrefs.getString("SharedPreferences_Book_Hour_Car", "") + ":" +
                            mediaPrefs.getString("SharedPreferences_Book_Mins_Car", "") + ":00";
                    builder.appendQueryParameter("car_details[time]",
                            pick_time);
                    builder.appendQueryParameter("car_details[address]",
                            mediaPrefs.getString("SharedPreferences_Book_Address_Car", ""));
                    Log.v("p_id", "reached  " + pick_time);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // getEncodedQuery returns the percent-encoded pairs joined by "&", which is the format
            // the content type set above expects.
            String query = builder.build().getEncodedQuery();

            Log.e("meow", "query = " + query);

            // 3.Send Post Request

            try {
                // The body must be written before getResponseCode below, which is what actually
                // completes the exchange.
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
            }

            // 4. Handle Response
            BufferedReader in = null;

            StringBuilder sb = new StringBuilder();
            String result = "";
            try {
                int responseCode = conn.getResponseCode();
                // Only status codes 400 to 499 with a body are read from the error stream. Every
                // other code goes through the normal input stream.
                if (responseCode >= 400 && responseCode < 500 && conn.getErrorStream() != null) {
                    in = new BufferedReader(new InputStreamReader(
                            conn.getErrorStream()));
                } else
                    in = new BufferedReader(new InputStreamReader(
                            conn.getInputStream()));

                // Lines are appended without separators, which is enough for JSON parsing.
                String inputLine;
                while ((inputLine = in.readLine()) != null) {
                    sb.append(inputLine);
                }
                result = sb.toString();

                in.close();
                return result;
            } catch (IOException e) {
                // On a read failure result is still "", so onPostExecute fails both JSON parses
                // and stores the generic update error.
                pDialog.dismiss();
                e.printStackTrace();

            } finally {
                // Closing again after the success path's close is harmless; the connection is
                // always released here.
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (conn != null)
                    conn.disconnect();
            }

            return result;
        }

        @Override
        protected void onPostExecute(String jsonText) {
            try {
                Log.i("Response_adlab_date_for_iksula_cart", jsonText + "  dasd");

                JSONObject jsonobj = new JSONObject(jsonText);

                uid = jsonobj.getString("uid");
                order_id = jsonobj.getString("order_id");
                JSONObject event_json = new JSONObject();
                // This inner catch is silent. A reply without components keeps the new total but
                // leaves the tax text, the stored error and promoCode as they were.
                try {
                    JSONObject orderTotal = jsonobj
                            .getJSONObject("commerce_order_total");
                    cart_amount = orderTotal.getDouble("amount") / 100;


                    JSONObject orderTotalData = new JSONObject();

                    try {
                        // A missing "data" object leaves an empty one, whose getJSONArray then
                        // throws into the silent catch above.
                        orderTotalData = orderTotal.getJSONObject("data");
                    } catch (Exception e) {
                    }
                    JSONArray json_components = orderTotalData
                            .getJSONArray("components");

                    // The breakdown text is rewritten after every component, so the final text
                    // shows every component seen, in reply order.
                    for (int i = 0; i < json_components.length(); i++) {
                        JSONObject jsonObject = json_components
                                .getJSONObject(i);
                        String name = jsonObject.getString("name");
                        String included = jsonObject.getString("included");
                        JSONObject componentPrice = new JSONObject();
                        try {
                            componentPrice = jsonObject
                                    .getJSONObject("price");
                        } catch (Exception e) {
                        }

                        // Taken whether or not it is marked included; the other amounts also
                        // divide by 100, e.g. 100000 becomes 1000.0.
                        if(name.equalsIgnoreCase("base_price")) {

                            base_amount = componentPrice.getDouble("amount")/100;

                        } else if(name.equalsIgnoreCase("promotions_discount")
                                && included.equalsIgnoreCase("true")) {
                            // Only an included discount is shown. Stripping "-" shows e.g. -100.0
                            // as "Promotions discount 100.0 INR".
                            promotions_discount = componentPrice.getDouble("amount")  / 100;
                            strPromotionsDiscount = ("Promotions discount " + promotions_discount + " INR\n\n").replace("-","");
                            lin_success_promo.setVisibility(View.VISIBLE);
                            promoCode = true;
                        } else if(name.equalsIgnoreCase("service_tax_calculation")) {
                            service_tax_amount = componentPrice.getDouble("amount") / 100;
                            strServiceTax = "CGST: " + service_tax_amount + " INR\n\n";

                        } else if(name.equalsIgnoreCase("swachh_bharat_abhiyaan_tax")) {
                            swachh_bharat_amount = componentPrice.getDouble("amount") / 100;
                            strSwacchBharatCess = "SGST: " + swachh_bharat_amount + " INR\n\n";
                        } else if(name.equalsIgnoreCase("krishi_kalyan_cess")) {
                            krishiKalyanCess = componentPrice.getDouble("amount") / 100;
                            strKKC = "IGST: " + krishiKalyanCess + " INR\n\n";
                        }

                        if(!promoCode) {
                            strSubTotal = "SUB TOTAL: " + base_amount + " INR\n\n";
                            // Without a promo, SUB TOTAL is the base amount, e.g. 1000.0, followed
                            // by the CGST, SGST and IGST lines.
                            tvTaxInfo.setText(strSubTotal + strServiceTax + strSwacchBharatCess + strKKC);
                        } else {
                            // With a promo, the discount is added to the base, e.g. base 1000.0
                            // and discount -100.0 give "SUB TOTAL: 900.0 INR".
                            strSubTotal = "SUB TOTAL: " + (base_amount + promotions_discount) + " INR\n\n";
                            tvTaxInfo.setText(strSubTotal + strPromotionsDiscount + strServiceTax + strSwacchBharatCess + strKKC);
                        }

                        if (name.equalsIgnoreCase("promotions_discount")
                                && included.equalsIgnoreCase("true")) {
                            lin_success_promo.setVisibility(View.VISIBLE);
                        }


                    }

                    // A parsed reply clears any earlier error, which lets proceed continue again.
                    show_toast_error = "";
                    txt_cart_total.setText("Cart Total: " + cart_amount
                            + " INR");

                    // The flag is reset after a response parses through its components. A later
                    // refresh shows the discount line again when its answer carries a discount.
                    promoCode = false;

                    Log.v("tax_amount_aqua", base_amount + "   " + service_tax_amount + "   " + swachh_bharat_amount);
                } catch (Exception e) {
                }

                // Reached only after the object parse above succeeded, so by then the text is
                // never empty.
                if (jsonText.length() <= 0) {
                    txt_cart_total.setText("Cart Total: 0 INR");

                }


                // Dismissed only after the UI has been updated, so the user cannot act on stale
                // values.
                pDialog.dismiss();
            } catch (Exception e) {
                // The body was not an object with uid and order_id; a JSON array is read as a list
                // whose first string is the error message.
                try {
                    JSONArray jsonobj = new JSONArray(jsonText);
                    show_toast_error = jsonobj.getString(0);
                    // The two promo rejection messages close the promo editor, reset its flag and
                    // clear the stored error, so checkout stays possible. Any other message stays in
                    // show_toast_error and blocks the proceed button.
                    if (show_toast_error
                            .equalsIgnoreCase("Please provide a valid promo code.")
                            || show_toast_error.equalsIgnoreCase("Invalid Coupon")) {
                        img_cancel_promo.setVisibility(View.GONE);
                        lin_edit_promo.setVisibility(View.GONE);
                        edit_promo.setText("");
                        Constant.promo_code = "";
                        promoCode = false;
                        Util.showDialogforCustome(show_toast_error, AquaBookCartActivity.this);
                        show_toast_error = "";
                    } else {
                        // Other messages zero the displayed total and stay in show_toast_error, so
                        // proceed is blocked until a later refresh parses.
                        txt_cart_total.setText("CART TOTAL: 0 INR");
                        Util.showDialogforCustome(show_toast_error, AquaBookCartActivity.this);

                    }


                } catch (JSONException e1) {
                    // A reply that is neither form, including the empty string from a failed read,
                    // stores a generic error that also blocks proceed.
                    e1.printStackTrace();
                    show_toast_error = "Unable to update your cart. Please try again.";
                    txt_cart_total.setText("Cart Total: 0 INR");
                }

                pDialog.dismiss();
                Log.e("GetBearerTokenTask", "Error:" + e.getMessage());

            }

        }
    }

}
