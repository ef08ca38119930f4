/*
 * Fetches a product catalogue from a server, shows it as a grid of cards, and routes a tapped
 * product to a screen chosen by its category. Each onResume starts a GetProductInfo task: its
 * background half posts the stored phone number and returns the raw reply, and onPostExecute
 * parses that reply on the main thread into per-product string lists and installs a new
 * ImageAdapter that reads those lists by grid position. A grid tap looks the product up again by
 * product_id in the raw product array kept in jsonArrayAllData and reads up to five visual-id
 * entries from it. With exactly one entry whose id is "0" it starts a screen directly; otherwise
 * it calls showVisualListDialog, which opens a popup with one row per filled entry, and each row
 * starts the same kind of screen. The lists, the JSON fields and the popup are activity fields
 * shared by the task, the adapter and the click handlers, and the grid has no items to tap until a
 * fetch has installed an adapter.
 */
package in.sylanor.adlabs;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.adlabs.themepark.R;
import com.bumptech.glide.Glide;

import in.sylanor.data.VisualIdListData;
import in.sylanor.util.Constant;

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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity whose fields are all written on the main thread. The background half of GetProductInfo
 * only reads shared preferences and the network, so list filling, adapter changes and popups all
 * happen in main-thread callbacks and need no locking.
 */
public class AcProductList extends Activity implements InitInterface
{

    /**
     * The grid's adapter is replaced with a new ImageAdapter after each parse rather than notified
     * of changes.
     */
    private GridView gridView;
    /**
     * Panel for the reply's title and description; hidden in onCreate and made visible at the end
     * of every onPostExecute, whatever the outcome.
     */
    private RelativeLayout rlDescription;
    /**
     * ivError is shown together with tvProductMessage when the reply reports zero or fewer
     * products, and hidden again when a later reply has products.
     */
    private ImageView ivClose, ivError, ivRefreshApi;
    /**
     * tvDescription's line limit is toggled between 1 and 10 by tvReadMore, whose label is
     * switched along with it.
     */
    private TextView tvDescription, tvReadMore, tvDescriptionTitle, tvProductMessage;
    /**
     * Top-level reply values. responseType must equal "Success" for products to be listed,
     * totalProducts is parsed as an int to pick between the grid and the empty message, and
     * message is shown as text or in a dialog.
     */
    private String responseType, totalProducts, productData, message, balance;
    /**
     * Per-product lists, filled in the same order as the productData array so that index i in each
     * of them describes the product at grid position i. list_product_id sets the adapter's count,
     * and the click listener matches it against the raw array.
     */
    private ArrayList<String> list_product_id = new ArrayList<>();
    private ArrayList<String> list_offer_name = new ArrayList<>();
    private ArrayList<String> list_description = new ArrayList<>();
    private ArrayList<String> list_price = new ArrayList<>();
    private ArrayList<String> list_min_recharge_amount = new ArrayList<>();
    private ArrayList<String> list_max_recharge_amount = new ArrayList<>();
    private ArrayList<String> list_offer_in = new ArrayList<>();
    private ArrayList<String> list_offer = new ArrayList<>();
    private ArrayList<String> list_valid_from_date = new ArrayList<>();
    private ArrayList<String> list_valid_till_date = new ArrayList<>();
    private ArrayList<String> list_product_category = new ArrayList<>();
    private ArrayList<String> list_plu_code = new ArrayList<>();
    private ArrayList<String> list_quantity = new ArrayList<>();
    private ArrayList<String> list_tnc = new ArrayList<>();
    private ArrayList<String> list_image = new ArrayList<>();
    private ArrayList<String> list_min_topup_amount = new ArrayList<>();
    private ArrayList<String> list_min_transfer_amount = new ArrayList<>();
    /**
     * These four lists get one entry per visual-id object, flattened across all products, so their
     * indices do not line up with grid positions. Example: products with 2 and 3 visual entries
     * give 5 entries in each of these lists against 2 entries in list_product_id.
     */
    private ArrayList<String> list_ExpireOn = new ArrayList<>();
    private ArrayList<String> list_visual_id = new ArrayList<>();
    private ArrayList<String> list_barcode = new ArrayList<>();
    private ArrayList<String> list_balance = new ArrayList<>();
    /**
     * Per-product again. list_denomination is sent as the "denomination" extra on every direct
     * launch and every full popup launch.
     */
    private ArrayList<String> list_denomination = new ArrayList<>();
    private ArrayList<String> list_display_type = new ArrayList<>();
    /**
     * jsonObjectAllObject is a second parse of the whole reply. jsonArrayAllData holds the parsed
     * productData array, which the grid click listener scans by product_id.
     */
    JSONObject jsonObjectAllObject;
    JSONArray jsonArrayAllData;
    /**
     * Scratch field shared by parsing and the click listener. Each use overwrites it with the
     * visual_id array of the product being handled, so it only reflects the last product touched.
     */
    JSONArray jsonArrayMultipleVisualIds;
    /**
     * Starts false, so the first tap on tvReadMore collapses the text rather than expanding it;
     * see the trace in onCreate.
     */
    private boolean showMore = false;

    // popup Window
    PopupWindow popupWindow;
    /**
     * Both popup fields are replaced on every showVisualListDialog call and are kept as fields so
     * the row and background listeners can dismiss the popup from the latest call.
     */
    View popupView;

    /**
     * During parsing it gets one VisualIdListData per visual entry; showVisualListDialog replaces
     * it with an empty list.
     */
    List<VisualIdListData> visualIdListDataList = new ArrayList<>();


