/*
 * Callback interface: onPicture delivers a VideoFramePicture together with its track id.
 */
package com.iqiyi.nle_editengine.editengine;

public interface FrameListener
{
    void onPicture(EditEngine_Struct.VideoFramePicture frame, int trackId);
}
