/*
 * Builds play requests (album id, tv id, record-check policy, statistics and UI config) from
 * several kinds of input and sends most of them into startPlayer. startPlayer blocks listed
 * albums, diverts to the player module in DLAN mode, resolves a route and starts the player screen
 * through the router. It also hands playback over from a picture-in-picture activity: when
 * shouldBypassRestart approves and an activity is tracked, the request is queued as a
 * PendingRestart and a broadcast asks the PiP player to close. When onActivityDestroyed later sees
 * that tracked activity go, the request is relaunched on the main thread. The activity, pending
 * request, pending flag and generation counter are shared static state guarded by lock, and
 * queueing only succeeds after trackActivity or onActivityPipChanged has recorded an activity.
 */
package com.velreren.video.child.player;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.iqiyi.video.qyplayersdk.player.data.model.PlayerStatistics;
import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.common.PhoneRebuildExperimentGroup;
import com.velreren.video.child.common.PhoneRebuildExperimentSnapshot;
import com.velreren.video.child.data.UserControlDataOperator;
import com.velreren.video.child.httpmanager.MainThreadExecutor;
import com.velreren.video.child.model.PlayerUIConfig;

import hessian.Qimo;

import java.lang.ref.WeakReference;

import app.playback.PlayerStatisticsHelper;

import app.mode.AppOpsChecker;

import com.velreren.video.child.R;

import org.teldetix.video.mode.PlayData;
import org.velreren.video.module.download.exbean.DownloadObject;
import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.module.player.exbean.PlayerExBean;
import org.velreren.video.router.intent.QYIntent;

import app.util6.TextHelper;
import app.util6.ToastUtils;
import app.util6.AppUtil;
import app.util6.DeviceUtils2;
import app.util6.CartoonRouterUtils;

import org.velreren.child.tools.CartoonTools;

import broadcast.LocalBroadcast;

import app.globals.AppContext;

import logging.DebugLog;

import org.velreren.basecore.card.model.unit.CardUtils;

public class PlayerLauncher {
    /**
     * Action for every local broadcast to the PiP player; its "closeOrReopen" extra picks the
     * command: -1 close, 0 reopen, 5 restart request.
     */
    private static final String PIP_ENTER_ACTION = "com.velreren.video.child.ACTION_PIP_ENTER";
    /**
     * Cleared by closePip and sendRestart; reopenPip leaves it unchanged.
     */
    public static boolean pipActive = false;
    /**
     * Guards currentActivity, pendingRestart, restartPending and restartGeneration, which are read
     * and changed together.
     */
    private static final Object lock = new Object();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Held weakly so the tracked activity can still be collected; an empty reference means no
     * activity is tracked and queueing is refused.
     */
    private static WeakReference<Activity> currentActivity = new WeakReference<>(null);
    /**
     * At most one request waits here; a newer queue call replaces the older one, so only the
     * latest is launched.
     */
    private static PendingRestart pendingRestart;
    /**
     * True from the moment onActivityDestroyed schedules the launch until launchPendingRestart
     * runs; while it is set, new requests replace the queued one without another broadcast.
     */
    private static boolean restartPending;
    /**
     * Incremented before each queued request, so generations start at 1 and each request gets a
     * distinct value that the PiP side can check with isPendingRestartFor.
     */
    private static long restartGeneration;
    /**
     * Read and written without the lock.
     */
    private static boolean pipEnabled;

    public static void playVideo(Context context, String albumId, String tvId) {
        // A record check applies only to a distinct real episode: albumId "100" with tvId "200"
        // gives policy 0, while an empty tvId, "0" or a tvId equal to albumId gives policy 1.
        boolean useRc = !TextUtils.isEmpty(tvId)
            && !TextUtils.equals(albumId, tvId)
            && !TextUtils.equals(tvId, "0");
        int rcCheckPolicy = useRc ? 0 : 1;
        PlayerStatistics s = PlayerStatisticsHelper.createDefaultStatistics(0, 1);
        PlayData pd = new PlayData.PlayDataBuilder()
            .setAlbumId(albumId).setTvId(tvId)
            .setRcCheckPolicy(rcCheckPolicy).setSaveRc(true)
            .setPlayerStatistics(s).build();
        PlayerUIConfig cfg = new PlayerUIConfig.Builder().setPlayMode(0).setWindowMode(0).build();
        startPlayer(context, pd, cfg, new Bundle());
    }

