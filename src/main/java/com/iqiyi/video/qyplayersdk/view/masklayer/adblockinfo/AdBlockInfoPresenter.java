/*
 * Presenter that ties an ad-block info mask layer to a QYVideoView. The constructor registers
 * itself as the layer's presenter and keeps the layer's IView when it matches the AdBlockInfo
 * contract. Show, hide and isShowing pass through to the layer, and continuePlay hides the layer
 * before restarting playback. Click events with code 1 stop playback before every code is
 * forwarded to the listener, and release hides the layer and drops that listener.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer.adblockinfo;

import android.view.View;

import com.iqiyi.video.qyplayersdk.util.PreconditionUtils;
import com.iqiyi.video.qyplayersdk.view.QYVideoView;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPelraVoLayer;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPelraVoPresenter;
import com.iqiyi.video.qyplayersdk.view.masklayer.IMaskLayerEventClickListener;

import ui.immersive.CutoutUtil;

public class AdBlockInfoPresenter extends AbsPelraVoPresenter<AdBlockInfoContract.IPresenter> implements AdBlockInfoContract.IPresenter {
    private AdBlockInfoContract.IView mExpandView;
    private IMaskLayerEventClickListener mListener;
    private QYVideoView mQYVideoView;

    public AdBlockInfoPresenter(AbsPelraVoLayer view, QYVideoView videoView) {
        // mView is the inherited layer field; it is assigned first so that setPresenter below can
        // hand this presenter to the same layer.
        mView = PreconditionUtils.requireNonNull(view, "AdBlockInfoView cannot be null");
        mQYVideoView = PreconditionUtils.requireNonNull(videoView, "QYVideoView cannot be null");
        mView.setPresenter(this);
        // The typed view is taken from getIView(), not from the layer itself; when it does not
        // match, mExpandView stays null and renderWithData does nothing.
        if (mView.getIView() instanceof AdBlockInfoContract.IView) {
            mExpandView = (AdBlockInfoContract.IView) mView.getIView();
        }
    }

    @Override
    public void continuePlay() {
        // The layer is hidden only when it reports showing, and playback restarts whether or not
        // it was.
        if (mView != null && mView.isShowing()) {
            mView.hide();
        }
        if (mQYVideoView != null) {
            mQYVideoView.start();
        }
    }

    @Override
    public AdBlockInfoContract.IPresenter getIPresenter() {
        return this;
    }

    @Override
    public void hide() {
        if (mView != null) {
            mView.hide();
        }
    }

    @Override
    public boolean isEnableImmersive(View adImmersiveView) {
        // A null view gives false before the player config is read; otherwise both the config flag
        // and cutout support must hold.
        if (adImmersiveView == null) {
            return false;
        }
        boolean enableImmersive = mQYVideoView.getPlayerConfig().getFunctionConfig().isEnableImmersive();
        return enableImmersive && CutoutUtil.supportsCutout(adImmersiveView);
    }


    @Override
    public boolean isShowing() {
        if (mView != null) {
            return mView.isShowing();
        }

        return false;
    }

    @Override
    public void onClickEvent(int clickEvent) {
        // Code 1 stops playback, passing true, before the listener is told, so the listener runs
        // after the stop.
        if (clickEvent == 1) {
            mQYVideoView.stopPlayback(true);
        }

        if (mListener != null) {
            mListener.onClickEvent(clickEvent);
        }
    }

    @Override
    public void release() {
        if (mView != null && mView.isShowing()) {
            mView.hide();
        }
        // After release, click events still stop playback on code 1 but reach no listener.
        mListener = null;
    }

    @Override
    public void renderWithData() {
        if (mExpandView != null) {
            mExpandView.renderWithData();
        }
    }

    @Override
    public void setClickListener(IMaskLayerEventClickListener listener) {
        mListener = listener;
    }

    @Override
    public void show() {
        if (mView != null) {
            mView.show();
        }
    }
}