    /**
     * Builds the screen and its listeners but loads no data. The first fetch comes from onResume,
     * which the platform calls after onCreate on every start.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before the findViewById calls below, which look their ids up in
        // this content view.
        setContentView(R.layout.ac_product_list);

        //------------------------------------------------------------------------------------------

        // set up the action bar logo and title, then hide it
        ActionBar actionBar = getActionBar();
        // getActionBar returns null when the theme provides no action bar, and configuration is
        // skipped then. When there is one, it is configured and then hidden, so the title and logo
        // settings do not show while it stays hidden.
        if (actionBar != null) {
            Log.e("crash", "actionBar if");
            actionBar.setTitle("  IMAGICAA");
            actionBar.setLogo(R.drawable.imagica_new_logo_original_size);
            actionBar.setDisplayUseLogoEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.hide();
        }
        //------------------------------------------------------------------------------------------

        // Get the widgets reference from XML layout
        gridView =(GridView) findViewById(R.id.gridView1);
        // Each cast assumes ac_product_list declares that id with that widget type; a missing id
        // gives null and fails at first use below.
        rlDescription = (RelativeLayout) findViewById(R.id.rlDescription);
        ivClose = (ImageView) findViewById(R.id.ivClose);
        ivError = (ImageView) findViewById(R.id.ivError);
        tvDescription = (TextView) findViewById(R.id.tvDescription);
        tvDescriptionTitle = (TextView) findViewById(R.id.tvDescriptionTitle);
        tvProductMessage = (TextView) findViewById(R.id.tvProductMessage);
        tvReadMore = (TextView) findViewById(R.id.tvReadMore);
        ivRefreshApi = (ImageView) findViewById(R.id.ivRefreshApi);

        // initially hide description
        rlDescription.setVisibility(View.GONE);

        //------------------------------------------------------------------------------------------
        // on click of close button of description layout
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only hides the panel. It comes back after the next fetch completes because
                // onPostExecute makes it visible on every path.
                rlDescription.setVisibility(View.GONE);
            }
        });

        //------------------------------------------------------------------------------------------
        // on read more text view click
        tvReadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Traced from the initial showMore = false: the first tap takes the else branch,
                // sets showMore true, shows READ MORE and limits the text to 1 line. The second
                // tap takes this branch, allows up to 10 lines and shows READ LESS. After each tap
                // the flag therefore means the text is collapsed.
                if (showMore){
                    tvDescription.setMaxLines(10);
                    tvReadMore.setText("READ LESS");
                    showMore = false;
                }else {
                    showMore = true;
                    tvReadMore.setText("READ MORE");
                    tvDescription.setMaxLines(1);
                }
            }
        });

        //------------------------------------------------------------------------------------------
        // Grid View item selected listener
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            // Finds the tapped product in jsonArrayAllData by product_id rather than by index,
            // then chooses between a direct launch and the visual-id popup. position indexes the
            // per-product lists, which were filled in the same order as the array.
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id)
            {
                try
                {
                    // The loop goes through every product instead of stopping at the first match,
                    // so if two products shared the tapped product_id each would run the branch
                    // below and start its own screen or popup.
                    JSONObject jsonDataAllData;

                    // loop through all json array products
                    for (int i = 0; i < jsonArrayAllData.length(); i++)
                    {
                        // get json object of all array
                        jsonDataAllData  = jsonArrayAllData.getJSONObject(i);

                        // get different data from all json array
                        String hold_temp_product_id = jsonDataAllData.getString("product_id");
                        String hold_temp_offer_name = jsonDataAllData.getString("offer_name");
                        // visual_id holds the text of a JSON array of objects rather than a single
                        // id; it is parsed only when this product matches the tapped one.
                        String hold_temp_visual_id = jsonDataAllData.getString("visual_id");

                        // Five fixed slots for up to five visual-id entries. Slots without an
                        // entry stay null, and showVisualListDialog keeps the row for a null slot
                        // hidden.
                        String firstVisualListId = null;
                        String secondVisualListId = null;
                        String thirdVisualListId = null;
                        String fourthVisualListId = null;
                        String fifthVisualListId = null;

                        // Balance, barcode and expiry slots parallel to the id slots, filled from
                        // the same array element k so each slot number describes one entry.
                        String firstVisualListIdBalance = null;
                        String secondVisualListIdBalance = null;
                        String thirdVisualListIdBalance = null;
                        String fourthVisualListIdBalance = null;
                        String fifthVisualListIdBalance = null;

                        String firstVisualListIdBarcode = null;
                        String secondVisualListIdBarcode = null;
                        String thirdVisualListIdBarcode = null;
                        String fourthVisualListIdBarcode = null;
                        String fifthVisualListIdBarcode = null;

                        String firstCouponExpireOn = null;
                        String secondCouponExpireOn = null;
                        String thirdCouponExpireOn = null;
                        String fourthCouponExpireOn = null;
                        String fifthCouponExpireOn = null;


                        // check if list item id from grid view and and json array data from loop is same
                        if (list_product_id.get(position).equals(hold_temp_product_id))
                        {

                            // list item id from grid view and list item id from json array got matched
                            jsonArrayMultipleVisualIds = new JSONArray(hold_temp_visual_id);

                            // Copies entry k into slot k for k from 0 to 4. A sixth or later entry
                            // matches no branch and is dropped, so at most five ids can ever be
                            // offered for one product.
                            for (int k = 0; k < jsonArrayMultipleVisualIds.length(); k++)
                            {
                                // Each element must carry visual_id, balance, barcode and
                                // couponExpireOn, or getString throws and the catch at the bottom
                                // ends the whole tap.
                                JSONObject jsonDataVisualIdBarcodeBalance  = jsonArrayMultipleVisualIds.getJSONObject(k);
                                String multi_visual_id = jsonDataVisualIdBarcodeBalance.getString("visual_id");


                                if (k == 0)
                                {
                                    firstVisualListId = jsonDataVisualIdBarcodeBalance.getString("visual_id");
                                    firstVisualListIdBalance = jsonDataVisualIdBarcodeBalance.getString("balance");
                                    firstVisualListIdBarcode = jsonDataVisualIdBarcodeBalance.getString("barcode");
                                    firstCouponExpireOn = jsonDataVisualIdBarcodeBalance.getString("couponExpireOn");
                                }
                                else if (k == 1)
                                {
                                    secondVisualListId = jsonDataVisualIdBarcodeBalance.getString("visual_id");
                                    secondVisualListIdBalance = jsonDataVisualIdBarcodeBalance.getString("balance");
                                    secondVisualListIdBarcode = jsonDataVisualIdBarcodeBalance.getString("barcode");
                                    secondCouponExpireOn = jsonDataVisualIdBarcodeBalance.getString("couponExpireOn");
                                }
                                else if (k == 2)
                                {
                                    thirdVisualListId = jsonDataVisualIdBarcodeBalance.getString("visual_id");
                                    thirdVisualListIdBalance = jsonDataVisualIdBarcodeBalance.getString("balance");
                                    thirdVisualListIdBarcode = jsonDataVisualIdBarcodeBalance.getString("barcode");
                                    thirdCouponExpireOn = jsonDataVisualIdBarcodeBalance.getString("couponExpireOn");
                                }
                                else if (k == 3)
                                {
                                    fourthVisualListId = jsonDataVisualIdBarcodeBalance.getString("visual_id");
                                    fourthVisualListIdBalance = jsonDataVisualIdBarcodeBalance.getString("balance");
                                    fourthVisualListIdBarcode = jsonDataVisualIdBarcodeBalance.getString("barcode");
                                    fourthCouponExpireOn = jsonDataVisualIdBarcodeBalance.getString("couponExpireOn");
                                }
                                else if (k == 4)
                                {
                                    fifthVisualListId = jsonDataVisualIdBarcodeBalance.getString("visual_id");
                                    fifthVisualListIdBalance = jsonDataVisualIdBarcodeBalance.getString("balance");
                                    fifthVisualListIdBarcode = jsonDataVisualIdBarcodeBalance.getString("barcode");
                                    fifthCouponExpireOn = jsonDataVisualIdBarcodeBalance.getString("couponExpireOn");
                                }
                            }


                            // A direct launch needs exactly one entry whose visual_id is the
                            // string "0". One entry with any other id, or two to five entries,
                            // opens the popup. With zero entries every slot stays null and the
                            // length is not 1, so the popup opens with all five rows hidden.
                            if (jsonArrayMultipleVisualIds.length() == 1)
                            {
                                // Compared as text, so "0" matches but "00" does not.
                                // firstVisualListId is never null here because length 1 means the
                                // k == 0 branch ran.
                                if (firstVisualListId.equals("0"))
                                {
                                    // Categories are exact, case-sensitive strings. The eight
                                    // handled values are fnb, retail, gamingzone, egiftcard, food,
                                    // returnticket, storedvalue and foodpmt; anything else ends in
                                    // the mismatch dialog.
                                    if (list_product_category.get(position).equals("fnb")
                                            || list_product_category.get(position).equals("retail")
                                            || list_product_category.get(position).equals("gamingzone"))
                                    {// Retail FNB story here

                                        // fnb, retail and gamingzone share AcBuyFoodCoupon, with
                                        // product_category telling that screen which one it is.
                                        // This branch sends no "plu" extra, while each of the five
                                        // branches below does.
                                        Intent intent = new Intent(AcProductList.this, AcBuyFoodCoupon.class);
                                        intent.putExtra("product_category", list_product_category.get(position));
                                        intent.putExtra("product_id", list_product_id.get(position));
                                        intent.putExtra("offer_name", list_offer_name.get(position));
                                        intent.putExtra("description", list_description.get(position));
                                        intent.putExtra("price", list_price.get(position));
                                        intent.putExtra("min_recharge_amount", list_min_recharge_amount.get(position));
                                        intent.putExtra("max_recharge_amount", list_max_recharge_amount.get(position));
                                        intent.putExtra("offer_in", list_offer_in.get(position));
                                        intent.putExtra("offer", list_offer.get(position));
                                        intent.putExtra("valid_from_date", list_valid_from_date.get(position));
                                        intent.putExtra("valid_till_date", list_valid_till_date.get(position));
                                        intent.putExtra("quantity", list_quantity.get(position));
                                        intent.putExtra("tnc", list_tnc.get(position));
                                        intent.putExtra("min_topup_amount", list_min_topup_amount.get(position));
                                        intent.putExtra("min_transfer_amount", list_min_transfer_amount.get(position));
                                        intent.putExtra("denomination", list_denomination.get(position));

                                        // The single visual entry's expiry, balance, barcode and
                                        // id come from slot 0, not from the flattened lists, whose
                                        // indices follow visual entries rather than products.
                                        intent.putExtra("ExpireOn", firstCouponExpireOn);
                                        intent.putExtra("balance", firstVisualListIdBalance);
                                        intent.putExtra("barcode", firstVisualListIdBarcode);
                                        intent.putExtra("visual_id", firstVisualListId);

                                        // This activity stays on the back stack, so returning from
                                        // the started screen runs onResume and fetches the product
                                        // list again.
                                        startActivity(intent);
                                    }
                                    else if (list_product_category.get(position).equals("egiftcard"))
                                    {// E-gift Card story here
                                        // E-gift cards get the same product extras as the branch
                                        // above plus "plu", and the same slot-0 visual values.
                                        Intent intent = new Intent(AcProductList.this, AcEGiftCard.class);
                                        intent.putExtra("product_category", list_product_category.get(position));
                                        intent.putExtra("product_id", list_product_id.get(position));
                                        intent.putExtra("offer_name", list_offer_name.get(position));
                                        intent.putExtra("description", list_description.get(position));
                                        intent.putExtra("price", list_price.get(position));
                                        intent.putExtra("min_recharge_amount", list_min_recharge_amount.get(position));
                                        intent.putExtra("max_recharge_amount", list_max_recharge_amount.get(position));
                                        intent.putExtra("offer_in", list_offer_in.get(position));
                                        intent.putExtra("offer", list_offer.get(position));
                                        intent.putExtra("valid_from_date", list_valid_from_date.get(position));
                                        intent.putExtra("valid_till_date", list_valid_till_date.get(position));
                                        intent.putExtra("quantity", list_quantity.get(position));
                                        intent.putExtra("tnc", list_tnc.get(position));
                                        intent.putExtra("min_topup_amount", list_min_topup_amount.get(position));
                                        intent.putExtra("min_transfer_amount", list_min_transfer_amount.get(position));
                                        intent.putExtra("denomination", list_denomination.get(position));
                                        intent.putExtra("plu", list_plu_code.get(position));

                                        intent.putExtra("ExpireOn", firstCouponExpireOn);
                                        intent.putExtra("balance", firstVisualListIdBalance);
                                        intent.putExtra("barcode", firstVisualListIdBarcode);
                                        intent.putExtra("visual_id", firstVisualListId);

                                        startActivity(intent);
                                    }
                                    else if (list_product_category.get(position).equals("food"))
                                    {// Food Coupon Activity
                                        // Food coupons get the identical extras, sent to
                                        // AcFoodCouponActivity.
                                        Intent intent = new Intent(AcProductList.this, AcFoodCouponActivity.class);
                                        intent.putExtra("product_category", list_product_category.get(position));
                                        intent.putExtra("product_id", list_product_id.get(position));
                                        intent.putExtra("offer_name", list_offer_name.get(position));
                                        intent.putExtra("description", list_description.get(position));
                                        intent.putExtra("price", list_price.get(position));
                                        intent.putExtra("min_recharge_amount", list_min_recharge_amount.get(position));
                                        intent.putExtra("max_recharge_amount", list_max_recharge_amount.get(position));
                                        intent.putExtra("offer_in", list_offer_in.get(position));
                                        intent.putExtra("offer", list_offer.get(position));
                                        intent.putExtra("valid_from_date", list_valid_from_date.get(position));
                                        intent.putExtra("valid_till_date", list_valid_till_date.get(position));
                                        intent.putExtra("quantity", list_quantity.get(position));
                                        intent.putExtra("tnc", list_tnc.get(position));
                                        intent.putExtra("min_topup_amount", list_min_topup_amount.get(position));
                                        intent.putExtra("min_transfer_amount", list_min_transfer_amount.get(position));
                                        intent.putExtra("denomination", list_denomination.get(position));
                                        intent.putExtra("plu", list_plu_code.get(position));

                                        intent.putExtra("ExpireOn", firstCouponExpireOn);
                                        intent.putExtra("balance", firstVisualListIdBalance);
                                        intent.putExtra("barcode", firstVisualListIdBarcode);
                                        intent.putExtra("visual_id", firstVisualListId);

                                        startActivity(intent);
                                    }
                                    else if (list_product_category.get(position).equals("returnticket"))
                                    {  //  Returning customer screen
                                        // Return tickets get the same full set of extras, sent to
                                        // AcReturningCustomer.
                                        Intent intent = new Intent(AcProductList.this, AcReturningCustomer.class);
                                        intent.putExtra("product_category", list_product_category.get(position));
                                        intent.putExtra("product_id", list_product_id.get(position));
                                        intent.putExtra("offer_name", list_offer_name.get(position));
                                        intent.putExtra("description", list_description.get(position));
                                        intent.putExtra("price", list_price.get(position));
                                        intent.putExtra("min_recharge_amount", list_min_recharge_amount.get(position));
                                        intent.putExtra("max_recharge_amount", list_max_recharge_amount.get(position));
                                        intent.putExtra("offer_in", list_offer_in.get(position));
                                        intent.putExtra("offer", list_offer.get(position));
                                        intent.putExtra("valid_from_date", list_valid_from_date.get(position));
                                        intent.putExtra("valid_till_date", list_valid_till_date.get(position));
                                        intent.putExtra("quantity", list_quantity.get(position));
                                        intent.putExtra("tnc", list_tnc.get(position));
                                        intent.putExtra("min_topup_amount", list_min_topup_amount.get(position));
                                        intent.putExtra("min_transfer_amount", list_min_transfer_amount.get(position));
                                        intent.putExtra("denomination", list_denomination.get(position));
                                        intent.putExtra("plu", list_plu_code.get(position));

                                        intent.putExtra("ExpireOn", firstCouponExpireOn);
                                        intent.putExtra("balance", firstVisualListIdBalance);
                                        intent.putExtra("barcode", firstVisualListIdBarcode );
                                        intent.putExtra("visual_id", firstVisualListId);

                                        startActivity(intent);
                                    }
                                    else if (list_product_category.get(position).equals("storedvalue"))
                                    {   // Stored value screen
                                        // Stored-value products get the same full set, sent to
                                        // StoredValueVoucherActivity.
                                        Intent intent = new Intent(AcProductList.this, StoredValueVoucherActivity.class);
                                        intent.putExtra("product_category", list_product_category.get(position));
                                        intent.putExtra("product_id", list_product_id.get(position));
                                        intent.putExtra("offer_name", list_offer_name.get(position));
                                        intent.putExtra("description", list_description.get(position));
                                        intent.putExtra("price", list_price.get(position));
                                        intent.putExtra("min_recharge_amount", list_min_recharge_amount.get(position));
                                        intent.putExtra("max_recharge_amount", list_max_recharge_amount.get(position));
                                        intent.putExtra("offer_in", list_offer_in.get(position));
                                        intent.putExtra("offer", list_offer.get(position));
                                        intent.putExtra("valid_from_date", list_valid_from_date.get(position));
                                        intent.putExtra("valid_till_date", list_valid_till_date.get(position));
                                        intent.putExtra("quantity", list_quantity.get(position));
                                        intent.putExtra("tnc", list_tnc.get(position));
                                        intent.putExtra("min_topup_amount", list_min_topup_amount.get(position));
                                        intent.putExtra("min_transfer_amount", list_min_transfer_amount.get(position));
                                        intent.putExtra("denomination", list_denomination.get(position));
                                        intent.putExtra("plu", list_plu_code.get(position));

                                        intent.putExtra("ExpireOn", firstCouponExpireOn);
                                        intent.putExtra("balance", firstVisualListIdBalance);
                                        intent.putExtra("barcode", firstVisualListIdBarcode);
                                        intent.putExtra("visual_id", firstVisualListId);

                                        startActivity(intent);
                                    }
                                    else if (list_product_category.get(position).equals("foodpmt"))
                                    {   // Food PMT activity
                                        // Unlike the popup's foodpmt rows, this direct launch
                                        // includes "quantity" along with the rest of the product
                                        // extras.
                                        Intent intent = new Intent(AcProductList.this, FoodPMTActivity.class);
                                        intent.putExtra("product_category", list_product_category.get(position));
                                        intent.putExtra("product_id", list_product_id.get(position));
                                        intent.putExtra("offer_name", list_offer_name.get(position));
                                        intent.putExtra("description", list_description.get(position));
                                        intent.putExtra("price", list_price.get(position));
                                        intent.putExtra("min_recharge_amount", list_min_recharge_amount.get(position));
                                        intent.putExtra("max_recharge_amount", list_max_recharge_amount.get(position));
                                        intent.putExtra("offer_in", list_offer_in.get(position));
                                        intent.putExtra("offer", list_offer.get(position));
                                        intent.putExtra("valid_from_date", list_valid_from_date.get(position));
                                        intent.putExtra("valid_till_date", list_valid_till_date.get(position));
                                        intent.putExtra("quantity", list_quantity.get(position));
                                        intent.putExtra("tnc", list_tnc.get(position));
                                        intent.putExtra("min_topup_amount", list_min_topup_amount.get(position));
                                        intent.putExtra("min_transfer_amount", list_min_transfer_amount.get(position));
                                        intent.putExtra("denomination", list_denomination.get(position));
                                        intent.putExtra("plu", list_plu_code.get(position));

                                        intent.putExtra("ExpireOn", firstCouponExpireOn);
                                        intent.putExtra("balance", firstVisualListIdBalance);
                                        intent.putExtra("barcode", firstVisualListIdBarcode);
                                        intent.putExtra("visual_id", firstVisualListId);

                                        startActivity(intent);
                                    }
                                    else
                                        Constant.generateSimpleDialogBox("Product category does not match", AcProductList.this);
                                }
                                else
                                {  // show visual list id pop up
                                    // A single entry whose id is not "0" still goes through the
                                    // popup, which then shows one row. Product values come from
                                    // the per-product lists at position; slot 0's expiry, balance
                                    // and barcode are passed twice, once in the single arguments
                                    // and once inside the per-slot groups.
                                    showVisualListDialog(list_product_category.get(position),
                                            list_product_id.get(position),
                                            list_offer_name.get(position),
                                            list_description.get(position),
                                            list_price.get(position),
                                            list_min_recharge_amount.get(position),
                                            list_max_recharge_amount.get(position),
                                            list_offer_in.get(position),
                                            list_offer.get(position),
                                            list_valid_from_date.get(position),
                                            list_valid_till_date.get(position),
                                            list_quantity.get(position),
                                            list_tnc.get(position),
                                            list_min_topup_amount.get(position),
                                            list_min_transfer_amount.get(position),
                                            firstCouponExpireOn,
                                            list_denomination.get(position),
                                            firstVisualListIdBalance,
                                            firstVisualListIdBarcode,
                                            list_plu_code.get(position),
                                            firstVisualListId,
                                            secondVisualListId,
                                            thirdVisualListId,
                                            fourthVisualListId,
                                            fifthVisualListId,

                                            firstVisualListIdBalance,
                                            secondVisualListIdBalance,
                                            thirdVisualListIdBalance,
                                            fourthVisualListIdBalance,
                                            fifthVisualListIdBalance,

                                            firstVisualListIdBarcode,
                                            secondVisualListIdBarcode,
                                            thirdVisualListIdBarcode,
                                            fourthVisualListIdBarcode,
                                            fifthVisualListIdBarcode,

                                            firstCouponExpireOn,
                                            secondCouponExpireOn,
                                            thirdCouponExpireOn,
                                            fourthCouponExpireOn,
                                            fifthCouponExpireOn);
                                }

                            }
                            else
                            {  // show visual list id pop up
                                // Two to five entries, or none: the same call as above, so rows
                                // appear for exactly the slots that hold a non-empty id.
                                showVisualListDialog(list_product_category.get(position),
                                        list_product_id.get(position),
                                        list_offer_name.get(position),
                                        list_description.get(position),
                                        list_price.get(position),
                                        list_min_recharge_amount.get(position),
                                        list_max_recharge_amount.get(position),
                                        list_offer_in.get(position),
                                        list_offer.get(position),
                                        list_valid_from_date.get(position),
                                        list_valid_till_date.get(position),
                                        list_quantity.get(position),
                                        list_tnc.get(position),
                                        list_min_topup_amount.get(position),
                                        list_min_transfer_amount.get(position),
                                        firstCouponExpireOn,
                                        list_denomination.get(position),
                                        firstVisualListIdBalance,
                                        firstVisualListIdBarcode,
                                        list_plu_code.get(position),
                                        firstVisualListId,
                                        secondVisualListId,
                                        thirdVisualListId,
                                        fourthVisualListId,
                                        fifthVisualListId,

                                        firstVisualListIdBalance,
                                        secondVisualListIdBalance,
                                        thirdVisualListIdBalance,
                                        fourthVisualListIdBalance,
                                        fifthVisualListIdBalance,

                                        firstVisualListIdBarcode,
                                        secondVisualListIdBarcode,
                                        thirdVisualListIdBarcode,
                                        fourthVisualListIdBarcode,
                                        fifthVisualListIdBarcode,

                                        firstCouponExpireOn,
                                        secondCouponExpireOn,
                                        thirdCouponExpireOn,
                                        fourthCouponExpireOn,
                                        fifthCouponExpireOn);
                            }
                        }
                    }
                }
                catch (JSONException e) {
                    // A missing key or malformed visual_id text in the matching product ends the
                    // tap here, with no screen, popup or dialog; only the stack trace records it.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Runs when an intent is delivered to an instance that already exists, which depends on the
     * launch mode or flags chosen by the sender.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // get refresh flag from the new intent
        String status = intent.getStringExtra("refresh");

        // reload the activity when asked to refresh
        if ("true".equals(status))
        {
            // recreate rebuilds the activity, so onCreate and then onResume run again and a new
            // GetProductInfo fetches the list. Any other value, or no "refresh" extra at all,
            // leaves the screen as it is; putting the constant first keeps the null case from
            // throwing.
            recreate();
        }
    }

    /**
     * Both InitInterface methods have empty bodies; widget lookup and listener set-up are done
     * inline in onCreate.
     */
    @Override
    public void init()
    {

    }

