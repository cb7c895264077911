/*
 * Binds nine fields of ClubActivityItemViewHolderPad from the item root view. Clicks on three of
 * them (the status image, the picture container and the title container) are forwarded to the
 * holder's onClick. The other six views, including root_rl and empty_rl, are looked up and typed
 * but get no listener. The clickable views are remembered in view fields of this binding, so
 * unbind can still detach their listeners after it has nulled the holder's fields.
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

public class ClubActivityItemViewHolderPad_ViewBinding implements Unbinder {
    private ClubActivityItemViewHolderPad target;
    private View view2131361868;
    private View view2131366207;
    private View view2131366308;

    public ClubActivityItemViewHolderPad_ViewBinding(final ClubActivityItemViewHolderPad clubActivityItemViewHolderPad, View view) {
        this.target = clubActivityItemViewHolderPad;
        // fv_activity_pic is bound here without a listener, while the PadSingle binding makes the
        // same id clickable.
        clubActivityItemViewHolderPad.coverImage = ViewFinder.findRequiredViewAsType(view, ResourceIds.fv_activity_pic, "field 'fv_activity_pic'", FrescoImageView.class);
        clubActivityItemViewHolderPad.titleView = ViewFinder.findRequiredViewAsType(view, ResourceIds.tv_activity_name, "field 'tv_activity_name'", TextView.class);
        clubActivityItemViewHolderPad.usersView = ViewFinder.findRequiredViewAsType(view, ResourceIds.tv_participates, "field 'tv_participates'", TextView.class);
        clubActivityItemViewHolderPad.worksView = ViewFinder.findRequiredViewAsType(view, ResourceIds.tv_works, "field 'tv_works'", TextView.class);
        // btn_status is cast to FrescoImageView for this holder, so its layout must provide an
        // image view at that id, not the TextView that PadSingle expects.
        View statusView = ViewFinder.findRequiredView(view, ResourceIds.btn_status, "field 'btn_status' and method 'onClick'");
        clubActivityItemViewHolderPad.statusImage = ViewFinder.castView(statusView, ResourceIds.btn_status, "field 'btn_status'", FrescoImageView.class);
        this.view2131361868 = statusView;
        // Debounced: once a click has been dispatched, further clicks are ignored until the
        // re-enable runs on the main thread. Each accepted click calls onClick with the view that
        // was tapped.
        statusView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                clubActivityItemViewHolderPad.onClick(v);
            }
        });
        // rv_activity_pic is stored as joinLayout and also given a listener, which makes it one of
        // three views whose clicks arrive at onClick.
        View picView = ViewFinder.findRequiredView(view, ResourceIds.rv_activity_pic, "field 'rv_activity_pic' and method 'onClick'");
        clubActivityItemViewHolderPad.joinLayout = ViewFinder.castView(picView, ResourceIds.rv_activity_pic, "field 'rv_activity_pic'", RelativeLayout.class);
        this.view2131366207 = picView;
        picView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                clubActivityItemViewHolderPad.onClick(v);
            }
        });
        View titleView = ViewFinder.findRequiredView(view, ResourceIds.rl_activity_title, "field 'rl_activity_title' and method 'onClick'");
        clubActivityItemViewHolderPad.detailLayout = ViewFinder.castView(titleView, ResourceIds.rl_activity_title, "field 'rl_activity_title'", RelativeLayout.class);
        this.view2131366308 = titleView;
        titleView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                clubActivityItemViewHolderPad.onClick(v);
            }
        });
        clubActivityItemViewHolderPad.extraLayout = ViewFinder.findRequiredViewAsType(view, ResourceIds.root_rl, "field 'root_rl'", RelativeLayout.class);
        clubActivityItemViewHolderPad.placeholderLayout = ViewFinder.findRequiredViewAsType(view, ResourceIds.empty_rl, "field 'empty_rl'", RelativeLayout.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        ClubActivityItemViewHolderPad clubActivityItemViewHolderPad = this.target;
        if (clubActivityItemViewHolderPad == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Target is nulled before anything else, so any later call hits the guard above and
        // throws.
        this.target = null;
        clubActivityItemViewHolderPad.coverImage = null;
        clubActivityItemViewHolderPad.titleView = null;
        clubActivityItemViewHolderPad.usersView = null;
        clubActivityItemViewHolderPad.worksView = null;
        clubActivityItemViewHolderPad.statusImage = null;
        clubActivityItemViewHolderPad.joinLayout = null;
        clubActivityItemViewHolderPad.detailLayout = null;
        clubActivityItemViewHolderPad.extraLayout = null;
        clubActivityItemViewHolderPad.placeholderLayout = null;
        // The kept references are used here because the matching holder fields were set to null
        // just above.
        this.view2131361868.setOnClickListener(null);
        this.view2131361868 = null;
        this.view2131366207.setOnClickListener(null);
        this.view2131366207 = null;
        this.view2131366308.setOnClickListener(null);
        this.view2131366308 = null;
    }
}
