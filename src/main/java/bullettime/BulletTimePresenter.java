/*
 * Drives bullet-time mode from player callbacks: onBulletTimeCallback reads a status from the JSON
 * and routes to prepare, enter, tile-update, pre-exit, exit or load-failure handling, each
 * forwarding to a BulletTimeView that this class creates and that calls back through
 * BulletTimeApi. Once bullet time is prepared, the landscape presenter's gestures feed scrolls to
 * the view, and a cancellation sends a move pingback once per run of scrolls. currentPeriod,
 * moveCount, scrolled and loadState are shared across these handlers. startLoadMonitor schedules a
 * delayed job that marks the load as failed, and only the load-failure status cancels it.
 */
package bullettime;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils;
import com.iqiyi.video.qyplayersdk.player.state.BaseState;
import com.velreren.video.child.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import app.landscape.LandscapeViewPresenter;
import logging.Logger2;
import app.player.model.CommonTips;
import app.network5.NetworkUtils2;
import player.PlayerController;
import app.player4.VideoPlayerPresenter;
import playback.stats.PingbackSender;
import app.ui.panel.TipMessage;
import app.util9.DataSizeUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.basecore.jobquequ.AsyncJob;
import org.velreren.basecore.jobquequ.JobScheduler2;
import org.velreren.context.QyContext;

public class BulletTimePresenter implements BulletTimeApi {

    private final VideoPlayerPresenter player;
    private final BulletTimeView2 bulletView;
    /**
     * Cache of Lottie file paths keyed by name, filled lazily from the player's status text by
     * getLottiePath and cleared by release.
     */
    private Map<String, String> lottiePaths = new HashMap<>();
    private Activity activity;
    private View anchorView;
    /**
     * Static, so the switch set by setEnabled is shared by every presenter instance and outlives
     * any one of them.
     */
    private static boolean enabled = true;
    /**
     * Set by the ENTRY callback and cleared by exit or release; startLoadMonitor does nothing
     * while it is null.
     */
    private BulletPeriod currentPeriod;
    private LandscapeViewPresenter playerInfoProvider;
    private PlayerController qyPlayer;
    private long fileSize; // 文件大小，用于非WiFi流量提示
    /**
     * Set by each scroll and cleared when a pingback is sent or bullet time exits, so a cancel
     * with no scroll since the last send sends nothing.
     */
    private boolean scrolled;
    /**
     * Counts move commands sent since the last resetMoveCount and is reported as cnt in the move
     * pingback.
     */
    private int moveCount = 0;
    private int loadState = 0;
    /**
     * Id of the last scheduled timeout job, kept so the load-failure callback can cancel it by id.
     */
    private long timeoutJobId = 0;

    /**
     * Installed on the landscape presenter when bullet time is prepared.
     */
    private BulletTimeGestureListener gestureListener = new BulletTimeGestureListener() {
        @Override
        public void onScroll(MotionEvent e1, MotionEvent e2) {
            scrolled = true;
            boolean isShowingGuide = bulletView.isShowingGuideAnimation();
            if (Logger2.isDebugEnabled()) {
                Logger2.logValues("{BulletTimePresenter}", "onScroll. isShowingGuideAnimation:", isShowingGuide);
            }
            // While the guide animation plays, scrolls still mark scrolled but are not passed to
            // the view.
            if (!isShowingGuide) {
                bulletView.onScroll(e1, e2);
            }
        }

        @Override
        public void onScrollCancel() {
            Logger2.log("{BulletTimePresenter}", "onScrollCancel");
            // The pingback is sent before the view handles the cancel, using the move count at
            // that moment.
            sendPingbackIfNeeded();
            bulletView.onScrollCancel();
        }
    };

    public BulletTimePresenter(Activity activity, View anchorView,
                               VideoPlayerPresenter player,
                               LandscapeViewPresenter playerInfoProvider,
                               PlayerController qyPlayer) {
        this.activity = activity;
        this.anchorView = anchorView;
        this.player = player;
        this.playerInfoProvider = playerInfoProvider;
        this.qyPlayer = qyPlayer;
        // The view is created here and handed this presenter, so the two reference each other for
        // their whole lifetime.
        bulletView = new BulletTimeView(activity, anchorView);
        bulletView.setPresenter(this);
    }

    /**
     * Records the tile on the current period when one exists; the view is updated even when
     * currentPeriod is null.
     */
    private void onTileUpdate(int currentTile) {
        Logger2.logValues("{BulletTimePresenter}", "onTileUpdate tileId:", currentTile, "");
        if (currentPeriod != null) {
            currentPeriod.currentTile = currentTile;
        }
        bulletView.updateTile(currentTile);
    }

    /**
     * Handles PREPARED. file_size is kept for the traffic tip, and a missing key gives 0, which
     * selects the generic message. The view is then prepared and the landscape gestures are routed
     * here.
     */
    private void onWillEnterBulletTime(String json) {
        Logger2.log("{BulletTimePresenter}", "onWillEnterBulletTime. ");
        // 处理fileSize
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject data = new JSONObject(json);
                fileSize = data.optLong("file_size");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        bulletView.prepareBulletTime();

        if (playerInfoProvider != null) {
            playerInfoProvider.setGestureEnabled(true);
            playerInfoProvider.setEventHandler(gestureListener);
        }
    }

