/*
 * Inflates the pause-ad layout into a host container and forwards the player's pause-ad calls to a
 * GPhonePauseAdView built on that layout. The constructor does all of this wiring. Every
 * forwarding method still checks the inner view for null and does nothing when it is absent.
 * Presenter, size, lifecycle, sensor, picture-in-picture and visibility calls pass straight
 * through. Config changes, observer notifications and VR observer registration are accepted and
 * ignored. release frees the inner view without clearing the field, so later calls still reach the
 * released view.
 */
package com.iqiyi.video.qyplayersdk.cupid.view.pause;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.iqiyi.video.qyplayersdk.R;
import com.iqiyi.video.qyplayersdk.cupid.IQYAdContract;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CommonPauseAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;
import com.iqiyi.video.qyplayersdk.cupid.view.IPauseAdView;
import com.iqiyi.video.qyplayersdk.model.QYPlayerADConfig;
import com.iqiyi.video.qyplayersdk.player.IAdInvoker;
import com.iqiyi.video.qyplayersdk.player.IScheduledAsyncTask;

public class PauseAdViewManger implements IQYAdContract.IQYPauseAdView {

    /**
     * Root of the inflated pause-ad layout, added to the host container and shared with the inner
     * view.
     */
    private View mPauseAdContainer;
    private IPauseAdView mPauseAdView;
    /**
     * Last presenter given to setPresenter, which also passes it to the inner view.
     */
    private IQYAdContract.IQYAdPresenter mAdPresenter;

    public PauseAdViewManger(Context context, ViewGroup pauseAdContainer, IAdInvoker adInvoker, IScheduledAsyncTask asyncTask, boolean isComicVideo) {

        LayoutInflater from = LayoutInflater.from(context);

        // Inflated with a null parent, so the layout root's own layout params are not applied. The
        // explicit MATCH_PARENT params below size it instead.
        mPauseAdContainer = from.inflate(R.layout.qiyi_sdk_player_module_ad_pause, null);

        ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        pauseAdContainer.addView(mPauseAdContainer, params);

        // Created only after the layout is attached, so the inner view receives a root that
        // already sits in the host container.
        mPauseAdView = new GPhonePauseAdView(context, mPauseAdContainer, adInvoker, asyncTask, isComicVideo);

    }

    @Override
    public void changeVideoSize(boolean isLand, boolean isVerticalFull, int width, int height) {
        if (mPauseAdView != null) {
            mPauseAdView.changeVideoSize(isLand, isVerticalFull, width, height);
        }
    }

    @Override
    public void setPresenter(IQYAdContract.IQYAdPresenter basePresenter) {
        // Stored even when there is no inner view to receive it.
        mAdPresenter = basePresenter;
        if (mPauseAdView != null) {
            mPauseAdView.setAdPresent(mAdPresenter);
        }
    }

    @Override
    public void hideAdView() {
        if (mPauseAdView != null) {
            mPauseAdView.hideAdViews();
        }
    }

    @Override
    public void onActivityPause() {
        if (mPauseAdView != null) {
            mPauseAdView.onActivityPause();
        }
    }

    @Override
    public void onActivityResume() {
        if (mPauseAdView != null) {
            mPauseAdView.onActivityResume();
        }
    }

    @Override
    public void updateAdModel(CupidAD<CommonPauseAD> model, int portViewMode) {
        // A null model is dropped here and never reaches the inner view.
        if (model != null && mPauseAdView != null) {
            mPauseAdView.updateAdModel(model, portViewMode);
        }
    }

    @Override
    public void onQYPlayerConfigChanged(QYPlayerADConfig adConfig) {
    }

    @Override
    public void postEvent(int event, int arg, Bundle bundle) {
        // The arg value is discarded, and only event and bundle reach the inner view.
        if (mPauseAdView != null) {
            mPauseAdView.postEvent(event, bundle);
        }
    }

    @Override
    public boolean needInterceptGravity(boolean isFullScreen) {
        // Returns false when there is no inner view, so gravity is then never intercepted.
        return mPauseAdView != null && mPauseAdView.needInterceptGravity(isFullScreen);
    }

    @Override
    public void registerSensorListenerIfNeed() {
        if (mPauseAdView != null) {
            mPauseAdView.registerSensorListenerIfNeed();
        }
    }

    @Override
    public void unRegisterSensorListenerIfNeed() {
        if (mPauseAdView != null) {
            mPauseAdView.unRegisterSensorListenerIfNeed();
        }
    }

    @Override
    public void notifyObservers(int event) {

    }

    @Override
    public void registerVRObserver() {
    }

    @Override
    public void unregisterVRObserver() {
    }

    @Override
    public void notifyPauseAdViewVisible() {
        if (mPauseAdView != null) {
            mPauseAdView.notifyPauseAdViewVisible();
        }
    }

    @Override
    public void notifyPauseAdViewInvisible() {
        if (mPauseAdView != null) {
            mPauseAdView.notifyPauseAdViewInvisible();
        }
    }

    @Override
    public void switchToPip(boolean isPip) {
        if (mPauseAdView != null) {
            mPauseAdView.switchToPip(isPip);
        }
    }

    @Override
    public void showOrHidenAdView(boolean show) {
        if (mPauseAdView != null) {
            // Showing reuses the inner view's resume handling and hiding reuses its pause
            // handling. No separate visibility call is made.
            if (show) {
                mPauseAdView.onActivityResume();
            } else {
                mPauseAdView.onActivityPause();
            }
        }
    }

    public boolean isShow() {
        // False when there is no inner view.
        return mPauseAdView != null ? mPauseAdView.isShow() : false;
    }

    public void release() {
        if (mPauseAdView != null) {
            mPauseAdView.release();
        }
    }
}
