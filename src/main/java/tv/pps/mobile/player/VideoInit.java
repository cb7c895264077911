/*
 * Holds the player's application context in one shared instance; destory clears it and shuts down
 * the EmsVodInterface singleton.
 */
package tv.pps.mobile.player;

import android.content.Context;

import tv.pps.jnimodule.localserver.EmsVodInterface;

public class VideoInit {
	
	/**
	 * The holder defers creation until getInstance first runs; JVM class initialization builds the
	 * instance once.
	 */
	private static class SingetonHolder{
		public static VideoInit videoInitInstance = new VideoInit();		
	}
	
	Context mContext = null;
	
	public static VideoInit getInstance() {
		return SingetonHolder.videoInitInstance;
	}

	VideoInit() {

	}
	
	public Context getContext(){
		return mContext;
	}

	public void init(Context context) {
		this.mContext = context;
		new Thread() {
			public void run() {
			}
		}.start();

	}

	public void destory() {
		mContext = null;
		EmsVodInterface.getInstance().destory();
	}
}
