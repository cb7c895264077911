/*
 * Routes pause-ad display and lifecycle calls to one of two lazily created views: a max-style
 * PauseMaxAdView or a standard GPhonePauseAdView. updateAdModel picks the max view only for max or
 * new-max ads outside picture-in-picture. Otherwise it builds the standard view on first use by
 * inflating a ViewStub in the shared ad container, and on later updates it posts the model after
 * 500 ms. Whichever view is picked, the other is hidden. Most other calls forward only to views
 * that already exist, so they do nothing before the first updateAdModel, which needs setPresenter
 * to have run because it reads the presenter's picture-in-picture state.
 */
package com.iqiyi.video.adview.pause.optimization;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import com.iqiyi.video.adview.R;
import com.iqiyi.video.adview.pause.GPhonePauseAdView;
import com.iqiyi.video.adview.pause.PauseMaxAdView;
import com.iqiyi.video.qyplayersdk.cupid.IQYAdContract;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CommonPauseAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;
import com.iqiyi.video.qyplayersdk.cupid.view.IPauseAdView;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.model.QYPlayerADConfig;
import com.iqiyi.video.qyplayersdk.player.IAdInvoker;
import com.iqiyi.video.qyplayersdk.player.IScheduledAsyncTask;

public class PauseAdViewMangerV2 implements IQYAdContract.IQYPauseAdView {
    private static final String TAG = "{PauseAdViewMangerV2}";

    private Context mContext;
    private ViewGroup mAllAdContainer;
    private RelativeLayout mPauseParentContainer;
    private RelativeLayout mPauseAdContainer;

    private IPauseAdView mPauseAdView;
    private PauseMaxAdView mMaxAdView;
    private IQYAdContract.IQYAdPresenter mAdPresenter;
    private IAdInvoker mAdInvoker;
    private IScheduledAsyncTask mScheduledAsyncTask;
    /**
     * Captured at construction and refreshed by changeVideoSize; views receive it only when they
     * are created.
     */
    private boolean isFullScreen;
    /**
     * Holds the most recent delayed standard-view update posted on mAllAdContainer, so release can
     * remove it.
     */
    private Runnable mUpdateRunnable;

    public PauseAdViewMangerV2(Context context, ViewGroup allAdContainer, IAdInvoker adInvoker, IScheduledAsyncTask scheduledAsyncTask, boolean fullScreen) {
        mContext = context;
        mAllAdContainer = allAdContainer;
        mAdInvoker = adInvoker;
        mScheduledAsyncTask = scheduledAsyncTask;
        isFullScreen = fullScreen;
    }

    @Override
    public void changeVideoSize(boolean isPlayerInPipMode, boolean isFullScreen, int width, int height) {
        // Stored even when no view exists yet, so a view created later in updateAdModel starts in
        // the current full-screen state.
        this.isFullScreen = isFullScreen;
        if (mPauseAdView != null) {
            mPauseAdView.changeVideoSize(isPlayerInPipMode, isFullScreen, width, height);
        }

        if (mMaxAdView != null) {
            mMaxAdView.changeVideoSize(isPlayerInPipMode, isFullScreen, width, height);
        }
    }

    @Override
    public void hideAdView() {
        if (mPauseAdView != null) {
            mPauseAdView.hideAdViews();
        }

        if (mMaxAdView != null) {
            mMaxAdView.hideAdViews();
        }
    }

    @Override
    public boolean isShow() {
        // Only the standard view is consulted; a showing max view does not make this true, and the
        // result is false before the standard view exists.
        boolean isShow = false;
        if (mPauseAdView != null) {
            isShow = mPauseAdView.isShow();
        }

        return isShow;
    }

    @Override
    public boolean needInterceptGravity(boolean flag) {
        boolean needIntercept = false;
        if (mPauseAdView != null) {
            needIntercept = mPauseAdView.needInterceptGravity(flag);
        }

        return needIntercept;
    }

    @Override
    public void notifyObservers(int datachange) {

    }

    @Override
    public void notifyPauseAdViewInvisible() {
        if (mPauseAdView != null) {
            mPauseAdView.notifyPauseAdViewInvisible();
        }

        if (mMaxAdView != null) {
            mMaxAdView.notifyPauseAdViewInvisible();
        }
    }

    @Override
    public void notifyPauseAdViewVisible() {
        if (mPauseAdView != null) {
            mPauseAdView.notifyPauseAdViewVisible();
        }

        if (mMaxAdView != null) {
            mMaxAdView.notifyPauseAdViewVisible();
        }
    }

    @Override
    public void onActivityPause() {
        if (mPauseAdView != null) {
            mPauseAdView.onActivityPause();
        }

        if (mMaxAdView != null) {
            mMaxAdView.onActivityPause();
        }
    }

    @Override
    public void onActivityResume() {
        if (mPauseAdView != null) {
            mPauseAdView.onActivityResume();
        }

        if (mMaxAdView != null) {
            mMaxAdView.onActivityResume();
        }
    }

    @Override
    public void onQYPlayerConfigChanged(QYPlayerADConfig qyPlayerConfig) {

    }

    @Override
    public void postEvent(int poststyle, int activityType, Bundle exbunble) {
        // Events are forwarded only when activityType is -99 or 22; every other value is dropped
        // before reaching either view.
        if (activityType != -99 && activityType != 22) {
            return;
        }
        if (mPauseAdView != null) {
            mPauseAdView.postEvent(poststyle, exbunble);
        }

        if (mMaxAdView != null) {
            mMaxAdView.postEvent(poststyle, exbunble);
        }
    }

