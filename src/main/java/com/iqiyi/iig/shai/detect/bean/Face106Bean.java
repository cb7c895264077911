package com.iqiyi.iig.shai.detect.bean;

import android.graphics.Point;
import android.graphics.RectF;
import java.util.HashMap;
import java.util.Map;

/**
 * One detected face: its 106 landmarks with their visibility, box, pose, expression and
 * attributes, and the extra results the engine gave for it (240 points, mesh, shape, lips, gaze,
 * stylised images).
 */
public class Face106Bean {

    public int faceId;
    public Point[] landmark = new Point[106];
    public boolean[] visibility = new boolean[106];
    public RectF rect;
    public float eyeDist;
    public float yaw;
    public float pitch;
    public float roll;
    public float score;
    public int action;
    public int faceExpression;
    public int liveDetectionExp;
    public int positiveType;
    public int glassType;
    public boolean hasFaceMask;
    public float blurScore;
    public HumanAttribuate attribuate;
    public Face240 face240;
    public FaceMesh faceMesh;
    public FaceShapeBean faceShape;
    public BodySegmentBean lip;
    public GazeInfo gazeInfo;
    public CartoonChSegmentBean cartoonCh;
    public MangaSegmentBean manga;
    public MangaSegmentBean faceSwitch;
    public MangaSegmentBean faceShouhui;
    public MangaSegmentBean faceChunqiu;
    public final Map<String, MangaSegmentBean> segmap = new HashMap<>();
}
