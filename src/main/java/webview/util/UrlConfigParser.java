/*
 * Reads display and behaviour options for a web view page and writes them into a
 * CommonWebViewConfiguration. Each option comes from the page URL's query parameters or, failing
 * that, from settings that a remote app config ties to URL patterns. loadMatchedConfig turns that
 * config JSON into one flat map, built from every pattern that matches the whole URL.
 * applyUrlParams then walks a fixed list of "qyc-" keys in order, taking the query value first and
 * the map value second. Most fields are written only while they still hold the value the code
 * compares against. So values the caller already set, and values written by earlier steps, win
 * over later ones.
 */
package webview.util;

import android.graphics.Color;
import android.net.Uri;

import com.iqiyi.webcontainer.conf.CommonWebViewConfiguration;
import com.velreren.video.child.utils.StringUtils;
import com.velreren.baselib.utils.ValueParser;

import web.switches.AppConfig;
import passport.util.ExceptionLogger;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Holds no state. Every member is static, so calls from different pages share nothing but the app
 * config read inside loadMatchedConfig.
 */
public class UrlConfigParser {

    /**
     * URL-decodes the value, adds a leading "#" when it is missing, and hands the result to
     * Color.parseColor. Any exception returns defaultValue, so callers never see a throw. This
     * includes null input, where URLDecoder.decode throws, and a string Color.parseColor rejects.
     * Examples: "%23ff0000" decodes to "#ff0000"; "ff0000" becomes "#ff0000"; "zz" becomes "#zz",
     * throws, and yields defaultValue.
     */
    public static int parseColor(String value, int defaultValue) {
        try {
            String decoded = URLDecoder.decode(value, "UTF-8");
            // A bare "#" cannot sit inside a query value because it would start the URL fragment.
            // Values therefore arrive either percent-encoded or with no "#", and this prefix makes
            // the second form parse too.
            if (!decoded.startsWith("#")) {
                decoded = "#" + decoded;
            }
            return Color.parseColor(decoded);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * Passes -1 as the fallback. Callers accept only values greater than zero, or at least zero,
     * so a fallback of -1 is outside each accepted range.
     */
    public static int parseIntValue(String value) {
        return ValueParser.parseInt(value, -1);
    }

    /**
     * Returns the decoded text, or the input unchanged when decoding throws. For example, a
     * malformed escape such as "100%" makes URLDecoder throw IllegalArgumentException, so "100%"
     * comes back as it was.
     */
    public static String decodeUrlValue(String value) {
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (Exception e) {
            return value;
        }
    }

    /**
     * Returns "" rather than null for a null map, an empty map or an absent key. The callers'
     * isNotEmpty checks then treat a miss the same as an empty value.
     */
    public static String getMapValue(Map<String, String> configs, String key) {
        if (configs != null && !configs.isEmpty() && configs.containsKey(key)) {
            return configs.get(key);
        }
        return "";
    }

    // Collects the settings of every config entry whose key pattern matches the url.
    public static Map<String, String> loadMatchedConfig(String url) {
        // The result is flat. If several matching patterns set the same key, the value from the
        // pattern visited last, in the order keys() yields them, overwrites the earlier ones.
        Map<String, String> matchedConfigs = new HashMap<String, String>();
        try {
            String appConfig = AppConfig.getParseUrlQycParams();
            // The config is expected to be a JSON object whose keys are regular expressions and
            // whose values are objects mapping setting names to values.
            JSONObject jsonObject = new JSONObject(appConfig);
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if (!Pattern.matches(key, url)) {
                    continue;
                }
                // A pattern whose value is not a JSON object gives null here and adds nothing,
                // even though it matched.
                JSONObject matchConfig = jsonObject.optJSONObject(key);
                if (matchConfig != null) {
                    Iterator<String> iterator = matchConfig.keys();
                    while (iterator.hasNext()) {
                        String k = iterator.next();
                        // optString turns numbers and booleans into text. So {"qyc-title-lock": 1}
                        // yields "1", which the "1".equals checks in applyUrlParams accept.
                        String v = matchConfig.optString(k);
                        matchedConfigs.put(k, v);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception stops the scan. Entries gathered before it stay in the returned map,
            // and the map itself is never null.
            ExceptionLogger.log(e);
        }

        return matchedConfigs;
    }

    /**
     * Fills the configuration from the URL and the matched app config, one option after another,
     * in a fixed order. A value already on the configuration is kept for most fields. Among the
     * URL-derived values, the earlier step wins wherever two steps write the same field.
     */
    public static void applyUrlParams(String url, CommonWebViewConfiguration configuration) {
        // With no URL or no configuration to write, the method returns and changes nothing.
        if (StringUtils.isEmpty(url) || configuration == null) {
            return;
        }
        // One try covers every step. A failure in any step skips all later steps, while fields
        // written before it stay written. For example, Uri.getQueryParameter throws
        // UnsupportedOperationException for a non-hierarchical URI such as "mailto:x", so nothing
        // is applied.
        try {
            Uri uri = Uri.parse(url);
            // The matched config is built once, before any step, and shared by all of them.
            Map<String, String> matchedConfigs = loadMatchedConfig(url);

            // title text color
            String titleTextColor = uri.getQueryParameter("qyc-title-text-color");
            // This is the pattern every step follows: the query parameter decides, and the matched
            // config is used only when the parameter is absent or empty.
            if (StringUtils.isEmpty(titleTextColor)) {
                titleTextColor = getMapValue(matchedConfigs, "qyc-title-text-color");
            }
            if (StringUtils.isNotEmpty(titleTextColor)) {
                // Uses 100 as the parse fallback, the same value the next check compares against.
                // An unparseable color therefore leaves the field at 100. Example:
                // "qyc-title-text-color=333333" with the field at 100 stores the parsed color. If
                // the caller had set another color, the URL value is ignored.
                int color = parseColor(titleTextColor, 100);
                if (configuration.mTitleTextColor == 100) {
                    configuration.mTitleTextColor = color;
                }
            }
            // title text font size
            String titleTextFontSize = uri.getQueryParameter("qyc-title-text-size");
            if (StringUtils.isEmpty(titleTextFontSize)) {
                titleTextFontSize = getMapValue(matchedConfigs, "qyc-title-text-size");
            }
            if (StringUtils.isNotEmpty(titleTextFontSize)) {
                int fontSize = parseIntValue(titleTextFontSize);
                // Example: "20" stores 20.0F, but only while the field is still 18.0F. "0" and
                // negative numbers fail the check and change nothing.
                if (fontSize > 0 && configuration.mTitleTextFontSize == 18.0F) {
                    configuration.mTitleTextFontSize = fontSize;
                }
            }
            // lock title text
            String lockTitleText = uri.getQueryParameter("qyc-title-lock");
            if (StringUtils.isEmpty(lockTitleText)) {
                lockTitleText = getMapValue(matchedConfigs, "qyc-title-lock");
            }
            // Only exactly "1" sets the flag. Any other value leaves it as it was and never turns
            // it back to false.
            if (StringUtils.isNotEmpty(lockTitleText) && "1".equals(lockTitleText)) {
                configuration.mLockTitleText = true;
            }
            // title text
            String titleText = uri.getQueryParameter("qyc-title-text");
            if (StringUtils.isEmpty(titleText)) {
                titleText = getMapValue(matchedConfigs, "qyc-title-text");
            }
            if (StringUtils.isNotEmpty(titleText)) {
                // The title is filled only when the configuration has none, and it is stored
                // URL-decoded.
                if (StringUtils.isEmpty(configuration.mTitleText)) {
                    configuration.mTitleText = decodeUrlValue(titleText);
                }
            }
            // title style
            String titleStyle = uri.getQueryParameter("qyc-title-style");
            if (StringUtils.isEmpty(titleStyle)) {
                titleStyle = getMapValue(matchedConfigs, "qyc-title-style");
            }
            if (StringUtils.isNotEmpty(titleStyle)) {
                String value = decodeUrlValue(titleStyle);
                // Unlike most steps, this one has no comparison against a marker. The parsed int
                // is stored whatever it is and replaces any value already set.
                configuration.mQycTitleStyle = parseIntValue(value);
            }
            // title content
            String titleContent = uri.getQueryParameter("qyc-title-centent");
            // Four sources are tried in this order: query "qyc-title-centent", query
            // "qyc-title-content", then the same two keys in the matched config. The first
            // non-empty one is used and, like the style above, overwrites the field without a
            // marker check.
            if (StringUtils.isEmpty(titleContent)) {
                titleContent = uri.getQueryParameter("qyc-title-content");
            }
            if (StringUtils.isEmpty(titleContent)) {
                titleContent = getMapValue(matchedConfigs, "qyc-title-centent");
            }
            if (StringUtils.isEmpty(titleContent)) {
                titleContent = getMapValue(matchedConfigs, "qyc-title-content");
            }
            if (StringUtils.isNotEmpty(titleContent)) {
                String value = decodeUrlValue(titleContent);
                configuration.mQycTitleContent = value;
            }
            // title bar icon color
            String titleBarIconColor = uri.getQueryParameter("qyc-title-icon-color");
            if (StringUtils.isEmpty(titleBarIconColor)) {
                titleBarIconColor = getMapValue(matchedConfigs, "qyc-title-icon-color");
            }
            if (StringUtils.isNotEmpty(titleBarIconColor)) {
                // Same marker rule as the title text color: 100 is both the fallback and the value
                // that allows the write.
                int color = parseColor(titleBarIconColor, 100);
                if (configuration.mTitleBarIconColor == 100) {
                    configuration.mTitleBarIconColor = color;
                }
            }
            // title bar background color
            String titleBarBackgroundColor = uri.getQueryParameter("qyc-title-background-color");
            if (StringUtils.isEmpty(titleBarBackgroundColor)) {
                // Two query names are accepted for one setting. The second is read only when the
                // first is absent, and the same two names are then tried in the matched config.
                titleBarBackgroundColor = uri.getQueryParameter("qyc-title-bgc");
            }
            if (StringUtils.isEmpty(titleBarBackgroundColor)) {
                titleBarBackgroundColor = getMapValue(matchedConfigs, "qyc-title-background-color");
            }
            if (StringUtils.isEmpty(titleBarBackgroundColor)) {
                titleBarBackgroundColor = getMapValue(matchedConfigs, "qyc-title-bgc");
            }
            if (StringUtils.isNotEmpty(titleBarBackgroundColor)) {
                // One color fills three fields, each only if still at its marker. This step runs
                // before the status start and end steps, and those write only while their field is
                // still Color.TRANSPARENT. Example:
                // "qyc-title-bgc=ff0000&qyc-status-start-color=00ff00" leaves the status start at
                // the parsed ff0000.
                int color = parseColor(titleBarBackgroundColor, 100);
                if (configuration.mNavigationBarBackgroundColor == 100) {
                    configuration.mNavigationBarBackgroundColor = color;
                }
                if (configuration.mStatusBarStartColor == Color.TRANSPARENT) {
                    configuration.mStatusBarStartColor = color;
                }
                if (configuration.mStatusBarEndColor == Color.TRANSPARENT) {
                    configuration.mStatusBarEndColor = color;
                }
            }
            // status bar black fonts
            String statusbarBlack = uri.getQueryParameter("qyc-status-dark");
            if (StringUtils.isEmpty(statusbarBlack)) {
                statusbarBlack = getMapValue(matchedConfigs, "qyc-status-dark");
            }
            if (StringUtils.isNotEmpty(statusbarBlack)) {
                int blackFont = parseIntValue(statusbarBlack);
                // Accepts zero or more, and only while the field is still -1. So an earlier value
                // on the configuration, even 0, is kept.
                if (blackFont >= 0 && configuration.mStatusbarFontBlack == -1) {
                    configuration.mStatusbarFontBlack = blackFont;
                }
            }
            // status bar start color
            String statusbarStartColor = uri.getQueryParameter("qyc-status-start-color");
            if (StringUtils.isEmpty(statusbarStartColor)) {
                statusbarStartColor = getMapValue(matchedConfigs, "qyc-status-start-color");
            }
            if (StringUtils.isNotEmpty(statusbarStartColor)) {
                // Color.TRANSPARENT doubles as fallback and marker, so an unparseable value leaves
                // the field unchanged.
                int color = parseColor(statusbarStartColor, Color.TRANSPARENT);
                if (configuration.mStatusBarStartColor == Color.TRANSPARENT) {
                    configuration.mStatusBarStartColor = color;
                }
            }
            // status bar end color
            String statusbarEndColor = uri.getQueryParameter("qyc-status-end-color");
            if (StringUtils.isEmpty(statusbarEndColor)) {
                statusbarEndColor = getMapValue(matchedConfigs, "qyc-status-end-color");
            }
            if (StringUtils.isNotEmpty(statusbarEndColor)) {
                int color = parseColor(statusbarEndColor, Color.TRANSPARENT);
                if (configuration.mStatusBarEndColor == Color.TRANSPARENT) {
                    configuration.mStatusBarEndColor = color;
                }
            }
            // theme color
            String themeColor = uri.getQueryParameter("qyc-theme-color");
            if (StringUtils.isEmpty(themeColor)) {
                themeColor = getMapValue(matchedConfigs, "qyc-theme-color");
            }
            if (StringUtils.isNotEmpty(themeColor)) {
                // Fills the navigation bar, both status bar ends and the body background, each
                // only if still at its marker. Because qyc-title-bgc ran earlier, it wins for the
                // first three when both are given. The qyc-body-bgc step runs later and writes
                // only while the body is still -100, so here qyc-theme-color wins over it.
                int color = parseColor(themeColor, Color.TRANSPARENT);
                if (configuration.mNavigationBarBackgroundColor == 100) {
                    configuration.mNavigationBarBackgroundColor = color;
                }
                if (configuration.mStatusBarStartColor == Color.TRANSPARENT) {
                    configuration.mStatusBarStartColor = color;
                }
                if (configuration.mStatusBarEndColor == Color.TRANSPARENT) {
                    configuration.mStatusBarEndColor = color;
                }
                if (configuration.mBodyBackgroundColor == -100) {
                    configuration.mBodyBackgroundColor = color;
                }
            }
            // progress bar show
            String progressBarShow = uri.getQueryParameter("qyc-progress-show");
            if (StringUtils.isEmpty(progressBarShow)) {
                progressBarShow = getMapValue(matchedConfigs, "qyc-progress-show");
            }
            // Only "0" turns the progress bar off. Other values never turn it back on.
            if (StringUtils.isNotEmpty(progressBarShow) && "0".equals(progressBarShow)) {
                configuration.mShowProgressBar = false;
            }
            // progress bar start color
            String progressBarStartColor = uri.getQueryParameter("qyc-progress-start-color");
            if (StringUtils.isEmpty(progressBarStartColor)) {
                progressBarStartColor = getMapValue(matchedConfigs, "qyc-progress-start-color");
            }
            if (StringUtils.isNotEmpty(progressBarStartColor)) {
                // The fallback and the marker are the same number, so a bad color string changes
                // nothing. The end color step below works the same way with its own number.
                int color = parseColor(progressBarStartColor, -3342337);
                if (configuration.mProgressBarStartColor == -3342337) {
                    configuration.mProgressBarStartColor = color;
                }
            }
            // progress bar end color
            String progressBarEndColor = uri.getQueryParameter("qyc-progress-end-color");
            if (StringUtils.isEmpty(progressBarEndColor)) {
                progressBarEndColor = getMapValue(matchedConfigs, "qyc-progress-end-color");
            }
            if (StringUtils.isNotEmpty(progressBarEndColor)) {
                int color = parseColor(progressBarEndColor, -13579264);
                if (configuration.mProgressBarEndColor == -13579264) {
                    configuration.mProgressBarEndColor = color;
                }
            }
            // finish to mainActivity
            String finishToMain = uri.getQueryParameter("qyc-finish-to-main");
            if (StringUtils.isEmpty(finishToMain)) {
                finishToMain = getMapValue(matchedConfigs, "qyc-finish-to-main");
            }
            if (StringUtils.isNotEmpty(finishToMain) && "1".equals(finishToMain)) {
                configuration.mFinishToMainActivity = true;
            }
            // auto add params
            String autoAddParams = uri.getQueryParameter("qyc-auto-add-params");
            if (StringUtils.isEmpty(autoAddParams)) {
                autoAddParams = getMapValue(matchedConfigs, "qyc-auto-add-params");
            }
            if (StringUtils.isNotEmpty(autoAddParams) && "0".equals(autoAddParams)) {
                // The sense is inverted: a value of "0" for auto add params sets the disable flag
                // to true.
                configuration.mDisableAutoAddParams = true;
            }
            // filter to native player
            String filterToNativePlayer = uri.getQueryParameter("qyc-filter-native-player");
            if (StringUtils.isEmpty(filterToNativePlayer)) {
                filterToNativePlayer = getMapValue(matchedConfigs, "qyc-filter-native-player");
            }
            if (StringUtils.isNotEmpty(filterToNativePlayer) && "0".equals(filterToNativePlayer)) {
                // Only "0" clears this flag. The same holds for the origin info and bottom button
                // steps further down.
                configuration.mFilterToNativePlayer = false;
            }
            // show origin info
            String showOrigin = uri.getQueryParameter("qyc-origin-show");
            if (StringUtils.isEmpty(showOrigin)) {
                showOrigin = getMapValue(matchedConfigs, "qyc-origin-show");
            }
            if (StringUtils.isNotEmpty(showOrigin) && "0".equals(showOrigin)) {
                configuration.mShowOrigin = false;
            }
            // immersion mode
            String legu = uri.getQueryParameter("qyc-immersion-enable");
            if (StringUtils.isEmpty(legu)) {
                legu = getMapValue(matchedConfigs, "qyc-immersion-enable");
            }
            // Only exactly "1" switches on immersion mode. The other "1"-gated flags below follow
            // the same rule, so no URL value can switch them back off.
            if (StringUtils.isNotEmpty(legu) && "1".equals(legu)) {
                configuration.mIsImmersionMode = true;
            }
            // is only invoke video
            String isInvokeVideo = uri.getQueryParameter("qyc-only-invoke-video");
            if (StringUtils.isEmpty(isInvokeVideo)) {
                isInvokeVideo = getMapValue(matchedConfigs, "qyc-only-invoke-video");
            }
            if (StringUtils.isNotEmpty(isInvokeVideo) && "1".equals(isInvokeVideo)) {
                configuration.mIsOnlyInvokeVideo = true;
            }
            // pre camera
            String preCamera = uri.getQueryParameter("qyc-pre-camera");
            if (StringUtils.isEmpty(preCamera)) {
                preCamera = getMapValue(matchedConfigs, "qyc-pre-camera");
            }
            if (StringUtils.isNotEmpty(preCamera) && "1".equals(preCamera)) {
                configuration.mPreCamera = true;
            }
            // screen orientation
            String screenOrientation = uri.getQueryParameter("qyc-screen-orientation");
            if (StringUtils.isEmpty(screenOrientation)) {
                screenOrientation = getMapValue(matchedConfigs, "qyc-screen-orientation");
            }
            if (StringUtils.isNotEmpty(screenOrientation)) {
                String value = screenOrientation;
                int orientation = parseIntValue(value);
                // Maps 0 to "landscape", 1 to "portrait" and 2 to "sensor". A value such as "5"
                // passes the zero-or-more check but maps to "". That leaves mScreenOrientation
                // empty, so a later call can still fill it.
                if (orientation >= 0 && StringUtils.isEmpty(configuration.mScreenOrientation)) {
                    String playSource = "";
                    if (orientation == 0) {
                        playSource = "landscape";
                    } else if (orientation == 1){
                        playSource = "portrait";
                    } else if (orientation == 2) {
                        playSource = "sensor";
                    }
                    configuration.mScreenOrientation = playSource;
                }
            }
            // play source
            String playSource = uri.getQueryParameter("qyc-play-source");
            if (StringUtils.isEmpty(playSource)) {
                playSource = getMapValue(matchedConfigs, "qyc-play-source");
            }
            if (StringUtils.isNotEmpty(playSource)) {
                String value = playSource;
                // This and the string steps that follow share one rule. The field is filled only
                // when empty, the value is URL-decoded, and the query value beats the matched
                // config.
                if (StringUtils.isEmpty(configuration.mPlaySource)) {
                    configuration.mPlaySource = decodeUrlValue(value);
                }
            }
            // ad monitor extra
            String adMonitorExtra = uri.getQueryParameter("qyc-ad-monitor-extra");
            if (StringUtils.isEmpty(adMonitorExtra)) {
                adMonitorExtra = getMapValue(matchedConfigs, "qyc-ad-monitor-extra");
            }
            if (StringUtils.isNotEmpty(adMonitorExtra)) {
                String value = adMonitorExtra;
                if (StringUtils.isEmpty(configuration.mADMonitorExtra)) {
                    configuration.mADMonitorExtra = decodeUrlValue(value);
                }
            }
            // server id
            String serverId = uri.getQueryParameter("qyc-download-server-id");
            if (StringUtils.isEmpty(serverId)) {
                serverId = getMapValue(matchedConfigs, "qyc-download-server-id");
            }
            if (StringUtils.isNotEmpty(serverId)) {
                String value = serverId;
                if (StringUtils.isEmpty(configuration.mServerId)) {
                    configuration.mServerId = decodeUrlValue(value);
                }
            }
            // ad app name
            String adAppName = uri.getQueryParameter("qyc-download-app-name");
            if (StringUtils.isEmpty(adAppName)) {
                adAppName = getMapValue(matchedConfigs, "qyc-download-app-name");
            }
            if (StringUtils.isNotEmpty(adAppName)) {
                String value = adAppName;
                if (StringUtils.isEmpty(configuration.mADAppName)) {
                    configuration.mADAppName = decodeUrlValue(value);
                }
            }
            // ad package
            String packageName = uri.getQueryParameter("qyc-download-app-package");
            if (StringUtils.isEmpty(packageName)) {
                packageName = getMapValue(matchedConfigs, "qyc-download-app-package");
            }
            if (StringUtils.isNotEmpty(packageName)) {
                String value = packageName;
                if (StringUtils.isEmpty(configuration.mPackageName)) {
                    configuration.mPackageName = decodeUrlValue(value);
                }
            }
            // ad app icon
            String adAppIcon = uri.getQueryParameter("qyc-download-app-icon");
            if (StringUtils.isEmpty(adAppIcon)) {
                adAppIcon = getMapValue(matchedConfigs, "qyc-download-app-icon");
            }
            if (StringUtils.isNotEmpty(adAppIcon)) {
                String value = adAppIcon;
                if (StringUtils.isEmpty(configuration.mADAppIconUrl)) {
                    configuration.mADAppIconUrl = decodeUrlValue(value);
                }
            }
            // download url
            String downloadUrl = uri.getQueryParameter("qyc-download-url");
            if (StringUtils.isEmpty(downloadUrl)) {
                downloadUrl = getMapValue(matchedConfigs, "qyc-download-url");
            }
            if (StringUtils.isNotEmpty(downloadUrl)) {
                String value = downloadUrl;
                if (StringUtils.isEmpty(configuration.mDownloadUrl)) {
                    configuration.mDownloadUrl = decodeUrlValue(value);
                }
            }
            // download button color
            String downloadTextColor = uri.getQueryParameter("qyc-download-btn-color");
            if (StringUtils.isEmpty(downloadTextColor)) {
                downloadTextColor = getMapValue(matchedConfigs, "qyc-download-btn-color");
            }
            if (StringUtils.isNotEmpty(downloadTextColor)) {
                int color = parseColor(downloadTextColor, Color.WHITE);
                // Color.WHITE is both fallback and marker, so the button color changes only when a
                // valid color is given and the field is still white. The permission text color
                // step below works the same way.
                if (configuration.mDownloadBtnColor == Color.WHITE) {
                    configuration.mDownloadBtnColor = color;
                }
            }
            // permission text color
            String permissionTextColor = uri.getQueryParameter("qyc-download-permission-color");
            if (StringUtils.isEmpty(permissionTextColor)) {
                permissionTextColor = getMapValue(matchedConfigs, "qyc-download-permission-color");
            }
            if (StringUtils.isNotEmpty(permissionTextColor)) {
                int color = parseColor(permissionTextColor, Color.WHITE);
                if (configuration.mPermissionTvColor == Color.WHITE) {
                    configuration.mPermissionTvColor = color;
                }
            }
            // skip download app dialog
            String skipDownloadDialog = uri.getQueryParameter("qyc-download-skip-dialog");
            if (StringUtils.isEmpty(skipDownloadDialog)) {
                skipDownloadDialog = getMapValue(matchedConfigs, "qyc-download-skip-dialog");
            }
            if (StringUtils.isNotEmpty(skipDownloadDialog) && "1".equals(skipDownloadDialog)) {
                // Unlike the boolean flags, this field is an int set to 1. Other values leave it
                // unchanged, and so does the forbid scheme step further down.
                configuration.mSkipDownloadDialog = 1;
            }
            // auto download for ad
            String shouldDownLoadAuto = uri.getQueryParameter("qyc-download-auto");
            if (StringUtils.isEmpty(shouldDownLoadAuto)) {
                shouldDownLoadAuto = getMapValue(matchedConfigs, "qyc-download-auto");
            }
            if (StringUtils.isNotEmpty(shouldDownLoadAuto) && "1".equals(shouldDownLoadAuto)) {
                configuration.mShouldDownLoadAuto = true;
            }
            // experience url
            String experienceUrl = uri.getQueryParameter("qyc-ad-experience-url");
            if (StringUtils.isEmpty(experienceUrl)) {
                experienceUrl = getMapValue(matchedConfigs, "qyc-ad-experience-url");
            }
            if (StringUtils.isNotEmpty(experienceUrl)) {
                String value = experienceUrl;
                if (StringUtils.isEmpty(configuration.mExperienceUrl)) {
                    configuration.mExperienceUrl = decodeUrlValue(value);
                }
            }
            // experience title
            String experienceTitle = uri.getQueryParameter("qyc-ad-experience-title");
            if (StringUtils.isEmpty(experienceTitle)) {
                experienceTitle = getMapValue(matchedConfigs, "qyc-ad-experience-title");
            }
            if (StringUtils.isNotEmpty(experienceTitle)) {
                String value = experienceTitle;
                if (StringUtils.isEmpty(configuration.mExperienceTitle)) {
                    configuration.mExperienceTitle = decodeUrlValue(value);
                }
            }
            // forbid scheme jump
            String forbidScheme = uri.getQueryParameter("qyc-forbid-scheme");
            if (StringUtils.isEmpty(forbidScheme)) {
                forbidScheme = getMapValue(matchedConfigs, "qyc-forbid-scheme");
            }
            if (StringUtils.isNotEmpty(forbidScheme) && "1".equals(forbidScheme)) {
                configuration.mForbidScheme = 1;
            }
            // show close button always
            String showCloseBtn = uri.getQueryParameter("qyc-close-show-always");
            if (StringUtils.isEmpty(showCloseBtn)) {
                showCloseBtn = getMapValue(matchedConfigs, "qyc-close-show-always");
            }
            if (StringUtils.isNotEmpty(showCloseBtn) && "1".equals(showCloseBtn)) {
                configuration.mShowCloseBtn = true;
            }
            // show bottom button
            String showBottomBtn = uri.getQueryParameter("qyc-bottom-show");
            if (StringUtils.isEmpty(showBottomBtn)) {
                showBottomBtn = getMapValue(matchedConfigs, "qyc-bottom-show");
            }
            if (StringUtils.isNotEmpty(showBottomBtn) && "0".equals(showBottomBtn)) {
                configuration.mShowBottomBtn = false;
            }
            // ad extras
            String extras = uri.getQueryParameter("qyc-ad-extras");
            if (StringUtils.isEmpty(extras)) {
                extras = getMapValue(matchedConfigs, "qyc-ad-extras");
            }
            if (StringUtils.isNotEmpty(extras)) {
                String value = extras;
                if (StringUtils.isEmpty(configuration.mAdExtrasInfo)) {
                    configuration.mAdExtrasInfo = decodeUrlValue(value);
                }
            }
            // background theme
            String backgroundTheme = uri.getQueryParameter("qyc-background-theme");
            if (StringUtils.isEmpty(backgroundTheme)) {
                backgroundTheme = getMapValue(matchedConfigs, "qyc-background-theme");
            }
            if (StringUtils.isNotEmpty(backgroundTheme) && "1".equals(backgroundTheme)) {
                configuration.mThemeTransparent = true;
            }
            // hide share button
            String hideShare = uri.getQueryParameter("qyc-hide-share");
            if (StringUtils.isEmpty(hideShare)) {
                hideShare = getMapValue(matchedConfigs, "qyc-hide-share");
            }
            if (StringUtils.isNotEmpty(hideShare) && "1".equals(hideShare)) {
                configuration.mHideShareBtn = true;
            }
            // forbid download or jump
            String forbidDownloadJump = uri.getQueryParameter("qyc-forbid-download-jump");
            if (StringUtils.isEmpty(forbidDownloadJump)) {
                forbidDownloadJump = getMapValue(matchedConfigs, "qyc-forbid-download-jump");
            }
            if (StringUtils.isNotEmpty(forbidDownloadJump) && "1".equals(forbidDownloadJump)) {
                configuration.mForbidDownLoadOrJump = true;
            }
            // enter anim
            String enterAnim = uri.getQueryParameter("qyc-enter-anim");
            if (StringUtils.isEmpty(enterAnim)) {
                enterAnim = getMapValue(matchedConfigs, "qyc-enter-anim");
            }
            if (StringUtils.isNotEmpty(enterAnim)) {
                int value = parseIntValue(enterAnim);
                // The value must be greater than zero, and the field must still be 0. The exit
                // animation step below uses the same rule.
                if (value > 0 && configuration.mEnterAnimAnimal == 0) {
                    configuration.mEnterAnimAnimal = value;
                }
            }
            // exit anim
            String exitAnim = uri.getQueryParameter("qyc-exit-anim");
            if (StringUtils.isEmpty(exitAnim)) {
                exitAnim = getMapValue(matchedConfigs, "qyc-exit-anim");
            }
            if (StringUtils.isNotEmpty(exitAnim)) {
                int value = parseIntValue(exitAnim);
                if (value > 0 && configuration.mExitAnim == 0) {
                    configuration.mExitAnim = value;
                }
            }
            // negative feedback
            String nfb = uri.getQueryParameter("qyc-negative-feedback");
            if (StringUtils.isEmpty(nfb)) {
                nfb = getMapValue(matchedConfigs, "qyc-negative-feedback");
            }
            if (StringUtils.isNotEmpty(nfb)) {
                String value = nfb;
                if (StringUtils.isEmpty(configuration.mNegativeFeedBackData)) {
                    configuration.mNegativeFeedBackData = decodeUrlValue(value);
                }
            }
            // app ua
            String appUA = uri.getQueryParameter("qyc-app-ua");
            if (StringUtils.isEmpty(appUA)) {
                appUA = getMapValue(matchedConfigs, "qyc-app-ua");
            }
            if (StringUtils.isNotEmpty(appUA)) {
                String value = appUA;
                if (StringUtils.isEmpty(configuration.mAPPUA)) {
                    configuration.mAPPUA = decodeUrlValue(value);
                }
            }
            // fit side scroll
            String fitSideScroll = uri.getQueryParameter("qyc-fit-side-scroll");
            if (StringUtils.isEmpty(fitSideScroll)) {
                fitSideScroll = getMapValue(matchedConfigs, "qyc-fit-side-scroll");
            }
            if (StringUtils.isNotEmpty(fitSideScroll) && "1".equals(fitSideScroll)) {
                configuration.mFitSideScroll = true;
            }
            // support refresh
            String supportRefresh = uri.getQueryParameter("qyc-support-refresh");
            if (StringUtils.isEmpty(supportRefresh)) {
                supportRefresh = getMapValue(matchedConfigs, "qyc-support-refresh");
            }
            if (StringUtils.isNotEmpty(supportRefresh) && "1".equals(supportRefresh)) {
                configuration.mSupportRefresh = true;
            }
            // body background
            String bodyBackground = uri.getQueryParameter("qyc-body-bgc");
            if (StringUtils.isEmpty(bodyBackground)) {
                bodyBackground = getMapValue(matchedConfigs, "qyc-body-bgc");
            }
            if (StringUtils.isNotEmpty(bodyBackground)) {
                // -100 is both fallback and marker. If qyc-theme-color already filled the body
                // background, this step leaves it alone.
                int color = parseColor(bodyBackground, -100);
                if (configuration.mBodyBackgroundColor == -100) {
                    configuration.mBodyBackgroundColor = color;
                }
            }
            // show loading
            String showLoading = uri.getQueryParameter("qyc-show-loading");
            if (StringUtils.isEmpty(showLoading)) {
                showLoading = getMapValue(matchedConfigs, "qyc-show-loading");
            }
            if (StringUtils.isNotEmpty(showLoading) && "1".equals(showLoading)) {
                configuration.mShowLoading = true;
            }
            // origin text color
            String originTextColor = uri.getQueryParameter("qyc-origin-text-color");
            if (StringUtils.isEmpty(originTextColor)) {
                originTextColor = getMapValue(matchedConfigs, "qyc-origin-text-color");
            }
            if (StringUtils.isNotEmpty(originTextColor)) {
                int color = parseColor(originTextColor, -100);
                // Shares the -100 marker with the theme mode step below. A color given here stops
                // the theme mode from replacing it.
                if (configuration.mOriginTextColor == -100) {
                    configuration.mOriginTextColor = color;
                }
            }
            // theme mode
            String themeMode = uri.getQueryParameter("qyc-theme-mode");
            if (StringUtils.isEmpty(themeMode)) {
                themeMode = getMapValue(matchedConfigs, "qyc-theme-mode");
            }
            // Only "1" and "2" are theme modes. Any other value, or none, skips the whole block.
            if (StringUtils.isNotEmpty(themeMode)
                    && ("1".equals(themeMode) || "2".equals(themeMode))) {
                // Each mode picks a fixed set of four colors. The seven writes below are each
                // guarded by their field's marker. Because this block runs last, it only fills
                // fields that neither the caller nor an earlier step set. Example: mode "2" with
                // qyc-title-text-color given keeps the URL text color, while the icon color takes
                // the theme text color.
                int themeTextColor = "1".equals(themeMode) ? Color.parseColor("#E6191C21") : Color.parseColor("#E6FFFFFF");
                int originColor = "1".equals(themeMode) ? Color.parseColor("#8E939E") : Color.parseColor("#686B70");
                int statusColor = "1".equals(themeMode) ? Color.WHITE : Color.parseColor("#191C21");
                int bodyColor = "1".equals(themeMode) ? Color.WHITE : Color.parseColor("#0C0D0F");

                if (configuration.mTitleTextColor == 100) {
                    configuration.mTitleTextColor = themeTextColor;
                }
                if (configuration.mTitleBarIconColor == 100) {
                    configuration.mTitleBarIconColor = themeTextColor;
                }
                if (configuration.mOriginTextColor == -100) {
                    configuration.mOriginTextColor = originColor;
                }
                if (configuration.mStatusBarStartColor == Color.TRANSPARENT) {
                    configuration.mStatusBarStartColor = statusColor;
                }
                if (configuration.mStatusBarEndColor == Color.TRANSPARENT) {
                    configuration.mStatusBarEndColor = statusColor;
                }
                if (configuration.mNavigationBarBackgroundColor == 100) {
                    configuration.mNavigationBarBackgroundColor = statusColor;
                }
                if (configuration.mBodyBackgroundColor == -100) {
                    configuration.mBodyBackgroundColor = bodyColor;
                }
            }
        } catch (Exception e) {
            // The exception is logged, not rethrown. The caller keeps a configuration with every
            // step before the failure applied and the rest untouched.
            ExceptionLogger.log(e);
        }
    }
}
