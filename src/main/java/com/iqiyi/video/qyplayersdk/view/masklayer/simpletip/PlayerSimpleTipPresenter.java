/*
 * Presenter for a simple tip mask layer. The constructor requires a non-null view and video view
 * and registers itself with the view. show and hide are passed on to the view, and click code 1
 * closes the tip, stops playback and then notifies the listener.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer.simpletip;

import com.iqiyi.video.qyplayersdk.util.PreconditionUtils;
import com.iqiyi.video.qyplayersdk.view.QYVideoView;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPelraVoLayer;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPelraVoPresenter;
import com.iqiyi.video.qyplayersdk.view.masklayer.IMaskLayerEventClickListener;

public class PlayerSimpleTipPresenter extends AbsPelraVoPresenter<PlayerSimpleTipContract.IPresenter> implements PlayerSimpleTipContract.IPresenter {

    private IMaskLayerEventClickListener mClickListener;
    private QYVideoView mQYVideoView;

    public PlayerSimpleTipPresenter(AbsPelraVoLayer view, QYVideoView qyVideoView) {
        mView = PreconditionUtils.requireNonNull(view, "PlayerSimpleTipView cannot be null");
        mQYVideoView = PreconditionUtils.requireNonNull(qyVideoView, "QYVideoVIew cannot be null");
        // Registering here lets the view send its clicks back to onClickEvent.
        mView.setPresenter(this);
    }

    @Override
    public void release() {
    }

    @Override
    public PlayerSimpleTipContract.IPresenter getIPresenter() {
        return this;
    }

    @Override
    public void hide() {
        if (mView != null) {
            mView.hide();
        }
    }

    @Override
    public void setClickListener(IMaskLayerEventClickListener listener) {
        this.mClickListener = listener;
    }

    @Override
    public void onClickEvent(int code) {
        // Only code 1 is handled and every other code is ignored. The tip is hidden before
        // playback stops, and the external listener runs last, once both have happened.
        switch (code) {
            case 1:
                if (mView != null) {
                    mView.hide();
                }
                if (mQYVideoView != null) {
                    mQYVideoView.stopPlayback(true);
                }

                if (mClickListener != null) {
                    mClickListener.onClickEvent(code);
                }
                break;

            default:
                break;
        }
    }

    /**
     * 横竖屏切换回调
     *
     * @param isFullScreen isFullScreen:是否是全屏
     * @param width        view的长
     * @param height       view 的高
     */
    @Override
    public void onScreenSizeChanged(boolean isFullScreen, int width, int height) {
        super.onScreenSizeChanged(isFullScreen, width, height);
    }

    @Override
    public void show() {
        if (mView != null) {
            mView.show();
        }
    }

    @Override
    public boolean isShowing() {
        return mView.isShowing();
    }
}
