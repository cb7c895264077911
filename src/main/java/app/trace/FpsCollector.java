/*
 * Logs every FPS record, then sends only plausible ones to FpsDeliver with page, timing, frame and
 * scene fields.
 */
package app.trace;

import app.delivery.FpsDeliver;
import app.monitor.FpsRecord;
import logging2.Logger2;

public class FpsCollector {
    public static void collect(FpsRecord fpsRecord) {
        int fps = fpsRecord.getFps();
        Logger2.logError(String.format("[fps_trace_collector]: %s, %d fps (%d/%d), %f skip(%d), refresh %d",
                fpsRecord.getPageName(), fps, fpsRecord.getFrameCount(), fpsRecord.getDurationMs(), fpsRecord.getSkipRatio(), fpsRecord.getSkippedFrames(), fpsRecord.getRefreshRate()));

        //过滤上报数据，过滤掉超远fps的数据
        if (fps <= 0 || fps > 62 || fpsRecord.getDurationMs() <= 0 || fpsRecord.getFrameCount() <= 0) {
            return;
        }

        FpsDeliver.reportFps(fpsRecord.getPageName(), fpsRecord.getDurationMs(), fpsRecord.getFrameCount(), fpsRecord.getSkippedFrames(), fps, fpsRecord.getScene(), fpsRecord.getExtra());
    }
}
