/*
 * Looks up the views of SchedulesSecFragment's layout and assigns them to its annotated fields,
 * routing clicks on the back image to the fragment's onClick. unbind clears every assigned field
 * and the click listener, and it may run only once per binding.
 */
package com.velreren.video.child.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velreren.video.child.R;
import com.velreren.video.child.view.FontTextView;

import org.teldetix.video.view.ScoreTextView;

public class SchedulesSecFragment_ViewBinding implements Unbinder {
    private SchedulesSecFragment target;
    private View puzzleBackView;

    public SchedulesSecFragment_ViewBinding(final SchedulesSecFragment target, View source) {
        this.target = target;
        // findRequiredView throws with this description if the id is absent, so a layout without
        // the back image fails at bind time rather than later.
        View view = Utils.findRequiredView(source, R.id.iv_puzzle_back, "field 'iv_puzzle_back' and method 'onClick'");
        target.iv_puzzle_back = Utils.castView(view, R.id.iv_puzzle_back, "field 'iv_puzzle_back'", ImageView.class);
        this.puzzleBackView = view;
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
        // calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tv_title = Utils.findRequiredViewAsType(source, com.iqiyi.video.upload.R.id.tv_title, "field 'tv_title'", FontTextView.class);
        target.rl_content = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rl_content'", RecyclerView.class);
        target.rl_schedules_sec = Utils.findRequiredViewAsType(source, R.id.rl_schedules_sec, "field 'rl_schedules_sec'", RelativeLayout.class);
        target.btn_score = Utils.findRequiredViewAsType(source, R.id.btn_score, "field 'btn_score'", ScoreTextView.class);
    }

    @Override
    public void unbind() {
        SchedulesSecFragment target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.iv_puzzle_back = null;
        target.tv_title = null;
        target.rl_content = null;
        target.rl_schedules_sec = null;
        target.btn_score = null;
        // Detaching the listener stops the view from keeping a reference to the fragment through
        // the anonymous class.
        this.puzzleBackView.setOnClickListener(null);
        this.puzzleBackView = null;
    }
}
