/*
 * Adapts player callbacks to a MediaRecordUIMgr: completion becomes status 5, preparation asks the
 * UI to set up video scaling, and progress positions are narrowed to int before they are passed
 * on. A separate network check shows a short toast for 2G or 3G connections.
 */
package org.teldetix.video.mediarecorder;

import android.widget.Toast;

import com.velreren.video.child.config.CartoonGlobalContext;

import org.teldetix.video.R;
import org.teldetix.video.cartoon.ui.QYVideoDefaultListener;
import logging.DebugLog;
import com.velreren.plugin.qimo.NetworkStatus;

public class MediaUICallBack extends QYVideoDefaultListener {

    private MediaRecordUIMgr uiMgr;

    public MediaUICallBack(MediaRecordUIMgr uiMgr) {
        this.uiMgr = uiMgr;
    }

    /**
     * Only MOBILE_2G and MOBILE_3G show the toast; every other status, null included, does
     * nothing.
     */
    public void onRequestCheckNetStatusTip(NetworkStatus status) {
        if (status == NetworkStatus.MOBILE_2G
                || status == NetworkStatus.MOBILE_3G) {
            Toast.makeText(
                    CartoonGlobalContext.getAppContext(),
                    R.string.dialog_2g3g, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCompletion() {
        DebugLog.log(getClass().getName(), "onCompletion #");
        if (uiMgr != null) {
            // The null check lets a callback built with a null manager still receive completion
            // without failing.
            uiMgr.onStatusChanged(5);
        }

    }

    @Override
    public void onPrepared() {
        DebugLog.log(getClass().getName(), "onPerVideoPreparePlay #");
        // Unlike the other callbacks, this one has no null check, so uiMgr must be non-null by the
        // time preparation is reported.
        uiMgr.onInitVideoScale();
    }

    @Override
    public void onProgressChanged(long currentPosition) {
        DebugLog.log(getClass().getName(), "OnProgressChanged #", currentPosition);
        if (uiMgr != null) {
            // The cast keeps only the low 32 bits, so a position above Integer.MAX_VALUE, such as
            // 2147483648, arrives as -2147483648.
            uiMgr.onProgressChanged((int) currentPosition);
        }
    }


}
