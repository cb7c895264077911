/*
 * Ties an audio-track purchase mask layer to a QYVideoView, registering itself as the layer's
 * presenter as soon as it is built. Show and hide calls pass straight to the layer. The layer's
 * queries (audio track info, player info, short-video check, immersive mode) are answered from the
 * video view. Clicks go to the listener given through setClickListener. release hides the layer
 * and drops the listener and video view, after which the null-guarded getters return null or
 * false.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer.audiovip;

import android.view.View;

import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrackInfo;
import com.iqiyi.video.qyplayersdk.util.PreconditionUtils;
import com.iqiyi.video.qyplayersdk.view.QYVideoView;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPelraVoLayer;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPelraVoPresenter;
import com.iqiyi.video.qyplayersdk.view.masklayer.IMaskLayerEventClickListener;

import ui.immersive.CutoutUtil;

import logging.Logger2;

public class PlayerAudioBuyInfoPresenter extends AbsPelraVoPresenter<PlayerAudioBuyInfoContract.IPresenter> implements PlayerAudioBuyInfoContract.IPresenter {

    public static final String TAG = "PlayerAudioBuyInfoPresenter";

    /**
     * 10 * 60 * 1000 = 600,000, the bound that isShortMovie compares getDuration() against.
     */
    private static final int TEN_MINUTES = 10 * 60 * 1000;

    private IMaskLayerEventClickListener mClickListener;

    private QYVideoView mQYVideoView;

    public PlayerAudioBuyInfoPresenter(AbsPelraVoLayer maskLayer, QYVideoView videoView) {
        this.mView = PreconditionUtils.requireNonNull(maskLayer, "View cannot be null");
        this.mQYVideoView = PreconditionUtils.requireNonNull(videoView, "QYVideoView cannot be null");
        // Registration comes after both fields are assigned, so any call the layer makes back into
        // this presenter finds them set.
        this.mView.setPresenter(this);
    }

    @Override
    public AudioTrackInfo getAudioTrackInfo() {
        return mQYVideoView != null ? mQYVideoView.getAudioTruckInfo() : null;
    }

    @Override
    public PlayerAudioBuyInfoContract.IPresenter getIPresenter() {
        return this;
    }

    @Override
    public PlayerInfo getPlayerInfo() {
        return mQYVideoView != null ? mQYVideoView.getNullablePlayerInfo() : null;
    }

    @Override
    public void hide() {
        Logger2.i(TAG, " hide this = ", this);
        if (mView != null)
            mView.hide();
    }

    @Override
    public boolean isEnableImmersive(View displayView) {
        if (displayView == null) return false;
        // Both the player's immersive switch and cutout support on the given view must hold; a
        // null view short-circuits to false before the config is read.
        return mQYVideoView.getPlayerConfig().getFunctionConfig().isEnableImmersive() && CutoutUtil.supportsCutout(displayView);
    }

    @Override
    public boolean isShortMovie() {
        // Strictly below the bound: a duration of 599,999 gives true, 600,000 gives false, and a
        // released presenter gives false.
        return mQYVideoView != null ? mQYVideoView.getDuration() < TEN_MINUTES : false;
    }

    @Override
    public boolean isShowing() {
        return mView != null ? mView.isShowing() : false;
    }

    @Override
    public void onClickEvent(int intEventType) {
        mClickListener.onClickEvent(intEventType);
    }

    @Override
    public void release() {
        // The layer is hidden only if it is currently showing, then both references are cleared so
        // later queries fall back to their null branches.
        if (null != mView && mView.isShowing())
            mView.hide();
        mClickListener = null;
        mQYVideoView = null;
    }

    @Override
    public void setClickListener(IMaskLayerEventClickListener clickListener) {
        this.mClickListener = clickListener;
    }

    @Override
    public void show() {
        Logger2.i(TAG, " show this = ", this);
        if (mView != null)
            mView.show();
    }

}
