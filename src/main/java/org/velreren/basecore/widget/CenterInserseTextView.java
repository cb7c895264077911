/*
 * Draws centred text split by progress. Between 0 and 100 exclusive, the view paints the text
 * itself with a private paint, using fullColor left of the split point and emptyColor right of it.
 * At or beyond either end, it leaves drawing to the parent. The paint is built in initAttributes
 * and kept in step with later text size and typeface changes.
 */
package org.velreren.basecore.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;

public class CenterInserseTextView extends InverseTextView {
    public CenterInserseTextView(Context context) {
        super(context);
    }

    public CenterInserseTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CenterInserseTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private Paint paint;

    private void drawGradientText(Canvas canvas) {
        String paintedText = getText().toString();
        int width = getMeasuredWidth();
        // Baseline that centres the glyphs vertically: half the height minus the midpoint of
        // ascent and descent, where ascent is negative.
        float y = getHeight() / 2f - (paint.descent() / 2f + paint.ascent() / 2f);
        float textWidth = paint.measureText(paintedText);
        // progress is read as 0 to 100, so 40 on a 200 px view gives an 80 px split point.
        float progressWidth = progress * width / 100f;
        float start = (width - textWidth) / 2f;
        float end = (width + textWidth) / 2f;
        //在文字前面
        if (progressWidth <= start) {
            paint.setShader(null);
            paint.setColor(emptyColor);
        }
        //在文字后面
        else if (progressWidth >= end) {
            paint.setShader(null);
            paint.setColor(fullColor);
        } else {
            // Fraction of the text width left of the split point; for example, width 200,
            // textWidth 100 and progressWidth 80 give (50 - 100 + 80) / 100 = 0.3.
            float progress = (textWidth / 2f - width / 2f + progressWidth) / textWidth;
            int[] colors = new int[]{fullColor, emptyColor};
            // Two equal stops give a hard colour edge at that fraction rather than a blend, and
            // CLAMP carries each colour out to the ends of the text.
            LinearGradient linearGradient = new LinearGradient(start, 0, end, 0,
                    colors, new float[]{progress, progress}, Shader.TileMode.CLAMP);
            paint.setColor(emptyColor);
            paint.setShader(linearGradient);
        }

        canvas.drawText(paintedText, (width - textWidth) / 2f, y, paint);
    }

    @Override
    protected void initAttributes(Context context, AttributeSet attrs) {
        super.initAttributes(context, attrs);
        paint = new TextPaint();
        paint.setAntiAlias(true);
        paint.setTextSize(getTextSize());
        paint.setTypeface(getTypeface());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // At the ends no split falls inside the text, so the parent's normal drawing is used.
        if (progress <= 0 || progress >= 100) {
            super.onDraw(canvas);
        } else {
            drawGradientText(canvas);
        }
    }

    @Override
    public void setTextSize(float size) {
        super.setTextSize(size);
        // Skipped until initAttributes has built the paint.
        if (paint != null) {
            paint.setTextSize(getTextSize());
        }
    }

    @Override
    public void setTypeface(Typeface tf) {
        super.setTypeface(tf);
        if (paint != null) {
            paint.setTypeface(tf);
        }
    }
}
