/*
 * Static pass-throughs to two AudioRecord APIs. getTimestamp fills the caller's AudioTimestamp in
 * the given timebase and returns a status code rather than the time. The session id is read from a
 * recording configuration.
 */
package audio3;

import android.media.AudioRecord;
import android.media.AudioRecordingConfiguration;
import android.media.AudioTimestamp;

public final class AudioSessionCompat {
    public static int getRecordTimestamp(AudioRecord audioRecord, AudioTimestamp audioTimestamp, int timebase) {
        return audioRecord.getTimestamp(audioTimestamp, timebase);
    }

    public static int getClientSessionId(AudioRecordingConfiguration audioRecordingConfiguration) {
        return audioRecordingConfiguration.getClientAudioSessionId();
    }
}
