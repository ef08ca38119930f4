/*
 * Shows the review cart for a snow-park booking, built from the static quantity maps on Constant,
 * and posts it to the cart server to get priced totals, an order id and a uid. onCreate wires the
 * views, prints a local total from the three total maps, fills the list through SetListData, then
 * runs SendBookingDetail, whose onPostExecute replaces the total and the tax breakdown with the
 * server's figures. Applying or cancelling a promo code, and removing a package or add-on, run
 * SendBookingDetail again; removing a ticket restarts date selection instead. Proceed posts the
 * stored customer profile with the order id from the last cart answer and, on a JSON object reply,
 * opens the payment screen. The fields cart_amount, order_id, uid and show_toast_error carry state
 * from the cart request to that step.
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
import com.google.android.gms.analytics.Tracker;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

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
 * onCreate calls init and then setListener, in that order, because setListener attaches this
 * activity as the click listener to views that init looks up; onClick then dispatches on the
 * clicked view's id.
 */
public class AcSnowParkBookCart extends Activity implements InitInterface,View.OnClickListener{

	
	/**
	 * Opened in init and read by both network requests for booking, guest and car form values;
	 * SetListData also overwrites its "SharedPreferences_Analytics" entry with the cart JSON on
	 * every call.
	 */
	private static SharedPreferences mediaPrefs = null;
	private LinearLayout linear_back, lin_edit_promo, lin_success_promo;
	private TextView txt_header, txt_apply_promo;
	private ListView lstview;
	private View view;
	private LayoutInflater inflater;
	private ImageView img_cancel_promo;
	/**
	 * These static fields are reassigned to this activity's views each time init runs.
	 */
	public static TextView txt_use_promo_code, txt_proceed, txt_view_addon, txt_date;
	public static TextView txt_cart_total; 
	public static EditText edit_promo;
	/**
	 * When true, the next parsed cart answer shows the sub total as base plus discount and adds
	 * the discount line. It is set by onCreate when a stored code exists, by the use-promo click
	 * and by a response that carries an included discount; it is cleared after each parsed answer
	 * and on a promo rejection.
	 */
	private boolean promoCode = false;
	private ProgressDialog dialog = null;
	private RadioGroup radio_payment;
	/**
	 * Set to "Pay Online" or "Cash On Delivery" by the radio group listener registered in
	 * onCreate, starting from "Pay Online".
	 */
	private String check_payment = "Pay Online";
	
	/**
	 * Shared by SendBookingDetail and by showProgress and hideProgress; showProgress replaces it
	 * with a new dialog, so later calls act on whichever dialog was created last.
	 */
	ProgressDialog pDialog;
	/**
	 * Rebuilt by doInBackground as the sum of every quantity sent. For example, two tickets of one
	 * type, one of another and a package of quantity 2 with a car entry give 2 + 1 + 2 + 2 = 7.
	 * The proceed click passes it to MeasureCheckOutStep.
	 */
	int globalQuantity = 0;
	/**
	 * Filled from the last successful cart answer. order_id goes into the profile request, and
	 * both go to the payment screen.
	 */
	private String uid = "", order_id = "";
	/**
	 * The server sends amounts in hundredths, and onPostExecute divides them by 100, so an amount
	 * of 245000 becomes 2450.0 here.
	 */
	double cart_amount = 0, base_amount = 0, service_tax_amount = 0, swachh_bharat_amount = 0;
	
