/*
 * Builds analytics event beans for the download area and hands them to the shared MessageDelivery
 * singleton. Most methods turn integer page and button codes, or strings from the caller, into
 * rpage, block and rseat text through switch statements, set an action code, and pass the bean on.
 * Every MessageEventBean goes out through deliverClickPingback and every ClickPingbackBean through
 * deliverClickPingbackNew. Codes that no switch matches leave fields as empty strings instead of
 * failing. downloadStat keeps state between calls in a static flag and a stored day string.
 * preDeliverDeleteVideo splits a list into up to four groups and sends one deletion event for each
 * non-empty group.
 */
package com.iqiyi.video.download.deliver;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import logging.AppLogger;
import org.velreren.android.corejar.deliver.MessageDelivery;
import org.velreren.basecore.utils.PreferenceUtils;
import org.velreren.video.module.deliver.exbean.ClickPingbackBean;
import org.velreren.video.module.deliver.exbean.DeliverQosStatistics;
import org.velreren.video.module.deliver.exbean.MessageEventBean;
import org.velreren.video.module.deliver.exbean.MessageEventBeanReaderClick;
import org.velreren.video.module.deliver.exbean.MessageEventBeanReaderLaunch;
import org.velreren.video.module.deliver.exbean.QosEventBean;
import org.velreren.video.module.download.exbean.DownloadObject;
import org.velreren.video.module.download.exbean.DownloadStatus;

public class DownloadDeliverHelper {
    /**
     * Static and mutable, so it is shared by every caller in the process and is never reset here.
     * Once downloadStat sets it to true, later downloadStat calls in the same process send
     * nothing, even on a new day.
     */
    public static boolean isDownloadStatDelivered = false;

    /**
     * The DELIVER_* codes are the type values that deliverVipAccelaratePingback accepts. Codes 4
     * and 5 produce the same event there.
     */
    public static final int DELIVER_OPEN_WINDOW = 0;

    public static final int DELIVER_CLICK_NOW_TRY = 1;

    public static final int DELIVER_CLICK_JOIN_VIP_BEFORE_TRY = 2;

    public static final int DELIVER_CLICK_JOIN_VIP_WHEN_TRY = 3;

    public static final int DELIVER_CLICK_JOIN_VIP_AFTER_TRY = 4;

    public static final int DELIVER_CLICK_JOIN_VIP_WHEN_PARALLE = 5;


    /**
     * 播放入口pageCode
     */
    public static final int EVENT_HALF_PLY = 1;//半屏
    /**
     * EVENT_FULL_PLY is matched only in deliverDownloadAddEvent. The other page codes are matched
     * in whichever method's switch lists them.
     */
    public static final int EVENT_FULL_PLY = 2;//全屏
    public static final int EVENT_SEARCH_RST = 3;//搜索
    public static final int EVENT_DOWNLOAD_VIEW = 4;//离线观看
    public static final int EVENT_DOWNLOAD_ING = 5;//缓存中
    public static final int EVENT_DOWNLOAD_FOLDER = 6;//合集文件夹
    public static final int EVENT_DOWNLOAD_LOCALMOVIE = 7;//离线观看页--点击本地视频
    public static final int EVENT_DOWNLOAD_CP = 8;//离线观看页--点击剧名
    /**
     * The value 27 breaks the numeric run, but codes are compared only by value. Page codes and
     * button codes are read by separate switches, and every EVENT_* value in this class is
     * distinct, so no two names collide in a shared switch.
     */
    public static final int EVENT_DOWNLOAD_VIEW_SP = 27;
    public static final int EVENT_QY_HOME = 17;//app main page
    public static final int EVENT_PPS_HOME = 15;//pps main page
    public static final int EVENT_WD = 16;//我的页面
    public static final int EVENT_504091_0 = 14;

    /**
     * Button codes read by deliverDownloadManagerEventForClick's second switch. Each one maps to
     * the KEY_DOWNLOAD_* string with the matching name.
     */
    public static final int EVENT_DOWNLOAD_DELETE_EDIT = 9;//编辑按钮点击
    public static final int EVENT_DOWNLOAD_DELETE_ALL = 10;//全选按钮点击
    public static final int EVENT_DOWNLOAD_DELETE_ALL_CANCEL = 11;//撤消全选按钮点击
    public static final int EVENT_DOWNLOAD_DELETE = 12;//删除按钮点击
    public static final int EVENT_DOWNLOAD_BACK = 13;//返回按钮点击

    /**
     * Button codes for deliverDownloadEntranceEventForClick, each mapped to the KEY_LXGLRK_*
     * string with the matching suffix. EVENT_LOCAL_PUSH is instead a page code in that method and
     * yields an empty rpage.
     */
    public static final int EVENT_LXGLRK_R = 18;
    public static final int EVENT_LXGLRK_BAR = 19;
    public static final int EVENT_LXGLRK_ZZHC = 20;
    public static final int EVENT_LXGLRK_WJJ = 21;
    public static final int EVENT_LXGLRK_PUSH_R = 22;
    public static final int EVENT_LXGLRK_WINDOW_Y = 23;
    public static final int EVENT_LXGLRK_WINDOW_N = 24;
    public static final int EVENT_LXGLRK_B = 26;
    public static final int EVENT_LOCAL_PUSH = 25;

    /**
     * KEY_* strings are the text actually sent as rpage or rseat. KEY_DOWNLOAD_VIEW and
     * KEY_DOWNLOAD_ING hold the same text as RPAGE_DOWNLOAD_VIEW and RPAGE_DOWNLOAD_ING, so either
     * constant produces the same event.
     */
    public static final String KEY_HALF_PLY = "half_ply";
    public static final String KEY_FULL_PLY = "full_ply";
    public static final String KEY_SEARCH_RST = "search_rst";
    public static final String KEY_DOWNLOAD_VIEW = "download_view";
    public static final String KEY_DOWNLOAD_ING = "download_ing";
    public static final String KEY_DOWNLOAD_FOLDER = "download_folder";
    public static final String KEY_DOWNLOAD_LOCALMOVIE = "download_localmovie";
    public static final String KEY_DOWNLOAD_CP = "download_cp";
    public static final String KEY_DOWNLOAD_VIEW_SP = "download_view_sp";
    public static final String KEY_QY_HOME = "qy_home";
    public static final String KEY_PPS_HOME = "pps_home";
    public static final String KEY_WD = "WD";
    public static final String KEY_504091_0 = "504091_0";

