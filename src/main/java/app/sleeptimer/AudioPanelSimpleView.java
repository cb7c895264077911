/*
 * Variant of the default panel with its own layout and a top status-bar inset; its sizes come from
 * the layout alone, because hidePanel is empty and adjustPadding no longer calls it.
 */
package app.sleeptimer;

import android.app.Activity;
import android.view.View;

import app.player.util.DeviceUtils2;
import app.player4.PlayerViewCallback;
import app.res2.DrawableIdsSetB;

public class AudioPanelSimpleView extends AudioPanelDefaultView {

    public AudioPanelSimpleView(Activity activity, PlayerControl view, PlayerViewCallback videoHost) {
        super(activity, view, videoHost);
    }

    @Override
    protected int getLayoutResId() {
        return DrawableIdsSetB.audioSimplePanelLayout;
    }

    @Override
    protected void adjustPadding() {
        if (containerView != null) {
            containerView.setPadding(0, DeviceUtils2.getStatusBarHeight(activity), 0, 0);
        }
    }

    @Override
    public void hidePanel() {
    }
}
