package app.monitor;

/**
 * Frame rate measured on one page: frames drawn over a duration, the frames skipped and the
 * display's refresh rate, with the scene and extra text the report carries.
 */
public class FpsRecord {
    private final String pageName;
    private final long durationMs;
    private final long frameCount;
    private final long skippedFrames;
    private final int refreshRate;
    private final String scene;
    private final String extra;

    public FpsRecord(String pageName, long durationMs, long frameCount, long skippedFrames, int refreshRate,
                     String scene, String extra) {
        this.pageName = pageName;
        this.durationMs = durationMs;
        this.frameCount = frameCount;
        this.skippedFrames = skippedFrames;
        this.refreshRate = refreshRate;
        this.scene = scene;
        this.extra = extra;
    }

    public String getPageName() {
        return pageName;
    }

    public long getDurationMs() {
        return durationMs;
    }

    public long getFrameCount() {
        return frameCount;
    }

    public long getSkippedFrames() {
        return skippedFrames;
    }

    public int getRefreshRate() {
        return refreshRate;
    }

    public String getScene() {
        return scene;
    }

    public String getExtra() {
        return extra;
    }

    /**
     * Frames per second, rounded: 120 frames over 2000 ms give 60. 0 when no time was measured.
     */
    public int getFps() {
        if (durationMs <= 0) {
            return 0;
        }
        return Math.round(frameCount * 1000f / durationMs);
    }

    /**
     * Share of the frames that were due and skipped: skipped / (drawn + skipped), 0 with no frames.
     */
    public double getSkipRatio() {
        long total = frameCount + skippedFrames;
        return total <= 0 ? 0 : (double) skippedFrames / total;
    }
}