    @Override
    public void setListener()
    {

    }


    /**
     * Clear array lists before filling them again with fresh data from the product list api
     */
    public void clearAllList() {

        // Called at the start of onPostExecute and again in its catch, so each parse starts from
        // empty lists and a failed parse keeps none of the rows it had already added.
        list_product_id.clear();
        list_offer_name.clear();
        list_description.clear();
        list_price.clear();
        list_min_recharge_amount.clear();
        list_max_recharge_amount.clear();
        list_offer_in.clear();
        list_offer.clear();
        list_valid_from_date.clear();
        list_valid_till_date.clear();
        list_product_category.clear();
        list_plu_code.clear();
        list_quantity.clear();
        list_tnc.clear();
        // list_image is cleared along with the rest because getView reads it at the same positions
        // as list_product_id and list_offer_name.
        list_image.clear();
        list_min_topup_amount.clear();
        list_min_transfer_amount.clear();
        list_ExpireOn.clear();
        list_visual_id.clear();
        list_barcode.clear();
        list_balance.clear();
        list_denomination.clear();
    }

    @Override
    protected void onResume() {
        // Fetches on every resume, including the first start and each return from a screen started
        // by a grid tap or popup row. Each call builds a new task object, since one AsyncTask
        // instance can only be executed once.
        super.onResume();

        // get product list
        new GetProductInfo().execute();
    }


