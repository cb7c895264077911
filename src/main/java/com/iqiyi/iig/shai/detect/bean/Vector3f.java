package com.iqiyi.iig.shai.detect.bean;

/**
 * A point or direction in three dimensions: a face mesh point, or the gravity sensor's reading.
 */
public class Vector3f {
    public float x;
    public float y;
    public float z;
}
