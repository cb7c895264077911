/*
 * Footer row for a list, with its height forced to CartoonConstants.bottomHeight at creation; it
 * can be shown or hidden later. Sizing targets linearFootView when that is set and otherwise the
 * item view itself, casting the params to the matching layout type.
 */
package com.velreren.video.child.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.velreren.video.child.common.CartoonConstants;

/**
 * 列表底部
 */
public class FootViewHolder extends BaseViewHolder {

    /**
     * When non-null, this view takes the height instead of the item view.
     */
    private View linearFootView;
    private View footView;

    public FootViewHolder(View itemView) {
        super(itemView);
        applyBottomHeight(itemView);
    }

    /**
     * In the else branch the item view must already carry RecyclerView.LayoutParams, or the cast
     * fails. A null item view skips sizing and leaves footView null.
     */
    private void applyBottomHeight(View itemView) {
        if (itemView != null) {
            footView = itemView;
            if (linearFootView != null) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) linearFootView.getLayoutParams();
                layoutParams.height = CartoonConstants.bottomHeight;
                linearFootView.setLayoutParams(layoutParams);
            } else {
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) footView.getLayoutParams();
                layoutParams.height = CartoonConstants.bottomHeight;
                footView.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Showing restores the bottom height only where the measured height is 0, then makes the row
     * visible. Hiding uses INVISIBLE, so the row keeps its space. footView must be non-null here,
     * which requires a non-null item view at construction.
     */
    public void resetViewHeight(boolean isShow) {
        if (isShow) {
            if (linearFootView != null) {
                if (linearFootView.getHeight() == 0) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) linearFootView.getLayoutParams();
                    layoutParams.height = CartoonConstants.bottomHeight;
                    linearFootView.setLayoutParams(layoutParams);
                }
            }
            if (footView.getVisibility() != View.VISIBLE) {
                footView.setVisibility(View.VISIBLE);
            }
            if (linearFootView == null && footView != null) {
                if (footView.getHeight() == 0) {
                    RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) footView.getLayoutParams();
                    layoutParams.height = CartoonConstants.bottomHeight;
                    footView.setLayoutParams(layoutParams);
                }
            }
        } else {
            footView.setVisibility(View.INVISIBLE);
        }
    }

    public static FootViewHolder newInstance(View v) {
        return new FootViewHolder(v);
    }

}
