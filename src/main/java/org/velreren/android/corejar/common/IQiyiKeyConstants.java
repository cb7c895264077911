/*
 * Declares shared string and int constants, grouped into entry identifiers, extra keys, intent
 * action strings and start-type values; no logic lives here.
 */
package org.velreren.android.corejar.common;

/**
 * Fields of an interface are implicitly public static final, and these are compile-time constants,
 * so their values are copied into the classes that use them and a change needs those classes
 * rebuilt.
 */
public interface IQiyiKeyConstants {
    //WeiXin EntranceActivity传递过来的数据的Key和值
    public static final String KEY_INTENT_IDENTIFIER_WEIXIN = "weixinv1";
    public static final String KEY_INTENT_IDENTIFIER_HTML5 = "qymobile";
    public static final String KEY_INTENT_IDENTIFIER_THIRDENTRANCE = "coolpad";

    public static final String KEY_INTENT_MP4ACTIVITY_START_KEY_TYPE = "mp4activity_start_key_type";//mp4过来微信的传递的KEY
    /**
     * -1 is the default start type and differs from every positive start-type value declared in
     * this interface.
     */
    public static final int VALUE_INTENT_MP4ACTIVITY_START_VALUE_TYPE_DEFAULT = -1;
    public static final int VALUE_INTENT_MP4ACTIVITY_START_VALUE_TYPE_WEIXIN = 0x01;
    public static final int VALUE_INTENT_MP4ACTIVITY_START_VALUE_TYPE_THIRDENTRANCE = 0x01;

    public static final String EXTRA_NAME_PLAYEXTRAOBJECT = "EXTRA_NAME_FORSTATISTICS";
    public static final String KEY_FROMTYPE="KEY_FROMTYPE";

    public static final String KEY_INTENT_IDENTIFIER_KEY = "identifier";
    public static final String KEY_INTENT_IDENTIFIER_BAIDU = "aladdinv1";
    public static final String KEY_INTENT_IDENTIFIER_TENCENT_SOSO = "tencentv1";
    public static final String KEY_INTENT_IDENTIFIER_SHARE = "qzshare";
    public static final String KEY_INTENT_IDENTIFIER_BAIDU_INAPPSEARCH = "inappsearch";
    public static final String KEY_INTENT_IDENTIFIER_91TABLE_WIDGET = "table91widget";

    //外部UC导入的数据key
    public static final String KEY_INTENT_ACTION_FROM_DOWNLOAD = "downloadPlayVideo";
    //外部UC导入的数据Key(videoName)
    public static final String KEY_INTENT_ACTION_FROM_OUTER_VIDEO_NAME = "outerPlayVideoName";
    //外部Uc导入的数据的Key(subtype)
    public static final String KEY_INTENT_ACTION_FROM_OUTER_VIDEO_NAME_SUBTYPE = "downloadOfflinesubtype";
    public static final String KEY_INTENT_ACTION_FROM_DOWLOAD_IS_DOWNANDPLAY = "isDownAndPlay";
    //播放视频界面onNewIntent调用@PluginCommunication
    public static final String KEY_INTENT_ACTION_STARTPLAYACTIVITY_RECEIVER = "android.intent.action.qiyivideo.startplayerfromhtmlweixin";
    /**
     * Android compares intent actions as exact strings, case included, so a sender and a receiver
     * must use this exact text.
     */
    public static final String KEY_INTENT_ACTION_STARTPLAYACTIVITY_THIRDENTRANCE_RECEIVER = "android.intent.action.qiyivideo.startplayerfromThirdEntrance";
    public static final String KEY_INTENT_LOCAL_DATA = "KEY_INTENT_LOCAL_DATA";

    /**
     * 3 differs from the -1 and 0x01 start-type values above, so the three cases can be told
     * apart.
     */
    public static final int VALUE_INTENT_MP4ACTIVITY_VIP_CHARGE=3;//点击vip购买按钮到播放页面


}
