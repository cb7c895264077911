/*
 * Shows text on one line at the movie_text_size_32 size. When autoWrap is set, it switches to at
 * most two lines at movie_text_size_28 once the text is wider than the area between the paddings.
 * Width changes and text changes both call resetTextValue, which asks needsWrap and then sets the
 * line mode, the text size, the measuring paint and isTwoLines together.
 */
package com.velreren.video.child.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import logging.Logger;

import resources.R;

public class ChangeLineTextView extends TextView {
    /**
     * Read from the autoWrap attribute, false by default; without it the view stays single-line at
     * the starting size.
     */
    private boolean autoWrap;
    private boolean isTwoLines;
    /**
     * Copy of the view's paint used only for measuring; resetTextValue keeps its size equal to the
     * current text size.
     */
    private Paint paint;

    public ChangeLineTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    public ChangeLineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    private int getTextAreaWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    /**
     * The single-line size is set before the paint is copied, so the first measurement uses size
     * 32.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        paint = new Paint();
        setSingleLine(true);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(R.dimen.movie_text_size_32));
        paint.set(getPaint());
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ChangeLineTextView);
        autoWrap = typedArray.getBoolean(R.styleable.ChangeLineTextView_autoWrap, false);
        typedArray.recycle();
    }

    /**
     * Once two lines are in use the text is measured at the single-line size, so the next reset
     * returns to one line at the larger size only when the text fits.
     */
    private boolean needsWrap(String text) {
        if (isTwoLines) {
            Paint singleLinePaint = new Paint(paint);
            singleLinePaint.setTextSize(getContext().getResources().getDimensionPixelSize(R.dimen.movie_text_size_32));
            return singleLinePaint.measureText(text) > getTextAreaWidth();
        } else {
            // With a 300 px text area, text measuring 340 px wraps while text measuring 280 px
            // stays on one line.
            float length = paint.measureText(text);
            if (length > getTextAreaWidth()) {
                return true;
            }
            return false;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only width changes matter here, since the width is the only dimension the measurement
        // compares against.
        if (autoWrap && w != oldw) {
            resetTextValue(getText().toString(), getTextAreaWidth());
        }
    }

    @Override
    protected void onTextChanged(CharSequence value, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(value, start, lengthBefore, lengthAfter);
        if (autoWrap) {
            resetTextValue(value.toString(), getTextAreaWidth());
        }
    }

    // Switches to two lines with a smaller size when the text does not fit on one line.
    private final void resetTextValue(String value, int textAreaWidth) {
        // A width of zero or less means the view has not been laid out yet, so the text is left
        // alone and the width change in onSizeChanged applies the rule later.
        if (textAreaWidth > 0) {
            Logger.log("ChangeLineTextView", "--resetTextValue--:" + value);
            if (needsWrap(value)) {
                setSingleLine(false);
                setMaxLines(2);
                setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(R.dimen.movie_text_size_28));
                paint.setTextSize(getTextSize());
                isTwoLines = true;
            } else {
                setSingleLine(true);
                setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(R.dimen.movie_text_size_32));
                paint.setTextSize(getTextSize());
                isTwoLines = false;
            }
        }
    }
}