    /**
     * KEY_DOWNLOAD_DELETE has the same text as RSEAT_DOWNLOAD_DELET, so the manager delete-button
     * click and a manual deletion share an rseat value.
     */
    public static final String KEY_DOWNLOAD_DELETE_EDIT = "download_delet_edit";
    public static final String KEY_DOWNLOAD_DELETE_ALL = "download_delet_all";
    public static final String KEY_DOWNLOAD_DELETE_ALL_CANCEL = "download_delet_all_cancel";
    public static final String KEY_DOWNLOAD_DELETE = "download_delet";
    public static final String KEY_DOWNLOAD_BACK = "download_back";

    /**
     * KEY_LXGLRK_B is not a button key. deliverDownloadEntranceEventForShow uses it as a fixed
     * block.
     */
    public static final String KEY_LXGLRK_R = "lxglrk_r";
    public static final String KEY_LXGLRK_BAR = "lxglrk_bar";
    public static final String KEY_LXGLRK_ZZHC = "lxglrk_zzhc";
    public static final String KEY_LXGLRK_WJJ = "lxglrk_wjj";
    public static final String KEY_LXGLRK_PUSH_R = "lxglrk_push_r";
    public static final String KEY_LXGLRK_WINDOW_Y = "lxglrk_window_y";
    public static final String KEY_LXGLRK_WINDOW_N = "lxglrk_window_n";
    public static final String KEY_LXGLRK_B = "lxglrk_b";

    /**
     * 会话
     */
    public static final String PINGBACK_DOWNLOAD_ENTRANCE = "download_entrance";
    public static final String PINGBACK_DOWNLOAD_VIDEONUMBER = "download_VideoNumber";
    /**
     * Fixed rseat for deliverDownloadDeleteEditPingback. PINGBACK_DOWNLOAD_ENTRANCE above is the
     * fixed block in deliverDownloadAddEvent and delvierDownloadEntranceOrVipShow.
     */
    public static final String PINGBACK_DOWNLOAD_DELETE_EDIT_PRESS = "download_delet_edit_press";

    /**
     * RPAGE_DOWNLOAD_VIEW is the fixed rpage for the offline-centre card, slide and VIP-trial
     * events. RPAGE_DOWNLOAD_ING is the fixed rpage for the downloading-icon and parallel-task
     * events.
     */
    public static final String RPAGE_DOWNLOAD_VIEW = "download_view";
    public static final String RPAGE_OFFLINE = "stage_offline";
    public static final String RPAGE_DOWNLOAD_ING = "download_ing";
    public static final String RPAGE_DOWNLOAD_HCZT = "download_hczt";
    public static final String RPAGE_DOWNLOAD_OPTION = "download_option";
    /**
     * 区块
     */
    public static final String BLOCK_KJBZ_DIALOG = "kjbz_dialog";
    public static final String BLOCK_HCZT_DIALOG = "kjbz_hczt_dialog";
    public static final String BLOCK_DOWNLOADING_ICON = "downloading_icon";
    public static final String BLOCK_DOWNLOAD_DELETE_LAYER = "download_delete_layer";


    /**
     * Card click methods use BLOCK_LXZX_LXSP for video, BLOCK_LXZX_WDMH for comics and
     * BLOCK_LXZX_WDSJ for reading. The card show methods take their block from the caller instead.
     */
    public static final String BLOCK_LXZX_LXSP = "lxzx_lxsp";
    public static final String BLOCK_LXZX_LXSP_R = "lxzx_lxsp_r";
    public static final String BLOCK_LXZX_LXSP_NR = "lxzx_lxsp_nr";

    public static final String BLOCK_LXZX_WDMH = "lxzx_wdmh";
    public static final String BLOCK_LXZX_WDMH_R = "lxzx_wdmh_r";
    public static final String BLOCK_LXZX_WDMH_NR = "lxzx_wdmh_nr";

    public static final String BLOCK_LXZX_WDSJ = "lxzx_wdsj";

    /**
     * 页面内位置
     */
    public static final String RSEAT_CLOSE_LAYER = "close_layer";
    /**
     * RSEAT_DOWNLOAD_VIDEO_PLY and RSEAT_AUTODOWNLOAD_VIDEO_PLY are chosen by
     * deliverCompleteVideoClick from its type argument. RSEAT_DOWNLOADING_PLY marks the
     * downloading-icon click.
     */
    public static final String RSEAT_DOWNLOAD_VIDEO_PLY = "download_video_ply";
    public static final String RSEAT_AUTODOWNLOAD_VIDEO_PLY = "autodownload_video_ply";
    public static final String RSEAT_DOWNLOADING_PLY = "downloading_ply";
    public static final String RSEAT_ADD_ALL_LAYER = "add_all_layer";
    public static final String RSEAT_ADD_LAYER = "add_layer";
    public static final String RSEAT_CANCEL_ADD_ALL_LAYER = "cancel_add_all_layer";
    public static final String RSEAT_CANCEL_LAYER = "cancel_layer";
    public static final String RSEAT_DELETE_LAYER = "delete_layer";
    public static final String RSEAT_AUTOADD_LAYER = "autoadd_layer";
    public static final String RSEAT_STAGE_ACCEPT = "stage_accept";
    public static final String RSEAT_STAGE_REJECT = "stage_reject";
    public static final String RSEAT_STAGE_REJECT_PERM = "stage_ rejperm";
    public static final String RSEAT_DOWNLOAD_ENTRANCE_VIP = "download_entrance_vip";
    public static final String RSEAT_DOWNLOAD_DELET_NEW = "download_delet_new";
    public static final String RSEAT_DOWNLOAD_DELET = "download_delet";
    /**
     * Together with RSEAT_DOWNLOAD_DELET and RSEAT_DOWNLOAD_DELET_NEW above, these make the four
     * seats deliverDeleteVideo picks from its auto and delete flags.
     */
    public static final String RSEAT_AUTODOWNLOAD_DELET = "autodownload_delet";
    public static final String RSEAT_AUTODOWNLOAD_DELET_NEW = "autodownload_delet_new";
    public static final String RSEAT_KJBZ_LJQL = "kjbz_ljql";
    public static final String RSEAT_KJBZ_YHZS = "kjbz_yhzs";
    public static final String RSEAT_KJBZ_ZDL = "kjbz_zdl";

