package com.iqiyi.iig.shai.detect.bean;

import android.graphics.PointF;
import android.graphics.RectF;
import java.util.List;

/**
 * One detected hand: its id, score, key points, box, the gesture it makes and its class.
 */
public class HandStaticGestureBean {

    public int handID;
    public float score;
    public int keyPointCount;
    public List<PointF> keyPoints;
    public RectF rect;
    public long handAction;
    public int classId = -1;
}
