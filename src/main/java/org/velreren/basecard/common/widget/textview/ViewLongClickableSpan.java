package org.velreren.basecard.common.widget.textview;

import android.widget.TextView;

/**
 * A clickable span that also answers a long press in a {@link SpanClickableTextView}: the long
 * press counts as consumed only when {@link #handleLongClick} says so.
 */
public abstract class ViewLongClickableSpan extends ViewClickableSpan {

    public abstract boolean handleLongClick(TextView view);
}
