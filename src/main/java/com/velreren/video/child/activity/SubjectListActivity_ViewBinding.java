package com.velreren.video.child.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.velreren.video.child.R;

import binding.ViewFinder;

/**
 * Binds SubjectListActivity's back button to its onClick; the page looks its other views up
 * itself.
 */
public final class SubjectListActivity_ViewBinding implements Unbinder {
    private SubjectListActivity target;
    private View backView;

    public SubjectListActivity_ViewBinding(final SubjectListActivity subjectListActivity, View view) {
        this.target = subjectListActivity;
        View back = ViewFinder.findRequiredView(view, R.id.page_back_iv, "method 'onClick'");
        this.backView = back;
        back.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                subjectListActivity.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        if (this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        this.backView.setOnClickListener(null);
        this.backView = null;
    }
}