	/**
	 * Parallel lists rebuilt by SetListData: index i of each holds the SKU and the quantity of the
	 * same cart line.
	 */
	ArrayList<String> 	mStringListSKU = new ArrayList<String>(), mStringListQty = new ArrayList<String>();
	/**
	 * Holds the last cart error message. While it is non-empty the proceed click only shows it as
	 * a toast and skips the profile request.
	 */
	String 		show_toast_error="";
	/**
	 * Read from the "mytimeslot" intent extra and sent as the timeslot field of every cart
	 * request.
	 */
	private String myTimeSlot;
	/**
	 * Text fragments of the tax panel, each ending in a blank line. They are not cleared between
	 * responses, so a component missing from a later answer keeps its earlier text.
	 */
	private String strSubTotal="",strServiceTax="",strSwacchBharatCess="",strKKC="",strPromotionsDiscount="";
	private TextView tvTaxInfo;
	/**
	 * promotions_discount is added to base_amount for the promo sub total. If the discount comes
	 * as -10000 hundredths, it becomes -100.0; with a base of 1000.0 the sub total reads 900.0,
	 * while the discount line drops the minus and reads 100.0.
	 */
	private double krishiKalyanCess,promotions_discount;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_snow_park_cart);
		
		// Keeps the soft keyboard hidden when the screen opens, even though the promo field is an
		// EditText.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		init();
		setListener();

		// Shows a local integer total before the server answers; onPostExecute later overwrites it
		// with the server amount.
		setValueBottom();

		SetListData();
				
		Util.anaylic(AcSnowParkBookCart.this, Constant.Analyticas_Activity, Constant.Analyticas_name_snow_park+"Book Tickets - Cart");
		Constant constant = new Constant();
		constant.AddImpression(Constant.ee_funnel_proceed_to_review, Constant.ee_funnel_proceed_to_review, Constant.ee_brand_snow_park, this, Constant.Analyticas_name_snow_park+"Book Tickets - Cart");

		// Without a connection only a toast is shown, so the cart keeps the local total and no
		// order id is fetched.
		boolean isNetAvailable = UtilityService.checkInternetConnection(AcSnowParkBookCart.this);

		if(!isNetAvailable){
				Toast.makeText(AcSnowParkBookCart.this, R.string.internet_connection_unavailable, Toast.LENGTH_LONG).show();
		}else{
			// A promo code kept in Constant from an earlier visit sets promoCode, so the first
			// answer is rendered with the discount layout.
			if (!Constant.promo_code.equals("")) {
				promoCode = true;
			}
		 		// The stored code is passed as params[0]; doInBackground still sends coupon_code
		 		// only when Constant.promo_code is non-empty.
		 		new SendBookingDetail().execute(Constant.promo_code);
		}
		
		// Registered after init has assigned radio_payment; checked ids other than the two radio
		// buttons leave check_payment unchanged.
		radio_payment.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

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
		
		getActionBar().hide();
		// Null when the extra is absent; the value goes unchanged into each request's timeslot
		// field.
		myTimeSlot=getIntent().getStringExtra("mytimeslot");
		pDialog = new ProgressDialog(AcSnowParkBookCart.this);
		dialog = new ProgressDialog(AcSnowParkBookCart.this);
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
		tvTaxInfo=(TextView)findViewById(R.id.tvTaxInfo);
		tvTaxInfo.setText("SUB TOTAL:  INR");
		lin_edit_promo = (LinearLayout) findViewById(R.id.lin_edit_promo);
		lin_success_promo = (LinearLayout) findViewById(R.id.lin_success_promo);
		txt_apply_promo = (TextView) findViewById(R.id.txt_apply_promo);
		img_cancel_promo = (ImageView) findViewById(R.id.img_cancel_promo);
		radio_payment = (RadioGroup) findViewById(R.id.radio_payment);

		// The intent must carry "btn_addon", since calling equals on a missing extra throws a
		// NullPointerException during creation.
		if (getIntent().getStringExtra("btn_addon").equals("Yes")) {
			txt_view_addon.setVisibility(View.VISIBLE);

		} else {
			txt_view_addon.setVisibility(View.GONE);
		}
		edit_promo = (EditText) findViewById(R.id.edit_promo);
		// The date extra is shown as received; the requests send it converted through
		// Util.convertDate1.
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

	@Override
	public void onClick(View v) {
		
		// Connectivity is checked once per click, before the switch, even for cases that make no
		// request.
		boolean isNetAvailable = UtilityService.checkInternetConnection(AcSnowParkBookCart.this);

		switch (v.getId()) {
		// Cancelling a promo hides both promo rows and the cancel icon, then clears
		// Constant.promo_code so that later requests omit coupon_code.
		case R.id.img_cancel_promo: {
			edit_promo.setText("");
			Constant.promo_code = "";
			lin_success_promo.setVisibility(View.GONE);
			lin_edit_promo.setVisibility(View.GONE);
			img_cancel_promo.setVisibility(View.GONE);
			Util.anaylic(AcSnowParkBookCart.this,
					Constant.Analyticas_Activity,
					Constant.Analyticas_name_snow_park+"Addons");
			
			
			if(!isNetAvailable){
				Toast.makeText(AcSnowParkBookCart.this, R.string.internet_connection_unavailable, Toast.LENGTH_LONG).show();
		}else{
		 		// The promo code was cleared above, so the request carries no coupon_code and the
		 		// empty argument has no effect.
		 		new SendBookingDetail().execute("");
			}
			break;
		}
		// Only closes the screen; the Constant cart maps stay as they are for the previous screen.
		case R.id.linear_back: {
			finish();
			break;
		}
		// Only reveals the entry row and cancel icon; the code is submitted later through
		// txt_use_promo_code.
		case R.id.txt_apply_promo: {

			lin_success_promo.setVisibility(View.GONE);
			img_cancel_promo.setVisibility(View.VISIBLE);
			lin_edit_promo.setVisibility(View.VISIBLE);
			break;
		}
		case R.id.txt_proceed: {
		
		IksulaTicketImpl bookticketimpl = new IksulaTicketImpl(AcSnowParkBookCart.this);

		List<IksulaTicketData> list_ticket_a=bookticketimpl.getAll();
			
			
			// The first ticket record's title is used as the analytics category. get(0) throws
			// when the ticket list is empty, so a ticket record must exist before proceeding.
			String category=list_ticket_a.get(0).getTitle();
			
			

			Constant constant = new Constant();
			// The tax passed is the two tax components. The third tax component and the discount
			// are not included.
			constant.MeasureCheckOutStep(cart_amount, service_tax_amount + swachh_bharat_amount, Constant.promo_code, Constant.ee_brand_snow_park, "", AcSnowParkBookCart.this, Constant.ee_funnel_proceed_to_payment,category,globalQuantity);

			String[] cartList = new String[mStringListSKU.size()];
			
			for (int i = 0; i < mStringListSKU.size(); i++) {
				cartList[i] = mStringListSKU.get(i);
			}
			
			
			// A message left by the last cart answer blocks checkout. Otherwise the profile is
			// posted with the order id from that answer.
			if(show_toast_error.length()>0){
				Toast.makeText(AcSnowParkBookCart.this, show_toast_error, Toast.LENGTH_LONG).show();
			}else{
			
				CustomerWebAPICall();

			}

			break;
		}
		case R.id.txt_use_promo_code: 	{

			// The keyboard is hidden before the request starts.
			InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

			// hide the soft keyboard
			inputManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
			
			
			Util.anaylic(AcSnowParkBookCart.this,
					Constant.Analyticas_Activity,
					Constant.Analyticas_name_snow_park+"Addons");
			
			
			if(!isNetAvailable){
				Toast.makeText(AcSnowParkBookCart.this, R.string.internet_connection_unavailable, Toast.LENGTH_LONG).show();
		}else{
			
			// The code is stored in Constant.promo_code before the task runs, because
			// doInBackground reads it both for the length check and as the coupon value when
			// execute gets no argument.
			if (edit_promo.getText().toString().length()>0) {
				promoCode = true;
				Constant.promo_code = edit_promo.getText().toString();
				
		 		new SendBookingDetail().execute();
				
			}else{
				Constant.generateSimpleDialogBox("Promo code cannot be blank.", AcSnowParkBookCart.this);
			}
			}

			break;
		}
		// Only the date and btn_addon "No" are forwarded to the add-on screen, and this screen
		// finishes, so the cart is rebuilt there from the Constant maps.
		case R.id.txt_view_addon: {
			Intent ic = new Intent(AcSnowParkBookCart.this, AcSnowParkAddons.class);
			ic.putExtra("date", getIntent().getStringExtra("date"));
			ic.putExtra("btn_addon", "No");
			startActivity(ic);
			finish();
			break;
		}
		}

	}

	/**
	 * Uses the same first-ticket title as category as the proceed click and reports revenue, tax
	 * and the stored promo code through Constant.SendPromoCode.
	 */
	void sendMyPromoCodeInfo(double revenue, double tax) {
		IksulaTicketImpl bookticketimpl = new IksulaTicketImpl(AcSnowParkBookCart.this);
		List<IksulaTicketData> list_ticket_a = bookticketimpl.getAll();
		String category=list_ticket_a.get(0).getTitle();
		Constant constant = new Constant();
		constant.SendPromoCode(revenue, tax, Constant.promo_code, Constant.ee_brand_snow_park, "", AcSnowParkBookCart.this, Constant.ee_funnel_promo_code,category);
	}

	/**
	 * Adds up the integer values of the ticket, package and add-on total maps and ignores the
	 * keys. For example, totals of 1200, 800 and 300 print "CART TOTAL: 2300 INR".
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

		txt_cart_total.setText("CART TOTAL: " + total_price + " INR");
	}

	/**
	 * The Remove button calls remove_cart_item with the given id and type. The builder sets
	 * cancelable false, but the later setCancelable(true) on the dialog decides, so the back key
	 * dismisses it.
	 */
	public void confirm_dialog(final int _id,final String type) {
		
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AcSnowParkBookCart.this);

		// set dialog message
		alertDialogBuilder
				.setMessage("Are you sure you want to remove this item from your cart?")
				.setCancelable(false)
				.setPositiveButton("Remove",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
					remove_cart_item(_id, type);
					}
				})
				.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});

		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();

		// show it
		alertDialog.setCancelable(true);
		alertDialog.show();

	}

	/**
	 * type must be "ticket", "package" or "addons", matching the type strings that SetListData
	 * gives to BookCartData rows; any other value changes no map but still refreshes.
	 */
	public void remove_cart_item(int _id, String type) {
		
		// Removing a ticket drops its total and every detail quantity under its term, reports each
		// removal, then restarts date selection with a cleared task and returns before any
		// refresh.
		if (type.equalsIgnoreCase("ticket")) {
			Constant.hashMap_total.remove(_id);
			
			IksulaTicketImpl bookdataimpl = new IksulaTicketImpl(AcSnowParkBookCart.this);
			List<IksulaTicketData> list_ticket=bookdataimpl.getselectedid(_id);
			
			if(list_ticket.size()>0){
				IksulaTicketDetailImpl book_ticket_impl = new IksulaTicketDetailImpl(AcSnowParkBookCart.this);
				List<IksulaTicketDetailData> list_ticket_detail=book_ticket_impl.getSelected(list_ticket.get(0).getT_term());
				
				for (int j=0;j<list_ticket_detail.size();j++) {
					try {	
						// A detail with no quantity in Constant.hashMap makes this unboxing throw.
						// The catch then skips that detail's report and its remove, and the loop
						// goes on.
						int quan=Constant.hashMap.get(list_ticket_detail.get(j).get_id());
						String name=list_ticket.get(0).getTitle(); 
						String PLU=list_ticket_detail.get(j).getPLU(); 
						String typa=list_ticket_detail.get(j).get_type(); 
						double ticket_cost=list_ticket_detail.get(j).getCost_p();
						
						Constant constant = new Constant();
						constant.MyRemoveFromCartInfo(j,Constant.ee_brand_snow_park, "", AcSnowParkBookCart.this, Constant.ee_funnel_cart_removal, PLU, name, ticket_cost, quan, typa);
						
						Constant.hashMap.remove(list_ticket_detail.get(j).get_id());
						}catch(Exception ex) {
							ex.printStackTrace();
						}				
				}
			}
			
			Intent intent = new Intent(AcSnowParkBookCart.this, AcSnowParkSelectDate.class);
			// NEW_TASK with CLEAR_TASK clears the task's activity stack before date selection
			// starts, so back does not return to this cart.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			intent.putExtra("from", "cart");
			startActivity(intent);
			finish();
			return;
			
		} else if (type.equalsIgnoreCase("package")) {
			// A package leaves both its quantity and total maps; no removal event is sent for it.
			Constant.hashMap_package.remove(_id);
			Constant.hashMap_total_package.remove(_id);
		} else if (type.equalsIgnoreCase("addons")) {
			
			
			List<IksulaAddonsData> list_addon=new IksulaAddonsImpl(AcSnowParkBookCart.this).getAll();
			// The add-on is found by position _id - 1 in getAll, so this relies on add-on ids
			// being one-based positions in that list; for example, id 3 reads index 2.
			String name=list_addon.get(_id-1).getTitle();
			String PLU=list_addon.get(_id-1).getPLU(); 
			String typa=list_addon.get(_id-1).getType(); 
			double addon_cost=list_addon.get(_id-1).getAddon_cost();
			// A missing quantity for this id throws here, since this branch has no catch.
			int quantico =Constant.hashMap_addons.get(_id);
			
			Constant constant = new Constant();
			constant.MyRemoveFromCartInfo(_id,Constant.ee_brand_snow_park, "", AcSnowParkBookCart.this, Constant.ee_funnel_cart_removal, PLU, name, addon_cost, quantico, typa);
			Constant.hashMap_addons.remove(_id);
			Constant.hashMap_total_addons.remove(_id);
		}
		
		// Package and add-on removals ask the server for new totals. SetListData then rebuilds the
		// list right away, without waiting for that answer.
		boolean isNetAvailable = UtilityService.checkInternetConnection(AcSnowParkBookCart.this);


		if(!isNetAvailable){
				Toast.makeText(AcSnowParkBookCart.this, R.string.internet_connection_unavailable, Toast.LENGTH_LONG).show();
		}else{
		 		new SendBookingDetail().execute();
			}
		
		SetListData();
	}

	/**
	 * Builds the list rows and the analytics JSON under the same filters, in the order tickets,
	 * packages, add-ons. The SKU and quantity lists are cleared first, so repeated calls do not
	 * duplicate entries.
	 */
	public void SetListData() {

		mStringListQty.clear();
		mStringListSKU.clear();
		JSONArray jArray = new JSONArray();

		ArrayList<BookCartData> cartDataToBeInserted = new ArrayList<BookCartData>();
		// Getting ticket
		cartDataToBeInserted.clear();

		IksulaTicketImpl bookdataimpl = new IksulaTicketImpl(AcSnowParkBookCart.this);
		List<IksulaTicketData> list_ticket = bookdataimpl.getAll();
		IksulaTicketDetailImpl book_ticket_impl = new IksulaTicketDetailImpl(AcSnowParkBookCart.this);
		for (int i = 0; i < list_ticket.size(); i++) {

			List<IksulaTicketDetailData> list_ticket_detail = book_ticket_impl.getSelected(list_ticket.get(i).getT_term());

			StringBuilder sbString = new StringBuilder("");

			String delimiter = "";

			// A ticket is listed only when its total is non-null and non-zero. Each of its details
			// with a non-zero quantity adds to the summary; for example, quantities 2 and 1 of
			// types X and Y give "2 X, 1 Y".
			if (Constant.hashMap_total.get(list_ticket.get(i).get_id())!= null && Constant.hashMap_total.get(list_ticket.get(i).get_id())!=0) {

				for (int j = 0; j < list_ticket_detail.size(); j++) {

					if (Constant.hashMap.get(list_ticket_detail.get(j).get_id()) != null && Constant.hashMap.get(list_ticket_detail.get(j).get_id())!=0) {

						sbString.append(delimiter);
						// The delimiter starts empty, so only entries after the first are preceded
						// by ", ".
						delimiter = ", ";
						sbString.append(String.valueOf(Constant.hashMap.get(list_ticket_detail.get(j).get_id())) + " "+ list_ticket_detail.get(j).get_type());

						mStringListSKU.add(""+list_ticket_detail.get(j).getP_id());
						mStringListQty.add(String.valueOf(Constant.hashMap.get(list_ticket_detail.get(j).get_id())));

						JSONObject cartLineJson = new JSONObject();
						try {

							cartLineJson.put("category", list_ticket.get(i).getTitle());
							cartLineJson.put("SKU", ""+list_ticket_detail.get(j).getP_id());
							cartLineJson.put("name", list_ticket_detail.get(j).get_type());
							cartLineJson.put("quantity",Constant.hashMap.get(list_ticket_detail.get(j).get_id()));
							cartLineJson.put("price",list_ticket_detail.get(j).getCost_p());
						} catch (JSONException e) {
							e.printStackTrace();
						}
						jArray.put(cartLineJson);

					}
				}

			}
			// Under the same total check, the row is added even if no detail had a quantity, in
			// which case its summary is empty.
			if (Constant.hashMap_total.get(list_ticket.get(i).get_id()) != null && Constant.hashMap_total.get(list_ticket.get(i).get_id())!=0) {

				cartDataToBeInserted.add(new BookCartData(list_ticket.get(i).get_id(),list_ticket.get(i).getImg_url(),list_ticket.get(i).getTitle(),list_ticket.get(i).getT_desc(),Constant.hashMap_total.get(list_ticket.get(i).get_id()),sbString.toString(),"ticket"));
			}

		}

		// Packages and add-ons are listed only when Constant.hashMap has any entry. Otherwise the
		// add-on maps are cleared, so add-ons cannot stay in the cart without tickets, while
		// packages are still listed.
		if (Constant.hashMap.size() > 0) {
			List<IksulaPackageData> list_package = new IksulaPackageImpl(AcSnowParkBookCart.this).getAll();
			for (int i = 0; i < list_package.size(); i++) {
				// A package needs both a non-zero total and a non-zero quantity. Its row reads
				// "Qty n", and its SKU comes from getP_id.
				if (Constant.hashMap_total_package.get(list_package.get(i).get_id()) != null && Constant.hashMap_total_package.get(list_package.get(i).get_id())!=0) {

					if (Constant.hashMap_package.get(list_package.get(i).get_id()) != null && Constant.hashMap_package.get(list_package.get(i).get_id())!=0) {

						cartDataToBeInserted.add(new BookCartData(list_package.get(i).get_id(),list_package.get(i).getImg_url(),list_package.get(i).getPackage_title(),list_package.get(i).getPackage_des(),Constant.hashMap_total_package.get(list_package.get(i).get_id()),"Qty "+ String.valueOf(Constant.hashMap_package.get(list_package.get(i).get_id())),"package"));
						
						mStringListSKU.add(""+list_package.get(i).getP_id());
						mStringListQty.add(String.valueOf(Constant.hashMap_package.get(list_package.get(i).get_id())));
						
						JSONObject cartLineJson = new JSONObject();
						try {

							cartLineJson.put("category", list_package.get(i).getPackage_title());
							cartLineJson.put("SKU", ""+list_package.get(i).getP_id());
							cartLineJson.put("name","Package");
							cartLineJson.put("quantity",Constant.hashMap_package.get(list_package.get(i).get_id()));
							cartLineJson.put("price",list_package.get(i).getCost_p());
						} catch (JSONException e) {
							e.printStackTrace();
						}
						jArray.put(cartLineJson);
						
					}

				}

			}

			List<IksulaAddonsData> list_addon = new IksulaAddonsImpl(AcSnowParkBookCart.this).getAll();

			for (int i = 0; i < list_addon.size(); i++) {

				// Add-ons use the same two checks. Their row reads "People n", and their SKU comes
				// from getAid rather than getP_id.
				if (Constant.hashMap_total_addons.get(list_addon.get(i).get_id()) != null && Constant.hashMap_total_addons.get(list_addon.get(i).get_id())!=0) {

					if (Constant.hashMap_addons.get(list_addon.get(i).get_id()) != null && Constant.hashMap_addons.get(list_addon.get(i).get_id())!=0) {

						cartDataToBeInserted.add(new BookCartData(list_addon.get(i).get_id(),list_addon.get(i).getImg_url(),list_addon.get(i).getTitle(),list_addon.get(i).getDescription(),Constant.hashMap_total_addons.get(list_addon.get(i).get_id()),"People "+ String.valueOf(Constant.hashMap_addons.get(list_addon.get(i).get_id())),"addons"));

						mStringListSKU.add(""+list_addon.get(i).getAid());
						mStringListQty.add(String.valueOf(Constant.hashMap_addons.get(list_addon.get(i).get_id())));

						JSONObject cartLineJson = new JSONObject();
						try {

							cartLineJson.put("category", list_addon.get(i).getTitle());
							cartLineJson.put("SKU", ""+list_addon.get(i).getAid());
							cartLineJson.put("name",list_addon.get(i).getType());
							cartLineJson.put("quantity",Constant.hashMap_addons.get(list_addon.get(i).get_id()));
							cartLineJson.put("price",list_addon.get(i).getAddon_cost());
						} catch (JSONException e) {
							e.printStackTrace();
						}
						jArray.put(cartLineJson);
						
					}

				}

			}

		} else {
			// Clearing these maps also removes the add-ons from setValueBottom's sum and from the
			// next request's product list.
			Constant.hashMap_addons.clear();
			Constant.hashMap_total_addons.clear();

			List<IksulaPackageData> list_package = new IksulaPackageImpl(AcSnowParkBookCart.this).getAll();
			for (int i = 0; i < list_package.size(); i++) {
				if (Constant.hashMap_total_package.get(list_package.get(i).get_id()) != null && Constant.hashMap_total_package.get(list_package.get(i).get_id())!=0) {
					if (Constant.hashMap_package.get(list_package.get(i).get_id()) != null && Constant.hashMap_package.get(list_package.get(i).get_id())!=0) {

						cartDataToBeInserted.add(new BookCartData(list_package.get(i).get_id(),list_package.get(i).getImg_url(),list_package.get(i).getPackage_title(),list_package.get(i).getPackage_des(),Constant.hashMap_total_package.get(list_package.get(i).get_id()),"Qty "+ String.valueOf(Constant.hashMap_package.get(list_package.get(i).get_id())),"package"));
						
						mStringListSKU.add(""+list_package.get(i).getP_id());
						mStringListQty.add(String.valueOf(Constant.hashMap_package.get(list_package.get(i).get_id())));
						
						JSONObject cartLineJson = new JSONObject();
						try {

							cartLineJson.put("category", list_package.get(i).getPackage_title());
							cartLineJson.put("SKU", ""+list_package.get(i).getP_id());
							cartLineJson.put("name","Package");
							cartLineJson.put("quantity",Constant.hashMap_package.get(list_package.get(i).get_id()));
							cartLineJson.put("price",list_package.get(i).getCost_p());
						} catch (JSONException e) {
							e.printStackTrace();
						}
						jArray.put(cartLineJson);
						
					}

				}

			}

		}
		
		Log.v("anaaa",""+jArray.toString());
		
		// The cart JSON array is written as a string and replaces whatever the previous call
		// stored.
		Util.storeStateOfString(mediaPrefs,"SharedPreferences_Analytics",jArray.toString());
	
		// Each call sets a new adapter, replacing all rows at once.
		AdSnowParkBookCart book_cart_adapter = new AdSnowParkBookCart(AcSnowParkBookCart.this, cartDataToBeInserted);
		lstview.setAdapter(book_cart_adapter);
	}

	/**
	 * Posts the cart as form-encoded fields and returns the raw response body, which onPostExecute
	 * parses on the UI thread. params[0], if given, is used as the coupon value.
	 */
	protected class SendBookingDetail extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// non-cancelable progress dialog while the cart is sent
			pDialog.setMessage("Please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {

			// Reset on every request. It is rebuilt from ticket, car, bus, package and add-on
			// quantities.
			globalQuantity = 0;
			StringBuffer stringBuffer = new StringBuffer("");

			// The device id is read only for logging.
			String android_id = Settings.Secure.getString(AcSnowParkBookCart.this.getContentResolver(),Settings.Secure.ANDROID_ID);
			Log.v("andrid", android_id);
			URL url = null;
			try {
				url = new URL(Constant.SERVER_URL_Iksula_cart);
			} catch (MalformedURLException e1) {
				e1.printStackTrace();
			}
			HttpURLConnection conn = null;
			try {
				conn = (HttpURLConnection) url.openConnection();

				// Both timeouts are 240000 ms, which is four minutes.
				conn.setReadTimeout(240000);
				conn.setConnectTimeout(240000);
				conn.setRequestMethod("POST");

				conn.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
				conn.setDoInput(true);
				conn.setDoOutput(true);

			} catch (IOException e2) {
				e2.printStackTrace();
			}
			Uri.Builder builder = new Uri.Builder();

			try {
				
				// One day is always requested, with the visit and departure dates both set to the
				// converted "date" extra, and review_flag is set to "1".
				builder.appendQueryParameter("total_day", "1");
				builder.appendQueryParameter("timeslot",myTimeSlot);
				builder.appendQueryParameter("field_visit_date",Util.convertDate1(getIntent().getStringExtra("date")));
				builder.appendQueryParameter("field_departure_date",Util.convertDate1(getIntent().getStringExtra("date")));
				builder.appendQueryParameter("field_evt_res_business_unit",Constant.Snow_Park_Destination);
				builder.appendQueryParameter("mobile_number", ""+ mediaPrefs.getString("SharedPreferences_Book_Phone", ""));
				builder.appendQueryParameter("review_flag","1");

				// coupon_code is added only while Constant.promo_code is non-empty, so after a
				// cancel the "" argument never reaches the query.
				if (Constant.promo_code.length() > 0) {
					// without an argument the stored promo code is sent
					builder.appendQueryParameter("coupon_code",params.length > 0 ? params[0] : Constant.promo_code);
				}

				
				IksulaTicketImpl bookticketimpl = new IksulaTicketImpl(AcSnowParkBookCart.this);
				List<IksulaTicketData> list_ticket_a=bookticketimpl.getAll();
				
				IksulaTicketDetailImpl detaildataimpl = new IksulaTicketDetailImpl(AcSnowParkBookCart.this);
				// The index n of commerce_product[n] goes up once per product line across tickets,
				// car, bus, packages and add-ons, so the indices run from 0 with no gaps. For
				// example, two ticket details and one package with a car give indices 0 and 1,
				// then 2 for the car and 3 for the package.
				int send_id = 0;
				Log.v("p_id",Util.convertDate1(getIntent().getStringExtra("date"))+"   "+getIntent().getStringExtra("date"));
				
				for (int i = 0; i < list_ticket_a.size(); i++) {
					
					List<IksulaTicketDetailData> list_ticket_detail=detaildataimpl.getSelected(list_ticket_a.get(i).getT_term());
					
					if (Constant.hashMap_total.get(list_ticket_a.get(i).get_id()) != null && Constant.hashMap_total.get(list_ticket_a.get(i).get_id()) != 0) {
						for (int j = 0; j < list_ticket_detail.size(); j++) {
							
							if (Constant.hashMap.get(list_ticket_detail.get(j).get_id()) != null	&& Constant.hashMap.get(list_ticket_detail.get(j).get_id()) != 0) {

								builder.appendQueryParameter("commerce_product["+send_id+ "][id]", list_ticket_detail.get(j).getP_id()+"");
								Log.v("p_id",list_ticket_detail.get(j).getP_id()+"");
								builder.appendQueryParameter("commerce_product["+send_id+ "][quantity]",Constant.hashMap.get(list_ticket_detail.get(j).get_id())	+ "");
								globalQuantity = globalQuantity	+ Constant.hashMap	.get(list_ticket_detail.get(j).get_id());
								send_id++;
							}
							
						}
					}
				}
				
				List<IksulaPackageData> list_package = new IksulaPackageImpl(AcSnowParkBookCart.this).getAll();
				for (int i = 0; i < list_package.size(); i++) {
					if (Constant.hashMap_package.get(list_package.get(i).get_id()) != null && Constant.hashMap_package.get(list_package.get(i).get_id()) != 0) {

						// getCar_exists must parse as an integer. A NumberFormatException, like
						// any exception in this block, jumps to the outer catch, so the fields
						// appended so far are still sent.
						if (Integer.parseInt(list_package.get(i).getCar_exists()) > 0) {
							
							Log.v("carrrr",list_package.get(i).getCar_addon_detail());
							// The car detail JSON must contain "addon_id"; the car line reuses the
							// package's quantity.
							JSONObject jobject=new JSONObject(list_package.get(i).getCar_addon_detail());
							
							// Car and bus entries take their own index, ahead of the package's
							// own entry.
							builder.appendQueryParameter("commerce_product["+send_id+"][id]", ""+jobject.getString("addon_id"));
							builder.appendQueryParameter("commerce_product["+send_id+ "][quantity]",Constant.hashMap_package.get(list_package.get(i).get_id())+ "");
							globalQuantity = globalQuantity	+ Constant.hashMap_package.get(list_package.get(i).get_id());
							send_id++;
						}
						if (Integer.parseInt(list_package.get(i).getBus_exists()) > 0) {
							
							JSONObject jobject=new JSONObject(list_package.get(i).getBus_addon_detail());
							
							builder.appendQueryParameter("commerce_product["+ send_id+"][id]",""+jobject.getString("addon_id"));
							builder.appendQueryParameter("commerce_product["+ send_id+ "][quantity]",Constant.hashMap_package.get(list_package.get(i).get_id())+ "");
							globalQuantity = globalQuantity+ Constant.hashMap_package.get(list_package.get(i).get_id());
							send_id++;

							// Bus city and location names are keyed by package id. place_id and
							// location_id are added only when both names match a record, using the
							// first match. Because appendQueryParameter appends, a second match in
							// the loop adds a second pair.
							if( Constant.hashMap_addons_bus_city.get(list_package.get(i).get_id()) != null &&
									  Constant.hashMap_addons_bus_location.get(list_package.get(i).get_id()) != null){
									  
									Log.v("buss",Constant.hashMap_addons_bus_city.get(list_package.get(i).get_id()));							
									IksulaLocationImpl locationimpl = new IksulaLocationImpl(AcSnowParkBookCart.this);
									IksulaCityImpl cityimpl = new IksulaCityImpl(AcSnowParkBookCart.this);
									
									
									List<IksulaCityData> list_city= cityimpl.getcityname(Constant.hashMap_addons_bus_city.get(list_package.get(i).get_id()).trim());
									List<IksulaLocationData> list_location =locationimpl.getlocationname(Constant.hashMap_addons_bus_location.get(list_package.get(i).get_id()).trim());   
										
									if(list_city.size()>0 && list_location.size()>0){
									
									builder.appendQueryParameter("place_id", list_location.get(0).getPlace_id()+"");
									builder.appendQueryParameter("location_id", list_location.get(0).getLocation_id()+"");
									
									Log.v("busid", list_location.get(0).getPlace_id()+" "+list_location.get(0).getLocation_id()+"");
									}
									  }
						}
						builder.appendQueryParameter("commerce_product["+send_id+ "][id]", list_package.get(i).getP_id()+"");
						Log.v("p_id_packa",list_package.get(i).getP_id()+"");
						builder.appendQueryParameter("commerce_product["+send_id+ "][quantity]",Constant.hashMap_package.get(list_package.get(i).get_id())	+ "");
						// The package's own quantity is counted again here, so a package of 2 with
						// both car and bus adds 6 to globalQuantity.
						globalQuantity = globalQuantity	+ Constant.hashMap_package.get(list_package.get(i).get_id());
						send_id++;
					}
				}

				// Despite the name, this list holds the add-ons. Each add-on with a non-zero
				// quantity sends its aid, and send_id only advances after the optional bus and
				// timeslot fields.
				List<IksulaAddonsData> list_ticket = new IksulaAddonsImpl(AcSnowParkBookCart.this).getAll();
				for (int i = 0; i < list_ticket.size(); i++) {
					if (Constant.hashMap_addons.get(list_ticket.get(i).get_id()) != null && Constant.hashMap_addons.get(list_ticket.get(i).get_id()) != 0) {
						
						builder.appendQueryParameter("commerce_product["+send_id+ "][id]", list_ticket.get(i).getAid()+"");
						builder.appendQueryParameter("commerce_product["+send_id+ "][quantity]",Constant.hashMap_addons.get(list_ticket.get(i).get_id())	+ "");
						globalQuantity = globalQuantity	+ Constant.hashMap_addons.get(list_ticket.get(i).get_id());
												
						if( Constant.hashMap_addons_bus_city.get(list_ticket.get(i).get_id()) != null &&
								  Constant.hashMap_addons_bus_location.get(list_ticket.get(i).get_id()) != null){
								  
								Log.v("buss",Constant.hashMap_addons_bus_city.get(list_ticket.get(i).get_id()));							
								IksulaLocationImpl locationimpl = new IksulaLocationImpl(AcSnowParkBookCart.this);
								IksulaCityImpl cityimpl = new IksulaCityImpl(AcSnowParkBookCart.this);
								
								
								List<IksulaCityData> list_city= cityimpl.getcityname(Constant.hashMap_addons_bus_city.get(list_ticket.get(i).get_id()).trim());
								List<IksulaLocationData> list_location =locationimpl.getlocationname(Constant.hashMap_addons_bus_location.get(list_ticket.get(i).get_id()).trim());   
									
								if(list_city.size()>0 && list_location.size()>0){
								
								builder.appendQueryParameter("place_id", list_location.get(0).getPlace_id()+"");
								builder.appendQueryParameter("location_id", list_location.get(0).getLocation_id()+"");
								
								Log.v("busid", list_location.get(0).getPlace_id()+" "+list_location.get(0).getLocation_id()+"");
								}
								  }
						
						// snomagica add-ons use their own time slot
						if (list_ticket.get(i).getType().equalsIgnoreCase("snomagica")) {
							Log.v("reached",Constant.Snomagica_Time_slot);
							   // This appends a second timeslot field after the one added at the
							   // start, so the query then carries both values.
							   builder.appendQueryParameter("timeslot", Constant.Snomagica_Time_slot);
						}
						
						send_id++;
					}
				}
				
				// guest details
				if(getIntent().getStringExtra("guest").equalsIgnoreCase("Yes")){
				// The "guest" extra must be present; otherwise the NullPointerException lands in
				// the outer catch, which also skips the car block. Each guest's fields are keyed
				// by the id stored in its BookAddYourDetailData.
				for (Map.Entry<Integer,BookAddYourDetailData> entry : Constant.hashMap_book_data.entrySet()) {
		        	
					BookAddYourDetailData bydd = entry.getValue(); 
		        	Log.v("detail_id",""+bydd.get_id());
		        	 builder.appendQueryParameter("profile_details["+bydd.get_id()+"][title]",""+bydd.getTitle());
		        	 builder.appendQueryParameter("profile_details["+bydd.get_id()+"][fname]",""+bydd.getF_name());
		        	 builder.appendQueryParameter("profile_details["+bydd.get_id()+"][lname]",""+bydd.getL_name());
		        	 builder.appendQueryParameter("profile_details["+bydd.get_id()+"][dob]",""+Util.convertDatemember(bydd.getDob()));
		        	 
		        	 Log.v("sadasd",Util.convertDatemember(bydd.getDob()));
		        	 
		        	 builder.appendQueryParameter("profile_details["+bydd.get_id()+"][contact]",""+bydd.getPhone());
		        	 builder.appendQueryParameter("profile_details["+bydd.get_id()+"][email]",""+bydd.getEmail());
		        
				} }
				
				// The "car" extra must be present, like "guest". The car country is fixed to "In",
				// and pick_time joins the converted date with the stored hour and minutes; for
				// example, "10" and "30" give "<date> 10:30:00".
				if (getIntent().getStringExtra("car").equalsIgnoreCase("Yes")) {
				     builder.appendQueryParameter("car_details[title]",""+ mediaPrefs.getString("SharedPreferences_Book_Title_Car", ""));
				     builder.appendQueryParameter("car_details[fname]",""+ mediaPrefs.getString("SharedPreferences_Book_First_Name_Car", ""));
				     builder.appendQueryParameter("car_details[lname]",""+ mediaPrefs.getString("SharedPreferences_Book_Last_Name_Car", ""));
				     builder.appendQueryParameter("car_details[pin]",""+ mediaPrefs.getString("SharedPreferences_Book_Pin_Code_Car", ""));
				     builder.appendQueryParameter("car_details[country]","In");
				     builder.appendQueryParameter("car_details[city]",""+ mediaPrefs.getString("SharedPreferences_Book_City_Car", ""));
				     builder.appendQueryParameter("car_details[state]",""+ mediaPrefs.getString("SharedPreferences_Book_State_Car", ""));
				     builder.appendQueryParameter("car_details[contact]",""+ mediaPrefs.getString("SharedPreferences_Book_Phone_Car", ""));
				     String pick_time=Util.convertDate1(getIntent().getStringExtra("date"))+" "+mediaPrefs.getString("SharedPreferences_Book_Hour_Car", "")+":"+mediaPrefs.getString("SharedPreferences_Book_Mins_Car", "")+":00";
				     
				     builder.appendQueryParameter("car_details[time]",pick_time);
				     builder.appendQueryParameter("car_details[address]",""+ mediaPrefs.getString("SharedPreferences_Book_Address_Car", ""));
				     Log.v("p_id","reached  "+pick_time);
				     
				   }
			} catch (Exception e) {
				e.printStackTrace();
			}

			// getEncodedQuery gives the URL-encoded form body, which is written as UTF-8 below.
			String query = builder.build().getEncodedQuery();

			Log.e("meow", "query = " + query);

			try {
				// The body is written and the stream closed before connect; failures are only
				// printed, and the code still goes on to read a response.
				OutputStream os = conn.getOutputStream();
				BufferedWriter writer = new BufferedWriter(
						new OutputStreamWriter(os, "UTF-8"));
				writer.write(query);
				writer.flush();
				writer.close();
				os.close();
				conn.connect();
			} catch (Exception e1) {
				e1.printStackTrace();
			}

			String json = "";
			StringBuilder sb = new StringBuilder();
			// Receive response as inputStream
			try {

				int responseCode = conn.getResponseCode();
				BufferedReader reader;
				// Only codes 400 to 499 with a body are read from the error stream. Every other
				// code, including 5xx, is read from the normal input stream.
				if (responseCode >= 400 && responseCode < 500 && conn.getErrorStream() != null) {
					reader = new BufferedReader(new InputStreamReader(conn.getErrorStream()));
				} else {
					reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
				}

				String inputLine;
				// Lines are joined without separators, which is enough for a JSON body.
				while ((inputLine = reader.readLine()) != null) {
					sb.append(inputLine);
				}

				json = sb.toString();

				reader.close();

			} catch (IOException e) {
				// After an IO failure json stays "", so onPostExecute fails to parse it as both
				// object and array and stores the generic "Unable to update" message.
				pDialog.dismiss();
				e.printStackTrace();
			}

			return json;
		}

		/**
		 * An object answer supplies uid and order_id, and an inner try parses the totals. If that
		 * inner parse fails, it fails silently and keeps the previous amounts, error text and
		 * total. An answer that is not an object is retried as an array of error messages.
		 */
		@Override
		protected void onPostExecute(String jsonText) 
		{

			try {
				Log.i("Response_adlab_date_for_iksula_cart", jsonText + "  dasd");
				Log.v("time_end_cart", "end");
				JSONObject jsonobj = new JSONObject(jsonText);
				uid = jsonobj.getString("uid");
				order_id = jsonobj.getString("order_id");
				
				JSONObject orderTotal = new JSONObject();

				try {
					
					orderTotal=jsonobj.getJSONObject("commerce_order_total");
					
					// The order total in hundredths becomes the amount shown and passed to
					// payment, for example 245000 becomes 2450.0.
					cart_amount = orderTotal.getDouble("amount") /100;
					
					JSONObject orderTotalData=new JSONObject();
					// When "data" is missing, the empty object makes getJSONArray throw, which
					// skips the components loop, the error reset and the total update.
					try{
						orderTotalData = orderTotal.getJSONObject("data");
					}catch(Exception e)
					{}
					
					
					JSONArray json_components=orderTotalData.getJSONArray("components");
					
					String name="";
					String included="";
					
					// The component name decides which amount is set. A discount counts only when
					// its "included" is "true". The tax panel is rewritten on every pass, so its
					// final text reflects all components read.
					for(int kj=0;kj<json_components.length();kj++)
					{
						
						JSONObject jsonObject=json_components.getJSONObject(kj);
						
						name=jsonObject.getString("name");
						
						included=jsonObject.getString("included");
						
						JSONObject componentPrice=new JSONObject();
						try{
							componentPrice=jsonObject.getJSONObject("price");
						}catch(Exception e)
						{}
						
						
						if (name.equalsIgnoreCase("base_price")) {
							base_amount = componentPrice.getDouble("amount") /100;
						}
						else if (name.equalsIgnoreCase("promotions_discount") && included.equalsIgnoreCase("true")) {
							promotions_discount = componentPrice.getDouble("amount") /100;
							strPromotionsDiscount="Promotions discount "+promotions_discount+" INR\n\n";
							strPromotionsDiscount=strPromotionsDiscount.replace("-", "");
							lin_success_promo.setVisibility(View.VISIBLE);
							promoCode = true;
						}
						else if (name.equalsIgnoreCase("service_tax_calculation")) {	
							service_tax_amount = componentPrice.getDouble("amount") /100;
							strServiceTax="CGST: "+service_tax_amount+" INR\n\n";
						}
						else if (name.equalsIgnoreCase("swachh_bharat_abhiyaan_tax")) {
							swachh_bharat_amount = componentPrice.getDouble("amount") /100;
							strSwacchBharatCess="SGST: "+swachh_bharat_amount+" INR\n\n";
						}
						
						else if (name.equalsIgnoreCase("krishi_kalyan_cess")) {
							krishiKalyanCess = componentPrice.getDouble("amount") /100;
							strKKC="IGST: "+krishiKalyanCess+" INR\n\n";
							
						}
						// Without a promo, the sub total is the base amount alone; for example, a
						// base of 1000.0 prints "SUB TOTAL: 1000.0 INR".
						if (promoCode == false) {
							Log.e("promo", "promo false");
							strSubTotal="SUB TOTAL: "+(base_amount)+" INR\n\n";
							tvTaxInfo.setText(strSubTotal+strServiceTax+strSwacchBharatCess+strKKC);
						} else {
							Log.e("promo", "promo true");
							
							// With a promo, the sub total is base plus discount; a base of 1000.0
							// and a discount of -100.0 print 900.0.
							strSubTotal="SUB TOTAL: "+(base_amount+promotions_discount)+" INR\n\n";
							tvTaxInfo.setText(strSubTotal+strPromotionsDiscount+strServiceTax+strSwacchBharatCess+strKKC);
						}
							
						if(name.equalsIgnoreCase("promotions_discount") && included.equalsIgnoreCase("true")){
							lin_success_promo.setVisibility(View.VISIBLE);
						}
						
					}
					// promoCode is reset after each parsed response. A later refresh shows the
					// discount line again when its answer carries a discount.
					promoCode = false;
					
					// The error text is cleared only when the components were parsed, which allows
					// proceed again.
					show_toast_error="";
					txt_cart_total.setText("CART TOTAL: "+cart_amount + "  INR");
					Log.v("tax_amount",base_amount+"   "+service_tax_amount+"   "+swachh_bharat_amount);
				} catch (Exception e) {
				}

				if (jsonText.length() <= 0) {
					txt_cart_total.setText("CART TOTAL: - 0 INR");
				}
				
				pDialog.dismiss();
				
			} catch (Exception e) {
				// error responses come as a JSON array of messages
				try{
					// The first element of the array is taken as the message.
					JSONArray jsonobj = new JSONArray(jsonText);
					
					show_toast_error=jsonobj.getString(0);
					
					// Promo rejections reset the promo UI and flag and clear show_toast_error, so
					// the cart can still proceed without a code. Any other message stays in
					// show_toast_error and blocks txt_proceed until a later response parses.
					if(show_toast_error.equalsIgnoreCase("Please provide a valid promo code.") || show_toast_error.equalsIgnoreCase("Invalid Coupon")){
			
						img_cancel_promo.setVisibility(View.GONE);
						lin_edit_promo.setVisibility(View.GONE);
						edit_promo.setText("");
						Constant.promo_code = "";
						promoCode = false;
						Util.showDialogforCustome(show_toast_error,AcSnowParkBookCart.this);
						show_toast_error="";
						
						
					}else{
					// Other server messages zero the shown total and stay in show_toast_error,
					// which blocks proceed.
					txt_cart_total.setText("CART TOTAL: " + 0  + " INR");
					Util.showDialogforCustome(show_toast_error,AcSnowParkBookCart.this);						
					}
					}catch (JSONException e1) {
					e1.printStackTrace();
					// A body that is neither object nor array, including the empty one left by an
					// IO failure, stores a generic message that proceed then shows as a toast; no
					// dialog appears here.
					show_toast_error="Unable to update your cart. Please try again.";
					txt_cart_total.setText("CART TOTAL: " + 0  + " INR");
					}
			
				pDialog.dismiss();
				Log.e("GetBearerTokenTask", "Error:" + e.getMessage());

			}

		}
	}
	
	/**
	 * Posts the stored profile as form fields, together with the order id from the last cart
	 * answer, which is still empty if no cart answer succeeded. AsyncHttpClient calls back the
	 * handler methods below, and only a JSON object reply moves on to payment.
	 */
	void CustomerWebAPICall() {
		showProgress();
		HashMap<String, String> paramMap = new HashMap<String, String>();

		AsyncHttpClient client = new AsyncHttpClient();

		paramMap.put("profile_data[title]",
				"" + mediaPrefs.getString("SharedPreferences_Book_Title", ""));
		paramMap.put("profile_data[first_name]",
				"" + mediaPrefs.getString("SharedPreferences_Book_First_Name", ""));
		paramMap.put("profile_data[last_name]",
				"" + mediaPrefs.getString("SharedPreferences_Book_Last_Name", ""));
		
		paramMap.put("profile_data[email_id]",
				"" + mediaPrefs.getString("SharedPreferences_Book_Email", ""));
		
		
		// The stored date of birth goes through the same Util.convertDatemember conversion as the
		// guest dates.
		paramMap.put("profile_data[dob]",""+ Util.convertDatemember(mediaPrefs.getString("SharedPreferences_Book_DOB", "")));
		
		paramMap.put("profile_data[mobile_number]",
				"" + mediaPrefs.getString("SharedPreferences_Book_Phone", ""));
		
		paramMap.put("profile_data[click_for_infant]",
				"" + mediaPrefs.getString("SharedPreferences_Book_Infant", "0"));
		paramMap.put("profile_data[num_infant]",
				"" + mediaPrefs.getString("SharedPreferences_Book_Infant", "0"));
		
		
		paramMap.put("profile_data[address]",
				"" + mediaPrefs.getString("SharedPreferences_Book_Address", ""));
		paramMap.put("profile_data[pincode]",
				"" + mediaPrefs.getString("SharedPreferences_Book_Pin_Code", ""));
		
		paramMap.put("profile_data[country]",
				"" + mediaPrefs.getString("SharedPreferences_Book_Country", ""));
		paramMap.put("profile_data[state]",
				"" + mediaPrefs.getString("SharedPreferences_Book_State", ""));
		paramMap.put("profile_data[city]",
				"" + mediaPrefs.getString("SharedPreferences_Book_City", ""));
		
		paramMap.put("profile_data[order_id]",""+ order_id);

		Log.v("params", paramMap.toString());
		RequestParams params = new RequestParams(paramMap);

		client.post(Constant.SERVER_URL_Iksula_customer_data, params, new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
										  JSONObject response) {

						Log.v("Response:", response.toString());
						if (response != null) {
							hideProgress();
							// This screen stays open under payment, so going back returns to the
							// cart. The amount goes as text, for example "2450.0".
							Intent ip=new Intent(AcSnowParkBookCart.this, AcSnowParkBookPayment.class);
							ip.putExtra("order_id", ""+ order_id);
							ip.putExtra("amount", "" + cart_amount);
							ip.putExtra("uid", "" + uid);
							startActivity(ip);

						}

					}

					// An array reply is passed to the base handler only, and no screen is opened.
					@Override
					public void onSuccess(int statusCode, Header[] headers,
										  JSONArray response) {
						super.onSuccess(statusCode, headers, response);

					}

					// An array error body shows its first message in a dialog.
					@Override
					public void onFailure(int statusCode, Header[] headers,
										  Throwable throwable, JSONArray errorResponse) {
						hideProgress();

						try {
							String errorMessage=errorResponse.getString(0);
							Util.showDialogforCustome(errorMessage,AcSnowParkBookCart.this);

						} catch (JSONException e) {
							e.printStackTrace();
						}


						super.onFailure(statusCode, headers, throwable,
								errorResponse);
					}

					// Object or plain-text failures show the connectivity toast, whatever the
					// status code.
					@Override
					public void onFailure(int statusCode, Header[] headers,
										  Throwable throwable, JSONObject errorResponse) {
						hideProgress();
						Toast.makeText(AcSnowParkBookCart.this, R.string.internet_connection_unavailable, Toast.LENGTH_LONG).show();
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
										  String responseString, Throwable throwable) {
						hideProgress();
						Toast.makeText(AcSnowParkBookCart.this, R.string.internet_connection_unavailable, Toast.LENGTH_LONG).show();
						super.onFailure(statusCode, headers, responseString,
								throwable);
					}

				});

	}

	/**
	 * A new dialog replaces pDialog each time. setCanceledOnTouchOutside(false) blocks outside
	 * taps only, so back can still close it.
	 */
	void showProgress() {
		pDialog = new ProgressDialog(AcSnowParkBookCart.this);
		pDialog.setMessage("Please wait...");
		pDialog.setCanceledOnTouchOutside(false);
		pDialog.show();
	}

	/**
	 * Checks both null and isShowing, so calling it twice or before any dialog is shown does
	 * nothing.
	 */
	void hideProgress() {
		if (pDialog != null && pDialog.isShowing()) {
			pDialog.dismiss();
		}
	}

	/**
	 * getApplication must return a GoogleAnalyticsApp, or the cast throws a ClassCastException;
	 * the same params map goes to both trackers.
	 */
	private void sendDataToTwoTrackers(Map<String, String> params) 
	{
		// Send the same hit to both the app tracker and the ecommerce tracker.

		GoogleAnalyticsApp app = (GoogleAnalyticsApp) getApplication();
		Tracker appTracker = app
				.getTracker(GoogleAnalyticsApp.TrackerName.APP_TRACKER);

		Tracker ecommerceTracker = app.getTracker(GoogleAnalyticsApp.TrackerName.ECOMMERCE_TRACKER);

		 appTracker.send(params);
		ecommerceTracker.send(params);

		
	}

}
