package org.velreren.basecard.common.video.view.interfaces;

import android.graphics.Rect;
import android.view.View;

import org.velreren.basecard.common.video.constants.CardVideoWindowMode;

/**
 * Places a card video view on screen: in its card, full screen (landscape) or as a tiny window.
 */
public interface CardVideoLayerController {
    /** @return whether the view moved to the given mode */
    boolean switchWindowMode(CardVideoWindowMode mode);

    /** Takes the video view off the screen. */
    void detachView(View videoView);

    /** The card the video belongs to moved (scroll): location is its new rect. */
    void onWindowRectChanged(Rect location);
}
