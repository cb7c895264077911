/*
 * Counts down toward a player screen lock and, when time runs out, records the lock time,
 * broadcasts a lock request, and either asks a picture-in-picture window to reopen or routes to a
 * reset-lock page that carries the source player's session details. setTimerType or initTimer
 * takes a limit in minutes and seeds timeLeft in seconds, either from a saved value or from that
 * limit. Callers advance the count one unit per call through the onTimeUp and checkTimeUp
 * families. onPlaybackProgress instead subtracts played seconds, but only while the lock screen
 * coordinator reports a lock active for that player. The bound context, last hash, edu flag,
 * pending audio-switch hash and finished latch are shared by every caller of the single instance
 * from getInstance. A hash of zero or less means no specific player session.
 */
package app.player.lock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.globals.AppContext;
import app.merch.PlaybackState2;
import app.merch.PlayerSessionManager;
import app.download2.DownloadModuleHelper;
import app.debug3.DebugFlags;
import app.talvadex.TalvaDexManager;
import app.mode.PrefsStore;
import app.player.session.PlayerSessionConfig;
import app.util6.CartoonRouterUtils;

import com.velreren.video.child.model.PlayerUIConfig;
import com.velreren.video.child.player.EntryRoutePolicy;
import com.velreren.video.child.player.PlayerLauncher;
import com.velreren.video.child.player.PlayerRouteResolver;

import logging.Logger2;

import org.teldetix.video.activity.PlayerActivity;
import org.teldetix.video.mode.PlayData;
import org.teldetix.video.player.audio.ForeAudioService;
import org.teldetix.video.player.audio.LockScreenPlaybackCoordinator;
import org.teldetix.video.portrait.activity.PortPlayerActivity;
import org.teldetix.video.portrait.session.PortPlayerSessionState;
import org.velreren.video.router.intent.QYIntent;
import org.velreren.video.router.router.ActivityRouter;

/**
 * 定时任务管理器
 */
public class LockTimerManager {
    /**
     * Remaining seconds. A locking tick can leave it below zero, which is why getTimeLeft and
     * saveTimeLeft clamp it to zero.
     */
    private int timeLeft = 0;
    /**
     * Lock limit in minutes. Zero or less disables counting in checkTimeout and
     * onPlaybackProgress.
     */
    private int timerType;
    /**
     * Set by stopTimer and cleared by setTimerType and resetState; this class only reports it
     * through isTimerStopped and does not read it when counting.
     */
    private boolean timerStopped;
    /**
     * Decides the player-specific flags and is the start context for routing;
     * startResetLockedActivity replaces null with the application context.
     */
    private Context activity;
    /**
     * Player hash from bindActivityWithHash, used when a routing call passes a hash of zero or
     * less; -1 means none.
     */
    private int lastHashCode = -1;
    /**
     * Latched once a lock fires, and stays set until initTimer clears it. It blocks
     * tryLockOnTimeUp, checkTimeUpFor and onPlaybackProgress, but not onTimeUp or checkTimeUp.
     */
    private boolean taskFinished;
    /**
     * Manager-level edu flag, OR'd with the session's own edu-v2 flag when routing.
     */
    private boolean eduPlayerV2;
    /**
     * Hash whose audio switch is pending after the lock page draws; consumeAudioSwitch takes it
     * once. -1 means none.
     */
    private int switchAudioHash = -1;

