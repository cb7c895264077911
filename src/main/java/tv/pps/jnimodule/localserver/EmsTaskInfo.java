/*
 * Read-only task snapshot returned by EmsServer.getEmsTaskInfo; with no Java setter, speed,
 * progress and size read 0 unless native code fills them.
 */
package tv.pps.jnimodule.localserver;

public class EmsTaskInfo {

	private int mDownloadSpeed;
	private float mPecent;
	private long mFileSize;

	// called by jni
	EmsTaskInfo() {

	}

	public void init() {

	}

	public int getDownloadSpeed() {
		return mDownloadSpeed;
	}
	
	public float getDownloadProgress() {
		return mPecent;
	}
	
	public long getDownloadFileSize() {
		return mFileSize;
	}
}
