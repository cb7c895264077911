/*
 * Hosts a looping video player view inside a container whose whole view tree is clipped to rounded
 * corners, and shows two control views only while playback is paused. The constructor creates the
 * player view and a session id through QYVideoViewFactory and anchors the view to the container.
 * It then reapplies the corners on every container layout change and on movie start. Callers bind
 * the control views, call playUrl, toggle pause, and finally call release; after that, playback
 * calls return early because the player view is null.
 */
package app.interact.choice;

import com.velreren.video.child.R;
import android.content.Context;
import android.graphics.Outline;
import android.text.TextUtils;
import android.util.Pair;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;

import com.iqiyi.video.qyplayersdk.model.QYPlayerConfig;
import com.iqiyi.video.qyplayersdk.model.QYPlayerControlConfig;
import com.iqiyi.video.qyplayersdk.model.QYPlayerStatisticsConfig;
import com.iqiyi.video.qyplayersdk.player.PlayerDefaultListener;
import com.iqiyi.video.qyplayersdk.player.data.model.PlayerStatistics;
import com.iqiyi.video.qyplayersdk.view.QYVideoView;

import app.playback.PlayerStatisticsHelper;
import app.resources6.DrawableResourceIds;
import player.QYVideoViewFactory;

import org.teldetix.video.cartoon.interact.InteractStatistics;
import org.teldetix.video.mode.PlayData;

final class PlayerOverlay {
    /**
     * Read once from dimenCornerRadius and applied to every view in the container's tree.
     */
    private final float cornerRadius;
    private final View.OnLayoutChangeListener layoutChangeListener;
    private View primaryView;
    private View secondaryView;
    private ViewGroup container;
    private QYPlayerConfig playerConfig;
    private QYVideoView videoView;
    /**
     * Session handle returned with the player view; release passes it to
     * QYVideoViewFactory.destroy and resets it to 0.
     */
    private int sessionId;
    /**
     * True while the user has paused; the completion and movie-start listeners read it to keep a
     * paused player paused.
     */
    private boolean paused;

    PlayerOverlay(Context context, ViewGroup container) {
        Pair<Integer, QYVideoView> sessionAndView = QYVideoViewFactory.create(context.getApplicationContext());
        this.sessionId = sessionAndView.first;
        this.videoView = sessionAndView.second;
        this.playerConfig = createPlayerConfig();
        this.container = container;
        this.cornerRadius = container.getResources().getDimension(R.dimen.dimenCornerRadius);
        // A container layout change can give children a size for the first time, so the corners
        // are reapplied on each one.
        this.layoutChangeListener = new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(
                    View v,
                    int left,
                    int top,
                    int right,
                    int bottom,
                    int oldLeft,
                    int oldTop,
                    int oldRight,
                    int oldBottom) {
                refreshCorners(PlayerOverlay.this);
            }
        };

