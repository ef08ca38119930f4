/*
 * Shows one row per ticket type with its type, its price in INR and a quantity read from the
 * static map Constant.hashMap, which is keyed by the ticket's id. The plus and minus handlers
 * change that shared count and report a cart add or remove through Constant, using the title of
 * the headerList entry at groupPosition. They then refresh the row's quantity text and ask
 * methodCaller to recompute the subtotal. Quantities live outside the adapter, so a re-inflated
 * row shows the last stored value. The context is cast to BookTicketsPackageActivity on every
 * click, so it must be that activity.
 */
package in.sylanor.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.adlabs.themepark.R;

import in.sylanor.adlabs.BookTicketsPackageActivity;
import in.sylanor.data.IksulaTicketData;
import in.sylanor.data.IksulaTicketDetailData;
import in.sylanor.data.impl.IksulaTicketDetailImpl;
import in.sylanor.util.Constant;
import in.sylanor.util.IMethodCaller;

import java.util.List;

public class BookCustomListAdapter extends BaseAdapter{
	
	/**
	 * Static, so every instance shares one inflater, and each constructor call replaces it with
	 * one from its own context.
	 */
	private static LayoutInflater inflater=null;
	private int counter = 0;
    final int counterMax = 100;
    /**
     * Receives recomputeSubtotal after each quantity change, with the ticket's t_id and this
     * adapter's groupPosition.
     */
    private IMethodCaller methodCaller;
    /**
     * Index into headerList whose title is sent with every cart event. It is also passed on to
     * recomputeSubtotal.
     */
    final int groupPosition;
    /**
     * One row per entry; each row reads its type, cost, id, t_id and PLU from the entry at its
     * position.
     */
    private List<IksulaTicketDetailData> _listDataHeader;
	private List<IksulaTicketData> headerList;
    Context context;
	
	public BookCustomListAdapter(Context context,List<IksulaTicketDetailData> passlistDataHeader,List<IksulaTicketData> headerList,IMethodCaller methodCaller, int groupPosition) {
		this.methodCaller = methodCaller;
		this.groupPosition = groupPosition;
		 this._listDataHeader = passlistDataHeader;
		 this.headerList=headerList;
		this.context=context;
		 inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return _listDataHeader.size();
	}

