/*
 * Draws a pill-shaped bubble filled with a diagonal gradient and a drop shadow, with an optional
 * small square in its bottom-right corner. Geometry is cached: onBoundsChange and several setters
 * set dirty. draw then calls prepareBounds, which rebuilds the rectangles, radius and gradient
 * shader only when dirty. Nothing is drawn while the bubble is empty. The gradient and the shadow
 * share one paint, so a single drawRoundRect call paints both.
 */
package org.velreren.basecore.widget;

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

import org.velreren.basecore.uiutils.UIUtils;

/**
 * 带渐变色和阴影的圆角气泡背景，可在右下角额外绘制一个矩形。
 */
public class BubbleDrawable extends Drawable {

    private final RectF bubbleRect = new RectF();//去掉阴影边距后的气泡区域
    private final RectF baseRect = new RectF();//右下角矩形的区域
    private float radius; //bubbleRect的圆角半径
    private final float strokeInset; //右下角矩形相对圆角的内缩量
    private Paint shadowPaint = new Paint();
    private Paint rectPaint = new Paint();
    private ColorFilter colorFilter;

    /**
     * Starts false while bubbleRect is empty, so nothing is drawn until the bounds are first set.
     */
    private boolean dirty;

    private int startColor = 0xffc35aff;//渐变起始颜色
    private int endColor = 0xff7828fc;//渐变结束颜色
    private int rectColor = 0xff832ffc;//右下角矩形的颜色
    private int shadowColor = 0x33c159ff;//阴影颜色

    private boolean shouldDrawRect = true;

    private int shadowY; //阴影Y偏移距离
    private float shadowRadius; //阴影radius

    public BubbleDrawable() {
        // These are converted from dp before initPaints, which uses them to set the shadow layer.
        shadowY = UIUtils.dip2px(3);
        shadowRadius = UIUtils.dip2px(6);
        strokeInset = UIUtils.dip2px(1);
        initPaints();
    }

    private void initPaints(){
        shadowPaint.setAntiAlias(true);
        shadowPaint.setDither(true);
        shadowPaint.setStrokeWidth(0);
        // The shadow is offset only downward, by shadowY.
        shadowPaint.setShadowLayer(shadowRadius,0,shadowY,shadowColor);

        rectPaint.setAntiAlias(true);
        rectPaint.setDither(true);
        rectPaint.setStrokeWidth(0);
        rectPaint.setColor(rectColor);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        if (prepareBounds()) {
            if(shouldDrawRect){
                // The square is drawn first, so the bubble covers it except outside the rounded
                // curve, which leaves a sharp bottom-right corner.
                canvas.drawRect(baseRect,rectPaint);
            }
            canvas.drawRoundRect(bubbleRect, radius, radius, shadowPaint);

        }
    }

    @Override
    public void setAlpha(@IntRange(from = 0, to = 255) int alpha) {

    }

    @Nullable
    @Override
    public ColorFilter getColorFilter() {
        return colorFilter;
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        this.colorFilter = colorFilter;
        // Applied to both paints, so the shadow and the square are filtered as well.
        shadowPaint.setColorFilter(colorFilter);
        rectPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Reported as translucent regardless of colours, because of the shadow and rounded
        // corners.
        return PixelFormat.TRANSLUCENT;
    }

    private boolean prepareBounds() {
        if (dirty) {
            dirty = false;
            Rect bounds = getBounds();
            // The shadow margins are removed from the bounds. At density 3, with bounds
            // 0,0,200,100: shadowRadius 18, shadowY 9 and strokeInset 3 give a bubble of
            // 18,27,182,73 and radius 23, and a square of 159,53,179,73.
            float left = bounds.left + shadowRadius;
            float right = bounds.right - shadowRadius;
            float top = bounds.top + shadowRadius + shadowY;
            float bottom = bounds.bottom - shadowRadius - shadowY;
            bubbleRect.set(left, top, right, bottom);
            float height = bottom - top;
            // Half the height makes both ends fully round.
            radius = height / 2;
            float baseRect_bottom = bottom;
            float baseRect_left = right - radius;
            float baseRect_right = baseRect_left + radius - strokeInset;
            float baseRect_top = bottom - radius + strokeInset;
            baseRect.set(baseRect_left, baseRect_top, baseRect_right, baseRect_bottom);

            // The gradient runs from the bubble's top-left to its bottom-right. Colours live in
            // this shader, so changing one needs dirty set.
            shadowPaint.setShader(new LinearGradient(left, top, right, bottom, startColor, endColor, Shader.TileMode.CLAMP));
        }
        // The bubble is empty when the margins leave no width or height, and then draw skips both
        // shapes.
        return !bubbleRect.isEmpty();
    }

    @Override protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        dirty = true;
    }

    public int getStartColor() {
        return startColor;
    }

    public void setStartColor(int startColor) {
        if(this.startColor != startColor){
            this.startColor = startColor;
            this.dirty = true;
            invalidateSelf();
        }
    }

    public int getEndColor() {
        return endColor;
    }

    public void setEndColor(int endColor) {
        if(this.endColor != endColor){
            this.endColor = endColor;
            this.dirty = true;
            invalidateSelf();
        }
    }

    public int getRectColor() {
        return rectColor;
    }

    public void setRectColor(int rectColor) {
        if(this.rectColor != rectColor){
            this.rectColor = rectColor;
            // initPaints also resets the shadow layer from the shadowRadius, shadowY and
            // shadowColor fields, which replaces a layer set through setShadowColor's extra
            // arguments.
            initPaints();
            invalidateSelf();
        }
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public void setShadowColor(int shadowColor, float shadowRadius,float shadowDax,float shadowDay) {
        // Only the colour is compared. The radius and offsets are in dp and applied only when the
        // colour changes. They do not update shadowRadius or shadowY, which still set the margins
        // in prepareBounds.
        if (this.shadowColor != shadowColor){
            this.shadowColor = shadowColor;
            shadowPaint.clearShadowLayer();
            shadowPaint.setShadowLayer(UIUtils.dip2px(shadowRadius),UIUtils.dip2px(shadowDax),UIUtils.dip2px(shadowDay),this.shadowColor);
            invalidateSelf();
        }
    }

    public boolean isShouldDrawRect() {
        return shouldDrawRect;
    }
    //设置是否绘制右下角的矩形
    public void setShouldDrawRect(boolean shouldDrawRect) {
        // The setters below do not invalidate; they take effect on the next bounds
        // change or redraw.
        this.shouldDrawRect = shouldDrawRect;
    }
    //设置阴影在Y轴上的偏移量
    public void setShadowY(int shadowY) {
        // Takes pixels, unlike setShadowColor's dp. It only sets dirty, so the margins change on
        // the next draw, while the paint keeps its old shadow offset until initPaints runs.
        this.shadowY = shadowY;
        this.dirty = true;
    }
    //设置阴影的半径
    public void setShadowRadius(float shadowRadius) {
        // Pixels as well; this changes the margins on the next draw but not the shadow blur
        // already set on the paint.
        this.shadowRadius = shadowRadius;
        this.dirty = true;
    }


}