    public static final String RSEAT_KJBZ_HCZT_YHZS = "kjbz_hczt_yhzs";
    public static final String RSEAT_KJBZ_HCZT_LJQL = "kjbz_hczt_ljql";

    /**
     * Slide seats sent by deliverReaderSlide and deliverComicSlide, each paired with the block of
     * the same section.
     */
    public static final String RSEAT_WDSJ_SLIDE = "wdsj_slide";
    public static final String RSEAT_WDMH_SLIDE = "wdmh_slide";

    public static final String RSEAT_LXSP_SLIDE = "lxsp_slide";
    public static final String RSEAT_LXSP_BAR_R = "lxsp_bar_r";
    public static final String RSEAT_LXSP_BAR_NR = "lxsp_bar_nr";

    public static final String RSEAT_WDMH_BAR_R = "wdmh_bar_r";
    public static final String RSEAT_WDMH_BAR_NR = "wdmh_bar_nr";

    public static final String RSEAT_WDSJ_BAR = "wdsj_bar";


    /**
     * @param pageCode 某个地方进入下载管理页面的统计码
     */
    public static void deliverDownloadManagerEventForClick(Context context, int pageCode, int btnCode) {
        // A null context sends nothing. Any pageCode or btnCode missing from the switches still
        // sends an event, with an empty rpage or rseat.
        if (context == null) {
            return;
        }
        AppLogger.log(TAG, "*****点击pingback--离线管理页面*****");
        String rpage = "";
        String rseat = "";
        // Only the four manager page codes set rpage. The view and downloading cases use RPAGE_*
        // constants whose text equals the KEY_* ones used by the show method.
        switch (pageCode) {
            case EVENT_DOWNLOAD_VIEW:
                rpage = RPAGE_DOWNLOAD_VIEW;
                break;
            case EVENT_DOWNLOAD_ING:
                rpage = RPAGE_DOWNLOAD_ING;
                break;
            case EVENT_DOWNLOAD_FOLDER:
                rpage = KEY_DOWNLOAD_FOLDER;
                break;
            case EVENT_DOWNLOAD_VIEW_SP:
                rpage = KEY_DOWNLOAD_VIEW_SP;
                break;
            default:
                break;
        }
        switch (btnCode) {
            case EVENT_DOWNLOAD_LOCALMOVIE:
                rseat = KEY_DOWNLOAD_LOCALMOVIE;
                break;
            case EVENT_DOWNLOAD_CP:
                rseat = KEY_DOWNLOAD_CP;
                break;
            case EVENT_DOWNLOAD_DELETE_EDIT:
                rseat = KEY_DOWNLOAD_DELETE_EDIT;
                break;
            case EVENT_DOWNLOAD_DELETE_ALL:
                rseat = KEY_DOWNLOAD_DELETE_ALL;
                break;
            case EVENT_DOWNLOAD_DELETE_ALL_CANCEL:
                rseat = KEY_DOWNLOAD_DELETE_ALL_CANCEL;
                break;
            case EVENT_DOWNLOAD_DELETE:
                rseat = KEY_DOWNLOAD_DELETE;
                break;
            case EVENT_DOWNLOAD_BACK:
                rseat = KEY_DOWNLOAD_BACK;
                break;
            default:
                break;
        }

        // block repeats rpage. For example, pageCode 5 with btnCode 12 sends rpage and block
        // "download_ing", rseat "download_delet" and action "20".
        MessageEventBean mMessageEventBean = new MessageEventBean();
        mMessageEventBean.rseat = rseat;
        mMessageEventBean.rpage = rpage;
        mMessageEventBean.block = rpage;
        mMessageEventBean.action = String.valueOf(20);
        deliverClickPingback(context, mMessageEventBean);
    }

    /**
     * Sends a page-view event for the download manager with only rpage and action "22" set,
     * leaving rseat and block unset. "22" appears in no other method here. Unknown page codes give
     * an empty rpage, and a null context sends nothing.
     */
    public static void deliverDownloadManagerEventForShow(Context context, int pageCode) {
        if (context == null) {
            return;
        }
        AppLogger.log(TAG, "*****展现pingback--离线管理页面*****");
        String rpage = "";
        switch (pageCode) {
            case EVENT_DOWNLOAD_VIEW:
                rpage = KEY_DOWNLOAD_VIEW;
                break;
            case EVENT_DOWNLOAD_ING:
                rpage = KEY_DOWNLOAD_ING;
                break;
            case EVENT_DOWNLOAD_FOLDER:
                rpage = KEY_DOWNLOAD_FOLDER;
                break;
            case EVENT_DOWNLOAD_VIEW_SP:
                rpage = KEY_DOWNLOAD_VIEW_SP;
                break;
            default:
                break;
        }

        MessageEventBean mMessageEventBean = new MessageEventBean();
        mMessageEventBean.rpage = rpage;
        mMessageEventBean.action = String.valueOf(22);
        deliverClickPingback(context, mMessageEventBean);
    }

    /**
     * Same shape as the manager click but for entry points into download management. It takes page
     * codes from the playback and home pages, and button codes from the EVENT_LXGLRK_* range.
     */
    public static void deliverDownloadEntranceEventForClick(Context context, int pageCode, int btnCode) {
        if (context == null) {
            return;
        }
        AppLogger.log(TAG, "*****点击pingback--离线观看入口*****");
        String rpage = "";
        String rseat = "";
        switch (pageCode) {
            case EVENT_HALF_PLY:
                rpage = KEY_HALF_PLY;
                break;
            case EVENT_SEARCH_RST:
                rpage = KEY_SEARCH_RST;
                break;
            case EVENT_PPS_HOME:
                rpage = KEY_PPS_HOME;
                break;
            case EVENT_WD:
                rpage = KEY_WD;
                break;
            case EVENT_QY_HOME:
                rpage = KEY_QY_HOME;
                break;
            case EVENT_504091_0:
                rpage = KEY_504091_0;
                break;
            // The local-push code explicitly clears rpage, as the default case would. The rseat
            // can still be set, so pageCode 25 with btnCode 22 sends empty rpage and block and
            // rseat "lxglrk_push_r".
            case EVENT_LOCAL_PUSH:
                rpage = "";
                break;
            default:
                break;
        }
        switch (btnCode) {
            case EVENT_LXGLRK_R:
                rseat = KEY_LXGLRK_R;
                break;
            case EVENT_LXGLRK_BAR:
                rseat = KEY_LXGLRK_BAR;
                break;
            case EVENT_LXGLRK_ZZHC:
                rseat = KEY_LXGLRK_ZZHC;
                break;
            case EVENT_LXGLRK_WJJ:
                rseat = KEY_LXGLRK_WJJ;
                break;
            case EVENT_LXGLRK_PUSH_R:
                rseat = KEY_LXGLRK_PUSH_R;
                break;
            case EVENT_LXGLRK_WINDOW_Y:
                rseat = KEY_LXGLRK_WINDOW_Y;
                break;
            case EVENT_LXGLRK_WINDOW_N:
                rseat = KEY_LXGLRK_WINDOW_N;
                break;
            default:
                break;
        }

        MessageEventBean mMessageEventBean = new MessageEventBean();
        mMessageEventBean.rseat = rseat;
        mMessageEventBean.rpage = rpage;
        mMessageEventBean.block = rpage;
        mMessageEventBean.action = String.valueOf(20);
        deliverClickPingback(context, mMessageEventBean);
    }

