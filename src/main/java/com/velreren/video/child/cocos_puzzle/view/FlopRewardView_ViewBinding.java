/*
 * Connects a FlopRewardView to its reward panel: text, star and image views go into the view's
 * fields, and the home and next buttons both report clicks to the view's onButtonClick. The
 * buttons are also kept in binding fields, so unbind can clear their listeners after nulling the
 * view fields. unbind is valid once per binding and throws IllegalStateException when repeated.
 */
package com.velreren.video.child.cocos_puzzle.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.velreren.video.child.view.FontTextView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class FlopRewardView_ViewBinding implements Unbinder {
    private FlopRewardView target;
    private View btnRewardHomeView;
    private View btnRewardNextView;

    public FlopRewardView_ViewBinding(FlopRewardView target, View source) {
        this.target = target;
        target.contentLayout = ViewFinder.findRequiredViewAsType(source, R.id.ll_reward_btn, "field 'll_reward_btn'", LinearLayout.class);
        // btn_reward_home is fetched once as a View, then cast to FontTextView for homeButton and
        // reused for the listener, so both uses point at the same object.
        View view = ViewFinder.findRequiredView(source, R.id.btn_reward_home, "field 'btn_reward_home' and method 'onClick'");
        target.homeButton = ViewFinder.castView(view, R.id.btn_reward_home, "field 'btn_reward_home'", FontTextView.class);
        this.btnRewardHomeView = view;
        // Both buttons call the same onButtonClick, so the handler has to tell home from next by
        // the View argument.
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
        // Field names differ from ids: cur_level_num fills rewardText, consume_score_hint fills
        // pointsText, iv_list_reward fills rotateImage, iv_star_num fills countText, and
        // top_banner_img fills resultImage.
        target.rewardText = ViewFinder.findRequiredViewAsType(source, R.id.cur_level_num, "field 'cur_level_num'", FontTextView.class);
        target.pointsText = ViewFinder.findRequiredViewAsType(source, R.id.consume_score_hint, "field 'consume_score_hint'", FontTextView.class);
        target.rotateImage = ViewFinder.findRequiredViewAsType(source, R.id.iv_list_reward, "field 'iv_list_reward'", ImageView.class);
        target.starImage = ViewFinder.findRequiredViewAsType(source, R.id.iv_star, "field 'iv_star'", ImageView.class);
        target.countText = ViewFinder.findRequiredViewAsType(source, R.id.iv_star_num, "field 'iv_star_num'", FontTextView.class);
        target.resultImage = ViewFinder.findRequiredViewAsType(source, R.id.top_banner_img, "field 'top_banner_img'", ImageView.class);
    }

    @Override
    public void unbind() {
        FlopRewardView target = this.target;
        if (target != null) {
            this.target = null;
            target.contentLayout = null;
            target.homeButton = null;
            target.nextButton = null;
            target.rewardText = null;
            target.pointsText = null;
            target.rotateImage = null;
            target.starImage = null;
            target.countText = null;
            target.resultImage = null;
            // Detaching the listeners releases the closures that hold the FlopRewardView. After
            // that, the binding keeps no reference to it.
            this.btnRewardHomeView.setOnClickListener(null);
            this.btnRewardHomeView = null;
            this.btnRewardNextView.setOnClickListener(null);
            this.btnRewardNextView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
