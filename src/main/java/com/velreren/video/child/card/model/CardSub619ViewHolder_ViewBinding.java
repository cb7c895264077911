/*
 * Binds a CardSub619ViewHolder to eight label views under a source view. Each label gets a
 * debounced click listener that forwards to the holder's onClick, and the same eight views, looked
 * up again in the same order, fill the holder's imageViews list. unbind works only once: it nulls
 * that list, then removes the click listener from each of the eight views kept here.
 */
package com.velreren.video.child.card.model;

import android.view.View;

import butterknife.Unbinder;

import com.velreren.video.child.imageloader.FrescoImageView;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class CardSub619ViewHolder_ViewBinding implements Unbinder {
    private CardSub619ViewHolder target;
    private View viewLabel0;
    private View viewLabel1;
    private View viewLabel2;
    private View viewLabel3;
    private View viewLabel4;
    private View viewLabel5;
    private View viewLabel6;
    private View viewLabel7;

    public CardSub619ViewHolder_ViewBinding(final CardSub619ViewHolder target, View source) {
        this.target = target;

        // Labels get only a click listener, with no long-click handling. The debouncing drops a
        // tap that arrives before the re-enable step posted by the previous accepted click has
        // run.
        View view = Utils.findRequiredView(source, 2131367994, "method 'onClick'");
        this.viewLabel0 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, 2131367998, "method 'onClick'");
        this.viewLabel1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, 2131367999, "method 'onClick'");
        this.viewLabel2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, 2131368000, "method 'onClick'");
        this.viewLabel3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, 2131368001, "method 'onClick'");
        this.viewLabel4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, 2131368002, "method 'onClick'");
        this.viewLabel5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, 2131368003, "method 'onClick'");
        this.viewLabel6 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, 2131368004, "method 'onClick'");
        this.viewLabel7 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The same eight IDs appear in the same order, so imageViews.get(i) is the view kept in
        // viewLabel i; for example, index 3 is viewLabel3's view. Every lookup throws rather than
        // returning null, so listFilteringNull keeps all eight entries.
        target.imageViews = Utils.listFilteringNull(new FrescoImageView[] {Utils.findRequiredViewAsType(source, 2131367994, "field 'labels'", FrescoImageView.class), Utils.findRequiredViewAsType(source, 2131367998, "field 'labels'", FrescoImageView.class), Utils.findRequiredViewAsType(source, 2131367999, "field 'labels'", FrescoImageView.class), Utils.findRequiredViewAsType(source, 2131368000, "field 'labels'", FrescoImageView.class), Utils.findRequiredViewAsType(source, 2131368001, "field 'labels'", FrescoImageView.class), Utils.findRequiredViewAsType(source, 2131368002, "field 'labels'", FrescoImageView.class), Utils.findRequiredViewAsType(source, 2131368003, "field 'labels'", FrescoImageView.class), Utils.findRequiredViewAsType(source, 2131368004, "field 'labels'", FrescoImageView.class)});
    }

    @Override
    public void unbind() {
        CardSub619ViewHolder target = this.target;
        // this.target is nulled on the first call, so any repeated call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageViews = null;


        // The kept label fields let the listeners be removed after imageViews has been nulled.
        // Otherwise the views would keep the listener objects and, through the captured target,
        // the holder.
        viewLabel0.setOnClickListener(null);
        viewLabel0 = null;
        viewLabel1.setOnClickListener(null);
        viewLabel1 = null;
        viewLabel2.setOnClickListener(null);
        viewLabel2 = null;
        viewLabel3.setOnClickListener(null);
        viewLabel3 = null;
        viewLabel4.setOnClickListener(null);
        viewLabel4 = null;
        viewLabel5.setOnClickListener(null);
        viewLabel5 = null;
        viewLabel6.setOnClickListener(null);
        viewLabel6 = null;
        viewLabel7.setOnClickListener(null);
        viewLabel7 = null;
    }
}
