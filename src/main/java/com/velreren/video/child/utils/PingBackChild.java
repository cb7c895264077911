/*
 * Builds event pingbacks out of the string identifiers below and hands them to the pingback
 * library. Both the five- and six-argument sendPingBack overloads follow one path: they default
 * the type, stamp the time, and fall back to the static sRepage when no page is given. They then
 * add device and user fields through addCommonParams, chain the previous rseat in as s4 through
 * the static lastSeat, and queue the result with PingbackManagerWrapper. sendClickPingback and
 * sendRateClickPingback both feed into that path. The list-based overload skips all of it and
 * sends only t, s2 and the caller's pairs. Because sRepage, mCard and lastSeat are shared statics,
 * what a call sends depends on earlier calls.
 */
package com.velreren.video.child.utils;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.iqiyi.passportsdk.PassportUtil;
import com.velreren.video.child.config.APPConfiguration;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.velreren.android.pingback.Pingback;
import org.velreren.android.pingback.PingbackManagerWrapper;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.utils.DeviceUtil;

public class PingBackChild {
    /**
     * Endpoint given to initUrl by both builder-style overloads; the list-based overload never
     * sets it.
     */
    public static final String PING_HOST = "http://pingback.example/v5/alt/act";
    /**
     * Fallback page used as rpage and s2 whenever a caller passes an empty rpage. Until something
     * assigns it, it is null, and then no fallback happens.
     */
    public static String sRepage;
    /**
     * Also the type that is substituted when a caller passes 0.
     */
    public static final int VALUE_TYPE_CLICK = 20;//点击
    /**
     * Besides being passed directly, this value is written in place of a page type when isAdBlock
     * matches.
     */
    public static final int VALUE_TYPE_BLOCK = 21;//曝光
    /**
     * The only type that isAdBlock can rewrite, and only in the five-argument overload.
     */
    public static final int VALUE_TYPE_PAGE = 22;//页面

    public static final String rpage_dhw_sing_se = "rpage_dhw_sing_se";
    public static final String rpage_dhw_sing = "rpage_dhw_sing";
    public static final String rpage_dhw_rec = "rpage_dhw_rec";
    public static final String rpage_dhw_col = "rpage_dhw_col";
    public static final String rpage_dhw_up = "rpage_dhw_up";
    public static final String rpage_dhw_dow = "rpage_dhw_dow";
    public static final String rpage_dhw_set = "rpage_dhw_set";
    public static final String rpage_dhw_player = "dhw_player";


    public static final String dhw_Home_upl = "dhw_h_upl";
    public static final String dhw_Home_Eng = "dhw_h_engc";
    public static final String dhw_Home_Mus = "dhw_h_mus";
    public static final String dhw_Home_RC = "dhw_h_rec";
    public static final String dhw_Home = "dhw_home";
    public static final String dhw_Home_Activity = "dhw_Home_Activity";
    public static final String dhw_Home_Collect = "dhw_Home_Collect";
    public static final String dhw_Home_Download = "dhw_Home_Download";
    public static final String dhw_Home_Download_buyvip = "dhw_Home_Download_buyvip";
    public static final String dhw_Home_Download_try = "dhw_Home_Download_try";
    public static final String dhw_Home_Search = "dhw_Home_Search";
    public static final String dhw_Home_Set = "dhw_Home_Set";
    public static final String dhw_home_e = "dhw_home_e";
    public static final String dhw_house = "dhw_house";
    public static final String dhw_club = "dhw_club";
    public static final String dhw_fig = "dhw_fig";
    public static final String dhw_search_choose_label = "dhw_search_choose_label";

