/*
 * Binds QidouListFragment's list field to the pull_list view, and fails at construction if that
 * view is absent or not a PtrSimpleRecyclerView. unbind nulls the field and throws
 * IllegalStateException if it is called again.
 */
package com.velreren.video.child.book.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreren.video.child.R;

import org.velreren.basecore.widget.ptr.widget.PtrSimpleRecyclerView;

public class QidouListFragment_ViewBinding implements Unbinder {
    private QidouListFragment target;

    public QidouListFragment_ViewBinding(QidouListFragment target, View source) {
        this.target = target;

        target.mPull = Utils.findRequiredViewAsType(source, R.id.pull_list, "field 'mPull'", PtrSimpleRecyclerView.class);
    }

    @Override
    public void unbind() {
        QidouListFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPull = null;
    }
}
