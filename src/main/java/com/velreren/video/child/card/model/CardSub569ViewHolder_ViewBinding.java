/*
 * Binds a CardSub569ViewHolder that has two game views. Each view is wired to the holder's onClick
 * and onLongClick, and both are also stored on the holder as a two-element list of
 * FrescoImageView. The binder keeps its own references to the two views so that unbind can strip
 * their listeners after nulling the list.
 */
package com.velreren.video.child.card.model;

import android.view.View;

import butterknife.Unbinder;

import com.velreren.video.child.imageloader.FrescoImageView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class CardSub569ViewHolder_ViewBinding implements Unbinder {
    private CardSub569ViewHolder target;
    private View gameView1;
    private View gameView2;

    public CardSub569ViewHolder_ViewBinding(final CardSub569ViewHolder target, View source) {
        this.target = target;

        // The listeners are set first, and the typed list is built afterwards from the same two
        // ids.
        View view = ViewFinder.findView(source, 2131363484, "method 'onClick' and method 'onLongClick'");
        this.gameView1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return target.onLongClick(v);
            }
        });
        view = ViewFinder.findView(source, 2131363485, "method 'onClick' and method 'onLongClick'");
        this.gameView2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return target.onLongClick(v);
            }
        });
        // The list follows the order of the ids passed, so index 0 is the view kept in gameView1
        // and index 1 is the one in gameView2.
        target.imageViews = ViewFinder.listOf(new FrescoImageView[]{ViewFinder.findViewAsType(source, 2131363484,
                "field 'games'", FrescoImageView.class), ViewFinder.findViewAsType(source, 2131363485, "field 'games'",
                FrescoImageView.class)});
    }

    @Override
    public void unbind() {
        CardSub569ViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        // Only the list is cleared on the holder, since no single-view field of it was set.
        target.imageViews = null;
        // Both listeners are removed from each view because the anonymous listeners capture the
        // holder.
        this.gameView1.setOnClickListener(null);
        this.gameView1.setOnLongClickListener(null);
        this.gameView1 = null;
        this.gameView2.setOnClickListener(null);
        this.gameView2.setOnLongClickListener(null);
        this.gameView2 = null;
    }
}
