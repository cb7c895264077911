/*
 * Implements TVInterface with no device behind it: the constructor ignores its Context, every
 * command method ignores its argument and does nothing, and isAvailable always reports false.
 */
package com.baidu.duersdk.tv;

import android.content.Context;

/**
 * Null设备实现
 */
public class NullTVImpl implements TVInterface {

    public NullTVImpl(Context context) {

    }

    @Override
    public boolean isAvailable() {
        return false;
    }

    @Override
    public void activeVideoBot() {

    }

    @Override
    public void activeMusicBot() {

    }

    @Override
    public void sendCaptureMessage(String msg) {

    }

    @Override
    public void closeAllActBot() {

    }

    @Override
    public void sendUiControlMessage(String msg) {

    }

    @Override
    public void destory() {

    }

}
