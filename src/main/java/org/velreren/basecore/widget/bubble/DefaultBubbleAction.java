/*
 * Singleton bubble action: showing makes the bubble's view visible, and hiding sets it to GONE and
 * then removes it from the given container.
 */
package org.velreren.basecore.widget.bubble;

import android.view.View;
import android.view.ViewGroup;

/**
 * Default bubble action, do hide and show
 */
public class DefaultBubbleAction implements IBubbleAction {
    private static final IBubbleAction INSTANCE = new DefaultBubbleAction();

    public static IBubbleAction getInstance() {
        return INSTANCE;
    }

    @Override
    public void showAction(Bubble bubble) {
        bubble.getBubbleView().setVisibility(View.VISIBLE);
    }

    @Override
    public void hideAction(ViewGroup container, Bubble bubble) {
        View v = bubble.getBubbleView();
        v.setVisibility(View.GONE);
        // The container must be the one holding the view.
        container.removeView(v);
    }
}
