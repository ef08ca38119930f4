/*
 * Park chooser with two buttons. Both open RideListForBookQueueActivity and differ only in the
 * "parkName" extra they pass: "Theme Park" or "Water Park".
 */
package in.sylanor.adlabs;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.adlabs.themepark.R;

public class ParkSelectionActivity extends AppCompatActivity {

    Button btnThemePark,btnWaterPark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_park_selection);
        // Hides the action bar, so only the two-button layout is shown.
        getSupportActionBar().hide();

        btnThemePark = (Button)findViewById(R.id.btnThemePark);
        btnWaterPark = (Button)findViewById(R.id.btnWaterPark);

        btnThemePark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ParkSelectionActivity.this,RideListForBookQueueActivity.class);
                // The extra is the only thing that tells the ride list which park was chosen. The
                // water park button below sends the other value.
                intent.putExtra("parkName","Theme Park");
                startActivity(intent);
            }
        });
        btnWaterPark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ParkSelectionActivity.this,RideListForBookQueueActivity.class);
                intent.putExtra("parkName","Water Park");
                startActivity(intent);
            }
        });
    }
}
