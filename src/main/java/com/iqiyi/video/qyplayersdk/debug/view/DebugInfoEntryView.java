/*
 * Adds a clickable debug-entry icon to the given parent as soon as it is constructed, and places
 * it according to the parent's layout class. A click is passed to the presenter, which shows the
 * SDK debug info. Clicks do nothing until setPresenter is called. show and hide only switch the
 * icon's visibility. After release, every method does nothing, because each one checks the fields
 * that release clears.
 */
package com.iqiyi.video.qyplayersdk.debug.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.iqiyi.video.qyplayersdk.debug.IDebugInfoContracts;
import app.screen.DensityUtil;

import org.teldetix.video.resource.PlayerResourceUtils;

public class DebugInfoEntryView implements View.OnClickListener, IDebugInfoContracts.IView {
    private ViewGroup mParent;
    private IDebugInfoContracts.IPresenter mPresenter;
    private ImageView mEntryImg;

    public DebugInfoEntryView(ViewGroup parent) {
        this.mParent = parent;
        initView();
    }

    private void initView() {
        // The guard means the icon is created at most once, even though only the constructor calls
        // this method.
        if (null == mEntryImg) {
            Context context = mParent.getContext();
            mEntryImg = new ImageView(context);
            mEntryImg.setId(PlayerResourceUtils.getViewId("qiyi_sdk_debug_entry"));
            mEntryImg.setBackgroundResource(PlayerResourceUtils.getDrawableId("qiyi_sdk_player_debug_info_entry"));
            mEntryImg.setOnClickListener(this);

            ViewGroup.MarginLayoutParams layoutParams = null;
            if (mParent instanceof RelativeLayout) {
                layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.rightMargin = DensityUtil.dpToPx(10);
                // Uses 60% of the parent's height when the parent has already been measured, and
                // 140dp otherwise; for example, a parent 1000px tall gives a 600px top margin.
                layoutParams.topMargin = (mParent.getHeight() > 0) ? mParent.getHeight() * 6 / 10 : DensityUtil.dpToPx(140);
                ((RelativeLayout.LayoutParams) layoutParams).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            } else if (mParent instanceof FrameLayout) {
                layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.rightMargin = DensityUtil.dpToPx(10);
                ((FrameLayout.LayoutParams) layoutParams).gravity = Gravity.END | Gravity.CENTER_VERTICAL;
            }

            // Any other parent type gets the default layout params that addView supplies.
            if(layoutParams != null) {
                mParent.addView(mEntryImg, layoutParams);
            } else {
                mParent.addView(mEntryImg);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mEntryImg) {
            // Clicks that arrive before setPresenter, or after release, are ignored.
            if (mPresenter != null) {
                mPresenter.showSdkDebugInfos();
            }
        }
    }

    @Override
    public void show(Object obj) {
        if (mEntryImg != null) {
            mEntryImg.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hide() {
        if (mEntryImg != null) {
            mEntryImg.setVisibility(View.GONE);
        }
    }

    @Override
    public void setPresenter(IDebugInfoContracts.IPresenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void release() {
        // The icon is not removed from the parent here; only the references are dropped.
        this.mParent = null;
        this.mEntryImg = null;
        this.mPresenter = null;
    }
}