    /*
     * 计时结束：记录锁定时间，发出锁屏通知，并进入锁定页面
     */
    public void onTaskFinish(boolean isPortrait, int hashCode) {
        // While the foreground audio controller runs, nothing is latched, saved or broadcast.
        if (ForeAudioService.controller.isRunning()) {
            Logger2.debug("Player.QYCountDownTimer", "taskFinish - 音频通知正在运行，跳过锁定");
            return;
        }
        taskFinished = true;
        long now = System.currentTimeMillis();
        Logger2.debug("Player.QYCountDownTimer",
                "taskFinish - 设置锁定状态 isTaskFinished=true, 当前时间=" + now);

        // 保存当前时间为锁定时间
        PrefsStore.put(AppContext.get(), "KEY_LAST_LOCK_TIME", now);

        // 发出锁屏通知
        Logger2.verbose("Player.QYCountDownTimer", "onFinish # BoradCarst Intent");
        // Global broadcast through the context, unlike the local broadcast used for the PIP path
        // below.
        Intent intent = new Intent("dlna.request.lock.screen");
        AppContext.get().sendBroadcast(intent);

        // Both flags are computed before the branch so the PIP and page paths carry the same
        // values.
        boolean needShowAudioAlbums = needShowAudioAlbums(hashCode);
        boolean switchAudioAfterLockDraw = needSwitchAudio(hashCode);
        // Remembering the hash lets consumeAudioSwitch report the switch exactly once for this
        // player.
        switchAudioHash = switchAudioAfterLockDraw ? hashCode : -1;

        // In PIP mode, a local broadcast with closeOrReopen 2 goes to the PIP host instead of
        // starting the lock page directly.
        if (PlayerLauncher.isPipEnabled()) {
            // 处于PIP模式，发送切换全屏广播
            Logger2.debug("Player.QYCountDownTimer", "taskFinish - 处于PIP模式，发送切换全屏广播"
                    + ", hash=" + hashCode
                    + ", needShowAudioAlbums=" + needShowAudioAlbums
                    + ", switchAudioAfterLockDraw=" + switchAudioAfterLockDraw);
            Intent pipIntent = new Intent();
            pipIntent.setAction("com.velreren.video.child.ACTION_PIP_ENTER");
            pipIntent.putExtra("closeOrReopen", 2);
            pipIntent.putExtra("HashCode", hashCode);
            pipIntent.putExtra("needShowAudioAlbums", needShowAudioAlbums);
            pipIntent.putExtra("switchAudioAfterLockDraw", switchAudioAfterLockDraw);
            LocalBroadcastManager.getInstance(AppContext.get()).sendBroadcast(pipIntent);
        } else {
            // 跳转到锁定Actiivity
            Logger2.debug("Player.QYCountDownTimer", "taskFinish - 正常模式，启动锁定页面 ResetLockedActivity"
                    + ", hash=" + hashCode
                    + ", needShowAudioAlbums=" + needShowAudioAlbums
                    + ", switchAudioAfterLockDraw=" + switchAudioAfterLockDraw);
            // The album flag is passed boxed and non-null, so startResetLockedActivity uses it as
            // given instead of recomputing it.
            startResetLockedActivity(isPortrait, hashCode, needShowAudioAlbums, switchAudioAfterLockDraw);
        }
    }

    /**
     * 检查是否锁定屏幕
     */
    private boolean checkTimeout(boolean isPortrait, int hashCode, boolean shouldLock) {
        // While the coordinator holds a lock for this hash, ticks are ignored and time is consumed
        // through onPlaybackProgress instead.
        if (LockScreenPlaybackCoordinator.isLockActiveFor(hashCode)) {
            return false;
        }
        if (timerType <= 0) {
            return false;
        }
        // One call is one second, since loadTimeLeft seeds minutes times 60. For example, with
        // timerType 1 and no saved value, timeLeft starts at 60 and the 60th locking call reaches
        // 0, fires onTaskFinish and returns true. It returns true even when onTaskFinish returned
        // early because audio was running.
        timeLeft--;
        if (timeLeft <= 0) {
            if (shouldLock) {
                onTaskFinish(isPortrait, hashCode);
                return true;
            }
            // The non-locking variant floors at zero, so the next locking call drops to -1 and
            // fires at once.
            timeLeft = 0;
        }
        return false;
    }

    /**
     * 重置任务状态
     */
    private void resetState() {
        // Leaves taskFinished and the saved preference values untouched.
        timeLeft = 0;
        timerType = 0;
        timerStopped = false;
    }

    /**
     * 获取单例实例
     */
    public static LockTimerManager getInstance() {
        // Holder creates its instance when first loaded, so this check normally finds it already
        // set.
        if (Holder.getInstance() == null) {
            Holder.setInstance(new LockTimerManager());
        }
        return Holder.getInstance();
    }

