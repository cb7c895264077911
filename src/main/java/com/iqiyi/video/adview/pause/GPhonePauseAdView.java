/*
 * Shows the player's pause ad by handing each ad model to a render object chosen from the
 * creative's render type (1 video, 2 image, 4 H5), then forwarding lifecycle, size, visibility,
 * event and presenter calls to that current render when one exists. Three close views share one
 * listener that asks the render to close the ad. The touch and long-touch trigger methods send a
 * click pingback and then either ask the presenter to open a tvid (UI event 18), let the render
 * handle the click details, or show a GIF dialog. The render is paused while that dialog is up and
 * resumed on dismiss only if the activity is not paused. Screen mode, full-screen state and the
 * presenter are stored here so that each newly created render starts from them.
 */
package com.iqiyi.video.adview.pause;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.iqiyi.video.adview.R;
import com.iqiyi.video.adview.pause.render.AbsPauseRender;
import com.iqiyi.video.adview.pause.render.H5PauseAdRender;
import com.iqiyi.video.adview.pause.render.ImagePauseAdRender;
import com.iqiyi.video.adview.pause.render.VideoPauseAdRender;
import com.iqiyi.video.qyplayersdk.cupid.IQYAdContract;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CommonPauseAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;
import com.iqiyi.video.qyplayersdk.cupid.deliver.CupidDeliver;
import com.iqiyi.video.qyplayersdk.cupid.view.IPauseAdView;
import com.iqiyi.video.qyplayersdk.cupid.vr.VRSubject;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.model.cupid.CupidAdPingbackParams;
import com.iqiyi.video.qyplayersdk.player.IAdInvoker;
import com.iqiyi.video.qyplayersdk.player.IScheduledAsyncTask;
import com.norvabex.cupid.constant.AdEvent;
import com.norvabex.cupid.constant.CupidClickThroughType;
import com.velreren.video.child.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.velreren.basecore.widget.dialog.GifDialog;

public class GPhonePauseAdView implements IPauseAdView {
    private static String TAG = "{GPhonePauseAdView}";
    private Context mContext;

    private IQYAdContract.IQYAdPresenter mAdPresenter;

    private ViewGroup mAllAdContainer;
    private RelativeLayout mAdContainer;
    private IAdInvoker mAdInvoker;
    private ImageView mAdCloseBtn;
    private View mPauseCloseView;
    private RelativeLayout mPreGifCloseLayout;

    private IScheduledAsyncTask mScheduledAsyncTask;

    /**
     * Set by updateAdModel and by event 5; passed to every render that findRender builds.
     */
    private int mPlayScreenMode;
    /**
     * Updated by changeVideoSize even when no ad is loaded, so the next render created starts with
     * the right full-screen state.
     */
    private boolean mIsFullScreen;
    private boolean mIsPip = false;
    /**
     * True between onActivityPause and onActivityResume; the GIF dialog's dismiss listener reads
     * it to decide whether to resume the render.
     */
    public boolean mActivityPaused;
    /**
     * Set from outside through setTouchIsDrawing; cleared by hideAdViews, and by updateAdModel
     * after it fires the pending touch interaction.
     */
    protected boolean mTouchIsDrawing;

    private CupidAD<CommonPauseAD> mCupidPauseAd;

    /**
     * Replaced on every updateAdModel call, and null when the render type has no matching render,
     * so every forwarding method checks it first.
     */
    private AbsPauseRender mCurrentRender;

    /**
     * At most one timeout task is scheduled at a time; a new dialog cancels the previous one, and
     * hideAdViews cancels it as well.
     */
    private Runnable mGifDialogShowTimeOutCheckTask;
    private GifDialog mGifDialog;


