/*
 * Draws a rounded rectangle filled with a linear gradient over a blurred drop shadow. Callers set
 * colours and sizes with setBack and setShade, then call initPaint, which copies the shadow values
 * into shadowPaint; a later setShade has no effect until initPaint runs again. Geometry is rebuilt
 * lazily: onBoundsChange sets needsUpdate, and the next draw recomputes both rectangles and the
 * gradient. New gradient colours therefore show only after a bounds change.
 */
package com.iqiyi.basepay.view;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * 阴影bg
 */
public class ShadowDrawable extends Drawable {
    private Paint shadowPaint = new Paint();
    private final RectF contentRect = new RectF();

    private Paint fillPaint = new Paint();
    private final RectF outerRect = new RectF();

    // 阴影颜色
    private int shadowColor = 0;
    // 背景圆角
    private float cornerRadius = 0;
    // 背景开始
    private int startColor = 0;
    // 背景结束
    private int endColor = 0;
    // 阴影宽度为偏移宽度
    private int shadowOffsetY;
    // 阴影宽度
    private float shadowRadius;

    // 是否需要刷新
    private boolean needsUpdate;
    // 过滤器
    private ColorFilter colorFilter;

    public void setBack(int startColor, int endColor, int cornerRadius) {
        this.startColor = startColor;
        this.endColor = endColor;
        this.cornerRadius = cornerRadius;
    }

    public void setShade(int shadowColor, int offsetY, int width) {
        this.shadowOffsetY = offsetY;
        this.shadowRadius = width;
        this.shadowColor = shadowColor;
    }

    /**
     * 初始化画笔，执行这步操作前，setBack和setShade必须先进行赋值
     */
    public void initPaint() {
        // shadow
        shadowPaint.setAntiAlias(true);
        shadowPaint.setDither(true);
        shadowPaint.setStrokeWidth(0);
        // The shadow uses shadowRadius as its blur and shadowOffsetY as a downward offset, read at
        // this moment only.
        shadowPaint.setShadowLayer(shadowRadius, 0, shadowOffsetY, shadowColor);

        // fill
        fillPaint.setAntiAlias(true);
        fillPaint.setDither(true);
        fillPaint.setStrokeWidth(0);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        if (updateBounds()) {
            // The shadow shape sits one pixel inside the filled shape and is drawn first, so the
            // gradient covers it and only the blur shows around the edges.
            canvas.drawRoundRect(contentRect, cornerRadius, cornerRadius, shadowPaint);
            canvas.drawRoundRect(outerRect, cornerRadius, cornerRadius, fillPaint);
        }
    }

    @Override
    public void setAlpha(@IntRange(from = 0, to = 255) int i) {

    }

    @Nullable
    @Override
    public ColorFilter getColorFilter() {
        return colorFilter;
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        this.colorFilter = colorFilter;
        shadowPaint.setColorFilter(colorFilter);
        fillPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Always reported as translucent, so the framework does not treat this drawable as
        // covering its bounds.
        return PixelFormat.TRANSLUCENT;
    }

    private boolean updateBounds() {
        if (needsUpdate) {
            needsUpdate = false;
            Rect bounds = getBounds();
            // The shape shrinks by shadowRadius on each side so the blur fits, and moves up by
            // shadowOffsetY so the downward shadow has room. Example: bounds 0,0,100,50 with
            // radius 10 and offset 4 give outer 10,6,90,36 and content 11,7,89,35.
            float left = bounds.left + shadowRadius;
            float right = bounds.right - shadowRadius;
            float top = bounds.top + shadowRadius - shadowOffsetY;
            float bottom = bounds.bottom - shadowRadius - shadowOffsetY;

            // 背景控件
            outerRect.set(left, top, right, bottom);
            contentRect.set(left + 1, top + 1, right - 1, bottom - 1);
            // The gradient runs diagonally from the shape's top-left to its bottom-right corner,
            // and CLAMP holds the end colours beyond it.
            Shader shader = new LinearGradient(left, top, right, bottom, startColor, endColor, Shader.TileMode.CLAMP);
            fillPaint.setShader(shader);
        }
        // Nothing is drawn when the insets leave an empty rectangle, for example bounds narrower
        // than twice shadowRadius. outerRect is also empty before the first bounds change.
        return !outerRect.isEmpty();
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // Only marks the geometry as stale; the work is put off until draw.
        needsUpdate = true;
    }
}
