/*
 * Builds the request URL for one of two app-store index endpoints and turns the JSON reply into a
 * model object. getUrl reads an AppstoreSoftType from its first argument and stores it in
 * softType. paras later switches on that same field to choose parseSoftIndex or
 * parseRecommendIndex, so getUrl must run on the same instance before paras. Both index parsers
 * walk the "data" object section by section and hand each element to the shared helpers
 * parseAdver, parseBannerCollection, parseCollection and parseApp. Each helper returns null for a
 * null input, so missing elements are skipped. Any exception while parsing is logged and paras
 * returns null.
 */
package org.velreren.android.corejar.thread.impl;

import android.content.Context;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import logging.DebugLog;
import org.velreren.android.corejar.model.AlbumCollection;
import org.velreren.android.corejar.model.AppInfo;
import org.velreren.android.corejar.model.AppstoreAdverData;
import org.velreren.android.corejar.model.AppBanner;
import org.velreren.android.corejar.model.AppstoreRecommendIndex;
import org.velreren.android.corejar.model.AppstoreSoftIndex;
import org.velreren.android.corejar.model.CollectionBanner;
import org.velreren.android.corejar.model.RecommendBlock;
import com.velreren.video.child.utils.StringUtils;

/**
 * Request task for the two app-store index screens; the URL building and the reply parsing are
 * tied together only through the softType field.
 */
public class IfaceAppstoreSoft extends BaseIfaceDataTask {

    /**
     * Selects the endpoint and the parser. DEFAULT has no case in either switch, so it produces an
     * empty URL in getUrl and a null result in paras.
     */
    public enum AppstoreSoftType {
        RECOMMEN_INDEX,
        SOFT_INDEX,
        DEFAULT;
    }

    /**
     * Set only in getUrl and read in paras. Until getUrl has accepted a type it is null, and the
     * switch in paras then throws a NullPointerException; that exception is caught there and the
     * result is null. A reused instance keeps the last type that was set.
     */
    private AppstoreSoftType softType;

    @Override
    protected String getUrl(Context context, Object... values) {
        StringBuffer buffer = new StringBuffer();
        // values[0] must be an AppstoreSoftType for anything to be appended. Otherwise the buffer
        // stays empty, the method returns an empty string, and softType keeps whatever it held
        // before.
        if (!StringUtils.isEmptyArray(values, 1) && (values[0] != null) && (values[0] instanceof AppstoreSoftType)) {
            softType = (AppstoreSoftType) values[0];
            switch (softType) {
                case SOFT_INDEX:// 首页
                    buffer.append(org.velreren.android.corejar.common.ServerUrls.getAppstoreBaseUrl());
                    // Positional arguments for SOFT_INDEX: values[1] is the uid and values[2] the
                    // device id. Both are read through StringUtils.getStringFromParas.
                    String uid = StringUtils.getStringFromParas(values, 1);
                    String device_id = StringUtils.getStringFromParas(values, 2);

                    // Query values are appended verbatim. For example, uid "u1" and device id "d9"
                    // give the base URL followed by
                    // "app_index.action?agent_type=33&uid=u1&device_id=d9".
                    buffer.append("app_index.action?");
                    buffer.append("agent_type=33");
                    buffer.append("&").append("uid").append("=").append(uid);
                    buffer.append("&").append("device_id").append("=").append(device_id);
                    break;
                case RECOMMEN_INDEX:// 推荐首页
                    // Positional arguments for RECOMMEN_INDEX: values[1] uid, values[2] device id,
                    // values[3] qyid, values[4] udid and values[5] version, in that order.
                    String recom_uid = StringUtils.getStringFromParas(values, 1);
                    String recom_device_id = StringUtils.getStringFromParas(values, 2);
                    String qyid = StringUtils.getStringFromParas(values, 3);
                    String udid = StringUtils.getStringFromParas(values, 4);
                    String version = StringUtils.getStringFromParas(values, 5);

                    // The base URL is appended first here, as in the SOFT_INDEX branch, so the
                    // endpoint path follows it directly.
                    buffer.append(org.velreren.android.corejar.common.ServerUrls.getAppstoreBaseUrl());
                    buffer.append("recom_index.action?");
                    buffer.append("agent_type=33");
                    buffer.append("&").append("uid").append("=").append(recom_uid);
                    buffer.append("&").append("device_id").append("=").append(recom_device_id);
                    buffer.append("&").append("qyid").append("=").append(qyid);
                    buffer.append("&").append("udid").append("=").append(udid);
                    buffer.append("&").append("version").append("=").append(version);
                    break;
            }
        }

        String urlString = buffer.toString();
        // Logs the finished URL even when it is empty, which shows that the type guard failed.
        DebugLog.log("AbsIfaceDataTask", " album url = " + urlString);
        return urlString;
    }

