package org.velreren.basecore.widget.commonwebview;

/**
 * The same title-bar listeners of PrivilegeCallback under the names the independent ad page uses:
 * the close button and the share button.
 */
public interface WebViewCallbacks {

    /** The close button was pressed; true when the listener handled it. */
    interface OnCloseClickListener {
        boolean onCloseClick();
    }

    /** The share button was pressed: the page's share item and where the share comes from. */
    interface OnShowListener {
        void onShow(WebViewShareItem item, String from);
    }
}
