/*
 * Reads web-related soft switches, mostly from two LorleLio switch groups: "m_qiyi_webview"
 * through optSwitchValue and "webview" through optWebviewValue. A few values come from a common
 * resource entry, an A/B lookup, or flags in the "apm_policy" preferences file. Each getter names
 * one sub-key and either returns the raw string, parses it with parseIntOrDefault, or compares it
 * with "0" or "1". The boolean getters differ in default: some treat anything but "1" as off,
 * others treat only "0" as off, so a missing value means different things across them. Every
 * switch lookup is logged with its sub-key and value.
 */
package web.switches;

import android.content.Context;
import android.text.TextUtils;

import com.velreren.video.child.utils.StringUtils;

import app.brivolio.BrivoLioUtils;
import app.lorlelio.LorleLio;
import app.utils.SharedPrefs;

import org.velreren.context.QyContext;

import logging.LogHolder;
import logging.Logger2;

/**
 * 读取网页相关的软开关配置
 */
public class AppConfig {


    public static String getChannelBlackList() {
        // Returned as the raw switch string; any list parsing is left to the caller.
        return optSwitchValue("channel_black_list");
    }

    /**
     * 获取隐藏进度条的时间(s)
     *
     * @return 返回开关控制的隐藏进度条时间(s)，未配置时为0
     */
    public static int getHideProgressSec() {
        final String value = optSwitchValue("hide_progress_sec");
        // Example: "5" gives 5, while an empty or non-numeric value such as "abc" gives 0.
        return parseIntOrDefault(value, 0);
    }

    /**
     * 获取页面懒加载开关，未配置时为0
     */
    public static int getLazyShow() {
        final String value = optSwitchValue("lazy_show");
        return parseIntOrDefault(value, 0);
    }

    /**
     * 获取预推开关，未配置时为0
     */
    public static int getPreCacheOnDemand() {
        final String value = optSwitchValue("pre_cache_on_demand");
        return parseIntOrDefault(value, 0);
    }

    /**
     * 获取保存的webview TAuth cookie
     *
     * @return cookie字符串
     */
    public static String getWebViewTauthCookie() {
        // Comes from the apm_policy preferences file rather than the switch store; an empty string
        // is returned when nothing is saved.
        return SharedPrefs.getFileString(QyContext.getAppContext(), "webViewTauthCookie", "", "apm_policy");
    }

    public static String getWebviewTiming() {
        return optSwitchValue("webview_timing");
    }

    public static int getQiyiWebRes4gDownload() {
        // Read from the m_qiyi_webview group, not the webview group, despite being a web resource
        // setting.
        String value = optSwitchValue("m_qiyi_web_res_4gdownload");
        return parseIntOrDefault(value, 0);
    }

    public static String getWebWakeWhiteList() {
        // The sub-key is used exactly as written; any change to its spelling would read a
        // different switch.
        return optSwitchValue("web_wake_while_list");
    }

    public static boolean isWebAllAuthorize() {
        // Empty or "1" gives true; only some other non-empty value, such as "0", gives false.
        String value = optSwitchValue("web_all_authorize");
        //默认开
        return TextUtils.isEmpty(value) || "1".equals(value);
    }

    public static boolean isPingbackQosEnabled() {
        String value = optWebviewValue("web_pingback_qos_enable");
        //默认关
        return "0".equals(value);
    }

    public static boolean isPreloadTemplateEnabled() {
        //ipad 上不支持模板预加载
        if (BrivoLioUtils.isPadCurrent()) {
            LogHolder.log("WebFusionSwitchHelper", "isEnablePreloadTemplate skip gpad");
            return false;
        }
        String value = optWebviewValue("web_preload_template_enable");
        //默认关
        return "1".equals(value);
    }

    public static boolean isFixScrollEnabled() {
        // Same rule as isWebAllAuthorize, but read from the webview group.
        String value = optWebviewValue("web_fix_scroll_v17100");
        //默认开
        return TextUtils.isEmpty(value) || "1".equals(value);
    }

    public static boolean isJssdkHotfixOpen() {
        String value = optWebviewValue("web_jssdk_hotfix_open");
        //默认关闭
        return "1".equals(value);
    }

