package com.iqiyi.video.qyplayersdk.view.bubble;

import android.view.View;
import android.view.ViewGroup;

/**
 * A player bubble: a view laid over a canvas view next to an anchor view. Its place is a base point
 * of the anchor (ALIGN_*: a corner or the top/bottom centre) and the quadrant the bubble opens into
 * from there (QUADRANT_*), moved by the x/y offsets in pixels. show() adds it to the canvas, hide()
 * takes it away.
 */
public class Bubble {
    public static final int ALIGN_TOP_LEFT = 0;
    public static final int ALIGN_TOP_RIGHT = 1;
    public static final int ALIGN_TOP_CENTER = 2;
    public static final int ALIGN_BOTTOM_LEFT = 3;
    public static final int ALIGN_BOTTOM_RIGHT = 4;
    public static final int ALIGN_BOTTOM_CENTER = 5;

    /** Opens down and centred on the base point (right of it for a left point, left of it for a right point). */
    public static final int QUADRANT_BELOW = 0;
    /** Opens up from the base point, placed horizontally as for QUADRANT_BELOW. */
    public static final int QUADRANT_ABOVE = 1;

    private final View anchorView;
    private final View bubbleView;
    private final ViewGroup canvasView;
    private final int alignBasePoint;
    private final int alignQuadrant;
    private final int xOffsetPx;
    private final int yOffsetPx;

    private Bubble(Builder builder) {
        anchorView = builder.anchorView;
        bubbleView = builder.bubbleView;
        canvasView = builder.canvasView;
        alignBasePoint = builder.alignBasePoint;
        alignQuadrant = builder.alignQuadrant;
        xOffsetPx = builder.xOffsetPx;
        yOffsetPx = builder.yOffsetPx;
    }

    /** Adds the bubble view to the canvas (once) and places it by the anchor. */
    public void show() {
        if (bubbleView == null || canvasView == null) {
            return;
        }
        if (bubbleView.getParent() != canvasView) {
            if (bubbleView.getParent() instanceof ViewGroup) {
                ((ViewGroup) bubbleView.getParent()).removeView(bubbleView);
            }
            // Keeps the params the bubble view was inflated with for the canvas; wrap content without.
            ViewGroup.LayoutParams params = bubbleView.getLayoutParams();
            canvasView.addView(bubbleView, params != null ? params
                    : new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        bubbleView.setVisibility(View.VISIBLE);
        bubbleView.post(new Runnable() {
            @Override
            public void run() {
                place();
            }
        });
    }

    /** Takes the bubble view off the canvas. */
    public void hide() {
        if (bubbleView != null && bubbleView.getParent() instanceof ViewGroup) {
            ((ViewGroup) bubbleView.getParent()).removeView(bubbleView);
        }
    }

    private void place() {
        int anchorLeft = 0;
        int anchorTop = 0;
        int anchorWidth = canvasView.getWidth();
        int anchorHeight = canvasView.getHeight();
        if (anchorView != null && anchorView != canvasView) {
            int[] anchorPos = new int[2];
            int[] canvasPos = new int[2];
            anchorView.getLocationInWindow(anchorPos);
            canvasView.getLocationInWindow(canvasPos);
            anchorLeft = anchorPos[0] - canvasPos[0];
            anchorTop = anchorPos[1] - canvasPos[1];
            anchorWidth = anchorView.getWidth();
            anchorHeight = anchorView.getHeight();
        }
        int w = bubbleView.getWidth();
        int h = bubbleView.getHeight();
        float x;
        boolean bottom = alignBasePoint >= ALIGN_BOTTOM_LEFT;
        switch (alignBasePoint % 3) {
            case ALIGN_TOP_LEFT:
                x = anchorLeft;
                break;
            case ALIGN_TOP_RIGHT:
                x = anchorLeft + anchorWidth - w;
                break;
            default:
                x = anchorLeft + (anchorWidth - w) / 2f;
                break;
        }
        float y = bottom ? anchorTop + anchorHeight : anchorTop;
        if (alignQuadrant == QUADRANT_ABOVE) {
            y -= h;
        }
        bubbleView.setX(x + xOffsetPx);
        bubbleView.setY(y + yOffsetPx);
    }

    public static class Builder {
        private View anchorView;
        private View bubbleView;
        private ViewGroup canvasView;
        private int alignBasePoint = ALIGN_TOP_CENTER;
        private int alignQuadrant = QUADRANT_BELOW;
        private int xOffsetPx;
        private int yOffsetPx;

        public Builder setAnchorView(View anchorView) {
            this.anchorView = anchorView;
            return this;
        }

        public Builder setBubbleView(View bubbleView) {
            this.bubbleView = bubbleView;
            return this;
        }

        public Builder setCanvasView(ViewGroup canvasView) {
            this.canvasView = canvasView;
            return this;
        }

        public Builder setAlignBasePoint(int alignBasePoint) {
            this.alignBasePoint = alignBasePoint;
            return this;
        }

        public Builder setAlignQuadrant(int alignQuadrant) {
            this.alignQuadrant = alignQuadrant;
            return this;
        }

        public Builder setBubbleXOffsetPx(int xOffsetPx) {
            this.xOffsetPx = xOffsetPx;
            return this;
        }

        public Builder setBubbleYOffsetPx(int yOffsetPx) {
            this.yOffsetPx = yOffsetPx;
            return this;
        }

        public Bubble build() {
            return new Bubble(this);
        }
    }
}
