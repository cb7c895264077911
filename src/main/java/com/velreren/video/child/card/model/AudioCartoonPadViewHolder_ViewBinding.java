/*
 * Connects an AudioCartoonPadViewHolder to the views under a root view. The constructor looks up
 * five views by resource id and stores them in the holder's fields. Clicks on the card, delete and
 * login views all go to the holder's single onClick, which receives the tapped View. Unbind undoes
 * all of it once, and a second call throws.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.widget.BItemView;
import com.velreren.video.child.widget.PadCardTitleView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class AudioCartoonPadViewHolder_ViewBinding implements Unbinder {
    private AudioCartoonPadViewHolder target;
    /**
     * These three references exist only so unbind can later clear the listeners set on them; the
     * holder's own fields are nulled separately.
     */
    private View viewTraceItemB;
    private View viewDelete;
    private View viewLogin;

    public AudioCartoonPadViewHolder_ViewBinding(final AudioCartoonPadViewHolder audioCartoonPadViewHolder, View view) {
        this.target = audioCartoonPadViewHolder;
        // Each clickable view follows the same three steps: find it as a View, cast it into the
        // holder field, then keep it here and attach the listener.
        View viewTraceItemB = ViewFinder.findView(view, 2131367246, "field 'traceItemB' and method 'onClick'");
        audioCartoonPadViewHolder.cardView = ViewFinder.castView(viewTraceItemB, 2131367246, "field 'traceItemB'", BItemView.class);
        this.viewTraceItemB = viewTraceItemB;
        // DebouncingOnClickListener ignores a click that arrives before the previous click's
        // re-enable post has run, and that flag is shared by all such listeners. So card and
        // delete tapped faster than that reach onClick only once.
        viewTraceItemB.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                audioCartoonPadViewHolder.onClick(v);
            }
        });
        View viewDelete = ViewFinder.findView(view, 2131367910, "field 'mDelete' and method 'onClick'");
        audioCartoonPadViewHolder.deleteButton = ViewFinder.castView(viewDelete, 2131367910, "field 'mDelete'", ImageView.class);
        this.viewDelete = viewDelete;
        viewDelete.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                audioCartoonPadViewHolder.onClick(v);
            }
        });
        View viewLogin = ViewFinder.findView(view, 2131363459, "field 'fv_login' and method 'onClick'");
        audioCartoonPadViewHolder.loginCover = ViewFinder.castView(viewLogin, 2131363459, "field 'fv_login'", FrescoImageView.class);
        this.viewLogin = viewLogin;
        viewLogin.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                audioCartoonPadViewHolder.onClick(v);
            }
        });
        // maskTitle and container take no listeners, so they need no stored reference here.
        audioCartoonPadViewHolder.maskTitle = ViewFinder.findViewAsType(view, 2131362496, "field 'mCardTitle'", PadCardTitleView.class);
        audioCartoonPadViewHolder.container = ViewFinder.findViewAsType(view, 2131366347, "field 'root_rl'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        AudioCartoonPadViewHolder audioCartoonPadViewHolder = this.target;
        if (audioCartoonPadViewHolder != null) {
            // target is set to null first; this is the flag that makes any later call take the
            // throw branch.
            this.target = null;
            audioCartoonPadViewHolder.cardView = null;
            audioCartoonPadViewHolder.deleteButton = null;
            audioCartoonPadViewHolder.loginCover = null;
            audioCartoonPadViewHolder.maskTitle = null;
            audioCartoonPadViewHolder.container = null;
            this.viewTraceItemB.setOnClickListener(null);
            this.viewTraceItemB = null;
            this.viewDelete.setOnClickListener(null);
            this.viewDelete = null;
            this.viewLogin.setOnClickListener(null);
            this.viewLogin = null;
            return;
        }
        // Thrown on a repeat call, when the first unbind has already released everything.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