    /**
     * 定时锁屏任务 从配置中读取剩余时间
     */
    private void loadTimeLeft() {
        // A saved remaining-seconds value takes priority; 0, which is also the default when
        // absent, means start fresh from timerType.
        int timeLeftSP = PrefsStore.getInt(AppContext.get(), "KEY_TASK_LEFT_SECONDS", 0);
        if (timeLeftSP == 0) {
            // Debug speed-up counts 6 per minute, so a 30-minute limit takes 180 ticks instead of
            // 1800.
            if (DebugFlags.isTimerSpeedUp()) {
                // 调试加速：按 6 倍换算
                timeLeft = timerType * 6;
            } else {
                timeLeft = timerType * 60;
            }
            Logger2.debug("540_timer", " loadTimeLeft timeLeftSP: " + (timeLeftSP == 0));
        } else {
            // The saved value is used as-is, whatever the current timerType is.
            timeLeft = timeLeftSP;
        }
        Logger2.debug("540_timer", " loadTimeLeft TaskLeft: " + timeLeft);
    }

    /**
     * 初始化剩余的任务时间
     */
    private void resetTaskLeft() {
        // A negative limit is normalised to 0 through resetState.
        if (timerType <= 0) {
            Logger2.debug("540_timer", " resetLeftTask " + timerType);
            resetState();
        } else {
            loadTimeLeft();
        }
    }

    /**
     * True only for a bound player activity with a positive hash, a play mode other than 1, and a
     * video that is not downloaded, looked up by tv id and session video id.
     */
    private boolean needSwitchAudio(int hashCode) {
        if ((activity instanceof PlayerActivity || activity instanceof PortPlayerActivity)
                && hashCode > 0) {
            if (PlayerSessionManager.sharedInstance().getPlayMode2(hashCode) == 1) {
                return false;
            }
            return !DownloadModuleHelper.isDownloadedByAidTvid(
                    PlayerSessionManager.sharedInstance().getTvId(hashCode),
                    PlayerSessionManager.sharedInstance().getSessionVideoId(hashCode));
        }
        return false;
    }

    /**
     * Only -1 short-circuits; other non-positive hashes still query the session manager. True
     * requires English mode off, a bound player activity, play mode 0, and no edu flag from the
     * session or from this manager.
     */
    private boolean needShowAudioAlbums(int hashCode) {
        if (hashCode == -1) {
            return false;
        }
        PlayerUIConfig uiConfig = PlayerSessionManager.sharedInstance().getUiConfig(hashCode);
        boolean isPlayerActivity = activity instanceof PlayerActivity || activity instanceof PortPlayerActivity;
        boolean isEduPlayer = uiConfig != null && uiConfig.isEduPlayer();
        boolean isEduPlayerV2 = uiConfig != null && uiConfig.isEduPlayerV2();
        return !PrefsStore.isEnglishModeOn()
                && isPlayerActivity
                && PlayerSessionManager.sharedInstance().getPlayMode2(hashCode) == 0
                && !isEduPlayer
                && !this.eduPlayerV2
                && !isEduPlayerV2;
    }

    /**
     * Returns null for a non-positive hash or missing session data, otherwise the session's own
     * object, replaced by a builder copy only when a position is recorded.
     */
    private PlayData buildPlayData(int hashCode) {
        if (hashCode <= 0) {
            return null;
        }
        PlayData source = PlayerSessionManager.sharedInstance().getPlayData(hashCode);
        if (source == null) {
            return null;
        }
        // 有记录的播放进度时，复制一份带进度的播放数据
        int playTime = PlaybackState2.getOrCreate(hashCode).getPlaybackPosition();
        // For example, a stored position of 95 yields a copy with playTime 95, while 0 returns the
        // source unchanged.
        if (playTime > 0) {
            return new PlayData.PlayDataBuilder().copyFrom(source).setPlayTime(playTime).build();
        }
        return source;
    }

    /**
     * 计时一次，到时则进入锁定
     * @param isPortrait 是否竖屏
     */
    public boolean onTimeUp(boolean isPortrait) {
        // With hash -1 this ignores the finished latch, so it can fire again after an earlier
        // lock.
        return checkTimeout(isPortrait, -1, true);
    }

