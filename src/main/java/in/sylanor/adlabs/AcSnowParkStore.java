/*
 * Shows the snow park store screen: onCreate inflates the store layout into the base activity's
 * middle content area, then init reads the store text and link from the "Adlabs" shared
 * preferences and setListener wires the button. The button is shown only when the stored link is
 * non-blank, and clicking it opens the link with an ACTION_VIEW intent. The setOnAction* overrides
 * pass the base class's navigation actions to its matching set* helpers, except shop, which does
 * nothing here.
 */
package in.sylanor.adlabs;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.adlabs.themepark.R;

import in.sylanor.util.Constant;
import in.sylanor.util.Util;

public class AcSnowParkStore extends BaseActivitySnowPark implements InitInterface,
        View.OnClickListener {

    private View view;
    private LayoutInflater inflater;

    private TextView txt_store;
    private TextView btngoto;

    private ProgressDialog dialog = null;

    private static SharedPreferences mediaPrefs = null;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflater = LayoutInflater.from(this);
        // The layout goes into the container from getMiddleContent, so the base activity's header
        // and actions stay around it; init must come after this because it looks views up by id.
        view = inflater.inflate(R.layout.ac_snow_park_store, getMiddleContent());
        init();
        setListener();

        Util.anaylic(this, Constant.Analyticas_Activity, Constant.Analyticas_name_snow_park
                + "Store");
    }

    @Override
    public void init() {
        dialog = new ProgressDialog(this);
        // mediaPrefs is static, so every new instance re-reads the same preferences file here.
        mediaPrefs = getSharedPreferences("Adlabs", MODE_PRIVATE);
        txt_store = (TextView) findViewById(R.id.txt_store);
        btngoto = (TextView) findViewById(R.id.btngoto);

        settitle("Stores");
        // A missing key leaves the text empty.
        txt_store.setText(mediaPrefs.getString(Constant.Snow_park_store_text, ""));
        // The link is trimmed, so a whitespace-only value such as "  " also hides the button.
        if (mediaPrefs.getString(Constant.Snow_park_store_link, "").trim().length() > 0) {
            btngoto.setVisibility(View.VISIBLE);
        } else {
            btngoto.setVisibility(View.GONE);
        }
    }

    @Override
    public void setListener() {
        btngoto.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btngoto:
                try {
                    // The link is read again at click time rather than kept from init, so it
                    // reflects the preferences as they are when tapped.
                    Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(mediaPrefs.getString(
                            Constant.Snow_park_store_link, "http://www.imagicastores.com/")));
                    startActivity(myIntent);

                } catch (ActivityNotFoundException e) {
                    // When no installed app can open the URI, the error is only logged and the
                    // screen stays as it is.
                    e.printStackTrace();
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void setOnActionFav() {
        setFav();
    }

    @Override
    protected void setOnActionBook() {
        setBook();
    }

    @Override
    protected void setOnActionRide() {
        setRide();
    }

    @Override
    protected void setOnActionMore() {
        setMore();
    }

    @Override
    protected void setOnActionShop() {
        // Already on the store screen; nothing to do.
    }

    @Override
    protected void setOnActionEntertainment() {
        setEntertainment();
    }

    @Override
    protected void setOnActionRestaurants() {
        setRestaurants();
    }

    @Override
    protected void setOnActionOffer() {
        setOffer();
    }

    @Override
    protected void setOnActionHome() {
        setHome();
    }

    @Override
    protected void setOnActionHistory() {
        setHistory();
    }

    @Override
    protected void setOnActionEditProfile() {
        setEditProfile();
    }
}
