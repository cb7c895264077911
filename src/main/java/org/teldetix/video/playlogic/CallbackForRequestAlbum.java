package org.teldetix.video.playlogic;

/**
 * Album-request callback with a cancel flag callers can set and read; subclasses handle the loaded
 * album and network failures.
 */
public abstract class CallbackForRequestAlbum {
	
	
	private boolean cancel = false;
	
	public boolean isCancel() {
		return cancel;
	}
	public void setCancel(boolean cancel) {
		this.cancel = cancel;
	}
	abstract public void afterGetAlbum();
	abstract public void onNetWorkException();
	

}