    public boolean tryLockOnTimeUp(boolean isPortrait, int hashCode) {
        if (this.taskFinished) {
            return false;
        }
        // Session-aware locking tick, refused once a lock has already fired.
        return checkTimeout(isPortrait, hashCode, true);
    }

    /**
     * 计时一次，到时不锁定
     *
     * @param isPortrait 是否竖屏
     */
    public void checkTimeUp(boolean isPortrait) {
        // Counts down without locking; at zero it stays clamped.
        checkTimeout(isPortrait, -1, false);
    }

    public void checkTimeUpFor(boolean isPortrait, int hashCode) {
        if (this.taskFinished) {
            return;
        }
        checkTimeout(isPortrait, hashCode, false);
    }

    /**
     * Drops player bindings only; timer counters and the finished latch are kept.
     */
    public void clearPlayerState() {
        this.activity = null;
        this.lastHashCode = -1;
        this.eduPlayerV2 = false;
        this.switchAudioHash = -1;
    }

    public void onActivityDestroyed(Activity activity) {
        // Only the bound activity clears state, so destroying an older activity after a newer one
        // bound leaves the newer binding intact.
        if (activity != this.activity) {
            return;
        }
        clearPlayerState();
    }

    public boolean consumeAudioSwitch(int hashCode) {
        // One-shot match. A call with -1 while nothing is pending also matches and returns true.
        if (this.switchAudioHash != hashCode) {
            return false;
        }
        this.switchAudioHash = -1;
        Logger2.debug("Player.QYCountDownTimer", "consumeAudioSwitchAfterLockDraw - hash=" + hashCode);
        return true;
    }

    /**
     * Advances the count by played seconds instead of by ticks, and only while the coordinator
     * reports a lock for this hash.
     */
    public void onPlaybackProgress(int hashCode, int playTimeS, boolean isFinish) {
        if (!LockScreenPlaybackCoordinator.isLockActiveFor(hashCode)) {
            return;
        }
        if (this.timerType <= 0 || this.taskFinished) {
            return;
        }
        // Negative input counts as 0 and the result floors at 0. For example, timeLeft 20 with
        // playTimeS 30 gives 0.
        this.timeLeft = Math.max(0, this.timeLeft - Math.max(0, playTimeS));
        // Reaching 0 on a finishing report does not latch, so the next non-finishing report at 0
        // triggers the takeover.
        if (this.timeLeft > 0 || isFinish) {
            return;
        }
        this.taskFinished = true;
        PrefsStore.put(AppContext.get(), "KEY_LAST_LOCK_TIME", System.currentTimeMillis());
        // Here the lock goes to the coordinator rather than onTaskFinish, so no lock broadcast or
        // page route is sent.
        LockScreenPlaybackCoordinator.handleParentTakeover(hashCode);
    }

    /**
     * 获取定时锁屏 任务类型
     */
    public int getTimerType() {
        return timerType;
    }

    /**
     * 获取剩余时间
     */
    public int getTimeLeft() {
        Logger2.debug("540_timer", " getTimmerTaskLeft TaskLeft: " + timeLeft);
        // Clamped because a locking tick can leave timeLeft below zero.
        return Math.max(timeLeft, 0);
    }

    /**
     * Clears the latch and the pending switch, then reseeds from the limit in minutes; a saved
     * remaining value still overrides it in loadTimeLeft.
     */
    public void initTimer() {
        this.taskFinished = false;
        this.switchAudioHash = -1;
        int timmerTask = TalvaDexManager.getInstance().getPrimaryLimitA();
        Logger2.debug("540_timer", " initTimmerTask timmerTask: " + timmerTask);
        setTimerType(timmerTask);
    }

    /**
     * 是否停计时
     */
    public boolean isTimerStopped() {
        return timerStopped;
    }

