/*
 * Binds a CardSub553ViewHolder to its inflated item layout. The constructor looks up a title
 * TextView and six clickable views under source, wires each of the six to the holder's onClick and
 * onLongClick, and also stores them on the holder as a list of ChooseItem. The binder keeps its
 * own references to the six views so that unbind can later detach their listeners and null every
 * field it set. The constructor must run before unbind, and unbind may run only once per binder.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.view.ChooseItem;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class CardSub553ViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder whose fields are filled and whose handlers are called; unbind sets it to null, which
     * is how a second unbind call is detected.
     */
    private CardSub553ViewHolder target;
    /**
     * Each chooseItemViewN keeps the view found for one of the six ids, only so unbind can remove
     * the listeners set on it.
     */
    private View chooseItemView1;
    private View chooseItemView2;
    private View chooseItemView3;
    private View chooseItemView4;
    private View chooseItemView5;
    private View chooseItemView6;

    public CardSub553ViewHolder_ViewBinding(final CardSub553ViewHolder target, View source) {
        this.target = target;

        View view;
        // The label string passed with each lookup names the holder field or methods the view is
        // bound to.
        target.titleView = ViewFinder.findViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        // One local variable is reused for all six views, so each view is saved to its own field
        // right after lookup, before the next lookup overwrites the local.
        view = ViewFinder.findView(source, 2131363966, "method 'onClick' and method 'onLongClick'");
        this.chooseItemView1 = view;
        // DebouncingOnClickListener hands the click to doClick, which passes the clicked view on
        // so the holder's single onClick can tell the six items apart by the view it receives.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The holder's return value tells Android whether the long press was consumed; when it
        // returns true, the normal click does not follow on release.
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return target.onLongClick(v);
            }
        });
        // Views two to six repeat the same pattern with the next ids, and all of them share the
        // holder's one onClick and onLongClick.
        view = ViewFinder.findView(source, 2131363967, "method 'onClick' and method 'onLongClick'");
        this.chooseItemView2 = view;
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
        view = ViewFinder.findView(source, 2131363968, "method 'onClick' and method 'onLongClick'");
        this.chooseItemView3 = view;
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
        view = ViewFinder.findView(source, 2131363969, "method 'onClick' and method 'onLongClick'");
        this.chooseItemView4 = view;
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
        view = ViewFinder.findView(source, 2131363970, "method 'onClick' and method 'onLongClick'");
        this.chooseItemView5 = view;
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
        view = ViewFinder.findView(source, 2131363971, "method 'onClick' and method 'onLongClick'");
        this.chooseItemView6 = view;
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
        // Looks up the same six ids again, typed as ChooseItem, so chooseItems holds the clickable
        // views in id order, first to sixth.
        target.chooseItems =
                ViewFinder.listOf(new ChooseItem[]{ViewFinder.findViewAsType(source, 2131363966, "field 'mChooseItems'",
                        ChooseItem.class),
                        ViewFinder.findViewAsType(source, 2131363967, "field 'mChooseItems'", ChooseItem.class),
                        ViewFinder.findViewAsType(source, 2131363968, "field 'mChooseItems'", ChooseItem.class),
                        ViewFinder.findViewAsType(source, 2131363969, "field 'mChooseItems'", ChooseItem.class),
                        ViewFinder.findViewAsType(source, 2131363970, "field 'mChooseItems'", ChooseItem.class),
                        ViewFinder.findViewAsType(source, 2131363971, "field 'mChooseItems'",
                                ChooseItem.class)});
    }

    @Override
    public void unbind() {
        CardSub553ViewHolder target = this.target;
        // A null target means unbind already ran; throwing here also keeps the code below from
        // calling setOnClickListener on view fields that were already nulled.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.titleView = null;
        target.chooseItems = null;
        // Each anonymous listener captures the holder, so removing both listeners keeps a view
        // that outlives this binding from holding the holder reachable.
        this.chooseItemView1.setOnClickListener(null);
        this.chooseItemView1.setOnLongClickListener(null);
        this.chooseItemView1 = null;
        this.chooseItemView2.setOnClickListener(null);
        this.chooseItemView2.setOnLongClickListener(null);
        this.chooseItemView2 = null;
        this.chooseItemView3.setOnClickListener(null);
        this.chooseItemView3.setOnLongClickListener(null);
        this.chooseItemView3 = null;
        this.chooseItemView4.setOnClickListener(null);
        this.chooseItemView4.setOnLongClickListener(null);
        this.chooseItemView4 = null;
        this.chooseItemView5.setOnClickListener(null);
        this.chooseItemView5.setOnLongClickListener(null);
        this.chooseItemView5 = null;
        this.chooseItemView6.setOnClickListener(null);
        this.chooseItemView6.setOnLongClickListener(null);
        this.chooseItemView6 = null;
    }
}
