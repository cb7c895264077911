package com.iqiyi.video.qyplayersdk.view.masklayer.playernetworktip;

import android.view.ViewGroup;

import com.iqiyi.video.qyplayersdk.model.QYPelraVoLayerConfig;

/**
 * The mobile-data tip that goes on playing by itself after a short countdown, unless the countdown
 * is forbidden (offline-cached playback spends no data, so it waits for the user).
 */
public class PlayerNetworkTipLayerDNew extends PlayerNetworkTipLayerB {

    private static final long COUNT_DOWN_MS = 5000;

    private boolean mForbidCountDown;
    private final Runnable mAutoPlay = () -> {
        if (isShowing() && mPresenter != null) {
            mPresenter.onClickEvent(10);
        }
    };

    public PlayerNetworkTipLayerDNew(ViewGroup parentView, QYPelraVoLayerConfig layerConfig) {
        super(parentView, layerConfig);
    }

    public void setForbidCountDown(boolean forbidCountDown) {
        mForbidCountDown = forbidCountDown;
    }

    @Override
    public void show() {
        super.show();
        if (mViewContainer != null) {
            mViewContainer.removeCallbacks(mAutoPlay);
            if (!mForbidCountDown) {
                mViewContainer.postDelayed(mAutoPlay, COUNT_DOWN_MS);
            }
        }
    }

    @Override
    public void hide() {
        if (mViewContainer != null) {
            mViewContainer.removeCallbacks(mAutoPlay);
        }
        super.hide();
    }
}