    public static boolean isLoginReloadOff() {
        // True only for "0". A missing value gives false, so reloading stays on unless the switch
        // explicitly turns it off.
        String value = optWebviewValue("web_login_reload");
        //默认开,关开关才能关闭
        return "0".equals(value);
    }

    public static boolean isRegisterSecurityCheckOff() {
        String value = optWebviewValue("web_register_business_check_security");
        //默认开,关开关才能关闭
        return "0".equals(value);
    }

    public static boolean isSwInterceptOff() {
        String value = optWebviewValue("web_sw_intercept");
        //默认开,关开关才能关闭
        return "0".equals(value);
    }

    public static boolean isNativeWidgetOff() {
        String value = optWebviewValue("web_support_native_widget");
        //默认开,关开关才能关闭
        return "0".equals(value);
    }

    public static boolean isPathCacheEnabled() {
        // Anything other than "0", including null or empty, gives true.
        String value = optWebviewValue("web_path_cache_v17100");
        //默认开
        return !"0".equals(value);
    }

    public static boolean isSamsungClickOpen() {
        String value = optWebviewValue("web_samsung_click_open");
        //默认关闭
        return "1".equals(value);
    }

    /**
     * 手势开关
     * PHA-ADR_PHA-APL_1_gesture   1-打开
     *
     * @return 是否启用手势
     */
    public static boolean isGestureEnabled() {
        // Comes from an A/B lookup rather than a switch group; TextUtils.equals treats a null
        // result as not equal, so it gives false.
        final String check = LorleLio.getInstance().getBiAb("PHA-ADR_PHA-APL_1_gesture");
        return TextUtils.equals(check, "1");
    }


    /**
     * webview_js_log
     * 传入字段为："1"打开 其它均关闭
     *
     * @return 是否打开JS日志
     */
    public static boolean isJsLogEnabled() {
        String value = optWebviewValue("webview_js_log");
        //默认关闭
        return "1".equals(value);
    }

    private static String optSwitchValue(String subKey) {
        final SwitchMarker listener = SwitchConfig.getInstance().getListener();
        // Group "m_qiyi_webview". A sub-key stored only in the "webview" group is not seen here,
        // and the reverse holds for optWebviewValue.
        final String value = LorleLio.getInstance().getSwitch("m_qiyi_webview", subKey);//软开关业务参数KEY

        LogHolder.log("WebFusionSwitchHelper", "optValueForSwitchKey : subKey=" + subKey + " ,value=" + value);
        return value;
    }

    private static String optCommonResourceValue(String subKey) {
        // Uses getResource on the common_resource group instead of getSwitch.
        final String value = LorleLio.getInstance().getResource("common_resource", subKey);

        LogHolder.log("WebFusionSwitchHelper", "optValueFromCommonResource : subKey=" + subKey + " ,value=" + value);
        return value;
    }


    private static String optWebviewValue(String subKey) {
        // Group "webview", the second switch source used by most of the boolean getters.
        final String value = LorleLio.getInstance().getSwitch("webview", subKey);//软开关业务参数KEY

        LogHolder.log("WebFusionSwitchHelper", "optValueFromWebview : subKey=" + subKey + " ,value=" + value);
        return value;
    }

    /**
     * 标记TV Cookie已迁移
     *
     * @param context Context
     */
    public static void migrateTvCookie(Context context) {
        // Sets the flag that isMigrateTvCookie reads back; both must keep the same key and file
        // name.
        SharedPrefs.putFileBoolean(context, "webview_migrate_tv_cookie", true, "apm_policy");
    }

    /**
     * 直接解析字符串到int，如果字符为空或解析错误就返回默认值
     *
     * @param string   操作字符串
     * @param defValue 默认值
     * @return 转换为int后的值
     */
    public static int parseIntOrDefault(String string, int defValue) {
        try {
            // Null or empty input skips parsing and returns defValue. Parse failures are
            // swallowed: " 12" with a leading space, or "2147483648", which exceeds int range,
            // both throw NumberFormatException and yield defValue.
            if (string != null && !TextUtils.isEmpty(string)) {
                return Integer.parseInt(string);
            }
        } catch (NumberFormatException e) {
        }
        return defValue;
    }


    /**
     * 获取注入JS逻辑地址
     *
     * @return 全局注入的JS逻辑地址
     */
    public static String getCommonHook() {
        return optWebviewValue("webview_common_hook");
    }

