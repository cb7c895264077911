/*
 * Keeps three accumulated rotation angles and applies them to 4x4 matrices stored as flat 16-float
 * arrays, with row r at indices 4r to 4r+3. changeView adds angle deltas and reset sets them back
 * to zero. processViewOffset builds X, Y and Z rotation matrices from the current angles and
 * multiplies them onto the given matrix, while processView ignores the angles and only transposes.
 * The angles go straight into Math.sin and Math.cos, so they are in radians.
 */
package com.iqiyi.sensor;

/**
 * 对正方体360组件的数据进行封装处理
 */
public class SensorDataProcessor {
    private float rotationX;
    private float rotationY;
    private float rotationZ;

    public SensorDataProcessor() {
        this.rotationX = 0.0F;
        this.rotationY = 0.0F;
        this.rotationZ = 0.0F;
    }

    /**
     * 计算View矩阵
     * @param modelViewMat 模型矩阵
     * @return 视图模型矩阵
     */
    public float[] processView(float[] modelViewMat) {
        return transpose(modelViewMat);
    }

    /**
     * 计算偏移后的View矩阵
     * @param modelViewMat 模型矩阵
     * @return 视图模型矩阵
     */
    public float[] processViewOffset(float[] modelViewMat) {
        // 获取角度的 Sin 值和 Cos 值
        final float rotationXSin = (float) Math.sin(rotationX);
        final float rotationXCos = (float) Math.cos(rotationX);
        // Rotation about X: only rows 1 and 2 mix Y and Z, and at angle 0 this matrix is the
        // identity.
        final float[] rotationXMat = { 1.0F, 0.0F, 0.0F, 0.0F,
                                       0.0F, rotationXCos,  rotationXSin, 0.0F,
                                       0.0F, -rotationXSin, rotationXCos, 0.0F,
                                       0.0F, 0.0F, 0.0F, 1.0F };

        final float rotationYSin = (float) Math.sin(rotationY);
        final float rotationYCos = (float) Math.cos(rotationY);
        final float[] rotationYMat = { rotationYCos, 0.0F, -rotationYSin, 0.0F,
                                       0.0F, 1.0F, 0.0F, 0.0F,
                                       rotationYSin, 0.0F, rotationYCos, 0.0F,
                                       0.0F, 0.0F, 0.0F, 1.0F };
        // 获取角度的 Sin 值和 Cos 值
        final float rotationZSin = (float) Math.sin(rotationZ);
        final float rotationZCos = (float) Math.cos(rotationZ);
        final float[] rotationZMat = { rotationZCos, rotationZSin, 0.0F, 0.0F,
                                       -rotationZSin, rotationZCos, 0.0F, 0.0F,
                                       0.0F, 0.0F, 1.0F, 0.0F,
                                       0.0F, 0.0F, 0.0F, 1.0F };

        // Computes Z·(X·Y)·modelViewMat, and the order matters because matrix products do not
        // commute. With all angles at zero, the result is a new array holding the same values as
        // the input.
        return multiply(multiply(rotationZMat, multiply(rotationXMat,
                rotationYMat)), modelViewMat);
    }

    /**
     * 恢复默认视图角度
     */
    public void reset() {
        this.rotationX = 0.0F;
        this.rotationY = 0.0F;
        this.rotationZ = 0.0F;
    }

    /**
     * 修改视图角度
     * @param angle 偏移值角度
     */
    public void changeView(float[] angle) {
        // The deltas are added rather than set, so they build up until reset. The angle array
        // needs at least three elements, or an ArrayIndexOutOfBoundsException is thrown.
        rotationX += angle[0];
        rotationY += angle[1];
        rotationZ += angle[2];
    }

    /**
     * 求矩阵的转置
     * @param m 矩阵
     * @return 矩阵的转置后的值
     */
    private float[] transpose(float[] m) {
        // The result at row r, column c is m[4c + r]; result index 1, for example, takes m[4]. The
        // input needs at least 16 elements.
        return new float[]{
                m[0], m[4], m[8], m[12],
                m[1], m[5], m[9], m[13],
                m[2], m[6], m[10], m[14],
                m[3], m[7], m[11], m[15]
        };
    }

    /**
     * 对两个矩阵进行乘法
     * @param m 矩阵
     * @param n 矩阵
     * @return 两个矩阵相乘后的结果
     */
    private float[] multiply(float[] m, float[] n) {
        // Result index 4r + c is the dot product of row r of m with column c of n; index 1, for
        // example, is m[0]n[1] + m[1]n[5] + m[2]n[9] + m[3]n[13].
        return new float[] {
                m[0] * n[0] + m[1] * n[4] + m[2] * n[8] + m[3] * n[12],
                m[0] * n[1] + m[1] * n[5] + m[2] * n[9] + m[3] * n[13],
                m[0] * n[2] + m[1] * n[6] + m[2] * n[10] + m[3] * n[14],
                m[0] * n[3] + m[1] * n[7] + m[2] * n[11] + m[3] * n[15],

                m[4] * n[0] + m[5] * n[4] + m[6] * n[8] + m[7] * n[12],
                m[4] * n[1] + m[5] * n[5] + m[6] * n[9] + m[7] * n[13],
                m[4] * n[2] + m[5] * n[6] + m[6] * n[10] + m[7] * n[14],
                m[4] * n[3] + m[5] * n[7] + m[6] * n[11] + m[7] * n[15],

                m[8] * n[0] + m[9] * n[4] + m[10] * n[8] + m[11] * n[12],
                m[8] * n[1] + m[9] * n[5] + m[10] * n[9] + m[11] * n[13],
                m[8] * n[2] + m[9] * n[6] + m[10] * n[10] + m[11] * n[14],
                m[8] * n[3] + m[9] * n[7] + m[10] * n[11] + m[11] * n[15],

                m[12] * n[0] + m[13] * n[4] + m[14] * n[8] + m[15] * n[12],
                m[12] * n[1] + m[13] * n[5] + m[14] * n[9] + m[15] * n[13],
                m[12] * n[2] + m[13] * n[6] + m[14] * n[10] + m[15] * n[14],
                m[12] * n[3] + m[13] * n[7] + m[14] * n[11] + m[15] * n[15]
        };
    }
}
