/*
 * Declares only static constants, with no methods and no instance state: six int constants and
 * several hundred String literals, grouped by name prefix into KEY_ field names, VALUE_ values and
 * a few constants with other prefixes. Every String except VALUE_RPAGE_FULL_PLAY and
 * VALUE_RPAGE_HALF_PLAY is final and set from a literal, so it is a compile-time constant that
 * javac copies into each class that reads it; a changed value reaches only callers that are
 * recompiled. Many different names hold the same text, and such literals are interned, so neither
 * equals nor == can tell those names apart once the value is in hand.
 */
package org.teldetix.video.constants;

/**
 * Has no instance fields, so an instance would hold no state; every member is reached as
 * LongyuanPingbackConstants.NAME.
 */
public class LongyuanPingbackConstants {

    /**
     * The four non-negative int codes are 20, 21, 22 and 30; a new code must not reuse any of
     * them, because an == comparison cannot tell two equal codes apart.
     */
    public static final int VALUE_TYPE_CLICK = 20;
    public static final int VALUE_TYPE_AREA_DISPLAY = 21;
    public static final int VALUE_TYPE_DISPLAY = 22;
    public static final int VALUE_TYPE_STAY_TIME = 30;
    /**
     * The two negative codes, -1 here and -2 below, are each followed by a String companion, which
     * none of the non-negative codes has in this class.
     */
    public static final int VALUE_TYPE_OUTSITE_VV = -1;
    /**
     * String companion of VALUE_TYPE_OUTSITE_VV; nothing in the class ties the int to the string,
     * so any code that maps one to the other must keep the pair in step by hand.
     */
    public static final String VALUE_TYPE_OUTSITE_VV_STR = "ex_site_vv";
    public static final int VALUE_TYPE_CAST_FAIL = -2;
    /**
     * String companion of VALUE_TYPE_CAST_FAIL, paired the same way; it starts with a digit and
     * mixes letters and digits, so it has to be copied exactly.
     */
    public static final String VALUE_TYPE_CAST_FAIL_STR = "2ndscreen_050909";

    /**
     * Not final, so this is not a compile-time constant: readers fetch the field at run time, any
     * class can assign to it, and it cannot be a case label in a switch on strings. Its initial
     * text equals VALUE_FINAL_RPAGE_FULL_PLY.
     */
    public static String VALUE_RPAGE_FULL_PLAY = "full_ply";
    /**
     * Mutable like the field above; it equals VALUE_FINAL_RPAGE_HALF_PLY only as long as nothing
     * assigns to it.
     */
    public static String VALUE_RPAGE_HALF_PLAY = "half_ply";
    /**
     * Final counterpart of VALUE_RPAGE_FULL_PLAY: it can serve as a switch case label and is
     * inlined into callers, so it keeps "full_ply" even if the mutable field is reassigned.
     */
    public static final String VALUE_FINAL_RPAGE_FULL_PLY = "full_ply";
    /**
     * Final counterpart of VALUE_RPAGE_HALF_PLAY, with the same switch and inlining behaviour.
     */
    public static final String VALUE_FINAL_RPAGE_HALF_PLY = "half_ply";

    /**
     * Key texts are matched as exact strings, so anyone adding a key should search the whole class
     * for the same text first; KEY_AID and KEY_CAST_AID, for instance, already share "aid".
     */
    public static final String KEY_AQYID = "aqyid";
    /**
     * Not the same as KEY_CAST_TVID, whose text is "qpid"; the "tvid" text is available only
     * through this constant.
     */
    public static final String KEY_TVID = "tvid";
    public static final String KEY_QIPUID = "qipuid";
    /**
     * KEY_T, KEY_PU, KEY_V and KEY_U hold texts of one or two letters, so searching source or logs
     * for those texts turns up many unrelated hits; search for the constant names instead.
     */
    public static final String KEY_T = "t";
    public static final String KEY_PU = "pu";
    public static final String KEY_V = "v";
    public static final String KEY_U = "u";
    public static final String KEY_TEST = "test";
    public static final String KEY_FORCE_SEND = "force_send";
    /**
     * KEY_S1 to KEY_S4 form an unbroken numbered run, "s1" to "s4", and no other constant in this
     * class uses those texts.
     */
    public static final String KEY_S1 = "s1";
    public static final String KEY_S2 = "s2";
    public static final String KEY_S3 = "s3";
    public static final String KEY_S4 = "s4";
    public static final String KEY_VE = "ve";
    /**
     * The text "v_fc" equals VALUE_V_FC, and KEY_FV equals VALUE_V_FV, so each string is reachable
     * under both a key name and a value name; FC, by contrast, is the bare "fc".
     */
    public static final String KEY_FC = "v_fc";
    public static final String KEY_FV = "v_fv";
    public static final String KEY_BSTP = "bstp";
    public static final String KEY_EXT = "ext";
    public static final String KEY_BATCH = "batch";

    /**
     * KEY_RPAGE, KEY_BLOCK and KEY_RSEAT carry the same words as the VALUE_RPAGE_, VALUE_BLOCK_
     * and VALUE_RSEAT_ prefixes used by most of the class; the pairing lives only in the names,
     * and nothing here enforces that a value goes with its matching key.
     */
    public static final String KEY_RPAGE = "rpage";
    public static final String KEY_BLOCK = "block";
    public static final String KEY_RSEAT = "rseat";
    /**
     * Name and text differ: KEY_TCID holds "c1", so searching for the text "tcid" will not find
     * where this field is used.
     */
    public static final String KEY_TCID = "c1";


    public static final String KEY_FROM = "from";
    /**
     * The text "qpid" is also held by KEY_CAST_TVID, so both constants name the same key.
     */
    public static final String KEY_QPID = "qpid";
    public static final String KEY_CID = "cid";
    public static final String KEY_POSITION = "position";
    public static final String KEY_RN = "rn";
    public static final String KEY_RTIME = "rtime";
    public static final String KEY_MCNT = "mcnt";
    public static final String KEY_RE = "re";
    public static final String KEY_RPT = "rpt";
    /**
     * KEY_CAST_EC holds the same "ec", so a code put under either constant lands on one key.
     */
    public static final String KEY_EC = "ec"; // 错误码
    /**
     * Shares "aid" with KEY_CAST_AID; if both are used as keys of one java.util.Map, a put through
     * one replaces the value put through the other.
     */
    public static final String KEY_AID = "aid";
    /**
     * The text is "net_work", with an underscore inside the word, so a comparison with "network"
     * fails.
     */
    public static final String KEY_NETWORK = "net_work";
    public static final String KEY_UA_MODEL = "ua_model";

    public static final String KEY_FROM_SUB_TYPE = "from_sub_type";
    public static final String KEY_FROM_TYPE = "from_type";
    public static final String KEY_VIEW_TIME = "view_time";
    public static final String KEY_STIME = "stime";
    public static final String KEY_HU = "hu";
    public static final String KEY_FEED_ID = "feedid";
    public static final String KEY_DURATION = "duration";
    public static final String KEY_VFM = "vfm";
    public static final String KEY_OS = "os";
    /**
     * The text is the short "errdt", not the long form of the constant's name.
     */
    public static final String KEY_ERROR_DETAILS = "errdt";

    /**
     * Pairs with VALUE_DELAY_DEFAULT on the next line, whose default is the String "10" rather
     * than an int; code that needs a number must parse it, and Integer.parseInt("10") gives 10.
     */
    public static final String KEY_DELAY = "delay";
    public static final String VALUE_DELAY_DEFAULT = "10";
    public static final String KEY_PP_WALL_ID = "pp_wallid";

    public static final String KEY_PURL = "purl";
    /**
     * The text has a space after "dm_", so it is "dm_ redenvelop", not "dm_redenvelop"; an equals
     * check or lookup against it must include that space, and trim() would not remove it because
     * it sits in the middle.
     */
    public static final String VALUE_RPAGE_ADRESS = "dm_ redenvelop";

    /**
     * In the group that starts here, every rseat text and the "pt_more" block begin with "pt_",
     * while the "inpage" block has no such prefix.
     */
    public static final String VALUE_RPAGE_OUTSITE_PLAY = "tp_player_tabs";
    public static final String VALUE_BLOCK_INPAGE = "inpage";
    public static final String VALUE_BLOCK_PT_MORE = "pt_more";
    public static final String VALUE_RSEAT_PT_MORE_CLICK = "pt_more_click";
    public static final String VALUE_RSEAT_PT_CANCEL = "pt_cancel";
    public static final String VALUE_RSEAT_PT_EDIT = "pt_edit";
    public static final String VALUE_RSEAT_PT_DONE = "pt_done";
    public static final String VALUE_RSEAT_PT_BACK = "pt_back";

    // 选集
    public static final String VALUE_RPAGE_OUTSITE_LAND_PLAY = "ex_fullscreen_play";
    public static final String VALUE_BLOCK_LAND_MORE = "more2";
    public static final String VALUE_RSEAT_LAND_EPISODE = "ex_fullscreen_select";
    /**
     * "ex_site_play" differs from VALUE_TYPE_OUTSITE_VV_STR's "ex_site_vv" only after "ex_site_",
     * so a startsWith test on that prefix matches both.
     */
    public static final String VALUE_RSEAT_OUTSITE_PLAYER = "ex_site_play";
    public static final String VALUE_RSEAT_OUTSITE_RELATED_VIDEO = "related_video";
    public static final String VALUE_RSEAT_OUTSITE_FAVORITE_VIDEO = "favorite_video";
    /**
     * VALUE_RSEAT_PLAYER_EPISODE holds the same "episode" further down, so an equals check cannot
     * tell which of the two constants supplied the value.
     */
    public static final String VALUE_RSEAT_OUTSITE_EPISODE = "episode";


    public static final String VALUE_RSEAT_PT_MORE_YDDJ = "pt_more_yddj";
    public static final String VALUE_BLOCK_PT_MORE_YD = "pt_more_yd";
    public static final String VALUE_RSEAT_PT_SXHD = "pt_sxhd";

    /**
     * VALUE_RSEAT_LIVE_PER_VIP holds the same "live_per_vip", so one string serves both a block
     * name and an rseat name.
     */
    public static final String VALUE_BLOCK_LIVE_PER_VIP = "live_per_vip";

    /**
     * isvideo1, isvideo2 and isvideo3 number from 1 to 3 without a gap, with isvv2 declared
     * between them; each of the four texts occurs only once in the class.
     */
    public static final String KEY_ISVIDEO1 = "isvideo1";
    public static final String KEY_ISVIDEO2 = "isvideo2";
    public static final String KEY_ISVV2 = "isvv2";

    public static final String KEY_ISVIDEO3 = "isvideo3";

    public static final String VALUE_BLOCK_AUDIO_MODE_ERROR = "audio_mode_error";
    public static final String VALUE_BLOCK_AUDIO_MODE_EXIT = "audio_mode_exit";
    public static final String VALUE_BLOCK_FULL_SCREEN = "fullscreen";
    /**
     * Distinct from VALUE_RSEAT_SEND_COMMENT, which holds only "reply"; one text is not equal to
     * the other, though this one starts with it.
     */
    public static final String VALUE_RSEAT_BTN_FOR_REPLY = "reply_send_click";
    /**
     * Differs from VALUE_BLOCK_GG's "qtgg1" only in the final digit.
     */
    public static final String VALUE_BLOCK_QTGG_FULL_PLAY = "qtgg2";
    /**
     * VALUE_BLOCK_TIMER_CLOSE_HALF_PLAY holds "clock2"; the final digit is all that separates the
     * two texts.
     */
    public static final String VALUE_BLOCK_TIMER_CLOSE_FULL_PLAY = "clock1";
    public static final String VALUE_RSEAT_FULL_PLY_GBTGPTW = "full_ply_gbtgptw";
    public static final String VALUE_RSEAT_FULL_PLY_DJSF = "full_ply_djsf";
    public static final String VALUE_RSEAT_FULL_PLY_AUTO = "full_ply_auto";
    /**
     * The text ends in "gbsd", without the AN of the constant's name, while
     * VALUE_RSEAT_FULL_PLY_SDAN on the next line does end in "sdan".
     */
    public static final String VALUE_RSEAT_FULL_PLY_GBSDAN = "full_ply_gbsd";
    public static final String VALUE_RSEAT_FULL_PLY_SDAN = "full_ply_sdan";

