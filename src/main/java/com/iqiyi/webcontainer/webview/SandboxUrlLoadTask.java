/*
 * Runnable for the sandbox path: it loads the URL resolved from auth data, which may differ from
 * the callback's URL, after calling markSkipGameAuthOnce for that same URL.
 */
package com.iqiyi.webcontainer.webview;

class SandboxUrlLoadTask implements Runnable {
    final String url;
    final GameAuthCallback callback;

    SandboxUrlLoadTask(GameAuthCallback gameAuthCallback, String str) {
        this.callback = gameAuthCallback;
        this.url = str;
    }

    @Override
    public void run() {
        this.callback.panel.setEmptyLayout(false);
        this.callback.panel.markSkipGameAuthOnce(this.url);
        this.callback.panel.loadUrl(this.url);
    }
}
