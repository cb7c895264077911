/*
 * Inference result that holds a single Bitmap image, adding a plain getter and setter to
 * BaseInferenceResult.
 */
package com.iqiyi.muses.ai.postexecute.bean;

import android.graphics.Bitmap;

/**
 * 图片
 */
public final class InferenceResultBitmap extends BaseInferenceResult {

    private Bitmap bitmap;

    public final Bitmap getBitmap() {
        return bitmap;
    }

    public final void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