    public static final String dhw_Pla_Back = "dhw_Pla_Back";
    public static final String dhw_Pla_Collect = "dhw_Pla_Collect";
    public static final String dhw_Pla_Download = "dhw_Pla_Download";
    public static final String dhw_Pla_Language = "dhw_Pla_Language";
    public static final String dhw_Pla_Lock = "dhw_Pla_Lock";
    public static final String dhw_Pla_Play = "dhw_Pla_Play";
    public static final String dhw_Pla_Progress = "dhw_Pla_Progress";
    public static final String dhw_Pla_SoundOff = "dhw_Pla_SoundOff";
    public static final String dhw_Pla_Stop = "dhw_Pla_Stop";
    public static final String dhw_Pla_Time = "dhw_Pla_Time";
    public static final String dhw_Pla_TimeSet = "dhw_Pla_TimeSet";
    public static final String dhw_Pla_Unlock = "dhw_Pla_Unlock";
    public static final String dhw_Pla_Volume = "dhw_Pla_Volume";
    public static final String dhw_Pla_VolumeDrag = "dhw_Pla_VolumeDrag";

    public static final String dhw_Set_3G = "dhw_Set_3G";
    public static final String dhw_Set_Name = "dhw_Set_Name";
    public static final String dhw_Set_Time = "dhw_Set_Time";

    public static final String dhw_Sing_Back = "dhw_Sing_Back";
    public static final String dhw_Sing_Song = "dhw_Sing_Song";
    public static final String dhw_Sing_cla = "dhw_Sing_cla";
    public static final String dhw_Sing_csav = "dhw_Sing_csav";
    public static final String dhw_Sing_del = "dhw_Sing_del";
    public static final String dhw_Sing_dru = "dhw_Sing_dru";
    public static final String dhw_Sing_ham = "dhw_Sing_ham";
    public static final String dhw_Sing_hor = "dhw_Sing_hor";
    public static final String dhw_Sing_log = "dhw_Sing_log";
    public static final String dhw_Sing_lsin = "dhw_Sing_lsin";
    public static final String dhw_Sing_rrec = "dhw_Sing_rrec";
    public static final String dhw_Sing_rupl = "dhw_Sing_rupl";
    public static final String dhw_Sing_sav = "dhw_Sing_sav";
    public static final String dhw_Sing_sha = "dhw_Sing_sha";
    public static final String dhw_Sing_sin = "dhw_Sing_sin";
    public static final String dhw_Sing_sind = "dhw_Sing_sind";
    public static final String dhw_Sing_sins = "dhw_Sing_sins";
    public static final String dhw_Sing_upl = "dhw_Sing_upl";

    public static final String dhw_Activity_Award = "dhw_Activity_Award";
    public static final String dhw_Activity_Back = "dhw_Activity_Back";
    public static final String dhw_Activity_Land = "dhw_Activity_Land";
    public static final String dhw_Activity_Record = "dhw_Activity_Record";
    public static final String dhw_Activity_Service = "dhw_Activity_Service";
    public static final String dhw_Activity_share = "dhw_Activity_share";
    public static final String dhw_Activity_share_ok = "dhw_Activity_share_ok";
    public static final String dhw_Activity_shav = "dhw_Activity_shav";
    public static final String dhw_Activity_vieh = "dhw_Activity_vieh";

    public static final String dhw_dialog_vip = "dhw_dialog_vip";
    public static final String dhw_dialog_vip_close = "dhw_dialog_vip_close";

    public static final String dhw_Down_Alert_Buyvip = "dhw_down_alert_buyvip";
    public static final String dhw_Account_Renewvip = "dhw_account_renewvip";
    public static final String dhw_Account_Buyvip = "dhw_account_buyvip";
    public static final String dhw_Account_Bound = "dhw_account_bound";

    //下载页PIMGBACK
    public static final String dhw_d_ope = "dhw_d_ope";
    public static final String dhw_d_dowa = "dhw_d_dowa";
    public static final String dhw_d_dela = "dhw_d_dela";
    public static final String dhw_d_dowm = "dhw_d_dowm";
    public static final String dhw_d_sus = "dhw_d_sus";
    public static final String dhw_d_str = "dhw_d_str";
    public static final String dhw_d_str_alert_buyvip = "dhw_d_str_alert_buyvip";
    public static final String dhw_d_del = "dhw_d_del";
    public static final String dhw_d_str_buyvip = "dhw_d_str_buyvip";
    public static final String dhw_d_beg = "dhw_d_beg";
    public static final String dhw_f_del = "dhw_f_del";
    public static final String dhw_f_dela = "dhw_f_dela";

