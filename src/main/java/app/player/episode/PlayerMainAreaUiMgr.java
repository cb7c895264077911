/*
 * Drives the player's main video area. It binds the container views and creates the sub-panels for
 * controls, title, lock, side action bar, bottom card, danmu and message overlays, then moves the
 * video view between normal, full-screen and mini-window layouts. Lifecycle hooks (initView,
 * onResume, onPause, release) and player events (onMovieStart, onResizeScreenEvent,
 * onMiniModeChanged, updateProgress) fan out to those panels, and most timed UI commands are sent
 * through the PlayerUiHandler for this viewId. Play mode, window mode and from-type are read fresh
 * from PlayerSessionManager on each call. Overlays mostly go through showOrHideMsgLayer, and
 * gesture enabling is recomputed by updateGestureEnable after state changes. initView and
 * setSizeListener must run before layout changes, because applyFullScreenLayout calls the size
 * listener without a null check.
 */
package app.player.episode;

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

import app.merch.PlayDataCenter;
import app.merch.PlayerSessionManager;
import app.merch.PlaybackState2;

import app.child.growth.DanmuManager;
import app.child.growth.EpisodeCardDataManager;
import app.child.growth.PlayDataHelper;
import app.child.growth.PlayerDataManager;
import app.child.growth.SearchItem;
import app.child.growth.SearchParser;

import app.pingback3.PingbackComponents;
import app.pingback3.PingbackManager;

import app.ui.ClickThrottle;
import app.util6.AppUtil;
import app.util6.DensityUtil;
import app.util6.DeviceUtils2;
import app.util6.EventBusUtils;
import app.util6.ParamBuilder;
import app.util6.ScreenUtils;
import app.util6.TextHelper;

import app.util9.LayoutSizeUtil;
import app.util9.MissionManager;
import app.util9.PlayerSizeUtil;

import app.player.gesture.GestureController;
import app.player.gesture.OrientationSensor;

import app.player.util.FenleNexFactory;

import app.resources6.DimenIds;
import com.velreren.video.child.R;

import app.mode.PrefsStore;
import app.daylimit.DailyRecordStore;
import app.daylimit.DateRecord;
import app.daylimit.SameDayChecker;

import app.webbridge.WebBridge;

import app.globals.AppContext;
import app.event.EventBus2;
import app.event.PlayerEventListener;
import logging.DebugLog;
import app.screen.ScreenSaverUtil;
import app.compat2.SearchResultPopup;
import player.control.PlayerControl;

import com.velreren.video.child.common.CartoonConstants;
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
import org.teldetix.video.cartoon.ui.PanelMsgUIMgr;
import org.teldetix.video.cartoon.ui.PlayerUiHandler;
import org.teldetix.video.mode.FenleNex;
import org.teldetix.video.mode.TrialWatchingData;
import org.teldetix.video.player.audio.LockScreenPlaybackCoordinator;
import org.teldetix.video.utils.ViewWrapper;
import org.velreren.basecore.card.AbsCardDataMgr;
import org.velreren.basecore.card.CardInternalNameEnum;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.unit._MARK;
import com.velreren.video.child.widget.StrokeTextView;

/**
 * 播放器主界面UI管理器
 * 管理播放器核心UI面板的显示、隐藏和动画
 */
public class PlayerMainAreaUiMgr extends PlayerPanel {
    /**
     * Progress panel created in resetPlayState and released and nulled in restoreMsgState;
     * updateProgress and onMovieStart forward to it only while it is non-null.
     */
    private ProgressPanel panelView;

    /**
     * Overlay message manager, created on demand by showOrHideMsgLayer or showAudioMsg;
     * showCashierLogin and resetPlayState call it without a null check, so one of those creating
     * calls must have run first.
     */
    private PanelMsgUIMgr panelMsgMgr;
    private TitlePanel panelTitleMgr;
    /**
     * Created in initView only when protect mode is off, or on demand by setLockMode; while it is
     * null, lock handling is skipped and handleBackPress returns false.
     */
    private LockPanel panelLockMgr;

    private VoiceSearchPresenter voiceSearchMgr;
    private PlayerPanelArea panelControlMgr;
    private PlayerActionBar panelOrientationMgr;
    private PlayerMerchCard panelBSMgr;
    /**
     * Danmu panel, created by updateDanmuView the first time danmu must be shown.
     */
    private PlayerDanmuArea mdanmuAreaMgr;

    StrokeTextView vTitle;
    ImageView vFullScreen;
    ImageView vRate;
    ImageView vSwitch;
    CardView videoView;
    FrameLayout vMessgaeLayout;
    CommonAnimLoadingView vLoadingContainer;
    RelativeLayout vVoice;
    RelativeLayout vPlayContainer;

    /**
     * Kept in a field so release can remove it from videoView's queue if the delayed post has not
     * run yet.
     */
    Runnable voiceSearchRunnable;

    /**
     * Set by onPause and cleared by onResume, so danmu is re-shown on resume only after a real
     * pause.
     */
    private boolean isPause = false;

    /**
     * Assigned only in applyFullScreenLayout; every other method reads it as the current layout,
     * and several methods have a parameter with the same name that shadows it.
     */
    private boolean isFullScreen = false;
    /**
     * Last mode passed to onMiniModeChanged; a value of 2 makes the animation end send handler
     * messages 53 and 40, after which it is set to -1 so that happens once.
     */
    private int resizeMode;

    /**
     * Layout templates built once by initLayoutParams; the normal size is recomputed on each
     * applyFullScreenLayout, and the views only ever receive copies of these objects.
     */
    private RelativeLayout.LayoutParams normalLayoutParams;
    private RelativeLayout.LayoutParams fullLayoutParams;
    
    /**
     * The root's own layout params, mutated in place for the right margin and for the mini-window
     * height and top margin, then reapplied to containerGroup.
     */
    private RelativeLayout.LayoutParams containerLayoutParams;
    private ViewGroup containerGroup;
    /**
     * Mini-window target sizes and the size to return to, computed by initSmallLayoutParamsScale
     * and used as animation end values by initAnimation.
     */
    private int normalWidth;
    private int normalHeight;
    private int smallWidth;
    private int smallHeight;
    private float scaleWidth = 1;

    /**
     * Reference centers used to turn the mini-window move into translation offsets: the view's own
     * center versus the target center on screen.
     */
    private int centerX;
    private int centerY;
    private int smallCenterX;
    private int screenCenterY;
    private int containerTop;

    /**
     * Only one move/resize animation runs at a time; the previous one is cancelled before a new
     * one is built, and again in release.
     */
    private AnimatorSet animatorSet;
    private PlayerControl sizeListener;

    private GestureController gestureController;

    private boolean isInMiniWindow = false;

    /**
     * Cleared by each showSolveViaTips call and set again at the end of onMovieStart, so
     * onResizeScreenEvent and onSolveViaChanged ask for the tips to be shown only until the first
     * such call after a movie start.
     */
    private boolean showSolveVia = true;
    /**
     * Set by showLockLayout; while true, vMessgaeLayout is visible except in full screen or in the
     * mini window.
     */
    private  boolean islockLayoutShow = false;

    /**
     * Message type requested while picture-in-picture is enabled; restoreMsgState replays it when
     * it is BuyVip or LOGIN_UNLOCK and then clears it.
     */
    private PanelMsgUIMgr.UIMessageType reserveMsgType;

    private int videoStatus;
    private int videoType;

    private PlayerEventListener mEventListener;

    private OrientationSensor sittingPostureMgr;
    /**
     * Last value received with event 4099; onMovieStart reposts that event when it is true, so the
     * posture overlay comes back on a new video.
     */
    private boolean isSittingPostureOn = false;

    /**
     * Static flag consumed by checkLoginPopup, which resets it to false on every path except the
     * protect-mode early return.
     */
    public static boolean needShowLoginFrame = false;

    /**
     * Date store created at the end of initView; the login popup launches only when tryAddRecord
     * accepts today's date.
     */
    private DailyRecordStore triggerHelper;
    /**
     * In-memory per-day counter of login checks, created on the first check that reaches it.
     */
    private SameDayChecker triggerInfo;

    public PlayerMainAreaUiMgr(Activity context, int index, ViewGroup root){
        super(context, index, root);
    }

    /**
     * 检查语音搜索结果
     *
     * @param intent 意图对象
     */
    private void checkVoiceSearchResult(final Intent intent) {
        // The delayed search popup is scheduled only for from-types 10 and 11; any other entry
        // returns without posting anything.
        boolean isFromVoice = PlayerSessionManager.sharedInstance().getUiConfig(viewId).getFromType() == 10;
        boolean isFromMelroRo = PlayerSessionManager.sharedInstance().getUiConfig(viewId).getFromType() == 11;
        if(isFromVoice || isFromMelroRo) {
            // Runs 500 ms later on videoView's queue and re-checks the activity first, because it
            // may have been closed in the meantime.
            voiceSearchRunnable = () -> {
                if(AppUtil.isActivityGone(activity)) {
                    return;
                }

                // initView passes null, so the launching intent is used; onNewIntent passes the
                // new intent instead.
                Intent voiceIntent = null != intent ? intent : activity.getIntent();
                String resultStr = voiceIntent.getStringExtra("voiceSearchResult");
                // The result extra is removed once read, so a later run on the same intent finds
                // it empty and does not show the popup again.
                voiceIntent.removeExtra("voiceSearchResult");
                String voiceSearchTxt = voiceIntent.getStringExtra("voiceSearchTxt");
                int startIndex = voiceIntent.getIntExtra("startIndex", 0);
                if(!TextUtils.isEmpty(resultStr)) {
                    List<SearchItem> result = SearchParser.parseSearchResponse(resultStr);
                    if(result != null && result.size() > 0) {
                        // The popup's close callback finishes the whole activity.
                        SearchResultPopup.INSTANCE.showSearchResult(activity, viewId, getStatistics(), result, voiceSearchTxt, startIndex, () -> activity.finish());
                    }
                }
            };
            videoView.postDelayed(voiceSearchRunnable, 500);
        }
    }