    public static final String VALUE_RSEAT_FULL_PLY_TGPTW = "full_ply_tgptw";
    /**
     * Each audio_mode_ text in the class is this one plus an underscore and a suffix; for example
     * "audio_mode" + UNDERLINE + "back" gives VALUE_BLOCK_AUDIO_MODE_BACK's "audio_mode_back".
     */
    public static final String VALUE_BLOCK_AUDIO_MODE = "audio_mode";
    public static final String VALUE_RSEAT_AUDIO_MODE_CONTINUE = "audio_mode_continue";
    public static final String VALUE_RSEAT_AUDIO_MODE_BLANK = "audio_mode_blank";
    public static final String VALUE_BLOCK_LIVE_BOFANGQI1 = "live_bofangqi1";
    public static final String VALUE_RSEAT_FULL_PLY_LIUCHANG = "full_ply_liuchang";
    public static final String VALUE_RSEAT_FULL_PLY_YIBAI = "full_ply_yibai";
    public static final String VALUE_RSEAT_FULL_PLY_FANHUI = "full_ply_fanhui";
    /**
     * VALUE_RSEAT_TIMER_CLOSE_HANDLE's "clock_timeoff_hand" starts with this text, so a startsWith
     * test on "clock_timeoff" accepts both.
     */
    public static final String VALUE_RSEAT_TIMER_CLOSE_AUTO = "clock_timeoff";
    public static final String VALUE_RSEAT_FULL_PLY_GGJY = "full_ply_ggjy";
    public static final String VALUE_RSEAT_FULL_PLY_GGLJXQ = "full_ply_ggljxq";
    public static final String VALUE_BLOCK_CAST_DEVICE_LIST_PANEL_SHOW = "cast_device_list";

    public static final String VALUE_RSEAT_FULL_PLY_GBLB = "full_ply_gblb";
    public static final String VALUE_RSEAT_FULL_PLY_WQTD = "full_ply_wqtd";
    public static final String VALUE_RSEAT_FULL_PLY_WQTDLD = "full_ply_wqtdld";
    public static final String VALUE_RSEAT_FULL_PLY_WHTD = "full_ply_whtd";
    public static final String VALUE_RSEAT_FULL_PLY_WHTDLD = "full_ply_whtdld";
    public static final String VALUE_RSEAT_FULL_PLY_QISHIWU = "full_ply_qishiwu";
    public static final String VALUE_RSEAT_FULL_PLY_WUSHI = "full_ply_wushi";
    public static final String VALUE_RSEAT_FULL_PLY_CHAOQING = "full_ply_chaoqing";
    public static final String VALUE_RSEAT_FULL_PLY_GAOQING = "full_ply_gaoqing";
    /**
     * The four scroll texts share "ply_" and differ only in the endings zh, yh, sh and xh; match
     * them by the exact text, not by the direction words in the names.
     */
    public static final String VALUE_RSEAT_SCROLL_LEFT = "ply_zh";
    public static final String VALUE_RSEAT_SCROLL_RIGHT = "ply_yh";
    public static final String VALUE_RSEAT_SCROLL_UP = "ply_sh";
    public static final String VALUE_RSEAT_SCROLL_DOWN = "ply_xh";
    /**
     * VALUE_BLOCK_HDR_TIPS, declared later, holds the same "full_ply_hdr", so both names give one
     * string.
     */
    public static final String VALUE_BLOCK_FULL_PLY_HDR = "full_ply_hdr";
    /**
     * hdr_open and hdr_close are separate from the guide texts, where
     * VALUE_RSEAT_HDR_TIPS_GUIDE_OPEN's "hdr_guide_open" starts with VALUE_RSEAT_HDR_TIPS's
     * "hdr_guide", so a prefix test on the latter accepts both.
     */
    public static final String VALUE_RSEAT_HDR_OPEN = "hdr_open";
    public static final String VALUE_RSEAT_HDR_CLOSE = "hdr_close";

    /**
     * Texts of the form "507013_" plus a number are spread through the class, using suffixes 1, 2,
     * 4, 5, 7 to 11, 18 to 20, 22 to 25, 27, 29, 31, 33, 35, 36, 38 to 44, 48, 49, 52 and 53, with
     * no suffix used twice; a new one stays distinct only if it picks a suffix outside that list.
     */
    public static final String VALUE_RSEAT_DM_KQ = "507013_7";

    /**
     * These three constants drop the VALUE_ prefix used almost everywhere else, so searching for
     * VALUE_RSEAT_ or VALUE_BLOCK_ misses them; all three texts begin with "reserve_download".
     */
    public static final String RSEAT_RESERVE_DOWNLOAD_BUY = "reserve_download_buy";
    public static final String RSEAT_RESERVE_DOWNLOAD_CLICK = "reserve_download_click";
    public static final String BLOCK_RESERVE_DOWNLOAD = "reserve_download";
    public static final String VALUE_BLOCK_UNSUPPORTED_DOWNLOAD = "undownload_tips";

    public static final String VALUE_RSEAT_BACK = "507013_18";
    public static final String VALUE_RSEAT_FULL_PLY_LANGUANG = "full_ply_languang";
    public static final String VALUE_RSEAT_FULL_PLY_QINGXIDU = "full_ply_qingxidu";
    public static final String VALUE_RSEAT_FULL_PLY_MANP = "full_ply_manp";
    /**
     * Starts with an upper-case "QP_", which VALUE_RSEAT_QP_DJDZM later shares; string equality is
     * case-sensitive, so the capitals must be kept.
     */
    public static final String VALUE_RSEAT_FULL_PLY_CHOOSE_DUOYINGUI = "QP_djdyg";
    public static final String VALUE_RSEAT_FULL_PLY_XJXSHD = "full_ply_xjxshd";
    public static final String VALUE_RSEAT_FULL_PLY_XJXXHD = "full_ply_xjxxhd";
    public static final String VALUE_RSEAT_FULL_PLY_XJNIANFENTAB = "full_ply_xjnianfentab";
    public static final String VALUE_RSEAT_FULL_PLY_XJJISHUTAB = "full_ply_xjjishutab";
    public static final String VALUE_RSEAT_FULL_PLY_XUANJIRUKOU = "full_ply_xuanjirukou";
    /**
     * Though the name says FULL_PLY, the text begins with "half_ply_", and so does that of
     * VALUE_RSEAT_FULL_PLY_SHUANGJIZT on the next line; when matching, go by the text rather than
     * the name.
     */
    public static final String VALUE_RSEAT_FULL_PLY_GGZT = "half_ply_ggzt";
    public static final String VALUE_RSEAT_FULL_PLY_SHUANGJIZT = "half_ply_shuangjizt";
    /**
     * The two segment rpage texts, "fullplaypd" and "detpd", share the "pd" ending but neither
     * starts with "full_ply" or "half_ply".
     */
    public static final String VALUE_SEGMENT_VIDEO_RPAGE_FULL_SCREEN = "fullplaypd";
    public static final String VALUE_SEGMENT_VIDEO_RPAGE_HARF_SCREEN = "detpd";
    public static final String VALUE_RSEAT_FULL_PLY_XYTDTD = "full_ply_xytdtd";
    public static final String VALUE_RSEAT_FULL_PLY_PMWXHDYL = "full_ply_pmwxhdyl";
    public static final String VALUE_RSEAT_FULL_PLY_PMWXHDLD = "full_ply_pmwxhdld";
    public static final String VALUE_RSEAT_FULL_PLY_PMWSHDYL = "full_ply_pmwshdyl";
    public static final String VALUE_RSEAT_FULL_PLY_PMWSHDLD = "full_ply_pmwshdld";
    public static final String VALUE_RSEAT_FULL_PLY_PMWHHD = "full_ply_pmwhhd";
    public static final String VALUE_RSEAT_FULL_PLY_PMWQHD = "full_ply_pmwqhd";
    public static final String VALUE_RSEAT_FULL_PLY_SHUANGJIBFZT = "full_ply_shuangjibfzt";
    public static final String VALUE_RSEAT_FULL_PLY_XZTDTX = "full_ply_xztdtx";
    /**
     * The three constants whose names contain DUOYINGUI hold three different strings: "QP_djdyg",
     * this "full_dyg" and "dygcard".
     */
    public static final String VALUE_RSEAT_FULL_PLY_DUOYINGUI = "full_dyg";
    // 点赞
    public static final String VALUE_RSEAT_COMMENT_AGREE = "praisepd_1";
    // 踩
    public static final String VALUE_RSEAT_COMMENT_DISAGREE = "praisepd_0";
    /**
     * Shares the "beisu_" start with VALUE_BLOCK_CHANGE_PLAY_SPEED's "beisu_change" and differs
     * after it.
     */
    public static final String VALUE_RSEAT_SPEED_PLAY_CLICK = "beisu_click";

