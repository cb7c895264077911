package org.teldetix.video.utils;

import android.view.View;
import android.view.ViewGroup;

/**
 * Gives a view "width" and "height" properties that set its layout size, so an ObjectAnimator can
 * animate them. A value read before the view has layout params is its measured size.
 */
public class ViewWrapper {
    private final View target;

    public ViewWrapper(View target) {
        this.target = target;
    }

    public int getWidth() {
        ViewGroup.LayoutParams params = target.getLayoutParams();
        return params != null && params.width >= 0 ? params.width : target.getWidth();
    }

    public void setWidth(int width) {
        ViewGroup.LayoutParams params = target.getLayoutParams();
        if (params == null) {
            return;
        }
        params.width = width;
        target.setLayoutParams(params);
    }

    public int getHeight() {
        ViewGroup.LayoutParams params = target.getLayoutParams();
        return params != null && params.height >= 0 ? params.height : target.getHeight();
    }

    public void setHeight(int height) {
        ViewGroup.LayoutParams params = target.getLayoutParams();
        if (params == null) {
            return;
        }
        params.height = height;
        target.setLayoutParams(params);
    }
}