    public static void playWithOptions(Context context, String albumId, String tvId, int rcPolicy, Object[] options) {
        // Blocked albums stop here because the null config passed later would hit the same check
        // inside startPlayer only after statistics were built.
        if (UserControlDataOperator.getInstance().containsAlbum(albumId)) {
            ToastUtils.showShortRes(R.string.album_blocked);
            return;
        }
        // A first option of 30 with at least two options, or DLAN mode, skips PlayData and sends
        // straight to the player module with an empty title.
        if ((options != null && options.length > 1 && TextHelper.toInt(options[0], 0) == 30)
            || CartoonTools.isDlanMode()) {
            playViaModule(context, albumId, tvId, "");
            return;
        }
        // The playlist id comes from options[3] only when there are at least four options, and
        // that entry must be a String or null because of the cast.
        String plistId = TextHelper.isObjectArrayShorterThan(options, 4) ? "" : (String) options[3];
        PlayerStatistics s = buildStatistics(options);
        PlayData pd = new PlayData.PlayDataBuilder()
            .setAlbumId(albumId).setTvId(tvId)
            .setRcCheckPolicy(rcPolicy).setPlistId(plistId)
            .setPlayerStatistics(s).build();
        // A null config makes startPlayer run the blocked-album and DLAN checks and use the
        // default module arguments.
        playWithConfig(context, pd, null);
    }

    public static void playFromUri(Context context, String albumId, String tvId, Uri uri) {
        boolean useRc = !TextUtils.isEmpty(tvId)
            && !TextUtils.equals(albumId, tvId)
            && !TextUtils.equals(tvId, "0");
        int rcCheckPolicy = useRc ? 0 : 1;
        Bundle extras = new Bundle();
        int pm3 = 0;
        String playmode = "";
        String knowledge = "";
        // With a null uri, mode stays 0 and knowledge stays empty, so the edu player is off.
        if (uri != null) {
            extras.putString("frompush", uri.getQueryParameter("frompush"));
            extras.putString("jsMethodName", uri.getQueryParameter("jsMethodName"));
            extras.putBoolean("isSpecialActivity", uri.getBooleanQueryParameter("isSpecialActivity", false));
            playmode = TextHelper.toStringOrDefault(uri.getQueryParameter("playmode"), "");
            knowledge = TextHelper.toStringOrDefault(uri.getQueryParameter("knowledge"), "0");
            extras.putString("playmode", playmode);
            // Any non-empty playmode value sets pm3 to 1, which is used as both play mode and
            // window mode.
            pm3 = !TextUtils.isEmpty(playmode) ? 1 : 0;
        }
        // Mode 1 switches to policy 2 and stops saving the record; in startPlayer it also skips
        // the blocked-album and DLAN checks and closes PiP first.
        if (pm3 == 1) rcCheckPolicy = 2;
        PlayerStatistics s = PlayerStatisticsHelper.createDefaultStatistics(0, 1);
        PlayData pd = new PlayData.PlayDataBuilder()
            .setAlbumId(albumId).setTvId(tvId)
            .setRcCheckPolicy(rcCheckPolicy).setSaveRc(pm3 != 1)
            .setPlayerStatistics(s).build();
        PlayerUIConfig cfg = new PlayerUIConfig.Builder()
            .setPlayMode(pm3).setWindowMode(pm3)
            .setEduPlayer(TextHelper.contentEquals(knowledge, "1")).build();
        startPlayer(context, pd, cfg, extras);
    }

