/*
 * Wires a MyWorksViewHolder to its item layout. The constructor finds three views in source,
 * stores them on the holder, and sends clicks on the work image and the delete view to the
 * holder's onClick. unbind undoes all of this, and only one call is allowed per binding.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.velreren.video.child.imageloader.FrescoImageView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class MyWorksViewHolder_ViewBinding implements Unbinder {
    private MyWorksViewHolder target;
    /**
     * Kept here as well as on the holder so unbind can still detach its listener after the
     * holder's field has been nulled.
     */
    private View workImgView;
    private View deleteView;

    public MyWorksViewHolder_ViewBinding(final MyWorksViewHolder target, View source) {
        this.target = target;
        // The view is found once and passed to castView, so the same object is stored as workImage
        // and also gets the listener.
        View workImgView = ViewFinder.findRequiredView(source, 2131364203, "field 'iv_work_img' and method 'onClick'");
        target.workImage = ViewFinder.castView(workImgView, 2131364203, "field 'iv_work_img'", FrescoImageView.class);
        this.workImgView = workImgView;
        // The anonymous listener captures target, so this view keeps the holder reachable until
        // unbind removes the listener.
        workImgView.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View deleteView = ViewFinder.findRequiredView(source, 2131367910, "field 'mDelete' and method 'onClick'");
        target.deleteButton = ViewFinder.castView(deleteView, 2131367910, "field 'mDelete'", ImageView.class);
        this.deleteView = deleteView;
        deleteView.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.itemLayout = ViewFinder.findRequiredViewAsType(source, 2131366347, "field 'root_rl'", RelativeLayout.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        MyWorksViewHolder target = this.target;
        // target is non-null only between construction and the first unbind, so it also marks
        // whether the binding is live.
        if (target != null) {
            this.target = null;
            target.workImage = null;
            target.deleteButton = null;
            target.itemLayout = null;
            this.workImgView.setOnClickListener(null);
            this.workImgView = null;
            this.deleteView.setOnClickListener(null);
            this.deleteView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
