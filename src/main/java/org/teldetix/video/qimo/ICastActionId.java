/*
 * Declares integer action codes and two string keys as compile-time constants, with no methods.
 * The codes fall into three blocks: 2800–2820, 3800–3811 and 3820–3822. No two codes are equal, so
 * they can all serve as case labels in one switch.
 */
package org.teldetix.video.qimo;

import keep.KeepAnnotation;

@KeepAnnotation
public interface ICastActionId {
    /**
     * These keys are case-sensitive: "Data" here does not match the lowercase "data" of
     * IQimoService.PLUGIN_EXBEAN_DATA_KEY.
     */
    public static final String CAST_EXBEAN_DATA_KEY = "Data";
    public static final String CAST_EXBEAN_HASH_CODE_KEY = "HashCode";

    int ACTION_DESTORY_PLAYER = 2801;
    int ACTION_PLAY_FROM_CAST = 2802;
    int ACTION_SHOW_VIP_LAYER = 2803;
    int ACTION_HIDE_VIP_LAYER = 2804;
    int ACTION_SHOW_UNLOCK_EPISODE_PAGE = 2805;
    int ACTION_HAS_DEVICES_NEARBY = 2806;
    int ACTION_DO_BACK = 2807;
    int ACTION_DO_PLAY_OR_PAUSE = 2808;
    int ACTION_UN_ALLLOW_CHANGE_ORIENT = 2809;
    int ACTION_REQUEST_OR_ABANDON_AUDIO_FOCUS = 2810;
    int ACTION_SET_QIMO_NULL = 2811;
    int ACTION_UPDATE_VIDEO_AND_ALBULM_INFO = 2812;
    int ACTION_UPDATE_CURRENT_VIEW_ID = 2813;
    int ACTION_UPDATE_CAST_PAGE_STATUS = 2814;
    int ACTION_NOTIFY_VRS_MSG = 2815;
    int ACTION_UPDATE_CAST_MODEL = 2816;
    int ACTION_HALF_PANEL_BACK_TO_PLAYER = 2817;
    int ACTION_PUSH_AFTER_AD = 2818;
    int ACTION_UPDATE_PORTRAIT_UI = 2819;
    int ACTION_UPDATE_CAST_ICON = 2820;
    /**
     * This code is out of numeric order: it takes 2800, just below the 2801–2820 run declared
     * above it.
     */
    int ACTION_UPDATE_PORTRAIT_CARD = 2800;

    int ACTION_GET_EPISODE_DATA = 3800;
    int ACTION_GET_CURRENT_PLAY_POSITION = 3801;
    int ACTION_GET_VIDEO_SOURCE = 3802;
    int ACTION_GET_AD_PLAY_STATUS = 3803;
    int ACTION_GET_QIMO = 3804;
    int ACTION_GET_DURATION_WITHOUT_AD = 3805;
    int ACTION_GET_BUY_VIP_LAYER_SHOWING = 3806;
    int ACTION_GET_QIMO_CTYPE = 3807;

    int ACTION_IS_PLAYBACK = 3808;
    int ACTION_IS_SEEKABLE = 3809;
    int ACTION_IS_PAUSEABLE = 3810;
    int ACTION_CAN_EXTEND = 3811;

    int ACTION_SET_QIMO = 3820;
    int ACTION_UPDATE_LINKAGE_STATUS = 3821;
    int ACTION_REQUEST_PERSONAL_DEVICE_SUCCESS = 3822;

}
