/*
 * Presenter for an AbsPelraVoLayer mask that also holds the QYVideoView whose player config
 * decides immersive mode. The constructor registers itself on the layer and keeps the layer's
 * inner view when it implements QimoAdBlockContract.IView, so renderWithData can add that view's
 * rendering. Show, hide and isShowing pass straight to the layer. A click hides the layer and then
 * reaches the listener set through setClickListener, and release hides a showing layer and drops
 * that listener.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer.qimoadblock;

import android.view.View;

import com.iqiyi.video.qyplayersdk.util.PreconditionUtils;
import com.iqiyi.video.qyplayersdk.view.QYVideoView;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPelraVoLayer;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPelraVoPresenter;
import com.iqiyi.video.qyplayersdk.view.masklayer.IMaskLayerEventClickListener;

import ui.immersive.CutoutUtil;

public class QimoAdBlockPresenter extends AbsPelraVoPresenter<QimoAdBlockContract.IPresenter> implements QimoAdBlockContract.IPresenter {

    private QYVideoView mQYVideoView;
    private QimoAdBlockContract.IView mExpandView;
    private IMaskLayerEventClickListener mListener;

    public QimoAdBlockPresenter(AbsPelraVoLayer view, QYVideoView qyVideoView) {
        mView = PreconditionUtils.requireNonNull(view, "AdBlockInfoView cannot be null");
        // isEnableImmersive dereferences mQYVideoView with no null check, so it relies on the
        // player view passed here.
        mQYVideoView = PreconditionUtils.requireNonNull(qyVideoView, "QYVideoView cannot be null");
        mView.setPresenter(this);
        // When the layer's view does not implement the contract view, mExpandView stays null and
        // renderWithData runs only the base rendering.
        if (mView.getIView() instanceof QimoAdBlockContract.IView) {
            mExpandView = (QimoAdBlockContract.IView) mView.getIView();
        }
    }

    @Override
    public QimoAdBlockContract.IPresenter getIPresenter() {
        return this;
    }

    @Override
    public void hide() {
        if (mView != null) {
            mView.hide();
        }
    }

    @Override
    public boolean isEnableImmersive(View decorView) {
        // With no decor view there is no window to check for a cutout, so immersive mode is
        // reported off.
        if (decorView == null) {
            return false;
        }
        // Both must hold: the player's function config enables immersive mode and the decor view
        // supports a display cutout.
        return (mQYVideoView.getPlayerConfig().getFunctionConfig().isEnableImmersive() && CutoutUtil.supportsCutout(decorView));
    }


    @Override
    public boolean isShowing() {
        return mView != null ? mView.isShowing() : false;
    }

    @Override
    public void onClickEvent(int event) {
        // The mask is hidden before the listener runs, so the listener handles the event with the
        // layer already gone.
        if (mView != null) {
            mView.hide();
        }
        if (mListener != null) {
            mListener.onClickEvent(event);
        }
    }

    @Override
    public void release() {
        // Clearing the listener means a click after release only hides the layer and reaches no
        // one.
        if (mView != null && mView.isShowing()) {
            mView.hide();
        }
        mListener = null;
    }

    @Override
    public void renderWithData() {
        // Base rendering runs first, then the contract view adds its own content.
        super.renderWithData();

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
