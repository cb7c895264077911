package org.velreren.android.gps;

import com.baidu.location.BDLocation;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Like BDLocationListenerCallBack, but answers the caller for the first fix only: the listener
 * stays with the SDK next to the others, and later fixes are dropped.
 */
class OnceLocationListenerCallBack extends BDLocationListenerCallBack {

    private final AtomicBoolean answered = new AtomicBoolean(false);

    OnceLocationListenerCallBack(LocationHelper.ILocationCallBack callback) {
        super(callback);
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        if (answered.compareAndSet(false, true)) {
            super.onReceiveLocation(location);
        }
    }
}
