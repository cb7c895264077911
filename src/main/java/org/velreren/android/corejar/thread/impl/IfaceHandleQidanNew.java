/*
 * Builds request URLs for a subscription and watch-later service and parses its JSON replies into
 * QidanInfor.BackData. getUrl (or getListUrl for a chosen page) picks a builder by operation code.
 * Each builder chooses the logged-in "reg" or anonymous "nreg" base and signs the request with an
 * antiCsrf MD5 of the auth cookie or of the QyContext id. getUrl stores the operation code in an
 * instance field that paras later reads to decide how to parse, so a reply must be parsed on the
 * same instance before another getUrl call changes it. List and incremental-list replies are
 * unpacked into QidanInfor items; other replies keep only their code.
 */
package org.velreren.android.corejar.thread.impl;

import android.content.Context;
import android.text.TextUtils;

import com.velreren.video.child.config.APPConfiguration;
import com.velreren.video.child.config.CartoonGlobalContext;
import com.velreren.video.child.passport.CartoonPassportUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import logging.DebugLog;
import org.velreren.android.corejar.thread.IParamName;
import com.velreren.baselib.security.MD5Algorithm;
import org.velreren.basecore.utils.JsonUtil;
import com.velreren.video.child.utils.StringUtils;
import org.velreren.context.QyContext;
import org.velreren.context.mode.AreaMode;
import org.velreren.context.mode.ModeContext;
import org.velreren.video.module.collection.exbean.QidanInfor;

/**
 * 订阅、及追剧模块请求
 *
 */
public class IfaceHandleQidanNew implements IParamName {
    
    public static final String TAG = "IfaceHandleQidanNew";

    public static final String HOST = "subscription.iqiyi.com";
    /**
     * Logged-in requests use the reg paths and anonymous ones the nreg paths. Only the list and
     * incremental-list builders choose the zh_tw variants, and only when the system language is TW
     * or HK; save-batch uses its own watchlater base in both cases.
     */
    public static final String QIDAN_URL_LOGIN = "https://" + HOST + "/apis/mbd/reg/";
    public static final String QIDAN_URL_LOGIN_TW = "https://" + HOST + "/apis/mbd/reg/zh_tw/";
    public static final String QIDAN_URL_NOT_LOGIN = "https://" + HOST + "/apis/mbd/nreg/";
    public static final String QIDAN_URL_NOT_LOGIN_TW = "https://" + HOST + "/apis/mbd/nreg/zh_tw/";
    public static final String QIDAN_URL_SAVE_BATCH = "https://" + HOST + "/apis/watchlater/";

	/**訂閱*/
    public static final int HANDLE_QIDAN_SUBSCRIBE = 1;
    /**取消訂閱*/
	public static final int HANDLE_QIDAN_UNSUBSCRIBE = 2;
	/**批量刪除*/
	public static final int HANDLE_QIDAN_DELETE_BATCH = 3;
	/**全部刪除*/
	public static final int HANDLE_QIDAN_DELETE_ALL = 4;
	/**列表*/
	public static final int HANDLE_QIDAN_LIST = 5;
	/**增量列表*/
	public static final int HANDLE_QIDAN_ADD_LIST = 6;
    /**合併*/
    public static final int HANDLE_QIDAN_MERGE = 7;
    /**批量保存*/
    public static final int HANDLE_QIDAN_SAVE_BATCH = 8;
    
    /**
     * Operation code of the last getUrl call; paras passes it to parseBackData, so it decides
     * whether a reply's list is parsed.
     */
    private int operation;
    /** The page that the next list URL asks for (getListUrl's page). */
    private int listPage;
    /**
     * The agent_type sent by every builder except parseSubscribeUrl, which takes it from
     * APPConfiguration instead.
     */
    protected static final String CARTOON_AGENT_TYPE = "163";
    
    /** The list request for one page of pagesize items; getUrl's list asks for page 0. */
    public String getListUrl(String subTypes, int page, int pagesize) {
        // Stored for the next list build, which reads it and then resets it to 0. Example:
        // getListUrl("1", 2, 20) yields list.action with page=2&pageSize=20&all=0, and a later
        // getUrl(HANDLE_QIDAN_LIST, ...) asks for page 0 again.
        listPage = page;
        return getUrl(HANDLE_QIDAN_LIST, "", subTypes, pagesize);
    }

