/*
 * Styles an AppCompat text view from its own attribute set. Text color, size, style and line
 * spacing are applied once at construction. The link color, size and style are read into fields at
 * the same time.
 */
package com.velreren.video.child.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import com.velreren.video.child.R;

public class ClickableTextView extends AppCompatTextView {
    private int textColor;
    private float textSize;
    private int textStyle;
    /**
     * Link styling comes from the linkColor, linkSize and linkStyle attributes, with blue and 14sp
     * as the defaults.
     */
    private int linkColor;
    private float linkSize;
    private int linkStyle;
    private float lineSpacingExtra;
    private float lineSpacingMultiplier;

    public ClickableTextView(Context context) {
        super(context);
        initView(context, null);
    }

    public ClickableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public ClickableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // 14sp converted to pixels for the current display, used as the default for both text and
        // link size; at a scaled density of 2.0 it becomes 28 px.
        final float defaultSp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
        TypedArray a = context
                .obtainStyledAttributes(attrs, R.styleable.ClickableTextView);
        textColor = a.getColor(R.styleable.ClickableTextView_textColor, Color.BLACK);
        textSize = a.getDimension(R.styleable.ClickableTextView_textSize, defaultSp);
        textStyle = a.getInt(R.styleable.ClickableTextView_textStyle, 0);

        linkColor = a.getColor(R.styleable.ClickableTextView_linkColor, Color.BLUE);
        linkSize = a.getDimension(R.styleable.ClickableTextView_linkSize, defaultSp);
        linkStyle = a.getInt(R.styleable.ClickableTextView_linkStyle, 0);

        lineSpacingExtra = a.getDimension(R.styleable.ClickableTextView_lineSpacingExtra, 0f);
        lineSpacingMultiplier = a.getFloat(R.styleable.ClickableTextView_lineSpacingMultiplier, 1f);

        a.recycle();

        // Spacing is extra pixels plus a multiplier, 0 and 1 by default, which leaves the line
        // spacing unchanged.
        setLineSpacing(lineSpacingExtra, lineSpacingMultiplier);
        // A transparent highlight keeps tapped text from showing a coloured background.
        setHighlightColor(Color.TRANSPARENT);
        setTextColor(textColor);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        // Keeps the current typeface family and changes only its style.
        setTypeface(getTypeface(), toTypefaceStyle(textStyle));

    }

    /**
     * Maps the style attribute: 1 is bold, 2 italic and 3 bold italic; 0 and any other value give
     * normal.
     */
    private int toTypefaceStyle(int value) {
        switch (value) {
            case 1:
                return Typeface.BOLD;
            case 2:
                return Typeface.ITALIC;
            case 3:
                return Typeface.BOLD_ITALIC;
            default:
                return Typeface.NORMAL;
        }
    }
}
