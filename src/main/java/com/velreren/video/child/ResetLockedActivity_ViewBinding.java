/*
 * Fills five view fields of a ResetLockedActivity from the given root view and sends clicks on the
 * unlock button to the activity's onClick. The unlock button's View is held both in the activity's
 * lockButton field and in view2131363646. Because of that second reference, unbind can still
 * remove the listener after it has nulled the activity's fields.
 */
package com.velreren.video.child;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class ResetLockedActivity_ViewBinding implements Unbinder {
    private ResetLockedActivity target;
    private View view2131363646;

    public ResetLockedActivity_ViewBinding(final ResetLockedActivity resetLockedActivity, View view) {
        this.target = resetLockedActivity;
        resetLockedActivity.lockContainer = ViewFinder.findRequiredViewAsType(view, R.id.layout_audio_poster, "field 'layout_audio_poster'", RelativeLayout.class);
        resetLockedActivity.bgImage = ViewFinder.findRequiredViewAsType(view, R.id.iv_timer_bg, "field 'iv_timer_bg'", FrescoImageView.class);
        // The unlock button is first fetched as a plain View, because both the typed field and the
        // click listener need it. castView then gives lockButton its ImageView type.
        View unlockView = ViewFinder.findRequiredView(view, R.id.home_screen_unlock_btn, "field 'home_screen_unlock_btn' and method 'onClick'");
        resetLockedActivity.lockButton = ViewFinder.castView(unlockView, R.id.home_screen_unlock_btn, "field 'home_screen_unlock_btn'", ImageView.class);
        this.view2131363646 = unlockView;
        // DebouncingOnClickListener ignores further clicks until its re-enable runs on the main
        // thread, so a fast double tap reaches onClick once.
        unlockView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                resetLockedActivity.onClick(v);
            }
        });
        resetLockedActivity.tipView = ViewFinder.findRequiredViewAsType(view, R.id.tv_lock_remind, "field 'tvLockRemind'", FontTextView.class);
        resetLockedActivity.itemList = ViewFinder.findRequiredViewAsType(view, R.id.rv_audio_recommend, "field 'rv_audio_recommend'", RecyclerView.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        ResetLockedActivity resetLockedActivity = this.target;
        if (resetLockedActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        resetLockedActivity.lockContainer = null;
        resetLockedActivity.bgImage = null;
        resetLockedActivity.lockButton = null;
        resetLockedActivity.tipView = null;
        resetLockedActivity.itemList = null;
        // Removing the listener drops the anonymous listener's captured reference to the activity,
        // so the view no longer keeps the activity reachable through it.
        this.view2131363646.setOnClickListener(null);
        this.view2131363646 = null;
    }
}
