/*
 * Coordinates the main video area of the portrait player: it binds the root, loading, subtitle,
 * watermark and star views, and owns the sub-managers for the panel, float, danmu, gesture,
 * message-panel, picture-in-picture and voice-search areas. initViews builds the panel and float
 * managers, applies the stored sitting-posture setting, schedules the voice search result and
 * subscribes to the PlayerStore screen mode, so each mode change runs applyScreenMode to resize
 * the root and re-apply every area's visibility. Messages go through showOrHideMsgLayer, which
 * creates PanelMsgUIMgr on first use and, while PiP is enabled, records the requested type in
 * pendingMsgType so onExitPip can show it again. The solveViaTipsEnabled flag is shared between
 * onStartPlaying, applyScreenMode and refreshSolveViaTips, and decides which of them may send a
 * play request. The EventBus subscription and the posture sensor are switched on in onPause and
 * off in onResume.
 */
package org.teldetix.video.portrait.dependencies.uimgr;


import org.teldetix.video.cartoon.ui.PlayerUiHandler;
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

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.player.util.FenleNexFactory;

import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.passport.PassportUtils;
import com.velreren.video.child.view.CommonAnimLoadingView;

import kotlin.Unit;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import app.player.gesture.GestureController;
import app.player.gesture.OrientationSensor;

import logging.Logger;
import com.velreren.video.child.R;
import app.child.growth.DanmuManager;
import app.child.growth.EpisodeCardDataManager;
import app.child.growth.PlayDataHelper;
import app.child.growth.PlayerDataManager;
import app.child.growth.SearchItem;
import app.child.growth.SearchParser;

import app.merch.PlaybackState2;
import app.merch.PlayDataCenter;
import app.merch.PlayerSessionManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.teldetix.video.activity.PlayerActivity;
import org.teldetix.video.cartoon.message.MessageImplLoadUI;
import org.teldetix.video.cartoon.ui.PanelMsgUIMgr;
import org.teldetix.video.cartoon.ui.PanelMsgUIBase;
import org.teldetix.video.mode.FenleNex;
import org.teldetix.video.mode.TrialWatchingData;
import org.teldetix.video.portrait.activity.PortPlayerActivity;
import org.teldetix.video.portrait.redux.PlayerStore;
import org.teldetix.video.portrait.redux.state.PlayerState;
import org.teldetix.video.portrait.redux.state.ScreenMode;
import org.teldetix.video.portrait.redux.state.VideoSize;
import org.velreren.basecore.card.CardInternalNameEnum;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.unit._MARK;
import com.velreren.video.child.widget.StrokeTextView;

import com.velreren.video.child.utils.StringUtils;
import com.velreren.video.child.utils.EventBusHelper;
import com.velreren.video.child.utils.EventMessage;
import app.util6.AppUtil;

import prefs.SpUtils;
import app.globals.AppContext;
import com.velreren.video.child.player.PlayerLauncher;

import ui.popup.ScreenSaverUtil;
import app.compat2.SearchResultPopup;
import app.util9.MissionManager;
import ad.view.VoiceSearchPanelPresenter;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.pingback.PingbackSender;
import app.util6.ToastUtils;
import app.daylimit.DailyRecordStore;
import app.daylimit.DateRecord;
import app.daylimit.SameDayChecker;
import player.control.PlayerControl;

/**
 * Uses activity, playerId and getPingbackStatics from PanelMsgUIBase; none of them is declared
 * here, so they must be inherited.
 */
public class PortPlayerMainAreaUIMgr extends PanelMsgUIBase {
    /**
     * float area
     */
    private FloatAreaUIMgr floatAreaUIMgr;

    /**
     * main player panel area
     */
    private PortPlayerPanelAreaUIMgr panelAreaUIMgr;

    /**
     * main player danmu area
     */
    private PortPlayerDanmuAreaUIMgr danmuAreaUIMgr;

    /**
     * extra area, created on demand
     */
    private VoiceSearchPanelPresenter extraAreaUIMgr;

    /**
     * video floating UI for picture in picture mode
     */
    private PortPlayerMainPIPUIMgr pipUIMgr;

    /**
     * gesture monitor
     */
    private GestureController gestureUIMgr;

    /**
     * message UI area
     */
    private PanelMsgUIMgr panelMsgUIMgr;

    /**
     * Bound in initViews, so it is null until then; touch events on it go to the gesture
     * controller, applyVideoSize resizes it, and the voice search runnable is posted on it.
     */
    @BindView(R.id.video_root_view)
    RelativeLayout mVideoRootView;

    /**
     * setBufferingVisible dereferences it without a check, so buffering must not be toggled before
     * initViews has bound the views.
     */
    @BindView(R.id.buffer_loading_view)
    CommonAnimLoadingView mBuffferLoadingView;

    @BindView(R.id.fl_watch_earn_star)
    FrameLayout fl_watch_earn_star;

    /**
     * Set by showWatchEarnStar and never cleared in this class; onScreenModeChanged reads it to
     * decide whether the star frame appears outside full screen.
     */
    private boolean earnStarShown;

    @BindView(R.id.sub_title_txt)
    StrokeTextView mSubTitleTxt;

    @BindView(R.id.cartoon_player_funtion_setting_stub)
    RelativeLayout cartoon_player_funtion_setting_stub;

    @BindView(R.id.water_mark_img)
    ImageView mWaterMarkImg;

    @BindView(R.id.previous_img)
    ImageView mPreviousImg;

    @BindView(R.id.next_img)
    ImageView mNextImg;

    /**
     * Created in initViews; checkLoginPopup offers it today's DateRecord and launches the login
     * prompt only when tryAddRecord accepts that record.
     */
    private DailyRecordStore loginTrigger;

    /**
     * Set by onResume and consumed by onPause, which then shows the danmu area again.
     */
    private boolean resumeDanmuPending;

    /**
     * True after each onStartPlaying; showOrHideSolveViaTips clears it on every call, so it is
     * false after the first tips refresh that follows playback start.
     */
    private boolean solveViaTipsEnabled = true;

    /**
     * The message type last requested while PiP was enabled; canShowMsg tests it and onExitPip
     * replays BuyVip or LOGIN_UNLOCK from it and then clears it.
     */
    private PanelMsgUIMgr.UIMessageType pendingMsgType;

    /**
     * Created lazily by checkLoginPopup and kept only in this instance, so its same-day count
     * starts again with a new instance.
     */
    private SameDayChecker loginPopCounter;

    /**
     * when set, {@link #checkLoginPopup()} may show the login prompt
     */
    public static boolean loginPopPending;

    /**
     * Assigned only when the source type is 10 or 11; cancelVoiceSearch and onDestroyUI remove the
     * most recently assigned runnable from the root view.
     */
    Runnable voiceSearchRunnable;

    /**
     * Mirrors the last sitting-posture value received through the 4099 event; onStartPlaying
     * re-posts that event while it is true.
     */
    private boolean sittingPostureActive = false;

