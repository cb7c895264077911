package org.velreren.basecore.widget.bubble;

import android.view.ViewGroup;

/** How a bubble is shown, and hidden from its container (DefaultBubbleAction: plain show/hide). */
public interface IBubbleAction {

    void showAction(Bubble bubble);

    void hideAction(ViewGroup container, Bubble bubble);
}
