/*
 * Collects the host bases and relative endpoint paths used by the app's HTTP interface tasks, and
 * builds full request URLs from them. Most getters prepend IFACE_QIBABU_HOST to a path, and the
 * static getUrl(String) does the same for any constant. Subclasses supply their own endpoint
 * through the abstract getUrl(). Results travel back through ResultCallback, which SongListPresent
 * implements. clearReference lets a subclass cancel a request it started.
 */
package com.velreren.video.child.net;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.velreren.basecore.card.model.Page;
import org.velreren.net.Request;

public abstract class BaseInfaceTask {
    public static final String IFACE2_HOST = "http://iface2.kidsvideo.example/";
    public static final String IFACE_QIBABU_HOST = "http://api.kidsvideo.example/";
    public static final String CACHE_URL = "http://cache.m.kidsvideo.example/tmts";
    /**
     * Relative paths have no leading slash because the hosts end with one, so plain concatenation
     * yields a single separator, e.g. IFACE_QIBABU_HOST + KARAOKELIST.
     */
    public static final String UGC_MODEL_LIST = "views_bus/cartoon/mshow/dance_info";
    public static final String TOY_LIST = "views_bus/cartoon/game/game_toy_list";
    /**
     * Not final, and ends with "?" so query parameters can be appended directly;
     * getActivityCenterUploadVideoUrl reads it at call time, so reassigning it changes that
     * result.
     */
    public static String CALVILIN_UPLOAD_URL = "views_bus/3.0/cartoon/calvilin_upload?";
    public static final String PB_READ_CLOCK = "views_bus/cartoon/pb_read_clock";    //打卡接口
    public static final String VOICE_KNOWLEDGE = "views_bus/3.0/cartoon/child_knowledge";
    public static final String SWTICH_COCOS = "views_bus/3.0/cartoon/switch";
    public static final String COMMON_RESOURCE = "views_bus/3.0/cartoon/common_resource";

    //24.儿歌绘本接口
    public static final String TOP_PIC_BOOK = "views_bus/3.0/cartoon/pb_list";
    public static final String PB_SEARCH = "views_bus/3.0/cartoon/pb_search";
    public static final String PB_SECOND_PAGE = "views_bus/3.0/cartoon/pb_second_page";
    //25.儿歌绘本预约记录接口
    public static final String SCHEDULES_RECORD = "views_bus/3.0/cartoon/schedules_record";
    public static final String CT_SCHEDULES = "views_bus/3.0/cartoon/ct_schedules";
    //26.儿歌绘本详情页接口
    public static final String PB_DETAIL = "views_bus/3.0/cartoon/pb_detail";
    //27.儿歌绘本合集详情页接口
    public static final String PB_SET_DETAIL = "views_bus/3.0/cartoon/pb_set_detail";
    //28.儿歌绘本订单列表query
    public static final String PB_BUY_LIST = "views_bus/3.0/cartoon/pb_buy_list";
    /**
     * Absolute and ending in "bookid=", so callers append the book id instead of joining it to a
     * host.
     */
    public static final String PBOOK_SHARE_WX_LINK = "http://vip.kidsvideo.example/html5VIP/activity/carToonShare/index.html?bookid=";
    public static final String RANK_INFO = "views_bus/3.0/cartoon/ct_ranking_userinfo";
    //29.儿歌绘本订单列表query
    public static final String PB_ORDER = "views_bus/3.0/cartoon/pb_order";
    //29.新儿歌绘本接口
    public static final String PB_ORDER_QUERY = "views_bus/3.0/cartoon/orders_query";
    public static final String PB_CHARGE_QUERY = "views_bus/3.0/cartoon/get_user_orders";

    //30.儿歌绘本创建订单接口
    public static final String PB_CREATE_ORDER = "views_bus/3.0/cartoon/create_order";

    //31.儿歌绘本播放及处理接口
    public static final String PB_PLAY = "views_bus/3.0/cartoon/pb_play";
    public static final String PB_UGC_RECORD = "views_bus/3.0/cartoon/pb_ugc_record";
    //32儿歌绘本收藏接口
    public static final String PB_FAVOR = "views_bus/3.0/cartoon/pb_favorite";
    public static final String PB_TAGS = "views_bus/3.0/cartoon/pb_tags";
    //33.获取儿歌绘本播放次数
    public static final String PB_PLAY_COUNT = "views_bus/3.0/cartoon/pb_play_count";

