package com.iqiyi.video.qyplayersdk.view.masklayer.playerlivingtip;

import com.iqiyi.video.qyplayersdk.util.PreconditionUtils;
import com.iqiyi.video.qyplayersdk.view.QYVideoView;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPelraVoLayer;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPelraVoPresenter;
import com.iqiyi.video.qyplayersdk.view.masklayer.IMaskLayerEventClickListener;

/**
 * Presenter of the live tip layer: the back button (event 1) stops playback, then the click
 * listener hears it.
 */
public class PlayerLivingTipPresenter extends AbsPelraVoPresenter<PlayerLivingTipPresenter> {

    private IMaskLayerEventClickListener mClickListener;
    private QYVideoView mQYVideoView;

    public PlayerLivingTipPresenter(AbsPelraVoLayer view, QYVideoView qyVideoView) {
        mView = PreconditionUtils.requireNonNull(view, "PlayerLivingTipLayer cannot be null");
        mQYVideoView = PreconditionUtils.requireNonNull(qyVideoView, "QYVideoView cannot be null");
        mView.setPresenter(this);
    }

    @Override
    public PlayerLivingTipPresenter getIPresenter() {
        return this;
    }

    @Override
    public void setClickListener(IMaskLayerEventClickListener listener) {
        mClickListener = listener;
    }

    @Override
    public void onClickEvent(int clickEvent) {
        if (clickEvent == 1) {
            mQYVideoView.stopPlayback(true);
        }
        if (mClickListener != null) {
            mClickListener.onClickEvent(clickEvent);
        }
    }

    @Override
    public void show() {
        if (mView != null) {
            mView.show();
        }
    }

    @Override
    public void hide() {
        if (mView != null) {
            mView.hide();
        }
    }

    @Override
    public boolean isShowing() {
        return mView != null && mView.isShowing();
    }

    @Override
    public void release() {
        hide();
        mClickListener = null;
    }
}
