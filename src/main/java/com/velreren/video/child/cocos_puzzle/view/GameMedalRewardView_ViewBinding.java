/*
 * Binds three views of a GameMedalRewardView without any click handling: tv_star_num becomes
 * titleText, iv_list_reward becomes rewardIcon, and iv_level becomes medalIcon. unbind nulls them
 * and the target once; calling it again throws IllegalStateException.
 */
package com.velreren.video.child.cocos_puzzle.view;

import android.view.View;

import butterknife.Unbinder;

import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

import binding.ViewFinder;

public class GameMedalRewardView_ViewBinding implements Unbinder {
    private GameMedalRewardView target;

    public GameMedalRewardView_ViewBinding(GameMedalRewardView target, View source) {
        this.target = target;
        target.titleText = ViewFinder.findRequiredViewAsType(source, R.id.tv_star_num, "field 'tv_star_num'", FontTextView.class);
        target.rewardIcon = ViewFinder.findRequiredViewAsType(source, R.id.iv_list_reward, "field 'iv_list_reward'", FrescoImageView.class);
        target.medalIcon = ViewFinder.findRequiredViewAsType(source, R.id.iv_level, "field 'iv_level'", FrescoImageView.class);
    }

    @Override
    public void unbind() {
        GameMedalRewardView target = this.target;
        // The null check on target is the only guard against a second unbind, since the binding
        // holds no other state.
        if (target != null) {
            this.target = null;
            target.titleText = null;
            target.rewardIcon = null;
            target.medalIcon = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
