/*
 * Receives JSON messages from page JavaScript through invoke, moves them to the UI thread, reads
 * the root "type" and hands each message to an abstract hook, a built-in handler or a shared
 * manager. Subclasses implement the hooks and answer through callJsMethod or callJsMethodForArray,
 * which wrap the reply as {"type", "response"} and post it to the web view as a javascript: URL.
 * setContext and setCommonWebViewNew must both be called before any message is handled, or every
 * message is dropped. The class also times H5 pages: handleH5PageShowTime starts timing a page,
 * and the previous page's duration is reported when the next page arrives or when onActivityStop
 * runs.
 */
package com.velreren.video.child.view.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.velreren.video.child.baseview.BaseNewActivity;
import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.data.UserControlDataOperator;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.pingback.BabelStatics;

import logging.Logger2;
import app.pingback3.PingbackHelper;
import cartoon.score.ScoreManager;
import app.util6.DeviceUtils2;
import app.util6.EventBusUtils;
import app.util6.ParamBuilder;
import app.util6.TextHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * js 调用的native接口注入基类
 * js调用方式
 * function send() {
 *    window.iqiyi.invoke(json);
 *  }
 */
public abstract class AbsCommonJsBridge extends RNBridge {

    /**
     * Each message type below is compared with the root "type" string in runOnUiThread. Matching
     * is exact, except JSBRIDGE_SET_BACKBTN, which matches any type that contains it.
     */
    public static final String JSBRIDGE_INIT_PAGE = "JSBRIDGE_INIT_PAGE";
    public static final String JSBRIDGE_LOAD_PAGE = "JSBRIDGE_LOAD_PAGE";
    public static final String JSBRIDGE_LOAD_PAGE_BINDING = "binding";
    public static final String JSBRIDGE_LOAD_PAGE_CHILDINFO = "childInfo";
    public static final String JSBRIDGE_LOAD_PAGE_CLUB = "club";
    public static final String JSBRIDGE_LOAD_PAGE_CLUB_POST = "clubPost";
    public static final String JSBRIDGE_LOAD_PAGE_FEEDBACK = "feedback";
    public static final String JSBRIDGE_LOAD_PAGE_GAME = "englishLearn";
    public static final String JSBRIDGE_LOAD_PAGE_LOGIN = "login";
    public static final String JSBRIDGE_LOAD_PAGE_ORDER = "my_order";
    public static final String JSBRIDGE_LOAD_PAGE_OpenH5Url = "openH5Url";
    public static final String JSBRIDGE_LOAD_PAGE_PLAYER = "player";
    public static final String JSBRIDGE_LOAD_PAGE_REGISTER = "register";
    public static final String JSBRIDGE_LOAD_PAGE_SET_PASSWORD = "setting_number_passport";
    public static final String JSBRIDGE_LOAD_PAGE_USRERINFO = "userinfo";
    public static final String JSBRIDGE_LOGIN = "JSBRIDGE_LOGIN";
    public static final String JSBRIDGE_SHARE = "JSBRIDGE_SHARE";
    public static final String JSBRIDGE_SHARE_DATA = "JSBRIDGE_SHARE_DATA";
    public static final String JSBRIDGE_CHARGE = "JSBRIDGE_CHARGE";
    public static final String JSBRIDGE_SCAN_QRCODE = "JSBRIDGE_SCAN_QRCODE";
    public static final String JSBRIDGE_UPLOAD_VIDEO = "JSBRIDGE_UPLOAD_VIDEO";
    public static final String JSBRIDGE_SYNC_USER = "JSBRIDGE_SYNC_USER";
    public static final String JSBRIDGE_SHOW_MENU = "JSBRIDGE_SHOW_MENU";
    public static final String JSBRIDGE_HIDE_MENU = "JSBRIDGE_HIDE_MENU";
    public static final String JSBRIDGE_REPORT_SUCCESS = "JSBRIDGE_REPORT_SUCCESS";
    public static final String JSBRIDGE_CLOSE_PAGE = "JSBRIDGE_CLOSE_PAGE";
    public static final String JSBRIDGE_SET_TITLE = "JSBRIDGE_SET_TITLE";
    public static final String JSBRIDGE_SET_BACKBTN = "JSBRIDGE_SET_BACKBTN";
    public static final String JSBRIDGE_SYNC_DATA = "JSBRIDGE_SYNC_DATA";
    public static final String JSBRIDGE_SET_USERINFO = "JSBRIDGE_SET_USERINFO";
    public static final String JSBRIDGE_UPDATE_USERTYPE = "JSBRIDGE_UPDATE_USERTYPE";
    public static final String JSBRIDGE_REFRESH_SCORE = "JSBRIDGE_REFRESH_SCORE";
    public static final String JSBRIDGE_GET_USERINFO = "JSBRIDGE_GET_USERINFO";
    public static final String JSBRIDGE_GET_PLAYERTIME = "JSBRIDGE_GET_PLAYERTIME";
    /**
     * The field name and its value differ, so the page must send "JSBRIDGE_DOWNLOAD_NUM"; the same
     * holds for the next two constants.
     */
    public static final String JSBRIDGE_GET_DOWNLOAD_NUM = "JSBRIDGE_DOWNLOAD_NUM";
    public static final String JSBRIDGE_GET_RC_NUM = "JSBRIDGE_HISTORY_NUM";
    public static final String JSBRIDGE_GET_SEARCHLOCAL = "JSBRIDGE_SEARCH_LOCAL";
    public static final String JSBRIDGE_GET_COLLECTION_LIST = "JSBRIDGE_GET_COLLECTION_LIST";
    public static final String JSBRIDGE_CLEAR_APP_DATA = "clearAppData";
    public static final String JSBRIDGE_BIND_WECHAT = "bindWeChat";
    public static final String JSBRIDGE_PARENT_LOCK = "fenbeMex";
    public static final String JSBRIDGE_FEEDBACK = "JSBRIDGE_FEEDBACK";
    public static final String JSBRIDGE_GET_CLIENT_BASE_PARAMS = "JSBRIDGE_GET_CLIENT_BASE_PARAMS";
    public static final String JSBRIDGE_REFRESH_FORBIDDEN_LIST = "JSBRIDGE_REFRESH_FORBIDDEN_LIST";

