/*
 * Connects the forbidden layer to the host. The constructor runs both arguments through
 * requireNonNull and registers itself on the layer, so the layer's clicks come back to
 * onClickEvent and then go on to the listener. show, hide and isShowing delegate to the layer and
 * return nothing or false when it is absent. release hides a visible layer and drops the listener
 * and the video view.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer.forbidden;

import android.view.View;

import com.iqiyi.video.qyplayersdk.util.PreconditionUtils;
import com.iqiyi.video.qyplayersdk.view.QYVideoView;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPelraVoLayer;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPelraVoPresenter;
import com.iqiyi.video.qyplayersdk.view.masklayer.IMaskLayerEventClickListener;

import ui.immersive.CutoutUtil;

public class PlayerForbiddenLayerPresenter extends AbsPelraVoPresenter<PlayerForbiddenLayerPresenter> {
    private QYVideoView mQYVideoView;
    private IMaskLayerEventClickListener mClickListener;

    public PlayerForbiddenLayerPresenter(AbsPelraVoLayer view, QYVideoView qyVideoView) {
        mView = PreconditionUtils.requireNonNull(view, "View cannot be null");
        mQYVideoView = PreconditionUtils.requireNonNull(qyVideoView, "QYVideoView cannot be null");
        // Without this registration, the layer's click handlers would have no presenter to call.
        mView.setPresenter(this);
    }

    @Override
    public void release() {
        // After release, onClickEvent and isEnableImmersive have no listener or video view left to
        // use, so release must come last.
        if (mView != null && mView.isShowing()) {
            mView.hide();
        }
        mClickListener = null;
        mQYVideoView = null;
    }

    @Override
    public void setClickListener(IMaskLayerEventClickListener clickListener) {
        mClickListener = clickListener;
    }

    @Override
    public void show() {
        if(mView != null){
            mView.show();
        }
    }

    @Override
    public void hide() {
        if(mView != null){
            mView.hide();
        }
    }

    @Override
    public boolean isShowing() {
        if (mView != null) {
            return mView.isShowing();
        }
        return false;
    }

    @Override
    public void onClickEvent(int type) {
        // Forwards the layer's codes unchanged: 1 for back, 49 for the button. setClickListener
        // must be called before the first click.
        mClickListener.onClickEvent(type);
    }

    @Override
    public PlayerForbiddenLayerPresenter getIPresenter() {
        return this;
    }

    @Override
    public boolean isEnableImmersive(View anchorView) {
        if(anchorView == null){
            return false;
        }
        // Both conditions are needed: the player's function config must allow immersive mode, and
        // the anchor view must report cutout support.
        return mQYVideoView.getPlayerConfig().getFunctionConfig().isEnableImmersive() && CutoutUtil.supportsCutout(anchorView);
    }
}
