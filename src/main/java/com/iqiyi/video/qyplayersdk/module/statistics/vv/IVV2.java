/*
 * Declares string keys for name-addressed entries, plus four string codes for a switch setting.
 * Several constant names also appear in IVV with int values. For example, KEY_TVID is "r" here but
 * 14 there, so a class implementing both interfaces must qualify such names, or the compiler
 * rejects the reference as ambiguous. Some key strings are held by two constants, and a write
 * through either name reaches the same entry.
 */
package com.iqiyi.video.qyplayersdk.module.statistics.vv;

public interface IVV2 {
    String RTYPE = "rtype";
    String KEY_TVID = "r";
    String KEY_TYPE = "play_t";
    String KEY_CREATE_TIME = "stime";
    String KEY_VERSION = "v";
    String KEY_RESOLUTION = "re";
    String KEY_NETWORK = "ntwk";
    String KEY_CATEGORY_ID = "c1";
    String KEY_PLAYERT = "plyert";
    String KEY_DOLBYH = "dolbyh";
    String KEY_RPT = "tm";
    String KEY_ALBUM_ID = "fatherid";
    String KEY_VIDEO_RESOLUTION = "vre";
    String KEY_FAKE_NUM = "fakenum";
    String KEY_BGTM = "bgtm";
    String KEY_IQID2 = "iqid2";
    String KEY_CLIP_ID = "clipid";
    String KEY_S2 = "s2";
    String KEY_S3 = "s3";
    String KEY_S4 = "s4";
    String KEY_U2 = "u2";
    String KEY_CITIME = "citime";
    String KEY_BKT = "bkt";
    String KEY_CTT = "ctt";
    String KEY_ZOOMAI = "zoomai";
    String KEY_VE = "ve";
    String KEY_HWT = "hwt";
    String KEY_WINT = "wint";
    String KEY_BIZ = "biz";
    String KEY_CM_AD_CNT = "cmadcnt";
    String KEY_CM_AD_TM = "cmadtm";
    /**
     * KEY_SID maps to "de", not "sid"; the string "sid" belongs to KEY_NEW_SID, so the two
     * constants address different entries.
     */
    String KEY_SID = "de";
    String KEY_NEW_SID = "sid";
    String KEY_RELTYP = "reltyp";
    String KEY_ORIGINL = "r_originl";
    String KEY_GRPID = "grpid";
    String KEY_PS2 = "ps2";
    String KEY_PS3 = "ps3";
    String KEY_PS4 = "ps4";
    String KEY_CODEC_FM = "codecfm";
    String KEY_EPSTAT = "epstat";
    String KEY_QYIDV2 = "qyidv2";
    String KEY_AUDIO_ID = "audio";
    String KEY_SUBTITLE_ID = "subtitle";
    String KEY_IS_LOOP = "isloop";
    String KEY_HIRES_TIME = "hires_trm";
    String KEY_IQHIMERO_TIME = "iqhimero_tm";
    String KEY_IQHIMERO_SURROUND_TIME = "iqhimero_surround_tm";
    String KEY_DOLBY_AUDIO_REAL_TIME = "dbtm";
    String KEY_DOLBY_VISION_REAL_TIME = "dbhtm";
    String KEY_DOLBY_ATMOS_REAL_TIME = "dolby_atmos_tm";
    String KEY_ZQYH_50_FPS_REAL_TIME = "zqyh_50fps_tm";
    String KEY_ZQYH_NORAML_REAL_TIME = "zqyh_normal_tm";
    String KEY_ZQYH_BASIC_REAL_TIME = "zqyh_basic_tm";
    String KEY_ZQYH_BASIC_MANUAL_REAL_TIME = "zqyh_basic_manual_tm";
    String KEY_ZQYH_HIGH_FPS_REAL_TIME = "zqyh_60fps_tm";
    String KEY_VOLUME_UP_REAL_TIME = "volumeup_modeon";
    String KEY_PRE_TIME="preview_tm";
    String KEY_1080P_60_TM = "languang_tm_60";
    String KEY_1080P_90_TM = "languang_tm_90";
    String KEY_1080P_120_TM = "languang_tm_120";
    String KEY_1080P_TM = "languang_tm";
    String KEY_4K_SDR_REAL_TIME = "cgq4ksdr_tm";
    String KEY_720P_TM = "chaoqing_tm";
    String KEY_480P_TM = "gaoqing_tm";
    String KEY_SKIP_TM_I_JUMP = "skiptm_ijump";
    String KEY_MINI_MODE = "minimode";
    String KEY_THMID = "thmid";
    String KEY_REC_EXT = "recext";
    String KEY_AUDIO_VIVID_TIME = "audiovivid_tm";
    String KEY_RES_TYPE = "ra";
    String KEY_ISDOLBY = "duby";
    String KEY_PNOPER = "pnoper";
    String KEY_WM = "wm";

