/*
 * Fetches share configuration and poster data over HTTP GET and turns the JSON replies into
 * ShareModuleData objects or into keys on a ShareBean's share Bundle. requestShareData builds a
 * query URL, reports quality events, and on a "0" code hands the "data" object to buildShareData,
 * which runs the parse helpers and stores the result in the ShareDataManager singleton.
 * requestPosterDataFromUrl later reads that stored module data and parses the reply itself only
 * when the stored data lacks a main poster or a poster list. parseMainPoster must run before
 * parsePosterList, because list items fall back to the main poster's fields. Each request reports
 * its outcome through the caller's Callback, which may be null.
 */
package app.share5;

import android.os.Bundle;
import android.text.TextUtils;

import app.device5.UrlParams;
import app.http3.ResponseListener;
import app.share7.ShareUtils;

import com.velreren.baselib.utils.CollectionUtils2;
import com.velreren.baselib.utils.JsonUtil;
import com.velreren.video.child.utils.StringUtils;
import com.velreren.net.adapter.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import share2.ShareDeliver;
import share2.ShareQualityDeliver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.deliver.share.ShareBean;
import org.velreren.android.corejar.deliver.share.ShareModuleData;
import org.velreren.context.QyContext;
import org.velreren.context.utils.PlatformUtil;
import org.velreren.video.module.icommunication.Callback;

import share4.ShareDataManager;

import parser.ResponseParser;

import sharelog.ShareLogger;

import logging.Logger2;

public class SharePosterModel {
    private static final String TAG = "SharePosterModel-->";
    /**
     * Character caps for the "qq_zone" channel key; the other channel keys use literal caps inside
     * the two truncate methods.
     */
    private static final int QQ_ZONE_MAX_TITLE_CHAR_COUNT = 200;
    private static final int QQ_ZONE_MAX_DESC_CHAR_COUNT = 600;

    /**
     * Caps a title by channel key: 512 for both "wechat" keys, 200 for "qq_zone", 30 for
     * "qq_friend", and no cap for any other key. An empty title or an empty channel yields "", so
     * a platform entry without "social_platform" loses its title entirely. Example: a 45-character
     * title for "qq_friend" keeps its first 30 characters.
     */
    private static String truncateTitle(String title, String channel) {
        if (StringUtils.isEmpty(title) || StringUtils.isEmpty(channel)) {
            return "";
        }

        switch (channel) {
            case "wechat_circle":
            case "wechat_friend":
                return truncateText(title, 512);
            case "qq_zone":
                return truncateText(title, QQ_ZONE_MAX_TITLE_CHAR_COUNT);
            case "qq_friend":
                return truncateText(title, 30);
            default:
                return title;
        }
    }

    /**
     * Same rule as truncateTitle with description caps of 1024, 600 and 40. A 50-character
     * description for "qq_friend" keeps 40 characters; one for an unknown key is returned whole.
     */
    private static String truncateDescription(String desc, String channel) {
        if (StringUtils.isEmpty(desc) || StringUtils.isEmpty(channel)) {
            return "";
        }

        switch (channel) {
            case "wechat_circle":
            case "wechat_friend":
                return truncateText(desc, 1024);
            case "qq_zone":
                return truncateText(desc, QQ_ZONE_MAX_DESC_CHAR_COUNT);
            case "qq_friend":
                return truncateText(desc, 40);
            default:
                return desc;
        }
    }

    /**
     * Length is counted in Java chars (UTF-16 units); text at or under the cap is returned as the
     * same instance, longer text as its leading maxChars chars.
     */
    private static String truncateText(String text, int maxChars) {
        if (StringUtils.isEmpty(text)) {
            return "";
        }
        return text.length() > maxChars ? text.substring(0, maxChars) : text;
    }

