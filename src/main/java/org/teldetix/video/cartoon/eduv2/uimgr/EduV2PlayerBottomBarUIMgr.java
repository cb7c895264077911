package org.teldetix.video.cartoon.eduv2.uimgr;

import android.app.Activity;
import android.view.ViewGroup;

import org.teldetix.video.cartoon.ui.MerchCardView;

/**
 * The edu player's bar under the video: the player's product / IP card layer, which shows its
 * card when the play position reaches the configured time. The main area drives it under these
 * names.
 */
public class EduV2PlayerBottomBarUIMgr extends MerchCardView {

    protected EduV2PlayerBottomBarUIMgr(Activity activity, int playerId, ViewGroup container) {
        super(activity, playerId, container);
    }

    public void setVisible(boolean visible) {
        setContainerVisible(visible);
    }

    /** A new video started: the card state is reset for its album (tv id). */
    public void onMovieStart(boolean show, String albumId) {
        onVideoSwitched(show, albumId);
    }

    /** The bar is enabled (and shown) only in full screen. */
    public void setFullScreen(boolean fullScreen) {
        setEnabled(fullScreen);
    }

    public void updateProgress(long position, long duration, long buffer) {
        onPlayProgress(position, duration, buffer);
    }

    @Override
    protected void release() {
        super.release();
    }
}
