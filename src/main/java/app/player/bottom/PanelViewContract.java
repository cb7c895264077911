/*
 * Declares the view side of a panel: showing, hiding, enabling, orientation-based full-screen
 * layout, configuration changes and playback property updates with a boxed trial end that may be
 * null.
 */
package app.player.bottom;

import android.content.res.Configuration;

import com.iqiyi.videoview.player.VideoViewPropertyConfig;

public interface PanelViewContract<T extends PanelContract> extends MiddlePresenterContract<T> {

    void hidePanel();

    void setPanelShown(boolean isShow);

    void setPanelEnabled(boolean isEnabled);

    void updateProperties(long currentPosition, Long trialWatchingEnd, VideoViewPropertyConfig configs);

    void setPanelFullScreen(boolean isPortrait);

    void onConfigurationChanged(Configuration newConfig);
}