    /**
     * Starts an asynchronous fetch of share data and returns at once. It returns "" when
     * ShareUtils rejects the id, type and rpage; the callback then gets onFail(null) synchronously
     * and no request is sent. Otherwise it returns the request id, which is also set on the
     * ShareModuleData delivered to onSuccess, so a caller can match a reply to its call.
     */
    public static String requestShareData(String id, int shareType, String rpage, String block, Bundle extraParamsBundle, Callback<ShareModuleData> callback) {
        if (!ShareUtils.isValidShareParam(id, shareType, rpage)) {
            if (callback != null) {
                callback.onFail(null);
            }
            return "";
        }

        ShareLogger.log(TAG, "sharePoster requestPosterData");
        // The query is assembled by hand on this fixed endpoint; common parameters are added last,
        // just before the request is built.
        StringBuilder url = new StringBuilder("https://iface2.iqiyi.com/share/3.0/data");

        // rpage opens the query with "?"; every later parameter goes through appendKeyValue, which
        // prefixes "&". Values are appended as they are, with no URL encoding.
        url.append("?").append("rpage").append("=").append(rpage);
        appendKeyValue(url, "share_type", shareType);
        appendKeyValue(url, "block", block);
        appendKeyValue(url, "dfp", ShareDeliver.getFingerPrint());
        appendKeyValue(url, "platform_id", PlatformUtil.getPlatformSubId(QyContext.getAppContext()));
        // share_id is sent only when an id is given; without one, the album id and extra params
        // from the Bundle describe the content.
        if (!StringUtils.isEmpty(id)) {
            appendKeyValue(url, "share_id", id);
        }

        String albumId = "";
        String extraParams = "";
        // A null Bundle leaves albumId and extraParams as "", and no extra query parameters are
        // added.
        if (extraParamsBundle != null) {
            albumId = extraParamsBundle.getString("album_id");
            extraParams = extraParamsBundle.getString("extra_params", "");
            appendExtraParams(url, extraParamsBundle);
        }
        // Stored before UrlParams.appendCommonParams runs below, so the saved URL holds only the
        // share-specific query.
        ShareDataManager.getInstance().saveRequestUrl(url.toString());

        // Start time for the cost reported with every quality event once the reply or error
        // arrives.
        final long reqTime = System.currentTimeMillis();
        // Values captured for quality reporting. cid is the share id when present, otherwise the
        // "extra_params" string: id "" with extra_params "x1" gives cid "x1", while id "v9" gives
        // cid "v9".
        String effectiveAlbumId = StringUtils.isEmpty(albumId) ? "" : albumId;
        String effectiveExtraParams = StringUtils.isEmpty(id) ? extraParams : id;
        final String cid = effectiveExtraParams;
        final String aid = effectiveAlbumId;
        final String sCode = "" + shareType;
        final String requestId = generateRequestId(id, shareType, rpage, albumId);
        
        // sendCloudOk is sent before the request goes out; each outcome later sends sendCloudEvent
        // with the time elapsed since reqTime.
        ShareQualityDeliver.sendCloudOk(cid, aid, sCode);
        UrlParams.appendCommonParams(url, QyContext.getAppContext(), 3);

        new HttpRequest.RequestBuilder<JSONObject>()
                .setResponseParser(new ResponseParser<JSONObject>() {
                    @Override
                    public JSONObject parseResponse(String body, String extra) {
                        // A body that is not JSON yields an empty object rather than an error.
                        // onResponse then runs, finds no "0" code, and takes the failure branch.
                        try {
                            ShareLogger.log(TAG, "http://iface2.iqiyi.com/share/3.0/data response is " + body);
                            return new JSONObject(body);
                        } catch (JSONException e) {
                            ShareLogger.log(TAG, "http://iface2.iqiyi.com/share/3.0/data response is JSONException");
                            return new JSONObject();
                        }
                    }
                })
                .setUrl(url.toString())
                .setMethod(HttpRequest.Method.GET)
                .setCacheFlag(false)
                .setGenericClass(JSONObject.class)
                .build()
                .setCallback(new ResponseListener<JSONObject>() {

                    @Override
                    public void onError(Exception e) {
                        // On a network failure the callback gets onFail(null), and the quality
                        // event records "Exception" plus the exception's class name in place of a
                        // server code and message.
                        ShareLogger.log(TAG, "new share data response is network error " + e.getMessage());
                        if (callback != null) {
                            callback.onFail(null);
                        }

                        long costTime = System.currentTimeMillis() - reqTime;
                        ShareQualityDeliver.sendCloudEvent(cid, aid, sCode, "" + costTime, "Exception", e.getClass().getName());
                    }

                    @Override
                    public void onResponse(JSONObject response) {
                        // Missing code and msg default to "", so a reply without them still
                        // produces a quality event with empty fields.
                        String code = JsonUtil.getString(response, "code", "");
                        String msg = JsonUtil.getString(response, "msg", "");
                        JSONObject data = JsonUtil.getJsonObject(response, "data");

                        long costTime = System.currentTimeMillis() - reqTime;

                        // Success needs the code to be exactly the string "0" and a "data" object
                        // to be present. Any other code, including the "" default for a missing
                        // code, goes to the else branch.
                        if ("0".equals(code) && data != null) {
                            // buildShareData also stores the result in ShareDataManager, where
                            // requestPosterDataFromUrl can later reuse it.
                            ShareModuleData shareModuleData = buildShareData(data, id, rpage, block, extraParamsBundle);
                            // A null result is reported like a server failure: onFail(null), plus
                            // a quality event carrying the server's code and message.
                            if (shareModuleData == null) {
                                if (callback != null) {
                                    callback.onFail(null);
                                }

                                ShareQualityDeliver.sendCloudEvent(cid, aid, sCode, "" + costTime, code, msg);

                                return;
                            }
                            // The request id is attached before the callback fires, so the
                            // consumer can compare it with the value returned from this method.
                            shareModuleData.setRequestId(requestId);

                            if (callback != null) {
                                callback.onSuccess(shareModuleData);
                            }

                            ShareQualityDeliver.sendCloudEvent(cid, aid, sCode, "" + costTime, code, msg);
                        } else {
                            if (callback != null) {
                                callback.onFail(null);
                            }

                            ShareQualityDeliver.sendCloudEvent(cid, aid, sCode, "" + costTime, code, msg);
                        }
                    }
                });

        ShareLogger.log(TAG, "shareId is  " + id + " shareType is " + shareType + " rpage is " + rpage+" request id is "+requestId);

        return requestId;
    }

