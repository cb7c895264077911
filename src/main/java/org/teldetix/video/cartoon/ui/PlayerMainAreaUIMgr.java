/*
 * Drives the player's main area inside the activity: it binds the card, title, nav buttons,
 * loading view and lock area, switches the card between a small rounded layout and a full-screen
 * one, and routes every overlay message through a lazily created PanelMsgUIMgr. initViews must run
 * first, since it binds the views and builds the control and lock panels that later calls use.
 * onFullScreenChanged and updateLayoutParams also need setAreaListener to have run. Gesture
 * enablement, lock-panel layout and controller visibility are recomputed from shared state: the
 * stored full-screen flag, the current message type and the session's play mode. EventBus events
 * are received only between onShow and onHide, and a static flag gates a login prompt that appears
 * at most once per calendar date.
 */
package org.teldetix.video.cartoon.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import app.child.growth.EpisodeCardDataManager;
import app.child.growth.PlayerDataManager;
import app.child.growth.SearchItem;
import app.child.growth.SearchParser;
import app.compat2.SearchResultPopup;
import app.globals.AppContext;
import app.daylimit.DailyRecordStore;
import app.daylimit.DateRecord;
import app.daylimit.SameDayChecker;
import logging.LogHolder;
import app.merch.PlaybackState2;
import app.merch.PlayDataCenter;
import app.merch.PlayerSessionManager;
import app.mode.PrefsStore;
import app.pingback3.PingbackHelper;
import com.velreren.video.child.pingback.PingbackSender;
import app.player.gesture.GestureController;
import app.player.gesture.OrientationSensor;
import app.player.util.FenleNexFactory;
import app.resources6.DrawableResourceIds;
import ui.popup.ScreenSaverUtil;
import app.util6.AppUtil;
import app.ui.ClickThrottle;
import app.util6.DeviceUtils2;
import app.util6.EventBusUtils;
import app.util6.ImmersionHelper;
import app.util6.ParamBuilder;
import app.util6.ScreenUtils;
import app.util9.LayoutSizeUtil;
import app.util9.MissionManager;
import app.webbridge.WebBridge;

import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.player.PlayerLauncher;
import com.velreren.video.child.view.CommonAnimLoadingView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.teldetix.video.activity.PlayerActivity;
import org.teldetix.video.cartoon.message.MessageImplLoadUI;
import org.teldetix.video.mode.FenleNex;
import org.teldetix.video.player.audio.LockScreenPlaybackCoordinator;
import org.velreren.basecore.card.AbsCardDataMgr;
import org.velreren.basecore.card.CardInternalNameEnum;
import org.velreren.basecore.card.model.item._B;
import com.velreren.video.child.widget.StrokeTextView;

import player.control.PlayerControl;

public class PlayerMainAreaUIMgr extends PanelMsgUIBase {

    private static final String TAG = "PlayerMainAreaUIMgr";

    /**
     * Pingback block and item names used only when checkLoginPopup launches the login screen.
     */
    private static final String LOGIN_AREA = "loginpop";
    private static final String LOGIN_ITEM = "login";

    StrokeTextView titleView;
    ImageView fullScreenIcon;
    ImageView prevButton;
    ImageView nextButton;
    CardView playerCard;
    CommonAnimLoadingView loadingView;
    RelativeLayout container8;

    /**
     * Episode count from setEpisodeIndex; together with currentIndex it decides which nav buttons
     * appear.
     */
    private int totalCount;

    private ViewGroup rootView;
    /**
     * Last state applied by onFullScreenChanged; methods without their own flag, such as the
     * gesture and event handlers, reuse it.
     */
    private boolean isFullScreen;

    /**
     * The root view's own params object, captured in initViews and edited in place by
     * onFullScreenChanged, so its margin and rule changes apply to the root view.
     */
    private RelativeLayout.LayoutParams rootLayoutParams;
    /**
     * Built once by initLayoutParams; the small params are the card's original params object, so
     * resizing them edits the card's layout directly.
     */
    private RelativeLayout.LayoutParams smallLayoutParams;
    private RelativeLayout.LayoutParams fullLayoutParams;
    /**
     * Created on demand by showAudioMsg and showOrHideMsgLayer, and set back to null by release.
     */
    private PanelMsgUIMgr panelMsgManager;
    private OrientationSensor sittingPostureController;
    private PlayerControlPanel mainController;
    private ScreenLockPanel lockController;
    private GestureController gestureController;
    /**
     * Receives the chosen player size as an aspect ratio and as a window size.
     */
    private PlayerControl areaListener;

    private float scaleFactor = 1.0F;
    /**
     * When true, isNotNeedShowLockView reports true and clicks on the root view post message 1 at
     * once.
     */
    private boolean lockEnabled = false;

    FrameLayout extraLayout;
    private boolean hasPlaylist;

    /**
     * Set by onHide and cleared by onShow.
     */
    private boolean paused;
    /**
     * Holds the value of the last 4099 event that passed the transient-only check; while true,
     * onMovieStart posts another 4099 event with true.
     */
    private boolean loginEventPending = false;

    private int currentIndex;

    /**
     * Per-instance counter of login checks made on the same day; created on the first check that
     * gets past the early exits.
     */
    private SameDayChecker loginPopupCounter;
    /**
     * Created in initViews, so checkLoginPopup stops at its null check until then.
     */
    private DailyRecordStore loginTrigger;

    /**
     * Compared by isGestureAllowed against the BuyVip and LOGIN_UNLOCK types.
     */
    private PanelMsgUIMgr.UIMessageType lastMessageType;
    /**
     * Static and so shared by all instances; checkLoginPopup does work only while it is set, and
     * clears it on every path past the protect-mode check.
     */
    public static boolean loginCheckPending;

