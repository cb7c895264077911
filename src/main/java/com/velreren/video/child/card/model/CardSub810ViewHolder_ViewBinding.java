/*
 * Wires a CardSub810ViewHolder's views. The constructor looks up poster, mask, video, title, mute
 * and container views inside source and writes them into the holder's fields. Taps on four of
 * those views, and long presses on source itself, go to the holder's onClick and onLongClick. Each
 * view given a listener is also kept here, so unbind can remove the listener. unbind then nulls
 * the holder's fields and these references, and throws if called twice.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.velreren.video.child.imageloader.FrescoImageView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class CardSub810ViewHolder_ViewBinding implements Unbinder {
    private CardSub810ViewHolder target;
    private View muteStatusClickView;
    private View containerView;
    private View rlVideoView;
    private View posterView;
    private View rootView;

    public CardSub810ViewHolder_ViewBinding(final CardSub810ViewHolder target, View source) {
        this.target = target;
        // findView fetches the view once and castView types that same object for the field, so
        // mPoster and posterView are one view.
        View view = ViewFinder.findView(source, 2131367969, "field 'mPoster' and method 'onClick'");
        target.mPoster = ViewFinder.castView(view, 2131367969, "field 'mPoster'", FrescoImageView.class);
        this.posterView = view;
        // The debounced wrapper ignores a second tap that arrives before its posted re-enable
        // runs, so repeated taps reach target.onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The masks, the color view and the title poster are lookups only, with no listeners, so
        // unbind just nulls them.
        target.topMask = ViewFinder.findViewAsType(source, 2131364823, "field 'topMask'", ImageView.class);
        target.bottomMask = ViewFinder.findViewAsType(source, 2131364819, "field 'bottomMask'", ImageView.class);
        target.leftMask = ViewFinder.findViewAsType(source, 2131364821, "field 'leftMask'", ImageView.class);
        view = ViewFinder.findView(source, 2131366314, "field 'rlVideo' and method 'onClick'");
        target.rlVideo = ViewFinder.castView(view, 2131366314, "field 'rlVideo'", RelativeLayout.class);
        this.rlVideoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.leftColorView = ViewFinder.findView(source, 2131364820, "field 'leftColorView'");
        target.titlePoster = ViewFinder.findViewAsType(source, 2131367163, "field 'titlePoster'", FrescoImageView.class);
        view = ViewFinder.findView(source, 2131364841, "field 'muteStatusView' and method 'onClick'");
        target.muteStatusView = ViewFinder.castView(view, 2131364841, "field 'muteStatusView'", ImageView.class);
        this.muteStatusClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = ViewFinder.findView(source, 2131366216, "field 'container' and method 'onClick'");
        target.container = ViewFinder.castView(view, 2131366216, "field 'container'", RelativeLayout.class);
        this.containerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The long-press handler sits on source, the root view passed in, rather than on a child.
        // rootView keeps it so unbind can clear the listener.
        this.rootView = source;
        source.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The holder's boolean is returned unchanged, so it decides whether the press
                // counts as consumed.
                return target.onLongClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        CardSub810ViewHolder target = this.target;
        // A second unbind finds target already null and throws instead of clearing again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            // Holder fields are cleared through the local copy, which stays valid after
            // this.target was nulled above.
            target.mPoster = null;
            target.topMask = null;
            target.bottomMask = null;
            target.leftMask = null;
            target.rlVideo = null;
            target.leftColorView = null;
            target.titlePoster = null;
            target.muteStatusView = null;
            target.container = null;
            // Each listener captured target. Detaching them stops the views from keeping the
            // holder reachable through these listeners.
            this.posterView.setOnClickListener(null);
            this.posterView = null;
            this.rlVideoView.setOnClickListener(null);
            this.rlVideoView = null;
            this.muteStatusClickView.setOnClickListener(null);
            this.muteStatusClickView = null;
            this.containerView.setOnClickListener(null);
            this.containerView = null;
            this.rootView.setOnLongClickListener(null);
            this.rootView = null;
        }
    }
}
