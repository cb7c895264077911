/*
 * Lazily created single instance holding page-monitoring settings: an exception-upload switch, a
 * slow-page threshold and sample rate, and a JS timing sample rate. The first getter call parses a
 * JSON string from the web core delegate, and later calls reuse the stored values.
 */
package webview.util;

import com.iqiyi.webview.webcore.deletate.QYWebCoreDelegateUtil;

import passport.util.ExceptionLogger;

import org.json.JSONObject;

public class WebApmConfig {

    private static volatile WebApmConfig instance;
    // 异常上报开关
    private boolean exceptionUploadEnabled = false;
    // 慢页面 页面加载较慢阈值
    private double slowDuration = 1000;
    // 慢页面 抽样率
    private double slowRate = 0.01;
    // js耗时抽样率
    private double jsRate = 1;
    private boolean loaded = false;

    private WebApmConfig() {}

    /**
     * Double-checked locking; the volatile field makes other threads see a fully built instance.
     */
    public static WebApmConfig getInstance() {
        if (instance == null) {
            synchronized (WebApmConfig.class) {
                if (instance == null) {
                    instance = new WebApmConfig();
                }
            }
        }
        return instance;
    }

    private synchronized void loadConfig() {
        if (loaded) {
            return;
        }
        // Set before parsing, so a failed load is never retried and the field defaults stay in
        // place.
        loaded = true;
        try {
            final String config = QYWebCoreDelegateUtil.getInstance().getQYWebCoreDelegate().getWebAPMMonitorConfig();
            // Throws on text that is not a JSON object, leaving every default; missing keys fall
            // back to the opt defaults, e.g. no "slow_rate" gives 0.01.
            JSONObject config2 = new JSONObject(config);
            exceptionUploadEnabled = config2.optBoolean("exception_upload_enable", false);
            // 慢页面 页面加载较慢阈值
            slowDuration = config2.optDouble("slow_duration", 1000);
            // 慢页面 抽样率
            slowRate = config2.optDouble("slow_rate", 0.01);
            // js耗时抽样率
            jsRate = config2.optDouble("js_rate", 1);
        } catch (Exception ex) {
            ExceptionLogger.log(ex);
        }
    }

    public double getJsRate() {
        loadConfig();
        return this.jsRate;
    }

    public double getSlowDuration() {
        loadConfig();
        return this.slowDuration;
    }

    public double getSlowRate() {
        loadConfig();
        return this.slowRate;
    }

    public boolean isExceptionUploadEnabled() {
        loadConfig();
        return this.exceptionUploadEnabled;
    }
}
