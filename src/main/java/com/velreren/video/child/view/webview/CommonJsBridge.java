/*
 * Bridges calls from a hosted web page to native Android features and answers each one through
 * callJsMethod with an event name, a code (0 for failure, 1 for success, 2 for cancel), a message
 * and optional JSON data. Most handlers read their options from a JSONObject, do one native action
 * such as login, payment, feedback, navigation or device lookup, and reply at once or from a
 * callback. The video flows share mutable state. share() with showType "1" starts a video-share
 * session, and the panel's album or club action installs a VideoOpCallback.
 * downloadVideoWithLoading then fetches the file on a background job behind a cancellable progress
 * dialog. notifyVideoBridgeResult sends the outcome either to that callback, which ends in
 * finishShareVideo and a JSBRIDGE_SHARE reply, or straight to the page. mNextUrl carries a return
 * address from login and loadPage into onActivityResume and onActivityResult, and isNeedRefresh
 * set by charge decides whether the page reloads after payment or close.
 */
package com.velreren.video.child.view.webview;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.player.dialog.LoginChecker;

import com.google.gson.Gson;
import com.iqiyi.passportsdk.model.UserInfo;
import com.iqiyi.webview.webcore.utils.BitmapUtil;
import com.velreren.video.child.elrenia.ClubMedalManager;
import com.velreren.video.child.baseview.BaseNewActivity;
import com.velreren.video.child.data.UserControlDataOperator;
import com.velreren.video.child.db.DBDao;
import com.velreren.video.child.httpmanager.CartoonRequestManager;
import com.velreren.video.child.httpmanager.ResponseCallback;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.passport.SilentLoginUtils;
import com.velreren.video.child.pay.VipPayLauncher;
import com.velreren.video.child.pingback.BabelStatics;

import app.passport.LoginErrorCodes;
import app.passport.finger.RenvaNoManager;
import app.settings4.AppConfig;
import app.pay2.PayProduct;
import app.pay2.PayRequestBuilder;
import app.url2.UrlParamBuilder;
import app.ads.CartoonApi;
import app.util9.LogcatReader;
import logging.LogHolder;
import app.util6.BitmapUtil2;
import app.util6.DeviceUtils2;
import app.util6.NetworkUtils2;
import app.util6.CartoonRouterUtils;
import app.util6.ResourceUtils;
import app.util6.FileDownloader2;
import deviceinfo.DeviceInfo;
import app.util6.TextHelper;
import app.util6.PermissionHelper2;
import app.util6.FeedbackLogBuilder;
import app.util6.ToastUtils;
import app.util6.MarkUtil;
import app.share2.ShareHelper;
import org.velreren.android.corejar.thread.impl.IfaceHandleQidanNew;
import lanmetra.RequestParams;
import app.log5.ListUtils;
import app.download2.DownloadModuleHelper;
import app.mode.CartoonDatabase;
import app.cartoon.config.ResourceConfigManager;
import app.cartoon.config.WeChatWorkManager;
import app.pingback3.EventReporter;
import app.pingback3.PingbackHelper;
import app.player.lock.PlayTimeTracker;
import app.dialog7.DialogFactory;
import app.dialog7.QrCodePurchaseDialog;
import app.dialog7.ShareDialog2;
import com.velreren.video.child.R;
import app.resources7.ResourceIdTable;
import app.account2.LockListener;
import app.account2.LoginGate;
import app.device5.DeviceIds;
import security.CipherUtil;
import privacy.PrivacyApi2;
import ad.click.AdClickHandler;
import app.globals.AppContext;
import com.velreren.video.child.config.APPConfiguration;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

import org.teldetix.video.cartoon.view.CartoonCommonDialog;
import org.teldetix.video.utils.MediaStoreUtil;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.deliver.share.ShareBean;
import org.velreren.android.video.controllerlayer.ControllerManager;
import org.velreren.android.video.controllerlayer.IfaceDataTaskFactory;
import org.velreren.basecore.card.model.Page;
import org.velreren.basecore.jobquequ.JobScheduler2;
import org.velreren.context.QyContext;
import org.velreren.video.module.collection.exbean.CollectionExBean;
import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.module.playrecord.exbean.PlayRecordExBean;
import org.velreren.video.module.playrecord.exbean.RC;
import org.velreren.video.router.intent.QYIntent;

/**
 * mActivity, mCommonWebViewNew, mIsLandscape and callJsMethod are not declared here, so they come
 * from AbsCommonJsBridge; every reply below goes through that inherited callJsMethod.
 */
public class CommonJsBridge extends AbsCommonJsBridge {

    /**
     * Request codes for activity results and permission prompts; onActivityResult routes on
     * PAY_REQUEST, WEBFROM_CASHDESK_REQUEST and USER_CENTER_REQUEST, and
     * onRequestPermissionsResult routes on REQUEST_PERMISSION_SAVE_VIDEO.
     */
    public static final int LOGIN_REQUEST = 6428;
    public static final int SCAN_REQUEST = 6429;
    public static final int PAY_REQUEST = 6430;
    public final static int USER_CENTER_REQUEST = 6431;
    public static final int PERMISSION_CAMERA_REQUEST = 128;
    public static final int WEBFROM_CASHDESK_REQUEST = 6444;
    public static final int REQUEST_PERMISSION_SAVE_VIDEO = 6450;

    private final int mResultFail = 0;
    private final int mResultSuccess = 1;
    private final int mResultCancel = 2;
    /**
     * Filled lazily in initPage and then reused, so the device id is looked up and encrypted only
     * once per bridge instance.
     */
    private String mDeviceId;
    private String mEncryptDeviceId;
    /**
     * Return address set by login and loadPage; onActivityResume loads it after a successful login
     * and onActivityResult appends isFinished to it after the user-center screen.
     */
    private String mNextUrl = null;
    /**
     * Last submitted feedback, used by doFeedbackCommit to block an identical resubmission;
     * sendFeedback sets these before the request and clears them only on failure.
     */
    private String lastContact;
    private String lastDetail;
    private String lastTypeString;
    public static final String SCAN_REQUEST_RESULT_ACTION = "com.velreren.video.scan.result.action";
    /**
     * Length of the progress animation shown when the download reports no total size, so the
     * dialog still moves while bytes arrive.
     */
    private static final long SAVE_VIDEO_FAKE_PROGRESS_DURATION_MS = 30000L;
    /**
     * Pause between completing the progress bar and dismissing the dialog on success, so the full
     * bar is visible briefly before the result is delivered.
     */
    private static final long SAVE_VIDEO_FINISH_PROGRESS_DELAY_MS = 350L;
    /**
     * Bound to the main looper so the delayed dialog dismissal in notifyVideoBridgeResult runs on
     * the UI thread whatever thread posted it.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public void setPage(Page page) {
        mPage = page;
    }

    public Page getPage() {
        return mPage;
    }

    private Page mPage;
    public CommonJsBridge() {
    }

    @Override
    protected void share(JSONObject params) {
        if (params == null) {
            LogHolder.i("CommonJsBridge", "share data is null");
            callJsMethod("JSBRIDGE_SHARE", 0, "share data is null", null);
            return;
        }
        // Only one video-share session may be open; a second share while one is active is answered
        // with code 0 and error code "busy".
        if (mShareVideoInProgress) {
            callJsMethod("JSBRIDGE_SHARE", 0, "已有分享操作正在进行", new JSONObject(), "busy");
            return;
        }
        String showType = params.optString("showType", "");
        String rpage = params.optString("rpage");
        Object rawVideoUrl = params.opt("videoUrl");
        // A videoUrl that is present but not a string, for example the number 5, marks the request
        // invalid; JSON null counts as absent.
        boolean videoParamInvalid = rawVideoUrl != null && rawVideoUrl != JSONObject.NULL && !(rawVideoUrl instanceof String);
        // Whitespace is trimmed and a blank string becomes null, so "   " is treated the same as
        // no videoUrl.
        String videoUrl = rawVideoUrl instanceof String ? ((String) rawVideoUrl).trim() : null;
        if (videoUrl != null && videoUrl.length() == 0) {
            videoUrl = null;
        }
        // A video share needs showType "1" plus either a usable URL or a wrongly typed one;
        // showType "1" with no videoUrl at all stays an ordinary share.
        boolean isVideoShare = TextUtils.equals(showType, "1") && (videoUrl != null || videoParamInvalid);
        if (isVideoShare && videoParamInvalid) {
            callJsMethod("JSBRIDGE_SHARE", 0, "videoUrl 必须是字符串", new JSONObject(), "invalid_url");
            return;
        }
        WebViewShareData shareData = new WebViewShareData();
        shareData.setLink(params.optString("link"));
        shareData.setTitle(params.optString("title"));
        shareData.setDesc(params.optString("desc"));
        shareData.setImgUrl(params.optString("imgUrl"));
        shareData.setShareImgBase64Str(params.optString("imgBase64"));
        shareData.setPanelType(params.optString("panelType", "0"));
        shareData.setShareType(params.optInt("shareType", 1));
        shareData.setTopicId(params.optString("topicid"));
        shareData.setVideoUrl(videoUrl);

        // 标记视频分享状态
        if (isVideoShare) {
            // Session state stays set until shareResult, onSharePanelNotShown, finishShareVideo or
            // cancelShareVideoSilent clears it; action and dialog start empty because no panel
            // button has been chosen yet.
            mShareVideoInProgress = true;
            mShareVideoUrl = videoUrl;
            mShareVideoTopicId = params.optString("topicid");
            mShareVideoTitle = params.optString("title");
            mShareVideoAction = null;
            mShareVideoDialog = null;
        }

        mCommonWebViewNew.shareToThirdParty(shareData, showType, rpage);
    }

    @Override
    protected void JumpServiceWechat(JSONObject request) {
        int type = 0;
        if (request != null) {
            type = request.optInt("type");
        }
        if (type == 1) {
            PingbackHelper.sendEventWithRandom(new BabelStatics().setPageId("video_report").setBlockId(WeChatWorkManager.INSTANCE.getBrandName()).setRseat(WeChatWorkManager.INSTANCE.getBrandName()));
            WeChatWorkManager.INSTANCE.openWeChatProfile(mActivity, new BabelStatics().setPageId("video_report"), type);
        } else if (type == 2) {
            PingbackHelper.sendEventWithRandom(new BabelStatics().setPageId("dhw_help").setBlockId(WeChatWorkManager.INSTANCE.getBrandName()).setRseat(WeChatWorkManager.INSTANCE.getBrandName()));
            WeChatWorkManager.INSTANCE.openWeChatProfile(mActivity, new BabelStatics().setPageId("dhw_help"), type);
        }
    }

    @Override
    protected void closePage(JSONObject request) {
        cancelShareVideoSilent();
        forceRefreshWebView();
        if (mActivity != null) {
            ((Activity) mActivity).onBackPressed();
        }
    }

    /**
     * Reloads only when charge set isNeedRefresh from the page's request, so pages that did not
     * ask for it are left as they are.
     */
    private void forceRefreshWebView() {
        if (mCommonWebViewNew != null && isNeedRefresh) {
            mCommonWebViewNew.reload();
        }
    }