    /**
     * Cast texts are spread over two name families, VALUE_CAST_ here and VALUE_RSEAT_QIMO_ further
     * down, and several pairs across them hold identical text, such as "cast_f_quit",
     * "cast_h_quit", "cast_miting", "cast_f_trigger" and "cast_h_trigger"; changing one constant
     * of such a pair leaves the other on the old text.
     */
    public static final String VALUE_CAST_POP_AREA_SHOW = "cast_control_show";
    public static final String VALUE_CAST_POP_AREA_CLICK = "cast_control_click";
    /**
     * VALUE_RSEAT_BUYPROP_CLICK extends this text with "_buyeqpmnt", so a startsWith test on
     * "ppbrdcst" accepts both.
     */
    public static final String VALUE_CAST_RANK_ALBUM_SHOW = "ppbrdcst";
    public static final String VALUE_CAST_CONTROL_FULL_PAGE_SHOW = "cast_f_control";
    /**
     * Same "cast_h_control" text as VALUE_RPAGE_QIMO_CAST_DOLBY_HALF_CONTROL.
     */
    public static final String VALUE_CAST_CONTROL_HALF_PAGE_SHOW = "cast_h_control";
    /**
     * In this block, names with FULL hold "cast_f_" texts and names with HALF hold "cast_h_"
     * texts; the exit pair here matches VALUE_RSEAT_QIMO_QUIT_FULL and VALUE_RSEAT_QIMO_QUIT_HALF
     * exactly.
     */
    public static final String VALUE_CAST_EXIT_FULL_CLICK = "cast_f_quit";
    public static final String VALUE_CAST_EXIT_HALF_CLICK = "cast_h_quit";
    /**
     * "cast_f_bflb" has no "cast_h_" counterpart in this block, while CNXH, ZBSP, ZTLB and XUANJI
     * each come in both forms.
     */
    public static final String VALUE_CAST_FULL_CLICK_BFLB = "cast_f_bflb";
    public static final String VALUE_CAST_FULL_CLICK_CNXH = "cast_f_cnxh";
    public static final String VALUE_CAST_FULL_CLICK_ZBSP = "cast_f_zbsp";
    public static final String VALUE_CAST_FULL_CLICK_ZTLB = "cast_f_ztlb";
    /**
     * Holds "cast_f_xj", the same text as VALUE_CAST_EPISODE_FULL_CLICK a few lines down.
     */
    public static final String VALUE_CAST_FULL_CLICK_XUANJI = "cast_f_xj";
    public static final String VALUE_CAST_HALF_CLICK_CNXH = "cast_h_cnxh";
    public static final String VALUE_CAST_HALF_CLICK_ZBSP = "cast_h_zbsp";
    public static final String VALUE_CAST_HALF_CLICK_ZTLB = "cast_h_ztlb";
    public static final String VALUE_CAST_HALF_CLICK_XUANJI = "cast_h_xj";
    public static final String VALUE_CAST_BUTTON_FULL_AREA_SHOW = "cast_f_trigger";
    public static final String VALUE_CAST_BUTTON_HALF_AREA_SHOW = "cast_h_trigger";
    /**
     * A second name for "cast_f_xj", identical to VALUE_CAST_FULL_CLICK_XUANJI.
     */
    public static final String VALUE_CAST_EPISODE_FULL_CLICK = "cast_f_xj";
    /**
     * Same text as VALUE_RSEAT_QIMO_EARPHONE; the START, STOP and SYNC earphone constants extend
     * it to "cast_miting_open", "cast_miting_off" and "cast_miting_tb".
     */
    public static final String VALUE_CAST_EARPHONE_SHOW = "cast_miting";
    /**
     * Three distinct quit texts exist: "cast_quit" here, "cast_n_quit" two lines down, and the
     * "cast_f_quit"/"cast_h_quit" pair; equals treats none of them as the same.
     */
    public static final String VALUE_CAST_VIP_EXIT_CLICK = "cast_quit";
    public static final String VALUE_CAST_VIP_CLICK_BUY_BTN = "cast_vip";
    public static final String VALUE_CAST_VIP_EXIT_BTN = "cast_n_quit";
    public static final String VALUE_CAST_CLICK_BUY_NOW_BTN = "cast_buy_vip";
    /**
     * The cast_qxd_ group also includes VALUE_RSEAT_QIMO_CAST_RATE_OFF's "cast_qxd_off";
     * "cast_qxd_1080p_buy" starts with "cast_qxd_1080p", so a prefix match on the latter catches
     * both.
     */
    public static final String VALUE_CAST_CLICK_GQ = "cast_qxd_gq";
    public static final String VALUE_CAST_CLICK_LC = "cast_qxd_lc";
    public static final String VALUE_CAST_CLICK_720P = "cast_qxd_720p";
    public static final String VALUE_CAST_CLICK_1080P = "cast_qxd_1080p";
    public static final String VALUE_CAST_CLICK_4K = "cast_qxd_4k";
    public static final String VALUE_CAST_CLICK_1080P_BUY = "cast_qxd_1080p_buy";
    public static final String VALUE_CAST_CLICK_JS = "cast_qxd_js";

    /**
     * The name says TICKET but the text is "cast_voucher", while "cast_ticket" belongs to
     * VALUE_CAST_BUY_VIDEO_BTN_CLICK on the next line; match on the text.
     */
    public static final String VALUE_CAST_USE_TICKET_BTN_CLICK = "cast_voucher";
    public static final String VALUE_CAST_BUY_VIDEO_BTN_CLICK = "cast_ticket";
    /**
     * The two ABTEST texts differ only in their "full_ply_" or "half_ply_" start; both end in
     * "_vip_bfqfc".
     */
    public static final String VALUE_ABTEST_BUY_BLOCK_FULL = "full_ply_vip_bfqfc";
    public static final String VALUE_ABTEST_BUY_BLOCK_HALF = "half_ply_vip_bfqfc";
    public static final String VALUE_BLOCK_BACK_POP_LAYER = "hike_back";
    public static final String VALUE_BLOCK_VIPBUYTIPS = "vipbuytips";
    public static final String VALUE_RSEAT_VIPBUYTIPS = "vipbuytips_click";
    public static final String VALUE_BLOCK_DETAIL_PAOPAO = "detail_paopao";
    public static final String VALUE_RSEAT_COMMONT_HIDDEN = "detail_hidden";
    public static final String VALUE_RSEAT_COMMONT_EXTEND = "detail_show";
    public static final String VALUE_BLOCK_VIP_RIGHTS = "vip_rights";
    public static final String VALUE_RSEAT_VIP_RIGHTSBUTTON = "vip_rightsbutton";
    /**
     * Both vip_home texts contain a dot, so splitting on "." yields two pieces, for example
     * "vip_home" and "vip_expired".
     */
    public static final String VALUE_RPAGE_VIP_HOME_VIP_EXPIRED = "vip_home.vip_expired";
    public static final String VALUE_BLOCK_VIP_HBFX = "vip_hbfx";
    public static final String VALUE_RPAGE_VIP_HOME_VIP_PERIOD = "vip_home.vip_period";
    public static final String VALUE_BLOCK_TIP_SHOW = "credit_remind";
    public static final String VALUE_BLOCK_AUDIO_MODE_BACK = "audio_mode_back";

    public static final String VALUE_BLOCK_DENGLU = "denglu";
    public static final String VALUE_RPAGE_WEBVIEW = "webview";
    /**
     * KEY_CAST_ texts reuse general key texts, "aid" like KEY_AID and "ec" like KEY_EC, so a
     * single map filled from both families keeps only one entry per shared text.
     */
    public static final String KEY_CAST_AID = "aid";
    /**
     * The exact text "type" appears nowhere else in the class; KEY_FROM_TYPE and KEY_FROM_SUB_TYPE
     * only contain it.
     */
    public static final String KEY_CAST_TYPE = "type";
    public static final String KEY_CAST_RESULT = "result";
    public static final String KEY_CAST_MA = "ma";
    public static final String KEY_CAST_EC = "ec";
    /**
     * "ecd" starts with KEY_CAST_EC's "ec", so a prefix test on "ec" matches both, while an exact
     * comparison keeps them apart.
     */
    public static final String KEY_CAST_ECD = "ecd";
    /**
     * Despite the TVID in its name, the text is "qpid", equal to KEY_QPID and unlike KEY_TVID's
     * "tvid".
     */
    public static final String KEY_CAST_TVID = "qpid";
    public static final String KEY_CAST_XYTP = "xytp";
    public static final String KEY_CAST_ERRORCODE_DESC = "errordesc";
    public static final String KEY_CAST_NA = "na";
    public static final String KEY_CAST_PSDETP = "psdetp";
    /**
     * The four category_home texts share the prefix "category_home."; three continue with "cid_"
     * and a number, while VALUE_RPAGE_ATEGORY_HOT continues straight with a number, so splitting
     * on "." and then "_" gives different shapes.
     */
    public static final String VALUE_RPAGE_CATEGORY_HOME = "category_home.cid_25";
    public static final String VALUE_RPAGE_CATEGORY_FUNNY = "category_home.cid_22";
    public static final String VALUE_RPAGE_ATEGORY_HOT = "category_home.8196";
    public static final String VALUE_RPAGE_CATEGORY_ENTERAINMENT = "category_home.cid_7";
    /**
     * Like the "507013_" texts, this one starts with digits and an underscore; VALUE_RPAGE_HOT2,
     * VALUE_RPAGE_SUBSCRIBE and VALUE_RSEAT_BFQ_SUBSCRIBE follow the same shape with their own
     * leading numbers.
     */
    public static final String VALUE_BLOCK_HB = "60411_shw2";
    public static final String VALUE_RPAGE_HOT2 = "504091_findnew";
    public static final String VALUE_BLOCK_GG = "qtgg1";
    /**
     * The name carries the text "O:0281960010" with the colon left out; the other "O:" texts,
     * VALUE_BLOCK_FEED_TOPIC, VALUE_BLOKC_FEED_RELATE_CIRCLE, VALUE_BLOCK_FEED_CIRCLE and
     * VALUE_BLOCK_FEED_DETAIL_COMMENT, have names that do not show their text.
     */
    public static final String VALUE_BLOCK_O0281960010 = "O:0281960010";
    public static final String VALUE_BLOCK_DZMCARD = "dzmcard";
    public static final String VALUE_BLOCK_HALF_CAOZUOLAN = "half_caozuolan";
    public static final String VALUE_BLOCK_HALF_TAB = "half_tab";
    public static final String VALUE_BLOCK_PLY_CONTROLBAR = "ply_controlbar";
    /**
     * The block text "dhwdl" is the prefix of both VALUE_RSEAT_LAND_ANIMATION_TIP's "dhwdl_qp" and
     * VALUE_RSEAT_LAND_ANIMATION_TIP_CLOSE's "dhwdl_close".
     */
    public static final String VALUE_BLOCK_LAND_ANIMATION_TIP = "dhwdl";
    public static final String VALUE_QIYUE_INTERACT = "qiyue_interact";
    public static final String VALUE_BLOCK_BOKONGLAN1 = "bokonglan1";
    /**
     * JP texts mix "JP_", "JP-" and "JPS_" separators; "JP_over" and "JP-done1", for example, use
     * different ones, so code that splits on only "_" or only "-" handles them differently.
     */
    public static final String VALUE_RPAGE_JPS_SHARE = "JPS_share";
    public static final String VALUE_RPAGE_LUPING = "luping";
    public static final String VALUE_RPAGE_JIETU = "jietu";
    /**
     * "JP" is also the text of VALUE_RSEAT_JP, and "JP-GIF" below is also VALUE_RSEAT_JP_GIF, so
     * each of those two strings has both a block name and an rseat name.
     */
    public static final String VALUE_BLOCK_JP = "JP";
    public static final String VALUE_RPAGE_JP_SHARE = "JP_share";
    public static final String VALUE_BLOCK_JP_GIF = "JP-GIF";
    public static final String VALUE_RSEAT_JP_OVER = "JP_over";
    /**
     * Extends VALUE_RSEAT_JP_DONE's "JP-done" by the digit 1, so startsWith("JP-done") is true for
     * both.
     */
    public static final String VALUE_RSEAT_JP_DONE1 = "JP-done1";
    public static final String VALUE_BLOCK_JP_WD = "JP_wd";
    public static final String VALUE_RSEAT_JP_WD_CLICK = "JP_wd_click";
    public static final String VALUE_BLOCK_JPS_WD = "JPS_wd";
    public static final String VALUE_RSEAT_JP_WDS_CLICK = "JP_wds_click";
    public static final String VALUE_RPAGE_JP_EDIT = "JP_edit";
    public static final String VALUE_RPAGE_JP_ALBUM = "JP_album";
    public static final String VALUE_RPAGE_JP_ALBUM_XQ = "JP_album_xq";
    public static final String VALUE_BLOCK_JP_SHIPIN = "JP-shipin";
    public static final String VALUE_RSEAT_JP_SHIPINTAB = "JP-shipintab";
    public static final String VALUE_RSEAT_JP_BENDI = "JP-bendi";
    public static final String VALUE_BLOCK_BTL_LJBF = "btl_ljbf";
    public static final String VALUE_RSEAT_BTL_LJBFCLICK = "btl_ljbfclick";
    public static final String VALUE_RSEAT_JP_GIFTAB = "JP-giftab";
    public static final String VALUE_RSEAT_JP_JIETU = "JP-jietu";
    public static final String VALUE_RSEAT_JP_DONE = "JP-done";
    public static final String VALUE_RSEAT_JP_PD = "JP-pd";
    /**
     * Three texts start with "JP-pd": this one, VALUE_RSEAT_JP_PD and VALUE_JP_PD2, and only an
     * exact comparison tells them apart.
     */
    public static final String VALUE_RSEAT_JP_PD_UNABLE = "JP-pd-unable";
    /**
     * The name contains neither BLOCK nor RSEAT, so it does not say which field the text goes
     * with.
     */
    public static final String VALUE_JP_PD2 = "JP-pd2";
    /**
     * The VIP text on the next line is this one with "_vip" appended.
     */
    public static final String VALUE_BLOCK_DOWNLOAD_ENTRANCE = "download_entrance";
    public static final String VALUE_BLOCK_DOWNLOAD_ENTRANCE_VIP = "download_entrance_vip";

