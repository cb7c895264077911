/*
 * A text view that sends taps and long presses to the clickable span under the finger before
 * falling back to normal view click handling. onTouchEvent stores each event's coordinates in
 * touchPoint. performClick and performLongClick later read that point, map it to a character
 * offset through the layout and pass any span found to the matching handler. The span's listener
 * interface decides whether the event is consumed; otherwise the superclass handles it. Measuring
 * also trims extra line spacing under the last line on some API levels.
 */
package org.velreren.basecard.v3.style.text;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.text.SpannedString;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

public class SpanClickableTextView extends AppCompatTextView {
    public SpanClickableTextView(Context context) {
        this(context, null);
    }

    public SpanClickableTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpanClickableTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Last touch position in view coordinates, overwritten by every touch event and read by both
     * click paths; a click that no touch preceded still uses the previous value.
     */
    private PointF touchPoint = new PointF();
    /**
     * Scratch rectangle reused across getBottomPaddingGap calls and cleared before each use.
     */
    private Rect lineBounds = new Rect();

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Recorded before super handles the event, so the point is already current when the
        // superclass goes on to trigger performClick or performLongClick.
        touchPoint.set(event.getX(), event.getY());
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        boolean clicked = false;
        ClickableSpan span = getClickableSpanAt(this, touchPoint);
        if (span != null) {
            clicked = handleClickSpan(this, span);
        }
        // Falls back to the normal click listener when no span was hit or the span's listener
        // returned false.
        if (!clicked) {
            clicked = super.performClick();
        }
        return clicked;
    }

    @Override
    public boolean performLongClick() {
        boolean longClicked = false;
        ClickableSpan span = getClickableSpanAt(this, touchPoint);
        if (span != null) {
            longClicked = handleLongClickSpan(this, span);
        }
        if (!longClicked) {
            longClicked = super.performLongClick();
        }
        return longClicked;
    }

    /**
     * A plain ClickableSpan always counts as handled once onClick runs; only a SpanClickListener
     * can return false and let the view's own click run.
     */
    private boolean handleClickSpan(TextView textView, ClickableSpan span) {
        boolean clicked = false;
        if (span != null) {
            clicked = true;
            if (span instanceof SpanClickListener) {
                clicked = ((SpanClickListener) span).onSpanClick(textView);
            } else {
                span.onClick(textView);
            }
        }
        return clicked;
    }

    /**
     * Mirrors handleClickSpan, but a span without SpanLongClickListener gets its ordinary onClick
     * on a long press, and the press counts as handled.
     */
    private boolean handleLongClickSpan(TextView textView, ClickableSpan span) {
        boolean longClicked = false;
        if (span != null) {
            longClicked = true;
            if (span instanceof SpanLongClickListener) {
                longClicked = ((SpanLongClickListener) span).onSpanLongClick(textView);
            } else {
                span.onClick(textView);
            }
        }
        return longClicked;
    }

    private ClickableSpan getClickableSpanAt(TextView widget, PointF point) {
        ClickableSpan span = null;
        if (point == null) {
            return span;
        }
        // Only SpannedString text is searched; any other CharSequence type yields no span.
        if(!(widget.getText() instanceof SpannedString)) return span;

        SpannedString spannedText = (SpannedString) widget.getText();
        int x = (int) point.x;
        int y = (int) point.y;
        // Get the coordinates inside the TextView
        x -= widget.getTotalPaddingLeft();
        y -= widget.getTotalPaddingTop();
        // Adding scroll makes the point relative to the whole layout rather than the visible area;
        // e.g. touch x=50, total left padding 10, scrollX 0 gives x=40.
        x += widget.getScrollX();
        y += widget.getScrollY();
        Layout layout = widget.getLayout();
        int line = layout.getLineForVertical(y);
        int off = layout.getOffsetForHorizontal(line, x);
        // A zero-length range returns the spans covering that offset; when several overlap, the
        // first in the array wins.
        ClickableSpan[] spans = spannedText.getSpans(off, off, ClickableSpan.class);
        if (spans.length != 0) {
            span = spans[0];
        }
        return span;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Any Throwable from measuring or trimming is printed and swallowed, leaving whatever
        // measured size was already set.
        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // On API 17-23, trim the extra line spacing left below the last line.
            if (Build.VERSION.SDK_INT > 16 && Build.VERSION.SDK_INT < 24 && getLineSpacingExtra() > 0) {
                int gap = getBottomPaddingGap();
                if (gap > 0) {
                    setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight() - gap);
                }

            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    // Space between the last line's descent and its bottom bound, when the layout fills the view.
    public int getBottomPaddingGap() {
        lineBounds.setEmpty();
        // With no lines, last is -1 and the gap stays 0.
        int last = this.getLineCount() - 1;
        int lineBottom = 0;
        if (last >= 0) {
            Layout layout = this.getLayout();
            int baselineHeight = getLineBounds(last, lineBounds);
            // Computed only when the measured height equals the layout height, otherwise 0; e.g.
            // line bottom 120, baseline 100 and descent 8 give a gap of 12.
            if (getMeasuredHeight() == getLayout().getHeight()) {
                lineBottom = lineBounds.bottom - (baselineHeight + layout.getPaint().getFontMetricsInt().descent);
            }
        }
        return lineBottom;
    }
}
