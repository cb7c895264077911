package com.velreren.video.child.elrenia.entities;

import java.io.Serializable;

/**
 * Where a thumbnail sits in its window (left, top, width, height in px) when its preview opens,
 * and the width/height ratio of the loaded image, so the preview can grow out of the thumbnail and
 * shrink back into it.
 */
public class DraggableParamsInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private final int viewLeft;
    private final int viewTop;
    private final int viewWidth;
    private final int viewHeight;
    private float scaledViewWhRadio = 1f;

    public DraggableParamsInfo(int viewLeft, int viewTop, int viewWidth, int viewHeight) {
        this.viewLeft = viewLeft;
        this.viewTop = viewTop;
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
    }

    public int getViewLeft() {
        return viewLeft;
    }

    public int getViewTop() {
        return viewTop;
    }

    public int getViewWidth() {
        return viewWidth;
    }

    public int getViewHeight() {
        return viewHeight;
    }

    public float getScaledViewWhRadio() {
        return scaledViewWhRadio;
    }

    public void setScaledViewWhRadio(float scaledViewWhRadio) {
        this.scaledViewWhRadio = scaledViewWhRadio;
    }
}
