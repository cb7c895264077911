package com.iqiyi.webview.container;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.iqiyi.webview.WebBridge;
import com.iqiyi.webview.widget.IWebWidget;

/**
 * The view that holds a web page and what goes around it (head, progress, empty page, widgets).
 * A subclass builds its content in buildContentView and gives the bridge its widgets are made
 * with.
 */
public abstract class WebContainerView extends RelativeLayout {

    private static boolean sDataDirectorySuffixSet;

    public WebContainerView(Context context) {
        super(context);
    }

    /** Adds the container's own views. */
    protected abstract void buildContentView();

    /** The bridge of the page shown, once there is one. */
    public abstract WebBridge getBridge();

    /** The page loading progress bar, once built. */
    public abstract View getProgressBar();

    /** Makes the widget's view with the container's bridge and adds it on top. */
    public void addWidget(IWebWidget widget) {
        if (widget == null) {
            return;
        }
        View view = widget.init(getBridge());
        if (view != null) {
            addView(view);
        }
    }

    /**
     * Web views of a process other than the app's main one keep their data in a folder of their
     * own (Android 9+ refuses to share one between processes). Done once per process, before the
     * first web view.
     */
    protected static synchronized void initDataDirectorySuffix(Activity activity) {
        if (sDataDirectorySuffixSet || activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        sDataDirectorySuffixSet = true;
        String processName = Application.getProcessName();
        if (processName == null || processName.equals(activity.getPackageName())) {
            return;
        }
        int colon = processName.lastIndexOf(':');
        String suffix = colon >= 0 ? processName.substring(colon + 1) : processName;
        try {
            WebView.setDataDirectorySuffix(suffix);
        } catch (IllegalStateException e) {
            // A web view of this process exists already; its folder stays.
        }
    }
}
