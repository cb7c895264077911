/*
 * Base builder for floating bubble panels. show creates a rounded, elevated bubble view, lets
 * addContent add an optional header row, then sizes and places the bubble against an anchor view
 * or centres it. It returns an empty content layout that subclasses or callers fill with the panel
 * body. Subclasses supply the size and may override the header text, margins, colour and whether
 * the header appears.
 */
package app.bubble;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.velreren.brivolio.widget.MixBubbleRelativeLayout;
import com.velreren.brivolio.wrap.MixWrapHost;
import com.velreren.qyui.component.QYControlTextView;

import app.brivolio.MixInterceptors;
import app.res2.DrawableIds;
import app.res2.ViewIds;
import app.screen.DensityUtil;

public abstract class BubbleTip {
    public static final int BUBBLE_VIEW_ID = ViewIds.bubble;
    public static final int ICON_VIEW_ID = ViewIds.bubbleIcon;
    public static final int CONTAINER_ID = ViewIds.bubbleContainer;
    public static final int CONTENT_VIEW_ID = ViewIds.bubbleContent;
    /**
     * Replaced on every call to show; addContent writes into it, so addContent only works after
     * show has created it.
     */
    protected MixBubbleRelativeLayout bubbleView;


    public abstract int getBubbleWidth(Activity a);

    public abstract int getBubbleHeight(Activity a);
    
    /**
     * Width used for the content layout added in show; the default fills the bubble.
     */
    public int getContentWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    /**
     * Builds, places and attaches a new bubble to the container and returns its content layout.
     * Only the anchor's screen position and size are read, and params is not used here.
     */
    public RelativeLayout show(Activity activity, RelativeLayout container, View anchorView, BubbleParams params) {
        boolean isActivityWrap = false;

        bubbleView = new MixBubbleRelativeLayout(activity);
        bubbleView.setId(BUBBLE_VIEW_ID);
        bubbleView.setElevation(DensityUtil.dpToPx(activity, 8));
        bubbleView.setCornerRadius(DensityUtil.dpToPx(activity, 6));

        // Runs before the size getters so subclasses can size the bubble from content they have
        // just added.
        addContent(activity);

        int bubbleWidth = getBubbleWidth(activity);
        int bubbleHeight = getBubbleHeight(activity);

        // In a wrapped host the bubble ignores the subclass width and takes 80% of the container,
        // e.g. a 1000 px container gives an 800 px bubble, and it is then centred without pointing
        // at the anchor.
        if (activity instanceof MixWrapHost) {
            if (((MixWrapHost) activity).isWrapped()) {
                bubbleWidth = (int)(MixInterceptors.getViewWidth(container) * 0.8f);
                isActivityWrap = true;
            }
        }
        LayoutParams lp = new LayoutParams(bubbleWidth, bubbleHeight);
        // With no anchor, or in a wrapped host, the bubble is centred with arrow direction 4 and
        // gets no margins.
        if (anchorView == null || isActivityWrap) {
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            bubbleView.setArrowDirection(4);
            bubbleView.setFillColor(getBackgroundColor());
            bubbleView.setStrokeColor(0x51ffffff);
        } else {
            int bubbleBackground = getBackgroundColor();
            bubbleView.setFillColor(bubbleBackground);
            bubbleView.setStrokeColor(0x51ffffff);
            // Margins are set before the placement branches because the arrow shift below
            // subtracts rightMargin from the screen width.
            lp.rightMargin = getRightMargin();
            lp.leftMargin = getLeftMargin();
            // Place the bubble beside the anchor and point the arrow at it
            int[] location = new int[2];
            anchorView.getLocationOnScreen(location);
            int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
            int screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
            // The anchor's screen y picks the side. With a 1800 px high screen, y below 300 puts
            // the bubble under the anchor, and y above 1500 puts it over the anchor. Otherwise, an
            // x past five sixths of the width puts it at the right edge. Any other middle position
            // adds no alignment rule and no arrow direction, so the bubble sits at the top-left of
            // the container offset by its margins.
            if (location[1] < screenHeight / 6) {
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                lp.topMargin = location[1] + anchorView.getHeight() + DensityUtil.dpToPx(activity, 6);
                float l = location[0] + (anchorView.getWidth() / 2f);
                // Arrow shift is the anchor's centre minus the bubble's centre. With the anchor at
                // x 900 and 100 px wide, l is 950. With a 1080 px screen, a 48 px right margin and
                // a 400 px bubble, r is 832, so the arrow moves 118 px right.
                float r = screenWidth - lp.rightMargin - bubbleWidth / 2f;
                float shift = l - r;
                bubbleView.setArrowShift(shift);
                bubbleView.setArrowDirection(0);
            } else if (location[1] > screenHeight * 5/ 6) {
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                // Measured from the screen bottom, so the bubble's bottom edge sits 6 dp above the
                // anchor's top.
                lp.bottomMargin = screenHeight - location[1] + DensityUtil.dpToPx(activity, 6);
                float l = location[0] + (anchorView.getWidth() / 2f);
                float r = screenWidth - lp.rightMargin - bubbleWidth / 2f;
                // Anchors in the left half align the bubble to the left edge and shift the arrow
                // from the left-aligned centre. Anchors in the right half align it to the right
                // edge and shift it from the right-aligned centre.
                if (location[0] <= screenWidth / 2) {
                    bubbleView.setArrowShift(l - (lp.leftMargin + bubbleWidth / 2f));
                    lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                } else {
                    float shift = l - r;
                    bubbleView.setArrowShift(shift);
                    lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                }
                bubbleView.setArrowDirection(3);
            } else if (location[0] > screenWidth * 5/ 6) {
                lp.addRule(RelativeLayout.CENTER_VERTICAL);
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                // Side placement centres the bubble vertically, so the shift is the anchor's
                // vertical centre minus half the screen height.
                float l = location[1] + anchorView.getHeight() / 2f;
                float r = screenHeight / 2f;
                float shift = l - r;
                bubbleView.setArrowShift(shift);
                bubbleView.setArrowDirection(2);
            }
        }
        container.addView(bubbleView, lp);


        RelativeLayout content = new RelativeLayout(activity);
        content.setId(CONTENT_VIEW_ID);
        // Called only after the bubble is attached, with the bubble width minus its horizontal
        // padding.
        MixInterceptors.setViewWidth(bubbleView,
                bubbleWidth - bubbleView.getPaddingRight() - bubbleView.getPaddingLeft());
        LayoutParams contentLp = new LayoutParams(getContentWidth(), LayoutParams.WRAP_CONTENT);
        // Places the body under the header row that addContent added with CONTAINER_ID.
        contentLp.addRule(RelativeLayout.BELOW, CONTAINER_ID);
        bubbleView.addView(content, contentLp);

        return content;
    }

