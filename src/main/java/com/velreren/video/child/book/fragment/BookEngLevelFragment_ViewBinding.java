/*
 * Wires BookEngLevelFragment's view fields to their layout ids and routes clicks on the
 * back-to-first image to onViewClicked through a debounced listener. unbind clears those fields
 * and the listener, and may be called only once.
 */
package com.velreren.video.child.book.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velreren.video.child.R;
import com.velreren.video.child.book.view.custom_view.EmptyView;

public class BookEngLevelFragment_ViewBinding implements Unbinder {
    private BookEngLevelFragment target;

    /**
     * Kept so unbind can detach the click listener.
     */
    private View backToFirstView;

    public BookEngLevelFragment_ViewBinding(final BookEngLevelFragment target, View source) {
        this.target = target;

        View view;
        // Throws if the id is missing or the view is not a RecyclerView; the string names the
        // field in that error.
        target.mRVContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'mRVContent'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.img_back_to_first, "field 'imgBackToFirst' and method 'onViewClicked'");
        target.imgBackToFirst = Utils.castView(view, R.id.img_back_to_first, "field 'imgBackToFirst'", ImageView.class);
        backToFirstView = view;
        // Debounced so a rapid double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", EmptyView.class);
    }

    @Override
    public void unbind() {
        BookEngLevelFragment target = this.target;
        // A second call throws, because target is set to null on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRVContent = null;
        target.imgBackToFirst = null;
        target.mEmptyView = null;

        backToFirstView.setOnClickListener(null);
        backToFirstView = null;
    }
}
