/*
 * Runs the player's main video area: it binds the video card and control views, builds the
 * sub-panels around them, and passes playback callbacks (movie start, progress, loading, resize,
 * pause) on to those panels. Mode flags held in fields (fullScreen, isMini, interactMode,
 * suspended) decide most visibility choices. One PanelMsgUIMgr shows a single message type at a
 * time, and showOrHideMsgLayer is the common entry that filters, holds or shows tip, audio,
 * loading and paywall messages. onCreateView must run first, and setScreenSizeListener before
 * setFullScreen, because several later calls use those objects without null checks. Mini and
 * full-screen switches rebuild layout params and animate the card, while onShow and onHidden
 * register and unregister the event-bus subscriber.
 */
package ad.view;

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

import app.event.EventBus2;
import app.event.PlayerEventListener;

import app.merch.PlayDataCenter;
import app.merch.PlaybackState2;
import app.merch.PlayerSessionManager;

import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.player.PlayerLauncher;
import com.velreren.video.child.view.CommonAnimLoadingView;

import app.child.growth.DanmuManager;
import app.child.growth.EpisodeCardDataManager;
import app.child.growth.PlayDataHelper;
import app.child.growth.PlayerDataManager;
import app.child.growth.SearchItem;
import app.child.growth.SearchParser;

import player.control.PlayerControl;

import app.webbridge.WebBridge;

import app.pingback3.PingbackHelper;
import com.velreren.video.child.pingback.PingbackSender;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import app.mode.PrefsStore;


import app.globals.AppContext;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.teldetix.video.activity.PlayerActivity;
import org.teldetix.video.cartoon.message.MessageImplLoadUI;
import org.teldetix.video.cartoon.ui.PanelMsgUIMgr;
import org.teldetix.video.cartoon.ui.PlayerUiHandler;
import org.teldetix.video.mode.PlayData;
import org.teldetix.video.mode.FenleNex;
import org.teldetix.video.mode.TrialWatchingData;
import org.teldetix.video.player.audio.LockScreenPlaybackCoordinator;
import org.teldetix.video.utils.ViewWrapper;
import org.velreren.basecore.card.AbsCardDataMgr;
import org.velreren.basecore.card.CardInternalNameEnum;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.unit._MARK;
import com.velreren.video.child.widget.StrokeTextView;

import app.util6.AppUtil;
import app.ui.ClickThrottle;
import org.velreren.basecore.uiutils.UIUtils;
import utils.DeviceUtils;
import app.util6.EventBusUtils;
import com.velreren.video.child.utils.EventMessage;
import app.util6.ScreenUtils;
import app.util6.TextHelper;

import com.velreren.video.child.R;

import app.player.util.FenleNexFactory;

import app.player.gesture.GestureController;
import app.player.gesture.OrientationSensor;

import app.util9.LayoutSizeUtil;
import app.util9.MissionManager;
import app.util9.PlayerSizeUtil;

import app.condition.EpisodeListHelper;

import app.interact.choice.LoadingStateView;

import ui.popup.ScreenSaverUtil;

import app.compat2.SearchResultPopup;

import app.daylimit.DailyRecordStore;
import app.daylimit.DateRecord;
import app.daylimit.SameDayChecker;

import logging.DebugLog;

/**
 * 主要负责初始化播放控制条
 */
public class PlayerMainAreaUIMgr extends BaseUiComponent {

    /**
     * Static, so it is shared by every instance; checkLoginPopup acts only while it is true and
     * clears it on each path except the early protect-mode return.
     */
    public static boolean loginCheckPending;

    RelativeLayout controlLayer;
    ImageView screenIcon;
    StrokeTextView titleText;
    ImageView prevButton;
    ImageView nextButton;
    CardView videoCard;
    CommonAnimLoadingView loadingView;
    FrameLayout overlayLayout;
    RelativeLayout sideLayout;
    /**
     * Posted on videoCard with a 500 ms delay by handleVoiceSearch and removed in release; each
     * post replaces the stored reference.
     */
    Runnable voiceSearchRunnable;
    private PadPlayerPanel playerUIMgr;
    private PanelMsgUIMgr msgUIMgr;
    private TitleAdCard subtitleMgr;
    private ProgressBarComponent progressMgr;
    private PlayerSettingsPanel bottomBarMgr;
    private SittingPosturePanel playCtrlMgr;
    private DanmuAreaUiManager danmuMgr;
    private MerchCardPlayerView rightPanelMgr;
    private VoiceSearchPanelPresenter guideMgr;
    private PlayerEventListener eventListener;
    private GestureController gestureMgr;
    private OrientationSensor sittingPostureMgr;
    /**
     * Receives the video window size at every animation frame and on each full-screen switch; it
     * is set from outside and set to null in release.
     */
    private PlayerControl screenSizeListener;
    /**
     * The root container's own params object, captured in onCreateView and changed in place:
     * setFullScreen sets its right margin, setMiniMode its height and top margin.
     */
    private RelativeLayout.LayoutParams rootLayoutParams;
    /**
     * Both templates are built once by initLayoutParams; setFullScreen gives the card a copy, so
     * later changes to the card's params leave these templates as they were.
     */
    private RelativeLayout.LayoutParams smallLayoutParams;
    private RelativeLayout.LayoutParams fullLayoutParams;
    private ViewGroup rootGroup;//item外层布局
    /**
     * Only one transition runs at a time; animateToLayout cancels the previous set before it
     * starts a new one, and release cancels it too.
     */
    private AnimatorSet layoutAnimator;
    /**
     * Anchor is the card's centre in its current layout and target is the centre it should reach
     * in mini mode; the mini translation is target minus anchor on each axis.
     */
    private int anchorX;
    private int anchorY;
    private int targetX;
    private int targetY;
    private float scale = 1.0F;
    private int anchorTop;
    /**
     * The mode type computeLayoutSizes last ran for. Value 2 makes the animation end send two
     * handler messages and then reset this to -1, so the next setMiniMode computes the sizes
     * again.
     */
    private int layoutMode; //1-层叠
    private boolean isMini = false;
    private int smallWidth;
    private int fullWidth;
    private int smallHeight;
    private int fullHeight;
    private boolean fullScreen;
    /**
     * Set true by onMovieStart and false as soon as showSolveViaTips runs, so only the first
     * trial-tip call after a start is treated as an automatic show.
     */
    private boolean tipsPending = true;
    private int videoHeight;
    private int videoWidth;
    /**
     * Set by markOverlayShown; setFullScreen and setMiniMode show the overlay only after this is
     * true.
     */
    private boolean viewShown;
    /**
     * Set by onHidden so that onShow turns danmu back on only after a real hide.
     */
    private boolean paused;
    /**
     * Message type requested while picture-in-picture is on. restorePendingMsg replays it, and
     * while it is BuyVip or LOGIN_UNLOCK, canSwitchMsg returns false.
     */
    private PanelMsgUIMgr.UIMessageType pendingMsgType;
    /**
     * Last flag received with event code 4099; onMovieStart posts that event again while this is
     * true.
     */
    private boolean sittingPostureOn = false;
    private DailyRecordStore loginPopupTrigger;
    private SameDayChecker loginPopupCounter;
    private boolean suspended;
    private boolean interactMode;//互动视频
    /**
     * Run after every show or hide of a BuyVip or ERROR message that reaches the end of
     * showOrHideMsgLayer.
     */
    private Runnable errorRunnable;

    protected PlayerMainAreaUIMgr(Activity activity, int playerId, ViewGroup rootView) {
        super(activity, playerId, rootView);
    }

    /**
     * Blocking applies only in interactive mode: Tip is always blocked there, trial and
     * eye-protect tips only in full screen, and every other type passes. Example: interactive, not
     * full screen, EYE_PROTECT_TIPS gives false, so the tip may show. Called only for show
     * requests.
     */
    private boolean shouldBlockMsg(PanelMsgUIMgr.UIMessageType messageType) {
        if (interactMode && messageType != null) {
            if (messageType == PanelMsgUIMgr.UIMessageType.Tip)
                return true;
            if (!fullScreen)
                return false;
            return messageType == PanelMsgUIMgr.UIMessageType.SOLVEVIA_TIPS || messageType == PanelMsgUIMgr.UIMessageType.EYE_PROTECT_TIPS;
        }
        return false;
    }

    /**
     * Previous and next buttons are visible only outside full screen.
     */
    private void hideNavButtons(boolean fullScreen) {
        if (fullScreen) {
            nextButton.setVisibility(View.GONE);
            prevButton.setVisibility(View.GONE);
            return;
        }
        nextButton.setVisibility(View.VISIBLE);
        prevButton.setVisibility(View.VISIBLE);
    }

    /**
     * Callers pass their full-screen value here; it becomes the first flag of updateBottomBar,
     * with the second flag false.
     */
    private void refreshBottomBar(boolean paused) {
        updateBottomBar(paused, false);
    }

    /**
     * 视频播放时，检查护眼消息是否需要显示
     */
    private void showTalvaDexTips(boolean ishow, boolean isAutoShow) {
        // In interactive mode a show request hides the tip instead. When eye protection is already
        // on, nothing is shown or hidden. Otherwise the tip shows only if ishow and isAutoShow are
        // both true and the stored "EYE_PROTECT_TIPS" flag (default true) is still set; showing it
        // writes false, so it auto-shows once until that preference is reset. Example:
        // onMovieStart(true) shows it, while onResizeScreen passes isAutoShow false and so always
        // hides it.
        if (interactMode && ishow) {
            showOrHideMsgLayer(false, PanelMsgUIMgr.UIMessageType.EYE_PROTECT_TIPS);
            return;
        }
        // 如果护眼已经开启则取消提示
        if (!AppUtil.isProtectModeOn()) {
            ishow = ishow && isAutoShow && PrefsStore.getBoolean(AppContext.getContext(), "EYE_PROTECT_TIPS", true);
            showOrHideMsgLayer(ishow, PanelMsgUIMgr.UIMessageType.EYE_PROTECT_TIPS);
            if (ishow) {
                PrefsStore.put(AppContext.getContext(), "EYE_PROTECT_TIPS", Boolean.FALSE);
            }
        }
    }

