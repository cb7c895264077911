package app.ads;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.velreren.basecore.card.model.Page;

/**
 * Addresses of the app's own content server. Callers append a relative path (the constants
 * below) to {@link #baseUrl()}, then the common parameters. Release builds may switch the base to
 * https and debug builds to the test host; both swaps happen in the network bootstrap, which
 * compares against {@link #httpBaseUrl()} and {@link #testBaseUrl()}.
 */
public class CartoonApi {

    private static final String HTTP_BASE_URL = "http://kids-api.example/";
    private static final String TEST_BASE_URL = "http://kids-api-test.example/";
    private static final String CHAT_BASE_URL = "http://kids-chat.example/";

    /** System property naming another test host for {@link #testBaseUrl()}. */
    public static final String TEST_BASE_URL_PROPERTY = "cartoon.test.base.url";

    /** Same as {@link #baseUrl()}, for Kotlin callers that read it as a value. */
    public static final String baseUrl = HTTP_BASE_URL;

    /** Absolute: the identity check runs on the account host, not on the content server. */
    public static final String MULTI_IDENTITY_URL = "http://kids-api.example/cartoon_account/multi_identity";

    /** Relative to {@link #baseUrl()}: organisation info of the user's area. */
    public static final String organizeUrl = "cartoon_function/organize";

    public static final String CARTON_GET_MEDAL = "cartoon_club/carton_get_medal";
    public static final String CHANGE_SINGLE_CHILD_INFO = "cartoon_function/change_single_child_info";
    public static final String CLUB_ACTIVITY_RANK_LIST = "cartoon_club/club_activity_rank_list";
    public static final String CLUB_AI_CREATION_DETAIL_GET_TEMPLATE = "cartoon_club/club_ai_creation_detail_get_template";
    public static final String CLUB_AI_CREATION_HOME_PAGE = "cartoon_club/club_ai_creation_home_page";
    public static final String CLUB_AI_CREATION_RELATED_WORK = "cartoon_club/club_ai_creation_related_work";
    public static final String CLUB_AI_CREATION_TEMPLATE_LIST = "cartoon_club/club_ai_creation_template_list";
    public static final String CLUB_CREDIT_ACCOUNT_DETAIL = "cartoon_club/club_credit_account_detail";
    public static final String CLUB_CREDIT_ACCOUNT_STATUS = "cartoon_club/club_credit_account_status";
    public static final String CLUB_CREDIT_CHECK_COMMENT = "cartoon_club/club_credit_check_comment";
    public static final String CLUB_CREDIT_CHECK_PUBLISH = "cartoon_club/club_credit_check_publish";
    public static final String CLUB_DUB_DETAIL_GET_TEMPLATE = "cartoon_club/club_dub_detail_get_template";
    public static final String CLUB_DUB_HOME_PAGE = "cartoon_club/club_dub_home_page";
    public static final String CLUB_DUB_RELATED_WORK = "cartoon_club/club_dub_related_work";
    public static final String CLUB_DUB_SHARE_UNLOCK = "cartoon_club/club_dub_share_unlock";
    public static final String CLUB_KTV_DETAIL_GET_TEMPLATE = "cartoon_club/club_ktv_detail_get_template";
    public static final String CLUB_KTV_HOME_PAGE = "cartoon_club/club_ktv_home_page";
    public static final String CLUB_KTV_RELATED_WORK = "cartoon_club/club_ktv_related_work";
    public static final String COMPETITION_RECORD = "cartoon_function/competition_record";
    public static final String GET_SINGLE_CHILD_INFO = "cartoon_function/get_single_child_info";
    public static final String GROWTH_PLAN_INTRODUCE_INFO = "cartoon_growth/growth_plan_introduce_info";
    public static final String GROWTH_PLAN_IS_JOIN = "cartoon_growth/growth_plan_is_join";
    public static final String GROWTH_PLAN_JOIN = "cartoon_growth/growth_plan_join";
    public static final String GROWTH_PLAN_REPORT = "cartoon_growth/growth_plan_report";
    public static final String SAVE_SINGLE_CHILD_INFO = "cartoon_function/save_single_child_info";
    public static final String TEXT2IMAGE_DOWNLOAD_FONT = "cartoon_aigc/text2image_download_font";
    public static final String TEXT2IMAGE_GET_MODEL = "cartoon_aigc/text2image_get_model";
    public static final String actWorks = "cartoon_club/act_works";
    public static final String activityPath = "cartoon_club/activity_path";
    public static final String activityRankListApi = "cartoon_club/activity_rank_list_api";
    public static final String adCollection = "cartoon_club/ad_collection";
    public static final String allActivity = "cartoon_club/all_activity";
    public static final String clubDetailPath = "cartoon_club/club_detail_path";
    public static final String clubUserInfo = "cartoon_club/club_user_info";
    public static final String dislikeAction = "cartoon_club/dislike_action";
    public static final String dubbingTemplate = "cartoon_club/dubbing_template";
    public static final String expressionNews = "cartoon_club/expression_news";
    public static final String fansList = "cartoon_club/fans_list";
    public static final String follow = "cartoon_club/follow";
    public static final String followList = "cartoon_club/follow_list";
    public static final String followVideos = "cartoon_club/follow_videos";
    public static final String followWorks = "cartoon_club/follow_works";
    public static final String getMedalHomeUrl = "cartoon_club/get_medal_home_url";
    public static final String growthPlanChangeVideos = "cartoon_growth/growth_plan_change_videos";
    public static final String growthPlanPage = "cartoon_growth/growth_plan_page";
    public static final String likeAction = "cartoon_club/like_action";
    public static final String medalGetForClub = "cartoon_club/medal_get_for_club";
    public static final String medalWear = "cartoon_club/medal_wear";
    public static final String newHome = "cartoon_club/new_home";
    public static final String shortVideoList = "cartoon_club/short_video_list";
    public static final String shortVideoListMy = "cartoon_club/short_video_list_my";
    public static final String subjectPage = "cartoon_function/subject_page";
    public static final String unfollow = "cartoon_club/unfollow";
    public static final String workDetail = "cartoon_club/work_detail";
    public static final String feedbackUrl = "cartoon_function/feedback_url";
    public static final String worksDelete = "cartoon_club/works_delete";
    public static final String growthPlanIsJoin = "cartoon_growth/growth_plan_is_join";
    public static final String workShare = "cartoon_club/work_share";
    public static final String voteForWork = "cartoon_club/vote_for_work";

