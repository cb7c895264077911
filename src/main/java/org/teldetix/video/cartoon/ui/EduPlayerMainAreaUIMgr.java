/*
 * Runs the main video area of a child-oriented player screen. It sizes the rounded video card for
 * normal and full-screen layouts and routes touches to a gesture controller. It also keeps a lock
 * overlay, a control panel and a message layer in step with play mode, lock state and the event
 * bus. Callers drive it through lifecycle calls (initViews, onResume, onPause, release) and player
 * callbacks (onMovieStart, onResizeScreen, onProgressChanged). Most visibility decisions meet in
 * showOrHideMsgLayer, which shows or hides a message and then recomputes whether gestures are
 * enabled.
 */
package org.teldetix.video.cartoon.ui;

import com.velreren.video.child.R;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velreren.video.child.passport.PassportUtils;
import com.velreren.video.child.view.CommonAnimLoadingView;

import app.globals.AppContext;

import cardmodel.CardDataManager;
import cardmodel.CardDataManagerFactory;
import cardmodel.CardListParser;
import cardmodel.CardModel;

import utils.DeviceUtils;
import com.velreren.video.child.utils.EventBusHelper;
import com.velreren.video.child.utils.EventMessage;
import childcommon.PlayerUtils;
import childcommon.ScreenInfo;
import childcommon.ScreenInsetUtils;

import danmu.BaseDanmuUIMgr;

import gesture.GestureController;
import gesture.SittingPostureMgr;

import guard.DoubleClickGuard;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import logging.Logger;

import loginpop.LoginPopLimiter;
import loginpop.LoginPopRecord;
import loginpop.LoginTrigger;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.teldetix.video.activity.PlayerActivity;
import org.teldetix.video.cartoon.message.MessageImplLoadUI;
import org.teldetix.video.mode.FenleNex;
import org.velreren.basecore.card.AbsCardDataMgr;
import org.velreren.basecore.card.CardInternalNameEnum;
import org.velreren.basecore.card.model.item._B;
import com.velreren.video.child.widget.StrokeTextView;

import com.velreren.video.child.pingback.PingbackSender;
import pingback.PingbackStats;

import playercommon.PlayerSettings;
import playercommon.ScreenUtils;

import playerdata.PlayerConfigManager;
import app.merch.PlayerSessionManager;
import playerdata.PlayerStatusManager;

import playersize.PlayerSizeUtils;

import playerstate.PlayerStateHelper;

import prefs.SpUtils;

import resource.DimenRes;
import resource.DrawableIds;
import resource.IdRes;

import app.util6.ToastUtils;

import voicesearch.VoiceSearchHelper;

public class EduPlayerMainAreaUIMgr extends PanelMsgUIBase {
    /**
     * Static, so one flag is shared by every instance. checkLoginPop only does work while it is
     * true and clears it on each pass that gets past the lite-mode check.
     */
    public static boolean loginCheckPending = false;
    private PanelMsgUIMgr messagePanelMgr;
    private EduPlayerPanelAreaUIMgr panelAreaMgr;
    /**
     * isFullScreen is written only by updateScreenLayout. sittingPostureOn holds the last value
     * taken from event 4099, so onMovieStart can re-post it.
     */
    private boolean isFullScreen, sittingPostureOn;
    /**
     * Episode position from setEpisodeIndex, used only to decide the previous and next arrows.
     * Example: index 0 of 5 hides previous and shows next; index 4 of 5 shows previous and hides
     * next.
     */
    private int totalCount, currentIndex;
    private float scale = 1;
    private BaseDanmuUIMgr resizeCallback;
    private boolean earnStarEnabled;
    private PlayerLockAreaUIMgr lockAreaMgr;
    private boolean lockPending = false;
    private boolean paused;
    private PanelMsgUIMgr.UIMessageType pendingMessageType;
    private LoginTrigger loginTrigger;
    private LoginPopLimiter loginPopLimiter;
    private GestureController gestureMgr;
    private SittingPostureMgr sittingPostureMgr;
    @BindView(R.id.loading_view)
    CommonAnimLoadingView mBuffferLoadingView;
    @BindView(R.id.water_mark_img)
    ImageView mWaterMarkImg;
    @BindView(R.id.video_root_view)
    CardView mVideoRootView;
    @BindView(R.id.lock_layout)
    RelativeLayout mLockLayout;
    @BindView(R.id.next_img)
    ImageView mPreviousImg, mNextImg;
    @BindView(R.id.sub_title_txt)
    StrokeTextView mSubTitleTxt;

    /**
     * normalParams starts as the video card's own params object, fullScreenParams spans the whole
     * screen, and rootLayoutParams is the container's params, whose margins change on each resize.
     */
    private RelativeLayout.LayoutParams normalParams, fullScreenParams, rootLayoutParams;
    @BindView(R.id.fl_watch_earn_star)
    FrameLayout fl_watch_earn_star;
    private ViewGroup container;

    protected EduPlayerMainAreaUIMgr(Activity activity, int playerId, ViewGroup container) {
        super(activity, playerId, container);
    }

