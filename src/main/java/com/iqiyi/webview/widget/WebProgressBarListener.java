package com.iqiyi.webview.widget;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;

import webevent.PageEventAdapter;

/**
 * Drives a page's progress bar: shown empty when the page starts, moved with the load progress,
 * filled and hidden when the page has loaded.
 */
public class WebProgressBarListener extends PageEventAdapter {

    private static final long STEP_MS = 300;

    private final WebProgressBar progressBar;

    public WebProgressBarListener(WebProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        if (progressBar == null) {
            return;
        }
        progressBar.setProgress(0f);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onProgressChanged(WebView webView, int newProgress) {
        if (progressBar == null || newProgress >= 100) {
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        progressBar.animationProgressTo(newProgress / 100f, STEP_MS, null);
    }

    @Override
    public void onPageLoaded(WebView webView, String url) {
        if (progressBar == null) {
            return;
        }
        progressBar.animationProgressTo(1f, STEP_MS, new WebProgressBar.ProgressCallback() {
            @Override
            public void onAnimationStart() {
            }

            @Override
            public void onAnimationFinish() {
                progressBar.setVisibility(View.INVISIBLE);
                progressBar.setProgress(0f);
            }

            @Override
            public void onAnimationCancel() {
            }
        });
    }
}
