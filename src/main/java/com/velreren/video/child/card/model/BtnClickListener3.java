package com.velreren.video.child.card.model;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click listener that TaskViewHolder_ViewBinding sets on the task_content_btn_3 view: passes the click on to the
 * TaskViewHolder's onClick.
 */
class BtnClickListener3 extends DebouncingOnClickListener {
    final TaskViewHolder_ViewBinding binding;
    final TaskViewHolder target;

    BtnClickListener3(TaskViewHolder_ViewBinding binding, TaskViewHolder target) {
        this.binding = binding;
        this.target = target;
    }

    @Override
    public void doClick(View view) {
        target.onClick(view);
    }
}
