/*
 * Runs StorageManager.checkValidityOfNativeAdItems on an AsyncTask background thread, and does
 * nothing when built with a null manager.
 */
package com.norvabex.ads.internal.persist;

import android.os.AsyncTask;

public class DBAsyncCleaner extends AsyncTask<Void, Void, Void> {
    private StorageManager storageManager;

    public DBAsyncCleaner(StorageManager storageManager) {
        this.storageManager = storageManager;
    }

    @Override
    protected Void doInBackground(Void... params) {
        if (storageManager != null) {
            storageManager.checkValidityOfNativeAdItems();
        }

        return null;
    }
}
