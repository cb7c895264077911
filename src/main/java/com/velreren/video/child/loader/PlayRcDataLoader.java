/*
 * Reads every record from an RCRecordOperator on the loader's background thread, logs how many
 * there are and delivers that list as the result.
 */
package com.velreren.video.child.loader;

import android.content.Context;

import logging.Logger;

import java.util.List;

import org.velreren.android.video.controllerlayer.database.RCRecordOperator;

public class PlayRcDataLoader extends BasicLoader {
    public Context context3;
    private RCRecordOperator recordOperator;

    public PlayRcDataLoader(Context context) {
        super(context);
        this.context3 = context;
        // The operator is built once per loader from the constructor's context and reused by every
        // load.
        recordOperator = new RCRecordOperator(context3);

    }

    @Override
    public Object loadInBackground() {
        // The size call assumes queryAll returns a list, never null.
        List rclist = recordOperator.queryAll();
        Logger.log(PlayRcDataLoader.class.getSimpleName(), "--loadInBackground--rclist size=" + rclist.size());
        return rclist;
    }
}
