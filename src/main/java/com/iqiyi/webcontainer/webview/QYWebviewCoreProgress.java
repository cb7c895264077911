package com.iqiyi.webcontainer.webview;

import android.content.Context;
import android.view.View;

import com.iqiyi.webview.WebBridge;
import com.iqiyi.webview.widget.WebProgressBar;

/**
 * The web panel's loading bar.
 */
public class QYWebviewCoreProgress extends WebProgressBar {

    public QYWebviewCoreProgress(Context context) {
        super(context);
    }

    /** Readies the bar for the page of the given bridge (which may not exist yet): empty, shown. */
    public void init(WebBridge bridge) {
        setProgress(0f);
        setVisibility(View.VISIBLE);
    }
}
