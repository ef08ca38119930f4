/*
 * Shows the tickets in an expandable list inside BookTicketsPackageActivity, or a "no tickets"
 * message for the chosen date when the list is empty. onCreateView runs init, which looks up the
 * views, exposes the add-on container and subtotal label through static fields, and builds
 * listDataChild. Each onResume then loads the tickets from IksulaTicketImpl and binds a new
 * adapter. setValueBottom passes the show flag on to the host activity.
 */
package in.sylanor.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.adlabs.themepark.R;

import in.sylanor.adapter.Book_ExpandableListAdapter;
import in.sylanor.adlabs.BookTicketsPackageActivity;
import in.sylanor.data.IksulaTicketData;
import in.sylanor.data.impl.IksulaTicketImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FragmentTicket extends Fragment implements View.OnClickListener {
	private View view;
	private static SharedPreferences mediaPrefs = null;
	public static ProgressDialog pDialog;

	List<String> listDataHeader,listDataHeaderDetail;
	HashMap<String, List<String>> listDataChild;
	public static TextView txt_subtotal;
	public static LinearLayout linAddon;
	Book_ExpandableListAdapter listAdapter;
	ExpandableListView expListView;
	private TextView txt_no;

	/**
	 * Puts pos in the arguments bundle under "pos", which survives when the framework re-creates
	 * the fragment.
	 */
	public static FragmentTicket newInstance(int pos) {
		FragmentTicket f = new FragmentTicket();
		Bundle b = new Bundle();
		b.putInt("pos", pos);
		f.setArguments(b);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_ticket, container,
				false);
		getActivity()
				.getWindow()
				.setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		view = rootView;
		// init runs before the view is returned because onResume needs the fields it sets.
		init();
		setlistener();
		return rootView;
	}

	public void init() {
		pDialog = new ProgressDialog(getActivity());
		mediaPrefs = getActivity().getSharedPreferences("Adlabs", Context.MODE_PRIVATE);

		expListView = (ExpandableListView) view.findViewById(R.id.Explv);
		// These static fields are overwritten by each new instance's init, so they refer to the
		// views of the most recently created fragment.
		linAddon = (LinearLayout) view.findViewById(R.id.lin_add);
		txt_subtotal = (TextView) view.findViewById(R.id.txt_subtotal);

		expListView.setGroupIndicator(null);
		txt_no = (TextView) view.findViewById(R.id.txt_no);
		// listDataChild must exist before onResume passes it to the adapter, so it is built during
		// init.
		prepareListData();
		// A missing "date" extra makes the message read null in place of the date.
		txt_no.setText("No tickets available for "
				+ getActivity().getIntent().getStringExtra("date") + ".");
	}

	@Override
	public void onResume() {

		// Reloaded on each resume, so the list shows what getAll returns at that moment.
		IksulaTicketImpl bookdataimpl = new IksulaTicketImpl(getActivity());
		List<IksulaTicketData> list_ticket = bookdataimpl.getAll();

		listAdapter = new Book_ExpandableListAdapter(getActivity(),
				list_ticket, listDataChild);
		expListView.setAdapter(listAdapter);
		// An empty result hides the list and shows txt_no. Otherwise only the list is visible.
		if(list_ticket.size()>0){
			expListView.setVisibility(View.VISIBLE);
			txt_no.setVisibility(View.GONE);
		}else{
			expListView.setVisibility(View.GONE);
			txt_no.setVisibility(View.VISIBLE);
		}
		super.onResume();
	}

	public void setlistener() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}
	}

	/*
	 * Preparing the list data
	 */
	private void prepareListData() {
		// Leaves listDataChild with one child list under the first header, which the adapter
		// receives in onResume.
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
	public void setValueBottom(boolean show){
	   // Requires an attached fragment hosted by BookTicketsPackageActivity. Otherwise
	   // getActivity() returns null or the cast throws.
	   BookTicketsPackageActivity activity = (BookTicketsPackageActivity) getActivity();
	   activity.setValueBottom(show);
	}

}