    //上传页
    public static final String dhw_u_can = "dhw_u_can";
    public static final String dhw_u_loc = "dhw_u_loc";
    public static final String dhw_u_sho = "dhw_u_sho";
    public static final String dhw_u_sha = "dhw_u_sha";
    public static final String dhw_u_log = "dhw_u_log";
    public static final String dhw_u_del = "dhw_u_del";
    public static final String dhw_upload_ok = "dhw_upload_ok";
    public static final String dhw_upload_user = "dhw_upload_user";

    // 已购列表
    public static final String dhw_orderlist = "dhw_orderlist";
    public static final String dhw_vieworde = "dhw_vieworde";
    public static final String dhw_p_dowa = "dhw_p_dowa";
    public static final String dhw_p_dowm = "dhw_p_dowm";
    public static final String dhw_p_down_buyvip = "dhw_p_down_buyvip";
    public static final String dhw_p_down_alert_buyvip = "dhw_p_down_alert_buyvip";
    public static final String dhw_p_mor = "dhw_p_mor";
    public static final String dhw_p_det = "dhw_p_det";
    public static final String dhw_p_str = "dhw_p_str";
    public static final String dhw_p_thr_scr = "dhw_p_thr_scr";

    //创建宝宝场景
    public static final String dhw_time_alert_buyvip = "dhw_time_alert_buyvip";
    public static final String dhw_baby_save = "dhw_baby_save";

    //通用情况
    public static final String dhw_gif_ad = "dhw_gif_ad";
    public static final String dhw_click_filter = "dhw_click_filter";
    public static final String dhw_rpage_filter = "dhw_rpage_filter";

    //贴片RSEAT
    public static final String dhwbtn_tp_reset = "dhwbtn_tp_reset";
    public static final String dhwbtn_tp_swchlg = "dhwbtn_tp_swchlg";
    public static final String dhwbtn_tp_rmnd = "dhwbtn_tp_rmnd";
    public static final String dhwbtn_tp_loop1 = "dhwbtn_tp_loop1";
    public static final String dhwbtn_tp_back = "dhwbtn_tp_back";
    public static final String dhwbtn_tp_retry = "dhwbtn_tp_retry";

    //副屏rseat
    public static final String dhwbtn_st_fdbk = "dhwbtn_st_fdbk";
    public static final String dhwbtn_st_olnsrvc = "dhwbtn_st_olnsrvc";
    public static final String dhwbtn_st_totv = "dhwbtn_st_totv";

    //dhw_wifi充值引导
    public static final String dhw_wifi_wrong = "dhw_wifi_wrong";
    public static final String dhw_wifi_right = "dhw_wifi_right";
    public static final String dhw_qxzdxf = "dhw_qxzdxf";
    //分享
    public static final String dhw_person_share = "dhw_person_share";
    //用户分享到投屏
    public static final String dhw_set_logo = "dhw_set_logo";//投屏LOGO
    public static final String dhw_set_acc = "dhw_set_acc";//账号
    public static final String dhw_set_log = "dhw_set_log";//控制遥控器

    //设置
    public static final String dhw_set_English_buyvip = "dhw_set_English_buyvip";
    public static final String dhwbtn_st_aleng = "dhw_set_English";

