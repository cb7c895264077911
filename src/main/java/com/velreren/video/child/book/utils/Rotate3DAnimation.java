/*
 * Animates a view turning around its vertical axis through an android.graphics.Camera while
 * scaling it, optionally running the angle and scale backwards. The constructor and the setters
 * store pivot values, initialize turns them into the scale center once the view and parent sizes
 * are known, and applyTransformation rebuilds the matrix each frame from the interpolated time.
 * The reversed flag is read on every frame, so reverse() flips the direction of the next run and
 * also of a run already playing.
 */
package com.velreren.video.child.book.utils;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 类似于qq空间3D的旋转效果，使用方法参考如下：
 * Rotate3DAnimation rotation = new Rotate3DAnimation(-80, 0, centerX, centerY, ZOOM, true);
 * rotation.setDuration(DURATION_ANIM_ENTRANCE);
 * rotation.setFillAfter(true);
 * rotation.setInterpolator(new AccelerateInterpolator());
 * iv.startAnimation(rotation);
 * 参数fromDegrees为初始旋转角度，toDegrees为结束时旋转角度，负值表示相反方向。
 */
public class Rotate3DAnimation extends Animation {

    /**
     * Angle at time 0 and time 1 of a forward run; a reversed run swaps them.
     */
    private final float fromDegrees;
    private final float toDegrees;
    /**
     * Scale reached at the forward end, where 1.0 means no scaling.
     */
    private final float toScale;
    /**
     * Derived in initialize from the pivot values; only the difference between these and the pivot
     * values is used, as the scale center.
     */
    private float centerX;
    private float centerY;
    private float pivotX;
    private float pivotY;
    /**
     * Created in initialize, so applyTransformation must not run before the framework has
     * initialized the animation.
     */
    private Camera camera;
    private boolean reversed;

    /**
     * The centerX and centerY arguments are kept as pivot values rather than as the center; the
     * last argument sets the starting direction.
     */
    public Rotate3DAnimation(float fromDegrees, float toDegrees, float centerX, float centerY, float toScale, boolean report) {
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;

        this.pivotX = centerX;
        this.pivotY = centerY;
        this.toScale = toScale;
        reversed = report;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        camera = new Camera();
        // The arguments go in as (pivot, parent size, own size), so the result is pivot ×
        // parentWidth ÷ (parentWidth − width); with pivot 0.5, parent 1000 and width 600 that is
        // 500 ÷ 400 = 1.25.
        this.centerX = computeCenterX(pivotX, parentWidth, width);
        this.centerY = computeCenterY(pivotY, parentHeight, height);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Linear angle at this frame: forward from -80 to 0 at time 0.5 gives -80 + 80 × 0.5 =
        // -40; reversed at time 0.25 gives 0 + (-80) × 0.25 = -20.
        final float fromDegrees = reversed ? toDegrees + ((this.fromDegrees - toDegrees) * interpolatedTime) : this.fromDegrees + ((toDegrees - this.fromDegrees) * interpolatedTime);
        final Matrix matrix = t.getMatrix();
        Camera camera = this.camera;
        // Saving and restoring around the rotation keeps each frame's rotation from piling onto
        // the camera's state from the frame before.
        camera.save();
        camera.rotateY(fromDegrees);
        camera.getMatrix(matrix);
        camera.restore();
        if (reversed) {
            // Reversed runs shrink the scale from toScale back to 1; with toScale 1.2 and time 0.5
            // the factor is 0.2 × 0.5 + 1 = 1.1.
            matrix.postScale((toScale - 1.0f) * (1.0f - interpolatedTime) + 1.0f,
                    (toScale - 1.0f) * (1.0f - interpolatedTime) + 1.0f,
                    centerX - pivotX, centerY - pivotY);
        } else {
            // Forward runs grow the scale from 1 to toScale, around the same center offset.
            matrix.postScale((toScale - 1.0f) * interpolatedTime + 1.0f,
                    (toScale - 1.0f) * interpolatedTime + 1.0f,
                    centerX - pivotX, centerY - pivotY);
        }

    }

    private float computeCenterX(float aPivotXValue, int width, int parentWidth) {
        return (aPivotXValue * width) / (width - parentWidth);
    }

    private float computeCenterY(float aPivotYValue, int height, int parentHeight) {
        return (aPivotYValue * height) / (height - parentHeight);
    }

    /**
     * The direction is read on each frame, so toggling it takes effect right away.
     */
    public void reverse() {
        reversed = !reversed;
    }

    public boolean getMReverse() {
        return this.reversed;
    }

    /**
     * The new pivot is used by postScale on the next frame, but the derived center only changes
     * when initialize runs again.
     */
    public void setmPivotXValue(float pivotX) {
        this.pivotX = pivotX;
    }

    public void setmPivotYValue(float pivotY) {
        this.pivotY = pivotY;
    }
}
