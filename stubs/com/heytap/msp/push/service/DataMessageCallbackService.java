// Stand-in for the phone maker's push SDK (HeyTap/Oppo push service, not on this host): the base of
// the app's data-message service. Without the push service on the device no message reaches it;
// a(Context, con) is the hook it would call with each data message.
package com.heytap.msp.push.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import y5.con;

public class DataMessageCallbackService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void a(Context context, con message) {
    }
}
