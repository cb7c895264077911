package com.iqiyi.videoar.video_ar_sdk;

import android.media.MediaMuxer;
import android.util.Log;

public class AudioFileDecoder {
    private Thread thread = null;

    /**
     * The second caller starts the muxer and resets the count; the first caller blocks until that
     * happens or until stop is called.
     */
    public void StartMuxer() {
        synchronized (this)
        {
            muxerStartCount++;

            if(muxerStartCount > 1)
            {

                Log.d("TAG", "muxer 2");
                synchronized (muxer) {
                    muxer.start();
                }
                muxerStartCount = 0;
                muxerStarted = true;
                return;
            }
        }
        Log.d("TAG", "muxer 1");

        while(!muxerStarted && !stopped)
        {
            try {
                Thread.sleep(10);
            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        Log.d("TAG", "muxer 1 end");

    }

    public void start(final String audioFilePath, final MediaMuxer mediaMuxer)
    {
        // Stopping first resets the start count and flag so a new run pairs its two start calls
        // afresh.
        stop();

        stopped = false;
        muxer = mediaMuxer;

        thread = new Thread(new FileDecodeTask(this, audioFilePath));
        thread.start();
    }

    public void stop()
    {
        // muxerStarted is cleared before stopped is set; setting stopped releases a waiting first caller.
        muxerStarted = false;
        muxerStartCount = 0;

        stopped = true;
        if(thread!=null && thread.isAlive())
        {
            try {
                // Waits at most 100 ms; the decode thread may still be running afterwards.
                thread.join(100);
            }catch (InterruptedException e)
            {
                e.printStackTrace();
            }
        }
    }

    volatile boolean stopped = false;

    MediaMuxer muxer = null;
    private int muxerStartCount = 0;
    private volatile boolean muxerStarted = false;
}
