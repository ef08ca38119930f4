// Stand-in for Firebase's FirebaseInstanceId: getToken() is a stable per-install random token kept in the
// "push_standin" preferences of the running application.
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class FirebaseInstanceId {
    private final Context context;

    private FirebaseInstanceId(Context context) {
        this.context = context;
    }

    public static FirebaseInstanceId getInstance() {
        try {
            // Real Firebase learns the application at start-up; here it is asked of the running app.
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            return new FirebaseInstanceId((Context) app);
        } catch (Exception e) {
            throw new IllegalStateException("no running application", e);
        }
    }

    public String getToken() {
        SharedPreferences prefs = context.getSharedPreferences("push_standin", Context.MODE_PRIVATE);
        String token = prefs.getString("fcm_token", null);
        if (token == null) {
            token = "fcm-" + UUID.randomUUID();
            prefs.edit().putString("fcm_token", token).commit();
        }
        return token;
    }
}
