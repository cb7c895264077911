/*
 * Shows a pause ad by sending it to one of two views, each created on first use: a PauseMaxAdView
 * or a GPhonePauseAdView inflated into the container's pause-ad slot. updateAdModel picks which of
 * the two gets each ad and hides the other. Most lifecycle, size, visibility and event calls go to
 * whichever views exist; isShow, needInterceptGravity and the sensor calls use only the GPhone
 * view. setPresenter must run before updateAdModel, which reads the presenter's picture-in-picture
 * state without a null check. The PiP setting and the delayed model update both act on the shared
 * parent container.
 */
package com.iqiyi.video.adview.pause;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.iqiyi.video.adview.R;
import com.iqiyi.video.qyplayersdk.cupid.IQYAdContract;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CommonPauseAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;
import com.iqiyi.video.qyplayersdk.cupid.view.IPauseAdView;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.model.QYPlayerADConfig;
import com.iqiyi.video.qyplayersdk.player.IAdInvoker;
import com.iqiyi.video.qyplayersdk.player.IScheduledAsyncTask;

/**
 * 通过对广告类型的判断，对pause广告作分支管理。
 * max广告（且不在画中画模式）由PauseMaxAdView展示，
 * 其余由GPhonePauseAdView展示。
 */

public class PauseAdViewManger implements IQYAdContract.IQYPauseAdView {

    private static final String TAG = "{PauseAdViewManger}";

    /**
     * Root ad container: it is searched for the pause-ad slot, and it owns the message queue that
     * runs delayed model updates.
     */
    private ViewGroup mAllAdContainer;
    private Context mContext;
    /**
     * Inflated pause layout that the GPhone view draws into; it is attached to
     * mPauseParentContainer.
     */
    private RelativeLayout mPauseAdContainer;
    /**
     * Slot found inside mAllAdContainer; stays null until a non-max ad has been shown and the
     * lookup succeeds.
     */
    private RelativeLayout mPauseParentContainer;
    private IAdInvoker mAdInvoker;
    private IScheduledAsyncTask mScheduledAsyncTask;
    private IPauseAdView mPauseAdView;
    private PauseMaxAdView mMaxAdView;
    /**
     * Fullscreen flag handed to views created later; changeVideoSize overwrites it.
     */
    private boolean isFullScreen;
    private IQYAdContract.IQYAdPresenter mAdPresenter;
    /**
     * Delayed update still waiting on mAllAdContainer's queue; release cancels it.
     */
    private Runnable mUpdateRunnable;

    public PauseAdViewManger(Context context, ViewGroup mAllAdContainer,
                             IAdInvoker adInvoker, IScheduledAsyncTask scheduledAsyncTask, boolean isFullscreen) {
        this.mContext = context;
        this.mAllAdContainer = mAllAdContainer;
        this.mAdInvoker = adInvoker;
        this.mScheduledAsyncTask = scheduledAsyncTask;
        this.isFullScreen = isFullscreen;
    }

