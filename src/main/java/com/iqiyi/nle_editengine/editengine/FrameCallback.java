/*
 * Callback interface that receives a frame's count, its pixel data with dimensions and stride, and
 * begin and end marks, each keyed by timestamp.
 */
package com.iqiyi.nle_editengine.editengine;

public interface FrameCallback
{
    void onFrameInfo(long pts, int num);
    void onFrameData(long pts, byte[] data, int width, int height, int stride);
    void onFrameBegin(long pts);
    void onFrameEnd(long pts);
}