    /**
     * Only sessions whose fromType is 10 or 11 handle voice search; any other fromType returns
     * without posting anything.
     */
    private void handleVoiceSearch(final Intent intent) {
        if (PlayerSessionManager.sharedInstance().getUiConfig(playerId).getFromType() != 10
                && PlayerSessionManager.sharedInstance().getUiConfig(playerId).getFromType() != 11) {
            return;
        }

        voiceSearchRunnable = new Runnable() {
            @Override
            public void run() {
                if (AppUtil.isActivityGone(activity)) {
                    return;
                }
                // onCreateView passes null, so the first run reads the activity's own launch
                // intent.
                Intent serviceIntent = intent != null ? intent : activity.getIntent();
                String searchResultData = serviceIntent.getStringExtra("voiceSearchResult");
                // The result extra is removed before it is shown, so a later run on the same
                // intent finds it empty and returns.
                serviceIntent.removeExtra("voiceSearchResult");
                String speechText = serviceIntent.getStringExtra("voiceSearchTxt");
                int voiceTime = serviceIntent.getIntExtra("startIndex", 0);

                // An empty extra, or one that parses to no items, ends the run without any popup.
                if (TextUtils.isEmpty(searchResultData)) {
                    return;
                }
                List<SearchItem> searchResults = SearchParser.parseSearchResponse(searchResultData);
                if (searchResults == null || searchResults.size() <= 0) {
                    return;
                }

                // Choosing "show more" in the popup finishes the player activity.
                SearchResultPopup.INSTANCE.showSearchResult(activity, playerId, getPingback(), searchResults, speechText, voiceTime, new SearchResultPopup.ShowMoreCallback() {
                    @Override
                    public void onShowMore() {
                        activity.finish();
                    }
                });
            }
        };
        videoCard.postDelayed(voiceSearchRunnable, 500);
    }

    private void toggleLockLayer() {
        // Flips the player panel's shown state; when the panel becomes visible, message 33 is
        // queued 5000 ms later. Nothing happens while suspended or before the panel exists.
        if (this.suspended || playerUIMgr == null) {
            return;
        }
        boolean loadingVisible = playerUIMgr.isContainerShown();
        playerUIMgr.setAdVisible(!loadingVisible);
        if (!loadingVisible) {
            PlayerUiHandler.getInstance(playerId).sendEmptyMessageDelayed(33, 5000);
        }
    }

    /**
     * 试看提示
     */
    private void showSolveViaTips(boolean ishow, boolean isAutoShow) {
        // Decides the trial tip in a fixed order: interactive and protect modes hide it, fromType
        // 2 leaves it untouched, a VIP with fromType 0 shows it without a play type, and every
        // other case works out playType first.
        DebugLog.debug("PlayerMainAreaUIMgr", "showOrHiddenSolveViaTips");
        // Cleared before any early return, so later refreshSolveViaTips and resize calls pass
        // false as isAutoShow until the next onMovieStart.
        tipsPending = false;
        if (interactMode && ishow) {
            showOrHideMsgLayer(false, PanelMsgUIMgr.UIMessageType.SOLVEVIA_TIPS, false);
            return;
        }

        if (AppUtil.isProtectModeOn()) {
            // 护眼模式直接隐藏
            showOrHideMsgLayer(false, PanelMsgUIMgr.UIMessageType.SOLVEVIA_TIPS, false);
            return;
        }

        int fromType = PlayerSessionManager.sharedInstance().getUiConfig(playerId).getFromType();
        // Returns without hiding, so a trial tip already on screen stays as it is.
        if (fromType == 2) {
            return;
        }
        if (CartoonPassportUtils.isVipUser() && fromType == 0) {
            showOrHideMsgLayer(ishow, PanelMsgUIMgr.UIMessageType.SOLVEVIA_TIPS, false);
            return;
        }

        TrialWatchingData trialWatchingData = PlayerSessionManager.sharedInstance().getTrialData(playerId);
        DebugLog.debug("PlayerMainAreaUIMgr", "trialWatchingData----" + (trialWatchingData != null));

        // Later checks override earlier ones: a matching mark gives 3, an album TPc above 0 gives
        // 2, and a solvevia_type of 1 gives 1. Example: mark type 1009 and TPc 5 leave 2; if
        // solvevia_type is also 1 the result is 1.
        int playType = 0;
        AbsCardDataMgr mgr = (EpisodeCardDataManager) PlayerDataManager.getInstance(playerId)
                .getDataMgr(CardInternalNameEnum.play_old_program);

        if (mgr != null && mgr.card != null && mgr.card.bItems != null && mgr.card.bItems.size() > 0) {
            _B item = null;
            String vid = PlayerSessionManager.sharedInstance().getSessionVideoId(playerId);
            // Linear search for the card item whose _id equals the session video id; the first
            // match wins and the loop stops there.
            for (int i = 0; i < mgr.card.bItems.size(); ++i) {
                _B candidate = mgr.card.bItems.get(i);
                if (TextHelper.contentEquals(vid, candidate._id)) {
                    item = candidate;
                    break;
                }
            }
            if (item != null && item.marks != null) {
                _MARK mark = item.marks.get("");
                if ((mark != null) && ((mark.type == 1009) || (mark.type == 1010) || (mark.type == 10091370) || (mark.type == 10101370))) {
                    playType = 3;
                }
            }
        }

        if (PlayerSessionManager.sharedInstance().getAlbumInfo(playerId) != null
                && PlayerSessionManager.sharedInstance().getAlbumInfo(playerId).getTPc() > 0) {
            playType = 2;
        }
        if (trialWatchingData != null && trialWatchingData.solvevia_type == 1) {
            playType = 1;
        }
        //是否显示试看提示
        if (getCurrentMsgType() != null && getCurrentMsgType() != PanelMsgUIMgr.UIMessageType.Tip
                && getCurrentMsgType() != PanelMsgUIMgr.UIMessageType.SOLVEVIA_TIPS) {
            return;
        }
        DebugLog.debug("PlayerMainAreaUIMgr", "getCurrentMsgType() ==" + getCurrentMsgType());

        // && binds tighter than ||, so the count rises on an automatic show either when both
        // new-user checks hold, or when the user is logged out and playType is still 0.
        if (PlayerSessionManager.sharedInstance().isNewUserWithin14Days()
                && PlayerSessionManager.sharedInstance().isNewUserBeyond12Days() ||
                !CartoonPassportUtils.isLoggedIn() && playType == 0) {
            if (isAutoShow) {
                PlayDataHelper.incrementLoginTipCount();
            }
        }
        // playType goes to the panel as an extra argument after isAutoShow.
        showOrHideMsgLayer(ishow, PanelMsgUIMgr.UIMessageType.SOLVEVIA_TIPS, isAutoShow, playType);

    }

    /**
     * Has no null check of its own; forwardGesture calls ensureGestureMgr first.
     */
    private void forwardGestureEvent(int what, int param1, int param2) {
        gestureMgr.dispatchGesture(what, param1, param2, playerId);
    }

    /**
     * Tip is hidden in any mode, but trial and eye-protect tips only in full screen, the same
     * split shouldBlockMsg uses for show requests.
     */
    private void hideAllTips() {
        showOrHideMsgLayer(false, PanelMsgUIMgr.UIMessageType.Tip);
        if (!fullScreen) {
            return;
        }
        showOrHideMsgLayer(false, PanelMsgUIMgr.UIMessageType.SOLVEVIA_TIPS);
        showOrHideMsgLayer(false, PanelMsgUIMgr.UIMessageType.EYE_PROTECT_TIPS);
    }

    /**
     * Created once; gestures are enabled only when window mode is 0, and the lock follows
     * fullScreen at creation time.
     */
    private void ensureGestureMgr() {
        if (gestureMgr != null) {
            return;
        }
        gestureMgr = new GestureController(activity, PlayerUiHandler.getInstance(playerId), videoCard, getPingback());
        gestureMgr.initGestureListener();
        gestureMgr.dismissPopup();
        gestureMgr.setGestureEnabled(PlayerSessionManager.sharedInstance().getWindowMode2(playerId) == 0);
        gestureMgr.setLocked(fullScreen);
    }

    private void computeLayoutSizes(int targetMode) {
        // Works out the mini size and the two centres. Available width is screen width minus the
        // side panel width minus 5 dp on each side; mini width is the smaller of that and the
        // small card width, and mini height is 16:9 of it. Example: screen 2000, side 600, 5 dp =
        // 10 px gives 1380; small width 1200 gives mini 1200 by 675, targetX 10 + 690 = 700, and
        // targetY half the screen height.
        int baseWidth = smallLayoutParams.width;
        int naturalWidth = PlayerSizeUtil.getPlayerHeightByRatio();
        LayoutSizeUtil.getCoverWidth();
        int availableWidth = ScreenUtils.getInstance().getScreenWidth() - naturalWidth - UIUtils.dip2px(activity, 5) * 2;
        smallWidth = availableWidth;
        if (availableWidth > smallLayoutParams.width) {
            smallWidth = smallLayoutParams.width;
        }
        // Integer maths: 1200 * 9 / 16 = 675, with any remainder dropped.
        smallHeight = smallWidth * 9 / 16;
        if (videoCard != null) {
            anchorX = videoCard.getLeft() + (baseWidth >> 1);
        }
        if (rootGroup != null) {
            anchorTop = rootGroup.getTop();
        }
        anchorY = (smallHeight >> 1) + anchorTop;
        fullWidth = smallLayoutParams.width;
        fullHeight = smallLayoutParams.height;
        // In stacked mode the anchor is the mini card's own centre and leaving mini restores the
        // full-screen size instead of the small size.
        if (targetMode == 1) {//层叠
            anchorX = smallWidth >> 1;
            anchorY = smallHeight >> 1;
            fullWidth = fullLayoutParams.width;
            fullHeight = fullLayoutParams.height;
        }
        targetX = UIUtils.dip2px(activity, 5) + (availableWidth >> 1);
        targetY = ScreenUtils.getInstance().getScreenHeight() >> 1;
    }