    //云音箱
    public static final String dhw_audio = "dhw_audio";
    public static final String dhw_audio_sinlist = "dhw_audio_sinlist";
    public static final String dhw_audio_mullist = "dhw_audio_mullist";
    public static final String dhw_audio_selection = "dhw_audio_selection";
    public static final String dhw_audio_back = "back";
    public static final String dhw_audio_play = "dhw_audio_play";
    public static final String dhw_audio_stop = "dhw_audio_stop";
    public static final String dhw_audio_previous = "dhw_audio_previous";
    public static final String dhw_audio_next = "dhw_audio_next";
    public static final String dhw_audio_order = "dhw_audio_order";
    public static final String dhw_audio_collect = "dhw_audio_collect";
    public static final String dhw_audio_uncollect = "dhw_audio_uncollect";
    public static final String dhw_audio_single = "dhw_audio_single";
    public static final String dhw_audio_tovideo = "dhw_audio_tovideo";
    public static final String dhw_audio_babylock = "dhw_audio_babylock";
    public static final String dhw_audio_bugvip = "dhw_audio_bugvip";
    public static final String dhw_audio_nowifiplay = "dhw_audio_nowifiplay";
    public static final String dhw_audio_nowifistop = "dhw_audio_nowifistop";
    public static final String dhw_audio_login = "dhw_audio_login";
    public static final String dhw_audio_timing = "dhw_audio_timing";
    public static final String dhw_audio_unlock = "dhw_audio_unlock";
    public static final String dhw_audio_notvip = "dhw_audio_notvip";
    public static final String dhw_audio_vipunlogin = "dhw_audio_vipunlogin";

    // 停用屏效果
    public static final String dhw_forbidden_play = "dhw_forbidden_play";
    public static final String dhw_forbidden_intro = "dhw_forbidden_intro";
    public static final String dhw_forbidden_fp = "dhw_forbidden_fp";

    //扫码登录
    public static final String cast_h_quit = "cast_h_quit";
    public static final String tvguo_config_cancel = "tvguo_config_cancel";
    public static final String tvguo_config_next = "tvguo_config_next";
    public static final String tvguo_config_back = "tvguo_config_back";
    // 未登录跳转登录
    public static final String auth_expire = "auth_expire";
    public static final String auth_expire_cancel = "auth_expire_cancel";
    public static final String auth_expire_relogin = "auth_expire_relogin";

    //ugc投稿页官方推荐道具页面
    public static final String RPAGE_UGC_CAMERA = "dhw_sv_camera";
    public static final String BLOCK_UGC_PROP = "dhw_sv_camera_effect";

    //英语游戏页
    public static final String DHW_ENGLISH_HOME = "dhw_english_homepage";
    public static final String DHW_ENGLISH_UNIT = "dhw_english_unitpage";
    public static final String DHW_ENGLISH_GAME = "dhw_english_gamepage";
    public static final String DHW_ENGLISH_ENTER = "dhw_english_enter";
    public static final String DHW_ENGLISH_UNITICON = "dhw_english_uniticon";
    public static final String DHW_ENGLISH_VIPENTRY = "dhw_english_vipentry";
    public static final String DHW_ENGLISH_VIPBUY = "dhw_english_vipbuy";
    public static final String DHW_ENGLISH_OPENVIP = "dhw_english_openvip";

    //签到页
    public static final String DHW_SIGN = "dhw_english_sign";
    public static final String DHW_SIGN_LOTTERY = "dhw_sign_lottery";
    public static final String DHW_SIGN_CLOSE = "dhw_sign_close";

    //新版首页
    public static final String dhw_homepage_pop = "dhw_homepage_pop712";
    public static final String dhw_homepage_popx = "dhw_homepage_popx712";
    /**
     * Contains "adno", so a page-type pingback with this value as block is sent with t=21 by the
     * five-argument overload.
     */
    public static final String dhw_player_adno = "dhw_player_adno712";
    //过渡页

