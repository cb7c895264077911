/*
 * Binds a CardSub567ViewHolder's single BItemView, which is both the holder's bItemView field and
 * the target of its onClick and onLongClick; unbind reverses all of this, once.
 */
package com.velreren.video.child.card.model;

import android.view.View;

import butterknife.Unbinder;

import com.velreren.video.child.widget.BItemView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class CardSub567ViewHolder_ViewBinding implements Unbinder {
    private CardSub567ViewHolder target;
    private View soleImgView;

    public CardSub567ViewHolder_ViewBinding(final CardSub567ViewHolder target, View source) {
        this.target = target;

        // The same found view is cast for the field and kept uncast in soleImgView, so both names
        // point at one object.
        View view = ViewFinder.findView(source, 2131361992, "field 'mSoleImg', method 'onClick', and method 'onLongClick'");
        target.bItemView = ViewFinder.castView(view, 2131361992, "field 'mSoleImg'",
                BItemView.class);
        this.soleImgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The holder's return value decides whether Android treats the long press as
                // consumed.
                return target.onLongClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        CardSub567ViewHolder target = this.target;
        // A second unbind finds target already null and throws instead of touching soleImgView,
        // which is null by then.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.bItemView = null;
        this.soleImgView.setOnClickListener(null);
        this.soleImgView.setOnLongClickListener(null);
        this.soleImgView = null;
    }
}
