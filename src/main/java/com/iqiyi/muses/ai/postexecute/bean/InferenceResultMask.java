/*
 * Inference result that carries a mask as a Bitmap, stored and returned unchanged by its
 * accessors.
 */
package com.iqiyi.muses.ai.postexecute.bean;

import android.graphics.Bitmap;

//mask

public final class InferenceResultMask extends BaseInferenceResult {

    private Bitmap mask;

    public final Bitmap getMask() {
        return mask;
    }

    public final void setMask(Bitmap mask) {
        this.mask = mask;
    }
}
