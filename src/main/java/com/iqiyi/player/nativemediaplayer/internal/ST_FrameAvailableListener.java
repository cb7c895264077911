/*
 * Relays each SurfaceTexture frame-available event to a native method, together with the id given
 * at construction, so native code can tell which texture produced the frame. signalNewFrame is
 * synchronized, so calls through one listener never overlap.
 */
package com.iqiyi.player.nativemediaplayer.internal;

import android.graphics.SurfaceTexture;

public class ST_FrameAvailableListener implements SurfaceTexture.OnFrameAvailableListener {
	private final long m_id;
	
	public ST_FrameAvailableListener(long id) {
		m_id = id;
	}
	
	private synchronized void signalNewFrame(SurfaceTexture surfaceTexture) {
		_onFrameAvailable(surfaceTexture, m_id);
	}
	
	@Override
	public void onFrameAvailable(SurfaceTexture surfaceTexture) {
		signalNewFrame(surfaceTexture);
	}

	native void _onFrameAvailable(SurfaceTexture surface, long id);
}
