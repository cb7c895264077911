/*
 * Text view whose compound icons take their size from its own width and height attributes rather
 * than from each drawable. The constructor reads up to four drawables and one shared width and
 * height, gives each drawable bounds of that size, and installs them. setDrawableLeftWithPadding
 * later swaps only the left icon. When either size is still zero, it sizes the icon to the text's
 * line height.
 */
package com.velreren.video.child.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.velreren.video.child.R;

public class AcgDrawableTextView extends AppCompatTextView {

    /**
     * Kept as fields so each setCompoundDrawables call can pass the untouched sides back
     * unchanged.
     */
    private Drawable drawableLeft = null,
            drawableTop = null,
            drawableRight = null,
            drawableBottom = null;
    /**
     * Stay 0 unless the drawableWidth or drawableHeight attribute is given or ensureIconSize fills
     * them; one size is shared by all four icons.
     */
    private int iconWidth;
    private int iconHeight;

    public AcgDrawableTextView(Context context) {
        this(context, null);
    }

    public AcgDrawableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AcgDrawableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AcgDrawableTextView);
        // getIndexCount covers only attributes actually set, so absent sizes keep their default of
        // 0.
        int count = typedArray.getIndexCount();
        for (int i = 0; i < count; i++) {
            int attr = typedArray.getIndex(i);

            if (attr == R.styleable.AcgDrawableTextView_drawableRight) {
                drawableRight = typedArray.getDrawable(attr);
            } else if (attr == R.styleable.AcgDrawableTextView_drawableLeft) {
                drawableLeft = typedArray.getDrawable(attr);
            } else if (attr == R.styleable.AcgDrawableTextView_drawableTop) {
                drawableTop = typedArray.getDrawable(attr);
            } else if (attr == R.styleable.AcgDrawableTextView_drawableBottom) {
                drawableBottom = typedArray.getDrawable(attr);
            } else if (attr == R.styleable.AcgDrawableTextView_drawableWidth) {
                iconWidth = typedArray.getDimensionPixelSize(attr, 0);
            } else if (attr == R.styleable.AcgDrawableTextView_drawableHeight) {
                iconHeight = typedArray.getDimensionPixelSize(attr, 0);
            }
        }
        typedArray.recycle();

        // This path has no text-height fallback; if either size attribute is missing, the bounds
        // have zero width or height.
        if (drawableLeft != null) {
            drawableLeft.setBounds(0, 0, iconWidth, iconHeight);
        }
        if (drawableRight != null) {
            drawableRight.setBounds(0, 0, iconWidth, iconHeight);
        }
        if (drawableTop != null) {
            drawableTop.setBounds(0, 0, iconWidth, iconHeight);
        }
        if (drawableBottom != null) {
            drawableBottom.setBounds(0, 0, iconWidth, iconHeight);
        }

        // setCompoundDrawables uses the bounds set above, not the drawables' intrinsic sizes.
        setCompoundDrawables(drawableLeft, drawableTop, drawableRight, drawableBottom);
    }

    /**
     * If either size is 0, both are overwritten; for example, width 40 with height 0 becomes a
     * square of the text height.
     */
    private void ensureIconSize() {
        // 如果xml里没有写宽高尺寸，且没有运行时动态设置，就用 文本高度.
        if (iconWidth == 0 || iconHeight == 0) {
            iconHeight = iconWidth = measureTextHeight();
        }
    }

    /**
     * ascent is negative and descent positive, so ascent -30 and descent 8 give a height of 38 px.
     */
    private int measureTextHeight() {
        Paint.FontMetrics metrics = getPaint().getFontMetrics();
        return (int) Math.abs(metrics.descent - metrics.ascent);
    }

    public void setDrawableLeft(Drawable drawable) {
        setDrawableLeftWithPadding(drawable, 0);
    }

    /**
     * A null drawable removes the left icon. The padding replaces the compound padding used for
     * every side, not only the left.
     */
    public void setDrawableLeftWithPadding(Drawable drawable, int padding) {
        if (drawable != null) {
            // Once filled, the sizes stay fixed, so later calls reuse them even if the text size
            // changes.
            ensureIconSize();
            drawable.setBounds(0, 0, iconWidth, iconHeight);
        }

        this.drawableLeft = drawable;

        setCompoundDrawablePadding(padding);

        setCompoundDrawables(drawableLeft, drawableTop, drawableRight, drawableBottom);
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
    }
}
