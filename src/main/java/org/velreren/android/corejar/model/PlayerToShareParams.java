/*
 * Bundles a share action, fixed at construction, with a Uri and a Context that stay null until
 * their setters are called.
 */
package org.velreren.android.corejar.model;

import android.content.Context;
import android.net.Uri;

/**
 * 播放器到分享的参数对象，包含action事件、uri和context
 */
public class PlayerToShareParams{

    public enum ACTION {
        SHOW_SHARE_FOR_COMMONWEBVIEW,
        SHARE_TO_WX,
        SHARE_PLUGINIDATAS,
        SHARE_LOADPLUGIN,
        SHARE_PLUGINENABLE,
        SHOW_SHARE_FOR_COMMONWEBVIEW_OTHER;
    }
    /**
     * Final, so a params object keeps the action it was created with.
     */
    private final ACTION action;
    private Uri uri;
    private Context context;
    public PlayerToShareParams(ACTION action) {
        super();
        this.action = action;
    }
    public void setUri(Uri uri) {
        this.uri = uri;
    }
    public void setContext(Context context) {
        this.context = context;
    }
}