    /**
     * 获取企业微信信息
     */
    public static final String JSBRIDGE_GET_SHOWSERVICEWECHAT = "JSBRIDGE_GET_SHOWSERVICEWECHAT";


    /**
     * 跳转到企业微信客服
     */
    public static final String JSBRIDGE_JUMP_SERVICEWECHAT = "JSBRIDGE_JUMP_SERVICEWECHAT";
    /**
     * 城市列表事件
     */
    public static final String JSBRIDGE_CITYLIST_EVENT = "JSBRIDGE_CITYLIST_EVENT";
    public static final String JSBRIDGE_SHOW_MEDAL_POP = "JSBRIDGE_SHOW_MEDAL_POP";
    /**
     * Private, so only the dispatch in this class uses it, routing it to sharePYQ.
     */
    private static final String JSBRIDGE_SHARE_MOMENTS = "JSBRIDGE_SHARE_MOMENTS";
   //修改rpage
    public static final String JSBRIDGE_CHANGE_RPAGE = "JSBRIDGE_CHANGE_RPAGE";
    /** 语音识别 */
    public static final String JSBRIDGE_SPEECH_RECOGNITION = "JSBRIDGE_SPEECH_RECOGNITION";
    public static final String JSBRIDGE_SHOW_EDU_PURCHASE = "JSBRIDGE_SHOW_EDU_PURCHASE";
    public static final String JSBRIDGE_SAVE_VIDEO_TO_ALBUM = "JSBRIDGE_SAVE_VIDEO_TO_ALBUM";
    public static final String JSBRIDGE_SAVE_VIDEO_PUBLISH = "JSBRIDGE_SAVE_VIDEO_PUBLISH";