    //----------------------------------------------------------------------------------------------
    //  api call to get product list
    protected class GetProductInfo extends AsyncTask<String, String, String>
    {
        /**
         * Background half posts the phone number and returns the raw reply body; onPostExecute
         * parses it on the main thread and fills the activity's lists and grid. Each task handles
         * exactly one request.
         */
        private ProgressDialog pDialog;
        /**
         * Stays -1 until getResponseCode returns; it only decides whether the error stream or the
         * input stream is read.
         */
        int responseCode = -1;
        /**
         * Starts false on each new task and is only set inside the parse catch, so a fresh task
         * from onResume always parses its result.
         */
        private boolean error = false;
        private String visual_id_barcode_balance = "";

        @Override
        protected String doInBackground(String... params) {

            URL url = null;
            try {
                // SERVER_URL_GET_PRODUCT_LIST must be a well-formed URL; a MalformedURLException
                // here is only printed.
                url = new URL(Constant.SERVER_URL_GET_PRODUCT_LIST);
            } catch (MalformedURLException e1) {
                e1.printStackTrace();
            }

            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) url.openConnection();
                // Both timeouts are in milliseconds: 240000 ms is 240 seconds, so an unresponsive
                // server can hold this task for up to four minutes while connecting and again
                // while reading.
                conn.setReadTimeout(240000);
                conn.setConnectTimeout(240000);
                conn.setRequestMethod("POST");
                // setDoOutput(true) must be set before getOutputStream, which is used below to
                // send the form body.
                conn.setDoOutput(true);
                // Matches the body built below, which is a URL-encoded form of name=value pairs.
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            } catch (IOException e2) {
                e2.printStackTrace();
            }


            // Reads the phone number saved under SharedPreferences_Book_Phone in the app's private
            // preferences. A missing key gives "", so the body becomes "mobile=" and the request
            // is still sent.
            SharedPreferences mediaPrefs = getSharedPreferences("Adlabs",MODE_PRIVATE);
            Uri.Builder builder = new Uri.Builder()
                    .appendQueryParameter("mobile", mediaPrefs.getString("SharedPreferences_Book_Phone",""));



            // getEncodedQuery gives the percent-encoded form body with no leading '?'; for example
            // a space in the value becomes %20.
            String query = builder.build().getEncodedQuery();
            Log.e("query",query);
            // attach request body to url
            try {
                // The body is written as UTF-8, and closing the writer and stream finishes it
                // before the response is requested. Any exception here is printed and the code
                // still goes on to read a response.
                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(query);
                writer.flush();
                writer.close();
                os.close();
                conn.connect();
            }catch (Exception e){
                e.printStackTrace();
            }

            // to get response from api
            StringBuilder sb=new StringBuilder();
            // Stays empty if reading fails; onPostExecute then cannot parse it as a JSON object
            // and takes its catch, so a failed request and a malformed reply end in the same
            // dialog.
            String result = "";
            BufferedReader br = null;
            try {
                // For codes 400 to 499 the body is read from the error stream. For
                // 5xx, getInputStream throws an IOException, which is caught below, and the result
                // stays "".
                responseCode = conn.getResponseCode();

                // read the error stream for 4xx responses with a body
                if (responseCode >= 400 && responseCode < 500 && conn.getErrorStream() != null)
                    br = new BufferedReader(new InputStreamReader(conn.getErrorStream()));
                else
                    br = new BufferedReader(new InputStreamReader(conn.getInputStream()));

                String inputLine;
                // Lines are joined with no separator, which JSON parsing does not need.
                while ((inputLine = br.readLine()) != null)
                    sb.append(inputLine);

                result = sb.toString();
                br.close();

            } catch (IOException e1) {
                e1.printStackTrace();
            } finally {
                if (br != null) {
                    try {
                        br.close();
                    } catch (IOException e3) {
                        e3.printStackTrace();
                    }
                }
                // The connection is released in finally so it is closed whether reading succeeded
                // or threw.
                if (conn != null)
                    conn.disconnect();
            }

