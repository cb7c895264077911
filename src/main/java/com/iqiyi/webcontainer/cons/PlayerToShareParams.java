/*
 * Names six action kinds in a nested enum; the outer class carries no state or behavior.
 */
package com.iqiyi.webcontainer.cons;

public class PlayerToShareParams {
    public enum ACTION {
        SHOW_SHARE_FOR_COMMONWEBVIEW,
        SHARE_TO_WX,
        SHARE_PLUGINIDATAS,
        SHARE_LOADPLUGIN,
        SHARE_PLUGINENABLE,
        SHOW_SHARE_FOR_COMMONWEBVIEW_OTHER
    }
}
