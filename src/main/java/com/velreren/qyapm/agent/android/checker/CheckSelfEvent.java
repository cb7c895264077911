/*
 * Carries the Context that a queued self-check needs; only classes in this package can create one,
 * because the constructor is package-private.
 */
package com.velreren.qyapm.agent.android.checker;

import android.content.Context;

public class CheckSelfEvent {

    private final Context context;

    CheckSelfEvent(Context context) {
        this.context = context;
    }

    public Context getContext(){
        return context;
    }
}
