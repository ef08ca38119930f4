/*
 * Shows a clothing and footwear list read from local storage, with the action bar hidden and a
 * back row that closes the screen. init handles an optional noti_msg extra, then binds the
 * Constant.clothing_footwear rows to NewDodontAdapter.
 */
package in.sylanor.adlabs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.adlabs.themepark.R;

import in.sylanor.adapter.NewDodontAdapter;
import in.sylanor.data.ContentHolderData;
import in.sylanor.data.impl.ContentHolderImpl;
import in.sylanor.util.Constant;
import in.sylanor.util.Util;

import java.util.List;

public class AquaClothingActivity extends Activity implements InitInterface, View.OnClickListener {
    private View view;
    private LayoutInflater inflater;
    private TextView txt_header;
    private NewDodontAdapter adapter;
    public List<ContentHolderData> contentData;
    private ListView list;
    private static SharedPreferences mediaPrefs = null;
    private ProgressDialog dialog = null;
    private LinearLayout linear_back;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aqua_dodont_new);

        init();
        setListener();

        Util.anaylic(AquaClothingActivity.this, Constant.Analyticas_Activity, Constant.Analyticas_name_aquamagica + "Clothing and footwear");
    }

    @Override
    public void init() {

        // When the launch intent carries a noti_msg extra it is passed to
        // Constant.showNotification; launches without extras, or without that key, skip this step.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String datas = extras.getString("noti_msg");
            if (datas != null) {
                Constant.showNotification(AquaClothingActivity.this, datas);
            }
        }
        // The layout supplies its own header and back row, so the platform action bar is hidden.
        getActionBar().hide();

        dialog = new ProgressDialog(AquaClothingActivity.this);
        mediaPrefs = getSharedPreferences("Adlabs", MODE_PRIVATE);
        linear_back = (LinearLayout) findViewById(R.id.linear_back);
        txt_header = (TextView) findViewById(R.id.txt_header);
        txt_header.setText("CLOTHING AND FOOTWEAR");
        list = (ListView) findViewById(R.id.list);

        ContentHolderImpl allimpl = new ContentHolderImpl(AquaClothingActivity.this);
        // Rows are loaded synchronously on the UI thread during onCreate, so the list is filled
        // before the first draw.
        contentData = allimpl.getAll(Constant.clothing_footwear);

        adapter = new NewDodontAdapter(AquaClothingActivity.this, contentData);
        list.setAdapter(adapter);
    }

    @Override
    public void setListener() {
        linear_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_back:
                // finish closes this screen and returns to the previous one on the back stack.
                finish();
                break;
        }

    }

}
