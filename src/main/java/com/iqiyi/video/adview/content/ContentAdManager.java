/*
 * Makes the content ad view of the player by creating one GPhoneContentAdView in the constructor
 * from the ad container, invoker, task scheduler and starting fullscreen flag. Lifecycle, size,
 * config, PiP, model and presenter calls are then passed on to that view, each behind a null check
 * on it.
 */
package com.iqiyi.video.adview.content;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import com.iqiyi.video.qyplayersdk.cupid.IQYAdContract;
import com.iqiyi.video.qyplayersdk.cupid.data.model.ContentAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;
import com.iqiyi.video.qyplayersdk.model.QYPlayerADConfig;
import com.iqiyi.video.qyplayersdk.player.IAdInvoker;
import com.iqiyi.video.qyplayersdk.player.IScheduledAsyncTask;

public class ContentAdManager implements IQYAdContract.IQYContentAd{
    private static final String TAG = "{ContentAdManager}";
    private Context mContext;
    private ViewGroup mAllAdContainer;

    private IAdInvoker mAdInvoker;
    private IScheduledAsyncTask mScheduledAsyncTask;
    private IQYAdContract.IQYAdPresenter mAdPresenter;

    /**
     * Assigned only in the constructor, so the null checks in the forwarding methods test a
     * reference that is set once.
     */
    private GPhoneContentAdView mContentAdView;

    public ContentAdManager(Context context, ViewGroup adContainer, IAdInvoker adInvoker, IScheduledAsyncTask scheduledAsyncTask,
                            boolean isFullScreen) {
        this.mContext = context;
        this.mAllAdContainer = adContainer;
        this.mAdInvoker = adInvoker;
        this.mScheduledAsyncTask = scheduledAsyncTask;
        // The fullscreen flag is given only at construction; later changes reach the view through
        // changeVideoSize and updateAdModel.
        mContentAdView = new GPhoneContentAdView(adContainer,adInvoker,scheduledAsyncTask,isFullScreen);
    }

    @Override
    public void changeVideoSize(boolean isFullScreen, boolean isVertical, int leftX, int leftY) {
        if (mContentAdView != null) {
            mContentAdView.changeVideoSize(isFullScreen,isVertical,leftX,leftY);
        }
    }

    @Override
    public void hideAdView() {
        if (mContentAdView != null) {
            mContentAdView.hideAdViews();
        }
    }

    @Override
    public void notifyObservers(int what) {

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
    public void onQYPlayerConfigChanged(QYPlayerADConfig qyPlayerADConfig) {
        // The new player ad config goes straight to the view, which decides how to react to it.
        if (mContentAdView != null) {
            mContentAdView.onQYPlayerConfigChanged(qyPlayerADConfig);
        }
    }

    @Override
    public void postEvent(int eventid1, int eventid2, Bundle extraObj) {

    }

    @Override
    public void registerVRObserver() {

    }

    @Override
    public void release() {
        if (mContentAdView != null) {
            mContentAdView.release();
        }
    }

    @Override
    public void showOrHidenAdView(boolean isShow) {

    }

    @Override
    public void switchToPip(boolean isPipMode) {
        if (mContentAdView != null) {
            mContentAdView.switchToPip(isPipMode);
        }
    }

    @Override
    public void unregisterVRObserver() {

    }

    @Override
    public void updateAdModel(boolean isFullScreen, CupidAD<ContentAD> ad) {
        if (mContentAdView != null) {
            // The view takes the ad first and the fullscreen flag second, the reverse of this
            // interface's order.
            mContentAdView.updateAdModel(ad,isFullScreen);
        }
    }

    @Override
    public void setPresenter(IQYAdContract.IQYAdPresenter presenter) {
        // The presenter is kept here and also handed to the view, so the view can reach it
        // directly.
        this.mAdPresenter = presenter;
        if (mContentAdView != null) {
            mContentAdView.setAdPresenter(presenter);
        }
    }
}
