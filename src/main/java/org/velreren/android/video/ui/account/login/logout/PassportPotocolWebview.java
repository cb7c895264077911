/*
 * A passport EzWebView that gives its inherited progress bar a logout background when built.
 * Instead of opening inner URLs itself, it sends each one to PassportBridge's config API as a
 * "webview" action bundle.
 */
package org.velreren.android.video.ui.account.login.logout;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.webkit.WebView;

import app.passport2.PassportBridge;
import com.iqiyi.passportsdk.thirdparty.EzWebView;

import org.velreren.android.video.ui.account.R;

public class PassportPotocolWebview extends EzWebView {

    public PassportPotocolWebview(Context context) {
        super(context);
        initProgressbar();
    }
    
    public PassportPotocolWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
        initProgressbar();
    }

    private void initProgressbar(){
        // progressBar is inherited, so it must already exist once the super constructor returns.
        progressBar.setBackgroundResource(R.drawable.psdk_logout_progress_bg);
    }
    
    @Override
    protected void handleInnerUrl(WebView view, String url) {
        // The bundle carries the keys "action", "title" (null here) and "url", which handleAction
        // receives.
        Bundle dadta = new Bundle();
        dadta.putString("action", "webview");
        dadta.putString("title", null);
        dadta.putString("url", url);
        PassportBridge.getConfigApi().handleAction(dadta);    
    }
}
