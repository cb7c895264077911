/*
 * Runs the portrait player screen. It builds a PlayerSession on the landscape container and passes
 * lifecycle, key, touch and back events to it. It also reacts to labels published by the shared
 * PlayerStore. onCreate applies the launch orientation before super, creates the session before
 * anything that reads its hash key, then subscribes to the store, registers local and system
 * broadcast receivers and seeds the lock-timer state. onDestroy and the picture-in-picture exit
 * branch release the same session, handler and controller resources. The inner
 * PlayerControlReceiver turns an integer "closeOrReopen" extra into one of several actions:
 * finish, bring to front, card click or replay. lifecycleState, resumed and dVideo together decide
 * when the activity is torn down after leaving picture-in-picture and when the auto-fullscreen
 * controller runs.
 */
package org.teldetix.video.portrait.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.merch.PlayerSessionManager;

import app.album.ExtensionsKt;
import app.album.HomeVoiceOrientation;
import app.dialog7.PosterDialog;
import app.debug3.DebugFlags;
import app.dislike.DislikeState;
import app.talvadex.TalvaDexManager;
import app.mode.PrefsStore;
import app.pingback3.PingbackHelper;
import app.player.lock.LockTimerManager;
import logging.Logger2;
import app.player.portrait2.PlayerSession;
import app.resources6.DrawableResourceIds;
import com.velreren.video.child.R;
import app.resources7.ResourceIds;
import app.util6.AppUtil;
import app.util6.DateUtils2;
import app.util6.ParamBuilder;
import app.util6.PingbackReporter;
import app.util6.ScreenUtils;
import autofullscreen.AutoFullScreenController;
import ad.click.AdClickHandler;
import cupid.platform.IntentExtras;
import mvi.core.Disposable;
import broadcast.LocalBroadcast;
import app.globals.AppContext;

import com.google.android.material.appbar.AppBarLayout;
import com.velreren.video.child.baseview.BaseNewActivity;
import com.velreren.video.child.model.PlayerUIConfig;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.player.PlayerLauncher;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.teldetix.video.mode.PlayData;
import org.teldetix.video.player.audio.LockScreenPlaybackCoordinator;
import org.teldetix.video.portrait.redux.PlayerIntent;
import org.teldetix.video.portrait.redux.PlayerStore;
import org.teldetix.video.portrait.redux.PortraitEvent;
import org.velreren.basecore.card.model.item._B;

public class PortPlayerActivity extends BaseNewActivity {

    /* ============ 播放器管理 ============ */
    /** 播放会话 */
    private PlayerSession playerSession;

    /** Store 订阅列表（管理所有响应式订阅） */
    private final List<Disposable> subscriptions = new ArrayList<>();

    /* ============ UI 容器 ============ */
    RelativeLayout portraitContainer;

    /** 播放器容器（传给 PlayerSession） */
    RelativeLayout landscapeContainer;

    /** 内容区 CoordinatorLayout */
    CoordinatorLayout coordinatorLayout;

    /** 标题栏 */
    AppBarLayout appBarLayout;

    /* ============ 生命周期与状态 ============ */
    /** 生命周期状态：1=onResume 之后，2=onStop 之后，0=进入画中画 */
    private int lifecycleState;

    /** 自动全屏控制器 */
    private AutoFullScreenController autoFullScreenController;

    /** 是否处于前台（onResume 之后） */
    private boolean resumed;

    /** 是否 D 视频模式（此时不挂载自动全屏） */
    private boolean dVideo;

    /** 在 onDestroy 中释放 */
    private Disposable disposable;

    /* ============ 广播接收器 ============ */
    /** 画中画控制广播接收器 */
    PlayerControlReceiver playerControlReceiver;