    /**
     * Builds one request URL for an operator code from 1 to 8. pagesize is used only by the two
     * list operations, and qidanKey only by delete-batch, incremental list and save-batch.
     */
    public String getUrl(int operator, String qidanKey, String subTypes, int pagesize) {
        String userAuthcookie = "";
        // The auth cookie is fetched only when logged in; otherwise it stays empty and the
        // builders send the QyContext id as ckuid instead.
        boolean isLogin = CartoonPassportUtils.isLoggedIn();
        if (isLogin) {
            userAuthcookie = CartoonPassportUtils.getAuthCookie();
        }
        // Read once here but used only by the list and incremental-list builders to pick the zh_tw
        // base.
        AreaMode.Lang lang = ModeContext.getSysLang();
        String sendUrl = null;
        // Set before the switch so paras parses the reply by this operation, even when the builder
        // returns null.
        this.operation = operator;
        try {
            // Only non-empty values are UTF-8 encoded before going into the query; empty values
            // pass through unchanged.
            if (!TextUtils.isEmpty(subTypes)) {
                subTypes = URLEncoder.encode(subTypes, "utf-8");
            }
            if (!TextUtils.isEmpty(qidanKey)) {
            	qidanKey = URLEncoder.encode(qidanKey, "utf-8");
            }
        } catch (UnsupportedEncodingException e) {
            // keep the values that could not be encoded
        }
        switch (operator) {
            case HANDLE_QIDAN_SUBSCRIBE:// 订阅
                // Subscribe and unsubscribe are built with subType 0, an empty subKey and
                // channelId 0; they use neither qidanKey nor subTypes.
                sendUrl = parseSubscribeUrl(isLogin, userAuthcookie, 0, "", 0);
                break;
            case HANDLE_QIDAN_UNSUBSCRIBE:// 取消订阅
                sendUrl = buildUnSubscribeUrl(isLogin, userAuthcookie, 0, "", 0);
                break;
            case HANDLE_QIDAN_DELETE_BATCH:// 批量删除
                // The encoded qidanKey goes into the query as given; batch deletion has no
                // subTypes or paging.
                sendUrl = buildDeleteBatchUrl(isLogin, userAuthcookie, qidanKey);
                break;
            case HANDLE_QIDAN_DELETE_ALL:// 全部删除
                sendUrl = buildDeleteAllUrl(isLogin, userAuthcookie);
                break;
            case HANDLE_QIDAN_LIST:// 列表
                // List requests ask for page 0 with isAll 0, unless getListUrl asks for a page.
                sendUrl = buildListUrl(isLogin, userAuthcookie, subTypes, listPage, pagesize, 0, lang);
                // Reset so that the page chosen by getListUrl applies to one request only.
                listPage = 0;
                break;
            case HANDLE_QIDAN_ADD_LIST:	// 增量列表
            	// The incremental list always asks for page 0 with all=0, which the
            	// buildAddListUrl docs describe as fetching increments.
            	sendUrl = buildAddListUrl(isLogin, userAuthcookie, qidanKey, subTypes, 0, pagesize, 0, lang);
            	break;
            case HANDLE_QIDAN_MERGE:// 合并Url
                // Null when not logged in or when the cookie is empty, and getUrl then returns
                // null.
                sendUrl = buildMergeUrl(isLogin, userAuthcookie);
                break;
            case HANDLE_QIDAN_SAVE_BATCH:// 批量保存稍后观看
                sendUrl = buildSaveBatchUrl(isLogin, userAuthcookie, qidanKey);
            // Save-batch flows into default, which only breaks, so its URL is returned as built.
            default:
                break;
        }
        // Null for any operator code outside 1 to 8, and for a merge that cannot be built.
        return sendUrl;
    }

    public QidanInfor.BackData paras(String json) {
        QidanInfor.BackData data = null;
        // Null or empty json returns null without parsing; the parse mode comes from the operation
        // stored by the last getUrl.
        if (json != null && !TextUtils.isEmpty(json)) {
            data = parseBackData(operation, json);
        }
        return data;
    }

    public Object parasCollectionList(Context mContext, Object resultObj) {
        Object result = null;
        // Always parsed as an incremental list, whatever operation was stored. resultObj is cast
        // to String, so a non-null value of another type throws ClassCastException.
        if (resultObj != null && !StringUtils.isEmpty((String)resultObj)) {
            result = parseBackData(HANDLE_QIDAN_ADD_LIST, (String)resultObj);
        }
        return result;
    }

