package org.teldetix.video.feedprecache;

/**
 * Looks at each video before it is handed to the preload manager and may replace it.
 */
public interface PreloadVideoDataProcessor {

    /** Returns the video to preload instead; never null. */
    PreloadVideoData process(PreloadVideoData video);
}
