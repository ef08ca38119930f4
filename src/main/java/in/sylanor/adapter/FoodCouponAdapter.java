/*
 * Binds food-coupon entries to RecyclerView rows. onCreateViewHolder inflates
 * food_coupon_list_layout, and the holder finds its four views once. onBindViewHolder then fills
 * them for each position: a visual ID, a labelled expiry, a labelled balance and a barcode image
 * loaded by Glide.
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
import com.bumptech.glide.Glide;

import in.sylanor.data.FoodCouponData;

import java.util.List;

public class FoodCouponAdapter extends RecyclerView.Adapter<FoodCouponAdapter.MyFoodCouponViewHolder> {

    private Context context;
    /**
     * Kept by reference; getItemCount and onBindViewHolder read it directly, so callers that
     * change it must notify the adapter.
     */
    private List<FoodCouponData> foodCouponDataList;

    public FoodCouponAdapter(Context context, List<FoodCouponData> foodCouponDataList) {
        this.context = context;
        this.foodCouponDataList = foodCouponDataList;
    }

    @Override
    public MyFoodCouponViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.food_coupon_list_layout, parent, false);
        return new MyFoodCouponViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(MyFoodCouponViewHolder holder, int position) {
        FoodCouponData foodCouponData = foodCouponDataList.get(position);

        // "Visual ID: " is fixed text, while the expiry and balance labels come from the data; for
        // example, the label "Balance" with a balance of 500 shows "Balance: 500".
        holder.tvVisualId.setText("Visual ID: " + foodCouponData.getVisualId());
        holder.tveGiftCardExpiry.setText(foodCouponData.getExpiryLabel() + ": " +
                foodCouponData.getExpiryDate());
        holder.tveGiftCardBalance.setText(foodCouponData.getBalanceLabel() + ": " + foodCouponData.getBalance() + "");

        // getBarcode is the load source handed to Glide, and thumbnail(0.3f) shows a 30%-size copy
        // while the full image loads.
        Glide.with(context).load(foodCouponData.getBarcode()).thumbnail(0.3f).into(holder.ivEgiftCardBarcodeImage);
    }

    @Override
    public int getItemCount() {
        return foodCouponDataList.size();
    }

    /**
     * Declared non-static, so each holder keeps a reference to the enclosing adapter.
     */
    public class MyFoodCouponViewHolder extends RecyclerView.ViewHolder {

        ImageView ivEgiftCardBarcodeImage;
        TextView tveGiftCardExpiry, tveGiftCardBalance, tvVisualId;

        public MyFoodCouponViewHolder(View itemView) {
            super(itemView);
            // Lookups happen once per holder, and onBindViewHolder reuses them for every position
            // bound to it.
            ivEgiftCardBarcodeImage = (ImageView) itemView.findViewById(R.id.ivEgiftCardBarcodeImage);
            tvVisualId = (TextView) itemView.findViewById(R.id.tvVisualId);
            tveGiftCardExpiry = (TextView) itemView.findViewById(R.id.tveGiftCardExpiry);
            tveGiftCardBalance = (TextView) itemView.findViewById(R.id.tveGiftCardBalance);
        }
    }
}
