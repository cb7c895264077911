/*
 * Temporarily swaps the nav share button's image for a moments icon after a stay countdown, then
 * puts the original back. A config is checked for validity, for the installed package and for
 * share quota, and then the countdown starts. The countdown runs only while the page is resumed
 * and focused, and pauses keep the remaining time. When it ends, quota is recorded and the icon is
 * shown for displayMs. restoreIcon is one-way: it sets finished, after which every entry point
 * does nothing.
 */
package com.iqiyi.webcontainer.interactive;

import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import logging.Logger2;

import com.velreren.video.child.R;
import app.screen.DensityUtil;

import com.velreren.qyui.component.font.FontSizeUtils;

import org.json.JSONObject;

import privacy.PrivacyApi2;

final class QycWechatMomentsShareController implements LifecycleObserver {
    private final QYWebCustomNav nav;
    private final String gameId;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private Lifecycle lifecycle;
    private ImageView shareButton;
    private BubbleConfig config;
    private boolean resumed;
    private boolean windowFocused;
    /**
     * timing is set only after a config passes every check. Once finished is set, the controller
     * does nothing more.
     */
    private boolean timing;
    private boolean iconShown;
    private boolean finished;
    private long remainingStayMs;
    /**
     * The elapsedRealtime when the current countdown segment began, or -1 when no countdown is
     * running.
     */
    private long pausedAtMs = -1L;
    /**
     * Saved in showIcon so that restoreIcon can put the button back exactly as it was.
     */
    private Drawable originalIcon;
    private ColorFilter originalColorFilter;
    private ImageView.ScaleType originalScaleType;
    private int paddingLeft, paddingTop, paddingRight, paddingBottom;