    String KEY_ZOOM_AI_TM = "zoomai_tm";
    String KEY_PLAY_DURATION = "pt";

    String KEY_PU2 = "pu2";

    String KEY_VVAUTO = "vvauto";
    String KEY_BEAT_BUFFER_TIME = "kd_tm";
    String ISSWIN = "isswin";
    String ISZOOMAI = "iszoomai";
    String ISCACHE = "iscache";
    String KEY_ISHIS = "ishis";
    String KEY_R_AREA = "r_area";
    String KEY_SPTNO = "sptno";
    String KEY_SPOS = "spos";
    String KEY_PSPOS = "pspos";
    String KEY_PRTYPE = "prtype";
    String KEY_CLT = "clt";

    String KEY_VR_TM = "vrtm";

    /**
     * These four are values rather than key names: distinct codes "0" through "3", kept as strings
     * like the keys.
     */
    String DOLBY_SWITCH_WIFI = "0";
    String DOLBY_SWITCH_MOBILE = "1";
    String DOLBY_SWITCH_TURN_ON = "2";
    String DOLBY_SWITCH_TURN_OFF = "3";

    String KEY_MAXPT = "maxpt";
    String KEY_HQSS = "hqss";
    /**
     * Same string as KEY_ISSHORTV further down, so both names address one entry. Changing only one
     * of them would split that entry in two.
     */
    String ISSHORTV = "isshortv";
    String KEY_PLYPAGET = "plypaget";

    String KEY_MAKE_VERSION = "make_version";
    String KEY_INISTYPE = "inistype";
    String KEY_ISDCDU = "isdcdu";

    /**
     * From here through KEY_USER_TYPE the constants are sorted by name. Keeping that order lets a
     * new key be checked against its neighbours for a repeated name.
     */
    String KEY_ABS_PRE = "abs_preference";
    String KEY_ABTEST = "abtest";
    String KEY_ADCRID = "adcrid";
    String KEY_ADPLT = "adplt";
    String KEY_ADTYPE = "adtype";
    String KEY_AD_PS = "ad_free_param";
    String KEY_AUDIO_MODE = "audio_tm";
    String KEY_AUTO_TM = "auto_tm";
    String KEY_BIQID2 = "biqid2";
    String KEY_E = "e";
    String KEY_GRAYV = "grayv";
    String KEY_INITTYPE = "inittype";
    String KEY_INTACT_EXT = "intact_ext";
    /**
     * Holds "iscahe", which differs from ISCACHE's "iscache", so the two constants address
     * separate entries.
     */
    String KEY_ISCAHE = "iscahe";
    String KEY_ISEARPHONE = "eptm";
    String KEY_ISFAN = "fan";
    String KEY_ISFEE = "ht";
    String KEY_ISONLYTA = "isot";
    String KEY_ISPRE = "ispre";
    String KEY_ISSHORTV = "isshortv";
    String KEY_ISSTAUTO = "stauto";
    String KEY_ISVIDEO2 = "isvideo2";
    String KEY_ISVIDEO3 = "endtp";
    String KEY_ISVIP = "hu";
    String KEY_OAID = "oaid";
    String KEY_OL_STAUTH = "ol_stauth";
    String KEY_PLAY_BACKGROUND_TIME = "background_tm";
    String KEY_PREMDUBY = "premduby";
    /**
     * Shares its string with PREVIEW at the end of the interface, so either name reaches the same
     * entry.
     */
    String KEY_PREVIEW = "preview";
    String KEY_REPLAY = "replay";
    String KEY_RSWITCH = "r_switch";
    String KEY_SECOND_CATE = "second_cate";
    String KEY_SKIPOE = "skipoe";
    String KEY_SMU = "smu";
    String KEY_SPEED = "speed";
    String KEY_STYPE = "stype";
    String KEY_SUPPORT_ABS_RATE = "abs_spt";
    String KEY_SVIT = "svit";
    String KEY_SWITCH = "isdm";
    String KEY_SWITCH_DOLBY = "switch_dolby";
    String KEY_TAGE_MODE = "tagemode";
    String KEY_TIME_ZONE = "timezone";
    String KEY_UNIOND2 = "unionid2";
    String KEY_UPLOADERID = "upid";
    String KEY_USER_TYPE = "utype";
    String PREVIEW = "preview";
}
