/*
 * Runs the main video area of a player screen. It binds the video container and overlay views,
 * creates helper managers for the control panel, title bar, lock button, bottom bar, function
 * settings, danmu, picture-in-picture and voice search, and passes playback events such as
 * progress, movie start, loading, rotation and lifecycle on to them. Overlay messages go through a
 * lazily created PanelMsgUIMgr in showOrHiddenMsgUILayer, which also sets whether touch gestures
 * stay on; updateGesture rechecks that from playback, lock and message state. Layout changes go
 * through updateScreenLayout, which records isFullScreen for the danmu, watermark and reward-star
 * logic, and through setMiniShow, which computes target geometry and animates the container
 * between normal and mini window. updateScreenLayout dereferences playerCallback, so
 * setPlayerCallback must run before it. onResume registers with the event bus, onPause
 * unregisters, and release tears the managers down and nulls them.
 */
package org.teldetix.video.cartoon.eduv2.uimgr;



import org.teldetix.video.cartoon.ui.PlayerUiHandler;
import org.teldetix.video.cartoon.ui.PanelMsgUIBase;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import app.globals.AppContext;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import player.control.PlayerControl;

import app.event.EventBus2;
import app.event.PlayerEventListener;

import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.view.CommonAnimLoadingView;

import utils.DeviceUtils;
import app.screen.DensityUtil;
import app.util6.AppUtil;
import com.velreren.video.child.utils.EventBusHelper;
import com.velreren.video.child.utils.EventMessage;
import app.util6.ScreenUtils;
import com.velreren.video.child.utils.StringUtils;

import app.player.gesture.GestureController;
import app.player.gesture.OrientationSensor;

import com.velreren.video.child.player.PlayerLauncher;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import logging.Logger;

import app.daylimit.DailyRecordStore;
import app.daylimit.DateRecord;
import app.daylimit.SameDayChecker;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.teldetix.video.activity.PlayerActivity;
import org.teldetix.video.cartoon.message.MessageImplLoadUI;
import org.teldetix.video.cartoon.ui.PanelMsgUIMgr;
import org.teldetix.video.mode.FenleNex;
import org.teldetix.video.mode.TrialWatchingData;
import org.teldetix.video.utils.ViewWrapper;
import org.velreren.basecore.card.AbsCardDataMgr;
import org.velreren.basecore.card.CardInternalNameEnum;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.unit._MARK;
import com.velreren.video.child.widget.StrokeTextView;

import com.velreren.video.child.pingback.PingbackSender;

import app.child.growth.DanmuManager;
import app.child.growth.EpisodeCardDataManager;
import app.child.growth.PlayDataHelper;
import app.child.growth.PlayerDataManager;
import app.child.growth.SearchItem;
import app.child.growth.SearchParser;

import app.merch.PlayDataCenter;
import app.merch.PlayerSessionManager;
import app.merch.PlaybackState2;

import app.util9.LayoutSizeUtil;
import app.util9.MissionManager;
import app.util9.PlayerSizeUtil;

import app.player.util.FenleNexFactory;

import res.R;

import ui.popup.ScreenSaverUtil;

import prefs.SpUtils;

import app.util6.ToastUtils;

import ad.view.VoiceSearchPanelPresenter;
import app.compat2.SearchResultPopup;
import com.velreren.video.child.passport.CartoonPassportUtils;

/**
 * Instance state is split between layout geometry (the layout params and the mini-window centre
 * and offset fields), message routing (panelMsgMgr, pendingMsgType) and helper managers, most of
 * which are created lazily and null-checked before use.
 */
public class EduV2PlayerMainAreaUIMgr extends PanelMsgUIBase {
    /**
     * Static, so one request is shared by every instance; checkLoginPop reads it and clears it
     * once it has evaluated the request.
     */
    public static boolean needLoginPop = false;
    /**
     * Last show or hide value taken from event 4099; onMovieStart posts 4099 with true again while
     * this is set, so the posture overlay is re-evaluated for each new movie.
     */
    private boolean sittingPostureShowing;
    /**
     * Starts true and is passed as the ignoreWillTip argument by onResizeScreenEvent and
     * showSolveViaTips.
     */
    private boolean canShowSolveVia = true;

    @BindView(R.id.player_imgaeview_lock)
    RelativeLayout mLockLayout;
    @BindView(R.id.mPreviousImg)
    ImageView mPreviousImg;
    @BindView(R.id.mNextImg)
    ImageView mNextImg;
    @BindView(R.id.mSubTitleTxt)
    StrokeTextView mSubTitleTxt;
    @BindView(R.id.id_video_root_view)
    CardView mVideoRootView;
    @BindView(R.id.player_image_waterMarkerview)
    ImageView mWaterMarkImg;
    @BindView(R.id.mBuffferLoadingView)
    CommonAnimLoadingView mBuffferLoadingView;

    @BindView(R.id.cartoon_player_funtion_setting_stub)
    RelativeLayout cartoon_player_funtion_setting_stub;
    @BindView(R.id.fl_watch_earn_star)
    FrameLayout fl_watch_earn_star;
    /**
     * Created on demand by showOrHiddenMsgUILayer or showAudioMsg with a null root view, so most
     * methods here treat null as "no message shown"; release sets it back to null.
     */
    private PanelMsgUIMgr panelMsgMgr;
    private EduV2PlayerLockAreaUIMgr lockAreaMgr;
    private EduV2PlayerPanelAreaUIMgr panelAreaMgr;
    private EduV2PlayerDanmuAreaUIMgr danmuAreaMgr;
    private EduV2PlayerAboveViewMgr aboveViewMgr;
    private EduV2PlayerBottomBarUIMgr bottomBarMgr;
    private EduV2PlayerMainPIPUIMgr pipUIMgr;
    /**
     * Built once by initGestureMgr, which needs the bound video root view; onPause and
     * updateScreenLayout call into it without a null check.
     */
    private GestureController gestureMgr;
    private PlayerControl playerCallback;
    private DailyRecordStore loginTrigger;
    private PlayerEventListener registeredListener;
    /**
     * Message type asked for while picture-in-picture is enabled; exitPipMode replays only BuyVip
     * and LOGIN_UNLOCK from it and then clears it, and canShowLoginPop checks it.
     */
    private PanelMsgUIMgr.UIMessageType pendingMsgType;
    /**
     * Built once by initLayoutParams: full matches the screen size, small is a copy of the
     * container's original params resized per device type.
     */
    private RelativeLayout.LayoutParams fullLayoutParams;
    private RelativeLayout.LayoutParams smallLayoutParams;
    private RelativeLayout.LayoutParams rootLayoutParams;
    private ViewGroup containerView;
    /**
     * Top of the container, refreshed by calculateVideoSize and used as the container's top margin
     * while the mini window is shown.
     */
    private int containerTop;

    /**
     * Read by the touch and click listeners, by shouldHideDanmu and shouldHideLockView, and by
     * updateFunctionSetting, so setMiniShow updates it before anything else.
     */
    private boolean isMiniShow = false;
    private float currentScale = 1.0F;
    /**
     * Centre of the video in its normal layout; animateVideoSize translates by offset minus base
     * to move that centre onto offsetX and offsetY.
     */
    private int baseX;
    private int baseY;
    /**
     * Target centre of the mini window: half the usable width plus a 5dp margin horizontally, half
     * the screen height vertically.
     */
    private int offsetX;
    private int offsetY;
    /**
     * Mini-window size: width capped at the small layout width, height derived at 16:9 from it.
     */
    private int videoMaxWidth;
    private int ratioHeight;
    private int targetWidth;
    private int targetHeight;
    /**
     * Kept so a new size change can cancel a running one and release can stop it.
     */
    private AnimatorSet zoomAnimator;
    /**
     * Mode passed to the last setMiniShow; set to -1 after a mode-2 animation ends, which forces
     * the next setMiniShow to recalculate sizes.
     */
    private int screenMode;
    /**
     * Per-instance same-day counter for the login popup, created on first use in checkLoginPop.
     */
    private SameDayChecker loginPopRecord;
    private OrientationSensor sittingPostureMgr;
    /**
     * Latest position and duration in milliseconds stored by updatePlayTime.
     */
    private int playDuration;
    private int playPosition;
    private EduV2PlayerFunctionSettingAreaUIMgr functionSettingMgr;
    /**
     * Written only by updateScreenLayout; the danmu, reward-star, posture and resume logic read it
     * rather than a parameter.
     */
    private boolean isFullScreen;
    /**
     * Stays true once showWatchEarnStar runs, so layout and mini-window changes can restore the
     * star view.
     */
    private boolean watchEarnStarShown;

    /**
     * Only hands arguments to the base class; views and managers are set up in initViews.
     */
    public EduV2PlayerMainAreaUIMgr(Activity activity, int plyId, ViewGroup viewGroup) {
        super(activity, plyId, viewGroup);
    }

    /**
     * Held as a field so release can remove the pending post by reference; each handleVoiceSearch
     * replaces it.
     */
    Runnable voiceSearchRunnable;

    /**
     * Acts only when the UI config's fromType is 10 or 11; otherwise no runnable is posted.
     */
    private void handleVoiceSearch(Intent intent_) {
        if (PlayerSessionManager.sharedInstance().getUiConfig(playerId).getFromType() != 10 &&
                PlayerSessionManager.sharedInstance().getUiConfig(playerId).getFromType() != 11) {
            return;
        }

        voiceSearchRunnable = new Runnable() {
            @Override
            public void run() {
                // Runs 500 ms after posting, so the activity may already be finishing or destroyed
                // by then.
                if (AppUtil.isActivityGone(activity)) return;
                Intent intent = intent_;
                // initViews passes null, so the launching intent is used; onNewIntent passes the
                // fresh intent instead.
                if (intent == null) {
                    intent = activity.getIntent();
                }
                String result = intent.getStringExtra("voiceSearchResult");
                // The result extra is removed as soon as it is read, so a later run on the same
                // intent finds it empty and shows nothing.
                intent.removeExtra("voiceSearchResult");
                String voiceSearchTxt = intent.getStringExtra("voiceSearchTxt");
                int index = intent.getIntExtra("startIndex", 0);

                if (TextUtils.isEmpty(result)) return;

                List<SearchItem> ids = SearchParser.parseSearchResponse(result);

                // A null or empty parse result shows no popup.
                if (ids != null && ids.size() > 0) {
                    SearchResultPopup.INSTANCE.showSearchResult(activity, playerId, getPingbackStatics(), ids, voiceSearchTxt, index, new SearchResultPopup.ShowMoreCallback() {
                        @Override
                        public void onShowMore() {
                            // Choosing "show more" in the result popup finishes the player
                            // activity.
                            activity.finish();
                        }
                    });
                }
            }
        };

        // Posted on the video root view with a 500 ms delay; release removes this runnable from
        // the same view.
        mVideoRootView.postDelayed(voiceSearchRunnable, 500);
    }