    private final Runnable pauseRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs when the countdown ends. It clears the running state and the remaining time
            // before trying to show the icon.
            pausedAtMs = -1L;
            remainingStayMs = 0L;
            tryShowIcon();
        }
    };

    private final Runnable completeRunnable = new Runnable() {
        @Override
        public void run() {
            restoreIcon("completed");
        }
    };

    QycWechatMomentsShareController(QYWebCustomNav nav, String gameId) {
        this.nav = nav;
        this.gameId = gameId;
        shareButton = nav.getQycShareButton();
        windowFocused = nav.hasWindowFocus();
        if (nav.getContext() instanceof LifecycleOwner) {
            lifecycle = ((LifecycleOwner) nav.getContext()).getLifecycle();
            resumed = lifecycle.getCurrentState().isAtLeast(Lifecycle.State.RESUMED);
            lifecycle.addObserver(this);
        }
        logEvent("event=controller_created");
    }

    void onConfigReceived(JSONObject json) {
        if (finished) return;
        // Stops any countdown left from an earlier config before remaining time is reset to the
        // new stayMs.
        pauseStayTimer();
        timing = false;
        config = new BubbleConfig(json);
        remainingStayMs = config.stayMs;
        logEvent("event=config_received, source=" + (json == null ? "missing" : "server")
                + ", " + config.describe()
                + ", invalidReason=" + config.validationError());
        String invalidReason = config.validationError();
        if (invalidReason != null) {
            restoreIcon(invalidReason);
            return;
        }
        if (PrivacyApi2.getPackageInfo(nav.getContext(), "com.tencent.mm", 64) == null) {
            restoreIcon("wechat_not_installed");
            return;
        }
        // This only checks the quota. Quota is consumed later, in tryShowIcon, just before the
        // icon is shown.
        if (!WechatMomentsQuota.canStartShare(gameId, config.totalLimit, config.dailyLimit)) {
            restoreIcon("quota_limit_reached");
            return;
        }
        timing = true;
        logEvent("event=stay_timing_started");
        startStayTimer();
    }

    /**
     * Once the collect guide has been shown, this controller ends for good and never shows its
     * icon.
     */
    void onCollectGuideShown() {
        restoreIcon("collect_guide_shown");
    }

    void onWindowFocusChanged(boolean hasFocus) {
        windowFocused = hasFocus;
        if (hasFocus) {
            startStayTimer();
        } else {
            pauseStayTimer();
            // Losing focus pauses the countdown, and if the icon is up it ends the whole
            // controller.
            if (iconShown) restoreIcon("window_focus_lost");
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        resumed = false;
        pauseStayTimer();
        if (iconShown) restoreIcon("lifecycle_paused");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        resumed = true;
        startStayTimer();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void destroy() {
        restoreIcon("controller_destroyed");
        if (lifecycle != null) lifecycle.removeObserver(this);
    }

    /**
     * This is the only retry after tryShowIcon found the button not ready. With no time left,
     * startStayTimer goes straight to tryShowIcon.
     */
    void onShareButtonShown(ImageView button) {
        shareButton = button;
        logEvent("event=share_button_shown");
        startStayTimer();
    }

    void onShareClicked() {
        restoreIcon("share_button_clicked");
    }

    private void startStayTimer() {
        // Checking pausedAtMs keeps a second posting of pauseRunnable from happening while one is
        // already pending.
        if (!timing || finished || iconShown || !resumed || !windowFocused || pausedAtMs != -1L) return;
        if (remainingStayMs <= 0) {
            tryShowIcon();
            return;
        }
        pausedAtMs = SystemClock.elapsedRealtime();
        handler.postDelayed(pauseRunnable, remainingStayMs);
        logEvent("decision=wait:stay_time, remainingMs=" + remainingStayMs);
    }

    private void pauseStayTimer() {
        if (pausedAtMs == -1L) return;
        // For example, 5000 ms remaining and a segment started 1200 ms ago leaves 3800. The result
        // never goes below 0.
        remainingStayMs = Math.max(0L, remainingStayMs - (SystemClock.elapsedRealtime() - pausedAtMs));
        pausedAtMs = -1L;
        handler.removeCallbacks(pauseRunnable);
    }

    private long getRemainingWaitMs() {
        if (config == null) return 0L;
        // Despite its name, the method returns elapsed wait. With stayMs 5000, 3000 ms remaining
        // and 1000 ms into the running segment, it returns 5000 − 2000 = 3000.
        long elapsedWaitMs = remainingStayMs;
        if (pausedAtMs != -1L) {
            elapsedWaitMs = Math.max(0L, remainingStayMs - (SystemClock.elapsedRealtime() - pausedAtMs));
        }
        return Math.max(0L, config.stayMs - elapsedWaitMs);
    }

    private void tryShowIcon() {
        if (!timing || finished || iconShown || !resumed || !windowFocused) return;
        // A button that is not ready only logs here, and nothing is scheduled to try again.
        if (!isShareButtonReady()) {
            logEvent("decision=wait:share_button_not_ready");
            return;
        }
        if (!WechatMomentsQuota.tryRecordShare(gameId, config.totalLimit, config.dailyLimit)) {
            restoreIcon("quota_limit_reached");
            return;
        }
        showIcon();
    }

    private void showIcon() {
        originalIcon = shareButton.getDrawable();
        originalColorFilter = shareButton.getColorFilter();
        originalScaleType = shareButton.getScaleType();
        paddingLeft = shareButton.getPaddingLeft();
        paddingTop = shareButton.getPaddingTop();
        paddingRight = shareButton.getPaddingRight();
        paddingBottom = shareButton.getPaddingBottom();
        // The icon is 23 dp scaled by the font setting. Padding centres it, so a 120 px wide
        // button with a 69 px icon gets (120 − 69) / 2 = 25 px on each side.
        int size = Math.round(FontSizeUtils.INSTANCE.scaleFontSizeDefault(DensityUtil.dpToPx(23.0F)));
        int horizontalPadding = Math.max(0, (shareButton.getWidth() - size) / 2);
        int verticalPadding = Math.max(0, (shareButton.getHeight() - size) / 2);
        shareButton.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        shareButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
        shareButton.clearColorFilter();
        shareButton.setImageResource(R.drawable.wechatMomentsIcon);
        iconShown = true;
        handler.postDelayed(completeRunnable, config.displayMs);
        logEvent("event=wechat_icon_shown, durationMs=" + config.displayMs);
    }

    private void restoreIcon(String reason) {
        // Only the first call acts, so the first reason is the one logged. Later calls return at
        // once.
        if (finished) return;
        pauseStayTimer();
        handler.removeCallbacks(completeRunnable);
        boolean restoredIcon = iconShown;
        // The saved attributes are restored only if the icon was actually shown.
        if (iconShown && shareButton != null) {
            shareButton.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            shareButton.setScaleType(originalScaleType);
            shareButton.setImageDrawable(originalIcon);
            shareButton.setColorFilter(originalColorFilter);
        }
        iconShown = false;
        finished = true;
        logEvent((restoredIcon ? "event=wechat_icon_restored" : "decision=not_start") + ", reason=" + reason);
    }

    private boolean isShareButtonReady() {
        // The button must be attached, set VISIBLE and actually shown on screen.
        return shareButton != null && shareButton.getParent() != null && shareButton.getVisibility() == View.VISIBLE && shareButton.isShown();
    }

    private void logEvent(String message) {
        // The value logged as elapsed comes from getRemainingWaitMs.
        Logger2.debug("QycWechatMomentsShare", "g=" + gameId + ", elapsed=" + getRemainingWaitMs() + ", " + message);
    }
}
