package org.teldetix.video.view;

import android.view.View;

/**
 * Tap on the collapse link of an {@link ExpandTextView}: cuts the whole text back to its line
 * limit, ending with the "more" link.
 */
final class CollapseClickAction implements View.OnClickListener {
    private final ExpandTextView target;

    CollapseClickAction(ExpandTextView target) {
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        target.setExpandableText(target.fullText);
    }
}
