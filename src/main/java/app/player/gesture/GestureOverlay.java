package app.player.gesture;

import android.view.View;

/**
 * Interface contract for gesture popup/overlay.
 */
public interface GestureOverlay {
    
    /**
     * Get the overlay view to display.
     */
    View getView();
    
    /**
     * Check if overlay is currently visible.
     */
    boolean isShow();
    
    /**
     * Switches between full-screen size and wrap-content size.
     */
    void setLandscape(boolean isLandscape);
    
    /**
     * GesturePopup returns its player mode here, not a gesture code.
     */
    int getGestureType();
}