    /**
     * Requests the stored share data URL again with common parameters appended. When a callback is
     * given it always receives onSuccess: null after a network error, otherwise a ShareModuleData
     * parsed from "data" with no id, rpage, block or extra Bundle set. Unlike requestShareData, it
     * ignores the reply's code and sends no quality events.
     */
    public static void requestFallbackShareData(Callback<ShareModuleData> callback) {
        StringBuilder url = new StringBuilder(ShareDataManager.getInstance().getShareDataUrl());
        UrlParams.appendCommonParams(url, QyContext.getAppContext(), 3);

        new HttpRequest.RequestBuilder<JSONObject>()
                .setResponseParser(new ResponseParser<JSONObject>() {
                    @Override
                    public JSONObject parseResponse(String body, String extra) {
                        try {
                            ShareLogger.log(TAG, "http://iface2.iqiyi.com/share/3.0/data response is " + body);
                            return new JSONObject(body);
                        } catch (JSONException e) {
                            ShareLogger.log(TAG, "http://iface2.iqiyi.com/share/3.0/data response is JSONException");
                            return new JSONObject();
                        }
                    }
                })
                .setUrl(url.toString())
                .setMethod(HttpRequest.Method.GET)
                .setCacheFlag(false)
                .setGenericClass(JSONObject.class)
                .build()
                .setCallback(new ResponseListener<JSONObject>() {
                    @Override
                    public void onError(Exception e) {
                        // The error is delivered through onSuccess with a null value, so callers
                        // must null-check the result instead of relying on onFail.
                        ShareLogger.log(TAG, "requestShareDataFallback data response is network error " + e.getMessage());
                        if (callback != null) {
                            callback.onSuccess(null);
                        }
                    }

                    @Override
                    public void onResponse(JSONObject response) {
                        ShareModuleData moduleData = new ShareModuleData();
                        moduleData.setInitTime(System.currentTimeMillis());
                        // As in buildShareData, linePoster, highEnergyPoster and the VIP objects
                        // are read from data. The result is not cached.
                        JSONObject data = JsonUtil.getJsonObject(response, "data");
                        // Same parse order as buildShareData: the main poster comes first so that
                        // poster list items can inherit its fields.
                        moduleData.setRiskLevel(JsonUtil.getString(data, "r_level"));
                        parseMainPoster(JsonUtil.getJsonObject(data, "poster"), moduleData);
                        parsePosterList(JsonUtil.getJsonArray(data, "posters"), moduleData);
                        parsePlatformList(JsonUtil.getJsonArray(data, "platform"), moduleData);
                        parseLinePoster(JsonUtil.getJsonObject(data, "linePoster"), moduleData);
                        parseHighEnergyPosters(JsonUtil.getJsonObject(data, "highEnergyPoster"), moduleData);
                        parseGiftVideo(JsonUtil.getJsonObject(data, "vipPromotionData"), JsonUtil.getJsonObject(data, "vipShareFloat"), moduleData);

                        if (callback != null) {
                            callback.onSuccess(moduleData);
                        }
                    }
                });
    }

    /**
     * Concatenates rpage, the share id (or the album id when the id is empty), the share type and
     * a random int from 0 to 99. Example: rpage "p", id "", albumId "a7", type 3 and a random 42
     * give "pa7342".
     */
    private static String generateRequestId(String id, int shareType, String rpage, String albumId) {
        int i = (int)(Math.random() * 100);
        return StringUtils.isEmpty(id) ? rpage + albumId + shareType + i : rpage + id + shareType + i;
    }

    /**
     * Adds "extra_params", "album_id" and "share_rights" from the Bundle in that order, each only
     * when it is non-empty.
     */
    private static void appendExtraParams(StringBuilder url, Bundle extraParamsBundle) {
        if (url == null || extraParamsBundle == null) {
            return;
        }
        String extraParams = extraParamsBundle.getString("extra_params");
        if (!StringUtils.isEmpty(extraParams)) {
            appendKeyValue(url, "extra_params", extraParams);
            ShareLogger.log(TAG, "extra_params is  " + extraParams);
        }

        String albumId = extraParamsBundle.getString("album_id");
        if (!StringUtils.isEmpty(albumId)) {
            appendKeyValue(url, "album_id", albumId);
            ShareLogger.log(TAG, "album_id is  " + albumId);
        }

        String shareRights = extraParamsBundle.getString("share_rights");
        if (!StringUtils.isEmpty(shareRights)) {
            appendKeyValue(url, "share_rights", shareRights);
            ShareLogger.log(TAG, "share_rights is  " + shareRights);
        }
    }

    /**
     * Fills poster keys into shareBean's share Bundle. For H5 shares with a stored share data URL
     * it hands off to requestPosterDataFromUrl; otherwise it queries the video share endpoint with
     * the album id and tv id. On failure the H5 path calls onFail, while the non-H5 path still
     * calls onSuccess with the bean unchanged, so a poster failure does not block a plain share.
     */
    public static void requestPosterData(final boolean isShareH5, final ShareBean shareBean,  final Callback<ShareBean> callback) {
        Logger2.log(TAG, "sharePoster requestPosterData");

        String shareDataUrl = ShareDataManager.getInstance().getShareDataUrl();
        if (isShareH5 && !StringUtils.isEmpty(shareDataUrl)) {
            requestPosterDataFromUrl(shareDataUrl, shareBean, callback);
            return;
        }

        // Non-H5 path, or H5 without a stored URL: the bean's own ids build the query.
        StringBuilder url = new StringBuilder("https://iface2.iqiyi.com/video/3.0/share_data");

        // The album id value comes from shareBean.getR().
        url.append("?").append("album_id").append("=").append(shareBean.getR());
        appendKeyValue(url, "tv_id", shareBean.getTvid());

        UrlParams.appendCommonParams(url, QyContext.getAppContext(), 3);

        new HttpRequest.RequestBuilder<JSONObject>()
                .setResponseParser(new ResponseParser<JSONObject>() {
                    @Override
                    public JSONObject parseResponse(String body, String extra) throws Exception {
                        return new JSONObject(body);
                    }
                })
                .setUrl(url.toString())
                .setMethod(HttpRequest.Method.GET)
                .setCacheFlag(false)
                .setGenericClass(JSONObject.class)
                .build()
                .setCallback(new ResponseListener<JSONObject>() {
                    @Override
                    public void onError(Exception e) {
                        Logger2.log(TAG, " requestPosterData err, err is " + e);
                        if (callback != null) {
                            if (isShareH5) {
                                callback.onFail(e);
                            } else {
                                // Non-H5 shares proceed with whatever Bundle the bean already had.
                                callback.onSuccess(shareBean);
                            }
                        }
                    }

                    @Override
                    public void onResponse(JSONObject response) {
                        Logger2.log(TAG, "requestPosterData response is "+response);
                        // optInt returns 0 for a missing or non-numeric code, so a reply without
                        // "code" counts as success and is applied.
                        int code = response.optInt("code");
                        if (response.optInt("code") != 0) {
                            String errorReason = response.optString("errorReason");
                            Logger2.logError(TAG, "response error code:" + code + ". errorReason:" + errorReason);
                            if (callback != null) {
                                if (isShareH5) {
                                    // The H5 failure passes "" rather than an exception to onFail.
                                    callback.onFail("");
                                } else {
                                    callback.onSuccess(shareBean);
                                }
                            }
                        } else {
                            // Writes the reply's top-level fields into the bean's Bundle and, when
                            // h5_web_url is present, sets the bean's URL and link text.
                            applyPosterJson(shareBean, response);
                            if (callback != null) {
                                callback.onSuccess(shareBean);
                            }
                        }
                    }
                });
    }

