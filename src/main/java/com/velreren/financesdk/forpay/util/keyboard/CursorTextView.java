/*
 * Draws a blinking, rounded vertical bar centred over an AppCompatTextView's own text, as a text
 * cursor. Colour, width, height and blink interval come from the CursorTextView styled attributes
 * or fixed defaults, and initPaint copies colour and width into the shared Paint. startCursor and
 * stopCursor only flip state. The blinking runs inside onDraw: it counts draws, paints the bar on
 * even counts only, and schedules its own next redraw one interval later while the cursor is
 * visible.
 */
package com.velreren.financesdk.forpay.util.keyboard;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import forpay.ui.CommonUtils;

import com.velreren.video.child.R;

public class CursorTextView extends AppCompatTextView {
    // 定义画笔对象
    private Paint paint = new Paint();
    // 控制光标闪烁
    private boolean cursorVisible = false;
    /**
     * Wall-clock time of the last scheduled redraw; starting at 0 lets the first visible draw
     * schedule one at once.
     */
    private long lastBlinkTime = 0;
    /**
     * Draw counter whose parity decides whether the bar is painted: even draws show it and odd
     * draws hide it.
     */
    private long blinkCount = 0;
    // 光标颜色
    private int cursorColor = Color.BLACK;
    // 光标宽度
    private float cursorWidth = 2.0f;
    // 光标闪烁间隔
    private int blinkIntervalMs = 500;

    /**
     * -1 means use the full measured height; any other value is capped at the measured height in
     * onDraw.
     */
    private float cursorHeight = -1;

    /**
     * Built on the first visible draw from the size measured at that moment, then reused.
     */
    private RectF cursorRect = null;

    public CursorTextView(Context context) {
        super(context);
        initPaint();
    }

    private void initPaint() {
        paint.setColor(cursorColor);
        paint.setStrokeWidth(cursorWidth);
        paint.setStyle(Paint.Style.FILL);
    }

    // 设置光标颜色方法
    public void setCursorColor(int color) {
        cursorColor = color;
        // The new colour appears on the next draw, because nothing here invalidates the view.
        initPaint();
    }

    public void startCursor() {
        // Resetting the counter to 0 makes the first draw after a start show the bar.
        blinkCount = 0;
        cursorVisible = true;
    }

    public void stopCursor() {
        cursorVisible = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (blinkCount % 2 == 0 && cursorVisible) {
            float height;
            // Example: with measured height 60, a cursorHeight of 80 gives 60; a cursorHeight of
            // 30 gives 30, and then top = (60 - 30) / 2 = 15.
            if (cursorHeight == -1) {
                height = this.getMeasuredHeight();
            } else {
                if (cursorHeight > this.getMeasuredHeight()) {
                    height = this.getMeasuredHeight();
                } else {
                    height = cursorHeight;
                }
            }
            if (cursorRect == null) {
                cursorRect = new RectF();
                cursorRect.left = (this.getMeasuredWidth() - cursorWidth) / 2;
                cursorRect.right = cursorRect.left + cursorWidth;
                cursorRect.top = (this.getMeasuredHeight() - height) / 2;
                cursorRect.bottom = cursorRect.top + height;
            }
            canvas.drawRoundRect(cursorRect, CommonUtils.dpToPx(this.getContext(), 3), CommonUtils.dpToPx(this.getContext(), 3), paint);
        }
        // 更新光标闪烁状态
        if (cursorVisible) {
            // Every visible draw is counted, not only scheduled ones, so any other invalidation
            // also flips the blink phase.
            blinkCount++;
            long currentTime = System.currentTimeMillis();
            // The 2 ms slack lets a delayed redraw that arrives slightly early still schedule the
            // next one. With a 500 ms interval, a redraw after 499 ms passes because 499 >= 498.
            if (currentTime - lastBlinkTime >= blinkIntervalMs - 2) {
                postInvalidateDelayed(blinkIntervalMs);
                lastBlinkTime = System.currentTimeMillis();
            }
        }
    }

    public CursorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CursorTextView);
        // The defaults are opaque black, width 2 px, interval 500 ms and height -1 (full height);
        // the three-argument constructor uses the same ones.
        this.cursorColor = typedArray.getColor(R.styleable.CursorTextView_cursorColor, 0xFF000000);
        this.cursorWidth = typedArray.getDimension(R.styleable.CursorTextView_cursorWidth, 2);
        this.blinkIntervalMs = typedArray.getInt(R.styleable.CursorTextView_blinkInterval, 500);
        this.cursorHeight = typedArray.getDimension(R.styleable.CursorTextView_cursorHeight, -1);
        typedArray.recycle();
        initPaint();
    }

    public CursorTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CursorTextView);
        this.cursorColor = typedArray.getColor(R.styleable.CursorTextView_cursorColor, 0xFF000000);
        this.cursorWidth = typedArray.getDimension(R.styleable.CursorTextView_cursorWidth, 2);
        this.blinkIntervalMs = typedArray.getInt(R.styleable.CursorTextView_blinkInterval, 500);
        this.cursorHeight = typedArray.getDimension(R.styleable.CursorTextView_cursorHeight, -1);
        typedArray.recycle();
        initPaint();
    }
}
