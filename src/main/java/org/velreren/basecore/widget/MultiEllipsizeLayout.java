/*
 * Horizontal LinearLayout that keeps its children within its width by capping the max width of
 * TextViews that have an ellipsize mode. onMeasure first lifts earlier caps and measures every
 * visible child to total their widths plus margins; if that total exceeds the spec width it walks
 * the children from last to first, shrinking or hiding those TextViews until the overflow is
 * absorbed, and only then runs the normal LinearLayout measure. Vertical layouts skip all of this.
 */
package org.velreren.basecore.widget;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velreren.video.child.R;

/**
 * 解决包含几个TextView的LinearLayout, 几个TextView都不特别长, 但是总宽超出了LinearLayout,
 * 结果某个TextView被拦腰截断的问题.
 */

public class MultiEllipsizeLayout extends LinearLayout {
    /**
     * Starts false; when true, the layout's own left and right padding are removed from the width
     * the children must fit in.
     */
    private boolean subtractPadding = false;

    public MultiEllipsizeLayout(Context context) {
        this(context, null);
    }

    public MultiEllipsizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns the width, padding included, of the longest prefix plus an ellipsis found to fit
     * under maxWidth, trying at most two prefix lengths. Example: 10 characters measuring 200 px
     * give 20 px each; with a 10 px ellipsis and maxWidth 110, (110 - 10) / 20 = 5, plus 1 gives 6
     * characters tried first, then 5. If neither fits, or the text is empty, maxWidth itself is
     * returned.
     */
    private int measureEllipsizedWidth(TextView textView, int maxWidth) {
        CharSequence text = textView.getText();
        if (text == null || text.length() == 0)
            return maxWidth;

        // 1. 先估算文字显示长度
        TextPaint paint = textView.getPaint();
        float ellipsisWidth = paint.measureText("…");
        float contentWidth = paint.measureText(text.toString());
        float widthPerChar = contentWidth / text.length();
        int expectedContextLength = 1 + (int) ((maxWidth - ellipsisWidth) / (widthPerChar));

        if (expectedContextLength > text.length())
            expectedContextLength = text.length();

        // 2. 精确测量用
        int widthN = measureTextWidth(textView, text.subSequence(0, expectedContextLength) + "…", paint);

        if (widthN < maxWidth)
            return widthN;

        if (expectedContextLength > 1) {
            int widthN_1 = measureTextWidth(textView, text.subSequence(0, expectedContextLength - 1) + "…", paint);

            if (widthN_1 < maxWidth)
                return widthN_1;
        }

        return maxWidth;
    }

    private int measureTextWidth(TextView textView, String text, TextPaint paint) {
        // The +1 makes up for the fraction the int cast drops, and padding is added because
        // setMaxWidth limits the whole view, not only its text.
        return (int) (paint.measureText(text) + 1 + textView.getPaddingLeft() + textView.getPaddingRight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getOrientation() == HORIZONTAL) {
            int childCount = getChildCount();

            int childrenWidth = 0;
            for (int i = 0; i < childCount; ++i) {
                View childView = getChildAt(i);
                if (childView == null || childView.getVisibility() == View.GONE)
                    continue;

                if (childView instanceof TextView) {
                    TextView childTV = (TextView) childView;
                    if (childTV.getEllipsize() != null) {
                        // Lifts any cap left by an earlier pass so the child is measured at its
                        // full text width.
                        childTV.setMaxWidth(Integer.MAX_VALUE);
                    }
                }
                LayoutParams lp = (LayoutParams) childView.getLayoutParams();

                // Each child is measured against the whole width with nothing counted as used, so
                // childrenWidth is what the row would need if nothing were shrunk.
                measureChildWithMargins(childView, widthMeasureSpec, 0, heightMeasureSpec, 0);
                childrenWidth += childView.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            }

            int layoutWidth = MeasureSpec.getSize(widthMeasureSpec);
            if (subtractPadding) {
                layoutWidth = layoutWidth - getPaddingLeft() - getPaddingRight();
            }
            if (layoutWidth < childrenWidth) {
                // Walking back from the last child makes trailing text give way first.
                for (int i = childCount - 1; i >= 0; --i) {
                    View childView = getChildAt(i);
                    if (childView == null)
                        continue;
                    // Children carrying this tag value are never shrunk.
                    if ("qy_text_icon_tag".equals(childView.getTag(R.id.TEXT_ICON_TAG))) {
                        continue;
                    }
                    if (childView instanceof TextView) {

                        TextView childTV = (TextView) childView;
                        if (childView.getVisibility() == GONE) {
                            continue;
                        }

                        if (childTV.getEllipsize() != null) {
                            int childViewWidth = childView.getMeasuredWidth();

                            // childrenWidth - layoutWidth is the overflow. Example: a 300 px
                            // layout and 420 px of children give 120; a last child 200 wide would
                            // keep 80, under 100, so it is hidden with max width 0; at 300 wide it
                            // would keep 180, be ellipsized to fit that, and the walk would stop.
                            if (childViewWidth - (childrenWidth - layoutWidth) > 0) {
                                if (childViewWidth - (childrenWidth - layoutWidth) < 100) {
                                    childTV.setMaxWidth(0);
                                } else {
                                    childTV.setMaxWidth(measureEllipsizedWidth(childTV, childViewWidth - (childrenWidth - layoutWidth)));
                                }
                                break;
                            } else {
                                // A child no wider than the overflow is hidden entirely and its
                                // width leaves the total, so the next earlier ellipsizing TextView
                                // only has to absorb what remains.
                                childTV.setMaxWidth(0);
                                childrenWidth -= childViewWidth;
                            }
                        }
                    }
                }
            }
        }

        // The normal measure runs with the caps set above already in place.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
