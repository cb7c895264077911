package org.velreren.basecore.widget.commonwebview;

/**
 * Listeners of the ad web page's title bar (PrivilegeCallback): its back/close button and its
 * share button.
 */
public interface CommonWebViewCallbacks {

    /** The title bar's back button was pressed; true when the listener handled it. */
    interface BackKeyListener {
        boolean onCloseClick();
    }

    /** The share button was pressed: the page's share item and where the share comes from. */
    interface ShareListener {
        void onShow(WebViewShareItem item, String from);
    }
}