    /**
     * Fetches the given URL plus common parameters and, on code 0, fills the bean's Bundle from a
     * main poster. Network errors and non-zero codes both end in onFail; a missing code counts as
     * 0.
     */
    public static void requestPosterDataFromUrl(String url, final ShareBean shareBean, final Callback<ShareBean> callback) {
        StringBuilder shareUrl = new StringBuilder(url);

        UrlParams.appendCommonParams(shareUrl, QyContext.getAppContext(), 3);

        new HttpRequest.RequestBuilder<JSONObject>()
                .setResponseParser(new ResponseParser<JSONObject>() {
                    @Override
                    public JSONObject parseResponse(String body, String extra) throws Exception {
                        return new JSONObject(body);
                    }
                })
                .setUrl(shareUrl.toString())
                .setMethod(HttpRequest.Method.GET)
                .setCacheFlag(false)
                .setGenericClass(JSONObject.class)
                .build()
                .setCallback(new ResponseListener<JSONObject>() {
                    @Override
                    public void onError(Exception e) {
                        Logger2.log(TAG, " requestPosterData err, err is " + e);
                        // The H5 path has no fallback to onSuccess, unlike the non-H5 branch of
                        // requestPosterData.
                        if (callback != null) {
                            callback.onFail(e);
                        }
                    }

                    @Override
                    public void onResponse(JSONObject response) {
                        Logger2.log(TAG, "requestPosterData response is "+response);
                        int code = response.optInt("code");
                        if (response.optInt("code") != 0) {
                            String errorReason = response.optString("errorReason");
                            Logger2.logError(TAG, "response error code:" + code + ". errorReason:" + errorReason);
                            if (callback != null) {
                                callback.onFail("");
                            }
                        } else {
                            // Reuses the module data stored by buildShareData, or by an earlier
                            // call here, when it has a main poster and a non-empty poster list. In
                            // that case the fresh reply is not parsed and only the stored main
                            // poster is applied.
                            ShareModuleData shareModuleData = ShareDataManager.getInstance().getModuleData();
                            if (shareModuleData == null || shareModuleData.getPoster() == null || CollectionUtils2.isEmpty(shareModuleData.getPosterList())) {
                                // Reply fields are read from the top level rather than from a
                                // "data" object, and no platform list or risk level is parsed on
                                // this path.
                                shareModuleData= new ShareModuleData();
                                parseMainPoster(JsonUtil.getJsonObject(response, "poster"), shareModuleData);
                                parsePosterList(JsonUtil.getJsonArray(response, "posters"), shareModuleData);
                                parseLinePoster(JsonUtil.getJsonObject(response, "linePoster"), shareModuleData);
                                parseHighEnergyPosters(JsonUtil.getJsonObject(response, "highEnergyPoster"), shareModuleData);
                                parseGiftVideo(JsonUtil.getJsonObject(response, "vipPromotionData"), JsonUtil.getJsonObject(response, "vipShareFloat"), shareModuleData);
                                // Stored so that later calls take the reuse branch, provided this
                                // reply had a main poster and posters.
                                ShareDataManager.getInstance().setModuleData(shareModuleData);
                                applyPosterBundle(shareBean, shareModuleData.getPoster());
                            } else {
                                applyPosterBundle(shareBean, shareModuleData.getPoster());
                            }

                            if (callback != null) {
                                callback.onSuccess(shareBean);
                            }
                        }
                    }
                });
    }

    /**
     * True only when all five poster keys exist in the share Bundle, whatever their values; an
     * empty string still counts as present.
     */
    public static boolean hasPosterData(ShareBean shareBean) {
        return shareBean.getShareBundle().containsKey("post_tips")
                && shareBean.getShareBundle().containsKey("post_img")
                && shareBean.getShareBundle().containsKey("post_title")
                && shareBean.getShareBundle().containsKey("post_tune")
                && shareBean.getShareBundle().containsKey("post_code");
    }