    /**
     * The pingback label depends on the pause state. The tv id comes from the landscape
     * presenter's player info, or is an empty string when there is none.
     */
    private void sendMovePingback(boolean isPause, int moveCount) {
        Logger2.logValues("{BulletTimePresenter}", " sendBulletMovePingback isPaused = ", isPause, " moveCnt = ", moveCount);
        Map<String, String> extras = new HashMap<>();
        extras.put("cnt", "" + moveCount);
        String ad = playerInfoProvider != null ? PlayerInfoUtils.getTvId(playerInfoProvider.getNullablePlayerInfo()) : "";
        PingbackSender.sendUpgradeClickPingbackWithExtras("full_bt_ply", "bokong_bt", isPause ? "bt_xz_zt" : "bt_xz_bf", ad, extras);
    }

    /**
     * Returns null on every path, so showTrafficTip falls back to its default title.
     */
    private String resolveTitle() {
        if (player == null) {
            return null;
        }
        player.getBufferInfo();
        return null;
    }

    private void sendPingbackIfNeeded() {
        // The current state is cast to BaseState on every call, even when no scroll happened. The
        // pingback fires only when scrolled is set, and the flag is cleared before sending.
        boolean isOnPaused = qyPlayer != null && ((BaseState) qyPlayer.getCurrentState()).isOnPaused();
        if (scrolled) {
            scrolled = false;
            sendMovePingback(isOnPaused, moveCount);
        }
    }

