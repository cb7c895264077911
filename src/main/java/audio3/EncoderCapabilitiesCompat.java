/*
 * Returns the encoder's supported quality range exactly as the platform reports it.
 */
package audio3;

import android.media.MediaCodecInfo;
import android.util.Range;

public final class EncoderCapabilitiesCompat {
    public static Range<Integer> getQualityRange(MediaCodecInfo.EncoderCapabilities encoderCapabilities) {
        return encoderCapabilities.getQualityRange();
    }
}