    //34人脸识别相关接口
    public static final String PB_ACC_QUERY = "views_bus/3.0/cartoon/account_query";
    public static final String PB_AUTH = "views_bus/3.0/cartoon/pb_auth";
    public static final String MY_PB_RECORD = "views_bus/3.0/cartoon/my_pb_record";
    public static final String AUDIO_RECORD = "views_bus/3.0/cartoon/audio_record";
    /**
     * Like the delete and manage paths below, this ends with "?" so a query string follows it
     * directly.
     */
    public static final String UPLOAD_PB_RECORD = "views_bus/3.0/cartoon/upload_pb_record?";
    public static final String PB_RC = "views_bus/3.0/cartoon/pb_history";
    public static final String DELETE_VOICE_RECORD = "views_bus/3.0/cartoon/delete_voice_record?";
    public static final String MANAGE_PB_RECORD = "views_bus/3.0/cartoon/manage_pb_record?";

    public static final String GAME_PET_INFO = "views_bus/cartoon/game/game_pet_info";
    public static final String PB_BOOK_RECORD_LIST = "views_bus/3.0/cartoon/pb_record_role_list";
    public static final String PB_BOOK_RECORD_GET_RES = "views_bus/3.0/cartoon/get_pb_record_resource";
    public static final String ENG_LEARN = "views_bus/3.0/cartoon/english_learn";

    public static final String MSHOW_RECOMMEND = "views_bus/cartoon/mshow/tag_recommend";
    public static final String MSHOW_INTEREST = "views_bus/cartoon/mshow/interest";
    public static final String MSHOW_LIKES = "views_bus/cartoon/mshow/my_like";

    /**
     * 小视频模块
     */
    public static final String TOPIC_RECOMMEND = "views_bus/cartoon/mshow/topic_recommend";
    public static final String SHORT_VIDEO_PLAY_LIST = "views_bus/cartoon/mshow/play_list";
    public static final String SHORT_VIDEO_UGC_LIST = "views_bus/cartoon/mshow/ugc_list";
    public static final String SHORT_MY_VIDEO_DELETE = "views_bus/cartoon/mshow/delete_upload";
    public static final String SHORT_VIDEO_UPLOAD = "views_bus/cartoon/mshow/upload";
    public static final String SHORT_VIDEO_LIKE = "views_bus/cartoon/mshow/like";
    public static final String SHORT_VIDEO_FORBID = "views_bus/cartoon/mshow/forbid";
    public static final String SHORT_VIDEO_FORBID_LIST = "views_bus/cartoon/mshow/get_forbid_list";

    public static final String SHORTV_FEEDBACK = "views_bus/cartoon/mshow/feedback";
    /**
     * These page addresses are absolute and are used as they stand, not prefixed with a host.
     */
    public static final String SHORT_VIDEO_SHARE_URL = "http://www.kidsvideo.example/common/cartoon_svideo.html";
    public static final String PRIVACY_URL = "http://www.kidsvideo.example/common/cartoon_privateh5.html";
    public static final String PRIVACY_PROTOOL = "https://www.kidsvideo.example/common/privateh5.html";
    public static final String PRIVACY_PROTOOL2 = "https://www.kidsvideo.example/common/loginProtocol.html";

    public static final String PULLUP_INFORM = "views_bus/3.0/cartoon/pullup_inform_iqiyi";

    public static final String DUIBA_URL = "http://www.kidsvideo.example/common/cartoon_mall/list.html";

    public static final String JOINT_SEARCH = "views_bus/3.0/cartoon/mix_search";
    public static final String JOINT_RECOMMAND = "views_bus/3.0/cartoon/guess_you_like";

    public static final String CLUB_INDEX = "views_bus/3.0/cartoon/ct_club";
    public static final String CLOUD_GET = "views_bus/3.0/cartoon/ct_cloudget";
    public static final String CLOUD_SAVE = "views_bus/3.0/cartoon/ct_cloudsave";
    public static final String AR_LIST = "views_bus/3.0/cartoon/cartoon_ar";
    public static final String KARAOKELIST = "views_bus/3.0/cartoon/ct_karaoke";
    public static final String PUZZLE_NAME = "views_bus/3.0/cartoon/ct_puzzle_game";
    public static final String SCRAWL_NAME = "views_bus/3.0/cartoon/scrawl_game";
    public static final String BUS_CT_LIKE = "views_bus/3.0/cartoon/ct_like";
    public static final String SCRAWL_UPLOAD = "views_bus/3.0/cartoon/scrawl_game_upload";
    /**
     * Uses an openApi prefix rather than views_bus, but is still relative to a host.
     */
    public static final String COMPLETE_TASK = "openApi/task/complete";

    private static String iface_host = "iface.kidsvideo.example";
    /**
     * Ends with a slash; getActivityCenterUpload, getActivityCenterWorksShow and
     * getActivityCenterContestHistoryUrl append a bare segment to it.
     */
    private static String activityBaseUrl = "http://activity.m.kidsvideo.example/cartoon/";

    /**
     * Public and not final, so any code may point it elsewhere.
     */
    public static String FEEDBACK_URL = "http://feedback.kidsvideo.example/";

