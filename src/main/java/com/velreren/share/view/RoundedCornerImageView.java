/*
 * Draws a QiyiDraweeView clipped to a rectangle with rounded top, bottom or all four corners,
 * chosen by the corner_mode attribute. The radius comes from corner_radius, and the clip path is
 * rebuilt on every draw from the current size, so it follows resizes.
 */
package com.velreren.share.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import app.share3.ShareStyleables;

import app.screen.DensityUtil;

import org.velreren.basecore.widget.QiyiDraweeView;

public class RoundedCornerImageView extends QiyiDraweeView {

    // 圆角模式：0 上，1 下，2 所有
    private int cornerMode = -1;
    /**
     * Reused between draws and reset each time so that old shapes do not pile up.
     */
    private Path clipPath;
    private float cornerRadius;
    private Paint strokePaint;

    public RoundedCornerImageView(Context context) {
        this(context, null);
    }

    public RoundedCornerImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedCornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initAttrs(context, attrs, defStyleAttr, 0);
    }

    /**
     * A missing corner_radius reads as -1 and falls back to 8dp; an explicit 0 is kept. The
     * constructors always pass 0 as defStyleRes.
     */
    private void initAttrs(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray ta = context.obtainStyledAttributes(attrs, ShareStyleables.RoundedCornerImageView, defStyleAttr, defStyleRes);
        cornerMode = ta.getInt(ShareStyleables.RoundedCornerImageView_corner_mode, -1);
        cornerRadius = ta.getDimensionPixelSize(ShareStyleables.RoundedCornerImageView_corner_radius, -1);
        if (cornerRadius < 0) {
            cornerRadius = DensityUtil.dpToPx(context, 8);
        }
        ta.recycle();

        clipPath = new Path();
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();

        // Any mode other than 0, 1 or 2, including the default -1, leaves the path empty, so
        // nothing is clipped.
        clipPath.reset();
        // The radii array holds x/y pairs for the top-left, top-right, bottom-right and
        // bottom-left corners, so the first four values round the top and the last four the
        // bottom.
        if (cornerMode == 0) {
            // 上圆角
            clipPath.addRoundRect(new RectF(0, 0, width, height),
                    new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius,
                            0, 0, 0, 0}, Path.Direction.CW);
        } else if (cornerMode == 1) {
            // 下圆角
            clipPath.addRoundRect(new RectF(0, 0, width, height),
                    new float[]{0, 0, 0, 0,
                            cornerRadius, cornerRadius, cornerRadius, cornerRadius}, Path.Direction.CW);
        } else if (cornerMode == 2) {
            // 四个圆角
            clipPath.addRoundRect(new RectF(0, 0, width, height),
                    new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius,
                            cornerRadius, cornerRadius, cornerRadius, cornerRadius}, Path.Direction.CW);
        }

        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);


        // The clip must be set before super.onDraw so that the image is drawn inside it.
        if (!clipPath.isEmpty()) {
            canvas.clipPath(clipPath);
        }
        super.onDraw(canvas); // 调用父类的onDraw来绘制图片内容
    }

}
