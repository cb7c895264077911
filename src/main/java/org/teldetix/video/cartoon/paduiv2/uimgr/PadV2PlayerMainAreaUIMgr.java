/*
 * Runs the main video area of the player screen for one player id. It binds the video card,
 * navigation arrows, watermark, buffering spinner, subtitle text, lock layout and function-setting
 * stub, and creates helper managers for the panel, overlay views, lock, subtitles, bullet
 * comments, picture-in-picture and status. Player callbacks for progress, movie start, resize,
 * mini mode, lifecycle and EventBus events arrive here and are passed on to those helpers, each
 * null-checked in most places. One lazily created PanelMsgUIMgr holds the current overlay message,
 * and its type decides gesture enabling, bullet-comment display, lock visibility and which tips
 * appear. Fields such as isFullScreen, isMiniMode, pendingMsgType and solveViaEnabled carry state
 * between calls, and initViews must run before the resize, gesture and animation paths that use
 * the bound views.
 */
package org.teldetix.video.cartoon.paduiv2.uimgr;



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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import c90.PostureHelper;

import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.passport.PassportHelper;
import com.velreren.video.child.view.CommonAnimLoadingView;

import e90.LayoutMetrics;
import e90.PlayerStatusHelper;

import logging.Logger;

import i70.PlayerStatsHelper;

import i90.LoginPopInfo;
import i90.LoginPopRecord;
import i90.LoginTrigger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import k60.GestureHelper;
import k60.SittingPostureHelper;

import k70.VoiceSearchManager;

import com.velreren.video.child.R;
import l50.DrawableIds;

import lv.CardDataHub;
import lv.CardDataObserver;

import mf0.CardDataManagerFactory;
import mf0.CardDataMgr;
import mf0.DanmuManager;
import mf0.PlayDataFactory;
import mf0.SearchResultItem;
import mf0.SearchResultParser;

import com.velreren.video.child.pingback.PingbackSender;

import app.merch.PlayDataCenter;
import o70.PlayerCastRegistry;
import app.merch.PlayerSessionManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.teldetix.video.activity.PlayerActivity;
import org.teldetix.video.cartoon.message.MessageImplLoadUI;
import org.teldetix.video.cartoon.ui.PanelMsgUIMgr;
import org.teldetix.video.cartoon.ui.PanelMsgUIMgr.UIMessageType;
import org.teldetix.video.mode.FenleNex;
import org.teldetix.video.mode.TrialWatchingData;
import org.teldetix.video.utils.ViewWrapper;
import org.velreren.basecore.card.CardInternalNameEnum;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.unit._MARK;
import com.velreren.video.child.widget.StrokeTextView;

import qz.DoubleClickGuard;

import app.util6.ToastUtils;

import utils.DeviceUtils;
import s00.DpUtils;
import com.velreren.video.child.utils.EventBusHelper;
import com.velreren.video.child.utils.EventMessage;
import s00.PlayerUtils;
import s00.ScreenUtils;
import com.velreren.video.child.utils.StringUtils;

import s70.ScreenChangeListener;

import prefs.SpUtils;

import app.globals.AppContext;

public class PadV2PlayerMainAreaUIMgr extends PanelMsgUIBase {

    /**
     * Static, so every instance sees the same flag; checkLoginPopup clears it after one
     * evaluation, whether or not a login prompt was raised.
     */
    public static boolean loginPopPending = false;
    @BindView(R.id.video_root_view)
    CardView mVideoRootView;
    @BindView(R.id.next_img)
    ImageView mNextImg;
    @BindView(R.id.previous_img)
    ImageView mPreviousImg;
    @BindView(R.id.water_mark_img)
    ImageView mWaterMarkImg;
    @BindView(R.id.buffer_loading_view)
    CommonAnimLoadingView mBuffferLoadingView;
    @BindView(R.id.sub_title_txt)
    StrokeTextView mSubTitleTxt;
    @BindView(R.id.lock_layout)
    RelativeLayout mLockLayout;
    @BindView(R.id.cartoon_player_funtion_setting_stub)
    RelativeLayout cartoon_player_funtion_setting_stub;
    @BindView(R.id.fl_watch_earn_star)
    FrameLayout fl_watch_earn_star;
    /**
     * Layout params of the container view, captured in initViews and changed in place by
     * applyScreenMode (right margin) and setMiniMode (height and top margin) before being set back
     * on the container.
     */
    private RelativeLayout.LayoutParams rootLayoutParams;
    private PadV2PlayerPanelAreaUIMgr panelAreaMgr;
    private PadV2PlayerDanmuAreaUIMgr danmuAreaMgr;
    private PanelMsgUIMgr msgUIMgr;
    private GestureHelper gestureHelper;
    private int screenWidth;
    private int screenHeight;
    /**
     * Small-window target size from calcVideoSize; animateVideoSize animates toward it when
     * entering mini mode.
     */
    private int videoMaxWidth;
    private int videoMaxHeight;
    /**
     * Size animateVideoSize returns to when leaving mini mode: the normal layout size, or the full
     * layout size when calcVideoSize ran with screen mode 1.
     */
    private int normalWidth;
    private int normalHeight;
    /**
     * Kept so a new resize can cancel one still running; release also cancels it.
     */
    private AnimatorSet resizeAnimator;
    /**
     * Assigned only in applyScreenMode; showDanmuView, setMiniMode, the EventBus handler and
     * others read this field rather than a parameter.
     */
    private boolean isFullScreen;
    private PadV2PlayerLockAreaUIMgr lockAreaMgr;
    private PadV2PlayerSubAreaUIMgr subAreaMgr;
    private float scale = 1.0f;
    private PadV2PlayerMainPIPUIMgr pipUIMgr;
    /**
     * Set only by setMiniMode; it changes touch handling, bullet comments, lock visibility and the
     * message layer.
     */
    private boolean isMiniMode = false;
    private boolean isPaused;
    private PadV2PlayerAboveViewMgr aboveViewMgr;
    private PadV2PlayerFunctionSettingAreaUIMgr functionSettingMgr;
    /**
     * True until the next showOrHideSolveViaTips call clears it; onMovieStart sets it again at its
     * end.
     */
    private boolean solveViaEnabled = true;
    /**
     * Message type held back while DoubleClickGuard is active; onPipExit replays it for
     * LOGIN_UNLOCK and BuyVip and then clears it.
     */
    private UIMessageType pendingMsgType;
    /**
     * Set by showWatchEarnStar and not cleared in this class, so afterwards the star's visibility
     * follows only full-screen and mini state.
     */
    private boolean watchEarnShown;
    /**
     * Last value accepted from a sitting-posture event; onMovieStart re-posts that event with true
     * while it is set.
     */
    private boolean sittingPostureShown = false;
    private PadV2PlayerStatusUIMgr statusMgr;
    private CardDataObserver playerHandle;

    private LoginTrigger loginTrigger;
    private LoginPopRecord loginPopRecord;

    private ScreenChangeListener screenSizeListener;
    /**
     * Built once by initLayoutParams; applyScreenMode recomputes the normal width and height on
     * each call so a changed screen size is picked up.
     */
    private RelativeLayout.LayoutParams normalLayoutParams;
    private RelativeLayout.LayoutParams fullLayoutParams;
    private ViewGroup containerView;
    /**
     * Current centre of the video view, computed by calcVideoSize; animateVideoSize moves the view
     * by the difference to the target centre.
     */
    private int videoCenterX;
    private int videoCenterY;
    /**
     * Horizontal target centre for the small window: the middle of the width left over beside the
     * side panel.
     */
    private int targetCenterX;
    private int screenCenterY;
    /**
     * Top of the container view recorded by calcVideoSize; setMiniMode uses it as the container's
     * top margin in mini mode.
     */
    private int containerTop;
    /**
     * Screen mode last used by calcVideoSize; mode 2 makes the resize animation send two handler
     * messages when it ends and reset this to -1, which forces a fresh calcVideoSize on the next
     * setMiniMode.
     */
    private int screenMode;
    private SittingPostureHelper sittingPostureHelper;

    protected PadV2PlayerMainAreaUIMgr(Activity activity, int playerId, ViewGroup containerView) {
        super(activity, playerId, containerView);
    }

    /**
     * Stores the size, reapplies the arrow visibility and passes true as the isCasting argument of
     * updateFunctionSetting.
     */
    public void setScreenSize(int width, int height) {
        screenWidth = width;
        screenHeight = height;
        setNavButtonsVisible(isFullScreen);
        updateFunctionSetting(isFullScreen, true);
    }

    public void hideLockArea() {
        if (lockAreaMgr != null) {
            lockAreaMgr.setLockImageVisible(false);
        }
    }

