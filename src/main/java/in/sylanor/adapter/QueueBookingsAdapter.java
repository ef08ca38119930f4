/*
 * Shows a list of queue bookings in a RecyclerView, one card per QueueBookingsData entry.
 * onCreateViewHolder inflates a card and wraps it in a MyViewHolder, which looks up its text views
 * once. onBindViewHolder then only writes labelled strings for token id, ride name, party size,
 * slot start and end, and booking date and time into those views. The list is kept by reference,
 * so changes to it appear only after the adapter's notify methods are called.
 */
package in.sylanor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.adlabs.themepark.R;

import in.sylanor.data.QueueBookingsData;

import java.util.List;

public class QueueBookingsAdapter extends RecyclerView.Adapter<QueueBookingsAdapter.MyViewHolder>{

    private Context context;
    private List<QueueBookingsData> queueBookingsDataList;

    public QueueBookingsAdapter(Context context, List<QueueBookingsData> queueBookingsDataList) {
        this.context = context;
        this.queueBookingsDataList = queueBookingsDataList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself,
        // while the parent still supplies layout parameters.
        View rootView = LayoutInflater.from(context).inflate(R.layout.your_bookings_layout,parent,false);
        return new MyViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Each value is joined into its label by string concatenation, so a null field shows as
        // "null".
        QueueBookingsData queueBookingsData = queueBookingsDataList.get(position);
        holder.tvTokenId.setText("Token id: " + queueBookingsData.getBookingId());
        holder.tvRideName.setText("Ride name: " + queueBookingsData.getAttractionName());
        holder.tvNoOfPeople.setText("No. of people: " + queueBookingsData.getPax());
        holder.tvSStartTime.setText("Slot start time: " + queueBookingsData.getsStartTime());
        holder.tvSEndTime.setText("Slot end time: " + queueBookingsData.getsEndTime());
        // Date and time are joined with a single space into the view named tvNoOfHours, e.g.
        // "Booking date time: <date> <time>".
        holder.tvNoOfHours.setText("Booking date time: " + queueBookingsData.getBookingDate()+ " " + queueBookingsData.getBookingTime());
    }

    @Override
    public int getItemCount() {
        // The item count comes straight from the list size, so an empty list shows no cards.
        return queueBookingsDataList.size();
    }

    /**
     * Holds the card's text views so that findViewById runs once per inflated card, not on every
     * bind.
     */
    class MyViewHolder extends RecyclerView.ViewHolder{
        TextView tvTokenId,tvRideName,tvNoOfPeople,tvNoOfHours,tvSStartTime,tvSEndTime;
        ImageView imgBarcode;
        public MyViewHolder(View itemView) {
            super(itemView);
            tvTokenId = (TextView) itemView.findViewById(R.id.tvTokenId);
            tvRideName = (TextView) itemView.findViewById(R.id.tvRideName);
            tvNoOfPeople = (TextView) itemView.findViewById(R.id.tvNoOfPeople);
            tvNoOfHours = (TextView) itemView.findViewById(R.id.tvNoOfHours);
            tvSStartTime = (TextView) itemView.findViewById(R.id.tvSStartTime);
            tvSEndTime = (TextView) itemView.findViewById(R.id.tvSEndTime);
        }
    }
}