    private void initGesture(int pWindowState, int pScaleX, int pScaleY) {
        // Forwards the gesture with this player's viewId to the controller; onGestureEvent has
        // already made sure the controller exists.
        gestureController.dispatchGesture(pWindowState, pScaleX, pScaleY, viewId);
    }

    /**
     * Builds the gesture controller once, attached to videoView. Gestures start enabled only when
     * window mode is 0, and the lock flag follows the current full-screen state.
     */
    private void ensureGestureController() {
        if (gestureController == null) {
            gestureController = new GestureController(activity, PlayerUiHandler.getInstance(viewId), videoView, getStatistics());
            gestureController.initGestureListener();
            gestureController.dismissPopup();
            gestureController.setGestureEnabled(PlayerSessionManager.sharedInstance().getWindowMode2(viewId) == 0);
            gestureController.setLocked(isFullScreen);
        }
    }

    /**
     * Computes the mini-window target. Example: screen width 1920, remaining width 600 and 5 dp
     * equal to 10 px give availableWidth 1920 - 600 - 20 = 1300; with a normal width of 1280 the
     * width is clamped to 1280, height 1280 * 9 / 16 = 720, and smallCenterX 10 + 650 = 660, based
     * on the unclamped width.
     */
    private void initSmallLayoutParamsScale(int iResize) {
        int scaleWidth = normalLayoutParams.width;
        int remainWidth = PlayerSizeUtil.getRemainWidth(activity, viewId);
        LayoutSizeUtil.getCoverWidth();
        int availableWidth = ScreenUtils.getInstance().getScreenWidth() - remainWidth - DensityUtil.dip2px(activity, 5) * 2;
        smallWidth = availableWidth;
        //PlayerDraweView最大不超过正常大小
        if (smallWidth > normalLayoutParams.width) {
            smallWidth = normalLayoutParams.width;
        }
        smallHeight = (smallWidth * 9) / 16;
        if (videoView != null) {
            // Horizontal center of the view at its normal width, measured from its current left
            // edge.
            centerX = videoView.getLeft() + (scaleWidth >> 1);
        }
        if (containerGroup != null) {
            containerTop = containerGroup.getTop();
        }
        // Vertical target center is half the small height below the container's top edge.
        centerY = (smallHeight >> 1) + containerTop;

        normalWidth = normalLayoutParams.width;
        normalHeight = normalLayoutParams.height;
        // In mode 1 the centers are measured from the origin, and the size to return to is the
        // full-screen size rather than the normal size.
        if (iResize == 1) {
            centerX = smallWidth >> 1;
            centerY = smallHeight >> 1;
            normalWidth = fullLayoutParams.width;
            normalHeight = fullLayoutParams.height;
        }

        smallCenterX = DensityUtil.dip2px(activity, 5) + (availableWidth >> 1);
        screenCenterY = ScreenUtils.getInstance().getScreenHeight() >> 1;
    }

    /**
     * Builds both layout templates only once, and only after videoView is bound; later calls
     * return at once.
     */
    private void initLayoutParams() {

        if (videoView == null || (normalLayoutParams != null && fullLayoutParams != null)) {
            return;
        }

        // The cast requires videoView's parent to be a RelativeLayout; the copy keeps the view's
        // margins and rules.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
        //如若放大或者窗口模式，会改变videoView的宽高
        normalLayoutParams = new RelativeLayout.LayoutParams(layoutParams);
        fullLayoutParams = new RelativeLayout.LayoutParams(ScreenUtils.getInstance().getScreenWidth(), ScreenUtils.getInstance().getScreenHeight());

        // Large screens take the size from PlayerSizeUtil and align left; other screens derive a
        // 16:9 width from the player height, for example a height of 720 gives a width of 1280.
        if (DeviceUtils2.isLargeScreen()) {
            int[] playerSize = PlayerSizeUtil.getPlayerSize(activity, viewId);
            normalLayoutParams.width = playerSize[0];
            normalLayoutParams.height = playerSize[1];
            normalLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            normalLayoutParams.removeRule(RelativeLayout.CENTER_HORIZONTAL);
        } else {
            int height = ScreenUtils.getInstance().getPlayerHeight();
            normalLayoutParams.width = height * 16 / 9;
            normalLayoutParams.height = height;
        }

        fullLayoutParams.width = ScreenUtils.getInstance().getScreenWidth();
        fullLayoutParams.height = ScreenUtils.getInstance().getScreenHeight();
        DebugLog.logModule("", "EduV2PlayerMainAreaUIMgr", "initUIController", " width=", normalLayoutParams.width, ",height=", normalLayoutParams.height);
        // The gesture controller is created here, so anything that uses it depends on this method
        // having run at least once.
        ensureGestureController();
    }

    /**
     * 是否不需要显示弹幕
     *
     * @return 是否不需要显示弹幕
     */
    private boolean isNotNeedDanmu() {
        // Danmu is refused for from-type 9 and for any from-type other than 0, 3 or 8. It is also
        // refused during the audio overlay in play mode 1, while locked, while looping, in the
        // mini window, or for the V2 education player.
        int fromType = PlayerSessionManager.sharedInstance().getUiConfig(viewId).getFromType();
        int playMode2 = PlayerSessionManager.sharedInstance().getPlayMode2(viewId);
        DebugLog.log("danmu", "isNotNeedDanmu fromType = " + fromType + "，playMode = " + playMode2 + "," + isInMiniWindow);
        if (fromType == 9) {
            return true;
        }
        if ((fromType != 0 && fromType != 3 && fromType != 8)
                || (panelMsgMgr != null && panelMsgMgr.getCurrentType() == PanelMsgUIMgr.UIMessageType.AUDIO && playMode2 == 1)
                || (panelLockMgr != null && panelLockMgr.isLocked())
                || PlayDataCenter.getInstance(viewId).isLooping()
                || isInMiniWindow || PlayerSessionManager.sharedInstance().getUiConfig(viewId).isEduPlayerV2()) {
            return true;
        }
        return false;
    }

    /**
     * The lock view is suppressed for the audio overlay in play mode 1, for the sitting-posture
     * overlay, in the mini window, and whenever picture-in-picture is enabled.
     */
    private boolean isNotNeedShowLockView() {
        int fromType = PlayerSessionManager.sharedInstance().getUiConfig(viewId).getFromType();
        int playMode2 = PlayerSessionManager.sharedInstance().getPlayMode2(viewId);
        DebugLog.log("danmu", "isNotNeedShowLockView fromType = " + fromType + "，playMode = " + playMode2 + "," + isInMiniWindow);

        if ((panelMsgMgr != null && panelMsgMgr.getCurrentType() == PanelMsgUIMgr.UIMessageType.AUDIO && playMode2 == 1)
                || (panelMsgMgr != null && panelMsgMgr.getCurrentType() == PanelMsgUIMgr.UIMessageType.SITTING_POSTURE)
                || isInMiniWindow || PlayerLauncher.isPipEnabled() ) {
            return true;
        }
        return false;
    }

