/*
 * Draws a text-only button by hand: a rounded outline in strokeColor and a centred label from
 * currentText, both painted in onDraw after the TextView's own drawing. The outline and text
 * colours are fixed at construction. Only the corner radius comes from the DownloadButtonView
 * attributes, and the setters change the label, radius and outline colour for the next redraw.
 */
package com.iqiyi.webcontainer.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.iqiyi.resources.R;

/**
 * 网页组件上只有字的按钮view
 */
public class WebTextView extends AppCompatTextView {

    /**
     * 边框画笔
     */
    private Paint strokePaint;
    /**
     * 文本画笔
     */
    private Paint textPaint;
    /**
     * 边框按钮背景颜色
     */
    private int strokeColor;

    /**
     * 圆角弧度
     */
    private int buttonRadius;

    /**
     * 当前的文字
     */
    private CharSequence currentText;

    /**
     * 当前文字颜色值
     */
    private int textColor;

    public WebTextView(Context context) {
        this(context, null);
    }

    public WebTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadStyledAttributes(context, attrs);
        init();
    }

    /**
     * 加载样式
     */
    private void loadStyledAttributes(Context context, AttributeSet attrs) {
        // Only the radius is read from the attributes; the outline and text colours are set to one
        // fixed value whatever the XML says.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.DownloadButtonView);
        try {
            strokeColor = Color.parseColor("#00CC36");
            buttonRadius = array.getDimensionPixelSize(R.styleable.DownloadButtonView_dbv_radius, 0);
            textColor = Color.parseColor("#00CC36");
        } finally {
            array.recycle();
        }
    }

    private void init() {
        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        // A 4px stroke is centred on its path, which is why drawStroke insets its rectangle by
        // half of it.
        strokePaint.setStrokeWidth(4);
        strokePaint.setAntiAlias(true);
        strokePaint.setDither(true);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(getTextSize());
        setLayerType(View.LAYER_TYPE_SOFTWARE, textPaint);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawStroke(canvas);
        drawText(canvas);
    }

    private void drawText(Canvas canvas) {
        // Centres the baseline vertically; ascent is negative, so e.g. height 80, ascent -24 and
        // descent 6 give (80 - 6 + 24) / 2 = 49.
        float baseLineY = (canvas.getHeight() - textPaint.descent() - textPaint.ascent()) / 2;
        // A null label becomes an empty string so measuring and drawing have an object to work on.
        if (currentText == null)
            currentText = "";
        float textLength = textPaint.measureText(currentText.toString());
        //中心画文字
        textPaint.setShader(null);
        textPaint.setColor(textColor);
        canvas.drawText(currentText.toString(), (getMeasuredWidth() - textLength) / 2, baseLineY, textPaint);
    }

    private void drawStroke(Canvas canvas) {
        strokePaint.setColor(strokeColor);
        Path path = new Path();

        // The 2px inset is half the stroke width, which keeps the whole outline inside the view;
        // e.g. 200 by 60 gives a rectangle from 2 to 198 by 2 to 58.
        RectF rect = new RectF(2, 2, getMeasuredWidth() - 2, getMeasuredHeight() - 2);
        path.addRoundRect(rect, buttonRadius, buttonRadius, Path.Direction.CCW);
        canvas.drawPath(path, strokePaint);
    }

    public void setmCurrentText(String mCurrentText) {
        // Null is ignored and the previous label kept; nothing is redrawn until the next
        // invalidate.
        if (mCurrentText != null) {
            this.currentText = mCurrentText;
        }

    }

    public void setButtonRadius(int mButtonRadius) {
        this.buttonRadius = mButtonRadius;
    }

    /**
     * Sets the outline colour drawn by drawStroke, not a fill.
     */
    public void setTextBackgroundColor(int mTextBackgroundColor) {
        this.strokeColor = mTextBackgroundColor;
    }
}
