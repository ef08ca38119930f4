/*
 * Collects the booker's contact details, optional car pick-up details and per-guest details for a
 * ticket booking, checks them, and opens BookCartActivity when every section on screen passes.
 * onCreate runs init, setListener, fill_value and setValueBottom in that order. init binds the
 * views and spinners. fill_value restores earlier entries from the "Adlabs" shared preferences.
 * setValueBottom reads the chosen ticket, add-on and package quantities from the Constant maps to
 * decide whether the car form and the guest list appear. Entered values are written back to those
 * preferences, and the car-copy step reads the booker keys from there again. Guest rows are kept
 * in Constant.hashMap_book_data, where the guest date picker writes birth dates.
 */
package in.sylanor.adlabs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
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

/**
 * Implements InitInterface through init and setListener, which onCreate calls itself, and handles
 * every click registered in setListener in one onClick switch.
 */
public class BookAddYourDetailActivity extends Activity implements
		InitInterface, View.OnClickListener {
	private LinearLayout linear_back;
	/**
	 * Public and static, so it can be reached without an instance; onDestroy clears it only while
	 * it still holds this instance's view.
	 */
	public static TextView txt_proceed;
	private ListView lstview;
	private LayoutInflater inflater;
	private View view;
	ProgressDialog pDialog;
	private TextView txt_header, edtdb;
	private EditText edit_fname, edit_lname, edit_email, edit_phone,
			edit_fname_car, edit_lname_car, edit_phone_car, edit_pick_date_car,
			edit_address, edit_pincode, edit_country, edit_state, edit_city,
			edit_address_car, edit_pincode_car, edit_country_car,
			edit_state_car, edit_city_car;
	private Spinner auto_hour_car1, auto_mins_car1;
	private Spinner edit_title, edit_title_car;
	private TextView txt_qty;
	CheckBox check_infant, check_copy, check_copy_car;
	LinearLayout lin_copy_guest;
	LinearLayout linDown, linUp;
	private RelativeLayout rel_infant;
	private ProgressDialog dialog = null;
	/**
	 * Assigned in init; every read and write of booking details in this class goes through it.
	 */
	private static SharedPreferences mediaPrefs = null;
	private LinearLayout lin_car, lin_car_copy;
	/**
	 * Holds "Yes" or "No"; it is passed to BookDetailAdapter each time setValueBottom rebuilds the
	 * guest list, and check_copy switches it.
	 */
	String copy_or_not = "No";
	BookDetailAdapter book_adapter;
	/**
	 * Read from the launching intent's "blank_addons" extra, with false when the extra is absent.
	 */
	public static boolean blankAddons = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_your_detail);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// Read before init so the flag is set before any click can reach onClick.
		blankAddons = getIntent().getBooleanExtra("blank_addons", false);
		init();
		setListener();
		// fill_value must run after init because it writes into the views that init binds.
		fill_value();
		// The first build of the guest list uses "No"; check_copy later rebuilds it with "Yes".
		setValueBottom("No");
		Util.anaylic(BookAddYourDetailActivity.this,
				Constant.Analyticas_Activity, Constant.Analyticas_name_imagica
						+ "Book Tickets - Add your details");
		// Without a network this only shows a toast; the screen still loads and can be used.
		boolean isNetAvailable = UtilityService
				.checkInternetConnection(BookAddYourDetailActivity.this);
		if (!isNetAvailable)
			Toast.makeText(BookAddYourDetailActivity.this,
					R.string.internet_connection_unavailable, Toast.LENGTH_LONG)
					.show();

		// Shows the infant quantity row only while the box is checked; the count in infant_qty is
		// kept when it is hidden.
		check_infant.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CheckBox checkbox = (CheckBox) v;
				if (checkbox.isChecked()) {
					rel_infant.setVisibility(View.VISIBLE);
				} else {
					rel_infant.setVisibility(View.GONE);
				}
			}
		});
		// Sharedsetvlaue runs before the rebuild so the booker's current entries are in
		// preferences when the list is recreated with "Yes".
		check_copy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CheckBox checkbox = (CheckBox) v;
				if (checkbox.isChecked()) {
					Sharedsetvlaue();
					copy_or_not = "Yes";
					setValueBottom(copy_or_not);
				} else {
					copy_or_not = "No";
					setValueBottom(copy_or_not);
				}
			}
		});
		// Checking saves the booker fields and then copies them into the car keys, hiding the car
		// form. Unchecking only shows the form again and leaves the copied keys as they are.
		check_copy_car.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CheckBox checkbox = (CheckBox) v;
				if (checkbox.isChecked()) {
					Sharedsetvlaue();
					setCarDetailCopy();
				} else {
					setCarDetailNotCopy();
				}
			}
		});

		// When the text reaches exactly 6 characters, the first matching row from
		// IksulaPincodeAutoImpl fills city and state. With no match, both fields stay unchanged.
		edit_pincode.addTextChangedListener(new TextWatcher() {

			public void afterTextChanged(Editable s) {
			}

			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() == 6) {
					IksulaPincodeAutoImpl pincodeAutoImpl = new IksulaPincodeAutoImpl(
							BookAddYourDetailActivity.this);
					List<IksulaPincodeAutoData> listpin = pincodeAutoImpl
							.getSelected(edit_pincode.getText().toString());
					if (listpin.size() > 0) {
						edit_city.setText(listpin.get(0).getCity().trim());
						edit_state.setText(listpin.get(0).getState().trim());
					}
				}
			}
		});
		// Same lookup as the booker's pin code, but it fills the car city and state fields.
		edit_pincode_car.addTextChangedListener(new TextWatcher() {

			public void afterTextChanged(Editable s) {
			}

			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() == 6) {
					IksulaPincodeAutoImpl pincodeAutoImpl = new IksulaPincodeAutoImpl(
							BookAddYourDetailActivity.this);
					List<IksulaPincodeAutoData> listpin = pincodeAutoImpl
							.getSelected(edit_pincode_car.getText().toString());
					if (listpin.size() > 0) {
						edit_city_car.setText(listpin.get(0).getCity().trim());
						edit_state_car.setText(listpin.get(0).getState().trim());
					}
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The check keeps a newer instance's button in place if it has already replaced the static
		// reference.
		if (txt_proceed != null && txt_proceed.getContext() == this) {
			txt_proceed = null;
		}
	}

	@Override
	public void init() {
		getActionBar().hide();
		pDialog = new ProgressDialog(BookAddYourDetailActivity.this);
		dialog = new ProgressDialog(BookAddYourDetailActivity.this);
		// Private preferences named "Adlabs"; fill_value and the Shared* methods use the same
		// store.
		mediaPrefs = getSharedPreferences("Adlabs", MODE_PRIVATE);
		// The order matters: fill_value selects index 0 for "Mr.", 1 for "Mrs." and 2 for anything
		// else.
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
		// infant_qty starts at 0 from its field initializer, which runs before onCreate.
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
		edit_country.setText("India");
		// One adapter backs both title spinners, so the booker and car title lists stay the same.
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
				R.layout.spinner_item, titles);

		dataAdapter.setDropDownViewResource(R.layout.spinner_item);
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
		// Pick-up hours run from 07 to 15 in order; the block below can extend them.
		ArrayList<String> hourlist = new ArrayList<String>();
		ArrayList<String> minlist = new ArrayList<String>();
		hourlist.add("07");
		hourlist.add("08");
		hourlist.add("09");
		hourlist.add("10");
		hourlist.add("11");
		hourlist.add("12");
		hourlist.add("13");
		hourlist.add("14");
		hourlist.add("15");

		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
		Date extendedHoursDate=null;
		try {
			extendedHoursDate = sdf.parse("31/12/2016");
		} catch (ParseException e) {
			e.printStackTrace();
		}

		Date ticketDate=null;
		try {
			// The "date" extra is parsed as dd/MM/yyyy, and later lines show the same string in
			// the pick-up date field and pass it on to BookCartActivity.
			ticketDate = sdf.parse(getIntent().getStringExtra("date"));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Tickets for 31/12/2016 get later pick-up hours, up to 21
		if (extendedHoursDate.compareTo(ticketDate) == 0) {
			Constant.logDakhav("if madhye");
			// The extra hours follow 15, so the hour spinner stays in ascending order from 07 to
			// 21.
			hourlist.add("16");
			hourlist.add("17");
			hourlist.add("18");
			hourlist.add("19");
			hourlist.add("20");
			hourlist.add("21");
		}
		// Minutes are offered only in quarter-hour steps.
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
		edit_pick_date_car.setText(getIntent().getStringExtra("date"));
		// Seeds the picker fields with today's date; dateListener later overwrites them, so each
		// later picker opens on the last guest date chosen. Calendar.MONTH is zero-based, matching
		// DatePickerDialog.
		calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);
		lstview = (ListView) findViewById(R.id.list);
		txt_proceed = (TextView) findViewById(R.id.txt_proceed);
	}

	private Calendar calendar;
	private int year, month, day;

	@Override
	public void setListener() {
		// Each of these views is routed to onClick, which switches on the view id.
		linear_back.setOnClickListener(this);
		txt_proceed.setOnClickListener(this);
		edtdb.setOnClickListener(this);
		linUp.setOnClickListener(this);
		linDown.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_back:
			if (blankAddons) {
				finish();
				break;
			}
			finish();
			break;
		case R.id.lin_up:
			// lin_down never lets infant_qty go below 0, so this check always holds and each tap
			// adds one.
			if (infant_qty >= 0) {
				infant_qty = infant_qty + 1;
			}
			txt_qty.setText("" + infant_qty);
			break;
		case R.id.lin_down:
			// Lowers the count by one and stops at 0: from 2 it goes to 1, from 1 to 0, and from 0
			// it stays 0.
			if (infant_qty > 1) {
				infant_qty = infant_qty - 1;
			} else {
				infant_qty = 0;
			}
			txt_qty.setText("" + infant_qty);

			break;
		// Each section gets two flags: *_show says whether the section is on screen, and *_detail
		// says whether it passed its checks. The car and guest sections are checked only after the
		// booker's section passes. The four-way branch below then opens the cart only if every
		// shown section passed.
		case R.id.txt_proceed:
			String guest_detail = "No", guest_show = "No", your_detail = "No", car_show = "No", car_detail = "No";
			// The booker fields are saved here, before the car branch, because setCarDetailCopy
			// reads them back from preferences.
			if (validate_myself(BookAddYourDetailActivity.this)) {
				Sharedsetvlaue();
				your_detail = "Yes";
			} else {
				your_detail = "No";
			}
			if(your_detail.equals("Yes"))
			{
			// lin_car is visible only when setValueBottom found a car add-on or a package with a
			// car. lin_car_copy is visible when the copy box is unchecked, so the car form itself
			// must be validated.
			if (lin_car.getVisibility() == View.VISIBLE) {
				if (lin_car_copy.getVisibility() == View.VISIBLE) {
					if (validate_car(BookAddYourDetailActivity.this)) {
						SharedsetvlaueCar();
						car_detail = "Yes";
						car_show = "Yes";
					} else {
						car_detail = "No";
						car_show = "Yes";
					}
				} else {
					// The hour and minute lists hold only non-empty strings, so this passes
					// whenever an item is selected. The time is then saved, and the booker details
					// are copied into the car keys again.
					if (auto_hour_car1.getSelectedItem().toString().length() > 0 && auto_mins_car1.getSelectedItem().toString().length() > 0) {
						Util.storeStateOfString(mediaPrefs, "SharedPreferences_Book_Hour_Car",
								auto_hour_car1.getSelectedItem().toString().trim());
						Util.storeStateOfString(mediaPrefs, "SharedPreferences_Book_Mins_Car",
								auto_mins_car1.getSelectedItem().toString().trim());
						setCarDetailCopy();
						car_detail = "Yes";
						car_show = "Yes";
					}
					else
					{
						car_detail = "No";
						car_show = "Yes";
					}
				}

			} else {
				car_show = "No";
			}

			}
			if(your_detail.equals("Yes"))
			{
			// Guests are checked in map order, and the loop stops at the first invalid one, so
			// only that guest's dialog appears. With an empty map, both guest flags stay "No" and
			// the list counts as not shown.
			if (lstview.getVisibility() == View.VISIBLE) {

				for (Map.Entry<Integer, BookAddYourDetailData> entry : Constant.hashMap_book_data
						.entrySet()) {
					BookAddYourDetailData bydd = entry.getValue();
					Log.v("asdasd", bydd.getF_name().toString());
					Log.v("asdasd_l", bydd.getL_name().toString());
					if (validate_Guest(BookAddYourDetailActivity.this, bydd)) {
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
			// Example: the car form is shown and valid, and the guest list is hidden. The first
			// test fails, so the second branch opens the cart with car "Yes" and guest "No".
			if (car_show.equals("Yes") && guest_show.equals("Yes")) {

				// If any shown section failed, the activity stays on this screen.
				if (car_detail.equals("No") || guest_detail.equals("No") || your_detail.equals("No")) {

				} else {
					Intent ii = new Intent(BookAddYourDetailActivity.this,
							BookCartActivity.class);
					// Passes the ticket date, the section flags and the incoming "btn_addon" extra
					// to the cart screen.
					ii.putExtra("date", getIntent().getStringExtra("date"));
					ii.putExtra("car", car_show);
					ii.putExtra("guest", guest_show);
					ii.putExtra("btn_addon",
							getIntent().getStringExtra("btn_addon"));
					startActivity(ii);
				}
			} else if (car_show.equals("Yes")) {

				if (car_detail.equals("No") || your_detail.equals("No")) {

				} else {
					Intent ii = new Intent(BookAddYourDetailActivity.this,
							BookCartActivity.class);
					ii.putExtra("date", getIntent().getStringExtra("date"));
					ii.putExtra("car", car_show);
					ii.putExtra("guest", guest_show);
					ii.putExtra("btn_addon",
							getIntent().getStringExtra("btn_addon"));
					startActivity(ii);
				}

			} else if (guest_show.equals("Yes")) {

				if (guest_detail.equals("No") || your_detail.equals("No")) {

				} else {

					Intent ii = new Intent(BookAddYourDetailActivity.this,
							BookCartActivity.class);
					ii.putExtra("date", getIntent().getStringExtra("date"));
					ii.putExtra("car", car_show);
					ii.putExtra("guest", guest_show);
					ii.putExtra("btn_addon",
							getIntent().getStringExtra("btn_addon"));
					startActivity(ii);
				}

			} else {
				// Reached when neither car nor guests are shown, so only the booker's section
				// decides.
				if (your_detail.equals("No")) {

				} else {

					Intent ii = new Intent(BookAddYourDetailActivity.this,
							BookCartActivity.class);

					ii.putExtra("date", getIntent().getStringExtra("date"));
					ii.putExtra("car", car_show);
					ii.putExtra("guest", guest_show);
					ii.putExtra("btn_addon",
							getIntent().getStringExtra("btn_addon"));
					startActivity(ii);

				}
			}
			break;
		case R.id.edtdb:
			// Id 999 selects the booker's birth-date picker in onCreateDialog.
			showDialog(999);
			break;
		default:
			break;
		}

	}

	/**
	 * Filled in init and shared by both title spinner adapters.
	 */
	List<String> titles = new ArrayList<String>();

	/**
	 * Checks fields in a fixed order and shows a dialog only for the first failing one, then
	 * returns false. The pin code needs at least 6 characters, the email must pass Util.validMail,
	 * and every other field must be non-empty.
	 */
	public boolean validate_myself(Activity fragmentActivity) {
		boolean valid = false;
		if (edit_title.getSelectedItem().toString().length() < 1) {
			Util.showDialogforCustome("please enter title", fragmentActivity);
		} else if (edit_fname.getText().toString().length() < 1) {
			Util.showDialogforCustome("please enter first name",
					fragmentActivity);
		} else if (edit_lname.getText().toString().length() < 1) {
			Util.showDialogforCustome("please enter last name", fragmentActivity);
		} else if (!Util.validMail(edit_email.getText().toString())) {
			Util.showDialogforCustome("please enter email address",
					fragmentActivity);
		} else if (edtdb.getText().toString().length() < 1) {
			Util.showDialogforCustome("please enter date of birth",
					fragmentActivity);
		} else if (edit_phone.getText().toString().length() < 1) {
			Util.showDialogforCustome("please enter phone number",
					fragmentActivity);
		} else if (edit_address.getText().toString().length() < 1) {
			Util.showDialogforCustome("please enter address", fragmentActivity);
		} else if (edit_pincode.getText().toString().length() < 6) {
			Util.showDialogforCustome("please enter valid pin code",
					fragmentActivity);
		} else if (edit_country.getText().toString().length() < 1) {
			Util.showDialogforCustome("please enter country", fragmentActivity);
		} else if (edit_state.getText().toString().length() < 1) {
			Util.showDialogforCustome("please enter state", fragmentActivity);
		} else if (edit_city.getText().toString().length() < 1) {
			Util.showDialogforCustome("please enter city", fragmentActivity);
		} else {
			valid = true;
		}
		return valid;

	}

	/**
	 * Same order as validate_myself, without email or date of birth. It reads the car form fields.
	 */
	public boolean validate_car(Activity fragmentActivity) {
		boolean valid = false;
		if (edit_title_car.getSelectedItem().toString().length() < 1) {
			Util.showDialogforCustome("please enter title", fragmentActivity);
		} else if (edit_fname_car.getText().toString().length() < 1) {
			Util.showDialogforCustome("please enter first name",
					fragmentActivity);
		} else if (edit_lname_car.getText().toString().length() < 1) {
			Util.showDialogforCustome("please enter last name",
					fragmentActivity);
		} else if (edit_phone_car.getText().toString().length() < 1) {
			Util.showDialogforCustome("please enter phone number",
					fragmentActivity);
		} else if (edit_address_car.getText().toString().length() < 1) {
			Util.showDialogforCustome("please enter address", fragmentActivity);
		} else if (edit_pincode_car.getText().toString().length() < 6) {
			Util.showDialogforCustome("please enter valid pin code",
					fragmentActivity);
		} else if (edit_country_car.getText().toString().length() < 1) {
			Util.showDialogforCustome("please enter country", fragmentActivity);
		} else if (edit_state_car.getText().toString().length() < 1) {
			Util.showDialogforCustome("please enter state", fragmentActivity);
		} else if (edit_city_car.getText().toString().length() < 1) {
			Util.showDialogforCustome("please enter city", fragmentActivity);
		} else {
			valid = true;
		}
		return valid;

	}

	/**
	 * Checks a guest entry's title, names, email, date of birth and phone, stopping at the first
	 * failure; address fields are not checked for guests.
	 */
	public boolean validate_Guest(Activity fragmentActivity,
			BookAddYourDetailData bydd) {
		boolean valid = false;
		if (bydd.getTitle().toString().length() < 1) {
			Util.showDialogforCustome("please enter title", fragmentActivity);
		} else if (bydd.getF_name().toString().length() < 1) {
			Util.showDialogforCustome("please enter first name",
					fragmentActivity);
		} else if (bydd.getL_name().toString().length() < 1) {
			Util.showDialogforCustome("please enter last name", fragmentActivity);
		} else if (!Util.validMail(bydd.getEmail().toString())) {
			Util.showDialogforCustome("please enter email address",
					fragmentActivity);
		} else if (bydd.getDob().toString().length() < 1) {
			Util.showDialogforCustome("please enter date of birth",
					fragmentActivity);
		} else if (bydd.getPhone().toString().length() < 1) {
			Util.showDialogforCustome("please enter phone number",
					fragmentActivity);
		} else {
			valid = true;
		}
		return valid;

	}

	private void showDialogforpost() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("All fields are mandatory.")
				.setCancelable(false)
				.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();

							}
						});
		AlertDialog alert = builder.create();
		alert.show();

	}

	/**
	 * Opens the same booker birth-date picker as a tap on edtdb.
	 */
	public void setDate(View view) {
		showDialog(999);
		Toast.makeText(getApplicationContext(), "ca", Toast.LENGTH_SHORT)
				.show();

	}

	/**
	 * Id 999 builds the booker's birth-date picker, and any other id builds a guest picker keyed
	 * by that id. Both cap the maximum date at now, so a future birth date cannot be picked.
	 * Activity.showDialog calls this only the first time each id is shown, so the datePickerFor
	 * assignment here does not run on later opens; Date1Dialog sets it every time.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		if (id == 999) {
			DatePickerDialog picker = new DatePickerDialog(this, myDateListener,
					year, month, day);
			picker.getDatePicker().setMaxDate(new Date().getTime());
			return picker;
		} else {
			datePickerFor = id;
			DatePickerDialog picker = new DatePickerDialog(this, dateListener,
					year, month, day);
			picker.getDatePicker().setMaxDate(new Date().getTime());
			return picker;
		}
	}

	private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker pickerView, int selectedYear, int selectedMonth, int selectedDay) {
			// DatePicker months are zero-based, so 1 is added before showDate builds its
			// "MM/dd/yyyy" string.
			showDate(selectedYear, selectedMonth + 1, selectedDay);
		}
	};

	/**
	 * Works out from the shared quantity maps whether the car form and the guest list are shown,
	 * then rebuilds the guest list. Example: two annual-ticket detail ids chosen with quantities 2
	 * and 1 give qty_ticket 3, which builds an adapter with 3 rows. A car quantity is not summed:
	 * each matching add-on or package overwrites qty_addons, and packages are read last.
	 */
	public void setValueBottom(String copy) {
		IksulaTicketImpl bookticketimpl = new IksulaTicketImpl(this);
		List<IksulaTicketData> list_ticket_a = bookticketimpl.getAll();
		int qty_ticket = 0;
		IksulaTicketDetailImpl detaildataimpl = new IksulaTicketDetailImpl(this);
		for (int i = 0; i < list_ticket_a.size(); i++) {
			// Only ticket titles containing "Annual" add to the guest count.
			if (list_ticket_a.get(i).getTitle().trim().contains("Annual")) {
				lstview.setVisibility(View.VISIBLE);
				lin_copy_guest.setVisibility(View.VISIBLE);
				List<IksulaTicketDetailData> list_ticket_detail = detaildataimpl
						.getSelected(list_ticket_a.get(i).getT_term());
				for (int j = 0; j < list_ticket_detail.size(); j++) {
					// Ids missing from Constant.hashMap were not chosen and add nothing.
					if (Constant.hashMap.get(list_ticket_detail.get(j)
							.get_id()) != null) {
						qty_ticket = qty_ticket
								+ Constant.hashMap.get(list_ticket_detail.get(
										j).get_id());
					}
				}
			}
		}
		Log.v("qty_tic", qty_ticket + "");
		IksulaAddonsImpl addonsimpl = new IksulaAddonsImpl(this);
		List<IksulaAddonsData> list_addon = addonsimpl.getAll();
		int qty_addons = 0;
		for (int i = 0; i < list_addon.size(); i++) {
			if (list_addon.get(i).getType().trim().contains("Car")) {

				// A chosen car add-on sets the count to its own quantity, replacing any earlier
				// match.
				if (Constant.hashMap_addons.get(list_addon.get(i).get_id()) != null) {
					lin_car.setVisibility(View.VISIBLE);
					qty_addons = Constant.hashMap_addons.get(list_addon.get(i)
							.get_id());
				}
			}
		}
		IksulaPackageImpl packagedataimpl = new IksulaPackageImpl(this);
		List<IksulaPackageData> list_package = packagedataimpl.getAll();
		for (int i = 0; i < list_package.size(); i++) {
			if (Constant.hashMap_package.get(list_package.get(i).get_id()) != null) {

				// A package counts only when its chosen quantity is non-zero and getCar_exists
				// parses to a positive integer. Example: add-on quantity 1 followed by such a
				// package with quantity 2 leaves qty_addons at 2.
				if (Constant.hashMap_package.get(list_package.get(i).get_id()) != 0) {
					if (Integer.parseInt(list_package.get(i).getCar_exists()) > 0) {
						qty_addons = Constant.hashMap_package.get(list_package
								.get(i).get_id());
					}
				}
			}
		}
		// The final counts decide visibility and override the VISIBLE settings made inside the
		// loops.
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
		Log.v("qty_tic_ad", qty_addons + "");
		qty_car = qty_addons;
		qty_annual = qty_ticket;
		// With no annual tickets, the list is hidden and keeps whatever adapter it had.
		if (qty_ticket > 0) {
			book_adapter = new BookDetailAdapter(
					BookAddYourDetailActivity.this, qty_ticket, copy);
			lstview.setAdapter(book_adapter);
		}
	}

	/**
	 * Holds the hashMap_book_data key of the guest whose birth date the open picker will set.
	 */
	private int datePickerFor = -1;

	/**
	 * Stores the chosen date in year, month and day, so the next picker opens on it.
	 */
	DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int yr, int monthOfYear,
				int dayOfMonth) {
			Log.v("fsdf", "dssds  " + datePickerFor);
			year = yr;
			// DatePicker months are zero-based, so 1 is added when calling showDate_ad to give the
			// 1-based month that it builds into its "MM/dd/yyyy" string.
			month = monthOfYear;
			day = dayOfMonth;
			showDate_ad(year, month + 1, day);
		}
	};
	/**
	 * qty_car and qty_annual are written by setValueBottom; infant_qty is the count shown in
	 * txt_qty.
	 */
	int qty_car = 0, qty_annual = 0, infant_qty = 0;

	/**
	 * Turns picker values into display text. For example, month 3 and day 7 become "3/7/" plus the
	 * year, which is then reformatted as "07 Mar" plus the year. A parse failure leaves edtdb
	 * unchanged.
	 */
	private void showDate(int year, int month, int day) {
		String dateReceivedFromUser = month + "/" + day + "/" + year;
		DateFormat userDateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);
		DateFormat dateFormatNeeded = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
		Date date = null;
		try {
			date = userDateFormat.parse(dateReceivedFromUser);
			String convertedDate = dateFormatNeeded.format(date);
			edtdb.setText(convertedDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Saves every booker field, along with the infant count text, under the keys that fill_value
	 * and setCarDetailCopy read.
	 */
	public void Sharedsetvlaue() {
		Util.storeStateOfString(mediaPrefs, "SharedPreferences_Book_Infant",
				txt_qty.getText().toString().trim());
		Util.storeStateOfString(mediaPrefs, "SharedPreferences_Book_Title",
				edit_title.getSelectedItem().toString().trim());
		Util.storeStateOfString(mediaPrefs,
				"SharedPreferences_Book_First_Name",
				edit_fname.getText().toString().trim());
		Util.storeStateOfString(mediaPrefs, "SharedPreferences_Book_Last_Name",
				edit_lname.getText().toString().trim());
		Util.storeStateOfString(mediaPrefs, "SharedPreferences_Book_Email",
				edit_email.getText().toString().trim());
		Util.storeStateOfString(mediaPrefs, "SharedPreferences_Book_DOB",
				edtdb.getText().toString().trim());
		Util.storeStateOfString(mediaPrefs, "SharedPreferences_Book_Phone",
				edit_phone.getText().toString().trim());
		Util.storeStateOfString(mediaPrefs, "SharedPreferences_Book_Address",
				edit_address.getText().toString().trim());
		Util.storeStateOfString(mediaPrefs, "SharedPreferences_Book_Pin_Code",
				edit_pincode.getText().toString().trim());
		Util.storeStateOfString(mediaPrefs, "SharedPreferences_Book_Country",
				edit_country.getText().toString().trim());
		Util.storeStateOfString(mediaPrefs, "SharedPreferences_Book_State",
				edit_state.getText().toString().trim());
		Util.storeStateOfString(mediaPrefs, "SharedPreferences_Book_City",
				edit_city.getText().toString().trim());
	}

	/**
	 * Saves the car form and the selected pick-up time; validate_car has passed before onClick
	 * calls this.
	 */
	public void SharedsetvlaueCar() {
		Util.storeStateOfString(mediaPrefs, "SharedPreferences_Book_Title_Car",
				edit_title_car.getSelectedItem().toString().trim());
		Util.storeStateOfString(mediaPrefs,
				"SharedPreferences_Book_First_Name_Car",
				edit_fname_car.getText().toString().trim());
		Util.storeStateOfString(mediaPrefs,
				"SharedPreferences_Book_Last_Name_Car", edit_lname_car
						.getText().toString().trim());
		Util.storeStateOfString(mediaPrefs,
				"SharedPreferences_Book_Phone_Car", edit_phone_car.getText()
						.toString().trim());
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
				"SharedPreferences_Book_State_Car", edit_state_car.getText()
						.toString().trim());
		Util.storeStateOfString(mediaPrefs, "SharedPreferences_Book_City_Car",
				edit_city_car.getText().toString().trim());
		Util.storeStateOfString(mediaPrefs, "SharedPreferences_Book_Hour_Car",
				auto_hour_car1.getSelectedItem().toString().trim());
		Util.storeStateOfString(mediaPrefs, "SharedPreferences_Book_Mins_Car",
				auto_mins_car1.getSelectedItem().toString().trim());

	}

	/**
	 * Copies the saved booker keys into the car keys and hides the car form. Sharedsetvlaue must
	 * run first, or stale or empty values are copied. Pick-up hour and minutes are not copied.
	 */
	public void setCarDetailCopy() {

		Util.storeStateOfString(mediaPrefs, "SharedPreferences_Book_Title_Car",
				mediaPrefs.getString("SharedPreferences_Book_Title", ""));
		Util.storeStateOfString(mediaPrefs,
				"SharedPreferences_Book_First_Name_Car", mediaPrefs.getString(
						"SharedPreferences_Book_First_Name", ""));
		Util.storeStateOfString(mediaPrefs,
				"SharedPreferences_Book_Last_Name_Car", mediaPrefs.getString(
						"SharedPreferences_Book_Last_Name", ""));
		Util.storeStateOfString(mediaPrefs,
				"SharedPreferences_Book_Phone_Car", mediaPrefs.getString(
						"SharedPreferences_Book_Phone", ""));
		Util.storeStateOfString(mediaPrefs,
				"SharedPreferences_Book_Address_Car", mediaPrefs.getString(
						"SharedPreferences_Book_Address", ""));
		Util.storeStateOfString(mediaPrefs,
				"SharedPreferences_Book_Pin_Code_Car", mediaPrefs.getString(
						"SharedPreferences_Book_Pin_Code", ""));
		Util.storeStateOfString(mediaPrefs,
				"SharedPreferences_Book_Country_Car", mediaPrefs.getString(
						"SharedPreferences_Book_Country", ""));
		Util.storeStateOfString(mediaPrefs,
				"SharedPreferences_Book_State_Car", mediaPrefs.getString(
						"SharedPreferences_Book_State", ""));
		Util.storeStateOfString(mediaPrefs, "SharedPreferences_Book_City_Car",
				mediaPrefs.getString("SharedPreferences_Book_City", ""));
		lin_car_copy.setVisibility(View.GONE);
	}

	/**
	 * Only reveals the form; the car keys keep whatever was last stored.
	 */
	public void setCarDetailNotCopy() {
		lin_car_copy.setVisibility(View.VISIBLE);
	}

	/**
	 * Restores the booker's saved title and fields into the form. With no saved title, a stored
	 * gender "M" selects "Mr."; anything else selects "Ms.". It then blanks all car keys, so car
	 * details start empty on each visit.
	 */
	public void fill_value() {
		if (mediaPrefs.getString("SharedPreferences_Book_Title", "").length() > 0) {
			if (mediaPrefs.getString("SharedPreferences_Book_Title", "").equals(
					"Mr.")) {
				edit_title.setSelection(0);
			} else if (mediaPrefs.getString("SharedPreferences_Book_Title", "")
					.equals("Mrs.")) {
				edit_title.setSelection(1);
			} else {
				edit_title.setSelection(2);
			}
		} else {
			if (mediaPrefs.getString("SharedPreferences_Gender", "").equals("M")) {
				edit_title.setSelection(0);
			} else {
				edit_title.setSelection(2);
			}
		}
		edit_fname
				.setText(mediaPrefs
						.getString("SharedPreferences_Book_First_Name",
								mediaPrefs.getString(
										"SharedPreferences_Book_First_Name",
										"").trim()));
		edit_lname
				.setText(mediaPrefs
						.getString("SharedPreferences_Book_Last_Name",
								mediaPrefs.getString(
										"SharedPreferences_Book_Last_Name", "")
										.trim()));
		edit_email
				.setText(mediaPrefs.getString(
						"SharedPreferences_Book_Email",
						mediaPrefs.getString("SharedPreferences_Book_Email",
								"").trim()));
		edit_phone
				.setText(mediaPrefs
						.getString("SharedPreferences_Book_Phone",
								mediaPrefs.getString(
										"SharedPreferences_Book_Phone", "")
										.toString()));
		edtdb.setText(mediaPrefs.getString(
				"SharedPreferences_Book_DOB",
				mediaPrefs.getString("SharedPreferences_Book_DOB", "").trim()));
		edit_address
				.setText(mediaPrefs.getString("SharedPreferences_Book_Address",
						""));
		edit_pincode.setText(mediaPrefs.getString(
				"SharedPreferences_Book_Pin_Code", ""));
		// Country is always reset to the fixed default, whatever was saved.
		edit_country.setText("India");
		edit_state
				.setText(mediaPrefs.getString("SharedPreferences_Book_State", ""));
		edit_city
				.setText(mediaPrefs.getString("SharedPreferences_Book_City", ""));

		Util.storeStateOfString(mediaPrefs, "SharedPreferences_Book_Title_Car",
				"");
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
		Util.storeStateOfString(mediaPrefs, "SharedPreferences_Book_City_Car", "");

	}

	/**
	 * Sets datePickerFor before showing the dialog because onCreateDialog runs only the first time
	 * each id is shown.
	 */
	public void Date1Dialog(int date_position) {
		datePickerFor = date_position;
		showDialog(date_position);
	}

	/**
	 * Formats the chosen date like showDate and stores it as the birth date of the guest keyed by
	 * datePickerFor. It then rebuilds the guest list from the maps with the current copy flag. If
	 * that key has no entry, nothing changes.
	 */
	private void showDate_ad(int year, int month, int day) {
		String dateReceivedFromUser = month + "/" + day + "/" + year;
		DateFormat userDateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);
		DateFormat dateFormatNeeded = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
		Date date = null;
		try {
			date = userDateFormat.parse(dateReceivedFromUser);
			String convertedDate = dateFormatNeeded.format(date);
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