    private void initLayoutParams() {
        // Builds the templates once; when both exist, or the card is not bound yet, it returns
        // before reaching ensureGestureMgr, so the gesture manager is created here only on the
        // first build.
        if (videoCard == null) {
            return;
        }
        if (smallLayoutParams != null && fullLayoutParams != null) {
            return;
        }
        RelativeLayout.LayoutParams root = (RelativeLayout.LayoutParams) videoCard.getLayoutParams();
        smallLayoutParams = new RelativeLayout.LayoutParams(root);
        fullLayoutParams = new RelativeLayout.LayoutParams(ScreenUtils.getInstance().getScreenWidth(), ScreenUtils.getInstance().getScreenHeight());
        // Large screens use the default player size, left-aligned instead of centred; other
        // screens take the default height and a 16:9 width, for example height 540 gives width
        // 960.
        if (DeviceUtils.isLargeScreen()) {
            int[] size = PlayerSizeUtil.getPlayerSizeDefault();
            smallLayoutParams.width = size[0];
            smallLayoutParams.height = size[1];
            smallLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            smallLayoutParams.removeRule(RelativeLayout.CENTER_HORIZONTAL);
        } else {
            int videoHeight = PlayerSizeUtil.getDefaultPlayerHeight();
            smallLayoutParams.width = videoHeight * 16 / 9;
            smallLayoutParams.height = videoHeight;
        }
        fullLayoutParams.width = ScreenUtils.getInstance().getScreenWidth();
        fullLayoutParams.height = ScreenUtils.getInstance().getScreenHeight();
        DebugLog.logFields("", "PlayerMainAreaUIMgr", "initUIController", " width=", smallLayoutParams.width, ",height=", smallLayoutParams.height);
        ensureGestureMgr();
    }

    private boolean isDanmuNotNeeded() {
        // Returns false, meaning danmu is allowed, only when fromType is 0, 3 or 8, the panel is
        // not showing AUDIO while play mode is 1, the posture panel is inactive, playback is not
        // looping, and the player is neither mini nor interactive; every other combination gives
        // true.
        int fromType = PlayerSessionManager.sharedInstance().getUiConfig(playerId).getFromType();
        int playMode = PlayerSessionManager.sharedInstance().getPlayMode2(playerId);
        DebugLog.debug("danmu", "isNotNeedDanmu fromType = " + fromType + "，playMode = " + playMode + "," + isMini + ", interact=" + interactMode);
        if (fromType != 9 && (fromType == 0 || fromType == 3 || fromType == 8)) {
            if (msgUIMgr == null || (msgUIMgr.getMessageType() != PanelMsgUIMgr.UIMessageType.AUDIO) || (playMode != 1))
                if ((playCtrlMgr == null || !playCtrlMgr.isActiveMode()) && !PlayDataCenter.getInstance(playerId).isLooping())
                    if (!isMini && !interactMode)
                        return false;
        }
        return true;
    }

    private boolean isLockViewNotNeeded() {
        // True when the posture panel should stay hidden: an AUDIO message in play mode 1, a
        // sitting-posture message, mini mode, picture-in-picture, or interactive mode.
        int fromType = PlayerSessionManager.sharedInstance().getUiConfig(playerId).getFromType();
        int playMode = PlayerSessionManager.sharedInstance().getPlayMode2(playerId);
        DebugLog.debug("danmu", "isNotNeedShowLockView fromType = " + fromType + "，playMode = " + playMode + "," + isMini);
        return (msgUIMgr != null && (msgUIMgr.getMessageType() == PanelMsgUIMgr.UIMessageType.AUDIO)
                && (playMode == 1)
                || (msgUIMgr != null && msgUIMgr.getMessageType() == PanelMsgUIMgr.UIMessageType.SITTING_POSTURE)
                || isMini
                || PlayerLauncher.isPipEnabled()
                || interactMode);
    }

