/*
 * Accepts a StyledText as content: instead of setting that text, it clears TextView's own text and
 * keeps the StyledText's prebuilt layout, which getLineCount and getActiveLayout then report in
 * place of TextView's layout. Any other text clears the styled state and goes through TextView as
 * usual. Taking a StyledText applies its single-line mode and computes a height from its layout,
 * paddings and line limit. Layout is requested only when that height or the styled width changes.
 */
package com.velreren.qyui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class StaticLayoutTextView extends AppCompatTextView {
    /**
     * Non-null only while a StyledText is set; QyUiTextView reads it through getActiveLayout for
     * touch hit tests and spacing math.
     */
    private Layout customLayout = null;
    private StyledText styledText;
    /**
     * Last styled width and computed height, both 0 at first; applyStyle compares against them to
     * skip layout passes when nothing changed.
     */
    private int cachedWidth, cachedHeight;

    @Override
    public void setBreakStrategy(int breakStrategy) {
        super.setBreakStrategy(breakStrategy);
    }

    @Override
    public void setGravity(int gravity) {
        super.setGravity(gravity);
    }

    @Override
    public void setHeight(int pixels) {
        super.setHeight(pixels);
    }

    @Override
    public void setLines(int lines) {
        super.setLines(lines);
    }

    @Override
    public void setMaxLines(int maxlines) {
        super.setMaxLines(maxlines);
    }

    @Override
    public void setMaxWidth(int maxPixels) {
        super.setMaxWidth(maxPixels);
    }

    @Override
    public void setMaxEms(int maxEms) {
        super.setMaxEms(maxEms);
    }

    @SuppressLint("NewApi")
    @Override
    public void setText(CharSequence text, BufferType bufferType) {
        // TextView receives null, which it shows as empty text, so getText returns empty content
        // rather than the StyledText.
        if (text instanceof StyledText) {
            super.setText(null, bufferType);
            styledText = (StyledText) text;
            customLayout = styledText.getStaticLayout();
            applyStyle();
        } else {
            // Plain text drops any styled layout, so line counts and hit tests fall back to
            // TextView's own layout.
            super.setText(text, bufferType);
            styledText = null;
            customLayout = null;
            requestLayout();
        }
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
    }

    @Override
    public void setTextColor(ColorStateList color) {
        super.setTextColor(color);
    }

    @Override
    public void setTextSize(float size) {
        super.setTextSize(size);
    }

    @Override
    public void setTypeface(Typeface tf) {
        super.setTypeface(tf);
    }

    @Override
    public void setTypeface(Typeface tf, int style) {
        super.setTypeface(tf, style);
    }

    /**
     * Single-line mode 1 forces a single line, 0 allows several lines, and any other value leaves
     * the current setting. Layout is requested only when the width or height differs from the
     * cached pair; the view is invalidated either way.
     */
    @SuppressLint("NewApi")
    private void applyStyle() {
        if (styledText.getSingleLineMode() == 1) {
            setSingleLine();
        } else if (styledText.getSingleLineMode() == 0) {
            setSingleLine(false);
        }
        int height = measureHeight(styledText, customLayout);
        if (cachedWidth != styledText.getWidth() || cachedHeight != height) {
            cachedWidth = styledText.getWidth();
            cachedHeight = height;
            requestLayout();
        }
        invalidate();
    }

    private void applyGradient() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int[] gradientColors = styledText.getGradientColors();
            if (gradientColors != null && gradientColors.length >= 2) {
                LinearGradient linearGradient = new LinearGradient(0, 0, 0, 0, gradientColors, null, Shader.TileMode.REPEAT);
                styledText.getPaint().setShader(linearGradient);
            }
        }
    }

    /**
     * Adds styled and compound top and bottom padding to the layout height and caps the sum at
     * maxHeight. With a positive line limit, it then pads out missing lines: layout 60, padding
     * 10, limit 3, 2 lines and line height 30 give 70 + 30 = 100. The cap comes before that
     * padding, so the result can exceed maxHeight. Without a limit the minimum height applies, and
     * the suggested minimum always applies last.
     */
    @SuppressLint("NewApi")
    private int computeHeight(StyledText styledText, Layout layout) {
        int height = layout.getHeight();
        int lineCount = layout.getLineCount();
        int padding = styledText.getPaddingTop() + styledText.getPaddingBottom() + getCompoundPaddingTop() + getCompoundPaddingBottom();
        height += padding;

        if (getMaxHeight() > 0) {
            height = Math.min(height, getMaxHeight());
        }
        if (styledText.getMaxLines() > 0) {
            if (lineCount < styledText.getMaxLines()) {
                height += getLineHeight() * (styledText.getMaxLines() - lineCount);
            }
        } else {
            height = Math.max(height, getMinHeight());
        }
        height = Math.max(height, getSuggestedMinimumHeight());
        return height;
    }

    private int measureHeight(StyledText styledText, Layout layout) {
        return computeHeight(styledText, layout);
    }

    @SuppressLint("NewApi")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @SuppressLint("NewApi")
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void updateTextColor() {
        ColorStateList colors = styledText.getTextColors();
        int currentColor = colors.getColorForState(getDrawableState(), 0);
        if (styledText.applyColor(currentColor)) {
            invalidate();
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
    }

    @Override
    public void setMinEms(int minEms) {
        super.setMinEms(minEms);
    }

    @Override
    public void setMinWidth(int minPixels) {
        super.setMinWidth(minPixels);
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
    }

    @Override
    public void setShadowLayer(float radius, float dx, float dy, int color) {
        super.setShadowLayer(radius, dx, dy, color);
    }

    @Override
    public void setWidth(int pixels) {
        super.setWidth(pixels);
    }

    public StaticLayoutTextView(Context context) {
        this(context, null);
    }

    public StaticLayoutTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StaticLayoutTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
    }

    /**
     * With a styled layout set, returns its line count, which QyUiTextView's spacing offset relies
     * on.
     */
    @Override
    public int getLineCount() {
        if (customLayout != null) {
            return customLayout.getLineCount();
        }
        return super.getLineCount();
    }

    @Override
    public TextPaint getPaint() {
        return super.getPaint();
    }

    @Override
    public CharSequence getText() {
        return super.getText();
    }

    /**
     * Package-private so QyUiTextView hit tests and offset math use whichever layout is in effect;
     * returns null when neither exists.
     */
    Layout getActiveLayout() {
        return customLayout != null ? customLayout : getLayout();
    }
}
