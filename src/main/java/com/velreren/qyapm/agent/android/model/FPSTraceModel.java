/*
 * An immutable frame-rate sample carrying a type, a name, a frame time and two frame counts,
 * together with the plugin context.
 */
package com.velreren.qyapm.agent.android.model;

public class FPSTraceModel extends BasePlugModel {
    /**
     * These defaults are always overwritten, because the only constructor assigns every field.
     */
    private String type = null;
    private String name = null;
    private long frameTime = 0;
    private long frameCount = 0;
    private long skipFrameCount = 0;

    /**
     * The three long arguments sit next to each other, so passing them in the wrong order still
     * compiles.
     */
    public FPSTraceModel(String type, String name,  long frameTime, long frameCount, long skipFrameCount) {
        this.type = type;
        this.name = name;
        this.frameTime = frameTime;
        this.frameCount = frameCount;
        this.skipFrameCount = skipFrameCount;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public long getFrameTime() {
        return frameTime;
    }

    public long getFrameCount() {
        return frameCount;
    }

    public long getSkipFrameCount() {
        return skipFrameCount;
    }
}
