/*
 * Declares the view-side operations a player UI must support: resetting, title, control and lock
 * visibility, progress and panel display with optional animation, bottom bar and overlay,
 * full-screen state, settings and release. getContainerLayout exposes the RelativeLayout that
 * holds the view.
 */
package app.sleeptimer;

import android.widget.RelativeLayout;

public interface PlayerViewCallback {
        void resetView();

        void setTitle(String title);

        void updateControls(boolean showPlay, boolean showSeek, boolean isLocked);

        void showControls();

        void setProgressVisible(boolean visible, boolean animate);

        void hideProgress();

        void setProgress(int value);

        void showPanel();

        void setPanelVisible(boolean visible, boolean animate);

        void hidePanel();

        void setLockVisible(boolean visible);

        RelativeLayout getContainerLayout();

        void setBottomVisible(boolean visible);

        void clearOverlay();

        void onActivityPause();

        void setFullScreenState(boolean isFullScreen);

        void release();

        void showSettings();
    }