    /**
     * Declared as a Context, but invoke casts it to Activity, so a non-Activity context makes
     * invoke throw instead of dispatching.
     */
    protected Context mActivity;
    /**
     * Dispatch is gated on this web view, and replies are posted to it; while it is null, incoming
     * messages are dropped and callJsMethod does nothing.
     */
    protected CartoonWebView mCommonWebViewNew;
    /**
     * Set through setIsLandscape but never read in this class.
     */
    protected boolean mIsLandscape;

    protected final String TAG = "CommonJsBridge";

    /**
     * 初始化页面
     */
    protected abstract void initPage();

    /**
     * 登录操作
     *
     * @param returnUrl
     */
    protected abstract void login(String returnUrl);

    /**
     * share object是具体的json数据内容
     *
     * @param object
     */
    protected abstract void share(JSONObject object);

    /**
     * 分享到朋友圈
     *
     * @param object
     */
    protected abstract void sharePYQ(JSONObject object);

    /**
     * 响应web分享数据，不弹框
     *
     * @param request
     */
    protected abstract void onShare(JSONObject request);

    /**
     * 命令充值
     *
     * @param commandJson
     */
    protected abstract void charge(JSONObject commandJson);

    /**
     * 打开扫码
     */
    protected abstract void scanQRCode();

    /**
     * 上传视频
     *
     * @param request
     */
    protected abstract void uploadVideo(JSONObject request);

    /**
     * 同步用户认证cookie
     *
     * @param request
     */
    protected abstract void updateUserAuthCookie(JSONObject request);

    /**
     * 页面跳转
     *
     * @param request
     */
    protected abstract void loadPage(JSONObject request);

    /**
     * 显示菜单
     *
     * @param request
     */
    protected abstract void showMenu(JSONObject request);

    /**
     * 隐藏菜单
     */
    protected abstract void hideMenu();

    /**
     * 关闭页面
     *
     * @param request
     */
    protected abstract void closePage(JSONObject request);

    /**
     * 设置页面标题
     */
    protected abstract void setTitle(String title);


    /**
     * 同步数据给客户端
     *
     * @param request 同步的参数
     */
    protected abstract void syncData(JSONObject request);

    /**
     * This hook and the lowercase-typed ones after it get their arguments from the root JSON
     * object ("card", "data", "baseUrl", "markId", "index"), not from "request".
     */
    protected abstract void handleCardClick(JSONObject card, JSONObject data);

    protected abstract void handleHttpRequest(String baseUrl);

    protected abstract void buildRequestUrl(String baseUrl);

    protected abstract void getMarkIconUrl(String markId);

    protected abstract void sendShowPagePingback();

    protected abstract void sendShowSectionPingback(int section);

    protected abstract void handleClose();

    protected abstract void dismissLoading();

    /** 设置Titlebar */
    protected abstract void handleWebTitleSet(JSONObject request);
    protected abstract void getVideoPlayTime();

    protected abstract void getUserPhone();

    protected abstract void getDownloadNum();

    protected abstract void getRCNum();

    protected abstract void getSearchHistoryList();

    protected abstract void getCollectionList();

    /** 反馈 */
    protected abstract void commitFeedback(JSONObject request);
    protected abstract void getClientBaseParams();
    protected abstract void getWechatEnterpriseInfo(JSONObject request);
    protected abstract void JumpServiceWechat(JSONObject request);
    protected abstract void showMedalPop(JSONObject request);
    protected abstract void saveVideoToAlbum(JSONObject request);
    protected abstract void saveVideoPublish(JSONObject request);
    /** 语音识别 */
    protected abstract void speechRecognition(JSONObject request);

