/*
 * View side of the skip panel. It is bound to a SkipComponent, follows viewport changes, shows the
 * play or pause icon, and receives activity pause and resume callbacks.
 */
package player.skip;

import android.view.View;

import app.activity2.ActivityStateListener;

import app.player4.ViewportChangeInfo;

public interface SkipView extends ActivityStateListener {
    void bindComponent(SkipComponent skipComponent);

    void onPlayerEvent(ViewportChangeInfo viewportChangeInfo);

    View getView();

    void setPlayingIcon(boolean playing);
}
