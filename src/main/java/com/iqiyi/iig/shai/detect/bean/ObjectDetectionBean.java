package com.iqiyi.iig.shai.detect.bean;

import android.graphics.RectF;

/**
 * One detected object: its id, score, box and class (-1 unknown).
 */
public class ObjectDetectionBean {

    public int id;
    public float score;
    public RectF rect;
    public int classId = -1;
}