    /**
     * Same action and closeOrReopen value as the PIP path in onTaskFinish, but it carries a return
     * token instead of album flags.
     */
    public void sendPipReturn(int hashCode, String lockScreenParentReturnToken) {
        Intent intent = new Intent("com.velreren.video.child.ACTION_PIP_ENTER");
        intent.putExtra("closeOrReopen", 2);
        intent.putExtra("HashCode", hashCode);
        intent.putExtra("lockScreenParentReturnToken", lockScreenParentReturnToken);
        LocalBroadcastManager.getInstance(AppContext.get()).sendBroadcast(intent);
    }

    public void clearTimeLeft() {
        // With the saved value at 0, the next loadTimeLeft starts from the full limit.
        timeLeft = 0;
        PrefsStore.put(AppContext.get(), "KEY_TASK_LEFT_SECONDS", 0);
    }

    public void saveTimeLeft() {
        // A negative count is saved as 0, which loadTimeLeft treats as no saved value, giving a
        // full limit next time.
        PrefsStore.put(AppContext.get(), "KEY_LONG_VIDEO_LAST_WATCH_TIMESTAMP", System.currentTimeMillis());
        PrefsStore.put(AppContext.get(), "KEY_TASK_LEFT_SECONDS", Math.max(timeLeft, 0));
    }

    public void bindActivity(Activity activity) {
        this.activity = activity;
        // Clears the hash so a stale one from an earlier binding is not reused.
        this.lastHashCode = -1;
    }

    public void bindActivityWithHash(Activity activity, int hashCode) {
        this.activity = activity;
        this.lastHashCode = hashCode;
    }

    public void setEduPlayerV2(boolean isEduPlayerV2) {
        this.eduPlayerV2 = isEduPlayerV2;
        Logger2.debug("Player.QYCountDownTimer", "setIsEduPlayerV2: " + isEduPlayerV2);
    }

    /**
     * 设置定时锁屏 任务类型 用户设置，如定时锁屏30分钟，则参数为30 (分钟)
     */
    public void setTimerType(int typeA) {
        Logger2.debugConcat("Player.QYCountDownTimer", "setTimmerType() ", " task=", typeA);
        this.timerType = typeA;
        // Any new limit restarts counting, clearing the stopped flag and reseeding timeLeft.
        timerStopped = false;
        resetTaskLeft();
    }

    public void startResetLocked(Activity activity, boolean portrait, int hashCode) {
        bindActivityWithHash(activity, hashCode);
        // Binds first so the album check sees the new activity; this path never requests an audio
        // switch.
        startResetLockedActivity(portrait, hashCode, needShowAudioAlbums(hashCode), false);
    }

    /**
     * 停止定时锁屏任务
     */
    public void stopTimer() {
        timerStopped = true;
    }

    public void resetLockedActivity(boolean portrait, int hashCode) {
        // Null makes startResetLockedActivity compute the album flag from the resolved hash.
        startResetLockedActivity(portrait, hashCode, null, false);
    }

