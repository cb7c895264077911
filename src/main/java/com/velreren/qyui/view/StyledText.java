/*
 * CharSequence carrying the layout and style values that StaticLayoutTextView reads when it is
 * passed to setText. Every method body here is throw null, so each call raises a
 * NullPointerException.
 */
package com.velreren.qyui.view;

import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.text.StaticLayout;
import android.text.TextPaint;

public class StyledText implements CharSequence, Cloneable {
    public int getBreakStrategy() {
        throw null;
    }

    public void setBreakStrategy(int strategy) {
        throw null;
    }

    public int getGravity() {
        throw null;
    }

    public void setGravity(int gravity) {
        throw null;
    }

    public void setHeight(int pixels) {
        throw null;
    }

    public void setLines(int lines) {
        throw null;
    }

    /**
     * A positive value makes StaticLayoutTextView.computeHeight pad the view out to this many
     * lines; zero or less applies the view's minimum height instead.
     */
    public int getMaxLines() {
        throw null;
    }

    public void setMaxLines(int maxlines) {
        throw null;
    }

    public void setMaxWidth(int maxPixels) {
        throw null;
    }

    public void setMinWidth(int minPixels) {
        throw null;
    }

    public void setMinEms(int minems) {
        throw null;
    }

    public void setMaxEms(int maxems) {
        throw null;
    }

    public void setShadowLayer(float radius, float dx, float dy, int color) {
        throw null;
    }

    /**
     * Top and bottom padding are both added to the height StaticLayoutTextView computes for this
     * text.
     */
    public int getPaddingTop() {
        throw null;
    }

    public void setPaddingTop(int padding) {
        throw null;
    }

    public int getPaddingBottom() {
        throw null;
    }

    public void setPaddingBottom(int padding) {
        throw null;
    }

    public void setTextColor(ColorStateList colors) {
        throw null;
    }

    public void setTypeface(Typeface tf) {
        throw null;
    }

    public void setWidth(int pixels) {
        throw null;
    }

    public StaticLayout getLayout() {
        throw null;
    }

    protected StyledText copy() {
        throw null;
    }

    public int getLineSpacing() {
        throw null;
    }

    public void setLineSpacing(int lineSpacing) {
        throw null;
    }

    public void setSpacingMultiplier(int multiplier) {
        throw null;
    }

    public int getSpacingMultiplier() {
        throw null;
    }

    public void setIndent(int pixels) {
        throw null;
    }

    public int getIndent() {
        throw null;
    }

    public int[] getGradientColors() {
        throw null;
    }

    /**
     * Compared with the view's cached width to decide whether a layout pass is requested.
     */
    public int getWidth() {
        throw null;
    }

    /**
     * StaticLayoutTextView.applyStyle reads 1 as single line, 0 as multiple lines, and any other
     * value as no change.
     */
    public int getSingleLineMode() {
        throw null;
    }

    public void setSingleLineMode(int singleLine) {
        throw null;
    }

    /**
     * The returned layout becomes the view's custom layout for line counts and touch hit tests.
     */
    public StaticLayout getStaticLayout() {
        throw null;
    }

    public boolean applyColor(int color) {
        throw null;
    }

    public int getEllipsizeWidth() {
        throw null;
    }

    public void setEllipsizeWidth(int ellipsisWidth) {
        throw null;
    }

    public ColorStateList getTextColors() {
        throw null;
    }

    public TextPaint getPaint() {
        throw null;
    }

    @Override
    public int length() {
        throw null;
    }

    @Override
    public char charAt(int index) {
        throw null;
    }

    @Override
    public CharSequence subSequence(int start, int end) {
        throw null;
    }

}
