/*
 * Reviews a hotel-stay booking before payment: it shows one cart row for the stay offer, asks the
 * booking server to price the order with an optional promo code, and opens the payment screen once
 * the customer profile has been posted. onCreate runs init, setListener, setValueBottom and
 * SetListData, then starts SendBookingDetail. That task posts a form built from the launching
 * intent's extras and shared prefs, and its onPostExecute fills the tax breakdown, cart total, uid
 * and order_id. Tapping proceed runs CustomerWebAPICall, which needs the order_id from an earlier
 * successful pricing response. Cart quantities and the promo code live in static maps and fields
 * on Constant, so other screens see the changes made here.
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
import android.os.Build;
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
import in.sylanor.data.BookCartData;
import in.sylanor.data.IksulaAddonsData;
import in.sylanor.data.IksulaPackageData;
import in.sylanor.data.IksulaTicketData;
import in.sylanor.data.IksulaTicketDetailData;
import in.sylanor.data.impl.IksulaAddonsImpl;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * onCreate calls init and then setListener, the two InitInterface methods. Every registered view
 * routes its clicks to the single onClick below, which switches on the view id.
 */
public class AcNovotelBookCart extends Activity implements InitInterface,
		View.OnClickListener {

	private View view;
	private LinearLayout linear_back;
	private TextView txt_header;

	/**
	 * Text pieces that are joined into tvTaxInfo, one per price component. They start empty, so a
	 * component the server never sends adds nothing. They are not reset between responses, so text
	 * from an earlier response stays until a later component overwrites it.
	 */
	private String strSubTotal = "", strPromotionsDiscount = "", strServiceTax = "", strKKC = "", strSwacchBharatCess = "";
	/**
	 * Component amounts from the pricing response, each divided by 100. promotions_discount keeps
	 * its previous value when a later response carries no included discount component.
	 */
	private double krishiKalyanCess, promotions_discount;
	/**
	 * Shared by SendBookingDetail and by showProgress/hideProgress. showProgress replaces it with
	 * a new dialog, so hideProgress and later tasks act on whichever instance was created last.
	 */
	ProgressDialog pDialog;
	private LayoutInflater inflater;
	private TextView txt_cart_base_total, tvTaxInfo, txt_apply_promo;
	private LinearLayout lin_edit_promo, lin_success_promo;
	private ImageView img_cancel_promo;
	private RadioGroup radio_payment;
	private ListView lstview;
	/**
	 * Static, so these hold the views of the most recently created instance of the activity.
	 */
	public static TextView txt_proceed, txt_date, txt_cart_total,
			txt_use_promo_code, txt_view_addon;
	public static EditText edit_promo;
	private ProgressDialog dialog = null;
	/**
	 * Opened in init. It supplies the booking profile fields and the phone number sent to the
	 * server, and it stores the analytics JSON and the visit date.
	 */
	private static SharedPreferences mediaPrefs = null;
	/**
	 * Mirrors the radio button chosen in radio_payment and starts as online payment.
	 */
	private String check_payment = "Pay Online";
	/**
	 * Filled from the last successful pricing response and empty before one arrives.
	 * CustomerWebAPICall sends order_id, and the payment screen receives both values.
	 */
	private String uid = "";
	private String order_id = "";
	/**
	 * cart_amount is the server order total divided by 100. It is passed to the payment screen and
	 * to the checkout analytics, and the two tax amounts are summed as the tax figure there.
	 */
	double cart_amount = 0, base_amount = 0, service_tax_amount = 0, swachh_bharat_amount = 0;
	/**
	 * Parallel lists rebuilt by SetListData: index i of the SKU list belongs with index i of the
	 * quantity list.
	 */
	ArrayList<String> mStringListSKU = new ArrayList<String>(),
			mStringListQty = new ArrayList<String>();
	/**
	 * Reset to 0 at the start of each pricing request and sent as the quantity in the
	 * checkout-step analytics.
	 */
	int globalQuantity = 0;
	/**
	 * A non-empty value blocks the proceed button. Error responses set it, and a successful
	 * pricing response clears it.
	 */
	String show_toast_error = "";
	/**
	 * Chooses the tvTaxInfo layout. When it is true, the sub total adds the discount to the base
	 * and a discount line is shown.
	 */
	private boolean promoCode = false;
	private String night_count = "0";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cart_aqua);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// init must run first, because setListener, setValueBottom and SetListData all use the
		// views it looks up.
		init();
		setListener();
		// Shows a locally summed total straight away; a successful pricing response later replaces
		// it with the server's total.
		setValueBottom();
		SetListData();
		Util.anaylic(AcNovotelBookCart.this, Constant.Analyticas_Activity,
				Constant.Analyticas_name_novotel + "Book Tickets - Cart");
		Constant constant_ob_2 = new Constant();
		constant_ob_2.AddImpression(Constant.ee_funnel_proceed_to_review,
				Constant.ee_funnel_proceed_to_review, Constant.ee_brand_water_park, this,
				Constant.Analyticas_name_novotel + "Book Tickets - Cart");

		// Without a connection no pricing request is sent. order_id then stays empty and the
		// totals stay local.
		boolean isNetAvailable = UtilityService
				.checkInternetConnection(AcNovotelBookCart.this);
		if (!isNetAvailable) {
			Toast.makeText(AcNovotelBookCart.this,
					R.string.internet_connection_unavailable,
					Toast.LENGTH_LONG).show();
		} else {
			// A promo code left in Constant.promo_code by an earlier screen is applied to the
			// first pricing request, and the flag selects the discount layout for its answer.
			if (!Constant.promo_code.equals("")) {
				promoCode = true;
			}
			// The code becomes params[0]. doInBackground reads it only when Constant.promo_code is
			// non-empty.
			new SendBookingDetail().execute(Constant.promo_code);
		}
		// Only the two known radio ids change check_payment; any other id leaves the previous
		// value.
		radio_payment
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						switch (checkedId) {
						case R.id.radio_online:
							check_payment = "Pay Online";
							break;
						case R.id.radio_cash_on_delivery:
							check_payment = "Cash On Delivery";
							break;
						}
					}
				});

	}

	@Override
	public void init() {
		// Hides the action bar because the layout supplies its own header and back control.
		getActionBar().hide();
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
		// Placeholder text until the pricing response writes the real breakdown.
		tvTaxInfo.setText("SUB TOTAL: "+" INR");
		lin_edit_promo = (LinearLayout) findViewById(R.id.lin_edit_promo);
		lin_success_promo = (LinearLayout) findViewById(R.id.lin_success_promo);
		txt_apply_promo = (TextView) findViewById(R.id.txt_apply_promo);
		img_cancel_promo = (ImageView) findViewById(R.id.img_cancel_promo);
		radio_payment = (RadioGroup) findViewById(R.id.radio_payment);
		// The launching intent must carry btn_addon; if the extra is missing, getStringExtra
		// returns null and equals throws.
		if (getIntent().getStringExtra("btn_addon").equals("Yes")) {
			txt_view_addon.setVisibility(View.VISIBLE);
		} else {
			txt_view_addon.setVisibility(View.GONE);
		}
		edit_promo = (EditText) findViewById(R.id.edit_promo);
		// The same date extra is sent as the visit date in the pricing request and stored as the
		// visit date before payment.
		txt_date.setText("DATE OF VISIT: "
				+ getIntent().getStringExtra("date"));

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

	@Override
	public void onClick(View v) {
		// Checked once for every click, including ones that never touch the network.
		boolean isNetAvailable = UtilityService
				.checkInternetConnection(AcNovotelBookCart.this);
		switch (v.getId()) {
		case R.id.img_cancel_promo:
			// Drops the promo code, hides every promo view and requests fresh totals
			// without it.
			edit_promo.setText("");
			Constant.promo_code = "";
			lin_success_promo.setVisibility(View.GONE);
			lin_edit_promo.setVisibility(View.GONE);
			img_cancel_promo.setVisibility(View.GONE);
			Util.anaylic(AcNovotelBookCart.this, Constant.Analyticas_Activity,
					Constant.Analyticas_name_aquamagica + "Book Tickets - Addons");

			if (!isNetAvailable) {
				Toast.makeText(AcNovotelBookCart.this,
						R.string.internet_connection_unavailable,
						Toast.LENGTH_LONG).show();
			} else {
				// Constant.promo_code was just emptied, so the request goes out without a
				// coupon_code field.
				new SendBookingDetail().execute(Constant.promo_code);
			}
			break;
		case R.id.linear_back:
			finish();
			break;
		case R.id.txt_apply_promo:
			// This only reveals the promo input; the request is sent from txt_use_promo_code.
			lin_success_promo.setVisibility(View.GONE);
			img_cancel_promo.setVisibility(View.VISIBLE);
			lin_edit_promo.setVisibility(View.VISIBLE);
			break;
		case R.id.txt_proceed:
			IksulaTicketImpl bookticketimpl = new IksulaTicketImpl(
					AcNovotelBookCart.this);
			List<IksulaTicketData> list_ticket_a = bookticketimpl.getAll();
			// An empty ticket table gives an empty product name instead of failing on get(0).
			String name = list_ticket_a.isEmpty() ? "" : list_ticket_a.get(0).getTitle();
			Constant constant_ob = new Constant();
			// The analytics step is recorded before the error check, so it is logged even when
			// checkout is then blocked.
			constant_ob.MeasureCheckOutStep(cart_amount, (service_tax_amount+swachh_bharat_amount), Constant.promo_code,
					Constant.ee_brand_novotel, "", this,
					Constant.ee_funnel_proceed_to_payment, name, globalQuantity);

			String[] cartList = new String[mStringListSKU.size()];

			for (int i = 0; i < mStringListSKU.size(); i++) {
				cartList[i] = mStringListSKU.get(i);
			}

			// A pending pricing error stops checkout and shows the message again instead.
			if (show_toast_error.length() > 0){
				Toast.makeText(AcNovotelBookCart.this, show_toast_error, Toast.LENGTH_LONG).show();
				return;
			}
			// Relies on order_id from the last successful SendBookingDetail; without one the
			// profile is posted with an empty order_id.
			CustomerWebAPICall();
			break;

		case R.id.txt_use_promo_code:
			// The keyboard is hidden before validation so that the dialog or progress view is not
			// covered.
			InputMethodManager inputManager = (InputMethodManager)
					getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
			Util.anaylic(AcNovotelBookCart.this, Constant.Analyticas_Activity,
					Constant.Analyticas_name_aquamagica + "Book Tickets - Addons");
			if (!isNetAvailable) {
				Toast.makeText(AcNovotelBookCart.this,
						R.string.internet_connection_unavailable,
						Toast.LENGTH_LONG).show();
			} else {
				// Only non-empty text replaces the global promo code. A blank entry shows a dialog
				// and keeps any earlier code.
				if (edit_promo.getText().toString().length() > 0) {
					promoCode = true;
					Constant.promo_code = edit_promo.getText().toString();
					new SendBookingDetail().execute(Constant.promo_code);
				} else {
					Constant.generateSimpleDialogBox("Promo code cannot be blank.", AcNovotelBookCart.this);
				}
			}
			break;
		case R.id.txt_view_addon:
			Intent ic = new Intent(AcNovotelBookCart.this, AquaBookAddonsActivity.class);
			ic.putExtra("date", getIntent().getStringExtra("date"));
			ic.putExtra("btn_addon", "No");
			startActivity(ic);
			// Finishing here means Back from the addons screen does not return to this cart.
			finish();
			break;
		}
	}

	/**
	 * Takes the product name from the first ticket row, so it needs at least one row in that
	 * table; get(0) throws on an empty list.
	 */
	void sendMyPromoCodeInfo(double revenue, double tax) {
		IksulaTicketImpl bookticketimpl = new IksulaTicketImpl(AcNovotelBookCart.this);
		List<IksulaTicketData> list_ticket = bookticketimpl.getAll();
		String name = list_ticket.get(0).getTitle();
		Constant constant_ob = new Constant();
		constant_ob.SendPromoCode(revenue, tax , Constant.promo_code, Constant.ee_brand_water_park, "", this,
				Constant.ee_funnel_promo_code, name);
	}

	/**
	 * Sums the integer values of the three static total maps. For example, ticket totals of 1200
	 * and a package total of 800 with no addons give "Cart Total: 2000 INR". The stay amount from
	 * the intent is not part of this sum.
	 */
	public void setValueBottom() {
		int total_price = 0;
		Iterator<Entry<Integer, Integer>> iter = Constant.hashMap_total.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<Integer, Integer> mEntry = iter.next();
			total_price += Integer.parseInt(mEntry.getValue().toString());
		}

		Iterator<Entry<Integer, Integer>> iter_p = Constant.hashMap_total_package.entrySet().iterator();
		while (iter_p.hasNext()) {
			Map.Entry<Integer, Integer> mEntry = iter_p.next();
			total_price += Integer.parseInt(mEntry.getValue().toString());
		}
		Iterator<Entry<Integer, Integer>> iter_addons = Constant.hashMap_total_addons
				.entrySet().iterator();
		while (iter_addons.hasNext()) {
			Map.Entry<Integer, Integer> mEntry = iter_addons.next();
			total_price += Integer.parseInt(mEntry.getValue().toString());
		}
		
		txt_cart_total.setText("Cart Total: " + total_price + " INR");
	}

	public void confirm_dialog(final int _id, final String type) {
		// The dialog cannot be dismissed by Back or by touching outside. Only "Remove" calls
		// remove_cart_item; "Cancel" just closes the dialog.
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder
				.setMessage("Are you sure you want to remove this item from your cart?")
				.setCancelable(false)
				.setPositiveButton("Remove",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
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

	public void remove_cart_item(int _id, String type) {
		// type must be one of "ticket", "package", "addons" or "hotel", the stay row SetListData
		// gives BookCartData. Removing the stay leaves the cart for the room offers it was opened
		// from. Any other value removes nothing, but the totals and list are still refreshed.
		if (type.equalsIgnoreCase("hotel")) {
			finish();
			return;
		} else if (type.equalsIgnoreCase("ticket")) {
			// The ticket's total is dropped first. Then each of its detail rows is logged as a
			// removal, and that row's quantity entry is removed.
			Constant.hashMap_total.remove(_id);
			IksulaTicketImpl bookdataimpl = new IksulaTicketImpl(this);
			List<IksulaTicketData> list_ticket = bookdataimpl
					.getselectedid(_id);
			// If no ticket row matches _id, only the total entry is removed.
			if (list_ticket.size() > 0) {
				IksulaTicketDetailImpl book_ticket_impl = new IksulaTicketDetailImpl(
						AcNovotelBookCart.this);
				List<IksulaTicketDetailData> list_ticket_detail = book_ticket_impl
						.getSelected(list_ticket.get(0).getT_term());
				for (int j = 0; j < list_ticket_detail.size(); j++) {
					try {
						// A detail row with no quantity entry unboxes null and throws. The per-row
						// catch skips that row's analytics and removal and moves on to the next
						// row.
						int quan = Constant.hashMap
								.get(list_ticket_detail.get(j).get_id());
						String name = list_ticket.get(0).getTitle();
						String PLU = list_ticket_detail.get(j).getPLU();
						String typa = list_ticket_detail.get(j).get_type();
						double ticket_cost = list_ticket_detail.get(j).getCost_p();
						Constant constant_ob = new Constant();
						constant_ob.MyRemoveFromCartInfo(j, Constant.ee_brand_water_park, "",
								AcNovotelBookCart.this,
								Constant.ee_funnel_cart_removal, PLU, name,
								ticket_cost, quan, typa);
						Constant.hashMap.remove(list_ticket_detail.get(j)
								.get_id());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} else if (type.equalsIgnoreCase("package")) {
			// Packages keep their quantity and their total in separate maps, so both entries must
			// go for the package to leave the cart.
			Constant.hashMap_package.remove(_id);
			Constant.hashMap_total_package.remove(_id);
		} else if (type.equalsIgnoreCase("addons")) {
			IksulaAddonsImpl iksulaImplAddons = new IksulaAddonsImpl(this);
			List<IksulaAddonsData> list_addon = iksulaImplAddons.getAll();
			// _id - 1 is used as the list index, so addon ids must be 1-based and follow getAll
			// order: id 3 reads the third row. A missing quantity entry makes the unboxing on the
			// next line throw, and nothing catches it here.
			String name = list_addon.get(_id - 1).getTitle();
			String PLU = list_addon.get(_id - 1).getPLU();
			String typa = list_addon.get(_id - 1).getType();
			double addon_cost = list_addon.get(_id - 1).getAddon_cost();
			int quantico = Constant.hashMap_addons.get(_id);

			Constant constant_ob = new Constant();
			constant_ob.MyRemoveFromCartInfo(_id, Constant.ee_brand_water_park, "", this,
					Constant.ee_funnel_cart_removal, PLU, name, addon_cost,
					quantico, typa);
			Constant.hashMap_addons.remove(_id);
			Constant.hashMap_total_addons.remove(_id);
		}
		boolean isNetAvailable = UtilityService
				.checkInternetConnection(AcNovotelBookCart.this);
		if (!isNetAvailable) {
			Toast.makeText(AcNovotelBookCart.this,
					R.string.internet_connection_unavailable,
					Toast.LENGTH_LONG).show();
		} else {
			// Re-prices the cart after the change; the call passes no promo argument.
			new SendBookingDetail().execute();
		}
		// Runs at once without waiting for the request, because it reads only the local maps and
		// tables.
		SetListData();
	}

	public void SetListData() {
		// Both lists are cleared so that repeated calls do not collect duplicate SKUs.
		mStringListQty.clear();
		mStringListSKU.clear();
		//Analytics
		JSONObject cartLineJson = null;
		JSONArray jArray = new JSONArray();
		ArrayList<BookCartData> cartDataToBeInserted = new ArrayList<>();
		cartDataToBeInserted.clear();
		IksulaTicketImpl bookdataimpl = new IksulaTicketImpl(
				AcNovotelBookCart.this);
		List<IksulaTicketData> list_ticket = bookdataimpl.getAll();
		IksulaTicketDetailImpl book_ticket_impl = new IksulaTicketDetailImpl(
				AcNovotelBookCart.this);
		for (int i = 0; i < list_ticket.size(); i++) {
			List<IksulaTicketDetailData> list_ticket_detail = book_ticket_impl
					.getSelected(list_ticket.get(i).getT_term());
			StringBuilder sb = new StringBuilder();
			String prefix = "";
			// A ticket counts only when its total is present and not "0". Its detail rows with a
			// non-zero quantity build the sub-line, for example "2 Adult, 1 Child".
			if (Constant.hashMap_total.get(list_ticket.get(i).get_id()) != null) {
				if (!Constant.hashMap_total.get(list_ticket.get(i).get_id())
						.toString().equalsIgnoreCase("0")) {
					for (int j = 0; j < list_ticket_detail.size(); j++) {
						if (Constant.hashMap.get(list_ticket_detail.get(j)
								.get_id()) != null) {
							if (!Constant.hashMap.get(
									list_ticket_detail.get(j).get_id())
									.toString().equalsIgnoreCase("0")) {
								sb.append(prefix);
								prefix = ", ";
								sb.append(Constant.hashMap
										.get(list_ticket_detail.get(j).get_id())
										+ " "
										+ list_ticket_detail.get(j).get_type());
								// SKU and quantity are appended together, which keeps the two
								// lists aligned.
								mStringListSKU.add(""
										+ list_ticket_detail.get(j).getP_id());
								mStringListQty.add(""
										+ Constant.hashMap
										.get(list_ticket_detail.get(j)
												.get_id()));
								// One analytics line per cart line, with category, SKU, name,
								// quantity and unit price.
								cartLineJson = new JSONObject();
								try {
									cartLineJson.put("category", list_ticket.get(i).getTitle());
						    		cartLineJson.put("SKU", ""+list_ticket_detail.get(j).getP_id());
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

			// The ticket row is added whenever its total is non-zero, even if no detail row had a
			// quantity and the sub-line is empty.
			if (Constant.hashMap_total.get(list_ticket.get(i).get_id()) != null) {
				if (!Constant.hashMap_total.get(list_ticket.get(i).get_id())
						.toString().equalsIgnoreCase("0")) {
					cartDataToBeInserted.add(new BookCartData(list_ticket.get(i).get_id(),
							list_ticket.get(i).getImg_url(), list_ticket
							.get(i).getTitle(), list_ticket.get(i)
							.getT_desc(), Constant.hashMap_total
							.get(list_ticket.get(i).get_id()),
							sb.toString(), "ticket"));
				}
			}

		}
		// When no ticket detail quantities exist, addon selections are discarded and only packages
		// are listed, so addons appear only alongside tickets.
		if (Constant.hashMap.size() > 0) {
			IksulaPackageImpl iksulaImplPack = new IksulaPackageImpl(this);
			List<IksulaPackageData> list_package = iksulaImplPack.getAll();
			for (int i = 0; i < list_package.size(); i++) {
				// A package needs both a non-zero total and a non-zero quantity. Its sub-line
				// reads "Qty " plus the count, for example "Qty 2".
				if (Constant.hashMap_total_package.get(list_package.get(i)
						.get_id()) != null) {
					if (!Constant.hashMap_total_package
							.get(list_package.get(i).get_id()).toString()
							.equalsIgnoreCase("0")) {
						if (Constant.hashMap_package.get(list_package.get(i)
								.get_id()) != null) {
							if (!Constant.hashMap_package
									.get(list_package.get(i).get_id())
									.toString().equalsIgnoreCase("0")) {
								cartDataToBeInserted.add(new BookCartData(
										list_package.get(i).get_id(),
										list_package.get(i).getImg_url(),
										list_package.get(i).getPackage_title(),
										list_package.get(i).getPackage_des(),
										Constant.hashMap_total_package
										.get(list_package
												.get(i).get_id()),
										"Qty "
												+ Constant.hashMap_package
												.get(list_package.get(i)
														.get_id()),
										"package"));
								mStringListSKU.add(""
										+ list_package.get(i).getP_id());
								mStringListQty.add(""
										+ Constant.hashMap_package
										.get(list_package.get(i).get_id()));
								cartLineJson = new JSONObject();	
								try {
									cartLineJson.put("category", list_package.get(i).getPackage_title());
						    		cartLineJson.put("SKU", ""+list_package.get(i).getP_id());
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

		

			// The same two-map check applies to addons, whose sub-line counts people, for example
			// "People 3". Their SKU comes from getAid instead of a product id.
			IksulaAddonsImpl iksulaImplAddons = new IksulaAddonsImpl(this);
			List<IksulaAddonsData> list_addon = iksulaImplAddons.getAll();
			for (int i = 0; i < list_addon.size(); i++) {
				if (Constant.hashMap_total_addons.get(list_addon.get(i)
						.get_id()) != null) {
					if (!Constant.hashMap_total_addons
							.get(list_addon.get(i).get_id()).toString()
							.equalsIgnoreCase("0")) {
						if (Constant.hashMap_addons.get(list_addon.get(i)
								.get_id()) != null) {
							if (!Constant.hashMap_addons
									.get(list_addon.get(i).get_id()).toString()
									.equalsIgnoreCase("0")) {
								cartDataToBeInserted.add(new BookCartData(
										list_addon.get(i).get_id(), list_addon
										.get(i).getImg_url(), list_addon
										.get(i).getTitle(), list_addon
										.get(i).getDescription(),
										Constant.hashMap_total_addons
												.get(list_addon.get(i)
														.get_id()),
										"People "
												+ Constant.hashMap_addons
												.get(list_addon.get(i)
														.get_id()),
										"addons"));
								mStringListSKU.add(""
										+ list_addon.get(i).getAid());
								mStringListQty.add(""
										+ Constant.hashMap_addons
										.get(list_addon.get(i).get_id()));
								cartLineJson = new JSONObject();	
								try {
									cartLineJson.put("category", list_addon.get(i).getTitle());
						    		cartLineJson.put("SKU", ""+list_addon.get(i).getAid());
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
			// These maps are shared statics, so the clearing also affects setValueBottom and any
			// other screen that reads them.
			Constant.hashMap_addons.clear();
			Constant.hashMap_total_addons.clear();
			// Packages
			IksulaPackageImpl iksulaImplPack = new IksulaPackageImpl(this);
			List<IksulaPackageData> list_package = iksulaImplPack.getAll();
			for (int i = 0; i < list_package.size(); i++) {
				if (Constant.hashMap_total_package.get(list_package.get(i)
						.get_id()) != null) {
					if (!Constant.hashMap_total_package
							.get(list_package.get(i).get_id()).toString()
							.equalsIgnoreCase("0")) {
						if (Constant.hashMap_package.get(list_package.get(i)
								.get_id()) != null) {
							if (!Constant.hashMap_package
									.get(list_package.get(i).get_id())
									.toString().equalsIgnoreCase("0")) {
								cartDataToBeInserted.add(new BookCartData(
										list_package.get(i).get_id(),
										list_package.get(i).getImg_url(),
										list_package.get(i).getPackage_title(),
										list_package.get(i).getPackage_des(),
										Constant.hashMap_total_package
										.get(list_package
												.get(i).get_id()),
										"Qty "
												+ Constant.hashMap_package
												.get(list_package.get(i)
														.get_id()),
										"package"));
								mStringListSKU.add(""
										+ list_package.get(i).getP_id());
								mStringListQty.add(""+ Constant.hashMap_package.get(list_package.get(i).get_id()));
								cartLineJson = new JSONObject();	
								try {
									cartLineJson.put("category", list_package.get(i).getPackage_title());
						    		cartLineJson.put("SKU", ""+list_package.get(i).getP_id());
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
		Log.v("anaaa_awua",jArray.toString());
		// The analytics lines are stored as one JSON array string under a fixed prefs key for
		// later use.
		Util.storeStateOfString(mediaPrefs,"SharedPreferences_Analytics",jArray.toString());
		// The cart's row is the stay: the offer chosen on the results screen, not the parks' tickets.
		cartDataToBeInserted.clear();
		// Whatever was collected above, the list always shows this single row built from intent
		// extras. "amount" must be an integer string, for example "4500" becomes 4500;
		// Integer.parseInt throws on a missing or decimal value. Id 0 and type "hotel" send a
		// removal of this row to finish() in remove_cart_item.
		cartDataToBeInserted.add(new BookCartData(0, "", getIntent().getStringExtra("package_title"), "",
				Integer.parseInt(getIntent().getStringExtra("amount")), "Nights " + getIntent().getStringExtra("night_count"), "hotel"));
		AquaBookCartAdapter book_cart_adapter = new AquaBookCartAdapter(
				AcNovotelBookCart.this, cartDataToBeInserted);
		lstview.setAdapter(book_cart_adapter);
	}

	/**
	 * Prices the order on the booking server. onPreExecute shows pDialog, doInBackground posts a
	 * form and returns the raw body text, or "" on failure, and onPostExecute parses that text on
	 * the UI thread.
	 */
	protected class SendBookingDetail extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog.setMessage("Please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(true);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			globalQuantity = 0;
			StringBuffer response = new StringBuffer("");
			String android_id = Settings.Secure.getString(getContentResolver(),
					Settings.Secure.ANDROID_ID);
			URL url = null;
			try {
				url = new URL(Constant.SERVER_URL_Iksula_Novotel);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}

			HttpURLConnection conn = null;
			try {
				conn = (HttpURLConnection) url.openConnection();
				// Both timeouts are 240000 ms, which is four minutes.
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
			// The Uri builder is used only to produce a percent-encoded query string, written as
			// the form body.
			Uri.Builder builder = new Uri.Builder();
			try {
				builder.appendQueryParameter("os_version", Build.VERSION.RELEASE);
				builder.appendQueryParameter("os_name", Constant.getOSName());
				builder.appendQueryParameter("device_name",Constant.getDeviceName());
				builder.appendQueryParameter("deviceid", Constant.getDeviceId(AcNovotelBookCart.this));
				builder.appendQueryParameter("night_count", getIntent().getStringExtra("night_count"));
				builder.appendQueryParameter("field_visit_date", Util.convertDate1(getIntent().getStringExtra("date")));
				// Every '-' in the departure extra becomes '/' before convertDate1; the "date"
				// extra is passed unchanged.
				builder.appendQueryParameter("field_departure_date", Util.convertDate1(getIntent().getStringExtra("departure").replace("-", "/")));
				builder.appendQueryParameter("field_evt_res_business_unit", Constant.Aquamagica_Pass);
				builder.appendQueryParameter("mobile_number", mediaPrefs.getString("SharedPreferences_Book_Phone", ""));
				// The form always sends four product slots, each with the same hotel_id and
				// quantity 1. Slot n takes its adult and child counts from the rooms_count[n]
				// extras.
				builder.appendQueryParameter("commerce_product[0][id]", getIntent().getStringExtra("hotel_id"));
				builder.appendQueryParameter("commerce_product[1][id]", getIntent().getStringExtra("hotel_id"));
				builder.appendQueryParameter("commerce_product[2][id]", getIntent().getStringExtra("hotel_id"));
				builder.appendQueryParameter("commerce_product[3][id]", getIntent().getStringExtra("hotel_id"));
				builder.appendQueryParameter("commerce_product[0][quantity]","1");
				builder.appendQueryParameter("commerce_product[1][quantity]","1");
				builder.appendQueryParameter("commerce_product[2][quantity]","1");
				builder.appendQueryParameter("commerce_product[3][quantity]","1");
				builder.appendQueryParameter("guests[0][adult]", getIntent().getStringExtra("rooms_count[0][adult]"));
				builder.appendQueryParameter("guests[1][adult]", getIntent().getStringExtra("rooms_count[1][adult]"));
				builder.appendQueryParameter("guests[2][adult]", getIntent().getStringExtra("rooms_count[2][adult]"));
				builder.appendQueryParameter("guests[3][adult]", getIntent().getStringExtra("rooms_count[3][adult]"));
				builder.appendQueryParameter("guests[0][child]", getIntent().getStringExtra("rooms_count[0][child]"));
				builder.appendQueryParameter("guests[1][child]", getIntent().getStringExtra("rooms_count[1][child]"));
				builder.appendQueryParameter("guests[2][child]", getIntent().getStringExtra("rooms_count[2][child]"));
				builder.appendQueryParameter("guests[3][child]", getIntent().getStringExtra("rooms_count[3][child]"));

				// The global code decides whether a coupon is sent, but the value sent is the task
				// argument.
				if (Constant.promo_code.length() >0){
					builder.appendQueryParameter("coupon_code", params[0]);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// getEncodedQuery gives the pairs joined by '&' with no leading '?', which is the
			// form-urlencoded body format.
			String query = builder.build().getEncodedQuery();

			// Write the form-encoded body
			OutputStream os = null;
			try {
				os = conn.getOutputStream();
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

			String result = "";
			StringBuilder sb = new StringBuilder();
			int responseCode;
			BufferedReader in = null;
			try {
				// Error codes from 400 to 499 carry the server's JSON error array, which
				// onPostExecute shows to the user.
				responseCode = conn.getResponseCode();
				// Only codes 400 to 499 with a body are read from the error stream. Every other
				// code reads the normal input stream.
				if (responseCode >= 400 && responseCode < 500 && conn.getErrorStream() != null) {
					in = new BufferedReader(new InputStreamReader(
							conn.getErrorStream()));
				} else {
					in = new BufferedReader(new InputStreamReader(
							conn.getInputStream()));
				}
				String inputLine;
				while ((inputLine = in.readLine()) != null) {

					sb.append(inputLine);

				}
				
				// Lines are joined without separators, which is harmless for JSON.
				result = sb.toString();
				in.close();
			} catch (IOException e) {
				pDialog.dismiss();
				e.printStackTrace();
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException ignored) {
					}
				}
				if (conn != null) {
					conn.disconnect();
				}
			}
			return result;
		}

		/**
		 * A successful body is an object with uid, order_id and commerce_order_total, which holds
		 * amount and a data.components array. Each component has name, included and price.amount.
		 * Amounts are divided by 100, so an amount of 450000 shows as 4500.0.
		 */
		@Override
		protected void onPostExecute(String jsonText) {

			try {
				Log.i("cart", jsonText + "  dasd");
				JSONObject jsonobj = new JSONObject(jsonText);

				// A body without uid or order_id throws into the outer catch. It is then parsed as
				// an error array, and if it is not one, the generic error message is set.
				uid = jsonobj.getString("uid");
				order_id = jsonobj.getString("order_id");
				JSONObject orderTotal = new JSONObject();
				// Any failure while reading the totals is swallowed. uid and order_id are already
				// kept, the old total stays on screen and the dialog is still dismissed.
				try {
					orderTotal = jsonobj.getJSONObject("commerce_order_total");
                    cart_amount = orderTotal.getDouble("amount")/100;
					JSONObject orderTotalData = new JSONObject();
					try
					{
						// A missing data object leaves an empty object, so getJSONArray throws and
						// the inner catch ends the totals update.
						orderTotalData = orderTotal.getJSONObject("data");
					} catch (Exception e)
					{ }

					JSONArray json_components = orderTotalData.getJSONArray("components");
					for (int i1 = 0; i1 < json_components.length(); i1++) {
						JSONObject jsonObject = json_components.getJSONObject(i1);
						String name = jsonObject.getString("name");
						String included = jsonObject.getString("included");
						JSONObject componentPrice = new JSONObject();
						try {
							componentPrice = jsonObject.getJSONObject("price");
						} catch (Exception ignored) {}

						// Components are matched by name, ignoring case; unknown names change no
						// amount.
						if (name.equalsIgnoreCase("base_price")){
							base_amount = componentPrice.getDouble("amount")/100;
						} else if (name.equalsIgnoreCase("promotions_discount") && (included.equalsIgnoreCase("true")) ) {
							promotions_discount = componentPrice.getDouble("amount")/100;
							strPromotionsDiscount = ("Promotions discount " + promotions_discount +" INR\n\n").replace("-","");
							lin_success_promo.setVisibility(View.VISIBLE);
							promoCode = true;
						} else if (name.equalsIgnoreCase("service_tax_calculation")){
							service_tax_amount = componentPrice.getDouble("amount")/100;
							strServiceTax = "Service Tax: "+service_tax_amount+" INR\n\n";
						} else if (name.equalsIgnoreCase("swachh_bharat_abhiyaan_tax")){
							swachh_bharat_amount = componentPrice.getDouble("amount")/100;
							strSwacchBharatCess = "Swachh Bharat Cess: "+swachh_bharat_amount+" INR\n\n";
						} else if (name.equalsIgnoreCase("krishi_kalyan_cess")){
							krishiKalyanCess = componentPrice.getDouble("amount")/100;
							strKKC = "Krishi Kalyan Cess: "+krishiKalyanCess+" INR\n\n";
						}

						// The text is rebuilt after every component, so the final text reflects
						// all components read so far. With a promo, a base of 4000 and a discount
						// of -500, the sub total shows 3500.0.
						if(!promoCode){
							strSubTotal = "SUB TOTAL: "+base_amount+" INR\n\n";
							tvTaxInfo.setText(strSubTotal + strServiceTax + strSwacchBharatCess + strKKC);
						}else{
							strSubTotal = "SUB TOTAL: "+(base_amount + promotions_discount) + " INR\n\n";
							tvTaxInfo.setText(strSubTotal + strPromotionsDiscount + strServiceTax + strSwacchBharatCess + strKKC);
						}
						if (name.equalsIgnoreCase("promotions_discount") && (included.equalsIgnoreCase("true")) ) {
							lin_success_promo.setVisibility(View.VISIBLE);
						}
					}
                    // A successful pricing clears any earlier error, which allows checkout again.
                    show_toast_error = "";
					// The server total replaces the local sum from setValueBottom.
					txt_cart_total.setText("Cart Total: " + cart_amount + " INR");
					// Cleared after one successful response. A later refresh shows the discount
					// line again when its answer carries a discount.
					promoCode = false;
					Log.v("tax_amount_aqua",base_amount+"   "+service_tax_amount+"   "+swachh_bharat_amount);
				} catch (Exception e) {
				}

				if (jsonText.length() <= 0) {
					txt_cart_total.setText("Cart Total: 0 INR");
				}
				pDialog.dismiss();
			} catch (Exception e) {

				 // Error bodies are a JSON array whose first element is the message text.
				 try {
					JSONArray jsonobj = new JSONArray(jsonText);
					show_toast_error = jsonobj.getString(0);

					// These two promo errors reset the promo entry and flag and clear
					// show_toast_error, so checkout stays allowed. Any other error stays in
					// show_toast_error and blocks txt_proceed until a later response succeeds.
					if (show_toast_error.equalsIgnoreCase("Please provide a valid promo code.") || show_toast_error.equalsIgnoreCase("Invalid Coupon")){
						img_cancel_promo.setVisibility(View.GONE);
						lin_edit_promo.setVisibility(View.GONE);
						edit_promo.setText("");
						Constant.promo_code = "";
						promoCode = false;
						Util.showDialogforCustome(show_toast_error, AcNovotelBookCart.this);
						show_toast_error = "";
					}else{
						// Any other error sets the total to zero and shows the message. Checkout
						// stays blocked while show_toast_error holds it.
						txt_cart_total.setText("CART TOTAL: 0 INR");
						Util.showDialogforCustome(show_toast_error, AcNovotelBookCart.this);
					}

				 } catch (JSONException e1) {
					e1.printStackTrace();
					show_toast_error = "Unable to update your cart. Please try again.";
					txt_cart_total.setText("Cart Total: 0 INR");
				}

				 pDialog.dismiss();
				 Log.e("GetBearerTokenTask", "Error:" + e.getMessage());
			}
		}

	}

	/**
	 * Posts the stored booking profile with the current order_id. On success the payment screen
	 * opens; each failure type hides the progress dialog and shows a message.
	 */
	void CustomerWebAPICall() {
		showProgress();
		Map<String, String> paramMap = new HashMap<String, String>();
		AsyncHttpClient client = new AsyncHttpClient();

		paramMap.put("profile_data[title]",mediaPrefs.getString("SharedPreferences_Book_Title", ""));	
		paramMap.put("profile_data[first_name]",mediaPrefs.getString("SharedPreferences_Book_First_Name", ""));
		paramMap.put("profile_data[last_name]",mediaPrefs.getString("SharedPreferences_Book_Last_Name", ""));
		paramMap.put("profile_data[email_id]",mediaPrefs.getString("SharedPreferences_Book_Email", ""));
		paramMap.put("profile_data[dob]",Util.convertDatemember(mediaPrefs.getString("SharedPreferences_Book_DOB", "")));
		paramMap.put("profile_data[mobile_number]",mediaPrefs.getString("SharedPreferences_Book_Phone", ""));
		// Both infant fields send the same stored value, which defaults to "0".
		paramMap.put("profile_data[click_for_infant]",mediaPrefs.getString("SharedPreferences_Book_Infant", "0"));
		paramMap.put("profile_data[num_infant]",mediaPrefs.getString("SharedPreferences_Book_Infant", "0"));
		paramMap.put("profile_data[address]",mediaPrefs.getString("SharedPreferences_Book_Address", ""));
		paramMap.put("profile_data[pincode]",mediaPrefs.getString("SharedPreferences_Book_Pin_Code", ""));
		paramMap.put("profile_data[country]",mediaPrefs.getString("SharedPreferences_Book_Country", ""));
		paramMap.put("profile_data[state]",mediaPrefs.getString("SharedPreferences_Book_State", ""));
		paramMap.put("profile_data[city]",mediaPrefs.getString("SharedPreferences_Book_City", ""));
		// Empty when no pricing response has succeeded yet.
		paramMap.put("profile_data[order_id]",""+order_id);

		Log.v("params",paramMap.toString());
		RequestParams params = new RequestParams(paramMap);
		client.post(Constant.SERVER_URL_Iksula_customer_data, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
				Log.v("Response:", response.toString());
				if (response != null) {
					hideProgress();
					// The water park's success screen reads the visit date: the stay's check-in.
					Util.storeStateOfString(mediaPrefs, "SharedPreferences_Visit_Date", getIntent().getStringExtra("date"));
					Intent ip = new Intent(AcNovotelBookCart.this,AquaBookPaymentActivity.class);
					ip.putExtra("order_id", ""+order_id);
					// The amount goes as the string form of a double, for example "4500.0".
					ip.putExtra("amount", "" + cart_amount);
					ip.putExtra("uid", ""+uid);
					startActivity(ip);
				}
				
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,JSONArray response) {
				// If the response is JSONArray instead of expected JSONObject
				super.onSuccess(statusCode, headers, response);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONArray errorResponse) {
				// The server's first array element is shown as the error message.
				hideProgress();
				
				try {
					String error = errorResponse.getString(0);
					Util.showDialogforCustome(error,AcNovotelBookCart.this);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				hideProgress();
				// Object and text failures both show the same generic retry message.
				Util.showDialogforCustome("Unable to process your request. Please try again.", AcNovotelBookCart.this);
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				hideProgress();
				Util.showDialogforCustome("Unable to process your request. Please try again.", AcNovotelBookCart.this);
				super.onFailure(statusCode, headers, responseString, throwable);
			}
		});
	}
	
	/**
	 * Each call creates a new dialog and replaces pDialog. A touch outside the dialog does not
	 * dismiss it.
	 */
	void showProgress() {
		pDialog = new ProgressDialog(AcNovotelBookCart.this);
		pDialog.setMessage("Please wait...");
		pDialog.setCanceledOnTouchOutside(false);
		pDialog.show();
	}
	
	void hideProgress() {
		// Dismisses only the dialog pDialog currently refers to, and only when it is showing.
		if (pDialog != null && pDialog.isShowing()) {
			pDialog.dismiss();
		}
	}
}
