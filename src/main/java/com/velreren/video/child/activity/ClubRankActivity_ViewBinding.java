/*
 * Binds ClubRankActivity's view fields to views found in source by id and routes taps on five
 * views to its onClick. Each click listener is a ButterKnife DebouncingOnClickListener, which
 * drops a click that arrives too soon after another. The views that get listeners are kept in
 * fields so unbind can detach them; unbind then nulls the activity fields and may run only once.
 */
package com.velreren.video.child.activity;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreren.video.child.R;

public class ClubRankActivity_ViewBinding implements Unbinder {

    /**
     * Cleared by unbind; a null value marks the bindings as already released.
     */
    private ClubRankActivity target;

    /**
     * This field and the four after it are kept only so unbind can remove each view's click
     * listener.
     */
    private View viewRuleDetail;

    private View viewRankIssue;

    private View viewToRank;

    private View viewBack;

    private View viewPrize;

    /**
     * findRequiredView and findRequiredViewAsType throw when an id is missing from source or a
     * view has the wrong type, naming the field in the message, so the layout must provide every
     * id used here.
     */
    public ClubRankActivity_ViewBinding(ClubRankActivity target, View source) {
        this.target = target;

        target.mActiveTimeTxt = Utils.findRequiredViewAsType(source, R.id.club_active_time, "field 'mActiveTimeTxt'", TextView.class);
        target.mTitleTxt = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleTxt'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.club_rank_list, "field 'mRecyclerView'", RecyclerView.class);
        target.mRankTypeGroup = Utils.findRequiredViewAsType(source, R.id.club_rank_type, "field 'mRankTypeGroup'", RadioGroup.class);
        target.mPresenRecyclerView = Utils.findRequiredViewAsType(source, R.id.club_present_list, "field 'mPresenRecyclerView'", RecyclerView.class);
        View view;
        // to_rank is both a bound field and a click source, so it is found once and then cast to
        // TextView.
        view = Utils.findRequiredView(source, R.id.to_rank, "field 'mToRankTxt' and method 'onClick'");
        target.mToRankTxt = Utils.castView(view, R.id.to_rank, "field 'mToRankTxt'", TextView.class);
        viewToRank = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mSelfRecyclerView = Utils.findRequiredViewAsType(source, R.id.club_rank_self, "field 'mSelfRecyclerView'", RecyclerView.class);
        target.mLeftRadioButton = Utils.findRequiredViewAsType(source, R.id.club_rank_type_left, "field 'mLeftRadioButton'", RadioButton.class);
        target.mRightRadioButton = Utils.findRequiredViewAsType(source, R.id.club_rank_type_right, "field 'mRightRadioButton'", RadioButton.class);
        view = Utils.findRequiredView(source, R.id.club_active_rule_detail, "method 'onClick'");
        viewRuleDetail = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.club_rank_issue, "method 'onClick'");
        viewRankIssue = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.club_back_img, "method 'onClick'");
        viewBack = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.club_prize_img, "method 'onClick'");
        viewPrize = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        ClubRankActivity target = this.target;
        // A second unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mActiveTimeTxt = null;
        target.mTitleTxt = null;
        target.mRecyclerView = null;
        target.mRankTypeGroup = null;
        target.mPresenRecyclerView = null;
        target.mToRankTxt = null;
        target.mSelfRecyclerView = null;
        target.mLeftRadioButton = null;
        target.mRightRadioButton = null;

        // Listeners are removed before the references are dropped, so these views no longer call
        // back into the activity.
        viewToRank.setOnClickListener(null);
        viewToRank = null;
        viewRuleDetail.setOnClickListener(null);
        viewRuleDetail = null;
        viewRankIssue.setOnClickListener(null);
        viewRankIssue = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewPrize.setOnClickListener(null);
        viewPrize = null;
    }
}
