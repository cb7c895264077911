/*
 * Shows a single image ad in the left or right corner of the player, loads its picture, sizes the
 * image view, counts down its display time and reports each stage through CupidDeliver.
 * updateAdModel stores the ad and starts the image load. The load callback reports success, then
 * posts to the main thread to size the chosen view, which calls showAdView(true) to reveal that
 * side and schedule the once-per-second countdown. The countdown runnable reduces mAdDuration and
 * calls onAdCompletion when it runs out. Close, completion and shake all go through hideAdViews,
 * which clears the current ad and stops the countdown.
 */
package com.iqiyi.video.qyplayersdk.cupid.view.corner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.video.qyplayersdk.R;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CornerAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;
import com.iqiyi.video.qyplayersdk.cupid.deliver.CupidDeliver;
import com.iqiyi.video.qyplayersdk.cupid.util.AdsUtilsHelper;
import com.iqiyi.video.qyplayersdk.cupid.util.CupidClickEvent;
import com.iqiyi.video.qyplayersdk.cupid.view.ICornerAdView;
import com.iqiyi.video.qyplayersdk.cupid.vr.VRSubject;
import com.iqiyi.video.qyplayersdk.model.cupid.PlayerCupidAdParams;
import com.iqiyi.video.qyplayersdk.player.IAdInvoker;
import com.iqiyi.video.qyplayersdk.player.IScheduledAsyncTask;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils;
import com.norvabex.cupid.constant.AdEvent;
import com.norvabex.cupid.constant.CreativeEvent;

import org.teldetix.video.image.ImageLoadCallback;
import org.teldetix.video.image.PatchReportDispatcher;
import org.teldetix.video.image.view.PlayerDraweView;

/**
 * Holds at most one ad at a time in mCupidCornerAd; a null field means no ad is pending or shown.
 */
class GPhoneCornerAdView implements ICornerAdView {
    private final Context mContext;
    private final View mAdViewContainer;
    private IAdInvoker mAdInvoker;
    /**
     * Package-visible; posts and cancels the countdown runnable on the main thread.
     */
    IScheduledAsyncTask mScheduledAsyncTask;
    
    private RelativeLayout mCornerAdCloseGestureLayout; 
    private RelativeLayout mLeftCornerAdLayout;
    private RelativeLayout mRightCornerAdLayout;
    private PlayerDraweView mLeftCornerAdImage;
    private PlayerDraweView mRightCornerAdImage;
    private TextView mLeftCornerAdText;
    private TextView mRightCornerAdText;
    private TextView mCornerAdPointTipText;
    private ImageView mLeftCornerAdCloseBtn;
    private ImageView mRightCornerAdCloseBtn;
    /**
     * True from showAdView until hideAdViews; pause, resume and updateAdModel check it.
     */
    private boolean mIsAdShowing = false;
    /**
     * Seconds left for the ad, read and decremented by the countdown. Starting at 3, ticks at 1s
     * and 2s lower it to 2 and then 1, and the tick at 3s completes the ad.
     */
    int mAdDuration;
    /**
     * Current ad; hideAdViews sets it to null, which turns pending image callbacks and sizing
     * posts into no-ops.
     */
    CupidAD<CornerAD> mCupidCornerAd;
    private VRSubject mVRSubject;

    public GPhoneCornerAdView(Context context,
                                  View adViewContainer,
                                  IAdInvoker adInvoker,
                                  IScheduledAsyncTask scheduledAsyncTask) {
        this.mContext = context;
        this.mAdViewContainer = adViewContainer;
        this.mAdInvoker = adInvoker;
        this.mScheduledAsyncTask = scheduledAsyncTask;
        initAdView();
    }

