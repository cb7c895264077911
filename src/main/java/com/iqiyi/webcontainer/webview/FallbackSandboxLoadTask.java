/*
 * Runnable posted by GameAuthCallback on auth failure for a game URL: it sets the empty layout
 * off, calls markSkipGameAuthOnce for the original URL, then loads it.
 */
package com.iqiyi.webcontainer.webview;

class FallbackSandboxLoadTask implements Runnable {
    final GameAuthCallback callback;

    FallbackSandboxLoadTask(GameAuthCallback gameAuthCallback) {
        this.callback = gameAuthCallback;
    }

    @Override
    public void run() {
        this.callback.panel.setEmptyLayout(false);
        this.callback.panel.markSkipGameAuthOnce(this.callback.url);
        this.callback.panel.loadUrl(this.callback.url);
    }
}
