/*
 * Shows view-point ads over a landscape player in two forms: a bottom-left panel for the ad at the
 * current playback position, and a right-side list of several ads. updateAdModel stores a map of
 * ads keyed by start time. showView then reads the player position, and updateData refreshes
 * mCupidADs from that map and either shows the panel through the cooperate manager or binds the
 * list adapter. While the panel is up, adCountRunnable ticks once a second and hides it when the
 * count runs out. The panel and list visibility flags feed cooperationWithWholeCornerAd, which
 * reports the screen area they cover to the presenter. Closing the panel stores a time under the
 * first ad's id, and the panel stays hidden for the rest of that day.
 */
package com.iqiyi.video.adview.viewpoint;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.video.adview.R;
import com.iqiyi.video.adview.statistics.GPhoneStatisticsTool;
import com.iqiyi.video.adview.statistics.IPlayerStatisticsTool;
import com.iqiyi.video.adview.util.WebViewUtils;
import com.iqiyi.video.adview.view.img.AdDraweView;
import com.iqiyi.video.adview.view.img.AdImageConfig;
import com.iqiyi.video.adview.view.img.AdImageInfo;
import com.iqiyi.video.adview.view.img.AdImageLoaderListener;
import com.iqiyi.video.qyplayersdk.cupid.IQYAdContract;
import com.iqiyi.video.qyplayersdk.cupid.ViewPointType;
import com.iqiyi.video.qyplayersdk.cupid.cooperate.AdCoordinate;
import com.iqiyi.video.qyplayersdk.cupid.cooperate.AdItem;
import com.iqiyi.video.qyplayersdk.cupid.cooperate.CooperateListener;
import com.iqiyi.video.qyplayersdk.cupid.cooperate.ICooperateManager;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.ViewPointAD;
import com.iqiyi.video.qyplayersdk.cupid.data.params.CupidRegistrationParams;
import com.iqiyi.video.qyplayersdk.cupid.deliver.CupidDeliver;
import com.iqiyi.video.qyplayersdk.cupid.util.AdPlayDataUtils;
import com.iqiyi.video.qyplayersdk.cupid.util.AdsUtilsHelper;
import com.iqiyi.video.qyplayersdk.cupid.util.CupidAdStateUtils;
import com.iqiyi.video.qyplayersdk.cupid.util.CupidClickEvent;
import com.iqiyi.video.qyplayersdk.cupid.view.IViewPointView;
import com.iqiyi.video.qyplayersdk.cupid.vr.VRSubject;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.model.cupid.PlayerCupidAdParams;
import com.iqiyi.video.qyplayersdk.player.IAdInvoker;
import com.iqiyi.video.qyplayersdk.player.IScheduledAsyncTask;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils;
import com.norvabex.cupid.constant.AdEvent;
import com.norvabex.cupid.constant.CreativeEvent;
import com.velreren.video.child.utils.StringUtils;

import app.screen.ScreenUtil;
import app.screen.DensityUtil;

import app.player.presenter.ScreenStatus;

import app.player.util.CupidAdHelper;
import app.player.util.DeviceUtils2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.velreren.context.QyContext;

import app.utils.SharedPrefs;

/**
 * The constructor looks up every view once, so the container passed in must already hold the
 * view-point layout; all later calls work on those cached views.
 */
public class GPhoneViewPointView implements IViewPointView {
    private static final String TAG = "{GPhoneViewPointView}";
    /**
     * Window in milliseconds after an ad's start time during which the ad counts as current; for
     * example, a start of 30000 ms matches positions from 30 s through 32 s. refreshViewPointADS
     * also uses it as the drift allowed before it looks the ads up again.
     */
    private static final int VIEW_POINT_DURATION_TIME = 2000;
    /**
     * Width in dp given to the list in initAdView.
     */
    private static final int RIGHT_PANEL_WIDTH_NARROW_DP_VALUE = 220;
    /**
     * Countdown ticks left for the panel. showPanel resets it to 7 and each run of adCountRunnable
     * subtracts one; the panel hides on the run that takes it to -1, about eight seconds after it
     * appeared.
     */
    private int mAdDuration = 7;
    private ViewPointADAdapter mViewPointADAdapter;
    private RelativeLayout mViewPointLayout;
    private RelativeLayout mViewPointPanel;
    private RelativeLayout mViewPointListHolder;

    private AdDraweView mViewPointPanelPoster;
    private ImageView mViewPointPanelAdImg;
    private TextView mViewPointPanelTitle;
    private TextView mViewPointPanelPrice;
    private TextView mViewPointPanelClose;
    private TextView mViewPointPanelCheck;
    private ListView mViewPointListView;

