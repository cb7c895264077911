package com.iqiyi.iig.shai.detect.bean;

/**
 * The cartoon version of a face: the address of its pixels, its size and its box on the frame.
 */
public class CartoonChSegmentBean {

    public long dataPtr;
    public int width;
    public int height;
    public int left;
    public int top;
    public int right;
    public int bottom;
}
