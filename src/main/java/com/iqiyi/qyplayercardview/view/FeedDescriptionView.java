/*
 * A TextView that handles taps on ClickableSpan links itself. On ACTION_DOWN it records the time
 * and highlights the link under the finger by selecting its span range. On ACTION_UP it fires the
 * link only if the press lasted no longer than the system long-press timeout. Touches that miss
 * every link clear the selection and return whatever the base TextView returned.
 */
package com.iqiyi.qyplayercardview.view;

import android.content.Context;
import android.os.SystemClock;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.TextView;

public class FeedDescriptionView extends TextView
{
    /**
     * Uptime in ms of the last ACTION_DOWN, used by the matching ACTION_UP to measure how long the
     * press lasted.
     */
    private long lastDownTime;

    public FeedDescriptionView(Context context)
    {
        super(context);
    }


    public FeedDescriptionView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }


    public FeedDescriptionView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    // clicks on links are handled here; a press longer than the long-press timeout does not click
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        int action = event.getAction();

        boolean isLongPress = false;

        switch (action)
        {
            case MotionEvent.ACTION_DOWN:
                {
                    this.lastDownTime = SystemClock.uptimeMillis();
                }
            break;


            case MotionEvent.ACTION_UP:
                {
                    long durationMs = SystemClock.uptimeMillis() - lastDownTime;
                    long longPressTimeout = ViewConfiguration.getLongPressTimeout();

                    // Example: with a 500 ms timeout, a 700 ms press counts as long and does not
                    // click, while a 300 ms press does.
                    if (durationMs > longPressTimeout)
                    {
                        isLongPress = true;
                    }
                }
            break;
        }

        // The base handler runs first for every action so normal TextView behaviour still applies;
        // its result is returned only when no link was hit.
        boolean superTouchEventResult = super.onTouchEvent(event);

        CharSequence text = getText();

        // The shown text is used directly when it is already Spannable, so selection changes
        // reach the view; otherwise it is wrapped in a new Spannable.
        Spannable spannable = text instanceof Spannable
                ? (Spannable) text
                : Spannable.Factory.getInstance().newSpannable(text);

        if ( action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN )
        {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Touch coordinates are shifted into text-layout space: padding is removed, then
            // scroll is added. Example: a touch at x 60 with left padding 10 and scroll 0 looks up
            // the offset at layout x 50.
            int contentX = x - getTotalPaddingLeft();
            int contentY = y - getTotalPaddingTop();

            int scrolledX = contentX + getScrollX();
            int scrolledY = contentY + getScrollY();

            Layout layout = getLayout();
            int line = layout.getLineForVertical(scrolledY);
            int offset = layout.getOffsetForHorizontal(line, scrolledX);

            // Only spans covering that exact character offset count; when several match, the first
            // is used.
            ClickableSpan[] links = spannable.getSpans(offset, offset, ClickableSpan.class);

            if (links.length == 0)
            {
                Selection.removeSelection(spannable);
            }

            else
            {
                if (!isLongPress && action == MotionEvent.ACTION_UP)
                {
                    links[0].onClick(this);
                }

                else if (action == MotionEvent.ACTION_DOWN)
                {
                    int spanStart = spannable.getSpanStart(links[0]);
                    int spanEnd = spannable.getSpanEnd(links[0]);
                    Selection.setSelection(spannable, spanStart, spanEnd);
                }

                // A hit link consumes both DOWN and UP, including a long press that does not
                // click.
                return true;
            }
        }

        return superTouchEventResult;
    }
}