    public static void playWithBundle(Context context, String albumId, String tvId, Bundle extras, int fromType) {
        boolean useRc = !TextUtils.isEmpty(tvId)
            && !TextUtils.equals(albumId, tvId)
            && !TextUtils.equals(tvId, "0");
        int rcCheckPolicy = useRc ? 0 : 1;
        PlayerStatistics s = PlayerStatisticsHelper.createDefaultStatistics(0, 1);
        PlayData pd = new PlayData.PlayDataBuilder()
            .setAlbumId(albumId).setTvId(tvId)
            .setRcCheckPolicy(rcCheckPolicy).setSaveRc(true)
            .setPlayerStatistics(s).build();
        PlayerUIConfig cfg = new PlayerUIConfig.Builder()
            .setPlayMode(0).setWindowMode(0)
            .setFromType(Math.max(fromType, 0)).build();
        startPlayer(context, pd, cfg, extras);
    }

    public static void playWithOptionalArgs(Context context, String albumId, String tvId, Object[] args) {
        boolean useRc = !TextUtils.isEmpty(tvId)
            && !TextUtils.equals(albumId, tvId)
            && !TextUtils.equals(tvId, "0");
        int rcCheckPolicy = useRc ? 0 : 1;
        // args follow the layout that playWithOptions reads: rseat, ctype, unused slot, playlist
        // id.
        playWithOptions(context, albumId, tvId, rcCheckPolicy, args);
    }

    public static void playDownloaded(Context context, PlayerStatistics statistics, DownloadObject dlo) {
        // dlo must be non-null; the caller's statistics are used as given, with record-check
        // policy 0 and ctype 0.
        PlayData pd = new PlayData.PlayDataBuilder()
            .setAlbumId(dlo.albumId).setTvId(dlo.tvId)
            .setRcCheckPolicy(0)
            .setCtype(0)
            .setPlayerStatistics(statistics).build();
        playWithConfig(context, pd, null);
    }

    public static void startPlayerForResult(Activity activity, PlayData playData,
                                            PlayerUIConfig config, int requestCode) {
        // Always uses the fixed legacy player host instead of the experiment route, and skips the
        // blocked-album, DLAN and PiP handling that startPlayer applies.
        PlayerRouteResolver.Route2 route = PlayerRouteResolver.legacyHostRoute(
            PlayerRouteResolver.TargetHost.PLAYER,
            PlayerRouteResolver.RouteSource.FIXED_LEGACY_HOST);
        // The mini flag logged here is the protect-mode state, the same as in startPlayer;
        // interaction is always logged as false.
        logRouteDecision("CartoonPlayTool.startPlayerForResult", route,
            AppUtil.isProtectModeOn(), config != null && (config.isEduPlayer() || config.isEduPlayerV2()), false);
        QYIntent qyIntent = CartoonRouterUtils.buildIntent(route.getPid2());
        putRouteParams(qyIntent, route);
        qyIntent.withParams("playdata", playData);
        qyIntent.withParams("playerUIConfig", config);
        // The request code lets the calling activity receive the player's result.
        qyIntent.setRequestCode(requestCode);
        CartoonRouterUtils.startIntentForResult(activity, qyIntent);
    }

    public static void playViaModule(Context context, String albumId, String tvId, String title) {
        sendToPlayerModule(context, albumId, tvId, title, false, false, 0);
    }

    public static void sendToPlayerModule(Context context, String albumId, String tvId,
                                          String title, boolean isEdu, boolean isRightAreaResident, int fromType) {
        ICommunication player = ModuleManager.getInstance().getPlayerModule();
        // When TextHelper.isNullString reports tvId as null, "0" is sent as the episode id.
        Qimo qimo = new Qimo.Builder(albumId,
            TextHelper.isNullString(tvId) ? "0" : tvId).build();
        qimo.setVideoName(title);
        qimo.setpListId("");
        qimo.setBoss("0");
        qimo.setFrom_where(2);
        // Built as action 101 with no playlist id, boss "0" and from-where value 2.
        PlayerExBean exBean = PlayerExBean.obtain(101, context, "");
        exBean.q = qimo;
        exBean.fc = "";
        // The obtained bean may arrive without a bundle, so one is created before the three flags
        // are written.
        if (exBean.bundle == null) {
            exBean.bundle = new Bundle();
        }
        exBean.bundle.putBoolean("isEdu", isEdu);
        exBean.bundle.putBoolean("isRightAreaResident", isRightAreaResident);
        exBean.bundle.putInt("fromType", fromType);
        player.sendDataToModule(exBean);
    }