    /**
     * Created on the first enable and reused afterwards; disabling stops it but keeps the
     * instance.
     */
    private OrientationSensor sittingPostureMonitor;

    /**
     * Set through setDataCallback and cleared in onDestroyUI; the 4099 event handler uses it to
     * pause or start playback, and refreshGestureIfNeeded acts only while it is set.
     */
    private PlayerControl dataCallback;

    /**
     * @param activity
     * @param mPlayerId
     * @param parent
     */
    public PortPlayerMainAreaUIMgr(Activity activity, int mPlayerId, ViewGroup parent) {
        super(activity, mPlayerId, parent);
    }

    /**
     * initialize Gesture area
     */
    private void initGestureView() {
        // Builds the gesture controller once; when the store is missing nothing is created and a
        // later call tries again. Gestures start enabled only when window mode is 0, and
        // full-screen state is copied from the current screen mode.
        if (gestureUIMgr == null) {
            PlayerStore playContext = PlayerStore.Companion.getInstance();
            if (playContext != null) {
                gestureUIMgr = new GestureController(activity, PlayerUiHandler.getInstance(playerId), mVideoRootView, getPingbackStatics());
                gestureUIMgr.initGestureListener();
                gestureUIMgr.dismissPopup();
                gestureUIMgr.setGestureEnabled(PlayerSessionManager.sharedInstance().getWindowMode2(playerId) == 0);
                gestureUIMgr.setFullScreen(playContext.getState().getScreenMode().isFullScreen());
            }
        }
    }

    /**
     * ensure GestureView not to be null
     */
    private void ensureGestureView() {
        // GestureController receives mVideoRootView, so creation is skipped until ButterKnife has
        // bound the root.
        if (mVideoRootView == null) {
            return;
        }
        initGestureView();
    }

    /**
     * returns whether danmu must stay off: audio, cast or edu play, or a source other than the default ones
     *
     * @return
     */
    private boolean isAudioOrEduMode() {
        // Starts from true and returns false only for source types 0, 3 or 8 that also pass the
        // play checks. Example: source type 3, not looping, not edu v2 and no AUDIO message gives
        // false, so danmu may show; source type 5 gives true whatever the other checks say.
        int fromType = PlayerSessionManager.sharedInstance().getUiConfig(playerId).getFromType();
        int playMode = PlayerSessionManager.sharedInstance().getPlayMode2(playerId);
        boolean result = true;
        if (fromType != 9 && (fromType == 0 || fromType == 3 || fromType == 8)) {
            // The first clause fails only when an AUDIO message is current and play mode is 1 at
            // the same time; a missing message manager counts as no audio.
            if ((panelMsgUIMgr == null || panelMsgUIMgr.getMessageType() != PanelMsgUIMgr.UIMessageType.AUDIO || playMode != 1)
                    && !PlayDataCenter.getInstance(playerId).isLooping()
                    && !PlayerSessionManager.sharedInstance().getUiConfig(playerId).isEduPlayerV2()) {
                result = false;
            }
        }
        return result;
    }

    /**
     * returns whether babylocked state
     *
     * @return
     */
    public boolean isBabyLocked() {
        // Reads the lock from the shared store and reports false when no store instance exists.
        PlayerStore playContext = PlayerStore.Companion.getInstance();
        if (playContext != null) {
            return playContext.getState().getBabyLockState().isLocked();
        } else {
            return false;
        }
    }

