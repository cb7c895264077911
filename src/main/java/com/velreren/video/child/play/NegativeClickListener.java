package com.velreren.video.child.play;

import org.velreren.video.module.player.exbean.PlayerExBean;

/**
 * Runs playWithQimo on the main thread for a play request (action 101) that came in on another thread.
 */
class NegativeClickListener implements Runnable {
    private final PlayerModule module;
    private final PlayerExBean bean;

    NegativeClickListener(PlayerModule module, PlayerExBean bean) {
        this.module = module;
        this.bean = bean;
    }

    @Override
    public void run() {
        module.playWithQimo(bean);
    }
}