    /**
     * Each helper gets the same position, duration and buffer values; the message manager only
     * gets event 1 while it holds an AUDIO or SOLVEVIA_TIPS message, so other overlays are not
     * driven by progress.
     */
    public void onProgressUpdate(long curPosition, long duration, long bufferExpand) {
        if (panelAreaMgr != null) {
            panelAreaMgr.updateProgress(curPosition, duration, bufferExpand);
        }
        if (pipUIMgr != null) {
            pipUIMgr.setProgressValues(curPosition, duration, bufferExpand);
        }
        if (msgUIMgr != null && (msgUIMgr.getMessageType() == UIMessageType.AUDIO ||
                msgUIMgr.getMessageType() == UIMessageType.SOLVEVIA_TIPS)) {
            msgUIMgr.dispatchEvent(1, curPosition, duration, bufferExpand);
        }
        if (danmuAreaMgr != null) {
            danmuAreaMgr.playDanmuAt(curPosition, duration, bufferExpand);
        }
        if (subAreaMgr != null) {
            subAreaMgr.updateProgress(curPosition, duration, bufferExpand);
        }
    }

    public void clearPanelState() {
        if (panelAreaMgr != null) {
            panelAreaMgr.refreshRatePopWindow();
        }
    }

    /**
     * Opening creates the helper once and attaches it again on every call; closing acts only if a
     * helper exists, hides the SITTING_POSTURE layer first and then recomputes gestures, because
     * that layer counted as a non-default message that blocked them. The helper object is kept for
     * reuse.
     */
    public void updateSittingPosture(boolean open) {
        if (open) {
            if (sittingPostureHelper == null) {
                sittingPostureHelper = new SittingPostureHelper();
            }
            sittingPostureHelper.attach(activity);
        } else {
            if (sittingPostureHelper != null) {
                showMsgUILayer(false, UIMessageType.SITTING_POSTURE, isFullScreen);
                sittingPostureHelper.detach();
                updateGestureEnable(isFullScreen);
            }
        }
    }

    /**
     * Acts only when the current message is AUDIO and getPlayMode2 returns 1; the string tells the
     * AUDIO layer why it is being refreshed, as in onInitPrepared, onMovieStart and
     * onBabyUnlocked.
     */
    public void showUploadHistoryTip() {
        if (msgUIMgr != null &&
                msgUIMgr.getMessageType() == UIMessageType.AUDIO &&
                PlayerSessionManager.sharedInstance().getPlayMode2(playerId) == 1) {
            showMsgUILayer(true, UIMessageType.AUDIO, "uploadHistory");
        }
    }

    public void setPanelLayout(int panelWidth, int panelHeight) {
        if (panelAreaMgr != null) {
            panelAreaMgr.updateNextEpisodeVisibility(panelWidth, panelHeight);
        }
    }

    /**
     * The requested type and the extraInfo array go to showMsgUILayer's varargs as two separate
     * elements, so the array arrives nested as the second element.
     */
    public void showAudioMessage(UIMessageType type, Object... extraInfo) {
        if(msgUIMgr == null){
            msgUIMgr = new PanelMsgUIMgr(activity, playerId, null);
        }
        showMsgUILayer(true, UIMessageType.AUDIO, type, extraInfo);
    }


    /**
     * Null when no message manager has been created yet; several callers treat null as "no
     * overlay".
     */
    public UIMessageType getCurrentMsgType3() {
        return msgUIMgr != null ? msgUIMgr.getMessageType() : null;
    }

    /**
     * A matching type is not enough; the manager must also report the message as shown.
     */
    public boolean isMessageShowing(UIMessageType messageType) {
        return msgUIMgr != null && msgUIMgr.getMessageType() == messageType &&
                msgUIMgr.isMessageShown();
    }

    /**
     * EventBus registration here and removal in onPause mean handleEventMessageInMain only
     * receives events while the screen is resumed. The sitting-posture preference is read again on
     * each resume because onPause detached the helper, and bullet comments come back only if
     * onPause ran first.
     */
    protected void onResume() {
        if (msgUIMgr != null) {
            msgUIMgr.onResume();
        }
        if (panelAreaMgr != null) {
            panelAreaMgr.onResume();
        }
        if (isPaused) {
            isPaused = false;
            showDanmuView(true);
        }
        EventBusHelper.register(this);
        updateSittingPosture(SpUtils.getBoolean(AppContext.getContext(), "EYES_SITTING_POSTURE", false));
        if (statusMgr != null) {
            statusMgr.onResume();
        }
    }

    /**
     * A SITTING_POSTURE message is hidden outright instead of paused, so it is not restored on
     * resume until a new posture event shows it; other message types get the manager's own
     * onPause.
     */
    protected void onPause() {
        isPaused = true;
        gestureHelper.start();
        if (msgUIMgr != null) {
            if (msgUIMgr.getMessageType() == UIMessageType.SITTING_POSTURE) {
                showMsgUILayer(false, UIMessageType.SITTING_POSTURE);
            } else {
                msgUIMgr.onPause();
            }
        }
        if (panelAreaMgr != null) {
            panelAreaMgr.onPause();
        }
        EventBusHelper.unregister(this);
        if (sittingPostureHelper != null) {
            sittingPostureHelper.detach();
        }
        // Bullet comments are hidden and the shared DanmuManager for this player is paused, so
        // they stop scrolling while the activity is in the background.
        showDanmuView(false);
        DanmuManager.getInstance(playerId).pause();
        if (statusMgr != null) {
            statusMgr.onPause();
        }
    }

    /**
     * Both branches recompute gesture enabling; enabling passes false as the gesture mode, and
     * disabling passes the current full-screen state and refreshes the panel's PIP control and the
     * subtitle area.
     */
    public void setControlsEnabled(boolean enabled) {
        if (enabled) {
            updateGestureEnable(false);
        } else {
            updateGestureEnable(isFullScreen);
            if (panelAreaMgr != null) {
                panelAreaMgr.updatePipVisibility();
            }
            if (subAreaMgr != null) {
                subAreaMgr.setFullScreen(isFullScreen);
            }
        }
    }

    /**
     * The view is made visible before the animation starts and the animation is stopped before the
     * view is removed from layout.
     */
    public void setBufferingVisible(boolean visible) {
        if (visible) {
            mBuffferLoadingView.setVisibility(View.VISIBLE);
            mBuffferLoadingView.startLoading();
        } else {
            mBuffferLoadingView.stopLoading();
            mBuffferLoadingView.setVisibility(View.GONE);
        }
    }

    public void onInitPrepared() {
        if (msgUIMgr != null &&
                msgUIMgr.getMessageType() == UIMessageType.AUDIO &&
                PlayerSessionManager.sharedInstance().getPlayMode2(playerId) == 1) {
            showMsgUILayer(true, UIMessageType.AUDIO, "InitPrepared");
        }
    }

    /**
     * Back is consumed whenever a lock manager exists, whatever its state, by asking it to unlock;
     * false is returned only when no lock manager was ever created, as when the player was
     * disabled at initViews and setLockMode was never called.
     */
    public boolean onBackPressed() {
        if (lockAreaMgr != null) {
            lockAreaMgr.requestUnlock();
            return true;
        }
        return false;
    }

    /**
     * Every key event goes to the panel's volume handling; nothing is consumed or returned here.
     */
    public void dispatchKeyEvent(KeyEvent event) {
        if (panelAreaMgr != null) {
            panelAreaMgr.onVolumeKeyEvent(event);
        }
    }

    /**
     * The loading layer and buffering spinner are cleared before the tips are evaluated, so the
     * tips see no Loading message. solveViaEnabled is re-armed last, for the next resize.
     */
    public void onMovieStart(boolean isMovieStart) {
        updateFunctionSettingVisibility(isMovieStart);
        showMsgUILayer(false, UIMessageType.Loading, MessageImplLoadUI.MsgLoadStatus.PlayingStatus);
        setBufferingVisible(false);
        // Passing true as the movie-start flag lets the tip logic reset PlayDataFactory in its
        // login and VIP-only cases.
        showOrHideSolveViaTips(isMovieStart, true);
        // With the change-size flag true, the eye-protect tip can appear once on a full-screen
        // start.
        showTalvaDexTips(isMovieStart, true);
        if (panelAreaMgr != null) {
            // The panel is hidden when the movie starts and shown when the flag is false.
            panelAreaMgr.showOrHidden(!isMovieStart);
            panelAreaMgr.refreshPlayerAndTitle(true, 0L);
        }
        if (aboveViewMgr != null) {
            aboveViewMgr.refreshContent();
        }
        if (pipUIMgr != null) {
            pipUIMgr.updateProgress(true, 0);
        }
        if (subAreaMgr != null) {
            subAreaMgr.showOrHidden(isMovieStart);
            subAreaMgr.setProgressState(true, PlayerSessionManager.sharedInstance().getPlayProgress(playerId));
        }
        showDanmuView(isMovieStart);
        // A NetWorkStatusTip message ends the method here, skipping the load report, the
        // sitting-posture re-post and re-arming solveViaEnabled.
        if (getCurrentMsgType3() != null) {
            if (getCurrentMsgType3() == UIMessageType.NetWorkStatusTip) {
                return;
            } else if (getCurrentMsgType3() != UIMessageType.AUDIO || PlayerSessionManager.sharedInstance().getPlayMode2(playerId) != 1) {
            } else {
                showMsgUILayer(true, UIMessageType.AUDIO, "onMovieStart");
            }
        }

        CardDataMgr cardDataMgr = (CardDataMgr) CardDataManagerFactory.getInstance(playerId).getManager(CardInternalNameEnum.play_old_program);
        if (cardDataMgr != null && cardDataMgr.card != null && cardDataMgr.card.bItems != null && cardDataMgr.card.bItems.size() > 0) {
            _B cardItem = cardDataMgr.card.bItems.get(0);
        }

        // Full-screen starts report here; onResizeScreen reports when switching to normal size.
        if (isFullScreen) {
            PlayerStatsHelper.reportLoadFinish();
        }

        // Re-posts the same event type that handleEventMessageInMain treats as the sitting-posture
        // toggle, so the posture layer is shown again after the movie restarts.
        if (sittingPostureShown) {
            EventBusHelper.post(
                    new EventMessage<Boolean>()
                            .setType(4099)
                            .setData(true));
        }
        // Set last because showOrHideSolveViaTips above cleared it; the next resize then passes
        // true once.
        solveViaEnabled = true;
    }