    /**
     * Only the five page codes in the switch set rpage. block is always KEY_LXGLRK_B whatever the
     * page, and action is "21".
     */
    public static void deliverDownloadEntranceEventForShow(Context context, int pageCode, int btnCode) {
        if (context == null) {
            return;
        }
        AppLogger.log(TAG, "*****点击pingback--离线观看入口*****");
        String rpage = "";
        switch (pageCode) {
            case EVENT_HALF_PLY:
                rpage = KEY_HALF_PLY;
                break;
            case EVENT_SEARCH_RST:
                rpage = KEY_SEARCH_RST;
                break;
            case EVENT_PPS_HOME:
                rpage = KEY_PPS_HOME;
                break;
            case EVENT_WD:
                rpage = KEY_WD;
                break;
            case EVENT_504091_0:
                rpage = KEY_504091_0;
                break;
            default:
                break;
        }

        MessageEventBean mMessageEventBean = new MessageEventBean();
        mMessageEventBean.rpage = rpage;
        mMessageEventBean.block = KEY_LXGLRK_B;
        mMessageEventBean.action = String.valueOf(21);
        deliverClickPingback(context, mMessageEventBean);
    }

    /**
     * rtime is copied unchanged into extraInfo with no parsing or null check. block is always
     * PINGBACK_DOWNLOAD_ENTRANCE, and rpage comes from one of four page codes.
     */
    public static void deliverDownloadAddEvent(Context context, int pageCode, String rtime) {
        if (context == null) {
            return;
        }
        AppLogger.log(TAG, "*****展现pingback--离线添加页面的调起入口统计*****");
        String rpage = "";
        switch (pageCode) {
            case EVENT_HALF_PLY:
                rpage = KEY_HALF_PLY;
                break;
            case EVENT_FULL_PLY:
                rpage = KEY_FULL_PLY;
                break;
            case EVENT_SEARCH_RST:
                rpage = KEY_SEARCH_RST;
                break;
            case EVENT_DOWNLOAD_VIEW:
                rpage = KEY_DOWNLOAD_VIEW;
                break;
            default:
                break;
        }

        MessageEventBean mMessageEventBean = new MessageEventBean();
        mMessageEventBean.action = String.valueOf(21);
        mMessageEventBean.extraInfo = rtime;
        mMessageEventBean.block = PINGBACK_DOWNLOAD_ENTRANCE;
        mMessageEventBean.rpage = rpage;
        deliverClickPingback(context, mMessageEventBean);
    }

    /**
     * Unlike the manager methods above, there is no null-context check before delivery. rpage and
     * block both take the mapped page key, and rseat is always the edit-press seat.
     */
    public static void deliverDownloadDeleteEditPingback(Context context, int pageCode) {
        AppLogger.log(TAG, "deliverDownloadDeleteEditPingback");
        MessageEventBean mMessageEventBean = new MessageEventBean();
        mMessageEventBean.rseat = PINGBACK_DOWNLOAD_DELETE_EDIT_PRESS;
        String rpage = "";
        switch (pageCode) {
            case EVENT_DOWNLOAD_VIEW:
                rpage = KEY_DOWNLOAD_VIEW;
                break;
            case EVENT_DOWNLOAD_ING:
                rpage = KEY_DOWNLOAD_ING;
                break;
            case EVENT_DOWNLOAD_FOLDER:
                rpage = KEY_DOWNLOAD_FOLDER;
                break;
            case EVENT_DOWNLOAD_VIEW_SP:
                rpage = KEY_DOWNLOAD_VIEW_SP;
                break;
            default:
                break;
        }
        mMessageEventBean.action = String.valueOf(20);
        mMessageEventBean.rpage = rpage;
        mMessageEventBean.block = rpage;
        deliverClickPingback(context, mMessageEventBean);
    }

    /**
     * Forms a pair with deliverDownloadPlayIconClick. Both share block and rpage, but only the
     * click variant sets an rseat, and the two differ in action code.
     */
    public static void deliverDownloadPlayIconShow(Context context) {
        AppLogger.log(TAG, "边下边播icon展现");
        MessageEventBean mMessageEventBean = new MessageEventBean();
        mMessageEventBean.action = String.valueOf(21);
        mMessageEventBean.block = BLOCK_DOWNLOADING_ICON;
        mMessageEventBean.rpage = RPAGE_DOWNLOAD_ING;
        deliverClickPingback(context, mMessageEventBean);
    }

    public static void deliverDownloadPlayIconClick(Context context) {
        AppLogger.log(TAG, "边下边播视频点击");
        MessageEventBean mMessageEventBean = new MessageEventBean();
        mMessageEventBean.action = String.valueOf(20);
        mMessageEventBean.rseat = RSEAT_DOWNLOADING_PLY;
        mMessageEventBean.block = BLOCK_DOWNLOADING_ICON;
        mMessageEventBean.rpage = RPAGE_DOWNLOAD_ING;
        deliverClickPingback(context, mMessageEventBean);
    }

