/*
 * Integer action codes 1001 to 1007 for the AI apps module, plus two entry-source markers, 486 and
 * 386, that are not action codes.
 */
package org.velreren.video.module.action.aiapps;

import keep.KeepAnnotation;

@KeepAnnotation
public class IAiAppsAction {
    public static final int ACTION_LAUNCH_REMOTE_DEBUG = 1001;
    public static final int ACTION_OBTAIN_AI_APP_ONLINE_STATUS = 1002;
    public static final int ACTION_PAUSE_AI_APP_VIDEO_OR_AUDIO = 1003;
    public static final int ACTION_FINISH_SWAN_APP = 1004;
    public static final int ACTION_REQUEST_SWAN_APP_MENU_INFO = 1005;
    public static final int ACTION_UNION_LOGIN = 1006;
    public static final int ACTION_DISPATCH_EVENT_TO_MAIN_PROCESS = 1007;
    /**
     * Qimo通过这个值去判断qimo调用可视化调试是从哪里进入的
     * */
    public static final int FROM_AI_APP = 486;
    /**
     * This is the second entry-source value alongside FROM_AI_APP: 386 here against 486 there.
     */
    public static final int FROM_PLUGIN_CENTER = 386;

}
