/*
 * Wires SearchResultViewHolder's three view fields to the views with matching ids under the item
 * root, and sends poster clicks through a DebouncingOnClickListener to target.onClick. Each lookup
 * is required, so a missing id or a view of the wrong type throws, naming the field, while
 * binding. unbind nulls the fields and removes the listener, and may run only once.
 */
package com.velreren.video.child.cocos.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velreren.video.child.R;
import com.velreren.video.child.imageloader.FrescoImageView;

import org.teldetix.video.view.FontTextView;

public class SearchResultViewHolder_ViewBinding implements Unbinder {
    private SearchResultViewHolder target;

    /**
     * Kept so unbind can remove the click listener after the target's fields are cleared.
     */
    private View posterView;

    @UiThread
    public SearchResultViewHolder_ViewBinding(final SearchResultViewHolder target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.voice_result_poster, "field 'mPosterFrescoImg' and method 'onClick'");
        target.mPosterFrescoImg = Utils.castView(view, R.id.voice_result_poster, "field 'mPosterFrescoImg'", FrescoImageView.class);
        posterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.mItemTitle = Utils.findRequiredViewAsType(source, R.id.item_title, "field 'mItemTitle'", FontTextView.class);
        target.layout_voice_search_item = Utils.findRequiredViewAsType(source, R.id.layout_voice_search_item, "field 'layout_voice_search_item'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchResultViewHolder target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPosterFrescoImg = null;
        target.mItemTitle = null;

        target.layout_voice_search_item = null;

        posterView.setOnClickListener(null);
        posterView = null;
    }
}