    /** Finish 自己广播 */
    private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent or null action is ignored. Only the exact action
            // "FINISH_SELF_BROADCAST" closes the screen, and it goes through the overridden
            // finish(), so the continuous-play and PiP cleanup there still runs.
            if (intent == null || intent.getAction() == null) return;
            if ("FINISH_SELF_BROADCAST".equals(intent.getAction())) {
                finish();
            }
        }
    };

    /** 日期/时间变更广播接收器 */
    private BroadcastReceiver dateTimeReceiver;


    /* ============ Handler ============ */
    private Handler handler = new Handler();

    /**
     * The order of steps matters. The session has to exist before updateAutoFullScreen, the store
     * handlers, the LockTimerManager binding and checkLockStatus, because all of them read
     * playerSession or its hash key.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 在 super.onCreate() 之前设置方向
        HomeVoiceOrientation.applyLaunchOrientation(this, getIntent());
        super.onCreate(savedInstanceState);
        Logger2.v("CARTOON_PLAYER", "onCreate:");

        // 1. 窗口初始化（全屏/常亮）
        setupWindow();

        // 2. 布局
        setContentView(R.layout.activity_port_player);

        // Continuous play is on when queryPipSupport returns zero or more and off for a negative
        // result. finish() later reads this flag to decide whether to broadcast the close action.
        PlayerSessionManager.sharedInstance().setContinuousPlay(PlayerLauncher.queryPipSupport() >= 0);

        // 3. 视图绑定
        bindViews();

        // 3b. 检测教育中心播放器（EduPlayerV2）
        PlayerUIConfig uiConfig = (PlayerUIConfig) getIntent().getSerializableExtra("playerUIConfig");
        // A missing or non-edu "playerUIConfig" extra gives the rpage "dhw_player". Only an edu
        // config selects the knowledge page. The same boolean is later passed to LockTimerManager.
        boolean isEdu = uiConfig != null && uiConfig.isEduPlayerV2();
        if (isEdu) {
            putPingbackParam("rpage", "dhw_player_knowledge");
        } else {
            putPingbackParam("rpage", "dhw_player");
        }

        // 4. 创建 PlayerSession
        playerSession = new PlayerSession(this, handler, landscapeContainer, getBabelStatics3());
        // onHostAttach runs right after construction, before any onStart or onResume is forwarded
        // to the session.
        playerSession.onHostAttach();
        // resumed is still false here, so this call only creates and stops the controller. It is
        // first started in onResume.
        updateAutoFullScreen();

        // 5. Store 订阅
        subscribeToStore();

        // 6. 解析 Intent 参数
        isPaused = IntentExtras.getBooleanExtraSafe(this.getIntent(), "isSpecialActivity", false);

        placeholder();

        // 8. 注册广播接收器
        playerControlReceiver = new PlayerControlReceiver();
        // Only the PiP-enter action is registered. PlayerControlReceiver therefore tells requests
        // apart by extras, not by action.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.velreren.video.child.ACTION_PIP_ENTER");
        LocalBroadcast.getInstance(context).registerReceiver(playerControlReceiver, intentFilter);

        // 9. 锁定计时初始化
        LockTimerManager.getInstance().bindActivityWithHash(this, playerSession.getHashKey());
        LockTimerManager.getInstance().setEduPlayerV2(isEdu);
        // Clears the static PiP flag so a new instance starts out of PiP.
        PlayerLauncher.pipActive = false;

        registerReceivers();

        // A stored value of 0 means no watch time was recorded and skips the refresh. A timestamp
        // from an earlier day calls refreshLockTimer(false), which clears the remaining time
        // before picking the timer type.
        long lastWatchTimestamp = PrefsStore.getLong(AppContext.getContext(),
                "KEY_LONG_VIDEO_LAST_WATCH_TIMESTAMP", 0L);
        if (lastWatchTimestamp != 0
                && !DateUtils2.isSameDay(lastWatchTimestamp)) {
            refreshLockTimer(false);
        }

        // 9c. 检查是否存在未解锁状态
        checkLockStatus();

        // Only has an effect when protect mode is on.
        disableAppBarScroll();

        // 10. 调试按钮
        if (Logger2.isDebugEnabled() && DebugFlags.isConcurrentIconShow()) {
            // Shown only when both debug logging and the concurrent-icon flag are enabled. A click
            // sends the same business event as store subscription #2.
            findViewById(R.id.If).setVisibility(View.VISIBLE);
            findViewById(R.id.If).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getPlayerSession(PortPlayerActivity.this).getPlayerListener()
                            .onBusinessEvent(6,
                                    "{\n" +
                                            "    \"server_json\": {\n" +
                                            "        \"code\": \"Q00501\"\n" +
                                            "    }\n" +
                                            "}", "");
                }
            });
        }
    }

    /**
     * 响应式 Store 订阅。
     * 先清理旧订阅，再注册 4 个 observeLabel 订阅。
     */
    private void subscribeToStore() {
        // 先清理旧订阅
        disposeSubscriptions();
        // With no store instance, nothing is registered and isSubscriptionsFull reports false.
        PlayerStore store = PlayerStore.Companion.getInstance();
        if (store == null) return;
        final PortPlayerActivity activity = this;

        // 订阅 #1：横/竖屏切换请求
        subscriptions.add(store.observeLabel((PortraitEvent event) -> {
            // Trace: a request of 1 while portrait, or 2 while landscape, returns early. Every
            // other value or combination falls through to rotateToLandscape.
            if (event instanceof PortraitEvent.ChangeActivityOrientation) {
                int requestOrientation = ((PortraitEvent.ChangeActivityOrientation) event).getRequestOrientation();
                boolean isPortrait = ExtensionsKt.isPortrait(activity);

                // 请求方向与当前方向一致时不做处理
                if (requestOrientation == 1 && isPortrait) {
                    // 已经是竖屏，不需要操作
                    return kotlin.Unit.INSTANCE;
                }
                if (requestOrientation == 2 && !isPortrait) {
                    // 已经是横屏，不需要操作
                    return kotlin.Unit.INSTANCE;
                }

                ExtensionsKt.rotateToLandscape(activity);
            }
            // observeLabel takes a Kotlin function, so every Java handler must return
            // Unit.INSTANCE.
            return kotlin.Unit.INSTANCE;
        }));

        // 订阅 #2：向播放器发送业务事件（code Q00501）
        subscriptions.add(store.observeLabel((PortraitEvent event) -> {
            // Identity comparison is enough because ActionEventF is a singleton object referenced
            // through INSTANCE.
            if (event == PortraitEvent.ActionEventF.INSTANCE) {
                // Reads the playerSession field when the event is delivered, not when the
                // subscription was made.
                activity.playerSession.getPlayerListener().onBusinessEvent(
                        6,
                        "{\n" +
                                "    \"server_json\": {\n" +
                                "        \"code\": \"Q00501\"\n" +
                                "    }\n" +
                                "}",
                        ""
                );
            }
            return kotlin.Unit.INSTANCE;
        }));

        // 订阅 #3：滚动到顶部
        subscriptions.add(store.observeLabel((PortraitEvent event) -> {
            // Same singleton identity check as subscription #2, for ActionEventC.
            if (event == PortraitEvent.ActionEventC.INSTANCE) {
                activity.scrollToTop();
            }
            return kotlin.Unit.INSTANCE;
        }));

        // 订阅 #4：会话重建就绪
        subscriptions.add(store.observeLabel((PortraitEvent event) -> {
            if (event instanceof PortraitEvent.SessionRehydrateReady) {
                // The field is nulled in onDestroy and in the PiP teardown branch. That branch
                // leaves these subscriptions registered, so the null check guards late deliveries.
                PlayerSession session = activity.playerSession;
                if (session != null) {
                    PortraitEvent.SessionRehydrateReady sessionEvent = (PortraitEvent.SessionRehydrateReady) event;
                    session.onRebindReady(sessionEvent.getSessionId(), sessionEvent.getRequiredStateReady());
                }
            }
            return kotlin.Unit.INSTANCE;
        }));
    }

    /** 重新订阅 Store，并同步教育播放器标记与自动全屏 */
    public void resubscribeStore() {
        // Disposes and re-registers all handlers first. Then it takes the edu flag from the
        // session manager's stored config for this hash, not from the launch intent.
        subscribeToStore();
        PlayerUIConfig config;
        if (playerSession == null) {
            config = null;
        } else {
            // With no session, or no stored config, the edu flag passed to LockTimerManager is
            // false.
            config = PlayerSessionManager.sharedInstance().getUiConfig(playerSession.getHashKey());
        }
        LockTimerManager.getInstance().setEduPlayerV2(config != null && config.isEduPlayerV2());
        updateAutoFullScreen();
    }

    private void disposeSubscriptions() {
        // Disposing and then clearing keeps re-subscription from stacking handlers.
        // isSubscriptionsFull relies on the list holding exactly the four entries added per call.
        for (Disposable d : subscriptions) {
            d.dispose();
        }
        subscriptions.clear();
    }

    /** 滚动到顶部 */
    private void scrollToTop() {
        // 展开 AppBar
        appBarLayout.setExpanded(true, false);
        // setExpanded alone does not reset the behavior's offset. Setting the offset to 0 as well
        // places the bar fully expanded at once, with no animation.
        AppBarLayout.Behavior behavior = (AppBarLayout.Behavior)
                ((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams()).getBehavior();
        if (behavior != null) {
            behavior.setTopAndBottomOffset(0);
        }
        // 滚动 RecyclerView 到第一个 item
        for (int i = 0; i < coordinatorLayout.getChildCount(); i++) {
            View child = coordinatorLayout.getChildAt(i);
            if (child instanceof RecyclerView) {
                ((RecyclerView) child).scrollToPosition(0);
            }
        }
        // Forces a new layout pass so the reset offset and scroll position take effect together.
        coordinatorLayout.requestLayout();
    }

    /** 窗口初始化：半透明格式/全屏/屏幕常亮 */
    private void setupWindow() {
        // Translucent format, fullscreen and keep-screen-on are set before setContentView, in
        // onCreate's first step.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /** 视图绑定 */
    private void bindViews() {
        // The ids are used as they stand. The casts throw ClassCastException if the layout
        // declares other view types for them.
        landscapeContainer = (RelativeLayout) findViewById(R.id.Pa);
        portraitContainer = (RelativeLayout) findViewById(R.id.Wa);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.w2);
        appBarLayout = (AppBarLayout) findViewById(R.id.K);
    }

    /* ============ 生命周期 ============ */

    @Override
    protected void onStart() {
        super.onStart();
        // Forwarded only while a session exists; after PiP teardown the session is gone.
        if (playerSession != null) playerSession.onHostStart();
    }

    @Override
    public void onResume() {
        // resumed is set before updateAutoFullScreen so the controller is started. lifecycleState
        // 1 marks the foreground for the PiP callback.
        PingbackReporter.defaultPage = "dhw_player";
        Logger2.d("CARTOON_PLAYER", "onResume:" + System.currentTimeMillis());
        if (playerSession != null) playerSession.onHostResume(getBabelStatics3());
        resumed = true;
        updateAutoFullScreen();
        lifecycleState = 1;
        super.onResume();
        PlayerLauncher.onActivityStopped(this);
    }

    @Override
    public void onPause() {
        Logger2.d("CARTOON_PLAYER", "onPause:");
        // The controller is stopped but kept. onResume starts it again through
        // updateAutoFullScreen.
        resumed = false;
        if (playerSession != null) playerSession.onHostPause();
        if (autoFullScreenController != null) autoFullScreenController.stop();
        super.onPause();
    }

    /**
     * 画中画模式变化回调。
     * 退出画中画且已 onStop 时，按锁屏协调状态决定是否回收当前 Activity。
     */
    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        Logger2.d("CARTOON_PLAYER", "onPictureInPictureModeChanged :  isInPictureInPictureMode is " + isInPictureInPictureMode);
        // The session hears about configuration changes only on API 26 and above. The real PiP
        // state is read on API 24 and above; below that isInPipMode stays false.
        if (playerSession != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            playerSession.onConfigChanged(isInPictureInPictureMode, newConfig);
        }
        // 检测真实的画中画状态
        boolean isInPipMode = false;

        // Android 7.0+ (API 24+) 支持画中画
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // 使用 Activity 的 isInPictureInPictureMode() 方法检测
            isInPipMode = isInPictureInPictureMode();
        }

        if (playerSession != null) {
            // The coordinator and the launcher both get isInPipMode, while the branch below uses
            // the callback's own argument.
            LockScreenPlaybackCoordinator.onPipChanged(playerSession.getHashKey(), isInPipMode);
        }

        // 1. 通知 Launcher 侧画中画状态
        PlayerLauncher.onActivityPipChanged(this, isInPipMode);

        // lifecycleState is 0 after entering PiP, 1 after onResume and 2 after onStop. Leaving PiP
        // while it is 2 means the activity left PiP without returning to the foreground.
        if (isInPictureInPictureMode) {
            // 进入 PIP：重置生命周期状态
            lifecycleState = 0;
        } else if (lifecycleState == 2) {
            /** 当前 Activity 仍然存在锁屏回跳等待链路时，不允许把它回收掉。 */
            if (playerSession == null
                    || isFinishing()
                    || !LockScreenPlaybackCoordinator.isLockActiveFor(playerSession.getHashKey())
                    || !LockScreenPlaybackCoordinator.isDeviceLocked(this)) {
                // The activity is kept only when all four hold: a session exists, the activity is
                // not finishing, the lock coordinator is active for this hash, and the device is
                // locked. Example: an unlocked device makes isDeviceLocked false, so teardown
                // runs.
                Logger2.d("CARTOON_PLAYER", "PIP onDestroy:");
                if (autoFullScreenController != null) {
                    autoFullScreenController.stop();
                    autoFullScreenController = null;
                }
                // Mirrors part of onDestroy. When onDestroy runs later, its null checks skip the
                // session, handler and controller already cleared here.
                if (playerSession != null) playerSession.onHostDestroy();
                playerSession = null;
                if (handler != null) handler.removeCallbacksAndMessages(null);
                handler = null;
                if (playerControlReceiver != null) {
                    LocalBroadcast.getInstance(context).unregisterReceiver(playerControlReceiver);
                }
                LockTimerManager.getInstance().onActivityDestroyed(this);
                // Also removes the task from the recent-tasks list, not just the activity.
                finishAndRemoveTask();
            }
        }
    }

    @Override
    public void onStop() {
        Logger2.d("CARTOON_PLAYER", "onStop:");
        if (playerSession != null) playerSession.onHostStop();
        // Read by onPictureInPictureModeChanged to tell a stopped activity from a visible one.
        lifecycleState = 2;
        super.onStop();
    }

    @Override
    public void onDestroy() {
        Logger2.d("CARTOON_PLAYER", "onDestroy:");
        // Store handlers are disposed before the session is released. onBackground precedes
        // onHostDestroy. Removing all handler callbacks cancels pending delayed runnables, such as
        // the reset-lock task and the float-button removal, so they cannot run after destroy.
        disposeSubscriptions();
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
        if (autoFullScreenController != null) {
            autoFullScreenController.stop();
            autoFullScreenController = null;
        }
        if (playerSession != null) playerSession.onBackground();
        if (playerSession != null) playerSession.onHostDestroy();
        playerSession = null;
        if (handler != null) handler.removeCallbacksAndMessages(null);
        handler = null;
        super.onDestroy();
        if (playerControlReceiver != null) {
            LocalBroadcast.getInstance(context).unregisterReceiver(playerControlReceiver);
        }
        // Releases this activity's lock-timer binding, the date and finish receivers, and the
        // launcher's record, in that order, after super.onDestroy.
        LockTimerManager.getInstance().onActivityDestroyed(this);
        unregisterReceivers();
        PlayerLauncher.onActivityDestroyed(this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        Logger2.d("CARTOON_PLAYER", "onNewIntent:");
        // Applied before super.onNewIntent, the same order onCreate uses.
        HomeVoiceOrientation.applyLaunchOrientation(this, intent);
        super.onNewIntent(intent);
        if (playerSession != null) {
            // Only a true result from the session replaces the activity's intent and refreshes the
            // edu flag. Otherwise getIntent() keeps the previous intent.
            if (playerSession.onNewIntent(intent)) {
                setIntent(intent);
                PlayerUIConfig uiConfig = PlayerSessionManager.sharedInstance().getUiConfig(playerSession.getHashKey());
                LockTimerManager.getInstance().setEduPlayerV2(uiConfig != null && uiConfig.isEduPlayerV2());
            }
        }
        // 锁屏 reset
        if (intent != null && intent.getBooleanExtra("ShowResetLock", false)) {
            if (handler != null) {
                final boolean switchAudio = intent.getBooleanExtra("switchAudioAfterLockDraw", false);
                // Three-state value: null when the extra is absent, so a missing extra stays
                // distinct from an explicit false.
                final Boolean needShowAudioAlbums = intent.hasExtra("needShowAudioAlbums")
                        ? Boolean.valueOf(intent.getBooleanExtra("needShowAudioAlbums", false)) : null;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A return token hands the request entirely to the coordinator and skips
                        // both the panel refresh and the lock reset.
                        if (intent.hasExtra("lockScreenParentReturnToken")) {
                            LockScreenPlaybackCoordinator.onPipReturnRequested(
                                    PortPlayerActivity.this,
                                    intent.getIntExtra("HashCode", -1),
                                    intent.getStringExtra("lockScreenParentReturnToken"));
                            return;
                        }
                        // The panel refresh is skipped when switching to audio. A missing
                        // "HashCode" extra is passed on as -1.
                        if (!switchAudio && getPlayerSession(PortPlayerActivity.this) != null)
                            getPlayerSession(PortPlayerActivity.this).refreshPanelMode();
                        LockTimerManager.getInstance().startResetLockedActivity(
                                ExtensionsKt.isPortrait(PortPlayerActivity.this),
                                intent.getIntExtra("HashCode", -1),
                                needShowAudioAlbums, switchAudio);
                    }
                }, 1000L);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The container is resized first. Then the store is told whether the new configuration is
        // landscape.
        adaptScreen();
        PlayerStore store = PlayerStore.Companion.getInstance();
        if (store != null) {
            store.dispatch(new PlayerIntent.Screen.AdaptActivityOrientation(
                    ExtensionsKt.isLandscape(this)));
        }
    }

    /* ============ Back/Key ============ */

    @Override
    public void onBackPressed() {
        // With a session, canExit decides the outcome and the platform back behaviour is not
        // called here; superOnBackPressed offers that path. Without a session, normal back runs.
        if (playerSession != null) {
            playerSession.canExit();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key is reported as handled when there is no session, so none reaches the default
        // handling.
        if (playerSession == null) return true;
        return playerSession.onKeyDown(keyCode, event);
    }

    @Override
    public boolean isNavigationShown() {
        return false;
    }

    @Override
    protected boolean needsLayerFix() {
        return true;
    }

    @Override
    protected boolean shouldRegisterBusOnStart() {
        return true;
    }

    /* ============ 触摸 ============ */

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While the session is rebinding, every touch is consumed, and the auto-fullscreen
        // controller does not see it either.
        if (playerSession != null && playerSession.isRebinding()) {
            return true;
        }
        // 自动全屏控制器的触摸通知
        if (autoFullScreenController != null) {
            // onTouchStart-对应 ACTION_DOWN, onTouchEnd-对应 ACTION_UP/ACTION_CANCEL
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                autoFullScreenController.onTouchStart();
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                autoFullScreenController.onTouchEnd();
            }
        }
        // The session gets the event before the view hierarchy. A true result stops normal
        // dispatch.
        if (playerSession != null && playerSession.dispatchTouch(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void finish() {
        // super.finish() runs first. The rest is bookkeeping that does not depend on the activity
        // staying open.
        super.finish();
        // 允许连续播放时通知关闭 IP 页面
        if (PlayerSessionManager.sharedInstance().isContinuousPlayAllowed()) {
            Intent intent = new Intent();
            intent.setAction("com.velreren.video.child.ACTION_CLOSE_IP_ACTIVITY");
            intent.putExtra("showOrClose", 0);
            LocalBroadcast.getInstance(AppContext.getContext()).sendBroadcast(intent);
            // Exceptions from bringing the launcher forward are printed and swallowed, so finish
            // always continues to the PiP cleanup below.
            try {
                // 画中画模式下退出
                if (PlayerLauncher.isPipEnabled()) {
                    AppUtil.bringLauncherToFront(AppContext.getContext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 清理静态变量
        PlayerLauncher.setPipEnabled(false);

        // 同步画中画状态
        PlayerStore store = PlayerStore.Companion.getInstance();
        if (store != null) {
            store.dispatch(new org.teldetix.video.portrait.redux.PlayerIntent.Pip.ChangeIsInPip(false));
        }

        Logger2.d("CARTOON_PLAYER", " finish()");
        if (playerSession != null) {
            // onBackground is also called again in onDestroy, if the session still exists then.
            playerSession.onBackground();
        }
    }

    /* ============ 日期/时间广播 ============ */

    private void registerReceivers() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("FINISH_SELF_BROADCAST");
        // finishReceiver uses the in-app broadcast channel, while the date and time receiver below
        // is registered with the platform.
        LocalBroadcast.getInstance(context).registerReceiver(finishReceiver, intentFilter);

        // Each date or time trigger calls refreshLockTimer(true), which keeps the remaining time
        // and only re-picks the timer type.
        dateTimeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null || intent.getAction() == null) return;
                String action = intent.getAction();
                if (Intent.ACTION_DATE_CHANGED.equals(action)) {
                    Logger2.i("CARTOON_PLAYER", "设备日期已变更 Intent.ACTION_DATE_CHANGED");
                    refreshForDateChange(PortPlayerActivity.this, true);
                } else if (Intent.ACTION_TIME_TICK.equals(action)) {
                    Logger2.i("CARTOON_PLAYER", "设备日期已变更 Intent.ACTION_TIME_TICK");
                    Calendar calendar = Calendar.getInstance();
                    // TIME_TICK fires every minute, but only the 00:00 tick triggers the refresh.
                    // Example: 23:59 is ignored and 00:00 refreshes.
                    if (calendar.get(Calendar.HOUR_OF_DAY) == 0 && calendar.get(Calendar.MINUTE) == 0) {
                        refreshForDateChange(PortPlayerActivity.this, true);
                    }
                } else if (Intent.ACTION_TIME_CHANGED.equals(action)) {
                    Logger2.i("CARTOON_PLAYER", "设备日期已变更 Intent.ACTION_TIME_CHANGED");
                    refreshForDateChange(PortPlayerActivity.this, true);
                }
            }
        };
        IntentFilter dtFilter = new IntentFilter();
        dtFilter.addAction(Intent.ACTION_DATE_CHANGED);    // 跨日
        dtFilter.addAction(Intent.ACTION_TIME_CHANGED);    // 手动修改时间
        dtFilter.addAction(Intent.ACTION_TIME_TICK);       // 每分钟
        // Registered on the activity context because system time broadcasts such as TIME_TICK
        // reach only receivers registered at runtime.
        registerReceiver(dateTimeReceiver, dtFilter);
    }

    private void unregisterReceivers() {
        // unregisterReceiver throws if the receiver is not registered. Catching and ignoring that
        // lets onDestroy finish either way.
        try {
            LocalBroadcast.getInstance(context).unregisterReceiver(finishReceiver);
            if (dateTimeReceiver != null) {
                unregisterReceiver(dateTimeReceiver);
                dateTimeReceiver = null;
            }
        } catch (Exception ignored) {
        }
    }

    static void refreshForDateChange(PortPlayerActivity activity, boolean resetPlayedTime) {
        // Static entry point so the anonymous receiver reaches the private refresh through the
        // activity reference.
        activity.refreshLockTimer(resetPlayedTime);
    }

    /** 刷新锁定计时器（日期变更时入口） */
    private void refreshLockTimer(boolean resetPlayedTime) {
        // false, used at launch after a day change, clears the remaining time. true, used for date
        // events, keeps it. Both then pick getPrimaryLimitB on weekends and getPrimaryLimitC
        // otherwise.
        if (!resetPlayedTime) {
            LockTimerManager.getInstance().clearTimeLeft();
        }
        LockTimerManager.getInstance().setTimerType(
                DateUtils2.isWeekend()
                        ? TalvaDexManager.getInstance().getPrimaryLimitB()
                        : TalvaDexManager.getInstance().getPrimaryLimitC());
    }

    /* ============ 锁定状态 ============ */

    private void checkLockStatus() {
        // A value above 0 is treated as a pending lock. Same day: the locked screen is reset for
        // this session's hash. Earlier day: the key is removed so later launches skip it. This
        // needs playerSession, which onCreate creates first.
        long lockTime = PrefsStore.getLong(AppContext.getContext(), "KEY_LAST_LOCK_TIME", 0L);
        Logger2.w("CARTOON_PLAYER", "checkLockStatus - 上次锁定时间: " + lockTime);
        if (lockTime > 0) {
            // 如果上次锁定时间大于0，说明有未解锁的状态
            Logger2.w("CARTOON_PLAYER", "checkLockStatus - 检测到未解锁状态，启动锁定页面");
            if (DateUtils2.isSameDay(lockTime)) {
                LockTimerManager.getInstance().resetLockedActivity(true, playerSession.getHashKey());
            } else {
                PrefsStore.remove(AppContext.getContext(), "KEY_LAST_LOCK_TIME", 0L);
            }
        }
    }

    /** 空实现 */
    private void placeholder() {
    }

    /**
     * Sizes the player area for the orientation now in effect, as the store's screen modes do:
     * the whole landscape screen, or the portrait width at 16:9. In landscape the app bar is
     * expanded so the player is fully in view.
     */
    private void adaptScreen() {
        // Example: a portrait width of 1080 gives 1080 * 9 / 16 = 607, since integer division
        // drops the .5.
        if (landscapeContainer == null) {
            return;
        }
        ScreenUtils screen = ScreenUtils.getInstance();
        ViewGroup.LayoutParams params = landscapeContainer.getLayoutParams();
        if (ExtensionsKt.isLandscape(this)) {
            params.width = screen.getLandWidth();
            params.height = screen.getLandHeight();
            if (appBarLayout != null) {
                appBarLayout.setExpanded(true, false);
            }
        } else {
            params.width = screen.getPortraitWidth();
            params.height = screen.getPortraitWidth() * 9 / 16;
        }
        landscapeContainer.setLayoutParams(params);
    }

    /** 保护模式下禁用标题栏滚动 */
    private void disableAppBarScroll() {
        // Setting the scroll flags to 0 stops the view from scrolling away with the content. A
        // missing view is skipped.
        if (AppUtil.isProtectModeOn()) {
            View scrollView = findViewById(R.id.J);
            if (scrollView != null) {
                AppBarLayout.LayoutParams params =
                        (AppBarLayout.LayoutParams) scrollView.getLayoutParams();
                params.setScrollFlags(0);
                scrollView.setLayoutParams(params);
            }
        }
    }

    /* ============ 其他 ============ */

    /** 显示活动悬浮按钮，10 秒后移除 */
    public void showActivityFloat(String floatImage) {
        // Skipped while PiP is enabled, or after the handler has been cleared by teardown.
        if (PlayerLauncher.isPipEnabled() || handler == null) {
            return;
        }
        DislikeState.getInstance().dataLoaded = true;
        showFloatBackButton(R.drawable.A0, R.dimen.floatBackIcon, floatImage);
        setBackButtonVisible(true);
        PingbackHelper.sendBlock(getBabelStatics3(), "dhw_activityfloat");
        // The button is removed after 10000 ms. onDestroy cancels this runnable together with all
        // other handler callbacks.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                removeBackButton();
            }
        }, 10000L);
    }

    /** 获取 PlayerSession（供内部类用） */
    static PlayerSession getPlayerSession(PortPlayerActivity act) {
        // Can return null after destroy or PiP teardown. Callers in the delayed runnable check
        // this before use.
        return act.playerSession;
    }

    /* ============ 事件总线 ============ */

    /** 事件总线消息处理 */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false, priority = 1)
    public void handleEventMessage(ParamBuilder event) {
        // The limit value selects the action. Values other than the three handled here are
        // ignored.
        if (event.getLimit() == 4202) {
            PosterDialog posterDialog = new PosterDialog(PortPlayerActivity.this, getBabelStatics3());
            posterDialog.show();
        } else if (event.getLimit() == 4275) {
            if (playerSession != null) {
                playerSession.refreshPlayer();
            }
        } else if (event.getLimit() == 4297) {
            Logger2.i("CARTOON_PLAYER", "设备日期已变更 EventMessageID.EVENT_DEVICE_DATE_CHANGED");
            // Uses true, the same as the date broadcasts, so the remaining time is kept.
            refreshLockTimer(true);
        }
    }

    /* ============ Public getter ============ */

    public int getPlayerHashCode() {
        // -1 means no session. isAudioMode and isEduPlayerV2 then return false without querying
        // the manager.
        return playerSession != null ? playerSession.getHashKey() : -1;
    }

    public boolean isAudioMode() {
        int hash = getPlayerHashCode();
        if (hash == -1) return false;
        PlayerSessionManager mgr = PlayerSessionManager.sharedInstance();
        // True only when getPlayMode2 returns 1 for this session's hash.
        return mgr.getPlayMode2(hash) == 1;
    }

    public boolean isEduPlayerV2() {
        int hash = getPlayerHashCode();
        if (hash == -1) return false;
        PlayerSessionManager mgr = PlayerSessionManager.sharedInstance();
        PlayerUIConfig config = mgr.getUiConfig(hash);
        return config != null && config.isEduPlayerV2();
    }

    public void setDVideo(boolean isD) {
        // Returns early when the value is unchanged, so the controller is not restarted
        // needlessly.
        if (dVideo == isD) return;
        dVideo = isD;
        updateAutoFullScreen();
    }

    /** 根据 D 视频模式与前台状态挂载或卸载自动全屏控制器 */
    private void updateAutoFullScreen() {
        // D mode discards the controller entirely. Otherwise it is created once, keyed to the
        // session hash at that moment.
        if (dVideo) {
            if (autoFullScreenController != null) {
                autoFullScreenController.stop();
                autoFullScreenController = null;
            }
            Logger2.i("PortDPlayerUI", "autoFullMounted=false, reason=D_VIDEO");
            return;
        }
        if (playerSession == null) {
            return;
        }
        if (autoFullScreenController == null) {
            autoFullScreenController = new AutoFullScreenController(playerSession.getHashKey());
        }
        // Stopped on every call, and started again only while resumed. A call while paused
        // therefore leaves it stopped.
        autoFullScreenController.stop();
        if (resumed) {
            autoFullScreenController.start();
        }
        Logger2.i("PortDPlayerUI", "autoFullMounted=true, resumed=" + resumed);
    }

    public void superOnBackPressed() {
        // Skips the session's canExit check and runs the platform back behaviour directly.
        super.onBackPressed();
    }

    public boolean isSubscriptionsFull() {
        // True only when all four store handlers are registered. After a null store it stays at
        // zero.
        return subscriptions.size() == 4;
    }

    class PlayerControlReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // An intent carrying a return token is dropped unless the coordinator accepts that
            // token for its hash. Intents without a token always pass this check.
            if (intent.hasExtra("lockScreenParentReturnToken")
                    && !LockScreenPlaybackCoordinator.isPipReturnValid(
                    PortPlayerActivity.this,
                    intent.getIntExtra("HashCode", -1),
                    intent.getStringExtra("lockScreenParentReturnToken"))) {
                return;
            }
            // A missing extra defaults to -1, which closes the page and finishes. A bare PiP-enter
            // broadcast therefore closes the player.
            int closeOrReopen = intent.getIntExtra("closeOrReopen", -1);
            if (closeOrReopen == -1) {
                // 关闭 IP 页面并结束
                Intent intent1 = new Intent();
                intent1.setAction("com.velreren.video.child.ACTION_CLOSE_IP_ACTIVITY");
                intent1.putExtra("showOrClose", 0);
                LocalBroadcast.getInstance(AppContext.getContext()).sendBroadcast(intent1);
                finish();
            } else if (closeOrReopen == 0) {
                // 将播放器 Activity 带回前台
                Intent activityIntent = new Intent(PortPlayerActivity.this, PortPlayerActivity.class);
                // NEW_TASK is needed because the start goes through the application context.
                // REORDER_TO_FRONT brings an existing instance forward instead of stacking a new
                // one.
                activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activityIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                AppContext.getContext().startActivity(activityIntent);
            } else if (closeOrReopen == 1) {
                // 结束并处理卡片点击
                finish();
                // The card action runs after finish(). If either extra fails to cast or is
                // missing, the click is skipped.
                _B cardItem = null;
                BabelStatics babel = null;
                try {
                    cardItem = (_B) intent.getSerializableExtra("item");
                    babel = (BabelStatics) intent.getParcelableExtra("Babel");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (cardItem != null && babel != null) {
                    AdClickHandler.getInstance().handleClick(PortPlayerActivity.this, cardItem, babel);
                }
            } else if (closeOrReopen == 2) {
                // 带回前台并显示重置锁定
                Intent activityIntent = new Intent(PortPlayerActivity.this, PortPlayerActivity.class);
                activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activityIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                // Copies all incoming extras, including "HashCode" and any return token, so
                // onNewIntent can run its delayed reset-lock path.
                activityIntent.putExtra("ShowResetLock", true);
                if (intent.getExtras() != null) {
                    activityIntent.putExtras(intent.getExtras());
                }
                AppContext.getContext().startActivity(activityIntent);
            } else if (closeOrReopen == 3) {
                // 关闭播放器 Activity
                finish();
            } else if (closeOrReopen == 5) {
                long restartGeneration = intent.getLongExtra("pip_restart_generation", -1L);
                // A missing generation defaults to -1. Whether to finish is decided entirely by
                // the launcher's pending-restart check.
                if (PlayerLauncher.isPendingRestartFor(PortPlayerActivity.this, restartGeneration)) {
                    finish();
                }
            } else if (closeOrReopen == 4) {
                // 结束当前播放器，用新参数重新播放
                finish();
                // Both extras must cast and be present for the replay to start. The finish above
                // happens either way. Codes not listed are ignored.
                PlayData playData = null;
                PlayerUIConfig playerUIConfig = null;
                try {
                    playData = (PlayData) intent.getSerializableExtra("playdata");
                    playerUIConfig = (PlayerUIConfig) intent.getSerializableExtra("playerUIConfig");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (playData != null && playerUIConfig != null) {
                    PlayerLauncher.playWithConfig(PortPlayerActivity.this, playData, playerUIConfig);
                }
            } else if (closeOrReopen == -2) {
                // 结束并移除任务
                finishAndRemoveTask();
            }
        }
    }
}