    private static void putRouteParams(QYIntent intent, PlayerRouteResolver.Route2 route) {
        // Enum names are passed as strings so the target screen can read the route decision from
        // plain intent extras.
        intent.withParams("player_route_policy", route.getPolicy().name());
        intent.withParams("player_route_source", route.getSource().name());
        intent.withParams("player_host_origin", route.getHost().name());
    }

    public static void closePip() {
        // Does nothing while PiP is disabled; otherwise asks the PiP player to close and marks it
        // inactive.
        if (!isPipEnabled()) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction(PIP_ENTER_ACTION);
        intent.putExtra("closeOrReopen", -1);
        LocalBroadcast.getInstance(AppContext.getContext()).sendBroadcast(intent);
        pipActive = false;
    }

    public static void reopenPip() {
        // Sends the reopen command only while PiP is enabled.
        if (!isPipEnabled()) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction(PIP_ENTER_ACTION);
        intent.putExtra("closeOrReopen", 0);
        LocalBroadcast.getInstance(AppContext.getContext()).sendBroadcast(intent);
    }

    private static PlayerStatistics buildStatistics(Object[] options) {
        // Missing entries fall back separately: with no options the result is (0, 1); with one
        // option rseat comes from options[0] and ctype stays 1; a present options[1] that cannot
        // be read as a number gives ctype 0.
        int rseat = TextHelper.isObjectArrayShorterThan(options, 1) ? 0 : TextHelper.toInt(options[0], 0);
        int ctype = TextHelper.isObjectArrayShorterThan(options, 2) ? 1 : TextHelper.toInt(options[1], 0);
        return PlayerStatisticsHelper.createDefaultStatistics(rseat, ctype);
    }

    public static boolean isPendingRestartFor(Activity activity, long generation) {
        synchronized (lock) {
            // True only while this exact activity is tracked, a request is queued, its launch is
            // not yet scheduled and the generation matches, so a stale restart broadcast can be
            // told apart from the current one.
            return activity != null
                && currentActivity.get() == activity
                && pendingRestart != null
                && !restartPending
                && pendingRestart.generation == generation;
        }
    }

    public static boolean isPipEnabled() {
        return pipEnabled;
    }

    private static boolean hasPipExtend(PlayData playData) {
        // PiP handoff applies only when the extend info carries the ivg flag, as checked by
        // CardUtils.
        return playData != null && CardUtils.containsIvgFlag(playData.getExtend_info());
    }

