/*
 * Wraps a buffering state object as a statistics event of fixed type 1100, set once by the
 * constructor and read through getBuffer.
 */
package com.iqiyi.video.qyplayersdk.module.statistics.event;

import com.iqiyi.video.qyplayersdk.player.state.Buffer;

public class OnBufferStatisticsEvent implements IStatisticsEvent {

    private Buffer mBuffer;

    public OnBufferStatisticsEvent(Buffer buffer) {
        mBuffer = buffer;
    }

    public Buffer getBuffer() {
        return mBuffer;
    }

    @Override
    public int getStatisticsEventType() {
        return 1100;
    }

    @Override
    public String toString() {
        // Uses the Buffer's own toString for its text, and prints null when the event was built
        // with null.
        return "OnBufferStatisticsEvent{" +
                "mBuffer=" + mBuffer +
                '}';
    }
}
