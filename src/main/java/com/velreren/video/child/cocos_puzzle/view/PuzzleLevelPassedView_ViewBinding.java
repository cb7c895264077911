/*
 * Binds the level-passed panel into a PuzzleLevelPassedView: the button row, share views and two
 * text lines go into its fields, and the home and next buttons report clicks to its onButtonClick.
 * The binding also keeps the button views so unbind can remove their listeners after nulling the
 * fields. unbind is meant to run once; a second call throws IllegalStateException.
 */
package com.velreren.video.child.cocos_puzzle.view;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.velreren.video.child.catchdoll.ShareCommonView;
import com.velreren.video.child.view.FontTextView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

import org.teldetix.video.view.PuzzleShareView;

public class PuzzleLevelPassedView_ViewBinding implements Unbinder {
    private PuzzleLevelPassedView target;
    private View btnRewardHomeView;
    private View btnRewardNextView;

    public PuzzleLevelPassedView_ViewBinding(PuzzleLevelPassedView target, View source) {
        this.target = target;
        // Several ids here match FlopRewardView's binding (ll_reward_btn, btn_reward_home,
        // btn_reward_next, cur_level_num, consume_score_hint) but fill differently named fields,
        // such as container, titleText and subtitleText.
        target.container = ViewFinder.findRequiredViewAsType(source, R.id.ll_reward_btn, "field 'll_reward_btn'", LinearLayout.class);
        View view = ViewFinder.findRequiredView(source, R.id.btn_reward_home, "field 'btn_reward_home' and method 'onClick'");
        target.homeButton = ViewFinder.castView(view, R.id.btn_reward_home, "field 'btn_reward_home'", FontTextView.class);
        this.btnRewardHomeView = view;
        // Home and next share onButtonClick, so the handler distinguishes them by the View it is
        // given.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source2) {
                target.onButtonClick(source2);
            }
        });
        View view2 = ViewFinder.findRequiredView(source, R.id.btn_reward_next, "field 'btn_reward_next' and method 'onClick'");
        target.nextButton = ViewFinder.castView(view2, R.id.btn_reward_next, "field 'btn_reward_next'", FontTextView.class);
        this.btnRewardNextView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source2) {
                target.onButtonClick(source2);
            }
        });
        // puzzle_share and sc_common are bound as two separate share views of different classes,
        // and neither gets a listener here.
        target.shareView = ViewFinder.findRequiredViewAsType(source, R.id.puzzle_share, "field 'puzzle_share'", PuzzleShareView.class);
        target.shareCommonView = ViewFinder.findRequiredViewAsType(source, R.id.sc_common, "field 'sc_common'", ShareCommonView.class);
        target.titleText = ViewFinder.findRequiredViewAsType(source, R.id.cur_level_num, "field 'cur_level_num'", FontTextView.class);
        target.subtitleText = ViewFinder.findRequiredViewAsType(source, R.id.consume_score_hint, "field 'consume_score_hint'", FontTextView.class);
    }

    @Override
    public void unbind() {
        PuzzleLevelPassedView target = this.target;
        if (target != null) {
            this.target = null;
            target.container = null;
            target.homeButton = null;
            target.nextButton = null;
            target.shareView = null;
            target.shareCommonView = null;
            target.titleText = null;
            target.subtitleText = null;
            // Clearing the listeners drops the closures that captured the PuzzleLevelPassedView,
            // so the buttons stop referencing it.
            this.btnRewardHomeView.setOnClickListener(null);
            this.btnRewardHomeView = null;
            this.btnRewardNextView.setOnClickListener(null);
            this.btnRewardNextView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
