/*
 * Fills the holder's six view fields from the row layout and wires clicks on three of them, the
 * task image, study and experience views, to the holder's onClick. Each listener is ButterKnife's
 * DebouncingOnClickListener, which drops rapid repeat taps. Each clickable view is also kept in a
 * field of its own so unbind can remove its listener. The name, score and status views are bound
 * without listeners.
 */
package com.velreren.video.child.newcomer.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velreren.video.child.R;
import com.velreren.video.child.imageloader.FrescoImageView;

public class NewerTaskViewHolder_ViewBinding implements Unbinder {
    private NewerTaskViewHolder target;
    private View taskImageView;
    private View studyView;
    private View experienceView;

    public NewerTaskViewHolder_ViewBinding(final NewerTaskViewHolder newerTaskViewHolder, View view) {
        this.target = newerTaskViewHolder;
        // findRequiredView fails when the id is missing, and castView fails when the view is not
        // the declared type, so a layout mismatch shows up when the holder is created.
        View taskView = Utils.findRequiredView(view, R.id.img_task, "field 'mIvTask' and method 'onClick'");
        newerTaskViewHolder.mIvTask = Utils.castView(taskView, R.id.img_task, "field 'mIvTask'", FrescoImageView.class);
        this.taskImageView = taskView;
        taskView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                newerTaskViewHolder.onClick(v);
            }
        });
        newerTaskViewHolder.mTvTaskName = Utils.findRequiredViewAsType(view, R.id.tv_task_name, "field 'mTvTaskName'", TextView.class);
        newerTaskViewHolder.mTvScore = Utils.findRequiredViewAsType(view, R.id.tv_score, "field 'mTvScore'", TextView.class);
        newerTaskViewHolder.mIvStatus = Utils.findRequiredViewAsType(view, R.id.status, "field 'mIvStatus'", ImageView.class);
        // clickView is reused for study and then for experience; each value is stored in its own
        // field before reassignment, so unbind can still reach both listeners.
        View clickView = Utils.findRequiredView(view, R.id.study, "field 'mIvStudy' and method 'onClick'");
        newerTaskViewHolder.mIvStudy = Utils.castView(clickView, R.id.study, "field 'mIvStudy'", ImageView.class);
        this.studyView = clickView;
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                newerTaskViewHolder.onClick(v);
            }
        });
        clickView = Utils.findRequiredView(view, R.id.experience, "field 'mIvExperience' and method 'onClick'");
        newerTaskViewHolder.mIvExperience = Utils.castView(clickView, R.id.experience, "field 'mIvExperience'", ImageView.class);
        this.experienceView = clickView;
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                newerTaskViewHolder.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        NewerTaskViewHolder newerTaskViewHolder = this.target;
        if (newerTaskViewHolder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared first and acts as the bound flag, so a second unbind throws
        // IllegalStateException.
        this.target = null;
        newerTaskViewHolder.mIvTask = null;
        newerTaskViewHolder.mTvTaskName = null;
        newerTaskViewHolder.mTvScore = null;
        newerTaskViewHolder.mIvStatus = null;
        newerTaskViewHolder.mIvStudy = null;
        newerTaskViewHolder.mIvExperience = null;
        // Listeners are removed from the kept views so those views no longer reference the holder.
        this.taskImageView.setOnClickListener(null);
        this.taskImageView = null;
        this.studyView.setOnClickListener(null);
        this.studyView = null;
        this.experienceView.setOnClickListener(null);
        this.experienceView = null;
    }
}