    /**
     * Computed per instance from the runtime class, so each subclass logs under its own simple
     * name; anonymous subclasses get an empty string.
     */
    protected String TAG = getClass().getSimpleName();

    public static String getHomePageUrl() {
        return IFACE_QIBABU_HOST + "views_bus/3.0/cartoon/ct_home";
    }

    /**
     * Unlike its neighbouring getters this needs an instance, so subclasses can override it.
     */
    public String getKaraokeUrl() {
        return IFACE_QIBABU_HOST + KARAOKELIST;
    }

    public static String getHomeLibPageUrl() {
        return IFACE_QIBABU_HOST + "views_bus/3.0/cartoon/ct_layer_lib";
    }

    public static String getHomeNaviUrl() {
        return IFACE_QIBABU_HOST + "views_bus/3.0/cartoon/home_top_menu";
    }

    public static String getTopicUrl() {
        return IFACE_QIBABU_HOST + "views_bus/3.0/cartoon/ct_special_playlist";
    }

    public static String getGeneralTopicUrl() {
        return IFACE_QIBABU_HOST + "views_bus/3.0/cartoon/ct_playlist";
    }

    public static String getSearchUrl() {
        return IFACE_QIBABU_HOST + "views_bus/3.0/cartoon/ct_search";
    }

    /**
     * Protected, so only subclasses and this package reach the ads endpoint.
     */
    protected static String getAdsUrl() {
        return IFACE_QIBABU_HOST + "views_bus/3.0/cartoon/ct_pop_home";
    }

    public static String getPresentVipUrl() {
        return IFACE_QIBABU_HOST + "views_bus/3.0/cartoon/ct_present_vip";
    }

    public static String getSecondPageUrl() {
        return IFACE_QIBABU_HOST + "views_bus/3.0/cartoon/ct_secondpage";
    }

    /**
     * 设置家长中心
     */
    public static String getSettingParentCenter() {
        return IFACE_QIBABU_HOST + "views_bus/3.0/cartoon/ct_parent_center";
    }

    /**
     * The one getter built on IFACE2_HOST instead of IFACE_QIBABU_HOST.
     */
    public static String getSwitchExt() {
        return IFACE2_HOST + "fusion/3.0/switch/ext";
    }

    /**
     * Returns a fresh empty list on each call, so callers can add parameters without affecting one
     * another.
     */
    public static List<BasicNameValuePair> commonParams() {
        List<BasicNameValuePair> list = new ArrayList<>();
        return list;
    }

    /**
     * Each subclass names its own endpoint here; it differs from the static getUrl(String), which
     * only prefixes a path.
     */
    protected abstract String getUrl();

    public static String getActivityCenterUpload() {
        return activityBaseUrl + "upload";
    }

    public static String getActivityCenterWorksShow() {
        return activityBaseUrl + "joinbyall";
    }

    public static String getActivityCenterContestHistoryUrl() {
        return activityBaseUrl + "userprize";
    }

    public static String getActivityCenterUploadVideoUrl() {
        return IFACE_QIBABU_HOST + CALVILIN_UPLOAD_URL;
    }

    /**
     * SongListPresent renders a SimpleArrayMap payload from onResponse and dismisses its view from
     * either method.
     */
    public interface ResultCallback {
        void onFailure(Object o);

        void onResponse(Object o, Page page);
    }

    /**
     * Cancels the given request; a null request throws NullPointerException.
     */
    protected void clearReference(Request<?> result) {
        result.cancel();
    }

    public static String getSkinChangeUrl() {
        return IFACE_QIBABU_HOST + "views_bus/3.0/cartoon/skin_change";
    }

    public static String getFilterTagUrl() {
        return IFACE_QIBABU_HOST + "views_bus/3.0/cartoon/ct_tags";
    }

    /**
     * Resolves to the same ct_search path as getSearchUrl.
     */
    public static String getFilterDataUrl() {
        return IFACE_QIBABU_HOST + "views_bus/3.0/cartoon/ct_search";
    }

    public static String getEnglearnUrl() {
        return IFACE_QIBABU_HOST + ENG_LEARN;
    }

    /**
     * Meant for the relative constants above, e.g. getUrl(KARAOKELIST) equals getKaraokeUrl()'s
     * result; passing an absolute one such as PRIVACY_URL would place a second host after the
     * first.
     */
    public static String getUrl(String url) {
        return IFACE_QIBABU_HOST + url;
    }

    /**
     * Returned as a StringBuffer so callers can append query parameters before converting it to a
     * string.
     */
    public static StringBuffer getSpecialSecondPage() {
        // Starting from the host lets the appended path follow its trailing slash.
        StringBuffer sb = new StringBuffer(BaseInfaceTask.IFACE_QIBABU_HOST);
        sb.append("views_bus/3.0/cartoon/ct_special_secondpage");
        return sb;
    }
}
