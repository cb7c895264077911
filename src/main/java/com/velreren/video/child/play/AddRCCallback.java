package com.velreren.video.child.play;

import org.velreren.video.module.player.exbean.PlayerExBean;

/**
 * Runs playWithDownloadObject on the main thread for a play request (action 102) that came in on another thread.
 */
class AddRCCallback implements Runnable {
    private final PlayerModule module;
    private final PlayerExBean bean;

    AddRCCallback(PlayerModule module, PlayerExBean bean) {
        this.module = module;
        this.bean = bean;
    }

    @Override
    public void run() {
        module.playWithDownloadObject(bean);
    }
}
