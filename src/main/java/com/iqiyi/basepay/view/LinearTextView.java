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
 * The gradient spans the view's width and is rebuilt whenever the colours or the size change.
 */
public class LinearTextView extends AppCompatTextView {

    private int startColor;
    private int endColor;
    private boolean hasGradient;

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
        updateShader(getWidth());
        invalidate();
    }

    /** Colours in the "#rrggbb" / "#aarrggbb" form that Color.parseColor reads. */
    public void setGradientColors(String startColor, String endColor) {
        setGradientColors(Color.parseColor(startColor), Color.parseColor(endColor));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateShader(w);
    }

    private void updateShader(int width) {
        if (!hasGradient) {
            return;
        }
        if (width <= 0) {
            // not laid out yet: onSizeChanged builds the shader once the width is known
            getPaint().setShader(null);
            setTextColor(startColor);
            return;
        }
        getPaint().setShader(new LinearGradient(0, 0, width, 0, startColor, endColor, Shader.TileMode.CLAMP));
    }
}
