package androidx.core.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The VIP cashier page's scroll view (layout vip_gold_page): a NestedScrollView whose scroll to a
 * position with a duration the page calls from outside this package.
 */
public class VipNestedScrollView extends NestedScrollView {

    public VipNestedScrollView(Context context) {
        super(context);
    }

    public VipNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VipNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Scrolls to the position over the duration, as the page's scrolls from outside this package ask. */
    @Override
    public void smoothScrollTo(int x, int y, int scrollDurationMs, boolean withNestedScrolling) {
        super.smoothScrollTo(x, y, scrollDurationMs, withNestedScrolling);
    }

    /** Stops a running scroll or fling and puts the view at the position at once. */
    public void stopScrollThenScrollTo(int x, int y) {
        smoothScrollTo(x, y, 0, false);
    }
}
