package com.iqiyi.nle_editengine.utils;

/**
 * A decoded image's size and, when asked for, its pixel bytes (RGBA, row after row).
 */
public class BitmapInfo {
    public int width;
    public int height;
    public byte[] data;
}
