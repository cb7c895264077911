package org.teldetix.video.view;

import android.view.View;

/**
 * Tap on the "more" link of an {@link ExpandTextView}: shows the whole text, ending with the
 * collapse link.
 */
final class MoreClickAction implements View.OnClickListener {
    private final ExpandTextView target;

    MoreClickAction(ExpandTextView target) {
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        target.setCollapsibleText(target.fullText);
    }
}
