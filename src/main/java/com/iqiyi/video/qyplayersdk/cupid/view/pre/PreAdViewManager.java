/*
 * Owns the pre-roll ad views placed in the player's ad container and forwards lifecycle, size,
 * mute, countdown and model calls to each view in its list. The constructor always creates one
 * left view. registerVRObserver adds a second view beside it, seeded with the left view's current
 * ad, and unregisterVRObserver drops that view from the list and hides it while keeping it for
 * reuse. The mIsPip flag, set by switchToPip, stops updateAdModel from showing the container in
 * picture-in-picture mode.
 */
package com.iqiyi.video.qyplayersdk.cupid.view.pre;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.iqiyi.video.qyplayersdk.R;
import com.iqiyi.video.qyplayersdk.cupid.IQYAdContract;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.PreAD;
import com.iqiyi.video.qyplayersdk.cupid.view.IPreAdView;
import com.iqiyi.video.qyplayersdk.player.IAdInvoker;
import com.velreren.video.child.utils.StringUtils;
import app.screen.ScreenUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.velreren.android.corejar.debug.RestartCallback;

/**
 * 统一管理添加到播放器上的前贴片广告控件
 * 默认只使用mAdContainer的第一个View，VR模式下会再添加右侧的广告控件
 */
public class PreAdViewManager implements IQYAdContract.IQYPreAdView {
    /**
     * Views that receive forwarded calls; the left view is always present, the right view only
     * between registerVRObserver and unregisterVRObserver.
     */
    private List<IPreAdView> mPreAdViews;
    private Context mContext;
    private final LinearLayout mAdContainer;
    private IQYAdContract.IQYAdPresenter mQYAdPresenter;

    private IPreAdView mLeftPreAdView;
    private IPreAdView mRightPreAdView;
    /**
     * Kept after unregisterVRObserver so a later registration reuses the same inflated layout
     * instead of adding another child.
     */
    private View mRightContainer;
    /**
     * Set by switchToPip; while true, updateAdModel leaves the container's visibility alone.
     */
    private boolean mIsPip = false;


    private boolean mIsLand = false;

    public final static int ACTION_NOTIFY_VOLUME_UPDATE = 1;
    public final static int ACTION_NOTIFY_PLAYER_BUTTON = 2;
    private IAdInvoker mAdInvoker;

