/*
 * Declares a presenter-side panel view: hiding, enabling, a visibility query, attaching a view
 * with a creator parameter, and receiving playback properties, viewport info and activity resume.
 */
package app.player.bottom;

import android.view.View;

import app.player4.ViewportChangeInfo;

import com.iqiyi.videoview.player.VideoViewPropertyConfig;

public interface PanelPresenterViewContract<T extends PanelPresenterContract> extends MiddlePresenterContract<T> {

    void hidePanel();

    void updateProperties(long currentPosition, Long trialWatchingEnd, VideoViewPropertyConfig configs);

    void setPlayerPanel(ViewportChangeInfo playerPanel);

    void setPanelEnabled(boolean isEnabled);

    boolean isPanelShowing();

    void attachView(int creatorParam, View theView);

    void onActivityResume();
}