    /**
     * Start time in milliseconds mapped to the ads that begin then; the reference is set by
     * updateAdModel and emptied by release.
     */
    private HashMap<Integer, ArrayList<CupidAD<ViewPointAD>>> mViewPointMap;
    /**
     * Ads currently in use; the first element drives the panel, and the whole list feeds the
     * adapter.
     */
    private List<CupidAD<ViewPointAD>> mCupidADs;
    /**
     * Ad bound into the panel by showPanel; click handling, generateParams and the pingbacks read
     * it.
     */
    private CupidAD<ViewPointAD> mCurrentViewPoint;
    private int mScreenMode;
    private boolean misFullScreen;
    /**
     * Start time in ms of the ads held in mCupidADs; used to decide whether playback has moved far
     * enough to look them up again.
     */
    private int lastPosition;
    /**
     * Playback position in whole seconds, set by showView.
     */
    private long mProgress;
    private Context mContext;
    private View mAdViewContainer;
    private IAdInvoker mAdInvoker;
    private IScheduledAsyncTask mScheduledAsyncTask;
    private IQYAdContract.IQYAdPresenter mAdPresenter;
    /**
     * Screen edges in pixels, with the panel's right and top edges and the list's left edge, all
     * filled in by initAdView and reported by cooperationWithWholeCornerAd.
     */
    private int mScreenWidth = 0;
    private int mScreenHeight = 0;
    private int mPanelRight = 0;
    private int mPanelTop = 0;
    private int mListLeft = 0;
    /**
     * The two flags record what is on screen; each hide path checks the other flag before setting
     * the state to 102, so that state is set only when both views are gone.
     */
    private boolean mIsPanelShowing;
    private boolean mIsListShowing;
    private boolean mIsPip = false;
    private ICooperateManager mAdCooperateManager;

    /**
     * Handed to the cooperate manager with item 95 so the manager can hide the panel or show it
     * again; show reports success even when showPanel's own checks stop the panel from appearing.
     */
    final CooperateListener mCooperateListener = new CooperateListener() {
        @Override
        public void showOrHideWholeCorner(boolean isLandscape, boolean isShowOrHidden) {
            // do nothing
        }

        @Override
        public void hide() {
            PlayerSdkLog.d("PLAY_SDK_AD_VIEW_POINT", TAG, ", CooperateListener call hide()");
            hidePanel();
        }

        @Override
        public boolean show() {
            PlayerSdkLog.d("PLAY_SDK_AD_VIEW_POINT", TAG, ", CooperateListener call show()");
            showPanel();
            return true;
        }
    };

    /**
     * The presenter is dereferenced here, so it must not be null; initAdView runs first so the
     * views exist before anything else touches them.
     */
    public GPhoneViewPointView(Context context, View adViewContainer, IAdInvoker adInvoker, IScheduledAsyncTask scheduledAsyncTask, IQYAdContract.IQYAdPresenter adPresenter) {
        mContext = context;
        mAdViewContainer = adViewContainer;
        mAdInvoker = adInvoker;
        mScheduledAsyncTask = scheduledAsyncTask;
        this.mAdPresenter = adPresenter;
        initAdView();
        misFullScreen = ScreenUtil.isLandscape(mContext);
        mAdCooperateManager = mAdPresenter.getAdCooperateManager();
    }

    /**
     * Opens the current ad's destination. When the creative's needShoppingBadge is the string
     * "false", registration params with the click-through url and tunnel go to
     * AdsUtilsHelper.onJumpToPlugin. Otherwise the full click params from generateParams go to
     * CupidClickEvent. A click event is delivered in both cases, and nothing happens without a
     * current ad and creative.
     */
    private void checkViewPointAdDetail() {
        if (mCurrentViewPoint != null && mCurrentViewPoint.getCreativeObject() != null) {
            if ("false".equals(mCurrentViewPoint.getCreativeObject().getNeedShoppingBadge())) {
                CupidRegistrationParams cupidRegistrationParams = new CupidRegistrationParams();

                if (mCurrentViewPoint.getClickThroughUrl() != null) {
                    cupidRegistrationParams.setRegistrationUrl(mCurrentViewPoint.getClickThroughUrl());
                }
                cupidRegistrationParams.setType(4106);

                if (mCurrentViewPoint.getTunnel() != null) {
                    cupidRegistrationParams.setTunnel(mCurrentViewPoint.getTunnel());
                }

                AdsUtilsHelper.onJumpToPlugin(cupidRegistrationParams);
            } else {
                PlayerCupidAdParams playerCupidAdParams = generateParams();
                CupidClickEvent.onAdClicked(mContext, playerCupidAdParams);
            }
            CupidDeliver.deliverAd(mCurrentViewPoint.getAdId(), AdEvent.AD_EVENT_CLICK);
        }
    }

