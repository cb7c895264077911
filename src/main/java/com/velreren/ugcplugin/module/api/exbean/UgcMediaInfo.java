package com.velreren.ugcplugin.module.api.exbean;

/**
 * What the ugc plugin reads from a recorded video file: its frame size, rotation and length.
 */
public class UgcMediaInfo {

    public String path;

    public int width;

    public int height;

    /** Rotation of the frames in degrees: 0, 90, 180 or 270. */
    public int rotation;

    /** Length in milliseconds. */
    public long duration;

    @Override
    public String toString() {
        return "UgcMediaInfo{" + path + ", " + width + "x" + height + ", rotation=" + rotation
                + ", duration=" + duration + '}';
    }
}