    /**
     * Same "card_paopao" text as VALUE_BLOCK_PORTRAIT_CARD_PAOPAO.
     */
    public static final String VALUE_BLOCK_CARD_PAOPAO = "card_paopao";



    /**
     * The four VR texts end in upper-case "VR_ON" or "VR_OFF", so a case-sensitive equals does not
     * match lower-case forms; the normal and 360 pairs share the "_player_moer_VR_" middle.
     */
    public static final String VALUE_RSEAT_NORMAL_VR_ON = "normal_player_moer_VR_ON";
    public static final String VALUE_RSEAT_NORMAL_VR_OFF = "normal_player_moer_VR_OFF";
    public static final String VALUE_BLOCK_ERROR = "error";
    public static final String VALUE_RPAGE_SPECIAL_PLAYLIST = "special_playlist";
    public static final String VALUE_RSEAT_360_VR_ON = "360_player_moer_VR_ON";
    public static final String VALUE_RSEAT_360_VR_OFF = "360_player_moer_VR_OFF";
    public static final String VALUE_BLOCK_FEED_TOPIC = "O:0208000150";
    public static final String VALUE_BLOKC_FEED_RELATE_CIRCLE = "O:0208000140";
    public static final String VALUE_BLOCK_FEED_CIRCLE = "O:0208000130";
    public static final String VALUE_RPAGE_PAOPAO_PLAY = "paopao_mini";
    /**
     * The text "player_tabs" ends VALUE_RPAGE_OUTSITE_PLAY's "tp_player_tabs", so
     * endsWith("player_tabs") is true for both.
     */
    public static final String VALUE_RPAGE_TW_VIP_EXPIRATION = "player_tabs";
    public static final String VALUE_RPAGE_PAYRLT = "payrlt";


    public static final String VALUE_FOR_FEED_S2 = "playpg2";
    /**
     * Putting "half_ply_" in front of this text gives VALUE_RSEAT_HALF_PLY_BFLB2's value, and the
     * cnxh2, xj2, ztlb2, xgsp2 and wqjm2 block texts declared later behave the same way.
     */
    public static final String VALUE_BLOCK_BFLB2 = "bflb2";

    public static final String VALUE_VOTE_ICON = "full_ply_vote";
    public static final String VALUE_USER_PRU = "pru";

    public static final String VALUE_RPAGE_UNDEFINITION_PAGE = "undefinition_page";
    public static final String VALUE_BLOCK_UNDEFINITION_BLOCK = "undefinition_block";

    public static final String VALUE_BLOCK_LBTIPS= "lbtips";
    public static final String VALUE_RSEAT_HDR_TIPS = "hdr_guide";
    public static final String VALUE_BLOCK_DOLBY_BLOCK = "dolby_block";
    /**
     * VALUE_RSEAT_DOLBY_OFF and VALUE_RSEAT_DOLBY_ON hold the same texts as the QIMO_CAST dolby
     * pair below, and VALUE_BLOCK_DOLBY_BLOCK equals VALUE_BLOCK_QIMO_CAST_DOLBY_BLOCK, so equals
     * cannot show which set a value came from.
     */
    public static final String VALUE_RSEAT_DOLBY_OFF = "dolby_off";
    public static final String VALUE_RSEAT_DOLBY_ON = "dolby_on";
    /**
     * Starts with an upper-case D, so it neither equals "dolby_on_auto" nor starts with
     * VALUE_RSEAT_DOLBY_ON's "dolby_on", because startsWith is case-sensitive too;
     * VALUE_RSEAT_DOLBY_KTVIP's "Dolby_buy" uses the same capital.
     */
    public static final String VALUE_RSEAT_DOLBY_ON_AUTO = "Dolby_on_auto";
    //投屏音效入口相关埋点
    public static final String VALUE_RSEAT_QIMO_CAST_DOLBY_ON = "dolby_on";
    public static final String VALUE_RSEAT_QIMO_CAST_DOLBY_OFF = "dolby_off";
    /**
     * Equal to VALUE_CAST_CONTROL_HALF_PAGE_SHOW.
     */
    public static final String VALUE_RPAGE_QIMO_CAST_DOLBY_HALF_CONTROL = "cast_h_control";
    public static final String VALUE_BLOCK_QIMO_CAST_DOLBY_BLOCK = "dolby_block";
    /**
     * The bubble texts run from "bubble_1" to "bubble_3" without a gap.
     */
    public static final String VALUE_BLOCK_DOLBY_TIP_BUBBLE_1 = "bubble_1";
    public static final String VALUE_BLOCK_DOLBY_TIP_BUBBLE_2 = "bubble_2";
    public static final String VALUE_BLOCK_DOLBY_TIP_BUBBLE_3 = "bubble_3";
    //展开更多埋点
    public static final String VALUE_RSEAT_QIMO_CAST_MORE = "cast_more";
    public static final String VALUE_RSEAT_QIMO_CAST_MORE_OFF = "cast_more_off";
    public static final String VALUE_RSEAT_QIMO_CAST_RATE_OFF = "cast_qxd_off";

    public static final String VALUE_BLOCK_FEED_DETAIL_COMMENT = "O:0208010230";

    /**
     * The two timer texts differ only after "dm_timer_"; both share the "dm_" start with
     * VALUE_RPAGE_ADRESS, whose text continues with a space.
     */
    public static final String VALUE_RPAGE_DANMAKU_USE_TIME = "dm_timer_on";
    public static final String VALUE_RPAGE_DANMAKU_OFF_TIME = "dm_timer_off";

    /**
     * VALUE_RPAGE_VIEW_OFFLINE_REPLAY and VALUE_BLOCK_OFFLINE_REPLAY are both "offline_ending",
     * one text under an rpage name and a block name; the two rseat texts after them also end in
     * "_ending".
     */
    public static final String VALUE_RPAGE_VIEW_OFFLINE_REPLAY = "offline_ending";
    public static final String VALUE_BLOCK_OFFLINE_REPLAY = "offline_ending";
    public static final String VALUE_RSEAT_OFFLINE_PLAYER_REPLAY = "replay_ending";
    public static final String VALUE_RSEAT_OFFLINE_PLAYER_RETURE = "back_ending";

    public static final String VALUE_RPAGE_VIEW_POINT_BOTTOM_AD = "player_ayguanggao";
    public static final String VALUE_BLOCK_DUOYINGUIFUCENG = "dygcard";
    public static final String VALUE_RPAGE_VIEW_POINT_HEAD = "player_hqtsk";
    public static final String VALUE_RSEAT_PLAYER_HQ_CLICK = "player_hq_click";
    public static final String VALUE_RSEAT_PLAYER_AYH5_CLICK = "player_ayh5_click";

    /**
     * live_dm is a prefix of live_dmfs, and live_dy is a prefix of live_dy_fcbtn, live_dy_fcqx and
     * live_dy_rk, so only an exact comparison separates them; live_qxdy does not start with
     * live_dy.
     */
    public static final String VALUE_RSEAT_LIVE_DM = "live_dm";
    public static final String VALUE_RSEAT_LIVE_DMFS = "live_dmfs";
    public static final String VALUE_RSEAT_LIVE_DY = "live_dy";
    public static final String VALUE_RSEAT_LIVE_QXDY = "live_qxdy";
    public static final String VALUE_RSEAT_LIVE_ZB_NAME = "live_zb_name";

    /**
     * Both live texts put "live_" in front of the plain page text, so "live_" +
     * VALUE_FINAL_RPAGE_FULL_PLY gives "live_full_ply".
     */
    public static final String VALUE_RPAGE_FULL_PLAY_LIVE = "live_full_ply";
    public static final String VALUE_RPAGE_HALF_PLAY_LIVE = "live_half_ply";

    /**
     * VALUE_V_FC and VALUE_V_FV repeat KEY_FC's and KEY_FV's texts, so each string sits under a
     * key name and a value name.
     */
    public static final String VALUE_V_FC = "v_fc";
    public static final String VALUE_V_FV = "v_fv";

    /**
     * BFQ- texts use a hyphen where most values use an underscore, and lower-case "bfq-" texts
     * also occur in VALUE_RSEAT_BFQ_FBPL, VALUE_RSEAT_BFQ_QXSC, VALUE_RSEAT_BFQ_YYDBTP and
     * VALUE_RSEAT_YSVIPDL; a case-sensitive prefix test on "BFQ-" skips those four.
     */
    public static final String VALUE_RSEAT_DBKZT_DS = "BFQ-dbkzt-ds";
    public static final String VALUE_RSEAT_GD_LD = "BFQ-gd-ld";
    public static final String VALUE_RSEAT_GD_YL = "BFQ-gd-yl";
    /**
     * The four "BFQ-gd-" texts differ only after that prefix, and the two tpt texts add a further
     * "tpt-" level before "gb" or "tq".
     */
    public static final String VALUE_RSEAT_GD_TPT_GB = "BFQ-gd-tpt-gb";
    public static final String VALUE_RSEAT_GD_TPT_TQ = "BFQ-gd-tpt-tq";
    /**
     * GD_100, GD_MP, GD_75 and GD_50 sit among the BFQ-gd- constants but hold "507013_" texts
     * ending in 43, 41, 48 and 49; the numbers in the names do not appear in the texts.
     */
    public static final String VALUE_RSEAT_GD_100 = "507013_43";
    public static final String VALUE_RSEAT_GD_MP = "507013_41";
    public static final String VALUE_RSEAT_GD_75 = "507013_48";
    public static final String VALUE_RSEAT_GD_50 = "507013_49";
    /**
     * The "BFQ-gg-" texts end in zt, tggg, qxjy and bf, while GG_JY and GG_LJXQ between them hold
     * "507013_44" and "507013_40".
     */
    public static final String VALUE_RSEAT_GG_ZT = "BFQ-gg-zt";
    public static final String VALUE_RSEAT_GG_TGGG = "BFQ-gg-tggg";
    public static final String VALUE_RSEAT_GG_JY = "507013_44";
    public static final String VALUE_RSEAT_GG_LJXQ = "507013_40";
    public static final String VALUE_RSEAT_GG_QXJY = "BFQ-gg-qxjy";
    public static final String VALUE_RSEAT_GG_BF = "BFQ-gg-bf";
    /**
     * Same text as VALUE_RSEAT_BFQ_KTHJHY further down.
     */
    public static final String VALUE_RSEAT_KTHJHY = "BFQ-kthjhy";
    /**
     * The name ends in LJGM but the text ends in "ljkt"; match on the text.
     */
    public static final String VALUE_RSEAT_LJGM = "BFQ-ljkt";
    public static final String VALUE_RSEAT_XSBFL = "BFQ-xsbfl";
    /**
     * The "BFQ-xj-" texts end in bd, js, jstz, qjdj and qjtz, and "BFQ-xj-js" is a prefix of
     * "BFQ-xj-jstz".
     */
    public static final String VALUE_RSEAT_XJ_BD = "BFQ-xj-bd";
    public static final String VALUE_RSEAT_XJ_JS = "BFQ-xj-js";
    public static final String VALUE_RSEAT_XJ_JSTZ = "BFQ-xj-jstz";
    /**
     * PAD_VALUE_RSEAT_XJ_QJDJ shares this name ending but holds "hp1_xjdjtab", not this text.
     */
    public static final String VALUE_RSEAT_XJ_QJDJ = "BFQ-xj-qjdj";
    public static final String VALUE_RSEAT_XJ_QJTZ = "BFQ-xj-qjtz";
    public static final String VALUE_RSEAT_HALF_PLY_XJGD = "half_ply_xjgd";
    public static final String VALUE_RSEAT_HALF_PLY_XJXY = "half_ply_xjxy";
    public static final String VALUE_RSEAT_HALF_PLY_XJXZ = "half_ply_xjxz";
    /**
     * These two texts start with "hp_", while the later XJ and WQ texts start with "hp1_"; for
     * example "hp_xjyh" and VALUE_RSEAT_XJ_QJYTZ's "hp1_xjyhtab" are separate strings.
     */
    public static final String VALUE_RSEAT_XJYH = "hp_xjyh";
    public static final String VALUE_RSEAT_XJZH = "hp_xjzh";
    public static final String VALUE_RSEAT_HALF_PLY_BFZT = "half_ply_bfzt";
    public static final String VALUE_RSEAT_HALF_PLY_BOCI = "half_ply_boci";
    /**
     * kgd and lts each have an "hh" variant on the next line, and since "hh" comes before the base
     * rather than after it, the variant does not start with the base text.
     */
    public static final String VALUE_RSEAT_HALF_PLY_KGD = "half_ply_kgd";
    public static final String VALUE_RSEAT_HALF_PLY_HHKGD = "half_ply_hhkgd";
    public static final String VALUE_RSEAT_HALF_PLY_LTS = "half_ply_lts";
    public static final String VALUE_RSEAT_HALF_PLY_HHLTS = "half_ply_hhlts";
    public static final String VALUE_RSEAT_HALF_PLY_FX = "half_ply_fx";
    public static final String VALUE_RSEAT_HALF_PLY_TP = "half_ply_tp";
    /**
     * Extends VALUE_RSEAT_HDR_TIPS's "hdr_guide" with "_open".
     */
    public static final String VALUE_RSEAT_HDR_TIPS_GUIDE_OPEN = "hdr_guide_open";
    /**
     * Same "clock_offno" text as VALUE_RSEAT_TIMER_CLOSE_OFF_NO, declared far below.
     */
    public static final String VALUE_RSEAT_TIMER_DIALOG_OFFNO = "clock_offno";
    public static final String VALUE_RSEAT_RISK_ERROR = "risk_error";
    public static final String VALUE_RSEAT_HALF_PLY_GGDJNR = "half_ply_ggdjnr";
    public static final String VALUE_RSEAT_HALF_PLY_GGLJXQ = "half_ply_ggljxq";
    public static final String VALUE_RSEAT_HALF_PLY_GGJY = "half_ply_ggjy";
    public static final String VALUE_RSEAT_HALF_PLY_GGMGG = "half_ply_ggmgg";
    /**
     * The half_ply_pmw texts end in xhdyl, xhdld, shdyl, shdld, htd and qtd, while the
     * full_ply_pmw texts above end their last two in hhd and qhd; "half_ply_pmwhhd" exists only as
     * PAD_VALUE_RSEAT_FULL_PLY_PMWHHD.
     */
    public static final String VALUE_RSEAT_HALF_PLY_PMWXHDYL = "half_ply_pmwxhdyl";
    public static final String VALUE_RSEAT_HALF_PLY_PMWXHDLD = "half_ply_pmwxhdld";
    public static final String VALUE_RSEAT_HALF_PLY_PMWSHDYL = "half_ply_pmwshdyl";
    public static final String VALUE_RSEAT_HALF_PLY_PMWSHDLD = "half_ply_pmwshdld";
    public static final String VALUE_RSEAT_HALF_PLY_PMWHTD = "half_ply_pmwhtd";
    public static final String VALUE_RSEAT_HALF_PLY_PMWQTD = "half_ply_pmwqtd";
    public static final String VALUE_RSEAT_HALF_PLY_SHUANGJIBFZT = "half_ply_shuangjibfzt";
    /**
     * "half_ply_meta" is a prefix of "half_ply_metazk" on the next line.
     */
    public static final String VALUE_RSEAT_HALF_PLY_META = "half_ply_meta";
    public static final String VALUE_RSEAT_HALF_PLY_METAZK = "half_ply_metazk";
    public static final String VALUE_RSEAT_PLAYER_STAR = "detail_star";

