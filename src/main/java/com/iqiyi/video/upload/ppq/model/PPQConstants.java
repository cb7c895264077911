/*
 * Holds the string and integer codes shared by the PPQ model classes: the refresh interval,
 * friendship and follow-relation codes, notification ids and action names, visibility levels,
 * share-platform numbers and shooting modes. No logic lives here. PPQUserInfo compares its
 * relation and friend fields against these strings with equals.
 */
package com.iqiyi.video.upload.ppq.model;

public class PPQConstants {

    /**
     * 此文件只用将PPQ模块使用到的常量集中在此类
     * 
     * 不要将搜索等其他模块的常量放到这里
     * 
     */

    /** 自动刷新时间间隔, 单位：秒 */
    public static final int AUTO_PUSH_TIME_INTERVAL = 300;

    /** 成为好友 */
    public static final String IS_FRIEND = "1";

    /** 没有成为好友 */
    public static final String IS_NOT_FRIEND = "0";

    /**
     * setFollowed and setUnFollowed never move a relation into or out of this self value, and
     * isFollowed treats it as not followed.
     */
    public static final String USER_RELATION_SELF = "10";

    /**
     * Following toggles NONE with FOLLOW_HIM and FOLLOW_ME with FOLLOW_EACH_OTHER. isFollowed is
     * true only for FOLLOW_HIM and FOLLOW_EACH_OTHER, that is '1' or '3'.
     */
    public static final String USER_RELATION_NONE = "0";

    public static final String USER_RELATION_FOLLOW_HIM = "1";

    public static final String USER_RELATION_FOLLOW_ME = "2";

    public static final String USER_RELATION_FOLLOW_EACH_OTHER = "3";

    /** 触发通知的id */
    public static final int NOTIFICATION_ID_PUSH_DEFAULT = 10000;

    /**
     * The per-event ids in the 100x range are distinct from each other, from the default 10000 and
     * from the 200x video-processing ids.
     */
    public static final int NOTIFICATION_ID_FRIEND_REQUEST = 1002;

    public static final int NOTIFICATION_ID_COMMENT = 1003;

    public static final int NOTIFICATION_ID_LIKE = 1004;

    public static final int NOTIFICATION_ID_INVITED_FRIEND_PASSED_REQUEST = 1005;

    public static final int NOTIFICATION_ID_PASSED_REQUEST = 1006;

    public static final int NOTIFICATION_ID_VIDEO_PROCESS_STATUS = 2001;

    public static final int NOTIFICATION_ID_VIDEO_PROCESS_PROGRESS = 2002;

    // 账号过期
    public static final int NOTIFICATION_ID_ACCOUT_EXPIRED = 1014;

    public static final String NOTIFICATION_ACTION_FRIEND_REQUEST_DELETED = "com.iqiyi.share.notification.friendrequest.deleted";

    public static final String NOTIFICATION_ACTION_COMMENT_DELETED = "com.iqiyi.share.notification.comment.deleted";

    public static final String NOTIFICATION_ACTION_FRIEND_REQUEST_CLICKED = "com.iqiyi.share.notification.friendrequest.clicked";

    public static final String NOTIFICATION_ACTION_COMMENT_CLICKED = "com.iqiyi.share.notification.comment.clicked";

    // 同一条消息多次分享时返回错误码
    public static final int SINA_SECOND_SHARE_FAILED = 513;

    // 1 公开
    // 2 仅好友可见
    // 3 仅自己可见

    public static final String OPEN_STATUS_PUBLIC = "1";

    public static final String OPEN_STATUS_FREIND = "2";

    public static final String OPEN_STATUS_PRIVATE = "3";

    /**
     * 分享平台编号
     */
    public static final String SINA_SHARE_INDEX = "2";

    public static final String QZONG_SHARE_INDEX = "2";

    public static final String RENREN_SHARE_INDEX = "3";

    public static final String MESSAGE_SHARE_INDEX = "5";

    public static final String WEIXIN_SHARE_INDEX = "9";

    /** 分享平台，微信朋友圈 */
    public static final String WEIXIN_SHARE_FRIENDS_INDEX = "100";
    /**
     * 腾讯微博
     */
    public static final String TENCENT_WEIBO_SHARE_INDEX = "5";

    // 拍摄模式
    // 1.横屏模式（标题）
    public static final int SHOOT_MODE_LANDSCAPEMODE = 1;

    // 2.竖屏模式(字幕)
    public static final int SHOOT_MODE_PORTRAIT = 2;

    // 3.本地拍摄
    public static final int SHOOT_MODEL_LOCAL = 3;
}
