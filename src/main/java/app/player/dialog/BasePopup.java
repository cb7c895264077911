/*
 * A PopupWindow base that takes its content from either a layout id or a view binding, keeps the
 * activity and statics, and places itself next to an anchor view. showAtAnchor measures the
 * content, then computes absolute window coordinates from the anchor's position and two rule
 * codes. By default it centres the popup horizontally over the anchor.
 */
package app.player.dialog;

import com.velreren.video.child.R;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.viewbinding.ViewBinding;
import com.velreren.video.child.pingback.BabelStatics;
import app.util6.ScreenUtils;

public class BasePopup extends PopupWindow {
    protected Activity activity;
    protected ViewBinding holder;
    private int layoutId;
    private BabelStatics statics;

    /**
     * initView runs inside this constructor, so a subclass override runs before the subclass's own
     * fields are initialised.
     */
    public BasePopup(Activity activity2, int i, BabelStatics babelStatics) {
        this.activity = activity2;
        this.layoutId = i;
        this.statics = babelStatics;
        initView();
    }

    protected void initView() {
        setContentView(View.inflate(this.activity, this.layoutId, null));
    }

    /**
     * On this path layoutId stays 0 and initView is never called.
     */
    public BasePopup(Activity activity2, ViewBinding viewBinding, BabelStatics babelStatics) {
        this.activity = activity2;
        this.statics = babelStatics;
        this.holder = viewBinding;
        initViewFromHolder(viewBinding);
    }

    private void initViewFromHolder(ViewBinding viewBinding) {
        setContentView(viewBinding.getRoot());
    }

    public BabelStatics getStatics() {
        return this.statics;
    }

    /**
     * MATCH_PARENT gives the fallback. Any other value has its mode bits cleared by getSize, so
     * either result reaches measure with zero mode bits, which is UNSPECIFIED mode.
     */
    protected int measureSize(int size, int fallback) {
        return size != ViewGroup.LayoutParams.MATCH_PARENT ? View.MeasureSpec.getSize(size) : fallback;
    }

    protected void setupWindow() {
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        // ColorDrawable(0) gives a fully transparent background.
        setBackgroundDrawable(new ColorDrawable(0));
    }

    /**
     * verticalRule picks the vertical rule and horizontalRule the horizontal one. Other values
     * keep the top aligned with the anchor's top and the popup centred horizontally.
     */
    public void showAtAnchor(View anchor, int verticalRule, int horizontalRule) {
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        getContentView().measure(measureSize(getWidth(), ScreenUtils.getInstance().getLandWidth()), measureSize(getHeight(), ScreenUtils.getInstance().getLandHeight()));
        int measuredWidth = getContentView().getMeasuredWidth();
        int measuredHeight = getContentView().getMeasuredHeight();
        int y = location[1];
        // Default centring: an anchor at x 100 with width 40 and a popup of width 120 give x = 100
        // - 40 = 60, so both centres sit at 120.
        int x = location[0] - ((measuredWidth - anchor.getWidth()) / 2);
        if (verticalRule == 16) {
            // 16 puts the popup below the anchor plus a margin. 48 puts the popup's bottom above
            // the anchor's top, minus another margin. 80 places it right under the anchor with no
            // margin.
            y += anchor.getHeight() + this.activity.getResources().getDimensionPixelOffset(R.dimen.popupBelowMargin);
        } else if (verticalRule == 48) {
            y = (location[1] - measuredHeight) - this.activity.getResources().getDimensionPixelOffset(R.dimen.popupTopMargin);
        } else if (verticalRule == 80) {
            y += anchor.getHeight();
        }
        // 3 and 8388611 both align the left edges; for 8388611, adding the centring offset back
        // gives location[0]. 5 and 8388613 both align the right edges: with the numbers above, x =
        // 100 - 120 + 40 = 20, so the right edge is at 140, as the anchor's is.
        if (horizontalRule == 3) {
            x = location[0];
        } else if (horizontalRule == 5) {
            x = (location[0] - measuredWidth) + anchor.getWidth();
        } else if (horizontalRule == 8388611) {
            x += (measuredWidth - anchor.getWidth()) / 2;
        } else if (horizontalRule == 8388613) {
            x = (location[0] - measuredWidth) + anchor.getWidth();
        }
        try {
            // 51 is TOP|LEFT, so x and y are absolute window coordinates. Exceptions from
            // showing are printed and swallowed.
            showAtLocation(anchor, 51, x, y);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