    // 投屏相关埋点
    public static final String VALUE_RSEAT_QIMO_CLICK_FEEDBACK = "cast_feedback_1";
    public static final String VALUE_RSEAT_QIMO_DEVICE_POP_CANCEL = "cast_cancel";

    /**
     * The four photo_ texts differ only in their two-letter endings.
     */
    public static final String VALUE_RSEAT_PHOTO_ZYHD = "photo_zyhd";
    public static final String VALUE_RSEAT_PHOTO_QR = "photo_qr";
    public static final String VALUE_RSEAT_PHOTO_XZ = "photo_xz";
    public static final String VALUE_RSEAT_PHOTO_QX = "photo_qx";

    /**
     * Each tab pair is a tab prefix plus "_click" or "_slide", and the shipintab pair below is
     * built the same way.
     */
    public static final String VALUE_RSEAT_PAOPAO_TAB = "paopaotab_click";
    public static final String VALUE_RSEAT_SLIDE_PAOPAO_TAB = "paopaotab_slide";

    public static final String VALUE_RSEAT_VIDEO_TAB = "shipintab_click";
    public static final String VALUE_RSEAT_SLIDE_VIDEO_TAB = "shipintab_slide";

    public static final String VALUE_CAST_GUIDE_FIRST_SHOW = "cast_yd";

    // 暂停
    public static final String VALUE_RSEAT_QIMO_PAUSE_HALF = "cast_h_pause";
    /**
     * Pause and resume come as "cast_h_" and "cast_f_" pairs, following the same half and full
     * prefixes as the VALUE_CAST_ group.
     */
    public static final String VALUE_RSEAT_QIMO_PAUSE_FULL = "cast_f_pause";
    public static final String VALUE_RSEAT_QIMO_RESUME_HALF = "cast_h_resume";
    public static final String VALUE_RSEAT_QIMO_RESUME_FULL = "cast_f_resume";
    // 退出
    public static final String VALUE_RSEAT_QIMO_QUIT_HALF = "cast_h_quit";
    /**
     * Together with VALUE_RSEAT_QIMO_QUIT_HALF above, this repeats VALUE_CAST_EXIT_FULL_CLICK and
     * VALUE_CAST_EXIT_HALF_CLICK exactly.
     */
    public static final String VALUE_RSEAT_QIMO_QUIT_FULL = "cast_f_quit";
    public static final String VALUE_RSEAT_QIMO_VOLUME = "cast_yl";
    /**
     * The seek bar and seek swipe texts share "cast_h_seek_" or "cast_f_seek_" and differ only
     * after it.
     */
    public static final String VALUE_RSEAT_QIMO_SEEK_HALF = "cast_h_seek_bar";
    public static final String VALUE_RSEAT_QIMO_SEEK_FULL = "cast_f_seek_bar";
    // 拖动音量条
    public static final String VALUE_RSEAT_QIMO_VOLUME_SWIPE_HALF = "cast_h_volume_swipe";
    public static final String VALUE_RSEAT_QIMO_VOLUME_SWIPE_FULL = "cast_f_volume_swipe";
    // 拖动进度条
    public static final String VALUE_RSEAT_QIMO_SEEK_SWIPE_HALF = "cast_h_seek_swipe";
    public static final String VALUE_RSEAT_QIMO_SEEK_SWIPE_FULL = "cast_f_seek_swipe";
    // 放大
    public static final String VALUE_RSEAT_QIMO_ZOOM_IN = "cast_f_screen_zoom_in";
    // 缩小
    public static final String VALUE_RSEAT_QIMO_ZOOM_OUT = "cast_f_screen_zoom_out";
    // 点击更多
    public static final String VALUE_RSEAT_QIMO_SETTING = "cast_more";
    /**
     * Same text as VALUE_CAST_EARPHONE_SHOW.
     */
    public static final String VALUE_RSEAT_QIMO_EARPHONE = "cast_miting";
    public static final String VALUE_RSEAT_QIMO_QX = "cast_h_cc";
    public static final String VALUE_RSEAT_QIMO_NEXT_EP = "cast_f_next_ep";
    /**
     * "cast_f_more" is not equal to VALUE_RSEAT_QIMO_SETTING's "cast_more"; the "f_" in the middle
     * keeps them apart.
     */
    public static final String VALUE_RSEAT_QIMO_MORE = "cast_f_more";
    /**
     * VALUE_BLOCK_TASK_LOGIN's "task_login" starts with this text.
     */
    public static final String VALUE_BLOCK_TASK = "task";
    public static final String VALUE_RSEAT_UP = "507013_1";
    public static final String VALUE_RSEAT_DOWN = "507013_2";
    public static final String VALUE_RSEAT_FAVOR = "507013_4";
    public static final String VALUE_RSEAT_PL_WLPL = "507013_5";
    public static final String VALUE_RSEAT_SEEKBAR_DRAG = "507013_20";
    public static final String VALUE_RSEAT_ZK = "507013_19";
    public static final String VALUE_RSEAT_FULL_HALF = "507013_29";
    public static final String VALUE_RSEAT_DM_GB = "507013_8";
    public static final String VALUE_RSEAT_PLAY_PAUSE = "507013_31";
    public static final String VALUE_RSEAT_SS_KT = "507013_33";
    public static final String VALUE_RSEAT_SS_JIAYING = "507013_35";
    public static final String VALUE_RSEAT_SS_JIANYING = "507013_36";
    public static final String VALUE_RSEAT_SS_JIALIANG = "507013_38";
    public static final String VALUE_RSEAT_SS_JIANLIANG = "507013_39";
    public static final String VALUE_RSEAT_DM_FS = "507013_10";
    public static final String VALUE_RSEAT_DOWNLOAD = "507013_53";
    /**
     * The comment_ and reply_ texts in this run all end in "_click", and reply_more_click further
     * down does too.
     */
    public static final String VALUE_RSEAT_PL_COMMENT_ICON = "comment_reply_click";
    public static final String VALUE_RSEAT_PL_COMMENT_CONTENT = "comment_content_click";
    public static final String VALUE_RSEAT_PL_REPLY_ICON = "reply_reply_click";
    public static final String VALUE_RSEAT_PL_REPLY_CONTENT = "reply_content_click";
    public static final String VALUE_RSEAT_PL_ZPL = "comment_like_click";
    public static final String VALUE_RSEAT_PINGLUN_INPUT_CLICK = "comment_input_click";
    public static final String VALUE_RSEAT_PL_FBPL = "comment_send_click";
    public static final String VALUE_RSEAT_PL_PLDXZY = "comment_head_click";
    public static final String VALUE_RSEAT_CHECK = "check";
    public static final String VALUE_RSEAT_CLOSE = "close";
    public static final String VALUE_RSEAT_SS_SJKS = "BFQ-ss-sjks";
    public static final String VALUE_RSEAT_SS_SJZT = "BFQ-ss-sjzt";
    public static final String VALUE_RSEAT_PLAYER_EPISODE = "episode";
    public static final String VALUE_RSEAT_GW = "BFQ-gw";
    public static final String VALUE_RSEAT_DM_YFS = "507013_9";
    /**
     * The "608241_" texts here and VALUE_RSEAT_WATCH_WITH_ANCHOR share that prefix and differ only
     * after it.
     */
    public static final String VALUE_RSEAT_DANMAKU_REPORT = "608241_report";
    public static final String VALUE_RSEAT_DANMAKU_PRAISE = "608241_like";
    /**
     * "BFY-" differs from "BFQ-" by one letter, so a prefix test for one misses the other.
     */
    public static final String VALUE_RSEAT_MXY = "BFY-jj-mxy";
    public static final String VALUE_RSEAT_SQ = "BFY-jj-sq";
    /**
     * The "zkTA_" prefix mixes cases and is shared with VALUE_BLOCK_ONLY_YOU_BTN and
     * VALUE_BLOCK_ONLY_YOU_LIST; a lower-case comparison will not match it.
     */
    public static final String VALUE_RSEAT_ZKTA_IDOL_PIC = "zkTA_idolPic";
    public static final String VALUE_RSEAT_ZKTA_RK = "zkTA_rk";
    public static final String VALUE_RSEAT_DY_DY = "507013_11";
    public static final String VALUE_RSEAT_DY_QXDY = "507013_52";
    public static final String VALUE_RSEAT_DY_CKDYY = "BFY-dy-ckdyy";
    public static final String VALUE_RSEAT_PINGLUN_CLICK = "pinglun_click";
    public static final String VALUE_RSEAT_PL_ALL_REPLY = "reply_more_click";
    public static final String VALUE_RSEAT_PL_CKQBHF = "BFY-pl-ckqbhf";
    public static final String VALUE_RSEAT_PL_HFHF = "BFY-pl-hfhf";
    public static final String VALUE_RSEAT_PL_XHJZPL = "BFY-pl-xhjzpl";
    public static final String VALUE_RSEAT_PL_HFPL = "BFY-pl-hfpl";
    public static final String VALUE_RSEAT_BFQ_FBPL = "bfq-fbpl";
    /**
     * In the skjs_ group, "skjs_db" is a prefix of "skjs_dbq" and "skjs_vip" a prefix of
     * "skjs_vipff", so only exact comparison separates them.
     */
    public static final String VALUE_RSEAT_BFQ_DBPK = "skjs_db";
    public static final String VALUE_RSEAT_BFQ_HYPK = "skjs_vip";
    public static final String VALUE_RSEAT_BFQ_QYDB = "skjs_vipff";
    public static final String VALUE_RSEAT_BFQ_DBQ = "skjs_dbq";
    public static final String VALUE_RSEAT_CHAT_TAB = "709191_galiao_tab";
    public static final String VALUE_RSEAT_FORWARD = "forward";// 快进
    public static final String VALUE_RSEAT_BACKWARD = "backward";// 快退