    public void setFenleNex(FenleNex rate) {
        if (panelAreaMgr != null) {
            panelAreaMgr.setRate(rate);
        }
    }

    /**
     * When the session lock mode is 1 and the caller's lockMode is not 1, the call is treated as a
     * tap: the panel is toggled unless an AUDIO message is up, and no layout changes are made.
     */
    public void onResizeScreen(boolean isFullScreenValue, int lockMode) {
        boolean isPlayerLocked = PlayerSessionManager.sharedInstance().getLockMode(playerId) == 1;
        if (isPlayerLocked && lockMode != 1) {
            if (getCurrentMsgType3() != UIMessageType.AUDIO) {
                togglePanelDisplay();
            }
            return;
        }
        updateTitle();
        updateLockArea(isFullScreenValue);
        // applyScreenMode must come before showDanmuView below, which reads the isFullScreen field
        // that applyScreenMode sets.
        applyScreenMode(isFullScreenValue);
        Logger.info("PlayerMainAreaUIMgr", "onResizeScreenEvent", " isFullScreen=", isFullScreenValue, " lockMode:", lockMode);
        // showOrHideSolveViaTips clears solveViaEnabled, so only the first resize after
        // onMovieStart passes true here.
        showOrHideSolveViaTips(isFullScreenValue, solveViaEnabled);
        // Passing false as the change-size flag makes show false, so every resize hides the
        // eye-protect tip.
        showTalvaDexTips(isFullScreenValue, false);
        // While a message is shown, an AUDIO message in play mode 1 is refreshed for the new size;
        // any other message hides the panel and bullet comments, and a non-default message returns
        // early with gestures updated, leaving watermark, subtitle size and arrows as they were.
        if (msgUIMgr != null && msgUIMgr.isMessageShown()) {
            if (PlayerSessionManager.sharedInstance().getPlayMode2(playerId) == 1 && msgUIMgr.getMessageType() == UIMessageType.AUDIO) {
                showMsgUILayer(true, UIMessageType.AUDIO, isFullScreenValue);
            } else {
                panelAreaMgr.showOrHidden(false);
                showDanmuView(false);
                if (!msgUIMgr.isDefault()) {
                    updateGestureEnable(isFullScreenValue);
                    return;
                }
            }
        }
        int watermarkResId = isFullScreenValue ? DrawableIds.IMG_WATERMARK_FULL : DrawableIds.IMG_WATERMARK_UNFULL;
        mWaterMarkImg.setImageResource(watermarkResId);
        // Full screen cancels any pending message 1 on the player handler; in normal size it is
        // queued after 5000 ms only when the cast registry reports auto-hide.
        if (isFullScreenValue) {
            PlayerUiHandler.getInstance(playerId).removeMessages(1);
        } else if (PlayerCastRegistry.get(playerId).isAutoHide()) {
            PlayerUiHandler.getInstance(playerId).sendDelayedMessage(1, 5000L);
        }
        updateGestureEnable(isFullScreenValue);
        panelAreaMgr.showOrHidden(!isFullScreenValue);
        setSubTitleSize(isFullScreenValue);
        showDanmuView(isFullScreenValue);
        setNavButtonsVisible(isFullScreenValue);
        updateSubAreaState(isFullScreenValue);
        if (!isFullScreenValue) {
            PlayerStatsHelper.reportLoadFinish();
        }
    }

    /**
     * Showing puts up the Loading layer only if a message manager already exists; hiding does not
     * remove it here, which is left to onMovieStart.
     */
    public void setLoadingVisible(boolean visible) {
        if (panelAreaMgr != null) {
            panelAreaMgr.refreshControlsVisibility(visible);
        }
        if (functionSettingMgr != null) {
            functionSettingMgr.onStateChanged(visible);
        }
        if (visible && msgUIMgr != null) {
            showMsgUILayer(true, UIMessageType.Loading);
        }
    }

    /**
     * Null and empty input both clear the text; nothing happens if the view was not bound.
     */
    public void setSubTitle(final String subTitle) {
        if (mSubTitleTxt == null) {
            return;
        }
        if (!TextUtils.isEmpty(subTitle)) {
            mSubTitleTxt.setText(subTitle);
        } else {
            mSubTitleTxt.setText("");
        }
    }

    public void onLockAreaDismiss() {
        if (lockAreaMgr != null) {
            lockAreaMgr.lock();
        }
    }