    /**
     * 获取兼容修复JS配置
     */
    public static String getCompatFixJs() {
        return optSwitchValue("web_compat_fix_js");
    }

    /**
     * 获取DeepLink黑名单
     *
     * @return 黑名单配置
     */
    public static String getDeeplinkBlackList() {
        return optWebviewValue("web_deeplink_black_list");
    }

    /**
     * 获取广告下载次数配置
     */
    public static String getAdDownloadTimes() {
        return optSwitchValue("adDownloadTimes");
    }

    /**
     * 网址打开安全策略
     * TAG = common_resource
     * SUBKEY = external_url_security
     * 格式为：白名单域名1_展示打开次数,白名单域名2_展示打开次数
     *
     * @return 获取配置
     */
    public static String getExternalUrlSecurity() {
        return optCommonResourceValue("external_url_security");
    }


    /**
     * TAG = webview
     * SUBKEY = web_fmp_host_white
     * 格式为：url1,url2
     *
     * @return fmp性能采样的url白名单
     */
    public static String getFmpHostWhite() {
        return optWebviewValue("web_fmp_host_white");
    }

    /**
     * TAG = webview
     * SUBKEY = web_fmp_timing_rate
     * 格式为：0.0-1.0
     *
     * @return fmp性能采样配置的采样率
     */
    public static double getFmpTimingRate() {
        // The raw string is handed to StringUtils.parseDouble with 0.0 as the fallback argument.
        return StringUtils.parseDouble(optWebviewValue("web_fmp_timing_rate"), 0.0);
    }

    /**
     * 获取GameSandboxConfig
     *
     * @return config数据
     */
    public static String getGameSandboxConfig() {
        return optSwitchValue("game_sandbox_config");
    }

    /**
     * 地理位置权限黑名单
     * Tag= webview
     * SUBKEY= web_geo_permission_black_list
     *
     * @return 黑名单配置
     */
    public static String getGeoPermissionBlackList() {
        return optWebviewValue("web_geo_permission_black_list");
    }

    /**
     * 获取HttpScheme替换黑名单
     * Tag= webview
     * SUBKEY= web_http_scheme_replace_black_list
     *
     * @return 黑名单
     */
    public static String getHttpSchemeReplaceBlackList() {
        return optWebviewValue("web_http_scheme_replace_black_list");
    }

    /**
     * 获取Web挂起超时时间(ms)
     * Tag=webview
     * SUBKEY=web_max_load_time
     *
     * @return 获取Web挂起超时时间
     */
    public static int getMaxLoadTime() {
        // The fallback is 60 * 60 * 1000 = 3,600,000 ms whenever the switch is absent or not a
        // valid int.
        return parseIntOrDefault(optWebviewValue("web_max_load_time"), 60 * 60 * 1000);//默认1h
    }

    public static boolean isMigrateTvCookie(Context context) {
        return SharedPrefs.getFileBoolean(context, "webview_migrate_tv_cookie", false, "apm_policy");
    }

    /**
     * 获取原生接口黑名单配置
     * SUBKEY = native_api_black_list_new
     * moduleKey/methodKey,moduleKey/methodKey,moduleKey,moduleKey …
     *
     * @return 获取黑名单配置
     */
    public static String getNativeApiBlackList() {
        return optSwitchValue("native_api_black_list_new");
    }

    /**
     * 获取原生接口白名单配置
     * SUBKEY = native_api_white_list_new
     * moduleKey/methodKey,moduleKey/methodKey,moduleKey,moduleKey …
     *
     * @return 获取白名单配置
     */
    public static String getNativeApiWhiteList() {
        return optSwitchValue("native_api_white_list_new");
    }

    /**
     * 获取离线下载大小限制
     */
    public static int getOfflineDownloadMaxSize() {
        return parseIntOrDefault(optWebviewValue("web_offline_download_max_size"), 0);
    }

    /**
     * 获取url中qyc参数解析配置
     */
    public static String getParseUrlQycParams() {
        return optWebviewValue("web_parse_url_qyc_params");
    }

    /**
     * 权限请求的配置
     * Tag=webview
     * SUBKEY=web_permission_request_config
     *
     * @return 获取权限配置
     */
    public static String getPermissionRequestConfig() {
        return optWebviewValue("web_permission_request_config");
    }

