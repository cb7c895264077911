/*
 * Builds the ct_init URL from device, player, account and preference values, sends it with one
 * retry, and on success spreads the JSON response over static fields in CartoonConstants,
 * preference keys and several config singletons. The font step compares the stored "crc" with the
 * server's value and either starts a background download, which stores the new crc only after
 * unzipping, or points FontLoader at the existing font directory. Once the response is parsed, the
 * stream limit check uses the freshly set STREAM_SCREEN_LIMIT to decide whether to report a
 * rate-limit event. The default send, an empty body, missing sections, a parse error and a failed
 * request are each reported through EventReporter under "appStart".
 */
package app.cartoon.support;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.merch.PlayerSessionManager;
import app.merch.ProductShowConfigManager;

import com.velreren.video.child.utils.StringUtils;
import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.httpmanager.CartoonRequestManager;
import com.velreren.video.child.httpmanager.ResponseCallback;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.utils.ControlConfig;
import logging.Logger;
import com.velreren.video.child.view.webview.WebBlackListParser;

import app.init.DomainConfigManager;
import app.screen.ScreenUtil;
import app.ads.CartoonApi;
import app.comment.CommentConfigHolder;
import app.mode.PrefsStore;
import app.pingback3.EventReporter;
import app.player.setup.DownloadController;
import app.security.HashUtils;
import app.url2.UrlParamBuilder;
import app.util6.DeviceUtils2;
import app.util6.FileDownloader2;
import app.util6.FontLoader;
import app.util6.NetworkUtils2;
import app.util6.StorageUtils2;
import app.util9.TrafficFreeUtils;
import lanmetra.RequestParams;
import cupid.platform.PackageUtil;
import org.velreren.basecore.utils.FileUtils;
import app.globals.AppContext;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.basecore.jobquequ.JobScheduler2;
import org.velreren.basecore.storage.StorageUtil;

/**
 * Fetches the global app config from ct_config/ct_init and downloads
 * the font package when its crc has changed.
 */
public class StartupConfigLoader {

    private static String TAG = "com3";

    static String getLogTag() {
        return TAG;
    }

    /**
     * Package-level entry points that only forward to private helpers; the response callback goes
     * through them.
     */
    static void downloadFontPackage(Context context, String crc, String url) {
        runFontDownload(context, crc, url);
    }

    static HashMap parseMarkConfig(JSONObject json) {
        return parseIntKeyMap(json);
    }

    static void checkDataLimitAfterConfig() {
        checkStreamLimit();
    }

    /**
     * A null or empty serial or id is written as an empty value rather than the text "null", for
     * example "&learning_sn=&tal_id=" when both are missing.
     */
    private static void appendUserIds(StringBuffer sb) {
        String learningSn = DeviceUtils2.getSerialNumber(AppContext.getContext());
        String talId = DeviceUtils2.getLearningTalId();
        sb.append("&learning_sn=");
        sb.append(TextUtils.isEmpty(learningSn) ? "" : learningSn);
        sb.append("&tal_id=");
        sb.append(TextUtils.isEmpty(talId) ? "" : talId);
    }

    /**
     * Each pair starts with "&" because requestAppConfig has already opened the query with
     * "?skinid=0" before calling this.
     */
    private static void appendDeviceParams(StringBuffer sb) {
        sb.append("&").append("dev_model").append("=").append(android.os.Build.MODEL);
        sb.append("&").append("dev_manufacturer").append("=").append(android.os.Build.MANUFACTURER);
        sb.append("&").append("dev_break").append("=").append(com.velreren.baselib.utils.device.DeviceUtil.isRooted());
        // The 1080p and H.265 support values come from the player config held by
        // DownloadController.
        sb.append("&").append("spt_1080p").append("=").append(DownloadController.getInstance().getPlayerConfig().getSpt1080p(AppContext.getContext()));
        sb.append("&").append("spt_h265").append("=").append(DownloadController.getInstance().getPlayerConfig().getSptH265(AppContext.getContext()));
        sb.append("&").append("scrn_size").append("=").append(ScreenUtil.getScreenSize(AppContext.getContext()));
        sb.append("&").append("usr_type").append("=").append(CartoonPassportUtils.getPassportIntValue());
        sb.append("&").append("install_first_ts").append("=").append(PackageUtil.getFirstInstallTime(AppContext.getContext()));
        sb.append("&").append("up_ts").append("=").append(PackageUtil.getLastUpdateTime(AppContext.getContext()));

        // Both eye-care settings are sent as false when they were never stored.
        sb.append("&").append("blue_wave").append("=").append(PrefsStore.getBoolean(AppContext.getContext(), "EYES_BLUE_WAVE", false));
        sb.append("&").append("sitting_posture").append("=").append(PrefsStore.getBoolean(AppContext.getContext(), "EYES_SITTING_POSTURE", false));
        appendUserIds(sb);
    }

