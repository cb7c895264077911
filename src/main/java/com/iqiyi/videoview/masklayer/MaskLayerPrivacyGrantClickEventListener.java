/*
 * Forwards every mask-layer click to the interaction callback under one event code, with no local
 * handling. The code comes from the four-argument constructor. When it is absent or not positive,
 * 33 is used, so eventCode 0 or -5 reports as 33 while 7 reports as 7. Without a callback, clicks
 * are ignored.
 */
package com.iqiyi.videoview.masklayer;

import android.content.Context;

import app.player4.PlayerController;
import app.player4.PlayerInteractCallback;

public class MaskLayerPrivacyGrantClickEventListener extends MaskLayerBasicClickEventListener {

    private int eventCode;

    public MaskLayerPrivacyGrantClickEventListener(Context context) {
        super(context);
    }

    public MaskLayerPrivacyGrantClickEventListener(Context context, PlayerController player,
                                                   PlayerInteractCallback eventCallback) {
        super(context, player, eventCallback);
    }

    public MaskLayerPrivacyGrantClickEventListener(Context context, PlayerController player,
                                                   PlayerInteractCallback eventCallback, int eventCode) {
        super(context, player, eventCallback);
        this.eventCode = eventCode;
    }

    @Override
    public void onClickEvent(int clickType) {
        if (eventListener != null) {
            int code = eventCode > 0 ? eventCode : 33;
            eventListener.onInteractProgress(code, clickType);
        }
    }
}
