/*
 * Sets up crash reporting for the process and supplies the extra data attached to each crash
 * report. init fills a CrashReportParamsBuilder with identity, version and log-buffer settings and
 * attaches an anonymous CrashCallback. It then passes the built params to the PingbackService
 * singleton along with a sampling rate. In the callback, buildReport collects environment details
 * through buildEnvironmentInfo and, when trace logs are requested, adds the encoded trace buffer
 * and, for type 1, the tail of the player log. onCrash logs every key of the JSON it receives and
 * adds the URL-encoded shared log buffer to it.
 */
package app.cartoon.support;

import android.text.TextUtils;

import com.norvabex.player.mctoplayer.PumaPlayer;
import utils.DeviceUtils;
import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.qualafen.crashreporter.generic.CrashReportParamsBuilder;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import app.crashreport.CrashCallback;
import app.util6.CommonTools;
import app.util6.DeviceUtils2;
import app.util6.TextHelper;
import pingback.PingbackService;
import app.globals.AppContext;
import appbase.AppInfo;
import util3.SpUtils;
import logging.LogHolder;

/**
 * Crash 上报初始化配置类。
 */
public class CrashReportSetup {
    private static final String TAG = "c";

    /** 标记是否已初始化，确保只执行一次 */
    private static boolean initialized = false;

    /**
     * 崩溃时的环境附加信息，参数不参与计算。
     *
     * @param isNeedTraceLog 是否需要追加 TraceView 日志
     * @param type           崩溃类型
     */
    private static JSONObject collectEnvironmentInfo(boolean isNeedTraceLog, int type) {
        // Returns whatever buildEnvironmentInfo returns, including null when building the JSON
        // fails; buildReport replaces that null with an empty object.
        return buildEnvironmentInfo();
    }

