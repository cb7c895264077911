/*
 * Base class for container plugins, and every callback in it is empty for subclasses to override.
 * The callbacks cover creation, adding a nav-bar view, page start and finish, progress, title and
 * icon changes, activity and permission results, nav readiness and layout attach. The context and
 * container fields are public and are never set in this class.
 */
package com.iqiyi.webcontainer.interactive;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.iqiyi.webcontainer.webview.QYWebviewCoreBridgerBundle;
import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;

public class WebContainerPlugin
{
    /**
     * Nothing in this class assigns it, so getContext returns null until code outside sets it.
     */
    public Context context = null;
    public QYWebContainer container = null;

    public void onCreate(QYWebContainer container, QYWebContainerConf cont,
                         QYWebviewCoreBridgerBundle coreBridgerBundle)
    {
    }

    /**
     * Returns null by default. A subclass returns the view it wants placed in the nav bar's
     * right-hand area.
     */
    public View createView(LinearLayout navbarRight)
    {
        return null;
    }

    public void onContainerReady(QYWebContainer container)
    {
    }
    
    public void onPageStarted(QYWebviewCorePanel panel, WebView webView, String url,
                              Bitmap favicon)
    {
    }
    
    public void onPageFinished(QYWebviewCorePanel panel, WebView webView, String url)
    {
    }
    
    public void onProgressChanged(QYWebContainer view, int newProgress)
    {
    }

    public void onFinish()
    {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions,
            int[] grantResults)
    {
    }

    public void onIconChanged(Drawable icon) {}

    /**
     * Package-private, so only subclasses in this package can override it.
     */
    void onTitleChanged(QYWebContainer page, String title)
    {
    }

    protected final Context getContext()
    {
        return context;
    }

    public void onNavReady(QYWebCustomNav nav) {
    }

    public void onLayoutAttached(FrameLayout frameLayout, LinearLayout navbarRight) {
    }
}
