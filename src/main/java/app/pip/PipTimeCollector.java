/*
 * Measures how long video plays in picture-in-picture, split into foreground and background time.
 * Entering the mode resets the totals, registers an AppStatusMonitor2 for activity lifecycle
 * callbacks and starts a 60-second tick. App-state switches and play-state callbacks close the
 * running interval and open another. Each tick saves a snapshot to preferences. Leaving the mode
 * sends a QoS pingback with the totals, then unregisters the callbacks and stops the tick.
 */
package app.pip;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.iqiyi.video.qyplayersdk.util.PlayerSPHelper;
import com.iqiyi.video.qyplayersdk.view.QYVideoView;
import com.velreren.baselib.utils.ValueParser;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import app.pingback5.PingbackFactory;
import app.player11.Logger2;
import app.player4.PlayerController;
import org.velreren.context.QyContext;

/**
 * 画中画时长统计: 每隔60s将前后台时长保存到sp, 退出画中画时上报并清空sp数据
 */
public class PipTimeCollector implements AppStatusMonitor2.StatusListener {
    private final PlayerController player;
    private final Activity activity;
    private AppStatusMonitor2 lifecycleWatcher;

    private TickHandler tickHandler;

    /**
     * Start stamps hold System.nanoTime values, with 0 meaning no interval is open; the totals
     * collect nanoseconds and are reported in milliseconds by dividing by 1_000_000.
     */
    private long fgStartNanos = 0L;
    private long bgStartNanos = 0L;
    private long fgTotalNanos = 0L;
    private long bgTotalNanos = 0L;
    /**
     * inPip filters out repeated mode notifications. playing is the last known play state and
     * gates the foreground/background switch handling.
     */
    private boolean inPip = false;
    private boolean playing = false;

    /**
     * source comes from setSource, and an empty value is reported as "unknown". closeReason is
     * reported as key15, or "0" when empty.
     */
    private String source = "";
    private String closeReason = "";

    public PipTimeCollector(Activity activity, PlayerController player) {
        this.activity = activity;
        this.player = player;
        // The player is dereferenced here, so it must be non-null at construction even though
        // later methods check it for null.
        this.playing = player.isPlaying();
    }

    private String getVeStatistics() {
        String ve = "";
        if (this.player != null) {
            QYVideoView qyVideoView = this.player.getQYVideoView();
            if (qyVideoView != null) {
                ve = qyVideoView.retrieveStatistics2("ve");
            }
        }
        return ve;
    }

    private boolean isAppForeground() {
        // Before the first mode change there is no watcher, and the app is then treated as
        // foreground.
        return lifecycleWatcher == null || lifecycleWatcher.isForeground();
    }

    /**
     * 保存前后台时间信息,包含数据:
     * 1:来源信息
     * 2:前台时间
     * 3:后台时间
     * 4:ve统计
     * 5:关闭原因
     */
    private void saveRunningTime() {
        // Runs only while the player is playing. Closing and at once reopening the current mode's
        // interval folds the elapsed time into the total without losing the running interval. The
        // stored string is source,fgMs,bgMs,ve,closeReason; for example, with 2 min in the
        // foreground and 30 s in the background it starts "unknown,120000,30000,".
        if (player != null && player.isPlaying()) {
            boolean isFg = isAppForeground();
            updateTimer(false, isFg);
            updateTimer(true, isFg);
            StringBuilder builder = new StringBuilder();
            if (TextUtils.isEmpty(source)) {
                source = "unknown";
            }
            builder.append(source)
                    .append(",")
                    .append(fgTotalNanos / 1_000_000)
                    .append(",")
                    .append(bgTotalNanos / 1_000_000)
                    .append(",")
                    .append(getVeStatistics())
                    .append(",")
                    .append(closeReason);
            PlayerSPHelper.set(QyContext.getAppContext(), "player_pip_running_time", builder.toString());
        }

    }

