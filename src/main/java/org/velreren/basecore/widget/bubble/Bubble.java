package org.velreren.basecore.widget.bubble;

import android.view.View;

/**
 * A bubble tip: the view shown over its container. How it appears and goes is an
 * {@link IBubbleAction}'s work; {@link BaseLifeCycleListener} hears its life-cycle steps.
 */
public class Bubble {

    private final View bubbleView;

    public Bubble(View bubbleView) {
        this.bubbleView = bubbleView;
    }

    public View getBubbleView() {
        return bubbleView;
    }
}
