// Stand-in for Firebase's RemoteMessage: the data map (and optional notification) of one pushed message.
package com.google.firebase.messaging;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    private final Map<String, String> data;
    private final Notification notification;

    public RemoteMessage(Map<String, String> data, Notification notification) {
        this.data = new HashMap<String, String>(data);
        this.notification = notification;
    }

    public Map<String, String> getData() { return data; }
    public Notification getNotification() { return notification; }

    /** The notification part of a message; the app only checks that it is there. */
    public static class Notification {
    }
}
