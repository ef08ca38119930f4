/*
 * Acts as a JavaScript bridge that a web page calls when a payment finishes. paymentDone starts a
 * background SendStatus task, which posts the status, PNR, device id and stored phone number to a
 * logging web service. Without waiting for that post, paymentDone opens a success or failure
 * screen chosen by the stored booking type, then finishes the host activity. The constructor must
 * run before either path, because both read the static mediaPrefs it assigns.
 */
package in.sylanor.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.provider.Settings;
import android.util.Log;
import android.webkit.JavascriptInterface;

import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.entity.UrlEncodedFormEntity;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.message.BasicNameValuePair;
import cz.msebera.android.httpclient.util.EntityUtils;

import in.sylanor.adlabs.AquaTransFailActivity;
import in.sylanor.adlabs.AquaTransSuccessActivity;
import in.sylanor.adlabs.TransFailActivity;
import in.sylanor.adlabs.TransSuccessActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AdlabsAndroidInterface {

    // Instantiate the interface and set the Activity
    private static SharedPreferences mediaPrefs=null;
    private Activity activity;

    public AdlabsAndroidInterface(Activity activiy) {
        this.activity = activiy;
        mediaPrefs = activity.getSharedPreferences("Adlabs", Context.MODE_PRIVATE);//Opening shared Preferences for reading
    }

    // Called from the web page when a payment has finished; "1" means success, "0" failure
    @JavascriptInterface
    public void paymentDone(String done,String pnr) {
        Log.v("payment_done",done+" PNR"+pnr);
        // The status is posted before routing and regardless of outcome; execute returns
        // immediately, so the screen change does not wait for the network.
        new SendStatus().execute(done,pnr);
        if(Integer.parseInt(done)==1)
        {
            // The type "1" picks the TransSuccess screen and "2" picks the Aqua one; any other
            // value, including a missing key (default ""), starts nothing and leaves this activity
            // open.
            if(mediaPrefs.getString("SharedPreferences_Type","").toString().equals("1")){
                Intent i = new Intent(activity, TransSuccessActivity.class);
                i.putExtra("pnr",pnr);
                activity.startActivity(i);
                // Finishing after starting the new screen removes the payment page from the back
                // stack.
                activity.finish();
            }
            else if(mediaPrefs.getString("SharedPreferences_Type","").toString().equals("2")){
                Intent i = new Intent(activity, AquaTransSuccessActivity.class);
                i.putExtra("pnr",pnr);
                activity.startActivity(i);
                activity.finish();
            }

        }
        else if(Integer.parseInt(done)==0)
        {
            if(mediaPrefs.getString("SharedPreferences_Type","").toString().equals("1")) {
                Intent i = new Intent(activity, TransFailActivity.class);
                i.putExtra("pnr", pnr);
                activity.startActivity(i);
                activity.finish();
            }
            else if(mediaPrefs.getString("SharedPreferences_Type","").toString().equals("2")){
                Intent i = new Intent(activity, AquaTransFailActivity.class);
                i.putExtra("pnr",pnr);
                activity.startActivity(i);
                activity.finish();
            }
        }
    }

    /**
     * Expects args[0] as the status and args[1] as the PNR, as passed by paymentDone.
     */
    protected class SendStatus extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... args) {
            String w="";
            String android_id = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
            HttpClient httpclient = new DefaultHttpClient();
            // The host comes from the system property park.log.host, falling back to the built-in
            // address when the property is unset.
            HttpPost httppost = new HttpPost("http://" + System.getProperty("park.log.host", "203.0.113.10") + "/imagica/webservice_log_transaction_confirmation.php");
            try {
                // The capacity of 2 is only an initial size; the list grows to hold five fields.
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
                nameValuePairs.add(new BasicNameValuePair("deviceid", android_id));
                nameValuePairs.add(new BasicNameValuePair("devicetype", "Android"));
                nameValuePairs.add(new BasicNameValuePair("status", args[0] + ""));
                nameValuePairs.add(new BasicNameValuePair("pnr", args[1] + ""));
                nameValuePairs.add(new BasicNameValuePair("mobile", mediaPrefs.getString("SharedPreferences_Book_Phone","")));

                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));


                HttpResponse response = httpclient.execute(httppost);
                 // If any step throws, w stays "", so the task result is an empty string rather
                 // than null.
                 w = EntityUtils.toString(response.getEntity());//store response
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs whether or not the request succeeded, releasing the client's connections
                // each time.
                httpclient.getConnectionManager().shutdown();
            }
            return w;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // An empty result from a failed request makes JSONObject throw, which is caught
                // and logged below.
                Log.i("Response_adlab_payment_status",result);
                JSONObject object = new JSONObject(result);// parse the json response

            } catch (Exception e) {
                Log.e("GetBearerTokenTask", "Error:" + e.getMessage());
            }
        }

    }
}
