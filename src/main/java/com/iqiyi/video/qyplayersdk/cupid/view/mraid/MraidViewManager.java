/*
 * Fans each ad-view call out to a list of MRAID ad views that share one horizontal container. The
 * constructor inflates a left view into the container. registerVRObserver lazily adds a right view
 * of equal weight for a side-by-side layout, and unregisterVRObserver drops that view from the
 * list and hides it without destroying it. Broadcast methods loop over the list, so whichever
 * views it holds at call time receive the call. The stored presenter and the picture-in-picture
 * flag are the state that later calls read.
 */
package com.iqiyi.video.qyplayersdk.cupid.view.mraid;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.iqiyi.video.qyplayersdk.R;
import com.iqiyi.video.qyplayersdk.cupid.IQYAdContract;
import com.iqiyi.video.qyplayersdk.cupid.data.CupidViewModel;
import com.iqiyi.video.qyplayersdk.model.QYPlayerADConfig;
import com.iqiyi.video.qyplayersdk.cupid.IQYAdContract.IQYMraidAdView;
import com.iqiyi.video.qyplayersdk.cupid.view.IMraidAdView;
import com.iqiyi.video.qyplayersdk.player.IAdInvoker;
import org.velreren.basecore.uiutils.UIUtils;

import java.util.ArrayList;
import java.util.List;

import org.velreren.android.corejar.debug.RestartCallback;

public class MraidViewManager implements IQYMraidAdView {
    public static final int ACTION_NOTIFY_VOLUME_UPDATE = 1;
    public static final int ACTION_NOTIFY_PLAYER_BUTTON = 2;
    private static final String TAG = "MraidViewManager";
    /**
     * Looked up in the constructor's container; every ad view is added with MATCH_PARENT and
     * weight 1, so two views split the space evenly.
     */
    private final LinearLayout mAdContainer;

    /**
     * Kept so that a right view built later in registerVRObserver gets the presenter already set
     * on the left one.
     */
    private IQYAdContract.IQYAdPresenter mQYAdPresenter;
    /**
     * Broadcast targets: always the left view, plus the right view only between registerVRObserver
     * and unregisterVRObserver.
     */
    private List<IMraidAdView> mMraidAdViews;
    private Context mContext;
    private IAdInvoker mAdInvoker;
    /**
     * Set by switchToPip; while true, showMraidView leaves the container hidden but still forwards
     * the call to each view.
     */
    private boolean mIsPip = false;
    private IMraidAdView mLeftMraidAdView;
    /**
     * Created on the first registerVRObserver call and reused afterwards, even after being
     * unregistered.
     */
    private IMraidAdView mRightMraidAdView;
    private boolean mIsLand = false;
    private View mRightContainer;

    public MraidViewManager(Context context, View mraidContainer, IAdInvoker adInvoker, boolean isLand) {
        mContext = context;
        mAdInvoker = adInvoker;
        mMraidAdViews = new ArrayList<IMraidAdView>();
        mIsLand = isLand;

        // The passed view must contain a LinearLayout with this id, or the cast or the later
        // addView fails.
        mAdContainer = (LinearLayout) mraidContainer.findViewById(R.id.player_module_ad_mraid_container);
        View mraidAdView = LayoutInflater.from(context).inflate(R.layout.qiyi_sdk_player_module_ad_mraid, null);
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParam.weight = 1;
        mAdContainer.addView(mraidAdView, layoutParam);
        mAdContainer.setVisibility(View.VISIBLE);
        // The manager is passed as the VR subject of each view it builds; the right view gets the
        // same in registerVRObserver.
        mLeftMraidAdView = new GPhoneMraidAdView(context, mraidAdView, adInvoker, isLand);
        mLeftMraidAdView.adjustTranslucentStatusBarUI();
        mLeftMraidAdView.setVRSubject(this);
        mMraidAdViews.add(mLeftMraidAdView);
    }

    @Override
    public void changeVideoSize(boolean isLandscape, boolean isVR3DMode, int videoWidth, int videoHeight) {
        for (IMraidAdView adView: mMraidAdViews) {
            adView.changeVideoSize(isLandscape, isVR3DMode, videoWidth, videoHeight);
        }
    }

    @Override
    public void setPresenter(IQYAdContract.IQYAdPresenter presenter) {
        mQYAdPresenter = presenter;
        for (IMraidAdView adView: mMraidAdViews) {
            adView.setPresenter(presenter);
        }
    }

    @Override
    public void initView(int playScreenMode, int videoResourceMode) {
        // The left view is built in the constructor; this manager has no per-mode layout.
    }

    @Override
    public void addCustomView(CupidViewModel cupidViewModel) {
    }

    @Override
    public void onQYPlayerConfigChanged(QYPlayerADConfig adConfig) {
    }

    @Override
    public void postEvent(int event, int arg, Bundle bundle) {
        for (IMraidAdView adView: mMraidAdViews) {
            adView.postEvent(event, bundle);
        }
    }

    @Override
    public void notifyObservers(int action) {
        // Forwards the action to updateVr; the right view sees it only while it is registered.
        for (IMraidAdView adView: mMraidAdViews) {
            adView.updateVr(action);
        }
    }

