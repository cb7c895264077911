package com.iqiyi.pushsdk;

import android.util.Log;

import java.util.Observable;
import java.util.Observer;

/**
 * Observer of push channel status changes held by PushTaskManager: logs each change it is told of.
 */
class AddRCCallback implements Observer {

    @Override
    public void update(Observable observable, Object status) {
        Log.d("PushTaskManager", "push status changed: " + status);
    }
}
