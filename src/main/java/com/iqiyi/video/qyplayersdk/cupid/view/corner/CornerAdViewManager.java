/*
 * Manages corner ad views inside the player's corner container and fans each call out to the views
 * held in mCornerAdViews. The constructor inflates one corner layout into the container as the
 * left view; registerVRObserver() adds a second, right view for VR, created once and reused, while
 * unregisterVRObserver() takes it out of the list and hides it. Size changes, pause/resume, VR
 * stage updates, ad models and shake events all pass through the list, so only views currently in
 * it receive them.
 */
package com.iqiyi.video.qyplayersdk.cupid.view.corner;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.iqiyi.video.qyplayersdk.R;
import com.iqiyi.video.qyplayersdk.cupid.CupidPresenter;
import com.iqiyi.video.qyplayersdk.cupid.IQYAdContract;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CornerAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;
import com.iqiyi.video.qyplayersdk.cupid.view.ICornerAdView;
import com.iqiyi.video.qyplayersdk.player.IAdInvoker;
import com.iqiyi.video.qyplayersdk.player.IScheduledAsyncTask;
import app.screen.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 角标广告管理类.
 *
 */
public class CornerAdViewManager implements IQYAdContract.IQYCornerAdView {

    /**
     * Found on the surface by id and cast to LinearLayout, so the layout must declare that type.
     */
    private final LinearLayout mAdContainer;

    private Context mContext;

    private ICornerAdView mLeftCornerAdView;

    private ICornerAdView mRightCornerAdView;

    private CupidPresenter mQYAdPresenter;

    public static final int ACTION_NOTIFY_DESTROY_CORNER_AD = 1;
    public static final int ACTION_NOTIFY_DESTROY_UI_CORNER_AD = 2;

    /**
     * Views that receive forwarded calls: the left view always, plus the right view while VR is
     * registered.
     */
    private List<ICornerAdView> mCornerAdViews;

    private IAdInvoker mAdInvoker;

    private IScheduledAsyncTask mScheduledAsyncTask;

    /**
     * Kept after unregistering so the same inflated layout can be shown again.
     */
    private View mRightContainer;

    public CornerAdViewManager(@NonNull Context context, @NonNull View surface, @NonNull IAdInvoker adInvoker
            , @NonNull IScheduledAsyncTask scheduledAsyncTask) {
        mContext = context;
        mAdInvoker = adInvoker;
        mScheduledAsyncTask = scheduledAsyncTask;
        mCornerAdViews = new ArrayList<>();
        mAdContainer = (LinearLayout) surface.findViewById(R.id.player_module_ad_corner_container);

        // Inflated with no root, so its size comes from the params passed to addView below.
        View adView = LayoutInflater.from(context).inflate(R.layout.qiyi_sdk_player_module_ad_corner, null);
        // -1 is MATCH_PARENT on both axes; weight 1 lets a second corner layout share the
        // container evenly.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -1);
        layoutParams.weight = 1;
        mAdContainer.addView(adView, layoutParams);

        mLeftCornerAdView = new GPhoneCornerAdView(mContext, adView, mAdInvoker, mScheduledAsyncTask);
        mLeftCornerAdView.setVRSubject(this);
        mCornerAdViews.add(mLeftCornerAdView);

    }

    @Override
    public void changeVideoSize(boolean isFullScreen, boolean isVerticalFull, int parentWidth, int parentHeight) {
        for (ICornerAdView view : mCornerAdViews) {
            view.changeVideoSize(isFullScreen, isVerticalFull, parentWidth, parentHeight);
        }
    }

    @Override
    public void setPresenter(CupidPresenter presenter) {
    }

    @Override
    public void hideAdView() {
    }

    @Override
    public void onActivityPause() {
        for (ICornerAdView view : mCornerAdViews) {
            view.onActivityPause();
        }
    }

    @Override
    public void onActivityResume() {
        for (ICornerAdView view : mCornerAdViews) {
            view.onActivityResume();
        }
    }

    @Override
    public void showOrHidenAdView(boolean isHiden) {
    }

    @Override
    public void notifyObservers(int stage) {
        for (ICornerAdView view : mCornerAdViews) {
            // Pushes the VR stage to each view currently in the list.
            view.updateVr(stage);
        }
    }

    @Override
    public void registerVRObserver() {
        // Created only on the first registration; later calls reuse the same view and container.
        if (mRightCornerAdView == null) {
            mRightContainer = LayoutInflater.from(mContext).inflate(R.layout.qiyi_sdk_player_module_ad_corner, null);
            mRightCornerAdView = new GPhoneCornerAdView(mContext, mRightContainer, mAdInvoker, mScheduledAsyncTask);
        }

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -1);
        layoutParams.weight = 1;
        // the right container is only hidden on unregister, so it may still be attached
        if (mRightContainer.getParent() == null) {
            mAdContainer.addView(mRightContainer, layoutParams);
        }

        if(mRightCornerAdView != null) {
            mRightCornerAdView.setVRSubject(this);
        }
        if (mRightContainer != null) {
            mRightContainer.setVisibility(View.VISIBLE);
        }

        // The contains check keeps repeated registration from adding the view twice; the right
        // view takes the left view's current ad so both show the same corner ad.
        if (mRightCornerAdView != null && !mCornerAdViews.contains(mRightCornerAdView)) {
            mCornerAdViews.add(mRightCornerAdView);
            mRightCornerAdView.updateAdModel(mLeftCornerAdView.getCupidAd());
        }

        // Top padding is a quarter of the screen height and bottom a quarter of the screen width;
        // on a 1080x1920 screen that is 480 top and 270 bottom.
        mAdContainer.setPadding(0, ScreenUtil.getScreenHeight(mContext) / 4, 0, ScreenUtil.getScreenWidth(mContext) / 4);
    }

    @Override
    public void unregisterVRObserver() {

        // If registerVRObserver() was never called there is nothing to remove; otherwise the view
        // and container are kept for reuse.
        if (mRightCornerAdView != null) {
            if (mCornerAdViews.contains(mRightCornerAdView)) {
                mCornerAdViews.remove(mRightCornerAdView);
            }
            mRightContainer.setVisibility(View.GONE);
        }

        // Padding is cleared even when no right view exists.
        mAdContainer.setPadding(0, 0, 0, 0);

    }

    @Override
    public void updateAdModel(CupidAD<CornerAD> adModel) {
        // Only listed views get the model; a hidden right view gets the left view's model again
        // when it is registered once more.
        for (ICornerAdView view : mCornerAdViews) {
            view.updateAdModel(adModel);
        }
    }

    @Override
    public void onShakeEvent() {
        for (ICornerAdView view : mCornerAdViews) {
            view.onShakeEvent();
        }
    }

}