        videoView.setParentAnchor(container);
        container.addOnLayoutChangeListener(layoutChangeListener);
        videoView.setPlayerListener(new PlayerDefaultListener() {
            @Override
            public void onCompletion() {
                super.onCompletion();
                // Restarts from 0 on completion unless paused; this is on top of loopPlay in the
                // player config.
                if (getVideoViewOf(PlayerOverlay.this) != null && !isPausedOf(PlayerOverlay.this)) {
                    getVideoViewOf(PlayerOverlay.this).seekTo(0L);
                    getVideoViewOf(PlayerOverlay.this).start();
                }
            }

            @Override
            public void onMovieStart() {
                super.onMovieStart();
                refreshCorners(PlayerOverlay.this);
                // A pause requested while the movie was still loading is honored by pausing again
                // once it starts.
                if (isPausedOf(PlayerOverlay.this) && getVideoViewOf(PlayerOverlay.this) != null) {
                    getVideoViewOf(PlayerOverlay.this).pause();
                }
            }
        });
        // The corners are applied once now; views that are still zero-sized are picked up by the
        // later layout and start callbacks.
        applyRoundedCorners();
    }

    /**
     * These static accessors let the anonymous listeners read the current fields, which release
     * may have set to null.
     */
    static boolean isPausedOf(PlayerOverlay overlay) {
        return overlay.paused;
    }

    static QYVideoView getVideoViewOf(PlayerOverlay overlay) {
        return overlay.videoView;
    }

    static void refreshCorners(PlayerOverlay overlay) {
        overlay.applyRoundedCorners();
    }

    private void applyRoundedCorners() {
        ViewGroup currentContainer = container;
        if (currentContainer == null) {
            return;
        }

        applyRoundedRecursive(currentContainer, cornerRadius);
    }

    /**
     * Walks the view and all its descendants depth-first, giving each view that has a size the
     * same rounded outline.
     */
    private static void applyRoundedRecursive(View targetView, float radius) {
        setRoundedOutline(targetView, radius);
        if (targetView instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) targetView;
            for (int i = 0; i < group.getChildCount(); i++) {
                applyRoundedRecursive(group.getChildAt(i), radius);
            }
        }
    }

    private static void setRoundedOutline(View targetView, float radius) {
        // A view without a size yet is skipped; it gets its outline on a later pass.
        if (targetView.getWidth() <= 0 || targetView.getHeight() <= 0) {
            return;
        }

        targetView.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The outline reads the view's size at request time, so it follows later resizes.
                outline.setRoundRect(0, 0, Math.max(view.getWidth(), 0), Math.max(view.getHeight(), 0), radius);
            }
        });
        targetView.setClipToOutline(true);
        if (targetView instanceof TextureView) {
            ((TextureView) targetView).setOpaque(false);
        }
    }

    /**
     * Stores the two control views and hides them at once.
     */
    void bindViews(View firstView, View secondView) {
        this.primaryView = firstView;
        this.secondaryView = secondView;
        setControlsVisible(false);
    }

    boolean isPaused() {
        return paused;
    }

    /**
     * Plays url, passed as the tvId of the play data, after clearing any pause and hiding the
     * controls; an empty url or a released overlay does nothing. Statistics come from
     * InteractStatistics, with a default set from PlayerStatisticsHelper when none is available.
     */
    void playUrl(String url) {
        if (videoView == null || TextUtils.isEmpty(url)) {
            return;
        }

        paused = false;
        setControlsVisible(false);

        PlayerStatistics statistics = InteractStatistics.getPlayerStatistics();
        if (statistics == null) {
            statistics = PlayerStatisticsHelper.createDefaultStatistics(0, 1);
        }
        PlayData playData = new PlayData.PlayDataBuilder()
                .setTvId(url)
                .setUploadVV(true)
                .setSaveRc(false)
                .setPlayerStatistics(statistics)
                .build();
        videoView.doPlay(playData, playerConfig);
        // A posted pass reapplies the corners after the current call returns, reaching views that
        // only get a size in a later layout.
        if (container != null) {
            container.post(new Runnable() {
                @Override
                public void run() {
                    refreshCorners(PlayerOverlay.this);
                }
            });
        }
    }

    /**
     * Detaches the layout listener, stops playback, destroys the player session and clears all
     * references. A repeated call finds these fields null and skips those steps.
     */
    void release() {
        primaryView = null;
        secondaryView = null;
        paused = false;
        if (container != null) {
            container.removeOnLayoutChangeListener(layoutChangeListener);
            container = null;
        }
        if (videoView != null) {
            videoView.stopPlayback(true);
            QYVideoViewFactory.destroy(sessionId);
            videoView = null;
        }
        sessionId = 0;
    }

    /**
     * Flips between paused and playing, showing the control views only while paused; a released
     * overlay ignores the call.
     */
    void togglePause() {
        if (videoView == null) {
            return;
        }

        if (paused) {
            videoView.start();
            paused = false;
            setControlsVisible(false);
            return;
        }

        videoView.pause();
        paused = true;
        setControlsVisible(true);
    }

    private void setControlsVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        if (primaryView != null) {
            primaryView.setVisibility(visibility);
        }
        if (secondaryView != null) {
            secondaryView.setVisibility(visibility);
        }
    }

    /**
     * Player settings: looping playback is on and isNeedUploadVV is set in the statistics config;
     * the numeric control options are passed as they are.
     */
    private static QYPlayerConfig createPlayerConfig() {
        QYPlayerControlConfig controlConfig = new QYPlayerControlConfig.Builder()
                .videoScaleType(200)
                .errorCodeVersion(2)
                .surfaceType(2)
                .loopPlay(true)
                .build();
        QYPlayerStatisticsConfig statisticsConfig = new QYPlayerStatisticsConfig.Builder()
                .isNeedUploadVV(true)
                .build();
        return new QYPlayerConfig.Builder()
                .controlConfig(controlConfig)
                .statisticsConfig(statisticsConfig)
                .build();
    }
}
