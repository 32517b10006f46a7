// Stand-in for an FCM message (needs Google's servers): built by hand from a data map and, when
// the push carries a visible notification, its body.
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {

    private final Map<String, String> data;
    private final Notification notification;

    /**
     * A data-only message: getNotification() answers null.
     */
    public RemoteMessage(Map<String, String> data) {
        this(data, null);
    }

    /**
     * A message with a data payload and a notification whose body is notificationBody (null for
     * none).
     */
    public RemoteMessage(Map<String, String> data, String notificationBody) {
        this.data = data == null ? Collections.<String, String>emptyMap()
                : Collections.unmodifiableMap(new HashMap<>(data));
        this.notification = notificationBody == null ? null : new Notification(notificationBody);
    }

    public Map<String, String> getData() {
        return data;
    }

    /**
     * The sender; a message built by hand has none.
     */
    public String getFrom() {
        return null;
    }

    /**
     * The addressee; a message built by hand has none.
     */
    public String getTo() {
        return null;
    }

    public Notification getNotification() {
        return notification;
    }

    public static class Notification {
        private final String body;

        Notification(String body) {
            this.body = body;
        }

        public String getBody() {
            return body;
        }
    }
}
