/*
 * Looks up the views of SchedulesThirdFragment's layout and assigns them to its annotated fields,
 * including tv_desc, and sends back-image clicks to the fragment's onClick. unbind nulls those
 * fields, detaches the click listener, and refuses to run twice.
 */
package com.velreren.video.child.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velreren.video.child.R;
import com.velreren.video.child.view.FontTextView;

import org.teldetix.video.view.ScoreTextView;

public class SchedulesThirdFragment_ViewBinding implements Unbinder {
    private SchedulesThirdFragment target;
    private View puzzleBackView;

    public SchedulesThirdFragment_ViewBinding(final SchedulesThirdFragment target, View source) {
        this.target = target;
        // A layout missing iv_puzzle_back makes findRequiredView throw with this description while
        // binding.
        View view = Utils.findRequiredView(source, R.id.iv_puzzle_back, "field 'iv_puzzle_back' and method 'onClick'");
        target.iv_puzzle_back = Utils.castView(view, R.id.iv_puzzle_back, "field 'iv_puzzle_back'", ImageView.class);
        this.puzzleBackView = view;
        // The debouncing listener drops rapid repeat taps before they reach onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tv_title = Utils.findRequiredViewAsType(source, com.iqiyi.video.upload.R.id.tv_title, "field 'tv_title'", FontTextView.class);
        target.tv_desc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tv_desc'", FontTextView.class);
        target.rl_content = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rl_content'", RecyclerView.class);
        target.btn_score = Utils.findRequiredViewAsType(source, R.id.btn_score, "field 'btn_score'", ScoreTextView.class);
    }

    @Override
    public void unbind() {
        SchedulesThirdFragment target = this.target;
        // Throws on a second unbind, because target was cleared the first time.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.iv_puzzle_back = null;
        target.tv_title = null;
        target.tv_desc = null;
        target.rl_content = null;
        target.btn_score = null;
        // Detaches the listener so the back view no longer holds the fragment through the
        // anonymous class.
        this.puzzleBackView.setOnClickListener(null);
        this.puzzleBackView = null;
    }
}
