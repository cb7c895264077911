/*
 * Forwards every common overlay ad call to a list of overlay controllers and manages the shared
 * LinearLayout that holds them. The constructor always creates a left controller inside that
 * container. registerVRObserver adds a second, right controller for VR display, and
 * unregisterVRObserver takes it back out of the list but keeps it for reuse. Visibility calls
 * toggle the container before forwarding, and the query methods return true as soon as one
 * controller does. All controllers share the same IAdInvoker, scheduled task and presenter.
 */
package com.iqiyi.video.qyplayersdk.cupid.view.commonverlay;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.iqiyi.video.qyplayersdk.R;
import com.iqiyi.video.qyplayersdk.cupid.IQYAdContract;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CommonOverlay;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidConstants;
import com.iqiyi.video.qyplayersdk.model.QYPlayerADConfig;
import org.teldetix.video.player.CommonStatus;
import com.iqiyi.video.qyplayersdk.cupid.view.ICommonOverAdView;
import com.iqiyi.video.qyplayersdk.player.IAdInvoker;
import com.iqiyi.video.qyplayersdk.player.IScheduledAsyncTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * @Description: 自动将Common Overlay 切后台，切全屏隐藏
 */
public class CommonOverlayAdViewManager implements IQYAdContract.IQYCommonOverlayAdView {

    private IQYAdContract.IQYAdPresenter mAdPresenter;
    private Context mContext;
    private ViewGroup mAllAdContainer;
    private IAdInvoker mAdInvoker;
    private IScheduledAsyncTask mScheduledAsyncTask;

    private LinearLayout mContainer;

    /**
     * Present from construction on; its layout is the only child that the constructor leaves in
     * mContainer.
     */
    private ICommonOverAdView mLeftController;
    /**
     * Created lazily on the first registerVRObserver and kept after unregisterVRObserver, so later
     * VR sessions reuse it.
     */
    private RelativeLayout mRightContainer;
    /**
     * Stays non-null once created; whether it receives forwarded calls depends on its membership
     * in mCommonOverlayAdControllers, not on this field.
     */
    private ICommonOverAdView mRightController;
    /**
     * Synchronized list of controllers that receive every forwarded call: the left controller,
     * plus the right one while VR is registered.
     */
    private List<ICommonOverAdView> mCommonOverlayAdControllers;

