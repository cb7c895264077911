/*
 * Renders one cell of a digit code entry in one of three modes: 0 draws the text normally, 1 draws
 * a centered dot instead, and 2 draws a blinking vertical cursor. The cursor blinks through a
 * self-renewing loop: each cursor draw posts blinkRunnable after 500 ms, which flips cursorVisible
 * and invalidates, causing another draw. setMode and detaching from the window cancel pending
 * posts, which ends the loop. The cell accepts a single digit, and the dot and cursor use the
 * current text color.
 */
package com.iqiyi.finance.commonforpay.widget;

import com.velreren.video.child.R;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;


public class CodeInputItemView extends AppCompatTextView {
    private int mode = 0;
    private float cursorWidth = 2f, cornerRadius;
    private boolean cursorVisible = true;
    /**
     * Main-looper handler, so the blink toggles run on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable blinkRunnable = new Runnable() {
        @Override
        public void run() {
            cursorVisible = !cursorVisible;
            invalidate();
        }
    };
    private Paint paint;
    private RectF cursorRect;

    public CodeInputItemView(Context context) {
        this(context, null);
    }

    public CodeInputItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CodeInputItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
        setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        setGravity(Gravity.CENTER);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(getCurrentTextColor());

        cornerRadius = getResources().getDimensionPixelOffset(R.dimen.cursorRadius);
    }

    private void drawCursor(Canvas canvas) {
        // A width of zero disables the cursor and, because it returns before the post below, the
        // blink loop as well.
        if (cursorWidth == 0) {
            return;
        }

        if (cursorVisible) {
            // 光标高度为控件高度的24/50
            int heightPx = (int) (getHeight() * 24 / 50f);
            RectF bbox = getCursorRect();
            bbox.left = (getWidth() - cursorWidth) / 2f;
            // For a 50 px tall cell the cursor is 24 px high and starts at top 13; cornerRadius
            // rounds it on both axes.
            bbox.top = (getHeight() - heightPx) / 2;
            bbox.right = bbox.left + cursorWidth;
            bbox.bottom = bbox.top + heightPx;
            float rx = cornerRadius, ry = cornerRadius;
            canvas.drawRoundRect(bbox, rx, ry, paint);
        }

        // Removing first leaves a single pending toggle even when other invalidations cause extra
        // draws.
        handler.removeCallbacks(blinkRunnable);
        handler.postDelayed(blinkRunnable, 500);
    }

    private RectF getCursorRect() {
        if (cursorRect == null) {
            cursorRect = new RectF();
        }
        return cursorRect;
    }

    private void drawDot(Canvas canvas) {
        // Integer division happens before halving: a 60 px cell gives 60*14/50 = 16, so the radius
        // is 8.
        int radius = (int) (getHeight() * 14 / 50 / 2.f);
        int centerX = getWidth() / 2, centerY = getHeight() / 2;
        canvas.drawCircle(centerX, centerY, radius, paint);
    }

    public void setCursorWidth(int pixelSize) {
        this.cursorWidth = pixelSize;
        invalidate();
    }

    public void setMode(int mode) {
        this.mode = mode;

        // Entering cursor mode shows the cursor at once instead of starting in a hidden phase.
        if (mode == 2) {
            cursorVisible = true;
        }

        handler.removeCallbacksAndMessages(null);
        invalidate();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mode > 0) {
            if (mode == 1) {
                drawDot(canvas);
            } else if (mode == 2) {
                drawCursor(canvas);
            }
            return;
        }
        super.onDraw(canvas);
    }

    @Override
    public void setActivated(boolean activated) {
        super.setActivated(activated);
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
        // Keeps the dot and cursor paint in step with the text color.
        paint.setColor(color);
    }
}
