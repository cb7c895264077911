package org.velreren.basecard.common.widget.textview;

import android.text.style.ClickableSpan;
import android.widget.TextView;

/**
 * A clickable span that can decline a tap: {@link SpanClickableTextView} asks it to handle the tap
 * and treats the tap as consumed only when it says so. By default the span's onClick runs and the
 * tap is consumed.
 */
public abstract class ViewClickableSpan extends ClickableSpan {

    public boolean handleClick(TextView view) {
        onClick(view);
        return true;
    }
}
