/*
 * Static pass-throughs to Android media APIs. Two of them read the input channel counts from a
 * codec's AudioCapabilities, and one sets the Context on an AudioRecord.Builder. Each method makes
 * exactly one call and returns its result unchanged.
 */
package audio3;

import android.content.Context;
import android.media.AudioRecord;
import android.media.MediaCodecInfo;
import android.util.Range;

public final class AudioCapabilitiesCompat {
    public static Range<Integer>[] getInputChannelRanges(MediaCodecInfo.AudioCapabilities audioCapabilities) {
        return audioCapabilities.getInputChannelCountRanges();
    }

    public static int getMinInputChannels(MediaCodecInfo.AudioCapabilities audioCapabilities) {
        return audioCapabilities.getMinInputChannelCount();
    }

    public static void setRecordContext(AudioRecord.Builder builder, Context context) {
        builder.setContext(context);
    }
}
