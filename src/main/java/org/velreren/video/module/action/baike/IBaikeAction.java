/*
 * Holds the baike module's int action ids, all unique within 0x321–0x338, with 0x323, 0x324 and
 * 0x328 unused. IBaikeApi binds each one to exactly one of its @Method declarations.
 */
package org.velreren.video.module.action.baike;

import keep.KeepAnnotation;

@KeepAnnotation
public class IBaikeAction {
    public static final int ACTION_SHOW_UI = 0x321;
    public static final int ACTION_CREATE_VIDEO_INIT = 0x322;
    public static final int ACTION_CREATE_TOPIC = 0x332;
    public static final int ACTION_CREATE_TOPIC_CALLBACK = 0x333;
    public static final int ACTION_HIDE_GALLERY = 0x326;
    /**
     * HIDE_GALLERY and SHOW_GALLERY are declared in reverse numeric order. The two showGallery
     * overloads in IBaikeApi are told apart by id: this one, 0x325, and
     * ACTION_SHOW_GALLERY_PARMAMS, 0x337.
     */
    public static final int ACTION_SHOW_GALLERY = 0x325;

    public static final int ACTION_HIDE_ALL_PANEL = 0x327;
    public static final int ACTION_SHOW_STAR_SECONPAGE = 0x329;
    public static final int ACTION_PAUSE_VIDEO = 0x32A;
    public static final int ACTION_SHOW_DETAIL_SECONPAGE = 0x32B;
    public static final int ACTION_GET_FRAGMENT = 0x32C;
    public static final int ACTION_HIDE_CURRENT_PANEL = 0x32D;
    public static final int ACTION_SHOW_PANEL = 0x32E;


    public static final int ACTION_CREATE_VIDEO_RIGHT_PANEL_INIT = 0x32F;

    public static final int ACTION_GET_SHARE_DIALOG = 0x330;
    public static final int ACTION_NOTIFY_BAIKE_PLAYER_VISIBLITY_CHANGED = 0x331;


    public static final int ACTION_GET_DRAFT_FROM_DB = 0x334;
    public static final int ACTION_GET_POST_FAILED_FROM_DB = 0x335;
    /**
     * The uppercase 0X prefix is the same hex literal as 0x, so the value is 0x336, or 822.
     */
    public static final int ACTION_CAN_POPUP = 0X336;
    public static final int ACTION_SHOW_GALLERY_PARMAMS = 0x337;
    public static final int ACTION_NOTIFY_TO_PALYER = 0x338;
}
