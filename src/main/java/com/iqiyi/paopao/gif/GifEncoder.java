/*
 * Encodes a sequence of bitmaps into a GIF through native code, either on the caller's thread or
 * through a shared thread pool. init loads the library and creates the native encoder, addFrame
 * submits frames in order, and finish ends the stream. In FAST mode each frame is encoded at once
 * and finish closes the encoder. In the other modes frames are processed in parallel and parked in
 * an index-ordered buffer. A single encode runnable writes them strictly by index and closes the
 * encoder once finish has been called and the last submitted frame is written.
 */
package com.iqiyi.paopao.gif;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import java.io.FileNotFoundException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * gif 编码、压缩
 */
public class GifEncoder {
    private static String TAG = "GifEncoder";

    public enum EncodingType{
        ENCODING_TYPE_DEFAULT,
        ENCODING_TYPE_FAST,
        ENCODING_TYPE_ENHANCE
    }

    /**
     * Static, so one pool is shared by every encoder instance and setExecutor replaces it for all
     * of them.
     */
    private static ExecutorService sExecutor;
    /**
     * Size of the reorder buffer; a frame's index is used directly as its slot, so only indexes 0
     * to 49 fit.
     */
    private static int MAX_PENDING_FRAMES = 50;

    private int frameCount = 0; //处理的帧数
    /**
     * Lowest index not yet encoded; -1 once encoding has finished, which makes later encode passes
     * return at once.
     */
    private int nextIndex = 0;  //执行下一个index的帧的编码

    private boolean finishing = false;
    private boolean initialized = false;

    private EncodingType encodingType;

    private long nativePtr = 0;

    private FrameEncodeRunnable encodeRunnable = new FrameEncodeRunnable();
    private FrameListener listener;

    /**
     * 加载native库并初始化编码器
     * @param width
     * @param height
     * @param path
     * @throws FileNotFoundException
     */
    public GifEncoder init(int width, int height, String path, EncodingType type, FrameListener listener, String libPath) throws FileNotFoundException {
        // A load failure returns null rather than throwing; an empty libPath loads the library by
        // name, otherwise from the given file path.
        if (TextUtils.isEmpty(libPath)) {
            try {
                System.loadLibrary("pp_gif");
            } catch (Throwable throwable) {
                return null;
            }
        } else {
            try {
                System.load(libPath);
            } catch (Throwable throwable) {
                return null;
            }
        }
        initialized = true;
        // Calling init again closes the previous native encoder before creating a new one.
        if (0 != nativePtr) {
            close();
        }
        this.listener = listener;
        encodingType = type;
        Log.e(TAG, "init:");
        // The mode travels as the enum ordinal (DEFAULT 0, FAST 1, ENHANCE 2); a zero handle is
        // reported as FileNotFoundException.
        nativePtr = nativeInit(width, height, path, type.ordinal());
        if (0 == nativePtr) {
            throw new FileNotFoundException();
        }
        return this;
    }

    /**
     * 自定义线程池
     * @param executor
     */
    public GifEncoder setExecutor(ExecutorService executor) {
        sExecutor = executor;
        return this;
    }


    /**
     * 设置抖动
     * @param dither
     */
    public GifEncoder setDither(boolean dither) {
        if (!initialized) {
            return this;
        }
        nativeSetDither(nativePtr, dither);
        return this;
    }

    /**
     * 设置色彩质量
     * @param quality
     */
    public GifEncoder setQuality(int quality) {
        if (!initialized) {
            return this;
        }
        nativeSetQuality(nativePtr, quality);
        return this;
    }

    /**
     * 调用前确保帧的顺序和index值正确
     * @param bitmap
     * @param delay
     */
    public void addFrame(Bitmap bitmap, int delay) {
        if (!initialized) {
            return;
        }
        if (encodingType == EncodingType.ENCODING_TYPE_FAST) {
            nativeEncodeFrame(nativePtr, bitmap, delay, frameCount);
            frameCount++;
            return;
        }

        if (sExecutor == null) {
            synchronized (GifEncoder.class) {
                if (sExecutor == null) {
                    ThreadFactory factory = new ThreadFactory() {
                        private final AtomicInteger counter = new AtomicInteger(1);

                        @Override
                        public Thread newThread(Runnable r) {
                            return new Thread(r, "PPGIF#" + counter.getAndIncrement());
                        }
                    };
                    sExecutor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors(), factory);
                }
            }
        }

