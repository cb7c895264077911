/*
 * Runnable posted when a successful auth response does not request the sandbox: it sets the empty
 * layout off, calls markSkipGameAuthOnce for the original URL, and loads it.
 */
package com.iqiyi.webcontainer.webview;

class NormalEnvLoadTask implements Runnable {
    final GameAuthCallback callback;

    NormalEnvLoadTask(GameAuthCallback gameAuthCallback) {
        this.callback = gameAuthCallback;
    }

    @Override
    public void run() {
        this.callback.panel.setEmptyLayout(false);
        this.callback.panel.markSkipGameAuthOnce(this.callback.url);
        this.callback.panel.loadUrl(this.callback.url);
    }
}
