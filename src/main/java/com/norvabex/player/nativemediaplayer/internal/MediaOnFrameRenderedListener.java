/*
 * Forwards MediaCodec frame-rendered callbacks to native code with the id given at construction.
 * The synchronized helper lets only one call per listener enter the native method at a time.
 */
package com.norvabex.player.nativemediaplayer.internal;

import android.annotation.SuppressLint;
import android.media.MediaCodec;

@SuppressLint("NewApi")
public class MediaOnFrameRenderedListener implements MediaCodec.OnFrameRenderedListener {
    private final long m_id;

    public MediaOnFrameRenderedListener(long id) {
        m_id = id;
    }

    @Override
    public void onFrameRendered(MediaCodec mediaCodec, final long presentationTimeUs, final long nanoTime) {
        _onFrameRendered(mediaCodec, presentationTimeUs, nanoTime);
    }

    private synchronized void _onFrameRendered(final MediaCodec mediaCodec, final long presentationTimeUs, final long nanoTime) {
        _onNativeFrameRendered(mediaCodec, presentationTimeUs, nanoTime, m_id);
    }

    native void _onNativeFrameRendered(MediaCodec mediaCodec, long presentationTimeUs, long nanoTime, long id);
}
