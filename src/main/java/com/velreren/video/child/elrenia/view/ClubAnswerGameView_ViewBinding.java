/*
 * Attaches every view of a three-option quiz to a ClubAnswerGameView. These include layouts,
 * counter texts, images, previous and next buttons, and four parallel arrays that hold one entry
 * per option. Six views are wired for clicks, and every one of them calls the same onViewClick, so
 * that method tells them apart by the view it receives. Each listener view is saved in this
 * binding so that unbind can remove its listener after clearing the game view's fields. unbind
 * works once and throws on later calls.
 */
package com.velreren.video.child.elrenia.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.velreren.video.child.imageloader.FrescoImageView;


import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class ClubAnswerGameView_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind. It guards against clearing twice.
     */
    private ClubAnswerGameView target;
    /**
     * The six fields below each hold a clickable view so that unbind can remove its listener
     * later.
     */
    private View viewTitle;
    private View viewLeft;
    private View viewRight;
    /**
     * The three answer views are kept only for their listeners. The same views are also stored in
     * the optionLayouts array.
     */
    private View viewAnswer1;
    private View viewAnswer2;
    private View viewAnswer3;

    /**
     * final because all six anonymous listeners capture the game view.
     */
    public ClubAnswerGameView_ViewBinding(final ClubAnswerGameView clubAnswerGameView, View view) {
        this.target = clubAnswerGameView;
        clubAnswerGameView.guessLayout = ViewFinder.findRequiredViewAsType(view, R.id.rl_select, "field 'rl_select'", RelativeLayout.class);
        // Found without a type, so placeholderView gets a plain View.
        clubAnswerGameView.placeholderView = ViewFinder.findRequiredView(view, R.id.ll_answers, "field 'll_answers'");
        clubAnswerGameView.introLayout = ViewFinder.findRequiredViewAsType(view, R.id.ll_count, "field 'll_count'", LinearLayout.class);
        clubAnswerGameView.questionContainer = ViewFinder.findRequiredViewAsType(view, R.id.rl_content, "field 'rl_content'", RelativeLayout.class);
        // Found once and used twice: cast into questionText and wired to onViewClick.
        View titleView = ViewFinder.findRequiredView(view, R.id.tv_title, "field 'tv_title' and method 'onClick'");
        clubAnswerGameView.questionText = ViewFinder.castView(titleView, R.id.tv_title, "field 'tv_title'", TextView.class);
        this.viewTitle = titleView;
        // All six listeners call the same onViewClick, so a tap on the title reaches it with this
        // title view as the argument.
        titleView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                clubAnswerGameView.onViewClick(clickedView);
            }
        });
        clubAnswerGameView.wrongCountText = ViewFinder.findRequiredViewAsType(view, R.id.tv_bad, "field 'tv_bad'", TextView.class);
        clubAnswerGameView.rightCountText = ViewFinder.findRequiredViewAsType(view, R.id.tv_good, "field 'tv_good'", TextView.class);
        clubAnswerGameView.wrongCountLayout = ViewFinder.findRequiredViewAsType(view, R.id.rl_bad, "field 'rl_bad'", RelativeLayout.class);
        clubAnswerGameView.rightCountLayout = ViewFinder.findRequiredViewAsType(view, R.id.rl_good, "field 'rl_good'", RelativeLayout.class);
        clubAnswerGameView.noStatsImage = ViewFinder.findRequiredViewAsType(view, R.id.iv_no_count, "field 'iv_no_count'", FrescoImageView.class);
        clubAnswerGameView.questionImage = ViewFinder.findRequiredViewAsType(view, R.id.iv_animal, "field 'iv_animal'", FrescoImageView.class);
        // Same find-then-cast pattern, with prevButton as the click source.
        View leftView = ViewFinder.findRequiredView(view, R.id.iv_left, "field 'iv_left' and method 'onClick'");
        clubAnswerGameView.prevButton = ViewFinder.castView(leftView, R.id.iv_left, "field 'iv_left'", FrescoImageView.class);
        this.viewLeft = leftView;
        leftView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                clubAnswerGameView.onViewClick(clickedView);
            }
        });
        // Same pattern for nextButton, which also calls onViewClick.
        View rightView = ViewFinder.findRequiredView(view, R.id.iv_right, "field 'iv_right' and method 'onClick'");
        clubAnswerGameView.nextButton = ViewFinder.castView(rightView, R.id.iv_right, "field 'iv_right'", FrescoImageView.class);
        this.viewRight = rightView;
        rightView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                clubAnswerGameView.onViewClick(clickedView);
            }
        });
        // Looked up only for its click here. The same id is looked up again at the end and stored
        // as optionLayouts[0].
        View answerView1 = ViewFinder.findRequiredView(view, R.id.rl_answer1, "method 'onClick'");
        this.viewAnswer1 = answerView1;
        answerView1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                clubAnswerGameView.onViewClick(clickedView);
            }
        });
        // The second answer view later becomes optionLayouts[1], so clicks and the array share one
        // view.
        View answerView2 = ViewFinder.findRequiredView(view, R.id.rl_answer2, "method 'onClick'");
        this.viewAnswer2 = answerView2;
        answerView2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                clubAnswerGameView.onViewClick(clickedView);
            }
        });
        // The third answer view later becomes optionLayouts[2].
        View answerView3 = ViewFinder.findRequiredView(view, R.id.rl_answer3, "method 'onClick'");
        this.viewAnswer3 = answerView3;
        answerView3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                clubAnswerGameView.onViewClick(clickedView);
            }
        });
        // Index i in this array and in the next three arrays all come from option i+1. For
        // example, index 2 holds answer3's image, text and layout and status3's image, so code
        // that reads one index across all four arrays gets one option.
        clubAnswerGameView.optionImages = ViewFinder.filterNull(new FrescoImageView[]{ViewFinder.findRequiredViewAsType(view, R.id.iv_answer1, "field 'iv_answers'", FrescoImageView.class), ViewFinder.findRequiredViewAsType(view, R.id.iv_answer2, "field 'iv_answers'", FrescoImageView.class), ViewFinder.findRequiredViewAsType(view, R.id.iv_answer3, "field 'iv_answers'", FrescoImageView.class)});
        // Same order as optionImages: entries for tv_answer1, tv_answer2, tv_answer3.
        clubAnswerGameView.optionTexts = ViewFinder.filterNull(new TextView[]{ViewFinder.findRequiredViewAsType(view, R.id.tv_answer1, "field 'tv_answers'", TextView.class), ViewFinder.findRequiredViewAsType(view, R.id.tv_answer2, "field 'tv_answers'", TextView.class), ViewFinder.findRequiredViewAsType(view, R.id.tv_answer3, "field 'tv_answers'", TextView.class)});
        // Reuses the ids already wired for clicks, so each layout in this array is the same view
        // that calls onViewClick.
        clubAnswerGameView.optionLayouts = ViewFinder.filterNull(new RelativeLayout[]{ViewFinder.findRequiredViewAsType(view, R.id.rl_answer1, "field 'rl_answers'", RelativeLayout.class), ViewFinder.findRequiredViewAsType(view, R.id.rl_answer2, "field 'rl_answers'", RelativeLayout.class), ViewFinder.findRequiredViewAsType(view, R.id.rl_answer3, "field 'rl_answers'", RelativeLayout.class)});
        // Holds the per-option status images in the same index order as the other three arrays.
        clubAnswerGameView.optionCheckImages = ViewFinder.filterNull(new FrescoImageView[]{ViewFinder.findRequiredViewAsType(view, R.id.iv_status1, "field 'iv_statuses'", FrescoImageView.class), ViewFinder.findRequiredViewAsType(view, R.id.iv_status2, "field 'iv_statuses'", FrescoImageView.class), ViewFinder.findRequiredViewAsType(view, R.id.iv_status3, "field 'iv_statuses'", FrescoImageView.class)});
    }

    @Override
    public void unbind() {
        ClubAnswerGameView clubAnswerGameView = this.target;
        if (clubAnswerGameView != null) {
            // target is cleared before the fields, so a second unbind throws instead of running
            // again.
            this.target = null;
            clubAnswerGameView.guessLayout = null;
            clubAnswerGameView.placeholderView = null;
            clubAnswerGameView.introLayout = null;
            clubAnswerGameView.questionContainer = null;
            clubAnswerGameView.questionText = null;
            clubAnswerGameView.wrongCountText = null;
            clubAnswerGameView.rightCountText = null;
            clubAnswerGameView.wrongCountLayout = null;
            clubAnswerGameView.rightCountLayout = null;
            clubAnswerGameView.noStatsImage = null;
            clubAnswerGameView.questionImage = null;
            clubAnswerGameView.prevButton = null;
            clubAnswerGameView.nextButton = null;
            // Only the array references are nulled here. The views the arrays held are not
            // changed.
            clubAnswerGameView.optionImages = null;
            clubAnswerGameView.optionTexts = null;
            clubAnswerGameView.optionLayouts = null;
            clubAnswerGameView.optionCheckImages = null;
            // Listeners are removed through the saved views because the matching fields on the
            // game view are already null.
            this.viewTitle.setOnClickListener(null);
            this.viewTitle = null;
            this.viewLeft.setOnClickListener(null);
            this.viewLeft = null;
            this.viewRight.setOnClickListener(null);
            this.viewRight = null;
            // The answer listeners are removed through this binding's own references, since
            // optionLayouts was nulled above.
            this.viewAnswer1.setOnClickListener(null);
            this.viewAnswer1 = null;
            this.viewAnswer2.setOnClickListener(null);
            this.viewAnswer2 = null;
            this.viewAnswer3.setOnClickListener(null);
            this.viewAnswer3 = null;
            return;
        }
        // Reached on any unbind after the first, because target stays null once cleared.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