    /**
     * 拼订阅url
     */
    private String parseSubscribeUrl(boolean isLogin, String authCookie, int subType, String subKey, int channelId) {
        // Builds subscribe.action with subType, subKey, agent_type and channelId. When logged in
        // it adds authcookie plus antiCsrf as MD5Algorithm.md5 of the cookie; otherwise it adds
        // ckuid plus antiCsrf as the MD5 of the QyContext id. The last parameter has no trailing
        // ampersand.
        String iqiyiId = "";
        StringBuilder builder = null;
        if (isLogin) {
            builder = new StringBuilder(QIDAN_URL_LOGIN);
        } else {
            builder = new StringBuilder(QIDAN_URL_NOT_LOGIN);
        }
        builder.append("subscribe.action").append("?");
        builder.append("subType").append("=").append(subType).append("&");
        builder.append("subKey").append("=").append(subKey).append("&");
        builder.append("agent_type").append("=").append(APPConfiguration.getAgentType()).append("&");
        builder.append("channelId").append("=").append(channelId).append("&");
        if (isLogin) {
            builder.append("authcookie").append("=").append(authCookie).append("&");
            builder.append("antiCsrf").append("=").append(MD5Algorithm.md5(authCookie));
        } else {
            iqiyiId = QyContext.getQiyiId(CartoonGlobalContext.getAppContext());
            builder.append("ckuid").append("=").append(iqiyiId).append("&");
            builder.append("antiCsrf").append("=").append(MD5Algorithm.md5(iqiyiId));
        }
        DebugLog.log(TAG, "buildSubscribeUrl: ", builder.toString());
        return builder.toString();
    }

    private String buildUnSubscribeUrl(boolean isLogin, String authCookie, int subType, String subKey, int channelId) {
        // Same shape as parseSubscribeUrl, but it calls unsubscribe.action and sends the fixed
        // CARTOON_AGENT_TYPE.
        String iqiyiId = "";
        StringBuilder builder = null;
        if (isLogin) {
            builder = new StringBuilder(QIDAN_URL_LOGIN);
        } else {
            builder = new StringBuilder(QIDAN_URL_NOT_LOGIN);
        }
        builder.append("unsubscribe.action").append("?");
        builder.append("subType").append("=").append(subType).append("&");
        builder.append("subKey").append("=").append(subKey).append("&");
        builder.append("agent_type").append("=").append(CARTOON_AGENT_TYPE).append("&");
        builder.append("channelId").append("=").append(channelId).append("&");
        if (isLogin) {
            builder.append("authcookie").append("=").append(authCookie).append("&");
            builder.append("antiCsrf").append("=").append(MD5Algorithm.md5(authCookie));
        } else {
            iqiyiId = QyContext.getQiyiId(CartoonGlobalContext.getAppContext());
            builder.append("ckuid").append("=").append(iqiyiId).append("&");
            builder.append("antiCsrf").append("=").append(MD5Algorithm.md5(iqiyiId));
        }
        DebugLog.log(TAG, "buildUnSubscribeUrl: ", builder.toString());
        return builder.toString();
    }

    private String buildDeleteBatchUrl(boolean isLogin, String authCookie, String qidanKey) {
        // Identifies items only by qidanKey, which arrives already URL-encoded from getUrl.
        String iqiyiId = "";
        StringBuilder builder = null;
        if (isLogin) {
            builder = new StringBuilder(QIDAN_URL_LOGIN);
        } else {
            builder = new StringBuilder(QIDAN_URL_NOT_LOGIN);
        }
        builder.append("deletebatch.action").append("?");
        builder.append("qidanKey").append("=").append(qidanKey).append("&");
        builder.append("agent_type").append("=").append(CARTOON_AGENT_TYPE).append("&");
        if (isLogin) {
            builder.append("authcookie").append("=").append(authCookie).append("&");
            builder.append("antiCsrf").append("=").append(MD5Algorithm.md5(authCookie));
        } else {
            iqiyiId = QyContext.getQiyiId(CartoonGlobalContext.getAppContext());
            builder.append("ckuid").append("=").append(iqiyiId).append("&");
            builder.append("antiCsrf").append("=").append(MD5Algorithm.md5(iqiyiId));
        }
        DebugLog.log(TAG, "buildDeleteBatchUrl: ", builder.toString());
        return builder.toString();
    }