    /**
     * 构建 crash 上报的环境信息（版本号、so 环境、存储空间）。
     */
    public static JSONObject buildEnvironmentInfo() {
        // 获取Player版本
        String mPlayerVersion;
        // Any exception from the player version query is caught, and its message is stored in
        // place of the version. If that message is null, JSONObject.put drops the Player key
        // instead of storing a value.
        try {
            mPlayerVersion = PumaPlayer.GetMctoPlayerVersion();
        } catch (Exception e) {
            mPlayerVersion = e.getMessage();
        }

        // Cube 版本
        String mCubeVersion = SpUtils.getStringInFile(AppContext.getContext(), "cubeVersion", "", "song_download");
        // Turns a null stored value into an empty string, so the Cube key is written with a string
        // value.
        if (mCubeVersion == null) {
            mCubeVersion = "";
        }

        // SO 环境信息
        String soEnv = "isRunIn64:" + DeviceUtils.is64Bit()
                + "\nappIs64Bit:" + DeviceUtils2.isNotArm32();

        // 构建 JSON
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Cube", mCubeVersion);
            jsonObject.put("Player", mPlayerVersion);
            jsonObject.put("soEnv", soEnv);

            // Storage is written as usable/total pairs, for example "internal:1024/4096", then a
            // tab, then the external pair; the units are whatever CommonTools returns.
            String storageStatus = "internal:" + CommonTools.getUsableInternalSpace() + "/" + CommonTools.getTotalInternalSpace()
                    + "\texternal:" + CommonTools.getUsableExternalSpace() + "/" + CommonTools.getTotalExternalSpace();
            jsonObject.put("storageStatus", storageStatus);

        } catch (JSONException e) {
            e.printStackTrace();
            // On a JSON failure the partly built object is thrown away and null is returned, so
            // callers must handle null.
            return null;
        }
        return jsonObject;
    }

    /**
     * Crash 上报初始化。
     */
    public static void init() {
        // Returns early only after a previous call has run to the end, because the flag is set as
        // init's last step.
        if (initialized) {
            return;
        }
        String processName = "";
        LogHolder.info("CARTOON_INIT", TAG, " processName:", processName,
                " initCrashHandler:CLIENT_VERSION_FOR_HUIDU", CartoonConstants.CLIENT_VERSION_FOR_HUIDU);

        CrashReportParamsBuilder builder = new CrashReportParamsBuilder();
        DeviceUtils2.isLargeScreen();
        // App name and build id come from the same large-screen check, giving one fixed pair for
        // large screens and the other pair for all other devices.
        String appName = DeviceUtils2.isLargeScreen() ? "21"
                : "22";
        String buildType = DeviceUtils2.isLargeScreen() ? "228" : "229";

        // setDeviceCode here is overridden further down when CLIENT_VERSION_FOR_HUIDU is
        // non-empty.
        builder.setUserId(AppContext.getContext().getPackageName())
                .setApiKey(AppInfo.getApiKey())
                .setAppVersion("2")
                .setAppName(appName)
                .setBuildId(buildType)
                .setUpstreamUrl(AppInfo.getUpstreamUrl())
                .setDeviceCode(DeviceUtils2.getAppVersion())
                .setPackageName(DeviceUtils2.getQiyiId())
                .setChannel(CartoonPassportUtils.getUserId())
                .setCustomData(DeviceUtils2.getQiyiId())
                .setOsVersion(DeviceUtils2.getRegionCode());

        builder.setEnableJavaCrash(true);

        // Trace collection is switched off here, but buildReport still adds trace output whenever
        // its isNeedTraceLog argument is true.
        builder.setLogLimit(1)
                .setBufferSize(2000)
                .setMaxTraceCount(1000)
                .setMaxLogSize(100)
                .setExtraJson("{\"qyid\":[\"zjq777777\"]}")
                .setEnableTrace(false);

        String  mCustomVersion = CartoonConstants.CLIENT_VERSION_FOR_HUIDU;
        // TextUtils.isEmpty counts both null and "" as empty; in either case the device code set
        // in the chain above is kept.
        if (!TextUtils.isEmpty(mCustomVersion)) {
            builder.setDeviceCode(mCustomVersion);
        }

        String apiKey = AppInfo.getApiKey();
        String customMsg = " key=" + apiKey;
        LogHolder.info("CARTOON_INIT", TAG, " processName:", processName,
                "CLIENT_VERSION_FOR_HUIDU =", mCustomVersion, customMsg);

        // This provider is where crash-time content is added: buildReport returns extra report
        // data, and onCrash changes the JSON object it is given in place.
        builder.setDataProvider(new CrashCallback() {
            @Override
            public void onCrash(JSONObject jsonObject, int type, String message) {

                LogHolder.warn("CARTOON_INIT", "crash", "onCrash:" + jsonObject.toString() + " type:" + type);
                // A JSONException while reading one key is printed and the loop continues with the
                // next key, so one bad key never stops the callback.
                Iterator<String> it = jsonObject.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    try {
                        LogHolder.info("CARTOON_INIT", "crash", "key: " + key + "    value:" + jsonObject.getString(key));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The labels follow the type codes: 3 logs the message text, 2 is logged as ANR
                // and 1 as a native crash; any other value logs nothing extra.
                if (type == 3) {
                    LogHolder.info("CARTOON_INIT", "crash", "message:" + message);
                } else if (type == 2) {
                    LogHolder.info("CARTOON_INIT", "crash", "ANR");
                } else if (type == 1) {
                    LogHolder.info("CARTOON_INIT", "crash", "Native crash");
                }

                // 记录日志
                String log = LogHolder.logBuffer.toString();
                try {
                    // The whole in-memory log buffer is URL-encoded into a single string and
                    // stored in the same object that onCrash received.
                    String finalStr = TextHelper.urlEncode(log);
                    jsonObject.put("QiyiLog", finalStr);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public JSONObject buildReport(String crashType, boolean isNeedTraceLog, int type) {
                // 获取附加环境信息
                JSONObject jsonObject = collectEnvironmentInfo(isNeedTraceLog, type);

                // A null environment object is replaced with an empty one, so the trace and player
                // entries can still be added.
                if (jsonObject == null) {
                    jsonObject = new JSONObject();
                }

                if (isNeedTraceLog) {
                    // 记录日志
                    String log = LogHolder.traceBuffer.toString();
                    try {
                        String finalStr = TextHelper.urlEncode(log);
                        jsonObject.put("TraceView", finalStr);
                        // The player log is added only for type 1, and only when trace logs are
                        // requested, because this check sits inside the isNeedTraceLog branch.
                        if (type == 1) {
                            LogHolder.debug(TAG, "fill player log");
                            String playerLog = "";
                            // Catching Throwable means even an Error thrown by the player call
                            // leaves playerLog as an empty string instead of escaping the
                            // callback.
                            try {
                                playerLog = PumaPlayer.GetMctoPlayerLog();
                            } catch (Throwable throwable) {
                                LogHolder.logWarn(TAG, "get player log error");
                                throwable.printStackTrace();
                            }
                            // 只保留播放器日志的最后 800 个字符
                            if (!TextUtils.isEmpty(playerLog) && playerLog.length() > 800) {
                                // Keeps the last 800 characters: a 2000-character log becomes
                                // substring(1200), which is characters 1200 to 1999.
                                playerLog = playerLog.substring(playerLog.length() - 800);
                            }
                            // An empty playerLog is still encoded and stored.
                            jsonObject.put("PlayerLog", TextHelper.urlEncode(playerLog));
                        }

                    } catch (Exception e) {
                        // If adding TraceView or PlayerLog fails, any entries already put are kept
                        // and the object is still returned.
                        e.printStackTrace();
                    }
                }
                return jsonObject;
            }

            @Override
            public boolean isUploadEnabled() {
                return false;
            }
        });

        // 初始化上报服务
        PingbackService.getInstance().init(AppContext.getContext(), builder.build());
        //设置采样比
        PingbackService.getInstance().setSampleRate("0.05");
        LogHolder.info("CARTOON_INIT", TAG, " processName:", processName,
                " initCrashHandler end init");
        // Set only after the service is initialised, so an exception earlier in init leaves setup
        // free to run again on the next call.
        initialized = true;
    }
}
