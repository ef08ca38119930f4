/*
 * Shows the "message" extra as the outcome of a food coupon payment. The button and the back key
 * both open AcProductList with FLAG_ACTIVITY_CLEAR_TOP and a "refresh" extra of "true", which
 * clears any screens above an existing list. This screen then closes.
 */
package in.sylanor.adlabs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.adlabs.themepark.R;

public class AcFoodCouponTransactionSuccessful extends Activity {

    private TextView tvTransactionDetails;
    private Button btnTransactionDetails;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_food_coupon_transaction_successful);
        String message = getIntent().getStringExtra("message");

        tvTransactionDetails = (TextView)findViewById(R.id.tvTransactionDetails);
        btnTransactionDetails = (Button)findViewById(R.id.btnTransactionDetails);

        tvTransactionDetails.setText(message);

        btnTransactionDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(AcFoodCouponTransactionSuccessful.this,
                        AcProductList.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.putExtra("refresh","true");
                startActivity(i);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes this activity; the list is still started from it,
        // so the later finish has no further effect.
        super.onBackPressed();
        Intent i = new Intent(AcFoodCouponTransactionSuccessful.this, AcProductList.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putExtra("refresh","true");
        startActivity(i);
        finish();
    }
}