    /**
     * Merges the poster's Bundle over the bean's, so keys present in both take the poster's value.
     * With a null poster it returns before setShareBundle, so a Bundle created here is not
     * attached to the bean.
     */
    private static void applyPosterBundle(ShareBean shareBean, ShareModuleData.Poster poster) {
        Bundle preShareBundle = shareBean.getShareBundle();
        if (preShareBundle == null) {
            preShareBundle = new Bundle();
        }
        if (poster == null) {
            return;
        }
        Bundle posterBundle = poster.getPosterBundle();
        // Keys from the poster overwrite existing ones; keys only in the bean's Bundle are kept.
        preShareBundle.putAll(posterBundle);
        shareBean.setShareBundle(preShareBundle);
    }

    /**
     * Writes the reply's top-level poster fields under the same "post_" keys that parseMainPoster
     * uses, so hasPosterData and other readers see one layout from either endpoint. Missing fields
     * are stored as "" because optString defaults to an empty string.
     */
    private static void applyPosterJson(ShareBean shareBean, JSONObject response) {
        Bundle shareBundle = shareBean.getShareBundle();
        if (shareBundle == null) {
            shareBundle = new Bundle();
        }
        shareBundle.putString("post_img", response.optString("poster_image"));
        shareBundle.putString("post_title", response.optString("video_content_name"));
        shareBundle.putString("post_rank", response.optString("video_rank"));
        shareBundle.putString("post_channel", response.optString("channel_name"));
        shareBundle.putString("post_type", response.optString("video_type"));
        shareBundle.putString("post_episodes", response.optString("episodes_total"));
        JSONArray protagonists = response.optJSONArray("protagonists");
        // post_actors is written only for a non-empty array, so an earlier value in the Bundle
        // survives when the reply has no actors.
        if (protagonists != null && protagonists.length() > 0) {
            ArrayList<String> protagonistList = new ArrayList<>();
            for (int i = 0; i < protagonists.length(); i++) {
                protagonistList.add(protagonists.optString(i));
            }
            shareBundle.putStringArrayList("post_actors", protagonistList);
        }
        shareBundle.putString("post_describe", response.optString("short_description"));
        shareBundle.putString("post_tips", response.optString("comso_bride"));
        shareBundle.putString("post_code", response.optString("qrcode_150"));
        shareBundle.putString("post_code_real", response.optString("qrcode_real_150"));
        shareBundle.putString("post_tune", response.optString("tone"));
        // The Bundle is set back because it may have been created here when the bean had none.
        shareBean.setShareBundle(shareBundle);

        String url = response.optString("h5_web_url");
        String recommend = response.optString("recommend_title");
        String shortTitle = response.optString("short_title");

        // Example: recommend_title "New", short_title "Ep 1" and url "u" give the link text
        // "【New:Ep 1】: u". Without a URL, neither the URL nor the link text is changed.
        if (!TextUtils.isEmpty(url)) {
            shareBean.setUrl(url);
            String linkText = "【" + recommend + ":" + shortTitle + "】: " + url;
            shareBean.setLinkText(linkText);
        }
    }

    /**
     * Always prefixes "&", so the first parameter must already have been written with "?".
     */
    private static void appendKeyValue(StringBuilder builder, String key, String value) {
        builder.append("&").append(key).append("=").append(value);
    }

    private static void appendKeyValue(StringBuilder builder, String key, int value) {
        builder.append("&").append(key).append("=").append(value);
    }

    /**
     * Assembles module data from the "data" object, records the request inputs and the init time,
     * then stores it in ShareDataManager as the current module data, replacing any earlier one.
     */
    private static ShareModuleData buildShareData(JSONObject data, String id, String rpage,
            String block, Bundle extraParamsBundle) {
        if (data == null) {
            return null;
        }
        ShareModuleData moduleData = new ShareModuleData();
        moduleData.setId(id);
        moduleData.setRpage(rpage);
        moduleData.setBlock(block);
        moduleData.setExtraParamBundle(extraParamsBundle);
        moduleData.setInitTime(System.currentTimeMillis());
        moduleData.setRiskLevel(JsonUtil.getString(data, "r_level"));
        // The order matters: parsePosterList reads the main poster set here as its fallback
        // source.
        parseMainPoster(JsonUtil.getJsonObject(data, "poster"), moduleData);
        parsePosterList(JsonUtil.getJsonArray(data, "posters"), moduleData);
        parsePlatformList(JsonUtil.getJsonArray(data, "platform"), moduleData);
        parseLinePoster(JsonUtil.getJsonObject(data, "linePoster"), moduleData);
        parseHighEnergyPosters(JsonUtil.getJsonObject(data, "highEnergyPoster"), moduleData);
        parseGiftVideo(JsonUtil.getJsonObject(data, "vipPromotionData"), JsonUtil.getJsonObject(data, "vipShareFloat"), moduleData);
        ShareDataManager.getInstance().setModuleData(moduleData);
        return moduleData;
    }

