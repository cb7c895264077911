/*
 * Integer action codes in the 1001 block for the add-download panel: creating and showing its UI,
 * dismissing, releasing and resetting it, starting the outer download activity and managing its
 * download handler.
 */
package org.velreren.video.module.action.adddownload;

import keep.KeepAnnotation;

/**
 * These codes overlap in number with IAiAppsAction, which also starts at 1001, so a value alone
 * does not say which class it came from.
 */
@KeepAnnotation
public class IAddDownloadAction {
    /**
     * Action for creating download PopWindow view;
     */
    public static final int ACTION_CREATE_PANEL_UI = 1001;
    /**
     * Action for show download panel;
     */
    public static final int ACTION_SHOW_DOWNLOAD_PANEL = 1002;
    /**
     * Removing the download handler is 1003, while setting it is 1022 near the end of the list, so
     * the two codes are not adjacent.
     */
    public static final int ACTION_REMOVE_DOWNLOAD_HANDLER = 1003;
    public static final int ACTION_DISMISS = 1004;
    public static final int ACTION_SHOW = 1005;
    public static final int ACTION_ON_EXTERNAL_EVENT = 1006;
    public static final int ACTION_UPDATE_BANNER_CACHE_AD = 1007;
    public static final int ACTION_RELEASE = 1008;
    public static final int ACTION_START_OUTER_DOWNLOAD_ACTIVITY = 1009;
    public static final int ACTION_RESET = 1010;
    public static final int ACTION_SHOW_WITH_ID = 1011;
    public static final int ACTION_NEW_POPUPWINDOW_WITH_ID = 1012;
    public static final int ACTION_POPWINDOW_IS_NULL = 1013;
    public static final int ACTION_START_OUTER_DOWNLOAD_ACTIVITY_NEW = 1014;
    public static final int ACTION_SHOW_SINGLE_RATE_DOWNLOAD = 1015;
    public static final int ACTION_GET_CAN_NOT_DOWNLOAD_LOG = 1016;
    public static final int ACTION_CLICK_DOWNLOAD = 1017;
    public static final int ACTION_CREATE_PANEL_UI_PPC = 1018;
    public static final int ACTION_SHOW_IN_PLAYER = 1019;
    public static final int ACTION_DOWNLOAD_INIT_REQUEST = 1020;
    public static final int ACTION_DOWNLOAD_GET_VIDEO_SIZE = 1020;
    public static final int ACTION_SET_DOWNLOAD_HANDLER = 1022;

}