    /**
     * type 1 selects the auto-download seat and any other value selects the manual one. cid
     * travels in extraInfo, and rpage and block are left unset.
     */
    public static void deliverCompleteVideoClick(Context context, int type, String cid) {
        AppLogger.log(TAG, "视频下载完成后点击播放");
        MessageEventBean mMessageEventBean = new MessageEventBean();
        mMessageEventBean.action = String.valueOf(20);
        if (type == 1) {
            mMessageEventBean.rseat = RSEAT_AUTODOWNLOAD_VIDEO_PLY;
        } else {
            mMessageEventBean.rseat = RSEAT_DOWNLOAD_VIDEO_PLY;
        }
        mMessageEventBean.extraInfo = cid;
        deliverClickPingback(context, mMessageEventBean);
    }

    //auto 区分自动删除与手动删除，delete 为 false 时投递到 _new 位置
    public static void deliverDeleteVideo(Context context, boolean auto, boolean delete, int count, int pageType) {
        AppLogger.log(TAG, "视频删除");
        MessageEventBean bean = new MessageEventBean();
        bean.action = String.valueOf(20);
        String q = "";
        // pageType uses the EVENT_* manager page codes: view, downloading, folder and view_sp.
        // Any other value sends an empty rpage and block.
        switch (pageType) {
            case EVENT_DOWNLOAD_VIEW:
                q = KEY_DOWNLOAD_VIEW;
                break;
            case EVENT_DOWNLOAD_ING:
                q = KEY_DOWNLOAD_ING;
                break;
            case EVENT_DOWNLOAD_FOLDER:
                q = KEY_DOWNLOAD_FOLDER;
                break;
            case EVENT_DOWNLOAD_VIEW_SP:
                q = KEY_DOWNLOAD_VIEW_SP;
                break;
            default:
                q = "";
                break;
        }

        // Truth table for the seat: auto=true, delete=true gives "autodownload_delet"; auto=true,
        // delete=false gives "autodownload_delet_new"; auto=false, delete=true gives
        // "download_delet"; auto=false, delete=false gives "download_delet_new".
        String c = "";
        if (auto) {
            if (delete) {
                c = RSEAT_AUTODOWNLOAD_DELET;
            } else {
                c = RSEAT_AUTODOWNLOAD_DELET_NEW;
            }
        } else {
            if (delete) {
                c = RSEAT_DOWNLOAD_DELET;
            } else {
                c = RSEAT_DOWNLOAD_DELET_NEW;
            }
        }
        // count is sent as its decimal string in checkListOut, so 3 becomes "3". It is not
        // range-checked here.
        bean.checkListOut = String.valueOf(count);
        bean.rseat = c;
        bean.rpage = q;
        bean.block = q;
        deliverClickPingback(context, bean);
    }


    /**
     * The caller's rpage string is used as both rpage and block without mapping, so callers pass
     * the final text.
     */
    public static void deliverDownloadEntranceVip(Context context, String rpage) {
        AppLogger.log(TAG, "缓存入口VIP开通点击投递");
        MessageEventBean bean = new MessageEventBean();
        bean.action = String.valueOf(20);
        bean.rseat = RSEAT_DOWNLOAD_ENTRANCE_VIP;
        bean.rpage = rpage;
        bean.block = rpage;
        deliverClickPingback(context, bean);
    }

    /**
     * Show event with block fixed to PINGBACK_DOWNLOAD_ENTRANCE and no rseat. The method name is
     * spelled as shown, and callers must use it exactly.
     */
    public static void delvierDownloadEntranceOrVipShow(Context context, String rpage) {
        AppLogger.log(TAG, "可点击的缓存按钮展现时投递，包括点击引导开通vip和点击拉起离线添加页面");
        MessageEventBean bean = new MessageEventBean();
        bean.action = String.valueOf(21);
        bean.block = PINGBACK_DOWNLOAD_ENTRANCE;
        bean.rpage = rpage;
        deliverClickPingback(context, bean);
    }

    /**
     * rpage is fixed to RPAGE_DOWNLOAD_VIEW and block is whatever the caller passes, with action
     * "21".
     */
    public static void deliverShowPingbackForOfflineCenter(Context context, String block) {
        AppLogger.log(TAG, "离线中心--展示投递");
        MessageEventBean bean = new MessageEventBean();
        bean.action = String.valueOf(21);
        bean.rpage = RPAGE_DOWNLOAD_VIEW;
        bean.block = block;
        deliverClickPingback(context, bean);
    }

    /**
     * All three fields come from the caller unchanged. This overload sends no checkListOut value.
     */
    public static void deliverClickPingbackForOfflineClean(Context context, String rpage, String block, String rseat) {
        AppLogger.log(TAG, "空间清理-点击pingback");
        MessageEventBean bean = new MessageEventBean();
        bean.action = String.valueOf(20);
        bean.rpage = rpage;
        bean.block = block;
        bean.rseat = rseat;
        deliverClickPingback(context, bean);
    }


    /**
     * Identical to the four-argument overload except that clistOut is also sent as a decimal
     * string in checkListOut.
     */
    public static void deliverClickPingbackForOfflineClean(Context context, String rpage, String block, String rseat, int clistOut) {
        AppLogger.log(TAG, "空间清理-点击pingback");
        // 增加投递checklistOut
        MessageEventBean bean = new MessageEventBean();
        bean.action = String.valueOf(20);
        bean.rpage = rpage;
        bean.block = block;
        bean.rseat = rseat;
        bean.checkListOut = String.valueOf(clistOut);
        deliverClickPingback(context, bean);
    }