    public static final String dhw_playlist = "dhw_playlist";
    public static final String dhw_newtask_back = "dhw_newtask_back";
    //新首页 (宝宝 活动)
    public static final String DHW_BABY_DIALOG_BLOCK = "dhw_baby";
    public static final String DHW_DH = "dhw_dh";
    public static final String DHW_JF = "dhw_jf";
    public static final String DHW_JF_DH = "dhw_jf_dh";
    //登录成功
    public static final String DHW_BABY_LOGIN = "dhw_baby_login";
    public static final String DHW_BABY_ClOSE = "dhw_baby_close";


    // 向日葵接口
    public static final String DHW_VOICE_FIG_MICROPHONE = "dhw_fig_deershortcut";

    // 向日葵首页
    public static final String DHW_VOICE_HOME_DEER = "dhw_home_deer";

    // 向日葵Tab页
    public static final String DHW_VOICE_DEER = "dhw_voice_deer";

    // 向日葵录音页
    public static final String DHW_VOICE_MICROPHONE = "dhw_voice_microphone";

    // 相似有结果
    public static final String DHW_VOICE_RESULT = "dhw_voice_resultposter";

    // 相似无结果
    public static final String DHW_VOICE_NORESULT = "dhw_voice_noresultposter";

    // 推荐海报展示页
    public static final String DHW_VOICE_RECOMMEND = "dhw_voice_recommendationposter";

    //AR弹窗
    public static final String RPAGE_DHW_AR = "dhw_ar";
    public static final String DHW_AWARD = "dhw_getaward";
    public static final String DHW_GET_AWARD_GO = "dhw_getaward_go";
    public static final String DHW_GET_AWARD_GO_CANCEL = "dhw_getaward_go_cancel";
    public static final String DHW_GET_AWARD_GO_REVIEW = "dhw_getaward_go_review";
    public static final String DHW_GET_AWARD_GO_SAVE = "dhw_getaward_go_save";
    public static final String DHW_GET_AWARD_BACK = "dhw_getaward_back";
    public static final String DHW_GET_AWARD_NOTOK = "dhw_getaward_notok";
    public static final String DHW_GET_AWARD_NOTOK_GO = "dhw_getaward_notok_go";
    public static final String DHW_GET_AWARD_NOTOK_CLOSE = "dhw_getaward_notok_close";


    //挑战排行榜
    public static final String RPAGE_DHW_VOICE = "dhw_voice";
    public static final String DHW_RANK_ACTIVITY = "dhw_rankActivity";
    public static final String DHW_RANK_ACTIVITY_GO = "dhw_rankActivity_go";
    public static final String DHW_RANK_ACTIVITY_RANK = "dhw_rankActivity_rank";
    public static final String DHW_RANK_ACTIVITY_RULE = "dhw_rankActivity_rule";
    public static final String DHW_RANK_ACTIVITY_AWARD = "dhw_rankActivity_award";
    public static final String DHW_RANK_ACTIVITY_FRONT = "dhw_rankActivity_front";
    public static final String DHW_RANK_ACTIVITY_AWARD_CLOSE = "dhw_rankActivity_award_close";
    public static final String DHW_RANK_ACTIVITY_BACK = "dhw_rankActivity_back";
    // 控屏管理 海报风格换肤基调
    public static final String DHW_ACTIVITY_POSTER = "dhw_Activity_poster";
    /**
     * Read only by getContentType, which sends "0" for c_rclktp while this card, its page or its
     * statistics is null.
     */
    public static Card mCard;

    /**
     * Holds the rseat from the previous builder-style send so the next one can report it as s4. It
     * starts as "" so the first send carries no s4.
     */
    private static String lastSeat = "";

    /**
     * Sends a click with empty position, rpage and block, so rpage falls back to sRepage, s3 and
     * block are empty, and c_rtype is "P0".
     */
    public static void sendClickPingback(String rseat) {
        sendPingBack(VALUE_TYPE_CLICK, "", "", "", rseat);
    }