    /**
     * The work runs as a job on JobScheduler2, not on the callback that decided to download. The
     * file name is the MD5 hex of the package URL, so one URL always maps to the same name inside
     * the font directory. A negative download result returns before the crc is stored, so the
     * stored crc still differs from the server's and the next ct_init response starts the download
     * again.
     */
    private static void runFontDownload(Context context, String crc, String pakUrl) {
        JobScheduler2.execute(new Runnable() {
            public void run() {
                String fontMd5 = HashUtils.md5Hex(pakUrl);
                File fontDir = getFontDir();
                FileUtils.prepareDirectory(fontDir);
                int downloadResult = FileDownloader2.download(pakUrl, fontDir.getAbsolutePath(), fontMd5, 5);
                if (downloadResult < 0) {
                    Logger.log(getLogTag(), "Download font package file failed");
                    return;
                }
                Logger.log(getLogTag(), "Download font package file success: " + fontDir.getAbsolutePath() + "/" + fontMd5 + "/");
                // The crc is saved only after the zip has been extracted; if extraction throws,
                // the old crc stays and FontLoader is not repointed, so the next start retries.
                try {
                    StorageUtils2.extractZipFile(new File(fontDir, fontMd5));
                    PrefsStore.put(context, "crc", crc);
                    FontLoader.setFontDir(fontDir.getAbsolutePath());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Creates the directory when it does not exist yet, so both the download job and the reuse
     * branches get a directory path before FontLoader is pointed at it.
     */
    public static File getFontDir() {
        File fontDir = StorageUtil.getStorageDir(AppContext.getContext(), "font_res");
        if (!fontDir.exists()) {
            fontDir.mkdirs();
        }
        return fontDir;
    }

    public static void requestAppConfig() {
        RequestParams requestParams = new RequestParams();
        StringBuffer sb = new StringBuffer(CartoonApi.baseUrl());
        sb.append("ct_config/ct_init");
        // skinid opens the query string so that the "&"-prefixed pairs appended next form a valid
        // query.
        sb.append("?").append("skinid=0");
        appendDeviceParams(sb);
        UrlParamBuilder.appendLegacyParams(sb, AppContext.getContext(), 3);
        requestParams.setUrl(sb.toString());
        // The request is retried at most once before onFail is reached.
        requestParams.setMaxRetry(1);
        CartoonRequestManager.getInstance().sendWithContext(null, requestParams, new ResponseCallback<String>() {
            public void onSuccess(int code, String response) {
                // message holds only the last missing section: if webGameInfo and markConfig are
                // both absent, only "markConfig == null" is reported.
                String message = "";
                // Returning here skips checkDataLimitAfterConfig, so an empty body leads to no
                // stream-limit check.
                if (TextUtils.isEmpty(response)) {
                    EventReporter.reportNetRequest("appStart", "emptyResponse",
                            requestParams.getUrl(), String.format("responseCode: %s", code), response);
                    return;
                }
                try {
                    JSONObject data = new JSONObject(response);
                    JSONObject characterObject = data.optJSONObject("character");
                    if (characterObject != null) {
                        String crc = characterObject.optString("crc");
                        String pakUrl = characterObject.optString("pak_url");
                        String currentCrc = (String) PrefsStore.get(AppContext.getContext(), "crc", "");
                        // Download happens when pak_url is set and the stored crc is empty or
                        // differs. Example: stored "a1" and server "b2" start a download; stored
                        // "b2" and server "b2" reuse the current font directory; an empty pak_url
                        // reuses it whatever the crcs are.
                        if (!TextUtils.isEmpty(pakUrl) && (TextUtils.isEmpty(currentCrc) || !TextUtils.equals(currentCrc, crc))) {
                            downloadFontPackage(AppContext.getContext(), crc, pakUrl);
                        } else {
                            FontLoader.setFontDir(getFontDir().getAbsolutePath());
                        }
                    } else {
                        FontLoader.setFontDir(getFontDir().getAbsolutePath());
                    }

                    JSONObject webGameInfo = data.optJSONObject("webGameInfo");
                    if (webGameInfo != null) {
                        CartoonConstants.PET_URL = webGameInfo.optString("web_game_pet_url");
                        CartoonConstants.VOICE_URL = webGameInfo.optString("web_game_voice_url");
                        WebGameHelper.parseGameZipInfo(webGameInfo);
                    } else {
                        message = "webGameInfo == null";
                    }

                    JSONObject markConfig = data.optJSONObject("markConfig");
                    if (markConfig != null) {
                        CartoonConstants.sAllMarks = parseMarkConfig(markConfig);
                    } else {
                        message = "markConfig == null";
                    }

                    // optInt yields 0 when the key is absent, so the constant becomes 0 but the
                    // stored register_day is only overwritten by a positive value.
                    CartoonConstants.REGISTER_DAY = data.optInt("register_day");
                    if (CartoonConstants.REGISTER_DAY > 0) {
                        PrefsStore.put(AppContext.getContext(), "register_day", String.valueOf(CartoonConstants.REGISTER_DAY));
                    }
                    CartoonConstants.player_login_day_limit = data.optInt("player_login_day_limit", 1);
                    CartoonConstants.IM_FLOAT_ENTRANCE_PIC = data.optString("im_entrance_skin", "");
                    // optString without a fallback gives "" when the key is absent, which
                    // checkStreamLimit treats as a limit of 0, meaning no report.
                    CartoonConstants.STREAM_SCREEN_LIMIT = data.optString("stream_screen_limit");
                    PrefsStore.put(AppContext.getContext(), "HOME_VOCIE_SEARCH_GUIDE_TIME", data.optInt("voice_guide", 45));

                    // Read before platform_variable but parsed after it, so device control is
                    // applied whether or not platform_variable exists.
                    String androidDeviceControl = data.optString("android_device_control", "");
                    JSONObject platformVariable = data.optJSONObject("platform_variable");
                    if (platformVariable != null) {
                        CartoonConstants.SCORE_RULES = platformVariable.optString("score_rules");
                        CartoonConstants.PLATFORM_BACKGROUND_IMG = platformVariable.optString("background_img", "");
                        WebBlackListParser.getInstance().parseBlackList(platformVariable.optString("qbb_domain_blackist"));
                        WebBlackListParser.getInstance().parseDirectReturnList(platformVariable.optString("qbb_direct_return_ist"));
                        DomainConfigManager.INSTANCE.parseHttpsDomains(platformVariable.optString("https_domain"));
                        CartoonConstants.open_pingback_monitor = platformVariable.optBoolean("open_pingback_monitor");
                        PrefsStore.put(AppContext.getContext(), "ALLOW_UPLOAD_STORAGE_PERMISSION",
                                platformVariable.optBoolean("allow_upload_storage_permission"));
                        // An empty value is stored as "0" instead of an empty string.
                        String clubForbiddenDays = platformVariable.optString("home_club_forbidden_days");
                        PrefsStore.put(AppContext.getContext(), "CLUB_HOME_FORBIDDEN_DAYS",
                                TextUtils.isEmpty(clubForbiddenDays) ? "0" : clubForbiddenDays);
                        CartoonConstants.setInteractiveVideoMedalLimit(platformVariable.optString("interactive_video_medal_limit"));
                    }
                    // replaceAll removes every backslash, so an escaped body such as {\"a\":1}
                    // reaches the parser as {"a":1}.
                    ControlConfig.getInstance().parse(androidDeviceControl.replaceAll("\\\\", ""));

                    // A missing section does not stop parsing; it is reported only after the
                    // remaining fields have been applied.
                    if (!TextUtils.isEmpty(message)) {
                        EventReporter.reportNetRequest("appStart", "exception", requestParams.getUrl(), message, response);
                    }

                    JSONObject vipSpecialBackground = data.optJSONObject("vip_special_background");
                    if (vipSpecialBackground != null) {
                        PlayerSessionManager.sharedInstance().setPlaybackSource(vipSpecialBackground.optString("vip_img_middle", ""));
                        PlayerSessionManager.sharedInstance().setPlaybackScene(vipSpecialBackground.optString("vip_img_middle_pad_unlogin", ""));
                    }
                    JSONObject commentConfig = data.optJSONObject("comment_config");
                    if (commentConfig != null) {
                        CommentConfigHolder.Companion.getInstance().parseConfig(commentConfig);
                    }
                    JSONArray productControl = data.optJSONArray("product_control");
                    if (productControl != null) {
                        ProductShowConfigManager.getInstance().parseConfigJson(productControl.toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    EventReporter.reportNetRequest("appStart", "exception",
                            requestParams.getUrl(), Log.getStackTraceString(e), response);
                }
                // Reached after both a full parse and a JSONException, but not after an empty body
                // or onFail.
                checkDataLimitAfterConfig();
            }

            public void onFail(int code, Object err) {
                EventReporter.reportNetRequest("appStart", "requestFailed",
                        requestParams.getUrl(), "" + code, String.valueOf(err));
            }
        });
        // The "default" event is recorded on every call, alongside whatever outcome the callbacks
        // report later.
        EventReporter.reportNetRequest("appStart", "default", requestParams.getUrl(), "", "");
    }

    /**
     * Keeps only entries whose trimmed key parses as an int and whose value is non-empty; {" 3
     * ":"hd", "x":"y", "4":""} becomes {3:"hd"}. Keys that do not fit an int also throw and are
     * dropped. A null or empty object gives an empty map, not null.
     */
    private static HashMap<Integer, String> parseIntKeyMap(JSONObject json) {
        HashMap<Integer, String> result = new HashMap<>();
        if (json != null) {
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if (!TextUtils.isEmpty(key)) {
                    try {
                        int index = Integer.parseInt(key.trim());
                        String value = json.optString(key, "");
                        if (!TextUtils.isEmpty(value)) {
                            result.put(index, value);
                        }
                    } catch (NumberFormatException ignored) {
                    }
                }
            }
        }
        return result;
    }

    private static void checkStreamLimit() {
        // The mobile key is used only on a mobile network with free traffic off; every other case
        // reads the Wi-Fi key.
        String rateTypeKey = NetworkUtils2.isMobileNetwork(AppContext.getContext()) && !TrafficFreeUtils.isFreeTrafficEnabled()
                ? "USER_CURRENT_RATE_TYPE" : "USER_WIFI_CURRENT_RATE_TYPE";
        int savedRateType = PrefsStore.getInt(AppContext.getContext(), rateTypeKey, -1);
        float streamLimit = StringUtils.isEmpty(CartoonConstants.STREAM_SCREEN_LIMIT)
                ? 0.0f
                : Float.parseFloat(CartoonConstants.STREAM_SCREEN_LIMIT);
        // A report needs a non-zero limit, a screen diagonal at or under it, and no saved rate
        // type. With limit "8.0", a 7-inch screen and nothing saved, it reports; a 10-inch screen
        // or any saved rate type does not.
        if (streamLimit != 0.0f
                && ScreenUtil.getDiagonalInches(AppContext.getContext()) <= streamLimit
                && savedRateType == -1) {
            EventReporter.reportRateLimit();
        }
    }
}
