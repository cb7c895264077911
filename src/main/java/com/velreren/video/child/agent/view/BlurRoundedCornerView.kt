/*
 * Draws a blurred copy of a fixed drawable, clipped to a rounded rectangle and covered by a
 * full-size colour layer. When the view is attached, a global-layout listener waits for a non-zero
 * size. loadBackground then decodes, resizes and blurs the drawable, builds the overlay and
 * invalidates the view. onDraw paints nothing until blurredBitmap exists. Detaching frees both
 * bitmaps and clears blurredBitmapReady, so a later attach loads everything again.
 */
package com.velreren.video.child.agent.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.velreren.video.child.R
import com.velreren.video.child.imageloader.BitmapUtils
import logging.Logger2

/**
 * 支持圆角和模糊背景的自定义View
 *
 * 功能：
 * 1. 显示模糊背景图
 * 2. 支持圆角（四个角统一圆角）
 * 3. 支持覆盖颜色配置
 */
class BlurRoundedCornerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    // 圆角半径
    private var cornerRadius: Float = 24f

    // 预计算的模糊背景
    private var blurredBitmap: Bitmap? = null
    /**
     * Set only after loadBackground succeeds and cleared on detach. It blocks repeated loads, and
     * it decides whether a colour change rebuilds the overlay at once.
     */
    private var blurredBitmapReady = false

    // 覆盖颜色
    private var overlayColor: Int = Color.parseColor("#00000000")
    private var overlayBitmap: Bitmap? = null

    // 裁剪路径
    private val clipPath = Path()
    private val clipRect = RectF()

    // 背景画笔
    private val blurPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    // 覆盖层画笔
    private val overlayPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    init {
        // 读取自定义属性
        val a = context.obtainStyledAttributes(attrs, R.styleable.BlurRoundedCornerView)
        try {
            // getDimension returns pixels and no conversion is applied here, so the 24 default
            // means 24 raw pixels.
            cornerRadius = a.getDimension(R.styleable.BlurRoundedCornerView_bcv_cornerRadius, 24f)
            overlayColor = a.getColor(R.styleable.BlurRoundedCornerView_bcv_overlayColor, Color.parseColor("#00000000"))
        } finally {
            a.recycle()
        }

        // 背景设为透明
        setBackgroundColor(Color.TRANSPARENT)

        // 关键：告知系统这个 View 需要绘制，以便调用 onDraw
        setWillNotDraw(false)

        // 设置覆盖层画笔的混合模式
        overlayPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OVER)
    }

    /**
     * 创建覆盖颜色位图
     */
    private fun createOverlayBitmap() {
        // Before layout the size is zero, and createBitmap rejects a zero size. In that case the
        // overlay is left as it is.
        if (width <= 0 || height <= 0) return

        try {
            overlayBitmap?.recycle()
            overlayBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(overlayBitmap!!)
            canvas.drawColor(overlayColor)
        } catch (e: Exception) {
            Logger2.error("BlurRoundedCornerView", "创建覆盖色位图失败: ${e.message}")
            e.printStackTrace()
        }
    }

    private fun loadBackground() {
        try {
            // 先加载原图
            val original: Bitmap? = BitmapFactory.decodeResource(resources, R.drawable.iv_login_background)
            if (original == null) {
                // If the drawable cannot be decoded, a plain white bitmap the size of the view is
                // used instead, and it is drawn without blurring.
                val fallback = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply {
                    val canvas = Canvas(this)
                    canvas.drawColor(Color.WHITE)
                }
                blurredBitmap = fallback
            } else {
                // 缩放到View尺寸
                val scaledBitmap = BitmapUtils.resizeBitmap(original, width, height, false)

                // 应用模糊效果
                blurredBitmap = BitmapUtils.stackBlur(scaledBitmap, 25, true)

                // 回收临时位图
                if (scaledBitmap != original && scaledBitmap != blurredBitmap) {
                    // If resizeBitmap returned the original, or stackBlur returned its own input,
                    // this bitmap is still in use. It is therefore recycled only when it is
                    // neither of those.
                    scaledBitmap.recycle()
                }
            }

            // 回收原图
            if (original != null && original != blurredBitmap) {
                original.recycle()
            }

            // The overlay is built here because the view now has a size. An exception anywhere
            // above leaves blurredBitmapReady false.
            createOverlayBitmap()
            blurredBitmapReady = true
            invalidate()
        } catch (e: Exception) {
            Logger2.error("BlurRoundedCornerView", "准备背景失败: ${e.message}")
            e.printStackTrace()
        }
    }

    /**
     * 设置覆盖颜色
     */
    fun setOverlayColor(colorHex: String) {
        try {
            // parseColor throws on a malformed string. The bad value is then logged and the
            // previous colour stays. Before the background is ready, the colour is only stored for
            // loadBackground to use.
            overlayColor = Color.parseColor(colorHex)
            if (blurredBitmapReady) {
                createOverlayBitmap()
                invalidate()
            }
        } catch (e: Exception) {
            Logger2.error("BlurRoundedCornerView", "解析颜色失败: $colorHex")
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // 等待View测量完成后再准备背景
        viewTreeObserver.addOnGlobalLayoutListener(object : android.view.ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Layout passes that report a zero size keep the listener registered. It is
                // removed only after the first load on a sized view.
                if (width > 0 && height > 0 && !blurredBitmapReady) {
                    loadBackground()
                    viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            }
        })
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        blurredBitmap?.recycle()
        blurredBitmap = null
        overlayBitmap?.recycle()
        overlayBitmap = null
        blurredBitmapReady = false
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // 如果模糊位图未准备好，不绘制任何内容
        if (blurredBitmap == null || blurredBitmap!!.isRecycled) {
            return
        }

        // Drawing goes into an offscreen layer, so the clip and both bitmaps are composited once,
        // when restoreToCount runs.
        val saveCount = canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), null)

        // 设置圆角裁剪路径
        clipRect.set(0f, 0f, width.toFloat(), height.toFloat())
        clipPath.reset()
        clipPath.addRoundRect(clipRect, cornerRadius, cornerRadius, Path.Direction.CW)
        canvas.clipPath(clipPath)

        // 绘制模糊背景
        canvas.drawBitmap(blurredBitmap!!, 0f, 0f, blurPaint)

        // 绘制覆盖颜色层
        if (overlayBitmap != null) {
            canvas.drawBitmap(overlayBitmap!!, 0f, 0f, overlayPaint)
        }

        // 恢复Canvas状态
        canvas.restoreToCount(saveCount)
    }

    companion object
}
