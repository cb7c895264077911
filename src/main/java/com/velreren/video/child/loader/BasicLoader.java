/*
 * Base for the app's background loaders, each returning an untyped Object. Starting runs a load
 * only when needRefresh is true, stopping cancels the running load, and a reset also cancels it.
 * Subclasses supply loadInBackground.
 */
package com.velreren.video.child.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import logging.Logger;

public abstract class BasicLoader extends AsyncTaskLoader<Object> {
    public Context context;
    /**
     * Defaults to true, so a new loader loads as soon as it is started.
     */
    public boolean needRefresh = true;

    public BasicLoader(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onStartLoading() {
        Logger.log(BasicLoader.class.getSimpleName(), "--onStartLoading-- ");
        if (needRefresh) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    public void deliverResult(Object data) {
        super.deliverResult(data);
    }

    @Override
    protected void onReset() {
        super.onReset();
        onStopLoading();
        Logger.log("BasicLoader", "BasicLoader-onReset");
    }
}
