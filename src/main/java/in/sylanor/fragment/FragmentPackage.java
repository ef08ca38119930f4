/*
 * Lists the available packages in an expandable list inside BookTicketsPackageActivity, or shows a
 * "no packages" message for the chosen date when there are none. onCreateView runs init to look up
 * the views, and each onResume reloads the packages from IksulaPackageImpl and binds a new adapter
 * with an empty child map. setValueBottom updates the per-package totals in the shared Constant
 * maps. It then updates the footer of either the snow park screen or the host activity, depending
 * on the context it is given.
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
import android.widget.TextView;

import com.adlabs.themepark.R;

import in.sylanor.adapter.PackageExpandableListAdapter;
import in.sylanor.adlabs.AcSnowParkTicketsPackage;
import in.sylanor.adlabs.BookTicketsPackageActivity;
import in.sylanor.data.IksulaPackageData;
import in.sylanor.data.impl.IksulaPackageImpl;
import in.sylanor.util.Constant;

import java.util.HashMap;
import java.util.List;

public class FragmentPackage extends Fragment implements View.OnClickListener{
	private View view;
	private static SharedPreferences mediaPrefs=null;

	public static ProgressDialog pDialog;
	PackageExpandableListAdapter listAdapter;
	ExpandableListView expListView;
	HashMap<String, List<String>> listDataChild;
	private TextView txt_no;
	
	/**
	 * Stores pos in the arguments bundle under "pos". The framework restores arguments when it
	 * re-creates the fragment.
	 */
	public static FragmentPackage newInstance(int pos){
		FragmentPackage f = new FragmentPackage();
		Bundle b = new Bundle();
		b.putInt("pos", pos);
		f.setArguments(b);
		return f;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View rootView = inflater.inflate(R.layout.fragment_package, container, false);
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		view = rootView;
		// init must run here because onResume uses expListView and txt_no, which init finds.
		init();	
		setlistener();
		return rootView;
	}
	public void init(){
		pDialog=new ProgressDialog(getActivity());
		mediaPrefs=getActivity().getSharedPreferences("Adlabs", Context.MODE_PRIVATE);
		expListView=(ExpandableListView)view.findViewById(R.id.Explv_pack);
		expListView.setGroupIndicator(null);
		txt_no=(TextView)view.findViewById(R.id.txt_no);
		// If the intent has no "date" extra, the message shows the word null in place of the date.
		txt_no.setText("No packages available for "+getActivity().getIntent().getStringExtra("date")+".");
	}
	@Override
	public void onResume() {
		// The list is rebuilt on every resume, so it shows whatever getAll returns at that moment.
		IksulaPackageImpl packageimpl = new IksulaPackageImpl(getActivity());
		List<IksulaPackageData> list_package = packageimpl.getAll();
		
		listDataChild = new HashMap<String, List<String>>();
		listAdapter = new PackageExpandableListAdapter(getActivity(), list_package, listDataChild);
		expListView.setAdapter(listAdapter);
		 
		// An empty package list hides the list and shows txt_no. Otherwise the list is shown and
		// the message is hidden.
		if(list_package.size()>0){
			expListView.setVisibility(View.VISIBLE);
			txt_no.setVisibility(View.GONE);
		}else{
			expListView.setVisibility(View.GONE);
			txt_no.setVisibility(View.VISIBLE);
		}
		super.onResume();
	}
	public void setlistener(){
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		 
		default:
			break;
		}
	}
	public void setValueBottom(boolean show,Context con){
		IksulaPackageImpl packageimpl = new IksulaPackageImpl(con);
		List<IksulaPackageData> list_package = 	 packageimpl.getAll();
		for (int i = 0; i < list_package.size(); i++) {
			// A total is computed only for ids present in Constant.hashMap_package. Other ids keep
			// any total already stored. Example: cost_p 250 with a stored value of 4 writes 1000
			// for that id. The product is int arithmetic, so values large enough to exceed the int
			// range wrap around.
			if(Constant.hashMap_package.get(list_package.get(i).get_id())!=null){
				int total_price=list_package.get(i).getCost_p()*Constant.hashMap_package.get(list_package.get(i).get_id()); 
				Constant.hashMap_total_package.put(list_package.get(i).get_id(), total_price);
			}
		}
	    // On the snow park's ticket screen (con) its own footer is updated. Otherwise the host
	    // comes from getActivity(), so the fragment must still be attached.
	    if (con instanceof AcSnowParkTicketsPackage) {
	    	AcSnowParkTicketsPackage.setValueBottom(show);
	    	return;
	    }
	    // The cast requires the host to be BookTicketsPackageActivity. Any other host throws here.
	    BookTicketsPackageActivity activity = (BookTicketsPackageActivity) getActivity();
	    activity.setValueBottom(show);
	}
}