    /**
     * Builds one list poster in which text fields missing from posterJson take the main poster's
     * value, while poster_image, pic_layout and pic_type never fall back. A null main poster is
     * replaced by an empty Poster, which then supplies the fallback values.
     */
    private static ShareModuleData.Poster parsePosterItem(JSONObject posterJson, ShareModuleData.Poster mainPoster) {
        if (mainPoster == null) {
            mainPoster = new ShareModuleData.Poster();
        }
        ShareModuleData.Poster poster = new ShareModuleData.Poster();
        poster.setPosterImage(JsonUtil.getString(posterJson, "poster_image"));
        poster.setPicLayout(JsonUtil.getInt(posterJson, "pic_layout"));
        poster.setVideoName(JsonUtil.getString(posterJson, "video_content_name", mainPoster.getVideoName()));
        poster.setQrCodeReal150(JsonUtil.getString(posterJson, "qrcode_real_150", mainPoster.getQrCodeReal150()));
        poster.setQrCode150(JsonUtil.getString(posterJson, "qrcode_150", mainPoster.getQrCode150()));
        poster.setQrCode102(JsonUtil.getString(posterJson, "qrcode_102", mainPoster.getQrCode102()));
        poster.setShortDescription(JsonUtil.getString(posterJson, "short_description", mainPoster.getShortDescription()));
        poster.setShortTitle(JsonUtil.getString(posterJson, "short_title", mainPoster.getShortTitle()));
        poster.setRecommendTitle(JsonUtil.getString(posterJson, "recommend_title", mainPoster.getRecommendTitle()));
        poster.setUrl(JsonUtil.getString(posterJson, "h5_web_url", mainPoster.getUrl()));
        poster.setLinkText(JsonUtil.getString(posterJson, "link_text", mainPoster.getLinkText()));
        poster.setTone(JsonUtil.getString(posterJson, "tone",mainPoster.getTone()));
        poster.setImageType(JsonUtil.getInt(posterJson, "pic_type"));
        return poster;
    }

    /**
     * A null array leaves the poster list untouched, and an empty array sets an empty list.
     * optJSONObject yields null for non-object items; these are still passed to parsePosterItem
     * and added.
     */
    private static void parsePosterList(JSONArray posters, ShareModuleData shareModuleData) {
        if (posters != null && shareModuleData != null) {
            ArrayList<ShareModuleData.Poster> posterList = new ArrayList<>();
            for (int i = 0; i < posters.length(); i++) {
                JSONObject posterJson = posters.optJSONObject(i);
                ShareModuleData.Poster poster = parsePosterItem(posterJson, shareModuleData.getPoster());
                posterList.add(poster);
            }
            shareModuleData.setPosterList(posterList);
        }
    }

    /**
     * Entries that are not JSON objects are skipped. Each title and description is capped by that
     * entry's own social_platform key.
     */
    private static void parsePlatformList(JSONArray platformArray, ShareModuleData shareModuleData) {
        if (platformArray == null || shareModuleData == null) {
            return;
        }
        List<ShareModuleData.PlatformData> platformDataList = new ArrayList<>();
        for (int i = 0; i < platformArray.length(); i++) {
            JSONObject platformJson = JsonUtil.getJsonObjectAt(platformArray, i);
            if (platformJson != null) {
                ShareModuleData.PlatformData platformData = new ShareModuleData.PlatformData();
                String platform = JsonUtil.getString(platformJson, "social_platform");
                platformData.setSocialPlatform(platform);
                platformData.setTitle(truncateTitle(JsonUtil.getString(platformJson, "title"), platform));
                platformData.setShareUrl(JsonUtil.getString(platformJson, "share_url"));
                platformData.setRealNameShareUrl(JsonUtil.getString(platformJson, "real_name_url"));
                platformData.setDesc(truncateDescription(JsonUtil.getString(platformJson, "desc"), platform));
                platformData.setBitmapUrl(JsonUtil.getString(platformJson, "share_img"));
                platformDataList.add(platformData);
            }
        }
        shareModuleData.setPlatformDataList(platformDataList);
    }

    /**
     * Builds both a Bundle form and a typed Poster from the same JSON. The Bundle is attached to
     * the Poster, and applyPosterBundle later merges it into a ShareBean. Tone is written only to
     * the Bundle here, not to the typed Poster.
     */
    private static void parseMainPoster(JSONObject posterJson, ShareModuleData shareModuleData) {
        if (posterJson != null && shareModuleData != null) {
            Bundle shareBundle = new Bundle();
            shareBundle.putString("post_img", JsonUtil.getString(posterJson, "poster_image"));
            shareBundle.putString("post_title", JsonUtil.getString(posterJson, "video_content_name"));
            shareBundle.putString("post_rank", JsonUtil.getString(posterJson, "video_rank"));
            shareBundle.putString("post_channel", JsonUtil.getString(posterJson, "channel_name"));
            shareBundle.putString("post_type", JsonUtil.getString(posterJson, "video_type"));
            shareBundle.putString("post_episodes", JsonUtil.getString(posterJson, "episodes_total"));
            JSONArray protagonists = JsonUtil.getJsonArray(posterJson, "protagonists");
            if (protagonists != null && protagonists.length() > 0) {
                ArrayList<String> protagonistList = new ArrayList<>();
                for (int i = 0; i < protagonists.length(); i++) {
                    protagonistList.add(protagonists.optString(i));
                }
                shareBundle.putStringArrayList("post_actors", protagonistList);
            }
            shareBundle.putString("post_describe", JsonUtil.getString(posterJson, "short_description"));
            shareBundle.putString("post_tips", JsonUtil.getString(posterJson, "comso_bride"));
            shareBundle.putString("post_code", JsonUtil.getString(posterJson, "qrcode_150"));
            shareBundle.putString("post_code_real", JsonUtil.getString(posterJson, "qrcode_real_150"));
            shareBundle.putString("post_tune", JsonUtil.getString(posterJson, "tone"));

            ShareModuleData.Poster poster = new ShareModuleData.Poster();
            poster.setPosterImage(JsonUtil.getString(posterJson, "poster_image"));
            poster.setPicLayout(JsonUtil.getInt(posterJson, "pic_layout"));
            poster.setVideoName(JsonUtil.getString(posterJson, "video_content_name"));
            poster.setImageType(JsonUtil.getInt(posterJson, "pic_type"));
            poster.setQrCodeReal150(JsonUtil.getString(posterJson, "qrcode_real_150"));
            poster.setQrCode150(JsonUtil.getString(posterJson, "qrcode_150"));
            poster.setQrCode102(JsonUtil.getString(posterJson, "qrcode_102"));
            poster.setShortDescription(JsonUtil.getString(posterJson, "short_description"));
            poster.setShortTitle(JsonUtil.getString(posterJson, "short_title"));
            poster.setRecommendTitle(JsonUtil.getString(posterJson, "recommend_title"));
            poster.setUrl(JsonUtil.getString(posterJson, "h5_web_url"));
            poster.setLinkText(JsonUtil.getString(posterJson, "link_text"));
            // The Bundle travels with the Poster, so cached module data can refill a bean without
            // the JSON.
            poster.setPosterBundle(shareBundle);
            shareModuleData.setPoster(poster);

        }
    }


