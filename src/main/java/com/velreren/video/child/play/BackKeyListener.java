package com.velreren.video.child.play;

import org.velreren.video.module.player.exbean.PlayerExBean;

/**
 * Runs playFromBean on the main thread for a play request (action 103) that came in on another thread.
 */
class BackKeyListener implements Runnable {
    private final PlayerModule module;
    private final PlayerExBean bean;

    BackKeyListener(PlayerModule module, PlayerExBean bean) {
        this.module = module;
        this.bean = bean;
    }

    @Override
    public void run() {
        module.playFromBean(bean);
    }
}
