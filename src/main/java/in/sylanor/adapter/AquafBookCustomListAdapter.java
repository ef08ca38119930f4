/*
 * Backs a list of ticket types within one package group and lets the user raise or lower a
 * quantity per ticket with up and down buttons. Quantities live in the static Constant.hashMap
 * keyed by ticket id, so they outlive the adapter and are shared by every adapter that shows the
 * same ids. Each click updates that map and sends an add- or remove-from-cart event with the group
 * title. It then refreshes the row's quantity text and asks the IMethodCaller to recompute the
 * subtotal for the group. The context must be an AquaBookTicketsPackageActivity because the click
 * handlers cast it to that type.
 */
package in.sylanor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.adlabs.themepark.R;

import in.sylanor.adlabs.AquaBookTicketsPackageActivity;
import in.sylanor.data.IksulaTicketData;
import in.sylanor.data.IksulaTicketDetailData;
import in.sylanor.data.impl.IksulaTicketDetailImpl;
import in.sylanor.util.Constant;
import in.sylanor.util.IMethodCaller;

import java.util.List;

public class AquafBookCustomListAdapter extends BaseAdapter {
	private List<IksulaTicketDetailData> _listDataHeader;
	private static LayoutInflater inflater = null;
	private int counter=0;
	final int counterMax=100;
	private IMethodCaller methodCaller;
	/**
	 * Index of this adapter's group in headerList; it is used to look up the group title and is
	 * passed to the cart events and to the subtotal callback.
	 */
	final int g_posi;

	Context context;
	private List<IksulaTicketData> headerList;

	public AquafBookCustomListAdapter(Context context,
			List<IksulaTicketDetailData> passlistDataHeader,
			List<IksulaTicketData> headerList, IMethodCaller imc, int groupPosition) {
		methodCaller = imc;
		g_posi = groupPosition;
		_listDataHeader = passlistDataHeader;
		this.headerList = headerList;
		this.context = context;

		// The inflater is stored in a static field, so every instance uses the one set by the most
		// recently constructed adapter.
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return _listDataHeader.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View rowView;

		rowView = inflater.inflate(R.layout.layout_row_aqua, null);

		final TextView txt_candCategory = (TextView) rowView
				.findViewById(R.id.txt_CandCategory);	
		final TextView txt_qty = (TextView) rowView.findViewById(R.id.txt_qty);
		TextView txt_candRs = (TextView) rowView.findViewById(R.id.txt_candRs);
		LinearLayout linUp = (LinearLayout)rowView.findViewById(R.id.lin_up);
		LinearLayout linDown = (LinearLayout)rowView.findViewById(R.id.lin_down);

		txt_candCategory.setText(_listDataHeader.get(position).get_type());
		txt_candRs.setText(_listDataHeader.get(position).getCost_p()+" INR");

		// selected quantities are kept per ticket id in Constant.hashMap
		if(Constant.hashMap.get(_listDataHeader.get(position).get_id())!=null){
			txt_qty.setText(""+String.valueOf(Constant.hashMap.get(_listDataHeader.get(position).get_id())));
		}
		else
		{
			txt_qty.setText("0");
		}

		new IksulaTicketDetailImpl(context);

		linUp.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Increment rule: a missing entry, or one below 1, becomes 1, and otherwise the
				// value grows by one; for example 0 becomes 1 and 3 becomes 4.
				if(Constant.hashMap.get(_listDataHeader.get(position).get_id()) != null){
				if(Constant.hashMap.get(_listDataHeader.get(position).get_id())>=1){
				int qty_set = Constant.hashMap.get(_listDataHeader.get(position).get_id())+1;
				
				Constant.hashMap.put(_listDataHeader.get(position).get_id(),qty_set);
				
				}
				else{
					
					Constant.hashMap.put(_listDataHeader.get(position).get_id(),1);
				}
				}
				
				else
				{
					
					Constant.hashMap.put(_listDataHeader.get(position).get_id(),1);
				}

				// The second-to-last argument to MyAddToCartInfo is 0 when the stored quantity is
				// zero and 1 otherwise; the group title from headerList is passed as the name.
				if(Constant.hashMap.get(_listDataHeader.get(position).get_id()) ==0)
				{
					
					String name = headerList.get(g_posi).getTitle();
					Constant constant = new Constant();
					constant.MyAddToCartInfo(g_posi, Constant.ee_brand_water_park,"", (AquaBookTicketsPackageActivity )context, Constant.ee_funnel_ticket_search, _listDataHeader.get(position).getPLU(), name, _listDataHeader.get(position).getCost_p(), 0, _listDataHeader.get(position).get_type());
					
				}
				else
				{
					String name = headerList.get(g_posi).getTitle();
					Constant constant = new Constant();
					constant.MyAddToCartInfo(g_posi, Constant.ee_brand_water_park,"", (AquaBookTicketsPackageActivity )context, Constant.ee_funnel_ticket_search, _listDataHeader.get(position).getPLU(), name, _listDataHeader.get(position).getCost_p(), 1, _listDataHeader.get(position).get_type());
					
				}

				txt_qty.setText(""+String.valueOf(Constant.hashMap.get(_listDataHeader.get(position).get_id())));

			// Runs after the map update, so the callback sees the new quantity for this ticket's
			// t_id in group g_posi.
			methodCaller.recomputeSubtotal(_listDataHeader.get(position).getT_id(), g_posi);
				
			}
		});
		
		linDown.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
					if(Constant.hashMap.get(_listDataHeader.get(position).get_id()) != null){
					// Decrement rule: values above 1 drop by one, while 1, 0, a negative value or
					// a missing entry all become 0, so the stored quantity is never below zero
					// after a click; for example 3 becomes 2 and 1 becomes 0.
					if(Constant.hashMap.get(_listDataHeader.get(position).get_id())>1){
					int qty_set = Constant.hashMap.get(_listDataHeader.get(position).get_id())-1;
					
					Constant.hashMap.put(_listDataHeader.get(position).get_id(),qty_set);
				
					}
					else{
						
						Constant.hashMap.put(_listDataHeader.get(position).get_id(),0);
					}
					}
					
					else
					{
						Constant.hashMap.put(_listDataHeader.get(position).get_id(),0);
					}

					// Sends the remove-from-cart event with 0 once the quantity reaches zero and
					// with 1 while some tickets remain.
					if(Constant.hashMap.get(_listDataHeader.get(position).get_id()) ==0)
					{
						
						String name = headerList.get(g_posi).getTitle();
						Constant constant = new Constant();
						constant.MyRemoveFromCartInfo(g_posi, Constant.ee_brand_water_park,"", (AquaBookTicketsPackageActivity )context, Constant.ee_funnel_ticket_search, _listDataHeader.get(position).getPLU(), name, _listDataHeader.get(position).getCost_p(), 0, _listDataHeader.get(position).get_type());
						
					}
					else
					{
						String name = headerList.get(g_posi).getTitle();
						Constant constant = new Constant();
						constant.MyRemoveFromCartInfo(g_posi, Constant.ee_brand_water_park,"", (AquaBookTicketsPackageActivity )context, Constant.ee_funnel_ticket_search, _listDataHeader.get(position).getPLU(), name, _listDataHeader.get(position).getCost_p(), 1, _listDataHeader.get(position).get_type());
						
					}

				txt_qty.setText(""+String.valueOf(Constant.hashMap.get(_listDataHeader.get(position).get_id())));

				// Called after the text refresh so the subtotal reflects the decremented value.
				methodCaller.recomputeSubtotal(_listDataHeader.get(position).getT_id(), g_posi);
				
			}
		});

		return rowView;
	}

}
