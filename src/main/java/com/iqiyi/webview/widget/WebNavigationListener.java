/*
 * Page-event listener that copies each title the web page reports into a WebNavigation bar. It
 * does nothing when the bar is null or its title is locked.
 */
package com.iqiyi.webview.widget;

import android.webkit.WebView;

import webevent.PageEventAdapter;

public class WebNavigationListener extends PageEventAdapter {
    private final WebNavigation navigation;

    public WebNavigationListener(WebNavigation navigation) {
        this.navigation = navigation;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);

        if (navigation != null && !navigation.getShouldLockTitle()) {
            // The title is set only when it differs from the text already shown, which skips
            // redundant updates.
            if (!navigation.getTitleText().equals(title)) {
                navigation.setTitleText(title);
            }
        }
    }
}
