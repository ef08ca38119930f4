/*
 * Runs the cart review screen: it lists the selected tickets, packages and add-ons, asks the
 * server to price the cart, and passes the priced order on to payment. The cart contents live in
 * static maps of Constant, keyed by local row ids, and are joined with rows read through the
 * Iksula…Impl data classes. SetListData turns them into list rows and analytics JSON.
 * SendBookingDetail turns them into a form POST and fills uid, order_id, cart_amount and the tax
 * breakdown from the reply. Removing an item or changing the promo code edits those maps or the
 * promo box, then reruns both. Proceeding posts the stored profile and opens payment, so it
 * depends on a cart response having been parsed first.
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
import com.google.android.gms.analytics.Tracker;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import in.sylanor.adapter.BookCartAdapter;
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
 * Activity for the cart review step. It is its own click listener, so every view registered in
 * setListener is handled by view id in the switch inside onClick.
 */
public class BookCartActivity extends Activity implements InitInterface, View.OnClickListener {
    private View view;
    /**
     * Total units sent in the latest cart request. doInBackground resets it to 0 and adds each
     * commerce_product quantity, so the car and bus lines add the package quantity again.
     * Proceeding passes it to the checkout analytics step.
     */
    int globalQuantity = 0;
    /**
     * These fields are static, so they point at the views of whichever instance ran init last;
     * init reassigns them each time the screen is created.
     */
    public static TextView txt_date, txt_cart_total;
    public static TextView txt_proceed;
    private LinearLayout lin_success_promo, lin_edit_promo;
    public static TextView txt_use_promo_code, txt_view_addon;
    private TextView txt_header, tvTaxInfo, txt_apply_promo;
    private ImageView img_cancel_promo;
    private LinearLayout linear_back;
    private ListView lstview;
    ProgressDialog pDialog;
    private LayoutInflater inflater;
    /**
     * Static promo box. Its current text, not only the argument passed to SendBookingDetail,
     * decides whether coupon_code is sent. It also supplies the code for checkout and promo
     * analytics.
     */
    public static EditText edit_promo;
    private RadioGroup radio_payment;
    private ProgressDialog dialog = null;
    /**
     * Private preferences file named Adlabs, assigned in init. The booking profile, car details
     * and phone number are read from it, and SetListData writes the analytics cart JSON into it.
     */
    private static SharedPreferences mediaPrefs = null;
    /**
     * check_payment follows the payment radio buttons and starts as Pay Online. The str fields
     * hold the formatted lines of the tax breakdown, each ending in two newlines so that the lines
     * stack inside tvTaxInfo.
     */
    private String check_payment = "Pay Online", strPromotionsDiscount = "", strServiceTax = "", strSwacchBharatCess = "", strSubTotal = "";
    /**
     * Both come from the latest parsed cart response and stay empty until one arrives.
     * CustomerWebAPICall sends order_id, and both are passed to the payment screen.
     */
    private String uid = "", order_id = "";
    /**
     * Rupee values taken from the cart response components. If a later response omits a component,
     * the earlier value is kept.
     */
    private double promotions_discount, krishiKalyanCess;
    private String strKKC = "";
    /**
     * Amounts from the cart response, divided by 100.0 when they arrive, so a server value of
     * 236000 is stored as 2360.0. cart_amount is the figure handed to payment.
     */
    double cart_amount = 0, base_amount = 0, service_tax_amount = 0, swachh_bharat_amount = 0;

    /**
     * Builds the screen in a fixed order. init must find the views before setListener attaches to
     * them. setValueBottom shows a locally summed total and SetListData fills the list. Then, when
     * online, the cart request replaces that total with the server's priced one.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);
        // Keeps the keyboard closed on entry, even though the screen holds the promo EditText.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        init();
        setListener();
        setValueBottom();
        SetListData();
        // Records the screen view and an impression for the proceed-to-review funnel step, both
        // under the same screen label.
        Util.anaylic(BookCartActivity.this, Constant.Analyticas_Activity,
                Constant.Analyticas_name_imagica + "Book Tickets - Cart");
        Constant constant = new Constant();
        constant.AddImpression(Constant.ee_funnel_proceed_to_review, Constant.ee_funnel_proceed_to_review,
                Constant.ee_brand_theme_park, BookCartActivity.this,
                Constant.Analyticas_name_imagica + "Book Tickets - Cart");
        // When offline, the list and the local total still show, but no request runs, so uid,
        // order_id and cart_amount keep their defaults.
        boolean isNetAvailable = UtilityService.checkInternetConnection(BookCartActivity.this);
        if (!isNetAvailable) {
            Toast.makeText(BookCartActivity.this, R.string.internet_connection_unavailable, Toast.LENGTH_LONG).show();
        } else {
            // The promo box is empty at this point, so the first request carries no coupon_code.
            new SendBookingDetail()
                    .execute(edit_promo.getText().toString());
        }

        // Only the two known radio ids change check_payment; any other id leaves it unchanged.
        radio_payment.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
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
     * Looks up every view and reads the launching intent. It must run before setListener and
     * before any request, since both use the fields it assigns.
     */
    public void init() {
        getActionBar().hide();
        // showProgress and SendBookingDetail each create a fresh ProgressDialog and store it in
        // pDialog before showing it, so this first instance is replaced before any dialog is
        // displayed.
        pDialog = new ProgressDialog(BookCartActivity.this);
        dialog = new ProgressDialog(BookCartActivity.this);
        mediaPrefs = getSharedPreferences("Adlabs",
                Context.MODE_PRIVATE);
        txt_header = (TextView) findViewById(R.id.txt_header);
        linear_back = (LinearLayout) findViewById(R.id.linear_back);
        txt_header.setText("Review Cart");
        lstview = (ListView) findViewById(R.id.list);
        txt_proceed = (TextView) findViewById(R.id.txt_proceed);
        txt_date = (TextView) findViewById(R.id.txt_date);
        txt_cart_total = (TextView) findViewById(R.id.txt_cart_total);
        txt_use_promo_code = (TextView) findViewById(R.id.txt_use_promo_code);
        txt_view_addon = (TextView) findViewById(R.id.txt_view_addon);
        tvTaxInfo = (TextView) findViewById(R.id.tvTaxInfo);
        // Shown until a cart response fills in the breakdown.
        tvTaxInfo.setText("SUB TOTAL: - INR");
        lin_edit_promo = (LinearLayout) findViewById(R.id.lin_edit_promo);
        lin_success_promo = (LinearLayout) findViewById(R.id.lin_success_promo);
        txt_apply_promo = (TextView) findViewById(R.id.txt_apply_promo);
        img_cancel_promo = (ImageView) findViewById(R.id.img_cancel_promo);
        radio_payment = (RadioGroup) findViewById(R.id.radio_payment);

        // The launching intent must carry a btn_addon extra. Only the exact, case-sensitive value
        // Yes shows the link back to add-ons.
        if (getIntent().getStringExtra("btn_addon").equals("Yes")) {
            txt_view_addon.setVisibility(View.VISIBLE);
        } else {
            txt_view_addon.setVisibility(View.GONE);
        }
        edit_promo = (EditText) findViewById(R.id.edit_promo);
        // The date extra is shown as received. The cart request sends the same extra after
        // converting it with Util.convertDate1.
        txt_date.setText("DATE OF VISIT: " + getIntent().getStringExtra("date"));

    }