    public static final String VALUE_RSEAT_HALF_PLY_CNXHGD = "half_ply_cnxhgd";
    public static final String VALUE_RSEAT_HALF_PLY_ZBSPGD = "half_ply_zbspgd";
    public static final String VALUE_RSEAT_HALF_PLY_XJSZTAB = "half_ply_xjsztab";
    /**
     * Despite HALF_PLY in the name, the text has no "half_ply_" prefix, and the three constants
     * after it start with "jjxj2_" instead.
     */
    public static final String VALUE_RSEAT_HALF_PLY_SZTAB = "lyxj2_tab_click";
    public static final String VALUE_RSEAT_HALF_PLY_XJFCXZ = "jjxj2_zh";
    public static final String VALUE_RSEAT_HALF_PLY_XJFCXY = "jjxj2_yh";
    public static final String VALUE_RSEAT_HALF_PLY_XJFCSZTAB = "jjxj2_tab_click";
    public static final String VALUE_RSEAT_HALF_PLY_ZTLBGD = "half_ply_ztlbgd";
    public static final String VALUE_RSEAT_HALF_PLY_XGSP2 = "half_ply_xgsp2";
    public static final String VALUE_RSEAT_HALF_PLY_ZTLB2 = "half_ply_ztlb2";
    public static final String VALUE_RSEAT_HALF_PLY_BFLB2 = "half_ply_bflb2";
    public static final String VALUE_RSEAT_HALF_PLY_CNXH2 = "half_ply_cnxh2";
    public static final String VALUE_RSEAT_HALF_PLY_XJ2 = "half_ply_xj2";
    public static final String VALUE_RSEAT_HALF_PLY_WQJM2 = "half_ply_wqjm2";
    public static final String VALUE_RSEAT_HALF_PLY_GGZTBF = "half_ply_ggztbf";
    /**
     * "live_zb" is a prefix of VALUE_RSEAT_LIVE_ZB_NAME's "live_zb_name".
     */
    public static final String VALUE_RSEAT_LIVE_CURRENT_TIPS = "live_zb";
    public static final String VALUE_RSEAT_LIVE_PORTRAIT = "live_portrait";
    public static final String VALUE_RSEAT_LIVE_PER_VIP = "live_per_vip";

    /**
     * The two texts differ only after "cast_tgptw_".
     */
    public static final String VALUE_RSEAT_QIMO_SKIP_HEAD_TAIL_ON = "cast_tgptw_open";
    public static final String VALUE_RSEAT_QIMO_SKIP_HEAD_TAIL_OFF = "cast_tgptw_close";

    /**
     * Also reachable by concatenation: VALUE_FINAL_RPAGE_FULL_PLY + UNDERLINE + "more" gives this
     * same "full_ply_more".
     */
    public static final String VALUE_RSEAT_FULL_PLY_MORE = "full_ply_more";
    public static final String VALUE_RSEAT_FULL_PLY_GGDJNR = "full_ply_ggdjnr";
    public static final String VALUE_RSEAT_FULL_PLY_GGBFZT = "full_ply_ggbfzt";
    public static final String VALUE_RSEAT_FULL_PLY_GGMGG = "full_ply_ggmgg";
    public static final String VALUE_BLOCK_FEED_DETAIL_PUBLISH = "paopao_detail_caozuolan";
    /**
     * Same "publish_click" text as VALUE_RSEAT_PUBLISH_CLICK.
     */
    public static final String VALUE_RSEAT_PUBLIC_CLICK = "publish_click";
    public static final String VALUE_RSEAT_FEED_WALL_ICON = "circle_head_click";
    public static final String VALUE_RSEAT_FEED_WALL_NAME = "circle_name_click";
    public static final String VALUE_RSEAT_FEED_WALL_BTN = "circle_entrance_click";
    public static final String VALUE_RSEAT_FEED_TOPIC_CLICK = "circle_topic_click";
    /**
     * These texts end in a number after "_", including the negative "-1" of "query_-1"; splitting
     * that text on "_" leaves "-1", which Integer.parseInt reads as -1.
     */
    public static final String VALUE_RSEAT_CREATE_FAIL = "create_1";
    public static final String VALUE_RSEAT_CREATE_SUCESS = "create_0";
    public static final String VALUE_RSEAT_QUERY_FAIL = "query_-1";
    public static final String VALUE_RSEAT_HALF_PLY_WQJMXX = "half_ply_wqjmxx";
    public static final String VALUE_RSEAT_HALF_PLY_WQJMXZ = "half_ply_wqjmxz";
    public static final String VALUE_RSEAT_HALF_PLY_WQJMXS = "half_ply_wqjmxs";
    public static final String VALUE_RSEAT_HALF_PLY_WQJMGD = "half_ply_wqjmgd";

    /**
     * VALUE_BLOCK_HALF_COMMENT_INPUT and VALUE_BLOCK_COMMENT are both "P:0200120", and
     * VALUE_BLOCK_COMMENT_PANEL appends a "b", so startsWith("P:0200120") accepts all three.
     */
    public static final String VALUE_BLOCK_HALF_COMMENT_INPUT = "P:0200120";
    public static final String VALUE_BLOCK_COMMENT = "P:0200120";
    public static final String VALUE_BLOCK_COMMENT_PANEL = "P:0200120b";
    public static final String VALUE_BLOCK_SEGMENT_DETAIL_COMMENT = "comment";

    public static final String VALUE_RSEAT_HALF_PLY_ZBSPXS = "half_ply_zbspxs";
    public static final String VALUE_RSEAT_HALF_PLY_ZBSPXX = "half_ply_zbspxx";
    public static final String VALUE_RSEAT_HALF_PLY_ZT = "half_ply_zt";
    public static final String VALUE_RSEAT_HALF_PLY_BFLBXS = "half_ply_bflbxs";
    public static final String VALUE_RSEAT_HALF_PLY_BFLBXX = "half_ply_bflbxx";
    public static final String VALUE_RSEAT_HALF_PLY_BFLBGD = "half_ply_bflbgd";
    public static final String VALUE_RSEAT_HALF_PLY_ZTLBXS = "half_ply_ztlbxs";
    public static final String VALUE_RSEAT_HALF_PLY_ZTLBXX = "half_ply_ztlbxx";

    /**
     * DOWNLOAD_SELECT's text is the prefix of VALUE_BLOCK_DOWNLOAD_SELECT_DSP's
     * "download_select_dsp".
     */
    public static final String DOWNLOAD_SELECT = "download_select";
    /**
     * Bare "fc", not equal to KEY_FC's "v_fc".
     */
    public static final String FC = "fc";
    /**
     * VALUE_P2_PAOPAO and VALUE_P2_PINGLUN are named after KEY_P2 later on, while KEY_P1 has no
     * VALUE_P1_ constants in this class.
     */
    public static final String KEY_P1 = "p1";
    public static final String KEY_P2 = "p2";
    public static final String KEY_ZDY = "zdy";
    /**
     * A single underscore; for example "audio_mode" + UNDERLINE + "back" yields "audio_mode_back".
     */
    public static final String UNDERLINE = "_";

    /**
     * Most PAD_VALUE_RSEAT_FULL_PLY_ texts start with "half_ply_", the one exception being
     * PAD_VALUE_RSEAT_FULL_PLY_LANGUANG's "full_ply_languang", which equals
     * VALUE_RSEAT_FULL_PLY_LANGUANG; this block text equals VALUE_BLOCK_BOFANGQI1.
     */
    public static final String PAD_VALUE_BLOCK_BOFANGQI1 = "bofangqi1";
    /**
     * Three names share "half_ply_bfzt": this one, PAD_VALUE_RSEAT_HALF_PLY_BFZT and
     * VALUE_RSEAT_HALF_PLY_BFZT.
     */
    public static final String PAD_VALUE_RSEAT_FULL_PLY_BFZT = "half_ply_bfzt";
    /**
     * Same text as PAD_VALUE_RSEAT_HALF_PLY_FANHUI and VALUE_RSEAT_HALF_PLY_FANHUI.
     */
    public static final String PAD_VALUE_RSEAT_FULL_PLY_FANHUI = "half_ply_fanhui";
    public static final String PAD_VALUE_RSEAT_FULL_PLY_GBLB = "half_ply_gblb";
    /**
     * The text is "half_ply_ggztbf", matching VALUE_RSEAT_HALF_PLY_GGZTBF, not the "ggbfzt" order
     * of the name or of VALUE_RSEAT_FULL_PLY_GGBFZT's "full_ply_ggbfzt".
     */
    public static final String PAD_VALUE_RSEAT_FULL_PLY_GGBFZT = "half_ply_ggztbf";
    public static final String PAD_VALUE_RSEAT_FULL_PLY_GGDJNR = "half_ply_ggdjnr";
    public static final String PAD_VALUE_RSEAT_FULL_PLY_GGJY = "half_ply_ggjy";
    public static final String PAD_VALUE_RSEAT_FULL_PLY_GGLJXQ = "half_ply_ggljxq";
    public static final String PAD_VALUE_RSEAT_FULL_PLY_GGMGG = "half_ply_ggmgg";
    public static final String PAD_VALUE_RSEAT_FULL_PLY_LANGUANG = "full_ply_languang";
    public static final String PAD_VALUE_RSEAT_FULL_PLY_PMWHHD = "half_ply_pmwhhd";
    /**
     * The text ends in "qtd" though the name ends in QHD, and it equals
     * VALUE_RSEAT_HALF_PLY_PMWQTD.
     */
    public static final String PAD_VALUE_RSEAT_FULL_PLY_PMWQHD = "half_ply_pmwqtd";
    public static final String PAD_VALUE_RSEAT_FULL_PLY_PMWSHDLD = "half_ply_pmwshdld";
    public static final String PAD_VALUE_RSEAT_FULL_PLY_PMWSHDYL = "half_ply_pmwshdyl";
    public static final String PAD_VALUE_RSEAT_FULL_PLY_PMWXHDLD = "half_ply_pmwxhdld";
    public static final String PAD_VALUE_RSEAT_FULL_PLY_PMWXHDYL = "half_ply_pmwxhdyl";
    public static final String PAD_VALUE_RSEAT_FULL_PLY_SHUANGJIBFZT = "half_ply_shuangjibfzt";
    /**
     * This and the next line equal VALUE_RSEAT_HALF_PLY_WHTD and VALUE_RSEAT_HALF_PLY_WQTD.
     */
    public static final String PAD_VALUE_RSEAT_FULL_PLY_WHTD = "half_ply_whtd";
    public static final String PAD_VALUE_RSEAT_FULL_PLY_WQTD = "half_ply_wqtd";
    public static final String PAD_VALUE_RSEAT_HALF_PLY_BFZT = "half_ply_bfzt";
    public static final String PAD_VALUE_RSEAT_HALF_PLY_FANHUI = "half_ply_fanhui";
    /**
     * Belongs with the "hp1_" texts rather than the "BFQ-xj-" ones that share its name ending.
     */
    public static final String PAD_VALUE_RSEAT_XJ_QJDJ = "hp1_xjdjtab";

