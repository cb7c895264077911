/*
 * Binds seven fields of ClubActivityItemViewHolder from the item root view. It uses the same ids
 * as the Pad binding, but leaves out root_rl and empty_rl and names the text fields titleText,
 * usersText and worksText. Clicks on the status image, the picture container and the title
 * container all go to the holder's single onClick. Each clickable view is kept in a view field of
 * this binding, so unbind can remove its listener after the holder's fields are cleared.
 */
package com.velreren.video.child.elrenia.card;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.velreren.video.child.imageloader.FrescoImageView;

import resource.ResourceIds;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class ClubActivityItemViewHolder_ViewBinding implements Unbinder {
    private ClubActivityItemViewHolder target;
    private View view2131361868;
    private View view2131366207;
    private View view2131366308;

    public ClubActivityItemViewHolder_ViewBinding(final ClubActivityItemViewHolder clubActivityItemViewHolder, View view) {
        this.target = clubActivityItemViewHolder;
        // The cover image and the three text fields get no listener, so a single
        // findRequiredViewAsType call both finds and types each one.
        clubActivityItemViewHolder.coverImage = ViewFinder.findRequiredViewAsType(view, ResourceIds.fv_activity_pic, "field 'fv_activity_pic'", FrescoImageView.class);
        clubActivityItemViewHolder.titleText = ViewFinder.findRequiredViewAsType(view, ResourceIds.tv_activity_name, "field 'tv_activity_name'", TextView.class);
        clubActivityItemViewHolder.usersText = ViewFinder.findRequiredViewAsType(view, ResourceIds.tv_participates, "field 'tv_participates'", TextView.class);
        clubActivityItemViewHolder.worksText = ViewFinder.findRequiredViewAsType(view, ResourceIds.tv_works, "field 'tv_works'", TextView.class);
        // Clickable views need the untyped View for the listener and for the kept field, so lookup
        // and cast are done as two separate steps.
        View statusView = ViewFinder.findRequiredView(view, ResourceIds.btn_status, "field 'btn_status' and method 'onClick'");
        clubActivityItemViewHolder.statusImage = ViewFinder.castView(statusView, ResourceIds.btn_status, "field 'btn_status'", FrescoImageView.class);
        this.view2131361868 = statusView;
        // The listener captures the final holder parameter. Clicks are debounced, so only one is
        // dispatched until the re-enable runs, and the tapped view is passed to onClick so it can
        // tell the three sources apart.
        statusView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                clubActivityItemViewHolder.onClick(v);
            }
        });
        View picView = ViewFinder.findRequiredView(view, ResourceIds.rv_activity_pic, "field 'rv_activity_pic' and method 'onClick'");
        clubActivityItemViewHolder.joinLayout = ViewFinder.castView(picView, ResourceIds.rv_activity_pic, "field 'rv_activity_pic'", RelativeLayout.class);
        this.view2131366207 = picView;
        picView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                clubActivityItemViewHolder.onClick(v);
            }
        });
        View titleView = ViewFinder.findRequiredView(view, ResourceIds.rl_activity_title, "field 'rl_activity_title' and method 'onClick'");
        clubActivityItemViewHolder.cardLayout = ViewFinder.castView(titleView, ResourceIds.rl_activity_title, "field 'rl_activity_title'", RelativeLayout.class);
        this.view2131366308 = titleView;
        titleView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                clubActivityItemViewHolder.onClick(v);
            }
        });
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        ClubActivityItemViewHolder clubActivityItemViewHolder = this.target;
        // A second unbind finds target null and throws.
        if (clubActivityItemViewHolder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        clubActivityItemViewHolder.coverImage = null;
        clubActivityItemViewHolder.titleText = null;
        clubActivityItemViewHolder.usersText = null;
        clubActivityItemViewHolder.worksText = null;
        clubActivityItemViewHolder.statusImage = null;
        clubActivityItemViewHolder.joinLayout = null;
        clubActivityItemViewHolder.cardLayout = null;
        // Detaching the listeners here is what frees the holder from the views, since each
        // listener still refers to it.
        this.view2131361868.setOnClickListener(null);
        this.view2131361868 = null;
        this.view2131366207.setOnClickListener(null);
        this.view2131366207 = null;
        this.view2131366308.setOnClickListener(null);
        this.view2131366308 = null;
    }
}