    /**
     * Builds both layouts lazily and only once, as long as the card is bound. It also creates the
     * gesture controller here, because the controller needs the bound card view.
     */
    private void initLayoutParams() {
        if (mVideoRootView == null)
            return;
        if (normalParams == null || fullScreenParams == null) {
            // getLayoutParams returns the view's live params object, so later edits to
            // normalParams change that object in place.
            normalParams = (RelativeLayout.LayoutParams) mVideoRootView.getLayoutParams();
            fullScreenParams = new RelativeLayout.LayoutParams(ScreenInfo.getInstance().getWidth(), ScreenInfo.getInstance().getHeight());
            if (DeviceUtils.isLargeScreen()) {
                int[] wh = ScreenUtils.getVideoSize(activity);
                normalParams.width = wh[0];
                normalParams.height = wh[1];
            } else {
                // On small screens the height drives the width at 16:9 (a height of 540 gives 960
                // × 540). The top margin adds the title bar height, its margin and a video offset.
                int height = ScreenUtils.getVideoHeight(activity);
                normalParams.topMargin = AppContext.getContext().getResources().getDimensionPixelOffset(DimenRes.title_bar_height) +
                        AppContext.getContext().getResources().getDimensionPixelOffset(DimenRes.title_bar_margin) +
                        AppContext.getContext().getResources().getDimensionPixelOffset(DimenRes.video_top_offset);
                normalParams.width = height * 16 / 9;
                normalParams.height = height;
            }
            fullScreenParams.width = ScreenInfo.getInstance().getWidth();
            fullScreenParams.height = ScreenInfo.getInstance().getHeight();
            Logger.logWithModule("qiyippsplay", "PlayerMainAreaUIMgr", "initUIController", " width=", normalParams.width, ",height=", normalParams.height);
            initGestureMgr();
        }
    }

    /**
     * Creates the controller once and attaches it to the card. Gestures start enabled only when
     * the session play state is 0, and the current full-screen flag is copied in.
     */
    private void initGestureMgr() {
        if (gestureMgr == null) {
            gestureMgr = new GestureController(activity, PlayerUiHandler.getInstance(playerId), mVideoRootView, getPingbackStatics());
            gestureMgr.init();
            gestureMgr.reset();
            gestureMgr.setEnable(PlayerSessionManager.sharedInstance().getPlayState(playerId) == 0);
            gestureMgr.setFullScreen(isFullScreen);
        }
    }