    @Override
    public void registerVRObserver() {
        // The right view is built only once; repeated registrations skip this block and only
        // re-show and re-list it.
        if (mRightMraidAdView == null) {
            mRightContainer = LayoutInflater.from(mContext).inflate(R.layout.qiyi_sdk_player_module_ad_mraid, null);
            mRightMraidAdView = new GPhoneMraidAdView(mContext, mRightContainer, mAdInvoker, mIsLand);
            mRightMraidAdView.adjustTranslucentStatusBarUI();
            LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            layoutParam.weight = 1;
            mAdContainer.addView(mRightContainer, layoutParam);

            if (mRightMraidAdView != null) {
                mRightMraidAdView.setVRSubject(this);
                // If no presenter is set yet, a later setPresenter reaches this view through the
                // list, provided it is still registered.
                if (mQYAdPresenter != null) {
                    mRightMraidAdView.setPresenter(mQYAdPresenter);
                }
            }
        }

        if (mRightContainer != null) {
            mRightContainer.setVisibility(View.VISIBLE);
        }

        // This guard keeps repeated registrations from adding the right view twice, which would
        // double every broadcast to it.
        if (!mMraidAdViews.contains(mRightMraidAdView)) {
            mMraidAdViews.add(mRightMraidAdView);
        }

        // Pads top and bottom by a quarter of the screen height each: on a 1920 px tall screen
        // that is 480 px each, leaving half the height for the side-by-side views.
        mAdContainer.setPadding(0, UIUtils.getScreenHeight(mContext) / 4, 0, UIUtils.getScreenHeight(mContext)/4);
    }

    @Override
    public void unregisterVRObserver() {
        RestartCallback.print("PLAY_SDK_AD", "MraidViewManager" + "unregisterVRObserver ");
        // The right view stays built for reuse; release handles it later.
        if (mRightMraidAdView != null) {
            if (mMraidAdViews.contains(mRightMraidAdView)) {
                mMraidAdViews.remove(mRightMraidAdView);
            }

            mRightContainer.setVisibility(View.GONE);
        }

        mAdContainer.setPadding(0, 0, 0, 0);
    }

    @Override
    public void showMraidView(int clickThroughRate, String mraidUrl, int adId) {
        RestartCallback.print("PLAY_SDK_AD", "MraidViewManager" + "showMraidView ");
        // In picture-in-picture mode the container stays hidden, but the views still receive the
        // call.
        if (mAdContainer != null && !mIsPip) {
            mAdContainer.setVisibility(View.VISIBLE);
        }

        for (IMraidAdView adView: mMraidAdViews) {
            adView.showMraidView(clickThroughRate, mraidUrl, adId);
        }
    }

    @Override
    public void showCloseAdButton() {
        for (IMraidAdView adView: mMraidAdViews) {
            adView.showCloseAdButton();
        }
    }

    @Override
    public void updateAdCountDownTime() {
        for (IMraidAdView adView: mMraidAdViews) {
            adView.updateAdCountDownTime();
        }
    }

    @Override
    public void onMraidAdEnd() {
        for (IMraidAdView adView: mMraidAdViews) {
            adView.onMraidAdEnd();
        }
    }

    @Override
    public void hideAdView() {
        RestartCallback.print("PLAY_SDK_AD", "MraidViewManager" + "hideAdView ");
        if (mAdContainer != null) {
            mAdContainer.setVisibility(View.GONE);
        }

        for (IMraidAdView adView: mMraidAdViews) {
            adView.hideAdViews();
        }
    }

    @Override
    public void addEmbeddedView(View embeddedView, RelativeLayout.LayoutParams layoutParams) {
        for (IMraidAdView adView: mMraidAdViews) {
            adView.addEmbeddedView(embeddedView, layoutParams);
        }
    }

    @Override
    public void onActivityPause() {
        for (IMraidAdView adView: mMraidAdViews) {
            adView.onActivityPause();
        }
    }

    @Override
    public void onActivityResume() {
        for (IMraidAdView adView: mMraidAdViews) {
            adView.onActivityResume();
        }
    }

    /**
     * 会员状态发生变化
     */
    public void memberStatusChange() {
        for (IMraidAdView adView: mMraidAdViews) {
            adView.memberStatusChange();
        }
    }

    @Override
    public void showOrHidenAdView(boolean show) {
    }

    @Override
    public void switchToPip(boolean isInPip) {
        // Leaving picture-in-picture makes the container visible again, even if hideAdView hid it
        // earlier.
        mIsPip = isInPip;

        if (mAdContainer != null) {
            mAdContainer.setVisibility(isInPip ? View.GONE : View.VISIBLE);
        }
    }

    public void release() {
        for (IMraidAdView adView: mMraidAdViews) {
            adView.release();
        }
        // The loop released the listed views; an unregistered right view is released here, so each
        // built view is released exactly once.
        if (mRightMraidAdView != null && !mMraidAdViews.contains(mRightMraidAdView)) {
            mRightMraidAdView.release();
        }
    }

}