    /**
     * User close: it acts only while the panel is visible. It stores the close time, which blocks
     * the panel for the day, and then reports the area that is still covered.
     */
    private void closeViewPointPanel() {
        if (mViewPointPanel != null && mViewPointPanel.getVisibility() == View.VISIBLE) {
            mViewPointPanel.setVisibility(View.GONE);
            mViewPointPanelClose.setVisibility(View.GONE);
            mIsPanelShowing = false;
            if (!mIsListShowing) {
                CupidAdStateUtils.setPlayerCupidAdState(mAdInvoker, 17, 102);
            }
            // Nothing is recorded when mCupidADs is null or empty.
            if (mCupidADs != null && !mCupidADs.isEmpty() && mCupidADs.get(0) != null) {
                CupidAD<ViewPointAD> cupidAD = mCupidADs.get(0);
                // Records the close time under the first ad's id; showPanel reads this key to skip
                // showing the panel for the rest of the same day.
                SharedPrefs.putDefaultLong(mContext.getApplicationContext(), String.valueOf(cupidAD.getAdId()), System.currentTimeMillis());
            }
            cooperationWithWholeCornerAd();
        }
    }

    /**
     * Works out the rectangle covered by the panel and the list and passes it to the presenter.
     * Both showing covers the full screen; panel only covers x 0..mPanelRight and y
     * mPanelTop..bottom; list only covers x mListLeft..right at full height; neither sends all
     * zeros. At 3 px per dp on a 2340x1080 screen, the panel covers 0,825 to 822,1080 and the list
     * covers 1680,0 to 2340,1080.
     */
    private void cooperationWithWholeCornerAd() {
        if (mAdPresenter != null) {
            int top = 0, left = 0, right = 0, bottom = 0;
            if (mIsPanelShowing && mIsListShowing) {
                top = 0;
                left = 0;
                right = mScreenWidth;
                bottom = mScreenHeight;
            } else if (mIsPanelShowing) {
                top = mPanelTop;
                left = 0;
                right = mPanelRight;
                bottom = mScreenHeight;
            } else if (mIsListShowing) {
                top = 0;
                left = mListLeft;
                right = mScreenWidth;
                bottom = mScreenHeight;
            }
            mAdPresenter.showOrHidenWholeCornerAdView(17, left, top, right, bottom);
        }
    }


    /**
     * Builds click params from mCurrentViewPoint and returns null without it or its creative. The
     * click-through url comes from the creative's detail url, and the album and tv ids come from
     * the invoker's player info, so mAdInvoker must be set.
     */
    private PlayerCupidAdParams generateParams() {
        if (mCurrentViewPoint != null && mCurrentViewPoint.getCreativeObject() != null) {
            PlayerCupidAdParams playerCupidAdParams = new PlayerCupidAdParams();
            playerCupidAdParams.mAdId = mCurrentViewPoint.getAdId();
            playerCupidAdParams.mCupidClickThroughType = mCurrentViewPoint.getAdClickType() != null ? mCurrentViewPoint.getAdClickType().value() : 0;
            playerCupidAdParams.mCupidClickThroughUrl = mCurrentViewPoint.getCreativeObject().getDetailUrl();
            playerCupidAdParams.mCupidType = 4106;
            playerCupidAdParams.mCupidTunnel = mCurrentViewPoint.getTunnel();

            playerCupidAdParams.mVideoAlbumId = PlayerInfoUtils.getAlbumId(mAdInvoker.getPlayerInfo());
            playerCupidAdParams.mVideoTvId = PlayerInfoUtils.getTvId(mAdInvoker.getPlayerInfo());

            playerCupidAdParams.mAppName = mCurrentViewPoint.getCreativeObject().getAppName();
            playerCupidAdParams.mPackageName = mCurrentViewPoint.getCreativeObject().getPackageName();
            playerCupidAdParams.mDeeplink = mCurrentViewPoint.getCreativeObject().getDeeplink();
            playerCupidAdParams.mNeedDialog = mCurrentViewPoint.isNeedDialog();
            playerCupidAdParams.mAdExtrasInfo = mCurrentViewPoint.getAdExtrasInfo();
            playerCupidAdParams.negativeFeedbackConfigs = mCurrentViewPoint.getNegativeFeedbackConfigs();
            playerCupidAdParams.deeplinkNewFlag = mCurrentViewPoint.getCreativeObject().getDeeplinkNewFlag();
            return playerCupidAdParams;
        }
        return null;
    }

