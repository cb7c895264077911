/*
 * Links one unlock mask layer to the video view and to an outside click listener. The constructor
 * requires both the layer and the video view and registers itself with the layer. show, hide and
 * isShowing delegate to the layer, and click types from the layer pass to the listener. After
 * release clears both references, onClickEvent and a non-null isEnableImmersive call no longer
 * work.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer.unlockedcontent;

import android.view.View;

import com.iqiyi.video.qyplayersdk.util.PreconditionUtils;
import com.iqiyi.video.qyplayersdk.view.QYVideoView;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPelraVoLayer;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPelraVoPresenter;
import com.iqiyi.video.qyplayersdk.view.masklayer.IMaskLayerEventClickListener;

import ui.immersive.CutoutUtil;

public class PlayerUnlockedContentPresenter extends AbsPelraVoPresenter<PlayerUnlockedContentContract.IPresenter>
        implements PlayerUnlockedContentContract.IPresenter {

    private IMaskLayerEventClickListener mClickListener;
    private QYVideoView mQYVideoView;

    public PlayerUnlockedContentPresenter(AbsPelraVoLayer view, QYVideoView videoView) {
        mView = PreconditionUtils.requireNonNull(view, "View cannot be null");
        mQYVideoView = PreconditionUtils.requireNonNull(videoView, "QYVideoView cannot be null");
        // Registering here is what lets the layer's click lambdas reach onClickEvent.
        mView.setPresenter(this);
    }

    @Override
    public PlayerUnlockedContentContract.IPresenter getIPresenter() {
        return this;
    }

    @Override
    public void hide() {
        if (mView != null) {
            mView.hide();
        }
    }

    @Override
    public boolean isEnableImmersive(View view) {
        // A null view returns false without touching the video view.
        if (view == null) {
            return false;
        }
        // Immersive mode requires both the player's function config to allow it and CutoutUtil to
        // report cutout support for the view.
        return mQYVideoView.getPlayerConfig().getFunctionConfig().isEnableImmersive() && CutoutUtil.supportsCutout(view);
    }

    @Override
    public boolean isShowing() {
        return mView != null && mView.isShowing();
    }

    @Override
    public void onClickEvent(int clickType) {
        // setClickListener must have been called before the first click; after release the
        // listener is null.
        mClickListener.onClickEvent(clickType);
    }

    @Override
    public void release() {
        // Hides only a showing layer, then drops the listener and video view so they are not held
        // after release.
        if (mView != null && mView.isShowing()) {
            mView.hide();
        }
        mClickListener = null;
        mQYVideoView = null;
    }

    @Override
    public void setClickListener(IMaskLayerEventClickListener listener) {
        mClickListener = listener;
    }

    @Override
    public void show() {
        if (mView != null) {
            mView.show();
        }
    }
}
