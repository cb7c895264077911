/*
 * Attaches views to a JumpMiniAppActivity: two image views and a title text. It also sends clicks
 * on a close button to onClick on the activity. The close button is used only for its click and
 * has no field of its own. unbind clears the three fields and the listener, then throws on any
 * later call.
 */
package com.velreren.video.child.activity;

import android.view.View;

import butterknife.Unbinder;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class JumpMiniAppActivity_ViewBinding implements Unbinder {
    private JumpMiniAppActivity target;
    /**
     * Held only so unbind can remove the close button's listener.
     */
    private View viewCloseBtn;

    /**
     * final so the anonymous listener can reach the activity.
     */
    public JumpMiniAppActivity_ViewBinding(final JumpMiniAppActivity jumpMiniAppActivity, View view) {
        this.target = jumpMiniAppActivity;
        // The field names here contain underscores, and those exact names must exist on the
        // activity for these assignments to compile.
        jumpMiniAppActivity.qr_code_img = ViewFinder.findRequiredViewAsType(view, 2131365967, "field 'qr_code_img'", FrescoImageView.class);
        jumpMiniAppActivity.dialog_title = ViewFinder.findRequiredViewAsType(view, R.id.dialog_title, "field 'dialog_title'", FontTextView.class);
        jumpMiniAppActivity.leftImage = ViewFinder.findRequiredViewAsType(view, 2131364355, "field 'leftImage'", FrescoImageView.class);
        // Looked up only to wire the click, so nothing is stored on the activity for this view.
        View closeView = ViewFinder.findRequiredView(view, R.id.common_close_btn, "method 'onClick'");
        this.viewCloseBtn = closeView;
        closeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                jumpMiniAppActivity.onClick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        JumpMiniAppActivity jumpMiniAppActivity = this.target;
        if (jumpMiniAppActivity != null) {
            // Nulling target first guards against a second unbind.
            this.target = null;
            jumpMiniAppActivity.qr_code_img = null;
            jumpMiniAppActivity.dialog_title = null;
            jumpMiniAppActivity.leftImage = null;
            this.viewCloseBtn.setOnClickListener(null);
            this.viewCloseBtn = null;
            return;
        }
        // Reached on every unbind after the first.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
