/*
 * Decides whether and when to show a guide bubble on the nav bar's collect button during one game
 * visit, all on the main-thread handler. The constructor restores timing from a saved Bundle, then
 * loads visit data on a background queue and posts the result back. Lifecycle, focus, touch,
 * config and collect events each add elapsed stay time and then rerun scheduleCheck. scheduleCheck
 * walks a chain of stop, quota, give-up, stay and idle conditions, then either tries to show the
 * bubble or polls again. Showing reserves device quota, and that quota is released whenever a show
 * is rejected afterwards.
 */
package com.iqiyi.webcontainer.interactive;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import logging.Logger2;

import java.util.UUID;

import org.json.JSONObject;

import org.velreren.basecore.jobquequ.JobScheduler2;

final class QycCollectGuideController implements LifecycleObserver {

    /**
     * A non-null result from findBlockingVisit blocks the guide and is logged as the reason. The
     * three on-methods report what the user did with the bubble.
     */
    interface CollectGuideHost {
        String findBlockingVisit(String gameId);

        void onGuideShown();

        void onGuideClosed();

        void onGuideClicked();
    }

    private final QYWebCustomNav nav;
    private final CollectGuideHost host;
    private final String gameId;
    private final String visitId;
    /**
     * Every poll and auto-dismiss runnable runs on the main looper, and loadVisit posts its
     * background result here before touching any field.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final StayTimer tracker = new StayTimer();
    private final BubbleAnchorHelper guidePopup = new BubbleAnchorHelper();

    private Lifecycle lifecycle;
    private GuideConfig config;
    private boolean resumed;
    private boolean windowFocused;
    private boolean storageLoaded;
    private boolean persistedStopped;
    /**
     * Set once the device quota check passes for the current config. Stay time and touches count
     * only after that, and each new config clears it.
     */
    private boolean quotaReserved;
    /**
     * True from the reserveQuota call until the popup reports back, so a second poll cannot start
     * another show.
     */
    private boolean reserving;
    private boolean destroyed;
    private long enterCount;
    private long lastTickMs;
    /**
     * Lets a decision that repeats the previous one skip the log.
     */
    private String lastDecision;

