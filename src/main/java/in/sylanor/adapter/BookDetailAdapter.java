/*
 * Renders qty_size guest-detail forms, each with a title spinner, first and last name, email,
 * phone and a date-of-birth field. Each form mirrors its values into the static map
 * Constant.hashMap_book_data, keyed by row position. A row reloads from the map when an entry
 * exists; otherwise its title defaults from the stored gender. When copy is not "No", row 0 is
 * filled from the booker's saved details and written back to the map. Every listener gets, changes
 * and puts the entry for its position, so getView ensures that entry exists before the view is
 * returned. Date picking is handed to the hosting activity with the row position.
 */
package in.sylanor.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.adlabs.themepark.R;

import in.sylanor.adlabs.AcSnowparkUserDetails;
import in.sylanor.adlabs.BookAddYourDetailActivity;
import in.sylanor.data.BookAddYourDetailData;
import in.sylanor.util.Constant;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class BookDetailAdapter extends BaseAdapter {

	/**
	 * Any copy value other than "No", in any letter case, turns on prefilling of the first guest.
	 */
	public BookDetailAdapter(Context context, int qty_size, String copy) {
		this.context = context;
		this.qty_size=qty_size;
		this.copy=copy;
		// The insertion order fixes the spinner indices used throughout: 0 is "Mr.", 1 is "Mrs.",
		// and 2 is "Ms.".
		titles.add("Mr.");
		titles.add("Mrs.");
		titles.add("Ms.");
		dataAdapter = new ArrayAdapter<String>(context,R.layout.spinner_item,titles);
		dataAdapter.setDropDownViewResource(R.layout.spinner_item);
		// Held in a static field, so all instances read the same preferences. Later constructions
		// replace it.
		mediaPrefs = context.getSharedPreferences("Adlabs", Context.MODE_PRIVATE);
		calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);
	}

	@Override
	public int getCount() {
		// One form per guest; positions run from 0 to qty_size minus 1.
		return qty_size;
	}
	private int year, month, day;

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private static LayoutInflater inflater = null;
	private Context context;
	private static SharedPreferences mediaPrefs = null;
	String title = null;
	int qty_size=0;
	String date_print="";
	String copy="No";
	List<String> titles = new ArrayList<String>();
	ArrayAdapter<String> dataAdapter;
	private Calendar calendar;
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = (LayoutInflater)context.getSystemService(context.LAYOUT_INFLATER_SERVICE) ;
		// Inflated fresh on every call while convertView is ignored, so each bind creates new
		// views and attaches new listeners.
		View vi = inflater.inflate(R.layout.row_book_guest_detail, parent, false);

			TextView txt_guest_no=(TextView)vi.findViewById(R.id.txt_guest_no);
			final Spinner edit_title=(Spinner)vi.findViewById(R.id.auto_title);
		final EditText edtfirstname=(EditText)vi.findViewById(R.id.edtfirstname);
		final EditText edtlastname=(EditText)vi.findViewById(R.id.edtlastname);
		final EditText edtemail=(EditText)vi.findViewById(R.id.edtemail);
		final EditText edit_phone=(EditText)vi.findViewById(R.id.edit_phone);
	    final TextView edtdb=(TextView)vi.findViewById(R.id.edtdb);
	    edit_title.setAdapter(dataAdapter);

			// The loop looks for the entry whose key equals position, which is the same entry the
			// get just found. Any title other than "Mr." or "Mrs." selects index 2.
			if(Constant.hashMap_book_data.get(position)!=null){
				for (Map.Entry<Integer, BookAddYourDetailData> entry : Constant.hashMap_book_data.entrySet()) {
					if(position == entry.getKey()) {
						BookAddYourDetailData bydd=entry.getValue();
						if(bydd.getTitle().equals("Mr.")){
							edit_title.setSelection(0);
						}else if(bydd.getTitle().equals("Mrs.")){
							edit_title.setSelection(1);
						}else{
							edit_title.setSelection(2);
						}
						edtfirstname.setText(bydd.getF_name());
						edtlastname.setText(bydd.getL_name());
						edtemail.setText(bydd.getEmail());
						edit_phone.setText(bydd.getPhone());
						edtdb.setText(bydd.getDob());
					}
				}
			}else{
				// A stored gender of "M" selects "Mr.". Any other value, including a missing one
				// read as "", selects "Ms.".
				if(mediaPrefs.getString("SharedPreferences_Gender", "").equals("M")) {
					edit_title.setSelection(0);
				}else{
					edit_title.setSelection(2);
				}
			}
			// the first guest can be prefilled from the booker's saved details
			if(!copy.equalsIgnoreCase("No")){
				// Only the first guest is prefilled. The booker's saved title, names, email and
				// phone replace whatever the map restored for that row.
				if(position==0){
					if(mediaPrefs.getString("SharedPreferences_Book_Title", "").equals("Mr.")){
						edit_title.setSelection(0);
					}else if(mediaPrefs.getString("SharedPreferences_Book_Title", "").equals("Mrs.")){
						edit_title.setSelection(1);
					}else{
						edit_title.setSelection(2);
					}
					edtfirstname.setText(mediaPrefs.getString("SharedPreferences_Book_First_Name", ""));
					edtlastname.setText(mediaPrefs.getString("SharedPreferences_Book_Last_Name", ""));
					edtemail.setText(mediaPrefs.getString("SharedPreferences_Book_Email", ""));
					edit_phone.setText(mediaPrefs.getString("SharedPreferences_Book_Phone", ""));
					// The saved date of birth is used only when the field is empty. A date already
					// restored from the map is kept.
					if(edtdb.getText().toString().length()<1) {
						edtdb.setText(mediaPrefs.getString("SharedPreferences_Book_DOB",""));
					}
					// Writes the prefilled values back so the stored entry matches the screen even
					// if the user edits nothing.
					BookAddYourDetailData baYDD = Constant.hashMap_book_data
							.get(position);
					if(baYDD==null){
						baYDD = new BookAddYourDetailData(position);
					}
					baYDD.setTitle(edit_title.getSelectedItem().toString());
					baYDD.setF_name(edtfirstname.getText().toString());
					baYDD.setL_name(edtlastname.getText().toString());
					baYDD.setEmail(edtemail.getText().toString());
					baYDD.setPhone(edit_phone.getText().toString());
					baYDD.setDob(edtdb.getText().toString());
					Constant.hashMap_book_data.put(position, baYDD);
				}
			}
		// Registered after the setSelection calls above, and it stores the selected title text in
		// this row's map entry.
		edit_title.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int selectedIndex, long id) {
				BookAddYourDetailData baYDD = Constant.hashMap_book_data
						.get(position);
				baYDD.setTitle(edit_title.getSelectedItem().toString());
				Constant.hashMap_book_data.put(position, baYDD);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parentView) {
			}
		});
	    // Date picking is left to the activity: the theme-park or the snow-park details screen.
	    edtdb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Any context other than these two activities fails the cast in the else branch.
				if (context instanceof AcSnowparkUserDetails) ((AcSnowparkUserDetails) context).Date1Dialog(position);
				else ((BookAddYourDetailActivity)context).Date1Dialog(position);
			}
		});

		// Guarantees a map entry for this position, so the spinner listener and the text watchers
		// below can read and update it.
		if(Constant.hashMap_book_data.get(position)==null){
			Constant.hashMap_book_data.put(position, new BookAddYourDetailData(position));
		}

		// The watchers are attached after the setText calls above, so prefilling does not trigger
		// them. Each edit overwrites one field of this row's map entry.
		edtfirstname.addTextChangedListener(new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start,
									  int count, int after) {

		}
		@Override
		public void onTextChanged(CharSequence s, int start,
								  int before, int count) {


		}
		@Override
		public void afterTextChanged(Editable s) {
			Log.v("watch_fname",s.toString()+" test");
			BookAddYourDetailData baYDD = Constant.hashMap_book_data
					.get(position);
			baYDD.setF_name(s.toString());
			Constant.hashMap_book_data.put(position, baYDD);
		}
	});

		edtlastname.addTextChangedListener(new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start,
									  int count, int after) {

		}
		@Override
		public void onTextChanged(CharSequence s, int start,
								  int before, int count) {


		}
		@Override
		public void afterTextChanged(Editable s) {
		Log.v("watch_lname",s.toString()+" test");
		BookAddYourDetailData baYDD = Constant.hashMap_book_data
				.get(position);
		baYDD.setL_name(s.toString());
		Constant.hashMap_book_data.put(position, baYDD);
		}
		});

		edtemail.addTextChangedListener(new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start,
									  int count, int after) {

		}
		@Override
		public void onTextChanged(CharSequence s, int start,
								  int before, int count) {


		}
		@Override
		public void afterTextChanged(Editable s) {
		Log.v("watch_email",s.toString()+" test");
		BookAddYourDetailData baYDD = Constant.hashMap_book_data
				.get(position);
		baYDD.setEmail(s.toString());
		Constant.hashMap_book_data.put(position, baYDD);
		}
		});

		edit_phone.addTextChangedListener(new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start,
									  int count, int after) {

		}
		@Override
		public void onTextChanged(CharSequence s, int start,
								  int before, int count) {


		}
		@Override
		public void afterTextChanged(Editable s) {
		Log.v("watch_phone",s.toString()+" test");
		BookAddYourDetailData baYDD = Constant.hashMap_book_data
				.get(position);
		baYDD.setPhone(s.toString());
		Constant.hashMap_book_data.put(position, baYDD);
		}
	});

		// Labels are one-based, so position 0 shows as "GUEST 1".
		txt_guest_no.setText("GUEST "+( position+1));
		return vi;
	}
}
