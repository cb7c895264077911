/*
 * Coordinates split-screen mode for a player. The presenter creates a SplitScreenModeView as its
 * layout, holds the host for the player side and keeps the delegate given on first open for the
 * right-hand content. openSplitMode either opens the layout, tells the host, sends a pingback and
 * sets the split flag, or, when already split, just swaps the right view. The animation callbacks
 * set the host's split state and the flag, then notify the delegate. Closing is refused outside
 * split mode or while the right animation runs, and a stored completion or preload listener runs
 * once when a close ends.
 */
package app.player.splitscreen;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils;
import com.iqiyi.video.qyplayersdk.player.listener.IOnCompletionListener;
import com.iqiyi.video.qyplayersdk.player.listener.IPreloadSuccessListener;
import com.iqiyi.video.qyplayersdk.view.QYVideoView;

import logging.Logger2;
import app.player4.ViewportChangeInfo;

public class SplitScreenPresenter implements SplitScreenController {

    /**
     * Set only when opening from the non-split state and never cleared here, so state queries keep
     * using the last delegate after a close.
     */
    private SplitScreenDelegate delegate;
    private final SplitScreenHost host;
    private final SplitScreenLayout layout;
    /**
     * The right view now shown; compared by reference to skip re-attaching the same view, and
     * cleared when a close animation ends.
     */
    private View rightAreaView;
    /**
     * volatile so a change is visible to every thread that reads it. Set true as soon as
     * openSplitMode opens the layout, then set to the animation's outcome when it ends.
     */
    private volatile boolean isInSplitMode;
    /**
     * A mode-2 viewport change only calls setPlaybackSuspended(true) if a mode-1 change came
     * first, and each such pairing is used once.
     */
    private boolean pendingRestore;
    /**
     * Both run at most once, when a close animation ends; the completion listener takes priority
     * and skips the preload step.
     */
    private IOnCompletionListener completionListener;
    private IPreloadSuccessListener preloadListener;

    public SplitScreenPresenter(Activity activity, SplitScreenHost host) {
        Logger2.log("SPLIT_SCREEN_LOG_TAG", " SplitScreenModePresenter init ");
        this.host = host;
        // The layout is given this presenter as its controller.
        this.layout = new SplitScreenModeView(activity, this);
    }

    @Override
    public String getPlayerTag() {
        return this.host.getPlayerTag();
    }

    @Override
    public void onViewportChanged(ViewportChangeInfo viewportChangeInfo) {
        // Ignored outside split mode. Example: modes 1 then 2 call setPlaybackSuspended(false),
        // then setPlaybackSuspended(true); a second mode 2 does nothing.
        int viewportMode = viewportChangeInfo.viewportMode;
        if (isInSplitMode) {
            if (viewportMode == 1) {
                layout.setPlaybackSuspended(false);
                pendingRestore = true;
            } else if (viewportMode == 2) {
                if (pendingRestore) {
                    layout.setPlaybackSuspended(true);
                    pendingRestore = false;
                }
            }
        }
    }

    @Override
    public boolean isSplitOpen() {
        // False until a delegate exists; after that the delegate decides.
        return delegate != null && delegate.isSplitOpen();
    }

    @Override
    public int getCurrentPosition() {
        return host.getCurrentPosition();
    }

    @Override
    public void onPlayStateChanged(int state) {
        if (delegate != null) {
            delegate.onPlayStateChanged(state);
        }
    }

    @Override
    public void setVideoBounds(int left, int top, int width, int height, boolean animated) {
        if (host != null) {
            host.setVideoBounds(left, top, width, height, animated);
        }
    }

    @Override
    public void restoreVideo() {
        // Restores only while in split mode, so calls made after a close leave the video alone.
        if (host != null && isInSplitMode()) {
            host.restoreVideo();
        }
    }

    @Override
    public RelativeLayout getContainer() {
        return layout.getContainer();
    }

    @Override
    public QYVideoView getQYVideoView() {
        return host.getQYVideoView();
    }

    @Override
    public boolean isFullScreen() {
        return host.isFullScreen();
    }

    @Override
    public void onSplitScreenAnimationEnd(boolean isOpen) {
        // Clearing the right view on close makes the next open compare against nothing.
        if (!isOpen) {
            rightAreaView = null;
        }
        isInSplitMode = isOpen;
        Logger2.log("SPLIT_SCREEN_LOG_TAG", " onSplitScreenAnimationEnd open:", isOpen);
        // The end of an animation passes false as the second argument, while its start passes
        // true.
        host.setSplitState(isInSplitMode, false);
        if (isOpen) {
            if (delegate != null) {
                delegate.onSplitOpened();
            }
        } else {
            // Read before the delegate's close callback runs, and passed to the host as the right
            // pane's play state.
            boolean isPlaying = delegate != null && delegate.isRightPlaying();
            if (delegate != null) {
                delegate.onSplitScreenModeCloseAnimationEnd();
            }
            host.onSplitModeChanged(false, isPlaying);
            // The completion listener runs once and the return skips the preload step.
            if (completionListener != null) {
                completionListener.onCompletion();
                completionListener = null;
                return;
            }
            // 预加载
            if (preloadListener != null) {
                // Signals the next video's preparation, then asks the host to update the config
                // with no config, position 0 and reset set.
                preloadListener.onNextVideoPrepareStart();
                host.updatePlayerConfig(null, 0, true);
                preloadListener = null;
            }
        }
    }

