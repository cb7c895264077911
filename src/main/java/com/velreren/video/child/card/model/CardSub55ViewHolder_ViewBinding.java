/*
 * Connects the three short-video views of a CardSub55ViewHolder to its onClick through debouncing
 * listeners, and gathers the same views into its typed videoViews list. unbind clears the list and
 * detaches each listener, and throws if called again.
 */
package com.velreren.video.child.card.model;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velreren.video.child.view.ShortVideoItemView;

public class CardSub55ViewHolder_ViewBinding implements Unbinder {
    private CardSub55ViewHolder target;

    private View itemView1;
    private View itemView2;
    private View itemView3;

    public CardSub55ViewHolder_ViewBinding(final CardSub55ViewHolder target, View source) {
        this.target = target;
        View view;
        // These views are only click sources here. They reach the holder through the list built
        // below, not through separate fields.
        view = Utils.findRequiredView(source, 2131366533, "method 'onClick'");
        itemView1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, 2131366534, "method 'onClick'");
        itemView2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, 2131366535, "method 'onClick'");
        itemView3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        // The order of the list follows the ids, so index 0 is the view the holder treats as the
        // first, auto-playing video. Required lookups throw on a missing id, so all three are
        // present.
        target.videoViews = Utils.listFilteringNull(
                Utils.findRequiredViewAsType(source, 2131366533, "field 'videoViews'", ShortVideoItemView.class),
                Utils.findRequiredViewAsType(source, 2131366534, "field 'videoViews'", ShortVideoItemView.class),
                Utils.findRequiredViewAsType(source, 2131366535, "field 'videoViews'", ShortVideoItemView.class));
    }

    @Override
    public void unbind() {
        CardSub55ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the list before detaching listeners is safe, because the listeners hold the
        // target captured at construction.
        target.videoViews = null;

        itemView1.setOnClickListener(null);
        itemView1 = null;
        itemView2.setOnClickListener(null);
        itemView2 = null;
        itemView3.setOnClickListener(null);
        itemView3 = null;
    }
}
