/*
 * Wraps a GPhoneContentAdViewV2, which the constructor builds from the same container, invoker,
 * task and orientation flag, and passes the content-ad contract calls on to it. These calls cover
 * model updates, resizing, hiding, player config, picture-in-picture, activity pause and resume,
 * release and the presenter. The view is the only shared state, and it is assigned only in the
 * constructor. Show/hide, observer, event and VR-observer calls have empty bodies here, so they
 * have no effect for this ad type.
 */
package com.iqiyi.video.adview.content.optimization;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import com.iqiyi.video.qyplayersdk.cupid.IQYAdContract;
import com.iqiyi.video.qyplayersdk.cupid.data.model.ContentAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;
import com.iqiyi.video.qyplayersdk.model.QYPlayerADConfig;
import com.iqiyi.video.qyplayersdk.player.IAdInvoker;
import com.iqiyi.video.qyplayersdk.player.IScheduledAsyncTask;

public class ContentAdManagerV2 implements IQYAdContract.IQYContentAd {
    private static final String TAG = "{ContentAdManagerV2}";
    private ViewGroup mAllAdContainer;
    private Context mContext;
    private GPhoneContentAdViewV2 mContentAdView;
    private IQYAdContract.IQYAdPresenter mAdPresenter;
    private IAdInvoker mAdInvoker;
    private IScheduledAsyncTask mScheduledAsyncTask;

    public ContentAdManagerV2(Context context, final ViewGroup adContainer, IAdInvoker adInvoker,
            IScheduledAsyncTask scheduledAsyncTask, boolean isLand) {
        mContext = context;
        mAllAdContainer = adContainer;
        mAdInvoker = adInvoker;
        mScheduledAsyncTask = scheduledAsyncTask;
        // The field is private and set only here, so every later call goes to this one view
        // instance for the lifetime of the manager.
        mContentAdView = new GPhoneContentAdViewV2(adContainer, adInvoker, scheduledAsyncTask, isLand);
    }

    @Override
    public void updateAdModel(boolean isPausedState, CupidAD<ContentAD> cupidADContentAD) {
        if (mContentAdView != null) {
            // The view takes its arguments in the opposite order to the contract, with the model
            // first and the paused flag second. Swapping them back here keeps callers on the
            // contract's order.
            mContentAdView.updateAdModel(cupidADContentAD, isPausedState);
        }
    }

    @Override
    public void changeVideoSize(boolean isLandscape, boolean isSmallWindowOrClearScreen, int contentTopMargin,
            int contentWidth) {
        if (mContentAdView != null) {
            mContentAdView.changeVideoSize(isLandscape, isSmallWindowOrClearScreen, contentTopMargin, contentWidth);
        }
    }

    @Override
    public void hideAdView() {
        if (mContentAdView != null) {
            // The contract's single hideAdView maps onto the view's plural hideAdViews.
            mContentAdView.hideAdViews();
        }
    }

    /**
     * Left empty on purpose in effect: callers may invoke it, but the content ad's visibility only
     * changes through updateAdModel and hideAdView.
     */
    @Override
    public void showOrHidenAdView(boolean isShowCloseButton) {
    }

    @Override
    public void notifyObservers(int actionID) {
    }

    @Override
    public void onQYPlayerConfigChanged(QYPlayerADConfig adConfigValue) {
        if (mContentAdView != null) {
            mContentAdView.onQYPlayerConfigChanged(adConfigValue);
        }
    }

    @Override
    public void postEvent(int actionID, int intData, Bundle bundle) {
    }

    @Override
    public void release() {
        if (mContentAdView != null) {
            mContentAdView.release();
        }
    }

    @Override
    public void switchToPip(boolean isPip) {
        if (mContentAdView != null) {
            mContentAdView.switchToPip(isPip);
        }
    }

    @Override
    public void onActivityPause() {
        if (mContentAdView != null) {
            mContentAdView.onActivityPause();
        }
    }

    @Override
    public void onActivityResume() {
        if (mContentAdView != null) {
            mContentAdView.onActivityResume();
        }
    }

    @Override
    public void registerVRObserver() {

    }

    @Override
    public void unregisterVRObserver() {

    }

    @Override
    public void setPresenter(IQYAdContract.IQYAdPresenter presenter) {
        // The view already exists from the constructor, so the presenter reaches it at once rather
        // than waiting for a later setup step.
        mAdPresenter = presenter;
        if (mContentAdView != null) {
            mContentAdView.setAdPresenter(presenter);
        }
    }

}