    /**
     * 上报画中画前后台播放时长(毫秒), 并清空sp中保存的数据
     */
    public static void sendTimeQosPingBack(String source, String fgTime, String bgTime, String ve, String closeReason) {
        // Skips sending when both times are zero, negative or unparseable (toLong2 falls back to
        // 0). In that case the stored snapshot is not cleared either.
        if (ValueParser.toLong2(fgTime, 0L) <= 0 && ValueParser.toLong2(bgTime, 0L) <= 0) {
            return;
        }
        String switchCount = null;
        String finalSource = source;
        // A source such as "fore_back_switch_0003" (length 21) is split into key9
        // "fore_back_switch" (substring 0..16) and key13 "0003" (the last four characters).
        if (source != null && source.startsWith("fore_back_switch")) {
            finalSource = source.substring(0, source.length() - 5);
            switchCount = source.substring(source.length() - 4, source.length());
        }
        HashMap<String, String> map = new HashMap<>(9);
        map.put("biztype", "109");
        map.put("key1", "1");
        map.put("key9", finalSource);
        map.put("key10", fgTime);
        map.put("key11", bgTime);
        map.put("key12", ve);
        if (!TextUtils.isEmpty(switchCount)) {
            map.put("key13", switchCount);
        }
        if (!TextUtils.isEmpty(closeReason)) {
            map.put("key15", closeReason);
        } else {
            map.put("key15", "0");
        }
        // The pingback is sent as guaranteed, after which the snapshot saved by saveRunningTime is
        // cleared.
        PingbackFactory.createQos11("plycomm", map, 0L).setGuaranteed(true).send();
        PlayerSPHelper.set(QyContext.getAppContext(), "player_pip_running_time", "");
        Logger2.log("PipTimeCollector", "sendTimeQosPingBack###", "source = ", source, ", fgTime = ", fgTime, ", bgTime = ", bgTime, ", ve = ", ve, ", closeReason = ", closeReason);
    }

    /**
     * isStart opens an interval by stamping the time. Otherwise it adds the time since the last
     * stamp to the total for fgMode. Stamps are cleared after a stop, so a second stop
     * without a new start adds nothing.
     */
    private void updateTimer(boolean isStart, boolean fgMode) {
        // No timing happens before the first onModeChanged, because that is where the watcher is
        // created.
        if (lifecycleWatcher == null) {
            return;
        }
        if (isStart) {
            if (fgMode) {
                fgStartNanos = System.nanoTime();
            } else {
                bgStartNanos = System.nanoTime();
            }
        } else {
            if (fgMode) {
                if (fgStartNanos > 0) {
                    fgTotalNanos += (System.nanoTime() - fgStartNanos);
                    fgStartNanos = 0L;
                }
            } else {
                if (bgStartNanos > 0) {
                    bgTotalNanos += (System.nanoTime() - bgStartNanos);
                    bgStartNanos = 0L;
                }
            }
        }
    }

    @Override
    public void onForeground() {
        Logger2.log("PipTimeCollector", "onEnterForeground");
        // This closes the interval for the opposite of the current state and opens one for the
        // current state: if isAppForeground already reports true here, background time stops and
        // foreground time starts.
        if (PipHelper.isInPipMode(activity) && playing) {
            boolean isFg = isAppForeground();
            updateTimer(false, !isFg);
            updateTimer(true, isFg);
        }
    }

    @Override
    public void onBackground() {
        Logger2.log("PipTimeCollector", "onEnterBackground");
        if (PipHelper.isInPipMode(activity) && playing) {
            boolean isFg = isAppForeground();
            updateTimer(false, !isFg);
            updateTimer(true, isFg);
        }
    }

    /**
     * Pausing clears playing, so later foreground/background switches are ignored, and in
     * picture-in-picture it closes the interval for the current state.
     */
    public void onPause() {
        this.playing = false;
        if (PipHelper.isInPipMode(activity)) {
            updateTimer(false, isAppForeground());
        }
    }

