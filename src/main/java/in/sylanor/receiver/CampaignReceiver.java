/*
 * Passes each broadcast it receives, unchanged, to the Google Analytics campaign tracking
 * receiver, and logs the intent's extras, which are read into a string before forwarding.
 */
package in.sylanor.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.analytics.CampaignTrackingReceiver;

public class CampaignReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		
		String ref_data = intent.getExtras().toString();
		
		new CampaignTrackingReceiver().onReceive(context, intent);
		
		Log.v("plzzzzz", "Done   "+ref_data);
	}

}