    @Override
    protected void getUserPhone() {
        JSONObject data = new JSONObject();
        String phone = CartoonPassportUtils.getUserIcon();
        if (!TextUtils.isEmpty(phone)) {
            phone = reSetPhoneNum(phone);
        }
        int code = 0;
        String msg = "upload user info";
        try {
            if (!TextUtils.isEmpty(phone)) {
                data.put("tel", phone);
                code = 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callJsMethod("JSBRIDGE_GET_USERINFO", code, msg, data);
    }

    // 隐藏手机号中间四位
    private String reSetPhoneNum(String phone) {
        if (!TextUtils.isEmpty(phone)) {
            return phone.substring(0, 3) + "****" + phone.substring(7);
        }
        return "";
    }

    @Override
    protected void getDownloadNum() {
        JSONObject data = new JSONObject();
        int code = 0;
        String msg = "get download num";
        int num = DownloadModuleHelper.getFinishedVideoCount();
        try {
            data.put("download_num", num);
            code = 1;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callJsMethod("JSBRIDGE_DOWNLOAD_NUM", code, msg, data);
    }

    @Override
    protected void getRCNum() {
        JSONObject data = new JSONObject();
        int code = 0;
        String msg = "get rc num";
        int num = ControllerManager.getDataCacheController().getAll(0).size();
        try {
            data.put("history_num", num);
            code = 1;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callJsMethod("JSBRIDGE_HISTORY_NUM", code, msg, data);
    }

    @Override
    protected void getWechatEnterpriseInfo(JSONObject jsonObject) {
        int code = 0;
        int type = 0;
        if (jsonObject != null) {
            type = jsonObject.optInt("type");
        }

        String wechatImageUrl = "";
        if (type == 1) {
            wechatImageUrl = WeChatWorkManager.INSTANCE.getMovieReportImgWebp();
            PingbackHelper.sendBlock(new BabelStatics().setPageId("video_report"), WeChatWorkManager.INSTANCE.getBrandName());
        } else if (type == 2) {
            wechatImageUrl = WeChatWorkManager.INSTANCE.getSupportFeedbackImgWebp();
            PingbackHelper.sendBlock(new BabelStatics().setPageId("dhw_help"), WeChatWorkManager.INSTANCE.getBrandName());
        }

        JSONObject data = new JSONObject();
        try {
            data.put("imageUrl", wechatImageUrl);
            code = 1;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The reply code is forced to 0 when the URL is empty, even though the JSON put succeeded,
        // so the page can tell a missing image from a present one.
        callJsMethod("JSBRIDGE_GET_SHOWSERVICEWECHAT", TextHelper.isNullString(wechatImageUrl) ? 0 : code, "get Wechat Enterprise Info", data);
    }

    /**
     * Checks the network, normalises inputs, rejects a duplicate of the last submission and then
     * sends the feedback on a background job; offline only shows the network dialog and sends no
     * reply.
     */
    private void doFeedbackCommit(final int typeInt, final String typeString, String detail, String contact, final String imageURLs) {
        String actualContact;
        String phone;
        if (NetworkUtils2.isNetworkOff()) {
            LoginChecker.showNetworkDialog(mActivity, new BabelStatics(), false);
        } else {
            if (detail == null) {
                detail = "";
            }
            if (contact == null) {
                actualContact = "";
            } else {
                actualContact = contact;
            }
            final String content = detail.trim();
            // The contact is copied into phone only when it is non-blank and passes the phone
            // check; it is still sent in full as the email field.
            if (TextUtils.isEmpty(actualContact.trim()) || !TextHelper.isPhoneNumber(actualContact)) {
                phone = "";
            } else {
                phone = actualContact;
            }

            // don't repeat commit: last content == now content
            if (TextHelper.contentEquals(lastTypeString, typeString) && TextHelper.contentEquals(lastDetail, content)
                    && TextHelper.contentEquals(lastContact, actualContact)) {
                ToastUtils.showShortText("请不要重复提交");
                return;
            }
            // Copies into finals so the background Runnable can capture them.
            final String finalPhone = phone;
            final String finalActualContact = actualContact;
            // Runs off the calling thread because sendFeedback reads a logcat tail and builds the
            // request body before sending.
            JobScheduler2.execute(new Runnable() {
                @Override
                public void run() {
                    sendFeedback(finalActualContact, finalPhone, content, FeedbackLogBuilder.buildLogContent(typeInt), typeString, imageURLs);
                }
            });

        }
    }

    @Override
    protected void getVideoPlayTime() {
        JSONObject data = new JSONObject();
        int code = 0;
        String msg = "upload video play time";
        try {
            data.put("totalTime", PlayTimeTracker.getTotalPlayTime());
            code = 1;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callJsMethod("JSBRIDGE_GET_PLAYERTIME", code, msg, data);
    }

    @Override
    protected void getMarkIconUrl(String qimoId) {
    }

    /**
     * Builds the JSON request body; each put may throw, in which case the keys added so far are
     * still returned.
     */
    private String buildJsonBody(String email, String phone, String content, String feedbackLog, String problemType, String imageURLs) {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("entranceId", "dhwbtn_st_fdbk");
            jsonBody.put("email", email);
            jsonBody.put("phone", phone);
            jsonBody.put("qyid", DeviceUtils2.getQiyiId());
            jsonBody.put("content", content);
            jsonBody.put("feedbackLog", feedbackLog);
            jsonBody.put("deviceInfo", DeviceUtils2.getOsVersion());
            jsonBody.put("productVersion", QyContext.getClientVersion(AppContext.getContext()));
            jsonBody.put("authCookie", CartoonPassportUtils.getAuthCookie());
            jsonBody.put("problems", getProblems(problemType));
            jsonBody.put("imageURLs", getImageURLs(imageURLs));
            jsonBody.put("ptid", APPConfiguration.getPTID());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonBody.toString();
    }

    /**
     * Wraps the type in a one-element array, for example "2" becomes [{"type":"2"}].
     */
    private JSONArray getProblems(String problemType) {
        JSONArray problems = new JSONArray();
        JSONObject problem = new JSONObject();
        try {
            problem.put("type", problemType);
            problems.put(problem);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return problems;
    }

    /**
     * Parses a JSON string array with Gson, for example "[\"a.png\",\"b.png\"]" gives two entries;
     * a null parse result gives an empty array.
     */
    private JSONArray getImageURLs(String imageURLs) {
        String[] pics = new Gson().fromJson(imageURLs, String[].class);
        JSONArray array = new JSONArray();
        if (pics != null) {
            for (int i = 0; i < pics.length; i++) {
                array.put(pics[i]);
            }
        }
        return array;
    }

    /**
     * Posts the feedback as JSON with the logcat tail appended to feedbackLog, and shows a short
     * dialog for success or failure.
     */
    public void sendFeedback(String contact, String phone, String content, String feedbackLog, String problemType, String imageURLs) {
        String url = UrlParamBuilder.buildUrl(AppContext.getContext(), CartoonApi.feedbackUrl);
        // Reads the last 1024 units of logcat through LogcatReader; the result goes after a
        // "Common Log:" marker in feedbackLog.
        String commonLog = LogcatReader.INSTANCE.tailLogcat(1024L);
        RequestParams params = new RequestParams<>();

        params.setMethod(2);
        params.setContentType("application/json");
        String jsonBody = buildJsonBody(contact, phone, content, feedbackLog + "\nCommon Log:\n" + commonLog, problemType, imageURLs);
        params.setBody(jsonBody);
        params.setUrl(url);
        // Recorded before sending so a second tap while the request is in flight is already
        // rejected as a duplicate.
        lastTypeString = problemType;
        lastDetail = content;
        lastContact = contact;
        CartoonRequestManager.getInstance().send(hashCode(), params, new ResponseCallback() {
            @Override
            public void onFail(int reqId, Object obj) {
                // Cleared on failure so the user can resend the same text; on success they stay
                // set and block an identical resubmission.
                lastTypeString = "";
                lastDetail = "";
                lastContact = "";
                showDialog("网络异常，请稍后再试");
            }

            @Override
            public void onSuccess(int reqId, Object obj) {
                showDialog("您的反馈已收到，我们会尽快处理。非常感谢！");
            }
        });
    }

    @Override
    protected void handleH5Performance(JSONObject params) {
        if (params == null || mCommonWebViewNew == null) {
            return;
        }
        String navigationStart = params.optString("navigationStart");
        String domainLookupEnd = params.optString("domainLookupEnd");
        String doomShowTime = params.optString("doomShowTime");
        boolean allReady = hasValue(navigationStart) && hasValue(domainLookupEnd) && hasValue(doomShowTime);
        LogHolder.d("CommonJsBridge", "handleH5Performance receive, allPresent=" + allReady);
        if (allReady) {
            EventReporter.reportWebPagePerformance(
                    navigationStart,
                    domainLookupEnd,
                    doomShowTime,
                    mCommonWebViewNew.getPerfPageUrl(),
                    mCommonWebViewNew.getPerfPageEnterTime(),
                    "",
                    "done");
            LogHolder.d("CommonJsBridge", "handleH5Performance immediate qos sent");
            LogHolder.d("CommonJsBridge", "handleH5Performance cache cleared after send");
        } else {
            String pageUrl = mCommonWebViewNew.getPerfPageUrl();
            String enterTime = mCommonWebViewNew.getPerfPageEnterTime();
            mCommonWebViewNew.cacheH5PerfParams(navigationStart, domainLookupEnd, doomShowTime, pageUrl, enterTime);
            LogHolder.d("CommonJsBridge", "handleH5Performance cached to wait onDestroy");
        }
    }

    private boolean hasValue(String value) {
        return !TextUtils.isEmpty(value);
    }

    @Override
    protected void showMenu(JSONObject request) {
    }

    /**
     * The overrides are static, so clearing them affects every bridge instance; getLastPageParam
     * then falls back to the cached pingback values.
     */
    public static void clearClientBaseParams() {
        sCustomS2 = null;
        sCustomS3 = null;
        sCustomS4 = null;
    }

    @Override
    protected void getClientBaseParams() {
        int code = 0;
        String msg = "get client base params fail";
        JSONObject clientParams = null;
        try {
            clientParams = assembleClientBaseParams();
            code = 1;
            msg = "get client base params success";
        } catch (Exception e) {
            LogHolder.e("CommonJsBridge", "assemble client base params error", e);
        }
        callJsMethod("JSBRIDGE_GET_CLIENT_BASE_PARAMS", code, msg, clientParams);
    }

    /**
     * Keys for the previous-page parameters and the placeholder each cached value has when nothing
     * was recorded; a cached placeholder is reported as an empty string.
     */
    private static final String LAST_PAGE_KEY_S2 = "s2";
    private static final String LAST_PAGE_PLACEHOLDER_S2 = "rpage_null";

    private static final String LAST_PAGE_KEY_S3 = "s3";
    private static final String LAST_PAGE_PLACEHOLDER_S3 = "block_null";

    private static final String LAST_PAGE_KEY_S4 = "s4";
    private static final String LAST_PAGE_PLACEHOLDER_S4 = "rseat_null";


    /**
     * Resolves s2, s3 or s4 in order: a non-empty static override, then a non-empty cached
     * pingback value other than the placeholder, else "". For example, with no override and a
     * cached "rpage_null", s2 is "".
     */
    private String getLastPageParam(String key, String placeholder) {
        String customValue = null;
        if (LAST_PAGE_KEY_S2.equals(key)) {
            customValue = sCustomS2;
        } else if (LAST_PAGE_KEY_S3.equals(key)) {
            customValue = sCustomS3;
        } else if (LAST_PAGE_KEY_S4.equals(key)) {
            customValue = sCustomS4;
        }

        if (!TextUtils.isEmpty(customValue)) {
            LogHolder.d("CommonJsBridge", "getLastPageParam using custom value for " + key + ": " + customValue);
            return customValue;
        }

        String cached = PingbackHelper.getCachedValue(key);
        if (!TextUtils.isEmpty(cached) && !TextUtils.equals(cached, placeholder)) {
            return cached;
        }
        return "";
    }

    private static String sCustomS2;
    private static String sCustomS3;
    private static String sCustomS4;

    /**
     * URL saved while the storage permission prompt is open; onRequestPermissionsResult reads and
     * clears it.
     */
    private String mPendingSaveVideoUrl;


    /**
     * Collects device, user, network and previous-page fields for the page; any JSONException
     * propagates to getClientBaseParams, which reports code 0.
     */
    private JSONObject assembleClientBaseParams() throws JSONException {
        JSONObject data = new JSONObject();
        Context context = AppContext.getContext();
        data.put("os_version", DeviceUtils2.getOsVersion());
        data.put("vip_status", getVipStatusValue());
        data.put("env_network", NetworkUtils2.getNetworkName(context, 3000));
        data.put("mkey", QyContext.getMkey());
        data.put("env_model", DeviceUtils2.getRegionCode());
        data.put("dim_model_factory_id", resolveFactoryIdFromTerm());
        data.put(LAST_PAGE_KEY_S2, getLastPageParam(LAST_PAGE_KEY_S2, LAST_PAGE_PLACEHOLDER_S2));
        data.put(LAST_PAGE_KEY_S3, getLastPageParam(LAST_PAGE_KEY_S3, LAST_PAGE_PLACEHOLDER_S3));
        data.put(LAST_PAGE_KEY_S4, getLastPageParam(LAST_PAGE_KEY_S4, LAST_PAGE_PLACEHOLDER_S4));
        LogHolder.d("CommonJsBridge", "assembleClientBaseParams data: " + data.toString());
        return data;
    }

    // 优先取终端信息中的品牌，取不到时用系统品牌
    private String resolveFactoryIdFromTerm() {
        // Parses the terminal params as JSON and reads the "bran" field; an empty result or any
        // parse error falls back to Build.BRAND.
        try {
            String termInfo = DeviceInfo.buildTerminalParams(null);
            if (!TextUtils.isEmpty(termInfo)) {
                String brand = new JSONObject(termInfo).optString("bran");
                if (!TextUtils.isEmpty(brand)) {
                    return brand;
                }
            }
        } catch (Exception e) {
            LogHolder.e("CommonJsBridge", "resolveFactoryIdFromTerm error", e);
        }
        return Build.BRAND;
    }

    /**
     * Overrides are shared by every instance and win over cached values in getLastPageParam until
     * clearClientBaseParams resets them.
     */
    public static void setClientBaseParams(String s2, String s3, String s4) {
        sCustomS2 = s2;
        sCustomS3 = s3;
        sCustomS4 = s4;
        LogHolder.d("CommonJsBridge", "setClientBaseParams - s2: " + s2 + ", s3: " + s3 + ", s4: " + s4);
    }


    /**
     * Returns the user id from MarkUtil, or "-1" when it is empty; this is the value sent as
     * vip_status.
     */
    private String getVipStatusValue() {
        String userId = MarkUtil.getUserIdOrDefault();
        if (TextUtils.isEmpty(userId)) {
            userId = "-1";
        }
        return userId;
    }


    @Override
    protected void onShare(JSONObject param) {
        if (param == null) {
            LogHolder.i("CommonJsBridge", "share data is null");
            return;
        }
        WebViewShareData data = new WebViewShareData();
        data.setLink(param.optString("link"));
        data.setTitle(param.optString("title"));
        data.setDesc(param.optString("desc"));
        data.setImgUrl(param.optString("imgUrl"));
        data.setShareType(param.optInt("shareType", 1));
    }

    @Override
    protected void sharePYQ(JSONObject param) {
        if (param == null) {
            LogHolder.i("CommonJsBridge", "share data is null");
            callJsMethod("JSBRIDGE_SHARE", 0, "share data is null", null);
            return;
        }
        ShareBean data = new ShareBean();
        data.setShareType(param.optInt("shareType", 1));
        data.setTitle(param.optString("title"));
        data.setDes(param.optString("desc"));
        data.setUrl(param.optString("link") + "&c_n=" + ResourceUtils.getNickname(true));
        data.setBitmapUrl(param.optString("imgUrl"));
        ShareHelper.shareToWechatMoments(mActivity, data);
    }

    /**
     * Called with the share panel's outcome; status 1 maps to code 1, status 3 to code 2, and
     * anything else to code 0.
     */
    public void shareResult(int status, String type, String title) {
        // 视频分享尚未选择操作时，分享面板已关闭，清理状态
        if (mShareVideoInProgress && TextUtils.isEmpty(mShareVideoAction)) {
            mShareVideoInProgress = false;
            mShareVideoUrl = null;
            mShareVideoTopicId = null;
            mShareVideoTitle = null;
            mShareVideoDialog = null;
        }

        int code = 0;
        JSONObject extraParams = new JSONObject();
        try {
            extraParams.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (status == 1) {
            code = 1;
        } else if (status == 3) {
            code = 2;
        }
        callJsMethod("JSBRIDGE_SHARE", code, title, extraParams);
    }

    @Override
    protected void getCollectionList() {
        // 获取本地的收藏信息
        List<CollectionItem> collectionItemList = JSExtFunc.INSTANCE.getCollectionList();
        JSONArray data = new JSONArray();
        if (!ListUtils.isEmpty(collectionItemList)) {
            for (int i = 0; i < collectionItemList.size(); i++) {
                JSONObject itemData = new JSONObject();
                CollectionItem item = collectionItemList.get(i);
                try {
                    itemData.put("id", item.getId());
                    itemData.put("title", item.getTitle());
                    itemData.put("img", item.getImg());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                data.put(itemData);
            }
        }
        callJsMethodForArray("JSBRIDGE_GET_COLLECTION_LIST", 1, "get collection list", data);
    }

    @Override
    protected void login(String url) {
        if (!CartoonPassportUtils.isLoggedIn()) {
            mNextUrl = url;
            SilentLoginUtils silentLoginUtils = new SilentLoginUtils(mActivity);
            silentLoginUtils.loginWithOrientation(new BabelStatics().setPageId("dhw_h5_other").setBlockId("dhw_h5_login").setRseat("dhw_login"), mIsLandscape, new SilentLoginUtils.SimpleLoginCallback() {
                @Override
                public void onSuccess() {
                    ToastUtils.showShortText(ResourceUtils.getFormattedString(R.string.loginSuccessTip, CartoonPassportUtils.getUserEmail()));
                }

                @Override
                public void onFailed(String code, String msg) {
                    if (LoginErrorCodes.silentError.equals(code)) {
                        CartoonPassportUtils.startLoginPageWithStatics(mActivity, false, null);
                    }
                }
            });
        } else {
            callJsMethod("JSBRIDGE_LOGIN", 0, "have login", null);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mCommonWebViewNew == null) {
            LogHolder.i("CommonJsBridge", "onActivityResult will not execute");
            return;
        }
        int result = 0;
        if (requestCode != PAY_REQUEST && requestCode != WEBFROM_CASHDESK_REQUEST) {
            if (requestCode == USER_CENTER_REQUEST) {
                // Result 1 means user data exists after the user-center screen; the page learns
                // this through the isFinished parameter added to mNextUrl.
                if (UserControlDataOperator.getInstance().getUserData() != null) {
                    result = 1;
                }
                if (!TextHelper.isNullString(mNextUrl)) {
                    String url = mNextUrl + "&isFinished=" + result;
                    mCommonWebViewNew.loadUrlWithOutFilter(url);
                }
            }
            return;
        }
        if (resultCode == 0) {
            result = 2;
        } else if (data != null && data.getIntExtra("PAY_RESULT_DATA", -1) == 50000) {
            result = 1;
        }
        // isNeedRefresh comes from the charge request that opened the payment screen.
        if (isNeedRefresh) {
            mCommonWebViewNew.refreshAfterPayment();
        }
        callJsMethod("JSBRIDGE_CHARGE", result, null, null);
    }

    @Override
    public void onActivityResume() {
        if (CartoonPassportUtils.isLoggedIn()) {
            if (TextHelper.isNullString(mNextUrl)) {
                mCommonWebViewNew.reload();
            } else {
                if (!mNextUrl.contains("uid")) {
                    mNextUrl = new StringBuilder(mNextUrl).append(mNextUrl.contains("?") ? "&" : "?").append("uid=")
                            .append(CartoonPassportUtils.getUserId()).toString();
                }
                mCommonWebViewNew.loadUrlWithOutFilter(mNextUrl);
            }
            callJsMethod("JSBRIDGE_LOGIN", 1, null, null);
            return;
        }
        callJsMethod("JSBRIDGE_LOGIN", 0, null, null);
    }

    @Override
    protected void initPage() {
        if (mActivity == null) {
            return;
        }
        if (!mCommonWebViewNew.checkUrlValid()) {
            return;
        }

        JSONObject data = new JSONObject();
        JSONObject p00002 = new JSONObject();
        if (mDeviceId == null) {
            mDeviceId = DeviceIds.getQyId(mActivity);
        }
        if (mEncryptDeviceId == null) {
            mEncryptDeviceId = CipherUtil.encrypt(mDeviceId);
        }
        try {
            if (CartoonPassportUtils.isLoggedIn()) {
                UserInfo userInfo = CartoonPassportUtils.getUserInfo();
                UserInfo.LoginResponse loginResponse = userInfo.getLoginResponse();
                if (loginResponse != null) {
                    p00002.put("uid", loginResponse.getUserId());
                    p00002.put("user_name", loginResponse.uname);
                    p00002.put("email", loginResponse.email);
                    p00002.put("nickname", loginResponse.uname);
                    p00002.put("pru", loginResponse.getUserId());
                    p00002.put("type", loginResponse.accountType);
                    p00002.put("pnickname", loginResponse.uname);

                    data.put("P00001", loginResponse.cookie_qencry);
                    data.put("P00002", p00002);
                    data.put("P00003", loginResponse.getUserId());
                }
            }
            data.put("type", "iqiyi");
            data.put("deviceId", mDeviceId);
            data.put("qyID", QyContext.getQiyiId(AppContext.getAppContext()));
            data.put("iqid", DeviceUtils2.getDeviceToken());
            data.put("encryptDeviceId", mEncryptDeviceId);
            data.put("dfp", getFingerPrint());
            data.put("version", DeviceUtils2.getAppVersion());
            data.put("key", AppConfig.partnerId);
            data.put("deviceType", "GPhone");
            data.put("provider", getOperator());
            data.put("networkStatus", getNetWorkStatus());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        callJsMethod("JSBRIDGE_INIT_PAGE", 1, null, data);
    }

    /*
     * Method Name：getOperator
     * Description：获取手机运营商
     */
    private String getOperator() {
        String operator = "";
        try {
            if (mActivity != null) {
                TelephonyManager tm = (TelephonyManager) mActivity.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null)
                    operator = tm.getSimOperator();
            }
        } catch (Exception e) {
        }
        return operator;
    }

    private String getFingerPrint(){
        return DeviceUtils2.getFingerPrintData();
    }

    /**
     * Returns "disconnect" with no active network, "WIFI" for type 1, otherwise the network type
     * number from PrivacyApi2 as text.
     */
    private String getNetWorkStatus() {
        NetworkInfo info = NetworkUtils2.getNetworkInfo(mActivity);
        if (info == null) {// 无网状态
            return "disconnect";
        }
        if (1 == info.getType()) {// 判断wifi
            return "WIFI";
        }
        return "" + PrivacyApi2.getNetType(mActivity);// 如果非wifi连接返回当前网络运营商类型
    }

    @Override
    protected void scanQRCode() {
    }

    @Override
    protected void loadPage(JSONObject request) {
        if (request != null) {
            String page = request.optString("page");
            String returnUrl = request.optString("returnUrl");
            if (!TextHelper.isNullString(returnUrl)) {
                mNextUrl = returnUrl;
            } else {
                mNextUrl = "";
            }
            JSONObject param = request.optJSONObject("param");
            boolean isNeedFirstCloseWeb = false;
            if (param != null) {
                isNeedFirstCloseWeb = param.optBoolean("isNeedFirstCloseWeb", false);
            }
            if (!TextHelper.isNullString(page)) {
                if (page.equals("setting_number_passport")) {
                    CartoonRouterUtils.openQosSettingTypeTwo(mActivity);
                } else if (page.equals("login")) {
                    login(mNextUrl);
                } else if (page.equals("my_order")) {
                    QYIntent i = CartoonRouterUtils.buildIntent("order");
                    CartoonRouterUtils.startIntent(mActivity, i);
                } else if (page.equals("fenbeMex")) {
                    showFenbeMex();
                } else if (page.equals("bindWeChat")) {
                    AdClickHandler.getInstance().getClickHandler().onFunctionClick(mActivity, 1002, null);
                } else if (page.equals("openH5Url")) {
                    openInnerWebView(request.optJSONObject("param"));
                } else if (page.equals("clearAppData")) {
                    clearAppData();
                } else if (TextUtils.equals(page, "JSBRIDGE_SHOW_EDU_PURCHASE")) {
                    if (DeviceUtils2.isLargeScreen()) {
                        new QrCodePurchaseDialog(mActivity,
                                new BabelStatics(),
                                ResourceConfigManager.getInstance().getClickEvent("download")).show();
                    }
                } else if (TextUtils.equals(page, "clubPost")) {
                    handleClubPostPage(param);
                } else {
                    // Unknown page names open a native page, passing the parameters as a
                    // query-style string.
                    StringBuilder paramStr = new StringBuilder();

                    // childInfo maps to the large-screen or phone settings page and always passes
                    // setting_type=-1, ignoring param.
                    if (TextUtils.equals(page, "childInfo")) {
                        if (DeviceUtils2.isLargeScreen()) {
                            page = "qos_pad";
                        } else {
                            page = "qos";
                        }
                        paramStr.append("setting_type").append("=").append(-1);
                    } else {
                        if (param != null) {
                            Iterator<String> it = param.keys();
                            while (it.hasNext()) {
                                String key = it.next();
                                // Each key becomes key=value&, for example {a:1,b:"x"} gives
                                // "a=1&b=x&", and the trailing '&' is cut below; the order follows
                                // the JSONObject key iterator.
                                paramStr.append(key).append("=").append(param.optString(key)).append("&");
                            }
                        }
                    }
                    String pageParam = paramStr.toString();
                    if (pageParam.endsWith("&")) {
                        pageParam = pageParam.substring(0, pageParam.length() - 1);
                    }
                    mCommonWebViewNew.openNativePage(page, pageParam);
                }
            }

            // Runs after the target is opened, so the web page's activity finishes behind the new
            // screen.
            if (isNeedFirstCloseWeb && mActivity instanceof BaseNewActivity) {
                if (!((BaseNewActivity) mActivity).isFinishing()) {
                    ((BaseNewActivity) mActivity).finish();
                }
            }
        }
    }

    /**
     * URLs with the app's own scheme go to the router directly; others open a web page screen,
     * with cross "0" for direction "vertical" and webview_style "0" when showTopBar is true.
     */
    protected void openInnerWebView(JSONObject params) {
        String url = params.optString("url");
        if (!TextHelper.isNullString(url) && url.startsWith("iqiyichild:")) {
            CartoonRouterUtils.openSchemePage(mActivity, url);
            return;
        }
        QYIntent intent2 = CartoonRouterUtils.buildIntent("web");
        intent2.withParams("intent_jump_url", params.optString("url"));
        intent2.withParams("cross", params.optString("direction").equals("vertical") ? "0" : "1");
        intent2.withParams("webview_style", params.optBoolean("showTopBar", false) ? "0" : "1");
        if (AppContext.isNewSettingTitleStyle()) {
            intent2.withParams("useNewSettingTitleStyle", "true");
        }
        CartoonRouterUtils.startIntent(mActivity, intent2);
    }

    @Override
    protected void handleWebTitleSet(JSONObject params) {
        if (params != null)
            mCommonWebViewNew.setWebViewTopStyle(params);
    }

    @Override
    protected void handleClose() {
        if (mActivity != null)
            ((Activity) mActivity).onBackPressed();
    }

    @Override
    protected void dismissLoading() {
    }

    @Override
    protected void commitFeedback(JSONObject request) {
        if (request != null && mActivity instanceof Activity) {
            int typeInt = request.optInt("typeInt");
            String typeString = request.optString("typeString");
            String detail = request.optString("detail");
            String contact = request.optString("contact");
            String imageURLs = request.optString("images");
            doFeedbackCommit(typeInt, typeString, detail, contact, imageURLs);
        }
    }

    @Override
    protected void speechRecognition(JSONObject request) {
        Context context = mActivity;
        if (!(context instanceof Activity) || mCommonWebViewNew == null || ((Activity) context).isFinishing() || ((Activity) context).isDestroyed()) {
            callJsMethod("JSBRIDGE_SPEECH_RECOGNITION", 0, "invalid container", createSpeechRecognitionData("failed", ""));
            return;
        }
        boolean accepted = mCommonWebViewNew.startSpeechRecognition(request,
                (code, msg, status, text) -> callJsMethod("JSBRIDGE_SPEECH_RECOGNITION", code, msg, createSpeechRecognitionData(status, text)));
        // A false return means another voice input is running, reported as "voice input busy".
        if (!accepted) {
            callJsMethod("JSBRIDGE_SPEECH_RECOGNITION", 0, "voice input busy", createSpeechRecognitionData("failed", ""));
        }
    }

    /**
     * Builds the status and text payload; a null text becomes "".
     */
    private JSONObject createSpeechRecognitionData(String status, String text) {
        JSONObject data = new JSONObject();
        try {
            data.put("status", status);
            data.put("text", text == null ? "" : text);
        } catch (JSONException e) {
            LogHolder.e("CommonJsBridge", "createSpeechRecognitionData error", e);
        }
        return data;
    }

    @Override
    protected void showMedalPop(JSONObject request) {
        if (request == null || mActivity == null) {
            LogHolder.w("CommonJsBridge", "showMedalPop request or mActivity is null");
            return;
        }
        BabelStatics babelStatics = resolveBabelStatics(request);
        try {
            Method method = ClubMedalManager.class.getMethod(
                    "showMedalPopFromH5",
                    Context.class,
                    JSONObject.class,
                    BabelStatics.class);
            method.invoke(null, mActivity, request, babelStatics);
        } catch (Exception e) {
            LogHolder.e("CommonJsBridge", "showMedalPop error", e);
        }
    }

    // 优先使用 H5 传入的 rpage，否则沿用当前页面的 rpage
    private BabelStatics resolveBabelStatics(JSONObject request) {
        // The page id comes from the request's rpage when given, otherwise from the hosting
        // BaseNewActivity's statics; with neither it stays unset.
        BabelStatics babelStatics = new BabelStatics();
        if (request != null) {
            String rpage = request.optString("rpage");
            if (!TextUtils.isEmpty(rpage)) {
                babelStatics.setPageId(rpage);
            }
        }
        if (mActivity instanceof BaseNewActivity) {
            BabelStatics pageStatics = ((BaseNewActivity) mActivity).getBabelStatics3();
            if (pageStatics != null && TextUtils.isEmpty(babelStatics.getPageId()) && !TextUtils.isEmpty(pageStatics.getPageId())) {
                babelStatics.setPageId(pageStatics.getPageId());
            }
        }
        return babelStatics;
    }

    @Override
    protected void syncData(JSONObject request) {
        LogHolder.i("CommonJsBridge", "syncData");
        if (!mCommonWebViewNew.checkUrlValid()) {
            return;
        }

        String authcookie = null;
        boolean forceLogin = false;
        if (request != null) {
            JSONObject options = request.optJSONObject("options");
            if (options != null) {
                authcookie = options.optString("authcookie");
                forceLogin = options.optBoolean("forceLogin", false);
            }
        }
        // forceLogin 为 true 时同步用户数据，未登录则用 authcookie 登录
        if (forceLogin) {
            if (TextHelper.isNullString(authcookie)) {
                callJsMethod("JSBRIDGE_SYNC_DATA", 0, "authcookie is null", null);
                return;
            }
            // The cookie is upgraded and listeners are told the user changed before a login is
            // attempted, so a logged-in user just gets the new cookie.
            RenvaNoManager.getInstance().upgradeAuthCookie(authcookie);
            CartoonPassportUtils.notifyUserInfoChanged();
            if (!CartoonPassportUtils.isLoggedIn()) {
                CartoonPassportUtils.loginWithAuthCookie(authcookie, null);
            }
            callJsMethod("JSBRIDGE_SYNC_DATA", 1, null, null);
        }
    }

    @Override
    protected void updateUserAuthCookie(JSONObject request) {
        LogHolder.i("CommonJsBridge", "updateUserAuthCookie");
        if (!mCommonWebViewNew.checkUrlValid() || !CartoonPassportUtils.isLoggedIn()) {
            return;
        }
        String authcookie = null;
        if (request != null) {
            authcookie = request.optString("authcookie");
        }
        if (TextHelper.isNullString(authcookie)) {
            callJsMethod("JSBRIDGE_SYNC_USER", 0, "authcookie is null", null);
            return;
        }
        RenvaNoManager.getInstance().upgradeAuthCookie(authcookie);
        CartoonPassportUtils.notifyUserInfoChanged();
        callJsMethod("JSBRIDGE_SYNC_USER", 1, null, null);
    }

    @Override
    protected void charge(JSONObject request) {
        String fr = "";
        String fc = "";
        String pelteTroType = "";
        String page = "";
        if (request != null) {
            fr = request.optString("fr", "");
            fc = request.optString("fc", "");
            page = request.optString("page", "");
            // pelteTroType defaults to "vip" when the request is present, so setUsePelteTro("1")
            // applies unless the page sends an empty value or no request at all.
            pelteTroType = request.optString("pelteTroType", "vip");
            isNeedRefresh = request.optBoolean("isNeedRefresh", false);
        }
        if (isOpenMallProductDetail()) {
            VipPayLauncher.launchVipPayWithOption(mActivity, "", fr, fc, WEBFROM_CASHDESK_REQUEST);
            return;
        }
        PayRequestBuilder builder = new PayRequestBuilder()
                .setProductCode("")
                .setFr(fr)
                .setFc(fc)
                .setPelteTroType(pelteTroType);
        if (!TextHelper.isNullString(pelteTroType)) {
            builder.setUsePelteTro("1");
        }
        PayProduct vipRequest = builder.build();
        VipPayLauncher.launchVipPayFromProduct(mActivity, vipRequest);
    }

    @Override
    protected void sendShowSectionPingback(int blockIndex) {
    }

    @Override
    protected void sendShowPagePingback() {
    }

    /**
     * All three substrings must appear anywhere in the current URL for it to count as a mall
     * product detail page.
     */
    private boolean isOpenMallProductDetail() {
        if (mCommonWebViewNew == null) {
            return false;
        }

        String url = mCommonWebViewNew.getUrl();
        if (url.contains("cartoon_mall") && url.contains("detail") && url.contains("product_id")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Shows a self-dismissing message for 2000 ms; any exception while building or showing it is
     * printed and ignored.
     */
    private void showDialog(String text) {
        if (mActivity == null) {
            return;
        }
        try {
            new CartoonCommonDialog.Builder(mActivity)
                    .setMessage(text)
                    .setDurationMs(2000)
                    .build()
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showFenbeMex() {
        // Replies code 1 only after the login gate succeeds; closing the gate sends nothing.
        LoginGate.requireLogin(mActivity, new BabelStatics(), new LockListener() {
            @Override
            public void doSuccess() {
                callJsMethod("JSBRIDGE_LOAD_PAGE", 1, "", null);
            }

            @Override
            public void doClose() {
            }
        });
    }

    @Override
    protected void setTitle(String titleName) {
    }

    @Override
    protected void getSearchHistoryList() {
        List<String> searchHistoryList = new DBDao(AppContext.getContext()).getSearchHistory();
        JSONArray array = new JSONArray();
        JSONObject data = new JSONObject();
        int code = 0;
        String msg = "get search local";
        try {
            if (!TextHelper.isCollectionEmpty(searchHistoryList)) {
                for (int i = 0; i < searchHistoryList.size(); i++) {
                    array.put(searchHistoryList.get(i));
                }
                data.put("search_local", array);
                code = 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callJsMethod("JSBRIDGE_SEARCH_LOCAL", code, msg, data);
    }

    @Override
    protected void handleHttpRequest(String url) {
    }

    @Override
    protected void buildRequestUrl(String url) {
    }

    @Override
    protected void hideMenu() {
    }

    @Override
    protected void uploadVideo(JSONObject param) {
    }

    @Override
    protected void saveVideoToAlbum(JSONObject param) {
        if (param == null || !(mActivity instanceof Activity)) {
            callJsMethod("JSBRIDGE_SAVE_VIDEO_TO_ALBUM", 0, "param is null", null);
            return;
        }
        String videoUrl = param.optString("videoUrl");
        if (TextUtils.isEmpty(videoUrl)) {
            callJsMethod("JSBRIDGE_SAVE_VIDEO_TO_ALBUM", 0, "videoUrl is empty", null);
            return;
        }
        Activity activity = (Activity) mActivity;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionState = PermissionHelper2.checkPermissionState(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permissionState == 2) {
                mPendingSaveVideoUrl = videoUrl;
                PermissionHelper2.requestPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, REQUEST_PERMISSION_SAVE_VIDEO);
                return;
            }
            if (permissionState == 0) {
                // 权限被拒绝，弹窗提示
                LoginChecker.showAuthorityDialog(activity, activity.getString(R.string.video_storage_permission_rationale), resolveBabelStatics(param),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
                callJsMethod("JSBRIDGE_SAVE_VIDEO_TO_ALBUM", 0, "permission denied", null);
                return;
            }
        }
        startDownloadVideoToAlbum(videoUrl);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PERMISSION_SAVE_VIDEO:
                Context context = mActivity;
                if (!(context instanceof Activity)) {
                    mPendingSaveVideoUrl = null;
                    callJsMethod("JSBRIDGE_SAVE_VIDEO_TO_ALBUM", 0, "context invalid", null);
                    return;
                }
                int stateAfterRequest = ContextCompat.checkSelfPermission((Activity) context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                String videoUrl = mPendingSaveVideoUrl;
                mPendingSaveVideoUrl = null;
                if (mVideoOpCallback != null) {
                    if (stateAfterRequest == PackageManager.PERMISSION_GRANTED && !TextUtils.isEmpty(videoUrl)) {
                        startDownloadVideoToAlbum(videoUrl);
                    } else {
                        VideoOpCallback cb = mVideoOpCallback;
                        mVideoOpCallback = null;
                        cb.onFail("permission_denied", "没有相册保存权限");
                    }
                    return;
                }
                if (stateAfterRequest == PackageManager.PERMISSION_GRANTED && !TextUtils.isEmpty(videoUrl)) {
                    startDownloadVideoToAlbum(videoUrl);
                } else {
                    callJsMethod("JSBRIDGE_SAVE_VIDEO_TO_ALBUM", 0, "permission denied", null);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Downloads to a temporary file, then copies it into a new media store video entry under the
     * public DCIM folder, deletes the temp file and asks the media scanner to index the path. This
     * callback runs on the download's background job.
     */
    private void startDownloadVideoToAlbum(String videoUrl) {
        downloadVideoWithLoading("JSBRIDGE_SAVE_VIDEO_TO_ALBUM", videoUrl, new VideoDownloadCallback() {
            @Override
            public void onSuccess(File tempFile, String suffix, String fileName) {
                try {
                    String dcimDir = BitmapUtil2.getPublicDcimDirectory();
                    if (TextUtils.isEmpty(dcimDir)) {
                        notifyVideoBridgeResult("JSBRIDGE_SAVE_VIDEO_TO_ALBUM", false, "cache path unavailable", null);
                        return;
                    }
                    // The album file keeps the generated name and detected suffix, for example
                    // "qbb_h5_<millis>.mp4".
                    String name = fileName + "." + suffix;
                    String path = dcimDir + File.separator + name;
                    Uri uri = MediaStoreUtil.createVideoFile(AppContext.getContext(), fileName, suffix, path);
                    OutputStream os = AppContext.getContext().getContentResolver().openOutputStream(uri);
                    if (os == null) {
                        notifyVideoBridgeResult("JSBRIDGE_SAVE_VIDEO_TO_ALBUM", false, "save failed", null);
                        return;
                    }
                    MediaStoreUtil.copyStream(new FileInputStream(tempFile), os);
                    if (tempFile.exists()) {
                        tempFile.delete();
                    }
                    // A cancel that arrives during the copy suppresses both the scan and the
                    // success reply.
                    if (!mVideoDownloadCancelled) {
                        // 扫描文件到相册库
                        AppContext.getContext().sendBroadcast(
                                new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
                        notifyVideoBridgeResult("JSBRIDGE_SAVE_VIDEO_TO_ALBUM", true, null, null);
                    }
                } catch (Exception e) {
                    LogHolder.e("CommonJsBridge", "startDownloadVideoToAlbum save error", e);
                    if (!mVideoDownloadCancelled) {
                        notifyVideoBridgeResult("JSBRIDGE_SAVE_VIDEO_TO_ALBUM", false, e.getMessage(), null);
                    }
                }
            }
        });
    }

    @Override
    protected void saveVideoPublish(JSONObject param) {
        if (param == null || !(mActivity instanceof Activity)) {
            callJsMethod("JSBRIDGE_SAVE_VIDEO_PUBLISH", 0, "param is null", null);
            return;
        }
        String videoUrl = param.optString("videoUrl");
        if (TextUtils.isEmpty(videoUrl)) {
            callJsMethod("JSBRIDGE_SAVE_VIDEO_PUBLISH", 0, "videoUrl is empty", null);
            return;
        }
        String topicId = param.optString("topicId");
        if (TextUtils.isEmpty(topicId)) {
            topicId = param.optString("topicid");
        }
        String title = param.optString("title");
        startDownloadVideoToPublish(videoUrl, topicId, title);
    }

    /**
     * Keeps the downloaded temp file and, after the dialog closes, opens the publish page with its
     * path.
     */
    private void startDownloadVideoToPublish(String videoUrl, String topicId, String title) {
        downloadVideoWithLoading("JSBRIDGE_SAVE_VIDEO_PUBLISH", videoUrl, new VideoDownloadCallback() {
            @Override
            public void onSuccess(File tempFile, String suffix, String fileName) {
                if (mVideoDownloadCancelled) {
                    return;
                }
                String videoPath = tempFile.getAbsolutePath();
                notifyVideoBridgeResult("JSBRIDGE_SAVE_VIDEO_PUBLISH", true, null, new Runnable() {
                    @Override
                    public void run() {
                        openClubVideoPublishPage(videoPath, topicId, title);
                    }
                });
            }
        });
    }

    /**
     * 后台下载视频到 cache 目录，显示 loading 对话框，完成后消失。
     */
    private void downloadVideoWithLoading(String bridgeType, String videoUrl, VideoDownloadCallback callback) {
        if (mIsVideoDownloadBusy) {
            if (mVideoOpCallback != null) {
                VideoOpCallback cb = mVideoOpCallback;
                mVideoOpCallback = null;
                cb.onFail("busy", "已有视频正在下载");
            } else {
                callJsMethod(bridgeType, 0, "saving in progress", null);
            }
            return;
        }
        mIsVideoDownloadBusy = true;
        mVideoDownloadCancelled = false;
        mActiveVideoBridgeType = bridgeType;
        // A fresh canceller per download lets the finally block tell whether
        // mVideoDownloadCancelHandle still belongs to this run.
        mVideoDownloadCancelHandle = new FileDownloader2.DownloadCanceller();

        // Without a visible dialog the user could not cancel, so the busy state is rolled back and
        // the request fails.
        if (!showVideoDownloadLoadingDialog()) {
            mIsVideoDownloadBusy = false;
            mActiveVideoBridgeType = null;
            mVideoDownloadCancelHandle = null;
            if (mVideoOpCallback != null) {
                VideoOpCallback cb = mVideoOpCallback;
                mVideoOpCallback = null;
                cb.onFail("download_failed", "show loading failed");
            } else {
                callJsMethod(bridgeType, 0, "show loading failed", null);
            }
            return;
        }

        final FileDownloader2.DownloadCanceller cancelHandle = mVideoDownloadCancelHandle;
        // The activity is held weakly so a long download does not keep a closed screen alive;
        // progress updates stop once it is gone.
        final WeakReference<Activity> activityRef = new WeakReference<>(
                mActivity instanceof Activity ? (Activity) mActivity : null);
        JobScheduler2.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mVideoDownloadCancelled || cancelHandle.isCancelled()) {
                        return;
                    }
                    String dcimDir = BitmapUtil2.getDcimDirectory();
                    if (TextUtils.isEmpty(dcimDir)) {
                        notifyVideoBridgeResult(bridgeType, false, "cache path unavailable", null);
                        return;
                    }
                    String suffix = resolveVideoSuffix(videoUrl);
                    String fileName = "qbb_h5_" + System.currentTimeMillis();
                    String tempName = fileName + "." + suffix;

                    // A one-element array so the listener can flip it; the fake timed progress
                    // starts only once when the total size is unknown.
                    final boolean[] fakeProgressStarted = new boolean[]{false};
                    final DialogFragment progressDialog = mVideoDownloadLoadingDialog;
                    int status = FileDownloader2.downloadWithRetry(
                            videoUrl,
                            dcimDir,
                            tempName,
                            2,
                            true,
                            new FileDownloader2.ProgressListener() {
                                @Override
                                public void onProgress(final long downloadedBytes, final long totalBytes) {
                                    if (mVideoDownloadCancelled
                                            || cancelHandle.isCancelled()) {
                                        return;
                                    }
                                    final Activity activity = activityRef.get();
                                    if (!isActivityAlive(activity)
                                            || progressDialog == null) {
                                        return;
                                    }
                                    if (totalBytes <= 0) {
                                        if (fakeProgressStarted[0]) {
                                            return;
                                        }
                                        fakeProgressStarted[0] = true;
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (mVideoDownloadCancelled
                                                        || cancelHandle.isCancelled()
                                                        || !isActivityAlive(activityRef.get())) {
                                                    return;
                                                }
                                                DialogFactory.setDownloadDuration(
                                                        progressDialog, SAVE_VIDEO_FAKE_PROGRESS_DURATION_MS);
                                            }
                                        });
                                        return;
                                    }
                                    // Progress is capped at 0.99, for example 200 of 200 bytes
                                    // still shows 0.99, so only the success path completes the
                                    // bar.
                                    final float progress = Math.min(0.99f, downloadedBytes * 1.0f / totalBytes);
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (mVideoDownloadCancelled
                                                    || cancelHandle.isCancelled()
                                                    || !isActivityAlive(activityRef.get())) {
                                                return;
                                            }
                                            DialogFactory.setDownloadProgress(progressDialog, progress);
                                        }
                                    });
                                }
                            },
                            cancelHandle);

                    // A user cancel or status -2 takes the cancel path: the partial file is
                    // deleted and nothing is reported here, since the cancel path already replied.
                    if (mVideoDownloadCancelled
                            || cancelHandle.isCancelled()
                            || status == -2) {
                        // 用户主动取消时删除半截文件，避免残留
                        if (!TextUtils.isEmpty(dcimDir) && !TextUtils.isEmpty(tempName)) {
                            File partialFile = new File(dcimDir, tempName);
                            if (partialFile.exists()) {
                                partialFile.delete();
                            }
                        }
                        return;
                    }

                    File tempFile = new File(dcimDir, tempName);
                    // Any non-zero status, a missing file or an empty file counts as a failed
                    // download.
                    if (status != 0
                            || !tempFile.exists()
                            || tempFile.length() <= 0) {
                        LogHolder.w("CommonJsBridge",
                                "downloadVideoWithLoading failed, status=" + status + ", bridge=" + bridgeType + ", url=" + videoUrl);
                        notifyVideoBridgeResult(bridgeType, false, "download failed", null);
                        return;
                    }

                    callback.onSuccess(tempFile, suffix, fileName);
                } catch (Exception e) {
                    LogHolder.e("CommonJsBridge", "downloadVideoWithLoading error, bridge=" + bridgeType, e);
                    if (!mVideoDownloadCancelled && !cancelHandle.isCancelled()) {
                        notifyVideoBridgeResult(bridgeType, false, e.getMessage(), null);
                    }
                } finally {
                    // Clears the shared handle only if no newer download has replaced it. Busy is
                    // cleared here only on cancel; other outcomes clear it through
                    // notifyVideoBridgeResult.
                    if (mVideoDownloadCancelHandle == cancelHandle) {
                        mVideoDownloadCancelHandle = null;
                    }
                    if (mVideoDownloadCancelled || cancelHandle.isCancelled()) {
                        mIsVideoDownloadBusy = false;
                    }
                }
            }
        });
    }

    /**
     * Ends a download run: clears busy and takes the callback, then on the UI thread either
     * finishes the dialog and reports success, or dismisses it and reports the failure. A run
     * already cancelled only clears busy.
     */
    private void notifyVideoBridgeResult(final String bridgeType, final boolean success, final String msg, final Runnable onSuccessAfterDismiss) {
        if (mVideoDownloadCancelled) {
            mIsVideoDownloadBusy = false;
            return;
        }
        mIsVideoDownloadBusy = false;
        mActiveVideoBridgeType = null;
        final VideoOpCallback videoOpCallback = mVideoOpCallback;
        mVideoOpCallback = null;
        if (!(mActivity instanceof Activity)) {
            return;
        }
        ((Activity) mActivity).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Cancellation is checked again on the UI thread because the user may cancel
                // between posting and running.
                if (mVideoDownloadCancelled) {
                    if (videoOpCallback != null) {
                        videoOpCallback.onCancel("已取消下载");
                    }
                    return;
                }
                if (success) {
                    final DialogFragment dialog = mVideoDownloadLoadingDialog;
                    mVideoDownloadLoadingDialog = null;
                    if (dialog != null) {
                        DialogFactory.resumeDownloadProgress(dialog);
                        // On success the bar is completed first and the dialog dismissed 350 ms
                        // later; cancellation is checked once more before success is delivered.
                        mMainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                DialogFactory.dismissDownloadProgress(dialog);
                                if (dialog.isAdded()) {
                                    dialog.dismissAllowingStateLoss();
                                }
                                if (mVideoDownloadCancelled) {
                                    if (videoOpCallback != null) {
                                        videoOpCallback.onCancel("已取消下载");
                                    }
                                    return;
                                }
                                notifyVideoOpOrJsSuccess(bridgeType, videoOpCallback, onSuccessAfterDismiss);
                            }
                        }, SAVE_VIDEO_FINISH_PROGRESS_DELAY_MS);
                    } else {
                        notifyVideoOpOrJsSuccess(bridgeType, videoOpCallback, onSuccessAfterDismiss);
                    }
                    return;
                }
                dismissVideoDownloadLoadingDialog();
                if (videoOpCallback != null) {
                    // The callback gets an error code derived from the message, for example "cache
                    // path unavailable" gives "save_failed".
                    String failCode = resolveVideoOpFailCode(msg);
                    videoOpCallback.onFail(failCode, msg);
                } else {
                    callJsMethod(bridgeType, 0, msg, null);
                }
            }
        });
    }

    /**
     * Shows the saved toast for album saves, runs the follow-up action such as opening the publish
     * page, then reports "album_saved" or "compose_opened" to the callback, or code 1 to the page.
     */
    private void notifyVideoOpOrJsSuccess(String bridgeType, VideoOpCallback videoOpCallback, Runnable onSuccessAfterDismiss) {
        if (TextUtils.equals(bridgeType, "JSBRIDGE_SAVE_VIDEO_TO_ALBUM")) {
            ToastUtils.showToastText("保存成功!", R.drawable.saveSuccessIcon);
        }
        if (onSuccessAfterDismiss != null) {
            onSuccessAfterDismiss.run();
        }
        if (videoOpCallback != null) {
            videoOpCallback.onSuccess(TextUtils.equals(bridgeType, "JSBRIDGE_SAVE_VIDEO_TO_ALBUM") ? "album_saved" : "compose_opened");
        } else {
            callJsMethod(bridgeType, 1, null, null);
        }
    }

    /**
     * Returns false when no dialog can be shown: not a FragmentActivity, finishing or destroyed,
     * or fragment state already saved. A dialog that is already showing is reused.
     */
    private boolean showVideoDownloadLoadingDialog() {
        if (!(mActivity instanceof FragmentActivity)) {
            LogHolder.w("CommonJsBridge", "showVideoDownloadLoadingDialog: activity is not FragmentActivity");
            return false;
        }
        FragmentActivity fragmentActivity = (FragmentActivity) mActivity;
        if (fragmentActivity.isFinishing() || fragmentActivity.isDestroyed()) {
            return false;
        }
        FragmentManager fm = fragmentActivity.getSupportFragmentManager();
        if (fm.isStateSaved()) {
            LogHolder.w("CommonJsBridge", "showVideoDownloadLoadingDialog: FragmentManager state already saved");
            return false;
        }
        if (mVideoDownloadLoadingDialog != null
                && mVideoDownloadLoadingDialog.getDialog() != null
                && mVideoDownloadLoadingDialog.getDialog().isShowing()) {
            return true;
        }
        mVideoDownloadLoadingDialog = DialogFactory.showVideoDownloadProgress(
                fm,
                "视频下载中…",
                false,
                0L,
                true,
                new Runnable() {
                    @Override
                    public void run() {
                        // The dialog's cancel action is the only path to a user cancel that
                        // replies to the page.
                        cancelVideoDownloadByUser();
                    }
                });
        return mVideoDownloadLoadingDialog != null;
    }

    /**
     * Marks the run cancelled, stops the transfer and closes the dialog, then reports cancel to
     * the callback or code 2 to the page. Busy stays set until the background job's finally block
     * sees the cancel.
     */
    private void cancelVideoDownloadByUser() {
        final String bridgeType = mActiveVideoBridgeType;
        final VideoOpCallback videoOpCallback = mVideoOpCallback;
        mVideoOpCallback = null;
        mVideoDownloadCancelled = true;
        mActiveVideoBridgeType = null;
        FileDownloader2.DownloadCanceller cancelHandle = mVideoDownloadCancelHandle;
        if (cancelHandle != null) {
            cancelHandle.cancel();
        }
        dismissVideoDownloadLoadingDialog();
        if (videoOpCallback != null) {
            videoOpCallback.onCancel("已取消下载");
        } else if (!TextUtils.isEmpty(bridgeType)) {
            callJsMethod(bridgeType, 2, "cancelled", null);
        }
    }

    // 取消下载但不回调 JS
    private void silentCancelVideoDownload() {
        // Unlike cancelVideoDownloadByUser, this clears busy at once and reports to nobody.
        mVideoDownloadCancelled = true;
        mActiveVideoBridgeType = null;
        mVideoOpCallback = null;
        FileDownloader2.DownloadCanceller cancelHandle = mVideoDownloadCancelHandle;
        if (cancelHandle != null) {
            cancelHandle.cancel();
        }
        dismissVideoDownloadLoadingDialog();
        mIsVideoDownloadBusy = false;
    }

    /**
     * The field is cleared before dismissing, so repeated calls from cancel and failure paths are
     * harmless.
     */
    private void dismissVideoDownloadLoadingDialog() {
        DialogFragment dialog = mVideoDownloadLoadingDialog;
        mVideoDownloadLoadingDialog = null;
        if (dialog != null) {
            DialogFactory.dismissDownloadProgress(dialog);
            if (dialog.isAdded()) {
                dialog.dismissAllowingStateLoss();
            }
        }
    }

    private static boolean isActivityAlive(Activity context) {
        return context != null && !context.isFinishing() && !context.isDestroyed();
    }

    private static boolean isValidHttpVideoUrl(String videoUrl) {
        if (TextUtils.isEmpty(videoUrl)) {
            return false;
        }
        android.net.Uri uri = android.net.Uri.parse(videoUrl.trim());
        if (uri == null) {
            return false;
        }
        String scheme = uri.getScheme();
        return !TextUtils.isEmpty(uri.getHost())
                && ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme));
    }

    /**
     * Maps the fixed failure messages used in this class to the error codes sent in the share
     * reply; any unknown message becomes "download_failed".
     */
    private static String resolveVideoOpFailCode(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return "download_failed";
        }
        if ("permission denied".equals(msg) || "没有相册保存权限".equals(msg)) {
            return "permission_denied";
        }
        if ("saving in progress".equals(msg) || "已有视频正在下载".equals(msg)) {
            return "busy";
        }
        if ("param is null".equals(msg) || "videoUrl is empty".equals(msg) || "视频地址无效".equals(msg)) {
            return "invalid_url";
        }
        if ("save failed".equals(msg) || "cache path unavailable".equals(msg)) {
            return "save_failed";
        }
        return "download_failed";
    }

    private static String resolveVideoSuffix(String videoUrl) {
        if (TextUtils.isEmpty(videoUrl)) {
            return "mp4";
        }
        int queryIndex = videoUrl.indexOf('?');
        String pathPart = queryIndex >= 0 ? videoUrl.substring(0, queryIndex) : videoUrl;
        int slash = pathPart.lastIndexOf('/');
        String fileName = slash >= 0 ? pathPart.substring(slash + 1) : pathPart;
        int dot = fileName.lastIndexOf('.');
        if (dot >= 0 && dot < fileName.length() - 1) {
            String ext = fileName.substring(dot + 1).toLowerCase();
            if (ext.matches("[a-z0-9]{2,5}")) {
                return ext;
            }
        }
        return "mp4";
    }

    /**
     * Chooses the large-screen or phone upload activity by class name, passes the video path with
     * DELETE_AFTER_UPLOAD set, and brings an existing instance to the front; any failure is logged
     * and shown as a toast.
     */
    private void openClubVideoPublishPage(String videoPath, String topicId, String title) {
        if (!(mActivity instanceof Activity) || TextUtils.isEmpty(videoPath)) {
            return;
        }
        try {
            String className = DeviceUtils2.isLargeScreen()
                    ? "com.velreren.video.child.elrenia.PadACGPicUploadActivity"
                    : "com.velreren.video.child.elrenia.ACGPicUploadActivity";
            Class<?> activityClass = Class.forName(className);
            Intent intent = new Intent(mActivity, activityClass);
            intent.putExtra("VIDEO_PATH", videoPath);
            intent.putExtra("DELETE_AFTER_UPLOAD", true);
            if (!TextUtils.isEmpty(topicId)) {
                intent.putExtra("subjectId", topicId);
            }
            if (!TextUtils.isEmpty(title)) {
                intent.putExtra("title", title);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            mActivity.startActivity(intent);
        } catch (Exception e) {
            LogHolder.e("CommonJsBridge", "openClubVideoPublishPage error", e);
            ToastUtils.showShortTextDeprecated(AppContext.getContext(), "打开发布页失败");
        }
    }

    @Override
    protected void handleCardClick(JSONObject param1, JSONObject param2) {
    }

    /**
     * Decodes the image on a background job, saves it as a PNG in the DCIM directory and opens the
     * picture upload page; every reply is posted back to the UI thread.
     */
    private void handleClubPostPage(final JSONObject param) {
        if (param == null || mActivity == null) {
            callJsMethod("JSBRIDGE_LOAD_PAGE", 0, "param is null", null);
            return;
        }
        final String base64 = param.optString("imgBase64");
        final String topicId = param.optString("topicid");
        if (TextHelper.isNullString(base64)) {
            callJsMethod("JSBRIDGE_LOAD_PAGE", 0, "imgBase64 is empty", null);
            return;
        }
        JobScheduler2.execute(() -> {
            try {
                final Bitmap bitmap = BitmapUtil.base64ToBitmap(base64);
                if (bitmap == null) {
                    ((Activity) mActivity).runOnUiThread(() -> callJsMethod("JSBRIDGE_LOAD_PAGE", 0, "decode base64 failed", null));
                    return;
                }
                String path = BitmapUtil2.getDcimDirectory() + File.separator + "club_post_" + System.currentTimeMillis() + ".png";
                File file = BitmapUtil2.saveBitmap(bitmap, path, Bitmap.CompressFormat.PNG);
                if (file == null || !file.exists()) {
                    ((Activity) mActivity).runOnUiThread(() -> callJsMethod("JSBRIDGE_LOAD_PAGE", 0, "save image failed", null));
                    return;
                }
                ((Activity) mActivity).runOnUiThread(() -> {
                    ShareHelper.startPicUpload(mActivity, file.getAbsolutePath(), topicId);
                    callJsMethod("JSBRIDGE_LOAD_PAGE", 1, null, null);
                });
            } catch (Exception e) {
                LogHolder.e("CommonJsBridge", "handleClubPostPage error", e);
                ((Activity) mActivity).runOnUiThread(() -> callJsMethod("JSBRIDGE_LOAD_PAGE", 0, e.getMessage(), null));
            }
        });
    }

    /**
     * Clears downloads and the local search table, then sends the play-record list (cache 0) and
     * collection list (cache 1) to their modules for deletion, clears caches 6 and 5, and tells
     * the audio record module to clear its records.
     */
    protected void clearAppData() {
        DownloadModuleHelper.clearDownloadData();
        CartoonDatabase.getInstance(AppContext.getContext()).execSql("DELETE FROM localsearch");

        //清理历史记录
        LogHolder.v("CommonJsBridge", "clearLocalRC");
        List list = ControllerManager.getDataCacheController().getAll(0);
        ICommunication cm = ModuleManager.getInstance().getPlayRecordModule();
        PlayRecordExBean obj = PlayRecordExBean.obtain(1001, mActivity);
        obj.mContext = mActivity;
        obj.mRCList = list;
        cm.sendDataToModule(obj);

        //清理收藏
        LogHolder.v("CommonJsBridge", "clearLocalFavor");
        List favors = ControllerManager.getDataCacheController().getAll(1);
        ICommunication communication = ModuleManager.getInstance().getCollectionModule();
        CollectionExBean collectionExBean = CollectionExBean.obtain(1002, mActivity);
        collectionExBean.mContext = mActivity;
        collectionExBean.qidanInforList = favors;
        communication.sendDataToModule(collectionExBean);

        LogHolder.v("CommonJsBridge", "clearLocalAudioRC");
        ControllerManager.getDataCacheController().clearCache(6);
        ControllerManager.getDataCacheController().clearCache(5);
        ICommunication audioRC = ModuleManager.getInstance().getModule("audio_rc", false);
        PlayRecordExBean playRecordExBean = PlayRecordExBean.obtain(1003);
        audioRC.sendDataToModule(playRecordExBean);
    }

    /**
     * Sends the request built by the shared handler with no callback, so its result is ignored.
     */
    public static void clearCloudCollection() {
        RequestParams params = new RequestParams<>();
        IfaceHandleQidanNew qidanHandler = IfaceDataTaskFactory.mIfaceHandleQianNew;
        params.setUrl(qidanHandler.getUrl(4, "", "0", 50));
        CartoonRequestManager.getInstance().send(qidanHandler.hashCode(), params, null);
    }

    public static void deletePlayRecord(Context context, List<RC> list, boolean includeCloud) {
        TextHelper.isCollectionEmpty(list);
    }

    /**
     * When set, the current download reports to the video-share session instead of directly to the
     * page; the panel actions set it and each result path clears it before use.
     */
    private VideoOpCallback mVideoOpCallback;

    /**
     * Video-share session state: whether a session is open, its URL, topic and title, the chosen
     * panel action ("album" or "club"), and the attached panel.
     */
    private ShareDialog2 mShareVideoDialog;
    private boolean mShareVideoInProgress;
    private String mShareVideoUrl;
    private String mShareVideoTopicId;
    private String mShareVideoTitle;
    private String mShareVideoAction;
    private DialogFragment mVideoDownloadLoadingDialog;
    /**
     * Volatile because the background download job and the UI thread both read and write these
     * flags and the handle.
     */
    private volatile boolean mIsVideoDownloadBusy;
    private volatile boolean mVideoDownloadCancelled;
    private volatile FileDownloader2.DownloadCanceller mVideoDownloadCancelHandle;
    /**
     * Event name of the running download, used by cancelVideoDownloadByUser to reply to the right
     * event.
     */
    private String mActiveVideoBridgeType;

    /**
     * 绑定视频分享面板；面板为空时清理视频分享状态
     */
    public void attachShareVideoDialog(ShareDialog2 dialog) {
        // Ignored outside a video-share session; a null dialog means no panel was shown, so the
        // session is dropped.
        if (!mShareVideoInProgress) {
            return;
        }
        if (dialog == null) {
            onSharePanelNotShown();
            return;
        }
        mShareVideoDialog = dialog;
    }

    /**
     * 分享面板未弹出时清理视频分享状态
     */
    public void onSharePanelNotShown() {
        // Clears only a session with no chosen action and no attached panel, so an action already
        // under way is left to finish.
        if (mShareVideoInProgress && TextUtils.isEmpty(mShareVideoAction) && mShareVideoDialog == null) {
            mShareVideoInProgress = false;
            mShareVideoUrl = null;
            mShareVideoTopicId = null;
            mShareVideoTitle = null;
        }
    }

    /**
     * 视频分享保存到相册
     */
    public void onShareVideoSaveToAlbum() {
        // The action is recorded before validation so finishShareVideo includes "album" in its
        // reply even for early failures. Permission handling mirrors saveVideoToAlbum, but
        // failures go through the session callback.
        if (!mShareVideoInProgress) {
            return;
        }
        mShareVideoAction = "album";
        if (!isValidHttpVideoUrl(mShareVideoUrl)) {
            finishShareVideo(0, "invalid_url", "视频地址无效", null);
            return;
        }
        if (!(mActivity instanceof Activity)) {
            finishShareVideo(0, "download_failed", "context invalid", null);
            return;
        }
        Activity activity = (Activity) mActivity;
        mVideoOpCallback = createShareVideoOpCallback();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionState = PermissionHelper2.checkPermissionState(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permissionState == 2) {
                mPendingSaveVideoUrl = mShareVideoUrl;
                PermissionHelper2.requestPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, REQUEST_PERMISSION_SAVE_VIDEO);
                return;
            }
            if (permissionState == 0) {
                LoginChecker.showAuthorityDialog(activity, activity.getString(R.string.video_storage_permission_rationale), resolveBabelStatics(null),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
                VideoOpCallback cb = mVideoOpCallback;
                mVideoOpCallback = null;
                if (cb != null) {
                    cb.onFail("permission_denied", "没有相册保存权限");
                }
                return;
            }
        }
        startDownloadVideoToAlbum(mShareVideoUrl);
    }

    /**
     * 视频分享发布到圈子
     */
    public void onShareVideoPublishToClub() {
        // Records the "club" action, validates the URL and starts the publish download; the result
        // reaches the page through the session callback.
        if (!mShareVideoInProgress) {
            return;
        }
        mShareVideoAction = "club";
        if (!isValidHttpVideoUrl(mShareVideoUrl)) {
            finishShareVideo(0, "invalid_url", "视频地址无效", null);
            return;
        }
        mVideoOpCallback = createShareVideoOpCallback();
        startDownloadVideoToPublish(mShareVideoUrl, mShareVideoTopicId, mShareVideoTitle);
    }

    /**
     * 用户取消分享
     */
    public void onShareVideoCancel() {
        // Does nothing when no video-share session is open, because finishShareVideo returns
        // early.
        finishShareVideo(2, "cancelled", "已取消分享", null);
    }

    /**
     * 静默清理视频分享状态，不回调 JS
     */
    public void cancelShareVideoSilent() {
        // Whether a callback was pending is captured before clearing, since it shows that a share
        // download may be running and must be stopped too.
        boolean hadPendingCallback = mVideoOpCallback != null;
        mShareVideoInProgress = false;
        mShareVideoAction = null;
        mShareVideoUrl = null;
        mShareVideoTopicId = null;
        mShareVideoTitle = null;
        mVideoOpCallback = null;
        if (mShareVideoDialog != null) {
            // The panel is first dismissed quietly, then dismissed normally only if it is still
            // showing.
            mShareVideoDialog.dismissSilently();
            if (mShareVideoDialog.isShowing()) {
                mShareVideoDialog.dismiss();
            }
            mShareVideoDialog = null;
        }
        if (hadPendingCallback) {
            silentCancelVideoDownload();
        }
    }

    /**
     * Maps the download outcome to finishShareVideo: success gives state 1 with error code "0" and
     * the stage, cancel gives state 2, and failure gives state 0 with the given code.
     */
    private VideoOpCallback createShareVideoOpCallback() {
        return new VideoOpCallback() {
            @Override
            public void onSuccess(String action) {
                String msg = TextUtils.equals(action, "album_saved") ? "视频已保存到相册" : "发布页已打开";
                finishShareVideo(1, "0", msg, action);
            }

            @Override
            public void onCancel(String msg) {
                finishShareVideo(2, "cancelled", msg, null);
            }

            @Override
            public void onFail(String errorCode, String msg) {
                finishShareVideo(0, errorCode, msg, null);
            }
        };
    }

    /**
     * Ends an open session once: puts the chosen action and, on success, the stage into data,
     * clears all session fields and replies on JSBRIDGE_SHARE with the error code; calls outside a
     * session do nothing.
     */
    private void finishShareVideo(int resultState, String errorCode, String msg, String action) {
        if (!mShareVideoInProgress) {
            return;
        }
        JSONObject data = new JSONObject();
        try {
            if (!TextUtils.isEmpty(mShareVideoAction)) {
                data.put("action", mShareVideoAction);
            }
            if (resultState == 1 && !TextUtils.isEmpty(action)) {
                data.put("stage", action);
            }
        } catch (JSONException e) {
            LogHolder.e("CommonJsBridge", "finishShareVideo data error", e);
        }
        mShareVideoInProgress = false;
        mShareVideoAction = null;
        mShareVideoUrl = null;
        mShareVideoTopicId = null;
        mShareVideoTitle = null;
        mShareVideoDialog = null;
        mVideoOpCallback = null;
        callJsMethod("JSBRIDGE_SHARE", resultState, msg, data, errorCode);
    }

    /**
     * Receives the result of a video download started from the share panel.
     */
    private interface VideoOpCallback {
        void onSuccess(String action);

        void onCancel(String msg);

        void onFail(String errorCode, String msg);
    }

    /**
     * Called on the background download job with the downloaded temp file, its suffix and its base
     * name.
     */
    private interface VideoDownloadCallback {
        void onSuccess(File tempFile, String suffix, String fileName);
    }

    /**
     * Set from charge's isNeedRefresh option; closePage and onActivityResult read it to decide
     * whether to reload the page.
     */
    private boolean isNeedRefresh = false;


}
