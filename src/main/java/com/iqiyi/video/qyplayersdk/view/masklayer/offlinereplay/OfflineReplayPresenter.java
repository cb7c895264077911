/*
 * Presenter that ties an offline-replay mask layer to a video view. The constructor rejects a null
 * layer or view, stores both and then registers itself as the layer's presenter. After that, show,
 * hide and isShowing are passed on to the layer, and player info and the immersive check are read
 * from the video view. Layer clicks go to whatever listener setClickListener last stored. release
 * hides the layer and drops that listener, so clicks are ignored until a new listener is set.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer.offlinereplay;

import android.view.View;

import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.util.PreconditionUtils;
import com.iqiyi.video.qyplayersdk.view.QYVideoView;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPelraVoLayer;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPelraVoPresenter;
import com.iqiyi.video.qyplayersdk.view.masklayer.IMaskLayerEventClickListener;

import ui.immersive.CutoutUtil;

/**
 * presenter of offline replay
 */
public class OfflineReplayPresenter extends AbsPelraVoPresenter<OfflineReplayContract.IPresenter>
        implements OfflineReplayContract.IPresenter {

    private QYVideoView mQYVideoView;
    private IMaskLayerEventClickListener mClickListener;

    public OfflineReplayPresenter(AbsPelraVoLayer view, QYVideoView videoView) {
        mView = PreconditionUtils.requireNonNull(view, "OfflineReplayView cannot be null");
        mQYVideoView = PreconditionUtils.requireNonNull(videoView, "QYVideoView cannot be null");
        // Registration comes after both fields are assigned, so the layer never holds a presenter
        // whose video view is still unset.
        mView.setPresenter(this);
    }

    @Override
    public OfflineReplayContract.IPresenter getIPresenter() {
        return this;
    }

    @Override
    public PlayerInfo getNullablePlayerInfo() {
        // Callers must handle null, which comes back whenever the video view has no player info
        // yet.
        return mQYVideoView != null ? mQYVideoView.getNullablePlayerInfo() : null;
    }

    @Override
    public void hide() {
        if (mView != null) {
            mView.hide();
        }
    }

    @Override
    public boolean isEnableImmersive(View view) {
        if (view == null) {
            return false;
        }
        // Both conditions must hold: the player's function config enables immersive mode and the
        // view supports a display cutout. mQYVideoView was null-checked in the constructor, so
        // only the config chain is dereferenced unguarded.
        return mQYVideoView.getPlayerConfig().getFunctionConfig().isEnableImmersive() && CutoutUtil.supportsCutout(view);
    }

    @Override
    public boolean isShowing() {
        if (mView != null) {
            return mView.isShowing();
        }
        return false;
    }

    @Override
    public void onClickEvent(int Type) {
        // With no listener set, or after release, the click is dropped silently.
        if (mClickListener != null) {
            mClickListener.onClickEvent(Type);
        }
    }

    @Override
    public void release() {
        if (mView != null) {
            mView.hide();
        }
        mClickListener = null;
    }

    @Override
    public void setClickListener(IMaskLayerEventClickListener qyMaskLayerListener) {
        this.mClickListener = qyMaskLayerListener;
    }

    @Override
    public void show() {
        if (mView != null) {
            mView.show();
        }
    }

}