    /**
     * 极速下载VIP入口相关投递，type 取 DELIVER_* 常量
     */
    public static void deliverVipAccelaratePingback(Activity context, int type) {
        MessageEventBean messageEventBean = new MessageEventBean();
        // A single ClickPingbackBean is filled by the case that matches and is sent via
        // deliverClickPingbackNew. The switch has no default, so a type outside 0 to 5 sends
        // nothing.
        ClickPingbackBean eventBean = new ClickPingbackBean();
        switch (type) {
            case DELIVER_OPEN_WINDOW:
                eventBean.block = "vip_try";
                eventBean.action = String.valueOf(21);
                eventBean.rpage = RPAGE_DOWNLOAD_VIEW;
                deliverClickPingbackNew(context, eventBean);
                break;
            // Unlike the other cases, this one sets no block, only rseat, action and rpage.
            case DELIVER_CLICK_NOW_TRY:
                eventBean.rseat = "freetry";
                eventBean.action = String.valueOf(20);
                eventBean.rpage = RPAGE_DOWNLOAD_VIEW;
                deliverClickPingbackNew(context, eventBean);
                break;
            case DELIVER_CLICK_JOIN_VIP_BEFORE_TRY:
                eventBean.block = "vip_try";
                eventBean.action = String.valueOf(20);
                eventBean.rpage = RPAGE_DOWNLOAD_VIEW;
                eventBean.rseat = "downloadbuy1";
                deliverClickPingbackNew(context, eventBean);
                break;
            case DELIVER_CLICK_JOIN_VIP_WHEN_TRY:
                eventBean.block = "vip_try";
                eventBean.action = String.valueOf(20);
                eventBean.rpage = RPAGE_DOWNLOAD_VIEW;
                eventBean.rseat = "downloadbuy2";
                deliverClickPingbackNew(context, eventBean);
                break;
            // Codes 4 and 5 fall through to the same body and both send rseat "downloadbuy3".
            case DELIVER_CLICK_JOIN_VIP_AFTER_TRY:
            case DELIVER_CLICK_JOIN_VIP_WHEN_PARALLE:
                eventBean.block = "vip_try";
                eventBean.action = String.valueOf(20);
                eventBean.rpage = RPAGE_DOWNLOAD_VIEW;
                eventBean.rseat = "downloadbuy3";
                deliverClickPingbackNew(context, eventBean);
                break;

        }


    }

    /**
     * Declared after the methods that log with it. Because it is a static final String initialised
     * from a literal, it is a compile-time constant and is never seen as null.
     */
    public static final String TAG = "DownloadDeliverHelper";

    /**
     * Thin wrapper that forwards to deliverDownloadManagerEventForClick. The Activity is passed as
     * its Context.
     */
    public static void deliverPingbackForClick(Activity context, int pageCode, int btnCode) {
        DownloadDeliverHelper.deliverDownloadManagerEventForClick(context, pageCode, btnCode);
    }

    /**
     * 每天投递一次本地缓存数量统计
     */
    public static void downloadStat(Activity context) {
        // The day is formatted in the device's default time zone as eight digits, year then month
        // then day.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        String today = simpleDateFormat.format(new Date(System.currentTimeMillis()));
        // Stored under DOWNLOAD_STAT_LAST_TIME in the "song_download" preference file. The empty
        // default means nothing has been sent yet, which lets the next check pass.
        String lastTime = PreferenceUtils.getString(context, "DOWNLOAD_STAT_LAST_TIME", "", "song_download");

        // Fixed-width digit strings compare lexicographically in calendar order. A result of zero
        // or below means the stored day is today or later, for example after the clock moved back,
        // and nothing is sent.
        if (!TextUtils.isEmpty(lastTime) && today.compareTo(lastTime) <= 0) {
            AppLogger.log(TAG, "同一天不投递下载本地缓存数据");
            return;
        }

        // The flag is checked only after the day check passes. If it is already true on a new day,
        // only the log line runs and the stored day stays old.
        if (!isDownloadStatDelivered) {
            AppLogger.log(TAG, "投递本地缓存数据");
            isDownloadStatDelivered = true;
            // The flag is set before delivery, so a second call cannot send again even if this one
            // throws. The payload joins four stored counts with commas, each defaulting to 0;
            // counts 12, 1, 3 and 0 give "12,1,3,0".
            downloadDeliverForLocalVideoNum(context, "6", "2", PreferenceUtils.getInt(context, "DOWNLOADED_VIDEO", 0, "song_download") + "," + PreferenceUtils.getInt(context, "DOWNLOADING_VIDEO", 0, "song_download") + ","
                    + PreferenceUtils.getInt(context, "DOWNLOADED_ALBUM", 0, "song_download") + "," + PreferenceUtils.getInt(context, "DOWNLOADING_ALBUM", 0, "song_download"));
            // The day is written only after the delivery call returns. It is what stops sending on
            // later days' calls once the process restarts.
            PreferenceUtils.putString(context, "DOWNLOAD_STAT_LAST_TIME", today, "song_download", true);
        } else {
            AppLogger.log(TAG, "已经投递过，不投递下载本地缓存数据");
        }
    }

    /**
     * Wraps the three strings into a DeliverQosStatistics through its setters and hands it to
     * MessageDelivery. The strings are not validated or changed.
     */
    public static void downloadDeliverForLocalVideoNum(Context context, String T, String ST, String D) {
        DeliverQosStatistics mDeliverStat = new DeliverQosStatistics();
        mDeliverStat.setT(T);
        mDeliverStat.setSt(ST);
        mDeliverStat.setD(D);
        MessageDelivery.getInstance().deliver(context, mDeliverStat);
    }


    /**
     * @param pageCode 某个地方进入下载管理页面的统计码
     * @param list     删除以前的DownloadObject列表
     */
    public static void preDeliverDeleteVideo(Context context, int pageCode, List<DownloadObject> list) {
        // Four groups are built: every object; those with auto == 1; those FINISHED with clicked
        // == 0; and those that are both auto and finished-unclicked. An object can sit in several
        // groups at once.
        List<DownloadObject> userDelet = new ArrayList<>();
        List<DownloadObject> userdownloadDeletNew = new ArrayList<>();

        List<DownloadObject> autoDelet = new ArrayList<>();
        List<DownloadObject> userDeletFinish = new ArrayList<>();

        // A null or empty list returns before any delivery. The lists allocated above are simply
        // dropped.
        if (list == null || list.isEmpty()) {
            return;
        }

        // userDelet copies the whole list, so its size is the total number of objects deleted.
        userDelet.addAll(list);
        for (DownloadObject object : list) {
            // The finished-unclicked test does not look at auto, so auto objects are counted here
            // too as well as in userdownloadDeletNew.
            if (object.status == DownloadStatus.FINISHED && object.clicked == 0) {
                userDeletFinish.add(object);
            }
            if (object.auto == 1) {
                autoDelet.add(object);
                if (object.status == DownloadStatus.FINISHED && object.clicked == 0) {
                    userdownloadDeletNew.add(object);
                }
            }
        }

        // Example: A (auto, finished, unclicked), B (manual, finished, unclicked), C (manual,
        // downloading). This sends (auto=false, delete=true, 3), then (true, true, 1), then
        // (false, false, 2), then (true, false, 1), in that order.
        if (!userDelet.isEmpty()) {
            deliverDeleteVideo(context, false, true, userDelet.size(), pageCode);
        }
        if (!autoDelet.isEmpty()) {
            deliverDeleteVideo(context, true, true, autoDelet.size(), pageCode);
        }
        if (!userDeletFinish.isEmpty()) {
            deliverDeleteVideo(context, false, false, userDeletFinish.size(), pageCode);
        }
        if (!userdownloadDeletNew.isEmpty()) {
            deliverDeleteVideo(context, true, false, userdownloadDeletNew.size(), pageCode);
        }
    }

