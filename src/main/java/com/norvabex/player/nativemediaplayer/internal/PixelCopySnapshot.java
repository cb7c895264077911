/*
 * Captures one frame from a Surface into a direct ByteBuffer and hands it to native code through
 * OnSnapshotEnd, together with this object's id. Snapshot starts a looper thread, waits until its
 * Handler exists, and asks PixelCopy to deliver the result on that thread. terminate later quits
 * the thread and drops the buffer. Below API level 24 no copy is requested, and Snapshot never
 * leads to OnSnapshotEnd.
 */
package com.norvabex.player.nativemediaplayer.internal;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.PixelCopy;
import android.view.Surface;

import java.nio.ByteBuffer;

public class PixelCopySnapshot{
    private static final String LOG_TAG = "PixelCopySnapshot";
    private long mId;
    private class LooperThread extends Thread {
        public Handler mHandler;
        public void run() {
            Looper.prepare();
            mHandler = new Handler();
            mConVar.open();
            Looper.loop();
            Log.i(LOG_TAG, "looper thread quit");
        }
    }
    private LooperThread mLooper;
    private ConditionVariable mConVar;
    private Bitmap mBmp;
    /**
     * The buffer is kept after OnSnapshotEnd returns, so the direct buffer stays referenced until
     * terminate.
     */
    private ByteBuffer mBuffer;
    public PixelCopySnapshot(long id) {
        mId = id;
    }
    
    public void Snapshot(Surface surface, int width, int height){
        mConVar = new ConditionVariable();
        mLooper = new LooperThread();
        mLooper.setName("PumaPlyrPxCySS");
        mLooper.start();
        mConVar.block();
        if (Build.VERSION.SDK_INT >= 24){ 
            mBmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            PixelCopy.request(surface, mBmp,  new PixelCopy.OnPixelCopyFinishedListener() {
                @Override
                public void onPixelCopyFinished(int copyResult) {
                    if (copyResult == PixelCopy.SUCCESS) {
                        Log.i(LOG_TAG, "Finish OK");
                        // Each ARGB_8888 pixel takes four bytes, so a 1920 by 1080 frame needs
                        // 8,294,400 bytes.
                        mBuffer = ByteBuffer.allocateDirect(mBmp.getWidth() * mBmp.getHeight() * 4);
                        mBmp.copyPixelsToBuffer(mBuffer);
                        mBmp = null;
                        OnSnapshotEnd(mBuffer, mId);
                    } else {
                        Log.i(LOG_TAG, "Finish failed, ret = " + copyResult);
                        mBmp = null;
                        OnSnapshotEnd(null, mId);
                    }
                }
            }, mLooper.mHandler);
        }
    }
    
    /**
     * Must follow a Snapshot call, because mLooper is only created there.
     */
    public void terminate() {
        mLooper.mHandler.getLooper().quit();
        mBuffer = null;
    }
    
    public native void OnSnapshotEnd(ByteBuffer buffer, long id);   
}
