/*
 * Sets a typeface on the text paint both when the span is drawn and when it is measured, so
 * measured width and drawn glyphs use the same font. A given Typeface is applied as is. A family
 * name is used only when no Typeface is held, and the paint's current bold or italic style is
 * carried over, faking any style the new family cannot give.
 */
package com.iqiyi.basepay.view;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * A span which allows a custom {@link Typeface} to be assigned
 * to a section of text.
 */
public class CustomTypefaceSpan
        extends MetricAffectingSpan
{
    /**
     * Used only when typeface is null.
     */
    private final String fontFamily;

    private final Typeface typeface;

    public CustomTypefaceSpan(final Typeface typeface)
    {
        this(null, typeface);
    }

    private CustomTypefaceSpan(final String fontFamily, final Typeface typeface)
    {
        this.fontFamily = fontFamily;
        this.typeface = typeface;
    }

    private void applyFontFamily(final Paint paint, final String fontFamily)
    {
        final Typeface oldTypeface = paint.getTypeface();
        // The paint's current style is read so the new family can be created with the same bold or
        // italic.
        final int oldStyle = oldTypeface == null ? 0 : oldTypeface.getStyle();

        final Typeface newTypeface = Typeface.create(fontFamily, oldStyle);
        // These are the style bits wanted but missing from the created typeface; for BOLD_ITALIC
        // and a result that is only ITALIC, fakeStyle is BOLD.
        final int fakeStyle = oldStyle & ~newTypeface.getStyle();

        if ((fakeStyle & Typeface.BOLD) != 0)
        {
            paint.setFakeBoldText(true);
        }

        if ((fakeStyle & Typeface.ITALIC) != 0)
        {
            // A negative skew slants glyphs to the right to mimic italic.
            paint.setTextSkewX(-0.25f);
        }

        paint.setTypeface(newTypeface);
    }

    private void applyTypeface(final Paint paint)
    {
        if (typeface != null)
        {
            paint.setTypeface(typeface);
        }
        else if (fontFamily != null)
        {
            applyFontFamily(paint, fontFamily);
        }
    }

    @Override
    public void updateDrawState(final TextPaint textPaint)
    {
        applyTypeface(textPaint);
    }

    /**
     * Applying the typeface while measuring keeps the line width in step with what draw produces.
     */
    @Override
    public void updateMeasureState(final TextPaint paint)
    {
        applyTypeface(paint);
    }
}
