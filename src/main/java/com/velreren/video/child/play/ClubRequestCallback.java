package com.velreren.video.child.play;

import org.velreren.video.module.player.exbean.PlayerExBean;

/**
 * Runs playWithMediaRecord on the main thread for a play request (action 105) that came in on another thread.
 */
class ClubRequestCallback implements Runnable {
    private final PlayerModule module;
    private final PlayerExBean bean;

    ClubRequestCallback(PlayerModule module, PlayerExBean bean) {
        this.module = module;
        this.bean = bean;
    }

    @Override
    public void run() {
        module.playWithMediaRecord(bean);
    }
}