    /**
     * 支持刷新的配置
     * TAG = webview
     * SUBKEY = web_support_refresh_list
     *
     * @return 配置列表
     */
    public static String getSupportRefreshList() {
        return optWebviewValue("web_support_refresh_list");
    }

    /**
     * TAG = webview
     * SUBKEY = web_apm_monitor_config
     *
     * @return APM监控配置字符串
     */
    public static String getApmMonitorConfig() {
        return optWebviewValue("web_apm_monitor_config");
    }

    /**
     * 原生解析控制
     * 传入字段：1打开解析 0关闭解析(默认打开)
     */
    public static String getConvertNativeVideo() {
        String config = optSwitchValue("web_convert_native_video");

        // An empty value is replaced with "1", so an absent switch means enabled; any other value
        // is returned as is.
        return TextUtils.isEmpty(config) ? "1" : config;
    }

    /**
     * 加载失败重试配置
     */
    public static String getFailRetry() {
        return optSwitchValue("web_fail_retry");
    }

    /**
     * 加载url列表配置
     */
    public static String getLoadUrlList() {
        return optSwitchValue("web_load_url_list");
    }

    /**
     * 性能采样的host配置
     */
    public static String getTimingHost() {
        return optSwitchValue("web_timing_host");
    }

    /**
     * 性能采样比例配置
     */
    public static String getTimingRate() {
        return optSwitchValue("web_timing_rate");
    }

    /**
     * 性能采样的url配置
     */
    public static String getTimingUrl() {
        return optSwitchValue("web_timing_url");
    }

    /**
     * 是否添加图片处理后缀，未配置时为0
     */
    public static int getAddImgSuffix() {
        return parseIntOrDefault(optSwitchValue("add_img_suffix"), 0);
    }
    /**
     * True once the app context is there, so that the switch store can be read.
     */
    public static boolean isReady() {
        return QyContext.getAppContext() != null;
    }

    public static boolean isDebug() {
        return Logger2.isDebug();
    }

    /**
     * 网页云控配置(JSON)
     */
    public static String getCloudConfig() {
        return optSwitchValue("web_cloud_config");
    }

    /**
     * 网页内视频播放支持，"0"关闭，默认开
     */
    public static boolean isVideoDisabled() {
        // True only for "0", so video support stays on when the switch is missing.
        return "0".equals(optWebviewValue("web_support_qy_video"));
    }

    /**
     * 离线页面开关，默认关
     */
    public static boolean isOfflinePageEnabled() {
        return "1".equals(optWebviewValue("web_offline_page_enable"));
    }

    /**
     * 视频时长限制(s)，未配置时为0，即不限制
     */
    public static int getDurationLimit() {
        return parseIntOrDefault(optWebviewValue("web_video_duration_limit"), 0);
    }

    /**
     * 允许使用网页功能的进程，以逗号分隔
     */
    public static String getAllowedProcesses() {
        return optWebviewValue("web_allowed_processes");
    }

    /**
     * 游戏沙盒内拦截系统侧滑退出，默认关
     */
    public static boolean isSandboxSwipeExitBlockEnabled() {
        // Read from the m_qiyi_webview group; only "1" enables blocking.
        return "1".equals(optSwitchValue("game_sandbox_swipe_exit_block"));
    }

    /**
     * 自定义的可信白名单，以逗号分隔
     */
    public static String getExtraAllowList() {
        return optSwitchValue("web_extra_allow_list");
    }

    /**
     * 直接加载、不做拦截的url配置，以逗号分隔
     */
    public static String getConfiguredUrls() {
        return optSwitchValue("web_configured_urls");
    }

    /**
     * 注入JS的域名配置(JSON)
     */
    public static String getInjectHostConfig() {
        return optWebviewValue("web_inject_host_config");
    }

    /**
     * Whether message-service page requests are refetched through the host redirect map
     * (OemRequestReplaceInterceptor). Off unless the switch is "1".
     */
    public static boolean isOemRequestReplaceEnabled() {
        return "1".equals(optWebviewValue("web_oem_request_replace"));
    }

    /**
     * Whether page URLs are passed through the host redirect map before loading. Off unless the
     * switch is "1".
     */
    public static boolean isUrlRewriteEnabled() {
        return "1".equals(optWebviewValue("web_url_rewrite"));
    }
}