    /**
     * Five-argument path; unlike the six-argument overload it passes an empty ar_type, so c_rtype
     * is always "P0", and it may rewrite the type through isAdBlock.
     */
    public static void sendPingBack(int type, String position, String rpage, String block, String rseat) {
        // 0 is treated as unspecified and becomes a click. Every other value, negatives included,
        // is sent unchanged unless isAdBlock matches.
        if (type == 0) {
            type = 20;
        }
        Pingback pingback = Pingback.instantPingback().initUrl(PING_HOST);
        // Example: type 22 with block "x_adpop" is sent as t=21, while type 20 with the same block
        // stays t=20, because isAdBlock requires the page type.
        pingback.addParam("t", String.valueOf(isAdBlock(type, block) ? 21 : type));
        pingback.addParam("p1", APPConfiguration.getPingbackP1());
        pingback.addParam("stime", System.currentTimeMillis() + "");
        // The local rpage is replaced, so both rpage and s2 below get the fallback value.
        if (TextUtils.isEmpty(rpage) && !TextUtils.isEmpty(PingBackChild.sRepage)) {
            rpage = PingBackChild.sRepage;
        }
        pingback.addParam("rpage", TextUtils.isEmpty(rpage) ? "" : rpage);//s2
        pingback.addParam("s2", TextUtils.isEmpty(rpage) ? "" : rpage);
        // Adds s3 from block before the raw block parameter is set on the next line, so block is
        // sent twice: s3 turns null or empty into "", while block goes out as passed.
        addCommonParams(pingback, position, "", block);
        pingback.addParam("block", block);//s3
        pingback.addParam("rseat", TextUtils.isEmpty(rseat) ? "" : rseat);
        // s4 must be read before lastSeat is overwritten below; swapping these steps would make s4
        // echo the current rseat.
        if (!TextUtils.isEmpty(PingBackChild.lastSeat)) {
            pingback.addParam("s4", PingBackChild.lastSeat);
        }
        // Stored even when null or empty, which suppresses s4 on the next send. Example: rseats
        // "a", "", "b" give s4 absent, "a", absent.
        PingBackChild.lastSeat = rseat;
        addPingback(pingback);
    }
    /**
     * Same sequence as the five-argument overload, except that t is written as given with no
     * isAdBlock rewrite, and ar_type is sent as c_rtype, defaulting to "P0" when empty.
     */
    public static void sendPingBack(int type, String position, String rpage, String block, String rseat,String ar_type) {
        if (type == 0) {
            type = 20;
        }
        Pingback pingback = Pingback.instantPingback().initUrl(PING_HOST);
        pingback.addParam("t", String.valueOf(type));
        pingback.addParam("p1", APPConfiguration.getPingbackP1());
        pingback.addParam("stime", System.currentTimeMillis() + "");
        if (TextUtils.isEmpty(rpage) && !TextUtils.isEmpty(PingBackChild.sRepage)) {
            rpage = PingBackChild.sRepage;
        }
        pingback.addParam("rpage", TextUtils.isEmpty(rpage) ? "" : rpage);//s2
        pingback.addParam("s2", TextUtils.isEmpty(rpage) ? "" : rpage);
        // ar_type flows here into c_rtype; block is still duplicated into s3 and block as above.
        addCommonParams(pingback, position, ar_type, block);
        pingback.addParam("block", block);//s3
        pingback.addParam("rseat", TextUtils.isEmpty(rseat) ? "" : rseat);
        if (!TextUtils.isEmpty(PingBackChild.lastSeat)) {
            pingback.addParam("s4", PingBackChild.lastSeat);
        }
        // Shares lastSeat with the five-argument overload, so both overloads chain s4 across each
        // other's calls.
        PingBackChild.lastSeat = rseat;
        addPingback(pingback);
    }

    /**
     * Single hand-off point for both builder-style overloads; the list-based overload calls send()
     * directly instead.
     */
    private static void addPingback(Pingback pingback) {
        PingbackManagerWrapper.addPingback(pingback);
    }