    @Override
    public void changeVideoSize(boolean isFullScreen, boolean isOutterFullScreen, int videoWidth, int videoHeight) {
        // Stores the outer fullscreen flag, not the first argument, so views created later start
        // in the outer state.
        this.isFullScreen = isOutterFullScreen;
        if (mPauseAdView != null) {
            mPauseAdView.changeVideoSize(isFullScreen, isOutterFullScreen, videoWidth, videoHeight);
        }
        if (mMaxAdView != null) {
            mMaxAdView.changeVideoSize(isFullScreen, isOutterFullScreen, videoWidth, videoHeight);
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
        // Reports only the GPhone view, so a visible max ad still gives false here.
        if (mPauseAdView != null) {
            return mPauseAdView.isShow();
        }
        return false;
    }


    @Override
    public boolean needInterceptGravity(boolean isFullscreen) {
        if (mPauseAdView != null) {
            return mPauseAdView.needInterceptGravity(isFullscreen);
        }
        return false;
    }

    @Override
    public void notifyObservers(int i) {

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
    public void onQYPlayerConfigChanged(QYPlayerADConfig qyPlayerADConfig) {
    }

    @Override
    public void postEvent(int eventResId, int playerStateEvent, Bundle bundle) {
        // Only state events -99 and 22 are passed on; any other value is ignored.
        if (playerStateEvent == -99 ||
                playerStateEvent == 22) {
            if (mPauseAdView != null) {
                mPauseAdView.postEvent(eventResId, bundle);
            }
            if (mMaxAdView != null) {
                mMaxAdView.postEvent(eventResId, bundle);
            }
        }
    }

    @Override
    public void registerSensorListenerIfNeed() {
        PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, " registerSensorListenerIfNeed()");
        if (mPauseAdView != null) {
            mPauseAdView.registerSensorListenerIfNeed();
        }
    }


    @Override
    public void registerVRObserver() {
    }

    @Override
    public void release() {
        if (mUpdateRunnable != null) {
            // Cancels a pending delayed update so it cannot reach the view after release has run.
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
        // The flag only hides: passing true shows nothing.
        if (mPauseAdView != null && !needShow) {
            mPauseAdView.hideAdViews();
        }
        if (mMaxAdView != null && !needShow) {
            mMaxAdView.hideAdViews();
        }
    }

    @Override
    public void switchToPip(boolean toPip) {
        if (mPauseParentContainer != null) {
            // Hides the whole GPhone slot directly during PiP; the max view handles PiP through
            // its own method.
            mPauseParentContainer.setVisibility(toPip ? View.INVISIBLE : View.VISIBLE);
        }
        if (mMaxAdView != null) {
            mMaxAdView.switchToPip(toPip);
        }
    }


    @Override
    public void unRegisterSensorListenerIfNeed() {
        PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, " unRegisterSensorListenerIfNeed()");
        if (mPauseAdView != null) {
            mPauseAdView.unRegisterSensorListenerIfNeed();
        }
    }

    @Override
    public void unregisterVRObserver() {
    }

    @Override
    public void updateAdModel(final CupidAD<CommonPauseAD> cupidAD, final int portViewMode) {
        if (cupidAD == null) {
            PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, " updateAdModel() cupidAD is null");
            return;
        }
        PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, " updateAdModel() cupidAD: ", cupidAD.toString());

        // In PiP the slot is hidden at once, even before the new model is applied below.
        if(mAdPresenter.isPlayerInPipMode()) {
            if (mPauseParentContainer != null) {
                mPauseParentContainer.setVisibility(View.INVISIBLE);
            }
        }

        // Example: a max ad that arrives during PiP fails this test and goes to the GPhone view
        // instead.
        if((cupidAD.isMaxAd() || cupidAD.isNewMaxAd()) && !mAdPresenter.isPlayerInPipMode()) {
            // Created once and reused for every later max ad.
            if(mMaxAdView==null) {
                mMaxAdView = new PauseMaxAdView(mContext,  mAdPresenter, mAdInvoker, mScheduledAsyncTask, isFullScreen);
            }
            mMaxAdView.updateAdModel(cupidAD, portViewMode);

            if (mPauseAdView != null) {
                mPauseAdView.hideAdViews();
            }
        } else {
            if (mPauseAdView == null) {
                // Inflated without a parent and attached below with MATCH_PARENT in both
                // directions.
                mPauseAdContainer = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.qiyi_sdk_player_module_ad_pause, null);
                mPauseParentContainer = (RelativeLayout) mAllAdContainer.findViewById(R.id.player_module_pause_ad_container);
                // If the slot is missing, nothing is created and this ad is dropped; mPauseAdView
                // stays null, so the next non-max ad tries the inflation again.
                if (mPauseParentContainer != null) {
                    mPauseParentContainer.removeAllViews();
                    mPauseParentContainer.addView(mPauseAdContainer, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                    mPauseAdView = new GPhonePauseAdView(mContext, mAllAdContainer, mPauseAdContainer, mAdInvoker, mScheduledAsyncTask, isFullScreen);
                    // Gives the new view the presenter, because its constructor does not take one.
                    setPresenter(mAdPresenter);
                    mPauseAdView.updateAdModel(cupidAD, portViewMode);
                }
            } else {
                // An existing GPhonePauseAdView gets the new model only after 500 ms on the
                // container's message queue; the first creation updates immediately. A release in
                // between removes the pending runnable.
                mUpdateRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // Applies the ad and view mode captured from the updateAdModel call that
                        // posted this runnable.
                        mPauseAdView.updateAdModel(cupidAD, portViewMode);
                    }
                };
                mAllAdContainer.postDelayed(mUpdateRunnable, 500L);
            }

            if (mMaxAdView != null) {
                // Hides the max view when the ad goes to the GPhone view, so only one pause view
                // is left showing.
                mMaxAdView.hideAdViews(true);
            }

        }

    }

    @Override
    public void setPresenter(IQYAdContract.IQYAdPresenter adPresenter) {
        this.mAdPresenter = adPresenter;

        // The presenter may be set before any GPhone view exists; updateAdModel calls this method
        // again after it creates one.
        if(null != this.mPauseAdView)
            this.mPauseAdView.setAdPresent(mAdPresenter);
    }

}