    private void initAdView(){
        mCornerAdPointTipText = (TextView) mAdViewContainer.findViewById(R.id.cue_point_tip);
        mCornerAdCloseGestureLayout = (RelativeLayout) mAdViewContainer.findViewById(R.id.cue_point_close_gesture_layout);
        mLeftCornerAdLayout = (RelativeLayout) mAdViewContainer.findViewById(R.id.cue_point_left_layout);
        mRightCornerAdLayout = (RelativeLayout) mAdViewContainer.findViewById(R.id.cue_point_right_layout);
        mLeftCornerAdImage = (PlayerDraweView) mAdViewContainer.findViewById(R.id.cue_point_left_img);
        mRightCornerAdImage = (PlayerDraweView) mAdViewContainer.findViewById(R.id.cue_point_right_img);
        mLeftCornerAdText = (TextView) mAdViewContainer.findViewById(R.id.left_corner_text);
        mRightCornerAdText = (TextView) mAdViewContainer.findViewById(R.id.right_corner_text);
        mLeftCornerAdCloseBtn = (ImageView) mAdViewContainer.findViewById(R.id.btn_ads_img_left_close);
        mRightCornerAdCloseBtn = (ImageView) mAdViewContainer.findViewById(R.id.btn_ads_img_right_close);

        // Both close buttons share one handler, so closing from either side reports the same close
        // event.
        mLeftCornerAdCloseBtn.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                onCloseBtnClicked();
            }
        });
        mRightCornerAdCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCloseBtnClicked();
            }
        });
    }

    @Override
    public void updateVr(int state) {
    }

    @Override
    public void updateAdModel(CupidAD<CornerAD> model) {
        // A null model or one without a creative is ignored, and any ad already shown stays in
        // place.
        if (model == null || model.getCreativeObject() == null) {
            return;
        }
        // An ad already on screen is closed first, so its close event is reported before the field
        // is replaced.
        if (mIsAdShowing) {
            this.onAdClose();
        }
        mCupidCornerAd = model;
        CornerAD cornerAD = mCupidCornerAd.getCreativeObject();
        // Loading is reported with the image URL before the request starts; the -1 is passed
        // through as is.
        CupidDeliver.deliverAd(mCupidCornerAd.getAdId(), CreativeEvent.CREATIVE_LOADING, -1, cornerAD.getImgUrl());
        // Any position other than "left" loads into the right image. showAdView only reveals a
        // side for exactly "left" or "right".
        PlayerDraweView view = cornerAD.getPosition().equals("left")? mLeftCornerAdImage: mRightCornerAdImage;
        view.loadImage(cornerAD.getImgUrl(), mImageResultListener);
    }

    @Override
    public CupidAD<CornerAD> getCupidAd() {
        return mCupidCornerAd;
    }

    @Override
    public void onActivityPause() {
        // Only the pending tick is cancelled; mAdDuration keeps its value, so a later resume
        // continues from there.
        if (mIsAdShowing) {
            mScheduledAsyncTask.cancelInMainThread(mAdCountTimeRunnable);
        }
    }

    @Override
    public void onActivityResume() {
        if (mIsAdShowing) {
            // A tick is rescheduled only when more than one second is left. At 1 or less no tick
            // is queued, and the ad stays until it is hidden some other way.
            if (mAdDuration > 1) {
                mScheduledAsyncTask.executeInMainThread(mAdCountTimeRunnable, 1000L);
            }
        }
    }

    @Override
    public void changeVideoSize(boolean portrait, boolean doNotChangeParams, int frameWidth, int frameHeight) {
        // Any resize that may change layout parameters closes the ad and reports a close event.
        if (!doNotChangeParams) {
            onAdClose();
        }
    }

    @Override
    public void showAdView(boolean shouldStartCount) {
        // Nothing is shown without a current ad that has a creative.
        if (mCupidCornerAd == null || mCupidCornerAd.getCreativeObject() == null) {
            return;
        }
        mIsAdShowing = true;
        if (shouldStartCount) {
            // The first tick runs one second later. Passing false shows the ad without starting
            // the countdown.
            mScheduledAsyncTask.executeInMainThread(mAdCountTimeRunnable, 1000L);
        }
        String position = mCupidCornerAd.getCreativeObject().getPosition();
        boolean isNeedAdBadge = mCupidCornerAd.getCreativeObject().isNeedAdBadge();
        // At most one corner layout is visible; a position other than "left" or "right" hides
        // both.
        mLeftCornerAdLayout.setVisibility(position.equals("left")? View.VISIBLE: View.GONE);
        mRightCornerAdLayout.setVisibility(position.equals("right")? View.VISIBLE: View.GONE);
        if (position.equals("left")){
            mLeftCornerAdText.setVisibility(isNeedAdBadge? View.VISIBLE: View.GONE);
            // When the invoker's UI strategy is 2, the image listener is removed so taps do
            // nothing. Otherwise a tap opens the ad through handleClickEvent.
            if (mAdInvoker.getAdUIStrategy() == 2) {
                mLeftCornerAdImage.setOnClickListener(null);
            } else {
                mLeftCornerAdImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reads the field when tapped, so it uses whichever ad is current at that
                        // moment.
                        handleClickEvent(mCupidCornerAd);
                    }
                });
            }
        }else if (position.equals("right")) {
            mRightCornerAdText.setVisibility(isNeedAdBadge? View.VISIBLE: View.GONE);
            if (mAdInvoker.getAdUIStrategy() == 2) {
                mRightCornerAdImage.setOnClickListener(null);
            } else {
                mRightCornerAdImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        handleClickEvent(mCupidCornerAd);
                    }
                });
            }
        }
    }
    
    /**
     * Turns the loaded bitmap size into view size: AdsUtilsHelper adjusts the two-element array in
     * place using the screen density, and the results become the layout width and height. The ad
     * is shown and its countdown started even when view is null.
     */
    final void setCornerAdImgSize(int width, int height, View view) {
        if (view != null) {
            // The cast expects the view's parent to be a RelativeLayout.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
            int bmpSize[] = { width, height};
            AdsUtilsHelper.resizeCornerADBitmap(bmpSize, mContext.getResources().
                    getDisplayMetrics().density);

            lp.width = bmpSize[0];
            lp.height = bmpSize[1];

            view.setLayoutParams(lp);
            view.requestLayout();
        }
        showAdView(true);
    }

    @Override
    public void onAdCompletion() {
        // The ad is captured before hideAdViews clears the field, so the completion event still
        // carries its id.
        CupidAD<CornerAD> completedAd = mCupidCornerAd;
        hideAdViews();
        if (completedAd != null) {
            CupidDeliver.deliverAd(completedAd.getAdId(), AdEvent.AD_EVENT_COMPLETE);
        }
    }

    @Override
    public void onAdClose() {
        // Captured for the same reason as in onAdCompletion, so the close event keeps the ad id.
        CupidAD<CornerAD> closedAd = mCupidCornerAd;
        hideAdViews();
        if (closedAd != null) {
            CupidDeliver.deliverAd(closedAd.getAdId(), AdEvent.AD_EVENT_CLOSE);
        }
    }

    @Override
    public void onShakeEvent() {
        // A shake hides the ad without reporting close or completion.
        hideAdViews();
    }

    @Override
    public void hideAdViews() {
        mCupidCornerAd = null;
        mIsAdShowing = false;
        // Cancelling here ends the self-rescheduling countdown chain.
        mScheduledAsyncTask.cancelInMainThread(mAdCountTimeRunnable);
        if (mVRSubject != null) {
            // VR observers are notified with 1 whenever the views are hidden.
            mVRSubject.notifyObservers(1);
        }
        // Listeners are removed so taps on hidden views cannot fire a click for a cleared ad.
        mLeftCornerAdImage.setOnClickListener(null);
        mRightCornerAdImage.setOnClickListener(null);
        mCornerAdPointTipText.setVisibility(View.GONE);
        mLeftCornerAdLayout.setVisibility(View.GONE);
        mRightCornerAdLayout.setVisibility(View.GONE);
        mCornerAdCloseGestureLayout.setVisibility(View.GONE);
    }

    @Override
    public void setVRSubject(VRSubject vrSubject) {
        this.mVRSubject = vrSubject;
    }

    @Override
    public void memberStatusChange() {
    }

    @Override
    public void release() {
    }

    // Counts the ad down once per second and completes it when the time is up.
    Runnable mAdCountTimeRunnable = new Runnable() {

        @Override
        public void run() {
            // Each tick schedules the next, so a single pending post drives the whole countdown.
            if (mAdDuration > 1) {
                mAdDuration--;
                mScheduledAsyncTask.executeInMainThread(mAdCountTimeRunnable, 1000L);
            } else {
                onAdCompletion();
            }
        }
    };

    /**
     * Shared by both image views; it reports against whatever ad is current when it fires, which
     * can differ from the ad that started the load.
     */
    private final ImageLoadCallback mImageResultListener = new ImageLoadCallback() {

        @Override
        public void onSuccess(final PatchReportDispatcher info) {
            // Success and start are reported only when the ad still has a non-empty position.
            // Otherwise the ad is never sized or shown.
            if (mCupidCornerAd != null && mCupidCornerAd.getCreativeObject() != null &&
                    !TextUtils.isEmpty((mCupidCornerAd.getCreativeObject()).getPosition())) {
                CupidDeliver.deliverAd(mCupidCornerAd.getAdId(), CreativeEvent.CREATIVE_SUCCESS, -1, mCupidCornerAd.getCreativeObject().getImgUrl());
                CupidDeliver.deliverAd(mCupidCornerAd.getAdId(), AdEvent.AD_EVENT_START);
                // Sizing and showing are posted to the main looper so view changes run on the UI
                // thread, whatever thread delivers this callback.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again because the ad may be hidden between the post and this
                        // run.
                        if (mCupidCornerAd == null || mCupidCornerAd.getCreativeObject() == null) {
                            return;
                        }
                        PlayerDraweView targetView = (mCupidCornerAd.getCreativeObject()).getPosition().equals("left")? mLeftCornerAdImage : mRightCornerAdImage;
                        setCornerAdImgSize(info.getWidth(), info.getHeight(), targetView);
                    }
                });
            }
        }

        @Override
        public void onFail(int errorCode) {
            // A failure is reported with the image URL, but nothing is shown and the ad stays
            // stored.
            if (mCupidCornerAd != null && mCupidCornerAd.getCreativeObject() != null) {
                CupidDeliver.deliverAd(mCupidCornerAd.getAdId(), CreativeEvent.CREATIVE_FAILURE_HTTP_ERROR, -1,
                        mCupidCornerAd.getCreativeObject().getImgUrl());
            }
        }
    };



    final void onCloseBtnClicked() {
        onAdClose();
    }

    /**
     * Builds click parameters from the given ad and hands them with the context to
     * CupidClickEvent.
     */
    final void handleClickEvent(CupidAD<CornerAD> cornerADCupidAD) {
        PlayerCupidAdParams playerCupidAdParams = getCupidAdParams(cornerADCupidAD);
        CupidClickEvent.onAdClicked(mContext, playerCupidAdParams);
    }

    /**
     * Returns null when the ad or its creative is missing. The parameter shadows the field of the
     * same name, so only the argument is read.
     */
    private PlayerCupidAdParams getCupidAdParams(CupidAD<CornerAD> mCupidCornerAd) {
        if (mCupidCornerAd == null || mCupidCornerAd.getCreativeObject() == null) {
            return null;
        }
        PlayerCupidAdParams params = new PlayerCupidAdParams();
        params.mAdId = mCupidCornerAd.getAdId();
        // A missing click type falls back to 0.
        params.mCupidClickThroughType = mCupidCornerAd.getAdClickType() != null 
                ? mCupidCornerAd.getAdClickType().value() : 0;
        params.mCupidClickThroughUrl = mCupidCornerAd.getClickThroughUrl();
        // These three values are fixed for this view and not read from the ad.
        params.mCupidType = 4105;
        params.mQiXiuAdType = "xiu_ad_subscript";
        params.mGamaCenterAdType = "ad_subscript";
        params.mCupidTunnel = mCupidCornerAd.getTunnel();
        // Album and tv ids come from the invoker's player info at the time of the click.
        params.mVideoAlbumId = PlayerInfoUtils.getAlbumId(mAdInvoker.getPlayerInfo());
        params.mVideoTvId = PlayerInfoUtils.getTvId(mAdInvoker.getPlayerInfo());
        params.mVideoTvId = PlayerInfoUtils.getTvId(mAdInvoker.getPlayerInfo());
        params.mQipuId = mCupidCornerAd.getCreativeObject().getAppQipuId();
        params.mAppIcon = mCupidCornerAd.getCreativeObject().getAppIcon();
        params.mAppName = mCupidCornerAd.getCreativeObject().getAppName();
        return params;
    }

}