    private void animateToLayout(boolean miniMode) {
        // Cancelling a running AnimatorSet still calls its end listener, so the previous target
        // size is applied before the new transition starts.
        if (layoutAnimator != null) {
            layoutAnimator.cancel();
        }
        layoutAnimator = new AnimatorSet();
        // In mini mode the card moves by target minus anchor; leaving mini animates the
        // translation back to 0.
        ObjectAnimator xAnim = ObjectAnimator.ofFloat(videoCard, "translationX",
                new float[] {miniMode ? targetX - anchorX : 0});
        ObjectAnimator yAnim = ObjectAnimator.ofFloat(videoCard, "translationY",
                new float[] {miniMode ? targetY - anchorY : 0});
        final int targetWidth = miniMode ? smallWidth : fullWidth;
        final int targetHeight = miniMode ? smallHeight : fullHeight;
        ViewWrapper wrapper = new ViewWrapper(videoCard);
        ObjectAnimator wAnim = ObjectAnimator.ofInt(wrapper, "width", targetWidth);
        ObjectAnimator hAnim = ObjectAnimator.ofInt(wrapper, "height", targetHeight);
        final int startWidth = videoCard.getWidth();
        final int startHeight = videoCard.getHeight();
        // Runs alongside the size animators so that each frame tells the player the in-between
        // window size. Example: 1200x675 to 2000x1200 at fraction 0.5 reports 1600x937, since 675
        // + 525 * 0.5 = 937.5 is cut to 937.
        ValueAnimator patch = ValueAnimator.ofFloat(0, 1);
        patch.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float percent = (float) valueAnimator.getAnimatedValue();
                int changeWidth = (int) (startWidth + (targetWidth - startWidth) * percent);
                int changeHeight = (int) (startHeight + (targetHeight - startHeight) * percent);
                if (DebugLog.isDebugEnabled()) {
                    DebugLog.verboseFields("PlayerMainAreaUIMgr", "change width=", changeWidth, ", change height=", changeHeight);
                    DebugLog.verboseFields("PlayerMainAreaUIMgr", "cur width=", videoCard.getWidth(), ", cur height=", videoCard.getHeight());
                }
                if (screenSizeListener != null) screenSizeListener.setWindowSize(changeWidth, changeHeight);
            }
        });
        layoutAnimator.play(xAnim).with(yAnim).with(wAnim).with(hAnim).with(patch);
        layoutAnimator.setDuration(300);
        layoutAnimator.setInterpolator(new DecelerateInterpolator());
        layoutAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                int curWidth = videoCard.getWidth();
                int curHeight = videoCard.getHeight();
                // If the card did not reach the target, for example because the animation was
                // cancelled, its layout params are set to the target directly so the final size
                // still matches.
                if (curWidth != targetWidth || curHeight != targetHeight) {
                    ViewGroup.LayoutParams layoutParams = videoCard.getLayoutParams();
                    layoutParams.width = targetWidth;
                    layoutParams.height = targetHeight;
                    videoCard.setLayoutParams(layoutParams);
                }
                if (screenSizeListener != null) screenSizeListener.setWindowSize(targetWidth, targetHeight);
                // After a mode-2 transition, messages 53 (false) and 40 (1, 0) are sent once, and
                // the mode is reset so the next call computes sizes again.
                if (layoutMode == 2) {
                    PlayerUiHandler.getInstance(playerId).obtainMessage(53, false).sendToTarget();
                    PlayerUiHandler.getInstance(playerId).obtainMessage(40, 1, 0).sendToTarget();
                    layoutMode = -1;
                }
            }
        });
        layoutAnimator.start();
    }

    private void applyFullScreenState(boolean enable) {
        // setMiniMode calls this in non-stacked mode with the mini flag: when enabled, nav
        // buttons, the player panel and the title card are hidden and pending message 1 is
        // dropped; when disabled, message 1 is sent again after 5000 ms only if playback is muted.
        hideNavButtons(enable);
        if (playerUIMgr != null) {
            playerUIMgr.suppressShow = enable;
            playerUIMgr.setAdVisible(!enable);
        }
        if (subtitleMgr != null) {
            subtitleMgr.setAdVisible(!enable);
        }
        if (enable) {
            PlayerUiHandler.getInstance(playerId).removeMessages(1);
        } else {
            PlaybackState2 ps = PlaybackState2.getOrCreate(playerId);
            if (ps.isMuted()) {
                PlayerUiHandler.getInstance(playerId).sendDelayedMessage(1, 5000);
            }
        }
    }

    private void refreshControlLayer() {
        // In interactive mode an active posture panel is reset to mode 0 and the controls are
        // hidden. Outside it, only full screen shows the controls, and other states are left
        // unchanged.
        if (interactMode) {
            if (playCtrlMgr != null && playCtrlMgr.isActiveMode()) {
                playCtrlMgr.setMode(0);
            }
            setControlsShown(false);
            return;
        }
        if (fullScreen) {
            setControlsShown(true);
        }
    }

    private void pausePlayers() {
        // Hides the player panel, the danmu area and the right panel; the posture panel and title
        // card keep their state.
        if (playerUIMgr != null) {
            playerUIMgr.setAdVisible(false);
        }
        if (danmuMgr != null) {
            danmuMgr.setAdVisible(false);
        }
        if (rightPanelMgr != null) {
            rightPanelMgr.setAdVisible(false);
        }
    }

    private void bindViews(View root) {
        // All three clickable views go to onControlClick; only the previous and next buttons are
        // throttled.
        controlLayer = (RelativeLayout) root.findViewById(R.id.control_layer);
        screenIcon = (ImageView) root.findViewById(R.id.screen_icon);
        titleText = (StrokeTextView) root.findViewById(R.id.title_text);
        prevButton = (ImageView) root.findViewById(R.id.prev_button);
        nextButton = (ImageView) root.findViewById(R.id.next_button);
        videoCard = (CardView) root.findViewById(R.id.video_card);
        loadingView = (CommonAnimLoadingView) root.findViewById(R.id.loading_view);
        overlayLayout = (FrameLayout) root.findViewById(R.id.overlay_layout);
        sideLayout = (RelativeLayout) root.findViewById(R.id.side_layout);
        prevButton.setOnClickListener(ClickThrottle.throttleClick(v -> onControlClick(v)));
        nextButton.setOnClickListener(ClickThrottle.throttleClick(v -> onControlClick(v)));

        controlLayer.setOnClickListener(
                v -> onControlClick(v)
        );
    }

    public void bringNetTipToFront() {
        // only bring up net-tips layer while current is ready for show
        if (getCurrentMsgType() == PanelMsgUIMgr.UIMessageType.NetWorkStatusTip) {
            PlayData playData = PlayerSessionManager.sharedInstance().getPlayData(playerId);
            if (interactMode || EpisodeListHelper.isInteractData(playerId, playData)) {
                View netView = (activity == null) ? null : activity.findViewById(R.id.net_tip_layout);
                if (netView != null) netView.bringToFront();
            }
        }
    }

    /** Whether playback may resume: not while a buy-VIP or login-unlock message holds the player. */
    public boolean canResumePlay() {
        return canSwitchMsg();
    }

    public boolean canSwitchMsg() {
        // A null pending type, or any type other than the two paywall ones, returns true.
        return this.pendingMsgType != PanelMsgUIMgr.UIMessageType.BuyVip && this.pendingMsgType != PanelMsgUIMgr.UIMessageType.LOGIN_UNLOCK;
    }

    /**
     * Shows the definition popup anchored to the given view; nothing happens before the player
     * panel exists.
     */
    public void attachPlayerListener(View view, PadPlayerPanel.RateSelectListener listener) {
        if (playerUIMgr != null) {
            playerUIMgr.showDefinitionPopup(view, listener);
        }
    }

    public void setFullScreen(boolean isFullScreen) {
        // Must run first: it builds the templates and the gesture manager that the code below uses
        // without null checks.
        this.initLayoutParams();

        // The root's right margin keeps room for the side panel only outside full screen and only
        // while eye protection is off.
        if (AppUtil.isProtectModeOn()) {
            rootLayoutParams.rightMargin = 0;
        } else {
            rootLayoutParams.rightMargin = isFullScreen ? 0 : PlayerSizeUtil.getPlayerHeightByRatio();
        }

        // The small template's size is worked out again on every call, using the same rule as
        // initLayoutParams.
        if (DeviceUtils.isLargeScreen()) {
            int[] size = PlayerSizeUtil.getPlayerSizeDefault();
            smallLayoutParams.width = size[0];
            smallLayoutParams.height = size[1];
        } else {
            int videoHeight = PlayerSizeUtil.getDefaultPlayerHeight();
            smallLayoutParams.width = videoHeight * 16 / 9;
            smallLayoutParams.height = videoHeight;
        }
        RelativeLayout.LayoutParams params = isFullScreen ? fullLayoutParams : smallLayoutParams;
        // The card receives a copy of the chosen template, so the stored templates stay unchanged.
        videoCard.setLayoutParams(new RelativeLayout.LayoutParams(params));
        videoCard.setRadius(0);
        screenSizeListener.setWindowSize(params.width, params.height);
        updateBottomBar(isFullScreen, false);
        // Assigned after updateBottomBar and before the back-button check below, which reads the
        // new value.
        this.fullScreen = isFullScreen;
        gestureMgr.setLocked(isFullScreen);
        PingbackSender.sendClick("dhw_player", "dhw_play_current", "play_exchange_screen");
        hideNavButtons(isFullScreen);
        if (activity instanceof PlayerActivity) {
            // Parsed as (missions && !pip) || !fullScreen, so outside full screen the back button
            // is always shown.
            boolean showBackButton = MissionManager.getInstance().hasMissions() && !PlayerLauncher.isPipEnabled() || !fullScreen;
            ((PlayerActivity) (activity)).setBackButtonVisible(showBackButton);
        }
        if (overlayLayout != null) {
            overlayLayout.setVisibility((!isFullScreen && viewShown) ? View.VISIBLE : View.GONE);
        }
        // Full screen shows the controls unless play mode is 1; leaving full screen resets the
        // posture panel to mode 0.
        if (isFullScreen && PlayerSessionManager.sharedInstance().getPlayMode2(playerId) != 1) {
            setControlsShown(true);
        }
        if (!isFullScreen && playCtrlMgr != null) {
            playCtrlMgr.setMode(0);
        }
    }

    public void enterCartoonMode() {
        // Forces full screen through onResizeScreen before anything else, then hides danmu, the
        // screen icon, the posture panel and the right panel and pauses the current message. The
        // progress bar built here on the video card is released by restorePendingMsg. The message
        // panel must already exist.
        onResizeScreen(true, 0);
        showOrHideDanmu(false);
        if (screenIcon != null) {
            screenIcon.setVisibility(View.GONE);
        }
        msgUIMgr.pauseMessage(null);
        progressMgr = new ProgressBarComponent(activity, playerId, (ViewGroup) activity.findViewById(R.id.video_card));
        if (playCtrlMgr != null) {
            playCtrlMgr.setAdVisible(false);
        }
        if (rightPanelMgr != null) {
            rightPanelMgr.setAdVisible(false);
        }

    }

    public void showCashierLogin() {
        // Sends event 11 with the cashier-login tag to the message panel.
        msgUIMgr.dispatchEvent(11, "android_cashier_login");
    }

    public void showOrHideDanmu(boolean show) {
        // Does nothing once the activity is finishing; while suspended, any show request is turned
        // into a hide.
        if (activity == null || activity.isFinishing()) return;

        if (suspended) {
            show = false;
        }
        // When the global switch is off, danmu is not needed, or picture-in-picture is on, an
        // existing danmu panel is hidden and nothing is created.
        if (!CartoonConstants.bullet_switch || isDanmuNotNeeded() || PlayerLauncher.isPipEnabled()) {
            DebugLog.debug("danmu", "audio,babylock,interact,not from default or switch close");
            if (danmuMgr != null) {
                danmuMgr.setAdVisible(false);
            }
            return;
        }

        // Danmu is enabled only in full screen, on a show request, with the user's danmu switch
        // on.
        boolean isEnable = (fullScreen && show && PrefsStore.isDanmuSwitchOn());
        boolean canUpload = DanmuManager.getInstance(playerId).canUpload();
        // The panel is created and its map loaded only when enabled and canUpload is false.
        // Example: enabled with canUpload true skips this block, so an existing panel is just
        // shown and a missing one stays missing.
        if (!canUpload && isEnable) {
            if (danmuMgr == null) {
                ViewGroup danmuView = (ViewGroup) activity.findViewById(R.id.danmu_layout);
                if (danmuView != null) {
                    DebugLog.error("danmu", "showOrHiddenDanmuView new PlayerDanmuAreaUIMgr");
                    danmuMgr = new DanmuAreaUiManager(activity, playerId, danmuView);
                } else {
                    // With no danmu layout in the activity, the method returns before the final
                    // visibility update.
                    DebugLog.error("danmu", "showOrHiddenDanmuView skip inflate, danmu_layout null");
                    return;
                }
            }
            danmuMgr.setAdVisible(true);
            danmuMgr.loadDanmuMap();
        }

        if (danmuMgr != null) {
            danmuMgr.setAdVisible(isEnable);
        }
    }

    public void resumePlayerUI() {
        // Refreshes the volume display when the player UI resumes.
        if (playerUIMgr != null) {
            playerUIMgr.updateVolumeState();
        }
    }

    /**
     * 更新播放控制条
     *
     * @param show
     */
    public void setMsgPanelVisible(boolean show) {
        // The same flag drives the player panel's playing state and the message panel's
        // audio-playing state.
        if (playerUIMgr != null) {
            playerUIMgr.setIsPlaying(show);
        }
        if (msgUIMgr != null) {
            msgUIMgr.setAudioPlaying(show);
        }
    }

    public void setMiniMode(boolean miniMode, int modeType, final int x) {
        // Steps run in order: record the mode, send the mode pingback, set gestures, update the
        // message panel and overlay, then adjust either the stacked view or the bottom bar,
        // compute sizes if needed, resize the root and animate the card.
        this.isMini = miniMode;
        if (miniMode) {
            PingbackHelper.sendBlock(getPingback(), "dhw_player_mini");
        } else {
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getPingback(), "dhw_player_mini", "dhw_player_mini"));
        }
        if (miniMode) {
            if (gestureMgr != null) {
                gestureMgr.setGestureEnabled(false);
            }
        } else {
            // Gestures come back 300 ms after leaving mini, the length of the layout animation;
            // new Handler() binds to the calling thread's looper, so this must run on a looper
            // thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (gestureMgr != null) {
                        gestureMgr.setGestureEnabled(true);
                    }
                }
            }, 300);
        }
        if (msgUIMgr != null) {
            msgUIMgr.setMiniShow(miniMode);
        }

        if (viewShown && overlayLayout != null) {
            overlayLayout.setVisibility(!miniMode && !fullScreen ? View.VISIBLE : View.GONE);
        }
        // Stacked mode rounds the card's corners only while mini, and reconsiders danmu only when
        // no blocking message is on screen.
        if (modeType == 1) {
            if (videoCard != null) {
                videoCard.setRadius(miniMode ? activity.getResources().getDimension(R.dimen.mini_player_radius) : 0);
            }
            DebugLog.error("danmu", "isMiniShow = " + isMini + "," + (msgUIMgr != null ? msgUIMgr.getMessageType() : "null"));

            if (msgUIMgr == null || !msgUIMgr.isMessageShown() || msgUIMgr.getMessageType() == PanelMsgUIMgr.UIMessageType.SOLVEVIA_TIPS || msgUIMgr.getMessageType() == PanelMsgUIMgr.UIMessageType.EYE_PROTECT_TIPS) {
                if (danmuMgr != null && !miniMode) {
                    danmuMgr.setListOpen(true);
                }
                showOrHideDanmu(!(isMini));
            }
        } else {
            updateBottomBar(miniMode, false);
            applyFullScreenState(miniMode);
        }
        // targetX stays 0 until computeLayoutSizes first runs, so the sizes are computed on the
        // first call and again whenever the mode type changes.
        if (targetX == 0 || layoutMode != modeType) {
            computeLayoutSizes(modeType);
            layoutMode = modeType;
        }
        if (rootLayoutParams != null && rootGroup != null) {
            // In mini the root fills its parent and keeps its original top through topMargin, so
            // the card can move anywhere over the page; leaving mini restores wrap-content and
            // zero margin.
            rootLayoutParams.height = (miniMode) ? RelativeLayout.LayoutParams.MATCH_PARENT : RelativeLayout.LayoutParams.WRAP_CONTENT;
            rootLayoutParams.topMargin = miniMode ? anchorTop : 0;
            rootGroup.setLayoutParams(rootLayoutParams);
        }
        animateToLayout(miniMode);
        // After leaving stacked mini while a blocking message (not a tip) is shown, message 1 is
        // sent at once.
        if (modeType == 1 && !miniMode && msgUIMgr != null && msgUIMgr.isMessageShown() && msgUIMgr.getMessageType() != PanelMsgUIMgr.UIMessageType.SOLVEVIA_TIPS && msgUIMgr.getMessageType() != PanelMsgUIMgr.UIMessageType.EYE_PROTECT_TIPS && msgUIMgr.getMessageType() != PanelMsgUIMgr.UIMessageType.Tip) {
            PlayerUiHandler.getInstance(playerId).sendDelayedMessage(1, 0);
        }
    }

    public void showOrHideMsgLayer(boolean show, PanelMsgUIMgr.UIMessageType type, Object... args) {
        // The lock-screen coordinator may handle the request itself, in which case nothing below
        // runs.
        if (LockScreenPlaybackCoordinator.dispatchUiMessage(playerId, show, type, args)) return;

        DebugLog.info("PlayerMainAreaUIMgr", "showOrHiddenMsgUILayer", " ishow=", show, " UIMessageType=", type);
        if (show && shouldBlockMsg(type)) {
            return;
        }

        // Created on demand so that a message can be shown before any other path has built the
        // panel.
        if (msgUIMgr == null) {
            msgUIMgr = new PanelMsgUIMgr(activity, playerId, null);
        }
        // While playback loops, a show request displays nothing, yet the later steps still run.
        if (show && !PlayDataCenter.getInstance(playerId).isLooping()) {
            // In play mode 1 the audio panel takes the request instead, with the requested type
            // passed as an extra (skipped in window mode 2), and the player panel is hidden.
            if (PlayerSessionManager.sharedInstance().getPlayMode2(playerId) == 1) {
                if (PlayerSessionManager.sharedInstance().getWindowMode2(playerId) != 2) {
                    msgUIMgr.showMessage(PanelMsgUIMgr.UIMessageType.AUDIO, args, type);
                }
                playerUIMgr.setAdVisible(false);
            } else {
                // In picture-in-picture the type is only held for restorePendingMsg; for paywall
                // types the current message is paused and the panel made non-interactive. The
                // return skips the error callback and gesture update below.
                if (PlayerLauncher.isPipEnabled()) {
                    pendingMsgType = type;
                    if (!canSwitchMsg()) {
                        msgUIMgr.pauseMessage(pendingMsgType);
                        PlayerUiHandler.getInstance(playerId).setPanelInteractive(false);
                    }
                    playerUIMgr.setAdVisible(false);
                    return;
                }
                DebugLog.warn("PlayerMainAreaUIMgr", "showOrHiddenMsgUILayer--showMessage", " UIMessageType=", type);
                msgUIMgr.showMessage(type, args);
                // For these four types the side settings bar is told that a blocking panel is now
                // visible.
                if (type == PanelMsgUIMgr.UIMessageType.LOGIN_UNLOCK || type == PanelMsgUIMgr.UIMessageType.BuyVip || type == PanelMsgUIMgr.UIMessageType.CONTENT_SENSITIVE || type == PanelMsgUIMgr.UIMessageType.CONCURRENT) {
                    if (bottomBarMgr != null) {
                        bottomBarMgr.onPanelVisible(PlayDataCenter.getInstance(playerId).isLooping());
                    }
                }
            }
            DebugLog.warn("PlayerMainAreaUIMgr", "type: " + type, " radius: ", videoCard.getRadius());

            // For types outside this list, message 1 is sent at once, but only while the card has
            // no corner radius; in this class the radius is non-zero only in stacked mini mode.
            switch (type) {
                case Tip:
                case Loading:
                case SOLVEVIA_TIPS:
                case AUDIO:
                case SITTING_POSTURE:
                case EYE_PROTECT_TIPS:
                    break;
                default:
                    if (videoCard.getRadius() == 0) {
                        PlayerUiHandler.getInstance(playerId).sendDelayedMessage(1, 0);
                    }
                    break;
            }
        } else {
            msgUIMgr.hideMessageLayer(type);
        }
        // The error callback runs on both show and hide of BuyVip or ERROR; only a show also
        // raises the network tip view.
        if (type == PanelMsgUIMgr.UIMessageType.BuyVip || type == PanelMsgUIMgr.UIMessageType.ERROR) {
            if (show) {
                View netView = (activity == null) ? null : activity.findViewById(R.id.net_tip_layout);
                if (netView != null) {
                    netView.bringToFront();
                }
            }
            if (errorRunnable != null) {
                errorRunnable.run();
            }
        }
        if (show && type == PanelMsgUIMgr.UIMessageType.NetWorkStatusTip) {
            bringNetTipToFront();
        }
        // enable gesture if not in audio mode
        if (gestureMgr != null) {
            gestureMgr.setGestureEnabled(PlayerSessionManager.sharedInstance().getPlayMode2(playerId) != 1);
        }
        // Showing the loading message removes any other loading overlays so that only one spinner
        // appears.
        if (show && type == PanelMsgUIMgr.UIMessageType.Loading) {
            LoadingStateView.hideLoadingOverlays(activity);
        }
    }

    /**
     * 设置标题大小
     *
     * @param isFull
     */
    public void setTitleTextSize(boolean isFull) {
        // 18 sp in full screen, 14 sp otherwise.
        if (titleText != null) {
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, isFull ? 18f : 14f);
        }
    }

    /**
     * 恢复暂停的消息界面
     */
    public void restorePendingMsg() {
        // Releases the progress bar made by enterCartoonMode, then replays a held paywall message;
        // BuyVip first sets the PiP status. Any other held type is dropped without being shown.
        // The right panel comes back only when something was held.
        if (progressMgr != null) {
            progressMgr.release();
        }
        progressMgr = null;
        if (pendingMsgType != null) {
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
            pendingMsgType = null;
            if (rightPanelMgr != null) {
                rightPanelMgr.setAdVisible(true);
            }
        }
    }

    public void refreshSolveViaTips(boolean isShowView) {
        // tipsPending is passed as isAutoShow, so only the first call after onMovieStart counts as
        // an automatic show.
        showSolveViaTips(isShowView, tipsPending);
    }

    public void onPlayerPause() {
        // Brings the full control set back on the player panel.
        if (playerUIMgr == null) {
            return;
        }
        playerUIMgr.showFullControls();
    }

    public void checkLoginPopup() {
        // Runs at most once per pending flag and only for albums whose pc is 0. A per-instance
        // counter resets to 1 on the first check of a new day and rises on each further check that
        // day. Example: checks 1 to 3 give counts 1, 2, 3 with no popup; the fourth gives 4 and
        // tries to record today, and the login screen opens only if the store accepts that record.
        if (AppUtil.isProtectModeOn()) {
            return;
        }
        if (!loginCheckPending) {
            return;
        }
        // 如果已经登录不显示自动登录
        if (CartoonPassportUtils.isLoggedIn()) {
            loginCheckPending = false;
            return;
        }

        if (PlayerSessionManager.sharedInstance().getAlbumInfo(playerId) != null && PlayerSessionManager.sharedInstance().getAlbumInfo(playerId).getPc() == 0) {
            if (loginPopupCounter == null) {
                loginPopupCounter = new SameDayChecker();
            }
            if (!loginPopupCounter.isSameDay(loginPopupCounter.lastTime, System.currentTimeMillis())) {
                loginPopupCounter.lastTime = System.currentTimeMillis();
                loginPopupCounter.count = 1;
            } else {
                ++loginPopupCounter.count;
                if (loginPopupCounter.count > 3) {
                    try {
                        Date date = new Date();
                        String dateString = new SimpleDateFormat("yyyy-MM-dd").format(date);
                        DateRecord loginDate = new DateRecord(dateString);

                        if (loginPopupTrigger != null && loginPopupTrigger.tryAddRecord(loginDate)) {
                            WebBridge.evaluateJs("");
                            PlayerUiHandler.getInstance(playerId).removeMessages(1);
                            PingbackHelper.sendBlock(getPingback(), "loginpop");
                            CartoonPassportUtils.launchLogin(activity, PingbackHelper.cloneWithPageAndBlock(getPingback(), "loginpop", "login"));
                        }
                    } catch (ParseException e) {
                        // Only the exception's class name is logged; the pending flag is still
                        // cleared below.
                        final String EX = e.getClass().getSimpleName();
                        DebugLog.errorWithDetail("PlayerMainAreaUIMgr", "login popup: invalid date, exception=", EX);
                    }
                }
            }
        }
        loginCheckPending = false;
    }

    public void setControlsShown(boolean show) {
        // A show request still hides the posture panel when isLockViewNotNeeded says so; otherwise
        // both the panel and its icon become visible. Nothing happens before the panel exists.
        if (playCtrlMgr != null) {
            if (show) {
                if (isLockViewNotNeeded()) {
                    playCtrlMgr.setAdVisible(false);
                    return;
                }
                playCtrlMgr.setAdVisible(true);
                playCtrlMgr.setIconVisible(true);
                return;
            }
            playCtrlMgr.setAdVisible(false);
        }
    }

    public void setControlMode(int type) {
        // Interactive mode ignores mode 1. The posture panel is created on first use, and an
        // active mode hides the player panel, which must already exist.
        if (interactMode && type == 1) {
            return;
        }
        if (this.playCtrlMgr == null) {
            this.playCtrlMgr = new SittingPosturePanel(activity, playerId, controlLayer);
        }
        this.playCtrlMgr.setMode(type);

        if (playCtrlMgr.isActiveMode()) {
            playerUIMgr.setAdVisible(false);
        }
    }

    public void notifyRightPanel(boolean isFull) {
        // Enables the right panel's card only in full screen.
        if (rightPanelMgr != null) {
            rightPanelMgr.setCardEnabled(isFull);
        }
    }

    public void forwardGesture(int what, int param1, int param2) {
        // Makes sure the gesture manager exists, so gestures can be dispatched before the layout
        // templates are built.
        ensureGestureMgr();
        if (what == 69) {
            forwardGestureEvent(what, param1, param2);
            return;
        }
        gestureMgr.dispatchGesture(what, param1, param2, playerId);
    }

    public void showRewardMsg(Object... args) {
        // Shows the reward message only if the panel already exists, and skips the filtering that
        // showOrHideMsgLayer applies.
        if (msgUIMgr != null) {
            msgUIMgr.showMessage(PanelMsgUIMgr.UIMessageType.RECEIVE_REWARDS, args);
        }
    }

    public void markOverlayShown() {
        // Shows the overlay right away outside full screen; the flag also controls later
        // full-screen and mini switches.
        if (overlayLayout != null && !fullScreen) {
            overlayLayout.setVisibility(View.VISIBLE);
        }
        viewShown = true;
    }

    public PanelMsgUIMgr.UIMessageType getCurrentMsgType() {
        // Returns null until the message panel has been created.
        return msgUIMgr != null ? msgUIMgr.getMessageType() : null;
    }

    public void onMediaPrepared() {
        if (playerUIMgr != null) {
            playerUIMgr.showSpeedLayout();
        }
    }

    public void showAudioMsg(PanelMsgUIMgr.UIMessageType uiMessageType, Object... args) {
        // The requested type and the args array become the two extras of an AUDIO message, so the
        // args reach the panel as one nested array.
        if (msgUIMgr == null) {
            msgUIMgr = new PanelMsgUIMgr(activity, playerId, null);
        }
        showOrHideMsgLayer(true, PanelMsgUIMgr.UIMessageType.AUDIO, uiMessageType, args);
    }

    public void hideToggleIcon() {
        // Hides only the posture panel's toggle icon, leaving the panel itself as it is.
        if (playCtrlMgr != null) {
            playCtrlMgr.setIconVisible(false);
        }
    }

    public void resumeControls() {
        // Interactive mode keeps the posture panel inactive.
        if (interactMode) return;
        if (playCtrlMgr != null) {
            playCtrlMgr.activate();
        }
    }

    /**
     * resetPlayerState
     */
    public void resetPlayerState() {
        // Rebinds the title and title card, and sends event 2 to the message panel only while it
        // shows AUDIO.
        if (playerUIMgr != null) {
            playerUIMgr.updateTitle();
        }
        if (subtitleMgr != null) {
            subtitleMgr.bindData();
        }
        if (msgUIMgr != null && msgUIMgr.getMessageType() == PanelMsgUIMgr.UIMessageType.AUDIO) {
            msgUIMgr.dispatchEvent(2);
        }
    }

    public void setFenleNex(FenleNex rate) {
        // Passes the new rate to the player panel.
        if (playerUIMgr != null) {
            playerUIMgr.updateRate(rate);
        }
    }

    public void setSittingPosture(boolean show) {
        // Hiding acts only when a sensor exists: it hides the posture message, stops the sensor
        // and refreshes gestures. Showing creates the sensor once and starts it again on every
        // call.
        if (!show) {
            if (sittingPostureMgr != null) {
                showOrHideMsgLayer(false, PanelMsgUIMgr.UIMessageType.SITTING_POSTURE, fullScreen);
                sittingPostureMgr.stop();
                updateGestureEnable(fullScreen);
            }
            return;
        }
        if (sittingPostureMgr == null) {
            sittingPostureMgr = new OrientationSensor();
        }
        sittingPostureMgr.start(activity);
    }

    public void setVideoIndex(int index) {
        // Forwards the index to the player panel's setRate.
        if (playerUIMgr != null) {
            playerUIMgr.setRate(index);
        }
    }

    public void updateBottomBar(boolean awards, boolean percent) {
        // Adds the current mini flag to the two values passed in.
        if (bottomBarMgr != null) {
            bottomBarMgr.refreshState(awards, isMini, percent);
        }
    }

    public void onSeekBarChanged(int seconds, int speed) {
        if (playerUIMgr != null) {
            playerUIMgr.setLanguageVisibility(seconds, speed);
        }
    }

    public boolean isControlsShown() {
        // True only when the posture panel exists and is in active mode.
        return playCtrlMgr != null && playCtrlMgr.isActiveMode();
    }

    public void onVolumeChanged(int i, int j) {
        if (playerUIMgr != null) {
            playerUIMgr.setEpisodePlayer(i, j);
        }
    }

    public void setVideoSize(int width, int height) {
        // Stores the size, then refreshes the nav buttons and the bottom bar, with the second flag
        // set true here.
        this.videoWidth = width;
        this.videoHeight = height;
        hideNavButtons(fullScreen);

        updateBottomBar(fullScreen, true);
    }

    public void updateProgress(long position, long duration, long bufferSize) {
        // Sends every progress tick to each listener that exists; the message panel gets it only
        // while showing AUDIO or the trial tip.
        if (playerUIMgr != null) {
            playerUIMgr.updateProgressBar(position, duration, bufferSize);
        }
        if (progressMgr != null) {
            progressMgr.setProgressValues(position, duration, bufferSize);
        }
        if (msgUIMgr != null && (msgUIMgr.getMessageType() == PanelMsgUIMgr.UIMessageType.AUDIO || msgUIMgr.getMessageType() == PanelMsgUIMgr.UIMessageType.SOLVEVIA_TIPS)) {
            msgUIMgr.dispatchEvent(1, position, duration, bufferSize);
        }
        // The field is read once into a local, so the null check and the call use the same object.
        final DanmuAreaUiManager dm = danmuMgr;
        if (dm != null) {
            dm.onProgressTick(position, duration, bufferSize);
        }
        final MerchCardPlayerView rightPanel = rightPanelMgr;
        if (rightPanel != null) {
            rightPanel.onPlayProgress(position, duration, bufferSize);
        }
    }

    /**
     * @param loading 是否正在切换
     */
    public void setLoading(boolean loading) {
        // A true value also shows the loading message and hides BuyVip, but only once the message
        // panel exists; false only updates the two bars.
        if (playerUIMgr != null) {
            playerUIMgr.setLoading(loading);
        }

        if (bottomBarMgr != null) {
            bottomBarMgr.setLoading(loading);
        }

        if (loading && msgUIMgr != null) {
            showOrHideMsgLayer(true, PanelMsgUIMgr.UIMessageType.Loading);
            showOrHideMsgLayer(false, PanelMsgUIMgr.UIMessageType.BuyVip);
        }
    }

    public boolean isMsgShowing(final PanelMsgUIMgr.UIMessageType messageType) {
        // True only when the panel exists, holds this type, and is currently shown.
        return (msgUIMgr != null && msgUIMgr.getMessageType() == messageType && msgUIMgr.isMessageShown());
    }

    public void onStopPlayback() {
        // Closes every popup of the player panel when playback stops.
        if (playerUIMgr != null) {
            playerUIMgr.hideAllPopups();
        }
    }

    protected void onHidden() {
        // Marks the pause so that onShow can restore danmu. A posture message is hidden outright
        // while other messages are paused. Unregistering stops event-bus events until onShow; the
        // sensor stops and pending danmu is uploaded.
        paused = true;
        ensureGestureMgr();
        gestureMgr.dismissPopup();
        if (msgUIMgr != null) {
            if (msgUIMgr.getMessageType() == PanelMsgUIMgr.UIMessageType.SITTING_POSTURE) {
                showOrHideMsgLayer(false, PanelMsgUIMgr.UIMessageType.SITTING_POSTURE);
            } else {
                msgUIMgr.pauseUi();
            }
        }
        if (playerUIMgr != null) {
            playerUIMgr.onActivityPaused();
        }
        EventBusUtils.unregister(this);
        if (sittingPostureMgr != null) {
            sittingPostureMgr.stop();
        }
        showOrHideDanmu(false);

        DanmuManager.getInstance(playerId).uploadDanmu();

        if (guideMgr != null) {
            guideMgr.onPause();
        }
    }

    public void onUploadHistory() {
        // Only an AUDIO message in play mode 1 is shown again, tagged "uploadHistory"; release
        // calls this first, while the message panel still exists.
        if (msgUIMgr != null && msgUIMgr.getMessageType() == PanelMsgUIMgr.UIMessageType.AUDIO) {
            if (PlayerSessionManager.sharedInstance().getPlayMode2(playerId) == 1) {
                showOrHideMsgLayer(true, PanelMsgUIMgr.UIMessageType.AUDIO, "uploadHistory");
            }
        }
    }

    public boolean isViewShown() {
        return viewShown;
    }

    public void handleIntent(Intent intent) {
        // Handles a new intent the same way as at creation, including the fromType check.
        handleVoiceSearch(intent);
    }

    protected void onShow() {
        // Reverses onHidden: danmu returns only if a hide happened before, events are registered
        // again, and posture follows the stored preference (default false).
        if (msgUIMgr != null) {
            msgUIMgr.resumeUi();
        }
        if (playerUIMgr != null) {
            playerUIMgr.onActivityResumed();
        }

        if (paused) {
            paused = false;
            showOrHideDanmu(true);
        }

        EventBusUtils.register(this);
        setSittingPosture(PrefsStore.getBoolean(AppContext.getContext(), "EYES_SITTING_POSTURE", false));
        if (guideMgr != null) {
            guideMgr.onResume();
        }
    }

    public void onScreenSwitch(boolean outScreen) {
        // Off-screen turns gestures off without locking; on return the lock follows full screen
        // and the PiP state and right card are refreshed.
        if (outScreen) {
            updateGestureEnable(false);
        } else {
            updateGestureEnable(fullScreen);
            if (playerUIMgr != null) {
                playerUIMgr.updatePipVisibility();
            }
            if (rightPanelMgr != null) {
                rightPanelMgr.setCardEnabled(fullScreen);
            }
        }
    }

    public void setLoadingVisible(boolean show) {
        // Showing starts the animation and hiding stops it; either way other loading overlays are
        // removed.
        if (show) {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.startLoading();
        } else {
            loadingView.stopLoading();
            loadingView.setVisibility(View.GONE);
        }
        LoadingStateView.hideLoadingOverlays(activity);
    }

    public void onControlClick(View v) {
        // Previous sends message 22 with true and next sends empty message 23, each after its
        // pingbacks. Control-layer clicks are ignored in interactive mode; otherwise the posture
        // panel gets mode 1 when active and 0 when not.
        int id = v.getId();
        if (id == R.id.prev_button) {
            PingbackSender.sendClick("dhw_player", "", "");
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getPingback(), "", ""));

            PlayerUiHandler.getInstance(playerId).obtainMessage(22, true).sendToTarget();
            return;
        }
        if (id == R.id.next_button) {
            PingbackSender.sendClick("dhw_player", "", "");
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getPingback(), "", ""));

            PlayerUiHandler.getInstance(playerId).sendEmptyMessage(23);
            return;
        }

        if (R.id.control_layer != id) return;

        if (interactMode) return;

        if (playCtrlMgr != null) {
            playCtrlMgr.setMode(playCtrlMgr.isActiveMode() ? 1 : 0);
        }
    }

    public void onInitPrepared() {
        // Only an AUDIO message in play mode 1 is shown again, tagged "InitPrepared".
        if (msgUIMgr != null) {
            if (msgUIMgr.getMessageType() == PanelMsgUIMgr.UIMessageType.AUDIO && PlayerSessionManager.sharedInstance().getPlayMode2(playerId) == 1) {
                showOrHideMsgLayer(true, PanelMsgUIMgr.UIMessageType.AUDIO, "InitPrepared");
            }
        }
    }

    /**
     * Runs on the main thread for events posted while registered. Code 4099 acts only when the
     * panel holds just a transient message and the posture preference is on: the flag shows or
     * hides the posture message, pauses or starts playback at rate 1, hides the player panel and
     * danmu while set, and refreshes gestures. 4098 passes the flag to setSittingPosture, 4205 and
     * 4206 hide danmu, and 4263 with true builds the voice guide once and checks record
     * permission.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEventMessageInMain(final EventMessage<Boolean> event) {

        if (event.getCode() == 4099) {
            if (msgUIMgr != null && msgUIMgr.isTransientOnly() && PrefsStore.getBoolean(AppContext.getContext(), "EYES_SITTING_POSTURE", false)) {
                sittingPostureOn = event.getPayload();
                showOrHideMsgLayer(event.getPayload(), PanelMsgUIMgr.UIMessageType.SITTING_POSTURE, fullScreen);
                screenSizeListener.pauseOrStart(event.getPayload(), FenleNexFactory.createRate(1));
                updateGestureEnable(fullScreen);
                if (playerUIMgr != null) {
                    playerUIMgr.setAdVisible(!fullScreen && !event.getPayload());
                }
                showOrHideDanmu(!(event.getPayload()));
            }
        } else if (event.getCode() == 4098) {
            this.setSittingPosture(event.getPayload());
        } else if (event.getCode() == 4205) {
            if (danmuMgr != null) {
                danmuMgr.setAdVisible(false);
            }
        } else if (event.getCode() == 4263) {
            if (event.getPayload()) {
                if (activity instanceof AppCompatActivity) {
                    if (guideMgr == null) {
                        guideMgr = new VoiceSearchPanelPresenter(((AppCompatActivity) activity), playerId, (ViewGroup) activity.findViewById(R.id.voice_guide_layout));
                    }
                    guideMgr.checkRecordPermission();
                }

            }
        } else if (event.getCode() == 4206) {
            if (danmuMgr != null) {
                showOrHideDanmu(false);
            }
        }
    }

    public boolean hideControlsIfShown() {
        // When the posture panel exists it shows the posture dialog and reports the event as
        // handled; otherwise it returns false.
        if (playCtrlMgr != null) {
            playCtrlMgr.showPostureDialog();
            return true;
        }
        return false;
    }

    public void onKeyEvent(KeyEvent keyEvent) {
        // Volume keys go to the player panel.
        if (playerUIMgr != null) {
            playerUIMgr.onVolumeKey(keyEvent);
        }
    }

    /**
     * Order matters: the root and its params are captured and views bound before any panel uses
     * them. The side settings bar exists only on smaller screens with eye protection off. On
     * touch-up in mini, and on a root click in mini, message 1 is sent at once before gestures see
     * the event. Outside protect mode the posture panel starts hidden and the right panel is
     * built. The voice search check and login record store come last.
     */
    @Override
    protected void onCreateView(ViewGroup rootView) {
        rootGroup = rootView;
        rootLayoutParams = (RelativeLayout.LayoutParams) rootView.getLayoutParams();
        bindViews(rootView);
        playerUIMgr = new PadPlayerPanel(activity, playerId, (ViewGroup) activity.findViewById(R.id.player_panel_layout));
        subtitleMgr = new TitleAdCard(activity, playerId, (ViewGroup) activity.findViewById(R.id.subtitle_layout));
        if (!DeviceUtils.isLargeScreen() && !AppUtil.isProtectModeOn()) {
            bottomBarMgr = new PlayerSettingsPanel(activity, playerId, (ViewGroup) activity.findViewById(R.id.side_layout));
            sideLayout.setVisibility(View.VISIBLE);
        }
        setSittingPosture(PrefsStore.getBoolean(AppContext.getContext(), "EYES_SITTING_POSTURE", false));

        videoCard.setLongClickable(true);
        videoCard.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View v, final MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_UP && isMini) {
                    PlayerUiHandler.getInstance(playerId).sendDelayedMessage(1, 0);
                }
                if (gestureMgr != null) {
                    return gestureMgr.onTouchEvent(event);
                }
                return false;
            }
        });

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (isMini) {
                    PlayerUiHandler.getInstance(playerId).sendDelayedMessage(1, 0);
                }
            }
        });

        screenIcon.setImageResource(PlayerSessionManager.sharedInstance().getUiConfig(playerId).isFullScreen() ? R.drawable.screen_icon_full : R.drawable.screen_icon_normal);

        if (!AppUtil.isProtectModeOn()) {
            if (playCtrlMgr == null) {
                playCtrlMgr = new SittingPosturePanel(activity, playerId, controlLayer);
            }
            playCtrlMgr.setAdVisible(false);
            if (rightPanelMgr == null) {
                rightPanelMgr = new MerchCardPlayerView(activity, playerId, (ViewGroup) activity.findViewById(R.id.right_panel_layout));
            }
        }

        handleVoiceSearch(null);
        loginPopupTrigger = new DailyRecordStore("login_trigger");
    }

    public void onMovieStart(boolean fullScreen) {
        // Clears the loading state and gives both tips an automatic show, then sets panel
        // visibility for the mode. When the network tip is current, the early return skips the
        // screen-saver dismissal, the posture repost and the reset of tipsPending.
        refreshBottomBar(fullScreen);
        showOrHideMsgLayer(false, PanelMsgUIMgr.UIMessageType.Loading, MessageImplLoadUI.MsgLoadStatus.PlayingStatus);
        setLoadingVisible(false);
        showSolveViaTips(fullScreen, true);
        showTalvaDexTips(fullScreen, true);

        if (playerUIMgr != null) {
            playerUIMgr.setAdVisible(!fullScreen);
            playerUIMgr.updatePlayerState(true, 0);
        }

        if (subtitleMgr != null) {
            subtitleMgr.bindData();
        }

        if (progressMgr != null) {
            progressMgr.updateProgress(true, 0);
        }

        if (rightPanelMgr != null) {
            rightPanelMgr.setAdVisible(fullScreen);
            rightPanelMgr.onVideoChanged(true, PlayerSessionManager.sharedInstance().getTvId(playerId));
        }
        showOrHideDanmu(fullScreen);
        // Suspension hides the panels again right after they were set visible.
        if (suspended) {
            pausePlayers();
        }
        if (getCurrentMsgType() != null) {
            if (getCurrentMsgType() == PanelMsgUIMgr.UIMessageType.NetWorkStatusTip) {
                return;
            }
            if (getCurrentMsgType() == PanelMsgUIMgr.UIMessageType.AUDIO && PlayerSessionManager.sharedInstance().getPlayMode2(playerId) == 1) {
                showOrHideMsgLayer(true, PanelMsgUIMgr.UIMessageType.AUDIO, "onMovieStart");
            }
        }

        AbsCardDataMgr mgr = (EpisodeCardDataManager) PlayerDataManager.getInstance(playerId).getDataMgr(CardInternalNameEnum.play_old_program);
        if (mgr != null && mgr.card != null && mgr.card.bItems != null && mgr.card.bItems.size() > 0) {
            _B item = mgr.card.bItems.get(0);
        }
        if (this.fullScreen) {
            ScreenSaverUtil.dismissPopup();
        }
        // Posting the stored flag again makes handleEventMessageInMain reapply the posture state
        // for the new video.
        if (sittingPostureOn) {
            EventBusUtils.post(new EventMessage<>().setCode(4099).setPayload(Boolean.TRUE));
        }
        tipsPending = true;
    }

    public void setRate(FenleNex fenleNex) {
        // Updates the selected rate in the definition popup.
        if (playerUIMgr != null) {
            this.playerUIMgr.updateDefinitionPopupRate(fenleNex);
        }
    }

    /** Reloads the rate list of the definition popup (the rates offered may change with the video). */
    public void updateRateUi() {
        if (playerUIMgr != null) {
            playerUIMgr.refreshDefinitionPopup();
        }
    }

    public void onResizeScreen(boolean isFull, int lockMode) {
        // In window mode 1, unless lockMode is 1, a resize only toggles the lock layer, and not
        // while AUDIO is shown.
        if (PlayerSessionManager.sharedInstance().getWindowMode2(playerId) == 1 && lockMode != 1) {
            if (getCurrentMsgType() != PanelMsgUIMgr.UIMessageType.AUDIO) {
                toggleLockLayer();
            }
        } else {
            onPlayerPause();
            setControlsShown(isFull);
            setFullScreen(isFull);
            DebugLog.info("PlayerMainAreaUIMgr", "onResizeScreenEvent", " isFullScreen=", isFull, " lockMode:", lockMode);
            // Eye tips get isAutoShow false, so a resize always hides them.
            showSolveViaTips(isFull, tipsPending);
            showTalvaDexTips(isFull, false);

            // While a message shows, an AUDIO one in play mode 1 is shown again for the new size;
            // any other hides the player panel and danmu, and a non-tip message ends here after
            // the gesture update, leaving icon, title and nav buttons unchanged.
            if (msgUIMgr != null && msgUIMgr.isMessageShown()) {
                if (PlayerSessionManager.sharedInstance().getPlayMode2(playerId) == 1
                        && msgUIMgr.getMessageType() == PanelMsgUIMgr.UIMessageType.AUDIO) {
                    showOrHideMsgLayer(true, PanelMsgUIMgr.UIMessageType.AUDIO, isFull);
                } else {
                    playerUIMgr.setAdVisible(false);
                    showOrHideDanmu(false);
                    if (!msgUIMgr.isTipOnly()) {
                        updateGestureEnable(isFull);
                        return;
                    }
                }
            }
            screenIcon.setImageResource(isFull ? R.drawable.screen_icon_full : R.drawable.screen_icon_normal);
            // Same message-1 rule as applyFullScreenState: full screen drops it, otherwise it is
            // sent after 5000 ms only when muted.
            if (isFull) {
                PlayerUiHandler.getInstance(playerId).removeMessages(1);
            } else {
                PlaybackState2 ps = PlaybackState2.getOrCreate(playerId);
                if (ps.isMuted()) {
                    PlayerUiHandler.getInstance(playerId).sendDelayedMessage(1, 5000);
                }
            }
            updateGestureEnable(isFull);
            playerUIMgr.setAdVisible(!isFull);
            setTitleTextSize(isFull);
            showOrHideDanmu(isFull);
            hideNavButtons(isFull);
            notifyRightPanel(isFull);
            if (!isFull) {
                ScreenSaverUtil.dismissPopup();
            }
            if (suspended) {
                pausePlayers();
            }
        }
    }

    public void setTitle(String s) {
        // A null or empty title clears the text instead of leaving the old one.
        if (titleText == null) {
            return;
        }
        if (TextUtils.isEmpty(s)) {
            titleText.setText("");
        } else {
            titleText.setText(s);
        }
    }

    public void showControlsIfAllowed() {
        // Interactive mode leaves the posture panel as it is.
        if (interactMode) return;
        if (playCtrlMgr != null) {
            playCtrlMgr.toggleVisibility();
        }
    }

    public void refreshScreenSize() {
        // Only when a listener is set: it gives the current mode's template size to the player as
        // the aspect ratio.
        if (screenSizeListener != null) {
            initLayoutParams();
            RelativeLayout.LayoutParams params = fullScreen ? fullLayoutParams : smallLayoutParams;
            screenSizeListener.setAspectRatio(params.width, params.height);
        }
    }

    /**
     * 更新手势是否可用，同时设置是否锁定方向
     *
     * @param locked 是否锁定方向
     */
    public void updateGestureEnable(boolean locked) {
        // Gestures are on only when playback is ready, play mode is not 1, the posture panel is
        // inactive and the message panel holds just a tip or does not exist; the lock value is
        // passed through unchanged.
        boolean enable = PlaybackState2.getOrCreate(playerId).isReady() && PlayerSessionManager.sharedInstance().getPlayMode2(playerId) != 1;
        if (enable && playCtrlMgr != null && playCtrlMgr.isActiveMode()) {
            enable = false;
        }
        if (enable && msgUIMgr != null && !msgUIMgr.isTipOnly()) {
            enable = false;
        }
        if (gestureMgr != null) {
            gestureMgr.setGestureEnabled(enable);
            DebugLog.warn("PlayerMainAreaUIMgr", "setGustureEnable", " enable=", enable);
            gestureMgr.setLocked(locked);
        }
    }

    protected void release() {
        // History is uploaded first because onUploadHistory reads the message panel, which is
        // released and set to null below.
        onUploadHistory();
        if (msgUIMgr != null) {
            msgUIMgr.release();
        }
        if (gestureMgr != null) {
            gestureMgr.release();
        }
        if (danmuMgr != null) {
            danmuMgr.release();
        }
        if (rightPanelMgr != null) {
            rightPanelMgr.release();
        }
        if (videoCard != null) {
            videoCard.removeCallbacks(voiceSearchRunnable);
        }
        if (guideMgr != null) {
            guideMgr.release();
        }
        // Cancelling runs the animator's end listener, which still uses videoCard and
        // screenSizeListener, so this comes before those are cleared.
        if (layoutAnimator != null) layoutAnimator.cancel();

        videoCard.removeAllViews();
        gestureMgr = null;
        msgUIMgr = null;
        playerUIMgr = null;
        SearchResultPopup.INSTANCE.clearPopup();
        screenSizeListener = null;
        guideMgr = null;
        EventBus2.getInstance().unregister(eventListener);
    }

    public void setSuspended(boolean suspend) {
        // Suspending hides the panels; clearing it does not show them again, which happens at the
        // next movie start or resize.
        this.suspended = suspend;
        if (suspended) pausePlayers();
    }

    /**
     * Background lock while the interactive overlay shows: the side settings bar is hidden, and
     * restored for the current screen mode on release; the panel title is refreshed either way.
     */
    public void setBackgroundLock(boolean locked) {
        if (locked) {
            if (bottomBarMgr != null) {
                // Fixed flags are used here, so the mini state is not taken into account while
                // locked.
                bottomBarMgr.refreshState(true, false, false);
            }
        } else {
            updateBottomBar(fullScreen, false);
        }
        if (playerUIMgr != null) {
            playerUIMgr.updateTitle();
        }
    }

    public void refreshSubtitle(boolean visible) {
        // A false value does not hide the card; it only rebinds the data.
        if (subtitleMgr == null) {
            return;
        }
        if (visible) subtitleMgr.setAdVisible(true);
        subtitleMgr.bindData();
    }

    public void setSubtitleText(String text) {
        // Sets the custom title and rebinds the card so the text shows at once.
        if (subtitleMgr == null) {
            return;
        }
        subtitleMgr.setCustomTitle(text);
        subtitleMgr.bindData();
    }

    public void setPlayerShown(boolean isHidden) {
        // The flag goes to the player panel's setLocked unchanged.
        if (playerUIMgr != null) {
            playerUIMgr.setLocked(isHidden);
        }
    }

    public void setSubtitleVisible(boolean visible) {
        // The flag goes to setAdHidden unchanged.
        if (subtitleMgr != null) subtitleMgr.setAdHidden(visible);
    }

    public void setInteractMode(boolean inVideo) {
        // Entering interactive mode hides danmu and the tips; leaving it only refreshes the
        // control layer, which shows the controls in full screen.
        interactMode = inVideo;
        refreshControlLayer();
        if (interactMode) {
            if (danmuMgr != null) {
                danmuMgr.setAdVisible(false);
            }
        }
        if (interactMode) {
            hideAllTips();
        }
    }

    public void onBabyUnlocked() {
        // Only an AUDIO message in play mode 1 is shown again, tagged "BabyUnlocked".
        if (msgUIMgr != null) {
            if (msgUIMgr.getMessageType() == PanelMsgUIMgr.UIMessageType.AUDIO && PlayerSessionManager.sharedInstance().getPlayMode2(playerId) == 1) {
                showOrHideMsgLayer(true, PanelMsgUIMgr.UIMessageType.AUDIO, "BabyUnlocked");
            }
        }
    }

    public void setErrorCallback(Runnable runnable) {
        // Replaces any earlier callback; showOrHideMsgLayer runs it for BuyVip and ERROR.
        errorRunnable = runnable;
    }

    public void setScreenSizeListener(PlayerControl listener) {
        // Must be set before setFullScreen or a 4099 event, since those call it without a null
        // check.
        this.screenSizeListener = listener;
    }
}
