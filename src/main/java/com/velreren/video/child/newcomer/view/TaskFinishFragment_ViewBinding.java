/*
 * Binds TaskFinishFragment's finish layout and count view by id and clears both fields on unbind;
 * a second unbind throws IllegalStateException because the target reference is already null.
 */
package com.velreren.video.child.newcomer.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreren.video.child.R;
import com.velreren.video.child.view.FontTextView;

import org.teldetix.video.view.SchedulesFinishVideoView;

public class TaskFinishFragment_ViewBinding implements Unbinder {
    private TaskFinishFragment target;

    public TaskFinishFragment_ViewBinding(TaskFinishFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent from the layout or the view there is of another
        // type.
        target.rl_finish_layout = Utils.findRequiredViewAsType(source, R.id.rl_finish_layout, "field 'rl_finish_layout'", SchedulesFinishVideoView.class);
        target.tv_count = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tv_count'", FontTextView.class);
    }

    @Override
    public void unbind() {
        TaskFinishFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        target.rl_finish_layout = null;
        target.tv_count = null;
    }
}
