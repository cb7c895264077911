/*
 * Turns a JSON string of ad extras into a value object with getters, plus three nested types for
 * the landing page button, the creative object and the app info block. parseFromJson reads each
 * top-level key with a fallback value and hands the nested objects to each nested type's static
 * parser. It returns null when the string is empty or not valid JSON. Each nested parser returns
 * null for a missing object, so nested getters may return null, while both list fields are
 * non-null after a successful parse. Fields have no setters; instances are filled only by these
 * parsers.
 */
package ad.webview;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import logging.DebugLog;
import com.velreren.video.child.utils.StringUtils;

/**
 * 广告额外信息，由 JSON 字符串解析而来
 */
public class AdExtraEntity {
    /**
     * The complete input string, stored before any key is read.
     */
    private String json;

    private int clickForDeeplink;
    private String deeplink;
    private int downloadUrlFrom;          //为 1 时使用配置中的下载链接
    private String animationUrl;
    private long animationInterval;
    private long dialogInterval;
    private long cloudGameWebViewBack;
    private String cloudGameGif;
    private String cloudGameTipText;
    private long cloudGaming;
    private int needDialog;
    private int forbidDeeplink;
    private int forbidClickDeeplink;
    private boolean canDownloadApk;
    private String downloadDialogTitle;
    private AdCreativeObject creativeObject;
    private String adInfo;//透传ad的json 字段
    private String h5FeedbackInfo; //H5 负反馈数据
    /**
     * Strings from the lpSdks array in input order, or the shared immutable empty list when the
     * key is missing or the array is empty, so callers must not add to it.
     */
    private List<String> lpSdks;

    private LandingPageButton landingPageBtn;

    private int landingPageAppInfo;

    private AdAppInfo appInfo;

    /**
     * Returns null for a null or empty string and for any JSONException, which covers malformed
     * JSON and a failing lpSdks element; the partly filled entity is then discarded. Missing keys
     * never fail: the opt getters fall back to 0, an empty string, or the explicit defaults given
     * below.
     */
    public static AdExtraEntity parseFromJson(String json) {
        DebugLog.info("AdExtraEntity", "parse from JSON: ", json);
        if (StringUtils.isEmpty(json)) {
            DebugLog.info("AdExtraEntity", "json is empty.");
            return null;
        }

        try {
            AdExtraEntity entity = new AdExtraEntity();
            entity.json = json; //存一份完整主json
            JSONObject jsonObject = new JSONObject(json);
            entity.clickForDeeplink = jsonObject.optInt("clickForDeeplink");
            entity.deeplink = jsonObject.optString("deeplink");
            entity.downloadUrlFrom = jsonObject.optInt("downloadUrlFrom");
            entity.animationUrl = jsonObject.optString("animationUrl");
            entity.animationInterval = jsonObject.optLong("animationInterval");
            // An absent key gives 7 * 24 * 60 * 60 = 604800 rather than 0; numeric fields read
            // without an explicit fallback become 0.
            entity.dialogInterval = jsonObject.optLong("dialogInterval", 7 * 24 * 60 * 60);
            entity.cloudGameWebViewBack = jsonObject.optLong("cloudGameWebViewBack");
            entity.cloudGameGif = jsonObject.optString("cloudGameGif");
            entity.cloudGameTipText = jsonObject.optString("cloudGameTipText");
            entity.cloudGaming = jsonObject.optLong("cloudGaming");
            // For the input {} these four read 1, 0, 0 and true, so the fallbacks here differ from
            // the plain zero used elsewhere.
            entity.needDialog = jsonObject.optInt("needDialog", 1);
            entity.forbidDeeplink = jsonObject.optInt("forbidDeeplink", 0);
            entity.forbidClickDeeplink = jsonObject.optInt("forbidClickDeeplink", 0);
            entity.canDownloadApk = jsonObject.optBoolean("canDownloadApk", true);
            entity.downloadDialogTitle = jsonObject.optString("downloadDialogTitle", "");
            // optJSONObject yields null when the key is absent or not an object, and the nested
            // parser then returns null, so getCreativeObject can be null even after a successful
            // parse.
            entity.creativeObject = AdCreativeObject.parseCreativeObject(jsonObject.optJSONObject("creativeObject"));
            entity.adInfo = jsonObject.optString("adInfo");
            entity.h5FeedbackInfo = jsonObject.optString("h5FeedbackInfo");
            JSONArray jsonArray = jsonObject.optJSONArray("lpSdks");
            // A missing key, a value that is not an array, and [] all take the else branch.
            if (jsonArray != null && jsonArray.length() != 0) {
                entity.lpSdks = new ArrayList<>(jsonArray.length());
                for (int i = 0; i < jsonArray.length(); i++) {
                    // If getString throws for an element, the exception leaves the loop and the
                    // whole parse returns null instead of a partial list.
                    entity.lpSdks.add(jsonArray.getString(i));
                }
            } else {
                entity.lpSdks = Collections.emptyList();
            }

            entity.landingPageBtn = LandingPageButton.parseLandingPageBtn(jsonObject.optJSONObject("landingPageBtn"));
            // Falls back to 1 when absent, unlike the int fields read without a fallback.
            entity.landingPageAppInfo = jsonObject.optInt("landingPageAppInfo", 1);
            // Null when appInfo is missing or not an object, in the same way as creativeObject.
            entity.appInfo = AdAppInfo.parseAppInfo(jsonObject.optJSONObject("appInfo"));
            return entity;
        } catch (JSONException e) {
            // The exception is logged and swallowed; control falls through to the final return
            // null.
            DebugLog.warn("AdExtraEntity", "json is invalid: ", e);
        }

        return null;
    }

