/*
 * Draws a blurred copy of a fixed drawable inside a custom outline, covered by a full-size colour
 * layer. The outline has curved top corners, bottom corners raised by the arc height, and a
 * centred half-ellipse that dips to the bottom edge. When the view is attached, a global-layout
 * listener waits for a non-zero size. loadBackground then decodes, resizes and blurs the drawable
 * and builds the overlay. onDraw rebuilds the outline on every frame and draws nothing until
 * blurredBitmap exists. Detaching frees both bitmaps and clears blurredBitmapReady, so the next
 * attach reloads everything.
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
import android.util.TypedValue
import android.view.View
import com.velreren.video.child.R
import com.velreren.video.child.imageloader.BitmapUtils
import logging.Logger2

/**
 * 底部圆弧模糊背景View
 *
 * 功能：
 * 1. 显示模糊背景图
 * 2. 四个角为圆角，底边中部带向下的半圆弧
 * 3. 支持覆盖颜色配置
 */
class BottomArcBlurView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    // 圆角半径
    private var cornerRadius: Float = 24f

    // 底部圆弧半径
    private var arcRadius: Float = 30f

    // 底部圆弧高度（不大于0时使用圆弧半径）
    private var arcHeight: Float = 20f

    // 预计算的模糊背景
    private var blurredBitmap: Bitmap? = null
    /**
     * Set only after loadBackground succeeds and cleared on detach. It blocks repeated loads and
     * decides whether setOverlayColor rebuilds the overlay at once.
     */
    private var blurredBitmapReady = false

    // 覆盖颜色
    private var overlayColor: Int = Color.parseColor("#00000000")
    private var overlayBitmap: Bitmap? = null

    // 降采样因子
    private var downsampleFactor: Int = 2

    // 路径
    private val outlinePath = Path()
    private val outlineRect = RectF()

    // 背景画笔
    private val blurPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    // 覆盖层画笔
    private val overlayPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    init {
        // 读取自定义属性
        val a = context.obtainStyledAttributes(attrs, R.styleable.BottomArcBlurView)
        try {
            // The defaults are given in dp and converted with dpToPx. Values set in XML already
            // arrive in pixels from getDimension.
            cornerRadius = a.getDimension(R.styleable.BottomArcBlurView_bav_cornerRadius, 24f.dpToPx())
            arcRadius = a.getDimension(R.styleable.BottomArcBlurView_bav_arcRadius, 30f.dpToPx())
            arcHeight = a.getDimension(R.styleable.BottomArcBlurView_bav_arcHeight, 20f.dpToPx())
            overlayColor = a.getColor(R.styleable.BottomArcBlurView_bav_overlayColor, Color.parseColor("#00000000"))
            // The factor is floored at 1, so the integer divisions in loadBackground never divide
            // by zero.
            downsampleFactor = a.getInt(R.styleable.BottomArcBlurView_bav_downsampleFactor, 2).coerceAtLeast(1)
        } finally {
            a.recycle()
        }

        // 背景设为透明
        setBackgroundColor(Color.TRANSPARENT)

        // 关键：告知系统这个 View 需要绘制，以便调用 onDraw
        setWillNotDraw(false)

        // 设置覆盖层画笔的混合模式
        overlayPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OVER)

        Logger2.debug("BottomArcBlurView", "初始化完成: cornerRadius=$cornerRadius, arcRadius=$arcRadius, arcHeight=$arcHeight")
    }

    /**
     * 创建覆盖颜色位图
     */
    private fun createOverlayBitmap() {
        if (width <= 0 || height <= 0) return

        try {
            overlayBitmap?.recycle()
            overlayBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(overlayBitmap!!)
            canvas.drawColor(overlayColor)
        } catch (e: Exception) {
            Logger2.error("BottomArcBlurView", "创建覆盖色位图失败: ${e.message}")
            e.printStackTrace()
        }
    }

    /**
     * 构建路径
     * 四个角为圆角，底边中部向下凸出半圆弧
     */
    private fun buildOutline() {
        outlinePath.reset()
        
        val w = width.toFloat()
        val h = height.toFloat()
        // A positive arcHeight sets how far the arc dips below the straight bottom edge. Otherwise
        // the dip equals arcRadius, and the arc is a true semicircle.
        val hArc = if (arcHeight > 0f) arcHeight else arcRadius
        
        Logger2.debug("BottomArcBlurView", "1. 矩形区域: width=$w, height=$h")
        
        // 定义圆形区域
        val centerX = w / 2f
        // arcRadius is the arc's horizontal half-width, so the arc meets the bottom edge at these
        // two x values.
        val leftIntersectionX = centerX - arcRadius
        val rightIntersectionX = centerX + arcRadius
        Logger2.debug("BottomArcBlurView", "2. 半圆参数: arcCenterX=$centerX, arcRadius=$arcRadius, arcHeight=$hArc")
        Logger2.debug("BottomArcBlurView", "3. 交界点: leftIntersectionX=$leftIntersectionX, rightIntersectionX=$rightIntersectionX")
        
        // 从左上角开始
        outlinePath.moveTo(cornerRadius, 0f)
        Logger2.debug("BottomArcBlurView", "4.1 左上角: x=$cornerRadius, y=0")
        
        // 上边
        outlinePath.lineTo(w - cornerRadius, 0f)
        Logger2.debug("BottomArcBlurView", "4.2 上边: x=${w - cornerRadius}, y=0")
        
        // 右上角
        outlinePath.quadTo(w, 0f, w, cornerRadius)
        Logger2.debug("BottomArcBlurView", "4.3 右上角: 控制点($w, 0), 终点($w, $cornerRadius)")
        
        // 右边
        outlinePath.lineTo(w, h - cornerRadius - hArc)
        Logger2.debug("BottomArcBlurView", "4.4 右边: x=$w, y=${h - cornerRadius - hArc}")
        
        // 右下角
        outlinePath.quadTo(w, h - hArc, w - cornerRadius, h - hArc)
        Logger2.debug("BottomArcBlurView", "4.5 右下角: 控制点($w, ${h - hArc}), 终点(${w - cornerRadius}, ${h - hArc})")
        
        // 右下侧到圆弧交界处
        outlinePath.lineTo(rightIntersectionX, h - hArc)
        Logger2.debug("BottomArcBlurView", "4.6 右下侧到圆弧交界处: x=$rightIntersectionX, y=${h - hArc}")
        
        // 圆弧：从右侧交界点到左侧交界点，经过下边中点（半圆）
        val arcRectF = RectF(
            centerX - arcRadius,
            h - hArc * 2,
            centerX + arcRadius,
            h
        )
        // The oval is 2*arcRadius wide and 2*hArc tall, centred on the bottom-edge line. Angle 0
        // is its right end at (rightIntersectionX, h - hArc). The 180-degree sweep passes the
        // lowest point (centerX, h) and ends at leftIntersectionX. Because forceMoveTo is false,
        // the arc joins the current point with a line instead of starting a new contour.
        outlinePath.arcTo(arcRectF, 0f, 180f, false)
        Logger2.debug("BottomArcBlurView", "4.7 绘制圆弧: arcRectF=$arcRectF")
        
        // 左下侧到左下角
        outlinePath.lineTo(cornerRadius, h - hArc)
        Logger2.debug("BottomArcBlurView", "4.8 左下侧与圆弧交界处到左下角: x=$cornerRadius, y=${h - hArc}")

        // 左下角
        outlinePath.quadTo(0f, h - hArc, 0f, h - hArc - cornerRadius)
        Logger2.debug("BottomArcBlurView", "4.9 左下角: 控制点(0, ${h - hArc}), 终点(0, ${h - hArc - cornerRadius})")
        
        // 左边
        outlinePath.lineTo(0f, cornerRadius)
        Logger2.debug("BottomArcBlurView", "4.10 左边: x=0, y=$cornerRadius")
        
        // 左上角
        outlinePath.quadTo(0f, 0f, cornerRadius, 0f)
        Logger2.debug("BottomArcBlurView", "4.11 左上角: 控制点(0, 0), 终点($cornerRadius, 0)")
        
        outlinePath.close()
        Logger2.debug("BottomArcBlurView", "5. 闭合路径")
    }

    /**
     * dp转px
     */
    private fun Float.dpToPx(): Float {
        // Scales by the screen density. For example, 24 dp becomes 72 px at density 3.
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            this,
            resources.displayMetrics
        )
    }

    private fun loadBackground() {
        try {
            // 先加载原图
            val original: Bitmap? = BitmapFactory.decodeResource(resources, R.drawable.iv_login_background)
            if (original == null) {
                // 如果没有背景图，创建纯色背景
                val fallback = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply {
                    val canvas = Canvas(this)
                    canvas.drawColor(Color.WHITE)
                }
                blurredBitmap = fallback
            } else {
                // 降采样尺寸（计算结果未使用），图片缩放到View尺寸
                val scaleWidth = (width / downsampleFactor).coerceAtLeast(1)
                val scaleHeight = (height / downsampleFactor).coerceAtLeast(1)
                val scaledBitmap = BitmapUtils.resizeBitmap(original, width, height, false)

                // 应用模糊效果
                blurredBitmap = BitmapUtils.stackBlur(scaledBitmap, 25, true)

                // 回收临时位图
                if (scaledBitmap != original && scaledBitmap != blurredBitmap) {
                    // If resizeBitmap returned the original, or stackBlur returned its input, this
                    // bitmap is still in use. It is recycled only when it is neither.
                    scaledBitmap.recycle()
                }
            }

            // 回收原图
            if (original != null && original != blurredBitmap) {
                original.recycle()
            }

            // Runs only once the view has a size. An exception above leaves blurredBitmapReady
            // false, so the next sized layout pass tries again.
            createOverlayBitmap()
            blurredBitmapReady = true
            invalidate()

            Logger2.debug("BottomArcBlurView", "背景准备成功: ${blurredBitmap?.width} x ${blurredBitmap?.height}")
        } catch (e: Exception) {
            Logger2.error("BottomArcBlurView", "准备背景失败: ${e.message}")
            e.printStackTrace()
        }
    }

    /**
     * 设置覆盖颜色
     */
    fun setOverlayColor(colorHex: String) {
        try {
            // A malformed string makes parseColor throw. It is logged and the earlier colour is
            // kept.
            overlayColor = Color.parseColor(colorHex)
            if (blurredBitmapReady) {
                createOverlayBitmap()
                invalidate()
            }
        } catch (e: Exception) {
            Logger2.error("BottomArcBlurView", "解析颜色失败: $colorHex")
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // 等待View测量完成后再准备背景
        viewTreeObserver.addOnGlobalLayoutListener(object : android.view.ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Layout passes that report a zero size keep the listener registered. It is
                // removed only after loading on a sized view.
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

        // Drawing goes into an offscreen layer, so the clip and both bitmaps are composited
        // together when restoreToCount runs.
        val saveCount = canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), null)

        // 构建轮廓路径
        buildOutline()
        // The path comes from the current size on each frame. The clip therefore follows resizes,
        // but the bitmaps keep the size they had at load time.
        canvas.clipPath(outlinePath)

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
