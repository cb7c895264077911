package org.teldetix.video.cartoon.lock;

import android.content.Context;

import com.velreren.video.child.pingback.BabelStatics;

/**
 * The word lock's answer for callers that gave no listener of their own (the pages' login events):
 * once a parent has opened the lock the login page opens; closing the lock does nothing more.
 */
final class FenbeMexContextListener implements IParentUnLockedListerer {
    private final Context context;

    FenbeMexContextListener(Context context) {
        this.context = context;
    }

    @Override
    public void doClose() {
    }

    @Override
    public void doSuccess() {
        LockManager.startLogin(context, new BabelStatics());
    }
}
