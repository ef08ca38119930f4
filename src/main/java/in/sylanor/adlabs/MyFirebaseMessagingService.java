/*
 * Handles incoming push data. It wakes the screen briefly if it is off, and for messages without a
 * "style" key it turns the message text, the target activity name and an optional image URL into a
 * system notification. onMessageReceived stores these three values in fields that sendNotification
 * then reads, so the two must run in that order on the same instance. sendNotification downloads
 * the image, builds an intent to the named activity in this package with the text as the
 * "noti_msg" extra, and posts the notification under a clock-based id.
 */
package in.sylanor.adlabs;

import ai.api.R;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

	private static final String TAG="TAG";
	/**
	 * Public and static. It is reset to null at the start of every sendNotification and afterwards
	 * holds the last decoded image.
	 */
	public static Bitmap bmpImage = null;
	private String message,activity,image_url;
	
	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {

		super.onMessageReceived(remoteMessage);
		
		screenWake();
		
		// A message that carries any "style" value is dropped after the wake step.
		if(remoteMessage.getData().get("style") == null) {
			
		message = remoteMessage.getData().get("message");
		activity = remoteMessage.getData().get("activity");
		image_url = remoteMessage.getData().get("image_url");

			try{
				// A missing "activity" value makes equals throw NullPointerException, which the
				// catch handles, so a null name and an empty name both fall back to HomeActivity.
				if(activity.equals("") || activity.equals(null) || activity == ""){
					activity = "HomeActivity";
				}
			}
			catch(Exception e){
				activity = "HomeActivity";
			}
			sendNotification();
		}
	}



	
	private void sendNotification() {

	// The image is downloaded on the calling thread. If an IOException occurs or the stream cannot
	// be decoded, bmpImage stays null and the notification is posted without the big-picture
	// style.
	bmpImage = null;
	try 
	{
		URL url = new URL(image_url);
		InputStream in = url.openConnection().getInputStream();
		try {
			bmpImage = BitmapFactory.decodeStream(in);
		} finally {
			in.close();
		}
	} 
	catch (IOException e) 
	{
		e.printStackTrace();
	}
	
	
	NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
	
	Intent notificationIntent = new Intent();
	if(activity.equals("") || activity.equals(null)){
		try {
			notificationIntent.setClass(getApplicationContext(), Class.forName("in.sylanor.adlabs.HomeActivity"));
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}else{
		try {
			// The activity value is a simple class name resolved under in.sylanor.adlabs. An
			// unknown name is only logged.
			notificationIntent.setClass(getApplicationContext(), Class.forName("in.sylanor.adlabs."+activity));
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}
	notificationIntent.putExtra("noti_msg", message);
	// The request code is the millisecond clock truncated to int, so each notification keeps its own
	// PendingIntent. FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent that has the same code.
	PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(),
	        (int) System.currentTimeMillis(), notificationIntent,
	        PendingIntent.FLAG_UPDATE_CURRENT);
	
	NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext());
	builder.setAutoCancel(true);
	// The title string comes from the imported R class, while both icons come from the fully
	// qualified app R class.
	builder.setContentTitle(getString(R.string.app_name));
	builder.setContentText(message);

	Bitmap largeIcon = BitmapFactory.decodeResource(this.getResources(), com.adlabs.themepark.R.drawable.imagica_new_logo_original_size);
	builder.setLargeIcon(largeIcon);
	builder.setSmallIcon(com.adlabs.themepark.R.drawable.imagica_new_logo_original_size);
	builder.setContentIntent(contentIntent);
	Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
	builder.setSound(notificationSound);
	builder.setPriority(Notification.PRIORITY_HIGH);
	if(bmpImage != null){
		builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bmpImage).setSummaryText(message));
	}
	Notification notification = builder.build();
	// The id is the millisecond clock truncated to int, so notifications posted in different
	// milliseconds do not replace each other.
	int id = (int)System.currentTimeMillis();
	notificationManager.notify(id, notification);
}

	 /**
	  * Runs only when the screen is off. It takes a wake lock that turns the screen on and a
	  * partial CPU lock, and each lock times out on its own after 10000 ms (10 s).
	  */
	 void screenWake() 
	 {
		 PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
		 boolean screenOn = powerManager.isScreenOn();
		 if(!screenOn)
		 {
			 PowerManager.WakeLock wl = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK |PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "MyLock");
			 wl.acquire(10000);
			 PowerManager.WakeLock wl_cpu = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,"MyCpuLock");
			 wl_cpu.acquire(10000);
		 }
	 }

	
}
