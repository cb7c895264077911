// Stand-in for the phone maker's push SDK (Honor push, not on this host): the base of the app's
// push receive service. Without the Honor push service on the device nothing delivers a message or
// a token to it; the subclass's onMessageReceived and onNewToken are the hooks it would call.
package com.hihonor.push.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class HonorMessageService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(HonorPushDataMsg dataMsg) {
    }

    public void onNewToken(String token) {
    }
}