    /**
     * Views are not bound here; that happens in initViews.
     */
    protected PlayerMainAreaUIMgr(Activity activity, int playerId, ViewGroup container) {
        super(activity, playerId, container);
    }

    /**
     * Next and previous clicks are throttled, but the lock area's are not; all three route to
     * onViewClick. Every view field used later is assigned here.
     */
    private void bindViews(View rootView) {
        container8 = rootView.findViewById(R.id.lock_layout);
        fullScreenIcon = rootView.findViewById(R.id.full_screen_icon);
        titleView = rootView.findViewById(R.id.title_text);
        nextButton = rootView.findViewById(R.id.next_button);
        prevButton = rootView.findViewById(R.id.prev_button);
        playerCard = rootView.findViewById(R.id.player_card);
        loadingView = rootView.findViewById(R.id.loading_view);
        extraLayout = rootView.findViewById(R.id.extra_layout);

        nextButton.setOnClickListener(ClickThrottle.throttleClick(this::onViewClick));
        prevButton.setOnClickListener(ClickThrottle.throttleClick(this::onViewClick));
        container8.setOnClickListener(this::onViewClick);
    }

    /**
     * Builds the controller only once, so later calls from initLayoutParams and onGestureEvent
     * reuse it. Gestures start enabled only in window mode 0, and the locked flag mirrors the
     * current full-screen state.
     */
    private void initGesture() {
        if (gestureController == null) {
            gestureController = new GestureController(activity, PlayerUiHandler.getInstance(playerId), playerCard, getPingbackStatics());
            gestureController.initGestureListener();
            gestureController.dismissPopup();
            gestureController.setGestureEnabled(PlayerSessionManager.sharedInstance().getWindowMode2(playerId) == 0);
            gestureController.setLocked(isFullScreen);
        }
    }

    /**
     * Acts only when the UI config's from-type is 10 or 11. It posts the work on the player card
     * 500 ms later and keeps the runnable in a field so release can cancel it. A null intent means
     * the activity's current intent is read. A missing or empty result, or a parse that gives no
     * items, shows nothing. The popup gets the spoken term and the start index (default 0), and
     * its show-more callback finishes the activity.
     */
    private void handleVoiceSearch(Intent intent) {
        if (PlayerSessionManager.sharedInstance().getUiConfig(playerId).getFromType() == 10
            || PlayerSessionManager.sharedInstance().getUiConfig(playerId).getFromType() == 11) {

            voiceSearchRunnable = new Runnable() {
                @Override
                public void run() {
                    if(!AppUtil.isActivityGone(activity)) {

                        // The run may happen after the activity is gone, so that is checked first;
                        // a null argument falls back to the activity's intent at run time.
                        Intent targetIntent = (intent == null) ? activity.getIntent() : intent;

                        // 语音搜索
                        String result = targetIntent.getStringExtra("voiceSearchResult");
                        // The result extra is removed right after it is read, so running again on
                        // the same intent finds nothing and shows no second popup.
                        targetIntent.removeExtra("voiceSearchResult");
                        String term = targetIntent.getStringExtra("voiceSearchTxt");
                        int startIndex = targetIntent.getIntExtra("startIndex",0);
                        if (!TextUtils.isEmpty(result)) {
                            List<SearchItem> items = SearchParser.parseSearchResponse(result);
                            if (items != null && items.size() > 0) {
                                SearchResultPopup.INSTANCE.showSearchResult(activity, playerId, getPingbackStatics(), items, term, startIndex, new SearchResultPopup.ShowMoreCallback() {
                                    @Override
                                    public void onShowMore() {
                                        activity.finish();
                                    }
                                });
                            }
                        }
                    }
                }
            };
            playerCard.postDelayed(voiceSearchRunnable,500L);
        }
    }

    /**
     * Stored so release can remove it from the card's message queue if it has not yet run.
     */
    Runnable voiceSearchRunnable;

