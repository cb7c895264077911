package com.iqiyi.iig.shai.detect.bean;

/**
 * Shape values of a face, one for each name in SHAPE_KEY, in that order.
 */
public class FaceShapeBean {

    /** The shape values the engine reports, in its order. */
    public static final String[] SHAPE_KEY = {
            "face_width", "face_length", "jaw_width", "chin_length",
            "cheekbone_width", "forehead_height", "eye_distance", "nose_width"
    };

    public int shapeCount;
    public float[] shape = new float[SHAPE_KEY.length];
}
