/*
 * Accumulates the frame statistics of one tagged page across one or more refresh windows.
 * FPSMonitorImpl calls addFrameStats for each qualifying window and markFinished when the page is
 * left, after which the totals are frozen. The plugin name and version are captured from QyApm on
 * the first added window or, failing that, at finish time. The derived getters turn the totals
 * into an average frame rate and a skip ratio.
 */
package com.velreren.qyapm.agent.android.monitor;

import com.velreren.qyapm.agent.android.QyApm;

public class FPSTrace {

    private String tag = null;
    private String pluginName = null;
    private String pluginVersion = null;
    private boolean finished = false;

    private long frameTime = 0;
    private long frameCount = 0;
    private long skipFrameCount = 0;
    private long refreshCount = 0;

    FPSTrace(final String tag) {
        this.tag = tag;

        frameTime = 0;
        frameCount = 0;
        refreshCount = 0;
        finished = false;
    }

    public String getTag() {
        return tag;
    }

    /**
     * Sums windows rather than averaging rates, so longer windows weigh more; each call counts as
     * one refresh.
     */
    public void addFrameStats(long time, long count, long skip) {
        if (!finished) {
            frameTime += time;
            frameCount += count;
            skipFrameCount += skip;
            refreshCount++;

            // Captured only once, so the trace keeps the plugin current at its first window even
            // if it changes later.
            if (pluginName == null) {
                pluginName = QyApm.getPluginName();
                pluginVersion = QyApm.getPluginVersion();
            }
        }
    }

    public String getPluginName() {
        return pluginName;
    }

    public void setPluginName(String pluginName) {
        this.pluginName = pluginName;
    }

    public String getPluginVersion() {
        return pluginVersion;
    }

    public void setPluginVersion(String pluginVersion) {
        this.pluginVersion = pluginVersion;
    }

    public boolean isFinished() {
        return finished;
    }

    /**
     * Idempotent: a second call neither overwrites the plugin fields nor changes state.
     */
    public void markFinished() {
        if (!isFinished()) {
            if (pluginName == null) {
                pluginName = QyApm.getPluginName();
                pluginVersion = QyApm.getPluginVersion();
            }
            finished = true;
        }
    }

    public int getFrameRate() {
        // Frame time is in milliseconds; 110 frames over 2000 ms gives 55, and no recorded time
        // gives 0.
        return (int) (frameTime > 0 ? 1000 * frameCount / frameTime : 0);
    }

    public double getSkipFrameRate() {
        // Skipped frames per counted frame, so 11 skipped over 110 counted gives 0.1.
        return frameCount > 0 ? 1.0 * skipFrameCount / frameCount : 0;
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

    public long getRefreshCount() {
        return refreshCount;
    }

}
