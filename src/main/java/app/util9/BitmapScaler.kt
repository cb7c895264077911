/*
 * Resizes a bitmap uniformly so that the chosen side matches a target length, which keeps the
 * aspect ratio.
 */
package app.util9

import android.graphics.Bitmap
import android.graphics.Matrix

fun Bitmap.scale(targetSize: Int, isHeight: Boolean): Bitmap {
    val width = this.width
    val height = this.height

    // Example: a 200x100 bitmap scaled to 50 by height gives a factor of 0.5 and a 100x50 result.
    val scaleFactor = if (isHeight) {
        targetSize * 1.0f / height
    } else {
        targetSize * 1.0f / width
    }

    val matrix = Matrix().apply {
        postScale(scaleFactor, scaleFactor)
    }

    return Bitmap.createBitmap(this, 0, 0, width, height, matrix, true)
}