    private String buildDeleteAllUrl(boolean isLogin, String authCookie) {
        // Carries no item keys: only agent_type and the identity pair of authcookie or ckuid with
        // antiCsrf.
        String iqiyiId = "";
        StringBuilder builder = null;
        if (isLogin) {
            builder = new StringBuilder(QIDAN_URL_LOGIN);
        } else {
            builder = new StringBuilder(QIDAN_URL_NOT_LOGIN);
        }
        builder.append("delAll.action").append("?");
        builder.append("agent_type").append("=").append(CARTOON_AGENT_TYPE).append("&");
        if (isLogin) {
            builder.append("authcookie").append("=").append(authCookie).append("&");
            builder.append("antiCsrf").append("=").append(MD5Algorithm.md5(authCookie));
        } else {
            iqiyiId = QyContext.getQiyiId(CartoonGlobalContext.getAppContext());
            builder.append("ckuid").append("=").append(iqiyiId).append("&");
            builder.append("antiCsrf").append("=").append(MD5Algorithm.md5(iqiyiId));
        }
        DebugLog.log(TAG, "buildDeleteAllUrl: ", builder.toString());
        return builder.toString();
    }

    private String buildListUrl(boolean isLogin, String authCookie, String subTypes, int page, int pagesize, int isAll, AreaMode.Lang lang) {
        // The base is chosen by logged-in versus anonymous first, then zh_tw when lang is TW or
        // HK; any other language, including null, takes the plain base.
        String iqiyiId = "";
        StringBuilder builder = null;
        if (isLogin) {
            if (lang == AreaMode.Lang.TW || lang == AreaMode.Lang.HK) {
                builder = new StringBuilder(QIDAN_URL_LOGIN_TW);
            } else {
                builder = new StringBuilder(QIDAN_URL_LOGIN);
            }
        } else {
            if (lang == AreaMode.Lang.TW || lang == AreaMode.Lang.HK) {
                builder = new StringBuilder(QIDAN_URL_NOT_LOGIN_TW);
            } else {
                builder = new StringBuilder(QIDAN_URL_NOT_LOGIN);
            }
        }

        builder.append("list.action").append("?");
        // containsUgc is always 1. page, pageSize and all come straight from the caller with no
        // range checks.
        builder.append("containsUgc").append("=").append("1").append("&");
        builder.append("page").append("=").append(page).append("&");
        builder.append("pageSize").append("=").append(pagesize).append("&");
        builder.append("all").append("=").append(isAll).append("&");
        builder.append("agent_type").append("=").append(CARTOON_AGENT_TYPE).append("&");
        builder.append("subTypes").append("=").append(subTypes).append("&");
        if (isLogin) {
            builder.append("authcookie").append("=").append(authCookie).append("&");
            builder.append("antiCsrf").append("=").append(MD5Algorithm.md5(authCookie));
        } else {
            iqiyiId = QyContext.getQiyiId(CartoonGlobalContext.getAppContext());
            builder.append("ckuid").append("=").append(iqiyiId).append("&");
            builder.append("antiCsrf").append("=").append(MD5Algorithm.md5(iqiyiId));
        }
        // businessType is appended after antiCsrf with its own leading ampersand, because the
        // identity block ends without one; only the list URL carries it.
        builder.append("&").append("businessType=1");
        DebugLog.log(TAG, "buildListUrl: ", builder.toString());
        return builder.toString();
    }

/**
 * @param isLogin 是否是登录
 * @param authCookie	用户cookie
 * @param qidanKey qidanKey
 * @param subTypes	qidanType
 * @param page	页数
 * @param pagesize 每页数量
 * @param isAll	0:表示拉取增量  1:表示是否全量
 * @param lang 系统语言，台湾、香港使用繁体接口
 */
	private String buildAddListUrl(boolean isLogin, String authCookie, String qidanKey, String subTypes, int page, int pagesize, int isAll, AreaMode.Lang lang) {
        // Uses the same base selection as buildListUrl, adds qidanKey ahead of the paging fields
        // and omits businessType.
        String iqiyiId = "";
        StringBuilder builder = null;
        if (isLogin) {
            if (lang == AreaMode.Lang.TW || lang == AreaMode.Lang.HK) {
                builder = new StringBuilder(QIDAN_URL_LOGIN_TW);
            } else {
                builder = new StringBuilder(QIDAN_URL_LOGIN);
            }
        } else {
            if (lang == AreaMode.Lang.TW || lang == AreaMode.Lang.HK) {
                builder = new StringBuilder(QIDAN_URL_NOT_LOGIN_TW);
            } else {
                builder = new StringBuilder(QIDAN_URL_NOT_LOGIN);
            }
        }
        builder.append("addList.action").append("?");
        builder.append("qidanKey").append("=").append(qidanKey).append("&");
        builder.append("containsUgc").append("=").append("1").append("&");
        builder.append("page").append("=").append(page).append("&");
        builder.append("pageSize").append("=").append(pagesize).append("&");
        builder.append("all").append("=").append(isAll).append("&");
        builder.append("agent_type").append("=").append(CARTOON_AGENT_TYPE).append("&");
        builder.append("subTypes").append("=").append(subTypes).append("&");
        if (isLogin) {
            builder.append("authcookie").append("=").append(authCookie).append("&");
            builder.append("antiCsrf").append("=").append(MD5Algorithm.md5(authCookie));
        } else {
            iqiyiId = QyContext.getQiyiId(CartoonGlobalContext.getAppContext());
            builder.append("ckuid").append("=").append(iqiyiId).append("&");
            builder.append("antiCsrf").append("=").append(MD5Algorithm.md5(iqiyiId));
        }
        DebugLog.log(TAG, "buildAddListUrl: ", builder.toString());
        return builder.toString();
    }

