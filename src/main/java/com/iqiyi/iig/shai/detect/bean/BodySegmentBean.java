package com.iqiyi.iig.shai.detect.bean;

/**
 * A segmentation mask the engine produced (body, hair, sky, lips ...): the address of its pixels
 * and how to read them (format, stride, rotation, flips), its box and the box of the segmented area.
 */
public class BodySegmentBean {

    public int id;
    public long dataPtr;
    public int width;
    public int height;
    public int pixelFormat;
    public int stride;
    public int rotation;
    public short vflip;
    public short hflip;
    public int left;
    public int top;
    public int right;
    public int bottom;
    public short rect_left;
    public short rect_top;
    public short rect_right;
    public short rect_bottom;
}
