package com.velreren.video.child.history;

import com.velreren.video.child.config.CartoonGlobalContext;
import com.velreren.video.child.passport.CartoonPassportUtils;

import logging.DebugLog;
import org.velreren.context.mode.ModeContext;

/**
 * Upload of the device's records after a login: tries again while retries are left, then syncs the
 * account's records down (merge and fetch) for the history listeners.
 */
class NegativeClickListener implements HistoryController.IUploadRCCall {

    @Override
    public void onUploadSuccess() {
        DebugLog.d(HistoryController.TAG, "uploadLoggedInRC # onUploadSuccess");
        PlayRecordUtils.getCloudRC(CartoonGlobalContext.getAppContext(), true, new HistoryController.GetRC4Login());
    }

    @Override
    public void onUploadError(String msg, int retrycount) {
        DebugLog.d(HistoryController.TAG, "uploadLoggedInRC # onUploadError " + msg + " retry " + retrycount);
        if (retrycount > 0 && CartoonPassportUtils.isLoggedIn()) {
            PlayRecordUtils.uploadRCToCloud(CartoonGlobalContext.getAppContext(), true, CartoonPassportUtils.getAuthCookie(),
                    ModeContext.getSysLang(), retrycount - 1, this);
        } else {
            PlayRecordUtils.getCloudRC(CartoonGlobalContext.getAppContext(), true, new HistoryController.GetRC4Login());
        }
    }
}
