/*
 * Draws a color as a blurred image: on the first draw with non-empty bounds, a bitmap of the
 * bounds' size is filled with the color, blurred through RenderScript's intrinsic blur, cached,
 * and then stretched over the bounds on each draw. When no blurred bitmap exists, draw falls back
 * to a plain rectangle painted with the color.
 */
package blur

import logging.LogHolder

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import app.globals.AppContext
import mathutil.MathUtils2

/**
 * 处理纯色背景的模糊效果
 * 支持将纯色背景作为模糊图处理
 */
class BlurredColorDrawable(
    private val color: Int,
    private val radius: Float
) : Drawable() {

    /**
     * Draw uses this paint only for the fallback rectangle, so the alpha and color filter set on
     * it apply only while no blurred bitmap is cached.
     */
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Built once at the bounds size seen on the first draw and reused after that; it stays null if
     * building failed.
     */
    private var cachedBitmap: Bitmap? = null

    companion object {
        const val DEFAULT_RADIUS = 25f
    }

    init {
        paint.color = color
    }

    /**
     * RenderScript模糊处理
     */
    private fun blurBitmap(bitmap: Bitmap, radius: Float): Bitmap? {
        // Declared outside try so that finally can destroy whatever was created before a failure.
        var rs: RenderScript? = null
        var input: Allocation? = null
        var output: Allocation? = null
        var script: ScriptIntrinsicBlur? = null
        return try {
            rs = RenderScript.create(AppContext.getContext())
            val outputBitmap =
                Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
            input =
                Allocation.createFromBitmap(rs, bitmap)
            output =
                Allocation.createFromBitmap(rs, outputBitmap)
            script =
                ScriptIntrinsicBlur.create(rs, Element.U8_4(rs))
            script.setInput(input)
            // The radius is held to the range 1 to 25, so 40 becomes 25 and 0.5 becomes 1.
            script.setRadius(radius.coerceAtMost(DEFAULT_RADIUS).coerceAtLeast(1.0f))
            script.forEach(output)
            output.copyTo(outputBitmap)

            // The allocations, script and context are released in finally, on success or failure.
            outputBitmap
        } catch (e: Exception) {
            logging.Logger2.error("BlurredColorDrawable", "模糊位图处理失败: ${e.message}")
            null
        } finally {
            input?.destroy()
            output?.destroy()
            script?.destroy()
            rs?.destroy()
        }
    }


    private fun prepareBlurredBitmap() {
        try {
            // 创建一个纯色位图
            val colorBitmap =
                Bitmap.createBitmap(bounds.width(), bounds.height(), Bitmap.Config.ARGB_8888)
            val canvas = android.graphics.Canvas(colorBitmap)
            canvas.drawColor(color)

            // 应用模糊效果
            cachedBitmap = blurBitmap(colorBitmap, radius)
            // The source is no longer needed because blurBitmap writes into a separate output
            // bitmap, or returns null.
            colorBitmap.recycle()

        } catch (e: Exception) {
            logging.Logger2.error("BlurredColorDrawable", "创建模糊位图失败: ${e.message}")
        }
    }

    override fun draw(canvas: Canvas) {
        // A failed build leaves cachedBitmap null, so every later draw with non-empty bounds tries
        // again.
        if (cachedBitmap == null && bounds.width() > 0 && bounds.height() > 0) {
            prepareBlurredBitmap()
        }

        // The cached bitmap is drawn whole, scaled to fill the bounds, with no paint.
        cachedBitmap?.let { bitmap ->
            canvas.drawBitmap(bitmap, null, bounds, null)
        } ?: run {
            // 如果没有缓存的位图，直接绘制纯色
            canvas.drawRect(bounds, paint)
        }
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    @Suppress("DEPRECATION")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