    /**
     * Shares the "601291_" prefix with VALUE_RSEAT_APPSTORE_LANDSCAPE_DOWNLOAD_TIP_CLICK; the two
     * differ only in their "shw" or "clk" ending.
     */
    public static final String VALUE_BLOCK_APPSTORE_LANDSCAPE_DOWNLOAD_TIP_SHOW = "601291_dwldtipshw";
    public static final String VALUE_BLOCK_AUDIO_MODE_DATATIPS = "audio_mode_datatips";
    public static final String VALUE_BLOCK_AUDIO_MODE_WAIT01 = "audio_mode_wait01";
    public static final String VALUE_BLOCK_AUDIO_MODE_WAIT02 = "audio_mode_wait02";
    public static final String VALUE_BLOCK_BOFANGQI1 = "bofangqi1";
    public static final String VALUE_BLOCK_BOFANGQI2 = "bofangqi2";
    public static final String VALUE_BLOCK_BOKONGLAN2 = "bokonglan2";
    /**
     * Extends "cast_tvguo_ad" on the next line with "_click".
     */
    public static final String VALUE_BLOCK_CAST_DEVICE_LIST_AD_CLICK = "cast_tvguo_ad_click";
    public static final String VALUE_BLOCK_CAST_DEVICE_LIST_AD_SHOW = "cast_tvguo_ad";
    public static final String VALUE_BLOCK_CHANGE_PLAY_SPEED = "beisu_change";
    public static final String VALUE_BLOCK_CNXH2 = "cnxh2";
    /**
     * "download_dolby" is a prefix of its _on and _off forms, and the p_ block texts repeat the
     * same three with "p_" in front.
     */
    public static final String VALUE_BLOCK_DOWNLOAD_DOLBY = "download_dolby";
    public static final String VALUE_BLOCK_DOWNLOAD_DOLBY_OFF = "download_dolby_off";
    public static final String VALUE_BLOCK_DOWNLOAD_DOLBY_ON = "download_dolby_on";
    public static final String VALUE_BLOCK_DOWNLOAD_GUIDE = "download_1_1";
    public static final String VALUE_BLOCK_DOWNLOAD_PAGE_AD = "download_page_ad";
    public static final String VALUE_BLOCK_DOWNLOAD_SELECT_DSP = "download_select_dsp";
    public static final String VALUE_BLOCK_GA_LIAO = "galiao";
    public static final String VALUE_BLOCK_HDR_TIPS = "full_ply_hdr";
    public static final String VALUE_BLOCK_LIVE_BOFANGQI2 = "live_bofangqi2";
    public static final String VALUE_BLOCK_LIVE_PLY = "live_ply";
    public static final String VALUE_BLOCK_LIVE_PLY_ERROR = "live_ply_error";
    public static final String VALUE_BLOCK_MOVIE_RATING = "score_show";
    /**
     * The toast text adds "-2" with a hyphen, so "lltx" is its prefix.
     */
    public static final String VALUE_BLOCK_NET_DATA_PLAY_TIPS = "lltx";
    public static final String VALUE_BLOCK_NET_DATA_PLAY_TIPS_TOAST = "lltx-2";
    public static final String VALUE_BLOCK_ONLY_YOU_BTN = "zkTA_button";
    public static final String VALUE_BLOCK_ONLY_YOU_LIST = "zkTA_layer";
    public static final String VALUE_BLOCK_PLY_SCREEN = "ply_screen";
    public static final String VALUE_BLOCK_PORTRAIT_CARD_PAOPAO = "card_paopao";
    public static final String VALUE_BLOCK_P_DOWNLOAD_DOLBY = "p_download_dolby";
    public static final String VALUE_BLOCK_P_DOWNLOAD_DOLBY_OFF = "p_download_dolby_off";
    public static final String VALUE_BLOCK_P_DOWNLOAD_DOLBY_ON = "p_download_dolby_on";
    public static final String VALUE_BLOCK_SHAREPANEL = "sharepanel";
    public static final String VALUE_BLOCK_SHARE_RE = "sharere";
    public static final String VALUE_BLOCK_TASK_LOGIN = "task_login";
    public static final String VALUE_BLOCK_TIMER_CLOSE_HALF_PLAY = "clock2";
    public static final String VALUE_BLOCK_TITLEBAR = "titlebar";
    public static final String VALUE_BLOCK_WQJM2 = "wqjm2";
    public static final String VALUE_BLOCK_XGSP2 = "xgsp2";
    public static final String VALUE_BLOCK_XJ2 = "xj2";
    public static final String VALUE_BLOCK_ZTLB2 = "ztlb2";

    public static final String VALUE_P2_PAOPAO = "paopao";
    public static final String VALUE_P2_PINGLUN = "pinglun";
    /**
     * All three share_gift texts start with "share_gift", and a prefix test on "share_" also
     * catches the share_ rseat texts further down.
     */
    public static final String VALUE_PORTRAIT_SHARE_AWARD_POPUP_WINDOW_SHARE_GIFT = "share_gift";
    public static final String VALUE_PORTRAIT_SHARE_AWARD_POPUP_WINDOW_SHARE_GIFT_CLOSE = "share_gift_close";
    public static final String VALUE_PORTRAIT_SHARE_AWARD_POPUP_WINDOW_SHARE_GIFT_GET = "share_gift_get";
    public static final String VALUE_PORTRAIT_SUBSCRIBE_CARD_CLICK_PK_CARD = "click_fedvot";
    /**
     * These names use VALUE_RESET_ rather than VALUE_RSEAT_, so searching by the RSEAT prefix
     * misses them; all but "submit_success" start with "title".
     */
    public static final String VALUE_RESET_MODIFY_TITLE = "title";
    public static final String VALUE_RESET_MODIFY_TITLE_CANCEL = "title_cancel";
    public static final String VALUE_RESET_MODIFY_TITLE_CONTINUE = "title_continue";
    public static final String VALUE_RESET_TITLE_SUBMIT = "title_submit";
    public static final String VALUE_RESET_TITLE_SUBMIT_SUCCESS = "submit_success";
    /**
     * "cast_buy" is a prefix of VALUE_CAST_CLICK_BUY_NOW_BTN's "cast_buy_vip".
     */
    public static final String VALUE_RPAGE_CAST_BUY = "cast_buy";
    public static final String VALUE_RPAGE_PAOPAO_TAB = "paopao_tab";
    public static final String VALUE_RPAGE_SUBSCRIBE = "504092_ply";

