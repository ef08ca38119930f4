/*
 * Collects the booking contact details for a water-park ticket order, plus optional car-pickup
 * details and one row per annual-pass guest, then hands off to AquaBookCartActivity. onCreate
 * builds the views in init, prefills the user's own details from the shared "Adlabs" preferences
 * in fill_value, and calls setValueBottom. setValueBottom reads ticket, add-on and package rows
 * together with the quantities held in Constant maps, and from them decides whether the car form
 * and the guest list are shown. Tapping proceed validates each visible section in turn and writes
 * the entered values under fixed preference keys. It starts the cart screen only when every shown
 * section passes. Guest rows live in Constant.hashMap_book_data, and their dates of birth come
 * back through the numbered date dialogs and showDate_ad.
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

import in.sylanor.adapter.AquaBookDetailAdapter;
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
 * Acts as its own click listener for back, proceed, date of birth and the infant up/down controls;
 * InitInterface supplies the init and setListener pair, which onCreate calls in that order.
 */
public class AquaBookAddYourDetailActivity extends Activity implements InitInterface, View.OnClickListener {

    /**
     * Static, so every instance shares the "Adlabs" prefs file.
     */
    private static SharedPreferences mediaPrefs = null;
    /**
     * Static and public, so the reference outlives the instance; onDestroy clears it only while it
     * still points at this activity's view.
     */
    public static TextView txt_proceed;
    /**
     * Set from the blank_addons intent extra in onCreate, false when the extra is absent; being
     * static, it holds whatever the most recently created instance read.
     */
    public static boolean blankAddons = false;
    AquaBookDetailAdapter book_adapter;
    /**
     * check_copy feeds own details into the guest rows, check_copy_car copies them into the car
     * keys, and check_infant shows or hides the infant counter.
     */
    CheckBox check_copy, check_copy_car,check_infant;
    LinearLayout linDown,linUp,lin_copy_guest;
    private Spinner auto_hour_car1, auto_mins_car1;
    private TextView txt_header,edtdb,txt_qty;
    private LinearLayout linear_back,lin_car,lin_car_copy;
    private LayoutInflater inflater;
    private View view;
    private ListView lstview;
    private ProgressDialog dialog = null;
    /**
     * The pickup spinners are filled from lists built in init, not from these arrays.
     */
    String[] Hour = {"06", "07", "08", "09", "10", "11", "12", "13", "14", "15"};
    String[] Minutes = {"00", "15", "30", "45"};
    private Spinner edit_title, edit_title_car;
    private EditText edit_lname, edit_pick_date_car;
    private EditText edit_address, edit_pincode, edit_country, edit_fname;
    private EditText edit_state, edit_city, edit_phone, edit_email;
    private EditText edit_fname_car, edit_lname_car;
    private EditText edit_address_car, edit_pincode_car, edit_country_car;
    private EditText edit_state_car, edit_city_car, edit_phone_car;

