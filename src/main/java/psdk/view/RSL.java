/*
 * A layout subclass of PRL that re-checks, on each size change, whether its last child still fits
 * below the others.
 */
package psdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import keep.KeepAnnotation;

@KeepAnnotation
public class RSL extends PRL {
    public RSL(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // hides the last child when the other children leave no room for it
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        final int childCount = getChildCount();
        int totalHeight = 0;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (i != childCount - 1) {
                if (child.getVisibility() != View.GONE) {
                    // Every child other than the last must carry margin layout params, or this
                    // cast throws.
                    ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
                    totalHeight += child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
                }
            }
        }
        View view = getChildAt(childCount - 1);
        // For example, with h=600 and a 100px last child, the others totaling 520 exceed 500, so
        // the last child turns INVISIBLE, still holding its space unlike GONE.
        if (totalHeight > h - view.getMeasuredHeight()) {
            view.setVisibility(View.INVISIBLE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
    }
}