    /**
     * Idempotent: after the first call it does nothing. Gestures start enabled only when window
     * mode is 0, and the controller receives the current full-screen flag.
     */
    private void initGestureMgr() {
        if (gestureMgr == null) {
            gestureMgr = new GestureController(activity, PlayerUiHandler.getInstance(playerId), mVideoRootView, getPingbackStatics());
            gestureMgr.initGestureListener();
            gestureMgr.dismissPopup();
            gestureMgr.setGestureEnabled(PlayerSessionManager.sharedInstance().getWindowMode2(playerId) == 0);
            gestureMgr.setFullScreen(isFullScreen);
        }
    }

    /**
     * Derives the mini-window geometry. Example: screen width 2000, remaining width 400, 5dp =
     * 10px gives maxWidth 2000-400-20 = 1580; with small width 1600, videoMaxWidth stays 1580,
     * ratioHeight = 1580*9/16 = 888, offsetX = 10+790 = 800, and baseX = left + 800.
     */
    private void calculateVideoSize(int screenMode) {
        int offsetW = smallLayoutParams.width;
        int nightHight = PlayerSizeUtil.getRemainWidth(activity, playerId);
        LayoutSizeUtil.getCoverWidth();
        // Usable width is the screen width minus the remaining width reported for this player and
        // a 5dp margin on each side.
        int maxWidth = ScreenUtils.getInstance().getScreenWidth() - nightHight - DensityUtil.dpToPx(activity, 5f) * 2;
        videoMaxWidth = maxWidth;
        if (videoMaxWidth > smallLayoutParams.width) {
            videoMaxWidth = smallLayoutParams.width;
        }

        // Integer division truncates: 14220/16 gives 888, not 888.75.
        ratioHeight = videoMaxWidth * 9 / 16;
        if (mVideoRootView != null) {
            // baseX adds half of the small layout width to the root's left edge, giving the
            // horizontal centre in the normal layout.
            baseX = mVideoRootView.getLeft() + (offsetW >> 1);
        }
        if (containerView != null) {
            containerTop = containerView.getTop();
        }
        baseY = containerTop + (ratioHeight >> 1);

        targetWidth = smallLayoutParams.width;
        targetHeight = smallLayoutParams.height;

        // In mode 1 the base centre is measured from the origin using the mini size, and the
        // restore target becomes the full-screen size rather than the small one.
        if (screenMode == 1) {
            baseX = videoMaxWidth >> 1;
            baseY = ratioHeight >> 1;
            targetWidth = fullLayoutParams.width;
            targetHeight = fullLayoutParams.height;
        }
        // Uses maxWidth before the cap, so the mini window is centred in the whole usable width
        // even when videoMaxWidth was reduced.
        offsetX = DensityUtil.dpToPx(activity, 5f) + (maxWidth >> 1);
        offsetY = ScreenUtils.getInstance().getScreenHeight() >> 1;
    }

    /**
     * Builds the small and full layout params once; later calls return early. Nothing happens
     * until the video root view is bound.
     */
    private void initLayoutParams() {
        if (mVideoRootView == null) {
            return;
        }
        // Both sets must exist to skip; if either is missing, both are rebuilt from the view's
        // current params.
        if (smallLayoutParams != null && fullLayoutParams != null) {
            return;
        }

        // Copying the view's current params keeps its rules and margins in the small layout before
        // width and height are replaced.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mVideoRootView.getLayoutParams();
        smallLayoutParams = new RelativeLayout.LayoutParams(layoutParams);
        fullLayoutParams = new RelativeLayout.LayoutParams(ScreenUtils.getInstance().getScreenWidth(), ScreenUtils.getInstance().getScreenHeight());

        // Pads take their size from PlayerSizeUtil and are pinned left instead of centred
        // horizontally.
        if (DeviceUtils.isPad()) {
            int[] size277 = PlayerSizeUtil.getPlayerSize(activity, playerId);
            smallLayoutParams.width = size277[0];
            smallLayoutParams.height = size277[1];
            smallLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            smallLayoutParams.removeRule(RelativeLayout.CENTER_HORIZONTAL);
        } else {
            // Phones derive width from height at 16:9; for example a height of 600 gives 9600/9 =
            // 1066 after truncation.
            int height = LayoutSizeUtil.getPlayerHeight(activity);
            smallLayoutParams.width = height * 16 / 9;
            smallLayoutParams.height = height;
        }
        fullLayoutParams.width = ScreenUtils.getInstance().getScreenWidth();
        fullLayoutParams.height = ScreenUtils.getInstance().getScreenHeight();

        Logger.trace("qiyippsplay", "EduV2PlayerMainAreaUIMgr", "initUIController", " width=", smallLayoutParams.width, ",height=", smallLayoutParams.height);
        // The gesture controller is created here, so it exists from the first layout pass onwards.
        initGestureMgr();
    }