    /**
     * All six views share this activity as their listener, so their handling lives in the switch
     * in onClick.
     */
    public void setListener() {
        linear_back.setOnClickListener(this);
        txt_use_promo_code.setOnClickListener(this);
        txt_view_addon.setOnClickListener(this);
        txt_proceed.setOnClickListener(this);
        txt_apply_promo.setOnClickListener(this);
        img_cancel_promo.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Connectivity is checked once for every click, though only the promo-cancel and use-promo
        // branches act on the result.
        boolean isNetAvailable = UtilityService.checkInternetConnection(BookCartActivity.this);
        switch (v.getId()) {
            // The box is cleared before the request, so the refreshed cart is priced without any
            // coupon_code. The edit and success panels both close.
            case R.id.img_cancel_promo:
                edit_promo.setText("");
                lin_success_promo.setVisibility(View.GONE);
                lin_edit_promo.setVisibility(View.GONE);
                img_cancel_promo.setVisibility(View.GONE);

                Util.anaylic(BookCartActivity.this, Constant.Analyticas_Activity,
                        Constant.Analyticas_name_imagica + "Book Tickets - Addons");

                if (!isNetAvailable) {
                    Toast.makeText(BookCartActivity.this, R.string.internet_connection_unavailable, Toast.LENGTH_LONG).show();
                } else {
                    new SendBookingDetail()
                            .execute(edit_promo.getText().toString());
                }
                break;
            case R.id.linear_back:
                // Closes only this screen; the static cart maps in Constant are left as they are.
                finish();
                break;
            case R.id.txt_apply_promo:
                // Only reveals the entry panel and the cancel icon. The code is sent when
                // txt_use_promo_code is tapped.
                lin_success_promo.setVisibility(View.GONE);
                img_cancel_promo.setVisibility(View.VISIBLE);
                lin_edit_promo.setVisibility(View.VISIBLE);
                break;
            case R.id.txt_proceed:
                // get(0) needs at least one ticket row in local storage; that row's title is the
                // product name used in the checkout analytics.
                IksulaTicketImpl bookticketimpl = new IksulaTicketImpl(BookCartActivity.this);
                List<IksulaTicketData> list_ticket_a = bookticketimpl.getAll();
                String name = list_ticket_a.get(0).getTitle();

                Constant constant = new Constant();
                // Revenue is the server cart total, and tax here is service tax + swachh
                // bharat. All of these are 0 until a cart response has been parsed.
                constant.MeasureCheckOutStep(cart_amount, service_tax_amount + swachh_bharat_amount,
                        edit_promo.getText().toString(), Constant.ee_brand_theme_park, "",
                        BookCartActivity.this, Constant.ee_funnel_proceed_to_payment, name, globalQuantity);

                String[] cartList = new String[mStringListSKU.size()];
                for (int i = 0; i < mStringListSKU.size(); i++) {
                    cartList[i] = mStringListSKU.get(i);
                }
                // A non-empty message left by the latest cart response blocks proceeding and is
                // shown instead. It starts empty, and a fully parsed response or a rejected promo
                // code resets it to empty.
                if (show_toast_error.length() > 0) {
                    Toast.makeText(BookCartActivity.this, show_toast_error, Toast.LENGTH_LONG).show();
                } else {
                    // Posts the profile and, on success, moves to payment with the current
                    // order_id and cart_amount.
                    CustomerWebAPICall();
                }
                break;
            case R.id.txt_use_promo_code:
                // Closes the keyboard before the validation dialog or the request's progress
                // dialog appears.
                InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(getWindow().getDecorView()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                Util.anaylic(BookCartActivity.this, Constant.Analyticas_Activity,
                        Constant.Analyticas_name_imagica + "Book Tickets - Addons");

                if (!isNetAvailable) {
                    Toast.makeText(BookCartActivity.this, R.string.internet_connection_unavailable, Toast.LENGTH_LONG).show();
                } else {
                    if (edit_promo.getText().toString().length() > 0) {
                        // Marks the breakdown to show the subtotal before discount plus the
                        // discount line once the answer is parsed. onPostExecute clears the mark
                        // afterwards.
                        promoCode = true;
                        new SendBookingDetail()
                                .execute(edit_promo.getText().toString());
                    } else {
                        // A blank code sends nothing and only shows a dialog.
                        Constant.generateSimpleDialogBox("Promo code cannot be blank.",
                                BookCartActivity.this);
                    }

                }
                break;
            case R.id.txt_view_addon:

                // Opens the add-ons screen for the same date with btn_addon set to No. This screen
                // then finishes, so it is not left underneath.
                Intent ic = new Intent(BookCartActivity.this, BookAddonsActivity.class);
                ic.putExtra("date", getIntent().getStringExtra("date"));
                ic.putExtra("btn_addon", "No");
                startActivity(ic);
                finish();
                break;
        }
    }

    /**
     * Sends a promo-code analytics event with the given revenue and tax, the current promo text,
     * and the first ticket row's title as the product name, so at least one ticket row must exist.
     */
    void sendMyPromoCodeInfo(double revenue, double tax) {

        IksulaTicketImpl bookticketimpl = new IksulaTicketImpl(BookCartActivity.this);
        List<IksulaTicketData> list_ticket_a = bookticketimpl.getAll();
        String name = list_ticket_a.get(0).getTitle();

        Constant constant = new Constant();
        constant.SendPromoCode(revenue, tax, edit_promo.getText().toString(), Constant.ee_brand_theme_park, "",
                BookCartActivity.this, Constant.ee_funnel_promo_code, name);

    }

    /**
     * Sums every value of the three static total maps as ints. For example, 1200 in tickets, 800
     * in packages and 300 in add-ons gives CART TOTAL: 2300INR. A later cart response overwrites
     * this with the server amount, shown as a double with a space before INR.
     */
    public void setValueBottom() {
        int total_price = 0;
        for (Map.Entry<Integer, Integer> entry : Constant.hashMap_total.entrySet()) {
            total_price = total_price + entry.getValue();
        }
        for (Map.Entry<Integer, Integer> entry : Constant.hashMap_total_package.entrySet()) {
            total_price = total_price + entry.getValue();
        }
        for (Map.Entry<Integer, Integer> entry : Constant.hashMap_total_addons.entrySet()) {
            total_price = total_price + entry.getValue();
        }
        txt_cart_total.setText("CART TOTAL: " + total_price + "INR");
    }

    /**
     * Asks before removing. The dialog is not cancelable, so it closes only through Remove or
     * Cancel. Remove passes the row id and type string straight to remove_cart_item.
     */
    public void confirm_dialog(final int _id, final String type) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(BookCartActivity.this);
        Log.e("error", "confirm_dialog");

        alertDialogBuilder
                .setMessage("Are you sure you want to remove this item from your cart?")
                .setCancelable(false)
                .setPositiveButton("Remove", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Log.e("error", "remove_cart_item");
                        remove_cart_item(_id, type);
                        dialog.dismiss();
                    }
                })

                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        dialog.dismiss();
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * When offline, nothing is removed and only a toast shows. When online, the item's entries are
     * dropped from the static maps, removal events go out for ticket details and add-ons, then the
     * list is rebuilt and the cart repriced. type is matched ignoring case against ticket, package
     * and addons. Any other value removes nothing but still triggers the rebuild and the request.
     */
    public void remove_cart_item(int _id, String type) {
        Log.e("error", "remove_cart_item inside");

        boolean isNetAvailable = UtilityService.checkInternetConnection(BookCartActivity.this);
        if (!isNetAvailable) {
            Toast.makeText(BookCartActivity.this, R.string.internet_connection_unavailable, Toast.LENGTH_LONG).show();
            Log.e("error", "remove_cart_item inside if");

        } else {
            Log.e("error", "remove_cart_item inside else");
            if (type.equalsIgnoreCase("ticket")) {
                Log.e("error", "remove_cart_item inside else");
                // The group total goes first. SetListData and the cart request both skip a ticket
                // group whose total is absent, even if detail quantities remain.
                Constant.hashMap_total.remove(_id);
                IksulaTicketImpl bookdataimpl = new IksulaTicketImpl(BookCartActivity.this);
                // The row is fetched by _id to reach its t_term, which selects the ticket details
                // whose quantities are stored in Constant.hashMap.
                List<IksulaTicketData> list_ticket = bookdataimpl.getselectedid(_id);

                if (list_ticket.size() > 0) {
                    IksulaTicketDetailImpl book_ticket_impl = new IksulaTicketDetailImpl(BookCartActivity.this);
                    List<IksulaTicketDetailData> list_ticket_detail = book_ticket_impl.getSelected(list_ticket.get(0).getT_term());
                    for (int j = 0; j < list_ticket_detail.size(); j++) {
                        // If a detail has no quantity, the int unboxing throws and the catch moves
                        // on to the next detail. Any exception before the remove leaves that
                        // detail's quantity in place.
                        try {

                            int quan = Constant.hashMap.get(list_ticket_detail.get(j).get_id());
                            Log.e("error", "remove_cart_item inside else list_ticket");
                            String name = list_ticket.get(0).getTitle();
                            String PLU = list_ticket_detail.get(j).getPLU();
                            String typa = list_ticket_detail.get(j).get_type();
                            double ticket_cost = list_ticket_detail.get(j).getCost_p();

                            Constant constant = new Constant();
                            // The loop index j is passed as the item position for the removal
                            // event.
                            constant.MyRemoveFromCartInfo(j, Constant.ee_brand_theme_park, "",
                                    BookCartActivity.this, Constant.ee_funnel_cart_removal, PLU, name, ticket_cost, quan, typa);

                            Constant.hashMap.remove(list_ticket_detail.get(j).get_id());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }

            } else if (type.equalsIgnoreCase("package")) {
                Log.e("error", "remove_cart_item inside else if package");
                // Both the package's quantity and its total are dropped; no removal event is sent
                // for packages.
                Constant.hashMap_package.remove(_id);
                Constant.hashMap_total_package.remove(_id);
            } else if (type.equalsIgnoreCase("addons")) {

                List<IksulaAddonsData> list_addon = new IksulaAddonsImpl(BookCartActivity.this)
                        .getAll();
                Log.e("error", "remove_cart_item inside else if addons");

                // The add-on list is indexed with _id - 1. This relies on add-on ids running 1, 2,
                // 3 in the order getAll returns them; id 3 reads element 2.
                String name = list_addon.get(_id-1).getTitle();
                String PLU = list_addon.get(_id-1).getPLU();
                String typa = list_addon.get(_id-1).getType();
                double addon_cost = list_addon.get(_id-1).getAddon_cost();

                // A quantity must be stored in hashMap_addons for this id, since it is unboxed to
                // int here.
                int quantico = Constant.hashMap_addons.get(_id);

                Constant constant = new Constant();
                constant.MyRemoveFromCartInfo(_id, Constant.ee_brand_theme_park, "",
                        BookCartActivity.this, Constant.ee_funnel_cart_removal, PLU, name, addon_cost, quantico, typa);

                Constant.hashMap_addons.remove(_id);
                Constant.hashMap_total_addons.remove(_id);
            }
            // The maps are edited first, so the rebuilt list and the repriced request both reflect
            // the removal. The current promo text is sent again.
            SetListData();
            new SendBookingDetail()
                    .execute(edit_promo.getText().toString());
        }


    }

    /**
     * Parallel lists filled by SetListData in the same order, one entry per shown product line.
     * The first holds the product id (or add-on aid) as text, the second its quantity as text.
     */
    ArrayList<String> mStringListSKU = new ArrayList<String>();
    ArrayList<String> mStringListQty = new ArrayList<String>();

    /**
     * Error text from the latest cart response. Empty means proceeding is allowed.
     */
    String show_toast_error = "";
    /**
     * Set by the use-promo branch or by an included discount in the response, and cleared after
     * each fully parsed response or rejected code. It selects which breakdown layout onPostExecute
     * writes.
     */
    private boolean promoCode = false;

    /**
     * Rebuilds the list rows from local storage and the static maps and refills the SKU and
     * quantity lists. It also writes a JSON array to preferences with one line per product
     * (category, SKU, name, quantity, price). Each call starts from cleared lists and sets a new
     * adapter, so repeated calls do not accumulate rows.
     */
    public void SetListData() {
        mStringListQty.clear();
        mStringListSKU.clear();

        JSONArray jArray = new JSONArray();

        ArrayList<BookCartData> cartDataToBeInserted = new ArrayList<BookCartData>();
        cartDataToBeInserted.clear();
        IksulaTicketImpl bookdataimpl = new IksulaTicketImpl(BookCartActivity.this);
        List<IksulaTicketData> list_ticket = bookdataimpl.getAll();
        IksulaTicketDetailImpl book_ticket_impl = new IksulaTicketDetailImpl(BookCartActivity.this);
        for (int i = 0; i < list_ticket.size(); i++) {
            List<IksulaTicketDetailData> list_ticket_detail = book_ticket_impl.getSelected(list_ticket.get(i).getT_term());
            // Collects a summary of the group's detail quantities. prefix is empty for the first
            // entry and a comma after it, so quantities 2 and 1 for detail types X and Y read as 2
            // X, 1 Y.
            StringBuilder sb = new StringBuilder();

            String prefix = "";
            // A ticket group counts only when its total in hashMap_total is present and not 0. The
            // checks are split because comparing a null Integer with 0 would unbox it and throw.
            if (Constant.hashMap_total.get(list_ticket.get(i).get_id()) != null) {
                if (Constant.hashMap_total.get(list_ticket.get(i).get_id()) != 0) {

                    for (int j = 0; j < list_ticket_detail.size(); j++) {
                        // The same null-then-zero pattern applies to each detail quantity in
                        // Constant.hashMap.
                        if (Constant.hashMap.get(list_ticket_detail.get(j).get_id()) != null) {
                            if (Constant.hashMap.get(list_ticket_detail.get(j).get_id()) != 0) {
                                sb.append(prefix);
                                prefix = ", ";
                                sb.append(Constant.hashMap.get(list_ticket_detail.get(j).get_id()) + " " + list_ticket_detail.get(j).get_type());
                                mStringListSKU.add(list_ticket_detail.get(j).getP_id() + "");
                                mStringListQty.add(Constant.hashMap.get(list_ticket_detail.get(j).get_id()) + "");

                                JSONObject cartLineJson = new JSONObject();
                                try {
                                    cartLineJson.put("category", list_ticket.get(i).getTitle());
                                    cartLineJson.put("SKU", "" + list_ticket_detail.get(j).getP_id());
                                    cartLineJson.put("name", list_ticket_detail.get(j).get_type());
                                    cartLineJson.put("quantity", Constant.hashMap.get(list_ticket_detail.get(j).get_id()));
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
            // The group's row uses the group total as its amount and the summary built above. Its
            // type, ticket, is what remove_cart_item matches.
            if (Constant.hashMap_total.get(list_ticket.get(i).get_id()) != null) {
                if (Constant.hashMap_total.get(list_ticket.get(i).get_id()) != 0) {
                    cartDataToBeInserted.add(new BookCartData(list_ticket.get(i).get_id(), list_ticket.get(i).getImg_url(), list_ticket.get(i).getTitle(), list_ticket.get(i).getT_desc(), Constant.hashMap_total.get(list_ticket.get(i).get_id()), sb.toString(), "ticket"));
                }
            }
        }

        // Packages and add-ons are listed only while Constant.hashMap has any entry, even one
        // holding 0, because the size check counts entries, not quantities.
        if (Constant.hashMap.size() > 0) {
            List<IksulaPackageData> list_package = new IksulaPackageImpl(BookCartActivity.this).getAll();
            for (int i = 0; i < list_package.size(); i++) {
                if (Constant.hashMap_total_package.get(list_package.get(i).get_id()) != null) {
                    if (Constant.hashMap_total_package.get(list_package.get(i).get_id()) != 0) {
                        if (Constant.hashMap_package.get(list_package.get(i).get_id()) != null) {
                            if (Constant.hashMap_package.get(list_package.get(i).get_id()) != 0) {
                                // A package row needs both its total and its quantity present and
                                // non-zero. It is shown with the package total and a Qty label.
                                cartDataToBeInserted.add(new BookCartData(list_package.get(i).get_id(), list_package.get(i).getImg_url(), list_package.get(i).getPackage_title(), list_package.get(i).getPackage_des(), Constant.hashMap_total_package.get(list_package.get(i).get_id()), "Qty " + Constant.hashMap_package.get(list_package.get(i).get_id()), "package"));

                                mStringListSKU.add(list_package.get(i).getP_id() + "");
                                mStringListQty.add(Constant.hashMap_package.get(list_package.get(i).get_id()) + "");

                                JSONObject cartLineJson = new JSONObject();
                                try {
                                    cartLineJson.put("category", list_package.get(i).getPackage_title());
                                    cartLineJson.put("SKU", "" + list_package.get(i).getP_id());
                                    cartLineJson.put("name", "Package");
                                    cartLineJson.put("quantity", Constant.hashMap_package.get(list_package.get(i).get_id()));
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

            List<IksulaAddonsData> list_addon = new IksulaAddonsImpl(BookCartActivity.this).getAll();
            for (int i = 0; i < list_addon.size(); i++) {
                if (Constant.hashMap_total_addons.get(list_addon.get(i).get_id()) != null) {
                    if (Constant.hashMap_total_addons.get(list_addon.get(i).get_id()) != 0) {
                        if (Constant.hashMap_addons.get(list_addon.get(i).get_id()) != null) {
                            if (Constant.hashMap_addons.get(list_addon.get(i).get_id()) != 0) {
                                // Add-on rows use a People label and take the add-on's getAid as
                                // SKU instead of getP_id.
                                cartDataToBeInserted.add(new BookCartData(list_addon.get(i).get_id(), list_addon.get(i).getImg_url(), list_addon.get(i).getTitle(), list_addon.get(i).getDescription(), Constant.hashMap_total_addons.get(list_addon.get(i).get_id()), "People " + Constant.hashMap_addons.get(list_addon.get(i).get_id()), "addons"));

                                mStringListSKU.add(list_addon.get(i).getAid() + "");
                                mStringListQty.add(Constant.hashMap_addons.get(list_addon.get(i).get_id()) + "");

                                JSONObject cartLineJson = new JSONObject();
                                try {
                                    cartLineJson.put("category", list_addon.get(i).getTitle());
                                    cartLineJson.put("SKU", "" + list_addon.get(i).getAid());
                                    cartLineJson.put("name", list_addon.get(i).getType());
                                    cartLineJson.put("quantity", Constant.hashMap_addons.get(list_addon.get(i).get_id()));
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
            // With no ticket detail entries, the add-on maps are emptied so add-ons do not remain
            // in the cart without tickets, and only packages are listed.
            Constant.hashMap_addons.clear();
            Constant.hashMap_total_addons.clear();
            List<IksulaPackageData> list_package = new IksulaPackageImpl(BookCartActivity.this).getAll();
            for (int i = 0; i < list_package.size(); i++) {
                if (Constant.hashMap_total_package.get(list_package.get(i).get_id()) != null) {
                    if (Constant.hashMap_total_package.get(list_package.get(i).get_id()) != 0) {
                        if (Constant.hashMap_package.get(list_package.get(i).get_id()) != null) {
                            if (Constant.hashMap_package.get(list_package.get(i).get_id()) != 0) {

                                cartDataToBeInserted.add(new BookCartData(list_package.get(i).get_id(),
                                        list_package.get(i).getImg_url(),
                                        list_package.get(i).getPackage_title(),
                                        list_package.get(i).getPackage_des(),
                                        Constant.hashMap_total_package.get(list_package.get(i).get_id()),
                                        "Qty " + Constant.hashMap_package.get(list_package.get(i).get_id()),
                                        "package"));

                                mStringListSKU.add(list_package.get(i).getP_id() + "");
                                mStringListQty.add(Constant.hashMap_package.get(list_package.get(i).get_id()) + "");

                                JSONObject cartLineJson = new JSONObject();
                                try {
                                    cartLineJson.put("category", list_package.get(i).getPackage_title());
                                    cartLineJson.put("SKU", "" + list_package.get(i).getP_id());
                                    cartLineJson.put("name", "Package");
                                    cartLineJson.put("quantity", Constant.hashMap_package.get(list_package.get(i).get_id()));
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
        Log.v("anaaa", jArray.toString());
        // The cart line array is stored through Util.storeStateOfString under the key
        // SharedPreferences_Analytics each time the list is rebuilt.
        Util.storeStateOfString(mediaPrefs, "SharedPreferences_Analytics", jArray.toString());

        // A new adapter is built from the fresh rows on every call.
        BookCartAdapter book_cart_adapter = new BookCartAdapter(BookCartActivity.this, cartDataToBeInserted);
        lstview.setAdapter(book_cart_adapter);

    }

    /**
     * Sends one hit map to both the app tracker and the ecommerce tracker. The application object
     * must be a GoogleAnalyticsApp, or the cast throws ClassCastException.
     */
    private void sendDataToTwoTrackers(Map<String, String> params) {
        GoogleAnalyticsApp app = (GoogleAnalyticsApp) getApplication();
        // App tracker
        Tracker appTracker = app.getTracker(GoogleAnalyticsApp.TrackerName.APP_TRACKER);
        // Ecommerce tracker
        Tracker ecommerceTracker = app
                .getTracker(GoogleAnalyticsApp.TrackerName.ECOMMERCE_TRACKER);


        // Send the data to both trackers
        appTracker.send(params);
        ecommerceTracker.send(params);
    }

    /**
     * Posts the booking profile stored in preferences, together with order_id, and shows a
     * progress dialog until a callback hides it. Only a JSON object success opens
     * BookPaymentActivity; failures show a dialog and leave the user on this screen.
     */
    void CustomerWebAPICall() {
        showProgress();

        HashMap<String, String> paramMap = new HashMap<String, String>();
        AsyncHttpClient client = new AsyncHttpClient();


        // Each field falls back to an empty string when the preference was never stored. The date
        // of birth is passed through Util.convertDatemember first.
        paramMap.put("profile_data[title]", mediaPrefs.getString("SharedPreferences_Book_Title", ""));
        paramMap.put("profile_data[first_name]", mediaPrefs.getString("SharedPreferences_Book_First_Name", ""));
        paramMap.put("profile_data[last_name]", mediaPrefs.getString("SharedPreferences_Book_Last_Name", ""));
        paramMap.put("profile_data[email_id]", mediaPrefs.getString("SharedPreferences_Book_Email", ""));
        paramMap.put("profile_data[dob]", Util.convertDatemember(mediaPrefs.getString("SharedPreferences_Book_DOB", "")));
        paramMap.put("profile_data[mobile_number]", mediaPrefs.getString("SharedPreferences_Book_Phone", ""));
        // The same stored infant value fills both click_for_infant and num_infant, with 0 as the
        // default.
        paramMap.put("profile_data[click_for_infant]", mediaPrefs.getString("SharedPreferences_Book_Infant", "0"));
        paramMap.put("profile_data[num_infant]", mediaPrefs.getString("SharedPreferences_Book_Infant", "0"));
        paramMap.put("profile_data[address]", mediaPrefs.getString("SharedPreferences_Book_Address", ""));
        paramMap.put("profile_data[pincode]", mediaPrefs.getString("SharedPreferences_Book_Pin_Code", ""));
        paramMap.put("profile_data[country]", mediaPrefs.getString("SharedPreferences_Book_Country", ""));
        paramMap.put("profile_data[state]", mediaPrefs.getString("SharedPreferences_Book_State", ""));
        paramMap.put("profile_data[city]", mediaPrefs.getString("SharedPreferences_Book_City", ""));
        // Empty until a cart response has been parsed.
        paramMap.put("profile_data[order_id]", "" + order_id);

        Log.v("params", paramMap.toString());

        RequestParams params = new RequestParams(paramMap);
        client.post(Constant.SERVER_URL_Iksula_customer_data, params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.v("Response:", response.toString());
                if (response != null) {
                    hideProgress();
                    // amount is the server's cart total as text, for example 2360.0, not the
                    // locally summed total.
                    Intent ip = new Intent(BookCartActivity.this, BookPaymentActivity.class);
                    ip.putExtra("order_id", "" + order_id);
                    ip.putExtra("amount", "" + cart_amount);
                    ip.putExtra("uid", "" + uid);
                    startActivity(ip);
                }

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                super.onSuccess(statusCode, headers, response);
            }

            @Override
            public void onFailure(int statusCode,
                                  Header[] headers, Throwable throwable,
                                  JSONArray errorResponse) {
                hideProgress();
                try {
                    // The first message in the error array is shown. The local variable shadows
                    // the field, so the activity's show_toast_error is not changed.
                    String show_toast_error = errorResponse.getString(0);
                    Util.showDialogforCustome(show_toast_error, BookCartActivity.this);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }

            @Override
            public void onFailure(int statusCode,
                                  Header[] headers, Throwable throwable,
                                  JSONObject errorResponse) {
                hideProgress();
                // Object and plain-text failures both show the same generic message.
                Util.showDialogforCustome("Something went wrong. Please try again.", BookCartActivity.this);
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String responseString, Throwable throwable) {
                hideProgress();
                Util.showDialogforCustome("Something went wrong. Please try again.", BookCartActivity.this);
                super.onFailure(statusCode, headers, responseString, throwable);
            }
        });

    }

    /**
     * Creates a new dialog each time and replaces the pDialog reference, so hideProgress acts on
     * whichever dialog was assigned last.
     */
    void showProgress() {
        pDialog = new ProgressDialog(BookCartActivity.this);
        pDialog.setMessage("Please wait...");
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.show();
    }

    /**
     * Does nothing when no dialog is assigned or the dialog is already closed.
     */
    void hideProgress() {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }


    /**
     * Prices the cart on a background thread. It posts the cart as a URL-encoded form and returns
     * the raw body, which onPostExecute parses on the main thread. params[0] is the promo code
     * text, and the task shares pDialog with showProgress.
     */
    protected class SendBookingDetail extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled, so the screen stays blocked until onPostExecute
            // dismisses it.
            pDialog = new ProgressDialog(BookCartActivity.this);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // Restarted for each request so that globalQuantity counts only what this request
            // sends.
            globalQuantity = 0;
            String result = "";
            StringBuilder sb = new StringBuilder();
            URL url = null;
            try {
                url = new URL(Constant.SERVER_URL_Iksula_cart);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) url.openConnection();
                // Both timeouts are 240000 ms, four minutes each.
                conn.setReadTimeout(240000);
                conn.setConnectTimeout(240000);
                conn.setRequestMethod("POST");
                // The body written below is the encoded query from the Uri.Builder, which matches
                // this content type.
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

                conn.setDoInput(true);
                conn.setDoOutput(true);


            } catch (IOException e) {
                e.printStackTrace();
            }

            // The request describes a one-day visit: visit and departure use the same converted
            // date extra, and review_flag is sent as 1 on every request.
            Uri.Builder builder = new Uri.Builder()
                    .appendQueryParameter("total_day", "1")
                    .appendQueryParameter("field_visit_date", Util.convertDate1(getIntent().getStringExtra("date")))
                    .appendQueryParameter("field_departure_date", Util.convertDate1(getIntent().getStringExtra("date")))
                    .appendQueryParameter("field_evt_res_business_unit", Constant.Imagica_Pass)
                    .appendQueryParameter("mobile_number", mediaPrefs.getString("SharedPreferences_Book_Phone", ""))
                    .appendQueryParameter("review_flag", "1");

            // coupon_code is included only while the promo box has text, and then takes the value
            // passed in. Cancelling the promo clears the box first, so the coupon drops out.
            if (edit_promo.getText().toString().length() > 0) {
                builder.appendQueryParameter("coupon_code", params[0]);
            }
            try {

                // Next free index for commerce_product entries, starting at 0.
                int send_id = 0;
                List<IksulaTicketData> list_ticket_a = new IksulaTicketImpl(
                        BookCartActivity.this).getAll();
                IksulaTicketDetailImpl detaildataimpl = new IksulaTicketDetailImpl(
                        BookCartActivity.this);
                for (int i = 0; i < list_ticket_a.size(); i++) {

                    List<IksulaTicketDetailData> list_ticket_detail = detaildataimpl
                            .getSelected(list_ticket_a.get(i).getT_term());

                    // The empty branches skip a group whose total is absent or 0, the same rule
                    // SetListData uses for listing.
                    if (Constant.hashMap_total.get(list_ticket_a.get(i)
                            .get_id()) == null) {

                    } else {
                        if (Constant.hashMap_total.get(list_ticket_a.get(i).get_id()) == 0) {

                        } else {
                            for (int j = 0; j < list_ticket_detail.size(); j++) {
                                // Details with an absent or 0 quantity are skipped and take no
                                // index.
                                if (Constant.hashMap.get(list_ticket_detail
                                        .get(j).get_id()) == null) {

                                } else {
                                    if (Constant.hashMap.get(list_ticket_detail
                                            .get(j).get_id()) == 0) {

                                    } else {
                                        // commerce_product entries are indexed 0, 1, 2… by
                                        // send_id. It advances once per ticket detail, package car
                                        // or bus line, package and add-on sent, in that order.
                                        builder.appendQueryParameter(
                                                "commerce_product[" + send_id
                                                        + "][id]", list_ticket_detail
                                                        .get(j).getP_id()
                                                        + "");
                                        Log.v("p_id", list_ticket_detail
                                                .get(j).getP_id()
                                                + "");
                                        builder.appendQueryParameter(
                                                "commerce_product[" + send_id
                                                        + "][quantity]",
                                                Constant.hashMap
                                                        .get(list_ticket_detail
                                                                .get(j).get_id())
                                                        + "");
                                        // For example, details with quantities 2 and 1 take
                                        // indexes 0 and 1 and make globalQuantity 3.
                                        globalQuantity = globalQuantity
                                                + Constant.hashMap
                                                .get(list_ticket_detail
                                                        .get(j).get_id());
                                        send_id++;
                                    }
                                }
                            }
                        }
                    }
                }

                // Packages are chosen only by a present, non-zero hashMap_package quantity;
                // hashMap_total_package is not consulted here.
                List<IksulaPackageData> list_package = new IksulaPackageImpl(
                        BookCartActivity.this).getAll();
                for (int i = 0; i < list_package.size(); i++) {
                    if (Constant.hashMap_package.get(list_package.get(i)
                            .get_id()) == null) {

                    } else {
                        if (Constant.hashMap_package.get(list_package.get(i)
                                .get_id()) == 0) {

                        } else {

                            // getCar_exists must parse as an integer, and the car detail must be
                            // JSON holding addon_id. A failure here, or anywhere else in this try,
                            // reaches the outer catch, which returns an empty string without
                            // sending the request.
                            if (Integer.parseInt(list_package.get(i)
                                    .getCar_exists()) > 0) {
                                Log.v("carrrr", list_package.get(i)
                                        .getCar_addon_detail());
                                JSONObject jobject = new JSONObject(list_package
                                        .get(i).getCar_addon_detail());
                                // The car and bus lines each take their own index, ahead of the
                                // package's own id and quantity.
                                builder.appendQueryParameter(
                                        "commerce_product[" + send_id + "][id]",
                                        jobject.getString("addon_id") + "");
                                // The car line reuses the package quantity, so it also adds that
                                // quantity to globalQuantity.
                                builder.appendQueryParameter("commerce_product["
                                                + send_id + "][quantity]",
                                        Constant.hashMap_package.get(list_package
                                                .get(i).get_id())
                                                + "");
                                globalQuantity = globalQuantity
                                        + Constant.hashMap_package
                                        .get(list_package.get(i).get_id());
                                send_id++;

                            }
                            // Trace: for package quantity 2 with car and bus and send_id at 1, the
                            // car takes index 1, the bus 2 and the package itself 3, and
                            // globalQuantity grows by 6.
                            if (Integer.parseInt(list_package.get(i)
                                    .getBus_exists()) > 0) {
                                JSONObject jobject = new JSONObject(list_package
                                        .get(i).getBus_addon_detail());
                                builder.appendQueryParameter(
                                        "commerce_product[" + send_id + "][id]",
                                        jobject.getString("addon_id") + "");
                                builder.appendQueryParameter("commerce_product["
                                                + send_id + "][quantity]",
                                        Constant.hashMap_package.get(list_package
                                                .get(i).get_id())
                                                + "");
                                globalQuantity = globalQuantity
                                        + Constant.hashMap_package
                                        .get(list_package.get(i).get_id());
                                send_id++;
                                // Bus pickup ids are added only when a city name and a location
                                // name are both stored for this package id and both lookups return
                                // rows. The first location row supplies place_id and location_id.
                                if (Constant.hashMap_addons_bus_city
                                        .get(list_package.get(i).get_id()) == null) {

                                } else {
                                    if (Constant.hashMap_addons_bus_location
                                            .get(list_package.get(i).get_id()) == null) {

                                    } else {
                                        Log.v("buss", Constant.hashMap_addons_bus_city
                                                .get(list_package.get(i).get_id()));
                                        IksulaLocationImpl locationimpl = new IksulaLocationImpl(
                                                BookCartActivity.this);
                                        IksulaCityImpl cityimpl = new IksulaCityImpl(
                                                BookCartActivity.this);
                                        List<IksulaCityData> list_city = cityimpl.getcityname(Constant.hashMap_addons_bus_city
                                                .get(list_package.get(i).get_id()).trim());

                                        List<IksulaLocationData> list_location = locationimpl
                                                .getlocationname(Constant.hashMap_addons_bus_location
                                                        .get(list_package.get(i).get_id())
                                                        .trim());

                                        if (list_city.size() > 0) {
                                            if (list_location.size() > 0) {
                                                // appendQueryParameter appends rather than replaces,
                                                // so each matching package or add-on adds its own
                                                // place_id and location_id pair.
                                                builder.appendQueryParameter(
                                                        "place_id",
                                                        list_location.get(0)
                                                                .getPlace_id()
                                                                + "");
                                                builder.appendQueryParameter(
                                                        "location_id",
                                                        list_location.get(0)
                                                                .getLocation_id()
                                                                + "");
                                                Log.v("busid", list_location.get(0)
                                                        .getPlace_id()
                                                        + " "
                                                        + list_location.get(0)
                                                        .getLocation_id());
                                            }
                                        }
                                    }
                                }

                            }

                            // The package line is sent after its car and bus lines.
                            builder.appendQueryParameter(
                                    "commerce_product[" + send_id + "][id]",
                                    list_package.get(i).getP_id() + "");
                            Log.v("p_id_packa", list_package.get(i).getP_id()
                                    + "");
                            builder.appendQueryParameter(
                                    "commerce_product[" + send_id + "][quantity]",
                                    Constant.hashMap_package.get(list_package
                                            .get(i).get_id())
                                            + "");
                            globalQuantity = globalQuantity
                                    + Constant.hashMap_package.get(list_package
                                    .get(i).get_id());
                            send_id++;
                        }
                    }
                }

                // Each add-on with a present, non-zero quantity sends its getAid and quantity.
                // Here send_id advances only after the optional bus ids and time slot are added.
                List<IksulaAddonsData> list_addon = new IksulaAddonsImpl(
                        BookCartActivity.this).getAll();
                for (int i = 0; i < list_addon.size(); i++) {
                    if (Constant.hashMap_addons.get(list_addon.get(i)
                            .get_id()) == null) {

                    } else {
                        if (Constant.hashMap_addons.get(list_addon.get(i)
                                .get_id()) == 0) {

                        } else {
                            builder.appendQueryParameter(
                                    "commerce_product[" + send_id + "][id]",
                                    list_addon.get(i).getAid() + "");
                            builder.appendQueryParameter("commerce_product["
                                            + send_id + "][quantity]",
                                    Constant.hashMap_addons.get(list_addon.get(i)
                                            .get_id())
                                            + "");
                            globalQuantity = globalQuantity
                                    + Constant.hashMap_addons.get(list_addon.get(
                                    i).get_id());
                            if (Constant.hashMap_addons_bus_city.get(list_addon
                                    .get(i).get_id()) == null) {

                            } else {
                                if (Constant.hashMap_addons_bus_location
                                        .get(list_addon.get(i).get_id()) == null) {

                                } else {
                                    Log.v("buss",
                                            Constant.hashMap_addons_bus_city
                                                    .get(list_addon.get(i)
                                                            .get_id()));
                                    IksulaLocationImpl locationimpl = new IksulaLocationImpl(
                                            BookCartActivity.this);
                                    IksulaCityImpl cityimpl = new IksulaCityImpl(
                                            BookCartActivity.this);
                                    List<IksulaCityData> list_city = cityimpl.getcityname(Constant.hashMap_addons_bus_city
                                            .get(list_addon.get(i).get_id())
                                            .trim());

                                    List<IksulaLocationData> list_location = locationimpl
                                            .getlocationname(Constant.hashMap_addons_bus_location
                                                    .get(list_addon.get(i)
                                                            .get_id()).trim());

                                    if (list_city.size() > 0) {
                                        if (list_location.size() > 0) {
                                            builder.appendQueryParameter(
                                                    "place_id",
                                                    list_location.get(0)
                                                            .getPlace_id() + "");
                                            builder.appendQueryParameter(
                                                    "location_id",
                                                    list_location.get(0)
                                                            .getLocation_id()
                                                            + "");
                                            Log.v("busid", list_location.get(0)
                                                    .getPlace_id()
                                                    + " "
                                                    + list_location.get(0)
                                                    .getLocation_id());
                                        }
                                    }
                                }
                            }
                            // An add-on of type snomagica, matched ignoring case, also sends the
                            // time slot held in Constant.Snomagica_Time_slot.
                            if (list_addon.get(i).getType().equalsIgnoreCase("snomagica")) {
                                Log.v("reached", Constant.Snomagica_Time_slot);
                                builder.appendQueryParameter("timeslot", Constant.Snomagica_Time_slot);
                            }

                            send_id++;
                        }
                    }
                }

                // The launching intent must carry a guest extra. When it is Yes, each stored
                // detail is sent under its own _id as the index, not under send_id.
                if (getIntent().getStringExtra("guest")
                        .equalsIgnoreCase("Yes")) {
                    for (Map.Entry<Integer, BookAddYourDetailData> entry : Constant.hashMap_book_data
                            .entrySet()) {
                        BookAddYourDetailData bydd = entry.getValue();
                        Log.v("detail_id", bydd.get_id() + "");
                        // String concatenation turns a null field into the text null rather than
                        // an empty value.
                        builder.appendQueryParameter(
                                "profile_details[" + bydd.get_id() + "][title]",
                                bydd.getTitle() + "");
                        builder.appendQueryParameter(
                                "profile_details[" + bydd.get_id() + "][fname]",
                                bydd.getF_name() + "");
                        builder.appendQueryParameter(
                                "profile_details[" + bydd.get_id() + "][lname]",
                                bydd.getL_name() + "");
                        builder.appendQueryParameter(
                                "profile_details[" + bydd.get_id() + "][dob]",
                                Util.convertDatemember(bydd.getDob())
                                        + "");
                        Log.v("sadasd", Util.convertDatemember(bydd
                                .getDob()));
                        builder.appendQueryParameter(
                                "profile_details[" + bydd.get_id() + "][contact]",
                                bydd.getPhone() + "");
                        builder.appendQueryParameter(
                                "profile_details[" + bydd.get_id() + "][email]",
                                bydd.getEmail() + "");

                    }
                }

                // The car extra must also be present. Yes sends the car pickup details stored in
                // preferences, with country fixed as In.
                if (getIntent().getStringExtra("car").equalsIgnoreCase("Yes")) {
                    builder.appendQueryParameter("car_details[title]",
                            mediaPrefs.getString(
                                    "SharedPreferences_Book_Title_Car", ""));
                    builder.appendQueryParameter("car_details[fname]",
                            mediaPrefs.getString(
                                    "SharedPreferences_Book_First_Name_Car", ""));
                    builder.appendQueryParameter("car_details[lname]",
                            mediaPrefs.getString(
                                    "SharedPreferences_Book_Last_Name_Car", ""));
                    builder.appendQueryParameter("car_details[pin]",
                            mediaPrefs.getString(
                                    "SharedPreferences_Book_Pin_Code_Car", ""));
                    builder.appendQueryParameter("car_details[country]",
                            "In");
                    builder.appendQueryParameter("car_details[city]",
                            mediaPrefs.getString(
                                    "SharedPreferences_Book_City_Car", ""));
                    builder.appendQueryParameter("car_details[state]",
                            mediaPrefs.getString(
                                    "SharedPreferences_Book_State_Car", ""));
                    builder.appendQueryParameter("car_details[contact]",
                            mediaPrefs.getString(
                                    "SharedPreferences_Book_Phone_Car", ""));
                    // The pickup time joins the converted visit date with the stored hour and
                    // minute and fixed :00 seconds. Hour 09 and minute 30 give that date followed
                    // by 09:30:00; unset values leave ::00.
                    String pick_time = Util.convertDate1(getIntent()
                            .getStringExtra("date"))
                            + " "
                            + mediaPrefs.getString(
                            "SharedPreferences_Book_Hour_Car", "")
                            + ":"
                            + mediaPrefs.getString(
                            "SharedPreferences_Book_Mins_Car", "")
                            + ":00";
                    builder.appendQueryParameter("car_details[time]", pick_time);
                    builder.appendQueryParameter("car_details[address]",
                            mediaPrefs.getString(
                                    "SharedPreferences_Book_Address_Car", ""));
                    Log.v("p_id", "reached  " + pick_time);

                }

                Log.e("meow", "globalQuantity = " + globalQuantity);
                // getEncodedQuery gives the percent-encoded pairs joined by & with no leading
                // question mark, ready to use as the form body.
                String query = builder.build().getEncodedQuery();
                Log.e("meow", "query = " + query);

                // A failure while writing the body is only logged; the code then still tries to
                // read a response code.
                try {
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
                try {
                    int responseCode = conn.getResponseCode();
                    Constant.logDakhav("responseCode = " + responseCode);
                    BufferedReader in1;
                    String inputLine;
                    // Only 400–499 are read from the error stream. For any 5xx code
                    // getInputStream throws, the IOException is caught, and result stays empty, so
                    // onPostExecute gets "".
                    if (responseCode >= 400 && responseCode < 500) {
                        in1 = new BufferedReader(
                                new InputStreamReader(conn.getErrorStream()));
                    } else {
                        in1 = new BufferedReader(
                                new InputStreamReader(conn.getInputStream()));
                    }
                    // Lines are joined without separators, which leaves the JSON parse in
                    // onPostExecute unaffected.
                    while ((inputLine = in1.readLine()) != null) {
                        sb.append(inputLine);
                    }
                    result = sb.toString();
                    in1.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
            }
            // Empty when no body could be read.
            return result;
        }

        /**
         * Dismisses the dialog, then treats the body as a JSON object with uid and order_id.
         * Anything else, including an empty string, falls to the outer catch and is read as an
         * array of messages. On success the totals are parsed and shown, the breakdown is
         * rewritten, and show_toast_error is cleared.
         */
        @Override
        protected void onPostExecute(String jsonText) {
            pDialog.dismiss();
            try {
                Log.i("Response_adlab_date_for_iksula_cart", jsonText + "  dasd");
                Log.v("time_end_cart", "end");
                JSONObject jsonobj = new JSONObject(jsonText);
                // A body without uid or order_id throws here, before any totals are read, so it
                // goes to the message-array branch.
                uid = jsonobj.getString("uid");
                order_id = jsonobj.getString("order_id");


                JSONObject event_json1 = new JSONObject();

                JSONObject orderTotal = new JSONObject();

                // Errors from here on are only logged. uid and order_id keep their new values, but
                // the new total, the cleared error and the promo reset below are skipped.
                try {
                    orderTotal = jsonobj.getJSONObject("commerce_order_total");
                    // Amounts arrive in hundredths; 236000 becomes 2360.0.
                    cart_amount = orderTotal.getDouble("amount") / 100.0;

                    JSONObject event_json_data = new JSONObject();

                    try {
                        // If the data object is absent, an empty one is kept, and its components
                        // lookup then throws into the catch below.
                        event_json_data = orderTotal.getJSONObject("data");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    JSONArray json_components = event_json_data.getJSONArray("components");
                    for (int i = 0; i < json_components.length(); i++) {
                        JSONObject jsonObject = json_components.getJSONObject(i);

                        String name = jsonObject.getString("name");
                        // included is read as text and checked only for the discount component,
                        // where it must equal true ignoring case.
                        String included = jsonObject.getString("included");

                        JSONObject event_json_data_price = new JSONObject();
                        try {
                            event_json_data_price = jsonObject.getJSONObject("price");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (name.equalsIgnoreCase("base_price")) {
                            base_amount = event_json_data_price.getDouble("amount") / 100.0;
                        } else {
                            if (name.equalsIgnoreCase("promotions_discount")) {
                                if (included.equalsIgnoreCase("true")) {
                                    promotions_discount = event_json_data_price.getDouble("amount") / 100.0;
                                    // The minus sign is stripped from the label only. With an
                                    // amount of -10000, the label reads 100.0 while
                                    // promotions_discount stays -100.0.
                                    strPromotionsDiscount = ("Promotions discount " + promotions_discount + " INR\n\n").replace("-", "");
                                    // A discount that counts turns on the success panel and sets
                                    // promoCode so that the breakdown includes it.
                                    lin_success_promo.setVisibility(View.VISIBLE);
                                    promoCode = true;
                                }
                            } else if (name.equalsIgnoreCase("service_tax_calculation")) {
                                service_tax_amount = event_json_data_price.getDouble("amount") / 100.0;
                                // Component names map to labels: service_tax_calculation is shown
                                // as CGST, swachh_bharat_abhiyaan_tax as SGST, and
                                // krishi_kalyan_cess as IGST.
                                strServiceTax = "CGST: " + service_tax_amount + " INR\n\n";
                            } else if (name.equalsIgnoreCase("swachh_bharat_abhiyaan_tax")) {
                                swachh_bharat_amount = event_json_data_price.getDouble("amount") / 100.0;
                                strSwacchBharatCess = "SGST: " + swachh_bharat_amount + " INR\n\n";
                            } else if (name.equalsIgnoreCase("krishi_kalyan_cess")) {
                                krishiKalyanCess = event_json_data_price.getDouble("amount") / 100.0;
                                strKKC = "IGST: " + krishiKalyanCess + " INR\n\n";
                            }
                        }
                        // The breakdown is rewritten after every component, so only the final pass
                        // shows all of them. A component string never set adds nothing. Values
                        // from an earlier response remain when a component is absent.
                        if (!promoCode) {
                            strSubTotal = "SUB TOTAL: " + base_amount + " INR\n\n";
                            tvTaxInfo.setText(strSubTotal + strServiceTax + strSwacchBharatCess + strKKC);
                        } else {
                            // With promoCode set, the subtotal adds the discount to the base: a
                            // base of 1000.0 and a discount of -100.0 show SUB TOTAL: 900.0.
                            strSubTotal = "SUB TOTAL: " + (base_amount + promotions_discount) + " INR\n\n";
                            tvTaxInfo.setText(strSubTotal + strPromotionsDiscount + strServiceTax + strSwacchBharatCess + strKKC);
                        }
                    }
                    show_toast_error = "";
                    // Replaces the locally summed total with the server total as a double, for
                    // example CART TOTAL: 2360.0 INR.
                    txt_cart_total.setText("CART TOTAL: " + cart_amount + " INR");
                    // The flag is reset after a response parses. A later refresh shows the discount
                    // line again when its answer carries a discount.
                    promoCode = false;
                    Log.v("tax_amount", "cart amount " + cart_amount + " - " + base_amount + "   " + service_tax_amount + "   " + swachh_bharat_amount);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (jsonText.length() <= 0) {
                    txt_cart_total.setText("CART TOTAL: 0INR");
                }
            } catch (Exception e) {
                // Reached when the body is not a usable object. The first element of an array body
                // becomes show_toast_error, which blocks proceeding unless it is one of the two
                // promo rejections handled next.
                try {
                    JSONArray jsonobj = new JSONArray(jsonText);
                    show_toast_error = jsonobj.getString(0);
                    // An invalid promo only resets the promo UI and flag and clears the error, so
                    // it does not block proceeding.
                    if (show_toast_error.equalsIgnoreCase("Please provide a valid promo code.") ||
                            show_toast_error.equalsIgnoreCase("Invalid Coupon")) {
                        img_cancel_promo.setVisibility(View.GONE);
                        lin_edit_promo.setVisibility(View.GONE);
                        edit_promo.setText("");
                        promoCode = false;
                        Util.showDialogforCustome(show_toast_error, BookCartActivity.this);
                        show_toast_error = "";
                    } else {
                        // Any other message zeroes the shown total and stays in show_toast_error,
                        // so tapping proceed shows it again instead of posting.
                        txt_cart_total.setText("CART TOTAL: 0INR");
                        Util.showDialogforCustome(show_toast_error, BookCartActivity.this);
                    }

                } catch (JSONException e1) {
                    e1.printStackTrace();
                    // A body that is neither an object nor an array, such as the empty string from
                    // a failed request, leaves this message, so proceeding shows it instead of
                    // posting.
                    show_toast_error = "Unable to update your cart. Please try again.";
                    txt_cart_total.setText("CART TOTAL: 0INR");
                }
                Log.e("GetBearerTokenTask", "Error:" + e.getMessage());

            }
        }

    }
}
