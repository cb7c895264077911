/*
 * Defines integer codes that name plugin-center requests, such as checking install state,
 * starting, downloading, preloading or killing a plugin, so that a caller can pass one number to a
 * dispatcher that switches on it. Every member is a public final static int, so each value is a
 * compile-time constant copied into every class that reads it, and a changed number reaches those
 * classes only when they are recompiled. Codes 100 to 133 and 141 to 156 are used, and 134 to 140
 * are not assigned here.
 */
package org.velreren.video.module.action.plugincenter;

import keep.KeepAnnotation;

@KeepAnnotation
public final class IPluginCenterAction {
    /**
     * Deprecated codes keep their numbers, so 102, 108, 111 to 114, 132 and 141 to 144 are all
     * still taken; giving one of them to a new action would send an older caller that still uses
     * the old name into that new action.
     */
    @Deprecated
    public final static int ACTION_APPSTORE_TRANSFER = 143;
    @Deprecated
    public final static int ACTION_DOWNLOAD_GAME_VIA_FW = 142;
    /**
     * At 156 this is the highest code in the class, so the first free number above the used range
     * is 157.
     */
    public final static int ACTION_DOWNLOAD_THIRD_PRIORITY_PLUGINS = 156;
    public final static int ACTION_FETCH_PLUGIN_LIST = 148;
    public final static int ACTION_FW_DOWNLOAD_ALLDATA_CALLBACK = 129;
    public final static int ACTION_FW_DOWNLOAD_STATUS_CALLBACK = 128;
    @Deprecated
    public final static int ACTION_GAMECENTER_TRANSFER = 144;
    public final static int ACTION_GET_CUSTOM_SERVICE_ORDER_IDS = 146;
    @Deprecated
    public final static int ACTION_GET_DEBUG_FROM_BASELINE = 114;
    public final static int ACTION_GET_FEEDBACK_ATTACHINFO = 131;
    public final static int ACTION_GET_FEEDBACK_ENABLED_PLUGIN_LIST = 123;
    public final static int ACTION_GET_PLUGIN_CI_INFO = 153;
    public final static int ACTION_GET_PLUGIN_FEEDBACK_MESSAGE = 122;
    public final static int ACTION_GET_PLUGIN_GRAY_VERSION = 130;
    public final static int ACTION_GET_PLUGIN_IS_PLUGIN_INIT_OKAY = 154;
    public final static int ACTION_GET_PLUGIN_LIB_PATH = 120;
    public final static int ACTION_GET_PLUGIN_LIST = 121;
    public final static int ACTION_GET_PLUGIN_LOG = 152;
    public final static int ACTION_GET_PLUGIN_ONLINE_INSTANCE = 133;
    @Deprecated
    public final static int ACTION_GET_SP_FROM_BASELINE = 111;
    @Deprecated
    public final static int ACTION_GOTO_ISHOW_PAGE = 141;
    public final static int ACTION_GO_TO_PLUGIN_BY_REG = 110;
    public final static int ACTION_GO_TO_PLUGIN_BY_SCHEME = 109;
    public final static int ACTION_INVOKE_BY_REG = 127;
    @Deprecated
    public final static int ACTION_INVOKE_PLUGIN_INSTALL_DIALOG = 113;
    public final static int ACTION_IS_CUSTOM_SERVICE_DISABLED = 125;
    public final static int ACTION_IS_PLUGIN_IN_AUDIT = 106;
    public final static int ACTION_IS_PLUGIN_RUNNING = 150;
    public final static int ACTION_KILL_PLUGIN_PROCESS = 149;
    @Deprecated
    public final static int ACTION_NOTIFY_PLUGIN_PAY_SUCCESS = 108;
    public final static int ACTION_PING_CDN = 124;
    public final static int ACTION_PLUGINCENTER_DOWNLOAD_PLUGIN = 104;
    public final static int ACTION_PLUGINCENTER_GET_PLUGIN_CUR_STATE = 107;
    public final static int ACTION_PLUGINCENTER_GET_PLUGIN_PACKAGE_SIZE = 101;
    public final static int ACTION_PLUGINCENTER_GET_PLUGIN_VERSION = 115;
    public final static int ACTION_PLUGINCENTER_GO_DETAIL_PAGE = 116;
    public final static int ACTION_PLUGINCENTER_IS_PLUGIN_INSTALLED = 100;
    public final static int ACTION_PLUGINCENTER_IS_PLUGIN_OFFLINE = 103;
    /**
     * This older registration code, 102, is a different number from the non-deprecated
     * registration code 117 and its unregister partner 118, so a receiver that matches one
     * registration code does not match the other.
     */
    @Deprecated
    public final static int ACTION_PLUGINCENTER_REGISTER_PLUGIN_OBSERVER = 102;
    public final static int ACTION_PLUGINCENTER_START_PLUGIN = 105;
    public final static int ACTION_PLUGIN_CENTER_UNINSTALL_PLUGIN = 151;
    public final static int ACTION_PLUGIN_LAUNCH_MAIN = 119;
    public final static int ACTION_PRELOAD_PLUGIN = 155;
    public final static int ACTION_REGISTER_PLUGIN_OBSERVER = 117;
    @Deprecated
    public final static int ACTION_SAVE_SP_TO_BASELINE = 112;
    public final static int ACTION_SET_CUSTOM_SERVICE_STATE = 126;
    public final static int ACTION_SET_FLAG_FORCE_REFETCH_PLUGIN_LIST = 145;
    @Deprecated
    public final static int ACTION_SHARE_VIA_PLUGIN = 132;
    public final static int ACTION_START_PREDOWNLOAD_PLUGIN = 147;
    public final static int ACTION_UNREGISTER_PLUGIN_OBSERVER = 118;
}
