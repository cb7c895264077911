/*
 * A solid-color drawable that draws with rounded corners, either through a view outline or by
 * clipping the canvas to a rounded path. isCanUseOutlineToClip picks the route from mRadius and
 * the eight corner radii. When it is false, applyClipPath clips the canvas, and otherwise
 * getOutline supplies a rounded outline.
 */
package com.iqiyi.video.adview.view;

import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;

public class RoundColorDrawable extends ColorDrawable implements IClipPath {
    private Path mClipPath = new Path();
    private float[] mCornerRadii = new float[8];
    private RectF mCornerRect = new RectF();
    private int mRadius;

    @Override // com.iqiyi.video.adview.view.IClipPath
    public void applyClipPath(Canvas canvas) {
        if (!isCanUseOutlineToClip()) {
            // Set only on the canvas-clipping route, so clipped edges are drawn through this
            // filter.
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, 3));
            canvas.clipPath(getClipPath(canvas.getWidth(), canvas.getHeight()));
        }
    }

    @Override // com.iqiyi.video.adview.view.IClipPath
    public Path getClipPath(int width, int height) {
        // The rectangle spans the full given size, so the corners are placed at the canvas edges.
        this.mCornerRect.set(0.0f, 0.0f, (float) width, (float) height);
        // Appends to the shared path, which is cleared only by setRadii or setRadius.
        this.mClipPath.addRoundRect(this.mCornerRect, this.mCornerRadii, Path.Direction.CW);
        return this.mClipPath;
    }

    private float[] getRadii() {
        return this.mCornerRadii;
    }

    private void setRadii(float[] cornerRadii) {
        if (cornerRadii == null) {
            cornerRadii = this.mCornerRadii;
        } else {
            // Copies eight values, so the source needs at least eight entries; a null argument
            // keeps the current radii.
            System.arraycopy(cornerRadii, 0, this.mCornerRadii, 0, this.mCornerRadii.length);
        }
        if (!isCanUseOutlineToClip()) {
            // Takes the first radius, so with {5,5,0,0,...} mRadius becomes 5.
            this.mRadius = (int) cornerRadii[0];
            this.mClipPath.reset();
        }
    }

    private int getRadius() {
        return this.mRadius;
    }

    public void setRadius(int radius) {
        this.mRadius = radius;
        if (!checkIsConvexRoundRadius(this.mCornerRadii)) {
            this.mClipPath.reset();
        }
    }

    @Override // com.iqiyi.video.adview.view.IClipPath
    public void getOutline(Outline outline) {
        if (isCanUseOutlineToClip()) {
            // Uses one radius from mRadius for every corner; alpha zero gives the outline no
            // shadow.
            outline.setRoundRect(getBounds(), (float) this.mRadius);
            outline.setAlpha(0.0f);
        }
    }

    // True when the radii differ from each other or are all zero/negative.
    private boolean checkIsConvexRoundRadius(float[] cornerRadii) {
        if (cornerRadii == null) {
            return false;
        }
        // An empty array leaves this at -1 and returns true; {4,4,4,4,4,4,4,4} returns false.
        float radiiValue = -1.0f;
        for (int i = 0; i < cornerRadii.length; i++) {
            if (i == 0) {
                radiiValue = cornerRadii[i];
            } else if (radiiValue != cornerRadii[i]) {
                return true;
            }
        }
        if (radiiValue > 0.0f) {
            return false;
        }
        return true;
    }

    @Override // com.iqiyi.video.adview.view.IClipPath
    public boolean isCanUseOutlineToClip() {
        // With mRadius 0 and the default all-zero radii this returns false, so the canvas is
        // clipped instead.
        if (this.mRadius <= 0) {
            return !checkIsConvexRoundRadius(this.mCornerRadii);
        }
        return true;
    }

    private boolean hasRoundCorner() {
        float[] cornerRadii = this.mCornerRadii;
        if (cornerRadii == null) {
            return false;
        }
        for (int i = 0; i < cornerRadii.length; i++) {
            if (cornerRadii[i] > 0.0f) {
                return true;
            }
        }
        return false;
    }
}
