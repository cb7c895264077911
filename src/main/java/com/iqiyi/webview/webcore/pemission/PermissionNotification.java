package com.iqiyi.webview.webcore.pemission;

/**
 * The title and message shown to the user before a permission is asked for.
 */
public class PermissionNotification {

    private final String title;

    private final String message;

    public PermissionNotification(String title, String message) {
        this.title = title;
        this.message = message;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }
}
