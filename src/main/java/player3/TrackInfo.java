/*
 * Declares per-track accessors for index, flags, length, metadata, sample rate, channel count and
 * stream type. Each body is throw null, so every call raises a NullPointerException at run time.
 */
package player3;

import net.obvara.CallStatistics;

public class TrackInfo {

    public int getTrackIndex() {
        throw null;
    }

    public int getFlags() {
        throw null;
    }

    public int getLength() {
        throw null;
    }

    public CallStatistics getMetadata() {
        throw null;
    }

    public int getSampleRate() {
        throw null;
    }

    public int getChannelCount() {
        throw null;
    }

    public int getStreamType() {
        throw null;
    }
}
