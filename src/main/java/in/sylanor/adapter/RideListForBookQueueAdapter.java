/*
 * Binds a list of park attractions to RecyclerView rows for the queue-booking screen. For each row
 * it fills text fields from one GetAttractionsData item, derives an estimated wait from queue
 * count, capacity and duration, and wires a button that opens BookQueueActivity with that ride's
 * fields as Intent extras. The list passed to the constructor is held by reference, so its size
 * drives getItemCount and each position indexes straight into it.
 */
package in.sylanor.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.adlabs.themepark.R;

import in.sylanor.adlabs.BookQueueActivity;
import in.sylanor.data.GetAttractionsData;

import java.util.List;

public class RideListForBookQueueAdapter extends RecyclerView.Adapter<RideListForBookQueueAdapter.MyBookQueueHolder> {

    /**
     * Activity used both to inflate row layouts and to start the booking screen from a row's
     * button.
     */
    private Activity context;
    private List<GetAttractionsData> allRideList;

    public RideListForBookQueueAdapter(Activity context, List<GetAttractionsData> allRideList) {
        this.context = context;
        this.allRideList = allRideList;
    }

    @Override
    public MyBookQueueHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(R.layout.ride_list_for_book_queue, parent, false);

        return new MyBookQueueHolder(rootView);
    }

    @Override
    public void onBindViewHolder(MyBookQueueHolder holder, int position) {

        // Declared final so the click listener below can capture this row's item.
        final GetAttractionsData allride = allRideList.get(position);

        holder.tvRideName.setText(allride.getRideAttractionName());
        holder.tvRideZone.setText(allride.getRideZone());
        holder.tvWhichPark.setText("Park: " + allride.getRidePark());
        holder.tvRideDuration.setText("Duration: " + allride.getRideDuration() + " minutes");
        holder.tvRideCapacity.setText("Capacity: " + allride.getRideCapacity() + " persons");
        holder.tvQueueCount.setText("Queue count: " + allride.getRideQueueCount());

        // Each value defaults to zero, so a null or empty field drops out of the estimate; a
        // non-numeric string instead makes the parse throw NumberFormatException.
        float rideQueueCount = 0;
        float rideCapacity = 0;
        int rideDuration = 0;

        if (allride.getRideQueueCount() != null && !allride.getRideQueueCount().equals("")) {
            rideQueueCount = Float.parseFloat(allride.getRideQueueCount());
        }

        if (allride.getRideCapacity() != null && !allride.getRideCapacity().equals("")) {
            rideCapacity = Float.parseFloat(allride.getRideCapacity());
        }

        if (allride.getRideDuration() != null && !allride.getRideDuration().equals("")) {
            rideDuration = Integer.parseInt(allride.getRideDuration());
        }

        // Estimate is whole batches ahead times ride duration: queue 45, capacity 20 and duration
        // 5 give 45/20 = 2.25, floored to 2, so 10 minutes. A capacity of zero or less yields 0
        // batches instead of a division.
        float fullBatches = rideCapacity > 0 ? rideQueueCount / rideCapacity : 0;
        fullBatches = (float) Math.floor(fullBatches);
        // The cast applies to fullBatches before the multiplication, so only whole batches count.
        int TimeForEstimatedTime = (int) fullBatches * rideDuration;

        holder.tvEstimatedTime.setText("Estimated time: " + TimeForEstimatedTime + " minutes");

        // A new listener is set on every bind, replacing the one left by whatever item this
        // recycled holder showed before.
        holder.btnBookQueueForRide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The extras are read from the captured item when the button is tapped, not when
                // the row was bound.
                Intent intent = new Intent(context, BookQueueActivity.class);
                intent.putExtra("rideId", allride.getRideId());
                intent.putExtra("rideName", allride.getRideAttractionName());
                intent.putExtra("rideZone", allride.getRideZone());
                intent.putExtra("ridePark", allride.getRidePark());
                intent.putExtra("rideDuration", allride.getWaitTime());
                intent.putExtra("rideCapacity", allride.getRideCapacity());
                intent.putExtra("rideQueueCount", allride.getRideQueueCount());
                // NEW_TASK is added before starting the activity, so the launch goes through a new
                // task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return allRideList.size();
    }

    /**
     * Caches the row's views once per inflated layout so each bind can set text without repeating
     * findViewById lookups.
     */
    public class MyBookQueueHolder extends RecyclerView.ViewHolder {

        TextView tvRideName, tvRideZone, tvWhichPark, tvRideDuration, tvRideCapacity;
        Button btnBookQueueForRide;
        TextView tvQueueCount, tvEstimatedTime;

        public MyBookQueueHolder(View itemView) {
            super(itemView);

            tvRideName = (TextView) itemView.findViewById(R.id.tvRideName);
            tvRideZone = (TextView) itemView.findViewById(R.id.tvZone);
            tvWhichPark = (TextView) itemView.findViewById(R.id.tvWhichPark);
            tvRideDuration = (TextView) itemView.findViewById(R.id.tvRideDuration);
            tvRideCapacity = (TextView) itemView.findViewById(R.id.tvRideCapacity);
            btnBookQueueForRide = (Button) itemView.findViewById(R.id.btnBookQueueForRide);
            tvQueueCount = (TextView) itemView.findViewById(R.id.tvQueueCount);
            tvEstimatedTime = (TextView) itemView.findViewById(R.id.tvEstimatedTime);

        }
    }
}
