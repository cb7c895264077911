package helper;

import app.player4.ScaleTypeState;

/**
 * Player view helper: tells the current scale type state (full, audio mode ...) of the video.
 */
public interface PlayerHelper {
    ScaleTypeState getScaleTypeState();
}
