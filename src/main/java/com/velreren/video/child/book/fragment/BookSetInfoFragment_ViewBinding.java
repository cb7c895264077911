/*
 * Connects BookSetInfoFragment's list and buy-button fields to views found by id in the inflated
 * layout, and fails at construction if either view is missing or has the wrong type. unbind nulls
 * those fields and works only once: a second call throws IllegalStateException.
 */
package com.velreren.video.child.book.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreren.video.child.R;
import com.velreren.video.child.book.widget.BookRightBuyBtn;

public class BookSetInfoFragment_ViewBinding implements Unbinder {
    private BookSetInfoFragment target;

    public BookSetInfoFragment_ViewBinding(BookSetInfoFragment target, View source) {
        this.target = target;

        target.mRVContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'mRVContent'", RecyclerView.class);
        target.btnGoBuy = Utils.findRequiredViewAsType(source, R.id.btn_go_buy, "field 'btnGoBuy'", BookRightBuyBtn.class);
    }

    @Override
    public void unbind() {
        BookSetInfoFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first is what makes a repeat unbind fail the check above.
        this.target = null;

        target.mRVContent = null;
        target.btnGoBuy = null;
    }
}
