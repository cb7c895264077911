package org.velreren.basecore.widget.bubble;

import android.view.View;
import android.view.ViewGroup;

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

    /** Takes the bubble away: its view leaves the container it was shown in. */
    public void release() {
        if (bubbleView != null && bubbleView.getParent() instanceof ViewGroup) {
            ((ViewGroup) bubbleView.getParent()).removeView(bubbleView);
        }
    }
}
