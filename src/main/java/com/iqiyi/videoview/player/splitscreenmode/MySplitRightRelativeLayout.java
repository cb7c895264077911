/*
 * RelativeLayout whose one- and two-argument addView overloads check the subtree for a view tagged
 * as the split-right close layer. When it is present, the new child goes in just below the current
 * last child, so that layer stays above later additions; without it, or through the other addView
 * overloads, children are added the default way.
 */
package com.iqiyi.videoview.player.splitscreenmode;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class MySplitRightRelativeLayout extends RelativeLayout {
    public MySplitRightRelativeLayout(Context context) {
        super(context);
    }

    public MySplitRightRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MySplitRightRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addView(View child) {
        // keep the close layer on top: insert new children below it
        if (findViewWithTag("player_mask_layer_vip_common_land_split_right_close") != null) {
            // Index getChildCount() - 1 puts the child before whatever is currently last, e.g.
            // with 3 children it goes to index 2 and the old last moves to 3; this keeps the
            // tagged view on top only while it is the last child.
            super.addView(child, getChildCount() - 1);
        } else {
            super.addView(child);
        }
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        // Same rule as the single-argument overload, keeping the caller's layout params.
        if (findViewWithTag("player_mask_layer_vip_common_land_split_right_close") != null) {
            super.addView(child, getChildCount() - 1, params);
        } else {
            super.addView(child, params);
        }
    }
}