    /**
     * Adds a header row to the bubble: text at 12 dp from the left and a 48 dp icon with 12 dp
     * padding at the right, both vertically centred.
     */
    protected void addContent(Activity activity) {
        if (!shouldShow()) {
            return;
        }
        RelativeLayout container = new RelativeLayout(activity);
        QYControlTextView text = new QYControlTextView(activity);
        text.setTextSizeLevel(6);
        text.setColorIndex(0);
        text.setFontFamily(1);
        text.setColorState(1);
        text.setText(getText());
        LayoutParams laParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        laParams.leftMargin = DensityUtil.dpToPx(activity, 12);
        laParams.addRule(RelativeLayout.CENTER_VERTICAL);
        container.addView(text, laParams);

        ImageView icon = new ImageView(activity);
        icon.setId(ICON_VIEW_ID);
        int padding = DensityUtil.dpToPx(activity, 12);
        icon.setImageResource(DrawableIds.bubbleIcon);
        icon.setPadding(padding, padding, padding, padding);
        LayoutParams iconParams = new LayoutParams(DensityUtil.dpToPx(activity, 48), DensityUtil.dpToPx(activity, 48));
        iconParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
        container.addView(icon, iconParams);

        // The id is set so that the content layout in show can be placed below this row.
        container.setId(CONTAINER_ID);
        bubbleView.addView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Subclasses return false to leave out the header row entirely.
     */
    protected boolean shouldShow() {
        return true;
    }

    /**
     * Default inset from the right edge, used both for the layout margin and in the arrow shift
     * maths.
     */
    protected int getRightMargin() {
        return DensityUtil.dpToPx(null, 16);
    }

    protected int getLeftMargin() {
        return 0;
    }

    /**
     * Default fill colour used for both the centred and the anchored bubble.
     */
    protected int getBackgroundColor() {
        return 0xF0151517;
    }

    /**
     * Header text; the default empty string shows a header with no label.
     */
    public String getText() {
        return "";
    }
}
