/*
 * Connects an AudioCartoonViewHolder to its views under a root view. The card, delete, mask, login
 * cover and container views are found by resource id and stored in the holder. The card, delete
 * and login views forward clicks to the holder's one onClick method. Unbind clears the five fields
 * and the three listeners; it works once and throws after that.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.widget.BItemView;
import com.velreren.video.child.widget.BMaskView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class AudioCartoonViewHolder_ViewBinding implements Unbinder {
    private AudioCartoonViewHolder target;
    /**
     * Each of these holds one of the three clickable views so unbind can detach its listener.
     */
    private View viewTraceItemB;
    private View viewDelete;
    private View viewLogin;

    public AudioCartoonViewHolder_ViewBinding(final AudioCartoonViewHolder audioCartoonViewHolder, View view) {
        this.target = audioCartoonViewHolder;
        View viewTraceItemB = ViewFinder.findView(view, 2131367246, "field 'traceItemB' and method 'onClick'");
        audioCartoonViewHolder.cardView = ViewFinder.castView(viewTraceItemB, 2131367246, "field 'traceItemB'", BItemView.class);
        this.viewTraceItemB = viewTraceItemB;
        // The clicked View is passed through unchanged, which is what lets one onClick serve all
        // three clickable views.
        viewTraceItemB.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                audioCartoonViewHolder.onClick(v);
            }
        });
        View viewDelete = ViewFinder.findView(view, 2131367910, "field 'mDelete' and method 'onClick'");
        audioCartoonViewHolder.deleteButton = ViewFinder.castView(viewDelete, 2131367910, "field 'mDelete'", ImageView.class);
        this.viewDelete = viewDelete;
        viewDelete.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                audioCartoonViewHolder.onClick(v);
            }
        });
        // maskView sits between the clickable lookups but is only read into the holder; it gets no
        // listener.
        audioCartoonViewHolder.maskView = ViewFinder.findViewAsType(view, 2131363982, "field 'item_mask'", BMaskView.class);
        View viewLogin = ViewFinder.findView(view, 2131363459, "field 'fv_login' and method 'onClick'");
        audioCartoonViewHolder.loginCover = ViewFinder.castView(viewLogin, 2131363459, "field 'fv_login'", FrescoImageView.class);
        this.viewLogin = viewLogin;
        viewLogin.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                audioCartoonViewHolder.onClick(v);
            }
        });
        audioCartoonViewHolder.container = ViewFinder.findViewAsType(view, 2131366347, "field 'root_rl'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        AudioCartoonViewHolder audioCartoonViewHolder = this.target;
        if (audioCartoonViewHolder != null) {
            // Nulling target first makes this binding spent: any later unbind lands on the throw
            // below.
            this.target = null;
            audioCartoonViewHolder.cardView = null;
            audioCartoonViewHolder.deleteButton = null;
            audioCartoonViewHolder.maskView = null;
            audioCartoonViewHolder.loginCover = null;
            audioCartoonViewHolder.container = null;
            // Listeners are removed through the stored views, not the holder fields, because those
            // fields were already nulled above.
            this.viewTraceItemB.setOnClickListener(null);
            this.viewTraceItemB = null;
            this.viewDelete.setOnClickListener(null);
            this.viewDelete = null;
            this.viewLogin.setOnClickListener(null);
            this.viewLogin = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
