/*
 * Shows an error message layer inside a given container on demand. Each showMessage call creates a
 * new ErrorMsgLayer, swaps it into the container and passes the parameters to its onShow.
 */
package com.velreren.video.child.shortvideo.view;

import android.app.Activity;
import android.view.ViewGroup;

import player.message.ErrorMsgLayer;
import org.teldetix.video.cartoon.message.BaseMessage2;
import org.teldetix.video.cartoon.ui.PanelMsgUIMgr;
import logging.DebugLog;

public class ShortVideoErrorUI {
    public static final String TAG = "ShortVideoErrorUI";
    private Activity activity;
    private ViewGroup container;
    /**
     * Holds only the most recent layer; each showMessage call replaces it.
     */
    private BaseMessage2 msgLayer;

    public ShortVideoErrorUI(Activity activity, ViewGroup container) {
        this.activity = activity;
        this.container = container;
    }

    /**
     * Each call builds a fresh ErrorMsgLayer and replaces the container's existing children
     * with it, filling the container with -1 (MATCH_PARENT).
     */
    public void showMessage(PanelMsgUIMgr.UIMessageType msg, Object... param) {
        // A null message type does nothing. onShow still runs when the container or the view is
        // null, only without the view being attached.
        if (msg != null) {
            DebugLog.log(TAG, "SHOW TYPE:", msg);
            msgLayer = new ErrorMsgLayer(activity);
            if (msgLayer != null) {
                msgLayer.initView();
                if (container != null && msgLayer.getView() != null) {
                    container.removeAllViews();
                    container.addView(msgLayer.getView(), new ViewGroup.LayoutParams(-1, -1));
                }
                msgLayer.onShow(param);
            }
        }
    }
}
