/*
 * Builds one guest-details form per ticket, qty_size in all, with a title, names, email, phone and
 * date of birth. The forms' data lives in the static map Constant.hashMap_book_data, keyed by row
 * position. getView first restores a row from its saved entry and can prefill guest 1 from the
 * booking profile saved in SharedPreferences. It then makes sure an entry exists before it
 * attaches listeners that write each edit back into that entry. The date of birth is picked
 * through the activity's Date1Dialog, and no listener here stores it.
 */
package in.sylanor.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextWatcher;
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

import in.sylanor.adlabs.AquaBookAddYourDetailActivity;
import in.sylanor.data.BookAddYourDetailData;
import in.sylanor.util.Constant;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class AquaBookDetailAdapter extends BaseAdapter {
	private Context context;
	private static LayoutInflater inflater = null;
	/**
	 * Static, so each constructor call replaces it for every instance. It is opened on the Adlabs
	 * preferences file, which supplies the profile used to prefill guest 1.
	 */
	private static SharedPreferences mediaPrefs = null;
	String str = null;
	int qty_size = 0;
	String date_print = "";
	/**
	 * Any value other than No, compared ignoring case, turns on prefilling of the first guest from
	 * SharedPreferences.
	 */
	String copy = "No";
	private Calendar calendar;
	private int year, month, day;

	public AquaBookDetailAdapter(Context activityContext, int qty_size,
			String copy) {
		context = activityContext;
		this.qty_size = qty_size;
		this.copy = copy;
		// The order fixes the spinner indices: 0 is Mr., 1 is Mrs. and 2 is Ms. The selection code
		// below depends on it. Field initialisers run before this body, so titles already
		// exists here.
		titles.add("Mr.");
		titles.add("Mrs.");
		titles.add("Ms.");
		mediaPrefs = context.getSharedPreferences("Adlabs",
				Context.MODE_PRIVATE);
		calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);
	}

	@Override
	public int getCount() {
		// One row per guest, so a quantity of zero gives an empty list.
		return qty_size;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * The same list backs the spinner adapter of every row, so all rows offer the same choices in
	 * the same order.
	 */
	List<String> titles = new ArrayList<String>();

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		vi = inflater.inflate(R.layout.row_book_guest_detail_aqua, parent,
				false);
		TextView txt_guest_no = (TextView) vi.findViewById(R.id.txt_guest_no);
		final Spinner edit_title = (Spinner) vi.findViewById(R.id.auto_title);
		final EditText edtfirstname = (EditText) vi
				.findViewById(R.id.edtfirstname);
		final EditText edtlastname = (EditText) vi
				.findViewById(R.id.edtlastname);
		final EditText edtemail = (EditText) vi.findViewById(R.id.edtemail);
		final EditText edit_phone = (EditText) vi.findViewById(R.id.edit_phone);
		final TextView edtdb = (TextView) vi.findViewById(R.id.edtdb);
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(context,
				R.layout.spinner_item, titles);
		dataAdapter.setDropDownViewResource(R.layout.spinner_item);
		edit_title.setAdapter(dataAdapter);

		// Restores a row from the entry saved for its position, so the fields keep their values
		// when the row is built again. The loop finds the entry whose key equals position, which
		// is the one get just returned. A title other than Mr. or Mrs. selects index 2, Ms.
		if (Constant.hashMap_book_data.get(position) != null) {
			for (Map.Entry<Integer, BookAddYourDetailData> entry : Constant.hashMap_book_data
					.entrySet()) {
				if (position == entry.getKey()) {
					BookAddYourDetailData bydd = entry.getValue();
					if (bydd.getTitle().equals("Mr.")) {
						edit_title.setSelection(0);
					} else if (bydd.getTitle().equals("Mrs.")) {
						edit_title.setSelection(1);
					} else {
						edit_title.setSelection(2);
					}
					edtfirstname.setText(bydd.getF_name());
					edtlastname.setText(bydd.getL_name());
					edtemail.setText(bydd.getEmail());
					edit_phone.setText(bydd.getPhone());
					edtdb.setText(bydd.getDob());
				}

			}

		}

		// Guest 1 only. Name, email and phone are overwritten from the saved profile every time
		// this row is built, but the date of birth is taken from it only when the field is still
		// empty after the restore above. A stored title of Mrs. selects index 1, and a missing
		// title reads as the empty string and selects Ms.
		if (!copy.equalsIgnoreCase("No")) {
			if (position == 0) {
				if (mediaPrefs.getString("SharedPreferences_Book_Title", "")
						.equals("Mr.")) {

					edit_title.setSelection(0);

				} else if (mediaPrefs
						.getString("SharedPreferences_Book_Title", "").equals(
								"Mrs.")) {
					edit_title.setSelection(1);
				} else {
					edit_title.setSelection(2);
				}
				edtfirstname.setText(mediaPrefs.getString(
						"SharedPreferences_Book_First_Name", ""));
				edtlastname.setText(mediaPrefs.getString(
						"SharedPreferences_Book_Last_Name", ""));
				edtemail.setText(mediaPrefs.getString(
						"SharedPreferences_Book_Email", ""));
				edit_phone.setText(mediaPrefs.getString(
						"SharedPreferences_Book_Phone", ""));
				if (edtdb.getText().toString().length() < 1) {
					edtdb.setText(mediaPrefs.getString(
							"SharedPreferences_Book_DOB", ""));
				}

				// These fields were set before the watchers below are attached, so no watcher saw
				// them. The values are copied into the entry here, and the entry is created first
				// when the position has none.
				BookAddYourDetailData baYDD = Constant.hashMap_book_data
						.get(position);
				if (baYDD == null) {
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
		// Opens the activity's date dialog for this guest. The context must be an
		// AquaBookAddYourDetailActivity, or the cast throws ClassCastException.
		edtdb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				((AquaBookAddYourDetailActivity) context)
						.Date1Dialog(position);
			}
		});

		// Every listener below fetches the entry for position and calls a setter on it, so an
		// entry must exist before any of them fires.
		if (Constant.hashMap_book_data.get(position) == null) {
			Constant.hashMap_book_data.put(position,
					new BookAddYourDetailData(position));
		}
		// Stores the text of the selected title rather than its index, so index 1 is saved as Mrs.
		edit_title.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parentView,
					View selectedItemView, int selectedPosition, long id) {
				BookAddYourDetailData baYDD = Constant.hashMap_book_data
						.get(position);
                baYDD.setTitle(edit_title.getSelectedItem().toString());
				Constant.hashMap_book_data.put(position, baYDD);

			}

			@Override
			public void onNothingSelected(AdapterView<?> parentView) {
			}
		});

		// Watchers are attached after the restore and prefill calls to setText, so those calls do
		// not write back and only later edits do. Each watcher copies the full text after every
		// change into the matching field of the entry.
		edtfirstname.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				BookAddYourDetailData baYDD = Constant.hashMap_book_data
						.get(position);
				baYDD.setF_name(s.toString());
				Constant.hashMap_book_data.put(position, baYDD);
			}
		});

		edtlastname.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				BookAddYourDetailData baYDD = Constant.hashMap_book_data
						.get(position);
				baYDD.setL_name(s.toString());
				Constant.hashMap_book_data.put(position, baYDD);
			}
		});

		edtemail.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				BookAddYourDetailData baYDD = Constant.hashMap_book_data
						.get(position);
				baYDD.setEmail(s.toString());
				Constant.hashMap_book_data.put(position, baYDD);
			}
		});

		edit_phone.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				BookAddYourDetailData baYDD = Constant.hashMap_book_data
						.get(position);
				baYDD.setPhone(s.toString());
				Constant.hashMap_book_data.put(position, baYDD);
			}
		});

		// Guests are numbered from 1, so position 0 is labelled GUEST 1.
		txt_guest_no.setText("GUEST " + (position + 1));
		return vi;
	}
}