    /**
     * Empty by default. It is reached when JSBRIDGE_GET_CLIENT_BASE_PARAMS arrives with
     * request.type "performance_time", so subclasses override it to act on that message.
     */
    protected void handleH5Performance(JSONObject request) {

    }

    // ===== h5页面时长统计 =====
    private String mLastPageShowTimeRpage;
    /**
     * Together with the rpage field above and the start timestamp below, this describes the page
     * now being timed. The three are set together in handleH5PageShowTime and cleared together
     * after reporting.
     */
    private String mLastPageShowTimeGameId;
    // 使用 System.nanoTime() 做时间戳
    private long mLastPageShowTimeEnterNano = 0L;

    /** 发送上一页 t30，并清理上一页信息（仅清 mLastPage*） */
    private void sendLastPageShowTimeT30() {
        // Reports only when all three values are present; a zero timestamp means no page is being
        // timed.
        if (!TextHelper.isNullString(mLastPageShowTimeRpage) && !TextHelper.isNullString(mLastPageShowTimeGameId) && mLastPageShowTimeEnterNano > 0) {
            // nanoTime is monotonic, so clock changes do not skew the result. For example, a start
            // of 5_000_000_000 and a now of 7_350_000_000 differ by 2_350_000_000 ns, which
            // divided by 1_000_000 gives tm = 2350 ms.
            long now = System.nanoTime();
            // nanoTime -> ms
            long tm = (now - mLastPageShowTimeEnterNano) / 1_000_000L;
            Logger2.info(TAG, "sendLastPageShowTimeT30 send t30, rpage=" + mLastPageShowTimeRpage + ", gameid=" + mLastPageShowTimeGameId + ", tm=" + tm);
            // The status pingback uses the timed page as rseat and adds the duration and game id
            // as extras.
            PingbackHelper.sendStatus(new BabelStatics().setRseat(mLastPageShowTimeRpage)
                    .putExtra("tm", String.valueOf(tm))
                    .putExtra("gameid", mLastPageShowTimeGameId));
            // 清理上一页信息
            mLastPageShowTimeRpage = null;
            // Clearing all three fields means each timed page is reported at most once, even if a
            // page switch and onActivityStop both settle it.
            mLastPageShowTimeGameId = null;
            mLastPageShowTimeEnterNano = 0L;
            Logger2.info(TAG, "sendLastPageShowTimeT30 clear last page cache success");
        } else {
            // Reached when nothing is being timed, for example a second onActivityStop with no new
            // page in between.
            Logger2.info(TAG, "sendLastPageShowTimeT30 skip send, lastRpage=" + mLastPageShowTimeRpage + ", lastGameId=" + mLastPageShowTimeGameId + ", lastEnterNano=" + mLastPageShowTimeEnterNano);
        }
    }

