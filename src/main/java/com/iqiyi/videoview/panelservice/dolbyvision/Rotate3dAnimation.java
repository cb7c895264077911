/*
 * View animation that rotates a view about the X, Y or Z axis using a graphics Camera. The angle
 * is interpolated linearly between two values, an optional Z shift grows or shrinks with time, and
 * the pivot is a given center point.
 */
package com.iqiyi.videoview.panelservice.dolbyvision;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

class Rotate3dAnimation extends Animation {

    // 绕哪个轴进行旋转
    public static final Byte AXIS_X = 0;
    public static final Byte AXIS_Y = 1;
    public static final Byte AXIS_Z = 2;

    // 开始角度，结束角度
    private final float fromDegrees;
    private final float toDegrees;
    // 中心点坐标
    private final float centerX;
    private final float centerY;
    // 绕哪个轴进行旋转
    private Byte axis;
    private final float depth;
    private final boolean  reverse;

    private Camera camera;

    /**
     * 构建一个3D旋转的动画效果。
     *
     * @param fromDegrees 开始角度
     * @param toDegrees 结束角度
     * @param centerX 旋转中心点的X坐标
     * @param centerY 旋转中心点的Y坐标
     * @param depth Z轴方向的深度，depth越大图片翻转时就有越大的3D效果
     * @param axis 绕哪个轴进行旋转？
     * @param reverse 深度是否随时间递增，否则随时间递减
     */
    public Rotate3dAnimation(float fromDegrees, float toDegrees,
                             float centerX, float centerY, float depth, Byte axis, boolean reverse) {
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.centerX = centerX;
        this.centerY = centerY;
        this.depth = depth;
        this.axis = axis;
        this.reverse = reverse;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // The Camera is created here, so applyTransformation depends on initialize having run
        // first, as the Animation framework ensures.
        camera = new Camera();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // 根据时间插值计算旋转的角度
        final float fromDegrees = this.fromDegrees;
        // Linear interpolation; for -270 to -360 at interpolatedTime 0.5, degrees = -270 + (-90 *
        // 0.5) = -315.
        float degrees = fromDegrees + ((toDegrees - fromDegrees) * interpolatedTime);
        final float centerX = this.centerX;
        final float centerY = this.centerY;
        final Camera camera = this.camera;
        final Matrix matrix = t.getMatrix();
        camera.save();
        // 根据reverse决定深度的变化方向
        if (reverse) {
            camera.translate(0.0f, 0.0f, depth * interpolatedTime);
        } else {
            camera.translate(0.0f, 0.0f, depth * (1.0f - interpolatedTime));
        }
        // 根据以下条件旋转不同的轴。
        if (AXIS_X.equals(this.axis)) {
            camera.rotateX(degrees);
        } else if (AXIS_Y.equals(this.axis)) {
            camera.rotateY(degrees);
        } else {
            camera.rotateZ(degrees);
        }
        camera.getMatrix(matrix);
        // save and restore keep each frame's translate and rotate from building up on the Camera
        // between frames.
        camera.restore();
        // 根据中心点坐标设置投影
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
}