    @Override
    protected int getMethod() {
        // Returns the same fixed value for both index types; the URL is the only thing the type
        // changes.
        return 0x1066;
    }

    @Override
    public Object paras(Context context, Object data) {
        Object obj = null;
        // Only String replies are parsed; anything else, including null, is logged and gives a
        // null result.
        if ((data != null) && (data instanceof String)) {
            String result = (String) data;
            if (DebugLog.isDebug()) DebugLog.log("AbsIfaceDataTask", "result = "+result);
            try {
                // Malformed JSON makes the JSONObject constructor throw a JSONException. The catch
                // below absorbs it and obj stays null.
                JSONObject object = new JSONObject(result);
                // obj is assigned only after a parser returns. An exception part-way through a
                // parser therefore leaves null rather than a half-filled model.
                switch (softType) {
                    case SOFT_INDEX:
                        obj = parseSoftIndex(object);
                        break;
                    case RECOMMEN_INDEX:
                        obj = parseRecommendIndex(object);
                        break;
                }
            } catch (Exception e) {
                DebugLog.log("AbsIfaceDataTask", "e = " + e);
            }
        } else {

            DebugLog.log("AbsIfaceDataTask", "paras error :" + data);
        }
        return obj;
    }

    /**
     * Returns null only when object is null. A reply without "data" still yields an index with
     * just code set, and every other field is left as the model creates it.
     */
    private AppstoreSoftIndex parseSoftIndex(JSONObject object) {
        AppstoreSoftIndex softIndex = null;
        if (object != null) {
            softIndex = new AppstoreSoftIndex();

            // A missing "code" key falls back to the empty string.
            softIndex.code = readString(object, "code", "");

            JSONObject dataObject = readObj(object, "data");
            if (dataObject != null) {
                // 广告
                JSONArray advers = readArr(dataObject, "advers");
                if (advers != null) {
                    // Each array slot goes through readObj; a slot that gives no object reaches
                    // parseAdver as null and is dropped by the null check.
                    for (int i = 0; i < advers.length(); i++) {
                        JSONObject adverObj = readObj(advers, i);
                        AppstoreAdverData data = parseAdver(adverObj);
                        if (data != null) {
                            softIndex.advers.add(data);
                        }
                    }
                }
                // banner的合集
                JSONArray banner_collectionsArr = readArr(dataObject, "banner_collections");
                if (banner_collectionsArr != null) {
                    for (int i = 0; i < banner_collectionsArr.length(); i++) {
                        JSONObject banner_collectionsObj = readObj(banner_collectionsArr, i);
                        CollectionBanner data = parseBannerCollection(banner_collectionsObj);
                        if (data != null) {
                            softIndex.bannerCollections.add(data);
                        }
                    }
                }
                // 合辑
                JSONArray collectionsArr = readArr(dataObject, "collections");
                if (collectionsArr != null) {
                    for (int i = 0; i < collectionsArr.length(); i++) {
                        JSONObject collectionsObj = readObj(collectionsArr, i);
                        AlbumCollection data = parseCollection(collectionsObj);
                        if (data != null) {
                            softIndex.collections.add(data);
                        }
                    }
                }
                // 内部合辑
                JSONArray inner_collectionArr = readArr(dataObject, "inner_collection");
                if (inner_collectionArr != null) {
                    for (int i = 0; i < inner_collectionArr.length(); i++) {
                        JSONObject inner_collectionObj = readObj(inner_collectionArr, i);
                        AlbumCollection data = parseCollection(inner_collectionObj);
                        if (data != null) {
                            softIndex.innerCollections.add(data);
                        }
                    }
                }
                // 图片banner
                JSONObject banner = readObj(dataObject, "app_banner");
                if (banner != null) {
                    softIndex.appBanner = new AppBanner();
                    softIndex.appBanner.bannerType = readInt(banner, "banner_type");

                    JSONObject focusInfo = readObj(banner, "focusInfo");
                    // A missing "focusInfo" reaches parseAdver as null, so focusInfo ends up null.
                    softIndex.appBanner.focusInfo = parseAdver(focusInfo);
                    // banner中的应用详情列表
                    JSONArray app_detail_list = readArr(banner, "app_detail_list");
                    if ((app_detail_list != null) && (app_detail_list.length() > 0)) {
                        for (int i = 0; i < app_detail_list.length(); i++) {
                            // optJSONObject returns null for an entry that is not a JSON object,
                            // and parseApp then returns null, so such entries are left out of the
                            // list.
                            JSONObject detailObj = app_detail_list.optJSONObject(i);
                            AppInfo app = parseApp(detailObj);
                            if (app != null) {
                                softIndex.appBanner.appDetailList.add(app);
                            }
                        }
                    }
                }
                // 推荐
                JSONObject recommand = readObj(dataObject, "recommand");
                if (recommand != null) {
                    softIndex.recommend = new RecommendBlock();

                    JSONObject attributes = readObj(recommand, "attributes");
                    // Without "attributes", area, bucket and eventId keep the RecommendBlock's own
                    // values. With the object present, each absent key becomes "".
                    if (attributes != null) {
                        softIndex.recommend.area = readString(attributes, "area", "");
                        softIndex.recommend.bucket = readString(attributes, "bucket", "");
                        softIndex.recommend.eventId = readString(attributes, "event_id", "");
                    }

                    JSONArray results = readArr(recommand, "results");
                    if ((results != null) && (results.length() > 0)) {
                        for (int i = 0; i < results.length(); i++) {
                            JSONObject detailObj = results.optJSONObject(i);
                            AppInfo app = parseApp(detailObj);
                            if (app != null) {
                                softIndex.recommend.results.add(app);
                            }
                        }
                    }
                }
            }
        }
        return softIndex;
    }