    @Override
    protected void initViews(ViewGroup containerView) {
        // containerView and rootLayoutParams are taken before ButterKnife.bind fills the view
        // fields that the rest of this method uses.
        this.containerView = containerView;
        rootLayoutParams = (RelativeLayout.LayoutParams) containerView.getLayoutParams();
        ButterKnife.bind(this, containerView);
        panelAreaMgr = new PadV2PlayerPanelAreaUIMgr(activity, playerId, (ViewGroup) activity.findViewById(R.id.panel_area_layout));
        aboveViewMgr = new PadV2PlayerAboveViewMgr(activity, playerId, (ViewGroup) activity.findViewById(R.id.above_view_layout));
        // The function-setting manager and its stub exist only on non-pad devices when the player
        // is not disabled; every later use is null-checked.
        if (!DeviceUtils.isPad() && !PlayerUtils.isDisabled()) {
            functionSettingMgr = new PadV2PlayerFunctionSettingAreaUIMgr(activity, playerId, (ViewGroup) activity.findViewById(R.id.function_setting_layout));
            cartoon_player_funtion_setting_stub.setVisibility(View.VISIBLE);
        }
        updateSittingPosture(SpUtils.getBoolean(AppContext.getContext(), "EYES_SITTING_POSTURE", false));
        mVideoRootView.setLongClickable(true);
        // The video card is made long-clickable and every touch goes to gestureHelper, which stays
        // null until initLayoutParams or dispatchGestureEvent creates it, so touches return false
        // until then. In mini mode a finger lift also sends message 1 immediately.
        mVideoRootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (isMiniMode) {
                        PlayerUiHandler.getInstance(playerId).sendDelayedMessage(1, 0L);
                    }
                }
                if (gestureHelper != null) {
                    return gestureHelper.onTouch(event);
                } else {
                    return false;
                }
            }
        });
        // A click on the container sends message 1 only in mini mode, the same as a finger lift on
        // the video card.
        containerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isMiniMode) {
                    PlayerUiHandler.getInstance(playerId).sendDelayedMessage(1, 0L);
                }
            }
        });
        // The starting watermark follows the session video info, since isFullScreen is still false
        // until applyScreenMode runs.
        int waterMarkResId = PlayerSessionManager.sharedInstance().getVideoInfo(playerId).isFullScreen() ? DrawableIds.IMG_WATERMARK_FULL : DrawableIds.IMG_WATERMARK_UNFULL;
        mWaterMarkImg.setImageResource(waterMarkResId);
        // The lock and subtitle managers are created only when the player is not disabled; the
        // lock view starts hidden.
        if (!PlayerUtils.isDisabled()) {
            if (lockAreaMgr == null) {
                lockAreaMgr = new PadV2PlayerLockAreaUIMgr(activity, playerId, mLockLayout);
            }
            lockAreaMgr.onLockVisibilityChanged(false);
            if (subAreaMgr == null) {
                subAreaMgr = new PadV2PlayerSubAreaUIMgr(activity, playerId, (ViewGroup) activity.findViewById(R.id.sub_area_layout));
            }
        }
        // A null intent makes the voice-search runnable read the activity's own intent.
        handleVoiceSearch(null);
        // Created here only; checkLoginPopup null-checks it before use.
        loginTrigger = new LoginTrigger("login_trigger");

    }

    protected void release() {
        // Runs while msgUIMgr is still alive so an AUDIO layer in play mode 1 can be refreshed
        // before teardown.
        showUploadHistoryTip();
        if (msgUIMgr != null) {
            msgUIMgr.release();
        }
        if (gestureHelper != null) {
            gestureHelper.release();
        }
        if (danmuAreaMgr != null) {
            danmuAreaMgr.release();
        }
        if (subAreaMgr != null) {
            subAreaMgr.release();
        }
        if (mVideoRootView != null) {
            // Removes the pending voice-search runnable so a delayed search cannot start after
            // release.
            mVideoRootView.removeCallbacks(voiceSearchRunnable);
        }
        if(statusMgr != null){
            statusMgr.release();
        }
        // Cancelling triggers the animation's end listener, which still touches mVideoRootView, so
        // this runs before the view's children are removed.
        if (resizeAnimator != null) {
            resizeAnimator.cancel();
        }
        mVideoRootView.removeAllViews();
        // Only these helpers and the listener are nulled; the panel-free helpers such as lock,
        // bullet comments and subtitles keep their references.
        gestureHelper = null;
        msgUIMgr = null;
        panelAreaMgr = null;
        VoiceSearchManager.INSTANCE.release();
        screenSizeListener = null;
        statusMgr = null;
        CardDataHub.getInstance().unregister(playerHandle);
    }

    /**
     * Runs its body once: it returns early until the video view is bound and again once both param
     * sets exist.
     */
    private void initLayoutParams() {
        if (mVideoRootView == null) {
            return;
        }
        if (normalLayoutParams != null && fullLayoutParams != null) {
            return;
        }
        RelativeLayout.LayoutParams videoRvLayoutParams = (RelativeLayout.LayoutParams) mVideoRootView.getLayoutParams();
        // The normal params copy the video view's current params. On a pad they take the full size
        // from LayoutMetrics and align left instead of centring; on a phone the width is 16:9 of
        // the short edge, for example a 1080 px short edge gives 1920 x 1080.
        normalLayoutParams = new RelativeLayout.LayoutParams(videoRvLayoutParams);
        fullLayoutParams = new RelativeLayout.LayoutParams(ScreenUtils.getInstance().getWidth(), ScreenUtils.getInstance().getHeight());
        if (DeviceUtils.isPad()) {
            int[] mFullSizes = LayoutMetrics.getFullSize();
            normalLayoutParams.width = mFullSizes[0];
            normalLayoutParams.height = mFullSizes[1];
            normalLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
            normalLayoutParams.removeRule(RelativeLayout.CENTER_HORIZONTAL);
        } else {
            int shortEdge = ScreenUtils.getInstance().getShortEdge();
            normalLayoutParams.width = shortEdge * 16 / 9;
            normalLayoutParams.height = shortEdge;
        }
        fullLayoutParams.width = ScreenUtils.getInstance().getWidth();
        fullLayoutParams.height = ScreenUtils.getInstance().getHeight();
        Logger.moduleInfo("qiyippsplay", "PlayerMainAreaUIMgr", "initUIController", " width=", normalLayoutParams.width, ",height=", normalLayoutParams.height);

        // The gesture helper is created only after the first layout setup, because it works on the
        // bound video view.
        initGestureHelper();
    }

    /**
     * Reports the size for the current mode to the listener; nothing happens without a listener,
     * and the params must already exist since initLayoutParams returns early when the view is not
     * bound.
     */
    public void updateVideoSize() {
        if (screenSizeListener != null) {
            initLayoutParams();
            RelativeLayout.LayoutParams params = isFullScreen ? fullLayoutParams : normalLayoutParams;
            screenSizeListener.onVideoSizeUpdate(params.width, params.height);
        }
    }

    /**
     * Created once; gestures start enabled only when the session lock mode is 0, and the mode
     * follows the current full-screen state.
     */
    private void initGestureHelper() {
        if (gestureHelper == null) {
            gestureHelper = new GestureHelper(activity, PlayerUiHandler.getInstance(playerId), mVideoRootView, getPingbackStatics());
            gestureHelper.init();
            gestureHelper.start();
            gestureHelper.setGestureEnabled(
                    PlayerSessionManager.sharedInstance().getLockMode(playerId) == 0);
            gestureHelper.setGestureMode(isFullScreen);
        }
    }

    /**
     * Gestures are enabled only when the cast registry allows them, getPlayMode2 is not 1, the
     * lock is not engaged and any message manager is in its default state; for example a locked
     * screen gives false whatever else holds. The parameter only sets the gesture mode and does
     * not change the isFullScreen field.
     */
    public void updateGestureEnable(boolean isFullScreen) {
        boolean enable = PlayerCastRegistry.get(playerId).isGestureEnabled() &&
                PlayerSessionManager.sharedInstance().getPlayMode2(playerId) != 1;
        if (enable && lockAreaMgr != null && lockAreaMgr.isLocked()) {
            enable = false;
        }
        if (enable && msgUIMgr != null && !msgUIMgr.isDefault()) {
            enable = false;
        }
        if (gestureHelper != null) {
            gestureHelper.setGestureEnabled(enable);
            Logger.warn("PlayerMainAreaUIMgr", "setGustureEnable", " enable=", enable);
            gestureHelper.setGestureMode(isFullScreen);
        }
    }

    /**
     * Worked numbers: screen width 2400, panel width 600 and 5 dp = 15 px give available width
     * 2400 - 600 - 30 = 1770; with a normal width of 1920 the small window becomes 1770 x 995
     * (1770 * 9 / 16 in integer math) and targetCenterX becomes 15 + 885 = 900.
     */
    private void calcVideoSize(int screenMode) {
        int panelWidth = normalLayoutParams.width;
        int playerPanelWidth = LayoutMetrics.getPanelWidth();

        e90.ScreenUtils.init();
        // available width is kept unclamped for the horizontal target center
        int availableWidth = ScreenUtils.getInstance().getWidth() - playerPanelWidth -
                DpUtils.dip2px(activity, 5.0F) * 2;
        videoMaxWidth = availableWidth;
        if (availableWidth > normalLayoutParams.width) {
            videoMaxWidth = normalLayoutParams.width;
        }
        videoMaxHeight = videoMaxWidth * 9 / 16;

        if (mVideoRootView != null) {
            // The current centre is the view's left edge plus half the normal width, and the
            // container top plus half the small-window height.
            videoCenterX = mVideoRootView.getLeft() + (panelWidth >> 1);
        }
        if (containerView != null) {
            containerTop = containerView.getTop();
        }
        videoCenterY = (videoMaxHeight >> 1) + containerTop;
        normalWidth = normalLayoutParams.width;
        normalHeight = normalLayoutParams.height;
        // In screen mode 1 the centre becomes half of the small-window size and the restore size
        // becomes the full layout size.
        if (screenMode == 1) {
            videoCenterX = videoMaxWidth >> 1;
            videoCenterY = videoMaxHeight >> 1;
            normalWidth = fullLayoutParams.width;
            normalHeight = fullLayoutParams.height;
        }
        targetCenterX = DpUtils.dip2px(activity, 5.0F) + (availableWidth >> 1);
        // The vertical target is the middle of the screen.
        screenCenterY = ScreenUtils.getInstance().getHeight() >> 1;
    }

    private void animateVideoSize(boolean smallWindow) {
        // Cancelling fires the old set's end listener, which snaps the view to the old target size
        // before the start size below is read.
        if (resizeAnimator != null) {
            resizeAnimator.cancel();
        }
        resizeAnimator = new AnimatorSet();
        // Entering the small window moves the view centre onto the target centre; leaving returns
        // the translation to zero.
        float translationX = smallWindow ? targetCenterX - videoCenterX : 0;
        ObjectAnimator translationXAnim = ObjectAnimator.ofFloat(mVideoRootView,
                "translationX", translationX);
        float translationY = smallWindow ? screenCenterY - videoCenterY : 0;
        ObjectAnimator translationYAnim = ObjectAnimator.ofFloat(mVideoRootView,
                "translationY", translationY);
        final int targetWidth = smallWindow ? videoMaxWidth : normalWidth;
        final int targetHeight = smallWindow ? videoMaxHeight : normalHeight;
        // The wrapper animates "width" and "height" as layout size, while the value animator
        // repeats the same interpolation from the start size to report each frame's size to the
        // listener.
        ViewWrapper wrapper = new ViewWrapper(mVideoRootView);
        ObjectAnimator widthAnim = ObjectAnimator.ofInt(wrapper,
                "width", targetWidth);
        ObjectAnimator heightAnim = ObjectAnimator.ofInt(wrapper,
                "height", targetHeight);
        final int startWidth = mVideoRootView.getWidth();
        final int startHeight = mVideoRootView.getHeight();

        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float animatedFraction = (float) valueAnimator.getAnimatedValue();
                int changeWidth = (int) (startWidth + animatedFraction * (targetWidth - startWidth));
                int changeHeight = (int) (startHeight + animatedFraction * (targetHeight - startHeight));
                Logger.verbose("zjq", "change width =" + changeWidth + ", change height =" + changeHeight);
                Logger.verbose("zjq", "cur width =" + mVideoRootView.getWidth() + ", cur height =" + mVideoRootView.getHeight());
                if (screenSizeListener != null) {
                    screenSizeListener.onSizeChanged(changeWidth, changeHeight);
                }
            }
        });

        // All five animators run together for 300 ms with deceleration.
        resizeAnimator.play(translationXAnim).with(translationYAnim)
                .with(widthAnim).with(heightAnim).with(valueAnimator);
        resizeAnimator.setDuration(300L);
        resizeAnimator.setInterpolator(new DecelerateInterpolator());
        resizeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (mVideoRootView.getWidth() != targetWidth || mVideoRootView.getHeight() != targetHeight) {
                    ViewGroup.LayoutParams params = mVideoRootView.getLayoutParams();
                    params.width = targetWidth;
                    params.height = targetHeight;
                    mVideoRootView.setLayoutParams(params);
                }
                if (screenSizeListener != null) {
                    screenSizeListener.onSizeChanged(targetWidth, targetHeight);
                }
                // In screen mode 2, two handler messages are sent and the mode is reset to -1, so
                // the next setMiniMode recalculates sizes.
                if (screenMode == 2) {
                    PlayerUiHandler.getInstance(playerId).obtainMessage(53, false).sendToTarget();
                    PlayerUiHandler.getInstance(playerId).obtainMessage(40, 1, 0).sendToTarget();
                    screenMode = -1;
                }
            }
        });
        resizeAnimator.start();
    }

    /**
     * setMiniMode calls this with isMiniMode for screen modes other than 1, so mini mode hides the
     * panel and overlay views and cancels message 1 the same way full screen does.
     */
    private void applyFullScreenState(boolean isFullScreen) {
        setNavButtonsVisible(isFullScreen);
        if (panelAreaMgr != null) {
            panelAreaMgr.hideLocked = isFullScreen;
            panelAreaMgr.showOrHidden(!isFullScreen);
        }
        if (aboveViewMgr != null) {
            aboveViewMgr.showOrHidden(!isFullScreen);
        }
        if (isFullScreen) {
            PlayerUiHandler.getInstance(playerId).removeMessages(1);
        } else if (PlayerCastRegistry.get(playerId).isAutoHide()) {
            PlayerUiHandler.getInstance(playerId).sendDelayedMessage(1, 5000L);
        }
    }

    private void setNavButtonsVisible(boolean isVisible) {
        if (isVisible) {
            mPreviousImg.setVisibility(View.GONE);
            mNextImg.setVisibility(View.GONE);
        } else {
            mPreviousImg.setVisibility(View.GONE);
            mNextImg.setVisibility(View.GONE);
        }
    }

    /**
     * Returns false, meaning bullet comments are allowed, only when fromType is 0, 3 or 8, the
     * current message is not AUDIO in play mode 1, the lock is off, playback is not looping and
     * mini mode is off; fromType 9 or any other value always returns true.
     */
    private boolean isDanmuNotNeeded() {
        int fromtype = PlayerSessionManager.sharedInstance().getVideoInfo(playerId).getFromType();
        int playMode = PlayerSessionManager.sharedInstance().getPlayMode2(playerId);
        Logger.debug("danmu", "isNotNeedDanmu fromType = " + fromtype + "，playMode = " + playMode + "," + isMiniMode);
        if (fromtype != 9 &&
                (fromtype == 0 ||
                        fromtype == 3 ||
                        fromtype == 8) &&
                (msgUIMgr == null ||
                        msgUIMgr.getMessageType() != UIMessageType.AUDIO ||
                        playMode != 1) &&
                (lockAreaMgr == null || !lockAreaMgr.isLocked()) &&
                !PlayDataCenter.getInstance(playerId).isLooping() &&
                !isMiniMode) {
            return false;
        }
        return true;
    }

    /**
     * True for an AUDIO message in play mode 1, a SITTING_POSTURE message, mini mode or an active
     * DoubleClickGuard; fromType is read only for the log.
     */
    private boolean isLockViewNotNeeded() {
        int fromtype = PlayerSessionManager.sharedInstance().getVideoInfo(playerId).getFromType();
        int playMode = PlayerSessionManager.sharedInstance().getPlayMode2(playerId);
        Logger.debug("danmu", "isNotNeedShowLockView fromType = " + fromtype + "，playMode = " + playMode + "," + isMiniMode);
        if ((msgUIMgr != null &&
                msgUIMgr.getMessageType() == UIMessageType.AUDIO &&
                playMode == 1) ||
                (msgUIMgr != null &&
                        msgUIMgr.getMessageType() == UIMessageType.SITTING_POSTURE) ||
                isMiniMode ||
                DoubleClickGuard.isActive()) {
            return true;
        }
        return false;
    }

    /**
     * Even when allowed, comments show only in full screen with show true and the stored bullet
     * switch on. The manager is created and the list loaded only when comments must show and are
     * not loaded yet, so before that any hide call does nothing.
     */
    public void showDanmuView(boolean show) {
        if (CartoonConstants.bullet_switch &&
                !isDanmuNotNeeded() && !DoubleClickGuard.isActive()) {
            boolean bShow = false;
            if (isFullScreen && show && SpUtils.isDanmuSwitchOn()) {
                bShow = true;
            }
            boolean danmuLoaded = DanmuManager.getInstance(playerId).isLoaded();
            if (!danmuLoaded && bShow) {
                if (danmuAreaMgr == null) {
                    Logger.verbose("danmu", "showOrHiddenDanmuView new PlayerDanmuAreaUIMgr");
                    danmuAreaMgr = new PadV2PlayerDanmuAreaUIMgr(activity, playerId, (ViewGroup) activity.findViewById(R.id.danmu_area_layout));
                }
                danmuAreaMgr.loadDanmuList(true, 0);
                danmuAreaMgr.loadDanmuByTime();
            }
            if (danmuAreaMgr != null) {
                danmuAreaMgr.showOrHidden(bShow);
            }
        } else {
            Logger.debug("danmu", "audio,babylock,not from default or switch close");
            if (danmuAreaMgr != null) {
                danmuAreaMgr.showOrHidden(false);
            }
        }
    }

    public void onBabyUnlocked() {
        if (msgUIMgr != null &&
                msgUIMgr.getMessageType() == UIMessageType.AUDIO &&
                PlayerSessionManager.sharedInstance().getPlayMode2(playerId) == 1) {
            showMsgUILayer(true, UIMessageType.AUDIO, "BabyUnlocked");
        }
    }

    /**
     * Mini mode starts a pingback on entry and sends its closing pingback on exit.
     */
    public void setMiniMode(boolean miniMode, int screenModeValue, int curScreenMode) {
        isMiniMode = miniMode;
        if (isMiniMode) {
            PingbackSender.start(getPingbackStatics(), "dhw_player_mini");
        } else {
            PingbackSender.send(PingbackSender.build(getPingbackStatics(), "dhw_player_mini", "dhw_player_mini"));
        }
        // Gestures stop at once on entry and come back 300 ms after exit, the same length as the
        // resize animation.
        if (isMiniMode) {
            if (gestureHelper != null) {
                gestureHelper.setGestureEnabled(false);
            }
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (gestureHelper != null) {
                        gestureHelper.setGestureEnabled(true);
                    }
                }
            }, 300);
        }
        if (msgUIMgr != null) {
            msgUIMgr.setMiniMode(isMiniMode);
        }
        // The star is hidden in mini mode or full screen, but only after showWatchEarnStar has
        // run.
        if (watchEarnShown && fl_watch_earn_star != null) {
            fl_watch_earn_star.setVisibility(isMiniMode || isFullScreen ? View.GONE : View.VISIBLE);
        }
        // In screen mode 1 the video card gets rounded corners in mini mode, and bullet comments
        // follow mini mode only when no message is up or the message is SOLVEVIA_TIPS or
        // EYE_PROTECT_TIPS.
        if (screenModeValue == 1) {
            if (mVideoRootView != null) {
                float radius = isMiniMode ? activity.getResources().getDimension(R.dimen.mini_video_radius) : 0;
                mVideoRootView.setRadius(radius);
            }
            Logger.verbose("danmu","isMiniShow = "+isMiniMode+","+(msgUIMgr!=null?msgUIMgr.getMessageType():"null"));
            if (msgUIMgr == null || !msgUIMgr.isMessageShown() || msgUIMgr.getMessageType() == UIMessageType.SOLVEVIA_TIPS
                    || msgUIMgr.getMessageType() == UIMessageType.EYE_PROTECT_TIPS) {
                if (danmuAreaMgr != null && !isMiniMode) {
                    danmuAreaMgr.setDanmuListOpen(true);
                }
                showDanmuView(!isMiniMode);
            }
        } else {
            updateFunctionSetting(isMiniMode, false);
            applyFullScreenState(isMiniMode);
        }
        // Sizes are recalculated on first use (targetCenterX still 0) or when the screen mode
        // changes; a repeat in the same mode reuses the earlier numbers.
        if (targetCenterX == 0 || screenMode != screenModeValue) {
            calcVideoSize(screenModeValue);
            screenMode = screenModeValue;
        }

        // In mini mode the container fills its parent height with its top margin set to the
        // recorded container top; otherwise it wraps content with no margin.
        if (rootLayoutParams != null && containerView != null) {
            rootLayoutParams.height = isMiniMode ? RelativeLayout.LayoutParams.MATCH_PARENT : RelativeLayout.LayoutParams.WRAP_CONTENT;
            rootLayoutParams.topMargin = isMiniMode ? containerTop : 0;
            containerView.setLayoutParams(rootLayoutParams);
        }
        animateVideoSize(isMiniMode);
        // After leaving mini mode in screen mode 1, a blocking message that is still shown gets
        // message 1 sent right away.
        if (screenModeValue == 1 && !isMiniMode &&
                msgUIMgr != null && msgUIMgr.isMessageShown()
                && msgUIMgr.getMessageType() != UIMessageType.SOLVEVIA_TIPS
                && msgUIMgr.getMessageType() != UIMessageType.EYE_PROTECT_TIPS
                && msgUIMgr.getMessageType() != UIMessageType.Tip) {
            PlayerUiHandler.getInstance(playerId).sendDelayedMessage(1,0L);
        }

    }

    /**
     * Show requests only take effect while not looping; while looping, a show request falls into
     * the hide branch and hides that type instead.
     */
    public void showMsgUILayer(boolean show, UIMessageType msgType, Object... extraInfo) {
        Logger.info("PlayerMainAreaUIMgr", "showOrHiddenMsgUILayer", " ishow=", show, " UIMessageType=", msgType);
        if (msgUIMgr == null) {
            msgUIMgr = new PanelMsgUIMgr(activity, playerId, null);
        }
        if (show && !PlayDataCenter.getInstance(playerId).isLooping()) {
            // In play mode 1 every requested type is shown as AUDIO with the requested type added
            // after the extras, unless the lock mode is 2, and the panel is hidden either way.
            if (PlayerSessionManager.sharedInstance().getPlayMode2(playerId) == 1) {
                if (PlayerSessionManager.sharedInstance().getLockMode(playerId) != 2) {
                    msgUIMgr.showMessage(UIMessageType.AUDIO, extraInfo, msgType);
                }
                panelAreaMgr.showOrHidden(false);
            } else {
                // While DoubleClickGuard is active, the type is remembered and the method returns
                // before the gesture update below. Types other than BuyVip and LOGIN_UNLOCK are
                // passed to the manager as pending; those two stay in pendingMsgType for
                // onPipExit.
                if (DoubleClickGuard.isActive()) {
                    pendingMsgType = msgType;
                    if (!isMsgUnlocked()) {
                        msgUIMgr.setPendingType(pendingMsgType);
                        PlayerUiHandler.getInstance(playerId).setMsgVisible(false);
                    }
                    panelAreaMgr.showOrHidden(false);
                    return;
                }
                Logger.warn("PlayerMainAreaUIMgr", "showOrHiddenMsgUILayer--showMessage", " UIMessageType=", msgType);
                msgUIMgr.showMessage(msgType, extraInfo);
                // These blocking types also tell the function-setting area the current looping
                // state.
                if (msgType == UIMessageType.LOGIN_UNLOCK || msgType == UIMessageType.BuyVip ||
                        msgType == UIMessageType.CONTENT_SENSITIVE ||
                        msgType == UIMessageType.CONCURRENT) {
                    if (functionSettingMgr != null) {
                        functionSettingMgr.onPlayStateChanged(PlayDataCenter.getInstance(playerId).isLooping());
                    }
                }
            }
            Logger.warn("PlayerMainAreaUIMgr", "type: " + msgType, " radius: ", mVideoRootView.getRadius());
            // Tip-like types leave the handler alone; any other type sends message 1 at once, but
            // only while the corner radius is 0, which is the case except in screen-mode-1 mini
            // mode.
            switch (msgType) {
                case Loading:
                case AUDIO:
                case SOLVEVIA_TIPS:
                case SITTING_POSTURE:
                case EYE_PROTECT_TIPS:
                case Tip:
                    break;
                default:
                    if (mVideoRootView.getRadius() == 0)
                        PlayerUiHandler.getInstance(playerId).sendDelayedMessage(1, 0L);
            }
        } else {
            msgUIMgr.hideMessageLayer(msgType);
        }
        // Gestures here follow only the play mode, without the lock and message checks of
        // updateGestureEnable.
        if (gestureHelper != null) {
            gestureHelper.setGestureEnabled(PlayerSessionManager.sharedInstance().getPlayMode2(
                    playerId) != 1);
        }
    }

    /**
     * True also when nothing is pending, because null equals neither type.
     */
    public boolean isMsgUnlocked() {
        return pendingMsgType != UIMessageType.BuyVip && pendingMsgType != UIMessageType.LOGIN_UNLOCK;
    }

    /**
     * In normal size the container's right margin reserves the panel width; when the player is
     * disabled the margin is always 0.
     */
    public void applyScreenMode(boolean isFullScreen) {
        initLayoutParams();
        if (PlayerUtils.isDisabled()){
            rootLayoutParams.rightMargin = 0;
        }else {
            rootLayoutParams.rightMargin = isFullScreen ? 0 : LayoutMetrics.getPanelWidth();
        }
        // The normal size is recomputed the same way as in initLayoutParams so a changed screen
        // size takes effect.
        if (DeviceUtils.isPad()) {
            int[] mFullSizes = LayoutMetrics.getFullSize();
            normalLayoutParams.width = mFullSizes[0];
            normalLayoutParams.height = mFullSizes[1];
        } else {
            int shortEdge = ScreenUtils.getInstance().getShortEdge();
            normalLayoutParams.width = shortEdge * 16 / 9;
            normalLayoutParams.height = shortEdge;
        }
        RelativeLayout.LayoutParams params = isFullScreen ? fullLayoutParams : normalLayoutParams;
        // A copy is set on the view because the resize animation's end listener edits the view's
        // own params, which would otherwise change the stored templates.
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(params);
        mVideoRootView.setLayoutParams(param);
        mVideoRootView.setRadius(0);
        // The listener must be set before this runs, since it is used without a null check.
        screenSizeListener.onSizeChanged(params.width, params.height);
        updateFunctionSetting(isFullScreen, false);

        // The field changes only after the function-setting update, which takes the parameter.
        this.isFullScreen = isFullScreen;
        gestureHelper.setGestureMode(isFullScreen);

        PingbackSender.sendEvent("dhw_player", "dhw_play_current", "play_exchange_screen");
        setNavButtonsVisible(isFullScreen);
        // Operator order makes the argument (running and no DoubleClickGuard) or not full screen;
        // leaving full screen therefore always passes true.
        if (activity instanceof PlayerActivity) {
            ((PlayerActivity) activity).updateSystemUi(PlayerStatusHelper.get().isRunning() &&
                    !DoubleClickGuard.isActive() || !this.isFullScreen);
        }
        if (fl_watch_earn_star != null) {
            fl_watch_earn_star.setVisibility(isFullScreen || !watchEarnShown ? View.GONE : View.VISIBLE);
        }
        // Full screen outside play mode 1 shows the lock control; leaving full screen sets the
        // lock state to 0.
        if (isFullScreen && PlayerSessionManager.sharedInstance().getPlayMode2(playerId) != 1) {
            updateLockArea(true);
        }
        if (!isFullScreen && lockAreaMgr != null) {
            lockAreaMgr.setLockState(0);
        }
    }

    /**
     * Reuses the full-screen resize with lock mode 0, then hides bullet comments, watermark, lock
     * and subtitles. The message manager's pending type is cleared and a new PIP manager is
     * created on every call.
     */
    public void enterPip() {
        onResizeScreen(true, 0);
        showDanmuView(false);
        if (mWaterMarkImg != null) {
            mWaterMarkImg.setVisibility(View.GONE);
        }
        msgUIMgr.setPendingType(null);
        pipUIMgr = new PadV2PlayerMainPIPUIMgr(activity, playerId, (ViewGroup) activity.findViewById(R.id.pip_area_layout));
        if (lockAreaMgr != null) {
            lockAreaMgr.onLockVisibilityChanged(false);
        }
        if (subAreaMgr != null) {
            subAreaMgr.showOrHidden(false);
        }
    }

    @OnClick
    public void onClick(View v) {
        // The previous and next arrows each send a pingback event and then an empty handler
        // message, 23 and 22.
        if (v.getId() == R.id.next_img) {
            PingbackSender.sendEvent("dhw_player", "", "dhw_p_next");
            PingbackSender.send(PingbackSender.build(getPingbackStatics(), "dhw_pla_last", "dhw_p_next"));
            PlayerUiHandler.getInstance(playerId).sendEmptyMessage(22);
        } else if (v.getId() == R.id.previous_img) {
            PingbackSender.sendEvent("dhw_player", "", "dhw_p_pri");
            PingbackSender.send(PingbackSender.build(getPingbackStatics(), "dhw_pla_last", "dhw_p_pri"));
            PlayerUiHandler.getInstance(playerId).sendEmptyMessage(23);
        } else if (R.id.lock_img == v.getId()) {
            if (lockAreaMgr != null) {
                // Sends state 0 when currently locked and 1 otherwise.
                lockAreaMgr.setLockState(lockAreaMgr.isLocked() ? 0 : 1);
            }
        }
    }

    public void pausePanel() {
        if (panelAreaMgr != null) {
            panelAreaMgr.onPanelStop();
        }
    }

    /**
     * The parameter means "show the lock control": true shows it unless isLockViewNotNeeded says
     * otherwise, false hides it.
     */
    public void updateLockArea(boolean isLock) {
        if (lockAreaMgr != null) {
            if (isLock) {
                if (isLockViewNotNeeded()) {
                    lockAreaMgr.onLockVisibilityChanged(false);
                } else {
                    lockAreaMgr.onLockVisibilityChanged(true);
                    lockAreaMgr.setLockImageVisible(true);
                }
            } else {
                lockAreaMgr.onLockVisibilityChanged(false);
            }
        }
    }

    public void setVisibilityState(boolean visible) {
        if (panelAreaMgr != null) {
            panelAreaMgr.setPlayState(visible);
        }
        if (msgUIMgr != null) {
            msgUIMgr.setVisibility(visible);
        }
    }

    public void updateSubAreaState(boolean isFullScreen) {
        if (subAreaMgr != null) {
            subAreaMgr.setFullScreen(isFullScreen);
        }
    }

    public void showRewardMsg(Object... extraInfo) {
        if (msgUIMgr != null) {
            msgUIMgr.showMessage(UIMessageType.RECEIVE_REWARDS, extraInfo);
        }
    }

    public void setSubTitleSize(boolean isFullScreen) {
        if (mSubTitleTxt != null) {
            // Subtitles use 18 sp in full screen and 14 sp otherwise.
            mSubTitleTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, isFullScreen ? 18 : 14);
        }
    }

    /**
     * The flag is set even in full screen, so applyScreenMode shows the star when the screen
     * returns to normal size.
     */
    public void showWatchEarnStar() {
        if (fl_watch_earn_star != null && !isFullScreen) {
            fl_watch_earn_star.setVisibility(View.VISIBLE);
        }
        watchEarnShown = true;
    }

    public void stopPanelTimer() {
        if (panelAreaMgr != null) {
            panelAreaMgr.dismissPopWindows();
        }
    }

    /**
     * The PIP manager is removed and dropped first. A pending LOGIN_UNLOCK or BuyVip is shown
     * again, BuyVip with the status set to StsInPip; any other pending type is just cleared.
     * Subtitles come back only when something was pending.
     */
    public void onPipExit() {
        if (pipUIMgr != null) {
            pipUIMgr.removePipView();
        }
        pipUIMgr = null;

        if (pendingMsgType == null) {
            return;
        }
        switch (pendingMsgType) {
            case LOGIN_UNLOCK:
                showMsgUILayer(true, UIMessageType.LOGIN_UNLOCK);
                break;
            case BuyVip:
                PanelMsgUIMgr.setStatus(PanelMsgUIMgr.PanelUIStatusType.StsInPip);
                showMsgUILayer(true, UIMessageType.BuyVip);
                break;
        }
        pendingMsgType = null;
        if (subAreaMgr != null) {
            subAreaMgr.showOrHidden(true);
        }
    }

    public void resetLockArea() {
        if (lockAreaMgr != null) {
            lockAreaMgr.toggleLockImage();
        }
    }

    /**
     * The AUDIO message gets event 2 when playback resumes.
     */
    public void onResumePlayback() {
        if (panelAreaMgr != null) {
            panelAreaMgr.refreshPlayState();
        }
        if (aboveViewMgr != null) {
            aboveViewMgr.refreshContent();
        }
        if (msgUIMgr != null && msgUIMgr.getMessageType() == UIMessageType.AUDIO) {
            msgUIMgr.dispatchEvent(2);
        }
    }

    /**
     * Worked run: pending and not logged in, with album info whose getPc() is 0, counts one
     * showing per day; a first call on a new day sets the count to 1. A prompt is considered only
     * when the count is above 3, so from the fourth counted call of the day, and loginTrigger
     * makes the final decision with today's date.
     */
    public void checkLoginPopup() {
        if (PlayerUtils.isDisabled()) return;
        if (loginPopPending) {
            if (PassportHelper.isLogin()) {
                loginPopPending = false;
                return;
            }
            boolean outdated = PlayerSessionManager.sharedInstance().getAlbumInfo(playerId) != null && PlayerSessionManager.sharedInstance().getAlbumInfo(playerId).getPc() == 0;
            if (outdated) {
                if (loginPopRecord == null) {
                    loginPopRecord = new LoginPopRecord();
                }
                if (loginPopRecord.isSameDay(loginPopRecord.lastTime, System.currentTimeMillis())) {
                    loginPopRecord.count++;
                } else {
                    loginPopRecord.lastTime = System.currentTimeMillis();
                    loginPopRecord.count = 0 + 1;
                }
                if (loginPopRecord.count > 3) {
                    try {
                        Date date = new Date();
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        String dataTime = sdf.format(date);
                        LoginPopInfo loginPopInfo = new LoginPopInfo(dataTime);
                        // A prompt shows a toast, cancels message 1, starts the login pingback and
                        // opens the login page.
                        if (loginTrigger != null && loginTrigger.canTrigger(loginPopInfo)) {
                            ToastUtils.show("快让爸爸妈妈帮你登录吧");
                            PlayerUiHandler.getInstance(playerId).removeMessages(1);
                            PingbackSender.start(getPingbackStatics(), "loginpop");
                            PassportHelper.toLogin(activity, PingbackSender.build(getPingbackStatics(), "loginpop", "login"));
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Cleared on every path, so each pending flag leads to at most one evaluation.
            loginPopPending = false;
        }
    }

    public void setRateBar(FenleNex rate) {
        if (panelAreaMgr != null) {
            panelAreaMgr.updateRate(rate);
        }
    }

    /**
     * Creates the lock manager even when initViews skipped it because the player was disabled; an
     * engaged lock hides the panel.
     */
    public void setLockMode(int lockMode) {
        if (lockAreaMgr == null) {
            lockAreaMgr = new PadV2PlayerLockAreaUIMgr(activity, playerId, mLockLayout);
        }
        lockAreaMgr.setLockState(lockMode);
        if (lockAreaMgr.isLocked()) {
            panelAreaMgr.showOrHidden(false);
        }
    }

    public void setPanelProgressMode(int progressMode) {
        if (panelAreaMgr != null) {
            panelAreaMgr.setRateLabel(progressMode);
        }
    }

    /**
     * Makes sure the gesture helper exists before passing the gesture on with its seek and volume
     * values.
     */
    public void dispatchGestureEvent(int gestureTyp, int seek, int volume) {
        initGestureHelper();
        if(gestureTyp == 69){
            dispatchGesture(gestureTyp,seek,volume);
        }else {
            gestureHelper.handleGesture(gestureTyp, seek, volume, playerId);
        }
    }

    private void dispatchGesture(int gestureTyp, int seek, int volume) {
        gestureHelper.handleGesture(gestureTyp,seek,volume,playerId);
    }

    /**
     * The current isMiniMode field is always passed along with the two arguments.
     */
    public void updateFunctionSetting(boolean isFullScreen, boolean isCasting) {
        if (functionSettingMgr != null) {
            functionSettingMgr.updateState(isFullScreen, isMiniMode, isCasting);
        }
    }

    public void setPanelBufferProgress(int duration, int bufferPercentage) {
        if (panelAreaMgr != null) {
            panelAreaMgr.updateLanguageButton(duration, bufferPercentage);
        }
    }

    private void updateFunctionSettingVisibility(boolean isFullScreen) {
        updateFunctionSetting(isFullScreen, false);
    }

    public boolean isLockShowing() {
        return lockAreaMgr != null && lockAreaMgr.isLocked();
    }

    public boolean isWatchEarnShown() {
        return watchEarnShown;
    }

    Runnable voiceSearchRunnable;

    public void onNewIntent(Intent intent) {
        handleVoiceSearch(intent);
    }

    /**
     * Only from-types 10 and 11 schedule a search, run 500 ms later on the video view. Each call
     * replaces the stored runnable, so release can only remove the latest one.
     */
    private void handleVoiceSearch(final Intent intent) {
        if (PlayerSessionManager.sharedInstance().getVideoInfo(playerId).getFromType() == 10 ||
                PlayerSessionManager.sharedInstance().getVideoInfo(playerId).getFromType() == 11) {
            voiceSearchRunnable = new Runnable() {
                @Override
                public void run() {
                    // The extra is removed once read, so running again on the same intent finds no
                    // result and returns; an empty list starts nothing, and a finished search
                    // closes the activity.
                    if (PlayerUtils.isActivityFinishing(activity)) return;
                    Intent voiceSearchIntent = intent != null ? intent : activity.getIntent();
                    String resultCard = voiceSearchIntent.getStringExtra("voiceSearchResult");
                    voiceSearchIntent.removeExtra("voiceSearchResult");
                    String title = voiceSearchIntent.getStringExtra("voiceSearchTxt");
                    int listIndex = voiceSearchIntent.getIntExtra("startIndex", 0);
                    if (TextUtils.isEmpty(resultCard)) return;
                    List<SearchResultItem> dataList = SearchResultParser.parse(resultCard);
                    if (dataList != null && dataList.size() > 0) {
                        VoiceSearchManager.INSTANCE.startSearch(
                                PadV2PlayerMainAreaUIMgr.this.activity,
                                playerId,
                                PadV2PlayerMainAreaUIMgr.this.getPageName(),
                                dataList,
                                title,
                                listIndex,
                                new VoiceSearchManager.VoiceSearchCallback() {
                                    @Override
                                    public void onFinish() {
                                        PadV2PlayerMainAreaUIMgr.this.activity.finish();
                                    }
                                });
                    }
                }
            };
            mVideoRootView.postDelayed(voiceSearchRunnable, 500);
        }
    }

    public void setScreenChangeListener(ScreenChangeListener listener) {
        this.screenSizeListener = listener;
    }

    public void updateTitle() {
        if (panelAreaMgr != null) {
            panelAreaMgr.updateTitle();
        }
    }

    /**
     * Runs on the main thread and only between onResume and onPause, when this object is
     * registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEventMessageInMain(EventMessage<Boolean> event) {
        // The sitting-posture event acts only when the manager allows posture and the stored
        // preference is on; it records the state, shows or hides the layer, informs the listener
        // (used without a null check) and recomputes gestures.
        if (event.getType() == 4099) {
            if ((msgUIMgr != null &&
                    msgUIMgr.isSittingPostureEnabled()) &&
                    (SpUtils.getBoolean(AppContext.getContext(), "EYES_SITTING_POSTURE", false))) {
                sittingPostureShown = event.getData();
                showMsgUILayer(
                        event.getData(),
                        UIMessageType.SITTING_POSTURE,
                        isFullScreen);
                screenSizeListener.onPosture(event.getData(), PostureHelper.get(1));
                updateGestureEnable(isFullScreen);
                if (panelAreaMgr != null) {
                    // The panel returns only in normal size with the posture layer hidden, and
                    // bullet comments take the opposite of the posture state.
                    panelAreaMgr.showOrHidden(!isFullScreen && !event.getData());
                }
                showDanmuView(!event.getData());
            }
        } else if (event.getType() == 4098) {
            // The data value opens or closes sitting-posture detection.
            updateSittingPosture(event.getData());
        } else if (event.getType() == 4205) {
            if (danmuAreaMgr != null) {
                danmuAreaMgr.loadDanmuList(false, 0);
            }
        } else if (event.getType() == 4262) {
            // A true value creates the status manager once, only for an AppCompatActivity, and
            // shows it.
            if (event.getData()) {
                Activity activity = this.activity;
                if (activity instanceof AppCompatActivity) {
                    if(statusMgr == null){
                        statusMgr = new PadV2PlayerStatusUIMgr((AppCompatActivity) activity,playerId,(ViewGroup)activity.findViewById(R.id.status_layout));
                    }
                    statusMgr.show();
                }
            }

        }else if (event.getType() == 4206) {
             if(danmuAreaMgr != null)
                 showDanmuView(false);
        }
    }

    /**
     * Uses and clears solveViaEnabled, so a second refresh before the next movie start passes
     * false.
     */
    public void refreshSolveViaTips(boolean isFullScreen) {
        showOrHideSolveViaTips(isFullScreen,solveViaEnabled);
    }

    /**
     * Clears solveViaEnabled on every call, so only the first resize after onMovieStart passes true.
     * Tips are never shown for from-type 2. A VIP with from-type 0 gets the tips layer without a
     * try type.
     */
    private void showOrHideSolveViaTips(boolean isFullScreen, boolean isMovieStart) {
        Logger.debug("PlayerMainAreaUIMgr", "showOrHiddenSolveViaTips");
        solveViaEnabled = false;
        if (PlayerUtils.isDisabled()) {
            showMsgUILayer(false, UIMessageType.SOLVEVIA_TIPS, false);
            return;
        }
        // Later checks overwrite earlier ones: a matching mark gives 3, album info with getTPc()
        // above 0 gives 2, and trial data with solvevia_type 1 gives 1. For example a matching
        // mark together with getTPc() of 5 ends as 2.
        int tryType = 0;
        int fromType = PlayerSessionManager.sharedInstance().getVideoInfo(playerId).getFromType();
        if (fromType == 2) {
            return;
        }
        if (PassportHelper.isVip() && fromType == 0) {
            showMsgUILayer(isFullScreen, UIMessageType.SOLVEVIA_TIPS, false);
            return;
        }
        TrialWatchingData trialWatchingData = PlayerSessionManager.sharedInstance().getTrialData(playerId);
        Logger.debug("PlayerMainAreaUIMgr", "trialWatchingData----" + (trialWatchingData != null));
        CardDataMgr cardDataMgr = (CardDataMgr) CardDataManagerFactory.getInstance(playerId).
                getManager(CardInternalNameEnum.play_old_program);
        if (cardDataMgr != null && cardDataMgr.card != null && cardDataMgr.card.bItems != null && cardDataMgr.card.bItems.size() > 0) {
            _B cardItem = null;
            String currentplayTvid = PlayerSessionManager.sharedInstance().getSessionVideoId(playerId);
            // If no item matches the current tvid, cardItem stays null, so no mark is checked.
            for (int i = 0; i < cardDataMgr.card.bItems.size(); i++) {
                _B item = cardDataMgr.card.bItems.get(i);
                if (StringUtils.isEqual(currentplayTvid, item._id)) {
                    cardItem = item;
                    break;
                }
            }
            if (cardItem != null && cardItem.marks != null) {
                _MARK mark = cardItem.marks.get("tr");
                if (mark != null) {
                    // Any of these four mark type values counts as a trial mark.
                    if (1009 == mark.type ||
                            1010 == mark.type ||
                            1009 * 10000 + 1370 == mark.type
                            || 1010 * 10000 + 1370 == mark.type) {
                        tryType = 3;
                    }
                }
            }

        }
        if (PlayerSessionManager.sharedInstance().getAlbumInfo(playerId) != null
                && PlayerSessionManager.sharedInstance().getAlbumInfo(playerId).getTPc() > 0) {
            tryType = 2;
        }

        if (trialWatchingData != null && trialWatchingData.solvevia_type == 1) {
            tryType = 1;
        }

        // Tips are shown only when there is no message or the message is Tip or SOLVEVIA_TIPS, so
        // they never replace another overlay.
        if (getCurrentMsgType3() == null ||
                getCurrentMsgType3() == UIMessageType.Tip ||
                getCurrentMsgType3() == UIMessageType.SOLVEVIA_TIPS) {
            Logger.debug("PlayerMainAreaUIMgr", "getCurrentMsgType() ==" + getCurrentMsgType3());
            // && binds tighter than ||, so the reset runs on a movie start when either VIP-only
            // and solveVia both hold, or the user is not logged in and tryType is still 0.
            if ((PlayerSessionManager.sharedInstance().isVipOnly() &&
                    PlayerSessionManager.sharedInstance().isSolveVia() ||
                    !PassportHelper.isLogin() && tryType == 0) &&
                    isMovieStart) {
                PlayDataFactory.reset();
            }
            // The show argument is the full-screen flag, so in normal size this call hides the
            // tips.
            showMsgUILayer(isFullScreen, UIMessageType.SOLVEVIA_TIPS, isMovieStart, tryType);
        }
    }

    private void showTalvaDexTips(boolean isFullScreen, boolean isChangeSize) {
        if(PlayerUtils.isDisabled()){
            return;
        }
        // The preference defaults to true and is set to false the first time the tip shows, so
        // only the first full-screen movie start shows it; every later call hides it.
        boolean show = isFullScreen && isChangeSize && SpUtils.getBoolean(AppContext.getContext(), "EYE_PROTECT_TIPS", true);
        showMsgUILayer(show, UIMessageType.EYE_PROTECT_TIPS);
        if (show) {
            SpUtils.putValue(AppContext.getContext(), "EYE_PROTECT_TIPS", false);
        }
    }

    /**
     * When isEnableTouchView is false the panel is shown and message 33 is queued after 5000 ms;
     * when true the panel is hidden.
     */
    private void togglePanelDisplay() {
        if (this.panelAreaMgr != null) {
            boolean gestureShowEnabled = this.panelAreaMgr.isEnableTouchView();
            this.panelAreaMgr.showOrHidden(!gestureShowEnabled);
            if (!gestureShowEnabled) {
                PlayerUiHandler.getInstance(playerId).sendEmptyMessageDelayed(
                        33,
                        5000L);
            }
        }
    }

    /**
     * Sends event 11 with a string tag to the message manager, which must already exist.
     */
    public void showCashierLoginTip() {
        msgUIMgr.dispatchEvent(11, "android_cashier_login");
    }

}