    /**
     * Hides the panel without writing a close time, so it can show again the same day. The
     * countdown is cancelled first so a pending tick cannot run after the hide.
     */
    private void hidePanel() {
        mIsPanelShowing = false;
        if (mScheduledAsyncTask != null) {
            mScheduledAsyncTask.cancelInMainThread(adCountRunnable);
        }
        if (mViewPointPanel != null) {
            mViewPointPanel.setVisibility(View.GONE);
        }
        if (mViewPointPanelClose != null) {
            mViewPointPanelClose.setVisibility(View.GONE);
        }
        if (!mIsListShowing) {
            CupidAdStateUtils.setPlayerCupidAdState(mAdInvoker, 17, 102);
        }
    }

    /**
     * Caches the views and wires the clicks: tapping the panel opens the list of current ads, the
     * check button opens the ad's detail, and the close button records the close. Each click also
     * sends a click pingback, with 11 for close and 10 otherwise.
     */
    private void initAdView() {
        mViewPointLayout = mAdViewContainer.findViewById(R.id.player_landscape_view_point_layout);
        mViewPointPanel = mAdViewContainer.findViewById(R.id.player_landscape_view_point_panel);
        mViewPointPanelPoster = mAdViewContainer.findViewById(R.id.player_landscape_view_point_panel_poster);
        mViewPointPanelAdImg = mAdViewContainer.findViewById(R.id.viewpoint_img_ad_text);
        mViewPointPanelTitle = mAdViewContainer.findViewById(R.id.player_landscape_view_point_panel_title);
        mViewPointPanelPrice = mAdViewContainer.findViewById(R.id.player_landscape_view_point_panel_price);
        mViewPointPanelClose = mAdViewContainer.findViewById(R.id.player_landscape_view_point_panel_close);
        mViewPointPanelCheck = mAdViewContainer.findViewById(R.id.player_landscape_view_point_panel_check);
        mViewPointListHolder = mAdViewContainer.findViewById(R.id.player_landscape_view_point_list_holder);
        mViewPointListView = mAdViewContainer.findViewById(R.id.ad_pause_view_points_tips_list);
        mViewPointListView.getLayoutParams().width = DensityUtil.dpToPx(mContext,RIGHT_PANEL_WIDTH_NARROW_DP_VALUE);
        mViewPointPanel.setVisibility(View.GONE);
        mViewPointPanelClose.setVisibility(View.GONE);

        mViewPointPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateData(ViewPointType.CURRENT_MULTIPLE_VIEW_POINT);
                sendAdClickPingback(101, 10);
            }
        });
        mViewPointPanelCheck.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                checkViewPointAdDetail();
                sendAdClickPingback(101, 10);
            }
        });
        mViewPointPanelClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                closeViewPointPanel();
                sendAdClickPingback(101, 11);
            }
        });
        // A touch anywhere on the layout collapses an open list. It returns false, so the touch is
        // not consumed and other handlers still receive it.
        mViewPointLayout.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (mViewPointListHolder != null && mViewPointListHolder.getVisibility() == View.VISIBLE) {
                    showOrHideList(false);
                    if (!mIsPanelShowing) {
                        CupidAdStateUtils.setPlayerCupidAdState(mAdInvoker, 17, 102);
                    }
                    mIsListShowing = false;
                }
                return false;
            }
        });

        // Takes the min and max sides as height and width, so the panel and list bounds are
        // landscape values even if the view is built in portrait.
        mScreenHeight = ScreenStatus.getInstance().getMinSide();
        mScreenWidth = ScreenStatus.getInstance().getMaxSide();
        mPanelRight = DeviceUtils2.dpToPx(274);
        mPanelTop = mScreenHeight - DeviceUtils2.dpToPx(85);
        mListLeft = mScreenWidth - DeviceUtils2.dpToPx(220);
    }

    /**
     * 根据类型刷新视点广告数据
     *
     * @param viewPointType
     */
    private void refreshViewPointADS(ViewPointType viewPointType) {
        // For the two current-position types the ads are looked up again when the list is empty or
        // the position left the window [lastPosition, lastPosition + 2000] ms. With lastPosition
        // 30000, progress 31 (31000) keeps the list, 33 (33000) looks again, and a seek back to 29
        // (29000) looks again.
        if (viewPointType == ViewPointType.CURRENT_MULTIPLE_VIEW_POINT || viewPointType == ViewPointType.CURRENT_PANEL_VIEW_POINT) {
            if (mCupidADs == null || mCupidADs.isEmpty()) {
                mCupidADs = checkViewPointADatTime(mProgress);
            } else if (lastPosition + VIEW_POINT_DURATION_TIME < mProgress * 1000 || mProgress * 1000 < lastPosition) {
                mCupidADs = checkViewPointADatTime(mProgress);
            }

            if (mCupidADs != null && !mCupidADs.isEmpty()) {
                // The first ad's start time becomes the anchor for the next drift check.
                lastPosition = mCupidADs.get(0).getStartTime();
            }
        }

        // The pause type replaces the list with every ad, sorted; any other type leaves mCupidADs
        // as it was.
        if (viewPointType == ViewPointType.PAUSE_MULTIPLE_VIEW_POINT) {
            mCupidADs = getViewPointADAll();
        }

        // Each creative's loading event is delivered once; the flag set on the creative stops
        // repeats on later refreshes.
        if (!StringUtils.isNullOrEmpty(mCupidADs)) {
            for (CupidAD<ViewPointAD> cupidAD : mCupidADs) {
                String imgUrl = "";
                if (cupidAD.getCreativeObject() != null) {
                    imgUrl = cupidAD.getCreativeObject().getImgUrl();
                }
                if (cupidAD.getCreativeObject() != null && !cupidAD.getCreativeObject().isHasSendLoadingPingback()) {
                    cupidAD.getCreativeObject().setHasSendLoadingPingback(true);
                    CupidDeliver.deliverAd(cupidAD.getAdId(), CreativeEvent.CREATIVE_LOADING, imgUrl);
                }
            }
        }
    }

    /**
     * Callback for the panel poster load. A failure is delivered on every failed load. A success
     * delivers the creative success and start events and a show pingback only the first time,
     * guarded by the creative's start flag.
     */
    private AdImageLoaderListener mImageResultListener = new AdImageLoaderListener() {
        /**
         * @param errorCode 错误码
         */
        @Override
        public void onFail(int errorCode) {
            if (mCurrentViewPoint != null) {
                CupidDeliver.deliverAd(mCurrentViewPoint.getAdId(), CreativeEvent.CREATIVE_FAILURE_HTTP_ERROR, -1, mCurrentViewPoint.getCreativeObject().getImgUrl());
            }
        }

        /**
         * @param info 返回加载图片成功的 Result
         */
        @Override
        public void onSuccess(AdImageInfo info) {
            if (mCurrentViewPoint != null) {
                ViewPointAD viewPointAD = mCurrentViewPoint.getCreativeObject();
                if (viewPointAD != null && !viewPointAD.isHasSentStartPingback()) {
                    CupidDeliver.deliverAd(mCurrentViewPoint.getAdId(), CreativeEvent.CREATIVE_SUCCESS, -1, mCurrentViewPoint.getCreativeObject().getImgUrl());
                    CupidDeliver.deliverAd(mCurrentViewPoint.getAdId(), AdEvent.AD_EVENT_START);
                    viewPointAD.setHasSentStartPingback(true);
                    sendAdShowPingback(101);
                }
            }
        }
    };

    /**
     * Queues one countdown tick on the main thread after the given delay.
     */
    private void scheduleAdCountTime(long delayMillis) {
        if (mScheduledAsyncTask != null) {
            mScheduledAsyncTask.executeInMainThread(adCountRunnable, delayMillis);
        }
    }

    /**
     * Each run subtracts one and requeues itself a second later until the count drops below zero.
     * At that point the panel hides only when the invoker's audio mode is 0; otherwise the
     * countdown stops and the panel stays.
     */
    private final Runnable adCountRunnable = new Runnable() {
        @Override
        public void run() {
            mAdDuration--;
            if (mAdDuration < 0) {
                if (mAdInvoker != null && mAdInvoker.getCurrentAudioMode() == 0) {
                    showOrHidePanel(false);
                }
            } else {
                scheduleAdCountTime(1000);
            }
        }
    };

    /**
     * Reports a click for the current ad, or for the first listed ad when none is bound, or for
     * null when both are missing, tagged with the block and click types passed in.
     */
    private void sendAdClickPingback(int blocktype, int ctype) {
        IPlayerStatisticsTool statisticsTool = new GPhoneStatisticsTool();
        PlayerInfo playerInfo = mAdInvoker != null ? mAdInvoker.getPlayerInfo() : null;
        CupidAD cupidAD = mCurrentViewPoint == null && StringUtils.isEmptyList(mCupidADs) ? null : mCurrentViewPoint != null ? mCurrentViewPoint : mCupidADs.get(0);
        statisticsTool.onAdShowOrClick(AdPlayDataUtils.getAdClickPingbackData(cupidAD, blocktype, playerInfo, ctype), misFullScreen);
    }

    /**
     * Same choice of ad as the click pingback, but it reports a show for the given block type.
     */
    private void sendAdShowPingback(int blocktype) {
        IPlayerStatisticsTool statisticsTool = new GPhoneStatisticsTool();
        PlayerInfo playerInfo = mAdInvoker != null ? mAdInvoker.getPlayerInfo() : null;
        CupidAD cupidAD = mCurrentViewPoint == null && StringUtils.isEmptyList(mCupidADs) ? null : mCurrentViewPoint != null ? mCurrentViewPoint : mCupidADs.get(0);
        statisticsTool.onAdShowOrClick(AdPlayDataUtils.getAdShowPingbackData(cupidAD, playerInfo, blocktype), misFullScreen);
    }

    /**
     * Changes the list's visibility, updates the shared flag and state, and sends a show pingback
     * with block type 102 when the list opens, then reports the new covered area. Nothing happens
     * if the list holder was not found.
     */
    private void showOrHideList(boolean isShow) {
        if (mViewPointListHolder != null) {
            mViewPointListHolder.setVisibility(isShow ? View.VISIBLE : View.GONE);
            if (isShow) {
                CupidAdStateUtils.setPlayerCupidAdState(mAdInvoker, 17, 101);
                mIsListShowing = true;
                sendAdShowPingback(102);
            } else {
                if (!mIsPanelShowing) {
                    CupidAdStateUtils.setPlayerCupidAdState(mAdInvoker, 17, 102);
                }
                mIsListShowing = false;
            }
            cooperationWithWholeCornerAd();
        }
    }

    /**
     * Hiding always goes straight to hidePanel. Showing is ignored in picture-in-picture or
     * without a first ad that has a creative; otherwise item 95 is reused or created with the
     * panel's bounds, and the panel shows only if the cooperate manager accepts it. With no
     * manager nothing is shown.
     */
    private void showOrHidePanel(boolean isShow) {
        if (!isShow) {
            hidePanel();
            return;
        }
        if (!mIsPip) {
            if (StringUtils.isSizeBelow(mCupidADs, 1)) {
                return;
            }
            if (mCupidADs.get(0) == null || mCupidADs.get(0).getCreativeObject() == null) {
                return;
            }
            if (mAdCooperateManager != null) {
                AdItem adItem = mAdCooperateManager.getItem(95);
                if (null == adItem) {
                    AdCoordinate coordinate = new AdCoordinate(0, mPanelTop, mPanelRight, mScreenHeight);
                    adItem = new AdItem(95, coordinate, mCooperateListener);
                }
                boolean isSuccess = mAdCooperateManager.showOrAdd(adItem);

                if (isSuccess) {
                    showPanel();
                }
            }
        }
    }

    /**
     * Refuses in picture-in-picture, with no usable first ad, in vertical mode, or when the first
     * ad was closed earlier today. Otherwise it makes the panel visible, marks it showing, resets
     * the countdown to 7 and starts it a second later, then binds the ad's content.
     */
    private void showPanel() {
        if (!mIsPip) {
            if (StringUtils.isSizeBelow(mCupidADs, 1)) {
                return;
            }
            if (mCupidADs.get(0) == null || mCupidADs.get(0).getCreativeObject() == null) {
                return;
            }
            if (AdPlayDataUtils.isVerticalMode(mScreenMode)) {
                return;
            }

            long currentTimeMillis = System.currentTimeMillis();
            long lastTimeMillis = SharedPrefs.getDefaultLong(mContext.getApplicationContext(), String.valueOf(mCupidADs.get(0).getAdId()), 0L);
            if (lastTimeMillis != 0 && AdsUtilsHelper.isSameDayOfMillis(currentTimeMillis, lastTimeMillis)) {
                return;
            }

            if (mViewPointPanel != null) {
                mViewPointPanel.setVisibility(View.VISIBLE);
            }
            if (mViewPointPanelClose != null) {
                mViewPointPanelClose.setVisibility(View.VISIBLE);
            }
            mIsPanelShowing = true;
            CupidAdStateUtils.setPlayerCupidAdState(mAdInvoker, 17, 101);
            mAdDuration = 7;
            if (mScheduledAsyncTask != null) {
                // Cancelling before scheduling keeps a single countdown running; a second queued
                // runnable would subtract twice per second.
                mScheduledAsyncTask.cancelInMainThread(adCountRunnable);
            }
            scheduleAdCountTime(1000);

            // The panel content binds only when this ad was never closed or was last closed on an
            // earlier day. A close on the same day returns above before the panel is made visible.
            if (lastTimeMillis == 0 || !AdsUtilsHelper.isSameDayOfMillis(currentTimeMillis, lastTimeMillis)) {
                mCurrentViewPoint = mCupidADs.get(0);
                ViewPointAD viewPointAD = mCurrentViewPoint.getCreativeObject();
                // The loading event goes out here only if neither the start nor the loading event
                // was sent for this creative before, for example through refreshViewPointADS.
                if (!viewPointAD.isHasSentStartPingback() && !viewPointAD.isHasSendLoadingPingback()) {
                    CupidAdHelper.deliverCreativeEvent(mCurrentViewPoint.getAdId(), CreativeEvent.CREATIVE_LOADING, -1, viewPointAD.getImgUrl(), null);
                    viewPointAD.setHasSendLoadingPingback(true);
                }

                // Poster corners are rounded with radius 10, and the result reaches
                // mImageResultListener, which sends the start events.
                AdImageConfig imageConfig = new AdImageConfig.Builder().cornersRadius(10).build();
                mViewPointPanelPoster.setImageURI(mCupidADs.get(0).getCreativeObject().getImgUrl(), mImageResultListener, imageConfig);

                String title = viewPointAD.getPromotion();
                // Promotion text is cut by StringUtils.truncate with a limit of 10.
                mViewPointPanelTitle.setText(StringUtils.truncate(title, 10));

                // Prefers the discounted price and falls back to the regular price. The empty case
                // clears the text so a previous ad's price is not left showing.
                if (!StringUtils.isEmptyStr(viewPointAD.getDiscountedPrice())) {
                    mViewPointPanelPrice.setText("￥" + viewPointAD.getDiscountedPrice());
                } else if (!StringUtils.isEmptyStr(viewPointAD.getPrice())) {
                    mViewPointPanelPrice.setText("￥" + viewPointAD.getPrice());
                } else {
                    mViewPointPanelPrice.setText("");
                }

                if (viewPointAD.isNeedAdBadge()) {
                    //角标图片
                    mViewPointPanelAdImg.setVisibility(View.VISIBLE);
                } else {
                    mViewPointPanelAdImg.setVisibility(View.GONE);
                }
                // Preloads the web page for the first ad.
                WebViewUtils.preLoadWebByCupidAD(QyContext.getAppContext(), mCupidADs.get(0));
            }
        }
    }

    /**
     * Refreshes the ads for the given type, then shows the panel for CURRENT_PANEL_VIEW_POINT and
     * the list for every other type. The ordinal comparison behaves the same as comparing the
     * constants directly.
     */
    private void updateData(ViewPointType viewPointType) {
        refreshViewPointADS(viewPointType);
        if (viewPointType.ordinal() == ViewPointType.CURRENT_PANEL_VIEW_POINT.ordinal()) {
            if (StringUtils.isSizeBelow(mCupidADs, 1)) {
                return;
            }
            showOrHidePanel(true);
        } else {
            // One adapter is created and kept. The list holder is dereferenced, so initAdView must
            // have found it.
            if (mViewPointADAdapter == null) {
                mViewPointADAdapter = new ViewPointADAdapter(mContext, mAdInvoker);
            }
            if (mViewPointListHolder.getVisibility() != View.VISIBLE) {
                showOrHideList(true);
            }
            mViewPointListView.setAdapter(mViewPointADAdapter);
            mViewPointADAdapter.setViewPointAdsData(mCupidADs);

            // Start events for listed ads use the same creative flag as the panel's image
            // callback, so either path sends an ad's start only once.
            if (!StringUtils.isNullOrEmpty(mCupidADs)) {
                for (CupidAD<ViewPointAD> cupidAD : mCupidADs) {
                    ViewPointAD viewPointAD = cupidAD.getCreativeObject();
                    if (viewPointAD == null) {
                        continue;
                    }
                    String imgUrl = viewPointAD.getImgUrl();
                    if (!viewPointAD.isHasSentStartPingback()) {
                        CupidDeliver.deliverAd(cupidAD.getAdId(), CreativeEvent.CREATIVE_SUCCESS, imgUrl);
                        CupidDeliver.deliverAd(cupidAD.getAdId(), AdEvent.AD_EVENT_START);
                        viewPointAD.setHasSentStartPingback(true);
                    }
                }
            }
        }
    }

    @Override
    public void changeVideoSize(boolean isPortrait, boolean isFullScreen, int width, int height) {
        misFullScreen = isFullScreen;
        if (!isFullScreen) {
            hideAdViews();
        }
    }

    /**
     * 判断已加载的视点广告数据是否符合条件
     *
     * @param time
     * @return
     */
    public List<CupidAD<ViewPointAD>> checkViewPointADatTime(long time) {
        if (mViewPointMap == null || mViewPointMap.size() == 0) {
            return null;
        }

        for (Map.Entry<Integer, ArrayList<CupidAD<ViewPointAD>>> entry : mViewPointMap.entrySet()) {
            Integer startTime = entry.getKey();
            if (startTime <= time * 1000) {
                if (startTime + VIEW_POINT_DURATION_TIME >= time * 1000) {
                    return entry.getValue();
                }
            }
        }
        return null;
    }

    /**
     * 获取全部视点广告
     *
     * @return
     */
    public List<CupidAD<ViewPointAD>> getViewPointADAll() {
        if (mViewPointMap == null || mViewPointMap.size() == 0) {
            return null;
        }

        List<CupidAD<ViewPointAD>> resultList = new ArrayList<>();
        for (Map.Entry<Integer, ArrayList<CupidAD<ViewPointAD>>> entry : mViewPointMap.entrySet()) {
            resultList.addAll(entry.getValue());
        }
        Collections.sort(resultList);
        return resultList;
    }

    @Override
    public void hideAdViews() {
        if (mScheduledAsyncTask != null) {
            mScheduledAsyncTask.cancelInMainThread(adCountRunnable);
        }
        showOrHidePanel(false);
        showOrHideList(false);
    }

    @Override
    public void memberStatusChange() {
        // do nothing
    }

    @Override
    public void onActivityPause() {
        if (mIsPanelShowing) {
            if (mScheduledAsyncTask != null) {
                mScheduledAsyncTask.cancelInMainThread(adCountRunnable);
            }
        }
    }

    @Override
    public void onActivityResume() {
        // Restarts the countdown with no delay, so one tick runs at once and the count goes on
        // from where it paused.
        if (mIsPanelShowing) {
            if (mScheduledAsyncTask != null) {
                mScheduledAsyncTask.executeInMainThread(adCountRunnable);
            }
        }
    }

    @Override
    public void postEvent(int eventType, Bundle bundle) {
        int viewMode = 0;
        switch (eventType) {
            case 5:
                viewMode = bundle.getInt("view_portrait");
                if (AdPlayDataUtils.isVerticalMode(viewMode)) {
                    if (mViewPointListHolder != null) {
                        mViewPointListHolder.setVisibility(View.GONE);
                    }

                    if (mViewPointPanel != null) {
                        mViewPointPanel.setVisibility(View.GONE);
                    }

                    if (mViewPointPanelClose != null) {
                        mViewPointPanelClose.setVisibility(View.GONE);
                    }
                }
                mScreenMode = viewMode;
                break;
        }
    }

    @Override
    public void release() {
        if (!StringUtils.isEmptyMap(mViewPointMap)) {
            mViewPointMap.clear();
        }
        if (!StringUtils.isEmptyList(mCupidADs)) {
            mCupidADs.clear();
        }
        mCurrentViewPoint = null;
    }

    @Override
    public void setVRSubject(VRSubject vrSubject) {
        // do nothing
    }

    @Override
    public void showView(ViewPointType viewPointType) {
        if (mAdInvoker != null) {
            mProgress = mAdInvoker.getCurrentPosition() / 1000;
            updateData(viewPointType);
        }
    }

    @Override
    public void switchToPip(boolean isInPip) {
        if (mViewPointPanel != null) {
            // Restores the panel after leaving picture-in-picture only if it was showing before.
            // mIsPip records the current picture-in-picture state.
            mViewPointPanel.setVisibility(!isInPip && mIsPanelShowing ? View.VISIBLE : View.GONE);
        }
        mIsPip = isInPip;
    }

    @Override
    public void updateAdModel(HashMap<Integer, ArrayList<CupidAD<ViewPointAD>>> map, int viewMode) {
        mViewPointMap = map;
        mScreenMode = viewMode;
    }

    @Override
    public void updateViewLocation(int paddingBottom) {
        if (mViewPointPanel != null) {
            RelativeLayout.LayoutParams viewPointPanelParams = (RelativeLayout.LayoutParams) mViewPointPanel.getLayoutParams();
            int margin = DensityUtil.dpToPx(
                    mContext, 10);
            viewPointPanelParams.setMargins(margin, margin, margin, paddingBottom + margin);
            mViewPointPanel.setLayoutParams(viewPointPanelParams);
        }
    }

    @Override
    public void updateVr(int mode) {
        // do nothing
    }

    /** The older contract's model update: keeps the current screen mode. */
    @Override
    public void updateAdModel(HashMap<Integer, ArrayList<CupidAD<ViewPointAD>>> map) {
        updateAdModel(map, mScreenMode);
    }

    /** The older contract's show: the same case of the top-level type. */
    @Override
    public void showView(com.iqiyi.video.qyplayersdk.cupid.view.viewpoint.GPhoneViewPointView.ViewPointType viewPointType) {
        // valueOf looks the constant up by name, so both enums must declare a constant with the
        // same name; otherwise it throws IllegalArgumentException.
        showView(ViewPointType.valueOf(viewPointType.name()));
    }
}
