/*
 * Runnable posted by GameAuthCallback when game auth fails on a non-game URL: it sets the empty
 * layout off, calls markSkipGameAuthOnce for the original URL, then loads it.
 */
package com.iqiyi.webcontainer.webview;

class FailedNormalLoadTask implements Runnable {
    final GameAuthCallback callback;

    FailedNormalLoadTask(GameAuthCallback gameAuthCallback) {
        this.callback = gameAuthCallback;
    }

    @Override
    public void run() {
        this.callback.panel.setEmptyLayout(false);
        this.callback.panel.markSkipGameAuthOnce(this.callback.url);
        this.callback.panel.loadUrl(this.callback.url);
    }
}