        FrameProcessRunnable processRunnable = new FrameProcessRunnable(bitmap, frameCount, delay);

        //第一帧直接返回给encoder线程
        if (frameCount == 0) {
            // Frame 0 is processed synchronously here, so it is already cached when the first
            // encode pass runs.
            nativeProcessFrame(nativePtr, bitmap, delay, frameCount);
            encodeRunnable.cacheFrame(processRunnable);
            sExecutor.execute(encodeRunnable);
        } else {
            sExecutor.execute(processRunnable);
        }

        frameCount++;
    }

    /**
     * 结束
     */
    public void finish() {
        // Outside FAST mode this only sets a flag; closing happens in the encode runnable after
        // frame frameCount - 1 is written.
        finishing = true;
        if (encodingType == EncodingType.ENCODING_TYPE_FAST) {
            close();
        }
    }


    private class FrameProcessRunnable implements Runnable {

        private int index, delay;   //控制并发和delay
        private Bitmap bitmap;

        private FrameProcessRunnable(Bitmap bitmap, int frameIndex, int frameDelay) {
            this.bitmap = bitmap;
            this.index = frameIndex;
            this.delay = frameDelay;
        }

        @Override
        public void run() {
            if (!initialized) {
                return;
            }
            // Processing runs in parallel across pool threads; each processed frame is cached and
            // triggers an encode pass, which writes it only once every lower index has been
            // written.
            nativeProcessFrame(nativePtr, bitmap, delay, index);
            encodeRunnable.cacheFrame(this);
            sExecutor.execute(encodeRunnable);
            Log.e(TAG, "ProcessFrameRunnable: frame:" + index);
        }
    }


    private class FrameEncodeRunnable implements Runnable {

        final FrameProcessRunnable[] frames = new FrameProcessRunnable[MAX_PENDING_FRAMES];

        private void cacheFrame(FrameProcessRunnable frame) {
            // Uses the same monitor as the encode loop, so caching never races with a pass that is
            // reading or clearing slots.
            synchronized (frames) {
                frames[frame.index] = frame;
            }
        }

        @Override
        public void run() {
            if (!initialized) {
                return;
            }
            synchronized (frames) {
                if (nextIndex == -1) {
                    return;
                }
                int cacheIndex = nextIndex;
                // Writes the run of consecutive cached frames starting at nextIndex and stops at
                // the first gap. For example, with nextIndex 2 and slots 2, 3 and 5 filled, frames
                // 2 and 3 are written and nextIndex becomes 4; frame 5 waits for the pass
                // triggered by frame 4.
                while (cacheIndex < frames.length && frames[cacheIndex] != null) {
                    nativeEncodeFrame(nativePtr, frames[cacheIndex].bitmap, frames[cacheIndex].delay, frames[cacheIndex].index);
                    if (listener != null) {
                        listener.onFrameEncoded(cacheIndex, frames[cacheIndex].bitmap);
                    }
                    frames[cacheIndex] = null;
                    nextIndex++;
                    Log.e(TAG, "EncodeFrameRunnable: frame:" + cacheIndex);
                    // The listener receives onFinished before the native encoder is closed.
                    if (finishing && nextIndex == frameCount) {
                        if (listener != null) {
                            listener.onFinished();
                        }
                        nextIndex = -1;
                        close();
                    }
                    cacheIndex++;
                }
            }
        }
    }

    private void close() {
        Log.e(TAG, "close");
        if (!initialized) {
            return;
        }
        nativeClose(nativePtr);
        // Clearing the handle keeps a later init from closing the same native encoder again.
        nativePtr = 0;
    }

    private native long nativeInit(int width, int height, String path, int nativeMode);
    private native boolean nativeProcessFrame(long ptr, Bitmap bitmap, int delay, int index);
    private native boolean nativeEncodeFrame(long ptr, Bitmap bitmap, int delay, int index);
    private native void nativeSetDither(long ptr, boolean dither);
    private native void nativeSetQuality(long ptr, int quality);
    private native void nativeClose(long ptr);


    public interface FrameListener {
        void onFrameEncoded(int index, Bitmap bitmap);
        void onFinished();
    }
}
