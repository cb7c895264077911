/*
 * Declares named integer codes, plus one string code, grouped by the prefixes FROM_TYPE_,
 * FROM_SUB_TYPE_ and USER_. There is no behavior, and the values are not unique, so code comparing
 * them must know which group a value belongs to.
 */
package org.velreren.android.corejar.vvstatparam;

/**
 * Interface fields are implicitly public, static and final, so any implementing class can use
 * these names without qualification.
 */
public interface VVStatParam {
    /**
     * Shares the value 7 with FROM_TYPE_AUTO_RECMD, so a switch over one int cannot list both as
     * cases.
     */
    public static final int FROM_SUB_TYPE_DOWNLOAD_EXPIRED = 7;
    public static final int FROM_TYPE_AUTO_RECMD = 7;
    /**
     * Same value, 27, as FROM_TYPE_WEIXIN; a received 27 cannot tell the two apart.
     */
    public static final int FROM_TYPE_BAIDU_INAPPSEARCH = 27;
    public static final int FROM_TYPE_BAIDU_SEARCH_APP = 10;
    public static final int FROM_TYPE_BASELINE_TO_MINI = 25;
    public static final int FROM_TYPE_BIG_PLAY_HOT = 76;
    public static final int FROM_TYPE_CARTOON_MY_POPULAR_HITS = 43;
    public static final int FROM_TYPE_CATEGORY = 3;
    /**
     * The category sub-type codes 1 to 4 reuse the numbers of FROM_TYPE_FOCUS, FROM_TYPE_SPECIAL,
     * FROM_TYPE_CATEGORY and FROM_TYPE_SEARCH, so a sub-type value only has meaning next to its
     * type.
     */
    public static final int FROM_TYPE_CATEGORY_SUBTYPE_ALBUM = 4;
    public static final int FROM_TYPE_CATEGORY_SUBTYPE_FOCUS = 1;
    public static final int FROM_TYPE_CATEGORY_SUBTYPE_QYPRODUCE = 2;
    public static final int FROM_TYPE_CATEGORY_SUBTYPE_SPECIAL = 3;
    public static final int FROM_TYPE_CHARTS = 22;
    public static final int FROM_TYPE_CHASE = 21;
    public static final int FROM_TYPE_CHASE_PUSH_MSG = 20;
    public static final int FROM_TYPE_CONTINUE = 13;
    /**
     * The negative codes run from -100 to -104 and stay apart from the positive codes used by the
     * rest.
     */
    public static final int FROM_TYPE_CUSTOM_2 = -103;
    public static final int FROM_TYPE_CUSTOM_3 = -104;
    public static final int FROM_TYPE_DOWNLOAD = 12;
    public static final int FROM_TYPE_FAVOR = 8;
    public static final int FROM_TYPE_FEED = 51;
    public static final int FROM_TYPE_FOCUS = 1;
    public static final int FROM_TYPE_GPS_START = 28;
    public static final int FROM_TYPE_HOTSPOT = 58;
    public static final int FROM_TYPE_HOT_PLAY = 95;
    public static final int FROM_TYPE_INDEX_MY = 99;
    public static final int FROM_TYPE_LOCATION_INDEX_TOP_AD = 40;
    public static final int FROM_TYPE_MESSAGE = 52;
    public static final int FROM_TYPE_MINE_PAGE = 70;
    public static final int FROM_TYPE_MINI = 23;
    public static final int FROM_TYPE_MINI_TO_BASELINE = 26;
    public static final int FROM_TYPE_NEXT = 18;
    public static final int FROM_TYPE_OFFLINE_CHANGERATE_TO_ONLINE = 87;
    public static final int FROM_TYPE_OFFLINE_REPLAY = 71;
    public static final int FROM_TYPE_PERSONAL_MAINPAGE = 50;
    public static final int FROM_TYPE_PHONEUNDERLOGIN_VIP = 42;
    public static final int FROM_TYPE_PLAY_ALBUM_SERIES = -101;
    public static final int FROM_TYPE_PLAY_EDUCATION_PLAN = 69;
    public static final int FROM_TYPE_PLAY_EPISODE = 6;
    public static final int FROM_TYPE_PLAY_FOCUS = 65;
    /**
     * 999 lies far above the other positive codes, which stop at 99.
     */
    public static final int FROM_TYPE_PLAY_FOCUS_IN_EPISODE = 999;
    public static final int FROM_TYPE_PLAY_PAOPAO = 66;
    /**
     * FROM_TYPE_PLAY_PAOPAO_SUBTYPE_MES and FROM_TYPE_PLAY_PAOPAO_SUBTYPE_STARWALL both equal 2,
     * so they cannot be told apart by value.
     */
    public static final int FROM_TYPE_PLAY_PAOPAO_SUBTYPE_MES = 2;
    public static final int FROM_TYPE_PLAY_PAOPAO_SUBTYPE_STARWALL = 2;
    /**
     * Equal to USER_DEFINE_DEFAULE_FROM, which is also -100.
     */
    public static final int FROM_TYPE_PLAY_PAOPAO_VIDEO_LIST = -100;
    public static final int FROM_TYPE_PUSH_MSG = 19;
    /**
     * The only String constant here; comparing it with an int code needs one side converted, for
     * example "1".equals(String.valueOf(code)).
     */
    public static final String FROM_TYPE_PUSH_MSG_SUBTYPE_PLAY = "1";
    public static final int FROM_TYPE_QIMO = 30;
    public static final int FROM_TYPE_QISHEGN = 29;
    public static final int FROM_TYPE_RAP_CUSTOM = -102;
    public static final int FROM_TYPE_RECOMMENT = 14;
    public static final int FROM_TYPE_RECOMMEND_AFTER_PLAY = 39;
    public static final int FROM_TYPE_RECORD = 5;
    public static final int FROM_TYPE_SEARCH = 4;
    public static final int FROM_TYPE_SEARCH_SUGGEST = 9;
    public static final int FROM_TYPE_SHARE = 46;
    public static final int FROM_TYPE_SPECIAL = 2;
    public static final int FROM_TYPE_SPECIAL_A = 17;
    public static final int FROM_TYPE_STAR_PROGRAMLIST = 45;
    public static final int FROM_TYPE_STAR_RECOMMEND = 44;
    /**
     * The star-recommend sub-types use 1 and 2, which again overlap the category sub-type values.
     */
    public static final int FROM_TYPE_STAR_RECOMMEND_SUBTYPE_HOT = 2;
    public static final int FROM_TYPE_STAR_RECOMMEND_SUBTYPE_NEW = 1;
    public static final int FROM_TYPE_SUBSCRIBE = 57;
    /**
     * The value 9 equals FROM_TYPE_SEARCH_SUGGEST, another case where the constant's group decides
     * its meaning.
     */
    public static final int FROM_TYPE_SUBTYPE_BAIDU_INAPPSEARCH = 9;
    public static final int FROM_TYPE_SVOD = 48;
    public static final int FROM_TYPE_SVOD_OFFLINE = 36;
    public static final int FROM_TYPE_SVOD_PASTRIES = 38;
    public static final int FROM_TYPE_SVOD_PLAYBACK = 37;
    public static final int FROM_TYPE_SVOD_SXK = 34;
    public static final int FROM_TYPE_SVOD_ZTH = 35;
    public static final int FROM_TYPE_TIPS = 41;
    public static final int FROM_TYPE_TOP = 11;
    public static final int FROM_TYPE_VOICE_SEARCH = 33;
    public static final int FROM_TYPE_WEIXIN = 27;
    public static final int FROM_TYPE_WELCOM = 74;
    /**
     * Same value as FROM_TYPE_PLAY_PAOPAO_VIDEO_LIST.
     */
    public static final int USER_DEFINE_DEFAULE_FROM = -100;
    public static final int USER_FROM_TYPE_MULTI_CAMERA = 75;
}