    /**
     * 合并请求
     *
     * @param authCookie
     * @return 未登录或cookie为空时返回null
     */
    private String buildMergeUrl(boolean isLogin, String authCookie) {
        // Unlike the other builders, merge sends both the auth cookie and the ckuid in one
        // request, with antiCsrf taken from the cookie.
        String iqiyiId = "";
        StringBuilder builder = null;
        String url = null;
        // Both conditions must hold; otherwise no URL is built and null is returned.
        if (isLogin && !StringUtils.isEmpty(authCookie)) {
            builder = new StringBuilder(QIDAN_URL_LOGIN);
            iqiyiId = QyContext.getQiyiId(CartoonGlobalContext.getAppContext());
            builder.append("merge.action").append("?");
            builder.append("authcookie").append("=").append(authCookie).append("&");
            builder.append("ckuid").append("=").append(iqiyiId).append("&");
            builder.append("agent_type").append("=").append(CARTOON_AGENT_TYPE).append("&");
            builder.append("antiCsrf").append("=").append(MD5Algorithm.md5(authCookie));
            DebugLog.log(TAG, "buildMergeUrl: ", builder.toString());
            url = builder.toString();
        }
        return url;
    }

    /**
     *
     * 批量稍后观看
     *
     * @param qidanKey
     */
    private String buildSaveBatchUrl(boolean isLogin, String authCookie, String qidanKey) {
        String iqiyiId = "";
        // The watchlater base is used whether or not the user is logged in; only the identity
        // parameters differ.
        StringBuilder builder = new StringBuilder(QIDAN_URL_SAVE_BATCH);;
        builder.append("savebatch.action").append("?");
        builder.append("qidanKey").append("=").append(qidanKey).append("&");
        builder.append("agent_type").append("=").append(CARTOON_AGENT_TYPE).append("&");
        if (isLogin) {
            builder.append("authcookie").append("=").append(authCookie).append("&");
            builder.append("antiCsrf").append("=").append(MD5Algorithm.md5(authCookie));
        } else {
            iqiyiId = QyContext.getQiyiId(CartoonGlobalContext.getAppContext());
            builder.append("ckuid").append("=").append(iqiyiId).append("&");
            builder.append("antiCsrf").append("=").append(MD5Algorithm.md5(iqiyiId));
        }
        DebugLog.log(TAG, "buildSaveBatchUrl: ", builder.toString());
        return builder.toString();
    }

