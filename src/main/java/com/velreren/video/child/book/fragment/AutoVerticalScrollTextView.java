/*
 * A text view that paints its text through its own StaticLayout, shifted by scrollOffset, and
 * scrolls it upward in timed steps. startScroll measures the range from the line count, the line
 * height and a height captured once, and derives the per-tick step from the requested duration.
 * After 2500 ms it starts scrollRunnable on a main-looper Handler. Each run calls advance to move
 * the offset one step, and resumeScroll reposts it every 24 ms until advance reports the end and
 * notifies the listener. scrollToPercent jumps straight to an offset, and setScrollContent resets
 * the view for new text.
 */
package com.velreren.video.child.book.fragment;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.velreren.video.child.R;

public class AutoVerticalScrollTextView extends AppCompatTextView {
    public interface AutoScrollListener  {
        public void onScrollStart();
        public void onScrollEnd();
    }
    private float scrollOffset;
    private StaticLayout layout;
    /**
     * Set from the visible_lines attribute (default 2) only when inflated with attributes; a view
     * built from code keeps 0.
     */
    private int visibleLines;
    private float scrollRange;
    /**
     * Pixels moved per tick; startScroll overwrites whatever the attribute gave.
     */
    private float scrollStep = 5f;
    private int scrollSpeed = 1;
    Handler handler;
    private volatile boolean running;
    private AutoScrollListener listener;
    /**
     * Captured from getHeight the first time startScroll or scrollToPercent finds it at 0, then
     * kept, so later height changes do not alter the range.
     */
    private float baseHeight = 0f;
    /**
     * Stays -1 until a layout has been counted; needsScroll treats that value as scrollable.
     */
    private int lineCount = -1;

    public AutoVerticalScrollTextView(Context context) {
        super(context);
        initAttributes(context, null);
    }
    public AutoVerticalScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }
    public AutoVerticalScrollTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs){
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AutoVerticalScrollTextView, 0, 0);
            visibleLines = typedArray.getInt(R.styleable.AutoVerticalScrollTextView_visible_lines, 2);
            scrollStep =  typedArray.getInt(R.styleable.AutoVerticalScrollTextView_scroll_step, 5);
            // Returns the TypedArray to the framework; it must not be read after this.
            typedArray.recycle();
        }
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The layout's wrap width comes from getWidth, so it is rebuilt only when the bounds
        // changed.
        if (changed) {
            rebuildLayout();
        }
    }

    /**
     * Copies the current text color into the paint because the StaticLayout draws with the paint,
     * not with the TextView's color state. If called before layout, the width is 0.
     */
    public synchronized void rebuildLayout(){
        int textColor = getCurrentTextColor();
        TextPaint textPaint = getPaint();
        textPaint.setColor(textColor);
        layout = new StaticLayout(getText(), textPaint, getWidth(), Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), false);
    }

    public void setScrollContent(String content) {
        // Stops pending ticks and puts the offset back to 0, so the new text starts at the top.
        layout = null;
        stopScroll();
        scrollOffset = 0;
        setText(content);
        rebuildLayout();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // super.onDraw is not called, so the only text painted is this layout at the scroll
        // offset. save and restore keep the translation from leaking into later drawing.
        canvas.save();
        canvas.translate(0, scrollOffset);
        if (layout != null)
            layout.draw(canvas);
        canvas.restore();
    }
    /**
     * One tick: advance one step and, unless the end was reached, queue the next run 24 ms later.
     */
    private Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (advance()) {
                resumeScroll();
            }
        }
    };

    public void startScroll(long durationMilis){
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        rebuildLayout();
        postInvalidate();
        lineCount = layout.getLineCount();
        if (Float.compare(0, baseHeight) == 0) {
            baseHeight = getHeight();
        }
        // Example: line height 40, 6 lines and baseHeight 80 give 40 × 5.5 − 80 = 140 px. With
        // scrollSpeed 1 and a 7000 ms duration, the step below is 140 × 50 / 7000 = 1 px per tick.
        scrollRange = getLineHeight() * ((float)lineCount - 0.5f) - baseHeight;
        // step per tick derived from the range to cover, the speed and the requested duration
        scrollStep = (float) ((double) scrollRange * 50.0 * scrollSpeed / durationMilis);
        // lineCount was just set, so this asks whether there are more lines than visibleLines; the
        // first tick waits 2500 ms.
        if (needsScroll()) {
            if (listener != null) {
                listener.onScrollStart();
            }
            this.running = true;
            handler.postDelayed(scrollRunnable, 2500);
        }
    }

    public boolean advance(){
        // Example: range 140, 6 lines and 2 visible lines give delta ≈ 23.3 and endOffset ≈ 116.7,
        // so scrolling ends once the offset goes below −116.7.
        float delta = scrollRange / lineCount;
        float endOffset = scrollRange - delta * (visibleLines - 1);
        // A range of exactly 0 skips the end test, so this method then always takes the stepping
        // branch.
        if (scrollRange != 0 && scrollOffset < -endOffset) {
            if (listener != null) {
                listener.onScrollEnd();
            }
            this.running = false;
            return false;
        } else {
            scrollOffset -= scrollStep;
            postInvalidate();
            return true;
        }
    }
    public void stopScroll(){
        // Only drops queued ticks. running and the offset are left as they are, so resumeScroll
        // can continue from here.
        if (scrollRunnable != null && handler != null) {
            handler.removeCallbacks(scrollRunnable);
        }
    }

    public void resumeScroll(){
        // Reposts a tick only if there is something to scroll and a handler exists, which means
        // startScroll has run at least once.
        if (needsScroll() && scrollRunnable != null && handler != null) {
            handler.postDelayed(scrollRunnable, 24L);
        }
    }

    public void scrollToPercent(int percent) {
        if (lineCount == -1) {
            // layout must be non-null here when no count is known yet.
            lineCount = layout.getLineCount();
        }
        if (!needsScroll()) return;
        if (Float.compare(0, baseHeight) == 0) {
            baseHeight = getHeight();
        }
        // All int arithmetic, so the division truncates. Line height 40, 6 lines and 50 percent
        // give −(40 × 50 × 4 / 100) = −80, while 33 percent gives −52 rather than −52.8.
        scrollOffset = -(getLineHeight() * percent * (lineCount - 2) / 100);
        postInvalidate();
    }

    // an unknown line count (-1) also counts as needing to scroll
    private boolean needsScroll() {
        return lineCount < 0 || lineCount > visibleLines;
    }
}