    private RelativeLayout rel_infant;
    /**
     * Yes or No, mirroring check_copy; showDate_ad passes it back into setValueBottom so that a
     * rebuilt guest list keeps the copy choice.
     */
    String copy_or_not = "No";
    ProgressDialog pDialog;
    /**
     * qty_car and qty_annual are set at the end of setValueBottom; infant_qty starts at 0 and is
     * changed only by the lin_up and lin_down taps.
     */
    int qty_car = 0, qty_annual = 0, infant_qty = 0;
    /**
     * Title choices; their order Mr., Mrs., Ms. fixes the indices 0, 1 and 2 that fill_value
     * selects.
     */
    List<String> categories = new ArrayList<String>();

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_your_detail_aqua);
        getWindow().setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        blankAddons = getIntent().getBooleanExtra("blank_addons", false);
        // init must run first, because setListener, fill_value and setValueBottom all use the
        // views and mediaPrefs that it assigns.
        init();
        setListener();
        fill_value();
        // Builds the guest list without copying own details; check_copy rebuilds it later with Yes
        // when ticked.
        setValueBottom("No");

        Util.anaylic(AquaBookAddYourDetailActivity.this, Constant.Analyticas_Activity, Constant.Analyticas_name_aquamagica+"Book Tickets - Add your details");

        // Only warns; the screen still loads, and nothing here blocks proceeding while offline.
        boolean isNetAvailable = UtilityService.checkInternetConnection(AquaBookAddYourDetailActivity.this);

        if (!isNetAvailable) {
            Toast.makeText(AquaBookAddYourDetailActivity.this, R.string.internet_connection_unavailable, Toast.LENGTH_LONG).show();
        }
        check_infant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checking shows the infant counter and unchecking hides it. infant_qty and
                // txt_qty keep their value, so Sharedsetvlaue still stores that count.
                if(((CheckBox) v).isChecked())
                {
                    rel_infant.setVisibility(View.VISIBLE);
                }else{
                    rel_infant.setVisibility(View.GONE);
                }
            }
        });

        check_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Own details are stored before setValueBottom rebuilds the guest adapter, so the
                // preference values are current when the new rows are made.
                if(((CheckBox) v).isChecked()){
                    Sharedsetvlaue();
                    copy_or_not="Yes";
                    setValueBottom("Yes");
                }
                else{
                    // Unchecking rebuilds the list with No and leaves the stored own details in
                    // place.
                    copy_or_not="No";
                    setValueBottom("No");
                }
            }
        });

        check_copy_car.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Sharedsetvlaue runs first so that setCarDetailCopy reads fresh own-detail values
                // when it fills the car keys and hides the car form.
                if(((CheckBox) v).isChecked()){
                    Sharedsetvlaue();
                    setCarDetailCopy();
                }
                else{
                    // Only shows the car form again; car keys already copied stay until
                    // SharedsetvlaueCar overwrites them on proceed.
                    setCarDetailNotCopy();
                }
            }
        });
        // Registered after fill_value, so the prefilled pin code does not trigger a lookup; only
        // later edits do.
        edit_pincode.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

               // The lookup runs whenever the text is exactly six characters long, for example on
               // typing the sixth digit. The first matching row fills city and state, and no match
               // leaves both fields as they were.
               if(s.length()==6) {
                   final IksulaPincodeAutoImpl cityimpl = new IksulaPincodeAutoImpl(AquaBookAddYourDetailActivity.this);
                   List<IksulaPincodeAutoData> listpin = cityimpl.getSelected(edit_pincode.getText().toString());
                   if (listpin.size() > 0) {
                       edit_city.setText(listpin.get(0).getCity().trim());
                       edit_state.setText(listpin.get(0).getState().trim());
                   }
               }
            }
        });
        // Same lookup for the car form, filling the car city and state fields instead.
        edit_pincode_car.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

                if(s.length()==6) {
                    final IksulaPincodeAutoImpl cityimpl = new IksulaPincodeAutoImpl(AquaBookAddYourDetailActivity.this);
                    List<IksulaPincodeAutoData> listpin = cityimpl.getSelected(edit_pincode_car.getText().toString());
                    if (listpin.size() > 0) {
                        edit_city_car.setText(listpin.get(0).getCity().trim());
                        edit_state_car.setText(listpin.get(0).getState().trim());
                    }
                }
            }
        });
    }


    @Override
    public void init() {

        getActionBar().hide();
        pDialog = new ProgressDialog(AquaBookAddYourDetailActivity.this);
        dialog = new ProgressDialog(this);
        // mediaPrefs must be assigned here, before fill_value and any store call read or write it.
        mediaPrefs = getSharedPreferences("Adlabs", MODE_PRIVATE);
        categories.add("Mr.");
        categories.add("Mrs.");
        categories.add("Ms.");
        txt_header = (TextView) findViewById(R.id.txt_header);
        linear_back = (LinearLayout) findViewById(R.id.linear_back);
        txt_header.setText("Add Your Details");
        check_infant = (CheckBox) findViewById(R.id.check_infant);
        check_copy = (CheckBox) findViewById(R.id.check_copy);
        check_copy_car = (CheckBox) findViewById(R.id.check_copy_car);
        rel_infant = (RelativeLayout) findViewById(R.id.rel_infant);
        lin_copy_guest = (LinearLayout) findViewById(R.id.lin_copy_guest);
        linUp= (LinearLayout) findViewById(R.id.lin_up);
        linDown= (LinearLayout) findViewById(R.id.lin_down);
        txt_qty= (TextView) findViewById(R.id.txt_qty);
        // The counter shows 0 at start.
        txt_qty.setText(""+infant_qty);
        lin_car = (LinearLayout) findViewById(R.id.lin_car);
        lin_car_copy = (LinearLayout) findViewById(R.id.lin_car_copy);
        edit_title = (Spinner) findViewById(R.id.auto_title);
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


        // Country is fixed to India here and again in fill_value.
        edit_country.setText("India");
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                R.layout.spinner_item, categories);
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
        // The same adapter backs both title spinners, so they show the same three choices in the
        // same order.
        edit_title_car.setAdapter(dataAdapter);
        auto_hour_car1 = (Spinner) findViewById(R.id.auto_hour_car1);
        auto_mins_car1 = (Spinner) findViewById(R.id.auto_mins_car1);


        // Pickup hours start as 06 through 15, with minutes from minlist in quarter-hour steps.
        final ArrayList<String> hourlist = new ArrayList<String>();
        final ArrayList<String> minlist = new ArrayList<String>();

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

        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        Date extendedHoursDate = null;

        try {
            // A fixed date on which six later pickup hours are offered.
            extendedHoursDate = sdf.parse("31/12/2016");
        }catch (ParseException e){
            e.printStackTrace();
        }

        Date ticketDate = null;
        try {
            // The date extra must be in dd/MM/yyyy form. It is also shown as the pickup date and
            // forwarded to the cart.
            ticketDate = sdf.parse(getIntent().getStringExtra("date"));
        }catch (ParseException e){
            e.printStackTrace();
        }
        // Later pickup hours are offered on 31/12/2016
        if(extendedHoursDate.compareTo(ticketDate)==0){
            Constant.logDakhav("if madhye");
            // Extends the hours to run 06 through 21. compareTo gives 0 only when both strings
            // parse to the same day, since the pattern carries no time of day.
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

        final ArrayAdapter<String> hourAdapter = new ArrayAdapter<String>(this,
                R.layout.spinner_item, hourlist);
        hourAdapter.setDropDownViewResource(R.layout.spinner_item);
        auto_hour_car1.setAdapter(hourAdapter);
        final ArrayAdapter<String> minAdapter = new ArrayAdapter<String>(this,
                R.layout.spinner_item, minlist);
        minAdapter.setDropDownViewResource(R.layout.spinner_item);
        auto_mins_car1.setAdapter(minAdapter);


        // The pickup date is the visit date from the intent and is not chosen on this screen.
        edit_pick_date_car.setText(getIntent().getStringExtra("date"));
        // Today's date is the starting position for each date picker when that picker is first
        // built.
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        lstview = (ListView) findViewById(R.id.list);
        // Assigned last; setListener, called right after init, attaches the click handler to it.
        txt_proceed = (TextView) findViewById(R.id.txt_proceed);

    }

    @Override
    public void setListener() {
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
                // Both branches finish the screen and return to the previous activity.
                if (blankAddons) {
                    finish();
                }else {
                    finish();
                }
                break;

            case R.id.edtdb:
                // Id 999 is the own date-of-birth picker; any other id is a guest row key handled
                // by dateListener.
                showDialog(999);
                break;
            case R.id.lin_up:
                // Counts up with no upper bound.
                if(infant_qty>=0)
                infant_qty=infant_qty+1;
                txt_qty.setText(""+infant_qty);
                break;
            case R.id.lin_down:
                // Floors at 0: a count of 1 goes to 0, and a count of 0 stays 0.
                if(infant_qty>1){
                    infant_qty=infant_qty-1;
                }else{
                    infant_qty=0;
                }
                txt_qty.setText(""+infant_qty);
                break;
            case R.id.txt_proceed:

                // Each flag holds the string Yes or No. The *_show flags say whether a section is
                // on screen, and the *_detail flags say whether it passed validation.
                String your_detail = "No";
                String car_detail = "No";
                String guest_detail = "No";
                String car_show = "No";
                String guest_show = "No";

                // Own details are validated first and stored only when valid. A failure shows its
                // message and keeps every other flag at No, so no branch below starts the cart.
                if(validate_myself(AquaBookAddYourDetailActivity.this)){
                    Sharedsetvlaue();
                    your_detail = "Yes";
                }

                if(your_detail.equals("Yes")) {
                    if (lin_car.getVisibility() == View.VISIBLE) {
                        // lin_car_copy is visible when the car form is not copied from own
                        // details, so the typed car fields are checked and stored.
                        if (lin_car_copy.getVisibility() == View.VISIBLE) {
                            if (validate_car(AquaBookAddYourDetailActivity.this)) {
                                SharedsetvlaueCar();
                                car_detail = "Yes";
                                car_show = "Yes";
                            } else {
                                car_detail = "No";
                                car_show = "Yes";
                            }
                        } else {
                            // Copy mode: only the pickup time is stored here. setCarDetailCopy
                            // then refills the car keys from own details and hides the form again.
                            if ((auto_hour_car1.getSelectedItem().toString().length() > 0) && (auto_mins_car1.getSelectedItem().toString().length() > 0)) {
                                Util.storeStateOfString(mediaPrefs, "SharedPreferences_Book_Hour_Car",
                                        auto_hour_car1.getSelectedItem().toString().trim());
                                Util.storeStateOfString(mediaPrefs, "SharedPreferences_Book_Mins_Car",
                                        auto_mins_car1.getSelectedItem().toString().trim());
                                setCarDetailCopy();
                                car_detail = "Yes";
                                car_show = "Yes";
                            }else {
                                car_detail = "No";
                                car_show = "Yes";
                            }
                        }
                    } else {
                        car_show = "No";
                    }
                }

                if(your_detail.equals("Yes")) {
                    if (lstview.getVisibility() == View.VISIBLE) {
                        // Guest rows are validated in the map's iteration order, and the first
                        // failure shows its message and ends the loop. An empty map leaves
                        // guest_show at No, so the flow is treated as if no guest list were shown.
                        for (Map.Entry entry : Constant.hashMap_book_data.entrySet()) {
                            BookAddYourDetailData bydd = (BookAddYourDetailData) entry.getValue();
                            Log.v("asdasd", bydd.getF_name().toString());
                            Log.v("asdasd_l", bydd.getL_name().toString());
                            if (validate_Guest(AquaBookAddYourDetailActivity.this, bydd)) {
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

                // Four branches cover the shown sections: both, car only, guests only, or neither.
                // Each starts the cart only when every shown section passed, and each passes the
                // same date, car, guest and btn_addon extras.
                if(car_show.equals("Yes")&&guest_show.equals("Yes")){
                    if(!car_detail.equals("No")&&!guest_detail.equals("No")&&!your_detail.equals("No")) {
                        Intent ii = new Intent(AquaBookAddYourDetailActivity.this, AquaBookCartActivity.class);
                        ii.putExtra("date", getIntent().getStringExtra("date"));
                        ii.putExtra("car", car_show);
                        ii.putExtra("guest", guest_show);
                        ii.putExtra("btn_addon", getIntent().getStringExtra("btn_addon"));
                        startActivity(ii);
                    }
                }else if(car_show.equals("Yes")){
                    if(!car_detail.equals("No")&&!your_detail.equals("No")) {
                        Intent ii = new Intent(AquaBookAddYourDetailActivity.this, AquaBookCartActivity.class);
                        ii.putExtra("date", getIntent().getStringExtra("date"));
                        ii.putExtra("car", car_show);
                        ii.putExtra("guest", guest_show);
                      ii.putExtra("btn_addon", getIntent().getStringExtra("btn_addon"));
                        startActivity(ii);
                    }
                }else if(guest_show.equals("Yes")){
                    if(!guest_detail.equals("No")&&!your_detail.equals("No")) {
                        Intent ii = new Intent(AquaBookAddYourDetailActivity.this, AquaBookCartActivity.class);
                        ii.putExtra("date", getIntent().getStringExtra("date"));
                        ii.putExtra("car", car_show);
                        ii.putExtra("guest", guest_show);
                        ii.putExtra("btn_addon", getIntent().getStringExtra("btn_addon"));
                        startActivity(ii);
                    }
                }else {
                    if (!your_detail.equals("No")) {
                        Intent ii = new Intent(AquaBookAddYourDetailActivity.this, AquaBookCartActivity.class);
                        ii.putExtra("date", getIntent().getStringExtra("date"));
                        ii.putExtra("car", car_show);
                        ii.putExtra("guest", guest_show);
                        ii.putExtra("btn_addon", getIntent().getStringExtra("btn_addon"));
                        startActivity(ii);
                    }
                }
                break;

            default:
                break;
        }
    }


    /**
     * Checks the fields in screen order and stops at the first failure, showing one message
     * through Util.showDialogforCustome. Email goes to Util.validMail. Pin code needs at least six
     * characters and every other field at least one, so five digits fail while seven pass.
     */
    public boolean validate_myself(Activity fragmentActivity) {
        if (edit_title.getSelectedItem().toString().length() < 1) {
            Util.showDialogforCustome("please enter title", fragmentActivity);
            return false;
        } else if (edit_fname.getText().toString().length() < 1) {
            Util.showDialogforCustome("please enter first name", fragmentActivity);
            return false;
        } else if (edit_lname.getText().toString().length() < 1) {
            Util.showDialogforCustome("please enter last name", fragmentActivity);
            return false;
        } else if (!Util.validMail(edit_email.getText().toString())) {
            Util.showDialogforCustome("please enter email address", fragmentActivity);
            return false;
        } else if (edtdb.getText().toString().length() < 1) {
            Util.showDialogforCustome("please enter date of birth", fragmentActivity);
            return false;
        } else if (edit_phone.getText().toString().length() < 1) {
            Util.showDialogforCustome("please enter phone number", fragmentActivity);
            return false;
        } else if (edit_address.getText().toString().length() < 1) {
            Util.showDialogforCustome("please enter address", fragmentActivity);
            return false;
        } else if (edit_pincode.getText().toString().length() < 6) {
            Util.showDialogforCustome("please enter valid pin code", fragmentActivity);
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
     * Same checks as validate_myself for the car form, without email or date of birth; the pickup
     * hour and minute are not checked here.
     */
    public boolean validate_car(Activity fragmentActivity) {
        if (edit_title_car.getSelectedItem().toString().length() < 1) {
            Util.showDialogforCustome("please enter title", fragmentActivity);
            return false;
        } else if (edit_fname_car.getText().toString().length() < 1) {
            Util.showDialogforCustome("please enter first name", fragmentActivity);
            return false;
        } else if (edit_lname_car.getText().toString().length() < 1) {
            Util.showDialogforCustome("please enter last name", fragmentActivity);
            return false;
        } else if (edit_phone_car.getText().toString().length() < 1) {
            Util.showDialogforCustome("please enter phone number", fragmentActivity);
            return false;
        } else if (edit_address_car.getText().toString().length() < 1) {
            Util.showDialogforCustome("please enter address", fragmentActivity);
            return false;
        } else if (edit_pincode_car.getText().toString().length() < 6) {
            Util.showDialogforCustome("please enter valid pin code", fragmentActivity);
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
     * Checks one guest row held in memory rather than on screen: title, names, email through
     * Util.validMail, date of birth and phone. No address fields are checked for guests.
     */
    public boolean validate_Guest(Activity fragmentActivity, BookAddYourDetailData bydd) {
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
            Util.showDialogforCustome("please enter email address", fragmentActivity);
            return false;
        } else if (bydd.getDob().toString().length() < 1) {
            Util.showDialogforCustome("please enter date of birth", fragmentActivity);
            return false;
        } else if (bydd.getPhone().toString().length() < 1) {
            Util.showDialogforCustome("please enter phone number", fragmentActivity);
            return false;
        }
        return true;
    }

    /**
     * Shows a single-button alert saying all fields are mandatory. Because it is not cancelable,
     * it closes only through Ok, not through back or an outside tap.
     */
    private void showDialogforpost() {
        AlertDialog.Builder builder = new AlertDialog.Builder(
                AquaBookAddYourDetailActivity.this);
        builder.setMessage("All fields are mandatory.")
                .setCancelable(false)
                .setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
        AlertDialog alert = builder.create();
        alert.show();
    }


    /**
     * Picker start date: set to today in init, then moved by dateListener to the last guest date
     * picked.
     */
    private Calendar calendar;
    private int year;
    private int month;
    private int day;

    /**
     * Opens the own date-of-birth picker, as tapping edtdb does, and also shows a short toast.
     */
    public void setDate(View view) {

        showDialog(999);
        Toast.makeText(getApplicationContext(), "ca", Toast.LENGTH_SHORT)
                .show();
    }

    @SuppressWarnings("deprecation")
    protected Dialog onCreateDialog(int id) {
        if (id == 999) {
            DatePickerDialog _date = new DatePickerDialog(this,
                    myDateListener, year, month, day);
            _date.getDatePicker().setMaxDate(new Date().getTime());
            return _date;
        } else {
            datePickerFor = id;
            DatePickerDialog _date = new DatePickerDialog(this,
                    dateListener, year, month, day);
            _date.getDatePicker().setMaxDate(new Date().getTime());
            return _date;
        }
    }

    /**
     * Key of the guest row whose date is being picked; -1 until a guest picker is opened.
     */
    private int datePickerFor = -1;
    /**
     * DatePicker months are 0-based, so 1 is added. For 5 March 1990 the picker gives
     * monthOfYear = 2, which is passed as month 3.
     */
    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(android.widget.DatePicker view,
                              int year, int monthOfYear, int dayOfMonth) {
            showDate(year, monthOfYear + 1, dayOfMonth);
        }
    };

    /**
     * Guest pickers: the chosen date becomes the start for pickers not yet built, and the month
     * gets 1 added before showDate_ad, as in myDateListener.
     */
    DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int yr, int monthOfYear, int dayOfMonth) {
            Log.v("fsdf", "dssds  " + datePickerFor);
            year = yr;
            month = monthOfYear;
            day = dayOfMonth;
            showDate_ad(year, month + 1, day);
        }
    };

    /**
     * Rebuilds the date as M/d/yyyy and reformats it; for example, 3/5/1990 becomes 05 Mar 1990,
     * since the parser accepts single digits. A parse failure is only printed, leaving edtdb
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
     * Works out which sections to show and rebuilds the guest list. Quantities come from Constant
     * maps keyed by row id, where a null entry means none chosen; copy is handed to the adapter
     * unchanged.
     */
    public void setValueBottom(String copy){
        int qty_ticket = 0;
        int qty_addons = 0;
        IksulaTicketImpl bookticketimpl = new IksulaTicketImpl(AquaBookAddYourDetailActivity.this);
        List<IksulaTicketData> list_ticket_a = bookticketimpl.getAll();
        IksulaTicketDetailImpl detaildataimpl = new IksulaTicketDetailImpl(AquaBookAddYourDetailActivity.this);
        // Each ticket whose trimmed title contains Annual adds the quantities of its detail rows;
        // for example, details with 2 and 1 give qty_ticket 3, so the list gets three guest rows.
        for (int i = 0; i < list_ticket_a.size(); i++) {
            if (list_ticket_a.get(i).getTitle().trim().contains("Annual")){
                lstview.setVisibility(View.VISIBLE);
                lin_copy_guest.setVisibility(View.VISIBLE);
                List<IksulaTicketDetailData> list_ticket_detail = detaildataimpl.getSelected(list_ticket_a.get(i).getT_term());
                for (int j = 0; j < list_ticket_detail.size(); j++) {
                    if (Constant.hashMap.get(list_ticket_detail.get(j).get_id())!=null){
                qty_ticket = qty_ticket +Constant.hashMap.get(list_ticket_detail.get(j).get_id());}
                }
            }
        }
        Log.v("qty_tic",""+qty_ticket);
        IksulaAddonsImpl addonsimpl = new IksulaAddonsImpl(AquaBookAddYourDetailActivity.this);
        List<IksulaAddonsData> list_addon = addonsimpl.getAll();

        // For car add-ons the last non-null quantity wins rather than a sum. The visibility set
        // inside this loop is decided again below from qty_addons.
        for (int i = 0; i < list_addon.size(); i++) {
            if (list_addon.get(i).getType().trim().contains("Car")){
               if (Constant.hashMap_addons.get(list_addon.get(i).get_id())!=null){
                lin_car.setVisibility(View.VISIBLE);
                qty_addons = Constant.hashMap_addons.get(list_addon.get(i).get_id());}
            }

        }

        IksulaPackageImpl packagedataimpl = new IksulaPackageImpl(AquaBookAddYourDetailActivity.this);
        List<IksulaPackageData> list_package = packagedataimpl.getAll();

        // A chosen package with a non-zero count and a positive car_exists then overrides
        // qty_addons with the package count. car_exists must parse as an integer, or parseInt
        // throws.
        for (int i = 0; i < list_package .size(); i++) {
            if(Constant.hashMap_package.get(list_package.get(i).get_id())!=null) {
                if (Constant.hashMap_package.get(list_package.get(i).get_id())!=0) {
                    if(Integer.parseInt(list_package.get(i).getCar_exists())>0){
                        qty_addons = Constant.hashMap_package.get(list_package.get(i).get_id());
                    }
                }
            }
        }
        // Final visibility depends only on the counts, so a car add-on chosen with quantity 0
        // still ends hidden.
        if (qty_addons>0){
            lin_car.setVisibility(View.VISIBLE);
        }else{
            lin_car.setVisibility(View.GONE);
        }
        if (qty_ticket>0) {
            lstview.setVisibility(View.VISIBLE);
            lin_copy_guest.setVisibility(View.VISIBLE);
        }else{
            lstview.setVisibility(View.GONE);
            lin_copy_guest.setVisibility(View.GONE);
        }
        Log.v("qty_tic_ad",""+qty_addons);
        qty_car=qty_addons;
        qty_annual =qty_ticket;
        // The adapter is replaced only when there are annual guests; with none, the old adapter
        // stays but the list is hidden.
        if(qty_ticket>0) {
            book_adapter = new AquaBookDetailAdapter(AquaBookAddYourDetailActivity.this, qty_ticket,copy);
            lstview.setAdapter(book_adapter);
        }
    }

    /**
     * Writes own details and the infant count, each trimmed, under fixed keys in mediaPrefs;
     * fill_value and setCarDetailCopy read back the same keys.
     */
    public void Sharedsetvlaue(){
        Util.storeStateOfString(mediaPrefs, "SharedPreferences_Book_Infant",
                txt_qty.getText().toString().trim());
        Util.storeStateOfString(mediaPrefs, "SharedPreferences_Book_Title",
                edit_title.getSelectedItem().toString().trim());
        Util.storeStateOfString(mediaPrefs, "SharedPreferences_Book_First_Name",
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
     * Writes the typed car form, plus the pickup hour and minute, under the _Car keys.
     */
    public void SharedsetvlaueCar(){
        Util.storeStateOfString(mediaPrefs, "SharedPreferences_Book_Title_Car",
                edit_title_car.getSelectedItem().toString().trim());
        Util.storeStateOfString(mediaPrefs, "SharedPreferences_Book_First_Name_Car",
                edit_fname_car.getText().toString().trim());
        Util.storeStateOfString(mediaPrefs, "SharedPreferences_Book_Last_Name_Car",
                edit_lname_car.getText().toString().trim());
        Util.storeStateOfString(mediaPrefs, "SharedPreferences_Book_Phone_Car",
                edit_phone_car.getText().toString().trim());
        Util.storeStateOfString(mediaPrefs, "SharedPreferences_Book_Address_Car",
                edit_address_car.getText().toString().trim());
        Util.storeStateOfString(mediaPrefs, "SharedPreferences_Book_Pin_Code_Car",
                edit_pincode_car.getText().toString().trim());
        Util.storeStateOfString(mediaPrefs, "SharedPreferences_Book_Country_Car",
                edit_country_car.getText().toString().trim());
        Util.storeStateOfString(mediaPrefs, "SharedPreferences_Book_State_Car",
                edit_state_car.getText().toString().trim());
        Util.storeStateOfString(mediaPrefs, "SharedPreferences_Book_City_Car",
                edit_city_car.getText().toString().trim());
        Util.storeStateOfString(mediaPrefs, "SharedPreferences_Book_Hour_Car",
                auto_hour_car1.getSelectedItem().toString().trim());
        Util.storeStateOfString(mediaPrefs, "SharedPreferences_Book_Mins_Car",
                auto_mins_car1.getSelectedItem().toString().trim());
    }

    /**
     * Copies each own-detail key into its matching _Car key, using an empty string for a missing
     * key, then hides the car form. Pickup time is not copied here; proceed stores it separately.
     */
    public void setCarDetailCopy(){
        Util.storeStateOfString(mediaPrefs, "SharedPreferences_Book_Title_Car",
                mediaPrefs.getString("SharedPreferences_Book_Title", ""));
        Util.storeStateOfString(mediaPrefs, "SharedPreferences_Book_First_Name_Car",
                mediaPrefs.getString("SharedPreferences_Book_First_Name", ""));
        Util.storeStateOfString(mediaPrefs, "SharedPreferences_Book_Last_Name_Car",
                mediaPrefs.getString("SharedPreferences_Book_Last_Name", ""));
        Util.storeStateOfString(mediaPrefs, "SharedPreferences_Book_Phone_Car",
                mediaPrefs.getString("SharedPreferences_Book_Phone", ""));
        Util.storeStateOfString(mediaPrefs, "SharedPreferences_Book_Address_Car",
                mediaPrefs.getString("SharedPreferences_Book_Address", ""));
        Util.storeStateOfString(mediaPrefs, "SharedPreferences_Book_Pin_Code_Car",
                mediaPrefs.getString("SharedPreferences_Book_Pin_Code", ""));
        Util.storeStateOfString(mediaPrefs, "SharedPreferences_Book_Country_Car",
                mediaPrefs.getString("SharedPreferences_Book_Country", ""));
        Util.storeStateOfString(mediaPrefs, "SharedPreferences_Book_State_Car",
                mediaPrefs.getString("SharedPreferences_Book_State", ""));
        Util.storeStateOfString(mediaPrefs, "SharedPreferences_Book_City_Car",
                mediaPrefs.getString("SharedPreferences_Book_City", ""));
        lin_car_copy.setVisibility(View.GONE);
    }
    /**
     * Shows the car form for typing; keys that were already copied stay until SharedsetvlaueCar
     * overwrites them.
     */
    public void setCarDetailNotCopy(){
        lin_car_copy.setVisibility(View.VISIBLE);
    }

    /**
     * Restores own details from mediaPrefs and clears the car contact keys, so each opening of
     * this screen starts with no stored car contact.
     */
    public void fill_value(){
        // A stored Mr. or Mrs. picks index 0 or 1, and any other non-empty value falls to Ms. With
        // nothing stored, gender M gives Mr. and anything else gives Ms.
        if(mediaPrefs.getString("SharedPreferences_Book_Title", "").length()>0){
            if(mediaPrefs.getString("SharedPreferences_Book_Title", "").equals("Mr.")){
                edit_title.setSelection(0);
            }else
            if(mediaPrefs.getString("SharedPreferences_Book_Title", "").equals("Mrs.")){
                edit_title.setSelection(1);
            }else{
                edit_title.setSelection(2);
            }
        }else{
            if(mediaPrefs.getString("SharedPreferences_Gender", "").equals("M")){
                edit_title.setSelection(0);
            }else{
                edit_title.setSelection(2);
            }
        }

        // When the key is missing, the inner default is also empty, so the field gets an empty
        // string.
        edit_fname.setText(mediaPrefs.getString("SharedPreferences_Book_First_Name",
                mediaPrefs.getString("SharedPreferences_Book_First_Name","").trim()));
        edit_lname.setText(mediaPrefs.getString("SharedPreferences_Book_Last_Name",
                mediaPrefs.getString("SharedPreferences_Book_Last_Name", "").trim()));
        edit_email.setText(mediaPrefs.getString("SharedPreferences_Book_Email",
                mediaPrefs.getString("SharedPreferences_Book_Email", "").trim()));

        edit_phone.setText(mediaPrefs.getString("SharedPreferences_Book_Phone",
                mediaPrefs.getString("SharedPreferences_Book_Phone","").toString()));
        edtdb.setText(mediaPrefs.getString("SharedPreferences_Book_DOB",
                mediaPrefs.getString("SharedPreferences_Book_DOB","").trim()));

        edit_address.setText(mediaPrefs.getString("SharedPreferences_Book_Address",""));
        edit_pincode.setText(mediaPrefs.getString("SharedPreferences_Book_Pin_Code",""));
        // Country is reset to India rather than read back.
        edit_country.setText("India");
        edit_state.setText(mediaPrefs.getString("SharedPreferences_Book_State",""));
        edit_city.setText(mediaPrefs.getString("SharedPreferences_Book_City",""));

        // Only the name and address car keys are wiped; the pickup hour and minute keys keep their
        // last values.
        Util.storeStateOfString(mediaPrefs, "SharedPreferences_Book_Title_Car","");
        Util.storeStateOfString(mediaPrefs, "SharedPreferences_Book_First_Name_Car","");
        Util.storeStateOfString(mediaPrefs, "SharedPreferences_Book_Last_Name_Car","");
        Util.storeStateOfString(mediaPrefs, "SharedPreferences_Book_Phone_Car","");
        Util.storeStateOfString(mediaPrefs, "SharedPreferences_Book_Address_Car","");
        Util.storeStateOfString(mediaPrefs, "SharedPreferences_Book_Pin_Code_Car","");
        Util.storeStateOfString(mediaPrefs, "SharedPreferences_Book_Country_Car","");
        Util.storeStateOfString(mediaPrefs, "SharedPreferences_Book_State_Car","");
        Util.storeStateOfString(mediaPrefs, "SharedPreferences_Book_City_Car","");
    }

    /**
     * Opens a guest date picker keyed by row. datePickerFor is set before showDialog because a
     * reused dialog does not pass through onCreateDialog again.
     */
    public void Date1Dialog(int date_position) {
        datePickerFor = date_position;
        showDialog(date_position);
    }

    /**
     * Formats the date as showDate does, then stores it as the dob of the guest row keyed by
     * datePickerFor. A key missing from the map changes nothing.
     */
    private void showDate_ad(int year, int month, int day) {
        String dateReceivedFromUser = month + "/" + day + "/" + year;

        DateFormat userDateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);
        DateFormat dateFormatNeeded = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);

        Date date = null;
        try {
            date = userDateFormat.parse(dateReceivedFromUser);
            String convertedDate = dateFormatNeeded.format(date);
            if (Constant.hashMap_book_data.get(datePickerFor)!=null){
                BookAddYourDetailData baYDD = Constant.hashMap_book_data.get(datePickerFor);
                baYDD.setDob(convertedDate);
                Constant.hashMap_book_data.put(datePickerFor,baYDD);
                // Rebuilds the list so it shows the new date, keeping the copy choice through
                // copy_or_not.
                setValueBottom(copy_or_not);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        // Clears the static only when it still belongs to this activity, so a newer instance's
        // button is not dropped.
        if (txt_proceed != null && txt_proceed.getContext() == this) {
            txt_proceed = null;
        }
        super.onDestroy();
    }

}
