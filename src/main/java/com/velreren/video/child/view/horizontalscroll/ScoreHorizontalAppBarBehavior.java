package com.velreren.video.child.view.horizontalscroll;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The score centre's header behaviour: as the plain one, and the page can also move the header to
 * a given offset (0 fully shown, -totalScrollRange fully collapsed), for example to put it back
 * where it was after the page's content changed.
 */
public class ScoreHorizontalAppBarBehavior extends HorizontalAppBarLayout.Behavior {
    private HorizontalCoordinatorLayout parent;
    private HorizontalAppBarLayout header;

    public ScoreHorizontalAppBarBehavior() {
    }

    public ScoreHorizontalAppBarBehavior(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public boolean onLayoutChild(HorizontalCoordinatorLayout parent, HorizontalAppBarLayout child, int layoutDirection) {
        // The header and its parent are kept from the last layout; before the first one there is
        // nothing to move.
        this.parent = parent;
        this.header = child;
        return super.onLayoutChild(parent, child, layoutDirection);
    }

    /**
     * Where the header stands now, in the offsets that scrollToOffset takes.
     */
    public int getCurrentOffset() {
        return getOffsetForScrollingSibling();
    }

    /**
     * Moves the header to offset, at once; nothing happens before the header was laid out.
     */
    public void scrollToOffset(int offset) {
        if (parent == null || header == null) {
            return;
        }
        setHeaderOffset(parent, header, offset);
    }
}
