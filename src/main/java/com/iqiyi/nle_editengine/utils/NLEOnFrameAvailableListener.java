/*
 * Forwards each SurfaceTexture frame-available event to native code with the id given at
 * construction; the synchronized method keeps events for one instance from overlapping.
 */
package com.iqiyi.nle_editengine.utils;

import android.graphics.SurfaceTexture;

public class NLEOnFrameAvailableListener implements SurfaceTexture.OnFrameAvailableListener {
    private final long m_id;

    public NLEOnFrameAvailableListener(long m_id) {
        this.m_id = m_id;
    }

    private synchronized void signalNewFrame(SurfaceTexture surfaceTexture){
        _onFrameAvailable(surfaceTexture, m_id);
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        signalNewFrame(surfaceTexture);
    }

    native void _onFrameAvailable(SurfaceTexture surface, long m_ptr_native);
}
