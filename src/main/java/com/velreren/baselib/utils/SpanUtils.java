/*
 * Defines a span that measures and draws text in a supplied Typeface. When the paint's previous
 * typeface had bold or italic that the new one lacks, the span fakes those styles. Both the
 * measure path and the draw path go through one helper, so text is laid out with the same metrics
 * it is drawn with.
 */
package com.velreren.baselib.utils;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

public final class SpanUtils {

    private static final String LINE_SEPARATOR = System.getProperty("line.separator");

    class CustomTypefaceSpan extends TypefaceSpan {

        private Typeface typeface;

        protected CustomTypefaceSpan() {
            // A null family is passed because the overrides below set the Typeface object directly
            // rather than looking it up by family name.
            super((String) null);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            applyTypeface(ds, typeface);
        }

        @Override
        public void updateMeasureState(TextPaint paint) {
            applyTypeface(paint, typeface);
        }

        /**
         * Example: old style BOLD_ITALIC (3) and new style ITALIC (2) give fake = 3 & ~2 = 1, so
         * only fake bold is switched on. A null old typeface counts as style 0 and fakes nothing.
         */
        private void applyTypeface(Paint paint, Typeface tf) {
            int oldStyle;
            Typeface old = paint.getTypeface();
            if (old == null) {
                oldStyle = 0;
            } else {
                oldStyle = old.getStyle();
            }

            // styles the old typeface had but the new one lacks are faked
            int fake = oldStyle & ~tf.getStyle();
            if ((fake & Typeface.BOLD) != 0) {
                paint.setFakeBoldText(true);
            }

            if ((fake & Typeface.ITALIC) != 0) {
                // A negative skew slants the glyphs to the right to imitate italic.
                paint.setTextSkewX(-0.25f);
            }
            paint.getShader();
            paint.setTypeface(tf);

        }
    }


}
