/*
 * Shows one overlay advertisement on top of the player, as either a muted video or an image. The
 * constructor finds the overlay's views inside the given controller view and resolves the creative
 * path to a cached local file or the remote URL. It then starts a QYAdPlayer or loads the image.
 * When the player is prepared or the image loads, the ad is sized and centred from its scale
 * fields, start events go to CupidDeliver, and mAdCountTimeRunnable ticks once a second on the
 * main thread. When the count runs out or the close button is tapped, destroyCommonOverlayAd tears
 * everything down. The self* bounds and mIsAdShowing feed overlapWithCommonOverlayAd and, through
 * cooperationWithWholeCornerAd, the presenter.
 */
package com.iqiyi.video.qyplayersdk.cupid.view.commonverlay;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.iqiyi.video.qyplayersdk.R;
import com.iqiyi.video.qyplayersdk.cupid.IQYAdContract;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CommonOverlay;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;
import com.iqiyi.video.qyplayersdk.cupid.deliver.CupidDeliver;
import com.iqiyi.video.qyplayersdk.cupid.util.AdDataUtils;
import com.iqiyi.video.qyplayersdk.cupid.util.AdsUtilsHelper;
import com.iqiyi.video.qyplayersdk.cupid.util.CupidAdUtils;
import com.iqiyi.video.qyplayersdk.cupid.util.CupidClickEvent;
import com.iqiyi.video.qyplayersdk.cupid.util.StorageUtils;
import com.iqiyi.video.qyplayersdk.cupid.view.commonverlay.player.QYAdPlayer;
import com.iqiyi.video.qyplayersdk.cupid.view.commonverlay.player.QYAdPlayerListener;
import com.iqiyi.video.qyplayersdk.model.cupid.PlayerCupidAdParams;
import com.iqiyi.video.qyplayersdk.player.IAdInvoker;
import com.iqiyi.video.qyplayersdk.player.IScheduledAsyncTask;
import com.norvabex.cupid.constant.AdEvent;
import com.norvabex.cupid.constant.CreativeEvent;
import com.norvabex.cupid.constant.CupidClickThroughType;
import com.velreren.plugin.qimo.NetworkStatus;

import org.teldetix.video.image.ImageLoadCallback;
import org.teldetix.video.player.CommonStatus;
import com.iqiyi.video.adview.util.AdUiUtils;
import app.screen.DensityUtil;
import org.teldetix.video.image.PatchReportDispatcher;
import org.teldetix.video.image.view.PlayerDraweView;
import org.teldetix.video.mode.PlayerGlobals;
import org.velreren.android.corejar.debug.RestartCallback;
import org.velreren.android.corejar.strategy.PlayerStrategy;

public class GPhoneCommonOverlayView {
    private static final String TAG = " ; GPhoneCommonOverlayView";

    /**
     * When getCacheCreative() equals this value, the creative is read from the local ad cache
     * directory instead of its URL.
     */
    private static final int CACHE_CREATIVE_CODE = 1;
    private View mCommonOverlayContainer;
    private PlayerDraweView mLeftTopImageView;
    RelativeLayout mCommonOverlayLayout;
    RelativeLayout mAdVideoLayout;
    private ImageView mLeftTopAdTextView;
    private ImageView mLeftTopCloseBtn;
    CommonOverlay mCommonOverlayAd;
    CupidAD<CommonOverlay> mCupidCommonOverlayAd;
    private View mControllerView;
    /**
     * Set true once the ad is laid out and counting down. Set false on destroy, playback
     * completion, player error and webview open. It gates the overlap test and the pause/resume
     * handling.
     */
    boolean mIsAdShowing;
    private int mCurrentImageWidth;
    private int mCurrentImageHeight;

    /**
     * Pixel bounds of the visible creative inside the player area. setNormalPhotoSize or
     * showAdViewPlayer write them. They stay at zero until the first layout and are not cleared on
     * destroy.
     */
    private int selfLeft = 0;
    private int selfTop = 0;
    private int selfRight = 0;
    private int selfBottom = 0;

    private boolean mIsLand;
    private boolean mIsVR;
    /**
     * Remaining display time in whole seconds, from getDuration() / 1000 (for example 15000 ms
     * gives 15). Integer division drops a partial second, so 1999 ms gives 1.
     */
    int mAdDuration = 0;
    private IAdInvoker mAdInvoker;
    IScheduledAsyncTask mScheduledAsyncTask;
    private ICommonOverlayEventListener mEventListener;

    /**
     * Created lazily, and only for video creatives, so it stays null for image ads.
     */
    QYAdPlayer mQYAdPlayer;

