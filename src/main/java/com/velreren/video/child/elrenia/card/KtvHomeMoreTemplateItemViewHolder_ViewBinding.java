/*
 * Binds the "more" tile to a KtvHomeMoreTemplateItemViewHolder. The constructor stores its
 * container and label views in the holder and makes a tap on the container call onMoreClick
 * through a debounced listener. unbind clears both fields and removes the listener, and it throws
 * if called a second time.
 */
package com.velreren.video.child.elrenia.card;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.velreren.video.child.R;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

public class KtvHomeMoreTemplateItemViewHolder_ViewBinding implements Unbinder {
    private KtvHomeMoreTemplateItemViewHolder target;

    private View containerView;

    public KtvHomeMoreTemplateItemViewHolder_ViewBinding(final KtvHomeMoreTemplateItemViewHolder target,
        View source) {
        this.target = target;

        View view;
        // The container view is both stored in the holder and given the click listener; the same
        // view is kept in containerView so unbind can detach it.
        view = Utils.findRequiredView(source, R.id.moreTemplateContainer, "field 'container' and method 'onClickRoot'");
        target.container = Utils.castView(view, R.id.moreTemplateContainer, "field 'container'",
            RelativeLayout.class);
        containerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMoreClick();
            }
        });
        // The label is only looked up and type-checked; it gets no listener, so it needs no field
        // here for unbind.
        target.label = Utils.findRequiredViewAsType(source, R.id.title, "field 'tvShowMore'",
            TextView.class);
    }

    @Override
    public void unbind() {
        KtvHomeMoreTemplateItemViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.container = null;
        target.label = null;

        // Removing the listener drops its reference to the holder.
        containerView.setOnClickListener(null);
        containerView = null;
    }
}
