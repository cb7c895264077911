/*
 * View contract for a seek-bar component bound to a PlayerComponent presenter. It exposes the
 * MultiModeSeekBar itself, plus setters for its marker lists, progress, buffer length, bitrate,
 * play mode and muting. It also controls the visibility of the title, bottom bar, panel and
 * loading indicator.
 */
package player.landscape;

import android.graphics.Point;

import com.iqiyi.videoview.widgets.MultiModeSeekBar;

import java.util.List;

import org.teldetix.video.mode.ViewPoint;

public interface PlayerSeekBarContract<T extends PlayerComponent> extends ComponentView<T> {
    void setHighlightPoints(List<MultiModeSeekBar.MultiModePoint> playerSeekBarHighlightPoints);

    void setTitleVisible(boolean titleVisible);

    void setLoadingVisible(boolean b);

    void setPanelVisible(boolean b);

    void setTouchMode(int i);

    /**
     * Returns the widget itself, so callers can work with it directly.
     */
    MultiModeSeekBar getSeekBar();

    void setDefinitionIndex(int bestDefinitionIndex);

    void setPoints(List<Point> playerSeekBarPoints);

    void setFullScreenMode(boolean fullScreen);

    void setViewPoints(List<ViewPoint> viewPoints);

    void setControlsVisible(boolean b, boolean b1);

    void resetState();

    void setBottomVisible(boolean b);

    void seekTo(long newPosition);

    void dismissTips();

    void setProgress(int progress);

    /**
     * Takes the ordinary points and the wonderful points as two separate lists in one call.
     */
    void setWonderfulPoints(List<MultiModeSeekBar.MultiModePoint> playerSeekBarPoints,
                            List<MultiModeSeekBar.MultiModePoint> playerSeekBarWonderfulPoints);

    void setOrientationLocked(boolean locked);

    void onMovieStart();

    boolean isSubtitleOn();

    void updateBitRate(int rate, long totalSize);

    void setPlayMode(int playMode);

    void hideLoading();

    void onPlayEnd();

    boolean isBitRateSupported();

    void setBuffering(boolean isBuffering);

    boolean isSupported(int playMode);

    void setBufferLength(long ar);

    void setMuted(boolean isMuted);
}