    public void onModeChanged(boolean isInPipMode) {
        // A repeat notification for the mode already recorded returns before anything changes.
        if (this.inPip == isInPipMode) {
            return;
        }
        inPip = isInPipMode;
        Logger2.log("PipTimeCollector", "onModeChanged inPip: ", isInPipMode + "");
        if (player == null) {
            return;
        }
        // The watcher is created once and kept across picture-in-picture sessions; it is
        // registered on each entry and unregistered on each exit.
        if (lifecycleWatcher == null) {
            lifecycleWatcher = new AppStatusMonitor2();
            lifecycleWatcher.setStateListener(this);
        }
        // Each entry starts from zero totals, so each report covers one session only. The first
        // tick fires after 60 s.
        if (isInPipMode) {
            fgStartNanos = 0L;
            bgStartNanos = 0L;
            fgTotalNanos = 0L;
            bgTotalNanos = 0L;
            playing = player.isPlaying();
            if (lifecycleWatcher != null) {
                activity.getApplication().registerActivityLifecycleCallbacks(lifecycleWatcher);
            }
            if (tickHandler == null) {
                tickHandler = new TickHandler(this);
            }
            tickHandler.sendEmptyMessageDelayed(1, 60_000L);
        }
        // updateTimer receives isInPipMode as its start flag: entering opens an interval, and
        // leaving closes the current one. Leaving must run this before the report below, or the
        // last interval would be missing from the totals.
        if (playing) {
            boolean isFg = isAppForeground();
            updateTimer(isInPipMode, isFg);
            if ("homekey".equals(source) || "background_auto".equals(source)) {
                // 进入画中画的时候，应用在前台，源为homekey或background_auto，模拟转入后台，变为后台时间
                lifecycleWatcher.onActivityStopped(activity);
            }
        }
        // The watcher and tick handler are kept after leaving, so the next entry reuses them.
        if (!isInPipMode) {
            String ve = getVeStatistics();
            Logger2.log("PipTimeCollector", "foreground time = ", (fgTotalNanos / 1_000_000), ", background time = ", (bgTotalNanos / 1_000_000), ", ve = ", ve, ", closeReason = ", closeReason);
            if (TextUtils.isEmpty(source)) {
                source = "unknown";
            }
            sendTimeQosPingBack(source, "" + (fgTotalNanos / 1_000_000),
                    "" + (bgTotalNanos / 1_000_000),
                    ve, closeReason);
            closeReason = "";
            if (lifecycleWatcher != null) {
                activity.getApplication().unregisterActivityLifecycleCallbacks(lifecycleWatcher);
            }
            if (tickHandler != null) {
                tickHandler.removeCallbacksAndMessages(null);
            }
        }
    }

    /**
     * Resuming sets playing and, in picture-in-picture, opens an interval for the current app
     * state.
     */
    public void onResume() {
        this.playing = true;
        if (PipHelper.isInPipMode(activity)) {
            updateTimer(true, isAppForeground());
        }
    }

    /**
     * Behaves like onPause: playing is cleared and the current interval is closed.
     */
    public void onStop() {
        this.playing = false;
        if (PipHelper.isInPipMode(activity)) {
            updateTimer(false, isAppForeground());
        }
    }

    /**
     * Playing opens an interval and sends message 1 at once, which saves a snapshot and then
     * reschedules every 60 s. Pausing closes the interval and removes the pending ticks, so no
     * snapshots are saved while paused. Before the first entry tickHandler is null and the tick
     * step is skipped.
     */
    public void onPlayStateChanged(boolean isPlaying) {
        this.playing = isPlaying;
        Logger2.log("PipTimeCollector", "onVideoPauseOrPlay isPlaying: ", isPlaying + "");
        if (PipHelper.isInPipMode(activity)) {
            boolean isFg = isAppForeground();
            updateTimer(isPlaying, isFg);
            if (tickHandler == null) {
                return;
            }
            if (isPlaying) {
                tickHandler.sendEmptyMessage(1);
            } else {
                tickHandler.removeCallbacksAndMessages(null);
            }
        }
    }

    /**
     * Stops the tick and unregisters the lifecycle callbacks without sending a report.
     */
    public void release() {
        if (tickHandler != null) {
            tickHandler.removeCallbacksAndMessages(null);
        }
        if (lifecycleWatcher != null) {
            activity.getApplication().unregisterActivityLifecycleCallbacks(lifecycleWatcher);
        }
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Holds the collector through a WeakReference, so queued messages do not keep it alive. The
     * handler runs on the looper of the thread that creates it.
     */
    static class TickHandler extends Handler {

        private final WeakReference<PipTimeCollector> collectorRef;

        public TickHandler(PipTimeCollector collector) {
            collectorRef = new WeakReference<>(collector);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // The next tick is scheduled before saving, so the 60 s cycle keeps going until
                // its messages are removed.
                sendEmptyMessageDelayed(1, 60_000L);
                PipTimeCollector collector = collectorRef.get();
                if (collector != null) {
                    collector.saveRunningTime();
                }
            }
        }
    }

}
