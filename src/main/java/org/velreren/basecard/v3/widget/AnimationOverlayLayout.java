package org.velreren.basecard.v3.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Full-size layer in the activity's content view that shows an animation over a target view. It
 * draws only inside the container's visible area, moves its children along when the target has
 * moved since the animation started (anchor rect, screen coordinates), and draws nothing while a
 * parent of the target is hidden. It takes no touches.
 */
class AnimationOverlayLayout extends FrameLayout {
    private final View targetView;
    private final Rect contentBounds;
    private final Rect containerBounds;
    private final ViewGroup container;
    private final Rect anchorRect;
    private final Rect targetRect = new Rect();

    AnimationOverlayLayout(Context context, View targetView, Rect contentBounds, Rect containerBounds,
                           ViewGroup container, Rect anchorRect) {
        super(context);
        this.targetView = targetView;
        this.contentBounds = contentBounds;
        this.containerBounds = containerBounds;
        this.container = container;
        this.anchorRect = anchorRect;
        setWillNotDraw(true);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (CardLottieAnimationView.hasHiddenParent(targetView)) {
            return;
        }
        getGlobalVisibleRect(contentBounds);
        if (container != null) {
            container.getGlobalVisibleRect(containerBounds);
        }
        if (targetView.getGlobalVisibleRect(targetRect)) {
            int dx = targetRect.left - anchorRect.left;
            int dy = targetRect.top - anchorRect.top;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                child.setTranslationX(dx);
                child.setTranslationY(dy);
            }
        }
        canvas.save();
        canvas.clipRect(containerBounds.left - contentBounds.left, containerBounds.top - contentBounds.top,
                containerBounds.right - contentBounds.left, containerBounds.bottom - contentBounds.top);
        super.dispatchDraw(canvas);
        canvas.restore();
    }
}
