/*
 * A TextView that draws its text in bundled rounded fonts and can force every compound drawable to
 * a fixed size. The constructor reads android:textStyle for the normal typeface, and
 * selectedStyle, drawableWidth and drawableHeight from the custom styleable. setSelected switches
 * the typeface between the two styles. The drawable size is applied both in onMeasure and when
 * drawables are set with intrinsic bounds, so a non-zero size overrides each drawable's own size.
 */
package org.teldetix.video.view;

import app.util6.FontLoader;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

import org.teldetix.video.R;

/**
 * <p>
 * Description:自定义字体及复合图片尺寸的TextView
 */
@SuppressLint("AppCompatCustomView")
public class FontTextView extends TextView {
    private int textStyle;
    private int selectedStyle;
    private int drawableWidth;
    private int drawableHeight;


    public FontTextView(Context context) {
        this(context, null);
    }


    public FontTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }


    public FontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            // textStyle is read straight from the raw attributes, not from the theme. Without
            // attrs it stays 0 (NORMAL), and no typeface is set until setSelected runs.
            textStyle = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "textStyle", Typeface.NORMAL);
            setTypeface(getFontTypeface(context, textStyle));
        }
        // The styleable defaults are NORMAL for selectedStyle and 0 for both drawable sizes, which
        // disables the resizing.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FontTextView, defStyleAttr, 0);
        selectedStyle = a.getInt(R.styleable.FontTextView_selectedStyle, Typeface.NORMAL);
        drawableWidth = a.getDimensionPixelOffset(R.styleable.FontTextView_drawableWidth, 0);
        drawableHeight = a.getDimensionPixelOffset(R.styleable.FontTextView_drawableHeight, 0);
        a.recycle();
    }


    public void setDrawableWidth(int drawableWidth) {
        this.drawableWidth = drawableWidth;
    }


    public void setDrawableHeight(int drawableHeight) {
        this.drawableHeight = drawableHeight;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Runs if either size is positive. A size left at 0 then gives a bound of 0 on that side,
        // for example 40 by 0.
        if (drawableHeight > 0 || drawableWidth > 0) {
            Drawable[] drawables = getCompoundDrawables();
            for (int i = 0; i < drawables.length; i++) {
                if (drawables[i] != null) {
                    drawables[i].setBounds(0, 0, drawableWidth, drawableHeight);
                }
            }
            setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
        }
    }


    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(@Nullable Drawable left, @Nullable Drawable top, @Nullable Drawable right, @Nullable Drawable bottom) {
        // Both sizes must be non-zero for custom bounds. While the superclass constructor runs,
        // these fields are still 0, so any call made then takes the intrinsic-bounds path.
        int min = Math.min(drawableWidth, drawableHeight);
        if (min == 0) {
            super.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
            return;
        }

        if (left != null) {
            left.setBounds(0, 0, drawableWidth, drawableHeight);
        }

        if (right != null) {
            right.setBounds(0, 0, drawableWidth, drawableHeight);
        }

        if (top != null) {
            top.setBounds(0, 0, drawableWidth, drawableHeight);
        }

        if (bottom != null) {
            bottom.setBounds(0, 0, drawableWidth, drawableHeight);
        }
        setCompoundDrawables(left, top, right, bottom);
    }


    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Deselecting restores the style read from android:textStyle.
        int style = selected ? selectedStyle : textStyle;
        setTypeface(getFontTypeface(getContext(), style));
    }


    private Typeface getFontTypeface(Context context, int style) {
        // BOLD selects the separate bold file. Any other style, such as ITALIC, uses the regular
        // file with that style requested.
        switch (style) {
            case Typeface.NORMAL:
                return FontLoader.getTypeface("round.ttf", Typeface.NORMAL);
            case Typeface.BOLD:
                return FontLoader.getTypeface("round_bold.ttf", Typeface.BOLD);
            default:
                return FontLoader.getTypeface("round.ttf", style);
        }
    }
}
