/*
 * A tab strip built on LinearLayout whose tab layout params give every tab weight 1, so spare
 * width is shared evenly among the tabs. Each constructor builds those params.
 */
package org.velreren.basecore.card.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class FixedTabIndicator extends LinearLayout implements ITabIndicator {

    /**
     * -1 means no tab is selected yet.
     */
    protected int selectedIndex = -1;

    protected LinearLayout.LayoutParams tabLayoutParams;

    public FixedTabIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayoutParams(context);
    }

    public FixedTabIndicator(Context context) {
        super(context);
        initLayoutParams(context);
    }

    public FixedTabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayoutParams(context);
    }

    protected void initLayoutParams(Context context) {
        tabLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // With WRAP_CONTENT width and equal weights, each tab keeps its own width and then
        // receives an equal share of the leftover space.
        tabLayoutParams.weight = 1;
    }

}
