/*
 * Binds six fields of ClubActivityItemViewHolderPadSingle from the item root view. Clicks on three
 * of them (the cover picture, the status button and the title container) go to the holder's
 * onClick. The three clickable views are held a second time in view fields of this binding. unbind
 * uses those fields, not the holder's, to take the listeners off. Build one binding per item view;
 * unbind reverses every assignment and throws if it is called again.
 */
package com.velreren.video.child.elrenia.card;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.velreren.video.child.imageloader.FrescoImageView;

import resource.ResourceIds;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class ClubActivityItemViewHolderPadSingle_ViewBinding implements Unbinder {
    private ClubActivityItemViewHolderPadSingle target;
    private View view2131361868;
    private View view2131364096;
    private View view2131366192;

    public ClubActivityItemViewHolderPadSingle_ViewBinding(final ClubActivityItemViewHolderPadSingle clubActivityItemViewHolderPadSingle, View view) {
        this.target = clubActivityItemViewHolderPadSingle;
        // Found as a plain View, so the same reference can be cast into coverImage, kept in
        // view2131364096 and given the listener.
        View picView = ViewFinder.findRequiredView(view, ResourceIds.fv_activity_pic, "field 'fv_activity_pic' and method 'onClick'");
        clubActivityItemViewHolderPadSingle.coverImage = ViewFinder.castView(picView, ResourceIds.fv_activity_pic, "field 'fv_activity_pic'", FrescoImageView.class);
        this.view2131364096 = picView;
        picView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                clubActivityItemViewHolderPadSingle.onClick(v);
            }
        });
        clubActivityItemViewHolderPadSingle.titleView = ViewFinder.findRequiredViewAsType(view, ResourceIds.tv_activity_name, "field 'tv_activity_name'", TextView.class);
        clubActivityItemViewHolderPadSingle.usersView = ViewFinder.findRequiredViewAsType(view, ResourceIds.tv_participates, "field 'tv_participates'", TextView.class);
        clubActivityItemViewHolderPadSingle.worksView = ViewFinder.findRequiredViewAsType(view, ResourceIds.tv_works, "field 'tv_works'", TextView.class);
        // ResourceIds.btn_status is cast to TextView here, so a layout used with this holder must
        // put a TextView at that id. The Pad binding casts the same id to FrescoImageView.
        View statusView = ViewFinder.findRequiredView(view, ResourceIds.btn_status, "field 'btn_status' and method 'onClick'");
        clubActivityItemViewHolderPadSingle.statusView = ViewFinder.castView(statusView, ResourceIds.btn_status, "field 'btn_status'", TextView.class);
        this.view2131361868 = statusView;
        // Forwards the same way as the other clickable views: each accepted click goes to the one
        // onClick, with the clicked view as its argument.
        statusView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                clubActivityItemViewHolderPadSingle.onClick(v);
            }
        });
        View titleView = ViewFinder.findRequiredView(view, ResourceIds.ll_activity_title, "field 'll_activity_title' and method 'onClick'");
        clubActivityItemViewHolderPadSingle.containerLayout = ViewFinder.castView(titleView, ResourceIds.ll_activity_title, "field 'll_activity_title'", LinearLayout.class);
        this.view2131366192 = titleView;
        titleView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                clubActivityItemViewHolderPadSingle.onClick(v);
            }
        });
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        ClubActivityItemViewHolderPadSingle clubActivityItemViewHolderPadSingle = this.target;
        // Target is null only after an earlier unbind, so this guard limits unbind to a single
        // call.
        if (clubActivityItemViewHolderPadSingle == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        clubActivityItemViewHolderPadSingle.coverImage = null;
        clubActivityItemViewHolderPadSingle.titleView = null;
        clubActivityItemViewHolderPadSingle.usersView = null;
        clubActivityItemViewHolderPadSingle.worksView = null;
        clubActivityItemViewHolderPadSingle.statusView = null;
        clubActivityItemViewHolderPadSingle.containerLayout = null;
        // Clearing each listener removes its captured reference to the holder before the binding
        // lets go of the view.
        this.view2131364096.setOnClickListener(null);
        this.view2131364096 = null;
        this.view2131361868.setOnClickListener(null);
        this.view2131361868 = null;
        this.view2131366192.setOnClickListener(null);
        this.view2131366192 = null;
    }
}
