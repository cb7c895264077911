package com.iqiyi.iig.shai.detect.bean;

import android.graphics.PointF;

/**
 * Where a face's eyes look: the pupils and the ends of their gaze lines, and the gaze angles.
 */
public class GazeInfo {

    public int id = -1;
    public boolean valid;
    public PointF puipleLeft;
    public PointF puipleLeftEnd;
    public PointF puipleRight;
    public PointF puipleRightEnd;
    public float[] angle = new float[3];
}
