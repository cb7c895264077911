// Stand-in for the short video module's SDK (the split module's recording and effects engine set-up,
// which the tree lacks): the module's pages in this build need no engine to open, so init reports
// success (status 1) at once; release frees the module's list of cancelled likes.
package com.velreren.video.child.sdk;

import com.velreren.video.child.shortvideo.ShortVideoDataManager;

public final class ShortVideoSdk {

    /** Told the result of init: 1 when the module's SDK is ready. */
    public interface InitCallback {
        void onResult(int status);
    }

    private ShortVideoSdk() {
    }

    public static void init(InitCallback callback) {
        if (callback != null) {
            callback.onResult(1);
        }
    }

    public static void release() {
        ShortVideoDataManager.getInstance().release();
    }
}