    public PreAdViewManager(Context context, View view, IAdInvoker invoker, boolean land) {
        mContext = context;
        mAdInvoker = invoker;
        mPreAdViews = new ArrayList<>();

        mIsLand = land;

        mAdContainer = (LinearLayout) view.findViewById(R.id.player_module_ad_pre_container);
        View leftContainer = LayoutInflater.from(mContext).inflate(R.layout.qiyi_sdk_player_module_ad_pre, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Weight 1 on each container lets the left and a later right container split the space
        // equally along the container's orientation.
        layoutParams.weight = 1.0f;
        mAdContainer.addView(leftContainer, layoutParams);
        mLeftPreAdView = new GPhonePreAdView(mContext, leftContainer, invoker, mIsLand);
        // Hands this manager to the view via setVRSubject, the same wiring the right view gets in
        // registerVRObserver.
        mLeftPreAdView.setVRSubject(this);
        mPreAdViews.add(mLeftPreAdView);
    }

    @Override
    public void changeVideoSize(boolean isIsFullMode, boolean isPlayerMode, int width, int height) {
        for (IPreAdView preAdView : mPreAdViews) {
            preAdView.changeVideoSize(isIsFullMode, isPlayerMode, width, height);
        }
    }

    @Override
    public void setPresenter(IQYAdContract.IQYAdPresenter presenter) {
        mQYAdPresenter = presenter;
    }

    @Override
    public void hideAdView() {
        if (mAdContainer != null) {
            mAdContainer.setVisibility(View.GONE);
        }
        for (IPreAdView preAdView : mPreAdViews) {
            preAdView.hideAdViews();
        }
        if (mQYAdPresenter != null) {
            // Same call that updateAdModel makes with the screen width and height, here with zero
            // in every argument.
            mQYAdPresenter.showOrHidenWholeCornerAdView(0, 0, 0, 0, 0);
        }
    }

    @Override
    public void onActivityPause() {
        for (IPreAdView preAdView : mPreAdViews) {
            preAdView.onActivityPause();
        }
    }

    @Override
    public void onActivityResume() {
        for (IPreAdView preAdView : mPreAdViews) {
            preAdView.onActivityResume();
        }
    }

    public void memberStatusChange() {
        for (IPreAdView preAdView : mPreAdViews) {
            preAdView.memberStatusChange();
        }
    }

    @Override
    public void updateAdCountDownTime() {
        for (IPreAdView preAdView : mPreAdViews) {
            preAdView.updateAdCountTime();
        }
    }

    @Override
    public void updateAdModel(CupidAD<PreAD> adModel, boolean isPlayEnd) {
        // The container is shown only at play end and outside picture-in-picture; otherwise its
        // visibility is left as it was, so a container hidden by switchToPip(true) stays hidden.
        if (mAdContainer != null && isPlayEnd && !mIsPip) {
            RestartCallback.log("PLAY_SDK_AD", (Object) ", mAdContainer show ");
            mAdContainer.setVisibility(View.VISIBLE);
        }

        for (IPreAdView preAdView : mPreAdViews) {
            preAdView.updateAdModel(adModel);
        }
        int screenHeight = ScreenUtil.getScreenHeight(mContext);
        int screenWidth = ScreenUtil.getScreenWidth(mContext);
        if (mQYAdPresenter != null) {
            mQYAdPresenter.showOrHidenWholeCornerAdView(0, 0, 0, screenWidth, screenHeight);
        }
    }

    @Override
    public void addEmbeddedView(View embedView, RelativeLayout.LayoutParams layoutParams) {
        for (IPreAdView preAdView : mPreAdViews) {
            preAdView.addEmbeddedView(embedView, layoutParams);
        }
    }

    @Override
    public void notifyObservers(int i) {
        for (IPreAdView preAdView : mPreAdViews) {
            preAdView.updateVr(i);
        }
    }

    @Override
    public void registerVRObserver() {
        // Only the first registration inflates and attaches a right view; later calls reuse it, so
        // the container never gets a third child.
        if (mRightPreAdView == null) {
            mRightContainer = LayoutInflater.from(mContext).inflate(R.layout.qiyi_sdk_player_module_ad_pre, null);
            mRightPreAdView = new GPhonePreAdView(mContext, mRightContainer, mAdInvoker, mIsLand);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            layoutParams.weight = 1.0f;
            mAdContainer.addView(mRightContainer, layoutParams);
            if (mRightPreAdView != null) {
                mRightPreAdView.setVRSubject(this);
            }
        }

        if (mRightContainer != null) {
            mRightContainer.setVisibility(View.VISIBLE);
        }

        // The contains check keeps repeated registrations from adding the right view twice; it is
        // seeded with the left view's ad so both halves show the same ad.
        if (mRightPreAdView != null && !mPreAdViews.contains(mRightPreAdView)) {
            mRightPreAdView.updateAdModel(mLeftPreAdView.getCupidAd());
            mPreAdViews.add(mRightPreAdView);
        }

        if (!mAdInvoker.isVRSource()) {
            // For non-VR sources, top and bottom padding are each a quarter of the landscape
            // height, integer-divided: a height of 1080 gives 270 on each side, leaving 540 for
            // the ads.
            int padding = org.teldetix.video.player.CommonStatus.getInstance().getLandHeight() / 4;
            mAdContainer.setPadding(0, padding, 0, padding);
        }
    }

    @Override
    public void unregisterVRObserver() {
        if (mRightPreAdView != null) {
            // Removing it from the list stops forwarded calls from reaching it; the view and
            // container are kept for the next registration.
            if (mPreAdViews.contains(mRightPreAdView)) {
                mPreAdViews.remove(mRightPreAdView);
            }
            mRightContainer.setVisibility(View.GONE);
        }
        // Padding is cleared on every call, including for VR sources, where registration set none.
        mAdContainer.setPadding(0, 0, 0, 0);
    }

    @Override
    public void showOrHidenAdView(boolean isPlayEnd) {

    }

    @Override
    public void switchToPip(boolean isPip) {
        // Stored so that updateAdModel does not re-show the container in picture-in-picture;
        // leaving it shows the container at once.
        mIsPip = isPip;
        if (mAdContainer != null) {
            mAdContainer.setVisibility(isPip ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void setAdMute(boolean isMute, boolean needNotifyObserver) {
        if (!StringUtils.isEmpty((Collection) mPreAdViews)) {
            for (IPreAdView adView : mPreAdViews) {
                adView.setAdMute(isMute, needNotifyObserver);
            }
        }
    }

    @Override
    public void onPreAdEnd() {
        for (IPreAdView preAdView : mPreAdViews) {
            preAdView.onPreAdEnd();
        }
    }
}