    /**
     * Runs its body at most once: it returns when the card is missing or when both params already
     * exist. On large screens the small size is the cover size. Otherwise the height comes from
     * getPlayerHeight, the width keeps 16:9, and the top margin is the sum of three dimensions.
     * The full params use the screen size. It ends by making sure the gesture controller exists.
     */
    private void initLayoutParams() {

        if (playerCard == null) {
            return;
        }
        if (smallLayoutParams != null && fullLayoutParams != null) {
            return;
        }

        smallLayoutParams = (RelativeLayout.LayoutParams) playerCard.getLayoutParams();
        fullLayoutParams = new RelativeLayout.LayoutParams(ScreenUtils.getInstance().getScreenWidth(), ScreenUtils.getInstance().getScreenHeight());
        if (DeviceUtils2.isLargeScreen()) {
            int[] dim = LayoutSizeUtil.getCoverSize(activity);
            smallLayoutParams.width = dim[0];
            smallLayoutParams.height = dim[1];
        } else {
            int height = LayoutSizeUtil.getPlayerHeight(activity);

            smallLayoutParams.topMargin =
                AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.player_top_margin) +
                    AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.player_top_offset) +
                    AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.player_top_spacing);
            // Integer math truncates: a height of 360 gives 360 * 16 / 9 = 640, and a height of
            // 405 gives 720.
            smallLayoutParams.width = height * 16 / 9;
            smallLayoutParams.height = height;
        }

        fullLayoutParams.width = ScreenUtils.getInstance().getScreenWidth();
        fullLayoutParams.height = ScreenUtils.getInstance().getScreenHeight();

        logging.Logger2.logModule("", TAG, "initUIController", " width=", smallLayoutParams.width, ",height=", smallLayoutParams.height);
        initGesture();
    }


    /**
     * Full screen hides both buttons, and so do CPU levels 1 to 4. Otherwise the index decides:
     * with 5 episodes, index 0 shows only next, index 4 shows only prev, and index 2 shows both.
     * With a total of 0, index 0 differs from -1, so next still shows. The block pingback is sent
     * only on this last path.
     */
    private void updateNavButtons(boolean isFullScreen) {
        if (isFullScreen) {
            prevButton.setVisibility(View.GONE);
            nextButton.setVisibility(View.GONE);
            return;
        }
        int cpuLevel = DeviceUtils2.getCpuLevel();
        if (cpuLevel == 1 || cpuLevel == 2 || cpuLevel == 3 || cpuLevel == 4) {
            prevButton.setVisibility(View.GONE);
            nextButton.setVisibility(View.GONE);
            return;
        }

        boolean hasPrev = currentIndex > 0;
        boolean hasNext = currentIndex != totalCount - 1;
        prevButton.setVisibility(hasPrev ? View.VISIBLE : View.GONE);
        nextButton.setVisibility(hasNext ? View.VISIBLE : View.GONE);

        PingbackHelper.sendBlock(getPingbackStatics(), "");
    }

    /**
     * Skipped entirely in protect mode. The tip shows only in full screen, with checkPlayer set,
     * while the "EYE_PROTECT_TIPS" preference is still true (default true); the preference is then
     * set to false, so the tip appears once. Any other case hides that type. onMovieStart passes
     * true, but onResizeScreen passes false, so a resize can only hide it.
     */
    private void showTalvaDexTips(boolean isFullScreen, boolean checkPlayer) {
        if (AppUtil.isProtectModeOn()) return;
        boolean needShow = isFullScreen && checkPlayer && PrefsStore.getBoolean(AppContext.getContext(), "EYE_PROTECT_TIPS", true);
        showOrHideMsgLayer(needShow, PanelMsgUIMgr.UIMessageType.EYE_PROTECT_TIPS);
        if (needShow) {
            PrefsStore.put(AppContext.getContext(), "EYE_PROTECT_TIPS", false);
        }
    }

    /**
     * True when an AUDIO message shows in play mode 1, when the sitting-posture message shows,
     * when lockEnabled is set, or when picture-in-picture is on.
     */
    private boolean isNotNeedShowLockView() {
        int fromType = PlayerSessionManager.sharedInstance().getUiConfig(playerId).getFromType();
        int playMode = PlayerSessionManager.sharedInstance().getPlayMode2(playerId);
        logging.Logger2.log("danmu", "isNotNeedShowLockView fromType = " + fromType + "，playMode = " + playMode + "," + lockEnabled);
        if ((panelMsgManager != null && panelMsgManager.getMessageType() == PanelMsgUIMgr.UIMessageType.AUDIO && playMode == 1)
            || (panelMsgManager != null && panelMsgManager.getMessageType() == PanelMsgUIMgr.UIMessageType.SITTING_POSTURE)
            || lockEnabled || PlayerLauncher.isPipEnabled()) {
            return true;
        }

        return false;
    }

    /**
     * The lock layout is applied, and its controls made visible, only in full screen when
     * isNotNeedShowLockView is false; every other case applies the hidden layout.
     */
    public void updateLockPanel(boolean fullScreen) {
        if (this.lockController == null) return;
        if (fullScreen) {
            boolean notNeedShow = isNotNeedShowLockView();
            if (notNeedShow) {
                this.lockController.applyLayout(false);
            } else {
                this.lockController.applyLayout(true);
                this.lockController.setControlsVisible(true);
            }
        } else {
            this.lockController.applyLayout(false);
        }
    }

    public void refreshLockPanel() {
        if (lockController != null) {
            lockController.refresh();
        }
    }

    /**
     * Flips the control container's visibility, and only when it becomes visible it schedules
     * message 33 on the player handler 5000 ms later.
     */
    private void toggleControllerVisibility() {
        if (this.mainController != null) {
            boolean currentVisibility = this.mainController.isContainerVisible();
            this.mainController.setContainerVisible(!currentVisibility);
            if (!currentVisibility) {
                PlayerUiHandler.getInstance(this.playerId).sendEmptyMessageDelayed(33, 5000L);
            }
        }
    }

    /**
     * A VIP user with from-type 0 always gets the call with the extra flag false. Everyone else
     * gets the tip only when no message shows, or a Tip or SOLVEVIA_TIPS shows, and the
     * play_old_program card has at least one item.
     */
    private void showSolveViaTips(boolean isFullScreen) {
        logging.Logger2.log(TAG, "showOrHiddenSolveViaTips");

        int fromType = PlayerSessionManager.sharedInstance().getUiConfig(this.playerId).getFromType();
        //vip用户，并且 fromType 为 0，不显示试看提示
        if (CartoonPassportUtils.isVipUser()
            && fromType == 0) {
            showOrHideMsgLayer(isFullScreen, PanelMsgUIMgr.UIMessageType.SOLVEVIA_TIPS, false);
        } else {
            AbsCardDataMgr dataMgr = (EpisodeCardDataManager) PlayerDataManager.getInstance(this.playerId).getDataMgr(CardInternalNameEnum.play_old_program);
            if ((this.getCurrentMsgType() == null || this.getCurrentMsgType() == PanelMsgUIMgr.UIMessageType.Tip || this.getCurrentMsgType() == PanelMsgUIMgr.UIMessageType.SOLVEVIA_TIPS) && (dataMgr != null && dataMgr.card != null && dataMgr.card.bItems != null && dataMgr.card.bItems.size() > 0)) {
                showOrHideMsgLayer(isFullScreen, PanelMsgUIMgr.UIMessageType.SOLVEVIA_TIPS, true, false);
            }
        }
    }

    /**
     * Dereferences gestureController without a check, so callers must create it first;
     * onGestureEvent calls initGesture before this.
     */
    private void dispatchGesture(int gestureType, int value1, int value2) {
        gestureController.dispatchGesture(gestureType, value1, value2, playerId);
    }

    public PanelMsgUIMgr.UIMessageType getCurrentMsgType() {
        // Null when no message manager exists yet.
        return panelMsgManager != null ? panelMsgManager.getMessageType() : null;
    }

    /**
     * True unless a BuyVip or LOGIN_UNLOCK message is showing; a media button's resume checks it.
     */
    public boolean canShowLoginPop() {
        PanelMsgUIMgr.UIMessageType type = getCurrentMsgType();
        // With no manager the type is null, so this returns true.
        return type != PanelMsgUIMgr.UIMessageType.BuyVip && type != PanelMsgUIMgr.UIMessageType.LOGIN_UNLOCK;
    }

    /**
     * Always shows the AUDIO type; the requested type and the caller's argument array become the
     * two extra arguments.
     */
    public void showAudioMsg(PanelMsgUIMgr.UIMessageType messageType, Object... objects) {
        if (panelMsgManager == null) panelMsgManager = new PanelMsgUIMgr(activity, playerId, null);
        showOrHideMsgLayer(true, PanelMsgUIMgr.UIMessageType.AUDIO, messageType, objects);
    }

    public void hideLockPanel() {
        if (lockController != null) {
            lockController.setControlsVisible(false);
        }
    }

    /**
     * Starting creates the orientation sensor once and reuses it. Stopping does nothing unless a
     * sensor was ever created; otherwise it hides the sitting-posture message, stops the sensor
     * and recomputes gestures for the current screen mode.
     */
    public void onSittingPostureChanged(boolean start) {
        if (start) {
            if (sittingPostureController == null)
                sittingPostureController = new OrientationSensor();
            sittingPostureController.start(activity);
        } else if (sittingPostureController != null) {
            showOrHideMsgLayer(false, PanelMsgUIMgr.UIMessageType.SITTING_POSTURE, isFullScreen);
            sittingPostureController.stop();
            updateGestureEnabled(isFullScreen);
        }
    }

    public boolean isLockShowing() {
        return lockController != null && lockController.isLocked();
    }

    public boolean isMsgShowing(PanelMsgUIMgr.UIMessageType messageType) {
        // Needs both a matching type and a shown message; a matching type whose layer is hidden
        // returns false.
        return panelMsgManager != null && panelMsgManager.getMessageType() == messageType && panelMsgManager.isMessageShown();
    }

    public boolean getHasPlaylist() {
        return hasPlaylist;
    }


    /**
     * Gestures are enabled only when the playback state is paused, play mode is not 1, the lock
     * panel is not locked, and the message manager is absent or tip-only. The locked flag is then
     * set from the argument. Nothing is applied while no gesture controller exists.
     */
    public void updateGestureEnabled(boolean fullScreen) {
        boolean enable = PlaybackState2.getOrCreate(playerId).isPaused() && PlayerSessionManager.sharedInstance().getPlayMode2(playerId) != 1;

        if (enable) {
            if (lockController != null && lockController.isLocked()) {
                enable = false;
            }
        }

        if (enable) {
            if (panelMsgManager != null && !panelMsgManager.isTipOnly()) {
                enable = false;
            }
        }

        if (gestureController != null) {
            gestureController.setGestureEnabled(enable);
            logging.Logger2.verbose(TAG, "setGustureEnable", " enable=", enable);
            gestureController.setLocked(fullScreen);
        }
    }

    /**
     * While locked, false is passed in place of the full-screen flag.
     */
    public void onScreenLockChanged(boolean locked) {
        if (locked) {
            updateGestureEnabled(false);
        } else {
            updateGestureEnabled(isFullScreen);
        }
    }


    /**
     * The view is made visible before its animation starts and the animation stops before the view
     * is hidden.
     */
    public void setLoadingVisible(boolean visible) {
        if (visible) {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.startLoading();
        } else {
            loadingView.stopLoading();
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Next posts message 22 with true as its object; prev posts the empty message 23. Both send
     * the same click pingback first. The lock area sets mode 1 while the panel reports locked and
     * mode 0 otherwise; nothing happens with no lock panel.
     */
    public void onViewClick(View v) {
        if (v.getId() == R.id.next_button) {
            PingbackSender.sendClick("dhw_player", "", "");
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getPingbackStatics(), "", ""));
            PlayerUiHandler.getInstance(playerId).obtainMessage(22, true).sendToTarget();
        } else if (v.getId() == R.id.prev_button) {
            PingbackSender.sendClick("dhw_player", "", "");
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getPingbackStatics(), "", ""));
            PlayerUiHandler.getInstance(playerId).sendEmptyMessage(23);
        } else if (R.id.lock_layout == v.getId()) {
            if (lockController != null) {
                boolean isLocked = lockController.isLocked();
                lockController.setMode(isLocked ? 1 : 0);
            }
        }
    }

    /**
     * Refreshes the AUDIO message with an "InitPrepared" argument, only when that type is current
     * in play mode 1.
     */
    public void notifyInitPrepared() {
        if (panelMsgManager != null && panelMsgManager.getMessageType() == PanelMsgUIMgr.UIMessageType.AUDIO && PlayerSessionManager.sharedInstance().getPlayMode2(playerId) == 1) {
            showOrHideMsgLayer(true, PanelMsgUIMgr.UIMessageType.AUDIO, "InitPrepared");
        }
    }

    /**
     * Returns whether a lock panel existed to receive the unlock request.
     */
    public boolean dismissLockPanel() {
        if (lockController != null) {
            lockController.requestUnlock();
            return true;
        }
        return false;
    }

    public void updateTitleSize(boolean isFullScreen) {
        if (titleView != null) {
            // 18 sp in full screen, 14 sp in the small layout.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, isFullScreen ? 18 : 14);
        }
    }

    public void dispatchKeyEvent(KeyEvent event) {
        if (mainController != null) {
            mainController.onKeyEvent(event);
        }
    }

    /**
     * Clears the loading state and sets the tips for the new mode. It shows the control container
     * only in the small layout and resets its progress to 0. A network-status message causes an
     * early return, which skips the screensaver dismissal and the 4099 repost below. In play mode
     * 1 a current AUDIO message is refreshed.
     */
    public void onMovieStart(boolean isFullScreen) {
        showOrHideMsgLayer(false, PanelMsgUIMgr.UIMessageType.Loading, MessageImplLoadUI.MsgLoadStatus.PlayingStatus);

        setLoadingVisible(false);

        showSolveViaTips(isFullScreen);

        showTalvaDexTips(isFullScreen, true);

        if (mainController != null) {
            mainController.setContainerVisible(!isFullScreen);
            mainController.onPlayerProgress(true, 0L);
        }

        if (this.getCurrentMsgType() != null) {
            if (this.getCurrentMsgType() == PanelMsgUIMgr.UIMessageType.NetWorkStatusTip) {
                return;
            }
            if (this.getCurrentMsgType() == PanelMsgUIMgr.UIMessageType.AUDIO && PlayerSessionManager.sharedInstance().getPlayMode2(this.playerId) == 1) {
                showOrHideMsgLayer(true, PanelMsgUIMgr.UIMessageType.AUDIO, "onMovieStart");
            }
        }

        AbsCardDataMgr dataMgr = (EpisodeCardDataManager) PlayerDataManager.getInstance(this.playerId).getDataMgr(CardInternalNameEnum.play_old_program);
        if (dataMgr != null && dataMgr.card != null && dataMgr.card.bItems != null && dataMgr.card.bItems.size() > 0) {
            _B data = dataMgr.card.bItems.get(0);
        }

        if (isFullScreen) {
            ScreenSaverUtil.dismissPopup();
        }

        // The repost is received by handleEventMessageInMain on the main thread, but only while
        // this object is registered between onShow and onHide.
        if (loginEventPending) {
            EventBusUtils.post(new ParamBuilder<>().setLimit(4099).setValue(true));
        }

    }

    /**
     * In play mode 1 with a mode other than 1, the layout is not resized at all: a current AUDIO
     * message ends the call, and otherwise only the controls toggle. Otherwise it reapplies the
     * lock panel, layout and tips. A shown message that is not an audio refresh hides the
     * controls. If that message is not tip-only, gestures are recomputed and the call returns
     * before the icon, title, nav buttons and screensaver change.
     */
    public void onResizeScreen(boolean isFullScreen, int mode) {

        if (PlayerSessionManager.sharedInstance().getPlayMode2(playerId) == 1 && mode != 1) {
            if (getCurrentMsgType() == PanelMsgUIMgr.UIMessageType.AUDIO) return;

            toggleControllerVisibility();
            return;
        }

        hideMainController();
        updateLockPanel(isFullScreen);
        onFullScreenChanged(isFullScreen);

        logging.Logger2.info(TAG, "onResizeScreenEvent", " isFullScreen=", isFullScreen, " lockMode:", mode);
        showSolveViaTips(isFullScreen);
        showTalvaDexTips(isFullScreen, false);

        if (panelMsgManager != null && panelMsgManager.isMessageShown()) {
            if (PlayerSessionManager.sharedInstance().getPlayMode2(playerId) == 1 && panelMsgManager.getMessageType() == PanelMsgUIMgr.UIMessageType.AUDIO) {
                showOrHideMsgLayer(true, PanelMsgUIMgr.UIMessageType.AUDIO, isFullScreen);
            } else {
                mainController.setContainerVisible(false);
                if (!panelMsgManager.isTipOnly()) {
                    updateGestureEnabled(isFullScreen);
                    return;
                }
            }
        }

        fullScreenIcon.setImageResource(isFullScreen ? R.drawable.ic_full_screen_on : R.drawable.ic_full_screen_off);
        if (isFullScreen) {
            // In full screen any pending message 1 is dropped from the player handler.
            PlayerUiHandler.getInstance(playerId).removeMessages(1);
        }

        updateGestureEnabled(isFullScreen);
        mainController.setContainerVisible(!isFullScreen);

        updateTitleSize(isFullScreen);

        updateNavButtons(isFullScreen);

        if (!isFullScreen) {
            ScreenSaverUtil.dismissPopup();
        }
    }

    /**
     * Does nothing until setAreaListener has run. It picks the size for the stored full-screen
     * flag, so a 640x360 small card is reported as a 640:360 aspect ratio.
     */
    public void updateLayoutParams() {
        if (areaListener != null) {
            initLayoutParams();
            RelativeLayout.LayoutParams params = isFullScreen ? fullLayoutParams : smallLayoutParams;
            areaListener.setAspectRatio(params.width, params.height);
        }
    }

    /**
     * Index 0 is treated as the first episode, since the previous button needs an index above 0.
     */
    public void setEpisodeIndex(int index, int total) {
        this.currentIndex = index;
        this.totalCount = total;
        updateNavButtons(isFullScreen);
    }

    /**
     * A null or empty title clears the text instead of leaving the old title.
     */
    public void setTitle(String title) {
        if (titleView == null) {
            return;
        }
        if (TextUtils.isEmpty(title)) {
            titleView.setText("");
            return;
        }
        titleView.setText(title);
    }

    /**
     * The definition button is shown only while locked; locking also shows the loading message and
     * hides any BuyVip message.
     */
    public void onLockStateChanged(boolean isLocked) {
        if (mainController != null) {
            mainController.showDefinitionButton(isLocked);
        }
        if (isLocked && panelMsgManager != null) {
            showOrHideMsgLayer(true, PanelMsgUIMgr.UIMessageType.Loading);
            showOrHideMsgLayer(false, PanelMsgUIMgr.UIMessageType.BuyVip);
        }
    }

    /**
     * Creates the lock panel on the lock area the first time. mainController must already exist,
     * since a locked result hides its container.
     */
    public void setLockMode(int mode) {
        if (lockController == null) {
            lockController = new ScreenLockPanel(activity, playerId, container8);
        }

        lockController.setMode(mode);
        if (lockController.isLocked()) {
            mainController.setContainerVisible(false);
        }
    }

    /**
     * The progress reaches the message manager, as event 1, only while an AUDIO or SOLVEVIA_TIPS
     * message is current.
     */
    public void onProgressUpdate(long currentTime, long totalTime, long bufferTime) {
        if (mainController != null) {
            mainController.updateProgress(currentTime, totalTime, bufferTime);
        }
        if (panelMsgManager == null) return;
        if (panelMsgManager.getMessageType() == PanelMsgUIMgr.UIMessageType.AUDIO
            || panelMsgManager.getMessageType() == PanelMsgUIMgr.UIMessageType.SOLVEVIA_TIPS) {
            panelMsgManager.dispatchEvent(1, currentTime, totalTime, bufferTime);
        }
    }

    public void onPlayerSizeChanged(int videoWidth, int videoHeight) {
    }

    /**
     * Needs an existing message manager, since it is not null-checked here.
     */
    public void showCashierLogin() {
        panelMsgManager.dispatchEvent(11, "android_cashier_login");
    }

    /**
     * Refreshes the AUDIO message with a "BabyUnlocked" argument, only in play mode 1 while that
     * type is current.
     */
    public void onBabyUnlocked() {
        if (panelMsgManager == null) return;
        if (panelMsgManager.getMessageType() == PanelMsgUIMgr.UIMessageType.AUDIO && PlayerSessionManager.sharedInstance().getPlayMode2(playerId) == 1) {
            showOrHideMsgLayer(true, PanelMsgUIMgr.UIMessageType.AUDIO, "BabyUnlocked");
        }
    }

    /**
     * Same refresh as onBabyUnlocked but tagged "uploadHistory"; release calls it first, while the
     * manager still exists.
     */
    public void onUploadHistory() {
        if (panelMsgManager == null) return;
        if (panelMsgManager.getMessageType() == PanelMsgUIMgr.UIMessageType.AUDIO && PlayerSessionManager.sharedInstance().getPlayMode2(playerId) == 1) {
            showOrHideMsgLayer(true, PanelMsgUIMgr.UIMessageType.AUDIO, "uploadHistory");
        }
    }

    public void onEmpty() {
    }

    public boolean isGestureAllowed() {
        // A null lastMessageType counts as allowed.
        return lastMessageType != PanelMsgUIMgr.UIMessageType.BuyVip && lastMessageType != PanelMsgUIMgr.UIMessageType.LOGIN_UNLOCK;
    }


    public void releaseLockPanel() {
        if (lockController != null) {
            // Calls lockScreen on the lock panel, if one exists.
            lockController.lockScreen();
        }
    }

    /**
     * The upload-history refresh runs first because the manager is released and set to null below.
     * The pending voice-search runnable is removed from the card so it cannot run later. The
     * search popup is cleared too. After this, showOrHideMsgLayer can still create a new message
     * manager, but the control panel is not rebuilt.
     */
    protected void release() {
        onUploadHistory();
        if (panelMsgManager != null) {
            panelMsgManager.release();
        }

        if (gestureController != null) {
            gestureController.release();
        }

        if (playerCard != null) {
            playerCard.removeCallbacks(voiceSearchRunnable);
        }
        playerCard.removeAllViews();
        gestureController = null;
        panelMsgManager = null;
        mainController = null;
        SearchResultPopup.INSTANCE.clearPopup();

        areaListener = null;
    }

    @Override
    protected void initViews(ViewGroup rootView) {
        this.rootView = rootView;
        rootLayoutParams = (RelativeLayout.LayoutParams) rootView.getLayoutParams();

        bindViews(rootView);

        mainController = new PlayerControlPanel(activity, playerId, activity.findViewById(R.id.controller_layout));
        onSittingPostureChanged(PrefsStore.getBoolean(AppContext.getContext(), "EYES_SITTING_POSTURE", false));

        playerCard.setLongClickable(true);
        // Touches reach the gesture controller only once it exists; before then they return false.
        playerCard.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureController != null && gestureController.onTouchEvent(event);
            }
        });
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lockEnabled) {
                    PlayerUiHandler.getInstance(playerId).sendDelayedMessage(1, 0L);
                }
            }
        });
        fullScreenIcon.setImageResource(PlayerSessionManager.sharedInstance().getUiConfig(playerId).isFullScreen() ? R.drawable.ic_full_screen_on : R.drawable.ic_full_screen_off);

        if (!AppUtil.isProtectModeOn()) {
            if (lockController == null) {
                lockController = new ScreenLockPanel(activity, playerId, container8);
            }
            lockController.applyLayout(false);
        }

        handleVoiceSearch(null);
        loginTrigger = new DailyRecordStore("login_trigger");
    }

    /**
     * The lock-screen playback coordinator sees every request first; if it handles one, nothing
     * else runs, not even the gesture reset at the end. A show request while the player is looping
     * takes the hide branch. In play mode 1 the request is wrapped as an AUDIO message, except in
     * window mode 2, and the controls are hidden. In other modes the type is shown directly and
     * the control popup is dismissed. The final gesture setting overwrites the one from
     * updateGestureEnabled, so callers that need the full rule call that afterwards.
     */
    public void showOrHideMsgLayer(boolean ishow, PanelMsgUIMgr.UIMessageType messageType, Object... objects) {
        if (LockScreenPlaybackCoordinator.dispatchUiMessage(playerId, ishow, messageType, objects)) {
            return;
        }

        logging.Logger2.info(TAG, "showOrHiddenMsgUILayer", " ishow=", ishow, " UIMessageType=", messageType);
        if (panelMsgManager == null) {
            panelMsgManager = new PanelMsgUIMgr(activity, playerId, null);
        }

        if (ishow && !PlayDataCenter.getInstance(playerId).isLooping()) {
            if (PlayerSessionManager.sharedInstance().getPlayMode2(playerId) == 1) {
                if (PlayerSessionManager.sharedInstance().getWindowMode2(playerId) != 2) {
                    // The caller's arguments come first and the requested type last, the reverse
                    // of showAudioMsg's order.
                    panelMsgManager.showMessage(PanelMsgUIMgr.UIMessageType.AUDIO, objects, messageType);
                }
                mainController.setContainerVisible(false);
            } else {
                logging.Logger2.verbose(TAG, "showOrHiddenMsgUILayer--showMessage", " UIMessageType=", messageType);
                panelMsgManager.showMessage(messageType, objects);
                mainController.dismissPopup();
            }

            switch (messageType) {
                case Tip:
                case Loading:
                case SOLVEVIA_TIPS:
                case AUDIO:
                case EYE_PROTECT_TIPS:
                case SITTING_POSTURE:
                    break;
                default:
                    // 全屏时播放卡片无圆角
                    if (playerCard.getRadius() == 0.0F) {
                        PlayerUiHandler.getInstance(playerId).sendDelayedMessage(1, 0L);
                    }
                    break;
            }
        } else {
            panelMsgManager.hideMessageLayer(messageType);
        }

        if (gestureController != null) {
            gestureController.setGestureEnabled(PlayerSessionManager.sharedInstance().getPlayMode2(playerId) != 1);
        }
    }

    /**
     * Registration here pairs with the unregister in onHide, so event handling is limited to the
     * visible period. The sitting-posture sensor restarts if its preference is on.
     */
    @Override
    protected void onShow() {
        if (panelMsgManager != null) {
            panelMsgManager.resumeUi();
        }
        if (mainController != null) {
            mainController.onShow();
        }
        if (paused) {
            paused = false;
        }

        EventBusUtils.register(this);

        this.onSittingPostureChanged(PrefsStore.getBoolean(AppContext.getContext(), "EYES_SITTING_POSTURE", false));
    }

    /**
     * The gesture controller is not null-checked here. A sitting-posture message is hidden
     * outright, while any other message is only paused so onShow can resume it.
     */
    @Override
    protected void onHide() {
        paused = true;

        gestureController.dismissPopup();
        if (mainController != null) {
            mainController.onHide();
        }
        if (panelMsgManager != null) {
            if (panelMsgManager.getMessageType() == PanelMsgUIMgr.UIMessageType.SITTING_POSTURE) {
                showOrHideMsgLayer(false, PanelMsgUIMgr.UIMessageType.SITTING_POSTURE);
            } else
                panelMsgManager.pauseUi();
        }
        EventBusUtils.unregister(this);

        if (sittingPostureController != null) {
            sittingPostureController.stop();
        }

    }

    public void refreshAudioMsg() {
        // Sends event 2, only while an AUDIO message is current.
        if (panelMsgManager != null && panelMsgManager.getMessageType() == PanelMsgUIMgr.UIMessageType.AUDIO)
            panelMsgManager.dispatchEvent(2);
    }

    public void setFenleNex(FenleNex fenleNex) {
        if (mainController != null) {
            // Forwards the rate to the control panel, if one exists.
            mainController.updateRate(fenleNex);
        }
    }

    /**
     * Ensures both size params exist, then edits the root params. In protect mode only the right
     * margin is zeroed. Otherwise the small layout reserves a third of the screen plus a margin on
     * the right, and on the left the display-cutout width, or a fixed margin when there is none;
     * full screen zeroes both. The small size is recomputed as in initLayoutParams. The card gets
     * the chosen params and radius, and areaListener gets its size. In full screen outside play
     * mode 1 the lock panel is reapplied, while the small layout resets lock mode to 0.
     */
    public void onFullScreenChanged(boolean isFullScreen) {
        initLayoutParams();
        rootLayoutParams.removeRule(RelativeLayout.ABOVE);

        if (AppUtil.isProtectModeOn()) {
            rootLayoutParams.rightMargin = 0;
        } else {
            rootLayoutParams.rightMargin = isFullScreen ? 0 : LayoutSizeUtil.getThirdScreenWidth() + AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.player_right_margin);
            rootLayoutParams.leftMargin = isFullScreen ? 0 : ImmersionHelper.getCutoutWidth(activity) > 0 ? ImmersionHelper.getCutoutWidth(activity) : AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.player_left_margin);

        }
        if (DeviceUtils2.isLargeScreen()) {
            rootLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            int[] dim = LayoutSizeUtil.getCoverSize(activity);
            smallLayoutParams.width = dim[0];
            smallLayoutParams.height = dim[1];
        } else {
            int height = LayoutSizeUtil.getPlayerHeight(activity);

            smallLayoutParams.topMargin =
                AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.player_top_margin) +
                    AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.player_top_offset) +
                    AppContext.getContext().getResources().getDimensionPixelOffset(R.dimen.player_top_spacing);
            smallLayoutParams.width = height * 16 / 9;
            smallLayoutParams.height = height;
        }

        RelativeLayout.LayoutParams playerParams = isFullScreen ? fullLayoutParams : smallLayoutParams;

        playerCard.setLayoutParams(playerParams);
        playerCard.setRadius(isFullScreen ? 0.0F : activity.getResources().getDimension(R.dimen.player_corner_radius));
        areaListener.setWindowSize(playerParams.width, playerParams.height);

        // Stored after the card is resized and before the nav, back-button and playlist checks
        // that follow.
        this.isFullScreen = isFullScreen;
        gestureController.setLocked(isFullScreen);
        PingbackSender.sendClick("dhw_player", "dhw_play_current", "play_exchange_screen");

        updateNavButtons(isFullScreen);


        if (activity instanceof PlayerActivity) {
            ((PlayerActivity) activity).setBackButtonVisible(MissionManager.getInstance().hasMissions() && !PlayerLauncher.isPipEnabled() || !this.isFullScreen);
        }

        if (extraLayout != null) {
            // The extra layout shows only in the small layout and only when a playlist is flagged.
            extraLayout.setVisibility(isFullScreen || !hasPlaylist ? View.GONE : View.VISIBLE);
        }

        if (isFullScreen && PlayerSessionManager.sharedInstance().getPlayMode2(playerId) != 1) {
            updateLockPanel(true);
        }
        if (!isFullScreen && lockController != null) {
            lockController.setMode(0);
        }

    }

    /**
     * Logged-in users and albums that are missing or have a nonzero pc value end the check. The
     * first check on a new day sets the count to 1 and stops. Later checks that day increment it,
     * so with three same-day checks nothing happens and the fourth gives 4 and continues. The
     * popup then launches only if loginTrigger accepts a record for today's date. Every path that
     * reaches the end clears the static flag.
     */
    public void checkLoginPopup() {
        if (AppUtil.isProtectModeOn()) return;

        if (!loginCheckPending) {
            return;
        }

        if (CartoonPassportUtils.isLoggedIn()) {
            loginCheckPending = false;
            return;
        }

        if (PlayerSessionManager.sharedInstance().getAlbumInfo(playerId) == null
            || PlayerSessionManager.sharedInstance().getAlbumInfo(playerId).getPc() != 0) {
            loginCheckPending = false;
            return;
        }

        if (loginPopupCounter == null) {
            loginPopupCounter = new SameDayChecker();
        }
        long now = System.currentTimeMillis();
        if (!loginPopupCounter.isSameDay(loginPopupCounter.lastTime, now)) {
            loginPopupCounter.lastTime = now;
            loginPopupCounter.count = 1;
            loginCheckPending = false;
            return;
        }
        loginPopupCounter.count++;
        if (loginPopupCounter.count <= 3) {
            loginCheckPending = false;
            return;
        }

        try {
            Date nowDate = new Date();
            // The date string uses yyyy-MM-dd in the default time zone, so the record key changes
            // at local midnight.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String dateStr = sdf.format(nowDate);

            DateRecord record = new DateRecord(dateStr);
            if (loginTrigger == null || !loginTrigger.tryAddRecord(record)) {
                loginCheckPending = false;
                return;
            }

            // Before the login screen opens, pending message 1 is dropped and a block pingback for
            // the login area is sent.
            WebBridge.evaluateJs("");
            PlayerUiHandler.getInstance(playerId).removeMessages(1);
            PingbackHelper.sendBlock(getPingbackStatics(), LOGIN_AREA);
            CartoonPassportUtils.launchLogin(activity, PingbackHelper.cloneWithPageAndBlock(
                getPingbackStatics(), LOGIN_AREA, LOGIN_ITEM));
        } catch (ParseException e) {
            // A parse failure only logs the exception's class name; the flag is still cleared
            // below.
            logging.Logger2.warn(TAG, "login popup: invalid date, exception=", e.getClass().getSimpleName());
        }
        loginCheckPending = false;
        return;
    }

    /**
     * Ensures the gesture controller exists first; action 69 goes through the dispatchGesture
     * helper, and both branches forward the same three values with this player id.
     */
    public void onGestureEvent(int action, int value1, int value2) {
        initGesture();
        if (action == 69) {
            dispatchGesture(action, value1, value2);
            return;
        }

        gestureController.dispatchGesture(action, value1, value2, playerId);
    }

    public void setAreaListener(PlayerControl areaListener) {
        this.areaListener = areaListener;
    }

    public void setLockState(boolean isLocked) {
        if (mainController != null) {
            // The lock icon follows the flag, and the same flag is passed to the message manager's
            // setAudioPlaying.
            mainController.updateLockIcon(isLocked);
        }
        if (panelMsgManager != null) {
            panelMsgManager.setAudioPlaying(isLocked);
        }
    }

    public void hideMainController() {
        if (mainController != null) {
            // Only dismisses the control panel's popup; the container's visibility is unchanged.
            mainController.dismissPopup();
        }
    }


    /**
     * Runs on the main thread for events posted while registered. Limit 4099 acts only when a
     * manager exists and reports transient-only: it records the value, shows or hides the
     * sitting-posture message, and pauses or starts playback with the rate from createRate(1). It
     * then recomputes gestures after showOrHideMsgLayer has overwritten them. Limit 4098 starts or
     * stops posture monitoring, and other limits are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEventMessageInMain(ParamBuilder<Boolean> builder) {
        if (builder.getLimit() == 4099) {
            if (panelMsgManager != null && panelMsgManager.isTransientOnly()) {
                loginEventPending = builder.getValue();
                showOrHideMsgLayer(builder.getValue(), PanelMsgUIMgr.UIMessageType.SITTING_POSTURE, isFullScreen);
                areaListener.pauseOrStart(builder.getValue(), FenleNexFactory.createRate(1));
                updateGestureEnabled(isFullScreen);
                if (mainController != null) {
                    // The controls show only in the small layout when the event value is false;
                    // e.g. false in small mode shows them, and true hides them in either mode.
                    mainController.setContainerVisible(isFullScreen || builder.getValue() ? false : true);
                }
            }
        } else if (builder.getLimit() == 4098) {
            onSittingPostureChanged(builder.getValue());
        }

    }

}
