/*
 * Keeps up to three reusable result bitmaps behind one lock. releaseBitmap stores a bitmap or
 * recycles it when the pool is full. acquireBitmap removes and returns one of exactly the
 * requested size after clearing its pixels. clear recycles everything left.
 */
package app.image4

import android.graphics.Bitmap
import logging.LogHolder

object ResultBitmapPool {

    private val lock = Any()
    private val pool = ArrayList<Bitmap>()

    fun clear() {
        synchronized(lock) {
            val size = pool.size
            pool.forEach {
                if (!it.isRecycled) { // 防止重复回收
                    it.recycle()
                }
            }
            pool.clear()
            LogHolder.debug("ResultBitmapPool", "clear $size 个bitmap")
        }
    }

    /**
     * Matching compares only width and height, not the bitmap config. Recycled entries are skipped
     * but not removed, and null means the caller must allocate its own bitmap.
     */
    fun acquireBitmap(width: Int, height: Int): Bitmap? {
        synchronized(lock) {
            LogHolder.debug("ResultBitmapPool", "getBitmap expect: ($width x $height), PollSize=${pool.size}")
            val iterator = pool.iterator()
            while (iterator.hasNext()) {
                val bitmap = iterator.next()
                if (bitmap.isRecycled) {
                    continue
                }
                val bitmapWidth = bitmap.width
                val bitmapHeight = bitmap.height
                if (bitmapWidth == width && bitmapHeight == height) {
                    iterator.remove()
                    // eraseColor(0) sets every pixel to transparent black, so a reused bitmap
                    // carries no content from its previous use.
                    bitmap.eraseColor(0)
                    LogHolder.debug("ResultBitmapPool", "getBitmap success: bitmap($width x $height), PollSize=${pool.size}")
                    return bitmap
                }
            }
            LogHolder.debug("ResultBitmapPool", "getBitmap fail: not match bitmap($width x $height)")
            return null
        }
    }

    fun releaseBitmap(bitmap: Bitmap?) {
        synchronized(lock) {
            if (bitmap == null) {
                LogHolder.debug("ResultBitmapPool", "putBitmap fail: bitmap=null")
                return
            }
            if (bitmap.isRecycled) { // 已被回收
                LogHolder.debug("ResultBitmapPool", "putBitmap fail: bitmap=recycle")
                return
            }
            // With three bitmaps already held, a fourth released bitmap is recycled at once, so
            // the caller must not use it after releasing.
            if (pool.size < 3) {
                pool.add(bitmap)
                LogHolder.debug("ResultBitmapPool", "putBitmap success: bitmap(${bitmap.width} x ${bitmap.height}), PollSize=${pool.size}")
            } else {
                bitmap.recycle()
                LogHolder.debug(
                    "ResultBitmapPool",
                    "putBitmap fail: maxSize limit (3), recycle bitmap(${bitmap.width} x ${bitmap.height})"
                )
            }
        }
    }

    fun Bitmap.addBitmap() = releaseBitmap(this)
}
