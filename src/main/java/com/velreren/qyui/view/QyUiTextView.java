/*
 * Turns clicks and long clicks into ClickableSpan dispatch at the last touch position, trims extra
 * bottom line spacing from the measured height before Android N, and can report text changes to a
 * TextViewEllipsisOptimizer. onTouchEvent records the point that performClick and performLongClick
 * later resolve through the active layout. When reporting is enabled, each setText posts an
 * optimize call. Truncated text handed back through onTextTruncated is set with reporting paused,
 * so it does not post again.
 */
package com.velreren.qyui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Build;
import android.text.Layout;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import appcontext.AppContextHolder;

public class QyUiTextView extends StaticLayoutTextView implements TextViewEllipsisOptimizer.EllipsisCallback {

    private TextViewEllipsisOptimizer clickTracker = new TextViewEllipsisOptimizer();
    private boolean reportEnabled = false;
    /**
     * Reused for every touch; holds the latest event position in view coordinates.
     */
    private PointF touchPoint = new PointF();
    private Rect lineBounds = new Rect();

    public QyUiTextView(Context context) {
        this(context, null);
    }

    /**
     * Converts the view point to layout coordinates. With a touch at (120, 40), total left padding
     * 20, top padding 10 and no scroll, the lookup uses (100, 30). Only SpannedString and
     * SpannableString text is searched, and the first span at the offset wins. Errors are rethrown
     * in debug builds and give null otherwise.
     */
    private ClickableSpan getClickableSpanAt(PointF touchPoint) {
        if (touchPoint == null) {
            return null;
        }
        try {
            if (getText() instanceof SpannedString || getText() instanceof SpannableString) {
                int x = (int) touchPoint.x;
                int y = (int) touchPoint.y;
                x -= getTotalPaddingLeft();
                y -= getTotalPaddingTop();
                x += getScrollX();
                y += getScrollY();
                Layout layout = getActiveLayout();
                if (layout != null) {
                    int line = layout.getLineForVertical(y);
                    int off = layout.getOffsetForHorizontal(line, x);
                    if (getText() != null && off <= getText().length()) {
                        ClickableSpan[] spans = getText() instanceof SpannedString
                                ? ((SpannedString) getText()).getSpans(off, off, ClickableSpan.class)
                                : ((SpannableString) getText()).getSpans(off, off, ClickableSpan.class);
                        if (spans != null && spans.length != 0) {
                            ClickableSpan clickableSpan = spans[0];
                            return clickableSpan;
                        }
                    }
                }
            }
        } catch (Exception e) {
            if (AppContextHolder.isDebug()) {
                throw e;
            }
        }
        return null;
    }

    /**
     * Deferred with post so the optimize call runs after the current setText returns; it passes an
     * empty string and 0.
     */
    private void reportTextChange() {
        post(new Runnable() {
            @Override
            public void run() {
                if (clickTracker != null) {
                    clickTracker.optimize(QyUiTextView.this, "", 0);
                }
            }
        });
    }

    private boolean dispatchClick(TextView view, ClickableSpan clickable) {
        if (clickable != null) {
            if (clickable instanceof SpanClickListener) {
                return ((SpanClickListener) clickable).onSpanClick(view);
            } else {
                clickable.onClick(view);
                return true;
            }
        }
        return false;
    }

    /**
     * A span without SpanLongClickListener gets onClick on a long press, and the long press counts
     * as handled.
     */
    private boolean dispatchLongClick(TextView view, ClickableSpan clickable) {
        if (clickable != null) {
            if (clickable instanceof SpanLongClickListener) {
                return ((SpanLongClickListener) clickable).onSpanLongClick(view);
            } else {
                clickable.onClick(view);
                return true;
            }
        }
        return false;
    }

    /**
     * Reporting is switched off around the super call because super.setText reaches this class's
     * setText override, which would otherwise post another optimize pass. Afterwards reporting is
     * on, whatever it was before.
     */
    @Override
    public void onTextTruncated(CharSequence text) {
        reportEnabled = false;
        super.setText(text);
        reportEnabled = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // Example: a last-line bottom of 100, a baseline of 80 and a font descent of 8 give an
            // offset of 12, so the measured height drops by 12.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N && getLineSpacingExtra() > 0) {
                int measureheight = getMeasuredHeight();
                int offset = getLineSpacingOffset();
                if (offset > 0) {
                    setMeasuredDimension(getMeasuredWidth(), measureheight - offset);
                }
            }
        } catch (Exception e) {
            if (AppContextHolder.isDebug()) {
                throw e;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchPoint.set(event.getX(), event.getY());
        return super.onTouchEvent(event);
    }

    /**
     * Returns the space below the last line's descent. It returns 0 when there are no lines or no
     * layout, or when the measured height differs from the layout height.
     */
    public int getLineSpacingOffset() {
        lineBounds.setEmpty();
        int lineCount = getLineCount();
        if (lineCount - 1 < 0) {
            return 0;
        }
        Layout layout = getActiveLayout();
        if (layout == null) {
            return 0;
        }
        int baseline = getLineBounds(lineCount - 1, lineBounds);
        int offset = 0;
        if (getMeasuredHeight() == layout.getHeight()) {
            Paint paint = layout.getPaint();
            Paint.FontMetricsInt fontInt = paint.getFontMetricsInt();
            offset = lineBounds.bottom - (baseline + fontInt.descent);
        }
        return offset;
    }

    @Override
    public boolean performClick() {
        // A span at the last touch point takes the click; a SpanClickListener returning false
        // falls through to the normal click handling.
        if (dispatchClick(this, getClickableSpanAt(touchPoint))) {
            return true;
        }
        return super.performClick();
    }

    @Override
    public boolean performLongClick() {
        try {
            if (dispatchLongClick(this, getClickableSpanAt(touchPoint))) {
                return true;
            }
            return super.performLongClick();
        } catch (Exception e) {
            if (AppContextHolder.isDebug()) {
                throw e;
            } else {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        // Also fires for text set by TextView itself, so any setText while reporting is enabled
        // posts a report.
        if (reportEnabled) {
            reportTextChange();
        }
    }

    public void setReportEnabled(boolean enabled) {
        reportEnabled = enabled;
        // Enabling reporting reports the current text right away.
        if (reportEnabled) {
            reportTextChange();
        }
    }

    public QyUiTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QyUiTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public interface SpanClickListener {

        boolean onSpanClick(View view);

    }

    public interface SpanLongClickListener {

        boolean onSpanLongClick(View view);

    }
}
