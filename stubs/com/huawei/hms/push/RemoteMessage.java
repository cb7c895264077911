// Stand-in for the phone maker's push SDK (Huawei HMS push, not on this host): a received message,
// its data (pass-through) part and its notification part.
package com.huawei.hms.push;

public class RemoteMessage {

    private final String data;
    private final Notification notification;

    public RemoteMessage(String data, Notification notification) {
        this.data = data;
        this.notification = notification;
    }

    public String getData() {
        return data;
    }

    public Notification getNotification() {
        return notification;
    }

    public static class Notification {

        private final String body;

        public Notification(String body) {
            this.body = body;
        }

        public String getBody() {
            return body;
        }
    }
}