    private QidanInfor.BackData parseBackData(int operation, String json) {
        QidanInfor.BackData data = null;
        try {
            // A reply that is not a JSON object throws JSONException, which is caught below so
            // that the method returns null.
            JSONObject object = new JSONObject(json);
            data = new QidanInfor.BackData();
            data.operator = operation;
            // code is read for every operation; for operations other than list and incremental
            // list, it is the only field set besides operator.
            data.code = JsonUtil.readString(object, "code");
            if (operation == HANDLE_QIDAN_LIST || operation == HANDLE_QIDAN_ADD_LIST) {
                // Items sit in data.data; when the outer data object is missing, the list is left
                // as BackData initialises it.
                JSONObject dataObject = JsonUtil.readObj(object, "data");
                if (dataObject != null) {
                    JSONArray array = JsonUtil.readArray(dataObject, "data");
                    // A missing inner array returns the code without a list, rather than with an
                    // empty one.
                    if (array == null) return data;
                    data.list = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        // An element that is not a JSON object throws here, and the whole reply
                        // becomes null, not just that item.
                        JSONObject item = array.getJSONObject(i);
                        QidanInfor infor = parseQidanInfor(item);
                        // parseQidanInfor returns null only for a null object, so this skip covers
                        // that case alone.
                        if (infor != null) {
                            data.list.add(infor);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Any parse failure yields null, the same result paras gives for empty input.
            data = null;
        }
        return data;
    }

    /**
     * Null for a null object; otherwise every listed key is read, with absent keys left to what
     * JsonUtil returns for them.
     */
    private QidanInfor parseQidanInfor(JSONObject object) {
        QidanInfor infor = null;
        if (object == null) return infor;
        infor = new QidanInfor();
        // Numeric ids are read as longs and turned into strings through StringUtils.toStr, with an
        // empty-string fallback.
        infor.videoDuration = StringUtils.toStr(JsonUtil.readLong(object, "videoDuration"), "");
        infor.albumId = StringUtils.toStr(JsonUtil.readLong(object, "albumId"), "");
        infor.tvId = StringUtils.toStr(JsonUtil.readLong(object, "tvId"), "");
        infor.addtime = JsonUtil.readLong(object, "addtime");
        infor.channelId = JsonUtil.readInt(object, "channelId");
        infor.videoOrder = JsonUtil.readInt(object, "videoOrder");
        infor.albumName = JsonUtil.readString(object, "albumName");
        infor.tvFocus = JsonUtil.readString(object, "tvFocus");
        // The charge and purchaseType keys fill _pc and t_pc.
        infor._pc = JsonUtil.readInt(object, "charge");
        infor.t_pc = JsonUtil.readInt(object, "purchaseType");
        infor.subType = JsonUtil.readInt(object, "subType");
        // subType 1 takes the key from albumIdQipu; any other value takes it from tvIdQipu.
        if (infor.subType == 1) {
            infor.subkey = JsonUtil.readString(object, "albumIdQipu");
        } else {
            infor.subkey = JsonUtil.readString(object, "tvIdQipu");
        }
        infor.videoName = JsonUtil.readString(object, "videoName");
        infor.videoImageUrl = JsonUtil.readString(object, "videoImageUrl");
        infor.isSeries = JsonUtil.readInt(object, "isSeries");
        infor.updatedEpisodeCount = JsonUtil.readInt(object, "updatedEpisodeCount");
        String albumImageUrl = JsonUtil.readString(object, "albumImageUrl");
        // The album image is preferred; when it is empty the video image is used instead, and
        // either one is passed to buildImgUrl with 480 and 270.
        if (!TextUtils.isEmpty(albumImageUrl)) {
            infor.img220_124 = IfaceHandleAllRcTaskNew.buildImgUrl(albumImageUrl, "480", "270");
        } else {
            infor.img220_124 = IfaceHandleAllRcTaskNew.buildImgUrl(infor.videoImageUrl, "480", "270");
        }
        infor.allSet = JsonUtil.readInt(object, "allSet");

        // reminder and hasReminder are set only when the reply has a reminder object; otherwise
        // they keep QidanInfor's defaults.
        JSONObject reminderObject = JsonUtil.readObj(object, "reminder");
        if (reminderObject != null) {
            infor.reminder = new QidanInfor.Reminder();
            infor.hasReminder = true;
            infor.reminder.mpd = JsonUtil.readInt(reminderObject, "mpd");
        }
        return infor;
    }


}
