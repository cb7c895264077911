/*
 * Base listener for mask-layer clicks. It keeps the context, player controller and interaction
 * callback for subclasses and gives neutral default answers for the listener interface. The
 * three-argument constructor unwraps the context and, when the result is an Activity, also keeps
 * it in activity; otherwise activity stays null. The defaults are an empty rank, false for the
 * interact and custom checks, and -1 for the interact type. Parameterised clicks and close clicks
 * do nothing unless a subclass overrides them.
 */
package com.iqiyi.videoview.masklayer;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.iqiyi.video.qyplayersdk.adapter.PlayerCommonParameterHelper;
import com.iqiyi.video.qyplayersdk.view.masklayer.IMaskLayerEventClickListener;

import app.player4.PlayerController;
import app.player4.PlayerInteractCallback;

/**
 * the basic click event listener of mask layer
 */

public abstract class MaskLayerBasicClickEventListener implements IMaskLayerEventClickListener {

    protected Context context;

    protected PlayerController player;
    protected PlayerInteractCallback eventListener;
    protected Activity activity;

    /**
     * This constructor leaves player, eventListener and activity null, so subclass code that reads
     * them must check for null first.
     */
    public MaskLayerBasicClickEventListener(Context context) {
        this.context = context;
    }

    public MaskLayerBasicClickEventListener(Context context, PlayerController player,
                                            PlayerInteractCallback eventListener) {
        // The stored context is the one returned by getOriginalContext, and the Activity check
        // below tests that stored context.
        this.context = PlayerCommonParameterHelper.getOriginalContext(context);
        this.player = player;
        this.eventListener = eventListener;
        if (this.context instanceof Activity) {
            this.activity = ((Activity) this.context);
        }
    }

    @Override
    public String getTKCloudRank() {
        return "";
    }

    @Override
    public void setLiveSubscribeStatus(int status) {
    }

    @Override
    public boolean isInteractMainVideo() {
        return false;
    }

    @Override
    public boolean isCustomVideo() {
        return false;
    }

    @Override
    public int getInteractType() {
        return -1;
    }

    @Override
    public void onClickEventWithParam(int clickType, Bundle params) {

    }

    protected void onCloseClick() {
    }

}