	@Override
	public Object getItem(int arg0) {
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is never reused. The Holder is
		// therefore local to this row and is captured by both click listeners.
		Holder holder=new Holder();
		final View rowView;
		rowView = inflater.inflate(R.layout.layout_row, null);
		
		holder.txt_candCategory=(TextView)rowView.findViewById(R.id.txt_CandCategory);
		holder.txt_qty=(TextView)rowView.findViewById(R.id.txt_qty);
		holder.txt_candRs=(TextView)rowView.findViewById(R.id.txt_candRs);
		holder.linUp=(LinearLayout)rowView.findViewById(R.id.lin_up);
		holder.linDown=(LinearLayout)rowView.findViewById(R.id.lin_down);
		
	    holder.txt_candCategory.setText(_listDataHeader.get(position).get_type());
        Log.e("heha","getView: "+_listDataHeader.get(position).get_type());
                
	    holder.txt_candRs.setText(_listDataHeader.get(position).getCost_p()+" INR");
        // A ticket id with no entry in the shared map shows as "0" but is not added to the map
        // until a button is pressed.
        if(Constant.hashMap.get(_listDataHeader.get(position).get_id())!=null){
            holder.txt_qty.setText(String.valueOf(Constant.hashMap.get(_listDataHeader.get(position).get_id()))+"");
        }else{
            holder.txt_qty.setText("0");
        }
		new IksulaTicketDetailImpl(this.context);
		
    holder.linUp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// increase the quantity for this ticket type
				if(Constant.hashMap.get(_listDataHeader.get(position).get_id())!=null){
					// A stored count of 1 or more goes up by one, for example 2 becomes 3. A
					// stored 0 or less, or a missing id, is set to 1.
					if(Constant.hashMap.get(_listDataHeader.get(position).get_id())>=1){
					int qty_set=Constant.hashMap.get(_listDataHeader.get(position).get_id())+1;
					Constant.hashMap.put(_listDataHeader.get(position).get_id(), qty_set);
					}else{
						Constant.hashMap.put(_listDataHeader.get(position).get_id(), 1);
					}
				}else{
					Constant.hashMap.put(_listDataHeader.get(position).get_id(), 1);
				}
                // The last argument to MyAddToCartInfo is 0 when the stored count is 0 and 1
                // otherwise.
                if(Constant.hashMap.get(_listDataHeader.get(position).get_id())==0){
                    String name=headerList.get(groupPosition).getTitle();
                    Constant constant=new Constant();
                    constant.MyAddToCartInfo(groupPosition, Constant.ee_brand_theme_park, "",((BookTicketsPackageActivity)context), Constant.ee_funnel_ticket_search, _listDataHeader.get(position).getPLU(), name, _listDataHeader.get(position).getCost_p(), 0,_listDataHeader.get(position).get_type());

                }else{
                    String name=headerList.get(groupPosition).getTitle();
                    Constant constant=new Constant();
                    constant.MyAddToCartInfo(groupPosition, Constant.ee_brand_theme_park,"", ((BookTicketsPackageActivity)context), Constant.ee_funnel_ticket_search, _listDataHeader.get(position).getPLU(),name, _listDataHeader.get(position).getCost_p(), 1, _listDataHeader.get(position).get_type());
                }
				// The captured holder's text is updated directly because the list is not rebound
				// after a click.
				holder.txt_qty.setText(String.valueOf(Constant.hashMap.get(_listDataHeader.get(position).get_id()))+"");
				// Runs after the map update, so the subtotal is computed from the new count.
				methodCaller.recomputeSubtotal(_listDataHeader.get(position).getT_id(),groupPosition);
			}
		});

		holder.linDown.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// decrease the quantity for this ticket type, never below zero
				if(Constant.hashMap.get(_listDataHeader.get(position).get_id())!=null){
					// A count above 1 goes down by one, for example 3 becomes 2. A count of 1 or
					// less, or a missing id, is set to 0, so the stored value is never negative.
					if(Constant.hashMap.get(_listDataHeader.get(position).get_id())>1){
					int qty_set=Constant.hashMap.get(_listDataHeader.get(position).get_id())-1;
					Constant.hashMap.put(_listDataHeader.get(position).get_id(), qty_set);
					}else{
						Constant.hashMap.put(_listDataHeader.get(position).get_id(), 0);
					}
				}else{
					Constant.hashMap.put(_listDataHeader.get(position).get_id(), 0);
				}
                // A count that is now 0 is reported to MyRemoveFromCartInfo with 0, any other
                // count with 1.
                if(Constant.hashMap.get(_listDataHeader.get(position).get_id())==0){
                    String name=headerList.get(groupPosition).getTitle();
                    Constant constant=new Constant();
                    constant.MyRemoveFromCartInfo(groupPosition, Constant.ee_brand_theme_park, "",((BookTicketsPackageActivity)context), Constant.ee_funnel_ticket_search, _listDataHeader.get(position).getPLU(), name, _listDataHeader.get(position).getCost_p(), 0,_listDataHeader.get(position).get_type());

                }else{
                    String name=headerList.get(groupPosition).getTitle();
                    Constant constant=new Constant();
                    constant.MyRemoveFromCartInfo(groupPosition, Constant.ee_brand_theme_park,"",((BookTicketsPackageActivity)context), Constant.ee_funnel_ticket_search, _listDataHeader.get(position).getPLU(), name, _listDataHeader.get(position).getCost_p(), 1,_listDataHeader.get(position).get_type());
                }
				// Refreshes the shown count from the map. The subtotal is recomputed only after
				// the map has been written.
				holder.txt_qty.setText(String.valueOf(Constant.hashMap.get(_listDataHeader.get(position).get_id()))+"");
				methodCaller.recomputeSubtotal(_listDataHeader.get(position).getT_id(),groupPosition);
			}
		});
		return rowView;
	}
	
	

}
