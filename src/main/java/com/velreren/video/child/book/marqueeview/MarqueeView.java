/*
 * A ViewFlipper-based carousel that takes its configuration from XML attributes: flip interval,
 * animation duration, line mode, line count, padding, text size, color, font and gravity.
 * applyAttributes runs once from the constructor chain. Of the values it reads, only the flip
 * interval is passed on to the ViewFlipper; the rest are kept in fields. onMeasure takes the
 * measured size directly from the measure specs.
 */
package com.velreren.video.child.book.marqueeview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ViewFlipper;

import androidx.core.content.res.ResourcesCompat;

import com.velreren.video.child.book.R;
import com.velreren.video.child.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class MarqueeView<T> extends ViewFlipper {

    private int flipInterval = 3000;
    /**
     * Records whether the XML set the interval explicitly rather than falling back to the 3000 ms
     * default.
     */
    private boolean flipIntervalSet = false;
    private int animDuration = 1000;
    private Typeface typeface;
    /**
     * Held in sp; the default of 14 is used when the attribute is absent.
     */
    private int textSize = 14;
    private int textColor = Color.BLACK;
    private boolean singleLine = false;
    private int lineCount;
    private int gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
    private int padding;
    private int extraOffset = 0;
    private int inAnimRes = R.anim.slide_in_bottom;
    private int outAnimRes = R.anim.slide_out_top;
    private List<T> items = new ArrayList<>();
    private boolean started = false;

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs, 0);
    }

    public MarqueeView(Context context) {
        this(context, null);
    }

    private void applyAttributes(Context context, AttributeSet attrs, int defStyle) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MarqueeView, defStyle, 0);
        flipInterval = ta.getInteger(R.styleable.MarqueeView_mvFlipInterval, flipInterval);
        flipIntervalSet = ta.hasValue(R.styleable.MarqueeView_mvFlipInterval);
        animDuration = ta.getInteger(R.styleable.MarqueeView_mvAnimeDuration, animDuration);
        singleLine = ta.getBoolean(R.styleable.MarqueeView_mvSingleLine, false);
        lineCount = ta.getInteger(R.styleable.MarqueeView_mvLineCount, 1);
        padding = (int) ta.getDimension(R.styleable.MarqueeView_mvPadding, 0);
        if (ta.hasValue(R.styleable.MarqueeView_mvTextSize)) {
            // getDimension resolves the attribute to pixels. The value is truncated to int and
            // then passed through DensityUtils.pxToSp before it is stored.
            textSize = (int) ta.getDimension(R.styleable.MarqueeView_mvTextSize, textSize);
            textSize = DensityUtils.pxToSp(context, textSize);
        }
        textColor = ta.getColor(R.styleable.MarqueeView_mvTextColor, textColor);
        int fontId = ta.getResourceId(R.styleable.MarqueeView_mvFont, 0);
        if (fontId != 0) {
            typeface = ResourcesCompat.getFont(context, fontId);
        }
        int gravityValue = ta.getInt(R.styleable.MarqueeView_mvGravity, 0);
        // Attribute values 0, 1 and 2 map to left, center and right; left and right are also
        // vertically centered. Any other value leaves the left-and-vertical-center default.
        switch (gravityValue) {
            case 0:
                gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                break;
            case 1:
                gravity = Gravity.CENTER;
                break;
            case 2:
                gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                break;
        }
        inAnimRes = R.anim.slide_in_bottom;
        outAnimRes = R.anim.slide_out_top;
        // The TypedArray is recycled only after every attribute has been read, because it must not
        // be used afterwards.
        ta.recycle();
        setFlipInterval(flipInterval);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Uses the spec sizes whatever the mode, so with wrap_content the view takes the whole
        // size the parent offers instead of its content size.
        int widthResult = MeasureSpec.getSize(widthMeasureSpec);
        int hightResult = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(widthResult, hightResult);
    }


}