    /**
     * Caches the container and binds views before anything touches a bound field. Then it builds
     * the panel-area manager from the activity's panel_area view and applies the saved
     * sitting-posture preference.
     */
    @Override
    protected void initViews(ViewGroup container) {
        this.container = container;
        rootLayoutParams = (RelativeLayout.LayoutParams) container.getLayoutParams();
        ButterKnife.bind(this, container);
        panelAreaMgr = new EduPlayerPanelAreaUIMgr(activity, playerId, (ViewGroup) activity.findViewById(IdRes.panel_area));
        setSittingPostureEnabled(SpUtils.getBoolean(AppContext.getContext(), "EYES_SITTING_POSTURE", false));
        mVideoRootView.setLongClickable(true);
        // Every touch on the card goes to the gesture controller. It returns false until that
        // controller exists, so early touches fall through to normal view handling.
        mVideoRootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (gestureMgr != null) {
                    return gestureMgr.onTouchEvent(event);
                }
                return false;
            }
        });
        // A click on the container does something only while lockPending is true, and then it
        // posts UI message 1 at once.
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (lockPending) {
                    PlayerUiHandler.getInstance(mPlayerId).sendDelayedMessage(1, 0L);
                }
            }
        });
        // The first watermark follows the session's full-screen flag. Later, onResizeScreen swaps
        // it to match each layout.
        mWaterMarkImg.setImageResource(PlayerSessionManager.sharedInstance().getPlayData(playerId).isFullScreen() ? DrawableIds.watermark_full : DrawableIds.watermark_normal);
        // In lite mode no lock manager is created here, so the lock methods that check for null do
        // nothing until setLockMode creates one.
        if (!PlayerUtils.isLiteMode()) {
            if (lockAreaMgr == null) {
                lockAreaMgr = new PlayerLockAreaUIMgr(activity, playerId, mLockLayout);
            }
            lockAreaMgr.onShowChanged(false);
        }
        // A null intent makes the delayed task read the activity's own intent.
        handleVoiceSearch(null);
        loginTrigger = new LoginTrigger("login_trigger");
    }

    /**
     * Re-registers for events that onPause unregistered. It also re-reads the posture preference,
     * which restarts posture tracking if the setting is on.
     */
    protected void onResume() {
        if (messagePanelMgr != null) {
            messagePanelMgr.resume();
        }
        if (panelAreaMgr != null) {
            panelAreaMgr.onResume();
        }
        if (paused) {
            paused = false;
        }
        EventBusHelper.register(this);
        setSittingPostureEnabled(SpUtils.getBoolean(AppContext.getContext(), "EYES_SITTING_POSTURE", false));
    }

    /**
     * gestureMgr is dereferenced without a check, so onPause assumes initLayoutParams or
     * onPlayerEvent has already run.
     */
    protected void onPause() {
        paused = true;
        gestureMgr.reset();
        if (panelAreaMgr != null) {
            panelAreaMgr.onPause();
        }
        if (messagePanelMgr != null) {
            // A sitting-posture message is hidden outright rather than paused. onResume and a
            // later 4099 event decide whether it comes back.
            if (messagePanelMgr.getMessageType() == PanelMsgUIMgr.UIMessageType.SITTING_POSTURE) {
                showOrHideMsgLayer(false, PanelMsgUIMgr.UIMessageType.SITTING_POSTURE);
            } else {
                messagePanelMgr.pause();
            }
        }
        EventBusHelper.unregister(this);
        if (sittingPostureMgr != null) {
            sittingPostureMgr.stop();
        }
    }

    /**
     * Clears the loading message and the buffering spinner, then refreshes the tips and the panel
     * for the layout in which playback started.
     */
    public void onMovieStart(boolean isFullScreen) {
        showOrHideMsgLayer(false, PanelMsgUIMgr.UIMessageType.Loading, MessageImplLoadUI.MsgLoadStatus.PlayingStatus);
        setBufferingVisible(false);
        showOrHideSolveViaTips(isFullScreen);
        showTalvaDexTips(isFullScreen, true);

        if (panelAreaMgr != null) {
            panelAreaMgr.showOrHidden(!isFullScreen);
            panelAreaMgr.updatePlayState(true, 0);
        }
        // When a network-status tip is showing, the method returns here. That skips the
        // full-screen state refresh and the sitting-posture re-post below.
        if (getMessageType() != null) {
            if (getMessageType() == PanelMsgUIMgr.UIMessageType.NetWorkStatusTip)
                return;

            if (getMessageType() == PanelMsgUIMgr.UIMessageType.AUDIO && PlayerSessionManager.sharedInstance().getPlayMode2(playerId) == 1) {
                showOrHideMsgLayer(true, PanelMsgUIMgr.UIMessageType.AUDIO, "onMovieStart");
            }
        }

        AbsCardDataMgr mgr = (CardDataManager) CardDataManagerFactory.get(playerId).getCardDataMgr(CardInternalNameEnum.play_old_program);
        if (mgr != null && mgr.card != null && mgr.card.bItems != null && mgr.card.bItems.size() > 0) {
            _B item = mgr.card.bItems.get(0);
        }
        if (this.isFullScreen) {
            PlayerStateHelper.updateState();
        }
        // Re-posts event 4099 with true so that handleEventMessageInMain shows the posture layer
        // again after a new movie starts.
        if (sittingPostureOn) {
            EventBusHelper.post(new EventMessage<Boolean>().setCode(4099).setData(true));
        }

    }

    public void onSizeChanged(int width, int height) {
    }

    public void onStop() {

    }

    /**
     * A true result makes updateLockVisibility hide the lock area in full screen. That happens
     * when an AUDIO message shows in play mode 1, a sitting-posture message shows, lockPending is
     * set, or DoubleClickGuard is active.
     */
    private boolean isLockViewRequired() {
        int fromType = PlayerSessionManager.sharedInstance().getPlayData(playerId).getFromType();
        int playType = PlayerSessionManager.sharedInstance().getPlayMode2(playerId);
        Logger.log("danmu", "isNotNeedShowLockView fromType = " + fromType + "，playMode = " + playType + "," + lockPending);
        // && binds tighter than ||, so the AUDIO test needs both the message type and play mode 1
        // to be true.
        return messagePanelMgr != null && messagePanelMgr.getMessageType() == PanelMsgUIMgr.UIMessageType.AUDIO && playType == 1 || messagePanelMgr != null && messagePanelMgr.getMessageType() == PanelMsgUIMgr.UIMessageType.SITTING_POSTURE || lockPending || DoubleClickGuard.isActive();
    }

    public void onProgressChanged(long curTime, long total, long realCurrTime) {
        if (panelAreaMgr != null) {
            panelAreaMgr.updateProgress(curTime, total, realCurrTime);
        }
        // Progress reaches the message layer only for AUDIO and SOLVEVIA_TIPS messages, as event 1
        // with the three time values.
        if (messagePanelMgr != null && (messagePanelMgr.getMessageType() == PanelMsgUIMgr.UIMessageType.AUDIO || messagePanelMgr.getMessageType() == PanelMsgUIMgr.UIMessageType.SOLVEVIA_TIPS)) {
            messagePanelMgr.notifyEvent(1, curTime, total, realCurrTime);
        }
    }

    /**
     * The arrows never show in full screen, or on device types 1 to 4. Otherwise each arrow
     * depends on the episode position, and every such call sends a block-show pingback.
     */
    private void updateNextPrevVisibility(boolean isFullScreen) {
        if (isFullScreen) {
            mPreviousImg.setVisibility(View.GONE);
            mNextImg.setVisibility(View.GONE);
        } else {
            int deviceType = DeviceUtils.getDeviceType();
            if (deviceType != 1 && deviceType != 2 && deviceType != 3 && deviceType != 4) {
                mPreviousImg.setVisibility(currentIndex > 0 ? View.VISIBLE : View.GONE);
                mNextImg.setVisibility(currentIndex != totalCount - 1 ? View.VISIBLE : View.GONE);
                PingbackStats.sendBlockShow(getPingbackStatics(), "dhw_pla_last");
            } else {
                mPreviousImg.setVisibility(View.GONE);
                mNextImg.setVisibility(View.GONE);
            }
        }
    }

    /**
     * In play mode 1, any lockMode other than 1 only toggles the control panel, and not even that
     * while an AUDIO message is up. It returns before any layout work is done.
     */
    public void onResizeScreen(boolean isFullScreen, int lockMode) {
        if (PlayerSessionManager.sharedInstance().getPlayMode2(playerId) == 1 && lockMode != 1) {
            if (getMessageType() != PanelMsgUIMgr.UIMessageType.AUDIO) {
                toggleControlPanel();
            }
            return;
        }
        // The order matters: the lock visibility is computed before updateScreenLayout, which can
        // run updateLockVisibility again and reset the lock mode when leaving full screen.
        resetPanelArea();

        updateLockVisibility(isFullScreen);
        updateScreenLayout(isFullScreen);
        Logger.logInfo("PlayerMainAreaUIMgr", "onResizeScreenEvent", " isFullScreen=", isFullScreen, " lockMode:", lockMode);
        showOrHideSolveViaTips(isFullScreen);
        showTalvaDexTips(isFullScreen, false);

        if (messagePanelMgr != null && messagePanelMgr.isMessageShown()) {
            if (PlayerSessionManager.sharedInstance().getPlayMode2(playerId) == 1 && messagePanelMgr.getMessageType() == PanelMsgUIMgr.UIMessageType.AUDIO) {
                showOrHideMsgLayer(true, PanelMsgUIMgr.UIMessageType.AUDIO, isFullScreen);
            } else {
                panelAreaMgr.showOrHidden(false);
                // When a shown message blocks touch, the method stops after refreshing gestures.
                // The watermark, panel, subtitle and arrow updates below are skipped, and the
                // panel stays hidden.
                if (!messagePanelMgr.isTouchEnabled()) {
                    updateGestureEnable(isFullScreen);
                    return;
                }
            }
        }
        mWaterMarkImg.setImageResource(isFullScreen ? DrawableIds.watermark_full : DrawableIds.watermark_normal);
        if (isFullScreen) {
            // Entering full screen cancels any pending UI message 1.
            PlayerUiHandler.getInstance(playerId).removeMessages(1);
        }
        updateGestureEnable(isFullScreen);
        panelAreaMgr.showOrHidden(!isFullScreen);
        updateSubTitleSize(isFullScreen);
        updateNextPrevVisibility(isFullScreen);
        if (!isFullScreen) {
            PlayerStateHelper.updateState();
        }

    }

    /**
     * The eye-protection tip can appear only on a full-screen movie start while its preference is
     * still true. Showing it writes false, so it appears once. Calls with init false always hide
     * it.
     */
    private void showTalvaDexTips(boolean isFullScreen, boolean init) {
        if (PlayerUtils.isLiteMode()) {
            return;
        }
        boolean showTalvaDexTips = isFullScreen && init && SpUtils.getBoolean(AppContext.getContext(), "EYE_PROTECT_TIPS", true);
        showOrHideMsgLayer(showTalvaDexTips, PanelMsgUIMgr.UIMessageType.EYE_PROTECT_TIPS);
        if (showTalvaDexTips) {
            SpUtils.putValue(AppContext.getContext(), "EYE_PROTECT_TIPS", false);
        }
    }

    /**
     * Flips the panel. When the panel becomes visible, UI message 33 is queued for 5000 ms later.
     */
    private void toggleControlPanel() {
        if (panelAreaMgr != null) {
            boolean oldPanelVisible = panelAreaMgr.isVisible();
            panelAreaMgr.showOrHidden(!oldPanelVisible);
            if (!oldPanelVisible) {
                PlayerUiHandler.getInstance(playerId).sendEmptyMessageDelayed(33, 5000);
            }
        }
    }

    /**
     * Makes sure the controller exists before forwarding, so player events that arrive before
     * layout still reach it.
     */
    public void onPlayerEvent(int playStateType, int playStateValue, int playType) {
        initGestureMgr();
        if (playStateType == 69) {
            dispatchGestureEvent(playStateType, playStateValue, playType);
        } else {
            gestureMgr.onPlayerEvent(playStateType, playStateValue, playType, playerId);
        }
    }

    private void dispatchGestureEvent(int playStateType, int playStateValue, int playType) {
        gestureMgr.onPlayerEvent(playStateType, playStateValue, playType, playerId);
    }

    /**
     * A VIP with fromType 0 gets the tip shown or hidden directly. Anyone else gets it only when
     * no message, a Tip or a SOLVEVIA_TIPS message is current and the old-program card has at
     * least one item.
     */
    private void showOrHideSolveViaTips(boolean is_show) {
        Logger.log("PlayerMainAreaUIMgr", "showOrHiddenSolveViaTips");
        int fromType = PlayerSessionManager.sharedInstance().getPlayData(playerId).getFromType();
        if (PassportUtils.isVip() && fromType == 0) {
            showOrHideMsgLayer(is_show, PanelMsgUIMgr.UIMessageType.SOLVEVIA_TIPS, false);
        } else {
            AbsCardDataMgr mgr = (CardDataManager) CardDataManagerFactory.get(playerId).getCardDataMgr(CardInternalNameEnum.play_old_program);
            if ((getMessageType() == null || getMessageType() == PanelMsgUIMgr.UIMessageType.Tip || getMessageType() == PanelMsgUIMgr.UIMessageType.SOLVEVIA_TIPS) && mgr != null && mgr.card != null && mgr.card.bItems != null && mgr.card.bItems.size() > 0) {
                showOrHideMsgLayer(is_show, PanelMsgUIMgr.UIMessageType.SOLVEVIA_TIPS, true, false);
            }
        }
    }

    /**
     * Kept so that release can cancel the delayed voice-search task.
     */
    Runnable voiceSearchTask;

    /**
     * Only play sessions with fromType 10 or 11 schedule the task. It runs 500 ms later on the
     * card view's queue and does nothing if the activity is no longer valid by then.
     */
    private void handleVoiceSearch(Intent intent) {
        if (PlayerSessionManager.sharedInstance().getPlayData(playerId).getFromType() != 10 && PlayerSessionManager.sharedInstance().getPlayData(playerId).getFromType() != 11)
            return;
        voiceSearchTask = new Runnable() {
            @Override
            public void run() {
                if (PlayerUtils.isActivityInvalid(mActivity)) {
                    return;
                }
                Intent future = intent;
                if (future == null) {
                    future = mActivity.getIntent();
                }
                String cardJson = future.getStringExtra("voiceSearchResult");
                // The result extra is removed once read, so a later run on the same intent finds
                // it empty and returns before parsing.
                future.removeExtra("voiceSearchResult");
                String keyword = future.getStringExtra("voiceSearchTxt");
                int startIndex = future.getIntExtra("startIndex", 0);
                if (TextUtils.isEmpty(cardJson)) {
                    return;
                }
                List<CardModel> cardModels = CardListParser.parse(cardJson);
                if (cardModels != null && cardModels.size() > 0) {
                    // When the voice-search result flow finishes, the whole player activity is
                    // finished.
                    VoiceSearchHelper.instance.showResult(mActivity, mPlayerId, getPingbackInfo(), cardModels, keyword, startIndex, new VoiceSearchHelper.SearchCallback() {
                        @Override
                        public void onFinish() {
                            mActivity.finish();
                        }
                    });


                }
            }
        };
        mVideoRootView.postDelayed(voiceSearchTask, 500);
    }

    /**
     * uploadHistory runs first, because it needs messagePanelMgr, which is nulled below. The
     * pending voice-search task is removed before the card's children are cleared.
     */
    protected void release() {
        uploadHistory();
        if (messagePanelMgr != null) {
            messagePanelMgr.release();
        }
        if (gestureMgr != null) {
            gestureMgr.release();
        }
        if (mVideoRootView != null) {
            mVideoRootView.removeCallbacks(voiceSearchTask);
        }
        mVideoRootView.removeAllViews();

        gestureMgr = null;
        messagePanelMgr = null;
        panelAreaMgr = null;
        VoiceSearchHelper.instance.release();
        resizeCallback = null;
    }

    /**
     * Does nothing until setResizeCallback has been called. Otherwise it reports the cached size
     * for the current layout.
     */
    public void updateDanmuSize() {
        if (resizeCallback != null) {
            initLayoutParams();
            RelativeLayout.LayoutParams layout = isFullScreen ? fullScreenParams : normalParams;
            resizeCallback.updateSize(layout.width, layout.height);
        }
    }

    /**
     * Gestures are enabled only if the config allows them, the play mode is not 1, the lock is not
     * engaged and the current message accepts touch. The isFullScreen argument is only passed
     * through to the controller.
     */
    public void updateGestureEnable(boolean isFullScreen) {
        boolean enable = PlayerConfigManager.get(playerId).isGestureEnabled() && PlayerSessionManager.sharedInstance().getPlayMode2(playerId) != 1;
        if (enable && lockAreaMgr != null && lockAreaMgr.isLocked()) {
            enable = false;
        }
        if (enable && messagePanelMgr != null && !messagePanelMgr.isTouchEnabled()) {
            enable = false;
        }
        if (gestureMgr != null) {
            gestureMgr.setEnable(enable);
            Logger.logDebug("PlayerMainAreaUIMgr", "setGustureEnable", " enable=", enable);
            gestureMgr.setFullScreen(isFullScreen);
        }
    }

    /**
     * Outside full screen the lock area is always hidden. In full screen it is shown with its icon
     * unless isLockViewRequired returns true.
     */
    public void updateLockVisibility(boolean isFullScreen) {
        if (lockAreaMgr != null) {
            if (isFullScreen) {
                if (isLockViewRequired()) {
                    lockAreaMgr.onShowChanged(false);
                } else {
                    lockAreaMgr.onShowChanged(true);
                    lockAreaMgr.setLockIconVisible(true);
                }
            } else {
                lockAreaMgr.onShowChanged(false);
            }
        }
    }

    public void refreshLockArea() {
        if (lockAreaMgr != null) {
            lockAreaMgr.refresh();
        }
    }

    public void notifyAudioState() {
        if (messagePanelMgr != null && messagePanelMgr.getMessageType() == PanelMsgUIMgr.UIMessageType.AUDIO) {
            messagePanelMgr.notifyEvent(2);
        }
    }

    public void updateFenleNex(FenleNex rate) {
        if (panelAreaMgr != null) {
            panelAreaMgr.updateRate(rate);
        }
    }

    /**
     * Recomputes normalParams on every call, so screen size changes are picked up. resizeCallback
     * must already be set, because it is called without a null check.
     */
    public void updateScreenLayout(boolean isFullScreen) {
        initLayoutParams();
        rootLayoutParams.removeRule(RelativeLayout.ABOVE);
        if (PlayerUtils.isLiteMode()) {
            rootLayoutParams.rightMargin = 0;
        } else {
            // In normal layout the right margin is the right inset plus a dimension, and the left
            // margin is the left inset when it is positive, otherwise a dimension. Full screen
            // uses zero margins. Lite mode clears only the right margin.
            rootLayoutParams.rightMargin = isFullScreen ? 0 : (ScreenUtils.getRightInset() + AppContext.getContext().getResources().getDimensionPixelOffset(DimenRes.video_right_margin));
            rootLayoutParams.leftMargin = isFullScreen ? 0 : (ScreenInsetUtils.getLeftInset(activity) > 0 ? ScreenInsetUtils.getLeftInset(activity) : AppContext.getContext().getResources().getDimensionPixelOffset(DimenRes.video_left_margin));
        }
        if (DeviceUtils.isLargeScreen()) {
            rootLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            int[] wh = ScreenUtils.getVideoSize(activity);
            normalParams.width = wh[0];
            normalParams.height = wh[1];
        } else {
            int height = ScreenUtils.getVideoHeight(activity);
            normalParams.topMargin = AppContext.getContext().getResources().getDimensionPixelOffset(DimenRes.title_bar_height) +
                    AppContext.getContext().getResources().getDimensionPixelOffset(DimenRes.title_bar_margin) +
                    AppContext.getContext().getResources().getDimensionPixelOffset(DimenRes.video_top_offset);
            normalParams.width = height * 16 / 9;
            normalParams.height = height;
        }
        RelativeLayout.LayoutParams layout = isFullScreen ? fullScreenParams : normalParams;
        mVideoRootView.setLayoutParams(layout);
        // Full screen passes 0 to u; normal layout passes the video_corner_radius dimension.
        mVideoRootView.u(isFullScreen ? 0 : activity.getResources().getDimension(DimenRes.video_corner_radius));
        resizeCallback.onScreenChanged(layout.width, layout.height);
        // The field is updated only after the callback has had the new size, so later reads of
        // isFullScreen see the new layout.
        this.isFullScreen = isFullScreen;
        gestureMgr.setFullScreen(isFullScreen);
        PingbackSender.sendClick("dhw_player", "dhw_play_current", "play_exchange_screen");
        updateNextPrevVisibility(isFullScreen);
        if (activity instanceof PlayerActivity) {
            ((PlayerActivity) activity).updateSystemUi(PlayerSettings.getInstance().isImmersiveEnabled() && !DoubleClickGuard.isActive() || !this.isFullScreen);
        }
        if (fl_watch_earn_star != null) {
            // The earn-star frame is visible only in normal layout and only while earnStarEnabled
            // is true.
            fl_watch_earn_star.setVisibility(!isFullScreen && earnStarEnabled ? View.VISIBLE : View.GONE);
        }
        if (isFullScreen && PlayerSessionManager.sharedInstance().getPlayMode2(playerId) != 1) {
            updateLockVisibility(true);
        }
        // Leaving full screen always puts the lock back to mode 0.
        if (!isFullScreen && lockAreaMgr != null) {
            lockAreaMgr.setLockMode(0);
        }
    }

    /**
     * Stores the position, then refreshes the arrows at once using the last known layout.
     */
    public void setEpisodeIndex(int curIndex, int totalCount) {
        this.currentIndex = curIndex;
        this.totalCount = totalCount;
        updateNextPrevVisibility(isFullScreen);
    }

    public void setLoadingState(boolean loading) {
        if (panelAreaMgr != null) {
            panelAreaMgr.setLoading(loading);
        }
        // The loading message is shown only if the message manager already exists; the panel's
        // loading flag is set either way.
        if (loading && messagePanelMgr != null) {
            showOrHideMsgLayer(true, PanelMsgUIMgr.UIMessageType.Loading);
        }
    }

    public void setBufferingVisible(boolean isBuffering) {
        if (isBuffering) {
            mBuffferLoadingView.setVisibility(View.VISIBLE);
            mBuffferLoadingView.startLoading();
        } else {
            mBuffferLoadingView.stopLoading();
            mBuffferLoadingView.setVisibility(View.GONE);
        }
    }

    public void setPanelVisible(boolean isShowPanel) {
        if (panelAreaMgr != null) {
            panelAreaMgr.onPanelVisibilityChanged(isShowPanel);
        }
        if (messagePanelMgr != null) {
            messagePanelMgr.onPanelVisibilityChanged(isShowPanel);
        }
    }

    public void setSubTitle(String text) {
        if (mSubTitleTxt == null) {
            return;
        }
        if (!TextUtils.isEmpty(text)) {
            mSubTitleTxt.setText(text);
        } else {
            mSubTitleTxt.setText("");
        }
    }

    /**
     * With disableTouch the controller is told it is not in full screen. The enable flag is still
     * recomputed by updateGestureEnable from config, play mode, lock and message.
     */
    public void updateGestureState(boolean disableTouch) {
        if (disableTouch) {
            updateGestureEnable(false);
        } else {
            updateGestureEnable(isFullScreen);
        }
    }

    @OnClick
    public void onClick(View v) {
        int id = v.getId();
        // Next and previous each send two pingbacks, then post UI message 22 or 23 for the handler
        // to act on.
        if (id == IdRes.img_next) {
            PingbackSender.sendClick("dhw_player", "", "dhw_p_next");
            PingbackStats.send(PingbackStats.buildClick(getPingbackStatics(), "dhw_pla_last", "dhw_p_next"));
            PlayerUiHandler.getInstance(playerId).sendEmptyMessage(22);

        } else if (id == IdRes.img_previous) {
            PingbackSender.sendClick("dhw_player", "", "dhw_p_pri");
            PingbackStats.send(PingbackStats.buildClick(getPingbackStatics(), "dhw_pla_last", "dhw_p_pri"));
            PlayerUiHandler.getInstance(playerId).sendEmptyMessage(23);

        } else if (IdRes.img_lock == id) {
            if (lockAreaMgr != null) {
                // The lock icon toggles: locked becomes mode 0 and unlocked becomes mode 1.
                lockAreaMgr.setLockMode(lockAreaMgr.isLocked() ? 0 : 1);
            }
        }
    }

    public void updateSubTitleSize(boolean isFullScreen) {
        if (mSubTitleTxt != null) {
            // Unit 2 is scaled pixels, so the subtitle is 18sp in full screen and 14sp otherwise.
            mSubTitleTxt.setTextSize(2, isFullScreen ? 18 : 14);
        }
    }

    public void resetLockArea() {
        if (lockAreaMgr != null)
            lockAreaMgr.reset();
    }

    public void resetPanelArea() {
        if (panelAreaMgr != null) {
            panelAreaMgr.reset();
        }
    }

    /**
     * Acts only when not in lite mode and loginCheckPending is set. A logged-in user just clears
     * the flag. Otherwise the pop logic runs only when the session's video info has pc 0.
     */
    public void checkLoginPop() {
        if (PlayerUtils.isLiteMode()) {
            return;
        }
        if (!loginCheckPending) {
            return;
        }
        if (PassportUtils.isLogin()) {
            loginCheckPending = false;
            return;
        } else {
            boolean isAudioPlay = PlayerSessionManager.sharedInstance().getVideoInfo(playerId) != null && PlayerSessionManager.sharedInstance().getVideoInfo(playerId).getPc() == 0;
            if (isAudioPlay) {
                if (loginPopLimiter == null)
                    loginPopLimiter = new LoginPopLimiter();

                // Outside the limiter's period, the window restarts at count 1. Inside it, each
                // call adds one, so the fourth call in the window is the first to offer the pop,
                // and every later call in that window passes the count test too.
                if (loginPopLimiter.isInPeriod(loginPopLimiter.lastTime, System.currentTimeMillis())) {
                    // the pop is offered only once the count within the period passes three
                    if (++loginPopLimiter.count > 3) {

                        String currentDate = null;
                        try {
                            Date date = new Date();
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                            currentDate = simpleDateFormat.format(date);
                            LoginPopRecord record = new LoginPopRecord(currentDate);
                            // Even after the count test, LoginTrigger decides for today's date
                            // record. When it agrees, pending UI message 1 is removed, a toast
                            // appears and the login screen opens with the pop's pingback attached.
                            if (loginTrigger != null && loginTrigger.shouldShow(record)) {
                                ToastUtils.show("快让爸爸妈妈帮你登录吧");
                                PlayerUiHandler.getInstance(playerId).removeMessages(1);
                                PingbackStats.sendBlockShow(getPingbackStatics(), "loginpop");
                                PassportUtils.login(activity, PingbackStats.buildClick(getPingbackStatics(), "loginpop", "login"));
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    loginPopLimiter.lastTime = System.currentTimeMillis();
                    loginPopLimiter.count = 1;
                }
            }

            loginCheckPending = false;
        }
    }

    /**
     * A show that arrives while the status manager blocks messages falls through to the hide
     * branch, so that message type is hidden instead.
     */
    public void showOrHideMsgLayer(boolean isShow, PanelMsgUIMgr.UIMessageType
            message, Object... obj) {
        Logger.logInfo("PlayerMainAreaUIMgr", "showOrHiddenMsgUILayer", " ishow=", isShow, " UIMessageType=", message);
        if (messagePanelMgr == null) {
            messagePanelMgr = new PanelMsgUIMgr(activity, playerId, null);
        }
        if (isShow && !PlayerStatusManager.get(playerId).isMessageBlocked()) {
            // In play mode 1 every show request becomes an AUDIO message, with the requested type
            // passed along. It is skipped while the play state is 2, and the panel is hidden in
            // both cases.
            if (PlayerSessionManager.sharedInstance().getPlayMode2(playerId) == 1) {
                if (PlayerSessionManager.sharedInstance().getPlayState(playerId) != 2) {
                    messagePanelMgr.showMessage(PanelMsgUIMgr.UIMessageType.AUDIO, obj, message);
                }
                panelAreaMgr.showOrHidden(false);
            } else {
                Logger.logDebug("PlayerMainAreaUIMgr", "showOrHiddenMsgUILayer--showMessage", " UIMessageType=", message);
                messagePanelMgr.showMessage(message, obj);
                panelAreaMgr.reset();
            }
            switch (message) {
                case Tip:
                case Loading:
                case SOLVEVIA_TIPS:
                case AUDIO:
                case SITTING_POSTURE:
                case EYE_PROTECT_TIPS:
                    break;
                default:
                    // other messages hide the panel while the video view has no rounded corners
                    if (mVideoRootView.p() == 0.0F) {
                        PlayerUiHandler.getInstance(playerId).sendDelayedMessage(1, 0L);
                    }
                    break;
            }
        } else {
            messagePanelMgr.hideMessageLayer(message);
        }
        // Runs after every show or hide, so gestures end up enabled in any mode except 1,
        // unless the lock area is locked or the message blocks touch.
        if (gestureMgr != null) {
            gestureMgr.setEnable(PlayerSessionManager.sharedInstance().getPlayMode2(playerId) != 1
                    && !(lockAreaMgr != null && lockAreaMgr.isLocked())
                    && messagePanelMgr.isTouchEnabled());
        }
    }

    /**
     * Returns false only when the pending type is BuyVip or LOGIN_UNLOCK; a null pending type
     * counts as allowed.
     */
    public boolean isLockMessageAllowed() {
        return pendingMessageType != PanelMsgUIMgr.UIMessageType.BuyVip && pendingMessageType != PanelMsgUIMgr.UIMessageType.LOGIN_UNLOCK;
    }

    /**
     * The requested type and its arguments travel as extra arguments after AUDIO, so the layer
     * shown is always the AUDIO message.
     */
    public void showMessage(PanelMsgUIMgr.UIMessageType message, Object... objs) {
        if (messagePanelMgr == null) {
            messagePanelMgr = new PanelMsgUIMgr(activity, playerId, null);
        }
        showOrHideMsgLayer(true, PanelMsgUIMgr.UIMessageType.AUDIO, message, objs);
    }


    /**
     * messagePanelMgr must already exist, because event 11 is sent without a null check.
     */
    public void showCashierLogin() {
        messagePanelMgr.notifyEvent(11, "android_cashier_login");
    }

    /**
     * Turning the feature off does something only if a posture manager was ever created: it hides
     * the posture message, stops tracking and recomputes gestures. Turning it on creates the
     * manager when needed and starts it.
     */
    public void setSittingPostureEnabled(boolean on) {
        if (!on) {
            if (sittingPostureMgr != null) {
                showOrHideMsgLayer(false, PanelMsgUIMgr.UIMessageType.SITTING_POSTURE, isFullScreen);
                sittingPostureMgr.stop();
                updateGestureEnable(isFullScreen);
            }
        } else {
            if (sittingPostureMgr == null) {
                sittingPostureMgr = new SittingPostureMgr();
            }
            sittingPostureMgr.start(activity);
        }
    }

    /**
     * Runs on the main thread while registered between onResume and onPause. Code 4099 shows or
     * hides the posture layer, and code 4098 turns the feature on or off.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEventMessageInMain(EventMessage<Boolean> eventMessage) {

        if (eventMessage.getCode() == 4099) {
            // A 4099 event is ignored unless the message manager exists and agrees to show the
            // posture layer. The panel is then shown only in normal layout while posture is off.
            if (messagePanelMgr != null && messagePanelMgr.canShowSittingPosture()) {
                sittingPostureOn = eventMessage.getData();
                showOrHideMsgLayer(eventMessage.getData(), PanelMsgUIMgr.UIMessageType.SITTING_POSTURE, isFullScreen);
                resizeCallback.onSittingPostureChanged(eventMessage.getData(), PlayerSizeUtils.getSize(1));
                updateGestureEnable(isFullScreen);
                if (panelAreaMgr != null) {
                    panelAreaMgr.showOrHidden(isFullScreen || eventMessage.getData() ? false : true);
                }
            }
        } else if (eventMessage.getCode() == 4098) {
            setSittingPostureEnabled(eventMessage.getData());
        }
    }

    /**
     * True only when the given type is current and the manager reports it shown; with no manager
     * the result is false.
     */
    public boolean isMessageShowing(PanelMsgUIMgr.UIMessageType msgTyp) {
        if (messagePanelMgr == null || messagePanelMgr.getMessageType() != msgTyp) {
            return false;
        } else {
            return messagePanelMgr.isMessageShown();
        }
    }

    public PanelMsgUIMgr.UIMessageType getMessageType() {
        if (messagePanelMgr != null) {
            return messagePanelMgr.getMessageType();
        }
        return null;
    }

    public void dispatchKeyEvent(KeyEvent event) {
        if (panelAreaMgr != null) {
            panelAreaMgr.dispatchKeyEvent(event);
        }
    }

    public void releaseLock() {
        if (lockAreaMgr != null) {
            lockAreaMgr.setLockIconVisible(false);
        }
    }

    public boolean isLockShowing() {
        return lockAreaMgr != null && lockAreaMgr.isLocked();
    }

    public boolean isEarnStarEnabled() {
        return earnStarEnabled;
    }

    public void setResizeCallback(BaseDanmuUIMgr resizeCallback) {
        this.resizeCallback = resizeCallback;
    }

    /**
     * Creates the lock manager on demand, even in lite mode. Whenever the new mode leaves it
     * locked, the control panel is hidden.
     */
    public void setLockMode(int modeType) {
        if (lockAreaMgr == null) {
            lockAreaMgr = new PlayerLockAreaUIMgr(activity, playerId, mLockLayout);
        }
        lockAreaMgr.setLockMode(modeType);
        if (lockAreaMgr.isLocked()) {
            panelAreaMgr.showOrHidden(false);
        }

    }

    /**
     * Returns whether a lock manager existed to receive the hide call.
     */
    public boolean tryHideLock() {
        if (lockAreaMgr != null) {
            lockAreaMgr.hideLock();
            return true;
        }
        return false;
    }

    /**
     * The three methods below each re-send an AUDIO show in play mode 1 with a tag string, so the
     * AUDIO layer can react to prepare, history upload or unlock.
     */
    public void onPlayerPrepared() {
        if (messagePanelMgr != null && messagePanelMgr.getMessageType() == PanelMsgUIMgr.UIMessageType.AUDIO && PlayerSessionManager.sharedInstance().getPlayMode2(playerId) == 1) {
            showOrHideMsgLayer(true, PanelMsgUIMgr.UIMessageType.AUDIO, "InitPrepared");
        }
    }

    public void uploadHistory() {

        if (messagePanelMgr != null && messagePanelMgr.getMessageType() == PanelMsgUIMgr.UIMessageType.AUDIO && PlayerSessionManager.sharedInstance().getPlayMode2(playerId) == 1) {
            showOrHideMsgLayer(true, PanelMsgUIMgr.UIMessageType.AUDIO, "uploadHistory");
        }
    }

    public void onBabyUnlocked() {
        if (messagePanelMgr != null && messagePanelMgr.getMessageType() == PanelMsgUIMgr.UIMessageType.AUDIO && PlayerSessionManager.sharedInstance().getPlayMode2(playerId) == 1) {
            showOrHideMsgLayer(true, PanelMsgUIMgr.UIMessageType.AUDIO, "BabyUnlocked");
        }
    }
}
