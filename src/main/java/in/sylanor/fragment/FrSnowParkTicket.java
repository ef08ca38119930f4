/*
 * Shows snow park tickets in an expandable list inside AcSnowParkTicketsPackage, plus a time slot
 * label that opens a single-choice dialog. onCreateView runs init, which looks up the views,
 * exposes the add-on container, subtotal and time slot label through static fields, hides that
 * label and builds listDataChild. setlistener then attaches the click handler. Each onResume
 * reloads the tickets from IksulaTicketImpl and binds a new adapter. The dialog reads and writes
 * the host's list_timeslots and selectedTimeslot, so the fragment depends on being hosted by
 * AcSnowParkTicketsPackage.
 */
package in.sylanor.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.adlabs.themepark.R;

import in.sylanor.adlabs.AcSnowParkTicketsPackage;
import in.sylanor.adlabs.AdSnowParkExpandableList;
import in.sylanor.data.IksulaTicketData;
import in.sylanor.data.impl.IksulaTicketImpl;
import in.sylanor.util.Constant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FrSnowParkTicket extends Fragment implements View.OnClickListener {
	private View view;
	private static SharedPreferences mediaPrefs = null;

	public static ProgressDialog pDialog;

	List<String> listDataHeader, listDataHeaderDetail;
	HashMap<String, List<String>> listDataChild;
	public static TextView txt_subtotal,tvSnowParkTimeslots;
	public static LinearLayout linAddon;
	AdSnowParkExpandableList listAdapter;
	ExpandableListView expListView;
	private TextView txt_no;

	public static FrSnowParkTicket newInstance(int pos) {
		FrSnowParkTicket f = new FrSnowParkTicket();
		Bundle b = new Bundle();
		b.putInt("pos", pos);
		f.setArguments(b);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fr_snow_park_ticket,
				container, false);
		getActivity()
				.getWindow()
				.setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		view = rootView;
		init();
		setlistener();
		return rootView;
	}

	public void init() {
		pDialog = new ProgressDialog(getActivity());
		mediaPrefs = getActivity().getSharedPreferences("Adlabs", Context.MODE_PRIVATE);

		expListView = (ExpandableListView) view.findViewById(R.id.Explv);
		// These static fields are overwritten by each new instance's init, so they point at the
		// views of the most recently created fragment.
		linAddon = (LinearLayout) view.findViewById(R.id.lin_add);
		txt_subtotal = (TextView) view.findViewById(R.id.txt_subtotal);

		expListView.setGroupIndicator(null);
		txt_no = (TextView) view.findViewById(R.id.txt_no);
		tvSnowParkTimeslots = (TextView) view
				.findViewById(R.id.tvSnowParkTimeslots);
		tvSnowParkTimeslots.setVisibility(View.GONE);
		// listDataChild has to be built before onResume passes it to the adapter.
		prepareListData();
		// If the intent has no "date" extra, the concatenation puts the word null in the message.
		txt_no.setText("No tickets available for "
				+ getActivity().getIntent().getStringExtra("date") + ".");
	}

	@Override
	public void onResume() {

		// Tickets are reloaded and a new adapter is bound on every resume, not just once.
		IksulaTicketImpl bookdataimpl = new IksulaTicketImpl(getActivity());
		List<IksulaTicketData> list_ticket = bookdataimpl.getAll();

		listAdapter = new AdSnowParkExpandableList(getActivity(), list_ticket,
				listDataChild);
		expListView.setAdapter(listAdapter);

		// Exactly one of the list and txt_no is shown. An empty ticket list shows the date message
		// from init.
		if (list_ticket.size() > 0) {
			expListView.setVisibility(View.VISIBLE);
			txt_no.setVisibility(View.GONE);
		} else {
			expListView.setVisibility(View.GONE);
			txt_no.setVisibility(View.VISIBLE);
		}
		super.onResume();
	}

	public void setlistener() {
		// This must run after init, because tvSnowParkTimeslots is null until init looks it up.
		// onCreateView keeps that order.
		tvSnowParkTimeslots.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvSnowParkTimeslots:
			final AlertDialog.Builder builderSingle = new AlertDialog.Builder(
					getActivity());
			builderSingle.setIcon(R.drawable.imagica_new_logo_original_size);
			builderSingle.setTitle("Select a time slot");
			final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
					getActivity(), android.R.layout.select_dialog_singlechoice);
			// items is sized to the host's list_timeslots and filled with each slot's toString()
			// in the same order. The dialog lists items, so a chosen row index is also the index
			// into list_timeslots.
			String[] items = new String[((AcSnowParkTicketsPackage) getActivity()).list_timeslots
					.size()];
			for (int i = 0; i < ((AcSnowParkTicketsPackage) getActivity()).list_timeslots
					.size(); i++) {
				arrayAdapter
						.add(((AcSnowParkTicketsPackage) getActivity()).list_timeslots
								.get(i));
				items[i] = ((AcSnowParkTicketsPackage) getActivity()).list_timeslots
						.get(i).toString();
			}

			// The checked row comes from the host's selectedTimeslot. Under the standard
			// AlertDialog behaviour, -1 leaves every row unchecked.
			builderSingle.setSingleChoiceItems(items, ((AcSnowParkTicketsPackage) getActivity()).selectedTimeslot, 
					new DialogInterface.OnClickListener() {
						// Stores the chosen index on the host, so the next time the dialog opens
						// that row is preselected. Example: picking the third row stores 2, and
						// the label becomes "Time slot: " followed by list_timeslots.get(2).
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							((AcSnowParkTicketsPackage) getActivity()).selectedTimeslot = 
									which;
							tvSnowParkTimeslots
									.setText("Time slot: "
											+ ((AcSnowParkTicketsPackage) getActivity()).list_timeslots
													.get(which));
							((AcSnowParkTicketsPackage) getActivity()).linAddon.setVisibility(View.VISIBLE);
							// By this point the host's linAddon has been made visible. This
							// reports the choice with the snow park brand and ticket-search funnel
							// constants, the row index and the chosen slot.
							new Constant().MyListItemSelected(
									which,Constant.ee_brand_snow_park,
									getActivity(), Constant.ee_funnel_ticket_search,
									"", "", "Snow Park timeslots",
									((AcSnowParkTicketsPackage) getActivity()).list_timeslots
									.get(which));
							dialog.dismiss();
						}
					});
			// Cancelling keeps the slot that was picked before, which the label still shows.
			builderSingle.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,int which) {
							dialog.dismiss();
						}
					});
			builderSingle.show();
			break;

		default:
			break;
		}
	}

	/*
	 * Preparing the list data
	 */
	private void prepareListData() {
		// Leaves listDataChild with a single child list under the first header, ready for the
		// adapter built in onResume.
		listDataHeader = new ArrayList<String>();
		listDataHeaderDetail = new ArrayList<String>();
		listDataChild = new HashMap<String, List<String>>();

		// Adding header data
		listDataHeader.add("Title1");
		listDataHeader.add("Title2");

		// Adding child data
		List<String> Title1 = new ArrayList<String>();
		Title1.add("The Godfather: Part II");

		List<String> top250 = new ArrayList<String>();
		top250.add("Turbo");

		listDataChild.put(listDataHeader.get(0), Title1); // Header, Child data

	}

	public void setValueBottom(boolean show) {
		// Calls a static method on the host class, so no getActivity() cast or attached host
		// instance is needed here.
		AcSnowParkTicketsPackage.setValueBottom(show);
	}

}
