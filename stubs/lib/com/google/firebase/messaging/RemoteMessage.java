// Stand-in for Firebase Cloud Messaging's RemoteMessage: built by whoever delivers it, with an optional notification and a data map.
package com.google.firebase.messaging;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    private final Notification notification;
    private final Map<String, String> data;

    /** A null body means a data-only message (no notification). */
    public RemoteMessage(String title, String body, Map<String, String> data) {
        notification = body == null ? null : new Notification(title, body);
        this.data = data == null ? new HashMap<>() : data;
    }

    public Notification getNotification() {
        return notification;
    }

    public Map<String, String> getData() {
        return data;
    }

    public static class Notification {
        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
