package org.velreren.basecard.v3.style.text;

import android.widget.TextView;

/**
 * A span that handles its own long click; returns whether it did.
 */
public interface SpanLongClickListener {

    boolean onSpanLongClick(TextView textView);
}
