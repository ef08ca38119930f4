/*
 * Shows the ac_alert_show_more layout as a full screen with the action bar hidden, and closes
 * itself when its close button is tapped.
 */
package in.sylanor.adlabs;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.adlabs.themepark.R;

public class AcAlertShowMore extends AppCompatActivity {

    Button btnClose;
    TextView tvToKnowMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ac_alert_show_more);
        getSupportActionBar().hide();

        btnClose = (Button) findViewById(R.id.btnClose);
        tvToKnowMore = (TextView) findViewById(R.id.tvToKnowMore);

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finish() removes this activity so the screen beneath it resumes.
                finish();
            }
        });
    }
}
