package com.iqiyi.iig.shai.detect.bean;

/**
 * A stylised face image the engine produced: the address of its pixels, the 2x3 affine matrix that
 * places it on the frame, its size and its box.
 */
public class MangaSegmentBean {

    public long dataPtr;
    public float[] matrix = new float[6];
    public int width;
    public int height;
    public int left;
    public int top;
    public int right;
    public int bottom;
}
