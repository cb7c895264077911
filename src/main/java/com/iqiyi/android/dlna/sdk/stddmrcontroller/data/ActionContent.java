/*
 * Pairs one ACTION with its argument values keyed by ACTION_ARGUMENT; the constructor keeps the
 * caller's Hashtable itself, and getArgumentValues hands back that same map, so later changes by
 * either side are seen by both.
 */
package com.iqiyi.android.dlna.sdk.stddmrcontroller.data;

import com.iqiyi.android.dlna.sdk.stddmrcontroller.enums.ACTION;
import com.iqiyi.android.dlna.sdk.stddmrcontroller.enums.ACTION_ARGUMENT;

import java.util.Hashtable;

public class ActionContent {

    private ACTION                              mAction;
    private Hashtable<ACTION_ARGUMENT, String>  mArgumentValues;

    public ActionContent(ACTION action, Hashtable<ACTION_ARGUMENT, String> argumentValues) {
        mAction = action;
        mArgumentValues = argumentValues;
    }

    public ACTION getAction() {
        return mAction;
    }

    public Hashtable<ACTION_ARGUMENT, String> getArgumentValues() {
        return mArgumentValues;
    }
}
