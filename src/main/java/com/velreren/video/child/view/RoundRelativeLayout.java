/*
 * Clips a RelativeLayout and all of its children to a rectangle whose four corners each have their
 * own radius. Radii come from the RadiusCardView styleable or from setRadius, and onSizeChanged
 * stores the view bounds in rect. On every draw, buildClipPath turns rect and the radii into a
 * rounded path. On API 28 and later, draw and dispatchDraw clip the canvas to that path; below
 * that, they render into an offscreen layer and mask it with a DST_IN fill. rect stays zero-sized
 * until the first size change, so the path is empty before layout.
 */
package com.velreren.video.child.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.velreren.video.child.R;

public class RoundRelativeLayout extends RelativeLayout {
    private Path clipPath;
    private Paint paint;
    private RectF rect;
    private Xfermode xfermode;
    private float radiusTopLeft;
    private float radiusTopRight;
    private float radiusBottomRight;
    private float radiusBottomLeft;

    public RoundRelativeLayout(Context context) {
        this(context, null);
    }

    public RoundRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Both the clip path and the saveLayer bounds read rect, so the rounded shape follows
        // every resize.
        rect.set(0f, 0f, w, h);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The same version split as in draw, so the children get the same rounded shape as the
        // background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            dispatchDrawWithClip(canvas);
        } else {
            dispatchDrawWithLayer(canvas);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            drawWithClip(canvas);
        } else {
            drawWithLayer(canvas);
        }
    }

    //兼容9.0+ 剪切
    private void dispatchDrawWithClip(Canvas canvas) {
        canvas.save();
        canvas.clipPath(buildClipPath());
        super.dispatchDraw(canvas);
        canvas.restore();
    }

    //9.0之前兼容，离屏缓冲
    private void dispatchDrawWithLayer(Canvas canvas) {
        // The offscreen layer is bounded by rect, so the DST_IN fill below only alters this view's
        // own pixels before the layer is composited back.
        canvas.saveLayer(rect, null, Canvas.ALL_SAVE_FLAG);
        super.dispatchDraw(canvas);
        //关键点，利用PorterDuff的DST_IN模式,只保留已绘制内容中与路径相交的部分
        paint.setXfermode(xfermode);
        // DST_IN keeps existing pixels only where the path is filled, so the corner areas outside
        // the rounded path become transparent.
        canvas.drawPath(buildClipPath(), paint);
        //关键点，用完后要置空
        paint.setXfermode(null);
        canvas.restore();
    }

    //兼容9.0+ 剪切
    private void drawWithClip(Canvas canvas) {
        canvas.save();
        canvas.clipPath(buildClipPath());
        super.draw(canvas);
        canvas.restore();
    }

    //9.0之前兼容，离屏缓冲
    private void drawWithLayer(Canvas canvas) {
        canvas.saveLayer(rect, null, Canvas.ALL_SAVE_FLAG);
        super.draw(canvas);
        //关键点，利用PorterDuff的DST_IN模式,只保留已绘制内容中与路径相交的部分
        paint.setXfermode(xfermode);
        canvas.drawPath(buildClipPath(), paint);
        //关键点，用完后要置空
        paint.setXfermode(null);
        canvas.restore();
    }

    //构建剪切路径
    private Path buildClipPath() {
        // Each draw rebuilds the path from the current radii and rect, instead of adding a second
        // rounded rect to the old one.
        clipPath.reset();
        // addRoundRect takes x and y radius pairs clockwise from the top-left corner; equal pairs
        // give circular corners, so a top-left of 12 sets indices 0 and 1 to 12.
        float[] radius = new float[8];
        radius[0] = radius[1] = radiusTopLeft;
        radius[2] = radius[3] = radiusTopRight;
        radius[4] = radius[5] = radiusBottomRight;
        radius[6] = radius[7] = radiusBottomLeft;
        clipPath.addRoundRect(rect, radius, Path.Direction.CW);
        return clipPath;
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RadiusCardView);
        // Styleable indices are read directly: 2 top-left, 3 top-right, 1 bottom-right, 0
        // bottom-left; a missing attribute gives 0, a square corner.
        radiusTopLeft = ta.getDimension(2, 0);
        radiusTopRight = ta.getDimension(3, 0);
        radiusBottomRight = ta.getDimension(1, 0);
        radiusBottomLeft = ta.getDimension(0, 0);
        clipPath = new Path();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        rect = new RectF();
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        ta.recycle();
    }

    /**
     * Values are taken as pixels, and invalidate redraws with the new path.
     */
    public void setRadius(int topLeft, int topRight, int bottomRight, int bottomLeft){
        radiusTopLeft = topLeft;
        radiusTopRight = topRight;
        radiusBottomRight = bottomRight;
        radiusBottomLeft = bottomLeft;
        invalidate();
    }
}