    public String getAdInfo() {
        return adInfo;
    }

    public long getAnimationInterval() {
        return animationInterval;
    }

    public String getAnimationUrl() {
        return animationUrl;
    }

    public AdAppInfo getAppInfo() {
        return appInfo;
    }

    /**
     * Five titled links and a list of extra entries taken from the appInfo object; each single
     * entry is null when its key is missing, while ext is non-null once parsed.
     */
    public static class AdAppInfo {

        private AdAppInfoEntry appName;
        private AdAppInfoEntry version;
        private AdAppInfoEntry developer;
        private AdAppInfoEntry privacy;
        private AdAppInfoEntry permission;
        private List<AdAppInfoEntry> ext;

        public static class AdAppInfoEntry {
            private String title;
            private String url;

            /**
             * Returns null only for a null object; otherwise title and url fall back to empty
             * strings, so {} gives an entry holding two empty strings.
             */
            public static AdAppInfoEntry parseAppInfoEntry(JSONObject jsonObject) {
                if (null == jsonObject) {
                    DebugLog.info("AdExtraEntity_AppInfo_Entry", "json object is null.");
                    return null;
                }
                AdAppInfoEntry entry = new AdAppInfoEntry();
                entry.title = jsonObject.optString("title", "");
                entry.url = jsonObject.optString("url", "");
                return entry;
            }

            public String getTitle() {
                return title;
            }

            public String getUrl() {
                return url;
            }
        }

        /**
         * Returns null for a null object; each named entry and each ext element is parsed on its
         * own, so one bad part does not void the rest.
         */
        public static AdAppInfo parseAppInfo(JSONObject jsonObject) {
            if (null == jsonObject) {
                DebugLog.info("AdExtraEntity_AppInfo", "json object is null.");
                return null;
            }

            AdAppInfo creativeObject = new AdAppInfo();
            creativeObject.appName = AdAppInfoEntry.parseAppInfoEntry(jsonObject.optJSONObject("appName"));
            creativeObject.version = AdAppInfoEntry.parseAppInfoEntry(jsonObject.optJSONObject("version"));
            creativeObject.developer = AdAppInfoEntry.parseAppInfoEntry(jsonObject.optJSONObject("developer"));
            creativeObject.privacy = AdAppInfoEntry.parseAppInfoEntry(jsonObject.optJSONObject("privacy"));
            creativeObject.permission = AdAppInfoEntry.parseAppInfoEntry(jsonObject.optJSONObject("permission"));
            JSONArray extArray = jsonObject.optJSONArray("ext");
            // Only a non-empty array builds a mutable list; otherwise ext is the shared immutable
            // empty list.
            if (null != extArray && extArray.length() > 0) {
                creativeObject.ext = new ArrayList<>();
                for (int i = 0; i < extArray.length(); i++) {
                    // A non-object element makes getJSONObject throw; it is logged and skipped, so
                    // for example [{"title":"a"}, 5] yields a list with one entry.
                    try {
                        AdAppInfoEntry entry =
                                AdAppInfoEntry.parseAppInfoEntry(extArray.getJSONObject(i));
                        if (null != entry) {
                            creativeObject.ext.add(entry);
                        }
                    } catch (JSONException e) {
                        DebugLog.error("AdExtraEntity_AppInfo",e);
                    }
                }

            } else {
                creativeObject.ext = Collections.emptyList();
            }

            return creativeObject;
        }

