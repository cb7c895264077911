package com.iqiyi.basepay.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text view whose text is painted with a left-to-right linear gradient between two colours.
 * The gradient spans the view's width (or its height, when set to run top to bottom) and is rebuilt
 * whenever the colours or the size change.
 */
public class LinearTextView extends AppCompatTextView {

    private int startColor;
    private int endColor;
    private boolean hasGradient;
    /** 0: left to right (the default); any other value: top to bottom. */
    private int orientation;

    public LinearTextView(Context context) {
        super(context);
    }

    public LinearTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LinearTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Sets the text size in dp, so it does not follow the user's font scale. */
    public void setTextSizeDp(int sizeDp) {
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeDp);
    }

    public void setGradientColors(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
        this.hasGradient = true;
        updateShader(orientation == 0 ? getWidth() : getHeight());
        invalidate();
    }

    /**
     * The two colours with the gradient's direction: 0 runs left to right, any other value top to
     * bottom.
     */
    public void setGradientColors(int startColor, int endColor, int orientation) {
        this.orientation = orientation;
        setGradientColors(startColor, endColor);
    }

    /** The text size, in sp. */
    public void setSizeType(int sizeType) {
        setTextSize(sizeType);
    }

    /** Colours in the "#rrggbb" / "#aarrggbb" form that Color.parseColor reads. */
    public void setGradientColors(String startColor, String endColor) {
        setGradientColors(Color.parseColor(startColor), Color.parseColor(endColor));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateShader(orientation == 0 ? w : h);
    }

    /** length: the view's width, or its height for a top-to-bottom gradient. */
    private void updateShader(int length) {
        if (!hasGradient) {
            return;
        }
        if (length <= 0) {
            // not laid out yet: onSizeChanged builds the shader once the size is known
            getPaint().setShader(null);
            setTextColor(startColor);
            return;
        }
        getPaint().setShader(orientation == 0
                ? new LinearGradient(0, 0, length, 0, startColor, endColor, Shader.TileMode.CLAMP)
                : new LinearGradient(0, 0, 0, length, startColor, endColor, Shader.TileMode.CLAMP));
    }
}
