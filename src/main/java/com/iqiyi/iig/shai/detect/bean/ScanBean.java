package com.iqiyi.iig.shai.detect.bean;

import android.graphics.PointF;

/**
 * One scanned target: its score, class, size and the four corners it was found at.
 */
public class ScanBean {

    public float score;
    public int classId = -1;
    public int lengthX = -1;
    public int lengthY = -1;
    public PointF leftUpPin;
    public PointF leftDownPin;
    public PointF rightDownPin;
    public PointF rightUpPin;
}