    /**
     * Follows the same steps as parseSoftIndex, with these differences: there is no
     * banner_collections section, and it adds cpuid_original plus the good-app and good-game
     * lists. It returns null only for a null object.
     */
    private AppstoreRecommendIndex parseRecommendIndex(JSONObject object) {
        AppstoreRecommendIndex recommendIndex = null;
        if (object != null) {
            recommendIndex = new AppstoreRecommendIndex();

            // Same fallback to "" as in the soft index when "code" is absent.
            recommendIndex.code = readString(object, "code", "");

            JSONObject dataObject = readObj(object, "data");
            if (dataObject != null) {
                // 广告
                JSONArray advers = readArr(dataObject, "advers");
                // Adverts use parseAdver, so every slot that is not an object is skipped in the
                // same way as in the soft index.
                if (advers != null) {
                    for (int i = 0; i < advers.length(); i++) {
                        JSONObject adverObj = readObj(advers, i);
                        AppstoreAdverData data = parseAdver(adverObj);
                        if (data != null) {
                            recommendIndex.advers.add(data);
                        }
                    }
                }
                // 合辑
                JSONArray collectionsArr = readArr(dataObject, "collections");
                if (collectionsArr != null) {
                    for (int i = 0; i < collectionsArr.length(); i++) {
                        JSONObject collectionsObj = readObj(collectionsArr, i);
                        AlbumCollection data = parseCollection(collectionsObj);
                        if (data != null) {
                            recommendIndex.collections.add(data);
                        }
                    }
                }
                // 内部合辑
                JSONArray inner_collectionArr = readArr(dataObject, "inner_collection");
                if (inner_collectionArr != null) {
                    for (int i = 0; i < inner_collectionArr.length(); i++) {
                        JSONObject inner_collectionObj = readObj(inner_collectionArr, i);
                        AlbumCollection data = parseCollection(inner_collectionObj);
                        if (data != null) {
                            recommendIndex.innerCollections.add(data);
                        }
                    }
                }
                // 图片banner
                JSONObject banner = readObj(dataObject, "app_banner");
                // As in the soft index, appBanner is only replaced when "app_banner" exists.
                if (banner != null) {
                    recommendIndex.appBanner = new AppBanner();
                    recommendIndex.appBanner.bannerType = readInt(banner, "banner_type");

                    JSONObject focusInfo = readObj(banner, "focusInfo");
                    recommendIndex.appBanner.focusInfo = parseAdver(focusInfo);
                    // banner中的应用详情列表
                    JSONArray app_detail_list = readArr(banner, "app_detail_list");
                    // Entries that are not objects become null through optJSONObject and are
                    // dropped by the parseApp null check.
                    if ((app_detail_list != null) && (app_detail_list.length() > 0)) {
                        for (int i = 0; i < app_detail_list.length(); i++) {
                            JSONObject detailObj = app_detail_list.optJSONObject(i);
                            AppInfo app = parseApp(detailObj);
                            if (app != null) {
                                recommendIndex.appBanner.appDetailList.add(app);
                            }
                        }
                    }
                }
                // The value arrives percent-encoded and is decoded as UTF-8. For example, "a%20b"
                // becomes "a b", and "a+b" also becomes "a b". An empty or missing value skips
                // decoding and leaves the model's own value.
                String cpuid_original = readString(dataObject, "cpuid_original", "");
                if (!TextUtils.isEmpty(cpuid_original)) {
                    try {
                        recommendIndex.cpuidOriginal = URLDecoder.decode(cpuid_original, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        recommendIndex.cpuidOriginal = null;
                    } catch (Exception e) {
                        e.printStackTrace();
                        recommendIndex.cpuidOriginal = null;
                    }
                }

                // 推荐
                JSONObject recommand = readObj(dataObject, "recommand");
                // Same "recommand" block as in the soft index, read with identical keys and
                // defaults.
                if (recommand != null) {
                    recommendIndex.recommend = new RecommendBlock();

                    JSONObject attributes = readObj(recommand, "attributes");
                    if (attributes != null) {
                        recommendIndex.recommend.area = readString(attributes, "area", "");
                        recommendIndex.recommend.bucket = readString(attributes, "bucket", "");
                        recommendIndex.recommend.eventId = readString(attributes, "event_id", "");
                    }

                    JSONArray results = readArr(recommand, "results");
                    if ((results != null) && (results.length() > 0)) {
                        for (int i = 0; i < results.length(); i++) {
                            JSONObject detailObj = results.optJSONObject(i);
                            AppInfo app = parseApp(detailObj);
                            if (app != null) {
                                recommendIndex.recommend.results.add(app);
                            }
                        }
                    }
                }

                // 好应用
                JSONArray good_app_recommandArr = readArr(dataObject, "good_app_recommand");
                if ((good_app_recommandArr != null) && (good_app_recommandArr.length() > 0)) {
                    for (int i = 0; i < good_app_recommandArr.length(); i++) {
                        JSONObject detailObj = good_app_recommandArr.optJSONObject(i);
                        AppInfo app = parseApp(detailObj);
                        if (app != null) {
                            recommendIndex.goodAppRecommends.add(app);
                        }
                    }
                }
                // 好游戏
                JSONArray good_game_recommandArr = readArr(dataObject, "good_game_recommand");
                // Same handling as the good-app list; entries that are not objects are skipped.
                if ((good_game_recommandArr != null) && (good_game_recommandArr.length() > 0)) {
                    for (int i = 0; i < good_game_recommandArr.length(); i++) {
                        JSONObject detailObj = good_game_recommandArr.optJSONObject(i);
                        AppInfo app = parseApp(detailObj);
                        if (app != null) {
                            recommendIndex.goodGameRecommends.add(app);
                        }
                    }
                }
            }
        }
        return recommendIndex;
    }

    /**
     * Maps one advert object to AppstoreAdverData and returns null for null input. Most keys are
     * camelCase, but app_id, img_url and platform_id use underscores, so each key must match the
     * reply exactly.
     */
    private AppstoreAdverData parseAdver(JSONObject childObj) {
        AppstoreAdverData data = null;
        if (childObj != null) {
            data = new AppstoreAdverData();
            data.appId = readString(childObj, "app_id", "");
            data.imgUrl = readString(childObj, "img_url", "");
            data.platformId = readString(childObj, "platform_id", "");
            data.descriptionDetails = readString(childObj, "descriptionDetails", "");
            data.downloadUrl = readString(childObj, "downloadUrl", "");
            data.logoUrl = readString(childObj, "logoUrl", "");
            data.packageName = readString(childObj, "packageName", "");
            data.publishTime = readString(childObj, "publishTime", "");
            data.appRating = readString(childObj, "appRating", "");
            data.appTitle = readString(childObj, "appTitle", "");
            data.appVersion = readString(childObj, "appVersion", "");

            // Numeric fields are read as ints with 0 as the fallback, so a missing size, type or
            // download count reads as 0.
            data.packageSize = readInt(childObj, "packageSize", 0);
            data.appType = readInt(childObj, "appType", 0);
            data.downloadCount = readInt(childObj, "downloadCount", 0);
        }
        return data;
    }

    /**
     * Maps one banner-collection object and returns null for null input. Every field, including
     * collection_type and app_id, is kept as a string here.
     */
    private CollectionBanner parseBannerCollection(JSONObject childObj) {
        CollectionBanner data = null;
        if (childObj != null) {
            data = new CollectionBanner();
            data.id = readString(childObj, "id", "");
            data.collectionName = readString(childObj, "collection_name", "");
            data.collectionType = readString(childObj, "collection_type", "");
            data.collectionShowType = readString(childObj, "collection_show_type", "");
            data.collectionIcon = readString(childObj, "collection_icon", "");
            data.collectionDesc = readString(childObj, "collection_desc", "");
            data.color = readString(childObj, "color", "");
            data.collectionActivePageUrl = readString(childObj, "collection_active_page_url", "");
            data.appId = readString(childObj, "app_id", "");
            data.collectionTypeName = readString(childObj, "collection_type_name", "");
            data.collectionShowTypeName = readString(childObj, "collection_show_type_name", "");
        }
        return data;
    }

    /**
     * Maps one collection object to AlbumCollection and returns null for null input. Type, show
     * type, template, category and app id are ints with a 0 fallback.
     */
    private AlbumCollection parseCollection(JSONObject collectionsObj) {
        AlbumCollection album = null;
        if (collectionsObj != null) {
            album = new AlbumCollection();

            album.collectionDesc = readString(collectionsObj, "collection_desc", "");
            album.collectionIcon = readString(collectionsObj, "collection_icon", "");
            album.collectionName = readString(collectionsObj, "collection_name", "");
            album.color = readString(collectionsObj, "color", "");

            // The "id" key is read twice: once as a string into id and once as an int into
            // numericId, with 0 as the int fallback.
            album.id = readString(collectionsObj, "id", "");
            album.numericId = readInt(collectionsObj, "id", 0);
            album.appList = readString(collectionsObj, "appList", "");
            album.collectionSimpleDesc = readString(collectionsObj, "collection_simple_desc", "");
            album.collectionTypeName = readString(collectionsObj, "collection_type_name", "");
            album.collectionShowTypeName = readString(collectionsObj, "collection_show_type_name", "");
            album.updateTime = readString(collectionsObj, "update_time", "");

            album.appTotalCount = readInt(collectionsObj, "app_total_count", 0);
            album.collectionType = readInt(collectionsObj, "collection_type", 0);
            album.collectionShowType = readInt(collectionsObj, "collection_show_type", 0);
            album.collectionTemplateType = readInt(collectionsObj, "collection_template_type", 0);
            album.categoryId = readInt(collectionsObj, "category_id", 0);
            album.appId = readInt(collectionsObj, "app_id", 0);
            album.collectionActivePageUrl = readString(collectionsObj, "collection_active_page_url", "");
            album.recommendReason = readString(collectionsObj, "recommend_reason", "");
            album.platformName = readString(collectionsObj, "platform_name", "");
            album.deadline = readString(collectionsObj, "deadline", "");

            // Image URLs are collected in array order. An entry whose getString throws a
            // JSONException is logged and skipped, and the loop goes on to the next index.
            JSONArray cdil = readArr(collectionsObj, "collection_desc_image_list");
            if (cdil != null) {
                int count = cdil.length();
                for (int i = 0; i < count; i++) {
                    try {
                        album.collectionDescImageList.add(cdil.getString(i));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return album;
    }

    /**
     * Maps one app entry to AppInfo and returns null for null input; the index parsers rely on
     * that null to drop entries that are not objects.
     */
    private AppInfo parseApp(JSONObject detailObj) {
        AppInfo app = null;
        if (detailObj != null) {
            app = new AppInfo();

            // Almost every field, including counts, sizes, rates and dates, is kept as a string
            // with "" as the fallback, so callers must convert them themselves.
            app.ageRestriction = readString(detailObj, "age_restriction", "");
            app.appChannels = readString(detailObj, "appChannels", "");
            app.appPlatforms = readString(detailObj, "appPlatforms", "");
            app.appCategoryPath = readString(detailObj, "app_category_path", "");
            app.appCurrency = readString(detailObj, "app_currency", "");
            app.appDesc = readString(detailObj, "app_desc", "");
            app.appDownloadUrl = readString(detailObj, "app_download_url", "");
            app.appHomepage = readString(detailObj, "app_homepage", "");
            app.appId = readString(detailObj, "app_id", "");
            app.appLogo = readString(detailObj, "app_logo", "");
            app.appName = readString(detailObj, "app_name", "");
            app.appImg = readString(detailObj, "app_img", "");
            app.appNewFeature = readString(detailObj, "app_new_feature", "");
            app.appPackageName = readString(detailObj, "app_package_name", "");
            app.appPackageSize = readString(detailObj, "app_package_size", "");
            app.appPrice = readString(detailObj, "app_price", "");
            app.appRate = readString(detailObj, "app_rate", "");
            app.appTags = readString(detailObj, "app_tags", "");
            app.gameTag = readString(detailObj, "game_tag", "");
            app.categoryName = readString(detailObj, "category_name", "");
            app.appTopCategory = readString(detailObj, "app_top_category", "");
            app.appType = readString(detailObj, "app_type", "");
            app.appVerCode = readString(detailObj, "app_ver_code", "");
            app.appVerName = readString(detailObj, "app_ver_name", "");
            app.auditStatus = readString(detailObj, "audit_status", "");
            app.developerName = readString(detailObj, "developer_name", "");
            app.developerUid = readString(detailObj, "developer_uid", "");
            app.languages = readString(detailObj, "languages", "");
            app.latestVersion = readString(detailObj, "latest_version", "");
            app.totalDownload = readString(detailObj, "total_download", "");
            app.monthDownload = readString(detailObj, "month_download", "");
            app.onlineStatus = readString(detailObj, "online_status", "");
            app.permissions = readString(detailObj, "permissions", "");
            app.platformRestriction = readString(detailObj, "platform_restriction", "");
            app.platformRestrictionName = readString(detailObj, "platform_restriction_name", "");
            // publishAreas and publishDate use camelCase keys while publish_time uses an
            // underscore. publishDate and publishTime come from these two different keys.
            app.publishAreas = readString(detailObj, "publishAreas", "");
            app.publishDate = readString(detailObj, "publishDate", "");
            app.publishTime = readString(detailObj, "publish_time", "");
            app.qipuId = readString(detailObj, "qipu_id", "");
            app.todayDownload = readString(detailObj, "today_download", "");
            app.totalRankCount = readString(detailObj, "total_rank_count", "");
            app.totalRate = readString(detailObj, "total_rate", "");
            app.appDescDetail = readString(detailObj, "app_desc_detail", "");
            // has_card and card_status are the only int fields in this method, and both fall back
            // to 0 when missing.
            app.hasCard = readInt(detailObj, "has_card", 0);
            app.cardStatus = readInt(detailObj, "card_status", 0);

            // These last fields use the same string fallback as the block above.
            app.apkUpdateTime = readString(detailObj, "apk_update_time", "");
            app.recomType = readString(detailObj, "recom_type", "");
            app.appSubname = readString(detailObj, "app_subname", "");
            app.gameType = readString(detailObj, "game_type", "");
            app.md5 = readString(detailObj, "md5", "");
        }
        return app;
    }

}
