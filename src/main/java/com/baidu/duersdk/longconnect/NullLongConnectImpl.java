/*
 * Implements a long connection that does nothing: start, stop, listener registration and teardown
 * are ignored, and isAvailable always returns false.
 */
package com.baidu.duersdk.longconnect;

import android.content.Context;

public class NullLongConnectImpl implements LongConnectInterface {

    public NullLongConnectImpl(Context context){

    }


    @Override
    public void startConnect() {

    }

    @Override
    public void setReceiveLisener(LonconnectLisener lisener) {

    }

    @Override
    public void stopConnect() {

    }

    @Override
    public void destory() {

    }

    @Override
    public boolean isAvailable() {
        return false;
    }
}