    /**
     * Builds the line poster from top-level QR codes, image, name and tv id; the "ipImage" value
     * is stored through setUrl. Optional lists of line texts and line images are set only when
     * their arrays are non-empty.
     */
    private static void parseLinePoster(JSONObject jsonObject, ShareModuleData shareModuleData) {
        if (jsonObject == null) {
            return;
        }
        ShareModuleData.Poster poster = new ShareModuleData.Poster();
        String qrCode = JsonUtil.getString(jsonObject, "qrcode_150");
        String qrCodeReal150 = JsonUtil.getString(jsonObject, "qrcode_real_150");
        String posterImage = JsonUtil.getString(jsonObject, "poster_image");
        String videoContentName = JsonUtil.getString(jsonObject, "video_content_name");
        String ipImage = JsonUtil.getString(jsonObject, "ipImage");
        String tvId = JsonUtil.getString(jsonObject, "tv_id");
        poster.setQrCode150(qrCode);
        poster.setQrCodeReal150(qrCodeReal150);
        poster.setPosterImage( posterImage);
        poster.setVideoName( videoContentName);
        poster.setUrl( ipImage);
        poster.setTvid(tvId);

        JSONArray lineTextArray = JsonUtil.getJsonArray(jsonObject, "lineTexts");
        if (lineTextArray != null && lineTextArray.length() > 0) {
            ArrayList<ShareModuleData.LineText> lineTexts = new ArrayList<>();
            for (int i = 0; i < lineTextArray.length(); i++) {
                // Entries are not filtered, so the list holds one LineText per array index.
                JSONObject lineTextObject = JsonUtil.getJsonObjectAt(lineTextArray, i);
                ShareModuleData.LineText lineText = new ShareModuleData.LineText();
                lineText.setContent(JsonUtil.getString(lineTextObject, "content"));
                lineText.setSubTitle(JsonUtil.getString(lineTextObject, "subTitle"));
                lineText.setIcon(JsonUtil.getString(lineTextObject, "icon"));
                lineText.setRseat(JsonUtil.getString(lineTextObject, "rseat"));
                lineText.setTvid(JsonUtil.getString(lineTextObject, "tv_id"));
                lineTexts.add(lineText);
            }
            poster.setLineTexts(lineTexts);
        }

        JSONArray lineImageArray = JsonUtil.getJsonArray(jsonObject, "lineImages");
        if (lineImageArray != null && lineImageArray.length() > 0) {
            ArrayList<ShareModuleData.LineImage> lineImages = new ArrayList<>();
            for (int i = 0; i < lineImageArray.length(); i++) {
                JSONObject lineImageObject = JsonUtil.getJsonObjectAt(lineImageArray, i);
                ShareModuleData.LineImage lineImage = new ShareModuleData.LineImage();
                lineImage.setUrl(JsonUtil.getString(lineImageObject, "url"));
                lineImage.setTone(JsonUtil.getString(lineImageObject, "tone"));
                lineImage.setTvid(JsonUtil.getString(lineImageObject, "tvid"));
                lineImage.setSource(JsonUtil.getString(lineImageObject, "source"));
                lineImage.setPicLayout(JsonUtil.getInt(lineImageObject, "pic_layout"));
                lineImages.add(lineImage);
            }
            poster.setLineImages(lineImages);
        }

        shareModuleData.setLinePoster( poster);
    }


