/*
 * Relays each broadcast to Gcm_IntentService by pointing the same intent at that service inside
 * this app's package and starting it, then sets RESULT_OK as the broadcast result code.
 */
package in.sylanor.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public class Gcm_BroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    	
    	
        ComponentName comp = new ComponentName(context.getPackageName(),
        		Gcm_IntentService.class.getName());
        
        
        context.startService(intent.setComponent(comp));
        setResultCode(Activity.RESULT_OK);
    }

}
