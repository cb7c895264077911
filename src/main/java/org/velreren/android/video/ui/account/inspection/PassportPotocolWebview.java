/*
 * A web view for protocol pages that restyles the inherited progress bar and passes inner links to
 * the host app as a "webview" action bundle.
 */
package org.velreren.android.video.ui.account.inspection;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.iqiyi.passportsdk.thirdparty.EzWebView;

import org.velreren.android.video.ui.account.R;

import app.passport2.PassportBridge;

public class PassportPotocolWebview extends EzWebView {
    public PassportPotocolWebview(Context context) {
        super(context);
        initProgressbar();
    }

    public PassportPotocolWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
        initProgressbar();
    }

    private void initProgressbar() {
        progressBar.setBackgroundResource(R.drawable.psdk_logout_progress_bg);
    }
    @Override
    protected void handleInnerUrl(WebView view, String url) {
        Bundle extraBundle = new Bundle();
        extraBundle.putString("action", "webview");
        extraBundle.putString("title", null);
        extraBundle.putString("url", url);
        PassportBridge.getConfigApi().handleAction(extraBundle);
    }
}
