package com.velreren.video.child.cocos_puzzle;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click listener that GameHomeActivity_ViewBinding sets on the iv_puzzle_back view: passes the click on to the
 * GameHomeActivity's onClick.
 */
class BackClickListener extends DebouncingOnClickListener {
    final GameHomeActivity_ViewBinding binding;
    final GameHomeActivity target;

    BackClickListener(GameHomeActivity_ViewBinding binding, GameHomeActivity target) {
        this.binding = binding;
        this.target = target;
    }

    @Override
    public void doClick(View view) {
        target.onClick(view);
    }
}
