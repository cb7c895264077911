/*
 * Draws outlined text by running TextView's onDraw twice per frame. The first pass uses
 * strokeColor with a stroke of strokeWidth and fake bold; the second uses the normal text colour
 * with no stroke, filling the inside of the first. The colour for each pass is written straight
 * into TextView's private mCurTextColor field by reflection.
 */
package com.velreren.video.child.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.velreren.video.child.R;

import java.lang.reflect.Field;

public class StrokeTextView extends AppCompatTextView {
    private int strokeColor;
    private int strokeWidth;

    public StrokeTextView(Context context) {
        super(context);
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Attribute index 0 is the stroke colour and index 1 the stroke width; both default to 0
        // when unset.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.StrokeTextView, defStyle, 0);
        strokeColor = array.getColor(0, 0);
        strokeWidth = array.getDimensionPixelSize(1, 0);
        array.recycle();
    }

    /**
     * Changes the colour TextView draws with without calling setTextColor. If the field cannot be
     * found or set, the trace is printed and the previous colour stays.
     */
    private void setInternalTextColor(int color) {
        try {
            Field textColorField = TextView.class.getDeclaredField("mCurTextColor");
            textColorField.setAccessible(true);
            textColorField.set(this, color);
            textColorField.setAccessible(false);
        } catch (NoSuchFieldException | IllegalArgumentException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint p = getPaint();

        setInternalTextColor(strokeColor);

        // Both passes share one Paint, so stroke, style and bold are set here and undone before
        // the second pass.
        p.setStrokeWidth(strokeWidth);
        p.setStyle(Paint.Style.FILL_AND_STROKE);
        p.setStrokeJoin(Paint.Join.ROUND);
        p.setFakeBoldText(true);
        super.onDraw(canvas);

        // Restores the colour from the text colour list for the current drawable state, so
        // state-specific colours are applied on the second pass.
        setInternalTextColor(getTextColors().getColorForState(getDrawableState(), getTextColors().getDefaultColor()));

        // Drops the stroke and bold so the fill pass draws plain glyphs over the outline.
        p.setStrokeWidth(0);
        p.setStyle(Paint.Style.FILL_AND_STROKE);
        p.setStrokeJoin(Paint.Join.ROUND);
        p.setFakeBoldText(false);
        super.onDraw(canvas);
    }
}
