/*
 * Collects the buyer's contact details, an optional car-pickup contact with pickup time, and one
 * details row per annual-ticket guest, then opens AcSnowParkBookCart. On creation it restores the
 * buyer fields saved in shared preferences. It then reads the ticket, add-on and package tables
 * together with the static quantity maps in Constant to decide whether the guest list and the car
 * section appear. Proceed checks the buyer first, then the car and the guests, and writes each
 * passing section back to preferences. The cart opens only when every visible section passes.
 * Guest rows live in Constant.hashMap_book_data, which the guest date picker updates in place.
 */
package in.sylanor.adlabs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.adlabs.themepark.R;

import in.sylanor.adapter.BookDetailAdapter;
import in.sylanor.data.BookAddYourDetailData;
import in.sylanor.data.IksulaAddonsData;
import in.sylanor.data.IksulaPackageData;
import in.sylanor.data.IksulaPincodeAutoData;
import in.sylanor.data.IksulaTicketData;
import in.sylanor.data.IksulaTicketDetailData;
import in.sylanor.data.impl.IksulaAddonsImpl;
import in.sylanor.data.impl.IksulaPackageImpl;
import in.sylanor.data.impl.IksulaPincodeAutoImpl;
import in.sylanor.data.impl.IksulaTicketDetailImpl;
import in.sylanor.data.impl.IksulaTicketImpl;
import in.sylanor.util.Constant;
import in.sylanor.util.Util;
import in.sylanor.util.UtilityService;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AcSnowparkUserDetails extends Activity implements InitInterface,
		OnClickListener {
	/**
	 * Opened in init; every buyer and car value this screen restores or writes goes through this
	 * store under the "SharedPreferences_Book_*" keys.
	 */
	private static SharedPreferences mediaPrefs = null;
	private TextView txt_header;
	private LinearLayout linear_back;
	private EditText edit_fname, edit_lname, edit_phone, edit_address,
			edit_pincode, edit_country, edit_state, edit_city, edit_email,
			edit_fname_car, edit_lname_car, edit_phone_car, edit_address_car,
			edit_pincode_car, edit_country_car, edit_state_car, edit_city_car,
			edit_pick_date_car;
	private Spinner edit_title, edit_title_car;
	private ListView lstview;
	private View view;
	private TextView txt_qty, edtdb;
	/**
	 * Static and public, so it can outlive this instance; onDestroy clears it only while it still
	 * belongs to this activity, leaving a newer instance's view untouched.
	 */
	public static TextView txt_proceed;
	LinearLayout linUp, linDown;
	private LinearLayout lin_car, lin_car_copy;
	LinearLayout lin_copy_guest;
	/**
	 * Seeded with today in init and used as the opening date of each picker; only the guest date
	 * listener overwrites year, month and day, so later pickers open on the last guest date
	 * chosen.
	 */
	private Calendar calendar;
	private int year;
	private int month;
	private int day;
	private LayoutInflater inflater;
	BookDetailAdapter book_adapter;
	private Spinner auto_hour_car1, auto_mins_car1;
	/**
	 * Read from the "timeslot" extra and forwarded unchanged to the cart as "mytimeslot".
	 */
	private String myTimeSlot;
	ProgressDialog pDialog;
	CheckBox check_copy, check_copy_car;
	/**
	 * Read from the "blank_addons" extra on every creation.
	 */
	public static boolean blankAddons = false;
	@SuppressLint("SimpleDateFormat")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_snow_park_user_details);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		blankAddons = this.getIntent().getBooleanExtra("blank_addons", false);
		Log.e("hahe", "oncreate " + blankAddons);
		// Order matters: init finds the views that setListener and fill_value use. fill_value
		// restores the buyer fields and blanks the car keys. setValueBottom builds the guest list
		// without copying. Sharedsetvlaue saves the restored buyer fields, so setCarDetailCopy can
		// copy them into the car keys and hide the car form.
		init();
		setListener();
		fill_value();
		setValueBottom("No");
		Sharedsetvlaue();
		setCarDetailCopy();
		Util.anaylic(AcSnowparkUserDetails.this,
				Constant.Analyticas_Activity,
				Constant.Analyticas_name_snow_park + "Book Tickets - User details");
		boolean isNetAvailable = UtilityService
				.checkInternetConnection(AcSnowparkUserDetails.this);
		if (!isNetAvailable) {
			Toast.makeText(AcSnowparkUserDetails.this,
					R.string.internet_connection_unavailable, Toast.LENGTH_LONG)
					.show();
		}
		// Shows the infant block while the box is ticked and removes it from layout when unticked.
		check_infant.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (((CheckBox) v).isChecked()) {
					rel_infant.setVisibility(View.VISIBLE);
				} else {
					rel_infant.setVisibility(View.GONE);
				}
			}
		});
		// Ticking saves the buyer fields before rebuilding the guest list with the flag "Yes". The
		// flag is also kept in copy_or_not, so a later guest date pick rebuilds the list with the
		// same choice.
		check_copy.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (((CheckBox) v).isChecked()) {
					Sharedsetvlaue();
					copy_or_not = "Yes";
					setValueBottom("Yes");
				} else {
					copy_or_not = "No";
					setValueBottom("No");
				}
			}
		});
		// Ticking saves the buyer fields and copies them into the car keys, hiding the car form.
		// Unticking only shows the form; the car keys are then rewritten from the form when
		// Proceed passes validate_car.
		check_copy_car.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (((CheckBox) v).isChecked()) {
					Sharedsetvlaue();
					setCarDetailCopy();
				} else {
					setCarDetailNotCopy();
				}
			}
		});

		edit_pincode.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The lookup runs only when the text is exactly six characters long. The first
				// matching row fills city and state; with no match, both fields keep what they
				// held.
				if (s.length() == 6) {
					IksulaPincodeAutoImpl cityimpl = new IksulaPincodeAutoImpl(
							AcSnowparkUserDetails.this);
					List<IksulaPincodeAutoData> listpin = cityimpl
							.getSelected(edit_pincode.getText().toString());
					if(listpin.size()>0)
					{
						edit_city.setText(listpin.get(0).getCity().trim());
						edit_state.setText(listpin.get(0).getState().trim());	
					}
					
				}
			}
		});
		edit_pincode_car.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Same six-character lookup as the buyer pincode, filling the car city and state
				// instead.
				if (s.length() == 6) {
					IksulaPincodeAutoImpl cityimpl = new IksulaPincodeAutoImpl(
							AcSnowparkUserDetails.this);
					List<IksulaPincodeAutoData> listpin = cityimpl
							.getSelected(edit_pincode_car.getText().toString());
					if(listpin.size()>0)
					{
						edit_city_car.setText(listpin.get(0).getCity().trim());
						edit_state_car.setText(listpin.get(0).getState().trim());
						
					}
				}

			}
		});
	}
	@Override
	protected void onPause() {
		super.onPause();
		Log.e("hahe", "onPause: ");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (txt_proceed != null && txt_proceed.getContext() == this) {
			txt_proceed = null;
		}
		Log.e("hahe", "onPause: ");
	}
	/**
	 * Totals recorded at the end of setValueBottom: the car add-on or package quantity, and the
	 * annual-ticket guest count.
	 */
	int qty_car = 0;
	int qty_annual = 0;

	@Override
	public void init() {
		// Hides the action bar; the layout supplies its own header and back control.
		getActionBar().hide();
		myTimeSlot = getIntent().getStringExtra("timeslot");
		pDialog = new ProgressDialog(AcSnowparkUserDetails.this);
		dialog = new ProgressDialog(AcSnowparkUserDetails.this);
		mediaPrefs = getSharedPreferences("Adlabs", Context.MODE_PRIVATE);
		// fill_value maps a saved title to spinner index 0, 1 or 2, so these must be added in this
		// order.
		titles.add("Mr.");
		titles.add("Mrs.");
		titles.add("Ms.");
		txt_header = (TextView) findViewById(R.id.txt_header);
		linear_back = (LinearLayout) findViewById(R.id.linear_back);
		txt_header.setText("Add Your Details");
		check_infant = (CheckBox) findViewById(R.id.check_infant);
		check_copy = (CheckBox) findViewById(R.id.check_copy);
		check_copy_car = (CheckBox) findViewById(R.id.check_copy_car);
		rel_infant = (RelativeLayout) findViewById(R.id.rel_infant);
		lin_copy_guest = (LinearLayout) findViewById(R.id.lin_copy_guest);
		linUp = (LinearLayout) findViewById(R.id.lin_up);
		linDown = (LinearLayout) findViewById(R.id.lin_down);
		txt_qty = (TextView) findViewById(R.id.txt_qty);
		// Shows the starting infant count, which is 0.
		txt_qty.setText("" + infant_qty);
		lin_car = (LinearLayout) findViewById(R.id.lin_car);
		lin_car_copy = (LinearLayout) findViewById(R.id.lin_car_copy);
		edit_fname = (EditText) findViewById(R.id.edit_fname);
		edit_lname = (EditText) findViewById(R.id.edit_lname);
		edtdb = (TextView) findViewById(R.id.edtdb);
		edit_phone = (EditText) findViewById(R.id.edit_phone);
		edit_address = (EditText) findViewById(R.id.edit_address);
		edit_pincode = (EditText) findViewById(R.id.edit_pincode);
		edit_country = (EditText) findViewById(R.id.edit_country);
		edit_state = (EditText) findViewById(R.id.edit_state);
		edit_city = (EditText) findViewById(R.id.edit_city);
		edit_email = (EditText) findViewById(R.id.edit_email);
		edit_title = (Spinner) findViewById(R.id.auto_title);
		// The Next action on the email field hides the keyboard and opens the buyer date-of-birth
		// picker (id 999). Returning true for every action stops the default focus move.
		edit_email.setOnEditorActionListener(new OnEditorActionListener() {
	        @Override
	        public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
	            if(actionId == EditorInfo.IME_ACTION_NEXT){
	            	hideKeyboard();
	            	showDialog(999);
	            }
	            return true;
	        }
	    });
		
		edit_country.setText("India");
		// One adapter backs both title spinners, so both offer the same three titles.
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
				R.layout.spinner_item, titles);
		dataAdapter.setDropDownViewResource(R.layout.spinner_item);
		// attaching data adapter to spinner
		edit_title.setAdapter(dataAdapter);

		edit_title_car = (Spinner) findViewById(R.id.auto_title_car);
		edit_fname_car = (EditText) findViewById(R.id.edit_fname_car);
		edit_lname_car = (EditText) findViewById(R.id.edit_lname_car);
		edit_phone_car = (EditText) findViewById(R.id.edit_phone_car);
		edit_address_car = (EditText) findViewById(R.id.edit_address_car);
		edit_pincode_car = (EditText) findViewById(R.id.edit_pincode_car);
		edit_country_car = (EditText) findViewById(R.id.edit_country_car);
		edit_state_car = (EditText) findViewById(R.id.edit_state_car);
		edit_city_car = (EditText) findViewById(R.id.edit_city_car);
		edit_pick_date_car = (EditText) findViewById(R.id.edit_pick_date_car);
		edit_country_car.setText("India");
		edit_title_car.setAdapter(dataAdapter);
		auto_hour_car1 = (Spinner) findViewById(R.id.auto_hour_car1);
		auto_mins_car1 = (Spinner) findViewById(R.id.auto_mins_car1);

		ArrayList<String> hourlist = new ArrayList<String>();
		ArrayList<String> minlist = new ArrayList<String>();

		// Pickup hours default to 06 through 15; the minute spinner offers quarter hours.
		hourlist.add("06");
		hourlist.add("07");
		hourlist.add("08");
		hourlist.add("09");
		hourlist.add("10");
		hourlist.add("11");
		hourlist.add("12");
		hourlist.add("13");
		hourlist.add("14");
		hourlist.add("15");
		
		// The ticket date arrives in the "date" extra as day/month/year and is parsed with the
		// same pattern as the fixed date coded here.
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
		Date extendedHoursDate = null,ticketDate = null;

		try{
			extendedHoursDate = sdf.parse("31/12/2016");
		} catch (ParseException e) {
			e.printStackTrace();
		}
		try{
			ticketDate = sdf.parse(getIntent().getStringExtra("date"));			
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Hours 16 through 21 are added only when the ticket date equals the fixed date exactly.
		if(extendedHoursDate.compareTo(ticketDate) == 0){
			Constant.logDakhav("if madhye");
			hourlist.add("16");
			hourlist.add("17");
			hourlist.add("18");
			hourlist.add("19");
			hourlist.add("20");
			hourlist.add("21");			
		}
		minlist.add("00");
		minlist.add("15");
		minlist.add("30");
		minlist.add("45");

		ArrayAdapter<String> hourAdapter = new ArrayAdapter<String>(this,
				R.layout.spinner_item, hourlist);
		hourAdapter.setDropDownViewResource(R.layout.spinner_item);
		auto_hour_car1.setAdapter(hourAdapter);

		ArrayAdapter<String> minAdapter = new ArrayAdapter<String>(this,
				R.layout.spinner_item, minlist);
		minAdapter.setDropDownViewResource(R.layout.spinner_item);
		auto_mins_car1.setAdapter(minAdapter);

		// The pickup date field shows the ticket date text as received.
		edit_pick_date_car.setText(getIntent().getStringExtra("date"));
		calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);
		lstview = (ListView) findViewById(R.id.list);
		txt_proceed = (TextView) findViewById(R.id.txt_proceed);
	}
	/**
	 * Uses the focused view's window token to close the soft keyboard; does nothing if no view has
	 * focus.
	 */
	void hideKeyboard(){
			// Check if a view has focus:
	    View view = this.getCurrentFocus();
	    if (view != null) {
	        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
	        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	    }

	}
	/**
	 * Routes these views' clicks to onClick.
	 */
	@Override
	public void setListener() {
		linear_back.setOnClickListener(this);
		txt_proceed.setOnClickListener(this);
		edtdb.setOnClickListener(this);
		linUp.setOnClickListener(this);
		linDown.setOnClickListener(this);
	}

	// Variable Declaration
	private ProgressDialog dialog = null;
	/**
	 * Holds "Yes" or "No" from the last change of the copy box, so a rebuild triggered by a guest
	 * date keeps the same copy choice.
	 */
	String copy_or_not = "No";

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.linear_back:
			if (blankAddons) {
				finish();
			} else {
				finish();
			}
			break;
		case R.id.lin_up:
			// Each tap raises the infant count by one and refreshes the label.
			if (infant_qty >= 0) {
				infant_qty = infant_qty + 1;
			}
			txt_qty.setText("" + infant_qty);
			break;
		case R.id.lin_down:
			// The count never drops below zero: 2 becomes 1, 1 becomes 0, and 0 stays 0.
			if (infant_qty > 1) {
				infant_qty = infant_qty - 1;
			} else {
				infant_qty = 0;
			}
			txt_qty.setText("" + infant_qty);
			break;
		case R.id.edtdb:
			showDialog(999);
			break;
		case R.id.txt_proceed:
			// Each section has two "Yes"/"No" flags: *_show says whether the section is on screen,
			// *_detail whether it passed. The car and guest checks run only after the buyer
			// passes.
			String car_detail = "No";
			String guest_detail = "No";
			String your_detail = "No";
			String car_show = "No";
			String guest_show = "No";
			if (validate_myself(AcSnowparkUserDetails.this)) {
				Sharedsetvlaue();
				your_detail = "Yes";
			} else {
				your_detail = "No";
			}
			if (your_detail.equals("Yes")) {
				// A visible car section with its form shown is validated and saved from the form.
				// With the form hidden, only the pickup hour and minute are stored and the buyer
				// fields are copied into the car keys again.
				if (lin_car.getVisibility() == View.VISIBLE) {
					if (lin_car_copy.getVisibility() == View.VISIBLE) {
						if (validate_car(AcSnowparkUserDetails.this)) {
							SharedsetvlaueCar();
							car_detail = "Yes";
							car_show = "Yes";
						} else {
							car_detail = "No";
							car_show = "Yes";
						}
					} else {
						if (auto_hour_car1.getSelectedItem().toString().length() > 0
								&& auto_mins_car1.getSelectedItem().toString()
										.length() > 0) {
							Util.storeStateOfString(
									mediaPrefs,
									"SharedPreferences_Book_Hour_Car",
									auto_hour_car1.getSelectedItem().toString()
											.trim());
							Util.storeStateOfString(
									mediaPrefs,
									"SharedPreferences_Book_Mins_Car",
									auto_mins_car1.getSelectedItem().toString()
											.trim());
							setCarDetailCopy();
							car_detail = "Yes";
							car_show = "Yes";
						} else {
							car_detail = "No";
							car_show = "Yes";
						}
					}
				} else {
					car_show = "No";
				}
			}

			if (your_detail.equals("Yes")) {
				if (lstview.getVisibility() == View.VISIBLE) {
					// Checks every stored guest and stops at the first failure, which leaves
					// guest_detail at "No". If the map is empty, guest_show stays "No", so no
					// guest check applies.
					for (Map.Entry<Integer, BookAddYourDetailData> entry : Constant.hashMap_book_data
							.entrySet()) {
						BookAddYourDetailData bydd = entry.getValue();
						Log.v("asdasd", "" + bydd.getF_name().toString());
						Log.v("asdasd_l", "" + bydd.getL_name().toString());
						if (validate_Guest(AcSnowparkUserDetails.this, bydd)) {
							guest_detail = "Yes";
							guest_show = "Yes";
						} else {
							guest_detail = "No";
							guest_show = "Yes";
							break;
						}
					}
				} else {
					guest_show = "No";
				}

			}
			// Four branches cover both sections, car only, guests only, and neither. Each starts
			// the cart only if every applicable flag is "Yes", passing date, car, guest, time slot
			// and btn_addon. Example: car shown and valid, guests hidden, takes the second branch
			// with car "Yes" and guest "No". On failure the validator's dialog is already showing,
			// so nothing more happens here.
			if (car_show.equals("Yes") && guest_show.equals("Yes")) {
				if (car_detail.equals("No") || guest_detail.equals("No")
						|| your_detail.equals("No")) {

				} else {
					Intent ii = new Intent(AcSnowparkUserDetails.this,
							AcSnowParkBookCart.class);
					ii.putExtra("date", getIntent().getStringExtra("date"));
					ii.putExtra("car", car_show);
					ii.putExtra("guest", guest_show);
					ii.putExtra("mytimeslot", myTimeSlot);
					ii.putExtra("btn_addon", getIntent()
							.getStringExtra("btn_addon"));
					startActivity(ii);
				}
			} else if (car_show.equals("Yes")) {
				if (car_detail.equals("No") || your_detail.equals("No")) {

				} else {
					Intent ii = new Intent(AcSnowparkUserDetails.this,
							AcSnowParkBookCart.class);
					ii.putExtra("date", getIntent().getStringExtra("date"));
					ii.putExtra("car", car_show);
					ii.putExtra("guest", guest_show);
					ii.putExtra("mytimeslot", myTimeSlot);
					ii.putExtra("btn_addon", getIntent()
							.getStringExtra("btn_addon"));
					startActivity(ii);
				}
			} else if (guest_show.equals("Yes")) {
				if (guest_detail.equals("No") || your_detail.equals("No")) {

				} else {
					Intent ii = new Intent(AcSnowparkUserDetails.this,
							AcSnowParkBookCart.class);
					ii.putExtra("date", getIntent().getStringExtra("date"));
					ii.putExtra("car", car_show);
					ii.putExtra("guest", guest_show);
					ii.putExtra("mytimeslot", myTimeSlot);
					ii.putExtra("btn_addon", getIntent()
							.getStringExtra("btn_addon"));
					startActivity(ii);
				}

			} else {
				if (your_detail.equals("No")) {

				} else {
					Intent ii = new Intent(AcSnowparkUserDetails.this,
							AcSnowParkBookCart.class);
					ii.putExtra("date", getIntent().getStringExtra("date"));
					ii.putExtra("car", car_show);
					ii.putExtra("mytimeslot", myTimeSlot);
					ii.putExtra("guest", guest_show);
					ii.putExtra("btn_addon", getIntent()
							.getStringExtra("btn_addon"));
					startActivity(ii);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Plain alert whose OK button does nothing beyond dismissing it.
	 */
	void showDialog(String message, String title) {
		new AlertDialog.Builder(this)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

					}
				}).setIcon(android.R.drawable.ic_dialog_alert)
				.setCancelable(true).show();
	}

	/**
	 * Checks in a fixed order; the first failure shows its message and returns false. The phone
	 * must be 6 to 15 characters, so "12345" fails. The pincode needs at least 6 characters, and
	 * the email must pass Util.validMail.
	 */
	public boolean validate_myself(Activity fragmentActivity) {
		if (edit_title.getSelectedItem().toString().length() < 1) {
			Util.showDialogforCustome("please enter title", fragmentActivity);
			return false;
		} else if (edit_fname.getText().toString().length() < 1) {
			Util.showDialogforCustome("please enter first name",
					fragmentActivity);
			return false;
		} else if (edit_lname.getText().toString().length() < 1) {
			Util.showDialogforCustome("please enter last name", fragmentActivity);
			return false;
		} else if (!Util.validMail(edit_email.getText().toString())) {
			Util.showDialogforCustome("please enter email address",
					fragmentActivity);
			return false;
		} else if (edtdb.getText().toString().length() < 1) {
			Util.showDialogforCustome("please enter date of birth",
					fragmentActivity);
			return false;
		} else if (edit_phone.getText().toString().length() > 15
				|| edit_phone.getText().toString().length() < 6) {
			Util.showDialogforCustome("please enter a valid phone number", fragmentActivity);
			return false;
		} else if (edit_address.getText().toString().length() < 1) {
			Util.showDialogforCustome("please enter address", fragmentActivity);
			return false;
		} else if (edit_pincode.getText().toString().length() < 6) {
			Util.showDialogforCustome("please enter valid pin code",
					fragmentActivity);
			return false;
		} else if (edit_country.getText().toString().length() < 1) {
			Util.showDialogforCustome("please enter country", fragmentActivity);
			return false;
		} else if (edit_state.getText().toString().length() < 1) {
			Util.showDialogforCustome("please enter state", fragmentActivity);
			return false;
		} else if (edit_city.getText().toString().length() < 1) {
			Util.showDialogforCustome("please enter city", fragmentActivity);
			return false;
		}

		return true;

	}

	/**
	 * Like validate_myself, but the car contact has no email or date-of-birth check, and the phone
	 * only needs to be non-empty.
	 */
	public boolean validate_car(Activity fragmentActivity) {
		if (edit_title_car.getSelectedItem().toString().length() < 1) {
			Util.showDialogforCustome("please enter title", fragmentActivity);
			return false;
		} else if (edit_fname_car.getText().toString().length() < 1) {
			Util.showDialogforCustome("please enter first name",
					fragmentActivity);
			return false;
		} else if (edit_lname_car.getText().toString().length() < 1) {
			Util.showDialogforCustome("please enter last name", fragmentActivity);
			return false;
		} else if (edit_phone_car.getText().toString().length() < 1) {
			Util.showDialogforCustome("please enter phone number",
					fragmentActivity);
			return false;
		} else if (edit_address_car.getText().toString().length() < 1) {
			Util.showDialogforCustome("please enter address", fragmentActivity);
			return false;
		} else if (edit_pincode_car.getText().toString().length() < 6) {
			Util.showDialogforCustome("please enter valid pin code",
					fragmentActivity);
			return false;
		} else if (edit_country_car.getText().toString().length() < 1) {
			Util.showDialogforCustome("please enter country", fragmentActivity);
			return false;
		} else if (edit_state_car.getText().toString().length() < 1) {
			Util.showDialogforCustome("please enter state", fragmentActivity);
			return false;
		} else if (edit_city_car.getText().toString().length() < 1) {
			Util.showDialogforCustome("please enter city", fragmentActivity);
			return false;
		}

		return true;

	}

	/**
	 * Checks one guest row in order: title, first name, last name, email through Util.validMail,
	 * date of birth, and a non-empty phone. The first failure shows its dialog and returns false.
	 */
	public boolean validate_Guest(Activity fragmentActivity,
			BookAddYourDetailData bydd) {
                Log.v("guest_phone", "" + bydd.getPhone().toString());
                Log.v("guest_fname", "" + bydd.getF_name().toString());
                Log.v("guest_lname", "" + bydd.getL_name().toString());
                Log.v("guest_email", "" + bydd.getEmail().toString());
                
		if (bydd.getTitle().toString().length() < 1) {
			Util.showDialogforCustome("please enter title", fragmentActivity);
			return false;
		} else if (bydd.getF_name().toString().length() < 1) {
			Util.showDialogforCustome("please enter first name", fragmentActivity);
			return false;
		} else if (bydd.getL_name().toString().length() < 1) {
			Util.showDialogforCustome("please enter last name", fragmentActivity);
			return false;
		} else if (!Util.validMail(bydd.getEmail().toString())) {
			Util.showDialogforCustome("please enter email address",
					fragmentActivity);
			return false;
		} else if (bydd.getDob().toString().length() < 1) {
			Util.showDialogforCustome("please enter date of birth",
					fragmentActivity);
			return false;
		} else if (bydd.getPhone().toString().length() < 1) {
			Util.showDialogforCustome("please enter phone number",
					fragmentActivity);
			return false;
		}

		return true;

	}

	/**
	 * The alert cannot be cancelled by back or outside touch; Ok only closes it.
	 */
	private void showDialogforpost() {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				AcSnowparkUserDetails.this);

		builder.setMessage("All fields are mandatory.").setCancelable(false)
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});

		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Opens the buyer date-of-birth picker and shows a short toast.
	 */
	public void setDate(View view) {
		showDialog(999);
		Toast.makeText(getApplicationContext(), "ca", Toast.LENGTH_SHORT)
				.show();
	}

	/**
	 * Id 999 builds the buyer date-of-birth picker with no upper limit. Any other id builds a
	 * guest picker capped at now and records the id in datePickerFor. Managed dialogs are created
	 * once per id and reused, so this code does not run again on reopen; Date1Dialog sets
	 * datePickerFor itself for that reason.
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected Dialog onCreateDialog(int id) {
		if (id == 999) {
			return new DatePickerDialog(this, myDateListener, year, month, day);
		} else {
			datePickerFor = id;
			DatePickerDialog datePicker = new DatePickerDialog(this, dateListener, year,
					month, day);
			datePicker.getDatePicker().setMaxDate(new Date().getTime());
			return datePicker;
		}
	}
	/**
	 * Fills the buyer date of birth; DatePicker months are zero-based, hence the +1.
	 */
	private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker picker, int selectedYear, int selectedMonth, int selectedDay) {
			showDate(selectedYear, selectedMonth + 1, selectedDay);
		}
	};

	/**
	 * Builds "M/d/yyyy" text, parses it as MM/dd/yyyy and reformats it as "dd MMM yyyy". Example:
	 * 1990, 2, 5 gives "2/5/1990", then "05 Feb 1990". It then forces the keyboard up and moves
	 * focus to the phone field.
	 */
	private void showDate(int year, int month, int day) {
		String dateReceivedFromUser = (month) + "/" + day + "/" + year;
		DateFormat userDateFormat = new SimpleDateFormat("MM/dd/yyyy",
				Locale.ENGLISH);
		DateFormat dateFormatNeeded = new SimpleDateFormat(
				"dd MMM yyyy", Locale.ENGLISH);
		Date date;
		try {
			date = userDateFormat.parse(dateReceivedFromUser);
			String convertedDate = dateFormatNeeded.format(date);
			edtdb.setText(convertedDate);

		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		(	(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
		edit_phone.requestFocus();
		edit_phone.performClick();
		
	}

	// show the guest list and car section according to the selected quantities
	public void setValueBottom(String copy) {

		IksulaTicketImpl bookticketimpl = new IksulaTicketImpl(
				AcSnowparkUserDetails.this);
		List<IksulaTicketData> list_ticket_a = bookticketimpl
				.getAll();
		IksulaTicketDetailImpl detaildataimpl = new IksulaTicketDetailImpl(
				AcSnowparkUserDetails.this);
		int qty_ticket = 0;
		for (int i = 0; i < list_ticket_a.size(); i++) {
			if (list_ticket_a.get(i).getTitle().trim().contains("Annual")) {
				lstview.setVisibility(View.VISIBLE);
				lin_copy_guest.setVisibility(View.VISIBLE);
				List<IksulaTicketDetailData> list_ticket_detail = detaildataimpl
						.getSelected(list_ticket_a.get(i).getT_term());
				for (int j = 0; j < list_ticket_detail.size(); j++) {
					if (Constant.hashMap.get(list_ticket_detail.get(j)
							.get_id()) != null) {
						qty_ticket = qty_ticket
								+ Constant.hashMap.get(list_ticket_detail.get(
										j).get_id()).intValue();
                   
           
					}
				}
			}
		}
		Log.v("qty_tic", "" + qty_ticket);
		IksulaAddonsImpl bookdataimpl = new IksulaAddonsImpl(
				AcSnowparkUserDetails.this);
		int qty_addons = 0;
		List<IksulaAddonsData> list_ticket = bookdataimpl
				.getAll();
      
		// For each "Car" add-on present in hashMap_addons, qty_addons is set to that add-on's
		// quantity; a later match replaces an earlier one rather than adding to it.
		for (int i = 0; i < list_ticket.size(); i++) {
			if (list_ticket.get(i).getType().trim().contains("Car")) {
				if (Constant.hashMap_addons.get(list_ticket.get(i).get_id()) != null) {
					lin_car.setVisibility(View.VISIBLE);
					qty_addons = Constant.hashMap_addons.get(
							list_ticket.get(i).get_id()).intValue();
				}
			}
		}
		IksulaPackageImpl packagedataimpl = new IksulaPackageImpl(
				AcSnowparkUserDetails.this);
		List<IksulaPackageData> list_package = packagedataimpl
				.getAll();
		for (int i = 0; i < list_package.size(); i++) {

			// A package with a non-zero quantity and a car_exists above zero replaces the add-on
			// quantity. car_exists must hold an integer string, or parseInt throws.
			if (Constant.hashMap_package
					.get(list_package.get(i).get_id()) != null
					&& Constant.hashMap_package.get(
							list_package.get(i).get_id()).intValue() != 0) {
				if (Integer.parseInt(list_package.get(i).getCar_exists()) > 0) {
					qty_addons = Constant.hashMap_package.get(
							list_package.get(i).get_id()).intValue();
				}
			}
		}
		
		// The final totals decide visibility, overriding any VISIBLE set inside the loops; a car
		// add-on with quantity 0 ends up hidden.
		if (qty_addons > 0) {
			lin_car.setVisibility(View.VISIBLE);
		} else {
			lin_car.setVisibility(View.GONE);
		}
		if (qty_ticket > 0) {
			lstview.setVisibility(View.VISIBLE);
			lin_copy_guest.setVisibility(View.VISIBLE);
		} else {
			lstview.setVisibility(View.GONE);
			lin_copy_guest.setVisibility(View.GONE);
		}
		Log.v("qty_tic_ad", "" + qty_addons);
		qty_car = qty_addons;
		qty_annual = qty_ticket;
		// The adapter is rebuilt only for a positive count; at zero the old adapter stays attached
		// but the list is hidden.
		if (qty_ticket > 0) {
			book_adapter = new BookDetailAdapter(
					AcSnowparkUserDetails.this, qty_ticket, copy);
			lstview.setAdapter(book_adapter);
		}
	}

	/**
	 * Writes the trimmed buyer fields and the infant count label. Callers run it before copying to
	 * the car keys or rebuilding guests, so those steps use the current form values.
	 */
	public void Sharedsetvlaue() {
		Util.storeStateOfString(mediaPrefs,
				"SharedPreferences_Book_Infant", txt_qty.getText()
						.toString().trim());
		Util.storeStateOfString(mediaPrefs,
				"SharedPreferences_Book_Title", edit_title
						.getSelectedItem().toString().trim());
		Util.storeStateOfString(mediaPrefs,
				"SharedPreferences_Book_First_Name", edit_fname.getText()
						.toString().trim());
		Util.storeStateOfString(mediaPrefs,
				"SharedPreferences_Book_Last_Name", edit_lname.getText()
						.toString().trim());
		Util.storeStateOfString(mediaPrefs,
				"SharedPreferences_Book_Email", edit_email.getText()
						.toString().trim());
		Util.storeStateOfString(mediaPrefs, "SharedPreferences_Book_DOB",
				edtdb.getText().toString().trim());
		Util.storeStateOfString(mediaPrefs,
				"SharedPreferences_Book_Phone", edit_phone.getText()
						.toString().trim());
		Util.storeStateOfString(mediaPrefs,
				"SharedPreferences_Book_Address", edit_address.getText()
						.toString().trim());
		Util.storeStateOfString(mediaPrefs,
				"SharedPreferences_Book_Pin_Code", edit_pincode.getText()
						.toString().trim());
		Util.storeStateOfString(mediaPrefs,
				"SharedPreferences_Book_Country", edit_country.getText()
						.toString().trim());
		Util.storeStateOfString(mediaPrefs,
				"SharedPreferences_Book_State", edit_state.getText()
						.toString().trim());
		Util.storeStateOfString(mediaPrefs,
				"SharedPreferences_Book_City", edit_city.getText()
						.toString().trim());

	}

	/**
	 * Writes the trimmed car form fields plus the pickup hour and minute.
	 */
	public void SharedsetvlaueCar() {

		Util.storeStateOfString(mediaPrefs,
				"SharedPreferences_Book_Title_Car", edit_title_car
						.getSelectedItem().toString().trim());
		Util.storeStateOfString(mediaPrefs,
				"SharedPreferences_Book_First_Name_Car", edit_fname_car
						.getText().toString().trim());
		Util.storeStateOfString(mediaPrefs,
				"SharedPreferences_Book_Last_Name_Car", edit_lname_car
						.getText().toString().trim());
		Util.storeStateOfString(mediaPrefs,
				"SharedPreferences_Book_Phone_Car", edit_phone_car
						.getText().toString().trim());
		Util.storeStateOfString(mediaPrefs,
				"SharedPreferences_Book_Address_Car", edit_address_car
						.getText().toString().trim());
		Util.storeStateOfString(mediaPrefs,
				"SharedPreferences_Book_Pin_Code_Car", edit_pincode_car
						.getText().toString().trim());
		Util.storeStateOfString(mediaPrefs,
				"SharedPreferences_Book_Country_Car", edit_country_car
						.getText().toString().trim());
		Util.storeStateOfString(mediaPrefs,
				"SharedPreferences_Book_State_Car", edit_state_car
						.getText().toString().trim());
		Util.storeStateOfString(mediaPrefs,
				"SharedPreferences_Book_City_Car", edit_city_car
						.getText().toString().trim());
		Util.storeStateOfString(mediaPrefs,
				"SharedPreferences_Book_Hour_Car", auto_hour_car1
						.getSelectedItem().toString().trim());
		Util.storeStateOfString(mediaPrefs,
				"SharedPreferences_Book_Mins_Car", auto_mins_car1
						.getSelectedItem().toString().trim());

	}

	/**
	 * Copies from the saved buyer keys, not from the views, so it reflects only the last save; a
	 * missing key copies as "". The pickup hour and minute are not touched here.
	 */
	public void setCarDetailCopy() {

		Util.storeStateOfString(mediaPrefs,
				"SharedPreferences_Book_Title_Car", mediaPrefs.getString(
						"SharedPreferences_Book_Title", ""));
		Util.storeStateOfString(mediaPrefs,
				"SharedPreferences_Book_First_Name_Car",
				mediaPrefs.getString(
						"SharedPreferences_Book_First_Name", ""));
		Util.storeStateOfString(mediaPrefs,
				"SharedPreferences_Book_Last_Name_Car",
				mediaPrefs.getString("SharedPreferences_Book_Last_Name",
						""));
		Util.storeStateOfString(mediaPrefs,
				"SharedPreferences_Book_Phone_Car",
				mediaPrefs.getString("SharedPreferences_Book_Phone", ""));
		Util.storeStateOfString(mediaPrefs,
				"SharedPreferences_Book_Address_Car",
				mediaPrefs.getString("SharedPreferences_Book_Address",
						""));
		Util.storeStateOfString(
				mediaPrefs,
				"SharedPreferences_Book_Pin_Code_Car",
				mediaPrefs
						.getString("SharedPreferences_Book_Pin_Code", ""));
		Util.storeStateOfString(
				mediaPrefs,
				"SharedPreferences_Book_Country_Car",
				mediaPrefs.getString("SharedPreferences_Book_Country",
						""));
		Util.storeStateOfString(mediaPrefs,
				"SharedPreferences_Book_State_Car",
				mediaPrefs.getString("SharedPreferences_Book_State", ""));
		Util.storeStateOfString(mediaPrefs,
				"SharedPreferences_Book_City_Car",
				mediaPrefs.getString("SharedPreferences_Book_City", ""));
		lin_car_copy.setVisibility(View.GONE);
	}

	/**
	 * Only reveals the car form; the car keys change when Proceed runs SharedsetvlaueCar.
	 */
	public void setCarDetailNotCopy() {
		lin_car_copy.setVisibility(View.VISIBLE);
	}

	public void fill_value() {

		// The saved title picks spinner index 0, 1 or 2, so titles must stay in the order Mr.,
		// Mrs., Ms. An unrecognised saved title selects Ms.
		if (mediaPrefs.getString("SharedPreferences_Book_Title", "")
				.length() > 0) {
			if (mediaPrefs.getString("SharedPreferences_Book_Title", "")
					.equals("Mr.")) {
				edit_title.setSelection(0);
			} else if (mediaPrefs.getString(
					"SharedPreferences_Book_Title", "").equals("Mrs.")) {
				edit_title.setSelection(1);
			} else {
				edit_title.setSelection(2);
			}
		} else {

			// With no saved title, a saved gender of "M" selects Mr.; any other value, including
			// none, selects Ms..
			if (mediaPrefs.getString("SharedPreferences_Gender", "")
					.equals("M")) {
				edit_title.setSelection(0);
			} else {
				edit_title.setSelection(2);
			}
		}
		// Each field gets its saved value, or "" when the key is absent.
		edit_fname.setText(mediaPrefs.getString(
				"SharedPreferences_Book_First_Name",
				mediaPrefs.getString(
						"SharedPreferences_Book_First_Name", "").trim()));
		edit_lname.setText(mediaPrefs.getString(
				"SharedPreferences_Book_Last_Name",
				mediaPrefs.getString("SharedPreferences_Book_Last_Name",
						"").trim()));
		edit_email.setText(mediaPrefs.getString(
				"SharedPreferences_Book_Email",
				mediaPrefs
						.getString("SharedPreferences_Book_Email", "")
						.trim()));
		edit_phone.setText(mediaPrefs.getString(
				"SharedPreferences_Book_Phone", mediaPrefs.getString(
						"SharedPreferences_Book_Phone", "").toString()));
		edtdb.setText(mediaPrefs.getString(
				"SharedPreferences_Book_DOB",
				mediaPrefs
						.getString("SharedPreferences_Book_DOB", "")
						.trim()));
		edit_address.setText(mediaPrefs.getString(
				"SharedPreferences_Book_Address", ""));
		edit_pincode.setText(mediaPrefs.getString(
				"SharedPreferences_Book_Pin_Code", ""));
		// Country is reset to India regardless of what was saved.
		edit_country.setText("India");
		edit_state.setText(mediaPrefs.getString(
				"SharedPreferences_Book_State", ""));
		edit_city.setText(mediaPrefs.getString(
				"SharedPreferences_Book_City", ""));
		// for car
		Util.storeStateOfString(mediaPrefs,
				"SharedPreferences_Book_Title_Car", "");
		Util.storeStateOfString(mediaPrefs,
				"SharedPreferences_Book_First_Name_Car", "");
		Util.storeStateOfString(mediaPrefs,
				"SharedPreferences_Book_Last_Name_Car", "");
		Util.storeStateOfString(mediaPrefs,
				"SharedPreferences_Book_Phone_Car", "");
		Util.storeStateOfString(mediaPrefs,
				"SharedPreferences_Book_Address_Car", "");
		Util.storeStateOfString(mediaPrefs,
				"SharedPreferences_Book_Pin_Code_Car", "");
		Util.storeStateOfString(mediaPrefs,
				"SharedPreferences_Book_Country_Car", "");
		Util.storeStateOfString(mediaPrefs,
				"SharedPreferences_Book_State_Car", "");
		Util.storeStateOfString(mediaPrefs,
				"SharedPreferences_Book_City_Car", "");

	}

	/**
	 * Sets datePickerFor before showing, so reopening a reused dialog still targets the right
	 * guest. The value serves both as dialog id and as guest key; 999 would open the buyer picker
	 * instead.
	 */
	@SuppressWarnings("deprecation")
	public void Date1Dialog(int date_position) {
		datePickerFor = date_position;
		showDialog(date_position);
	}

	/**
	 * Infant count driven by the up and down controls; the down control keeps it at zero or above.
	 */
	int infant_qty = 0;
	CheckBox check_infant;
	/**
	 * Filled in init and shared by both title spinners.
	 */
	List<String> titles = new ArrayList<String>();
	/**
	 * Shown only while the infant box is ticked.
	 */
	private RelativeLayout rel_infant;
	
	/**
	 * Stays -1 until a guest picker with an id other than 999 is opened.
	 */
	private int datePickerFor = -1;

	/**
	 * Stores the pick in year, month and day, so a guest picker created afterwards opens on it,
	 * then passes a one-based month on.
	 */
	DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int yr, int monthOfYear,
				int dayOfMonth) {
			Log.v("fsdf", "dssds  " + datePickerFor);
			year = yr;
			month = monthOfYear;
			day = dayOfMonth;
			showDate_ad(year, month + 1, day);
		}
	};
	/**
	 * Formats the date as showDate does. If a guest entry exists under datePickerFor, it sets that
	 * entry's date of birth, stores it back and rebuilds the guest list with the current copy
	 * flag. With no entry, such as while datePickerFor is still -1, nothing changes. A parse
	 * failure is only logged.
	 */
	private void showDate_ad(int year, int month, int day) {
		String dateReceivedFromUser = month + "/" + day + "/" + year;
		DateFormat userDateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);
		DateFormat dateFormatNeeded = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
		Date date_ad;
		try {
			date_ad = userDateFormat.parse(dateReceivedFromUser);
			String convertedDate = dateFormatNeeded.format(date_ad);
			if (Constant.hashMap_book_data.get(datePickerFor) != null) {
				BookAddYourDetailData baYDD = Constant.hashMap_book_data
						.get(datePickerFor);
				baYDD.setDob(convertedDate);
				Constant.hashMap_book_data.put(datePickerFor, baYDD);
				setValueBottom(copy_or_not);
			}

		} catch (ParseException e) {
			e.printStackTrace();
		}

	}

}