    private final Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            scheduleCheck();
        }
    };
    /**
     * Closes a bubble that was shown successfully once endMs has passed.
     */
    private final Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            logEvent("popup_auto_dismiss");
            guidePopup.dismissBubble(true);
        }
    };

    QycCollectGuideController(QYWebCustomNav nav, CollectGuideHost host, String gameId, Bundle state) {
        this.nav = nav;
        this.host = host;
        this.gameId = gameId;
        // A Bundle saved for another game is ignored and a new visit id is made. When state is
        // non-null, gameId must be non-null because equals is called on it.
        boolean restored = state != null && gameId.equals(state.getString("game_id"));
        // If the saved Bundle lacks visit_id, a new random id is used even when restoring.
        this.visitId = restored ? state.getString("visit_id", UUID.randomUUID().toString()) : UUID.randomUUID().toString();
        if (restored) {
            tracker.accumulatedMs = state.getLong("elapsed");
            tracker.engagedAt = state.getLong("waiting_since", -1L);
            tracker.finished = state.getBoolean("finished");
        }
        windowFocused = nav.hasWindowFocus();
        // Starts the baseline for stay time, so the first accumulateElapsed measures from
        // construction.
        lastTickMs = SystemClock.elapsedRealtime();
        if (nav.getContext() instanceof LifecycleOwner) {
            lifecycle = ((LifecycleOwner) nav.getContext()).getLifecycle();
            resumed = lifecycle.getCurrentState().isAtLeast(Lifecycle.State.RESUMED);
            // addObserver replays events up to the current state, so onResume can run here. That
            // check stops at config_not_received because no config exists yet.
            lifecycle.addObserver(this);
        }
        logEvent("controller_created, restored=" + restored);
        // Tells the storage load whether the saved visit had already finished loading.
        loadVisit(restored && state.getBoolean("entered"));
    }

    void onConfigReceived(JSONObject configJson, boolean persistedCollected) {
        // Time so far is added under the old config before the new config replaces it. Clearing
        // quotaReserved makes the quota check run again for the new config.
        accumulateElapsed();
        this.config = new GuideConfig(configJson);
        this.quotaReserved = false;
        this.lastDecision = null;
        logEvent("config_received, source=" + (configJson == null ? "missing" : "server")
                + ", collected=" + persistedCollected
                + ", " + config.describe()
                + ", invalidReason=" + config.validationError());
        if (persistedCollected) {
            onCollected();
        } else {
            scheduleCheck();
        }
    }

    boolean isEnabled() {
        return config != null && config.enabled;
    }

    void onCollected() {
        // The flag stays set, because loadVisit only ORs in the stored flag, so later checks keep
        // returning persisted_collected_stop.
        persistedStopped = true;
        stop("collected");
        persistCollected(gameId);
    }

    /**
     * Cancels polling and any pending dismiss while a collect request runs. onCollectionFinished
     * must follow to start polling again.
     */
    void onCollectionStarted() {
        logEvent("collection_request_started");
        handler.removeCallbacks(pollRunnable);
        handler.removeCallbacks(dismissRunnable);
        guidePopup.dismissBubble(false);
    }

    void onCollectionFinished() {
        logEvent("collection_request_finished");
        scheduleCheck();
    }
    void onFocusChanged(boolean hasFocus) {
        // Time up to the focus change is counted under the old focus state before the flag flips.
        accumulateElapsed();
        windowFocused = hasFocus;
        if (hasFocus) {
            tracker.resumeTracking();
        } else {
            guidePopup.dismissBubble(false);
        }
        scheduleCheck();
    }

    void onTouch(MotionEvent event) {
        // Touches are ignored until the quota check has passed for this config.
        if (destroyed || tracker.finished || !quotaReserved) {
            return;
        }
        accumulateElapsed();
        int action = event.getActionMasked();
        // Down and move pause the idle timing, and up or cancel resume it. Posting the poll right
        // away lets the idle check be judged again.
        tracker.setPaused(action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL);
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            handler.removeCallbacks(pollRunnable);
            handler.post(pollRunnable);
        }
    }

    Bundle saveState() {
        // Keys match those read in the constructor. "entered" records whether storage had loaded.
        accumulateElapsed();
        Bundle state = new Bundle();
        state.putString("game_id", gameId);
        state.putString("visit_id", visitId);
        state.putBoolean("entered", storageLoaded);
        state.putLong("elapsed", tracker.accumulatedMs);
        state.putLong("waiting_since", tracker.engagedAt);
        state.putBoolean("finished", tracker.finished);
        return state;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void destroy() {
        // Makes getStopReason return controller_destroyed and makes a late loadVisit result do
        // nothing.
        destroyed = true;
        logDecision("not_show:controller_destroyed");
        handler.removeCallbacks(pollRunnable);
        handler.removeCallbacks(dismissRunnable);
        guidePopup.dismissBubble(false);
        if (lifecycle != null) {
            lifecycle.removeObserver(this);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        // Counts time up to the pause while resumed is still true.
        accumulateElapsed();
        resumed = false;
        logDecision("not_show:lifecycle_paused");
        guidePopup.dismissBubble(false);
        handler.removeCallbacks(pollRunnable);
        handler.removeCallbacks(dismissRunnable);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        accumulateElapsed();
        resumed = true;
        tracker.resumeTracking();
        scheduleCheck();
    }

    private void scheduleCheck() {
        handler.removeCallbacks(pollRunnable);
        accumulateElapsed();
        String stopReason = getStopReason();
        if (stopReason != null) {
            // storage_not_ready is logged as a wait because loadVisit calls scheduleCheck again
            // when it finishes. Other stop reasons are logged as not_show and rely on a later
            // event to check again.
            logDecision(("storage_not_ready".equals(stopReason) ? "wait:" : "not_show:") + stopReason);
            // Of all the stop reasons, only config_disabled closes a bubble that is already up.
            if ("config_disabled".equals(stopReason)) {
                guidePopup.dismissBubble(false);
            }
            return;
        }
        // The device quota is checked once per config before stay timing starts
        if (!quotaReserved && !CollectGuideState.canShow(gameId, config.deviceTotalLimit, config.deviceDailyLimit)) {
            stopGuide();
            return;
        }
        if (!quotaReserved) {
            quotaReserved = true;
            tracker.resumeTracking();
        }
        // Give-up is checked before the stay and idle waits, so a timed-out visit ends even while
        // still waiting.
        if (tracker.isGiveUpDue(config.giveUpMs)) {
            stop("give_up_timeout");
            return;
        }
        // engagedAt below zero is logged as still waiting for stay time.
        if (tracker.engagedAt < 0L) {
            logDecision("wait:stay_time");
        } else if (tracker.paused) {
            logDecision("wait:touch_in_progress");
        } else if (!tracker.isTouchIdleDue(config.touchIdleMs)) {
            logDecision("wait:touch_idle");
        } else {
            String blockReason = checkBlockReason(config);
            if (blockReason == null) {
                tryShowGuide();
                return;
            }
            logDecision("not_show:" + blockReason);
        }
        // Polls again after the tracker's remaining time, but never sooner than 100 ms. For
        // example, 30 ms becomes 100 and 2500 ms stays 2500. A not_show block from
        // checkBlockReason also reaches this point and retries.
        handler.postDelayed(pollRunnable, Math.max(100L, tracker.remainingMs(config.staySec,
                config.touchIdleMs, config.giveUpMs)));
    }

    /**
     * The first matching condition wins, so the order decides the reason that is logged.
     * storage_not_ready comes before the enter-count check because enterCount is only filled once
     * storage has loaded.
     */
    private String getStopReason() {
        if (destroyed) return "controller_destroyed";
        if (tracker.finished) return "visit_finished";
        if (persistedStopped) return "persisted_collected_stop";
        if (config == null) return "config_not_received";
        String invalidReason = config.validationError();
        if (invalidReason != null) return invalidReason;
        if (!resumed) return "lifecycle_not_resumed";
        if (!windowFocused) return "window_not_focused";
        if (!storageLoaded) return "storage_not_ready";
        if (enterCount < config.enterCount) return "enter_count_not_reached";
        return null;
    }

    private void tryShowGuide() {
        if (reserving) {
            logDecision("wait:quota_reserving");
            return;
        }
        reserving = true;
        logDecision("wait:quota_reserving");
        // The config is captured so that a config arriving while the popup is pending shows up as
        // config_changed.
        GuideConfig guideConfig = config;
        String reservationId = CollectGuideState.reserveQuota(gameId, guideConfig.deviceTotalLimit, guideConfig.deviceDailyLimit);
        // A null reservation means no quota is left, so the visit ends without a retry.
        if (reservationId == null) {
            reserving = false;
            stopGuide();
            return;
        }
        String blockReason = checkBlockReason(guideConfig);
        if (blockReason != null) {
            reserving = false;
            rejectShow(reservationId, blockReason);
            return;
        }
        // A click or close ends the visit before the host is told. The result callback decides
        // whether the reserved quota is kept.
        guidePopup.showBubble(nav.getQycCollectButton(), guideConfig.guideText, () -> {
            stop("guide_clicked");
            host.onGuideClicked();
        }, () -> {
            stop("guide_closed");
            host.onGuideClosed();
        }, (shown, reason) -> onPopupResult(guideConfig, reservationId, shown, reason));
    }

    private void onPopupResult(GuideConfig guideConfig, String reservationId, boolean shown, String reason) {
        reserving = false;
        // Conditions are checked again after the popup reports it was shown
        String blockReason = shown ? checkBlockReason(guideConfig) : "popup_" + reason;
        if (shown && blockReason == null) {
            host.onGuideShown();
            // Marking the visit finished stops every later check. Only the auto-dismiss runnable
            // is still pending.
            tracker.finished = true;
            logDecision("show:success");
            // endMs is passed directly as a delay in milliseconds.
            handler.postDelayed(dismissRunnable, guideConfig.endMs);
            return;
        }
        // A bubble that appeared while conditions no longer hold is closed before the quota is
        // released.
        if (shown) {
            guidePopup.dismissBubble(false);
        }
        rejectShow(reservationId, blockReason);
    }

    private String checkBlockReason(GuideConfig guideConfig) {
        // The config is compared by identity, so any newer GuideConfig object blocks a show that
        // began under the old one.
        if (config != guideConfig) return "config_changed";
        String stopReason = getStopReason();
        if (stopReason != null) return stopReason;
        String blockingVisit = host.findBlockingVisit(gameId);
        if (blockingVisit != null) return blockingVisit;
        // The anchor must exist, be shown, be attached to a window and have a width before the
        // bubble can point at it.
        View anchor = nav.getQycCollectButton();
        if (anchor == null) return "collect_anchor_null";
        if (!anchor.isShown()) return "collect_anchor_not_shown";
        if (anchor.getWindowToken() == null) return "collect_anchor_not_attached";
        if (anchor.getWidth() <= 0) return "collect_anchor_not_laid_out";
        if (tracker.isGiveUpDue(config.giveUpMs)) return "give_up_timeout";
        if (!tracker.isTouchIdleDue(config.touchIdleMs)) return "idle_condition_changed";
        return null;
    }

    private void rejectShow(String reservationId, String reason) {
        logDecision("not_show_after_quota:" + reason);
        CollectGuideState.releaseQuota(gameId, reservationId);
        // Retries after 100 ms unless the visit has ended or the controller is destroyed.
        if (!destroyed && !tracker.finished) {
            handler.postDelayed(pollRunnable, 100L);
        }
    }

    private void stop(String reason) {
        logDecision("stop:" + reason);
        stopGuide();
    }

    /**
     * Ends the visit without logging. The quota-exhausted paths call it directly, and stop adds a
     * log line first.
     */
    private void stopGuide() {
        tracker.finished = true;
        handler.removeCallbacks(pollRunnable);
        handler.removeCallbacks(dismissRunnable);
        guidePopup.dismissBubble(false);
    }

    private void loadVisit(boolean alreadyEntered) {
        // If the load fails, it is only logged. storageLoaded then stays false, and checks keep
        // waiting on storage_not_ready.
        JobScheduler2.submit(() -> {
            try {
                JSONObject result = CollectGuideState.fetchGuideConfig(gameId, visitId, alreadyEntered);
                handler.post(() -> {
                    if (destroyed) return;
                    enterCount = result.optLong("enter_count");
                    // The stored flag is ORed in so that a stop from onCollected before the load
                    // finished is not undone.
                    persistedStopped = persistedStopped || result.optBoolean("stopped");
                    storageLoaded = true;
                    logEvent("storage_loaded, alreadyEntered=" + alreadyEntered
                            + ", persistedStopped=" + result.optBoolean("stopped"));
                    scheduleCheck();
                });
            } catch (Exception e) {
                Logger2.error("QycCollectGuide", "load visit failed", e);
            }
        }, "webview-sgame-database");
    }

    /**
     * Writes the collected mark on the background queue. A failure is only logged.
     */
    static void persistCollected(String gameId) {
        JobScheduler2.submit(() -> {
            try {
                Logger2.debug("QycCollectGuide", "gameId=" + gameId + ", event=persist_collected_stop_requested");
                CollectGuideState.markCollected(gameId);
            } catch (Exception e) {
                Logger2.error("QycCollectGuide", "persist collected failed", e);
            }
        }, "webview-sgame-database");
    }

    private void accumulateElapsed() {
        long now = SystemClock.elapsedRealtime();
        // Stay time only counts while resumed, focused and after the quota check
        if (resumed && windowFocused && !destroyed && quotaReserved) {
            // A missing or invalid config passes -1 in place of staySec.
            tracker.accumulateStay(now - lastTickMs, config != null && config.isValid() ? config.staySec : -1L);
        }
        lastTickMs = now;
    }

    private void logDecision(String decision) {
        if (decision.equals(lastDecision)) return;
        lastDecision = decision;
        // wait and idle are measured from engagedAt and lastMark on the accumulated clock. Both
        // are -1 before stay time is reached.
        long waitElapsed = tracker.engagedAt < 0L ? -1L : tracker.accumulatedMs - tracker.engagedAt;
        long idleElapsed = tracker.engagedAt < 0L ? -1L : tracker.accumulatedMs - tracker.lastMark;
        Logger2.debug("QycCollectGuide", describeVisit()
                + ", decision=" + decision
                + ", enter=" + enterCount
                + ", elapsed=" + tracker.accumulatedMs
                + ", wait=" + waitElapsed
                + ", idle=" + idleElapsed);
    }

    private void logEvent(String event) {
        Logger2.debug("QycCollectGuide", describeVisit() + ", event=" + event);
    }

    private String describeVisit() {
        // Logs at most the first 8 characters of the visit id, or the whole id if it is shorter.
        return "g=" + gameId + ", v=" + visitId.substring(0, Math.min(8, visitId.length()));
    }

}
