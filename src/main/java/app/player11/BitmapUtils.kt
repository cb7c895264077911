/*
 * Produces derived bitmaps from a source image: either a copy with rounded corners or a square
 * thumbnail. Both functions return null for a null source. Both also log and swallow any
 * exception, returning null instead of throwing.
 */
package app.player11

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.media.ThumbnailUtils
import passport.util.ExceptionLogger

// Bitmap相关的工具

fun roundCorners(source: Bitmap?, roundPx: Float): Bitmap? {
    if (source == null) {
        return null
    }

    try {
        val bitmapShader = BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        val paint = Paint().apply {
            isAntiAlias = true
            shader = bitmapShader
        }
        // The new ARGB_8888 bitmap has the same size as the source and keeps an alpha channel, so
        // the area outside the rounded corners stays transparent.
        val output = Bitmap.createBitmap(source.width, source.height, Bitmap.Config.ARGB_8888)
        Canvas(output).apply {
            drawRoundRect(RectF(
                0f, 0f, source.width.toFloat(), source.height.toFloat()),
                roundPx, roundPx, paint
            )
        }
        return output
    } catch (e: Exception) {
        ExceptionLogger.printStackTrace(e)
    }
    return null
}

fun extractSquareThumbnail(bitmap: Bitmap?, size: Int): Bitmap? {
    if (bitmap == null) {
        return null
    }

    try {
        // A size of zero or less falls back to the shorter side, so a 1920x1080 bitmap with size 0
        // yields a 1080x1080 thumbnail.
        val squareSize = if (size > 0) size else bitmap.width.coerceAtMost(bitmap.height)
        return ThumbnailUtils.extractThumbnail(bitmap, squareSize, squareSize)
    } catch (e: Exception) {
        ExceptionLogger.printStackTrace(e)
    }
    return null
}
