/*
 * A TextView that sends clicks and long clicks to the ClickableSpan under the last touch point,
 * falling back to normal view click handling when none handles them. onTouchEvent records the
 * coordinates, and performClick and performLongClick look up the span at that spot in the laid-out
 * text. The dispatch helpers then decide whether the span consumed the event. Measurement trims
 * the spacing below the last line on API levels 17 to 23 when extra line spacing is positive.
 */
package org.velreren.basecard.common.widget.textview;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.Layout;
import android.text.SpannedString;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import org.velreren.basecard.common.statics.CardStatics;

public class SpanClickableTextView extends TextView {
    /**
     * Holds the coordinates of the latest touch event. It starts at (0,0), so a click with no
     * earlier touch looks up the top-left position.
     */
    private PointF touchPoint = new PointF();
    /**
     * Reused by getBottomOffset so measuring allocates no new Rect.
     */
    private Rect textBounds = new Rect();
    public SpanClickableTextView(Context context) {
        this(context, null);
    }

    public SpanClickableTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpanClickableTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchPoint.set(event.getX(), event.getY());
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        ClickableSpan span = findClickedSpan(this, touchPoint);
        // When a span handles the click, the normal click listener is skipped; a null span, or a
        // ViewClickableSpan returning false, falls through to super.performClick.
        return dispatchSpanClick(this, span) || super.performClick();
    }

    @Override
    public boolean performLongClick() {
        ClickableSpan span = findClickedSpan(this, touchPoint);
        return dispatchSpanLongClick(this, span) || super.performLongClick();
    }

    private boolean dispatchSpanClick(TextView view, ClickableSpan span) {
        boolean clickHandled = false;
        if (span != null) {
            if (span instanceof ViewClickableSpan) {
                clickHandled = ((ViewClickableSpan) span).handleClick(view);
            } else {
                span.onClick(view);
                clickHandled = true;
            }
        }
        return clickHandled;
    }

    private boolean dispatchSpanLongClick(TextView view, ClickableSpan span) {
        boolean clickHandled = false;
        if (span != null) {
            if (span instanceof ViewLongClickableSpan) {
                clickHandled = ((ViewLongClickableSpan) span).handleLongClick(view);
            } else {
                // A span without long-click support gets its ordinary onClick on a long press, and
                // the event counts as handled.
                span.onClick(view);
                clickHandled = true;
            }
        }
        return clickHandled;
    }

    private ClickableSpan findClickedSpan(TextView tv, PointF point) {
        if (point == null) {
            return null;
        }
        try {
            // Only SpannedString text is searched; any other CharSequence type yields null.
            if(tv.getText() instanceof SpannedString)
            {
                SpannedString spannedText = (SpannedString)tv.getText();
                int touchX = (int) point.x;
                int touchY = (int) point.y;

                // 减去text-view的边距
                touchX -= tv.getTotalPaddingLeft();
                touchY -= tv.getTotalPaddingTop();

                // 加上滚动的偏移量
                touchX += tv.getScrollX();
                touchY += tv.getScrollY();

                // 得到line
                Layout layout = tv.getLayout();
                // The touch point is shifted into layout coordinates. For example, x=50 with 10 px
                // left padding and no scroll becomes 40, and getOffsetForHorizontal then finds the
                // nearest character on that line.
                int line = layout.getLineForVertical(touchY);

                // 得到点击的字符
                int offset = layout.getOffsetForHorizontal(line, touchX);

                // An offset equal to the text length means the touch lies past the last character,
                // so no span is taken.
                if (getText() != null && offset < getText().length()) {
                    ClickableSpan[] spans = spannedText.getSpans(offset, offset, ClickableSpan.class);

                    if (spans.length != 0) {
                        return spans[0];
                    }
                }
            }
        } catch (Exception e) {
            // In debug builds the exception propagates; otherwise the lookup reports no span.
            if (CardStatics.isDebug()) {
                throw e;
            }
        }
        return null;

    }

    /**
     * 处理在LineSpacing > 0的情况下高度有问题
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // Other API levels, and zero extra line spacing, keep the platform measurement.
            if (Build.VERSION.SDK_INT > 16 && Build.VERSION.SDK_INT < 24 && getLineSpacingExtra() > 0) {
                int measuredHeight = getMeasuredHeight();
                int bottomOffset = getBottomOffset();
                if (bottomOffset > 0) {
                    setMeasuredDimension(getMeasuredWidth(), measuredHeight - bottomOffset);
                }
            }
        } catch (Exception e) {
            if (CardStatics.isDebug()) {
                throw e;
            }
        }
    }

    /**
     * Returns the trailing space below the last line: getLineBounds gives that line's baseline,
     * and the gap from baseline plus descent to the line bottom is the extra spacing. For example,
     * bottom 100, baseline 80 and descent 6 give 14 px. The result is 0 when there are no lines or
     * the measured height differs from the layout height.
     */
    public int getBottomOffset() {
        textBounds.setEmpty();
        int height = 0;
        int lineCount = getLineCount() - 1;
        if (lineCount >= 0) {
            Layout layout = getLayout();
            int baseline = getLineBounds(lineCount, textBounds);
            if (getMeasuredHeight() == getLayout().getHeight()) {
                height = textBounds.bottom - (baseline + layout.getPaint().getFontMetricsInt().descent);
            }
        }
        return height;
    }
}
