package com.iqiyi.video.qyplayersdk.view.masklayer.tennisbuyinfo;

import com.iqiyi.video.qyplayersdk.util.PreconditionUtils;
import com.iqiyi.video.qyplayersdk.view.QYVideoView;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPelraVoLayer;
import com.iqiyi.video.qyplayersdk.view.masklayer.AbsPelraVoPresenter;
import com.iqiyi.video.qyplayersdk.view.masklayer.IMaskLayerEventClickListener;

/**
 * Presenter of the tennis buy layer: every click goes to the click listener (1 closes, 16 sends
 * the tennis pass click).
 */
public class PlayerTennisInfoPresenter extends AbsPelraVoPresenter<PlayerTennisInfoPresenter> {

    private IMaskLayerEventClickListener mClickListener;
    private QYVideoView mQYVideoView;

    public PlayerTennisInfoPresenter(AbsPelraVoLayer view, QYVideoView qyVideoView) {
        mView = PreconditionUtils.requireNonNull(view, "PlayerTennisInfoLayer cannot be null");
        mQYVideoView = PreconditionUtils.requireNonNull(qyVideoView, "QYVideoView cannot be null");
        mView.setPresenter(this);
    }

    @Override
    public PlayerTennisInfoPresenter getIPresenter() {
        return this;
    }

    @Override
    public void setClickListener(IMaskLayerEventClickListener listener) {
        mClickListener = listener;
    }

    @Override
    public void onClickEvent(int clickEvent) {
        // The page's listener decides; nothing is done here first.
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
