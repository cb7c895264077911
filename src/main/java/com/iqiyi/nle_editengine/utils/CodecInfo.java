package com.iqiyi.nle_editengine.utils;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.util.Log;
import android.util.Range;

import com.iqiyi.nle_editengine.editengine.EditEngine_Struct;

import java.util.concurrent.CountDownLatch;

/**
 * Scans the device codec list once for the first listed encoder that supports video/avc and caches
 * its encode width and height ranges in a static EditEngine_Struct.CodecInfo. GetCodecInfo runs
 * the scan on a new thread and blocks on a one-shot latch until the scan has written a result.
 * After that the latch count is zero, and later calls return the cached object at once.
 */
public class CodecInfo {
    /**
     * Limit on either maximum dimension; a larger reported maximum makes the scan call
     * ResetEncodeInfo on the cached values.
     */
    private static final int MAX_ENCODE_SIZE = 9216;
    private static CountDownLatch latch = new CountDownLatch(1);
    private static EditEngine_Struct.CodecInfo codecInfo = new EditEngine_Struct.CodecInfo();

    /**
     * Synchronized so that concurrent first callers start only one scan; a second caller waits for
     * the lock and then finds the count already zero.
     */
    public static synchronized EditEngine_Struct.CodecInfo GetCodecInfo() {
        if (latch.getCount() == 0) {
            return codecInfo;
        }

        Runnable task = new Runnable() {
            @Override
            public void run() {
                // This local shadows the static field, so the static result is written through
                // CodecInfo.codecInfo.
                MediaCodecInfo codecInfo = null;
                MediaCodecList list = new MediaCodecList(MediaCodecList.ALL_CODECS);

                MediaCodecInfo[] infos = list.getCodecInfos();

                for (int i = 0; i < infos.length; i++) {
                    // Ends the scan once a matching encoder has counted the latch down; the inner
                    // break only leaves the loop over that codec's types.
                    if (latch.getCount() == 0) {
                        break;
                    }

                    codecInfo = infos[i];

                    String[] types = codecInfo.getSupportedTypes();
                    for (int j = 0; j < types.length; j++) {
                        if (codecInfo.isEncoder() && types[j].equals("video/avc")) {
                            MediaCodecInfo.CodecCapabilities caps = codecInfo.getCapabilitiesForType(types[j]);

                            // 编码宽度
                            MediaCodecInfo.VideoCapabilities vcaps = caps.getVideoCapabilities();
                            Range<Integer> widths = vcaps.getSupportedWidths();
                            CodecInfo.codecInfo.MinHWEncodeWidth = widths.getLower();
                            CodecInfo.codecInfo.MaxHWEncodeWidth = widths.getUpper();

                            // 编码高度，需支持编码宽度
                            Range<Integer> heights = vcaps.getSupportedHeightsFor(CodecInfo.codecInfo.MaxHWEncodeWidth);
                            CodecInfo.codecInfo.MinHWEncodeHeight = heights.getLower();
                            CodecInfo.codecInfo.MaxHWEncodeHeight = heights.getUpper();

                            if (CodecInfo.codecInfo.MaxHWEncodeWidth > MAX_ENCODE_SIZE
                                    || CodecInfo.codecInfo.MaxHWEncodeHeight > MAX_ENCODE_SIZE) {
                                CodecInfo.codecInfo.ResetEncodeInfo();
                            }

                            // Counting down only after the fields are written releases the waiting
                            // caller with a filled result.
                            latch.countDown();
                            Log.d("CodecInfo", String.format("%s, width:%s, height:%s",
                                    codecInfo.getName(),
                                    widths.toString(),
                                    heights.toString()));
                            break;
                        }
                    }
                }
            }
        };

        Thread thread = new Thread(task);
        try {
            thread.start();
            latch.await();
        } catch (IllegalThreadStateException e) {
            Log.d("CodecInfo", e.toString());
        } catch (InterruptedException e) {
            Log.d("CodecInfo", e.toString());
            // Restores the interrupt flag; the caller then gets the shared object as filled so
            // far.
            Thread.currentThread().interrupt();
        }

        return codecInfo;
    }
}
