/*
 * Horizontally scrolling tab strip. The scroll view holds one horizontal IcsLinearLayout row that
 * the tabs go into. Tabs keep their natural widths, so the row can grow wider than the view and be
 * scrolled. The two shorter constructors chain into the three-argument one, so the row is built
 * exactly once.
 */
package org.velreren.basecore.card.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

public class SimpleTabIndicator extends HorizontalScrollView implements ITabIndicator {

    protected LinearLayout.LayoutParams tabLayoutParams;

    protected IcsLinearLayout container;

    /**
     * Both indices start at -1, meaning no selection has happened.
     */
    protected int selectedIndex = -1, lastSelectedIndex = -1;

    /**
     * Horizontal scroll offset in pixels, kept current by onScrollChanged.
     */
    protected int scrollPosition = 0;

    public SimpleTabIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initContainer(context);
    }

    public SimpleTabIndicator(Context context) {
        this(context, null);
    }

    public SimpleTabIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    protected void initContainer(Context context) {
        container = new IcsLinearLayout(context);
        container.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        container.setOrientation(LinearLayout.HORIZONTAL);
        // HorizontalScrollView accepts only one direct child, so every tab must be added to
        // container rather than to this view.
        addView(container);
        // No weight is set here, so tabs do not stretch to fill the width, which leaves room for
        // scrolling.
        tabLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        scrollPosition = l;
    }
}
