// Stand-in for GCM's GoogleCloudMessaging: register() returns a stable per-install random token (kept in the
// "push_standin" preferences); messages reach the app as the broadcasts a test or the start sends its receiver.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {
    private final Context context;

    private GoogleCloudMessaging(Context context) {
        this.context = context.getApplicationContext();
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context);
    }

    public String register(String... senderIds) throws IOException {
        SharedPreferences prefs = context.getSharedPreferences("push_standin", Context.MODE_PRIVATE);
        String token = prefs.getString("gcm_token", null);
        if (token == null) {
            token = "gcm-" + UUID.randomUUID();
            prefs.edit().putString("gcm_token", token).commit();
        }
        return token;
    }
}