    /** Result of a page request: the parsed page on success, the error object on failure. */
    public interface ApiCallback {
        void onCardLoaded(Object tag, Page page);

        void onCardError(Object tag);

        /** Success reported as a flag and the page; the flag goes to {@link #onCardLoaded} as its tag. */
        default void onResult(boolean success, Page page) {
            onCardLoaded(success, page);
        }

        default void onError(Object error) {
            onCardError(error);
        }
    }

    public static String baseUrl() {
        return HTTP_BASE_URL;
    }

    public static String getBaseUrl() {
        return HTTP_BASE_URL;
    }

    /** The plain http form of the base, before any switch to https. */
    public static String httpBaseUrl() {
        return HTTP_BASE_URL;
    }

    /**
     * The test host that the debug host switch sends content requests to. The system property
     * {@link #TEST_BASE_URL_PROPERTY} (a base ending in "/", e.g. a stand-in server on this machine)
     * takes its place when set.
     */
    public static String testBaseUrl() {
        return System.getProperty(TEST_BASE_URL_PROPERTY, TEST_BASE_URL);
    }

    /** Base of the AI chat service; callers append "cartoon_chat/...". */
    public static String chatUrl() {
        return CHAT_BASE_URL;
    }

    /** Tag list of one content type ("album", "audio" ...), for the page that asks ("search" or ""). */
    public static String tagsUrl(String type, String from) {
        StringBuilder sb = new StringBuilder(baseUrl()).append("ct_page/tags?type=").append(type == null ? "" : type);
        if (from != null && from.length() > 0) {
            sb.append("&from=").append(from);
        }
        return sb.toString();
    }

    /** A new, modifiable list for request parameters. */
    public static List<BasicNameValuePair> emptyParams() {
        return new ArrayList<>();
    }

    public static String popHomeUrl() {
        return baseUrl() + "ct_page/pop_home";
    }

    public static String secondPageUrl() {
        return baseUrl() + "ct_page/second_page";
    }

    public static String ctSpecialPageUrl() {
        return baseUrl() + "ct_page/special_page";
    }

    public static String ctSpecialListUrl() {
        return baseUrl() + "ct_page/special_list";
    }

    public static String ctSpecialPlaylistUrl() {
        return baseUrl() + "ct_page/special_playlist";
    }

    public static String searchUrl() {
        return baseUrl() + "ct_page/search";
    }

    public static String clubVideosUrl() {
        return baseUrl() + "cartoon_club/club_videos";
    }

    public static String getSettingPageUrl() {
        return baseUrl() + "ct_page/setting";
    }

    public static String parentCenterUrl() {
        return baseUrl() + "ct_page/parent_center";
    }

    public static String oppoVersionUrl() {
        return baseUrl() + "cartoon_function/oppo_version";
    }

    public static String organizeUrl() {
        return baseUrl() + "cartoon_function/organize";
    }

    public static String layerLibUrl() {
        return baseUrl() + "ct_page/layer_lib";
    }

    public static String homeUrl() {
        return baseUrl() + "ct_page/home";
    }

    public static String homeTopMenuUrl() {
        return baseUrl() + "ct_page/home_top_menu";
    }

    public static String vConfigUrl() {
        return baseUrl() + "cartoon_function/v_config";
    }

    // These return a buffer because the callers go on appending the page's query to it.

    public static StringBuffer audioHomeUrl() {
        return new StringBuffer(baseUrl()).append("ct_page/audio/home");
    }

    public static StringBuffer knowledgeSecondPageUrl() {
        return new StringBuffer(baseUrl()).append("ct_page/knowledge/second_page");
    }

    public static StringBuffer specialSecondPageUrl() {
        return new StringBuffer(baseUrl()).append("ct_page/special/second_page");
    }

    public static StringBuffer specialSubPageUrl() {
        return new StringBuffer(baseUrl()).append("ct_page/special/sub_page");
    }

    public static StringBuffer audioSearchUrl() {
        return new StringBuffer(baseUrl()).append("ct_page/audio/search");
    }
}