    /**
     * Fields shared by both builder-style overloads; ar_type is empty from the five-argument path.
     */
    private static void addCommonParams(Pingback pingback, String position, String ar_type, String block) {
        pingback.addParam("s3", TextUtils.isEmpty(block) ? "" : block);
        // A fresh Random on each call; nextInt can be negative, so rn may carry a minus sign.
        pingback.addParam("rn", new Random().nextInt() + "");
        // getUserId is called twice, once for the emptiness test and once for the value; an empty
        // or null id sends "".
        pingback.addParam("pru", TextUtils.isEmpty(PassportUtil.getUserId()) ? "" : PassportUtil.getUserId());
        pingback.addParam("bstp", "0");
        pingback.addParam("ua_model", DeviceUtil.getMobileModel());
        // Example: ar_type "" or null gives "P0"; ar_type "P2" is sent as "P2".
        pingback.addParam("c_rtype", TextUtils.isEmpty(ar_type) ? "P0" : ar_type);
        // getContentType only ever returns "0" or "".
        pingback.addParam("c_rclktp", getContentType());
        // position goes through StringUtils.toStr with "0" as its second argument.
        pingback.addParam("position", StringUtils.toStr(position, "0"));
    }

    /**
     * Returns "0" when mCard, its page or that page's statistics is null, and "" otherwise; no
     * field of the statistics is read.
     */
    protected static String getContentType() {
        if (mCard == null || mCard.page == null || mCard.page.statistics == null) {
            return "0";
        }

        return "";
    }


    /**
     * Sends only t, s2 and the given pairs: there is no host from initUrl, no sRepage fallback, no
     * common fields and no lastSeat update. An empty list sends just t and s2.
     */
    public static void sendPingBack(int type, String rpage, @NonNull List<NameValuePair> nameValuePairs) {
        // LinkedHashMap keeps t and s2 first in insertion order. A pair named "t" or "s2", or a
        // repeated name, overwrites the earlier value in place.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("t", type + "");
        params.put("s2", TextUtils.isEmpty(rpage) ? "" : rpage);
        for (NameValuePair item : nameValuePairs) {
            params.put(item.getName(), item.getValue());
        }
        // Sends immediately rather than going through addPingback.
        Pingback.instantPingback()
                .initParameters(params)
                .send();
    }

    /**
     * True only for the page type with a non-empty block containing one of the listed substrings.
     * Matching is case-sensitive substring search, so "ADNO" does not match.
     */
    private static boolean isAdBlock(int type, String block) {
        return type == VALUE_TYPE_PAGE && !TextUtils.isEmpty(block)
                && (block.contains("adpop") ||
                block.contains("adno") ||
                block.contains("admr") ||
                block.contains("swad") ||
                block.contains("cxad") ||
                block.contains("adhy") ||
                block.contains("adfhy")
        );
    }


    /**
     * 发送轮播图点击的页面 适用于学英语人气推荐 记录rseat
     *
     * @param rseat
     */
    public static void sendRateClickPingback(int type, String rseat) {
        // Stays "" for unmatched types, which still sends a click with an empty rseat.
        String result = "";
        // Types are matched as exact values, not bit flags, so a combined value such as 3 (1|2)
        // falls to default.
        switch (type) {
            case 1:
            case 128:
                // Example: type 128 with rseat "dhw_rec_" sends "dhw_rec_0"; type 8 with the same
                // rseat sends "dhw_rec_2".
                result = rseat + "0";
                break;
            case 2:
            case 8:
                result = rseat + "2";
                break;
            case 4:
            case 32:
                result = rseat + "1";
                break;
            case 16:
                result = rseat + "3";
                break;
            case 512:
                result = rseat + "4";
                break;
            // Any other type, such as 64, leaves result empty. The click below then sends rseat ""
            // and clears lastSeat, so the next builder-style send carries no s4.
            default:
                break;

        }
        // String concatenation turns a null rseat into "null" plus the digit for matched types.
        sendClickPingback(result);
    }

}
