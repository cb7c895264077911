/*
 * Link movement method that ignores press and release touches lying more than 2.4 text-line
 * heights above the bottom edge of the TextView, passing all other touches to LinkMovementMethod.
 */
package app.util9;

import android.graphics.Paint;
import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public class SafeLinkMovementMethod extends LinkMovementMethod {
    private Paint paint = null;

    private static ScrollingMovementMethod sInstance;

    /**
     * Lazily created shared instance without synchronization; the static field is typed as the
     * ScrollingMovementMethod superclass.
     */
    public static MovementMethod getInstance() {
        if (sInstance == null) {
            sInstance = new SafeLinkMovementMethod();
        }
        return sInstance;
    }


    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();
            // The Paint is kept per instance and only used to measure line height at the widget's
            // text size.
            if (this.paint == null) {
                this.paint = new Paint();
            }
            this.paint.setTextSize(widget.getTextSize());
            // Compares the touch's distance from the view's bottom with 2.4 line heights. A line
            // height of 50 gives 120, so in a 600 px view a touch at y 400 (200 from the bottom)
            // is rejected.
            if ((this.paint.descent() - this.paint.ascent()) * 2.4D < (double) (widget.getHeight() - event.getY())) {
                return false;
            } else {
                Layout layout = widget.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, (float) x);
                ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);
                if (link.length != 0 && action == MotionEvent.ACTION_UP && off >= widget.getText().length()) {
                    return super.onTouchEvent(widget, buffer, event);
                }
            }
        }
        return super.onTouchEvent(widget, buffer, event);
    }

}
