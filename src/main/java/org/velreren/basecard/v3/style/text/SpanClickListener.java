package org.velreren.basecard.v3.style.text;

import android.widget.TextView;

/**
 * A span that handles its own click; returns whether it did.
 */
public interface SpanClickListener {

    boolean onSpanClick(TextView textView);
}