    //阅读插件启动投递，foi 为空时不投递
    public static void deliverReaderLaunch(Context context, String foi, String foc) {
        AppLogger.log(TAG, "阅读插件--启动投递");
        // TextUtils.isEmpty treats both null and "" as empty, so neither sends anything. foc is
        // passed through even when null.
        if (TextUtils.isEmpty(foi)) {
            return;
        }
        MessageEventBeanReaderLaunch mMessageEventBeanReaderLaunch = new MessageEventBeanReaderLaunch();
        mMessageEventBeanReaderLaunch.foc = foc;
        mMessageEventBeanReaderLaunch.foi = foi;
        MessageDelivery.getInstance().deliver(context, mMessageEventBeanReaderLaunch);
    }

    /**
     * Same guard as deliverReaderLaunch but with an extra log line. This bean also carries a fixed
     * pageId and eventType alongside foi and foc.
     */
    public static void deliverReaderClick(Context context, String foi, String foc) {
        AppLogger.log(TAG, "阅读插件--点击图书投递");
        if (TextUtils.isEmpty(foi)) {
            AppLogger.log(TAG, "bookid==null");
            return;
        }
        MessageEventBeanReaderClick mMessageEventBeanReaderClick = new MessageEventBeanReaderClick();
        mMessageEventBeanReaderClick.pageId = "p14";
        mMessageEventBeanReaderClick.eventType = "39";
        mMessageEventBeanReaderClick.foc = foc;
        mMessageEventBeanReaderClick.foi = foi;
        MessageDelivery.getInstance().deliver(context, mMessageEventBeanReaderClick);
    }

    /**
     * The caller's rsid becomes rseat. Unlike the reader and comic variants, no bizType or bizCode
     * is set.
     */
    public static void deliverVideoCardClick(Context context, String rsid) {
        AppLogger.log(TAG, "***离线中心--视频点击pingback***");
        ClickPingbackBean eventBean = new ClickPingbackBean();
        eventBean.action = String.valueOf(20);
        eventBean.rseat = rsid;
        eventBean.block = BLOCK_LXZX_LXSP;
        eventBean.rpage = RPAGE_DOWNLOAD_VIEW;
        deliverClickPingbackNew(context, eventBean);
    }

    /**
     * Adds bizType "9" and bizCode "6500" on top of the common click fields. deliverReaderCardShow
     * uses the same pair, so click and show agree.
     */
    public static void deliverReaderCardClick(Context context, String rsid) {
        AppLogger.log(TAG, "***离线中心--阅读点击pingback***");

        ClickPingbackBean eventBean = new ClickPingbackBean();
        eventBean.action = String.valueOf(20);
        eventBean.rseat = rsid;
        eventBean.block = BLOCK_LXZX_WDSJ;
        eventBean.rpage = RPAGE_DOWNLOAD_VIEW;
        eventBean.bizType = "9";
        eventBean.bizCode = "6500";
        deliverClickPingbackNew(context, eventBean);
    }

    /**
     * Comic variant with bizCode "9008", matching deliverComicCardShow.
     */
    public static void deliverComicCardClick(Context context, String rsid) {
        AppLogger.log(TAG, "***离线中心--漫画点击pingback***");
        ClickPingbackBean eventBean = new ClickPingbackBean();
        eventBean.action = String.valueOf(20);
        eventBean.rseat = rsid;
        eventBean.block = BLOCK_LXZX_WDMH;
        eventBean.rpage = RPAGE_DOWNLOAD_VIEW;
        eventBean.bizType = "9";
        eventBean.bizCode = "9008";
        deliverClickPingbackNew(context, eventBean);
    }

    /**
     * Show variants take block from the caller rather than a fixed BLOCK_LXZX_* value, and send
     * action "21" with no rseat.
     */
    public static void deliverVideoCardShow(Context context, String block) {
        AppLogger.log(TAG, "***离线中心--视频展示pingback***");
        ClickPingbackBean eventBean = new ClickPingbackBean();
        eventBean.action = String.valueOf(21);
        eventBean.block = block;
        eventBean.rpage = RPAGE_DOWNLOAD_VIEW;
        deliverClickPingbackNew(context, eventBean);
    }

    public static void deliverReaderCardShow(Context context, String block) {
        AppLogger.log(TAG, "***离线中心--阅读展示pingback***");
        ClickPingbackBean eventBean = new ClickPingbackBean();
        eventBean.action = String.valueOf(21);
        eventBean.block = block;
        eventBean.rpage = RPAGE_DOWNLOAD_VIEW;
        eventBean.bizType = "9";
        eventBean.bizCode = "6500";
        deliverClickPingbackNew(context, eventBean);
    }

    public static void deliverComicCardShow(Context context, String block) {
        AppLogger.log(TAG, "***离线中心--漫画展示pingback***");
        ClickPingbackBean eventBean = new ClickPingbackBean();
        eventBean.action = String.valueOf(21);
        eventBean.block = block;
        eventBean.rpage = RPAGE_DOWNLOAD_VIEW;
        eventBean.bizType = "9";
        eventBean.bizCode = "9008";
        deliverClickPingbackNew(context, eventBean);
    }

    /**
     * Fixed seat and block for the reading section's slide gesture, sent with the click action
     * "20".
     */
    public static void deliverReaderSlide(Context context) {
        AppLogger.log(TAG, "***离线中心--阅读滑动pingback***");
        ClickPingbackBean eventBean = new ClickPingbackBean();
        eventBean.action = String.valueOf(20);
        eventBean.rseat = RSEAT_WDSJ_SLIDE;
        eventBean.block = BLOCK_LXZX_WDSJ;
        eventBean.rpage = RPAGE_DOWNLOAD_VIEW;
        deliverClickPingbackNew(context, eventBean);
    }

