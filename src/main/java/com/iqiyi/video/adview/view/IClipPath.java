package com.iqiyi.video.adview.view;

import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Path;

/**
 * Something drawn with round corners: clipped through its outline where it can be, else through
 * a path on the canvas.
 */
public interface IClipPath {
    void applyClipPath(Canvas canvas);

    Path getClipPath(int width, int height);

    void getOutline(Outline outline);

    boolean isCanUseOutlineToClip();
}