    /** 处理h5时长统计：设置当前页，不自动发当前页 t30（切页时上一页会补发） */
    protected void handleH5PageShowTime(JSONObject request) {
        Logger2.info(TAG, "handleH5PageShowTime enter, request=" + (request == null ? "null" : request.toString()));
        // The mActivity check comes before any field changes, so a message received with no
        // context leaves the current timing untouched.
        if (request == null || mActivity == null) {
            Logger2.warn(TAG, "handleH5PageShowTime return: request or mActivity is null");
            return;
        }

        // Only the value 1 enables timing; a missing flag defaults to 0. When timing is disabled,
        // the previous page is not settled and keeps accumulating time.
        int isNeedSendShowTime = request.optInt("isNeedSendShowTime", 0);
        if (isNeedSendShowTime != 1) {
            // 不需要统计时长，不处理
            Logger2.info(TAG, "handleH5PageShowTime return: isNeedSendShowTime=" + isNeedSendShowTime);
            return;
        }

        // optString returns "" for a missing key, so the isEmpty checks below also cover absent
        // fields.
        String rpage = request.optString("rpage");
        // 兼容 game_id / gameid
        String gameId = request.optString("game_id");
        // "game_id" takes priority, and "gameid" is read only when "game_id" is missing or empty.
        if (TextUtils.isEmpty(gameId)) {
            gameId = request.optString("gameid");
        }
        // An incomplete message returns before settling, so the page already being timed is
        // neither reported nor replaced.
        if (TextUtils.isEmpty(rpage) || TextUtils.isEmpty(gameId)) {
            // 参数不完整时忽略
            Logger2.warn(TAG, "handleH5PageShowTime return: empty rpage/game_id, rpage=" + rpage + ", gameId=" + gameId);
            return;
        }

        // 先发上一页的，再设置当前页
        Logger2.info(TAG, "handleH5PageShowTime settle last page before switch, lastRpage=" + mLastPageShowTimeRpage + ", lastGameId=" + mLastPageShowTimeGameId + ", lastEnterNano=" + mLastPageShowTimeEnterNano);
        // Settling must happen before the fields are overwritten, or the previous page's duration
        // is lost. For example, page A entered 3 s before page B's message is reported with
        // tm=3000, and then B starts timing.
        sendLastPageShowTimeT30();
        // 进入新页记录起点
        mLastPageShowTimeRpage = rpage;
        mLastPageShowTimeGameId = gameId;
        mLastPageShowTimeEnterNano = System.nanoTime();
        Logger2.info(TAG, "handleH5PageShowTime set current page success, rpage=" + rpage + ", gameId=" + gameId + ", enterNano=" + mLastPageShowTimeEnterNano);
    }

    /**
     * Must be given an Activity, because invoke casts it to Activity.
     */
    public void setContext(Context context) {
        this.mActivity = context;
    }

    public void setCommonWebViewNew(CartoonWebView webView) {
        this.mCommonWebViewNew = webView;
    }

    public void setIsLandscape(boolean isLandscape) {
        this.mIsLandscape = isLandscape;
    }

