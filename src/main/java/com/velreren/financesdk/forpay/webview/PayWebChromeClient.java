/*
 * Relays WebView progress and title events to PayWebViewActivity. Each progress or title event
 * refreshes the activity's close button. When nativeTitle is false, progress events also copy the
 * page's title into the activity, blanking titles that look like error pages or file names.
 */
package com.velreren.financesdk.forpay.webview;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 代理WebView的对话框样式，进度，标题显示等。
 */
public class PayWebChromeClient extends WebChromeClient {

    private PayWebViewActivity activity;
    private boolean nativeTitle;

    /**
     * @param activity
     * @param nativeTitle 是否使用原生标题
     */
    public PayWebChromeClient(PayWebViewActivity activity, boolean nativeTitle) {
        this.activity = activity;
        this.nativeTitle = nativeTitle;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);

        activity.updateCloseButtonVisibility();

        // With nativeTitle true, the page's own title never reaches the activity from this client.
        if (!nativeTitle) {
            updateTitle(false, newProgress, view.getTitle());
        }
    }

    /**
     * 更新WebView的标题。强制更新，或者进度不小于60且标题与当前标题不同时更新。
     *
     * @param forceChange 是否强制改动
     * @param progress    进度,forceChange为true该参数被忽略
     * @param title
     */
    private void updateTitle(boolean forceChange, int progress, String title) {
        if (forceChange) {
            applyTitle(title);
        } else {
            // Example: at progress 45 nothing happens; at 60 a title "Pay" replaces "", but a
            // title equal to the current one is not reapplied.
            if (progress >= 60 && title != null
                    && !title.equals(activity.getPageTitle())) {
                applyTitle(title);
            }
        }
    }

    /**
     * 显示H5给过来的标题，如果404或者502等字眼则不显示。
     *
     * @param title
     */
    private void applyTitle(String title) {
        // A null title is neither an error title nor applied, so the current title stays.
        if (isErrorTitle(title)) {
            /** 错误标题时清空标题 */
            activity.setPageTitle("");
        } else {
            if (title != null) {
                activity.setPageTitle(title);
            }
        }
    }

    /**
     * 不正常的标题：以404、502开头和其他以js, html结尾的标题
     *
     * @param title
     */
    private boolean isErrorTitle(String title) {
        // Checks run on the trimmed title: "404 Not Found" and "main.js" both count as errors, as
        // does a title starting with the Chinese page-not-found text; null never does.
        return title != null
                && (title.trim().startsWith("502")
                || title.trim().startsWith("404")
                || title.trim().startsWith("找不到网页".trim())
                || title.trim().endsWith(".js") || title.trim().endsWith(".html"));
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        activity.updateCloseButtonVisibility();
    }

}