    @Override
    public void registerSensorListenerIfNeed() {
        PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG," registerSensorListenerIfNeed()");

        // Sensor registration is forwarded only to the standard view; the max view is never
        // registered here.
        if (mPauseAdView != null) {
            mPauseAdView.registerSensorListenerIfNeed();
        }
    }

    @Override
    public void registerVRObserver() {

    }

    @Override
    public void release() {
        // The pending delayed update is removed first, so it cannot run against a view after that
        // view is released.
        if (mUpdateRunnable != null) {
            mAllAdContainer.removeCallbacks(mUpdateRunnable);
            mUpdateRunnable = null;
        }
        if (mPauseAdView != null) {
            mPauseAdView.release();
        }

        if (mMaxAdView != null) {
            mMaxAdView.release();
        }
    }

    @Override
    public void showOrHidenAdView(boolean needShow) {
        // Only the hide direction is handled; needShow true does nothing, and showing happens
        // through updateAdModel.
        if (mPauseAdView != null && !needShow) {
            mPauseAdView.hideAdViews();
        }

        if (mMaxAdView != null && !needShow) {
            mMaxAdView.hideAdViews();
        }
    }

    @Override
    public void switchToPip(boolean isInPip) {
        if (mPauseParentContainer != null) {
            // In picture-in-picture the whole standard container is hidden, rather than calling
            // into the standard view; the max view handles the switch itself.
            mPauseParentContainer.setVisibility(isInPip ? View.INVISIBLE : View.VISIBLE);
        }

        if (mMaxAdView != null) {
            mMaxAdView.switchToPip(isInPip);
        }
    }

    @Override
    public void unRegisterSensorListenerIfNeed() {
        PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG," unRegisterSensorListenerIfNeed()");

        if (mPauseAdView != null) {
            mPauseAdView.unRegisterSensorListenerIfNeed();
        }
    }

    @Override
    public void unregisterVRObserver() {

    }

    @Override
    public void updateAdModel(final CupidAD<CommonPauseAD> cupidAD, final int len) {
        if (cupidAD == null) {
            PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG," updateAdModel() cupidAD is null");

            return;
        }

        PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, " updateAdModel() cupidAD: ", cupidAD.toString());
        // In picture-in-picture the max branch below is never taken, so the ad goes to the
        // standard view while its container stays invisible until switchToPip(false).
        if (mAdPresenter.isPlayerInPipMode() && mPauseParentContainer != null) {
            mPauseParentContainer.setVisibility(View.INVISIBLE);
        }

        // max广告且非画中画状态时使用max广告样式，否则使用普通暂停广告样式
        if ((cupidAD.isMaxAd() || cupidAD.isNewMaxAd()) && !mAdPresenter.isPlayerInPipMode()) {
            // The max view is created once and reused for later ads.
            if (this.mMaxAdView == null) {
                this.mMaxAdView = new PauseMaxAdView(mContext, mAdPresenter, mAdInvoker, mScheduledAsyncTask, isFullScreen);
            }
            mMaxAdView.updateAdModel(cupidAD, len);

            // Hides the standard view so that only the max style is on screen.
            if (mPauseAdView != null) {
                mPauseAdView.hideAdViews();
            }
        } else {
            if (mPauseAdView == null) {
                // Inflated without a parent so it can be added below, at full size, to the
                // container produced by the ViewStub.
                this.mPauseAdContainer = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.qiyi_sdk_player_module_ad_pause, null);
                // If the stub is not found, both the container and the standard view stay null, so
                // the next update takes this branch again and retries.
                ViewStub container = mAllAdContainer.findViewById(R.id.player_module_pause_ad_container);
                if (container != null) {
                    mPauseParentContainer = (RelativeLayout) container.inflate();
                }

                if (mPauseParentContainer != null) {
                    // Clears any earlier children so only the freshly inflated pause layout sits
                    // in the container.
                    mPauseParentContainer.removeAllViews();
                    mPauseParentContainer.setVisibility(mAdPresenter.isPlayerInPipMode() ? View.INVISIBLE : View.VISIBLE);
                    mPauseParentContainer.addView(mPauseAdContainer, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                    mPauseAdView = new GPhonePauseAdView(mContext, mAllAdContainer, mPauseAdContainer, mAdInvoker, mScheduledAsyncTask, isFullScreen);
                    // Re-applies the stored presenter, because earlier setPresenter calls had no
                    // standard view to forward to.
                    setPresenter(mAdPresenter);
                    mPauseAdView.updateAdModel(cupidAD, len);
                }
            } else {
                // On later updates the standard view receives the model after 500 ms on the
                // container's handler, using the captured cupidAD and len.
                mUpdateRunnable = new Runnable() {
                    @Override
                    public void run() {
                        mPauseAdView.updateAdModel(cupidAD, len);
                    }
                };
                mAllAdContainer.postDelayed(mUpdateRunnable, 500);
            }

            if (mMaxAdView != null) {
                // Uses the hideAdViews overload with true, unlike the plain hideAdViews call used
                // elsewhere in this class.
                mMaxAdView.hideAdViews(true);
            }
        }
    }

    @Override
    public void setPresenter(IQYAdContract.IQYAdPresenter presenter) {
        // Stored for updateAdModel's picture-in-picture checks and for the standard view when it
        // is created later.
        this.mAdPresenter = presenter;
        if (this.mPauseAdView != null) {
            this.mPauseAdView.setAdPresent(presenter);
        }
    }
}