    /**
     * Scheduled by startLoadMonitor and runs onLoadTimeout when its delay ends.
     */
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            onLoadTimeout();
        }
    };

    /**
     * Handles the load-failure status 9: marks loadState as failed, shows the failure in the view
     * and cancels the timeout job by its stored id.
     */
    private void handleLoadTimeout() {
        loadState = 2; // 加载结束，有异常
        if (!canEnterBulletTime()) {
            return;
        }
        if (bulletView != null) {
            bulletView.showLoadFailure();
        }
        JobScheduler2.cancelJob(timeoutJobId);
    }

    /**
     * 加载超时且没有结果回调时调用
     */
    private void onLoadTimeout() {
        // Unlike handleLoadTimeout, this path calls the view's timeout handler and leaves
        // timeoutJobId untouched.
        loadState = 2; // 加载结束，有异常
        if (!canEnterBulletTime()) {
            return;
        }
        if (bulletView != null) {
            bulletView.onLoadTimeout();
        }
    }

    /**
     * Handles ENTRY. The period is never null here, because a nonzero status implies non-empty
     * data and parsePeriod returns null only for empty input.
     */
    private void onEnterBulletTime(BulletPeriod period) {
        Logger2.logValues("{BulletTimePresenter}", "onEnterBulletTime. ", period);
        if (player != null) {
            player.setPlayerControlsVisible(true);
        }
        currentPeriod = period;
        bulletView.showBulletTime(period);
    }

    public void setGuideVisible(boolean visible) {
        bulletView.setGuideVisible(visible);
    }

    /**
     * Monitors loading only while in bullet time and while the player is not playing. For example,
     * with a period set and playerPlaying false, loadState becomes 1 and a job is scheduled with a
     * delay of 5000.
     */
    public void startLoadMonitor(boolean playerPlaying) {
        if (currentPeriod == null) {
            return;
        }
        if (playerPlaying) {
            return;
        }
        loadState = 1; // 加载中
        if (!canEnterBulletTime()) {
            return;
        }
        AsyncJob job = JobScheduler2.scheduleDelayed(timeoutRunnable, 5000L, "BulletLoadTimeoutMonitor");
        // A null job leaves the previous id in place.
        if (job != null) {
            timeoutJobId = job.getJobId();
        }
    }

    /**
     * The PRE_EXIT callback always requests the animation. Gestures are disabled here, but
     * currentPeriod stays set until onExitBulletTime.
     */
    public void onWillExitBulletTime(boolean needAnim) {
        Logger2.logValues("{BulletTimePresenter}", " onWillExitBulletTime showAnim = ", needAnim);
        if (needAnim) {
            bulletView.playExitAnimation();
        }
        if (playerInfoProvider != null) {
            playerInfoProvider.setGestureEnabled(false);
        }
    }

    /**
     * Clears the Lottie cache and the period but leaves moveCount, loadState and the gesture
     * wiring unchanged.
     */
    public void release() {
        Logger2.log("{BulletTimePresenter}", "release");
        lottiePaths.clear();
        currentPeriod = null;
    }

    @Override
    public String getLottiePath(String lottie) {
        if (lottiePaths == null) {
            lottiePaths = new HashMap<>();
        }
        // The player's status text is consulted only when the cache lacks a non-empty entry for
        // the key. For example, status text {"a":"x"} stores and returns x for key a, while empty
        // text, bad JSON or a missing key returns the cached value, possibly null, without storing
        // anything.
        if (lottiePaths.isEmpty() || StringUtils.isEmpty(lottiePaths.get(lottie))) {
            if (player == null) {
                return lottiePaths.get(lottie);
            }
            String statusText = player.getStatusText();
            Logger2.logValues("{BulletTimePresenter}", "getUIFilePath getBulletTimeLottiePath:", statusText);
            if (StringUtils.isEmpty(statusText)) {
                return lottiePaths.get(lottie);
            }
            try {
                JSONObject jo = new JSONObject(statusText);
                if (!jo.has(lottie)) {
                    return lottiePaths.get(lottie);
                }
                lottiePaths.put(lottie, jo.optString(lottie));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return lottiePaths.get(lottie);
    }

    @Override
    public void setEnabled(boolean enable) {
        enabled = enable;
    }

    @Override
    public void onStart() {
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void onStop() {
    }

    @Override
    public void postBulletEvent(final String message, final int duration) {
        if (player != null) {
            // Tips are posted to the main looper, so this may be called from any thread; nothing
            // happens without a player.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    CommonTips tips = new CommonTips();
                    tips.setMessage(message);
                    tips.setDuration(duration);
                    player.showCommonTips(tips);
                }
            });
        }
    }

    @Override
    public int getMaxMoveCount() {
        // Returns 10 on every call.
        int MAX_MOVE_COUNT = 10;
        if (player != null) {
            player.getBufferInfo();
        }
        return MAX_MOVE_COUNT;
    }

    @Override
    public int getLoadState() {
        return loadState;
    }

    @Override
    public void sendMoveCommand(String eventId, int moveCount) {
        if (qyPlayer != null) {
            // Sends player command 107 carrying a status-3 move request for the given event id.
            qyPlayer.invokeQYPlayerCommand(107, BulletTimeJson.buildMoveRequest(eventId, moveCount));
        }
        // The internal count is incremented whether or not a player exists; the moveCount argument
        // only goes into the request.
        int lastMoveCount = this.moveCount;
        this.moveCount = lastMoveCount + 1;
    }

    @Override
    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    @Override
    public void showTrafficTip() {
        if (player == null) {
            return;
        }
        // Shown only with a player and a connected network.
        if (!NetworkUtils2.isNetworkConnected(QyContext.getAppContext())) {
            return;
        }
        TipMessage tipMessage = new TipMessage();
        tipMessage.setPersistent(false);
        String title = resolveTitle();
        if (TextUtils.isEmpty(title)) {
            title = "子弹时间";
        }
        tipMessage.setTag("BulletTimeController");
        // When PREPARED supplied a positive file_size, the tip states the formatted size;
        // otherwise it gives a generic extra-traffic notice. It is shown for 3000 and followed by
        // a show pingback.
        if (fileSize > 0) {
            tipMessage.setContent("非WiFi网络，" + title + "模式约额外消耗" + DataSizeUtil.formatFileSize(fileSize) + "流量");
        } else {
            tipMessage.setContent("非WiFi网络" + title + "模式下将产生额外流量消耗");
        }
        tipMessage.setDuration(3000);
        player.addOverlay(tipMessage);

        PingbackSender.sendShowPingback("full_bt_ply", "tips_traffic");
    }

    @Override
    public void onMoveCountChanged(int moveCount) {

    }

    @Override
    public boolean canEnterBulletTime() {
        // Returns true on every call, so the guards in the timeout and monitor paths never return
        // early.
        if (player != null) {
            player.getBufferInfo();
        }
        return true;
    }

    @Override
    public void resetMoveCount() {
        // Also hides the player panel.
        moveCount = 0;
        if (player != null) {
            player.setPanelVisible(false);
        }
    }

    public boolean isGuideShowing() {
        // Reports the view's bullet-time visibility, not the guide animation state.
        return bulletView.isBulletTimeShowing();
    }

    public void onBulletTimeCallback(String data) {
        Logger2.logValues("{BulletTimePresenter}", "onBulletTimeCallback data:", data);
        int status = BulletTimeJson.parseStatus(data);
        // Status 0 covers empty, unparsable or status-less data and is ignored, as are codes with
        // no branch below.
        if (status == 0) {
            return;
        }
        if (status == 7) { // PREPARED
            onWillEnterBulletTime(data);
        } else if (status == 2) { // ENTRY
            onEnterBulletTime(BulletTimeJson.parsePeriod(data));
        } else if (status == 8) { // PRE_EXIT
            onWillExitBulletTime(true);
        } else if (status == 4) { // TILE
            onTileUpdate(BulletTimeJson.parseTileId(data));
        } else if (status == 3) { // EXIT
            onExitBulletTime();
        } else if (status == 9) { // 加载失败
            handleLoadTimeout();
        }
    }

    public void onExitBulletTime() {
        Logger2.log("{BulletTimePresenter}", " onExitBulletTime ");
        if (player != null) {
            player.setPlayerControlsVisible(false);
        }
        bulletView.hideBulletTime();
        // Clearing the period means later tile updates reach only the view. Clearing scrolled
        // means a cancel after exit sends no move pingback.
        currentPeriod = null;
        scrolled = false;
    }
}
