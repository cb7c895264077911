package app.player4;

import android.os.Bundle;

/**
 * Receives interactive-video state and events from the player.
 */
public interface PlayerInteractCallback {

    /**
     * is custom video
     *
     * @return boolean
     */
    boolean isCustomVideo();

    /**
     * is interact
     *
     * @return boolean
     */
    boolean isInteractPlaying();

    /**
     * get interact type
     */
    int getInteractType();

    /**
     * is interact main video
     *
     * @return boolean
     */
    boolean isInteractMainVideo();

    /**
     * interact start callback
     */
    void onInteractStart();

    /**
     * interact end callback
     */
    void onInteractEnd();

    /**
     * interact reset callback
     */
    void onInteractReset();

    /**
     * interact progress callback
     */
    void onInteractProgress(int current, int total);

    /**
     * interact receive data
     */
    void onInteractData(int eventType, Bundle eventData);

    /**
     * change mask layer view state
     */
    void onMaskLayerHidden(int state);

    /**
     * Deprecated, yet implementers must still provide it while it stays on the interface.
     */
    @Deprecated
    void onInteractSkip(int state);

    void onInteractStep(int total);
}
