package org.velreren.android.gps;

import org.velreren.android.corejar.thread.IDataTask;

/**
 * Hands the location SDK's any-time answer to a LocationHelper caller: the location values on
 * success, and no values when the request failed.
 */
class AnyTimeLocationCallBack extends IDataTask.AbsOnAnyTimeCallBack {

    private final LocationHelper.ILocationCallBack callback;

    AnyTimeLocationCallBack(LocationHelper.ILocationCallBack callback) {
        this.callback = callback;
    }

    @Override
    public void onPostExecuteCallBack(Object... params) {
        if (callback != null) {
            callback.onPostExecuteCallBack(params);
        }
    }

    @Override
    public void onNetWorkException(Object... params) {
        if (callback != null) {
            callback.onPostExecuteCallBack();
        }
    }
}
