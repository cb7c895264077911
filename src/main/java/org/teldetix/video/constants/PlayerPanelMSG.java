/*
 * Defines integer codes for player panel events and actions, plus two timing values. The 73 codes
 * are distinct and together fill 512 through 584 with no gap, so any two of them can be told apart
 * by value alone, and 585 is the first value above the range. Fields of an interface are
 * implicitly public static final, so a class implementing this interface can use the names
 * unqualified.
 */
package org.teldetix.video.constants;

public interface PlayerPanelMSG
{
   /**
    * The brightness codes run 524 up, 525 down, 526 hidden, while the volume codes below run the
    * other way: 521 hidden, 522 down, 523 up.
    */
   public static final int BRIGHTNESS_DOWN = 525;
   public static final int BRIGHTNESS_HIDDEN = 526;
   public static final int BRIGHTNESS_UP = 524;
   public static final int CLOSE_LAYER = 570;
   /**
    * 5000 lies outside the 512–584 code range, so it cannot be mistaken for any of the codes; read
    * as milliseconds, as its name says, it is five seconds.
    */
   public static final int DELAY_MILLIS_CONTROLLER_VIEW = 5000;
   public static final int DOUBLE_FINGER = 579;
   public static final int EVENT_AUDIO_NOTIFICATION_ACTION = 581;
   public static final int EVENT_AUTO_OPEN_DOLBY_TIP_HIDE = 558;
   public static final int EVENT_AUTO_OPEN_DOLBY_TIP_SHOW = 557;
   public static final int EVENT_CHANGE_NETWORK = 563;
   public static final int EVENT_CHANGE_RATE_TIP_HIDDEN = 552;
   public static final int EVENT_CHANGE_SIZE = 513;
   public static final int EVENT_DOLBY_GUIDE_HIDDEN = 556;
   public static final int EVENT_DOLBY_GUIDE_SHOW = 555;
   /**
    * 553 is still defined, so that value stays taken; the annotation only makes the compiler warn
    * where it is used.
    */
   @Deprecated
   public static final int EVENT_DOLBY_TIPS_HIDDEN = 553;
   public static final int EVENT_DUBI_TOAST_SHOW = 541;
   public static final int EVENT_GESTURE_DOUBLE_TAP = 551;
   public static final int EVENT_GESTURE_SINGLE_TAP = 582;
   public static final int EVENT_GUESSLIKE_PINGBACK = 548;
   public static final int EVENT_GUSTURE_SCREEN_CHANGE_TO_FULL = 574;
   public static final int EVENT_GUSTURE_SCREEN_CHANGE_TO_HALF = 575;
   public static final int EVENT_HIDDEN_ACCELERATE = 538;
   public static final int EVENT_HIDDEN_GET_REWARD_TIPS = 583;
   public static final int EVENT_HIDDEN_GET_USER_SCORE_TIPS = 580;
   public static final int EVENT_HIDDEN_SEEALLREPLYVIEW = 545;
   public static final int EVENT_IS_SHOW_CHASE_DIALOG = 519;
   public static final int EVENT_IS_SHOW_VR_GUID = 520;
   public static final int EVENT_NETWORK_MASKING_HIDDEN = 536;
   public static final int EVENT_NETWORK_MASKING_SHOW = 537;
   public static final int EVENT_PAUSE_ADS_FETCHED = 547;
   public static final int EVENT_PLAYER_LIVE_VIDEO_AUTH_SUCCESS = 567;
   public static final int EVENT_QIMO_ICON_UPDATE = 562;
   public static final int EVENT_RECOMMEND_POPUP_PINGBACK = 550;
   public static final int EVENT_RESUME_UPDATEVIEW = 561;
   public static final int EVENT_RETATED_PINGBACK = 549;
   public static final int EVENT_SCREEN_CHANGE = 573;
   public static final int EVENT_SEE_ALL_REPLY = 544;
   public static final int EVENT_SHOW_ACCELERATE = 539;
   public static final int EVENT_SHOW_COMMENT_REPLY = 542;
   public static final int EVENT_SHOW_DOWNLOAD_RATE = 546;
   public static final int EVENT_SHOW_REPLY_REPLY = 543;
   public static final int EVENT_SHOW_VIP_TIP = 540;
   public static final int EVENT_SUBTITLE_TIPS_HIDDEN = 554;
   public static final int EVENT_TIMER_HIDDEN_GUIDE_SIMPLE = 560;
   public static final int EVENT_TIMER_SHOW_GUIDE_SIMPLE = 559;
   public static final int EVENT_UPDATE_VV_ISEARPHONE = 584;
   public static final int EVENT_WEBVIEW_DESTROY = 535;
   public static final int EVENT_WIRED_HEAT_PLUGIN = 565;
   public static final int EVENT_WIRED_HEAT_UNPLUGIN = 566;
   /**
    * 531, 532 and 533 form one group: fast backward, fast forward and the matching hidden state,
    * like the up/down/hidden triples for volume and brightness.
    */
   public static final int FAST_BACKFORWARD = 531;
   public static final int FAST_FORWARD = 532;
   public static final int FAST_HIDDEN = 533;
   public static final int HIDE_BOTTOM_CONTROLLER = 577;
   public static final int HIDE_CONTROLER = 514;
   public static final int LOG_IN = 571;
   public static final int LOG_OUT = 572;
   public static final int NETWORK_CHANGED = 534;
   public static final int OPEN_VR_MODE_DELAY = 516;
   public static final int REFRESH_NEXTTIP = 512;
   public static final int SHOW_BOTTOM_CONTROLLER = 576;
   public static final int SHOW_CONTROLER = 518;
   public static final int SHOW_OR_HIDDEN_PANEL = 515;
   public static final int SHOW_PACKAGE_BUY_PANEL = 578;
   public static final int SHOW_VR_MODE_TIME = 517;
   public static final int SLEEP_PALYER = 569;
   /**
    * 1000, like the 5000 delay above, sits outside the code range and is not one of the codes.
    */
   public static final int TIMER_RATE = 1000;
   public static final int UPDATE_FEED_PLAY_BONUS = 568;
   public static final int VIDEO_BUY_INFO_EXIT_CAST = 564;
   public static final int VOLUME_DOWN = 522;
   public static final int VOLUME_HIDDEN = 521;
   public static final int VOLUME_UP = 523;
   /**
    * The VR gesture codes 527–530 cover X, Y, X_Y and FOV, in that order.
    */
   public static final int VR_GESTURE_FOV = 530;
   public static final int VR_GESTURE_X = 527;
   public static final int VR_GESTURE_X_Y = 529;
   public static final int VR_GESTURE_Y = 528;
}
