/*
 * Contract for a control bar view whose presenter is a PlayerControl: play state, seek enable and
 * mode, seek and view points, time and progress updates, pip and ad notices, alpha and reset.
 * BottomControlComponent implements it for the portrait bottom bar.
 */
package app.player.portrait;

import com.iqiyi.videoview.widgets.MultiModeSeekBar;

import java.util.List;

import org.teldetix.video.mode.ViewPoint;

public interface ComponentView<T extends PlayerControl> extends TopComponentView<T> {
    boolean isFeatureEnabled(int flag);

    void onSeekProgress(int progress, long bufferLength);

    boolean isLandscape();

    boolean isLocked();

    void onAdStateChange(int state);

    void onPipModeChanged(boolean inPipMode);

    void onPlayStateChanged(boolean playing);

    void resetViews();

    void setSeekEnabled(boolean enabled);

    void setSeekMode(int seekMode);

    void setSeekPoints(List<MultiModeSeekBar.MultiModePoint> list);

    void setViewAlpha(boolean isHide);

    void setViewPoints(List<ViewPoint> list);

    void updateControls(boolean includeMagnifyChange, boolean pipMode);

    void updateTime(long time);
}
