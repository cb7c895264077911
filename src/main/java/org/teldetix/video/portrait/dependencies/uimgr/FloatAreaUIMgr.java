package org.teldetix.video.portrait.dependencies.uimgr;

import android.app.Activity;
import android.view.ViewGroup;

import org.teldetix.video.cartoon.ui.MerchCardView;

/**
 * The portrait player's float area over the video: the player's product / IP card layer, which
 * shows its card when the play position reaches the configured time. The main area drives it
 * under these names.
 */
public class FloatAreaUIMgr extends MerchCardView {

    protected FloatAreaUIMgr(Activity activity, int playerId, ViewGroup container) {
        super(activity, playerId, container);
    }

    /** Enables the card layer and shows or hides it with the flag. */
    public void setFloatVisible(boolean visible) {
        setEnabled(visible);
    }

    public void setShow(boolean show) {
        setContainerVisible(show);
    }

    /** A new video started: the card state is reset for its album (tv id). */
    public void refreshProgress(boolean show, String albumId) {
        onVideoSwitched(show, albumId);
    }

    public void onProgressChanged(long position, long duration, long buffer) {
        onPlayProgress(position, duration, buffer);
    }

    @Override
    protected void release() {
        super.release();
    }
}
