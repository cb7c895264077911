/*
 * Creates an AudioFocusRequest.Builder for the given focus gain; the caller sets any further
 * options and builds it.
 */
package app.sleeptimer;

import android.media.AudioFocusRequest;

public final class AudioFocusHelper {

    /**
     * 构造音频焦点请求构建器
     *
     * @return AudioFocusRequest.Builder
     */
    public static AudioFocusRequest.Builder createFocusRequestBuilder(int focusGain) {
        return new AudioFocusRequest.Builder(focusGain);
    }
}
