/*
 * Declares the queries a caller can make about the current media. These cover title and url, play
 * and buffer state, position and durations, size, bitrate, volume and format details, plus
 * per-track facts keyed by a track number. Every body is throw null, which in Java raises a
 * NullPointerException, so each call fails at run time instead of returning.
 * PlaybackListener.getEntity returns this type, and NoOpPlaybackListener returns null there rather
 * than an instance.
 */
package player3;

public class MediaInfo {

    public String getTitle() {
        throw null;
    }

    public int getIndex() {
        throw null;
    }

    public boolean isPlaying() {
        throw null;
    }

    public boolean isBuffering() {
        throw null;
    }

    public String getService() {
        throw null;
    }

    public long getPosition() {
        throw null;
    }

    public boolean isTrackEnabled(int track) {
        throw null;
    }

    public String getUrl() {
        throw null;
    }

    public int getHeight() {
        throw null;
    }

    public int getWidth() {
        throw null;
    }

    public int getBitrate() {
        throw null;
    }

    public long getTotalDuration() {
        throw null;
    }

    public long getBufferedPosition() {
        throw null;
    }

    public long getBufferedDuration() {
        throw null;
    }

    public int getCategoryId() {
        throw null;
    }

    public int getErrorCode() {
        throw null;
    }

    public int getVolume() {
        throw null;
    }

    public long getFileSize() {
        throw null;
    }

    public int getFrameRate() {
        throw null;
    }

    public String getTrackName(int track) {
        throw null;
    }

    public int getTrackBitrate(int track) {
        throw null;
    }

    public boolean isLive() {
        throw null;
    }

    public long getStartTime() {
        throw null;
    }

    public long getTimestamp() {
        throw null;
    }

    public long getEndTime() {
        throw null;
    }

    public int getTrackWidth(int track) {
        throw null;
    }

    public int getRotation() {
        throw null;
    }

    public int getAudioChannels() {
        throw null;
    }

    public String getContainer() {
        throw null;
    }

    public String getMimeType() {
        throw null;
    }

    public String getLanguage() {
        throw null;
    }

    public int getLevel() {
        throw null;
    }

    public long getDownloadedBytes() {
        throw null;
    }

    /**
     * Hands out a TrackInfo, whose own accessors also throw NullPointerException, so no track
     * detail can be reached along this path at run time.
     */
    public TrackInfo getTrack(int index) {
        throw null;
    }
}