    public GPhoneCommonOverlayView(@NonNull View controllerView, @NonNull IAdInvoker adInvoker, @NonNull IScheduledAsyncTask scheduledAsyncTask, boolean isLand, @NonNull CupidAD<CommonOverlay> ad, boolean isVR, ICommonOverlayEventListener eventListener, IQYAdContract.IQYAdPresenter adPresenter) {
        mControllerView = controllerView;
        mAdInvoker = adInvoker;
        mScheduledAsyncTask = scheduledAsyncTask;
        mIsLand = isLand;
        mIsVR = isVR;
        mCupidCommonOverlayAd = ad;
        mCommonOverlayAd = mCupidCommonOverlayAd.getCreativeObject();
        mEventListener = eventListener;
        mAdPresenter = adPresenter;

        // Runs last because it reads mIsLand, mCommonOverlayAd and the listener set above, and it
        // starts loading the creative right away.
        initCommonOverlayAd();
    }

    private void initCommonOverlayAd() {
        // The controller view itself serves as the container. All views below are looked up by id
        // in it, so its layout must hold them; a missing id gives null and the later calls fail.
        mCommonOverlayContainer = mControllerView;
        mCommonOverlayLayout = (RelativeLayout) mCommonOverlayContainer.findViewById(R.id.left_top_common_overlay);
        mLeftTopImageView = (PlayerDraweView) mCommonOverlayContainer.findViewById(R.id.left_top_common_overlay_image_view);
        mLeftTopAdTextView = (ImageView) mCommonOverlayContainer.findViewById(R.id.left_top_common_overlay_text);
        mLeftTopCloseBtn = (ImageView) mCommonOverlayContainer.findViewById(R.id.left_top_common_overlay_close_btn);
        mAdVideoLayout = (RelativeLayout) mCommonOverlayContainer.findViewById(R.id.ad_video_layout);

        // The badge and close-button margins are fixed before any content loads, so the first
        // layout already uses them.
        setAdFlagAndCloseBtn();

        // Closing tears down the player, the countdown and the views. The completion event is sent
        // inside destroyCommonOverlayAd, guarded by the isFinish flag.
        mLeftTopCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RestartCallback.debug("PLAY_SDK_AD", new Object[]{TAG, "click close common overlay AD"});
                destroyCommonOverlayAd();
                if (mCommonOverlayAd != null) {
                    CupidDeliver.deliverAd(mCupidCommonOverlayAd.getAdId(), AdEvent.AD_EVENT_COMPLETE);
                    RestartCallback.debug("PLAY_SDK_AD", TAG, "Common Overlay AD 展示投递时间点 : ", mAdDuration,
                        " Common Overlay AD 广告id : ", mCupidCommonOverlayAd.getAdId());
                }
            }
        });
        setLeftTopAdView();
    }

    private void setLeftTopAdView() {
        // Nothing happens when the creative URL is empty: no loading event, no countdown, and the
        // overlay stays hidden.
        if (mCupidCommonOverlayAd != null) {
            String creativePath = mCommonOverlayAd.getCreativeUrl();
            if (!TextUtils.isEmpty(creativePath)) {
                boolean isLocal = mCupidCommonOverlayAd.getCacheCreative() == CACHE_CREATIVE_CODE;
                if (isLocal) {
                    String uriLastSegment = StorageUtils.getUriLastSegment(creativePath);
                    creativePath = Uri.parse("file://" + StorageUtils.getPlayerExternalFilesDir(PlayerGlobals.appContext, "puma/cube_cache/ad_cache") + uriLastSegment).toString();
                }
                // The loading event carries the resolved path, so for cached creatives it is the
                // file URI. The later success and failure events report getCreativeUrl() instead.
                CupidDeliver.deliverAd(mCupidCommonOverlayAd.getAdId(), CreativeEvent.CREATIVE_LOADING, -1, creativePath);

                // Video creatives go to the ad player; every other creative is loaded as an image
                // into the drawee view.
                if (AdDataUtils.isVideoCommonOverlayAd(mCupidCommonOverlayAd)) {
                    initAdVideoPlayer(isLocal, creativePath);//视频
                } else {
                    mLeftTopImageView.loadImage(creativePath, imageResultListener);//图片
                }
            }
        }
    }

    private void initAdVideoPlayer(boolean isLocal, final String adUrl) {
        // The player is built only when the invoker's audio mode is 0. Otherwise no player exists,
        // no callbacks fire, and a video ad never appears.
        if (mCupidCommonOverlayAd != null && mAdInvoker.getCurrentAudioMode() == 0) {
            if (mQYAdPlayer == null) {
                mQYAdPlayer = new QYAdPlayer(PlayerGlobals.appContext, mAdVideoLayout, mQYAdPlayerListener);
            }
            // init() runs on every call, even when an earlier player instance is reused.
            mQYAdPlayer.init();
            // The surface is sized before playback starts so the first frames use the final size.
            // Muting after play is repeated in onPrepared.
            updateAdVideoPlayerSize();

            if (isLocal) {
                mQYAdPlayer.playLocal(adUrl);
            } else {
                mQYAdPlayer.play(adUrl);
            }
            mQYAdPlayer.setMute(true);
        }
    }

    /**
     * Called from onPrepared and changeVideoSize. mAdDuration is set only when still zero or
     * below, so a re-layout keeps the remaining seconds rather than restarting the count.
     */
    final void showAdViewPlayer() {
        if (mCupidCommonOverlayAd != null && AdDataUtils.isVideoCommonOverlayAd(mCupidCommonOverlayAd)) {
            if (mScheduledAsyncTask != null) {
                if (mAdDuration <= 0) {
                    mAdDuration = mCupidCommonOverlayAd.getDuration() / 1000;
                }
                // Cancelling before scheduling leaves a single pending tick. Two queued runnables
                // would each decrement, so the ad would close twice as fast.
                mScheduledAsyncTask.cancelInMainThread(mAdCountTimeRunnable);
                mScheduledAsyncTask.executeInMainThread(mAdCountTimeRunnable, 1000L);
            }

            mAdVideoLayout.setVisibility(View.VISIBLE);
            updateAdVideoPlayerSize();
            mIsAdShowing = true;
            // The returned parameters give the final rectangle. It is shared with the corner-ad
            // presenter and stored as the overlap bounds.
            RelativeLayout.LayoutParams adParam = updateAdVideoPlayerSize();
            if (adParam != null) {
                cooperationWithWholeCornerAd(adParam.leftMargin, adParam.topMargin, adParam.leftMargin + adParam.width, adParam.topMargin + adParam.height);
                selfLeft = adParam.leftMargin;
                selfRight = adParam.leftMargin + adParam.width;
                selfTop = adParam.topMargin;
                selfBottom = adParam.topMargin + adParam.height;
            }
        }
    }

    /**
     * Example: landscape, not VR, land size 1920x1080, max scales 0.5 gives a 960x540 container.
     * With ad width/height 0 the source is 960x540. If calculateImageRatio returns 1.0, the view
     * is 960x540. With xScale and yScale 0.5, left = 960 - 480 = 480 and top = 540 - 270 = 270, so
     * the scales mark the ad's centre.
     */
    private RelativeLayout.LayoutParams updateAdVideoPlayerSize() {
        if (mCommonOverlayAd == null) {
            return null;
        }
        int width;
        int height;
        int container_width;
        int container_height;
        int window_width;
        int windows_height;
        if (mIsLand) {
            // In VR mode each landscape dimension is halved before the scales are applied.
            window_width = mIsVR ? CommonStatus.getInstance().getLandWidth() / 2 : CommonStatus.getInstance().getLandWidth();
            windows_height = mIsVR ? CommonStatus.getInstance().getLandHeight() / 2 : CommonStatus.getInstance().getLandHeight();
            container_width = (int) (window_width * mCommonOverlayAd.getMaxWidthScale());
            container_height = (int) (windows_height * mCommonOverlayAd.getMaxHeightScale());
        } else {
            //竖屏时播放区域高宽比为9：16
            window_width = CommonStatus.getInstance().getPortWidth();
            // Portrait derives the player height from its width at 9:16. A width of 1080 gives
            // 607.5, truncated to 607.
            windows_height = (int) (window_width * 9.0 / 16.0);
            container_width = (int) (window_width * mCommonOverlayAd.getMaxWidthScale());
            container_height = (int) (windows_height * mCommonOverlayAd.getMaxHeightScale());
        }

        //广告设置的宽高为0时， 则使用容器的宽高。
        width = mCommonOverlayAd.getWidth() != 0 ? mCommonOverlayAd.getWidth() : container_width;
        height = mCommonOverlayAd.getHeight() != 0 ? mCommonOverlayAd.getHeight() : container_height;

        double scale = AdUiUtils.calculateImageRatio(width, height, container_width, container_height);

        // The existing layout params are edited in place and reassigned. The cast needs the video
        // layout to sit in a RelativeLayout.
        RelativeLayout.LayoutParams adLayoutParams = (RelativeLayout.LayoutParams) mAdVideoLayout.getLayoutParams();
        adLayoutParams.width = (int) (width * scale);
        adLayoutParams.height = (int) (height * scale);
        adLayoutParams.leftMargin = (int) (window_width * mCommonOverlayAd.getxScale() - adLayoutParams.width / 2.0);
        adLayoutParams.topMargin = (int) (windows_height * mCommonOverlayAd.getyScale() - adLayoutParams.height / 2.0);

        RestartCallback.log("PLAY_SDK_AD", TAG, "updateAdVideoPlayerSize. Common Overlay AD  src w = ", width, " , src h = ", height,
            " ; width =  ", adLayoutParams.width, " , height = ", adLayoutParams.height, " , left = ", adLayoutParams.leftMargin, " , top = ", adLayoutParams.topMargin);
        mAdVideoLayout.setLayoutParams(adLayoutParams);

        // The player is told the new size so its surface follows the container; before the player
        // exists only the layout changes.
        if (mQYAdPlayer != null) {
            mQYAdPlayer.doChangeVideoSize(adLayoutParams.width, adLayoutParams.height, mIsLand);
        }

        return adLayoutParams;
    }

    /**
     * Anchors the badge to the bottom-left and the close button to the top-right of whichever view
     * holds the creative: the video layout for video ads, the image view otherwise.
     */
    final void alignAdFlagAndCloseBtn() {
        if (mCupidCommonOverlayAd != null && mCupidCommonOverlayAd.getCreativeObject() != null) {
            int id;
            if (AdDataUtils.isVideoCommonOverlayAd(mCupidCommonOverlayAd)) {
                id = R.id.ad_video_layout;
            } else {
                id = R.id.left_top_common_overlay_image_view;
            }

            RelativeLayout.LayoutParams adsLogoParams = (RelativeLayout.LayoutParams) mLeftTopAdTextView.getLayoutParams();
            adsLogoParams.addRule(RelativeLayout.ALIGN_LEFT, id);
            adsLogoParams.addRule(RelativeLayout.ALIGN_BOTTOM, id);
            mLeftTopAdTextView.setLayoutParams(adsLogoParams);

            RelativeLayout.LayoutParams closeIconParams = (RelativeLayout.LayoutParams) mLeftTopCloseBtn.getLayoutParams();
            closeIconParams.addRule(RelativeLayout.ALIGN_RIGHT, id);
            closeIconParams.addRule(RelativeLayout.ALIGN_TOP, id);
            mLeftTopCloseBtn.setLayoutParams(closeIconParams);

            // Visibility follows the creative's closeable and needAdBadge flags, so an unclosable
            // ad can only end by countdown, completion, error or external destroy.
            if (mCupidCommonOverlayAd.getCreativeObject().isCloseable() == false) {
                mLeftTopCloseBtn.setVisibility(View.GONE);
            } else {
                mLeftTopCloseBtn.setVisibility(View.VISIBLE);
            }

            if (mCupidCommonOverlayAd.getCreativeObject().isNeedAdBadge() == false) {
                mLeftTopAdTextView.setVisibility(View.GONE);
            } else {
                mLeftTopAdTextView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setAdFlagAndCloseBtn() {
        // A null creative counts as not large. A max width scale of 1.0 or more means the
        // container spans the full window width.
        boolean largeScale = mCommonOverlayAd == null ? false : mCommonOverlayAd.getMaxWidthScale() >= 1.0;
        // Only a full-width landscape ad gets 5 dp insets on the badge's left/bottom and the close
        // button's right; otherwise the margins are left as they are.
        if (mIsLand && largeScale) {
            RelativeLayout.LayoutParams adsLogoParams = (RelativeLayout.LayoutParams) mLeftTopAdTextView.getLayoutParams();
            adsLogoParams.setMargins(DensityUtil.dpToPx(5.0F), adsLogoParams.topMargin, adsLogoParams.rightMargin, DensityUtil.dpToPx(5.0F));
            mLeftTopAdTextView.setLayoutParams(adsLogoParams);

            RelativeLayout.LayoutParams closeIconParams = (RelativeLayout.LayoutParams) mLeftTopCloseBtn.getLayoutParams();
            closeIconParams.setMargins(closeIconParams.leftMargin, closeIconParams.topMargin, DensityUtil.dpToPx(5.0F), closeIconParams.bottomMargin);
            mLeftTopCloseBtn.setLayoutParams(closeIconParams);
        }
    }

    /**
     * Image path, run on the main thread after the image loads. It needs audio mode 0 and a task
     * scheduler; without them nothing is shown and no countdown starts.
     */
    final void showCommonOverlayAd(int imageWidth, int imageHeight) {
        if (mCupidCommonOverlayAd != null && mScheduledAsyncTask != null && mAdInvoker.getCurrentAudioMode() == 0) {
            // Unlike showAdViewPlayer, this resets the full duration and schedules the first tick
            // without cancelling a pending one.
            mAdDuration = mCupidCommonOverlayAd.getDuration() / 1000;
            mScheduledAsyncTask.executeInMainThread(mAdCountTimeRunnable, 1000L);
            // The decoded image size is stored so changeVideoSize can redo the layout after
            // rotation without reloading.
            mCurrentImageWidth = imageWidth;
            mCurrentImageHeight = imageHeight;
            mIsAdShowing = true;
            mCommonOverlayLayout.setVisibility(View.VISIBLE);
            mLeftTopImageView.setVisibility(View.VISIBLE);

            // When the strategy's authentication status equals 2, the image gets no click
            // listener; handleClickEvents checks the same status again.
            if (2 == PlayerStrategy.getInstance().getAuthenticationStatus()) {
                mLeftTopImageView.setOnClickListener(null);
            } else {
                mLeftTopImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleClickEvents(mCupidCommonOverlayAd);
                    }
                });
            }
            setNormalPhotoSize(mLeftTopImageView, imageWidth, imageHeight);
        }
    }

    /**
     * Passes the overlay rectangle (left, top, right, bottom) to the presenter with the fixed id
     * 21. An all-zero rectangle is sent on destroy. Without a presenter the call does nothing.
     */
    private void cooperationWithWholeCornerAd(int selfLeft, int selfTop, int selfRight, int selfBottom) {
        if (mAdPresenter != null) {
            mAdPresenter.showOrHidenWholeCornerAdView(21, selfLeft, selfTop, selfRight, selfBottom);
        }
    }

    /**
     * Same geometry as updateAdVideoPlayerSize, except a zero ad width or height falls back to the
     * decoded image size rather than the container. Example: ad size 0, image 300x200, container
     * 960x540 gives a 300x200 source scaled by calculateImageRatio. The centre comes from xScale
     * and yScale.
     */
    private void setNormalPhotoSize(View draweeView, int curImageWidth, int curImageHeight) {
        if (mCupidCommonOverlayAd == null) {
            return;
        }
        RelativeLayout.LayoutParams advParam = (RelativeLayout.LayoutParams) draweeView
                .getLayoutParams();
        int width;
        int height;
        int container_width;
        int container_height;
        int window_width;
        int window_height;
        RestartCallback.log("PLAY_SDK_AD", TAG, "Common Overlay AD setNormalPhotoSize: mIsLand ? ", mIsLand, ", mCommonOverlayAd: ", mCommonOverlayAd);

        if (mIsLand) {
            window_width = (mIsVR ? CommonStatus.getInstance().getLandWidth() / 2 : CommonStatus.getInstance().getLandWidth());
            window_height = (mIsVR ? CommonStatus.getInstance().getLandHeight() / 2 : CommonStatus.getInstance().getLandHeight());
            container_width = (int) (window_width * mCommonOverlayAd.getMaxWidthScale());
            container_height = (int) (window_height * mCommonOverlayAd.getMaxHeightScale());
        } else {
            //竖屏时播放区域高宽比为9：16
            window_width = CommonStatus.getInstance().getPortWidth();
            window_height = (int) (window_width * 9.0 / 16.0);
            container_width = (int) (window_width * mCommonOverlayAd.getMaxWidthScale());
            container_height = (int) (window_height * mCommonOverlayAd.getMaxHeightScale());
        }

        //广告设置的宽高为0时， 则使用图片的宽高。
        width = mCommonOverlayAd.getWidth() != 0 ? mCommonOverlayAd.getWidth() : curImageWidth;
        height = mCommonOverlayAd.getHeight() != 0 ? mCommonOverlayAd.getHeight() : curImageHeight;

        double scale = AdUiUtils.calculateImageRatio(width, height, container_width,
                container_height);

        advParam.width = (int) (width * scale);
        advParam.height = (int) (height * scale);
        advParam.leftMargin = (int) (window_width * mCommonOverlayAd.getxScale() - advParam.width / 2.0);
        advParam.topMargin = (int) (window_height * mCommonOverlayAd.getyScale() - advParam.height / 2.0);
        RestartCallback.log("PLAY_SDK_AD", TAG, "setNormalPhotoSize： Common Overlay AD  src w = ", curImageWidth, " , src h = ", curImageHeight,
            " ; width =  ", advParam.width, " , height = ", advParam.height, " , left = ", advParam.leftMargin, " , top = ", advParam.topMargin);

        //通知角标广告当前浮层所占区域
        cooperationWithWholeCornerAd(advParam.leftMargin, advParam.topMargin, advParam.leftMargin + advParam.width, advParam.topMargin + advParam.height);

        if (mCommonOverlayAd.isCloseable() == false) {
            mLeftTopCloseBtn.setVisibility(View.GONE);
        } else {
            mLeftTopCloseBtn.setVisibility(View.VISIBLE);
        }

        if (mCommonOverlayAd.isNeedAdBadge() == false) {
            mLeftTopAdTextView.setVisibility(View.GONE);
        } else {
            mLeftTopAdTextView.setVisibility(View.VISIBLE);
        }

        mCommonOverlayLayout.setVisibility(View.VISIBLE);
        mLeftTopImageView.setVisibility(View.VISIBLE);
        // The new params are applied only after the visibility changes, and requestLayout forces
        // the resize to take effect.
        draweeView.setLayoutParams(advParam);
        draweeView.requestLayout();

        // The stored bounds match the rectangle just sent to the presenter, so
        // overlapWithCommonOverlayAd and the corner ad agree.
        selfLeft = advParam.leftMargin;
        selfRight = advParam.leftMargin + advParam.width;
        selfTop = advParam.topMargin;
        selfBottom = advParam.topMargin + advParam.height;
    }

    /**
     * Can run more than once (close button, end of countdown). A repeat call skips the completion
     * event and view teardown because the ad references are already null, but it still notifies
     * the listener and the presenter.
     */
    public void destroyCommonOverlayAd() {
        if (mQYAdPlayer != null) {
            mQYAdPlayer.release();
        }
        // The pending tick is cancelled first so the runnable cannot call back into this method
        // after teardown.
        if (mScheduledAsyncTask != null) {
            mScheduledAsyncTask.cancelInMainThread(mAdCountTimeRunnable);
        }

        if (mCupidCommonOverlayAd != null && mCommonOverlayAd != null) {
            // The isFinish flag is shared with onCompletion, so the complete event is sent at most
            // once per creative, whichever path ends the ad.
            if (mCommonOverlayAd.isFinish() == false) {
                mCommonOverlayAd.setFinish(true);
                CupidDeliver.deliverAd(mCupidCommonOverlayAd.getAdId(), AdEvent.AD_EVENT_COMPLETE);
            }
            RestartCallback.log("PLAY_SDK_AD", TAG, " Common Overlay AD pingback  : Common Overlay AD time : ",
                " Common Overlay AD id :", mCupidCommonOverlayAd.getAdId());
            onUIDestroy();
        }
        mIsAdShowing = false;
        if (mEventListener != null) {
            mEventListener.onCommonOverlayViewDestroy();
        }
        // Clearing the references makes later null-guarded calls such as getAdCategory and the
        // player callbacks do nothing for this ad.
        mAdInvoker = null;
        mCupidCommonOverlayAd = null;
        mCommonOverlayAd = null;

        //角标广告逻辑处理
        cooperationWithWholeCornerAd(0, 0, 0, 0);
    }

    /**
     * Hides every overlay view, empties the video layout and detaches the container from its
     * parent. The nulled layout fields make later lifecycle calls skip their visibility changes.
     */
    private void onUIDestroy() {
        if (mAdVideoLayout != null) {
            mAdVideoLayout.removeAllViews();
            mAdVideoLayout.setVisibility(View.GONE);
        }
        if (mCommonOverlayLayout != null) {
            mCommonOverlayLayout.setVisibility(View.GONE);
            mLeftTopAdTextView.setVisibility(View.GONE);
            mLeftTopCloseBtn.setVisibility(View.GONE);
        }
        if (mCommonOverlayContainer != null) {
            ViewParent containerParent = mCommonOverlayContainer.getParent();
            if (null != containerParent) {
                ViewGroup viewGroup = (ViewGroup) containerParent;
                viewGroup.removeView(mCommonOverlayContainer);
            }
        }
        mControllerView = null;
        mCommonOverlayLayout = null;

        if (mQYAdPlayer != null) {
            mQYAdPlayer.onUIDestroy();
        }
    }

    public void onActivityResume() {
        // Pause cancels the tick and hides the layout but keeps mIsAdShowing, so resume restores
        // both. With one second or less left, the count is not resumed.
        if (mIsAdShowing && mAdDuration > 1) {
            mScheduledAsyncTask.executeInMainThread(mAdCountTimeRunnable, 1000L);
            if (mCommonOverlayLayout != null) {
                mCommonOverlayLayout.setVisibility(View.VISIBLE);
            }
        }

        if (mQYAdPlayer != null) {
            mQYAdPlayer.onActivityResume();
        }
    }

    public void onActivityPause() {
        // Only the countdown and the visibility are paused; the remaining seconds in mAdDuration
        // are kept for resume.
        if (mIsAdShowing && mScheduledAsyncTask != null) {
            mScheduledAsyncTask.cancelInMainThread(mAdCountTimeRunnable);
            if (mCommonOverlayLayout != null) {
                mCommonOverlayLayout.setVisibility(View.GONE);
            }
        }

        if (mQYAdPlayer != null) {
            mQYAdPlayer.onActivityPause();
        }
    }

    /**
     * While a landing page is open, the overlay is hidden, the countdown stops and the ad is
     * marked not showing. The video is paused either way.
     */
    public void onAdWebviewOpen() {
        if (mIsAdShowing && mAdDuration > 1) {
            if (mScheduledAsyncTask != null) {
                mScheduledAsyncTask.cancelInMainThread(mAdCountTimeRunnable);
                if (mCommonOverlayLayout != null) {
                    mCommonOverlayLayout.setVisibility(View.GONE);
                }
                mIsAdShowing = false;
            }
        }

        if (mQYAdPlayer != null) {
            mQYAdPlayer.pause();
        }
    }

    public void onAdWebviewClosed() {
        if (RestartCallback.isDebugEnabled()) {
            RestartCallback.debug("PLAY_SDK_AD", TAG, " , onAdWebviewClosed. mAdDuration: ", mAdDuration, "");
        }
        // Restores the overlay whenever more than one second remains, whether or not it was
        // showing before. It also shows the container and restarts the video.
        if (mAdDuration > 1) {
            mScheduledAsyncTask.executeInMainThread(mAdCountTimeRunnable, 1000L);
            if (mCommonOverlayContainer != null) {
                mCommonOverlayContainer.setVisibility(View.VISIBLE);
            }
            if (mCommonOverlayLayout != null) {
                mCommonOverlayLayout.setVisibility(View.VISIBLE);
            }
            if (mQYAdPlayer != null) {
                mQYAdPlayer.start();
            }
            mIsAdShowing = true;
        }
    }

    /**
     * Runs every second. Example with mAdDuration 3: ticks at 1 s and 2 s lower it to 2 and then
     * 1, and the tick at 3 s sees 1 and destroys the ad. So a 3000 ms ad shows for about three
     * seconds.
     */
    Runnable mAdCountTimeRunnable = new Runnable() {
        @Override
        public void run() {
            if (mAdDuration > 1) {
                mAdDuration--;
                mScheduledAsyncTask.executeInMainThread(mAdCountTimeRunnable, 1000L);
            } else {
                destroyCommonOverlayAd();//倒计时结束销毁角标浮层广告view
            }
        }
    };

    /**
     * Acts only with network on, a creative present, a click-through URL or the VIP click type,
     * and an authentication status other than 2. The click event is sent before any navigation.
     */
    final void handleClickEvents(CupidAD<CommonOverlay> curCommonOverlayAd) {
        if (com.velreren.video.child.utils.NetworkUtils.getNetworkStatus(PlayerGlobals.appContext) !=
                NetworkStatus.OFF && curCommonOverlayAd != null && curCommonOverlayAd.getCreativeObject() != null) {
            if ((!TextUtils.isEmpty(curCommonOverlayAd.getClickThroughUrl()) ||
                    curCommonOverlayAd.getAdClickType() == CupidClickThroughType.CLICK_THROUGH_TYPE_VIP) &&
                    2 != PlayerStrategy.getInstance().getAuthenticationStatus()) {
                RestartCallback.log("PLAY_SDK_AD", TAG, "Common Overlay clicked. ", curCommonOverlayAd,
                    "");
                CupidDeliver.deliverAd(curCommonOverlayAd.getAdId(), AdEvent.AD_EVENT_CLICK);
                // In landscape, a webview-flagged ad is handed to the listener. Otherwise it is
                // converted to PlayerCupidAdParams and opened through CupidClickEvent. Routing
                // reads the field, which every shown caller also passes as the argument.
                if (mIsLand && AdDataUtils.needShowAdWebviewInLand(mCupidCommonOverlayAd)) {
                    mEventListener.onWebviewAdClicked(mCupidCommonOverlayAd);
                } else {
                    PlayerCupidAdParams adParams = AdDataUtils.converOverlayAdToCupidAdParams(mCupidCommonOverlayAd, mAdInvoker.getPlayerInfo());
                    // Outside the landscape webview path, a webview-flagged ad gets a query
                    // parameter with value 0 added to its click-through URL before opening.
                    if (AdDataUtils.needShowAdWebviewInLand(mCupidCommonOverlayAd)) {
                        adParams.mCupidClickThroughUrl = AdDataUtils.attachParamInUrl(adParams.mCupidClickThroughUrl, "iqiyi_showclose", "0");
                    }
                    // When CupidClickEvent does not handle the click and the params ask for a
                    // half-screen view, the invoker receives UI event 7 with the params.
                    if (!CupidClickEvent.onAdClicked(PlayerGlobals.appContext, adParams) && mAdInvoker != null && adParams != null && adParams.mIsShowHalf) {
                        mAdInvoker.adUIEvent(7, adParams);
                    }
                }
            }
        }
    }

    public int getAdCategory() {
        // Returns -1 once the ad has been destroyed.
        return (mCupidCommonOverlayAd != null ? mCupidCommonOverlayAd.getAdCategory() : -1);
    }

    public void changeVideoSize(boolean isVR, boolean isLand) {
        // Ignored while mAdDuration is below 1, which includes the time before the ad first shows,
        // since the field starts at 0.
        if (mAdDuration >= 1) {
            mIsVR = isVR;
            mIsLand = isLand;

            if (mLeftTopImageView != null) {
                // Video overlays are re-laid out through showAdViewPlayer, which also reschedules
                // the countdown after cancelling the pending run.
                if (AdDataUtils.isVideoCommonOverlayAd(mCupidCommonOverlayAd)) {
                    if (mCommonOverlayLayout != null) {
                        mCommonOverlayLayout.setVisibility(View.VISIBLE);
                    }
                    showAdViewPlayer();
                    if (mQYAdPlayer != null) {
                        mQYAdPlayer.start();
                    }
                } else {
                    setNormalPhotoSize(mLeftTopImageView, mCurrentImageWidth, mCurrentImageHeight);
                }
            }

            // Anchors are re-applied after the re-layout, then the full-width landscape margins
            // are checked against the new orientation.
            alignAdFlagAndCloseBtn();
            setAdFlagAndCloseBtn();
        }
    }

    public boolean isAdShowing() {
        return mIsAdShowing;
    }

    public boolean overlapWithCommonOverlayAd(int moduleId, int left, int top, int right, int bottom) {
        boolean ret = false;

        // Closed-interval rectangle test: edges that merely touch count as overlap. The bounds are
        // set by setNormalPhotoSize for images and by showAdViewPlayer for video.
        if (selfLeft <= right && selfTop <= bottom && selfRight >= left && selfBottom >= top) {
            ret = true;
        }

        // After destroy the bounds keep their last values, but mIsAdShowing is false, so the test
        // then always returns false.
        return ret && mIsAdShowing;
    }

    /**
     * Playback callbacks for the video creative. Each one checks the ad references first, so they
     * do nothing after destroy has cleared them.
     */
    private QYAdPlayerListener mQYAdPlayerListener = new QYAdPlayerListener() {
        @Override
        public void onPrepared() {
            RestartCallback.debug("PLAY_SDK_AD", new Object[]{TAG, "onPrepared.."});
            // Success and start are reported only once the player is prepared, using the original
            // creative URL.
            if (mCupidCommonOverlayAd != null && mCommonOverlayAd != null) {
                CupidDeliver.deliverAd(mCupidCommonOverlayAd.getAdId(), CreativeEvent.CREATIVE_SUCCESS, -1, mCommonOverlayAd.getCreativeUrl());
                CupidDeliver.deliverAd(mCupidCommonOverlayAd.getAdId(), AdEvent.AD_EVENT_START);
            }

            if (mQYAdPlayer != null) {
                mQYAdPlayer.setMute(true);//常驻静音
            }

            // The layout and the click listener are set up only after preparation, so a video that
            // never prepares is never shown or clickable.
            if (mCommonOverlayLayout != null) {
                mCommonOverlayLayout.setVisibility(View.VISIBLE);
                showAdViewPlayer();
                alignAdFlagAndCloseBtn();
            }

            if (mAdVideoLayout != null) {
                mAdVideoLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleClickEvents(mCupidCommonOverlayAd);
                    }
                });
            }
        }

        @Override
        public void onMovieStart() {
            RestartCallback.debug("PLAY_SDK_AD", new Object[]{TAG, "onMovieStart"});
            if (mCupidCommonOverlayAd != null) {
                CupidDeliver.deliverAd(mCupidCommonOverlayAd.getAdId(), AdEvent.AD_EVENT_START);
            }
        }

        // Tears down the video view without cancelling the countdown. The later tick calls
        // destroyCommonOverlayAd, which skips the complete event because isFinish is already set.
        @Override
        public void onCompletion() {
            RestartCallback.debug("PLAY_SDK_AD", new Object[]{TAG, "onCompletion"});
            if (mQYAdPlayer != null) {
                mQYAdPlayer.release();
            }

            if (mAdVideoLayout != null) {
                mAdVideoLayout.removeAllViews();
            }

            if (mCommonOverlayLayout != null) {
                mCommonOverlayLayout.setVisibility(View.GONE);
            }

            if (mCupidCommonOverlayAd != null && mCommonOverlayAd != null && mCommonOverlayAd.isFinish() == false) {
                mCommonOverlayAd.setFinish(true);
                CupidDeliver.deliverAd(mCupidCommonOverlayAd.getAdId(), AdEvent.AD_EVENT_COMPLETE);
            }
            mIsAdShowing = false;
        }

        @Override
        public void onError(String what) {
            RestartCallback.debug("PLAY_SDK_AD", TAG, "onError. ", what);
            // Any player error is reported as an HTTP creative failure with the original URL, and
            // the overlay is hidden.
            if (mCupidCommonOverlayAd != null && mCommonOverlayAd != null) {
                CupidDeliver.deliverAd(mCupidCommonOverlayAd.getAdId(), CreativeEvent.CREATIVE_FAILURE_HTTP_ERROR, -1, mCommonOverlayAd.getCreativeUrl());
            }

            if (mQYAdPlayer != null) {
                mQYAdPlayer.release();
            }

            if (mCommonOverlayLayout != null) {
                mCommonOverlayLayout.setVisibility(View.GONE);
            }

            mIsAdShowing = false;
        }
    };

    private final ImageLoadCallback imageResultListener = new ImageLoadCallback() {
        @Override
        public void onSuccess(final PatchReportDispatcher info) {
            if (mCupidCommonOverlayAd != null && mCommonOverlayAd != null) {
                RestartCallback.log("PLAY_SDK_AD", TAG, "loading imageUrl finish, url = ", mCommonOverlayAd.getCreativeUrl());
                CupidDeliver.deliverAd(mCupidCommonOverlayAd.getAdId(), CreativeEvent.CREATIVE_SUCCESS, -1, mCommonOverlayAd.getCreativeUrl());
                CupidDeliver.deliverAd(mCupidCommonOverlayAd.getAdId(), AdEvent.AD_EVENT_START);
            }
            // The work is posted to the main looper so the view changes run on the UI thread,
            // whatever thread delivers the callback. Anchors are set before the image is sized and
            // shown.
            new Handler(Looper.getMainLooper())
                    .post(new Runnable() {
                        @Override
                        public void run() {
                            alignAdFlagAndCloseBtn();
                            showCommonOverlayAd(info.getWidth(), info.getHeight());
                        }
                    });

        }

        @Override
        public void onFail(int what) {
            // Only the failure is reported; the overlay stays hidden with no countdown until
            // something calls destroyCommonOverlayAd.
            if (mCupidCommonOverlayAd != null && mCommonOverlayAd != null) {
                RestartCallback.log("PLAY_SDK_AD", TAG, "loading imageUrl failure, url = ", mCommonOverlayAd.getCreativeUrl());
                CupidDeliver.deliverAd(mCupidCommonOverlayAd.getAdId(), CreativeEvent.CREATIVE_FAILURE_HTTP_ERROR, -1, mCommonOverlayAd.getCreativeUrl());
            }
        }
    };

    /**
     * May be null; cooperationWithWholeCornerAd checks it before each call.
     */
    private IQYAdContract.IQYAdPresenter mAdPresenter;
}