    /**
     * Shared by the close button, the close click area and the pre-GIF close layout; the pre-GIF
     * check only feeds the log, and all three close the ad the same way.
     */
    private View.OnClickListener closeAdListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            boolean isPreGifCloseClicked = v.getId() == R.id.pre_gif_close_layout;
            PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, " close button was called. isPreGifCloseClicked:", isPreGifCloseClicked);
            if (mCurrentRender != null) {
                mCurrentRender.closeAd();
            }
        }
    };

    /**
     * The constructor wires up the close views at once, so the ad container passed in must already
     * contain them.
     */
    public GPhonePauseAdView(Context context, ViewGroup allAdContainer, RelativeLayout adContainer,
                      IAdInvoker adInvoker, IScheduledAsyncTask scheduledAsyncTask, boolean isFullScreen) {
        mContext = context;
        mAllAdContainer = allAdContainer;
        mAdContainer = adContainer;
        mAdInvoker = adInvoker;
        mScheduledAsyncTask = scheduledAsyncTask;
        mIsFullScreen = isFullScreen;

        initAdView();
    }

    /**
     * Builds a fresh render on each call, even when the type matches the previous one, and gives
     * it the stored full-screen and screen-mode state. For example, render type 3 returns null,
     * and updateAdModel then hides the container.
     */
    private AbsPauseRender findRender(final int renderType) {
        if (renderType == 2) {
            ImagePauseAdRender render = new ImagePauseAdRender(mContext, mAllAdContainer, mAdContainer,
                mAdInvoker, mScheduledAsyncTask, mIsFullScreen, this);
            render.updateFullScreenStatus(mIsFullScreen);
            render.updatePlayScreenMode(mPlayScreenMode);
            return render;
        } else if (renderType == 4) {
            H5PauseAdRender render = new H5PauseAdRender(mContext, mAllAdContainer, mAdContainer,
                    mAdInvoker, mScheduledAsyncTask, mIsFullScreen, this);
            render.updateFullScreenStatus(mIsFullScreen);
            render.updatePlayScreenMode(mPlayScreenMode);
            return render;
        } else if (renderType == 1) {
            VideoPauseAdRender render = new VideoPauseAdRender(mContext, mAllAdContainer, mAdContainer,
                    mAdInvoker, mScheduledAsyncTask, mIsFullScreen, this);
            render.updateFullScreenStatus(mIsFullScreen);
            render.updatePlayScreenMode(mPlayScreenMode);
            return render;
        }
        return null;
    }

    /**
     * With no container nothing is bound; otherwise each of the three close views gets
     * closeAdListener.
     */
    private void initAdView() {
        if (mAdContainer == null) {
            return;
        }
        mAdCloseBtn = (ImageView) mAdContainer.findViewById(R.id.btn_ads_img_pause_close);
        mPauseCloseView = mAdContainer.findViewById(R.id.pause_ad_close_click_area);
        mPauseCloseView.setOnClickListener(closeAdListener);
        mAdCloseBtn.setOnClickListener(closeAdListener);
        mPreGifCloseLayout = (RelativeLayout) mAdContainer.findViewById(R.id.pre_gif_close_layout);
        mPreGifCloseLayout.setOnClickListener(closeAdListener);
    }

    /**
     * Shows the GIF dialog. Clicking the image reports the click details (showtype slideManual)
     * and dismisses 500 ms later; any other click dismisses right away. The animation ending and
     * the actDuration timeout both dismiss and report slideVideo, and a load failure reports
     * details with true. Returns early without a creative.
     */
    private void showGifDialog(final CupidAD<CommonPauseAD> cupidAd) {
        if (cupidAd == null || cupidAd.getCreativeObject() == null) {
            return;
        }
        final GifDialog.ClickListener clickListener = new GifDialog.ClickListener() {
            @Override
            public void onClick(View view, final GifDialog dialog) {
                if (view.getId() == R.id.image) {
                    if (mCurrentRender != null) {
                        mCurrentRender.handleClickDetails("graphic", false);
                        CupidDeliver.deliverAd(cupidAd.getAdId(), AdEvent.AD_EVENT_UPDATE_INFO, "showtype", "slideManual");
                    }
                    // The details and the delivery event are sent first, and the dismissal that
                    // resumes the render follows 500 ms later.
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                        }
                    }, 500);

                } else {
                    dialog.dismiss();
                }

            }
        };
        GifDialog.AutoDismissListener autoDismissListener = new GifDialog.AutoDismissListener() {
            @Override
            public void onAnimationEnd(GifDialog dialog) {
                dialog.dismiss();
                if (mCurrentRender != null) {
                    mCurrentRender.handleClickDetails("graphic", false);
                    CupidDeliver.deliverAd(cupidAd.getAdId(), AdEvent.AD_EVENT_UPDATE_INFO, "showtype", "slideVideo");
                }

            }

            @Override
            public void onLoadFailure(GifDialog dialog) {
                super.onLoadFailure(dialog);
                if (mCurrentRender != null) {
                    mCurrentRender.handleClickDetails("graphic", true);
                }
            }
        };

        DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The render is resumed and made visible again only while the activity is in the
                // foreground, so a dismiss that comes after onActivityPause leaves it paused.
                if (!mActivityPaused && mCurrentRender != null) {
                    mCurrentRender.onActivityResume();
                    mCurrentRender.notifyPauseAdViewVisible();
                }
            }
        };

        // Pauses the render and marks it invisible while the dialog covers it; the dismiss
        // listener undoes both.
        if (mCurrentRender != null) {
            mCurrentRender.onActivityPause();
            mCurrentRender.notifyPauseAdViewInvisible();
        }
        // Without an activity no dialog is shown, and the render stays in the paused, invisible
        // state set just above.
        Activity context = mAdInvoker.getActivity();
        //gif dialog弹出
        if (context != null) {
            mGifDialog = new GifDialog.Builder(context)
                .setUrl(cupidAd.getCreativeObject().getActUrl())
                .setClickListener(clickListener)
                .setStateListener(autoDismissListener)
                .setDismissListener(dismissListener)
                .build2();
            mGifDialog.show();
            // The duration is read from the currently held model and used as the delay for the
            // timeout task below.
            final int actDuration = mCupidPauseAd.getCreativeObject().getActDuration();
            // Cancels the timeout left by an earlier dialog so it cannot dismiss this one.
            if (mGifDialogShowTimeOutCheckTask != null) {
                mScheduledAsyncTask.cancelInMainThread(mGifDialogShowTimeOutCheckTask);
            }

            mGifDialogShowTimeOutCheckTask = new Runnable() {
                @Override
                public void run() {
                    // The timeout acts only if the dialog is still showing, so a dialog the user
                    // already closed does not report the details a second time.
                    if (mGifDialog != null && mGifDialog.isShowing() ) {
                        mGifDialog.dismiss();
                        if (mCurrentRender != null) {
                            mCurrentRender.handleClickDetails("graphic", false);
                            CupidDeliver.deliverAd(cupidAd.getAdId(), AdEvent.AD_EVENT_UPDATE_INFO, "showtype", "slideVideo");
                        }
                    }
                }
            };

            PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, " showGifDialog()"," actDuration: ", actDuration);
            // Gif动图显示时间超过该时间后关闭
            mScheduledAsyncTask.executeInMainThread(mGifDialogShowTimeOutCheckTask, actDuration);
        }
    }

    @Override
    public void changeVideoSize(boolean isSystemVideoPlayer, boolean isFullScreen, int width, int height) {
        PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, " changeVideoSize isFullScreen:", isFullScreen, ", width:", width, ", height:", height);
        mIsFullScreen = isFullScreen;
        if (mCupidPauseAd == null || mCupidPauseAd.getCreativeObject() == null) {
            return;
        }
        if (mCurrentRender != null) {
            mCurrentRender.changeVideoSize(isSystemVideoPlayer, isFullScreen, width, height);
        }
    }

    @Override
    public void hideAdViews() {
        PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, " hideAdViews");
        mTouchIsDrawing = false;
        if (mGifDialogShowTimeOutCheckTask != null) {
            mScheduledAsyncTask.cancelInMainThread(mGifDialogShowTimeOutCheckTask);
        }
        if (mCurrentRender != null) {
            mCurrentRender.hidePauseAd();
        }

    }

    /**
     * Long touch here means a long-touch ad with the default click-through type whose render type
     * is not 4 (H5); the render type comes from the currently held model, not from the argument.
     */
    public boolean isLongTouchInteractAd(CupidAD<CommonPauseAD> cupidAd) {
        if (cupidAd != null && cupidAd.isLongTouchAd()) {
            int clickThroughType = cupidAd.getClickThroughType();
            //长脉冲
            if (mCupidPauseAd.getCreativeObject() != null
                    && clickThroughType == CupidClickThroughType.CLICK_THROUGH_TYPE_DEFAULT.value()
                    && mCupidPauseAd.getCreativeObject().getRenderType() != 4) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isShow() {
        return mCurrentRender != null && mCurrentRender.isShow();
    }

    /**
     * 点触（短脉冲）
     */
    public boolean isTouchInteractAd(CupidAD<CommonPauseAD> cupidAd) {
        // True only for a touch ad whose render type is not 4 (H5) and whose click-through type is
        // default or webview; every other case returns false.
        if (cupidAd != null && cupidAd.isTouchAd()) {
            int clickThroughType = cupidAd.getClickThroughType();
            if (cupidAd.getCreativeObject().getRenderType() != 4) {
                if ((clickThroughType == CupidClickThroughType.CLICK_THROUGH_TYPE_DEFAULT.value()
                        || clickThroughType == CupidClickThroughType.CLICK_THROUGH_TYPE_WEBVIEW.value())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void memberStatusChange() {
    }

    @Override
    public boolean needInterceptGravity(boolean isLandscape) {
        if (mCurrentRender != null) {
            return mCurrentRender.needInterceptGravity(isLandscape);
        }

        return false;
    }

    @Override
    public void notifyPauseAdViewInvisible() {
        if (mCurrentRender != null) {
            mCurrentRender.notifyPauseAdViewInvisible();
        }
    }

    @Override
    public void notifyPauseAdViewVisible() {
        if (mCurrentRender != null) {
            mCurrentRender.notifyPauseAdViewVisible();
        }
    }

    @Override
    public void onActivityPause() {
        PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, "onActivityPause ");
        mActivityPaused = true;
        if (mCurrentRender != null) {
            mCurrentRender.onActivityPause();
            mCurrentRender.notifyPauseAdViewInvisible();
        }
    }

    @Override
    public void onActivityResume() {
        PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, "onActivityResume ");
        mActivityPaused = false;
        if (mCurrentRender != null) {
            mCurrentRender.onActivityResume();
            mCurrentRender.notifyPauseAdViewVisible();
        }
    }

    @Override
    public void postEvent(int what, Bundle args) {
        // Event 5 carries the screen mode under "view_portrait"; it is stored before being
        // forwarded so that renders created later use it.
        if (what == 5) {
            mPlayScreenMode = args.getInt("view_portrait");
        }

        if (mCurrentRender != null) {
            mCurrentRender.postEvent(what, args);
        }
    }

    @Override
    public void registerSensorListenerIfNeed() {
        PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, " registerSensorListenerIfNeed()");
        if (mCurrentRender != null) {
            mCurrentRender.onActivityResume();
        }
    }

    @Override
    public void release() {
        PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, " release");
        if (mCurrentRender != null) {
            mCurrentRender.release();
        }

        mCupidPauseAd = null;
    }

    @Override
    public void setAdPresent(IQYAdContract.IQYAdPresenter adPresenter) {
        this.mAdPresenter = adPresenter;
        if (mCurrentRender != null) {
            mCurrentRender.setAdPresenter(mAdPresenter);
        }

    }

    @Override
    public void setVRSubject(VRSubject subject) {

    }

    @Override
    public void switchToPip(boolean isPip) {
        mIsPip = isPip;
        if (mCurrentRender != null) {
            mCurrentRender.switchToPip(isPip);
        }
    }

    public boolean touchIsDrawing() {
        return mTouchIsDrawing;
    }
    @Override
    public void updateVr(int vr) {
    }

    @Override
    public void unRegisterSensorListenerIfNeed() {
        PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, " unRegisterSensorListenerIfNeed()");
        if (mCurrentRender != null) {
            mCurrentRender.onActivityPause();
        }
    }

    @Override
    public void updateAdModel(CupidAD<CommonPauseAD> cupidAd, int playScreenMode) {
        if (cupidAd == null || cupidAd.getCreativeObject() == null || mAdInvoker == null) {
            return;
        }

        // Fires the previous touch ad's interaction before the model is replaced, so that a
        // gesture still in progress is not lost.
        if (mTouchIsDrawing && isTouchInteractAd(mCupidPauseAd)) { // 上一个点触广告响应中，直接取消去触发交互
            PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, " trigger last touch AD when updateAdModel because is drawing");
            triggerTouchAdInteraction(mCupidPauseAd);
            mTouchIsDrawing = false;
        }

        PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, " updateAdModel: ", cupidAd, "");
        mCupidPauseAd = cupidAd;
        mPlayScreenMode = playScreenMode;
        int renderType = cupidAd.getCreativeObject().getRenderType();

        // 释放掉上一个挂片广告播放器的内存
        if (mCurrentRender != null && mCurrentRender.canShowFollowOverlayAd(cupidAd)) {
            mCurrentRender.releaseOverlayAdIfNeed();
        }
        mCurrentRender = findRender(renderType);

        if (mCurrentRender != null) {
            mCurrentRender.updateFullScreenStatus(mIsFullScreen);
            if (mAdPresenter != null) {
                mCurrentRender.setAdPresenter(mAdPresenter);
            }
            mCurrentRender.updateAdModel(mCupidPauseAd, playScreenMode);
            mAdContainer.setVisibility(View.VISIBLE);
        } else {
            mAdContainer.setVisibility(View.GONE);
        }

    }

    public void setTouchIsDrawing(boolean touchIsDrawing) {
        mTouchIsDrawing = touchIsDrawing;
    }

    /**
     * Sends the click pingback first, with clickType 2 for a long-touch ad and 1 otherwise, then
     * does nothing more without a presenter. Act type 1 with a tvid opens it through event 18; act
     * type 1 without a tvid reports details with true. Any other act type shows the GIF dialog
     * when an act URL exists, and otherwise reports details with true.
     */
    public void triggerLongTouchOrTwistAdInteraction(CupidAD<CommonPauseAD> cupidAd) {
        if (cupidAd != null) {
            int adId = cupidAd.getAdId();
            CupidAdPingbackParams params = CupidAdPingbackParams.getParams(mContext,cupidAd);

            Map<String, Object> exts = new HashMap<>();
            exts.put("clickType", isLongTouchInteractAd(cupidAd) ? 2 : 1);
            //投放点击上报
            CupidDeliver.deliverCupidClickEvent(adId, "", params, exts);

            if (mAdPresenter != null) {
                if (cupidAd.getCreativeObject().getActType() == 1) {
                    if (!StringUtils.isEmpty(cupidAd.getCreativeObject().getActTvId())) {
                        Map<String, Object> objects = new HashMap<String, Object>();
                        objects.put("tvid", cupidAd.getCreativeObject().getActTvId());
                        objects.put("url", cupidAd.getClickThroughUrl());
                        objects.put("adid", adId);
                        mAdPresenter.adUIEventWithMapParams(18, objects);
                    } else {
                        if (mCurrentRender != null) {
                            mCurrentRender.handleClickDetails("graphic", true);
                        }
                    }
                } else if (!StringUtils.isEmpty(cupidAd.getCreativeObject().getActUrl())) {
                    showGifDialog(cupidAd);
                } else {
                    if (mCurrentRender != null) {
                        mCurrentRender.handleClickDetails("graphic", true);
                    }
                }
            }
        }
    }

    /**
     * Runs only for touch ads and only once a presenter is set. It opens the tvid through event
     * 18, or reports details with false when there is no tvid, and sends the click pingback
     * (clickType 1) after that dispatch rather than before it.
     */
    public void triggerTouchAdInteraction(CupidAD<CommonPauseAD> cupidAd) {
        if (isTouchInteractAd(cupidAd) && mAdPresenter != null) {
            int adId = cupidAd.getAdId();
            if (!StringUtils.isEmpty(cupidAd.getCreativeObject().getActTvId())) {
                Map<String, Object>  objects = new HashMap<String, Object>();
                objects.put("tvid", cupidAd.getCreativeObject().getActTvId());
                objects.put("url", cupidAd.getClickThroughUrl());
                objects.put("adid", adId);
                mAdPresenter.adUIEventWithMapParams(18, objects);
            } else {
                if (mCurrentRender != null) {
                    mCurrentRender.handleClickDetails("graphic", false);
                }
            }
            CupidAdPingbackParams params = CupidAdPingbackParams.getParams(mContext,cupidAd);

            Map<String, Object> exts = new HashMap<>();
            exts.put("clickType", 1);
            CupidDeliver.deliverCupidClickEvent(adId, "", params, exts);
        }
    }
}
