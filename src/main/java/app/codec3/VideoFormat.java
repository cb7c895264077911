/*
 * Describes one video format to test: type codes, pixel size, frame rate, mime type and a
 * profile/level pair, plus a mutable priority that CodecCapabilityChecker sets after checking
 * decoders. The key methods turn the type codes into strings, and getDescription formats the
 * fields for logs.
 */
package app.codec3;

import android.util.Pair;

public class VideoFormat {
    public final int codecType;
    public final int resolutionType;
    public final int fpsType;
    public final int width;
    public final int height;
    public final float frameRate;
    public final String mimeType;
    Pair<Integer, Integer> profileLevel;
    public int priority;

    public VideoFormat(int codecID, int resolutionType, int fpsType, int width, int height, float frameRate, String mineType, int profile, int level) {
        this.codecType = codecID;
        this.resolutionType = resolutionType;
        this.fpsType = fpsType;
        this.width = width;
        this.height = height;
        this.frameRate = frameRate;
        this.mimeType = mineType;
        this.profileLevel = new Pair<>(profile, level);
        // -1 marks a format not yet checked; checkCodecSupport overwrites it with 0 or 1.
        this.priority = -1;
    }

    public String getCodecKey() {
        return "a" + codecType;
    }

    public String getMimeType() {
        return this.mimeType;
    }

    public String getVariantKey() {

        // Example: codecType 2, resolutionType 6 and fpsType 2 give "v_2_6_2".
        return "v_" + codecType + "_" + resolutionType + "_" + fpsType;
    }

    /**
     * Example: the same codes give "4k_h265-10bit_60fps".
     */
    public String getSummaryKey() {

        // resolutionName receives resolutionType and codecName receives codecType, so the names
        // depend on which argument goes where.
        return CodecUtils.resolutionName(resolutionType) + "_" + CodecUtils.codecName(codecType) + "_" + CodecUtils.fpsName(fpsType);
    }

    public String getDescription() {
        return this.mimeType + ", [" + this.width + "," + this.height + "@" + this.frameRate + " ] ,ProfileLevel [" + profileLevel.first + "," + profileLevel.second + " ]";
    }
}