            // Returned to onPostExecute on the main thread.
            return result;
        }

        @Override
        protected void onPostExecute(String result)
        {
            // error is false for each new task, so in practice this branch runs whenever
            // onPostExecute is reached.
            if(!error)
            {
                // Lists are emptied before parsing so a reply with fewer products does not leave
                // entries from the previous fetch.
                clearAllList();

                JSONObject json_data;
                try
                {

                    json_data = new JSONObject(result);
                    // A second parse of the same text, kept in the field so the whole reply stays
                    // reachable after this method; json_data is the copy read below.
                    jsonObjectAllObject = new JSONObject(result);

                    // title and description are required keys; if either is missing, control goes
                    // to the catch before any product is read.
                    tvDescriptionTitle.setText(json_data.getString("title"));
                    tvDescription.setText(json_data.getString("description"));

                    // responseType, totalProducts and message are required even when there are no
                    // products.
                    responseType = json_data.getString("responseType");
                    totalProducts = json_data.getString("totalProducts");
                    message = json_data.getString("message");


                    // check if there is atleast one product available or not
                    if (Integer.parseInt(totalProducts) <= 0)
                    {
                        // Example: totalProducts "0" hides the grid and shows the server's message
                        // with the error icon, while "3" takes the else branch and lists products.
                        gridView.setVisibility(View.GONE);
                        tvProductMessage.setVisibility(View.VISIBLE);
                        ivError.setVisibility(View.VISIBLE);
                        tvProductMessage.setText(message);
                    }
                    else
                    {
                        // Visibility is switched back here so a reply with products undoes the
                        // empty-state views left by an earlier empty reply.
                        gridView.setVisibility(View.VISIBLE);
                        tvProductMessage.setVisibility(View.GONE);
                        ivError.setVisibility(View.GONE);
                        // Like visual_id, productData arrives as text holding a JSON array and is
                        // parsed below. It is read before responseType is checked, so it must be
                        // present whenever totalProducts is positive.
                        productData = json_data.getString("productData");


                        // With a positive count but a responseType other than "Success", the lists
                        // stay empty from clearAllList and the server's message appears in a
                        // dialog.
                        if (responseType.equals("Success"))
                        {

                            JSONObject jsonDataProduct;
                            // productData is parsed twice: jArray drives this loop, and
                            // jsonArrayAllData is kept in the field for the click listener, which
                            // finds products by product_id rather than position.
                            JSONArray jArray = new JSONArray (productData); // array of product array 0, 1, 2, 3, etc
                            jsonArrayAllData = new JSONArray(json_data.getString("productData"));

                            // Every product must carry all the keys read below. A missing key ends
                            // the loop at the catch, which empties the lists and resets the grid.
                            for (int i = 0; i < jArray.length(); i++)
                            {
                                jsonDataProduct  = jArray.getJSONObject(i);

                                // Each pass adds one entry to every per-product list in jArray
                                // order, which is what lets getView and the click listener use a
                                // single position for all of them.
                                list_product_id.add(jsonDataProduct.getString("product_id"));

                                // get visual id, balance, barcode and coupon expire on
                                jsonArrayMultipleVisualIds = new JSONArray(jsonDataProduct.getString("visual_id"));
                                // Every visual entry of every product is appended to the flattened
                                // lists and to visualIdListDataList; the click listener does not
                                // read these and parses the product's own visual_id array again
                                // instead.
                                for (int k = 0; k < jsonArrayMultipleVisualIds.length(); k++)
                                {
                                    JSONObject jsonDataVisualIdBarcodeBalance  = jsonArrayMultipleVisualIds.getJSONObject(k);

                                    list_visual_id.add(jsonDataVisualIdBarcodeBalance.getString("visual_id"));
                                    list_balance.add(jsonDataVisualIdBarcodeBalance.getString("balance"));
                                    list_barcode.add(jsonDataVisualIdBarcodeBalance.getString("barcode"));
                                    list_ExpireOn.add(jsonDataVisualIdBarcodeBalance.getString("couponExpireOn"));
                                    // VisualIdListData takes the visual id, balance, barcode and
                                    // expiry, in that order.
                                    visualIdListDataList.add(new VisualIdListData(jsonDataVisualIdBarcodeBalance.getString("visual_id"),
                                             jsonDataVisualIdBarcodeBalance.getString("balance"),
                                            jsonDataVisualIdBarcodeBalance.getString("barcode"),
                                             jsonDataVisualIdBarcodeBalance.getString("couponExpireOn")));
                                }

                                list_offer_name.add(jsonDataProduct.getString("offer_name"));
                                list_description.add(jsonDataProduct.getString("description"));
                                list_price.add(jsonDataProduct.getString("price"));
                                list_min_recharge_amount.add(jsonDataProduct.getString("min_recharge_amount"));
                                list_max_recharge_amount.add(jsonDataProduct.getString("max_recharge_amount"));
                                list_min_topup_amount.add(jsonDataProduct.getString("min_topup_amount"));
                                list_min_transfer_amount.add(jsonDataProduct.getString("min_transfer_amount"));

                                list_offer_in.add(jsonDataProduct.getString("offer_in"));
                                list_offer.add(jsonDataProduct.getString("offer"));
                                list_valid_from_date.add(jsonDataProduct.getString("valid_from_date"));
                                list_valid_till_date.add(jsonDataProduct.getString("valid_till_date"));
                                // product_category is the string the click listener and popup rows
                                // compare against the eight handled category names.
                                list_product_category.add(jsonDataProduct.getString("product_category"));
                                list_plu_code.add(jsonDataProduct.getString("plu"));
                                list_quantity.add(jsonDataProduct.getString("quantity"));
                                list_tnc.add(jsonDataProduct.getString("tnc"));
                                // image is the string getView later passes to Glide's load for
                                // this product's card.
                                list_image.add(jsonDataProduct.getString("image"));
                                list_denomination.add(jsonDataProduct.getString("denomination"));
                                list_display_type.add(jsonDataProduct.getString("display_type"));
                            }
                            // A new adapter is installed instead of notifying the old one, so the
                            // grid reads the refilled lists from position 0.
                            gridView.setAdapter(new ImageAdapter());
                        }
                        else
                            Constant.generateSimpleDialogBox(message, AcProductList.this);

                    }

                }
                catch (JSONException e)
                {

                    // On a parse failure, the lists are emptied again so they stay equal in length,
                    // and the grid is reset to match them.
                    clearAllList();
                    gridView.setAdapter(new ImageAdapter());
                    // The text is fixed because parsing may have failed before message was read.
                    Constant.generateSimpleDialogBox("Unable to load products, please try again", AcProductList.this);
                    // Nothing in this task instance reads error after this point; the next
                    // onResume starts a new task with error false.
                    error = true;
                    e.printStackTrace();
                }
            }

            // Runs on every path, including after a failure, so the description panel reopens
            // after each fetch even if the user had closed it.
            rlDescription.setVisibility(View.VISIBLE);
        }
    }




    //------------------------------------------------------------------------------------------------------------------
    // Grid View Adapter
    public class ImageAdapter extends BaseAdapter
    {

        /**
         * Binds one product card, showing the image, offer name and description taken from the
         * per-product lists at position. Views found once per inflated card are kept in a
         * ViewHolder tag and reused when the grid recycles convertView.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {


            LayoutInflater mInflater = (LayoutInflater)getSystemService(
                    LAYOUT_INFLATER_SERVICE);

            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                // Only a new card is inflated and has its child views looked up; the holder is
                // saved as the tag so recycled cards skip the lookups.
                convertView = mInflater.inflate(R.layout.list_product_list, null);
                holder.tvOfferName = (TextView) convertView.findViewById(R.id.tvProduct);
                holder.tvOfferDescription = (TextView) convertView.findViewById(R.id.tvProductDescription);
                holder.ivProductImage = (ImageView) convertView.findViewById(R.id.ivProduct);
                convertView.setTag(holder);

            } else {
                // A recycled card keeps its holder, so only the data below is rebound.
                holder = (ViewHolder) convertView.getTag();
            }


            // Glide first shows a thumbnail at 0.3 of the target size, then the full image. The
            // request is tied to this activity's lifecycle, and a new into() on a recycled
            // ImageView replaces the request made for its previous product.
            Glide.with(AcProductList.this)
                    .load(list_image.get(position))
                    .thumbnail(.3f)
                    .into(holder.ivProductImage);


            // Both texts are set on every call, so a recycled card never keeps the previous
            // product's name or description.
            holder.tvOfferName.setText(list_offer_name.get(position));
            holder.tvOfferDescription.setText(list_description.get(position));

            return convertView;
        }

        /**
         * The count follows list_product_id, so every list read in getView must hold at least this
         * many entries.
         */
        @Override
        public int getCount() {
            return list_product_id.size();
        }

        /**
         * getItem and getItemId return fixed values; the grid click listener works from position
         * alone and calls neither.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Child views of one card, stored as that card's tag.
         */
        class ViewHolder {
            TextView tvOfferName;
            TextView tvOfferDescription;
            ImageView ivProductImage;
        }
    }

    // To show product visual id list
    private void showVisualListDialog(final String productCategory,
                                      final String productId,
                                      final String offerName,
                                      final String description,
                                      final String price,
                                      final String minRechargeAmount,
                                      final String maxRechargeAmount,
                                      final String offerIn,
                                      final String offer,
                                      final String validFromDate,
                                      final String validTillDate,
                                      final String quantity,
                                      final String tnc,
                                      final String minTopupAmount,
                                      final String minTransferAmount,
                                      final String expireOn,
                                      final String denomination,
                                      final String balance,
                                      final String barcode,
                                      final String pluCode,
                                      final String firstVisualId,
                                      final String secondVisualId,
                                      final String thirdVisualId,
                                      final String fourthVisualId,
                                      final String fifthVisualId,

                                      final String firstBalance,
                                      final String secondBalance,
                                      final String thirdBalance,
                                      final String fourthBalance,
                                      final String fifthBalance,

                                      final String firstBarcode,
                                      final String secondBarcode,
                                      final String thirdBarcode,
                                      final String fourthBarcode,
                                      final String fifthBarcode,

                                      final String firstCouponExpireOn,
                                      final String secondCouponExpireOn,
                                      final String thirdCouponExpireOn,
                                      final String fourthCouponExpireOn,
                                      final String fifthCouponExpireOn
    )
    {

        // instantiate the popup.xml layout file
        LayoutInflater layoutInflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
        // Opens a full-screen popup with up to five tappable visual-id rows; tapping a row starts
        // the screen for productCategory with that row's slot values and dismisses the popup. Each
        // call inflates a new layout and a new PopupWindow into the fields, so every listener made
        // here dismisses the popup from this call.
        popupView = layoutInflater.inflate(R.layout.show_visual_list_layout, null);

        // MATCH_PARENT in both directions makes the popup cover the whole window around the card.
        int width = ActionBar.LayoutParams.MATCH_PARENT;
        int height = ActionBar.LayoutParams.MATCH_PARENT;

        // The window is shown first and configured afterwards. Its background is black at alpha
        // 128 out of 255, about 50 percent, which dims the screen behind the card.
        popupWindow = new PopupWindow(popupView, width, height);
        // show the popup window
        // which view you pass in doesn't matter, it is only used for the window token
        popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);

        // to make outside of popup half transparent
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.argb(128, 0, 0, 0)));
        // let the popup window take focus
        popupWindow.setFocusable(true);
        // to make false, app does not respond to outside touch
        popupWindow.setOutsideTouchable(false);
        // apply the changed popup settings
        popupWindow.update();


        // Replaced with an empty list each time the popup opens; nothing in this method adds to
        // it.
        visualIdListDataList = new ArrayList<>();

        // cardViewFops gets an empty listener at the end of this method and relyShowMoreLayout one
        // that closes the popup.
        CardView cardViewFops = (CardView) popupView.findViewById(R.id.cardViewFops);
        RelativeLayout relyShowMoreLayout = (RelativeLayout) popupView.findViewById(R.id.relyShowMoreLayout);

        TextView tvVisualIdOne = (TextView) popupView.findViewById(R.id.tvVisualIdOne);
        TextView tvVisualIdTwo = (TextView) popupView.findViewById(R.id.tvVisualIdTwo);
        TextView tvVisualIdThree = (TextView) popupView.findViewById(R.id.tvVisualIdThree);
        TextView tvVisualIdFour = (TextView) popupView.findViewById(R.id.tvVisualIdFour);
        TextView tvVisualIdFive = (TextView) popupView.findViewById(R.id.tvVisualIdFive);

        // All five rows start hidden. Each is shown below only when its slot holds a non-empty id,
        // so null slots passed by the caller stay hidden.
        tvVisualIdOne.setVisibility(View.GONE);
        tvVisualIdTwo.setVisibility(View.GONE);
        tvVisualIdThree.setVisibility(View.GONE);
        tvVisualIdFour.setVisibility(View.GONE);
        tvVisualIdFive.setVisibility(View.GONE);

        // to visible list item
        if (firstVisualId != null && !firstVisualId.equals("") && !firstVisualId.isEmpty()) {
            // The row's text is the visual id itself.
            tvVisualIdOne.setVisibility(View.VISIBLE);
            tvVisualIdOne.setText(firstVisualId);
            // The listener captures the method's final parameters, so this row keeps the values of
            // the call that created it even after a later popup replaces the fields.
            tvVisualIdOne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Extras differ by category. fnb, retail and gamingzone get the full product
                    // set plus this row's expiry, balance, barcode and id. egiftcard gets only the
                    // visual id, storedvalue and food only the product id, and returnticket no
                    // extras. foodpmt gets the full set without quantity. The other four rows
                    // follow the same pattern with their own slot.
                    if (productCategory.equals("fnb")
                            || productCategory.equals("retail")
                            || productCategory.equals("gamingzone")) {

                        // Same product extras as the direct fnb launch plus "plu"; the four
                        // entry-specific extras come from slot one's arguments.
                        Intent i = new Intent(AcProductList.this, AcBuyFoodCoupon.class);
                        i.putExtra("product_category", productCategory);
                        i.putExtra("product_id", productId);
                        i.putExtra("offer_name", offerName);
                        i.putExtra("description", description);
                        i.putExtra("price", price);
                        i.putExtra("min_recharge_amount", minRechargeAmount);
                        i.putExtra("max_recharge_amount", maxRechargeAmount);
                        i.putExtra("offer_in", offerIn);
                        i.putExtra("offer", offer);
                        i.putExtra("valid_from_date", validFromDate);
                        i.putExtra("valid_till_date", validTillDate);
                        i.putExtra("quantity", quantity);
                        i.putExtra("tnc", tnc);
                        i.putExtra("min_topup_amount", minTopupAmount);
                        i.putExtra("min_transfer_amount", minTransferAmount);
                        // ExpireOn comes from slot one's own expiry argument rather than the
                        // expireOn parameter.
                        i.putExtra("ExpireOn", firstCouponExpireOn);
                        i.putExtra("denomination", denomination);
                        i.putExtra("plu", pluCode);

                        i.putExtra("balance", firstBalance);
                        i.putExtra("barcode", firstBarcode);
                        i.putExtra("visual_id", firstVisualId);

                        // The popup is dismissed right after startActivity, so it is gone when the
                        // user returns and onResume fetches the list again.
                        startActivity(i);
                        popupWindow.dismiss();

                    } else if (productCategory.equals("egiftcard")) {
                        Intent i = new Intent(AcProductList.this, AcEGiftCard.class);
                        i.putExtra("visual_id", firstVisualId);
                        startActivity(i);
                        popupWindow.dismiss();

                    } else if (productCategory.equals("food")) {
                        // The product id is the category of the e-wallet's coupons.
                        startActivity(new Intent(AcProductList.this, AcFoodCouponActivity.class).putExtra("product_id", productId));
                        popupWindow.dismiss();
                    } else if (productCategory.equals("returnticket")) {
                        startActivity(new Intent(AcProductList.this, AcReturningCustomer.class));
                        popupWindow.dismiss();
                    } else if (productCategory.equals("storedvalue")) {
                        Intent i = new Intent(AcProductList.this, StoredValueVoucherActivity.class);
                        i.putExtra("product_id", productId);
                        startActivity(i);
                        popupWindow.dismiss();
                    } else if (productCategory.equals("foodpmt")) {
                        // FoodPMTActivity gets slot one's expiry, balance, barcode and id along
                        // with the product extras.
                        Intent i = new Intent(AcProductList.this, FoodPMTActivity.class);
                        i.putExtra("product_category", productCategory);
                        i.putExtra("product_id", productId);
                        i.putExtra("offer_name", offerName);
                        i.putExtra("description", description);
                        i.putExtra("price", price);
                        i.putExtra("min_recharge_amount", minRechargeAmount);
                        i.putExtra("max_recharge_amount", maxRechargeAmount);
                        i.putExtra("offer_in", offerIn);
                        i.putExtra("offer", offer);
                        i.putExtra("valid_from_date", validFromDate);
                        i.putExtra("valid_till_date", validTillDate);
                        i.putExtra("tnc", tnc);
                        i.putExtra("min_topup_amount", minTopupAmount);
                        i.putExtra("min_transfer_amount", minTransferAmount);
                        i.putExtra("ExpireOn", firstCouponExpireOn);
                        i.putExtra("denomination", denomination);
                        i.putExtra("plu", pluCode);

                        i.putExtra("balance", firstBalance);
                        i.putExtra("barcode", firstBarcode);
                        i.putExtra("visual_id", firstVisualId);

                        startActivity(i);

                        popupWindow.dismiss();
                    } else
                        Constant.generateSimpleDialogBox("Product category does not match", AcProductList.this);
                }
            });
        } else {
            // Repeats the hidden state already set above, for a null or empty slot.
            tvVisualIdOne.setVisibility(View.GONE);
        }


        // to visible list item
        if (secondVisualId != null && !secondVisualId.equals("") && !secondVisualId.isEmpty()) {
            // Row two follows row one's routing, using the second slot's id, balance, barcode and
            // expiry.
            tvVisualIdTwo.setVisibility(View.VISIBLE);
            tvVisualIdTwo.setText(secondVisualId);
            tvVisualIdTwo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (productCategory.equals("fnb")
                            || productCategory.equals("retail")
                            || productCategory.equals("gamingzone")) {

                        // Each of the four slot-specific extras in this row comes from slot two,
                        // so the started screen receives a single consistent visual entry.
                        Intent i = new Intent(AcProductList.this, AcBuyFoodCoupon.class);
                        i.putExtra("product_category", productCategory);
                        i.putExtra("product_id", productId);
                        i.putExtra("offer_name", offerName);
                        i.putExtra("description", description);
                        i.putExtra("price", price);
                        i.putExtra("min_recharge_amount", minRechargeAmount);
                        i.putExtra("max_recharge_amount", maxRechargeAmount);
                        i.putExtra("offer_in", offerIn);
                        i.putExtra("offer", offer);
                        i.putExtra("valid_from_date", validFromDate);
                        i.putExtra("valid_till_date", validTillDate);
                        i.putExtra("quantity", quantity);
                        i.putExtra("tnc", tnc);
                        i.putExtra("min_topup_amount", minTopupAmount);
                        i.putExtra("min_transfer_amount", minTransferAmount);
                        i.putExtra("ExpireOn", secondCouponExpireOn);
                        i.putExtra("denomination", denomination);
                        i.putExtra("plu", pluCode);

                        i.putExtra("balance", secondBalance);
                        i.putExtra("barcode", secondBarcode);
                        i.putExtra("visual_id", secondVisualId);

                        startActivity(i);
                        popupWindow.dismiss();

                    } else if (productCategory.equals("egiftcard")) {
                        // As in row one, AcEGiftCard receives only this row's id.
                        Intent i = new Intent(AcProductList.this, AcEGiftCard.class);
                        i.putExtra("visual_id", secondVisualId);
                        startActivity(i);
                        popupWindow.dismiss();

                    } else if (productCategory.equals("food")) {
                        // Food and returnticket rows carry no slot values, so rows two to five
                        // start the same screen as row one would.
                        startActivity(new Intent(AcProductList.this, AcFoodCouponActivity.class).putExtra("product_id", productId));
                        popupWindow.dismiss();
                    } else if (productCategory.equals("returnticket")) {
                        startActivity(new Intent(AcProductList.this, AcReturningCustomer.class));
                        popupWindow.dismiss();
                    } else if (productCategory.equals("storedvalue")) {
                        // Stored value receives only the product id, whichever row is tapped.
                        Intent i = new Intent(AcProductList.this, StoredValueVoucherActivity.class);
                        i.putExtra("product_id", productId);
                        startActivity(i);
                        popupWindow.dismiss();
                    } else if (productCategory.equals("foodpmt")) {
                        // FoodPMTActivity gets slot two's expiry, balance, barcode and id along
                        // with the product extras.
                        Intent i = new Intent(AcProductList.this, FoodPMTActivity.class);
                        i.putExtra("product_category", productCategory);
                        i.putExtra("product_id", productId);
                        i.putExtra("offer_name", offerName);
                        i.putExtra("description", description);
                        i.putExtra("price", price);
                        i.putExtra("min_recharge_amount", minRechargeAmount);
                        i.putExtra("max_recharge_amount", maxRechargeAmount);
                        i.putExtra("offer_in", offerIn);
                        i.putExtra("offer", offer);
                        i.putExtra("valid_from_date", validFromDate);
                        i.putExtra("valid_till_date", validTillDate);
                        i.putExtra("tnc", tnc);
                        i.putExtra("min_topup_amount", minTopupAmount);
                        i.putExtra("min_transfer_amount", minTransferAmount);
                        i.putExtra("ExpireOn", secondCouponExpireOn);
                        i.putExtra("denomination", denomination);
                        i.putExtra("plu", pluCode);

                        i.putExtra("balance", secondBalance);
                        i.putExtra("barcode", secondBarcode);
                        i.putExtra("visual_id", secondVisualId);

                        startActivity(i);

                        popupWindow.dismiss();
                    } else
                        Constant.generateSimpleDialogBox("Product category does not match", AcProductList.this);
                }
            });
        } else {
            // Row two stays hidden for a null or empty second slot, as when the product had only
            // one visual entry.
            tvVisualIdTwo.setVisibility(View.GONE);
        }


        // to visible list item
        if (thirdVisualId != null && !thirdVisualId.equals("") && !thirdVisualId.isEmpty()) {
            // Row three mirrors row one's routing with the third slot's values.
            tvVisualIdThree.setVisibility(View.VISIBLE);
            tvVisualIdThree.setText(thirdVisualId);
            tvVisualIdThree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (productCategory.equals("fnb")
                            || productCategory.equals("retail")
                            || productCategory.equals("gamingzone")) {

                        // Entry-specific extras below come from slot three.
                        Intent i = new Intent(AcProductList.this, AcBuyFoodCoupon.class);
                        i.putExtra("product_category", productCategory);
                        i.putExtra("product_id", productId);
                        i.putExtra("offer_name", offerName);
                        i.putExtra("description", description);
                        i.putExtra("price", price);
                        i.putExtra("min_recharge_amount", minRechargeAmount);
                        i.putExtra("max_recharge_amount", maxRechargeAmount);
                        i.putExtra("offer_in", offerIn);
                        i.putExtra("offer", offer);
                        i.putExtra("valid_from_date", validFromDate);
                        i.putExtra("valid_till_date", validTillDate);
                        i.putExtra("quantity", quantity);
                        i.putExtra("tnc", tnc);
                        i.putExtra("min_topup_amount", minTopupAmount);
                        i.putExtra("min_transfer_amount", minTransferAmount);
                        i.putExtra("ExpireOn", thirdCouponExpireOn);
                        i.putExtra("denomination", denomination);
                        i.putExtra("plu", pluCode);

                        i.putExtra("balance", thirdBalance);
                        i.putExtra("barcode", thirdBarcode);
                        i.putExtra("visual_id", thirdVisualId);

                        startActivity(i);
                        popupWindow.dismiss();

                    } else if (productCategory.equals("egiftcard")) {
                        // Only the third slot's id is sent to AcEGiftCard.
                        Intent i = new Intent(AcProductList.this, AcEGiftCard.class);
                        i.putExtra("visual_id", thirdVisualId);
                        startActivity(i);
                        popupWindow.dismiss();

                    } else if (productCategory.equals("food")) {
                        startActivity(new Intent(AcProductList.this, AcFoodCouponActivity.class).putExtra("product_id", productId));
                        popupWindow.dismiss();
                    } else if (productCategory.equals("returnticket")) {
                        startActivity(new Intent(AcProductList.this, AcReturningCustomer.class));
                        popupWindow.dismiss();
                    } else if (productCategory.equals("storedvalue")) {
                        Intent i = new Intent(AcProductList.this, StoredValueVoucherActivity.class);
                        i.putExtra("product_id", productId);
                        startActivity(i);
                        popupWindow.dismiss();
                    } else if (productCategory.equals("foodpmt")) {
                        // FoodPMTActivity gets slot three's values along with the product extras.
                        Intent i = new Intent(AcProductList.this, FoodPMTActivity.class);
                        i.putExtra("product_category", productCategory);
                        i.putExtra("product_id", productId);
                        i.putExtra("offer_name", offerName);
                        i.putExtra("description", description);
                        i.putExtra("price", price);
                        i.putExtra("min_recharge_amount", minRechargeAmount);
                        i.putExtra("max_recharge_amount", maxRechargeAmount);
                        i.putExtra("offer_in", offerIn);
                        i.putExtra("offer", offer);
                        i.putExtra("valid_from_date", validFromDate);
                        i.putExtra("valid_till_date", validTillDate);
                        i.putExtra("tnc", tnc);
                        i.putExtra("min_topup_amount", minTopupAmount);
                        i.putExtra("min_transfer_amount", minTransferAmount);
                        i.putExtra("ExpireOn", thirdCouponExpireOn);
                        i.putExtra("denomination", denomination);
                        i.putExtra("plu", pluCode);

                        i.putExtra("balance", thirdBalance);
                        i.putExtra("barcode", thirdBarcode);
                        i.putExtra("visual_id", thirdVisualId);

                        startActivity(i);

                        popupWindow.dismiss();
                    } else
                        Constant.generateSimpleDialogBox("Product category does not match", AcProductList.this);
                }
            });
        } else {
            // Hidden when fewer than three visual entries were passed.
            tvVisualIdThree.setVisibility(View.GONE);
        }


        // to visible list item
        if (fourthVisualId != null && !fourthVisualId.equals("") && !fourthVisualId.isEmpty()) {
            // Row four mirrors row one's routing with the fourth slot's values.
            tvVisualIdFour.setVisibility(View.VISIBLE);
            tvVisualIdFour.setText(fourthVisualId);
            tvVisualIdFour.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (productCategory.equals("fnb")
                            || productCategory.equals("retail")
                            || productCategory.equals("gamingzone")) {

                        // Entry-specific extras below come from slot four.
                        Intent i = new Intent(AcProductList.this, AcBuyFoodCoupon.class);
                        i.putExtra("product_category", productCategory);
                        i.putExtra("product_id", productId);
                        i.putExtra("offer_name", offerName);
                        i.putExtra("description", description);
                        i.putExtra("price", price);
                        i.putExtra("min_recharge_amount", minRechargeAmount);
                        i.putExtra("max_recharge_amount", maxRechargeAmount);
                        i.putExtra("offer_in", offerIn);
                        i.putExtra("offer", offer);
                        i.putExtra("valid_from_date", validFromDate);
                        i.putExtra("valid_till_date", validTillDate);
                        i.putExtra("quantity", quantity);
                        i.putExtra("tnc", tnc);
                        i.putExtra("min_topup_amount", minTopupAmount);
                        i.putExtra("min_transfer_amount", minTransferAmount);
                        i.putExtra("ExpireOn", fourthCouponExpireOn);
                        i.putExtra("denomination", denomination);
                        i.putExtra("plu", pluCode);

                        i.putExtra("balance", fourthBalance);
                        i.putExtra("barcode", fourthBarcode);
                        i.putExtra("visual_id", fourthVisualId);

                        startActivity(i);
                        popupWindow.dismiss();

                    } else if (productCategory.equals("egiftcard")) {
                        // Only the fourth slot's id is sent to AcEGiftCard.
                        Intent i = new Intent(AcProductList.this, AcEGiftCard.class);
                        i.putExtra("visual_id", fourthVisualId);
                        startActivity(i);
                        popupWindow.dismiss();

                    } else if (productCategory.equals("food")) {
                        startActivity(new Intent(AcProductList.this, AcFoodCouponActivity.class).putExtra("product_id", productId));
                        popupWindow.dismiss();
                    } else if (productCategory.equals("returnticket")) {
                        startActivity(new Intent(AcProductList.this, AcReturningCustomer.class));
                        popupWindow.dismiss();
                    } else if (productCategory.equals("storedvalue")) {
                        Intent i = new Intent(AcProductList.this, StoredValueVoucherActivity.class);
                        i.putExtra("product_id", productId);
                        startActivity(i);
                        popupWindow.dismiss();
                    } else if (productCategory.equals("foodpmt")) {
                        // FoodPMTActivity gets slot four's values along with the product extras.
                        Intent i = new Intent(AcProductList.this, FoodPMTActivity.class);
                        i.putExtra("product_category", productCategory);
                        i.putExtra("product_id", productId);
                        i.putExtra("offer_name", offerName);
                        i.putExtra("description", description);
                        i.putExtra("price", price);
                        i.putExtra("min_recharge_amount", minRechargeAmount);
                        i.putExtra("max_recharge_amount", maxRechargeAmount);
                        i.putExtra("offer_in", offerIn);
                        i.putExtra("offer", offer);
                        i.putExtra("valid_from_date", validFromDate);
                        i.putExtra("valid_till_date", validTillDate);
                        i.putExtra("tnc", tnc);
                        i.putExtra("min_topup_amount", minTopupAmount);
                        i.putExtra("min_transfer_amount", minTransferAmount);
                        i.putExtra("ExpireOn", fourthCouponExpireOn);
                        i.putExtra("denomination", denomination);
                        i.putExtra("plu", pluCode);

                        i.putExtra("balance", fourthBalance);
                        i.putExtra("barcode", fourthBarcode);
                        i.putExtra("visual_id", fourthVisualId);

                        startActivity(i);
                        popupWindow.dismiss();
                    } else
                        Constant.generateSimpleDialogBox("Product category does not match", AcProductList.this);
                }
            });
        } else {
            // Hidden when fewer than four visual entries were passed.
            tvVisualIdFour.setVisibility(View.GONE);
        }


        // to visible list item
        if (fifthVisualId != null && !fifthVisualId.equals("") && !fifthVisualId.isEmpty()) {
            // Row five mirrors row one's routing with the fifth slot's values; it is the last row
            // because the caller fills at most five slots.
            tvVisualIdFive.setVisibility(View.VISIBLE);
            tvVisualIdFive.setText(fifthVisualId);
            tvVisualIdFive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (productCategory.equals("fnb")
                            || productCategory.equals("retail")
                            || productCategory.equals("gamingzone")) {

                        // Entry-specific extras below come from slot five.
                        Intent i = new Intent(AcProductList.this, AcBuyFoodCoupon.class);
                        i.putExtra("product_category", productCategory);
                        i.putExtra("product_id", productId);
                        i.putExtra("offer_name", offerName);
                        i.putExtra("description", description);
                        i.putExtra("price", price);
                        i.putExtra("min_recharge_amount", minRechargeAmount);
                        i.putExtra("max_recharge_amount", maxRechargeAmount);
                        i.putExtra("offer_in", offerIn);
                        i.putExtra("offer", offer);
                        i.putExtra("valid_from_date", validFromDate);
                        i.putExtra("valid_till_date", validTillDate);
                        i.putExtra("quantity", quantity);
                        i.putExtra("tnc", tnc);
                        i.putExtra("min_topup_amount", minTopupAmount);
                        i.putExtra("min_transfer_amount", minTransferAmount);
                        i.putExtra("ExpireOn", fifthCouponExpireOn);
                        i.putExtra("denomination", denomination);
                        i.putExtra("plu", pluCode);

                        i.putExtra("balance", fifthBalance);
                        i.putExtra("barcode", fifthBarcode);
                        i.putExtra("visual_id", fifthVisualId);

                        startActivity(i);
                        popupWindow.dismiss();

                    } else if (productCategory.equals("egiftcard")) {
                        // Only the fifth slot's id is sent to AcEGiftCard.
                        Intent i = new Intent(AcProductList.this, AcEGiftCard.class);
                        i.putExtra("visual_id", fifthVisualId);
                        startActivity(i);
                        popupWindow.dismiss();

                    } else if (productCategory.equals("food")) {
                        startActivity(new Intent(AcProductList.this, AcFoodCouponActivity.class).putExtra("product_id", productId));
                        popupWindow.dismiss();
                    } else if (productCategory.equals("returnticket")) {
                        startActivity(new Intent(AcProductList.this, AcReturningCustomer.class));
                        popupWindow.dismiss();
                    } else if (productCategory.equals("storedvalue")) {
                        Intent i = new Intent(AcProductList.this, StoredValueVoucherActivity.class);
                        i.putExtra("product_id", productId);
                        startActivity(i);
                        popupWindow.dismiss();
                    } else if (productCategory.equals("foodpmt")) {
                        // FoodPMTActivity gets slot five's values along with the product extras.
                        Intent i = new Intent(AcProductList.this, FoodPMTActivity.class);
                        i.putExtra("product_category", productCategory);
                        i.putExtra("product_id", productId);
                        i.putExtra("offer_name", offerName);
                        i.putExtra("description", description);
                        i.putExtra("price", price);
                        i.putExtra("min_recharge_amount", minRechargeAmount);
                        i.putExtra("max_recharge_amount", maxRechargeAmount);
                        i.putExtra("offer_in", offerIn);
                        i.putExtra("offer", offer);
                        i.putExtra("valid_from_date", validFromDate);
                        i.putExtra("valid_till_date", validTillDate);
                        i.putExtra("tnc", tnc);
                        i.putExtra("min_topup_amount", minTopupAmount);
                        i.putExtra("min_transfer_amount", minTransferAmount);
                        i.putExtra("ExpireOn", fifthCouponExpireOn);
                        i.putExtra("denomination", denomination);
                        i.putExtra("plu", pluCode);

                        i.putExtra("balance", fifthBalance);
                        i.putExtra("barcode", fifthBarcode);
                        i.putExtra("visual_id", fifthVisualId);

                        startActivity(i);

                        popupWindow.dismiss();
                    } else
                        Constant.generateSimpleDialogBox("Product category does not match", AcProductList.this);
                }
            });
        } else {
            // Hidden when fewer than five visual entries were passed.
            tvVisualIdFive.setVisibility(View.GONE);
        }


        // to close popup with show more Layout
        relyShowMoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes without starting anything. The grid underneath is unchanged and no fetch
                // runs, because showing a popup does not pause the activity.
                popupWindow.dismiss();
            }
        });

        // dummy click
        cardViewFops.setOnClickListener(new View.OnClickListener() {
            // Setting any listener makes the card clickable, so a tap on the card is consumed by
            // it instead of passing up to a clickable parent.
            @Override
            public void onClick(View view) {

            }
        });
    }

}
