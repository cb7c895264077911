package com.iqiyi.video.qyplayersdk.view.masklayer.audioupgrade;

import com.iqiyi.video.qyplayersdk.util.PreconditionUtils;
import com.iqiyi.video.qyplayersdk.view.QYVideoView;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPelraVoLayer;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPelraVoPresenter;
import com.iqiyi.video.qyplayersdk.view.masklayer.IMaskLayerEventClickListener;

/**
 * Presenter of the "no audio mode" layer: a click hides the layer, and the click listener (the
 * page) goes back to the video (event 39) or closes (event 1).
 */
public class PlayerAudioUpgradePresenter extends AbsPelraVoPresenter<PlayerAudioUpgradePresenter> {

    private IMaskLayerEventClickListener mClickListener;
    private QYVideoView mQYVideoView;

    public PlayerAudioUpgradePresenter(AbsPelraVoLayer view, QYVideoView qyVideoView) {
        mView = PreconditionUtils.requireNonNull(view, "PlayerAudioUpgradeLayer cannot be null");
        mQYVideoView = PreconditionUtils.requireNonNull(qyVideoView, "QYVideoView cannot be null");
        mView.setPresenter(this);
    }

    @Override
    public PlayerAudioUpgradePresenter getIPresenter() {
        return this;
    }

    @Override
    public void setClickListener(IMaskLayerEventClickListener listener) {
        mClickListener = listener;
    }

    @Override
    public void onClickEvent(int clickEvent) {
        if (mView != null) {
            mView.hide();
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
