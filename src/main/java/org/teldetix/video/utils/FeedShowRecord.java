/*
 * Adds up show time over any number of begin and end pairs, in milliseconds. A begin while already
 * recording and an end while idle are both ignored, so repeated calls never count an interval
 * twice. Reading the total first closes any open interval, and clearShowRecord zeroes everything.
 */
package org.teldetix.video.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

import logging.DebugLog;

/**
 * 记录feed展示的总时长。
 */
public class FeedShowRecord {
    private long showStartTime;
    private long totalShowTime;
    private boolean recording;
    /**
     * Used only to format debug log times; it is touched only inside synchronized methods.
     */
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss.SSS");
    /**
     * begin record show time
     */
    public synchronized void beginRecordShowTime() {
        if (!recording) {
            showStartTime = System.currentTimeMillis();
            recording = true;
            if (DebugLog.isDebug()) {
                DebugLog.d("FeedShowRecord", "begin record show time :", timeFormat.format(new Date(showStartTime)));
            }
        }
    }

    /**
     * end record show time.
     */
    public synchronized void endRecordShowTime() {
        if (recording) {
            long dateTimeMillis = System.currentTimeMillis();
            // Begin at 1000 ms and end at 3500 ms adds 2500 ms; the totals of later pairs keep
            // adding to it.
            totalShowTime += dateTimeMillis- showStartTime;
            showStartTime = 0;
            recording = false;
            if (DebugLog.isDebug()) {
                DebugLog.d("FeedShowRecord", "end record show time :", timeFormat.format(new Date(dateTimeMillis)), " ; total show time :", totalShowTime);
            }
        }
    }

    /**
     * get total show time(second)
     *
     * @return total show time
     */
    public long getTotalShowTime() {
        // Reading the total stops recording; beginRecordShowTime must be called again to keep
        // counting.
        endRecordShowTime();
        // Integer division truncates to whole seconds, e.g. 2500 ms gives 2.
        return totalShowTime / 1000;
    }

    public boolean isRecording() {
        return recording;
    }

    /**
     * clear show record
     */
    public synchronized void clearShowRecord() {
        DebugLog.d("FeedShowRecord", "clear feed show record");
        showStartTime = 0;
        recording = false;
        totalShowTime = 0;
    }
}
