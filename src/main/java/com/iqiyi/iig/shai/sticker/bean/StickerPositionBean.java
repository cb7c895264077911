package com.iqiyi.iig.shai.sticker.bean;

import android.graphics.Point;

/**
 * Where one sticker goes on a face: its top-left position in image pixels, its scale (eye
 * distance over the 207 px of the design), the rotations about x, y and z in degrees (image
 * coordinates, so turning right is negative), the landmark it rotates about and the key of its
 * sticker part.
 */
public class StickerPositionBean {

    public Point position = new Point();
    public float scale;
    public float xRotation;
    public float yRotation;
    public float zRotation;
    public Point roateCenter;
    public String stickerKeys;
}