        public AdAppInfoEntry getAppName() {
            return appName;
        }

        public AdAppInfoEntry getDeveloper() {
            return developer;
        }

        /**
         * Non-null after parseAppInfo, but may be the immutable empty list.
         */
        public List<AdAppInfoEntry> getExt() {
            return ext;
        }

        public AdAppInfoEntry getPermission() {
            return permission;
        }

        public AdAppInfoEntry getPrivacy() {
            return privacy;
        }

        public AdAppInfoEntry getVersion() {
            return version;
        }
    }

    public int getClickForDeeplink() {
        return clickForDeeplink;
    }

    public String getCloudGameGif() {
        return cloudGameGif;
    }

    public String getCloudGameTipText() {
        return cloudGameTipText;
    }

    public long getCloudGameWebViewBack() {
        return cloudGameWebViewBack;
    }

    public long getCloudGaming() {
        return cloudGaming;
    }

    public AdCreativeObject getCreativeObject() {
        return creativeObject;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public long getDialogInterval() {
        return dialogInterval;
    }

    public String getDownloadDialogTitle() {
        return downloadDialogTitle;
    }

    public int getDownloadUrlFrom() {
        return downloadUrlFrom;
    }

    public int getForbidClickDeeplink() {
        return forbidClickDeeplink;
    }

    public int getForbidDeeplink() {
        return forbidDeeplink;
    }

    public String getH5FeedbackInfo() {
        return h5FeedbackInfo;
    }

    public int getLandingPageAppInfo() {
        return landingPageAppInfo;
    }

    public LandingPageButton getLandingPageBtn() {
        return landingPageBtn;
    }

    public List<String> getLpSdks() {
        return lpSdks;
    }

    public int getNeedDialog() {
        return needDialog;
    }

    public boolean getCanDownloadApk() {
        return canDownloadApk;
    }

    /**
     * Button settings from landingPageBtn; showType reads -1 when absent, distinct from an
     * explicit 0, and the three strings fall back to empty.
     */
    public static class LandingPageButton {
        private int showType;
        private String buttonTitle;
        private String cloudGameBtnTitle;
        private String lottieId;

        public static LandingPageButton parseLandingPageBtn(JSONObject jsonObject) {
            if (null == jsonObject) {
                DebugLog.info("AdExtraEntity_LandingPageBtnObject", "json object is null.");
                return null;
            }
            LandingPageButton button = new LandingPageButton();
            button.showType = jsonObject.optInt("showType", -1);
            button.buttonTitle = jsonObject.optString("buttonTitle", "");
            button.cloudGameBtnTitle = jsonObject.optString("cloudGameBtnTitle", "");
            button.lottieId = jsonObject.optString("lottieId", "");
            return button;
        }

        public String getButtonTitle() {
            return buttonTitle;
        }

        public String getCloudGameBtnTitle() {
            return cloudGameBtnTitle;
        }

        public String getLottieId() {
            return lottieId;
        }

        public int getShowType() {
            return showType;
        }
    }

    /**
     * App name and icon from creativeObject, each falling back to an empty string; the parser
     * returns null only for a null object.
     */
    public static class AdCreativeObject {
        private String appName;
        private String appIcon;

        public static AdCreativeObject parseCreativeObject(JSONObject jsonObject) {
            if (null == jsonObject) {
                DebugLog.info("AdExtraEntity_CreateObject", "json object is null.");
                return null;
            }

            AdCreativeObject creativeObject = new AdCreativeObject();
            creativeObject.appName = jsonObject.optString("appName", "");
            creativeObject.appIcon = jsonObject.optString("appIcon", "");
            return creativeObject;
        }

        public String getAppIcon() {
            return appIcon;
        }

        public String getAppName() {
            return appName;
        }
    }
}
