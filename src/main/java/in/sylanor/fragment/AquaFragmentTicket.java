/*
 * Shows the tickets in an expandable list inside AquaBookTicketsPackageActivity, or a "no tickets"
 * message for the chosen date when the list is empty. onCreateView runs init, which looks up the
 * views, exposes the add-on container and subtotal label through static fields, and builds
 * listDataChild. Each onResume then loads the tickets from IksulaTicketImpl and binds a new
 * adapter. onDestroyView drops the static references only while they still belong to this
 * instance, and setValueBottom passes the show flag to the host activity.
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

import in.sylanor.adapter.AquaBook_ExpandableListAdapter;
import in.sylanor.adlabs.AquaBookTicketsPackageActivity;
import in.sylanor.data.IksulaTicketData;
import in.sylanor.data.impl.IksulaTicketImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AquaFragmentTicket extends Fragment implements View.OnClickListener {
	private View view;
	private static SharedPreferences mediaPrefs = null;
	public static ProgressDialog pDialog;

	List<String> listDataHeader,listDataHeaderDetail;
	HashMap<String, List<String>> listDataChild;
	public static TextView txt_subtotal;
	public static LinearLayout linAddon;
	AquaBook_ExpandableListAdapter listAdapter;
	ExpandableListView expListView;
	private TextView txt_no;

	public static AquaFragmentTicket newInstance(int pos) {
		AquaFragmentTicket f = new AquaFragmentTicket();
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
		init();
		setlistener();
		return rootView;
	}

	public void init() {
		pDialog = new ProgressDialog(getActivity());
		// Recording the owner lets onDestroyView tell whether the static dialog still belongs to
		// this fragment's activity.
		pDialog.setOwnerActivity(getActivity());
		mediaPrefs = getActivity().getSharedPreferences("Adlabs", Context.MODE_PRIVATE);

		expListView = (ExpandableListView) view.findViewById(R.id.Explv);
		// These fields are static, so other classes can reach them. Each new view overwrites them,
		// so they point at the most recently created fragment's views until those are destroyed.
		linAddon = (LinearLayout) view.findViewById(R.id.lin_add);
		txt_subtotal = (TextView) view.findViewById(R.id.txt_subtotal);

		expListView.setGroupIndicator(null);
		txt_no = (TextView) view.findViewById(R.id.txt_no);
		// listDataChild has to exist before onResume passes it to the adapter, which is why it is
		// built here during init.
		prepareListData();
		// If the intent carries no "date" extra, the message reads null in place of the date.
		txt_no.setText("No tickets available for "
				+ getActivity().getIntent().getStringExtra("date") + ".");
	}

	@Override
	public void onResume() {

		// Reloaded on every resume, so the list reflects what getAll returns each time the screen
		// comes back.
		IksulaTicketImpl bookdataimpl = new IksulaTicketImpl(getActivity());
		List<IksulaTicketData> list_ticket = bookdataimpl.getAll();

		listAdapter = new AquaBook_ExpandableListAdapter(getActivity(),
				list_ticket, listDataChild);
		expListView.setAdapter(listAdapter);
		
		// An empty ticket list hides the list and shows txt_no with the date text set in init.
		if(list_ticket.size()>0){
			expListView.setVisibility(View.VISIBLE);
			txt_no.setVisibility(View.GONE);
		}else{
			expListView.setVisibility(View.GONE);
			txt_no.setVisibility(View.VISIBLE);
		}
		super.onResume();
	}

	@Override
	public void onDestroyView() {
		// A newer instance's init may have overwritten these static fields. Each one is cleared
		// only if it still refers to this fragment's activity or views, so a newer fragment keeps
		// its references.
		if (pDialog != null && pDialog.getOwnerActivity() == getActivity()) {
			pDialog = null;
		}
		if (linAddon == view.findViewById(R.id.lin_add)) {
			linAddon = null;
		}
		if (txt_subtotal == view.findViewById(R.id.txt_subtotal)) {
			txt_subtotal = null;
		}
		super.onDestroyView();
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
		// Leaves listDataChild with a single child list, stored under the first header. onResume
		// hands this map to the adapter.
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
	   // Requires an attached fragment hosted by AquaBookTicketsPackageActivity. Otherwise
	   // getActivity() returns null or the cast throws.
	   AquaBookTicketsPackageActivity activity = (AquaBookTicketsPackageActivity) getActivity();
	   activity.setValueBottom(show);
	}

}
