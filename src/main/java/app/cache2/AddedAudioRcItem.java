/*
 * Holds an audio ID, a TV ID, a play time and an added time, and exposes audioId as its ID to the
 * caches.
 */
package app.cache2;

import identity.IdProvider;

public class AddedAudioRcItem implements IdProvider {
    public String audioId;
    public String tvId;
    public long videoPlayTime;
    /**
     * Sort key in SyncAudioRcCache, newest first. toString leaves it out.
     */
    public long addedTime;

    @Override
    public String getID() {
        return audioId;
    }

    @Override
    public String toString() {
        return "AddedAudioRCToSync {" +
                "audioId=" + audioId +
                ", tvId=" + tvId +
                ", videoPlayTime=" + videoPlayTime +
                '}';
    }
}