    /**
     * h5调用客户端的入口，切到主线程后按type分发
     * @param requestType
     */
    @JavascriptInterface
    public void invoke(String requestType) {
        // JavascriptInterface calls arrive off the main thread, so the work is posted to the UI
        // thread. Both fields are checked again there, because they may change before the Runnable
        // runs.
        if (mActivity != null && mCommonWebViewNew != null) {
            ((Activity) mActivity).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // This calls the private dispatcher below, not Activity.runOnUiThread.
                    runOnUiThread(requestType);
                }
            });
            return;
        }
        Logger2.debug(TAG, "javaScript will not invoke");
    }

    /** 解析h5传来的json，按type分发到对应方法 */
    private void runOnUiThread(String json) {
        // Rechecked because the state may have changed between posting and running.
        if (mActivity == null || mCommonWebViewNew == null) {
            Logger2.info(TAG, "mActivity == null || mCommonWebViewNew == null javaScript will not invoke");
            return;
        }
        JSONObject root;
        try {
            // Malformed JSON is logged and dropped, and no reply is sent to the page.
            root = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
            Logger2.debug(TAG, "json error : json = " + json);
            return;
        }
        String type = root.optString("type");
        if (TextHelper.isNullString(type)) {
            Logger2.debug(TAG, "type is empty");
            return;
        }
        Logger2.debug(TAG, "json = " + json);
        // Can be null when the page sends no "request" object; most hooks then receive null and
        // must handle it themselves.
        JSONObject request = root.optJSONObject("request");
        // Checks run in order and the first match returns, so a message reaches at most one
        // handler.
        if (type.equals(JSBRIDGE_INIT_PAGE)) {
            initPage();
            return;
        }
        if (type.equals(JSBRIDGE_LOGIN)) {
            // A missing request passes null to login rather than an empty string.
            login(request != null ? request.optString("returnUrl") : null);
            return;
        }
        if (type.equals(JSBRIDGE_SHARE)) {
            share(request);
            return;
        }
        if (type.equals(JSBRIDGE_SHARE_MOMENTS)) {
            sharePYQ(request);
            return;
        }
        if (type.equals(JSBRIDGE_SHARE_DATA)) {
            onShare(request);
            return;
        }
        if (type.equals(JSBRIDGE_CHARGE)) {
            charge(request);
            return;
        }
        if (type.equals(JSBRIDGE_SCAN_QRCODE)) {
            scanQRCode();
            return;
        }
        if (type.equals(JSBRIDGE_UPLOAD_VIDEO)) {
            uploadVideo(request);
            return;
        }
        if (type.equals(JSBRIDGE_SYNC_USER)) {
            updateUserAuthCookie(request);
            return;
        }
        if (type.equals(JSBRIDGE_LOAD_PAGE)) {
            loadPage(request);
            return;
        }
        if (type.equals(JSBRIDGE_SHOW_MENU)) {
            showMenu(request);
            return;
        }
        if (type.equals(JSBRIDGE_HIDE_MENU)) {
            hideMenu();
            return;
        }
        if (type.equals(JSBRIDGE_REPORT_SUCCESS)) {
            // Handled by the web view itself, with no subclass hook involved.
            mCommonWebViewNew.dispatchReportSuccess();
            return;
        }
        if (type.equals(JSBRIDGE_CLOSE_PAGE)) {
            closePage(request);
            return;
        }
        if (type.equals(JSBRIDGE_SET_TITLE)) {
            // The title is read from the root object, not from "request".
            setTitle(root.optString("title"));
            return;
        }
        if (type.equals(JSBRIDGE_SYNC_DATA)) {
            syncData(request);
            return;
        }
        if (type.equals("handle_card_click")) {
            JSONObject data = root.optJSONObject("data");
            handleCardClick(root.optJSONObject("card"), data);
            return;
        }
        if (type.equals("http_request")) {
            handleHttpRequest(root.optString("baseUrl"));
            return;
        }
        if (type.equals("build_url")) {
            buildRequestUrl(root.optString("baseUrl"));
            return;
        }
        if (type.equals("mark_icon_url")) {
            getMarkIconUrl(root.optString("markId"));
            return;
        }
        if (type.equals("show_page_pingback")) {
            sendShowPagePingback();
            return;
        }
        if (type.equals("show_section_pingback")) {
            // optInt gives 0 when "index" is missing or not numeric, so such messages report
            // section 0.
            sendShowSectionPingback(root.optInt("index"));
            return;
        }
        if (type.equals("close")) {
            handleClose();
            return;
        }
        if (type.equals("dismiss_loading")) {
            dismissLoading();
            return;
        }
        // JSBRIDGE_SET_USERINFO 不做处理
        if (TextUtils.equals(type, JSBRIDGE_SET_USERINFO)) {
            return;
        }
        // Parsed as QRCODE_PAY_OPEN || (isLargeScreen && !isSupportedDevice). When the condition
        // fails, the type matches nothing below and the message is silently ignored.
        if (TextUtils.equals(type, JSBRIDGE_UPDATE_USERTYPE)
                && (CartoonConstants.QRCODE_PAY_OPEN || DeviceUtils2.isLargeScreen() && !DeviceUtils2.isSupportedDevice())) {
            Logger2.info(TAG, "updateUserInfoAfterPay");
            CartoonPassportUtils.updateUserInfoAfterPay();
            return;
        }
        // Matched by substring, so any type containing this constant, such as one with a suffix,
        // also goes to handleWebTitleSet.
        if (type.contains(JSBRIDGE_SET_BACKBTN)) {
            handleWebTitleSet(request);
            return;
        }
        if (TextUtils.equals(type, JSBRIDGE_REFRESH_SCORE)) {
            ScoreManager.getInstance().refresh();
            return;
        }
        if (TextUtils.equals(type, JSBRIDGE_FEEDBACK)) {
            commitFeedback(request);
            return;
        }
        if (TextUtils.equals(type, JSBRIDGE_GET_PLAYERTIME)) {
            getVideoPlayTime();
            return;
        }
        if (TextUtils.equals(type, JSBRIDGE_GET_USERINFO)) {
            getUserPhone();
            return;
        }
        if (TextUtils.equals(type, JSBRIDGE_GET_DOWNLOAD_NUM)) {
            getDownloadNum();
            return;
        }
        if (TextUtils.equals(type, JSBRIDGE_GET_RC_NUM)) {
            getRCNum();
            return;
        }
        if (TextUtils.equals(type, JSBRIDGE_GET_SEARCHLOCAL)) {
            getSearchHistoryList();
            return;
        }
        if (TextUtils.equals(type, JSBRIDGE_GET_COLLECTION_LIST)) {
            getCollectionList();
            return;
        }
        if (TextUtils.equals(type, JSBRIDGE_GET_CLIENT_BASE_PARAMS)) {
            // The nested request carries its own "type", which chooses between two handlers here
            // and the default base-params reply.
            String innerType = request != null ? request.optString("type") : null;
            Logger2.info(TAG, "JSBRIDGE_GET_CLIENT_BASE_PARAMS innerType=" + innerType
                    + ", request=" + (request == null ? "null" : request.toString()));
            if ("performance_time".equals(innerType)) {
                handleH5Performance(request);
                return;
            }
            if ("page_show_time".equals(innerType)) {
                handleH5PageShowTime(request);
                return;
            }
            // Any other inner type, including a null request, falls back to the plain base-params
            // reply.
            Logger2.info(TAG, "JSBRIDGE_GET_CLIENT_BASE_PARAMS fallback getClientBaseParams, innerType=" + innerType);
            getClientBaseParams();
            return;
        }
        if (TextUtils.equals(type, JSBRIDGE_REFRESH_FORBIDDEN_LIST)) {
            UserControlDataOperator.getInstance().refreshAlbums();
            return;
        }
        if (TextUtils.equals(type, JSBRIDGE_GET_SHOWSERVICEWECHAT)) {
            getWechatEnterpriseInfo(request);
            return;
        }
        if (TextUtils.equals(type, JSBRIDGE_JUMP_SERVICEWECHAT)) {
            JumpServiceWechat(request);
            return;
        }
        if (TextUtils.equals(type, JSBRIDGE_CITYLIST_EVENT)) {
            if (request != null) {
                // The request JSON is posted on the event bus as a string; a null request posts
                // nothing.
                EventBusUtils.post(new ParamBuilder<>().setEventId(4296).setData(request.toString()));
            }
            return;
        }
        if (TextUtils.equals(type, JSBRIDGE_SHOW_MEDAL_POP)) {
            showMedalPop(request);
            return;
        }
        if (TextUtils.equals(type, JSBRIDGE_CHANGE_RPAGE)) {
            changeRpage(request);
            return;
        }
        if (TextUtils.equals(type, JSBRIDGE_SAVE_VIDEO_TO_ALBUM)) {
            saveVideoToAlbum(request);
            return;
        }
        if (TextUtils.equals(type, JSBRIDGE_SAVE_VIDEO_PUBLISH)) {
            saveVideoPublish(request);
            return;
        }
        if (TextUtils.equals(type, JSBRIDGE_SPEECH_RECOGNITION)) {
            // Types that match none of the checks fall through here and are ignored without a
            // reply.
            speechRecognition(request);
        }
    }

    /**
     * Builds {"type": type, "response": {"result", "msg", "code", "data"}}. Because org.json's put
     * removes a key when given null, a null msg or data leaves that key out, and "code" is added
     * only when non-null.
     */
    protected void callJsMethod(String type, int result, String msg, JSONObject data, String code) {
        if (mCommonWebViewNew == null) {
            return;
        }

        JSONObject root = new JSONObject();
        JSONObject response = new JSONObject();
        try {
            response.put("result", result);
            response.put("msg", msg);
            if(code != null){
                response.put("code", code);
            }
            response.put("data", data);
            root.put("type", type);
            root.put("response", response);
        } catch (JSONException e) {
            e.printStackTrace();
            Logger2.debug(TAG, "callJsMethod error");
            return;
        }

        // 转义后放入js单引号字符串
        String jsMethod = "javascript:window.iqiyi.invoke('" + root.toString().replace("\\", "\\\\").replace("'", "\\'") + "')";
        // The escaping above doubles backslashes before escaping single quotes. In the reverse
        // order, the backslash added before a quote would itself be doubled, giving \\', which
        // ends the JS string literal early.
        Logger2.debug(TAG, "callJsMethod : js = " + jsMethod);
        mCommonWebViewNew.postUrl(jsMethod);
    }

    /**
     * Same as the five-argument form, with no "code" key in the response.
     */
    protected void callJsMethod (String type, int result, String msg, JSONObject data) {
        callJsMethod(type, result, msg, data, null);
    }

    /**
     * Same envelope as callJsMethod, but carries a JSONArray in "data" and never adds "code".
     */
    protected void callJsMethodForArray(String type, int result, String msg, JSONArray data) {
        if (mCommonWebViewNew == null) {
            return;
        }

        JSONObject root = new JSONObject();
        JSONObject response = new JSONObject();
        try {
            response.put("result", result);
            response.put("msg", msg);
            response.put("data", data);
            root.put("type", type);
            root.put("response", response);
        } catch (JSONException e) {
            e.printStackTrace();
            Logger2.debug(TAG, "callJsMethod error");
            return;
        }

        // 转义后放入js单引号字符串
        String jsMethod = "javascript:window.iqiyi.invoke('" + root.toString().replace("\\", "\\\\").replace("'", "\\'") + "')";
        Logger2.debug(TAG, "callJsMethod : js = " + jsMethod);
        mCommonWebViewNew.postUrl(jsMethod);
    }

    /**
     * Empty by default; the bridge does nothing with activity results unless a subclass overrides
     * this.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Empty by default; the bridge does nothing with permission results unless a subclass
     * overrides this.
     */
    public void onRequestPermissionsResult(int requestCode, String permissions[],
                                           int[] grantResults) {
    }

    public abstract void onActivityResume();

    /**
     * Activity onStop 时触发，用于兜底补发上一页的 t30。
     * 仅针对最近一次 handleH5PageShowTime 记录的 lastRpage/lastGameId 做一次性上报，随后清理。
     */
    public void onActivityStop() {
        Logger2.info(TAG, "onActivityStop trigger settle last page t30");
        // Reports the page being timed and clears it. After this, nothing is timed until the page
        // sends another page_show_time message, so time spent stopped is not counted.
        sendLastPageShowTimeT30();
    }

    /**
     * Replaces the rseat on the hosting activity's statics object, so pingbacks that use that
     * object carry the new rpage.
     */
    protected void changeRpage(JSONObject request) {
        if (request == null) {
            Logger2.warn(TAG, "changeRpage request is null");
            return;
        }

        String rpage = request.optString("rpage");
        if (TextUtils.isEmpty(rpage)) {
            Logger2.warn(TAG, "changeRpage rpage is empty");
            return;
        }

        // Only a BaseNewActivity host with a non-null statics object is updated; in every other
        // case only a warning is logged.
        if (mActivity instanceof BaseNewActivity) {
            BabelStatics babelStatics = ((BaseNewActivity) mActivity).getBabelStatics3();
            if (babelStatics != null) {
                babelStatics.setRseat(rpage);
                Logger2.info(TAG, "changeRpage success rpage=" + rpage);
            }else {
                Logger2.warn(TAG, "changeRpage failed: activity not BaseNewActivity or babelStatics null");
            }
        }else {
            Logger2.warn(TAG, "changeRpage failed: activity not BaseNewActivity or babelStatics null");
        }
    }
}