    @Override
    protected void initViews(ViewGroup rootView) {
        // The container and its params are kept because setMiniShow later changes its height and
        // top margin to make room for the mini window.
        containerView = rootView;
        rootLayoutParams = (RelativeLayout.LayoutParams) rootView.getLayoutParams();
        ButterKnife.bind(this, rootView);

        panelAreaMgr = new EduV2PlayerPanelAreaUIMgr(activity, playerId, (ViewGroup) activity.findViewById(R.id.flPlayerPanelRoot));

        aboveViewMgr = new EduV2PlayerAboveViewMgr(activity, playerId, (ViewGroup) activity.findViewById(R.id.flPlayerAboveRoot));
        // The function-setting area exists only on phones with protect mode off; every later use
        // of functionSettingMgr is null-checked for the other cases.
        if (!DeviceUtils.isPad() && !AppUtil.isProtectModeOn()) {
            functionSettingMgr = new EduV2PlayerFunctionSettingAreaUIMgr(activity, playerId, (ViewGroup) activity.findViewById(R.id.fltplayerFuntionSettingRoot));
            cartoon_player_funtion_setting_stub.setVisibility(View.VISIBLE);
        }
        // Sitting-posture detection follows the stored preference, default off, and onResume reads
        // the same key again.
        boolean isSittingPostureOn = SpUtils.getBoolean(AppContext.getContext(), "EYES_SITTING_POSTURE", false);
        updateSittingPosture(isSittingPostureOn);
        mVideoRootView.setLongClickable(true);
        // On ACTION_UP while the mini window is shown, message 1 is sent with no delay before the
        // event is handed to the gesture controller, whose result decides whether the touch is
        // consumed.
        mVideoRootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP && isMiniShow) {
                    PlayerUiHandler.getInstance(playerId).sendDelayedMessage(1, 0);
                }
                if (gestureMgr != null) {
                    return gestureMgr.onTouchEvent(event);
                }
                return false;
            }
        });
        // A click on the container outside the video sends the same message 1 while the mini
        // window is shown.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isMiniShow) {
                    PlayerUiHandler.getInstance(playerId).sendDelayedMessage(1, 0);
                }
            }
        });

        // Watermark image depends on the UI config's full-screen flag at start-up;
        // onResizeScreenEvent swaps it later.
        mWaterMarkImg.setImageResource(PlayerSessionManager.sharedInstance().getUiConfig(playerId).isFullScreen()?R.drawable.cartoon_player_watermark_full:R.drawable.cartoon_player_watermark_transition);


        // In protect mode neither the lock area nor the bottom bar is created here, and their null
        // checks elsewhere cover that case.
        if (!AppUtil.isProtectModeOn()) {
            if (lockAreaMgr == null) {
                lockAreaMgr = new EduV2PlayerLockAreaUIMgr(activity, playerId, mLockLayout);
            }
            lockAreaMgr.setPanelVisible(false);
            if (bottomBarMgr == null) {
                bottomBarMgr = new EduV2PlayerBottomBarUIMgr(activity, playerId, (ViewGroup) activity.findViewById(R.id.fl_root_bottom_bar));
            }
        }


        // Checks the launching intent for a voice search result.
        handleVoiceSearch(null);

        // Record store used by checkLoginPop to allow at most one popup attempt per stored date
        // record.
        loginTrigger = new DailyRecordStore("login_trigger");

    }

    /**
     * Returns false (danmu allowed) only when fromType is 0, 3 or 8 and none of the blocking
     * conditions holds: audio message in play mode 1, locked, looping, mini window, or the edu V2
     * player flag. Example: fromType 3, unlocked, not looping, not mini, and not edu V2 gives
     * false.
     */
    private boolean shouldHideDanmu() {
        int type = PlayerSessionManager.sharedInstance().getUiConfig(playerId).getFromType();
        int plType = PlayerSessionManager.sharedInstance().getPlayMode2(playerId);
        Logger.debug("danmu", "isNotNeedDanmu fromType = " + type + "，playMode = " + plType + "," + isMiniShow);
        // Danmu is hidden whenever the UI config reports isEduPlayerV2, whatever the other flags
        // say.
        if (type != 9 && (type == 0 || type == 3 || type == 8)
                && !((panelMsgMgr != null && panelMsgMgr.getMessageType() == PanelMsgUIMgr.UIMessageType.AUDIO && plType == 1)
                || (lockAreaMgr != null && lockAreaMgr.isLocked())
                || PlayDataCenter.getInstance(playerId).isLooping()
                || isMiniShow//小窗播放不显示弹幕
                || PlayerSessionManager.sharedInstance().getUiConfig(playerId).isEduPlayerV2()
        )) {
            return false;
        }
        return true;
    }

    /**
     * True when the audio message shows in play mode 1, when the sitting-posture message shows, in
     * the mini window, or when picture-in-picture is enabled.
     */
    private boolean shouldHideLockView() {
        int type = PlayerSessionManager.sharedInstance().getUiConfig(playerId).getFromType();
        int plType = PlayerSessionManager.sharedInstance().getPlayMode2(playerId);
        Logger.debug("danmu", "isNotNeedShowLockView fromType = " + type + "，playMode = " + plType
                + "," + isMiniShow);
        if (!((panelMsgMgr != null && panelMsgMgr.getMessageType() == PanelMsgUIMgr.UIMessageType.AUDIO && plType == 1)
                || (panelMsgMgr != null && panelMsgMgr.getMessageType() == PanelMsgUIMgr.UIMessageType.SITTING_POSTURE)
                || isMiniShow
                || PlayerLauncher.isPipEnabled())
        ) {
            return false;
        }
        return true;
    }

    /**
     * Animates translation and size together. Entering mini moves the centre by offset minus base
     * and shrinks to videoMaxWidth by ratioHeight; leaving returns translation to 0 and size to
     * targetWidth by targetHeight.
     */
    private void animateVideoSize(boolean isMiniShow) {
        // A running animation is cancelled first; cancel still triggers onAnimationEnd, so the old
        // animation snaps to its own end size before the new one starts.
        if (zoomAnimator != null) {
            zoomAnimator.cancel();
        }
        zoomAnimator = new AnimatorSet();

        // Translation targets are absolute, so entering and leaving mini from any intermediate
        // position lands on the same place.
        ObjectAnimator tx = ObjectAnimator.ofFloat(mVideoRootView, "translationX", isMiniShow ? offsetX - baseX : 0);
        ObjectAnimator ty = ObjectAnimator.ofFloat(mVideoRootView, "translationY", isMiniShow ? offsetY - baseY : 0);

        // The end size is captured as a local so the end listener and update listener both use
        // this call's target.
        int endWidth = isMiniShow ? videoMaxWidth : targetWidth;
        int endHeight = isMiniShow ? ratioHeight : targetHeight;
        ViewWrapper viewWrapper = new ViewWrapper(mVideoRootView);
        ObjectAnimator aw = ObjectAnimator.ofInt(viewWrapper, "width", endWidth);
        ObjectAnimator ah = ObjectAnimator.ofInt(viewWrapper, "height", endHeight);

        // Start size is read before the animation starts, so the callback interpolates from the
        // on-screen size at this moment.
        int startWidth = mVideoRootView.getWidth();
        int startHeight = mVideoRootView.getHeight();
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);

        // Runs in step with the view resize and tells the player the interpolated window size.
        // Example: from 1600x900 to 1580x888 at ratio 0.5 it reports 1590x894.
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float currentRatio = (float) animation.getAnimatedValue();
                int changeWidth = (int)(startWidth + (endWidth - startWidth) * currentRatio);
                int changeHeight = (int)(startHeight + (endHeight - startHeight) * currentRatio);
                Logger.verbose("zjq", "change width =" + changeWidth + ", change height =" + changeHeight);
                Logger.verbose("zjq", "cur width =" + mVideoRootView.getWidth() + ", cur height =" +mVideoRootView.getHeight());
                if (playerCallback != null) {
                    playerCallback.setWindowSize(changeWidth, changeHeight);
                }
            }
        });
        // All five animators run together for 300 ms with deceleration.
        zoomAnimator.play(tx).with(ty).with(aw).with(ah).with(valueAnimator);
        zoomAnimator.setDuration(300);
        zoomAnimator.setInterpolator(new DecelerateInterpolator());
        zoomAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Forces the layout params to the end size if the wrapper animation did not reach
                // it, for example after a cancel.
                if (mVideoRootView.getWidth() != endWidth || mVideoRootView.getHeight() != endHeight) {
                    ViewGroup.LayoutParams videoRootLayoutParams = mVideoRootView.getLayoutParams();
                    videoRootLayoutParams.width = endWidth;
                    videoRootLayoutParams.height = endHeight;
                    mVideoRootView.setLayoutParams(videoRootLayoutParams);
                }

                // The player gets the exact final size, since the last update callback may have
                // reported a truncated intermediate value.
                if (playerCallback != null) {
                    playerCallback.setWindowSize(endWidth, endHeight);
                }

                // After a mode-2 animation, messages 53 (false) and 40 (1, 0) are sent, and
                // screenMode is reset to -1 so the next setMiniShow recomputes geometry.
                if (screenMode == 2) {
                    PlayerUiHandler.getInstance(playerId).obtainMessage(53, false).sendToTarget();
                    PlayerUiHandler.getInstance(playerId).obtainMessage(40, 1, 0).sendToTarget();
                    screenMode = -1;
                }
            }
        });
        zoomAnimator.start();

    }

    /**
     * In the mini window the panel is both hidden and suppressed, the title bar is hidden, and
     * pending message 1 is removed; on return, message 1 is rescheduled after 5 s only while
     * playing.
     */
    private void updateControlsVisibility(boolean isMini) {
        setPageButtonsVisible(isMini);
        if (panelAreaMgr != null) {
            panelAreaMgr.suppressPanel = isMini;
            panelAreaMgr.showOrHidden(!isMini);
        }
        if (aboveViewMgr != null) {
            aboveViewMgr.setVisible(!isMini);
        }
        if (isMini) {
            PlayerUiHandler.getInstance(playerId).removeMessages(1);
        } else if (PlaybackState2.getOrCreate(playerId).isPlaying()) {
            PlayerUiHandler.getInstance(playerId).sendDelayedMessage(1, 5000);
        }
    }

    private void setPageButtonsVisible(boolean isFullScreen) {
        if (isFullScreen) {
            mPreviousImg.setVisibility(View.GONE);
            mNextImg.setVisibility(View.GONE);
        } else {
            mPreviousImg.setVisibility(View.GONE);
            mNextImg.setVisibility(View.GONE);
        }
    }

    /**
     * Branches on the clicked view id: next and previous send two click pingbacks each and then
     * handler messages 22 and 23; the lock view toggles the lock state.
     */
    @OnClick
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.next_img) {
            PingbackSender.sendClick("dhw_player", "", "dhw_p_next");
            PingbackSender.sendClick(PingbackSender.buildClickParams(getPingbackStatics(), "dhw_pla_last", "dhw_p_next"));
            PlayerUiHandler.getInstance(playerId).sendEmptyMessage(22);
        } else if (id == R.id.previous_img) {
            PingbackSender.sendClick("dhw_player", "", "dhw_p_pri");
            PingbackSender.sendClick(PingbackSender.buildClickParams(getPingbackStatics(), "dhw_pla_last", "dhw_p_pri"));
            PlayerUiHandler.getInstance(playerId).sendEmptyMessage(23);
        } else if (R.id.player_imgaeview_lock == id) {
            if (lockAreaMgr != null) {
                // Lock state 1 locks and 0 unlocks, so a locked view becomes 0.
                lockAreaMgr.setLockState(lockAreaMgr.isLocked() ? 0 : 1);
            }
        }
    }

    /**
     * Shows the TalvaDex eye-protection tip at most once per stored preference: it needs full
     * mode, a user-triggered call, and the flag still at its default true. In any other case the
     * layer is hidden.
     */
    private void showTalvaDexTips(boolean isFullMode, boolean isUserClickFullIcon) {
        if (AppUtil.isProtectModeOn()) {
            return;
        }
        boolean isShowTalvaDexTips = isFullMode && isUserClickFullIcon && SpUtils.getBoolean(AppContext.getContext(), "EYE_PROTECT_TIPS", true);
        showOrHiddenMsgUILayer(isShowTalvaDexTips, PanelMsgUIMgr.UIMessageType.EYE_PROTECT_TIPS);
        // Clearing the preference right after showing means later movie starts only hide the tip.
        if (isShowTalvaDexTips) {
            SpUtils.putBoolean(AppContext.getContext(), "EYE_PROTECT_TIPS", false);
        }

    }

    /**
     * Flips panel visibility; when it has just been shown, message 33 is scheduled for 5 s later.
     */
    private void toggleControlPanel() {
        if (panelAreaMgr != null) {
            boolean isShowing = panelAreaMgr.isVisible();
            panelAreaMgr.showOrHidden(!isShowing);
            if (!isShowing) {
                PlayerUiHandler.getInstance(playerId).sendEmptyMessageDelayed(33, 5000);
            }
        }
    }

    /**
     * canShowSolveVia is cleared on every call and set back to true only by onMovieStart, so
     * repeated requests between movie starts pass false.
     */
    private void updateSolveViaTips(boolean show, boolean ignoreWillTip) {
        Logger.debug("EduV2PlayerMainAreaUIMgr", "showOrHiddenSolveViaTips");
        canShowSolveVia = false;
        // In protect mode the tip is only hidden, whatever show asks for.
        if (AppUtil.isProtectModeOn()) {
            showOrHiddenMsgUILayer(false, PanelMsgUIMgr.UIMessageType.SOLVEVIA_TIPS, canShowSolveVia);
            return;
        }
        int isOldCard = 0;
        int fromType = PlayerSessionManager.sharedInstance().getUiConfig(playerId).getFromType();
        // fromType 2 leaves the tip layer untouched.
        if (fromType == 2) {
            return;
        }
        // VIP users arriving with fromType 0 skip the card checks; the flag passed is the one just
        // cleared above, so it is false here.
        if (CartoonPassportUtils.isVipUser() && fromType == 0) {
            showOrHiddenMsgUILayer(show, PanelMsgUIMgr.UIMessageType.SOLVEVIA_TIPS, canShowSolveVia);
            return;
        }

        TrialWatchingData trialWatchingData = PlayerSessionManager.sharedInstance().getTrialData(playerId);
        Logger.debug("EduV2PlayerMainAreaUIMgr", "trialWatchingData----" + (trialWatchingData != null));
        // Finds the current episode among the card items by comparing each item's _id with the
        // current tv id; the first match ends the search.
        AbsCardDataMgr mCardDataMgr = (EpisodeCardDataManager) PlayerDataManager.getInstance(playerId).getDataMgr(CardInternalNameEnum.play_old_program);
        if (mCardDataMgr != null && mCardDataMgr.card != null && mCardDataMgr.card.bItems != null && mCardDataMgr.card.bItems.size() > 0) {
            int index = -1;
            String currentAlbumId = PlayerSessionManager.sharedInstance().getTvId(playerId);
            _B cardItem = null;
            for (int i = 0; i < mCardDataMgr.card.bItems.size(); i++) {
                cardItem = mCardDataMgr.card.bItems.get(i);
                if (StringUtils.isEqual(currentAlbumId, cardItem._id)) {
                    index = i;
                    break;
                }
            }
            // With no match, index stays -1 and the mark check is skipped even though cardItem
            // holds the last item visited.
            if (index != -1) {
                if (null != cardItem && (null != cardItem.marks)) {
                    _MARK mark = cardItem.marks.get("tr");
                    // isOldCard is a priority code: 3 comes from a matching card mark, 2 overrides
                    // it when getTPc() > 0, and 1 overrides both when solvevia_type is 1. It stays 0
                    // when none of these apply.
                    if (mark != null && (1009 == mark.type || 1010 == mark.type
                            || 10091370 == mark.type
                            || 10101370 == mark.type)) {
                        // The "tr" mark of the matched item is checked against the four listed
                        // type codes.
                        isOldCard = 3;
                    }
                }
            }
        }
        // An album whose getTPc() is above zero sets 2, replacing 3.
        if (PlayerSessionManager.sharedInstance().getAlbumInfo(playerId) != null && PlayerSessionManager.sharedInstance().getAlbumInfo(playerId).getTPc() > 0) {
            isOldCard = 2;
        }
        // A trial-watching record with solvevia_type 1 sets 1, replacing any earlier value.
        if (trialWatchingData != null && trialWatchingData.solvevia_type == 1) {
            isOldCard = 1;
        }
        // Acts only when no message is shown or the current one is Tip or SOLVEVIA_TIPS; any other
        // active message keeps the tip from showing.
        if (getCurrentMsgType() == null || (getCurrentMsgType() == PanelMsgUIMgr.UIMessageType.Tip
                || getCurrentMsgType() == PanelMsgUIMgr.UIMessageType.SOLVEVIA_TIPS)) {
            Logger.debug("EduV2PlayerMainAreaUIMgr", "getCurrentMsgType() =="+getCurrentMsgType());
            // The login tip counter rises only for a requested tip, and only for new users between
            // their 12th and 14th day or for logged-out users with isOldCard 0.
            if ((PlayerSessionManager.sharedInstance().isNewUserWithin14Days() && PlayerSessionManager.sharedInstance().isNewUserBeyond12Days())
                    || (!CartoonPassportUtils.isLoggedIn() && isOldCard == 0)) {
                if (ignoreWillTip) {
                    PlayDataHelper.incrementLoginTipCount();
                }
            }
            // Extra arguments reach the message manager in the order ignoreWillTip, isOldCard.
            showOrHiddenMsgUILayer(show, PanelMsgUIMgr.UIMessageType.SOLVEVIA_TIPS, ignoreWillTip, isOldCard);
        }
    }

    /**
     * Central route for overlay messages. Looping forces a hide; otherwise audio play mode shows
     * the AUDIO message, picture-in-picture stores the request, and normal mode shows the message
     * directly. At the end gesture enabling is updated, except on the picture-in-picture path,
     * which returns early.
     */
    public void showOrHiddenMsgUILayer(boolean isShow, PanelMsgUIMgr.UIMessageType uiMessageType, Object... args) {
        Logger.info("EduV2PlayerMainAreaUIMgr", "showOrHiddenMsgUILayer", " ishow=", isShow, " UIMessageType=", uiMessageType);
        boolean handled = false;
        // Created here with a null root, so any caller can use this method before other message
        // code has run.
        if (panelMsgMgr == null) {
            panelMsgMgr = new PanelMsgUIMgr(activity, playerId, null);
        }
        // While looping, every request turns into a hide of the given type.
        if (PlayDataCenter.getInstance(playerId).isLooping()) {
            isShow = false;
        }
        if (isShow) {
            // In audio play mode the requested type is passed as an extra argument of an AUDIO
            // message, and nothing is shown when window mode is 2; the control panel is hidden
            // either way.
            if (PlayerSessionManager.sharedInstance().getPlayMode2(playerId) == 1) {
                if (PlayerSessionManager.sharedInstance().getWindowMode2(playerId) != 2) {
                    panelMsgMgr.showMessage(PanelMsgUIMgr.UIMessageType.AUDIO, args, uiMessageType);
                }
                panelAreaMgr.showOrHidden(false);
            } else {
                // While picture-in-picture is enabled the type is stored for exitPipMode instead
                // of being shown.
                boolean showMessage = PlayerLauncher.isPipEnabled();
                if (showMessage) {
                    pendingMsgType = uiMessageType;

                    // For BuyVip or LOGIN_UNLOCK the pending message is paused and the panel made
                    // non-interactive; other types are only stored.
                    boolean pendingMsg = canShowLoginPop();
                    if (!pendingMsg) {
                        panelMsgMgr.pauseMessage(pendingMsgType);
                        PlayerUiHandler.getInstance(playerId).setPanelInteractive(false);
                    }
                    // Returns before the radius check and gesture update below, so gesture state
                    // is left as it was.
                    panelAreaMgr.showOrHidden(false);
                    return;
                } else {
                    Logger.print("EduV2PlayerMainAreaUIMgr", "showOrHiddenMsgUILayer--showMessage", " UIMessageType=", uiMessageType);
                    // Normal path: the message manager receives the type and arguments unchanged.
                    panelMsgMgr.showMessage(uiMessageType, args);
                    // For these four blocking types the function-setting audio button is refreshed
                    // with the current looping state.
                    if (uiMessageType == PanelMsgUIMgr.UIMessageType.LOGIN_UNLOCK || uiMessageType == PanelMsgUIMgr.UIMessageType.BuyVip
                            || uiMessageType == PanelMsgUIMgr.UIMessageType.CONTENT_SENSITIVE || uiMessageType == PanelMsgUIMgr.UIMessageType.CONCURRENT) {
                        if (functionSettingMgr != null) {
                            functionSettingMgr.updateAudioImg(PlayDataCenter.getInstance(playerId).isLooping());
                        }
                    }
                }
            }

            Logger.print("EduV2PlayerMainAreaUIMgr", "type: " + uiMessageType, " radius: ", mVideoRootView.getRadius());
            // The listed types leave the controls alone; any other shown type sends message 1 at
            // once, but only when the root has no corner radius, which setMiniShow sets in mode 1
            // mini.
            switch (uiMessageType) {
                case Tip:
                case Loading:
                case SOLVEVIA_TIPS:
                case AUDIO:
                case SITTING_POSTURE:
                case EYE_PROTECT_TIPS:
                    break;
                default:
                    // getRadius returns a float, so this compares with exactly zero as set by
                    // updateScreenLayout and setMiniShow.
                    if (mVideoRootView.getRadius() == 0) {
                        PlayerUiHandler.getInstance(playerId).sendDelayedMessage(1, 0);
                    }
                    break;
            }

        } else {
            panelMsgMgr.hideMessageLayer(uiMessageType);
        }
        // Audio play mode turns gestures off because handled is false at this point; every other
        // play mode turns them on.
        if (gestureMgr != null) {
            boolean isAudioPlayType = PlayerSessionManager.sharedInstance().getPlayMode2(playerId) == 1;
            gestureMgr.setGestureEnabled(!isAudioPlayType ? true : handled);
        }
    }

    /**
     * Gestures are allowed only when playback is prepared, play mode is not audio, the lock is
     * off, and any message manager shows tips only.
     */
    public void updateGesture(boolean isFullScreen) {
        boolean enable = PlaybackState2.getOrCreate(playerId).isPrepared()
                && PlayerSessionManager.sharedInstance().getPlayMode2(playerId) != 1;
        if (enable && lockAreaMgr != null && lockAreaMgr.isLocked()) {
            enable = false;
        }
        // A null message manager does not block gestures; one showing anything beyond tips does.
        if (enable && panelMsgMgr != null && !panelMsgMgr.isTipOnly()) {
            enable = false;
        }
        if (gestureMgr != null) {
            gestureMgr.setGestureEnabled(enable);
            Logger.print("EduV2PlayerMainAreaUIMgr", "setGustureEnable", " enable=", enable);
            // The full-screen flag is passed even when gestures end up disabled.
            gestureMgr.setFullScreen(isFullScreen);
        }
    }

    /**
     * Same as updateFunctionSetting with the seek flag false.
     */
    private void refreshFunctionSetting(boolean isFullScreen) {
        updateFunctionSetting(isFullScreen, false);
    }

    /**
     * Passes the current mini-window flag along with the caller's full-screen and seek flags.
     */
    public void updateFunctionSetting(boolean isFullScreen, boolean isFromPlaySeek) {
        if (functionSettingMgr != null) {
            functionSettingMgr.updateFunctionArea(isFullScreen, isMiniShow, isFromPlaySeek);
        }
    }

    /**
     * 获取当前自家消息（PanelMsgUIMgr）显示类型
     */
    public PanelMsgUIMgr.UIMessageType getCurrentMsgType() {
        // Null before any message manager exists, which several callers treat as "nothing shown".
        if (panelMsgMgr != null) {
            return panelMsgMgr.getMessageType();
        }
        return null;
    }

    /**
     * 处理转屏回调
     */
    public void onResizeScreenEvent(boolean isFullScreenOrReversed, int lockMode) {

        // In window mode 1 with a lock mode other than 1 this only toggles the control panel,
        // unless the audio message is up, and skips the whole layout pass.
        if (PlayerSessionManager.sharedInstance().getWindowMode2(playerId) == 1 &&
                lockMode != 1) {
            if (getCurrentMsgType() != PanelMsgUIMgr.UIMessageType.AUDIO) {
                toggleControlPanel();
            }
            return;
        }

        // Order matters: updateScreenLayout sets this.isFullScreen, which updateDanmuVisibility
        // and the later checks read, so layout must come before them.
        resetPanel();
        updateLockViewVisibility(isFullScreenOrReversed);
        updateScreenLayout(isFullScreenOrReversed);
        Logger.info("EduV2PlayerMainAreaUIMgr", "onResizeScreenEvent", " isFullScreen=", isFullScreenOrReversed, " lockMode:", lockMode);
        // Passes the tip flag as it stands; updateSolveViaTips clears it, so a second rotation
        // before the next movie start passes false.
        updateSolveViaTips(isFullScreenOrReversed, canShowSolveVia);
        // False for the user-click flag means rotation alone hides the eye-protection tip.
        showTalvaDexTips(isFullScreenOrReversed, false);
        // While a message is up: the audio message is shown again with the new full-screen flag;
        // any other message hides the panel and danmu, and a message beyond tips returns after the
        // gesture update, leaving watermark, subtitle and bars unchanged.
        if (panelMsgMgr != null && panelMsgMgr.isMessageShown()) {
            if (PlayerSessionManager.sharedInstance().getPlayMode2(playerId) == 1 && panelMsgMgr.getMessageType() == PanelMsgUIMgr.UIMessageType.AUDIO) {
                showOrHiddenMsgUILayer(true, PanelMsgUIMgr.UIMessageType.AUDIO, isFullScreenOrReversed);
            } else {
                panelAreaMgr.showOrHidden(false);
                updateDanmuVisibility(false);

                if (!panelMsgMgr.isTipOnly()) {
                    updateGesture(isFullScreenOrReversed);
                    return;
                }
            }
        }
        mWaterMarkImg.setImageResource(isFullScreenOrReversed ? R.drawable.cartoon_player_watermark_full : R.drawable.cartoon_player_watermark_transition);
        // Full screen cancels pending message 1; small screen schedules it after 5 s only while
        // playing.
        if (isFullScreenOrReversed) {
            PlayerUiHandler.getInstance(playerId).removeMessages(1);
        } else {
            if (PlaybackState2.getOrCreate(this.playerId).isPlaying()) {
                PlayerUiHandler.getInstance(playerId).sendDelayedMessage(1, 5000);
            }
        }
        updateGesture(isFullScreenOrReversed);

        // The control panel is visible only in the small layout.
        panelAreaMgr.showOrHidden(!isFullScreenOrReversed);
        updateSubtitleTextSize(isFullScreenOrReversed);
        updateDanmuVisibility(isFullScreenOrReversed);
        setPageButtonsVisible(isFullScreenOrReversed);
        setBottomVisible(isFullScreenOrReversed);

        // The screen-saver popup is dismissed whenever the player leaves full screen.
        if (!isFullScreenOrReversed) {
            ScreenSaverUtil.dismissPopup();
        }
    }

    /**
     * Creates the lock manager on demand, even in protect mode where initViews skipped it; a
     * locked state also hides the control panel.
     */
    public void setLockMode(int lockMode) {
        if (lockAreaMgr == null) {
            lockAreaMgr = new EduV2PlayerLockAreaUIMgr(activity, playerId, mLockLayout);
        }
        lockAreaMgr.setLockState(lockMode);
        if (lockAreaMgr.isLocked()) {
            panelAreaMgr.showOrHidden(false);
        }
    }

    /**
     * Makes sure the gesture controller exists before dispatching, since this can be called before
     * the first layout.
     */
    public void handleGestureMessage(int what, int playTime, int totalTime) {
        initGestureMgr();
        if (what == 69) {
            dispatchGestureMessage(what, playTime, totalTime);
        } else {
            gestureMgr.dispatchGesture(what, playTime, totalTime, playerId);
        }
    }

    private void dispatchGestureMessage(int what, int playTime, int totalTime) {
        gestureMgr.dispatchGesture(what, playTime, totalTime, playerId);
    }

    /**
     * Only when the audio message is current in audio play mode is it shown again with the
     * "BabyUnlocked" tag.
     */
    public void onBabyUnlocked() {
        if (panelMsgMgr != null) {
            PanelMsgUIMgr.UIMessageType type = panelMsgMgr.getMessageType();
            if (type == PanelMsgUIMgr.UIMessageType.AUDIO && PlayerSessionManager.sharedInstance().getPlayMode2(playerId) == 1) {
                showOrHiddenMsgUILayer(true, PanelMsgUIMgr.UIMessageType.AUDIO, "BabyUnlocked");
            }
        }
    }

    /**
     * Runs a full-screen resize with lock mode 0 first, then hides danmu and watermark and pauses
     * every message by passing null.
     */
    public void enterPipMode() {
        onResizeScreenEvent(true, 0);
        updateDanmuVisibility(false);
        if (mWaterMarkImg != null) {
            mWaterMarkImg.setVisibility(View.GONE);
        }
        panelMsgMgr.pauseMessage(null);
        // A new picture-in-picture manager is created on each entry; exitPipMode releases it and
        // clears the field.
        pipUIMgr = new EduV2PlayerMainPIPUIMgr(activity, playerId, (ViewGroup) activity.findViewById(R.id.fl_player_pip_root));

        if (lockAreaMgr != null) {
            lockAreaMgr.setPanelVisible(false);
        }

        if (bottomBarMgr != null) {
            bottomBarMgr.setVisible(false);
        }
    }

    /**
     * After releasing the picture-in-picture UI, a stored BuyVip or LOGIN_UNLOCK request is shown
     * again; other stored types are dropped.
     */
    public void exitPipMode() {
        if (pipUIMgr != null) {
            pipUIMgr.release();
        }

        pipUIMgr = null;

        if (pendingMsgType != null) {
            // BuyVip first sets the panel status to StsInPip before being shown.
            switch (pendingMsgType) {
                case BuyVip:
                    PanelMsgUIMgr.setUiStatus(PanelMsgUIMgr.PanelUIStatusType.StsInPip);
                    showOrHiddenMsgUILayer(true, PanelMsgUIMgr.UIMessageType.BuyVip);
                    break;
                case LOGIN_UNLOCK:
                    showOrHiddenMsgUILayer(true, PanelMsgUIMgr.UIMessageType.LOGIN_UNLOCK);
                    break;
            }
        }

        // Cleared after replay, so canShowLoginPop returns true again.
        pendingMsgType = null;
        if (bottomBarMgr != null) {
            bottomBarMgr.setVisible(true);
        }
    }

    /**
     * Refreshes titles after a restart, and sends event 2 to the message manager when the audio
     * message is current.
     */
    public void onVideoRestart() {
        if (panelAreaMgr != null) {
            panelAreaMgr.updateTitle();
        }

        if (aboveViewMgr != null) {
            aboveViewMgr.refreshTitle();
        }

        // Only the AUDIO message gets event 2.
        if (panelMsgMgr != null && panelMsgMgr.getMessageType() == PanelMsgUIMgr.UIMessageType.AUDIO) {
            panelMsgMgr.dispatchEvent(2);
        }
    }

    /**
     * Forwards to the panel's rate popup refresh.
     */
    public void refreshSeekBar() {
        if (panelAreaMgr != null) {
            panelAreaMgr.refreshRatePopWindow();
        }
    }


    /**
     * Same audio-only pattern as onBabyUnlocked with the "uploadHistory" tag; release calls it
     * before the message manager is released.
     */
    public void notifyUploadHistory() {
        if (panelMsgMgr != null) {
            PanelMsgUIMgr.UIMessageType type = panelMsgMgr.getMessageType();
            if (type == PanelMsgUIMgr.UIMessageType.AUDIO && PlayerSessionManager.sharedInstance().getPlayMode2(playerId) == 1) {
                showOrHiddenMsgUILayer(true, PanelMsgUIMgr.UIMessageType.AUDIO, "uploadHistory");
            }
        }
    }

    /**
     * Forwards to the lock manager's icon toggle when it exists.
     */
    public void refreshLockState() {
        if (lockAreaMgr != null) {
            lockAreaMgr.toggleLockIcon();
        }
    }

    /**
     * Both rate methods forward the FenleNex value to the panel when it exists.
     */
    public void selectRate(FenleNex fenleNex) {
        if (panelAreaMgr != null) {
            panelAreaMgr.updateRatePopWindow(fenleNex);
        }
    }

    public void updateRate(FenleNex fenleNex) {
        if (panelAreaMgr != null) {
            panelAreaMgr.updateRate(fenleNex);
        }
    }

    /**
     * Stores the values and refreshes the function area with the seek flag true, using the field
     * isFullScreen.
     */
    public void updatePlayTime(int positionMS, int durationMS) {
        playPosition = positionMS;
        playDuration = durationMS;
        setPageButtonsVisible(isFullScreen);
        updateFunctionSetting(isFullScreen, true);
    }

    /**
     * Runs when a movie starts: hides Loading with the playing status, hides buffering,
     * re-evaluates tips and bars, then restores the posture overlay and re-arms the tip flag.
     */
    public void onMovieStart(boolean isFullScreen) {
        refreshFunctionSetting(isFullScreen);
        // Hiding Loading here is what removes the message that onLoadingChanged shows.
        showOrHiddenMsgUILayer(false, PanelMsgUIMgr.UIMessageType.Loading, MessageImplLoadUI.MsgLoadStatus.PlayingStatus);
        showBufferLoading(false);
        // True for ignoreWillTip means a movie start can raise the login tip counter.
        updateSolveViaTips(isFullScreen, true);
        // True for the user-click flag lets the one-time eye-protection tip appear on the first
        // full-screen movie start.
        showTalvaDexTips(isFullScreen, true);
        if (panelAreaMgr != null) {
            panelAreaMgr.showOrHidden(!isFullScreen);
            panelAreaMgr.refreshPlayState(true, 0L);
        }

        if (aboveViewMgr != null) {
            aboveViewMgr.refreshTitle();
        }

        if (pipUIMgr != null) {
            pipUIMgr.resetProgress(true, 0);
        }

        if (bottomBarMgr != null) {
            bottomBarMgr.setVisible(isFullScreen);
            bottomBarMgr.onMovieStart(true, PlayerSessionManager.sharedInstance().getTvId(playerId));
        }

        updateDanmuVisibility(isFullScreen);

        // A NetWorkStatusTip ends the method here, which also skips the screen-saver dismissal,
        // the posture repost and the re-arming of canShowSolveVia.
        if (getCurrentMsgType() != null) {
            if (getCurrentMsgType() == PanelMsgUIMgr.UIMessageType.NetWorkStatusTip) {
                return;
            }
            if (getCurrentMsgType() == PanelMsgUIMgr.UIMessageType.AUDIO && PlayerSessionManager.sharedInstance().getPlayMode2(playerId) == 1) {
                showOrHiddenMsgUILayer(true, PanelMsgUIMgr.UIMessageType.AUDIO, "onMovieStart");
            }
        }

        AbsCardDataMgr mCardDataMgr = (EpisodeCardDataManager) PlayerDataManager.getInstance(playerId).getDataMgr(CardInternalNameEnum.play_old_program);
        if (mCardDataMgr != null && mCardDataMgr.card != null && mCardDataMgr.card.bItems != null
                && mCardDataMgr.card.bItems.size() > 0) {
            _B cardItem = mCardDataMgr.card.bItems.get(0);
        }

        // Uses the layout state recorded by updateScreenLayout, not the parameter.
        if (this.isFullScreen) {
            ScreenSaverUtil.dismissPopup();
        }
        // Reposts event 4099 with true; it is handled only while this object is registered with
        // the event bus, that is between onResume and onPause.
        if (sittingPostureShowing) {
            EventBusHelper.post(new EventMessage<Boolean>()
                    .setCode(4099).setData(true));
        }
        // Re-armed last, so calls made during this method still see the cleared value.
        canShowSolveVia = true;
    }

    /**
     * Turning detection off acts only if a sensor was created: it hides the posture message, stops
     * the sensor and rechecks gestures. Turning it on creates the sensor once and starts it on
     * every call.
     */
    public void updateSittingPosture(boolean isOn) {
        if (!isOn) {
            if (sittingPostureMgr != null) {
                showOrHiddenMsgUILayer(false, PanelMsgUIMgr.UIMessageType.SITTING_POSTURE, isFullScreen);
                sittingPostureMgr.stop();
                updateGesture(isFullScreen);
            }
        } else {
            if (sittingPostureMgr == null) {
                sittingPostureMgr = new OrientationSensor();
            }
            // onResume calls this with the stored preference, so a sensor stopped in onPause
            // starts again.
            sittingPostureMgr.start(activity);
        }
    }


    /**
     * False when no lock manager exists.
     */
    public boolean isLocked() {
        return lockAreaMgr != null && lockAreaMgr.isLocked();
    }

    /**
     * Set by onPause so onResume restores danmu visibility only after a real pause.
     */
    private boolean isPaused;
    /**
     * Voice search presenter created on event 4262; pause, resume and release are forwarded to it
     * when present.
     */
    private VoiceSearchPanelPresenter subAreaMgr;

    /**
     * Dismisses gesture popups, pauses message and panel UI, stops listening for bus events and
     * the posture sensor, hides danmu and uploads it.
     */
    protected void onPause() {
        isPaused = true;
        gestureMgr.dismissPopup();
        if (panelMsgMgr != null) {
            PanelMsgUIMgr.UIMessageType type = panelMsgMgr.getMessageType();
            // The posture message is hidden rather than paused, so it does not remain after
            // resume.
            if (type == PanelMsgUIMgr.UIMessageType.SITTING_POSTURE) {
                showOrHiddenMsgUILayer(false, PanelMsgUIMgr.UIMessageType.SITTING_POSTURE);
            } else {
                panelMsgMgr.pauseUi();
            }
        }
        if (panelAreaMgr != null) {
            panelAreaMgr.pausePanel();
        }
        // After this no event bus codes reach handleEventMessageInMain until onResume registers
        // again.
        EventBusHelper.unregister(this);

        if (sittingPostureMgr != null) {
            sittingPostureMgr.stop();
        }

        // Danmu is hidden before upload; onResume shows it again only if isPaused was set.
        updateDanmuVisibility(false);
        DanmuManager.getInstance(playerId).uploadDanmu();
        if (subAreaMgr != null) {
            subAreaMgr.onPause();
        }
    }

    /**
     * Mirrors onPause: resumes message and panel UI, re-registers for bus events and restarts
     * posture detection per the stored preference.
     */
    protected void onResume() {
        if (panelMsgMgr != null) {
            panelMsgMgr.resumeUi();
        }
        if (panelAreaMgr != null) {
            panelAreaMgr.resumePanel();
        }

        // updateDanmuVisibility still applies its own checks, so this only allows danmu, it does
        // not force it.
        if (isPaused) {
            isPaused = false;
            updateDanmuVisibility(true);
        }
        EventBusHelper.register(this);
        boolean isOn = SpUtils.getBoolean(AppContext.getContext(), "EYES_SITTING_POSTURE", false);
        updateSittingPosture(isOn);
        if (subAreaMgr != null) {
            subAreaMgr.onResume();
        }
    }

    /**
     * Tears down in order: notifies history while panelMsgMgr still exists, releases managers,
     * cancels the pending voice search and zoom animation, empties the video root and nulls
     * references.
     */
    protected void release() {
        notifyUploadHistory();

        if (panelMsgMgr != null) {
            panelMsgMgr.release();
        }

        if (gestureMgr != null) {
            gestureMgr.release();
        }

        if (danmuAreaMgr != null) {
            danmuAreaMgr.release();
        }

        if (bottomBarMgr != null) {
            bottomBarMgr.release();
        }
        if (mVideoRootView != null) {
            mVideoRootView.removeCallbacks(voiceSearchRunnable);
        }
        if (subAreaMgr != null) {
            subAreaMgr.releaseResources();
        }

        // Cancelling also fires onAnimationEnd, which may still call playerCallback, so this runs
        // before playerCallback is nulled.
        if (zoomAnimator != null) {
            zoomAnimator.cancel();
        }
        mVideoRootView.removeAllViews();
        gestureMgr = null;
        panelMsgMgr = null;
        panelAreaMgr = null;
        SearchResultPopup.INSTANCE.clearPopup();
        playerCallback = null;
        subAreaMgr = null;
        EventBus2.getInstance().unregister(registeredListener);
    }

    /**
     * Bus handler on the main thread for codes 4099 (posture overlay), 4098 (posture detection on
     * or off), 4205 and 4206 (danmu), and 4262 (voice search).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEventMessageInMain(EventMessage<Boolean> eventMessage) {
        // Code 4099 is applied only when the message manager exists, shows only transient
        // messages, and the posture preference is on; then it shows or hides the overlay, pauses
        // or resumes playback at rate 1, and flips panel and danmu visibility against it.
        if (eventMessage.getCode() == 4099) {
            if (panelMsgMgr != null && panelMsgMgr.isTransientOnly()
                    && SpUtils.getBoolean(AppContext.getContext(), "EYES_SITTING_POSTURE", false)) {
                sittingPostureShowing = eventMessage.getData();
                showOrHiddenMsgUILayer(eventMessage.getData(), PanelMsgUIMgr.UIMessageType.SITTING_POSTURE, isFullScreen);
                playerCallback.pauseOrStart(eventMessage.getData(), FenleNexFactory.createRate(1));
                updateGesture(isFullScreen);
                if (panelAreaMgr != null) {
                    panelAreaMgr.showOrHidden(!isFullScreen && !eventMessage.getData());
                }
                updateDanmuVisibility(!eventMessage.getData());
            }
        } else if (eventMessage.getCode() == 4098) {
            // The event's boolean turns posture detection on or off.
            updateSittingPosture(eventMessage.getData());
        } else if (eventMessage.getCode() == 4205) {
            if (danmuAreaMgr != null) {
                danmuAreaMgr.updateDanmu(false, 0);
            }
        } else if (eventMessage.getCode() == 4262) {
            // Only a true value on an AppCompatActivity creates the voice search presenter (once)
            // and starts its record permission check.
            if (eventMessage.getData()) {
                if (activity instanceof AppCompatActivity) {
                    if (subAreaMgr == null) {
                        subAreaMgr = new VoiceSearchPanelPresenter((AppCompatActivity) activity, playerId, (ViewGroup) activity.findViewById(R.id.fl_ar_root_view));
                    }
                    subAreaMgr.checkRecordPermission();
                }
            }
        } else if (eventMessage.getCode() == 4206) {
            // Hides danmu only when a danmu manager already exists.
            if (danmuAreaMgr != null) {
                updateDanmuVisibility(false);
            }
        }
    }

    /**
     * The flag is set even in full screen, so updateScreenLayout and setMiniShow can show the view
     * when the small layout returns.
     */
    public void showWatchEarnStar() {
        if (fl_watch_earn_star != null && !isFullScreen) {
            fl_watch_earn_star.setVisibility(View.VISIBLE);
        }
        watchEarnStarShown = true;
    }

    /**
     * The lock panel appears only in full screen when shouldHideLockView is false; small screen
     * hides it.
     */
    public void updateLockViewVisibility(boolean isFullScreen) {
        if (lockAreaMgr != null) {
            if (isFullScreen) {
                if (shouldHideLockView()) {
                    lockAreaMgr.setPanelVisible(false);
                } else {
                    lockAreaMgr.setPanelVisible(true);
                    lockAreaMgr.setLockIconVisible(true);
                }
            } else {
                lockAreaMgr.setPanelVisible(false);
            }
        }
    }

    /**
     * Returns true whenever a lock manager exists, after unlocking, whether or not it was locked.
     */
    public boolean handleBackKey() {
        if (lockAreaMgr != null) {
            lockAreaMgr.unlock();
            return true;
        }
        return false;
    }

    /**
     * Applies small or full layout: refreshes margins and small size, sets a copy of the chosen
     * params on the video root, tells the player the size, records isFullScreen, and updates
     * buttons, reward star and lock state.
     */
    public void updateScreenLayout(boolean isFullScreen) {
        initLayoutParams();

        if (AppUtil.isProtectModeOn()) {
            rootLayoutParams.rightMargin = 0;
        } else {
            // The small layout reserves a right margin from the px63 dimension unless protect mode
            // is on.
            rootLayoutParams.rightMargin = isFullScreen ? 0 : (int) AppContext.getContext().getResources().getDimension(R.dimen.px63);
        }
        int[] size277;

        // Small size is recomputed on each call so screen-size changes are picked up, using the
        // same rules as initLayoutParams.
        if (DeviceUtils.isPad()) {
            size277 = PlayerSizeUtil.getPlayerSize(activity, playerId);
            smallLayoutParams.width = size277[0];
            smallLayoutParams.height = size277[1];
        } else {
            int height = LayoutSizeUtil.getPlayerHeight(activity);
            smallLayoutParams.width = height * 16 / 9;
            smallLayoutParams.height = height;
        }
        RelativeLayout.LayoutParams layoutParams = isFullScreen ? fullLayoutParams : smallLayoutParams;
        // A copy is applied so later edits to smallLayoutParams or fullLayoutParams do not change
        // the view's own params.
        mVideoRootView.setLayoutParams(new RelativeLayout.LayoutParams(layoutParams));
        mVideoRootView.setRadius(0);
        // Dereferences playerCallback, so setPlayerCallback must come first.
        playerCallback.setWindowSize(layoutParams.width, layoutParams.height);
        refreshFunctionSetting(isFullScreen);
        // Set after the function area refresh, so that refresh still reads the previous mini flag
        // but this call's full-screen argument.
        this.isFullScreen = isFullScreen;
        gestureMgr.setFullScreen(isFullScreen);
        PingbackSender.sendClick("dhw_player", "dhw_play_current", "play_exchange_screen");
        setPageButtonsVisible(isFullScreen);
        // && binds tighter than ||, so the back button shows in the small layout, or in full
        // screen when missions exist and picture-in-picture is off.
        if (activity instanceof PlayerActivity) {
            ((PlayerActivity) activity).setBackButtonVisible(MissionManager.getInstance().hasMissions() && !PlayerLauncher.isPipEnabled() || !isFullScreen);
        }
        if (fl_watch_earn_star != null) {
            fl_watch_earn_star.setVisibility(!isFullScreen && watchEarnStarShown ? View.VISIBLE : View.GONE);
        }

        // The lock view is offered only for full-screen video, not in audio play mode.
        if (isFullScreen && PlayerSessionManager.sharedInstance().getPlayMode2(playerId) != 1) {
            updateLockViewVisibility(true);
        }
        // Returning to the small layout clears any lock.
        if (!isFullScreen) {
            if (lockAreaMgr != null) {
                lockAreaMgr.setLockState(0);
            }
        }
    }

    /**
     * Danmu shows only if the global switch is on, shouldHideDanmu is false, picture-in-picture is
     * off, and both the argument and the recorded isFullScreen are true with the bullet preference
     * on. Example: argument true while the field is false keeps it hidden.
     */
    public void updateDanmuVisibility(boolean isFullScreen) {
        if (!CartoonConstants.bullet_switch || shouldHideDanmu() || PlayerLauncher.isPipEnabled()) {
            Logger.debug("danmu", "audio,babylock,not from default or switch close");
            if (danmuAreaMgr != null) {
                danmuAreaMgr.setVisible(false);
            }
            return;
        }
        boolean isShow = this.isFullScreen && isFullScreen && SpUtils.isBulletOn();
        // The danmu manager is created and started only when it is to be shown and DanmuManager
        // reports canUpload false.
        if (!DanmuManager.getInstance(playerId).canUpload() && isShow) {
            if (danmuAreaMgr == null) {
                Logger.verbose("danmu", "showOrHiddenDanmuView new PlayerDanmuAreaUIMgr");
                danmuAreaMgr = new EduV2PlayerDanmuAreaUIMgr(activity, playerId, (ViewGroup) activity.findViewById(R.id.flPlayerDanmuRoot));
            }
            danmuAreaMgr.updateDanmu(true, 0);
            danmuAreaMgr.start();
        }
        if (danmuAreaMgr != null) {
            danmuAreaMgr.setVisible(isShow);
        }
    }

    /**
     * Dispatches event 11 with the cashier login tag; it assumes the message manager exists.
     */
    public void onLoginSuccess() {
        panelMsgMgr.dispatchEvent(11, "android_cashier_login");
    }

    /**
     * Subtitle is 18sp in full screen and 14sp otherwise.
     */
    public void updateSubtitleTextSize(boolean isFullScreen) {
        if (mSubTitleTxt != null) {
            mSubTitleTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, isFullScreen ? 18 : 14);
        }
    }

    public void setSubtitle(String txt) {
        if (mSubTitleTxt == null) {
            return;
        }
        // Null or empty text clears the subtitle.
        if (TextUtils.isEmpty(txt)) {
            mSubTitleTxt.setText("");
        } else {
            mSubTitleTxt.setText(txt);
        }
    }

    /**
     * A new intent may carry a fresh voice search result, handled like the launching one.
     */
    public void onNewIntent(Intent intent) {
        handleVoiceSearch(intent);
    }

    public void setPlayerCallback(PlayerControl callback) {
        playerCallback = callback;
    }

    /**
     * Passes the current re-arm flag, which is true only until the next tip evaluation after a
     * movie start.
     */
    public void showSolveViaTips(boolean isFullScreen) {
        updateSolveViaTips(isFullScreen, canShowSolveVia);
    }

    /**
     * The same flag goes to the panel's play state and the message manager's audio-playing state.
     */
    public void setPanelClickable(boolean show) {
        if (panelAreaMgr != null) {
            panelAreaMgr.setPlayState(show);
        }
        if (panelMsgMgr != null) {
            panelMsgMgr.setAudioPlaying(show);
        }
    }

    /**
     * Does nothing when no message manager exists yet; it does not create one.
     */
    public void showReceiveRewards(Object... args) {
        if (panelMsgMgr != null) {
            panelMsgMgr.showMessage(PanelMsgUIMgr.UIMessageType.RECEIVE_REWARDS, args);
        }
    }

    /**
     * True only if the given type is current and the manager reports it shown.
     */
    public boolean isMsgShowing(PanelMsgUIMgr.UIMessageType type) {
        if (panelMsgMgr != null && panelMsgMgr.getMessageType() == type) {
            return panelMsgMgr.isMessageShown();
        }
        return false;
    }

    /**
     * Only forwards the full-screen flag to the bottom bar.
     */
    public void setBottomVisible(boolean isFullScreen) {
        if (bottomBarMgr != null) {
            bottomBarMgr.setFullScreen(isFullScreen);
        }
    }

    public boolean isWatchEarnStarShown() {
        return watchEarnStarShown;
    }

    /**
     * True when nothing is pending or the pending type is neither BuyVip nor LOGIN_UNLOCK.
     */
    public boolean canShowLoginPop() {
        return pendingMsgType != PanelMsgUIMgr.UIMessageType.BuyVip && pendingMsgType != PanelMsgUIMgr.UIMessageType.LOGIN_UNLOCK;
    }

    /**
     * Forwards to the panel's volume state refresh.
     */
    public void refreshPanelState() {
        if (panelAreaMgr != null) {
            panelAreaMgr.updateVolumeState();
        }
    }

    /**
     * Switches the mini window on or off: sends a pingback, sets gestures and overlays, recomputes
     * geometry when needed, resizes the container and animates the video.
     */
    public void setMiniShow(boolean isMimi, int currentMode, int seekProgress) {
        // Set first, because shouldHideDanmu, the touch listener and updateFunctionSetting read
        // the field during this call.
        isMiniShow = isMimi;
        if (isMimi)
            PingbackSender.sendBlockShow(getPingbackStatics(), "dhw_player_mini");
        else
            PingbackSender.sendClick(PingbackSender.buildClickParams(getPingbackStatics(), "dhw_player_mini", "dhw_player_mini"));
        if (isMimi) {
            if (gestureMgr != null) {
                gestureMgr.setGestureEnabled(false);
            }
        } else {
            // Gestures come back 300 ms after leaving mini, the same length as the size animation.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (gestureMgr != null) {
                        gestureMgr.setGestureEnabled(true);
                    }
                }
            }, 300);
        }

        if (panelMsgMgr != null) {
            panelMsgMgr.setMiniShow(isMiniShow);
        }

        // The reward star is hidden in mini or full screen and shown otherwise, only once it has
        // been revealed.
        if (watchEarnStarShown && fl_watch_earn_star != null) {
            fl_watch_earn_star.setVisibility(isMimi || isFullScreen ? View.GONE : View.VISIBLE);
        }

        // Mode 1 rounds the corners in mini and restores danmu if no blocking message is up; any
        // other mode refreshes the function area and hides or shows the controls.
        if (currentMode == 1) {
            if (mVideoRootView != null) {
                mVideoRootView.setRadius(!isMimi ? 0: activity.getResources().getDimension(R.dimen.player_header_view_bg_radius));
            }
            Logger.verbose("danmu", "isMiniShow = " + isMiniShow + "," + (panelMsgMgr!=null?panelMsgMgr.getMessageType():"null"));
            if (panelMsgMgr == null || !panelMsgMgr.isMessageShown() || panelMsgMgr.getMessageType() == PanelMsgUIMgr.UIMessageType.SOLVEVIA_TIPS
             || panelMsgMgr.getMessageType() == PanelMsgUIMgr.UIMessageType.EYE_PROTECT_TIPS) {
                if (danmuAreaMgr != null && !isMimi) {
                    danmuAreaMgr.setResumed(true);
                }
                updateDanmuVisibility(!isMiniShow);
            }
        } else {
            refreshFunctionSetting(isMimi);
            updateControlsVisibility(isMimi);
        }

        // Geometry is computed on the first call, when offsetX is still 0, and whenever the mode
        // changes, including after screenMode was reset to -1.
        if (offsetX == 0 || (screenMode != currentMode)) {
            calculateVideoSize(currentMode);
            screenMode = currentMode;
        }

        // In mini the container fills its parent with its old top as margin; otherwise it wraps
        // content at the top.
        if (rootLayoutParams != null && containerView != null) {
            rootLayoutParams.height = isMimi ? RelativeLayout.LayoutParams.MATCH_PARENT : RelativeLayout.LayoutParams.WRAP_CONTENT;
            rootLayoutParams.topMargin = isMimi ? containerTop : 0;
            containerView.setLayoutParams(rootLayoutParams);
        }

        animateVideoSize(isMimi);

        // Leaving mini in mode 1 while a blocking message is shown sends message 1 at once.
        if ((screenMode == 1)
                && !isMimi
                &&( panelMsgMgr!=null  && panelMsgMgr.isMessageShown()
                && panelMsgMgr.getMessageType() != PanelMsgUIMgr.UIMessageType.SOLVEVIA_TIPS
                && panelMsgMgr.getMessageType() != PanelMsgUIMgr.UIMessageType.EYE_PROTECT_TIPS
                && panelMsgMgr.getMessageType() != PanelMsgUIMgr.UIMessageType.Tip)) {
            PlayerUiHandler.getInstance(playerId).sendDelayedMessage(1, 0);
        }
    }

    /**
     * Both resetPanel and refreshPanel only dismiss the panel's popup windows.
     */
    public void resetPanel() {
        if (panelAreaMgr != null) {
            panelAreaMgr.dismissPopWindows();
        }
    }

    /**
     * Both progress methods forward play time and total time to the panel.
     */
    public void updateSecondaryProgress(int playingMS, int totalMS) {
        if (panelAreaMgr != null) {
            panelAreaMgr.updateLanguageButton(playingMS, totalMS);
        }
    }

    public void updatePlayProgress(int playingMS, int totalMS) {
        if (panelAreaMgr != null) {
            panelAreaMgr.updateNextButton(playingMS, totalMS);
        }
    }

    /**
     * Shows a login prompt only if requested through needLoginPop, protect mode is off, the user
     * is logged out, and the album reports getPc() of 0; counting then limits how often it
     * appears.
     */
    public void checkLoginPop() {
        if (AppUtil.isProtectModeOn()) {
            return;
        }

        // Without a pending request nothing is counted.
        if (!needLoginPop) {
            return;
        }
        if (CartoonPassportUtils.isLoggedIn()) {
            needLoginPop = false;
            return;
        }
        // Albums with a nonzero getPc() or no album info skip counting, but the request is still
        // cleared at the end.
        if (PlayerSessionManager.sharedInstance().getAlbumInfo(playerId) != null && PlayerSessionManager.sharedInstance().getAlbumInfo(playerId).getPc() == 0) {
            //弹窗频控
            if (loginPopRecord == null) {
                loginPopRecord = new SameDayChecker();
            }
            // Same day as the last reset: the count goes up by one; a new day resets lastTime and
            // starts the count at 1. Example: calls on one day give 1, 2, 3, 4, so the fourth is
            // the first above 3.
            if (loginPopRecord.isSameDay(loginPopRecord.lastTime, System.currentTimeMillis())) {
                ++loginPopRecord.count;
                if (loginPopRecord.count > 3) {
                    try {
                        Date date = new Date();
                        String dateString = new SimpleDateFormat("yyyy-MM-dd").format(date);
                        DateRecord session = new DateRecord(dateString);
                        // Past the third call, the popup runs only if the store accepts a record
                        // for today's yyyy-MM-dd date; then message 1 is cancelled before the
                        // login screen is launched.
                        if (loginTrigger != null && loginTrigger.tryAddRecord(session)) {
                            ToastUtils.show("快让爸爸妈妈帮你登录吧");
                            PlayerUiHandler.getInstance(playerId).removeMessages(1);
                            PingbackSender.sendBlockShow(getPingbackStatics(), "loginpop");
                            CartoonPassportUtils.launchLogin(activity, PingbackSender.buildClickParams(getPingbackStatics(), "loginpop", "login"));
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                loginPopRecord.lastTime = System.currentTimeMillis();
                loginPopRecord.count = 0;
                ++loginPopRecord.count;
            }
        }

        // The request is consumed after one evaluation, so another needLoginPop is required to
        // count again.
        needLoginPop = false;
    }

    /**
     * Sends the same progress to each manager present; the message manager receives event 1 only
     * while the audio or SOLVEVIA_TIPS message is current.
     */
    public void updateProgress(long totalTime, long playTime, long buffer) {
        if (panelAreaMgr != null) {
            panelAreaMgr.updateProgress(totalTime, playTime, buffer);
        }
        if (pipUIMgr != null) {
            pipUIMgr.updateProgress(totalTime, playTime, buffer);
        }
        if ((panelMsgMgr != null) && (panelMsgMgr.getMessageType() == PanelMsgUIMgr.UIMessageType.AUDIO || panelMsgMgr.getMessageType() == PanelMsgUIMgr.UIMessageType.SOLVEVIA_TIPS)) {
            panelMsgMgr.dispatchEvent(1, totalTime, playTime, buffer);
        }
        if (danmuAreaMgr != null) {
            danmuAreaMgr.updateProgress(totalTime, playTime, buffer);
        }
        if (bottomBarMgr != null) {
            bottomBarMgr.updateProgress(totalTime, playTime, buffer);
        }
    }

    public void refreshPanel() {
        if (panelAreaMgr != null) {
            panelAreaMgr.dismissPopWindows();
        }
    }

    /**
     * Forwards the state to the panel's rate text.
     */
    public void updatePanelState(int state) {
        if (panelAreaMgr != null) {
            panelAreaMgr.updateRateText(state);
        }
    }

    /**
     * Java varargs put the type and the whole args array into a two-element array, so the AUDIO
     * message receives the type first and the caller's args as one nested array.
     */
    public void showAudioMsg(PanelMsgUIMgr.UIMessageType type, Object... args) {
        if (panelMsgMgr == null) {
            panelMsgMgr = new PanelMsgUIMgr(activity, playerId, null);
        }
        showOrHiddenMsgUILayer(true, PanelMsgUIMgr.UIMessageType.AUDIO, type, args);
    }

    /**
     * Hides only the lock icon; the lock panel keeps its visibility.
     */
    public void hideLockIcon() {
        if (lockAreaMgr != null) {
            lockAreaMgr.setLockIconVisible(false);
        }
    }

    /**
     * While a floating view shows, gestures are rechecked as if not full screen; on close, the
     * real state is restored and picture-in-picture and bottom bar visibility refreshed.
     */
    public void onFloatingViewShown(boolean isShow) {
        if (isShow) {
            updateGesture(false);
        } else {
            updateGesture(isFullScreen);
            if (panelAreaMgr != null) {
                panelAreaMgr.updatePipVisibility();
            }
            if (bottomBarMgr != null) {
                bottomBarMgr.setFullScreen(isFullScreen);
            }
        }
    }

    /**
     * Loading animation starts only with the view visible and stops before it is hidden.
     */
    public void showBufferLoading(boolean show) {
        if (show) {
            mBuffferLoadingView.setVisibility(View.VISIBLE);
            mBuffferLoadingView.startLoading();
        } else {
            mBuffferLoadingView.stopLoading();
            mBuffferLoadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Same audio-only refresh as onBabyUnlocked with the "InitPrepared" tag.
     */
    public void onInitPrepared() {
        if (panelMsgMgr != null) {
            PanelMsgUIMgr.UIMessageType type = panelMsgMgr.getMessageType();
            if (type == PanelMsgUIMgr.UIMessageType.AUDIO && PlayerSessionManager.sharedInstance().getPlayMode2(playerId) == 1) {
                showOrHiddenMsgUILayer(true, PanelMsgUIMgr.UIMessageType.AUDIO, "InitPrepared");
            }
        }
    }

    /**
     * Key events reach only the panel's volume handling.
     */
    public void onKeyEvent(KeyEvent event) {
        if (panelAreaMgr != null) {
            panelAreaMgr.handleVolumeKey(event);
        }
    }

    /**
     * True shows the Loading message when a message manager exists; false does not hide it, which
     * onMovieStart does.
     */
    public void onLoadingChanged(boolean isLoading) {
        if (panelAreaMgr != null) {
            panelAreaMgr.updateCastUI(isLoading);
        }
        if (functionSettingMgr != null) {
            functionSettingMgr.setAudioEnabled(isLoading);
        }
        if (isLoading && panelMsgMgr != null) {
            showOrHiddenMsgUILayer(true, PanelMsgUIMgr.UIMessageType.Loading);
        }
    }

    /**
     * Calls the lock manager's lock method when it exists.
     */
    public void resetLock() {
        if (lockAreaMgr != null) {
            lockAreaMgr.lock();
        }
    }

    /**
     * Does nothing until a player callback is set; builds the layout params if needed and passes
     * the current mode's width and height as the aspect ratio.
     */
    public void updateVideoSize() {
        if (playerCallback != null) {
            initLayoutParams();
            RelativeLayout.LayoutParams layoutParams = isFullScreen ? fullLayoutParams : smallLayoutParams;
            playerCallback.setAspectRatio(layoutParams.width, layoutParams.height);
        }
    }
}