    public static void deliverComicSlide(Context context) {
        AppLogger.log(TAG, "***离线中心--漫画滑动pingback***");
        ClickPingbackBean eventBean = new ClickPingbackBean();
        eventBean.action = String.valueOf(20);
        eventBean.rseat = RSEAT_WDMH_SLIDE;
        eventBean.block = BLOCK_LXZX_WDMH;
        eventBean.rpage = RPAGE_DOWNLOAD_VIEW;
        deliverClickPingbackNew(context, eventBean);
    }

    /**
     * Although the local is named rseat, the chosen text is placed in block. The event carries no
     * rseat, and its action is "21".
     */
    public static void deliverWifiAutoClickPingback(Context context, boolean isWifiAutoDownload) {
        String rseat = "";
        if (isWifiAutoDownload) {
            rseat = "autodownload_switchOn";
        } else {
            rseat = "autodownload_switchOff";
        }
        MessageEventBean bean = new MessageEventBean();
        bean.action = String.valueOf(21);
        bean.rpage = "download_auto";
        bean.block = rseat;
        deliverClickPingback(context, bean);
    }

    /**
     * Boolean overload that picks a page code and delegates to the int version. true maps to
     * EVENT_DOWNLOAD_FOLDER and false to EVENT_DOWNLOAD_ING.
     */
    public static void deliverDownloadDeleteEditPingback(Context context, boolean isSpecialDownloadPage) {
        if (isSpecialDownloadPage) {
            deliverDownloadDeleteEditPingback(context, DownloadDeliverHelper.EVENT_DOWNLOAD_FOLDER);
        } else {
            deliverDownloadDeleteEditPingback(context, DownloadDeliverHelper.EVENT_DOWNLOAD_ING);
        }
    }

    /**
     * type 1 selects the auto-download completion seat and any other value the manual one. aid
     * goes into extraInfo, and no rpage or block is set.
     */
    public static void deliverCompleteVideo(Context context, int type, String aid) {
        AppLogger.log(TAG, "视频下载完成");
        MessageEventBean mMessageEventBean = new MessageEventBean();
        mMessageEventBean.action = String.valueOf(20);
        if (type == 1) {
            mMessageEventBean.rseat = "autodownload_complt";
        } else {
            mMessageEventBean.rseat = "download_compt";
        }
        mMessageEventBean.extraInfo = aid;
        deliverClickPingback(context, mMessageEventBean);
    }

    /**
     * General helper that sends action "20" with the three given strings unchanged.
     */
    public static void sendPingback(Context context, String rpage, String block, String rseat) {
        MessageEventBean mMessageEventBean = new MessageEventBean();
        mMessageEventBean.action = String.valueOf(20);
        mMessageEventBean.rpage = rpage;
        mMessageEventBean.block = block;
        mMessageEventBean.rseat = rseat;
        deliverClickPingback(context, mMessageEventBean);
    }

    /**
     * 向服务端投递多任务数
     */
    public static void deliverParalleShowPingback(Context context, int color) {
        // color 1 to 3 select a matching block, and any other value, including 0 or negative,
        // falls back to "para_d_num1".
        MessageEventBean mMessageEventBean = new MessageEventBean();
        mMessageEventBean.action = String.valueOf(21);
        mMessageEventBean.rpage = RPAGE_DOWNLOAD_ING;
        String block = "";
        switch (color) {
            case 1:
                block = "para_d_num1";
                break;
            case 2:
                block = "para_d_num2";
                break;
            case 3:
                block = "para_d_num3";
                break;
            default:
                block = "para_d_num1";
        }
        mMessageEventBean.block = block;
        deliverClickPingback(context, mMessageEventBean);
    }

    /**
     * Values 4 and 5 also set a fixed extraCode that the other values leave unset. Out-of-range
     * values fall back to "s_para_d_num1", and block is always "para_d_num".
     */
    public static void deliverParalleClickPingback(Context context, int color) {
        MessageEventBean mMessageEventBean = new MessageEventBean();
        mMessageEventBean.action = String.valueOf(20);
        mMessageEventBean.rpage = RPAGE_DOWNLOAD_ING;
        String rseat = "";
        switch (color) {
            case 1:
                rseat = "s_para_d_num1";
                break;
            case 2:
                rseat = "s_para_d_num2";
                break;
            case 3:
                rseat = "s_para_d_num3";
                break;
            case 4:
                rseat = "s_para_d_num4";
                mMessageEventBean.extraCode = "82c9eb41ddca1e07";
                break;
            case 5:
                rseat = "s_para_d_num5";
                mMessageEventBean.extraCode = "82c9eb41ddca1e07";
                break;
            default:
                rseat = "s_para_d_num1";
        }
        mMessageEventBean.rseat = rseat;
        mMessageEventBean.block = "para_d_num";
        deliverClickPingback(context, mMessageEventBean);
    }

    public static void deliverParalleBlockPingback(Context context, int color) {
        // The early return limits this method to colors 4 and 5, so the switch below needs no
        // default case.
        if (color != 4 && color != 5) {
            return;
        }
        MessageEventBean mMessageEventBean = new MessageEventBean();
        mMessageEventBean.action = String.valueOf(21);
        mMessageEventBean.rpage = RPAGE_DOWNLOAD_ING;
        String block = "";
        switch (color) {
            case 4:
                block = "para_d_num4";
                break;
            case 5:
                block = "para_d_num5";
                break;
        }
        mMessageEventBean.block = block;
        deliverClickPingback(context, mMessageEventBean);
    }

    /**
     * Every MessageEventBean built in this class reaches MessageDelivery through this one call, so
     * a change here affects all of those events.
     */
    public static void deliverClickPingback(Context context, MessageEventBean messageEventBean) {
        MessageDelivery.getInstance().deliver(context, messageEventBean);
    }

    /**
     * The matching funnel for ClickPingbackBean instances used by the VIP-trial and offline-centre
     * methods.
     */
    public static void deliverClickPingbackNew(Context context, ClickPingbackBean messageEventBean) {
        MessageDelivery.getInstance().deliver(context, messageEventBean);
    }

    /**
     * Hands the URL string straight to MessageDelivery without wrapping it in a bean.
     */
    public static void deliverUrl(Context context, String url) {
        MessageDelivery.getInstance().deliver(url);
    }

    /**
     * Passes a QosEventBean built elsewhere to MessageDelivery unchanged.
     */
    public static void deliverDownloadQos(Context context, QosEventBean qos) {
        MessageDelivery.getInstance().deliver(context, qos);
    }

}