    /**
     * Produces high energy posters. There is one per object in lineTexts, each starting from the
     * shared top-level fields and then overridden per entry; when lineTexts is missing or empty, a
     * single poster is built from the top-level fields alone. If lineTexts has entries but none of
     * them are objects, the list is empty.
     */
    private static void parseHighEnergyPosters(JSONObject jsonObject, ShareModuleData shareModuleData) {
        if (jsonObject == null) {
            return;
        }
        String qrCode = JsonUtil.getString(jsonObject, "qrcode_150");
        String qrCodeReal150 = JsonUtil.getString(jsonObject, "qrcode_real_150");
        String videoContentName = JsonUtil.getString(jsonObject, "video_content_name");
        // -1 is the top-level layout when pic_layout is missing; only the single-poster branch
        // keeps it.
        int picLayout = JsonUtil.getInt(jsonObject,  "pic_layout", -1);
        String posterImage = JsonUtil.getString(jsonObject, "poster_image");
        String shortDescription = JsonUtil.getString(jsonObject, "short_description");

        JSONArray lineTextArray = JsonUtil.getJsonArray(jsonObject, "lineTexts");
        ArrayList<ShareModuleData.Poster> posterList = new ArrayList<>();
        if (lineTextArray != null && lineTextArray.length() > 0) {
            for (int i = 0; i < lineTextArray.length(); i++) {
                JSONObject lineTextObject = JsonUtil.getJsonObjectAt(lineTextArray, i);
                if (lineTextObject != null) {
                    ShareModuleData.Poster poster = new ShareModuleData.Poster();
                    poster.setPosterImage(posterImage);
                    poster.setQrCode150(qrCode);
                    poster.setQrCodeReal150(qrCodeReal150);
                    poster.setPicLayout(picLayout);
                    poster.setVideoName(videoContentName);
                    poster.setShortDescription(shortDescription);
                    String image = JsonUtil.getString(lineTextObject, "image");
                    // A non-empty per-entry image replaces the shared poster_image.
                    if (!StringUtils.isEmpty(image)) {
                        poster.setPosterImage(image);
                    }
                    poster.setHighSelectTitle(JsonUtil.getString(lineTextObject, "content"));
                    poster.setHighSelectSubTitle(JsonUtil.getString(lineTextObject, "subTitle"));
                    poster.setHighSelectIconImage(JsonUtil.getString(lineTextObject, "icon"));
                    poster.setImageType(JsonUtil.getInt(lineTextObject, "pic_type"));
                    // Replaces the shared layout. A missing per-entry pic_layout becomes -1 when
                    // pic_type is 1 and 0 otherwise: pic_type 1 with no pic_layout gives -1,
                    // pic_type 2 gives 0.
                    poster.setPicLayout(JsonUtil.getInt(lineTextObject, "pic_layout", poster.getImageType() == 1 ? -1 : 0));
                    poster.setTone(JsonUtil.getString(lineTextObject, "tone"));
                    poster.setTvid(JsonUtil.getString(lineTextObject, "tv_id"));
                    poster.setSource(JsonUtil.getString(lineTextObject, "source"));
                    posterList.add(poster);
                }
            }
        } else {
            ShareModuleData.Poster poster = new ShareModuleData.Poster();
            poster.setPosterImage(posterImage);
            poster.setQrCode150(qrCode);
            poster.setQrCodeReal150(qrCodeReal150);
            poster.setPicLayout(picLayout);
            poster.setVideoName(videoContentName);
            poster.setShortDescription(shortDescription);
            posterList.add(poster);
        }

        // Always set, possibly to an empty list, once a highEnergyPoster object exists.
        shareModuleData.setHighEnergyPosters(posterList);
    }

    /**
     * Sets gift video data only when the promotion JSON has code "A00000" and a non-empty data
     * array, and the first data item leads through interfaceData, respData and covers to a first
     * cover with a detail object. Otherwise nothing is set and any earlier gift video stays.
     */
    private static void parseGiftVideo(JSONObject vipPromotionJson, JSONObject vipShareFloatJson, ShareModuleData shareModuleData) {
        if (vipPromotionJson == null || shareModuleData == null) {
            return;
        }
        String code = JsonUtil.getString(vipPromotionJson, "code");
        JSONArray dataArray = JsonUtil.getJsonArray(vipPromotionJson, "data");
        if ("A00000".equals(code) && dataArray != null && dataArray.length() > 0) {
            ShareModuleData.GiftVideo giftVideo = new ShareModuleData.GiftVideo();
            // The raw promotion and float JSON are kept as strings next to the extracted fields.
            giftVideo.setVipPromotionData(vipPromotionJson.toString());
            if (vipShareFloatJson != null) {
                giftVideo.setVipShareFloatData(vipShareFloatJson.toString());
            }
            JSONObject firstData = JsonUtil.getJsonObjectAt(dataArray, 0);
            JSONObject interfaceData = JsonUtil.getJsonObject(firstData, "interfaceData");
            JSONObject respData = JsonUtil.getJsonObject(interfaceData, "respData");
            JSONArray coversArray = JsonUtil.getJsonArray(respData, "covers");
            if (coversArray != null && coversArray.length() > 0) {
                JSONObject coverObject = JsonUtil.getJsonObjectAt(coversArray, 0);
                JSONObject detail = JsonUtil.getJsonObject(coverObject, "detail");
                if (detail != null) {
                    String buttonText = JsonUtil.getString(detail, "text4");
                    String text1 = JsonUtil.getString(detail, "text1");
                    String text2 = JsonUtil.getString(detail, "text2");
                    String text3 = JsonUtil.getString(detail, "text3");
                    giftVideo.setButtonText(buttonText);
                    giftVideo.setTitleText(text1);
                    giftVideo.setSubTitleText(text2);
                    giftVideo.setPromotionMsg(text3);
                    // isFirst is true only when common_select1 equals "common_option2", and the
                    // VIP icon shows only when markDisplay is 1.
                    giftVideo.setFirst("common_option2".equals(JsonUtil.getString(detail, "common_select1")));
                    giftVideo.setShowVipIcon(1 == JsonUtil.getInt(detail, "markDisplay"));
                    JSONObject linkType = JsonUtil.getJsonObject(detail, "linkType");
                    String type = JsonUtil.getString(linkType, "type");
                    String url = JsonUtil.getString(linkType, "url");
                    giftVideo.setClickType(type);
                    giftVideo.setJumpUrl(url);
                    shareModuleData.setGiftVideo(giftVideo);
                }
            }
        }
    }

}