    public void startResetLockedActivity(boolean portrait, int hashCode, Boolean needShowAudioAlbums, boolean switchAudioAfterLockDraw) {
        // With the application context as fallback, the player-activity checks below are false, so
        // no host is set unless route info exists.
        if (activity == null) {
            activity = AppContext.get();
        }
        int resolvedHashCode = hashCode;
        // For example, a call with -1 after bindActivityWithHash(a, 12345) routes for 12345.
        if (resolvedHashCode <= 0 && lastHashCode > 0) {
            resolvedHashCode = lastHashCode;
        }
        QYIntent intent = CartoonRouterUtils.buildIntent("reset_lock");
        PlayerSessionConfig routeInfo = resolvedHashCode > 0
                ? PlayerSessionManager.sharedInstance().getRouteInfo(resolvedHashCode)
                : null;
        PlayerUIConfig uiConfig = resolvedHashCode > 0
                ? PlayerSessionManager.sharedInstance().getUiConfig(resolvedHashCode)
                : null;
        intent.withParams("isPortrait", portrait);
        intent.withParams("PlayerHashCode", resolvedHashCode);
        boolean isPlayerActivity = activity instanceof PlayerActivity || activity instanceof PortPlayerActivity;
        boolean isEduPlayer = uiConfig != null && uiConfig.isEduPlayer();
        boolean isEduPlayerV2 = uiConfig != null && uiConfig.isEduPlayerV2();
        boolean resolvedEduPlayerV2 = this.eduPlayerV2 || isEduPlayerV2;
        // An explicit caller value wins over recomputation, which uses the resolved hash.
        boolean resolvedNeedShowAudioAlbums = needShowAudioAlbums != null
                ? needShowAudioAlbums.booleanValue()
                : needShowAudioAlbums(resolvedHashCode);
        Logger2.debug("Player.QYCountDownTimer",
                "startResetLockedActivity - hashCode=" + resolvedHashCode
                        + ", isPlayerActivity=" + isPlayerActivity
                        + ", mIsEduPlayerV2=" + this.eduPlayerV2
                        + ", isEduPlayerV2FromConfig=" + isEduPlayerV2
                        + ", isEduPlayerFromConfig=" + isEduPlayer
                        + ", isEduPlayerV2=" + resolvedEduPlayerV2
                        + ", isPortrait=" + portrait
                        + ", needShowAudioRec=" + resolvedNeedShowAudioAlbums
                        + ", switchAudioAfterLockDraw=" + switchAudioAfterLockDraw);
        intent.withParams("needShowAudioAlbums", resolvedNeedShowAudioAlbums);
        intent.withParams("switchAudioAfterLockDraw", switchAudioAfterLockDraw);
        intent.withParams("isEduPlayerV2", resolvedEduPlayerV2);
        // Tells the lock page to restore the source session rather than start a new one.
        intent.withParams("player_route_policy", EntryRoutePolicy.RESTORE_SOURCE_SESSION.name());
        intent.withParams("player_route_source", PlayerRouteResolver.RouteSource.SOURCE_SESSION.name());
        intent.withParams("player_source_hash", resolvedHashCode);
        // Queried even for a non-positive hash; a null result sends false.
        PortPlayerSessionState portSessionState = PlayerSessionManager.sharedInstance().getPortSessionState(resolvedHashCode);
        intent.withParams("player_source_d_activated_from_audio", portSessionState != null && portSessionState.isActivatedFromAudio());
        // Route info takes precedence for the host; otherwise the host is derived from the bound
        // activity's type.
        if (routeInfo != null) {
            intent.withParams("player_source_session_id", routeInfo.getSessionId());
            intent.withParams("player_session_id", routeInfo.getSessionId());
            intent.withParams("player_host_origin", routeInfo.getHostOrigin().name());
            intent.withParams("player_source_host", routeInfo.getActualHost().name());
            intent.withParams("player_experiment_group", routeInfo.getExperimentGroup().name());
            intent.withParams("player_experiment_source", routeInfo.getExperimentSource().name());
        } else if (activity instanceof PortPlayerActivity) {
            intent.withParams("player_source_host", PlayerRouteResolver.TargetHost.PORT_PLAYER.name());
        } else if (activity instanceof PlayerActivity) {
            intent.withParams("player_source_host", PlayerRouteResolver.TargetHost.PLAYER.name());
        }
        if (uiConfig != null) {
            intent.withParams("player_source_is_edu", uiConfig.isEduPlayer());
            intent.withParams("player_source_is_edu_v2", uiConfig.isEduPlayerV2());
            intent.withParams("player_source_from_type", uiConfig.getFromType());
            intent.withParams("player_source_play_mode", uiConfig.getPlayMode());
            intent.withParams("player_source_single_loop", uiConfig.isSingleLoop());
            intent.withParams("player_source_ui_config", uiConfig);
        }
        // Carries the last playback position when one is recorded.
        PlayData playData = buildPlayData(resolvedHashCode);
        if (playData != null) {
            intent.withParams("player_source_play_data", playData);
        }
        ActivityRouter.getInstance().start(activity, intent);
    }

    /**
     * Private, so instances come only from Holder.
     */
    private LockTimerManager() {}

    private static class Holder {
        private static LockTimerManager instance = new LockTimerManager();

        static LockTimerManager getInstance() {
            return instance;
        }

        /**
         * Called only from getInstance.
         */
        static void setInstance(LockTimerManager instance) {
            Holder.instance = instance;
        }
    }
}