    public static final String VALUE_RSEAT_APPSTORE_LANDSCAPE_DOWNLOAD_TIP_CLICK = "601291_dwldtipclk";
    public static final String VALUE_RSEAT_AUDIO_MODE_CLS = "audio_mode_cls";
    public static final String VALUE_RSEAT_AUDIO_MODE_OPN = "audio_mode_opn";
    /**
     * Same text as VALUE_RSEAT_FIVEYGMBP.
     */
    public static final String VALUE_RSEAT_BFQ_5YGMBP = "BFQ-5ygmbp";
    /**
     * Same text as VALUE_RSEAT_KTHJHY.
     */
    public static final String VALUE_RSEAT_BFQ_KTHJHY = "BFQ-kthjhy";
    public static final String VALUE_RSEAT_BFQ_PACKAGE_EDUCATION = "BFQ-dbgm";
    /**
     * Differs from VALUE_RSEAT_DISFAVOR's "BFQ-qxsc" only in case: equalsIgnoreCase treats them as
     * equal, equals does not.
     */
    public static final String VALUE_RSEAT_BFQ_QXSC = "bfq-qxsc";
    public static final String VALUE_RSEAT_BFQ_SUBSCRIBE = "1412042_button_sub";
    public static final String VALUE_RSEAT_BFQ_YYDBTP = "bfq-yydbtp";
    public static final String VALUE_RSEAT_BUYPROP_CLICK = "ppbrdcst_buyeqpmnt";
    public static final String VALUE_RSEAT_DISFAVOR = "BFQ-qxsc";
    public static final String VALUE_RSEAT_DOLBY_KTVIP = "Dolby_buy";
    public static final String VALUE_RSEAT_DOLBY_NCLICK = "dolby_nclick";
    /**
     * "download_add", "download_all" and "download_cancel" are each a prefix of the longer
     * download_ texts after them, so only exact comparison separates, for example,
     * "download_cancel" from "download_cancel_y".
     */
    public static final String VALUE_RSEAT_DOWNLOAD_ADD = "download_add";
    public static final String VALUE_RSEAT_DOWNLOAD_ADD_PLAYING = "download_add_playing";
    public static final String VALUE_RSEAT_DOWNLOAD_ALL = "download_all";
    public static final String VALUE_RSEAT_DOWNLOAD_ALL_N = "download_all_n";
    public static final String VALUE_RSEAT_DOWNLOAD_ALL_Y = "download_all_y";
    public static final String VALUE_RSEAT_DOWNLOAD_CANCEL = "download_cancel";
    public static final String VALUE_RSEAT_DOWNLOAD_CANCEL_CPT = "download_cancel_cpt";
    public static final String VALUE_RSEAT_DOWNLOAD_CANCEL_N = "download_cancel_n";
    public static final String VALUE_RSEAT_DOWNLOAD_CANCEL_PLAYING = "download_cancel_playing";
    public static final String VALUE_RSEAT_DOWNLOAD_CANCEL_Y = "download_cancel_y";
    public static final String VALUE_RSEAT_D_CLICK_DOLBY_OFF = "d_click_dolby_off";
    public static final String VALUE_RSEAT_D_CLICK_DOLBY_ON = "d_click_dolby_on";
    /**
     * The two collect_ texts differ only after "collect_".
     */
    public static final String VALUE_RSEAT_FAVOR_FAIL = "collect_fail";
    public static final String VALUE_RSEAT_FAVOR_SUCCESS = "collect_success";
    public static final String VALUE_RSEAT_FIVEYGMBP = "BFQ-5ygmbp";
    /**
     * Starts with "halfplay" without the underscore of "half_ply_", so a prefix test on
     * "half_ply_" misses it.
     */
    public static final String VALUE_RSEAT_FOR_REWARD_ORDER = "halfplay_dashangbtn_gp";
    public static final String VALUE_RSEAT_FULL_DZM = "full_dzm";
    public static final String VALUE_RSEAT_FULL_PLY_BENDI = "full_ply_bendi";
    public static final String VALUE_RSEAT_FULL_PLY_BFZT = "full_ply_bfzt";
    public static final String VALUE_RSEAT_FULL_PLY_DJXYJ = "full_ply_djxyj";
    public static final String VALUE_RSEAT_FULL_PLY_JISU = "full_ply_jisu";
    public static final String VALUE_RSEAT_FULL_RIGHT_PANEL_WEB_VOTE_SHARE = "full_vote_share";
    public static final String VALUE_RSEAT_HALF_PLY_CNXHHYP = "half_ply_cnxhhyp";
    public static final String VALUE_RSEAT_HALF_PLY_CNXHXS = "half_ply_cnxhxs";
    public static final String VALUE_RSEAT_HALF_PLY_CNXHXX = "half_ply_cnxhxx";
    public static final String VALUE_RSEAT_HALF_PLY_FANHUI = "half_ply_fanhui";
    public static final String VALUE_RSEAT_HALF_PLY_GBLB = "half_ply_gblb";
    public static final String VALUE_RSEAT_HALF_PLY_JCTJ = "half_ply_jctj";
    public static final String VALUE_RSEAT_HALF_PLY_JCTJGD = "half_ply_jctjgd";
    public static final String VALUE_RSEAT_HALF_PLY_QPAN = "half_ply_qpan";
    public static final String VALUE_RSEAT_HALF_PLY_WHTD = "half_ply_whtd";
    public static final String VALUE_RSEAT_HALF_PLY_WQJMXY = "half_ply_wqjmxy";
    public static final String VALUE_RSEAT_HALF_PLY_WQTD = "half_ply_wqtd";
    /**
     * The "hp1_" texts here and below, xlsh, xlxh, wqsh, wqxh, xjsh, xjxh and the tab ones, differ
     * only after that prefix.
     */
    public static final String VALUE_RSEAT_HALF_PLY_XLSH = "hp1_xlsh";
    public static final String VALUE_RSEAT_HALF_PLY_XLXH = "hp1_xlxh";
    public static final String VALUE_RSEAT_JP = "JP";
    public static final String VALUE_RSEAT_JP2 = "JP2";
    public static final String VALUE_RSEAT_JP_GIF = "JP-GIF";
    public static final String VALUE_RSEAT_LAND_ANIMATION_TIP = "dhwdl_qp";
    public static final String VALUE_RSEAT_LAND_ANIMATION_TIP_CLOSE = "dhwdl_close";
    public static final String VALUE_RSEAT_LHFPY_DY = "lhfpy_dy";
    public static final String VALUE_RSEAT_LHFPY_SLW = "lhfpy_slw";
    public static final String VALUE_RSEAT_LIVE_DY_FCBTN = "live_dy_fcbtn";
    public static final String VALUE_RSEAT_LIVE_DY_FCQX = "live_dy_fcqx";
    public static final String VALUE_RSEAT_LIVE_DY_RK = "live_dy_rk";
    /**
     * Not equal to VALUE_BLOCK_TASK_LOGIN's "task_login", though that text ends with it.
     */
    public static final String VALUE_RSEAT_LOGIN = "login";
    public static final String VALUE_RSEAT_LX_QXD = "BFQ-lx-qxd";
    public static final String VALUE_RSEAT_LX_ZBSP = "BFQ-lx-zbsp";
    public static final String VALUE_RSEAT_MULTICAMERA_SWITCH_DOWN = "switch_down";
    public static final String VALUE_RSEAT_MULTICAMERA_SWITCH_UP = "switch_up";
    public static final String VALUE_RSEAT_NET_DATA_PLAY_JXBF = "jxbf";
    public static final String VALUE_RSEAT_NEXT = "507013_42";
    public static final String VALUE_RSEAT_PLY_BOOK = "ply_book";
    public static final String VALUE_RSEAT_PLY_UNBOOK = "ply_unbook";
    public static final String VALUE_RSEAT_PORTRAIT_SUBSCRIBE_CARD_CLICK_ADDCIRCLE = "click_addcircle";
    public static final String VALUE_RSEAT_PUBLISH_CLICK = "publish_click";
    public static final String VALUE_RSEAT_P_CLICK_DOLBY_OFF = "p_click_dolby_off";
    public static final String VALUE_RSEAT_P_CLICK_DOLBY_ON = "p_click_dolby_on";
    /**
     * Same text as VALUE_CAST_BUTTON_FULL_AREA_SHOW, and the next line likewise repeats
     * VALUE_CAST_BUTTON_HALF_AREA_SHOW.
     */
    public static final String VALUE_RSEAT_QIMO_CAST_FULL = "cast_f_trigger";
    public static final String VALUE_RSEAT_QIMO_CAST_HALF = "cast_h_trigger";
    /**
     * The FULLSCREEN constant's text starts with "cast_h_" and the HALFSCREEN one with "cast_f_",
     * so here the prefix does not match the screen word in the name.
     */
    public static final String VALUE_RSEAT_QIMO_CHANGE_FULLSCREEN = "cast_h_fullscreen";
    public static final String VALUE_RSEAT_QIMO_CHANGE_HALFSCREEN = "cast_f_back_halfscreen";
    public static final String VALUE_RSEAT_QIMO_CHANGE_TV = "cast_h_switch_trigger";
    public static final String VALUE_RSEAT_QIMO_EARPHONE_START = "cast_miting_open";
    public static final String VALUE_RSEAT_QIMO_EARPHONE_STOP = "cast_miting_off";
    public static final String VALUE_RSEAT_QIMO_EARPHONE_SYNC = "cast_miting_tb";
    public static final String VALUE_RSEAT_QIMO_FAIL_FULL = "cast_f_fail";
    public static final String VALUE_RSEAT_QIMO_FAIL_HALF = "cast_h_fail";
    public static final String VALUE_RSEAT_QP_DJDZM = "QP_djdzm";
    /**
     * The RATE suffixes run 22 to 25 in the order GQ, CQ, LC, JS, which is not the order the lines
     * are declared in.
     */
    public static final String VALUE_RSEAT_RATE_CQ = "507013_23";
    public static final String VALUE_RSEAT_RATE_GQ = "507013_22";
    public static final String VALUE_RSEAT_RATE_JS = "507013_25";
    public static final String VALUE_RSEAT_RATE_LC = "507013_24";
    public static final String VALUE_RSEAT_SDADS_CHJING = "sdads_chjng";
    public static final String VALUE_RSEAT_SELECT_DONE = "select_done";
    /**
     * Only "reply", so it is a prefix of "reply_send_click", "reply_more_click" and the other
     * reply_ texts.
     */
    public static final String VALUE_RSEAT_SEND_COMMENT = "reply";
    public static final String VALUE_RSEAT_SHARELIMIT_VIP_DEVICE_A110004 = "A110004_devicecon";
    public static final String VALUE_RSEAT_SHARELIMIT_VIP_DEVICE_A110006 = "A110006_coupon";
    /**
     * All share_ texts start with "share_", so a prefix test on it also matches the share_gift
     * texts.
     */
    public static final String VALUE_RSEAT_SHARE_CLICK = "share_click";
    public static final String VALUE_RSEAT_SHARE_FACEBOOK = "share_facebook";
    public static final String VALUE_RSEAT_SHARE_LINK = "share_link";
    public static final String VALUE_RSEAT_SHARE_PAOPAO = "share_paopao";
    public static final String VALUE_RSEAT_SHARE_QQ_FRIEND = "share_qq_friend";
    public static final String VALUE_RSEAT_SHARE_QQ_ZONE = "share_qq_zone";
    public static final String VALUE_RSEAT_SHARE_WECHAT_CIRCLE = "share_wechat_circle";
    public static final String VALUE_RSEAT_SHARE_WECHAT_FRIEND = "share_wechat_friend";
    public static final String VALUE_RSEAT_SHARE_WEIBO = "share_weibo";
    public static final String VALUE_RSEAT_SHARE_ZHIFUBAO_FRIEND = "share_zhifubao_friend";
    public static final String VALUE_RSEAT_SP = "BFQ-sp";
    public static final String VALUE_RSEAT_SSGADS_SHCHNG = "ssgads_shchng";
    public static final String VALUE_RSEAT_SS_KJ = "507013_27";
    public static final String VALUE_RSEAT_TAICI_QX = "taici_qx";
    public static final String VALUE_RSEAT_TAICI_XZ = "taici_xz";
    /**
     * Starts with VALUE_RSEAT_TIMER_CLOSE_AUTO's "clock_timeoff".
     */
    public static final String VALUE_RSEAT_TIMER_CLOSE_HANDLE = "clock_timeoff_hand";
    /**
     * Same text as VALUE_RSEAT_TIMER_DIALOG_OFFNO.
     */
    public static final String VALUE_RSEAT_TIMER_CLOSE_OFF_NO = "clock_offno";
    public static final String VALUE_RSEAT_TIMER_DIALOG_AUTOOFF = "clock_lockscr";
    public static final String VALUE_RSEAT_TIMER_DIALOG_AUTOQUIT = "clock_auto_cls";
    public static final String VALUE_RSEAT_TIMER_DIALOG_CONTINUE = "clock_continue";
    public static final String VALUE_RSEAT_TIMER_DIALOG_RETURN = "clock_return";
    public static final String VALUE_RSEAT_TIMER_EPISODE_END = "clock_over";
    /**
     * Each minute text is "clock_" followed by the number in the name, so
     * VALUE_RSEAT_TIMER_MINITES_90 holds "clock_90"; removing the six-character "clock_" and
     * calling Integer.parseInt gives 90, while doing the same to VALUE_RSEAT_TIMER_OPEN's
     * "clock_on_num" throws NumberFormatException.
     */
    public static final String VALUE_RSEAT_TIMER_MINITES_120 = "clock_120";
    public static final String VALUE_RSEAT_TIMER_MINITES_15 = "clock_15";
    public static final String VALUE_RSEAT_TIMER_MINITES_30 = "clock_30";
    public static final String VALUE_RSEAT_TIMER_MINITES_60 = "clock_60";
    public static final String VALUE_RSEAT_TIMER_MINITES_90 = "clock_90";
    public static final String VALUE_RSEAT_TIMER_OPEN = "clock_on_num";
    /**
     * The four alarm_ texts differ only after "alarm_".
     */
    public static final String VALUE_RSEAT_TIMER_PAOPAO_AUTOOFF = "alarm_mini";
    public static final String VALUE_RSEAT_TIMER_TIP_CLOSE = "alarm_turnoff";
    public static final String VALUE_RSEAT_TIMER_TIP_DISMISS = "alarm_disp";
    public static final String VALUE_RSEAT_TIMER_TIP_USE = "alarm_turnon";
    /**
     * All four tip texts end in "_credit", while VALUE_BLOCK_TIP_SHOW's "credit_remind" starts
     * with "credit".
     */
    public static final String VALUE_RSEAT_TIP_CLOSE = "close_credit";
    public static final String VALUE_RSEAT_TIP_FAIL = "go_credit";
    public static final String VALUE_RSEAT_TIP_RECEIVE = "get_credit";
    public static final String VALUE_RSEAT_TIP_SUCCESS = "my_credit";
    public static final String VALUE_RSEAT_WATCH_WITH_ANCHOR = "608241_zbpeikan_dmt";
    public static final String VALUE_RSEAT_WQSH = "hp1_wqsh";
    public static final String VALUE_RSEAT_WQXH = "hp1_wqxh";
    public static final String VALUE_RSEAT_WQ_QJDJ = "hp1_wqdjtab";
    public static final String VALUE_RSEAT_WQ_QJYTZ = "hp1_wqyhtab";
    public static final String VALUE_RSEAT_WQ_QJZTZ = "hp1_wqzhtab";
    public static final String VALUE_RSEAT_XJSH = "hp1_xjsh";
    public static final String VALUE_RSEAT_XJXH = "hp1_xjxh";
    public static final String VALUE_RSEAT_XJ_QJYTZ = "hp1_xjyhtab";
    public static final String VALUE_RSEAT_XJ_QJZTZ = "hp1_xjzhtab";
    /**
     * Uses the lower-case "bfq-" form, so a case-sensitive test on "BFQ-" does not match it.
     */
    public static final String VALUE_RSEAT_YSVIPDL = "bfq-ysvipdl";
}
