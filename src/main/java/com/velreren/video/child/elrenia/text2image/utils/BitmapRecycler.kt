/*
 * Returns a bitmap to the shared result pool when executed, unless that bitmap is already
 * recycled.
 */
package com.velreren.video.child.elrenia.text2image.utils

import android.graphics.Bitmap

import app.image4.ResultBitmapPool
import common.VoidCallback

class BitmapRecycler(private val bitmap: Bitmap) : VoidCallback {
    override fun execute() {
        if (!bitmap.isRecycled) {
            ResultBitmapPool.releaseBitmap(bitmap)
        }
    }
}