    @Override
    public boolean isPlaying() {
        return host.isPlaying();
    }

    @Override
    public SplitScreenCloseable openSplitMode(SplitScreenDelegate splitScreenDelegate) {
        // Every path returns this presenter as the closeable, including early exits when there is
        // no delegate, an ad is playing or there is no video container.
        if (splitScreenDelegate == null || host.isAdPlaying()) return this;
        View videoView = host.getVideoContainer();
        if (videoView == null) return this;

        // 打开分屏模式
        View rightAreaView = splitScreenDelegate.getRightAreaView();
        Logger2.log("SPLIT_SCREEN_LOG_TAG", " openSplitMode mIsInSplitMode = ", isInSplitMode);
        // 已经在分屏状态的情况下，切换右侧分屏页面
        if (isInSplitMode) {
            // In split mode the right view is attached unless the same view is already shown.
            if (this.rightAreaView == rightAreaView) return this;
            // Swapping the right view keeps the existing delegate and layout.
            layout.attachRightView(rightAreaView);
            this.rightAreaView = rightAreaView;
        } else {
            delegate = splitScreenDelegate;
            String backgroundUrl = delegate.getBackgroundUrl();
            String coverUrl = delegate.getCoverUrl();
            String title = delegate.getTitle();
            String subTitle = delegate.getSubtitle();
            boolean overlayEnabled = delegate.isOverlayEnabled();
            boolean muted = delegate.isMuted();
            // 优先使用背景图片
            String cover = !TextUtils.isEmpty(backgroundUrl) ? backgroundUrl : coverUrl;
            Logger2.log("SPLIT_SCREEN_LOG_TAG", " openSplitMode rightAreaView = ", rightAreaView, " backgroundUrl = ", backgroundUrl);
            layout.openLayout(videoView, rightAreaView, cover, title, subTitle,
                    delegate.isBackgroundBlurred(), muted, overlayEnabled);
            // Set before the opening animation finishes; the end callback sets it again from the
            // outcome.
            isInSplitMode = true;
            host.onSplitModeChanged(true, delegate.isRightPlaying());
            // The pingback is sent only when the host has player info; the numeric cid is sent as
            // a string.
            PlayerInfo playerInfo = host.getCurrentPlayerInfo();
            if (playerInfo != null) {
                // 发送打点
                String aid = PlayerInfoUtils.getAlbumId(playerInfo);
                int cid = PlayerInfoUtils.getCid(playerInfo);
                String qpid = PlayerInfoUtils.getTvId(playerInfo);
                String eid = delegate.getEid();
                Logger2.log("SPLIT_SCREEN_LOG_TAG", " openSplitMode getEid = ", eid);

                PingbackSender.sendPingback(aid, String.valueOf(cid), qpid, eid);
            }
        }
        return this;
    }

    @Override
    public boolean isInSplitMode() {
        Logger2.debug("SPLIT_SCREEN_LOG_TAG", " isInSplitMode = ", isInSplitMode);
        return this.isInSplitMode;
    }

    @Override
    public void setRightVisible(boolean visible) {
        layout.setRightVisible(visible);
    }

    @Override
    public void setControlsVisible(boolean visible) {
        // Controls are only shown or hidden while split.
        if (!this.isInSplitMode) return;
        layout.setControlsVisible(visible);
    }

    @Override
    public boolean isRightPlaying() {
        if (delegate != null) {
            return delegate.isRightPlaying();
        }
        return false;
    }

    @Override
    public void release() {
        layout.release();
    }

    @Override
    public void onAnimationUpdate(boolean opening, int left, int top) {
        if (delegate != null) {
            delegate.onAnimationUpdate(opening, left, top);
        }
    }

    @Override
    public void onProgressChanged(long position) {
        // Progress reaches the layout only while split.
        if (this.isInSplitMode) {
            layout.onProgressChanged(position);
        }
    }

    @Override
    public void onSplitScreenAnimationStart(boolean isOpen) {
        Logger2.log("SPLIT_SCREEN_LOG_TAG", " onSplitScreenAnimationStart open:", isOpen);
        if (host != null) {
            // The true second argument marks an update at animation start; the end callback passes
            // false.
            host.setSplitState(isOpen, true);
        }
        if (delegate != null) {
            delegate.onSplitScreenAnimationStart(isOpen);
        }
    }

    @Override
    public void relayout(int orientation, int newWidth, int newHeight) {
        // Relayout is deferred by 300 ms through the container's message queue, so it runs later
        // on the UI thread with the arguments captured now.
        this.layout.getContainer().postDelayed(new Runnable() {
            @Override
            public void run() {
                layout.relayout(orientation, newWidth, newHeight);
            }
        }, 300L);
    }

    @Override
    public void close(SplitScreenAnimationListener splitScreenAnimationListener) {
        // Read first so the log line reports it alongside the split flag.
        boolean animationStart = this.layout.isRightAnimationStarted();
        // 已经处于小屏状态的情况下，不需要关闭
        Logger2.log("SPLIT_SCREEN_LOG_TAG", " closeSplitMode mIsInSplitMode = ", this.isInSplitMode,
                " listener = ", splitScreenAnimationListener, " rightAnimationStart = ", animationStart);
        if (!this.isInSplitMode) return;
        // 在動畫未完成之前不允許關閉
        if (animationStart) return;
        layout.close(splitScreenAnimationListener);
    }
}
