/*
 * Binds BookClassifyActivity's annotated views from a source view and sends clicks on the spread
 * button, the search text and the back button to the activity's onClick. The back button gets only
 * a listener and no field, and the two shelf images get fields but no listener. unbind clears the
 * activity's fields and detaches the three listeners through the private view references. Calling
 * unbind twice throws.
 */
package com.velreren.video.child.book.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velreren.video.child.book.R;

import org.teldetix.video.view.FontTextView;

public class BookClassifyActivity_ViewBinding implements Unbinder {
    private BookClassifyActivity target;

    private View viewSpreadbtn;

    private View viewBtnBack;

    private View viewTxtPBookSearch;

    @UiThread
    public BookClassifyActivity_ViewBinding(final BookClassifyActivity target, View source) {
        this.target = target;

        View view;
        target.mTagListView = Utils.findRequiredViewAsType(source, R.id.list_tag, "field 'mTagListView'", RecyclerView.class);
        target.mDataListView = Utils.findRequiredViewAsType(source, R.id.list_data, "field 'mDataListView'", RecyclerView.class);
        // The spread button is both stored and clickable, so one lookup serves the cast and the
        // listener.
        view = Utils.findRequiredView(source, R.id.spreadbtn, "field 'mSpreadbtn' and method 'onClick'");
        target.mSpreadbtn = Utils.castView(view, R.id.spreadbtn, "field 'mSpreadbtn'", ImageView.class);
        viewSpreadbtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mIvShelfUp = Utils.findRequiredViewAsType(source, R.id.iv_shelf_up, "field 'mIvShelfUp'", ImageView.class);
        target.mIvShelfBottom = Utils.findRequiredViewAsType(source, R.id.iv_shelf_bottom, "field 'mIvShelfBottom'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.txt_p_book_search, "field 'txtPBookSearch' and method 'onClick'");
        target.txtPBookSearch = Utils.castView(view, R.id.txt_p_book_search, "field 'txtPBookSearch'", FontTextView.class);
        viewTxtPBookSearch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Only a listener is attached here, because BookClassifyActivity has no field for
        // btn_back.
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
        viewBtnBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BookClassifyActivity target = this.target;
        // The null check turns a second unbind into an IllegalStateException instead of a silent
        // repeat.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTagListView = null;
        target.mDataListView = null;
        target.mSpreadbtn = null;
        target.mIvShelfUp = null;
        target.mIvShelfBottom = null;
        target.txtPBookSearch = null;

        // The back button's listener must be cleared through viewBtnBack, since the activity holds
        // no field for it.
        viewSpreadbtn.setOnClickListener(null);
        viewSpreadbtn = null;
        viewTxtPBookSearch.setOnClickListener(null);
        viewTxtPBookSearch = null;
        viewBtnBack.setOnClickListener(null);
        viewBtnBack = null;
    }
}