    /**
     * Animates videoView toward the mini-window target, or back to the normal/full size when
     * isMini is false. Translations return to 0 in that case.
     */
    private void initAnimation(boolean isMini) {

        if (animatorSet != null) {
            animatorSet.cancel();
        }

        animatorSet = new AnimatorSet();
        //平移动画
        ObjectAnimator moveX = ObjectAnimator.ofFloat(videoView, "translationX", isMini ? smallCenterX - centerX : 0);
        ObjectAnimator moveY = ObjectAnimator.ofFloat(videoView, "translationY", isMini ? screenCenterY - centerY : 0);

        //缩放动画
        int toWidth = isMini ? smallWidth : normalWidth;
        int toHeight = isMini ? smallHeight : normalHeight;
        // Width and height are animated through a wrapper, because the view has no width or height
        // property setters for ObjectAnimator.
        ViewWrapper wrapper = new ViewWrapper(videoView);
        ObjectAnimator scaleX = ObjectAnimator.ofInt(wrapper, "width", toWidth);
        ObjectAnimator scaleY = ObjectAnimator.ofInt(wrapper, "height", toHeight);

        // Start sizes are captured before the animation starts, so the update listener can
        // interpolate them. For example, going from 1280 to 640 at fraction 0.5 gives 960.
        final int startWidth = videoView.getWidth();
        final int startHeight = videoView.getHeight();
        // A separate 0 to 1 animator drives the size listener during the animation, because the
        // wrapper animators do not notify it.
        ValueAnimator update = ValueAnimator.ofFloat(0f, 1f);
        update.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            int updateWidth = (int) (startWidth + (toWidth - startWidth) * value);
            int updateHeight = (int) (startHeight + (toHeight - startHeight) * value);
            if (DebugLog.isDebugEnabled()) {
                DebugLog.verbose("EduV2PlayerMainAreaUIMgr", "change width=", updateWidth, ", change height=", updateHeight);
                DebugLog.verbose("EduV2PlayerMainAreaUIMgr", "cur width=", videoView.getWidth(), ", cur height=", videoView.getHeight());
            }
            if (getSizeListener(PlayerMainAreaUiMgr.this) != null) {
                getSizeListener(PlayerMainAreaUiMgr.this).onViewSizeChanged(updateWidth, updateHeight);
            }
        });

        animatorSet.play(moveX).with(moveY).with(scaleX).with(scaleY).with(update);

        animatorSet.setDuration(300);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The int animators can stop short of the target, for example after a cancel, so
                // the final size is written into the layout params directly.
                if(videoView.getWidth() != toWidth || videoView.getHeight() != toHeight) {
                    ViewGroup.LayoutParams params = videoView.getLayoutParams();
                    params.width = toWidth;
                    params.height = toHeight;
                    videoView.setLayoutParams(params);
                }
                if (getSizeListener(PlayerMainAreaUiMgr.this) != null) {
                    getSizeListener(PlayerMainAreaUiMgr.this).onViewSizeChanged(toWidth, toHeight);
                }
                // Resize mode 2 sends two follow-up handler messages only after the animation has
                // finished, then clears the mode so this happens once.
                if (getResizeMode(PlayerMainAreaUiMgr.this) == 2) {
                    PlayerUiHandler.getInstance(viewId).obtainMessage(53, false).sendToTarget();
                    PlayerUiHandler.getInstance(viewId).obtainMessage(40, 1, 0).sendToTarget();
                    setResizeMode(PlayerMainAreaUiMgr.this, -1);
                }
            }
        });
        animatorSet.start();
    }

    /**
     * Used for mini mode outside mode 1. When landscape is true it hides the control and title
     * panels and cancels pending message 1; otherwise it reschedules message 1 after 5 s if
     * playback is running.
     */
    private void updateViewLayout(boolean landscape) {
        hideSideIcons(landscape);
        if (panelControlMgr != null) {
            // The suppressed flag is set together with visibility, so the control panel knows it
            // was hidden on purpose.
            panelControlMgr.suppressed = landscape;
            panelControlMgr.setViewVisible(!landscape);
        }

        if (panelTitleMgr != null) {
            panelTitleMgr.setViewVisible(!landscape);
        }

        if (landscape) {
            PlayerUiHandler.getInstance(viewId).removeMessages(1);
        } else {
            if (PlaybackState2.getOrCreate(viewId).isPlaying()) {
                PlayerUiHandler.getInstance(viewId).sendDelayedMessage(1, 5000L);
            }
        }

    }

    private void hideSideIcons(boolean hide) {
        if (hide) {
            vSwitch.setVisibility(View.GONE);
            vRate.setVisibility(View.GONE);
        } else {
            vSwitch.setVisibility(View.GONE);
            vRate.setVisibility(View.GONE);
        }
    }

    private void updateOrientationState(boolean fullScreen) {
        updateOrientation(fullScreen, false);
    }

    /**
     * Static accessors let the anonymous listeners and runnables below read and write these fields
     * through the outer instance.
     */
    static boolean isInMiniWindow(PlayerMainAreaUiMgr playerMainAreaUIMgr) {
        return playerMainAreaUIMgr.isInMiniWindow;
    }

    static GestureController getGestureController(PlayerMainAreaUiMgr playerMainAreaUIMgr) {
        return playerMainAreaUIMgr.gestureController;
    }

    /**
     * The eye-protection tip is shown only when both show and force are true, protect mode is off,
     * and the EYE_PROTECT_TIPS preference, which defaults to true, is still set. Showing the tip
     * clears the preference, so it appears once per install of that preference.
     */
    private void updateTalvaDexTips(boolean show, boolean force) {
        if(!AppUtil.isProtectModeOn()) {
            boolean enable = show && force;
            if(enable) {
                enable = PrefsStore.getBoolean(AppContext.getContext(), "EYE_PROTECT_TIPS", true);
            }

            // With enable false this call hides the tip, which is what onResizeScreenEvent gets by
            // passing force = false.
            showOrHideMsgLayer(enable, PanelMsgUIMgr.UIMessageType.EYE_PROTECT_TIPS);
            if(enable) {
                PrefsStore.put(AppContext.getContext(), "EYE_PROTECT_TIPS", false);
            }
        }
    }

    static int getResizeMode(PlayerMainAreaUiMgr playerMainAreaUIMgr) {
        return playerMainAreaUIMgr.resizeMode;
    }

    static PlayerControl getSizeListener(PlayerMainAreaUiMgr playerMainAreaUIMgr) {
        return playerMainAreaUIMgr.sizeListener;
    }

    static void setResizeMode(PlayerMainAreaUiMgr playerMainAreaUIMgr, int mode) {
        playerMainAreaUIMgr.resizeMode = mode;
    }

    /**
     * 显示或则隐藏控制栏
     */
    private void showOrHiddenControlView() {
        if (panelControlMgr == null) {
            return;
        }

        boolean isShowing = panelControlMgr.isViewVisible();
        panelControlMgr.setViewVisible(!isShowing);
        if(!isShowing) {
            PlayerUiHandler.getInstance(viewId).sendEmptyMessageDelayed(33, 5000L);
        }
    }

    /**
     * Must run before any method that touches these views. Clicks on vRate and vSwitch are
     * throttled, while a click on the container goes straight to onControlClick.
     */
    private void bindViews(View root) {
        vPlayContainer = (RelativeLayout) root.findViewById(R.id.qycomment_player_container_id);
        vFullScreen = (ImageView) root.findViewById(R.id.my_full_screen_imgid);
        vTitle = (StrokeTextView) root.findViewById(R.id.title_txt);
        vRate = (ImageView) root.findViewById(R.id.change_rate_img);
        vSwitch = (ImageView) root.findViewById(R.id.swicth_img);
        videoView = (CardView) root.findViewById(R.id.video_view_container_id);
        vLoadingContainer = (CommonAnimLoadingView) root.findViewById(R.id.loading_anim_id);
        vMessgaeLayout = (FrameLayout) root.findViewById(R.id.batman_msg_layout);
        vVoice = (RelativeLayout) root.findViewById(R.id.qycomment_player_sider_container_id);

        vRate.setOnClickListener(ClickThrottle.throttleClick(v -> onControlClick(v)));
        vSwitch.setOnClickListener(ClickThrottle.throttleClick(v -> onControlClick(v)));
        vPlayContainer.setOnClickListener(v -> onControlClick(v));
    }

    /**
     * Decides whether and with which variant the tip overlay is shown. Protect mode hides it;
     * from-type 2 leaves it untouched; VIP users on from-type 0 get it following the full-screen
     * flag. Otherwise a type code is derived from the episode card, the album and the trial data.
     */
    private void showSolveViaTips(boolean isFullScreen, boolean iShow) {

        DebugLog.log("EduV2PlayerMainAreaUIMgr", "showOrHiddenSolveViaTips");
        // Cleared before any early return, so even an ignored call uses up the pending show
        // request.
        showSolveVia = false;

        if (AppUtil.isProtectModeOn()) {
            showOrHideMsgLayer(false, PanelMsgUIMgr.UIMessageType.SOLVEVIA_TIPS, false);
            return;
        }
        int fromType = PlayerSessionManager.sharedInstance().getUiConfig(viewId).getFromType();
        if (fromType == 2) {
            return;
        }

        if (CartoonPassportUtils.isVipUser() && fromType == 0) {
            showOrHideMsgLayer(isFullScreen, PanelMsgUIMgr.UIMessageType.SOLVEVIA_TIPS, false);
            return;
        }

        TrialWatchingData data = PlayerSessionManager.sharedInstance().getTrialData(viewId);
        DebugLog.log("EduV2PlayerMainAreaUIMgr", "trialWatchingData----" + (data != null));
        int solveviaType = 0;
        // Searches the episode card items for the one whose id equals the current session video
        // id, then reads its mark to pick type 3.
        AbsCardDataMgr cardDataMgr = (EpisodeCardDataManager) PlayerDataManager.getInstance(viewId).getDataMgr(CardInternalNameEnum.play_old_program);
        _B cardItem = null;
        if (cardDataMgr != null && cardDataMgr.card != null && cardDataMgr.card.bItems != null && cardDataMgr.card.bItems.size() > 0) {
            String currentVid = PlayerSessionManager.sharedInstance().getSessionVideoId(viewId);
            for (int i = 0; i < cardDataMgr.card.bItems.size(); i++) {
                _B candidate = cardDataMgr.card.bItems.get(i);
                if (TextHelper.contentEquals(currentVid, candidate._id)) {
                    cardItem = candidate;
                    break;
                }
            }
            if (cardItem != null && cardItem.marks != null) {
                _MARK mark = cardItem.marks.get("");
                if (mark != null && (1009 == mark.type || 1010 == mark.type || 10091370 == mark.type || 10101370 == mark.type)) {
                    solveviaType = 3;
                }
            }
        }
        // Later checks override earlier ones. For example, a matching card mark (3) together with
        // a positive album getTPc() ends as 2, and trial data with solvevia_type 1 always ends as
        // 1.
        if (PlayerSessionManager.sharedInstance().getAlbumInfo(viewId) != null && PlayerSessionManager.sharedInstance().getAlbumInfo(viewId).getTPc() > 0) {
            solveviaType = 2;
        }
        if (data != null && data.solvevia_type == 1) {
            solveviaType = 1;
        }
        // The overlay is updated only when no message is showing or the current one is Tip or
        // SOLVEVIA_TIPS, so other overlays are not replaced.
        if (getCurrentMsgType5() == null || getCurrentMsgType5() == PanelMsgUIMgr.UIMessageType.Tip || getCurrentMsgType5() == PanelMsgUIMgr.UIMessageType.SOLVEVIA_TIPS) {
            DebugLog.log("EduV2PlayerMainAreaUIMgr", "getCurrentMsgType() ==" + getCurrentMsgType5());
            // A coupon request is made when showing and either the user is inside the 12 to 14 day
            // window or is logged out with type 0.
            if (((PlayerSessionManager.sharedInstance().isNewUserWithin14Days() && PlayerSessionManager.sharedInstance().isNewUserBeyond12Days()) || (!CartoonPassportUtils.isLoggedIn() && solveviaType == 0 )) && iShow) {
                PlayDataHelper.requestCouponInfo();
            }
            showOrHideMsgLayer(isFullScreen, PanelMsgUIMgr.UIMessageType.SOLVEVIA_TIPS, iShow, solveviaType);
        }
    }

    /**
     * BuyVip and LOGIN_UNLOCK are the non-dismissible types; in picture-in-picture mode they are
     * pinned and auto-hide is turned off.
     */
    public boolean isDismissibleMsg() {
        return reserveMsgType != PanelMsgUIMgr.UIMessageType.BuyVip && reserveMsgType != PanelMsgUIMgr.UIMessageType.LOGIN_UNLOCK;
    }

    /**
     * The lock view is shown, with its icon, only in full screen and only when
     * isNotNeedShowLockView allows it; otherwise it is hidden.
     */
    public void updateLockState(boolean fullScreen) {
        if (panelLockMgr != null) {
            if(fullScreen) {
                if(isNotNeedShowLockView()) {
                    panelLockMgr.setViewVisible(false);
                } else {
                    panelLockMgr.setViewVisible(true);
                    panelLockMgr.setLockIconVisible(true);
                }
            } else {
                panelLockMgr.setViewVisible(false);
            }
        }
    }

    /**
     * Switches videoView between the normal and full-screen templates, then refreshes everything
     * that depends on the mode. isFullScreen is updated partway through, so updateOrientation
     * above it still sees the parameter, while the steps below read the new field value.
     */
    public void applyFullScreenLayout(boolean fullScreen) {
        initLayoutParams();
        if(AppUtil.isProtectModeOn()) {
            containerLayoutParams.rightMargin = 0;
        } else {
            // In normal mode the container reserves the half-screen controller width on the right,
            // unless protect mode is on.
            containerLayoutParams.rightMargin = fullScreen ? 0 : (int) AppContext.getContext().getResources().getDimension(DimenIds.half_controllerv_width);
        }
        //动态调整起始尺寸
        if (DeviceUtils2.isLargeScreen()) {
            int[] playerSize = PlayerSizeUtil.getPlayerSize(activity, viewId);
            normalLayoutParams.width = playerSize[0];
            normalLayoutParams.height = playerSize[1];
        } else {
            int height = ScreenUtils.getInstance().getPlayerHeight();
            normalLayoutParams.width = height * 16 / 9;
            normalLayoutParams.height = height;
        }

        RelativeLayout.LayoutParams params = fullScreen ? fullLayoutParams : normalLayoutParams;
        // A copy is applied because onAnimationEnd writes into videoView's own params, which would
        // otherwise change the stored template.
        videoView.setLayoutParams(new RelativeLayout.LayoutParams(params));
        videoView.setRadius(0);//取消圆角
        // sizeListener must already be set, since it is called here without a null check.
        sizeListener.onViewSizeChanged(params.width, params.height);
        updateOrientation(fullScreen, false);
        isFullScreen = fullScreen;
        gestureController.setLocked(isFullScreen);

        PingbackComponents.sendClick("dhw_player", "dhw_play_current", "play_exchange_screen");
        if (isFullScreen) {
            hideSideIcons(true);
        } else {
            hideSideIcons(false);
        }
        // Next-video is enabled outside full screen, and in full screen only when the mission
        // manager is enabled and picture-in-picture is not.
        if (activity instanceof PlayerActivity) {
            ((PlayerActivity)activity).setNextVideoEnabled((MissionManager.getInstance().isEnabled() && !PlayerLauncher.isPipEnabled()) || !isFullScreen);
        }

        if (vMessgaeLayout != null) {
            // The lock message layout is visible only when it has been requested and the view is
            // not in full screen.
            vMessgaeLayout.setVisibility(isFullScreen || !islockLayoutShow ? View.GONE : View.VISIBLE);
        }

        // The lock view is refreshed on entering full screen only outside play mode 1; on leaving,
        // the lock mode is reset to 0.
        if (isFullScreen && PlayerSessionManager.sharedInstance().getPlayMode2(viewId) != 1) {
            updateLockState(true);
        }

        if (!isFullScreen && panelLockMgr != null ) {
            panelLockMgr.setLockMode(0);
        }
    }

    public void updateBottomBar(boolean fullScreen) {
        if (panelBSMgr != null) {
            panelBSMgr.onScreenModeChanged(fullScreen);
        }
    }

    /**
     * Returns to a fresh playback state: a full-screen resize with lock mode 0, hidden danmu and
     * full-screen icon, a new ProgressPanel on the video container, and hidden lock and bottom
     * panels. In window mode 1 the resize call only toggles the controls.
     */
    public void resetPlayState() {
        onResizeScreenEvent(true, 0);
        updateDanmuView(false);
        if (vFullScreen != null) {
            vFullScreen.setVisibility(View.GONE);
        }
        // panelMsgMgr must exist here; any picture-in-picture message type pinned earlier is
        // cleared.
        panelMsgMgr.setPipMsgType(null);
        panelView = new ProgressPanel(activity, viewId, (ViewGroup) activity.findViewById(R.id.video_view_container_id));
        if (panelLockMgr != null) {
            panelLockMgr.setViewVisible(false);
        }

        if (panelBSMgr != null) {
            panelBSMgr.setViewVisible(false);
        }
    }

    public void showRewardsMsg(Object... params) {
        if(panelMsgMgr != null) {
            panelMsgMgr.showMessage(PanelMsgUIMgr.UIMessageType.RECEIVE_REWARDS, params);
        }
    }

    public void showCashierLogin() {
        // Sends event 11 with the cashier login tag to the current overlay.
        panelMsgMgr.sendEvent(11, "android_cashier_login");
    }

    /**
     * Marks the lock layout as requested and shows it right away unless in full screen.
     */
    public void showLockLayout() {
        if (vMessgaeLayout != null) {
            if (!isFullScreen) {
                vMessgaeLayout.setVisibility(View.VISIBLE);
            }
        }

        islockLayoutShow = true;
    }

    public void notifyPanelShown() {
        if (panelControlMgr != null) {
            panelControlMgr.notifyShown();
        }
    }

    public void notifyPanelHidden() {
        if (panelControlMgr != null) {
            panelControlMgr.notifyHidden();
        }
    }

    public void setPanelEnabled(boolean enabled) {
        if (panelControlMgr != null) {
            panelControlMgr.setPanelEnabled(enabled);
        }
        if (panelMsgMgr != null) {
            panelMsgMgr.setEnabled(enabled);
        }
    }

    public void resetLockController() {
        if (panelLockMgr != null) {
            panelLockMgr.reset();
        }
    }

    /**
     * Stops the control panel, refreshes the title, and sends event 2 when the audio overlay is
     * current.
     */
    public void onStopPlayback() {
        if (panelControlMgr != null) {
            panelControlMgr.onStopPlayback();
        }
        if (panelTitleMgr != null) {
            panelTitleMgr.refresh();
        }
        if(panelMsgMgr != null && panelMsgMgr.getCurrentType() == PanelMsgUIMgr.UIMessageType.AUDIO) {
            panelMsgMgr.sendEvent(2);
        }
    }

    public void setTitleSize(boolean isFullScreen) {
        if (vTitle != null) {
            // The title uses 18 sp in full screen and 14 sp otherwise.
            vTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, isFullScreen ? 18 : 14);
        }
    }

    public void setFenleNex(FenleNex rate) {
        if (panelControlMgr != null) {
            panelControlMgr.setFenleNex(rate);
        }
    }

    /**
     * Releases the progress panel and replays the message reserved while picture-in-picture was
     * enabled. Without a reserved type it returns before making the bottom card visible again.
     */
    public void restoreMsgState() {
        if (panelView != null) {
            panelView.release();
        }
        panelView = null;
        if (reserveMsgType == null) {
            return;
        }

        switch (reserveMsgType) {
            case BuyVip:
                // BuyVip also sets the panel status to StsInPip before it is shown.
                PanelMsgUIMgr.setStatus(PanelMsgUIMgr.PanelUIStatusType.StsInPip);
                showOrHideMsgLayer(true, PanelMsgUIMgr.UIMessageType.BuyVip);
                break;
            case LOGIN_UNLOCK:
                showOrHideMsgLayer(true, PanelMsgUIMgr.UIMessageType.LOGIN_UNLOCK);
                break;
            default:
                break;
        }

        reserveMsgType = null;
        if(panelBSMgr != null) {
            panelBSMgr.setViewVisible(true);
        }
    }

    public void setPanelSubMode(int mode) {
        if (panelControlMgr != null) {
            panelControlMgr.setSubMode(mode);
        }
    }

    public void hideControlPanel() {
        if (panelControlMgr != null) {
            panelControlMgr.hide();
        }
    }

    public void updateOrientation(boolean fullscreen, boolean rotateEvent) {
        if (panelOrientationMgr != null) {
            panelOrientationMgr.updateState(fullscreen, isInMiniWindow, rotateEvent);
        }
    }

    /**
     * Counts login checks per day for albums whose getPc() is 0. The first check on a new day sets
     * the count to 1; the fourth same-day check makes it 4, which passes the threshold of 3 and
     * tries to record today's date.
     */
    public void checkLoginPopup() {
        if (AppUtil.isProtectModeOn()) {
            return;
        }
        if (!needShowLoginFrame) {
            return;
        }
        if(CartoonPassportUtils.isLoggedIn()) {
            needShowLoginFrame = false;
            return;
        }

        // Checks for other albums only clear the flag, without counting.
        if(PlayerSessionManager.sharedInstance().getAlbumInfo(viewId) != null && PlayerSessionManager.sharedInstance().getAlbumInfo(viewId).getPc() == 0) {
            if (triggerInfo == null) {
                triggerInfo = new SameDayChecker();
            }

            if (triggerInfo.isSameDay(triggerInfo.lastTime, System.currentTimeMillis())) {
                triggerInfo.count += 1;
                if (triggerInfo.count > 3) {
                    try {

                        Date today = new Date();
                        // The date string uses the device's default time zone and locale, so one
                        // record covers one local calendar day.
                        String todayStr = new SimpleDateFormat("yyyy-MM-dd").format(today);
                        DateRecord dr = new DateRecord(todayStr);
                        // Only when the store accepts today's record is message 1 cancelled, the
                        // block pingback sent and the login screen launched.
                        if(triggerHelper != null && triggerHelper.tryAddRecord(dr)) {
                            WebBridge.evaluateJs("");
                            PlayerUiHandler.getInstance(viewId).removeMessages(1);
                            PingbackManager.sendBlock(this.getStatistics(), "loginpop");
                            CartoonPassportUtils.launchLogin(activity, PingbackManager.cloneWithPageAndBlock(this.getStatistics(), "loginpop", "login"));
                        }
                    } catch (ParseException e) {
                        DebugLog.warn("EduV2PlayerMainAreaUIMgr", "login popup: invalid date, exception=", e.getClass().getSimpleName());
                    }
                }
            } else {
                triggerInfo.lastTime = System.currentTimeMillis();
                triggerInfo.count = 1;
            }
        }

        needShowLoginFrame = false;
    }

    public void setPanelSize(int mode, int total) {
        if (panelControlMgr != null) {
            panelControlMgr.setPanelSize(mode, total);
        }
    }

    /**
     * Creates the lock panel on demand; when the new mode leaves it locked, the control panel is
     * hidden, so panelControlMgr must exist.
     */
    public void setLockMode(int mode) {
        if (panelLockMgr == null) {
            panelLockMgr = new LockPanel(activity, viewId, vPlayContainer);
        }

        panelLockMgr.setLockMode(mode);
        if (panelLockMgr.isLocked()) {
            panelControlMgr.setViewVisible(false);
        }
    }

    public void setPanelPosition(int position, int state) {
        if (panelControlMgr != null) {
            panelControlMgr.setPanelPosition(position, state);
        }
    }

    /**
     * Makes sure the controller exists before dispatching; state 69 and all other states end in
     * the same dispatch call.
     */
    public void onGestureEvent(int state, int position, int value) {
        ensureGestureController();
        if(state == 69) {
            initGesture(state, position, value);
        } else {
            gestureController.dispatchGesture(state, position, value, viewId);
        }
    }

    /**
     * Stores the status and refreshes the side icons and the action bar, passing true as the
     * rotate flag.
     */
    public void setVideoStatus(int videoStatus, int videoType) {
        this.videoStatus = videoStatus;
        this.videoType = videoType;

        //更新右侧icon显示
        hideSideIcons(isFullScreen);
        updateOrientation(isFullScreen, true);
    }

    /**
     * Fans each progress tick out to every panel that exists. The overlay receives event 1 only
     * while the audio or tip overlay is current.
     */
    public void updateProgress(long iPosition, long iDuration, long iVideoSize) {
        if (panelControlMgr != null) {
            panelControlMgr.updateProgress(iPosition, iDuration, iVideoSize);
        }

        if (panelView != null) {
            panelView.updateProgress(iPosition, iDuration, iVideoSize);
        }

        if(panelMsgMgr != null && (panelMsgMgr.getCurrentType() == PanelMsgUIMgr.UIMessageType.AUDIO || panelMsgMgr.getCurrentType() == PanelMsgUIMgr.UIMessageType.SOLVEVIA_TIPS)) {
            panelMsgMgr.sendEvent(1, iPosition, iDuration, iVideoSize);
        }

        if (mdanmuAreaMgr != null) {
            mdanmuAreaMgr.updateProgress(iPosition, iDuration, iVideoSize);
        }
        if (panelBSMgr != null) {
            panelBSMgr.updateProgress(iPosition, iDuration, iVideoSize);
        }
    }

    /**
     * Returns null when no overlay manager has been created yet; callers treat null as no message
     * showing.
     */
    public PanelMsgUIMgr.UIMessageType getCurrentMsgType5() {
        if(panelMsgMgr != null) {
            return panelMsgMgr.getCurrentType();
        }

        return null;
    }

    public void onPanelResume() {
        if (panelControlMgr != null) {
            panelControlMgr.onPanelResume();
        }
    }

    /**
     * The requested message type travels as the first parameter of the AUDIO overlay rather than
     * as the overlay type.
     */
    public void showAudioMsg(PanelMsgUIMgr.UIMessageType messageType, Object... params) {
        if(panelMsgMgr == null) {
            panelMsgMgr = new PanelMsgUIMgr(activity, viewId, null);
        }

        showOrHideMsgLayer(true, PanelMsgUIMgr.UIMessageType.AUDIO, messageType, params);
    }

    /**
     * Re-sends the AUDIO overlay with "uploadHistory" only in audio play mode. release calls it
     * first, while panelMsgMgr still exists.
     */
    public void uploadHistoryIfAudio() {
        if(panelMsgMgr != null) {
            PanelMsgUIMgr.UIMessageType currentType = panelMsgMgr.getCurrentType();
            if(currentType == PanelMsgUIMgr.UIMessageType.AUDIO && PlayerSessionManager.sharedInstance().getPlayMode2(viewId) == 1) {
                showOrHideMsgLayer(true, PanelMsgUIMgr.UIMessageType.AUDIO, "uploadHistory");
            }
        }
    }

    public void hideLock() {
        if (panelLockMgr != null) {
            panelLockMgr.setLockIconVisible(false);
        }
    }

    /**
     * Disabling hides the posture overlay, stops the sensor and recomputes gestures, but only if a
     * sensor was ever created. Enabling creates the sensor on first use and starts it.
     */
    public void setSittingPosture(boolean enable) {
        if (!enable) {
            if (sittingPostureMgr != null) {
                showOrHideMsgLayer(false, PanelMsgUIMgr.UIMessageType.SITTING_POSTURE, isFullScreen);
                sittingPostureMgr.stop();
                updateGestureEnable(isFullScreen);
            }
        } else {
            if (sittingPostureMgr == null) {
                sittingPostureMgr = new OrientationSensor();
            }
            sittingPostureMgr.start(activity);

        }
    }

    /**
     * True only when a lock panel exists and reports itself locked.
     */
    public boolean isLockShown() {
        return panelLockMgr != null && panelLockMgr.isLocked();
    }

    /**
     * 是否正在显示某个type视图
     *
     * @param type 消息类型
     * @return 是否正在显示
     */
    public boolean isMsgShowing(PanelMsgUIMgr.UIMessageType type) {
        // Reports showing only when the requested type is also the current type.
        if (panelMsgMgr != null && panelMsgMgr.getCurrentType() == type) {
            return panelMsgMgr.isShowing();
        }
        return false;
    }

    /**
     * When playback starts with an overlay manager present, the Loading overlay is shown and any
     * BuyVip overlay is hidden.
     */
    public void onStateChanged(boolean playing) {
        if (panelControlMgr != null) {
            panelControlMgr.onStateChanged(playing);
        }
        if (panelOrientationMgr != null) {
            panelOrientationMgr.onStateChanged(playing);
        }
        if (playing && panelMsgMgr != null) {
            showOrHideMsgLayer(true, PanelMsgUIMgr.UIMessageType.Loading);
            showOrHideMsgLayer(false, PanelMsgUIMgr.UIMessageType.BuyVip);
        }
    }

    public boolean isLockLayoutVisible() {
        return islockLayoutShow;
    }

    /////life cycle
    protected void onPause() {
        isPause = true;
        gestureController.dismissPopup();

        if (panelMsgMgr != null) {
            PanelMsgUIMgr.UIMessageType msgType = panelMsgMgr.getCurrentType();
            // The sitting-posture overlay is hidden outright instead of paused, so it is not left
            // on screen while the sensor is stopped.
            if (msgType == PanelMsgUIMgr.UIMessageType.SITTING_POSTURE) {
                showOrHideMsgLayer(false, PanelMsgUIMgr.UIMessageType.SITTING_POSTURE);
            } else {
                panelMsgMgr.onPause();
            }
        }

        if (panelControlMgr != null) {
            panelControlMgr.onPause();
        }

        // After this the @Subscribe handler receives nothing until onResume registers again.
        EventBusUtils.unregister(this);

        if (sittingPostureMgr != null) {
            sittingPostureMgr.stop();
        }

        updateDanmuView(false);
        DanmuManager.getInstance(viewId).onPause();

        if (voiceSearchMgr != null) {
            voiceSearchMgr.onPause();
        }
    }

    public void onNewIntent(Intent intent) {
        checkVoiceSearchResult(intent);
    }

    /**
     * Entering full screen unlocks the gesture controller. Leaving applies the current
     * isFullScreen field as the lock and restores the control and bottom panels.
     */
    public void onFullScreenChanged(boolean isFullscreen) {
        if(isFullscreen) {
            updateGestureEnable(false);
        } else {
            updateGestureEnable(isFullScreen);
            if(panelControlMgr != null) {
                panelControlMgr.restoreLayout();
            }
            if(panelBSMgr != null) {
                panelBSMgr.onScreenModeChanged(isFullScreen);
            }
        }
    }

    /**
     * The loading view is made visible before its animation starts, and its animation is stopped
     * before it is hidden.
     */
    public void setLoadingVisible(boolean visible) {
        if (visible) {
            vLoadingContainer.setVisibility(View.VISIBLE);
            vLoadingContainer.startLoading();
        } else {
            vLoadingContainer.stopLoading();
            vLoadingContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Resumes the panels, restores danmu only after a real pause, re-registers for events, and
     * re-reads the posture preference.
     */
    protected void onResume() {

        if (panelMsgMgr != null) {
            panelMsgMgr.onResume();
        }
        if (panelControlMgr != null) {
            panelControlMgr.onResume();
        }

        if(isPause) {
            isPause = false;
            updateDanmuView(true);
        }

        EventBusUtils.register(this);

        setSittingPosture(PrefsStore.getBoolean(AppContext.getContext(), "EYES_SITTING_POSTURE", false));

        if (voiceSearchMgr != null) {
            voiceSearchMgr.onResume();
        }
    }

    /**
     * The rate and switch icons send a pingback and handler messages 22 and 23. A tap on the
     * container sets lock mode 1 when the panel reports locked and 0 otherwise.
     */
    public void onControlClick(View v) {
        int id = v.getId();
        if (id == R.id.change_rate_img) {
            PingbackComponents.sendClick("dhw_player", "", "");
            PingbackManager.sendEventWithRandom(PingbackManager.cloneWithPageAndBlock(getStatistics(), "", ""));
            PlayerUiHandler.getInstance(viewId).obtainMessage(22, true).sendToTarget();
        } else if (id == R.id.swicth_img) {
            PingbackComponents.sendClick("dhw_player", "", "");
            PingbackManager.sendEventWithRandom(PingbackManager.cloneWithPageAndBlock(getStatistics(), "", ""));
            PlayerUiHandler.getInstance(viewId).sendEmptyMessage(23);
        } else if (R.id.qycomment_player_container_id == id) {
           if (panelLockMgr != null) {
               panelLockMgr.setLockMode(panelLockMgr.isLocked() ? 1 : 0);
           }
        }
    }

    /**
     * Re-sends the AUDIO overlay with "InitPrepared" when audio play mode is active.
     */
    public void onInitPrepared() {
        if (panelMsgMgr != null) {
            PanelMsgUIMgr.UIMessageType currentType = panelMsgMgr.getCurrentType();
            if(currentType == PanelMsgUIMgr.UIMessageType.AUDIO && PlayerSessionManager.sharedInstance().getPlayMode2(viewId) == 1) {
                showOrHideMsgLayer(true, PanelMsgUIMgr.UIMessageType.AUDIO, "InitPrepared");
            }
        }
    }

    /**
     * Back is consumed whenever a lock panel exists, whatever its state.
     */
    public boolean handleBackPress() {
        if (null != panelLockMgr) {
            panelLockMgr.onBackPressed();
            return true;
        }
        return false;
    }

    public void onKeyEvent(KeyEvent event) {
        if (panelControlMgr != null) {
            panelControlMgr.onKeyEvent(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEventMessageInMain(ParamBuilder<Boolean> action) {

        if (action.getLimit() == 4099) {
            // The posture overlay changes only when the overlay manager is ready and the user
            // preference is on. The control panel then stays hidden while in full screen or while
            // posture is on, and danmu is shown only when posture is off.
            if (panelMsgMgr != null && panelMsgMgr.isReady() && PrefsStore.getBoolean(AppContext.getContext(), "EYES_SITTING_POSTURE", false)) {
                isSittingPostureOn = action.getValue();
                showOrHideMsgLayer(action.getValue(), PanelMsgUIMgr.UIMessageType.SITTING_POSTURE, isFullScreen);
                sizeListener.onSittingPostureChanged(action.getValue(), FenleNexFactory.createRate(1));
                updateGestureEnable(isFullScreen);
                if (panelControlMgr != null) {
                    panelControlMgr.setViewVisible(!(isFullScreen || action.getValue()));
                }
                updateDanmuView(!action.getValue());
            }
        } else if (action.getLimit() == 4098) {
            setSittingPosture(action.getValue());
        } else if (action.getLimit() == 4205) {
            if(mdanmuAreaMgr != null) {
                mdanmuAreaMgr.loadDanmaku(false, 0);
            }
        } else if (action.getLimit() == 4263) { //开启语音搜索监听
            if (action.getValue()) {
                // 确保只有在activity是AppCompatActivity时才可以更新语音搜索状态
                if(activity instanceof AppCompatActivity) {
                    if(voiceSearchMgr == null) {
                        voiceSearchMgr = new VoiceSearchPresenter((AppCompatActivity) activity, viewId, (ViewGroup) activity.findViewById(R.id.voice_search_container_id));
                    }
                    voiceSearchMgr.start();
                }
            }
        } else if(action.getLimit() == 4206) {
            if(mdanmuAreaMgr != null) {
                updateDanmuView(false);
            }
        }
    }

    /**
     * Refreshes the whole area when a video starts; show is used as the full-screen flag
     * throughout. A NetWorkStatusTip overlay makes it return early, skipping keep-screen-on, the
     * posture repost and the reset of showSolveVia.
     */
    public void onMovieStart(boolean show) {
        //更新方向
        updateOrientationState(show);

        // The loading overlay is hidden with the playing status before the loading view is
        // stopped.
        showOrHideMsgLayer(false,PanelMsgUIMgr.UIMessageType.Loading, MessageImplLoadUI.MsgLoadStatus.PlayingStatus);
        setLoadingVisible(false);

        showSolveViaTips(show, true);

        updateTalvaDexTips(show, true);
        if(panelControlMgr != null) {
            panelControlMgr.setViewVisible(!show);
            panelControlMgr.refreshState(true, 0);
        }

        if (panelTitleMgr != null) {
            panelTitleMgr.refresh();
        }

        if (panelView != null) {
            panelView.updateState(true, 0);
        }

        if (panelBSMgr != null) {
            panelBSMgr.setViewVisible(show);
            panelBSMgr.refresh(true, PlayerSessionManager.sharedInstance().getTvId(viewId));
        }

        updateDanmuView(show);

        if (getCurrentMsgType5() != null) {
            if (getCurrentMsgType5() == PanelMsgUIMgr.UIMessageType.NetWorkStatusTip) {
                return;
            }
            PanelMsgUIMgr.UIMessageType currentType = getCurrentMsgType5();
            if(currentType == PanelMsgUIMgr.UIMessageType.AUDIO && PlayerSessionManager.sharedInstance().getPlayMode2(viewId) == 1) {
                showOrHideMsgLayer(true, PanelMsgUIMgr.UIMessageType.AUDIO, "onMovieStart");
            }
        }

        // Reads the first episode card item when the card has items.
        AbsCardDataMgr cardDataMgr = (EpisodeCardDataManager) PlayerDataManager.getInstance(viewId).getDataMgr(CardInternalNameEnum.play_old_program);

        _B cardItem = null;
        if (cardDataMgr != null && cardDataMgr.card != null && cardDataMgr.card.bItems != null && cardDataMgr.card.bItems.size() > 0) {
            cardItem = cardDataMgr.card.bItems.get(0);
        }

        //全屏设置为常亮
        if (isFullScreen) {
            ScreenSaverUtil.keepScreenOn();
        }

        if (isSittingPostureOn) {
            // Reposting event 4099 reruns the posture handler, so the overlay is restored for the
            // new video.
            EventBusUtils.post(new ParamBuilder<>().setLimit(4099).setValue(true));
        }

        showSolveVia = true;
    }

    public void setRate(FenleNex rate) {
        if (panelControlMgr != null)
            panelControlMgr.setRate(rate);
    }


    /**
     * In window mode 1 with a lock mode other than 1 it only toggles the controls, unless the
     * audio overlay is current, and returns. Otherwise it rebuilds the layout for the requested
     * mode; the parameter shadows the field, and applyFullScreenLayout sets the field to the same
     * value.
     */
    public void onResizeScreenEvent(boolean isFullScreen, int lockMode) {

        if (PlayerSessionManager.sharedInstance().getWindowMode2(viewId) == 1 && lockMode != 1) {
            if (getCurrentMsgType5() != PanelMsgUIMgr.UIMessageType.AUDIO) { //音频页面,可以全屏,锁屏.这里不处理
                showOrHiddenControlView();
            }
            return;
        }

        hideControlPanel();

        // The lock state and layout are updated before the tips, so both read the new mode.
        updateLockState(isFullScreen);
        applyFullScreenLayout(isFullScreen);

        DebugLog.info("EduV2PlayerMainAreaUIMgr", "onResizeScreenEvent", " isFullScreen=", isFullScreen, " lockMode:", lockMode);

        showSolveViaTips(isFullScreen, showSolveVia);
        updateTalvaDexTips(isFullScreen, false);

        // While an overlay is showing, audio play mode just re-sends the AUDIO overlay. Any other
        // overlay hides the controls and danmu, and when it blocks gestures the method returns
        // after updating them, skipping the icon, title and bottom-bar updates.
        if (panelMsgMgr != null && panelMsgMgr.isShowing()) {
            if(PlayerSessionManager.sharedInstance().getPlayMode2(viewId) == 1
                    && panelMsgMgr.getCurrentType() == PanelMsgUIMgr.UIMessageType.AUDIO) {

                showOrHideMsgLayer(true, PanelMsgUIMgr.UIMessageType.AUDIO, isFullScreen);
            } else {
                panelControlMgr.setViewVisible(false);
                updateDanmuView(false);
                boolean needResetGesture = !panelMsgMgr.allowsGesture();

                if(needResetGesture) {
                    updateGestureEnable(isFullScreen);
                    return;
                }
            }
        }

        //设置图标
        vFullScreen.setImageResource(isFullScreen ? R.drawable.half_controllerv_icon : R.drawable.full_controllerv_icon);

        // In full screen message 1 is cancelled; in normal mode it is scheduled 5 s ahead while
        // playing.
        if (isFullScreen) {
            PlayerUiHandler.getInstance(viewId).removeMessages(1);
        } else {
            if (PlaybackState2.getOrCreate(viewId).isPlaying()) {
                PlayerUiHandler.getInstance(viewId).sendDelayedMessage(1, 5000L);
            }
        }

        updateGestureEnable(isFullScreen);
        panelControlMgr.setViewVisible(!isFullScreen);

        setTitleSize(isFullScreen);
        updateDanmuView(isFullScreen);
        hideSideIcons(isFullScreen);
        updateBottomBar(isFullScreen);

        // keepScreenOn is called again when leaving full screen.
        if (!isFullScreen) {
            ScreenSaverUtil.keepScreenOn();
        }
    }
    public void setTitle(String title) {
        if (vTitle == null) {
            return;
        }

        // Null and empty titles both clear the text.
        if (TextUtils.isEmpty(title)) {
            vTitle.setText("");
        } else {
            vTitle.setText(title);
        }
    }

    /**
     * 锁屏隐藏
     */
    public void onLockHide() {
        if (panelLockMgr != null) {
            panelLockMgr.hide();
        }
    }

    /**
     * Sets up the area in order: capture the root's params, bind views, then create the control
     * and title panels. The side action bar is added only on non-large screens outside protect
     * mode. The lock panel and bottom card are added only outside protect mode.
     */
    @Override
    protected void initView(ViewGroup root) {

        containerGroup = root;
        containerLayoutParams = (RelativeLayout.LayoutParams) containerGroup.getLayoutParams();

        bindViews(root);

        panelControlMgr = new PlayerPanelArea(activity, viewId, (ViewGroup) activity.findViewById(R.id.qycomment_player_controller_container_id));
        panelTitleMgr = new TitlePanel(activity, viewId, (ViewGroup) activity.findViewById(R.id.title_view_container_id));

        if(!DeviceUtils2.isLargeScreen() && !AppUtil.isProtectModeOn()) {
            panelOrientationMgr = new PlayerActionBar(activity, viewId, (ViewGroup) activity.findViewById(R.id.qycomment_player_sider_container_id));
            vVoice.setVisibility(View.VISIBLE);
        }

        setSittingPosture(PrefsStore.getBoolean(AppContext.getContext(), "EYES_SITTING_POSTURE", false));

        videoView.setLongClickable(true);
        // Touches go to the gesture controller once initLayoutParams has created it; before that
        // they return false. In the mini window, lifting a finger sends message 1 at once.
        videoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_UP && isInMiniWindow(PlayerMainAreaUiMgr.this)) {
                    PlayerUiHandler.getInstance(viewId).sendDelayedMessage(1, 0L);
                }

                if(getGestureController(PlayerMainAreaUiMgr.this) != null) {
                    return  getGestureController(PlayerMainAreaUiMgr.this).onTouchEvent(event);
                } else {
                    return false;
                }
            }
        });

        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isInMiniWindow(PlayerMainAreaUiMgr.this)) {
                    PlayerUiHandler.getInstance(viewId).sendDelayedMessage(1, 0L);
                }
            }
        });

        // The initial icon follows the session's UI config, not the isFullScreen field, which is
        // still false at this point.
        int resId = PlayerSessionManager.sharedInstance().getUiConfig(viewId).isFullScreen() ?
                R.drawable.half_controllerv_icon : R.drawable.full_controllerv_icon;
        vFullScreen.setImageResource(resId);

        if (!AppUtil.isProtectModeOn()) {
            if (panelLockMgr == null) {
                panelLockMgr = new LockPanel(activity, viewId, vPlayContainer);
            }

            panelLockMgr.setViewVisible(false);

            if (panelBSMgr == null) {
                panelBSMgr = new PlayerMerchCard(activity, viewId, (ViewGroup) activity.findViewById(R.id.qycomment_player_bottom_container_id));
            }
        }

        checkVoiceSearchResult(null);
        // Created after checkVoiceSearchResult, so it exists before any checkLoginPopup call made
        // after initView.
        triggerHelper = new DailyRecordStore("login_trigger");
    }

    /**
     * Reports the gesture area size for the current mode, building the templates first if needed.
     * It does nothing until a size listener is set.
     */
    public void updateGestureSize() {
        if(sizeListener != null) {
            initLayoutParams();

            RelativeLayout.LayoutParams params = isFullScreen ? fullLayoutParams : normalLayoutParams;
            sizeListener.setGestureSize(params.width, params.height);
        }
    }

    /**
     * Gestures are enabled only when playback is prepared, play mode is not 1, the lock panel is
     * not locked and the current overlay allows them. The lock argument is passed to setLocked
     * separately.
     */
    public void updateGestureEnable(boolean lock) {
        boolean gestureEnable = PlaybackState2.getOrCreate(viewId).isPrepared() && PlayerSessionManager.sharedInstance().getPlayMode2(viewId) != 1;
        if (gestureEnable && panelLockMgr != null && panelLockMgr.isLocked()) {
            gestureEnable = false;
        }

        if (gestureEnable && panelMsgMgr != null) {
            gestureEnable = panelMsgMgr.allowsGesture();
        }

        if (gestureController != null) {
            gestureController.setGestureEnabled(gestureEnable);
            DebugLog.trace("EduV2PlayerMainAreaUIMgr", "setGustureEnable", " enable=", gestureEnable);
            gestureController.setLocked(lock);
        }
    }

    public void setSizeListener(PlayerControl iSizeListener) {
        this.sizeListener = iSizeListener;
    }

    /**
     * Releases panels and pending work, then clears the references. uploadHistoryIfAudio runs
     * first because it needs panelMsgMgr.
     */
    protected void release() {
        uploadHistoryIfAudio();

        if (null != panelMsgMgr)
            panelMsgMgr.release();

        if (null != gestureController)
            gestureController.release();
        if (null != mdanmuAreaMgr) {
            mdanmuAreaMgr.release();
        }

        if (panelBSMgr != null) {
            panelBSMgr.release();
        }

        if (videoView != null) {
            videoView.removeCallbacks(voiceSearchRunnable);
        }
        if (voiceSearchMgr != null) {
            voiceSearchMgr.release();
        }

        // Cancelling an AnimatorSet still calls onAnimationEnd, so the end listener snaps the size
        // and notifies sizeListener before that reference is cleared below.
        if(animatorSet != null) {
            animatorSet.cancel();
        }

        videoView.removeAllViews();

        gestureController = null;
        panelMsgMgr = null;
        panelControlMgr = null;
        // Also dismisses a voice-search popup that may already be open.
        SearchResultPopup.INSTANCE.dismiss();
        sizeListener = null;
        voiceSearchMgr = null;

        EventBus2.getInstance().unregister(mEventListener);
    }

    /**
     * 显示或隐藏弹幕层
     *
     * @param show 是否显示
     */
    public void updateDanmuView(boolean show) {
        if (!CartoonConstants.bullet_switch || isNotNeedDanmu() || PlayerLauncher.isPipEnabled()) { //子弹开关
            DebugLog.log("danmu", "audio,babylock,not from default or switch close");
            if(mdanmuAreaMgr != null) {
                mdanmuAreaMgr.setViewVisible(false);
            }
            return;
        }

        boolean needShowDanmu = isFullScreen && show && PrefsStore.isDanmuSwitchOn();

        // Danmaku is loaded and started only when not blocked; visibility is still set to
        // needShowDanmu afterwards when the panel exists.
        if (!DanmuManager.getInstance(viewId).isBlocked() && needShowDanmu) {
            if (mdanmuAreaMgr == null) {
                DebugLog.print("danmu", "showOrHiddenDanmuView new PlayerDanmuAreaUIMgr");
                mdanmuAreaMgr = new PlayerDanmuArea(activity, viewId, (ViewGroup) activity.findViewById(R.id.qycomment_player_danmu_layout_container_id));
            }
            mdanmuAreaMgr.loadDanmaku(true, 0);
            mdanmuAreaMgr.startDanmaku();
        }

        if (mdanmuAreaMgr != null) {
            mdanmuAreaMgr.setViewVisible(needShowDanmu);
        }
    }

    /**
     * Enters or leaves the mini window. It updates gestures, the overlay, the lock layout and
     * danmu or side panels for the mode, recomputes targets when needed, resizes the container,
     * then animates videoView.
     */
    public void onMiniModeChanged(boolean isInMiniMode, int mode, int width) {

        isInMiniWindow = isInMiniMode;

        if (isInMiniMode) {
            PingbackManager.sendBlock(this.getStatistics(), "dhw_player_mini");
        } else {
            PingbackManager.sendEventWithRandom(PingbackManager.cloneWithPageAndBlock(this.getStatistics(), "dhw_player_mini", "dhw_player_mini"));
        }

        //播放器miniMode模式下不处理手势
        if (isInMiniMode) {
            if(gestureController != null) {
                gestureController.setGestureEnabled(false);
            }
        } else {
            // Gestures are re-enabled after 300 ms, the length of the animation started below. new
            // Handler() binds to the calling thread's looper, so this must run on a looper thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getGestureController(PlayerMainAreaUiMgr.this) != null) {
                        getGestureController(PlayerMainAreaUiMgr.this).setGestureEnabled(true);
                    }
                }
            }, 300);
        }

        if (null != panelMsgMgr) {
            panelMsgMgr.setMiniMode(isInMiniMode);
        }

        if (islockLayoutShow) {
            if (vMessgaeLayout != null) {
                vMessgaeLayout.setVisibility(isInMiniMode || isFullScreen ? View.GONE : View.VISIBLE);
            }
        }

        // Mode 1 rounds the mini view's corners and handles danmu; other modes update the action
        // bar and the side panels instead.
        if (mode == 1) {
            if(videoView != null) {
                videoView.setRadius(isInMiniMode ? activity.getResources().getDimension(DimenIds.qycommonplayer_text_size_10) : 0);
            }

            DebugLog.print("danmu", "isMiniShow = " + isInMiniWindow + "," + (panelMsgMgr != null ? panelMsgMgr.getCurrentType() : "null"));

            // Danmu is resumed only when no blocking overlay is up; the tip and eye-protection
            // overlays do not block it.
            boolean isShow = panelMsgMgr == null ||
                    !panelMsgMgr.isShowing() ||
                    panelMsgMgr.getCurrentType() == PanelMsgUIMgr.UIMessageType.SOLVEVIA_TIPS ||
                    panelMsgMgr.getCurrentType() == PanelMsgUIMgr.UIMessageType.EYE_PROTECT_TIPS;

            if(isShow) {
                if(mdanmuAreaMgr != null && !isInMiniMode) {
                    mdanmuAreaMgr.resumeDanmaku(true);
                }
                updateDanmuView(!isInMiniWindow);
            }
        } else {
            updateOrientation(isInMiniMode, false);
            updateViewLayout(isInMiniMode);
        }

        // Targets are computed on the first call, when smallCenterX is still 0, or when the mode
        // changes. The mode is stored afterwards, so the animation end sees the new mode.
        if (smallCenterX == 0 || resizeMode != mode) {
            initSmallLayoutParamsScale(mode);
            resizeMode = mode;
        }

        if (containerLayoutParams != null && containerGroup != null) {
            // In the mini window the container fills its parent and is pushed down by the saved
            // top, so the translation targets line up.
            containerLayoutParams.height = isInMiniMode ? RelativeLayout.LayoutParams.MATCH_PARENT : RelativeLayout.LayoutParams.WRAP_CONTENT;
            containerLayoutParams.topMargin = isInMiniMode ? containerTop : 0;
            containerGroup.setLayoutParams(containerLayoutParams);
        }


        initAnimation(isInMiniMode);

        // After leaving the mini window in mode 1, a blocking overlay that is still showing sends
        // message 1 at once.
        if(mode == 1 && !isInMiniMode) {
            if(panelMsgMgr != null && panelMsgMgr.isShowing() &&
                    panelMsgMgr.getCurrentType() != PanelMsgUIMgr.UIMessageType.SOLVEVIA_TIPS &&
                    panelMsgMgr.getCurrentType() != PanelMsgUIMgr.UIMessageType.EYE_PROTECT_TIPS &&
                    panelMsgMgr.getCurrentType() != PanelMsgUIMgr.UIMessageType.Tip) {
                PlayerUiHandler.getInstance(viewId).sendDelayedMessage(1, 0L);
            }
        }
    }

    /**
     * 显示或隐藏提示层
     *
     * @param isShow 是否显示
     * @param type   UIMessageType
     * @param params 参数
     */
    public void showOrHideMsgLayer(boolean isShow, PanelMsgUIMgr.UIMessageType type, Object... params) {
        // LockScreenPlaybackCoordinator may consume the request first; in that case nothing else
        // here runs, including the gesture update at the end.
        if(LockScreenPlaybackCoordinator.dispatchUiMessage(viewId, isShow, type, params)) return;

        DebugLog.info("EduV2PlayerMainAreaUIMgr",  "showOrHiddenMsgUILayer", " ishow=", isShow, " UIMessageType=", type);
        if (panelMsgMgr == null) {
            panelMsgMgr = new PanelMsgUIMgr(activity, viewId, null);
        }

        // Looping playback turns every show request into a hide.
        if (!isShow || PlayDataCenter.getInstance(viewId).isLooping()) {
            panelMsgMgr.hide(type);
        } else {

            // In audio play mode every message is shown inside the AUDIO overlay, with the
            // original type after the params, except in window mode 2; the controls are hidden
            // either way.
            if (PlayerSessionManager.sharedInstance().getPlayMode2(viewId) == 1) {
                if(PlayerSessionManager.sharedInstance().getWindowMode2(viewId) != 2) {
                    panelMsgMgr.showMessage(PanelMsgUIMgr.UIMessageType.AUDIO, params, type);
                }
                //控制栏隐藏
                panelControlMgr.setViewVisible(false);
            } else if (PlayerLauncher.isPipEnabled()) {
                //这里需要记录一下当前状态 等进入画中画模式后再进行ui变更 单独处理;
                reserveMsgType = type;

                if(!isDismissibleMsg()) {
                    panelMsgMgr.setPipMsgType(reserveMsgType);
                    PlayerUiHandler.getInstance(viewId).setAutoHideEnabled(false);
                }

                panelControlMgr.setViewVisible(false); //控制栏隐藏
                return;
            } else {
                DebugLog.trace("EduV2PlayerMainAreaUIMgr", "showOrHiddenMsgUILayer--showMessage", " UIMessageType=", type);
                panelMsgMgr.showMessage(type, params);

                // These four blocking types also refresh the action bar's cast state.
                if (type == PanelMsgUIMgr.UIMessageType.LOGIN_UNLOCK || type == PanelMsgUIMgr.UIMessageType.BuyVip || type == PanelMsgUIMgr.UIMessageType.CONTENT_SENSITIVE || type == PanelMsgUIMgr.UIMessageType.CONCURRENT) {
                    if(panelOrientationMgr != null) {
                        panelOrientationMgr.updateCastState(PlayDataCenter.getInstance(viewId).isLooping());
                    }
                }
            }
            DebugLog.trace("EduV2PlayerMainAreaUIMgr", "type: " + type, " radius: ", videoView.getRadius());
            // Types not listed here send message 1 at once, but only while videoView has no corner
            // radius, meaning it is not in the mini window.
            switch (type) {
                case AUDIO:
                    break;
                case Tip:
                case Loading:
                case SOLVEVIA_TIPS:
                case SITTING_POSTURE:
                case EYE_PROTECT_TIPS:
                    break;
                default:
                    //恢复到正常
                    if (videoView.getRadius() == 0) {
                        PlayerUiHandler.getInstance(viewId).sendDelayedMessage(1, 0L);
                    }
                    break;
            }
        }

        // After any show or hide that reaches this point, gestures are enabled exactly when play
        // mode is not 1.
        if(gestureController != null) {
            gestureController.setGestureEnabled(PlayerSessionManager.sharedInstance().getPlayMode2(viewId) != 1);
        }
    }

    /**
     * Re-sends the AUDIO overlay with "BabyUnlocked" when audio play mode is active.
     */
    public void onBabyUnlocked() {
        if (panelMsgMgr != null) {
            PanelMsgUIMgr.UIMessageType currentType = panelMsgMgr.getCurrentType();
            if(currentType == PanelMsgUIMgr.UIMessageType.AUDIO && PlayerSessionManager.sharedInstance().getPlayMode2(viewId) == 1) {
                showOrHideMsgLayer(true, PanelMsgUIMgr.UIMessageType.AUDIO, "BabyUnlocked");
            }
        }
    }

    /**
     * The argument is passed as the full-screen flag, and the pending showSolveVia value decides
     * whether the tip is requested as shown.
     */
    public void onSolveViaChanged(boolean solveVia) {
        showSolveViaTips(solveVia, showSolveVia);
    }

}
