// Stand-in for com.google.firebase.messaging.RemoteMessage (Firebase Cloud Messaging), which is
// not served for this build. It is read from a Bundle: "from" is the sender, keys starting with
// "gcm.notification." (title, body, click_action) make the notification, the other string
// values are the data payload.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {
    private static final String NOTIFICATION_PREFIX = "gcm.notification.";

    private final Map<String, String> data = new HashMap<>();
    private final String from;
    private final Notification notification;

    public RemoteMessage(Bundle bundle) {
        Bundle extras = bundle != null ? bundle : new Bundle();
        from = extras.getString("from");
        Bundle notice = null;
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            if (key.startsWith(NOTIFICATION_PREFIX)) {
                if (notice == null) {
                    notice = new Bundle();
                }
                notice.putString(key.substring(NOTIFICATION_PREFIX.length()), String.valueOf(value));
            } else if (!key.equals("from") && value instanceof String) {
                data.put(key, (String) value);
            }
        }
        notification = notice != null ? new Notification(notice) : null;
    }

    public Map<String, String> getData() {
        return data;
    }

    public String getFrom() {
        return from;
    }

    public Notification getNotification() {
        return notification;
    }

    public static class Notification {
        private final String title;
        private final String body;
        private final String clickAction;

        Notification(Bundle notice) {
            title = notice.getString("title");
            body = notice.getString("body");
            clickAction = notice.getString("click_action");
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }

        public String getClickAction() {
            return clickAction;
        }
    }
}