    /**
     * @param view
     */
    @Override
    protected void initViews(ViewGroup view) {
        // Binding comes first because every later step touches bound views, including
        // mVideoRootView inside handleVoiceSearch.
        ButterKnife.bind(this, view);
        panelAreaUIMgr = new PortPlayerPanelAreaUIMgr(activity, playerId, activity.findViewById(R.id.port_player_panel_area));

        // read persistent sitting posture state from SP
        boolean spEnabled = SpUtils.getBoolean(AppContext.getContext(), "EYES_SITTING_POSTURE", false);
        setSittingPostureEnabled(spEnabled);
        mVideoRootView.setLongClickable(true);

        // Returns false while no gesture controller exists, so touches are not consumed and the
        // long-click set above can still fire.
        mVideoRootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (gestureUIMgr != null) {
                    return gestureUIMgr.onTouchEvent(event);
                }
                return false;
            }
        });
        // Created only once even if initViews runs again.
        if (floatAreaUIMgr == null) {
            floatAreaUIMgr = new FloatAreaUIMgr(activity, playerId, activity.findViewById(R.id.port_player_float_area));
        }

        // A null intent makes the runnable read the activity's own intent.
        handleVoiceSearch(null);

        loginTrigger = new DailyRecordStore("login_trigger");

        // Subscribes only after the panel and float managers exist, so applyScreenMode can reach
        // them.
        observeScreenMode();
    }

    /**
     * subscribe to screen mode changes of the portrait store
     */
    public void observeScreenMode() {
        // Without a store instance nothing is subscribed and screen mode changes never reach this
        // class.
        PlayerStore playContext = PlayerStore.Companion.getInstance();
        if (playContext != null) {
            playContext.observeState(PlayerState::getScreenMode, mode -> applyScreenMode(mode));
        }
    }

    /**
     * called when ScreenMode changed
     *
     * @param mode
     */
    private Unit applyScreenMode(ScreenMode mode) {
        // Returns Unit so it can serve as the Kotlin observer lambda. A null mode does nothing;
        // otherwise the root is resized first and every area is then re-applied for the new mode.
        if (mode != null) {
            VideoSize videoSize = mode.getVideoSize();
            applyVideoSize(videoSize.getWidth(), videoSize.getHeight());

            // Full screen is decided by identity with the FullScreen singleton, not by calling
            // isFullScreen() as the other methods do.
            final boolean isFullScreen = mode == ScreenMode.FullScreen.INSTANCE;
            resetPanelLayout();
            applyFullScreenState(isFullScreen);
            // Creating the gesture controller here matters because onScreenModeChanged, called
            // next, uses it without a null check.
            initGestureView();
            onScreenModeChanged(isFullScreen);
            // The stored solveViaTipsEnabled flag decides whether a play request may be sent;
            // showOrHideSolveViaTips clears it, so only the first mode change after playback starts
            // can send one.
            showOrHideSolveViaTips(isFullScreen, solveViaTipsEnabled);
            // Passing isDrag as false makes show false, so any mode change hides the eye-protect
            // tip.
            showTalvaDexTips(isFullScreen, false);
            mWaterMarkImg.setImageResource(isFullScreen ? R.drawable.cartoon_player_watermark_full : R.drawable.cartoon_player_watermark_transition);
            updateGestureEnable(isFullScreen);
            if (panelAreaUIMgr != null) {
                panelAreaUIMgr.showOrHidden(!isFullScreen);
            }
            // Danmu follows the new mode here; the float area follows the same flag on the next
            // line.
            updateDanmuVisibility(isFullScreen);
            updateDanmuVisibilityFloat(isFullScreen);
            // The screen saver popup is dismissed whenever the player leaves full screen.
            if (!isFullScreen) {
                ScreenSaverUtil.dismissPopup();
            }
        }
        return Unit.INSTANCE;
    }

    /**
     * Sizes the video root to the screen mode's video size, as the store computed it for the
     * portrait strip or the full screen.
     */
    private void applyVideoSize(int width, int height) {
        // Skips resizing when the root is not bound or has no layout params yet; otherwise the
        // store's width and height are written back and applied.
        if (mVideoRootView == null) {
            return;
        }
        ViewGroup.LayoutParams params = mVideoRootView.getLayoutParams();
        if (params != null) {
            params.width = width;
            params.height = height;
            mVideoRootView.setLayoutParams(params);
        }
    }

    /**
     * update screen mode
     *
     * @param isFullScreen
     */
    public void onScreenModeChanged(boolean isFullScreen) {
        // Relies on gestureUIMgr already existing, which applyScreenMode ensures by calling
        // initGestureView just before this.
        gestureUIMgr.setFullScreen(isFullScreen);

        // A click pingback is sent on every mode change, whichever direction.
        PingbackSender.sendClick("dhw_player", "dhw_play_current", "play_exchange_screen");
        setPrevNextVisible(isFullScreen);

        // The back button shows outside full screen, or in full screen when missions exist and PiP
        // is off. Example: full screen with missions and PiP off shows it; full screen without
        // missions hides it.
        if (activity instanceof PlayerActivity) {
            ((PlayerActivity) activity).setBackButtonVisible((MissionManager.getInstance().hasMissions() && !PlayerLauncher.isPipEnabled()) || !isFullScreen);
        } else if (activity instanceof PortPlayerActivity) {
            ((PortPlayerActivity) activity).setBackButtonVisible((MissionManager.getInstance().hasMissions() && !PlayerLauncher.isPipEnabled()) || !isFullScreen);
        }
        // The star frame is visible only outside full screen and only after showWatchEarnStar has
        // run once.
        if (fl_watch_earn_star != null) {
            fl_watch_earn_star.setVisibility((isFullScreen || !earnStarShown) ? View.GONE : View.VISIBLE);
        }
        if (isFullScreen && PlayerSessionManager.sharedInstance().getPlayMode2(playerId) != 1) {
            applyFullScreenState(true);
        }
    }

    /**
     * if prev and next vishible
     *
     * @param fullScreen
     */
    private void setPrevNextVisible(boolean fullScreen) {
        if (fullScreen) {
            mPreviousImg.setVisibility(View.GONE);
            mNextImg.setVisibility(View.GONE);
        } else {
            mPreviousImg.setVisibility(View.GONE);
            mNextImg.setVisibility(View.GONE);
        }
    }

    /**
     * show the eye protect tips once, only in full screen and when requested
     *
     * @param isFullScreen
     * @param isDrag
     */
    private void showTalvaDexTips(boolean isFullScreen, boolean isDrag) {
        // Does nothing at all while protect mode is on, leaving any current tip as it is.
        if (AppUtil.isProtectModeOn()) return;

        // && binds tighter than ?:, so the stored flag is read only when both isFullScreen and
        // isDrag hold; it defaults to true. Example: the first full-screen start shows the tip and
        // writes false, so later starts hide it.
        boolean show = isFullScreen && isDrag ? SpUtils.getBoolean(AppContext.getContext(), "EYE_PROTECT_TIPS", true) : false;
        showOrHideMsgLayer(show, PanelMsgUIMgr.UIMessageType.EYE_PROTECT_TIPS);
        if (show) {
            SpUtils.putBoolean(AppContext.getContext(), "EYE_PROTECT_TIPS", Boolean.FALSE);
        }
    }

    /**
     * SolveVia Tips show or hide
     *
     * @param bool
     * @param needSendPlayRequest
     */
    private void showOrHideSolveViaTips(boolean bool, boolean needSendPlayRequest) {
        // Decides whether the solve-via tip is shown and with which value, written as tvId; bool
        // is the show flag and needSendPlayRequest travels to the message layer.
        Logger.debug("PortPlayerMainAreaUIMgr", "showOrHiddenSolveViaTips");
        // Cleared before any early return, so even the protect-mode and source-type-2 paths use up
        // the permission to send a play request.
        solveViaTipsEnabled = false;
        if (AppUtil.isProtectModeOn()) {
            showOrHideMsgLayer(false, PanelMsgUIMgr.UIMessageType.SOLVEVIA_TIPS, Boolean.FALSE);
            return;
        }

        int fromType = PlayerSessionManager.sharedInstance().getUiConfig(playerId).getFromType();
        // Source type 2 returns without touching the message layer.
        if (fromType == 2) {
            return;
        }

        // A VIP with source type 0 gets the tip without a play request and without the tvId value
        // below.
        if ((PassportUtils.isVip()) && fromType == 0) {
            showOrHideMsgLayer(bool, PanelMsgUIMgr.UIMessageType.SOLVEVIA_TIPS, Boolean.FALSE);
            return;
        }

        TrialWatchingData model = PlayerSessionManager.sharedInstance().getTrialData(playerId);

        Logger.debug("PortPlayerMainAreaUIMgr", "trialWatchingData----" + (model != null));

        // tvId starts at 0 and later steps overwrite it, so the last match wins: trial type 1
        // gives 1, else an album getTPc above 0 gives 2, else a matching "tr" mark gives 3.
        // Example: mark type 1009 and getTPc 5 give 2.
        int tvId = 0;
        EpisodeCardDataManager cardDataMgr = (EpisodeCardDataManager) PlayerDataManager.getInstance(playerId).getDataMgr(CardInternalNameEnum.play_old_program);
        if (cardDataMgr != null
                && cardDataMgr.card != null
                && cardDataMgr.card.bItems != null
                && cardDataMgr.card.bItems.size() > 0) {
            String playerTvid = PlayerSessionManager.sharedInstance().getSessionVideoId(playerId);
            _B item = null;
            // If no item matches the current tv id, item stays null, so no mark is checked.
            for (int i = 0; i < cardDataMgr.card.bItems.size(); i++){
                _B candidate = cardDataMgr.card.bItems.get(i);
                if (StringUtils.equals(playerTvid, candidate._id)){
                    item = candidate;
                    break;
                }
            }
            if (item != null
                    && item.marks != null
                    && item.marks.get("tr") != null) {
                _MARK mark = item.marks.get("tr");
                int type = mark.type;
                // Only these four mark types give the value 3.
                if (1009 == type || 1010 == type || 10091370 == type || 10101370 == type) {
                    tvId = 3;
                }
            }
        }

        if (PlayerSessionManager.sharedInstance().getAlbumInfo(playerId) != null && PlayerSessionManager.sharedInstance().getAlbumInfo(playerId).getTPc() > 0) {
            tvId = 2;
        }

        if (model != null && model.solvevia_type == 1) {
            tvId = 1;
        }

        // The tip changes only when no message, a Tip or the solve-via tip itself is current; any
        // other message is left in place.
        if (getCurrentMsgType5() == null || getCurrentMsgType5() == PanelMsgUIMgr.UIMessageType.Tip || getCurrentMsgType5() == PanelMsgUIMgr.UIMessageType.SOLVEVIA_TIPS) {
            Logger.debug("PortPlayerMainAreaUIMgr", "getCurrentMsgType() ==" + getCurrentMsgType5());
            // The login tip count goes up only when a play request may be sent and the user is
            // within 14 but beyond 12 days as a new user, or is logged out with tvId 0.
            if (((PlayerSessionManager.sharedInstance().isNewUserWithin14Days() && PlayerSessionManager.sharedInstance().isNewUserBeyond12Days()) || (!PassportUtils.isLogin() && tvId == 0)) && needSendPlayRequest) {
                PlayDataHelper.incrementLoginTipCount();
            }
            showOrHideMsgLayer(bool, PanelMsgUIMgr.UIMessageType.SOLVEVIA_TIPS, needSendPlayRequest, tvId);
        }
    }

    /**
     * get current UI message type
     *
     * @return
     */
    public PanelMsgUIMgr.UIMessageType getCurrentMsgType5() {
        // Null when no message manager has been created yet.
        if (panelMsgUIMgr != null) {
            return panelMsgUIMgr.getMessageType();
        }
        return null;
    }

    /**
     * prepare panelMsgUIMgr for need.
     *
     * @param mType
     */
    public void prepareMsgUI(PanelMsgUIMgr.UIMessageType mType, Object... objs) {
        // Only creates the message manager; the type and extra arguments are not used.
        if (panelMsgUIMgr == null) {
            panelMsgUIMgr = new PanelMsgUIMgr(activity, playerId, null);
        }
    }

    /**
     * start/stop sitting posture detection
     *
     * @param enable
     */
    public void setSittingPostureEnabled(boolean enable) {
        // Does nothing without a store. Disabling hides the posture message and stops the sensor
        // only if a monitor was ever created; enabling creates the monitor once and calls start on
        // every call.
        PlayerStore playContext = PlayerStore.Companion.getInstance();
        if (playContext != null) {
            final boolean isFullScreen = playContext.getState().getScreenMode().isFullScreen();
            if (!enable) {
                if (sittingPostureMonitor != null) {
                    showOrHideMsgLayer(false, PanelMsgUIMgr.UIMessageType.SITTING_POSTURE, isFullScreen);
                    sittingPostureMonitor.stop();
                }
            } else {
                if (sittingPostureMonitor == null) {
                    sittingPostureMonitor = new OrientationSensor();
                }
                sittingPostureMonitor.start(activity);
            }
        }
    }

    /**
     * hide the controls of the panel and float area when they are no longer shown
     *
     * @param show
     */
    public void onPanelShowChanged(boolean show) {
        // Only hiding has an effect: panel popups are dismissed and the float area is hidden.
        if (!show) {
            if (panelAreaUIMgr != null) {
                panelAreaUIMgr.dismissPopWindows();
            }
            if (floatAreaUIMgr != null) {
                floatAreaUIMgr.setFloatVisible(false);
            }
        }
    }

    /**
     * refresh the main area once playback is running
     */
    public void onStartPlaying() {
        // Brings every area into the playing state for the current mode; nothing happens without a
        // store instance.
        PlayerStore playContext = PlayerStore.Companion.getInstance();
        if (playContext != null) {
            boolean isFullScreen = playContext.getState().getScreenMode().isFullScreen();
            setFullScreenMode(isFullScreen);
            // Hides the Loading message and passes the playing status with it.
            showOrHideMsgLayer(false, PanelMsgUIMgr.UIMessageType.Loading, MessageImplLoadUI.MsgLoadStatus.PlayingStatus);
            setBufferingVisible(false);
            // Always allows a play request here, and this call clears solveViaTipsEnabled until
            // the end of this method.
            showOrHideSolveViaTips(isFullScreen, true);
            // isDrag true is the only path that can show the eye-protect tip.
            showTalvaDexTips(isFullScreen, true);
            if (panelAreaUIMgr != null) {
                panelAreaUIMgr.showOrHidden(!isFullScreen);
                // Marks the panel as playing and resets its reported position to 0.
                panelAreaUIMgr.updatePlayStatus(true, 0L);
            }
            if (pipUIMgr != null) {
                pipUIMgr.refreshProgress(true, 0);
            }
            if (floatAreaUIMgr != null) {
                floatAreaUIMgr.setShow(isFullScreen);
                // The float area gets the current tv id from the session along with the playing
                // flag.
                floatAreaUIMgr.refreshProgress(true, PlayerSessionManager.sharedInstance().getTvId(playerId));
            }
            updateDanmuVisibility(isFullScreen);
            // While a network status tip is showing, the screen tip update, sitting posture event
            // and the reset of solveViaTipsEnabled are all skipped.
            if (getCurrentMsgType5() != null && getCurrentMsgType5() == PanelMsgUIMgr.UIMessageType.NetWorkStatusTip) {
                return;
            }
            EpisodeCardDataManager cardDataMgr = (EpisodeCardDataManager) PlayerDataManager.getInstance(playerId).getDataMgr(CardInternalNameEnum.play_old_program);
            if (cardDataMgr != null
                    && cardDataMgr.card != null
                    && cardDataMgr.card.bItems != null
                    && cardDataMgr.card.bItems.size() > 0) {
                _B firstItem = cardDataMgr.card.bItems.get(0);
            }
            // In full screen the screen saver popup is dismissed once playback starts;
            // applyScreenMode handles the other direction.
            if (playContext != null && playContext.getState().getScreenMode().isFullScreen()) {
                ScreenSaverUtil.dismissPopup();
            }
            if (sittingPostureActive) {
                // Re-posts the same event type that handleEventMessageInMain treats as a
                // sitting-posture change, so an active posture warning is applied again after
                // playback starts.
                EventBusHelper.post(new EventMessage<>().setType(4099).setData(Boolean.TRUE));
            }
            // Lets the next screen mode change or refreshSolveViaTips send a play request again.
            solveViaTipsEnabled = true;
        }
    }

    /**
     * Forwards the value to the panel's rate display.
     */
    public void setFenleNex(FenleNex fenleNex) {
        if (panelAreaUIMgr != null) {
            panelAreaUIMgr.updateRate(fenleNex);
        }
    }

    /**
     * @param visible
     */
    public void setLoadingState(boolean visible) {
        // Forwards the flag to the panel and disables gestures while it is true. The Loading
        // message is shown only if the message manager already exists, and passing false does not
        // hide it.
        if (panelAreaUIMgr != null) {
            panelAreaUIMgr.onCastDeviceChanged(visible);
        }
        if (visible && panelMsgUIMgr != null) {
            showOrHideMsgLayer(true, PanelMsgUIMgr.UIMessageType.Loading);
        }
        // Reads the field once into a local before the null check and the call.
        GestureController gestureUIMgr = this.gestureUIMgr;
        if (gestureUIMgr != null) {
            gestureUIMgr.setGestureEnabled(!visible);
        }
    }

    /**
     * @param subTitle
     */
    public void setSubTitle(String subTitle) {
        // Ignored before binding; a null or empty subtitle clears the text.
        if (mSubTitleTxt == null) {
            return;
        }
        if (TextUtils.isEmpty(subTitle)) {
            mSubTitleTxt.setText("");
        } else {
            mSubTitleTxt.setText(subTitle);
        }
    }

    /**
     * release the sub areas and views
     */
    protected void onDestroyUI() {
        // Releases each sub-manager before dropping references. Danmu, float and PiP managers are
        // released but their fields keep their references.
        releaseExtraResources();
        if (panelMsgUIMgr != null) {
            panelMsgUIMgr.release();
        }
        if (gestureUIMgr != null) {
            gestureUIMgr.release();
        }
        if (danmuAreaUIMgr != null) {
            danmuAreaUIMgr.release();
        }
        if (floatAreaUIMgr != null) {
            floatAreaUIMgr.release();
        }

        if (mVideoRootView != null) {
            mVideoRootView.removeCallbacks(voiceSearchRunnable);
        }

        if (extraAreaUIMgr != null) {
            extraAreaUIMgr.releaseResources();
        }

        mVideoRootView.removeAllViews();
        gestureUIMgr = null;
        panelMsgUIMgr = null;
        panelAreaUIMgr = null;
        // Clears the shared search result popup that handleVoiceSearch may have shown.
        SearchResultPopup.INSTANCE.clearPopup();
        dataCallback = null;
        extraAreaUIMgr = null;
    }

    /**
     * Creates the gesture controller only once a player control callback has been set.
     */
    public void refreshGestureIfNeeded() {
        if (dataCallback != null) {
            ensureGestureView();
        }
    }

    /**
     * update gesture enabled
     *
     * @param enabled
     */
    public void updateGestureEnable(boolean enabled) {
        // The parameter is the full-screen state, not the enabled flag. Gestures are enabled only
        // when playback is prepared, play mode is not 1, and no message or only a tip is showing.
        // Example: prepared, mode 0 and a BuyVip message leave gestures disabled.
        boolean flag = PlaybackState2.getOrCreate(playerId).isPrepared() && PlayerSessionManager.sharedInstance().getPlayMode2(playerId) != 1;
        if (flag) {
            flag = (panelMsgUIMgr == null || panelMsgUIMgr.isTipOnly());
        }
        if (gestureUIMgr != null) {
            gestureUIMgr.setGestureEnabled(flag);
            Logger.verbose("PortPlayerMainAreaUIMgr", "setGustureEnable", " enable=", flag);
            gestureUIMgr.setFullScreen(enabled);
        }
    }

    /**
     * show message UI pannel
     *
     * @param isShow
     * @param mType
     */
    public void showOrHideMsgLayer(boolean isShow, PanelMsgUIMgr.UIMessageType mType, Object... objs) {
        // Creates the message manager on first use. A show request while looping falls into the
        // hide branch and hides that type.
        Logger.info("PortPlayerMainAreaUIMgr", "showOrHiddenMsgUILayer", " ishow=", isShow,
                " UIMessageType=", mType);

        if (panelMsgUIMgr == null) {
            panelMsgUIMgr = new PanelMsgUIMgr(activity, playerId, null);
        }
        if (isShow && !PlayDataCenter.getInstance(playerId).isLooping()) {
            // While PiP is enabled the type is recorded for onExitPip; BuyVip and LOGIN_UNLOCK are
            // paused and panel interaction turned off, the panel is hidden, and the early return
            // skips the gesture update at the end.
            if (PlayerLauncher.isPipEnabled()) {
                pendingMsgType = mType;
                if (!canShowMsg()) {
                    panelMsgUIMgr.pauseMessage(pendingMsgType);
                    PlayerUiHandler.getInstance(playerId).setPanelInteractive(false);
                }
                if (panelAreaUIMgr != null) {
                    panelAreaUIMgr.showOrHidden(false);
                }
                return;
            } else {
                // Without a store instance the message is neither shown nor hidden.
                PlayerStore playContext = PlayerStore.Companion.getInstance();
                if (playContext != null) {
                    Logger.verbose("PortPlayerMainAreaUIMgr", "showOrHiddenMsgUILayer--showMessage", " UIMessageType=", mType);
                    panelMsgUIMgr.showMessage(mType, objs);
                    final boolean isFullScreen = playContext.getState().getScreenMode().isFullScreen();
                    // In full screen these blocking types also post message 1 to the UI handler
                    // with no delay.
                    if (isFullScreen
                            && (mType == PanelMsgUIMgr.UIMessageType.BuyVip || mType == PanelMsgUIMgr.UIMessageType.CONCURRENT
                            || mType == PanelMsgUIMgr.UIMessageType.LOGIN_UNLOCK || mType == PanelMsgUIMgr.UIMessageType.NetWorkStatusTip
                            || mType == PanelMsgUIMgr.UIMessageType.CONTENT_SENSITIVE)) {
                        PlayerUiHandler.getInstance(playerId).sendDelayedMessage(1, 0L);
                    }
                }
            }
        } else {
            panelMsgUIMgr.hideMessageLayer(mType);
        }
        // Sets gestures from play mode alone, replacing whatever updateGestureEnable decided
        // before.
        GestureController gestureUIMgr = this.gestureUIMgr;
        if (gestureUIMgr != null) {
            gestureUIMgr.setGestureEnabled(PlayerSessionManager.sharedInstance().getPlayMode2(playerId) != 1);
        }
    }

    /**
     * Runs on the main thread and receives events only between EventBus registration in onPause
     * and unregistration in onResume; the event type selects the branch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEventMessageInMain(EventMessage<Boolean> message) {
        if (message.getType() == 4099) {
            // Acts only when the current message is transient-only and the posture setting is on.
            // It records the state, shows or hides the posture message, pauses or starts playback
            // at rate 1, and hides the panel and danmu while the warning is active.
            if (panelMsgUIMgr != null && panelMsgUIMgr.isTransientOnly()) {
                PlayerStore playContext = PlayerStore.Companion.getInstance();
                if (playContext != null && SpUtils.getBoolean(AppContext.getContext(), "EYES_SITTING_POSTURE", false)) {
                    sittingPostureActive = message.getData();
                    boolean isFullScreen = playContext.getState().getScreenMode().isFullScreen();
                    showOrHideMsgLayer(message.getData(), PanelMsgUIMgr.UIMessageType.SITTING_POSTURE, isFullScreen);
                    dataCallback.pauseOrStart(message.getData(), FenleNexFactory.createRate(1));
                    if (panelAreaUIMgr != null) {
                        panelAreaUIMgr.showOrHidden(!isFullScreen && !message.getData());
                    }
                    updateDanmuVisibility(!message.getData());
                }
            }
        } else if (message.getType() == 4098) {
            // Turns the posture sensor on or off from the event value.
            setSittingPostureEnabled(message.getData());
        } else if (message.getType() == 4205) {
            // Reloads the danmu list only if the danmu area already exists.
            if (danmuAreaUIMgr != null) {
                danmuAreaUIMgr.loadDanmuList(false, 0);
            }
        } else if (message.getType() == 4262) {
            // A true value on an AppCompatActivity creates the voice search presenter once and
            // then checks the record permission; false does nothing.
            boolean enabled = message.getData();
            if (enabled && activity instanceof AppCompatActivity) {
                if (extraAreaUIMgr == null) {
                    extraAreaUIMgr = new VoiceSearchPanelPresenter((AppCompatActivity) activity, playerId, activity.findViewById(R.id.extra_area));
                }
                extraAreaUIMgr.checkRecordPermission();
            }
        } else if (message.getType() == 4206) {
            // Hides danmu only when the danmu area exists.
            if (danmuAreaUIMgr != null) {
                updateDanmuVisibility(false);
            }
        }
    }

    /**
     * show or hide the danmu area
     *
     * @param isShow
     */
    public void updateDanmuVisibility(boolean isShow) {
        // Danmu may show only with the bullet switch on, outside audio or edu modes and with PiP
        // off; otherwise any existing danmu area is hidden.
        if (CartoonConstants.bullet_switch && !isAudioOrEduMode() && !PlayerLauncher.isPipEnabled()) {
            PlayerStore playContext = PlayerStore.Companion.getInstance();
            if (playContext != null) {
                // Shows only in full screen, when isShow holds and the user's danmu setting is on.
                // Example: full screen, isShow true, setting off gives false.
                boolean show = playContext.getState().getScreenMode().isFullScreen() && isShow && SpUtils.isDanmuOpen();
                // The danmu area is created and its lists loaded only when show is true and
                // canUpload reports false; in the other cases an existing area is just shown or
                // hidden.
                if (!DanmuManager.getInstance(playerId).canUpload() && show) {
                    if (danmuAreaUIMgr == null) {
                        Logger.warn("danmu", "showOrHiddenDanmuView new PlayerDanmuAreaUIMgr");
                        danmuAreaUIMgr = new PortPlayerDanmuAreaUIMgr(activity, playerId, activity.findViewById(R.id.danmu_area));
                    }
                    danmuAreaUIMgr.loadDanmuList(true, 0);
                    danmuAreaUIMgr.loadTimedDanmuMap();
                }
                if (danmuAreaUIMgr != null) {
                    danmuAreaUIMgr.onVisibilityChanged(show);
                }
            }
        } else {
            Logger.debug("danmu", "audio,babylock,not from default or switch close");
            if (danmuAreaUIMgr != null) {
                danmuAreaUIMgr.onVisibilityChanged(false);
            }
        }
    }

    /**
     * show or hide floating panel
     *
     * @param isShow
     */
    public void updateDanmuVisibilityFloat(boolean isShow) {
        // Sets the float area's visibility; the danmu area is not touched.
        if (floatAreaUIMgr != null) {
            floatAreaUIMgr.setFloatVisible(isShow);
        }
    }

    /**
     * Shows the rewards message only if the message manager exists and does not go through the PiP
     * deferral in showOrHideMsgLayer.
     */
    public void showRewardsMsg(Object... params) {
        if (panelMsgUIMgr != null) {
            panelMsgUIMgr.showMessage(PanelMsgUIMgr.UIMessageType.RECEIVE_REWARDS, params);
        }
    }

    /**
     * show "watch and earn stars" logo
     */
    public void showWatchEarnStar() {
        // The frame is made visible now only outside full screen, but the flag is set in every
        // case so onScreenModeChanged can show it later.
        if (fl_watch_earn_star != null) {
            PlayerStore playContext = PlayerStore.Companion.getInstance();
            if (playContext != null && !playContext.getState().getScreenMode().isFullScreen()) {
                fl_watch_earn_star.setVisibility(View.VISIBLE);
            }
        }
        earnStarShown = true;
    }

    public void resetPanelState() {
        // Asks the panel to refresh its volume state.
        if (panelAreaUIMgr != null) {
            panelAreaUIMgr.updateVolumeState();
        }
    }

    /**
     * onclick binding
     *
     * @param v
     */
    @OnClick
    public void onClick(View v) {
        // Next and previous each send two click pingbacks, then post message 22 or 23 to the
        // player UI handler.
        int id = v.getId();
        if (id == R.id.next_img) {
            PingbackSender.sendClick("dhw_player", "", "dhw_p_next");
            PingbackSender.sendClick(PingbackSender.buildParams(getPingbackStatics(), "dhw_pla_last", "dhw_p_next"));
            PlayerUiHandler.getInstance(playerId).sendEmptyMessage(22);
        } else if (id == R.id.previous_img) {
            PingbackSender.sendClick("dhw_player", "", "dhw_p_pri");
            PingbackSender.sendClick(PingbackSender.buildParams(getPingbackStatics(), "dhw_pla_last", "dhw_p_pri"));
            PlayerUiHandler.getInstance(playerId).sendEmptyMessage(23);
        }
    }

    /**
     * handle voice search
     *
     * @param intent
     */
    private void handleVoiceSearch(Intent intent) {
        // Only source types 10 and 11 schedule the voice search result; other types leave
        // voiceSearchRunnable as it is.
        if (PlayerSessionManager.sharedInstance().getUiConfig(playerId).getFromType() == 10
                || PlayerSessionManager.sharedInstance().getUiConfig(playerId).getFromType() == 11) {
            voiceSearchRunnable = new Runnable() {
                @Override
                public void run() {
                    // Runs 500 ms later, so it first checks that the activity is still alive.
                    if (AppUtil.isActivityGone(activity)) return;

                    Intent targetIntent = intent;
                    if (targetIntent == null) {
                        targetIntent = activity.getIntent();
                    }
                    // The result extra is removed right after reading, so a second run on the same
                    // intent finds it empty and returns.
                    String aisearchStr = targetIntent.getStringExtra("voiceSearchResult");
                    targetIntent.removeExtra("voiceSearchResult");
                    String voiceSearchTxt = targetIntent.getStringExtra("voiceSearchTxt");
                    // startIndex defaults to 0 when the extra is absent.
                    int startIndex = targetIntent.getIntExtra("startIndex", 0);
                    if (TextUtils.isEmpty(aisearchStr)) {
                        return;
                    }

                    // A result that parses to null or to an empty list shows nothing.
                    List<SearchItem> videos = SearchParser.parseSearchResponse(aisearchStr);
                    if (videos == null || videos.size() <= 0) {
                        return;
                    }

                    // Choosing "show more" in the popup finishes the activity.
                    SearchResultPopup.INSTANCE.showSearchResult(activity, playerId, getPingbackStatics(), videos, voiceSearchTxt, startIndex, new SearchResultPopup.ShowMoreCallback() {
                        @Override
                        public void onShowMore() {
                            activity.finish();
                        }
                    });
                }
            };
            // Posted on the root view, which initViews has bound before it first calls this
            // method.
            mVideoRootView.postDelayed(voiceSearchRunnable, 500L);
        }
    }

    /**
     * @param event
     * @param param
     * @param obj
     */
    public void dispatchPlayerEvent(int event, int param, int obj) {
        // Creates the gesture controller if needed, then hands the event to it with this player's
        // id.
        initGestureView();
        if (event == 69) {
            forwardPlayerEvent(event, param, obj);
        } else {
            gestureUIMgr.dispatchGesture(event, param, obj, playerId);
        }
    }

    /**
     * dispatch Player Event
     *
     * @param event
     * @param param
     * @param obj
     */
    private void forwardPlayerEvent(int event, int param, int obj) {
        gestureUIMgr.dispatchGesture(event, param, obj, playerId);
    }

    /**
     * Set the mode of full-screen
     *
     * @param full
     */
    private void setFullScreenMode(boolean full) {
        // Applies full-screen state without animation.
        applyFullScreenState(full, false);
    }

    /**
     * Registers this object with EventBus, resumes the message UI, shows danmu again if onResume
     * marked it pending, and starts or stops the posture sensor from the stored setting.
     */
    protected void onPause() {
        if (panelMsgUIMgr != null) {
            panelMsgUIMgr.resumeUi();
        }
        if (panelAreaUIMgr != null) {
            panelAreaUIMgr.onPause();
        }
        if (resumeDanmuPending) {
            resumeDanmuPending = false;
            updateDanmuVisibility(true);
        }
        EventBusHelper.register(this);
        // Reads the stored setting each time, so a change made elsewhere takes effect here.
        setSittingPostureEnabled(SpUtils.getBoolean(AppContext.getContext(), "EYES_SITTING_POSTURE", false));
        if (extraAreaUIMgr != null) {
            extraAreaUIMgr.onResume();
        }
    }

    /**
     * Marks danmu as pending, dismisses the gesture popup, hides a posture message or pauses other
     * messages, unregisters from EventBus, stops the sensor, hides danmu and uploads pending
     * danmu.
     */
    protected void onResume() {
        resumeDanmuPending = true;
        // Dereferences the gesture controller directly, so it must already have been created.
        gestureUIMgr.dismissPopup();
        if (panelMsgUIMgr != null) {
            if (panelMsgUIMgr.getMessageType() == PanelMsgUIMgr.UIMessageType.SITTING_POSTURE) {
                showOrHideMsgLayer(false, PanelMsgUIMgr.UIMessageType.SITTING_POSTURE);
            } else {
                panelMsgUIMgr.pauseUi();
            }
        }
        if (panelAreaUIMgr != null) {
            panelAreaUIMgr.onResume();
        }
        EventBusHelper.unregister(this);

        // stop sensor listeners if monitor exists
        if (sittingPostureMonitor != null) {
            sittingPostureMonitor.stop();
        }

        updateDanmuVisibility(false);

        DanmuManager.getInstance(playerId).uploadDanmu();

        if (extraAreaUIMgr != null) {
            extraAreaUIMgr.onPause();
        }
    }

    public void setPanelValue(int i) {
        // Forwards the value to the panel's rate display.
        if (panelAreaUIMgr != null) {
            panelAreaUIMgr.showRate(i);
        }
    }

    public void onPlaybackProgress(int playProgress) {}

    public void onPanelSizeChanged(boolean isPanelOpen, int panelWidth, int panelHeight) {}

    public void setPanelSize(int panelWidth, int panelHeight) {
        // Forwards the size to the panel's language button layout.
        if (panelAreaUIMgr != null) {
            panelAreaUIMgr.updateLanguageButton(panelWidth, panelHeight);
        }
    }

    public void setPanelSizeAndRefresh(int visibility, int ishow) {}

    public void resetPanelArea() {
        // Refreshes the panel's rate window.
        if (panelAreaUIMgr != null) {
            panelAreaUIMgr.refreshRateWindow();
        }
    }

    public void setPanelAndMsgVisible(boolean isShow) {
        // The same flag is passed as the panel's paused state and as the message manager's
        // audio-playing state.
        if (panelAreaUIMgr != null) {
            panelAreaUIMgr.setPausedState(isShow);
        }
        if (panelMsgUIMgr != null) {
            panelMsgUIMgr.setAudioPlaying(isShow);
        }
    }

    public void updatePanelRate(FenleNex fenleNex) {
        // Sets the rate shown in the panel's rate window.
        if (panelAreaUIMgr != null) {
            panelAreaUIMgr.setRateWindowRate(fenleNex);
        }
    }

    /**
     * set Buffering Visible
     * 
     * @param visible show indicator if true, otherwise hide indicator
     */
    public void setBufferingVisible(boolean visible) {
        // Makes the view visible before the animation starts and stops the animation before hiding
        // it.
        if (visible) {
            mBuffferLoadingView.setVisibility(View.VISIBLE);
            mBuffferLoadingView.startLoading();
        } else {
            mBuffferLoadingView.stopLoading();
            mBuffferLoadingView.setVisibility(View.GONE);
        }
    }

    public void dispatchKeyEvent(KeyEvent event) {
        // Passes key events to the panel for volume handling.
        if (panelAreaUIMgr != null) {
            panelAreaUIMgr.onVolumeKeyEvent(event);
        }
    }

    public void releaseExtraResources() {}

    public void cancelVoiceSearch() {
        // Removes only the runnable currently held in the field.
        if (voiceSearchRunnable != null) {
            mVideoRootView.removeCallbacks(voiceSearchRunnable);
        }
    }

    public void onNewIntent(Intent intent) {
        // Runs the voice search flow with the new intent instead of the activity's original one.
        handleVoiceSearch(intent);
    }

    public void setDataCallback(PlayerControl callback) {
        // Set to null in onDestroyUI; refreshGestureIfNeeded depends on it being non-null.
        dataCallback = callback;
    }

    public void onPlayerStarted() {}

    public void onPlayerPaused() {}

    public void onPlayerResumed() {}

    public void updatePanelAfterPlay() {
        // Hides the panel's language button.
        if (panelAreaUIMgr != null) {
            panelAreaUIMgr.hideLanguageButton();
        }
    }

    public void refreshSolveViaTips(boolean fullScreen) {
        // Uses the stored flag, so a play request goes out only on the first refresh after
        // onStartPlaying; the call itself clears the flag.
        showOrHideSolveViaTips(fullScreen, solveViaTipsEnabled);
    }

    public void onProgressChanged(long progress, long doublePart1, long triplePart1) {
        if (panelAreaUIMgr != null) {
            // Fans the same three values out to the panel, PiP, danmu and float areas.
            panelAreaUIMgr.updateProgress(progress, doublePart1, triplePart1);
        }
        if (pipUIMgr != null) {
            pipUIMgr.updateProgress(progress, doublePart1, triplePart1);
        }

        // The solve-via tip receives progress as event 1, and only while it is the current
        // message.
        if (panelMsgUIMgr != null && panelMsgUIMgr.getMessageType() == PanelMsgUIMgr.UIMessageType.SOLVEVIA_TIPS) {
            panelMsgUIMgr.dispatchEvent(1, progress, doublePart1, triplePart1);
        }

        if (danmuAreaUIMgr != null) {
            danmuAreaUIMgr.onPlayProgress(progress, doublePart1, triplePart1);
        }

        if (floatAreaUIMgr != null) {
            floatAreaUIMgr.onProgressChanged(progress, doublePart1, triplePart1);
        }
    }

    public void refreshPanelArea() {
        // Dismisses the panel's popup windows.
        if (panelAreaUIMgr != null) {
            panelAreaUIMgr.dismissPopWindows();
        }
    }

    public boolean isMsgTypeActive(PanelMsgUIMgr.UIMessageType mType) {
        // True only when the given type is current and the manager reports it as shown; a missing
        // manager gives false.
        if (panelMsgUIMgr != null && panelMsgUIMgr.getMessageType() == mType) {
            return panelMsgUIMgr.isMessageShown();
        }
        return false;
    }

    public boolean isWatchEarnStarShown() {
        // Reports the flag set by showWatchEarnStar, whether or not the frame is visible right
        // now.
        return earnStarShown;
    }

    public void enterPipMode() {
        // Hides danmu and the watermark, pauses every message by passing null, and creates a new
        // PiP manager on each call.
        updateDanmuVisibility(false);
        if (mWaterMarkImg != null) {
            mWaterMarkImg.setVisibility(View.GONE);
        }
        panelMsgUIMgr.pauseMessage(null);
        pipUIMgr = new PortPlayerMainPIPUIMgr(activity, playerId, activity.findViewById(R.id.pip_area));
        if (floatAreaUIMgr != null) {
            floatAreaUIMgr.setShow(false);
        }
    }

    public void onExitPip() {
        // Detaches the PiP view and drops its manager before any deferred message is shown.
        if (pipUIMgr != null) {
            pipUIMgr.detachView();
        }
        pipUIMgr = null;

        // Without a deferred message nothing is replayed, but the float area is still shown again.
        if (pendingMsgType != null) {
            // Only BuyVip and LOGIN_UNLOCK are replayed; BuyVip first marks the panel status as
            // being in PiP, and every other type is dropped.
            switch (pendingMsgType) {
                case BuyVip:
                    PanelMsgUIMgr.setUiStatus(PanelMsgUIMgr.PanelUIStatusType.StsInPip);
                    showOrHideMsgLayer(true, PanelMsgUIMgr.UIMessageType.BuyVip);
                    break;
                case LOGIN_UNLOCK:
                    showOrHideMsgLayer(true, PanelMsgUIMgr.UIMessageType.LOGIN_UNLOCK);
                    break;
                default:
                    break;
            }
        }

        // Cleared after the replay so the next PiP session starts with no pending type.
        pendingMsgType = null;
        if (floatAreaUIMgr != null) {
            floatAreaUIMgr.setShow(true);
        }
    }

    public void resetPanelLayout() {
        // Dismisses the panel's popup windows before a layout change.
        if (panelAreaUIMgr != null) {
            panelAreaUIMgr.dismissPopWindows();
        }
    }

    /**
     * Check whether to pop login dialog
     */
    public void checkLoginPopup() {
        // Acts only when protect mode is off and a prompt was requested through the static
        // loginPopPending flag; a logged-in user just clears the request.
        if (AppUtil.isProtectModeOn()) return;
        if (!loginPopPending) return;

        if (PassportUtils.isLogin()) {
            loginPopPending = false;
            return;
        }

        // Only an album whose getPc() is 0 counts toward the prompt.
        boolean shouldPopLogin = PlayerSessionManager.sharedInstance().getAlbumInfo(playerId) != null && PlayerSessionManager.sharedInstance().getAlbumInfo(playerId).getPc() == 0;
        if (shouldPopLogin) {
            if (loginPopCounter == null) {
                loginPopCounter = new SameDayChecker();
            }
            // A call on a new day resets the count to 1. Example: after that reset, the third
            // later call on the same day raises the count to 4, the first value above 3, and the
            // prompt is tried.
            if (loginPopCounter.isSameDay(loginPopCounter.lastTime, System.currentTimeMillis())) {
                loginPopCounter.count += 1;
                if (loginPopCounter.count > 3) {
                    try {
                        Date date = new Date();
                        // The date string is built on each attempt; SimpleDateFormat.format throws
                        // no checked exception, so a ParseException can only come from the
                        // DateRecord step.
                        String today = new SimpleDateFormat("yyyy-MM-dd").format(date);
                        DateRecord loginPopDate = new DateRecord(today);
                        // The toast, handler message removal, pingback and login launch happen
                        // only when the store accepts today's record.
                        if (loginTrigger != null && loginTrigger.tryAddRecord(loginPopDate)) {
                            ToastUtils.show("\u5feb\u8ba9\u7238\u7238\u5988\u5988\u5e2e\u4f60\u767b\u5f55\u5427");
                            PlayerUiHandler.getInstance(playerId).removeMessages(1);
                            PingbackSender.sendBlockShow(getPingbackStatics(), "loginpop");
                            CartoonPassportUtils.launchLogin(activity, PingbackSender.buildParams(getPingbackStatics(), "loginpop", "login"));
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                loginPopCounter.lastTime = System.currentTimeMillis();
                loginPopCounter.count = 0 + 1;
            }
        }
        // The request is cleared whether or not the prompt appeared.
        loginPopPending = false;
    }

    /**
     * @param b
     */
    public void applyFullScreenState(boolean b) {}

    public void applyFullScreenState(boolean b, boolean animated) {}

    public void showAndroidCashierLogin() {
        // Sends event 11 with the cashier login key; the message manager must already exist.
        panelMsgUIMgr.dispatchEvent(11, "android_cashier_login");
    }

    public boolean canShowMsg() {
        // False only while BuyVip or LOGIN_UNLOCK is pending; a null pending type gives true.
        return !(pendingMsgType == PanelMsgUIMgr.UIMessageType.BuyVip || pendingMsgType == PanelMsgUIMgr.UIMessageType.LOGIN_UNLOCK);
    }
}
