/*
 * Supplies the bottom bar with total duration and current position for scaling.
 */
package com.iqiyi.videoview.feed;

interface PlayerProgressSource {
    long getDuration();

    long getProgress();
}
