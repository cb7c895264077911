/*
 * Receives app visibility changes from AppSessionMonitor and, at construction, creates a
 * per-process frame_count marker file if none exists. When isEnableLogcat is set in the
 * crash-report config, it also runs a once-a-minute task on ThreadHelper that logs frames per
 * second from the change in frameCount. The visibility callbacks only write a debug log.
 */
package block.monitor;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import app.crashreport.CrashReportConfig;

import logging.AppLogger;
import apm.util.AppUtils;
import apm.util.FileUtils;
import apm.util.ThreadHelper;

import java.io.File;

final class FrozenFrameProvider implements FrameSampleAdapter.FrameListener, AppStateListener {

    private CrashReportConfig config;
    private Context context;
    private boolean initialized = false;
    private volatile long sampleStartTime = 0;
    private volatile long frameCount = 0;
    private volatile long frameCountSnapshot = 0;
    private volatile long lastFrameCount = 0;
    private volatile int retryCount = 0;
    private MonitorConfig monitorConfig;
    private volatile boolean fileReported = false;
    private Runnable fpsRunnable;

    FrozenFrameProvider(Context context, CrashReportConfig config, MonitorConfig monitorConfig) {
        log("init FrozenFrameProvider");
        this.config = config;
        if (context instanceof Application) {
            this.context = context;
        } else {
            this.context = context.getApplicationContext();
        }
        // Runs before the fps task is scheduled; fileReported stops this instance from creating
        // the file twice.
        reportPendingFrames();
        this.monitorConfig = monitorConfig;
        if (this.config.isEnableLogcat()) {
            fpsRunnable = new Runnable() {

                @Override
                public void run() {
                    // While frameCount stays 0 the task retries at most three times, a minute
                    // apart, and then stops rescheduling for good.
                    if (frameCount == 0 && retryCount < 3) {
                        retryCount += 1;
                        ThreadHelper.getInstance().postDelayed(fpsRunnable, 60 * 1000L);
                        return;
                    } else if (frameCount == 0 && retryCount >= 3) {
                        // no frames after three retries: stop rescheduling
                        return;
                    }
                    // Average over the 60 s period: frameCount going from 1200 to 4800 gives (4800
                    // - 1200) / 60 = 60.
                    int fps = (int) ((frameCount - lastFrameCount) / 60L);
                    lastFrameCount = frameCount;
                    AppLogger.error("BlockRateProvider", "fps : " + fps);
                    ThreadHelper.getInstance().postDelayed(fpsRunnable, 60 * 1000L);
                }
            };
            // The first run comes one minute after construction.
            ThreadHelper.getInstance().postDelayed(fpsRunnable, 60 * 1000L);
        }
    }

    /**
     * Returns null when the process name is unknown, and then no marker file is created.
     */
    private String getFrameCountPath() {
        String name = AppUtils.getProcessName(context);
        if (name != null) {
            name = name + File.separator + "frame_count";
        }
        return name;
    }

    private void reportPendingFrames() {
        log("init frame report");
        String fileName = getFrameCountPath();
        // The file is created only when the path is known, this instance has not created it yet
        // and it is not already on disk.
        if (fileName != null && !fileReported && !FileUtils.exists(fileName)) {
            FileUtils.createFile(fileName);
            fileReported = true;
        }
    }

    private void log(String message) {
        AppLogger.debug("FrozenFrameProvider", "FrozenFrameProvider" + ":" + message);
    }

    @Override
    public void onForegroundToBackground(Activity activity) {
        log("onForegroundToBackground");
    }

    @Override
    public void onBackgroundToForeground(Activity activity, Boolean inForeground) {
        log("onBackgroundToForeground");
    }
}
