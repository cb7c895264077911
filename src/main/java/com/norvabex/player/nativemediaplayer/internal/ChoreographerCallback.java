/*
 * Runs Choreographer frame callbacks on a private looper thread and forwards each frame time,
 * tagged with the native id, to OnChoreographer. The constructor starts the thread and blocks
 * until its Handler exists, so postFrameCallback can use it at once. Each postFrameCallback arms
 * one doFrame only, so the caller posts again for every frame it wants. terminate quits the
 * looper, which ends the thread.
 */
package com.norvabex.player.nativemediaplayer.internal;

import android.os.ConditionVariable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Choreographer;

public class ChoreographerCallback implements Choreographer.FrameCallback {
    private static final String LOG_TAG                     = "ChoreographerCbkJava";
	private long mId;
	private class LooperThread extends Thread {
        public Handler mHandler;
        public void run() {
            Log.i(LOG_TAG, "start looper thread: " + Thread.currentThread().getName());
            Looper.prepare();
            mHandler = new Handler();
            Log.i(LOG_TAG, "start looper loop()");
            mConVar.open();
            Looper.loop();
            Log.i(LOG_TAG, "terminate looper thread");
        }
    }
	private LooperThread mLooper;
	private ConditionVariable mConVar;
	
	public ChoreographerCallback(long id) {
		Log.i(LOG_TAG, "constructor id = " + id);
		mConVar = new ConditionVariable();
		this.mId = id;
		mLooper = new LooperThread();
        mLooper.setName("PumaPlyrVChrgphr");
        mLooper.start();
        mConVar.block();
        Log.i(LOG_TAG, "constructor id = " + id + " Done");
	}
	
	@Override
	public void doFrame(long frameTimeNanos) {
		OnChoreographer(frameTimeNanos, mId);
	}
	
	public void postFrameCallback() {
		try {
			// Posting through the handler makes Choreographer.getInstance resolve on the looper
			// thread. That call needs a prepared Looper on the calling thread.
			mLooper.mHandler.post(new Runnable() {
				@Override
				public void run() {
					Choreographer.getInstance().postFrameCallback(ChoreographerCallback.this);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void postFrameCallbackDelayed(long even_delay) {
	}

	public void terminate() {
	    Log.i(LOG_TAG, "terminate");
	    mLooper.mHandler.getLooper().quit();
	    Log.i(LOG_TAG, "terminate Done");
	}
	
	native void OnChoreographer(long tick, long id);
}
