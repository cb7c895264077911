package org.velreren.android.comscore;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the app's reporter over the ComScore streaming-analytics SDK (not available here):
 * it keeps what the player says is streaming now (an ad or the video, its type and metadata) and
 * sends nothing.
 */
public class ComScoreReporter {

    private Map<String, String> mMetaData = Collections.emptyMap();
    private int mType;
    private boolean mAd;
    private boolean mStreaming;

    /** An ad of the given type (211 pre-roll, 212 mid-roll, ...) starts with this metadata. */
    public synchronized void startAd(Map<String, String> metaData, int adType) {
        start(metaData, adType, true);
    }

    /** The video of the given content type starts with this metadata. */
    public synchronized void startVideo(Map<String, String> metaData, int contentType) {
        start(metaData, contentType, false);
    }

    /** What streamed has stopped. */
    public synchronized void stop() {
        mStreaming = false;
    }

    private void start(Map<String, String> metaData, int type, boolean ad) {
        mMetaData = metaData != null ? new HashMap<>(metaData) : Collections.<String, String>emptyMap();
        mType = type;
        mAd = ad;
        mStreaming = true;
    }
}