    /**
     * @return -1 if picture-in-picture is not applicable, 0 if it is not allowed or not supported, 1 if available
     */
    public static int queryPipSupport() {
        // Returns -1 when the feature flag is off, the API level is below Android O, or protect
        // mode is on.
        if (!CartoonConstants.NEED_SHOW_PIP || Build.VERSION.SDK_INT < Build.VERSION_CODES.O
            || AppUtil.isProtectModeOn()) {
            return -1;
        }
        // Any non-zero result from the app-op check counts as not allowed.
        if (AppOpsChecker.checkPermissionOp(AppContext.getContext(), "android:picture_in_picture") != 0) {
            return 0;
        }
        PackageManager pm = AppContext.getContext().getPackageManager();
        // A missing package manager is treated as unsupported.
        return pm != null && pm.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE) ? 1 : 0;
    }

    private static void launchPendingRestart() {
        PendingRestart restart;
        // The queued request is taken and cleared under the lock, and restartPending is reset so a
        // later queue call sends its own broadcast again.
        synchronized (lock) {
            restart = pendingRestart;
            pendingRestart = null;
            restartPending = false;
        }
        if (restart == null) {
            return;
        }
        DebugLog.debug("PlayerRoute", "launchLatestPendingPIPRestart generation=" + restart.generation);
        // Relaunches through startPlayer outside the lock with the application context, so routing
        // is evaluated again and the intent gets FLAG_ACTIVITY_NEW_TASK.
        startPlayer(AppContext.getContext(), restart.playData, restart.config, restart.extras);
    }

    private static void logRouteDecision(String entry, PlayerRouteResolver.Route2 route,
                                         boolean mini, boolean knowledge, boolean interact) {
        DebugLog.info("PlayerRoute",
            "entry=" + entry
                + ", routePolicy=" + route.getPolicy()
                + ", routeSource=" + route.getSource()
                + ", group=" + CartoonConstants.getPhoneRebuildExperimentGroup()
                + ", knowledge=" + knowledge
                + ", mini=" + mini
                + ", interact=" + interact
                + ", targetHost=" + route.getHost());
    }

    // Asks the picture-in-picture player to close so that the queued restart can be launched
    private static void sendRestart(long generation) {
        Intent intent = new Intent(PIP_ENTER_ACTION);
        // Command 5 carries the generation so the receiver can confirm the request with
        // isPendingRestartFor.
        intent.putExtra("closeOrReopen", 5);
        intent.putExtra("pip_restart_generation", generation);
        LocalBroadcast.getInstance(AppContext.getContext()).sendBroadcast(intent);
        pipActive = false;
    }

    public static void onActivityDestroyed(Activity activity) {
        boolean launch = false;
        synchronized (lock) {
            // Only the tracked activity counts; destroying any other activity changes nothing.
            if (activity == null || currentActivity.get() != activity) {
                return;
            }
            currentActivity.clear();
            // restartPending is set here so the launch is scheduled once, even if destroy
            // callbacks repeat.
            if (pendingRestart != null && !restartPending) {
                restartPending = true;
                launch = true;
            }
        }
        if (launch) {
            // Posted to the main looper, so the relaunch runs after this destroy callback has
            // returned.
            mainHandler.post(PlayerLauncher::launchPendingRestart);
        }
    }

    public static void onActivityStopped(Activity activity) {
        // On Android N and above, stopping while in PiP keeps the activity tracked, since a PiP
        // window is stopped but still showing.
        if (activity == null || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && activity.isInPictureInPictureMode())) {
            return;
        }
        synchronized (lock) {
            // Tracking is kept while a request is queued, because its launch waits for this
            // activity's destroy callback.
            if (currentActivity.get() == activity && pendingRestart == null) {
                currentActivity.clear();
            }
        }
    }

    public static void clearIdleActivity(Activity activity) {
        synchronized (lock) {
            // Same rule as onActivityStopped, without the PiP check.
            if (activity != null && currentActivity.get() == activity && pendingRestart == null) {
                currentActivity.clear();
            }
        }
    }

    public static void trackActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        synchronized (lock) {
            // Replaces any earlier tracked activity; a null activity is ignored so tracking is
            // never cleared here.
            currentActivity = new WeakReference<>(activity);
        }
    }

    public static void onActivityPipChanged(Activity activity, boolean inPip) {
        // Only entering PiP is handled; leaving PiP is ignored.
        if (activity == null || !inPip) {
            return;
        }
        // -1 marks that nothing needs sending, because real generations start at 1.
        long generation = -1L;
        synchronized (lock) {
            currentActivity = new WeakReference<>(activity);
            if (pendingRestart != null && !restartPending) {
                generation = pendingRestart.generation;
            }
        }
        // A request queued before the activity entered PiP gets its restart broadcast sent again,
        // with the same generation.
        if (generation >= 0L) {
            sendRestart(generation);
        }
    }

    // Stores the latest play request; it is started once the current picture-in-picture activity is gone
    private static boolean queuePendingRestart(PlayData playData, PlayerUIConfig config, Bundle extras) {
        long generation;
        synchronized (lock) {
            // A launch is already scheduled and the activity is gone, so the request is swapped in
            // without a broadcast; launchPendingRestart then picks up the newest one.
            if (restartPending) {
                restartGeneration++;
                pendingRestart = new PendingRestart(restartGeneration, playData, config, extras);
                return true;
            }
            // With no tracked activity the caller gets false and starts the player directly.
            if (currentActivity.get() == null) {
                return false;
            }
            restartGeneration++;
            generation = restartGeneration;
            pendingRestart = new PendingRestart(generation, playData, config, extras);
        }
        // The broadcast is sent after the lock is released.
        sendRestart(generation);
        return true;
    }

    public static void setPipEnabled(boolean enabled) {
        pipEnabled = enabled;
    }

    private static boolean shouldBypassRestart(final boolean largeScreen, final boolean protectModeOn,
                                               final boolean eduPlayer, final boolean hasIvg,
                                               final boolean playMode1, final PhoneRebuildExperimentSnapshot experimentSnapshot,
                                               final PlayerRouteResolver.Route2 route) {
        // Large screens, protect mode and play mode 1 never queue. Otherwise edu playback queues,
        // ivg content queues on the PLAYER host, and experiment groups B and D queue on the
        // PORT_PLAYER host. A null snapshot counts as group A, which never queues.
        if (largeScreen || protectModeOn || playMode1) return false;
        if (eduPlayer) return true;
        if (hasIvg && route != null && route.getHost() == PlayerRouteResolver.TargetHost.PLAYER) return true;
        PhoneRebuildExperimentGroup group = experimentSnapshot == null
            ? PhoneRebuildExperimentGroup.A : experimentSnapshot.getGroup();
        if ((group == PhoneRebuildExperimentGroup.B || group == PhoneRebuildExperimentGroup.D)
            && route != null && route.getHost() == PlayerRouteResolver.TargetHost.PORT_PLAYER) return true;
        return false;
    }

    public static void playBriefPlayer(Context context, PlayData playData, PlayerUIConfig config, Bundle extras) {
        // Closes any PiP player, then starts the brief player directly, without the blocked-album,
        // DLAN or queue checks of startPlayer.
        closePip();
        QYIntent intent = CartoonRouterUtils.buildIntent("brief_player");
        intent.withParams("playdata", playData);
        intent.withParams("playerUIConfig", config);
        if (context instanceof Application) {
            // Raw flag value added only when launching from the application context, which has no
            // activity task of its own.
            intent.withFlags(335544320);
        }
        if (extras != null) {
            intent.addExtras(extras);
        }
        CartoonRouterUtils.startIntent(context, intent);
    }

    public static void playWithPageStats(Context context, String albumId, String tvId, String pageSt) {
        PlayerStatistics s = PlayerStatisticsHelper.createDefaultStatistics(0, 1);
        // Uses policy 2 with no record saving, and asks the player not to request its tabs.
        PlayData pd = new PlayData.PlayDataBuilder()
            .setAlbumId(albumId).setTvId(tvId)
            .setRcCheckPolicy(2)
            .setSaveRc(false)
            .setPlayerStatistics(s).build();
        PlayerUIConfig cfg = new PlayerUIConfig.Builder()
            .setPlayMode(0).setWindowMode(0)
            .setNeedRequestPlayerTabs(false).build();
        Bundle extras = null;
        // page_st is passed only when TextHelper.isNullString rejects the value; otherwise extras
        // stay null.
        if (!TextHelper.isNullString(pageSt)) {
            extras = new Bundle();
            extras.putString("page_st", pageSt);
        }
        playBriefPlayer(context, pd, cfg, extras);
    }

    public static void playWithWindow(Context context, PlayData playData, int playMode, int windowMode3) {
        // Defaults to full screen.
        playWithWindowFlag(context, playData, playMode, windowMode3, true);
    }

    public static void playWithWindowFlag(Context context, PlayData playData, int playMode, int windowMode3, boolean fullScreen) {
        PlayerUIConfig cfg = new PlayerUIConfig.Builder()
            .setPlayMode(playMode).setWindowMode(windowMode3)
            .setFullScreen(fullScreen).build();
        playWithConfig(context, playData, cfg);
    }

    public static void playWithConfig(Context context, PlayData playData, PlayerUIConfig config) {
        // An empty bundle rather than null is passed, so the extras copy and addExtras always get
        // a bundle.
        startPlayer(context, playData, config, new Bundle());
    }

    public static void startPlayer(final Context context, final PlayData playData,
                            final PlayerUIConfig config, final Bundle extras) {
        // Play data with neither an album id nor a tv id is rejected with a toast posted through
        // MainThreadExecutor.
        if (playData == null || (TextUtils.isEmpty(playData.getAlbumId()) && TextUtils.isEmpty(playData.getTvId()))) {
            MainThreadExecutor.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showLongResDeprecated(AppContext.getContext(), R.string.play_data_invalid);
                }
            });
            return;
        }
        // Skipped when play mode or window mode is 1, so such requests are neither blocked nor
        // sent to DLAN.
        if (config == null || (config.getPlayMode() != 1 && config.getWindowMode() != 1)) {
            if (UserControlDataOperator.getInstance().containsAlbum(playData.getAlbumId())) {
                ToastUtils.showShortRes(R.string.album_blocked);
                return;
            }
            if (CartoonTools.isDlanMode()) {
                // Without a config the module gets default edu, resident and fromType values;
                // otherwise those three come from the config.
                if (config == null) {
                    playViaModule(context, playData.getAlbumId(), playData.getTvId(), playData.getTitle());
                } else {
                    sendToPlayerModule(context, playData.getAlbumId(), playData.getTvId(),
                        playData.getTitle(), config.isEduPlayerV2(), config.isRightAreaResident(), config.getFromType());
                }
                return;
            }
        }

        boolean largeScreen = DeviceUtils2.isLargeScreen();
        boolean protectModeOn = AppUtil.isProtectModeOn();
        boolean eduPlayer = config != null && (config.isEduPlayer() || config.isEduPlayerV2());
        boolean hasIvg = hasPipExtend(playData);
        PhoneRebuildExperimentSnapshot experimentSnapshot = CartoonConstants.getPhoneRebuildExperimentSnapshot();
        // The route depends on screen size, protect mode, edu mode, the ivg flag, the base flag
        // and the experiment snapshot.
        PlayerRouteResolver.Route2 route = PlayerRouteResolver.resolveExperimentRoute(
            largeScreen, protectModeOn, eduPlayer, hasIvg,
            CartoonConstants.phone_rebuild_base, experimentSnapshot);
        logRouteDecision("CartoonPlayTool.startPlayer", route, protectModeOn, eduPlayer, hasIvg);

        QYIntent qyIntent = CartoonRouterUtils.buildIntent(route.getPid2());
        putRouteParams(qyIntent, route);
        qyIntent.withParams("playdata", playData);
        qyIntent.withParams("playerUIConfig", config);
        // Raw flag value added to every launch from this method.
        qyIntent.withFlags(67108864);
        boolean playMode1 = config != null && (config.getPlayMode() == 1);
        if (playMode1) {
            closePip();
        }
        // The request is queued only when the bypass rule approves and an activity is tracked;
        // otherwise it falls through to a direct launch. The queued copy keeps the extras, which
        // are not yet on the intent.
        if (shouldBypassRestart(largeScreen, protectModeOn, eduPlayer, hasIvg, playMode1, experimentSnapshot, route)
            && queuePendingRestart(playData, config, extras)) {
            return;
        }

        // A new task is used when PiP is enabled, unless in play mode 1, or when the context is
        // the application.
        if ((isPipEnabled() && !playMode1) || context instanceof Application) {
            qyIntent.withFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (extras != null) {
            qyIntent.addExtras(extras);
        }
        CartoonRouterUtils.startIntent(context, qyIntent);
    }

    /**
     * Immutable snapshot of one queued play request, tagged with the generation it was queued
     * under.
     */
    private static final class PendingRestart {
        private final long generation;
        private final PlayData playData;
        private final PlayerUIConfig config;
        private final Bundle extras;

        private PendingRestart(long generation, PlayData playData, PlayerUIConfig config, Bundle extras) {
            this.generation = generation;
            this.playData = playData;
            this.config = config;
            // A shallow copy, so later changes to the caller's bundle do not alter the queued
            // request; null becomes an empty bundle.
            this.extras = extras == null ? new Bundle() : new Bundle(extras);
        }
    }
}
