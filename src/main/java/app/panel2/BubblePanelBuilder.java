/*
 * Builds a side bubble inside popPanelRoot and returns an empty RelativeLayout for callers to
 * fill. show sizes the bubble at 330 dp wide, or 70% of the root width for a wrapped MixWrapHost,
 * and 65% of the display height in portrait. It pins the bubble to the right edge, centered
 * vertically in landscape or 79 dp above the bottom in portrait. With an anchor, the arrow is
 * shifted toward the anchor's vertical center; without one, only the arrow direction changes. A
 * close button is added unless the params tag is a danmu TipInfo.
 */
package app.panel2;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velreren.brivolio.widget.MixBubbleRelativeLayout;
import com.velreren.brivolio.wrap.MixWrapHost;

import app.bubble.BubbleParams;
import app.bubble.BubbleTip;
import app.brivolio.MixInterceptors;
import app.res2.DrawableIds;
import app.screen.DensityUtil;
import app.screen.ScreenUtil;
import app.tips.TipInfo;

public class BubblePanelBuilder extends BubbleTip {
    @Override
    public RelativeLayout show(Activity activity, RelativeLayout popPanelRoot, View anchor, BubbleParams params) {
        // The new bubble is stored in the inherited bubbleView field, so the rest of show and
        // addCloseButton act on this instance.
        this.bubbleView = new MixBubbleRelativeLayout(activity);

        MixBubbleRelativeLayout bubbleViewContent = this.bubbleView;
        bubbleViewContent.setId(BUBBLE_VIEW_ID);
        bubbleViewContent.setArrowDirection(2);
        bubbleViewContent.setFillColor(this.getBackgroundColor());
        bubbleViewContent.setStrokeColor(1375731711);
        int bubbleWidth = this.getBubbleWidth(activity);
        if (activity instanceof MixWrapHost) {
            if (((MixWrapHost)activity).isWrapped()) {
                // Example: a root 1000 px wide gives a 700 px bubble.
                bubbleWidth = (int)((float)MixInterceptors.getViewWidth(popPanelRoot) * 0.7F);
            }
        }

        int bubbleHeight = this.getBubbleHeight(activity);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(bubbleWidth, bubbleHeight);
        float x;
        float y;
        // y is the bubble's expected vertical center on screen, worked out to match the rules each
        // branch sets; rule 15 is CENTER_VERTICAL and rule 12 is ALIGN_PARENT_BOTTOM.
        if (ScreenUtil.isLandscapeScreen()) {
            params1.addRule(15);
            params1.topMargin = DensityUtil.dpToPx(activity, 70);
            params1.bottomMargin = DensityUtil.dpToPx(activity, 70);
            y = (float)activity.getResources().getDisplayMetrics().heightPixels / 2.0F;
        } else {
            params1.addRule(12);
            params1.bottomMargin = DensityUtil.dpToPx(activity, 79);
            // Example: heightPixels 2000, bottomMargin 158 and bubbleHeight 1300 give y = 2000 -
            // 158 - 650 = 1192.
            y = (float)activity.getResources().getDisplayMetrics().heightPixels - (float)params1.bottomMargin - (float)bubbleHeight / 2.0F;
        }

        // Rule 11 is ALIGN_PARENT_RIGHT, so rightMargin sets the gap from the right edge.
        params1.addRule(11);
        params1.rightMargin = this.getRightMargin();
        if (anchor != null) {
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            // x holds the anchor's vertical center, taken from location[1]; the arrow shift and
            // pivot are measured from y. With y 1192 and an anchor spanning 900 to 1000, x is 950,
            // the shift is -242 and pivotY is 408.
            x = (float)location[1] + (float)anchor.getHeight() / 2.0F;
            bubbleViewContent.setArrowShift(x - y);
            bubbleViewContent.setPivotX((float)bubbleWidth);
            bubbleViewContent.setPivotY(x - y + (float)bubbleHeight / 2.0F);
        } else {
            bubbleViewContent.setArrowDirection(4);
        }

        popPanelRoot.addView(this.bubbleView, params1);
        RelativeLayout contentView = new RelativeLayout(activity);
        android.view.ViewGroup.LayoutParams contentViewParams = new android.view.ViewGroup.LayoutParams(-1, -1);
        // The width passed excludes the bubble's left and right padding, so it matches the space
        // left for the content view.
        MixInterceptors.setViewWidth(this.bubbleView, bubbleWidth - this.bubbleView.getPaddingLeft() - this.bubbleView.getPaddingRight());
        this.bubbleView.addView(contentView, contentViewParams);
        if (this.isBubbleAllowed(params)) {
            this.addCloseButton(activity, popPanelRoot);
        }

        return contentView;
    }

    @Override
    protected int getRightMargin() {
        return DensityUtil.dpToPx(null, 82);
    }

    @Override
    public int getBubbleHeight(Activity activity) {
        if (ScreenUtil.isLandscape(activity)) {
            return -1;
        } else {
            return (int) (ScreenUtil.getDisplayHeight(activity) * 0.65f);
        }
    }

    @Override
    public int getBubbleWidth(Activity activity) {
        return DensityUtil.dpToPx(activity, 330);
    }

    private void addCloseButton(Activity activity, RelativeLayout popPanelRoot) {
        // The ICON_VIEW_ID lookup stops a second close button from being added to the same
        // bubbleView.
        if (this.bubbleView.findViewById(ICON_VIEW_ID) == null) {
            ImageView mCloseButton = new ImageView(activity);
            mCloseButton.setId(ICON_VIEW_ID);

            int padding = DensityUtil.dpToPx(activity, 12);
            mCloseButton.setImageResource(DrawableIds.closeIcon);
            mCloseButton.setPadding(padding, padding, padding, padding);

            // A 48 dp square touch area around the icon with 12 dp padding, pinned to the bubble's
            // right edge by rule 11.
            android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(DensityUtil.dpToPx(activity, 48), DensityUtil.dpToPx(activity, 48));
            params.addRule(11);
            this.bubbleView.addView(mCloseButton, params);
        }
    }

    // danmaku tips get no close button
    protected boolean isBubbleAllowed(BubbleParams params) {
        // A null params, or any tag other than a TipInfo of type danmu, allows the button;
        // TextUtils.equals also handles a null type.
        if (params != null) {
            Object tag = params.tag;
            if (tag instanceof TipInfo && TextUtils.equals(((TipInfo) tag).getType(), "danmu")) {
                return false;
            }
        }

        return true;
    }

}
