/*
 * Reuses the base BubbleTip bubble, 350 dp wide with wrapped height and an 82 dp right margin,
 * then repositions it from the anchor's screen position. An anchor in the top sixth puts the
 * bubble below it, one in the bottom third pins the bubble near the bottom, and any other centers
 * it vertically; each case shifts the arrow toward the anchor.
 */
package app.panel2;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import app.bubble.BubbleParams;
import app.bubble.BubbleTip;
import app.screen.DensityUtil;

public class SharePanelBuilder extends BubbleTip {
    public SharePanelBuilder() {
        super();

    }

    @Override
    public RelativeLayout show(Activity activity, RelativeLayout popPanelRoot, View anchor, BubbleParams params) {
        RelativeLayout container = super.show(activity, popPanelRoot, anchor, params);
        // adjust bubble arrow position to point at anchor
        if (anchor != null) {
            // Relies on super.show having attached bubbleView with RelativeLayout params; the
            // rules added here combine with any that are already set.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bubbleView.getLayoutParams();
            int[] anchorLocation = new int[2];
            anchor.getLocationOnScreen(anchorLocation);
            int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
            int screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
            // Example: with screenHeight 2400, tops below 400 take this branch and tops above 1600
            // take the next.
            if (anchorLocation[1] < screenHeight / 6) {
                // anchor 位于屏幕上 1/6 区域内, bubble 靠右位于 anchor 下方，箭头指向 anchor
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                layoutParams.topMargin = anchorLocation[1] + anchor.getHeight() + DensityUtil.dpToPx(activity, 6);
                float anchorCenterX = anchorLocation[0] + anchor.getWidth() / 2f;
                int bubbleWidth = getBubbleWidth(activity);
                // Example: width 1080, right margin 164 and bubble width 700 put the bubble center
                // at 566; an anchor centered at 900 gives a shift of 334.
                float bubbleCenterX = screenWidth - layoutParams.rightMargin - bubbleWidth / 2f;
                float arrowShift = anchorCenterX - bubbleCenterX;
                bubbleView.setArrowShift(arrowShift);
                bubbleView.setArrowDirection(0);
            } else if (anchorLocation[1] > screenHeight * 2 / 3) {
                // anchor 位于屏幕下 1/3 区域内, bubble 贴底显示，箭头指向 anchor
                float anchorCenterY = anchorLocation[1] + anchor.getHeight() / 2f;
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutParams.bottomMargin = DensityUtil.dpToPx(activity, 79);
                // The center is estimated as a fixed 200 dp above the bottom margin, not from a
                // measured height.
                float bubbleCenterY = screenHeight - layoutParams.bottomMargin - DensityUtil.dpToPx(null, 200);
                float arrowShift = anchorCenterY - bubbleCenterY;
                bubbleView.setArrowShift(arrowShift);
            } else {
                // anchor 位于屏幕中部, bubble 垂直居中
                float anchorCenterY = anchorLocation[1] + anchor.getHeight() / 2f;
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                // The shift is measured from the screen center, matching CENTER_VERTICAL.
                float centerY = screenHeight / 2f;
                float arrowShift = anchorCenterY - centerY;
                bubbleView.setArrowShift(arrowShift);
            }
        }
        return container;
    }

    @Override
    protected int getRightMargin() {
        return DensityUtil.dpToPx(null, 82);
    }

    @Override
    public String getText() {
        return "分享";
    }

    @Override
    public int getBubbleHeight(Activity activity) {
        return -2;
    }

    @Override
    public int getBubbleWidth(Activity activity) {
        return DensityUtil.dpToPx(activity, 350);
    }

}
