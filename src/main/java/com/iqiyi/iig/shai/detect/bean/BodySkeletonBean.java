package com.iqiyi.iig.shai.detect.bean;

import android.graphics.PointF;

/**
 * One detected body: its id, the action it makes (-1 none) and its skeleton points.
 */
public class BodySkeletonBean {

    public int id;
    public int actionId = -1;
    public SkeletonPosition[] positions;

    /** One skeleton point and how sure the engine is of it. */
    public static class SkeletonPosition {
        public PointF position;
        public float score;
    }
}
