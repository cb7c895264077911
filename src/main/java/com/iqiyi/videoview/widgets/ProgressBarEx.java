/*
 * Draws a flat progress bar in three layers on every frame: a full-width background strip, a
 * filled strip up to progress / maxValue of the measured width, and a small secondary marker
 * centred on the progress edge. All layers are bottom-aligned; their heights come from attributes,
 * or from the whole measured height when the attribute stays -1, and onMeasure resolves them. Each
 * drawable is created lazily on first draw. progress and maxValue are public fields that are read
 * only at draw time, so a caller writing them must invalidate to see the change.
 */
package com.iqiyi.videoview.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import app.res2.StyleAttrs;

public class ProgressBarEx extends View {
    /**
     * -1 means no primaryHeight attribute, in which case onMeasure uses the full measured height.
     */
    private int primaryHeightAttr = -1;
    private int primaryHeight;
    private Drawable backgroundDrawable;
    /**
     * ARGB opaque black, used only when the background drawable is first built.
     */
    private int backgroundColor = 0xff000000;
    private Drawable progressDrawable;
    public int maxValue = 100;
    private ColorStops gradientColors;
    private int progressColor = 0xff00ff00;
    public int progress;
    private int secondaryHeightAttr = -1;
    private int secondaryHeight;
    private Drawable secondaryDrawable;
    private int secondaryColor = 0xffffffff;
    private int borderWidth = 2;
    /**
     * Marker width in pixels; the attribute defaults to 10.
     */
    private int secondaryWidth;

    /**
     * Example: maxValue 100, value 25, measured width 400 give 0.25 * 400 = 100 px.
     */
    private int valueToWidth(int value) {
        return (int) (((float) value / maxValue) * getMeasuredWidth());
    }

    private void drawBackground(Canvas canvas) {
        // Built once from backgroundColor; later draws only move its bounds.
        if (backgroundDrawable == null) {
            GradientDrawable backgroundDrawable = new GradientDrawable();
            backgroundDrawable.setColor(backgroundColor);
            this.backgroundDrawable = backgroundDrawable;
        }

        // Example: height 30 and primaryHeight 6 give a strip from 24 to 30; a primaryHeight above
        // the height clamps the top to 0.
        int top = Math.max(0, getMeasuredHeight() - primaryHeight);
        backgroundDrawable.setBounds(0, top, getMeasuredWidth(), getMeasuredHeight());
        backgroundDrawable.draw(canvas);
    }

    private void drawProgress(Canvas canvas) {
        if (progressDrawable == null)
            progressDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                    new int[]{Color.parseColor("#FF33CBFF"), Color.parseColor("#FF00E138")});

        int top = Math.max(0, getMeasuredHeight() - primaryHeight);
        progressDrawable.setBounds(0, top, valueToWidth(progress), getMeasuredHeight());
        progressDrawable.draw(canvas);
    }

    private void drawSecondary(Canvas canvas) {
        if (secondaryDrawable == null) {
            GradientDrawable secondaryDrawable = new GradientDrawable();
            secondaryDrawable.setColor(secondaryColor);
            this.secondaryDrawable = secondaryDrawable;
        }

        // Centres the marker on the progress edge, e.g. width 400, progress 25 of 100, marker 10
        // give 95 to 105. At progress 0 the left clamps to 0 (0 to 10); at full progress the
        // marker would end at 405, so it is pulled back to 390 to 400.
        int left = Math.max(0, valueToWidth(progress) - secondaryWidth / 2), right =
                left + secondaryWidth;
        if (right > getMeasuredWidth()) {
            left = getMeasuredWidth() - secondaryWidth;
            right = getMeasuredWidth();
        }

        int top = Math.max(0, getMeasuredHeight() - secondaryHeight);
        secondaryDrawable.setBounds(left, top, right, getMeasuredHeight());
        secondaryDrawable.draw(canvas);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr,
                                int def) {
        // With null attrs no styled attributes are read and every field keeps its declared
        // default.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleAttrs.ProgressBarEx,
                    defStyleAttr, def);
            if (typedArray != null) {
                primaryHeightAttr = typedArray.getDimensionPixelSize(StyleAttrs.ProgressBarEx_primaryHeight,
                        primaryHeightAttr);
                backgroundColor = typedArray.getColor(StyleAttrs.ProgressBarEx_backgroundColor, backgroundColor);
                progressColor = typedArray.getColor(StyleAttrs.ProgressBarEx_progressColor, progressColor);
                // The attribute default is 100, not the current maxValue.
                maxValue = typedArray.getInt(StyleAttrs.ProgressBarEx_max, 100);
                
                int startColor = typedArray.getColor(StyleAttrs.ProgressBarEx_startColor, 0);
                int endColor = typedArray.getColor(StyleAttrs.ProgressBarEx_endColor, 0);
                int direction = typedArray.getInt(StyleAttrs.ProgressBarEx_gradientDirection, 0);
                
                // Both colours default to 0, so a gradient is stored only when at least one is
                // given and they differ.
                if (startColor != endColor)
                    setGradientColors(new int[] {
                            startColor,
                            endColor
                    }, direction, false);

                secondaryWidth = typedArray.getDimensionPixelSize(StyleAttrs.ProgressBarEx_secondaryWidth, 10);
                secondaryHeightAttr = typedArray.getDimensionPixelSize(StyleAttrs.ProgressBarEx_secondaryHeight,
                        secondaryHeightAttr);
                secondaryColor = typedArray.getColor(StyleAttrs.ProgressBarEx_secondaryColor, secondaryColor);
                typedArray.recycle();
            }
        }
    }

    public void setProgressColor(int progressColor) {
        gradientColors = null;
        this.progressColor = progressColor;
        invalidate();
    }

    /**
     * colors must be non-null; an empty array is ignored, one colour falls back to a single
     * progress colour, and two or more become a ColorStops. set decides whether the view
     * invalidates for the multi-colour case, which initAttributes passes as false during
     * construction.
     */
    public void setGradientColors(int[] colors, int direction, boolean set) {
        if (colors.length < 1)
            return;
        
        if (colors.length == 1) {
            setProgressColor(colors[0]);
            invalidate();
        } else {
            ColorStops colorStops = new ColorStops();
            colorStops.colors = colors;
            colorStops.direction = direction;
            gradientColors = colorStops;
            
            if (set)
                invalidate();
        }
    }

    /**
     * Holder pairing the gradient colours with the direction code read from attributes.
     */
    private static class ColorStops {
        int[] colors;
        int direction;
    }

    public ProgressBarEx(Context context) {
        super(context);
        initAttributes(context, null, 0, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawn back to front so the fill covers the background and the marker covers both.
        drawBackground(canvas);
        drawProgress(canvas);
        drawSecondary(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Heights are resolved here, after measuring, because the -1 case depends on the measured
        // height.
        if (primaryHeightAttr == -1)
            primaryHeight = getMeasuredHeight();
        else
            primaryHeight = primaryHeightAttr;

        if (secondaryHeightAttr == -1)
            secondaryHeight = getMeasuredHeight();
        else
            secondaryHeight = secondaryHeightAttr;
    }

    public ProgressBarEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0, 0);
    }

    public ProgressBarEx(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr, 0);
    }
}
