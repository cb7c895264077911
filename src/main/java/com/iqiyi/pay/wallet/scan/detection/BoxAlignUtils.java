/*
 * Wraps the native detectBoxLine call from the qyboxalign library: alignBox passes the frame and
 * the target box edges, and gathers the returned overall flag, the per-side flags and the output
 * rectangle in an AlignResult.
 */
package com.iqiyi.pay.wallet.scan.detection;

import android.graphics.Bitmap;
import android.graphics.Rect;

/**
 * 对原图框出的box进行精修，优化出更好的矩形框
 */
public class BoxAlignUtils {

    /**
     * The native library loads when the class initializes, so a missing library fails on first use
     * of the class.
     */
    static
    {
        System.loadLibrary("qyboxalign");
    }

    /**
     * @param frame 原始图片数据
     * @param boxTarget 框出的目标区域，为 null 时传 -1
     */
    public static AlignResult alignBox(byte[] frame, int frameWidth, int frameHeight, Rect boxTarget)
    {
        int i = -1;
        // With no target all four edges stay -1, which the native side receives in place of a box.
        int left = i, top = i, right = i, bottom = i;
        if (boxTarget != null) {
            left = boxTarget.left;
            top = boxTarget.top;
            right = boxTarget.right;
            bottom = boxTarget.bottom;
        }

        AlignResult result = new AlignResult();

        // sideAligned and box are filled in place by the native call, so they must already exist,
        // which the AlignResult constructor ensures.
        result.aligned = detectBoxLine(frame, frameWidth, frameHeight, left, top, right, bottom, result.sideAligned, result.box);

        return result;
    }

    private static native boolean detectBoxLine(byte[] frame, int frameWidth, int frameHeight, int left, int top, int right, int bottom, boolean[] aligned, Rect outBox);

    public static class AlignResult {

        public AlignResult() {
            this.sideAligned = new boolean[4];
            this.box = new Rect();
        }

        /**
         * alignBox never sets bitmap, so it stays null there.
         */
        public Bitmap bitmap = null;
        public boolean aligned = false;
        public boolean[] sideAligned = null; // left, top, right, bottom
        public Rect box = null;

        @Override
        public String toString() {
            String description = "Result: aligned: " + aligned;
            description += "\n\tLeft: " + sideAligned[0] + ", " + box.left;
            description += "\n\tTop: " + sideAligned[1] + ", " + box.top;
            description += "\n\tRight: " + sideAligned[2] + ", " + box.right;
            description += "\n\tBottom: " + sideAligned[3] + ", " + box.bottom;

            return description;

        }
    }

}
