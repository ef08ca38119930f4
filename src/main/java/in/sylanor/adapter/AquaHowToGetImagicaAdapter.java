/*
 * Lists travel options as rows of title and distance, each with two actions: one places a phone
 * call to the item's cab number, the other opens its direction link. The call action goes through
 * checkPermission first. On Android 6.0 and later, checkPermission requests CALL_PHONE through the
 * adapter's context, cast to an Activity, and returns false until the permission is granted. The
 * list is passed in once and read by position from getView and from the click handlers.
 */
package in.sylanor.adapter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.adlabs.themepark.R;
import com.facebook.FacebookSdk;

import in.sylanor.data.HowToGetData;

import java.util.List;

public class AquaHowToGetImagicaAdapter extends BaseAdapter {

    private Context context;
    private List<HowToGetData> values;
    private static LayoutInflater inflater = null;
    /**
     * Request code passed to requestPermissions; the grant result reaches the Activity's
     * onRequestPermissionsResult with this value.
     */
    public static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 123;

    public AquaHowToGetImagicaAdapter(Context context, List<HowToGetData> tableList) {
        this.context = context;
        this.values = tableList;
    }

    @Override
    public int getCount() {
        return values.size();
    }

    @Override
    public HowToGetData getItem(int position) {
        return values.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on each call, ignoring convertView.
        vi = inflater.inflate(R.layout.row_get_aquamagica, parent, false);

        TextView txt_title = (TextView) vi.findViewById(R.id.txt_title);
        TextView txt_des = (TextView) vi.findViewById(R.id.txt_des);
        TextView btn_book = (TextView) vi.findViewById(R.id.btn_book);
        TextView txt_direc1 = (TextView) vi.findViewById(R.id.txt_direc1);

        txt_title.setText(values.get(position).getTitle());
        // The description line shows the item's distance text.
        txt_des.setText(values.get(position).getDistance());

        // The listeners capture position, which is why it is final, and read the list only when
        // tapped, so they act on whatever item sits at that position at click time.
        btn_book.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // When the permission is missing, this tap only triggers the request and places no
                // call; the user must tap again after granting.
                if (checkPermission()) {

                    // ACTION_CALL dials the number directly, without the dialer's confirmation
                    // step. The number is appended after tel: exactly as stored.
                    Intent intentc = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + values.get(position).getBook_cab()));
                    context.startActivity(intentc);

                }

            }
        });

        txt_direc1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // getDirection is parsed as a URI and opened with ACTION_VIEW. If no installed app
                // handles it, the exception is printed and the tap does nothing.
                try {
                    Intent myIntent = new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(values.get(position).getDirection()));
                    context.startActivity(myIntent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });

        return vi;
    }

    // Returns true if CALL_PHONE is granted; otherwise requests it and returns false
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public boolean checkPermission() {

        boolean permissionstatus;
        // Below API 23, permissions are granted at install time, so the method returns true
        // without checking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (ContextCompat.checkSelfPermission(FacebookSdk.getApplicationContext(),
                    android.Manifest.permission.CALL_PHONE)
                    != PackageManager.PERMISSION_GRANTED) {

                // Both branches do the same thing: request CALL_PHONE and return false. The casts
                // require the adapter's context to be an Activity, otherwise a ClassCastException
                // is thrown.
                if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context,
                        android.Manifest.permission.CALL_PHONE)) {
                    permissionstatus = false;
                    ActivityCompat.requestPermissions((Activity) context,
                            new String[]{android.Manifest.permission.CALL_PHONE},
                            MY_PERMISSIONS_REQUEST_CALL_PHONE);

                } else {
                    permissionstatus = false;
                    ActivityCompat.requestPermissions((Activity) context,
                            new String[]{android.Manifest.permission.CALL_PHONE},
                            MY_PERMISSIONS_REQUEST_CALL_PHONE);

                }
            } else {
                // Already granted, so the caller may dial straight away.
                permissionstatus = true;
            }


        } else {
            permissionstatus = true;
        }
        return permissionstatus;
    }
}
