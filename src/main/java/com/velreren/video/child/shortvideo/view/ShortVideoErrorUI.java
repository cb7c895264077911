package com.velreren.video.child.shortvideo.view;

import android.app.Activity;
import android.view.ViewGroup;

import org.teldetix.video.cartoon.message.MessageImplErrorUI;
import org.teldetix.video.cartoon.message.PanelMsgLayerAbs;
import org.teldetix.video.cartoon.ui.PanelMsgUIMgr;
import logging.DebugLog;

public class ShortVideoErrorUI {
    public static final String TAG = "ShortVideoErrorUI";
    private Activity activity;
    private ViewGroup container;
    private PanelMsgLayerAbs msgLayer;

    public ShortVideoErrorUI(Activity activity, ViewGroup container) {
        this.activity = activity;
        this.container = container;
    }

    /**
     * Each call builds a fresh MessageImplErrorUI and replaces the container's existing children
     * with it, filling the container with -1 (MATCH_PARENT).
     */
    public void showMessage(PanelMsgUIMgr.UIMessageType msg, Object... param) {
        if (msg != null) {
            DebugLog.log(TAG, "SHOW TYPE:", msg);
            msgLayer = new MessageImplErrorUI(activity);
            if (msgLayer != null) {
                msgLayer.initUi();
                if (container != null && msgLayer.getView() != null) {
                    container.removeAllViews();
                    container.addView(msgLayer.getView(), new ViewGroup.LayoutParams(-1, -1));
                }
                msgLayer.show(param);
            }
        }
    }
}
