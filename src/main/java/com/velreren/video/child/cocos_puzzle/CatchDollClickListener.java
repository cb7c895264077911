package com.velreren.video.child.cocos_puzzle;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click listener that GameHomeActivity_ViewBinding sets on the game_catchdoll view: passes the click on to the
 * GameHomeActivity's onClick.
 */
class CatchDollClickListener extends DebouncingOnClickListener {
    final GameHomeActivity_ViewBinding binding;
    final GameHomeActivity target;

    CatchDollClickListener(GameHomeActivity_ViewBinding binding, GameHomeActivity target) {
        this.binding = binding;
        this.target = target;
    }

    @Override
    public void doClick(View view) {
        target.onClick(view);
    }
}