    public CommonOverlayAdViewManager(
            @NonNull Context context, @NonNull ViewGroup allAdContainer,
            @NonNull IAdInvoker adInvoker, @NonNull IScheduledAsyncTask scheduledAsyncTask) {
        mContext = context;
        mAllAdContainer = allAdContainer;
        mAdInvoker = adInvoker;
        mScheduledAsyncTask = scheduledAsyncTask;
        mCommonOverlayAdControllers = Collections.synchronizedList(new ArrayList<ICommonOverAdView>());
        // Assumes allAdContainer already holds a view with this id; the left layout goes into that
        // view, not into allAdContainer itself.
        mContainer = mAllAdContainer.findViewById(R.id.player_module_common_overlay_container);
        // Inflated without a parent, so the layout params built below decide its size once it is
        // added to the LinearLayout.
        RelativeLayout leftLayout = (RelativeLayout) LayoutInflater
                .from(mContext)
                .inflate(R.layout.qiyi_sdk_player_module_ad_common_overlay_all, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Weight 1 gives the layout an equal share with any other weighted child of the same
        // LinearLayout.
        layoutParams.weight = 1;
        mLeftController = new CommonOverlayController(context, mAllAdContainer, leftLayout, adInvoker, scheduledAsyncTask);
        // Clears anything already in the container, so it holds only this manager's left layout.
        mContainer.removeAllViews();
        mContainer.addView(leftLayout, layoutParams);
        mCommonOverlayAdControllers.add(mLeftController);
        mLeftController.setVRSubject(this);
    }

    @Override
    public void updateAdModel(boolean isVr, boolean isLand, CupidAD<CommonOverlay> cupidAd, int leftX) {
        if (mContainer != null) {
            mContainer.setVisibility(View.VISIBLE);
        }
        for (ICommonOverAdView commonOverAdView : mCommonOverlayAdControllers) {
            commonOverAdView.updateAdModel(isVr, isLand, cupidAd, leftX);
        }
    }

    @Override
    public void switchToPip(boolean mIsPip) {
        for (ICommonOverAdView commonOverAdView : mCommonOverlayAdControllers) {
            commonOverAdView.switchToPip(mIsPip);
        }
    }

    @Override
    public void changeVideoSize(boolean isLand, boolean isHalf, int parentWidth, int parentHeight) {
        for (ICommonOverAdView commonOverAdView : mCommonOverlayAdControllers) {
            commonOverAdView.changeVideoSize(isLand, isHalf, parentWidth, parentHeight);
        }
    }

    @Override
    public void setPresenter(IQYAdContract.IQYAdPresenter adPresenter) {
        mAdPresenter = adPresenter;
        for (ICommonOverAdView commonOverAdView : mCommonOverlayAdControllers) {
            commonOverAdView.setAdPresenter(mAdPresenter);
        }
    }

    @Override
    public void hideAdView() {
        if (mContainer != null) {
            mContainer.setVisibility(View.GONE);
        }

        for (ICommonOverAdView commonOverAdView : mCommonOverlayAdControllers) {
            commonOverAdView.hideAdViews();
        }
    }

    @Override
    public void onActivityPause() {
        if (mContainer != null) {
            mContainer.setVisibility(View.GONE);
        }

        for (ICommonOverAdView commonOverAdView : mCommonOverlayAdControllers) {
            commonOverAdView.onActivityPause();
        }
    }

    @Override
    public void onActivityResume() {
        if (mContainer != null) {
            mContainer.setVisibility(View.VISIBLE);
        }

        for (ICommonOverAdView commonOverAdView : mCommonOverlayAdControllers) {
            commonOverAdView.onActivityResume();
        }
    }

    @Override
    public void onQYPlayerConfigChanged(QYPlayerADConfig adConfig) {
    }

    @Override
    public void postEvent(int event, int arg, Bundle bundle) {
        for (ICommonOverAdView commonOverAdView : mCommonOverlayAdControllers) {
            commonOverAdView.postEvent(event, bundle);
        }
    }

    @Override
    public void closeOutsideAd(CupidConstants.OutsideAdType type) {
        for (ICommonOverAdView commonOverAdView : mCommonOverlayAdControllers) {
            commonOverAdView.closeOutsideAd(type);
        }
    }

    /** True as soon as any controller asks to keep the gravity sensor from turning the screen. */
    @Override
    public boolean needInterceptGravity(boolean isFullScreen) {
        for (ICommonOverAdView commonOverAdView : mCommonOverlayAdControllers) {
            if (commonOverAdView.needInterceptGravity(isFullScreen)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void registerSensorListenerIfNeed() {
        for (ICommonOverAdView commonOverAdView : mCommonOverlayAdControllers) {
            commonOverAdView.registerSensorListenerIfNeed();
        }
    }

    @Override
    public void unRegisterSensorListenerIfNeed() {
        for (ICommonOverAdView commonOverAdView : mCommonOverlayAdControllers) {
            commonOverAdView.unRegisterSensorListenerIfNeed();
        }
    }

    @Override
    public void updateAdContainerSize(int width, int height) {
        for (ICommonOverAdView commonOverAdView : mCommonOverlayAdControllers) {
            commonOverAdView.updateAdContainerSize(width, height);
        }
    }

    @Override
    public void notifyObservers(int duration) {
    }

    @Override
    public void registerVRObserver() {
        if (mRightController == null) {
            mRightContainer = (RelativeLayout) LayoutInflater
                    .from(mContext)
                    .inflate(R.layout.qiyi_sdk_player_module_ad_common_overlay_all, null);
            mRightController = new CommonOverlayController(mContext, mAllAdContainer, mRightContainer, mAdInvoker, mScheduledAsyncTask);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.weight = 1;
            // The right layout goes straight into mAllAdContainer, not into mContainer beside the
            // left layout.
            mAllAdContainer.addView(mRightContainer, layoutParams);
            mRightController.setVRSubject(this);
        }

        if (mRightContainer != null) {
            mRightContainer.setVisibility(View.VISIBLE);
        }
        // Keeps the controller from being added twice when VR is registered again without an
        // unregister in between.
        if (!mCommonOverlayAdControllers.contains(mRightController)) {
            mCommonOverlayAdControllers.add(mRightController);
        }
        // 上下各留出横屏高度的四分之一
        mAllAdContainer.setPadding(0, CommonStatus.getInstance().getLandHeight() / 4, 0, CommonStatus.getInstance().getLandHeight() / 4);
    }

    @Override
    public void unregisterVRObserver() {
        if (mRightController != null) {
            if (mCommonOverlayAdControllers.contains(mRightController)) {
                mCommonOverlayAdControllers.remove(mRightController);
            }
            mRightContainer.setVisibility(View.GONE);
        }
        mAllAdContainer.setPadding(0, 0, 0, 0);
    }

    @Override
    public void showOrHidenAdView(boolean showOrHiden) {
        for (ICommonOverAdView commonOverAdView : mCommonOverlayAdControllers) {
            if (showOrHiden) {
                commonOverAdView.onActivityResume();
            } else {
                commonOverAdView.onActivityPause();
            }
        }
    }

    /**
     * Returns true as soon as any controller reports that one of its overlays overlaps the area
     * described by the arguments.
     */
    public boolean overlapWithCommonOverlayAd(int xRel, int yRel, int movementTopLeftCornerX, int movementTopLeftCornerY, int adItemHotAreaMoveRadius) {
        for (ICommonOverAdView commonOverAdView : mCommonOverlayAdControllers) {
            if (commonOverAdView.overlapWithCommonOverlayAd(xRel, yRel, movementTopLeftCornerX, movementTopLeftCornerY, adItemHotAreaMoveRadius)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Hides the container and releases each controller but does not empty the list.
     */
    public void release() {
        if (mContainer != null) {
            mContainer.setVisibility(View.GONE);
        }
        for (ICommonOverAdView commonOverAdView : mCommonOverlayAdControllers) {
            commonOverAdView.release();
        }
    }
}
